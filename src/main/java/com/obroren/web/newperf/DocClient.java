/*
 * Base for clients that read and post switch data over HTTP for one performance view.
 * doGetInputString and doSet send a SecureRequest against the context's document base. Bad
 * statuses or a missing web license become an IllegalStateException whose message is
 * SWITCH_STATUS_GOOD, SWITCH_STATUS_BAD or SWITCH_STATUS_UNKNOWN, and DocPanel.showContent reads
 * that message. doGet and doOrderedGet pass the raw text to PerfMonUtil parsers, while doSet
 * reduces the reply to a map that hasPostResponse and getErrorCode read. Subclasses build getDoc
 * and putDoc on these, after DocFactory has set their type and context.
 */
package com.obroren.web.newperf;

import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public abstract class DocClient implements PerfConstants{
    /**
     * Index into DocFactory's class tables; getDocInstance passes it back to the factory to build
     * a matching Doc.
     */
    private int type;
    private PerfContext context;
    private Doc doc;
    /**
     * Copy of the doc as last read or saved; DocPanel.setBackupDoc hands its own backup object to
     * this field.
     */
    private Doc backupDoc;
    private DocFactory df;
    public final int getType(){
        return type;
    }
    public final void setType(int type){
        this.type=type;
    }
    public final PerfContext getContext(){
        return context;
    }
    public final void setContext(PerfContext c){
        context=c;
    }
    public abstract Doc getDoc()throws Exception;
    public abstract Object putDoc(Doc dc)throws Exception;
    /**
     *
     * @return return current doc, loading a new one from the factory if none is set
     */
    public Doc getDocInstance(){
        // Builds the doc lazily on first use. Once it is set here or through setDocInstance, every
        // later call returns the same object. DocFactory.loadPanel sets it to the panel's doc, so
        // panel and client share one object.
        if (doc == null) {
            df = DocFactory.getInstance(getContext());
            doc = df.getDoc(getType());
        }
        return doc;
    }

    public void setDocInstance(Doc doc){
        this.doc = doc;
    }

    /**
     * @return if the  postDoc is "alive" i.e. can still accept post request.
     * Always returns true.
     */
    public final boolean isAlive(){
        return true;
    }

    /**
     * Returns the initial doc upon which the doc a client keeps will be modified.
     */
    public Doc getBackupDoc(){
        return backupDoc;
    }

    /**
     *Set the initial doc upon which the client's doc will be modified.
     */
    public void setBackupDoc(Doc doc){
        backupDoc = doc;
    }
    public String getSwitchResponse(){
        return PerfMonUtil.getResponse();
    }
    /**
     * True when the key is present, even if its value is null. doSet always puts the key, so any
     * map it returns passes this test.
     */
    public boolean hasPostResponse(HashMap map){
        boolean b = false;
        if(map != null)
            b = map.containsKey("ErrorCode");
        return b;
    }

    public int getErrorCode(HashMap map){
        // Stays 0 when the map or value is null, or when the value is not an integer, because the
        // NumberFormatException is swallowed. Example: {ErrorCode="-3"} gives -3, which
        // DocPanel.apply treats as failure.
        int rc = 0;
        try{
            if(map != null){
                String val = (String) map.get("ErrorCode");
                if(val != null)
                    rc = Integer.valueOf(val);
            }
        }catch(Exception ex){
        }
        return rc;
    }
    public String getErrorMessage(HashMap map){
       // Splits the ErrorMessage value on semicolons, one per line: "a;b" gives "a\nb\n". A
       // missing value makes the tokenizer throw; that is swallowed, so the result is empty.
       StringBuffer e_msgs = new StringBuffer("");
       try{
            if(map != null){
                String key = (String) map.get("ErrorMessage");
                StringTokenizer tokenizer = new StringTokenizer( key, ";" );
                // put each message on its own line
                while (tokenizer.hasMoreTokens()) {
                    e_msgs.append(tokenizer.nextToken() + "\n");
                }
            }
        }catch(Exception ex){
        }
        return e_msgs.toString();
    }
    public Iterator doGet(String cmd) throws Exception{
        //Retrieving input string
        String inString = doGetInputString(cmd);
        Debug.print("in put string = " + inString);
        Iterator it = PerfMonUtil.parseInputString(inString, true);
        Debug.print("doGet: Received Data:\n");
        return it;
    }
    public Iterator doOrderedGet(String cmd) throws Exception{
        String resp = doGetInputString(cmd);
        Iterator it = PerfMonUtil.parseOrderedInputString(resp, true);

        Debug.print("doGet: Received Data:\n");
        return it;
    }
    public String doGetInputString(String cmd) throws Exception{
        URL dpboot = context.getDocumentBase();
        try{
            Response res =null;

            res = (new SecureRequest(cmd, null, getContext().getApplet())).sendWithRetry(dpboot, 10000, 3);

            // Status -1: if the context suppresses the switch-status dialog the result is UNKNOWN.
            // Otherwise SwitchHAMonitor.checkSwitchStatus(res) decides, with 0 mapping to GOOD and
            // 1 to BAD; any other value makes this method return null instead of throwing.
            if (res.getStatus() == -1) {
                if(getContext().getSupressCheckSwitchStatusDlg())
                    throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
                switch(SwitchHAMonitor.checkSwitchStatus(res)) {
                    case 0: {
                        throw new IllegalStateException("SWITCH_STATUS_GOOD");
                    }
                    case 1: {
                        throw new IllegalStateException("SWITCH_STATUS_BAD");
                    }
                }
                return null;
            } else if (res.getStatus() == -3) {
                throw new IllegalStateException("SWITCH_STATUS_BAD");
            } else if (res.getStatus() == -2) {
                throw new IllegalStateException("SWITCH_STATUS_GOOD");
            } else if (!LicenseHandler.getInstance().hasWebLicense(res)) {
                throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
            }
            return res.getData();

        }catch(com.obroren.wtcommon.InterruptionException ie) {
            throw new IllegalStateException( "");
        }

    }

    /**
     * Do embedded set: posts name=URL-encoded value to the given cmd.
     */
    public HashMap doSet(String name, String val, String cmd)throws Exception{
        StringBuffer sb=new StringBuffer();
        // URLEncoder.encode(String) uses the platform default encoding, and name is appended
        // unencoded. Example: name x with value "a b" posts "x=a+b".
        sb.append(name+"="+URLEncoder.encode(val));
        return doSet(sb.toString(), cmd);
    }

    public HashMap doSet(String postStr, String cmd)throws Exception{
        try{
        URL dpboot=getContext().getDocumentBase();
        Response res = null;

        // Sends with 1000 and 1 where doGetInputString passes 10000 and 3, and the -1 case calls
        // checkSwitchStatus without the response. The status mapping is otherwise the same.
        res = (new SecureRequest(cmd, null, postStr, getContext().getApplet())).sendWithRetry(dpboot, 1000, 1);

        if (res.getStatus() == -1) {
            if(getContext().getSupressCheckSwitchStatusDlg())
                throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");

            switch(SwitchHAMonitor.checkSwitchStatus()) {
                case 0: {
                    throw new IllegalStateException("SWITCH_STATUS_GOOD");
                }
                case 1: {
                    throw new IllegalStateException("SWITCH_STATUS_BAD");
                }
            }
        return null;
        } else if (res.getStatus() == -3) {
            throw new IllegalStateException("SWITCH_STATUS_BAD");
        } else if (res.getStatus() == -2) {
            throw new IllegalStateException("SWITCH_STATUS_GOOD");
        } else if (!LicenseHandler.getInstance().hasWebLicense(res)) {
            throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
        }

        // Scans the reply line by line, split on CR and LF, for the first line starting with
        // retVal= and keeps the rest of that line. Example: "ok\nretVal=-3\n" gives "-3". With no
        // such line rc stays null, so getErrorCode later reads 0.
        StringTokenizer tokenizer=new StringTokenizer(res.getData(),"\n\r");
        String str = new String("retVal=");
        String rc =null;
        while(tokenizer.hasMoreTokens()){
           String line=tokenizer.nextToken();
           if(line.startsWith(str)){
                rc=line.substring(str.length());
                break;
            }
        }
        // Only ErrorCode is put, so getErrorMessage on this map returns an empty string.
        HashMap map=new HashMap();
        map.put("ErrorCode",rc);
        Debug.print("doSet: Receiving POST response... \n");

        return map;
        }catch(InterruptionException ie) {
            throw new IllegalStateException( "");
        }
    }

    /**
     * Each implementing class can access to switch data by calling this method.
     */
    public String doRawGet(String cmd)throws Exception{
        return doGetInputString(cmd);

    }
}
