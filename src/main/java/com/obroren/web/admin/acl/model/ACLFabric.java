/*
 * Loads and caches fabric data for access control policy editing, then turns it into lookups and
 * tree nodes. loadFabric runs its steps in order: clear the WWN and port factories, fetch
 * name-server entries through the session, and read the fabric's switches and the launched switch.
 * It then builds maps keyed by switch WWN, by domain ID, and by switch WWN plus port index,
 * because those maps read the switch data. getInstance creates and loads one shared instance on
 * first use. Fetch failures in loadNSData and loadSwitches are logged rather than thrown.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvFabricFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.SlotFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.admin.acl.ACLConstants;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.NameServerInfo;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.VendorDecoding;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ACLFabric
{
    private static Logger logger = WTLoggerFactory.getLogger(ACLFabric.class);
    /**
     * Shared instance, created and loaded by the first getInstance call.
     */
    private static ACLFabric dccFabric = null;
    /* Name server information */
    private NameServerInfo nsInfo = null;
    /**
     * Switch returned by AdvSwitchFactory.getSwitch(true); it is the source of the switch tree and
     * the port map.
     */
    private Switch         launchedSwitch = null;
    /**
     * Every switch in the fabric as returned by the fabric factory; it stays null if the first
     * load failed.
     */
    private Switch[]       sccswitchArray = null;
    private HashMap        switchmap = null;
    /**
     * Keys are domain IDs as decimal strings; for example, domain 12 is stored under "12".
     */
    private HashMap        switchmapBasedOnDomainID = null;
    /**
     * Keys join the launched switch's WWN and a port index with a dash; for example, WWN W and
     * port 7 give "W-7".
     */
    private HashMap        portMap   = null;

    /**
     * Loads nothing; an instance built here needs loadFabric before any lookup.
     */
    public ACLFabric()
    {
    }

    /**
     * Later calls return the cached instance without reloading it.
     */
    public static ACLFabric getInstance()
    {
        if(dccFabric == null)
        {
            dccFabric = new ACLFabric();
            dccFabric.loadFabric();
        }

        return dccFabric;
    }

    public void loadFabric()
    {
        clearFactories();
        loadNSData();
        loadSwitches();
        // Map building reads the switch array and launched switch set by loadSwitches, so it must
        // follow that step.
        createSwitchMap();
        createPortMap();
    }

    /**
     * Empties the shared WWN and zone-port factories before the name-server data is parsed again.
     */
    private void clearFactories()
    {
        WWNFactory.getInstance().clear();
        ZonePortFactory.getInstance().clear();
    }

    /**
     * Always returns a device carrying the WWN. Name and vendor are added only when the
     * name-server data has an entry: the name comes from field 3, and the vendor is decoded from
     * the WWN string in field 1.
     */
    public ACLDevice getACLDevice(String wwn)
    {
        ACLDevice device = new ACLDevice();

        String[] nsInfoArr = nsInfo.getNSEntry(wwn);
        device.setWwn(wwn);
        if (nsInfoArr != null)
        {
            device.setName(nsInfoArr[3]);
            device.setVendor(VendorDecoding.getVendorFromWWNString(nsInfoArr[1]));
        }

        return device;
    }

    private void loadNSData()
    {
        try
        {
            String sessionUrl = SessionInfo.getSessionUrl();
            // Adds the missing slash so the page name joins the session URL as a path segment.
            if(!sessionUrl.endsWith("/"))
                sessionUrl += "/";

            sessionUrl += "nsinfo.htm?format=1";
            URL url = new URL(sessionUrl);
            SecureRequest secReq = new SecureRequest(sessionUrl, null);
            // Any failure while sending or parsing is logged and swallowed.
            String response = secReq.sendWithRetry(url, 10000, 3).getData();
            // nsInfo is replaced only after a response arrives, so a failed fetch keeps the
            // previous data, or null on the first load.
            nsInfo = new NameServerInfo();
            nsInfo.parseData(response);
        }
        catch (Exception ioe)
        {
            logger.error("Failed to load the NS data...", ioe);
        }
    }

    public void loadSwitches()
    {
        try
        {
            String sessionUrl = SessionInfo.getSessionUrl();
            if(!sessionUrl.endsWith("/"))
                sessionUrl += "/";
            sccswitchArray = AdvFabricFactory.getInstance(sessionUrl).getSwitchesInFabric();
        }
        catch (Exception ex)
        {
            logger.error("Failed to load the switches", ex);
        }
        // Read outside the try, so the launched switch is refreshed even when the fabric query
        // fails.
        launchedSwitch = AdvSwitchFactory.getInstance().getSwitch(true);
    }

    /**
     * Returns an empty string when the map is not built yet or the WWN is not a fabric switch.
     */
    public String getSwitchName(String switchWWN)
    {
        Switch sw = null;

        if(switchmap != null)
        {
            sw = (Switch) switchmap.get(switchWWN);
            if(sw != null)
                return sw.getSwitchName();
        }

        return "";
    }

    /**
     * Expects the domain ID as a decimal string to match the map keys; an unknown ID gives an
     * empty string.
     */
    public String getSwitchWWN(String switchDomainID)
    {
        Switch sw = null;

        if(switchmapBasedOnDomainID != null)
        {
            sw = (Switch) switchmapBasedOnDomainID.get(switchDomainID);
            if(sw != null)
                return sw.getWwn();
        }

        return "";
    }

    /**
     * Domain IDs come back boxed as Integer, in the order of the fabric switch array.
     */
    public List getSwitchDomainIDs()
    {
        List domainIDs = new ArrayList();

        for(int i=0; i < sccswitchArray.length; i++)
            domainIDs.add(new Integer(sccswitchArray[i].getDomainId()));

        return domainIDs;
    }

    public ACLArea getACLArea(String wwn, String portIndex) {
        ACLArea area = new ACLArea();
        /*
         * Set port index as the default value in case no matching port is found
        */
        area.setPortIndex(portIndex);

        // Used only to decide whether the chassis flag is copied from the port.
        Switch sw = (Switch) switchmap.get(wwn);
        Port port = null;
        Object obj = portMap.get(wwn + "-" + portIndex);
        if (obj != null) {
            port = (Port) obj;
            area = new ACLArea(port);
        } else if (portIndex != null) {
            //Fall back to the launched switch's port, used only if it has a trunk area
            port = AdvSwitchFactory.getInstance().getSwitch(false).getPort(Integer.valueOf(portIndex).intValue());
            if (port != null && port.isTrunkAreaPresent()) {
                area = new ACLArea(port);
            }
        }

        // The chassis flag comes from the port's own switch, and only when the given WWN is a
        // known fabric switch and a port was found.
        if (sw != null) {
            if (port != null) {
                if (port.getSlot() != null && port.getSlot().getSwitch() != null) {
                    area.setChassis(port.getSlot().getSwitch().isChassisBased());
                }
            }
        }

        // With FCoE supported and enabled, the flag from getSwitch(false) overrides the one set
        // above.
        if (isFCoESupported()) {
            area.setChassis(AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased());
        }

        return area;

    }

    /**
     * The device tree is built from the name-server data, so loadNSData must have succeeded first.
     */
    public DefaultMutableTreeNode getDeviceNode() {
        return nsInfo.getWWNTreeNode(ACLConstants.DEVICES_NODE, false, true);
    }

    /**
     * Builds a tree for the launched switch only. Chassis-based switches get switch, slot and port
     * levels; other switches list their ports straight under the switch node.
     */
    public DefaultMutableTreeNode getSwitchNode() {
        DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(ACLConstants.SWITCH_NODE);
        BSortedTreeModel model = new BSortedTreeModel(switchNode);
        ArrayList bports = new ArrayList();

        try {
            //Return if the launched switch is of type 40 or 41
            int switchType = launchedSwitch.getSwitchType();
            // Switch types 40 and 41 get a bare root with the plain label.
            if (switchType == 40 || switchType == 41) {
                return switchNode;
            }

            DefaultMutableTreeNode node = new DefaultMutableTreeNode(launchedSwitch);
            model.insertNodeInto(node, switchNode);
            Slot[] slots = launchedSwitch.getSlots();
            // Stays null without FCoE; every later read is guarded by isFCoESupported first.
            Map lstFCoEPorts = null;
            if (isFCoESupported()) {
                lstFCoEPorts = getFCoEPorts();
            }
            for (int i = 0; i < slots.length; i++) {
                DefaultMutableTreeNode slotNode = new DefaultMutableTreeNode(slots[i]);
                // For non-chassis switches the slot node is created but never inserted, so the
                // ports attach to the switch node.
                if (launchedSwitch.isChassisBased()) {
                    model.insertNodeInto(slotNode, node);
                }

                Port[] slotPorts = slots[i].getPorts();
                for (int j = 0; j < slotPorts.length; j++) {
                    DefaultMutableTreeNode portNode = new DefaultMutableTreeNode(slotPorts[j]);
                    // Trunk area IDs above -1 that were already seen are skipped, so one port
                    // stands for each trunk area; ports with ID -1 always pass.
                    if (slotPorts[j].getTrunkAreaId() > -1 && bports.contains(slotPorts[j].getTrunkAreaId())) {
                        continue;
                    }
                    bports.add(slotPorts[j].getTrunkAreaId());
                    if (launchedSwitch.isChassisBased()) {
                        model.insertNodeInto(portNode, slotNode);
                    } else
                        model.insertNodeInto(portNode, node);
                }
                // FCoE trunks for this slot are added as extra ports, matched by the slot number
                // as a string.
                if (isFCoESupported()
                        && lstFCoEPorts.containsKey(String.valueOf(slots[i].getSlotNumber()))) {
                    List ports = (List) lstFCoEPorts.get(String.valueOf(slots[i].getSlotNumber()));
                    for (Iterator ite = ports.iterator(); ite.hasNext();) {
                        Port p = (Port) ite.next();
                        DefaultMutableTreeNode portNode = new DefaultMutableTreeNode(p);
                        if (launchedSwitch.isChassisBased()) {
                            model.insertNodeInto(portNode, slotNode);
                        } else {
                            model.insertNodeInto(portNode, node);
                        }
                    }
                }
            }

            // The root has exactly one child, the launched switch, so the label reads "Switches (1
            // Switches)".
            switchNode.setUserObject(ACLConstants.SWITCH_NODE + " ("
                    + (switchNode.getChildCount()) + " Switches" + ")");
        } catch (Exception e) {
            logger.error("Failed to get switch node for DCC", e);
        }
        return switchNode;
    }

    /**
     * Groups the FCoE trunks by slot number string, turning each into a Port on the current domain
     * whose number and index are the trunk index. For example, trunks in slots 3, 3 and 5 give key
     * "3" with two ports and key "5" with one.
     */
    public Map<String, List<Port>> getFCoEPorts()
    {
        int domainID = AdvSwitchFactory.getInstance().getSwitch(false).getDomainId();

        Map lstFCoEPorts = new HashMap();
        try
        {
            FCoEController controller = FCoEController.getFCoEController();
            List<FCoETrunk> fcoeTrunks = controller.getAllFCoETrunk();
            for (Iterator ite = fcoeTrunks.iterator(); ite.hasNext();)
            {
                FCoETrunk fcoeTrunk = (FCoETrunk) ite.next();
                Slot slot = SlotFactory.getInstance().createSlot(domainID,
                        fcoeTrunk.getSlotNumber());
                Port port = new Port(domainID, fcoeTrunk.getTrunkIndex(), fcoeTrunk.getTrunkName(),
                        fcoeTrunk.getTrunkIndex(), slot);
                port.setPortIndex(fcoeTrunk.getTrunkIndex());
                if (lstFCoEPorts.containsKey(String.valueOf(fcoeTrunk.getSlotNumber())))
                {
                    ((List) lstFCoEPorts.get(String.valueOf(fcoeTrunk.getSlotNumber()))).add(port);
                }
                else
                {
                    List list = new ArrayList(20);
                    list.add(port);
                    lstFCoEPorts.put(String.valueOf(fcoeTrunk.getSlotNumber()), list);
                }
            }
        }
        catch (DaoException e)
        {

        }
        // A DAO failure is swallowed, and the map built so far is returned.
        return lstFCoEPorts;
    }
    
    /**
     * True only when getSwitch(false) reports FCoE both supported and enabled.
     */
    private boolean isFCoESupported()
    {
        return  (AdvSwitchFactory.getInstance().getSwitch(false).isFCoESupported() && AdvSwitchFactory.getInstance().getSwitch(
                false).isFCoEEnabled());
    }

    /**
     * Lists every fabric switch except types 40 and 41 as ACLSwitch nodes carrying name, domain
     * and WWN, and the root label keeps no count. If the switch array failed to load, the
     * exception is logged and the bare root is returned.
     */
    public DefaultMutableTreeNode getSCCSwitchNode() {
        DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(ACLConstants.SWITCH_NODE);
        BSortedTreeModel model = new BSortedTreeModel(switchNode);

        try {
            for (int i = 0; i < sccswitchArray.length; i++) {
                int switchType = sccswitchArray[i].getSwitchType();
                if (switchType == 40 || switchType == 41) {
                    continue;
                }
                ACLSwitch aswitch = new ACLSwitch();
                aswitch.setName(sccswitchArray[i].getSwitchName());
                aswitch.setDomain(sccswitchArray[i].getDomainId());
                aswitch.setWwn(sccswitchArray[i].getWwn());
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(aswitch);
                model.insertNodeInto(node, switchNode);
            }
        } catch (Exception e) {
            logger.error("Failed to get SCC switch node", e);
        }
        return switchNode;
    }

    private void createSwitchMap()
    {
        switchmap = new HashMap();
        switchmapBasedOnDomainID = new HashMap();

        // A later switch with the same WWN or domain ID replaces the earlier entry.
        for(int i = 0; i < sccswitchArray.length; i++)
        {
            switchmap.put(sccswitchArray[i].getWwn(), sccswitchArray[i]);
            switchmapBasedOnDomainID.put(""+sccswitchArray[i].getDomainId(),
                            sccswitchArray[i]);
        }
    }

    private void createPortMap() {
        portMap = new HashMap();

        try {
            ArrayList bgroup = new ArrayList();
            Slot[] slots = launchedSwitch.getSlots();
            String wwn = launchedSwitch.getWwn();
            Map lstFCoEPorts = null;
            if (isFCoESupported()) {
                lstFCoEPorts = getFCoEPorts();
            }

            for (int i = 0; i < slots.length; i++) {
                Port[] slotPorts = slots[i].getPorts();

                for (int j = 0; j < slotPorts.length; j++) {
                    Port port = slotPorts[j];

                    // Ports whose trunk area was already seen are skipped, so one port is mapped
                    // per trunk area.
                    if (port.isTrunkAreaPresent() && bgroup.contains(port.getTrunkAreaId())) {
                        continue;
                    }
                    bgroup.add(port.getTrunkAreaId());
                    portMap.put(wwn + "-" + port.getPortIndex(), port);
                }
                if (isFCoESupported()
                        && lstFCoEPorts.containsKey(String.valueOf(slots[i].getSlotNumber()))) {
                    List ports = (List) lstFCoEPorts.get(String.valueOf(slots[i].getSlotNumber()));
                    for (Iterator ite = ports.iterator(); ite.hasNext();) {
                        Port port = (Port) ite.next();
                        // FCoE trunks share the key format, so a trunk index equal to a physical
                        // port index replaces that port's entry.
                        portMap.put(wwn + "-" + port.getPortIndex(), port);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Failed to create port map", ex);
        }
    }

    /**
     * Turns a mix of WWN strings and ACLSwitch objects into ACLSwitch objects, keeping their
     * order. Strings get a name and domain only when the WWN is a known fabric switch, and any
     * other element type is dropped.
     */
    public Vector getFilteredSwitches(Vector switches)
    {
        Vector swList = new Vector();

        for(Iterator it = switches.iterator(); it.hasNext(); )
        {
            ACLSwitch aswitch = new ACLSwitch();
            Object wwn = it.next();
            if(wwn instanceof String)
            {

                String wwnString = wwn.toString();
                aswitch.setWwn(wwnString);
                Switch sw = (Switch) switchmap.get(wwnString);
                if(sw != null)
                {
                    aswitch.setName(sw.getSwitchName());
                    aswitch.setDomain(sw.getDomainId());
                }
                swList.add(aswitch);
            }

            if(wwn instanceof ACLSwitch)
                swList.add(wwn);
        }
        return swList;
    }

    /**
     * Returns the cached array itself, so callers share the same instance.
     */
    public Switch[] getSwitchArray()
    {
        return sccswitchArray;
    }

}
