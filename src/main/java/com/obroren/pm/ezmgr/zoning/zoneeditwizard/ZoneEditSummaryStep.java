/*
 * Final step of the zone edit wizard: it shows the context's change summary as read-only HTML with
 * a print button, and commits the edited zoning when validated. setPreviousStepInfo replaces the
 * context given to the constructor and fills the summary text, and getCurrentStepInfo hands that
 * same context on. validateInput commits the zone string of whatever context is current at that
 * moment, through a DefaultZoneHandler created for the main panel's applet.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The panel the user sees at the end of the wizard, summarizing the zone changes.
 */
public class ZoneEditSummaryStep extends AbstractWizardStep implements ZoneEditWizardConstants
{
   
   /** Create a step for the zone edit wizard */
   public ZoneEditSummaryStep(ZoneEditWizardContext ctxt)
   {
      super(null,
            ZONE_EDIT_SUMMARY_STEP_NAME,
            ZONE_EDIT_SUMMARY_STEP_NAME);

      setLayout(new GridBagLayout()); 
      GridBagConstraints gbc = new GridBagConstraints();

      m_ctxt = ctxt;
      FlexTextLabel instructionLabel = new FlexTextLabel(ZONE_EDIT_SUMMARY_STEP_INSTRUCTION);
      summaryField = new JEditorPane();
      // HTML content type makes the summary string render as markup; read-only so the user can
      // only view and print it.
      summaryField.setContentType("text/html");
      summaryField.setEditable(false);
      summaryPane = new JScrollPane(summaryField);
      // With no horizontal scrollbar, long content is laid out to the pane width and only vertical
      // scrolling appears.
      summaryPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      summaryPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      printUtilities = new DocumentPrinter();
      printButton = new JButton(ZONE_EDIT_SUMMARY_PRINT_BUTTON);
      // Prints the editor pane as it is at click time, so the output is whatever summary
      // setPreviousStepInfo last set.
      printButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae)
         {
            printUtilities.print(summaryField);
         }
      });
      // Four rows in column 0 with weighty 0.1, 1.0, 0.0 and 0.1, so the summary pane takes most
      // of the extra height while the label and trailing glue take small shares.
      int currentRow = 0;
      Insets insets = new Insets(5,5,5,5);
      LayoutHelper.addComp(this, instructionLabel,
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           insets, 1.0, 0.1);

      LayoutHelper.addComp(this, summaryPane,
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           insets, 1.0, 1.0);

      // Anchored east with no fill, so the button keeps its preferred size at the right edge.
      LayoutHelper.addComp(this, printButton,
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.EAST,
                           GridBagConstraints.NONE,
                           insets, 0.0, 0.0);
      LayoutHelper.addComp(this, Box.createVerticalGlue(),
                           gbc, 0, currentRow++, 1, 1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           insets, 1.0, 0.1);


   }

   /**
    * Return zoning information for save.
    */
   public Object getCurrentStepInfo()
   {
      // Returns the same context object, not a copy, so later steps see any changes made to it.
      return m_ctxt;
   }

   /** Set step variables to the value in info. All panels must understand this structure */
   public void setPreviousStepInfo(Object info)
   {
      // Throws ClassCastException if the previous step passes anything other than a
      // ZoneEditWizardContext.
      m_ctxt = (ZoneEditWizardContext) info;
      String summaryString = m_ctxt.getZoneChangeSummary();
      summaryField.setText(summaryString);
      // Refreshes the scroll pane and then the whole step so the new summary text is laid out and
      // shown.
      summaryPane.updateUI();
      updateUI();
   }   
   
   /** 
    * Commit the edited zone configuration.
    */
   public void validateInput() throws ValidationError
   {
      JApplet applet = MainPanel.getInstance().getContext();
      DefaultZoneHandler handler = DefaultZoneHandler.createInstance(applet);
      // The wait cursor is set only when commitZone returns 0; no other return value changes the
      // cursor, and nothing in this class resets it.
      if ( 0 == handler.commitZone(m_ctxt.getZoneStringToCommit(),
                                   1,
                                   m_ctxt.getWizardDlg()) )
      {
         // Show the wait cursor when the commit returns 0.
         applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
   }
   
   /** Context info for this panel */
   ZoneEditWizardContext m_ctxt;

   /** Scrollable panel where summary is displayed */
   JScrollPane summaryPane;

   JEditorPane summaryField;

   /** Button for printing page */
   JButton printButton;

   /**
    * Kept so the print listener reuses one printer for every click.
    */
   private DocumentPrinter printUtilities;
}
