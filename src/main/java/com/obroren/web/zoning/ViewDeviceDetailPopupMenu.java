/*
 * Builds a right-click popup that opens a name-server summary dialog for a device WWN. Each
 * constructor stores the device, the owning window and the fabric, then initThis picks the menu
 * shape. A non-node WWN, or a node with at most one member, gets a single item; a node with
 * several members gets a submenu with one item per WWN member. Each item has its own listener
 * holding the WWN to look up. On click, the listener reads that WWN's name-server entry from the
 * fabric and opens the summary dialog over the stored frame or dialog.
 */
package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ViewDeviceDetailPopupMenu extends JPopupMenu
{
  /*== static variables =====================================================*/
  private static Logger logger
     = WTLoggerFactory.getLogger(ViewDeviceDetailPopupMenu.class);


  private WWN      m_device = null;
  /**
   * Typed Object so it can hold either a Frame or a Dialog; the listener chooses the dialog
   * constructor by checking the runtime type.
   */
  private Object   m_parent = null;
  private Fabric m_fabric = null;


  public ViewDeviceDetailPopupMenu(Frame parentFrame, Fabric fabric,WWN device)
  {
    m_device = device;
    m_parent = parentFrame;
    m_fabric = fabric;
    initThis();
  }

  public ViewDeviceDetailPopupMenu(Dialog parentDialog, Fabric fabric, WWN device)
  {
    m_device = device;
    m_parent = parentDialog;
    m_fabric = fabric;
    initThis();
  }


  private void initThis()
  {
    if (!m_device.isNodeWWN()) {
      JMenuItem item = new JMenuItem("View Device Detail");
      item.addActionListener(
        new ViewDetailActionListener(m_device));
      add(item);
    } else {
      // A node WWN whose member array is null gets no items, so the popup stays empty.
      Object[] obs = m_device.getMemberArray();
      if(obs == null) {
    	  return;
      }
      // With zero or one member, the single item looks up the node WWN itself, not its member.
      if (obs.length <= 1) {
        JMenuItem item = new JMenuItem("View Device Detail");
        item.addActionListener(
          new ViewDetailActionListener(m_device));
        add(item);
      } else {
        JMenu menu = new JMenu("View Device Detail for Ports...");
        add(menu);
        WWN wwn = null;
        for (int i = 0; i < obs.length; i++) {
          // Entries that are not WWNs are skipped, so the submenu can hold fewer items than
          // obs.length.
          if (obs[i] instanceof WWN) {
            wwn = (WWN)obs[i];
            JMenuItem mi = new JMenuItem(wwn.toString());
            mi.addActionListener(
              new ViewDetailActionListener(wwn));
            menu.add(mi);
          }
        }
      }

    }
  }


  private class ViewDetailActionListener implements ActionListener
  {
    WWN wwnToView = null;

    ViewDetailActionListener(WWN wwnToView)
    {
      this.wwnToView = wwnToView;
    }

    public void actionPerformed(ActionEvent e)
    {
      try {
        // The lookup uses the WWN captured when the item was built, so each submenu item shows its
        // own port.
        String[] nsEntry = m_fabric.getNSEntry(wwnToView);
        NameServerEntrySummaryDialog dialog = null;
        if (m_parent != null && m_parent instanceof Frame) {
          dialog = new NameServerEntrySummaryDialog(
           (Frame)m_parent, nsEntry, m_fabric);
        } else if (m_parent != null && m_parent instanceof Dialog) {
          dialog = new NameServerEntrySummaryDialog(
           (Dialog)m_parent, nsEntry,m_fabric);
        }
        dialog.show();
      } catch (Exception exc) {
        logger.error("Error Occurred:", exc);
      }
    }
  }
}
