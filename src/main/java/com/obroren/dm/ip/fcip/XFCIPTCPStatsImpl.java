/*
 * Holds one snapshot of TCP connection statistics for a circuit, as plain int and long fields with
 * a getter and setter for each. The constructor fixes four identifying values (slot, VE port,
 * circuit, priority), and every other field stays 0 until a setter or updateFrom assigns it.
 * updateFrom overwrites this object's 58 fields from another XFCIPTCPStats through the
 * getter/setter pairs. toChecksumString renders the same fields as one "Name=value, ..." line in
 * declaration order, and toString returns that same text. No method validates, accumulates or
 * derives a value, so each field holds exactly what was last stored.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * Mutable value holder that plugs into the DomainObject framework through getKey, updateFrom and
 * toChecksumString; nothing here synchronizes, so an instance shared between threads needs outside
 * locking if one thread updates while another reads.
 */
public class XFCIPTCPStatsImpl extends DomainObject implements
		XFCIPTCPStats {

		
	/**
	 * Only this field is camel-cased; all the others start with a capital letter, so setter
	 * parameters are named differently from the fields they assign.
	 */
	private int slotNumber;
	/**
	 * Together with slotNumber, CircuitIndex and TCPPriority this is one of the four values the
	 * constructor takes; TunnelIndex is not among them and starts at 0.
	 */
	private int VEPortNumber;
	private int CircuitIndex;
	private int TunnelIndex;
	/**
	 * The fields from here to TotalRsp are int, so their setters accept and store the full int
	 * range, negative values included, without checks.
	 */
	private int TCPConnNumber;
	private int TCPInstance;
	private int TCPPriority;
	private int TCPFlags;
	private int FirstReq;
	private int FinalRsp;
	private int RecvRsp;
	private int TotalRsp;
	/**
	 * From here on most fields are long; TCPLocalPort and TCPRemotePort are the only later int
	 * fields.
	 */
	private long TCPDur;
	/**
	 * Stored as a plain int, so nothing limits the value to any port range; whatever the caller
	 * passes is kept and printed.
	 */
	private int TCPLocalPort;
	private int TCPRemotePort;
	private long TCPMSS;
	private long ARLMin;
	private long ARLMax;
	private long ARLCur;
	private long ARLSoft;
	/**
	 * Byte and packet counts are stored as given by setOutBytes and setOutPackets; nothing in this
	 * class adds to them, so a new reading replaces the old one instead of accumulating.
	 */
	private long OutBytes;
	private long OutPackets;
	private long SenderRoundTripTime;
	private long SenderRoundTripTimeHigh;
	private long SenderVariance;
	private long SenderVarianceHigh;
	private long SenderWindowSize;
	private long SenderWindowScaling;
	private long SenderSlowStartThreshold;
	private long SenderCongestionWindow;
	private long SenderOperationalMode;
	/**
	 * The field names in this group, odd spellings included, are matched one to one by getter and
	 * setter names declared in XFCIPTCPStats, so renaming one means changing the interface,
	 * updateFrom and the toChecksumString label together.
	 */
	private long SenderQueuedPackagesSeqNxt;
	private long SenderQueuedPackagesSeqMin;
	private long SenderQueuedPackagesSeqMax;
	private long SenderInFightPackets;
	private long SenderUnAcknowledgedSeqNo;
	private long SenderRetransmitTimeout;
	private long SenderReTransmits;
	private long SenderMaxReTransmits;
	private long SenderFastRetransmits;
	private long SenderMaxFastRetransmits;
	private long SenderSlowRetransmits;
	private long SenderDuplicateACKs;
	/**
	 * Inbound counters, like the outbound ones above, are overwritten whole on each set.
	 */
	private long InBytes;
	private long InPackets;
	private long RecvrAdvertisedWindow;
	private long RecvrAdvertisedWindowMax;
	private long RecvrNegotiatedWindowScale;
	private long RecvrQueuedPkts;
	private long RecvrQueuedPktsNxtSeqNo;
	private long RecvrQueuedPktsMinSeqNo;
	private long RecvrQueuedPktsMaxSeqNo;
	private long RecvrQueuedOutofOrderPkts;
	private long RecvrQueuedOutofOrderPktsTotal;
	private long RecvrQueuedOutofOrderPktsMax;
	private long KeepAliveTimeout;
	private long KeepAliveIdleConnectionProbeIntv;
	private long KeepAliveSinceLastAct;
	
				
	// Constructor.
	public XFCIPTCPStatsImpl(int slotNumber, int VEPortNumber, int CircuitIndex, int TCPPriority) {
		// Runs DomainObject's no-argument constructor before any field here is assigned, so code
		// in that constructor sees this object's fields still at 0.
		super();
		// Only these four assignments run; for example new XFCIPTCPStatsImpl(1, 2, 0, 3) yields
		// slot 1, VE port 2, circuit 0, priority 3, with TunnelIndex, TCPConnNumber and all
		// counters at 0.
		this.slotNumber = slotNumber;
		this.VEPortNumber = VEPortNumber;
		this.CircuitIndex = CircuitIndex;
		this.TCPPriority = TCPPriority;
	}

	
	/**
	 * @return the slotNumber
	 */
	@Override
	public int getSlotNumber() {
		return slotNumber;
	}
	/**
	 * @param slotNumber the slotNumber to set
	 */
	@Override
	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}
	/**
	 * @return the vEPortNumber
	 */
	@Override
	public int getVEPortNumber() {
		return VEPortNumber;
	}
	/**
	 * @param ePortNumber the vEPortNumber to set
	 */
	@Override
	public void setVEPortNumber(int ePortNumber) {
		// The parameter is named ePortNumber, not VEPortNumber, so this unqualified assignment
		// reaches the field; renaming the parameter to match the field would turn it into an
		// assignment to the parameter itself and leave the field unchanged.
		VEPortNumber = ePortNumber;
	}
	/**
	 * @return the circuitIndex
	 */
	@Override
	public int getCircuitIndex() {
		return CircuitIndex;
	}
	/**
	 * @param circuitIndex the circuitIndex to set
	 */
	@Override
	public void setCircuitIndex(int circuitIndex) {
		// Same pattern as the other capital-named fields: the lower-case parameter keeps the bare
		// field name unambiguous, so keep the two names different or add this. when editing.
		CircuitIndex = circuitIndex;
	}
	/**
	 * @return the tunnelIndex
	 */
	@Override
	public int getTunnelIndex() {
		return TunnelIndex;
	}
	/**
	 * @param tunnelIndex the tunnelIndex to set
	 */
	@Override
	public void setTunnelIndex(int tunnelIndex) {
		// The only way besides updateFrom to give TunnelIndex a value, since the constructor
		// leaves it at 0.
		TunnelIndex = tunnelIndex;
	}
	/**
	 * @return the tCPConnNumber
	 */
	@Override
	public int getTCPConnNumber() {
		return TCPConnNumber;
	}
	/**
	 * @param connNumber the tCPConnNumber to set
	 */
	@Override
	public void setTCPConnNumber(int connNumber) {
		TCPConnNumber = connNumber;
	}
	/**
	 * @return the tCPInstance
	 */
	@Override
	public int getTCPInstance() {
		return TCPInstance;
	}
	/**
	 * @param instance the tCPInstance to set
	 */
	@Override
	public void setTCPInstance(int instance) {
		TCPInstance = instance;
	}
	/**
	 * @return the tCPPriority
	 */
	@Override
	public int getTCPPriority() {
		return TCPPriority;
	}
	/**
	 * @param priority the tCPPriority to set
	 */
	@Override
	public void setTCPPriority(int priority) {
		// Replaces the priority given to the constructor; after this call nothing records the
		// original value.
		TCPPriority = priority;
	}
	/**
	 * @return the tCPFlags
	 */
	@Override
	public int getTCPFlags() {
		return TCPFlags;
	}
	/**
	 * @param tcpFlags the tCPFlags to set
	 */
	@Override
	public void setTCPFlags(int tcpFlags) {
		TCPFlags = tcpFlags;
	}
	/**
	 * @return the FirstReq
	 */
	@Override
	public int getFirstReq() {
		return FirstReq;
	}
	/**
	 * @param firstReq the FirstReq to set
	 */
	@Override
	public void setFirstReq(int firstReq) {
		FirstReq = firstReq;
	}
	/**
	 * @return the FinalRsp
	 */
	@Override
	public int getFinalRsp() {
		return FinalRsp;
	}
	/**
	 * @param finalRsp the FinalRsp to set
	 */
	@Override
	public void setFinalRsp(int finalRsp) {
		FinalRsp = finalRsp;
	}
	/**
	 * @return the RecvRsp
	 */
	@Override
	public int getRecvRsp() {
		return RecvRsp;
	}
	/**
	 * @param recvRsp the RecvRsp to set
	 */
	@Override
	public void setRecvRsp(int recvRsp) {
		RecvRsp = recvRsp;
	}
	/**
	 * @return the TotalRsp
	 */
	@Override
	public int getTotalRsp() {
		return TotalRsp;
	}
	/**
	 * @param totalRsp the TotalRsp to set
	 */
	@Override
	public void setTotalRsp(int totalRsp) {
		TotalRsp = totalRsp;
	}
	/**
	 * @return the TCPDur
	 */
	@Override
	public long getTCPDur() {
		// Returned as long; no unit or conversion is applied here, the value is the one last
		// passed to setTCPDur or copied by updateFrom.
		return TCPDur;
	}
	/**
	 * @param dur the TCPDur to set
	 */
	@Override
	public void setTCPDur(long dur) {
		TCPDur = dur;
	}
	/**
	 * @return the TCPLocalPort
	 */
	@Override
	public int getTCPLocalPort() {
		return TCPLocalPort;
	}
	/**
	 * @param localPort the TCPLocalPort to set
	 */
	@Override
	public void setTCPLocalPort(int localPort) {
		TCPLocalPort = localPort;
	}
	/**
	 * @return the TCPRemotePort
	 */
	@Override
	public int getTCPRemotePort() {
		return TCPRemotePort;
	}
	/**
	 * @param remotePort the TCPRemotePort to set
	 */
	@Override
	public void setTCPRemotePort(int remotePort) {
		TCPRemotePort = remotePort;
	}
	/**
	 * @return the TCPMSS
	 */
	@Override
	public long getTCPMSS() {
		return TCPMSS;
	}
	/**
	 * @param mss the TCPMSS to set
	 */
	@Override
	public void setTCPMSS(long mss) {
		// Stored unchecked; 0 or negative values are kept and printed like any other.
		TCPMSS = mss;
	}
	/**
	 * @return the ARLMin
	 */
	@Override
	public long getARLMin() {
		return ARLMin;
	}
	/**
	 * @param min the ARLMin to set
	 */
	@Override
	public void setARLMin(long min) {
		// ARLMin, ARLMax, ARLCur and ARLSoft are set independently, so nothing keeps ARLMin no
		// greater than ARLMax or ARLCur between them; callers that rely on such an order must
		// supply consistent values.
		ARLMin = min;
	}
	/**
	 * @return the ARLMax
	 */
	@Override
	public long getARLMax() {
		return ARLMax;
	}
	/**
	 * @param max the ARLMax to set
	 */
	@Override
	public void setARLMax(long max) {
		ARLMax = max;
	}
	/**
	 * @return the ARLCur
	 */
	@Override
	public long getARLCur() {
		return ARLCur;
	}
	/**
	 * @param cur the ARLCur to set
	 */
	@Override
	public void setARLCur(long cur) {
		ARLCur = cur;
	}
	/**
	 * @return the ARLSoft
	 */
	@Override
	public long getARLSoft() {
		return ARLSoft;
	}
	/**
	 * @param soft the ARLSoft to set
	 */
	@Override
	public void setARLSoft(long soft) {
		ARLSoft = soft;
	}
	/**
	 * @return the OutBytes
	 */
	@Override
	public long getOutBytes() {
		return OutBytes;
	}
	/**
	 * @param bytes the OutBytes to set
	 */
	@Override
	public void setOutBytes(long bytes) {
		OutBytes = bytes;
	}
	/**
	 * @return the OutPackets
	 */
	@Override
	public long getOutPackets() {
		return OutPackets;
	}
	/**
	 * @param packets the OutPackets to set
	 */
	@Override
	public void setOutPackets(long packets) {
		OutPackets = packets;
	}

	/**
	 * From here the accessors use this. and brace-on-next-line style, but behave like those above:
	 * each getter returns its field and each setter overwrites it with no range check.
	 */
	@Override
	public long getSenderRoundTripTime() 
	{
		return SenderRoundTripTime;
	}

	@Override
	public void setSenderRoundTripTime(long roundTripTime) 
	{
		this.SenderRoundTripTime = roundTripTime;
	}

	@Override
	public long getSenderRoundTripTimeHigh() 
	{
		return SenderRoundTripTimeHigh;
	}

	@Override
	public void setSenderRoundTripTimeHigh(long roundTripTimeHigh) 
	{
		this.SenderRoundTripTimeHigh = roundTripTimeHigh;
	}

	@Override
	public long getSenderVariance() 
	{
		return SenderVariance;
	}

	@Override
	public void setSenderVariance(long variance) 
	{
		this.SenderVariance = variance;
	}

	@Override
	public long getSenderVarianceHigh() 
	{
		return SenderVarianceHigh;
	}

	@Override
	public void setSenderVarianceHigh(long varianceHigh) 
	{
		this.SenderVarianceHigh = varianceHigh;
	}

	@Override
	public long getSenderWindowSize() 
	{
		return SenderWindowSize;
	}

	@Override
	public void setSenderWindowSize(long windowSize) 
	{
		this.SenderWindowSize = windowSize;
	}

	@Override
	public long getSenderWindowScaling() 
	{
		return SenderWindowScaling;
	}

	@Override
	public void setSenderWindowScaling(long windowScaling) 
	{
		this.SenderWindowScaling = windowScaling;
	}

	@Override
	public long getSenderSlowStartThreshold() 
	{
		return SenderSlowStartThreshold;
	}

	@Override
	public void setSenderSlowStartThreshold(long slowStartThreshold) 
	{
		this.SenderSlowStartThreshold = slowStartThreshold;
	}

	/**
	 * Like the window fields around it, a plain copy with no relation enforced against
	 * SenderWindowSize or SenderSlowStartThreshold.
	 */
	@Override
	public long getSenderCongestionWindow() 
	{
		return SenderCongestionWindow;
	}

	@Override
	public void setSenderCongestionWindow(long congestionWindow) 
	{
		this.SenderCongestionWindow = congestionWindow;
	}

	@Override
	public long getSenderOperationalMode() 
	{
		return SenderOperationalMode;
	}

	@Override
	public void setSenderOperationalMode(long operationalMode) 
	{
		this.SenderOperationalMode = operationalMode;
	}

	/**
	 * The three queued sequence values are independent fields; nothing checks that Min, Nxt and
	 * Max are ordered.
	 */
	@Override
	public long getSenderQueuedPackagesSeqNxt() 
	{
		return SenderQueuedPackagesSeqNxt;
	}

	@Override
	public void setSenderQueuedPackagesSeqNxt(long queuedPackagesSeqNxt) 
	{
		this.SenderQueuedPackagesSeqNxt = queuedPackagesSeqNxt;
	}

	@Override
	public long getSenderQueuedPackagesSeqMin() 
	{
		return SenderQueuedPackagesSeqMin;
	}

	@Override
	public void setSenderQueuedPackagesSeqMin(long queuedPackagesSeqMin) 
	{
		this.SenderQueuedPackagesSeqMin = queuedPackagesSeqMin;
	}

	@Override
	public long getSenderQueuedPackagesSeqMax() 
	{
		return SenderQueuedPackagesSeqMax;
	}

	@Override
	public void setSenderQueuedPackagesSeqMax(long queuedPackagesSeqMax) 
	{
		this.SenderQueuedPackagesSeqMax = queuedPackagesSeqMax;
	}

	@Override
	public long getSenderInFightPackets() 
	{
		return SenderInFightPackets;
	}

	@Override
	public void setSenderInFightPackets(long inFightPackets) 
	{
		this.SenderInFightPackets = inFightPackets;
	}

	@Override
	public long getSenderUnAcknowledgedSeqNo() 
	{
		return SenderUnAcknowledgedSeqNo;
	}

	@Override
	public void setSenderUnAcknowledgedSeqNo(long unAcknowledgedSeqNo) 
	{
		this.SenderUnAcknowledgedSeqNo = unAcknowledgedSeqNo;
	}

	@Override
	public long getSenderRetransmitTimeout() 
	{
		return SenderRetransmitTimeout;
	}

	@Override
	public void setSenderRetransmitTimeout(long retransmitTimeout) 
	{
		this.SenderRetransmitTimeout = retransmitTimeout;
	}

	@Override
	public long getSenderReTransmits() 
	{
		return SenderReTransmits;
	}

	@Override
	public void setSenderReTransmits(long reTransmits) 
	{
		this.SenderReTransmits = reTransmits;
	}

	/**
	 * Max and current retransmit counts are stored separately; setting SenderReTransmits does not
	 * raise SenderMaxReTransmits, and the two can disagree if callers set them so.
	 */
	@Override
	public long getSenderMaxReTransmits() 
	{
		return SenderMaxReTransmits;
	}

	@Override
	public void setSenderMaxReTransmits(long maxReTransmits) 
	{
		this.SenderMaxReTransmits = maxReTransmits;
	}

	@Override
	public long getSenderFastRetransmits() 
	{
		return SenderFastRetransmits;
	}

	@Override
	public void setSenderFastRetransmits(long fastRetransmits) 
	{
		this.SenderFastRetransmits = fastRetransmits;
	}

	@Override
	public long getSenderMaxFastRetransmits() 
	{
		return SenderMaxFastRetransmits;
	}

	@Override
	public void setSenderMaxFastRetransmits(long maxFastRetransmits) 
	{
		this.SenderMaxFastRetransmits = maxFastRetransmits;
	}

	@Override
	public long getSenderSlowRetransmits() 
	{
		return SenderSlowRetransmits;
	}

	@Override
	public void setSenderSlowRetransmits(long slowRetransmits) 
	{
		this.SenderSlowRetransmits = slowRetransmits;
	}

	@Override
	public long getSenderDuplicateACKs() 
	{
		return SenderDuplicateACKs;
	}

	@Override
	public void setSenderDuplicateACKs(long duplicateACKs) 
	{
		this.SenderDuplicateACKs = duplicateACKs;
	}

	@Override
	public long getInBytes() 
	{
		return InBytes;
	}

	@Override
	public void setInBytes(long inBytes) 
	{
		this.InBytes = inBytes;
	}

	@Override
	public long getInPackets() 
	{
		return InPackets;
	}

	@Override
	public void setInPackets(long packets) 
	{
		this.InPackets = packets;
	}

	@Override
	public long getRecvrAdvertisedWindow() 
	{
		return RecvrAdvertisedWindow;
	}

	@Override
	public void setRecvrAdvertisedWindow(long recvrAdvertisedWindow) 
	{
		this.RecvrAdvertisedWindow = recvrAdvertisedWindow;
	}

	@Override
	public long getRecvrAdvertisedWindowMax() 
	{
		return RecvrAdvertisedWindowMax;
	}

	@Override
	public void setRecvrAdvertisedWindowMax(long recvrAdvertisedWindowMax) 
	{
		this.RecvrAdvertisedWindowMax = recvrAdvertisedWindowMax;
	}

	@Override
	public long getRecvrNegotiatedWindowScale() 
	{
		return RecvrNegotiatedWindowScale;
	}

	@Override
	public void setRecvrNegotiatedWindowScale(long recvrNegotiatedWindowScale) 
	{
		this.RecvrNegotiatedWindowScale = recvrNegotiatedWindowScale;
	}

	@Override
	public long getRecvrQueuedPkts() 
	{
		return RecvrQueuedPkts;
	}

	@Override
	public void setRecvrQueuedPkts(long recvrQueuedPkts) 
	{
		this.RecvrQueuedPkts = recvrQueuedPkts;
	}

	@Override
	public long getRecvrQueuedPktsNxtSeqNo() 
	{
		return RecvrQueuedPktsNxtSeqNo;
	}

	@Override
	public void setRecvrQueuedPktsNxtSeqNo(long recvrQueuedPktsNxtSeqNo) 
	{
		this.RecvrQueuedPktsNxtSeqNo = recvrQueuedPktsNxtSeqNo;
	}

	/**
	 * The receiver's min, next and max sequence numbers, like the sender's, are independent longs
	 * with no ordering rule here.
	 */
	@Override
	public long getRecvrQueuedPktsMinSeqNo() 
	{
		return RecvrQueuedPktsMinSeqNo;
	}

	@Override
	public void setRecvrQueuedPktsMinSeqNo(long recvrQueuedPktsMinSeqNo) 
	{
		this.RecvrQueuedPktsMinSeqNo = recvrQueuedPktsMinSeqNo;
	}

	@Override
	public long getRecvrQueuedPktsMaxSeqNo() 
	{
		return RecvrQueuedPktsMaxSeqNo;
	}

	@Override
	public void setRecvrQueuedPktsMaxSeqNo(long recvrQueuedPktsMaxSeqNo) 
	{
		this.RecvrQueuedPktsMaxSeqNo = recvrQueuedPktsMaxSeqNo;
	}

	@Override
	public long getRecvrQueuedOutofOrderPkts() 
	{
		return RecvrQueuedOutofOrderPkts;
	}

	@Override
	public void setRecvrQueuedOutofOrderPkts(long recvrQueuedOutofOrderPkts) 
	{
		this.RecvrQueuedOutofOrderPkts = recvrQueuedOutofOrderPkts;
	}

	/**
	 * The total and max out-of-order values are not derived from RecvrQueuedOutofOrderPkts; each
	 * comes only from its own setter or from updateFrom.
	 */
	@Override
	public long getRecvrQueuedOutofOrderPktsTotal() 
	{
		return RecvrQueuedOutofOrderPktsTotal;
	}

	@Override
	public void setRecvrQueuedOutofOrderPktsTotal(long recvrQueuedOutofOrderPktsTotal) 
	{
		this.RecvrQueuedOutofOrderPktsTotal = recvrQueuedOutofOrderPktsTotal;
	}

	@Override
	public long getRecvrQueuedOutofOrderPktsMax() 
	{
		return RecvrQueuedOutofOrderPktsMax;
	}

	@Override
	public void setRecvrQueuedOutofOrderPktsMax(long recvrQueuedOutofOrderPktsMax) 
	{
		this.RecvrQueuedOutofOrderPktsMax = recvrQueuedOutofOrderPktsMax;
	}

	/**
	 * The three keep-alive values are stored as given, with no unit conversion.
	 */
	@Override
	public long getKeepAliveTimeout() 
	{
		return KeepAliveTimeout;
	}

	@Override
	public void setKeepAliveTimeout(long keepAliveTimeout) 
	{
		this.KeepAliveTimeout = keepAliveTimeout;
	}

	@Override
	public long getKeepAliveIdleConnectionProbeIntv() 
	{
		return KeepAliveIdleConnectionProbeIntv;
	}

	@Override
	public void setKeepAliveIdleConnectionProbeIntv(long keepAliveIdleConnectionProbeIntv) 
	{
		this.KeepAliveIdleConnectionProbeIntv = keepAliveIdleConnectionProbeIntv;
	}

	@Override
	public long getKeepAliveSinceLastAct() 
	{
		return KeepAliveSinceLastAct;
	}

	@Override
	public void setKeepAliveSinceLastAct(long keepAliveSinceLastAct) 
	{
		this.KeepAliveSinceLastAct = keepAliveSinceLastAct;
	}

	
	/**
	 * Builds a comma-separated "name=value" listing of all statistics.
	 */
	@Override
	public String toChecksumString() {
		// StringBuffer synchronizes each append; a StringBuilder would produce the same text,
		// since the buffer never leaves this method.
		StringBuffer buf = new StringBuffer();
		// Labels are literal strings rather than field names, for example "SlotNumber=" for the
		// field slotNumber, and ints and longs print as plain decimals with a leading minus when
		// negative. A fresh new XFCIPTCPStatsImpl(1, 2, 0, 3) starts "SlotNumber=1,
		// VEPortNumber=2, CircuitIndex=0, TunnelIndex=0, TCPConnNumber=0, TCPInstance=0,
		// TCPPriority=3, ..." with every later counter printed as 0. Changing any label, separator
		// or the order changes the string for every instance, and toString output changes with it.
		buf.append("SlotNumber=").append(slotNumber)
		.append(", VEPortNumber=").append(VEPortNumber)
		.append(", CircuitIndex=").append(CircuitIndex)
				.append(", TunnelIndex=").append(TunnelIndex)
				.append(", TCPConnNumber=").append(TCPConnNumber)
				.append(", TCPInstance=").append(TCPInstance)
				.append(", TCPPriority=").append(TCPPriority)
				.append(", TCPFlags=").append(TCPFlags)
				.append(", FirstReq=").append(FirstReq)
				.append(", FinalRsp=").append(FinalRsp)
				.append(", RecvRsp=").append(RecvRsp)
				.append(", TotalRsp=").append(TotalRsp)
				.append(", TCPDur=").append(TCPDur)
				.append(", TCPLocalPort=").append(TCPLocalPort)
				.append(", TCPRemotePort=").append(TCPRemotePort)
				.append(", TCPMSS=").append(TCPMSS)
				.append(", TCPMSS=").append(TCPMSS)
				.append(", ARLMin=").append(ARLMin)
				.append(", ARLMax=").append(ARLMax)
				.append(", ARLCur=").append(ARLCur)
				.append(", ARLSoft=").append(ARLSoft)
				.append(", OutBytes=").append(OutBytes)
				.append(", OutPackets=").append(OutPackets)
				.append(", SenderRoundTripTime=").append(SenderRoundTripTime)
				.append(", SenderRoundTripTimeHigh=").append(SenderRoundTripTimeHigh)
				.append(", SenderVariance=").append(SenderVariance)
				.append(", SenderVarianceHigh=").append(SenderVarianceHigh)
				.append(", SenderWindowSize=").append(SenderWindowSize)
				.append(", SenderWindowScaling=").append(SenderWindowScaling)
				.append(", SenderSlowStartThreshold=").append(SenderSlowStartThreshold)
				.append(", SenderCongestionWindow=").append(SenderCongestionWindow)
				.append(", SenderOperationalMode=").append(SenderOperationalMode)
				.append(", SenderQueuedPackagesSeqNxt=").append(SenderQueuedPackagesSeqNxt)
				.append(", SenderQueuedPackagesSeqMin=").append(SenderQueuedPackagesSeqMin)
				.append(", SenderQueuedPackagesSeqMax=").append(SenderQueuedPackagesSeqMax)
				.append(", SenderInFightPackets=").append(SenderInFightPackets)
				.append(", SenderUnAcknowledgedSeqNo=").append(SenderUnAcknowledgedSeqNo)
				.append(", SenderRetransmitTimeout=").append(SenderRetransmitTimeout)
				.append(", SenderReTransmits=").append(SenderReTransmits)
				.append(", SenderMaxReTransmits=").append(SenderMaxReTransmits)
				.append(", SenderFastRetransmits=").append(SenderFastRetransmits)
				.append(", SenderMaxFastRetransmits=").append(SenderMaxFastRetransmits)
				.append(", SenderSlowRetransmits=").append(SenderSlowRetransmits)
				.append(", SenderDuplicateACKs=").append(SenderDuplicateACKs)
				.append(", InBytes=").append(InBytes)
				.append(", InPackets=").append(InPackets)
				.append(", RecvrAdvertisedWindow=").append(RecvrAdvertisedWindow)
				.append(", RecvrAdvertisedWindowMax=").append(RecvrAdvertisedWindowMax)
				.append(", RecvrNegotiatedWindowScale=").append(RecvrNegotiatedWindowScale)
				.append(", RecvrQueuedPkts=").append(RecvrQueuedPkts)
				.append(", RecvrQueuedPktsNxtSeqNo=").append(RecvrQueuedPktsNxtSeqNo)
				.append(", RecvrQueuedPktsMinSeqNo=").append(RecvrQueuedPktsMinSeqNo)
				.append(", RecvrQueuedPktsMaxSeqNo=").append(RecvrQueuedPktsMaxSeqNo)
				.append(", RecvrQueuedOutofOrderPkts=").append(RecvrQueuedOutofOrderPkts)
				.append(", RecvrQueuedOutofOrderPktsTotal=").append(RecvrQueuedOutofOrderPktsTotal)
				.append(", RecvrQueuedOutofOrderPktsMax=").append(RecvrQueuedOutofOrderPktsMax)
				.append(", KeepAliveTimeout=").append(KeepAliveTimeout)
				.append(", KeepAliveIdleConnectionProbeIntv=").append(KeepAliveIdleConnectionProbeIntv)
				.append(", KeepAliveSinceLastAct=").append(KeepAliveSinceLastAct)
				;
		
		// The returned text has no trailing separator, because each ", " is written before its
		// label rather than after the value.
		return buf.toString();
	}
	
    // DomainObject implementaion.
	/**
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	@Override
	public Object getKey() {
		// Returns null for every instance instead of building a key from slot, VE port, circuit or
		// tunnel values.
		return null;
	}

	/**
	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	@Override
	public void updateFrom(DomainObjectI rhs) {
		
		
		// The cast requires rhs to implement XFCIPTCPStats or it throws ClassCastException before
		// any field changes; a null rhs passes the cast and fails with NullPointerException on the
		// first getter, also before any field is changed.
		XFCIPTCPStats tcpStats = (XFCIPTCPStats) rhs;
		
		// The four constructor values and TunnelIndex are overwritten too, so after this call the
		// object takes on rhs's identity as well as its counters.
		setSlotNumber(tcpStats.getSlotNumber());
		setVEPortNumber(tcpStats.getVEPortNumber());
		setCircuitIndex(tcpStats.getCircuitIndex());
		setTunnelIndex(tcpStats.getTunnelIndex());
		setTCPConnNumber(tcpStats.getTCPConnNumber());
		// Each line copies through the public setter rather than assigning the field, so a
		// subclass that overrides a setter will see its override run here.
		setTCPInstance(tcpStats.getTCPInstance()); 
		setTCPPriority(tcpStats.getTCPPriority()); 
		setTCPFlags(tcpStats.getTCPFlags());
		setFirstReq(tcpStats.getFirstReq());
		setFinalRsp(tcpStats.getFinalRsp());
		setRecvRsp(tcpStats.getRecvRsp());
		setTotalRsp(tcpStats.getTotalRsp());
		// Copying is field by field; if a later getter on rhs throws, the fields set before it
		// keep their new values while later ones keep their old ones.
		setTCPDur(tcpStats.getTCPDur());
		setTCPLocalPort(tcpStats.getTCPLocalPort());
		setTCPRemotePort(tcpStats.getTCPRemotePort());
		setTCPMSS(tcpStats.getTCPMSS());
		setARLMin(tcpStats.getARLMin());
		setARLMax(tcpStats.getARLMax());
		setARLCur(tcpStats.getARLCur());
		setARLSoft(tcpStats.getARLSoft());
		setOutBytes(tcpStats.getOutBytes());
		setOutPackets(tcpStats.getOutPackets());	
		// The copy order follows field declaration order; since each setter only assigns its own
		// field, reordering these lines would not change the final state.
		setSenderRoundTripTime(tcpStats.getSenderRoundTripTime());
		setSenderRoundTripTimeHigh(tcpStats.getSenderRoundTripTimeHigh());
		setSenderVariance(tcpStats.getSenderVariance());
		setSenderVarianceHigh(tcpStats.getSenderVarianceHigh());
		setSenderWindowSize(tcpStats.getSenderWindowSize());
		setSenderWindowScaling(tcpStats.getSenderWindowScaling());
		setSenderSlowStartThreshold(tcpStats.getSenderSlowStartThreshold());
		setSenderCongestionWindow(tcpStats.getSenderCongestionWindow());
		setSenderOperationalMode(tcpStats.getSenderOperationalMode());
		setSenderQueuedPackagesSeqNxt(tcpStats.getSenderQueuedPackagesSeqNxt());
		setSenderQueuedPackagesSeqMin(tcpStats.getSenderQueuedPackagesSeqMin());
		setSenderQueuedPackagesSeqMax(tcpStats.getSenderQueuedPackagesSeqMax());
		setSenderInFightPackets(tcpStats.getSenderInFightPackets());
		setSenderUnAcknowledgedSeqNo(tcpStats.getSenderUnAcknowledgedSeqNo());
		setSenderRetransmitTimeout(tcpStats.getSenderRetransmitTimeout());
		setSenderReTransmits(tcpStats.getSenderReTransmits());
		setSenderMaxReTransmits(tcpStats.getSenderMaxReTransmits());
		setSenderFastRetransmits(tcpStats.getSenderFastRetransmits());
		setSenderMaxFastRetransmits(tcpStats.getSenderMaxFastRetransmits());
		setSenderSlowRetransmits(tcpStats.getSenderSlowRetransmits());
		setSenderDuplicateACKs(tcpStats.getSenderDuplicateACKs());
		// Inbound and outbound counters are replaced, not summed, so calling updateFrom twice with
		// the same rhs leaves the same values as calling it once.
		setInBytes(tcpStats.getInBytes());
		setInPackets(tcpStats.getInPackets());
		setRecvrAdvertisedWindow(tcpStats.getRecvrAdvertisedWindow());
		setRecvrAdvertisedWindowMax(tcpStats.getRecvrAdvertisedWindowMax());
		setRecvrNegotiatedWindowScale(tcpStats.getRecvrNegotiatedWindowScale());
		setRecvrQueuedPkts(tcpStats.getRecvrQueuedPkts());
		setRecvrQueuedPktsNxtSeqNo(tcpStats.getRecvrQueuedPktsNxtSeqNo());
		setRecvrQueuedPktsMinSeqNo(tcpStats.getRecvrQueuedPktsMinSeqNo());
		setRecvrQueuedPktsMaxSeqNo(tcpStats.getRecvrQueuedPktsMaxSeqNo());
		setRecvrQueuedOutofOrderPkts(tcpStats.getRecvrQueuedOutofOrderPkts());
		setRecvrQueuedOutofOrderPktsTotal(tcpStats.getRecvrQueuedOutofOrderPktsTotal());
		setRecvrQueuedOutofOrderPktsMax(tcpStats.getRecvrQueuedOutofOrderPktsMax());
		setKeepAliveTimeout(tcpStats.getKeepAliveTimeout());
		setKeepAliveIdleConnectionProbeIntv(tcpStats.getKeepAliveIdleConnectionProbeIntv());
		// This is the last of the 58 setter calls, one for each field; a new field needs a line
		// here as well as in toChecksumString or updates will leave it stale.
		setKeepAliveSinceLastAct(tcpStats.getKeepAliveSinceLastAct());
	}
	
	/**
	 * Delegates so that logging an instance shows exactly the same text as toChecksumString, with
	 * no separate format to keep in step.
	 */
	@Override
	public String toString() 
	{
		return this.toChecksumString();
	}

	
}
