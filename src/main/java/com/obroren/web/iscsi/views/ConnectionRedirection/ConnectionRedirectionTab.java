/*
 * A Swing tab that shows, for each blade slot, whether connection redirection is on, and lets the
 * user stage on/off changes with a checkbox column and then apply them. loadBladeDetails fetches
 * capabilities from ConnectionRedirectionFactory into iscsiBladesCR. It also builds a parallel
 * Boolean list that the table model edits in place, plus a snapshot copy in crStateClone. Apply
 * compares the edited list with the snapshot and, if any entry differs, sends every row's value on
 * a SwingWorker thread, then reloads and redraws through updateGUI. Permission renderers decide
 * whether the checkbox column is editable and which tooltip is shown, and the parent container is
 * cast to IscsiAdminApplet for error reporting and dialogs.
 */
package com.obroren.web.iscsi.views.ConnectionRedirection;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.ip.iscsi.ConnectionRedirectionCapability;
import com.obroren.dm.ip.iscsi.ConnectionRedirectionFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ConnectionRedirectionTab extends JPanel
{ 
	private ConnectionRedirectionTableModel tableModel;
	private BSortedTable table ;
	private JPanel tablePanel;
    private Container parent;
    private JButton applyBtn;
    private JButton refreshBtn;	

	/**
	 * Loaded capabilities; element i is table row i and lines up with element i of the model's
	 * state list and of crStateClone.
	 */
	private ArrayList<ConnectionRedirectionCapability> iscsiBladesCR = new ArrayList<ConnectionRedirectionCapability>();
	
    private UIContextRenderer r_crTable = null;
    private UIContextRenderer r_applyButton = null;
    /**
     * Snapshot of the redirection flags taken at each load; Apply treats any difference from it as
     * a pending change.
     */
    private ArrayList crStateClone;    
	public ConnectionRedirectionTab()
	{
		super();
		createGUI();
	}
	
	/**
	 * The parent is stored before loading because the load's error path casts it to
	 * IscsiAdminApplet; the no-argument constructor builds an empty table and loads nothing.
	 */
	public ConnectionRedirectionTab(Container parentContainer)
	{
		this();
		this.parent = parentContainer;	
		loadBladeDetails();
	}
	
	public String toString()
	{
		return "Connection Redirection";
	}
	
	public void setParentContainer(Container c)
	{
		this.parent = c;
	}
		
	/**
	 * Refreshes the table from the loaded blade data.
	 * Note - Runs on Swing Thread for thread safety.
	 */
	public void updateGUI()
	{
		// Called from the SwingWorker's background thread as well as the event thread, so the
		// model and component updates are queued onto the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				tableModel.setDataModel(iscsiBladesCR);
				tableModel.fireTableDataChanged();				
				table.updateUI();	
				r_crTable.render();
				tablePanel.revalidate();
				ConnectionRedirectionTab.this.invalidate();		
			}
		});
	}	
	
	private void createGUI() 
	{          
		setLayout(new BorderLayout());
		tableModel = new ConnectionRedirectionTableModel();
		
		// The checkbox column is editable only while the permission is writable; before r_crTable
		// exists, the column counts as editable without a permission check.
		table = new BSortedTable(tableModel)
		{
             public boolean isCellEditable(int row, int col)	
             {
             	boolean result = false;
                 if( col == ( tableModel.CR_ENABLE_COL ))
                 {
                 	result = true;
                 }
                 if (r_crTable != null)
                 	result &= r_crTable.getPermission().isWritable();
                 
                 return result;
             }
         };		
		
        table.setToolTipAlwaysOn(true);

		// The column is found by its header text, so this lookup depends on getColumnName
		// returning the same string as the table header.
		TableColumn c = table.getColumn(tableModel.getColumnName(tableModel.CR_ENABLE_COL));				
		
		CheckBoxCellRenderer chkBox = new CheckBoxCellRenderer();
		chkBox.setHorizontalAlignment(chkBox.CENTER);
		chkBox.setToolTipText("Select to enable/disable the Connection Redirection");
		c.setCellRenderer(chkBox);
		
		tablePanel = table.getTableWithCustomHeader();
		
		TitledPanel tp2 = new TitledPanel(tablePanel, "Connection Redirection");
		add(tp2,BorderLayout.CENTER);		
		add(getButtonPanel(), BorderLayout.SOUTH);
		
		// Created after the table and its custom header, because the renderer wraps the finished
		// table; beforeActive applies the current permission before the tooltip is read below.
		r_crTable = new TableUIContextRenderer(table, "IA_Connection_Redirection_Table");
        r_crTable.beforeActive();
        
		UIPermission permission = r_crTable.getPermission();
		String tip = "";
		// If none of the three permission checks holds, the checkbox tooltip gets an empty tip.
		if(permission.isWritable())
              {
                 tip = DefaultUIContextRenderer.FullAccess_Tip;                            
              }
              else if(permission.isNoAccess())
              {
                 tip = DefaultUIContextRenderer.NoAccess_Tip;
              }
              else if(permission.isReadOnly())
              {
                  tip = DefaultUIContextRenderer.ReadOnly_Tip;    
              }
		if(chkBox != null)
			DefaultUIContextRenderer.attachPermissionInToolTip(chkBox,tip);				
	}
	
	private JPanel getButtonPanel()
	{
		ActionButtonHandler aBtnHandler = new ActionButtonHandler();		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
				
		applyBtn = new JButton("Apply");
		applyBtn.setToolTipText("Apply Changes");
		applyBtn.addActionListener(aBtnHandler);
		applyBtn.setActionCommand("Apply");
					
		refreshBtn = new JButton("Refresh");
		refreshBtn.setToolTipText("Refresh");
		refreshBtn.addActionListener(aBtnHandler);
		refreshBtn.setActionCommand("Refresh");					
				
		panel.add(applyBtn);
		panel.add(refreshBtn);
		
		r_applyButton = new DefaultUIContextRenderer(applyBtn, "IA_Connection_Redirection_Apply_Btn");
		r_applyButton.beforeActive();
		
		return panel;
	}
	
	/**
	 * Synchronized because both the Refresh handler and the Apply worker thread call it, and both
	 * change the shared lists.
	 */
	private synchronized  void loadBladeDetails()
	{	
		if(iscsiBladesCR == null)
		{
			iscsiBladesCR = new ArrayList<ConnectionRedirectionCapability>();
		}
		else
		{
			// The existing list is reused, so the Apply worker, which loops over it, sees the
			// reloaded rows.
			iscsiBladesCR.clear();
		}
		
		int index = 0 ;
		ArrayList crState = new ArrayList(); 		
		try
		{
			// Each factory entry is appended at the running index, so row i in iscsiBladesCR and
			// flag i in crState always refer to the same blade.
			for(ConnectionRedirectionCapability sBladesCR : (Collection<ConnectionRedirectionCapability>) ConnectionRedirectionFactory.getAllConnectionRedirectionInfo() )
			{
				iscsiBladesCR.add(index, sBladesCR);
				
				//populating ArrayList for connection redirection status.
					crState.add(index,sBladesCR.isConnectionRedirectionEnabled());
								
				index++;
			}
		}
		catch(Exception exp)
        {
            ((IscsiAdminApplet)this.parent).getMainPanel().handleError(exp);
        }
		
		// Also reached after a failed fetch, in which case both lists hold only the blades read
		// before the exception.
		crStateClone = (ArrayList) crState.clone();
		
		if (tableModel != null)
		{
			tableModel.setDataModel(iscsiBladesCR);
			// The model gets crState itself and not a copy, so checkbox edits change this list
			// while crStateClone keeps the loaded values.
			tableModel.setConnectionRedirectionState(crState);
		}
		
		if(table != null)
		{
			table.updateUI();
		}
	}
	 
	
	private class ConnectionRedirectionTableModel extends AbstractTableModel
	{
		private ArrayList<ConnectionRedirectionCapability> bladesCR = new ArrayList<ConnectionRedirectionCapability>();
		private ArrayList<Boolean> crState ;
		/**
		 * Column indexes; COL_NUM must stay one more than the highest index for getColumnCount to
		 * cover every column.
		 */
		private final static int SLOT_COL = 0;
		private final static int CR_STATE_COL = 1;
		public final static int CR_ENABLE_COL = 2;						
		private final static int COL_NUM = 3;
		
		public ConnectionRedirectionTableModel()
		{
		}
		
		public String getColumnName(int col)
		{
			String name = "";
			switch( col )
			{
				case SLOT_COL:
					name = "FC4-16IP Slot Number";
					break;
				case CR_STATE_COL:
					name = "Connection Redirection Status";
					break;
				case CR_ENABLE_COL:
					name = "Enable/Disable Connection Redirection";
					break;
			}
			
			return name;
		}
		
		public int getColumnCount()
		{
			return COL_NUM;
		}
		
		public int getRowCount()
		{
			return bladesCR.size();
		}
		
		public boolean isCellEditable(int row,int col)
		{
			boolean result = false;
		    if( col == CR_ENABLE_COL)
             {
                 result = true;                                    
             }
            if(r_crTable != null)
            {
                result &= r_crTable.getPermission().isWritable();
            }
             return result;	
		}
		
		/**
		 * The column class is taken from row 0's value; for example, the enable column yields
		 * Boolean, which lets the table use a checkbox editor there.
		 */
		public Class getColumnClass(int c) 
		{
		     return getValueAt(0, c).getClass();
		}
	
		public Object getValueAt(int row, int col)
		{
			Object obj = null;			
			ConnectionRedirectionCapability tmp = bladesCR.get(row);
			if( tmp != null )
			{
				switch( col )
				{
					case SLOT_COL:
						obj = tmp.getSlotNumber();
						break;
					case CR_STATE_COL:
						// The status column shows the capability's current value, while the enable
						// column shows the staged flag, so the two can differ until Apply
						// succeeds.
						obj = tmp.isConnectionRedirectionEnabled()? "Enabled": "Disabled";
						break;
					case CR_ENABLE_COL:
						obj = crState.get(row);
						break;
					default:
						// Only reached for a column index beyond the three defined ones, which
						// then returns the capability object itself.
						obj = tmp;
				}
			}
			
			return obj;						
		}
		
		public void setValueAt(Object value, int row, int col)
		{
			if(col == CR_ENABLE_COL)
			{
				// Writes the edited flag straight into the shared state list, which is how Apply
				// later sees the change.
				crState.set(row, (Boolean)value);
				fireTableCellUpdated(row,col);
			}
		}
		

		public void setDataModel(ArrayList<ConnectionRedirectionCapability> newData)
		{
			// A null list leaves the current rows unchanged; otherwise the rows are copied into
			// the model's own list.
			if (newData != null)
			{
				bladesCR.clear();
				bladesCR.addAll(newData);
			}
		} 
		
		public ArrayList<Boolean> getConnectionRedirectionState ()
		{
			return crState;
		}
		
		public void setConnectionRedirectionState (ArrayList<Boolean> newData)
		{
			crState = newData;
		}			
	}
	
	private class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// One checkbox component is reused for every cell and set from the cell's Boolean
			// before each paint.
			setSelected(((Boolean)value).booleanValue());
			return this;
		}
		
	}
	
	private class ActionButtonHandler extends ISCSIMenuButtonListener
	{	
		protected void doAction(ActionEvent evt) 
		{	
				boolean crStateChanged = false;
				
				ArrayList crState = tableModel.getConnectionRedirectionState(); 
				// For example, a snapshot of [true, false] and edited flags of [true, true] differ
				// at index 1, so the change flag is set.
				for(int i=0 ; i<crStateClone.size(); i++)
				{
					if(!((Boolean)crState.get(i)).equals((Boolean)crStateClone.get(i)))
					{
						crStateChanged = true;
					}
				}
				if (crStateChanged == false)
				{
					JOptionPane.showMessageDialog ( 
				            ((IscsiAdminApplet)parent).getMainPanel().getParentFrame(),
				            "There are no changes to Apply",
				            "No Changes",
				            JOptionPane.INFORMATION_MESSAGE);
					
					return;
				}

				 // construct runs off the event thread and sets each slot separately; if one slot
				 // fails, the progress bar is hidden, the error is reported and the loop goes on
				 // with the next slot.
				 SwingWorker worker = new SwingWorker() 
				 { 
					public Object construct()
					{						
						((IscsiAdminApplet)parent).getMainPanel().showProgressBar(true); 
						for(int index=0;index<iscsiBladesCR.size();index++)
						{
								try
								{	
									ConnectionRedirectionFactory.setConnectionRedirectionEnable(iscsiBladesCR.get(index).getSlotNumber(),(Boolean)crState.get(index));
								}
								catch(Exception exp)
								{
									((IscsiAdminApplet)parent).getMainPanel().showProgressBar(false);
									((IscsiAdminApplet)parent).getMainPanel().handleError(exp);
								}
						}
						// Reloading brings the snapshot in line with the applied state, so a
						// second Apply without edits reports no changes.
						loadBladeDetails();
						updateGUI();
						return null;
				   	}
				   	// Hides the progress bar once construct has returned.
				   	public void finished()
				   	{
						((IscsiAdminApplet)parent).getMainPanel().showProgressBar(false);	
					}
				};
				worker.start();
		}
		
		/**
		 * Reloads from the factory, so staged checkbox edits that were not applied are discarded.
		 */
		protected void refreshAction(ActionEvent evt )
		{
			loadBladeDetails();
			updateGUI();
		}	
	}
	
	/**
	 * Turns a permission level into a table repaint plus a matching tooltip; it is used for the
	 * redirection table.
	 */
	class TableUIContextRenderer extends AbstractUIContextRenderer
     {
         public TableUIContextRenderer(JTable table, String keyName)
         {
         	super(table, keyName);
        }

         /**
          * The state-change hooks are intentionally empty, so this renderer reacts only when it is
          * asked to render.
          */
         public void addStateChangeListener()
         {
         }
         
         public void removeStateChangeListener()
         {
         }
         
         public void renderReadOnlyView() 
         {
             renderView(PermissionType.ReadOnly);	
         }
         
         public void renderNoAccessView()
         {
             renderView(PermissionType.NoAccess);
         }
         
         public void renderFullAccessView()
         {
             renderView(PermissionType.FullAccess);
         }
         
         /**
          * The filter-needed view leaves the table unchanged.
          */
         public void renderFilterNeededView()
         {
         	
         }
         
         /**
          * Picks the tooltip for the given level and applies it only when the wrapped component is
          * a JTable; with any other component, nothing happens.
          */
         private void renderView(PermissionType permission)
         {
             String tip = "";
             
             if(permission == PermissionType.FullAccess)
             {
                tip = DefaultUIContextRenderer.FullAccess_Tip;                            
             }
             else if(permission == PermissionType.NoAccess)
             {
                tip = DefaultUIContextRenderer.NoAccess_Tip;
             }
             else if(permission == PermissionType.ReadOnly)
             {
                 tip = DefaultUIContextRenderer.ReadOnly_Tip;    
             }
             
             Component comp = getComponent();
             if(comp instanceof JTable)
             {
                 JTable table = (JTable)comp;
                 table.repaint();
                 DefaultUIContextRenderer.attachPermissionInToolTip(table,tip);
             }
         }
     }
}
