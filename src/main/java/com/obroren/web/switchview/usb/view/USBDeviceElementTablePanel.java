/*
 * Shows one kind of element of a USB device, firmware, config or firmware key, in a multi-select
 * sorted table. The constructor fills the table model, but the table exists only after
 * createTable, so the selection, listener and refresh methods need that call first. modelChanged
 * reloads the chosen list from the device, keeps the selection and tells the table its data
 * changed.
 */
package com.obroren.web.switchview.usb.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.usb.USBDevice;
import com.obroren.dm.usb.USBDeviceElement;
import com.obroren.dm.usb.USBDeviceImpl;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class USBDeviceElementTablePanel extends BPanel {

	private USBDevice domainObj = null;
	private USBDeviceElementTable usbDeviceElementTable;
	private USBDeviceElementTableModel usbDeviceElementtableModel;
	/**
	 * Type string matched without case against firmware, config and firmwarekey; it decides which
	 * device list fills the model.
	 */
	private String elementType;

	public USBDeviceElementTablePanel(Object domainObject, String type) {
		this.setLayout(new BorderLayout());

		elementType = type;
		domainObj = (USBDeviceImpl) domainObject;
		buildUSBDeviceElementTable();
	}

	/*
	 * Builds the usb device element table
	 */
	private void buildUSBDeviceElementTable() {
		if (this.usbDeviceElementTable == null) {
			// The type is mapped to the qualifier USBDeviceElementTableModel expects for its
			// headers; for any other type no model is built and it stays null.
			if ("firmware".equalsIgnoreCase(elementType)) {
				usbDeviceElementtableModel = new USBDeviceElementTableModel(
						"firmmare");
				usbDeviceElementtableModel
						.setModel(((USBDeviceImpl) domainObj)
								.getFirmwareElements());
			}

			else if ("config".equalsIgnoreCase(elementType)) {
				usbDeviceElementtableModel = new USBDeviceElementTableModel(
						"Config");
				usbDeviceElementtableModel
						.setModel(((USBDeviceImpl) domainObj)
								.getConfigElements());

			}
			if ("firmwarekey".equalsIgnoreCase(elementType)) {
				usbDeviceElementtableModel = new USBDeviceElementTableModel(
						"fimwarekey");
				usbDeviceElementtableModel
						.setModel(((USBDeviceImpl) domainObj)
								.getFirmwareKeyElements());
			}
		}
	}
	
	/*
	 * Renders the USBDeviceElementTable onto the UI
	 */
	public USBDeviceElementTable createTable(){
		// Each call builds a new table over the shared model and adds it at the center of the
		// layout; multiple-interval selection lets several elements be picked together.
		this.usbDeviceElementTable = new USBDeviceElementTable(
				usbDeviceElementtableModel);
		ListSelectionModel lsm = this.usbDeviceElementTable.getSelectionModel();
		lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.usbDeviceElementTable.setSelectionModel(lsm);
		this.add(this.usbDeviceElementTable.getTableWithCustomHeader(),
				BorderLayout.CENTER);

		return this.usbDeviceElementTable;
	}

	public void modelChanged(ModelChangeEvent evt) {
		// Any failure while reloading goes to the parent's handleError, so this panel must sit
		// directly inside a USBPortMgmtView.
		try {
			if(elementType.equalsIgnoreCase("firmware"))
			usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj)
					.getFirmwareElements());
			else if(elementType.equalsIgnoreCase("config"))
				usbDeviceElementtableModel.setModel(((USBDeviceImpl) domainObj).getConfigElements());
			else if(elementType.equalsIgnoreCase("firmwarekey"))
			    usbDeviceElementtableModel.setModel(((USBDeviceImpl)domainObj).getFirmwareKeyElements());
			// Selected indices are saved before updateUI and added back afterwards, so a refresh
			// keeps the user's selection.
			if (this.isRowSelected()) {
				ListSelectionModel lsm = usbDeviceElementTable.getSelectionModel();
				int selrows[] = lsm.getSelectedIndices();
				usbDeviceElementTable.updateUI();
				for(int i=0;i<selrows.length;i++){
					lsm.addSelectionInterval(selrows[i],selrows[i]);
				}
			}

			// Fired after the list is replaced, since setModel raises no event on its own.
			usbDeviceElementtableModel.fireTableDataChanged();
		} catch (Exception e) {
			((USBPortMgmtView) this.getParent()).handleError(e);
		}

	}

	public USBDeviceElementTable getTable() {
		return this.usbDeviceElementTable;
	}

	public USBDeviceElementTableModel getTableModel() {
		return this.usbDeviceElementtableModel;
	}

	public Collection<USBDeviceElement> getSelectedElements() {

		Collection<USBDeviceElement> list = new ArrayList<USBDeviceElement>();
		// Selected table row numbers index straight into the sorted model list; for example rows 0
		// and 2 return the first and third elements.
		int selRow[] = usbDeviceElementTable.getSelectedRows();
		if (selRow != null) {
			for (int i = 0; i < selRow.length; i++) {
				// The selected rows are rows of the model list; the cast depends on setModel
				// storing an ArrayList.
				list.add(((ArrayList<USBDeviceElement>) usbDeviceElementtableModel
						.getModel()).get(selRow[i]));
			}
		}
		return list;
	}

	/*
	 * Returns true if the table rows selected else false
	 */
	public boolean isRowSelected() {
		// Uses the table's selected-column count as the test for a selection.
		int count = usbDeviceElementTable.getSelectedColumnCount();
		return (count > 0); 
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel selectModel = usbDeviceElementTable.getSelectionModel();
		selectModel.addListSelectionListener(l);

	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel selectModel = usbDeviceElementTable.getSelectionModel();
		selectModel.removeListSelectionListener(l);

	}
}
