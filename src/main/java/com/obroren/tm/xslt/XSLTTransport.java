/*
 * Turns switch web pages into JAXB objects: getObject picks a row of page paths by token type,
 * fetches each page from the peer named by SecureSANManager, joins the bodies in order, runs them
 * through a classpath XSLT stylesheet read by an XSLTReader, and unmarshals the resulting XML with
 * the unmarshaller built in the constructor. Token types 6 and 8 skip the stylesheet and build XML
 * directly from a single page. The debugLevel bitmask, shared by every method, controls which
 * fetched HTML, transformed XML and responses are logged. Each getObject call is bracketed by
 * BaseTransport's listener start and complete notifications.
 */
package com.obroren.tm.xslt;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.tm.BaseTransport;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

public class
    XSLTTransport
    extends BaseTransport
{
    private static Logger   logger = WTLoggerFactory.getLogger (XSLTTransport.class);

    
    /**
     * Built once in the constructor and reused by every getObject and doHtmlPost call; if JAXB
     * setup throws, these fields stay null.
     */
    private javax.xml.bind.JAXBContext    jc = null;
    private javax.xml.bind.Unmarshaller   unmarshaller = null;
    private javax.xml.bind.Marshaller     marshaller = null;
    
    private static String EXTENSION = ".xsl";
    
    /**
     * Bit flags tested as debugLevel & FLAG; DEBUG_NONE is bit 0 rather than zero, so it combines
     * like the other flags.
     */
    private static final int   DEBUG_NONE          = 1;  
    private static final int   DEBUG_GET_HTML      = 1 << 1;
    private static final int   DEBUG_GET_XML       = 1 << 2;
    private static final int   DEBUG_POST_XML      = 1 << 3;
    private static final int   DEBUG_POST_HTML     = 1 << 4;
    private static final int   DEBUG_POST_RESPONSE = 1 << 5;
    /**
     * 1 | 16 | 32 = 49, so the DEBUG_POST_RESPONSE test in doHtmlPost passes and each response
     * body is logged, while the DEBUG_GET_HTML (2) and DEBUG_GET_XML (4) tests give zero and those
     * logs are skipped.
     */
    private int debugLevel = DEBUG_NONE | DEBUG_POST_HTML | DEBUG_POST_RESPONSE;
    
    
    
    public
        XSLTTransport
    ()
    {
        // Builds the colon-separated context path JAXB expects, for example
        // "com.obroren.som.common:com.obroren.som.fabric:...". PACKAGE_NAMES must hold at least
        // one entry.
        StringBuffer    packageNames = new StringBuffer (PACKAGE_NAMES [0]);
        
        
        for (int  index = 1;  index < PACKAGE_NAMES.length;  index++)
        {
            packageNames.append (":");
            packageNames.append (PACKAGE_NAMES [index]);
        }
       
        
        // A failure here is only logged, which leaves jc, unmarshaller and marshaller null for
        // later calls.
        try 
        {
            jc = javax.xml.bind.JAXBContext.newInstance (packageNames.toString());
            
            
            unmarshaller = jc.createUnmarshaller();

            marshaller = jc.createMarshaller();
            // Formatted output makes the marshaller indent any XML it writes.
            marshaller.setProperty (javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        }
        catch (Exception e) {logger.error ("Error Occurred:", e);}
    }
    
    
     
    public 
            Object  
        getObject
    (
        int  inputTokenType
    ) 
        throws Exception 
    {
        // Listeners are told the fetch has started before any network work; the finally block
        // reports completion whether unmarshalling succeeds or throws.
        super.setListenersToStart();        
        try
        {
            // Null args means each page path is requested exactly as it is listed in
            // HTML_INPUT_FILES.
            StreamSource  streamSource = getSource (inputTokenType, null);
           
            Object       result = unmarshaller.unmarshal (streamSource);
            
            return  (result);
        }
        finally
        {
            super.setListenersToComplete();            
        }
    }
    
    
    
    public 
            Object  
        getObject
    (
                 int  inputTokenType,
        final String  args
    ) 
        throws Exception 
    {
        super.setListenersToStart();        
        try
        {
            // args is appended as-is to every page path in the row as query text, for example
            // name=value; no encoding is applied here.
            StreamSource  streamSource = getSource (inputTokenType, args);
           
            Object       result = unmarshaller.unmarshal (streamSource);
            
            return  (result);
        }
        finally
        {
            super.setListenersToComplete();            
        }
    }

    
        
    /**
     * Removes each default namespace declaration of the form xmlns="..." together with the
     * character just before it, and copies all other text unchanged.
     */
    private String 
        stripXMLNamespaces 
    (
        final String  base
    )
    {
        StringBuffer  result = new StringBuffer();

        
        int  prevIndex = 0,  index;
        while
        (
            (index = base.indexOf ("xmlns=", prevIndex)) != -1
        )
        {
            result.append (base.substring (prevIndex, index - 1));
               
                
            // The closing quote is searched for from 3 characters past the end of xmlns=. For <a
            // xmlns="urn"> the match is at 3 and "<a" is kept; the search starts at 3 + 6 + 3 = 12
            // and finds the quote at 13, so copying resumes at 14 and the result is <a>.
            prevIndex = base.indexOf ("\"", index + "xmlns=".length() + 3) + 1;
        }
        

        result.append (base.substring (prevIndex));
        
        
        return  (result.toString());
    }
    
    /**
     * Trims leading and trailing whitespace from every line but keeps the line breaks; trim also
     * removes a trailing \r from CRLF lines. An empty input gives an empty string, because split
     * returns one empty element.
     */
    private String 
        stripWhitespaces 
    (
        final String  base
    )
    {
        StringBuffer  result = new StringBuffer();

        
        String[]  lines = base.split ("\n");
        result.append (lines [0].trim());
        for
        (
            int  index = 1;
            index < lines.length;
            index++
        )
        {
            result.append ("\n");
            result.append (lines [index].trim());
        }
        
        
        return  (result.toString());
    }    
    
    
        
    /**
     * Sends postString as a form-encoded body to postUrl on the peer, then runs the reply through
     * Response.xsl and unmarshals it. Any exception is logged and produces a null result; a
     * negative status is only logged, and the body is still processed.
     */
    private Object
        doHtmlPost
    (
        final String  postString,
        final String  postUrl
    )
    {
        Object  result = null;
                
        try
        {
            String  peerUrl = SecureSANManager.getInstance().getPeerName();
            URL  url = new URL (peerUrl);
            
            
            Hashtable  headers = new Hashtable();
            headers.put ("Content-Type", "application/x-www-form-urlencoded");
            
            
            Response  response = new SecureRequest (postUrl, headers, postString).sendWithRetry (url);
            
            
            if (response.getStatus() < 0)
                logger.debug ("ERROR: response="+response.getStatus());
            if ((debugLevel & DEBUG_POST_RESPONSE) != 0)
            {
                logger.debug (response.getData());
            }
            
            
            StringReader  in = new StringReader  (response.getData());
            // Uses the string-based getSource, so the reply goes through the same XSLTReader and
            // stylesheet path as fetched pages.
            StreamSource  streamSource = getSource ("Response", new BufferedReader (in));
    
            result = unmarshaller.unmarshal (streamSource);
        }
        catch (Exception e) {logger.error ("Error Occurred:", e);}
                
        
        return  (result);
    }
    
    
    
   
    /**
     * Transforms the document text with the stylesheet named xsltFile plus .xsl, loaded from the
     * classpath root, using an XSLTReader built for the same name as the SAX parser. It returns
     * the transformed XML, held entirely in memory, as a new source.
     */
    private StreamSource
        getSource
    (
        final String          xsltFile,
        final BufferedReader  documentReader
    )
        throws Exception
    {
                //  Pre-process parameters to xslt.
        XSLTReader         xDisplayNameReader = new XSLTReader (xsltFile);        
        
        
        

        String  xsltPath = xsltFile + EXTENSION;

        
        XSLTTransport.class.getResource (xsltPath);

        new File (xsltPath);        
        
        
        ClassLoader  loader = XSLTTransport.class.getClassLoader();
            //  You must specify the path from root   
        String  resourcesPath = loader.getResource (xsltPath).toString();
                // Keeps only the base location in front of the stylesheet name, so
                // file:/app/classes/Fabric.xsl becomes file:/app/classes/. The system id set below
                // uses this base, so relative includes and imports resolve next to the stylesheet.
                resourcesPath = resourcesPath.substring (0, resourcesPath.indexOf (xsltPath));
                
                
        InputStream  xsltIn = loader.getResourceAsStream (xsltPath);
        StreamSource  sDisplayNameXSLT = new StreamSource (xsltIn);
        sDisplayNameXSLT.setSystemId (resourcesPath);
        Transformer  transformer = TransformerFactory.newInstance().newTransformer (sDisplayNameXSLT);
        
        
        InputSource  inputSource = new InputSource (documentReader);
        // SAXSource makes the transformer read the input through xDisplayNameReader rather than
        // through a default XML parser.
        SAXSource  saxSource = new SAXSource (xDisplayNameReader, inputSource);
        StringWriter  writer = new StringWriter();
        transformer.transform (saxSource, new StreamResult (writer));
        
        
        
        if ((debugLevel & DEBUG_GET_XML) != 0)
            logger.debug (writer.toString());
                

            
        // The whole result is buffered in the StringWriter first, so the returned source does not
        // depend on the reader that was passed in.
        StringReader  stringReader = new StringReader (writer.toString());
        return (new StreamSource (stringReader));
    }
    
    
    /**
     * Sends the same request as doHtmlPost but discards the reply; errors are only logged and
     * nothing reaches the caller.
     */
    private void
        doHtmlPostIgnoreResponse
    (
        final String  postString,
        final String  postUrl
    )
    {                
        try
        {
            String  peerUrl = SecureSANManager.getInstance().getPeerName();
            URL  url = new URL (peerUrl);
            
            
            Hashtable  headers = new Hashtable();
            headers.put ("Content-Type", "application/x-www-form-urlencoded");
            
            
            Response  response = new SecureRequest (postUrl, headers, postString ).sendWithRetry (url);
        }
        catch (Exception e) {logger.error ("Error Occurred:", e);}
    }
    
    
    
    private StreamSource
        getSource
    (
        final int     inputTokenType,
        final String  args
    )
        throws Exception
    {        
        // A token type outside 0..9 throws ArrayIndexOutOfBoundsException here, because
        // HTML_INPUT_FILES has ten rows.
        String[]  inputFiles = HTML_INPUT_FILES [inputTokenType];
        
        
        // The zoning (6) and change (8) rows use only their first path and build XML without the
        // stylesheet step.
        if (inputFiles == null)
            return (null);
        else if (inputTokenType == 6)       //  zoning
            return (getZoneSource (inputFiles [0]));
        else if (inputTokenType == 8)       //  change
            return (getChangeSource (inputFiles [0]));
        
        
        
            //  Peer address comes from SecureSANManager.
        String  peerUrl = SecureSANManager.getInstance().getPeerName();
        URL  url = new URL (peerUrl);
        
        
        Hashtable  headers = new Hashtable();
        headers.put ("Content-Type", "application/x-www-form-urlencoded");
        
        
        Vector  allInputStreams = new Vector();
        for
        (
            int  fileIndex = 0;
            fileIndex < inputFiles.length;
            fileIndex++
        )
        {
            try
            {
                String  inputFileName = inputFiles [fileIndex];
                if (args != null)
                {
                    // For example, /events.html?format=1&type=all with args a=b becomes
                    // /events.html?format=1&type=all&a=b, while /switch.html becomes
                    // /switch.html?a=b.
                    if (inputFileName.indexOf ('?') == -1)
                        inputFileName += "?" + args;
                    else
                        inputFileName += "&" + args;
                }
                
                Response  response = new SecureRequest (inputFileName, headers).sendWithRetry (url);
        
                if ((debugLevel & DEBUG_GET_HTML) != 0)
                    logger.debug (response.getData());
                    
                // inputFileName already carries any appended args at this point, and
                // getContentsFromJar looks up that full string.
                String  file = response.getData();
                // A null response body falls back to a copy of the page bundled under
                // /com/obroren/tm.
                if (file == null)
                    file = getContentsFromJar (inputFileName);

                allInputStreams.add (new java.io.StringBufferInputStream (file));
            }            
            catch (Exception exception)
            {
                        //  Allow processing of HTML files that works, even if one of the list does not exist.
                if ((debugLevel & DEBUG_GET_HTML) != 0)
                {
                    logger.error ("Error Occurred:", exception);
                    logger.debug ("Filed to open stream to "+inputFiles [fileIndex]);
                }
            }
        }

        
        
        // Pages are joined in row order with no separator, so the reader sees one continuous text;
        // if every page failed, the sequence is empty and the stylesheet receives empty input.
        SequenceInputStream  input = new SequenceInputStream (allInputStreams.elements());
        InputStreamReader  inReader = new InputStreamReader (input);
        BufferedReader  readStream = new BufferedReader (inReader);
            
        // The stylesheet name comes from DOC_NAMES at the same index; for example, type 2 fetches
        // two pages and applies Events.xsl.
        return (getSource (DOC_NAMES [inputTokenType], readStream));
    }

    
    

    /**
     * Fetches a single page and converts it with ZoneXMLFormatter.html2xml, without any
     * stylesheet. Exceptions are caught and yield null, and they are logged only when
     * DEBUG_GET_HTML is set.
     */
    private StreamSource
        getZoneSource
    (
        final String  postUrl
    )
        throws Exception
    {        
            //  Peer address comes from SecureSANManager.
        String  peerUrl = SecureSANManager.getInstance().getPeerName();
        URL  url = new URL (peerUrl);
        
        
        Hashtable  headers = new Hashtable();
        headers.put ("Content-Type", "application/x-www-form-urlencoded");
        
        try
        {
            Response  response = new SecureRequest (postUrl, headers).sendWithRetry (url);
     
            if ((debugLevel & DEBUG_GET_HTML) != 0)
                logger.debug (response.getData());
            StringBuffer  file = ZoneXMLFormatter.html2xml (response.getData());

            StringReader  stringReader = new StringReader (file.toString());

            return (new StreamSource (stringReader));
        }            
        catch (Exception exception)
        {
            if ((debugLevel & DEBUG_GET_HTML) != 0)
            {
                logger.error ("Error Occurred:", exception);
                logger.debug ("Filed to open stream to "+postUrl);
            }
        }
        
        
        return  (null);
    }    
    
    
    
    
        //  Replaces the SwitchChange start tag with one carrying the namespace declarations.
    private StreamSource
        getChangeSource
    (
        final String  postUrl
    )
        throws Exception
    {        
            //  Peer address comes from SecureSANManager.
        String  peerUrl = SecureSANManager.getInstance().getPeerName();
        URL  url = new URL (peerUrl);
        
        
        Hashtable  headers = new Hashtable();
        headers.put ("Content-Type", "application/x-www-form-urlencoded");
        
        try
        {
            Response  response = new SecureRequest (postUrl, headers).sendWithRetry (url);
                        
            String  contents = response.getData();
            // Only the first <SwitchChange tag is rewritten: beginIndex - 1 drops the character
            // just before it, and everything after its closing > is kept. If the tag is absent,
            // beginIndex is -1, substring throws, and the catch below returns null.
            int  beginIndex = contents.indexOf ("<SwitchChange");
            int  endIndex = contents.indexOf (">", beginIndex);            
            StringBuffer  trimmedContents = new StringBuffer();
            trimmedContents.append (contents.substring (0, beginIndex - 1));
            trimmedContents.append ("<SwitchChange xmlns=\"wt:api:Common\" xmlns:jaxb=\"http://java.sun.com/xml/ns/jaxb\"");
            trimmedContents.append (" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"wt:api:Common common.xsd\">");
            trimmedContents.append (contents.substring (endIndex + 1));
                
                
            StringReader  stringReader = new StringReader (trimmedContents.toString());

            return (new StreamSource (stringReader));
        }            
        catch (Exception exception)
        {
            if ((debugLevel & DEBUG_GET_HTML) != 0)
            {
                logger.error ("Error Occurred:", exception);
                logger.debug ("Filed to open stream to "+postUrl);
            }
        }
        
        
        return  (null);
    }       
    
    

    /**
     * Reads a resource under /com/obroren/tm line by line and ends every line with \n, so
     * /switch.html maps to /com/obroren/tm/switch.html. A missing resource gives a null stream;
     * the InputStreamReader constructor then throws NullPointerException, which neither catch here
     * handles.
     */
    private String 
        getContentsFromJar
    (
        String fName
    )
    {
        fName ="/com/obroren/tm"+fName;
        BufferedReader  reader = null;
        StringBuffer  stringBuffer = new StringBuffer();
        
        try
        {
            reader = new BufferedReader (new InputStreamReader (XSLTTransport.class.getResourceAsStream (fName)));
            for
            (
                String  input;
                null != (input = reader.readLine());
            )
                stringBuffer.append (input + "\n");
        }
        catch (FileNotFoundException e) {logger.error ("Error Occurred:", e);} 
        catch (IOException e) {logger.error ("Error Occurred:", e);}
        finally
        {
            if (reader != null)
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {            }
        }

        
        String  fData = stringBuffer.toString();
        if ((debugLevel & DEBUG_GET_HTML) != 0)
        {
            logger.debug ("fName :" + fName);
            logger.debug (fData);
        }
        
        
        return  (fData);
    }    

    
    
    
    /**
     * The order sets the order of the JAXB context path; the trailing comma adds no element.
     */
    private static final String[]  PACKAGE_NAMES =
    {
        "com.obroren.som.common", 
        "com.obroren.som.fabric", 
        "com.obroren.som.events", 
        "com.obroren.som.fcns", 
        "com.obroren.som.firmware", 
        "com.obroren.som.user", 
        "com.obroren.som.zoning",
        "com.obroren.som.chassis",
    };

    
    
    /**
     * DOC_OPER_NAMES, OPER_KEYS and OPER_HTML_PAGE are parallel arrays of three entries that are
     * read by the same position; the first two hold a name only at position 0.
     */
    private static final String[]  DOC_OPER_NAMES =
    {
        "OperationSwitchRename",     
        "",
        "",
    };
    
    private static final String[]  OPER_KEYS =
    {
        "SwitchSetting",     
        "",
        "",
    };   
    
    private static final String[]  OPER_HTML_PAGE =
    {
        "SwitchSetting.html",     
        "gzoneinfo.htm",
        "gzoneinfo.htm",
    };
    
    
    /**
     * Stylesheet base names indexed by token type; each position must line up with the same row of
     * HTML_INPUT_FILES, because getSource uses one index for both.
     */
    private static final String[]  DOC_NAMES =
    {
        "Fabric",     
        "LocalSwitch", 
        "Events",
        "Fcns",
        "Firmware",
        "UserAdmin",
        "Zoning",
        "Chassis",
        "Change",
        "Response",
    };
    
    
    
    /**
     * Rows are indexed by token type 0..9. Rows 6 and 8 are read only for their first path, and
     * row 9 pairs /gzoneinfo.htm with Response.xsl.
     */
    private static final String[][]  HTML_INPUT_FILES =
    {
        { //  pageUrls for Fabric.xsl
            "/NewSwitch.html", 
            "/FabricConfiguration.html",
            "/FabricInfo.html",
        },
        
        
        
        {   //  pageUrls for LocalSwitch.xsl
            "/switch.html",
            "/FabricConfiguration.html",
            "/configure.html",
            "/switchsetting.html",
            "/dynamicdata.html",
            "/SecInfo.html",
            "/NetworkConfig.html",
        },

        
        
            //  pageUrls for Events.xsl
        {  
            "/NewSwitch.html",
            "/events.html?format=1&type=all",    
        },

        
        
            //  pageUrls for Fcns.xsl
        {   "/NewSwitch.html",
            "/nsinfo.htm?format=1&type=all",
        },

        
        
            //  pageUrls for Firmware.xsl
        {        
            "/NewSwitch.html",
            "/FileXfer.html?fosversion=1",   
            "/FileXfer.html?type=3",   
        },

        
        
            //  pageUrls for UserAdmin.xsl
        {   
            "/NewSwitch.html",
            "/UserAdmin.html?fosversion=1",
        },
        
        
            //  pageUrls for zoning
        {
            "/gzoneinfo.htm",
        },
        
        
            //  pageUrls for Chassis.xsl
        {   
            "/blade.html",
            "/switch.html",
        },
        
        
        
            //  pageUrls for changes
        {     
            "/change.xml",   
        },
        
        
            //  pageUrls for Response.xsl
        {
            "/gzoneinfo.htm",
        },
    };  
}
