package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * listens to the mouse actions
 *
 */
public class BTableSelectionListener {
	BTableListener listener = null;
	BSortedTable   m_table= null;
	JPanel mpanel =  null;

	/**
	 * Constructs a BTableSelectionListener object.
	 * 
	 * @param l
	 *            the BTableListener object.
	 * @param table
	 *            the BSortedTable object
	 * @param jpanel
	 *            the jpanel object
	 */
	public BTableSelectionListener(final BTableListener l,
			final BSortedTable table, final JPanel jpanel) {
		this.listener = l;
		this.m_table = table;
		this.mpanel = jpanel;
	}

/**
 * Installs a context menu on the table that shows the panel's action bar
 * popup followed by the table's default menu.
 */

	public void addTableMenuListener() {
		// Each call makes a new listener and installs it on the table.
		listener = new BTableListener(m_table) {
			JMenu m_defaultMenu = null;
		
			protected JPopupMenu buildPopupMenu(final MouseEvent me) {
				JPopupMenu popup = null;
				Object numberCell = null;
				if (BTableSelectionListener.this.mpanel
						instanceof CEEButtonPanel) {
					popup = ((CEEButtonPanel) BTableSelectionListener.this.mpanel)
							.getBFoldableActionBar().getPopup();
					((CEEButtonPanel) BTableSelectionListener.this.mpanel)
							.removeExtraSeperator(popup, true);
				} else if (BTableSelectionListener.this.mpanel instanceof FCoEButtonPanel) {
					popup = ((FCoEButtonPanel) BTableSelectionListener.this.mpanel)
							.getBFoldableActionBar().getPopup();
					((FCoEButtonPanel) BTableSelectionListener.this.mpanel)
							.removeExtraSeperator(popup, true);
				} else {
					popup = ((MenuItemPanel) BTableSelectionListener.this.mpanel)
							.getBFoldableActionBar().getPopup();
				}

				// The default menu is built anew on every popup; the old copy is removed first so
				// the shared action-bar popup does not collect duplicates. The separator is added
				// only the first time.
				if (m_defaultMenu == null) {
					m_defaultMenu = getDefaultMenu(me);
					m_defaultMenu.setText("Default");
					popup.addSeparator();
					popup.add(m_defaultMenu);
				} else {
					popup.remove(m_defaultMenu);
					m_defaultMenu = getDefaultMenu(me);
					m_defaultMenu.setText("Default");
					popup.add(m_defaultMenu);
				}

				BTableSelectionListener.removeCustomizeOption(m_defaultMenu,
						STR_CUSTOMIZE_MENU);

				return popup;
			}
		};
		m_table.installTableContextMenuListener(listener);
	}

	/**
	 * removes the given option from the menu, together with a separator
	 * directly before it
	 * @param menu JMenu
	 * @param item String
	 */
	protected static void removeCustomizeOption(final JMenu menu, 
			final String item) {

		int indx = 0;
		boolean present = false;
		// The last matching item wins; items with a null entry, such as separators, are skipped.
		for (int index = 0; index < menu.getItemCount(); index++) {
			if (menu.getItem(index) != null
					&& menu.getItem(index).getText().equals(item)) {
				indx = index;
				present = true;
			}
		}
		if (present) {
			menu.remove(indx);
			// Removes a separator directly before the removed item, so the menu does not end with
			// a stray divider.
			if (indx > 0 && menu.getPopupMenu().getComponent(indx - 1) 
					instanceof JSeparator) {
				menu.remove(indx - 1);
			}
		}
	}
}
