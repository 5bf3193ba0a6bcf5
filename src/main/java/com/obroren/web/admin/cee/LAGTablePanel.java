/*
 * Builds the LAG tab of the CEE admin view: a button bar with Add, Edit and Delete above a
 * LAGTable backed by a LAGTableModel. The constructor creates the inner LAGMenuActionListener
 * first and then lays out the panel, so the buttons are wired to that listener, while a
 * CEETableSelectionListener on the table's selection model watches row picks. Add and Edit build a
 * LAGAddEditDialog through a SwingWorker behind a progress dialog, guarded by the inherited
 * isDialogOpened flag. Delete confirms, removes the selected LAGs through CEEController, writes a
 * log entry to the MainPanel and reloads the model. refresh and modelChanged reload the model on
 * request, and modelChanged also restores the selected row indexes.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This panel object is the GUI for the LAG table.
 *
 */
public class LAGTablePanel extends JPanel implements SwitchAdminConstantsIf
{
    /**
     * Whatever setModel last stored; still null when buildLAGTable hands it to the LAGTableModel,
     * because the constructor builds the table before setModel can be called.
     */
    private Object domainObj = null;
    private static Logger logger = WTLoggerFactory.getLogger(LAGTablePanel.class);
    private LAGTableModel lagTableModel = null;
    private LAGTable lagTable = null;
    /**
     * Holds the inner LAGMenuActionListener, never the constructor argument; addButtons passes it
     * to all three buttons.
     */
    private CEEMenuButtonListener menuActionLister = null;
    /**
     * Access renderers made by applyRBAC, split by whether the matching button is a JButton or a
     * JMenuItem; a field stays null when no button of that kind and label exists.
     */
    private UIContextRenderer r_addBtn, r_editBtn, r_deleteBtn, r_addBtnMenuItem, r_editMenuItem, r_deleteMenuItem;
    
    /**
     * Set to true after LAGs are deleted, so that the configuration gets saved.
     */
    public static boolean saveConfig = false;
    
    /**
     * The labels act as keys for addActionButton and setButtonEnabled and are also compared,
     * ignoring case, with button text in applyRBAC, so changing one label changes all three uses.
     */
    private static final String ADD_BUTTON = "Add...";
    private static final String EDIT_BUTTON = "Edit...";
    private static final String DELETE_BUTTON = "Delete";
    
    public static final String DEL_CONFIRM = "Are you sure that you want to delete the selected LAG?";
    
    private MainPanel mainPanel = null;
    
    /**
     * Default Constructor.
     */
    public LAGTablePanel()
    {
    }
    
    /**
     * Constructor, builds LAG Tab for CEE Panel.
     * 
     * @param menuActionLister not used; the panel creates its own listener for the add, edit and delete buttons.
     * @throws Exception
     */
    public LAGTablePanel(CEEMenuButtonListener menuActionLister, MainPanel panel)
            throws Exception
    {
        // Must come before buildLAGTable: addButtons passes menuActionLister to every button, so
        // building first would hand null to addActionButton.
        this.menuActionLister = new LAGMenuActionListener();
        mainPanel = panel;
        buildLAGTable();
    }
    
    
    /**
     * This method builds the LAG table, add, edit, and delete buttons for the LAG tab
     * in CEE.
     * 
     * @exception Exception
     */
    private void buildLAGTable() throws Exception
    {
        try
        {
            //if the table has not been built yet, create it.
            if (lagTable == null)
            {
                this.setLayout(new GridBagLayout());
                // The bar is made before the table because the selection listener below needs it.
                BFoldableActionBar buttonPanel = addButtons(); //create table buttons
                lagTableModel = new LAGTableModel(domainObj);
                lagTable = new LAGTable(lagTableModel);
                lagTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                
                addTableSelectionListener(new CEETableSelectionListener(
                        buttonPanel, lagTable)); //for enabling and disabling buttons
                
                // One constraints object is reused, so gridwidth, gridheight and fill set here
                // carry over to the table cell and only position and weights change.
                GridBagConstraints con = new GridBagConstraints();
                
                con.gridx = 0;
                con.gridy = 0;
                con.gridwidth = 1;
                con.gridheight = 1;
                con.fill = GridBagConstraints.BOTH;
                con.weightx = 1.0;
                // A weighty of 0 keeps the bar at its preferred height, while the table's weighty
                // of 1 takes all extra vertical space.
                con.weighty = 0.0;
                add(buttonPanel, con); //add buttons to tab
                
                con.gridx = 0;
                con.gridy = 1;
                con.weightx = 1.0;
                con.weighty = 1.0;
                //add in table with custom header to panel
                add(lagTable.getTableWithCustomHeader(), con);
                
                //restore the stored table preferences.
                WTPreferences.getInstance().restore(
                        lagTable, "switch.admin.cee.lag.table");
    
            }
        }
        catch (Exception e)
        {
            // A failure is shown in the MainPanel, logged, and rethrown as a plain Exception with
            // the extra text, which the constructor passes on to its caller.
            mainPanel.showError(e.getMessage() + "\\n" + "Error encountered in building table.");
            logger.error("Error encountered in building table.", new Object[]{e
                    .getMessage()});
            throw new Exception(e.getMessage() + "\\n"
                    + "Error encountered in building table.");
        }
    }
    
    /**
     * Gets an instance of the LAG table model
     * 
     * @return LAGTableModel
     */
    public LAGTableModel getTableModel()
    {
        return lagTableModel;
    }
    
    /**
     * Reloads the table after the model is changed and restores the previously
     * selected rows.
     */
    public void modelChanged(ModelChangeEvent event)
    {
        // Only LAG events trigger this immediate reload; the reload queued below runs for every
        // event.
        if (event.getModel() instanceof LAG)
        {
            refresh();
        }
        
        // Queued onto the event dispatch thread. Selection is kept by position: rows 1 and 3
        // selected before the reload get addSelectionInterval(1,1) and (3,3) afterwards, whichever
        // LAGs now sit in those rows.
        SwingUtilities.invokeLater(new Runnable()
    	{
    		public void run()
    		{
    			try 
    			{
    				final ListSelectionModel tableSelectionModel = lagTable.
    				getSelectionModel();
    				// Read before the reload because fireTableDataChanged makes the JTable clear
    				// its selection.
    				int[] selectedRows = lagTable.getSelectedRows();
    				lagTableModel.setModel();
    				lagTableModel.fireTableDataChanged();
    				lagTable.updateUI();
    				for (int i = 0; i < selectedRows.length; i++) {
    				    tableSelectionModel.addSelectionInterval(selectedRows[i], selectedRows[i]);
    				}   
    			}
    			catch(final Exception e)
    			{
    				// Errors are only logged; the caller of modelChanged is not told.
    				logger.error("Error encountered in Error encountered in building LAG modelChanged.", new Object[]{e.getMessage()});
    			}
    		}
    	});
    }
    
    /**
     * Adds the add, edit, delete buttons to the column header display of LAG table.
     * 
     * @return BFoldableActionBar This is a bar containing all the buttons.
     */
    private BFoldableActionBar addButtons() throws Exception
    {
        BFoldableActionBar panel = new BFoldableActionBar();
        panel.addActionButton(ADD_BUTTON, "Add LAG",
        		"Add", 'A', menuActionLister);
        panel.addActionButton(EDIT_BUTTON, "Edit LAG",
        		"Edit", 'E', menuActionLister);
        panel.addActionButton(DELETE_BUTTON, "Delete LAG",
        		"Delete", 'D', menuActionLister);        
        // Edit and Delete start disabled since no row is selected when the bar is built.
        panel.setButtonEnabled(ADD_BUTTON, true);
        panel.setButtonEnabled(EDIT_BUTTON, false);
        panel.setButtonEnabled(DELETE_BUTTON, false);
        // Runs last, once all three buttons exist, because it finds them by walking the bar's
        // button collection.
        applyRBAC(panel);
        return panel;
    } 
    
    /**
     * Add a selection listener to the panel.
     *
     * @param listener ListSelectionListener for the table.
     */
    private void addTableSelectionListener(ListSelectionListener listener)
    {
        this.lagTable.getSelectionModel().addListSelectionListener(listener);
    }    
    
    /**
     * Attaches a DefaultUIContextRenderer to the bar's Add, Edit and Delete buttons, found by
     * comparing their text with the label constants ignoring case, and calls beforeActive on each.
     * The key depends only on the label, while the field used depends on whether the button is a
     * JButton or a JMenuItem; buttons of other types or text are skipped. A null collection adds
     * no renderers, and any exception is logged, not thrown, so the panel still builds.
     */
    private void applyRBAC(BFoldableActionBar panel) 
    {
        try 
        {
            Collection collection = panel.getButtons();
            if (collection != null) 
            {
                Iterator itr = collection.iterator();
                while (itr.hasNext()) 
                {
                    AbstractButton button = (AbstractButton) itr.next();
                    if (ADD_BUTTON.equalsIgnoreCase(button.getText()))
                    {
                        if (button instanceof JButton) 
                        {
                            r_addBtn = new DefaultUIContextRenderer(button, "SA_CEE_Add_Btn");
                            r_addBtn.beforeActive();
                        } 
                        else if (button instanceof JMenuItem) 
                        {
                            r_addBtnMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Add_Btn");
                            r_addBtnMenuItem.beforeActive();
                        }
                    } 
                    else if (EDIT_BUTTON.equalsIgnoreCase(button.getText())) 
                    {
                        if (button instanceof JButton) 
                        {
                            r_editBtn = new DefaultUIContextRenderer(button, "SA_CEE_Edit_Btn");
                            r_editBtn.beforeActive();
                        } 
                        else if (button instanceof JMenuItem) 
                        {
                            r_editMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Edit_Btn");
                            r_editMenuItem.beforeActive();
                        }       
                    } 
                    else if (DELETE_BUTTON.equalsIgnoreCase(button.getText())) 
                    {
                        if (button instanceof JButton) 
                        {
                            r_deleteBtn = new DefaultUIContextRenderer(button, "SA_CEE_Delete_Btn");
                            r_deleteBtn.beforeActive();
                        } 
                        else if (button instanceof JMenuItem) 
                        {
                            r_deleteMenuItem = new DefaultUIContextRenderer(button, "SA_CEE_Delete_Btn");
                            r_deleteMenuItem.beforeActive();
                        }
                    } 
                }
            }
        } 
        catch (Exception e) 
        {
            logger.error("Error encountered in Error encountered in building LAG RBAC.",  new Object[]{e.getMessage()});
        }
    }
    
    /**
     * Overrides the finalize method from the Object class.  This deactivates the
     * access renderers of the buttons.
     * 
     * @exception Throwable
     */
    protected void finalize() throws Throwable
    {
    	// Pairs each beforeActive from applyRBAC with afterDeactive before the superclass
    	// finalizer runs.
    	r_addBtn.afterDeactive();
    	r_editBtn.afterDeactive();
    	r_deleteBtn.afterDeactive();
    	r_addBtnMenuItem.afterDeactive();
    	r_editMenuItem.afterDeactive();
    	r_deleteMenuItem.afterDeactive();
    	super.finalize();        
    }
    
    /**
     * Register with the domain object.
     * 
     * @throws Exception
     */
    public void registerWithDomainObject() throws Exception
    {
        if (domainObj instanceof LAG)
        {
        }
    }
    
    public void removeNotify()
    {
        if (domainObj instanceof LAG)
        {
        }
        
        // The superclass call must stay so Swing releases the panel's native screen resources when
        // it is removed.
        super.removeNotify();
    }
    
    /**
     * Gets the LAG object for the row selected.
     * @return LAG object associated with the row selected.
     */
    public LAG getSelectedLAG() throws Exception
    {
        LAG selectedLAG = null;
        // With several rows selected, getSelectedRow gives only the lowest selected index.
        int viewRow = lagTable.getSelectedRow();
        if (viewRow == -1) return null;
        // The view row goes straight to the model; column getColumnCount(), one past the last,
        // must yield the row's whole LAG for this cast to succeed.
        selectedLAG = (LAG) lagTableModel.getValueAt(viewRow, 
                lagTableModel.getColumnCount());
        
        return  selectedLAG;
    }
    
    /**
     * Gets the LAG object for the rows selected, as a list.
     * @return List of LAG object associated with the rows selected.
     */
	public List<LAG> getSelectedLAGs() throws Exception
	{
	    // No selection gives an empty list rather than null; each index is resolved as in
	    // getSelectedLAG.
	    int[] viewRow = lagTable.getSelectedRows();
	    List selLAGs = new ArrayList();
	    for (int i = 0; i < viewRow.length; i++)
	    {
	        selLAGs.add((LAG) lagTableModel.getValueAt(viewRow[i], 
	                lagTableModel.getColumnCount()));
	    }
		return selLAGs;
	}
    
    /**
     * Update the LAG model.
     */
    public void refresh()
    {
        try
        {
            // Exceptions from the reload are logged and swallowed, so callers such as modelChanged
            // carry on.
            getTableModel().setModel();
        }
        catch (Exception e)
        {
            logger.error("Error encountered in Error encountered in building LAG refresh.",  new Object[]{e.getMessage()});
        }
    }
    
    /**
     * Set the model.
     * 
     * @param model HashMap containing data.
     * @throws Exception
     */
    public void setModel(HashMap model) throws Exception
    {
        // Only stores the map; it neither rebuilds nor reloads the table model made at
        // construction.
        domainObj = model;
    }
    
    /**
     * Inner class to handle menu events
     */
    private class LAGMenuActionListener extends CEEMenuButtonListener
    {
        public Frame getParentFrame(Component c)
        {
    		// Climbs the container chain recursively until it reaches a Frame, which becomes the
    		// owner of the progress and add/edit dialogs.
    		Container parent = c.getParent();
    		if(parent instanceof Frame)
    			return (Frame)parent;
    		return getParentFrame(parent);
        }
        
        /**
         * Opens the dialog for adding a LAG.
         *
         * @param e ActionEvent of the add button.
         */
        protected void addAction(ActionEvent e)
        {
            try
            {
                // isDialogOpened is inherited and shared by Add and Edit of this listener, so
                // clicks while a dialog is being prepared return here without effect.
                if (isDialogOpened) {
                    return;
                }
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog("Please Wait", "LAG", getParentFrame(LAGTablePanel.this));
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
					{
                        // pdialog.start is queued with invokeLater so it runs on the event
                        // dispatch thread while construct goes on building the dialog.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                        	public void run()
							{
                        		pdialog.start(5);
							}
                        }
						);
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                		LAGAddEditDialog dialog = new LAGAddEditDialog(lagTable, "Add", getParentFrame(LAGTablePanel.this), pdialog, mainPanel);
                		pdialog.setActivity("Completed");
                		pdialog.increaseProgress();
                		return dialog;
                	}
                    
                    // Gets the dialog from construct through get(), stops the progress dialog and
                    // restores its cursor before showing the dialog.
                    public void finished()
                    {
                        LAGAddEditDialog dialog = (LAGAddEditDialog)get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (dialog != null)
                            dialog.setVisible(true);
                        // Cleared last here, after setVisible returns; the catch below also clears
                        // it so a failure while starting the worker does not block later clicks.
                        isDialogOpened = false;
                    }
                };
                worker.start();
            }
            catch (Exception ex)
            {
                logger.error("Error encountered in Error encountered in building LAG add.",  new Object[]{ex.getMessage()});
                isDialogOpened = false;
            }
        }
        
        /**
         * Opens the dialog for editing the selected LAG.
         *
         * @param e ActionEvent of the edit button.
         */
        protected void editAction(ActionEvent e)
        {
            try
            {
                if (isDialogOpened) {
                    return;
                }
                isDialogOpened = true;
                final ProgressDialog pdialog = new ProgressDialog("Please Wait", "LAG", getParentFrame(LAGTablePanel.this));
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
					{
                        SwingUtilities.invokeLater(new Runnable()
                        {
                        	public void run()
							{
                        		pdialog.start(5);
							}
                        }
						);
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        LAGAddEditDialog dialog = new LAGAddEditDialog(lagTable, "Edit", getParentFrame(LAGTablePanel.this), pdialog, mainPanel);
                		pdialog.setActivity("Completed");
                		pdialog.increaseProgress();
                		return dialog;
                	}
                    
                    public void finished()
                    {
                        // Cleared first here, before the dialog is fetched and shown, whereas
                        // addAction clears it last.
                        isDialogOpened = false;
                        LAGAddEditDialog dialog = (LAGAddEditDialog)get();
                        pdialog.stop();
                        pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        dialog.setVisible(true);
                    }
                };
                worker.start();
            }
            catch (Exception ex)
            {
                logger.error("Error encountered in Error encountered in building LAG Edit.",  new Object[]{ex.getMessage()});
                isDialogOpened = false;
            }
        }
        
        
        /**
         * This method is invoked when you click Delete on LAG table panel
         */
        protected void deleteAction(ActionEvent e)
        {
        	// The prompt counts the view selection: with three rows selected it reads "Are you
        	// sure to delete 3 LAG(s)?". Any answer but Yes leaves everything unchanged.
        	int[] viewRow = lagTable.getSelectedRows();
        	
        	if (JOptionPane.showConfirmDialog(LAGTablePanel.this, "Are you sure to delete " + viewRow.length + " LAG(s)?", 
                "Confirm Action", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        	{
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	try
            	{
            	    // Every selected LAG is gathered first and all are removed with a single
            	    // deleteLAGs call.
            	    ArrayList<LAG> arrToBeRemoved = new ArrayList<LAG>();
            	    for (int i = 0 ; i < viewRow.length ; i++)
            	    {
                        LAG LAGInfo = lagTableModel.getRowObject(viewRow [i]);
                        arrToBeRemoved.add(LAGInfo);
            	    }
            	    CEEController.getCEEController().deleteLAGs(arrToBeRemoved);
            	    // Reached only when deleteLAGs returns without throwing, so a failed delete
            	    // writes no log entry.
            	    showLogMsg(getRemoveLAGLogMessage(arrToBeRemoved));       		
				} catch (DaoException e1)
				{
		    		JOptionPane.showMessageDialog(LAGTablePanel.this, "Failed to delete LAG.\nReason: " + e1.getMessage(), 
									"Error", JOptionPane.ERROR_MESSAGE);
		    		mainPanel.showError("Failed to delete LAG.\nReason: " + e1.getMessage());
		    		logger.error("Failed to delete LAG.\nReason: ",  new Object[]{e1.getMessage()});
				} catch (Exception e2)
				{
		    		logger.error("Error encountered in Error encountered in building LAG delete.",  new Object[]{e2.getMessage()});
				}
				finally 
            	{
                    // The finally block runs after every confirmed delete, so saveConfig becomes
                    // true and the model is reloaded even when the delete failed.
                    saveConfig = true;
            		try 
            		{
                		lagTableModel.fireModelchanged();
                		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            		}
            		catch(Exception exception) 
            		{
                		logger.error("Error encountered in Error encountered in building LAG delete.",  new Object[]{exception.getMessage()});
            		}
            	}
        	}
        }
        
		/**
		 * Builds one line per LAG as Removed LAG:<id>; LAGs with IDs 5 and 6 give "Removed LAG:5"
		 * and "Removed LAG:6", each ending in a newline. An empty list gives an empty string.
		 */
		private String getRemoveLAGLogMessage(ArrayList arrToBeRemoved)
		{
			ArrayList deletedLAGs = arrToBeRemoved;
			StringBuffer message = new StringBuffer();
			Iterator iterator = deletedLAGs.iterator();
            while (iterator.hasNext())
            {
                LAG LAGInfo = (LAG)iterator.next();
                message.append("Removed").append(' ');
                message.append("LAG").append(':');
                message.append(LAGInfo.getLagID()).append('\n');
            }
			return message.toString();
		}		
		
        /**
         * Show log message
         * 
         * @param message
         */
        public void showLogMsg(String message)
        {
            // Null or empty text adds nothing; otherwise the message is framed by dashed rules
            // under a "Changes to LAG" heading and appended to the MainPanel log.
            if (message != null && message.length() > 0)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("--------------------------------------------------------------\n");
                sb.append("Changes to ").append("LAG").append(' ').append('\n').append('\n');
                sb.append(message).append(' ');
                sb.append("--------------------------------------------------------------\n");
                mainPanel.addLog(sb.toString());
            }
        }

}
}
