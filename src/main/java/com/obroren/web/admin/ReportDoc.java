package com.obroren.web.admin;

import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * The Report configuration information.  This class represents a data container 
 * for the panel attributes.
  */
public final class ReportDoc extends Doc {

	/**
	 * 	Report static URL.
	 */
	private String 		url;

	/**
	 * 	The raw text of the report.
	 */
	private String		text;
	/*
	 * This internal representation is used when the size of text is over
	 * <i>MAX_STRING_SIZE</i>.
	 */
	private char[]		textCharArray;

	/**
	 * Text length above which the text is kept as a char array.
	 */
	private static final int MAX_STRING_SIZE = 64 * 1024 -1;
	
	//---------------------------------------------------
	// Define the constants to correspond to the attrList
	// These identifiers should start with 0.
	//---------------------------------------------------
	public static final int FIELD_URL		= 0;
	/**
	 * The field IDs are the list indexes in getAttributes, so they must stay 0-based and
	 * contiguous.
	 */
	public static final int FIELD_TEXT		= 1;
	
	// -----------------------------------------------------------
	// The last valid Field ID, so that we know what is invalid.
	// -----------------------------------------------------------
	protected static final int MAX_FIELD	= FIELD_TEXT;
	
	
	/**
	* Returns the URL for the report.
	*/
	public String getUrl() {
		return url;
	}

	/**
	* Sets the URL for the report.
	*/
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	* Sets <i>Report</i> text.
	* 
	*  @param text <i>Report</i> text to set.
	*/
	public void setText(String text) {
		// Text longer than 65535 chars is kept as a char array and the String is dropped, so only
		// one form is ever held.
		if ((text != null) && (text.length() > MAX_STRING_SIZE)) {
			textCharArray = text.toCharArray();
			this.text = null;
		}
		else {
			this.text = text;
			this.textCharArray = null;
		}
	}
	/**
	* Gets the raw report text.
	* 
	* @return Text that corresponds to the raw report content.
	*/
	public String getText() {
		if (textCharArray != null) {
			// Builds a new String on every call for large reports, so repeated calls copy the text
			// each time.
			return String.valueOf(textCharArray);
		}
		else {
			return text;
		}
	}
	
	public final int getAttributeCount() {
		return (MAX_FIELD + 1);
	}

	public ArrayList getAttributes() {
		// Capacity is 2; entries are added in FIELD order so index-based add stays within bounds.
		ArrayList list = new ArrayList(getAttributeCount());

		list.add(FIELD_URL, getUrl());
		list.add(FIELD_TEXT, getText());

		return list;
	}
	
	public void setAttributes(ArrayList attrList){
		// Only the URL is restored; the text comes solely from setText.
		setUrl((String)attrList.get(FIELD_URL));
	}
	
	public void validate(){};

}
