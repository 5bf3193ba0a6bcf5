package com.obroren.tm.http;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Prints "element=select" pairs for the xsl:value-of elements of an XSL file.
 */
public class ProcessXSLFiles extends DefaultHandler
{
    /** Logger for this class */
    private static Logger logger = WTLoggerFactory.getLogger(ProcessXSLFiles.class);

    /** Writer to use for output */
    private static Writer out = null;

    /** String to save VALUE_OF. */
    private static String VALUE_OF = "xsl:value-of";

    /** String to save SELECT. */
    private static String SELECT = "select";

    /** String to save the elements. */
    private String m_element = "";

    /** String to save the values of elements. */
    private String m_value = "";

    /** Ignore flag (unused). */
    private boolean m_ignore = false;

    /**
     * This will be called when elements start
     *
     * param namespaceURI is the URI bound to the element's namespace.
     * param localName is the elements's name of elements with prefixes.
     * param rawName is the element's name.
     * param attributes are the element's attributes.
     * exception SAXException
     */
    public void startElement(String namespaceURI,
                             String localName,
                             String rawName,
                             Attributes attributes)
                             throws SAXException
    {
        // With a namespace-unaware parser localName is empty, so the qualified name is used
        // instead.
        String eName = localName; // element name
        if ("".equals(eName))
            eName = rawName; // namespaceAware = false

        // The select value of an xsl:value-of is kept in m_value until the enclosing element ends.
        if (eName.startsWith(VALUE_OF))
        {
            if (attributes != null)
            {
                for (int i = 0; i < attributes.getLength(); i++)
                {
                    String aName = attributes.getLocalName(i); // Attr name
                    if ("".equals(aName))
                        aName = attributes.getQName(i);

                    // If several select attributes appear, the last one wins.
                    if (aName.equals(SELECT))
                        m_value = attributes.getValue(i);
                }
            }
        }
        else
        {
            // Any other start tag, including other xsl: tags, replaces the pending element name.
            m_element = eName;
        }
    }

    /**
     * This will be called when elements end.
     *
     * param namespaceURI is the URI bound to the element's namespace.
     * param localName is the elements's name of elements with prefixes.
     * param rawName is the element's name.
     * exception SAXException
     */
    public void endElement(String namespaceURI,
                           String localName,
                           String rawName)
               throws SAXException
    {
        String eName = localName; // element name

        if ("".equals(eName))
            eName = rawName; // namespaceAware = false

        if (eName.startsWith(VALUE_OF))
        {
            return;
        }
        else
        {
            // m_element is null after a pair has been printed, so an enclosing element's end
            // prints nothing until a new start tag sets it again.
            if (m_element != null)
            {
                if (!m_element.startsWith("xsl:"))
                {
                    // m_value is reset after printing, so an element with no value-of of its own
                    // prints an empty value.
                    emit(m_element + "=" + m_value);
                    nl();
                    m_element = null;
                    m_value = "";
                }
            }
        }
    }

    /**
     * Driver to ensure correct arguments and set-up,
     *   parse the initial document, and catch any errors
     *   that are thrown along the way.
     *
     * param args are the command line arguments sent to the program.
     */
    public static void main(String[] args)
    {
        // Exactly one argument, the XSL file path, is required.
        if (args.length != 1)
        {
            System.err.println("Usage: cmd filename");
            System.exit(1);
        }
     
        ProcessXSLFiles pf = new ProcessXSLFiles();

        SAXParserFactory factory = SAXParserFactory.newInstance();
                       
        // Set up output stream
        try
        {
            // emit and nl write to this static writer, so it must be set before parsing starts.
            out = new OutputStreamWriter(System.out, "UTF8");

            // Get a SAX Parser from the factory
            SAXParser sp = factory.newSAXParser();
    
            // Process the input file
            sp.parse(new File(args[0]), pf);
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            logger.error("Error Occurred:", e);
        }
        catch (Throwable t)
        {
            logger.error("Error Occurred:", t);
        }

        System.exit(0);
    }


    /**
     * Emit the string to the output.
     * param s is String to be emitted to the output.
     * exception SAXException is thrown if an I/O error occurs.
     */
    private void emit(String s) throws SAXException
    {
        try
        {
            out.write(s);
            out.flush();
        }
        catch (IOException e)
        {
            throw new SAXException("I/O error", e);
        }
    }


    /**
     * Output a platform-specific newline.
     *
     * exception SAXException is thrown if an I/O error occurs.
     */
    private void nl() throws SAXException
    {
        // nl does not flush; the output reaches the stream on the next emit's flush.
        String lineEnd = System.getProperty("line.separator");

        try
        {
            out.write(lineEnd);
        }
        catch (IOException e)
        {
            throw new SAXException("I/O error", e);
        }
    }

}
