/*
 * Runs the Admin Domain module either as an applet or as a standalone application, and guards its
 * close path against losing pending changes. initModule registers for switch name changes and
 * starts a SwingWorker whose construct step shows a progress window. It then either builds
 * ADMainPanel or, in Access Gateway, McDATA fabric or unlicensed EGM mode, shows only a red
 * message. finished stops the progress window and, in application mode, sets up and shows the
 * frame. The close checks read the pending-transaction flag of the ADConfig singleton, and destroy
 * aborts that transaction and unregisters the listener.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AdminDomainApplet extends WTApplet implements
        SwitchNameChangeListener {
    private ADMainPanel mainPanel;

    public AdminDomainApplet() {
        super(WTModule.AdminDomain);
    }

    private static Logger logger = WTLoggerFactory.getLogger(AdminDomainApplet.class);

    /**
     * Any exception from the inherited lookup yields null instead of propagating.
     */
    public Frame getParentFrame(Component panel) {
        Frame frame = null;
        try {
            frame = super.getParentFrame(panel);
        } catch (Exception e) {
            frame = null;
        }
        return frame;
    }

    /**
     * This method initializes this
     * 
     */
    public void init() {
        super.init();
        initModule();
    }

    /**
     * This method initializes main panel
     */
    public void initModule() {
        // Registration happens before the worker starts, so a name change can retitle the frame
        // even while the panel is still being built.
        SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);
        // The frame is resolved once here and captured by both worker steps; finished uses it for
        // the icon, title and size.
        final Frame frame = getParentFrame(this);
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // The progress window is created in construct and returned as its result, which is
                // how finished gets it back through get() to stop it.
                final BProgressWindow dialog = new BProgressWindow("Please wait ...", "Admin Domain", frame);
                dialog.start(9);
                AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
                // The checks run in a fixed order: Access Gateway first, then either McDATA fabric
                // mode, then the missing EGM license. The first match shows a message instead of
                // the module, and confirmLogout repeats the same three checks.
                if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                    AdminDomainApplet.this.setActivity("Initializing GUI ...", true);
                    JPanel emptyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 60));
                    JLabel errMsg = new JLabel("Switch is in Access Gateway mode, hence can't display Admin Domain Module");
                    errMsg.setFont(new Font(errMsg.getFont().getFontName(), Font.BOLD, 16));
                    errMsg.setForeground(Color.RED);
                    emptyPanel.add(errMsg);
                    getContentPane().add(emptyPanel);
                } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
                        || AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
                    AdminDomainApplet.this.setActivity("Initializing GUI ...", true);
                    StringBuffer buff = new StringBuffer("Switch is in ");
                    // If both fabric modes are on, the McDATAFabric display name is used, giving
                    // "Switch is in <name> mode, hence can't display Admin Domain Module".
                    buff.append(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) 
                                    ?   EMMode.McDATAFabric.getDisplayName()
                                    :   EMMode.McDATAOpenFabric.getDisplayName());
                    buff.append(" mode, hence can't display Admin Domain Module");
                    JPanel emptyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 60));
                    JLabel errMsg = new JLabel(buff.toString());
                    errMsg.setFont(new Font(errMsg.getFont().getFontName(), Font.BOLD, 16));
                    errMsg.setForeground(Color.RED);
                    emptyPanel.add(errMsg);
                    getContentPane().add(emptyPanel);
                } else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense)) {
                    AdminDomainApplet.this.setActivity("Initializing GUI ...", true);
                    JPanel emptyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 60));
                    JLabel errMsg = new JLabel("<HTML> Access to this and other advanced Web Tools features requires <BR>" +
                               "installation of the Enhanced Group Management (EGM) license on <BR>" +
                               "this switch.<P>&nbsp</P> EGM also enables you to clone zones, manage Trunking and <BR>" +
                               "establish iSCSI settings and more. Contact your preferred <BR>" +
                               "storage vendor for more details. <P>&nbsp</P>After installing the license, please re-start WebTools to activate <BR> the affected features.</HTML>");
                    errMsg.setFont(new Font(errMsg.getFont().getFontName(), Font.BOLD, 16));
                    errMsg.setForeground(Color.RED);
                    emptyPanel.add(errMsg);
                    getContentPane().add(emptyPanel);
                }
                else {
                    // The main panel receives the progress window. If initializePanel fails, the
                    // error is logged and the panel stays in the content pane.
                    mainPanel = new ADMainPanel(AdminDomainApplet.this, dialog);
                    getContentPane().setLayout(new BorderLayout());
                    getContentPane().add(mainPanel, BorderLayout.CENTER);
                    try {
                        mainPanel.initializePanel();
                    } catch (Exception e) {
                        logger.error("Error Occurred:", e);
                    }
                    // Only this branch resizes the applet; the message branches keep its current
                    // size.
                    AdminDomainApplet.this.setSize(750, 650);
                }
                return dialog;
            }

            public void finished() {
                // get() returns construct's result, the progress window, which is stopped after
                // every branch, including the message-only ones.
                final BProgressWindow dialog = (BProgressWindow) this.get();
                dialog.stop();
                if (isApplication()) {
                    try {
                        Image applicationIcon = Toolkit.getDefaultToolkit()
                                .getImage(ResourceManager.class.getResource("images/ob_ad_16.gif"));
                        frame.setIconImage(applicationIcon);
                        
                        // Outside proxy mode the title comes from getTitle. In proxy mode it is
                        // built as "<switch Ethernet IP> - <module description>".
                        if (!WTApplet.isProxyModeEnabled()) {
                            String moduleTitle = getTitle(WTModule.AdminDomain.getDescription());
                            frame.setTitle(moduleTitle);
                            
                        } else {
                            frame.setTitle(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP() + " - " + WTModule.AdminDomain.getDescription());
                        }
                        frame.setSize(850, 715);
                        frame.validate();
                        // Preferences are restored after the size is set and before the frame
                        // becomes visible.
                        restorePreferences();
                        frame.setVisible(true);
                    } catch (Exception e) {
                        logger.error("Error Occurred:", e);
                    }
                }
            }
        };
        worker.start();
    }

    /**
     * Any exception while reading the flag counts as no pending changes, so no warning is shown.
     */
    public boolean shouldShowWarningDialog() {
        try {
            return ADConfig.getInstance().isTransactionPending();
        } catch(Exception e) {
            return false;
        }
    }

    public boolean hasPendingChanges() {
        return shouldShowWarningDialog();
    }

    public boolean confirmLogout() {
        Frame frame = getParentFrame(this);
        // result starts as NO_OPTION but is only compared after the dialog has set it.
        int result = JOptionPane.NO_OPTION;
        boolean agEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
        boolean isMcData = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)
                        || AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric);
        boolean isEGMNotLicensed = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense);
        // No prompt appears in the modes where initModule showed only a message, or when the
        // session has expired. Otherwise only a pending transaction triggers it, and any answer
        // but Yes, including closing the dialog, keeps the window open.
        if (!agEnabled && !isMcData && !isEGMNotLicensed && !isSessionExpired() && ADConfig.getInstance().isTransactionPending()) {
            result = JOptionPane.showConfirmDialog(frame,
                    "There are pending changes.\nThe changes will be lost if you do not apply/save these changes.\n\nAre you sure you want to close?", "Confirm close", JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION)
                return false;
        }
        return true;
    }

    public void destroy() {
        // Both steps share one try with an empty catch. If the abort throws, the listener stays
        // registered, but super.destroy still runs.
        try {
            ADConfig.getInstance().abortTransaction();
            SwitchNameChangeHandler.getInstance().removeSwitchNameChangeListeners(this);
        } catch (Exception e) {
        }
        super.destroy();
    }
    
    public void close() {
        // In applet mode the browser is sent to closewin.html, resolved against the document base;
        // a malformed URL is only logged.
        if (!isApplication()) {
            String documentName = "closewin.html";
            try {
                URL newurl = new URL(getDocumentBase(), documentName);
                getAppletContext().showDocument(newurl);
            } catch (java.net.MalformedURLException e) {
                logger.error("Error Occurred:", e);
            }
        } else {
            Frame frame = getParentFrame(this);
            frame.setVisible(false);
            frame.dispose();
            
            // A submodule only hides and disposes its frame; only a top-level module exits the JVM
            // here.
            if( !isSubModule() ) {
                System.exit(0);
            }
        }
    }

    /**
     * Starts the module standalone. args[0] must hold the switch IP address, or indexing it throws
     * before any window appears.
     */
    public static void main(String[] args) {
        WTApplet.setLookAndFeel();
        final javax.swing.JFrame frame = new javax.swing.JFrame("AD Admin");
        final AdminDomainApplet ad = new AdminDomainApplet();
        ad.setParameter("ipAddress", args[0]);
        ad.setParameter("isResourceEditable", "false");
        ad.setApplication(true);
        frame.getContentPane().add(ad);
        ad.init();
        ad.start();
        // Closing goes through windowClosing so that confirmLogout can veto it. On Yes, the applet
        // is destroyed before the frame is disposed, then close and System.exit end the process.
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                if (ad.confirmLogout()) {
                    frame.setVisible(false);
                    ad.destroy();
                    frame.dispose();
                    ad.close();
                    System.exit(0);
                }
            }
        });
    }

    // Updates the frame title with the new switch name.
    public void switchNameChanged(String name) {
        // If the code base host can't be read, the host stays empty and the title starts with " -
        // ", as in " - <name> - <module description>".
        String moduleTitle = "";
        try {
            moduleTitle = this.getCodeBase().getHost();
        } catch (Exception e) {
            logger.error("WTApplet: Exception in getTitle", e);
        }
        getParentFrame(this).setTitle(moduleTitle + " - " + name + " - " + WTModule.AdminDomain.getDescription());
    }
}
