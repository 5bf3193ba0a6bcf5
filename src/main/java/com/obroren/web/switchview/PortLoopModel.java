/*
 * Holds one port's loop and QuickLoop statistics as strings, plus two flags that say which groups
 * apply; a parser fills them in through the setters. Each setter ignores a value equal to the
 * current one and otherwise marks the model dirty. dataChanged(ParseEvent), called once the parse
 * is done, clears that mark and schedules a single fireModelChanged on the Swing event thread, so
 * a parse that changes nothing notifies nobody. Blade and port numbers are fixed at construction
 * and choose which port the parser fetches.
 */
package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

/** This object represents the port loop model
 * 
 */
public class PortLoopModel extends ModelChangeBase implements ParseModel {

    /**
     * Every statistic starts as a run of spaces, so the getters return blank text until the parser
     * supplies a value.
     */
    private String swFlPortXfer         = "           ";
    private String swFlPortFlTenancy    = "           ";
    private String swFlPortNlTenancy    = "           ";
    private String alpaList             = "           ";

    private String qlInits              = "           ";
    private String success              = "           ";
    private String qlFailure            = "           ";

    private String qlByPass             = "           ";
    private String outTime              = "           ";
    private String qlNumInits           = "           ";
    private String qlSuccess            = "           ";
    private String qlSingle             = "           ";
    private String qlDual               = "           ";
    private String qlLipTime            = "           ";
    private String qlInitDid            = "           ";

    /**
     * Set by any setter that stores a new value and cleared by dataChanged(ParseEvent); it alone
     * decides whether listeners hear about a parse.
     */
    private  transient boolean dataChanged = false;

    /**
     * Identify the port to fetch; the parser sends a port-only request when the blade number is
     * negative.
     */
    private int    bladeNumber    = 0;
    private int    portNumber     = 0;


    // When the port is not an L-Port, it has no L-Port statistics
    // When the port is not in QuickLoop Mode, it has no QuickLoop statistics
    private boolean lPort;
    private boolean qlMode;

    public PortLoopModel(int bladeNumber, int portNumber) {
        this.bladeNumber  = bladeNumber;
        this.portNumber   = portNumber;
    }

    /** Called whenever the parser has completed its parsing
    */
    public void dataChanged(ParseEvent evt) {
        // The flag is cleared before scheduling, so a later parse event with no new values fires
        // nothing, and several fields changed in one parse give a single event.
        if (dataChanged) {
            dataChanged = false;
            // Listeners run on the Swing event thread, after this method has returned.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new ModelChangeEvent(PortLoopModel.this));
                }
            });
        }
    }

    public int getBladeNumber() {
        return bladeNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setAlpaList(String val) {
        // An equal value is ignored so it does not mark a change; setting "12" twice marks the
        // model dirty once. A null current value is always replaced.
        if ( (alpaList != null) && (alpaList.equals(val)) ) {
            return;
        }
        alpaList    = val;
        dataChanged = true;
    }

    public String getAlpaList() {
        return alpaList;
    }

    public void setOutTime(String val) {
        if ( (outTime != null) && (outTime.equals(val)) ) {
            return;
        }
        outTime     = val;
        dataChanged = true;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setQlByPass(String val) {
        if ( (qlByPass != null) && (qlByPass.equals(val)) ) {
            return;
        }
        qlByPass    = val;
        dataChanged = true;
    }

    public String getQlByPass() {
        return qlByPass;
    }

    public void setQlDual(String val) {
        if ( (qlDual != null) && (qlDual.equals(val)) ) {
            return;
        }
        qlDual      = val;
        dataChanged = true;
    }

    public String getQlDual() {
        return qlDual;
    }

    public void setQlFailure(String val) {
        if ( (qlFailure != null) && (qlFailure.equals(val)) ) {
            return;
        }
        qlFailure   = val;
        dataChanged = true;
    }

    public String getQlFailure() {
        return qlFailure;
    }

    public void setQlInitDid(String val) {
        if ( (qlInitDid != null) && (qlInitDid.equals(val)) ) {
            return;
        }
        qlInitDid   = val;
        dataChanged = true;
    }

    public String getQlInitDid() {
        return qlInitDid;
    }

    public void setQlInits(String val) {
        if ( (qlInits != null) && (qlInits.equals(val)) ) {
            return;
        }
        qlInits     = val;
        dataChanged = true;
    }

    public String getQlInits() {
        return qlInits;
    }

    public void setQlLipTime(String val) {
        if ( (qlLipTime != null) && (qlLipTime.equals(val)) ) {
            return;
        }
        qlLipTime   = val;
        dataChanged = true;
    }

    public String getQlLipTime() {
        return qlLipTime;
    }

    public void setQlNumInits(String val) {
        if ( (qlNumInits != null) && (qlNumInits.equals(val)) ) {
            return;
        }
        qlNumInits  = val;
        dataChanged = true;
    }

    public String getQlNumInits() {
        return qlNumInits;
    }

    public void setQlSingle(String val) {
        if ( (qlSingle != null) && (qlSingle.equals(val)) ) {
            return;
        }
        qlSingle    = val;
        dataChanged = true;
    }

    public String getQlSingle() {
        return qlSingle;
    }

    public void setQlSuccess(String val) {
        if ( (qlSuccess != null) && (qlSuccess.equals(val)) ) {
            return;
        }
        qlSuccess   = val;
        dataChanged = true;
    }

    public String getQlSuccess() {
        return qlSuccess;
    }

    public void setSuccess(String val) {
        if ( (success != null) && (success.equals(val)) ) {
            return;
        }
        success     = val;
        dataChanged = true;
    }

    public String getSuccess() {
        return success;
    }

    public void setSwFlPortXfer(String val) {
        if ( (swFlPortXfer != null) && (swFlPortXfer.equals(val)) ) {
            return;
        }
        swFlPortXfer    = val;
        dataChanged     = true;
    }

    public String getSwFlPortXfer() {
        return swFlPortXfer;
    }

    public void setSwFlPortFlTenancy(String val) {
        if ( (swFlPortFlTenancy != null)
            && (swFlPortFlTenancy.equals(val)) ) {
            return;
        }
        swFlPortFlTenancy   = val;
        dataChanged         = true;
    }

    public String getSwFlPortFlTenancy() {
        return swFlPortFlTenancy;
    }

    public void setSwFlPortNlTenancy(String val) {
        if ( (swFlPortNlTenancy != null)
            && (swFlPortNlTenancy.equals(val)) ) {
            return;
        }
        swFlPortNlTenancy   = val;
        dataChanged         = true;
    }

    public String getSwFlPortNlTenancy() {
        return swFlPortNlTenancy;
    }

    public void setLPort(boolean val) {
        // The flags follow the same rule as the string fields: only a real change marks the model
        // dirty.
        if (lPort == val)
            return;

        lPort       = val;
        dataChanged = true;
    }

    public boolean isLPort() {
        return lPort;
    }

    public void setQlMode(boolean val) {
        if (qlMode == val)
            return;

        qlMode      = val;
        dataChanged = true;
    }

    public boolean isQlMode() {
        return qlMode;
    }
}
