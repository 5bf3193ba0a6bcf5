/*
 * Holds the initiators table and its model, kept in step with an initiator container. Once
 * registered, a container change event is handled later on the Swing event thread. The panel walks
 * up to its enclosing InitiatorTab, which reapplies any active filter to the new container, and
 * then the table redraws. The panel also gives the tab the selected initiator and the row count
 * that decides whether the filter buttons are enabled.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Displays Initiators information in Table.
 */
public class InitiatorTablePanel extends JPanel implements ModelChangeListener  {

	private InitiatorTable table;
	private InitiatorTableModel tableModel;
	private ISCSIInitiatorContainer initiatorContainer;
	private ListSelectionListener listener;
	private final IscsiAdminApplet parentApplet;

	public InitiatorTablePanel(ISCSIInitiatorContainer initiatorContainer){
		this.initiatorContainer = initiatorContainer;
		// The top-level parent is cast to the applet so that errors, including those from building
		// the table, go to its main panel.
		parentApplet =(IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		IscsiMainPanel.scanErrorsInDataModel(this.initiatorContainer);
		try{ 
			createGUI();
		}catch (Exception e ) {
			parentApplet.getMainPanel().handleError(e);
		}
	}

	public InitiatorTable getInitiatorTable(){
		return table;
	}
	/**
	 * Falls back to row 0 when nothing is selected; on an empty table that lookup throws from the
	 * model's Vector.get.
	 */
	public ISCSIInitiator getSelectedInitiator() {
		ISCSIInitiator selectedInitiator = null;
		int selectedRow = table.getSelectedRow();
		if(selectedRow == -1) {
			// if no row is selected, get the first row
			selectedRow = 0;
		}
		// The table gives the model row of the selection, whatever the sort order.
		selectedInitiator = (ISCSIInitiator) this.tableModel.getValueAt(selectedRow, tableModel.getColumnCount());
		return selectedInitiator;
	}

	/**
	 * Ignored until createGUI has built the model; no change event is fired here, so callers
	 * follow with fireTableModelChanged.
	 */
	public void setInitiatorTableModel(Object model){
		if(tableModel != null) {
			tableModel.setModel(model);
		}
	}

	public void fireTableModelChanged(){
		tableModel.fireTableDataChanged();
		if(table != null) {
			table.updateUI();
		}
	}

	public void registerWithDomainObject(){
		if(initiatorContainer != null) {
			initiatorContainer.addModelChangeListener(this);
		}
	}

	/**
	 * Only the last listener added is remembered, so removeTableSelectionListener detaches only
	 * that one.
	 */
	public void addTableSelectionListener(ListSelectionListener listener){
		this.listener = listener;
		table.getSelectionModel().addListSelectionListener(this.listener);
	}
	public void removeTableSelectionListener(){
		table.getSelectionModel().removeListSelectionListener(listener);
	}
	public void modelChanged(ModelChangeEvent mce){
		ModelChangeEventSource model = mce.getModel();
		if(model instanceof ISCSIInitiatorContainer) {
			initiatorContainer = (ISCSIInitiatorContainer)model;
			// The container is stored at once, but the UI work is deferred to the Swing event
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try{
						// search parent tree to reach to InitiatorTab
						Container container = InitiatorTablePanel.this.getParent();
						// Walks up the parents until it finds an InitiatorTab; without one above,
						// the walk reaches null and the resulting exception goes to handleError.
						while(!(container instanceof InitiatorTab)) {
							container = container.getParent();
						}
						((InitiatorTab)container).applyFilterCriteria(initiatorContainer);
						fireTableModelChanged();
					}catch (Exception e) {
						parentApplet.getMainPanel().handleError(e);
					}
				}
			});
		}
	}

	public void removeNotify() {
		if(initiatorContainer != null) {
			initiatorContainer.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Rebinds to a new container, redraws, and sets the filter buttons from the new row count;
	 * arguments that are not containers are ignored.
	 */
	public void updateGUI(Object model){
		if(model instanceof ISCSIInitiatorContainer) {
			initiatorContainer = (ISCSIInitiatorContainer)model;
			try {
				this.tableModel.setModel(initiatorContainer);
				fireTableModelChanged();
				validateButtons();
			}catch (Exception e) {
				parentApplet.getMainPanel().handleError(e);
			}
		}
	}	

	private void createGUI()throws Exception{
		this.setLayout(new BorderLayout());
		tableModel = new InitiatorTableModel(initiatorContainer);
		table = new InitiatorTable(tableModel);
		this.add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
	}

	private void validateButtons(){
		// Skipped while the panel has no parent, since getInitiatorTab needs an InitiatorTab
		// somewhere above it.
		if(this.getParent() != null) {
			if(tableModel.getRowCount() > 0) {
				getInitiatorTab(this).setFilterButtonEnable(true);
			} else {
				getInitiatorTab(this).setFilterButtonEnable(false);
			}
		}
	}

	/**
	 * Recursive form of the parent walk in modelChanged; it must find an InitiatorTab before it
	 * reaches the top of the hierarchy.
	 */
	private InitiatorTab getInitiatorTab(Component childComponent) {
		Container container = childComponent.getParent();
		if(container instanceof InitiatorTab) {
			return (InitiatorTab)container;
		} else {
			return getInitiatorTab(container);
		}
	}
}
