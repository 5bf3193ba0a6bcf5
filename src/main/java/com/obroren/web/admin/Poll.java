/*
 * Runs one status poll for a firmware transfer on the switch and keeps the result. doGet builds a
 * FileXfer.html query with type 4 for ACTION_FWDL and type 5 for any other action type of the
 * panel, and handleRequest sends it through the panel's switch client and copies fields of the
 * last response entry into this object. For ACTION_FWDL it also writes active-CP, download-type
 * and HA state back into the shared FirmwareUpgradePanel; for ACTION_FWKEYDL it reads fewer
 * fields. The replied and exception flags are accessed through synchronized methods so that
 * another thread reading them sees the latest value.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class Poll implements SwitchAdminConstantsIf {
    
    /**
     * Values of fwdlFinalState, decoded from the response text by decodeFinalState or set directly
     * by handleRequest.
     */
    public static final int FINAL_OK = 0;
    
    public static final int FINAL_RUNNING = 1;
    
    public static final int FINAL_FAILED = 2;
    
    public static final int FINAL_NEED_REBOOT_COMMIT = 3;
    
    public static final int FINAL_NEED_REBOOT = 4;
    
    public static final int FINAL_COMMIT_OK = 5;
    
    public static final int FINAL_SINGLE_CP_CHANGE = 6;
    
    /**
     * Initial value until a response is decoded; decodeFinalState itself never returns it.
     */
    public static final int FINAL_UNKNOWN = -1;
    
    private String status;
    
    private int statusIndex;
    
    private int statusCode;
    
    private String statusString;
    
    private boolean isMoreStatus;
    
    private int errorCode;
    
    private String errorMessage;
    
    /**
     * Set only by handleRequest, so it stays FINAL_UNKNOWN until a response entry arrives.
     */
    private int fwdlFinalState = Poll.FINAL_UNKNOWN;
    
    /**
     * Set to true only after a response entry was read; stays false when the switch returns
     * nothing.
     */
    private boolean isReplied = false;
    
    private boolean isException = false;
    
    private static final int FMKEY_STATUS_TYPE = 5;
    
    private FirmwareUpgradePanel FWUpgradePanel;
    
    /**
     * constructor
     */
    public Poll(FirmwareUpgradePanel panel){
        this.FWUpgradePanel = panel;
    }

    /**
     * gets FW upgrade panel
     */
    public FirmwareUpgradePanel getFWUpPanel() {
        return FWUpgradePanel;
    }

    /**
     * gets the current status of the polling
     */
    public String getStatus(){
        return status;
    }

    /**
     * gets status index
     */
    public int getStatusIndex() {
        return statusIndex;
    }

    /**
     * gets status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * gets status string
     */
    public String getStatusString() {
        return statusString;
    }

    /**
     * checks whether more status is available
     */
    public boolean isMoreStatus() {
        return isMoreStatus;
    }

    /**
     * gets error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * gets error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * sets the replied flag to either true or false
     * @param replied
     */
    synchronized public void setReplied(boolean replied) {
        this.isReplied = replied;
    }

    /**
     * checks whether the poll is replied or not
     * @return true/false.
     */
    synchronized public boolean isReplied() {
        return isReplied;
    }

    /**
     * flag indicating that there was an exception.
     * @param exception
     */
    synchronized public void setException(boolean exception) {
        this.isException = exception;
    }

    /**
     * checks whether the exception occured during polling
     */
    synchronized public boolean isException() {
        return isException;
    }

    /**
     * check if the polling is progress.
     */
    public boolean isProgress() {
        // Status words are compared ignoring case; a null status, before any reply, gives false.
        boolean ret = false;
        if (status != null) {
            if (status.equalsIgnoreCase("progress")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * checks whether the status is done or not
     * @return the status
     */
    public boolean isDone() {
        boolean ret = false;
        if (status != null) {
            if (status.equalsIgnoreCase("done")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * checks whether an error was detected 
     * @return true/false
     */
    public boolean isError() {
        boolean ret = false;
        if (status != null) {
            if (status.equalsIgnoreCase("error")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * gets the final state
     * @return the final state 
     */
    public int getFwdlFinalState() {
        return fwdlFinalState;
    }

    /**
     * Sends a status poll request to the switch
     * @param currentStatus
     * @throws SwitchException
     */
    public void doGet(int currentStatus) throws SwitchException{
        // Example: currentStatus 3 with ACTION_FWDL builds "FileXfer.html?type=4,statusIndex=3",
        // with parameters separated by commas after the '?'.
        StringBuffer urlBuffer = new StringBuffer("FileXfer.html");
        int fmkey = FWUpgradePanel.getActionType();
        if (fmkey == ACTION_FWDL) {
            urlBuffer.append("?type=4,statusIndex=" + currentStatus);
            handleRequest(fmkey, urlBuffer.toString(), currentStatus);

        } else {

            urlBuffer.append("?type=5,statusIndex=" + currentStatus);
            handleRequest(fmkey, urlBuffer.toString(), currentStatus);

        }
        // Logged after the request, so nothing is printed when handleRequest throws
        // SwitchException.
        Debug.print("Poll.doGet, url.toString()=" + urlBuffer.toString());
    }

    /**
     * Sends the request and stores the values of the last response entry.
     * @param actionType
     * @param url
     * @param currentStatus
     * @throws SwitchException
     */
    private void handleRequest(int actionType, String url, int currentStatus) throws SwitchException{

        // Only the last map in the response is kept; if the iterator is null or empty, no field
        // changes and replied is not set.
        Iterator itr = FWUpgradePanel.getSwitchClient().doGet(url);
        HashMap tmpMap = null;
        while ((itr != null) && (itr.hasNext())) {
            tmpMap = (HashMap) itr.next();
        }
        Debug.print("Poll.doGet,response=" + tmpMap);
        if (tmpMap != null) {
            String value1 = null;
            String value2 = null;
            if (actionType == ACTION_FWDL) {
                value1 = (String) tmpMap.get("status");
                value2 = (String) tmpMap.get("statusIndex");
                String value3 = (String) tmpMap.get("statusCode");
                String value4 = (String) tmpMap.get("statusString");
                String value5 = (String) tmpMap.get("errorCode");
                String value6 = (String) tmpMap.get("errorMsg");

                this.status = value1;

                this.statusIndex = SwitchAdminUtil.getInt(value2);
                this.statusCode = SwitchAdminUtil.getInt(value3);
                this.statusString = value4;
                this.errorCode = SwitchAdminUtil.getInt(value5);
                this.errorMessage = value6;

                fwdlFinalState = decodeFinalState((String) tmpMap.get("fwdlFinalState"));
                // Any statusMore value other than 0 means more status entries remain.
                if (SwitchAdminUtil.getInt((String) tmpMap.get("statusMore")) == 0) {
                    isMoreStatus = false;
                } else {
                    isMoreStatus = true;
                }
                Debug.print("Poll.doGet,fwdlFinalState=" + fwdlFinalState + " status=" + status);
                int int_CP = SwitchAdminUtil.getInt((String) tmpMap.get("activeCP"));

                Debug.print("Poll.doGet(),aCP=" + int_CP + "  FWUpgradePanel.getActiveCP()=" + FWUpgradePanel.getActiveCP());
                // A value of -1 on either side is treated as unknown; in that case, or when both
                // match, the panel takes the reported CP, which may itself be -1.
                if ((FWUpgradePanel.getActiveCP() != -1) && (int_CP != -1)
                        && (FWUpgradePanel.getActiveCP() != int_CP)) {
                    Debug.print("Poll.doGet(),setCpChanged");
                    FWUpgradePanel.setCpChanged(true);
                    // For download type 1, a CP change overrides whatever final state was decoded
                    // just above.
                    if (FWUpgradePanel.getFwdlType() == 1) {
                        fwdlFinalState = FINAL_SINGLE_CP_CHANGE;
                    }
                } else {
                    FWUpgradePanel.setActiveCP(int_CP);
                }

                // The download type is recorded only from the poll sent with status index 0.
                if (currentStatus == 0) {
                    FWUpgradePanel.setFwdlType(SwitchAdminUtil.getInt((String) tmpMap.get("fwdlType")));
                }

                int nHaStatus = SwitchAdminUtil.getInt((String) tmpMap.get("haStatus"));

                // Only an haStatus of exactly 1 marks HA as on; any other value turns it off.
                if (nHaStatus == 1)
                    FWUpgradePanel.setHaStatus(true);
                else
                    FWUpgradePanel.setHaStatus(false);

            } else {
                // Action types other than ACTION_FWDL and ACTION_FWKEYDL update no fields but are
                // still marked replied below.
                if (actionType == ACTION_FWKEYDL) {
                    String value3 = (String) tmpMap.get("status");
                    String value4 = (String) tmpMap.get("statusString");
                    String value5 = (String) tmpMap.get("errorCode");
                    String value6 = (String) tmpMap.get("errorMsg");

                    this.status = value3;
                    this.statusString = value4;
                    this.errorCode = SwitchAdminUtil.getInt(value5);
                    this.errorMessage = value6;
                    fwdlFinalState = decodeFinalState((String) tmpMap.get("fwdlFinalState"));
                }
            }
            this.setReplied(true);
        }

    }

    /**
     * decodes final state
     * @param str
     * @return the decoded final state, FINAL_OK if unknown
     */
    private int decodeFinalState(String str) {
        // A null or unrecognised string decodes to FINAL_OK. "ok" becomes FINAL_FAILED when the
        // panel's error message buffer holds any text, e.g. "ok" with a buffer of "x" gives
        // FINAL_FAILED; words are matched ignoring case.
        int ret = FINAL_OK;
        if (str != null) {
            if (str.equalsIgnoreCase("ok")) {
                if ((FWUpgradePanel.getErrorMessageBuffer() != null) && (FWUpgradePanel.getErrorMessageBuffer().length() > 0)) {
                    ret = FINAL_FAILED;
                } else {
                    ret = FINAL_OK;
                }
            } else {
                if (str.equalsIgnoreCase("running")) {
                    ret = FINAL_RUNNING;
                } else {
                    if (str.equalsIgnoreCase("failed")) {
                        ret = FINAL_FAILED;
                    } else {
                        if (str.equalsIgnoreCase("needRebootCommit")) {
                            ret = FINAL_NEED_REBOOT_COMMIT;
                        } else {
                            if (str.equalsIgnoreCase("needReboot")) {
                                ret = FINAL_NEED_REBOOT;
                            } else {
                                if (str.equalsIgnoreCase("commitOk")) {
                                    ret = FINAL_COMMIT_OK;
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

}
