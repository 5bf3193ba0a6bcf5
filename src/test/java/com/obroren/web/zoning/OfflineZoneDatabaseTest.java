package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * The zone database editor as a host starts it (a host user set, a live zone database of the
 * switch stand-in's fabric), with the host's repository stand-in behind it, logged in behind the
 * license check (this test's own call): the live database, with an alias added, is saved to the
 * offline repository, opens from there as an offline database with the fabric's devices, and is
 * saved from there to the fabric; compared with the fabric's, an offline database takes back an
 * alias it lacks and is saved offline.
 */
public class OfflineZoneDatabaseTest {

    private static URL peer;

    @BeforeClass
    public static void startSwitch() throws Exception {
        // the host's user and the switch's port, as the host sets them before the editor starts
        System.setProperty("fmuser.name", "tester");
        peer = StandInSession.start(new SwitchState());
        System.setProperty("fm.client.web.port", String.valueOf(peer.getPort()));
        StandInSession.login();
        AccessController.removeAllSessions();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
        AdvSwitchFactory.getInstance().setCodeBase(peer);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        AccessController.removeAllSessions();
        StandInSession.stop();
    }

    /** The editor as the host starts it, on the live zone database of the stand-in's fabric. */
    private static ZoneAdminApplet_SS editor(ZoneDatabase db) throws Exception {
        ZoneAdministration.setWebToolsUser(false);
        ZoneAdminApplet_SS applet = new ZoneAdminApplet_SS();
        applet.admin = ZoneAdministration.createInstance(applet, peer);
        ZoneAdministration.setZoneApplet(applet);
        db.setLive(true);
        db.setFabricId(1);
        db.setFabricName(peer.getHost());
        db.setSeedSwitchIp(peer.getHost());
        db.setAdName("AD0");
        db.setAdNum("0");
        applet.admin.getDocument().setZoneDbAttributes(db);
        applet.admin.getDocument().load();
        return applet;
    }

    @Test
    public void aLiveDatabaseSavedOfflineOpensFromTheRepositoryAndIsSavedToTheFabric() throws Exception {
        ZoneDatabase db = new ZoneDatabase();
        ZoneAdminApplet_SS applet = editor(db);
        Fabric fabric = applet.admin.getDocument();

        Alias lab = fabric.createAlias("lab_alias");
        ZonePort.fromString("1,2").addToParent(lab);
        db.setZoneDbName("lab");
        applet.admin.saveToRepository(applet.admin.getFabricById(1), "1");
        assertTrue(db.getZoneDbId() > 0);

        // offline, the database and the fabric's files come from the repository
        db.setLive(false);
        fabric.reload();
        assertEquals(1, fabric.findAlias("lab_alias").getMemberArray().length);
        // the port WWNs of the five devices the name server told when it was saved
        assertEquals(5, fabric.getWWNArray(1).length);

        fabric.commitZone(ZoneConstants.COMMIT_SAVE);
        fabric.monitorZone();
        fabric.setNeedsLiveData(true);
        String live = fabric.getZoneRawDataFromFabric();
        assertNotNull(live);
        assertTrue(live.contains("\u0003lab_alias 1,2"));
    }

    @Test
    public void anOfflineDatabaseComparedWithTheFabricsTakesBackTheAliasItLacksAndIsSavedOffline() throws Exception {
        ZoneDatabase db = new ZoneDatabase();
        ZoneAdminApplet_SS applet = editor(db);
        Fabric fabric = applet.admin.getDocument();
        fabric.removeAlias(fabric.findAlias("host_1"));
        db.setZoneDbName("merged");
        applet.admin.saveToRepository(applet.admin.getFabricById(1), "1");

        // the host's chooser offers the fabric's live database and the saved one
        final CompareMergeFrame[] frame = new CompareMergeFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new CompareMergeFrame(null, false));
        answer(() -> frame[0].selectLeftZoneDB(), "(online)");
        answer(() -> frame[0].selectRightZoneDB(), "merged");
        SwingUtilities.invokeAndWait(() -> {
            frame[0].doCompareAction();
            List<JTree> trees = all(frame[0].getContentPane(), JTree.class);
            select(trees.get(0), "host_1");
            select(trees.get(1), "Aliases");
            frame[0].doAddZoneAction();
        });
        answer(() -> frame[0].saveToOriginWithoutShowingDialog(), "");
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());

        db.setLive(false);
        assertTrue(ZoneDBHelper.getZoneDatabaseString(db, ZoneDBHelper.APP_USER, false).contains("\u0003host_1 "));
    }

    /** Runs an action on the event thread and answers the dialog it opens: the choice containing the text, then OK. */
    private static void answer(Runnable action, String choice) throws Exception {
        SwingUtilities.invokeLater(action);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (final Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    SwingUtilities.invokeAndWait(() -> {
                        JComboBox box = find(w, JComboBox.class);
                        for (int i = 0; box != null && i < box.getItemCount(); i++) {
                            if (box.getItemAt(i).toString().contains(choice)) {
                                box.setSelectedIndex(i);
                            }
                        }
                        for (AbstractButton b : all(w, AbstractButton.class)) {
                            if ("OK".equals(b.getText())) {
                                b.doClick();
                            }
                        }
                    });
                    SwingUtilities.invokeAndWait(() -> { });
                    return;
                }
            }
        }
        throw new AssertionError("no dialog for " + choice);
    }

    private static <T> T find(Container c, Class<T> type) {
        List<T> found = all(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static void select(JTree tree, String name) {
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (name.equals(String.valueOf(node.getUserObject()))) {
                tree.setSelectionPath(new TreePath(node.getPath()));
                return;
            }
        }
        throw new AssertionError(name + " not in the tree");
    }
}
