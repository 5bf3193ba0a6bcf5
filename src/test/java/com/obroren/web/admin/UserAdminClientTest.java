package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureSANManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * UserAdminClient against the answer of UserAdmin.html: what it reads into the doc and what it
 * sends back for the changes made to it.
 */
public class UserAdminClientTest {

    /**
     * The admin account belongs to two ADs, and guest is disabled and locked out.
     */
    private static final String PAGE =
        "--BEGIN USER_ADMIN\nmaxAccount=255\ncurrentAccount=2\nminLen=8\nlockoutThreshold=3\n"
        + "definedADList=AD0,AD1\nisPasswordModifiable=1\n--END\n"
        + "--BEGIN ACCOUNT 1\nname=admin\nrole=admin\ndescription=Administrator\nstatus=Enabled\n"
        + "lockoutStatus=No\nexpiredStatus=No\nhomeAD=AD0\nadList=AD0,AD1\n--END\n"
        + "--BEGIN ACCOUNT 2\nname=guest\nrole=user\ndescription=Guest\nstatus=Disabled\n"
        + "lockoutStatus=Yes\nexpiredStatus=No\nhomeAD=AD0\nadList=AD0\n--END\n";

    /** The client with the switch's page in place of the HTTP request. */
    private static class PageClient extends UserAdminClient {
        /**
         * The data of the last doSet call.
         */
        String sent;

        public Doc getDocInstance() {
            return new UserAdminDoc();
        }

        /**
         * Every query gets the same page.
         */
        public Iterator doGet(String query) {
            return SwitchUtil.parseInputStream(PAGE);
        }

        /**
         * Keeps the data instead of sending it, and answers success.
         */
        public Iterator doSet(String key, String data, String query) {
            sent = data;
            return SwitchUtil.parseInputStream("--BEGIN RESULT\nErrorCode=0\n--END RESULT\n");
        }
    }

    private static HttpServer server;

    /** A switch that answers no role request, so the user defined roles come back empty. */
    @BeforeClass
    public static void startSwitch() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // No body is written (-1), so close ends the exchange. Only /SecInfo.html gets a 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/SecInfo.html") ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        String peer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The session URL and the peer both point at this server.
        SessionInfo.setSessionUrl(peer);
        SecureSANManager.bindPeerName(peer);
    }

    @AfterClass
    public static void stopSwitch() {
        server.stop(0);
    }

    @Test
    public void theAccountsAndRulesAreReadAndTheChangesSentBack() throws Exception {
        PageClient client = new PageClient();
        UserAdminDoc doc = (UserAdminDoc) client.getDoc();
        UserAdminDoc.AccountList accounts = doc.getAccountList();
        assertEquals(2, accounts.size());
        UserAdminDoc.AccountInfo guest = (UserAdminDoc.AccountInfo) accounts.get(1);
        assertEquals("guest", guest.getName());
        assertEquals("Yes", guest.getLockoutStatus());
        assertEquals(2, ((UserAdminDoc.AccountInfo) accounts.get(0)).getADList().size());
        assertEquals(8, doc.getMinLen());
        assertEquals(3, doc.getLockoutThreshold());
        assertEquals(2, doc.getDefinedADList().size());
        assertTrue(client.isPasswordModifiable());

        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        // Replacing the list with one holding only the new account leaves guest missing, which is
        // sent as a remove.
        UserAdminDoc.AccountList changed = new UserAdminDoc.AccountList();
        UserAdminDoc.AccountInfo added = new UserAdminDoc.AccountInfo();
        added.setName("operator1");
        added.setRole("operator");
        added.setCurPasswd("");
        added.setNewPasswd("secret");
        added.setConfirmPasswd("secret");
        changed.add(added);
        doc.setAccountList(changed);
        doc.setMinLen(10);
        client.putDoc(doc);

        String sent = client.sent;
        assertTrue(sent.contains("--BEGIN ACCOUNT\naction=remove\nname=guest\n--END ACCOUNT\n"));
        assertTrue(sent.contains("action=add\nname=operator1\nrole=operator\n"));
        // The new password is not sent as typed.
        assertTrue(sent.contains("newPasswd=c2VjcmV0\n"));
        // An empty current password sends no passwd line.
        assertFalse(sent.contains("passwd=\n"));
        // The rule is sent with all four fields, and those the page does not give go as 0.
        assertTrue(sent.contains("action=setPasswordRule\nminAge=0\nmaxAge=0\nhistory=0\nminLen=10\n"));
    }

    @Test
    public void aRestoreIsSentAlone() throws Exception {
        PageClient client = new PageClient();
        UserAdminDoc doc = (UserAdminDoc) client.getDoc();
        client.setBackupDoc((Doc) Doc.deepCopy(doc));
        // A restore is sent on its own: the minLen change made with it is not sent.
        doc.setRestoreAccount(UserAdminDoc.ENABLE);
        doc.setMinLen(12);
        client.putDoc(doc);
        assertEquals("--BEGIN USER_ADMIN\naction=restoreAccount\n--END USER_ADMIN\n", client.sent);
    }

    @Test
    public void onlyTheAdministratorRolesAreSuperRoles() {
        // The comparison ignores case.
        assertTrue(UserAdminClient.isSuperRole("Admin"));
        assertTrue(UserAdminClient.isSuperRole("securityadmin"));
        assertFalse(UserAdminClient.isSuperRole("switchadmin"));
        // null is not a super role and does not throw.
        assertFalse(UserAdminClient.isSuperRole(null));
    }
}
