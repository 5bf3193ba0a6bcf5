package com.obroren.pm.switchview2;

import javax.swing.SwingUtilities;

/**
 * A model to hold port statistic information.
 *
 */
 public class PortStatisticModel extends ModelChangeBase implements ParseModel {
	/**
	 * Every statistic is kept as the raw text read from the switch and starts as an empty string,
	 * so a getter returns "" rather than null until the first reading arrives.
	 */
	private String errBadEof = "";		
	private String errCrc = "";		
	private String errDiscC3 = "";		
	private String errEncIn = "";
	private String errEncOut = "";
	private String errTooLong = "";	
	private String errTrunc = "";	
	private String lipIns = "";		
	private String lipOuts = "";		
	private String lipRxs = "";		
	private String statC2Frx = "";	
	private String statC3Frx = "";	
	private String statFrx = "";	
	private String statFtx = "";
	private String statLcRx = "";
	private String statMcRx = "";		
	private String statMcTo = "";
	private String statMcTx = "";		
	private String statWrx = "";	
	private String statWtx = "";
	private String swFrjt = "";	
	private String swFbsy = "";	
	private String swLinkFailure = "";
	private String swLossOfSig = "";		
	private String swLossOfSync = "";
	private String timRdyPri = "";		
	private String timTxcrdZ = "";		
	private String portSpeed = "";
	private String portTrunk = "";
	/**
	 * Set by any setter whose value differs from the stored one and cleared by
	 * dataChanged(ParseEvent), so one parse pass that changes several statistics produces a single
	 * model change event. It is transient, so it is not kept across serialization.
	 */
	private transient boolean dataChanged = false;
	/**
	 * Stored as given; the parser treats a negative blade number as a switch without slots and
	 * leaves the slot out of the request.
	 */
	private int bladeNumber = 0;
	private int portNumber = 0;
	
	/**
	 * Constructor.
	 *
	 * @param bladeNumber blade number
	 * @param portNumber port number
	 */
	public PortStatisticModel(int bladeNumber, int portNumber) {
		this.bladeNumber = bladeNumber;
		this.portNumber = portNumber;
	}
	
	/*
	 * Obtain notified by switch information update and inform the view to repaint.
	 *
	 * @param pe information update event from switch parser.
	 */
	public void dataChanged(ParseEvent pe) {
		// Views are notified only when at least one setter stored a new value since the last
		// notification; a parse pass that repeats the previous readings fires nothing.
		if (dataChanged) {
			// Cleared before the event is queued, so changes made by the next parse pass raise the
			// flag again and get their own notification.
			dataChanged = false;
			// Listeners are notified on the Swing event thread because views repaint in response,
			// while this method is called from the parser's thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(PortStatisticModel.this));			
				}
			});
				
		}
	}
	
	/**
	 * Returns the blade number.
	 *
	 * @return blade number
	 */
	public int getBladeNumber() {
		return bladeNumber;
	}

	/**
	 * Returns the port number.
	 *
	 * @return port number.
	 */
	public int getPortNumber() {
		return portNumber;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrBadEof(String errBadEof) {
		// Equal text is ignored so an unchanged reading does not mark the model dirty. The null
		// check covers a field earlier set to null; setting null then always counts as a change,
		// and setting null again counts again.
		if (this.errBadEof != null && this.errBadEof.equals(errBadEof)) 
			return;
			
		// Any string is stored unchecked, including null, "" or text that is not a number.
		this.errBadEof = errBadEof;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrBadEof() {
		return errBadEof;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrCrc(String errCrc) {
		// Same rule as every setter: an equal value is ignored, and only a different value marks
		// the model changed.
		if (this.errCrc != null && this.errCrc.equals(errCrc)) 
			return;
			
		this.errCrc = errCrc;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrCrc() {
		return errCrc;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrDiscC3(String errDiscC3) {
		if (this.errDiscC3 != null && this.errDiscC3.equals(errDiscC3)) 
			return;
			
		this.errDiscC3 = errDiscC3;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrDiscC3() {
		return errDiscC3;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrEncIn(String errEncIn) {
		if (this.errEncIn != null && this.errEncIn.equals(errEncIn)) 
			return;
			
		this.errEncIn = errEncIn;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrEncIn() {
		return errEncIn;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrEncOut(String errEncOut) {
		if (this.errEncOut != null && this.errEncOut.equals(errEncOut)) 
			return;
			
		this.errEncOut = errEncOut;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrEncOut() {
		return errEncOut;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrTooLong(String errTooLong) {
		if (this.errTooLong != null && this.errTooLong.equals(errTooLong)) 
			return;
			
		this.errTooLong = errTooLong;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrTooLong() {
		return errTooLong;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setErrTrunc(String errTrunc) {
		if (this.errTrunc != null && this.errTrunc.equals(errTrunc)) 
			return;
			
		this.errTrunc = errTrunc;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getErrTrunc() {
		return errTrunc;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setLipIns(String lipIns) {
		if (this.lipIns != null && this.lipIns.equals(lipIns)) 
			return;
			
		this.lipIns = lipIns;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getLipIns() {
		return lipIns;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setLipOuts(String lipOuts) {
		if (this.lipOuts != null && this.lipOuts.equals(lipOuts)) 
			return;
			
		this.lipOuts = lipOuts;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getLipOuts() {
		return lipOuts;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setLipRxs(String lipRxs) {
		if (this.lipRxs != null && this.lipRxs.equals(lipRxs)) 
			return;
			
		this.lipRxs = lipRxs;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getLipRxs() {
		return lipRxs;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatC2Frx(String statC2Frx) {
		if (this.statC2Frx != null && this.statC2Frx.equals(statC2Frx)) 
			return;
			
		this.statC2Frx = statC2Frx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatC2Frx() {
		return statC2Frx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatC3Frx(String statC3Frx) {
		if (this.statC3Frx != null && this.statC3Frx.equals(statC3Frx)) 
			return;
			
		this.statC3Frx = statC3Frx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatC3Frx() {
		return statC3Frx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatFrx(String statFrx) {
		if (this.statFrx != null && this.statFrx.equals(statFrx)) 
			return;
			
		this.statFrx = statFrx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatFrx() {
		return statFrx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatFtx(String statFtx) {
		if (this.statFtx != null && this.statFtx.equals(statFtx)) 
			return;
			
		this.statFtx = statFtx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatFtx() {
		return statFtx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatLcRx(String statLcRx) {
		if (this.statLcRx != null && this.statLcRx.equals(statLcRx)) 
			return;
			
		this.statLcRx = statLcRx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatLcRx() {
		return statLcRx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatMcRx(String statMcRx) {
		if (this.statMcRx != null && this.statMcRx.equals(statMcRx)) 
			return;
			
		this.statMcRx = statMcRx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatMcRx() {
		return statMcRx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatMcTo(String statMcTo) {
		if (this.statMcTo != null && this.statMcTo.equals(statMcTo)) 
			return;
			
		this.statMcTo = statMcTo;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatMcTo() {
		return statMcTo;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatMcTx(String statMcTx) {
		if (this.statMcTx != null && this.statMcTx.equals(statMcTx)) 
			return;
			
		this.statMcTx = statMcTx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatMcTx() {
		return statMcTx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatWrx(String statWrx) {
		if (this.statWrx != null && this.statWrx.equals(statWrx)) 
			return;
			
		this.statWrx = statWrx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatWrx() {
		return statWrx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setStatWtx(String statWtx) {
		if (this.statWtx != null && this.statWtx.equals(statWtx)) 
			return;
			
		this.statWtx = statWtx;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getStatWtx() {
		return statWtx;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setSwFbsy(String swFbsy) {
		if (this.swFbsy != null && this.swFbsy.equals(swFbsy)) 
			return;
			
		this.swFbsy = swFbsy;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getSwFbsy() {
		return swFbsy;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setSwFrjt(String swFrjt) {
		if (this.swFrjt != null && this.swFrjt.equals(swFrjt)) 
			return;
			
		this.swFrjt = swFrjt;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getSwFrjt() {
		return swFrjt;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setSwLinkFailure(String swLinkFailure) {
		if (this.swLinkFailure != null && this.swLinkFailure.equals(swLinkFailure)) 
			return;
			
		this.swLinkFailure = swLinkFailure;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getSwLinkFailure() {
		return swLinkFailure;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setSwLossOfSig(String swLossOfSig) {
		if (this.swLossOfSig != null && this.swLossOfSig.equals(swLossOfSig)) 
			return;
			
		this.swLossOfSig = swLossOfSig;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getSwLossOfSig() {
		return swLossOfSig;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setSwLossOfSync(String swLossOfSync) {
		if (this.swLossOfSync != null && this.swLossOfSync.equals(swLossOfSync)) 
			return;
			
		this.swLossOfSync = swLossOfSync;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getSwLossOfSync() {
		return swLossOfSync;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setTimRdyPri(String timRdyPri) {
		if (this.timRdyPri != null && this.timRdyPri.equals(timRdyPri)) 
			return;
			
		this.timRdyPri = timRdyPri;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getTimRdyPri() {
		return timRdyPri;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setTimTxcrdZ(String timTxcrdZ) {
		if (this.timTxcrdZ != null && this.timTxcrdZ.equals(timTxcrdZ)) 
			return;
			
		this.timTxcrdZ = timTxcrdZ;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getTimTxcrdZ() {
		return timTxcrdZ;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setPortSpeed(String portSpeed) {
		// Port speed and trunk state follow the same change rule as the counters, so a change in
		// either also triggers a view update.
		if (this.portSpeed != null && this.portSpeed.equals(portSpeed)) 
			return;
			
		this.portSpeed = portSpeed;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getPortSpeed() {
		return portSpeed;
	}
	
	/**
	 * Sets statistic information from switch readings. 
	 */
	public void setPortTrunk(String portTrunk) {
		if (this.portTrunk != null && this.portTrunk.equals(portTrunk)) 
			return;
			
		this.portTrunk = portTrunk;
		dataChanged = true;
	}
	
	/**
	 * Returns statistic information from switch readings. 
	 *
	 * @param none
	 * @exception none.
	 */
	public String getPortTrunk() {
		return portTrunk;
	}	
}
