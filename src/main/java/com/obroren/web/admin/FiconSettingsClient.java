/*
 * Moves the FICON status between a FiconSettingsDoc and the FiconStatus.html page. getDoc reads
 * the ficonStatus value into a cached doc, and putDoc sends that value back only when it differs
 * from the backup doc. Both wrap any failure, including their own, in a SwitchException that
 * carries the original message.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * class for Ficon Settings between client and WebTools
 */
public class FiconSettingsClient extends DocClient {

    /**
     * Created once and reused by later getDoc calls; putDoc replaces it with the doc it receives.
     */
    private FiconSettingsDoc fsd;
    private FiconSettingsDoc bfsd;

    private final String swHtml="FiconStatus.html";

    private final String setKey = "FiconStatus";
    private final String FICONSTATUS = "ficonStatus";

    /**
     * Kept across calls, so getDoc throws "doGet Failed" only when no map has yet been read.
     */
    private HashMap result;

    public FiconSettingsClient() {
    }

    public Doc getDoc() throws SwitchException {
        if(fsd==null) {
            fsd = (FiconSettingsDoc)getDocInstance();
        }
        try {
            Iterator results = doGet(swHtml);
            if (results.hasNext()) {
                result=(HashMap)results.next();
            }
            if (result==null) {
                throw new SwitchException("FiconSettingClient: doGet Failed.");
            }
            // "0" maps to DISABLE and "1" to ENABLE. Any other string leaves the doc's earlier
            // status, which is null on a new doc.
            String ficonsta=SwitchAdminUtil.ifNull(result.get(FICONSTATUS));
            if (ficonsta.equals("0")) {
                fsd.setFiconStatus(fsd.DISABLE);
            } else if (ficonsta.equals("1")) {
                fsd.setFiconStatus(fsd.ENABLE);
            }
        }catch(Exception e) {
            Debug.print("FiconSettingClient doGet failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return fsd;
    }

    /**
     * The status line is written only when the status differs from the backup doc's. Example:
     * backup FALSE and new TRUE send "--BEGIN FICON_SETTING\nficonStatus=1\n--END
     * FICON_SETTING\n". Equal values still send the empty BEGIN/END block.
     */
    public Object putDoc(Doc doc) throws SwitchException {
        HashMap result=null;
        Iterator results=null;
        fsd = (FiconSettingsDoc)doc;
        bfsd =(FiconSettingsDoc)getBackupDoc();
        if (fsd==null || bfsd ==null) {
            throw new SwitchException("FiconSettingClient: Doc objects are null");
        }
        try {
            StringBuffer value = new StringBuffer();
            int intvalue=0;
            String valuetmp="";
            value.append("--BEGIN FICON_SETTING\n");
            if (!fsd.getFiconStatus().equals(bfsd.getFiconStatus())) {
                intvalue=fsd.getFiconStatus().booleanValue()?1:0;
                value.append(FICONSTATUS+"="+intvalue+"\n");
            }
            value.append("--END FICON_SETTING\n");

            results=doSet(setKey, value.toString(), swHtml);
            // Only the last map is kept and returned; the result is null when doSet gives null or
            // an empty iterator.
            while (results!=null && results.hasNext()) {
                result = (HashMap) results.next();
            }
         }catch(Exception e) {
            Debug.print("FiconSettingClient doPut failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return result;
    }

}
