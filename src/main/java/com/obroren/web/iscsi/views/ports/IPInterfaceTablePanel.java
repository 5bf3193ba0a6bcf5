/*
 * Shows the IP interfaces of either one GigE port or a map of iSCSI ports in a table, and keeps
 * that table in step with domain-model change events. Each constructor stores its source and
 * registers this panel as a change listener on it. For the map, that also means the switch and
 * every ISCSIPort value. It then builds the table model and table from the same object.
 * modelChanged sends error events to the status bar and plain change events to a repaint. Events
 * about IPInterfaceImpl children trigger a full model reload on the Swing event thread.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class IPInterfaceTablePanel extends JPanel implements ModelChangeListener {
	private IPInterfaceTable table;
	private IPInterfaceTableModel tableModel;
	private GigEPort container;
	/**
	 * Values are cast to ISCSIPort during registration, so a map holding any other value type
	 * fails there with ClassCastException.
	 */
	HashMap map;
	private ListSelectionListener listener;
	private boolean isLoaded = false;
	public IPInterfaceTablePanel(GigEPort container) {
		this.container = container;
		if (!isLoaded) {
			registerWithDomainObject();
			createGUI(container);
		}
	}
	
	public IPInterfaceTablePanel(HashMap map) {
		this.map = map;
		if (!isLoaded) {
			registerWithDomainObject();
			createGUI(map);
		}
	}
	
	public IPInterfaceTable getTable() {
		return table;
	}
	
	private void createGUI(Object obj) {
		this.setLayout(new BorderLayout());
		tableModel = new IPInterfaceTableModel(obj);
		table = new IPInterfaceTable(tableModel);
		this.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
		isLoaded = true;
	}
	
	/**
	 * Requires createGUI to have run, since tableModel is dereferenced without a check.
	 */
	public void fireTableModelChanged() {
		tableModel.fireTableDataChanged();
		if (this.table != null) {
			table.updateUI();
		}
	}
	
	/**
	 * Only swaps the field: no listener is registered on the new port and the table model is not
	 * reloaded until the next IPInterfaceImpl child event.
	 */
	public void setModel(GigEPort model){
		this.container = model;
	}
	
	public void registerWithDomainObject(){
		if (this.container != null) {
			container.addModelChangeListener(this);
		}
		
		if (this.map != null) {
			AdvSwitchFactory.getInstance().getSwitch(false).addModelChangeListener(this);
			Collection iscsiPorts = map.values();
			for (Iterator iterator = iscsiPorts.iterator(); iterator.hasNext();) {
				ISCSIPort port = (ISCSIPort) iterator.next();
				port.addModelChangeListener(this);
			}
		}
	}
	
	/**
	 * Only one listener is remembered; a second call overwrites the field, so
	 * removeTableSelectionListener then removes only the latest one.
	 */
	public void addTableSelectionListener(ListSelectionListener l){
		listener = l;
		table.getSelectionModel().addListSelectionListener(listener);
	}
	
	public void removeTableSelectionListener(){
		table.getSelectionModel().removeListSelectionListener(listener);
	}
	
	/**
	 * Error events are resolved against container only, so an error event that reaches a panel
	 * built from a map falls back to the switch error check.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR){
			HashMap errorMap = (container != null) ? container.getErrorsFor(IPInterface.class.getName()) : null;
			HashMap errorMap2 = (container != null) ? container.getErrorsFor(IPInterfaceImpl.class.getName()) : null;
			
			// When either lookup has entries, the IPInterface map wins if non-empty, otherwise the
			// IPInterfaceImpl map supplies the status messages.
			if ((errorMap == null || errorMap.size() <= 0) && (errorMap2 == null || errorMap2.size() <= 0) ){
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			}else{
				StatusBar.getInstance().setStatusBar(
						(errorMap != null && errorMap.size() > 0) ? errorMap.values() : errorMap2.values());
			}
			return;
		}else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED){
			table.updateUI();
		}else if (mce.getChildClassName() != null && 
				mce.getChildClassName().equals("com.obroren.dm.ip.IPInterfaceImpl")){
			// The reload is posted to the event thread so the Swing model and table are touched
			// there; the model is reset from container when present, else from map.
			SwingUtilities.invokeLater(new Runnable( ){
				public void run(){
					if (container != null) {
						tableModel.setModel(container);
					}else{
						tableModel.setModel(map);
					}
					tableModel.fireTableDataChanged();
					table.updateUI();
					
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
						Collection ids = mce.getChildModelKeys();
						Iterator itr = ids.iterator();
						Object obj = null;
						while (itr.hasNext()) {
							obj = itr.next();
						}
						String IPId = obj.toString();
						if (IPId.indexOf(":") != -1) {
							String IPAddr = IPId.substring(IPId.lastIndexOf(":") + 1);
							boolean portTable = false;
							if (container != null) {
								portTable = true;
							}
							GUIServices.getInstance().selectAndScrollAddedRowInTable(IPAddr, table, portTable ? 1 : 0);

						}
					}
				}
			});
		}
	}
}
