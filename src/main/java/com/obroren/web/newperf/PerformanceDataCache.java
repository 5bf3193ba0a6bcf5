/*
 * Turns cumulative FCIP counters into per-second rates by keeping the last sample of each TCP
 * connection and each tunnel and subtracting it from the next one. getDeltaTCPStats and
 * getDeltaTunnelStats store each new sample under a string key. From the second sample for a key
 * on, they return the results of calculateDelta or calculateTunnelDelta; the first sample yields
 * an all-zero array. The tunnel path also sums QoS byte counters through the DAO and passes the
 * current and previous totals to calculateTunnelDelta through instance fields. So interval,
 * currentThroughput and previousThroughput are shared state rewritten on every call.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.fcip.XFCIPQOSSTATSFactory;
import com.obroren.dm.ip.fcip.XFCIPQOSStats;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;
import com.obroren.dm.ip.fcip.dao.XFCIPQOSStatsDao;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the previous FCIP stats and computes per-interval deltas.
 */
public class PerformanceDataCache {
         
    //Get the Logger object
    private static Logger logger = WTLoggerFactory.getLogger(PerformanceDataCache.class);
    
    //contains the interval in which the value is collected
    private int  interval = 3;
    
    //counts the processed stats
    private static int counter = 1;
    
    //contains the previous TCP stats keyed by circuit, priority and connection
    public HashMap<String, XFCIPTCPStats> tcpMap = new HashMap<String, XFCIPTCPStats>();
    
    /**
     * Previous tunnel sample keyed by "slot:vePort", e.g. "2:16"; only its uncompressed byte count
     * is used in the next delta.
     */
    public HashMap<String, XFcipTunnelStats> tunnelMap = new HashMap<String, XFcipTunnelStats>();
    
    //contains the last QoS byte total keyed by tunnel
    private HashMap<String, Long> throughputMap = new HashMap<String, Long>();
    
    //instance variable
    private static PerformanceDataCache instance = null;
    
    /**
     * 1024*1024 = 1,048,576, the divisor toMegaBytes uses to turn bytes into megabytes.
     */
    private float bytetoMB = 1024*1024;
    
    //this variable holds the current value for throughput
    private long currentThroughput = 0;
    
    //this variable holds the previous value for throughput
        private long previousThroughput =0;
    
    
    /**
     * 
     * @param stats - current TCPStatus
     * @param interval - interval between two stats pulls
     * @return
     */
    public float[] getDeltaTCPStats(XFCIPTCPStats stats,int interval )
    {
        // calculateDelta divides by the field, not by this parameter, so the field must be updated
        // before that call.
        this.interval= interval;
        float[] arr = null;
        // Circuit 1, priority 2, connection 0 give the key "1:2:0"; samples with the same three
        // parts replace each other.
        String key = stats.getCircuitIndex()+":"+stats.getTCPPriority()+":"+stats.getTCPConnNumber();
        XFCIPTCPStats previousStats = null;
        arr = new float[11];
        // The first sample for a key has nothing to subtract, so the eleven zeros of the fresh
        // array are returned and the sample is only stored.
        if(tcpMap.containsKey(key)){
            previousStats = tcpMap.get(key);
            arr = calculateDelta(previousStats,stats);
            tcpMap.remove(key);
            tcpMap.put(key,stats);
        } else {
            tcpMap.put(key,stats);
        }
        counter++;
        return arr;
    }
    
    /**
     * 
     * @param stats
     * @param interval between two stats pulling is successful.
     * @return
     */
    public float[] getDeltaTunnelStats(XFcipTunnelStats stats, int interval) {
        this.interval = interval;
        String key = stats.getSlotNumber()+":"+stats.getVEPortNumber();
        XFcipTunnelStats previousStats = null;
        
        //Get Current throughput
        Long lastThroughput = throughputMap.get(key);
        // A tunnel seen for the first time counts as having a previous QoS total of 0.
        this.previousThroughput = (lastThroughput == null) ? 0 : lastThroughput.longValue();
        // The QoS total is fetched and recorded on every call, including the first, so the next
        // call has a previous total to compare with. calculateTunnelDelta reads both fields, so
        // they must be set before it runs.
        this.currentThroughput = getQOSStats(stats.getSlotNumber(), stats.getVEPortNumber());
        throughputMap.put(key, Long.valueOf(this.currentThroughput));
        float arr[] = null;
        arr = new float[3];
        
        // As with TCP, the first sample for a tunnel only gets stored, and three zeros are
        // returned.
        if (tunnelMap.containsKey(key)) {
            previousStats = tunnelMap.get(key);
            arr = calculateTunnelDelta(previousStats,stats);
            tunnelMap.remove(key);
            tunnelMap.put(key,stats);
        } 
        else {
            tunnelMap.put(key,stats);
        }
        counter++;
        return arr;
    }
    
    /**
     * This function returns the total number of bytes send traffic (in+out)
     * @param slotNumber
     * @param vePortNumber
     * @return
     */
    private long getQOSStats(int slotNumber, int vePortNumber){
        long totalBytes= 0; 
        Collection<XFCIPQOSStats> colQosStats = new ArrayList<XFCIPQOSStats>();
        XFCIPQOSStatsDao qosStatsDao =  XFCIPQOSSTATSFactory.getInstance().getXFCIPQOSStatsDao();
        try{
            // Sums in and out bytes over every QoS record for the tunnel; records of 100/50 and
            // 200/25 give 375. If this call throws DaoException, the error is logged and 0 is
            // returned, and that 0 is then stored as the tunnel's previous total.
            colQosStats = qosStatsDao.getQOSStats(slotNumber, vePortNumber);
            Iterator<XFCIPQOSStats> iter  = colQosStats.iterator();
            while(iter.hasNext()){
                XFCIPQOSStats qosStats = iter.next();
                totalBytes += qosStats.getInBytes() + qosStats.getOutBytes();
            }
        } catch (DaoException e) {
            logger.error("Error Occurred:", e);
        }
        return totalBytes;
    }
    
    /**
     * Each metric subtracts the previous cumulative value from the current one and divides by the
     * interval. When the current value is lower than the previous one, the counter is treated as
     * restarted and the current value alone is used. Eight of the eleven slots are filled, at
     * indexes taken from GraphConstants, so those ids must be below 11 and the rest stay 0.
     */
    private float[] calculateDelta(XFCIPTCPStats previousStats, XFCIPTCPStats currentStats){
        float[] arr = new float[11];
        
        // 1. calculate  Latency/Round trip time.
        float roundTripTime = 0;
        if(currentStats.getSenderRoundTripTime() < previousStats.getSenderRoundTripTime() ){
            roundTripTime = (currentStats.getSenderRoundTripTime()) / (this.interval * 1000);
        } else {
            roundTripTime = (currentStats.getSenderRoundTripTime() - previousStats.getSenderRoundTripTime()) / (this.interval * 1000);
        }
        arr[GraphConstants.getLatencyRoundTripId().intValue()] = roundTripTime;
        
        // 2. calculate Latency/Round-trip time variance. 
        float variance = 0;
        if(currentStats.getSenderVariance() < previousStats.getSenderVariance() ){
            variance = (currentStats.getSenderVariance()) / (this.interval * 1000);
        } else {
            variance = (currentStats.getSenderVariance() - previousStats.getSenderVariance()) / (this.interval * 1000);
        }
        arr[GraphConstants.getLatencyRoundTripVarianceId().intValue()] = variance;
        
        //3. calculate Duplicated/Dropped ACKs:
        float duplicateAcks  = 0;
        if(currentStats.getSenderDuplicateACKs() < previousStats.getSenderDuplicateACKs() ){
            duplicateAcks = (currentStats.getSenderDuplicateACKs()) / (this.interval * 1000);
        } else {
            duplicateAcks = (currentStats.getSenderDuplicateACKs() - previousStats.getSenderDuplicateACKs()) / (this.interval);
        }
        arr[GraphConstants.getTCPDuplicatedAckId().intValue()] = duplicateAcks;
        
        //4. calculate TCP Slow Starts. 
        float senderSlowRetransmits = 0;
        if(currentStats.getSenderSlowRetransmits() < previousStats.getSenderSlowRetransmits() ){
            senderSlowRetransmits = (currentStats.getSenderSlowRetransmits()) / (this.interval * 1000);
        } else {
            senderSlowRetransmits = (currentStats.getSenderSlowRetransmits() - previousStats.getSenderSlowRetransmits()) / (this.interval);
        }
        arr[GraphConstants.getTCPSlowStartsId().intValue()] = senderSlowRetransmits;
        
        //5. calculate  Out-of-Order Segments 
        float senderOutOfOrder  = 0;
        if(currentStats.getRecvrQueuedOutofOrderPkts() < previousStats.getRecvrQueuedOutofOrderPkts() ){
            senderOutOfOrder = (currentStats.getRecvrQueuedOutofOrderPkts()) / (this.interval * 1000);
        } else {
            senderOutOfOrder = (currentStats.getRecvrQueuedOutofOrderPkts() - previousStats.getRecvrQueuedOutofOrderPkts()) / (this.interval);
        }
        arr[GraphConstants.getTCPOOSId().intValue()] = senderOutOfOrder;
        
        //6. calculate TCP Fast Retransmissions. 
        float senderFastRetransmits = 0;
        if(currentStats.getSenderFastRetransmits()< previousStats.getSenderFastRetransmits() ){
            senderFastRetransmits = (currentStats.getSenderFastRetransmits()) / (this.interval * 1000);
        } else {
            senderFastRetransmits = (currentStats.getSenderFastRetransmits() - previousStats.getSenderFastRetransmits()) / (this.interval);
        }
        arr[GraphConstants.getTCPFastRetransmitsId().intValue()] = senderFastRetransmits;
        
        //7. calculate tx
        float tx=0 ;
        if(currentStats.getOutBytes() < previousStats.getOutBytes()){
            tx = toMegaBytes(currentStats.getOutBytes() / interval);
        } else {
            // Previous 10,485,760 and current 41,943,040 bytes over an interval of 3 give
            // 31,457,280 / 3 = 10,485,760 bytes, which is 10.0 MB/s.
            tx = toMegaBytes((currentStats.getOutBytes() - previousStats.getOutBytes()) / interval);
        }
        arr[GraphConstants.getTCPTxId().intValue()] = tx;
        
        //8. calculate rx
        float rx=0 ;
        if(currentStats.getInBytes() < previousStats.getInBytes()){
            rx = toMegaBytes(currentStats.getInBytes() / interval);
        } else {
            // The same rule is applied to the in-byte counter.
            rx = toMegaBytes((currentStats.getInBytes() - previousStats.getInBytes()) / interval);
        }
        arr[GraphConstants.getTCPRxId().intValue()] = rx;
        
        return arr;
    }

    /**
     * calculates the difference for tunnel stats. 
     * @param previousStats
     * @param currentStats
     * @return
     */
    private float[] calculateTunnelDelta(XFcipTunnelStats previousStats, XFcipTunnelStats currentStats) {
        float[] arr = new float[3];
        float throughPut =0;
        float rawBytes =0 ;
        float fcompressionRatio =0 ;
        float effThroughput = 0;
        
        // 1. calculate Throughput.
        if(this.currentThroughput < this.previousThroughput){
            throughPut = toMegaBytes((float) this.currentThroughput / interval);
        } else {
            throughPut = toMegaBytes((float) (this.currentThroughput - this.previousThroughput) / interval);
        }
        arr[GraphConstants.getThroughPutId().intValue()] = throughPut;
        
        //2. calculate compression Ratio.
        fcompressionRatio = 0;
        // The ratio uses the current cumulative uncompressed and compressed counts, not interval
        // deltas, so 3000/1000 gives 3.0. With no compressed bytes the ratio is set to 1, which
        // avoids dividing by zero.
        if(currentStats.getCompressedBytes() !=  0){
            fcompressionRatio = (float) currentStats.getUncompressedBytes() / currentStats.getCompressedBytes();            
        } else {
            fcompressionRatio = 1;
        }
        arr[GraphConstants.getCompressionRatioId().intValue()] = fcompressionRatio;
        
        
        //3. calculate effective throughput.
        effThroughput = 0;
        // Effective throughput is the uncompressed-byte delta per second, so it is the only value
        // here that needs previousStats.
        if((float) currentStats.getUncompressedBytes() < previousStats.getUncompressedBytes()){
            effThroughput = toMegaBytes((float) currentStats.getUncompressedBytes() / interval);
        } else {
            effThroughput = toMegaBytes(((float) currentStats.getUncompressedBytes() - previousStats.getUncompressedBytes()) / interval);
        }
        arr[GraphConstants.getEffectiveThroughPutId().intValue()] = effThroughput;
        return arr;
    }
    
    private long calcualteThroughPut(long qosStatsTotalBytes1, long qosStatsTotalBytes2) {
        // average of the two samples per second of the interval
        return (qosStatsTotalBytes1 + qosStatsTotalBytes2) / (2 * this.interval);
    }

    /**
     * since the tcp bytes are displayed in MegaBytes.
     * @param bytes
     * @return
     */
    private float toMegaBytes(float bytes){
        // For example, 2,097,152 bytes gives 2.0.
        return bytes / bytetoMB;
    }
}
