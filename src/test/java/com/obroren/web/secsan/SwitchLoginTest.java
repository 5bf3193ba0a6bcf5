package com.obroren.web.secsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.dm.access.UserRole;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The login of the program against the switch stand-in, started in this process on a free port
 * of 127.0.0.1: a wrong password is refused, the right one is accepted by a switch without web
 * license, and behind the license check the accepted login gives the session the program's
 * access context is built from.
 */
public class SwitchLoginTest {

    @BeforeClass
    public static void startSwitch() throws Exception {
        // No licences, as a user's switch.
        StandInSession.start(new SwitchState());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theSwitchRefusesAWrongPasswordAndOpensASessionForTheRightOne() throws Exception {
        SecureSANManager smgr = SecureSANManager.getInstance();

        // A wrong password does not throw; it leaves the manager unauthenticated with
        // ERR_INVALID_PWD.
        smgr.verifyAuthen(new String[] { "admin", "wrong" });
        assertFalse(smgr.isAuthenticated());
        assertEquals(SecureSANConstants.ERR_INVALID_PWD, smgr.getErrorCode());

        // a user's run: the switch has no web license
        try {
            smgr.verifyAuthen(new String[] { "admin", "password" });
            fail("logged in to a switch without web license");
        } catch (NoLicenseException e) {
            // The source is the switch's response with status 200: the password was accepted, and
            // the refusal comes from the missing licence.
            assertEquals(200, ((Response) e.getSource()).getStatus());
        }
        assertFalse(smgr.isAuthenticated());

        // behind the license check, for this test only
        StandInSession.login();
        assertTrue(smgr.isAuthorized());
        assertEquals("admin", smgr.getAuthenRole());

        Map session = smgr.getSessionInfo();
        assertEquals(Boolean.TRUE, session.get("valid"));
        // The access context is built from the session map the login returned.
        AccessController.addSession(session);
        SessionContext context = AccessController.getContext().getSessionContext();
        assertEquals("admin", context.getUserName());
        assertSame(UserRole.Admin, context.getUserRole());

        // each applet registers the session again when it starts; a garbage collection before
        // that keeps the session and its access context
        AccessContext access = AccessController.getContext();
        // A collection between the two registrations; the assertion below requires that adding the
        // same session again keeps the same context.
        System.gc();
        AccessController.addSession(session);
        assertSame(access, AccessController.getContext());
    }
}
