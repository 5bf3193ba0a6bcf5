/*
 * Builds and runs the admin-domain editor: a toolbar and menu bar, a split pane with the
 * admin-domain tree on the left and a details view for the selected node on the right, and a
 * status bar holding a progress bar. After construction, initializePanel must run; it creates and
 * loads the ADConfig singleton, builds the UI and loads the fabric tree, reporting each step to
 * the BProgressWindow. Tree selections go through update and createView, which cache one view per
 * node key in panelsMap. Menu and toolbar actions do their work in SwingWorkers behind
 * showProgressBar. A successful apply, save or clear rebuilds the tree through refreshADDetails,
 * while transaction callbacks keep Save and Apply enabled or disabled.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.ui.util.TextComponentEventQueue;
import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.ADSource;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.util.TransactionListener;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.dialog.PrintConfigurationDialog;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 *  The view for AD tree details 
 */

@SuppressWarnings({"serial", "unchecked"})
public class ADMainPanel extends JPanel implements TreeSelectionListener, TreeModelListener, ZoneAdminViewer, TransactionListener
{
	private static Logger logger = WTLoggerFactory.getLogger(ADMainPanel.class);
    
	// Label of the drop-down New button; newADAction and newAliasAction are both built with it,
	// and createView swaps between them as the selection changes.
	public static final String STR_NEW = ResourceManager.getString("ADMainPanel.New_Text");
	
	private JPanel mainPanel;
	private JSplitPane splitPane;
	private ADTreePanel adTreePanel;
	// View currently shown on the right of the split pane; createView sets it, and actions read it
	// after dialogs and reloads to refresh its values.
	private ADBasicView detailsPanel;
	private BStatusBar statusBar;
	// Node last read by update; it becomes null whenever the tree has no selection.
	private ADTreeNode lastSelectedNode;
	private JProgressBar progressBar;
    // Cache of right-hand views keyed by the member's getKey(). createView fills it,
    // treeNodesRemoved drops single entries, and the whole map is cleared after each fabric or
    // configuration reload so views are rebuilt. It is created in initializePanel before the tree
    // is built.
    private Map panelsMap;
    // Container handed to each new view; getParentContainer does not return it but walks up to the
    // enclosing Frame. CloseAction closes it when it is an AdminDomainApplet.
    private Container parentContainer;
    // Progress window that initializePanel and createMainPanel label and advance while loading.
    private BProgressWindow window;
    // Drop-down New button. Its main action follows the selected node type, and its menu holds
    // both New entries when aliases are supported.
    private BDropDownButton newButton;
    // Hidden except between showProgressBar(true) and showProgressBar(false).
    private JPanel progressBarPanel;
    
    // Fabric tree built in initializePanel and replaced by a new instance on each refreshFabric;
    // dialogs and print tables read it through getFabricTree.
    private FabricTreePanel fabricTree;
    
    // Field initializers run in textual order, so these icons are already set when the action
    // fields below, and the apply and save fields further down, read them.
    private ImageIcon aliasIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
			ProgramResource.class.getResource( ResourceManager.getString("ADMainPanel.Alias_Icon"))));
	private ImageIcon adIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
	        ResourceManager.class.getResource("images/ob_ad_16.gif")));

	private ImageIcon refreshIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
			com.obroren.common.ui.ResourceManager.class.getResource(ResourceManager.getString( "ADMainPanel.Refresh_Icon"))));

	// Stays null; fabricChangedButton is built with it.
	private ImageIcon refreshFabricIcon = null;
	
	private ImageIcon printIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
	        com.obroren.common.ui.ResourceManager.class.getResource(ResourceManager.getString( "ADMainPanel.Print_Icon"))));

	private ImageIcon saveIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
			ResourceManager.class.getResource("images/save.gif")));
	
	private ImageIcon clearIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
			ResourceManager.class.getResource("images/clear.gif")));
	
	private ImageIcon applyIcon = new ImageIcon( Toolkit.getDefaultToolkit().getImage(
			ResourceManager.class.getResource("images/apply.gif")));
	
	// Overlay raised by showProgressBar. It is created only if the panel already has a root pane
	// when createProgressPanel runs; otherwise it stays null and showProgressBar skips it.
	private BlurGlassPane glassPane;
	
	// Shared instances that createView sets on newButton; the plain New button used without alias
	// support holds newADAction too.
	private NewADAction newADAction = new NewADAction( STR_NEW);
	private NewAliasAction newAliasAction = new NewAliasAction( STR_NEW);

	//Time stamp fabric last update time
	private JLabel timeStampLabel;
	
	// Decided in initializePanel before the toolbar and menu are built; both builders and every
	// view controller read it.
	private boolean isReadOnly = false;
	
	// Only stores its arguments and installs TextComponentEventQueue; the UI itself is built later
	// by initializePanel.
	public ADMainPanel( Container parentContainer, BProgressWindow window) {
        super( new BorderLayout(2, 2));
        this.parentContainer = parentContainer;
        try
        {
            // The result is discarded, so the call acts as a probe: under a restrictive security
            // manager it throws, and the catch below then skips pushing the event queue, leaving
            // the default queue in place.
            System.getProperty( "user.name");
    	    Toolkit.getDefaultToolkit().getSystemEventQueue().push( new TextComponentEventQueue());
        }
        catch (Exception e)
        {
        }

        this.window = window;
    }
	
	// Enables both the toolbar and the menu copy of Save and Apply; each is a separate Action
	// instance, so both must be set.
	public void transactionStarted( TransactionType type, String message) {
	    saveAction.setEnabled( true);
	    saveMenu.setEnabled( true);
	    applyAction.setEnabled( true);
	    applyMenu.setEnabled( true);
	}
	
	// Save always goes off. Apply stays on while the effective configuration differs from the
	// defined one, for example after a save that was never applied.
	public void transactionEnded( TransactionType type, String message) {
	    saveAction.setEnabled( false);
	    saveMenu.setEnabled( false);
	    if ( !ADConfig.getInstance().isEffectiveSameAsDefined()) {
	        applyAction.setEnabled( true);
	        applyMenu.setEnabled( true);
	    } else {
	        applyAction.setEnabled( false);
	        applyMenu.setEnabled( false);
	    }
	}
	
	//---TreeSelectionListener interface
	public void valueChanged( TreeSelectionEvent e) {
		// Rebuilds the right-hand view for the tree that fired the event; the programmatic
		// reselections in refreshFabric and refreshADDetails fire it as well.
		JTree tree = ( JTree) e.getSource();
		update( tree);
	}
	
	public void setParentContainer( Container parentContainer) {
	    this.parentContainer = parentContainer;
	}
	
	// Despite its name, returns the nearest enclosing Frame, or null when none is found; callers
	// use it as a dialog parent and to set the cursor.
	public Container getParentContainer() {
	    try {
	        return getParentFrame( this);
	    } catch ( Exception e) {
	    }
	    return null;
	}

    public Frame getParentFrame() {
        try {
            return getParentFrame( this);
        } catch ( Exception e) {
        }
        return null;        
    }
    
	// Walks up the parent chain recursively. When no ancestor is a Frame, the walk reaches null
	// and throws a NullPointerException, which the no-argument wrappers catch and turn into null.
	public Frame getParentFrame( Component c) {
		Component p = c.getParent();
		if ( p instanceof Frame) return (Frame) p;
		return getParentFrame( p);
	}
	
	// Call once, after the panel sits inside a root pane: it reads the access context, creates
	// ADConfig before any action uses it, and calls getRootPane().setJMenuBar. Errors in the
	// configuration stage or the fabric stage are logged, shown in a dialog and rethrown to the
	// caller.
	public void initializePanel() throws Exception {
	    
	    JMenuBar menuBar;
		
	    window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
        window.increaseProgress();

	    try {
	    	String url = SessionInfo.getSessionUrl();
			UrlDataSource dataSource = new UrlDataSource(url);
			AccessContext context = AccessController.getContext();
			ADContext adContext = context.getADContext();
			int effectiveAdId = adContext.getADId();
			// The panel is editable only for a user for whom isUserPFAdmin holds and whose
			// effective AD id is 255; any other id, for example 3, gives read-only.
			isReadOnly = !adContext.isUserPFAdmin() || (effectiveAdId != 255);
			SessionContext sessionContext = context.getSessionContext();
			
			// The policy check runs only for would-be editors and can only switch the panel to
			// read-only, never back.
			if ( !isReadOnly) {
				window.setActivity("Verifying FCS Policy ...");
				if (!ADConfig.shouldAllowADOperations()) isReadOnly = true;
			}
			
			window.setActivity( "Loading Admin Domains ...");
			// Creates the singleton; every later ADConfig.getInstance() call in this class depends
			// on this step having run.
			ADConfig.createInstance( sessionContext, new UrlTransport( dataSource, null));
			
			ADConfig.getInstance().setTransactionInProgressHandler( new TransactionInProgressHandler( getParentFrame()));
			ADConfig.getInstance().loadConfig();
			
			// Registers this panel so that transactionStarted and transactionEnded keep the Save
			// and Apply states in step with the configuration.
			ADConfig.getInstance().addTransactionListener( this);

			window.increaseProgress();
	    } catch (Exception e) {
	        logger.error( "Error initializing Admin Domain Module:", e);
	        displayException( "Error initializing Admin Domain Module.", "Error", e);
	        throw e;
	    }
	    
	    // Must exist before createMainPanel, whose first update call goes through createView and
	    // this map.
	    panelsMap = new HashMap();
	    
	    window.setActivity( ResourceManager.getString("ADMainPanel.Creating_Toolbar_Text"));
	    JToolBar toolBar = createToolBar();
	    window.increaseProgress();
	    
		// Created ahead of createMainPanel because update sets this bar to indeterminate.
		progressBar = new JProgressBar();
		progressBarPanel = createProgressPanel();
		statusBar = new WTStatusBar( new JComponent[] { progressBarPanel}, null);
		progressBarPanel.setVisible( false);

		// Starts hidden, and refreshFabric hides it again. When it is shown, a click asks for
		// confirmation and then refreshes the fabric on a worker thread.
		fabricChangedButton = new BButton( refreshFabricIcon);
		fabricChangedButton.makeLinkable();
		fabricChangedButton.setVisible( false);
		fabricChangedButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent ev) {
				// Only an explicit Yes continues; No, Cancel or closing the dialog all return.
				if (JOptionPane.showConfirmDialog( getParentContainer(), "The fabric data has been changed.\nDo you want to refresh the fabric data now?", "Fabric Data Changed", JOptionPane.YES_NO_CANCEL_OPTION) != JOptionPane.YES_OPTION) return;

				// refreshFabric blocks while it loads, so it runs in construct. On failure the
				// busy display is dropped before the error dialog, and finished hides it again in
				// every case.
				SwingWorker worker = new SwingWorker() {
	    			public Object construct() {
	    				try {
	    					refreshFabric();
	    				} 
	    				catch ( Exception e) {
	    				    logger.error( "Refresh failed.{0}\n", e.getMessage());
	    				    String errorMessage = "Refresh failed.\n" + e.getMessage();
	    				    showProgressBar( false);
	    				    displayException( errorMessage, ResourceManager.getString("ADMainPanel.Refresh_Fabric_Error_Text"), e);
	    				}
	    				return null;
	    			}
	    			
	    			public void finished() {
	    				showProgressBar( false);
	    			}
	    		};
        		worker.start();
			
			}
		});

		mainPanel = createMainPanel();

	    add( "North", toolBar);
		add( "Center", mainPanel);
		add( "South", statusBar);
		
		menuBar = createMenuBar();
		// Needs the panel to be inside a root pane already, because getRootPane() returns null
		// otherwise.
		getRootPane().setJMenuBar( menuBar);
		
		
		// The fabric stages run in this order, each advancing the progress window, and the tree
		// model is reloaded only after counts are applied.
		fabricTree = new FabricTreePanel( null, this);
		
		try {
		    window.setActivity( ResourceManager.getString("ADMainPanel.Processing_Fabric_Details_Text"));
		    fabricTree.loadFabric();
		    window.increaseProgress();
		    window.setActivity( ResourceManager.getString("ADMainPanel.Processing_Fabric_Elements_Text"));
		    fabricTree.addFabric();
		    window.increaseProgress();
		    window.setActivity( ResourceManager.getString("ADMainPanel.Processing_Devices_Text"));
		    fabricTree.addDevices();
		    window.increaseProgress();
		    window.setActivity( ResourceManager.getString("ADMainPanel.Processing_AD_Aliases_Text"));
		    fabricTree.addAliases();
		    window.increaseProgress();
		    fabricTree.applyCountValues();
		    fabricTree.reloadFabricTree();		    
		} catch (Exception e) {
	        logger.error( "Error loading fabric details.", e);
	        displayException( "Error loading fabric details.", "Error", e);
	        throw e;
		} finally {
		    window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));		    
		}

		// These two checks combine. With no pending transaction, Save is disabled; Apply ends up
		// enabled only when effective and defined differ, whatever the first check set. With a
		// transaction pending, Save keeps its initial enabled state.
		if ( !ADConfig.getInstance().isTransactionPending()) {
		    applyAction.setEnabled( false);
		    saveAction.setEnabled( false);
		    applyMenu.setEnabled( false);
		    saveMenu.setEnabled( false);
		}
		if ( !ADConfig.getInstance().isEffectiveSameAsDefined()) {
		    applyAction.setEnabled( true);
		    applyMenu.setEnabled( true);
		} else {
		    applyAction.setEnabled( false);
		    applyMenu.setEnabled( false);
		}		
	}
	
	public void fabricLoadStatus( int status) {
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesChanged( TreeModelEvent e) {
	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
	 */
	public void treeNodesInserted( TreeModelEvent e) {
	}

	/**
         * (non-Javadoc)
         * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesRemoved( TreeModelEvent e) {
        	// Only the first removed child of the event is looked at. Its cached view is dropped,
        	// so a later node with the same key gets a fresh view.
        	ADTreeNode node = getTreeNode( e);
        
        	// Null when the event carries no children.
        	if ( node == null ) return;
        
        	String key = ( (MemberTypeIntf) node.getUserObject()).getKey();

        	if ( panelsMap.containsKey( key)) {
        		panelsMap.remove( key);
        	}
    	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
	 */
	public void treeStructureChanged( TreeModelEvent e) {
	}
	
    // Nothing to release, but CloseAction still calls it before closing the applet.
    public void dispose() {
     }

    
    // Turns the busy state on or off. The glass pane, with its empty listeners attached, covers
    // the window and takes mouse input away from the components below. The cursors switch to wait,
    // and the status-bar progress bar runs indeterminately.
    public void showProgressBar( boolean show) {
        if ( glassPane != null) {
			// Showing always raises the pane. Hiding leaves it up when the level-based setVisible
			// was last called with level 1.
			if ( show) {
				glassPane.setVisible( show);
			} else if ( !glassPane.isParentGlassPaneShowing) {
				glassPane.setVisible( show);
			}
			// Listeners are attached only while busy, so the pane stops taking input once the busy
			// state ends.
			if ( show) {
			    glassPane.addListeners();
			} else {
			    glassPane.removeListeners();
			}
		}
        // Sets the cursor on both the enclosing frame and this panel.
        getParentContainer().setCursor( Cursor.getPredefinedCursor( show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		setCursor( Cursor.getPredefinedCursor( show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		
        progressBar.setIndeterminate( show);
        progressBarPanel.setVisible( show);
	}

    public FabricTreePanel getFabricTree() {
        return fabricTree; 
    }
    
    /* (non-Javadoc)
     * @see com.obroren.web.zoning.ZoneAdminViewer#refresh()
     */
    public void refresh() {
    }
    
	/* (non-Javadoc)
     * @see com.obroren.web.zoning.ZoneAdminViewer#getTopMostFrame()
     */
    public Frame getTopMostFrame() {
       return getParentFrame();
    }
    
    /* (non-Javadoc)
     * @see com.obroren.web.zoning.ZoneAdminViewer#getCurrentPage()
     */
    public TabPage getCurrentPage() {
        // This viewer has no tab pages, so the result is always null.
        return null;
    }  
    
    /* (non-Javadoc)
     * @see com.obroren.web.zoning.ZoneAdminViewer#commitSucceeded()
     */
    public void commitSucceeded(){
    }

    public void commitFailed(){
    }
    
    public void zoneStatusChanged(){
    }

    
    public void zoneActiveCfgChanged(){
    }
    
    public void zoneModeChanged(){
     }

    public void displayStatusMessage(String displayString){
    }

    // Sends to the fabric's base URL, and rejects any response in which LicenseHandler finds no
    // web license.
    public Response checkWebLicenseAndSendRequest( SecureRequest request) throws WebLicenseMissingException {
        return checkWebLicenseAndSendRequest(request, Fabric.getBaseUrl());
    }    

    public Response checkWebLicenseAndSendRequest( SecureRequest request, URL baseUrl)
            throws WebLicenseMissingException {
        // The request is sent before the licence check, so it reaches the remote side even when
        // the exception follows.
        Response response = request.send( baseUrl);
        if ( !LicenseHandler.getInstance().hasWebLicense( response)) {
            throw new WebLicenseMissingException( "Web License Missing - Secure Request");
        }
        return response;
    }
    // Same check for a plain Request, always against Fabric.getBaseUrl().
    public Response checkWebLicenseAndSendRequest( Request request) throws WebLicenseMissingException {
        Response response = request.send( Fabric.getBaseUrl());
        if ( !LicenseHandler.getInstance().hasWebLicense( response)) {
            throw new WebLicenseMissingException( "Web License Missing - Secure Request");
        }
        return response;
    }
    public void switchErrorDialog(String message)
    {
        // With a null parent, JOptionPane uses Swing's shared default frame rather than this
        // panel.
        JOptionPane.showMessageDialog( null,
                message,
                "Switch Error",
                JOptionPane.ERROR_MESSAGE,
                null); 
    }
    public void reload(){
        
    }
    // Polling is not supported here; setPollingOn and setRefreshOn ignore their argument.
    public boolean isPollingOn(){
        return false; 
    }
    
    
    public void setPollingOn( boolean isPollingOn){    
    }
    
    
    public void setRefreshOn( boolean isRefreshOn){
    }
    
    // Called from worker threads by the refresh actions. The loading stays on that thread, and
    // only the selection and view rebuild is handed to the event thread below. The busy display is
    // switched on here, and callers switch it off in their finished step.
    public void refreshFabric() throws Exception {
        fabricChangedButton.setVisible( false);
        
        showProgressBar( true);
        
	    // Replaces the shared fabric tree; views and dialogs created after this read the new
	    // instance through getFabricTree.
	    fabricTree = new FabricTreePanel( null, this);
		
	    fabricTree.loadFabric();
	    fabricTree.addFabric();
	    fabricTree.addDevices();
	    fabricTree.addAliases();
	    fabricTree.reloadFabricTree();		    

	    // The tree selection, the view cache and the views change on the event thread, where the
	    // tree's own selections read and fill the cache too.
	    SwingUtilities.invokeLater( new Runnable() {
	        public void run() {
	            // Keeps the user's selected path across the rebuild. Clearing and re-adding it
	            // fires valueChanged, and update then runs once more explicitly.
	            TreePath path = adTreePanel.getTree().getSelectionPath();
	            adTreePanel.getTree().clearSelection();
	            // Emptied between clearing and re-adding the selection, so the reselection builds
	            // views against the new fabric tree instead of reusing cached ones.
	            panelsMap.clear();
	            adTreePanel.getTree().addSelectionPath( path);
	            adTreePanel.getTree().scrollPathToVisible( path);
	            update( adTreePanel.getTree());
	            
	            // Update time stamp
	            updateTimeStamp();
	        }
	    });
    }
    
    // Returns true when no other AD already has the name. The AD being renamed is skipped through
    // equals, so keeping its own name is valid; a null name, a null list or an empty list also
    // gives true. Example: with ADs named a and b, renaming b to a gives false, and renaming b to
    // b gives true.
    public static boolean isValidRename( AD ad, String name) throws Exception {
    	List adminDomains = ADConfig.getInstance().getAdminDomains();
	    
    	if (adminDomains == null || adminDomains.isEmpty()) {
    		return true;
    	} else {
	        for ( AD configAD : (List<AD>) adminDomains) {
	            if ( !configAD.equals( ad) && name != null && name.equals( configAD.getName())) {
	                return false;
	            }
	        }
	        return true;
    	}
    }
    
    // Throws with a user-facing message on the first clash found in list order, checking the name
    // before the ID for each existing AD. An ID of -1 is never compared; getADDetails prints that
    // value as Auto. A null AD passes.
    public static void validateCreation( AD ad) throws Exception {
        if ( ad == null) {
            return;
        }
    	
        String name = ad.getName();
        int id = ad.getId();
        List adminDomains = ADConfig.getInstance().getAdminDomains();

        Iterator ad_i = adminDomains.iterator();
        while ( ad_i.hasNext()) {
            AD configAD = (AD) ad_i.next();
            if ( name != null && name.equals( configAD.getName())) {
        		StringBuffer message = new StringBuffer();
        		message.append("Admin domain already exists. ");
        		message.append("Please specify a different name.");
        		throw new Exception( message.toString());
            }
            if ( id != -1 && id == configAD.getId()) {
        		StringBuffer message = new StringBuffer();
        		message.append("An admin domain with the ID specified already exists. ");
        		message.append("Please specify a different ID.");
        		throw new Exception( message.toString());
            }
        }
    }

    public boolean isReadOnly() {
		return isReadOnly;		
	}
    
    public void fabricChanged() {
    }
	
    // Static flag read from ADConfig; it decides whether New Alias entries appear in the toolbar
    // and the menu.
    public static boolean isADAliasSupported() {
 		return ADConfig.aliasSupported;
    }

	// Builds the split pane with the tree on the left, registers this panel for selection and
	// model events, and calls update once so an initial selection, if any, fills the right side.
	// panelsMap, progressBar and newButton must already exist, because update and createView use
	// them.
	private JPanel createMainPanel() 
    {
	    mainPanel = new JPanel( new BorderLayout( 5, 5));
	    
		splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, false);
		splitPane.setBorder( BorderFactory.createEmptyBorder());
		// The divider starts 200 pixels from the left; after that, update keeps whatever position
		// the user sets.
		splitPane.setDividerLocation( 200);
		mainPanel.add( "Center", splitPane);
		
//		 Left panel for Tree
		window.setActivity( ResourceManager.getString("ADMainPanel.Creating_Tree_Text"));
		adTreePanel = new ADTreePanel();
		window.increaseProgress();
		window.increaseProgress();
		window.setActivity( ResourceManager.getString("ADMainPanel.Loading_Configuration_Text"));
		adTreePanel.loadConfiguration();
		splitPane.setLeftComponent( adTreePanel);
		window.increaseProgress();
		window.increaseProgress();
		
		// Registered after the tree is loaded; from here on, selections call valueChanged and node
		// removals prune panelsMap.
		adTreePanel.addTreeSelectionListener( this);
		adTreePanel.getTree().getModel().addTreeModelListener( this);
		update( adTreePanel.getTree());
		return mainPanel;
	}
	
	// Lays out buttons left to right with GridBag. Read-only users get Print and the Refresh
	// drop-down; editors get New, a Print drop-down with current and effective entries, Refresh,
	// Apply, Save and Clear. Both then get a glue cell that pushes the timestamp label and an
	// icon-only refresh button to the right edge. Reads isReadOnly, so it must run after
	// initializePanel has set it.
	private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.NONE; 
		c1.weightx = 0.0;
		c1.anchor = GridBagConstraints.WEST;
		c1.insets = new Insets( 0, 5, 0, 3);

        toolBar.setLayout( new GridBagLayout());
        toolBar.setFloatable( false);
        toolBar.setRollover( true);
        toolBar.setAlignmentX( Component.CENTER_ALIGNMENT);
        toolBar.setBorder( BorderFactory.createEmptyBorder( 3, 5, 0, 5));

        JPopupMenu menu  = new JPopupMenu();
      	BDropDownButton dropButton = null;
        
	    timeStampLabel = new JLabel();

		// Created in both modes because createView sets its action on every selection, although it
		// is added to the toolbar only for editors with alias support.
		newButton = new BDropDownButton( newADAction, menu);		
		
		if ( isReadOnly()) {
	        JButton printCurrentButton = new JButton( new PrintCurrentAction( ResourceManager.getString("ADMainPanel.Print_Text")));
	        printCurrentButton.setIcon( printIcon);
	        toolBar.add( printCurrentButton, c1);
	        toolBar.addSeparator();
	
			JPopupMenu refreshMenu  = new JPopupMenu();
			refreshMenu.add( new JMenuItem( new RefreshFabricAction()));
			refreshMenu.add( new JMenuItem( new RefreshADAction()));
			dropButton = new BDropDownButton( new RefreshFabricAction( ResourceManager.getString("ADMainPanel.Refresh_Text")), refreshMenu);		
	    	toolBar.add( dropButton.getDropDownButton(), c1);

	        dropButton.setIcon( refreshIcon);
	    } else {
	        if ( isADAliasSupported()) {
	            menu.add( new JMenuItem( new NewADAction()));
	            menu.add( new JMenuItem( new NewAliasAction()));
	            toolBar.add( newButton.getDropDownButton(), c1);
			} else {
	            // Without alias support, a plain button holds newADAction, so createView's action
	            // swaps on newButton leave it unchanged.
	            JButton newADButton = new JButton( newADAction);
	            toolBar.add( newADButton, c1);
			}

		    JPopupMenu printMenu  = new JPopupMenu();
			printMenu.add( new JMenuItem( new PrintCurrentAction()));
			printMenu.add( new JMenuItem( new PrintEffectiveAction()));
			BDropDownButton dropPrintButton = new BDropDownButton( new PrintCurrentAction( ResourceManager.getString("ADMainPanel.Print_Text")), printMenu);		
	    	toolBar.add( dropPrintButton.getDropDownButton(), c1);
	    	dropPrintButton.setIcon( printIcon);
	        toolBar.addSeparator();
	    	
			JPopupMenu refreshMenu2  = new JPopupMenu();
			refreshMenu2.add( new JMenuItem( new RefreshFabricAction()));
			refreshMenu2.add( new JMenuItem( new RefreshADAction()));
			BDropDownButton dropButton2 = new BDropDownButton( new RefreshFabricAction( ResourceManager.getString("ADMainPanel.Refresh_Text")), refreshMenu2);		
	    	toolBar.add( dropButton2.getDropDownButton(), c1);
	    	dropButton2.setIcon( refreshIcon);

	        toolBar.addSeparator();
	        
		    toolBar.add( new JButton( applyAction), c1);		    
		    toolBar.add( new JButton( saveAction), c1);
		    toolBar.add( new JButton( new ClearAction( ResourceManager.getString("ADMainPanel.Clear_Text"))), c1);
        }

		// Only the glue cell gets weight, so all spare width goes to it and the following items
		// sit at the right.
		c1.weightx = 1.0;
		c1.fill = GridBagConstraints.HORIZONTAL;
		toolBar.add( Box.createHorizontalGlue(), c1);
		
		c1.weightx = 0.0;
		c1.fill = GridBagConstraints.NONE;
		// timeStampLabel was created at the top of this method, and updateTimeStamp writes into it
		// here.
		updateTimeStamp();
		toolBar.add( timeStampLabel, c1);
		
		refreshFabricButton = new BButton( new RefreshFabricAction(""));
		refreshFabricButton.setIcon( refreshIcon);
		toolBar.add( refreshFabricButton, c1);
	
		return toolBar;
	}
	
	// Rebuilds the right side for the tree's current lead selection. With no selection it sets
	// lastSelectedNode to null and returns early.
	private void update( JTree tree) {
	    getParentContainer().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));	    
	    progressBar.setIndeterminate( true);
	    
		ADTreeNode node = (ADTreeNode) tree.getLastSelectedPathComponent();
		lastSelectedNode = node;
		if ( lastSelectedNode == null) return;

		MemberTypeIntf selectedMember = (MemberTypeIntf) node.getUserObject();

		// setRightComponent can move the divider, so its position is read before the swap and
		// restored after it.
		int position = splitPane.getDividerLocation();
		Component rightComp = createView( selectedMember, node);
		detailsPanel = (ADBasicView) rightComp;
		detailsPanel.updateValues();
		splitPane.setRightComponent( rightComp);
		splitPane.setDividerLocation( position);

		getParentContainer().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));	    
	    progressBar.setIndeterminate( false);
	}
	
	// Returns the view for a node, building and caching it on first use. Each of the four member
	// types gets its own view class, wired to the tree, its model, this panel and parentContainer
	// before initialize. Any other member type returns null without touching the cache. The New
	// button's action follows the type: admin-domain nodes create admin domains, and alias nodes
	// create aliases.
	private ADBasicView createView( MemberTypeIntf amember, ADTreeNode node)
    {
    	
		String key = amember.getKey();
		detailsPanel = null;
		
		// Admin domain summary node
		if ( amember.getMemberType() == MemberTypeIntf.ADMIN_DOMAIN_PARENT) {
			if ( panelsMap.containsKey( key)) {
				detailsPanel = (ADSummaryView) panelsMap.get( key);
			} else {
				detailsPanel = new ADSummaryView( amember.getDisplayName());
				detailsPanel.setParentContainer( parentContainer);
				detailsPanel.setADTree( adTreePanel.getTree());
				detailsPanel.setADTreeModel( adTreePanel.getTreeModel());
				detailsPanel.setMainPanel( this);
				detailsPanel.initialize();
				panelsMap.put( key, detailsPanel);
			}
			newButton.setAction( newADAction);
		} else if ( amember.getMemberType() == MemberTypeIntf.ADMIN_DOMAIN) {
			// Single admin domain
			AD ad = (AD) amember;
			// Looked up by key; a cached view is still given the current AD object on every
			// selection.
			if ( panelsMap.containsKey( key)) {
				detailsPanel = (ADDetailsView) panelsMap.get( key);
			} else {
				detailsPanel = new ADDetailsView( amember.getDisplayName(), ad);
				detailsPanel.setParentContainer( parentContainer);
				detailsPanel.setADTree( adTreePanel.getTree());
				detailsPanel.setADTreeModel( adTreePanel.getTreeModel());
				detailsPanel.setMainPanel( this);
				detailsPanel.initialize();
				// The view of AD0 is never cached
				if ( ad.getId() != 0) {
				    panelsMap.put( key, detailsPanel);
				}
			}
			((ADDetailsView) detailsPanel).setAdminDomain( ad);
			newButton.setAction( newADAction);
			
		} else if ( amember.getMemberType() == MemberTypeIntf.AD_ALIAS_PARENT) {
			// Alias summary node
			if ( panelsMap.containsKey( key)) {
				detailsPanel = (AliasSummaryView) panelsMap.get( key);
			} else {
				detailsPanel = new AliasSummaryView( amember.getDisplayName());
				detailsPanel.setParentContainer( parentContainer);
				detailsPanel.setADTree( adTreePanel.getTree());
				detailsPanel.setADTreeModel( adTreePanel.getTreeModel());
				detailsPanel.setMainPanel( this);
				detailsPanel.initialize();
				panelsMap.put( key, detailsPanel);
			}
			newButton.setAction( newAliasAction);
		} else if ( amember.getMemberType() == MemberTypeIntf.AD_ALIAS) {
			// Single alias
			ADAlias alias = (ADAlias) amember;
			if ( panelsMap.containsKey( key)) {
				detailsPanel = (AliasDetailsView) panelsMap.get( key);
			} else {
				detailsPanel = new AliasDetailsView( amember.getDisplayName(), alias);
				detailsPanel.setParentContainer( parentContainer);
				detailsPanel.setADTree( adTreePanel.getTree());
				detailsPanel.setADTreeModel( adTreePanel.getTreeModel());
				detailsPanel.setMainPanel( this);
				detailsPanel.initialize();
				panelsMap.put( key, detailsPanel);
			}
			((AliasDetailsView) detailsPanel).setAlias( alias);
			newButton.setAction( newAliasAction);

		} else {
			return null;
		}

		// Binds the node to the view's controller, then refreshes that controller's read-only
		// state on every call, whether the view is cached or new.
		if ( node != null && detailsPanel != null) {
		    node.setController( detailsPanel.getController());
		}
		detailsPanel.getController().update( isReadOnly());
		// Keeps the view at least 200 by 200 pixels when the split-pane divider is dragged.
		detailsPanel.setMinimumSize( new Dimension( 200, 200));
		detailsPanel.updateValues();
		
		return detailsPanel;
    }
	
	// Wraps the progress bar with a 3-pixel margin and, as a side effect, creates the glass pane
	// when a root pane exists at this point.
	private JPanel createProgressPanel()
	{
	    JPanel panel = new JPanel( new BorderLayout( 5, 5));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets( 2, 2, 2, 2);

		panel.add( "Center", progressBar);
		panel.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3));

		JRootPane rootPane = getRootPane();
		
		if ( rootPane != null) {
			glassPane = new BlurGlassPane( rootPane);
			glassPane.setVisible( false);
		}
				
		return panel;
	}
    
	// Returns the first child listed in the event. When the event has no child array, the
	// NullPointerException is logged and null is returned; other children are never returned.
	private ADTreeNode getTreeNode( TreeModelEvent e) {
    
    	ADTreeNode node = null;
    	ADTreeNode parentNode = (ADTreeNode) e.getTreePath().getLastPathComponent();

    	try {
        	node = (ADTreeNode) e.getChildren()[0];
    	} catch ( NullPointerException exp) {
            logger.error( "Failed to get tree noade", exp);
            node = null;
    	}
    	
    	return node;
	}

	// The field viewMenu carries the File text, refreshMenu the View text and aliasMenu the
	// Actions text. Read-only users get Print, Close, both refresh items and, only when their AD
	// id is 0, the automatic-members item. Editors get every item plus the Actions menu with
	// apply, save and clear.
	private JMenuBar createMenuBar() {
	    JMenuBar menuBar = new JMenuBar();
	    JMenu viewMenu = new JMenu( ResourceManager.getString("ADMainPanel.File_Menu_Text"));
	    JMenu refreshMenu = new JMenu( ResourceManager.getString("ADMainPanel.View_Menu_Text"));
	    JMenu aliasMenu = new JMenu( ResourceManager.getString("ADMainPanel.Actions_Menu_Text"));
	    
		menuBar.add( viewMenu);
		JMenuItem item = null;
		
		if ( isReadOnly()) {
		    item = new JMenuItem( new PrintCurrentAction());
		    item.setIcon( printIcon);
		    viewMenu.add( item);
		    viewMenu.addSeparator();
		    viewMenu.add( new JMenuItem( new CloseAction()));
		    
		    menuBar.add( refreshMenu);
		    refreshMenu.add( new JMenuItem( new RefreshFabricAction()));
		    refreshMenu.add( new JMenuItem( new RefreshADAction()));

		    if ( AccessController.getContext().getADContext().getADId() == 0) {
				refreshMenu.addSeparator();
				refreshMenu.add( new JMenuItem( new DisplayEffectiveAutomaticMembersAction()));
		    }
		} else {
		    menuBar.add( refreshMenu);
			viewMenu.add( new JMenuItem( new NewADAction()));
			if ( ADMainPanel.isADAliasSupported()) {
			    viewMenu.add( new JMenuItem( new NewAliasAction()));
			}
	        viewMenu.addSeparator();
		    viewMenu.add( new JMenuItem( new PrintCurrentAction()));
		    viewMenu.add( new JMenuItem( new PrintEffectiveAction()));
	        viewMenu.addSeparator();
		    viewMenu.add( new JMenuItem( new CloseAction()));

		    refreshMenu.add( new JMenuItem( new RefreshFabricAction()));
		    refreshMenu.add( new JMenuItem( new RefreshADAction()));
		    refreshMenu.addSeparator();
		    refreshMenu.add( new JMenuItem( new DisplayEffectiveAutomaticMembersAction()));
	
			menuBar.add( aliasMenu);
			// These items wrap applyMenu and saveMenu, the same instances that the transaction
			// callbacks enable and disable.
			aliasMenu.add( new JMenuItem( applyMenu));
			aliasMenu.add( new JMenuItem( saveMenu));
			aliasMenu.add( new JMenuItem( new ClearAction()));
		}
		return menuBar;
    }
    
    // Reads the latest switch time from the shared handler; called when the toolbar is built and
    // after each fabric refresh.
    private void updateTimeStamp() {
        String timeStamp = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        timeStampLabel.setText( "Fabric last updated at: " + timeStamp);
    }

    // Overlay for the busy state. Its listener methods are empty, so while registered they only
    // take mouse and key events away from the components beneath. paint draws the normal content,
    // then washes it with a translucent panel-background colour.
    class BlurGlassPane extends GlassPane implements MouseListener, KeyListener {
    	
        /**
         * Set by the level-based setVisible: true when it was last called with level 1;
         * showProgressBar then leaves the pane visible when hiding.
         */
        public boolean isParentGlassPaneShowing;

        public BlurGlassPane( JRootPane rootPane) {
			super( rootPane);
			setOpaque( false);
        }

        public void addListeners() {
        	addMouseListener( this);
        	addKeyListener( this);
        }

        public void removeListeners() {
        	removeMouseListener( this);
        	removeKeyListener( this);
        }
        
        public void mouseClicked(MouseEvent e) {
        }
		
        public void mouseEntered(MouseEvent e) {
        }
		
        public void mouseExited(MouseEvent e) {
        }
		
        public void mousePressed(MouseEvent e) {
        }
		
        public void mouseReleased(MouseEvent e) {
        }
        
        public void keyPressed(KeyEvent e) {
        }
		
        public void keyReleased(KeyEvent e) {
        }
		
        public void keyTyped(KeyEvent e) {
        }
        
        public void setVisible( int level, boolean visible) {
            super.setVisible( level, visible);
			isParentGlassPaneShowing = level == 1;
        }        

		public void paint( Graphics g) {
		    super.paint( g);
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Color uiColor = UIManager.getColor("Panel.background");
			// An alpha of 150 out of 255 covers about 59 percent, so the UI shows through dimmed.
			g2.setColor( new Color( uiColor.getRed(), uiColor.getGreen(), uiColor.getBlue(), 150));
			g2.fillRect( 0, 0, getWidth(), getHeight());
			g2.dispose();
        }
    }
    
    // Builds the text for a key stroke: the modifier names, the look-and-feel delimiter (default
    // +), then the key name, or the key character when the key code is 0. A null key stroke gives
    // an empty string. Example: VK_N with Ctrl and Shift gives Ctrl+Shift, then +, then N, under
    // English key texts.
    public static String getAcceleratorText( KeyStroke keyStroke) {
        String delimiter = UIManager.getString( "MenuItem.acceleratorDelimiter");

        if ( delimiter == null ) {
            delimiter = "+";
        }
        
        String result = "";
        if ( keyStroke != null ) {
            int modifiers = keyStroke.getModifiers();
            if ( modifiers > 0 ) {
              result = KeyEvent.getKeyModifiersText( modifiers );
              result += delimiter;
            }
            int keyCode = keyStroke.getKeyCode();
            if ( keyCode != 0 ) {
              result += KeyEvent.getKeyText( keyCode );
            } else {
              result += keyStroke.getKeyChar();
            }
        }
        return result;
    }

    //=====================================
    //Action Classes
    //=====================================
    private abstract class ADAction extends AbstractAction {
        /**
         * Changes how the short description (the tooltip) is stored: three spaces and the
         * accelerator text are appended, so a description D becomes "D   Ctrl+Shift+N". When no
         * accelerator is set yet, the description is not stored at all, which is why every action
         * below sets ACCELERATOR_KEY first.
         */
        public void putValue( String key, Object object) {
            if ( "ShortDescription".equals( key)) {
	            KeyStroke keyStroke = (KeyStroke) getValue( AbstractAction.ACCELERATOR_KEY);
                if ( keyStroke != null) {
    	            super.putValue( key, ( object + "   " + ADMainPanel.getAcceleratorText( keyStroke)));
                }
            } else {
                super.putValue( key, object);
            }
        }
    }
    
	// Opens the create-admin-domain dialog. The dialog is built on a worker thread behind the busy
	// display, shown from finished, and the current view is refreshed after showDialog is called.
	private class NewADAction extends ADAction {
	    public NewADAction() {
	        this( ResourceManager.getString("ADMainPanel.New_AD_Text"));
	    }
	    
		public NewADAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_N, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.New_AD_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.New_AD_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_N));
			putValue( AbstractAction.SMALL_ICON, adIcon);
		}

		public void actionPerformed( ActionEvent e)	{
		    try {
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						CreateAdminDomain createADDlg = null;
						try {
						    showProgressBar( true);
						    
			        	    createADDlg = new CreateAdminDomain( getParentFrame(), ResourceManager.getString("ADMainPanel.Create_AD_Title_Text"), getFabricTree());
			        	    createADDlg.setADTree( adTreePanel.getTree());

						} catch ( Exception exp) {
						    logger.error( "Failed to launch the admin domain dialog", exp);
						    showProgressBar( false);
				            displayException( getParentContainer(), exp.getMessage(), ResourceManager.getString("ADMainPanel.Create_AD_Error_Title_Text"), exp);
				            createADDlg = null;
						}
						return createADDlg;
					}
		    			
					public void finished() {
					    
					    showProgressBar( false);
						// get() returns what construct returned, which is null when building the
						// dialog failed, so nothing is shown then.
						if ( get() != null) {

						    ((CreateAdminDomain) get()).showDialog();

						    detailsPanel.updateValues();
						}
					}
				};
	    		worker.start();
	    		
		    } catch ( Exception exp) {
		        logger.error( "Error:", exp);
		    }
		}
	}

	// Same pattern as NewADAction, for the alias dialog, which is shown with setVisible.
	private class NewAliasAction extends ADAction {

	    public NewAliasAction() {
	        this( ResourceManager.getString("ADMainPanel.New_Alias_Text"));
	    }
	    
		public NewAliasAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_N, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.New_Alias_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.New_Alias_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_A));
			putValue( AbstractAction.SMALL_ICON, aliasIcon);
		}

		public void actionPerformed( ActionEvent e) {
		    
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					CreateADAlias createAliasDlg = null;
				    try {
						showProgressBar( true);

				    	createAliasDlg = new CreateADAlias( getParentFrame(), ResourceManager.getString("ADMainPanel.Create_Alias_Title_Text"), getFabricTree());
			            createAliasDlg.setADTree( adTreePanel.getTree());				    	

				    } catch ( Exception exp) {
						showProgressBar( false);
				    	displayException( getParentContainer(), exp.getMessage(), ResourceManager.getString("ADMainPanel.Create_Alias_Error_Title_Text"), exp);
						createAliasDlg = null;
				    }
				    return createAliasDlg;
			    }	    			
				public void finished() {
				    showProgressBar( false);
					if ( get() != null) {
						( (CreateADAlias) get()).setVisible( true);

					    detailsPanel.updateValues();
					}
				}
			};
    		worker.start();
		}
	}

	// Builds the HTML for ADSource.DEFINED on a worker thread and shows it in a
	// PrintConfigurationDialog from finished. On failure construct returns null, and finished
	// shows nothing.
	private class PrintCurrentAction extends ADAction {
	    public PrintCurrentAction() {
	        this( ResourceManager.getString("ADMainPanel.Print_Current_Config_Text"));
	    }
	    
		public PrintCurrentAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Print_Current_Config_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Print_Current_Config_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_P));
		}

		public void actionPerformed( ActionEvent e) {

			SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				PrintConfigurationDialog printDlg = null;
    				showProgressBar( true);
					try {
				        printDlg = new PrintConfigurationDialog( getParentFrame(), true, getConfiguration( ADSource.DEFINED), ResourceManager.getString("ADMainPanel.Print_Current_Config_Text"));
					} catch ( Exception exp) {
					    logger.error( "Error in print current ad action:", exp);
			            displayException( getParentContainer(), exp.getMessage(), ResourceManager.getString("ADMainPanel.Print_Current_Config_Text"), exp);
						printDlg = null;
					}
    				return printDlg;
    			}
    			
    			public void finished() {
    				Object printObj = get();
    				showProgressBar( false);
    				// The instanceof test also filters out the null returned after a failure.
    				if ( printObj instanceof PrintConfigurationDialog) {
        				( (PrintConfigurationDialog) printObj).setVisible( true);
    				}
    			}
    		};
    		worker.start();
		}
	}	
    
	// Prints the effective configuration, or the transaction configuration when Shift is held. The
	// choice is fixed before the worker starts, and it also picks the error title.
	private class PrintEffectiveAction extends ADAction {
	    public PrintEffectiveAction() {
	        this( ResourceManager.getString("ADMainPanel.Print_Effective_Config_Text"));
	    }
	    
		public PrintEffectiveAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Print_Effective_Config_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Print_Effective_Config_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_E));
		}

		public void actionPerformed( ActionEvent e) {
		    // With Shift held down the pending transaction configuration is printed instead
		    final boolean txn = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
			SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				PrintConfigurationDialog printDlg = null;
    				showProgressBar( true);
					try {
					    if ( txn) {
	        				printDlg = new PrintConfigurationDialog( getParentFrame(), true, getConfiguration( ADSource.TRANSACTION), ResourceManager.getString("ADMainPanel.Print_Transaction_Config_Text"));
					    } else {
	        				printDlg = new PrintConfigurationDialog( getParentFrame(), true, getConfiguration( ADSource.EFFECTIVE), ResourceManager.getString("ADMainPanel.Print_Effective_Config_Text"));
	    				}
					} catch ( Exception exp) {
					    logger.error( "Error in print effective action", exp);
					    String title = txn ? ResourceManager.getString("ADMainPanel.Print_Transaction_Config_Text") : ResourceManager.getString("ADMainPanel.Print_Effective_Config_Text");
			            displayException( getParentContainer(), exp.getMessage(), "Error printing " + title, exp);
						printDlg = null;
					}
    				return printDlg;
    			}
    			public void finished() {
    				Object printObj = get();
    				showProgressBar( false);
    				if ( printObj instanceof PrintConfigurationDialog) {
        				( (PrintConfigurationDialog) printObj).setVisible( true);
    				}
    			}
    		};
    		worker.start();
		}
	}

	// Asks before discarding pending transaction changes. Then, only when hosted in an
	// AdminDomainApplet, it hides this panel and destroys and closes the applet; in any other
	// container nothing visible follows dispose.
	private class CloseAction extends ADAction {
		public CloseAction() {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, ResourceManager.getString("ADMainPanel.Close_Text"));
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Close_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Close_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_C));
		}

		public void actionPerformed( ActionEvent e) {
		    boolean changed = ADConfig.getInstance().isTransactionPending();
		    if ( changed) {
				if (JOptionPane.showConfirmDialog( getParentContainer(), "There are pending changes.\nThe changes will be lost if you do not apply/save these changes.\n\nAre you sure you want to close?", "Confirm close", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			}
		    dispose();
			if ( parentContainer instanceof AdminDomainApplet) {
			    AdminDomainApplet applet = (AdminDomainApplet) parentContainer;
				setVisible( false);				
				applet.destroy();
				applet.close();
			}
		}
	}


    // Runs refreshFabric on a worker thread. finished turns the busy display off, and a failure
    // also turns it off before showing the error.
    private class RefreshFabricAction extends ADAction {

	    public RefreshFabricAction() {
	        this( ResourceManager.getString("ADMainPanel.Refresh_Fabric_Text"));
	    }
	    
		public RefreshFabricAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Refresh_Fabric_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Refresh_Fabric_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_R));
		}

		public void actionPerformed( ActionEvent e) {
    		SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				try {
    					refreshFabric();
    					refreshFabricButton.setToolTipText( "Refresh Fabric");
    				} catch ( Exception exp) {
    				    logger.error( "Refresh failed:", exp);
    				    String errorMessage = "Refresh failed.\n" + exp.getMessage();
    				    showProgressBar( false);
    				    displayException( getParentContainer(), errorMessage, ResourceManager.getString("ADMainPanel.Refresh_Fabric_Error_Text"), exp);
    				}
    				return null;
    			}
    			
    			public void finished() {
    				showProgressBar( false);
    			}
    		};
    		worker.start();
		}
	}
    // Icon-only refresh button at the right end of the toolbar, and the fabric-changed link button
    // built in initializePanel; both stay null until those steps run.
    private BButton refreshFabricButton;
    private BButton fabricChangedButton;
    
    // Reloads the admin domains; editors are warned first, because unsaved local changes are
    // overwritten.
    private class RefreshADAction extends ADAction {

	    public RefreshADAction() {
	        super();
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, ResourceManager.getString("ADMainPanel.Refresh_AD_Text"));
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Refresh_AD_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Refresh_AD_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_A));
		}

		public void actionPerformed( ActionEvent e) {
    		SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				refreshAdminDomains();
    				return null;
    			}
    			
    			public void finished() {
    				showProgressBar( false);
    			}
    		};
    		worker.start();
		}
		
		private void refreshAdminDomains()
		{
			if ( !isReadOnly()) {
		    	if (JOptionPane.showConfirmDialog( getParentFrame(), "The Refresh Admin Domains action would\noverwrite all unsaved local changes.\n\nDo you want to continue?", "Refesh Admin Domains", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
			}
			try {
				showProgressBar( true);
				// The old tree content is removed, ADConfig is reloaded, and the tree is refilled
				// from it before the cache is cleared and the AD summary node is reselected, as in
				// refreshADDetails.
				adTreePanel.removeAllConfiguration();
				ADConfig.getInstance().loadConfig();
				adTreePanel.loadConfiguration();
				detailsPanel.updateValues();

				panelsMap.clear();
				adTreePanel.getTree().clearSelection();
				TreePath path = new TreePath( adTreePanel.getADParentNode().getPath());
				adTreePanel.getTree().addSelectionPath( path);
				adTreePanel.getTree().scrollPathToVisible( path);
				update( adTreePanel.getTree());
				
			    getParentContainer().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));	    
			    progressBar.setIndeterminate( false);
			} catch ( Exception exp) {
			    logger.error( "Failed to refresh admin domains", exp);
			    displayException( getParentFrame(), "Refresh Failed.\n" + exp.getMessage(), "Error loading AD Configuration", exp);
			}
		}
}

    // The toolbar and the menu each hold their own instance of Apply and Save; transactionStarted,
    // transactionEnded and initializePanel set both of each pair.
    private ApplyAction applyAction = new ApplyAction( ResourceManager.getString("ADMainPanel.Apply_Text"));
    private SaveAction saveAction = new SaveAction( ResourceManager.getString("ADMainPanel.Save_Text"));
    private ApplyAction applyMenu = new ApplyAction();
    private SaveAction saveMenu = new SaveAction();
    
    // After confirmation, applies the saved configuration on a worker thread, and only a
    // successful apply reloads the tree through refreshADDetails. A transaction already in
    // progress gets a try-later notice; other DAO failures get the detailed error dialog.
    private class ApplyAction extends ADAction {
        public ApplyAction() {
            this( ResourceManager.getString("ADMainPanel.Apply_AD_Config_Text"));
        }
        
		public ApplyAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Apply_AD_Config_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Apply_AD_Config_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_A));
			
			putValue( AbstractAction.SMALL_ICON, applyIcon);
		}

		public void actionPerformed( ActionEvent e) {
		    if (JOptionPane.showConfirmDialog( getParentFrame(), "You are about to apply the defined configuration.\n\nThis action will make saved configuration effective in the fabric.\n\nDo you want to continue?", "Apply AD Configuration", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
		    
			SwingWorker worker = new SwingWorker() {
    			
    			public Object construct() {
    				showProgressBar( true);
    				boolean reload = false;
    				try
    				{
        				ADConfig.getInstance().apply();
        				reload = true;
    				}
    				catch( TransactionInProgressException tipe)
    				{
    				    logger.error( "Error applying AD configuration:", tipe);
    				    JOptionPane.showMessageDialog( getParentFrame(), "Error applying AD Configuration.\nPlease try again later.", ResourceManager.getString("ADMainPanel.Apply_AD_Config_Error_Text"), JOptionPane.INFORMATION_MESSAGE);
    				}
    				catch( DaoException dao)
    				{
    				    logger.error( "Error applying AD configuration:", dao);
    				    displayException( getParentFrame(), dao.getMessage(), ResourceManager.getString("ADMainPanel.Apply_AD_Config_Error_Text"), dao);
    				}
    				if ( reload) refreshADDetails();

    				return null;
    			}
    			public void finished() {
    				showProgressBar( false);
    			}
    		};
    		worker.start();
		}
	}
	
    // Same flow as ApplyAction but with save; here any exception, not only DaoException, goes to
    // the detailed error dialog.
    private class SaveAction extends ADAction {
        public SaveAction() {
            this( ResourceManager.getString("ADMainPanel.Save_AD_Config_Text"));
        }

		public SaveAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Save_AD_Config_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Save_AD_Config_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_S));
			putValue( AbstractAction.SMALL_ICON, saveIcon);
		}

		public void actionPerformed( ActionEvent e) {
		    if (JOptionPane.showConfirmDialog( getParentFrame(), "You are about to save the defined configuration. This action \nwill only save defined configuration.\n\nTo make the defined configuration effective in the fabric, you\nwill need to apply the AD Configuration using the Menu bar\nActions Menu.\n\nDo you want to save the defined configuration?", "Save AD Configuration", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
			SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				showProgressBar( true);
    				boolean reload = false;
    				try
    				{
        				ADConfig.getInstance().save();
        				reload = true;
    				}
    				catch( TransactionInProgressException tipe)
    				{
    				    logger.error( "Error saving AD configuration:", tipe);
    				    JOptionPane.showMessageDialog( getParentFrame(), "Error saving AD Configuration.\nPlease try again later.", ResourceManager.getString("ADMainPanel.Save_AD_Config_Error_Text"), JOptionPane.INFORMATION_MESSAGE);
    				}
    				catch( Exception exp)
    				{
    				    logger.error( "Error in saving AD cofiguration", exp);
    				    displayException( getParentFrame(), exp.getMessage(), ResourceManager.getString("ADMainPanel.Save_AD_Config_Error_Text"), exp);
    				}
    				if ( reload) refreshADDetails();
    				return null;
    			}
    			public void finished() {
    				showProgressBar( false);
    			}
    		};
    		worker.start();
		}
	}

	// After confirmation, clears the saved configuration. On success the tree is rebuilt from
	// ADConfig without calling loadConfig; on failure it is rebuilt after a full loadConfig.
	private class ClearAction extends ADAction {
	    public ClearAction() {
	        this( ResourceManager.getString("ADMainPanel.Clear_AD_Config_Text"));
	    }
	    
		public ClearAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_X, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, ResourceManager.getString("ADMainPanel.Clear_AD_Config_Short_Desc_Text"));
			putValue( AbstractAction.LONG_DESCRIPTION, ResourceManager.getString("ADMainPanel.Clear_AD_Config_Long_Desc_Text"));
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_C));
			putValue( AbstractAction.SMALL_ICON, clearIcon);
		}

		public void actionPerformed( ActionEvent e) {
		    if (JOptionPane.showConfirmDialog( getParentFrame(), "You are about to clear the saved configuration.\n\nThis action will remove all user-defined Admin Domains, and return\nall fabric resources to AD0. It will succeed only if there are no\nzone configurations in any user-defined Admin Domain.\n\nDo you want to continue?", "Clear AD Configuration", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
			SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				showProgressBar( true);
    				boolean reload = false;
    				try { 				
        				ADConfig.getInstance().clear();
        				reload = true;
    				} catch ( TransactionInProgressException tipe) {
    				    logger.error( "Error clearing AD configuration:", tipe);
    				    JOptionPane.showMessageDialog( getParentFrame(), "Error clearing AD Configuration.\nPlease try again later.", ResourceManager.getString("ADMainPanel.Clear_AD_Config_Error_Text"), JOptionPane.INFORMATION_MESSAGE);
    				} catch ( DaoException dao) {
    				    logger.error( "Error clearing AD configuration:", dao);
    				    displayException( getParentFrame(), dao.getSimplifiedMessage(), ResourceManager.getString("ADMainPanel.Clear_AD_Config_Error_Text"), dao);
    				}
    				if ( reload) {
    				    refreshADDetails( false);
    				} else {
    				    refreshADDetails();
    				}
    				return null;
    			}
    			public void finished() {
    				showProgressBar( false);
    			}
    		};
    		worker.start();
		}
	}

	// Reloads ADConfig as well; see the overload.
	public void refreshADDetails()
	{
	    refreshADDetails( true);
	}
	
	// Rebuilds the tree from ADConfig, reloading ADConfig first when reloadConfig is true, then
	// clears the view cache and reselects the AD summary node so its view is rebuilt. Clearing the
	// selection first makes adding the path a real change, so valueChanged fires; update is then
	// called once more directly. Errors are logged and shown, not thrown.
	public void refreshADDetails( boolean reloadConfig) {
		try {
		    adTreePanel.removeAllConfiguration();
		    if ( reloadConfig) {
		        ADConfig.getInstance().loadConfig();
		    }
			adTreePanel.loadConfiguration();
			detailsPanel.updateValues();
			panelsMap.clear();
			adTreePanel.getTree().clearSelection();
			TreePath path = new TreePath( adTreePanel.getADParentNode().getPath());
			adTreePanel.getTree().addSelectionPath( path);
			adTreePanel.getTree().scrollPathToVisible( path);
			update( adTreePanel.getTree());
		    getParentContainer().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));	    
		    progressBar.setIndeterminate( false);
		} catch ( Exception e) {
		    logger.error( "Error loading AD configuration:", e);
		    displayException( "Error loading AD Configuration.\n" + e.getMessage(), "Error loading AD Configuration", e);
		}
	}
	
	// Lists the implicit members of the effective configuration as HTML built by getDetails, in a
	// PrintConfigurationDialog opened from finished.
	private class DisplayEffectiveAutomaticMembersAction extends ADAction {
	    public DisplayEffectiveAutomaticMembersAction() {
	        this( "Automatic Members in Effective Configuration");
	    }
	    
		public DisplayEffectiveAutomaticMembersAction( String text) {
			putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
			putValue( AbstractAction.NAME, text);
			putValue( AbstractAction.SHORT_DESCRIPTION, "Display Automatic Members in Effective Configuration");
			putValue( AbstractAction.LONG_DESCRIPTION, "Display Automatic Members in Effective Configuration");
			putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_S));
		}

		public void actionPerformed( ActionEvent e) {

			SwingWorker worker = new SwingWorker() {
    			public Object construct() {
    				PrintConfigurationDialog printDlg = null;
    				showProgressBar( true);
					try {
					    List implicitList = ADConfig.getInstance().getImplicitList();
	        			printDlg = new PrintConfigurationDialog( getParentFrame(), false, getDetails( implicitList), "Automatic Members in Effective Configuration");
					} catch ( Exception exp) {
					    logger.error( "Error gettign automatic members", exp);
			            displayException( getParentContainer(), exp.getMessage(), "Error getting automatic members", exp);
						printDlg = null;
					}
    				return printDlg;
    			}
    			public void finished() {
    				Object printObj = get();
    				showProgressBar( false);
    				if ( printObj instanceof PrintConfigurationDialog) {
        				( (PrintConfigurationDialog) printObj).setVisible( true);
    				}
    			}
    		};
    		worker.start();
		}
	}	
	
    // Uses this panel as the dialog parent.
    private void displayException( String errorMessage, String title, Exception e) {
        displayException( this, errorMessage, title, e);
    }
    
    // Shows the message as an HTML label in an error dialog; pressing the mouse on the label with
    // Ctrl held opens a second dialog with the full stack trace. A message without an html tag is
    // wrapped and its newlines become line breaks, so "Refresh failed.\nTimeout" shows as "Refresh
    // failed.<br>Timeout" inside html tags.
    private void displayException( Component parentComponent, String message, String title, Exception exception) {
        StringWriter wr = new StringWriter();
        // The stack trace is captured as text up front, for the Ctrl-press dialog.
        exception.printStackTrace( new PrintWriter( wr));
        StringBuffer errDetails = wr.getBuffer();
        
        JTextArea msgArea = new JTextArea();
        msgArea.append( message);
        msgArea.setEditable( false);
        msgArea.setLineWrap( true);
        msgArea.setBackground( UIManager.getColor("Panel.background"));
        msgArea.setFont( UIManager.getFont("label"));
        msgArea.setWrapStyleWord( true);
        msgArea.setCaretPosition( 0);
        
        JScrollPane p2 = new JScrollPane( msgArea);
        p2.setPreferredSize( new Dimension( 350, 100));
        p2.setBorder( BorderFactory.createEmptyBorder());

        JLabel label = new JLabel();
        if ( message.indexOf( "<html>") < 0) {
            label.setText( "<html>" + message.replaceAll( "\n", "<br>") + "</html>");
        } else {
            label.setText( message);
        }
        
        JTextPane txt = new JTextPane();
        txt.setText( errDetails.toString());
        JScrollPane p3 = new JScrollPane( txt);
        p3.setPreferredSize( new Dimension( 500, 400));
        
        // Ctrl-click on the message shows the stack trace
        MouseAdapter mouseAdapter =  new MouseAdapter() {
            public void mousePressed( MouseEvent e) {
                if ( e.isControlDown()) {
                    JOptionPane.showMessageDialog( null, p3);
                }
            }
        };
        
        label.addMouseListener( mouseAdapter);
        // Blocks until the user closes the dialog, so the cleanup below runs only afterwards.
        JOptionPane.showMessageDialog( this, label, title, JOptionPane.ERROR_MESSAGE);

        try {
            wr.close();
        } catch ( IOException e) {
        }
        msgArea.removeMouseListener( mouseAdapter);
        p2 = null;
        msgArea = null;
        txt = null;
        label = null;
    }
    
    // Returns a complete HTML document: a shared style block, a title, then one getADDetails
    // section per admin domain of the chosen configuration. The source's int value picks which: 0
    // the transaction copy, 1 the ADConfig singleton itself titled Current, 2 the effective copy.
    private StringBuffer getConfiguration( ADSource source) throws Exception {
        StringBuffer buf = new StringBuffer();
        buf.append( "<html>");
        buf.append( "<HEAD><STYLE type=\"text/css\">");

        buf.append( "th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
        buf.append( "tr {font-size:12pt;}");
        buf.append( ".alternate_row {font-size:12pt;  background: #F5F5F5}");
        buf.append( ".name_label {font-weight:bold; font-size:12pt;}");
        buf.append( "</STYLE></HEAD>");
        String title = "";
        ADConfig adConfig = null;
        
        switch ( source.getIntValue()) {
        	case 0 :
        	    title = "Transaction";
        	    adConfig = ADConfig.getInstance().getTransactionConfig();
        	    break;
        	case 1 :
        	    title = "Current";
        	    adConfig = ADConfig.getInstance();
        	    break;
        	case 2 :
        	    title = "Effective";
        	    adConfig = ADConfig.getInstance().getEffectiveConfig();
        	    break;
        	default :
        	    break;
        }

		buf.append( "<font size=+2><center><b>" + title + " Configuration</b></center></font><hr>");

		Collection adList = adConfig.getAdminDomains();
		Iterator ad_i = adList.iterator();
		while ( ad_i.hasNext()) {
		    AD ad = (AD) ad_i.next();
	        buf.append( this.getADDetails( ad));
	    }
		
		buf.append( "</html>");
		return buf;
    }
    
    // Builds one AD's section: a summary table, then a sortable member table for each of switches,
    // ports and devices whose count is above zero, then a horizontal rule. An auto-assigned name
    // gets a trailing asterisk, and an ID of -1 prints as Auto, so an auto-named AD with ID -1
    // reads name* and Auto.
    private StringBuffer getADDetails( AD ad) {
        StringBuffer buf = new StringBuffer();
        buf.append( "<table border=0 cellpadding=10>");
        buf.append( "<tr><td class=\"name_label\">AD Name</td><td>");
        buf.append( ad.getName() + ( ad.isNameAutoAssigned() ? "*" : ""));
        buf.append( "</td>");
        buf.append( "<td class=\"name_label\">ID</td><td>");
        buf.append( ad.getId() == -1 ? "Auto" : ( "" + ad.getId()));
        buf.append( "</td>");
        buf.append( "<td class=\"name_label\">State</td><td>");
        buf.append( ad.isActive() ? "Active" : "Inactive");
        buf.append( "</td>");
        buf.append( "</tr>");

        buf.append( "<tr>");
        buf.append( "<td class=\"name_label\">Switches</td><td>");
        buf.append( ad.getNumberOfSwitches());
        buf.append( "</td>");
        buf.append( "<td class=\"name_label\">Ports</td><td>");
        buf.append( ad.getNumberOfPorts());
        buf.append( "</td>");
        buf.append( "<td class=\"name_label\">Devices</td><td>");
        buf.append( ad.getNumberOfDevices());
        buf.append( "</td>");
        buf.append( "</tr>");
        buf.append( "</table>");

        buf.append( "<br>");
        
        if ( ad.getNumberOfSwitches() > 0) {
		    List members = ad.getMembers( ADMemberType.SWITCH);
		    // Each member table saves preferences under its key, builds the table, then restores
		    // the same key onto it before rendering. Switch tables sort on column 1, and port
		    // tables on columns 0 and 3.
		    WTPreferences.getInstance().save( "ad.details.switchmembers.table");
		    ADDetailsView.updateManualMembers( members, getFabricTree());
			SwitchTableModel model = new SwitchTableModel( members);
			BSortedTable table = new BSortedTable( model);
			table.getTableSorter().setSortingStatus( 1, 1);
			WTPreferences.getInstance().restore( table, "ad.details.switchmembers.table");
	        buf.append( table.getTableContent( "Switch Members (" + table.getRowCount() + ")"));
        }
        if ( ad.getNumberOfPorts() > 0) {
		    List members = ad.getMembers( ADMemberType.PORT);
		    WTPreferences.getInstance().save( "ad.details.portmembers.table");		    
		    ADDetailsView.updateManualMembers( members, getFabricTree());
			PortTableModel model = new PortTableModel( members);
			BSortedTable table = new BSortedTable( model);
			table.getTableSorter().setSortingStatus( 0, 1);
			table.getTableSorter().setSortingStatus( 3, 1);			
			WTPreferences.getInstance().restore( table, "ad.details.portmembers.table");			
	        buf.append( table.getTableContent( "Port Members (" + table.getRowCount() + ")"));
        }
        if ( ad.getNumberOfDevices() > 0) {
		    // Devices go through populateDeviceList with the fabric tree, and the table is built
		    // from the list it returns.
		    List members = ADDetailsView.populateDeviceList( ad.getMembers( ADMemberType.DEVICE), getFabricTree());
		    WTPreferences.getInstance().save( "ad.details.devicemembers.table");		    
			BSortedTable table = new BSortedTable( new DeviceTableModel( members));
			WTPreferences.getInstance().restore( table, "ad.details.devicemembers.table");
			buf.append( table.getTableContent( "Device Members (" + table.getRowCount() + ")"));
        }

        buf.append( "<hr>");
        return buf;
    }
    
    // Sorts the members into switches, ports and devices by class, dropping members of any other
    // type. The counts row uses the list sizes, and each non-empty list gets the same table
    // rendering as getADDetails under one Automatic Members title. Example: 2 switch members and 1
    // device member give counts 2, 0 and 1, and two tables.
    private StringBuffer getDetails( Collection members) {
        StringBuffer buf = new StringBuffer();

        List switches = new ArrayList();
        List ports = new ArrayList();
        List devices = new ArrayList();
        
        Iterator item_i = members.iterator();
        while ( item_i.hasNext()) {
            BaseADMember amember = (BaseADMember) item_i.next();
            if ( amember instanceof SwitchMember) {
                switches.add( amember);
            } else if ( amember instanceof PortMember) {
                ports.add( amember);
            } else if ( amember instanceof DeviceMember) {
                devices.add( amember);
            }
        }
        
        buf.append( "<html>");
        buf.append( "<HEAD><STYLE type=\"text/css\">");

        buf.append( "th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
        buf.append( "tr {font-size:12pt;}");
        buf.append( ".alternate_row {font-size:12pt;  background: #F5F5F5}");
        buf.append( ".name_label {font-weight:bold; font-size:12pt;}");
        buf.append( "</STYLE></HEAD>");

		buf.append( "<font size=+2><center><b>" + "Automatic Members" + "</b></center></font><hr>");

        buf.append( "<table border=0 cellpadding=10>");
        buf.append( "<tr>");
        buf.append( "<td class=\"name_label\">Switches</td><td>");
        buf.append( switches.size());
        buf.append( "</td>");
        buf.append( "<td class=\"name_label\">Ports</td><td>");
        buf.append( ports.size());
        buf.append( "</td>");
        buf.append( "<td class=\"name_label\">Devices</td><td>");
        buf.append( devices.size());
        buf.append( "</td>");
        buf.append( "</tr>");
        buf.append( "</table>");

        buf.append( "<br>");

        if ( switches.size() > 0) {
		    ADDetailsView.updateManualMembers( switches, getFabricTree());		    
		    WTPreferences.getInstance().save( "ad.details.switchmembers.table");
			SwitchTableModel model = new SwitchTableModel( switches);
			BSortedTable table = new BSortedTable( model);
			table.getTableSorter().setSortingStatus( 1, 1);
			WTPreferences.getInstance().restore( table, "ad.details.switchmembers.table");
	        buf.append( table.getTableContent( "Switch Members (" + table.getRowCount() + ")"));
        }
        if ( ports.size() > 0) {
		    ADDetailsView.updateManualMembers( ports, getFabricTree());		    
		    WTPreferences.getInstance().save( "ad.details.portmembers.table");
			PortTableModel model = new PortTableModel( ports);
			BSortedTable table = new BSortedTable( model);
			table.getTableSorter().setSortingStatus( 0, 1);
			table.getTableSorter().setSortingStatus( 3, 1);
			WTPreferences.getInstance().restore( table, "ad.details.portmembers.table");			
	        buf.append( table.getTableContent( "Port Members (" + table.getRowCount() + ")"));
        }
        if ( devices.size() > 0) {
		    List populatedDevices = ADDetailsView.populateDeviceList( devices, getFabricTree());
		    WTPreferences.getInstance().save( "ad.details.devicemembers.table");
			BSortedTable table = new BSortedTable( new DeviceTableModel( populatedDevices));
			WTPreferences.getInstance().restore( table, "ad.details.devicemembers.table");
			buf.append( table.getTableContent( "Device Members (" + table.getRowCount() + ")"));
        }

        buf.append( "<hr>");
        buf.append( "</html>");

        return buf;
    }    
}
