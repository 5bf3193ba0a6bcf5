/*
 * Builds a Swing panel for one QosCosMap: a General property table showing the map name beside
 * View All and Edit... actions, and below it a fixed eight-row table pairing each Cos index with
 * the traffic class the map stores for it. The constructor casts the domain object, creates the
 * action listener and only then lays out the view. setDomainObject later swaps the map, refreshes
 * the name row and tells the table model to redraw, since the model reads the current domainObj on
 * every cell request. View All hides the titled view and adds a TrafficClassMapTablePanel in its
 * place. Edit builds a TrafficClassAddEditDialog on a SwingWorker behind a progress dialog and
 * shows it when ready.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.QosCosMap;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class will display Traffic Class Details.
 */


public class TrafficClassDetailPanel extends JPanel {
    private static Logger logger = WTLoggerFactory.getLogger(TrafficClassDetailPanel.class);
    private CEEMenuButtonListener menuActionListener = null;
    private Object domainObj = null;
    JLabel nameLabel;
    QosCosMap qosCosMap = null;
    TrafficClassMapTablePanel trafficClassMapTablePanel;
    private TitledPanel tPanel;
    TrafficClassMapTable trafficClassMapTable;
    TrafficClassTable table;
    /**
     * Empty starting data for the General property table; the real Name row is supplied right
     * after through updateData.
     */
    private String[][] propVals = new String[0][0];
    private BPropertyTable generalTable = null;
    /**
     * Renderers for the Edit control, one for the JButton form and one for the JMenuItem form;
     * applyRBAC sets whichever form matches.
     */
    private UIContextRenderer r_editBtn, r_editMenuItem;
    private MainPanel mainPanel = null;


    /**
     * domainObj must be a QosCosMap or the cast throws ClassCastException. The listener is created
     * before buildTrafficDetailTable because addButtons hands this.menuActionListener to each
     * action, and it would still be null if created later.
     */
    public TrafficClassDetailPanel(CEEMenuButtonListener listener,
                                   Object domainObj,
                                   TrafficClassTable table,
                                   MainPanel mainPanel) throws Exception {
        this.domainObj = domainObj;
        this.qosCosMap = (QosCosMap) domainObj;
        this.table = table;
        this.mainPanel = mainPanel;
        menuActionListener = new TrafficClassMenuActionListener();
        buildTrafficDetailTable();
    }

    /**
     * Any failure, including an object that is not a QosCosMap, is only logged; in that case
     * domainObj already holds the new object while qosCosMap and both tables keep the old values.
     */
    public void setDomainObject(Object o) {
        try {
            domainObj = o;
            qosCosMap = (QosCosMap) domainObj;
            final List<Object[]> trafficClassList = getTrafficMap();
            generalTable.updateData(trafficClassList.toArray());
            ((TrafficClassMapTableModel) trafficClassMapTable.getOriginalModel()).fireModelchanged();
        } catch (Exception e) {
            logger.error("setDomainObject", e.getMessage());
        }
    }

    private void buildTrafficDetailTable() throws Exception {
        try {
            nameLabel = new JLabel();

            final JPanel trafficClassDetailPanel = new JPanel();
            final GridBagLayout layout = new GridBagLayout();
            trafficClassDetailPanel.setLayout(layout);
            this.setLayout(new BorderLayout());
            final JPanel pane = new JPanel();
            pane.setLayout(new BorderLayout());
            // Action bar on the east and the General property table in the center of the same top
            // row.
            pane.add(addButtons(), BorderLayout.EAST);
            generalTable = new BPropertyTable("General", propVals);
            pane.add(generalTable, BorderLayout.CENTER);
            // getTrafficMap reads qosCosMap without a null test, so the map must be non-null here
            // even though the title lookup below allows null.
            final List<Object[]> trafficClassList = getTrafficMap();
            generalTable.updateData(trafficClassList.toArray());

            String Name = "";
            if (qosCosMap != null)
                Name = qosCosMap.getMapName();
            // Row 0 gets weighty 0 and row 1 weighty 1, so all extra height goes to the priority
            // map table while the name row keeps its preferred height.
            final GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1.0;
            constraints.weighty = 0.0;
            trafficClassDetailPanel.add(pane, constraints);
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            TrafficClassMapTableModel fcrRouterTableModel = new TrafficClassMapTableModel();
            trafficClassMapTable = new TrafficClassMapTable(fcrRouterTableModel);
            trafficClassMapTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            trafficClassDetailPanel.add( new TitledPanel( trafficClassMapTable.getTableWithCustomHeader(),
                                                          "Priority-Traffic Class Map"),
                                                          constraints);
            // The outer titled panel takes the map name as its title, or an empty title when there
            // is no map.
            tPanel = new TitledPanel(trafficClassDetailPanel, Name);
            this.add(tPanel, BorderLayout.WEST);
            // Applies settings stored under this key to the map table, so it must run after the
            // table exists.
            WTPreferences.getInstance().restore(this.trafficClassMapTable, "switch.admin.cee.prioritytraffic.map.table");
        }
        catch (Exception e) {
            logger.error("Error encountered in building View.", e.getMessage());
            // Only the message is rethrown; the original exception and its stack trace are not
            // attached.
            throw new Exception(e.getMessage() + "\\n" + "Error encountered in building View.");
        }
    }

    /**
     * Builds property rows as {label, value} pairs; there is a single row, for example {"Name",
     * "mapA"}, with "" used when the map name is null.
     */
    private List<Object[]> getTrafficMap() {
        final List<Object[]> trafficClassList = new ArrayList<Object[]>();
        qosCosMap.getMapName();
        trafficClassList.add(new Object[] { "Name", (qosCosMap.getMapName() != null) ? qosCosMap.getMapName() : "" });
        return trafficClassList;
    }

    private BFoldableActionBar addButtons() throws Exception {
        final BFoldableActionBar actions = new BFoldableActionBar();
        actions.addActionButton("View All", "View All Traffic Classes".intern(), "ViewAll", 'i', this.menuActionListener);
        actions.addActionButton("Edit...", "Edit Traffic Class".intern(), "Edit", 'E', this.menuActionListener);
        // Runs after both actions are added, because it scans the buttons already on the bar.
        applyRBAC(actions);
        return actions;
    }

    
    /**
     * Finds each control whose text equals "Edit..." ignoring case, registers it under the
     * "SA_CEE_Edit_Btn" key and calls beforeActive. Errors are logged and swallowed so the view
     * still builds.
     */
    @SuppressWarnings("unchecked")
    private void applyRBAC(BFoldableActionBar actions) {
        try{
            Collection _buttons = actions.getButtons();
            if (_buttons != null) {
                Iterator<AbstractButton> _itr = _buttons.iterator();
                while (_itr.hasNext()) {
                    AbstractButton _btn = _itr.next();
                    if ("Edit...".equalsIgnoreCase(_btn.getText())) {
                        if (_btn instanceof JButton) {
                            r_editBtn = new DefaultUIContextRenderer (_btn, "SA_CEE_Edit_Btn");
                            r_editBtn.beforeActive();
                        } else if (_btn instanceof JMenuItem) {
                            r_editMenuItem = new DefaultUIContextRenderer (_btn, "SA_CEE_Edit_Btn");
                            r_editMenuItem.beforeActive();
                        }
                    }
                }
            }
        } catch(Exception e){
            logger.error("Error encountered in Apply RBAC", e.getMessage());
        }
    }
    /**
     * Matches the beforeActive calls made in applyRBAC by calling afterDeactive on both renderers
     * when the panel is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        r_editBtn.afterDeactive();
        r_editMenuItem.afterDeactive();
        super.finalize();
    }
    private class TrafficClassMenuActionListener extends CEEMenuButtonListener {

        /**
         * Recurses up the parent chain until it meets a Frame; the component must sit inside a
         * Frame, since a null parent would throw NullPointerException on the next step.
         */
        public Frame getParentFrame(Component component) {
            Container container = component.getParent();
            if (container instanceof Frame)
                return ((Frame) container);
            else
                return (getParentFrame(container));
        }

        @Override
        protected void viewAllAction(final ActionEvent e) {
            try {
                // Resets the shared static flag on TrafficClassMapTablePanel before a new instance
                // is built.
                TrafficClassMapTablePanel.isShowing = false;
                trafficClassMapTablePanel = new TrafficClassMapTablePanel(
                        new CEEMenuButtonListener(),  mainPanel);
                tPanel.setVisible(false);
                // Added without a constraint, so BorderLayout places it in CENTER, while the
                // hidden tPanel stays in WEST.
                TrafficClassDetailPanel.this.add(trafficClassMapTablePanel);
                trafficClassMapTablePanel.setVisible(true);
                // revalidate lays out the newly added child and repaint redraws the area; without
                // them a visible container may not show the change.
                TrafficClassDetailPanel.this.revalidate();
                TrafficClassDetailPanel.this.repaint();
            } catch (Exception ex) {
                logger.error("Error encountered in view All Action", ex.getMessage());
            }
        }

        @Override
        protected void editAction(final ActionEvent event) {
            
            try {
                // isDialogOpened blocks a second Edit while a dialog is being built; it is cleared
                // in finished or in the catch below.
                if (isDialogOpened) {
                    return;
                }
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog("Please Wait", "TrafficClass", getParentFrame(
                        TrafficClassDetailPanel.this));
              // build the edit dialog off the event thread while the progress dialog runs
              final SwingWorker worker = new SwingWorker() {
              public Object construct() {
                  // construct runs off the event thread, so starting the progress dialog is posted
                  // to the event thread instead.
                  SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        pdialog.start(5);
                    }
                });
                pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                // If building the dialog fails, construct returns null, so finished still stops
                // the progress dialog and restores the cursor but shows nothing.
                final TrafficClassAddEditDialog trafficClassAddEditDialog = new TrafficClassAddEditDialog(table, "Edit",
                        getParentFrame(TrafficClassDetailPanel.this), pdialog, true, domainObj,
                        trafficClassMapTable, mainPanel);
                pdialog.setActivity("Completed");
                pdialog.increaseProgress();
                return trafficClassAddEditDialog;
                } catch (Exception ex) {
                    logger.error("Error encountered in Edit Action", ex.getMessage());
                    return null;
                }
              }

              public void finished() {

                  // get returns the value construct produced: the dialog, or null after a failure.
                  final TrafficClassAddEditDialog trafficClassAddEditDialog = (TrafficClassAddEditDialog) get();
                  pdialog.stop(); 
                  pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  if (trafficClassAddEditDialog != null) {
                      trafficClassAddEditDialog.setVisible(true);
                  }
                  // Cleared on both paths, so a later Edit click can open a dialog again.
                  isDialogOpened = false;
              }
          };
          worker.start();
            }
            catch (Exception ex) {
                logger.error("Error encountered in Edit Action", ex.getMessage());
                isDialogOpened = false; 
            }
        }
    }

    
  public class TrafficClassMapTable
    extends BSortedTable
  {
    public TrafficClassMapTable(TableModel paramTableModel)
    {
      super(paramTableModel, 0, 1, true, true);
    }
  }
  
  public class TrafficClassMapTableModel
    extends AbstractTableModel
  {
    /**
     * The header list sets both the column names and getColumnCount, which gives two columns here.
     */
    private List<String> colHeaders = new ArrayList();
    private final String COS = "Cos";
    private final String TRAFFICCLASS = "Traffic Class";
    
    public TrafficClassMapTableModel()
      throws Exception
    {
      setColHeaders();
      setTableModel();
    }

    private void setColHeaders()
    {
      this.colHeaders.add("Cos");
      this.colHeaders.add("Traffic Class");
    }
    
    public void fireModelchanged()
      throws Exception
    {
      setTableModel();
    }
    
    /**
     * Only fires a data-changed event; cell values come from domainObj each time they are read.
     */
    private void setTableModel()
      throws Exception
    {
      fireTableDataChanged();
    }
    
    public String getColumnName(int column)
    {
      return this.colHeaders.get(column);
    }
    
    public int getColumnCount()
    {
      return this.colHeaders.size();
    }
    
    public int getRowCount()
    {
      // Always eight rows, whatever the map holds, so getTrafficClass must return an array of at
      // least eight entries or reads in column 1 throw ArrayIndexOutOfBoundsException.
      return 8;
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object returnValue = null;
      if (rowIndex < getRowCount()) {
        // The map is re-cast and its array fetched on every cell read, which keeps the view in
        // step after setDomainObject.
        returnValue = getValueForColumn(((QosCosMap) domainObj).getTrafficClass(), columnIndex, rowIndex);
      }
      return returnValue;
    }
    
    /**
     * Row 3, for example, yields 3 in the Cos column and trafficClass[3] in the Traffic Class
     * column. The default branch returns the whole array, but with two columns getValueAt never
     * asks for it.
     */
    private Object getValueForColumn(int[] trafficClass, int column, int row)
    {
      Object value = null;
      switch (column)
      {
      case 0: 
        value = Integer.valueOf(row);
        break;
      case 1: 
        value = Integer.valueOf(trafficClass[row]);
        break;
      default: 
        value = trafficClass;
      }
      return value;
    }

  }


}
