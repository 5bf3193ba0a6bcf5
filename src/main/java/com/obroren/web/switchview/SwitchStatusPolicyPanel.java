/*
 * Shows a two-column table of switch status policy thresholds, Down and Marginal, with one row per
 * SwitchStatusPolicyMap in the supplied collection. A list beside the table carries each row's
 * name and its allowed range. The table and the row header are built together by
 * getSwitchStatusPolicyTable, which the constructor must run before it fills either one. Selecting
 * a row writes a fixed explanation into the dialog's shared explanation field, and clicking a row
 * header selects the matching table row. Edited cells pass through a range-checking editor before
 * the table model writes them into the map objects.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * SwitchStatusPolicyPanel provides a table to display the switch status policy thresholds
 */
public class SwitchStatusPolicyPanel extends JPanel
{
    /**
     * Created once by getSwitchStatusPolicyTable, together with dataModel, rowHeader and
     * r_switchTable; later calls to that method reuse it.
     */
    private BSortedTable dataTable;
    private SwitchStatusPolicyTableModel dataModel;
    /**
     * Row header shown in the scroll pane's row header view; its labels must stay in the same
     * order as the table rows, because a selection there is applied to the table by index.
     */
    private RowHeaderList rowHeader;
    private UIContextRenderer r_switchTable;
    private static Logger logger = WTLoggerFactory.getLogger(SwitchStatusPolicyPanel.class);
    /**
     * The same collection is passed to the table model, so row positions in both views match the
     * collection's iteration order.
     */
    private Collection list;
    private static IImageManager imageManager = CommonImageManager
            .getInstance();
    /**
     * Static and reassigned each time a table is built, so every instance shares the last icon
     * loaded.
     */
    private static Icon downIcon = null;


    /**
     * Last index reported by the table's selection event; setTextField uses it to recover when the
     * selection becomes empty.
     */
    private int previousrowSelected = 0;

    /**
     * Constructor
     */
    public SwitchStatusPolicyPanel(Collection list)
    {
        this.list = list;
        this.setLayout(new BorderLayout());
        // Java evaluates arguments left to right, so getSwitchStatusPolicyTable has already
        // created rowHeader by the time the second argument is read; swapping the arguments would
        // pass null.
        this.add(getTableWithCustomHeader(getSwitchStatusPolicyTable(), rowHeader));
        // This second call returns the existing table, but it reaches the listener registration at
        // the end of that method again, so each call adds another pair of selection listeners.
        rowHeader.setCellRenderer(new RowHeaderRenderer(getSwitchStatusPolicyTable()));

        // events holds the labels shown in the row header; map maps each label back to the bare
        // row name, which RowHeaderList shows as a tooltip.
        final Vector events = new Vector();
        final HashMap map = new HashMap();

        SwitchStatusPolicyMap l = null;
        //add row header names
        for (Iterator it = list.iterator();it.hasNext();) {
            l = (SwitchStatusPolicyMap)it.next();
            // The check ignores case, so any property name containing "percentage" gets a %
            // suffix: a row "Ports" with range 0 to 100 becomes "Ports (0-100%)", and a row "Fans"
            // with range 0 to 10 becomes "Fans (0-10)".
            if (l.getPropertyName().toLowerCase().indexOf("percentage") != -1) {
                events.add( l.getRowHeaderName() + " (" + l.getMinimum() + "-" + l.getMaximum() + "%)");
                map.put( l.getRowHeaderName() + " (" + l.getMinimum() + "-" + l.getMaximum() + "%)", l.getRowHeaderName());
            } else {
                events.add( l.getRowHeaderName() + " (" + l.getMinimum() + "-" + l.getMaximum() + ")");
                map.put( l.getRowHeaderName() + " (" + l.getMinimum() + "-" + l.getMaximum() + ")", l.getRowHeaderName());
            }
        }

        // A failure here is only logged at debug level, and the table keeps whatever rows the
        // model held before.
        try {
            dataModel.updateModel(list);
        } catch (Exception e) {
            logger.debug("Launch SwitchStatusPolicyPanel", e);
        }

        // Selecting row 0 fires ExplanationField, so the explanation field shows the first row's
        // text as soon as the panel is built.
        dataTable.getSelectionModel().setSelectionInterval(0,0);

        // The anonymous model reads the final events vector directly, so its size and order are
        // fixed once the loop above finishes.
        rowHeader.setModel(new AbstractListModel() {
            public int getSize() { return events.size(); }
            public Object getElementAt(int index) { return events.get(index); }
        });

        rowHeader.setToolTipString(map);
        rowHeader.setVisibleRowCount(2);
    }

    /**
     * Creates the table for switch status polices
     */
    public BSortedTable getSwitchStatusPolicyTable()
    {
        try
        {
            // Everything inside this block runs only on the first call; the listener registration
            // after the try block runs on every call.
            if (dataTable == null)
            {
                dataTable = new BSortedTable();

                dataTable.getTableMenuOptions().showDefaultMenu = false;
                // The renderer is bound to the table under a fixed context key; its permission
                // later controls both the tooltip and isCellEditable in the model.
                r_switchTable = new DefaultUIContextRenderer(
                        dataTable, "SV_SwitchCtr_SwitchStatusPolicy_Table");
                r_switchTable.beforeActive();
                dataModel = new SwitchStatusPolicyTableModel(
                        r_switchTable);
                dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                dataTable.setRowSelectionAllowed(true); //set whole row to become selected

                dataTable.setModel(dataModel);

                // With the sorter's header removed and sorting status set to 0 on column 0, rows
                // stay in collection order, which setTextField and the row header depend on.
                dataTable.getTableSorter().setTableHeader(null); // disable sort view

                dataTable.getTableSorter().setSortingStatus(0, 0); // disable sortable features

                // Centres the text of value cells; the cast assumes the table's default renderer
                // is a JLabel, which holds for Swing's DefaultTableCellRenderer.
                JLabel label = (JLabel)dataTable.getDefaultRenderer(String.class);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                rowHeader = new RowHeaderList();

                rowHeader.setBackground((dataTable.getTableHeader()).getBackground());
                rowHeader.setFixedCellWidth(125);
                // Giving row header cells the same height as table rows keeps each label level
                // with its row while scrolling.
                rowHeader.setFixedCellHeight(dataTable.getRowHeight());

                // Looks up the columns by the header names of the model, "Down" at index 0 and
                // "Marginal" at index 1; this must happen before setHeaderValue replaces those
                // values with JLabels.
                int index1 = dataTable.getColumnModel().getColumnIndex("Marginal");
                TableColumn column1 = dataTable.getColumnModel().getColumn(index1);
                int index2 = dataTable.getColumnModel().getColumnIndex("Down");
                TableColumn column2 = dataTable.getColumnModel().getColumn(index2);
                // Set up the editor for the Marginal and Down cells
                final BTextField ptextBox = new BTextField();
                // The document filters every insertion: input is lowercased, and isValid admits
                // only digits, '-', '.' and ':', so letters never reach the editor.
                ptextBox.setDocument(new BBasicDocument(ptextBox) {
                    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
                    {
                        super.insertString(offs, str == null ? str : str.toLowerCase(), a);
                    }

                    public boolean isValid(String str)
                    {
                        return java.util.regex.Pattern.matches("[0-9-.:]*", str);
                    }
                });
                String HelpMessage = "Only numerical values allowed";
                ptextBox.setHelpText(HelpMessage);
                // One text field backs both columns' editors; only one cell is edited at a time,
                // so they do not conflict.
                column1.setCellEditor(new SwitchStatusPollcyTextFieldEditor(ptextBox));
                column2.setCellEditor(new SwitchStatusPollcyTextFieldEditor(ptextBox));

                // The header values set below are whole JLabels with an icon and a border, and
                // this renderer returns them as they are instead of drawing text.
                JComponentTableCellRenderer renderer = new JComponentTableCellRenderer();

                JLabel marginalLabel = new JLabel("Marginal", ImageUtil
                        .loadImage("yellowBadge_9x9.gif"),
                        SwingConstants.CENTER);
                marginalLabel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                downIcon = imageManager.getIcon("badges/status/failed_9x9.gif");
                JLabel downLabel = new JLabel("Down", downIcon,SwingConstants.CENTER);
                downLabel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                // Indices are fixed here: column 1 gets the Marginal label and column 0 the Down
                // label, matching COLUMN_NAMES in the model.
                dataTable.getColumnModel().getColumn(1).setHeaderRenderer(renderer);
                dataTable.getColumnModel().getColumn(1).setHeaderValue(marginalLabel);
                dataTable.getColumnModel().getColumn(1).setPreferredWidth(125);

                dataTable.getColumnModel().getColumn(0).setHeaderRenderer(renderer);
                dataTable.getColumnModel().getColumn(0).setHeaderValue(downLabel);
                dataTable.getColumnModel().getColumn(0).setPreferredWidth(125);

                // The permission is read only after render, and it picks one of three tooltip
                // texts; if it is none of writable, no access or read only, the tooltip stays
                // empty.
                r_switchTable.render();
                UIPermission permission = r_switchTable.getPermission();
                String TooltipText = "";

                if (permission.isWritable())
                    TooltipText = DefaultUIContextRenderer.FullAccess_Tip;
                else if (permission.isNoAccess())
                    TooltipText = DefaultUIContextRenderer.NoAccess_Tip;
                else if (permission.isReadOnly())
                    TooltipText = DefaultUIContextRenderer.ReadOnly_Tip;

                if (dataTable != null)
                    DefaultUIContextRenderer.attachPermissionInToolTip(this, TooltipText);
            }
        }
        catch (Exception e)
        {
            // Any failure during setup is only logged, and the code below still runs and
            // dereferences dataTable and rowHeader.
            logger.debug("Update SwitchStatusPolicyTable", e);
        }
        // The table listener updates the explanation text, and the row header listener mirrors its
        // selection onto the table, which in turn fires the table listener.
        dataTable.getSelectionModel().addListSelectionListener(
                new ExplanationField());
        rowHeader.addListSelectionListener(
                new RowExplanationField());
        return dataTable;
    }

    // get row events when select row, then update explanation field
    class ExplanationField implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e) {
            int rowSelected = dataTable.getSelectedRow();
            // Stored before setTextField runs, so when the selection is empty the method can move
            // on from the last reported index.
            previousrowSelected = e.getLastIndex();
            setTextField(rowSelected);
        }
    }

    // select the table row matching the selected row header
    class RowExplanationField implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e) {
            int rowSelected =rowHeader.getSelectedIndex();
            // Selecting the same row as both start and end of the interval selects exactly that
            // table row in single-selection mode.
            dataTable.setRowSelectionInterval(rowSelected, rowSelected);
        }
    }

    // set explanation field
    private void setTextField(int flag)
    {
        String details = null;

        //workaround for when pressing up or down arrow key
        if (flag<0){
            // When no row is selected, the row after the last reported index is selected instead:
            // if the last index was 3, row 4 is selected, and that selection fires the listener
            // again.
            flag = previousrowSelected + 1;
            dataTable.setRowSelectionInterval(flag,flag);
        }

        // Explanations are tied to row positions 0 to 11, not to row names, so they stay correct
        // only while the collection keeps this order.
        switch (flag)
        {
        case 0:
            details = " Power supply thresholds detect absent or failed power supplies and power \n supplies that are not in the correct slot for redundancy.";
            break;
        case 1:
            details = " Number of units with out-of-range temperature settings or faulty \n temperature sensors.";
            break;
        case 2:
            details = " Number of faulty fans.";
            break;
        case 3:
            details = " Out of range flash memory.";
            break;
        case 4:
            details = " Percentage of ports segmented and disabled due to security violations \n or Fabric Watch port fencing.";
            break;
        case 5:
            details = " Percentage of ports exceeding configured Fabric Watch thresholds.";
            break;
        case 6:
            details = " Percentage of ports with hardware-related port faults.";
            break;
        case 7:
            details = " Percentage of ports with missing SFPs (small form-factor pluggables) or \n SFPs installed but not cabled.";
            break;
        case 8:
            details = " Number of faulty WWN cards.(applies to modular switches).";
            break;
        case 9:
            details = " Number of Control Processors down (applies to modular switches).";
            break;
        case 10:
            details = " Number of faulty Blades (applies to modular switches).";
            break;
        case 11:
            details = " Number of faulty core blades.";
            break;
        // Rows beyond 11 leave details null, so setText(null) clears the explanation field.
        default:
            ;
        }

        // Writes to a static field of the dialog, so the dialog must have created fieldExplanation
        // before any row is selected.
        SwitchStatusPolicyDialog.fieldExplanation.setText(details);
    }

    class JComponentTableCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // The cast assumes every header value given to this renderer is a JComponent, as the
            // JLabels set in getSwitchStatusPolicyTable are.
            return (JComponent) value;
        }
    }

    private JPanel getTableWithCustomHeader(BSortedTable table, JList rowHeader) {
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(table);
        // A list of exactly 8 rows gets the shorter 310x252 size; every other count gets 310x316.
        if (list.size() == 8)
            panel.setSize(310,252);
        else
            panel.setSize(310,316);

        // Placing the list in the row header view keeps it aligned with the table rows when
        // scrolling vertically.
        scrollPane.setRowHeaderView(rowHeader);
        panel.add("Center", scrollPane);
        // The sorted table's own custom header panel sits above the scroll pane.
        panel.add("North", table.createCustomHeaderPanel());
        panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        return panel;
    }

    // update switchStatusPollicyMap object
    // A failed save is thrown to the dialog, which shows the reason and stays open.
    public void updateObject() throws DaoException
    {
        SwitchStatusPolicyFactory factory;

        // Edits are already stored in the map objects by the table model's setValueAt; saving is
        // left to the factory singleton, and nothing in this panel is passed to it.
        factory = SwitchStatusPolicyFactory.getInstance();
        factory.setSwitchStatusPolicy();
    }

    class RowHeaderList extends JList{
      private HashMap tooltips;

      public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        // locationToIndex returns -1 only when the list is empty; otherwise it gives the nearest
        // row, so a tooltip shows anywhere over the list.
        int location = locationToIndex(p);
        if (location != -1) {
            // The key is the displayed label, such as "Fans (0-10)", and the value is the bare row
            // name, such as "Fans".
            tip = (String)tooltips.get(getModel().getElementAt(location));
        }
        return tip;
      }

      public void setToolTipString(HashMap map){
          tooltips = map;
      }
    }

    /**
     * One label, styled with the table header's colours, font and cell border, is reused for every
     * row header cell.
     */
    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        public RowHeaderRenderer(JTable table) {
          JTableHeader header = table.getTableHeader();
          setOpaque(true);
          setBorder(UIManager.getBorder("TableHeader.cellBorder"));
          setHorizontalAlignment(LEFT);
          setForeground(header.getForeground());
          setBackground(header.getBackground());
          setFont(header.getFont());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
          // A null value shows as an empty label instead of the text "null".
          setText((value == null) ? "" : value.toString());
          return this;
        }
    }

    public class SwitchStatusPollcyTextFieldEditor extends DefaultCellEditor {
        private BTextField item;

        public SwitchStatusPollcyTextFieldEditor(BTextField textfield) {
        super(textfield);
        item = textfield;
        }

        /**
         * Returns the typed text when it parses as a number within the row's minimum and maximum;
         * otherwise it shows a warning and returns the marker "-1".
         */
        public Object getCellEditorValue() {

            int minimum,maximum;
            String error = "";
            String value = item.getText();

            // The limits come from the selected row; with single selection of whole rows this is
            // the row whose cell is being edited.
            int selected = dataTable.getSelectedRow();
            SwitchStatusPolicyMap s = (SwitchStatusPolicyMap) dataModel.getSwitchStatusPolicyModel().get(selected);

            minimum = s.getMinimum();
            maximum = s.getMaximum();

            // The same message is used for empty, unparsable and out-of-range input: for a row
            // "Fans" with range 0 to 10 it reads "Fans range must be between 0 and 10".
            error = s.getRowHeaderName() + " range must be between " + minimum + " and " + maximum;

            if (value.equals("") == false) {
                try {
                        // With a range of 0 to 100, "50" is returned as typed, "150" fails the
                        // bound check, and "1:2" passes the document filter but throws
                        // NumberFormatException.
                        if ((minimum <= Double.parseDouble(value)) && (Double.parseDouble(value) <= maximum)) {
                             return value;
                        }
                        else {

                            JOptionPane.showMessageDialog(SwitchStatusPolicyPanel.this, error,
                                "Warning", JOptionPane.WARNING_MESSAGE);
                        return "-1";
                        }
                    }
                catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(SwitchStatusPolicyPanel.this, error,
                        "Warning", JOptionPane.WARNING_MESSAGE);

                    return "-1";
                }
            }

            // Reached only when the field is empty, since every non-empty input returns inside the
            // block above.
            JOptionPane.showMessageDialog(SwitchStatusPolicyPanel.this, error,
                "Warning", JOptionPane.WARNING_MESSAGE);

            return "-1";
        }

        public boolean stopCellEditing() {
            // "-1" marks an invalid value; keep the editor open
            if (Double.parseDouble((String)getCellEditorValue())==-1) {
                // Cancelling the edit and asking for focus again keeps the user on the invalid
                // cell after the warning has been shown.
                fireEditingCanceled();
                item.requestFocus();
                return false;
            } else {
                // On a valid value, getCellEditorValue shows no dialog, so calling it again when
                // the table reads the value only returns the same text.
                return super.stopCellEditing();
            }
        }
    }

}
