/*
 * Builds the "FCIP Tunnels" view for a GigE port: an action bar with New, Edit Configuration, Go
 * to FCIP Port, Delete and, when advanced FCIP is enabled, Verify, placed above the tunnel table
 * panel. setModel stores the port, and each getComponent call rebuilds the whole GUI for it. The
 * table panel calls back setEditButtonEnabled after tunnel changes. The action buttons are then
 * wired to the table selection, a right-click menu and role-based access checks, and the tab is
 * registered with the shared refresh controller.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.FCIPTunnelsActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class FCIPTunnelsVA extends JPanel implements ViewAdapter, ModeAdapter {

    GigEPort m_portObj;
    FCTabRefreshController gigEGuiRefresher;

    /**
     * Renderers that tie each action button to an access permission; applyRBAC fills them in.
     */
    private UIContextRenderer r_newBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_editFCIPPortBtn;
    private UIContextRenderer r_DeleteBtn;
    private UIContextRenderer r_verifyBtn;
    private UIContextRenderer r_showPolicyBtn;

    private TitledPanel titledPanel;
    private JPanel contentPanel;
    MenuItemPanel menuItemPanel;
    /**
     * Cleared at every rebuild, so addTableMenuListener installs a context menu listener on each
     * newly built table.
     */
    private BTableListener listener = null;


    public FCIPTunnelsVA() {
        setLayout(new BorderLayout());
        gigEGuiRefresher = FCTabRefreshController.getInstance();
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    /**
     * Clears both panels first, so repeated calls from getComponent replace the earlier GUI
     * instead of stacking it.
     */
    private void createGUI(GigEPort gigeport) {
        contentPanel.removeAll();
        removeAll();

        m_portObj = gigeport;

        ArrayList arrayInfo = new ArrayList();

        // Each entry holds five strings. The third is the letter underlined in the label, and the
        // fourth is the action command passed to FCIPTunnelsActionListener.
        arrayInfo.add(new String[]{"<html>&nbsp;<u>N</u>ew&nbsp;</html>", "New FCIP Tunnel", "N", "new", "true"});
        arrayInfo.add(new String[]{"Edit Configuration", "Edit Configuration", "E", "editConfiguration", "true"});
        arrayInfo.add(new String[]{"<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>", "Go to FCIP Port", "G", "editFCIPPort", "true"});
        arrayInfo.add(new String[]{"<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete FCIP Tunnel", "D", "delete", "true"});
        if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
            arrayInfo.add(new String[]{"Verify", "Verify FCIP Tunnel", "V", "verify", "true"});
        }


        JPanel gbPnl = new JPanel();
        gbPnl.setLayout(new BorderLayout());

        JPanel panel = createCenterPanel(gigeport);
        Component[] comp = panel.getComponents();
        FCIPTunnelsTablePanel tablePanel = null;

        // The table panel is found among the center panel's children so that its table can be
        // handed to the action listener.
        for (int i = 0; i < comp.length; i++) {

            if (comp[i] instanceof FCIPTunnelsTablePanel) {
                tablePanel = (FCIPTunnelsTablePanel) comp[i];
            }
        }

        FCIPTunnelsTable table = null;
        if (tablePanel != null) {
            table = tablePanel.getTable();
        }


        menuItemPanel = new FCIPTunnelsVAMenuItemPanel(arrayInfo, new FCIPTunnelsActionListener(m_portObj, table));

        gbPnl.add(menuItemPanel, BorderLayout.NORTH);
        // These labels must match the button labels exactly, because TableSelectionListener and
        // setButtonEnabled find buttons by label text.
        ArrayList btnName = new ArrayList();

        btnName.add("<html>&nbsp;<u>N</u>ew&nbsp;</html>");
        btnName.add("Edit Configuration");
        btnName.add("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>");
        btnName.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");

        if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
            btnName.add("Verify");
        }

        // Delete, Verify and Go to FCIP Port start disabled until a row is selected. Edit
        // Configuration depends only on whether any tunnel rows exist.
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);

        setEditButtonEnabled(tablePanel);

        if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
            menuItemPanel.setButtonEnabled("Verify", false);
        }

        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>", false);

        menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
        gbPnl.setBackground(ColorAndFont.LABEL_BAR_BG);
        contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(panel, BorderLayout.CENTER);

        contentPanel.add(centerPanel, BorderLayout.CENTER);

        final FCIPTunnelsTable table1 = tablePanel.getTable();
        table1.getSelectionModel().addListSelectionListener(new TableSelectionListener(menuItemPanel, btnName, tablePanel.getTable()));
        //refresh timer integration
        gigEGuiRefresher.fcipTunnelsTab(gigeport);

        //add context menu listener on tunnels table
        listener = null;
        addTableMenuListener(table1, menuItemPanel);
        titledPanel = new TitledPanel(contentPanel, "FCIP Tunnels ");

        add(titledPanel, BorderLayout.CENTER);

        // A failure while applying permissions is printed and otherwise ignored, so the view is
        // still shown.
        try {
            applyRBAC(menuItemPanel.getButtonMap());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The popup reuses the action bar's popup menu. The first time, it adds a separator and a
     * "Default" submenu; later calls swap in a fresh Default submenu, so the menu keeps exactly
     * one.
     */
    private void addTableMenuListener(FCIPTunnelsTable table1, final MenuItemPanel menuItemPanel) {
        // Listener is built for the given table; createGUI clears it on each rebuild so the new table gets one.
        if (listener == null) {
            listener = new BTableListener(table1) {
                JMenu defaultMenu = null;

                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    final JPopupMenu menu = menuItemPanel.getBFoldableActionBar().getPopup();
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        menu.addSeparator();
                        menu.add(defaultMenu);
                    } else {
                        menu.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        menu.add(defaultMenu);
                    }

                    return menu;
                }
            };
            table1.installTableContextMenuListener(listener);
        }
    }

    /**
     * Each button is looked up by its label and wrapped only when it is a JButton. New, Edit
     * Configuration, Delete and Verify share the tunnel edit permission, while Go to FCIP Port
     * uses the port edit permission. A null map leaves all renderers unset.
     */
    private void applyRBAC(Map map) throws Exception {
        AbstractButton jButton = null;
        AbstractButton actionButton = null;
        if (map != null) {
            jButton = (AbstractButton) map.get("<html>&nbsp;<u>N</u>ew&nbsp;</html>");
            if (jButton instanceof JButton) {
                r_newBtn = new DefaultUIContextRenderer(jButton, "PA_GigE_EditFCIPTunnel_Action");
                r_newBtn.beforeActive();
            }
            jButton = (AbstractButton) map.get("Edit Configuration");
            if (jButton instanceof JButton) {
                r_editConfigurationBtn = new DefaultUIContextRenderer(jButton, "PA_GigE_EditFCIPTunnel_Action");
                r_editConfigurationBtn.beforeActive();
            }
            jButton = (AbstractButton) map.get("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>");
            if (jButton instanceof JButton) {
                r_editFCIPPortBtn = new DefaultUIContextRenderer(jButton, "PA_GigE_EditFCIPPort_Action");
                r_editFCIPPortBtn.beforeActive();
            }
            jButton = (AbstractButton) map.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
            if (jButton instanceof JButton) {
                r_DeleteBtn = new DefaultUIContextRenderer(jButton, "PA_GigE_EditFCIPTunnel_Action");
                r_DeleteBtn.beforeActive();
            }
            if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
                actionButton = (AbstractButton) map.get("Verify");
                if (actionButton instanceof JButton) {
                    r_verifyBtn = new DefaultUIContextRenderer(actionButton, "PA_GigE_EditFCIPTunnel_Action");
                    r_verifyBtn.beforeActive();
                }
            }
        }
    }

    private JPanel createCenterPanel(GigEPort port) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel hintPanel = new JPanel();
        hintPanel.add(new JLabel("  FCIP Tunnels"));

        // Passes this view so the table panel can call setEditButtonEnabled when tunnels change.
        FCIPTunnelsTablePanel tablePanel = new FCIPTunnelsTablePanel(port, this);

        panel.add(tablePanel, BorderLayout.CENTER);
        return panel;
    }


    public String toString() {
        return "FCIP Tunnels";
    }

    /**
     * Rebuilds the GUI on every call, so setModel must have supplied the port first.
     */
    public JComponent getComponent() {
        createGUI(m_portObj);
        return this;
    }


    public void setModel(Object model) {
        if (model instanceof GigEPort) {
            m_portObj = (GigEPort) model;
        }
    }

    /**
     * @see com.obroren.web.port.view.ModeAdapter#setBasicMode(boolean)
     */
    public void setBasicMode(boolean basicMode) {

    }

    /**
     * @see com.obroren.web.common.gui.ViewAdapter#restartRefresher()
     */
    public void restartRefresher() {

        // Nothing is registered until a port has been set.
        if (m_portObj != null) {
            gigEGuiRefresher.fcipTunnelsTab(m_portObj);
        }

    }

    /**
     * Enables Edit Configuration only when the table has at least one row. It needs menuItemPanel,
     * which is created in createGUI.
     */
    public void setEditButtonEnabled(FCIPTunnelsTablePanel tablePanel) {
        boolean enableEditButton = true;
        FCIPTunnelsTable table = tablePanel.getTable();
        if (table.getRowCount() <= 0) enableEditButton = false;
        menuItemPanel.setButtonEnabled("Edit Configuration", enableEditButton);
    }
}
