/*
 * Builds a Swing panel that shows a switch's GigE ports in a table, with an action bar of port
 * commands above it, and keeps the table current as the switch and its slots report model changes.
 * A caller passes the switch through setModel, then getComponent builds or reloads the table and
 * bar, registers this panel as listener on the switch and its slots, starts the general tab
 * refresher and applies the current basic or advanced mode. modelChanged reloads the table model
 * on the event thread and reselects rows by their domain objects, while removeNotify drops the
 * listeners again. setBasicMode and toggleMenuItemButtons decide which buttons show, and applyRBAC
 * binds access renderers to buttons by their titles.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Serves as ViewAdapter through setModel and getComponent, as ModelChangeListener for the switch
 * and each of its slots, and as ModeAdapter for basic and advanced mode changes.
 */
public class SwitchGigEVAImpl extends JPanel implements ViewAdapter, ModelChangeListener, ModeAdapter {
    /**
     * Set only by setModel when it is given a Switch; getComponent calls addModelChangeListener on
     * it, so a Switch must be set first or that call throws NullPointerException.
     */
    Switch m_switchObj = null;
    /**
     * Created once, on the first updateGUI call; whether it is null decides between building the
     * table and reloading the existing one.
     */
    GigEPortTablePanel panel = null;

    private GigEPortTable m_portTable;
    private MenuItemPanel m_menuItemPanel;

    // RBAC
    private UIContextRenderer r_viewDetailsBtn, r_editConfigurationBtn, r_portEnableBtn, r_portDisableBtn, r_persistEnableBtn, r_persistDisableBtn, r_copperBtn, r_opticalBtn, inbandEnableBtn, r_gigeModeOneBtn, r_gigeModeTenBtn, r_gigeModeDualBtn, inbandDisableBtn;


    private TitledPanel titledPanel;
    private JPanel contentPanel;
    /**
     * Starts true; setBasicMode compares against it to detect a transition, so a first
     * setBasicMode(true) changes nothing.
     */
    private boolean basicMode = true;
    /**
     * The null check in updateGUI keeps a repeated getComponent from installing a second
     * context-menu listener on the table.
     */
    private BTableListener listener = null;

    /**
     * Only the empty content panel is laid out here; the table, action bar and titled wrapper are
     * added later by updateGUI.
     */
    public SwitchGigEVAImpl() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    public GigEPortTable getTable() {
        return m_portTable;
    }

    /**
     * Called from getComponent: builds or reloads the table, installs the context menu once, then
     * builds a fresh action bar, wires selection, restores column preferences and applies RBAC.
     */
    private void updateGUI(final Switch switchObj) {

        if (panel == null) {
            panel = new GigEPortTablePanel(switchObj);

            m_portTable = panel.getTable();
            // The table's component with its custom header goes in the centre, not the bare table.
            contentPanel.add(panel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);

            updateUI();
        } else {
            // Reload path: loadTableModel refills rows of the existing model, and the table
            // repaint is queued on the event thread.
            m_portTable = this.panel.getTable();
            ((GigEPortTableModel) m_portTable.getOriginalModel()).loadTableModel(switchObj);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_portTable.updateUI();
                }
            });
        }


        if (listener == null) {
            // The popup is the action bar's own popup plus one "Default" submenu; buildPopupMenu
            // reads m_menuItemPanel at click time, so it uses the bar from the latest updateGUI
            // call.
            listener = new BTableListener(m_portTable) {

                JMenu defaultMenu = null;

                protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    JPopupMenu popUpMenu = m_menuItemPanel.getBFoldableActionBar().getPopup();

                    // defaultMenu lives across clicks; the old one is removed before a new one is
                    // added, so the popup holds a single Default submenu instead of gaining one
                    // per right-click.
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");


                        popUpMenu.add(defaultMenu);
                    } else {
                        // replace the previous default menu with a fresh one
                        popUpMenu.remove(defaultMenu);

                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popUpMenu.add(defaultMenu);

                    }


                    return popUpMenu;
                }

            };

            m_portTable.installTableContextMenuListener(listener);
        }


        // Titles handed to the selection listener: the eight fixed port actions plus the inband
        // enable and disable titles; the three mode titles are not in this list.
        ArrayList selectedlist = new ArrayList();
        selectedlist.add("View Details");
        selectedlist.add("Edit Configuration");
        selectedlist.add("Enable Port");
        selectedlist.add("Disable Port");
        selectedlist.add("Persistent Enable");
        selectedlist.add("Persistent Disable");
        selectedlist.add("Media Type Copper");
        selectedlist.add("Media Type Optical");

        selectedlist.add(FCIPStringConstants.ENABLE_BUTTON_TITLE);
        selectedlist.add(FCIPStringConstants.DISABLE_BUTTON_TITLE);


        JPanel menuPanel = new JPanel();
        menuPanel.setLayout(new BorderLayout());


        // The flag is static on PortGeneralVA, so this write is seen by all code reading it; it is
        // set before the button creation list is requested.
        PortGeneralVA.isISCSISupported = false;
        // Unlike panel and listener, the menu item panel is created anew on every updateGUI call.
        m_menuItemPanel = new SwitchSlotVAMenuItemPanel(PortGeneralVA.getToolBarButtonCreationList("Switch"), new GeneralActionListener(this));
        menuPanel.setBackground(ColorAndFont.LABEL_BAR_BG);

        contentPanel.add(m_menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

        // Every button of the new bar starts disabled before the selection listener is attached.
        m_menuItemPanel.disableAllMenuItemButtonInMap();

        // Links table selection to the bar, passing the title list, the table and its underlying
        // table model.
        this.panel.getTable().getSelectionModel().addListSelectionListener(new TableSelectionListener(m_menuItemPanel, selectedlist,
                panel.getTable(), (GigEPortTableModel) panel.getTable().getOriginalModel()));
            // Wraps the content panel, table and bar together, under a titled border.
            titledPanel = new TitledPanel(contentPanel, "GigE Ports Configuration and Management");


        add(titledPanel, BorderLayout.CENTER);


        // Buttons start in the state of the current mode field. setBasicMode, called from getComponent,
        // only acts on a real mode change, so this call sets the starting state.
        toggleMenuItemButtons(this.basicMode);
        // Restores saved column settings under the key "gigeport.table"; setBasicMode restores the
        // same key after each mode change.
        WTPreferences.getInstance().restore(m_portTable, "gigeport.table");

        // Runs after the bar exists because it reads the bar's button map; any exception is
        // swallowed so the view still displays.
        try {
            applyRBAC(m_menuItemPanel.getButtonMap());
        } catch (Exception e) {
            // RBAC setup failures are ignored
        }
    }


    /**
     * For each known title, a MenuItemButton found in the map is wrapped in a
     * DefaultUIContextRenderer with an action key, primed with beforeActive and registered on the
     * menu panel under that title. Paired titles share a key, for example both "Enable Port" and
     * "Disable Port" use the enable/disable key, and the three mode titles share one key. A null
     * map does nothing and a missing title is skipped.
     */
    private void applyRBAC(Map map) throws Exception {
        Object o;
        if (map != null) {
            // View Details
            o = map.get("View Details");
            if (o instanceof MenuItemButton) {
                r_viewDetailsBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_ViewDetails_Action");
                r_viewDetailsBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("View Details", r_viewDetailsBtn);
            }

            // Edit Configuration
            o = map.get("Edit Configuration");
            if (o instanceof MenuItemButton) {
                r_editConfigurationBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_Edit_Action");
                r_editConfigurationBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Edit Configuration", r_editConfigurationBtn);
            }

            // Enable Port
            o = map.get("Enable Port");
            if (o instanceof MenuItemButton) {
                r_portEnableBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Enable Port", r_portEnableBtn);
            }

            // Disable Port
            o = map.get("Disable Port");
            if (o instanceof MenuItemButton) {
                r_portDisableBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Disable Port", r_portDisableBtn);
            }

            // Persistent Enable
            o = map.get("Persistent Enable");
            if (o instanceof MenuItemButton) {
                r_persistEnableBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }

            // Persistent Disable
            o = map.get("Persistent Disable");
            if (o instanceof MenuItemButton) {
                r_persistDisableBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
            }

            // Media Type Copper
            o = map.get("Media Type Copper");
            if (o instanceof MenuItemButton) {
                r_copperBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_MediaCopperOptical_Action");
                r_copperBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Media Type Copper", r_copperBtn);
            }

            // Media Type Optical
            o = map.get("Media Type Optical");
            if (o instanceof MenuItemButton) {
                r_opticalBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_MediaCopperOptical_Action");
                r_opticalBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Media Type Optical", r_opticalBtn);
            }

            // Inband Management Enable
            o = map.get(FCIPStringConstants.ENABLE_BUTTON_TITLE);
            if (o instanceof MenuItemButton) {
                inbandEnableBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_InbandMgmtStatus_Action");
                inbandEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.ENABLE_BUTTON_TITLE, inbandEnableBtn);
            }

            // Inband Management Disable
            o = map.get(FCIPStringConstants.DISABLE_BUTTON_TITLE);
            if (o instanceof MenuItemButton) {
                inbandDisableBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_GigE_InbandMgmtStatus_Action");
                inbandDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.DISABLE_BUTTON_TITLE, inbandDisableBtn);
            }

            //one g mode
            o = map.get(FCIPStringConstants.GIGE_ONE_G_MODE);
            if (o instanceof MenuItemButton) {
                r_gigeModeOneBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_Gige_GigePortMode_Action");
                r_gigeModeOneBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_ONE_G_MODE, r_gigeModeOneBtn);
            }
            //ten g mode
            o = map.get(FCIPStringConstants.GIGE_TEN_G_MODE);
            if (o instanceof MenuItemButton) {
                r_gigeModeTenBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_Gige_GigePortMode_Action");
                r_gigeModeTenBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_TEN_G_MODE, r_gigeModeTenBtn);
            }
            //dual g mode
            o = map.get(FCIPStringConstants.GIGE_DUAL_MODE);
            if (o instanceof MenuItemButton) {
                r_gigeModeDualBtn = new DefaultUIContextRenderer((MenuItemButton) o,
                        "PA_Gige_GigePortMode_Action");
                r_gigeModeDualBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_DUAL_MODE, r_gigeModeDualBtn);
            }
        }
    }

    /**
     * Order matters: the table must exist before listeners can trigger modelChanged, which reads
     * m_portTable and panel.
     */
    public JComponent getComponent() {
        updateGUI(m_switchObj);
        m_switchObj.addModelChangeListener(this);
        registerAllSlots(m_switchObj, true);
        // Starts refreshing the general tab for this switch; restartRefresher repeats the same
        // call.
        FCTabRefreshController.getInstance().generalTab(m_switchObj);
        // Only acts when the global mode differs from the field, since updateGUI already set the
        // buttons for the field's value.
        setBasicMode(MainPanel.isCurrentModeIsBasic());
        setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * Adds or removes this panel as listener on each slot from getSlots; a null model does
     * nothing, and an exception ends the loop, leaving later slots untouched, and is ignored.
     */
    private void registerAllSlots(Switch model, boolean register) {
        try {
            if (model != null) {
                Slot[] allSlots = model.getSlots();
                for (int i = 0; i < allSlots.length; i++) {
                    if (register) {
                        allSlots[i].addModelChangeListener(this);
                    } else {
                        allSlots[i].removeModelChangeListener(this);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public Switch getSwitch() {
        return m_switchObj;
    }

    public String toString() {
        return "Switch";
    }

    /**
     * Any other model type is ignored and the previous switch stays.
     */
    public void setModel(Object model) {
        if (model instanceof Switch) {
            m_switchObj = (Switch) model;
        }
    }

    /**
     * All work is queued on the event thread. Selection is saved as row objects before the reload,
     * since row indices can change when the model is refilled.
     */
    public void modelChanged(final ModelChangeEvent mce) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ModelChangeEventSource source = mce.getModel();

                ListSelectionModel selectModel = m_portTable.getSelectionModel();
                int oldSelectedRows[] = m_portTable.getSelectedRows();
                GigEPortTableModel tableModel = (GigEPortTableModel) panel.getTable().getOriginalModel();
                Vector oldSelectedObjs = new Vector();
                for (int i = 0; i < oldSelectedRows.length; i++) {
                    Object o = tableModel.getRowObject(oldSelectedRows[i]);
                    oldSelectedObjs.add(o);

                }

                // The model is reloaded even when the panel is hidden; the change notice, error
                // handling and reselection only run while it is showing.
                tableModel.loadTableModel(m_switchObj);
                ArrayList currentRows = tableModel.getDomainModel();

                if (isShowing()) {
                    ((com.obroren.web.fcip.view.GigEPortTableModel) m_portTable.getOriginalModel()).fireTableDataChanged();
                    // Error events put the switch's own errors in the status bar, or, with none,
                    // fall back to the general switch error check.
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                        Collection errorValues = m_switchObj.getAllErrors();

                        //set the error in the status bar if there is an error from dm
                        if (errorValues != null && errorValues.size() > 0)
                            StatusBar.getInstance().setStatusBar(errorValues);
                            //or else check the switch error state
                        else
                            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                    } else {
                        // An ADD event from the switch carries slot ids as child keys; each is
                        // looked up in the slots map and gets this listener, so slots added after
                        // getComponent also report.
                        if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {
                            if (source instanceof Switch) {
                                if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                                    Collection slots = mce.getChildModelKeys();
                                    Iterator itr = slots.iterator();
                                    while (itr.hasNext()) {
                                        Object slotId = itr.next();
                                        Slot chassisSlot = (Slot) (m_switchObj.getSlotsMap().get(slotId));
                                        chassisSlot.addModelChangeListener(SwitchGigEVAImpl.this);
                                    }
                                }
                            }
                        }

                        // restore the previous selection on rows that still exist
                        Vector newSelectedObjs = (Vector) oldSelectedObjs.clone();

                        for (int i = 0; i < newSelectedObjs.size(); i++) {
                            boolean exist = false;
                            for (int j = 0; j < currentRows.size(); j++) {
                                if (newSelectedObjs.get(i).equals(currentRows.get(j))) {
                                    // Converts the model index to the displayed row, so
                                    // reselection lands on the right row when the view order
                                    // differs.
                                    int viewIndex = m_portTable.getViewIndex(j);
                                    // addSelectionInterval adds to the existing selection rather
                                    // than replacing it.
                                    selectModel.addSelectionInterval(viewIndex, viewIndex);
                                    updateUI();
                                    exist = true;
                                }
                            }
                            if (!exist) {
                                oldSelectedObjs.remove(newSelectedObjs.get(i));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the switch and slot listeners before the component leaves its parent; with no switch
     * set nothing is unregistered.
     */
    public void removeNotify() {
        if (m_switchObj != null) {
            m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj, false);
        }

        super.removeNotify();
    }

    /**
     * Acts only on a real transition: with the field true, setBasicMode(false) switches the table
     * to advanced, resets buttons, restores columns and repaints; setBasicMode(true) then reverses
     * it, while repeating the current value does nothing.
     */
    public void setBasicMode(boolean basicMode) {
        boolean oldMode = this.basicMode;
        this.basicMode = basicMode;

        if (oldMode && !basicMode) {
            m_portTable.setBasicMode(false);
            toggleMenuItemButtons(this.basicMode);
            WTPreferences.getInstance().restore(m_portTable, "gigeport.table");
            updateUI();
        }

        if (!oldMode && basicMode) {
            m_portTable.setBasicMode(true);
            toggleMenuItemButtons(this.basicMode);
            WTPreferences.getInstance().restore(m_portTable, "gigeport.table");
            updateUI();
        }
    }

    /**
     * Queued on the event thread. The first group (edit and media buttons) shows only in advanced
     * mode with FCIP enabled and when the factory's switch has type 83; the second group (inband
     * and mode buttons) shows only in advanced mode when inband management is supported for
     * m_switchObj.
     */
    private void toggleMenuItemButtons(final boolean basicmode) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean visible = true;
                if (basicmode || !FCIPMain.isFCIPFunctionEnabled()) {
                    visible = false;
                }
                // The && short-circuits, so the factory switch is queried only while visible is
                // still true; this reads the factory's switch, not m_switchObj.
                if (visible && AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 83)
                    visible = false;
                m_menuItemPanel.setButtonVisible("Edit Configuration", visible);

                m_menuItemPanel.setButtonVisible("Media Type Copper", visible);
                m_menuItemPanel.setButtonVisible("Media Type Optical", visible);
                m_menuItemPanel.setButtonVisible("Media Type", visible);

                // Reset so the second group is judged on its own conditions, independent of the
                // first group's result.
                visible = true;
                if (basicmode || !GigEUtil.isInbandMgmtSupported(m_switchObj)) {
                    visible = false;
                }

                m_menuItemPanel.setButtonVisible(FCIPStringConstants.INBAND_BUTTON_TITLE, visible);
                m_menuItemPanel.setButtonVisible(FCIPStringConstants.ENABLE_BUTTON_TITLE, visible);
                m_menuItemPanel.setButtonVisible(FCIPStringConstants.DISABLE_BUTTON_TITLE, visible);
                m_menuItemPanel.setButtonVisible("Mode", visible);

                m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_ONE_G_MODE, visible);
                m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_TEN_G_MODE, visible);
                m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_DUAL_MODE, visible);
            }
        });
    }

    /**
     * Re-issues the same general-tab refresh call as getComponent; does nothing before a switch is
     * set.
     */
    public void restartRefresher() {
        if (m_switchObj != null)
            FCTabRefreshController.getInstance().generalTab(m_switchObj);
    }
}
