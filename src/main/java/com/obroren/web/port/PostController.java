/*
 * Posts form-encoded text to pages on the switch and turns failures into
 * PortActionFailedException. Each postData call passes the body to a doSet variant. doSet builds
 * one name=value pair, sends it with retry over a SecureRequest to the factory's code base URL,
 * parses the reply, and throws with the switch's own text when the last parsed record has a
 * negative ErrorCode. postData also throws when the HTTP status is not 200, using the message from
 * getErrorMessage. getInstance hands out one shared instance.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class PostController
{

    private static Logger logger 
        = WTLoggerFactory.getLogger(PostController.class);

    private static PostController m_instance = null;

    private PostController()
    {
    }

    /**
     * Created on first call; the class keeps no per-call state, so all callers share the one
     * instance.
     */
    public static PostController getInstance()
    {
        if (m_instance == null)
            m_instance = new PostController();
        return m_instance;
    }

    /**
     * Any status other than 200 fails. That includes 0, which doSet returns when sending or
     * parsing threw something other than PortActionFailedException; the message then reads "Http
     * Error :: 0".
     */
    public void postData(String fileName, String data, JApplet app) throws PortActionFailedException
    {
        Debug.log.println("Post Data ======>\n" + data);
		int stat = doSet(fileName, data, app);
		if (stat != 200)
			throw new PortActionFailedException("Failed to post data to the switch.\n" + getErrorMessage(stat));
    }

    /**
     * Same as the other variant, except that the form field name is the given key instead of
     * coming from the file name.
     */
    public void postData(String key, String fileName, String data, JApplet app) throws PortActionFailedException
    {
        Debug.log.println("Post Data ======>\n" + data);
        int stat = doSet(key, fileName, data, app);
        if(stat != 200)
		throw new PortActionFailedException("Failed to post data to the switch.\n" + getErrorMessage(stat));
    }
    public void postData(ArrayList data,String fileName) throws PortActionFailedException
    {
        
       
    	
    }
    /**
     * Codes -1 to -4 map to fixed texts and any other code is appended as a number, so a 500
     * status reads "Http Error :: 500".
     */
    private String getErrorMessage(int code)
    {
		StringBuffer fmsg = new StringBuffer();
		fmsg.append("Http Error :: ");
		switch (code)
		{
			case -4 :
				fmsg.append("Ficon busy error");
				break;
			case -3 :
				fmsg.append("Security error");
				break;
			case -2 :
				fmsg.append("Time out error");
				break;
			case -1 :
				fmsg.append("Fatal communication error");
				break;
			default :
				fmsg.append(code);
				break;
		}
		return fmsg.toString();
	}

    private int doSet(String fileName, String value, JApplet app) throws PortActionFailedException
    {
        Response response = null;
        int result = 0;
        HashMap resultData = null;
        Iterator it = null;

        // The field name is the file name up to ".htm", so "PortSetting.html" posts
        // PortSetting=<encoded body>. A name without ".htm" makes indexOf return -1, and substring
        // then throws before the try block is reached.
        int ind = fileName.indexOf(".htm");
        String param = fileName.substring(0, ind);
        StringBuffer setStr = new StringBuffer();
        //Generate key-value pair as needed by set
        setStr.append(param + "=" + URLEncoder.encode(value));
        logger.debug( "setStr:{0}",setStr.toString());
        try
        {
            Hashtable hsProps = new Hashtable();
            hsProps.put("Content-Type", "application/x-www-form-urlencoded");

            // The request goes to the factory's code base URL, with the file name as the page.
            URL url = AdvSwitchFactory.getInstance().getCodeBase();
            response = new SecureRequest(fileName, hsProps, setStr.toString(), app).sendWithRetry(url);
            
            if (response != null)
                result = response.getStatus();
            // Only the last parsed record is kept, and its ErrorCode decides failure. A negative
            // code splits ErrorMessage on semicolons into one line per part, so "a;b" becomes
            // "a\r\nb\r\n".
            it = SwitchUtil.parseInputStream(response.getData());
			    while (it!= null && it.hasNext()) {
                resultData = (HashMap) it.next();
			    }
			if(Integer.parseInt(resultData.get("ErrorCode").toString()) < 0)
			{
				String errorString = (String)resultData.get("ErrorMessage");
				StringTokenizer tokenizer = new StringTokenizer(errorString, ";"); 
				String tokenString = "";
				while (tokenizer.hasMoreTokens()) {
					tokenString = tokenString +tokenizer.nextToken()+"\r\n";
				}
				throw new PortActionFailedException(tokenString);
			}
            logger.debug("Got response status from the switch:{0}",result);

        } 
        catch (Exception e)
        {
            // Other exceptions are logged and swallowed, leaving result as the status already
            // read, or 0 if none was read, for postData to judge.
            logger.error("Exception in HttpPost",e);
			if(e instanceof com.obroren.web.port.PortActionFailedException)
			{
				throw (PortActionFailedException)e; 
			}
        }
        logger.debug("result of http  post : {0}", result);

        return result;
    }

	private int doSet(String key, String fileName, String value, JApplet app) throws PortActionFailedException
		{
			Response response = null;
			int result = 0;
			HashMap resultData = null;
			Iterator it = null;
	
			int ind = fileName.indexOf(".htm");
	
			// The key is used as given for the field name; the file name only selects the page.
			String param = key;
			StringBuffer setStr = new StringBuffer();
			//Generate key-value pair as needed by set
			setStr.append(param + "=" + URLEncoder.encode(value));
			logger.debug("setStr:{0}",setStr.toString());
			try
			{
				Hashtable hsProps = new Hashtable();
				hsProps.put("Content-Type", "application/x-www-form-urlencoded");
	
				URL url = AdvSwitchFactory.getInstance().getCodeBase();
				 response = new SecureRequest(fileName, hsProps, setStr.toString(), app).sendWithRetry(url);
				
				if (response != null)
					result = response.getStatus();
				it = SwitchUtil.parseInputStream(response.getData());
				while (it != null && it.hasNext()) {
                    			resultData = (HashMap) it.next();
				}
				if (Integer.parseInt(resultData.get("ErrorCode").toString()) < 0) {
					String errorString = (String)resultData.get("ErrorMessage");
					StringTokenizer tokenizer = new StringTokenizer(errorString, ";"); 
					String tokenString = "";
					while (tokenizer.hasMoreTokens()) {
						tokenString = tokenString +tokenizer.nextToken()+"\r\n";
					}
					throw new PortActionFailedException(tokenString);
				}
				logger.debug("Got response status from the switch:{0}",result);
	
			}
			catch (Exception e)
			{
				logger.error( "Exception in HttpPost", e );
				if(e instanceof com.obroren.web.port.PortActionFailedException)
				{
					throw (PortActionFailedException)e; 
				}
			}
			logger.debug("result of http  post :{0} ", result);
	
			return result;
		}


}
