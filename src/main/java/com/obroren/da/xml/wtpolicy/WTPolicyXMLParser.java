/*
 * Parses policy XML through SAX into a tree of XMLElement nodes and returns the elements directly
 * under the root. The constructor installs one XPathXMLHandler and one CALXMLSyntaxErrorHandler on
 * the reader obtained from XMLParser. That handler resets its state at startDocument, and both
 * parse methods are synchronized, so two parses on one instance never use it at the same time.
 */
package com.obroren.da.xml.wtpolicy;

import com.obroren.da.xml.XMLParser;
import com.obroren.da.xml.cal.CALXMLSyntaxErrorHandler;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WTPolicyXMLParser
    extends XMLParser
    implements WTPolicyXMLConstants
      
{
    private static Logger logger = WTLoggerFactory
    .getLogger(WTPolicyXMLParser.class);
    private XPathXMLHandler contentHandler;
    private CALXMLSyntaxErrorHandler errorHandler;
    
    public WTPolicyXMLParser()
    throws ParserConfigurationException, SAXException
  {
        super();
        contentHandler = new XPathXMLHandler();
        errorHandler = new CALXMLSyntaxErrorHandler();
        // do not resolve external entities
        getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
        getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        getXMLReader().setContentHandler(contentHandler);
        getXMLReader().setErrorHandler(errorHandler);
    }

    /**
     * Reads the whole stream as lines decoded with the platform default charset and rejoins them
     * with \n, so a last line without a newline gains one. It then parses the resulting text.
     */
    public synchronized List parse(InputStream is)
        throws IOException, SAXException
	{
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String s;
		while (true) {
			if ((s = br.readLine()) == null) break;
			sb.append(s + "\n");
		}
		return parse(sb.toString());
	}

    public synchronized List parse(String xml)
        throws IOException, SAXException
    {
        StringReader isr = new StringReader(xml);
        // A syntax failure propagates from here as SAXException, so the handler's root is read
        // only after endDocument has marked it done.
        getXMLReader().parse(new InputSource(isr));
        // Returns the root's direct children, normally one per EntityPolicySet. The value is null
        // when the root has no children, and the size log line then reports 0.
        List result = contentHandler.getRoot().getChildren();
        logger.trace("WT policy entity size = " + (result == null ? 0 : result.size()));
        return result;
    }

    public ContentHandler getContentHandler()
    {
        return contentHandler;
    }

    public ErrorHandler getErrorHandler()
    {
        return errorHandler;
    }
}
