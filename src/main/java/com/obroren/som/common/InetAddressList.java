package com.obroren.som.common;

import java.util.List;

/**
 * Exposes a raw List plus a nested one-string Address interface.
 */
public interface InetAddressList {

	public List getAddress();


    interface Address {

		public String getValue();
		
		public void setValue(String value);
	}
}
