/*
 * Builds one SAX XMLReader per instance with external general and parameter entities turned off,
 * and exposes it so subclasses can attach the handlers they return and parse strings with it.
 */
package com.obroren.da.xml;

import com.obroren.da.Parser;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The XML parser. Base class for content parsers that use the XML format.
 */
public abstract class XMLParser implements Parser {
	
	private XMLReader xmlReader;
	
	/**
	 * If the factory rejects either feature, its exception ends construction, so no instance
	 * exists without a reader.
	 */
	public XMLParser() throws ParserConfigurationException, SAXException {
		xmlReader = makeXMLReader();
	}
	
	public XMLReader getXMLReader() {
		return xmlReader;
	}

	abstract public List parse(String s) throws IOException, SAXException;
	abstract public ContentHandler getContentHandler();
	abstract public ErrorHandler getErrorHandler();

	
	private static XMLReader makeXMLReader()
		throws ParserConfigurationException, SAXException {
		//open parser
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The features are set on the factory before this call so that the parser it creates, and
		// that parser's reader, inherit them.
		SAXParser saxParser = factory.newSAXParser();
		return saxParser.getXMLReader();
	}

}
