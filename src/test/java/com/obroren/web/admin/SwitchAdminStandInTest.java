package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Doc;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Switch administration against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 and reached behind the license check by this test's own call: the switch settings
 * and the user accounts are read through the module's clients, changed, and read back changed.
 */
public class SwitchAdminStandInTest {

    private static SwitchState state = new SwitchState();
    private static SwitchAdminContextIf context;

    @BeforeClass
    public static void startSwitch() throws Exception {
        final URL base = StandInSession.start(state);
        StandInSession.login();
        // the access context the program builds from the login's session
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        context = (SwitchAdminContextIf) Proxy.newProxyInstance(SwitchAdminStandInTest.class.getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("getDocumentBase") ? base
                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        StandInSession.stop();
    }

    @Test
    public void theSwitchIsRenamedAndAnAccountAddedAndTheNextReadShowsBoth() throws Exception {
        SwitchSettingsClient settings = new SwitchSettingsClient() {
            public Doc getDocInstance() {
                return new SwitchSettingsDoc();
            }
        };
        settings.setContext(context);
        SwitchSettingsDoc sd = (SwitchSettingsDoc) settings.getDoc();
        assertEquals("standin01", sd.getName());
        assertEquals("1", sd.getDomainID());
        settings.setBackupDoc((Doc) Doc.deepCopy(sd));
        sd.setName("labswitch2");
        sd.setDnsServer1("10.1.1.53");
        sd.setDomainName("lab.example");
        assertEquals("0", ((HashMap) settings.putDoc(sd)).get("ErrorCode"));
        sd = (SwitchSettingsDoc) settings.getDoc();
        assertEquals("labswitch2", sd.getName());
        assertEquals("10.1.1.53", sd.getDnsServer1());

        UserAdminClient users = new UserAdminClient() {
            public Doc getDocInstance() {
                return new UserAdminDoc();
            }
        };
        users.setContext(context);
        UserAdminDoc ud = (UserAdminDoc) users.getDoc();
        assertEquals(2, ud.getAccountList().size());
        users.setBackupDoc((Doc) Doc.deepCopy(ud));
        UserAdminDoc.AccountInfo added = new UserAdminDoc.AccountInfo();
        added.setName("operator1");
        added.setRole("operator");
        added.setDescription("Night shift");
        added.setStatus("Enabled");
        added.setLockoutStatus("No");
        added.setExpiredStatus("No");
        added.setCurPasswd("");
        added.setNewPasswd("secret123");
        added.setConfirmPasswd("secret123");
        ud.getAccountList().add(added);
        assertEquals("0", ((HashMap) users.putDoc(ud)).get("ErrorCode"));
        ud = (UserAdminDoc) users.getDoc();
        assertEquals(3, ud.getAccountList().size());
        UserAdminDoc.AccountInfo read = (UserAdminDoc.AccountInfo) ud.getAccountList().get(2);
        assertEquals("operator1", read.getName());
        assertEquals("operator", read.getRole());
        assertEquals("Enabled", read.getStatus());
        assertTrue(state.users.containsKey("operator1"));
    }

    @Test
    public void settingsCompareAndCopyAlikeWhenTheirAttributesAreBuiltAgain() {
        SwitchSettingsDoc sd = new SwitchSettingsDoc();
        sd.setPersistantState(2);
        sd.getAttributes();
        SwitchSettingsDoc copy = new SwitchSettingsDoc();
        copy.setAttributes(sd.getAttributes());
        assertEquals(2, copy.getPersistantState());
        assertTrue(copy.equals(sd));
        assertEquals("Disable after reboot", sd.getAttributeLogValue(SwitchSettingsDoc.FIELD_PERSISTANT_STATE,
            sd.getAttributes().get(SwitchSettingsDoc.FIELD_PERSISTANT_STATE)));
    }

    @Test
    public void anAccountModifiedOnASecuredFabricOpensWithItsOwnRoleSelected() throws Exception {
        AdvSwitchFactory.getInstance().setCodeBase(context.getDocumentBase());
        final BasicUserAdminPanel panel = new BasicUserAdminPanel();
        panel.setParentContext((SwitchAdminContextIf) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { SwitchAdminContextIf.class },
            (proxy, method, args) -> method.getName().equals("isSecuredFabric") ? Boolean.TRUE : method.invoke(context, args)));
        UserAdminDoc.AccountList accounts = new UserAdminDoc.AccountList();
        UserAdminDoc.AccountInfo account = new UserAdminDoc.AccountInfo();
        account.setName("secops3");
        account.setRole("operator");
        account.setDescription("Security ops");
        account.setStatus("Enabled");
        accounts.add(account);
        panel.setAccountList(accounts);
        panel.setBackupAccountList(accounts);
        panel.setSelectedAccountIndex(0);
        // the Modify dialog, as its button opens it: modal, from the event thread
        SwingUtilities.invokeLater(panel::modifyAccount);
        JComboBox roles = null;
        for (int i = 0; i < 100 && roles == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                roles = w.isShowing() && roles == null ? roleCombo(w) : roles;
            }
        }
        assertEquals(UserRole.Operator, roles.getSelectedItem());
        SwingUtilities.getWindowAncestor(roles).dispose();
    }

    /** The combo box of roles in the container, null if none. */
    private static JComboBox roleCombo(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox && ((JComboBox) child).getSelectedItem() instanceof UserRole) {
                return (JComboBox) child;
            }
            JComboBox found = child instanceof Container ? roleCombo((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
