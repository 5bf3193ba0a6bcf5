/*
 * A Swing panel for viewing and editing FCoE login groups and their members. Edits are kept as
 * pending changes until apply() sends them to the switch inside one controller transaction. Two
 * views share this panel's BorderLayout center: a group table under an action bar, and a detail
 * view with a property table plus active and conflict member tables. viewAction switches to the
 * detail view and the View All button switches back. Menu actions go through the inner
 * FCoEMenuActionListener and member buttons go through actionPerformed; both fill four pending
 * collections that verifyApplied, apply, refresh and the delete helpers read or clear. Static
 * flags such as saveConfig, showDialog and isFCoELoginMgmtEnabled are shared by all instances and
 * by the inner handlers.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.FCoEUtil;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Acts as the ActionListener for the detail view's Add, Remove, Remove conflict and View All
 * buttons, dispatching on the action command string.
 */
public class FCoELoginTablePanel extends JPanel implements ActionListener, DCBConstants {
	private static Logger logger = WTLoggerFactory.getLogger(FCoELoginTablePanel.class);
    /**
     * Holds the group last read from the group-table selection, or the one re-resolved by refresh;
     * it is null until a selection is read. Its allow-all flag blocks the Add member button, and
     * it is handed to the member models whenever they reload for the detail view.
     */
    private Object domainObj = null;
    private FCoELoginGroup fcoeLogin = null;
    /**
     * Model and table for the members shown as active in the detail view; the Remove button acts
     * on the selected rows here.
     */
    private FCoELoginMemberActiveTableModel fcoeActiveMemberTableModel = null;
    private FCoELoginMemberTable activeMemberTable = null;
    /**
     * Model and table for conflict members; only Remove conflict acts on these rows, and its
     * removals go into the same deleted-members map as active removals.
     */
    private FCoELoginMemberConflictTableModel fcoeConflcitMemberTableModel = null;
    private FCoELoginMemberTable conflictMemberTable = null;
    /**
     * Each lookup in this class reads a row's group object from column index getColumnCount(), one
     * past the visible columns, and casts it.
     */
    private FCoELoginGroupTable fcoeTable = null;
    private FCoELoginGroupTableModel fcoeTableModel = null;
    private JButton LoginMemberAddBtn;
    private JButton LoginMemberRemoveBtn;
    private JButton LoginGroupViewAll;
    private JButton loginConflictMemberRemoveBtn;
    private CEEMenuButtonListener menuActionLister = null;
    private BPropertyTable loginGroupTable = null;
    JPanel fcoeTableGroupPanel = new JPanel();
    JPanel fcoeLoginPanel = new JPanel();
    /**
     * The property table starts with no rows and is filled later from getLoginGroupProperties.
     */
    private String[][] propVals = {};
    private JProgressBar progressBar;
    /**
     * These are the action commands of the detail-view buttons. Both remove buttons carry the
     * label REMOVE, but they send different commands, and actionPerformed tells them apart by
     * command only.
     */
    private static final String ADD = "Add";
    private static final String REMOVE = "Remove";
    private static final String REMOVE_CONFLICT = "RemoveConflictMember";
    private JPanel progressBarPanel;
    /**
     * Name of the group shown in the detail view, set as a side effect of getLoginGroupProperties.
     * Member additions and removals are filed under this key, so it must be set before the member
     * buttons are used.
     */
    private String loginName = null;
    /**
     * Pending new groups, keyed by login name. addTableLoginMember also merges extra members into
     * an existing entry here, and apply passes each value to createFCoELogin.
     */
    private Map<String,FCoELoginGroup> fcoeLoginAddMap = new HashMap<String,FCoELoginGroup>();
    /**
     * Pending member removals, keyed by the loginName in effect when they were removed. At apply
     * time each list is sent to the switch under a temporary group of that name.
     */
    private Map<String,List<FCoELoginMember>> deletedFcoeLoginMembersMap = new HashMap<String,List<FCoELoginMember>>();
    /**
     * Existing groups queued for deletion. A group that was still a pending add is dropped from
     * the add map instead of being queued here.
     */
    private List<FCoELoginGroup> fcoeLoginGroupDeleteList = new ArrayList<FCoELoginGroup>();
    /**
     * Pending renames, keyed by the group's original login name; the stored group carries the new
     * name in its rename field.
     */
    private Map<String,FCoELoginGroup> fcoeLoginRenameMap = new HashMap<String,FCoELoginGroup>();
    /**
     * Access-control renderers wrapped around buttons and menu items. Each one gets beforeActive
     * when it is created and afterDeactive in finalize.
     */
    private UIContextRenderer r_addBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_viewBtn;
    private UIContextRenderer r_addBtnMenuItem;
    private UIContextRenderer r_editMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_viewMenuBtn;
    /**
     * Set to true by each pending edit and back to false after apply or refresh. Because it is
     * static, it reflects the last change made in any instance.
     */
    public static boolean saveConfig = false;
    /**
     * Cleared when the user answers No to aborting another transaction. apply's error path then
     * skips its error dialog once and sets this flag back to true.
     */
    public static boolean showDialog = true;
    private BFoldableActionBar menuButtonActionBar = null;
    /**
     * Set by apply when login management turns out to be disabled, so the refresh that follows
     * skips its own notice; refresh then resets it.
     */
    public static boolean isApplyClicked = false;

    /**
     * Switch login-management status as last read by getFCoELoginMgmtStatus. It decides whether
     * New and View Merge Status are enabled and whether refresh and apply go ahead.
     */
    public static boolean isFCoELoginMgmtEnabled = true;
	/**
	 * Summary of the last successful apply. It is emptied at the start of each apply and filled by
	 * setFCoELogMessage after the commit.
	 */
	private StringBuffer sb = null;

	private MainPanel mainPanel = null;

    /**
     * The management status is read before the UI is built because addButtons enables New and View
     * Merge Status from it. The handler registered at the end gets this panel as its dialog parent
     * for the abort prompts in shouldAbort.
     */
    public FCoELoginTablePanel(CEEMenuButtonListener menuActionLister, MainPanel mainPanelobj) {
    	sb = new StringBuffer();
    	this.menuActionLister = new FCoEMenuActionListener();
    	mainPanel = mainPanelobj;
    	getFCoELoginMgmtStatus();
        buildFCoETable();
        CEEController.getCEEController().setTransactionHandler(new TransactionInProgressHandler(this));
    }

    /**
     * This method initializes the FCoE Table panel
     */
    private void buildFCoETable() {
        // Both views are built once, guarded by fcoeTable being null. The group view goes into the
        // center now, while fcoeLoginPanel is only added when viewAction opens a group. Any
        // exception is logged, which leaves the panel partly built.
        try {
            fcoeLoginPanel.setLayout(new BorderLayout());
        	fcoeTableGroupPanel.setLayout(new BorderLayout());
            if (fcoeTable == null) {
                this.setLayout(new BorderLayout());

		        // the main menu bar
                menuButtonActionBar = addButtons();
                // The models are created with domainObj, which is still null during construction.
                fcoeTableModel = new FCoELoginGroupTableModel(domainObj);
                fcoeTable = new FCoELoginGroupTable(fcoeTableModel);
                fcoeTable.setAutoResizeMode(fcoeTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                addTableSelectionListener(new CEETableSelectionListener(menuButtonActionBar ,fcoeTable));
                fcoeTableGroupPanel.add(menuButtonActionBar, BorderLayout.NORTH);
                fcoeTableGroupPanel.add(fcoeTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		        // Saved column settings are restored under a fixed key per table; each member
		        // table uses its own key.
		        WTPreferences.getInstance().restore(fcoeTable, "switch.admin.cee.fcoe.table");
		        this.add(fcoeTableGroupPanel,BorderLayout.CENTER);
		        loginGroupTable = new BPropertyTable("General", propVals, true);
		        BPanel topPanel = new BPanel();
		        LoginMemberAddBtn = new JButton(ADD);
		        LoginMemberAddBtn.setToolTipText("Add new Login Member");
		        LoginMemberAddBtn.setActionCommand(ADD);
		        LoginMemberAddBtn.setMnemonic('A');
		        LoginMemberAddBtn.addActionListener(this);
				// The button is wrapped in an access-control renderer under a permission key
				// before it is shown, and beforeActive is called on it right away.
				r_addBtn = new DefaultUIContextRenderer(LoginMemberAddBtn,"SA_FCoE_Add_Btn");
				r_addBtn.beforeActive();
		        
		        LoginMemberRemoveBtn = new JButton(REMOVE);
		        LoginMemberRemoveBtn.setActionCommand(REMOVE);
		        LoginMemberRemoveBtn.setMnemonic('R');
		        LoginMemberRemoveBtn.setToolTipText("Remove Login Member");
		        LoginMemberRemoveBtn.addActionListener(this);
		    	LoginMemberRemoveBtn.setEnabled(false);
		    	r_editBtn = new DefaultUIContextRenderer(LoginMemberRemoveBtn,"SA_FCoE_Delete_Btn");
		    	r_editBtn.beforeActive();

		    	// This button is labelled the same as the active Remove button but sends
		    	// REMOVE_CONFLICT. Both remove buttons start disabled and are enabled by
		    	// MemberTableSelectionListener once rows are selected.
		    	loginConflictMemberRemoveBtn = new JButton(REMOVE);
		    	loginConflictMemberRemoveBtn.setActionCommand(REMOVE_CONFLICT);
		    	loginConflictMemberRemoveBtn.setMnemonic('M');
		    	loginConflictMemberRemoveBtn.setToolTipText("Remove conflict Login Member");
		    	loginConflictMemberRemoveBtn.addActionListener(this);
		    	loginConflictMemberRemoveBtn.setEnabled(false);
		    	r_editBtn = new DefaultUIContextRenderer(loginConflictMemberRemoveBtn,"SA_FCoE_Delete_Btn");
		    	r_editBtn.beforeActive();
		        
		        LoginGroupViewAll = new JButton("View All");
		        LoginGroupViewAll.setActionCommand("viewAll");
		        LoginGroupViewAll.setMnemonic('I');				
				LoginGroupViewAll.addActionListener(this);
		        LoginGroupViewAll.setToolTipText("View all Login Group");
		        
		        // The east column stacks View All, Add, Remove and Remove conflict, with glue and
		        // 10-pixel horizontal struts between them and 100-pixel vertical struts above Add
		        // and above the conflict button.
		        topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		        topPanel.add(LoginGroupViewAll, BPanel.TEXT_FILED_CONSTRAINTS);
		        topPanel.add(Box.createVerticalGlue(), BPanel.FILLER_CONSTRAINTS);
		        topPanel.add(Box.createVerticalStrut(100), BPanel.LABEL_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		        topPanel.add(LoginMemberAddBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		        topPanel.add(LoginMemberRemoveBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		        topPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		        
		        topPanel.add(Box.createVerticalGlue(), BPanel.FILLER_CONSTRAINTS);
		        topPanel.add(Box.createVerticalStrut(100), BPanel.LABEL_CONSTRAINTS);
		        topPanel.add(loginConflictMemberRemoveBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		        fcoeActiveMemberTableModel = new FCoELoginMemberActiveTableModel(domainObj);
		        activeMemberTable = new FCoELoginMemberTable(fcoeActiveMemberTableModel);
		        activeMemberTable.setAutoResizeMode(activeMemberTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		        WTPreferences.getInstance().restore(activeMemberTable, "switch.admin.cee.fcoe.active.table");
		        // Each member table is tied to its own remove button, so a selection in one table
		        // never enables the other table's button.
		        activeMemberTable.getSelectionModel().addListSelectionListener(new MemberTableSelectionListener(activeMemberTable,LoginMemberRemoveBtn));
		        CollapsiblePanel activePanel = new CollapsiblePanel(activeMemberTable.getTableWithCustomHeader(), "Active Members", true);
		        fcoeConflcitMemberTableModel = new FCoELoginMemberConflictTableModel(domainObj);
		        conflictMemberTable = new FCoELoginMemberTable(fcoeConflcitMemberTableModel);
		        conflictMemberTable.setAutoResizeMode(conflictMemberTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		        WTPreferences.getInstance().restore(conflictMemberTable, "switch.admin.cee.fcoe.conflict.table");
		        conflictMemberTable.getSelectionModel().addListSelectionListener(new MemberTableSelectionListener(conflictMemberTable,loginConflictMemberRemoveBtn));
		        CollapsiblePanel conflictPanel = new CollapsiblePanel(conflictMemberTable.getTableWithCustomHeader(), "Conflict Members", true);
		        JPanel memberPanel = new JPanel();
		        memberPanel.setBorder(new TitledBorder("Login Member "));
		        memberPanel.setLayout(new BoxLayout(memberPanel, BoxLayout.Y_AXIS));
		        memberPanel.add(activePanel);
		        memberPanel.add(conflictPanel);
		        BPanel centerPanel = new BPanel();
		        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		        centerPanel.add(loginGroupTable);
		        centerPanel.add(memberPanel);
		        fcoeLoginPanel.add(centerPanel, BorderLayout.CENTER);
		        fcoeLoginPanel.add(topPanel, BorderLayout.EAST);
		        fcoeTableGroupPanel.setVisible(true);
		        // The progress bar is created before createProgressPanel, which places it in its
		        // panel.
		        progressBar = new JProgressBar();
                progressBarPanel = createProgressPanel();
            }
        } catch (Exception ex) {
            logger.error("Error encountered in Error encountered in building FCoE table.", new Object[] {ex.getMessage()});
        }
    }

	/**
	 * Reports unapplied work by throwing ChangesNotAppliedException when any of the four pending
	 * collections holds an entry. For example, a single queued rename is enough to make it throw.
	 */
	public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
		if (!(fcoeLoginAddMap.isEmpty())|| !(deletedFcoeLoginMembersMap.isEmpty()) || !(fcoeLoginGroupDeleteList.isEmpty()) || !(fcoeLoginRenameMap.isEmpty())) {
				throw new ChangesNotAppliedException();
		}
	}

    /**
     * Wraps the progress bar in a BorderLayout panel with a 3-pixel empty border; the bar fills
     * the center.
     */
    private JPanel createProgressPanel() {
    		JPanel progPanel = new JPanel(new BorderLayout(5, 5));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(2, 2, 2, 2);
        progPanel.add("Center", progressBar);
        progPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        return progPanel;
    }

	public FCoELoginGroupTableModel getTableModel(){
		return fcoeTableModel;
	}
	
	/**
	 * Switches between the wait cursor and the default cursor and shows or hides the progress
	 * panel to match; passing false restores the normal state.
	 */
	public void showProgressBar(boolean b) {
        this.setCursor(Cursor.getPredefinedCursor(b ? Cursor.WAIT_CURSOR
                : Cursor.DEFAULT_CURSOR));
        progressBarPanel.setVisible(b);
    }

    /**
     * Builds the group view's action bar with five buttons, all routed to menuActionLister.
     * Initial enabling is decided here and access control is applied afterwards.
     */
    private BFoldableActionBar addButtons() {
        BFoldableActionBar actionBar = new BFoldableActionBar();

        actionBar.addActionButton("View Details", "View", "View", 'V', menuActionLister);
        actionBar.addActionButton("New", "New", "Add", 'N', menuActionLister); 
        actionBar.addActionButton("Delete", "Delete", "Delete", 'D', menuActionLister); 
        actionBar.addActionButton("Rename Group", "Rename", "Rename", 'R', menuActionLister); 
        actionBar.addActionButton("View Merge Status", "Merge", "Merge", 'M', menuActionLister); 
    		
        // View Details, Delete and Rename Group start disabled because no group row is selected
        // when the bar is built.
        actionBar.setButtonEnabled("View Details", false);
        
        if (isFCoELoginMgmtEnabled) {
        		actionBar.setButtonEnabled("New", true);
        		actionBar.setButtonEnabled("View Merge Status", true);
        } else {
        		actionBar.setButtonEnabled("New", false);
        		actionBar.setButtonEnabled("View Merge Status", false);
        }
        
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("Rename Group", false);
        
        // Access control runs after the enabling above, so the renderers see the buttons in their
        // initial state.
        applyRBAC(actionBar);
        return actionBar;
    }
    
    /**
     * Finds the action-bar buttons by their text, compared case-insensitively, and wraps each in a
     * renderer under its permission key. A JButton and a JMenuItem with the same text go to
     * separate fields. Any exception is logged and leaves the remaining buttons unwrapped.
     */
    private void applyRBAC(BFoldableActionBar actionBar) {
    	try {
	    	Collection buttons = actionBar.getButtons();
			if(buttons != null)
			{
				
				for(Iterator itr = buttons.iterator(); itr.hasNext();)
				{
					AbstractButton button = (AbstractButton)itr.next();
						
					if ("New".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_addBtn = new DefaultUIContextRenderer(button,"SA_FCoE_Add_Btn");
							r_addBtn.beforeActive();
						}
						else if (button instanceof JMenuItem)
						{
							r_addBtnMenuItem = new DefaultUIContextRenderer(button,"SA_FCoE_Add_Btn");
							r_addBtnMenuItem.beforeActive();
						}	
					}
					else if ("Rename Group".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_editBtn = new DefaultUIContextRenderer(button,"SA_FCoE_Rename_Btn");
							r_editBtn.beforeActive();
						}
						else if (button instanceof JMenuItem)
						{
							r_editMenuItem = new DefaultUIContextRenderer(button,"SA_FCoE_Rename_Btn");
							r_editMenuItem.beforeActive();
						}
					}
					else if ("Delete".equalsIgnoreCase(button.getText()))
					{
					
						if (button instanceof JButton)
						{
							r_deleteBtn = new DefaultUIContextRenderer(button,"SA_FCoE_Delete_Btn");
							r_deleteBtn.beforeActive();
						}
						else if (button instanceof JMenuItem)
						{
							r_deleteMenuItem = new DefaultUIContextRenderer(button,"SA_FCoE_Delete_Btn");
							r_deleteMenuItem.beforeActive();
						}
					}
					else if ("View Details".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_viewBtn = new DefaultUIContextRenderer(button,"SA_FCoE_View_Btn");
							r_viewBtn.beforeActive();
						}
						else if (button instanceof JMenuItem)
						{
							r_viewMenuBtn = new DefaultUIContextRenderer(button,"SA_FCoE_View_Btn");
							r_viewMenuBtn.beforeActive();
						}
					}
					else if ("View Merge Status".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_viewBtn = new DefaultUIContextRenderer(button,"SA_FCoE_View_Btn");
							r_viewBtn.beforeActive();
						}
						else if (button instanceof JMenuItem)
						{
							r_viewMenuBtn = new DefaultUIContextRenderer(button,"SA_FCoE_View_Btn");
							r_viewMenuBtn.beforeActive();
						}
					}
				}
			}
    	} catch (Exception e) {
            logger.error("Error encountered in Error encountered in FCoE RBAC.", new Object[] {e.getMessage()});
    	}
    }

    	/**
    	 * Releases the renderers registered by buildFCoETable and applyRBAC, pairing each earlier
    	 * beforeActive with afterDeactive.
    	 */
    	protected void finalize() throws Throwable{
		r_addBtn.afterDeactive();
		r_editBtn.afterDeactive();
		r_deleteBtn.afterDeactive();
		r_viewBtn.afterDeactive();
		r_addBtnMenuItem.afterDeactive();
		r_editMenuItem.afterDeactive();
		r_deleteMenuItem.afterDeactive();
		r_viewMenuBtn.afterDeactive();
		super.finalize();
	}

    /**
     * Add the given selection listener to the table
     */
    private void addTableSelectionListener(ListSelectionListener listener) {
        fcoeTable.getSelectionModel().addListSelectionListener(listener);
    }

    /*
     * get the currently selected FCoE Login
     */
    public FCoELoginGroup getSelectedFCoElogin() {
        // Returns null when no group row is selected and leaves domainObj unchanged in that case.
        int selRow = 0;
        FCoELoginGroup fcoeBinding = null;
        selRow = fcoeTable.getSelectedRow();
        if (selRow == -1) {
            return null;
        }
        fcoeBinding = (FCoELoginGroup) (fcoeTableModel.getValueAt(selRow, fcoeTableModel.getColumnCount()));
        // Besides returning the group, this call records it as domainObj. refresh and viewAction
        // call this method to update domainObj before they reload the member tables.
        domainObj = fcoeBinding;
        return fcoeBinding;
    }
    
    /**
     * Searches the group model in order and returns the first group whose trimmed login name
     * equals the trimmed argument exactly; the match is case-sensitive. It returns null when
     * nothing matches, and loginName must not be null.
     */
    public FCoELoginGroup getLoginGroup(String loginName) {
    	FCoELoginGroup fcoeBinding = null;
    	for (FCoELoginGroup fcoelogin: fcoeTableModel.getDataModel()) {
    		if((fcoelogin.getLoginName().trim()).equals(loginName.trim())) {
    			fcoeBinding = fcoelogin;
    			break;
    		}
    	}
    	return fcoeBinding;
    }
    /*
     * get the currently selected FCoE Login Member
     */
    public FCoELoginGroup getSelectedFCoEloginMember() {
        int selRow = 0;
        FCoELoginGroup fcoeBinding = null;
        selRow = activeMemberTable.getSelectedRow();
        if (selRow == -1) {
            return null;
        }
        fcoeBinding = (FCoELoginGroup) (fcoeActiveMemberTableModel.getValueAt(selRow, fcoeActiveMemberTableModel.getColumnCount()));
        return fcoeBinding;
    }
    
    /**
     * Builds the three property rows for the detail view's property table: display name, switch
     * WWN and state.
     */
    private List<Object[]> getLoginGroupProperties(FCoELoginGroup fcoelogin) {
    	List<Object[]> properties = new ArrayList<Object[]>();
    	// Updates the shared loginName field as a side effect, which retargets the Add and Remove
    	// member buttons to this group.
    	loginName = fcoelogin.getLoginName();
    	String renameLoginName = fcoelogin.getRenameLoginName();
    	
    	// A pending rename wins for display. For example, a group named "g1" that is being renamed
    	// to "g2" is shown as "g2".
    	String dispLoginName = ((renameLoginName == null) ? loginName : renameLoginName);
    	properties.add(new Object[] { "Login Group Name", dispLoginName});
    	if (fcoelogin.getSwitchWWN() != null)
        	properties.add(new Object[] { "SwitchWWN", fcoelogin.getSwitchWWN()});
    		else
    		properties.add(new Object[] { "SwitchWWN", ""});
    		// A state value of 1 is shown as Enabled and any other value as Disabled; a missing
    		// switch WWN is shown as an empty string.
    		properties.add(new Object[] {"State", (fcoelogin.getState() == 1) ? "Enabled" : "Disabled"});
    
    	return properties;
    }
    
    /**
     * Handles the action-bar buttons. The dialog-opening actions share the inherited
     * isDialogOpened flag so that only one of them runs at a time.
     */
    private class FCoEMenuActionListener extends CEEMenuButtonListener {
    		/**
    		 * Walks up the parent chain until it reaches a Frame. The component must have a Frame
    		 * ancestor, because the walk calls getParent on each step.
    		 */
    		public Frame getParentFrame(Component c) {
		        Component parent = c.getParent();
		        if (parent instanceof Frame) {
		            return (Frame) parent;
		        } else {
		            return getParentFrame(parent);
		        }
    		}
    	
        /**
         * Builds FCoELoginDialog on a SwingWorker while a progress dialog runs, then shows the new
         * dialog when the worker finishes.
         */
        protected void addAction(ActionEvent evt) {
            try {
	        		// A second click while a dialog is being prepared or shown is ignored until
	        		// finished() clears the flag.
	        		if (isDialogOpened) {
	        			return;
	        		}
	        		isDialogOpened = true;
		            final ProgressDialog pdialog = new ProgressDialog("Please Wait", "FCoELoginGroup ", getParentFrame(FCoELoginTablePanel.this));
		            SwingWorker worker = new SwingWorker() {
		                public Object construct() {
		            		// The progress dialog is started on the event thread, while the rest
		            		// of construct() runs on the worker thread.
		            		SwingUtilities.invokeLater(new Runnable() {
		            			public void run() {
		            				pdialog.start(5);
		            			}
		            		});
		            		pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		                    FCoELoginDialog fcoeDialog = new FCoELoginDialog(fcoeTableModel,
		                    		FCoELoginTablePanel.this, getParentFrame(FCoELoginTablePanel.this));
		                    pdialog.setActivity("Completed");
		                    pdialog.increaseProgress();
		                    return fcoeDialog;
		                }
		
		                public void finished() {
		                    // finished() stops the progress dialog, shows the new dialog if one
		                    // was built and only then releases the re-entry flag.
		                    FCoELoginDialog fcoeDialog = (FCoELoginDialog) get();
		                    pdialog.stop();
		                    pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		                    if (fcoeDialog != null)
		                    	fcoeDialog.setVisible(true);
		                    isDialogOpened = false;
		                }
		            };
            
		            worker.start();
            } catch (Exception e) {
	            logger.error("Error encountered in Error encountered in FCoE ADD.",
	                    new Object[] { e.getMessage() });
                showProgressBar(false);
                isDialogOpened = false;
            }
            // This call runs as soon as the worker has started, not when it finishes.
            showProgressBar(false);
        }

        /**
         * Fetches every login group from the switch in the background, then fills the detail view
         * for the selected group. The fetched list only decides whether the member tables reload
         * from domainObj or start empty. Pending adds and removals are then laid over the member
         * tables so they match the unapplied edits.
         */
        protected void viewAction(ActionEvent evt) {
            try {
	        		if (isDialogOpened) {
	        			return;
	        		}
	        		isDialogOpened = true;
	            showProgressBar(true);
	            SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                    try {
                        // On failure the worker returns null; finished() then throws on the list,
                        // the error is logged there and the detail view is not opened.
                        return CEEController.getAllFcoeLogins();
                    } catch (Exception e) {
                        logger.error("Error encountered in Error encountered in FCoE View.",	new Object[] { e.getMessage() });
                        return null;
                    }
                    }

                    public void finished() {
                    try {	
			            
	                    // This call also refreshes domainObj, which the fireModelchanged calls
	                    // below pass to the member models.
	                    FCoELoginGroup fcoeLogin = getSelectedFCoElogin();
			        		
	                    List<FCoELoginGroup> modelGroup = (List<FCoELoginGroup>) get();
	                    // A group row must be selected, since the row index from getSelectedRow is
	                    // used directly.
	                    FCoELoginGroup tableGroup = (FCoELoginGroup) (fcoeTableModel.getValueAt(fcoeTable.getSelectedRow(), fcoeTableModel.getColumnCount()));
		        			boolean fcoeModelNotMatch = true;
		        			int selectedrow =0;
		        			// Names are matched case-insensitively against the switch's list, and
		        			// the first match stops the loop.
		        			for (int i = 0; i < modelGroup.size(); i++) {
		        				if (tableGroup.getLoginName().toString().compareToIgnoreCase(modelGroup.get(i).getLoginName()) == 0) {
		        					fcoeActiveMemberTableModel.fireModelchanged(domainObj);
		        					fcoeConflcitMemberTableModel.fireModelchanged(domainObj);
		        					fcoeModelNotMatch = false;
		        					break;
		        				}
		        			}
		            		// If the selected group is not on the switch, it is a pending add. Its
		            		// conflict list is cleared, and its active list is cleared and then
		            		// filled only from the add map below.
		            		if (fcoeModelNotMatch) {
	            				fcoeActiveMemberTableModel.getDataModel().clear();
		        				fcoeActiveMemberTableModel.fireTableDataChanged();
	            				fcoeConflcitMemberTableModel.getDataModel().clear();
		        				fcoeConflcitMemberTableModel.fireTableDataChanged();
		            		}
		        			
		        			// Members of a pending add for this name are appended to the active
		        			// list, then pending removals are taken out of both the active and
		        			// conflict lists.
		        			List<FCoELoginMember> memberList = new ArrayList<FCoELoginMember>();
		        			if (fcoeLoginAddMap.containsKey(tableGroup.getLoginName())) {
		                        memberList.addAll(fcoeLoginAddMap.get(tableGroup.getLoginName()).getMember());
		                        fcoeActiveMemberTableModel.getDataModel().addAll(memberList);
		        			}
		        			if (deletedFcoeLoginMembersMap.containsKey(tableGroup.getLoginName())) {
		        				memberList.clear();
		        				memberList.addAll(deletedFcoeLoginMembersMap.get(tableGroup.getLoginName()));
	            				fcoeActiveMemberTableModel.getDataModel().removeAll(memberList);
	            				fcoeConflcitMemberTableModel.getDataModel().removeAll(memberList);
		        			}
		        		
		        			// Building the properties also sets loginName, which the member
		        			// buttons use from now on.
		        			List<Object[]> loginGrpProps = getLoginGroupProperties(tableGroup);
		        			loginGroupTable.updateData(loginGrpProps.toArray());
		        			loginGroupTable.updateUI();
		        			// Adding to CENTER makes fcoeLoginPanel the layout's center component;
		        			// the group panel is hidden rather than removed, so View All can show
		        			// it again.
		        			FCoELoginTablePanel.this.add(fcoeLoginPanel,BorderLayout.CENTER);
		        			fcoeTableGroupPanel.setVisible(false);
		        			fcoeLoginPanel.setVisible(true);
	                    } catch (Exception e) {
		        			logger.error("Error encountered in Error encountered in FCoE View.",	new Object[] { e.getMessage() });
	                    } finally {
	            			// The progress bar and the re-entry flag are reset whether or not the
	            			// detail view opened.
	            			showProgressBar(false);
	            			isDialogOpened = false;
			            }
                    }
                };

                worker.start();
		        
            } catch (Exception e) {
	            logger.error("Error encountered in Error encountered in FCoE View.",
	                    new Object[] { e.getMessage() });
	            isDialogOpened = false;
            }
    }
    /**
     * Removes the selected groups from the table after confirmation and records the removals as
     * pending. This action has no isDialogOpened guard.
     */
    protected void deleteAction(ActionEvent evt) {
        if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(FCoELoginTablePanel.this,
                "Are you sure that you want to delete the selected Login Group(s)?",
                "Confirmation", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE)) {
            return;
        }

        // Selected rows come in ascending order. For example, with rows {2,5} the first group is
        // read at row 2 and the second at 5-1=4.
        int[] selRows = fcoeTable.getSelectedRows();
        FCoELoginGroup fcoeLogin;
        // each removal shifts the following rows up by one
        for (int i = 0, j = 0; i < selRows.length; i++, j++) {
        		fcoeLogin = (FCoELoginGroup) fcoeTableModel.getValueAt(selRows[i]-j, fcoeTableModel.getColumnCount());
        		fcoeLogin.setObjectState(3);
        		// A group that was only a pending add never reached the switch, so it is not
        		// queued for deletion; the call below drops its add entry instead.
        		if ( !(fcoeLoginAddMap.containsKey(fcoeLogin.getLoginName())) ) {
        			fcoeLoginGroupDeleteList.add(fcoeLogin);
        		}
        		fcoeTableModel.getDataModel().remove(fcoeLogin);
        		// All other pending edits under this name are discarded, so apply never renames or
        		// edits members of a deleted group.
        		updateListOnDeleteFCoELoginGroup(fcoeLogin.getLoginName());
        }
        fcoeTableModel.fireTableDataChanged();
        saveConfig = true;
    }
    
    /**
     * Builds FCoELoginRenameDialog in the background for the selected group; finished() only
     * resets the progress bar and the re-entry flag.
     */
    protected void renameAction(ActionEvent evt) {
        try {
	    		if (isDialogOpened) {
	    			return;
	    		}
	    		isDialogOpened = true;
	    		SwingWorker worker = new SwingWorker() {
	                // A group row must be selected, because its row index is used directly to read
	                // the group.
	                public Object construct() {
	    	            showProgressBar(true);
	        		     FCoELoginGroup fcoeLogin = 
	        		        		 (FCoELoginGroup) (fcoeTableModel.getValueAt(fcoeTable.getSelectedRow(), fcoeTableModel.getColumnCount()));
	        		     return new FCoELoginRenameDialog(fcoeLogin, FCoELoginTablePanel.this,
	        	                		getParentFrame(FCoELoginTablePanel.this));
	                }
	                public void finished() {
	    	            showProgressBar(false);
	                		isDialogOpened = false;
	                }
	    		};

	    		worker.start();
        } catch (Exception e) {
            logger.error("Error encountered in Error encountered in FCoE Rename.",
                    new Object[] { e.getMessage() });
            isDialogOpened = false;
        } finally {
            // The finally block runs right after the worker starts, so the bar is cleared here
            // before construct() may set it again.
            showProgressBar(false);
        }
    }
    
    /**
     * Builds FCoEMergeStatusDialog in the background behind a progress dialog and shows it when
     * the worker finishes, following the same pattern as addAction.
     */
    protected void mergeAction(ActionEvent evt) {
        try {
	    		if (isDialogOpened) {
	    			return;
	    		}
	    		isDialogOpened = true;
	            final ProgressDialog pdialog = new ProgressDialog("Please Wait", "FCoELoginGroup ", getParentFrame(FCoELoginTablePanel.this));
	            SwingWorker worker = new SwingWorker() {
	                public Object construct() {
		            		SwingUtilities.invokeLater(new Runnable() {
		            			public void run() {
		            				pdialog.start(5);
		            			}
		            		});
		            		pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		                    // The progress dialog is passed to the merge dialog, so the merge
		                    // dialog can report on it while it is being built.
		                    FCoEMergeStatusDialog fcoeMergeDialog = new FCoEMergeStatusDialog(
		                    		getParentFrame(FCoELoginTablePanel.this), pdialog);
		                    pdialog.setActivity("Completed");
		                    pdialog.increaseProgress();
		                    return fcoeMergeDialog;
	                }
	
	                public void finished() {
	                		FCoEMergeStatusDialog fcoeDialog = (FCoEMergeStatusDialog) get();
	                		pdialog.stop();
	                		pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	                		fcoeDialog.setVisible(true);
	                		isDialogOpened = false;
	                }
	            };
	    
	            worker.start();
    
        } catch (Exception e) {
            logger.error("Error encountered in Error encountered in FCoE Merge.",
                    new Object[] { e.getMessage() });
            isDialogOpened = false;
        }
    }
    }


    /**
     * Handle actions performed by the login member buttons and the View All button
     */
    public void actionPerformed(ActionEvent evt) {
       int selRow = 0;
       FCoELoginGroup fcoeSelLogin = null;
       selRow = fcoeTable.getSelectedRow();
       // View All returns to the group table without reloading anything; pending edits stay as
       // they are.
       if (evt.getActionCommand().compareToIgnoreCase("viewAll") == 0) {
       		fcoeTableGroupPanel.setVisible(true);
       		fcoeLoginPanel.setVisible(false);
       		showProgressBar(false);
	   }
       if (evt.getActionCommand().compareToIgnoreCase(ADD) == 0) {
    	   				try {
    	   					// Members cannot be added to a group with allow-all set; domainObj is
    	   					// the group last selected in the group table.
    	   					if (domainObj != null && ((FCoELoginGroup)domainObj).getAllowAll()) {
		   						JOptionPane.showMessageDialog(this, "Specified login group has allow-all set.", "Error",
		   						                JOptionPane.ERROR_MESSAGE);
    	   						return;
    	   					}
			    	   		// The member dialog is opened for loginName, the group currently shown
			    	   		// in the detail view.
			    	   		new FCoELoginMemberDialog(loginName, this, ADD, this);
			    		} catch (Exception ex) {
			          logger.error("Error encountered in Error encountered in FCoE viewAll.", new Object[] { ex.getMessage() });
			       } finally {
				       showProgressBar(false);
				    }
	   }
       if (evt.getActionCommand().compareToIgnoreCase(REMOVE_CONFLICT) == 0) {
    	   try {
    	   		selRow = conflictMemberTable.getSelectedRow();
    	   		// All selected members are collected before any of them is removed, because
    	   		// removing rows from the model would shift the selected indexes.
    	   		int[] selectedrowList = conflictMemberTable.getSelectedRows();
    	   		List<FCoELoginMember> fcoelist = new ArrayList<FCoELoginMember>();
    	   		for(int index=0; index < selectedrowList.length; index++) {
    	   			fcoelist.add((FCoELoginMember) fcoeConflcitMemberTableModel.getValueAt(selectedrowList[index], fcoeConflcitMemberTableModel.getColumnCount()));
    	   		}
    	   		for (FCoELoginMember fcoeMember:fcoelist){
    	   			fcoeMember.setObjectState(3);
    	   			fcoeConflcitMemberTableModel.getDataModel().remove(fcoeMember);
    	   			// Removals are grouped per loginName; the first removal for a name creates its
    	   			// list.
    	   			if(deletedFcoeLoginMembersMap.get(loginName)==null)
    	   			{
    	   				List<FCoELoginMember> deletedfcoeLoginMembers = new ArrayList<FCoELoginMember>();
    	   				deletedfcoeLoginMembers.add(fcoeMember);
    	   				deletedFcoeLoginMembersMap.put(loginName, deletedfcoeLoginMembers);
    	   			}
    	   			else {
    	   				deletedFcoeLoginMembersMap.get(loginName).add(fcoeMember);
    	   			}
    	   		}
    	   		fcoeConflcitMemberTableModel.fireTableDataChanged();
    	   		saveConfig = true;
    	   	} catch (Exception re) {
		          logger.error("Error encountered in Error encountered in FCoE RemoveConflictMember.",
		                  new Object[] { re.getMessage() });
    	   	}
    	   }
       if (evt.getActionCommand().compareToIgnoreCase(REMOVE) == 0) {
    	   try {
    	   		selRow = activeMemberTable.getSelectedRow();
    	   		int[] selectedrowList = activeMemberTable.getSelectedRows();
    	   		List<FCoELoginMember> fcoelist = new ArrayList<FCoELoginMember>();
    	   		for(int index=0; index < selectedrowList.length; index++) {
    	   			fcoelist.add((FCoELoginMember) fcoeActiveMemberTableModel.getValueAt(selectedrowList[index], fcoeActiveMemberTableModel.getColumnCount()));
    	   		}
    	   		for (FCoELoginMember fcoeMember:fcoelist) {
    	   			fcoeMember.setObjectState(3);
    	   			// A member whose type ends in '*' is handled as part of the pending add map:
    	   			// it is removed there instead of being queued for deletion on the switch.
    	   			if (!(fcoeMember.getType().endsWith("*"))) {
        	   			if(deletedFcoeLoginMembersMap.get(loginName)==null) {
        	   				List<FCoELoginMember> deletedfcoeLoginMembers = new ArrayList<FCoELoginMember>();
        	   				deletedfcoeLoginMembers.add(fcoeMember);
        	   				deletedFcoeLoginMembersMap.put(loginName, deletedfcoeLoginMembers);
        	   			} else {
        	   				deletedFcoeLoginMembersMap.get(loginName).add(fcoeMember);
        	   			}    	   				
    	   			} else {
    	   				updateListOnDeleteFCoELoginMember(loginName, fcoeMember);
    	   			}
    	   			// The member is removed from the active model in both cases, so the table
    	   			// matches the pending state.
    	   			fcoeActiveMemberTableModel.getDataModel().remove(fcoeMember);
    	   		}
    	   		fcoeActiveMemberTableModel.fireTableDataChanged();
    	   		saveConfig = true;
    	   	} catch (Exception re) {
		          logger.error("Error encountered in Error encountered in FCoE Remove.",
		                  new Object[] { re.getMessage() });
    	   	} finally {
    	   		this.showProgressBar(false);
    	   	}
    	   }
    	}

	public void deleteSelectedLoginMembers(AbstractTableModel tableModel) {
	}

    /**
	 * Decides what happens when a transaction is already in progress: if it can be
	 * aborted the user is asked whether to abort it, otherwise the user is told that
	 * the operation cannot proceed until the transaction is finished.
	 */
    class TransactionInProgressHandler implements TransactionInProgressHandlerI {

        private Component parent;

        public TransactionInProgressHandler(Component parent) {
            this.parent = parent;
        }

        /**
         * Returns true only when the transaction is abortable and the user answers Yes. Closing
         * the prompt without answering returns false and leaves showDialog unchanged.
         */
        public boolean shouldAbort(TransactionInProgressException e) {
            if (e.isAbortable()) {
                String msg = "A Transaction is in progress\n.";
                msg = e.getSimplifiedMessage();
                msg += "\n\n";
                msg += "Do you want to abort this transaction and proceed with your transaction?";
                int answer = JOptionPane.showConfirmDialog(parent, msg, "Abort Transaction", JOptionPane.YES_NO_OPTION);
                // Answering No suppresses the next error dialog in apply, since that failure was
                // already explained to the user here.
                if(answer == JOptionPane.NO_OPTION)
                	FCoELoginTablePanel.showDialog = false;
                return answer == JOptionPane.YES_OPTION;
            } else {
                String msg = e.getSimplifiedMessage();
                msg += "\n\n";
                msg += "You cannot proceed until the transaction is finished.";
                JOptionPane.showMessageDialog(parent, msg, "Transaction in progress", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }

	/**
	 * Enables its button while the watched table has at least one selected row and disables it
	 * otherwise.
	 */
	class MemberTableSelectionListener implements ListSelectionListener {

		private BSortedTable table;

		private JButton button;

		MemberTableSelectionListener(BSortedTable table, JButton button) {
			this.table = table;
			this.button = button;
		}

		public void valueChanged(ListSelectionEvent e) {
			if (table.getSelectedRows().length > 0) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
		}
	}
	
    /**
     * Re-reads the management status and then either clears the panel for the disabled case or
     * reloads all models from their sources. When it succeeds, all pending edits are discarded.
     * apply calls this in its finally block, so it also ends every apply attempt except one the
     * user declined.
     */
    public void refresh() {
        getFCoELoginMgmtStatus();
		try {
        	   // In the disabled case the notice is skipped when apply has already shown its own
        	   // message, and the flags are then reset.
        	   if (!isFCoELoginMgmtEnabled) {
        		   if (!isApplyClicked) {
	        		   JOptionPane.showMessageDialog(this, 
	                           "FCoE Login Management is disabled in the switch. Make sure you enable it\n"
	                           + "through the CLI command \"fcoelogincfg --enable\" to view the details.", "DCB:Information",
                               JOptionPane.INFORMATION_MESSAGE);
        		   }
				   performActionsOnFCoELoginMgmtDisabled();
				   saveConfig = false;
				   isApplyClicked = false;
        	   } else {
	               menuButtonActionBar.setButtonEnabled("New", true);
	           	menuButtonActionBar.setButtonEnabled("View Merge Status", true);
		
			   // Updates domainObj from the current group-table selection before the member models
			   // reload.
			   getSelectedFCoElogin();
			   
			   fcoeTableModel.fireModelchanged();
			   fcoeActiveMemberTableModel.fireModelchanged(null);
			   fcoeConflcitMemberTableModel.fireModelchanged(null);
			   
			   // If the active table is empty after the reload and the detail view is open, the
			   // open group is looked up again and its properties and members are reloaded.
			   if (fcoeActiveMemberTableModel.getRowCount() == 0) {
		            if (!fcoeLoginPanel.isVisible()) {
		            	fcoeTableGroupPanel.setVisible(true);
		           		fcoeLoginPanel.setVisible(false);
		            } else {
		        	   if(domainObj != null) {
		        		   FCoELoginGroup tmp = (FCoELoginGroup)domainObj;
		        		   // The display name is preferred, and '*' becomes a space before the
		        		   // lookup trims it. For example, "grp1*" is looked up as "grp1".
		        		   String key = (tmp.getRenameLoginName() == null) ? tmp.getLoginName() : tmp.getRenameLoginName();
		        		   FCoELoginGroup currentGrp = getLoginGroup(key.replace('*',' '));
		        		   // If no group matches, building the properties fails inside the empty
		        		   // catch and the property table keeps its old rows.
		        		   try {
		        			   if(currentGrp != null) {
		        				   domainObj = currentGrp;
		        			   }
		            		   List<Object[]> loginGrpProps = getLoginGroupProperties(currentGrp);
		            		   loginGroupTable.updateData(loginGrpProps.toArray());
		            		   loginGroupTable.updateUI();
		        		   } catch(Exception ex) {
		        			   
		        		   }
		        		
		        	   }
		        	   fcoeActiveMemberTableModel.fireModelchanged(domainObj);
		        	   fcoeConflcitMemberTableModel.fireModelchanged(domainObj);
		            }
			   }
			   // Pending edits are discarded here because the models now show the switch's state.
			   fcoeLoginAddMap.clear();
       		deletedFcoeLoginMembersMap.clear();
       		fcoeLoginGroupDeleteList.clear();
       		fcoeLoginRenameMap.clear();
			   showProgressBar(false);
			   saveConfig = false;
		} 
	  } catch (Exception e) {
			// On any failure the FCoE license is checked again before the error is logged.
			FCoEUtil.isFCoELicenseExist(true);            
		logger.error("Error encountered in Error encountered in FCoE refresh.",
                    new Object[] { e.getMessage() });
		}
    }
    
    /**
     * Drops every pending add, rename and member removal filed under this login name. The delete
     * list is left untouched.
     */
    public void updateListOnDeleteFCoELoginGroup(String key) {
    		if( fcoeLoginAddMap.containsKey(key))
    			(fcoeLoginAddMap).remove(key);
    		if( fcoeLoginRenameMap.containsKey(key))
    			(fcoeLoginRenameMap).remove(key);
    		if( deletedFcoeLoginMembersMap.containsKey(key))
    			(deletedFcoeLoginMembersMap).remove(key);
    }
    
    /**
     * Removes one member from the pending add for this name; nothing changes if the name has no
     * pending add.
     */
    public void updateListOnDeleteFCoELoginMember(String key, FCoELoginMember fcoeMember ) {
    		if( fcoeLoginAddMap.containsKey(key))
    			fcoeLoginAddMap.get(key).getMember().remove(fcoeMember);
    }
    
    /**
     * Checks a candidate group against each row of the group table by name and by switch WWN. It
     * shows a notice and returns true on the first row that matches, and returns false if no row
     * matches. The "Login Group Name" and "Switch WWN" headers must exist, because getColumnIndex
     * throws for an unknown header.
     */
    public boolean isFCoELoginGroupExist(FCoELoginGroup tableGroup) {
    		int fcoeModelNotMatch = 0;
    		fcoeModelNotMatch = fcoeTable.getRowCount();
    		for (int i = 0; i< fcoeModelNotMatch; i++) {
    			// checks for an existing login group with the same name or the same switch WWN
    			int columnIndex = fcoeTable.getColumnModel().getColumnIndex("Login Group Name");
    			int switchwwnIndex = fcoeTable.getColumnModel().getColumnIndex("Switch WWN");
    			String currloginName = validateStar(fcoeTable.getValueAt(i, columnIndex).toString());
    			Object currloginWWN = fcoeTable.getValueAt(i, switchwwnIndex);
				// The candidate's last character is dropped and the row name is stripped of its
				// trailing star. For example, "grp1*" matches a row showing "GRP1" because the
				// comparison ignores case. The candidate name must not be empty.
				if (tableGroup.getLoginName().substring(0,tableGroup.getLoginName().length()-1).equalsIgnoreCase(currloginName.toString())) {
					JOptionPane.showMessageDialog(this, "Already LoginName is created", "Information",
                            JOptionPane.INFORMATION_MESSAGE);
    				return true;
    			} else if (tableGroup.getSwitchWWN() != null && tableGroup.getSwitchWWN().equalsIgnoreCase(currloginWWN.toString())) {
					JOptionPane.showMessageDialog(this, "Already LoginName is created with same WWN", "Information",
                            JOptionPane.INFORMATION_MESSAGE);
    				return true;
    			}
    		}
    	return false;
    }
    
    /**
     * Records a new group as a pending add only when retVal is false. The group is appended to the
     * group table and its members to the active member table. A second add with the same login
     * name replaces the earlier map entry, but the earlier row stays in the table.
     */
    public void addTableLoginGroup(FCoELoginGroup fcoelogin, boolean retVal) {
	        if (!retVal) {
	            fcoeLogin = fcoelogin;
	            fcoeLoginAddMap.put(fcoelogin.getLoginName(), fcoelogin);
		        fcoeTableModel.getDataModel().add(fcoelogin);
		        fcoeTableModel.fireTableDataChanged();
		        for (FCoELoginMember fcoeMember:fcoelogin.getMember()){
		        		fcoeActiveMemberTableModel.getDataModel().add(fcoeMember);
		       		fcoeActiveMemberTableModel.fireTableDataChanged();
		        }
		       saveConfig = true;
	        }
    }
    
    /**
     * Moves the selected group to the end of the model with its new name set, and records the
     * rename under the original login name. Renaming the same group again overwrites the map
     * entry, so only the latest name is applied. A group row must be selected.
     */
    public void addTableRenameLoginGroup(String rnLoginName) {
    	
    		FCoELoginGroup fcoeLogin = (FCoELoginGroup) (fcoeTableModel.getValueAt(fcoeTable.getSelectedRow(), fcoeTableModel.getColumnCount()));
		fcoeTableModel.getDataModel().remove(fcoeLogin);
		fcoeLogin.setRenameLoginName(rnLoginName);
		fcoeTableModel.getDataModel().add(fcoeLogin);
		fcoeTableModel.fireTableDataChanged();
		this.fcoeLogin = fcoeLogin;
        fcoeLoginRenameMap.put(this.fcoeLogin.getLoginName(), this.fcoeLogin);
       saveConfig = true;
    }
    
    /**
     * Adds members to the active table and merges them into the pending add for that group name.
     * If the name has no pending entry yet, the passed group itself becomes the entry that apply
     * sends through createFCoELogin. A null argument does nothing.
     */
    public void addTableLoginMember(FCoELoginGroup fcoeSelLogin) {	
    		if (fcoeSelLogin !=null)
    		{
				for (FCoELoginMember fcoeMember:fcoeSelLogin.getMember()){
					fcoeActiveMemberTableModel.getDataModel().add(fcoeMember);
					fcoeActiveMemberTableModel.fireTableDataChanged();
				}
				if (fcoeLoginAddMap.get(fcoeSelLogin.getLoginName()) == null)
					fcoeLoginAddMap.put(fcoeSelLogin.getLoginName(), fcoeSelLogin);
				else 
				fcoeLoginAddMap.get(fcoeSelLogin.getLoginName()).getMember().addAll(fcoeSelLogin.getMember());
		       saveConfig = true;
    		}
    }
	/**
	 * Empties the group table and all pending edits and disables the editing buttons. It is used
	 * when the switch reports login management as disabled.
	 */
	public void performActionsOnFCoELoginMgmtDisabled() {
		fcoeTableModel.getDataModel().clear();
		disableAllButtons();
		fcoeLoginAddMap.clear();
		fcoeLoginGroupDeleteList.clear();
		deletedFcoeLoginMembersMap.clear();
		fcoeLoginRenameMap.clear();
		fcoeTableModel.fireTableDataChanged();
	}
	
	/**
	 * Reads the switch WWN and stores that switch's login-management status in the shared static
	 * flag.
	 */
	public void getFCoELoginMgmtStatus() {
	        String switchWWN = null;
		try {
			switchWWN = AdvSwitchFactory.getInstance().getSwitch(false)
			.getWwn();
			CEEController ceeController = CEEController.getCEEController();
			isFCoELoginMgmtEnabled = ceeController.getFCoEMgmt(switchWWN).getFCoELoginMgmtStatus();
        }catch (DaoException daoException)
        {
            // Only a DaoException whose message contains "Cannot get list" sets the flag to false.
            // Other DAO errors are logged and leave the previous value in place.
            if ( daoException.getMessage().contains("Cannot get list") ) {
			isFCoELoginMgmtEnabled = false;
		}
		logger.error("Error encountered in Error encountered in FCoE FCoELoginMgmtStatus.",	new Object[] { 
			daoException.getMessage() });
        }
	}
	
	/**
	 * Disables the four action-bar buttons; View Details is not touched.
	 */
	public void disableAllButtons() {
	       menuButtonActionBar.setButtonEnabled("New", false);
     	   menuButtonActionBar.setButtonEnabled("Delete", false);
     	   menuButtonActionBar.setButtonEnabled("Rename Group", false);
     	   menuButtonActionBar.setButtonEnabled("View Merge Status", false);
	}
	
	/**
	 * The pending maps and list are only pushed to the switch here, inside one acquired
	 * transaction. Success or failure, the finally block refreshes from the switch and clears all
	 * pending changes, so unapplied edits never survive an apply attempt; only answering No to the
	 * confirmation keeps them for further editing.
	 */
	public void apply() {
		// declined is set only by a No answer, which is the one exit that skips the refresh and
		// clearing in finally.
		boolean declined = false;
		try {	
			// The summary is emptied first, so getFCoELogMessage reports only this attempt.
			sb.replace(0,sb.length(),"");
			// The status is re-read only when interop is enabled; otherwise the value from the
			// last refresh or the constructor is used.
			if (AccessController.getContext().getModeContext().isInteropEnabled()) {
				getFCoELoginMgmtStatus();
			}
			// When management is disabled, the return still runs finally. declined is false there,
			// so refresh runs, sees isApplyClicked and skips a second notice.
			if (!isFCoELoginMgmtEnabled) {
				isApplyClicked = true;
				JOptionPane.showMessageDialog(this, 
                        "FCoE Login Management is disabled in the switch. Make sure you enable it\n"
                        + "through the CLI command \"fcoelogincfg --enable\" to apply the changes.\ufffd", "DCB:Information",
                        JOptionPane.INFORMATION_MESSAGE);
				performActionsOnFCoELoginMgmtDisabled();
				return;
			}
		// In the fabric mode checked here the feature is refused, and the finally block still
		// refreshes and discards the pending edits.
		if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)) { 		
			JOptionPane.showMessageDialog(this, 
                                "FCoE Login is not supported in McDATA Fabric mode.",
                                "Error", JOptionPane.ERROR_MESSAGE);
                    return;
		}
		if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,"Are you sure that you want to Apply all the changes?",
                "Confirmation", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)) {
		 declined = true;
		 return;
		 }
		 showProgressBar(true);
		
		// Every switch call below runs inside this one transaction, which is either committed at
		// the end or released in the catch.
		CEEController.getCEEController().acquireTransaction();
		
		// Deletions are sent before creations and renames. A member that was removed and then
		// added again under the same group is therefore deleted before its re-creation is sent.
		if (!fcoeLoginGroupDeleteList.isEmpty()) {
    			for (int index=0; index < fcoeLoginGroupDeleteList.size(); index++) {
       			CEEController.getCEEController().deleteFcoeLogin(fcoeLoginGroupDeleteList.get(index));
    			}
    		}
		
    		if (!deletedFcoeLoginMembersMap.isEmpty()) {
    			for (String key: deletedFcoeLoginMembersMap.keySet()) {
		    		// A temporary group carrying only the name and the removed members is used to
		    		// send each member-removal list.
		    		FCoELoginGroup fcoeLogin = new FCoELoginGroupImpl();
		        	fcoeLogin.setLoginName(key);
		        	fcoeLogin.setMember(deletedFcoeLoginMembersMap.get(key));
		        	CEEController.getCEEController().deleteFcoeLoginMember(fcoeLogin);
    			}
    		}

        	if (!fcoeLoginAddMap.isEmpty()) {
	    		for (FCoELoginGroup fcoeLogin: fcoeLoginAddMap.values()) {
		        	CEEController.getCEEController().createFCoELogin(fcoeLogin);
	    	}
    	}
    		
    	if (!fcoeLoginRenameMap.isEmpty()) {
	    		for (FCoELoginGroup fcoeLogin: fcoeLoginRenameMap.values()) {
	    			CEEController.getCEEController().renameDomainObject(fcoeLogin);
	    	}
        }
    		
        // The summary is built after the commit and before finally clears the collections it
        // reads.
        CEEController.getCEEController().commitTransaction();
        setFCoELogMessage();
        
    	} catch (Exception e) {
    		String msg = e.getMessage();
		String title=null;
            // When the switch type supports the FCoE base license, the exception text is replaced
            // with a license-based message.
            if (FCoEUtil.isFCoEBaseLicenseSupported(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())) {
        	    msg = handleNoFCoELicense();
               }
	    	
    		title = "Operation Failed";
    		// showDialog is false only after the user declined to abort another transaction; the
    		// flag is then re-armed for the next apply.
    		if(showDialog) {
    			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
    			mainPanel.showError(msg);
    			logger.error("Apply FCoE Login", new Object[] {msg});
    		}
    		showDialog = true;
    		CEEController.getCEEController().releaseTransaction();
    		showProgressBar(false);
    	} finally {
    		// Runs after success, after failure and after the early returns, and skips only a
    		// declined confirmation.
    		if (!declined) {
    			// reload data to ensure that any changes that have occurred are reflected properly
    			refresh();
    			fcoeLoginAddMap.clear();
       			fcoeLoginGroupDeleteList.clear();
       			deletedFcoeLoginMembersMap.clear();
       			fcoeLoginRenameMap.clear();
    			showProgressBar(false);
    			saveConfig = false;
    		}
    	}
	}
	
	/**
	 * Returns the summary built by the last successful apply; it is empty when the last attempt
	 * did not commit.
	 */
	public String getFCoELogMessage() {
		return sb.toString();
	}

	/**
	 * Appends one block per pending collection in the order renames, group deletions, member
	 * removals, additions. Trailing stars are stripped from names and types for display.
	 */
	public void setFCoELogMessage() {
	  	if (!fcoeLoginRenameMap.isEmpty()) {
	  		for (FCoELoginGroup renameGroup: fcoeLoginRenameMap.values()) {
	  			sb.append("Renamed FCoE Login Group : " +renameGroup.getLoginName())
	  			.append(' ').append("To").append(' ').append(validateStar(renameGroup.getRenameLoginName())).append('\n');
	  		}
	  	}
    
	  	if (!fcoeLoginGroupDeleteList.isEmpty()) {
	  		for (int index=0; index < fcoeLoginGroupDeleteList.size(); index++) {
	  			sb.append("Removed FCoE Login Group : " + fcoeLoginGroupDeleteList.get(index)).append('\n');
	  		}
	  	}
    
	  	if (!deletedFcoeLoginMembersMap.isEmpty()) {
	  		for (String key: deletedFcoeLoginMembersMap.keySet()) {
	  			sb.append("Changes to " + key).append('\n');
	  			sb.append("Removed Login Members : ").append('\n');
	  			for (FCoELoginMember fcoeLoginMember:deletedFcoeLoginMembersMap.get(key)){
	  				sb.append("Type").append(':').append(validateStar(fcoeLoginMember.getType())).append(',').append(' ');
					// Slot and trunk index are left out when the slot number is 65535 or the type
					// starts with "model2". For example, type "t1*", slot 65535 and WWN w give
					// "Type:t1, WWN:w".
					if ((fcoeLoginMember.getSlotNo() != 65535) && !(fcoeLoginMember.getType().startsWith("model2"))) {
						sb.append("Slot No").append(':').append(fcoeLoginMember.getSlotNo()).append(',').append(' ');
						sb.append("Trunk Index").append(':').append(fcoeLoginMember.getTrunkIndex()).append(',').append(' ');
					}
	  				sb.append("WWN").append(':').append(fcoeLoginMember.getWwn()).append('\n');
	  			}
	  		}
	  	}
    
	  	if (!fcoeLoginAddMap.isEmpty()) {
	  		for (FCoELoginGroup fcoeLogin: fcoeLoginAddMap.values()) {
	  			sb.append("Added FCoE Login Group : " + validateStar(fcoeLogin.getLoginName())).append('\n');
		  			sb.append("Name").append(':').append(validateStar(fcoeLogin.getLoginName())).append('\n');
				if (fcoeLogin.getSwitchWWN() != null)
					sb.append("Switch WWN").append(':').append(fcoeLogin.getSwitchWWN()).append('\n');
	  			if ((fcoeLogin.getMember() !=null) && !(fcoeLogin.getMember().isEmpty())) {
		  			sb.append("Allowed Login Members : ").append('\n');
			  		for (FCoELoginMember fcoeLoginMember:fcoeLogin.getMember()) {
			  			sb.append("Type").append(':').append(validateStar(fcoeLoginMember.getType())).append(',').append(' ');
						if ((fcoeLoginMember.getSlotNo() != 65535) && !(fcoeLoginMember.getType().startsWith("model2"))) {
							sb.append("Slot No").append(':').append(fcoeLoginMember.getSlotNo()).append(',').append(' ');
							sb.append("Trunk Index").append(':').append(fcoeLoginMember.getTrunkIndex()).append(',').append(' ');
						}
			  			sb.append("WWN").append(':').append(fcoeLoginMember.getWwn()).append('\n');
			  		}
	  			}
	  		}
	  	}
	}
	
	   /**
	    * Returns the license message when no FCoE license is found and a generic failure message
	    * otherwise.
	    */
	   public String handleNoFCoELicense(){
		    boolean isFCoELicSupported;
		    StringBuffer message = new StringBuffer();
	    	
	    	isFCoELicSupported = FCoEUtil.isFCoELicenseExist(true);
	    	if (isFCoELicSupported == false) {
	    		message.append("Access to this feature requires FCoE Base License");
	    	} else {
	    		message.append("Unknown error occurred while applying or retrieving the FCoE Login group details");  		
	    	}
	    	
			return message.toString();
	    }
	
	
	/**
	 * A string ending in '*' has every '*' turned into a space and is then trimmed; for example
	 * "ab*" gives "ab" and "a*b*" gives "a b". Strings without a trailing star and null are
	 * returned unchanged, and the string must not be empty.
	 */
	private String validateStar(String str) {
		if((str != null) && ((str.substring(str.length()-1)).compareToIgnoreCase("*") == 0)) {
			str = str.replace('*',' ');
			str = str.trim();
		}
		return str;
	}
	
}
