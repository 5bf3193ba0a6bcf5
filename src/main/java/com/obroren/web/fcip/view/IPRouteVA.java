/*
 * Builds the "IP Routes" tab for a GigE port: a route table with an Edit/Add/Delete action bar
 * above it, wrapped in a titled panel. The port arrives through setModel. Each getComponent call
 * then rebuilds the whole view from that port through createGUI. createGUI pulls the table out of
 * a RouteTablePanel, wires selection, context-menu and permission handling onto the buttons, and
 * registers the port with the shared refresh controller. The button HTML labels act as keys across
 * createGUI, applyRBAC and the selection listener, so every copy must match exactly.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.IPRouteActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

public class IPRouteVA extends JPanel implements ViewAdapter, ModeAdapter {

    private static Logger logger = WTLoggerFactory.getLogger(IPRouteVA.class);

    /**
     * Shared refresh controller singleton. It is told which port's routes tab is showing on each
     * rebuild and on restartRefresher.
     */
    private FCTabRefreshController gigEGuiRefresher;

    /**
     * Port whose routes are shown; set by setModel and read back by getComponent and
     * restartRefresher.
     */
    private GigEPort m_portObj;

    /**
     * Table taken from the RouteTablePanel on each rebuild; the action listener and the
     * context-menu listener both act on this instance.
     */
    private RouteTable table = null;

    private RouteTablePanel tablePanel = null;

    /**
     * The three renderers are held as fields so the permission wrappers built in applyRBAC stay
     * referenced by the view.
     */
    private UIContextRenderer r_addIPRouteBtn;

    private UIContextRenderer r_editIPRouteBtn;

    private UIContextRenderer r_deleteIPRouteBtn;

    private TitledPanel titledPanel;

    private JPanel contentPanel;

    private BTableListener listener = null;

    public IPRouteVA() {
        super();
        this.setLayout(new BorderLayout());
        // needed for refreshers
        gigEGuiRefresher = FCTabRefreshController.getInstance();
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    /**
     * Empties both this panel and the content panel first, so repeated calls replace the previous
     * table and action bar instead of stacking new ones.
     */
    private void createGUI(GigEPort p_portObj) {
        contentPanel.removeAll();
        this.removeAll();
        this.m_portObj = p_portObj;
        // Each array describes one button. Its first element, the HTML label, is reused verbatim
        // as the key for setButtonEnabled, the selection listener's list and the applyRBAC
        // lookups.
        ArrayList buttonList = new ArrayList(); // add JButton into this
        buttonList.add(new String[] { "<html>&nbsp;<u>E</u>dit&nbsp;</html>", "Edit IP Route", "E", "edit", "true" });
        buttonList.add(new String[] { "<html>&nbsp;<u>A</u>dd&nbsp;</html>", "Add IP Route", "A", "add", "true" });
        buttonList.add(new String[] { "<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete IP Route", "D", "delete", "true" });

        JPanel titlePanel = new JPanel();

        titlePanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        titlePanel.setLayout(new BorderLayout());

        // The loop scans the center panel's children for the RouteTablePanel; the surrounding
        // panel and label are then dropped.
        Component[] c = (createCenterPanel(p_portObj)).getComponents();
        RouteTablePanel panel = null;

        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof RouteTablePanel) {
                panel = (RouteTablePanel) (c[i]);
            }
        }
        if (panel != null) {
            this.table = panel.getTable();
        }

        JPanel tablePanelExpose = new JPanel();
        tablePanelExpose.setLayout(new BorderLayout());
        // Only the table, with its custom header, goes into the content area, not the whole
        // RouteTablePanel.
        tablePanelExpose.add(panel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
        contentPanel.add(tablePanelExpose, BorderLayout.CENTER);

        // The action listener is handed the same table, so edit, add and delete act on the rows
        // shown here.
        GeneralMenuItemPanel menuItemPanel = new GeneralMenuItemPanel(buttonList, new IPRouteActionListener(
                table, true, GUIServices.getInstance().getTopLevelParent()));

        titlePanel.add(menuItemPanel, BorderLayout.NORTH);
        contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

        // Edit and Delete start disabled because nothing is selected yet; the
        // TableSelectionListener below receives this table's selection changes together with the
        // three labels.
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit&nbsp;</html>", false);
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);

        ListSelectionModel tslm = panel.getTable().getSelectionModel();
        ArrayList na = new ArrayList();
        na.add("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
        na.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
        na.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
        tslm.addListSelectionListener(new TableSelectionListener(menuItemPanel, na, panel.getTable()));

        addTableMenuListener(menuItemPanel);

        // Performing RBAC on buttons
        try {
            // A failure while applying permissions is only logged, so the tab still appears with
            // the buttons as set up above.
            applyRBAC(menuItemPanel.getButtonMap());
        } catch (Exception e) {
           logger.error("Error Occurred:", e);
        }

        // Tell the Refresher what tab is active:
        gigEGuiRefresher.ipRoutesTab(p_portObj);

        // The titled panel is created anew on each rebuild and added last, after removeAll emptied
        // this panel.
        this.titledPanel = new TitledPanel(contentPanel, "IP Routes");
        this.add(this.titledPanel, BorderLayout.CENTER);
    }

    /**
     * Installs a right-click menu on the table that reuses the action bar's popup and appends the
     * table's default menu as a "Default" submenu.
     */
    private void addTableMenuListener(final MenuItemPanel menuItemPanel) {

        // Resetting the field to null makes the check below always pass.
        listener = null;
        if (listener == null) {
            // The context-menu listener is created on each rebuild and bound to the current table
            // and action bar.
            listener = new BTableListener(table) {

                // Per-listener record of the submenu last added, so it can be swapped out on the
                // next right-click.
                JMenu defaultMenu = null;

                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    JPopupMenu popUp = menuItemPanel.getBFoldableActionBar().getPopup();

                    // The first right-click adds a separator and the submenu. Later ones remove
                    // the previous submenu and add a freshly built one, so the shared popup keeps
                    // one separator and one "Default" entry.
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        popUp.addSeparator();
                        popUp.add(defaultMenu);
                    } else {
                        popUp.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        popUp.add(defaultMenu);
                    }
                    return popUp;
                }
            };
            table.installTableContextMenuListener(listener);
        }
    }

    /**
     * Wraps each of the three buttons found as a JButton in the map in a DefaultUIContextRenderer
     * and calls beforeActive on it. All three use the same permission action name. A null map, or
     * a missing or non-button entry, leaves that button untouched.
     */
    private void applyRBAC(Map buttonMap) throws Exception {
        JButton button = null;
        if (buttonMap != null) {
            Object temp = buttonMap.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
            if (temp instanceof JButton) {
                button = (JButton) temp;
                r_addIPRouteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIPRoute_Action");
                r_addIPRouteBtn.beforeActive();
            }

            temp = buttonMap.get("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
            if (temp instanceof JButton) {
                button = (JButton) temp;
                r_editIPRouteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIPRoute_Action");
                r_editIPRouteBtn.beforeActive();
            }

            temp = buttonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
            if (temp instanceof JButton) {
                button = (JButton) temp;
                r_deleteIPRouteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIPRoute_Action");
                r_deleteIPRouteBtn.beforeActive();
            }
        }
    }

    // Create central panel
    private JPanel createCenterPanel(GigEPort p_portObj) {
        // Builds a holder whose only use is to carry the new RouteTablePanel back to createGUI;
        // the panel is also stored in tablePanel.
        JPanel outerPanel = new JPanel();

        JPanel smallPanel2 = new JPanel();
        JLabel jl2 = new JLabel("\tIP Routes");
        // jl2 is added here and then to outerPanel; Swing moves a component to its latest parent,
        // so it ends up only in outerPanel.
        smallPanel2.add(jl2, 0);

        outerPanel.add(jl2, BorderLayout.NORTH);

        this.tablePanel = new RouteTablePanel(p_portObj);
        outerPanel.add(tablePanel, BorderLayout.CENTER);

        return outerPanel;
    }

    public String toString() {
        return "IP Routes";
    }

    /**
     * Rebuilds the whole view on every call from the port last given to setModel, so setModel must
     * come first.
     */
    public JComponent getComponent() {
        createGUI(m_portObj);
        return this;
    }

    /**
     * Models that are not a GigEPort are ignored and the previous port is kept.
     */
    public void setModel(Object model) {
        if (model instanceof GigEPort) {
            this.m_portObj = (GigEPort) model;
        }
    }

    public void setBasicMode(boolean basic) {
        // do nothing
    }

    /**
     * Re-registers the current port with the refresh controller; does nothing before a port has
     * been set.
     */
    public void restartRefresher() {
        if (m_portObj != null) {
            gigEGuiRefresher.ipRoutesTab(m_portObj);
        }
    }

}
