package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Table view of FCoE trunks for one Switch or Slot model. Once started, it redraws the table on
 * FCoE, name server and fabric events, keeping the rows the user had selected.
 */
public class FCoETrunkTablePanel extends JPanel implements ViewAdapter, SwitchEventListener, PortConstants {

	private JPanel brcdPanel = null;

	private FCoEButtonPanel mpanel = null;

	private SwitchExplorerApplet ap = null;

	private EventHandler eventHandler;

	/**
	 * Polling interval in milliseconds handed to the event handler, so 3000 means a poll every 3
	 * seconds.
	 */
	private static final int POLLING_PERIOD = 3000;

	private BTableListener listener = null;

	private BTableSelectionListener btsl = null;

	/**
	 * Default constructor.
	 */
	public FCoETrunkTablePanel() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
		brcdPanel = new JPanel();
		brcdPanel.setLayout(new BorderLayout());

		mpanel = new FCoEButtonPanel(this);

		TitledPanel panel = new TitledPanel(brcdPanel, "FCoE Port Configuration and Management");
		mpanel.disableAllMenus();
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);

		add(panel, BorderLayout.NORTH);
		brcdPanel.add(mpanel, BorderLayout.NORTH);
		add(brcdPanel, BorderLayout.CENTER);

		toggleMenuItemButtons();

	}

	public int showConfirmationMessage(String title) {
		return JOptionPane.showConfirmDialog(this, title, "Confirm Action", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Disables all menu items.
	 *
	 */
	private void toggleMenuItemButtons() {
		mpanel.disableAllMenus();

	}

	/**
	 * Triggered upon any event related to FCoE which calls the method to update table
	 * 
	 */
	public void handleSwitchEvent(SwitchEvent sev) {
		try {
			// Only these three event types rebuild the table model. Any other event still reaches
			// the finally block below.
			if (sev.getEventType() == SwitchEventType.FCOE_EVENT
					|| sev.getEventType() == SwitchEventType.NAME_SERVER_EVENT
					|| sev.getEventType() == SwitchEventType.FABRIC_EVENT) {
				if (tabelPanel != null)
					tabelPanel.updateTableModel(FCoEController.getAllFCoETrunk());
			}
		} catch (DaoException e) {
			logger.error("Error Occurred:", e);
		} finally {
		
			// Runs whether the refresh worked, threw a DaoException, or was skipped. It resets the
			// cursor on both the top-level parent and this panel.
			GUIServices.getInstance().getTopLevelParent().setCursor(Cursor.getDefaultCursor());
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * @return Returns the m_portTable.
	 */
	public FCoETable getTable() {
		return m_portTable;
	}

	private void updateGUI() {
		// The first call builds the table from the current model, so setModel must come first.
		// Later calls reuse the same table and only restore the selection.
		if (tabelPanel == null) {
			if (getModel() instanceof Switch)
				tabelPanel = new FcoETablePanel();
			else if (getModel() instanceof Slot)
				tabelPanel = new FcoETablePanel((Slot) getModel());

			brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);

			m_portTable = tabelPanel.getTable();
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			m_portTable.getSelectionModel().addListSelectionListener(
					new FCoETrunkTablePanel.TableSelectionListener(m_portTable, mpanel));

			updateUI();
		} else {

			// Keeps the selection while the table is refreshed.

			m_portTable = tabelPanel.getTable();

			FCoETableModel model = (FCoETableModel) m_portTable.getOriginalModel();

			// Selection is restored by trunk identity (equals), not by row index. A trunk that
			// moved from row 2 to row 4 after a refresh gets row 4 selected. The cost is rows
			// times selected trunks.
			List selectedPorts = new Vector(m_portTable.getPreviousSelectedRows());

			int rowCount = model.getRowCount();
			int selRowCount = selectedPorts.size();

			for (int i = 0; i < rowCount; i++) {
				FCoETrunk portObj1 = (FCoETrunk) ((FCoETableModel) m_portTable.getOriginalModel()).getRowObject(i);
				for (int j = 0; j < selRowCount; j++) {
					FCoETrunk portObj2 = (FCoETrunk) selectedPorts.get(j);
					if (portObj1.equals(portObj2)) {
						m_portTable.addRowSelectionInterval(i, i);
						break;
					}
				}
			}

			if (m_portTable != null) {
				m_portTable.updateUI();
			}
		}
		// Runs on both the build and the refresh path. The selection listener is created only
		// once, so it stays bound to the first table and button panel.
		addTableMenuListener(mpanel);

	}

	/**
	 * Removes the menu item with the given text, together with the separator
	 * right before it.
	 */
	protected static void removeCustomizeOption(JMenu list, String str) {
		// Only the last item whose text matches is removed. If several items share the text, the
		// earlier ones stay.
		int index = 0;
		boolean flag = false;

		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItem(i) != null && list.getItem(i).getText().equals(str)) {
				index = i;
				flag = true;
			}
		}
		if (flag != false) {
			list.remove(index);
			// After the item is removed, index - 1 still points at the entry just before it, so a
			// separator there is dropped too.
			if (index > 0 && list.getPopupMenu().getComponent(index - 1) instanceof JSeparator) {
				list.remove(index - 1);
			}
		}
	}

	private void addTableMenuListener(FCoEButtonPanel mpanel) {
		if (btsl == null) {
			btsl = new BTableSelectionListener(listener, m_portTable, mpanel);
		}
		btsl.addTableMenuListener();

	}

	class TableSelectionListener implements ListSelectionListener {

		private FCoETable m_table;

		private FCoEButtonPanel m_menuItemPanel;

		/**
		 * Creates a listener for the given table and menu panel.
		 */
		public TableSelectionListener(FCoETable table, FCoEButtonPanel menuItemPanel) {
			m_table = table;
			this.m_menuItemPanel = menuItemPanel;
		}

		/**
		 * The selected trunks are stored on the table before anything else, so an empty selection
		 * also clears the stored list. Menus are recomputed only after the user stops adjusting,
		 * but an empty selection disables them at once.
		 */
		public void valueChanged(ListSelectionEvent le) {
			Vector selePorts = new Vector();
			int[] rows = m_table.getSelectedRows();
			FCoETableModel model = (FCoETableModel) m_table.getOriginalModel();
			FCoETrunk fcoe = null;

			for (int i = 0; i < rows.length; i++)
				selePorts.add((FCoETrunk) model.getRowObject(rows[i]));

			m_table.setPreviousSelectedRows(selePorts);
			if (!selePorts.isEmpty()) {
				if (!le.getValueIsAdjusting()) {
					m_menuItemPanel.setMenuItemsBasedOnPorts(selePorts);
				}
			} else {
				m_menuItemPanel.disableAllMenus();
				return;
			}
		}
	}

	/**
	 * Registers for events only when the top-level parent of the SwitchExplorer module is a
	 * SwitchExplorerApplet. Each call stops the old handler, then creates a new one in its place.
	 */
	public void restartRefresher() {
		stopRefresher();

		Container con = GUIServices.getInstance().getTopLevelParent("SwitchExplorer");
		if (con instanceof SwitchExplorerApplet) {
			ap = (SwitchExplorerApplet) con;
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.addListener(this, SwitchEventType.NAME_SERVER_EVENT);
			eventHandler.addListener(this, SwitchEventType.FABRIC_EVENT);
			eventHandler.setPollingInterval(POLLING_PERIOD);
		}
	}

	public void stopRefresher() {
		if (eventHandler != null) {
			eventHandler.removeListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.removeListener(this, SwitchEventType.NAME_SERVER_EVENT);
			eventHandler.removeListener(this, SwitchEventType.FABRIC_EVENT);
		}

	}

	// A panel replaced by another view stops polling; the main window restarts the poller of the
	// panel it shows when its FCoE Ports tab is chosen again.
	public void removeNotify() {
		stopRefresher();
		super.removeNotify();
	}

	/** Table associated with the panel. */
	private FCoETable m_portTable;

	/** panel holding the table. */
	private FcoETablePanel tabelPanel = null;

	/** Switch Object. */
	private Switch m_switchObj = null;

	/** slot Object. */
	private Slot m_slotObj = null;

	/** simple flag. */
	private static final boolean BASICMODE = true;

	/** Logger instance */
	private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkTablePanel.class);

	/**
	 * @return this panel with its table built or refreshed.
	 */
	public JComponent getComponent() {
		updateGUI();

		// set min dimension of the panel
		setMinimumSize(new Dimension(200, 100));

		return this;
	}

	/**
	 * @return the associated switch object.
	 */
	public Switch getSwitch() {
		return m_switchObj;
	}

	/**
	 * @return the name of the view.
	 */
	public String toString() {
		// The view name is the fixed text "Switch" even when the model is a Slot.
		return "Switch";
	}

	/**
	 * Associates a Switch or Slot object with the Panel.
	 */
	public void setModel(Object obj) {
		// Null and objects of other types are ignored. Setting one kind of model never clears the
		// other field.
		if (obj != null) {
			if (obj instanceof Switch)
				m_switchObj = (Switch) obj;
			else if (obj instanceof Slot)
				m_slotObj = (Slot) obj;
		}
	}

	/**
	 * to get the model object
	 * 
	 * @return obj returns object as Switch or Slot
	 */
	public Object getModel() {
		// A Switch takes precedence when both a Switch and a Slot have been set.
		return (m_switchObj != null) ? m_switchObj : m_slotObj;
	}
}
