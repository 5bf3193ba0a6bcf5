/*
 * Turns a response payload string into a List, failing with IOException or SAXException.
 */
package com.obroren.da;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public interface Parser {

	public List parse(String payload) throws IOException, SAXException;
	
}
