/*
 * Builds CEE port model objects (physical interfaces, SFP details and port statistics) from DTO
 * properties, and caches the containers it fetches through a CEEInterfaceDao tied to the current
 * session. The create methods copy named DTO properties into setters. Along the way they parse
 * strings to numbers, decode Base64 text and replace 65535 with 0 in LAG and VLAN IDs. Each get
 * method asks the DAO for data, wraps it in a container and keeps one container per kind. A
 * boolean flag per kind lets later calls return that cached container unless retrieveAgain is
 * true. Failures are logged rather than thrown, except in getCeeInterface.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.CEEInterfaceDao;
import com.obroren.dm.cee.dao.CEEInterfaceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.admin.DCBConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Obtain it through getInstance; the DAO is built from the session context and URL that
 * SessionInfo holds when the single instance is first created.
 */
public final class CEEInterfaceFactory implements DCBConstants{

	private static Logger logger = WTLoggerFactory
			.getLogger(CEEInterfaceFactory.class);

	private static CEEInterfaceFactory instance;

	private final CEEInterfaceDao dao;
	
	private CEEPhysicalInterfaceContainer ceeInterfaceContainer;
	
	private CEESFPContainer ceeSFPContainer;
	
	private CEEPortStatsContainer ceePortStatsContainer;

	CEEPhysicalInterface  ceeInterface = new CEEPhysicalInterfaceImpl();
	
	private static final String SLOT_NUMBER = "SlotNumber";
	private static final String TE_Port = "TEPort";
	private static final String  ENABLED = "Enabled";
	private static final String  MAC_ADDRESS = "MACAddress";
	private static final String  IP_ADDRESS = "IPAddress";
	private static final String  STATE = "State";
	private static final String  MODE = "Mode";
	private static final String  SPEED = "MaxSpeed";
	private static final String  L2_MODE = "L2Mode";
	private static final String  VLAN_ID = "VlanID";
	private static final String  LAG_ID = "LagID";
	private static final String  IFINDEX = "Ifindex";
	private static final String  CEEMAP = "Ceemap";
	private static final String  TCMAP = "TCMap";
	private static final String  LDDPPROFILE = "LLDPProfile";
	private static final String  LLDPSTATUS = "LLDPStatus";
	private static final String  FCOEPRIORITYBITS = "FCoEPriorityBits";
	private static final String  DEFAULTCOS = "DefaultCoS";
	
	/**
	 * Each flag is set once its get method has filled its container; while it is set, calls with
	 * retrieveAgain false return the cached container without contacting the DAO.
	 */
	private boolean isAllCeeInterfaceRetrieved = false;
	private boolean isCeeSfp = false;
	private boolean isCeeStats = false;
	
	private CEEInterfaceFactory() {
		dao = CEEInterfaceDaoImpl.getCEEInterfaceDao(SessionInfo
				.getSessionContext(), new UrlDataSource(SessionInfo
				.getSessionUrl()));
	}

	/**
	 * Lazily creates the instance on the first call and returns the same one afterwards, so every
	 * caller shares the cached containers and flags.
	 */
	public static CEEInterfaceFactory getInstance() {
		if (instance == null) {
			instance = new CEEInterfaceFactory();
		}
		return instance;
	}

	/**
	 * Copies one interface DTO into a new CEEPhysicalInterfaceImpl. A null DTO or a value that
	 * fails to parse throws inside the try, where it is logged; the object is then returned with
	 * only the fields set before the failure.
	 */
	public CEEPhysicalInterface createCEEInterface(DTO dto) {
		CEEPhysicalInterface  ceepi = new CEEPhysicalInterfaceImpl();		
		try {
			if (dto == null) {
				throw new IllegalArgumentException("null dto");
			}
			ceepi.setSlotNumber(dto.getProperty(SLOT_NUMBER).getIntValue());
			Property  name  =      dto.getProperty(TE_Port);
			// The display name is "TE" followed by the TEPort number, e.g. TEPort 5 gives "TE5";
			// the same property also supplies the port number below.
			ceepi.setName("TE"+name.getIntValue());
			ceepi.setPortNumber(dto.getProperty(TE_Port).getIntValue());
			ceepi.setStatus(dto.getProperty(ENABLED).getBooleanValue());
			ceepi.setIpAddress(dto.getProperty(IP_ADDRESS).getStringValue());
			ceepi.setMacAdress(dto.getProperty(MAC_ADDRESS).getStringValue());
			ceepi.setMode(dto.getProperty(MODE).getStringValue());
			ceepi.setState(dto.getProperty(STATE).getBooleanValue());
			// MaxSpeed arrives as a string and is parsed with Long.valueOf; a non-numeric value
			// throws NumberFormatException, which is caught below.
			ceepi.setMaxSpeed(Long.valueOf((dto.getProperty(SPEED).getStringValue())));
			Property p = dto.getProperty(LAG_ID);
			int lagId = p.getIntValue();
			// A LAG ID of 65535 is stored as 0, e.g. LagID 65535 gives lagId 0 while 12 stays 12.
			if(p.getIntValue() == 65535)
				lagId = 0;
			ceepi.setLagID(lagId);
			ceepi.setL2Mode(dto.getProperty(L2_MODE).getStringValue());
			ceepi.setIfIndex(dto.getProperty(IFINDEX).getStringValue());
			// The CEE map, traffic class map and LLDP profile arrive Base64-encoded and are stored
			// as the decoded text.
			ceepi.setCeeMap(Base64.getString(Base64.decode(dto.getProperty(CEEMAP).getStringValue())));
			ceepi.setTrafficClassMap(Base64.getString(Base64.decode(dto.getProperty(TCMAP).getStringValue())));
			ceepi.setLldpProfile(Base64.getString(Base64.decode(dto.getProperty(LDDPPROFILE).getStringValue())));
			ceepi.setFCoEPriorityBits(dto.getProperty(FCOEPRIORITYBITS).getIntValue());
			// Only the value 1 turns LLDP status on; 0 or any other number stores false.
			if((dto.getProperty(LLDPSTATUS).getIntValue()) ==1){
				ceepi.setLldpStatus(true);
			}else{
				ceepi.setLldpStatus(false);
			}
			// VlanID carries several values. Each is turned to text and parsed as an int, with
			// 65535 replaced by 0, e.g. values 10, 65535, 20 give the list [10, 0, 20].
			Iterator vlan = dto.getProperty(VLAN_ID).getValues().iterator();
			ArrayList<Integer> vlanList = new ArrayList<Integer>();
			while(vlan.hasNext()){
				int value = Integer.parseInt(vlan.next().toString());
				if(value == 65535){
					value = 0;
				}
				vlanList.add(value);
			}
			ceepi.setVlanID(vlanList);
			ceepi.setDefaultCoS(dto.getProperty(DEFAULTCOS).getIntValue());
		} catch (Exception e) {
			logger.error(
					"Failed to create {0} Physical interface model object",
					e,"DCB");
		}
		return ceepi;
	}
	
	
	
	/**
	 * Returns the cached interface container unless retrieveAgain is true or no fetch has happened
	 * yet.
	 */
	public CEEPhysicalInterfaceContainer getAllCEEInterface(boolean retrieveAgain) {
		if(!retrieveAgain && isAllCeeInterfaceRetrieved){
			return ceeInterfaceContainer;
		}
		Collection<CEEPhysicalInterface> ceeInterfaceList = new ArrayList<CEEPhysicalInterface>();
		try {
			// If the DAO call fails, the empty list above is kept. The container is then built or
			// updated from no interfaces, and the retrieved flag is still set.
			ceeInterfaceList = dao.getAllCEEInterface();
		} catch (Exception e) {
			logger.error("Failed to get all {0}",e,"DCB Interfaces" );
		}
		CEEPhysicalInterfaceContainer container= new CEEPhysicalInterfaceContainer(ceeInterfaceList);
		
		// The first fetch keeps the new container itself; later fetches go into the existing one
		// through updateFrom, so callers holding the earlier reference see the refreshed map.
		if(ceeInterfaceContainer ==null){
			ceeInterfaceContainer = container;
		}else{
			ceeInterfaceContainer.updateFrom(container);
		}
		isAllCeeInterfaceRetrieved = true;
		return ceeInterfaceContainer;
	}
	
	/**
	 * Fetches the full interface list from the DAO on every call, bypassing the cached container,
	 * and stops at the first entry whose slot and port both match; DAO failures propagate as
	 * DaoException.
	 */
	public CEEPhysicalInterface getCeeInterface(int slotID,int portNumber) throws DaoException{
		CEEPhysicalInterface cp = null;
		Collection<CEEPhysicalInterface> ceeInterfaceList = new ArrayList<CEEPhysicalInterface>();
		ceeInterfaceList = dao.getAllCEEInterface();
		for(CEEPhysicalInterface  c :ceeInterfaceList){
			cp = c;
			if(c.getSlotNumber() ==slotID && c.getPortNumber() == portNumber){
				break;
			}
		}
		return cp;
	}
	
	
	/**
	 * Copies an SFP DTO into a new CEESFP; as with interfaces, a null DTO or a parse failure is
	 * logged and the partly filled object is returned.
	 */
	public CEESFP createCEESFP(DTO dto){
		CEESFP ceeSfp = new CEESFP();
		try{
			if (dto == null){
				throw new IllegalArgumentException("null dto");
				}
			ceeSfp.setIdentifier(dto.getProperty("Identifier").getStringValue());
			ceeSfp.setConnector(dto.getProperty("Connector").getStringValue());
			ceeSfp.setMedia(dto.getProperty("Media").getStringValue());
			ceeSfp.setSpeed(dto.getProperty("Speed").getStringValue());
			ceeSfp.setName(dto.getProperty("Name").getStringValue());
			ceeSfp.setDistance(dto.getProperty("Distance").getStringValue());
			ceeSfp.setEncoding(dto.getProperty("Encoding").getStringValue());
			ceeSfp.setEncoding(dto.getProperty("Encoding").getStringValue());
			ceeSfp.setOptions(dto.getProperty("Options").getStringValue());
			ceeSfp.setNumPhysicalPins(dto.getProperty("NumPhysicalPins").getStringValue());
			ceeSfp.setLocation(dto.getProperty("Location").getStringValue());
			ceeSfp.setConnectorGender(dto.getProperty("ConnectorGender").getStringValue());
			ceeSfp.setVendorName(dto.getProperty("VendorName").getStringValue());
			ceeSfp.setVendorOUI(dto.getProperty("VendorOUI").getStringValue());
			ceeSfp.setVendorPN(dto.getProperty("VendorPN").getStringValue());
			ceeSfp.setVendorRev(dto.getProperty("VendorRev").getStringValue());
			ceeSfp.setSerialNo(dto.getProperty("SerialNo").getStringValue());
			ceeSfp.setDateCode(dto.getProperty("DateCode").getStringValue());
			 // Voltage, current, RX/TX power and temperature arrive as strings and are parsed to
			 // Float; a non-numeric value stops filling at that field.
			 Property voltage = dto.getProperty("Voltage");
			ceeSfp.setVoltage(new Float(voltage.getStringValue()));
			Property current = dto.getProperty("Current");
			ceeSfp.setCurrent(new Float(current.getStringValue()));
			Property rxPower  = dto.getProperty("RxPower");
			ceeSfp.setRxPower(new Float(rxPower.getStringValue()));
			Property txPower = dto.getProperty("TxPower");
			ceeSfp.setTxPower(new Float(txPower.getStringValue()));
			Property temperature = dto.getProperty("Temperature");
			ceeSfp.setTemperature(new Float(temperature.getStringValue()));
			ceeSfp.setBaudrate(dto.getProperty("Baudrate").getIntValue());
			ceeSfp.setBaudrateMax(dto.getProperty("BaudrateMax").getIntValue());
			ceeSfp.setBaudrateMin(dto.getProperty("BaudrateMin").getIntValue());
			ceeSfp.setLength9u(dto.getProperty("Length9u").getIntValue());
			ceeSfp.setLength50u(dto.getProperty("Length50u").getIntValue());
			ceeSfp.setLength625u(dto.getProperty("Length625u").getIntValue());
			ceeSfp.setLengthCU(dto.getProperty("LengthCU").getIntValue());
		}catch(Exception e){
			logger.error("Failed to create {0} SFP Model object", e,"DCB");
		}
		return ceeSfp;
	}
	
	/**
	 * Fetches the SFP of one slot and TE port and wraps it in a one-element container. The
	 * isCeeSfp flag does not record the port, so once it is set, a call with retrieveAgain false
	 * returns the cached container whatever slot and port are passed.
	 */
	public CEESFPContainer getCEESFP(int selectedSlotNumber,
			int selectedTEPortNumber, boolean retrieveAgain){
		if(!retrieveAgain && isCeeSfp){
			return ceeSFPContainer;
		}
		Collection<CEESFP > ceeSfpList = new ArrayList<CEESFP>();
		try {
		// On DAO failure nothing is added, and the container is built from an empty list.
		ceeSfpList.add(dao.getCEESFP(selectedSlotNumber,selectedTEPortNumber));	
		}catch(Exception e){
			logger.error("Failed to get the  SFP for Port: {0}/{1}", e,selectedSlotNumber,selectedTEPortNumber);
		}
		CEESFPContainer container = new CEESFPContainer(ceeSfpList);
		if(ceeSFPContainer ==null){
			ceeSFPContainer = container;
		}else{
			ceeSFPContainer.updateFrom(container);
		}
		isCeeSfp= true;
		return ceeSFPContainer;	
	}
	
	/**
	 * Copies a statistics DTO into a new CEEPortStats. IfIndex is read as an int, while each
	 * counter is parsed from its string form with Long.valueOf; the first failure ends filling and
	 * is logged.
	 */
	public CEEPortStats createCEEStats(DTO dto){
		CEEPortStats cs = new CEEPortStats();
		try{
			if (dto == null){
				throw new IllegalArgumentException("null dto");
				}
			cs.setIfIndex(dto.getProperty("IfIndex").getIntValue());
			cs.setMacTxErr(Long.valueOf((dto.getProperty("MacTxErr").getStringValue())));
			cs.setMcastPktRx(Long.valueOf((dto.getProperty("McastPktRx").getStringValue())));
			cs.setBcastPktRx(Long.valueOf((dto.getProperty("BcastPktRx").getStringValue())));
			cs.setMcastPktTx(Long.valueOf((dto.getProperty("McastPktTx").getStringValue())));
			cs.setBcastPktTx(Long.valueOf((dto.getProperty("BcastPktTx").getStringValue())));
			cs.setByte64(Long.valueOf((dto.getProperty("64byte").getStringValue())));
			cs.setOver127(Long.valueOf((dto.getProperty("Over127").getStringValue())));
			cs.setOver255(Long.valueOf((dto.getProperty("Over255").getStringValue())));
			cs.setOver511(Long.valueOf((dto.getProperty("Over511").getStringValue())));
			cs.setOver1023(Long.valueOf((dto.getProperty("Over1023").getStringValue())));
			cs.setUnderSizePkts(Long.valueOf((dto.getProperty("UnderSizePkts").getStringValue())));
			cs.setFragmentPkts(Long.valueOf((dto.getProperty("FragmentPkts").getStringValue())));
			cs.setOverSizePkts(Long.valueOf((dto.getProperty("OverSizePkts").getStringValue())));
			cs.setJabberPkts(Long.valueOf((dto.getProperty("JabberPkts").getStringValue())));
			cs.setMacRcvErr(Long.valueOf((dto.getProperty("MacRcvErr").getStringValue())));
			cs.setBadCRC(Long.valueOf((dto.getProperty("BadCRC").getStringValue())));
			cs.setReset(Long.valueOf((dto.getProperty("Reset").getStringValue())));
			cs.setTotalPktsRcv(Long.valueOf((dto.getProperty("TotalPktsRcv").getStringValue())));
			cs.setTotalPktsSent(Long.valueOf((dto.getProperty("TotalPktsSent").getStringValue())));
			cs.setTotalOctetsRcv(Long.valueOf((dto.getProperty("TotalOctetsRcv").getStringValue())));
			cs.setTotalOctetsSent(Long.valueOf((dto.getProperty("TotalOctetsSent").getStringValue())));
			cs.setOver65(Long.valueOf((dto.getProperty("Over65").getStringValue())));
			cs.setOver1518(Long.valueOf((dto.getProperty("Over1518").getStringValue())));
			cs.setErrPktsSent(Long.valueOf((dto.getProperty("ErrPktsSent").getStringValue())));
			cs.setErrPktsRcv(Long.valueOf((dto.getProperty("ErrPktsRcv").getStringValue())));
			cs.setBitRateSent(Long.valueOf((dto.getProperty("BitRateSent").getStringValue())));
			cs.setBitRateRcv(Long.valueOf((dto.getProperty("BitRateRcv").getStringValue())));
			cs.setPktRateSent(Long.valueOf((dto.getProperty("PktRateSent").getStringValue())));
			cs.setPktRateRcv(Long.valueOf((dto.getProperty("PktRateRcv").getStringValue())));
			cs.setPortInOverFlow(Long.valueOf((dto.getProperty("PortInOverflow").getStringValue())));
			cs.setPortOutOverFlow(Long.valueOf((dto.getProperty("PortOutOverflow").getStringValue())));
			cs.setPortInOverFlowDiscards(Long.valueOf((dto.getProperty("PortInOverflowDiscards").getStringValue())));
		}catch(Exception e){
			logger.error("Failed to create the {0} model object", e,"DCB Stats");
		}
		return cs;
	}
	
	/**
	 * Caches the same way as getCEESFP: the isCeeStats flag ignores ifindex, so only retrieveAgain
	 * true forces a new DAO call for a different interface.
	 */
	public CEEPortStatsContainer getCEEStats(String ifindex, boolean retrieveAgain){
		if(!retrieveAgain && isCeeStats){
			return  ceePortStatsContainer;
		}
		Collection<CEEPortStats > ceePortStatList = new ArrayList<CEEPortStats>();
		try{
			// A DAO failure leaves the list empty, which gives an empty container.
			ceePortStatList.add(dao.getCEEStats(ifindex));
		}catch(Exception e){
			logger.error("Failed to get the {0} ", e,"DCB Stats");
		}
		CEEPortStatsContainer container = new CEEPortStatsContainer(ceePortStatList);
		// The first result becomes the cached container; later ones are passed into it with
		// updateFrom.
		if(ceePortStatsContainer == null){
			ceePortStatsContainer = container;
		}else{
			ceePortStatsContainer.updateFrom(container);
		}
		isCeeStats = true;
		return ceePortStatsContainer;
	}
	
}
