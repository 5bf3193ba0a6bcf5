/*
 * Static helpers for address strings: stripping a scheme prefix and testing for the all-zeros
 * address.
 */
package com.obroren.util;

import java.util.StringTokenizer;

/**
 * <code>IPAddressUtil</code> provides various IP Address related utilities.
 */
public class IPAddressUtil{

    public static final String IPZEROS = "0.0.0.0";

    public static String removeHTTP(String ip){
		StringTokenizer st = new StringTokenizer(ip, "//");
		st.nextToken();
		return st.nextToken();
    }

    public static boolean isIPZeros(String ip){
		return IPZEROS.equals(ip);
    }
}
