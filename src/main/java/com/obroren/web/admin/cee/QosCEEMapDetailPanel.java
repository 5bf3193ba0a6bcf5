/*
 * Shows one DCB map as a Swing panel with four parts: a general property table (name and
 * precedence), a fixed eight-row priority-to-priority-group table, an editable priority-group
 * table, and a View All / Edit action bar. The map is held in domainObj, and both inner table
 * models read it again on every cell lookup, so firing a data-changed event is enough to show a
 * new map. The priority-group rows live in the outer group list, which createPriorityGroup
 * rebuilds from the map and the group model reads and edits. The private listener handles the two
 * actions: View All replaces the detail view with a map list panel, and Edit builds an add/edit
 * dialog on a worker behind a progress dialog. A shared isDialogOpened flag makes a second action
 * return at once while one is still in progress.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class QosCEEMapDetailPanel extends JPanel implements DCBConstants
{
	/**
	 * The listener that addButtons attaches to both action buttons.
	 */
	private CEEMenuButtonListener menuActionListener = null;
	private static Logger logger = WTLoggerFactory.getLogger(QosCEEMapDetailPanel.class);
	/**
	 * The displayed map as a plain object, passed to the edit dialog and cast by both table models
	 * on each read; qosCEEMap holds the same object already cast.
	 */
	private Object domainObj = null;
	JLabel nameLabel;
	QosCEEMap qosCEEMap = null;
	QosCEEMapTablePanel qosCEEMapTablePanel;
	/**
	 * buildTrafficDetailTable assigns this three times, so it ends up holding the outermost titled
	 * panel, the one viewAllAction hides.
	 */
	private TitledPanel tPanel;
	QosCEEMapTable qosCEEMapTable;
	QosCEEMapGroupTable qosCEEMapGroupTable;
	QosCEETable table;
	/**
	 * Starts with no rows; updateData later fills in the real property rows.
	 */
	private String [] [] propVals = new String[][]{};
	private BPropertyTable generalTable = null;
	/**
	 * Rows of the priority-group table, shared by createPriorityGroup and
	 * QosCEEMapGroupTableModel; each rebuild puts a new list here, so any reference to the old
	 * list goes stale.
	 */
	private ArrayList group;
	/**
	 * Set by applyRBAC for the Edit control and released in finalize.
	 */
	private UIContextRenderer  r_editBtn;
	private UIContextRenderer  r_editMenuItem;
	QosCEEMapGroupTableModel qosCEEMapGroupTableModel;
	QosCEEMapTableModel qosCEEMapTableModel;
	private MainPanel mainPanel = null;

	/**
	 * Building the view reads the map name through getCEEMap, so domain must be a non-null
	 * QosCEEMap.
	 */
	public QosCEEMapDetailPanel(CEEMenuButtonListener menuActionListener, Object domain, QosCEETable table, MainPanel mPanel) throws Exception
	{
		domainObj = domain;
		qosCEEMap = (QosCEEMap) domainObj;
		this.table = table;  
		this.mainPanel = mPanel;
		// This must be set before buildTrafficDetailTable runs, because addButtons attaches this
		// listener to the buttons.
		this.menuActionListener = new TrafficClassMenuActionListener();
		buildTrafficDetailTable();
	}
	
	public void setDomainObject(Object dObj)
	{
		domainObj = dObj;
		qosCEEMap = (QosCEEMap) dObj;
		// The list is rebuilt before any model fires, so getRowCount already sees the new size
		// when the table repaints.
		createPriorityGroup((QosCEEMap)dObj);
		try 
		{
			// Both models read domainObj live, so firing is enough; the group model's
			// fireModelchanged also rebuilds group from domainObj.
			qosCEEMapGroupTableModel.fireModelchanged();
			qosCEEMapTableModel.fireModelchanged();
			List list = getCEEMap();
			generalTable.updateData(list.toArray());
		} catch (Exception e) {
			logger.error("create Priority Group",new Object[]{e.getMessage()});
		}	
	}
	
	/**
	 * Builds the detail view with the general properties, the priority map,
	 * the priority groups and the action buttons
	 * @throws Exception
	 */
	private void buildTrafficDetailTable() throws Exception
	{
		try 
		{
			// Build the Detail Panel
			nameLabel = new JLabel();
			JPanel dataPanel = new JPanel();
			dataPanel.setLayout(new GridBagLayout());
			setLayout(new BorderLayout());

			//Build the General Panel
			JPanel general = new JPanel();
			general.setLayout(new BorderLayout());
			generalTable = new BPropertyTable("General", propVals);
			general.add(generalTable, BorderLayout.CENTER);
			// getCEEMap dereferences qosCEEMap without a null check.
			java.util.List list = getCEEMap();
			generalTable.updateData(list.toArray());
			String name = "";
			// The outer panel title falls back to an empty string when there is no map.
			if(qosCEEMap!=null){
				name = qosCEEMap.getMapName();
			}

			// Panel Row 1
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			general.setPreferredSize(new Dimension(100, 100));
			general.setMinimumSize(new Dimension(100, 100));
			dataPanel.add(general, gbc);		

			// Panel Row 2
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.WEST;
			qosCEEMapTableModel = new QosCEEMapTableModel();
			qosCEEMapTable = new QosCEEMapTable(qosCEEMapTableModel);
			qosCEEMapTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
			tPanel = new TitledPanel(qosCEEMapTable.getTableWithCustomHeader(), "Priority-Priority Group Map");
			tPanel.setPreferredSize(new Dimension(300,600));
			tPanel.setMinimumSize(new Dimension(300,600));
			dataPanel.add(tPanel, gbc);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridheight = 2;
			gbc.anchor = GridBagConstraints.NORTH;
			// This must come before the group model and table are created, because the table asks
			// getRowCount, which reads group.size(), and group is null until this runs.
			createPriorityGroup((QosCEEMap)domainObj);
			qosCEEMapGroupTableModel = new QosCEEMapGroupTableModel();
			qosCEEMapGroupTable = new QosCEEMapGroupTable(qosCEEMapGroupTableModel);
			qosCEEMapGroupTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
			tPanel = new TitledPanel(qosCEEMapGroupTable.getTableWithCustomHeader(), "Priority Group");
			tPanel.setPreferredSize(new Dimension(300,300));
			tPanel.setMinimumSize(new Dimension(300,300));
			dataPanel.add(tPanel, gbc);

			// gbc is reused, so gridheight is still 2 from the previous cell and the action bar
			// also spans both rows.
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			dataPanel.add(addButtons(), gbc);
			dataPanel.setPreferredSize(new Dimension(950, 300));
			dataPanel.setMinimumSize(new Dimension(950, 300));

			// The whole grid is wrapped in one panel titled with the map name; this final value of
			// tPanel is the one View All hides.
			tPanel = new TitledPanel(dataPanel, name);
			add(tPanel, BorderLayout.WEST);
		} catch (Exception e)
		{
			logger.error("Error encountered in building View.", new Object[]{e.getMessage()});
			// The constructor fails with the original message followed by this text.
			throw new Exception(e.getMessage() + "\\n" + "Error encountered in building View.");
		}
	}

	  /**
	   * Gets the general properties of the DCB map
	   *
	   * @return list
	   */
	  private java.util.List<Object[]> getCEEMap() {
	    // Builds label/value pairs in display order: Name (empty string when the map name is
	    // null), then Precedence exactly as getPrecedence returns it.
	    java.util.List<Object[]> list = new java.util.ArrayList<Object[]>();
	    String mapName = qosCEEMap.getMapName();
	    list.add(new Object[] { "Name", (qosCEEMap.getMapName() != null) ? qosCEEMap.getMapName(): ""});
	    list.add(new Object[] { "Precedence", (String.valueOf(qosCEEMap.getPrecedence()) != null) ? qosCEEMap.getPrecedence(): ""});
	    return list;
	    }
	
	/**
	 * Add buttons on the panel
	 * @throws Exception
	 */
	private BFoldableActionBar addButtons() throws Exception
	{
		BFoldableActionBar actions = new BFoldableActionBar();
		// The "Edit..." text is matched literally in applyRBAC, so renaming it there or here means
		// changing both.
		actions.addActionButton("View All", "View All DCB Maps", "ViewAll", 'i',
				menuActionListener);
		actions.addActionButton("Edit...", "Edit DCB Map", "Edit", 'E',
				menuActionListener);
		// Runs after both buttons exist, so the Edit button is among those it checks.
		applyRBAC(actions);
		return actions;
	}

	/**
	 * RBAC for the edit action
	 * @param actions
	 */
	private void applyRBAC(BFoldableActionBar actions)
	{
		try{
			Collection activeButtons = actions.getButtons();
			if( activeButtons != null )
			{
				for(Iterator it = activeButtons.iterator(); it.hasNext(); )
				{
					AbstractButton btn = (AbstractButton)it.next();
					// The match is on the visible text and ignores case, so "EDIT..." matches too.
					if ( "Edit...".equalsIgnoreCase(btn.getText()) )
					{
						if( btn instanceof JButton ){
							// JButtons and JMenuItems use the same access key; beforeActive is
							// applied at once, and if several controls of one kind match, the
							// field keeps the last.
							r_editBtn = new DefaultUIContextRenderer(btn, "SA_CEE_Edit_Btn" );
							r_editBtn.beforeActive();
						} else if( btn instanceof JMenuItem ){
							r_editMenuItem = new DefaultUIContextRenderer(btn, "SA_CEE_Edit_Btn" );
							r_editMenuItem.beforeActive();
						}
					}
				}
			}
		} catch (Exception ex) {
			// An exception ends the loop, so any buttons after the failing one are not checked.
			logger.error("Apply RBAC", new Object[]{ex.getMessage()});
		} 
	}

	@Override
	protected void finalize() throws Throwable 
	{
		// Runs only when the garbage collector finalizes this panel; each renderer may still be
		// null if applyRBAC found no matching control of that kind.
		if (r_editBtn != null) {
			r_editBtn.afterDeactive();
		}
		if (r_editMenuItem != null) {
			r_editMenuItem.afterDeactive();
		}
		super.finalize();
	}

	private class TrafficClassMenuActionListener extends CEEMenuButtonListener
	{
		/**
		 * Gets the parent frame
		 * 
		 * @param component
		 * @return frame
		 */
		public Frame getParentFrame(Component component)
		{
			// Climbs the parent chain until it reaches a Frame. The component must sit under a
			// Frame; otherwise the chain ends in null, and the next call throws
			// NullPointerException.
			Container parent = component.getParent();
			if (parent instanceof Frame)
			{
				return (Frame)parent;
			}  
			else
			{
				return getParentFrame(parent);
			}
		}

		@Override
		/**
		 * Gets called when viewAll button is clicked
		 * 
		 */
		protected void viewAllAction(ActionEvent e) 
		{
			// isDialogOpened comes from CEEMenuButtonListener and is shared with editAction, so
			// each action blocks the other. It is set before the worker starts and cleared in
			// finished, or in the catch if starting fails.
			try
			{
				//if dialog is already opened, then return
				if(isDialogOpened)
					return;

				//set the flag to true, as dialog is not opened.
				isDialogOpened=true;

				SwingWorker worker = new SwingWorker()
				{
					// Nothing runs in the background here; all the work is in finished.
					@Override
					public Object construct()
					{
						return null;
					}

					@Override
					public void finished()
					{
						try
						{
							// The static isShowing flag is reset before the list panel is built.
							QosCEEMapTablePanel.isShowing = false;
							qosCEEMapTablePanel = new QosCEEMapTablePanel(new CEEMenuButtonListener(),mainPanel);
							// tPanel is the outer titled panel, so this hides the whole detail
							// view. add without a constraint puts the list panel in the
							// BorderLayout CENTER.
							tPanel.setVisible(false);
							add(qosCEEMapTablePanel);
							qosCEEMapTablePanel.setVisible(true);
							// Revalidating makes the layout pick up the newly added child.
							QosCEEMapDetailPanel.this.revalidate();
						} catch (Exception ex) {
							// The error is only logged, and the flag below is reset on success and
							// failure alike.
							logger.error("Error encountered in Error encountered in {0} viewAction",
									new Object[] {ex.getMessage(),"QOS DCB Map"});
						}
						/* reset the flag */
						isDialogOpened=false;
					}
				};
				worker.start();

			} catch (Exception ex) {
				logger.error("view All Action",new Object[]{ex.getMessage()});
				isDialogOpened=false;
			}
		}

		@Override
		/**
		 * Gets called when edit button is clicked
		 * 
		 */
		protected void editAction(ActionEvent e) 
		{
			try
			{
				if(isDialogOpened)
				{
					//A dialog is already opened,can't open New dialog.
					return;
				}

				isDialogOpened=true;
				// The parent frame is looked up here, before the worker starts, from this panel's
				// ancestors.
				final ProgressDialog pdialog = new ProgressDialog("Please Wait","TrafficClass",getParentFrame(QosCEEMapDetailPanel.this));

				SwingWorker worker = new SwingWorker()
				{			
					@Override
					public Object construct()
					{
						// start(5) is queued onto the event dispatch thread rather than called
						// from construct.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pdialog.start(5);
							}	
						});  
						pdialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
						// The dialog gets the map and the three tables it works with:
						// generalTable, qosCEEMapTable and qosCEEMapGroupTable.
						QosCEEMapAddEditDialog patd = new QosCEEMapAddEditDialog(table
								,"Edit",getParentFrame(QosCEEMapDetailPanel.this),pdialog,true,domainObj,
								generalTable, qosCEEMapTable, qosCEEMapGroupTable,mainPanel);        
						pdialog.setActivity("Completed");
						pdialog.increaseProgress();
						return patd;
					}
					@Override
					public void finished()
					{
						// get returns the dialog that construct built.
						QosCEEMapAddEditDialog patd = (QosCEEMapAddEditDialog)get();
						pdialog.stop();
						pdialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
						patd.setVisible(true);
						// The flag clears only once setVisible(true) has returned.
						isDialogOpened=false;
					}
				};
				worker.start();    

			} catch (Exception ex) {
				logger.error("edit Action",new Object[] {ex.getMessage()});
				isDialogOpened=false;
			}
		}
		
	}
	
	  /**
	   * Table showing the priority to priority group map
	   */
     public class QosCEEMapTable extends BSortedTable {
      public QosCEEMapTable(TableModel model) {
        super(model, 0, 1, true, true);
      }
    }

    /**
       * Model of the priority to priority group map, one row per CoS
       */

      public  class QosCEEMapTableModel extends AbstractTableModel {
        /**
         * Header order fixes the column indexes: 0 is Cos and 1 is Priority Group ID.
         */
        private List<String> colHeaders = new ArrayList<String>();
        private final String COS = "Cos";
        private final String TRAFFICCLASS = "Priority Group ID";

        public QosCEEMapTableModel() throws Exception {
          setColHeaders();
          setTableModel();
        }

        private void setColHeaders() {
          colHeaders.add(COS);
          colHeaders.add(TRAFFICCLASS);
        }

        /**
         * No data is cached here; firing the event makes the table read domainObj again.
         */
        public void fireModelchanged() throws Exception{
          setTableModel();
        }

        private void setTableModel() throws Exception {
          fireTableDataChanged();
        }

        public String getColumnName(int column) {
          return colHeaders.get(column);
        }

        public int getColumnCount() {
          return colHeaders.size();
        }

        public int getRowCount() {
          // Always eight rows, one for each CoS value from 0 to 7.
          return 8;
        }

        public Object getValueAt(int row, int column) {
          Object returnValue = null;
          if (row < getRowCount()) {
            // domainObj is re-cast on every call, so getPtPgid must return at least eight entries,
            // or rows past its end throw ArrayIndexOutOfBoundsException.
            returnValue = getValueForColumn(((QosCEEMap)domainObj).getPtPgid(), column, row);
          }
          return returnValue;
        }

        private Object getValueForColumn(String[] PtDetails, int columnIndex, int rowIndex) {
          Object colValue = null;
          switch(columnIndex) {
              case 0:
                // The row index is itself the CoS value; for example, row 3 shows Cos 3 and
                // PtDetails[3] as its group ID.
                colValue = rowIndex;
                break;
              case 1:
            	  colValue = PtDetails[rowIndex];
            	  break;
              default:
                // Only reached for column 2 or higher, which getColumnCount never reports.
                colValue = PtDetails;
            }
          return colValue;
          }
        }

    /**
     * One priority-group row: an ID, a bandwidth that stays null for strict-priority rows, and a
     * status of "1" or "0".
     */
    private class PriorityGroup
    {

    	private String groupID;
    	private String bandWidth;
    	private String status;

    	public PriorityGroup()
    	{}

    	public PriorityGroup(String groupID, String bandWidth, String status)
    	{
    		super();
    		this.bandWidth = bandWidth;
    		this.groupID = groupID;
    		this.status = status;
    	}

    	public String getGroupID() {
    		return groupID;
    	}
    	public void setGroupID(String groupID) {
    		this.groupID = groupID;
    	}

    	public String getBandWidth() {
    		return bandWidth;
    	}
    	public void setBandWidth(String bandWidth) {
    		this.bandWidth = bandWidth;
    	}

    	public String getStatus() {
    		return status;
    	}
    	public void setStatus(String status) {
    		this.status = status;
    	}

    	public String toString()
    	{
    		// For example, "[2;30;1]".
    		return "["+groupID+";"+bandWidth+";"+status+"]";
    	}

    }
    
	/**
	 * Rebuilds the priority group rows from the given map, or eight default
	 * rows when no map is given
	 * @param domainObject
	 */
	public void createPriorityGroup(QosCEEMap domainObject) {
			ArrayList<PriorityGroup> createPriorityGroupList = new ArrayList<PriorityGroup>();
			StringTokenizer st1 = null;
			StringTokenizer st2 = null;
	 		// A fresh list on every call, which drops any rows edited in the group model.
	 		this.group = new ArrayList();
			int groupID = 0;
			if(domainObject == null)
			{	
				for (int i = 0; i < 8; i++)
				{
					// Eight default rows with IDs "15.0" to "15.7", empty bandwidth and status
					// "0".
					PriorityGroup pg = new PriorityGroup("15."+i, "", "0");
					this.group.add(pg);
				}
			}
			else 
			{      
					Iterator<String> i = domainObject.getDwrrPriorityGroupTable().iterator();
				while(i.hasNext())
				{
					PriorityGroup pg = new PriorityGroup();
					// DWRR entries take the form "id;bandwidth;status"; for example, "2;30;1"
					// gives ID 2, bandwidth 30, status 1. StringTokenizer skips empty fields, so
					// "2;;1" yields only two tokens and the third nextToken throws
					// NoSuchElementException.
					st1 = new StringTokenizer(i.next(),";");
	 		
					pg.setGroupID(st1.nextToken());
					pg.setBandWidth(st1.nextToken());
					pg.setStatus(st1.nextToken());
					this.group.add(pg);
				}
				Iterator<String> j = domainObject.getStrictPriorityGroupTable().iterator();
 				while(j.hasNext())
 				{
 					PriorityGroup pg1 = new PriorityGroup();
 					// Strict-priority entries take the form "id;status" and are added after all
 					// DWRR rows, so they are the last rows in the list; their bandwidth stays
 					// null.
 					st1 = new StringTokenizer(j.next(),";");
 	 		
 					pg1.setGroupID(st1.nextToken());
 					pg1.setStatus(st1.nextToken());
 					this.group.add(pg1);
 				}
			}
		}

    /**
	 * Sub Class to hold the data for DCB Map Group
	 */
    public class QosCEEMapGroupTable extends BSortedTable {
      public QosCEEMapGroupTable(TableModel model) {
        super(model, 0, 1, true, true);
      }
    }

    /**
       * Model of the priority groups of the DCB map
       */

      public class QosCEEMapGroupTableModel extends AbstractTableModel {
        /**
         * Header order fixes the column indexes: 0 is ID, 1 is bandwidth, 2 is PFC status.
         */
        private List<String> colHeaders = new ArrayList<String>();
        private final String PGID = "Priority Group ID";
        private final String BANDWIDTH = "Bandwidth";
        private final String PFC = "Priority Flow Control Status";
        private PriorityGroup[] priorityGroups = null;

        public QosCEEMapGroupTableModel() throws Exception {
          setColHeaders();
          setModel();
        }

        private void setColHeaders() {
          colHeaders.add(PGID);
          colHeaders.add(BANDWIDTH);
          colHeaders.add(PFC);
        }

        public void setModel() {
          setTableModel();
        }

        public void fireModelchanged() throws Exception{
        	// Rebuilds group from domainObj, replacing any rows changed through setValueAt, addRow
        	// or removeRow.
        	createPriorityGroup((QosCEEMap)domainObj);
            setTableModel();
            
          }

        private void setTableModel() {
          try{
            fireTableDataChanged();
          } catch(Exception e) {
            logger.error("setTableModel",new Object[]{e.getMessage()});
          }
        }

          public String getColumnName(int column) {
            return colHeaders.get(column);
          }

          public int getColumnCount() {
            return colHeaders.size();
          }

          public int getRowCount() {
        	  // Tracks the outer list, so the row count changes whenever that list is rebuilt or
        	  // rows are added or removed.
        	  return group.size();
          }

          public Object getValueAt(int row, int column) {
            Object returnValue = null;
              if (row < getRowCount()) {
                returnValue = getValueForColumn(group, column, row);
              }
            return returnValue;
          }
         
          public void setValueAt(Object value, int row, int col) {
			// Column 0, the ID, is never changed, and value must be a String or the cast throws.
			PriorityGroup rowValue =(PriorityGroup) group.get(row);
			switch (col) {
			case 1:
				rowValue.setBandWidth((String) value);
			break;
			case 2:
				// For example, "enable" is stored as "1", while "Disable" or any other text is
				// stored as "0".
				rowValue.setStatus(((String) value).equalsIgnoreCase("Enable") ? "1":"0");
				break;
			default:
			}
			// The event marks every row as changed.
			fireTableChanged(new TableModelEvent(this));
		}
          
          public void addRow() {
			// New groups go in just before the last eight rows, and the new ID is the lowest
			// number not yet used as a group ID. With 8 rows the group is inserted at index 0
			// with ID "0"; with 10 rows it goes in at index 2. Rows are added only
			// while there are at most 15, so the list never grows past 16.
			if (group.size() <= 15) {
			int newID = 0;
			// Setting k to -1 restarts the scan after each hit. For example, with IDs "1","0": "0"
			// is found at k=1 and newID becomes 1, the rescan finds "1" and newID becomes 2, and
			// no further hit gives 2.
			for (int k = 0; k < group.size(); k++) {
				if (String.valueOf(newID).equals(((PriorityGroup) group.get(k)).getGroupID())) {
					newID++;
					k = -1;
				}
			}
			// Needs at least eight rows; with fewer, size()-8 is negative and add throws
			// IndexOutOfBoundsException.
			group.add(group.size() - 8, new PriorityGroup(
			new Integer(newID).toString(), "", "0"));
			}
			// The event fires even when the size limit stopped the insert.
			fireTableChanged(new TableModelEvent(this));
		}

		public void removeRow(PriorityGroup ptRow) {
			// The list never drops below eight rows. remove matches through equals, which
			// PriorityGroup does not override, so only that exact instance is removed.
			if (group.size() > 8) {
			group.remove(ptRow);
			}
			fireTableChanged(new TableModelEvent(this));
		}

            /**
             * @param group Priority group rows.
             * @param columnIndex Index of column in the table model.
             * @param rowIndex Index of the row in the table model.
             * @return value Value at the particular <tt>columnIndex</tt>.
             */
            private Object getValueForColumn(ArrayList group,  int columnIndex, int rowIndex) {
              Object value = null;
              switch(columnIndex) {
                  case 0:
                    PriorityGroup rowObject = (PriorityGroup) group.get(rowIndex);
                    value = rowObject.getGroupID();
                    break;

                  case 1:
                	  rowObject = (PriorityGroup) group.get(rowIndex);
                      value = rowObject.getBandWidth();
                  break;

                  case 2:
                	  rowObject = (PriorityGroup) group.get(rowIndex);
                      // This mirrors setValueAt: "1" shows as Enable and any other status as
                      // Disable; a null status would throw here.
                      value =  rowObject.getStatus().equalsIgnoreCase("1")?"Enable":"Disable";
                  break;

                  default:
                    // Any column index past 2 returns the whole PriorityGroup row object.
                    rowObject = (PriorityGroup) group.get(rowIndex);
                    value = rowObject;
                }
              return value;
              }
            }
         
}
