/*
 * Hosts the security policy panels in a split pane, with one bold, link-styled button per panel in
 * a collapsible "Security Policies" list on the left and a CardLayout on the right holding one
 * card per panel plus a blank card. addPolicyPanel registers each panel, its button and a
 * permission renderer under the panel's display name, which is also the card name and the button's
 * text and action command. A button click goes through verify, which checks whether the visible
 * panel's changes were applied and may ask the user, then shows the chosen card and refreshes it
 * when it changed. currentVisiblePnlName is the shared state: it drives apply, verifyApplied and
 * refresh, and is saved to preferences so setPanelFromDoc can reopen that tab on the first
 * refresh.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class PolicyPanel extends DocPanel implements ActionListener, SwitchAdminConstantsIf {

    private static Logger logger = WTLoggerFactory.getLogger(PolicyPanel.class);

    private final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    private final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    private static final Color BUTTON_FOREGROUND = new Color(22, 56, 124);

    /**
     * Card name of an empty panel added first in initComponents, so CardLayout shows it until a
     * policy panel is chosen.
     */
    private static final String BLANK_PAGE = "Blank_Panel";

    private JSplitPane splitPane;

    private JPanel buttonPanel;

    private JPanel rightComponent;

    /**
     * Display name of the card on screen; null until a panel is first shown and reset to null when
     * the visible panel is removed.
     */
    private String currentVisiblePnlName;

    private CardLayout layout;

    /**
     * Keyed by display name; the same key is used as card name, button text and rendererMap key.
     */
    private HashMap<String, DocPanel> panelMap;

    private HashMap<String, UIContextRenderer> rendererMap;

    /**
     * Kept in insertion order, which setPanelFromDoc uses to pick the first enabled button.
     */
    private ArrayList<BButton> btnList;

    /**
     * Makes the first refresh choose a panel through setPanelFromDoc and later ones only refresh
     * the visible panel.
     */
    private boolean isFirstTimeLaunched = true;

    public PolicyPanel() {
        panelMap = new HashMap<String, DocPanel>();
        rendererMap = new HashMap<String, UIContextRenderer>();
        btnList = new ArrayList<BButton>();
        initComponents();
    }

    /**
     * adds the passed security policy panel to the sub pane.
     * 
     * 
     * @param pnl The DocPanel class that shall be added to the Security pane.
     */
    public void addPolicyPanel(DocPanel pnl) {
        // A null panel or one whose display name is already registered is ignored, so the first
        // panel with a given name wins.
        if (pnl != null && panelMap.get(pnl.getDisplayName()) == null) {
            panelMap.put(pnl.getDisplayName(), pnl);
            layout.addLayoutComponent(pnl, pnl.getDisplayName());
            rightComponent.add(pnl, pnl.getDisplayName());
            
            // The button text and action command both equal the display name; actionPerformed
            // passes the command to verify, and getButton finds buttons by this text, ignoring
            // case.
            BButton btn = new BButton(pnl.getDisplayName());
            btnList.add(btn);
            addRow(btn, buttonPanel);
            btn.addActionListener(this);
            btn.setActionCommand(pnl.getDisplayName());
            btn.setToolTipText(pnl.getTip());
            prepareButton(btn);
            
            // The entity ID is looked up with pnl.getType() as an array index, so the type must be
            // within the bounds of DocEntityIDs or an ArrayIndexOutOfBoundsException is thrown.
            UIContextRenderer renderer = new AbstractUIContextRenderer(btn, SwitchAdminDocFactory.DocEntityIDs[pnl.getType()]) {

                public void addStateChangeListener() {
                }

                public void removeStateChangeListener() {
                }

                public void renderReadOnlyView() {
                    renderView(PermissionType.ReadOnly);
                }

                public void renderNoAccessView() {
                    renderView(PermissionType.NoAccess);
                }

                public void renderFullAccessView() {
                    renderView(PermissionType.FullAccess);
                }

                public void renderFilterNeededView() {
                }

                // NoAccess disables and deselects the button and adds a tooltip note; ReadOnly
                // only adds a note and leaves the button clickable; FullAccess changes nothing.
                // setPanelFromDoc never opens a panel whose button is disabled.
                private void renderView(PermissionType type) {
                    if (type == PermissionType.NoAccess) {
                        ((BButton) (this.getComponent())).setEnabled(false);
                        ((BButton) (this.getComponent())).setSelected(false);
                        DefaultUIContextRenderer.attachPermissionInToolTip((BButton) (this.getComponent()), DefaultUIContextRenderer.NoAccess_Tip);
                    }

                    if (type == PermissionType.ReadOnly) {
                        DefaultUIContextRenderer.attachPermissionInToolTip((BButton) (this.getComponent()), DefaultUIContextRenderer.ReadOnly_Tip);
                    }

                }

            };
            // Stored so finalize can call afterDeactive on every renderer.
            rendererMap.put(pnl.getDisplayName(), renderer);

            // The renderer is activated and rendered right away, so the button's permission state
            // is already set before setPanelFromDoc looks at which buttons are enabled.
            renderer.beforeActive();
            renderer.render();
            
            layout.invalidateLayout(rightComponent);
            rightComponent.invalidate();
        }
    }

    /**
     * removes the specified security policy panel from the sub pane.
     * 
     * 
     * @param index The type of the panel that shall be removed from the Security pane.
     */
    public void removePolicyPanel(int index) {
        // Removes every registered panel of the given type, not just the first; removing through
        // the iterator avoids a ConcurrentModificationException from changing panelMap during the
        // loop.
        DocPanel pnl = null;
        Iterator keyItr = panelMap.values().iterator();
        while (keyItr.hasNext()) {
            pnl = (DocPanel) keyItr.next();
            if (index == pnl.getType()) {
                rightComponent.remove(pnl);
                layout.removeLayoutComponent(pnl);
                keyItr.remove();
                if (pnl.getDisplayName().equals(currentVisiblePnlName)) {
                    currentVisiblePnlName = null;
                }
                
                // The button is found by display name, ignoring case, and taken out of both the
                // list and the left panel.
                BButton button = getButton(pnl.getDisplayName());
                btnList.remove(button);
                buttonPanel.remove(button);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {

        // verify may return the previous name, for example when the user keeps the old tab or its
        // apply fails: visible "ACL", click on "IP Filter", dialog choice 2 gives back "ACL", so
        // that card is shown again and not refreshed.
        String previousPnlName = currentVisiblePnlName;
        currentVisiblePnlName = this.verify(evt.getActionCommand());
        // Saves whichever name verify chose, not necessarily the clicked one.
        saveTabPreferences();

        setCursor(WAIT_CURSOR);
        layout.show(rightComponent, currentVisiblePnlName);
        // The target is refreshed only when the visible card actually changes, so clicking the
        // current tab again does not reload it.
        if (!currentVisiblePnlName.equals(previousPnlName)) {
            refreshPanel(panelMap.get(currentVisiblePnlName));
        }
        rightComponent.invalidate();
        setCursor(DEFAULT_CURSOR);

    }

    /**
     * Does nothing after the first call when no panel is visible.
     */
    public void refresh () {
        if(isFirstTimeLaunched) {
            setPanelFromDoc();
            isFirstTimeLaunched = false;
        }else {
            if (currentVisiblePnlName != null) {
                refreshPanel(panelMap.get(currentVisiblePnlName));
            }
        }
    }
    
    protected void setDocFromPanel() throws DataFormatException {

    }

    /**
     * Shows the panel stored in the preferences, or else the first enabled one.
     */
    public void setPanelFromDoc() {
        // First pass reopens the saved tab, but only if a button with that text (ignoring case)
        // exists and is enabled.
        String name = getButtonPreferenceName();
        
        for (int i=0; i < btnList.size(); i++) {
            if(name != null && btnList.get(i).getText().equalsIgnoreCase(name) && btnList.get(i).isEnabled()) {                
                layout.show(rightComponent, name);
                currentVisiblePnlName = name;
                refreshPanel(panelMap.get(currentVisiblePnlName));
                return;                
            }
        }
        
        // Otherwise the first enabled button in insertion order is shown; if none is enabled,
        // nothing is shown and currentVisiblePnlName keeps its value.
        for (int i=0; i < btnList.size(); i++) {
            if(btnList.get(i).isEnabled()) {
                name = btnList.get(i).getText();
                layout.show(rightComponent, name);
                currentVisiblePnlName = name;
                refreshPanel(panelMap.get(currentVisiblePnlName));
                return;
            }
        }
        
        
    }

    public String getTip() {
        return "Security Policies Panel";
    }

    public String getDisplayName() {
        return "Security Policies";
    }

    /**
     * @param index the type of the wanted panel
     * @return the first panel of that type, or null if none was added
     */
    public DocPanel getPanel(int index) {
        // panelMap is a HashMap, so with several panels of the same type the one returned depends
        // on hash iteration order, not on the order they were added.
        DocPanel targetPnl = null;
        DocPanel pnl = null;
        Iterator itr = panelMap.values().iterator();
        while (itr.hasNext()) {
            pnl = (DocPanel) itr.next();
            if (index == pnl.getType()) {
                targetPnl = pnl;
                break;
            }
        }
        return targetPnl;
    }

    /**
     * simulates the button click event to show the passed security panel.
     * 
     * This method can be used to show the default security panel. It needs to be invoked after
     * the security sub panes have been added to the switch panel.
     * 
     * 
     * @param name The name of the panel that shall be displayed by default.
     */
    public void showPanel(String name) {
        // doClick fires actionPerformed synchronously, so this runs the same verify, save and
        // refresh path as a user click; the name matches button text ignoring case.
        if (name != null && name.length() > 0) {
            getButton(name).doClick();
        }
    }

    /**
     * verifies if the changes of the visible panel were applied or not.
     */
    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
        // Delegates to the visible panel; its ChangesNotAppliedException or DataFormatException
        // propagates to the caller. With no panel visible it returns normally.
        if (currentVisiblePnlName != null) {
            DocPanel pnl = panelMap.get(currentVisiblePnlName);
            pnl.verifyApplied();
        }
    }

    /**
     * Only a visible DistributionAdminPanel or AuthPolicyPanel is applied; for any other panel, or
     * when an exception is caught, the returned status stays 0.
     */
    protected int apply() {
        // try-catch block to avoid runtime exceptions
        // potential to generate UI exception
        int status = 0;
        try {

            getContext().setWaitCursor();
            setActionPanel(false);
            if (getApplyButton() != null)
                getApplyButton().grabFocus();
            DocPanel pnl = panelMap.get(currentVisiblePnlName);

            if (pnl instanceof DistributionAdminPanel) {
                status = ((DistributionAdminPanel) pnl).apply();
            }
            else if (pnl instanceof AuthPolicyPanel) {
                status = ((AuthPolicyPanel) pnl).apply();
            }

        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[] {});
            BCloseOptionPane.showCloseOptionDialog(this, e.getMessage(), "Error", JOptionPane.OK_OPTION);

        } finally {
            // Runs on success and failure, so the normal cursor and the action panel are always
            // restored.
            getContext().setNormalCursor();
            setActionPanel(true);

        }
        return status;

    }

    /**
     * verifies whether the passed panel validation. Once the current pane is selected, this
     * method verifies whether the information on the pane was successfuly applied or not. if the
     * previous pane was not applied.
     * 
     * 
     * @param tabName The name of the current tab
     * 
     * @return The name of the panel that shall be displayed once this method returns.
     */
    private String verify(String tabName) {
        // Returns the card to show: the clicked tab when nothing is visible, when the visible
        // panel reports its changes applied, or when verifyApplied throws DataFormatException
        // (logged and shown first); otherwise the user's dialog choice decides.
        String name = tabName;

        // If no panel has been shown yet, currentVisiblePnlName is null and the lookup below
        // returns tabName.
        if (tabName.equalsIgnoreCase(currentVisiblePnlName)) {
            return currentVisiblePnlName;
        }
        
        DocPanel pnl = panelMap.get(currentVisiblePnlName);
        DocPanel curPnl = panelMap.get(tabName);
        try {
            if (pnl == null) {
                return tabName;
            }

            pnl.verifyApplied();

        } catch (ChangesNotAppliedException exp) {
            int choice = showDialog(pnl.getDisplayName() + ": Changes Not Applied", null);

            // Choice 0 applies the visible panel: a status of 0 moves on and refreshes the target,
            // anything else stays on the old panel. For panel types other than these two, choice 0
            // moves on without applying or refreshing.
            if (choice == 0) {
                if (pnl instanceof DistributionAdminPanel) {
                    if (((DistributionAdminPanel) pnl).apply() == 0) {
                        refreshPanel(curPnl);
                        this.getContext().setQuickHelp(curPnl.getTip());
                    } else {
                        name = currentVisiblePnlName;
                        this.getContext().setQuickHelp(pnl.getTip());
                    }
                } else if (pnl instanceof AuthPolicyPanel) {
                    if (((AuthPolicyPanel) pnl).apply() == 0) {
                        refreshPanel(curPnl);
                        this.getContext().setQuickHelp(curPnl.getTip());
                    } else {
                        name = currentVisiblePnlName;
                        this.getContext().setQuickHelp(pnl.getTip());
                    }
                }

            } else if (choice == 1) {
                refreshPanel(curPnl);
                this.getContext().setQuickHelp(curPnl.getTip());
            } else {
                name = currentVisiblePnlName;
                this.getContext().setQuickHelp(pnl.getTip());
            }
        } catch (DataFormatException exp) {
            logger.error("Error Occurred:", exp, new Object[] {});
            BCloseOptionPane.showCloseOptionDialog(this, exp.getMessage(), "Error", JOptionPane.OK_OPTION);

        }
        return name;

    }

    /**
     * overridden to deactivate the registered context renderers.
     */
    protected void finalize() throws Throwable {
        // Lets every renderer registered in addPolicyPanel deactivate before the object is
        // reclaimed.
        if (rendererMap != null) {
            Iterator itr = rendererMap.keySet().iterator();
            while (itr.hasNext()) {
                rendererMap.get(itr.next().toString()).afterDeactive();
            }
        }
        super.finalize();
    }

    /**
     * Must run before any addPolicyPanel call, because getWestPanel creates buttonPanel and this
     * method creates layout and rightComponent.
     */
    private void initComponents() {
        setLayout(new BorderLayout());
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        splitPane.setDividerSize(8);
        splitPane.setOneTouchExpandable(true);
        // A proportional location: about 30% of the width goes to the button list.
        splitPane.setDividerLocation(0.3);
        this.add(splitPane, BorderLayout.CENTER);

        layout = new CardLayout();
        rightComponent = new JPanel(layout);
        rightComponent.setBorder(BorderFactory.createEtchedBorder());
        rightComponent.setMinimumSize(new Dimension(100, 100));

        JPanel pnl = new JPanel();
        // Added first, so CardLayout shows the blank card until layout.show picks a policy panel.
        layout.addLayoutComponent(pnl, BLANK_PAGE);
        rightComponent.add(pnl, BLANK_PAGE);

        JScrollPane scrollPane = getWestPanel();
        scrollPane.setMinimumSize(new Dimension(130, 100));
        splitPane.setLeftComponent(scrollPane);
        splitPane.setRightComponent(rightComponent);

    }

    private JScrollPane getWestPanel() {
        CollapsiblePanelContainer collapsibleContainer = new CollapsiblePanelContainer(5);

        buttonPanel = new BPanel();
        buttonPanel.setBackground(new Color(255, 255, 255));
        CollapsiblePanel collapPanel = new CollapsiblePanel(buttonPanel, "Security Policies");
        collapsibleContainer.add(collapPanel);

        collapsibleContainer.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        return new JScrollPane(collapsibleContainer);
    }

    private void prepareButton(AbstractButton button) {
        if (button != null) {
            button.setRolloverEnabled(true);
            if (button instanceof BButton) {
                BButton bButton = (BButton) button;
                bButton.makeLinkable(true);
                bButton.setForeground(BUTTON_FOREGROUND);
                bButton.setFont(button.getFont().deriveFont(Font.BOLD));
                bButton.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
    }

    private void addRow(JComponent comp, JPanel panel) {
        // The shared static constraints are cloned so setting insets here does not change them for
        // every other user of BPanel.
        GridBagConstraints gbc = (GridBagConstraints) BPanel.H_FILLER_CONSTRAINTS.clone();
        gbc.insets = new Insets(2, 5, 2, 5);
        panel.add(comp, gbc);
        panel.invalidate();
    }

    /**
     * Matches button text ignoring case and returns null when no button matches.
     */
    private BButton getButton(String name) {
        BButton button = null;
        for(int i=0; i < btnList.size(); i++) {
            if (name.equalsIgnoreCase(btnList.get(i).getText())) {
                button = btnList.get(i);
                break;
            }
        }
        
        return button;
    }
    
    /**
     * pnl must not be null. The saved sub-tab is restored first, then the type-specific reload
     * runs; EthernetIPSecAdminPanel reloads through setPanelFromDoc, and panel types not listed
     * only get their sub-tab restored.
     */
    private void refreshPanel(DocPanel pnl) {
        pnl.restoreSubTabIndex();
        if (pnl instanceof DistributionAdminPanel) {
            ((DistributionAdminPanel) pnl).refresh();
        } else if (pnl instanceof ACLAdminPanel) {
            ((ACLAdminPanel) pnl).refresh();
        } else if (pnl instanceof IPFilterAdminPanel) {
            ((IPFilterAdminPanel) pnl).refresh();
        } else if (pnl instanceof IPSecPolicyAdminPanel) {
            ((IPSecPolicyAdminPanel) pnl).refresh();
        } else if (pnl instanceof AuthPolicyPanel) {
            ((AuthPolicyPanel) pnl).refresh();
        } else if (pnl instanceof EthernetIPSecAdminPanel) {
            ((EthernetIPSecAdminPanel) pnl).setPanelFromDoc();
        } else if (pnl instanceof ADSAdminPanel) {
            ((ADSAdminPanel) pnl).refresh();
        }
        
        
    }
    
    public void saveTabPreferences() {
        // Read back by getButtonPreferenceName under the same key; written on every button click.
        WTPreferences.getInstance().getPreferences().put("switch.admin.security.tab.name", currentVisiblePnlName);
    }
    
    private String getButtonPreferenceName() {
        return WTPreferences.getInstance().getPreferences().get("switch.admin.security.tab.name", null);
    }
    
}
