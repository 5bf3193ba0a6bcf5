/*
 * Turns string-keyed port attribute maps read from a switch into Port, FCIPPort, GigEPort and
 * ICLConnector objects, then overlays Access Gateway N-port rows onto ports already held by a
 * Switch's slots. createPort reads identity fields, builds a PortStatusModel first, picks FCIPPort
 * or Port by protocol, copies many attributes, and derives lock flags, the allowed port type,
 * controllability and bitmap-driven trunking and top-talker flags. The single shared instance
 * keeps state between calls: isPhy, written by createPort and read by getAllowedPortType, and
 * wrapper, written by createGigEPort. calculateDomain and calculateArea decode a hexadecimal port
 * ID string.
 */
package com.obroren.dm.Switch;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds port objects from switch port info maps.
 */
public class AdvPortFactory {

	/**
	 * logger instance
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(AdvPortFactory.class);

	/**
	 * Key for the FC Fastwrite flag that createPort copies onto every port it builds.
	 */
	private static final String FCFASTWRITE_ENABLED = "FCFastwriteEnabled";

	// singleton
	private static AdvPortFactory inst = null;

	/**
	 * The key constants below name entries in the port info maps. Values are read through the
	 * SwitchUtil getSafe helpers, so one key may be read as text, int or boolean.
	 */
	private final String SWDOMAIN = "swDomain";

	private final String SLOTNUM = "SlotNum";

	private final String PORTNUM = "PortNum";

	private final String USERPORTNUM = "UserPortNum";

	private final String PORTTYPE = "jPortType";

	private final String PORTWWN = "jPortWwn";

	private final String PORTNAME = "jPortName";

	private final String AREAID = "jAreaID";

	private final String PORTINDEX = "jIndexID";

	private final String TRUNKENABLED = "trunkable";

	private final String PORTKIND = "portKind";

	private final String PERSISTENTDISABLE = "persistentDisable";

	private final String LOCKED_PORT_TYPE = "jLockedPortType";

	private final String EPORT_DISABLED = "ePortDisabled";

	private final String EPORT_LOCKED = "ePortMode";

	private final String PROTOCOL = "jPortProtocol";

	private final String SPEED = "jPortSpeed";

	private final String MACADDRESS = "jMACaddress";

	private final String PID = "jPortID";

	private final String PHYSICALSTATE = "jPortPhysical";

	private final String ISPHYSICAL = "isPhysical";

	private final String DISTANCE = "distance";

	private final String ESTIMATED_DISTANCE = "estimatedDistance";

	private final String DESIRED_CREDIT = "configuredDesiredCredits";

	private final String SPEED_SUPPORTED = "portSpeedsSupported";

	private final String VCXLTLINKINIT = "vcXltLinkInit";

	private final String EPORTDISABLED = "ePortDisabled";

	private final String STATUS = "jPortStatus";

	private final String STATE = "jPortState";

	private final String DEGRADED_PORT = "jDegradedPort";

	private final String LICENSE = "jLicensedPort";

	private final String HEALTH = "jFwHealth";

	private final String PORTMOD = "jPortMod";

	private final String LIGHT_STATE = "jlightState";

	private final String PORT_SPEED_LED_STATE = "jPortSpeedLedState";

	private final String IS_SPEED_NEGOTIATED = "isSpeedNegotiated";

	private final String PORT_STATUS_MSG = "portStatusMsg";

	private final String PORT_ENCRYPTION = "PortEncryption";

	private final String IS_FEC_ENABLED = "isPortFECEnabled";

	private final String FEC_STATE = "isPortFECState";

	private final String PORT_COMPRESSION = "PortCompression";

	private final String PORT_TYPE = "portType";

	private final String PORT_NPIV_CAPABLE = "npivCapable";
	private final String PORT_NPIV_ENABLED = "npivEnabled";
	private final String PORT_NPIV_LOGIN_LIMIT = "npivLoginLimit";
	private final String PORT_RATELIMIT_CAPABILITY = "RateLimitCapability";
	private final String PORT_RATELIMIT = "RateLimit";
	private final String PORT_RATELIMITS_SUPPORTED = "RateLimitsSupported";

	private final String PORT_QOS_CAPABILITY = "QOSCapability";
	private final String PORT_QOS_ENABLED = "iSQosEnabled";
	private final String PORT_CAPABILITY = "Portcapability";
	private final String QSFP_UNITNUMBER = "QsfpUnitNumber";
	private final String PORT_CSCTL_ENABLED = "CSCTLEnabled";
	private final String IS_SWAPPED = "isSwapped";
	private final String PORTBANDWIDTH = "portBandwidth";
	private final String ISL_RRDY_ENABLED = "islRRdyEnabled";
	private final String ACCESS_LEVEL = "accessLevel";
	/**
	 * Used as the default access level in createPort and as the only level that
	 * setPortControllable treats as controllable.
	 */
	private final String ACCESS_LEVEL_RW = "Read/Write";
	private final String ACCESS_LEVEL_R = "Read";
	private final String ISTRUNKMASTER = "isTrunkMaster";
	private final String TRUNKMASTERPORTID = "trunkMasterPortId";
	private final String N_PORT_ENABLED = "nPortEnabled";
	private final String N_PORT_CFG_ENABLED = "nPortCfgEnabled";
	private final String MAPPED_PORT_NUMS = "mappedPortNums";
	private final String IS_FAIL_OVER = "isFailOver";
	private final String IS_FAIL_BACK = "isFailBack";
	private final String CFG_PORT_NUMS = "configuredPortNums";
	private final String PREFERRED_F_PORT_NUMS = "preferredFPortNums";
	private final String IS_MEMBER_OF_NPORT = "isMemberOfNPort";
	private final String IS_PREF_MEMBER_OF_NPORT = "isPrefMemberOfNPort";
	private final String PREFERRED_NPORT = "PreferredNPort";
	private final String MAPPED_NPORT = "MappedNPort";

	private final String PORT_GROUP_ID = "portgroupID";
	/**
	 * Signed speed in AG rows: a negative value marks the speed as negotiated and its absolute
	 * value is the speed.
	 */
	private final String SPEED_AG = "portSpeed";
	private final String STATIC_PORT_NUMS = "configuredstaticPortNums";
	private final String FPORT_BB_CREDIT = "bufferReserved";
	private final String LINK_STATE = "linkState";
	private final String ATTENTION_STATE = "attentionState";
	private static final String AUTHENTICATION = "Authentication";

	private static final String LOGICAL_PWWN = "logicalPortWWN";
	private static final String LOGICAL_PORT_NUMBER = "logicalPortNumber";
	private static final String PORT_BM = "portBM";
	private static final String MASTER_PORT = "masterPort";
	private static final String DEFAULT_AREA_ID = "defaultArea";
	private static final String PORT_ID = "portId";
	private static final String N_PORT_MASTER_PORT = "nPortTmasterPort";
	private static final String PORT_OCTETSPEED = "Octetspeedcombo";
	private static final String OCTETRANGE = "Octetrange";
	private static final String INBAND_MGMT_PORT_STATUS = "inBandMgmtEnabled";

	/**
	 * Set from SwitchHAMonitor on each createGigEPort call and used there for the switch type. If
	 * the fetch throws, it keeps the value from an earlier call.
	 */
	private HardwareCapWrapper wrapper = null;

	private static final int NORMAL = 0;
	/**
	 * Bit flags tested against the portBm value. For example, portBm 13 (8+4+1) means trunk area
	 * valid, F-port trunk master and top talker on.
	 */
	private static final int TRUNKAREAVALID = 1;
	private static final int TRUNKFPORT = 2;
	private static final int TRUNKFPORTMASTER = 4;
	private static final int TOPTALKERONPORT = 8;

	private static final String SFP_TYPE = "Sfptype";

	private final String PORT_BEACONING = "portBeaconing";
	private final String COMPRESSION_RATIO = "compressionratio";

	/**
	 * Written by createPort only when the isPhysical key is non-empty, and read by
	 * getAllowedPortType. If the key is empty, the value from the previous createPort call on this
	 * shared instance stays in effect.
	 */
	private boolean isPhy = false;

	private DefaultUIContextRenderer r_portAdminItem;

	/**
	 * Key for the XISL list, which is read only for ports whose slot number is -1.
	 */
	private static final String xislList  = "xislPortList";

	/**
	 * return an instance of AdvPortFactory
	 */
	private AdvPortFactory() {

	}

	/**
	 * @param id
	 * @param value
	 * @param name
	 * @param portId
	 * @param jSlotID
	 * @param wwn
	 * @return Port
	 */
	private Port createFCIPPort(int id, int value, String name, int portId,
			int jSlotID, String wwn) {

		// The constructor already takes the same values; the setters below also store name, user
		// port number, domain and WWN through the port's setters.
		FCIPPort port = new FCIPPort(id, value, name, portId, jSlotID);

		port.setPortName(name);
		port.setUserPortNumber(value);
		port.setDomainId(id);
		port.setWwn(wwn);

		return port;
	}

	/**
	 * @param id
	 * @param value
	 * @param name
	 * @param portId
	 * @param jSlotID
	 * @param wwn
	 * @return Port
	 */
	private Port createPort(int id, int value, String name, int portId,
			int jSlotID, String wwn) {

		Port port = new Port(id, value, name, portId, jSlotID);

		port.setPortName(name);
		port.setUserPortNumber(value);
		port.setDomainId(id);
		port.setWwn(wwn);

		return port;
	}

	/**
	 * create a new port instance
	 *
	 * @param map
	 *            contains the basic switch port info
	 */
	public Port createPort(HashMap map) throws SwitchException {
		// An empty map is rejected before any port object is created, so callers never get a
		// half-filled port.
		if (map.size() <= 0) {
			throw new SwitchException("Port Information not found.");
		}

		// Protocol is read first because it chooses the port class below and gates the FCIP
		// bandwidth setting later on.
		String protocol = SwitchUtil.getSafeStringValue(map, PROTOCOL);

		int id = SwitchUtil.getSafeIntValue(map, SWDOMAIN);
		int value = SwitchUtil.getSafeIntValue(map, USERPORTNUM);
		int portId = SwitchUtil.getSafeIntValue(map, PORTNUM);
		int jSlotID = SwitchUtil.getSafeIntValue(map, SLOTNUM);
		String name = SwitchUtil.getSafeStringValue(map, PORTNAME);
		String wwn = SwitchUtil.getSafeStringValue(map, PORTWWN);

		// The status model is filled before the Port exists because its status text later decides
		// whether the port counts as enabled.
		PortStatusModel portStatusModel = new PortStatusModel(jSlotID, portId);
		portStatusModel.setPortName(name);
		setPortStatusInfo(portStatusModel, map);


		Port port = null;
		// The FCIP match ignores case; any other protocol, including an empty one, builds a plain
		// Port.
		if ("FCIP".equalsIgnoreCase(protocol)) {

			port = createFCIPPort(id, value, name, portId, jSlotID, wwn);

		} else {

			port = createPort(id, value, name, portId, jSlotID, wwn);

		}

		port.setPortId(SwitchUtil.getSafeStringValue(map, PID));
		port.setPortStatusModel(portStatusModel);
		port.setSlotNumber(jSlotID);
		port.setAreaId(SwitchUtil.getSafeIntValue(map, AREAID));
		port.setPortKind(SwitchUtil.getSafeStringValue(map, PORTKIND));

		/*
		 * Set the remote node and remote port to 'N/A' if they are not
		 * returned
		 */

		String remoteNode = SwitchUtil.getSafeStringValue(map, "Remotenode");

		// An empty remote node or remote port is shown as "N/A" instead of a blank.
		if ("".equals(remoteNode))
			remoteNode = "N/A";

		port.setRemoteNode(remoteNode);

		String remotePort = SwitchUtil.getSafeStringValue(map, "Remoteport");

		if ("".equals(remotePort))
			remotePort = "N/A";

		port.setRemotePort(remotePort);

		port.setPortIndex(SwitchUtil.getSafeIntValue(map, PORTINDEX));

		String physicalStatus = SwitchUtil.getSafeStringValue(map, ISPHYSICAL);

		// An empty or missing isPhysical leaves both the port's physical status and the shared
		// isPhy unchanged.
		if (null != physicalStatus && 0 != physicalStatus.length()) {
			isPhy = (Boolean.valueOf(physicalStatus)).booleanValue();

			port.setPhysicalStatus(isPhy);
		}

		String physicalStatusText = SwitchUtil.getSafeStringValue(map, PHYSICALSTATE);
		port.setPhysicalState(physicalStatusText);

		port.setProtocol(protocol);
		port.setLinkDistance(SwitchUtil.getSafeStringValue(map, DISTANCE));
		port.setEstimatedDistance(SwitchUtil
				.getSafeStringValue(map, ESTIMATED_DISTANCE));
		port.setBuffersNeeded(SwitchUtil.getSafeStringValue(map, DESIRED_CREDIT));
		port.setSpeedSupported(SwitchUtil.getSafeStringValue(map, SPEED_SUPPORTED));
		port.setvcLinkInit(SwitchUtil.getSafeBooleanValue(map, VCXLTLINKINIT));
		port.setSpeedNegotiated(SwitchUtil.getSafeBooleanValue(map, IS_SPEED_NEGOTIATED));
		// The same key is read twice, once as a boolean flag and once as an int value, so both
		// forms stay available on the port.
		port.setSpeedNegotiatedValue(SwitchUtil.getSafeIntValue(map, IS_SPEED_NEGOTIATED));

		port.setPortType(SwitchUtil.getSafeStringValue(map, PORT_TYPE));

		/*
		 * Port status message, encryption, compression, FEC, FEC state,
		 * authentication
		 */
		port.setAdditionalPortInfo(SwitchUtil.getSafeStringValue(map,
				PORT_STATUS_MSG));
		port.setCompression(SwitchUtil.getSafeStringValue(map, PORT_COMPRESSION));
		port.setEncryption(SwitchUtil.getSafeStringValue(map, PORT_ENCRYPTION));
		port.setFEC(SwitchUtil.getSafeStringValue(map, IS_FEC_ENABLED));
		port.setFECState(SwitchUtil.getSafeStringValue(map, FEC_STATE));
		port.setAuthenticationType(SwitchUtil.getSafeStringValue(map,
				AUTHENTICATION));

		port.setNPIVCapability(SwitchUtil
				.getSafeIntValue(map, PORT_NPIV_CAPABLE));
		port.setNPIVEnabled(SwitchUtil.getSafeIntValue(map, PORT_NPIV_ENABLED));
		port
				.setPortNpivLimit(SwitchUtil.getSafeIntValue(map,
						PORT_NPIV_LOGIN_LIMIT));
		port
				.setPortBeaconEnabled(SwitchUtil.getSafeBooleanValue(map,
						PORT_BEACONING));
		port
				.setCompressionRatio(SwitchUtil.getSafeIntValue(map,
						COMPRESSION_RATIO));
		port.setBufferReserved(SwitchUtil.getSafeIntValue(map,
				FPORT_BB_CREDIT));

		port.setOctetSpeed(SwitchUtil.getSafeIntValue(map,
				PORT_OCTETSPEED));
		port.setOctetRange(SwitchUtil.getSafeStringValue(map,
				OCTETRANGE));



		/* RateLimit values */
		port.setRateLimit(SwitchUtil.getSafeIntValue(map, PORT_RATELIMIT));
		port.setRateLimitCapability(SwitchUtil.getSafeIntValue(map, PORT_RATELIMIT_CAPABILITY));
		port.setRateLimitsSupported(SwitchUtil.getSafeStringValue(map, PORT_RATELIMITS_SUPPORTED));

		port.setQOSEnabled(SwitchUtil.getSafeBooleanValue(map, PORT_QOS_ENABLED));
		port.setIsQOSCapable(SwitchUtil.getSafeIntValue(map, PORT_QOS_CAPABILITY));


		port.setPortCapability(SwitchUtil.getSafeIntValue(map, PORT_CAPABILITY));
		port.setQSFPUnitNumber(SwitchUtil.getSafeIntValue(map, QSFP_UNITNUMBER));
		port.setCSCTLEnabled(SwitchUtil.getSafeBooleanValue(map, PORT_CSCTL_ENABLED));
		// Port capability is a bit mask. The port counts as E-Port lock capable only when the mask
		// is non-negative and has the EPortLock_Capable bit set.
		int portCapability = SwitchUtil.getSafeIntValue(map, PORT_CAPABILITY);
		// Set ePortLock capable ness.
		if ((portCapability > -1)
				&& ((PortConstants.PortCapability.EPortLock_Capable.getValue() & portCapability) > 0)) {
			port.setEPortLockCapable(true);
		} else {
			port.setEPortLockCapable(false);
		}

		// Must run after setEPortLockCapable, because getAllowedPortType reads that flag from the
		// port.
		port.setAllowPortType(getAllowedPortType(map, port));

		/** start of FCIP bandwidth value setting */

		if ("FCIP".equalsIgnoreCase(protocol)) {
			// Bandwidth is stored only for FCIP ports; other ports keep whatever default Port has.
			port.setBandwidth(SwitchUtil.getSafeStringValue(map, PORTBANDWIDTH));
		}

		/** end of FCIP bandwidth value setting */

		/* ISL RRDY */
		port
				.setIslRRdyEnabled(SwitchUtil.getSafeBooleanValue(map,
						ISL_RRDY_ENABLED));


		boolean trunkEnabled = SwitchUtil.getSafeBooleanValue(map, TRUNKENABLED);

		boolean persistDisabled = SwitchUtil.getSafeBooleanValue(map, PERSISTENTDISABLE);

		boolean portSwapped = SwitchUtil.getSafeBooleanValue(map, IS_SWAPPED);
		port.setSwapped(portSwapped);

		// A port counts as enabled unless its trimmed status is "Disabled" or "Disabled (FMS
		// mode)", compared without case. For example, status " disabled " gives not enabled.
		if ((!"Disabled".equalsIgnoreCase(portStatusModel.getStatus().trim() )) && (!"Disabled (FMS mode)".equalsIgnoreCase(portStatusModel.getStatus().trim())))
			port.setPortEnabled(true);
		else
			port.setPortEnabled(false);

		port.setTrunkEnabled(trunkEnabled);

		port.setPersistentDisable(persistDisabled);

		/** start of port locking setting */
		String lockedPortTypeTxt = SwitchUtil.getSafeStringValue(map, LOCKED_PORT_TYPE);
		port.setLockedPortType(lockedPortTypeTxt);

		// The trunk master flag and ID are set only when the key exists in the map. Otherwise the
		// port keeps its constructor defaults.
		if (null != map.get(ISTRUNKMASTER)) {
			port.setTrunkMasterPort(SwitchUtil.getSafeBooleanValue(map, ISTRUNKMASTER));
			port.setTrunkMasterPortId(SwitchUtil.getSafeStringValue(map,
					TRUNKMASTERPORTID));
		}
		/* Read the FC Fastwrite state for the port and set at port level */
		port.setFCFastWriteEnabled(SwitchUtil.getSafeBooleanValue(map,
				FCFASTWRITE_ENABLED));

		port.setSFPType(SwitchUtil.getSafeIntValue(map, SFP_TYPE));

		port.setIsEPortDisabled(SwitchUtil.getSafeBooleanValue(map, EPORT_DISABLED));

		int ePortMode = SwitchUtil.getSafeIntValue(map, EPORT_LOCKED);

		// A matched lock type sets only its own flag. Only the final else clears all four flags,
		// so a matched branch leaves the other flags as they were.
		if ("G-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
			port.setIsGPortLocked(true);
		} else if ("L-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
			port.setIsLPortLocked(true);
		} else if (("EX-Port".equalsIgnoreCase(lockedPortTypeTxt))
				|| ("VEX-Port".equalsIgnoreCase(lockedPortTypeTxt))) {
			/* Mark the port as EX-Port locked and not as EPort locked */
			port.setIsExPortLocked(true);
			
		} else if ("E-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
			port.setIsEPortLocked(true);
		} else {
			port.setIsGPortLocked(false);
			port.setIsLPortLocked(false);
			port.setIsExPortLocked(false);
			port.setIsEPortLocked(false);
		}

		// ePortMode has the last word on the E-Port lock flag. For example, locked type "E-Port"
		// with ePortMode 0 ends with isEPortLocked false, and ePortMode 2 sets it true whatever
		// the lock type is.
		if (ePortMode == 2) {
			port.setIsEPortLocked(true);
		} else {
			port.setIsEPortLocked(false);

		}

		port.setAccessLevel(SwitchUtil.getSafeStringValue(map, ACCESS_LEVEL));
		// A null access level falls back to Read/Write, which setPortControllable then turns into
		// "Yes".
		if (port.getAccessLevel() == null)
		{
			port.setAccessLevel(ACCESS_LEVEL_RW);
		}
		// Slot number -1 marks the ports that carry an XISL port list.
		if (port.getSlotNumber() == -1)
		{
			port.setXislList(SwitchUtil.getSafeStringValue(map, xislList));
		}
		// The value is cast straight from the raw map rather than read through SwitchUtil, so a
		// missing masterPort key leaves the master port unset and the port not master. A port is its own
		// master when the key equals its user port number as text.
		String portnumStr = (String) map.get(MASTER_PORT);
		if (portnumStr != null && portnumStr.length() > 0)
			port.setMasterPort(portnumStr);
		if (portnumStr != null && portnumStr.length() > 0 && portnumStr.equalsIgnoreCase(String.valueOf(port.getUserPortNumber())))
		{
			port.setIsMasterPort(true);
		} else
		{
			port.setIsMasterPort(false);
		}
		// Controllability depends on the access level settled just above.
		// setOtherAssociatedDetails runs last so that a trunk-master bit in portBm can set
		// isMasterPort true after the masterPort check has set it false.
		setPortControllable(port);
		setOtherAssociatedDetails(map, port);
		return port;
	}

	/**
	 * @param map
	 * @param port
	 */
	private void setOtherAssociatedDetails(HashMap map, Port port) {
		// portBm stays 0 when its text cannot be parsed; a missing or empty key skips the bitmap
		// handling entirely.
		int portBm = 0;
		/* Get the port bitmap value */
		String str = (String) map.get(PORT_BM);
		// With no portBm, the trunking and top-talker fields keep their defaults. An unparsable
		// value still runs both helpers with 0, which clears the top-talker flag.
		if ((null != str) && (str.length() > 0)) {
			try {
				portBm = Integer.parseInt(str);
			} catch (Exception e) {
				portBm = 0;
				logger.error("Error Occurred:", e, new Object[0]);
			}
			/*
			 * Associate FPort trunking details if valid with the port
			 */
			associateFPortTrunkingDetails(portBm, map, port);

			/*
			 * Associate Top Talker Details with Port
			 */
			associateTopTalkerDetails(portBm, port);

		}

	}

	/**
	 * @param portBm
	 * @param map
	 * @param port
	 */
	private void associateFPortTrunkingDetails(int portBm, HashMap map,
			Port port) {
		/* Port belongs to trunk area */
		if ((portBm & TRUNKAREAVALID) == TRUNKAREAVALID) {
			// The trunk area ID reuses the port index. This branch needs defaultArea to be a
			// decimal string in the map, because Integer.parseInt on a missing or non-numeric
			// value throws NumberFormatException.
			port.setTrunkAreaPresent(true);
			port.setTrunkAreaId(port.getPortIndex());
			port.setLogicalPortWWN((String) map.get(LOGICAL_PWWN));
			port.setDefaultAreaID(Integer.parseInt((String) map
					.get(DEFAULT_AREA_ID)));
		}

		/*
		 * Mark port as part of online master port trunking This is a Flag on FC
		 * port
		 */

		if ((portBm & TRUNKFPORT) == TRUNKFPORT) {
			// This flag is only ever set to true here, never cleared, so a port keeps any earlier
			// value when the bit is off.
			port.setFTrunkOnline(true);
		}
		/*
		 * Mark port as master port of online master port trunking This is a
		 * Flag on FC port
		 */

		if ((portBm & TRUNKFPORTMASTER) == TRUNKFPORTMASTER) {
			// This overrides the isMasterPort false that createPort may have set from the
			// masterPort key.
			port.setIsMasterPort(true);
		}
	}

	/**
	 * @param portBm
	 * @param port
	 */
	private void associateTopTalkerDetails(int portBm, Port port) {
		// Bit 8 turns top talker on and its absence turns it off. For example, portBm 9 enables it
		// and portBm 1 disables it.
		if ((portBm & TOPTALKERONPORT) == TOPTALKERONPORT) {

			port.setTopTalkerEnabled(true);
		} else {

			port.setTopTalkerEnabled(false);
		}

	}

	/**
	 * Built on the first call and reused afterwards, so every caller shares the instance's isPhy
	 * and wrapper fields.
	 */
	public static AdvPortFactory getInstance() {
		if (inst == null)
			inst = new AdvPortFactory();

		return inst;
	}

	/**
	 * Works out which port types the port may take from its lock type, whether E-ports are
	 * disabled, E-Port lock capability, and isPhy. It falls back to the current port type when
	 * nothing matches.
	 */
	private String getAllowedPortType(HashMap map, Port port) {
		boolean isEPortLocksupported = port.isEPortLockCapable();
		String allowedPortType = null;

		String lockedPortTypeTxt = SwitchUtil.getSafeStringValue(map, LOCKED_PORT_TYPE);
		String ePortDisabledTxt = SwitchUtil.getSafeStringValue(map,
				EPORT_DISABLED);

		// An E-Port lock wins outright and skips every later rule, including the EX-Port check.
		if ("E-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
			allowedPortType = "E-Port";
			return allowedPortType;
		}

		// E-ports count as disabled only when ePortDisabled is exactly "1"; an E-Port lock must
		// also be supported to allow E-Port in the G-Port case.
		if (!"1".equals(ePortDisabledTxt) && isEPortLocksupported) {

			if ("L-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
				allowedPortType = "L-Port";
			} else if ("G-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
				// For example, a G-Port lock with E-ports allowed gives "E-Port,F-Port", while the
				// else branch gives only "F-Port".
				allowedPortType = "E-Port,F-Port";
			} else if ("U-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
				allowedPortType = "U-Port";
			}

		} else {

			if ("L-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
				allowedPortType = "L-Port";
			} else if ("G-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
				allowedPortType = "F-Port";
			} else if ("U-Port".equalsIgnoreCase(lockedPortTypeTxt)) {
				// For a U-Port lock, ports reporting Condor3 support are limited to F-Port; others
				// allow both F-Port and L-Port.
				if (port.isCondor3Supported()) {
					allowedPortType = "F-Port";
				} else {
					allowedPortType = "F-Port,L-Port";
				}
			}

		}

		/* EX-Port locked: logical ports allow VEX-Port */
		if (lockedPortTypeTxt != null
				&& lockedPortTypeTxt.indexOf("EX-Port") != -1) {
			// indexOf also matches "VEX-Port". For example, a lock type of "EX-Port" on a
			// non-physical port becomes "VEX-Port", while a physical port keeps "EX-Port" or
			// "VEX-Port" as given.
			if (!isPhy)
				allowedPortType = "VEX-Port";
			else
				allowedPortType = lockedPortTypeTxt;
		}

		/*
		 * no allowed type found: fall back to the current port type
		 */
		if (allowedPortType == null) {
			// Reached for empty or unrecognised lock types, such as a U-Port lock text that
			// matched no branch.
			allowedPortType = SwitchUtil.getSafeStringValue(map, PORTTYPE);
		}
		return allowedPortType;
	}

	/**
	 * Copies the status fields and the two LED codes into the model. The access level becomes 0
	 * only for the exact text "None" and 1 for anything else, including an empty value.
	 */
	private void setPortStatusInfo(PortStatusModel portStatusModel, HashMap map) {
		if (portStatusModel != null) {

			portStatusModel.setStatus(SwitchUtil.getSafeStringValue(map, STATUS));
			portStatusModel.setPhysicalState(SwitchUtil.getSafeStringValue(map, PHYSICALSTATE));
			portStatusModel.setPortType(SwitchUtil.getSafeStringValue(map, PORTTYPE));
			portStatusModel.setProtocol(SwitchUtil.getSafeStringValue(map, PROTOCOL));
			portStatusModel.setPortState(SwitchUtil.getSafeStringValue(map, STATE));
			portStatusModel.setAreaID(SwitchUtil.getSafeStringValue(map, AREAID));
			portStatusModel.setPortIndex(SwitchUtil.getSafeStringValue(map, PORTINDEX));
			portStatusModel
					.setDegradedPort(SwitchUtil.getSafeStringValue(map, DEGRADED_PORT));
			portStatusModel.setLicensedPort(SwitchUtil.getSafeStringValue(map, LICENSE));
			portStatusModel.setFwHealth(SwitchUtil.getSafeStringValue(map, HEALTH));
			portStatusModel.setGbicType(SwitchUtil.getSafeStringValue(map, PORTMOD));
			portStatusModel.setPortSpeed(SwitchUtil.getSafeIntValue(map, SPEED));
			portStatusModel.setLedState(getLEDState(map));
			portStatusModel.setSpeedLedState(getSpeedLEDState(map));
			if ("None".equals(SwitchUtil.getSafeStringValue(map, ACCESS_LEVEL)))
				portStatusModel.setAccessLevel(0);
			else
				portStatusModel.setAccessLevel(1);
		}
	}

	/**
	 * sets only the port type when the flag is set
	 *
	 * @param portStatusModel
	 * @param map
	 * @param fcipFlag
	 */

	private void setPortStatusInfo(PortStatusModel portStatusModel,
			HashMap map, boolean fcipFlag) {

		// Used for ICL connectors: only the port type is copied, and only when the flag is true;
		// the other status fields keep their defaults.
		if (portStatusModel != null) {
			if (fcipFlag) {

				portStatusModel.setPortType(SwitchUtil.getSafeStringValue(map,
						PORTTYPE));

			}

		}
	}

	/**
	 * @param map
	 * @return
	 */
	private int getLEDState(HashMap map) {
		// Maps LED text to a numeric code. Unknown or missing text yields 0, the same code as
		// FLICKERING.
		int jlightStatus = 0;
		String led = SwitchUtil.getSafeStringValue(map, LIGHT_STATE);
		if ("STEADY_BLACK".equals(led)) {
			jlightStatus = 8;
		} else if ("STEADY_YELLOW".equals(led)) {
			jlightStatus = 7;
		} else if ("SLOW_YELLOW".equals(led)) {
			jlightStatus = 6;
		} else if ("FAST_YELLOW".equals(led)) {
			jlightStatus = 5;
		} else if ("STEADY_GREEN".equals(led)) {
			jlightStatus = 3;
		} else if ("SLOW_GREEN".equals(led)) {
			jlightStatus = 2;
		} else if ("FAST_GREEN".equals(led)) {
			jlightStatus = 1;
		} else if ("FLICKERING".equals(led)) {
			jlightStatus = 0;
		} else if ("YELLOW_GREEN".equals(led)) {
			jlightStatus = 4;
		}

		return jlightStatus;
	}

	/**
	 * @param map
	 * @return
	 */
	private int getSpeedLEDState(HashMap map) {
		int jlightStatus = 0;

		String portspeedled = SwitchUtil.getSafeStringValue(map, PORT_SPEED_LED_STATE);

		// Covers fewer states than getLEDState: FAST_GREEN, FLICKERING and YELLOW_GREEN, like any
		// unknown text, give 0.
		if (portspeedled.equals("STEADY_BLACK")) {
			jlightStatus = 8;
		} else if (portspeedled.equals("STEADY_GREEN")) {
			jlightStatus = 3;
		} else if (portspeedled.equals("STEADY_YELLOW")) {
			jlightStatus = 7;
		} else if (portspeedled.equals("SLOW_GREEN")) {
			jlightStatus = 2;
		} else if (portspeedled.equals("SLOW_YELLOW")) {
			jlightStatus = 6;
		} else if (portspeedled.equals("FAST_YELLOW")) {

			jlightStatus = 5;
		}
		return jlightStatus;
	}

	/**
	 * create a new instance of a GigEPort object
	 *
	 * @param map
	 * @param slotMap
	 * @return GigEPort
	 */
	public GigEPort createGigEPort(HashMap map, HashMap slotMap) throws SwitchException {
		// Same empty-map guard as createPort.
		if (map.size() <= 0) {
			throw new SwitchException("GigEPort Information not found.");
		}

		/* Get values swDomain, PortNum and SlotNum from HashMap */
		int id = SwitchUtil.getSafeIntValue(map, SWDOMAIN);

		int portId = SwitchUtil.getSafeIntValue(map, PORTNUM);

		int jSlotID = SwitchUtil.getSafeIntValue(map, SLOTNUM);

		/*
		 * A negative slot number is treated as slot 0.
		 */
		if(jSlotID < 0)
		{
			// The clamped slot number is used for the slotMap lookup, the port's slot number and
			// the status model alike.
			jSlotID = 0;
		}

		try
		{
			// A failure is only logged; the code goes on with whatever wrapper the shared instance
			// already held.
			wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[0]);
		}
		String protocol = SwitchUtil.getSafeStringValue(map, PROTOCOL);

		boolean persistDisabled = SwitchUtil.getSafeBooleanValue(map, PERSISTENTDISABLE);

		// slotMap is keyed by the slot number as text. A missing slot gives null, which leads to
		// blade ID 0 and an FCIP port with slot 0.
		Slot s = (Slot) slotMap.get(String.valueOf(jSlotID));
		GigEPort jGBEPort = instantiateGigEPort(id, portId, s);
		jGBEPort.setSlotNumber(jSlotID);
		jGBEPort.setProtocol(protocol);

		jGBEPort.setMACAddress(SwitchUtil.getSafeStringValue(map, MACADDRESS));

		int bladeId = 0;
		if (s != null)
			bladeId = s.getBladeId();

		// The in-band management status is stored only when GigEUtil reports support for this
		// blade and switch type.
		if (GigEUtil.isInbandMgmtSupported(bladeId, wrapper.getSwType()
				.getType())) {

			((FCIPGigEPortImpl) jGBEPort)
					.setINBANDMgmtPortStatus(SwitchUtil.getSafeStringValue(map, INBAND_MGMT_PORT_STATUS));
		}

		jGBEPort.setSpeed(SwitchUtil.getSafeIntValue(map, SPEED));

		jGBEPort.setPortType(SwitchUtil.getSafeStringValue(map, PORTTYPE));

		PortStatusModel portStatusModel = new PortStatusModel(jSlotID, portId);

		setPortStatusInfo(portStatusModel, map);

		jGBEPort.setPortStatusModel(portStatusModel);

		jGBEPort.setGbicType(SwitchUtil.getSafeStringValue(map, PORTMOD));
		jGBEPort.setPersistentDisable(persistDisabled);
		return jGBEPort;
	}

	/**
	 * Creates an ICL connector.
	 *
	 * @param map
	 * @param slotMap
	 * @return ICLConnector
	 */
	public ICLConnector createICLPort(HashMap map, HashMap slotMap)
			throws SwitchException {
		// Same empty-map guard as the other factory methods.
		if (map.size() <= 0) {
			throw new SwitchException("ICLPort Information not found.");
		}

		int portId = SwitchUtil.getSafeIntValue(map, PORTNUM);

		int jSlotID = SwitchUtil.getSafeIntValue(map, SLOTNUM);

		// Unlike createGigEPort, a negative slot number is not clamped, so the lookup uses the raw
		// value.
		Slot s = (Slot) slotMap.get(String.valueOf(jSlotID));
		ICLConnector jICLPort = instantiateICLPort(portId, s);
		jICLPort.setSlotNumber(jSlotID);

		jICLPort.setPortType(SwitchUtil.getSafeStringValue(map, PORTTYPE));

		PortStatusModel portStatusModel = new PortStatusModel(jSlotID, portId);

		// Only the port type reaches the status model for ICL connectors.
		setPortStatusInfo(portStatusModel, map, true);

		jICLPort.setPortStatusModel(portStatusModel);
		return jICLPort;
	}

	private ICLConnector instantiateICLPort(int portId, Slot s) {
		return new ICLConnectorImpl(portId, s);
	}

	/**
	 * A slot that supports iSCSI yields an iSCSI port; otherwise an FCIP GigE port. The slot
	 * number comes from the Slot object, or 0 when there is none.
	 */
	private GigEPort instantiateGigEPort(int id, int portId, Slot s) {
		int slotNumber = 0;
		if (s != null) {
			boolean hasiSCSISupport = s.isISCSISupported();

			if (hasiSCSISupport) {
				return new ISCSIPortImpl(id, portId, s.getSlotNumber());
			} else {
				slotNumber = s.getSlotNumber();
			}

		}

		return new FCIPGigEPortImpl(id, portId, slotNumber);

	}

	/**
	 * "Yes" only for an access level equal to Read/Write ignoring case; a null port or access
	 * level, or any other level, gives "No".
	 */
	private void setPortControllable(Port port) {
		if (port != null && port.getAccessLevel() != null)
		{
			if (port.getAccessLevel().equalsIgnoreCase(ACCESS_LEVEL_RW))
			{
				port.setControllable("Yes");
			} else
			{
				port.setControllable("No");

			}
		} else
			port.setControllable("No");
	}


	/**
	 * Map AG nport details with ports in the switch.
	 *
	 * @param nIter
	 * @param sw :
	 *			 switch items with ports before AG association.
	 */
	public void associateAGDetails(Iterator nIter, Switch sw) {
		// Each row is keyed by "slot" and "portNumber". Rows with an invalid slot, or a port not
		// found in that slot, are skipped without error.
		Slot slot = null;
		int slotNo = 0;
		int portNo = 0;
		Port port = null;

		String slotInfo = "slot";
		String portInfo = "portNumber";

		while (nIter.hasNext()) {
			HashMap row = (HashMap) nIter.next();

			slotNo = SwitchUtil.getInt((String) row.get(slotInfo));

			portNo = SwitchUtil.getInt((String) row.get(portInfo));

			if (sw.isValidSlot(slotNo)) {
				slot = sw.getSlot(slotNo);
				port = slot.getPort(portNo);

				if (port != null) {
					port.setNportEnabled(SwitchUtil.getSafeBooleanValue(row, N_PORT_ENABLED));
					port.setNportCfgEnabled(SwitchUtil.getSafeBooleanValue(row, N_PORT_CFG_ENABLED));
					port
							.setOnlineFportNums(SwitchUtil.getSafeStringValue(row,
									MAPPED_PORT_NUMS));

					String primaryPortNums = SwitchUtil.getSafeStringValue(row,
							CFG_PORT_NUMS);

					String staticPortNums = SwitchUtil.getSafeStringValue(row,
							STATIC_PORT_NUMS);

					port.setPrimaryPortNums(primaryPortNums);
					port.setStaticPortNums(staticPortNums);

					// Configured ports are flagged as mapped first, then static ports as not
					// mapped. A port number listed in both ends up not mapped because the second
					// call wins.
					setPrimaryNPortMapping(primaryPortNums, slot,Boolean.TRUE);

					setPrimaryNPortMapping(staticPortNums, slot,Boolean.FALSE);

					port.setSecondaryPortNums(SwitchUtil.getSafeStringValue(row, PREFERRED_F_PORT_NUMS));

					port.setFailOver(SwitchUtil.getSafeBooleanValue(row, IS_FAIL_OVER));

					port.setFailBack(SwitchUtil.getSafeBooleanValue(row, IS_FAIL_BACK));

					port.setMemberOfPrimaryNPort(SwitchUtil.getSafeBooleanValue(row, IS_MEMBER_OF_NPORT));

					port.setMemberofSecondaryNPort(SwitchUtil.getSafeBooleanValue(row, IS_PREF_MEMBER_OF_NPORT));

					port.setSecondaryNPort(SwitchUtil.getSafeStringValue(row, PREFERRED_NPORT));

					port.setPrimaryNPort(SwitchUtil.getSafeStringValue(row, MAPPED_NPORT));

					String lockedPortType = SwitchUtil.getSafeStringValue(
							row, LOCKED_PORT_TYPE);

					port.setPortType(SwitchUtil.getSafeStringValue(row, PORTTYPE));

					port.setRemotePortId(SwitchUtil.getSafeStringValue(row, PORT_ID));

					// An N-Port lock replaces the reported type unless that type is exactly
					// "D-Port", in which case D-Port is kept.
					if ("N-Port".equalsIgnoreCase(lockedPortType)
							&& !port.getPortType().equals("D-Port"))
						port.setPortType(lockedPortType);

					String nPortMasterPort = SwitchUtil.getSafeStringValue(row, N_PORT_MASTER_PORT);

					// An N-port trunk counts as present whenever the row names a non-empty master
					// port.
					if (null != nPortMasterPort && nPortMasterPort.length() > 0)
						port.setIsnPortTrunkPresent(true);
					else
						port.setIsnPortTrunkPresent(false);

					port.setNPortGroupID(SwitchUtil.getSafeStringValue(row,PORT_GROUP_ID));

					int speed = SwitchUtil.getSafeIntValue(row, SPEED_AG);

					// For example, speed -8 marks the speed as negotiated and stores 8 in the
					// status model; speed 8 stores 8 and marks it not negotiated.
					port.setSpeedNegotiated((speed < 0) ? true : false);

					PortStatusModel portStatusModel = port.getPortStatusModel();
					if (portStatusModel != null) {
						portStatusModel.setPortSpeed(Math.abs(speed));
					}

				}
			}
		}

	}

	/**
	 * @param portNumStr
	 * @param slot
	 * @param isMapped
	 */
	private void setPrimaryNPortMapping(String portNumStr, Slot slot,
			boolean isMapped ) {

		// The list is split on commas and each entry is trimmed and parsed as an int. A
		// non-numeric entry makes parseInt throw NumberFormatException, and port numbers absent
		// from the slot are skipped.
		Iterator it = SwitchUtil.toArrayList(portNumStr, ",").iterator();

		while (it.hasNext()) {

			String portNum = (String) it.next();

			Port portFPort = slot.getPort(Integer.parseInt(portNum.trim()));

			if( null !=  portFPort )
				portFPort.setMapedToPrimaryNPort(isMapped);
		}

	}

	/**
	 *
	 * @param nIter
	 * @param sw
	 * @param portMap
	 * @return
	 */
	public ArrayList associateAGDetailsForElara(Iterator nIter, Switch sw,
			Map portMap) {
		// Does the same per-row work as associateAGDetails, with three differences. A port missing
		// from the slot is looked up in portMap by its number as text, F-port mapping flags are
		// not set, and each updated port is collected in row order and returned.
		ArrayList listToReturn = new ArrayList();

		Port port = null;
		int slotNo = 0;
		int portNo = 0;
		Slot slot = null;

		String slotInfo = "slot";
		String portInfo = "portNumber";

		while (nIter.hasNext()) {
			HashMap row = (HashMap) nIter.next();

			slotNo = SwitchUtil.getInt((String) row.get(slotInfo));

			portNo = SwitchUtil.getInt((String) row.get(portInfo));

			if (sw.isValidSlot(slotNo)) {
				slot = sw.getSlot(slotNo);
				port = slot.getPort(portNo);
				if (port == null) {
					// port not in the slot: look it up in portMap by port number
					port = (Port) portMap.get(Integer.toString(portNo));
				}
				// Ports found by either lookup get identical AG updates and are added to the
				// returned list once per matching row.
				if (port != null) {
					port.setNportEnabled(SwitchUtil.getSafeBooleanValue(row,
							N_PORT_ENABLED));
					port.setNportCfgEnabled(SwitchUtil.getSafeBooleanValue(row,
							N_PORT_CFG_ENABLED));

					port.setOnlineFportNums(SwitchUtil.getSafeStringValue(row,
							MAPPED_PORT_NUMS));
					String primaryPortNums = SwitchUtil.getSafeStringValue(
							row,CFG_PORT_NUMS);
					String staticPortNums = SwitchUtil.getSafeStringValue(row,
							STATIC_PORT_NUMS);
					port.setPrimaryPortNums(primaryPortNums);
					port.setStaticPortNums(staticPortNums);

					port.setSecondaryPortNums(SwitchUtil.getSafeStringValue(
							row, PREFERRED_F_PORT_NUMS));

					port.setFailOver(SwitchUtil.getSafeBooleanValue(row,
							IS_FAIL_OVER));

					port.setFailBack(SwitchUtil.getSafeBooleanValue(row,
							IS_FAIL_BACK));

					port.setMemberOfPrimaryNPort(SwitchUtil
							.getSafeBooleanValue(row, IS_MEMBER_OF_NPORT));

					port.setMemberofSecondaryNPort(SwitchUtil
							.getSafeBooleanValue(row, IS_PREF_MEMBER_OF_NPORT));

					port.setSecondaryNPort(SwitchUtil.getSafeStringValue(row,

					PREFERRED_NPORT));

					port.setPrimaryNPort(SwitchUtil.getSafeStringValue(row,
							MAPPED_NPORT));

					String lockedPortType = SwitchUtil.getSafeStringValue(row,
							LOCKED_PORT_TYPE);

					port.setPortType(SwitchUtil.getSafeStringValue(row,
							PORTTYPE));

					port.setRemotePortId(SwitchUtil.getSafeStringValue(row,
							PORT_ID));

					if ("N-Port".equalsIgnoreCase(lockedPortType)
							&& !port.getPortType().equals("D-Port"))
						port.setPortType(lockedPortType);

					String nPortMasterPort = SwitchUtil.getSafeStringValue(row,
							N_PORT_MASTER_PORT);

					if (null != nPortMasterPort
							&& nPortMasterPort.length() > 0)
						port.setIsnPortTrunkPresent(true);
					else
						port.setIsnPortTrunkPresent(false);

					port.setNPortGroupID(SwitchUtil.getSafeStringValue(row,
							PORT_GROUP_ID));
					int speed = SwitchUtil.getSafeIntValue(row, SPEED_AG);

					port.setSpeedNegotiated((speed < 0) ? true : false);

					PortStatusModel portStatusModel = port
							.getPortStatusModel();
					if (portStatusModel != null) {
						portStatusModel.setPortSpeed(Math.abs(speed));
					}
					listToReturn.add(port);
				}
			}
		}
		return listToReturn;
	}

	/**
	 * True only for the exact string "1"; null, "true" and any other text give false.
	 */
	private boolean getBooleanValue(String flag) {

		boolean toReturn = false;
		if (flag != null && "1".equals(flag)) {
			toReturn = true;
		} else {
			toReturn = false;
		}
		return toReturn;
	}

	/**
	 * Parses the whole ID as hex; an all-zero ID gives -1. Otherwise the first two hex digits are
	 * the domain. For example, "0A1B00" gives 10. The ID needs at least two characters.
	 */
	public static int calculateDomain(String id) {

		int domain;
		int pid = Integer.parseInt(id, 16);
		if (pid == 0) {
			domain = -1;
		} else {
			domain = Integer.parseInt(id.substring(0, 2), 16);
		}
		return domain;
	}

	/**
	 * An all-zero ID gives -1. Otherwise the area is hex digits 3 and 4, remapped when digit 5 is
	 * 8 and the area exceeds 127.
	 */
	public static int calculateArea(String id) {

		int area;
		int pid = Integer.parseInt(id, 16);

		if (pid == 0) {
			area = -1;
		} else {
			area = Integer.parseInt(id.substring(2, 4), 16);
			if ((Integer.parseInt(id.substring(4, 5), 16) == 8) && area > 127) {
				// For example, "01A080" gives area 0xA0 = 160; (160-128)%16 = 0, so it becomes
				// 296. "018880" gives 136; (136-128)%16 = 8 > 7, so it becomes 256.
				if ((area - 128) % 16 > 7)
					area += 120;
				else
					area += 136;
			}
		}
		return area;
	}

}
