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
 * The panel that lists the invalid targets of the zone edit.
 */
public class ZoneEditVerifyTgtStep extends AbstractWizardStep implements ZoneEditWizardConstants, TableFilter
{

   /** Create a panel that shows the invalid targets. */
   public ZoneEditVerifyTgtStep(ZoneEditWizardContext ctxt)
   {
      // The step name is used for both name arguments of the wizard step.
      super(null,
            ZONE_EDIT_VERIFY_TARGET_STEP_NAME,
            ZONE_EDIT_VERIFY_TARGET_STEP_NAME);

      m_ctxt = ctxt;
      setLayout(new GridBagLayout()); 
      GridBagConstraints gbc = new GridBagConstraints();

      m_instructionLabel = new FlexTextLabel(
                              ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1 +
                              "\n\n" + ZONE_EDIT_VERIFY_STEP_INSTRUCTION2);

      // Unlike ZoneEditVerifyInitStep, the model is created here; the field starts as null.
      m_theTableModel = new VerifyTargetStepTableModel();
      m_theTableModel.addFilter(this);
      m_theTable = new VerifyTargetStepTable(m_theTableModel);
      m_theScrollPane = new RowHeaderScrollTablePane();
      // The table's first column is already hidden by VerifyTargetStepTable.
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
      // The filter keeps every row, so the table lists every invalid target handed to it.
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
      Object [] invalidTargets = m_ctxt.getInvalidTargetsArray();
      // With a null or empty array the table and label keep whatever they last showed.
      if ((invalidTargets != null) && (invalidTargets.length != 0))
      {
         // This text matches the one set in the constructor.
         String instructionString =
               ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1 + "\n\n" +
               ZONE_EDIT_VERIFY_STEP_INSTRUCTION2;
         m_instructionLabel.setText(instructionString);
         m_theTableModel.updateData(invalidTargets);
         m_theScrollPane.setVisible(true);
      }
      // The layout is invalidated and refreshed on every call, even when nothing changed.
      invalidate(); 
      updateUI();
   }

   /** Context info for this panel */
   ZoneEditWizardContext m_ctxt;

   /** Table of the invalid targets */
   VerifyTargetStepTable m_theTable = null;

   /** Table model of the invalid targets */
   VerifyTargetStepTableModel m_theTableModel = null;

   /** Info label for the page */
   FlexTextLabel m_instructionLabel = null;

   /** Scrollpane for the table */
   RowHeaderScrollTablePane m_theScrollPane;
}
