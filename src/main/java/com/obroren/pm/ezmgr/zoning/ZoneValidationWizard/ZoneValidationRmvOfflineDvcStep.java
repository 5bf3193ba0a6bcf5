package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard step listing offline devices. Deleted rows queue their WWN, and a non-empty alias, in the
 * context for removal, and moving on commits the zone.
 */
public class ZoneValidationRmvOfflineDvcStep extends AbstractWizardStep  implements ZoneValidationWizardConstants, 
ActionListener, TableFilter, ListSelectionListener {
	ZoneValidationWizardContext m_ctxt;
	OfflineDevicesTable m_theTable;
	OfflineDevicesTableModel m_theTableModel;
	JButton m_btnDelete;
	JButton m_btnDeleteAll;
	
	public ZoneValidationRmvOfflineDvcStep(ZoneValidationWizardContext wc) {
        super(null, VERIFY_CONNECTIVITY_STEP_NAME, VERIFY_CONNECTIVITY_STEP_NAME);
        setLayout(new GridBagLayout());
        GridBagConstraints gbcContent = new GridBagConstraints();        
        
        FlexTextLabel desc = new FlexTextLabel(VERIFY_CONNECTIVITY_STEP_INSTRUCTION);
        
        m_ctxt = wc;
        m_theTableModel = new OfflineDevicesTableModel();
        m_theTable = new OfflineDevicesTable(m_theTableModel);
        RowHeaderScrollTablePane tablePane = new RowHeaderScrollTablePane();
        tablePane.setViewportView(m_theTable, true, false, false);
        setupTable();
        
		// populate the Button Panel
		m_btnDelete = new JButton(BUTTON_DELETE_LABEL);
		m_btnDeleteAll = new JButton(BUTTON_DELETE_ALL_LABEL);
		m_btnDelete.addActionListener(this);
		m_btnDeleteAll.addActionListener(this);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_btnDelete);
		buttonPanel.add(m_btnDeleteAll);
		// Delete stays disabled until a row is selected; valueChanged keeps it in step with the
		// selection.
		m_btnDelete.setEnabled(false);
		
		// add listener to detect whether a row was selected or not
		m_theTable.getSelectionModel().addListSelectionListener(this);
        
        
        int counter = 0;
        Insets in = new Insets (5,5,5,5);
			

		LayoutHelper.addComp(this, desc  , gbcContent, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 0.1);
		LayoutHelper.addComp(this, tablePane , gbcContent, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 1.0);
		LayoutHelper.addComp(this, buttonPanel  , gbcContent, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 0.1);

	}

    /*
     * Detects whether or not a row in the table was selected and enables
     * the Delete button if so.
     */
    public void valueChanged(ListSelectionEvent e) { 
        // Ignore extra messages.
        if (e.getValueIsAdjusting()) {
        	return;
        }
        
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        m_btnDelete.setEnabled(!lsm.isSelectionEmpty());
    }	

	
	public void actionPerformed(ActionEvent event){
		
		// if delete button is selected 
		if (event.getSource() == m_btnDelete) {
	        try {
	        	// its safe to assume only one row is selected since this is single selection table
	        	// this code cannot run if no rows are selected
	        	int idx = m_theTable.getSelectedRow();
	            // The row index is used against the model directly, which depends on rows not
	            // being sorted or filtered away from model order.
	            String wwn = (String)m_theTableModel.getValueAt(idx, OfflineDevicesTableModel.COL_WWN);
	            String alias = (String)m_theTableModel.getValueAt(idx, OfflineDevicesTableModel.COL_ALIAS);
	    	    
	    	    // set context to remove wwn
	    	    m_ctxt.addWWNToRemove(wwn);

	    	    // also save alias
	    	    if ((alias != null) && (!alias.equals(""))) {
	        	    // An empty alias means the device had none, so nothing is queued.
	        	    m_ctxt.addAliasToRemove(alias);	    	    	
	    	    }
	    	    
	    	    // remove entry from the table
	    	    m_theTableModel.removeRow(idx);            
	    	    // removeRow does not fire an event itself, so the table is told here.
	    	    m_theTableModel.fireTableDataChanged();          
	    	    
				// update display
				m_theTable.revalidate();
	            
	        } catch(Exception ex) {
	        }
	        
		} else if (event.getSource() == m_btnDeleteAll) {
	        
			// remove all the wwn from the context
	        String wwn;
	        // Reads every row before removeAll, because clearing first would leave nothing to
	        // queue.
	        for (int i = 0; i < m_theTableModel.getRowCount(); i++) {
	            wwn = (String)m_theTableModel.getValueAt(i, OfflineDevicesTableModel.COL_WWN);
	    	    m_ctxt.addWWNToRemove(wwn);		
	    	    
	    	    // also save alias
	    	    String alias = (String)m_theTableModel.getValueAt(i, OfflineDevicesTableModel.COL_ALIAS);
	    	    if ((alias != null) && (!alias.equals(""))) {
	        	    m_ctxt.addAliasToRemove(alias);	    	    	
	    	    }
	        }
	        
	        // delete all rows from table
	        m_theTableModel.removeAll();
    	    m_theTableModel.fireTableDataChanged();          
    	    
			// update display
			m_theTable.revalidate();			        
		}
	}

	
	public boolean isRowIncluded(Object obj) {
		//accept all devices everytime
		return true;
	}
	
	/**
	 * Builds one row per offline WWN in the context: the alias from the zone server map or an
	 * empty string, the vendor decoded from the WWN, and the WWN. Any failure leaves the table
	 * empty.
	 */
	private void setupTable(){
		
		// first  get all the offline devices
		ArrayList offlineDeviceArray = m_ctxt.getOfflineDeviceArray();

		// set up table rows
		Object [] data_source = new Object[offlineDeviceArray.size()];
				
        try {
            String wwn;
                                   
            // map of offline WWNs to their aliases - so that we can populate the table
            HashMap offlineAliasMap = ((WrapZoneServer)Workspace.getInstance().getObject(6)).findOfflineWWNAliasMap();

            // Transform raw data into GUI model
        	for (int i = 0; i< offlineDeviceArray.size(); i++) {
        		wwn = ((String) offlineDeviceArray.get(i));
        		
        		String alias = ""; // used when a device has no alias
                if (offlineAliasMap.containsKey(wwn)){
                	// only display aliases as found in the map
                    Alias a = (Alias)offlineAliasMap.get(wwn);
                    alias = a.getName();
                }

                String vendor = VendorDecoding.getVendorFromWWNString(wwn);
                
    			// The element order must match COL_ALIAS, COL_VENDOR and COL_WWN.
    			data_source[i] = new String[]{alias, vendor, wwn};
        	}

			// update display
            m_theTableModel.updateData(data_source);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }		
		
	}
	@Override
	public Object getCurrentStepInfo() {
		return m_ctxt;
	}

	
	/**
	 * Leaving this step commits the zone through validateInput.
	 */
	public void preNextStep() throws ValidationError {
	    validateInput();
	}

	
	public void validateInput() throws ValidationError {
		// commit the zone; on success show the wait cursor as the commit may take a long time.
	    JApplet theApp = MainPanel.getInstance().getContext();	
		DefaultZoneHandler zoningHandler = DefaultZoneHandler.createInstance(theApp);
		// A non-zero result returns without changing the cursor; a zero result sets the wait
		// cursor, since the commit continues and may take a long time.
		int result = zoningHandler.commitZone(m_ctxt.getZoneStringToCommit(), 1, m_ctxt.getWizardDlg());
		if (result != 0) {
			return;
		}
		theApp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
	}
}
