package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;

import javax.swing.JApplet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Switch Information against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 and reached behind the license check by this test's own call: the switch view's
 * parser reads switch.html into the switch model, whose rows the tab shows.
 */
public class SwitchInformationStandInTest {

    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(new SwitchState());
        StandInSession.login();
        // The session from the login is registered before the parser makes its request.
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theSupplierSerialNumberLicenseIdAndRnidRowsHoldTheSwitchsValues() throws Exception {
        JApplet applet = new JApplet() {
            public URL getCodeBase() {
                return base;
            }
        };
        SwitchParser parser = new SwitchParser(new URL(base, "switch.html?preservePortBlock=1&position=0"), applet);
        SwitchModel model = new SwitchModel();
        parser.setSwitchModel(model);
        // A direct call runs one read, and the asserts follow at once, so the model is filled when
        // this returns.
        parser.dataExpired(null);
        // These are the values a default SwitchState serves.
        assertEquals("SA000010001", model.getSuppSN());
        assertEquals("10:00:00:00:0a:00:10:01", model.getLicenseId());
        assertEquals("000016", model.getRnidType());
        assertEquals("001", model.getRnidModel());
        assertEquals("STA", model.getRnidManufacturer());
        assertEquals("01", model.getRnidManufacturerPlant());
        assertEquals("0SA000010001", model.getRnidSequenceNum());
        assertEquals("0100", model.getRnidTag());
    }
}
