package com.obroren.pm.ezsetup.graphview;

import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.FCNS;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.pm.ezsetup.somImpl.WTConfig;
import com.obroren.pm.switchview.DrawModel;

import java.util.Vector;

/**
 * The device connections of the switch's licensed ports: for each port, the kind of device it is
 * meant for (from the initiator and target ports of the web tools configuration, or as set since)
 * and the device the name server shows on it. Device types are those of DevicePortConn: 2 host,
 * 3 storage.
 * <p>
 * A host connection is valid on a host port and invalid on any other port; likewise for storage.
 * While fewer valid connections than selected are made, the host (storage) ports without a
 * device are the missing connections. The connections are done when the valid ones match the
 * selected numbers and none is invalid.
 */
public class DeviceConnModel {

    /**
     * These must stay equal to the device type numbers DevicePortConn reports, since they are
     * compared with its desired and current types.
     */
    private static final int HOST = 2;
    private static final int STORAGE = 3;

    private DrawModel drawModel;
    private Switch sw;
    private WTConfig wtConfig;
    private FCNS fcns;
    private DevicePortConn[] conns = new DevicePortConn[0];
    private int selectedHostConns = 0;
    private int selectedStorageConns = 0;
    private Vector listeners = new Vector();

    public DeviceConnModel(DrawModel drawModel, Switch sw, WTConfig wtConfig) {
        this.drawModel = drawModel;
        this.sw = sw;
        this.wtConfig = wtConfig;
        // The array must be built before applyConfig marks its entries. No devices are set here;
        // they arrive with setFCNS.
        buildConns();
        applyConfig();
    }

    DrawModel getDrawModel() {
        return drawModel;
    }

    /**
     * Takes the switch's ports anew; a port that is not licensed has no connection (null).
     */
    public synchronized void setSwitch(Switch sw) {
        this.sw = sw;
        // Rebuilding makes new connection objects. The desired types and the devices must then be
        // applied again in this order, and desired types set by clicks since are replaced by the
        // configuration's.
        buildConns();
        applyConfig();
        applyDevices();
        fireModelChanged(DeviceConnEvent.CONNS_CHANGE);
    }

    /**
     * Takes the host and storage ports of the configuration as the ports' desired types, and
     * their numbers as the selected numbers of connections.
     */
    public synchronized void setWTConfig(WTConfig wtConfig) {
        this.wtConfig = wtConfig;
        // This resets every desired type, including ones changed by clicks, to the
        // configuration's.
        applyConfig();
        fireModelChanged(DeviceConnEvent.CONNS_CHANGE);
    }

    /**
     * Takes the devices the name server shows on the ports.
     */
    public synchronized void setFCNS(FCNS fcns) {
        this.fcns = fcns;
        applyDevices();
        fireModelChanged(DeviceConnEvent.CONNS_CHANGE);
    }

    /**
     * Tells the listeners that the ports' desired types changed.
     */
    public void updateConns() {
        // Only fires the event. The caller has already changed the desired types on the connection
        // objects.
        fireModelChanged(DeviceConnEvent.CONNS_CHANGE);
    }

    private void buildConns() {
        Vector ports = sw.getPorts();
        // The array is indexed by port number, so its length is the highest number plus one. For
        // example, ports 0, 1 and 5 give length 6 with entries 2 to 4 null. No ports give length
        // 0.
        int size = 0;
        for (int i = 0; i < ports.size(); i++) {
            size = Math.max(size, ((Port) ports.get(i)).getPortNumber() + 1);
        }
        conns = new DevicePortConn[size];
        for (int i = 0; i < ports.size(); i++) {
            Port p = (Port) ports.get(i);
            if (p.isLicensed()) {
                conns[p.getPortNumber()] = new DevicePortConn(p);
            }
        }
    }

    private void applyConfig() {
        // Clears the type on every port first, so a port dropped from the configuration does not
        // keep its old type.
        for (int i = 0; i < conns.length; i++) {
            if (conns[i] != null) {
                conns[i].setDesiredDeviceType(0);
            }
        }
        // Targets are applied after initiators, so a port in both lists ends up a storage port.
        selectedHostConns = setDesired(wtConfig.getInitiatorPorts(), HOST);
        selectedStorageConns = setDesired(wtConfig.getTargetPorts(), STORAGE);
    }

    private int setDesired(Port[] ports, int type) {
        for (int i = 0; i < ports.length; i++) {
            int n = ports[i].getPortNumber();
            // Numbers outside the array and unlicensed ports are skipped but still counted in the
            // returned length.
            if (n >= 0 && n < conns.length && conns[n] != null) {
                conns[n].setDesiredDeviceType(type);
            }
        }
        return ports.length;
    }

    private void applyDevices() {
        for (int i = 0; i < conns.length; i++) {
            if (conns[i] != null) {
                // Without a name server, every port is set to have no device.
                conns[i].setDevice(fcns == null ? null
                                   : fcns.findDevice(sw.getDomain(), conns[i].getPortNumber()));
            }
        }
    }

    /**
     * One entry for each port number; null for a port that is not licensed.
     */
    public DevicePortConn[] getPortConns() {
        // This is the model's own array, not a copy. Setting a desired type on an entry changes
        // the model, so call updateConns afterwards.
        return conns;
    }

    /**
     * Each number that changes fires its own event, and an unchanged one fires none. Desired port
     * types are not touched.
     */
    public synchronized void setSelectedConnsNumber(int hostConns, int storageConns) {
        if (hostConns != selectedHostConns) {
            selectedHostConns = hostConns;
            fireModelChanged(DeviceConnEvent.HBA_SELECT_CHANGE);
        }
        if (storageConns != selectedStorageConns) {
            selectedStorageConns = storageConns;
            fireModelChanged(DeviceConnEvent.STORAGE_SELECT_CHANGE);
        }
    }

    public int getSelectedHostConnsNumber() {
        return selectedHostConns;
    }

    public int getSelectedStorageConnsNumber() {
        return selectedStorageConns;
    }

    public int getDesiredHostPortCount() {
        return count(HOST, -1);
    }

    public int getDesiredStoragePortCount() {
        return count(STORAGE, -1);
    }

    public int getValidHostConnsNumber() {
        return count(HOST, HOST);
    }

    public int getValidStorageConnsNumber() {
        return count(STORAGE, STORAGE);
    }

    public int getInvalidHostConnsNumber() {
        return getInvalidHostConns().length;
    }

    public int getInvalidStorageConnsNumber() {
        return getInvalidStorageConns().length;
    }

    public int getMissingHostConnsNumber() {
        return getMissingHostConns().length;
    }

    public int getMissingStorageConnsNumber() {
        return getMissingStorageConns().length;
    }

    /**
     * Ports with a host that are not host ports.
     */
    public DevicePortConn[] getInvalidHostConns() {
        return invalid(HOST);
    }

    public DevicePortConn[] getInvalidStorageConns() {
        return invalid(STORAGE);
    }

    /**
     * The host ports without a device, while fewer valid host connections than selected are made.
     */
    public DevicePortConn[] getMissingHostConns() {
        // This is empty once the valid count reaches the selected number, even while host ports
        // without a device remain.
        return missing(HOST, getValidHostConnsNumber() < selectedHostConns);
    }

    public DevicePortConn[] getMissingStorageConns() {
        return missing(STORAGE, getValidStorageConnsNumber() < selectedStorageConns);
    }

    /**
     * The valid counts must equal the selected numbers exactly, so more valid connections than
     * selected is not done. With nothing selected and no devices, this is done.
     */
    public boolean isDone() {
        return getValidHostConnsNumber() == selectedHostConns
            && getValidStorageConnsNumber() == selectedStorageConns
            && getInvalidHostConnsNumber() == 0
            && getInvalidStorageConnsNumber() == 0;
    }

    /**
     * The ports whose desired type is desired and, unless current is -1, whose device is of the
     * current type.
     */
    private int count(int desired, int current) {
        int n = 0;
        for (int i = 0; i < conns.length; i++) {
            if (conns[i] != null && conns[i].getDesiredDeviceType() == desired
                && (current == -1 || conns[i].getCurrentDeviceType() == current)) {
                n++;
            }
        }
        return n;
    }

    /**
     * A device of the given type on a port not meant for that type, including a port with desired
     * type 0.
     */
    private DevicePortConn[] invalid(int type) {
        Vector v = new Vector();
        for (int i = 0; i < conns.length; i++) {
            if (conns[i] != null && conns[i].getCurrentDeviceType() == type
                && conns[i].getDesiredDeviceType() != type) {
                v.add(conns[i]);
            }
        }
        return (DevicePortConn[]) v.toArray(new DevicePortConn[v.size()]);
    }

    private DevicePortConn[] missing(int type, boolean needed) {
        Vector v = new Vector();
        // When needed is false the loop never runs, and the result is empty.
        for (int i = 0; needed && i < conns.length; i++) {
            if (conns[i] != null && conns[i].getDesiredDeviceType() == type
                && conns[i].getCurrentDeviceType() == 0) {
                v.add(conns[i]);
            }
        }
        return (DevicePortConn[]) v.toArray(new DevicePortConn[v.size()]);
    }

    public void addListener(DeviceConnListener l) {
        // Adding the same listener again is ignored, so it is told only once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(DeviceConnListener l) {
        listeners.remove(l);
    }

    private void fireModelChanged(int type) {
        // The copy lets a listener add or remove listeners while being told. Listeners run on the
        // thread that changed the model, still inside its lock.
        Vector copy = new Vector(listeners);
        DeviceConnEvent e = new DeviceConnEvent(type);
        for (int i = 0; i < copy.size(); i++) {
            ((DeviceConnListener) copy.get(i)).modelChanged(e);
        }
    }
}
