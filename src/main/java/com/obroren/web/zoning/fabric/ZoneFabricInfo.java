/*
 * Wraps a fabric's FabricInfo and FabricSettingInfo for zoning, wrapping each switch in a
 * ZoneSwitch and setting aside switch types 40 and 41 as phantom switches. Physical switches are
 * indexed in sorted maps by domain ID and by WWN, and getSwitches, getSwitchTreeNode and the map
 * getters read these maps. The two-argument constructor is needed before those methods are used:
 * getZoneSwitches is what creates the maps, and the no-argument constructor leaves them null.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.FabricSettingInfo;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ZoneFabricInfo
 * Describe a fabric information and its corresponding setting information.
 */
public class ZoneFabricInfo implements ZoneConstants {
    private FabricSettingInfo m_fabricSettingInfo;
    private FabricInfo m_fabricInfo;
    private ZoneSwitch[] m_zoneSwitches;
    /**
     * TreeMaps, so getSwitches and getSwitchTreeNode visit switches in ascending key order, with
     * domain IDs held as Integer keys.
     */
    private TreeMap switchMapByWwn = null;
    private TreeMap switchMapByDomainId = null;
    private DefaultMutableTreeNode treeNode = null;
    private int maxZoneCfgSizeAllowed = 0;
    int childrenCount = 0;
    /**
     * Stays null when the fabric has no phantom switches.
     */
    private ZoneSwitch[] phantomSwitches; 
    public ZoneFabricInfo() {
    }
    public ZoneFabricInfo(FabricSettingInfo fabricSettingInfo, FabricInfo fabricInfo) {
        m_fabricSettingInfo = fabricSettingInfo;
        m_fabricInfo = fabricInfo;
        // getZoneSwitches creates both maps and fills them with the raw Switch objects. The loop
        // below then puts each ZoneSwitch under its own domain ID and WWN, replacing the raw entry
        // wherever the keys coincide. The switch array must not be null, because the loop reads
        // the result's length.
        m_zoneSwitches = getZoneSwitches(fabricInfo.getSwitchArray());        
        for (int i = 0; i < m_zoneSwitches.length; i++) {
            switchMapByDomainId.put(new Integer(m_zoneSwitches[i].getDomainId()), m_zoneSwitches[i]);
            switchMapByWwn.put(m_zoneSwitches[i].getWwn(), m_zoneSwitches[i]);
        }
    }
    /**
     * Works in two passes: the first counts phantom and physical switches so both arrays can be
     * sized exactly, and the second fills them. For example, three switches of which two have type
     * 40 or 41 yield a two-element phantom array and a one-element physical array.
     */
    private ZoneSwitch[] getZoneSwitches(Switch[] switches) {
        int len;
        ZoneSwitch[] zs;
        if(switches == null) {
            return null;
        }
        len = switches.length;
        int phantomSwCount = 0, phySwCount = 0;
        switchMapByWwn = new TreeMap();
        switchMapByDomainId = new TreeMap();
        
        // switch types 40 and 41 are kept apart as phantom switches
        for (int i = 0; i < len; i++) {
            if (switches[i].getSwitchType() == 40 || switches[i].getSwitchType() == 41) { 
                phantomSwCount++;
            } else {
                switchMapByDomainId.put(new Integer(switches[i].getDomainIdWithoutOffset()), switches[i]);
                switchMapByWwn.put(switches[i].getWwn(), switches[i]);                
                phySwCount++;
            }
        }

        if (phantomSwCount > 0) {
            phantomSwitches = new ZoneSwitch[phantomSwCount];
        }
        
        zs = new ZoneSwitch[phySwCount];

        // The counters are reset and reused as write positions into the two arrays.
        phySwCount = 0; phantomSwCount = 0;
        for (int i = 0; i < len; i++) {    
            if (switches[i].getSwitchType() == 40 || switches[i].getSwitchType() == 41) { 
                if (phantomSwitches != null) {
                    phantomSwitches[phantomSwCount++] = new ZoneSwitch(switches[i]);
                }
            } else {
                zs[phySwCount++] = new ZoneSwitch(switches[i]);
            }
        }
        return zs;
    }    
    
    protected void clear() {
        treeNode = null;
        m_fabricSettingInfo = null;
        // Needs a non-null FabricInfo; the switch maps and arrays are left as they are.
        m_fabricInfo.clear();
    }
    public int getMaxBufferSizeAllowed() {
        return maxZoneCfgSizeAllowed;
    }
    public void setMaxBufferSizeAllowed(int in) {
        maxZoneCfgSizeAllowed = in;
    }
    public Iterator getSwitches() {
        return switchMapByDomainId.values().iterator();
    }
    public Map getSwitchMapByWwn() {
        return switchMapByWwn;
    }
    public Map getSwitchMapByDomainID() {
        return switchMapByDomainId;
    }
    public DefaultMutableTreeNode getSwitchTreeNode(String title){
    	return getSwitchTreeNode(title, 0);
    }
    
    public DefaultMutableTreeNode getSwitchTreeNode(String title, int libCount){
        ArrayList list = new ArrayList();
        Iterator iterator = switchMapByDomainId.values().iterator();
        int portNDeviceCount = 0;
        while(iterator.hasNext()) {
        	// One extra count per switch applies only when the title is exactly "Switches, Ports &
        	// Devices".
        	if (title.equals("Switches, Ports & Devices"))
        		portNDeviceCount++;
            ZoneSwitch switchNode = (ZoneSwitch) iterator.next();
            DefaultMutableTreeNode node = switchNode.toTreeNode();
            portNDeviceCount += getPortNDeviceCount(node);
            list.add(node);
        }
    	portNDeviceCount +=libCount;
        // The label depends on the access context. With an AD ID other than 0 and 255, the count
        // is the size of the AD map; otherwise, outside a true AD environment, it is the
        // port-and-device count, and inside one the title is left bare. Example: that title, two
        // switches whose subtrees hold 3 and 5 ports, and libCount 1 give 2+8+1=11, labelled
        // "Switches, Ports & Devices(11 Members)".
        int ret = AccessController.getContext().getADContext().getADId();                
        String s = title;
        if(ret != 0 && ret != 255){
        	int ADSize = ZoneAdministration.getInstance().getADMap().size();
        	s = title + "(" + ADSize + " Members)";
        }else if(!AccessController.getContext().getSessionContext().isTrueADEnvironment()) {
            s = title + "(" + portNDeviceCount + " Members)";
        }
        // The treeNode field is replaced on each call.
        treeNode = new DefaultMutableTreeNode(s);

        for(int i=0; i< list.size(); i++) {
            treeNode.add((DefaultMutableTreeNode)list.get(i));
        }
        return treeNode;
    }
    
    private int getPortNDeviceCount(DefaultMutableTreeNode node) {
    	int count = 0;
    	// The enumeration includes the switch node itself and every descendant; only nodes whose
    	// user object is a ZonePort are counted.
    	for (Enumeration iter = node.depthFirstEnumeration(); iter.hasMoreElements(); ) {
    		DefaultMutableTreeNode child = (DefaultMutableTreeNode) iter.nextElement();
    		if (child.getUserObject() instanceof ZonePort)
    			count++;
    	}
    	return count;
    }
    
    public Object[] getSwitchArray() {
        return m_zoneSwitches;
    }

    public ZoneSwitch[] getPhantomSwitchArray() {
        return phantomSwitches;
    }
    
    public ZoneSwitch WWNToSwitch(WWN wwn) {
        // Expects FabricInfo to find a switch for the WWN; the result is null when that domain
        // belongs to no physical ZoneSwitch, as with a phantom switch.
        Switch sw = m_fabricInfo.WWNToSwitch(wwn.toString());
        return domainToSwitch(String.valueOf(sw.getDomainIdWithoutOffset()));
    }

    /**
     * If no switch matches, the result is null. If the array is
     * empty, the result is null.
     */
    public ZoneSwitch domainToSwitch(String domainID) {
        // A non-numeric domainID throws NumberFormatException; the scan returns the first switch
        // with that domain ID.
        int id = Integer.parseInt(domainID);
        ZoneSwitch sw = null;
        int len = m_zoneSwitches.length;
        for(int i = 0; i < len; i++) {
            if(m_zoneSwitches[i].getSwitch().getDomainIdWithoutOffset() == id) {
                sw = m_zoneSwitches[i];
                break;
            }
        }
        
        return sw;
    }
    public void setFabricSettingInfo(FabricSettingInfo fSetting) {
    	m_fabricSettingInfo = fSetting;
    }
    public FabricSettingInfo getFabricSettingInfo() {
        return m_fabricSettingInfo;
    }
}
