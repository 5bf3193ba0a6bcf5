package com.obroren.web.newperf;

import com.obroren.dm.Switch.BasicSwitchInfo;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The switch the performance monitor runs on and its fabric: the switch's basic information
 * (name, domain, hardware type, performance licence), the fabric's switches with this one in
 * full (slots and ports), the name server's devices and the trunks of this switch. The data is
 * read through a SwitchDataClient; the name server and the trunks are read when first asked for
 * or when asked to reload.
 */
public class SwitchData extends Doc {

    /**
     * Every field is transient, so a deserialized doc has no client or data until setClient and
     * setFabInfo run again.
     */
    private transient SwitchDataClient client;
    private transient BasicSwitchInfo basicInfo;
    private transient FabricInfo fabInfo;
    private transient NsInfo nsInfo;
    private transient ArrayList allDevices;
    private transient HashMap trunkingInfo;

    public void setClient(SwitchDataClient client) {
        this.client = client;
    }

    /**
     * Reads the basic information and the fabric from the switch. This switch becomes the
     * fabric's launch switch, and its slots and ports are read at once.
     */
    public void setFabInfo() throws Exception {
        // The basic information is read first because its domain id picks this switch out of the
        // fabric. fabInfo is assigned only at the end, so a failure while reading keeps the
        // previous fabric, though basicInfo may already be new.
        basicInfo = client.getBasicSwitchInfo();
        FabricInfo info = client.getFabricInfo();
        Switch[] switches = info.getSwitchArray();
        for (int i = 0; i < switches.length; i++) {
            switches[i].setFabricInfo(info);
        }
        Switch local = info.getSwitch(basicInfo.getDomainId());
        info.setLaunchSwitch(local);
        // The result is unused; the call is made so that the slots are read here.
        local.getSlots();
        fabInfo = info;
    }

    public FabricInfo getFabInfo(boolean reload) throws Exception {
        if (reload || fabInfo == null) {
            setFabInfo();
        }
        return fabInfo;
    }

    /**
     * These getters need setFabInfo to have run; before that basicInfo is null.
     */
    public int getSwitchDomain() {
        return basicInfo.getDomainId();
    }

    public String getSwitchName() {
        return basicInfo.getSwitchName();
    }

    public int getHardwareType() {
        return basicInfo.getHardwareType();
    }

    public boolean getPerfLicense() {
        return basicInfo.isPerfLicense();
    }

    /**
     * A reload reads only the basic information again, not the fabric.
     */
    public boolean getPerfLicense(boolean reload) throws Exception {
        if (reload) {
            basicInfo = client.getBasicSwitchInfo();
        }
        return getPerfLicense();
    }

    public boolean isSwitchChassisBased() {
        return getLocalSwitch().isChassisBased();
    }

    /**
     * True when some port of this switch counts CRC errors per ALPA.
     */
    public boolean isAlpaCrcErrCntSupported() {
        ArrayList ports = getLocalSwitch().getPortList();
        for (int i = 0; i < ports.size(); i++) {
            if (((Port) ports.get(i)).isALPACRCErrorCountAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name server's devices, each a row of MAX_COLS fields, listed under "domain,port", under
     * "domain" and under its port id.
     */
    public NsInfo getNsInfo(boolean reload) throws Exception {
        if (reload || nsInfo == null) {
            loadNameServer();
        }
        return nsInfo;
    }

    /**
     * One "Id(pid)name" label for each device of the name server.
     */
    public ArrayList getAllDevices() throws Exception {
        if (allDevices == null) {
            loadNameServer();
        }
        return allDevices;
    }

    private void loadNameServer() throws Exception {
        // Both results are built fully before either field is replaced, so the name server data
        // and the device list always come from the same reading.
        HashMap map = new HashMap();
        ArrayList devices = new ArrayList();
        for (Iterator it = client.getNameServerEntries(); it.hasNext();) {
            HashMap entry = (HashMap) it.next();
            String domain = (String) entry.get(DEVICEPORT_DOMAIN);
            String port = (String) entry.get(DEVICEPORT_PORTNUM);
            // Entries without a domain or a port are left out of both the map and the device list.
            if (domain == null || port == null) {
                continue;
            }
            ArrayList row = new ArrayList();
            // Each row is padded to MAX_COLS empty strings, so the columns that are not set still
            // read "".
            for (int i = 0; i < MAX_COLS; i++) {
                row.add("");
            }
            row.set(DOMAIN_NUM_IDX, domain.trim());
            row.set(PORT_NUM_IDX, port.trim());
            row.set(PORT_ID_IDX, PerfMonUtil.ifNull(entry.get(DEVICEPORT_PORTID)).trim());
            row.set(INQ_NAME_IDX, PerfMonUtil.ifNull(entry.get(NODE_INQNAME)));
            // The same row object is listed under three keys. For domain " 1" and port "4 ", it
            // goes under "1,4", under "1" and under its port id.
            addRow(map, domain.trim() + "," + port.trim(), row);
            addRow(map, domain.trim(), row);
            addRow(map, (String) row.get(PORT_ID_IDX), row);
            devices.add("Id(" + row.get(PORT_ID_IDX) + ")" + row.get(INQ_NAME_IDX));
        }
        nsInfo = new NsInfo(map);
        allDevices = devices;
    }

    /**
     * Rows under a key keep their arrival order; a repeated key adds to its list rather than
     * replacing it.
     */
    private void addRow(HashMap map, String key, ArrayList row) {
        ArrayList rows = (ArrayList) map.get(key);
        if (rows == null) {
            rows = new ArrayList();
            map.put(key, rows);
        }
        rows.add(row);
    }

    /**
     * The port trunks of this switch: each trunked port maps to the PerfTrunkData of its trunk,
     * whose master is the trunk's master port.
     */
    public HashMap getTrunkingInfo(boolean reload) {
        // Group numbers are 1, 2, 3 and so on, in the order the masters are first met in the port
        // list. The master is trunk enabled too, so it becomes a member of its own trunk.
        if (reload || trunkingInfo == null) {
            HashMap trunks = new HashMap();
            HashMap byMaster = new HashMap();
            ArrayList ports = getLocalSwitch().getPortList();
            for (int i = 0; i < ports.size(); i++) {
                Port port = (Port) ports.get(i);
                if (!port.isTrunkEnabled()) {
                    continue;
                }
                Port master = port.isTrunkMaster() ? port
                        : port.getSlot().getPort(port.getTrunkMasterPortId());
                if (master == null) {
                    continue;
                }
                PerfTrunkData trunk = (PerfTrunkData) byMaster.get(master);
                if (trunk == null) {
                    trunk = new PerfTrunkData();
                    trunk.setGroupNo(byMaster.size() + 1);
                    trunk.setMasterPort(master);
                    byMaster.put(master, trunk);
                }
                trunk.getMemberPorts().add(port);
                trunks.put(port, trunk);
            }
            trunkingInfo = trunks;
        }
        return trunkingInfo;
    }

    /**
     * The trunk-area trunks (F-port trunks) of this switch, by trunk area id.
     */
    public HashMap getFTrunkingInfo() {
        // Built again on every call, never cached. When two groups share a trunk area id, the
        // later one is kept.
        HashMap trunks = new HashMap();
        ArrayList groups = TrunkFactory.getInstance().getALLTrunkGroups(getLocalSwitch().getPortList());
        for (int i = 0; i < groups.size(); i++) {
            TrunkGroup group = (TrunkGroup) groups.get(i);
            trunks.put(new Integer(group.getTrunkAreaId()), group);
        }
        return trunks;
    }

    private Switch getLocalSwitch() {
        return fabInfo.getSwitch(basicInfo.getDomainId());
    }

    /**
     * This doc has no editable attributes, so these four methods do nothing.
     */
    public int getAttributeCount() {
        return 0;
    }

    public ArrayList getAttributes() {
        return new ArrayList();
    }

    public void setAttributes(ArrayList attributes) {
    }

    public void validate() {
    }
}
