package com.obroren.web.admin;

import javax.swing.text.DefaultFormatter;

/**
 * Converts between hexadecimal text and Integer, for example "1F" to 31 and 31 back to "1F".
 */
class HexFormatter extends DefaultFormatter {
  public Object stringToValue(String text) {
    try {
    	// Null and non-hex text are returned unchanged as the value rather than rejected.
    	if (text  == null) {
    		return text;
    	} else {
    		return  Integer.valueOf(text, 16);
    	}
    } catch (NumberFormatException nfe) {
    	return text;
    }
  }

  public String valueToString(Object value) {
    // Expects an Integer; negative values print as eight hex digits in two's complement.
    return Integer.toHexString(((Integer)value).intValue()).toUpperCase();
  }
}
