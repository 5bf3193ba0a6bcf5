/*
 * Holds the switch user-administration document panel, which has two bottom tabs: one for user
 * accounts and password rules, and one for user-defined roles. The constructor builds the tabbed
 * center and the common button bar, and each tab is wrapped in a permission renderer that can
 * disable it. setPanelFromDoc restores the last sub-tab and pushes the doc, backup doc and context
 * into the two sub-panels. It may instead replace the whole content with a message and a
 * close-only bar. setDocFromPanel writes the selected tab, and on the User tab the 14 password
 * rule values, back into the doc. Tab changes go through verifyApplied and are saved to
 * preferences.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UserAdminPanel extends DocPanel implements ActionListener, ChangeListener, SwitchAdminConstantsIf {

    private static Logger logger = WTLoggerFactory.getLogger(UserAdminPanel.class);
    private final String DISPLAY_NAME = "User";
    private final String DOC_TIP = "Configure Switch User Account information";
    private final String msg = "Cannot manage switch user account information from non-primary FCS switch";
    private BasicUserAdminPanel buaPanel = null;
    private JButton restoreBtn;
    /**
     * Set true when the protocol is https or the user accepts plain http; the non-secure-fabric
     * branch of setPanelFromDoc sets it true after its check whatever the answer, so the http
     * warning is asked at most once.
     */
    private boolean confirmHttp = false;
    private JPanel southBottomPanel;
    /**
     * When the context's user role equals this name, setDocFromPanel disables the account buttons
     * of the user sub-panel.
     */
    private static String sarole = "switchadmin";
    /**
     * Permission renderer for the apply button, activated in getSouthPanel and deactivated in
     * finalize.
     */
    private UIContextRenderer r_applyButton;
    private UserDefinedRoleTablePanel udrPanel;

    /**
     * Index of the tab being worked on, kept by stateChanged and recorded by setDocFromPanel into
     * both docs; stateChanged briefly points it at the tab being left while verifyApplied runs.
     */
    private int selectedTab;
    private int oldIndex;

    private JTabbedPane tabPane;


    private UIContextRenderer user_panel;
    /**
     * Context names passed to applyRBAC; they identify the permission context of each tab.
     */
    private final String USER_PANEL_NAME="SA_User_Panel";
    private UIContextRenderer role_panel;
    private final String ROLE_PANEL_NAME = "SA_Role_Panel";
    /**
     * Tab titles used both for addTab and for the indexOfTab lookups elsewhere, so they must stay
     * identical.
     */
    private String USER_TAB_NAME = "User";
    private String ROLE_TAB_NAME = "Role";
    
    public UserAdminPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

    }

    public JPanel getSouthBottomPanel() {
        return southBottomPanel;
    }

    /**
     * Builds a right-aligned bar with the restore button, 17 pixels of top padding; its action
     * command "restoreAccount" is the one actionPerformed dispatches on.
     */
    private JPanel getSouthLeftPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(new EmptyBorder(new Insets(17, 0, 0, 0)));
        
        restoreBtn = new JButton("Restore Switch User Accounts");
        restoreBtn.addActionListener(this);
        restoreBtn.setActionCommand("restoreAccount");
        restoreBtn.setToolTipText("Restore all backed up switch user accounts");
        panel.add(restoreBtn);
        return panel;
    }

    @Override
    protected void finalize() throws Throwable {
        r_applyButton.afterDeactive();
        super.finalize();
    }

    /**
     * Adds the tabs in order User (index 0) then Role (index 1) and registers this panel for tab
     * changes. It then wraps each tab in a permission renderer and activates it. setSelection runs
     * only after both renderers are active, so it sees the enabled state they leave on the User
     * tab.
     */
    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        
        buaPanel = new BasicUserAdminPanel();

        udrPanel = new UserDefinedRoleTablePanel();

        tabPane.addTab(USER_TAB_NAME, buaPanel);
  tabPane.addTab(ROLE_TAB_NAME, udrPanel);
        
        tabPane.addChangeListener(this);
        
        //wrapper the panel
        user_panel = new DefaultUIContextRenderer(buaPanel, USER_PANEL_NAME);
        // The renderer returned by applyRBAC is the one kept and activated for the User tab.
        user_panel = applyRBAC(tabPane, buaPanel, USER_PANEL_NAME);
        user_panel.beforeActive();
        
        role_panel = applyRBAC(tabPane, udrPanel, ROLE_PANEL_NAME);
        role_panel.beforeActive();
        
        setSelection(tabPane);
        
        panel.add(tabPane);
        
        return panel;
    }
    
    /**
     * Falls back to the Role tab only when the User tab is disabled; the Role tab's own state is
     * not checked, so if both are disabled the selection is left as it is.
     */
    private void setSelection(JTabbedPane pane){
        int userIndex = pane.indexOfTab(USER_TAB_NAME);
        if(!pane.isEnabledAt(userIndex)){
            pane.setSelectedIndex(pane.indexOfTab(ROLE_TAB_NAME));
        }
    } 
    

    /**
     * Only the read-only and no-access views act. Read-only enables the panel's tab and attaches
     * the read-only tip, and no-access disables the tab and attaches the no-access tip; the other
     * callbacks do nothing. The parameters are final so the anonymous class can read tabPane.
     */
    private UIContextRenderer applyRBAC(final JTabbedPane tabPane, 
            final JPanel panel, String contextName){
        
        AbstractUIContextRenderer r =new AbstractUIContextRenderer(panel, contextName){

            @Override
            public void addStateChangeListener() {
                
            }

            @Override
            public void removeStateChangeListener() {
                
            }

            @Override
            public void renderInvisibleView() {
                
            }

            @Override
            public void renderReadOnlyView() {
                int tabIndex = tabPane.indexOfComponent(this.getComponent());
                // indexOfComponent gives -1 when the panel is not a tab of this pane; the enable
                // step is then skipped, but the tooltip is still attached.
                if(tabIndex != -1){
                    tabPane.setEnabledAt(tabIndex, true);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), DefaultUIContextRenderer.ReadOnly_Tip);

            }

            @Override
            public void renderNoAccessView() {
                int tabIndex = tabPane.indexOfComponent(this.getComponent());
                if(tabIndex != -1){
                    tabPane.setEnabledAt(tabIndex, false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), DefaultUIContextRenderer.NoAccess_Tip);
                
            }

            @Override
            public void renderFullAccessView() {
                // full access leaves the tab unchanged
            }

            @Override
            public void renderFilterNeededView() {
                
            }
            
        };
        
        return r;
    }

    /**
     * Bits 1, 2 and 4 choose which DocPanel common buttons appendCommonButtons adds;
     * getSouthPanelClose keeps only bit 2 for the message-only views.
     */
    public JPanel getSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(getCommonButtonBorder());
        BitSet buttonSet = getEmptyCommonButtons();
        buttonSet.set(1);
        buttonSet.set(2);
        buttonSet.set(4);
        appendCommonButtons(panel, buttonSet);
        
        r_applyButton = new DefaultUIContextRenderer(this.getApplyButton(), "SA_User_Apply_Btn");
        r_applyButton.beforeActive();
        return panel;
    }

    /**
     * Bar used when setPanelFromDoc swaps the content for a message, so only the bit-2 button
     * remains.
     */
    public JPanel getSouthPanelClose() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(getCommonButtonBorder());
        BitSet buttonSet = getEmptyCommonButtons();
        buttonSet.set(2);
        appendCommonButtons(panel, buttonSet);
        return panel;
    }

    @Override
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    @Override
    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Hands the context and parent frame to both sub-panels before the doc null check, so that
     * step runs even when there is no doc. The selected tab index and title are written
     * identically into the doc and the backup doc. Password rules are copied only while the User
     * tab is the selected one. Every exception is shown through showException and none is
     * rethrown.
     */
    protected void setDocFromPanel() throws DataFormatException {
        Object oldValue = null;
        StringBuffer oldBuf = new StringBuffer();
        try {
            UserAdminDoc doc = (UserAdminDoc) getDoc();
            UserAdminDoc bdoc = (UserAdminDoc) getBackupDoc();
            if (getContext() != null) {
                buaPanel.setParentContext((SwitchAdminContextIf) getContext());
                buaPanel.setParentFrame(((SwitchAdminContextIf) getContext()).getAppletParentFrame());
                udrPanel.setContext((SwitchAdminContextIf) getContext());
                if (sarole.equals(((SwitchAdminContextIf) getContext()).getUserRole())) {
                   buaPanel.disableButtons();
                }
            }
            if (doc == null) {
                showException("UserAdminPanel: Doc is NULL");
                return;
            }

            doc.setSelectedTab(selectedTab);
            // getTitleAt throws if selectedTab is out of range; that exception ends up in the
            // catch below.
            String tabTitle =tabPane.getTitleAt(selectedTab);
            doc.setSelectedTabName(tabTitle);
            
            bdoc.setSelectedTab(selectedTab);
            bdoc.setSelectedTabName(tabTitle);
            
            int tabIndex = tabPane.indexOfTab(USER_TAB_NAME);
            if(tabIndex == selectedTab){
                // The array order is fixed and matches the one built in setPanelFromDoc: 0 minAge,
                // 1 maxAge, 2 history, 3 minLen, 4–7 required upper, lower, digit, punctuation, 8
                // maxRepeat, 9 maxSequence, 10–11 lockout threshold and duration, 12
                // warningPeriod, 13 lockoutAdmin. A null result leaves the doc unchanged.
                int[] passwordBuf = buaPanel.getPasswordRuleValue();
                if (passwordBuf != null) {
                    doc.setMinAge(passwordBuf[0]);
                    doc.setMaxAge(passwordBuf[1]);
                    doc.setHistory(passwordBuf[2]);
                    doc.setMinLen(passwordBuf[3]);
                    doc.setReqUppercase(passwordBuf[4]);
                    doc.setReqLowercase(passwordBuf[5]);
                    doc.setReqDigit(passwordBuf[6]);
                    doc.setReqPunctuation(passwordBuf[7]);
                    doc.setMaxRepeat(passwordBuf[8]);
                    doc.setMaxSequence(passwordBuf[9]);
                    doc.setLockoutThreshold(passwordBuf[10]);
                    doc.setLockoutDuration(passwordBuf[11]);
                    doc.setWarningPeriod(passwordBuf[12]);
                    doc.setLockoutAdmin(passwordBuf[13]);
                }
            }

            
        } catch (Exception ex1) {
            showException(ex1.getMessage());
        }
    }
    
    /**
     * Reads the index under the same key that stateChanged saves to, so each load reselects the
     * sub-tab last chosen; setSelectedIndex fires stateChanged if the index actually changes.
     */
    public void restoreSubTabIndex(){
          WTPreferences p = WTPreferences.getInstance();
          int previousSubSelection = 0;
          String enableTab = getEnabledFirstSubTab(tabPane);
          previousSubSelection = p.getTabPreferenceIndex(tabPane, 
                  "switch.admin.user.sub.tab.index", enableTab);
          tabPane.setSelectedIndex(previousSubSelection);
          
    }   

    /**
     * Restores the sub-tab before anything else and then needs both the doc and the backup doc.
     * Roles go to the role tab first. Then, on a secured fabric seen from a non-primary FCS
     * switch, the whole content is replaced by a notice and a close-only bar. Otherwise, on a
     * switch that supports https reached over http, the user is asked whether to go on. The
     * account and password data are still loaded into the user sub-panel after either replacement.
     */
    public void setPanelFromDoc() {
        //restore the sub select index from preferences
        restoreSubTabIndex(); 
        
        StringBuffer dialogBuf = new StringBuffer();

        try {
            UserAdminDoc doc = (UserAdminDoc) getDoc();
            UserAdminDoc bdoc = (UserAdminDoc) getBackupDoc();
            if ((doc == null) || (bdoc == null)){
                showException("UserAdminPanel: Doc is NULL");
                return;
            }
            
            SwitchAdminContextIf appCtx = (SwitchAdminContextIf) getContext();
            
            //set role data
            udrPanel.setRoles(doc.getRoles());
            udrPanel.setContext(appCtx);
            String protocol = appCtx.getCurrentProtocol();
            // An https session counts as already confirmed, which skips the http question below.
            if (protocol.equalsIgnoreCase("https")) {
                confirmHttp = true;
            }

            logger.debug("context.isSecuredFabric()={0}", appCtx.isSecuredFabric());
            logger.debug("context.isHttpsSupported()={0}", appCtx.isHttpsSupported());
            logger.debug("context.isPrimaryFCS()={0}", appCtx.isPrimaryFCS());

            //Add secure mode flag to the doc before checking possible exceptions
            doc.setFabricSecured(appCtx.isSecuredFabric());

            boolean bSecSwitch = appCtx.isSecuredFabric();
            // Both conditions are needed: a secured fabric reached from the primary FCS switch, or
            // any non-secured fabric, keeps the editable tabs.
            if (bSecSwitch && !appCtx.isPrimaryFCS()) {
                removeAll();
                JLabel l1 = new JLabel("Changes are NOT allowed on a non-primary FCS switch while in secure mode", JLabel.CENTER);
                add(l1, BorderLayout.CENTER);

                add(getSouthPanelClose(), BorderLayout.SOUTH);
            } else {
                if (appCtx.isHttpsSupported() && !confirmHttp) {
                    dialogBuf.append("This switch supports secure https communication. You can reopen\n");
                    dialogBuf.append("the application with secure https protocol to manage user account \n");
                    dialogBuf.append("information. Do you want to proceed with nonsecure http protocol?\n");
                    if (showDialog("Switch Admin : User Admin", dialogBuf.toString(),  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        confirmHttp = true;
                    } else {
                        // Answering No removes the tabs and button bar and leaves only the
                        // reopen-with-https message and the close bar.
                        removeAll();
                        add(new JLabel("Please close the Switch Administration application and open it using secure https communication.", JLabel.CENTER), BorderLayout.CENTER);
                        add(getSouthPanelClose(), BorderLayout.SOUTH);
                    }
                }

                confirmHttp = true;
            }


            // Clears the account selection before the new list is loaded, so no index from the
            // previous list is carried over.
            buaPanel.setSelectedAccountIndex( -1);
            buaPanel.setAccountList(doc.getAccountList());
            buaPanel.setBackupAccountList(bdoc.getAccountList());
            buaPanel.setParentContext((SwitchAdminContextIf) getContext());
            buaPanel.setParentFrame(((SwitchAdminContextIf) getContext()).getAppletParentFrame());

            // Built in the same 0–13 order that setDocFromPanel reads back from
            // getPasswordRuleValue.
            int[] passWordBuf = {doc.getMinAge(), doc.getMaxAge(), doc.getHistory(),
                doc.getMinLen(), doc.getReqUppercase(), doc.getReqLowercase(),
                doc.getReqDigit(), doc.getReqPunctuation(), doc.getMaxRepeat(),
                doc.getMaxSequence(), doc.getLockoutThreshold(),
                doc.getLockoutDuration(), doc.getWarningPeriod(), doc.getLockoutAdmin()};
            buaPanel.setPasswordRuleValue(passWordBuf);
            // The defined AD list is taken from the backup doc, not the working doc.
            buaPanel.setDefinedADList(bdoc.getDefinedADList());
            buaPanel.setDocPanel(this);
            // Runs last, after the accounts, rules and doc panel are all set.
            buaPanel.updateButtonState();
        } catch (Exception e) {
            logger.error("UserAdminPanel: Exception in setPanelFromDoc: ", e);
            showException(e.getMessage());
        }
    }

    public void changeSouthPanel() {
    }
    
    /**
     * Example of moving from User (0) to Role (1): oldIndex=0, selectedTab=1, and the apply button
     * is hidden because the title is Role. selectedTab is then set back to 0 so verifyApplied
     * checks the tab being left. If it passes, selectedTab returns to 1 and is saved to
     * preferences. When verifyApplied throws, selectedTab still holds 0, so the nested
     * stateChanged fired by setSelectedIndex(oldIndex) sees no change and skips verification. Any
     * other exception is swallowed.
     */
    public void stateChanged(ChangeEvent ce) {
        int nextTab = 0;
        try {

            final int last_selectedTab;
            
            oldIndex = selectedTab;
            selectedTab = tabPane.getSelectedIndex(); 
            last_selectedTab = selectedTab; 
            // The Role tab has no apply button, so it is hidden whenever the selected tab's title
            // is Role.
            getApplyButton().setVisible(!tabPane.getTitleAt(selectedTab).equalsIgnoreCase(ROLE_TAB_NAME));
            if (oldIndex != selectedTab ) {
                try {
                    nextTab = oldIndex;
                    // Returning here also skips setActionPanel at the end.
                    if(nextTab <0 || nextTab > tabPane.getTabCount())
                        return;
             
                    selectedTab = nextTab;
                    
                    verifyApplied();

                    selectedTab = last_selectedTab;

                    oldIndex = selectedTab;
                    
                    WTPreferences p = WTPreferences.getInstance();
                    p.saveTabPreferences(tabPane, "switch.admin.user.sub.tab.index", selectedTab);
                    
                } catch (ChangesNotAppliedException e) {
                    // Yes applies and stays on the new tab only if apply returns 0, otherwise it
                    // goes back. No discards the changes through reset and stays. Any other answer
                    // goes back to the old tab.
                    final int select =  showDialog("Changes not applied", null);
                    if (select == JOptionPane.YES_OPTION) {
                        if (apply(null, null,  false) != 0) {
                              selectedTab = oldIndex;
                              tabPane.setSelectedIndex(selectedTab);
                        } else {
                            selectedTab = last_selectedTab;
                        }
                    } else if (select == JOptionPane.NO_OPTION) {
                        selectedTab = last_selectedTab;
                        reset();
                    } else {
                        selectedTab = oldIndex;
                        tabPane.setSelectedIndex(selectedTab);
                    }   
                    
                } catch (DataFormatException ex) {
                    final int select = showDialog("Changes Not Applied",
                            ex.getMessage() + "\n" +
                                    "The changes can not be saved." + "\n" +
                                    "Do you want to go back?",
                            JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION);
                    // Here every answer except No returns to the old tab, including closing the
                    // dialog. No discards the edits and keeps the new tab.
                    if (select != JOptionPane.NO_OPTION) {
                          tabPane.setSelectedIndex(oldIndex);
                    } else {
                          selectedTab = last_selectedTab;
                          reset();
                        }                     
                }
            }
            setActionPanel(true);
        } catch (Exception e) {  }   
    }

    /**
     * When the panel's account list lacks an account present in the backup doc, the removal
     * warning text and the show flag are set before DocPanel.apply runs. A result of 0 means
     * success and redisplays the content. Focus is taken back in every case.
     */
    public int apply() {
        int result = -8;
        UserAdminDoc doc = (UserAdminDoc) getDoc();
        UserAdminDoc bdoc = (UserAdminDoc) getBackupDoc();
        StringBuffer dialogBuf = new StringBuffer();
        if (doc.hasRemovedAccount(bdoc.getAccountList(), buaPanel.getAccountList())){
            dialogBuf.append("WARNING: You have chosen to remove one or more user accounts from ");
            dialogBuf.append("\nthe switch's user list. These user accounts will no longer ");
            dialogBuf.append("\nbe allowed to access the switch.");
            dialogBuf.append("\nAre you sure you want to remove these user accounts?");
            setDialogMessage(null, dialogBuf.toString());
            setShowDialog(true);
        }
        
        result = super.apply();
        if (result ==  0) {
            showContent();
        }
        grabFocus();
        return result;
    }
        
    public void showLogMsg(String addMsg) {
        if (addMsg != null && addMsg.length() > 0) {
            StringBuffer msgBuf = new StringBuffer();
            msgBuf.append("--------------------------------------------------------------\n");
            msgBuf.append("Changes to ").append("LAG").append(' ');
            msgBuf.append('\n').append('\n');   
            msgBuf.append(addMsg).append(' ');
            msgBuf.append("--------------------------------------------------------------\n");
        }
    }

    /**
     * The restore flag is raised only around super.apply, which skips this class's removed-account
     * warning, and is lowered again before refresh so later applies do not restore. Any exception
     * is shown to the user.
     */
    public void actionPerformed(ActionEvent ae) {
        try {
            StringBuffer dialogBuf = new StringBuffer();
            String cmdStr = ae.getActionCommand();
            if (cmdStr.equals("restoreAccount")) {
                dialogBuf.append("The current accounts information will be overwritten by the accounts\n");
                dialogBuf.append("from backup database. All account information will loss.\n");
                dialogBuf.append("Do you want to proceed?");
                if (showDialog("Switch Admin : Restore Account", dialogBuf.toString(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    logger.debug("restore...");
                    UserAdminDoc doc = (UserAdminDoc) getDoc();
                    doc.setRestoreAccount(UserAdminDoc.ENABLE);
                    super.apply();
                    doc.setRestoreAccount(UserAdminDoc.DISABLE);

                    super.refresh();
                }                
            }
        } catch (Exception e) {
            showException(e);
        }
    }


    /**
     * Climbs the container chain recursively and returns the first ancestor that is a Frame.
     */
    public Frame getParentFrame(Component c) {
        Container parent = c.getParent();
        if (parent instanceof Frame) {
            return (Frame) parent;
        } else {
            return getParentFrame(parent);
        }

    }

    /**
     * Standalone harness that shows the panel as one tab of a 500×500 frame; closing the window
     * ends the JVM.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame("User Admin Test");
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }

        });
        JTabbedPane testPanel = new JTabbedPane();
        testPanel.addTab("User Admin", new UserAdminPanel());
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(testPanel, BorderLayout.CENTER);
        f.setSize(500, 500);
        f.setVisible(true);
    }
}
