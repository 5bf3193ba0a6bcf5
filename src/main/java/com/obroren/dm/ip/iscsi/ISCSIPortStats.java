/*
 * Holds one snapshot of per-port traffic counters as plain long values, covering iSCSI and FCP PDU
 * and octet totals, per-opcode iSCSI and FC message counts, error PDUs, task-management events,
 * non-FCP traffic and an active session count. Callers fill it through the setters. updateFrom
 * overwrites every counter of an existing snapshot from a newer one of the same type.
 * toChecksumString renders all counters into one string so two snapshots can be compared as text.
 * Any new counter must be added to both updateFrom and toChecksumString, or copies and comparisons
 * will silently skip it.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * This class is the Stats class for the Storage Application (iSCSI )
 */

public class ISCSIPortStats extends DomainObject {


	/**
	 * Each counter starts at 0, so a snapshot nobody has filled reports zero for every metric. No
	 * method here increments a counter; values only arrive through the setters, which store them
	 * as given, including negatives.
	 */
	private long iscsiInPdu = 0L;
	private long iscsiInOctet = 0L;	
	private long iscsiOutPdu = 0L;
	private long iscsiOutOctet = 0L;	
	private long fcpInPdu = 0L;
	private long fcpInOctet = 0L;					
	private long fcpOutPdu = 0L;
	private long fcpOutOctet = 0L;						
	private long iscsiCmd = 0L;
	private long iscsiR2t = 0L;
	private long iscsiDataIn = 0L;
	private long iscsiDataOut = 0L;
	private long iscsiRsp = 0L;
	private long fcpCmd = 0L;
	private long fcDataIn = 0L;
	private long fcDataOut = 0L;
	private long fcXferRdy = 0L;
	private long fcRsp = 0L;
	private long iscsiErrorPdu = 0L;
	private long fcErrorPdu = 0L;
	private long iscsiSnack = 0L;
	private long iscsiNopOut = 0L;
	private long iscsiText = 0L;
	private long iscsiLogout = 0L;
	private long iscsiTaskMgmt = 0L;
	private long iscsiTmRsp = 0L;
	private long iscsiAbortTask = 0L;
	private long iscsiAbortTaskSet = 0L;
	private long iscsiClearAca = 0L;
	private long iscsiClearTaskSet = 0L;
	private long iscsiLunRst = 0L;
	private long iscsiTgtRst = 0L;
	private long iscsiTaskReassign = 0L;
	private long nonFcpInPdu = 0L;
	private long nonFcpInOctet = 0L;
	private long nonFcpOutPdu = 0L;
	private long nonFcpOutOctet = 0L;
	/**
	 * Handled exactly like the traffic counters: set from outside, copied by updateFrom and
	 * included last in the checksum string.
	 */
	private long activeSession = 0L;
		
	/**
	 * Leaves every counter at its declared default of 0.
	 */
	public ISCSIPortStats()
	{
						 
	} 
	
	/**
	 * The accessors spell the prefix as ISCSI while the fields use iscsi; updateFrom and
	 * toChecksumString go through these accessors rather than the fields.
	 */
	public long getISCSIInPdu() {
		return this.iscsiInPdu;
	}
	
	public long getISCSIInOctet() {
		return this.iscsiInOctet;
	}
	
	public long getISCSIOutPdu() {
		return this.iscsiOutPdu;
	}
	
	public long getISCSIOutOctet() {
		return this.iscsiOutOctet;
	}
	
	public long getFcpInPdu() {
		return this.fcpInPdu;
	}
	
	public long getFcpInOctet() {
		return this.fcpInOctet;
	}
	
	public long getFcpOutPdu() {
		return this.fcpOutPdu;
	}
	
	public long getFcpOutOctet() {
		return this.fcpOutOctet;
	}
	
	public long getISCSICmd() {
		return this.iscsiCmd;
	}
	
	public long getISCSIR2t() {
		return this.iscsiR2t;
	}
	
	public long getISCSIDataIn() {
		return this.iscsiDataIn;
	}
	
	public long getISCSIDataOut() {
		return this.iscsiDataOut;
	}
	
	public long getISCSIRsp() {
		return this.iscsiRsp;
	}
	
	public long getFcpCmd() {
		return this.fcpCmd;
	}
	
	public long getFcDataIn() {
		return this.fcDataIn;
	}
	
	public long getFcDataOut() {
		return this.fcDataOut;
	}
	
	public long getFcXferRdy() {
		return this.fcXferRdy;
	}
	
	public long getFcRsp() {
		return this.fcRsp;
	}
	
	public long getISCSIErrorPdu() {
		return this.iscsiErrorPdu;
	}
	
	public long getFcErrorPdu() {
		return this.fcErrorPdu;
	}
	
	public long getISCSISnack() {
		return this.iscsiSnack;
	}
	
	public long getISCSINopOut() {
		return this.iscsiNopOut;
	}
	
	public long getISCSIText() {
		return this.iscsiText;
	}
	
	public long getISCSILogout() {
		return this.iscsiLogout;
	}
	
	public long getISCSITaskMgmt() {
		return this.iscsiTaskMgmt;
	}
	
	public long getISCSITmRsp() {
		return this.iscsiTmRsp;
	}
	
	public long getISCSIAbortTask() {
		return this.iscsiAbortTask;
	}
	
	public long getISCSIAbortTaskSet() {
		return this.iscsiAbortTaskSet;
	}
	
	public long getISCSIClearAca() {
		return this.iscsiClearAca;
	}
	
	public long getISCSIClearTaskSet() {
		return this.iscsiClearTaskSet;
	}
	
	public long getISCSILunRst() {
		return this.iscsiLunRst;
	}
	
	public long getISCSITgtRst() {
		return this.iscsiTgtRst;
	}
	
	public long getISCSITaskReassign() {
		return this.iscsiTaskReassign;
	}
	
	public long getNonFcpInPdu() {
		return this.nonFcpInPdu;
	}
	
	public long getNonFcpInOctet() {
		return this.nonFcpInOctet;
	}
	
	public long getNonFcpOutPdu() {
		return this.nonFcpOutPdu;
	}
	
	public long getNonFcpOutOctet() {
		return this.nonFcpOutOctet;
	}
	
	public long getActiveSession() {
		return this.activeSession;
	}
	
	/**
	 * Each setter replaces the stored value outright rather than adding to it, so feeding in a
	 * delta instead of a running total loses the earlier count.
	 */
	public void setISCSIInPdu(long iscsiInPdu) {
		this.iscsiInPdu = iscsiInPdu;
	}
	
	public void setISCSIInOctet(long iscsiInOctet) {
		this.iscsiInOctet = iscsiInOctet;
	}
	
	public void setISCSIOutPdu(long iscsiOutPdu) {
		this.iscsiOutPdu = iscsiOutPdu;
	}
	
	public void setISCSIOutOctet(long iscsiOutOctet) {
		this.iscsiOutOctet = iscsiOutOctet;
	}
	
	public void setFcpInPdu(long fcpInPdu) {
		this.fcpInPdu = fcpInPdu;
	}
	
	public void setFcpInOctet(long fcpInOctet) {
		this.fcpInOctet = fcpInOctet;
	}
	
	public void setFcpOutPdu(long fcpOutPdu) {
		this.fcpOutPdu = fcpOutPdu;
	}
	
	public void setFcpOutOctet(long fcpOutOctet) {
		this.fcpOutOctet = fcpOutOctet;
	}
	
	public void setISCSICmd(long iscsiCmd) {
		this.iscsiCmd = iscsiCmd;
	}
	
	public void setISCSIR2t(long iscsiR2t) {
		this.iscsiR2t = iscsiR2t;
	}
	
	public void setISCSIDataIn(long iscsiDataIn) {
		this.iscsiDataIn = iscsiDataIn;
	}
	
	public void setISCSIDataOut(long iscsiDataOut) {
		this.iscsiDataOut = iscsiDataOut;
	}
	
	public void setISCSIRsp(long iscsiRsp) {
		this.iscsiRsp = iscsiRsp;
	}
	
	public void setFcpCmd(long fcpCmd) {
		this.fcpCmd = fcpCmd;
	}
	
	public void setFcDataIn(long fcDataIn) {
		this.fcDataIn = fcDataIn;
	}
	
	public void setFcDataOut(long fcDataOut) {
		this.fcDataOut = fcDataOut;
	}
	
	public void setFcXferRdy(long fcXferRdy) {
		this.fcXferRdy = fcXferRdy;
	}
	
	public void setFcRsp(long fcRsp) {
		this.fcRsp = fcRsp;
	}
	
	public void setISCSIErrorPdu(long iscsiErrorPdu) {
		this.iscsiErrorPdu = iscsiErrorPdu;
	}
	
	public void setFcErrorPdu(long fcErrorPdu) {
		this.fcErrorPdu = fcErrorPdu;
	}
	
	public void setISCSISnack(long iscsiSnack) {
		this.iscsiSnack = iscsiSnack;
	}
	
	public void setISCSINopOut(long iscsiNopOut) {
		this.iscsiNopOut = iscsiNopOut;
	}
	
	public void setISCSIText(long iscsiText) {
		this.iscsiText = iscsiText;
	}
	
	public void setISCSILogout(long iscsiLogout) {
		this.iscsiLogout = iscsiLogout;
	}
	
	public void setISCSITaskMgmt(long iscsiTaskMgmt) {
		this.iscsiTaskMgmt = iscsiTaskMgmt;
	}
	
	public void setISCSITmRsp(long iscsiTmRsp) {
		this.iscsiTmRsp = iscsiTmRsp;
	}
	
	public void setISCSIAbortTask(long iscsiAbortTask) {
		this.iscsiAbortTask = iscsiAbortTask;
	}
	
	public void setISCSIAbortTaskSet(long iscsiAbortTaskSet) {
		this.iscsiAbortTaskSet = iscsiAbortTaskSet;
	}
	
	public void setISCSIClearAca(long iscsiClearAca) {
		this.iscsiClearAca = iscsiClearAca;
	}
	
	public void setISCSIClearTaskSet(long iscsiClearTaskSet) {
		this.iscsiClearTaskSet = iscsiClearTaskSet;
	}
	
	public void setISCSILunRst(long iscsiLunRst) {
		this.iscsiLunRst = iscsiLunRst;
	}
	
	public void setISCSITgtRst(long iscsiTgtRst) {
		this.iscsiTgtRst = iscsiTgtRst;
	}
	
	public void setISCSITaskReassign(long iscsiTaskReassign) {
		this.iscsiTaskReassign = iscsiTaskReassign;
	}
	
	public void setNonFcpInPdu(long nonFcpInPdu) {
		this.nonFcpInPdu = nonFcpInPdu;
	}
	
	public void setNonFcpInOctet(long nonFcpInOctet) {
		this.nonFcpInOctet = nonFcpInOctet;
	}
	
	public void setNonFcpOutPdu(long nonFcpOutPdu) {
		this.nonFcpOutPdu = nonFcpOutPdu;
	}
	
	public void setNonFcpOutOctet(long nonFcpOutOctet) {
		this.nonFcpOutOctet = nonFcpOutOctet;
	}
	
	public void setActiveSession(long activeSession) {
		this.activeSession = activeSession;
	}
		
	/**
	 * Replaces this snapshot's values in place, so existing holders of this object see the new
	 * counts without swapping references. The result does not depend on what this object held
	 * before.
	 */
	public void updateFrom(DomainObjectI dobj){
		
		// A DomainObjectI of any other class fails here with ClassCastException before any field
		// changes. A null argument passes the cast but throws NullPointerException on the first
		// getter call, also before any field changes.
		ISCSIPortStats ips = (ISCSIPortStats) dobj;
		
		// Copies all 38 counters, in a different order from the field declarations. The order does
		// not matter because each line writes a separate field.
		this.setActiveSession(ips.getActiveSession());
		this.setFcDataIn(ips.getFcDataIn());
		this.setFcDataOut(ips.getFcDataOut());	
		this.setFcErrorPdu(ips.getFcErrorPdu());
		this.setFcpCmd(ips.getFcpCmd());
		this.setFcpInOctet(ips.getFcpInOctet());
		this.setFcpInPdu(ips.getFcpInPdu());
		this.setFcpOutOctet(ips.getFcpOutOctet());
		this.setFcpOutPdu(ips.getFcpOutPdu());
		this.setFcRsp(ips.getFcRsp());
		this.setFcXferRdy(ips.getFcXferRdy());
		this.setISCSIAbortTask(ips.getISCSIAbortTask());
		this.setISCSIAbortTaskSet(ips.getISCSIAbortTaskSet());
		this.setISCSIClearAca(ips.getISCSIClearAca());					
		this.setISCSIClearTaskSet(ips.getISCSIClearTaskSet());		
		this.setISCSICmd(ips.getISCSICmd());						
		this.setISCSIDataIn(ips.getISCSIDataIn());		
		this.setISCSIDataOut(ips.getISCSIDataOut());		
		this.setISCSIErrorPdu(ips.getISCSIErrorPdu());				
		this.setISCSIInOctet(ips.getISCSIInOctet());
		this.setISCSIInPdu(ips.getISCSIInPdu());		
		this.setISCSILogout(ips.getISCSILogout());		
		this.setISCSILunRst(ips.getISCSILunRst());		
		this.setISCSINopOut(ips.getISCSINopOut());
		this.setISCSIOutOctet(ips.getISCSIOutOctet());
		this.setISCSIOutPdu(ips.getISCSIOutPdu());
		this.setISCSIR2t(ips.getISCSIR2t());		
		this.setISCSIRsp(ips.getISCSIRsp());		
		this.setISCSISnack(ips.getISCSISnack());		
		this.setISCSITaskMgmt(ips.getISCSITaskMgmt());		
		this.setISCSITaskReassign(ips.getISCSITaskReassign());
		this.setISCSIText(ips.getISCSIText());
		this.setISCSITgtRst(ips.getISCSITgtRst());
		this.setISCSITmRsp(ips.getISCSITmRsp());
		this.setNonFcpInOctet(ips.getNonFcpInOctet());
		this.setNonFcpInPdu(ips.getNonFcpInPdu());
		this.setNonFcpOutOctet(ips.getNonFcpOutOctet());
		this.setNonFcpOutPdu(ips.getNonFcpOutPdu());
						
	}


	/**
	 * Builds a fixed-order text form of all 38 counters, so two snapshots with equal counts give
	 * equal strings and any changed count changes the string.
	 */
	public String toChecksumString() {		
		// The prefix is followed directly by the first entry's leading comma, so the text begins
		// "ISCSIPortStats: , ISCSIInPdu".
		StringBuffer sb = new StringBuffer("ISCSIPortStats: ");		
		// Label and value are joined with no separator: an iscsiInPdu of 42 appends ",
		// ISCSIInPdu42".
		sb.append(", ISCSIInPdu").append(this.getISCSIInPdu());
		sb.append(", ISCSIInOctet").append(this.getISCSIInOctet());
		sb.append(", ISCSIOutPdu").append(this.getISCSIOutPdu());
		sb.append(", ISCSIOutOctet").append(this.getISCSIOutOctet());
		sb.append(", FcpInPdu").append(this.getFcpInPdu());
		sb.append(", FcpInOctet").append(this.getFcpInOctet());
		sb.append(", FcpOutPdu").append(this.getFcpOutPdu());
		sb.append(", FcpOutOctet").append(this.getFcpOutOctet());
		sb.append(", ISCSICmd").append(this.getISCSICmd());
		sb.append(", ISCSIR2t").append(this.getISCSIR2t());
		sb.append(", ISCSIDataIn").append(this.getISCSIDataIn());
		sb.append(", ISCSIDataOut").append(this.getISCSIDataOut());
		sb.append(", ISCSIRsp").append(this.getISCSIRsp());
		sb.append(", FcpCmd").append(this.getFcpCmd());
		sb.append(", FcDataIn").append(this.getFcDataIn());
		sb.append(", FcDataOut").append(this.getFcDataOut());
		sb.append(", FcXferRdy").append(this.getFcXferRdy());
		sb.append(", FcRsp").append(this.getFcRsp());
		sb.append(", ISCSIErrorPdu").append(this.getISCSIErrorPdu());
		sb.append(", FcErrorPdu").append(this.getFcErrorPdu());
		sb.append(", ISCSISnack").append(this.getISCSISnack());
		sb.append(", ISCSINopOut").append(this.getISCSINopOut());
		sb.append(", ISCSIText").append(this.getISCSIText());
		sb.append(", ISCSILogout").append(this.getISCSILogout());
		sb.append(", ISCSITaskMgmt").append(this.getISCSITaskMgmt());
		sb.append(", ISCSITmRsp").append(this.getISCSITmRsp());
		sb.append(", ISCSIAbortTask").append(this.getISCSIAbortTask());
		sb.append(", ISCSIAbortTaskSet").append(this.getISCSIAbortTaskSet());
		sb.append(", ISCSIClearAca").append(this.getISCSIClearAca());
		sb.append(", ISCSIClearTaskSet").append(this.getISCSIClearTaskSet());
		sb.append(", ISCSILunRst").append(this.getISCSILunRst());
		sb.append(", ISCSITgtRst").append(this.getISCSITgtRst());
		sb.append(", ISCSITaskReassign").append(this.getISCSITaskReassign());
		sb.append(", NonFcpInPdu").append(this.getNonFcpInPdu());
		sb.append(", NonFcpInOctet").append(this.getNonFcpInOctet());
		sb.append(", NonFcpOutPdu").append(this.getNonFcpOutPdu());
		sb.append(", NonFcpOutOctet").append(this.getNonFcpOutOctet());
		sb.append(", ActiveSession").append(this.getActiveSession());
		return sb.toString();
	}

	/**
	 * Returns the same empty string for every instance, so the key cannot tell one port's stats
	 * from another's.
	 */
	public Object getKey() {
		return "";
	}

    
}
