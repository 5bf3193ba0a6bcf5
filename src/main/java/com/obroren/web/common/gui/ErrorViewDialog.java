/*
 * Shows a modal, screen-centred dialog that lists error log entries in a three-column table: time
 * first occurred, occurrence count and message. A Close button disposes the dialog. The
 * constructor sizes the dialog before building the table, because getErrorLogTablePanel works out
 * the message column width from the dialog width. Every column uses JComponentCellRenderer, which
 * draws the message column as read-only HTML in a scroll pane and the other columns as aligned
 * text panes. The message column also uses JComponentCellEditor, which reuses the renderer so that
 * a clicked cell becomes a live component, and header tooltips are picked by model column when the
 * pointer enters the header.
 */
package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ErrorViewDialog
    extends JDialog {

  /**
   * Preferred widths in pixels for the first two columns; the message column gets what is left of
   * the dialog width.
   */
  private static int TIME_COL_WIDTH = 180;
  private static int NO_OF_TIMES_COL_WIDTH = 40;

  private javax.swing.JScrollPane m_sPane = null;

  /**
   * Set by getErrorLogTablePanel and read by setColumHeaderToolTip, so the header tooltip handler
   * depends on the table having been built first.
   */
  private JTable m_errorLogTable = null;
//this dialog is used to show error details in message bar
  ErrorViewDialog(Frame parent, String dialogTitle, String errorvalue, Collection
                  errorlogs) {
    super(parent);
    // A null or empty text falls back to a default string, and the title below is handled the same
    // way.
    if (errorvalue == null || errorvalue.equals(new String(""))) {
      errorvalue = "The following errors were encountered: ";
    }

    if (dialogTitle == null || dialogTitle.equals(new String(""))) {
      dialogTitle = "Error Info";
    }
    this.setTitle(dialogTitle);
    // errorlogs must be non-null, and each entry's toString becomes one numbered HTML list item.
    Iterator it = errorlogs.iterator();
    javax.swing.JScrollPane sPane = null;
    StringBuffer sBuf = new StringBuffer();
    sBuf.append("<html>");
    sBuf.append("<OL>");

    while (it.hasNext()) {
      sBuf.append("<LI>" + it.next() + "</LI>");

    }

    sBuf.append("</OL>");
    sBuf.append("</html>");

    JPanel labelPanel = new JPanel(new BorderLayout());
    labelPanel.add(new JLabel(errorvalue), BorderLayout.WEST);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(sBuf.toString()), BorderLayout.WEST);
    panel.setBackground(Color.white);

    sPane = new JScrollPane(panel);
    JPanel jpButton = new JPanel(new GridBagLayout());
    JButton btnClose = new JButton("Close");
    jpButton.add(btnClose);
    jpButton.setPreferredSize(new Dimension(20, 40));

    // The size must be set before getErrorLogTablePanel runs, because that method reads getSize()
    // to size the message column.
    this.setSize(500, 300);
    this.getContentPane().add(getErrorLogTablePanel(errorlogs),
                              BorderLayout.CENTER);
    this.getContentPane().add(jpButton, BorderLayout.SOUTH);
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        ErrorViewDialog.this.dispose();
      }
    });

    Dimension dim = this.getSize();
    Dimension dimScreen = this.getToolkit().getScreenSize();
    // Centres the dialog on the screen: on a 1920x1080 screen the 500x300 dialog goes to (710,
    // 390).
    this.setLocation(dimScreen.width / 2 - dim.width / 2,
                     dimScreen.height / 2 -
                     dim.height / 2);
    // Modality is set last and takes effect when the dialog is made visible, which then blocks the
    // caller until Close disposes it.
    this.setModal(true);
  }

  /**
   * Builds the table over an ErrorLogTableModel and sets fixed 80-pixel rows with row selection
   * off. It installs the custom renderer on all three columns and the editor on the message
   * column, then wraps the table in a scroll pane.
   */
  private JScrollPane getErrorLogTablePanel(Collection errorlogs) {
    ErrorLogTableModel tableModel = new ErrorLogTableModel(errorlogs);
    m_errorLogTable = new JTable(tableModel);
    m_errorLogTable.setBackground(SystemColor.control);
    m_errorLogTable.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        setColumHeaderToolTip(e);
      }
    });

    TableColumnModel columnModel = m_errorLogTable.getColumnModel();
    TableColumn tc = columnModel.getColumn(0);
    tc.setPreferredWidth(TIME_COL_WIDTH);
    tc.setWidth(TIME_COL_WIDTH);

    tc = columnModel.getColumn(1);
    tc.setPreferredWidth(NO_OF_TIMES_COL_WIDTH);
    tc.setWidth(NO_OF_TIMES_COL_WIDTH);
    tc = columnModel.getColumn(2);
    // With the 500-pixel dialog width, 500 - (180 + 40) = 280, and adding 50 gives the message
    // column a preferred width of 330.
    int MESSAGES_COL_WIDTH = this.getSize().width - (
        TIME_COL_WIDTH + NO_OF_TIMES_COL_WIDTH);
    tc.setPreferredWidth(MESSAGES_COL_WIDTH + 50);
    tc.setWidth(MESSAGES_COL_WIDTH + 50);
    m_errorLogTable.setRowHeight(80);
    m_errorLogTable.setRowSelectionAllowed(false);
    // Assumes the model has at least three columns, since getColumn throws for an index it does
    // not have.
    for (int c = 0; c < 3; c++) {
      columnModel.getColumn(c).setCellRenderer(new
                                               JComponentCellRenderer());
    }

    columnModel.getColumn(2).setCellEditor(new
                                           JComponentCellEditor());
    return new JScrollPane(m_errorLogTable);

  }

  /**
   * Maps the view column under the pointer to its model index, so the text stays correct if
   * columns are reordered. One tooltip covers the whole header, and it changes only when the
   * pointer enters the header again.
   */
  public void setColumHeaderToolTip(MouseEvent e) {
    Point p = e.getPoint();
    int index = m_errorLogTable.getColumnModel().getColumnIndexAtX(p.x);

    int realIndex =
        m_errorLogTable.getColumnModel().getColumn(index).
        getModelIndex();

    String toolTipText = "";
    if (realIndex == 0) {
      toolTipText = "Time First Occured";
    }
    else if (realIndex == 1) {
      toolTipText = "No of Times Occured";
    }
    else if (realIndex == 2) {
      toolTipText = "Message";

    }
    m_errorLogTable.getTableHeader().setToolTipText(toolTipText);
  }

// JComponentCellRenderer is used to render the cell description as a JTextPane values of the JTable
  public class JComponentCellRenderer
      implements TableCellRenderer {
    /**
     * Builds a new component on every call instead of reusing one.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
      javax.swing.JEditorPane editorPane = new javax.swing.JEditorPane();

      // The message column is tested by model index, so it keeps HTML rendering after columns are
      // dragged, and its value is cast to String.
      if (table.convertColumnIndexToModel(column) == 2) {
        editorPane.setContentType("text/html");

        editorPane.setText((String) value);
        editorPane.setEditable(false);
        editorPane.setOpaque(false);

        // The scroll pane for the last painted message cell is stored in the field.
        m_sPane = new javax.swing.JScrollPane(editorPane);
        m_sPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                             HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_sPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                           VERTICAL_SCROLLBAR_AS_NEEDED);
        m_sPane.setBorder(null);
        return m_sPane;
      }

      JTextPane textPane = new JTextPane();
      SimpleAttributeSet attribs = new SimpleAttributeSet();
      // This branch needs the table model to be an ErrorLogTableModel and calls toString on the
      // value, so the value must be non-null.
      ErrorLogTableModel tableModel = (ErrorLogTableModel) table.getModel();

      // JTextPane uses left, center, and right rather than the
      // LEFT, CENTER, and RIGHT constants.
      int align = tableModel.getColumnAlignment(column);
      // An alignment other than these three leaves the attribute set empty, so the text pane keeps
      // its default alignment.
      if (align == SwingConstants.LEFT) {
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_LEFT);
      }
      else if (align == SwingConstants.RIGHT) {
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_RIGHT);
      }
      else if (align == SwingConstants.CENTER) {
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
      }
      textPane.setParagraphAttributes(attribs, false);

      textPane.setText(value.toString());
      textPane.setOpaque(false);
      textPane.setBorder(null);

      return textPane;
    }
  }
// JComponentCellEditor is used to set the cellEditor value as JScrollPane for editing the JTable values
  public class JComponentCellEditor
      implements TableCellEditor {
    /**
     * Stores listeners as alternating class and listener entries, which is the layout the fire
     * methods walk.
     */
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Created lazily on the first notification and then shared by every later one, since its only
     * content is this editor as the source.
     */
    protected transient ChangeEvent changeEvent = null;

    protected JComponent editorComponent = null;
    protected JComponent container = null;

    public JComponentCellEditor() {
    }

    /**
     * Returns the component itself rather than text, so the table receives this component as the
     * edited value when editing stops.
     */
    public Object getCellEditorValue() {
      return editorComponent;
    }

    /**
     * Every event starts editing, so a single press on a message cell swaps in a live component.
     */
    public boolean isCellEditable(EventObject anEvent) {
      return true;
    }

    /**
     * On a mouse press it sends a synthetic release and then a click to the deepest child at point
     * (3, 3), so the newly installed component reacts to the press that started editing. Their
     * timestamps are set later than the original event, and returning false keeps the row
     * unselected.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
      if (editorComponent != null && anEvent instanceof MouseEvent && ( (MouseEvent)
          anEvent).getID() == MouseEvent.MOUSE_PRESSED) {
        Component component = SwingUtilities.getDeepestComponentAt(
            editorComponent, 3, 3);
        MouseEvent e = (MouseEvent) anEvent;
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED,
            e.getWhen() + 100000, e.getModifiers(), 3, 3, e.getClickCount(), e
            .isPopupTrigger()));
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
            e.getWhen() + 100001, e.getModifiers(), 3, 3, 1, e.isPopupTrigger()));
      }
      return false;
    }

    public boolean stopCellEditing() {
      fireEditingStopped();
      return true;
    }

    public void cancelCellEditing() {
      fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
      listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
      listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingStopped() {
      Object[] listeners = listenerList.getListenerList();
      // Walks the pairs from the end, so listeners added last are notified first, with i stepping
      // by 2 over the class and listener slots.
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == CellEditorListener.class) {
          if (changeEvent == null) {
            changeEvent = new ChangeEvent(this);
          }
          ( (CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
        }
      }
    }

    protected void fireEditingCanceled() {
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == CellEditorListener.class) {
          if (changeEvent == null) {
            changeEvent = new ChangeEvent(this);
          }
          ( (CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
        }
      }
    }

    /**
     * Reuses the renderer with hasFocus set to true, and keeps the result so that
     * getCellEditorValue and shouldSelectCell can reach it.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {

      // A fresh component is built for this cell, so it always shows this row's message.
      editorComponent = (JComponent) new JComponentCellRenderer().
          getTableCellRendererComponent(table, value, isSelected, true, row, column);
      container = table;
      return editorComponent;
    }
  }

}
