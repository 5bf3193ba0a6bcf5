package standin;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Starts the switch stand-in for a test, in its process on a free port of 127.0.0.1, and logs in
 * to it as admin behind the web license check by the test's own call.
 */
public class StandInSession {

    private static SwitchStandIn standIn, neighbour;
    private static Field handlerField;

    /** Starts the stand-in on the state and binds the session to it; returns its address. */
    public static URL start(SwitchState state) throws Exception {
        return start(state, 0);
    }

    /**
     * Starts two switches cabled to each other, a fabric ({@link FabricPages}), and binds the
     * session to the first; returns the addresses of both.
     */
    public static URL[] startFabric(SwitchState first, SwitchState second) throws Exception {
        int[] ports = new int[2];
        for (int i = 0; i < 2; i++) {
            try (ServerSocket free = new ServerSocket(0)) {
                ports[i] = free.getLocalPort();
            }
        }
        int low = Math.min(ports[0], ports[1]), high = Math.max(ports[0], ports[1]);
        FabricPages.cable(first, low, high);
        FabricPages.cable(second, high, low);
        neighbour = new SwitchStandIn(second);
        neighbour.start(high);
        return new URL[] { start(first, low), new URL("http://127.0.0.1:" + high + "/") };
    }

    /** A page of a switch, read with a login of its own, as a browser reads it. */
    public static String read(URL peer, String page) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(peer, "session.html?action=login").openConnection();
        login.setRequestProperty("Authorization", "Basic "
            + Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1)));
        String token = text(login.getInputStream()).replaceAll("(?s).*authToken=(\\w+).*", "$1");
        HttpURLConnection read = (HttpURLConnection) new URL(peer, page).openConnection();
        read.setRequestProperty("Authorization", "Bearer " + token);
        return text(read.getInputStream());
    }

    private static String text(InputStream in) throws Exception {
        try {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } finally {
            in.close();
        }
    }

    private static URL start(SwitchState state, int port) throws Exception {
        standIn = new SwitchStandIn(state);
        URL peer = new URL("http://127.0.0.1:" + standIn.start(port) + "/");
        // as the application's context does before it binds the session's manager
        SessionInfo.setSessionUrl(peer.toString());
        SecureSANManager.bindPeerName(peer.toString());
        handlerField = LicenseHandler.class.getDeclaredField("instance");
        handlerField.setAccessible(true);
        return peer;
    }

    /** Logs in as admin behind the license check, for the test only. */
    public static void login() throws Exception {
        handlerField.set(null, new LicenseHandler() {
            public boolean hasWebLicense(Response response) {
                return true;
            }
        });
        SecureSANManager.getInstance().verifyAuthen(new String[] { "admin", "password" });
    }

    /** Restores the license handler, drops the sessions and stops the stand-in. */
    public static void stop() throws Exception {
        handlerField.set(null, null);
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
        if (neighbour != null) {
            neighbour.stop();
        }
    }
}
