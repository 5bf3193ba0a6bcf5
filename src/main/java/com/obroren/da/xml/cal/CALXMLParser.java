package com.obroren.da.xml.cal;

import com.obroren.da.xml.XMLParser;
import com.obroren.transport.TransportResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The XML parser for CAL protocol.
 */
public class CALXMLParser extends XMLParser {
            
    private CALXMLHandler contentHandler;
    private CALXMLSyntaxErrorHandler errorHandler;

    /**
     * Default constructor.
     */
    public CALXMLParser() throws ParserConfigurationException, SAXException {
        super();
        contentHandler = new CALXMLHandler();
        errorHandler = new CALXMLSyntaxErrorHandler();
        // The handler and reader are reused for every parse, which is why parse is synchronized.
        getXMLReader().setContentHandler(contentHandler);
        getXMLReader().setErrorHandler(errorHandler);
    }

    /**
     * The parsing itself
     * @param s the String to parse
     * @return the list containing the response in the request
     * @throws IOException
     * @throws SAXException if the parsing has failed
     */
    public synchronized List parse(String s) throws IOException, SAXException {
    	// The handler is not reset between calls; a reply with no Response element returns the
    	// previous call's response, or null on the first call.
    	List responses = new ArrayList();
        StringReader reader = new StringReader(s);
        getXMLReader().parse(new InputSource(reader));
        TransportResponse response = contentHandler.getResponse();
        // The list always holds exactly one element, possibly null.
        responses.add(response);
        return responses;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
