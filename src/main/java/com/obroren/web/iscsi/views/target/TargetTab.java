/*
 * Builds the Targets tab as a split pane, with a tree of virtual targets on the left and, on the
 * right, either a table of all targets under an action bar or a tabbed detail view of one target.
 * The constructor loads the target container and obtains a view adapter, which supplies the tree,
 * the table, the menu bar and the detail component. loadGUIComponents must run after that to
 * assemble the panes, and only its first call builds them. Menu actions arrive through the inner
 * listener, which refreshes, filters or switches the right side through showDetails. A lazily
 * created filter dialog narrows the table and tints the Filter button green while active, and
 * isFilterApplied and vtcontainer are shared by all of these paths.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class TargetTab extends JSplitPane
{
	
	private VTViewAdapter viewAdapter;
	private VTTreePanel vtTreePanel;
	private VTTablePanel vtTablePanel;
	private VTContainer vtcontainer;
	private BFoldableActionBar actionPanel;

	private TitledPanel leftTitledPanel;
	private TitledPanel rightTitledPanel;
	
	private JPanel rightInnerPanel;
	
	/**
	 * Last object shown on the right, either a tree node's user object or a VirtualTarget picked
	 * in the table; launchVTDetailView(node) shows it again when handed a null node.
	 */
	private Object prevSelectedObject;
	private TargetMenuListener menuListener;
	
    /*---- Filter Changes --- */
    private BFilterDialog filterDialog;
    /**
     * Becomes true only when the filter dialog returns a non-empty result, and false when the
     * filter is cleared; applyFilterCriteria re-filters refreshed data only while it is true.
     */
    private boolean isFilterApplied;
    private JButton filterButton;
    /**
     * The Filter button's own UI and tooltip, captured on first load so changeFilterButtonColor
     * can put them back after swapping in the green UI.
     */
    private ButtonUI buttonUI;
    private String filterButtonTooltip;
    private boolean isLoadingFirstTime = true;
    
	public TargetTab() throws Exception
	{
		super();

		// With iSCSI disabled, the factory's all-retrieved flag is held true only around the fetch
		// with argument false and is reset straight after it.
		if(AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled()) 
		{
		    vtcontainer = VTFactory.getInstance().getAllVirtualTargets(true);
		}
		else 
		{
		    //As iSCSI is disabled get only local VTs 
		    VTFactory factory = VTFactory.getInstance();
		    factory.setAllVTsRetrieved(true);
		    vtcontainer = VTFactory.getInstance().getAllVirtualTargets(false);
		    factory.setAllVTsRetrieved(false);
		}
		
		isFilterApplied = false;
		IscsiMainPanel.scanErrorsInDataModel(vtcontainer);
		viewAdapter = (VTViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter("VirtualTargetInformation", vtcontainer);
		// A null adapter aborts construction with a bare Exception, so every constructed tab has
		// an adapter.
		if(viewAdapter==null)
		{
			throw new Exception();
		}
	}
	
	public String toString()
	{
		return "Targets";
	}
	
	public VTViewAdapter getViewAdapter()
	{
		return viewAdapter;
	}
	
	public void loadGUIComponents() 
	{
	    // Components are built only on the first call; later calls only reset the divider.
	    if (isLoadingFirstTime) {
	        isLoadingFirstTime = false;

	        if (menuListener == null)
	        {
	            menuListener     = new TargetMenuListener();
	        }

	        
	        vtTreePanel  = viewAdapter.getvtTreePanel();
	        
	        DefaultMutableTreeNode node = (DefaultMutableTreeNode)vtTreePanel.getVtTree().getLastSelectedPathComponent();
	        //The tree may have no selection yet.
	        if(node != null)
	        {
	            prevSelectedObject = node.getUserObject();
	            
	            // The selection listener is installed only when the tree already has a selected
	            // node; with no selection, none is set here.
	            vtTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
	        }
	        
	        JPanel treePanel = getTreePanel();
	        leftTitledPanel  = new TitledPanel(treePanel,"Virtual Targets");      
	        setLeftComponent(leftTitledPanel);

	        // Element that goes on right side.
	        actionPanel = viewAdapter.getMenuPanel(menuListener);
	        // The button is looked up by its label, the same "Filter..." label that
	        // setFilterButtonEnable uses, and its UI and tooltip are saved before any recolouring.
	        filterButton = actionPanel.getButton("Filter...");
	        buttonUI = filterButton.getUI();
	        filterButtonTooltip = filterButton.getToolTipText();
	        
	        viewAdapter.makevtTablePanel();
	        vtTablePanel = viewAdapter.getvtTablePanel();
	        // This first call creates rightInnerPanel, which rightTitledPanel below wraps; later
	        // calls refill this same inner panel rather than replacing it.
	        createRightSidePanel(vtTablePanel, true);
	                
	        rightTitledPanel = new TitledPanel(rightInnerPanel, "Virtual Targets");
	        rightTitledPanel.setMinimumSize(new Dimension(100,100));
	        setRightComponent(rightTitledPanel);

	        vtTreePanel.registerWithDomainObject();
	        vtTablePanel.registerWithDomainObject();
	        
	        // Filter and Show All are enabled only when the table has at least one row.
	        if(vtTablePanel.getVTTable().getRowCount() > 0) {
	            setFilterButtonEnable(true);
	        }
            else {
                setFilterButtonEnable(false);
            }
	    }

		// Runs on every call, so each call resets the divider to 170 pixels, even after the first
		// build.
		this.setDividerLocation(170);
	} 
	
	/**
	 * Builds the left pane: a strip holding horizontal glue with a light grey bottom line, placed
	 * above the scrolled tree.
	 */
	private JPanel getTreePanel()
	{
		BPanel filterPanel = new BPanel();
		filterPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets   = new Insets(0,4,0,4);
		c.weightx  = 1.0;
		c.weighty  = 1.0;
		c.fill     = GridBagConstraints.HORIZONTAL;
		filterPanel.add(Box.createHorizontalGlue(), c);
		
		c.weightx  = 0.0;
		c.weighty  = 1.0;
		c.fill     = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;

		final JPanel panel = new JPanel(new BorderLayout(0,0));
		panel.add(filterPanel, BorderLayout.NORTH);

		panel.add(new JScrollPane(vtTreePanel), BorderLayout.CENTER);

		return panel;
	}
	
	/**
	 * Receives the action bar's commands; each override runs one action against the enclosing
	 * tab's fields.
	 */
	class TargetMenuListener extends ISCSIMenuButtonListener
	{
		public TargetMenuListener()
		{
		}
		
        protected void doAction(ActionEvent e)
        {
            String command = e.getActionCommand();

              // Only "Easy Create..." is handled here, compared ignoring case; any other command
              // routed to doAction does nothing.
              if (command.equalsIgnoreCase("Easy Create..."))
            {
            	easyCreateAction();
            }
            
         }

        /**
         * Fetches all targets again and rescans them for errors; applyFilterCriteria then stores
         * the new container and re-applies an active filter, so the refreshed table keeps the
         * user's filter before both models are fired.
         */
        protected void refreshAction(ActionEvent e) throws Exception
        {
	    	// replace the targets with the latest ones retrieved
	    	 vtcontainer         = VTFactory.getInstance().getAllVirtualTargets(true);
	    	 IscsiMainPanel.scanErrorsInDataModel(vtcontainer);
            
             applyFilterCriteria(vtcontainer);
	    	 
            vtTablePanel.fireTableModelChanged();
            vtTreePanel.fireTreeModelChanged();
          
        }
        	
    	private void easyCreateAction() 
        {	
        	// The dialog is parented to the main panel's frame, reached by casting the top-level
        	// parent to IscsiAdminApplet.
        	IscsiMainPanel imp = ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel();
        	EasyVTCreationDialog u2i = new EasyVTCreationDialog(imp.getParentFrame());
        	u2i.setVisible(true);
        }        
        
        protected void viewDetailsAction(ActionEvent e)
        {
			VirtualTarget vt = viewAdapter.getvtTablePanel().getSelectedVT();
        	// The table's selected target becomes the remembered selection; displayVTDetails also
        	// selects it in the tree.
        	prevSelectedObject = vt;
        	displayVTDetails(vt, null);
        }

        protected void launchFilterDialog(ActionEvent e) {
            
            try {
                // The dialog is built once with the current targets; later openings only feed it
                // the current container so that refreshed data can be filtered.
                if(filterDialog == null) {
                    createFilterDialog();
                }
                else {
                    filterDialog.setDataForFilter(getAllVTCollection());
                }
                filterDialog.showDialog();
                Collection filteredList = filterDialog.getFilteredData();
                // A null or empty result leaves the table and filter state as they were; for
                // example, a filter matching no targets keeps the previous rows and the button
                // colour.
                if(filteredList != null && filteredList.size() > 0) {
                    isFilterApplied = true;
                    changeFilterButtonColor(isFilterApplied);
                    vtTablePanel.setVTTableModel(filteredList);
                    vtTablePanel.fireTableModelChanged();
                }
            }
            catch (Exception ex) {
                ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
            }

        }

        /**
         * Drops any active filter and puts the full container back in the table.
         */
        protected void showAllAction(ActionEvent e) {
            // Kick off the filter criteria
            clearFilterCriteria();
            vtTablePanel.setVTTableModel(vtcontainer);
            vtTablePanel.fireTableModelChanged();
           
        }
        
        protected void createAction(ActionEvent e)
        {
        	vtCreateAction();
        }
        
        protected void editAction(ActionEvent e)
        {
			VirtualTarget vt       = viewAdapter.getvtTablePanel().getSelectedVT();
        	vtEditAction(vt);
        }
        
        protected void deleteAction(ActionEvent e)
        {
        	// Deletion receives the table's selection as a VTContainer rather than as a single
        	// target.
        	VTContainer vtCol = viewAdapter.getvtTablePanel().getSelectedVTContainer();
        	vtDeleteAction(vtCol);
        }
	}
	
	/**
	 * A null node shows the remembered selection again; a node whose user object is not a
	 * VirtualTarget leads showDetails to the full table.
	 */
	public void launchVTDetailView(DefaultMutableTreeNode node)
	{
	    if(node != null) {
	        prevSelectedObject = node.getUserObject();
	    }
	    showDetails(prevSelectedObject, null) ;		
	}
	
	/**
	 * Looks the name up in the current container; an unknown name passes "" to showDetails, which,
	 * not being a VirtualTarget, shows the full table.
	 */
	public void launchVTDetailView(String detail, String action)
	{
		VirtualTarget desiredVT = vtcontainer.getVT(detail);
    	
		if(desiredVT!=null)
		{
			displayVTDetails(desiredVT, action);
		}
		else
		{
			showDetails("", null);
		}
	}

	/**
	 * Selects the target in the tree first, so the tree and the right pane point at the same
	 * target.
	 */
	private void displayVTDetails(Object obj, String action)
	{			
		//Select the targeted VT in the tree panel
		viewAdapter.getvtTreePanel().getVtTree().setNodeSelected(new Object[] {obj});

		showDetails(obj, action);

	}
		
	// Shows the details of a VT, or the VT table for anything else.
	private void showDetails(Object target, String action)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (target instanceof VirtualTarget)
		{
			// The model is set before makeVTDetails, after which getComponent returns the tabbed
			// detail pane that is cast below.
			viewAdapter.setModel(target);
			viewAdapter.makeVTDetails();

			rightTitledPanel.setTitle(((VirtualTarget)target).getIqnName());

			JTabbedPane tab    = (JTabbedPane)viewAdapter.getComponent();
			// The "GetVTSessionInfo" action opens the detail view on its Sessions tab instead of
			// the default tab.
			if((action != null) && (action.equalsIgnoreCase("GetVTSessionInfo")))
			{
			    int newSelectedIndex = tab.indexOfTab("Sessions");
			    tab.setSelectedIndex(newSelectedIndex);
			}
			// The detail view is shown without the action bar.
			createRightSidePanel(tab, false);
		}
		else
		{
		    //Clear the filter if its not yet cleared
		    clearFilterCriteria();
		    
     		// Any target that is not a VirtualTarget, including "" or the tree root, clears the
     		// filter and rebuilds the table from the full container.
     		viewAdapter.setModel(vtcontainer);
			viewAdapter.makevtTablePanel();
			
			rightTitledPanel.setTitle("Virtual Targets");
			
			createRightSidePanel(viewAdapter.getComponent(), true);	
		}
		
		setRightComponent(rightTitledPanel);
		// Re-applies the current divider position after the right component is set again.
		setDividerLocation(getDividerLocation());
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Reuses one inner panel, clearing what it held before; the action bar goes north only when
	 * showActionBar is true, the component goes in the center, and revalidate lays the panel out
	 * again.
	 */
	private void createRightSidePanel(JComponent comp, boolean showActionBar)
	{
		if(rightInnerPanel==null)
		{
			rightInnerPanel = new JPanel(new BorderLayout(0, 0));
		}
		else
		{
			rightInnerPanel.removeAll();//Added for removing any components added previously.		
		}
		
		if(showActionBar)
		{
			rightInnerPanel.add(actionPanel, BorderLayout.NORTH);
		}
		else
		{
			rightInnerPanel.remove(actionPanel);
		}
		
		rightInnerPanel.add(comp,BorderLayout.CENTER);

		rightInnerPanel.revalidate();
	}
	

    /**
     * Copies the container's targets into a new list in the order its key iterator returns them;
     * this list is what the filter dialog searches.
     */
    private ArrayList getAllVTCollection() {
        ArrayList allVTs = new ArrayList();
        Iterator vtKeys = vtcontainer.getVTKeys();
        while (vtKeys.hasNext())
        {
            String vtName = (String) vtKeys.next();
            VirtualTarget vt = vtcontainer.getVT(vtName);
            allVTs.add(vt);
        }
        return allVTs;
    }
    
    /**
     * Filter and Show All are always enabled or disabled together, each found by its label.
     */
    public void setFilterButtonEnable(boolean status) {
        actionPanel.setButtonEnabled("Filter...", status);
        actionPanel.setButtonEnabled("Show All", status);
    }

    /**
     * The dialog offers two criteria, an IQN text field and a State combo with Online and Offline;
     * create() is called only after both are added.
     */
    private void createFilterDialog() throws Exception {
        JTextField tfState = new JTextField();
        tfState.setPreferredSize(new Dimension(200, 20));
        JComboBox cbVTState = new JComboBox();
        cbVTState.setPreferredSize(new Dimension(200, 20));
        cbVTState.addItem("Online");
        cbVTState.addItem("Offline");

        IscsiAdminApplet iaa = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        filterDialog = new BFilterDialog(iaa.getMainPanel().getParentFrame(), 400, 200, "Target Filter Dialog", getAllVTCollection());
        filterDialog.addSearchCriteria("iSCSI IQN Name", tfState);
        filterDialog.addSearchCriteria("State", cbVTState);
        filterDialog.create();
    }

    /**
     * Green means a filter is active; the tooltip gains a suffix with no space, so a tooltip
     * "Filter" would become "Filter(Filter Applied)".
     */
    private void changeFilterButtonColor(boolean status) {
        if(filterButton != null) {
            if(status) {
                filterButton.setUI(new CustomButtonUI(Color.GREEN));
                filterButton.repaint();
                filterButton.setToolTipText(filterButtonTooltip.concat("(Filter Applied)"));
            }
            else {
                filterButton.setUI(buttonUI);
                filterButton.repaint();
                filterButton.setToolTipText(filterButtonTooltip);
            }
        }
    }
    
    /**
     * Does nothing until the dialog exists, since no filter can be active before that.
     */
    private void clearFilterCriteria() {
        if(filterDialog != null) {
            isFilterApplied = false;
            filterDialog.clearFilterDialog();
            changeFilterButtonColor(isFilterApplied);
        }
    }
    
    /**
     * Always replaces vtcontainer; with an active filter it reruns the dialog's criteria over the
     * new data, and an empty result leaves the table on its earlier rows. Callers fire the table
     * change themselves, as refreshAction does.
     */
    public void applyFilterCriteria(VTContainer vtData) {
        vtcontainer = vtData;
        if(isFilterApplied && (filterDialog != null)) {
            filterDialog.setDataForFilter(getAllVTCollection());
            filterDialog.applyFilter();
            
            Collection filteredList = filterDialog.getFilteredData();
            if(filteredList != null && filteredList.size() > 0) {
                isFilterApplied = true;
                vtTablePanel.setVTTableModel(filteredList);
            }
        }
        else {
            vtTablePanel.setVTTableModel(vtcontainer);
        }
    }
    
    /**
     * Paints the whole button area in the given colour, then lets the normal Metal painting draw
     * the button over it.
     */
    private class CustomButtonUI extends MetalButtonUI
    {
        Color buttonColor = null;
        
        public CustomButtonUI(Color color)
        {
            buttonColor = color;
        }
        
        public void paint(Graphics g, JComponent c) 
        {
            Graphics2D g2 = (Graphics2D)g;
            g2.setPaint(buttonColor);
            g.fillRect(0,0,c.getWidth(),c.getHeight());
            g2.setPaint(null);
            super.paint(g, c);
        }
    }
}
