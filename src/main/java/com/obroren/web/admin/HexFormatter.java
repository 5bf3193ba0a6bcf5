/*
 * A Swing text formatter that shows Integer values as uppercase hexadecimal and parses hexadecimal
 * text back into Integer; for example, "ff" parses to 255, which displays as "FF".
 */
package com.obroren.web.admin;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

class HexFormatter extends DefaultFormatter {
  public Object stringToValue(String text) throws ParseException {
    try {
    	// Null is returned unchanged as the value; non-hex text is rejected.
    	if (text  == null) {
    		return text;
    	} else {
    		return  Integer.valueOf(text, 16);
    	}
    } catch (NumberFormatException nfe) {
    	throw new ParseException(text, 0);
    }
  }

  public String valueToString(Object value) {
    // The cast is unchecked, so a value that is not an Integer throws ClassCastException.
    return Integer.toHexString(((Integer)value).intValue()).toUpperCase();
  }
}
