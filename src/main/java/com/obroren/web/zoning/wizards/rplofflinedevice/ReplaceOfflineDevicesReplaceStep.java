/*
 * Backs the wizard page where the user types a replacement WWN next to each selected offline
 * device. An inner table model reads the rows from a shared request object and writes each edited
 * cell, parsed into a WWN, into the request's map keyed by the old WWN. The previous step's
 * request arrives through setPreviousStepInfo, and activated then hands it to the model, so that
 * call must come first. When the user moves on, validateInput rechecks every row, and
 * getCurrentStepInfo passes the same request object on to the next step.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ReplaceOfflineDevicesReplaceStep extends AbstractWizardStep implements
    ZoneConstants, ReplaceOfflineDevicesWizardConstants {

    /**
     * Built in the constructor; the model also uses it as the component that error messages point
     * at.
     */
    JTable rplOfflineDeviceTable = null;
    /**
     * Set by setPreviousStepInfo and handed to the model on activation; validateInput and
     * getCurrentStepInfo reload it from the model.
     */
    ReplaceOfflineDevicesRequest theRequest;
    /**
     * Created by the field initializer, which runs before the constructor body, so the constructor
     * can attach it to the table.
     */
    OfflineDeviceReplaceTableModel model =
        new OfflineDeviceReplaceTableModel();
    /**
     * Read by the inner model to show parse errors, so the model depends on the constructor having
     * set it.
     */
    WizardDlg wizDlg;

    @SuppressWarnings("serial")
    public class OfflineDeviceReplaceTableModel extends AbstractTableModel {
        ReplaceOfflineDevicesRequest theRequest;
        
        public int getRowCount() {
            // The table shows zero rows until a request is set and again after clearData.
            if (theRequest == null)
                return 0;
            WWN[] wwns = theRequest.getSelectedWWNs();
            if (wwns == null)
                return 0;
            return wwns.length;
        }

        /**
         * Empties the request's data and detaches it, so the table drops back to zero rows.
         */
        public void clearData() {
            if (theRequest == null)
                return;
            theRequest.clear();
            theRequest = null;
        }
        
        /**
         * Column 0 gives the old WWN. Any other column gives the map entry for that WWN, which is
         * null until the user has entered one. Swing asks only for rows that exist, and rows exist
         * only while a request is set.
         */
        public Object getValueAt(int row, int column) {
            WWN[] wwns = theRequest.getSelectedWWNs();
            HashMap nwMap = theRequest.getNewWWNMap();
            if (column == 0)
                return wwns[row];
            else
                return nwMap.get(wwns[row]);                
        }
        
        public void setRequest (ReplaceOfflineDevicesRequest req) {
            theRequest = req;
            fireTableDataChanged();
        }

        public ReplaceOfflineDevicesRequest getRequest() {
            return theRequest;
        }
        
        /**
         * Only the replacement column accepts edits; the old WWN stays read-only.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 1)
                return true;
            return false;
        }
        
        public int getColumnCount() {
            return OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length;
        }

        public String getColumnName(int i) {
            return OFFLINE_DEVICE_REPLACE_COLUMN_NAMES[i];
        }
        
        /**
         * Called when an edit ends. The text-field editor attached in the constructor delivers the
         * value as a String.
         */
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) { //sanity check
                return;
            }
            Object newVal = null;
            //get old WWN
            WWN oldWWN = (WWN)getValueAt(row,0);
            //get the full one entered by user
            WWN nwWWN = null;
            try {
                String nwwwn = (String)value;
                String oldwwn = oldWWN.toString();
                // Entering the old WWN again goes through the same catch as a parse error, so the
                // user sees one form of message.
                if ( nwwwn.equals(oldwwn)) {
                    throw new IllegalArgumentException("Same as the WWN to be replaced.");
                }
                // Any IllegalArgumentException raised here is caught below.
                nwWWN = WWN.fromString(nwwwn);
            } catch (IllegalArgumentException e) {
                String msg = "Wrong WWN: " + e.getMessage(); 
                // The error is shown and the method returns before the map changes, so any earlier
                // valid replacement for this row is kept.
                wizDlg.displayError(ReplaceOfflineDevicesReplaceStep.this, msg, rplOfflineDeviceTable);
                return;
                
            }
            //get new WWN Map
            HashMap nwMap = theRequest.getNewWWNMap();
            //drop any earlier entry for the old WWN
            if (nwMap.containsKey(oldWWN)) {
                // The map is keyed by the old WWN, so each old device holds at most one
                // replacement.
                nwMap.remove(oldWWN);
            }
            //put the NEW WWN in map
            nwMap.put(oldWWN,nwWWN);
            // Writes back the same map object that was changed in place.
            theRequest.setNewWWNMap(nwMap);
            // Only the edited cell is redrawn.
            fireTableCellUpdated(row, column);
            
        }
    }

    public ReplaceOfflineDevicesReplaceStep(WizardDlg wd) {
        super(wd, "Step 2 - Enter New WWNs to Replace Selected Devices.",
            "Step 2 - Enter New WWNs to Replace Selected Devices.");
        this.setLayout (new BorderLayout());
        wizDlg = wd;

        JPanel explanationPanel = new JPanel();
        JTextArea replText = new JTextArea("Please enter the new WWN in the" +
        		" following table, next to the one to be replaced.");
        replText.setLineWrap(true);
        replText.setWrapStyleWord(true);
        replText.setEditable(false);
        // The text area takes a label's background so it reads as static text rather than an input
        // field.
        replText.setBackground(new JLabel().getBackground());
        explanationPanel.setLayout(new BorderLayout());
        explanationPanel.add(replText, BorderLayout.CENTER);
        
        JPanel rplDeviceTablePanel = new JPanel();
        rplOfflineDeviceTable = new JTable();
        rplOfflineDeviceTable.setModel(model);
        // Rows cannot be selected; the only interaction is editing the replacement cell.
        rplOfflineDeviceTable.setRowSelectionAllowed(false);
        for (int i = 0; i < OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length; i++) {
            TableColumn tc;
            // Looks each column up by its header, so the names must be unique and match
            // getColumnName.
            tc = rplOfflineDeviceTable.getColumn(OFFLINE_DEVICE_REPLACE_COLUMN_NAMES[i]);
            
            tc.setPreferredWidth(OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH[i]);
            // Only the last column gets a text-field editor, which is why setValueAt can cast the
            // value to String.
            if (i == OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length-1) {
                tc.setCellEditor(new DefaultCellEditor(new JTextField()));
            }
        }
        JScrollPane scrollPane = new JScrollPane(rplOfflineDeviceTable);
        // Turning auto-resize off keeps the preferred widths and lets the scroll pane scroll
        // sideways.
        rplOfflineDeviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rplDeviceTablePanel.add(scrollPane);
        this.add(explanationPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * setRequest fires a data-changed event, so the table rebuilds its rows from the new request's
     * selected WWNs.
     */
    private void populateModel() {
        theRequest.getSelectedWWNs();
        model.setRequest(theRequest);
    }

    public void preNextStep() throws ValidationError {
        validateInput();
    }

    /**
     * Checks the selected WWNs in order and stops at the first one whose replacement is missing or
     * is the all-zero WWN text. That ValidationError names the old WWN and keeps the wizard on
     * this page. For example, with two devices selected and only the first filled in, the error
     * names the second.
     */
    public void validateInput() throws ValidationError {
        // Reloads the request from the model, since that is where the edits were stored.
        theRequest =  model.getRequest();
        WWN[] wwns = theRequest.getSelectedWWNs();
        HashMap nwMap = theRequest.getNewWWNMap();
        int length = wwns.length;
        for (int i=0; i< length;i++) {
            WWN curVal = (WWN)nwMap.get(wwns[i]);
            if (curVal == null) {
                String msg = "New WWN to replace " + wwns[i] +
                              " was not defined.\nPlease fill in all new WWNs and click Enter.";
                throw new ValidationError(msg, this, this);
            }
            String tmp = curVal.toString();
            if ("00:00:00:00:00:00:00:00".equals(tmp.trim())) {
                String msg = "New WWN to replace " + wwns[i] +
                " is not valid.\nPlease enter a valid WWNs and click Enter.";
                throw new ValidationError(msg, this, this);
    }
        }
    }

    /**
     * Refills the table each time the page is shown, using the request set by setPreviousStepInfo.
     */
    public void activated() {
        populateModel();
    }

    /**
     * Hands on the request held by the model, which includes the entered replacements.
     */
    public Object getCurrentStepInfo() {
        theRequest = model.getRequest();
        return theRequest;
    }
    
    /**
     * Stores the request only; the table is not refreshed until activated.
     */
    public void setPreviousStepInfo(Object prevInfo) {
        theRequest = (ReplaceOfflineDevicesRequest) prevInfo;
    }
}
