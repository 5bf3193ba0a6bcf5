package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.WTPreferences;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * This class acts as a view for the GigE Port Table. It contains the
 * GigEPortTable and also is responsible for creating the table.
 *
 *
 */
public class GigEPortTablePanel extends JPanel {

  /**
   *Instance of the GigE port table
   */
  private GigEPortTable m_gigePortTable;

  /**
   * The GigE port Table Model
   */
  public GigEPortTableModel m_tableModel;

  public GigEPortTablePanel(Object object) {
    
    // Create the model
    createTableModel(object);

    // Construct the table
    createTable();
  }

  /**
   * Must be called before createTable, which builds the table on the current model.
   */
  public void createTableModel(Object object) {
    // Create the model
    m_tableModel = new GigEPortTableModel(object);
  }

  public GigEPortTable createTable() {
    // Construct the table
    m_gigePortTable = new GigEPortTable(m_tableModel);
    ListSelectionModel lsm = m_gigePortTable.getSelectionModel();
    // The selection model is set back on the table after changing its mode; several separate
    // ranges of ports can be selected.
    lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_gigePortTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    m_gigePortTable.setSelectionModel(lsm);
    // Saved column layout is restored under this key after the selection mode and resize mode are
    // set.
    WTPreferences.getInstance().restore(m_gigePortTable, "gigeport.table");
    return m_gigePortTable;
  }

  /**
   * Gets the m_gigePortTable attribute of the GigEPortTablePanel object
   *
   * @return The m_gigePortTable
   */
  public GigEPortTable getTable() {
    return m_gigePortTable;
  }

  /**
   * Adds a feature to the TableSelectionListener attribute.
   *
   * @param listener The feature to be added to the TableSelectionListener attribute
   */
  public void addTableSelectionListener(ListSelectionListener listener) {
    // Listeners go on the table's selection model, so createTable must have run first.
    m_gigePortTable.getSelectionModel().addListSelectionListener(listener);
  }

  /**
   * Removes a feature to the TableSelectionListener attribute.
   *
   * @param listener The feature to be removed from the TableSelectionListener
   *                 attribute
   */
  public void removeTableSelectionListener(ListSelectionListener listener) {
    m_gigePortTable.getSelectionModel().removeListSelectionListener(listener);
  }

  /**
   * Gets the SelectedValue attribute of the GigEPortTablePanel object
   *
   * @param column Column number
   * @return column The SelectedValue
   */
  public Object getSelectedValue(int column) {
    // With no selection the row is -1, which is passed on to getValueAt unchanged.
    int row = m_gigePortTable.getSelectedRow();
    return m_gigePortTable.getValueAt(row, column);
  }
}
