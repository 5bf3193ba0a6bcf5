/*
 * Saves and restores Swing GUI state in a java.util.prefs user node: window geometry, split pane
 * dividers, tab selection, check boxes, text fields, card choice, collapsed panels and table
 * settings. Keys are a caller-chosen prefix plus the suffix constants below, and each save method
 * writes the key its restore partner reads. When nothing is stored, restore methods fall back to
 * the component's current value, so on a first run the component is left as it is. Table state
 * goes through a BTablePersister that restore(JTable, String) must register before save(String)
 * can write it. The put calls do not force a write to the backing store; savePreferences does that
 * with flush.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.property.BCategoryPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.table.BTablePersister;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A <code>Preferences</code> wrapper class
 */
public class WTPreferences
    {
    /**
     * Separates the two numbers in stored size and location strings, e.g. "800,600".
     */
    public static final String DELIMITER = ",";
    /**
     * Suffix constants start with this, so the prefix "main.frame" plus WINDOW_SIZE gives the key
     * "main.frame.size".
     */
    public static final String SEPARATOR = ".";

    public static final String WINDOW_SIZE = SEPARATOR + "size";
    public static final String WINDOW_LOCATION = SEPARATOR + "loc";
    public static final String STATE = SEPARATOR + "state";
    public static final String DIVIDER_LOCATION = SEPARATOR + "div" + SEPARATOR + "loc";
    public static final String LAST_DIVIDER_LOCATION = SEPARATOR + "div" + SEPARATOR + "last" + SEPARATOR + "loc";
    public static final String TOP_COMPONENT_COLLAPSED = SEPARATOR + "top" + SEPARATOR + "collapsed";
    public static final String BOTTOM_COMPONENT_COLLAPSED = SEPARATOR + "bottom" + SEPARATOR + "collapsed";
    public static final String SELECTED_INDEX = SEPARATOR + "index";
    public static final String EVENT_FILTER = "event.filter";
    public static final String FAN = "fan";
    public static final String POWER = "power";
    public static final String TEMPERATURE = "temperature";

    // GUI components attr (size, location, etc) to be persisted
    public static final String MAIN_FRAME = "main.frame";
    public static final String MAIN_SPLITPANE = "main.sp";
    public static final String LEFT_SPLITPANE = "left.sp";
    public static final String RIGHT_SPLITPANE = "right.sp";
    public static final String SWITCH_DETAILS = "switch.details";
    public static final String SWITCH_INFO = "switch.info";
    public static final String SWITCH_EVENTS_TABLE = "switch.events";
    public static final String FABRIC_EVENTS_TABLE = "fabric.events";
    public static final String TASK_MANAGE = "task.manage";
    public static final String TASK_MONITOR = "task.monitor";
    public static final String TASK_OTHER = "task.other";

    /**
     * Created lazily by getInstance.
     */
    private static WTPreferences wtPrefs;

    /**
     * The node that every read and write of this object goes to.
     */
    private Preferences prefs;
    /**
     * Table persisters keyed by table prefix; restore(JTable, String) fills it and save(String)
     * reads it.
     */
    private Map<String, BTablePersister> persisterMap = new HashMap<String, BTablePersister>();

    private WTPreferences()
        {
        // The node of this class's package, so every caller of getInstance shares one node.
        prefs = Preferences.userNodeForPackage(this.getClass());
        }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static WTPreferences getInstance()
        {
        if (wtPrefs == null)
            {
            wtPrefs = new WTPreferences();
            }
        return wtPrefs;
        }

    /**
     * Unlike getInstance, each call makes a new object with its own empty persister map, on the
     * node of clazz's package.
     */
    public WTPreferences(Class clazz)
        {
        prefs = Preferences.userNodeForPackage(clazz);
        }

    public void saveGeometry(Window window, String winPrefix)
        {
        // Each step has its own try and swallows exceptions, so a failure storing location or size
        // does not stop the state from being stored, and saving never throws to the caller.
        try
            {
            prefs.put(winPrefix + WINDOW_LOCATION, this.getLocation(window.getLocation()));
            prefs.put(winPrefix + WINDOW_SIZE, this.getSize(window.getSize()));
            }
        catch (Exception ex)
            {
            }
        try
            {
            if (window instanceof JFrame)
                {
                JFrame frame = (JFrame)window;
                // The extended state is a bit set such as maximized or iconified, stored as a
                // plain int.
                prefs.putInt(winPrefix + STATE, frame.getExtendedState());
                }
            }
        catch (Exception ex)
            {
            }
        }

    public void restoreGeometry(Window window, String winPrefix)
        {
        try
            {
            // The current location and size are the defaults, so with nothing stored the window
            // keeps them.
            Point loc = window.getLocation();
            Dimension size = window.getSize();

            window.setSize(this.getSizeFromStore(winPrefix + WINDOW_SIZE, size));
            window.setLocation(this.getLocationFromStore(winPrefix + WINDOW_LOCATION, loc));
            }
        catch (Exception ex)
            {
            }
        try
            {
            if (window instanceof JFrame)
                {
                JFrame frame = (JFrame)window;

                // Defaults to the current state when none is stored.
                int state = prefs.getInt(winPrefix + STATE, frame.getExtendedState());
                // An iconified state is not reapplied, so the window does not come back minimized.
                if (state != JFrame.ICONIFIED) frame.setExtendedState(state);
                // when maximized, give the frame a default size and center it on the screen before maximizing it again
                if (state == JFrame.MAXIMIZED_BOTH)
                    {
                    // Traced through positionContainer: on a 1920x1080 screen the 600x500 frame is
                    // placed at (660,290).
                    frame.setSize(600, 500);
                    WTPreferences.positionContainer(frame, 0);
                    frame.setExtendedState(state);
                    }
                }
            }
        catch (Exception ex)
            {
            }
        }

    public void save(JSplitPane sp, String splitPanePrefix)
        {
        // Both the current and the previous divider positions are stored.
        prefs.putInt(splitPanePrefix + LAST_DIVIDER_LOCATION, sp.getLastDividerLocation());
        prefs.putInt(splitPanePrefix + DIVIDER_LOCATION, sp.getDividerLocation());
        }

    public void restore(JSplitPane sp, String splitPanePrefix)
        {
        // Each stored value defaults to the pane's current one.
        sp.setLastDividerLocation(prefs.getInt(splitPanePrefix + LAST_DIVIDER_LOCATION, sp.getLastDividerLocation()));
        sp.setDividerLocation(prefs.getInt(splitPanePrefix + DIVIDER_LOCATION, sp.getDividerLocation()));
        }

    /**
     * Save the properties of the table persister registered under the prefix
     * @param tablePrefix
     */
    public void save(String tablePrefix)
        {
        // Writes nothing when restore(JTable, String) has not registered a persister under this
        // prefix.
        if (persisterMap.containsKey(tablePrefix))
            {
            BTablePersister persister = persisterMap.get(tablePrefix);
            // The persister's keys are written unchanged; getProperties later returns only those
            // that begin with the table prefix.
            Map properties = persister.getProperties();
            Iterator iter = properties.keySet().iterator();
            while (iter.hasNext())
                {
                String key = (String)iter.next();
                prefs.put(key, (String)properties.get(key));
                }
            }
        }

    /**
     * Restore the table from the properties stored under the prefix
     * @param table
     * @param tablePrefix
     */
    public void restore(JTable table, String tablePrefix)
        {
        // Builds the persister from the stored keys that begin with the prefix and registers it,
        // replacing any earlier one for the same prefix.
        BTablePersister persister = new BTablePersister(table, tablePrefix, getProperties(tablePrefix));
        persisterMap.put(tablePrefix, persister);
        }

    public void save(JTabbedPane pane, String tabbedPanePrefix)
        {
        // getSelectedIndex returns -1 with no selection, and that -1 is stored as is.
        prefs.putInt(tabbedPanePrefix + SELECTED_INDEX, pane.getSelectedIndex());
        }

    public void restore(JTabbedPane pane, String tabbedPanePrefix)
        {
        pane.setSelectedIndex(prefs.getInt(tabbedPanePrefix + SELECTED_INDEX, pane.getSelectedIndex()));
        }

    /**
     * Stores whether the port panel shows the Basic mode (true) or the Advanced one.
     */
    public void save(MainPanel panel, String modePrefix)
        {
        // The value comes from the static MainPanel.isCurrentModeIsBasic, not from the panel
        // argument.
        prefs.putBoolean(modePrefix, MainPanel.isCurrentModeIsBasic());
        }

    public void restore(MainPanel panel, String modePrefix)
        {
        // With nothing stored, the current static mode is passed back unchanged.
        panel.setMode(prefs.getBoolean(modePrefix, MainPanel.isCurrentModeIsBasic()));
        }

    /**
     * Stores whether the Switch Administration window is in Basic mode.
     */
    public void saveSwitchAdminMode(com.obroren.web.admin.MainPanel panel, String key)
        {
        prefs.putBoolean(key, panel.isCurrentModeIsBasic());
        }

    /**
     * Puts the Switch Administration window in the mode saveSwitchAdminMode stored; with none
     * stored it keeps its current mode.
     */
    public void restoreSwitchAdminMode(com.obroren.web.admin.MainPanel panel, String key)
        {
        panel.setCurrentModeIsBasic(prefs.getBoolean(key, panel.isCurrentModeIsBasic()));
        }

    /**
     * Stores the title of the tab at the index under the key; an index out of range stores nothing.
     */
    public void saveTabPreferences(JTabbedPane pane, String key, int index)
        {
        if ((index >= 0) && (index < pane.getTabCount())) prefs.put(key, pane.getTitleAt(index));
        }

    /**
     * The index of the tab whose title is stored under the key; if no tab has that title, the index
     * of the tab titled defaultTitle, else the current selection.
     */
    public int getTabPreferenceIndex(JTabbedPane pane, String key, String defaultTitle)
        {
        // If the stored title names no tab, the default title is tried, then the current
        // selection, which is -1 when nothing is selected.
        int index = pane.indexOfTab(prefs.get(key, defaultTitle));
        if (index < 0) index = pane.indexOfTab(defaultTitle);
        return (index < 0) ? pane.getSelectedIndex() : index;
        }

    /**
     * Stores a value of the Switch Administration window under the key.
     */
    public void setPreferenceForSwitchAdmin(String key, String value)
        {
        // Only puts the value; savePreferences must be called to flush it.
        prefs.put(key, value);
        }

    /**
     * The table persisters registered by restore(JTable, String), by prefix; save(String) writes the
     * one registered under its prefix.
     */
    public Map<String, BTablePersister> getMap()
        {
        // Returns the field itself, so changes made by the caller change what save(String) finds.
        return persisterMap;
        }

    /**
     * Stores the selected index and title of the tab pane as "index.title".
     */
    public void saveTab(JTabbedPane pane, String tabbedPanePrefix)
        {
        int index = pane.getSelectedIndex();
        // E.g. index 2 titled "Ports" stores "2.Ports"; with no selection (-1) nothing is stored.
        if (index >= 0) prefs.put(tabbedPanePrefix, index + SEPARATOR + pane.getTitleAt(index));
        }

    /**
     * The "index.title" stored by saveTab, or an empty string when nothing was saved; the caller
     * selects the tab.
     */
    public String restoreTab(JTabbedPane pane, String tabbedPanePrefix)
        {
        return prefs.get(tabbedPanePrefix, "");
        }

    public void save(JCheckBox checkBox, String cbPrefix)
        {
        prefs.putBoolean(cbPrefix, checkBox.isSelected());
        }

    public void restore(JCheckBox checkBox, String cbPrefix)
        {
        // Defaults to the current selection state.
        checkBox.setSelected(prefs.getBoolean(cbPrefix, checkBox.isSelected()));
        }

    public void save(JTextField field, String tfPrefix)
        {
        // The text is stored verbatim, an empty field as an empty string.
        prefs.put(tfPrefix, field.getText());
        }

    public void restore(JTextField field, String tfPrefix)
        {
        field.setText(prefs.get(tfPrefix, field.getText()));
        }

    /**
     * Stores which of two cards is shown: true for the second one.
     */
    public void saveCardIndex(boolean secondCard, String cardPrefix)
        {
        prefs.putBoolean(cardPrefix, secondCard);
        }

    /**
     * Whether saveCardIndex stored the second card; false when nothing was saved.
     */
    public boolean restoreCardIndex(String cardPrefix)
        {
        return prefs.getBoolean(cardPrefix, false);
        }

    public void save(CollapsiblePanel panel, String cpPrefix)
        {
        // Key is the prefix plus ".state", the same suffix as a frame's state but holding a
        // boolean.
        prefs.putBoolean(cpPrefix + STATE, panel.isCollapsed());
        }

    public void restore(CollapsiblePanel panel, String cpPrefix)
        {
        // Only collapses; a stored false leaves the panel as it is and never expands it.
        if (prefs.getBoolean(cpPrefix + STATE, panel.isCollapsed())) panel.collapse();
        }

    public void save(BPropertyPanel panel, String bppPrefix)
        {
        if (panel == null) return;
        // A panel in mode 2 is neither saved nor restored.
        if (panel.getMode() == 2) return;
        List<BCategoryPanel> panels = panel.getCategoryPanels();
        for (BCategoryPanel categoryPanel : panels)
            {
            // Categories that are null or blank are skipped; e.g. prefix "switch.info" and
            // category "General" give the key "switch.info.General.state".
            if ((categoryPanel.getCategory() == null) || (categoryPanel.getCategory().trim().length() == 0)) continue;
            prefs.putBoolean(bppPrefix + SEPARATOR + categoryPanel.getCategory() + STATE, categoryPanel.isCollapsed());
            }
        }

    public void restore(BPropertyPanel panel, String bppPrefix)
        {
        if (panel == null) return;
        if (panel.getMode() == 2) return;
        List<BCategoryPanel> panels = panel.getCategoryPanels();
        for (BCategoryPanel categoryPanel : panels)
            {
            if ((categoryPanel.getCategory() == null) || (categoryPanel.getCategory().trim().length() == 0)) continue;
            // As with CollapsiblePanel, a stored true collapses the category and false changes
            // nothing.
            if (prefs.getBoolean(bppPrefix + SEPARATOR + categoryPanel.getCategory() + STATE, categoryPanel.isCollapsed())) categoryPanel.collapse();
            }
        }

    /**
     * Get Preferences
     */
    public Preferences getPreferences()
        {
        return prefs;
        }

    public Map getProperties(String prefix)
        {
        Map<String, String> properties = new HashMap<String, String>();
        try
            {
            // keys() lists only this node's own keys, not those of child nodes; if it throws, the
            // trace is printed and the empty map is returned.
            String[] strings = prefs.keys();
            for (int idx = 0; idx < strings.length; idx++)
                {
                String key = strings[idx];
                // A plain prefix test, so the prefix "switch.events" also matches a key such as
                // "switch.events2.col".
                if (key.startsWith(prefix))
                    {
                    properties.put(key, prefs.get(key, ""));
                    }
                }
            }
        catch (BackingStoreException e)
            {
            e.printStackTrace();
            }
        return properties;
        }

    public Dimension getSize(String size, Dimension defaultSize)
        {
        // Returns the default for null or blank text.
        if ((size == null) || (size.trim().length() == 0)) return defaultSize;

        try
            {
            // E.g. "800,600" gives i = 3, width 800 and height 600; text with no comma gives i =
            // -1, substring throws and the default is returned.
            int i = size.indexOf(WTPreferences.DELIMITER);
            int width = Integer.parseInt(size.substring(0, i));
            int height = Integer.parseInt(size.substring(i + 1));
            return new Dimension(width, height);
            }
        catch (Exception e)
            {
            return defaultSize;
            }
        }

    public Dimension getSizeFromStore(String key, Dimension defaultLoc)
        {
        // The default size is formatted the same way, so a missing key parses back to defaultLoc.
        String string = prefs.get(key, getSize(defaultLoc));
        return getSize(string, defaultLoc);
        }

    public String getSize(Dimension size)
        {
        if (size != null)
            {
            return size.width + WTPreferences.DELIMITER + size.height;
            }
        else
            {
            return "";
            }
        }

    public Point getLocation(String size, Point defaultSize)
        {
        // Unlike getSize there is no blank check: null or malformed text ends in the catch and
        // returns the default.
        try
            {
            int i = size.indexOf(WTPreferences.DELIMITER);
            int x = Integer.parseInt(size.substring(0, i));
            int y = Integer.parseInt(size.substring(i + 1));
            return new Point(x, y);
            }
        catch (Exception e)
            {
            return defaultSize;
            }
        }

    public Point getLocationFromStore(String key, Point defaultLoc)
        {
        // A missing key yields the formatted default point, which parses back to defaultLoc.
        String string = prefs.get(key, getLocation(defaultLoc));
        return getLocation(string, defaultLoc);
        }

    public String getLocation(Point loc)
        {
        if (loc != null)
            {
            // Negative coordinates, e.g. "-8,-8", parse back correctly, as parseInt accepts the
            // sign.
            return loc.x + WTPreferences.DELIMITER + loc.y;
            }
        else
            {
            return "";
            }
        }

    public void savePreferences()
        {
        try
            {
            // Writes all pending puts to the backing store; no other method here does.
            prefs.flush();
            }
        catch (BackingStoreException e)
            {
            e.printStackTrace();
            }
        }

    /**
     * Positions the specified container <tt>container</tt> on the screen according to <tt>positionCode</tt>:
     * 0 centers it, 2 places it at the top left, 4 at the bottom left, 6 at the bottom right and 8 at the top
     * right. Any other code places it at the top left.
     */
    public static void positionContainer(Container container, int positionCode)
        {
        int x = 0;
        int y = 0;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The result depends on the container's current size, so the size must be set first, as
        // restoreGeometry does.
        Dimension dialogSize = container.getSize();
        Dimension screenSize = null;

        // get the current screen resolution.
        if (toolkit != null)
            {
            screenSize = toolkit.getScreenSize();
            }
        switch (positionCode)
            {
            case 0:
                x = 0;
                y = 0;
                // do not try to center it if screen size is unavailable at this moment
                if (screenSize != null)
                    {
                    // E.g. an 800x600 container on a 1920x1080 screen goes to (560,240); a
                    // container larger than the screen is clamped to 0 on that axis.
                    x = (screenSize.width - dialogSize.width) / 2;
                    y = (screenSize.height - dialogSize.height) / 2;

                    if (x < 0) x = 0;
                    if (y < 0) y = 0;
                    }
	            break;
            case 2:
                    x = 0;
                    y = 0;
                break;
            case 4:
                    x = 0;
                    // Places the bottom edge on the screen's bottom edge: screen height minus
                    // container height.
                    y = screenSize.height - dialogSize.height;
                break;
            case 6:
                    // Places the right and bottom edges on the screen's edges.
                    x = screenSize.width - dialogSize.width;
                    y = screenSize.height - dialogSize.height;
                break;
            case 8:
                    x = screenSize.width - dialogSize.width;
                    y = 0;
                break;
            }

        container.setLocation(x, y);
        }
    }
