/*
 * Hands out one shared CAL-XML parser through a lazily created singleton factory. Both the factory
 * and the parser are built on first request under synchronization, so concurrent callers get the
 * same instances.
 */
package com.obroren.da;

import com.obroren.da.xml.cal.CALXMLParser;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ParserFactory {

    private static ParserFactory parserFactory;
    private static CALXMLParser calXmlParser;

    public static final int CAL_XML_PARSER = 0;
    public static final int HTML_PARSER = 1;

    public static synchronized ParserFactory getInstance() {
        if (parserFactory == null) {
            parserFactory = new ParserFactory();
        }
        return parserFactory;
    }

    public synchronized Parser getParser(int parserType) throws ParserConfigurationException, SAXException{
        if (parserType == CAL_XML_PARSER) {
            if (calXmlParser == null) {
                calXmlParser = new CALXMLParser();
            }
            return calXmlParser;
        }
        else {
            // HTML_PARSER and any other type value yield null.
            return null;
        }
    }
}
