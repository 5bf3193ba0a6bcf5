package com.obroren.web.admin;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.DocPanel;
import com.obroren.web.eventview.SortableTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

    public int[] NOT_EDITABLE_COL;

    class PdcmDialog extends BDialog implements ActionListener {
        public Color NOT_EDITABLE_COLOR = Color.lightGray;

        private JCheckBox prohibitAll = null;

        private ItemListener blockAllItemListener = null;

        private JCheckBox blockAll = null;

        private JTable portTable = null;

        private JTable prohibitTable = null;

        private CUPPortTableModel portTableModel;

        private CUPProhibitTableModel prohibitTableModel;

        private int totalPorts;

        private ArrayList ports;

        /**
         * This represents the default display color of a changed cell
         */
        public Color CHANGED_COLOR = new Color(168, 206, 253);

        // changed prohibit cells per port area id
        HashMap changes = new HashMap<>();


        class CUPPortTableModel extends AbstractTableModel implements
                SortableTableModel {

            public final String[] PORT_COLUMN_NAMES = { "Port", "Port Name",
                    "Block", "Prohibit", "Port Area" };

            private HashMap originalPorts = null;

            public static final int PORT_NUM_COL = 0;

            public static final int PORT_NAME_COL = 1;

            public static final int PORT_BLOCK_COL = 2;

            public static final int PORT_PROHIBIT_COL = 3;

            public static final int PORT_AREAID_COL = 4;

            // initially sort column should be PORT_AREAID_COL == 4.
            private boolean sortAscending = true;

            private int sortColumn = PORT_AREAID_COL;

            private ArrayList ports = null;

            public void setPorts(ArrayList ports) {
                // keep a copy of each row, keyed by its area id
                originalPorts = new HashMap();
                for (int i = 0; i < ports.size(); i++) {
                    Object[] lineItems = (Object[]) ports.get(i);
                    Object[] copiedItems = new Object[lineItems.length];
                    for (int j = 0; j < lineItems.length; j++) {
                        copiedItems[j] = lineItems[j];
                    }
                    // Rows are keyed by element 3, the numeric area id; the copy is shallow, so
                    // the elements themselves are shared, but later replacement of an element in a
                    // live row (for example a new Boolean for prohibit) does not touch the copy,
                    // which lets isCellChanged compare against the values at load time.
                    originalPorts.put(copiedItems[3], copiedItems);
                }
                // The live list is kept as passed, so edits made through this model are written
                // straight into the caller's row arrays.
                this.ports = ports;
            }

            // converts a table column id into the corresponding field id
            private int getPortField(int column) {
                // Field ids are row array indices: 0 and 1 form the port number, 2 is the name, 3
                // the area id, 4 block, 5 the prohibit bit set, 6 the prohibit flag and 7
                // availability. Unknown columns map to field 0.
                switch (column) {
                  case PORT_NUM_COL:
                      return 1;
  
                  case PORT_NAME_COL:
                      return 2;
  
                  case PORT_BLOCK_COL:
                      return 4;
  
                  case PORT_PROHIBIT_COL:
                      return 6;
  
                  case PORT_AREAID_COL:
                      return 3;
  
                  default:
                      return 0;
                }

            }

            public boolean sortOnColumn(int c, boolean ascending) {

                int logicalPortField = getPortField(c);

                // An unsortable field leaves the previous sort column and direction in place, yet
                // the method still reports success to the caller.
                if (isPortFieldSortable(logicalPortField)) {

                    this.sortColumn = c;
                    this.sortAscending = ascending;
                    PdcmDialog.this.sortPorts(logicalPortField,
                            this.sortAscending);
                }

                return true;

            }

            public int getKeyColumn() {
                return sortColumn;
            }

            public boolean getSortType() {
                return sortAscending;
            }

            public int getColumnCount() {
                return PORT_COLUMN_NAMES.length;
            }

            public int getRowCount() {
                return (ports == null ? 0 : ports.size());
            }

            public String getColumnName(int column) {
                return PORT_COLUMN_NAMES[column];
            }

            public boolean isCellEditable(int row, int column) {
                return ((column == PORT_BLOCK_COL && isRowEditable(row))
                        || column == PORT_NAME_COL
                        || (column == PORT_PROHIBIT_COL && isRowEditable(row))
                );
            }

            public boolean isCellChanged(int row, int column) {
                Object[] currentCellData = (Object[]) ports.get(row);
                // The area id, not the row index, finds the original row, so the comparison stays
                // correct after the rows are re-sorted.
                Object portKey = currentCellData[3];
                Object[] originalCellData = (Object[]) originalPorts
                        .get(portKey);
                Object originalValue = null;
                Object currentValue = null;
                if (originalCellData != null) {
                    originalValue = getValueFromStruct(originalCellData, column);
                }
                if (currentCellData != null) {
                    currentValue = getValueFromStruct(currentCellData, column);
                }

                if (originalValue == null && currentValue == null) { return false; // both
                                                                                    // pointers
                                                                                    // null
                                                                                    // ->
                                                                                    // assume
                                                                                    // no
                                                                                    // change
                }
                if (originalValue == null || currentValue == null) { return true; // one
                                                                                   // pointer
                                                                                   // null,
                                                                                   // the
                                                                                   // other
                                                                                   // non-null
                                                                                   // ->
                                                                                   // assume
                                                                                   // changed
                }
                // Booleans are compared with equals, so a row toggled on and back off again counts
                // as unchanged.
                return !originalValue.equals(currentValue); // both non-null ->
                                                            // compare values
            }

            private Object getValueFromStruct(Object[] values, int column) {
                switch (column) {
                  case PORT_NUM_COL: {
                      return values[0];
                  }

                  case PORT_NAME_COL: {
                      return values[2]; // Port Name

                  }

                  case PORT_BLOCK_COL: {
                      return values[4]; // Port Block

                  }

                  case PORT_PROHIBIT_COL: {
                      return values[6]; // Port Prohibit

                  }

                  case PORT_AREAID_COL: {
                      return values[3]; // Port area id

                  }

                }
                throw new IllegalArgumentException();
            }

            /**
             * Returns true if every editable row has its block box checked.
             */
            protected boolean areAllPortsBlockChecked() {
                boolean result = true;
                for (int i = 0; i < ports.size(); i++) {
                    Object currentRowData[] = (Object[]) ports.get(i);

                    Boolean blocked = (Boolean) (currentRowData[4]);
                    // Rows that are not editable are skipped, so an empty table or one with only
                    // locked rows reports true.
                    if ((PdcmDialog.this.isRowEditable(i) && !blocked)) {
                        result = false;
                        break;
                    }

                }

                return result;
            }

            /**
             * Returns true if every editable row has its prohibit box checked.
             */
            protected boolean areAllPortsProhibitChecked() {
                boolean result = true;
                for (int i = 0; i < ports.size(); i++) {
                    Object currentRowData[] = (Object[]) ports.get(i);

                    Boolean prohibited = (Boolean) (currentRowData[6]);
                    if ((PdcmDialog.this.isRowEditable(i)) && !prohibited) {
                        result = false;
                        break;
                    }
                }
                return result;
            }

            /*
             * Checks the prohibit column of the given row without updating the
             * prohibit table, then refreshes the "prohibit all" checkbox.
             */
            protected void checkProhibitColumnNoProhibitTableUpdate(int row) {
                Object[] currRow = (Object[]) ports.get(row);
                // Only the flag is set; the bit set at index 5 is left alone, which is why callers
                // that already changed the bits use this method.
                currRow[6] = new Boolean(true);
                PdcmDialog.this.prohibitAll
                        .setSelected(areAllPortsProhibitChecked());

            }

            /*
             * Unchecks the prohibit column of the given row without updating
             * the prohibit table.
             */
            protected void uncheckProhibitColumnNoProhibitTableUpdate(int row) {
                Object[] currRow = (Object[]) ports.get(row);
                currRow[6] = new Boolean(false);
            }

            public Object getValueAt(int row, int column) {
                Object dataRow[] = (Object[]) ports.get(row);
  
                if (dataRow == null) { throw new IllegalArgumentException(); }
  
                switch (column) {
                  case PORT_NUM_COL: {
                      // Element 0 and element 1 must both be non-negative and element 7 must be
                      // true, or the cell reads "Unavailable". A zero element 0 shows element 1
                      // alone: 0 and 12 give "12", while 1 and 12 give "1/12".
                      if (((Integer) dataRow[0]).intValue() >= 0
                              && ((Integer) dataRow[1]).intValue() >= 0) {
                          if (!((Boolean) dataRow[7]).booleanValue()) {
                              return "Unavailable";
                          }
                          return ((0 == ((Integer) dataRow[0]).intValue()) ? ""
                                  + ((Integer) dataRow[1])
                                  : "" + ((Integer) dataRow[0]) + "/"
                                          + ((Integer) dataRow[1]));
  
                      }
                      else {
                          return "Unavailable";
                      }
  
                  }
  
                  case PORT_NAME_COL:
                      return dataRow[2];
  
                  case PORT_BLOCK_COL:
                      return dataRow[4];
  
                  case PORT_PROHIBIT_COL:
                      return dataRow[6];
  
                  case PORT_AREAID_COL: {
                      // area ids like 'A' and 'B' are shown as '0A' and '0B'
                      String area = Integer.toHexString(((Integer) dataRow[3])
                              .intValue());
                      if (area.length() == 1) {
                          // the format for area ids is: '01', '0A', etc
                          area = "0" + area;
                      }
                      return area.toUpperCase();
                  }
  
                }

                throw new IllegalArgumentException();

            }

            public void setValueAt(Object value, int row, int column) {
                try {
                    Object dataRow[] = (Object[]) ports.get(row);
  
                    if (dataRow == null) { throw new IllegalArgumentException(); }
  
                    switch (column) {
                      case PORT_NAME_COL: {
                          String portNameField = (String) value;
                          // A null name or one longer than 24 characters is rejected; the
                          // exception is caught below and shown to the user, so the row keeps its
                          // old name.
                          if (portNameField == null || portNameField.length() > 24) { throw new IllegalArgumentException(
                                  "Invalid Input:\nPort name cannot exceed 24 characters."); }
                          dataRow[2] = (String) value;
                          break;
                      }
      
                      case PORT_BLOCK_COL:
                          dataRow[4] = (Boolean) value;
                          // The listener is detached while the box is updated, so that reflecting
                          // the column state does not fire the block-all action back onto every
                          // row.
                          blockAll.removeItemListener(blockAllItemListener);
                          blockAll.setSelected(areAllPortsBlockChecked());
                          blockAll.addItemListener(blockAllItemListener);
                          break;
      
                      case PORT_PROHIBIT_COL:
                          prohibitRow(value, row);
                          // The port table refresh is deferred, while the prohibit table and the
                          // prohibit-all box update at once.
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                  // fireTableDataChanged() must be
                                  // run on Event Dispatch Thread
                                  fireTableDataChanged();
                              }
                          });
                          prohibitTableModel.fireTableDataChanged();
                          prohibitAll.setSelected(areAllPortsProhibitChecked());
                          break;
      
                      case PORT_AREAID_COL:
                      case PORT_NUM_COL:
                          // currently not editable
                      default:
                          throw new IllegalArgumentException(
                                  "Invalid Input:\nIncorrect editing field.");

                    }
                }
                catch (Exception e) {
                    FiconCUPPanel.logger.error(
                            "FiconCUPPanel: Exception in CUPPortTableModel.setValueAt",
                            e);
                    JOptionPane.showMessageDialog(FiconCUPPanel.this,
                            e.getMessage(), "Error",
                            JOptionPane.ERROR_MESSAGE);

                }
            }

            /* This function prohibits a row of cells. */
            private void prohibitRow(Object value, int row) {
                Object dataRow[] = (Object[]) ports.get(row);

                dataRow[6] = (Boolean) value;
                boolean editable = true;
                // The area id is read back from the hex display text, so it is parsed with radix
                // 16.
                int areaId = Integer.parseInt((String) PdcmDialog.this.portTable
                        .getModel().getValueAt(row, PORT_AREAID_COL), 16);
                Port thisPort = AdvSwitchFactory.getInstance().getSwitch(false)
                        .getPort(areaId);
      
                if (thisPort != null) {
                    String portType = thisPort.getPortType();
                    if (((Boolean) value).booleanValue()) {
                        if (portType.trim().equals("E-Port")) {
                            JOptionPane
                                    .showMessageDialog(
                                            FiconCUPPanel.this,
                                            "You have placed a prohibit on an E-Port. "
                                                    + "This has no effect for Fabric OS based fabrics",
                                            "Information",
                                            JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
      
                // Every prohibit column of this row is set, except the column indices listed in
                // NOT_EDITABLE_COL.
                for (int i = 0; i < PdcmDialog.this.prohibitTableModel
                        .getColumnCount(); i++) {
                    editable = true;
                    if (FiconCUPPanel.this.NOT_EDITABLE_COL.length > 0) {
                        for (int a = 0; a < FiconCUPPanel.this.NOT_EDITABLE_COL.length; a++) {
                            if (i == FiconCUPPanel.this.NOT_EDITABLE_COL[a]) {
                                editable = false;
                                break;
                            }
                        }
                        
                    }
                    if (editable) {
                        prohibitTableModel.prohibitCellValueForRow(value, row,
                                i);
                    }
                    else
                        editable = true;
                }

            }

        }


        class CUPProhibitTableModel extends AbstractTableModel {
            public final String PROHIBIT_COLUMN_NAME = "Prohibit Port Connectivity by Area ID";

            // number of ports, used as the number of columns
            private int totalPorts = 0;

            // rows of port data; the prohibit bits of a row are at index 5
            private ArrayList ports = null;

            public void setTotalPorts(int totalPorts) {
                this.totalPorts = totalPorts;
            }

            public void setPorts(ArrayList ports) {
                this.ports = ports;
            }

            public int getColumnCount() {
                return (totalPorts);
            }

            public int getRowCount() {
                return (ports == null ? 0 : ports.size());
            }

            public String getColumnName(int column) {
  
                // Column headers use the same hex form as the area id column, and getColumnIndex
                // relies on this to match an area id to its column.
                String area = Integer.toHexString(column);
                if (area.length() == 1) {
                    // the format for area ids is: '01', '0A', etc
                    area = "0" + area;
                }
                return area.toUpperCase();

            }

            public boolean isCellEditable(int row, int column) {
                return (shouldEnableCell(row, column));
            }

            public Object getValueAt(int row, int column) {
                Object dataRow[] = (Object[]) ports.get(row);
  
                if (dataRow == null) { throw new IllegalArgumentException(); }
  
                BitSet cup_areas = (BitSet) dataRow[5];
                // BitSet.size() is the allocated capacity in bits, a multiple of 64, not the
                // number of ports, so this only rejects columns beyond the storage.
                if (column >= cup_areas.size()) { throw new IllegalArgumentException(); }
                return (new Boolean(cup_areas.get(column)));
  
            }

            /**
             * Returns true if every editable cell of the given row is
             * prohibited.
             */
            public boolean areAllPortsProhibited(int row) {
                Object dataRow[] = (Object[]) ports.get(row);
                if (dataRow == null) { throw new IllegalArgumentException(); }

                BitSet cup_areas = (BitSet) dataRow[5];
  
                boolean result = true;
                // just check the indices that hold ports.
                int max = cup_areas.size();
                // Only indices below the row count are checked, since each row stands for one port
                // area.
                if (max > ports.size()) {
                    max = ports.size();
                }
                for (int i = 0; i < max; i++) {
                    if (isCellEditable(row, i) && !(new Boolean(cup_areas.get(i)))) {
                        result = false;
                        break;
                    }
                }
                return result;
  
            }

            public void prohibitCellValueForRow(Object value, int row, int column) {
  
                // set the value in our list and update the table
                Object dataRow[] = (Object[]) ports.get(row);
      
                if (dataRow == null) { throw new IllegalArgumentException(); }
      
                BitSet cup_areas = (BitSet) dataRow[5];
                if (column >= cup_areas.size()) { throw new IllegalArgumentException(); }
      
                if (((Boolean) value).booleanValue()) {
                    // Only a real flip is recorded, because updateChanges toggles the stored flag
                    // and a second identical call would cancel the first.
                    if (cup_areas.get(column) != (((Boolean) value).booleanValue())) {
                        // add this change to the changes list
                        updateChanges(row, column);
                    }
                    cup_areas.set(column); // 0 <= column < cup_areas.size()

                    if (areAllPortsProhibited(row)) {
                        portTableModel
                                .checkProhibitColumnNoProhibitTableUpdate(row);
                    }
                }
                else {
                    // This check passes column to areAllPortsProhibited as a row index, meaning
                    // the row whose area sits at this column. A clear is refused while that row is
                    // fully prohibited, unless it is the diagonal cell.
                    if (!areAllPortsProhibited(column) || (row == column)) {
                        if (cup_areas.get(column) != (((Boolean) value)
                                .booleanValue())) {
                            // add this change to the changes list
                            updateChanges(row, column);
                        }
                        cup_areas.clear(column);

                    }

                }

                // When the other port is fully prohibited, the mirror cell is left untouched.
                if (areAllPortsProhibited(column)) { return; }

                Object dataRow1[] = (Object[]) ports.get(column);

                if (dataRow1 == null) { throw new IllegalArgumentException(); }

                BitSet cup_areas1 = (BitSet) dataRow1[5];
                if (row >= cup_areas1.size()) { throw new IllegalArgumentException(); }
                // Now we should deal with setValueAt with the corresponding
                // value...
                Object switchPortAreaId = PdcmDialog.this.portTable.getModel()
                        .getValueAt(row, PORT_AREAID_COL);
                int columnNew = row;
                int rowNew = column;

                // The mirror cell is found by matching this row's area id text against the column
                // headers, so it still lands on the right column when rows are sorted away from
                // area order. A missing header gives -1.
                columnNew = (getColumnIndex(switchPortAreaId));

                // The mirror cell is written only if it is editable, keeping both directions of a
                // prohibit in step wherever the rules allow.
                if (isCellEditable(rowNew, columnNew)) {
                    if (cup_areas1.get(columnNew) != (((Boolean) value)
                            .booleanValue())) {
                        // add this change to the changes list
                        updateChanges(rowNew, columnNew);
                    }
                    if (((Boolean) value).booleanValue()) {
                        cup_areas1.set(columnNew);

                        if (areAllPortsProhibited(rowNew)) {
                            portTableModel
                                    .checkProhibitColumnNoProhibitTableUpdate(rowNew);
                        }

                    }
                    else {
                        cup_areas1.clear(columnNew);
                        if (prohibitAll.isSelected())
                            prohibitAll.setSelected(false);
                        portTableModel
                                .uncheckProhibitColumnNoProhibitTableUpdate(columnNew);

                    }

                    fireTableCellUpdated(rowNew, columnNew);
                }

            }

            /**
             * This variant is used for direct cell edits: unlike prohibitCellValueForRow it always
             * clears the bit and also unchecks the row flag.
             */
            public void prohibitCellValue(Object value, int row, int column) {
                // set the value in our list and update the table
                Object dataRow[] = (Object[]) ports.get(row);
      
                if (dataRow == null) { throw new IllegalArgumentException(); }
      
                BitSet cup_areas = (BitSet) dataRow[5];
                if (column >= cup_areas.size()) { throw new IllegalArgumentException(); }
                // The flip is logged before the bit is changed, since the change is judged by
                // comparing against the current bit.
                if (cup_areas.get(column) != (((Boolean) value).booleanValue())) {
                    // add this change to the changes list
                    updateChanges(row, column);
                }
                if (((Boolean) value).booleanValue()) {
                    cup_areas.set(column); // 0 <= column < cup_areas.size()

                    if (areAllPortsProhibited(row)) {
                        portTableModel
                                .checkProhibitColumnNoProhibitTableUpdate(row);
                    }
                }
                else {
                    cup_areas.clear(column);
                    portTableModel
                            .uncheckProhibitColumnNoProhibitTableUpdate(column);
                }
                Object dataRow1[] = (Object[]) ports.get(column);

                if (dataRow1 == null) { throw new IllegalArgumentException(); }

                BitSet cup_areas1 = (BitSet) dataRow1[5];
                if (row >= cup_areas1.size()) { throw new IllegalArgumentException(); }
                // Now we should deal with setValueAt with the corresponding
                // value...

                Object switchPortAreaId = PdcmDialog.this.portTable.getModel()
                        .getValueAt(row, PORT_AREAID_COL);
                int columnNew = row;
                int rowNew = column;

                columnNew = (getColumnIndex(switchPortAreaId));

                if (isCellEditable(rowNew, columnNew)) {
                    if (cup_areas1.get(columnNew) != (((Boolean) value)
                            .booleanValue())) {
                        // add this change to the changes list
                        updateChanges(rowNew, columnNew);
                    }
                    if (((Boolean) value).booleanValue()) {
                        cup_areas1.set(columnNew);

                        if (areAllPortsProhibited(rowNew)) {
                            portTableModel
                                    .checkProhibitColumnNoProhibitTableUpdate(rowNew);
                        }

                    }
                    else {
                        cup_areas1.clear(columnNew);
                        if (prohibitAll.isSelected())
                            prohibitAll.setSelected(false);
                        portTableModel
                                .uncheckProhibitColumnNoProhibitTableUpdate(columnNew);

                    }

                    fireTableCellUpdated(rowNew, columnNew);
                }

            }

            public void prohibitAllCells(boolean flag) {

                // iterate through each column of each row, setting its value to
                // flag passed in.

                for (int i = 0; i < getRowCount(); i++) {
  
                    for (int j = 0; j < getColumnCount(); j++) {
                        Object dataRow[] = (Object[]) ports.get(i);
                        if (dataRow == null) { throw new IllegalArgumentException(); }
                        BitSet cup_areas = (BitSet) dataRow[5];
                        // The capacity check runs for every cell, so a column count above the bit
                        // set capacity stops the loop partway and leaves earlier rows already
                        // changed.
                        if (j >= cup_areas.size()) { throw new IllegalArgumentException(); }

                        // A change is recorded even for cells that are not editable, although
                        // updateProhibitBits leaves those bits as they are.
                        if (cup_areas.get(j) != (flag)) {
                            // add this change to the changes list
                            updateChanges(i, j);
                        }

                        // update the bit if the cell is editable
                        updateProhibitBits(flag, i, j, cup_areas);
                    }

                    // The row flag follows the flag passed in, whatever the editable cells allow.
                    updateCheckProhibitColumn(flag, i);

                }

                // Both tables are refreshed once after the whole loop, not once per cell.
                fireTableDataChanged();
                portTableModel.fireTableDataChanged();

            }

            private void updateProhibitBits(boolean flag, int i, int j,
                    BitSet cup_areas) {
                if (isCellEditable(i, j)) {
                    if (flag) {
                        cup_areas.set(j);
                    }
                    else {
                        cup_areas.clear(j);
                    }
                }
            }

            private void updateCheckProhibitColumn(boolean flag, int i) {
                if (flag) {
                    portTableModel
                            .checkProhibitColumnNoProhibitTableUpdate(i);
                }
                else {
                    portTableModel
                            .uncheckProhibitColumnNoProhibitTableUpdate(i);
                }
            }

            /**
             * Sets the prohibit between two port areas and warns when it is
             * placed between E-Ports or an E-Port and an F-Port.
             */
            public void setValueAt(Object value, int row, int column) {
                // Ports are looked up by the row and column indices used as area ids.
                Port componentA = AdvSwitchFactory.getInstance().getSwitch(
                        false).getPort(row);
                Port componentB = AdvSwitchFactory.getInstance().getSwitch(
                        false).getPort(column);

                String typeA = "";
                String typeB = "";
                if (componentA != null && componentB != null) {
                    typeA = componentA.getPortType();
                    typeB = componentB.getPortType();
                }

                // The notice appears only when setting a prohibit between an E-Port and an F-Port
                // or between two E-Ports; a prohibit between two F-Ports, or one involving an
                // unknown port, shows nothing.
                if (((Boolean) value).booleanValue()
                        && (typeA.equals("E-Port") || typeA.equals("F-Port"))
                        && (typeB.equals("E-Port") || (typeB.equals("F-Port")))
                        && !(typeA.equals("F-Port") && typeB.equals("F-Port"))) {
                    JOptionPane
                            .showMessageDialog(
                                    FiconCUPPanel.this,
                                    "You have placed a prohibit on an E-Port. "
                                            + "This has no effect for Fabric OS based fabrics",
                                    "Information",
                                    JOptionPane.INFORMATION_MESSAGE);

                }

                if (componentA != null) {
                }

                if (componentB != null) {
                }

                prohibitCellValue(value, row, column);

                // the port table mirrors this table, so refresh it too
                portTableModel.fireTableDataChanged();
            }

            private int getColumnIndex(Object value) {
                // given the port area value, find the corresponding column
                // by a linear search over the column headers.
                int counter = -1; // sentinel

                // This is a linear scan over the header text; it returns -1 when no header equals
                // the value.
                for (int i = 0; i < PdcmDialog.this.prohibitTable
                        .getColumnCount(); i++) {
                    String column = PdcmDialog.this.prohibitTable
                            .getColumnName(i);
                    if (column.equals(value)) {
                        counter = i;
                        break;

                    }
                }
                return counter;
            }

            private void updateChanges(int row, int column) {
                // The changes map is keyed by the hex display text of the area id, and each entry
                // must already hold an array of at least the column count, because this code does
                // not create one.
                String portIndex = (String) PdcmDialog.this.portTable.getModel()
                        .getValueAt(row, PORT_AREAID_COL);
                // now get the array out of changes hashmap
                boolean[] changedColumns = (boolean[]) changes.get(portIndex);
                // now negate the change at found column position
                changedColumns[column] = !changedColumns[column];
                // Each call flips the marker, so changing a cell twice clears its changed state.
                changes.put(portIndex, changedColumns);

            }

        }


        /**
         * A renderer for use including Cup table
         */
        class ChangeTableCellRenderer extends DefaultTableCellRenderer {

            /**
             * Creates a ChangeTableCellRenderer.
             */
            public ChangeTableCellRenderer() {

            }

            /**
             * Overrides DefaultTableCellRender.getTableCellRendererComponent.
             * 
             * Cells that are not editable get NOT_EDITABLE_COLOR as their
             * background (by default, Color.lightGray); changed cells get
             * CHANGED_COLOR.
             */
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int col) {

                if (value != null) {
                    setText(value.toString());
                }

                // Change tracking uses the model column, while the editable check takes the view
                // column as JTable expects.
                int modelCol = table.convertColumnIndexToModel(col);
      
                // change the background color if necessary
                if (!table.isCellEditable(row, col)) {
                    // A cell that cannot be edited is grey even when changed, since this test
                    // comes first.
                    super.setBackground(NOT_EDITABLE_COLOR);
                }
                else if (isCellChanged(table, row, modelCol)) {
  
                    super.setBackground(CHANGED_COLOR);
                }
                else {
                    super.setBackground(table.getBackground());
                    super.setForeground(table.getForeground());
  
                }

                Color background = getBackground();
                // When the cell background matches an opaque table, the renderer is made
                // transparent to avoid painting it twice; any other colour is painted opaquely so
                // it shows.
                boolean colorMatch = (background != null)
                        && background.equals(table.getBackground())
                        && table.isOpaque();
                setOpaque(!colorMatch);

                return this;

            }

        }

    }

}
