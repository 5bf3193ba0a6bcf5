/*
 * Builds TrunkGroup objects either by grouping a caller's port list by trunk area id or from DTO
 * records, resolving member and master ports on the switch from AdvSwitchFactory by port WWN. One
 * lazily created instance is shared. Its constructor obtains the TrunkGroupDao and fixes the port
 * group size from the switch type, so getInstance must run while a session context and URL are
 * available. The DTO builders catch and log every exception and return whatever fields were set
 * before the failure. getOctectPort returns the switch ports in the aligned block around a port
 * number.
 */
package com.obroren.dm.trunk;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.dao.TrunkGroupDao;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class TrunkFactory {

	private static Logger logger = WTLoggerFactory.getLogger(TrunkFactory.class);
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TrunkFactory instance = null;

	private TrunkGroupDao dao = null;

	/**
	 * Port group size used by getOctectPort; starts at 8 and becomes 4 when the constructor finds
	 * one of the switch types listed in setPortGroupSizeFor.
	 */
	private int portGroupSize = 8;

	private TrunkFactory() {

		// TrunkGroupDao.getTrunkGroupDao returns its existing instance if one exists, so the
		// context and URL passed here only matter if no DAO was created earlier.
		dao = TrunkGroupDao.getTrunkGroupDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
				.getSessionUrl()));

		// The group size is decided once, from the switch returned by getSwitch(false); a later
		// switch change does not update it.
		setPortGroupSizeFor(AdvSwitchFactory.getInstance().getSwitch(false));

	}

	public static TrunkFactory getInstance() {

		if (instance == null) {
			instance = new TrunkFactory();
		}

		return instance;
	}

	/**
	 * Collects distinct trunk area ids in the order first seen, then builds one group per id; for
	 * example, ports in areas 3, 3 and 5 give group 3 with two ports and group 5 with one. Ports
	 * without a trunk area add no id, and an empty list gives an empty result.
	 */
	public ArrayList<TrunkGroup> getALLTrunkGroups(ArrayList<Port> ports) {

		ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();
		TrunkGroup temp = null;

		ArrayList<Integer> trunkAreaIds = new ArrayList<Integer>();

		for (Port port : ports) {
			if (!port.isTrunkAreaPresent())
				continue;

			// contains compares Integer values with equals, so each area id is kept once.
			if (!trunkAreaIds.contains(new Integer(port.getTrunkAreaId()))) {
				trunkAreaIds.add(new Integer(port.getTrunkAreaId()));
			}
		}

		// now create the trunk group for each areaId
		for (Integer trunkAreaId : trunkAreaIds) {
			trunkGroups.add(createTrunkGroup(ports, trunkAreaId.intValue()));

		}

		return trunkGroups;
	}

	/**
	 * Members are all ports whose area id equals trunkAreaId, in list order; any exception is
	 * logged and the group is returned with whatever was set.
	 */
	private TrunkGroup createTrunkGroup(ArrayList<Port> ports, int trunkAreaId) {

		TrunkGroup trunkGroup = new TrunkGroup();

		try {

			ArrayList<Port> members = new ArrayList<Port>();

			trunkGroup.setTrunkAreaId(trunkAreaId);

			Port port = null;

			for (Port port2 : ports) {
				port = port2;
				if (trunkAreaId == port.getTrunkAreaId()) {
					members.add(port);
				}
			}

			trunkGroup.setMemberPorts(members);

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
		return trunkGroup;
	}

	/**
	 * TrunkArea is optional, but TrunkMaster, PhyPWWNMembers and the bandwidth and throughput
	 * properties are read without null checks. A missing one throws inside the try, which logs it
	 * and returns the group with only the fields set before it.
	 */
	public TrunkGroup createTrunkGroup(DTO trunkDTO, String trunkType) {

		TrunkGroup trunkGroup = new TrunkGroup();
		AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();

		try {
			if (trunkDTO == null)
				throw new IllegalArgumentException("null dto");

			Property property = trunkDTO.getProperty("TrunkArea");
			if (property != null) {

				trunkGroup.setTrunkAreaId(property.getIntValue());
			}

			trunkGroup.setTrunkType(trunkType);

			trunkGroup.setMasterPortNumber(trunkDTO.getProperty("TrunkMaster").getIntValue());

			// The values are port WWNs; a WWN with no matching port on the switch is silently left
			// out of the members.
			Iterator portNumbersIterator = trunkDTO.getProperty("PhyPWWNMembers").getValues().iterator();

			ArrayList members = null;
			try {
				members = new ArrayList();
				Port port = null;
				String memberPort = null;

				while (portNumbersIterator.hasNext()) {

					memberPort = portNumbersIterator.next().toString();

					port = switchFactory.getSwitch(false).getPortBasedOnPortWWn(memberPort);

					if (port != null)
						members.add(port);

				}

				trunkGroup.setMemberPorts(members);
			} catch (Exception e) {
				// This DataException is caught by the outer catch and only logged, so callers
				// never receive it.
				throw new DataException("Error in retrieving trunk member information.");
			}

			// Each value is cast to String and parsed; a non-String or non-numeric value ends
			// filling at this point.
			trunkGroup.setBandWidth(Integer.parseInt((String) trunkDTO.getProperty("TotalBandwidth").getValue()));

			trunkGroup.setRxThroughPut(Double.parseDouble((String) trunkDTO.getProperty("RX_Throughput").getValue()));

			trunkGroup.setTxThroughPut(Double.parseDouble((String) trunkDTO.getProperty("TX_Throughput").getValue()));

			trunkGroup.setRxPercentage(Double.parseDouble((String) trunkDTO.getProperty("RX_Percentage").getValue()));

			trunkGroup.setTxPercentage(Double.parseDouble((String) trunkDTO.getProperty("TX_Percentage").getValue()));

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

		return trunkGroup;
	}

	/**
	 * E-port variant: the master port comes from the Master WWN, and the trunk type is derived
	 * from that port's type rather than passed in.
	 */
	public TrunkGroup createEPortTrunkGroup(DTO trunkDTO) {

		TrunkGroup trunkGroup = new TrunkGroup();

		try {
			if (trunkDTO == null)
				throw new IllegalArgumentException("null dto");

			AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();

			String trunkType = null;

			Property property = trunkDTO.getProperty("Master");

			Port masterPort = switchFactory.getSwitch(false).getPortBasedOnPortWWn(property.getStringValue());

			if (masterPort != null) {
				trunkGroup.setMasterPortNumber(masterPort.getUserPortNumber());
				trunkType = masterPort.getPortType();
			}

			// Drops the last five characters of the port type and appends " Trunk"; a
			// six-character type keeps only its first character. A null or shorter type leaves the
			// trunk type unset.
			if (trunkType != null && trunkType.length() >= 5) {

				trunkGroup.setTrunkType(trunkType.substring(0, trunkType.length() - 5) + " Trunk");
			}

			Iterator portNumbersIterator = trunkDTO.getProperty("Members").getValues().iterator();

			ArrayList members = null;
			try {
				members = new ArrayList();
				Port port = null;
				String memberPort = null;

				while (portNumbersIterator.hasNext()) {

					memberPort = portNumbersIterator.next().toString();

					port = switchFactory.getSwitch(false).getPortBasedOnPortWWn(memberPort);

					if (port != null)
						members.add(port);

				}

				trunkGroup.setMemberPorts(members);
			} catch (Exception e) {
				throw new DataException("Error in retrieving trunk member information.");
			}

			trunkGroup.setBandWidth(Integer.parseInt((String) trunkDTO.getProperty("TotalBandwidth").getValue()));

			trunkGroup.setRxThroughPut(Double.parseDouble((String) trunkDTO.getProperty("RX_Throughput").getValue()));

			trunkGroup.setTxThroughPut(Double.parseDouble((String) trunkDTO.getProperty("TX_Throughput").getValue()));

			trunkGroup.setRxPercentage(Double.parseDouble((String) trunkDTO.getProperty("RX_Percentage").getValue()));

			trunkGroup.setTxPercentage(Double.parseDouble((String) trunkDTO.getProperty("TX_Percentage").getValue()));

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

		return trunkGroup;
	}

	/**
	 * server selects which switch object AdvSwitchFactory returns; the result is whatever getPort
	 * returns for that number.
	 */
	public Port getPortObj(int portNum, boolean server) {

		Port port = null;
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(server);
		port = switchObj.getPort(portNum);

		return port;
	}

	public TrunkGroupDao getTrunkGroupDao() {

		return dao;
	}

	/**
	 * Rebuilds every group from ports on each call and matches on trunk area id only, so member
	 * lists are not compared.
	 */
	public boolean isTrunkGroupPresent(TrunkGroup trunkGroup, ArrayList<Port> ports) {

		boolean isTrunkPresent = false;

		ArrayList<TrunkGroup> trunkGroups = getALLTrunkGroups(ports);

		for (TrunkGroup trunkGroupObj : trunkGroups) {

			if (trunkGroupObj.getTrunkAreaId() == trunkGroup.getTrunkAreaId()) {
				isTrunkPresent = true;
				break;
			}
		}

		return isTrunkPresent;

	}

	/**
	 * Returns the existing ports of the aligned block containing portNo. With portGroupSize 8, port 13
	 * gives group 1 and ports 8 to 15. With portGroupSize 4, the same port gives ports 12 to 15. Ports
	 * that do not exist are skipped.
	 */
	public ArrayList<Port> getOctectPort(int portNo, boolean changeSwitchObj) {

		ArrayList<Port> octectPortList = new ArrayList<Port>();

		int portgroup = 0;

		// calculate the port group number of the given port
		portgroup = portNo / portGroupSize;

		for (int i = 0; i < portGroupSize; i++) {

			// Java integer division truncates toward zero, so a negative portNo such as -3 gives
			// group 0 and ports 0 to 7.
			Port port = getPortObj(portGroupSize * portgroup + i, changeSwitchObj);
			if (port != null)
				octectPortList.add(port);
		}

		return octectPortList;
	}

	/**
	 * Uses port groups of four instead of eight for the listed switch types.
	 */
	private void setPortGroupSizeFor(Switch nsSwitch) {

		// Any other switch type keeps the default size of 8.
		if (nsSwitch.getSwitchType() == 37 ||
				nsSwitch.getSwitchType() == 14 ||
				nsSwitch.getSwitchType() == 61 ||
				nsSwitch.getSwitchType() == 29 ||
				nsSwitch.getSwitchType() == 43 ||
				nsSwitch.getSwitchType() == 34 ||
				nsSwitch.getSwitchType() == 51)
		{

			portGroupSize = 4;
		}

	}

}
