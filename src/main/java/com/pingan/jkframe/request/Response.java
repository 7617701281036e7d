/*
 * Serializable marker for responses, carried inside RequestResult through a Bundle.
 */
package com.pingan.jkframe.request;

import com.pingan.jkframe.data.DataMapping;

import java.io.Serializable;

@DataMapping
public interface Response extends Serializable {
}
