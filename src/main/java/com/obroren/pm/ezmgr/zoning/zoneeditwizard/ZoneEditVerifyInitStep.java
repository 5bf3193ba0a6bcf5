package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

/**
 * The panel that lists the invalid initiators of the zone edit.
 */
public class ZoneEditVerifyInitStep extends AbstractWizardStep implements ZoneEditWizardConstants, TableFilter
{

   /** Create a panel that shows the invalid initiators. */
   public ZoneEditVerifyInitStep(ZoneEditWizardContext ctxt)
   {
      // The step name is used for both name arguments of the wizard step.
      super(null,
            ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME,
            ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME);

      m_ctxt = ctxt;
      setLayout(new GridBagLayout()); 
      GridBagConstraints gbc = new GridBagConstraints();

      m_instructionLabel = new FlexTextLabel(
                              ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1 +
                              "\n\n" + ZONE_EDIT_VERIFY_STEP_INSTRUCTION2);

      // The model is built at field initialization, so it already exists before the filter is
      // added here.
      m_theTableModel.addFilter(this);
      m_theTable = new VerifyInitiatorsStepTable(m_theTableModel);
      m_theScrollPane = new RowHeaderScrollTablePane();
      // The table's first column is already hidden by VerifyInitiatorsStepTable.
      m_theScrollPane.setViewportView(m_theTable, true, true, false);

      int currentRow = 0;
      Insets insets = new Insets(5,5,5,5);
      LayoutHelper.addComp(this, m_instructionLabel,
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           insets, 1.0, 0.1);

      // Weight y of 1.0 gives the table almost all the extra height.
      LayoutHelper.addComp(this, m_theScrollPane,
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           insets, 1.0, 1.0);

      LayoutHelper.addComp(this, Box.createVerticalGlue(),
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           insets, 1.0, 0.1);
   }

   /** Every row is included in the table */
   public boolean isRowIncluded(Object row)
   {
      // The filter keeps every row, so the table lists every invalid initiator handed to it.
      return true;
   }


   /**
    * Return the wizard context
    */
   public Object getCurrentStepInfo()
   {
      return m_ctxt;
   }

   /**
    * Set values on the panel based on info. All panels must understand this structure.
    */
   public void setPreviousStepInfo(Object info)
   {
      // Throws ClassCastException if info is not a ZoneEditWizardContext.
      m_ctxt = (ZoneEditWizardContext) info;
      Object [] invalidInitiators = m_ctxt.getInvalidInitiatorsArray();
      // With a null or empty array the table and label keep whatever they last showed.
      if ((invalidInitiators != null) && (invalidInitiators.length != 0))
      {
         // This text matches the one set in the constructor.
         String instructionString =
               ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1 + "\n\n" +
               ZONE_EDIT_VERIFY_STEP_INSTRUCTION2;
         m_instructionLabel.setText(instructionString);
         m_theTableModel.updateData(invalidInitiators);
         m_theScrollPane.setVisible(true);
      }
      // The layout is invalidated and refreshed on every call, even when nothing changed.
      invalidate(); 
      updateUI();
   }

   /** Context info for this panel */
   ZoneEditWizardContext m_ctxt;

   /** Table of the invalid initiators */
   VerifyInitiatorsStepTable m_theTable = null;

   /** Table model of the invalid initiators */
   VerifyInitiatorsStepTableModel m_theTableModel = new VerifyInitiatorsStepTableModel();

   /** Info label for the page */
   FlexTextLabel m_instructionLabel = null;

   /** Scrollpane for the table */
   RowHeaderScrollTablePane m_theScrollPane;
}
