package com.obroren.wtcommon.util;

import com.obroren.util.debug.Debug;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * This class parses all the properties from a given URL and stores them
 * in a HashMap as Properties objects with a keys
 * 
 * This is only considered for Data retrival for a URL.
 */
public class PropertiesParser {
	
    private BufferedReader       m_in;
    private StreamTokenizer      m_tok;

    public PropertiesParser(InputStream in, String start, String stop)
        throws IOException
    {
        constructor(in, start, stop, true);
    }

    public PropertiesParser(InputStream in)
        throws IOException
    {
        constructor(in, DEFAULT_START, DEFAULT_STOP, true);
    }

    public PropertiesParser(URL url)
        throws IOException
    {
    	this(url, DEFAULT_START, DEFAULT_STOP);
    }
    
    public PropertiesParser(URL url, boolean forceAnonymous)
    	throws IOException
    {
    	setForceAnonymous(forceAnonymous);
    	pre_constructor(url, DEFAULT_START, DEFAULT_STOP, true);
    	
    }
    
    public PropertiesParser(URL url, String start, String stop)
        throws IOException
    {
       	pre_constructor(url, start, stop, true);
    }
    
    // Sends a secure request to the URL and parses the properties from the response
    private void pre_constructor(URL url, String start, String stop, boolean useStart)
    	throws IOException
	{
    	URLConnection urlConn = url.openConnection();
      
        // A cookie header is set on this connection, but the request is actually sent through
        // SecureRequest.
        urlConn.setRequestProperty("cookie", "dummy");
        
        errorState = NO_ERROR;
 
        Debug.setDebug(false);
        Debug.log.println("Constructin the request object..." + url);
        SecureRequest request = new SecureRequest(url.getFile(), null);
        Debug.log.println("Sending the request..." + url);
        Response response = request.sendWithRetry(url);
             
        // A status of -1 marks a failed send. The stored exception is rethrown as an IOException.
        if (response.getStatus() == -1)
        {
        	throw new IOException(response.getException().toString());        	
        }
        Debug.log.println("Contains header fields ? --- " + response.getParams().size());
        if(response.getParams().size()!=0)
        {
        	Enumeration e = response.getParams().keys();
   			while(e.hasMoreElements())
			{
	   			String key = (String)e.nextElement();
				Debug.log.println("\t" + key +" = "+ response.getParams().get(key));
			}
        	//code to get the web licence status
			if(response.getParams().get("Weblicense")!=null &&
			   "Lost".equals(response.getParams().get("Weblicense")))
			{
				errorState = NO_LICENSE;
				Debug.log.println("NO WEBLICENSE !!!");
			}
        }
        Debug.setDebug(false);
       // The body is converted using the platform default charset, both here and when it is read
       // back.
       constructor(new ByteArrayInputStream(response.getData().getBytes()), start, stop, useStart);
	}
    
    private final void
    constructor(InputStream in, String start, String stop, boolean useStart)
        throws IOException
    {
        m_in  = new BufferedReader(new InputStreamReader(in));
        m_tok = new StreamTokenizer(m_in);
        m_tok.eolIsSignificant(true);
        // This makes '_' part of words so that keys such as BLOCK_ID form a single token.
        m_tok.wordChars('_', '_');
        setStart(start);
        setStop(stop);
        setUseStart(useStart);
        
        findProperties();
    }

    /**
     * Look for the start token.  If not in 'anonymous' mode,
     * this method will find the start token at the beginning,
     * of a new line, followed by a whitespace, followed by
     * any sequence of alphanumeric characters.  The first
     * set of alphanumeric characters encountered is used as the key.  If
     * there are no alphanumeric characters before the end of the line,
     * a unique fake key is generated for the map.
     */
    private boolean
    findStart()
        throws IOException
    {
        boolean keep_going = true, returnValue = false;

        while (keep_going) {
            int tokType = m_tok.nextToken();

            switch (tokType) {
            case StreamTokenizer.TT_WORD: {
                String tok = m_tok.sval;
                // StreamTokenizer parses numbers separately by default, so a start token has to be
                // a word token.
                if (getStart().equals(tok.trim())) {
                    // turn space normal characters
                    m_tok.wordChars(' ', ' ');
                    m_tok.wordChars('\t', '\t');
                    // hopefully, we grab the next word
                    // which is the key
                    
                    tokType = m_tok.nextToken();
                    // In anonymous mode, or when the start line has nothing after it,
                    // setCurrentKey(null) creates a numeric key "0", "1" and so on.
                    if (tokType != StreamTokenizer.TT_EOL && m_anonymous == false) {
                        setCurrentKey(m_tok.sval);
                        // restore the whitespace 
                        m_tok.whitespaceChars(' ', ' ');
                        m_tok.whitespaceChars('\t', '\t');
                        
                    } else {
                        // if we had a blank line following Start token
                        // we will get the end of the line since we don't
                        // quote strings.
                        setCurrentKey(null);
                        // restore the whitespace 
                        m_tok.whitespaceChars(' ', ' ');
                        m_tok.whitespaceChars('\t', '\t');

                    }
                    keep_going = false;
                    // if we reach here, we found the start token
                    returnValue = true;
                    
                }
                break;
            }
                
            case StreamTokenizer.TT_EOF: {
                // yep, let's get out of here
                keep_going = false;
                break;
            }

            default: {
                break;
            }
            }
        }
        return returnValue;
        
    }

    /**
     * Continue reading until the stop token is reached.  This method
     * will accumulate the whole body (trailing the start token) of the given properties object,
     * for later conversion by java.util.Properties#load().
     */
    private boolean
    findEnd()
        throws IOException
    {
        String s;
        StringBuffer sb = new StringBuffer();
        boolean keep_going = true, returnValue = false;        
        while (keep_going) {
            // Reading goes straight from the BufferedReader that the tokenizer wraps. The body
            // lines are therefore consumed here, and the tokenizer resumes after the stop line.
            s = m_in.readLine();

            // At EOF without a stop line, the partial body is still stored. findProperties then
            // stops because this returns false.
            if (s == null) {
                keep_going = false;
                ByteArrayInputStream temp =
                    new ByteArrayInputStream(sb.toString().getBytes());
                m_orderedKeys.add(getCurrentKey());
                m_orderedBuffers.add(temp);
                
            } else if (s.regionMatches(0, getStop(), 0, getStop().length())) {
                keep_going = false;
                returnValue = true;
                ByteArrayInputStream temp =  new ByteArrayInputStream(sb.toString().getBytes());
                m_orderedKeys.add(getCurrentKey());
                m_orderedBuffers.add(temp);
                
            } else {
                sb.append(s);
                sb.append("\n");
            }
        }
        return returnValue;
        
    }

    /**
     * @exception java.io.IOException
     */
    private void
    findProperties()
        throws IOException
    {
        boolean keep_going = true;
        
        while (keep_going) {
            if (findStart()) {
                if (!findEnd()) {
                    keep_going = false;
                }                
            } else {
                // must be at the end of the input stream
                keep_going = false;
            }
        }

        convertBuffsToProps();
        cleanup();       
    }

    private void
    convertBuffsToProps()
        throws IOException
    {
        Properties p;
        Iterator i = m_orderedBuffers.iterator();
        InputStream in;
        Object key;
        int index = 0;
        
        while (i.hasNext()) {            
            Object o = i.next();
            
            if (o instanceof InputStream) {                
                in = (InputStream) o;
                p = new Properties();
                p.load(new InputStreamReader(in));
                // Keys and buffers are added in pairs in findEnd, so the index matches. Equal keys
                // overwrite in m_props, but each Properties is still kept in m_orderedProps.
                key = m_orderedKeys.get(index++);
                m_props.put(key, p);
                m_orderedProps.add(p);
            }
        }
    }

    private void
    resetBuffs()
    {
        Iterator i = m_orderedBuffers.iterator();
        
        while (i.hasNext()) {
            
            try {                
                ((ByteArrayInputStream) i.next()).reset();
                
            } catch (ClassCastException cce) {
                
                cce.printStackTrace(Debug.log);
                
            }
        }
    }

    private void
    setCurrentKey(String keyline)
    {
        if (keyline != null) {
            String key = keyline.trim();
            // A key that is blank after trimming leaves the previous key in place and does not
            // create a fake one.
            if (!key.equals(EMPTY_STRING)) {
                m_currentKey = key;
            }
            return;
        }
        m_currentKey = new String(Integer.toString(m_fakeKey++));
    }

    private String getCurrentKey()
    {
        return m_currentKey;
    }

    @Override
    public void
    finalize()
        throws Throwable
    {
        super.finalize();
        m_props = null;
        m_orderedProps = null;
        
    }

    private void
    cleanup()
    {
        try {
        	
            m_in.close();
            
        } catch (IOException ioe) {
            
            ioe.printStackTrace(Debug.log);
            
        }        
        m_in = null;
        m_tok = null;                
        // The buffers and keys are set to null after parsing, so convertBuffsToProps and
        // resetBuffs cannot run again.
        m_orderedBuffers.clear();
        m_orderedBuffers = null;
        m_orderedKeys.clear();
        m_orderedKeys = null;        
    }

    public void
    setStart(String start)
    {
        m_start = start;
    }

    public String
    getStart()
    {
        return m_start;
    }

    public void
    setStop(String end)
    {
        m_end = end;
    }

    public String
    getStop()
    {
        return m_end;
    }

    public void
    setUseStart(boolean b)
    {
        m_useStart = b;
    }
    
    public void setForceAnonymous(boolean b){
    	 m_anonymous = b;	
    }
    
    public int
    size()
    {
        return m_props.size();
    }

    public Iterator
    iterator()
    {
        return m_orderedProps.iterator();
    }

    public Map
    getMap()
    {
        return m_props;
    }

    public Object get(Object key)
    {
        return m_props.get(key);
    }
    public int getErrorState()
    {
    	return errorState;
    }

    private Map               m_props = new HashMap();
    private ArrayList		  m_orderedBuffers = new ArrayList();
    private ArrayList         m_orderedKeys    = new ArrayList();
    private ArrayList         m_orderedProps   = new ArrayList();

    private String            m_start;
    private String            m_end;
    private String            m_currentKey;
    private int 			  errorState;
    private int               m_fakeKey        = 0;
    private boolean           m_useStart       = true;

    private boolean           m_anonymous      = false;
    
    public static final String DEFAULT_START = "BEGIN";
    public static final String DEFAULT_STOP  = "--END";
    public static final String EMPTY_STRING  = new String();
    /**
     * error states
     */
    public static final int NO_ERROR = 0;
    public static final int NO_LICENSE = 1;
}
