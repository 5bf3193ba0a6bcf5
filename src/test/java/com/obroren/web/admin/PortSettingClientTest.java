package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;

import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchContextIf;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANManager;

import com.sun.net.httpserver.HttpServer;

import host.OpenWindows;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JTable;

/**
 * PortSettingClient against a switch answering PortSetting.html: what the Extended Fabric panel
 * gets from the page, and what is posted back for its changes.
 */
public class PortSettingClientTest {

    private static final String PAGE =
        "--BEGIN BLADE 1\nportCount=2\nblBladeState=ENABLED\n--END BLADE 1\n"
        + "--BEGIN BLADE 3\nportCount=0\nblBladeState=VACANT\n--END BLADE 3\n"
        + port(0, 16, "0", "1") + port(1, 17, "1", "0");

    private static String port(int index, int portNo, String level, String vcx) {
        return "--BEGIN PORT 1 " + index + "\nportNo=" + portNo + "\nportSpeed=2\nportDistance=" + level
            + "\nvcXltLinkInit=" + vcx + "\nFillWord=0\nportType=E-Port\nbufferAllocated=8\n"
            + "actualDistance=-\nestimatedDistance=N/A\nconfiguredDesiredCredits=N/A\nframeSize=N/A\n"
            + "portDegraded=No\ndesiredCredits=0\nisLogical=0\nisControllable=1\n--END PORT 1 " + index + "\n";
    }

    private static HttpServer server;
    private static URL base;
    private static String posted;

    @BeforeClass
    public static void startSwitch() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = "";
            if (exchange.getRequestURI().getPath().equals("/PortSetting.html")) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    posted = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                    body = "--BEGIN RESULT\nErrorCode=0\n--END RESULT\n";
                } else {
                    body = PAGE;
                }
            }
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
    }

    @AfterClass
    public static void stopSwitch() {
        server.stop(0);
    }

    @Test
    public void theBladesAndPortsAreReadAndOnlyTheChangedPortsSentLowestWeightFirst() throws Exception {
        PortSettingClient client = new PortSettingClient() {
            public Doc getDocInstance() {
                return new PortSettingDoc();
            }
        };
        client.setContext((SwitchContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {SwitchContextIf.class},
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null));

        PortSettingDoc doc = (PortSettingDoc) client.getDoc();
        assertEquals(1, doc.getStartBlade());
        assertEquals(3, doc.getBladeCount());
        assertEquals(0, doc.getNumPorts(3));
        assertEquals(-1, doc.getNumPorts(2));
        assertEquals("VACANT", doc.getBladeState(3));
        assertEquals(Arrays.asList(16, 17), doc.getPortNo(1));
        assertEquals(Arrays.asList(0, 1), doc.getPortDistance(1));
        assertEquals(Arrays.asList(true, false), doc.getVcXltLinkInit(1));
        assertEquals(Arrays.asList(false, false), doc.getPortState(1));
        assertEquals(Arrays.asList("N/A", "N/A"), doc.getEstimatedDistance(1));
        // LE at 2G weighs 2, L0 nothing.
        assertEquals(Arrays.asList(0, 2), doc.getCurrentWeight(1));

        // The panel's edits: port 16 goes up to LE, port 17 down to L0 and loses VC link init.
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setSelectedBlade(1);
        doc.getPortDistance(1).set(0, 1);
        doc.getNewWeight(1).set(0, PortSettingDoc.getWeight(1, 1));
        doc.getPortDistance(1).set(1, 0);
        doc.getNewWeight(1).set(1, PortSettingDoc.getWeight(0, 1));
        doc.getVcXltLinkInit(1).set(0, Boolean.FALSE);
        HashMap answer = (HashMap) client.putDoc(doc);

        assertEquals("0", answer.get("ErrorCode"));
        assertEquals("PortSetting=--BEGIN BLADE 1\nportCount=2\n--END BLADE 1\n"
            + "--BEGIN PORT 1 1\nportDistance=0\n--END PORT 1 1\n"
            + "--BEGIN PORT 1 0\nportDistance=1\nvcXltLinkInit=0\n--END PORT 1 0\n",
            URLDecoder.decode(posted, "UTF-8"));
        assertEquals(Arrays.asList(2, 0), doc.getCurrentWeight(1));
    }
    @Test
    public void aPortAfterOneWithoutABlockIsSentUnderItsOwnIndex() throws Exception {
        String page = "--BEGIN BLADE 1\nportCount=2\nblBladeState=ENABLED\n--END BLADE 1\n" + port(1, 17, "0", "0");
        server.createContext("/gap/", exchange -> {
            byte[] bytes = ("POST".equals(exchange.getRequestMethod())
                ? "--BEGIN RESULT\nErrorCode=0\n--END RESULT\n" : page).getBytes();
            if ("POST".equals(exchange.getRequestMethod())) {
                posted = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        URL gap = new URL(base, "gap/");
        PortSettingClient client = new PortSettingClient() {
            public Doc getDocInstance() {
                return new PortSettingDoc();
            }
        };
        client.setContext((SwitchContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {SwitchContextIf.class},
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? gap
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null));

        PortSettingDoc doc = (PortSettingDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        doc.setSelectedBlade(1);
        doc.getPortDistance(1).set(0, 1);
        client.putDoc(doc);

        assertEquals("PortSetting=--BEGIN BLADE 1\nportCount=2\n--END BLADE 1\n"
            + "--BEGIN PORT 1 1\nportDistance=1\n--END PORT 1 1\n", URLDecoder.decode(posted, "UTF-8"));
    }

    @Test
    public void aSpeedAboveFourGigabitPickedInChangeSpeedIsKept() throws Exception {
        HashMap blade = new HashMap();
        blade.put("portCount", 1);
        blade.put("blBladeState", "ENABLED");
        blade.put("portSpeedCapability", new ArrayList(Collections.singletonList("1,2,4,8")));
        blade.put("portSpeed", new ArrayList(Collections.singletonList(2)));
        for (String key : new String[] {"portLicensed", "isLicensable", "stateName", "portName", "areaId", "portType",
                "trunkStatus", "portStatus", "persistentDisable", "allowFPort", "allowFLPort", "EPortEnable",
                "physicalState", "logicalState"}) {
            blade.put(key, new ArrayList(Collections.singletonList("")));
        }
        HashMap info = new HashMap();
        info.put("bladeCount", 0);
        info.put("startBlade", 0);
        info.put("BLADE_0", blade);
        PortSettingDoc doc = new PortSettingDoc();
        doc.setPortInfo(info);
        doc.setPsSlots(new BitSet());
        PortSettingPanel panel = new PortSettingPanel();
        panel.setContext((SwitchContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {SwitchAdminContextIf.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                : method.getReturnType() == int.class ? 0 : null));
        panel.setSwitchClient(new PortSettingClient() {
            public Doc getDoc() throws SwitchException {
                return doc;
            }
        });
        panel.setDocFromServer();
        panel.setPanelFromDoc();
        JTable table = (JTable) OpenWindows.find(panel, c -> c instanceof JTable);

        table.setValueAt("8G", 0, 12);

        assertEquals(8, ((PortSettingDoc) panel.getDoc()).getPortSpeed(0).get(0));
        assertEquals("8G", table.getValueAt(0, 12));
    }
}
