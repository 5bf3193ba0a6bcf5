package com.obroren.web.common.gui;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Container;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Process-wide singleton that tracks the top-level container used as a dialog parent. Applets are
 * kept per module name.
 */
public class GUIServices {

  private static GUIServices m_instance = null;

  /**
   * This map is static, so it is shared across instances and emptied only by clearInstance.
   */
  private static Map<String, Container> moduleMap = new HashMap<String, Container>();
  
  private Container m_parent = null;

  public final static String ISCSI_ADMIN_MODULE = "iSCSI";

  public final static String FCR_ADMIN_MODULE = "FCR";

  public final static String SWITCH_ADMIN_MODULE = "SwitchAdmin";

  public final static String SWITCH_EXPLORER = "SwitchExplorer";

  public static synchronized GUIServices getInstance() {

    if (m_instance == null) {
      m_instance = new GUIServices();
    }

    return m_instance;

  }
  
  /**
   * Drops both the cached singleton and all registered module containers. The next getInstance
   * call starts fresh.
   */
  public static void clearInstance()
  {
	  moduleMap.clear();
	  m_instance = null;
  }

  /**
   * For an applet parent, it returns the container registered for the module whose frame is
   * active. If the current frame is inactive but shown, it searches the map for any active module
   * frame and keeps the last match. Otherwise (a module still being built, its frame not shown
   * yet) it keeps m_parent.
   */
  public Container getTopLevelParent() {
    Container parent = m_parent;
    if(parent instanceof WTApplet)
    {
      if(((WTApplet)parent).getParentFrame(parent).isActive())
      {
        String moduleName = ((WTApplet)parent).getModule().getName();
        // If the module was never registered this can be null.
        parent = moduleMap.get(moduleName);
      }
      else if(((WTApplet)parent).getParentFrame(parent).isShowing())
      {
        Set<String> key =  moduleMap.keySet();
        Iterator<String> it = key.iterator();
        while(it.hasNext())
        {
          Container c = moduleMap.get(it.next());
          if(c instanceof WTApplet)
          {
            if(((WTApplet)c).getParentFrame(c).isActive())
              parent = c;
          }
        }
      }
      
    }
    return parent;
  }

  /**
   * Prefers the container registered under moduleName. If there is none, it falls back to the
   * active-frame lookup.
   */
  public Container getTopLevelParent(String moduleName) {
    Container parent = m_parent;
    
    if(parent instanceof WTApplet)
    {     
        parent = moduleMap.get(moduleName);
    }
    
    if(parent == null)
    {
      parent = getTopLevelParent();
    }

    return parent;
  }

  public void setTopLevelParent(Container parent) {
    this.m_parent = parent;
    
    if(parent instanceof WTApplet)
    {
      String moduleName = ((WTApplet)parent).getModule().getName();
      moduleMap.put(moduleName, parent);
    }
  }
  
  public void removeTopLevelParent(WTModule module) {
    // The map is keyed by module name, so this call passes the module's name as the key.
    moduleMap.remove(module.getName());
  }

  public void showDialog(JDialog dialog, Container parent) {
    if (parent instanceof JFrame) {
      dialog.setLocationRelativeTo((JFrame) parent);
    } else if (parent instanceof JDialog) {
      dialog.setLocationRelativeTo((JDialog) parent);
    } else if (parent instanceof JApplet) {
      dialog.setLocationRelativeTo((JApplet) parent);
    }
    dialog.setVisible(true);
  }

  public void checkSwitchErrorAndSetStatusBar() {
    Collection coll = (AdvSwitchFactory.getInstance().getSwitch(false)).
        getAllErrors();
    Collection errorCol = null;
    if (coll != null && coll.size() > 0) {
      errorCol = coll;
    }

    StatusBar.getInstance().setStatusBar(errorCol);

  }

  

  public void selectAndScrollAddedRowInTable(String name, JTable table,
                                             int column) {
    // The name is used as a regular expression, so metacharacters in it change what matches.
    int row = getMatch(table, name, 0, column);
    if (row != -1) {
      table.setRowSelectionInterval(row, row);
      table.scrollRectToVisible(table.getCellRect(row, column, true));
    }
  }

  /**
   * Searches one column for a regex match, starting at startIndex and wrapping around once. It
   * returns the first matching row, or -1. An empty table always throws, because startIndex cannot
   * be below a max of 0.
   */
  public int getMatch(JTable table, String searchString,
                      int startIndex,
                      int column) {
    int max = table.getRowCount();
    if (searchString == null) {
      throw new IllegalArgumentException();
    }

    if (startIndex < 0 || startIndex >= max) {
      throw new IllegalArgumentException();
    }
    // Both the pattern and the cell text are upper-cased, so mixed-case cells match regardless of
    // case.
    searchString = searchString.toUpperCase();
    int row = startIndex;
    do {

      Object obj = table.getValueAt(row, column);
      if (obj != null) {
        String stringValue = obj.toString();

        if (stringValue != null &&
            Pattern.matches(searchString, stringValue.toUpperCase())) {
          return row;
        }
      }
      // wrap around; exit after one full cycle
      row = (row + 1 + max) % max;
    } while (row != startIndex);
    return -1; // -1 indicate not found
  }
}
