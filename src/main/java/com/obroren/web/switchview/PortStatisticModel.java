package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Holds per-port counters as strings, exactly as received, keyed by blade and port. Every counter
 * starts as "", so a getter returns null only after its setter was given null.
 */
public class PortStatisticModel extends DomainObject implements ParseModel {
    private String errBadEof                    = "";
    private String errCrc                       = "";
    private String errDiscC3                    = "";
    private String errEncIn                     = "";
    private String errEncOut                    = "";
    private String errTooLong                   = "";
    private String errTrunc                     = "";
    private String lipIns                       = "";
    private String lipOuts                      = "";
    private String lipRxs                       = "";
    private String statC2Frx                    = "";
    private String statC3Frx                    = "";
    private String statFrx                      = "";
    private String statFtx                      = "";
    private String statLcRx                     = "";
    private String statMcRx                     = "";
    private String statMcTo                     = "";
    private String statMcTx                     = "";
    private String statWrx                      = "";
    private String statWtx                      = "";
    private String swFrjt                       = "";
    private String swFbsy                       = "";
    private String swLinkFailure                = "";
    private String swLossOfSig                  = "";
    private String swLossOfSync                 = "";
    private String timRdyPri                    = "";
    private String timTxcrdZ                    = "";
    private String portSpeed   					= "";
    private String portTrunk   					= "";
    private String m_inOctet 					= "";
    private String m_outOctet 					= "";
    private String pcsError						= "";
    private String m_totalError 				= "";
    private String m_gigETotalError				= "";
    private String m_bytesTransmitted			= "";
    private String m_bytesReceived				= "";
    private String m_framesReceived				= "";
    private String m_framesTransmitted			= "";
    private String m_carrierLossErr				= "";
    private String m_errorCollition				= "";
    private String m_errorLength				= "";
    private String m_errorCrc					= "";
    private String m_errorDribbling				= "";
    private String m_errorRunt					= "";
    private String m_errorJabber				= "";
    private String m_errorAbort					= "";
    private String m_errorOverrun				= "";
    private String m_errorFifoOverflow			= "";
    private String m_unicastFramesReceived		= "";
    private String m_multicastFramesReceived	= "";
    private String m_broadcastFramesReceived	= "";
    private String m_unicastFramesTransmitted	= "";
    private String m_multicastFramesTransmitted	= "";
    private String m_broadcastFramesTransmitted	= "";
    private String m_vlanFramesReceived			= "";
    private String m_vlanFramesTransmitted		= "";
    private String m_pauseFramesReceived		= "";
    private String m_pauseFramesTransmitted		= "";
    private String m_inCompressed               = "";
    private String m_inUnCompressed             = "";
    private String m_outCompressed              = "";
    private String m_outUnCompressed            = "";
    
    /**
     * Set by the comparing setters when a value really changes and cleared in
     * dataChanged(ParseEvent). Being transient, it is not carried through serialization.
     */
    private transient boolean dataChanged		= false;
    
    private int bladeNumber    = 0;
    private int portNumber     = 0;
    
    private String m_portType                   = "";
    
    private String PortPrim_Seq_Proto_Errors    = "";
    private String PortInvalid_Tx_Words         = "";
    private String PortInvalid_Crcs             = "";
    private String PortDelimiter_Errors         = "";
    private String PortAddress_Id_Errors        = "";
    private String PortLink_Reset_Ins           = "";
    private String PortLink_Reset_Outs          = "";
    private String PortOls_Ins                  = "";
    private String PortOls_Outs                 = "";   
 
    /**
     * Blade and port numbers are fixed here; there are no setters for them.
     */
    public PortStatisticModel(int bladeNumber, int portNumber) {
        this.bladeNumber  = bladeNumber;
        this.portNumber   = portNumber;
    }
    
    /**
     * The flag is cleared before the task is queued, so a later parse event queues again only if a
     * setter has changed something since. The task runs later on the Swing event thread.
     */
    public void dataChanged(ParseEvent evt) {
        // When nothing changed since the last event, nothing is queued.
        if (dataChanged) { 
            dataChanged = false;
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            
                        }
                    });
        }        
    }
    
    
     /**
     * @return int
     */
    public int getBladeNumber() {
        return bladeNumber;
    }

    /**
     * @return the port number
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * @param m_portType the m_portType to set
     */
    public void setPortType(String m_portType) {
        this.m_portType = m_portType;
    }

    /**
     * @return the m_portType
     */
    public String getPortType() {
        return m_portType;
    }
    
    

    /**
     * @param errBadEof The errBadEof to set.
     */
    public void setErrBadEof(String errBadEof) {
        // Returns early when the new value equals the stored one, so repeated identical values
        // leave dataChanged untouched. A null stored value always counts as a change, and a null
        // argument is stored and raises the flag. The other comparing setters follow the same
        // rule.
        if (this.errBadEof != null && this.errBadEof.equals(errBadEof)) {
            return;
        }
        this.errBadEof = errBadEof;
        dataChanged = true;
    }

    /**
     * @return Returns the errBadEof.
     */
    public String getErrBadEof() {
        return errBadEof;
    }

    /**
     * @param errCrc The errCrc to set.
     */
    public void setErrCrc(String errCrc) {
        if (this.errCrc != null && this.errCrc.equals(errCrc)) {
            return;
        }
        this.errCrc = errCrc;
        dataChanged = true;
    }

    /**
     * @return Returns the errCrc.
     */
    public String getErrCrc() {
        return errCrc;
    }

    /**
     * @param errDiscC3 The errDiscC3 to set.
     */
    public void setErrDiscC3(String errDiscC3) {
        if (this.errDiscC3 != null && this.errDiscC3.equals(errDiscC3)) {
            return;
        }
        this.errDiscC3 = errDiscC3;
        dataChanged = true;
    }

    /**
     * @return Returns the errDiscC3.
     */
    public String getErrDiscC3() {
        return errDiscC3;
    }

    /**
     * @param errEncIn The errEncIn to set.
     */
    public void setErrEncIn(String errEncIn) {
        if (this.errEncIn != null && this.errEncIn.equals(errEncIn)) {
            return;
        }
        this.errEncIn = errEncIn;
        dataChanged = true;
    }

    /**
     * @return Returns the errEncIn.
     */
    public String getErrEncIn() {
        return errEncIn;
    }

    /**
     * @param errEncOut The errEncOut to set.
     */
    public void setErrEncOut(String errEncOut) {
        if (this.errEncOut != null && this.errEncOut.equals(errEncOut)) {
            return;
        }
        this.errEncOut = errEncOut;
        dataChanged = true;
    }

    /**
     * @return Returns the errEncOut.
     */
    public String getErrEncOut() {
        return errEncOut;
    }

    /**
     * @param errTooLong The errTooLong to set.
     */
    public void setErrTooLong(String errTooLong) {
        if (this.errTooLong != null && this.errTooLong.equals(errTooLong)) {
            return;
        }
        this.errTooLong = errTooLong;
        dataChanged = true;
    }

    /**
     * @return Returns the errTooLong.
     */
    public String getErrTooLong() {
        return errTooLong;
    }

    /**
     * @param errTrunc The errTrunc to set.
     */
    public void setErrTrunc(String errTrunc) {
        if (this.errTrunc != null && this.errTrunc.equals(errTrunc)) {
            return;
        }
        this.errTrunc = errTrunc;
        dataChanged = true;
    }

    /**
     * @return Returns the errTrunc.
     */
    public String getErrTrunc() {
        return errTrunc;
    }

    /**
     * @param lipIns The lipIns to set.
     */
    public void setLipIns(String lipIns) {
        if (this.lipIns != null && this.lipIns.equals(lipIns)) {
            return;
        }
        this.lipIns = lipIns;
        dataChanged = true;
    }

    /**
     * @return Returns the lipIns.
     */
    public String getLipIns() {
        return lipIns;
    }

    /**
     * @param lipOuts The lipOuts to set.
     */
    public void setLipOuts(String lipOuts) {
        if (this.lipOuts != null && this.lipOuts.equals(lipOuts)) {
            return;
        }
        this.lipOuts = lipOuts;
        dataChanged = true;
    }

    /**
     * @return Returns the lipOuts.
     */
    public String getLipOuts() {
        return lipOuts;
    }

    /**
     * @param lipRxs The lipRxs to set.
     */
    public void setLipRxs(String lipRxs) {
        if (this.lipRxs != null && this.lipRxs.equals(lipRxs)) {
            return;
        }
        this.lipRxs = lipRxs;
        dataChanged = true;
    }

    /**
     * @return Returns the lipRxs.
     */
    public String getLipRxs() {
        return lipRxs;
    }

    /**
     * @param statC2Frx The statC2Frx to set.
     */
    public void setStatC2Frx(String statC2Frx) {
        if (this.statC2Frx != null && this.statC2Frx.equals(statC2Frx)) {
            return;
        }
        this.statC2Frx = statC2Frx;
        dataChanged = true;
    }

    /**
     * @return Returns the statC2Frx.
     */
    public String getStatC2Frx() {
        return statC2Frx;
    }

    /**
     * @param statC3Frx The statC3Frx to set.
     */
    public void setStatC3Frx(String statC3Frx) {
        if (this.statC3Frx != null && this.statC3Frx.equals(statC3Frx)) {
            return;
        }
        this.statC3Frx = statC3Frx;
        dataChanged = true;
    }

    /**
     * @return Returns the statC3Frx.
     */
    public String getStatC3Frx() {
        return statC3Frx;
    }

    /**
     * @param statFrx The statFrx to set.
     */
    public void setStatFrx(String statFrx) {
        if (this.statFrx != null && this.statFrx.equals(statFrx)) {
            return;
        }
        this.statFrx = statFrx;
        dataChanged = true;
    }

    /**
     * @return Returns the statFrx.
     */
    public String getStatFrx() {
        return statFrx;
    }

    /**
     * @param statFtx The statFtx to set.
     */
    public void setStatFtx(String statFtx) {
        if (this.statFtx != null && this.statFtx.equals(statFtx)) {
            return;
        }
        this.statFtx = statFtx;
        dataChanged = true;
    }

    /**
     * @return Returns the statFtx.
     */
    public String getStatFtx() {
        return statFtx;
    }

    /**
     * @param statLcRx The statLcRx to set.
     */
    public void setStatLcRx(String statLcRx) {
        if (this.statLcRx != null && this.statLcRx.equals(statLcRx)) {
            return;
        }
        this.statLcRx = statLcRx;
        dataChanged = true;
    }

    /**
     * @return Returns the statLcRx.
     */
    public String getStatLcRx() {
        return statLcRx;
    }

    /**
     * @param statMcRx The statMcRx to set.
     */
    public void setStatMcRx(String statMcRx) {
        if (this.statMcRx != null && this.statMcRx.equals(statMcRx)) {
            return;
        }
        this.statMcRx = statMcRx;
        dataChanged = true;
    }

    /**
     * @return Returns the statMcRx.
     */
    public String getStatMcRx() {
        return statMcRx;
    }

    /**
     * @param statMcTo The statMcTo to set.
     */
    public void setStatMcTo(String statMcTo) {
        if (this.statMcTo != null && this.statMcTo.equals(statMcTo)) {
            return;
        }
        this.statMcTo = statMcTo;
        dataChanged = true;
    }

    /**
     * @return Returns the statMcTo.
     */
    public String getStatMcTo() {
        return statMcTo;
    }

    /**
     * @param statMcTx The statMcTx to set.
     */
    public void setStatMcTx(String statMcTx) {
        if (this.statMcTx != null && this.statMcTx.equals(statMcTx)) {
            return;
        }
        this.statMcTx = statMcTx;
        dataChanged = true;
    }

    /**
     * @return Returns the statMcTx.
     */
    public String getStatMcTx() {
        return statMcTx;
    }

    /**
     * @param statWrx The statWrx to set.
     */
    public void setStatWrx(String statWrx) {
        if (this.statWrx != null && this.statWrx.equals(statWrx)) {
            return;
        }
        this.statWrx = statWrx;
        dataChanged = true;
    }

    /**
     * @return Returns the statWrx.
     */
    public String getStatWrx() {
        return statWrx;
    }

    /**
     * @param statWtx The statWtx to set.
     */
    public void setStatWtx(String statWtx) {
        if (this.statWtx != null && this.statWtx.equals(statWtx)) {
            return;
        }
        this.statWtx = statWtx;
        dataChanged = true;
    }

    /**
     * @return Returns the statWtx.
     */
    public String getStatWtx() {
        return statWtx;
    }

    /**
     * @param swFbsy The swFbsy to set.
     */
    public void setSwFbsy(String swFbsy) {
        if (this.swFbsy != null && this.swFbsy.equals(swFbsy)) {
            return;
        }
        this.swFbsy = swFbsy;
        dataChanged = true;
    }

    /**
     * @return Returns the swFbsy.
     */
    public String getSwFbsy() {
        return swFbsy;
    }

    /**
     * @param swFrjt The swFrjt to set.
     */
    public void setSwFrjt(String swFrjt) {
        if (this.swFrjt != null && this.swFrjt.equals(swFrjt)) {
            return;
        }
        this.swFrjt = swFrjt;
        dataChanged = true;
    }

    /**
     * @return Returns the swFrjt.
     */
    public String getSwFrjt() {
        return swFrjt;
    }

    /**
     * @param swLinkFailure The swLinkFailure to set.
     */
    public void setSwLinkFailure(String swLinkFailure) {
        if (this.swLinkFailure != null && this.swLinkFailure.equals(swLinkFailure)) {
            return;
        }
        this.swLinkFailure = swLinkFailure;
        dataChanged = true;
    }

    /**
     * @return Returns the swLinkFailure.
     */
    public String getSwLinkFailure() {
        return swLinkFailure;
    }

    /**
     * @param swLossOfSig The swLossOfSig to set.
     */
    public void setSwLossOfSig(String swLossOfSig) {
        if (this.swLossOfSig != null && this.swLossOfSig.equals(swLossOfSig)) {
            return;
        }
        this.swLossOfSig = swLossOfSig;
        dataChanged = true;
    }

    /**
     * @return Returns the swLossOfSig.
     */
    public String getSwLossOfSig() {
        return swLossOfSig;
    }

    /**
     * @param swLossOfSync The swLossOfSync to set.
     */
    public void setSwLossOfSync(String swLossOfSync) {
        if (this.swLossOfSync != null && this.swLossOfSync.equals(swLossOfSync)) {
            return;
        }
        this.swLossOfSync = swLossOfSync;
        dataChanged = true;
    }

    /**
     * @return Returns the swLossOfSync.
     */
    public String getSwLossOfSync() {
        return swLossOfSync;
    }

    /**
     * @param timRdyPri The timRdyPri to set.
     */
    public void setTimRdyPri(String timRdyPri) {
        if (this.timRdyPri != null && this.timRdyPri.equals(timRdyPri)) {
            return;
        }
        this.timRdyPri = timRdyPri;
        dataChanged = true;
    }

    /**
     * @return Returns the timRdyPri.
     */
    public String getTimRdyPri() {
        return timRdyPri;
    }

    /**
     * @param timTxcrdZ The timTxcrdZ to set.
     */
    public void setTimTxcrdZ(String timTxcrdZ) {
        if (this.timTxcrdZ != null && this.timTxcrdZ.equals(timTxcrdZ)) {
            return;
        }
        this.timTxcrdZ = timTxcrdZ;
        dataChanged = true;
    }

    /**
     * @return Returns the timTxcrdZ.
     */
    public String getTimTxcrdZ() {
        return timTxcrdZ;
    }
    
    /**
     * @param portSpeed The portSpeed to set.
     */
    public void setPortSpeed(String portSpeed) {
        if (this.portSpeed != null && this.portSpeed.equals(portSpeed)) {
            return;
        }
        this.portSpeed = portSpeed;
        dataChanged = true;
    }

    /**
     * @return Returns the portSpeed.
     */
    public String getPortSpeed() {
        return portSpeed;
    }
    
    /**
     * @param m_inOctet The inOctet to set.
     */
    public void setInOctets(String m_inOctet) {
        // The field is m_inOctet, but the accessor names use "Octets".
        if (this.m_inOctet != null && this.m_inOctet.equals(m_inOctet)) {
            return;
        }
        this.m_inOctet = m_inOctet;
        dataChanged = true;
    }

    /**
     * @return Returns the inOctet.
     */
    public String getInOctets() {
        return m_inOctet;
    }
    
    /**
     * @param m_outOctet The outOctet to set.
     */
    public void setOutOctets(String m_outOctet) {
        if (this.m_outOctet != null && this.m_outOctet.equals(m_outOctet)) {
            return;
        }
        this.m_outOctet = m_outOctet;
        dataChanged = true;
    }

    /**
     * @return Returns the outOctet.
     */
    public String getOutOctets() {
        return m_outOctet;
    }
    
    /**
     * @param m_totalError The totalError to set.
     */
    public void setTotalError(String m_totalError) {
        if (this.m_totalError != null && this.m_totalError.equals(m_totalError)) {
            return;
        }
        this.m_totalError = m_totalError;
        dataChanged = true;
    }

    /**
     * @return Returns the totalError.
     */
    public String getTotalError() {
        return m_totalError;
    }
    
    /**
     * @return the gigETotalError
     */
    public String getGigETotalError() {
        return m_gigETotalError;
    }

    /**
     * @param m_gigETotalError the gigETotalError to set
     */
    public void setGigETotalError(String m_gigETotalError) {
        // Equal values return early as in the other comparing setters, but this setter leaves
        // dataChanged as it is even when the value changes.
        if (this.m_gigETotalError != null && this.m_gigETotalError.equals(m_gigETotalError)) {
            return;
        }
        this.m_gigETotalError = m_gigETotalError;
    }
    
    /**
     * @param portTrunk The portTrunk to set.
     */
    public void setPortTrunk(String portTrunk) {
        if (this.portTrunk != null && this.portTrunk.equals(portTrunk)) {
            return;
        }
        this.portTrunk = portTrunk;
        dataChanged = true;
    }

    /**
     * @return Returns the portTrunk.
     */
    public String getPortTrunk() {
        return portTrunk;
    }

    /**
     * Joins the seven fields that updateFrom copies, so two models with equal strings here carry
     * the same copied state. A null field appears as "null". The "Loss of Sync" label is followed
     * by swLossOfSig.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Out Bytes=").append(m_outOctet).append(", In Frames=").append(statFrx).
                append(", Out Frames=").append(statFtx).append(", Frames Busied=").append(swFbsy).
                append(", Frames Rejected=").append(swFrjt).append(", Total Errors=").append(m_totalError).
                append(", Loss of Sync=").append(swLossOfSig);
        return sb.toString();
    }

    /**
     * The key changes whenever m_outOctet changes, so a model stored under an earlier key may no
     * longer be found under the current one.
     */
    public Object getKey() {
        StringBuffer sb = new StringBuffer();
        sb.append("Stats Out Bytes=").append(m_outOctet).append(", Port Number=").append(portNumber);
        return sb.toString();
    }

    /**
     * The argument must be a PortStatisticModel, or the cast throws ClassCastException. Only the
     * seven fields in toChecksumString are copied, directly and not through the setters, so
     * dataChanged is not touched. A change event is fired every time, even when no value differed.
     */
    public void updateFrom(DomainObjectI object) {
        PortStatisticModel port = (PortStatisticModel)object;
        this.m_outOctet     = port.m_outOctet;
        this.statFrx   		= port.statFrx;
        this.statFtx   		= port.statFtx;
        this.swFbsy    		= port.swFbsy;
        this.swFrjt    		= port.swFrjt;
        this.m_totalError   = port.m_totalError;
        this.swLossOfSig    = port.swLossOfSig;
        this.fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    /**
     * @return the m_bytesReceived
     */
    public String getBytesReceived() {
        return m_bytesReceived;
    }

    /**
     * @param m_bytesReceived the m_bytesReceived to set
     */
    public void setBytesReceived(String m_bytesReceived) {
        // Stores the value without comparing and without setting dataChanged. The same holds for
        // every setter below except setPCSError.
        this.m_bytesReceived = m_bytesReceived;
    }

    /**
     * @return the m_bytesTransmitted
     */
    public String getBytesTransmitted() {
        return m_bytesTransmitted;
    }

    /**
     * @param m_bytesTransmitted the m_bytesTransmitted to set
     */
    public void setBytesTransmitted(String m_bytesTransmitted) {
        this.m_bytesTransmitted = m_bytesTransmitted;
    }

    /**
     * @return the m_broadcastFramesReceived
     */
    public String getBroadcastFramesReceived() {
        return m_broadcastFramesReceived;
    }

    /**
     * @param m_broadcastFramesReceived the m_broadcastFramesReceived to set
     */
    public void setBroadcastFramesReceived(String m_broadcastFramesReceived) {
        this.m_broadcastFramesReceived = m_broadcastFramesReceived;
    }

    /**
     * @return the m_broadcastFramesTransmitted
     */
    public String getBroadcastFramesTransmitted() {
        return m_broadcastFramesTransmitted;
    }

    /**
     * @param m_broadcastFramesTransmitted the m_broadcastFramesTransmitted to set
     */
    public void setBroadcastFramesTransmitted(String m_broadcastFramesTransmitted) {
        this.m_broadcastFramesTransmitted = m_broadcastFramesTransmitted;
    }

    /**
     * @return the m_carrierLossErr
     */
    public String getCarrierLossErr() {
        return m_carrierLossErr;
    }

    /**
     * @param m_carrierLossErr the m_carrierLossErr to set
     */
    public void setCarrierLossErr(String m_carrierLossErr) {
        this.m_carrierLossErr = m_carrierLossErr;
    }

    /**
     * @return the m_errorAbort
     */
    public String getErrorAbort() {
        return m_errorAbort;
    }

    /**
     * @param m_errorAbort the m_errorAbort to set
     */
    public void setErrorAbort(String m_errorAbort) {
        this.m_errorAbort = m_errorAbort;
    }

    /**
     * @return the m_errorCollition
     */
    public String getErrorCollition() {
        return m_errorCollition;
    }

    /**
     * @param m_errorCollition the m_errorCollition to set
     */
    public void setErrorCollition(String m_errorCollition) {
        this.m_errorCollition = m_errorCollition;
    }

    /**
     * @return the m_errorCrc
     */
    public String getErrorCrc() {
        return m_errorCrc;
    }

    /**
     * @param m_errorCrc the m_errorCrc to set
     */
    public void setErrorCrc(String m_errorCrc) {
        this.m_errorCrc = m_errorCrc;
    }

    /**
     * @return the m_errorDribbling
     */
    public String getErrorDribbling() {
        return m_errorDribbling;
    }

    /**
     * @param m_errorDribbling the m_errorDribbling to set
     */
    public void setErrorDribbling(String m_errorDribbling) {
        this.m_errorDribbling = m_errorDribbling;
    }

    /**
     * @return the m_errorFifoOverflow
     */
    public String getErrorFifoOverflow() {
        return m_errorFifoOverflow;
    }

    /**
     * @param m_errorFifoOverflow the m_errorFifoOverflow to set
     */
    public void setErrorFifoOverflow(String m_errorFifoOverflow) {
        this.m_errorFifoOverflow = m_errorFifoOverflow;
    }

    /**
     * @return the m_errorJabber
     */
    public String getErrorJabber() {
        return m_errorJabber;
    }

    /**
     * @param m_errorJabber the m_errorJabber to set
     */
    public void setErrorJabber(String m_errorJabber) {
        this.m_errorJabber = m_errorJabber;
    }

    /**
     * @return the m_errorLength
     */
    public String getErrorLength() {
        return m_errorLength;
    }

    /**
     * @param m_errorLength the m_errorLength to set
     */
    public void setErrorLength(String m_errorLength) {
        this.m_errorLength = m_errorLength;
    }

    /**
     * @return the m_errorOverrun
     */
    public String getErrorOverrun() {
        return m_errorOverrun;
    }

    /**
     * @param m_errorOverrun the m_errorOverrun to set
     */
    public void setErrorOverrun(String m_errorOverrun) {
        this.m_errorOverrun = m_errorOverrun;
    }

    /**
     * @return the m_errorRunt
     */
    public String getErrorRunt() {
        return m_errorRunt;
    }

    /**
     * @param m_errorRunt the m_errorRunt to set
     */
    public void setErrorRunt(String m_errorRunt) {
        this.m_errorRunt = m_errorRunt;
    }

    /**
     * @return the m_framesReceived
     */
    public String getFramesReceived() {
        return m_framesReceived;
    }

    /**
     * @param m_framesReceived the m_framesReceived to set
     */
    public void setFramesReceived(String m_framesReceived) {
        this.m_framesReceived = m_framesReceived;
    }

    /**
     * @return the m_framesTransmitted
     */
    public String getFramesTransmitted() {
        return m_framesTransmitted;
    }

    /**
     * @param m_framesTransmitted the m_framesTransmitted to set
     */
    public void setFramesTransmitted(String m_framesTransmitted) {
        this.m_framesTransmitted = m_framesTransmitted;
    }

    /**
     * @return the m_multicastFramesReceived
     */
    public String getMulticastFramesReceived() {
        return m_multicastFramesReceived;
    }

    /**
     * @param m_multicastFramesReceived the m_multicastFramesReceived to set
     */
    public void setMulticastFramesReceived(String m_multicastFramesReceived) {
        this.m_multicastFramesReceived = m_multicastFramesReceived;
    }

    /**
     * @return the m_multicastFramesTransmitted
     */
    public String getMulticastFramesTransmitted() {
        return m_multicastFramesTransmitted;
    }

    /**
     * @param m_multicastFramesTransmitted the m_multicastFramesTransmitted to set
     */
    public void setMulticastFramesTransmitted(String m_multicastFramesTransmitted) {
        this.m_multicastFramesTransmitted = m_multicastFramesTransmitted;
    }

    /**
     * @return the m_pauseFramesReceived
     */
    public String getPauseFramesReceived() {
        return m_pauseFramesReceived;
    }

    /**
     * @param m_pauseFramesReceived the m_pauseFramesReceived to set
     */
    public void setPauseFramesReceived(String m_pauseFramesReceived) {
        this.m_pauseFramesReceived = m_pauseFramesReceived;
    }

    /**
     * @return the m_pauseFramesTransmitted
     */
    public String getPauseFramesTransmitted() {
        return m_pauseFramesTransmitted;
    }

    /**
     * @param m_pauseFramesTransmitted the m_pauseFramesTransmitted to set
     */
    public void setPauseFramesTransmitted(String m_pauseFramesTransmitted) {
        this.m_pauseFramesTransmitted = m_pauseFramesTransmitted;
    }

    /**
     * @return the m_unicastFramesReceived
     */
    public String getUnicastFramesReceived() {
        return m_unicastFramesReceived;
    }

    /**
     * @param m_unicastFramesReceived the m_unicastFramesReceived to set
     */
    public void setUnicastFramesReceived(String m_unicastFramesReceived) {
        this.m_unicastFramesReceived = m_unicastFramesReceived;
    }

    /**
     * @return the m_unicastFramesTransmitted
     */
    public String getUnicastFramesTransmitted() {
        return m_unicastFramesTransmitted;
    }

    /**
     * @param m_unicastFramesTransmitted the m_unicastFramesTransmitted to set
     */
    public void setUnicastFramesTransmitted(String m_unicastFramesTransmitted) {
        this.m_unicastFramesTransmitted = m_unicastFramesTransmitted;
    }

    /**
     * @return the m_vlanFramesReceived
     */
    public String getVlanFramesReceived() {
        return m_vlanFramesReceived;
    }

    /**
     * @param m_vlanFramesReceived the m_vlanFramesReceived to set
     */
    public void setVlanFramesReceived(String m_vlanFramesReceived) {
        this.m_vlanFramesReceived = m_vlanFramesReceived;
    }

    /**
     * @return the m_vlanFramesTransmitted
     */
    public String getVlanFramesTransmitted() {
        return m_vlanFramesTransmitted;
    }

    /**
     * @param m_vlanFramesTransmitted the m_vlanFramesTransmitted to set
     */
    public void setVlanFramesTransmitted(String m_vlanFramesTransmitted) {
        this.m_vlanFramesTransmitted = m_vlanFramesTransmitted;
    }

    /**
     * @param m_inCompressed the inCompressed to set
     */
    public void setInCompressed(String m_inCompressed) {
        this.m_inCompressed = m_inCompressed;
    }

    /**
     * @return the inCompressed
     */
    public String getInCompressed() {
        return m_inCompressed;
    }

    /**
     * @param m_inUnCompressed the inUnCompressed to set
     */
    public void setInUnCompressed(String m_inUnCompressed) {
        this.m_inUnCompressed = m_inUnCompressed;
    }

    /**
     * @return the inUnCompressed
     */
    public String getInUnCompressed() {
        return m_inUnCompressed;
    }

    /**
     * @param m_outCompressed the outCompressed to set
     */
    public void setOutCompressed(String m_outCompressed) {
        this.m_outCompressed = m_outCompressed;
    }

    /**
     * @return the outCompressed
     */
    public String getOutCompressed() {
        return m_outCompressed;
    }

    /**
     * @param m_outUnCompressed the outUnCompressed to set
     */
    public void setOutUnCompressed(String m_outUnCompressed) { 
        this.m_outUnCompressed = m_outUnCompressed;
    }

    /**
     * @return the outUnCompressed
     */
    public String getOutUnCompressed() {
        return m_outUnCompressed;
    }

    /**
     * @param Port_Prim_Seq_Proto_Errors the Port_Prim_Seq_Proto_Errors to set
     */
    public void setPortPrim_Seq_Proto_Errors(String Port_Prim_Seq_Proto_Errors) {
        // The parameter and the javadoc say Port_..., but the field is named Port... without the
        // first underscore. The same holds for the Port* accessors that follow.
        this.PortPrim_Seq_Proto_Errors = Port_Prim_Seq_Proto_Errors;
    }

    /**
     * @return the Port_Prim_Seq_Proto_Errors
     */
    public String getPortPrim_Seq_Proto_Errors() {
        return PortPrim_Seq_Proto_Errors;
    }

    /**
     * @param Port_Invalid_Tx_Words the Port_Invalid_Tx_Words to set
     */
    public void setPortInvalid_Tx_Words(String Port_Invalid_Tx_Words) {
        this.PortInvalid_Tx_Words = Port_Invalid_Tx_Words;
    }

    /**
     * @return the Port_Invalid_Tx_Words
     */
    public String getPortInvalid_Tx_Words() {
        return PortInvalid_Tx_Words;
    }

    /**
     * @param Port_Invalid_Crcs the Port_Invalid_Crcs to set
     */
    public void setPortInvalid_Crcs(String Port_Invalid_Crcs) {
        this.PortInvalid_Crcs = Port_Invalid_Crcs;
    }

    /**
     * @return the Port_Invalid_Crcs
     */
    public String getPortInvalid_Crcs() {
        return PortInvalid_Crcs;
    }

    /**
     * @param Port_Delimiter_Errors the Port_Delimiter_Errors to set
     */
    public void setPortDelimiter_Errors(String Port_Delimiter_Errors) {
        this.PortDelimiter_Errors = Port_Delimiter_Errors;
    }

    /**
     * @return the Port_Delimiter_Errors
     */
    public String getPortDelimiter_Errors() {
        return PortDelimiter_Errors;
    }

    /**
     * @param Port_Address_Id_Errors the Port_Address_Id_Errors to set
     */
    public void setPortAddress_Id_Errors(String Port_Address_Id_Errors) {
        this.PortAddress_Id_Errors = Port_Address_Id_Errors;
    }

    /**
     * @return the Port_Address_Id_Errors
     */
    public String getPortAddress_Id_Errors() {
        return PortAddress_Id_Errors;
    }

    /**
     * @param Port_Link_Reset_Ins the Port_Link_Reset_Ins to set
     */
    public void setPortLink_Reset_Ins(String Port_Link_Reset_Ins) {
        this.PortLink_Reset_Ins = Port_Link_Reset_Ins;
    }

    /**
     * @return the Port_Link_Reset_Ins
     */
    public String getPortLink_Reset_Ins() {
        return PortLink_Reset_Ins;
    }

    /**
     * @param Port_Link_Reset_Outs the Port_Link_Reset_Outs to set
     */
    public void setPortLink_Reset_Outs(String Port_Link_Reset_Outs) {
        this.PortLink_Reset_Outs = Port_Link_Reset_Outs;
    }

    /**
     * @return the PortLink_Reset_Outs
     */
    public String getPortLink_Reset_Outs() {
        return PortLink_Reset_Outs;
    }

    /**
     * @param Port_Ols_Ins the Port_Ols_Ins to set
     */
    public void setPortOls_Ins(String Port_Ols_Ins) {
        this.PortOls_Ins = Port_Ols_Ins;
    }

    /**
     * @return the PortOls_Ins
     */
    public String getPortOls_Ins() {
        return PortOls_Ins;
    }

    /**
     * @param Port_Ols_Outs the Port_Ols_Outs to set
     */
    public void setPortOls_Outs(String Port_Ols_Outs) {
        this.PortOls_Outs = Port_Ols_Outs;
    }

    /**
     * @return the PortOls_Outs
     */
    public String getPortOls_Outs() {
        return PortOls_Outs;
    }    
    
     /**
     * @return the pcsError
     */
    public String getPCSError() {
        return pcsError;
    }

    /**
     * @param pcsError The pcsError to set.
     */
    public void setPCSError(String pcsError) {
        // Compares like the other change-detecting setters and raises dataChanged only on a real
        // change.
        if (this.pcsError != null && this.pcsError.equals(pcsError)) {
            return;
        }
        this.pcsError = pcsError;
        dataChanged = true;
    }
}
