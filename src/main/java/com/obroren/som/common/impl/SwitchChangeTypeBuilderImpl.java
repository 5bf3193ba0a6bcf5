/*
 * Parses an XML string with SAX into a flat map from element name to text, then hands that map to
 * a fresh WrapSwitchChange through mapProperties and returns that object. The handler callbacks
 * share the element, value and map fields, so an instance must run one build at a time; each build
 * replaces changeObject and map.
 */
package com.obroren.som.common.impl;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.som.common.SwitchChangeType;
import com.obroren.som.common.WrapSwitchChange;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SwitchChangeTypeBuilderImpl extends DefaultHandler {
	
	private static Logger logger = WTLoggerFactory
			.getLogger(SwitchChangeTypeBuilderImpl.class);

	/**
	 * Created once in the constructor and reused by every build; stays null if creation fails, and
	 * that failure is only logged.
	 */
	private SAXParser saxParser = null;
	private WrapSwitchChange changeObject;
	private volatile boolean parsingComplete = false;
	private Map map;
	private String element;
	private String value;
	
	public SwitchChangeTypeBuilderImpl() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Do not resolve external entities or DTDs from the parsed input
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Throwable e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}
		// Runs even when a feature setting failed, so a parser is still created with whatever
		// features were applied.
		try {
			saxParser = factory.newSAXParser();
		} catch (Throwable e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}
	}
	
	public SwitchChangeType build(String statusInfoXml) {
		changeObject = new WrapSwitchChange();
		map = new HashMap();
		StringBufferInputStream sb = new StringBufferInputStream(statusInfoXml);
		
		// Parse failures are logged, not rethrown; entries already collected still reach
		// mapProperties below, so a truncated document yields a partly filled result.
		try {
			saxParser.parse(sb, this);
		} catch (SAXException e) {
			logger.error("Error Occurred:", e, new Object[0]);
		} catch (IOException e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}
		changeObject.mapProperties(map);
		return changeObject;
	}

	public void startDocument() {
		parsingComplete = false;
	}

	public void endDocument() {
		parsingComplete = true;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		value = new String(ch, start, length);
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Without namespace processing localName can be empty, so qName supplies the element name
		// instead.
		String _localName = localName;
		if ("".equals(_localName))
			_localName = qName;
		element = _localName;
		value = null;
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Stores the text of an element that has no child elements; a repeated name keeps the
		// last value.
		if (element != null)
			map.put(element, value);
		// Clearing element means a parent's end tag stores nothing: for <A><B>7</B></A>, B maps to
		// "7" and A adds no entry.
		element = null;
		value = null;
	}
}
