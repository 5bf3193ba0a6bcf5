/*
 * Holds one snapshot of TCP statistics for an FCIP tunnel, identified by slot, GigE port number
 * and tunnel index. Packet and byte figures are kept as longs, and the TCP sender, receiver and
 * keep-alive figures as doubles. A refresh passes a newer FCIPTCPStats to updateFrom, which copies
 * the stats type and every counter across and then fires one changed event, so listeners see the
 * whole new set at once. toChecksumString flattens the identity and every counter into one
 * name=value string, and toString returns the same string. getKey builds its result from the bound
 * GigEPort and the tunnel index, so setGigEPort belongs before any getKey call.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchUtil;

import java.util.Date;

/**
 * This class defines the TCP Statistics on a Tunnel
 */
public class FCIPTCPStatsImpl extends DomainObject implements FCIPTCPStats {
	/**
	 * Slot, port number and tunnel index identify the tunnel; updateFrom never touches them, so a
	 * refresh keeps the identity given to the constructor or the setters.
	 */
	private int slotNumber;
	private int gigePortNumber;
	/**
	 * Port object bound after construction; it stays null until setGigEPort is called, getKey
	 * passes it on, and it is left out of the checksum string.
	 */
	private GigEPort gigEPort;
	private int tunnelIndex;
	/**
	 * Free-form kind of statistics; updateFrom copies it and it is part of the checksum, so a
	 * change of type alone changes the checksum string.
	 */
	private String statsType;
	/**
	 * Traffic and loss figures held as longs; updateFrom, clone and toChecksumString each handle
	 * all fourteen of them.
	 */
	private long outPackets;
	private long outPackets30sAvg;
	private long outPacketsLifeAvg;
	private long outBytes;
	private long outBytes30sAvg;
	private long outBytesLifeAvg;
	private long inPackets;
	private long inPackets30sAvg;
	private long inPacketsLifeAvg;
	private long inBytes;
	private long inBytes30sAvg;
	private long inBytesLifeAvg;
	private long packetsLost;
	private long packetsLostRate;
	/**
	 * Sender, receiver and keep-alive figures stored as doubles even where they are counts or
	 * sequence numbers. A new field here must also be added to updateFrom, clone and
	 * toChecksumString, or refreshes, copies and checksums will not carry it.
	 */
	private double sendMSS;
	private double senderSmothedRoundTrip;
	private double senderVariance;
	private double senderPeerAdvertisedWindow;
	private double senderNegotiatedWindowScale;
	private double senderCongestionWindow;
	private double senderSlowStartThreshold;
	private double senderOperationalMode;
	private double senderQueuedPackages;
	private double senderQueuedPackagesSeqMin;
	private double senderQueuedPackagesSeqMax;
	private double senderQueuedPackagesSeqNxt;
	private double senderInFightPackets;
	private double senderUnAcknowledged;
	private double senderUnAcknowledgedSeqNo;
	private double senderRetransmitTimeout;
	private double senderDuplicateACKs;
	private double senderReTransmits;
	private double senderMaxReTransmits;
	private double senderFastRetransmits;
	private double recvrAdvertisedWindow;
	private double recvrAdvertisedWindowMax;
	private double recvrNegotiatedWindowScale;
	private double recvrQueuedPkts;
	private double recvrQueuedPktsNxtSeqNo;
	private double recvrQueuedOutofOrderPkts;
	private double keepAliveSinceLastAct;
	private double keepAliveIdleConnectionProbeIntv;
	private double keepAliveTimeout;

	/**
	 * Set only through its setter; updateFrom does not copy it and the checksum string omits it,
	 * so it changes only when a caller sets it.
	 */
	private Date lastUpdatedTime;


	/**
	 * Public Constructor
	 * 
	 * @param pSlotNumber
	 *            The slot number the port is located in
	 * @param pGigeportNumber
	 *            The gigeport the Tunnel uses
	 * @param pIndex
	 *            The Tunnel Index Number
	 * @param pStatsType
	 *            The type of the statistics
	 */
	public FCIPTCPStatsImpl(final int pSlotNumber, final int pGigeportNumber, final int pIndex, final String pStatsType) {
		super();

		// Only identity and type are set here; every counter starts at zero, and the port and
		// update time start at null until their setters run.
		slotNumber = pSlotNumber;
		gigePortNumber = pGigeportNumber;
		tunnelIndex = pIndex;
		statsType = pStatsType;

	}


	/**
	 * getSlotNum and getSlotNumber return the same field, and setSlotNum and setSlotNumber both
	 * write it, so either pair may be used.
	 */
	@Override
	public int getSlotNum() {
		return this.slotNumber;
	}


	public void setSlotNum(final int slotNum) {
		this.slotNumber = slotNum;
	}


	/**
	 * getGigEPortNum and getGigePortNumber read the same field, and setGigEPortNum and
	 * setGigePortNumber both write it.
	 */
	@Override
	public int getGigEPortNum() {
		return this.gigePortNumber;
	}


	public void setGigEPortNum(final int gigEPortNum) {
		this.gigePortNumber = gigEPortNum;
	}


	@Override
	public int getTunnelIndex() {
		return this.tunnelIndex;
	}


	/**
	 * The tunnel index is one of the two inputs to getKey, so changing it changes the key this
	 * object reports.
	 */
	public void setTunnelIndex(final int pTunnelIndex) {
		this.tunnelIndex = pTunnelIndex;
	}


	public GigEPort getGigEPort() {
		return this.gigEPort;
	}


	/**
	 * Changing the bound port changes the argument getKey passes on, and with it the key this
	 * object reports.
	 */
	public void setGigEPort(final GigEPort port) {
		this.gigEPort = port;
	}


	/**
	 * Returns null until setLastUpdatedTime is called, as nothing else in this class assigns the
	 * field.
	 */
	public Date getLastUpdatedTime() {
		return this.lastUpdatedTime;
	}


	/**
	 * Stores the reference it is given, so later changes to that Date object show through
	 * getLastUpdatedTime.
	 */
	public void setLastUpdatedTime(final Date date) {
		this.lastUpdatedTime = date;
	}


	/**
	 * Keep the object up to date.
	 * 
	 * @param pObject
	 *            The FCIPTCPStats.
	 */
	@Override
	public void updateFrom(final DomainObjectI pObject) {
		// The cast throws ClassCastException if pObject is not an FCIPTCPStats; a null argument
		// passes the cast, but the first getter call then throws NullPointerException.
		final FCIPTCPStats lQOSStats = (FCIPTCPStats) pObject;

		// Only the stats type and the counters are copied; slot, port number, tunnel index, bound
		// port and update time stay as they are, which keeps the key inputs unchanged across
		// refreshes.
		setStatsType(lQOSStats.getStatsType());

		setInBytes(lQOSStats.getInBytes());
		setInBytes30sAvg(lQOSStats.getInBytes30sAvg());
		setInBytesLifeAvg(lQOSStats.getInBytesLifeAvg());

		setInPackets(lQOSStats.getInPackets());
		setInPackets30sAvg(lQOSStats.getInPackets30sAvg());
		setInPacketsLifeAvg(lQOSStats.getInPacketsLifeAvg());

		setOutBytes(lQOSStats.getOutBytes());
		setOutBytes30sAvg(lQOSStats.getOutBytes30sAvg());
		setOutBytesLifeAvg(lQOSStats.getOutBytesLifeAvg());

		setOutPackets(lQOSStats.getOutPackets());
		setOutPackets30sAvg(lQOSStats.getOutPackets30sAvg());
		setOutPacketsLifeAvg(lQOSStats.getOutPacketsLifeAvg());

		setPacketsLostRate(lQOSStats.getPacketsLostRate());
		setPacketsLost(lQOSStats.getPacketsLost());

		setKeepAliveIdleConnectionProbeIntv(lQOSStats.getKeepAliveIdleConnectionProbeIntv());
		setKeepAliveSinceLastAct(lQOSStats.getKeepAliveSinceLastAct());
		setKeepAliveTimeout(lQOSStats.getKeepAliveTimeout());

		setRecvrAdvertisedWindow(lQOSStats.getRecvrAdvertisedWindow());
		setRecvrAdvertisedWindowMax(lQOSStats.getRecvrAdvertisedWindowMax());
		setRecvrNegotiatedWindowScale(lQOSStats.getRecvrNegotiatedWindowScale());
		setRecvrQueuedOutofOrderPkts(lQOSStats.getRecvrQueuedOutofOrderPkts());
		setRecvrQueuedPkts(lQOSStats.getRecvrQueuedPkts());
		setRecvrQueuedPktsNxtSeqNo(lQOSStats.getRecvrQueuedPktsNxtSeqNo());

		setSenderCongestionWindow(lQOSStats.getSenderCongestionWindow());
		setSenderDuplicateACKs(lQOSStats.getSenderDuplicateACKs());
		setSenderFastRetransmits(lQOSStats.getSenderFastRetransmits());
		setSenderInFightPackets(lQOSStats.getSenderInFightPackets());
		setSenderMaxReTransmits(lQOSStats.getSenderMaxReTransmits());
		setSenderNegotiatedWindowScale(lQOSStats.getSenderNegotiatedWindowScale());
		setSenderOperationalMode(lQOSStats.getSenderOperationalMode());
		setSenderPeerAdvertisedWindow(lQOSStats.getSenderPeerAdvertisedWindow());
		setSenderQueuedPackages(lQOSStats.getSenderQueuedPackages());
		setSenderQueuedPackagesSeqMax(lQOSStats.getSenderQueuedPackagesSeqMax());
		setSenderQueuedPackagesSeqMin(lQOSStats.getSenderQueuedPackagesSeqMin());
		setSenderQueuedPackagesSeqNxt(lQOSStats.getSenderQueuedPackagesSeqNxt());
		setSenderReTransmits(lQOSStats.getSenderReTransmits());
		setSenderRetransmitTimeout(lQOSStats.getSenderRetransmitTimeout());
		setSenderSlowStartThreshold(lQOSStats.getSenderSlowStartThreshold());
		setSenderSmothedRoundTrip(lQOSStats.getSenderSmothedRoundTrip());
		setSenderUnAcknowledged(lQOSStats.getSenderUnAcknowledged());
		setSenderUnAcknowledgedSeqNo(lQOSStats.getSenderUnAcknowledgedSeqNo());
		setSenderVariance(lQOSStats.getSenderVariance());

		// This is the last copy; the changed event below fires only after every field is set, so
		// listeners never see a half-updated snapshot. It fires on every call, even when no value
		// differs.
		setSendMSS(lQOSStats.getSendMSS());


		// As we are changing we have to notify...
		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.ip.fcip.FCIPStats#toChecksumString()
	 */
	@Override
	public String toChecksumString() {

		// Builds comma-separated name=value pairs in a fixed order, identity first, for example
		// SlotNumber=1, GigEPortNumber=0, Index=2, then the longs and then the doubles. A null
		// stats type appends as the text null. Objects with equal fields give equal strings, so
		// comparing strings detects a change in any listed field; the bound port and update time
		// are not listed.
		final StringBuffer buf = new StringBuffer();
		buf.append("SlotNumber=").append(slotNumber);
		buf.append(", GigEPortNumber=").append(gigePortNumber);
		buf.append(", Index=").append(tunnelIndex);
		buf.append(", statsType=").append(statsType);

		buf.append(", outPackets=").append(outPackets);
		buf.append(", outPackets30sAvg=").append(outPackets30sAvg);
		buf.append(", outPacketsLifeAvg=").append(outPacketsLifeAvg);

		buf.append(", outBytes=").append(outBytes);
		buf.append(", outBytes30sAvg=").append(outBytes30sAvg);
		buf.append(", outBytesLifeAvg=").append(outBytesLifeAvg);

		buf.append(", inPackets=").append(inPackets);
		buf.append(", inPackets30sAvg=").append(inPackets30sAvg);
		buf.append(", inPacketsLifeAvg=").append(inPacketsLifeAvg);

		buf.append(", inBytes=").append(inBytes);
		buf.append(", inBytes30sAvg=").append(inBytes30sAvg);
		buf.append(", inBytesLifeAvg=").append(inBytesLifeAvg);

		buf.append(", packetsLost=").append(packetsLost);
		buf.append(", packetsLostRate=").append(packetsLostRate);

		// Doubles append in Double.toString form, so 0 shows as 0.0, and values of ten million or
		// more switch to exponent form, such as 1.0E7.
		buf.append(", keepAliveIdleConnectionProbeIntv=").append(keepAliveIdleConnectionProbeIntv);
		buf.append(", keepAliveSinceLastAct=").append(keepAliveSinceLastAct);
		buf.append(", keepAliveTimeout=").append(keepAliveTimeout);
		buf.append(", recvrAdvertisedWindow=").append(recvrAdvertisedWindow);
		buf.append(", recvrAdvertisedWindowMax=").append(recvrAdvertisedWindowMax);
		buf.append(", recvrNegotiatedWindowScale=").append(recvrNegotiatedWindowScale);
		buf.append(", recvrQueuedOutofOrderPkts=").append(recvrQueuedOutofOrderPkts);
		buf.append(", recvrQueuedPkts=").append(recvrQueuedPkts);
		buf.append(", recvrQueuedPktsNxtSeqNo=").append(recvrQueuedPktsNxtSeqNo);

		buf.append(", senderCongestionWindow=").append(senderCongestionWindow);
		buf.append(", senderDuplicateACKs=").append(senderDuplicateACKs);
		buf.append(", senderFastRetransmits=").append(senderFastRetransmits);
		buf.append(", senderInFightPackets=").append(senderInFightPackets);
		buf.append(", senderMaxReTransmits=").append(senderMaxReTransmits);
		buf.append(", senderNegotiatedWindowScale=").append(senderNegotiatedWindowScale);
		buf.append(", senderOperationalMode=").append(senderOperationalMode);
		buf.append(", senderPeerAdvertisedWindow=").append(senderPeerAdvertisedWindow);
		buf.append(", senderQueuedPackages=").append(senderQueuedPackages);
		buf.append(", senderQueuedPackagesSeqMax=").append(senderQueuedPackagesSeqMax);
		buf.append(", senderQueuedPackagesSeqMin=").append(senderQueuedPackagesSeqMin);
		buf.append(", senderQueuedPackagesSeqNxt=").append(senderQueuedPackagesSeqNxt);
		buf.append(", senderReTransmits=").append(senderReTransmits);
		buf.append(", senderRetransmitTimeout=").append(senderRetransmitTimeout);
		buf.append(", senderSlowStartThreshold=").append(senderSlowStartThreshold);
		buf.append(", senderSmothedRoundTrip=").append(senderSmothedRoundTrip);
		buf.append(", senderUnAcknowledged=").append(senderUnAcknowledged);
		buf.append(", senderUnAcknowledgedSeqNo=").append(senderUnAcknowledgedSeqNo);
		buf.append(", senderVariance=").append(senderVariance);

		buf.append(", sendMSS=").append(sendMSS);

		return buf.toString();
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Reuses the checksum form, so log output lists every counter, and any change to the
		// checksum layout changes log output too.
		return toChecksumString();
	}


	/**
	 * Returns whether an IP address is valid
	 * 
	 * @param pAddress
	 *            An IP address
	 * @return True if the address is valid
	 */
	public static boolean isValidIP(final String pAddress) {
		// Gives the same answer as checkIP; both hand the string unchanged to
		// SwitchUtil.isValidIpAddress and use nothing from this object.
		return checkIP(pAddress);
	}


	public static boolean checkIP(final String pAddress) {
		return SwitchUtil.isValidIpAddress(pAddress);
	}


	@Override
	public Object getKey() {
		// Builds the key through FCIPQOSStatsImpl.getKey from the bound port, which is null until
		// setGigEPort runs, and the tunnel index; the slot and port number fields take no part.
		return FCIPQOSStatsImpl.getKey(getGigEPort(), tunnelIndex);
	}


	public static Object getKey(final GigEPort port, final int tunnelIndex) {
		// Requires a non-null port whose key is a String; otherwise the cast or the call throws.
		// Example: a port key of ge1 with tunnel index 3 gives ge1:3.
		final StringBuffer buf = new StringBuffer((String) port.getKey());
		buf.append(':').append(tunnelIndex);
		return buf.toString();
	}


	@Override
	public Object clone() {
		FCIPTCPStats pTStats = null;

		try {
			// The result is cast to FCIPTCPStatsImpl, so the inherited clone must return an object
			// of this class.
			pTStats = (FCIPTCPStatsImpl) super.clone();
		} catch (final CloneNotSupportedException c) {

		}

		// The stats type and every counter are then set explicitly from this object; no event
		// fires on the copy, since these setters notify no one.
		pTStats.setStatsType(this.statsType);

		pTStats.setInBytes(this.inBytes);
		pTStats.setInBytes30sAvg(this.inBytes30sAvg);
		pTStats.setInBytesLifeAvg(this.inBytesLifeAvg);

		pTStats.setInPackets(this.inPackets);
		pTStats.setInPackets30sAvg(this.inPackets30sAvg);
		pTStats.setInPacketsLifeAvg(this.inPacketsLifeAvg);

		pTStats.setOutBytes(this.outBytes);
		pTStats.setOutBytes30sAvg(this.outBytes30sAvg);
		pTStats.setOutBytesLifeAvg(this.outBytesLifeAvg);

		pTStats.setOutPackets(this.outPackets);
		pTStats.setOutPackets30sAvg(this.outPackets30sAvg);
		pTStats.setOutPacketsLifeAvg(this.outPacketsLifeAvg);

		pTStats.setPacketsLost(this.packetsLost);
		pTStats.setPacketsLostRate(this.packetsLostRate);

		pTStats.setKeepAliveIdleConnectionProbeIntv(this.keepAliveIdleConnectionProbeIntv);
		pTStats.setKeepAliveSinceLastAct(this.keepAliveSinceLastAct);
		pTStats.setKeepAliveTimeout(this.keepAliveTimeout);
		pTStats.setRecvrAdvertisedWindow(this.recvrAdvertisedWindow);
		pTStats.setRecvrAdvertisedWindowMax(this.recvrAdvertisedWindowMax);
		pTStats.setRecvrNegotiatedWindowScale(this.recvrNegotiatedWindowScale);
		pTStats.setRecvrQueuedOutofOrderPkts(this.recvrQueuedOutofOrderPkts);
		pTStats.setRecvrQueuedPkts(this.recvrQueuedPkts);
		pTStats.setRecvrQueuedPktsNxtSeqNo(this.recvrQueuedPktsNxtSeqNo);

		pTStats.setSenderCongestionWindow(this.senderCongestionWindow);
		pTStats.setSenderDuplicateACKs(this.senderDuplicateACKs);
		pTStats.setSenderFastRetransmits(this.senderFastRetransmits);
		pTStats.setSenderInFightPackets(this.senderInFightPackets);
		pTStats.setSenderMaxReTransmits(this.senderMaxReTransmits);
		pTStats.setSenderNegotiatedWindowScale(this.senderNegotiatedWindowScale);
		pTStats.setSenderOperationalMode(this.senderOperationalMode);
		pTStats.setSenderPeerAdvertisedWindow(this.senderPeerAdvertisedWindow);
		pTStats.setSenderQueuedPackages(this.senderQueuedPackages);
		pTStats.setSenderQueuedPackagesSeqMax(this.senderQueuedPackagesSeqMax);
		pTStats.setSenderQueuedPackagesSeqMin(this.senderQueuedPackagesSeqMin);
		pTStats.setSenderQueuedPackagesSeqNxt(this.senderQueuedPackagesSeqNxt);
		pTStats.setSenderReTransmits(this.senderReTransmits);
		pTStats.setSenderRetransmitTimeout(this.senderRetransmitTimeout);
		pTStats.setSenderSlowStartThreshold(this.senderSlowStartThreshold);
		pTStats.setSenderSmothedRoundTrip(this.senderSmothedRoundTrip);
		pTStats.setSenderUnAcknowledged(this.senderUnAcknowledged);
		pTStats.setSenderUnAcknowledgedSeqNo(this.senderUnAcknowledgedSeqNo);
		pTStats.setSenderVariance(this.senderVariance);
		pTStats.setSendMSS(this.sendMSS);

		// Slot, port number, tunnel index, bound port and update time are not set above, so the
		// copy carries whatever super.clone gave it for them.
		return pTStats;
	}


	@Override
	public long getInBytes() {
		return inBytes;
	}


	/**
	 * Setters here only store the value, with no range check and no model change event, so
	 * negative or NaN figures are kept as given; only updateFrom notifies listeners.
	 */
	@Override
	public void setInBytes(final long pInBytes) {
		this.inBytes = pInBytes;
	}


	@Override
	public long getInBytes30sAvg() {
		return inBytes30sAvg;
	}


	@Override
	public void setInBytes30sAvg(final long pInBytes30sAvg) {
		this.inBytes30sAvg = pInBytes30sAvg;
	}


	@Override
	public long getInBytesLifeAvg() {
		return inBytesLifeAvg;
	}


	@Override
	public void setInBytesLifeAvg(final long pInBytesLifeAvg) {
		this.inBytesLifeAvg = pInBytesLifeAvg;
	}


	@Override
	public long getInPackets() {
		return inPackets;
	}


	@Override
	public void setInPackets(final long pInPackets) {
		this.inPackets = pInPackets;
	}


	@Override
	public long getInPackets30sAvg() {
		return inPackets30sAvg;
	}


	@Override
	public void setInPackets30sAvg(final long pInPackets30sAvg) {
		this.inPackets30sAvg = pInPackets30sAvg;
	}


	@Override
	public long getInPacketsLifeAvg() {
		return inPacketsLifeAvg;
	}


	@Override
	public void setInPacketsLifeAvg(final long pInPacketsLifeAvg) {
		this.inPacketsLifeAvg = pInPacketsLifeAvg;
	}


	@Override
	public long getOutBytes() {
		return outBytes;
	}


	@Override
	public void setOutBytes(final long pOutBytes) {
		this.outBytes = pOutBytes;
	}


	@Override
	public long getOutBytes30sAvg() {
		return outBytes30sAvg;
	}


	@Override
	public void setOutBytes30sAvg(final long pOutBytes30sAvg) {
		this.outBytes30sAvg = pOutBytes30sAvg;
	}


	@Override
	public long getOutBytesLifeAvg() {
		return outBytesLifeAvg;
	}


	@Override
	public void setOutBytesLifeAvg(final long pOutBytesLifeAvg) {
		this.outBytesLifeAvg = pOutBytesLifeAvg;
	}


	@Override
	public long getOutPackets() {
		return outPackets;
	}


	@Override
	public void setOutPackets(final long pOutPackets) {
		this.outPackets = pOutPackets;
	}


	@Override
	public long getOutPackets30sAvg() {
		return outPackets30sAvg;
	}


	@Override
	public void setOutPackets30sAvg(final long pOutPackets30sAvg) {
		this.outPackets30sAvg = pOutPackets30sAvg;
	}


	@Override
	public long getOutPacketsLifeAvg() {
		return outPacketsLifeAvg;
	}


	@Override
	public void setOutPacketsLifeAvg(final long pOutPacketsLifeAvg) {
		this.outPacketsLifeAvg = pOutPacketsLifeAvg;
	}


	/**
	 * The lost rate is a long like the counters, so a fractional rate cannot be stored here.
	 */
	@Override
	public long getPacketsLostRate() {
		return packetsLostRate;
	}


	@Override
	public void setPacketsLostRate(final long pPacketsLostRate) {
		this.packetsLostRate = pPacketsLostRate;
	}


	@Override
	public long getPacketsLost() {
		return packetsLost;
	}


	@Override
	public void setPacketsLost(final long pPacketsLost) {
		this.packetsLost = pPacketsLost;
	}


	/**
	 * May return null, since both the constructor and setStatsType accept null.
	 */
	@Override
	public String getStatsType() {
		return statsType;
	}


	@Override
	public int getSlotNumber() {
		return slotNumber;
	}


	@Override
	public void setStatsType(final String pStatsType) {
		this.statsType = pStatsType;
	}


	public void setGigePortNumber(int pGigePortNumber) {
		this.gigePortNumber = pGigePortNumber;
	}


	/**
	 * Each of these double setters is called by updateFrom and by clone, and each stores its value
	 * exactly as given.
	 */
	@Override
	public void setKeepAliveIdleConnectionProbeIntv(double keepAliveIdleConnectionProbeIntv) {
		this.keepAliveIdleConnectionProbeIntv = keepAliveIdleConnectionProbeIntv;
	}


	@Override
	public void setKeepAliveSinceLastAct(double keepAliveSinceLastAct) {
		this.keepAliveSinceLastAct = keepAliveSinceLastAct;
	}


	@Override
	public void setKeepAliveTimeout(double keepAliveTimeout) {
		this.keepAliveTimeout = keepAliveTimeout;
	}


	@Override
	public void setRecvrAdvertisedWindow(double recvrAdvertisedWindow) {
		this.recvrAdvertisedWindow = recvrAdvertisedWindow;
	}


	@Override
	public void setRecvrAdvertisedWindowMax(double recvrAdvertisedWindowMax) {
		this.recvrAdvertisedWindowMax = recvrAdvertisedWindowMax;
	}


	@Override
	public void setRecvrNegotiatedWindowScale(double recvrNegotiatedWindowScale) {
		this.recvrNegotiatedWindowScale = recvrNegotiatedWindowScale;
	}


	@Override
	public void setRecvrQueuedOutofOrderPkts(double recvrQueuedOutofOrderPkts) {
		this.recvrQueuedOutofOrderPkts = recvrQueuedOutofOrderPkts;
	}


	@Override
	public void setRecvrQueuedPkts(double recvrQueuedPkts) {
		this.recvrQueuedPkts = recvrQueuedPkts;
	}


	@Override
	public void setRecvrQueuedPktsNxtSeqNo(double recvrQueuedPktsNxtSeqNo) {
		this.recvrQueuedPktsNxtSeqNo = recvrQueuedPktsNxtSeqNo;
	}


	@Override
	public void setSenderCongestionWindow(double senderCongestionWindow) {
		this.senderCongestionWindow = senderCongestionWindow;
	}


	@Override
	public void setSenderDuplicateACKs(double senderDuplicateACKs) {
		this.senderDuplicateACKs = senderDuplicateACKs;
	}


	@Override
	public void setSenderFastRetransmits(double senderFastRetransmits) {
		this.senderFastRetransmits = senderFastRetransmits;
	}


	@Override
	public void setSenderInFightPackets(double senderInFightPackets) {
		this.senderInFightPackets = senderInFightPackets;
	}


	@Override
	public void setSenderMaxReTransmits(double senderMaxReTransmits) {
		this.senderMaxReTransmits = senderMaxReTransmits;
	}


	@Override
	public void setSenderNegotiatedWindowScale(double senderNegotiatedWindowScale) {
		this.senderNegotiatedWindowScale = senderNegotiatedWindowScale;
	}


	@Override
	public void setSenderOperationalMode(double senderOperationalMode) {
		this.senderOperationalMode = senderOperationalMode;
	}


	@Override
	public void setSenderPeerAdvertisedWindow(double senderPeerAdvertisedWindow) {
		this.senderPeerAdvertisedWindow = senderPeerAdvertisedWindow;
	}


	@Override
	public void setSenderQueuedPackages(double senderQueuedPackages) {
		this.senderQueuedPackages = senderQueuedPackages;
	}


	@Override
	public void setSenderQueuedPackagesSeqMax(double senderQueuedPackagesSeqMax) {
		this.senderQueuedPackagesSeqMax = senderQueuedPackagesSeqMax;
	}


	@Override
	public void setSenderQueuedPackagesSeqMin(double senderQueuedPackagesSeqMin) {
		this.senderQueuedPackagesSeqMin = senderQueuedPackagesSeqMin;
	}


	@Override
	public void setSenderQueuedPackagesSeqNxt(double senderQueuedPackagesSeqNxt) {
		this.senderQueuedPackagesSeqNxt = senderQueuedPackagesSeqNxt;
	}


	@Override
	public void setSenderReTransmits(double senderReTransmits) {
		this.senderReTransmits = senderReTransmits;
	}


	@Override
	public void setSenderRetransmitTimeout(double senderRetransmitTimeout) {
		this.senderRetransmitTimeout = senderRetransmitTimeout;
	}


	@Override
	public void setSenderSlowStartThreshold(double senderSlowStartThreshold) {
		this.senderSlowStartThreshold = senderSlowStartThreshold;
	}


	@Override
	public void setSenderSmothedRoundTrip(double senderSmothedRoundTrip) {
		this.senderSmothedRoundTrip = senderSmothedRoundTrip;
	}


	@Override
	public void setSenderUnAcknowledged(double senderUnAcknowledged) {
		this.senderUnAcknowledged = senderUnAcknowledged;
	}


	@Override
	public void setSenderUnAcknowledgedSeqNo(double senderUnAcknowledgedSeqNo) {
		this.senderUnAcknowledgedSeqNo = senderUnAcknowledgedSeqNo;
	}


	@Override
	public void setSenderVariance(double senderVariance) {
		this.senderVariance = senderVariance;
	}


	@Override
	public void setSendMSS(double sendMSS) {
		this.sendMSS = sendMSS;
	}


	/**
	 * Writes the same field as setSlotNum; it has no effect on getKey, which uses only the bound
	 * port and the tunnel index.
	 */
	@Override
	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}


	/**
	 * Returns the same field as getGigEPortNum.
	 */
	@Override
	public int getGigePortNumber() {
		return gigePortNumber;
	}


	/**
	 * The double getters return the stored value unchanged, which is zero until the first
	 * updateFrom or setter call.
	 */
	@Override
	public double getKeepAliveIdleConnectionProbeIntv() {
		return keepAliveIdleConnectionProbeIntv;
	}


	@Override
	public double getKeepAliveSinceLastAct() {
		return keepAliveSinceLastAct;
	}


	@Override
	public double getKeepAliveTimeout() {
		return keepAliveTimeout;
	}


	@Override
	public double getRecvrAdvertisedWindow() {
		return recvrAdvertisedWindow;
	}


	@Override
	public double getRecvrAdvertisedWindowMax() {
		return recvrAdvertisedWindowMax;
	}


	@Override
	public double getRecvrNegotiatedWindowScale() {
		return recvrNegotiatedWindowScale;
	}


	@Override
	public double getRecvrQueuedOutofOrderPkts() {
		return recvrQueuedOutofOrderPkts;
	}


	@Override
	public double getRecvrQueuedPkts() {
		return recvrQueuedPkts;
	}


	@Override
	public double getRecvrQueuedPktsNxtSeqNo() {
		return recvrQueuedPktsNxtSeqNo;
	}


	@Override
	public double getSenderCongestionWindow() {
		return senderCongestionWindow;
	}


	@Override
	public double getSenderDuplicateACKs() {
		return senderDuplicateACKs;
	}


	@Override
	public double getSenderFastRetransmits() {
		return senderFastRetransmits;
	}


	@Override
	public double getSenderInFightPackets() {
		return senderInFightPackets;
	}


	@Override
	public double getSenderMaxReTransmits() {
		return senderMaxReTransmits;
	}


	@Override
	public double getSenderNegotiatedWindowScale() {
		return senderNegotiatedWindowScale;
	}


	@Override
	public double getSenderOperationalMode() {
		return senderOperationalMode;
	}


	@Override
	public double getSenderPeerAdvertisedWindow() {
		return senderPeerAdvertisedWindow;
	}


	@Override
	public double getSenderQueuedPackages() {
		return senderQueuedPackages;
	}


	@Override
	public double getSenderQueuedPackagesSeqMax() {
		return senderQueuedPackagesSeqMax;
	}


	@Override
	public double getSenderQueuedPackagesSeqMin() {
		return senderQueuedPackagesSeqMin;
	}


	@Override
	public double getSenderQueuedPackagesSeqNxt() {
		return senderQueuedPackagesSeqNxt;
	}


	@Override
	public double getSenderReTransmits() {
		return senderReTransmits;
	}


	@Override
	public double getSenderRetransmitTimeout() {
		return senderRetransmitTimeout;
	}


	@Override
	public double getSenderSlowStartThreshold() {
		return senderSlowStartThreshold;
	}


	@Override
	public double getSenderSmothedRoundTrip() {
		return senderSmothedRoundTrip;
	}


	@Override
	public double getSenderUnAcknowledged() {
		return senderUnAcknowledged;
	}


	@Override
	public double getSenderUnAcknowledgedSeqNo() {
		return senderUnAcknowledgedSeqNo;
	}


	@Override
	public double getSenderVariance() {
		return senderVariance;
	}


	/**
	 * Returned as a double, so a whole segment size such as 1460 prints as 1460.0 in the checksum
	 * string.
	 */
	@Override
	public double getSendMSS() {
		return sendMSS;
	}

}
