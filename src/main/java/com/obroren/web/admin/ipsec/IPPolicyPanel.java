/*
 * Shows IKE and IPSec policies in two tabbed tables and carries out the edit, add, delete and
 * refresh actions for IPSecPolicyAdminPanel. selectedTabIndex records the open tab and decides
 * which table and model the selection helpers read. A row's policy is fetched by asking the model
 * for column getColumnCount(), which the IKE model answers with the policy object. Deletion marks
 * the chosen policies with state 3 and saves them on a worker thread through IPSecController,
 * passing every UI update back with invokeLater. Selection listeners enable the parent's Edit and
 * Delete buttons only when isFCIPLicensePresent is true.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.admin.IPSecPolicyAdminPanel;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Panel to show all the IKE and IPSec policies of the fabric.
 */
public class IPPolicyPanel extends JPanel {

	private JTabbedPane policyTabPane;
	private JPanel ikePolicyPanel;
	private JPanel ipsecPolicyPanel;

	private BSortedTable ikePolicyTable;
	private BSortedTable ipsecPolicyTable;

	/**
	 * Held as TableModel; refreshAction casts them back to their concrete classes to reload.
	 */
	private TableModel ikePolicyTableModel;
	private TableModel ipsecPolicyTableModel;

	/**
	 * Null when the two-argument constructor is used; JOptionPane then places its dialogs on a
	 * default frame.
	 */
	private Frame parent;
	private IPSecPolicyAdminPanel parentPnl;

	// selected tab index
	private int selectedTabIndex = 0;

	public IPPolicyPanel(Frame parent, IPSecPolicyAdminPanel parentPnl, String initTabName) {
		this.parent = parent;
		this.parentPnl = parentPnl;
		if ("IKE".equals(initTabName)) {
			selectedTabIndex = 0;
		}
		if ("IPSec".equals(initTabName)) {
			selectedTabIndex = 1;
		}
		// initialize builds the tab pane, which sets selectedTabIndex again from the saved tab
		// preference.
		initialize();
	}

	public IPPolicyPanel(IPSecPolicyAdminPanel parentPnl, String initTabName) {
		this(null, parentPnl, initTabName);
	}

	public void editButtonAction(final IPSecPolicyAddEditDialog dialog) throws Exception{
		// With no row selected, getSelectedPolicy falls back to row 0.
		dialog.setPolicy(getSelectedPolicy(selectedTabIndex));
		dialog.create();
		dialog.showDialog();
	}

	public void addButtonAction(final IPSecPolicyAddEditDialog dialog) throws Exception{
		// Each array lists the policy numbers not yet created for its type; an empty array means
		// that type has reached its limit.
		int[] ipsecArr = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIPSecPolicyNum();
		int[] ikeArr = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIKEPolicyNum();

		if(ipsecArr.length == 0 && ikeArr.length == 0){
			JOptionPane.showMessageDialog(parent, "Cannot create new IPSec or IKE policy as maximum limit is reached.", "Maximum policy limit reached", JOptionPane.ERROR_MESSAGE);
			return;
		}else if(policyTabPane.getSelectedIndex() == 0){
			// Example: on the IKE tab with IKE numbers used up but IPSec numbers left, the user is
			// warned and the dialog still opens, switched to adding an IPSec policy.
			if(ipsecArr.length > 0 && ikeArr.length == 0){
				JOptionPane.showMessageDialog(parent, "Cannot create new IKE policy as maximum limit is reached.", "Maximum policy limit reached", JOptionPane.ERROR_MESSAGE);
				dialog.setAddedPolicyType("IPSEC");
			}else{
				dialog.setAddedPolicyType("IKE");
			}
		}else if(policyTabPane.getSelectedIndex() == 1){
			if(ipsecArr.length == 0 && ikeArr.length > 0){
				JOptionPane.showMessageDialog(parent, "Cannot create new IPSec policy as maximum limit is reached.", "Maximum policy limit reached", JOptionPane.ERROR_MESSAGE);
				dialog.setAddedPolicyType("IKE");
			}else{
				dialog.setAddedPolicyType("IPSEC");
			}
		}
		dialog.create();
		dialog.showDialog();
	}

	public void deleteButtonAction() throws Exception{
		final Collection policyList = new ArrayList();
		SecurityPolicy policies[] = getSelectedPolicies(selectedTabIndex);
		for(int i = 0; i < policies.length; i++){
			// State 3 marks the policy for deletion, and the controller's save acts on it. The
			// state is set only after the user answers Yes at the confirmation prompt.
			policyList.add(policies[i]);
		}
		// The count in the prompt is the number of selected rows.
		int option = JOptionPane.showConfirmDialog(parent,"Are you sure you want to delete "+policies.length+
	    		" policy(s)","Confirmation", JOptionPane.YES_NO_OPTION);
		//call dao.save for deletion
		if(!(option != JOptionPane.YES_OPTION)){
			// Only a Yes answer gets here; No or closing the prompt leaves every policy unchanged.
			for(int i = 0; i < policies.length; i++){
				policies[i].setObjectState(3);
			}
			// The save runs off the event thread so the UI stays responsive; refreshAction,
			// handleError and the cursor changes are passed back to the event thread.
			new Thread(new Runnable(){
				public void run(){
					// failedPolicies collects the key of every failing policy, while errorMsg
					// keeps only the message of the last one found.
					StringBuffer failedPolicies = new StringBuffer("Failed deletion of policy ");
					boolean errorFound = false;
					String errorMsg="";
					try{ 
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							}
						});
						// Any exception from the save goes to the catch below and is shown by
						// handleError.
						IPSecController.getInstance().saveIPSecPolicies(policyList);

						Iterator iter = policyList.iterator();
						while(iter.hasNext()){
							SecurityPolicy policy = (SecurityPolicy)iter.next();
							if(policy.hasError()){
								errorFound = true;
								// After the save, per-policy failures are read from each policy's
								// error state rather than from an exception.
								errorMsg = policy.getSelfError().getError().getMessage();
								failedPolicies.append(policy.getKey()+" ");
							}
						}
						// Queued before the error check, so the tables reload even when some
						// deletions failed.
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								refreshAction();
							}
						});
						if(errorFound){
							// Thrown so that partial failures reach the same error path as a
							// failed save and skip the success message.
							throw new Exception(errorMsg+"\n "+failedPolicies.toString());
						}
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								parentPnl.showLogMsg(policyList.size()+" Policies are deleted successfully");
							}
						});
					}catch(final Exception e){
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								handleError(e);
							}
						});
					}finally{
						// The event thread runs invokeLater tasks in the order they were posted,
						// so this reset comes after the wait cursor and after any message.
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Reloads each model from the factory and then calls updateUI on its table.
	 */
	public void refreshAction(){
		if(ikePolicyTableModel != null){
			((IKEPolicyTableModel)ikePolicyTableModel).updateTableModel();
			ikePolicyTable.updateUI();
		}
		if(ipsecPolicyTableModel != null){
			((IPSecPolicyTableModel)ipsecPolicyTableModel).updateTableModel();
			ipsecPolicyTable.updateUI();
		}
	}

	public void switchTab(int index){
		// A change of tab fires TabChangeListener, which saves the preference and clears the other
		// table's selection.
		if(index != policyTabPane.getSelectedIndex())
			policyTabPane.setSelectedIndex(index);
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getPolicyTabPane(),BorderLayout.CENTER);
	}


	private JTabbedPane getPolicyTabPane(){
		if(policyTabPane == null){
			policyTabPane = new JTabbedPane();
			policyTabPane.setTabPlacement(JTabbedPane.BOTTOM);

			TitledPanel tp = new TitledPanel(getIKEPolicyPanel(),"IKE Policies");
			TitledPanel tp1 = new TitledPanel(getIPSecPolicyPanel(),"IPSec Policies");

			policyTabPane.addTab("IKE",null,tp,"View IKE Policies");
			policyTabPane.addTab("IPSec",null,tp1,"View IPSec Policies");
			
			// The same preference key is used by restoreSubTabIndex and TabChangeListener, and
			// "IKE" is passed as the default tab name.
			int index = WTPreferences.getInstance().getTabPreferenceIndex(policyTabPane,
					"switch.admin.ipsec.sub.tab.index", "IKE");
			policyTabPane.setSelectedIndex(index);
			selectedTabIndex = policyTabPane.getSelectedIndex();
			
			// Added after the initial selection, so loading the saved index does not run the
			// listener or save the preference again.
			policyTabPane.addChangeListener(new TabChangeListener());
		}
		return policyTabPane;
	}

	private JPanel getIKEPolicyPanel(){
		if (ikePolicyPanel == null) {
			ikePolicyTableModel = new IKEPolicyTableModel();
			ikePolicyTable = new BSortedTable(ikePolicyTableModel);
			ikePolicyTable.getSelectionModel().addListSelectionListener(new IPSecTableSelectionListener(ikePolicyTable));
			ikePolicyTable.setAutoResizeMode(ikePolicyTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			
			// Restores the saved table layout under this table's own preference key.
			WTPreferences.getInstance().restore(ikePolicyTable, "switch.admin.ike.table");
			
			// The tab shows the panel that BSortedTable builds around the table with its custom
			// header, not the bare table.
			ikePolicyPanel = ikePolicyTable.getTableWithCustomHeader();
		}
		return ikePolicyPanel;
	}

	private JPanel getIPSecPolicyPanel(){
		if (ipsecPolicyPanel == null) {
			ipsecPolicyTableModel = new IPSecPolicyTableModel();
			ipsecPolicyTable = new BSortedTable(ipsecPolicyTableModel);
			ipsecPolicyTable.getSelectionModel().addListSelectionListener(new IPSecTableSelectionListener(ipsecPolicyTable));
			ipsecPolicyTable.setAutoResizeMode(ipsecPolicyTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			
			WTPreferences.getInstance().restore(ipsecPolicyTable, "switch.admin.ipsec.table");
			
			ipsecPolicyPanel = ipsecPolicyTable.getTableWithCustomHeader();
		}
		return ipsecPolicyPanel;
	}

	/**
	 * Reads the selected row, a row of the sorted table's model, from the model.
	 */
	private SecurityPolicy getSelectedPolicy(int tabIndex){
		int selecRow = 0;
		SecurityPolicy selecPolicy = null;
		if(tabIndex  == 0){
			selecRow = ikePolicyTable.getSelectedRow();
			if (selecRow == -1) selecRow = 0;
			// Asking for column getColumnCount() relies on the model returning the policy object
			// for a column past the last one.
			selecPolicy = (SecurityPolicy)ikePolicyTableModel.getValueAt(selecRow,
							ikePolicyTableModel.getColumnCount());
		}else if(tabIndex == 1){
			selecRow = ipsecPolicyTable.getSelectedRow();
			if (selecRow == -1) selecRow = 0;
			selecPolicy = (SecurityPolicy)ipsecPolicyTableModel.getValueAt(selecRow,
							ipsecPolicyTableModel.getColumnCount());
		}
		return selecPolicy;
	}

	/**
	 * Returns an empty array when no rows are selected, and null when tabIndex is neither 0 nor 1.
	 */
	private SecurityPolicy[] getSelectedPolicies(int tabIndex){
		int selecRows[] = null;
		SecurityPolicy selecPolicy[] = null;
		if(tabIndex  == 0){
			selecRows = ikePolicyTable.getSelectedRows();
			selecPolicy = new SecurityPolicy[selecRows.length];
			for(int i=0; i < selecRows.length; i++){
				selecPolicy[i] = (SecurityPolicy)ikePolicyTableModel.getValueAt(selecRows[i],
							ikePolicyTableModel.getColumnCount());
			}
		}else if(tabIndex == 1){
			selecRows = ipsecPolicyTable.getSelectedRows();
			selecPolicy = new SecurityPolicy[selecRows.length];
			for(int i=0; i < selecRows.length; i++){
				selecPolicy[i] = (SecurityPolicy)ipsecPolicyTableModel.getValueAt(selecRows[i],
							ipsecPolicyTableModel.getColumnCount());
			}
		}
		return selecPolicy;
	}

	private void handleError(Exception exception)
	{
		String caption = "Error";
    	// The leading space is kept in both the dialog and the text passed to the parent's error
    	// display.
    	StringBuffer message = new StringBuffer(" ");
		message.append(exception.getMessage());
    	JOptionPane.showMessageDialog(this,message.toString(),caption,JOptionPane.ERROR_MESSAGE);
    	parentPnl.showErrorMsg(message.toString());
	}

	/**
	 * Class to handle Policy selection change  to enable/disable tasks
	 */
	private class IPSecTableSelectionListener implements ListSelectionListener {
		JTable table = null;
		public IPSecTableSelectionListener(JTable table){
			this.table = table;
		}
		public void valueChanged(ListSelectionEvent event) {
	        int[] selectedRows = table.getSelectedRows();
	        
	        // Both buttons are disabled first, so each change of selection decides their state
	        // from scratch.
	        if (parentPnl.getEditButton() != null)
	        	parentPnl.getEditButton().setEnabled(false);
	        if (parentPnl.getDeleteButton() != null)
	        	parentPnl.getDeleteButton().setEnabled(false);
	        
	        //Enable edit button for selection of only one policy.
	        //Enable delete button if atleast one policy is selected.
	        if(selectedRows.length == 1) {
	        	// Example: selecting two rows leaves Edit disabled and enables Delete, if the
	        	// license is present.
	        	parentPnl.getEditButton().setEnabled(parentPnl.isFCIPLicensePresent());
	        }
	        if(selectedRows.length > 0) {
	        	parentPnl.getDeleteButton().setEnabled(parentPnl.isFCIPLicensePresent());
	        }
	    }
	}

	 /**
	   * restores sub tab index based on Preferences
	   */
	  public void restoreSubTabIndex() {
		  int index = WTPreferences.getInstance().getTabPreferenceIndex(policyTabPane,
					"switch.admin.ipsec.sub.tab.index", "IKE");
		  // If the index differs from the current tab, this fires TabChangeListener.
		  policyTabPane.setSelectedIndex(index);
	  }

	  /**
		* Handles the Sub Tab Changes and reset the policy table selections
		* if tab is changed
		*/
	  private class TabChangeListener implements ChangeListener{
			  public void stateChanged(ChangeEvent arg0) {
				  JTabbedPane jtab = (JTabbedPane) arg0.getSource();
				  // Keeps the field in step with the visible tab, so later edit and delete actions
				  // read the right table.
				  selectedTabIndex = jtab.getSelectedIndex();
				  //Save the Sub Tab preferences
				  WTPreferences.getInstance().saveTabPreferences(policyTabPane,
							  "switch.admin.ipsec.sub.tab.index", selectedTabIndex);
				  if( selectedTabIndex == 1) {
					  if(ikePolicyTable.getSelectedRows().length > 0 ) {
						  // Clears the whole selection in the tab being left, so its rows cannot
						  // stay selected while the other tab is active.
						  ikePolicyTable.getSelectionModel().removeSelectionInterval(0, ikePolicyTable.getRowCount());
						  ikePolicyTable.updateUI();
    	  			  }
    			  }else if( selectedTabIndex == 0) {
    				  if(ipsecPolicyTable.getSelectedRows().length > 0) {
    					  ipsecPolicyTable.getSelectionModel().removeSelectionInterval(0, ipsecPolicyTable.getRowCount());
    					  ipsecPolicyTable.updateUI();
    				  }
    			  }
			  }
	  }
}
