package com.obroren.web.secsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.net.Response;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login and session failures against a switch that knows admin/password, grants no web
 * license and challenges every other request but those with the token of a relogin.
 */
public class SessionErrorPathsTest {

    private static HttpServer server;
    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", SessionErrorPathsTest::answer);
        server.start();
        peer = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Binds the manager to this server; stopSwitch's cleanup releases it for the other test
        // classes in the same JVM.
        SecureSANManager.bindPeerName(peer.toString());
    }

    @AfterClass
    public static void stopSwitch() {
        SecureSANManager.getInstance().cleanup();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        String body = "";
        // Every request is challenged except SecInfo.html and those carrying the relogin's token.
        int status = 401;
        if (path.equals("/SecInfo.html")
                || "Bearer renewed".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 200;
        }
        byte[] bytes = body.getBytes();
        // A length of -1 sends no body; 0 would mean a chunked body.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void aChallengedRequestWhoseReloginIsBusyAnswersWithTheBusyFailure() {
        SecureSANLogin busy = new SecureSANLogin(null) {
            public boolean login() throws IsBusyException {
                throw new IsBusyException(SecureSANConstants.MSG_LOGIN_BUSY_EXP);
            }
        };
        // switch.html is challenged and the relogin throws IsBusyException, which the response
        // reports as status -3.
        Response response = new SecureRequest("switch.html", new Hashtable(), busy).send(peer);
        assertEquals(-3, response.getStatus());
        assertTrue(response.getException() instanceof IsBusyException);
    }

    /**
     * Fails the test instead of letting it hang if the resent request never ends.
     */
    @Test(timeout = 10000)
    public void aChallengedRequestIsSentAgainWithTheTokenOfTheNewLogin() {
        // The server does not accept the "ended" token, so the first send is challenged; the
        // relogin installs "renewed", which it does accept.
        SecureSANManager.getInstance().initAuthen("ended");
        SecureSANLogin relogin = new SecureSANLogin(null) {
            public boolean login() {
                SecureSANManager.getInstance().initAuthen("renewed");
                return true;
            }
        };
        try {
            Response response = new SecureRequest("switch.html", new Hashtable(), relogin).send(peer);
            assertEquals(200, response.getStatus());
        } finally {
            // Cleared even on failure, so the token does not carry into other tests.
            SecureSANManager.getInstance().invalidAuthen();
        }
    }
}
