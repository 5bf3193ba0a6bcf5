/*
 * Defines the string keys that name properties in a DTO. The factory in this package passes SLOT,
 * GIGE_PORT and TUNNEL_INDEX to DTO.getProperty, and it reads six byte counters by literal strings
 * equal to values defined here. Every member is a static final String set from a literal, so Java
 * treats it as a compile-time constant and copies its value into each class that uses it. A
 * changed value therefore reaches a caller only after that caller is recompiled. Many pairs of
 * names share one value, so either name of a pair reads the same property.
 */
package com.obroren.dm.ip.fcip;

public class FCIPPropertyNames
{

	

	/**
	 * SLOT, GIGE_PORT and TUNNEL_INDEX are the three keys the factory requires. If getProperty
	 * returns null for any of them, it throws MissingAttributeException carrying this key string.
	 */
	public static final String SLOT = "SlotNumber";
	
	public static final String GIGE_PORT = "GigEPortNumber";
	
	public static final String IP_ADDRESS = "IPAddress";
	
	public static final String NET_MASK = "NetMask";
	
	public static final String MTU_SIZE = "MTUSize";
	
	public static final String FCIP_TUNNELS = "FCIPTunnels";
	
	public static final String GATEWAY = "Gateway";
	
	public static final String METRIC = "Metric";
	
	public static final String FLAG = "Flag";
	
	public static final String INBAND_ROUTE_TYPE = "InbandRouteType";
	
	public static final String INBAND_INTERFACE_TYPE = "InbandIPIFType";
	
	public static final String INBAND_MANAGEMENT_STATE = "IsEnabled";
	
	/**
	 * The value is "Index", not the "TunnelIndex" held by TUNNELINDEX. The factory looks up this
	 * key, so a DTO that carries only "TunnelIndex" fails with MissingAttributeException.
	 */
	public static final String TUNNEL_INDEX = "Index";
	
	public static final String LOCAL_IP_ADDRESS = "LocalIPAddress";
	
	public static final String REMOTE_IP_ADDRESS = "RemoteIPAddress";
	
	public static final String LOCAL_WWN = "LocalWWN";
	
	/**
	 * Shares its value with PEER_WWN, so both names read one property.
	 */
	public static final String REMOTE_WWN = "RemoteWWN";
	
	public static final String COMMUNICATION_RATE = "CommunicationRate";
	
	public static final String MIN_RETRANSMIT_TIME = "MinRetransmitTime";
	
	public static final String COMPRESSION_ENABLED = "IsCompressionEnabled";
	
	public static final String COMPRESSION_MODE = "CompressionMode";
	
	public static final String TURBOWRITE_ENABLED = "IsTurboWriteEnabled";
	
	/**
	 * Holds "IsTapeAccelerationEnabled", which differs from the value of TAPE_PIPELINING_ENABLED
	 * on the next constant, so the two names read different properties.
	 */
	public static final String TAPE_PIPELINE_ENABLED = "IsTapeAccelerationEnabled";
	
	public static final String TAPE_PIPELINING_ENABLED= "IsTapePipeLiningEnabled";
	
	public static final String SELECTIVE_ACK = "IsSelectiveACKEnabled";
	
	/**
	 * Shares its value with KEEPALIVE_TIMEOUT.
	 */
	public static final String KEEP_ALIVE_TIMEOUT = "KeepAliveTimeout";
	
	public static final String MAX_NUM_RETRANSMISSIONS = "MaxRetransmission";
	
	/**
	 * PATH_MTU_DISCOVERY, PATH_MTUDISCOVERY and ISPATH_MTUDSICOVERED_ENABLED hold three different
	 * strings, so they are three separate keys, not aliases.
	 */
	public static final String PATH_MTU_DISCOVERY = "PathMTUDiscoveryEnabled"; 
	
	public static final String WAN_TOV_ENABLED = "IsWANTOVEnabled";
	
	public static final String TUNNEL_STATUS = "TunnelStatus";
	
	public static final String TUNNEL_STATUS_STRING = "TunnelStatusString";
	
	public static final String IKEPOILICY_NUM = "IKEPolicyNumber";
	
	public static final String IPSECPOILICY_NUM = "IPSecPolicyNumber";
	
	public static final String IPSEC_ENABLED = "IsIPSecEnabled";
	
	public static final String PRESHARED_KEY = "PreSharedKey";
	
	/**
	 * Holds "VLanTag", while VLANID holds "VLanId", so these two names read different properties.
	 */
	public static final String VLAN_ID = "VLanTag";
	
	/**
	 * Shares the value "Description" with DESCRIPTION.
	 */
	public static final String TUNNEL_DESCRIPTION = "Description";
	
	public static final String MODE = "Mode";
	
	/**
	 * BYTES through COMPRESSED_BYTES_BPSLIFEAVG hold the six keys the factory reads, but the
	 * factory writes them as literal strings. Changing a value here does not change what the
	 * factory looks up.
	 */
	public static final String BYTES = "Bytes";
	
	public static final String BYTESBPSAVG = "BytesBpsAvg";
	
	public static final String BYTESBPS_LIFEAVG = "BytesBpsLifeAvg";
	
	public static final String COMPRESSED_BYTES = "CompressedBytes";
	
	public static final String COMPRESSED_BYTES_BPSAVG = "CompressedBytesBpsAvg";
	
	public static final String COMPRESSED_BYTES_BPSLIFEAVG = "CompressedBytesBpsLifeAvg";
	
	/**
	 * Holds "CompressedRatio", which differs from the "CompressionRatio" held by
	 * COMPRESSION_RATIO. The factory never reads this key from the DTO.
	 */
	public static final String COMPRESSED_RATIO = "CompressedRatio";
	
	/**
	 * These two values are lowercase, unlike the other constants here. String.equals is
	 * case-sensitive, so "control" does not match "Control".
	 */
	public static final String STAT_TYPE_CONTROL ="control";
	
	public static final String STAT_TYPE_DATA = "data";
	
	public static final String STAT_TYPE = "StatType";
	
	public static final String OUT_PACKETS = "OutPackets";
	
	/**
	 * The 30sAvg keys for in and out traffic differ from the BpsAvg keys held by INBytesAvg,
	 * INPacketsAvg and OutBytesAvg, so the two families are never interchangeable.
	 */
	public static final String OUT_PACKETS_30SAVG = "OutPackets30sAvg";
	
	public static final String OUT_PACKETS_LIFEAVG = "OutPacketsLifeAvg";
	
	public static final String OUT_BYTES = "OutBytes";
	
	public static final String OUT_BYTES_30SAVG = "OutBytes30sAvg";
	
	public static final String OUT_BYTES_LIFEAVG = "OutBytesLifeAvg";
	
	/**
	 * Shares its value with INPACKETS, and IN_BYTES likewise shares its value with INBYTES.
	 */
	public static final String IN_PACKETS = "InPackets";
	
	public static final String IN_PACKETS_30SAVG = "InPackets30sAvg";
	
	public static final String IN_PACKETS_LIFEAVG = "InPacketsLifeAvg";
	
	public static final String IN_BYTES = "InBytes";
	
	public static final String IN_BYTES_30SAVG = "InBytes30sAvg";
	
	public static final String IN_BYTES_LIFEAVG = "InBytesLifeAvg";
	
	public static final String PACKETS_LOST = "PacketsLost";
	
	public static final String PACKETS_LOST_RATE = "PacketsLostRate";
	
	public static final String SEND_MSS = "SendMSS";
	
	/**
	 * No other constant holds this value. SENDER_ROUNDTRIPTIME and SENDER_ROUNDTRIPTIME_HIGH are
	 * separate keys.
	 */
	public static final String SENDER_SMONTHED_ROUNDTRIP = "SenderSmothedRoundTrip";
	
	public static final String SENDER_VARIANCE = "SenderVariance";
	
	public static final String SENDER_PEER_ADV_WINDOW = "SenderPeerAdvertisedWindow";
	
	public static final String SENDER_NEGOTIATE_WINDOW_SCALE = "SenderNegotiatedWindowScale";
	
	/**
	 * Shares its value with SENDER_CONGESTION_WINDOW. The next constant shares its value with
	 * SENDER_SLOWSTART_THRESHOLD.
	 */
	public static final String SENDER_CONGESTION_Window = "SenderCongestionWindow";
	
	public static final String SENDER_SLOW_START_THRESHOLD = "SenderSlowStartThreshold";
	
	public static final String SENDER_OPERATIONAL_MODE = "SenderOperationalMode";
	
	public static final String SENDER_QUEUED_PACKAGES = "SenderQueuedPackages";
	
	/**
	 * The three queued-package sequence keys share their values with QUEUED_PAKAGES_MIN,
	 * QUEUED_PAKAGES_MAX and QUEUED_PAKAGES_SEQNXT, in that order.
	 */
	public static final String SENDER_QUEUED_PACKAGES_SEQ_MIN = "SenderQueuedPackagesSeqMin";
	
	public static final String SENDER_QUEUED_PACKAGES_SEQ_MAX = "SenderQueuedPackagesSeqMax";
	
	public static final String SENDER_QUEUED_PACKAGES_SEQ_NXT = "SenderQueuedPackagesSeqNxt";
	
	/**
	 * From here through SENDER_FAST_RETRANSMITS, each key shares its value with a later name:
	 * INFIGHTPAKETS, UNAKG_SEQNO, RETX_TIMEOUT, DUPLICATE_ACK, RETX_TIME, MAX_RETx and FAST_RETx.
	 * SENDER_UNACKNOWLEDGED and SENDER_RETRANSMITS_TIMEOUTS have no second name.
	 */
	public static final String SENDER_INFLIGHT_PACKETS = "SenderInFightPackets";
	
	public static final String SENDER_UNACKNOWLEDGED = "SenderUnAcknowledged";
	
	public static final String SENDER_UNACKNOWLEDGED_SEQ_NO = "SenderUnAcknowledgedSeqNo";
	
	public static final String SENDER_RETRANSSMIT_TIMEOUT = "SenderRetransmitTimeout";
	
	public static final String SENDER_DUP_ACK = "SenderDuplicateACKs";
	
	public static final String SENDER_RETRANSMITS = "SenderReTransmits";
	
	public static final String SENDER_MAX_RETRANSMITS = "SenderMaxReTransmits";
	
	public static final String SENDER_FAST_RETRANSMITS = "SenderFastRetransmits";
	
	public static final String SENDER_RETRANSMITS_TIMEOUTS = "SenderRetransmitsTimeouts";
	
	/**
	 * The receiver keys share their values with RECVR_ADVERTISE_WINDOW,
	 * RECVR_ADVERTISE_WINDOW_MAX, RECVR_NEGOTIATE_WINDOWSCALE, RECVR_QUEUED_PKTS_NXTSEQNO and
	 * RECVR_QUEUED_OFO_PKTS. RECVR_QUEUED_PKTS is the only one with no second name.
	 */
	public static final String RECVR_ADVERTISED_WINDOW = "RecvrAdvertisedWindow";
	
	public static final String RECVR_ADVERTISED_WINDOW_MAX = "RecvrAdvertisedWindowMax";
	
	public static final String RECVT_NEGOTIATED_WINDOW_SCALE = "RecvrNegotiatedWindowScale";
	
	public static final String RECVR_QUEUED_PKTS = "RecvrQueuedPkts";
	
	public static final String RECVR_QUEUED_PKTS_NXT_SEQ_NO = "RecvrQueuedPktsNxtSeqNo";
	
	public static final String RECVR_QUEUED_OUTOFORDER_PKTS = "RecvrQueuedOutofOrderPkts";
	
	/**
	 * This key and the next share their values with ALIVE_IDLECONNECTION and ALIVE_SINCELASTACT.
	 */
	public static final String KEEP_ALIVE_IDLE_CONNECTION_PROBE_INTV = "KeepAliveIdleConnectionProbeIntv";
	
	public static final String KEEP_ALIVE_SINCE_LAST_ACT = "KeepAliveSinceLastAct";
	
	public static final String VEPORT_NUMBER = "VEPortNumber";
	
	public static final String TUNNEL_NUMBER = "TunnelNumber";
	
	public static final String ISADMIN_STATUS_ENABLED = "IsAdminStatusEnabled";
	
	public static final String CIRCUIT_NUMBER = "CircuitNumber";
	
	public static final String PATH_MTUDISCOVERY = "PathMTUDiscovery";
	
	public static final String VLANID = "VLanId";
	
	public static final String ISQOSMAPPINGENABLED = "IsQosMappingEnabled";
	
	public static final String ISPATH_MTUDSICOVERED_ENABLED = "IsPathMTUDiscoveryEnabled";
	
	/**
	 * These two keys are distinct from each other and from COMMUNICATION_RATE, so reading one
	 * never returns the others.
	 */
	public static final String MIN_COMMU_RATE = "MinimumCommunicationRate";
	
	public static final String MAX_COMMU_RATE = "MaximumCommunicationRate";
	
	public static final String DATA_L2COS = "DataL2COS";

	public static final String SECURITYFLAG = "SecurityFlag";
	
	public static final String DSCPCONTROL = "DSCPControl";
	
	public static final String CIRCUITSTATUS = "CircuitStatus" ;
	
	/**
	 * Shares the value "Description" with TUNNEL_DESCRIPTION.
	 */
	public static final String DESCRIPTION = "Description";
	
	public static final String MISS_MATCHED_CONFIG = "MismatchedConfigurations";
	
	/**
	 * Holds "ConnectedCount", while CONN_COUNT holds "ConnCount", so these are different keys.
	 */
	public static final String CONNECTED_COUNT = "ConnectedCount";

	public static final String AUTHKEY = "AuthKey";

	public static final String FICON = "Ficon";

	public static final String TPERF = "Tperf";

	public static final String FICON_XRC_ACC = "FiconXrcAcc";

	public static final String FICONTAPE_WRITE_ACC = "FiconTapeWriteAcc";

	public static final String FICONTAPE_READ_ACC  = "FiconTapeReadAcc";

	public static final String FICONTINTIREMU = "FiconTinTirEmu";

	public static final String FICON_DEVACK_EMU = "FiconDevAckEmu";

	public static final String FCION_REASBLKID_EMU = "FiconReadBlkIdEmu";

	public static final String FICON_TAPEWRITE_MAX_PIPE = "FiconTapeWriteMaxPipe";

	public static final String FICON_TAPEREAD_MAX_PIPE = "FiconTapeReadMaxPipe";

	public static final String FICON_TAPEWRITE_MAX__DEV = "FiconTapeWriteMaxDevs";

	public static final String FICON_TAPEREAD_MAX_DEV = "FiconTapeReadMaxDevs";

	public static final String FICON_TAPEWRITE_TIMER = "FiconTapeWriteTimer";

	public static final String FICON_TAPEWRITE_MAX__CHAIN = "FiconTapeWriteMaxChain";

	public static final String FICON_OXIDBASE = "FiconOxidBase";

	public static final String FICON_DEBUGFLAGS = "FiconDebugFlags";

	/**
	 * Holds "TunnelIndex", which differs from the "Index" held by TUNNEL_INDEX. The factory does
	 * not use this key to identify a tunnel.
	 */
	public static final String TUNNELINDEX = "TunnelIndex";
	
	/**
	 * Shares the value "RemoteWWN" with REMOTE_WWN.
	 */
	public static final String PEER_WWN = "RemoteWWN";
	
	public static final String FASTWRITE_ENABLED = "IsFastWriteEnabled";
	
	public static final String CDCEnabled = "IsCDCEnabled";
	
	public static final String WANTOV = "WANTOV";
	
	public static final String CONTROL_l2COS = "ControlL2COS";
	
	/**
	 * This value contains an underscore, which no other key here has. A lookup must match it
	 * character for character.
	 */
	public static final String TRUNKING_ALGORITHM = "Trunking_Algorithm";
	
	public static final String CIRCUIT_COUNT = "CircuitCount";
	
	/**
	 * FLAG, FLAGS and TCP_FLAGS hold three different strings.
	 */
	public static final String FLAGS = "Flags";
	
	public static final String EFFECTIVE_THROUGHPUT = "EffectiveThroughput";
	
	/**
	 * Holds "CompressionRatio", which differs from the "CompressedRatio" held by COMPRESSED_RATIO.
	 */
	public static final String COMPRESSION_RATIO = "CompressionRatio";
	
	public static final String CONN_COUNT = "ConnCount";
	
	public static final String DURATION = "Duration";
	
	public static final String FAILOVER_COUNT = "FailoverCount";
	
	public static final String FLOWSTATUS = "FlowStatus";
	
	public static final String OPERSTATUS = "OperStatus";
	
	public static final String QOS_IN_BYTES = "QoSInBytes";
	
	public static final String QOS_BPS_AVG = "QoSInBytesBpsAvg";
	
	public static final String QOS_IN_PACKETS = "QoSInPackets";
	
	public static final String QOS_PACKET_AVG = "QoSInPacketsBpsAvg";
	
	public static final String QOSINSTANCE = "QoSInstance";
	
	public static final String QOS_OUT_BYTES = "QoSOutBytes";
	
	public static final String QOS_OUT_AVG = "QoSOutBytesBpsAvg";
	
	public static final String QOS_OUT_PACKETS = "QoSOutPackets";
	
	public static final String QOS_OUT_PACKETS_AVG = "QoSOutPacketsBpsAvg";
	
	public static final String QOSPRIORITY = "QoSPriority";
	
	public static final String UNCOMPRESSED_BYTES = "UncompressedBytes";
	
	public static final String CIRCUIT_INDEX = "CircuitIndex";
	
	public static final String TCPCONN_NUMBER = "TCPConnNumber";
	
	public static final String TCP_INSTANCE = "TCPInstance";
	
	public static final String TCP_PRIORITY = "TCPPriority";
	
	public static final String TCP_FLAGS = "TCPFlags";
	
	public static final String FIRST_REQ = "FirstReq";
	
	public static final String FINAL_RSP = "FinalRsp";
	
	public static final String REC_RSP = "RecvRsp";
	
	public static final String TOTAL_RSP = "TotalRsp";
	
	public static final String TCP_DUR = "TCPDur";
	
	public static final String LOCALPORT = "TCPLocalPort";
	
	public static final String REMOTEPORT = "TCPRemotePort";
	
	/**
	 * Holds "TCPMSS", which differs from the "SendMSS" held by SEND_MSS.
	 */
	public static final String TCPMASS = "TCPMSS";
	
	public static final String ARLMIN = "ARLMin";
	
	public static final String ARLMAX = "ARLMax";
	
	public static final String ARLCUR = "ARLCur";
	
	public static final String ARLSOFT = "ARLSoft";
	
	public static final String SENDER_ROUNDTRIPTIME = "SenderRoundTripTime";
	
	public static final String SENDER_ROUNDTRIPTIME_HIGH = "SenderRoundTripTimeHigh";
	
	public static final String SENDER_VARIANCE_HIGH = "SenderVarianceHigh";
	
	public static final String SENDER_WINDOW_SIZE = "SenderWindowSize";
	
	public static final String SENDER_WINDOW_SCALING = "SenderWindowScaling";
	
	/**
	 * Shares its value with SENDER_SLOW_START_THRESHOLD, and the next constant shares its value
	 * with SENDER_CONGESTION_Window.
	 */
	public static final String SENDER_SLOWSTART_THRESHOLD = "SenderSlowStartThreshold";
	
	public static final String SENDER_CONGESTION_WINDOW = "SenderCongestionWindow";
	
	public static final String QUEUED_PAKAGES_SEQNXT = "SenderQueuedPackagesSeqNxt";
	
	public static final String QUEUED_PAKAGES_MIN = "SenderQueuedPackagesSeqMin";
	
	public static final String QUEUED_PAKAGES_MAX = "SenderQueuedPackagesSeqMax";
	
	public static final String INFIGHTPAKETS = "SenderInFightPackets";
	
	public static final String UNAKG_SEQNO = "SenderUnAcknowledgedSeqNo";
	
	public static final String RETX_TIMEOUT = "SenderRetransmitTimeout";
	
	public static final String RETX_TIME = "SenderReTransmits";
	
	public static final String MAX_RETx = "SenderMaxReTransmits";
	
	public static final String FAST_RETx = "SenderFastRetransmits";
	
	/**
	 * MAX_FAST_RETx and SLOW_RETx have no second name, unlike the retransmit keys around them.
	 */
	public static final String MAX_FAST_RETx = "SenderMaxFastRetransmits";
	
	public static final String SLOW_RETx = "SenderSlowRetransmits";
	
	public static final String DUPLICATE_ACK = "SenderDuplicateACKs";
	
	/**
	 * INBYTES and INPACKETS share their values with IN_BYTES and IN_PACKETS.
	 */
	public static final String INBYTES = "InBytes";
	
	public static final String INPACKETS = "InPackets";
	
	public static final String RECVR_ADVERTISE_WINDOW = "RecvrAdvertisedWindow";
	
	public static final String RECVR_ADVERTISE_WINDOW_MAX = "RecvrAdvertisedWindowMax";
	
	public static final String RECVR_NEGOTIATE_WINDOWSCALE = "RecvrNegotiatedWindowScale";
	
	public static final String RECVR_QUEUED_PKTS_NXTSEQNO = "RecvrQueuedPktsNxtSeqNo";
	
	/**
	 * The min and max sequence keys, and the out-of-order total and max keys below them, have no
	 * second name.
	 */
	public static final String RECVR_QUEUED_PKTS_MINSEQNO = "RecvrQueuedPktsMinSeqNo";
	
	public static final String RECVR_QUEUED_PKTS_MAXSEQNO = "RecvrQueuedPktsMaxSeqNo";
	
	public static final String RECVR_QUEUED_OFO_PKTS = "RecvrQueuedOutofOrderPkts";
	
	public static final String RECVR_QUEUED_OFO_PKTS_TOTAL = "RecvrQueuedOutofOrderPktsTotal";
	
	public static final String RECVR_QUEUED_OFO_PKTS_MAX = "RecvrQueuedOutofOrderPktsMax";
	
	/**
	 * Shares its value with KEEP_ALIVE_TIMEOUT, and the two keys after it match
	 * KEEP_ALIVE_IDLE_CONNECTION_PROBE_INTV and KEEP_ALIVE_SINCE_LAST_ACT.
	 */
	public static final String KEEPALIVE_TIMEOUT = "KeepAliveTimeout";
	
	public static final String ALIVE_IDLECONNECTION = "KeepAliveIdleConnectionProbeIntv";
	
	public static final String ALIVE_SINCELASTACT = "KeepAliveSinceLastAct";
	
	/**
	 * Holds "Priority", which differs from the values of TCP_PRIORITY and QOSPRIORITY.
	 */
	public static final String PRIORITY = "Priority";
	
	public static final String INSTANCE = "Instance";

	/**
	 * These BpsAvg keys differ from the QoS-prefixed keys QOS_BPS_AVG and QOS_PACKET_AVG, as well
	 * as from the 30sAvg keys.
	 */
	public static final String INBytesAvg = "InBytesBpsAvg";
	
	public static final String INPacketsAvg = "InPacketsBpsAvg";
	
	public static final String OutBytesAvg = "OutBytesBpsAvg";
}
