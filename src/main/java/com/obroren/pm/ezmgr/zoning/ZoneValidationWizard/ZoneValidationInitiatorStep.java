/*
 * Wizard page listing the initiators that the shared context reports as invalid. The constructor
 * reads them once, registers the page itself as an accept-all filter on the model, places the
 * table in a scroll pane and loads the rows. The page then hands the same context on through
 * getCurrentStepInfo.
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

public class ZoneValidationInitiatorStep extends AbstractWizardStep implements ZoneValidationWizardConstants, TableFilter {
	VerifyInitiatorsStepTable m_theTable = null;
	VerifyInitiatorsStepTableModel m_theTableModel;
	ZoneValidationWizardContext m_ctxt;

	public ZoneValidationInitiatorStep(ZoneValidationWizardContext wc) {
		super(null, VERIFY_INITIATOR_STEP_NAME, VERIFY_INITIATOR_STEP_NAME);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		m_ctxt = wc;
		int counter = 0;
		Insets in = new Insets (5,5,5,5);
		
		Object []constInitiatorList = null;
		// Rows are read only here, so a context set later through setPreviousStepInfo does not
		// change the table.
		constInitiatorList = m_ctxt.getInvalidInitiatorsArray();
			
		FlexTextLabel initStepDesc = new FlexTextLabel(VERIFY_INITIATOR_STEP_INSTRUCTION);
		
		m_theTableModel = new VerifyInitiatorsStepTableModel();
		// make sure all initiators that need to be shown are displayed - 
		//    this step acts as the filter and lets every device pass
		m_theTableModel.addFilter(this);
		m_theTable = new VerifyInitiatorsStepTable(m_theTableModel);
		RowHeaderScrollTablePane tablePane = new RowHeaderScrollTablePane();
		
		tablePane.setViewportView(m_theTable, true, true, false);
		m_theTableModel.updateData(constInitiatorList);	
		
		// The counter gives the text, the table and the glue rows 0, 1 and 2 of a single column,
		// stacked top to bottom.
		LayoutHelper.addComp(this, initStepDesc  , gbc, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 0.1);
		LayoutHelper.addComp(this, tablePane	 , gbc, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 1.0);
		LayoutHelper.addComp(this, Box.createVerticalGlue()  , gbc, 0, counter ++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 1.0, 0.1);

	}
	@Override
	public boolean isRowIncluded(Object obj) {
		//accept all devices since we set the filter to contain only the devices being acted upon
		return true;
	}

	/**
	 * Returns the context object itself, so the next step sees the same instance this page holds.
	 */
	@Override
	public Object getCurrentStepInfo() {
		return m_ctxt;
	}
	/**
	 * Input of the wrong type is caught and ignored, which leaves the current context in place.
	 */
	@Override
	public void setPreviousStepInfo(Object inputObject) {
		try
	    {
	    	m_ctxt = (ZoneValidationWizardContext)inputObject;
	    }
	    catch (Exception ex)
	    {
	    }
	}
}
