/*
 * Shows the peer's security banner as read-only, word-wrapped text in a scroll pane and records
 * the user's choice on the owning WTLogin. OK lets the login prompt follow and disposes the
 * window. Cancel stops the prompt and only hides the window, so setMessage can refill it for
 * reuse. The title is the host of the login's base URL.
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

public class WTBannerDialog extends BOkCancelDialog 
{
    private JTextArea tf;
    private WTLogin   parent;
    private String    message;
    
    public WTBannerDialog(WTLogin parent) throws Exception
    {
    	this(parent, null);
    }
    
    public WTBannerDialog(WTLogin parent, String bannerMsg) throws Exception
    {
        super(parent.getRootFrame(), true, "", 600, 350, false);
        this.parent = parent;
        this.message = bannerMsg;
        initialize();
        setTitle(parent.getBaseUrl().getHost());
        setOkButtonText(ResManager.getString("btn.OK.label"));
        setCancelButtonText(ResManager.getString("btn.Cancel.label"));
    }
    
    protected BPanel createMainPanel() throws Exception
    {
        BPanel bp = new BPanel();
        bp.setLayout(new BorderLayout());
        tf = new JTextArea();
        Font font = new Font("Dialog", Font.BOLD, 12);

        tf.setFont(font);
        tf.setLineWrap(true);
        // The banner is read-only and takes no keyboard focus.
        tf.setFocusable(false);
        tf.setEditable(false);
        tf.setText(message);
        JScrollPane scrollPane = new JScrollPane(tf);
        tf.setBorder(BorderFactory.createEmptyBorder(1,5,1,5));
        bp.add(scrollPane, BorderLayout.CENTER);
        return bp;
    }
    
    /**
     * Sets the flag that makes WTLogin.showDialog go on to the login prompt.
     */
    protected void okButtonHandler() throws Exception
    {
        parent.setShowLoginDialog(true);
        this.setVisible(false);
        this.dispose();
    }
    
    /**
     * With the flag false, showDialog skips the prompt and returns a null token.
     */
    protected void cancelButtonHandler() throws Exception
    {
        parent.setShowLoginDialog(false);
        this.setVisible(false);
    }

    /**
     * Needs the text area built by createMainPanel; WTLogin calls this to reuse an existing dialog
     * with new banner text.
     */
    public void setMessage(String message)
    {
        this.message = message;
        tf.setText(this.message);
    }
}
