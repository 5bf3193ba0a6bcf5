/*
 * Declares the accessor contract for one set of FCIP TCP connection statistics: a getter and
 * setter pair for each value, with no other behaviour. Values such as slot, VE port, circuit and
 * tunnel indexes, ports, flags and the Req/Rsp values are int, while the duration, MSS, window,
 * sequence, retransmit, keep-alive, byte and packet values are long. XFCIPTCPStatsFactory fills an
 * implementation through these setters. Each value except the tunnel index comes from a DTO
 * property named like its accessor without the get or set prefix. Extending DomainObjectI and
 * Cloneable brings in those types' contracts; no clone method is declared here.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

/**
 * <p>
 * Interface for the FCIP TCP statistics domain object
 * </p>
 *
 */

    public interface XFCIPTCPStats extends DomainObjectI, Cloneable {
        
        /** The slot number. */
        public abstract int getSlotNumber();

        /**
         * @param slotNumber
         *            the slotNumber to set
         */
        public abstract void setSlotNumber(int slotNumber);

        
        
        
        /**
         * The factory fills this from the VEPortNumber property, the same property that also
         * supplies the VE port argument to the XFCIPTCPStatsImpl constructor.
         */
        public abstract int getVEPortNumber();

        public abstract void setVEPortNumber(int VEPortNumber);

        /**
         * The circuit index is passed to the XFCIPTCPStatsImpl constructor and then set again from
         * the same CircuitIndex property.
         */
        public abstract int getCircuitIndex();

        public abstract void setCircuitIndex(int circuitIndex);

        /**
         * Unlike every other pair, the factory never calls this setter, so objects it builds keep
         * whatever tunnel index XFCIPTCPStatsImpl starts with.
         */
        public abstract int getTunnelIndex(); 
        
        public abstract void setTunnelIndex(int tunnelIndex);


        /**
         * Int-typed. The factory parses TCPConnNumber with Integer.parseInt, so a DTO value above
         * 2147483647 fails there instead of being stored.
         */
        public abstract int getTCPConnNumber();

        public abstract void setTCPConnNumber(int tcpConnNumber);

        public abstract int getTCPInstance();

        public abstract void setTCPInstance(int tcpInstance);

        /**
         * The factory reads the TCPPriority property twice, once for the constructor and once for
         * this setter.
         */
        public abstract int getTCPPriority();

        public abstract void setTCPPriority(int tcpPriority);

        public abstract int getTCPFlags();

        public abstract void setTCPFlags(int tcpFlags);

        public abstract int getFirstReq();

        public abstract void setFirstReq(int firstReq);

        public abstract int getFinalRsp();

        public abstract void setFinalRsp(int finalRsp);

        public abstract int getRecvRsp();

        public abstract void setRecvRsp(int recvRsp);

        public abstract int getTotalRsp();

        public abstract void setTotalRsp(int totalRsp);
        
        /**
         * Unlike the int values around it, the duration is a long parsed with Long.parseLong, so
         * it accepts values beyond the int range.
         */
        public abstract long getTCPDur();

        public abstract void setTCPDur(long tcpDur);
        
        /**
         * Ports are int. The factory does no range check, so any text Integer.parseInt accepts,
         * negative numbers included, reaches these setters.
         */
        public abstract int getTCPLocalPort(); 
        
        public abstract void setTCPLocalPort(int tcpLocalport); 
        
        public abstract int getTCPRemotePort();
        
        public abstract void setTCPRemotePort(int tcpRemoteport); 
        
        /**
         * The MSS and the four ARL values are long and come from properties named TCPMSS, ARLMin,
         * ARLMax, ARLCur and ARLSoft.
         */
        public abstract long getTCPMSS();
        
        public abstract void setTCPMSS(long tcpMSS); 
        
        public abstract long getARLMin();
        
        public abstract void setARLMin(long aRLMin); 
        
        public abstract long getARLMax();
        
        public abstract void setARLMax(long aRLMax); 
        
        public abstract long getARLCur();
        
        public abstract void setARLCur(long aRLCur); 
        
        public abstract long getARLSoft();
        
        public abstract void setARLSoft(long aRLSoft); 
        
        
        public abstract long getOutBytes();
        
        public abstract void setOutBytes(long outBytes);
        
        public abstract long getOutPackets();
        
        public abstract void setOutPackets(long outPackets);
        
        
        /**
         * Round-trip time and variance each have a second High accessor, filled from its own
         * property; no method here combines a value with its High partner.
         */
        public abstract long getSenderRoundTripTime();
        
        public abstract void setSenderRoundTripTime(long senderRoundTripTime);
        
        public abstract long getSenderRoundTripTimeHigh();
        
        public abstract void setSenderRoundTripTimeHigh(long senderRoundTripTimeHigh);
        
        public abstract long getSenderVariance();
        
        public abstract void setSenderVariance(long senderVariance);
        
        public abstract long getSenderVarianceHigh();
        
        public abstract void setSenderVarianceHigh(long senderVarianceHigh);

        
        
        public abstract long getSenderWindowSize();
        
        public abstract void setSenderWindowSize(long senderWindowSize);
        
        public abstract long getSenderWindowScaling();
        
        public abstract void setSenderWindowScaling(long senderWindowScaling);
        
        public abstract long getSenderSlowStartThreshold();
        
        public abstract void setSenderSlowStartThreshold(long senderSlowStartThreshold);
        
        public abstract long getSenderCongestionWindow();
        
        public abstract void setSenderCongestionWindow(long senderCongestionWindow);
        
        public abstract long getSenderOperationalMode();
        
        public abstract void setSenderOperationalMode(long senderOperationalMode);
        
        
        
        
        
        
        /**
         * The sender queue accessors use the spelling Packages and the receiver ones use Pkts. The
         * factory's DTO keys use the same spellings, so renaming an accessor means changing its
         * key too.
         */
        public abstract long getSenderQueuedPackagesSeqNxt();
        
        public abstract void setSenderQueuedPackagesSeqNxt(long senderQueuedPackagesSeqNxt);
        
        public abstract long getSenderQueuedPackagesSeqMin();
        
        public abstract void setSenderQueuedPackagesSeqMin(long senderQueuedPackagesSeqMin);
        
        public abstract long getSenderQueuedPackagesSeqMax();
        
        public abstract void setSenderQueuedPackagesSeqMax(long senderQueuedPackagesSeqMax);
        
        /**
         * Spelled InFight; the matching DTO key in the factory is SenderInFightPackets.
         */
        public abstract long getSenderInFightPackets();
        
        public abstract void setSenderInFightPackets(long senderInFightPackets);
        
        
        
        
        public abstract long getSenderUnAcknowledgedSeqNo();
        
        public abstract void setSenderUnAcknowledgedSeqNo(long senderUnAcknowledgedSeqNo);
        
        public abstract long getSenderRetransmitTimeout();
        
        public abstract void setSenderRetransmitTimeout(long senderRetransmitTimeout);
        
        
        
        
        
        
        
        public abstract long getSenderReTransmits();
        
        public abstract void setSenderReTransmits(long senderReTransmits);
        
        public abstract long getSenderMaxReTransmits();
        
        public abstract void setSenderMaxReTransmits(long senderMaxReTransmits);
        
        public abstract long getSenderFastRetransmits();
        
        public abstract void setSenderFastRetransmits(long senderFastRetransmits);
        
        public abstract long getSenderMaxFastRetransmits();
        
        public abstract void setSenderMaxFastRetransmits(long senderFastRetransmits);
        
        public abstract long getSenderSlowRetransmits();
        
        public abstract void setSenderSlowRetransmits(long senderSlowRetransmits);
        
        public abstract long getSenderDuplicateACKs();
        
        public abstract void setSenderDuplicateACKs(long senderDuplicateACKs);
        
        
        
        
        
        /**
         * Incoming totals, which the factory parses after the sender retransmit values and before
         * the receiver window values.
         */
        public abstract long getInBytes();
        
        public abstract void setInBytes(long inBytes);
        
        public abstract long getInPackets();
        
        public abstract void setInPackets(long inPackets);
        
        
        
        
        
        
        
        /**
         * Receiver window values, like every long field here, accept the full long range through
         * Long.parseLong in the factory.
         */
        public abstract long getRecvrAdvertisedWindow();
        
        public abstract void setRecvrAdvertisedWindow(long recvrAdvertisedWindow);
        
        public abstract long getRecvrAdvertisedWindowMax();
        
        public abstract void setRecvrAdvertisedWindowMax(long recvrAdvertisedWindowMax);
        
        
        
        
        
        
        public abstract long getRecvrNegotiatedWindowScale();
        
        public abstract void setRecvrNegotiatedWindowScale(long recvrNegotiatedWindowScale);
        
        public abstract long getRecvrQueuedPkts();
        
        public abstract void setRecvrQueuedPkts(long recvrQueuedPkts);
        
        public abstract long getRecvrQueuedPktsNxtSeqNo();
        
        public abstract void setRecvrQueuedPktsNxtSeqNo(long recvrQueuedPktsNxtSeqNo);
        
        public abstract long getRecvrQueuedPktsMinSeqNo();
        
        public abstract void setRecvrQueuedPktsMinSeqNo(long recvrQueuedPktsMinSeqNo);
        
        public abstract long getRecvrQueuedPktsMaxSeqNo();
        
        public abstract void setRecvrQueuedPktsMaxSeqNo(long recvrQueuedPktsMaxSeqNo);
        
        /**
         * The three out-of-order values (current, Total and Max) each come from a DTO key ending
         * in the same suffix.
         */
        public abstract long getRecvrQueuedOutofOrderPkts();
        
        public abstract void setRecvrQueuedOutofOrderPkts(long recvrQueuedOutofOrderPkts);
        
        public abstract long getRecvrQueuedOutofOrderPktsTotal();
        
        public abstract void setRecvrQueuedOutofOrderPktsTotal(long recvrQueuedOutofOrderPktsTotal);
        
        public abstract long getRecvrQueuedOutofOrderPktsMax();
        
        public abstract void setRecvrQueuedOutofOrderPktsMax(long recvrQueuedOutofOrderPktsMax);
        
        
        
        
        
        
        
        
        
        
        
        
        /**
         * The keep-alive values are the last three the factory parses, so they are set only when
         * every earlier property has parsed.
         */
        public abstract long getKeepAliveTimeout();
        
        public abstract void setKeepAliveTimeout(long keepAliveTimeout);
        
        public abstract long getKeepAliveIdleConnectionProbeIntv();
        
        public abstract void setKeepAliveIdleConnectionProbeIntv(long keepAliveIdleConnectionProbeIntv);
        
        public abstract long getKeepAliveSinceLastAct();
        
        public abstract void setKeepAliveSinceLastAct(long keepAliveSinceLastAct);
        
        
        
        
        
        
    }
