package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * This Panel packs DDMemberSetsTable so that TableModel can be manipulated
 * during various actions.
 */
@SuppressWarnings("serial")
public class DDMemberSetsTablePanel extends JPanel {
    private DDMemberSetsTable ddMemberSetsTable = null;
    private DDMemberSetsTableModel ddMemberSetsTableModel = null;

    /**
     * Constructor.
     *
     * @param currentModel the DD whose DDSets are shown.
     */
    public DDMemberSetsTablePanel(Object currentModel) {
        super(new BorderLayout());

        createTableModel(currentModel);
        createTable();
        // If the table failed to build, createTable leaves the field null and this line throws.
        add(ddMemberSetsTable.getTableWithCustomHeader());
    }

    /**
     * Set the model of table model.
     *
     * @param currentModel the model required to render the table.
     */
    public void setModel(Object currentModel) {

        // Only the data is replaced here. Callers must call updateGUI afterwards for the table to
        // show it.
        ddMemberSetsTableModel.setModel(currentModel);
    }

    private static Logger logger = WTLoggerFactory.getLogger(
        DDMemberSetsTablePanel.class);
    
    /**
     * Update the GUI.
     */
    public void updateGUI() {
        ddMemberSetsTableModel.fireTableDataChanged();
        ddMemberSetsTable.updateUI();
    }

    /**
     * Get table model.
     *
     * @return DDMemberSetsTableModel object.
     */
    public DDMemberSetsTableModel getTableModel() {
        return ddMemberSetsTableModel;
    }

    /**
     * Create table.
     *
     * @return BSortedTable
     */
    private BSortedTable createTable() {
        // A failure is only logged and the field stays null, so the constructor cannot rely on it
        // being set.
        try {
            ddMemberSetsTable = new DDMemberSetsTable(ddMemberSetsTableModel);
        } catch (Exception e) {
           logger.error("Error Occurred:",e);
        }
        return ddMemberSetsTable;
    }

    /**
     * Create table model
     *
     * @param currentModel the DD whose DDSets are shown
     */
    private void createTableModel(Object currentModel) {
        try {
            ddMemberSetsTableModel
                = new DDMemberSetsTableModel(currentModel);
        } catch (Exception e) {
            logger.error("Error Occurred:",e);
        }
    }
}
