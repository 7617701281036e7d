/*
 * An empty class with no fields or methods of its own.
 */
package com.pingan.activity;

public class BasicMarker {
}
