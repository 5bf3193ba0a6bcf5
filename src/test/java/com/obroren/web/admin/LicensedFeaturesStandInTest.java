package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Switch administration's licensed features against the switch stand-in, started in this process
 * on a free port of 127.0.0.1 with its licences by this test's own call: the program logs in to
 * the switch holding the web licence, the licence list names the features the switch holds, and
 * Extended Fabric takes a port to LD at a desired distance; FICON management server mode opens
 * the control unit's logical paths and link incident recipients, whose current ones are set and
 * read back; a licence removed by its key is listed no more, and a licence key's query answers its
 * record alone. Without the feature licences the
 * list names none of them, and LD and management server mode are refused.
 */
public class LicensedFeaturesStandInTest {

    private static boolean licensed;
    private static SwitchAdminContextIf context;
    private static URL base;

    @BeforeClass
    public static void startSwitch() throws Exception {
        base = StandInSession.start(new SwitchState() {
            public boolean hasLicense(String feature) {
                // the web licence is held throughout; the features' licences as the test sets them
                return licensed || feature.equals("Web");
            }
        });
        // the switch holds the web licence: the program's own login goes through
        SecureSANManager.getInstance().verifyAuthen(new String[] { "admin", "password" });
        assertTrue(SecureSANManager.getInstance().isAuthorized());
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        AdvSwitchFactory.getInstance().setCodeBase(base);
        context = (SwitchAdminContextIf) Proxy.newProxyInstance(LicensedFeaturesStandInTest.class.getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    private static LicenseAdministrationClient licenceClient() {
        LicenseAdministrationClient client = new LicenseAdministrationClient() {
            public Doc getDocInstance() {
                return new LicenseAdministrationDoc();
            }
        };
        client.setContext(context);
        return client;
    }

    private static LicenseAdministrationDoc licences() throws Exception {
        return (LicenseAdministrationDoc) licenceClient().getDoc();
    }

    /** Sets port 2 to a long distance level at 50 km, as the Extended Fabric panel does; returns the answer. */
    private static HashMap longDistance(PortSettingClient client, int level) throws Exception {
        PortSettingDoc doc = (PortSettingDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setSelectedBlade(0);
        doc.getPortDistance(0).set(2, level);
        doc.getEstimatedDistance(0).set(2, "50");
        return (HashMap) client.putDoc(doc);
    }

    @Test
    public void theLicenceListNamesTheFeaturesHeldAndExtendedFabricTakesLD() throws Exception {
        PortSettingClient ports = new PortSettingClient() {
            public Doc getDocInstance() {
                return new PortSettingDoc();
            }
        };
        ports.setContext(context);

        licensed = false;
        assertFalse(licences().getFeatureList().containsValue("Extended Fabric"));
        assertTrue(((String) longDistance(ports, 2).get("ErrorMessage")).contains("LD needs an Extended Fabric license"));

        licensed = true;
        LicenseAdministrationDoc held = licences();
        assertTrue(held.getFeatureList().containsValue("Extended Fabric"));
        assertTrue(held.getFeatureList().containsValue("FICON_CUP"));
        assertEquals("0", longDistance(ports, 2).get("ErrorCode"));
        PortSettingDoc read = (PortSettingDoc) ports.getDoc();
        assertEquals(2, read.getPortDistance(0).get(2));
        assertEquals("50", read.getActualDistance(0).get(2));
        // 50 km at 4 Gbit/s
        assertEquals("106", read.getBufferAllocated(0).get(2));
    }

    @Test
    public void aLicenceRemovedByItsKeyIsHeldNoMore() throws Exception {
        licensed = true;
        LicenseAdministrationClient client = licenceClient();
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        // as the licence panel's Remove sets it: the key of the selected row
        for (Object key : doc.getKeys()) {
            if ("EGM".equals(doc.getFeatureList().get(key))) {
                doc.setLicenseKey((String) key);
            }
        }
        doc.setIsRemoval(true);
        assertEquals("0", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
        LicenseAdministrationDoc held = licences();
        assertFalse(held.getFeatureList().containsValue("EGM"));
        assertTrue(held.getFeatureList().containsValue("Extended Fabric"));
        // the key removed is the switch's no more
        assertEquals("-1", ((HashMap) client.putDoc(doc)).get("ErrorCode"));
    }

    @Test
    public void theQueryOfALicenceKeyAnswersTheRecordOfThatKeyAlone() throws Exception {
        licensed = true;
        LicenseAdministrationDoc held = licences();
        for (Object key : held.getKeys()) {
            // as the licence panel asks for the selected row's record (querySlotLicenses)
            Iterator records = LicenseAdministrationPanel.parseInputStreamAtClient(new SecureRequest(
                "LicenseAdmin.html?query=1&licenseKey=" + key, null).sendWithRetry(base).getData());
            HashMap record = (HashMap) records.next();
            assertFalse(records.hasNext());
            assertEquals(held.getFeatureList().get(key), record.get("feature"));
            assertEquals("10G (FTR_10G)".equals(record.get("feature")) ? "2" : "0", record.get("licenseType"));
        }
    }

    @Test
    public void managementServerModeOpensTheLogicalPathsAndRecipients() throws Exception {
        final FiconCUPDoc doc = new FiconCUPDoc();
        FiconCUPClient cup = new FiconCUPClient() {
            public Doc getDocInstance() {
                return doc;
            }
        };
        cup.setContext(context);

        licensed = false;
        cup.getDoc();
        cup.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setFmsMode(true);
        assertEquals("-1", ((HashMap) cup.putDoc(doc)).get("ErrorCode"));

        licensed = true;
        assertEquals("0", ((HashMap) cup.putDoc(doc)).get("ErrorCode"));
        cup.getDoc();
        assertTrue(doc.getFmsMode());

        List paths = LogicalPathFactory.getInstance().getAllAllLogicalPath();
        assertEquals(2, paths.size());
        LogicalPathMap second = (LogicalPathMap) paths.get(1);
        assertEquals(0, second.getReportingPath());
        LogicalPathFactory.getInstance().setLogicalPathObjects(second, 2);
        paths = LogicalPathFactory.getInstance().getAllAllLogicalPath();
        assertEquals(2, ((LogicalPathMap) paths.get(1)).getReportingPath());
        assertEquals(0, ((LogicalPathMap) paths.get(0)).getReportingPath());

        LIRRFactory recipients = LIRRFactory.getInstance();
        assertEquals(-1, recipients.getLIRRPortNumber());
        assertEquals(2, recipients.getAllLIRR().size());
        recipients.setLIRRPortNumber("1");
        assertEquals(1, recipients.getLIRRPortNumber());
        assertFalse(recipients.getAllLIRR().isEmpty());

        // turned off again, the mode read back is off in the context too
        final boolean[] contextFms = { true };
        cup.setContext((SwitchAdminContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { SwitchAdminContextIf.class }, (proxy, method, args) -> {
                contextFms[0] = method.getName().equals("setFmsMode") ? (Boolean) args[0] : contextFms[0];
                return method.invoke(context, args);
            }));
        cup.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setFmsMode(false);
        assertEquals("0", ((HashMap) cup.putDoc(doc)).get("ErrorCode"));
        cup.getDoc();
        assertFalse(contextFms[0]);
    }

    @Test
    public void aRefusedSaveOfAMatrixOf254PortsLeavesTheDialogsPortsAsTheyWere() throws Exception {
        licensed = false;
        FiconCUPClient cup = new FiconCUPClient();
        cup.setContext(context);
        FiconCUPPanel panel = new FiconCUPPanel();
        panel.setSwitchClient(cup);
        // the matrix dialog's rows: unaddressed port, port, name, area, blocked, prohibits,
        // locked, FICON support
        ArrayList ports = new ArrayList();
        for (int i = 0; i < 254; i++) {
            ports.add(new Object[] { -1, i, "", i, false, new BitSet(), false, true });
        }
        HashMap matrix = new HashMap();
        matrix.put("ports", ports);
        matrix.put("currentCodePage", "cp037");
        matrix.put("switchName", "standin01");
        HashMap answer = (HashMap) panel.pdcmPost(matrix, FiconCUPPanel.PDCM_ACTIONS[FiconCUPPanel.PDCM_ACTION_SAVE][1],
            "CFG1", null, null, false);
        assertEquals("-1", answer.get("ErrorCode"));
        assertEquals(254, ports.size());
    }
}
