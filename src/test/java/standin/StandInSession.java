package standin;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANManager;

import java.lang.reflect.Field;
import java.net.URL;

/**
 * Starts the switch stand-in for a test, in its process on a free port of 127.0.0.1, and logs in
 * to it as admin behind the web license check by the test's own call.
 */
public class StandInSession {

    private static SwitchStandIn standIn;
    private static Field handlerField;

    /** Starts the stand-in on the state and binds the session to it; returns its address. */
    public static URL start(SwitchState state) throws Exception {
        standIn = new SwitchStandIn(state);
        URL peer = new URL("http://127.0.0.1:" + standIn.start(0) + "/");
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
    }
}
