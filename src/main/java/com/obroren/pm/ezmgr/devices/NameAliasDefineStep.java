/*
 * Wizard step that shows an editable alias table, built from the shared NameAliasWizardContext,
 * beneath an instruction label. When the wizard has only one step, this step switches to the
 * single-step instruction text. It also commits the context's zone string through
 * DefaultZoneHandler during validation, and sets the applet's wait cursor when commitZone returns
 * 0. preNextStep and validateInput both stop any open cell edit first, so a value still in the
 * editor reaches the model before it is used. refreshFromContext rebuilds the table model from the
 * context.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

public class NameAliasDefineStep extends AbstractWizardStep
	implements NameAliasWizardConstants, TableFilter {

    NameDeviceAliasTable m_theTable = null;
    /**
     * The model is rebuilt from the context at construction and again by refreshFromContext.
     */
    NameDeviceAliasTableModel m_theTableModel;
    NameAliasWizardContext m_ctxt;

    FlexTextLabel m_instructionLabel;


    public NameAliasDefineStep(NameAliasWizardContext x_ctxt) {
        // The step name comes from NAME_ALIAS_DEFINE_STEP_NAME, and the dialog comes from the
        // context, so the context must already hold its wizard dialog.
        super(x_ctxt.getWizardDlg(), NAME_ALIAS_DEFINE_STEP_NAME);
        GridBagConstraints gbc;

        setLayout(new GridBagLayout());

        m_instructionLabel = new FlexTextLabel(NAME_ALIAS_DEFINE_STEP_INSTRUCTION, 2);

        m_ctxt = x_ctxt;
        currentZoneString = m_ctxt.getZoneStringToCommit();
        m_theTableModel = new NameDeviceAliasTableModel(m_ctxt);
        m_theTable = new NameDeviceAliasTable(m_theTableModel);

        JScrollPane theScrollPane = new JScrollPane(m_theTable);
        theScrollPane.setHorizontalScrollBarPolicy(JScrollPane.
            HORIZONTAL_SCROLLBAR_AS_NEEDED);
        theScrollPane.setVerticalScrollBarPolicy(JScrollPane.
            VERTICAL_SCROLLBAR_AS_NEEDED);

        // Preferred and maximum sizes are both set to 600x400, which keeps the table from growing
        // past that size.
        theScrollPane.setPreferredSize(new Dimension(600, 400));
        theScrollPane.setMaximumSize(new Dimension(600, 400));

        gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        // The 25-pixel bottom inset leaves a gap between the instruction label and the table.
        gbc.insets = new Insets(5, 5, 25, 5);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTH;

        this.add(m_instructionLabel, gbc);

        // The label was added with weighty 0, so it stays at its natural height; the scroll pane
        // takes all extra vertical space and the remaining rows.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = GridBagConstraints.REMAINDER;

        this.add(theScrollPane, gbc);


    }

    /**
     * This builds a fresh model from the context and swaps it into the table instead of updating
     * the old one, then asks the table to reload its data from it.
     */
    public void refreshFromContext() {
        currentZoneString = m_ctxt.getZoneStringToCommit();
        m_theTableModel = new NameDeviceAliasTableModel(m_ctxt);
        m_theTable.setModel(m_theTableModel);
        m_theTable.refreshDataFromModel();
    }

	/**
	 * As a TableFilter, this step accepts every row.
	 */
	public boolean isRowIncluded(Object object){
		return true;
	}
    public void preNextStep() throws ValidationError {
        WizardDlg ctxt = m_ctxt.getWizardDlg();

        // Stopping the editor pushes the value still being typed into the model; without it, the
        // last edit would be missed.
        if (m_theTable.isEditing() && m_theTable.getCellEditor() != null) {
            m_theTable.getCellEditor().stopCellEditing();
        }

        // Validation runs only when the dialog is a NameAliasWizardDlg.
        if (ctxt instanceof NameAliasWizardDlg) {
            validateInput();
        }
    }

    public void validateInput() throws ValidationError {
        WizardDlg ctxt = m_ctxt.getWizardDlg();

        if (ctxt instanceof NameAliasWizardDlg) {

            if (m_theTable.isEditing() && m_theTable.getCellEditor() != null) {
                m_theTable.getCellEditor().stopCellEditing();
            }
            // The commit happens here only in a one-step wizard; with more steps, this method
            // commits nothing.
            if (ctxt.getStepVectorCount() == 1) {
                // commit the change; show the wait cursor once the request is accepted
                JApplet applet = MainPanel.getInstance().getContext();
                DefaultZoneHandler zoneHandler = DefaultZoneHandler.createInstance(applet);

                // A non-zero return leaves the cursor unchanged and throws no ValidationError.
                if (0 == zoneHandler.
                    commitZone(m_ctxt.getZoneStringToCommit(), 0,
                               m_ctxt.getZoneCommitResponseReceiver())) {
                    applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }

        }
    }

    /**
     * This step's info is the shared context object itself.
     */
    public Object getCurrentStepInfo() {
        return m_ctxt;
    }

    public void activated() {
        super.activated();

        try {
            WizardDlg ctxt = m_ctxt.getWizardDlg();
            if (ctxt instanceof NameAliasWizardDlg) {
                // A single-step wizard gets the single-step instruction text; invalidate and
                // updateUI make the label lay out again at the new size.
                if (ctxt.getStepVectorCount() == 1) {
                    m_instructionLabel.
                        setText(NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION);
                    invalidate();
                    updateUI();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is replaced only when a NameAliasWizardContext is passed. The table model isn't
     * rebuilt here; only refreshFromContext does that.
     */
    public void setPreviousStepInfo(Object x_info) {
        try {
            if (x_info instanceof NameAliasWizardContext) {
                m_ctxt = (NameAliasWizardContext) x_info;
                if (m_ctxt.getWizardDlg().getStepVectorCount() == 1) {
                    m_instructionLabel.
                        setText(NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION);
                    invalidate();
                    updateUI();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String currentZoneString;
}
