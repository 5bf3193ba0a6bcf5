/*
 * Modal OK/Cancel dialog that shows a read-only, wrapped text message, titled with the host of the
 * WTLogin's base URL. It reports the user's choice back through setShowLoginDialog: OK passes true
 * and disposes the dialog, while Cancel passes false and only hides it.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WTBannerDialog extends BOkCancelDialog {

    private JTextArea tf;
    private WTLogin parent;
    private String message;

    public WTBannerDialog(WTLogin p) throws Exception {
        this(p, null);
    }

    public WTBannerDialog(WTLogin p, String msg) throws Exception {
        super(p.getRootFrame(), true, "", 600, 350, false);
        parent = p;
        message = msg;
        initialize();
        String title = p.getBaseUrl().getHost();
        setTitle(title);
        setOkButtonText(ResManager.getString("btn.OK.label"));
        setCancelButtonText(ResManager.getString("btn.Cancel.label"));
    }

    /**
     * Fills the text area from the message field, so message must already be set when this runs.
     */
    @Override
    protected BPanel createMainPanel() throws Exception {
        BPanel bannerPanel = new BPanel();
        bannerPanel.setLayout(new BorderLayout());
        tf = new JTextArea();
        Font font = new Font("Dialog", Font.BOLD, 12);
        tf.setFont(font);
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
        parent.setShowLoginDialog(true);
        setVisible(false);
        dispose();
    }

    protected void cancelButtonHandler() throws Exception {
        parent.setShowLoginDialog(false);
        setVisible(false);
    }

    /**
     * Relies on tf, which createMainPanel creates; calling it before the main panel is built
     * throws NullPointerException.
     */
    public void setMessage(String message) {
        this.message = message;
        tf.setText(this.message);
    }

}
