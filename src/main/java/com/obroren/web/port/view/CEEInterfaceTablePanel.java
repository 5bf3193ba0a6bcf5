/*
 * Shows a table of DCB interfaces for a switch or a slot, with a button bar whose menus follow the
 * rows that are selected. The first getComponent builds the table for the stored model; later
 * calls select again the interfaces that the selection listener last recorded on the table. While
 * polling runs, CEE events from an EventHandler, or the static save-config flag of the button
 * panel, reload every interface into the table model. restartRefresher starts polling, and
 * stopRefresher and removeNotify detach the panel from it.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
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
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CEEInterfaceTablePanel extends JPanel implements ViewAdapter,SwitchEventListener, DCBConstants {
	
	private static Logger logger = WTLoggerFactory.getLogger(CEEInterfaceTablePanel.class);

	private JPanel brcdPanel = null;

	private Switch m_switchObj = null;
	
	private Slot m_slotObj = null;

	private CEEButtonPanel mpanel = null;

	private CEETablePanel tabelPanel = null;
	
	private CEETable m_portTable;

	/**
	 * Always true and not read in this class.
	 */
	private final static boolean BASICMODE = true;
	
	private SwitchExplorerApplet ap = null;
	private EventHandler eventHandler;
	
	private BTableListener listener = null;
	private BTableSelectionListener btsl = null;

	public CEEInterfaceTablePanel() {

		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(350, 350));
		brcdPanel = new JPanel();
		BorderLayout brcdPanelLayout = new BorderLayout();
		brcdPanel.setLayout(brcdPanelLayout);
		// All menus start disabled and stay so until a row is selected.
		mpanel = new CEEButtonPanel(this);
		TitledPanel tp = new TitledPanel(brcdPanel, "DCB Interfaces Configuration and Management");
		mpanel.disableAllMenus();
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		this.add(tp, BorderLayout.NORTH);
		brcdPanel.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		this.add(brcdPanel, BorderLayout.CENTER);
		toggleMenuItemButtons();
	}

	private void toggleMenuItemButtons() {
		mpanel.disableAllMenus();
	}

	public CEETable getTable() {
		return m_portTable;
	}

	private void updateGUI() {	
		// The table is built once, from a Switch model with the no-argument panel or from a Slot
		// model with that slot.
		if (tabelPanel == null) {
			if (getModel() instanceof Switch) {
				tabelPanel = new CEETablePanel();
			} else if (getModel() instanceof Slot){
				tabelPanel = new CEETablePanel((Slot) getModel());
			}
			brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			m_portTable = tabelPanel.getTable();
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// The listener records each selection on the table so the branch below can restore it.
			m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(m_portTable, mpanel));
			updateUI();
		} 
		else {
			//Table already exists, so the previously selected rows need to be selected again.

			m_portTable = tabelPanel.getTable(); 
			CEETableModel model = (CEETableModel) m_portTable.getOriginalModel(); //Taking the Original model contains the Super set items.
			List<CEEPhysicalInterface> list = m_portTable.getPreviousSelectedRows();

			int modelRowCount = model.getRowCount();
			int listSize = list.size();

			//Logic to select the previously selected rows
			for(int i=0;i<modelRowCount;i++){
				CEEPhysicalInterface cpi = (CEEPhysicalInterface)((CEETableModel)m_portTable.getOriginalModel()).getRowObject(i);
				for(int j=0;j<listSize;j++){
					if(cpi.equals(list.get(j))){
						m_portTable.addRowSelectionInterval(i, i);
						break;
					}//end of if
				}//end of inner for	
			}//end of outer for

			if (m_portTable != null) {
				m_portTable.updateUI();
			}


		}
		// Runs on every updateGUI; the selection listener object is created only the first time.
		addTableMenuListener(mpanel);
	}

	private void addTableMenuListener(CEEButtonPanel fbar) {
		if (btsl == null) {
			btsl = new BTableSelectionListener(listener, m_portTable, fbar);
		}
		btsl.addTableMenuListener();
	}

	/**
	 * Removes the item whose text equals portName, taking the last match if several exist, and
	 * also removes the separator just before it. For items [A, separator, Reset] and "Reset",
	 * index 2 is removed and then the separator at 1.
	 */
	protected static void removeCustomizeOption(JMenu menus,String portName) {
		int index = 0;
		boolean isResetOptionpresent = false;
		for ( int i = 0 ; i < menus.getItemCount();i++){
			// getItem gives null for entries that are not menu items, such as separators, so they
			// are skipped.
			if(menus.getItem(i)!=null && menus.getItem(i).getText().equals(portName)){
				index = i;
				isResetOptionpresent = true;
			}
		}

		if(isResetOptionpresent){
			menus.remove(index);
			// The index > 0 test keeps the lookup of the preceding component from reaching index
			// -1.
			if(index > 0 && menus.getPopupMenu().getComponent(index-1) instanceof JSeparator){
				menus.remove(index-1);
			}
		}
	}

	public JComponent getComponent() {

		updateGUI();
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * Null and types other than Switch or Slot are ignored; a stored value stays until replaced by
	 * one of the same type.
	 */
	public void setModel(Object object) {
		if (object!=null) {
			if (object instanceof Switch){
				m_switchObj = (Switch) object;
			}
			else if(object instanceof Slot){
				m_slotObj = (Slot) object;
			}
		}		
	}

	public Object getModel() {
		// When both a switch and a slot have been set, the switch wins.
		return m_switchObj !=null?m_switchObj:m_slotObj;
	}

	class TableSelectionListener implements ListSelectionListener {

		private CEETable m_table;

		private CEEButtonPanel m_menuItemPanel;

		public TableSelectionListener(CEETable table,
				CEEButtonPanel menuItemPanel) {

			m_table = table;
			m_menuItemPanel = menuItemPanel;

		}

		/**
		 * Selected view indices are read from the original model, which per the note above holds
		 * the full set of rows.
		 */
		public void valueChanged(ListSelectionEvent e) {

			Vector<CEEPhysicalInterface> selectedRows = new Vector<CEEPhysicalInterface>();
			int[] indices = m_table.getSelectedRows();
			CEETableModel sharedModel=(CEETableModel) m_table.getOriginalModel();
			Object object= null;
			for (int i = 0; i < indices.length; i++) {
				object = sharedModel.getRowObject(indices[i]);

				selectedRows.add((CEEPhysicalInterface) object);

			}		
			// Recorded on every event, including those still adjusting, so a rebuild restores the
			// latest selection.
			m_table.setPreviousSelectedRows(selectedRows); //Setting the previously selected interfaces


			if (!selectedRows.isEmpty()) {
				// Menus are updated once the selection is final, but an empty selection disables
				// them at once.
				if(!e.getValueIsAdjusting()){
					m_menuItemPanel.setMenuItemsBasedOnPorts(selectedRows);
				}
			} else {
				m_menuItemPanel.disableAllMenus();
			}
		}

	}//end of TableSelectionListener.
	
	public void handleSwitchEvent(SwitchEvent evt) {
		// Before the table exists, no reload happens.
		if(CEEButtonPanel.saveconfig || (evt!=null && evt.getEventType() == SwitchEventType.CEE_EVENT)){
			if(tabelPanel!= null)
				try {
					// The cursor of the main window and of this panel returns to the default in
					// finally, whether or not the load fails.
					tabelPanel.updateTableModel(CEEController.getAllCEEInterface(true), 0);
				} catch (DaoException e) {
					logger.error("Failed to update the table model",e);
				} finally {
					GUIServices.getInstance().getTopLevelParent("SwitchExplorer").setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
		}
	}
	
	public void restartRefresher() {
		// The poller started before stops first, so the panel polls through one handler.
		stopRefresher();
		Container comp = GUIServices.getInstance().getTopLevelParent("SwitchExplorer");
		// Polling starts only inside the main window's applet, and it checks for CEE events every
		// 3000 ms.
		if (comp instanceof SwitchExplorerApplet) {
			ap = (SwitchExplorerApplet) comp;		
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this, SwitchEventType.CEE_EVENT);
			eventHandler.setPollingInterval(3000);
		}
	}
	
	public void stopRefresher() {
		//stop monitoring for switch events		
		if (eventHandler != null) {
			// Only the listener is removed; the handler reference is kept and replaced on the next
			// restart.
			eventHandler.removeListener(this, SwitchEventType.CEE_EVENT);
		}
	}

	// A panel replaced by another view stops polling; the main window restarts the poller of the
	// panel it shows when its DCB tab is chosen again.
	public void removeNotify() {
		stopRefresher();
		super.removeNotify();
	}
}
