package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/** ViewOfflineDevicesStep is the step in the RemoveOfflineDevicesWizard
 * where the user selects the offline wwns to be removed from zoning db.
 * 
 */

public class ViewOfflineDevicesStep extends AbstractWizardStep
    implements ZoneConstants, RemoveOfflineDevicesWizardConstants
{
    JTable offlineDeviceTable = null;
    OfflineDeviceTableModel model = new OfflineDeviceTableModel();
    
    Vector offlineWWNs = new Vector();
    WWN[] selectedWWNs = null;

    /** 
     * constructor implementation for the RemoveOfflineDevicesWizard uses the Abstract Wizard Step
     * allows the passing of parameters. 
     */    
    public ViewOfflineDevicesStep(WizardDlg wizardDlg)
    {
        // Uses the view step title and label constants.
        this(wizardDlg, VIEW_OFFLINE_DEVICES_STEP_TITLE,
             VIEW_OFFLINE_DEVICES_STEP_LABEL);
    }

    /**  constructor
     * @param wizardDlg 
     * @param title 
     * @param labelText 
     */
    public ViewOfflineDevicesStep(WizardDlg wizardDlg, String title, 
                                  String labelText) {

        // The title is passed twice; the label text is shown in the text area below instead.
        super (wizardDlg, title, title);
        setLayout (new BorderLayout ());
        JPanel labelPanel = new JPanel ();

        JTextArea labelLines = new JTextArea (labelText);
        labelLines.setLineWrap (true);
        labelLines.setWrapStyleWord (true);
        labelLines.setEditable (false);
        // The text area takes a label's background so it reads as a label rather than an input
        // field.
        labelLines.setBackground (new JLabel ().getBackground ());


        labelPanel.setLayout (new BorderLayout ());
        labelPanel.add (labelLines, BorderLayout.CENTER);

        // Populate the model...
        populateModel();

        JPanel mainPanel = new JPanel ();

        offlineDeviceTable = new JTable ();
        offlineDeviceTable.setModel (model);
        offlineDeviceTable.setRowSelectionAllowed(true);

        //Adjust column widths.
        for(int i = 0; i < OFFLINE_DEVICE_COLUMN_NAMES.length; i++){
            // Columns are looked up by name, so each name must be unique and
            // OFFLINE_DEVICE_COLUMN_WIDTH must be at least as long as the names array.
            offlineDeviceTable.getColumn(
                OFFLINE_DEVICE_COLUMN_NAMES[i]).
                setPreferredWidth(OFFLINE_DEVICE_COLUMN_WIDTH[i]);
        }
        JScrollPane scrollPane = new JScrollPane (offlineDeviceTable);
        // With auto-resize off the preferred widths hold and the scroll pane scrolls horizontally.
        offlineDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        mainPanel.add (scrollPane);
        add (labelPanel, BorderLayout.NORTH);
        add (scrollPane, BorderLayout.CENTER);
    }

    /**
     * populateModel places data into the Table
     *
     */
    private void populateModel() {
        // The WWN list is read when the step is built; later fabric changes do not show until it
        // is rebuilt.
        model.clearData();
        offlineWWNs =
            ZoneAdministration.getInstance().getDocument().getWWNsNotInFabric();
        for(int i = 0; i < offlineWWNs.size(); i++){
            Vector row = new Vector ();

            WWN wwn = (WWN) offlineWWNs.elementAt(i);
            row.add(VendorDecoding.getVendorFromWWNString(wwn.getWWN()));
            // Column 1 holds the WWN object itself; validateInput reads it back from that column.
            row.add(wwn);
            model.addRecord (row);
        }
    }

    /**
     * preNextStep method: provides Wizard and AbstractWizard 'next()' processing 
     *
     */
    public void preNextStep() throws ValidationError {
        validateInput();
    }



    /** 
     * validateInput: collects the selected wwns; fails if none is selected.
     *
     */
    
    public void validateInput()
        throws ValidationError {
       
        // Selection needs at least one row, otherwise the wizard cannot move on.
        int[] rows = offlineDeviceTable.getSelectedRows();
        if (rows == null || rows.length == 0) {
            throw new ValidationError (
              "Please select devices. If you don't want to remove (or replace)\n" +
              "any devices, click Cancel to quit.", this, this);
        } else {
            selectedWWNs = new WWN[rows.length];
            for (int i = 0; i < rows.length; i++){
                // Selected rows index the model directly, which holds only while the table is not
                // sorted or filtered.
                selectedWWNs[i] = (WWN)model.getValueAt(rows[i], 1);
            }
        }
    }

    public Vector getOfflineWWNs(){
        return offlineWWNs;
    }

    /**
     * getCurrentStepInfo: Invoked when this step is exited.  Returns the object to
     * be passed to the next step.
     *
     * @return Object
     */
    public Object getCurrentStepInfo() {
        return selectedWWNs;
    }

    /**
     * setPreviousStepInfo: nothing is taken from the previous step.
     *
     * @param obj 
     */
    public void setPreviousStepInfo(Object obj) {}
}
