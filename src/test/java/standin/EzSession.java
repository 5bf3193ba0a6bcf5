package standin;

import com.obroren.wtcommon.license.LicenseHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.lang.reflect.Field;
import java.net.URL;

/**
 * Starts the switch stand-in for a test of the EZ programs, in its process on a free port of
 * 127.0.0.1, and logs in to it as admin behind the web license checks of the login and of the EZ
 * programs' transport, by the test's own handlers.
 */
public class EzSession {

    private static SwitchStandIn standIn;
    private static Field loginHandler, transportHandler;

    /** Starts the stand-in on the state and logs in to it; returns its address. */
    public static URL start(SwitchState state) throws Exception {
        standIn = new SwitchStandIn(state);
        URL peer = new URL("http://127.0.0.1:" + standIn.start(0) + "/");
        SecureSANManager.bindPeerName(peer.toString());
        loginHandler = com.obroren.web.common.license.LicenseHandler.class.getDeclaredField("instance");
        loginHandler.setAccessible(true);
        loginHandler.set(null, new com.obroren.web.common.license.LicenseHandler() {
            public boolean hasWebLicense(com.obroren.web.net.Response response) {
                return true;
            }
        });
        transportHandler = LicenseHandler.class.getDeclaredField("instance");
        transportHandler.setAccessible(true);
        transportHandler.set(null, new LicenseHandler() {
            public boolean hasWebLicense(Response response) {
                return true;
            }
        });
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        return peer;
    }

    /** Restores the license handlers, drops the sessions and stops the stand-in. */
    public static void stop() throws Exception {
        loginHandler.set(null, null);
        transportHandler.set(null, null);
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }
}
