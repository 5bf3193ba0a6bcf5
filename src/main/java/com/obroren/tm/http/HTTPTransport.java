/*
 * Fetches an object from a switch over HTTP. For the requested type it requests a fixed list of
 * pages from the peer held by SecureSANManager and joins their text. It then hands that text to
 * HTMLUnMarshaller. Listeners are told the fetch started and always told it completed, even when
 * it throws.
 */
package com.obroren.tm.http;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.tm.BaseTransport;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.secsan.WLHtmlParser;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HTTPTransport extends BaseTransport
{
    private static Logger logger = WTLoggerFactory.getLogger(HTTPTransport.class);

    /**
     * Row i lists the pages for object type i, so the row order must match ObjectType codes 0 to
     * 9. Any other type throws ArrayIndexOutOfBoundsException in getSource.
     */
    private static final String[][] HTML_INPUT_FILES =
    {
        {"/NewSwitch.html", "/FabricConfiguration.html", "/FabricInfo.html"},
        {"/switch.html", "/FabricConfiguration.html", "/configure.html", "/switchsetting.html", "/dynamicdata.html", "/SecInfo.html", "/NetworkConfig.html"},
        {"/NewSwitch.html", "/events.html?format=1&type=all"},
        {"/NewSwitch.html", "/nsinfo.htm?format=1&type=all"},
        {"/NewSwitch.html", "/FileXfer.html?fosversion=1", "/FileXfer.html?type=3"},
        {"/NewSwitch.html", "/UserAdmin.html?fosversion=1"},
        {"/gzoneinfo.htm"},
        {"/blade.html", "/switch.html"},
        {"/change.xml"},
        {"/gzoneinfo.htm"}
    };

    public HTTPTransport()
    {
        super();
    }


    /**
     * Equivalent to getObject(type, null): no extra query parameters are added to the page paths.
     */
    public Object getObject(int type) throws Exception
	{
        Object obj = null;

        super.setListenersToStart();

        try
        {
            StringBuffer code = getSource(type, null);
            obj = HTMLUnMarshaller.unmarshal(type, code);
            code = null;
        }
        finally
        {
            // Runs in finally so every started notification is paired with a completed one, even
            // when fetching or unmarshalling throws.
            super.setListenersToComplete();
        }
        return obj;
	}

	public Object getObject(int type, String parms) throws Exception
	{
	    Object obj = null;

        super.setListenersToStart();

        try
        {
            StringBuffer code = getSource(type, parms);
            obj = HTMLUnMarshaller.unmarshal(type, code);
            code = null;
        }
        finally
        {
            super.setListenersToComplete();
        }
        return obj;
	}

    /**
     * Returns the concatenated text of every page that answered, each followed by CRLF. The buffer
     * is empty rather than null when all requests fail.
     */
    private StringBuffer getSource(int type, String parms) throws Exception
    {
        StringBuffer code = null;
        String htmlFiles[] = HTML_INPUT_FILES[type];
        if (htmlFiles != null)
        {
            // The peer name is read on each call, so requests go to whichever peer
            // SecureSANManager holds at that moment.
            String urlStr = SecureSANManager.getInstance().getPeerName();
            URL url = new URL(urlStr);
            Hashtable headers = new Hashtable();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            code = new StringBuffer();
            for (int i=0;i<htmlFiles.length;i++)
            {
                String file = htmlFiles[i];
                try
                {
                    // Parameters are joined with '?' or '&' depending on whether the path already
                    // has a query. With parms "a=1", "/gzoneinfo.htm" becomes "/gzoneinfo.htm?a=1"
                    // and "/FileXfer.html?type=3" becomes "/FileXfer.html?type=3&a=1".
                    if (parms != null)
                    {
                        if (file.indexOf('?') == -1)
                        {
                            file = file + "?" + parms;
                        }
                        else
                        {
                            file = file + "&" + parms;
                        }
                    }
                    SecureRequest secReq = new SecureRequest(file, headers);
                    String inHtml = secReq.sendWithRetry(url).getData();
                    // A page that returns no data adds nothing, not even the separator.
                    if (inHtml != null)
                    {
                        code.append(inHtml).append("\r\n");
                    }
                }
                catch(Exception e)
                {
                    // Catching per page lets the remaining pages still be fetched, so the object
                    // may be built from only some of the pages.
                    logger.error("Error Occurred:", e);
                }
            }
        }
        return code;
    }

    /**
     * Manual test entry point: binds a peer, logs in, fetches type 6, and dumps each parsed
     * block's keys and values.
     */
    public static void main(String[] args) throws Exception
    {
        SecureSANManager.bindPeerName(new URL("http://10.32.151.194").toString());
        SecureSANManager.getInstance().verifyAuthen(new String[] { "admin", "<password>"});

        try
        {
            HTTPTransport trans = new HTTPTransport();
            for (int type=6; type<=6; type++)
            {
                logger.debug("TYPE:" + type);

                // The result is discarded; the pages are fetched again below so the raw parse can
                // be printed.
                trans.getObject(type, null);

                StringBuffer code = trans.getSource(type, null);

                List table = WLHtmlParser.parse(code.toString());
                logger.debug("Printing the output");
                for (Iterator it=table.iterator(); it.hasNext(); )
                {
                    Map hashmap = (Map) it.next();
                    String blockName = (String) hashmap.get("BLOCK_ID");
                        System.out.println("BLOCK=" + hashmap.get("BLOCK_ID"));
                        for (Iterator it2 = hashmap.keySet().iterator(); it2.hasNext();)
                        {
                            Object key = it2.next();

                            logger.debug(key + "=" + hashmap.get(key));
                        }
                    logger.debug("**************************");
                }
            }
        }
        catch(Exception e)
        {
            logger.error("Error Occurred:", e);
        }
    }
}
