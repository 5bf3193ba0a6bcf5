/*
 * Wizard page listing the targets that the shared context reports as invalid. The constructor
 * reads them once, registers the page as a filter that passes every row, builds the table in a
 * scroll pane and loads the rows into the model. The page then passes the same context forward
 * unchanged.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

public class ZoneValidationTargetStep extends AbstractWizardStep implements ZoneValidationWizardConstants, TableFilter {
	VerifyTargetStepTable m_theTable = null;
	VerifyTargetStepTableModel m_theTableModel;
	ZoneValidationWizardContext m_ctxt;

	public ZoneValidationTargetStep(ZoneValidationWizardContext wc) {
		super(null, VERIFY_TARGET_STEP_NAME, VERIFY_TARGET_STEP_NAME);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int counter = 0;
		Insets in = new Insets (5,5,5,5);
		m_ctxt = wc;
		
		Object []constTargetList = null;
		// The rows come only from this call, and nothing later reloads them.
		constTargetList = m_ctxt.getInvalidTargetsArray();
			
		FlexTextLabel tgtStepDesc = new FlexTextLabel(VERIFY_TARGET_STEP_INSTRUCTION);

		m_theTableModel = new VerifyTargetStepTableModel();
		// make sure all targets that need to be shown are displayed - 
		//    this step acts as the filter and lets every device pass
		m_theTableModel.addFilter(this);
        
		m_theTable = new VerifyTargetStepTable(m_theTableModel);
		RowHeaderScrollTablePane tablePane = new RowHeaderScrollTablePane();
		
		tablePane.setViewportView(m_theTable, true, true, false);
		m_theTableModel.updateData(constTargetList);		
		
		// Each call takes the next counter value as its row, stacking text, table and glue top to
		// bottom.
		LayoutHelper.addComp(this, tgtStepDesc  , gbc, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 0.1);
		LayoutHelper.addComp(this, tablePane 	, gbc, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 1.0);
		LayoutHelper.addComp(this, Box.createVerticalGlue() , gbc, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 0.1);

	}
	@Override
	public boolean isRowIncluded(Object obj) {
		//accept all devices
		return true;
	}

	/**
	 * Returns the same context instance the page was built with.
	 */
	@Override
	public Object getCurrentStepInfo() {
		return m_ctxt;
	}
	/**
	 * Empty, so the context given to the constructor stays in use whatever the previous step
	 * passes.
	 */
	@Override
	public void setPreviousStepInfo(Object inputObject) {
	}  
}
