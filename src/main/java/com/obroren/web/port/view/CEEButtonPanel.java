/*
 * Builds a toolbar of buttons that act on interfaces of type CEEPhysicalInterface and routes their
 * clicks to a panel-specific handler. The constructor turns a name-keyed list of button
 * definitions into toolbar buttons and one drop-down group. Each button is registered in a name
 * map that later enable, tooltip and permission calls look up. setMenuItemsBasedOnPorts recomputes
 * which buttons are enabled from the current selection, and setButtonEnabled combines each request
 * with the button's write permission. The inner listener asks for confirmation, calls
 * CEEController, and keeps the shared saveconfig flag set after a successful enable or disable
 * until a successful save clears it.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Toolbar panel for one ViewAdapter; the adapter's concrete type decides which action branch the
 * listener takes and whether View Details is offered.
 */
@SuppressWarnings("serial")
public class CEEButtonPanel extends JPanel implements PortConstants,
        ModelChangeListener, DCBConstants {
    /**
     * Every created button, keyed by the first element of its definition array; applyRBAC,
     * setToolTipText, changeMenuButtonText and disableAllMenuItemButtonInMap all look buttons up
     * by these names.
     */
    private final Map<String, MenuItemButton> map = new HashMap<String, MenuItemButton>();
    /**
     * Working enable flags filled by disableAllMenuInMap and setMenuMap, then pushed to the
     * toolbar by setMenuFromMap.
     */
    private final Map<String, Boolean> m_menuMap = new HashMap<String, Boolean>();
    /**
     * Permission renderers by button name; setButtonEnabled ANDs each request with the renderer's
     * writable permission, so a name with no entry is not permission-gated.
     */
    private final Map<String, UIContextRenderer> m_renderMap = new HashMap<String, UIContextRenderer>();

    private static Logger logger = WTLoggerFactory.getLogger(CEEButtonPanel.class);

    private CustomFoldableActionBar toolBar;
    /**
     * Static, so it is shared by every instance: set to true after a successful enable or disable,
     * and back to false only after a successful save.
     */
    public static boolean saveconfig = false;

    private UIContextRenderer r_EnableBtn;
    private UIContextRenderer r_DisableBtn;
    private UIContextRenderer r_EditBtn;

    public CEEButtonPanel(ViewAdapter adapter) {

        new CEEBtnActionListener(adapter);

        // The definitions come back in insertion order, so the "Button" group is laid out before
        // the "Interface" drop-down.
        Map<String, List<String[]>> buttonCreationList = getToolBarButtonCreationList(adapter);

        toolBar = new CustomFoldableActionBar();
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));

        CEEBtnActionListener btnActionListener = new CEEBtnActionListener(
                adapter);
        AdvSwitchFactory.getInstance()
                .getSwitch(false);

        // Each "Button" entry becomes a plain action button, with one separator after the whole
        // group; any other key becomes a drop button titled by that key and holding its entries.
        for (Map.Entry<String, List<String[]>> entry : buttonCreationList
                .entrySet()) {
            String text = entry.getKey();
            List<String[]> array = entry.getValue();
            if (text.equalsIgnoreCase("Button")) {
                Iterator<String[]> itr = array.iterator();
                while (itr.hasNext()) {

                    String[] strings = itr.next();
                    // createButtons also records the button in map, which applyRBAC relies on
                    // below.
                    MenuItemButton btn = createButtons(strings, btnActionListener);

                    toolBar.addActionButton(btn);
                }

                toolBar.addSeparator();
            } else {
                Iterator<String[]> itr = array.iterator();
                List<MenuItemButton> btnList = new ArrayList<MenuItemButton>();
                while (itr.hasNext()) {

                    String[] strings = itr.next();
                    MenuItemButton btn = createButtons(strings, btnActionListener);

                    btnList.add(btn);
                }
                toolBar.addActionDropButton(text, btnList);
                toolBar.addSeparator();
            }
        }
        // Runs only after every button exists, because it fetches buttons from map by name; a
        // failure is logged and the toolbar is still added.
        try {
            applyRBAC(map);
        } catch (Exception e) {
            logger.error("Failed to apply the RBAC for CEE Button map", e);
        }
        add(toolBar);
    }
    /*
     * Apply RBAC on the toolbar buttons
     */
    private void applyRBAC(Map map) throws Exception {
        MenuItemButton r_btn = null;
        if (map != null) {
            r_btn = (MenuItemButton) map.get("Enable Interface");
            // The instanceof test also rejects null, so a name missing from the map is skipped.
            if (r_btn instanceof MenuItemButton) {
                r_EnableBtn = new DefaultUIContextRenderer(r_btn,
                        "PA_TEPort_Enable_Btn");
                r_EnableBtn.beforeActive();
                addMenuRenderer("Enable Interface", r_EnableBtn);
            }
            r_btn = (MenuItemButton) map.get("Disable Interface");
            if (r_btn instanceof MenuItemButton) {
                r_DisableBtn = new DefaultUIContextRenderer(r_btn,
                        "PA_TEPort_Disable_Btn");
                r_DisableBtn.beforeActive();
                addMenuRenderer("Disable Interface", r_DisableBtn);
            }
            r_btn = (MenuItemButton) map.get("Edit Configuration");
            if (r_btn instanceof MenuItemButton) {
                r_EditBtn = new DefaultUIContextRenderer(r_btn,
                        "PA_TEPort_Disable_Btn");
                r_EditBtn.beforeActive();
                addMenuRenderer("Edit Configuration", r_EditBtn);
            }
              r_btn = (MenuItemButton) map.get("Save Configuration");
            if (r_btn instanceof MenuItemButton) {
                r_EditBtn = new DefaultUIContextRenderer(r_btn,
                        "PA_TEPort_Disable_Btn");
                r_EditBtn.beforeActive();
                addMenuRenderer("Save Configuration", r_EditBtn);
            }

       }
    }
    /*
     * Return tool bar button definitions as map
     */
    private static Map<String, List<String[]>> getToolBarButtonCreationList(
            ViewAdapter adapter) {
        List<String[]> lst = new ArrayList<String[]>();
        Map<String, List<String[]>> masterList = new LinkedHashMap<String, List<String[]>>();

        // View Details is offered only when the adapter is an interface table panel.
        if (adapter instanceof CEEInterfaceTablePanel) {
            String[] s_view = { "View Details", "View Details", "V",
                    "ViewDetails" };
            lst.add(s_view);
        }

        String[] s_edit = { "Edit Configuration", "Edit Configuration", "E",
                "EditConfiguration" };

        String[] s_enable = { "Enable Interface", "Enable", "N", "Enable" };
        String[] s_disable = { "Disable Interface", "Disable", "D", "Disable" };

        String[] s_saveconfig = { "Save Configuration", "Save Configuration", "S", "Save Configuration" };

        lst.add(s_edit);
        lst.add(s_saveconfig);

        masterList.put("Button", lst);
        lst = new ArrayList<String[]>();
        lst.add(s_enable);
        lst.add(s_disable);

        // Enable and Disable are grouped under the "Interface" drop-down button.
        masterList.put("Interface", lst);
        return masterList;
    }

    public CustomFoldableActionBar getBFoldableActionBar() {
        return toolBar;
    }

    /**
     * Assumes at least four elements; a shorter array throws ArrayIndexOutOfBoundsException. A
     * duplicate first element replaces the earlier button in map.
     */
    public MenuItemButton createButtons(String[] buttonProperties,
            ActionListener actionListener) {
        MenuItemButton button = new MenuItemButton(
                buttonProperties[0],
                buttonProperties[1],
                buttonProperties[2],
                buttonProperties[3],
                false, ColorAndFont.LABEL_BAR_BG);

        button.addActionListener(actionListener);
        map.put(buttonProperties[0], button);
        return button;
    }

    public Map getButtonMap() {
        return map;
    }

    public void addMenuRenderer(String menu, UIContextRenderer rndr) {
        m_renderMap.put(menu, rndr);
    }

    public UIContextRenderer getMenuRenderer(String menu) {
        return m_renderMap.get(menu);
    }

    /**
     * The requested state is ANDed with the renderer's permission. For example, a request of true
     * on a button whose permission is not writable ends up false, while false always stays false.
     */
    public void setButtonEnabled(String buttonName, boolean enableFlag) {
        UIContextRenderer r = getMenuRenderer(buttonName);
        boolean newEnableFlag = enableFlag;
        if (r != null) {
            newEnableFlag &= r.getPermission().isWritable();
        }
        toolBar.setButtonEnabled(buttonName, newEnableFlag);
    }

    public void setButtonVisible(String buttonName, boolean visibleFlag) {
	toolBar.setButtonVisible(buttonName, visibleFlag);
    }


    public void setToolTipText(String buttonName, String tooltip) {
        // Names not in map, or mapped to null, are ignored silently.
        Object o = map.get(buttonName);
        if (o instanceof MenuItemButton) {
            MenuItemButton c = (MenuItemButton) o;
            c.setToolTipText(tooltip);
        }
    }

    /**
     * Resets every known button name to false so that setMenuMap can only switch flags on from a
     * clean state.
     */
    private void disableAllMenuInMap() {
        m_menuMap.clear();
        m_menuMap.put("View Details", false);
        m_menuMap.put("Edit Configuration", false);
        m_menuMap.put("Enable Interface", false);
        m_menuMap.put("Disable Interface", false);
        m_menuMap.put("Save Configuration", false);
    }

    private void setMenuFromMap() {
        for (String buttonName : m_menuMap.keySet()) {
            setButtonEnabled(buttonName, m_menuMap.get(buttonName));
        }
    }

    @SuppressWarnings("unchecked")
    public void setMenuItemsBasedOnPorts(List CEEInterface) {
        // disableAllMenus leaves Save Configuration enabled. When the user is not authenticated or
        // the list is empty, setMenuFromMap never runs and that state stays as it is.
        disableAllMenus();
        disableAllMenuInMap();
        if (SecureSANManager.getInstance().isAuthenticated()) {
            if (!CEEInterface.isEmpty()) {
                for (int i = 0; i < CEEInterface.size(); i++) {
                    CEEPhysicalInterface iface = (CEEPhysicalInterface) CEEInterface
                            .get(i);
                    if (CEEInterface.size() > 1) {
                        m_menuMap.put("Edit Configuration", false);
                        m_menuMap.put("View Details", false);

                    } else {
                        m_menuMap.put("Edit Configuration", true);
                        m_menuMap.put("View Details", true);
                        m_menuMap.put("Save Configuration", true);
                    }
                    setMenuMap(iface);
                    // Applied on every pass, so the toolbar reflects the flags gathered so far and
                    // the last pass determines the final state.
                    setMenuFromMap();
                }
            }
        }
        // Outside the authentication check, so a single selection enables View Details even for an
        // unauthenticated session. A null list throws NullPointerException at the isEmpty call
        // above.
        if (CEEInterface.size() == 1) {
            setButtonEnabled("View Details", true);
        }
    }

    public void changeMenuButtonText(String key, String newText) {
        MenuItemButton btn = map.get(key);
        if (btn != null) {
            btn.setText(newText);
        }
    }

    /**
     * Only ever turns a flag on. It assumes the name was seeded by disableAllMenuInMap; an
     * unseeded name would throw NullPointerException on unboxing.
     */
    private void setMenuEnabled(String which) {
        if (!m_menuMap.get(which)) {
            m_menuMap.put(which, true);
        }
    }

    private void setMenuMap(CEEPhysicalInterface iface) {
        // A down interface (status false) makes Enable available, and an up one makes Disable
        // available.
        if (!iface.isStatus()) {
            setMenuEnabled("Enable Interface");
        } else {
            setMenuEnabled("Disable Interface");
        }
    }

    public void disableAllMenus() {
        setButtonEnabled("Edit Configuration", false);
        setButtonEnabled("Enable Interface", false);
        setButtonEnabled("Disable Interface", false);
        setButtonEnabled("View Details", false);
        setButtonEnabled("Save Configuration", true);
    }

    /**
     * Goes through setButtonEnabled, so every registered button is disabled whatever its
     * permission.
     */
    public void disableAllMenuItemButtonInMap() {
        Set<String> set;
        set = map.keySet();

        for (String str : set) {
            setButtonEnabled(str, false);
        }
    }

    /**
     * Removes the toolbar button with that name, then only the first popup item whose displayed
     * text equals the name. If nothing matches, it does nothing.
     */
    public void removeButton(String buttonName) {
        JButton button = toolBar.getButton(buttonName);
        if (button != null) {
            toolBar.remove(button);
        }
        JPopupMenu menu = toolBar.getPopup();

        if (menu != null) {
            int size = menu.getComponentCount();
            Component[] comps = menu.getComponents();

            for (int i = 0; i < size; i++) {
                Component c = comps[i];
                if (c instanceof JMenuItem) {
                    if (buttonName.equals(((JMenuItem) c).getText()))  {
                        menu.remove(c);
                        return;
                    }
                }
            }
        }
    }

    /**
     * First counts the visible menu items. Then every component that is not a menu item, such as a
     * separator, is hidden when the flag is set and its index is above that count; otherwise it is
     * shown. For example, with 3 visible items and the flag set, a separator at index 4 is hidden
     * and one at index 2 is shown.
     */
    public void removeExtraSeperator(JPopupMenu perspectiveMenu,
            boolean isRemoveFlag) {

        int count = 0;
        Component previousComp = null;
        for (int i = 0; i < perspectiveMenu.getComponentCount(); i++) {
            Component c = perspectiveMenu.getComponent(i);
            if (c instanceof JMenuItem) {
                if (c.isVisible()) {
                    count++;
                }
            }
        }
        for (int i = 0; i < perspectiveMenu.getComponentCount(); i++) {
            Component c = perspectiveMenu.getComponent(i);
            if (c instanceof JMenuItem) {
                continue;
            } else {
                if (isRemoveFlag && i > count) {
                    c.setVisible(false);
                }else{
                    c.setVisible(true);
                }
            }
        }
    }

    /**
     * Dispatches toolbar commands to the panel-specific handlers and holds the interface that the
     * current action targets.
     */
    private class CEEBtnActionListener implements ActionListener {

        private ViewAdapter m_va = null;
        private CEEGeneralPanel m_genVaImpl = null;
        private SlotVAImpl m_slotVaImpl = null;
        private SwitchVAImpl m_switchVaImpl = null;

        /**
         * The target of the current action. It is refreshed from the general panel's model or from
         * the table selection before each command, and kept unchanged when no row is selected.
         */
        private CEEPhysicalInterface ceeInterface = null;

        /**
         * Fixed as "Port", so showConfirmation always takes its first branch and uses the general
         * panel as the dialog parent.
         */
        private final static String m_currentVA = "Port";
        private CEETable m_portTable = null;
        private CEEInterfaceTablePanel ceeInterfaceTableVA = null;

        private MainTabbedPane tabbedPane = null;

        /**
         * Only the two known panel types are recognised; for any other adapter m_va stays null and
         * actionPerformed does nothing.
         */
        public CEEBtnActionListener(ViewAdapter pVa) {
            if (pVa instanceof CEEGeneralPanel) {
                m_genVaImpl = (CEEGeneralPanel) pVa;
                m_va = m_genVaImpl;
            } else if (pVa instanceof CEEInterfaceTablePanel) {
                ceeInterfaceTableVA = (CEEInterfaceTablePanel) pVa;
                m_va = ceeInterfaceTableVA;
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String actionCmd = e.getActionCommand();

            // The panel type recorded at construction picks the handler; the command string is the
            // action command set on the clicked button.
            if (m_va instanceof CEEGeneralPanel) {
                generalActionPerformed(actionCmd);
            } else if (m_va instanceof CEEInterfaceTablePanel) {
                trunkActionPerformed(actionCmd);
            }

        }

        private void generalActionPerformed(String actionCmd) {

            // The model is re-read on every click so the action targets the interface the panel
            // currently shows.
            ceeInterface = m_genVaImpl.getModel();

            if (actionCmd.equals("EditConfiguration")) {
                editFCoEActionPerformed(getParentFrame(m_genVaImpl));
            } else if (actionCmd.equals("Enable")) {
                generalEnableDisableActionPerformed(true);
            } else if (actionCmd.equals("Disable")) {
                generalEnableDisableActionPerformed(false);
            } else if(actionCmd.equals("Save Configuration")) {
                 saveConfiguration();
            }
        }

        private void trunkActionPerformed(String actionCmd) {
            CEETable table = ceeInterfaceTableVA.getTable();

            // Must run before the commands below, since edit and view use ceeInterface as set from
            // the first selected row.
            initializePort(table);

            if (actionCmd.equals("EditConfiguration")) {
                editFCoEActionPerformed(getParentFrame(ceeInterfaceTableVA));
            } else if (actionCmd.equals("Enable")) {
                interfaceEnableDisableActionPerformed(table, true);
            } else if (actionCmd.equals("Disable")) {
                interfaceEnableDisableActionPerformed(table, false);
            } else if (actionCmd.equals("ViewDetails")) {
                viewCEEActionPerformed();
            } else if(actionCmd.equals("Save Configuration")) {
                 saveConfiguration();
            }
        }

        private void initializePort(CEETable t) {
            int row = t.getSelectedRow();
            m_portTable = t;
            if (row != -1) {
                ceeInterface = (CEEPhysicalInterface) ((CEETableModel) m_portTable
                        .getOriginalModel()).getRowObject(row);
            }
        }

       /**
        * Replaces the right side of the split pane with a tab panel for the interface and selects
        * the matching node in the tree on the left. This assumes the left component is a
        * CEEInterfaceTreePanel; any other type throws ClassCastException.
        */
       private void viewCEEActionPerformed() {
            CEEMainTabPanel mainTab = new CEEMainTabPanel(
                    ceeInterface);

            CEEInterfaceSplitPane.getInstance().setRightComponent(
                    mainTab.getComponent());

            ((CEEInterfaceTreePanel) CEEInterfaceSplitPane.getInstance().getLeftComponent()).selectNode(ceeInterface);

       }

        private void editFCoEActionPerformed(Frame frame) {
            new CEEditConfigDlg(frame, ceeInterface);
        }

        /**
         * Convenience method to find the top level parent Frame based on the
         * component; null if the component is not part of a Frame hierarchy.
         */
        private Frame getParentFrame(Component topLevelParent) {
            // Walks up the parent chain recursively until it finds a Frame or runs out of parents,
            // in which case it returns null.
            Container c = topLevelParent.getParent();
            Frame frame = null;

            if (c == null) {
                return null;
            }
            if (c instanceof Frame) {
                frame = (Frame) c;
            } else {
                frame = getParentFrame(c);
            }
            return frame;
        }

        public void saveConfiguration() {
                                String dialogDetailMessage = "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?";
            // Asks for confirmation before any save is attempted.
            int action = showConfirmation(dialogDetailMessage);
            // Anything but an explicit Yes aborts, including closing the dialog.
            if (action != javax.swing.JOptionPane.YES_OPTION) {
                return;
            }
            try {

                                CEEController.getCEEController()
                                        .updateSaveConfig();
                // Cleared only on success; on DaoException the flag stays set and the error is
                // logged and reported to the user.
                saveconfig = false;
                               } catch (DaoException e) {
                                        logger.error("Error Occurred:", e);
                                        JOptionPane.showMessageDialog(m_genVaImpl,
                                                        e.getMessage(), "Operation Failed",
                                                        JOptionPane.ERROR_MESSAGE);
            }

        }


        /**
         * The message counts every selected row. For example, enabling with 3 rows selected asks
         * "You are about to enable 3 DCB Interface(s)." Only interfaces whose status differs from
         * the request are changed, so already-enabled rows are skipped without a call.
         */
        public void interfaceEnableDisableActionPerformed(
                CEETable table, boolean myEnable) {
            int[] selectedRow = table.getSelectedRows();

            String dialogDetailMessage="";

            String menuAction = "disable ";

            if (myEnable) {
                menuAction = "enable ";
            }

                               String portname="DCB Interface";

                               dialogDetailMessage = "You are about to "+menuAction+selectedRow.length+ " " + portname +"(s)."+"\nAre you sure you want to continue?";

                               int action = showConfirmation(dialogDetailMessage);

            if (action == javax.swing.JOptionPane.YES_OPTION) {

                // Each row is handled on its own, so one failure is reported and the loop goes on
                // with the remaining rows.
                for (int i = 0; i < selectedRow.length; i++) {

                    if (selectedRow[i] == -1) {
                        continue;
                    }
                    CEEPhysicalInterface selectedinterface = getCEEInterfaceFromTable(selectedRow[i]);

                    if ((myEnable && !selectedinterface.isStatus())
                            || (!myEnable && selectedinterface.isStatus())) {
                        // Status is set on the model before the controller call and is
                        // reverted if the call fails.
                        if (myEnable)
                                        selectedinterface.setStatus(true);
                        else
                                        selectedinterface.setStatus(false);

                        if (GUIServices.getInstance().getTopLevelParent() != null) {
                            GUIServices.getInstance().getTopLevelParent()
                                            .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                        ceeInterfaceTableVA.setCursor(Cursor
                                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                        try {
                                        // On success saveconfig is set and the table panel's
                                        // handleSwitchEvent is called with null after each changed
                                        // interface.
                                        CEEController.getCEEController().enableDisableInterface(selectedinterface);
                                        saveconfig = true;
                                        ceeInterfaceTableVA.handleSwitchEvent(null);
                                } catch (DaoException ex) {
                                        // Puts the model status back to its value before the
                                        // change, because the controller call failed.
                                        selectedinterface.setStatus(!myEnable);
                                        ceeInterfaceTableVA.setCursor(Cursor
                                                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                        String msg = ex.getMessage();
                                        JOptionPane.showMessageDialog(ceeInterfaceTableVA,
                                                        msg, "Operation Failed",
                                                        JOptionPane.ERROR_MESSAGE);
                                }
                    }

                }

            }

        }

        /**
         * Confirms the change for the single interface shown by the general panel, naming its port
         * number in the message. The status is flipped only if it differs from the request and is
         * reverted on any exception.
         */
        public void generalEnableDisableActionPerformed(boolean myEnable) {
               String dialogDetailMessage="";
               int action=0;
               String portname="";
               String menuAction = "disable ";

               if (myEnable)
                       menuAction = "enable ";

               portname="DCB Interface";

               dialogDetailMessage = "You are about to "+menuAction+portname+" "+ceeInterface.getPortNumber()+"."+"\nAre you sure you want to continue?";

               action = showConfirmation(dialogDetailMessage);

            if (action == javax.swing.JOptionPane.YES_OPTION) {

                if ((myEnable && !ceeInterface.isStatus())
                        || (!myEnable && ceeInterface.isStatus())) {
                    if (myEnable) {
                        ceeInterface.setStatus(true);
                    } else {
                        ceeInterface.setStatus(false);
                    }
                    if (GUIServices.getInstance().getTopLevelParent() != null) {
                        GUIServices.getInstance().getTopLevelParent()
                                .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                    m_genVaImpl.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        CEEController.getCEEController()
                                .enableDisableInterface(ceeInterface);
                        saveconfig = true;
                    } catch (Exception e) {
                        ceeInterface.setStatus(!myEnable);
                        m_genVaImpl.setCursor(Cursor
                                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        String msg = e.getMessage();
                        JOptionPane.showMessageDialog(m_genVaImpl, msg,
                                "Operation Failed",
                                JOptionPane.ERROR_MESSAGE);
                    } finally {
                        // Runs on success and on failure alike, putting both the top-level parent
                        // found under "SwitchExplorer" and the panel back to the default cursor.
                        GUIServices
                                .getInstance()
                                .getTopLevelParent("SwitchExplorer")
                                .setCursor(
                                        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        m_genVaImpl.setCursor(Cursor
                                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }

            }
        }

        /**
         * Returns null for row -1; otherwise it casts the table's original model and takes the
         * object at that index.
         */
        private CEEPhysicalInterface getCEEInterfaceFromTable(int selectedRow) {
            CEEPhysicalInterface obj = null;
            if (selectedRow != -1) {
                    obj = (CEEPhysicalInterface) ((CEETableModel) ceeInterfaceTableVA
                                    .getTable().getOriginalModel()).getRowObject(selectedRow);
            }
            return obj;
        }

        /**
         * Returns the JOptionPane answer; the caller treats only YES_OPTION as consent, so closing
         * the dialog counts as a refusal.
         */
        private int showConfirmation(String message) {
            int option = 0;

            if (m_currentVA.equals("Port")) {
                option = JOptionPane.showConfirmDialog(m_genVaImpl,
                        message, "Confirm Action",
                        javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE);
            } else if (m_currentVA.equals("Slot")) {
                option = JOptionPane.showConfirmDialog(m_slotVaImpl,
                        message, "Confirm Action",
                        javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE);
            } else if (m_currentVA.equals("Switch")) {
                option = JOptionPane.showConfirmDialog(m_switchVaImpl,
                        message, "Confirm Action",
                        javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE);
            }
            return option;
        }

    }

    @Override
    public void modelChanged(ModelChangeEvent event) {

    }

}
