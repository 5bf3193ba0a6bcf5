/*
 * Wizard step that lists the aliases of offline devices in a sortable table, with Delete and
 * Delete All buttons. The rows come from the context's offline alias map, which maps WWN to Alias.
 * Each deletion removes the alias from the context by name and drops its row from the model.
 * validateInput commits the context's zone string through DefaultZoneHandler and sets the wait
 * cursor when commitZone returns 0. The context must be assigned before setupTable runs, because
 * setupTable reads the map from it.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.zoning.Alias;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NameAliasRmvOfflineDeviceStep extends AbstractWizardStep
    implements NameAliasWizardConstants ,ActionListener,TableFilter {

	NameAliasWizardContext m_ctxt;

    JButton m_btnDelete;
    JButton m_btnDeleteAll;


    private BSortedTable m_theTable;
    private OfflineDeviceAliasTableModel m_theTableModel;

   public NameAliasRmvOfflineDeviceStep(NameAliasWizardContext x_ctxt) {
        // No dialog is passed, and the step name serves as both the name and the title.
        super(null, NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME, NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME);

        this.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        FlexTextLabel instructionLabel =
            new FlexTextLabel(NAME_ALIAS_REMOVE_OFFLINE_STEP_INSTRUCTION);


        // This must come before setupTable, which reads the offline alias map through m_ctxt.
        m_ctxt = x_ctxt;

		m_theTableModel = new OfflineDeviceAliasTableModel();
		m_theTable = new BSortedTable(m_theTableModel);
		setupTable();


        m_btnDelete = new JButton(BUTTON_DELETE_LABEL);
        m_btnDeleteAll = new JButton(BUTTON_DELETE_ALL_LABEL);
        m_btnDelete.addActionListener(this);
        m_btnDeleteAll.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(m_btnDelete);
        buttonPanel.add(m_btnDeleteAll);

        // rowCount is incremented after each add, so the label, the table and the buttons stack in
        // grid rows 0, 1 and 2.
        int rowCount = 0;
        Insets border = new Insets(5, 5, 5, 5);
        // The label gets weighty .10, against 1.0 for the table and 0.1 for the buttons, so the
        // table takes most of the extra height.
        LayoutHelper.addComp(this, instructionLabel,gbc,
        		0, rowCount++,
        		1,1,
        		GridBagConstraints.WEST,
        		GridBagConstraints.BOTH,
        		border,
        		1.0,  //weightx
        		.10 //weighty
        		);


        JScrollPane sp = new JScrollPane(m_theTable);
		LayoutHelper.addComp(this, sp,gbc,
				   		0, rowCount++,
				   		1,1,
				   		GridBagConstraints.WEST,
				   		GridBagConstraints.BOTH,
				   		border,
				   		1.0,  //weightx
				   		1.0 //weighty
				   		);

		LayoutHelper.addComp(this, buttonPanel,gbc,
				0, rowCount++,
				1,1,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				border,
				1.0,  //weightx
				0.1
				);
    }

	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == m_btnDelete) {
			try{
				// For example, with rows 2 and 5 selected, row 5 is removed first, so index 2
				// still points at the same entry when its turn comes.
				int selectedRowCount = m_theTable.getSelectedRowCount();
				int[] selectedRows = m_theTable.getSelectedRows();
				// remove from the bottom up so earlier removals don't shift later indices
				for(int i = selectedRowCount - 1; i >= 0; i--) {
					int rowIndex = selectedRows[i];
					// Column COL_ALIAS holds the alias name, which removeAlias expects.
					String aliasName = (String) m_theTableModel.getValueAt(rowIndex,OfflineDeviceAliasTableModel.COL_ALIAS);
		            // The alias leaves the context before its row leaves the model, so the name is
		            // read while the row still exists.
		            m_ctxt.removeAlias(aliasName);
                    m_theTableModel.removeRow(rowIndex);
                }
		    }catch(Exception e) {
			}
		} else if (ae.getSource() == m_btnDeleteAll) {
			// Delete All removes every alias by name first, then clears the model in a single
			// call, so no index shifts during the loop.
			for(int i = 0; i < m_theTableModel.getRowCount() ; i++){
				String aliasName = (String) m_theTableModel.getValueAt(i,OfflineDeviceAliasTableModel.COL_ALIAS);
		        m_ctxt.removeAlias(aliasName);
            }
            m_theTableModel.removeAll();
		}

	}

	public boolean isRowIncluded(Object object){
		return true;
	}
	private void setupTable() {
		// The map's keys are WWN strings and its values are Alias objects; each entry becomes one
		// OfflineAlias row of vendor, WWN and alias name.
		HashMap offlineDevMap =  m_ctxt.getOfflineDeviceAliasMap();
		Iterator iter  = offlineDevMap.keySet().iterator();

		List list = new ArrayList() ;
		while(iter.hasNext()) {
			String wwn = (String) iter.next();
			Alias alias = (Alias) offlineDevMap.get(wwn);
			// The vendor is derived from the WWN string, not read from the alias.
			String vendor = VendorDecoding.getVendorFromWWNString(wwn);
			OfflineAlias offlineAlias = new OfflineAlias(vendor, wwn, alias.getName());
			list.add(offlineAlias);
		}
		// The row order follows the HashMap's iteration order, so the initial order isn't fixed;
		// sorting is left to BSortedTable.
		m_theTableModel.setData(list);
	}

    public Object getCurrentStepInfo() {
        return m_ctxt;
    }

	/**
	 * Unlike the define step, this commits whenever it is called, without checking the dialog type
	 * or the step count.
	 */
	public void validateInput() throws ValidationError {
        // commit the change; show the wait cursor once the request is accepted
        JApplet applet = MainPanel.getInstance().getContext();
        DefaultZoneHandler zoneHandler = DefaultZoneHandler.createInstance(
                applet);

        if (0 ==
            zoneHandler.commitZone(m_ctxt.getZoneStringToCommit(),
                                   0,
                                   m_ctxt.getZoneCommitResponseReceiver())) {
            applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
	}

}
