package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.viewadapter.DDViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * It provides DDSet Panel GUI component.
 *
 */
public class DDSetPanel extends JPanel implements ModelChangeListener  
                                                 
{
	private HashMap ddModel = null;
	
	private DDGeneralTablePanel ddTablePanel = null;
	
	private DDSet ddSet = null;
	
	private ArrayList menuList = new ArrayList();
	
	private DDSetContainer ddSetContainer = null;
	
	private DDContainer ddContainer = null;
	
	/**
	 * Declared with a stray extra semicolon; it has no effect.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(DDSetPanel.class);;
	
			
	/**
	 * Each action array holds label, tooltip and action command; the listener matches on index 2,
	 * the menu on index 0.
	 */
	private final String[] VIEW_DD = { "View DD",
	"View details of selected DD associated with this Discovery Domain set",
	"ViewDD" };     

	private final String[] EDIT_DDSET = { "Edit DDSet", "Edit the Discovery Domain set",
	"EditDDSet" };     

	private final String[] DELETE_DDSET = { "Delete DDSet", "Delete the Discovery Domain set",
	"DeleteDDSet" }; 
	
	private final String[] ENABLE_DDSET = { "Enable DDSet", "Enable the Discovery Domain set",
	"EnableDDSet" };
	
	private final String[] DISABLE_DDSET = { "Disable DDSet", "Disable the Discovery Domain set",
	"DisableDDSet" };
	
	
	private final String DDSET_DETAILS = "DDSet Details";
	
	private final String DDSET_NAME = "DDSet Name";
	
	private final String DDSET_STATUS = "DDSet Status";
	
	private final String ENABLED = "Enabled";
	
	private final String DISABLED = "Disabled";
	
	
	private final String DELETE_MSG = "Are you sure, you want to delete this ddset ?";
	
	private final String DELETE_TITLE = "Delete DD Set"; 
	
	
	private IscsiAdminApplet parentApplet; 
	
	private DDSetDetailMenuListener ddSetDetailMenuListener = null;
	
	/**
	 * Discovery DD set name properties.
	 */
	private BPropertyTable properties;
	
	private Vector propertyVector;
	
	/**
	 * Action bar for the panel
	 */
	private BFoldableActionBar actionBar = null;
	
	private UIContextRenderer r_viewDDButton;
	
	private UIContextRenderer r_editDDsetButton;
	
	private UIContextRenderer r_deleteDDsetButton;
	
	private UIContextRenderer r_enableDDsetButton;
	
	private UIContextRenderer r_disableDDsetButton;
		
	private JButton viewDDButton = null;
	
	private JButton editDDSetButton = null;
	
	private JButton deleteDDSetButton = null;
	
	private JButton enableDDSetButton = null;
	
	private JButton disableDDSetButton = null;
		
	/**
	 * Builds the panel for the supplied DDSet and displays the DDs associated
	 * with it.
	 * @param ddSetContainer container holding the DDSets
	 * @param ddSet the DDSet shown by this panel
	 * @param ddContainer container holding the DDs
	 */
	public DDSetPanel( DDSetContainer ddSetContainer,
					   DDSet ddSet, DDContainer ddContainer ) {
		super(new BorderLayout());
		
		// The top-level parent is assumed to be an IscsiAdminApplet; anything else throws
		// ClassCastException during construction.
		parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
		
		this.ddSetContainer = ddSetContainer;
		
		this.ddSet = ddSet;
		
		try {
			// Member retrieval failures are only logged so the panel can still be built with
			// whatever data is cached.
			DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(this.ddSet, true);
			// Setting this DDSet for ddUpdater thread.
			( (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getDDUpdater().setDDSetForMembersRetrieval(this.ddSet);
		}
		catch( Exception e) {
			logger.error("Error Occurred:",e);
		}
			
		this.ddContainer = ddContainer;
		
		// The tree's last selection is reset to this set even before the GUI exists.
		DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(this.ddSet);
		
		properties = new BPropertyTable( DDSET_DETAILS, new String[][] {} );
		
		propertyVector = new Vector();
		
		ddSetDetailMenuListener = new DDSetDetailMenuListener();
		
		try {
			// The DD map must be loaded before createGUI, which hands it to the table panel.
			ddModel = ddSetContainer.getAllDDsForDDSet(ddSet.getName());
			
			createGUI();
			
			// Renderers need the buttons from createGUI, so this order must be kept.
			initializeRenderer();
			
			render();
			
			// Registration comes last so no model event reaches a half-built panel.
			registerWithDomainObject();
	   		
		} catch (Exception e) {
			parentApplet.getMainPanel().handleError(e);
		}
		
	
	}
	
	/**
	 * This method creates the action bar which contains the DDSet action buttons
	 */
	private void createActionBar() {
			
		// Creates action bar
		actionBar = new BFoldableActionBar();

		// View DD
		viewDDButton = actionBar.addActionButton(VIEW_DD[0], VIEW_DD[1], VIEW_DD[2],
				'V', ddSetDetailMenuListener);
		menuList.add(VIEW_DD[0]);		

		// Edit DDSet
		editDDSetButton = actionBar.addActionButton(EDIT_DDSET[0], EDIT_DDSET[1], EDIT_DDSET[2],
				'D', ddSetDetailMenuListener);
		menuList.add(EDIT_DDSET[0]);
		
		// Delete DDSet
		deleteDDSetButton = actionBar.addActionButton(DELETE_DDSET[0], DELETE_DDSET[1], DELETE_DDSET[2],
				'T', ddSetDetailMenuListener);
		menuList.add(DELETE_DDSET[0]);
				
		// Enable DDSet
		enableDDSetButton = actionBar.addActionButton(ENABLE_DDSET[0], ENABLE_DDSET[1], ENABLE_DDSET[2],
				'N', ddSetDetailMenuListener);
		menuList.add(ENABLE_DDSET[0]);

		// Disable DDSet
		disableDDSetButton = actionBar.addActionButton(DISABLE_DDSET[0], DISABLE_DDSET[1], DISABLE_DDSET[2],
				'I', ddSetDetailMenuListener);
		menuList.add(DISABLE_DDSET[0]);
			
	}
	
	/**
	 * Creates GUI components for the panel.
	 */
	private void createGUI() {
		
		createActionBar();
				
		// The action bar must exist before updateMenu, which toggles its buttons.
		updateMenu();
				
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		
		setLayout(gridBag);
		// One constraints object is reused; gridy and weighty are reassigned before each add, so
		// rows 1 and 2 split extra height 0.3 to 0.7 while the action bar gets none.
		gc.insets = new Insets(0, 5, 10, 5);
		
		// create the table panel of associated DDs
		ddTablePanel = new DDGeneralTablePanel(ddModel);
	
		// Register Custom Listener for table empty check
		ddTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, ddTablePanel.getTable()));
		
		// Build Property layout
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		this.add(actionBar, gc);
		
		gc.gridy = 1;
		gc.weighty = 0.3;		
		
		// Create property vector
		createPropertyVector();
		
		add(properties, gc);
		
		gc.gridy = 2;
		gc.weighty = 0.7;
		this.add(ddTablePanel, gc);
		
	}
	
	/**
	 * Refreshes the property table with the current DDSet information.
	 */
	private void createPropertyVector() {
		propertyVector.clear();
		propertyVector.add(getDDSetInfo());
		properties.updateData(propertyVector);
	}
	
	/**
	 * Updates the menu based on the DDSet status. Enable DDSet is available
	 * only when the DDSet is disabled, Disable DDSet only when it is enabled.
	 */
	private void updateMenu() {
		
		
		// All buttons are enabled first, then View DD is disabled until a table row is selected.
		actionBar.setButtonEnabled(menuList, true);
		actionBar.setButtonEnabled(VIEW_DD[0], false);		
		
		// Enable and Disable are mutually exclusive so only the opposite of the current state is
		// offered.
		if( ddSet.isEnabled() ) {
			actionBar.setButtonEnabled(ENABLE_DDSET[0], false);		
			actionBar.setButtonEnabled(DISABLE_DDSET[0], true);		
		}
		else {
			actionBar.setButtonEnabled(ENABLE_DDSET[0], true);		
			actionBar.setButtonEnabled(DISABLE_DDSET[0], false);		
		}
		
	}

	/**
	 * Retrives the information for the discovery set
	 * @return Object[][] name and status of this discovery ddset
	 */
	private Object[][] getDDSetInfo() {
		
		Object[][] dataArray = ( Object[][] ) null;
		
		// Two rows, name and status, cast to DDSetImpl, so a DDSet of another type fails here.
		dataArray = new Object[][]{
				{ DDSET_NAME, ddSet.getName()},
				{ DDSET_STATUS, ((DDSetImpl)ddSet).getFormattedConfigStatus()}
				};
		return dataArray;
	}
	
	/**
	 * It initializes the renderer and register renderer with the action buttons.
	 */
	private void initializeRenderer()
	{
		r_viewDDButton = new DefaultUIContextRenderer(viewDDButton, "IA_DD_ViewDD_Action");
		r_editDDsetButton = new DefaultUIContextRenderer(editDDSetButton, "IA_DD_EditDDSet_Action");
		// Delete shares the edit permission key, so both buttons are governed by the same access
		// rule.
		r_deleteDDsetButton = new DefaultUIContextRenderer(deleteDDSetButton, "IA_DD_EditDDSet_Action");
		r_enableDDsetButton = new DefaultUIContextRenderer(enableDDSetButton, "IA_DD_Enable/DisableDDSet_Action");
		r_disableDDsetButton = new DefaultUIContextRenderer(disableDDSetButton, "IA_DD_Enable/DisableDDSet_Action");

		// Method call 'beforeActive' from all the initialized
		// renderers
		r_viewDDButton.beforeActive();		
		r_editDDsetButton.beforeActive();
		r_deleteDDsetButton.beforeActive();
		r_enableDDsetButton.beforeActive();
		r_disableDDsetButton.beforeActive();
	}

	// Rendering
	private void render()
	{
		r_viewDDButton.render();		
		r_editDDsetButton.render();
		r_deleteDDsetButton.render();
		r_enableDDsetButton.render();
		r_disableDDsetButton.render();
	}

	/**
	 * It handles the model changed event received from DDSetContainer.
	 * @param event contains information related to the change event
	 */
	public void modelChanged(ModelChangeEvent event) {
		
		// On removal nothing is refreshed because the hosting tab discards this view.
		if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
			/*
			 * It means the associated object is removed, now this view will be
			 * deleted by the TabView.
			 */
			 return;
		}
		
		// Updated the DD Set container with the new DD Maps.
		ModelChangeEventSource source = event.getModel();
		
		// Either the container or the set itself may raise the event; the matching field is
		// replaced so later reads use the new object.
		if(source instanceof DDSetContainer) {
			ddSetContainer = (DDSetContainer) source;
		}
		else if( source instanceof DDSet) {
			ddSet = (DDSet) source; 
		}
		
		// The refresh is posted to the Swing event thread because model events may arrive on other
		// threads.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateMenu();
				try {
					// A failure to load associated DDs is logged and the table keeps its old rows,
					// but the rest of the refresh still runs.
					ddTablePanel.getTableModel().setModel( ddSet.getAssociatedDDs());
				} catch (Exception e) {
					logger.error("Error Occurred:",e);
				}
				ddTablePanel.getTableModel().fireTableDataChanged();
				ddTablePanel.getTable().updateUI();
				ddTablePanel.updateUI();
				createPropertyVector();
				DDSetPanel.this.updateUI();
			}
		});
			

			
		
	}

	/**
	 * Returns the string "General" associated with this discovery zonetype
	 * tab.
	 */
	public String toString() {
		return "General";
	}
	
	/**
	 * It registers itself with the DD Set container and DDset.
	 */
	public void registerWithDomainObject() {
		
		// The panel listens to both objects; no deregistration is shown, so the listeners stay
		// attached.
		if( ddSetContainer != null ) {
			ddSetContainer.addModelChangeListener(this);		
		}
		
		if( ddSet != null ) {
			ddSet.addModelChangeListener(this);
		}
		
	}
	
	/**
	 * It deactivates the renderers of the action buttons.
	 */
	protected void finalize() throws Throwable  
	{
	  // The renderers are deactivated only when the panel is garbage collected, so the timing is
	  // not predictable.
	  super.finalize();
	  
	  r_viewDDButton.afterDeactive();
	  r_editDDsetButton.afterDeactive();
	  r_deleteDDsetButton.afterDeactive();
	  r_enableDDsetButton.afterDeactive();
	  r_disableDDsetButton.afterDeactive();
	}
	
	/**
	 * Panel listener to handles action events raised by the DDSetPanel action
	 * buttons and context menu items.
	 * 
	 */
	class DDSetDetailMenuListener extends ISCSIMenuButtonListener {
		
		/**
		 * It takes appropriate action.
		 */
		protected void doAction(ActionEvent e) {
			
			// Commands are compared ignoring case against index 2 of each action array.
			if(e.getActionCommand().equalsIgnoreCase(VIEW_DD[2])) {
				viewDD();
			}
			else if(e.getActionCommand().equalsIgnoreCase(EDIT_DDSET[2])) {
				editDDSet(e);
			}
			else if(e.getActionCommand().equalsIgnoreCase(DELETE_DDSET[2])) {	
				deleteDDset(e);
			}
			else if(e.getActionCommand().equalsIgnoreCase(ENABLE_DDSET[2])) {
				enableDDset(e);				
			}
			else if(e.getActionCommand().equalsIgnoreCase(DISABLE_DDSET[2])) {
				disableDDset(e);				
			}
			
		}
		
		/**
		 * It launches DD module by navigating to DD tab, finds the associated DD 
		 * selected in this DDSet and selects the specific node in DD tab.
		 */
		private void viewDD() {
			
			DDViewAdapter ddViewAdapter = new DDViewAdapter();
			
			Object domainObj = null;
			
			try {
				// Looks the DD up by name in the container so the tree receives the container's
				// own instance; a missing DD is ignored.
				DDImpl selectedDD = (DDImpl) ddTablePanel.getSelectedValue();
				
				DDImpl dd = (DDImpl) ddContainer.getDD( selectedDD.getName() );
				if( dd != null ) {
					parentApplet.getMainPanel().getDDTab().getTreeView().selectNode( dd );
				}
			}
			catch( Exception e) {
				logger.error("Error Occurred:",e);
				parentApplet.getMainPanel().handleError(e);
			}
			
		}
		
		/**
		 * It launches edit DDset wizard to edit this DDset.
		 */
		private void editDDSet(ActionEvent e) {
			try {
				// The dialog is only constructed; the constructor is relied on to show it.
				DDSetConfigureDialog createDialog = new DDSetConfigureDialog(ddContainer, "Edit DDSet", ddSet);
			} catch (Exception e1) {
				parentApplet.getMainPanel().handleError(e1);
			}
		}
		
		/**
		 * It deletes this DDSet after confirming it from user
		 */
		private void deleteDDset(ActionEvent e) {

			int value= JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(), DELETE_MSG, DELETE_TITLE, JOptionPane.YES_NO_OPTION);
						
			if(value == JOptionPane.YES_OPTION) {
				try {
					// The set is marked deleted before the DAO call, so on failure it stays marked
					// deleted.
					if(ddSet != null) {
						// Mark the DDSet as deleted
						ddSet.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
						DDSetController.getInstance().deleteDDSet(ddSet);
					}
				}catch(Exception e1) {
					parentApplet.getMainPanel().handleError(e1);
				}
			}
		}
		
		/**
		 * @param e
		 * @return boolean - is Transaction in progress
		 */
		public boolean isTransactionInProgressException(Exception e) {
			// Checks the direct cause only, falling back to the exception itself when there is no
			// cause.
			if (e.getCause() == null) {
				return (e instanceof TransactionInProgressException);
			}
			else {
				return (e.getCause() instanceof TransactionInProgressException);
			}
		}
		
		/**
		 * It enables this DDSet
		 */
		private void enableDDset(ActionEvent e) {

				// The previously effective set is disabled first; if enabling then fails, no set
				// is effective.
				try {
					//If there is any earlier effective DDset it will disable that 
					//effective DDSet before enabling this DDSet
					DDSetController.getInstance().disableEffectiveDDset();
					
					//Create a DDSet clone with status as enabled
					DDSet ddSetTmp = (DDSet)((DDSetImpl)ddSet).clone();
					ddSetTmp.setStatus(true);
					// Mark the clone as modified
					ddSetTmp.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
					DDSetController.getInstance().enableDDSet(ddSetTmp);					
				}catch(Exception ae) {
					// Transaction-in-progress errors are swallowed silently; all other errors are
					// reported.
					if(!isTransactionInProgressException(ae))
					{
						parentApplet.getMainPanel().handleError(ae);
					}
				}
		}
		
		/**
		 * It disables this DDSet
		 */
		private void disableDDset(ActionEvent e) {

				try {
					//Create a DDSet clone with status as disabled
					DDSet ddSetTmp = (DDSet)((DDSetImpl)ddSet).clone();
					ddSetTmp.setStatus(false);  
					// Mark the clone as modified
					ddSetTmp.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
					// enableDDSet is reused for disabling because the clone carries status false.
					DDSetController.getInstance().enableDDSet(ddSetTmp);					
				}catch(Exception ae) {
					if(!isTransactionInProgressException(ae))
					{
						parentApplet.getMainPanel().handleError(ae);
					}
				}
		}
		


	}
	
	
	
}
