/*
 * Builds a toolbar panel of named action buttons, optional drop-down groups and an overflow popup.
 * It also decides which port actions are enabled for the current port selection and switch.
 * Buttons are made from string arrays and tracked by label in map; drop-down menus and their items
 * go in actionMap and dropDownButtonMap, and permission renderers in m_renderMap.
 * setMenuItemsBasedOnPorts is the main path: it disables everything, stages per-label Boolean
 * states in m_menuMap through setMenuMap for each selected port, pushes them to the buttons with
 * setMenuFromMap, then applies switch and port rules in sequence. Every enable request goes
 * through setButtonEnabled, where a renderer without write permission forces the button off, and
 * the last call for a label decides its state.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * The MenuItemPanel is a component class that contains a foldable toolbar.
 */
public class MenuItemPanel extends JPanel implements PortConstants{
    /**
     * Maps a button label (first element of each creation array) to the MenuItemButton built by
     * createButtons. A repeated label replaces the earlier entry here, while the earlier button
     * stays on the toolbar.
     */
    private HashMap map = new HashMap();
    /**
     * Staged enable state per action label, rebuilt by disableAllMenuInMap and applied by
     * setMenuFromMap. setMenuEnabled and setMenuDisabled unbox the stored value, so a label must
     * be put here before either is called on it.
     */
    private HashMap m_menuMap = new HashMap();
    /**
     * Maps a drop-down name to the BDropDownButton made by addDropDownButtons;
     * dropDownButtonAction ignores names not found here.
     */
    private HashMap<String, BDropDownButton> dropDownButtonMap = new HashMap<String, BDropDownButton>();
    /**
     * Maps a label to its permission renderer; setButtonEnabled looks the label up here and can
     * veto enabling.
     */
    private Map m_renderMap = new HashMap();
    /**
     * Fetched again from AdvSwitchFactory on every setMenuItemsBasedOnPorts pass, so the switch
     * rules use the current switch.
     */
    private Switch m_switchObj = null;
    /**
     * Set together with isDisableTurnedOff by setMenuMap once a persistently disabled port is
     * seen, so later ports in the same pass cannot stage Enable or Disable back on; both are reset
     * in disableAllMenuInMap.
     */
    private boolean isEnableTurnedOff = false;
    private boolean isDisableTurnedOff = false;
    private boolean isQOSEnableTurnedOff = false;
    private boolean isQOSDisableTurnedOff = false;
    private boolean isPersistentEnableTurnedOff = false;
    private boolean isPersistentDisableTurnedOff = false;
    private boolean isNpivLoginLimitsupported = false;
    private CustomFoldableActionBar toolBar;
    /**
     * True only when every selected port lies in the octet of the first selected port, as computed
     * by updatePortsInSameOctect; it gates the staging of F-Port Trunking.
     */
    private boolean isPortsInsameOctect = true;
    /**
     * Filled only by the list constructor, which makes room for twelve separators.
     */
    private JSeparator[] basicModeSeparator;
    /**
     * Maps a label to the popup JMenuItem of a drop-down entry, and a drop-down name to that
     * drop-down's component; setButtonEnabled and setButtonVisible mirror toolbar changes onto
     * these.
     */
    private Map actionMap = null;

    /**
     * Last answer from isNPIVMaxLoginWritable, kept as is when no renderer is registered.
     */
    private boolean writable = false;

    /**
     * Reflects the last port that setMenuMap processed, and decides whether NPIV Max Login stays
     * available.
     */
    private boolean isNpivCapableFlag = false ;

   
    /**
     * Unlike the other constructors, this one does not add the toolbar to the panel, and
     * basicModeSeparator stays null.
     */
    public MenuItemPanel() {
        toolBar = new CustomFoldableActionBar();
        actionMap = new HashMap(10);
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);        
        
    }

    /**
     * Walks the list in order: each String element becomes a separator in the toolbar popup, and
     * each String[] element becomes a button through createButtons, so each array needs at least
     * four entries. The list may hold at most twelve String elements, because each one takes the
     * next slot of the twelve-element separator array. Example: [arrayA, "-", arrayB] gives one
     * separator and two action buttons.
     */
    public MenuItemPanel(ArrayList menuItemList, ActionListener listener) {
        int separaterCounter = 0;
        actionMap = new HashMap(10);
        toolBar = new CustomFoldableActionBar();
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);        
        map = new HashMap();
        basicModeSeparator = new JSeparator[12];        
        for (int i = 0; i < menuItemList.size(); i++) {
            Object obj = menuItemList.get(i);
            if (obj instanceof String) {
                basicModeSeparator[separaterCounter] = new JSeparator();
                toolBar.getPopup().add(basicModeSeparator[separaterCounter]);                
                separaterCounter++;
            } else {
                MenuItemButton mb = createButtons((String[]) obj, listener);
                toolBar.addActionButton(mb);
            }
        }
        add(toolBar);
    }
    
    /**
     * Each map entry is one group. The key "Button" (any case) adds its arrays as plain toolbar
     * buttons followed by a separator. Any other key becomes the title of a drop-down holding that
     * group's buttons. Groups are laid out in the map's iteration order.
     */
    public MenuItemPanel(Map<String, List<String[]>> menuItemList, ActionListener listener) {
        actionMap = new HashMap(10);
        toolBar = new CustomFoldableActionBar();
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);          


        Map.Entry entry =null;
        String type =null;
        MenuItemButton mb =null;
        ArrayList dropDownButtonList =null;
        for (Iterator it = menuItemList.entrySet().iterator(); it.hasNext();) {

            // each entry is a menu button group
            entry = (Map.Entry) it.next();
            type = (String) entry.getKey();
            List grp = (List) entry.getValue();
            //Button
            if (type.equalsIgnoreCase("Button")) {
                for (Iterator iter = grp.iterator(); iter.hasNext();) {
                    String[] args = (String[]) iter.next();
                    mb = createButtons(args, listener);
                    toolBar.addActionButton(mb);
                }
                //add separator
                toolBar.addSeparator();

            } else {
                //drop down group
                Iterator iter = grp.iterator();
                dropDownButtonList = new ArrayList();
                while (iter.hasNext()) {
                    String[] args = (String[]) iter.next();
                    mb = createButtons(args, listener);
                    dropDownButtonList.add(mb);
                }
                // The group's buttons go to addActionDropButton as one list instead of onto the
                // toolbar one by one.
                toolBar.addActionDropButton(type, dropDownButtonList);
            }
        }

        add(toolBar);
    }
    
   
    public CustomFoldableActionBar getBFoldableActionBar() {
        return this.toolBar;
    }
    public void setSeparatorVisible(boolean flag) {
               
    }

    /**
     * Help method to create a MenuItemButton button for the panel
     */
    public MenuItemButton createButtons(String[] args, ActionListener listener) {
        // args[0] to args[3] feed the button, so args needs at least four elements. args[0] also
        // becomes the lookup key in map used by setToolTipText, changeMenuButtonText and the
        // disable-all helpers.
        MenuItemButton item = new MenuItemButton(args[0], args[1], args[2], args[3],
            false, ColorAndFont.LABEL_BAR_BG);
        item.addActionListener(listener);
        map.put(args[0], item);
        return item;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect every lookup in
     * this panel.
     */
    public Map getButtonMap() {
        return map;
    }
    
    /**
     * Returns the live actionMap, which holds popup items and drop-down components, not the
     * toolbar buttons.
     */
    public Map getMenuitemMap() {
        return actionMap;
    }

    /**
     * Keeps a one-to-one relationship between the view and its renderers
     * 
     * @param classname
     * @param renderer
     */
    public void addMenuRenderer(String classname, UIContextRenderer renderer) {
        // A second renderer for the same name replaces the first.
        m_renderMap.put(classname, renderer);
    }

    /**
     * gets the renderer for the class
     * 
     * @param classname
     * @return
     */
    public UIContextRenderer getMenuRenderer(String classname) {
        // Returns null when no renderer is registered, which setButtonEnabled treats as no
        // restriction.
        return (UIContextRenderer) m_renderMap.get(classname);
    }

    /**
     * A renderer can only narrow the request: enabled is ANDed with its write permission, so a
     * read-only label stays disabled even when asked to enable. Example:
     * setButtonEnabled("Rename", true) with a non-writable renderer gives false on both the
     * toolbar button and any popup item with that label.
     */
    public void setButtonEnabled(String buttonName, boolean enabled) {
        UIContextRenderer renderer = getMenuRenderer(buttonName);
        boolean enab = enabled;
        if (renderer != null)
            enab &= renderer.getPermission().isWritable();
        toolBar.setButtonEnabled(buttonName, enab);
        if (actionMap.containsKey(buttonName))
            ((JMenuItem)actionMap.get(buttonName)).setEnabled(enab)  ;
    }

    /**
     * Unlike setButtonEnabled, visibility ignores renderer permissions.
     */
    public void setButtonVisible(String buttonName, boolean visible) {
        toolBar.setButtonVisible(buttonName, visible);
        if(actionMap.containsKey(buttonName))
            ((JComponent)actionMap.get(buttonName)).setVisible(visible) ;
    }

    /**
     * Only affects buttons created by createButtons; popup items or drop-downs whose names are not
     * in map are silently ignored.
     */
    public void setToolTipText(String name, String tipText) {
        MenuItemButton b = null;
        Object obj = map.get(name);
        if (obj != null && obj instanceof MenuItemButton) {
            b = (MenuItemButton) obj;
            b.setToolTipText(tipText);
        }
    }

    /**
     * Resets the staging map to all-false for each port action and clears the turned-off flags, so
     * each selection starts fresh. Every label that setMenuMap later passes to setMenuEnabled or
     * setMenuDisabled is seeded here.
     */
    private void disableAllMenuInMap() {
        m_menuMap.clear();
        isEnableTurnedOff = false;
        isDisableTurnedOff = false;
        isQOSEnableTurnedOff = false;
        isQOSDisableTurnedOff = false;
        isPersistentEnableTurnedOff = false;
        isPersistentDisableTurnedOff = false;
        m_menuMap.put("Rename", new Boolean(false));
        m_menuMap.put("Edit Configuration", new Boolean(false));
        m_menuMap.put("Verify", new Boolean(false));
        m_menuMap.put("Enable", new Boolean(false));
        m_menuMap.put("Disable", new Boolean(false));
        m_menuMap.put("Persistent Enable", new Boolean(false));
        m_menuMap.put("Persistent Disable", new Boolean(false));
        m_menuMap.put("Trunking Enable", new Boolean(false));
        m_menuMap.put("Trunking Disable", new Boolean(false));
        m_menuMap.put("NPIV Enable", new Boolean(false));
        m_menuMap.put("NPIV Disable", new Boolean(false));
        m_menuMap.put("NPIV Max Login", new Boolean(false));
        m_menuMap.put("Port Swap", new Boolean(false));
        m_menuMap.put("Router Port Cost", new Boolean(false));
        m_menuMap.put("Reserve License", new Boolean(false));
        m_menuMap.put("Release License", new Boolean(false));
        m_menuMap.put("Re-Authenticate", new Boolean(false));
        m_menuMap.put("QoS Enable", new Boolean(false));
        m_menuMap.put("QoS Disable", new Boolean(false));
        m_menuMap.put("CSCTL Enable", new Boolean(false));
        m_menuMap.put("CSCTL Disable", new Boolean(false));
        m_menuMap.put("F-Port Trunking", new Boolean(false));
        m_menuMap.put("PID Bind", new Boolean(false));
        m_menuMap.put("PID Un-Bind", new Boolean(false));
        m_menuMap.put("F-Port BB Credit", new Boolean(false));
        m_menuMap.put("Beacon Enable", new Boolean(false));
        m_menuMap.put("Beacon Disable", new Boolean(false));
        m_menuMap.put("Speed Combination", new Boolean(false));

    }

    /**
     * Pushes every staged label through setButtonEnabled, so renderer permissions still apply.
     * Entries are applied in hash order, which does not matter because each label appears once.
     */
    private void setMenuFromMap() {
        for (String key : (Set<String>) m_menuMap.keySet()) {
            setButtonEnabled(key, (Boolean) m_menuMap.get(key));
        }
    }

    /**
     * Only records states in m_menuMap; no button changes here. With one port nothing happens.
     * With several ports the last one decides: for [enabled, disabled], the first sets Enable Port
     * true and Disable Port false, and the second flips them to Disable Port true and Enable Port
     * false.
     */
    public void setMenuItemsBasedOnGigEPorts(Vector ports) {

        if (ports.size() > 1) {
            // Seeded first, because setMenuEnabled and setMenuDisabled unbox the stored value and
            // need these keys present.
            m_menuMap.put("Enable Port", new Boolean(false));
            m_menuMap.put("Disable Port", new Boolean(false));
            for (GigEPort gigEPort : (Vector<GigEPort>) ports) {
                if (gigEPort.isEnabled()) {

                    setMenuEnabled("Enable Port");
                    setMenuDisabled("Disable Port");
                }
                if (!gigEPort.isEnabled()) {
                    setMenuEnabled("Disable Port");
                    setMenuDisabled("Enable Port");
                }

            }
        }
    }

    /**
     * Recomputes every port action for the given selection. Order matters: everything is disabled
     * first, per-port states are staged and applied, then switch and port restrictions follow.
     * Each setButtonEnabled call overrides the previous one, so a later rule wins over an earlier
     * one. Only the staging loop, the NPIV check and the PID loop need an authenticated session;
     * the single-port block and the switch-wide rules after it run either way.
     */
    public void setMenuItemsBasedOnPorts(Vector ports) {
        
        // Both the buttons and the staging map are cleared, so no state from the previous
        // selection survives.
        this.disableAllMenus();
        disableAllMenuInMap();
        int isLockedPort = 0;
        int isXenon = 0;
        Port port;
        SecureSANManager instance = SecureSANManager.getInstance();
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch( false );
        int isICLPort = 0;
        int isFPort = 0;
        int isUPort = 0;
        boolean isLogical = false;
        boolean stop = false;
        // Must run before the loop, because setMenuMap reads isPortsInsameOctect when staging
        // F-Port Trunking.
        updatePortsInSameOctect(ports);
        
        if (instance.isAuthenticated()) {
            if(ports.size()>0)
            {
            for (int i = 0; i < ports.size(); i++) {
                port = (Port) ports.elementAt(i);
                // One uncontrollable port blocks the whole selection. Everything is disabled, a
                // lone port keeps only View Details, and the method returns before any later rule
                // runs.
                if(port.getControllable().equalsIgnoreCase("No")){
                    disableAllMenus();
                    disableAllMenuInMap();
                    if(ports.size() == 1){
                        setButtonEnabled("View Details", true);
                    }
                    return;
                }
                // These flags only record whether any port scanned so far has the property; they
                // are read after the loop.
                if (port.getPortKind().equals("ICL")) {
                    isICLPort = 1;
                }
                if (port.getPortType().equals("F-Port")) {
                    isFPort = 1;
                }
                if (port.getPortType().equals("U-Port")) {
                    isUPort = 1;
                }
                if (port.isLogicalPort()) {
                    isLogical = true;
                }
                if(port.getSlot().isXenonSupported()){
                    isXenon = 1;
                }
                // A port locked to any type other than EX-Port counts as locked, and a locked port
                // keeps Enable and Disable from being withdrawn by the FCR check below.
                if( port.getLockedPortType() != null && !port.getLockedPortType().equalsIgnoreCase("EX-Port")) {
                    isLockedPort = 1;
                }
                // An unlicensed port that is neither ICL nor FCIP is staged and then ends the
                // scan. Ports after it neither contribute states nor set the flags above.
                if (!port.getPortKind().equalsIgnoreCase("ICL")
                        && !port.getProtocol().equalsIgnoreCase("FCIP")
                        && !"yes".equalsIgnoreCase(port.isLicensed())
                        ) {
                     setMenuMap(port);
                    stop = true;
                    break;
                }
                setMenuMap(port);
               
            }
            
            // Actions that work on one port at a time are staged off for a multi-port selection
            // and on for a single port.
            if(ports.size() > 1){
                m_menuMap.put("Port Swap", new Boolean(false));
                m_menuMap.put("Rename", new Boolean(false));
                m_menuMap.put("Edit Configuration", new Boolean(false));
                m_menuMap.put("Verify", new Boolean(false));
                m_menuMap.put("View Details", new Boolean(false));
                m_menuMap.put("Router Port Cost", new Boolean(false));
                m_menuMap.put("PID Bind", new Boolean(false));
                m_menuMap.put("PID Un-Bind", new Boolean(false));
                m_menuMap.put("F-Port BB Credit", new Boolean(false));
                m_menuMap.put("NPIV Max Login", new Boolean(false));
                m_menuMap.put("Speed Combination", new Boolean(false));
                m_menuMap.put("Compression Enable", new Boolean(false));
                m_menuMap.put("Compression Disable", new Boolean(false));
                m_menuMap.put("Encryption Enable", new Boolean(false));
                m_menuMap.put("Encryption Disable", new Boolean(false));
                m_menuMap.put("Forward Error Correction Enable", new Boolean(false));
                m_menuMap.put("Forward Error Correction Disable", new Boolean(false));
            }else{
                m_menuMap.put("Port Swap", new Boolean(true));
                m_menuMap.put("Rename", new Boolean(true));
                m_menuMap.put("Edit Configuration", new Boolean(true));
                m_menuMap.put("Verify", new Boolean(true));
                m_menuMap.put("View Details", new Boolean(true));
                m_menuMap.put("Router Port Cost", new Boolean(true));
                m_menuMap.put("PID Bind", new Boolean(true));
                m_menuMap.put("PID Un-Bind", new Boolean(true));
                m_menuMap.put("Speed Combination", new Boolean(true));
            }

            // Staged states become button states here; every call below can only override them.
            setMenuFromMap();
            checkSwitchHasTrunkLicenseSupportInteropMode();
            checkSwitchSupportFmsMode();
            // Without FCR enabled, Enable and Disable are withdrawn unless a scanned port is
            // locked to a non-EX type.
            if(!m_switchObj.isFCREnabled() && isLockedPort==0){
                setButtonEnabled("Enable",false);
                setButtonEnabled("Disable",false);
            }
            
            if (isXenon!=0) {
                setButtonEnabled("Trunking Enable", false);
                setButtonEnabled("Trunking Disable", false);
                setButtonEnabled("NPIV Enable", false);
                setButtonEnabled("NPIV Disable", false);
                setButtonEnabled("NPIV Max Login", false);
            }
            // NPIV Max Login is withdrawn on a base switch with virtual fabrics, or when the last
            // staged port is not NPIV capable. Otherwise its tooltip tells whether the renderer
            // grants write access.
            if( (m_switchObj.isBaseSwitch() && m_switchObj.isVFEnabled()) ||  !isNpivCapableFlag){
                setButtonEnabled("NPIV Max Login", false);
                setToolTipText("NPIV Max Login", " NPIV login limit configuration not supported");
            }else {
                if(isNPIVMaxLoginWritable()){
                   setToolTipText("NPIV Max Login", "NPIV Max Login");
                } else {
                   setToolTipText("NPIV Max Login", "NPIV Max Login" + "[No-Access]");
                }
                
            }
         }
           
            // Runs once per selected port, and the last port decides the tooltip. PID Bind and PID
            // Un-Bind are enabled only for a single disabled port that is not swapped, and a
            // swapped port turns them off. Other cases keep the state set by the size branch
            // above.
            for (int i = 0; i < ports.size(); i++) {
                port = (Port) ports.elementAt(i);
                if(port.getPortStatusModel().getStatus().equalsIgnoreCase("disabled") && ports.size() == 1 && !port.isSwapped()){
                    setButtonEnabled("PID Bind", true);
                    setButtonEnabled("PID Un-Bind", true);
                    setToolTipText("PID Bind", "PID Bind(Alt+Y)");
                    setToolTipText("PID Un-Bind", "PID Un-Bind(Alt+Z)");
                }else if(port.isSwapped()){
                    setButtonEnabled("PID Bind", false);
                    setButtonEnabled("PID Un-Bind", false);
                    setToolTipText("PID Bind", "Selected Port(s) are Swapped");
                    setToolTipText("PID Un-Bind", "Selected Port(s) are Swapped");
                }else{
                    setToolTipText("PID Bind", "PID Bind(Alt+Y)");
                    setToolTipText("PID Un-Bind", "PID Un-Bind(Alt+Z)");
                }
            }
            
            }
            
            // These single-port rules run even without authentication.
            if (ports.size() == 1) {
                port = (Port) ports.elementAt(0);
                Switch sw = port.getSlot().getSwitch();
                if(port.isTrunkAreaPresent()){
                    setButtonEnabled("Port Swap", false);
                }else {
                    setButtonEnabled("Port Swap", true);
                }
                // Compression and encryption are offered only when PortViewUtil reports support
                // for the switch and the switch is not in AG mode. The enable or disable side is
                // chosen from the current state text, and a port without support for these
                // features then loses all four buttons.
                if(PortViewUtil.isC3Supported(sw) && !sw.isAGEnabled()){
                    if (PortViewUtil.getEncAndCompressionState(port.getCompression()).contains("Disabled"))   {
                        setButtonEnabled("Compression Enable", true);
                    } else {
                        setButtonEnabled("Compression Disable", true);
                    }
                    if (PortViewUtil.getEncAndCompressionState(port.getEncryption()).contains("Disabled"))   {
                        setButtonEnabled("Encryption Enable", true);
                    } else {
                        setButtonEnabled("Encryption Disable", true);
                    }
                    if(!port.isPortEncAndCompressionSupported()){
                        setButtonEnabled("Compression Enable", false);
                        setButtonEnabled("Compression Disable", false);
                        setButtonEnabled("Encryption Enable", false);
                        setButtonEnabled("Encryption Disable", false);
                    }
                }
                setButtonEnabled("View Details", true);
                setButtonEnabled("Router Port Cost", true);
                // License reservation applies only to a physical port that is disabled or
                // persistently disabled, on a switch where this state can be configured. A port
                // already holding a reservation ("Yes") can only release it.
                if (( m_switchObj.isDPODStateConfigurable()) && ((!port.isPortEnabled() || port.isPersistentDisable())&& port.isPhysical()) ){
                    if("Yes".equalsIgnoreCase(port.getdPODState())){
                        setButtonEnabled("Reserve License", false);
                        setButtonEnabled("Release License", true);
                    }
                    else {
                        setButtonEnabled("Release License", false);
                        setButtonEnabled("Reserve License", true);
                    }
                }
                           
                // Shows the QoS buttons for a capable port outside basic mode; otherwise disables
                // both.
                if (port.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
                    setButtonVisible("QoS Disable", true);
                    setButtonVisible("QoS Enable", true);
                } else {
                    setButtonEnabled("QoS Disable", false);
                    setButtonEnabled("QoS Enable", false);
                }
                // Runs after the capability check, so QoS Enable ends up enabled exactly when the
                // port's QoS is off and disabled when it is on.
                if(!port.isQOSEnabled()){
                    setButtonEnabled("QoS Enable", true);
                } else {
                    setButtonEnabled("QoS Enable", false);
                }

                // Speed Combination is offered only for the listed blade ids and switch types; the
                // first blade id counts only when the port also reports Condor3 support.
                int slotId = port.getSlot().getBladeId();
                boolean speedCombEnabled = false;
                if ( (port.isCondor3Supported() && slotId == 96) 
                        || slotId == 97
                        || m_switchObj.getSwitchType() == 109
                        || m_switchObj.getSwitchType() == 133
                        || slotId == 125 
                        || slotId == 126) {
                    speedCombEnabled = true;
                }
                
                if (speedCombEnabled) {
                    setButtonEnabled("Speed Combination", true);
                } else {
                    setButtonEnabled("Speed Combination", false);
                }

                if (port.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()) {
                    setButtonVisible("CSCTL Disable", true);
                    setButtonVisible("CSCTL Enable", true);
                } else {
                    setButtonEnabled("CSCTL Disable", false);
                    setButtonEnabled("CSCTL Enable", false);
                }

                // As with QoS, this later call alone sets CSCTL Enable from the port's current
                // CSCTL state.
                if (!port.getCSCTLEnabled()) {
                    setButtonEnabled("CSCTL Enable", true);
                } else {
                    setButtonEnabled("CSCTL Enable", false);
                }
                // In basic mode a port on a Xenon blade cannot be edited, and the tooltip says
                // why. In every other case Edit Configuration is enabled with its plain tooltip.
                if(MainPanel.isCurrentModeIsBasic()) {
                    if(port.isOnXenon()) {
                        setToolTipText("Edit Configuration", "Edit Configuration operation is not allowed for Xenon port on basic mode");
                        setButtonEnabled("Edit Configuration", false);
                    } else{
                        setToolTipText("Edit Configuration", "Edit Configuration");
                        setButtonEnabled("Edit Configuration", true);
                    }
                }else {
                    setToolTipText("Edit Configuration", "Edit Configuration");
                    setButtonEnabled("Edit Configuration", true);                    
                }
                
                // FEC needs both Condor3 and port FEC support, and the side offered is the
                // opposite of the current state. Any value other than exactly "Enabled" counts as
                // off.
                if (port.isCondor3Supported() && port.isPortFECSupported()) {
                    if (port.getFEC().equals("Enabled")) {
                        setButtonEnabled("Forward Error Correction Disable", true);
                        setButtonEnabled("Forward Error Correction Enable", false);
                    } else {
                        setButtonEnabled("Forward Error Correction Enable", true);
                        setButtonEnabled("Forward Error Correction Disable", false);
                    }
                } else {
                    setButtonEnabled("Forward Error Correction Enable", false);
                    setButtonEnabled("Forward Error Correction Disable", false);
                }
            }
            
            // An offline switch never offers Enable, whatever was set above.
            if("Offline".equalsIgnoreCase(m_switchObj.getSwitchState())){
                setButtonEnabled("Enable",false);
            }

            // If any scanned port is ICL, configuration actions are withdrawn for the whole
            // selection.
            if (isICLPort != 0) {
                setButtonEnabled("Trunking Enable", false);
                setButtonEnabled("Trunking Disable", false);
                setButtonEnabled("NPIV Enable", false);
                setButtonEnabled("NPIV Disable", false);
                setButtonEnabled("Port Swap", false);
                setButtonEnabled("Edit Configuration", false);
                setButtonEnabled("Router Port Cost", false);
                setButtonEnabled("Verify", false);
                setButtonEnabled("QoS Enable", false);
                setButtonEnabled("QoS Disable", false);
                setButtonEnabled("CSCTL Enable", false);
                setButtonEnabled("CSCTL Disable", false);
                isNpivLoginLimitsupported = true;
            }
            
            // A value of 0 from isPersistantALPAEnabled disables the Persistent ALPA drop-down and
            // ALPA Map, each with an explanatory tooltip. Otherwise the drop-down is enabled, ALPA
            // Map is enabled only when an F-Port or U-Port was scanned and the switch is in AG
            // mode, and Delete Port WWN is enabled under AG mode.
            if(m_switchObj.isPersistantALPAEnabled() ==0){
                dropDownButtonAction("Persistent ALPA","Persistent ALPA has to be enabled.",false);                
                setToolTipText("ALPA Map", "Persistent ALPA has to be enabled.");  
                setButtonEnabled("ALPA Map", false);
            }else{
                dropDownButtonAction("Persistent ALPA","",true);
                if((isFPort != 0 || isUPort != 0) && m_switchObj.isAGEnabled()){
                    setButtonEnabled("ALPA Map", true);
                    setToolTipText("ALPA Map", "");
                } else
                    setToolTipText("ALPA Map", "ALPA Map is applicable only for F ports.");
                
                if (m_switchObj.isAGEnabled()) {
                    setButtonEnabled("Delete Port WWN", true);
                }
            }            
           
            // A logical port anywhere in the scanned selection withdraws nearly every port action.
            // This runs after the enabling rules, so it overrides them.
            if (isLogical) {
                setButtonEnabled("Trunking Enable", false);
                setButtonEnabled("Trunking Disable", false);
                setButtonEnabled("NPIV Enable", false);
                setButtonEnabled("NPIV Disable", false);
                setButtonEnabled("NPIV Max Login", false);
                setButtonEnabled("Port Swap", false);
                setButtonEnabled("Edit Configuration", false);
                setButtonEnabled("Router Port Cost", false);
                setButtonEnabled("Verify", false);
                setButtonEnabled("QoS Enable", false);
                setButtonEnabled("QoS Disable", false);
                setButtonEnabled("Enable", false);
                setButtonEnabled("Disable", false);
                setButtonEnabled("Persistent Enable", false);
                setButtonEnabled("Persistent Disable", false);
                setButtonEnabled("Rename", false);
                setButtonEnabled("Re-Authenticate", false);
                setButtonEnabled("F-Port Trunking", false);
                setButtonEnabled("CSCTL Enable", false);
                setButtonEnabled("CSCTL Disable", false);
                setButtonEnabled("Beacon Enable", false);
                setButtonEnabled("Beacon Disable", false);
                setButtonEnabled("F-Port BB Credit", false);
                setButtonEnabled("PID Bind", false);
                setButtonEnabled("PID Un-Bind", false);
                setButtonEnabled("Speed Combination", false);
            }
            
            // AG mode withdraws trunking here, and checkSwitchAGMode then removes further actions
            // as the last step.
            if (m_switchObj.isAGEnabled()) {
                setButtonEnabled("Trunking Enable", false);
                setButtonEnabled("Trunking Disable", false);
                setButtonEnabled("F-Port Trunking", false);
            }
            
            checkSwitchAGMode();
    }

    /**
     * Does nothing unless addDropDownButtons built a drop-down with this name. Otherwise it
     * enables or disables the drop-down and its children and sets the tooltip; callers pass an
     * empty tooltip when enabling.
     */
    public void dropDownButtonAction(String name,String tooltip,boolean isEnable) {
      
        BDropDownButton dropDownButton = dropDownButtonMap.get(name);
        if(dropDownButton!=null){
         setDropDownButtonState(name, isEnable);
         dropDownButton.setToolTipText(tooltip);
        }
    }
    
    /**
     * Reads write permission from the NPIV Max Login renderer. Without a renderer it returns the
     * last cached value, which starts as false.
     */
    public boolean isNPIVMaxLoginWritable() {
        UIContextRenderer renderer = getMenuRenderer("NPIV Max Login");
        if (renderer != null)
            writable = renderer.getPermission().isWritable();        
        return writable;
    }
    
    /**
     * Takes the trunk octet of the first selected port and checks each selected port against that
     * list, stopping at the first port not in it. Example: if the octet list holds ports A and B
     * and the selection is A and C, A sets the flag true, then C sets it false and ends the loop.
     * A null or empty selection leaves the previous value.
     */
    public void updatePortsInSameOctect( Vector ports) {
        if(ports != null && ports.size() > 0){
            Port p = (Port) ports.get(0);
            ArrayList trunkportList = TrunkFactory.getInstance().getOctectPort(p.getUserPortNumber(),false);
            for (int i = 0; i < ports.size(); i++) {
                if(!trunkportList.contains((Port)ports.get(i))){
                    isPortsInsameOctect = false;
                    break;
                }else{
                    isPortsInsameOctect = true;
                }
            }
        }
    }
    
   /**
    * Renames only buttons made by createButtons. The map key keeps the old label, so later lookups
    * still use the original name.
    */
   public void changeMenuButtonText(String name, String val) {
       MenuItemButton mb =(MenuItemButton)map.get(name);
       if(mb !=null)
           mb.setText(val);
   }
   
    /**
     * Without authentication every button in map is disabled. When authenticated but without an
     * FCIP license, all buttons except a fixed set of port and GigE actions are disabled.
     */
    public void setMenuButtonsForUserRoleAndFCIPLicense() {
         SecureSANManager instance = SecureSANManager.getInstance();
         boolean flag = false;         
         if(instance.isAuthenticated()){
         	if(!FCIPSplitPane.isFCIPLicensed()){
         		disableAllMenuItemButtonForLicenseInMap();
         	}
         } else{
             disableAllMenuItemButtonInMap();
         }
    }
   
    /**
     * Changes the stored value only when it was false. It throws NullPointerException if the label
     * was never seeded, because the stored Boolean is unboxed.
     */
    private void setMenuEnabled(String objectName) {
        if (!(Boolean) m_menuMap.get(objectName)) {
            m_menuMap.put(objectName, new Boolean(true));
        }
    }

    /**
     * Mirror of setMenuEnabled, with the same need for a seeded label.
     */
    private void setMenuDisabled(String objectName) {
        if ((Boolean) m_menuMap.get(objectName)) {
            m_menuMap.put(objectName, new Boolean(false));
        }
    }

    /**
     * Stages states for one port. setMenuEnabled never turns a label off, so across a multi-port
     * selection an action is on if any port qualifies, unless a later setMenuDisabled call removes
     * it again. Some calls (setButtonVisible and the QoS drop-down) act on the buttons at once
     * instead of staging.
     */
    private void setMenuMap(Port port) {
        
        // isNpivCapableFlag is overwritten for each port, so it ends up describing the last port
        // processed.
        if (port.isNPIVCapable()) {
            setMenuEnabled("NPIV Max Login");
            isNpivCapableFlag = true;
            if (!port.isNPIVEnabled()) {
                setMenuEnabled("NPIV Enable");
            } else {
                setMenuEnabled("NPIV Disable");
            }
        }
        else {
            isNpivCapableFlag = false;
        }
        // Outside basic mode, a QoS-capable port shows both buttons and stages the side opposite
        // its current state. When QoS is on, the QoS drop-down is also enabled at once.
        if (port.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
            setButtonVisible("QoS Enable", true);
            setButtonVisible("QoS Disable", true);
            if (!port.isQOSEnabled()) {
                setMenuEnabled("QoS Enable");
            } else if(port.isQOSEnabled()){
                dropDownButtonAction("QoS","",true);
                setMenuEnabled("QoS Disable");
            }
        } else {
            setMenuDisabled("QoS Enable");
            setMenuDisabled("QoS Disable");
        }

        if (port.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()) {
            setButtonVisible("CSCTL Enable", true);
            setButtonVisible("CSCTL Disable", true);
            if (!port.getCSCTLEnabled()) {
                setMenuEnabled("CSCTL Enable");
            } else if(port.getCSCTLEnabled()){
                setMenuEnabled("CSCTL Disable");
            }
        } else {
            setMenuDisabled("CSCTL Enable");
            setMenuDisabled("CSCTL Disable");
        }
        
        // Beacon offers the side opposite the port's current beacon state, or neither when
        // beaconing is unsupported.
        if (port.isPortBeaconingSupported()) {
            if (!port.isPortBeaconEnabled()) {
                setMenuEnabled("Beacon Enable");
            } else
                setMenuEnabled("Beacon Disable");
        } else {
            setMenuDisabled("Beacon Enable");
            setMenuDisabled("Beacon Disable");
        }

        // Example with port A enabled, then port B persistently disabled. A stages Disable and
        // Persistent Disable. B stages Persistent Enable, turns Enable and Disable off and sets
        // both turned-off flags, so no later port can bring them back. A merely disabled port
        // stages Enable and Persistent Disable, and takes Persistent Enable off while
        // isPersistentDisableTurnedOff is false.
        if (port.isPersistentDisable()) {
            if (!isPersistentEnableTurnedOff) {
                setMenuEnabled("Persistent Enable");
            }
            setMenuDisabled("Enable");
            setMenuDisabled("Disable");
            isEnableTurnedOff = true;
            isDisableTurnedOff = true;
        } else if (!port.isPortEnabled()) {
            if (!isEnableTurnedOff) {
                setMenuEnabled("Enable");
            }
            if (!isPersistentDisableTurnedOff) {
                setMenuEnabled("Persistent Disable");
            }
            if (!isPersistentDisableTurnedOff) {
                setMenuDisabled("Persistent Enable");
            }
        } else {
            if (!isDisableTurnedOff) {
                setMenuEnabled("Disable");
            }
            if (!isPersistentDisableTurnedOff) {
                setMenuEnabled("Persistent Disable");
            }
        }

        // A port in a trunk area gets neither trunking action; otherwise the side opposite its
        // current trunk state is staged. FCIP ports then lose both.
        if (!port.isTrunkEnabled() && !port.isTrunkAreaPresent()) {
            setMenuEnabled("Trunking Enable");
        } else if (!port.isTrunkAreaPresent()) {
            setMenuEnabled("Trunking Disable");
        }

        if ("FCIP".equalsIgnoreCase(port.getProtocol())) {
            setMenuDisabled("Trunking Enable");
            setMenuDisabled("Trunking Disable");
        } 
        
        // Same license rule as the single-port block, but keyed on isOffline rather than the
        // enabled state.
        if ((m_switchObj.isDPODStateConfigurable())
        		&& (port.isOffline()) && port.isPhysical()) {
            if ("Yes".equalsIgnoreCase(port.getdPODState())) {
                setMenuDisabled("Reserve License");
                setMenuEnabled("Release License");
            } else {
                setMenuDisabled("Release License");
                setMenuEnabled("Reserve License");
            }
        }
        
        // F-Port Trunking needs all selected ports in one octet, a trunking license and no AG
        // mode, plus a port that is eligible or already in a trunk area.
        if(isPortsInsameOctect && m_switchObj.hasTrunkingLicense() && !m_switchObj.isAGEnabled())
                if(port.isFPortTrunkEligible() || port.isTrunkAreaPresent())
                    setMenuEnabled("F-Port Trunking");
   
        // Staged on for every port that reaches this point; checkSwitchAGMode and the logical-port
        // rule may withdraw them later.
        setMenuEnabled("F-Port BB Credit");
        setMenuEnabled("Re-Authenticate");
    }

    /**
     * Interop mode removes both trunking actions. A switch without a trunking license loses only
     * Trunking Enable, so Trunking Disable keeps its staged state.
     */
    private void checkSwitchHasTrunkLicenseSupportInteropMode() {
        if (m_switchObj.isInterOpMode()) {
            setButtonEnabled("Trunking Enable", false);
            setButtonEnabled("Trunking Disable", false);
        }
        if (!m_switchObj.hasTrunkingLicense()) {
            setButtonEnabled("Trunking Enable", false);
        }
    }
    /**
     * Runs as the last step of setMenuItemsBasedOnPorts, so these removals override every earlier
     * rule.
     */
    private void checkSwitchAGMode() {
        if (m_switchObj.isAGEnabled()) {
            setButtonEnabled("Port Swap", false);
            setButtonEnabled("NPIV Disable", false);
            setButtonEnabled("NPIV Enable", false);
            setButtonEnabled("F-Port BB Credit", false);
            setButtonEnabled("Re-Authenticate", false);
            setButtonEnabled("CSCTL Enable", false);
            setButtonEnabled("CSCTL Disable", false);
        }
    }

    /**
     * Fetches the switch lazily if none is held. Any state other than "online" (case ignored)
     * disables all port actions and returns false; an online switch does not re-enable anything.
     */
    public boolean isSwitchEnabled() {
        boolean switchState = true;
        if(m_switchObj == null){
            m_switchObj = AdvSwitchFactory.getInstance().getSwitch( false );
        }
        if (!"online".equalsIgnoreCase(m_switchObj.getSwitchState())) {
            disableAllMenus();
            switchState = false;
        }
        return switchState;
    }

    /**
     * Covers the fixed set of port action labels, each through setButtonEnabled. Labels outside
     * this list and the staging map keep their state.
     */
    public void disableAllMenus() {
        setButtonEnabled("Port Swap", false);
        setButtonEnabled("Rename", false);
        setButtonEnabled("Edit Configuration", false);
        setButtonEnabled("Verify", false);
        setButtonEnabled("Enable", false);
        setButtonEnabled("Disable", false);
        setButtonEnabled("Persistent Enable", false);
        setButtonEnabled("Persistent Disable", false);
        setButtonEnabled("ALPA Map", false);
        setButtonEnabled("Trunking Enable", false);
        setButtonEnabled("Trunking Disable", false);
        setButtonEnabled("NPIV Enable", false);
        setButtonEnabled("NPIV Disable", false);
        setButtonEnabled("NPIV Max Login", false);
        setButtonEnabled("View Details", false);
        setButtonEnabled("Router Port Cost", false);
        setButtonEnabled("Reserve License", false);
        setButtonEnabled("Release License", false);
        setButtonEnabled("Re-Authenticate", false);
        setButtonEnabled("QoS Enable", false);
        setButtonEnabled("QoS Disable", false);
        setButtonEnabled("F-Port Trunking", false);
        setButtonEnabled("PID Bind", false);
        setButtonEnabled("PID Un-Bind", false);
        setButtonEnabled("F-Port BB Credit", false);
        setButtonEnabled("Beacon Enable", false);
        setButtonEnabled("Beacon Disable", false);
        setButtonEnabled("CSCTL Enable", false);
        setButtonEnabled("CSCTL Disable", false);
        setButtonEnabled("Speed Combination", false);
        setButtonEnabled("Delete Port WWN", false);
        setButtonEnabled("Compression Enable", false);
        setButtonEnabled("Compression Disable", false);
        setButtonEnabled("Encryption Enable", false);
        setButtonEnabled("Encryption Disable", false);
        setButtonEnabled("Forward Error Correction Enable", false);
        setButtonEnabled("Forward Error Correction Disable", false);
    }
    
    /**
     * Disables every button registered through createButtons, whatever its label.
     */
    public void disableAllMenuItemButtonInMap(){
            Set keys = map.keySet();
            Iterator it = keys.iterator();
            while(it.hasNext()){
                setButtonEnabled((String)it.next(), false);
            }
        
    }
    
    /**
     * Disables every registered button except the exempt labels below: the port enable, disable
     * and persistent actions, the HTML Add, Edit and Delete labels, Verify, Refresh, the media
     * type items, and the FCIP and GigE mode titles from FCIPStringConstants. Exempt buttons keep
     * their current state rather than being enabled.
     */
    public void disableAllMenuItemButtonForLicenseInMap(){
        Set keys = map.keySet();
        Iterator it = keys.iterator();
        while(it.hasNext()){
        	String menuItemString=(String)it.next();
        	 if(!(menuItemString.equals("Disable Port") || (menuItemString.equals("Enable Port")) || 
            			 (menuItemString.equals("Persistent Disable")) || 
            			 (menuItemString.equals("Persistent Enable")) || 
            			 (menuItemString.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>") || (menuItemString.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>") ||(menuItemString.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>")))) || (menuItemString.equals("Verify")) || (menuItemString.equals("Refresh")) || (menuItemString.equals("Media Type Copper")) || (menuItemString.equals("Media Type Optical")) ||
            			 (menuItemString.equals(FCIPStringConstants.ENABLE_BUTTON_TITLE)) || 
            			 (menuItemString.equals(FCIPStringConstants.DISABLE_BUTTON_TITLE)) || (menuItemString.equals(FCIPStringConstants.GIGE_ONE_G_MODE)) || 
            			 (menuItemString.equals(FCIPStringConstants.GIGE_TEN_G_MODE)) || (menuItemString.equals(FCIPStringConstants.GIGE_DUAL_MODE)))){
		              setButtonEnabled(menuItemString, false); 
        	 }
        }
    }
    /**
     * In FMS mode the persistent actions are withdrawn with a tooltip. setMenuMap sets
     * isDisableTurnedOff only for a persistently disabled port, so such a port gets plain Enable
     * back instead. Later rules such as the FCR, offline and logical-port checks can still turn it
     * off.
     */
    private void checkSwitchSupportFmsMode() {
        if (m_switchObj.isFmsMode()) {
            setButtonEnabled("Persistent Enable", false);
            setButtonEnabled("Persistent Disable", false);
            setToolTipText("Persistent Enable", "Persistent Enable operation not allowed since FMS mode is turned on the switch");
            setToolTipText("Persistent Disable", "Persistent Disable operation not allowed since FMS mode is turned on the switch");
            if(!isPersistentDisableTurnedOff && isDisableTurnedOff)
                setButtonEnabled("Enable", true);
        }

    }

    /**
     * Always permits any menu for any selection; both arguments are ignored.
     */
    public boolean isAllowed(String menuName, Collection selectedObjectCollections) {
        return true;
    }
    
    /**
     * Collects duplicate separators in the toolbar popup, then hides and removes them after the
     * scan, so indices stay valid while scanning. A separator at index 2 or later is dropped when
     * the component before it is also a separator, or when it is itself hidden and follows a menu
     * item. A trailing separator is dropped too. The popup must hold at least one component, or
     * the trailing check indexes at -1.
     */
    public void removeExtraSeperator() {
       Component c = null;

       ArrayList<Component> rmList = new ArrayList<Component>();
       JPopupMenu jPopupMenu = toolBar.getPopup();                
       int count = jPopupMenu.getComponentCount();
       
       for(int i=0;i<count;i++) {
           
           c = jPopupMenu.getComponent(i);
           if(i>1 && c instanceof JSeparator && ( (jPopupMenu.getComponent(i-1) instanceof JSeparator) || (jPopupMenu.getComponent(i-1) instanceof JMenuItem && !c.isVisible() )) ) 
                   rmList.add(c);
          
           
       }
       if(jPopupMenu.getComponent(jPopupMenu.getComponentCount()-1) instanceof JSeparator)  
           rmList.add(jPopupMenu.getComponent(jPopupMenu.getComponentCount()-1));
       
       for(Component c1: rmList){
           
           c1.setVisible(false);
           jPopupMenu.remove(c1);  
       }
       
       
       
   }
    
   /**
    * Removes the toolbar button with that label, then the first popup menu item whose text equals
    * it; later items with the same text stay.
    */
   public void removeButton(String buttonLabel) {
       JButton btn = toolBar.getButton(buttonLabel);
       if (btn != null) {
           toolBar.remove(btn);
       }
       // check if the btn exist in the popup menu
       JPopupMenu jpm = toolBar.getPopup();
       if (jpm == null) {
           return;
       }
       int count = jpm.getComponentCount();
       Component[] menuItem = jpm.getComponents();
       JMenuItem tmp = null;
       Component c;
       for (int i = 0; i < count; i++) {
           c = menuItem[i];
           if (c instanceof JMenuItem) {
               tmp = (JMenuItem) c;
               if (buttonLabel.equals(tmp.getText())) {
                   jpm.remove(c);
                   break;
               }
           }
       }
   }
   
   /**
    * Same popup search as removeButton, without touching the toolbar. Matching is by exact text,
    * so a label with different markup is not found.
    */
   public void removeMenuFromPopup(String menuLabel) {
       JPopupMenu jpm = toolBar.getPopup();
       if (jpm == null) {
           return;
       }
       int count = jpm.getComponentCount();
       Component[] menuItem = jpm.getComponents();
       JMenuItem tmp = null;
       Component c;
       for (int i = 0; i < count; i++) {
           c = menuItem[i];
           if (c instanceof JMenuItem) {
               tmp = (JMenuItem) c;
               if (menuLabel.equals(tmp.getText())) {
                   jpm.remove(c);
                   break;
               }
           }
       }
   }   
   
   /**
    * Counts the visible menu items, then sets the visibility of every other component by its
    * position. With flag true, a non-item component stays visible only if its index is at most
    * that count; with flag false, all are shown. Example: items at 0, 2 and 3 with item 3 hidden,
    * and separators at 1 and 4, give a count of 2, so the separator at 1 shows and the one at 4 is
    * hidden.
    */
   public void removeExtraSeperator(JPopupMenu popupMenu, boolean flag) {
       Component c = null;
       int count = 0;
       JPopupMenu jPopupMenu = null;
       jPopupMenu = popupMenu;
       // count the visible menu items
       for(int i=0;i<jPopupMenu.getComponentCount();i++){
           c = jPopupMenu.getComponent(i);
          if(c instanceof JMenuItem && c.isVisible())
              count++;
       }
       for(int i=0;i<jPopupMenu.getComponentCount();i++){
           c = jPopupMenu.getComponent(i);
           if(c instanceof JMenuItem)
               continue;
           else {
             if(flag) {
                 if(i<=count)
                     c.setVisible(true);                
                 else
                     c.setVisible(false);
             }
             else {
                 
                c.setVisible(true);  
             }
          }
       }                
  }
  /**
   * Holds the most recently built drop-down; lookups by name go through dropDownButtonMap.
   */
  BDropDownButton dropDownButton = null; 
  /**
   * Builds a drop-down titled buttonName from the listed labels. Each label becomes a JMenuItem
   * that takes over the listeners of the toolbar button with the same label, and that button is
   * then removed from the toolbar. No drop-down is built for an empty list.
   */
  public void addDropDownButtons(String buttonName, ArrayList dropDownButtonNameList){
    final JPopupMenu jPopupMenu = new JPopupMenu();
    
    JMenuItem item = null;
        for (int i = 0; i < dropDownButtonNameList.size(); i++) {
            String name = (String) dropDownButtonNameList.get(i);
            item = new JMenuItem(name);
            // Adding the same item to jPopupMenu below moves it, since a Swing component has only
            // one parent, so the item ends up only in the new drop-down.
            toolBar.getPopup().add(item);
            // Registered by label so that setButtonEnabled and setButtonVisible also reach this
            // item.
            actionMap.put(item.getText(), item);
            jPopupMenu.add(item);
            // removes the Button from the Action Bar moves to the drop down
            // and sets the action listeners for the same
           JButton btn = toolBar.getButton(name);
           if(btn != null) {
                   ActionListener listeners[] =
                 btn.getActionListeners();
                for (int k = 0; k < listeners.length; k++) {
                  item.addActionListener(listeners[k]);
                }
                  toolBar.remove(btn);
           }
        }
        if(jPopupMenu.getComponentCount()>0) {
            dropDownButton = new BDropDownButton(buttonName, jPopupMenu);
            // The Media Type drop-down starts with a fixed explanatory tooltip.
            if("Media Type".equals(buttonName)){
                dropDownButton.setToolTipText("Media Type is applicable only for the ports ge0 and ge1.");
            }
            dropDownButtonMap.put(buttonName, dropDownButton);
            JComponent btn1 = dropDownButton.getComponent();
            btn1.setName(buttonName);
            // Stored under the drop-down name so setDropDownButtonState and setButtonVisible can
            // find it.
            actionMap.put(buttonName, btn1);
            toolBar.add(btn1);
        }
  }
  
  /**
   * Enables or disables the drop-down component and each of its direct children; unknown names are
   * ignored.
   */
  public void setDropDownButtonState(String buttonName, boolean enable) {
      if (actionMap.containsKey(buttonName)) {
          JComponent btn = (JComponent) actionMap.get(buttonName);
          Component[] c = btn.getComponents();
          for (Component button : c) {
              button.setEnabled(enable);
          }
          btn.setEnabled(enable);
      }
  }
}
