/*
 * Single-column table that lists the rows of NavBarModelImpl and turns user selection into page
 * activation. A selection change reaches ListListener, which records the object as current, stamps
 * the event time and calls the model's activate, which forwards it to the MainPanel. The mouse
 * adapter uses that stamp to tell a press that changed the selection from a click on the row that
 * is already current; only the click re-activates the object. Calls to activated move the
 * selection the same way and so go through the same listener.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NavBarImpl extends JTable implements NavBar {

   /**
    * Object last activated through the selection listener; compared by identity to skip repeat
    * activations.
    */
   private PageableObject m_currObj = null;
   /**
    * Event time of the last selection-driven activation; it stays MIN_VALUE until the first one,
    * so no press can match it before then.
    */
   private long m_selectionActivatedAt = Long.MIN_VALUE;
   /**
    * True when the latest press is the one that changed the selection, which stops the click that
    * follows from activating the object a second time.
    */
   private boolean m_pressActivated = false;
   private static Color m_fgColor = ColorAndFont.NAV_BAR_FG;
   private static Color m_selectionFgColor = ColorAndFont.NAV_BAR_SEL_FG;
   private static Color m_bgColor = ColorAndFont.NAV_BAR_BG;
   private static Color m_selectionBgColor = ColorAndFont.NAV_BAR_SEL_BG;
   private static Color m_gridColor = ColorAndFont.NAV_BAR_GRID;

   public NavBarImpl(NavBarModel navBarModel) {

      setNavBarModel(navBarModel);

      DefaultTableColumnModel colModel = new DefaultTableColumnModel();
      // One column over model column 0, drawn by NavBarCellRenderer.
      TableColumn col = new TableColumn(0);
      col.setCellRenderer(new NavBarCellRenderer());
      colModel.addColumn(col);
      super.setColumnModel(colModel);

      setPreferredScrollableViewportSize(new Dimension(100, 170));
      setRowHeight(20);

      sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setGridColor( m_gridColor );
      setBackground( m_bgColor );
      setSelectionBackground( m_selectionBgColor );
      setForeground(m_fgColor);
      setSelectionForeground( m_selectionFgColor );

      ListSelectionModel listSelectionModel = getSelectionModel();

      listSelectionModel.addListSelectionListener(new ListListener());
      super.addMouseListener(new NavBarMouseAdapter());
      super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }

   public void setNavBarModel(NavBarModel navBarModel) {
      // The model must also be a TableModel; getCurrent and activated additionally cast it to
      // NavBarModelImpl.
      this.setModel((TableModel)navBarModel);
   }

   public NavBarModel getNavBarModel() {
      return (NavBarModel)getModel();
   }

   public void activated(PageableObject pageableObject) {
      int row = -1;

      try {
         // An unknown object gives row -1, which setRowSelectionInterval rejects with
         // IllegalArgumentException; that exception is swallowed and the selection stays as it
         // was. A valid row fires ListListener, which activates the object if it differs from the
         // current one.
         row = ((NavBarModelImpl) getNavBarModel()).getRowForObject(pageableObject);
         super.setRowSelectionInterval(row, row);
         return;
      }
      catch (IllegalArgumentException iae) {
      }
   }

   public PageableObject getCurrent() {

      PageableObject pgObj = null;
      // getSelectedRow gives -1 when nothing is selected, so null is returned.
      int sel = getSelectedRow();

      if (sel >= 0) {
         pgObj = ((NavBarModelImpl) getModel()).getObjectForRow(sel);
      }

      return pgObj;
   }

   public void setEnabledLAndF(boolean s) {
      // This method should be called when the panel gets enabled/disabled
      // so that the panel's Component's get enabled/disabled look and feel
      if (s) {  // Enabled windows state
         this.setForeground(m_fgColor);
         this.setBackground(m_bgColor);
         this.setSelectionForeground(m_selectionFgColor);
         this.setSelectionBackground(m_selectionBgColor);
         this.setEnabled(true);
      }
      else {
         // When disabled, the table keeps its background, and the selection background is set to
         // that same color so the selected row no longer stands out.
         this.setForeground(ColorAndFont.TABLE_DISABLED_FG);
         this.setSelectionBackground(m_bgColor);
         this.setSelectionForeground(ColorAndFont.TABLE_DISABLED_SEL_FG);
         this.setEnabled(false);
      }
      this.revalidate();
      this.repaint();
   }

   class NavBarMouseAdapter extends MouseAdapter {

      public NavBarMouseAdapter() {
         super();
      }

      public void mouseClicked(MouseEvent e) {
         Point p = e.getPoint();
         // A click below the last row gives -1 and is ignored.
         int row = rowAtPoint(p);

         if (row < 0) {
            return;
         }

         NavBarModelImpl model = (NavBarModelImpl) getModel();
         PageableObject pageableObject = model.getObjectForRow(row);

         // Only a click on the already selected object re-activates it;
         // other selections are handled by the ListSelectionListener
         if (m_pressActivated ||
             (pageableObject == null) ||
             (pageableObject != m_currObj)) {
            return;
         }

         model.activate(pageableObject);
      }

      public void mousePressed(MouseEvent e) {
         // The table's own press handling runs first, so a selection change
         // made by this press has already activated the object
         m_pressActivated = (e.getWhen() == m_selectionActivatedAt);
      }

      public void mouseEntered(MouseEvent e) {
      }
   }

   class ListListener implements ListSelectionListener {

      public void valueChanged(ListSelectionEvent e) {

         NavBarModelImpl model = (NavBarModelImpl) getModel();

         PageableObject pageableObject = NavBarImpl.this.getCurrent();

         // Nothing to do when no row is selected or the selected object
         // is already the current one
         if ((pageableObject == null) ||
             (pageableObject == m_currObj)) {
            return;
         }

         m_currObj = pageableObject ;
         // This is the time of the event being dispatched, the mouse press when the change comes
         // from a click, and mousePressed compares against it.
         m_selectionActivatedAt = EventQueue.getMostRecentEventTime();
         model.activate(pageableObject);
      }
   }
}
