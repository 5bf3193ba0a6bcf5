package com.obroren.web.iscsi.views.chap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.CHAPRecordImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class CHAPPasswordChangeDlgTest {

    private CHAPPasswordChangeDlg dialog;

    private BTextField name;

    private JButton ok;

    private BStatusBar status;

    private final List<JPasswordField> secrets = new ArrayList<JPasswordField>();

    /** Opens the modal dialog as ChapTab does, from the event thread, and finds its fields. */
    private void open(final CHAPRecord record) throws Exception {
        // The dialog is modal, so it is built from invokeLater to keep the test thread free to
        // find and drive it; a null record opens it for creating.
        SwingUtilities.invokeLater(() -> new CHAPPasswordChangeDlg(null, record == null, record));
        // Polls for up to about 5 seconds (100 tries of 50 ms) until the dialog is showing;
        // assertNotNull fails if it never appears.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof CHAPPasswordChangeDlg && w.isShowing()) {
                    dialog = (CHAPPasswordChangeDlg) w;
                }
            }
        }
        assertNotNull(dialog);
        // submit reads the message from the dialog's status bar, so errors are routed into the
        // dialog.
        dialog.displayErrorMessagesInDialog(true);
        collect(dialog.getContentPane());
    }

    /**
     * Walks the component tree depth-first. submit takes the first password field found as the
     * secret and the second as its confirmation, so the order of collection matters.
     */
    private void collect(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof BTextField) {
                name = (BTextField) child;
            } else if (child instanceof JButton && "OK".equals(((JButton) child).getText())) {
                ok = (JButton) child;
            } else if (child instanceof BStatusBar) {
                status = (BStatusBar) child;
            } else if (child instanceof JPasswordField) {
                secrets.add((JPasswordField) child);
            } else if (child instanceof Container) {
                collect((Container) child);
            }
        }
    }

    /** Fills the fields, presses OK and returns the message the dialog shows. */
    private String submit(final String user, final String secret, final String confirm)
            throws Exception {
        // The typing and the click finish on the event thread before the status bar is read.
        SwingUtilities.invokeAndWait(() -> {
            // A null user leaves the name alone, as when editing a record whose name field is not
            // editable.
            if (user != null) {
                name.setText(user);
            }
            secrets.get(0).setText(secret);
            secrets.get(1).setText(confirm);
            ok.doClick();
        });
        return status.getMessageLabel().getText().trim();
    }

    @After
    public void close() throws Exception {
        // Runs after every test, including one whose dialog already closed itself.
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }

    @Test
    public void createKeepsTheDialogOpenUntilNameAndMatchingSecretAreGiven() throws Exception {
        open(null);
        assertEquals("User name cannot be empty.", submit("", "secret12", "secret12"));
        assertEquals("CHAP secret cannot be empty.", submit("init1", "", ""));
        assertEquals("CHAP secret and its confirmation do not match.",
                submit("init1", "secret12", "secret13"));
        // None of the three refusals closes the dialog.
        assertTrue(dialog.isShowing());

        // User names are lower-cased as typed, and characters outside a-z, 0-9, '.', ':' and '-'
        // are refused.
        submit("Iqn.2006-01:Host", "", "");
        // The space is refused, so the field keeps the lower-cased name typed just before.
        SwingUtilities.invokeAndWait(() -> name.setText("bad name"));
        assertEquals("iqn.2006-01:host", name.getText());
    }

    @Test
    public void changeToTheSameSecretClosesWithoutSendingAnything() throws Exception {
        CHAPRecord record = new CHAPRecordImpl("init1");
        record.setSecret("secret12", false);
        open(record);
        assertFalse(name.isEditable());
        assertEquals("init1", name.getText());
        // Submitting the unchanged secret shows no message, disposes the dialog and leaves the
        // record with no modified properties.
        assertEquals("", submit(null, "secret12", "secret12"));
        assertFalse(dialog.isDisplayable());
        assertTrue(record.getModifiedProperties().isEmpty());
    }
}
