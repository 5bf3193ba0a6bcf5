package com.obroren.som.common;

import com.obroren.som.common.impl.ResponseImpl;

/**
 * A response bean that also defines the status code for success.
 */
public class WrapResponse extends ResponseImpl{

	/**
	 * Set to this status code when the switch status is OK.
	 */
	public final static int STATUS_OK = 0;
}
