package com.obroren.web.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.net.Response;
import com.obroren.wtcommon.license.LicenseEvent;
import com.obroren.wtcommon.license.LicenseListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class LicenseHandlerTest {

    @Test
    public void aLostWebLicenseIsReportedOnceWithTheSwitchsReasonAndItsReturnAgain() {
        final List events = new ArrayList();
        LicenseListener listener = new LicenseListener() {
            public void licenseChanged(LicenseEvent e) {
                events.add(e);
            }
        };
        LicenseHandler handler = LicenseHandler.getInstance();
        handler.addLicenseListener(listener);
        try {
            // A present license first, so that the lost one below is a change; the events this
            // produces are cleared.
            handler.hasWebLicense(new Response(null, 200, new Hashtable(), "", null));
            events.clear();
            Hashtable lost = new Hashtable();
            lost.put("Weblicense", "Lost");
            lost.put("Reason", "FABRIC_LICENSE_MISSING");
            lost.put("ReasonText", "The fabric license is missing.");
            assertFalse(handler.hasWebLicense(new Response(null, 200, lost, "", null)));
            // A second lost response fires nothing more: only changes of state are reported.
            assertFalse(handler.hasWebLicense(new Response(null, 200, lost, "", null)));
            assertEquals(1, events.size());
            LicenseEvent absent = (LicenseEvent) events.get(0);
            assertEquals(LicenseEvent.WEB_LIC, absent.getLicenseType());
            assertEquals(LicenseEvent.LIC_ABSENT, absent.getLicenseStatus());
            // the web license listener tells the fabric license case by the message and shows the reason
            assertEquals("FABRIC_LICENSE_MISSING", absent.getMessage());
            assertEquals("The fabric license is missing.", absent.getReason());

            // A response without the license header counts as the license being present again.
            assertTrue(handler.hasWebLicense(new Response(null, 200, new Hashtable(), "", null)));
            assertEquals(2, events.size());
            assertEquals(LicenseEvent.LIC_PRESENT, ((LicenseEvent) events.get(1)).getLicenseStatus());
        } finally {
            // The handler is shared, so the listener is removed even when an assertion fails.
            handler.removeLicenseListener(listener);
        }
    }
}
