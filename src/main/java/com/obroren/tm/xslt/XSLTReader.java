package com.obroren.tm.xslt;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class implements <code>XMLReader</code> interface and turns
 * line-oriented section text into SAX events. The most important part
 * of this class is the <code>output</code> method called from the
 * <code>parse</code> method.
 */
public class XSLTReader implements XMLReader
{
    /** Namespace URI. */
    private String m_nsu = "";

    /** Attributes. */
    private Attributes m_atts = new AttributesImpl();

    /** Root Element. */
    private String m_rootElement;

    /** Section that is currently under process. */
    private String m_currentsection;

    /** Content Handler. */
    private ContentHandler m_handler;

    /** Indent used internally for formatting. */
    private String m_indent = "\n    ";

    /**
     * Constructor that sets the root element.
     *
     * @param root.
     */
    public XSLTReader(String root)
    {
        m_rootElement = root;
    }

    /**
     * This method reads each line and add to the handler.
     *
     * @param input InputSource
     * @exception IOException
     * @exception SAXException
     * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
     */
    public void parse(InputSource input) throws IOException, SAXException
    {
    	// Only the character stream of the input is read, so an InputSource with only a byte
    	// stream or system id will not work here.
    	BufferedReader buffread = new BufferedReader(input.getCharacterStream());
    	if (m_handler == null)
    	{
    		throw new SAXException("No content handler");
    	}

    	String line = null;
    	m_handler.startDocument();
    	m_handler.startElement(m_nsu, m_rootElement, m_rootElement, m_atts);
        // Each pass handles one section. It skips to a line starting "--BEGIN" or "<PRE>", sends
        // lines until "</PRE>" or "--END", and sends the "--BEGIN" and "--END" markers themselves
        // but never the PRE tags.
        while (true)
        {
            // Skip lines up to the next section start.
            while (((line = buffread.readLine()) != null) &&
                   (!line.startsWith("--BEGIN") && !line.startsWith("<PRE>")))
            {
            }

            if (line == null)
            {
                break;
            }

            if (line.startsWith("--BEGIN"))
            {
            	output(line);
            }

            while (((line = buffread.readLine()) != null) &&
                   (!line.startsWith("</PRE>") && !line.startsWith("--END")))
            {
            	output(line);
            }

           	if (line != null && line.startsWith("--END"))
            {
           		output(line);
            }

            newline();
            if (line == null)
            {
                break;
            }
        }
    	newline();
	    m_handler.endElement(m_nsu, m_rootElement, m_rootElement);
	    m_handler.endDocument();
    }

    /**
     * Add the elements and attributes to the output buffer.
     *
     * @param elementName.
     * @param value.
     * @exception SAXException
     */
    private void xmltag(String ename, String value) throws SAXException
    {
    	// Each tag goes on its own indented line; the handler sees this as ignorable whitespace.
    	m_handler.ignorableWhitespace(m_indent.toCharArray(), 0, m_indent.length());
        m_handler.startElement(m_nsu, ename, ename, m_atts);

        if (value != null)
        {
        	m_handler.characters(value.toCharArray(), 0, value.length());
        }

        m_handler.endElement(m_nsu, ename, ename);
    }

    /**
     * Adds an empty line to the buffer.
     *
     * @exception SAXException
     */
    private void newline() throws SAXException
    {
		m_handler.ignorableWhitespace("\n".toCharArray(), 0, 1);
    }

    /** Current Name. */
    private String m_currName = null;

    /** Current Value. */
    private String m_currValue = null;

    /** Current element attributes. */
    private String m_currElemAttr = null;

    /** Elements read. */
    private Vector m_elements = new Vector();

    /** skip this section. */
    private boolean m_skipping = false;

    /**
     * Processes one line read from the buffer.
     *
     * @param curString.
     * @exception SAXException
     */
    public void output (String curString) throws SAXException
    {
        // There might be some lines that are blank.
        // Ignore them.
    	if (curString == null)
    	{
    		return;
    	}

    	// There might be some trailing spaces at the end
    	// that have to disregarded while processing the lines.
    	curString = curString.trim();
    	if(curString.length() == 0)
    	{
    		return ;
    	}

        // If the current section is marked with 'skipping',
        // look for the end of the current section.
        // Until such time, ignore everything.
    	if (m_skipping)
    	{
    		if (curString.startsWith("--END"))
    		{
    			m_skipping = false;
    		}

    		return ;
    	}

    	// If the current section starts with --BEGIN, then
        // the root element for the current part has to be
    	// started.
    	if (curString.startsWith("--BEGIN"))
    	{
    		// "--BEGIN NAME a b" opens element NAME with ID "ab", because the remaining tokens are
    		// joined without spaces. NAME plus that ID marks a repeat, whose whole body is skipped
    		// up to its --END.
    		String[] colArray = curString.split(" ");
    		if (colArray.length > 1)
    		{
    			m_currentsection = colArray[1];
    			String curaval = new String();
    			for (int i=2; i<colArray.length; i++)
    			{
    				curaval += colArray[i];
    			}

    			String isdup = m_currentsection + curaval;
    			if (m_elements.contains(isdup))
    			{
    				m_skipping = true;
    				// If any of the sections are repeated, mark them
    				// as skipping.
    				return ;
    			}

    			m_elements.add(isdup);

    			// Create an 'ID' Attribute for each of the root tags.
    			AttributesImpl atts = new AttributesImpl();
    		    atts.addAttribute(m_nsu, "ID", "ID", "CDATA", curaval);
	    		newline();

	    		// Mark the elements that has to be added to the buffer.
    		    m_handler.startElement(m_nsu, m_currentsection, m_currentsection, atts);
    		    xmltag("ELEM_ATTRIBUTE", curaval);
    		}
    		return ;
    	}
    	else if (curString.startsWith("--END"))
    	{
    		// Closes the current section. If "--END" names a different element, that one is closed
    		// as well, so that name must have been opened earlier.
    		String[] colArray = curString.split(" ");
    		newline();
		    m_handler.endElement(m_nsu, m_currentsection, m_currentsection);
		    if (colArray.length == 1)
		    {
		    	return ;
		    }
		    else if (colArray[1].equals(m_currentsection) == false)
		    {
	    		newline();
		        m_handler.endElement(m_nsu, colArray[1], colArray[1]);
		    }
		    return ;
    	}

    	// While a statusReason is pending, the following lines are joined with spaces until a
    	// "STATUS_END" line emits it.
    	if (m_currName != null)
    	{
    		if (curString.startsWith("STATUS_END"))
    		{
    			xmltag(m_currName, m_currValue);

    			m_currName  = null;
    			m_currValue = null;
    		}
    		else
    		{
    			m_currValue += " " + curString;
    		}
        	return ;
    	}

    	// With three or more "=" parts the first part is the label and the last is the value, so
    	// middle parts are dropped. With exactly two parts they are joined as the value. With no
    	// "=" the line is split on ":" and the value parts are joined with no ":" between them. A
    	// line with neither becomes an empty tag.
    	String[] colArray = curString.split("[=]");
    	String label  = null;
    	String value = null;

    	if (colArray.length > 2)
    	{
        	label  = colArray[0];
        	value = colArray[colArray.length-1];
    	}
    	else
    	{
    		if (colArray.length < 2)
    		{
    			colArray = curString.split("[:]");
    		}
    		if(colArray.length >= 2)
    		{
    			label  =  colArray[0];
    			StringBuffer temp = new StringBuffer();
    			for (int i = 1;i < colArray.length; i++)
    			{
    				temp.append(colArray[i]);
    			}
    			value  = temp.toString();
    		}
    		else
    		{
    			xmltag(colArray[0].trim(), null);
    			return ;
    		}
    	}

    	// OFF and NO become "0", and ON and YES become "1", in any letter case.
    	if (value != null)
    	{
    		if ((value.toUpperCase().equals("OFF")) ||
    			(value.toUpperCase().equals("NO")))
    		{
    			value = "0";
    		}
    		else if ((value.toUpperCase().equals("ON")) ||
    				 (value.toUpperCase().equals("YES")))
    		{
    			 value = "1";
    		}
    	}

    	if ((label != null) && (label.equals("statusReason")))
    	{
			m_currName  = label;
			m_currValue = value;
    	}
    	else
    	{
    		// A line that became an empty tag above has already returned, so label is set here.
    		xmltag(label, value);
    	}
    }

	/**
	 * @see org.xml.sax.XMLReader#setContentHandler(org.xml.sax.ContentHandler)
	 */
	public void setContentHandler(ContentHandler handler)
	{
		m_handler = handler;
	}

	/**
	 * @see org.xml.sax.XMLReader#setErrorHandler(org.xml.sax.ErrorHandler)
	 */
	public void setErrorHandler(ErrorHandler handler)
	{
	}

	/**
	 * @see org.xml.sax.XMLReader#parse(java.lang.String)
	 */
	public void parse(String systemId) throws IOException, SAXException
	{
	}

	/**
	 * @see org.xml.sax.XMLReader#getContentHandler()
	 */
	public ContentHandler getContentHandler()
	{
		return m_handler;
	}

	/**
	 * @see org.xml.sax.XMLReader#getErrorHandler()
	 */
	public ErrorHandler getErrorHandler()
	{
		return null;
	}

	/**
	 * @see org.xml.sax.XMLReader#getDTDHandler()
	 */
	public DTDHandler getDTDHandler()
	{
		return null;
	}

	/**
	 * @see org.xml.sax.XMLReader#getEntityResolver()
	 */
	public EntityResolver getEntityResolver()
	{
		return null;
	}

	/**
	 * @see org.xml.sax.XMLReader#setEntityResolver(org.xml.sax.EntityResolver)
	 */
	public void setEntityResolver(EntityResolver resolver)
	{
	}

	/**
	 * @see org.xml.sax.XMLReader#setDTDHandler(org.xml.sax.DTDHandler)
	 */
	public void setDTDHandler(DTDHandler handler)
	{
	}

	/**
	 * @see org.xml.sax.XMLReader#getProperty(java.lang.String)
	 */
	public Object getProperty(String name)
	{
		return null;
	}

	/**
	 * @see org.xml.sax.XMLReader#setProperty(java.lang.String,
	 * java.lang.Object)
	 */
	public void setProperty(String name, Object value)
	{
	}

	/**
	 * @see org.xml.sax.XMLReader#setFeature(java.lang.String, boolean)
	 */
	public void setFeature(String name, boolean value)
	{
	}

	/**
	 * @see org.xml.sax.XMLReader#getFeature(java.lang.String)
	 */
	public boolean getFeature(String name)
	{
		return false;
	}
}
