package com.obroren.dm.Switch;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is a singleton instantiation of SlotFactory to support the creation of a
 * blade switch slot
 * 
 */

public class SlotFactory {
	private static Logger logger = WTLoggerFactory
			.getLogger(SlotFactory.class);

	private final String SLOTNUM = "slotNum";

	private final String PORTCOUNT = "portCount";

	private final String SWDOMAIN = "swDomain";

	private final String BLADEID = "bladeId";

	private final String BLOCKID = "BLOCK_ID";

	private static final String SWITCHKEY = "SWITCH_INFORMATION";

	private final String SLOTKEY = "BLADE";

	private final String PORTKEY = "PORT_STATUS";

	private final String GIGEPORTKEY = "GIGEPORT_STATUS";

	private final String ERRORCODE = "errorCode";

	private final String ERRORMESSAGE = "errorMessage";

	private static SlotFactory inst = null;

	private final String SWITCH_HTML = "fabswitch.html";

	private final String MODEL_TYPE = "swModelType";

	private final String LICENSEDFEATURE = "licensedFeature";

	private boolean isOnLoad = true;

	private boolean is7500EUpgradeLicenseInstalled = false;

	/**
	 * Method getSlotsForSwitch builds the slots of the given switch from the
	 * parsed data blocks and assigns the ports to their slots.
	 */
	public Slot[] getSlotsForSwitch(Switch sw, Iterator it, boolean isPopulated)
			throws SwitchException {

		Slot[] slots;

		Port[] ports;

		Object portGroups[];
		
		GigEPort[] gigeports;
		ArrayList gigePortList;

		ArrayList portList = new ArrayList();

		ArrayList slotList = new ArrayList();

		ArrayList slotPortList = new ArrayList();

		ArrayList unslottedPortList = new ArrayList();
		HashMap iclPortMap = new HashMap();
		HashMap logicalPortMap = new HashMap();
		HashMap gigePortMap= new HashMap();

		// An empty iterator yields null rather than an empty array; the caller treats null as
		// invalid data.
		if (!it.hasNext())
			return null;

		// Iterate through all the data blocks retrieved from the switch
		while (it.hasNext()) {
			HashMap lineMap = (HashMap) it.next();
			for (Iterator i = lineMap.keySet().iterator(); i.hasNext();) {
				String keyLine = (String) i.next();
				String line = keyLine.trim();
				// Reset for every key, so only the BLOCK_ID entry of a block can match one of the
				// prefixes below.
				String logicalBoundaryValue = "";
				if (line.equalsIgnoreCase(this.BLOCKID)) {
					logicalBoundaryValue = (String) lineMap.get(line);
				}
				if (logicalBoundaryValue.startsWith(this.SWITCHKEY)) {
					int modelType = 0;
					String licensedFeature = null;
					modelType = SwitchUtil.getSafeIntValue(lineMap,MODEL_TYPE);
					sw.setModelType(modelType);
					licensedFeature = SwitchUtil.getSafeStringValue(lineMap,
							LICENSEDFEATURE);
					sw.setLicensedFeature(licensedFeature);
					
					// The error code is read but its result is not used.
					SwitchUtil.getSafeIntValue(lineMap,ERRORCODE);
					if (1 <= 0)
						throw new SwitchException(" Error Message "
								+ lineMap.get(ERRORMESSAGE));
				}
				if (logicalBoundaryValue.startsWith(this.SLOTKEY)) {
					sw.setChassisBased(true);
					slotList.add(SlotFactory.getInstance().createSlot(lineMap,
							sw.getDomainId()));
				} else if (logicalBoundaryValue.startsWith(this.PORTKEY)) {

					Port p = PortFactory.getInstance().createPort(lineMap,
							sw.getDomainId());
					if (p.getSlotNumber() != -1) {
						portList.add(p);
					} else
						unslottedPortList.add(p);
					

				} else if (logicalBoundaryValue.startsWith(this.GIGEPORTKEY)) {
					GigEPort p = PortFactory.getInstance().createGigEPort(
							lineMap, sw.getDomainId());
					// Keyed "slot:port", so a later GigE port with the same slot and port replaces
					// an earlier one.
					gigePortMap.put(new String(p.getSlotNumber() + ":"
							+ p.getPortNumber()), p);
				}

			}
		}

		// Unslotted ports go after the slotted ports.
		portList.addAll(unslottedPortList);

		sw.setPortList(portList);

		// Sort Slots by slot Number
		Collections.sort(slotList);

		// Construct slots array
		slots = null;
		portGroups = null;

		if (slotList.size() > 0) {

			// Switch is Chassis based
			sw.setChassisBased(true);

			// create an array for the total number of slots returned in the
			// query
			slots = new Slot[slotList.size()];
		} else {

			// Non chassis based switch
			Slot emptySlot = new Slot(sw.getDomainId(), 0);
			emptySlot.setIsPopulated(false);
			slotList.add(emptySlot);

			// Here if we have unslotted ports, we add a slot 
			if (unslottedPortList.size() > 0) {
				emptySlot = new Slot(sw.getDomainId(), -1);
				emptySlot.setIsPopulated(false);
				slotList.add(emptySlot);
			}
		}

		slots = new Slot[slotList.size()];
		ports = new Port[portList.size()];

		gigeports = null;
		Slot emptySlot = null;
		
		// Sort through the ports and assign them to their respective slots

		emptySlot = null;

		for (int i = 0; i < slotList.size(); i++) {
			slots[i] = (Slot) slotList.get(i);

			slots[i].setSwitch(sw);

			// Ports are pointed to their slots
			for (int k = 0; k < portList.size(); k++) {
				ports[k] = (Port) portList.get(k);
				// && binds tighter than ||: a port is kept when it is in this slot and either
				// license check allows its user port number.
				if (ports[k].getSlotNumber() == slots[i].getSlotNumber()
						&& has7500UpgradeLicense(sw, ports[k].getUserPortNumber())
						|| ports[k].getSlotNumber() == slots[i].getSlotNumber()
						&& AdvSwitchFactory.getInstance().hasSpikeUpgradeLicense(sw, ports[k].getUserPortNumber())) {
					ports[k].setSlot(slots[i]);
					slotPortList.add(portList.get(k));
				}
			}
			Collections.sort(slotPortList);
			boolean isVEPortPresent = false;
			Port[] slotPorts = new Port[slotPortList.size()];
			
			//Check if the list contains VE ports.
			for (int k = 0; k < slotPorts.length; k++) {
				slotPorts[k] = (Port) slotPortList.get(k);
				String protocol = slotPorts[k].getProtocol();
				if((protocol != null) && (protocol.equals("FCIP"))){
					isVEPortPresent = true;
				}
				
			}
			

			slots[i].setPorts(slotPorts);
			slots[i].setPortCount(slotPorts.length);
			slots[i].setVEPortPresent(isVEPortPresent);

			if (slotPorts.length > 0)
				slots[i].setIsPopulated(true);

			// The shared list is cleared so the next slot starts empty; the ports were already
			// copied into slotPorts.
			slotPortList.clear();
			String key = null;
			gigePortList = new ArrayList();

			for (Iterator it2 = gigePortMap.keySet().iterator(); it2.hasNext();) {
				key = (String) it2.next();
				GigEPort gigeport = (GigEPort) gigePortMap.get(key);
				if (gigeport.getSlotNumber() == slots[i].getSlotNumber()) {
					gigeport.setSlot(slots[i]);
					gigePortList.add(gigeport);
				}

				// This reads the slot's previous GigE map, before the new one is set below.
				if(slots[i].getGigEPortCount() > 0 )
					slots[i].setIsPopulated(true);
			}
			HashMap gigeHashPortsMap = convertToGigeMap(gigePortList);

			// Update gigePort collection.
			slots[i].setGigePortsMap(gigeHashPortsMap);

		}
		// assign Slots to their respective switch
		if (!isPopulated) {
			sw.setSlots(slots);
		}
		sw.setMaxPort(portList.size());

		return slots;
	}

	/**
	 * Method convertToGigeMap.
	 * This method allows us to translate a list of GigEPort objects into 
	 * an HashMap where the keys are GigEPort.getKey() return 
	 * types( slotNumber:portNumber )
	 * @param gigePortList, list of GigEPorts
	 * @return Hashmap, internal collection
	 */
	private HashMap convertToGigeMap(ArrayList gigePortList) {
		int valueCount = gigePortList.size();
		HashMap gigeHashPortsMap = new HashMap();
		for (int j = 0; j < valueCount; j++) {
			if (gigePortList.get(j) instanceof GigEPort) {
				GigEPort gigPort = (GigEPort) gigePortList.get(j);
				gigeHashPortsMap.put(gigPort.getKey(), gigPort);
			}

		}
		return gigeHashPortsMap;
	}

	/**
	 * Method createSlot creates a slot for the given switch.
	 */
	public Slot createSlot(HashMap lineMap) throws SwitchException {

		Slot slot = null;
		if (lineMap != null) {
			int domainId = 0;
			int slotNum = 0;
			int bladeId;

			domainId = SwitchUtil.getSafeIntValue(lineMap, SWDOMAIN);
			slotNum = SwitchUtil.getSafeIntValue(lineMap, SLOTNUM);
			bladeId = SwitchUtil.getSafeIntValue(lineMap, BLADEID);
			
			slot = new Slot(domainId, slotNum, bladeId);
		}
		return slot;
	}

	/**
	 * Method createSlot creates a slot for the given switch.
	 */
	public Slot createSlot(HashMap lineMap, int domainId)
			throws SwitchException {

		Slot slot = null;
		if (lineMap != null) {
			int slotNum = 0;
			int bladeId;

			slotNum = SwitchUtil.getSafeIntValue(lineMap, "blSlotNum");
			bladeId = SwitchUtil.getSafeIntValue(lineMap, "blBladeId");

			slot = new Slot(domainId, slotNum, bladeId);
		}
		return slot;
	}

	/**
	 * Method getSlotsForSwitch retrieves the switch data page, builds the
	 * slots and sets the populated slots on the switch.
	 */
	public Slot[] getSlotsForSwitch(Switch sw, Switch realsw, boolean isPopulated) throws SwitchException {
		Slot[] slots = null;
		String resource = "switch.html";
		Iterator it = null;
		URL fabswitch = null;
		try {
			fabswitch = new URL(SwitchHAMonitor.getCodeBase(), resource);
		} catch (MalformedURLException e) {
			logger.error("Error Occurred:",e);
		}
		SecureRequest rws = new SecureRequest(resource, null);
		// Retries up to 3 times with a 10000 timeout; if building the URL failed, fabswitch is
		// still null here.
		it = SwitchUtil.parseInputStream(rws.sendWithRetry(fabswitch, 10000, 3)
				.getData());

		if (it.hasNext()) {
			// Populate all the slots for this switch
			slots = getSlotsForSwitch(sw, it, isPopulated);
			if (slots == null)
				throw new SwitchException(" Invalid Data from the Switch");
		} else
			throw new SwitchException(" Failed to retrieve data page "
					+ resource);

		ArrayList al = new ArrayList();
		if (sw.isChassisBased()) {
			for (int j = 0; j < slots.length; j++) {
				if (slots[j].isPopulated() == true)
					al.add(slots[j]);
			}
		} else {
			// A non-chassis switch always exposes slot 0, plus the slot -1 that holds unslotted
			// ports if it exists.
			al.add(slots[0]);
			for (int k = 0; k < slots.length; k++) {
				if(slots[k].getSlotNumber() == -1)
					al.add(slots[k]);
			}
		}

		Collections.sort(al);
		Slot[] pSlots = new Slot[al.size()];

		for (int i = 0; i < pSlots.length; i++)
			pSlots[i] = (Slot) al.get(i);
		sw.setPopulatedSlots(pSlots);
		return slots;
	}

	/**
	 * Static method getInstance creates and returns a singleton instance of
	 * SlotFactory. Use this method to get a handle to the real instance, which
	 * you can use subsequently to create new Slot objects
	 */
	public static SlotFactory getInstance() {
		if (inst == null)
			inst = new SlotFactory();

		return inst;
	}

	/**
	 * Method createSlot creates a slot for the given switch ID and slot number.
	 */
	public Slot createSlot(int domainId, int slotNumber) {
		return new Slot(domainId, slotNumber);
	}

	/**
	 * Method createSlot creates a slot for the given switch ID, slot number
	 * and blade id.
	 */
	public Slot createSlot(int domainId, int slotNumber, int bladeId) {
		return new Slot(domainId, slotNumber, bladeId);
	}

	private boolean has7500UpgradeLicense(Switch sw, int portNumber) {

		// The license is read from the first switch only and cached in this singleton; later
		// switches reuse that result.
		if (isOnLoad) {
			this.is7500EUpgradeLicenseInstalled = sw.getLicensedFeature()
					.indexOf("7500E Upgrade") != -1;
			this.isOnLoad = false;
		}

		// On switch type 46 with model type 1 and no upgrade license, user ports 2 through 15 are
		// excluded; every other port is allowed.
		if ((sw.getSwitchType() == 46)
				&& (sw.getModelType() == 1)
				&& !this.is7500EUpgradeLicenseInstalled) {
			boolean res = true;
			if ((portNumber >= 2) && (portNumber <= 15))
				res = false;
			else
				res = true;
			return res;
		} else
			return true;

	}

}
