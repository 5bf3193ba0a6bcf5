/*
 * Sends queries and form posts to a switch over HTTP, using the document base URL from a shared
 * context, and turns the replies into iterators or raw strings. Subclasses supply getDoc and
 * putDoc; this class supplies the request helpers they build on. Each request goes through
 * sendWithRetry, then a negative status is passed to SwitchHAMonitor and a failed web-license
 * check is also turned into a SwitchException with the message "QUIT". Interruptions and every
 * other exception reach callers as SwitchException. The context must be set before any request
 * helper or getDocInstance is called, because each of them reads it first.
 */
package com.obroren.web.common;

import com.obroren.dm.DaoException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.newperf.Debug;
import com.obroren.web.newperf.PerfMonUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.InterruptionException;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public abstract class DocClient implements SwitchConstantsIf {

    public DocClient () {}

    /**
     * Doc type number that getDocInstance passes to the module's factory.
     */
    private int type;
    /**
     * Source of the document base URL, applet, encoded password, simulation target and module name
     * for every request.
     */
    private SwitchContextIf context;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Doc backupDoc;
    private DocFactory df;

    /**
     * These flags are only stored and exposed by this class.
     */
    private boolean skipHAStatusCheck = false;
    private boolean skipMessageShow = false ;

    public final boolean getSkipHAStatusCheck() { return skipHAStatusCheck; }
    public final void  setSkipHAStatusCheck(boolean skip) { skipHAStatusCheck = skip; }

    public boolean getSkipMessageShow() { return skipMessageShow;}
    public void setSkipMessageShow(boolean skipShow) { skipMessageShow =skipShow; }

    public final int getType() { return this.type; }
    public final void setType(int type1) { this.type = type1; }

    public final SwitchContextIf getContext() { return this.context; }
    public final void setContext(SwitchContextIf sci) { this.context = sci; }



    public abstract Doc getDoc() throws SwitchException;
    public abstract Object putDoc(Doc doc) throws SwitchException;

    public final boolean isAlive(){
        return true;
    }

    /**
     * Looks up the factory registered for the context's module on each call and keeps it in df.
     * DocFactory.getInstance throws NullPointerException when no factory is registered for that
     * module. A factory that does not override loadDoc yields null.
     */
    public Doc getDocInstance(){
        df = DocFactory.getInstance(getContext());
        return df.getDoc(type);
    }

    public Doc getBackupDoc(){
        return this.backupDoc;
    }

    public void setBackupDoc(Doc doc){
        this.backupDoc = doc;
    }

    public String getSwitchResponse(){
        return SwitchUtil.getResponse();
    }


    public boolean hasKey(HashMap m, Object key) {
        boolean val = false;
        if (m != null) {
            val = m.containsKey(key);
        }

        return val;
    }

    /**
     * True whenever the map holds an "ErrorCode" key, whatever its value, and false for a null
     * map.
     */
    public boolean hasPostResponse(HashMap m) {
        boolean result = false;
        if (m != null) {
            result = m.containsKey("ErrorCode");
        }

        return result;
    }

    /**
     * Returns 0 when the map is null, the key is absent, the value is not a String, or the value
     * is not a number such as "abc". All of these exceptions are swallowed. For example, "-3"
     * gives -3.
     */
    public int getErrorCode(HashMap m) {
        int code = 0;
        try {
            if (m != null) {
                String status = (String)m.get("ErrorCode");
                if (status != null) {
                    code = Integer.valueOf(status).intValue();
                }
            }
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Splits "ErrorMessage" on semicolons and ends each piece with a newline, so "Bad port;Retry"
     * becomes "Bad port\nRetry\n". If the key is absent, the exception from StringTokenizer is
     * swallowed and an empty string is returned.
     */
    public String getErrorMessage(HashMap m) {
        String s = "";
        StringBuffer buf = new StringBuffer(s);
        try {
            if (m != null) {
                s = (String)m.get("ErrorMessage");
                StringTokenizer tok = new StringTokenizer(s, ";");
                while(tok.hasMoreTokens())
                    buf.append(tok.nextToken() + "\n");
            }
        } catch (Exception e) {
        }
        return buf.toString();
    }


    /**
     * Builds an HTTP Basic authorization value from the password the context has already encoded.
     */
    public String getAuthType() {
        return "Basic " + getContext().getEncodedPassword();
    }


    /**
     * Same request as doGet, with onePoll passed as true instead of false.
     */
    public Iterator doGetPoll(String queryToSwitch) throws SwitchException {
        return doGet(queryToSwitch, true);
    }

    public Iterator doGet(String queryToSwitch) throws SwitchException {
        return doGet(queryToSwitch, false);
    }

    public Iterator doGet(String queryToSwitch, boolean onePoll) throws SwitchException {


        Response response = null;
        SecureRequest request = null;
        String switchEmbeddedData = null;
        URL docBaseUrl = null;
        Iterator it = null;
        try {

            docBaseUrl = getContext().getDocumentBase();
            request = new SecureRequest(queryToSwitch, null, null, context.getApplet());
            // Records the document base protocol, for example "https", in the context. doSet and
            // doRawGet do not update it.
            getContext().setCurrentProtocol(docBaseUrl.getProtocol());
            response = request.sendWithRetry(docBaseUrl);

            //Check if the status is fine and does not indicate reboot or failover
            if(response.getStatus() < 0)
            {
                // The monitor's return value is ignored here. The request is always abandoned
                // after the monitor has seen the response.
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }

            //check for license
            if(!LicenseHandler.getInstance().hasWebLicense(response))
                 throw new SwitchException("QUIT");

            switchEmbeddedData = response.getData();

            // Parses the embedded reply data into an Iterator with SwitchUtil, which is what
            // callers receive.
            it = SwitchUtil.parseInputStream(switchEmbeddedData);

        } catch (InterruptionException e) {
            //Interrupted
            throw new SwitchException("QUIT");

        } catch (Exception e) {
            // The "QUIT" exceptions thrown inside the try block also land here. They are logged
            // and rethrown as a new SwitchException carrying the same message.
            Debug.print("DocClient: doGet: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return it;
    }

    /**
     * This function exists t be used for reading data whose order is important.
     *
     * @param queryToSwitch
     * @return
     * @throws Exception
     */
    public Iterator doOrderedGet(String queryToSwitch)
            throws Exception {

        Response response = null;
        SecureRequest request = null;
        URL docBaseUrl = null;
        Iterator it = null;

        try {

            docBaseUrl = getContext().getDocumentBase();
            request = new SecureRequest(queryToSwitch, null, null, context.getApplet());
            getContext().setCurrentProtocol(docBaseUrl.getProtocol());
            response = request.sendWithRetry(docBaseUrl);

            //Check if the status is fine and does not indicate reboot or failover
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");
            }

            //check for license
            if (!LicenseHandler.getInstance().hasWebLicense(response)) {
                throw new SwitchException("QUIT");
            }

            //Ensure correct order
            boolean order = false;
            // Uses PerfMonUtil's ordered parser instead of SwitchUtil.parseInputStream; apart from
            // that, the flow matches doGet. The flag is always passed as false.
            it = PerfMonUtil.parseOrderedInputString(response.getData(), order);
            // Only the header text is logged, not the data itself.
            Debug.print("doGet: Received Data:\n");
        } catch (InterruptionException e) {
            //Interrupted
            throw new SwitchException("QUIT");
        } catch (Exception e) {
            Debug.print("DocClient: doGet: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return it;
    }


    /**
     * Builds a single form field. For example, message "name" with attr "a b&c" becomes
     * "name=a+b%26c". URLEncoder.encode(String) uses the platform default charset.
     */
    public Iterator doSet(String message, String attr, String queryToSwitch) throws SwitchException {

        final StringBuffer data = new StringBuffer();
        data.append(message + "=" + URLEncoder.encode(attr));

        return doSet(data.toString(), queryToSwitch);
    }

    public Iterator doSet(String data, String queryToSwitch) throws SwitchException {

        Response response = null;
        SecureRequest request = null;
        String switchEmbeddedData = null;
        URL docBaseUrl = null;
        Iterator it = null;

        // Copies of the arguments kept so the status-driven resend below sends exactly the same
        // request.
        final String final_d = data;
        final String final_q = queryToSwitch;

        try {

            docBaseUrl = getContext().getDocumentBase();
            Hashtable ht = new Hashtable();
            // The body is sent as url-encoded form data, so the request declares that content
            // type.
            ht.put("Content-Type", "application/x-www-form-urlencoded");

            // While simulating, the post goes to the context's simulation target instead of
            // queryToSwitch; the data is the same.
            if (getContext().isSimulating()) {
                String target = getContext().getSimulationContext();
                request = new SecureRequest(target, ht, data, context.getApplet());
            } else {
                request = new SecureRequest(queryToSwitch, ht, data, context.getApplet());
            }

            // Unlike doGet, this path leaves the context's current protocol unchanged.
            response = request.sendWithRetry(docBaseUrl);

            //Check if the status is fine and does not indicate reboot or failover
            if(response.getStatus() < 0)
            {
                // When the monitor reports 2, the same data and query are sent again through a
                // nested doSet call before this call throws "QUIT".
                if( SwitchHAMonitor.checkSwitchStatus(response) == 2) {
                    //retry the request
                    doSet(final_d, final_q);
                }
                throw new SwitchException("QUIT");
            }

            //check for license
            if(!LicenseHandler.getInstance().hasWebLicense(response))
                 throw new SwitchException("QUIT");

            switchEmbeddedData = response.getData();
            it = SwitchUtil.parseInputStream(switchEmbeddedData);

        } catch (InterruptionException e) {
            //Interrupted
            throw new SwitchException("QUIT");

        } catch (Exception e) {
            // Logs the full stack trace as well as the message before wrapping the exception.
            Debug.printTrace(e);
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return it;

    }

    /**
     * Posts like doSet but never reads the reply. There is no status or license check, so only
     * transport failures and interruptions reach the caller.
     */
    public void doIgnoreResponseSet(String data, String queryToSwitch) throws SwitchException {

        SecureRequest request = null;
        URL docBaseUrl = null;
        try {

            docBaseUrl = getContext().getDocumentBase();
            Hashtable ht = new Hashtable();
            ht.put("Content-Type", "application/x-www-form-urlencoded");

            if (getContext().isSimulating()) {
                String target = getContext().getSimulationContext();
                request = new SecureRequest(target, ht, data, context.getApplet());
            } else {
                request = new SecureRequest(queryToSwitch, ht, data, context.getApplet());
            }
            Debug.print("doSetAsync: Sending data... \n" + data);
            //ignore the response for this request
            request.sendWithRetry(docBaseUrl);

        } catch (InterruptionException e) {
            //Interrupted
            throw new SwitchException("QUIT");
        } catch (Exception e) {
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Encodes a single field the same way as the three-argument doSet, then posts it without
     * reading the reply.
     */
    public void doIgnoreResponseSet(String message, String attr, String queryToSwitch) throws SwitchException {

        final StringBuffer data = new StringBuffer();
        data.append(message + "=" + URLEncoder.encode(attr));

        doIgnoreResponseSet(data.toString(), queryToSwitch);
    }


    /**
     * Returns only the string data received from the switch.
     * @param queryToSwitch query sent to the switch
     * @return the raw response data
     * @throws SwitchException
     */
    public String doRawGet(String queryToSwitch) throws SwitchException{

        Response response = null;
        SecureRequest request = null;
        URL docBaseUrl = null;
        String data = null;

        try {

            docBaseUrl = getContext().getDocumentBase();
            request = new SecureRequest(queryToSwitch, null, null, context.getApplet());
            // The status and license checks match doGet, but the context's protocol is not updated
            // and the data is returned unparsed.
            response = request.sendWithRetry(docBaseUrl);

            //Check if the status is fine and does not indicate reboot or failover
            if(response.getStatus() < 0)
            {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new  SwitchException("QUIT");
            }

            //check for license
            if(!LicenseHandler.getInstance().hasWebLicense(response))
                    throw new SwitchException("QUIT");

            data = response.getData();


        } catch (InterruptionException ie){
            //Interrupted
            throw new SwitchException("QUIT");
        }  catch(Exception e){
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return data;
    }

    /**
     * Default that does nothing and reports false; subclasses may override it.
     */
    public boolean doManualBalance(boolean isharfile) throws DaoException{
        return false;
    }

    /**
     * Default that does nothing and reports false; subclasses may override it.
     */
    public boolean setFNAutoBalancing(boolean value,boolean designate) throws DaoException{
        return false;
    }

    /**
     * Default with an empty body; subclasses may override it.
     */
    public void doRefreshAutoRebalance() {

    }
}
