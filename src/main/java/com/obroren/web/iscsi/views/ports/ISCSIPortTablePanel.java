/*
 * Shows the iSCSI ports of a switch or slot in a table, with a foldable bar of five port actions
 * above it, and keeps the table current as the domain model changes. The constructor builds the
 * action bar, the table model and the table, and wires a selection listener that receives both the
 * bar and the table. applyRBAC attaches a permission renderer to each action button. After
 * construction, callers register with registerWithDomainObject; from then on modelChanged reloads
 * domainObj on the Swing event thread and restores the selected rows, and removeNotify detaches
 * the listener when the panel leaves its container.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class  ISCSIPortTablePanel extends JPanel implements ModelChangeListener
{

	/**
	 * Switch or Slot whose ports are shown. registerWithDomainObject and removeNotify act only on
	 * these two types, and every refresh reloads the table model from this field.
	 */
	private Object                  domainObj       = null;
	private ISCSIPortTable             iscsiPortTable      = null;
	private ISCSIPortTableModel     iscsiTableModel = null;
	/**
	 * Shared by all five action buttons. The constructor casts the supplied ActionListener to this
	 * type, so any other listener type fails with ClassCastException.
	 */
	private ISCSIMenuButtonListener             menuActionLister        = null;

    /**
     * Filled by applyRBAC, one pair per action: a button that is a JButton sets the Btn field, and
     * a JMenuItem sets the MenuItem field.
     */
    private UIContextRenderer r_viewDetailsBtn    = null;
    private UIContextRenderer r_portEnableBtn     = null;
    private UIContextRenderer r_portDisableBtn    = null;
    private UIContextRenderer r_persistEnableBtn  = null;
    private UIContextRenderer r_persistDisableBtn = null;

    private UIContextRenderer r_viewDetailsMenuItem    = null;
    private UIContextRenderer r_portEnableMenuItem     = null;
    private UIContextRenderer r_portDisableMenuItem    = null;
    private UIContextRenderer r_persistEnableMenuItem  = null;
    private UIContextRenderer r_persistDisableMenuItem = null;

	public ISCSIPortTablePanel(Object domainObj, ActionListener menuBtnActionListener)
			throws Exception
	{
	  	// A null model is rejected before any component is built.
	  	if(null == domainObj){
	  		throw new Exception("The domain model received is null.");
	  	}
	  	else
	  	{
	  	    this.domainObj = domainObj;
	  	    this.menuActionLister = (ISCSIMenuButtonListener)menuBtnActionListener;
	  	    buildISCSIPortTable();
	  	}
	}

	private void buildISCSIPortTable() throws Exception
	{
		try
		{
		    // The guard makes a repeat call a no-op, so the bar and the table are added to the
		    // layout only once.
		    if (iscsiPortTable == null)
			{
		        //set the layout
		    	setLayout(new GridBagLayout());

			    //crete the ISCSI tables menu item panel
		    	BFoldableActionBar menuItemPanel =  createMenuItemPanelForGeneralInfoPanel();

		    	// The model must exist before the table built on it, and the table must exist
		    	// before the selection listener is attached to its selection model.
		    	iscsiTableModel = new ISCSIPortTableModel(domainObj);
		        iscsiPortTable = new ISCSIPortTable(iscsiTableModel);

				addTableSelectionListener( new ISCSITableSelectionListener(menuItemPanel ,iscsiPortTable));

		        // Row 0 with weighty 0 keeps the action bar at its preferred height, while the
		        // table in row 1 with weighty 1 takes all extra vertical space; both stretch
		        // horizontally.
		        GridBagConstraints menuItemPanelConstraints = new GridBagConstraints();
		        menuItemPanelConstraints.gridx = 0;
		    	menuItemPanelConstraints.gridy = 0;
		    	menuItemPanelConstraints.gridwidth= 1;
		    	menuItemPanelConstraints.gridheight= 1;
		    	menuItemPanelConstraints.fill = GridBagConstraints.BOTH ;
		    	menuItemPanelConstraints.weightx = 1.0;
				 menuItemPanelConstraints.weighty = 0.0;
				   // Add the menu item panel.
		    	add(menuItemPanel, menuItemPanelConstraints);

		    	GridBagConstraints tableConstraints = new GridBagConstraints();
			        tableConstraints.gridx = 0;
			        tableConstraints.gridy = 1;
			        tableConstraints.fill = GridBagConstraints.BOTH;
			        tableConstraints.weightx = 1.0;
			        tableConstraints.weighty = 1.0;
		        add(iscsiPortTable.getTableWithCustomHeader(), tableConstraints );
			}
		}
		catch (Exception e)
		{
			// Any failure is rethrown as a plain Exception, with this text appended to the cause's
			// message.
			throw new Exception(e.getMessage() +  '\\' + 'n' + "Error encountered in building iSCSI Port table.");
		}
	}

	private BFoldableActionBar  createMenuItemPanelForGeneralInfoPanel() throws Exception{

		BFoldableActionBar menuToolBar = new BFoldableActionBar();
		// These labels are also the keys passed to setButtonEnabled and the texts matched in
		// applyRBAC, so renaming one means changing all three places.
		menuToolBar.addActionButton("View Details", "View Details of an iSCSI Port", "View Details",'V', menuActionLister);
		menuToolBar.addActionButton("Enable Port", "Enable iSCSI Port", "Enable Port",'E', menuActionLister);
		menuToolBar.addActionButton("Disable Port", "Disable iSCSI Port", "Disable Port",'D', menuActionLister);
		menuToolBar.addActionButton("Persistent Enable", "Persistently Enable iSCSI Port", "Persistent Enable",'P', menuActionLister);
		menuToolBar.addActionButton("Persistent Disable", "Persistently Disable iSCSI Port", "Persistent Disable",'I', menuActionLister);

		// All five actions start disabled, before any row can be selected.
		menuToolBar.setButtonEnabled("View Details", false);
        menuToolBar.setButtonEnabled("Enable Port", false);
        menuToolBar.setButtonEnabled("Disable Port", false);
        menuToolBar.setButtonEnabled("Persistent Enable", false);
        menuToolBar.setButtonEnabled("Persistent Disable", false);

        applyRBAC(menuToolBar);
		return menuToolBar;
	}

	/**
	 * add RBAC function
	 */
	private void applyRBAC(BFoldableActionBar menuToolBar) {
		try{
			// A null button collection leaves every renderer field null.
			Collection c = menuToolBar.getButtons();
			if(c == null)
				return;

			Iterator itr = c.iterator();
			while(itr.hasNext()){
				AbstractButton btn = (AbstractButton) itr.next();

				// Buttons are matched by label, ignoring case. Enable Port and Disable Port share
				// one permission key, and so do the two persistent actions.
				if("View Details".equalsIgnoreCase(btn.getText())){
					if(btn instanceof JButton)
					{
						r_viewDetailsBtn = new DefaultUIContextRenderer(btn, "PA_GigE_ViewDetails_Action");
						// beforeActive runs as soon as each renderer is created; finalize pairs it
						// with afterDeactive.
						r_viewDetailsBtn.beforeActive();

					}
					else if(btn instanceof JMenuItem)
					{
						r_viewDetailsMenuItem = new DefaultUIContextRenderer(btn, "PA_GigE_ViewDetails_Action");
						r_viewDetailsMenuItem.beforeActive();
					}
				}
				else if("Enable Port".equalsIgnoreCase(btn.getText())){
					if(btn instanceof JButton)
					{
						r_portEnableBtn = new DefaultUIContextRenderer(btn, "PA_GigE_EnableDisable_Action");
						r_portEnableBtn.beforeActive();
					}
					else if(btn instanceof JMenuItem)
					{
						r_portEnableMenuItem = new DefaultUIContextRenderer(btn, "PA_GigE_EnableDisable_Action");
						r_portEnableMenuItem.beforeActive();
					}
				}
				else if("Disable Port".equalsIgnoreCase(btn.getText())){
					if(btn instanceof JButton)
					{
						r_portDisableBtn = new DefaultUIContextRenderer(btn, "PA_GigE_EnableDisable_Action");
						r_portDisableBtn.beforeActive();
					}
					else if(btn instanceof JMenuItem)
					{
						r_portDisableMenuItem = new DefaultUIContextRenderer(btn, "PA_GigE_EnableDisable_Action");
						r_portDisableMenuItem.beforeActive();
					}
				}
				else if("Persistent Enable".equalsIgnoreCase(btn.getText())){
					if(btn instanceof JButton)
					{
						r_persistEnableBtn = new DefaultUIContextRenderer(btn, "PA_GigE_PersisEnableDisable_Action");
						r_persistEnableBtn.beforeActive();
					}
					else if(btn instanceof JMenuItem)
					{
						r_persistEnableMenuItem = new DefaultUIContextRenderer(btn, "PA_GigE_PersisEnableDisable_Action");
						r_persistEnableMenuItem.beforeActive();
					}
				}
				else if("Persistent Disable".equalsIgnoreCase(btn.getText())){
					if(btn instanceof JButton)
					{
						r_persistDisableBtn = new DefaultUIContextRenderer(btn, "PA_GigE_PersisEnableDisable_Action");
						r_persistDisableBtn.beforeActive();
					}
					else if(btn instanceof JMenuItem)
					{
						r_persistDisableMenuItem = new DefaultUIContextRenderer(btn, "PA_GigE_PersisEnableDisable_Action");
						r_persistDisableMenuItem.beforeActive();
					}
				}
			}
		}catch(Exception ex){
			((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
		}
	}

	/**
	 * called when gc
	 */
	protected void finalize() throws Throwable {
		// Calls afterDeactive on each renderer created by applyRBAC when the panel is garbage
		// collected; super.finalize runs last.
		r_viewDetailsBtn.afterDeactive();
		r_portEnableBtn.afterDeactive();
		r_portDisableBtn.afterDeactive();
		r_persistEnableBtn.afterDeactive();
		r_persistDisableBtn.afterDeactive();
		r_viewDetailsMenuItem.afterDeactive();
		r_portEnableMenuItem.afterDeactive();
		r_portDisableMenuItem.afterDeactive();
		r_persistEnableMenuItem.afterDeactive();
		r_persistDisableMenuItem.afterDeactive();
		super.finalize();
	}

	public void modelChanged(ModelChangeEvent newEvent) {
		// Events for a panel that is not on screen are dropped. Any later event received while
		// shown reloads the whole model.
		if (!isShowing())
			return;

		final ModelChangeEventSource source = newEvent.getModel();

		/* --- add the model change listener to every slot that has been added --- */
		if(source instanceof Switch)
		{
			// Errors are rescanned for every Switch event, not only for additions.
			IscsiMainPanel.scanErrorsInDataModel((DomainObject)source);
			if(newEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
			{
				// For an add event the child keys name new slots. Each key is looked up in the
				// switch's slot map and that slot gets this panel as listener, so later changes
				// inside new slots also reach modelChanged.
				final Object[] keys = newEvent.getChildModelKeys().toArray();
				for (Object key : keys)
				{
					Slot slot = (Slot) ((Switch)source).getSlotsMap().get(key);
					slot.addModelChangeListener(this);
				}
			}
		}


		// The refresh is queued so that the table is only touched on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					 ListSelectionModel model = iscsiPortTable.getSelectionModel();
					 // Selected indices are captured before fireTableDataChanged clears the
					 // selection, then reapplied by index. For example, with rows 1 and 3
					 // selected, indices 1 and 3 are reselected even if the ports at those rows
					 // changed.
					 int[] rows =  iscsiPortTable.getSelectedRows();

				     iscsiTableModel.setModel(domainObj);
				     iscsiTableModel.fireTableDataChanged();
	                 iscsiPortTable.updateUI();

		              for(int iCount_i = 0 ; iCount_i < rows.length ; iCount_i++ )
		                     model.addSelectionInterval(rows[iCount_i], rows[iCount_i]);
				} catch (Exception exception) {
					logException(exception);
				}
			}
		});
	}

	/**
	 * Passes errors to the applet's main panel; the top-level parent must be an IscsiAdminApplet
	 * or the cast fails.
	 */
	private void logException(Exception exception)  {
		((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(exception);
	}

	public void updateView(Object newDomainObject)
    throws  Exception
    {
		if(null != iscsiTableModel)
        {
            // Later refreshes in modelChanged read the object stored here.
            domainObj        = newDomainObject;
        }

		iscsiTableModel.setModel(newDomainObject);
		iscsiTableModel.fireTableDataChanged();
		updateUI();
    }

	public ISCSIPort getSelectedISCSIPort() throws Exception
	{
		ISCSIPort retPort = null;

		int selectedRow = iscsiPortTable.getSelectedRow();
		// With no selection, row 0's value is returned instead.
		if(-1 == selectedRow)
			selectedRow = 0;

		// The port is read from column index getColumnCount(), one past the last visible column,
		// and cast to ISCSIPort.
		retPort = (ISCSIPort)iscsiTableModel.getValueAt(selectedRow, iscsiTableModel.getColumnCount());

		return retPort;
	}

	public ISCSIPort[] getSelectedISCSIPorts() throws Exception
	{
		ISCSIPort[] retPort    = null;
		int[]             selectedRows =  iscsiPortTable.getSelectedRows();

		// One entry per selected row, in ascending row order; with no selection the result is an
		// empty array, not null.
		retPort = new ISCSIPort[selectedRows.length];
		for(int iCount_i = 0 ; iCount_i < selectedRows.length ; iCount_i++ )
		   retPort[iCount_i]  = (ISCSIPort) iscsiTableModel.getValueAt(selectedRows[iCount_i], iscsiTableModel.getColumnCount());

		return retPort;
	}

	//Adds a listener for row selections.
	private void addTableSelectionListener(ListSelectionListener pListener)
	{
		iscsiPortTable.getSelectionModel().addListSelectionListener(pListener);
	}

	/**
	 * If the model is a switch, register for change events for itself 
	 * and all it's children
	 *  
	 */
	public void registerWithDomainObject()
			throws Exception
	{
		// Only Switch and Slot models are registered, and any other type registers nothing. For a
		// switch, its existing slots are registered too; slots added later are picked up in
		// modelChanged.
		if (domainObj instanceof Switch) 
		{
			((Switch) domainObj).addModelChangeListener(this);
			for (Slot slot : ((Switch)domainObj).getSlots()) {
				slot.addModelChangeListener(this);
			}
		}
		else if(domainObj instanceof Slot)
		{
			((Slot) domainObj).addModelChangeListener(this);
		}
	}

	public void removeNotify() {
		// Detaches from the object registered above when the panel leaves its container;
		// super.removeNotify must still run so Swing completes its own removal handling.
		if(domainObj instanceof Switch)
		{
			((Switch) domainObj).removeModelChangeListener(this);
		}
		else if(domainObj instanceof Slot)
		{
			((Slot) domainObj).removeModelChangeListener(this);
		}
		
		super.removeNotify();
	}

}
