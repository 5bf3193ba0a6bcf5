package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Trunking against the switch stand-in, started in this process on a free port of 127.0.0.1
 * with the Trunking licence by this test's own call: a port's trunking is turned off as the port
 * table's Trunking action does it, and an F-port trunk group made of it and the next port, as the
 * trunk area dialog makes it, turns it on again and is read back from the ports and from the
 * switch's trunks; without the licence a trunk group is refused and its ports are back online.
 */
public class TrunkAreaStandInTest {

    private static boolean licensed = true;

    @BeforeClass
    public static void startSwitch() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(new SwitchState() {
            public boolean hasLicense(String feature) {
                return licensed;
            }
        }));
        StandInSession.login();
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static Port readPort(int number) {
        return AdvSwitchFactory.getInstance().getSwitch(true).getSlot(0).getPort(number);
    }

    @Test
    public void aTrunkGroupIsMadeAndReadBackAndRefusedWithoutTheLicence() throws Exception {
        // Port 2 starts with trunking on, so the check after the post shows the post turned it
        // off.
        assertTrue(readPort(2).isTrunkEnabled());
        PostController.getInstance().postData("PortSetting.html",
            "\n--BEGIN PORT 0 2\ntrunkable=0\n--END PORT 0 2", AdvSwitchFactory.getInstance().getContext());
        assertFalse(readPort(2).isTrunkEnabled());

        // "2" is the trunk area id, checked below as the group's getTrunkAreaId; ports 2 and 3 are
        // the members.
        TrunkFactory.getInstance().getTrunkGroupDao().postCALRequest("2",
            new ArrayList<Port>(Arrays.asList(readPort(2), readPort(3))), false);
        Port port3 = readPort(3);
        assertTrue(port3.isTrunkAreaPresent());
        assertTrue(readPort(2).isTrunkEnabled());
        ArrayList<TrunkGroup> groups = TrunkFactory.getInstance().getALLTrunkGroups(
            TrunkFactory.getInstance().getOctectPort(3, true));
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getTrunkAreaId());
        assertEquals(2, groups.get(0).getMemberPorts().size());
        ArrayList<TrunkGroup> trunks = TrunkFactory.getInstance().getTrunkGroupDao().getAllTrunkGroups();
        assertEquals(2, trunks.get(0).getMasterPortNumber());
        assertEquals(2, trunks.get(0).getMemberPorts().size());

        // Withdrawn only after the first group is made, so that group stays valid.
        licensed = false;
        try {
            TrunkFactory.getInstance().getTrunkGroupDao().postCALRequest("0",
                new ArrayList<Port>(Arrays.asList(readPort(0), readPort(1))), false);
            fail("a trunk group made without the Trunking licence");
        } catch (DaoException e) {
            // the ports are not trunkable without the licence
            assertTrue(e.getMessage(), e.getMessage().contains("Port 0: trunkable is not supported."));
        }
        // The refused group leaves port 0 without a trunk area and online.
        assertFalse(readPort(0).isTrunkAreaPresent());
        assertEquals("Online", readPort(0).getStatus());
    }
}
