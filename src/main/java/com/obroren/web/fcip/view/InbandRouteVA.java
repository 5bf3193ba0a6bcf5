/*
 * Shows the inband IP routes of one GigE port as a table with Add and Delete buttons, and rebuilds
 * it from scratch on every getComponent call. setModel records the port. createGUI then builds a
 * route table panel for it, places the table under an action bar made from two label descriptors,
 * adds a right-click menu, binds both buttons to a route permission key, and hands the port to the
 * shared refresh controller's route tab. A selection listener keeps Delete enabled only while rows
 * are selected. restartRefresher can re-register the port later without a rebuild.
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
import com.obroren.web.fcip.events.InbandRouteActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InbandRouteVA extends JPanel implements ViewAdapter, ModeAdapter {

    private static Logger logger = WTLoggerFactory.getLogger(InbandRouteVA.class);
    /**
     * Stored by setModel and used by each rebuild and by restartRefresher; it stays null until a
     * GigEPort is supplied.
     */
    private GigEPort m_portObj;
    private FCTabRefreshController gigEGuiRefresher;
    /**
     * Route table found inside the table panel during the build; the action listener and the
     * context-menu listener both work on it.
     */
    private RouteTable table = null;
    /**
     * Replaced by createCenterPanel on every build and read by updateButtonsState, so selection
     * checks follow the newest table.
     */
    private RouteTablePanel tablePanel = null;

    private UIContextRenderer r_addIPRouteBtn;
    private UIContextRenderer r_deleteIPRouteBtn;

    private TitledPanel titledPanel;
    private MenuItemPanel contentPanel;
    /**
     * Guard for addTableMenuListener: the popup listener is made and installed only on the first
     * build of this view.
     */
    private BTableListener listener = null;
    /**
     * Holds the newest action bar; updateButtonsState needs it to be set before its first call.
     */
    private MenuItemPanel menuItemPanel = null;
    /**
     * contentPanel outlives rebuilds; createGUI empties and refills it instead of creating a new
     * one.
     */
    public InbandRouteVA() {
        setLayout(new BorderLayout());
        gigEGuiRefresher = FCTabRefreshController.getInstance();
        contentPanel = new MenuItemPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    private void createGUI(GigEPort port) {
        // Clearing both containers first means a second call replaces the old table and title
        // instead of adding beside them.
        contentPanel.removeAll();
        this.removeAll();
        m_portObj = port;
        ArrayList resourceList = new ArrayList();
        // Five-string descriptors for GeneralMenuItemPanel. The first string is the visible label
        // and also the key used to fetch the buttons in applyRBAC and to toggle Delete in
        // updateButtonsState, so all three places must use the identical literal.
        String[] a = { "<html>&nbsp;<u>A</u>dd&nbsp;</html>", "Add Inband IP Route", "A", "add", "true" };
        String[] d = { "<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete Inband IP Route", "D", "delete", "true" };

        resourceList.add(a);
        resourceList.add(d);

        JPanel panelContainer = new JPanel();
        panelContainer.setBackground(ColorAndFont.LABEL_BAR_BG);
        panelContainer.setLayout(new BorderLayout());

        JPanel mainPanel = this.createCenterPanel(port);
        Component[] components = mainPanel.getComponents();
        RouteTablePanel tabPanel = null;
        // Picks the route table panel out of the center panel's children; with more than one
        // match, the last is kept.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof RouteTablePanel) {
                tabPanel = (RouteTablePanel) components[i];
            }
        }
        if (tabPanel != null) {
            table = tabPanel.getTable();
            
        }

        // A local of the same name hides the field here; the field still points at the panel from
        // createCenterPanel, and only its table with the custom header goes into contentPanel.
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(tabPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
        contentPanel.add(tablePanel, BorderLayout.CENTER);

        GeneralMenuItemPanel panel = new GeneralMenuItemPanel(resourceList, new InbandRouteActionListener(table,
                GUIServices.getInstance().getTopLevelParent()));
        this.menuItemPanel = panel;
        panelContainer.add(panel, BorderLayout.NORTH);

        contentPanel.add(panel.getBFoldableActionBar(), BorderLayout.NORTH);
        // This first call disables Delete because nothing is selected yet; the listener added next
        // repeats the check on each selection change.
        updateButtonsState();
        tabPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtonsState();
            }
        });
        List buttonNameList = new ArrayList();

        buttonNameList.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
        buttonNameList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
        
        addTableMenuListener(panel);
        
        // Permission errors are logged without stopping the build, so the refresher hand-off and
        // title panel below still run.
        try {
            applyRBAC(panel.getButtonMap());
        } catch (Exception e) {
            logger.error("Error Occurred During apply RBAC rule for Inband IP Route Tab UI:",e);
        }
        gigEGuiRefresher.inbandIPRouteTab(port);
        titledPanel = new TitledPanel(contentPanel, "Inband IP Routes");
        add(titledPanel, BorderLayout.CENTER);

    }

    private void addTableMenuListener(final MenuItemPanel panel) {

        if (listener == null) {
            listener = new BTableListener(table) {
                JMenu defaultMenu = null;

                // The action bar's popup is reused on each right-click. The first click appends a
                // separator and a Default menu built from the mouse event. Each later click
                // removes that menu and appends a fresh one, so the added part stays one separator
                // and one Default entry.
                protected JPopupMenu buildPopupMenu(MouseEvent mouseEvent) {
                    JPopupMenu popup = panel.getBFoldableActionBar().getPopup();
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(mouseEvent);
                        defaultMenu.setText("Default");
                        popup.addSeparator();
                        popup.add(defaultMenu);
                    } else {
                        popup.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(mouseEvent);
                        defaultMenu.setText("Default");
                        popup.add(defaultMenu);
                    }
                    return popup;
                }
            };
            table.installTableContextMenuListener(listener);

        }

    }

    /**
     * Binds Delete and Add to the same route permission key through DefaultUIContextRenderer and
     * calls beforeActive on each. Add then takes Delete's preferred size so both buttons are the
     * same size. Nothing happens for a null map.
     */
    private void applyRBAC(final Map map) throws Exception {
        AbstractButton btn = null;
        Dimension btnDim = null;
        if (map != null) {
            btn = (AbstractButton) map.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
            if (btn instanceof JButton) {
                this.r_deleteIPRouteBtn = new DefaultUIContextRenderer(btn, "PA_GigE_EditInbandIPRoute_Action");
                r_deleteIPRouteBtn.beforeActive();
            }
            btnDim = btn.getPreferredSize();
            
            btn = (AbstractButton) map.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
            if (btn instanceof JButton) {
                this.r_addIPRouteBtn = new DefaultUIContextRenderer(btn, "PA_GigE_EditInbandIPRoute_Action");
                r_addIPRouteBtn.beforeActive();
            }
            btn.setPreferredSize(btnDim);
        }

    }

    /**
     * Returns a holder that contains the route table panel for the port; createGUI uses it only to
     * find that panel.
     */
    private JPanel createCenterPanel(final GigEPort port) {
        JPanel centerPanel = new JPanel();
        
        JPanel p = new JPanel();

        JLabel label = new JLabel("  Inband IP Routes");
        p.add(label, 0);
        centerPanel.add(label, BorderLayout.NORTH);

        tablePanel = new RouteTablePanel(port, true);
        centerPanel.add(tablePanel, BorderLayout.CENTER);
        return centerPanel;
    }

    public String toString() {
        return "Inband IP Routes";
    }

    /**
     * Rebuilds everything from the stored port each time, so setModel should be called before it.
     */
    public JComponent getComponent() {
        createGUI(m_portObj);
        return this;
    }

    /**
     * Anything other than a GigEPort, including null, is ignored and the earlier port stays.
     */
    public void setModel(Object object) {
        if (object instanceof GigEPort)
            m_portObj = (GigEPort) object;
    }

    public void setBasicMode(boolean isBasic) {
    }

    /**
     * Restarts refreshing for the current port without rebuilding the view; it is skipped while no
     * port has been set.
     */
    public void restartRefresher() {
        if (m_portObj != null) {
            gigEGuiRefresher.inbandIPRouteTab(m_portObj);
        }
    }
    /**
     * Delete follows the selection count: zero selected rows disable it, and one or more enable
     * it. Add keeps its state.
     */
    private void updateButtonsState() {
        int selSum = tablePanel.getTable().getSelectedRowCount();
        
        this.menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", selSum > 0);
    }
}
