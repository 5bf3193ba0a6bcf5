/*
 * Builds the LSAN fabric view: an action bar over a grid-bag detail area whose row 0 holds the
 * fabric table, row 1 a router-conflict warning with its own router table, and row 2 an
 * edge-fabric warning label. The warning rows are created the first time a conflict is found and
 * afterwards are only shown or hidden. The panel listens to the fabric container and to the
 * current routers container. Non-error change events rerun both conflict scans on the Swing event
 * thread, while error events rescan fabric errors through the applet. Listeners are dropped from
 * both containers when the panel leaves the view hierarchy.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class  defines a panel showing the LSAN fabrics table,
 * together with warnings about router and edge fabric conflicts.
 */
public class LsanFabricsPanel extends JPanel
implements ModelChangeListener{
	
	/**
	 * Shared by all instances; used only to log failures of the two conflict scans.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(LsanFabricsPanel.class);
	
	/**
	 * The bean obj
	 */
    private LsanFabricsContainer lsanfabricscontainer = null;
    /**
	 * The bean obj
	 */
    private RoutersContainer routersContainer = null;

    private LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener = null;
    private FCRAdminApplet parentApplet;
    private LSANFabricTablePanel fabricTablePanel  =  null;
    /**
     * Shared grid-bag constraints for the detail panel; each placement resets every field it
     * relies on before setConstraints, which stores a copy, so settings from one row do not leak
     * into the next.
     */
    private GridBagConstraints  gbc;
	private  GridBagLayout gb = null;
	/**
	 * Row 0 holds the fabric table, row 1 the router warning and row 2 the edge warning.
	 */
	private JPanel detailPanel=null;
	private JPanel routerConflictPanel=null;
	private JPanel edgePanel=null;
	/**
	 * Set only when the router conflict panel is first built; the refresh branch of
	 * scanRouterConflicts depends on it being non-null.
	 */
	private RouterTablePanel routerTablePanel;

    /**
     * Constructor for this panel class.
     * <p/>
     * @param a_fcrfabricscontainer the bean model
     * @param a_mListener the menu listener
     * @throws java.lang.Exception standard exception thrown in the method
     */
    public LsanFabricsPanel(LsanFabricsContainer a_fcrfabricscontainer,
    		LSANFabricSplitPane.LSANFabrcisMenuActionListener a_mListener) throws Exception{
    	this.lsanfabricscontainer =  a_fcrfabricscontainer;
    	this.menulistener = a_mListener;
    	this.parentApplet = 
    		(FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
    	// loadComponents must run first: it assigns the routers container and registers both model
    	// listeners.
    	loadComponents();
        // The error scan runs once the components exist; later error events repeat it from
        // modelChanged.
        parentApplet.scanErrorsInAllLsanFabrics(lsanfabricscontainer.getLsanFabrics().values());
    }
     
    /**
     * Method called upon removal from the view hierarchy.
     */
    public void removeNotify() {
        // routersContainer is whichever container the latest router scan fetched, so the listener
        // is removed from the current one.
        if (lsanfabricscontainer != null) {
        	lsanfabricscontainer.removeModelChangeListener(this);
        }
        if (routersContainer != null) {
            routersContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /* @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent) */
    public void modelChanged(ModelChangeEvent mce) {
        // Error events only refresh error markers and skip the conflict scans.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
            parentApplet.scanErrorsInAllLsanFabrics(lsanfabricscontainer.getLsanFabrics().values());
            return;
        }
        
        // The scans change Swing components, so they are posted to the event dispatch thread
        // instead of running on the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	scanRouterConflicts();
                	scanEdgeConflicts();
                }
                
        	}    	
        );

    }

    private void loadComponents() throws  Exception{
    	
    	this.setLayout(new BorderLayout());
		
		// The first string of each entry is the label that setButtonEnabled refers to below.
		ArrayList menuActions = new ArrayList();
		menuActions.add(new String [] {
				"View Details","View LSAN Fabric Details","V","ViewDetails","true"
		});
		menuActions.add(new String [] {
				"Manage LSAN Fabric","Launch Fabric Switch Manager","M","ManageLSANFabric","true"
		});
		

		buttonPanel = 
			new MenuItemPanel (menuActions , this.menulistener);
		
		this.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);
		
		// make the detail from LsanPanel and FabricRouter Panel
		
		detailPanel = new JPanel();
		gb  = new GridBagLayout ();
		gbc = new GridBagConstraints ();
		gbc.insets = new Insets(0,0,0,0);
		detailPanel.setLayout(gb);
		 
		 //creating and showing the table for lsan fabrics
		 fabricTablePanel = 
			 new LSANFabricTablePanel(lsanfabricscontainer);
		 JScrollPane sp = new JScrollPane(fabricTablePanel);
		 gbc.gridx = 0;
	 	gbc.gridy = 0;
	 	gbc.gridwidth = 1;
	 	gbc.gridheight = 1;
	 	gbc.fill =GridBagConstraints.BOTH;
	 	gbc.weightx = 1;
	 	gbc.weighty = 1;
	 	gbc.anchor = GridBagConstraints.NORTHWEST;
	 	gb.setConstraints(sp,gbc);
	 	detailPanel.add(sp);
		 
	 	 // Both actions start disabled; the FCRTableSelectionListener added below is given the
	 	 // same action list and table.
	 	 buttonPanel.setButtonEnabled("View Details",false);
	 	 buttonPanel.setButtonEnabled("Manage LSAN Fabric",false);
	 	 
	 	// On the first call this scan is what assigns routersContainer, so it must run before the
	 	// addModelChangeListener call at the end of this method.
	 	scanRouterConflicts();
		 
		this.add(detailPanel, BorderLayout.CENTER);
	    
	 	 fabricTablePanel.addTableSelectionListener(
                 new FCRTableSelectionListener(buttonPanel,
                 menuActions,fabricTablePanel.getTable())
         );
        
        // listener is null on the first call, so the context menu listener is installed once per
        // panel.
        if(listener == null) {
            listener = new BTableListener(fabricTablePanel.getTable()) {
                JMenu defaultMenu = null;
                protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    JPopupMenu popUp = buttonPanel.getBFoldableActionBar().getPopup();
                    // The popup comes from the action bar and is reused on each right-click; the
                    // first call adds a separator before the Default submenu, and later calls swap
                    // the old submenu for a fresh one, so only one separator and one Default entry
                    // remain.
                    if(defaultMenu == null) {
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popUp.addSeparator();
                        popUp.add(defaultMenu);
                    } else {
                        popUp.remove(defaultMenu);
                        //remove and rebuild
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popUp.add(defaultMenu);
                    }
                    return popUp;
                }    
            };
            fabricTablePanel.getTable().installTableContextMenuListener(listener);
        }
        
        // Reads the fabric table model, so it runs only after the table panel exists.
        scanEdgeConflicts();
        
        // Registered last, so change events reach this panel only after the table and the conflict
        // rows are set up.
        fabricTablePanel.registerWithDomainObject();
		// listen for changes of the routers and the lsan fabrics
        routersContainer.addModelChangeListener(this);
        lsanfabricscontainer.addModelChangeListener(this);
    }
    private void scanRouterConflicts(){
    	try{
            RouterFactory routerFactory = RouterFactory.getInstance();
			// Fetches a fresh container on every scan, so this listener is moved from the
			// previous container to the new one.
			RoutersContainer previousContainer = routersContainer;
			routersContainer = routerFactory.getAllRouters(false);
			// On the first scan previousContainer is null, so nothing is moved and loadComponents
			// adds the listener afterwards.
			if (previousContainer != null && previousContainer != routersContainer) {
				previousContainer.removeModelChangeListener(this);
				routersContainer.addModelChangeListener(this);
			}
		
			// The conflict panel is built once and afterwards only refreshed and shown; when
			// conflicts clear it is hidden, never removed.
			if( routersContainer.hasConflicts() ){
				if ( routerConflictPanel == null )	{
					routerConflictPanel = getRouterConflictPanel();
					 gbc.gridx = 0;
				 	// Row 1 holds the router warning; the edge panel uses row 2, so both
				 	// warnings can be shown together.
				 	gbc.gridy = 1;
				 	gbc.gridwidth = 1;
				 	gbc.gridheight = 1;
				 	gbc.fill =GridBagConstraints.BOTH;
				 	gbc.weightx = 1;
				 	gbc.weighty = 1;
				 	gbc.anchor = GridBagConstraints.NORTHWEST;
				 	gb.setConstraints(routerConflictPanel,gbc);
				 	detailPanel.add(routerConflictPanel);	
				}else {
					// The router table sits behind a sorter, so the underlying RouterTableModel is
					// unwrapped, given the current conflicted routers and told that its data
					// changed.
					RouterTableModel RTModel = (RouterTableModel)routerTablePanel.getTable().getTableSorter().getTableModel();
					RTModel.setModel(routersContainer.getConflictedRouters());
					RTModel.fireTableDataChanged();
					routerTablePanel.getTable().updateUI();
				   routerConflictPanel.setVisible(true);
				   routerConflictPanel.updateUI();
				}
			}else if( routerConflictPanel  != null ){
				routerConflictPanel.setVisible(false);
				routerConflictPanel.updateUI();
			}
			// Both levels are refreshed so that a row shown or hidden takes effect in the layout.
			detailPanel.updateUI();
			this.updateUI();
        }
        catch(Exception e){
        	logger.error("Error in scan route conflicts", e);
        	parentApplet.handleError(e);
        }
    }
    
    private void scanEdgeConflicts(){
    	try{
    		
    		boolean edgeConflict = false;
    		// The sorter wraps the fabric model; the edge check reads the underlying model.
    		LSANFabricTableModel fabricSorterModel = 
                (LSANFabricTableModel) fabricTablePanel.getTable().getTableSorter().getTableModel();        
                edgeConflict = fabricSorterModel.isMoreEdgePresent();
					if( edgeConflict ){
						// Row 2 sits below the router warning; like that panel, this one is
						// created once and then toggled.
						if ( edgePanel == null )	{
							edgePanel = getEdgeFabricPanel();
							 gbc.gridx = 0;
						 	gbc.gridy = 2;
						 	gbc.gridwidth = 1;
						 	gbc.gridheight = 1;
						 	gbc.fill =GridBagConstraints.BOTH;
						 	gbc.weightx = 1;
						 	gbc.weighty = 1;
						 	gbc.anchor = GridBagConstraints.NORTHWEST;
						 	gb.setConstraints(edgePanel,gbc);
						 	detailPanel.add(edgePanel);	
						}else {
					   edgePanel.setVisible(true);
					   edgePanel.updateUI();
						}
					}else if( edgePanel  != null ){
					edgePanel.setVisible(false);
					edgePanel.updateUI();
				}
					detailPanel.updateUI();
					this.updateUI();
        }
        catch(Exception e){
        	// Failures are logged and reported through the applet instead of being thrown, since
        	// one caller is the event-thread runnable.
        	logger.error("Failed to scan edge conflicts", e);
        	parentApplet.handleError(e); 
        }
    }
    
    
    /**
     * Builds a two-row panel with a bold warning label at row 0 and a scrolled RouterTablePanel at
     * row 1, and sets the routerTablePanel field as a side effect. Its local gb and gbc hide the
     * fields of the same name.
     */
    private JPanel getRouterConflictPanel() throws Exception{
    	JPanel myRConflictPanel = null;
    		GridBagLayout gb = new GridBagLayout();
		 	GridBagConstraints gbc = new GridBagConstraints();  
		 	// The top inset of 10 separates this panel from the row above; the label row adds a
		 	// bottom gap of 2 that the table row resets to 0.
		 	gbc.insets = new Insets(10,0,0,0);
		 	myRConflictPanel = new JPanel();

		 	 //name label
			JLabel rlabel = new JLabel
		     ("Warning: Backbone fabricid of the following remote FCRouters had conflict with local FCRouter",
			         SwingConstants.LEFT);
			rlabel.setBackground(ColorAndFont.LABEL_BAR_BG);
			rlabel.setFont(new Font("Arial", Font.BOLD, 12));
	         
	        myRConflictPanel.setLayout(gb);
	        
	        //setting constraints for Label
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.gridheight = 1;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1;
	        // weighty 0 keeps the label at its preferred height, so the table row below takes all
	        // extra vertical space.
	        gbc.weighty = 0;
	        gbc.insets.bottom=2;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gb.setConstraints(rlabel,gbc);
	        myRConflictPanel.add(rlabel);
	        
		 	gbc.gridx = 0;
		 	gbc.gridy = 1;
		 	gbc.gridwidth = 1;
		 	gbc.gridheight = 1;
		 	gbc.fill =GridBagConstraints.BOTH;
		 	gbc.weightx = 1;
		 	gbc.weighty = 1;
		 	gbc.insets.left=0;
		 	gbc.insets.bottom=0;
		 	gbc.anchor = GridBagConstraints.NORTHWEST;
		 	routerTablePanel = new RouterTablePanel(routersContainer);
			JScrollPane routersscrollPane = new JScrollPane(routerTablePanel);		
		 	gb.setConstraints(routersscrollPane,gbc);
		 		myRConflictPanel.add(routersscrollPane);
		 	 //register the router table with its domain object
		 	routerTablePanel.registerWithDomainObject();
    	return myRConflictPanel;
    }
    
    /**
     * Same layout as the router panel, but only the label row; no table is added.
     */
    private JPanel getEdgeFabricPanel() throws Exception{
    	JPanel myEdgePanel = null;
    	GridBagLayout gb = new GridBagLayout();
		 	GridBagConstraints gbc = new GridBagConstraints();  
		 	gbc.insets = new Insets(10,0,0,0);
		 	myEdgePanel = new JPanel();

		 	 //name label
			JLabel rlabel = new JLabel
		     (" * This edge Fabric is connected through other edge switches also. Check the online ports for the same fabric ID in EX Port tab.",
			         SwingConstants.LEFT);
			rlabel.setBackground(ColorAndFont.LABEL_BAR_BG);
			rlabel.setFont(new Font("Arial", Font.BOLD, 12));
	         
			myEdgePanel.setLayout(gb);
	        
	        //setting constraints for Label
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.gridheight = 1;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1;
	        gbc.weighty = 0;
	        gbc.insets.bottom=2;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gb.setConstraints(rlabel,gbc);
	        myEdgePanel.add(rlabel);
    	return myEdgePanel;
    }
    /**
     * Get the table panel component.
     * <p/>
     * @return LSANFabricTablePanel is the table panel component on this panel .
     */
    public LSANFabricTablePanel getLsanFabricTablePanel(){
        return fabricTablePanel;
    }

    /**
     * Assigned in loadComponents, which the constructor calls before any other use.
     */
    private MenuItemPanel buttonPanel;
    private BTableListener listener = null;
}
