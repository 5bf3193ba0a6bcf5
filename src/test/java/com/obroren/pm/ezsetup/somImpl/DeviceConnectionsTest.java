package com.obroren.pm.ezsetup.somImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.pm.ezsetup.comm.KVHtmlParser;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;

import org.junit.Test;

/**
 * The device connections the setup wizard checks: the switch's licensed ports from switch.html,
 * the host and storage ports of the web tools configuration, and the devices of the name server.
 */
public class DeviceConnectionsTest {

    /**
     * Five ports where only 0 to 3 say Yes, so four are licensed and port 4 gets no connection
     * slot.
     */
    private static final String SWITCH_PAGE = "<PRE>\n"
        + "--BEGIN SWITCH INFORMATION\nswName=sw1\nswDomain=1\nswType=66\nswState=Online\n--END\n"
        + port(0, "Yes") + port(1, "Yes") + port(2, "Yes") + port(3, "Yes") + port(4, "No")
        + "</PRE>";

    /**
     * One PORT STATUS block; its licensed flag decides whether the model keeps a connection for
     * the port.
     */
    private static String port(int n, String licensed) {
        return "--BEGIN PORT STATUS 0 " + n + "\njLicensedPort=" + licensed + "\n--END\n";
    }

    /**
     * The WWN ends in "0" plus n, so device 2 reads 10:00:00:00:00:00:00:02; only n from 0 to 9
     * keeps the last byte two digits.
     */
    private static String device(int n, int domain, int port, String kind) {
        return "--BEGIN DEVICEPORT " + n + "\ndeviceport.domain=" + domain + "\ndeviceport.portnum="
            + port + "\nnode.wwn=10:00:00:00:00:00:00:0" + n + "\nnode.hostVsTarget=" + kind + "\n--END\n";
    }

    /**
     * Records are wrapped in PRE like a page from the switch before parsing.
     */
    private static FCNS nameServer(String records) {
        FCNS fcns = new FCNS();
        fcns.read(KVHtmlParser.parseString("<PRE>\n" + records + "</PRE>"));
        return fcns;
    }

    private static int[] ports(DevicePortConn[] conns) {
        int[] n = new int[conns.length];
        for (int i = 0; i < conns.length; i++) {
            n[i] = conns[i].getPortNumber();
        }
        return n;
    }

    @Test
    public void connectionsAreValidOnlyOnTheirPortsAndDoneWhenTheSelectedAreMade() throws Exception {
        Switch sw = new Switch();
        sw.read(KVHtmlParser.parseString(SWITCH_PAGE), KVHtmlParser.parseString("<PRE>\n</PRE>"));
        assertEquals(4, sw.getNumOfLicensedPorts());

        WTConfig cfg = new WTConfig();
        cfg.setInitiatorPortsString("1,2");
        cfg.setTargetPortsString("0");
        DeviceConnModel model = new DeviceConnModel(null, sw, cfg);
        assertNull(model.getPortConns()[4]);
        // The selected counts come from the port lists: "1,2" gives two hosts and "0" gives one
        // storage.
        assertEquals(2, model.getSelectedHostConnsNumber());
        assertEquals(1, model.getSelectedStorageConnsNumber());

        // a host on host port 1, storage on port 3 (no storage port), a host of another switch
        model.setFCNS(nameServer(device(1, 1, 1, "Initiator") + device(2, 1, 3, "Target")
                                 + device(3, 2, 2, "Initiator")));
        // Only device 1 counts, because device 3 sits on domain 2. So host port 2 stays missing
        // even though its port number matches.
        assertEquals(1, model.getValidHostConnsNumber());
        assertArrayEquals(new int[] {2}, ports(model.getMissingHostConns()));
        assertArrayEquals(new int[] {0}, ports(model.getMissingStorageConns()));
        // A target on port 3, which is not a storage port, is invalid but still placed at port 3.
        assertArrayEquals(new int[] {3}, ports(model.getInvalidStorageConns()));
        assertEquals("10:00:00:00:00:00:00:02",
                     model.getPortConns()[3].getDevice().getNode().getWWN());
        assertFalse(model.isDone());

        // Each setFCNS replaces the earlier devices, so the invalid target on port 3 no longer
        // counts.
        model.setFCNS(nameServer(device(1, 1, 1, "Initiator") + device(2, 1, 2, "Initiator")
                                 + device(3, 1, 0, "Target")));
        assertEquals(0, model.getMissingHostConnsNumber());
        assertTrue(model.isDone());

        // more hosts than selected is not done, and none is missing
        model.setSelectedConnsNumber(1, 1);
        // Two hosts against one selected leave none missing, yet isDone needs the selected counts
        // met exactly.
        assertEquals(0, model.getMissingHostConnsNumber());
        assertFalse(model.isDone());
    }
}
