package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * SwitchData reading the name server's answer (nsinfo.htm) as the performance dialogs use it:
 * devices by "domain,port" and by domain, their PID and ALPA, and the "Id(pid)name" labels.
 */
public class SwitchDataTest {

    /**
     * Three devices in domain 1: two on port 3, one on port 5.
     */
    private static final String NAMESERVER =
        "--BEGIN NS_CHANGES\nlastChanged=100\n--END NS_CHANGES\n"
        + entry(0, "3", "010300", "ACME DISK 1.0") + entry(1, "3", "0103e8", "ACME TAPE 2.0")
        + entry(2, "5", "010500", "ACME HOST");

    /**
     * One NS_ENTRY block in the format nsinfo.htm returns, numbered by n.
     */
    private static String entry(int n, String port, String pid, String name) {
        return "--BEGIN NS_ENTRY " + n + "\ndeviceport.domain=1\ndeviceport.portnum=" + port
            + "\ndeviceport.portid=" + pid + "\nnode.inqname=" + name
            + "\nnode.physicalVsVirtual=Physical\n--END NS_ENTRY " + n + "\n";
    }

    @Test
    public void nameServerDevicesAreListedByPortAndByDomain() throws Exception {
        SwitchData data = new SwitchData();
        data.setClient(new SwitchDataClient() {
            public String doGetInputString(String cmd) {
                // The name server is read with this command and no other.
                assertEquals("nsinfo.htm?format=1", cmd);
                return NAMESERVER;
            }
        });
        NsInfo ns = data.getNsInfo(true);

        // The PID matches regardless of case: "0103E8" finds the entry sent as "0103e8".
        assertTrue(ns.hasPidOnPort(1, 3, "0103E8"));
        // The ALPA is the PID's last byte: 010500 gives "00".
        assertTrue(ns.hasAlpaOnPort(1, 5, "00"));
        // 010300 is attached to port 3, not port 5.
        assertFalse(ns.hasPidOnPort(1, 5, "010300"));
        assertFalse(ns.hasDevicesOnPort(1, 4));
        // Devices are grouped by the domain given as a string.
        assertEquals(3, ns.getNsData("1").size());
        // Labels keep the PID as the switch sent it, in entry order.
        assertEquals(Arrays.asList("Id(010300)ACME DISK 1.0", "Id(0103e8)ACME TAPE 2.0",
                                   "Id(010500)ACME HOST"), data.getAllDevices());
    }
}
