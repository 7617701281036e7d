/*
 * Serializable holder for two public int rates, each 0 until assigned.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameExchangeRate implements Serializable {
	private static final long serialVersionUID = 1L;

	public int tDChangeGameRate;

	public int tDChangeWLTRate;
}
