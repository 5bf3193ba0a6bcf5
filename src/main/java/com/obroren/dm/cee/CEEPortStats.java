/*
 * Holds one port's traffic counters and rates as long values, together with an int ifIndex, each
 * reached through a plain getter and setter with no checks. updateFrom overwrites these values
 * from another instance of this class and then notifies listeners. toChecksumString renders the
 * values as labelled text in a fixed order. The container class gathers instances into a map and
 * hands them back as a list.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class CEEPortStats extends DomainObject implements Comparable{
    /**
     * Used only by updateFrom, to log a failure during the copy.
     */
    private static Logger logger = WTLoggerFactory.getLogger(CEEPortStats.class);
    
    /**
     * Stored as an int, unlike the interface class, which keeps its ifIndex as a String;
     * updateFrom copies it along with the counters.
     */
    private int ifIndex;
    /**
     * Each counter is a long that stays zero until set, so an object fresh from the constructor
     * reports zero for every value.
     */
    private long byte64;
    private long over127;
    private long over255;
    private long over511;
    private long over1023;
    private long macTxErr;
    private long mcastPktRx;
    private long bcastPktRx;
    private long mcastPktTx;
    private long bcastPktTx;
    private long underSizePkts;
    private long fragmentPkts;
    private long overSizePkts;
    private long jabberPkts;
    private long macRcvErr;
    private long badCRC;
    /**
     * Although the name reads like an action, reset is stored and copied like any other counter;
     * no method here clears the other fields.
     */
    private long reset;
    private long totalPktsRcv;
    private long totalPktsSent;
    private long totalOctetsRcv;
    private long totalOctetsSent;
    private long over65;
    private long over1518;
    private long errPktsSent;
    private long errPktsRcv;
    private long disPktsSent;
    private long disPktsRcv;
    /**
     * The four rate fields sit beside the cumulative counters and are copied and rendered the same
     * way; nothing here derives them from the totals.
     */
    private long bitRateSent;
    private long bitRateRcv;
    private long pktRateSent;
    private long pktRateRcv;
    /**
     * The overflow counters are the last fields declared and also come last in the checksum text.
     */
    private long portInOverFlow;
    private long portOutOverFlow;
    private long portInOverFlowDiscards;
    
    public int getIfIndex() {
        return ifIndex;
    }
    
    /**
     * Setters accept any value, including negative ones, and store it unchanged; none of them
     * notifies listeners, which happens only in updateFrom.
     */
    public void setIfIndex(int ifIndex) {
        this.ifIndex = ifIndex;
    }
    
    public long getByte64() {
        return byte64;
    }
    
    public void setByte64(long byte64) {
        this.byte64 = byte64;
    }
    
    public long getOver127() {
        return over127;
    }
    
    public void setOver127(long over127) {
        this.over127 = over127;
    }
    
    public long getOver255() {
        return over255;
    }
    
    public void setOver255(long over255) {
        this.over255 = over255;
    }
    
    public long getOver511() {
        return over511;
    }
    
    public void setOver511(long over511) {
        this.over511 = over511;
    }
    
    public long getOver1023() {
        return over1023;
    }
    
    public void setOver1023(long over1023) {
        this.over1023 = over1023;
    }
    
    public long getMacTxErr() {
        return macTxErr;
    }
    
    public void setMacTxErr(long macTxErr) {
        this.macTxErr = macTxErr;
    }
    
    public long getMcastPktRx() {
        return mcastPktRx;
    }
    
    public void setMcastPktRx(long mcastPktRx) {
        this.mcastPktRx = mcastPktRx;
    }
    
    public long getBcastPktRx() {
        return bcastPktRx;
    }
    
    public void setBcastPktRx(long bcastPktRx) {
        this.bcastPktRx = bcastPktRx;
    }
    
    public long getMcastPktTx() {
        return mcastPktTx;
    }
    
    public void setMcastPktTx(long mcastPktTx) {
        this.mcastPktTx = mcastPktTx;
    }
    
    public long getBcastPktTx() {
        return bcastPktTx;
    }
    
    public void setBcastPktTx(long bcastPktTx) {
        this.bcastPktTx = bcastPktTx;
    }
    
    public long getUnderSizePkts() {
        return underSizePkts;
    }
    
    public void setUnderSizePkts(long underSizePkts) {
        this.underSizePkts = underSizePkts;
    }
    
    public long getFragmentPkts() {
        return fragmentPkts;
    }
    
    public void setFragmentPkts(long fragmentPkts) {
        this.fragmentPkts = fragmentPkts;
    }
    
    public long getOverSizePkts() {
        return overSizePkts;
    }
    
    public void setOverSizePkts(long overSizePkts) {
        this.overSizePkts = overSizePkts;
    }
    
    public long getJabberPkts() {
        return jabberPkts;
    }
    
    public void setJabberPkts(long jabberPkts) {
        this.jabberPkts = jabberPkts;
    }
    
    public long getMacRcvErr() {
        return macRcvErr;
    }
    
    public void setMacRcvErr(long macRcvErr) {
        this.macRcvErr = macRcvErr;
    }
    
    public long getBadCRC() {
        return badCRC;
    }
    
    public void setBadCRC(long badCRC) {
        this.badCRC = badCRC;
    }
    
    public long getReset() {
        return reset;
    }
    
    public void setReset(long reset) {
        this.reset = reset;
    }
    
    public long getTotalPktsRcv() {
        return totalPktsRcv;
    }
    
    public void setTotalPktsRcv(long totalPktsRcv) {
        this.totalPktsRcv = totalPktsRcv;
    }
    
    public long getTotalPktsSent() {
        return totalPktsSent;
    }
    
    public void setTotalPktsSent(long totalPktsSent) {
        this.totalPktsSent = totalPktsSent;
    }
    
    public long getTotalOctetsRcv() {
        return totalOctetsRcv;
    }
    
    public void setTotalOctetsRcv(long totalOctetsRcv) {
        this.totalOctetsRcv = totalOctetsRcv;
    }
    
    public long getTotalOctetsSent() {
        return totalOctetsSent;
    }
    
    public void setTotalOctetsSent(long totalOctetsSent) {
        this.totalOctetsSent = totalOctetsSent;
    }
    
    public long getOver65() {
        return over65;
    }
    
    public void setOver65(long over65) {
        this.over65 = over65;
    }
    
    public long getOver1518() {
        return over1518;
    }
    
    public void setOver1518(long over1518) {
        this.over1518 = over1518;
    }
    
    /**
     * The accessor pairs from here on follow a different order than the fields, which affects
     * nothing because each pair reads or writes only its own field.
     */
    public long getPortInOverFlowDiscards() {
        return portInOverFlowDiscards;
    }
    
    public void setPortInOverFlowDiscards(long portInOverFlowDiscards) {
        this.portInOverFlowDiscards = portInOverFlowDiscards;
    }
    
    public long getPortInOverFlow() {
        return portInOverFlow;
    }
    
    public void setPortInOverFlow(long portInOverFlow) {
        this.portInOverFlow = portInOverFlow;
    }
    
    public long getPortOutOverFlow() {
        return portOutOverFlow;
    }
    
    public void setPortOutOverFlow(long portOutOverFlow) {
        this.portOutOverFlow = portOutOverFlow;
    }
    
    public long getErrPktsSent() {
        return errPktsSent;
    }
    
    public void setErrPktsSent(long errPktsSent) {
        this.errPktsSent = errPktsSent;
    }
    
    public long getErrPktsRcv() {
        return errPktsRcv;
    }
    
    public void setErrPktsRcv(long errPktsRcv) {
        this.errPktsRcv = errPktsRcv;
    }
    
    public long getDisPktsSent() {
        return disPktsSent;
    }
    
    public void setDisPktsSent(long disPktsSent) {
        this.disPktsSent = disPktsSent;
    }
    
    public long getDisPktsRcv() {
        return disPktsRcv;
    }
    
    public void setDisPktsRcv(long disPktsRcv) {
        this.disPktsRcv = disPktsRcv;
    }
    
    public long getBitRateSent() {
        return bitRateSent;
    }
    
    public void setBitRateSent(long bitRateSent) {
        this.bitRateSent = bitRateSent;
    }
    
    public long getBitRateRcv() {
        return bitRateRcv;
    }
    
    public void setBitRateRcv(long bitRateRcv) {
        this.bitRateRcv = bitRateRcv;
    }
    
    public long getPktRateSent() {
        return pktRateSent;
    }
    
    public void setPktRateSent(long pktRateSent) {
        this.pktRateSent = pktRateSent;
    }
    
    public long getPktRateRcv() {
        return pktRateRcv;
    }
    
    public void setPktRateRcv(long pktRateRcv) {
        this.pktRateRcv = pktRateRcv;
    }
    
    @Override
    public Object getKey() {
        return null;
    }
    
    @Override
    public String toChecksumString() {
        // A StringBuffer gathers the labelled values. Separators switch between "," and ", ", so
        // anything that compares or parses this text must keep the exact spacing.
        StringBuffer b = new StringBuffer();
        // Starts with the class label and ifIndex, then adds counters in a fixed order; ifIndex 3,
        // for example, begins the text with "CEEPortStats: ifIndex=3,over127=". Two objects
        // holding identical values give identical text.
        b.append("CEEPortStats: ").append("ifIndex=").append(this.ifIndex)
                .append(",").append("over127=").append(this.over127).append(",")
                .append("over255=").append(this.over255).append(", ")
                .append("over511=").append(this.over511).append(",")
                .append("over1023=").append(this.over1023).append(", ")
                .append("macTxErr=").append(this.macTxErr).append(",")
                .append("mcastPktRx=").append(this.mcastPktRx).append(", ")
                .append("bcastPktRx=").append(this.bcastPktRx).append(", ")
                .append("mcastPktTx=").append(this.mcastPktTx).append(",")
                .append("bcastPktTx=").append(this.bcastPktTx).append(",")
                .append("underSizePkts=").append(this.underSizePkts).append(", ")
                .append("fragmentPkts=").append(this.fragmentPkts).append(",")
                .append("overSizePkts=").append(this.overSizePkts).append(",")
                .append("jabberPkts=").append(this.jabberPkts).append(",")
                .append("macRcvErr=").append(this.macRcvErr).append(", ")
                .append("badCRC=").append(this.badCRC).append(",")
                .append("reset=").append(this.reset).append(",")
                .append("totalPktsRcv=").append(this.totalPktsRcv).append(",")
                .append("totalPktsSent=").append(this.totalPktsSent).append(",")
                .append("totalOctetsRcv=").append(this.totalOctetsRcv).append(",")
                .append("totalOctetsSent=").append(this.totalOctetsSent).append(",")
                .append("over65=").append(this.over65).append(",")
                .append("over1518=").append(this.over1518).append(",")
                .append("errPktsSent=").append(this.errPktsSent).append(",")
                .append("errPktsRcv=").append(this.errPktsRcv).append(",")
                .append("disPktsSent=").append(this.disPktsSent).append(",")
                .append("disPktsRcv=").append(this.disPktsRcv).append(",")
                .append("bitRateSent=").append(this.bitRateSent).append(",")
                .append("bitRateRcv=").append(this.bitRateRcv).append(",")
                .append("pktRateSent=").append(this.pktRateSent).append(",")
                .append("pktRateRcv=").append(this.pktRateRcv).append(",")
                .append("portInOverFlow=").append(this.portInOverFlow).append(",")
                .append("portOutOverFlow=").append(this.portOutOverFlow).append(",")
                .append("portInOverFlowDiscards=").append(this.portInOverFlowDiscards);
        return b.toString();
    }
    
    @Override
    public void updateFrom(DomainObjectI other) {
        
        // The cast happens before the try block, so a different type throws ClassCastException to
        // the caller and no change event fires. A null argument passes the cast and then fails on
        // the first field read inside the try, before any field changes.
        CEEPortStats another = (CEEPortStats) other;
        
        // Each assignment writes one field from the matching field of the argument, and none reads
        // a value written earlier in the block.
        try {
            this.ifIndex = another.ifIndex;
            this.byte64 = another.byte64;
            this.over127 = another.over127;
            this.over255 = another.over255;
            this.over511 = another.over511;
            this.over1023 = another.over1023;
            this.macTxErr = another.macTxErr;
            this.mcastPktRx = another.mcastPktRx;
            this.bcastPktRx = another.bcastPktRx;
            this.mcastPktTx = another.mcastPktTx;
            this.bcastPktTx = another.bcastPktTx;
            this.underSizePkts = another.underSizePkts;
            this.fragmentPkts = another.fragmentPkts;
            this.overSizePkts = another.overSizePkts;
            this.jabberPkts = another.jabberPkts;
            this.macRcvErr = another.macRcvErr;
            this.badCRC = another.badCRC;
            this.reset = another.reset;
            this.totalPktsRcv = another.totalPktsRcv;
            this.totalPktsSent = another.totalPktsSent;
            this.totalOctetsRcv = another.totalOctetsRcv;
            this.totalOctetsSent = another.totalOctetsSent;
            this.over65 = another.over65;
            this.over1518 = another.over1518;
            this.errPktsSent = another.errPktsSent;
            this.errPktsRcv = another.errPktsRcv;
            // bitRateSent is copied ahead of the discard counters, out of declaration order, which
            // changes nothing because no copy depends on another.
            this.bitRateSent = another.bitRateSent;
            this.disPktsRcv = another.disPktsRcv;
            this.disPktsSent = another.disPktsSent;
            this.bitRateRcv = another.bitRateRcv;
            this.pktRateSent = another.pktRateSent;
            this.pktRateRcv = another.pktRateRcv;
            this.portInOverFlow = another.portInOverFlow;
            this.portOutOverFlow = another.portOutOverFlow;
            this.portInOverFlowDiscards = another.portInOverFlowDiscards;            
            
        } catch (Exception exp) {
            // Exceptions from the copy are logged and swallowed instead of being passed to the
            // caller.
            logger.error("Error Occurred:", exp);
        } finally {
            // Placed in finally, so the change event fires after a successful copy and also after
            // a logged failure.
            fireModelChange(new ModelChangeEvent(this,
                    ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
