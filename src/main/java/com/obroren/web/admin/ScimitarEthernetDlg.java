/*
 * Shows the eth0 and eth1 addresses of every blade that is neither a CP nor a core blade, and lets
 * the user stage and send changes to them. The table model loads two rows per blade from
 * BladeFactory.getAllBlades(). In creation mode, Add puts an edited row into the table with state
 * 1, while Delete, Clear Gateway and Clear IP queue rows that came from the switch into
 * deleteList. Apply sends the queued entries, then the state-1 rows, in one
 * BladeFactory.setEhternetObjects call. In show mode only the table and a Close button appear.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.Blade;
import com.obroren.dm.Switch.BladeFactory;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Ethernet Configuration
 */
public class ScimitarEthernetDlg extends BOkCancelDialog {

	private static Logger logger = WTLoggerFactory.getLogger( ScimitarEthernetDlg.class );
	/**
	 * True gives the input fields, action buttons and Apply; false gives a read-only table with
	 * Close.
	 */
	private boolean isCreationDlg;

	private EthernetTableModel ethernetTblModel;
	private BSortedTable ethernetTbl;
	private JButton btnDelete;
	private JButton addBtn;
	private JButton clearGateWayBttn;    
	private JButton clearIPBttn;     
	private JComboBox slotCBox; 
	private JComboBox typeCBox; 
	private IPAddressPanel subnetMaskTfld;
	private IPAddressPanel ipaddressTfld;
	private IPAddressPanel gateWayIPTfld;

	/**
	 * Six-element lists built by createMap for switch-loaded rows that were deleted or cleared;
	 * entries build up for the dialog's lifetime and go ahead of added rows on Apply.
	 */
	private final ArrayList deleteList = new ArrayList(); 

	private final String  NONE = "none";

	/**
	 * Panel returned by getLogPanel; load, apply and error messages go to it.
	 */
	private BladePanel bladePanel=null;

	/**
	 * Creates an EthernetDlg for interface configuration.
	 * @param parentFrame the parent frame.
	 * @param isDialogBased true to allow adding and deleting addresses, false to only show them.
	 * @param bPanle the panel that receives log messages.
	 */
	public ScimitarEthernetDlg( Frame parentFrame,boolean isDialogBased,BladePanel bPanle) 
	{
		super( parentFrame, true, "", 450, 400, true );
		super.setResizable(false);
		// Both fields are set before initialize(), because createMainPanel reads isCreationDlg and
		// the table model logs through getLogPanel().
		this.isCreationDlg=isDialogBased;
		this.bladePanel = bPanle;

		try {
			initialize();
			if(isDialogBased==true){
				this.setSize(new Dimension(450,400));
				setTitle("Set IP Address");
				this.setOkButtonText("Apply");
				okButton.setMnemonic('Y');
				okButton.setToolTipText("Create added");
			}else{
				this.setOkButtonText("Close");
				this.setSize(new Dimension(450,200));
				setTitle("Show IP Address");
				this.setCancelButtonVisible(false);
			}

			// Showing the dialog is inside the try, so if setup throws the dialog never appears
			// and the error is only logged.
			this.setVisible(true);
		} catch (Exception e) {
			logger.error( "Error Occurred:", e );
		}
	}

	/**
	 * Creates the "main" panel.  This method is subclass-able.
	 */

	@SuppressWarnings("unchecked")
	protected BPanel createMainPanel() 
	{

		BPanel pnl = new BPanel(new BorderLayout());
		BPanel pnlField;

		// The slot and type combos, address fields and action buttons are built only here, so in
		// show mode they stay null.
		if(isCreationDlg){

			pnlField = new BPanel();
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( new JLabel("Slot # : "),BPanel.LABEL_CONSTRAINTS );
			this.slotCBox = new JComboBox();

			try{
				// Uses the same CP/core blade filter as the table model, so the offered slots
				// match the slots that have rows.
				Collection<Blade> bladeList = BladeFactory.getAllBlades();
				for (Blade bld: bladeList)
				{
					if (!"CP BLADE".equalsIgnoreCase(bld.getVendorEquipmentType()) &&
							!"CORE BLADE".equalsIgnoreCase(bld.getVendorEquipmentType())) { 
						this.slotCBox.addItem(bld.getSlotNumber());
					}
				}
			}catch(Exception ex){
				// On failure the slot combo stays empty; a later Add then fails on the missing
				// selection and reports "Cannot Add".
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40),
						"Error",JOptionPane.ERROR_MESSAGE);

				getLogPanel().showErrorMsg( ex.getMessage() + "\n");
			}
			pnlField.add( slotCBox,BPanel.TEXT_FILED_CONSTRAINTS);
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( new JLabel("IP Address : "),BPanel.LABEL_CONSTRAINTS );
			this.ipaddressTfld = new IPAddressPanel(); 
			pnlField.add( ipaddressTfld,BPanel.TEXT_FILED_CONSTRAINTS);
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( new JLabel("Subnet Mask : "),BPanel.LABEL_CONSTRAINTS );
			this.subnetMaskTfld=new IPAddressPanel();
			pnlField.add( subnetMaskTfld,BPanel.TEXT_FILED_CONSTRAINTS);
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( new JLabel("GateWay IP : "),BPanel.LABEL_CONSTRAINTS );
			this.gateWayIPTfld=new IPAddressPanel();
			pnlField.add( gateWayIPTfld,BPanel.TEXT_FILED_CONSTRAINTS);
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( new JLabel("Type "),BPanel.LABEL_CONSTRAINTS );
			this.typeCBox= new JComboBox();
			// These two names match the Type values the table model gives its two rows per blade.
			typeCBox.addItem( "eth0" );
			typeCBox.addItem( "eth1" );
			pnlField.add( typeCBox,BPanel.TEXT_FILED_CONSTRAINTS);
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( createActionButtonsPanel(),BPanel.H_FILLER_CONSTRAINTS);
			pnlField.add( Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

			pnl.add( pnlField, BorderLayout.NORTH );
		}

		this.ethernetTblModel = new EthernetTableModel();
		this.ethernetTbl = new BSortedTable(ethernetTblModel, 0, 1, true,true );
		// The clear and delete buttons exist only in creation mode; in show mode they stay null,
		// so this listener leaves them alone there.
		this.ethernetTbl.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		this.ethernetTbl.getSelectionModel().addListSelectionListener( 
				new ListSelectionListener() {
					public void valueChanged( ListSelectionEvent lse ) {
						if( !isCreationDlg )
							return;
						// Delete and both Clear buttons work on the selection, so they are enabled
						// only while at least one row is selected.
						if( ethernetTbl.getSelectedRows().length > 0 ) {
							btnDelete.setEnabled( true );
							clearGateWayBttn.setEnabled(true);
							clearIPBttn.setEnabled(true);
						} else {
							btnDelete.setEnabled( false );
							clearGateWayBttn.setEnabled(false);
							clearIPBttn.setEnabled(false);
						}
					}
				}
		);

		pnl.add( ethernetTbl.getTableWithCustomHeader(), BorderLayout.CENTER );

		return pnl;
	}


	/**
	 * Gets the GridBagConstraints for the specified coords/layout.
	 */
	private GridBagConstraints getGC( GridBagConstraints gc, int x, int y, int w, int h ) {
		// Writes into the caller's constraints object and returns that same object, so one
		// instance can be repositioned inline for each add.
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		return gc;
	}    

	/**
	 * Creates the action buttons for the main panel.
	 */
	private BFoldableActionBar createActionButtonsPanel() {


		// Construct the panel and all of the buttons.
		BFoldableActionBar pnl = new BFoldableActionBar();

		// All four buttons share ButtonActionListener, which picks its branch by action command.
		addBtn = new JButton( "Add" );
		addBtn.setMnemonic( 'A' );
		addBtn.setToolTipText( "Add row to table" );
		addBtn.setActionCommand( "Add" );
		addBtn.addActionListener( new ButtonActionListener() );

		this.btnDelete = new JButton( "Delete" );
		btnDelete.setMnemonic( 'T' );
		btnDelete.setToolTipText( "Delete selected rows from the table" );
		btnDelete.setActionCommand( "Delete" );
		// Starts disabled; the table's selection listener turns it on once a row is selected.
		btnDelete.setEnabled( false );
		btnDelete.addActionListener( new ButtonActionListener() );

		this.clearGateWayBttn = new JButton( "Clear Gateway" );
		this.clearGateWayBttn.setMnemonic( 'G' );
		this.clearGateWayBttn.setToolTipText( "Clear the Gateway IP" );
		this.clearGateWayBttn.setEnabled( false );
		this.clearGateWayBttn.addActionListener( new ButtonActionListener() );

		// With no setActionCommand, Swing uses the label as the command, so the listener compares
		// against "Clear IP " including its trailing space, and "Clear Gateway".
		this.clearIPBttn = new JButton( "Clear IP " );
		this.clearIPBttn.setMnemonic( 'I' );
		this.clearIPBttn.setToolTipText( "Clear the IP address and  Subnet Mask" );
		this.clearIPBttn.setEnabled( false );
		this.clearIPBttn.addActionListener( new ButtonActionListener() );

		pnl.addActionButton( addBtn );
		pnl.addSeparator();
		pnl.addActionButton( btnDelete );
		pnl.addSeparator();
		pnl.addActionButton( clearGateWayBttn );
		pnl.addSeparator();
		pnl.addActionButton( clearIPBttn );
		return pnl;
	}

	/**
	 * Handles the ok button.
	 */

	@SuppressWarnings("unchecked")

	protected void okButtonHandler() throws Exception {
		try{
			// Only rows with state 1 (set by Add) are sent from the table; untouched rows loaded
			// from the switch stay at 0 and are skipped.
			if(isCreationDlg){
				ArrayList list = new ArrayList();
				EthernetTableModel model = (EthernetTableModel) (this.ethernetTbl.getTableSorter().getTableModel());
				for(int i=0;i<model.getRowCount();i++){
					EthernetImpl rowData = model.getSelectedRow(i);
					if(rowData.getObjectState() == 1){
						list.add(createMap(rowData));
					}
				}
				// Entries queued by Delete, Clear Gateway and Clear IP go in the same batch before
				// the added rows, so one call to setEhternetObjects carries both creations and
				// removals.
				list.addAll(0, deleteList);
				// When nothing changed, no call is made but the dialog still closes.
				if(list.size()>0){
					BladeFactory.setEhternetObjects(list);
					this.getLogPanel().showLogMsg("IP Address Created/Deleted.\n");
				}
			}
			// Reached only on success; if sending fails, the dialog stays open with its staged
			// changes.
			setVisible( false );
			dispose();


		}catch(Exception ex){
			// Data-layer failures get a "Reason: " prefix in both the popup and the log panel;
			// other failures show the bare message.
			if(ex instanceof DaoException){
				StringBuffer ReasonCodeMsg = new StringBuffer("");
				ReasonCodeMsg.append("Reason: " );
				ReasonCodeMsg.append(ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40));

				// Error Dialog
				JOptionPane.showMessageDialog(this, ReasonCodeMsg.toString(),
						"Error",JOptionPane.ERROR_MESSAGE);

				this.getLogPanel().showErrorMsg(ReasonCodeMsg.toString() + "\n");

			}else{
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40),
						"Error",JOptionPane.ERROR_MESSAGE);

				this.getLogPanel().showErrorMsg(ex.getMessage() + "\n");
			}



		}
	}
	private ArrayList createMap(EthernetImpl rowData){
		ArrayList list = new ArrayList();
		list.add(rowData.getSlotNo());
		list.add(rowData.getType());
		list.add(rowData.getIPAddress());
		list.add(rowData.getSubmetMask());
		list.add(rowData.getGatewayIP());
		list.add(rowData.getObjectState());
		return list;
	}
	/**
	 * Handles the cancel button.
	 */
	protected void cancelButtonHandler() throws Exception {
		// Closing this way sends nothing; rows added and entries in deleteList are dropped with
		// the dialog.
		this.setVisible( false );
		dispose();
	}



	/**
	 * Handles the Add, Delete, Clear Gateway and Clear IP buttons.
	 */
	private class ButtonActionListener implements ActionListener {

		public void actionPerformed( ActionEvent ae ) {

			// Add returns from its own branch; every other command falls through to the shared
			// selection loop below.
			boolean is_clearGateWay_Btn=false ;
			boolean is_clearIP_Btn=false ; 

			try {
				String cmd = ae.getActionCommand();
				String ipAddText = ipaddressTfld.getText();
				String subnetRangeText = subnetMaskTfld.getText();
				String validationMsg="";

				if(cmd.equals("Clear Gateway"))
					is_clearGateWay_Btn=true;

				if(cmd.equals("Clear IP "))
					is_clearIP_Btn=true;

				if(cmd.equals("Add")){
					// Each empty field only records a message here, and the combined check below
					// decides whether to reject. A non-empty but malformed value is rejected at
					// once.
					if(ipAddText.equals("") || ipAddText == null){
						validationMsg="Please enter IP Address";
						ipaddressTfld.grabFocus();
					}else{
						if(InetAddressConverter.isValidIpString(ipAddText) == false){
							JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid IP Address", "Error",JOptionPane.ERROR_MESSAGE);
							ipaddressTfld.grabFocus();
							return ;
						}
					}
					if(subnetRangeText.equals("") || subnetRangeText == null){
						validationMsg = "Please enter Subnet Mask";
						subnetMaskTfld.grabFocus();
					}else{
						if(InetAddressConverter.isValidSubnetString(subnetRangeText) == false){
							JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid Subnet Mask", "Error",JOptionPane.ERROR_MESSAGE);
							subnetMaskTfld.grabFocus();;
							return ;
						}
					}


					String gatewayIP = gateWayIPTfld.getText();
					// The gateway is optional and is checked only when typed in.
					if(!gatewayIP.equals("") && gatewayIP != null)
						if(InetAddressConverter.isValidIpString(gatewayIP) == false){
							JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid Gateway IP", "Error",JOptionPane.ERROR_MESSAGE);
							gateWayIPTfld.grabFocus();
							return ;
						}

					if(ipAddText.equals("") && subnetRangeText.equals("") && gatewayIP.equals("")){
						validationMsg = "Please enter IP Address and Subnet Mask / Gateway IP";
						ipaddressTfld.grabFocus();

					}
					// Accepted inputs: IP and mask both filled (gateway optional), or IP and mask
					// both empty with a gateway, which updates only the gateway of the existing
					// slot and type row.
					if(!subnetRangeText.equals("") && ipAddText.equals("") || (!ipAddText.equals("") && subnetRangeText.equals("")) 
							|| ipAddText.equals("") && subnetRangeText.equals("") && gatewayIP.equals("")){

						JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, validationMsg, "Error",JOptionPane.ERROR_MESSAGE);
						return ;
					}



					EthernetTableModel model = (EthernetTableModel) (ethernetTbl.getTableSorter().getTableModel());
					EthernetImpl rowData = null;
					// Throws when the slot combo is empty; the catch at the end reports "Cannot
					// Add".
					int slotNo = Integer.parseInt(slotCBox.getSelectedItem().toString());
					String type = typeCBox.getSelectedItem().toString();
					boolean isExists = false;
					EthernetImpl tempRowData = null;
					// A single pass rejects duplicates, remembers the row with the same slot and
					// type, fills in missing values from it, and stops when the edit targets that
					// very row.
					for(int i=0;i<model.getRowCount();i++){
						EthernetImpl obj = model.getSelectedRow(i);
						// A typed IP already in any row is rejected. It is compared before any
						// fill-in, so an empty IP matches only a row whose address is empty.
						if(obj.getIPAddress().equals(ipAddText)){
							JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Duplicate IP Address", "Error",JOptionPane.ERROR_MESSAGE);
							ipaddressTfld.grabFocus();
							return ;
						}
						// Gateway-only edits borrow the row's IP and mask, and IP edits without a
						// gateway keep the row's gateway.
						if(type.equals(obj.getType()) && slotNo == obj.getSlotNo()){
							tempRowData = obj;
							if(ipAddText.equals("") && !gatewayIP.equals("")){
								subnetRangeText = obj.getSubmetMask();
								ipAddText = obj.getIPAddress();
							}
							if(!ipAddText.equals("") && gatewayIP.equals("") )
								gatewayIP = obj.getGatewayIP();

						}
						// After a gateway-only fill-in, ipAddText equals this row's own address,
						// so the row is edited in place instead of being replaced.
						if(obj.getIPAddress().equals(ipAddText) && slotNo == obj.getSlotNo() && type.equals(obj.getType())){
							rowData = obj;
							isExists = true;
							break;
						}
					}


					if(rowData == null)
						rowData = new EthernetImpl(slotNo,ipAddText, type);;
						rowData.setType(type);
						rowData.setSubmetMask(subnetRangeText);
						rowData.setGatewayIP(gatewayIP);
						if(!isExists){
							// When no row had this slot and type, tempRowData is null and nothing
							// is removed.
							model.deleteRow(tempRowData);
							model.addRow(rowData);
							ethernetTbl.updateUI();
						}else{
							ethernetTbl.updateUI();
						}
						// Both new and edited rows get state 1, so okButtonHandler sends them.
						rowData.setObjectState(1);
						return ;
				}

				EthernetTableModel model = (EthernetTableModel) (ethernetTbl.getTableSorter().getTableModel());
				// The selected row indexes are passed directly to the model's getSelectedRow.
				int selectedRows[] = ethernetTbl.getSelectedRows();
				Collection c = new ArrayList();
				for(int i=0;i<selectedRows.length;i++){
					EthernetImpl rowData = model.getSelectedRow(selectedRows[i]);
					// Every selected row is checked before any is changed, so a single row without
					// a gateway cancels the whole Clear Gateway.
					if(is_clearGateWay_Btn && rowData.getGatewayIP().equals("0.0.0.0")){
						JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Cannot delete, Gateway IP is not set.", "Error",JOptionPane.ERROR_MESSAGE);
						return ;
					}
					c.add(rowData);
				}
				for(Iterator itr = c.iterator();itr.hasNext();){
					EthernetImpl o = (EthernetImpl)itr.next();
					if(is_clearGateWay_Btn){
						// Appending the same object and then removing its first occurrence moves
						// the row to the end. With rows [A, B], clearing A gives [B, A].
						o.setGatewayIP("0.0.0.0");
						model.addRow(o);
					}else if(is_clearIP_Btn){
						// EthernetImpl has no IP setter, so the private field is written directly
						// from the enclosing class.
						o.ipAddress = "0.0.0.0";
						o.setSubmetMask("0.0.0.0");
						model.addRow(o);
					}
					// Rows loaded from the switch must be sent back as changes on apply
					if(o.getObjectState()==0){
						// Delete marks the queued copy with state 3, while clears keep state 0
						// with the cleared values. Rows added in this dialog (state 1) are never
						// queued, so deleting one just drops it from the pending set.
						if(cmd.equals("Delete"))
							o.setObjectState(3);
						deleteList.add(createMap(o));
					}
					// For the two Clear commands this removes the original position of the
					// re-appended row; for Delete it takes the row out of the table.
					model.deleteRow(o);
				}
				ethernetTbl.updateUI();

			}catch (Exception ex) {
				// Every failure in any button, including the Clear and Delete paths, is reported
				// with this one message.
				JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Cannot Add", "Error",JOptionPane.ERROR_MESSAGE);
				return;
			}

		}

	}


	/**
	 * Table model holding the ethernet interfaces of the blades.
	 */
	private class EthernetTableModel extends AbstractTableModel {

		/**
		 * Holds EthernetImpl rows; the row index is the vector index.
		 */
		private Vector dataVector;

		/**
		 * Column indexes used by getColumnName and getValueAt; numCol matches these five.
		 */
		private final static int SLOT = 0;
		private final static int IPINTERFACE_IPADDRESS_COLUMN  = 1 ;
		private final static int IPINTERFACE_SUBNET_MASK_COLUMN   = 2;
		private final static int GATEWAY_IP_COLUMN = 3;
		private final static int TYPE_COLUMN = 4;

		private int numCol = 5;

		/**
		 * Creates a EthernetTableModel for interface configuration.
		 */
		public EthernetTableModel() {
			super();
			dataVector = new Vector();
			setModel();
		}

		/**
		 * Gets the number of rows
		 * @return
		 */
		public int getRowCount() {
			return dataVector.size();
		}

		/**
		 * Gets the number of columns
		 * @return
		 */
		public int getColumnCount() {
			return numCol;
		}

		@SuppressWarnings("unchecked")
		private void setModel() {
			// On failure the error is only logged, and the table keeps the rows added before the
			// failure.
			try {
				Collection<Blade> bladeList = BladeFactory.getAllBlades();

				ScimitarEthernetDlg.this.getLogPanel().showLogMsg("Retrieve IP Adress from the switch.\n");
				for (Blade bld: bladeList) {
					if (!"CP BLADE".equalsIgnoreCase(bld.getVendorEquipmentType()) && 
							!"CORE BLADE".equalsIgnoreCase(bld.getVendorEquipmentType())) { 

						// Each blade gives an eth0 row with mask0 and an eth1 row with mask1, and
						// both rows share the blade's one gateway.
						EthernetImpl t = new EthernetImpl(bld.getSlotNumber(), bld.getEthIP0(), "eth0");

						t.setGatewayIP(bld.getGwIP());
						t.setSubmetMask(bld.getMask0());
						dataVector.add(t);
						EthernetImpl conf = new EthernetImpl(bld.getSlotNumber(), bld.getEthIP1(), "eth1");
						conf.setGatewayIP(bld.getGwIP());
						conf.setSubmetMask(bld.getMask1());
						dataVector.add(conf);
					}
				}
			}catch(Exception ex){

				logger.error( "Error Occurred:", ex );
			}
		}

		/**
		 * Returns the column name for the column.  If the column name is
		 * unknown "???" is returned.
		 * @param column the column name to access.
		 * @return the column name.
		 */
		public String getColumnName( int column ) {
			switch( column ) {
			case SLOT:
				return "Slot #";
			case IPINTERFACE_IPADDRESS_COLUMN:
				return "IP Address";
			case IPINTERFACE_SUBNET_MASK_COLUMN:
				return "Subnet Mask";
			case GATEWAY_IP_COLUMN:
				return "Gateway IP";
			case TYPE_COLUMN:
				return "Type";	
			default:
				return "???";
			}
		}

		/**
		 * Returns the object value for the data cell.  Unset addresses are
		 * shown as "none" and an unknown column gives "???".
		 * @param row the row number.
		 * @param column the column number.
		 * @return the Object value.
		 */
		public Object getValueAt( int row, int column ) {
			EthernetImpl p = (EthernetImpl)dataVector.get(row);
			switch(column){
			case SLOT: return p.getSlotNo();
			case IPINTERFACE_IPADDRESS_COLUMN:
				if(p.getIPAddress().equals("0.0.0.0") || p.getIPAddress().equals(""))
					return NONE;

				return p.getIPAddress();
			case IPINTERFACE_SUBNET_MASK_COLUMN:
				if(p.getSubmetMask().equals("0.0.0.0") || p.getSubmetMask().equals(""))
					return NONE;
				return p.getSubmetMask();
			case GATEWAY_IP_COLUMN:
				if(p.getGatewayIP().equals("0.0.0.0") || p.getGatewayIP().equals(""))
					return NONE;
				return p.getGatewayIP();
			case TYPE_COLUMN:
				return p.getType();
			default:
				return "???";
			}

		}



		/**
		 * Adds a row directly to the table.
		 * @param rd the row.
		 */
		public void addRow( EthernetImpl rd ) {
			// Fires a whole-table change event, so sorting and rendering refresh for every row.
			dataVector.addElement(rd);
			fireTableChanged( new TableModelEvent( this ));

		}

		public void deleteRow(EthernetImpl rData) {
			// Removes the first element equal to the argument; EthernetImpl does not override
			// equals, so this is the same object.
			dataVector.removeElement(rData);
			fireTableChanged( new TableModelEvent( this ));
		}

		/**
		 * Gets the selected row.
		 * @param rowIndex the row number.
		 * @return the EthernetImpl of that row.
		 */
		public EthernetImpl getSelectedRow( int rowIndex ) {
			// The index is a model index into dataVector, not a view index.
			return (EthernetImpl) dataVector.get(rowIndex);
		}

	}

	/**
	 * One interface row: slot and type identify the interface, and the state marks how
	 * okButtonHandler treats it.
	 */
	public class EthernetImpl{
		private int slotNo;
		private String ipAddress;
		private String type; 
		private String gatewayIP ; //gateway ip address
		private String submetMask ; //interface subnet mask
		/**
		 * The shown code uses 0 for rows loaded from the switch, 1 for rows added or edited by
		 * Add, and 3 for rows Delete queues.
		 */
		private int objectState=0;
		public EthernetImpl(int slotNo,String ipAddress,String type){
			this.ipAddress = ipAddress;
			this.slotNo = slotNo;
			this.type = type;
		}

		public void setSubmetMask(String mask) {
			this.submetMask = mask;
		}

		public String getSubmetMask() {
			return submetMask;
		}

		public String getGatewayIP() {
			return gatewayIP;
		}

		public void setGatewayIP(String gatewayIP) {
			this.gatewayIP = gatewayIP;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getSlotNo() {
			return slotNo;
		}

		public String getIPAddress() {
			return ipAddress;
		}
		public Object getKey(){
			return slotNo+":"+ipAddress;
		}

		public int getObjectState() {
			return objectState;
		}

		public void setObjectState(int objectState) {
			this.objectState = objectState;
		}
	}	


	public BladePanel getLogPanel() {
	
		return this.bladePanel;
	}
}
