package com.obroren.web.newfw;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public abstract class DocClient implements FabricWatchConstants {

    private int type;
    private FabricWatchContext context;
    private Doc doc;
    private Doc backupDoc;
    private DocFactory df;

    /**
     * 
     * Page polled for the result of a committed transaction
     */
    private static final String SWITCH_COMMIT_URL = "CommitTransResponse.html?pollfile=";
    private static final String POLLFILE = "pollfile";

    public final int getType() {
	return type;
    }

    public final void setType(int type) {
	this.type = type;
    }

    public final FabricWatchContext getContext() {
	return this.context;
    }

    public final void setContext( FabricWatchContext context ) {
        this.context = context;
    }

    public abstract Doc getDoc() throws SwitchException;
    public abstract Object putDoc(Doc doc) throws SwitchException;

    public static boolean simulate;

    public static void setSimulate(boolean sim) {
	simulate = sim;
    }

    public Doc getDocInstance () {
        return doc;
    }
    
    public void setDocInstance ( Doc doc ) {
      this.doc = doc;
    }
   
    public Doc getBackupDoc () {
	return backupDoc;
    }

    public void setBackupDoc ( Doc backupDoc ) {
	this.backupDoc = backupDoc;
    }
	
    /**
     * Returns a response from the Switch
     */    
    public String getSwitchResponse () {
	return FabricWatchUtil.getResponse();	
    }
    
    /**
     * Looks for a response tag in the HashMap from a web activity
     *
     * @return  If ErrorCode tag exists, return true
     */
    public boolean hasPostResponse(HashMap hmap) {
	// Any ErrorCode key counts, even with a null or zero value.
	boolean hasError =false;
	
	if (hmap != null) {
	    hasError=hmap.containsKey("ErrorCode");
	}
	return hasError;
    }
    
    /**
     * Returns the error code obtained from the switch
     */
    public int getErrorCode(HashMap hmap) {
	int errorCode=0;
	try {
	    if (hmap != null) {
		String errorCodeStr = (String)hmap.get("ErrorCode");
		if (errorCodeStr != null) {
		    // A non-numeric code is swallowed and reported as 0, the same as no code.
		    errorCode = Integer.valueOf(errorCodeStr);
		}
	    }
	} catch(Exception e) {
	}
	return errorCode;
    }
    
    /**
     * Returns the error messages obtained from the switch
     */
    public String getErrorMessage(HashMap hmap) {
	StringBuffer errorMsg= new StringBuffer("");
	try {
	    if (hmap != null) {
		String errorMsgStr = (String)hmap.get("ErrorMessage");
		// A missing ErrorMessage throws inside the try, giving an empty string.
		StringTokenizer tokenizer = new StringTokenizer(errorMsgStr, ";");
		while (tokenizer.hasMoreTokens())
		    errorMsg.append(tokenizer.nextToken() + "\n");
    	    }
	} catch(Exception e) {	
	}
	return errorMsg.toString();
    }
    
    /**
     * Makes a GET request with a null query tag
     * 
     * @return Iterator of Rows
     */
    public Iterator doGet( String pageURL ) throws SwitchException {
	// Both GET variants close the stream before returning, so the parser must have read the rows
	// it returns.
	Iterator it     = null;
	InputStream  t  = null;
	try {
	    URL url = getContext().getDocumentBase();
	    t       = getContext().sendRequest( pageURL, url, true );
	    it      = FabricWatchUtil.parseInputStream( t );
	    
	}
	catch ( SwitchException ex ) {
	    // Rethrown as is; other exceptions become a SwitchException carrying only the message.
	    throw ex;
	}
	catch ( Exception ex ) {
	    Debug.printTrace( ex );
	    throw new SwitchException( ex.getMessage() );
	} 
	finally {
	    try {
		if ( t != null ) t.close();
	    }
	    catch ( Exception ex ) {}
	}
	return it;
    }
    
    /**
     * Makes a GET request for and returns an Iterator which
     * must be processed in the exact order that it is returned.
     * 
     * @return Iterator of Rows
     */
    public Iterator doOrderedGet( String pageURL ) throws SwitchException {
	Iterator it     = null;
	InputStream  t  = null;
	try {
	    URL url = getContext().getDocumentBase();
	    t       = getContext().sendRequest( pageURL, url, true );
	    it      = FabricWatchUtil.parseOrderedInputStream( t );
	    
	}
	catch ( SwitchException ex ) {
	    throw ex;
	}
	catch ( Exception ex ) {
	    Debug.printTrace( ex );
	    throw new SwitchException( ex.getMessage() );
	} 
	finally {
	    try {
		if ( t != null ) t.close();
	    }
	    catch ( Exception ex ) {}
	}
	return it;
    }
    
    /**
     * Makes a POST request
     * 
     * @return POST response
     */
    
    public Iterator doSet( String queryTag, String value, String pageURL ) throws SwitchException {
	StringBuffer sb = new StringBuffer();
	// Only the value is URL-encoded; the tag is sent as given.
	sb.append( queryTag + "=" + URLEncoder.encode( value ) ); 
	return doSet( sb.toString(), pageURL );
    }
    
    /**
     * Makes a POST request for the specified URL 
     * with a query tag and value.
     * 
     * @return Iterator of Rows
     */
    public Iterator doSet( String queryTag, String pageURL ) throws SwitchException {
	Iterator it     = null;
	InputStream  t  = null;
	try {
	    URL url = getContext().getDocumentBase();
	    t = getContext().sendRequest( pageURL, url, queryTag, true );
	    it  = FabricWatchUtil.parseInputStream( t ); 
	}
	catch( SwitchException miEx ) {
	    throw miEx;
	}
	catch ( Exception ex ) {
	    Debug.printTrace( ex );
	    throw new SwitchException( ex.getMessage() );
	}
	finally {
	    try {
		if ( t != null ) t.close();
	    }
	    catch (Exception ex ) {}
	}
	return it;
    }
    
    /**
     * Returns the polling file from a post response
     */
    public String getPollingFile(HashMap hmap) {
	String pollFile = null;
	if (hmap != null) 
	    pollFile = (String)hmap.get(POLLFILE);
	
	return pollFile;
    }
    
    /**
     * Requests a poll of the Switch
     * 
     * @returns a POST response Key/Value pair object
     */
    public Object pollResponse(String pollFile) throws SwitchException {
	// Returns the first row of the poll response, or null if there is none.
	HashMap hm = null;
	BufferedReader bIn = null;
	try {
	    URL  url = getContext().getDocumentBase();
	    InputStream in = getContext().sendRequest( SWITCH_COMMIT_URL + pollFile, 
							    url, 
							    false );
	    bIn = new BufferedReader( new InputStreamReader( in ) );
	    Iterator it = FabricWatchUtil.parseInputStream( bIn );
	    if ( it != null ) {
	        if ( it.hasNext() )
		  hm = (HashMap)it.next();
 	    }
	}
	catch( SwitchException miEx ) {
	    throw miEx;
	}
	catch ( Exception ex ) {
	    Debug.printTrace( ex );
	    throw new SwitchException( ex.getMessage() );
	} finally {
	    try {
		if ( bIn != null ) 
		    bIn.close();
	    } catch (Exception ex) {}
	}
	return hm;
    }

}
