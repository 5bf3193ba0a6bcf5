/*
 * Declares the contract for one tunnel's TCP statistics entry, pairing whole-number traffic
 * counters held as long with TCP connection parameters held as double. Implementations are domain
 * objects and must also be cloneable. Identity is a slot, GigE port number and tunnel index, and a
 * String stats type labels the entry.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

public interface FCIPTCPStats extends DomainObjectI, Cloneable {

	/**
	 * Slot, port and tunnel index all have getters, but only the slot has a setter here, so port
	 * and index are fixed by whatever builds the implementation.
	 */
	public int getSlotNum();

	public int getGigEPortNum();

	public int getTunnelIndex();

	/**
	 * Inbound and outbound traffic each have a bytes and a packets counter, each with a 30s
	 * average and a lifetime average, giving twelve long values with matching setters.
	 */
	public long getInBytes();

	public void setInBytes(long inBytes);

	public long getInBytes30sAvg();

	public void setInBytes30sAvg(long inBytes30sAvg);

	public long getInBytesLifeAvg();

	public void setInBytesLifeAvg(long inBytesLifeAvg);

	public long getInPackets();

	public void setInPackets(long inPackets);

	public long getInPackets30sAvg();

	public void setInPackets30sAvg(long inPackets30sAvg);

	public long getInPacketsLifeAvg();

	public void setInPacketsLifeAvg(long inPacketsLifeAvg);

	public long getOutBytes();

	public void setOutBytes(long outBytes);

	public long getOutBytes30sAvg();

	public void setOutBytes30sAvg(long outBytes30sAvg);

	public long getOutBytesLifeAvg();

	public void setOutBytesLifeAvg(long outBytesLifeAvg);

	public long getOutPackets();

	public void setOutPackets(long outPackets);

	public long getOutPackets30sAvg();

	public void setOutPackets30sAvg(long outPackets30sAvg);

	public long getOutPacketsLifeAvg();

	public void setOutPacketsLifeAvg(long outPacketsLifeAvg);

	/**
	 * Loss figures are long values like the traffic counters, unlike the double-valued TCP
	 * parameters that follow.
	 */
	public long getPacketsLostRate();

	public void setPacketsLostRate(long packetsLostRate);

	public long getPacketsLost();

	public void setPacketsLost(long packetsLost);

	/**
	 * The interface places no restriction on the values this String may take.
	 */
	public String getStatsType();

	public void setStatsType(String statsType);

	/**
	 * Keep-alive, receiver and sender parameters are all typed double, including counts such as
	 * retransmits and queued packets, so callers store and compare them as floating-point.
	 */
	public void setKeepAliveIdleConnectionProbeIntv(
			double keepAliveIdleConnectionProbeIntv);

	public void setKeepAliveSinceLastAct(double keepAliveSinceLastAct);

	public void setKeepAliveTimeout(double keepAliveTimeout);

	public void setRecvrAdvertisedWindow(double recvrAdvertisedWindow);

	public void setRecvrAdvertisedWindowMax(double recvrAdvertisedWindowMax);

	public void setRecvrNegotiatedWindowScale(double recvrNegotiatedWindowScale);

	public void setRecvrQueuedOutofOrderPkts(double recvrQueuedOutofOrderPkts);

	public void setRecvrQueuedPkts(double recvrQueuedPkts);

	public void setRecvrQueuedPktsNxtSeqNo(double recvrQueuedPktsNxtSeqNo);

	public void setSenderCongestionWindow(double senderCongestionWindow);

	public void setSenderDuplicateACKs(double senderDuplicateACKs);

	public void setSenderFastRetransmits(double senderFastRetransmits);

	public void setSenderInFightPackets(double senderInFightPackets);

	public void setSenderMaxReTransmits(double senderMaxReTransmits);

	public void setSenderNegotiatedWindowScale(double senderNegotiatedWindowScale);

	public void setSenderOperationalMode(double senderOperationalMode);

	public void setSenderPeerAdvertisedWindow(double senderPeerAdvertisedWindow);

	public void setSenderQueuedPackages(double senderQueuedPackages);

	public void setSenderQueuedPackagesSeqMax(double senderQueuedPackagesSeqMax);

	public void setSenderQueuedPackagesSeqMin(double senderQueuedPackagesSeqMin);

	public void setSenderQueuedPackagesSeqNxt(double senderQueuedPackagesSeqNxt);

	public void setSenderReTransmits(double senderReTransmits);

	public void setSenderRetransmitTimeout(double senderRetransmitTimeout);

	public void setSenderSlowStartThreshold(double senderSlowStartThreshold);

	public void setSenderSmothedRoundTrip(double senderSmothedRoundTrip);

	public void setSenderUnAcknowledged(double senderUnAcknowledged);

	public void setSenderUnAcknowledgedSeqNo(double senderUnAcknowledgedSeqNo);

	public void setSenderVariance(double senderVariance);

	public void setSendMSS(double sendMSS);
	
	/**
	 * The only identity setter the interface offers.
	 */
	public void setSlotNumber(int slotNumber);

	/**
	 * A second getter for the GigE port number alongside getGigEPortNum; the interface does not
	 * tie the two together, so each implementation decides whether they agree.
	 */
	public int getGigePortNumber();


	/**
	 * These getters match the double setters above one for one, with the same names and types.
	 */
	public double getKeepAliveIdleConnectionProbeIntv();

	public double getKeepAliveSinceLastAct();

	public double getKeepAliveTimeout();

	public double getRecvrAdvertisedWindow();

	public double getRecvrAdvertisedWindowMax();

	public double getRecvrNegotiatedWindowScale();

	public double getRecvrQueuedOutofOrderPkts();

	public double getRecvrQueuedPkts();

	public double getRecvrQueuedPktsNxtSeqNo();

	public double getSenderCongestionWindow();

	public double getSenderDuplicateACKs();

	public double getSenderFastRetransmits();

	public double getSenderInFightPackets();

	public double getSenderMaxReTransmits();

	public double getSenderNegotiatedWindowScale();

	public double getSenderOperationalMode();

	public double getSenderPeerAdvertisedWindow();

	public double getSenderQueuedPackages();

	public double getSenderQueuedPackagesSeqMax();

	public double getSenderQueuedPackagesSeqMin();

	public double getSenderQueuedPackagesSeqNxt();

	public double getSenderReTransmits();

	public double getSenderRetransmitTimeout();

	public double getSenderSlowStartThreshold();

	public double getSenderSmothedRoundTrip();

	public double getSenderUnAcknowledged();

	public double getSenderUnAcknowledgedSeqNo();

	public double getSenderVariance();

	public double getSendMSS();
	
	/**
	 * Second slot getter alongside getSlotNum; both return int and the interface leaves their
	 * agreement to the implementation.
	 */
	public int getSlotNumber();
}
