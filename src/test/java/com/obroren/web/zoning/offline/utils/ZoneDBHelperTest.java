package com.obroren.web.zoning.offline.utils;

import static org.junit.Assert.assertEquals;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.offline.DeviceInfo;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ZoneDBHelperTest {

    private static WWN wwn(String value, boolean initiator, boolean target) {
        WWN wwn = new WWN(value);
        wwn.setIsInitiator(initiator);
        wwn.setIsTarget(target);
        return wwn;
    }

    @Test
    public void withoutAnAppUserTheDeviceTypesComeFromTheInitiatorAndTargetFlags() throws Exception {
        WWN unknown = wwn("10:00:00:00:00:00:00:00", false, false);
        WWN host = wwn("10:00:00:00:00:00:00:01", true, false);
        WWN storage = wwn("10:00:00:00:00:00:00:02", false, true);
        WWN both = wwn("10:00:00:00:00:00:00:03", true, true);

        Map roles = ZoneDBHelper.getMapForDeviceInfo(
                ZoneDBHelper.getWWNRoleList(Arrays.asList(unknown, host, storage, both)));

        assertEquals(4, roles.size());
        assertEquals(0, ((DeviceInfo) roles.get(unknown.toString())).getDeviceType());
        assertEquals(1, ((DeviceInfo) roles.get(host.toString())).getDeviceType());
        assertEquals(2, ((DeviceInfo) roles.get(storage.toString())).getDeviceType());
        assertEquals(3, ((DeviceInfo) roles.get(both.toString())).getDeviceType());
    }

    @Test
    public void configsWhoseZoneNamesOnlyShareAPrefixConflict() {
        Configuration first = new Configuration("cfg");
        first.addMember(new Zone("a"));
        first.addMember(new Zone("b"));
        Configuration second = new Configuration("cfg");
        second.addMember(new Zone("a"));
        second.addMember(new Zone("bc"));

        assertEquals("Configs cannot be merged automatically because the member lists are different",
                ZoneDBHelper.compareObjs(first, second));
    }
}
