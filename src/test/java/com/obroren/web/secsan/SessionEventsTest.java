package com.obroren.web.secsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A session whose admin domain the switch changes between two queries.
 */
public class SessionEventsTest {

    private static HttpServer server;
    /**
     * Written by the test thread and read on the server's handler thread, hence volatile.
     */
    private static volatile String currentAD = "AD1";
    private static volatile String currentADId = "1";

    @BeforeClass
    public static void startSwitch() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", SessionEventsTest::answer);
        server.start();
        // The manager may still be bound from another test class in the same JVM; it is cleaned up
        // before binding to this server.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        SecureSANManager.bindPeerName("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopSwitch() {
        SecureSANManager.getInstance().cleanup();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String body = "";
        if (exchange.getRequestURI().toString().equals("/session.html?action=query")) {
            // Only currentAD (also given as adName) and currentADId vary; adList, adId and the
            // rest stay fixed, so an AD change is the only difference between queries.
            body = "--BEGIN SESSION\nvalid=yes\nuser=admin\nuserRole=admin\nsessionId=7\nrc=0\n"
                + "currentAD=" + currentAD + "\ncurrentADId=" + currentADId + "\nadName=" + currentAD + "\nadId=1\n"
                + "homeAD=AD1\nadList=AD1,AD2\neffectiveADList=AD1,AD2\npfAdmin=no\nadCapable=yes\n"
                + "trueADEnvironment=yes\nswitchIsMember=yes\n--END SESSION\n";
        }
        byte[] bytes = body.getBytes();
        // A length of -1 sends no body, which answers every other page.
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void aChangedAdminDomainReachesTheListenersAsAnADChange() throws Exception {
        // Events may arrive on another thread; calls is read only after the latch wait, which
        // orders the read after the first record.
        final List calls = new ArrayList();
        final CountDownLatch fired = new CountDownLatch(1);
        SessionHandler handler = new SessionHandler(SecureSANManager.getInstance());
        handler.addEventListener(new SessionEventListener() {
            public void sessionInvalid(SessionEvent ev) { record("sessionInvalid"); }
            public void adChanged(SessionEvent ev) { record("adChanged"); }
            public void userADListChanged(SessionEvent ev) { record("userADListChanged"); }
            public void vfEnabledChanged(SessionEvent ev) { record("vfEnabledChanged"); }
            public void vfChanged(SessionEvent ev) { record("vfChanged"); }
            public void userVFListChanged(SessionEvent ev) { record("userVFListChanged"); }

            private void record(String call) {
                calls.add(call);
                fired.countDown();
            }
        });

        // The first query sets the baseline AD1; the second sees AD2 with the same AD list, so
        // adChanged alone is expected.
        handler.getSessionParams();
        currentAD = "AD2";
        handler.getSessionParams();

        assertTrue(fired.await(5, TimeUnit.SECONDS));
        assertEquals("[adChanged]", calls.toString());
        assertEquals("AD2", handler.getADName());
    }

    @Test
    public void aBlankAdminDomainIdIsToldAsAnInvalidSession() throws Exception {
        final CountDownLatch invalid = new CountDownLatch(1);
        SessionHandler handler = new SessionHandler(SecureSANManager.getInstance());
        handler.addEventListener(new SessionEventListener() {
            public void sessionInvalid(SessionEvent ev) { invalid.countDown(); }
            public void adChanged(SessionEvent ev) { }
            public void userADListChanged(SessionEvent ev) { }
            public void vfEnabledChanged(SessionEvent ev) { }
            public void vfChanged(SessionEvent ev) { }
            public void userVFListChanged(SessionEvent ev) { }
        });
        // Restored to "1" in the finally block, so a later query gets a valid session.
        currentADId = "";
        try {
            handler.getSessionParams();
            fail("a session without admin domain id");
        } catch (SecureSANException e) {
            // Both the exception and a sessionInvalid event are expected from the blank id.
            assertTrue(invalid.await(5, TimeUnit.SECONDS));
        } finally {
            currentADId = "1";
        }
    }
}
