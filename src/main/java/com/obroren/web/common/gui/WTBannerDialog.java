package com.obroren.web.common.gui;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the switch's security banner. Before a login it is modal and OK lets the WTLogin go on,
 * Cancel stops it; after a change of context it is shown without a login and the caller polls
 * dialogClose.
 */
public class WTBannerDialog extends BOkCancelDialog {

    private JTextArea tf;
    private WTLogin parent;
    private String message;

    public WTBannerDialog(String msg) throws Exception {
        // No owner, not modal and no login: the caller polls dialogClose to learn when it closes.
        this(null, null, false, msg);
    }

    public WTBannerDialog(WTLogin p, String msg) throws Exception {
        // Modal, so the login waits until OK or Cancel is pressed.
        this(p, p.getRootFrame(), true, msg);
        // The title is the host of the login's base URL.
        setTitle(p.getBaseUrl().getHost());
    }

    private WTBannerDialog(WTLogin p, Frame owner, boolean modal, String msg) throws Exception {
        super(owner, modal, "", 600, 350, false);
        parent = p;
        message = msg;
        initialize();
        setOkButtonText(ResManager.getString("btn.OK.label"));
        setCancelButtonText(ResManager.getString("btn.Cancel.label"));
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        BPanel bannerPanel = new BPanel();
        bannerPanel.setLayout(new BorderLayout());
        tf = new JTextArea();
        tf.setFont(new Font("Dialog", Font.BOLD, 12));
        tf.setLineWrap(true);
        tf.setFocusable(false);
        tf.setEditable(false);
        tf.setText(message);
        JScrollPane scrollingArea = new JScrollPane(tf);
        tf.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        bannerPanel.add(scrollingArea, BorderLayout.CENTER);
        return bannerPanel;
    }

    protected void okButtonHandler() throws Exception {
        if (parent != null) {
            // OK lets the login dialog be shown.
            parent.setShowLoginDialog(true);
        }
        setVisible(false);
        // OK disposes the dialog, while Cancel only hides it; dialogClose is true either way.
        dispose();
    }

    protected void cancelButtonHandler() throws Exception {
        if (parent != null) {
            parent.setShowLoginDialog(false);
        }
        setVisible(false);
    }

    /**
     * True once the dialog has been closed.
     */
    public boolean dialogClose() {
        return !isVisible();
    }

    public void setMessage(String message) {
        this.message = message;
        // tf exists only once createMainPanel has run.
        tf.setText(this.message);
    }
}
