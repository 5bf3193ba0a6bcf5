package com.obroren.supportsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSession;
import standin.SwitchState;

/**
 * Technical SupportSave against the switch stand-in, started in this process on a free port of
 * 127.0.0.1 and reached behind the license check by this test's own call: the dialog captures
 * the pages of its list into a zip in the switch's Webtools folder.
 */
public class SupportSaveStandInTest {

    @BeforeClass
    public static void startSwitch() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("supportsave").toString());
        AdvSwitchFactory.getInstance().setCodeBase(StandInSession.start(new SwitchState()));
        StandInSession.login();
        AccessController.addSession(SecureSANManager.getInstance().getSessionInfo());
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        StandInSession.stop();
    }

    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void eachPageOfTheListIsCapturedWithTheSwitchsAnswer() throws Exception {
        SwingUtilities.invokeLater(() -> new SupportSaveDialog());
        SupportSaveDialog dialog = null;
        for (int i = 0; i < 200 && (dialog == null || dialog.filePathText == null || dialog.filePathText.getText().isEmpty()); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                dialog = w instanceof SupportSaveDialog ? (SupportSaveDialog) w : dialog;
            }
        }
        // the switch's Webtools folder, which the program's start makes
        File folder = new File(dialog.filePathText.getText());
        assertTrue(folder.mkdirs());
        final AbstractButton capture = button(dialog, "Capture");
        SwingUtilities.invokeAndWait(() -> capture.doClick());
        File[] zips = null;
        for (int i = 0; i < 600 && (zips == null || zips.length == 0); i++) {
            Thread.sleep(100);
            zips = folder.listFiles((dir, name) -> name.endsWith(".zip"));
        }
        assertEquals(1, zips.length);
        Map<String, Long> sizes = new HashMap<String, Long>();
        try (ZipFile zip = new ZipFile(zips[0])) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                sizes.put(e.getName().substring(e.getName().lastIndexOf('/') + 1), e.getSize());
            }
        }
        List<String> pages = Arrays.asList("ChassisManager", "HaService", "HaSummary", "ExtendedFabric",
            "FiconStatus", "fcradmin", "iscsiadmin", "cupPdcm", "admindomain", "NSTableShow", "ActiveRefs",
            "gzoneinfo", "PortGbic", "PortDetail", "switch", "events");
        for (String page : pages) {
            assertTrue(page + " " + sizes.get(page + ".html"), sizes.get(page + ".html") > 0);
        }
    }
}
