/*
 * Builds and drives the iSCSI administration panel of a switch applet. It holds a tab for each
 * iSCSI area (virtual targets, initiators, ports, discovery domains, CHAP and, when some slot
 * supports iSCSI, connection redirection), with an action bar above and a status bar below. The
 * constructor registers for switch model changes, and initialize reads the parent applet, so
 * setParentContainer is expected to run before initialize builds the tabs, bar and status bar that
 * the other methods use. launchURLTask reads the task map from the second constructor to open a
 * detail view. Most failures go to handleError, which merges them by message for the status bar's
 * error link, and each button action asks for confirmation before the switch work runs in a worker
 * behind an indeterminate progress bar.
 */
package com.obroren.web.iscsi.views;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.ui.util.TextComponentEventQueue;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.transport.Property;
import com.obroren.util.TransactionListener;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.usabilitywizard.UsabilityWizardDlg;
import com.obroren.web.iscsi.views.ConnectionRedirection.ConnectionRedirectionTab;
import com.obroren.web.iscsi.views.chap.ChapTab;
import com.obroren.web.iscsi.views.dd.DDTab;
import com.obroren.web.iscsi.views.dd.DDTreeView;
import com.obroren.web.iscsi.views.initiator.InitiatorTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.target.TargetTab;
import com.obroren.web.iscsi.views.target.wizard.IscsiZonePost;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.MaskFormatter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class <code>IscsiMainPanel</code> is the parent class for all iSCSI tabs.
 * <p>
 * This class has APIs for parsing task URLs which can launch details views of Virtual Targets,
 * Initiators, Discovery Domains and iSCSI ports.
 * 
 */
@SuppressWarnings( "serial" )
public class IscsiMainPanel extends BPanel implements ModelChangeListener, TransactionListener {

    /**
     * Static because the static helpers getIQNTextField and scanErrorsInDataModel also log or
     * report through this class.
     */
    private static Logger    logger                 = WTLoggerFactory.getLogger( IscsiMainPanel.class );

    private final int        ISCSI_BLADE_ID         = 31;

    /**
     * Maps task names such as "GetVirtualTargetInfo" or "GetISCSIPortInfo" to URL fragments. It is
     * only set by the two-argument constructor, and launchURLTask calls containsKey on it, so that
     * method needs a panel built with a map.
     */
    private Map              taskMap;

    /**
     * Stays null until initialize calls createTabs, which is why updateISCSIMenuItems checks it
     * before touching tab states.
     */
    private JTabbedPane      tabbedPane;
    private BStatusBar       statusBar;
    /**
     * Startup progress window passed to the constructor; initialize sets its activity text and
     * advances it once per loading step.
     */
    private BProgressWindow  window;
    /**
     * Applet set through setParentContainer. initialize passes it to the initiator tab, the
     * connection redirection tab and IscsiZonePost, and zone creation reads its code base.
     */
    private IscsiAdminApplet parentContainer;
    /**
     * Made indeterminate by showProgressBar while a worker runs; it sits in progressBarPanel
     * inside the status bar.
     */
    private JProgressBar     progressBar;
    private JPanel           progressBarPanel;

    private TargetTab        targetTab;
    private InitiatorTab     initiatorTab;
    private ISCSIPortTab     portsTab;
    private DDTab            ddTab;
    private ChapTab          chapTab;
    private ConnectionRedirectionTab crTab;

    /**
     * Status bar panel with the "Error(s)" label and "View Details" link. handleError shows it and
     * a tab change hides it again.
     */
    private BPanel           viewErrorPanel;
    private BErrorInfoDialog errorDialog;

    /**
     * Holds ErrorInfo entries, one per distinct message. handleError replaces it with a rebuilt
     * list, and TabChangeListener clears it.
     */
    private Collection       errorCollection;

    private JButton          iSCSIStateSetButton;
    private JButton          iSCSIApplyButton;
    private JButton          iSCSIAbortButton;
    private JButton          iSCSIZoneButton;
    private JButton          iSCSIClearAllButton;
    private JButton          usabilityWizardButton;
    /**
     * True only when IscsiZonePost reports the zoning status "Yes". isIscsiZoningAllowed combines
     * it with the presence of virtual targets.
     */
    private boolean          isZoningAllowed        = false;

    private JLabel           iSCSIStateDisplayFlag;
    /**
     * Switch state cached by updateISCSIMenuItems. The state dialog chooses its text from this
     * value and flips it, so it decides what the next toggle sends until a model change refreshes
     * it.
     */
    private boolean          isISCSIEnabled         = false;
    /**
     * Switch model from AdvSwitchFactory. The panel listens to it for model changes and reads its
     * slots, iSCSI ports and enabled state.
     */
    private Switch           switchObj;

    private JPanel           topMenuPanel;
    private BFoldableActionBar actionButtonPanel;

    /**
     * Key under which a refresher for the switch is registered with FCTabRefreshController. The
     * state dialog looks it up by the same key to restart it.
     */
    private final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

    /**
     * Cache updaters used after an abort or a clear all. The DD updater comes from a shared
     * getInstance, while the other two are created per panel.
     */
    private CHAPUpdater chapUpdater = new CHAPUpdater();
    private DDUpdater ddUpdater = DDUpdater.getInstance();
    private IscsiDeviceUpdater iscsiDeviceUpdater = new IscsiDeviceUpdater();

    /**
     * Each renderer ties one action button to a context key; createMenuBar calls beforeActive and
     * then render on each, in that order.
     */
    private DefaultUIContextRenderer iSCSIStateButtonRenderer;
    private DefaultUIContextRenderer iSCSIClearAllButtonRenderer;
    private DefaultUIContextRenderer iSCSIFCZoneButtonRenderer;
    private DefaultUIContextRenderer usabilityButtonRenderer;

    /**
     * Set to the most recently constructed panel. Static logErrors sends errors through it, so
     * scanErrorsInDataModel needs a panel to exist first.
     */
    static IscsiMainPanel    mainPanel              = null;

    /**
     * Only wires the panel to the switch and the refresh controller; no child components exist
     * until initialize runs.
     */
    public IscsiMainPanel( BProgressWindow p ) {
        super( new BorderLayout( 2, 2 ) );

        setAutoscrolls( true );
        switchObj = AdvSwitchFactory.getInstance().getSwitch( false );
        // Registers for switch model events, which arrive in modelChanged and refresh the action
        // bar while the panel is showing.
        switchObj.addModelChangeListener( this );

        Toolkit toolKit = Toolkit.getDefaultToolkit();
        EventQueue eventQueue = toolKit.getSystemEventQueue();
        // Pushes a TextComponentEventQueue onto the system event queue, so from here on events
        // pass through it; each new panel pushes one more.
        eventQueue.push( new TextComponentEventQueue() );

        // Registers a refresher for the switch under SWITCH_HTML_REFRESHER; the iSCSI state dialog
        // restarts this refresher after changing the state.
        FCTabRefreshController.getInstance().addOrUpdateRefresher( 
            SWITCH_HTML_REFRESHER, switchObj );

        window = p;
        // Publishes this instance for static callers of scanErrorsInDataModel; a later
        // construction replaces it.
        mainPanel = this;
    }

    /**
     * launch iSCSI applet in a specific panel based on task to launch applet.
     * 
     * @param p
     *            BProgressWindow progress window
     * @param hm
     *            task map
     */
    public IscsiMainPanel( BProgressWindow p, Map hm ) {
        // Runs the one-argument constructor first, then keeps the task map for launchURLTask.
        this( p );
        taskMap = hm;
    }

    /**
     * set parent container.
     * 
     * @param pc
     *            IscsiAdminApplet
     */
    public void setParentContainer( IscsiAdminApplet pc ) {
        parentContainer = pc;
    }

    /**
     * get parent container
     * 
     * @return parent frame
     */
    public Container getParentContainer() {
        // Returns the enclosing Frame, not the direct parent; callers such as initialize and
        // showProgressBar cast the result to Frame.
        return getParentFrame( this );
    }

    /**
     * get parent frame.
     * 
     * @return parent frame
     */
    public Frame getParentFrame() {
        return getParentFrame( this );
    }

    /**
     * get status bar.
     * 
     * @return status bar object.
     */
    public BStatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * get the frame containing the given component.
     * 
     * @param c
     *            component
     * 
     * @return frame.
     */
    public Frame getParentFrame( Component c ) {
        // Walks up the parents starting from the component's parent, so the component itself is
        // never returned. It expects a Frame ancestor: without one the walk reaches a null
        // container and calling getParent on it throws NullPointerException.
        Container container = c.getParent();
        if( container instanceof Frame ) {
            return (Frame) container;
        }
        return getParentFrame( container );
    }

    /**
     * initialize iSCSI applet.
     * 
     */
    public void initialize() {

        // Builds the whole panel: the error dialog, the status bar, one tab per area, the action
        // bar and the layout. The wait cursor set here is reset only at the end of the try block.
        window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        window.setActivity( "Initializing GUI" );
        window.increaseProgress();
        progressBar = new JProgressBar();
        // The cast and the frame lookup need the panel to already sit inside a Frame when
        // initialize is called.
        errorDialog = new BErrorInfoDialog( (Frame) getParentContainer() );
        errorDialog.setSize( 600, 300 );
        errorDialog.setLocationRelativeTo( getParentFrame() );

        // Both panels start hidden inside the status bar. handleError reveals the error panel and
        // showProgressBar toggles the progress panel.
        viewErrorPanel = createErrorDisplayPanel();
        viewErrorPanel.setVisible( false );

        progressBarPanel = createProgressPanel();

        statusBar = new WTStatusBar( new JComponent[] { viewErrorPanel, progressBarPanel }, null );

        progressBarPanel.setVisible( false );

        // Created only here, so a handleError call made before initialize finds no collection to
        // merge with.
        errorCollection = new ArrayList();
        ArrayList alist = new ArrayList();

        logger.info( "Initialize iSCSI Applet" );
        try {
            window.setActivity( "Processing Session details..." );
            window.increaseProgress();
            logger.info( "Processing Session details..." );
            // Do not refresh if ISCSI feature is not enabled.
            if ( switchObj.isISCSIEnabled() ) {
                SessionFactory.getInstance().getSessionContainer( true );
            }
            logger.info( "Processing Session details..." );

            window.setActivity( "Processing iSCSI Ports details..." );
            window.increaseProgress();
            logger.info( "Processing iSCSI Ports details..." );
            // The tabs are built in the order ports, CHAP, discovery domains, targets, initiators;
            // the order they appear in is set later by alist.
            portsTab = new ISCSIPortTab();
            logger.info( "Processing iSCSI Ports details..." );

            window.setActivity( "Processing CHAP Users details..." );
            window.increaseProgress();
            logger.info( "Processing CHAP Users details..." );
            chapTab = new ChapTab();
            logger.info( "Processing CHAP Users details..." );

            window.setActivity( "Processing Discovery Domains details..." );
            window.increaseProgress();
            logger.info( "Processing Discovery Domains details..." );
            ddTab = new DDTab();
            logger.info( "Processing Discovery Domains details..." );

            window.setActivity( "Processing Virtual Targets details..." );
            window.increaseProgress();
            logger.info( "Processing Virtual Targets details..." );
            targetTab = new TargetTab();
            logger.info( "Processing Virtual Targets details..." );

            window.setActivity( "Processing iSCSI Initiators details..." );
            window.increaseProgress();
            logger.info( "Processing iSCSI Initiators details..." );
            initiatorTab = new InitiatorTab( parentContainer );
            logger.info( "Processing iSCSI Initiators details..." );

            // Stops at the first slot that reports iSCSI support. A failure while reading slots is
            // reported but does not stop initialization; the flag stays false and the redirection
            // tab is not built.
            boolean blnIsiSCSISupportedBlade = false;

            try {
                if ( switchObj != null ) {
                    Slot[] arrSlots = switchObj.getSlots();
                    for( int i = 0; i < arrSlots.length; i++ ) {
                        if ( arrSlots[ i ].isISCSISupported() ) {
                            blnIsiSCSISupportedBlade = true;
                            break;
                        }
                    }
                }
            } catch( Exception e ) {
                handleError( e );
            }

            // Without a supporting blade crTab stays null, and the tab list and
            // updateISCSIMenuItems both check for that.
            if ( blnIsiSCSISupportedBlade ) {
                window.setActivity( "Processing Connection Redirection details..." );
                window.increaseProgress();
                // Redirect Request Tab
                crTab = new ConnectionRedirectionTab( parentContainer );
            }

            // The insertion order here is the tab order: targets, initiators, ports, discovery
            // domains, CHAP, then redirection when present.
            alist.add( targetTab );
            alist.add( initiatorTab );
            alist.add( portsTab );
            alist.add( ddTab );
            alist.add( chapTab );
            if ( crTab != null ) {
                alist.add( crTab );
            }

            logger.info( "Initialize iSCSI Applet" );
            window.setActivity( "Loading Data..." );
            window.increaseProgress();

            window.increaseProgress();
            // Tabs are created before the menu bar, because createMenuBar runs
            // updateISCSIMenuItems, which enables or disables tabs by title.
            createTabs( alist );

            // Zone Post object
            IscsiZonePost.createInstance( parentContainer );

            // IscsiZonePost.createInstance above has to come first, since updateISCSIMenuItems
            // reads the zoning status from IscsiZonePost.getInstance.
            createMenuBar();
            add( actionButtonPanel, BorderLayout.NORTH );
            add( tabbedPane, BorderLayout.CENTER );
            add( statusBar, BorderLayout.SOUTH );

            window.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        } catch( Exception ex ) {
            // Any failure in the steps above is reported, leaving the panel built only up to the
            // failing step.
            handleError( ex );
        }
    }

    /**
     * clean up iSCSI factories.
     * 
     */
    public void cleanUpIscsiFactories() {
        // Only the FC target factory has clean called on it here.
        FCTargetFactory fcTargetFactory = FCTargetFactory.getInstance();
        fcTargetFactory.clean();
        fcTargetFactory = null;
        VTFactory vtfactory = VTFactory.getInstance();
        vtfactory = null;
        ISCSIInitiatorFactory ifactory = ISCSIInitiatorFactory.getInstance();
        ifactory = null;
        DiscoveryDomainFactory dmFactory = DiscoveryDomainFactory.getInstance();
        dmFactory = null;
        DefaultMutableTreeNode node = DDTreeView.lastSelectedNode;

        SessionFactory sessionFactory = SessionFactory.getInstance();
        sessionFactory = null;

        CHAPFactory cFactory = CHAPFactory.getInstance();
        cFactory = null;
    }

    /*
     * If no IscsiDBs are configured (CHAPs, VTs, DDs, DDSets) then the "Clear All" button
     * would be disabled.
     */
    public void updateClearAllButtonState() {
        // Worked case: 0 virtual targets, 2 DDs, 0 DD sets and 0 CHAP records give a count of 2,
        // so the button is enabled, unless the cached iSCSI flag is false, which always disables
        // it.
        if( isIscsiDBsEmpty() ) {
            iSCSIClearAllButton.setEnabled( false );
        } else {
            iSCSIClearAllButton.setEnabled( true );
        }

        if ( !isISCSIEnabled ) {
            iSCSIClearAllButton.setEnabled( false );
        }
    }

    /**
     * Checks if iSCSI configured DataBases (CHAPs, VTs, DDs, DDSets) are empty.
     * @return true if none are configured
     */
    private boolean isIscsiDBsEmpty() {
        // Adds up the virtual target, DD, DD set and CHAP record counts from the factories and
        // reports empty only when the total is 0.
        boolean isIscsiDBsEmpty = true;
        int dbCount = 0;

        dbCount += VTFactory.getInstance().getAllVirtualTargets( false ).getSize(); // VT Count
        dbCount += DiscoveryDomainFactory.getInstance().getAllDDs( false ).getDDCount(); // DD Count
        dbCount += DiscoveryDomainFactory.getInstance().getAllDDSets( false ).getDDSetCount(); // DDSets
                                                                                         // Count
        dbCount += CHAPFactory.getInstance().getAllCHAPRecords( false ).getCHAPCount(); // CHAP Count

        if( dbCount > 0 ) {
            isIscsiDBsEmpty = false;
        }

        return isIscsiDBsEmpty;
    }

    /**
     * launch iSCSI URL based tasks.
     */
    public void launchURLTask() {
        // Handles the first matching task group and returns: virtual target tasks first, then
        // discovery domain, then initiator, then port tasks. A connection redirection task only
        // selects its tab and then falls through to the initiator and port checks, and a map with
        // none of the keys leaves the target tab selected.
        String urlMarker_iqn = "iqn:";
        String urlMarker_slot = "slot:";
        String urlMarker_port = "port:";
        int length = 0;

        int index = -1;
        int slot = -1;
        int port = 0;
        String iqnName = "";

        String task = null;

        // The targets tab is selected first so it stays the visible tab when no later branch picks
        // another.
        tabbedPane.setSelectedComponent( targetTab );

        if( taskMap.containsKey( "GetVirtualTargetInfo" ) ) {
            task = "GetVirtualTargetInfo";
        } else if( taskMap.containsKey( "GetVTSessionInfo" ) ) {
            task = "GetVTSessionInfo";
        } else {
            task = null;
        }

        if( task != null ) {
            String tmpURL = (String) taskMap.get( task );
            if( tmpURL != null ) {
                // The first four characters are skipped as the "iqn:" marker, and the name runs up
                // to the first ';' or to the end. Worked case: "iqn:abc;x" has ';' at 7, so the
                // name is substring(4, 7) = "abc". For "iqn:" alone the index is 4, which is not
                // greater than 4, so the missing-name dialog is shown.
                index = tmpURL.indexOf( ';' );
                if( index == -1 ) {
                    index = urlMarker_iqn.length() + (tmpURL.substring( urlMarker_iqn.length() )).length();
                }

                if( index > urlMarker_iqn.length() ) {
                    iqnName = tmpURL.substring( urlMarker_iqn.length(), index );
                    targetTab.launchVTDetailView( iqnName, task );
                } else {

                    JOptionPane.showMessageDialog( getParentContainer(),
                        "Invalid URL. Virtual Target IQN name is missing in URL", "Invalid URL",
                        JOptionPane.ERROR_MESSAGE );
                }
            }
            // Returns even when the task had no URL value, so no other task group is tried.
            return;
        } else if( taskMap.containsKey( "GetDiscoveryDomainInfo" ) ) {
            tabbedPane.setSelectedComponent( ddTab );

            String tmpURL = (String) taskMap.get( "GetDiscoveryDomainInfo" );
            if( tmpURL != null ) {
                try {
                    // The value is looked up first as a DD set name and then as a DD name; if it
                    // matches neither, the tab is shown with no details opened.
                    DDSet ddSet = DiscoveryDomainFactory.getInstance().getAllDDSets( false ).getDDSet( tmpURL );
                    if( ddSet != null ) {
                        ddTab.showDetails( ddSet ); // Launch DDSet Details
                    } else {
                        DD dd = DiscoveryDomainFactory.getInstance().getAllDDs( false ).getDD( tmpURL );
                        if( dd != null ) {
                            ddTab.showDetails( dd ); // Launch DD Details
                        }
                    }
                } catch( Exception ex ) {
                    handleError( ex );
                }
            }

            return;
        } else if( taskMap.containsKey( "GetConnectionRedirectionInfo" ) ) {
            // Selecting this tab is all this task does; task is still null here, so execution
            // continues into the initiator checks.
            tabbedPane.setSelectedComponent( crTab );
        }

        if( taskMap.containsKey( "GetInitiatorsInfo" ) ) {
            task = "GetInitiatorsInfo";
        } else if( taskMap.containsKey( "GetInitiatorSessionInfo" ) ) {
            task = "GetInitiatorSessionInfo";
        }

        if( task != null ) {
            tabbedPane.setSelectedComponent( initiatorTab );
            String tmpURL = (String) taskMap.get( task );
            if( tmpURL != null ) {
                // Same IQN parsing as the virtual target branch above, applied to the initiator
                // task's value.
                index = tmpURL.indexOf( ';' );
                if( index == -1 ) {
                    index = urlMarker_iqn.length() + (tmpURL.substring( urlMarker_iqn.length() )).length();
                }

                if( index > urlMarker_iqn.length() ) {
                    iqnName = tmpURL.substring( urlMarker_iqn.length(), index );
                    initiatorTab.launchInitiatorDetailView( iqnName, task );
                } else {

                    JOptionPane.showMessageDialog( getParentContainer(),
                        "Invalid URL. Initiator IQN name is missing in URL", "Invalid URL",
                        JOptionPane.ERROR_MESSAGE );
                }
            }
            return;
        } 
        
        if( taskMap.containsKey( "GetISCSIPortInfo" ) ) {
            task = "GetISCSIPortInfo";
        } else if( taskMap.containsKey( "GetISCSIPortSessionInfo" ) ) {
            task = "GetISCSIPortSessionInfo";
        } else if( taskMap.containsKey( "GetISCSIPortIPInterfaces" ) ) {
            task = "GetISCSIPortIPInterfaces";
        } 
        if( task != null ) {
            String tmpURL = (String) taskMap.get( task );
            tabbedPane.setSelectedComponent( portsTab );

            // Unlike the other groups, a port task with no URL value is reported as an error
            // instead of being ignored.
            if ( tmpURL == null ) {
                JOptionPane.showMessageDialog( getParentContainer(),
                    "Invalid URL. Slot information is missing in URL", "Invalid URL",
                    JOptionPane.ERROR_MESSAGE );
                return;
            } 

            slot = -1;
            port = -1;
            if ( tmpURL.indexOf( urlMarker_slot ) == -1 ) {
                JOptionPane.showMessageDialog( getParentContainer(),
                    "Slot information is missing in URL", "Invalid URL",
                    JOptionPane.ERROR_MESSAGE );
                return;
            }

            // The slot value starts after the colon that follows "slot:" and runs up to the next
            // ';', so a ';' is expected after it. Worked case: "slot:3;port:2" gives start 5, end
            // 6 and slot "3".
            index = tmpURL.indexOf( ':', tmpURL.indexOf( urlMarker_slot ) ) + 1;
            String tmp = tmpURL.substring( index, tmpURL.indexOf( ';', index ) );
            try {
                slot = Integer.parseInt( tmp );
                // Accepted slots are 0 to 10 except 5 and 6. For example, 11 and 5 are both
                // rejected with their own messages, and a non-number gets the non-numeric message;
                // every slot error returns without opening details.
                if ( slot < 0 || slot > 10 ) {
                    throw new Exception(
                        "Invalid slot number is provided in URL. Valid slot number are in between 1 to 10." );
                } else {
                    if ( slot == 5 || slot == 6 ) {
                        throw new Exception( "Slot number provided in URL is not of Port Blade." );
                    }
                }
            } catch( NumberFormatException e ) {
                JOptionPane.showMessageDialog( getParentContainer(),
                    "Slot number provided in URL is not numeric.", "Invalid URL",
                    JOptionPane.ERROR_MESSAGE );
                return;
            } catch( Exception e ) {
                JOptionPane.showMessageDialog( getParentContainer(), e.getMessage(), "Invalid URL",
                    JOptionPane.ERROR_MESSAGE );
                return;
            }

            if ( tmpURL.indexOf( urlMarker_port ) != -1 ) {
                // The port value ends at the next ';' or at the end of the string. In
                // "slot:3;port:2" the start is 12 and there is no ';', so the end is 13 and the
                // port is "2".
                index = tmpURL.indexOf( ':', tmpURL.indexOf( urlMarker_port ) ) + 1;
                int eIndex = tmpURL.indexOf( ';', index );
                if ( eIndex == -1 ) eIndex = index + (tmpURL.substring( index )).length();
                if ( eIndex > index ) {
                    tmp = tmpURL.substring( index, eIndex );
                    try {
                        port = Integer.parseInt( tmp );
                        // Ports 0 to 7 are accepted. A bad, non-numeric or missing port is
                        // reported but falls back to port 0 instead of returning, so details may
                        // still open for port 0 of the slot.
                        if ( port < 0 || port > 7 ) {
                            throw new Exception( "Invalid port number is provided in "
                                + "URL. Valid port number are in between 0 to 7." );
                        }
                    } catch( NumberFormatException e ) {
                        JOptionPane.showMessageDialog( getParentContainer(),
                            "Port number provided in URL is not numeric.", "Invalid URL",
                            JOptionPane.ERROR_MESSAGE );
                        port = 0;
                    } catch( Exception e ) {
                        JOptionPane.showMessageDialog( getParentContainer(), e.getMessage(),
                            "Invalid URL", JOptionPane.ERROR_MESSAGE );
                        port = 0;
                    }
                } else {

                    JOptionPane.showMessageDialog( getParentContainer(),
                        "Port information is missing in URL", "Invalid URL",
                        JOptionPane.ERROR_MESSAGE );
                    port = 0;
                }
            } else {
                JOptionPane.showMessageDialog( getParentContainer(),
                    "Port information is missing in URL", "Invalid URL", JOptionPane.ERROR_MESSAGE );
                port = 0;
            }

            // Ports are held in a map keyed by the slot as a string, whose values map "slot:port"
            // keys to ports. For slot 3 port 2 the lookups are "3" and then "3:2"; when either
            // lookup misses, nothing more happens.
            try {
                Map portMap = null;
                portMap = switchObj.getISCSIPorts();
                ISCSIPort slotPort = null;
                if ( portMap != null ) {
                    HashMap pm = (HashMap) portMap.get( String.valueOf( slot ) );
                    if ( pm != null ) {
                        slotPort = (ISCSIPort) pm.get( slot + ":" + String.valueOf( port ) );
                    }
                	if ( slotPort != null ) {
                 	   portsTab.setDetails( slotPort, task );
                	} 
                }
            } catch( Exception e ) {
                handleError( e );
            }
            return;
        }
    }

    /**
     * create menu bar.
     * 
     * @throws Exception
     */
    private void createMenuBar() throws Exception {
        // Builds the action bar buttons and their renderers, sets their initial state through
        // updateISCSIMenuItems, attaches their listeners, registers for transaction events and
        // lays the buttons out with separators, ending with the disabled-state label.
        actionButtonPanel = new BFoldableActionBar();

        // The state button gets no text here; updateISCSIMenuItems gives it "Enable iSCSI" or
        // "Disable iSCSI".
        iSCSIStateSetButton = new JButton();
        iSCSIStateSetButton.setMnemonic( 'B' );
        iSCSIStateButtonRenderer = new DefaultUIContextRenderer( iSCSIStateSetButton,
            "IA_ISCSI_Service_Action" );
        iSCSIStateButtonRenderer.beforeActive();
        iSCSIStateButtonRenderer.render();

        iSCSIStateDisplayFlag = new JLabel();
        Font font = new Font("Arial", Font.BOLD, 15);
        iSCSIStateDisplayFlag.setFont(font);
        iSCSIStateDisplayFlag.setForeground(Color.BLUE);

        iSCSIApplyButton = new JButton( "Apply" );
        iSCSIApplyButton.setToolTipText( "Apply iSCSI changes to the switch" );
        iSCSIApplyButton.setMnemonic( 'Y' );
        // Apply and Abort start disabled and are toggled only by transactionStarted and
        // transactionEnded.
        iSCSIApplyButton.setEnabled( false );

        iSCSIAbortButton = new JButton( "Abort" );
        iSCSIAbortButton.setToolTipText( "Abort transaction and reload entire committed data" );
        iSCSIAbortButton.setMnemonic( 'O' );
        iSCSIAbortButton.setEnabled( false );

        iSCSIClearAllButton = new JButton( "Clear All" );
        iSCSIClearAllButton
            .setToolTipText( "Clear ALL the iSCSI databases(Virtual Targets, DDs, DDSets, CHAPs)" );
        iSCSIClearAllButton.setMnemonic( 'C' );
        iSCSIClearAllButtonRenderer = new DefaultUIContextRenderer( iSCSIClearAllButton,
            "IA_VT_Edit_Action" );
        iSCSIClearAllButtonRenderer.beforeActive();
        iSCSIClearAllButtonRenderer.render();

        iSCSIZoneButton = new JButton( "Create iSCSI Zone" );
        iSCSIZoneButton
            .setToolTipText( "Create iSCSI_FC_ZONE with all FC Virtual Initiators and those "
                + "Physical Targets that has participated in Virtual Targets, as members" );
        iSCSIZoneButton.setMnemonic( 'Z' );
        iSCSIFCZoneButtonRenderer = new DefaultUIContextRenderer( iSCSIZoneButton,
            "ZA_EditZone_Action" );
        iSCSIFCZoneButtonRenderer.beforeActive();
        iSCSIFCZoneButtonRenderer.render();

        usabilityWizardButton = new JButton( "Launch Usability Wizard" );
        usabilityWizardButton.setToolTipText( "Launch Usability Wizard" );
        usabilityWizardButton.setMnemonic( 'U' );
        usabilityButtonRenderer = new DefaultUIContextRenderer( usabilityWizardButton,
            "IA_Usability_Wizard_Btn" );
        usabilityButtonRenderer.beforeActive();
        usabilityButtonRenderer.render();

        // Runs after the state button, the label, Clear All and the zone button exist, because it
        // writes to all of them.
        updateISCSIMenuItems();

        ISCSIToolBarMenuListener iSCSIToolBarMenuListener = new ISCSIToolBarMenuListener();
        iSCSIStateSetButton.addActionListener( iSCSIToolBarMenuListener );
        iSCSIApplyButton.addActionListener( new ISCSApplyMenuListener() );
        iSCSIAbortButton.addActionListener( new ISCSAbortMenuListener() );
        iSCSIZoneButton.addActionListener( new ISCSIZoneMenuListener() );
        iSCSIClearAllButton.addActionListener( new ISCSIClearAllActionListener() );
        usabilityWizardButton.addActionListener( new UsabilityActionListener() );
        
        // add transaction listener
        ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();
        // From here on, transaction events from ISCSIConfig reach transactionStarted and
        // transactionEnded, which switch Apply and Abort on and off.
        iscsiConfig.addTransactionListener( this );

        actionButtonPanel.addActionButton( iSCSIStateSetButton );
        actionButtonPanel.addSeparator();
        actionButtonPanel.addActionButton( iSCSIApplyButton );
        actionButtonPanel.addActionButton( iSCSIAbortButton );
        actionButtonPanel.addSeparator();
        actionButtonPanel.addActionButton( iSCSIClearAllButton );
        actionButtonPanel.addSeparator();
        actionButtonPanel.addActionButton( iSCSIZoneButton );
        actionButtonPanel.addSeparator();
        actionButtonPanel.addActionButton( usabilityWizardButton );

        // The extra separators only add space before the state label.
        actionButtonPanel.addSeparator();
        actionButtonPanel.addSeparator();
        actionButtonPanel.addSeparator();
        actionButtonPanel.addSeparator();

        actionButtonPanel.add( iSCSIStateDisplayFlag );

    }

    /**
     * update iSCSI menu items
     * 
     * @throws Exception
     */
    private void updateISCSIMenuItems() throws Exception {
        // Reads the switch state into isISCSIEnabled and sets the state button, the label, the
        // tabs, Clear All and the zone button to match. When iSCSI is off, only the ports tab
        // stays enabled and Clear All is disabled whatever the record counts are.
        isISCSIEnabled = switchObj.isISCSIEnabled();
        String caption = null;

        if( isISCSIEnabled ) {
            caption = "Disable iSCSI";
            iSCSIStateSetButton.setText( caption );
            iSCSIStateSetButton.setToolTipText( "Disable iSCSI service" );
            iSCSIStateDisplayFlag.setText( "" );

            if ( tabbedPane != null ) {
                // Tabs are found by toString, because createTabs titled each tab with its panel's
                // toString.
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( targetTab.toString() ), true );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( initiatorTab.toString() ), true );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( portsTab.toString() ), true );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( ddTab.toString() ), true );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( chapTab.toString() ), true );
                if ( crTab != null ) {
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( crTab.toString() ), true );
                }
                tabbedPane.updateUI();
            }
            if ( isIscsiDBsEmpty() ) {
                iSCSIClearAllButton.setEnabled( false );
            } else {
                iSCSIClearAllButton.setEnabled( true );
            }
        } else {
            caption = "Enable iSCSI";
            iSCSIStateSetButton.setText( caption );
            iSCSIStateSetButton.setToolTipText( "Enable iSCSI service" );
            iSCSIStateDisplayFlag.setText( "iSCSI is Disabled" );

            if ( tabbedPane != null ) {
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( targetTab.toString() ), false );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( initiatorTab.toString() ), false );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( ddTab.toString() ), false );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( chapTab.toString() ), false );
                // The ports tab is selected so the view leaves a tab that is being disabled; the
                // selection change runs TabChangeListener, which reloads the ports tab.
                tabbedPane.setSelectedIndex( tabbedPane.indexOfTab( portsTab.toString() ) );
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( portsTab.toString() ), true );
                if ( crTab != null ) {
                tabbedPane.setEnabledAt( tabbedPane.indexOfTab( crTab.toString() ), false );
                }
            }
            iSCSIClearAllButton.setEnabled( false );
        }

        String status = IscsiZonePost.getInstance().getZoningStatus();
        // Any status other than "Yes" (case ignored) becomes the zone button tooltip and blocks
        // zoning.
        if( !"Yes".equalsIgnoreCase( status ) ) {
            iSCSIZoneButton.setToolTipText( status );
            isZoningAllowed = false;
        } else {
            isZoningAllowed = true;
        }

        iSCSIZoneButton.setEnabled( isIscsiZoningAllowed() );

        this.setAutoscrolls( true );

    }

    /**
     * Checks if iSCSI FC zoning is allowed and there are virtual targets to zone.
     * @return true if the zone button may be enabled
     */
    private boolean isIscsiZoningAllowed() {
        // Asks the switch directly instead of the cached flag. Worked case: iSCSI enabled with one
        // virtual target and zoning status "Yes" gives true, while zero virtual targets gives
        // false.
        boolean isZoningNeeded = false;
        if( switchObj.isISCSIEnabled() ) {
            isZoningNeeded = !( VTFactory.getInstance().getAllVirtualTargets( false )
                .isVirtualTargetEmpty() );
        }

        return ( isZoningNeeded && IscsiMainPanel.this.isZoningAllowed );
    }

    /**
     * get tabbed pane.
     * 
     * @return JTabbedPane
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * get DD tab panel.
     * 
     * @return DDTab
     */
    public DDTab getDDTab() {
        return ddTab;
    }

    /**
     * get Virtual Target tab panel.
     * 
     * @return VTTab
     */
    public TargetTab getVTTab() {
        return targetTab;
    }

    /**
     * get Port view tab panel.
     * 
     * @return ISCSIPortTab
     */
    public ISCSIPortTab getPortsTab() {
        return portsTab;
    }

    /**
     * Called at the start of each worker's construct with true and from finished with false. It
     * sets the wait or default cursor on both the frame and this panel and shows or hides the
     * indeterminate bar; it needs initialize to have created the bar and its panel.
     */
    public void showProgressBar( boolean show ) {
        Frame f = (Frame) getParentContainer();
        f.setCursor( Cursor.getPredefinedCursor( show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR ) );
        this.setCursor( Cursor.getPredefinedCursor( show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR ) );
        progressBar.setIndeterminate( show );
        progressBarPanel.setVisible( show );
    }

    /**
     * handle error in general.
     * 
     * @param exception
     *            Exception
     */
    public void handleError( Exception exception ) {

        // Merges by message, ignoring case: when the exception's message (empty if null) equals a
        // stored entry's message, that entry's occurrence count goes up; otherwise a new ErrorInfo
        // is appended. Two failures both reading "Timeout" leave one entry with a higher count.
        // The rebuilt list is handed to the error dialog and the error link is shown.
        boolean foundtype = false;
        Collection newErrorCollection = new ArrayList();
        try {
            if( errorCollection != null ) {
                Iterator it = errorCollection.iterator();
                while( it.hasNext() ) {
                    ErrorInfo erInfo = (ErrorInfo) it.next();
                    String message = (exception.getMessage() == null) ? "" 
                        : exception.getMessage();
                    if( message.equalsIgnoreCase( erInfo.getErrorMessage() ) ) {
                        erInfo.incrementNumOccurences();
                        foundtype = true;
                    }
                    newErrorCollection.add( erInfo );
                }
            }

            if( !foundtype ) {
                newErrorCollection.add( new ErrorInfo( this.getClass().toString(), "", false,
                    exception ) );
            }

            errorCollection = newErrorCollection;
            errorDialog.setErrorCollection( errorCollection );
            viewErrorPanel.setVisible( true );
        } catch( Exception e ) {
            logger.error( "Error Occurred:", e );
        }
    }

    /**
     * common api to scan any errors present in elements of iSCSI layer.
     * 
     * @param domainObj
     */
    public static void scanErrorsInDataModel( DomainObject domainObj ) {
        // Forwards a domain object's errors only when it reports hasError; null objects and
        // error-free objects are ignored.
        if( domainObj != null ) {
            Collection errorCollection = null;

            if( domainObj.hasError() ) {
                errorCollection = domainObj.getAllErrors();
            }

            if( errorCollection != null ) {
                logErrors( errorCollection );
            }
        }
    }

    /**
     * Each stored error is passed to handleError on the static mainPanel, so each one shows up in
     * the status bar error list.
     */
    private static void logErrors( Collection errorCollection ) {
        if( errorCollection.size() > 0 ) {
            Iterator it = errorCollection.iterator();

            while( it.hasNext() ) {
                ErrorInfo erInfo = (ErrorInfo) it.next();
                Exception e = erInfo.getError();
                mainPanel.handleError( e );
            }
        }
    }

    /**
     * create tabs for applet.
     * 
     * @param tabPanels
     */
    private void createTabs( ArrayList tabPanels ) {

        // A null list leaves tabbedPane null. Only JComponent entries become tabs, each titled
        // with its toString. The change listener is added before the tabs, so selecting the first
        // added tab already runs it.
        if( tabPanels != null ) {
            tabbedPane = new JTabbedPane();
            tabbedPane.addChangeListener( new TabChangeListener() );
            for( int i = 0; i < tabPanels.size(); i++ ) {
                if( tabPanels.get( i ) instanceof JComponent ) {
                    tabbedPane.add( tabPanels.get( i ).toString(), (JComponent) tabPanels.get( i ) );
                }
            }
        }
    }

    /**
     * On every tab switch it clears the error list, hides the error link, blanks the status
     * message and asks the newly selected tab to load or rebuild its components; the cursor is
     * reset in finally even when loading fails.
     */
    private class TabChangeListener implements ChangeListener {
        public void stateChanged( ChangeEvent changeEvent ) {
            JTabbedPane tabbedPane = (JTabbedPane) changeEvent.getSource();
            try {
                Component panel = tabbedPane.getComponentAt( tabbedPane.getSelectedIndex() );
                tabbedPane.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                errorCollection.clear();
                viewErrorPanel.setVisible( false );
                statusBar.displayErrorMessage( "" );

                if (panel instanceof TargetTab ) {
                    ((TargetTab) panel).loadGUIComponents();
                } else if (panel instanceof InitiatorTab ) {
                    ((InitiatorTab) panel).loadGUIComponents();
                } else if (panel instanceof ChapTab ) {
                    ((ChapTab) panel).buildCHAPTabComponents();
                } else if (panel instanceof ISCSIPortTab ) {
                    ((ISCSIPortTab) panel).loadGUIComponents();
                } else if (panel instanceof DDTab ) {
                    ((DDTab) panel).loadComponents();
                } else if (panel instanceof ConnectionRedirectionTab ) {
                    ((ConnectionRedirectionTab) panel).updateGUI();
                }
            } catch( Exception e ) {
                handleError( e );
            } finally {
                tabbedPane.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            }
        }
    }

    /**
     * create error display panel on bottom to show errors if there are any.
     * 
     * @return BPanel
     */
    private BPanel createErrorDisplayPanel() {
        // Lays out the bold "Error(s):" label at column 0 and the link-style button at column 1 of
        // row 0, both anchored to the top left.
        BPanel errorPanel = new BPanel();

        JLabel title = new JLabel( "Error(s):  " );
        title.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 0 ) );
        title.setForeground( UIManager.getColor( "TitledBorder.titleColor" ) );
        // set font
        Font font = title.getFont();
        title.setFont( new Font( font.getFontName(), Font.BOLD, font.getSize() ) );

        BButton viewDetailsButton = new BButton( "View Details" );
        viewDetailsButton.makeLinkable();
        viewDetailsButton.addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent e ) {
                // Opens the dialog holding the collection most recently passed in by handleError.
                errorDialog.setVisible( true );
            }

        } );
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets( 3, 0, 0, 0 );
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        errorPanel.add( title, gridBagConstraints );

        gridBagConstraints.insets = new Insets( 0, 0, 0, 0 );
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        errorPanel.add( viewDetailsButton, gridBagConstraints );
        return errorPanel;
    }

    private JPanel createProgressPanel() {
        // The progress bar fills the centre of a BorderLayout panel with a 3-pixel empty border.
        JPanel progressPanel = new JPanel( new BorderLayout( 5, 5 ) );
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
        progressPanel.add( "Center", progressBar );
        progressPanel.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        if( SwingUtilities.getRootPane( this ) != null ) {
        }
        return progressPanel;
    }

    /**
     * A non-opaque panel that paints a translucent layer; addListeners registers its own empty
     * mouse and key handlers on itself and removeListeners takes them off again.
     */
    private class BlurGlassPane extends JPanel implements MouseListener, KeyListener {

        public BlurGlassPane( Container container ) {
            setOpaque( false );

        }

        public void addListeners() {
            addMouseListener( this );
            addKeyListener( this );

        }

        public void removeListeners() {
            removeMouseListener( this );
            removeKeyListener( this );
        }

        public void mouseClicked( MouseEvent e ) {
        }

        public void mouseEntered( MouseEvent e ) {

        }

        public void mouseExited( MouseEvent e ) {

        }

        public void mousePressed( MouseEvent e ) {

        }

        public void mouseReleased( MouseEvent e ) {

        }

        public void keyPressed( KeyEvent e ) {

        }

        public void keyReleased( KeyEvent e ) {

        }

        public void keyTyped( KeyEvent e ) {

        }

        /*
         * Paints a translucent layer in the panel background colour.
         */
        public void paintComponent( Graphics g ) {

            super.paintComponent( g );
            Graphics2D g2 = (Graphics2D) g;
            g2
                .setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON );
            Color bg1 = UIManager.getColor( "Panel.background" );
            // Alpha 150 out of 255 makes the layer about 59% opaque over whatever lies beneath.
            g2.setColor( new Color( bg1.getRed(), bg1.getGreen(), bg1.getBlue(), 150 ) );
            g2.fillRect( 0, 0, this.getWidth(), this.getHeight() );
            g2.dispose();

        }
    }

    /*
     * Refreshes the iSCSI menu items whenever the switch model changes while the panel is shown.
     */
    public void modelChanged( com.obroren.dm.ModelChangeEvent e ) {
        // Events are ignored while the panel is hidden. Otherwise the menu update is queued on the
        // event dispatch thread with invokeLater, since it changes Swing components.
        if( !( isShowing() ) ) return;

        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                try {
                    updateISCSIMenuItems();
                    updateUI();
                } catch( Exception e ) {
                    handleError( e );
                }
            }
        } );

    }

    /**
     * @param enableISCSI
     * @return true once the new state has been sent to the switch
     * @throws com.obroren.dm.DaoException
     */
    private boolean setISCSIEnable( boolean enableISCSI ) throws DaoException {
        // Sends one switch update identified by the class name "Obroren_Switch" and the switch
        // WWN, with IsISCSIEnabled set to "1" for true or "0" for false. It returns true or
        // throws: any failure, including one from the DAO lookup, is wrapped in a DaoException.
        boolean isISCSIChanged = false;

        try {

            HashMap map = null;

            // DAO
            DAO dao = DaoFactory.getInstance().getDao( SessionInfo.getSessionContext(),
                new UrlDataSource( SessionInfo.getSessionUrl() ),
                new DefaultResponseFilter() );

            // Argument Create
            map = new HashMap();

            // Property
            Property property = new Property( "CreationClassName", "Obroren_Switch" );
            map.put( property.getName(), property );

            property = new Property( "Name", AdvSwitchFactory.getInstance().getSwitch( false )
                .getWwn() );
            map.put( property.getName(), property );

            // IsISCSIEnabled
            property = new Property( "IsISCSIEnabled", ( enableISCSI == true ) ? "1" : "0" );
            map.put( property.getName(), property );

            // The update goes through setObject directly, outside the ISCSIConfig transaction used
            // by Clear All.
            dao.setObject( new DtoImpl( "Obroren_Switch", map ) );

            isISCSIChanged = true;

        } catch( Exception e ) {
            throw new DaoException( e );
        }

        return isISCSIChanged;

    }

    /**
     * Builds an HTML error message with the given reason.
     * 
     * @param preInfo
     * @param e
     * @return HTML message
     */
    public static String getformatedErrorMessage( String preInfo, String e ) {
        // Trims the reason and turns each newline into <br>. Worked case: preInfo "Failed" and
        // reason "a\nb " give
        // "<html><body>Failed<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;a<br>b</body></html>". The reason
        // has to be non-null.
        e = e.trim();
        e = e.replaceAll( "\n", "<br>" );

        String reason = "Reason";
        String htmlString = "<html><body>" + preInfo + "<br><b>" + reason + ":</b>&nbsp;&nbsp;&nbsp;"
            + e + "</body></html>";
        return htmlString;
    }

    private class ISCSIToolBarMenuListener extends ISCSIMenuButtonListener {

        public void doAction( ActionEvent e ) {
            try {
                // The dialog's constructor initializes it and makes it visible, so creating it is
                // the whole action.
                new ISCSIAdminWarningDlg();
            } catch( Exception ex ) {
                handleError( ex );
            }
        }
    }

    private class ISCSApplyMenuListener extends ISCSIMenuButtonListener {
        /**
         * Asks for confirmation and then runs ISCSIConfig.apply in a worker. A
         * TransactionInProgressException gets a try-again message and other failures go to
         * handleError; only a successful apply clears the dirty flags.
         */
        public void doAction( ActionEvent e ) {
            int optionType = JOptionPane.YES_NO_OPTION;
            String message = "You are about to apply the defined configuration."
                + "\n\nThis action will make saved configuration effective in the fabric.\n"
                + "\nDo you want to continue?";
            String title = "Apply iSCSI Configuration";
            int messageType = JOptionPane.QUESTION_MESSAGE;
            int returnValue = JOptionPane.showConfirmDialog( getParentFrame(), message, title,
                optionType, messageType );
            if( returnValue != JOptionPane.YES_OPTION ) {
                return;
            }

            // Progress Bar
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    boolean isSuccess = false;
                    showProgressBar( true );
                    try {
                        ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();
                        iscsiConfig.apply();
                        isSuccess = true;
                    } catch( TransactionInProgressException tipe ) {
                        JOptionPane.showMessageDialog( getParentFrame(),
                            "Error applying iSCSI Configuration.\nPlease try again later.",
                            "iSCSI Error Message", JOptionPane.INFORMATION_MESSAGE );
                    } catch( Exception ex ) {
                        handleError( ex );
                    }

                    if ( isSuccess ) {
                        try {
                            ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();
                            // The VT flag is read before the flags are reset, because new or
                            // removed virtual targets change whether zoning is possible.
                            if ( iscsiConfig.isVtDirty() ) {
                                iSCSIZoneButton.setEnabled( isIscsiZoningAllowed() );
                            }
                            iscsiConfig.setChapDirty( false );
                            iscsiConfig.setVtDirty( false );
                            iscsiConfig.setDdDirty( false );
                        } catch( Exception e ) { 
                          handleError( e );
                        }
                    }

                    return null;
                }

                public void finished() {
                    showProgressBar( false );
                }
            };
            worker.start();
        }
    }

    private class ISCSAbortMenuListener extends ISCSIMenuButtonListener {
        /**
         * Same flow as Apply but aborts the transaction. On success, refreshISCIDetails reloads
         * every cache whose dirty flag is still set.
         */
        public void doAction( ActionEvent e ) {
            int optionType = JOptionPane.YES_NO_OPTION;
            String message = "You are about to abort the transaction.\n\nThis action will abort "
                + "the transaction and reload the entire committed data."
                + "\n\nDo you want to continue?";
            String title = "Abort iSCSI Configuration";
            int messageType = JOptionPane.QUESTION_MESSAGE;
            int returnValue = JOptionPane.showConfirmDialog( getParentFrame(), message, title,
                optionType, messageType );
            if( returnValue != JOptionPane.YES_OPTION ) {
                return;
            }

            // Progress Bar
            SwingWorker worker = new SwingWorker() {
                // The error text for a TransactionInProgressException matches the Apply action's
                // text.
                public Object construct() {
                    boolean isSuccess = false;
                    showProgressBar( true );
                    try {
                        ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();
                        iscsiConfig.abortTransaction();
                        isSuccess = true;
                    } catch( TransactionInProgressException tipe ) {
                        JOptionPane.showMessageDialog( getParentFrame(),
                            "Error applying iSCSI Configuration.\nPlease try again later.",
                            "ISCSI Error Message", JOptionPane.INFORMATION_MESSAGE );
                    } catch( Exception ex ) {
                        handleError( ex );
                    }

                    if ( isSuccess ) {
                        refreshISCIDetails();
                    }

                    return null;
                }

                public void finished() {
                    showProgressBar( false );
                }
            };
            worker.start();
        }
    }

    /**
     * Each area is reloaded only when its dirty flag is set, and its flag is cleared right after.
     * For example, with only the DD flag set, only ddUpdater runs. The status bar label then shows
     * the current time.
     */
    public void refreshISCIDetails() {
        try {
            ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();

            if ( iscsiConfig.isChapDirty() ) {
                chapUpdater.updateCache();
                iscsiConfig.setChapDirty( false );
            }

            if ( iscsiConfig.isVtDirty() ) {
                iscsiDeviceUpdater.updateCache();
                iscsiConfig.setVtDirty( false );
            }

            if ( iscsiConfig.isDdDirty() ) {
                ddUpdater.updateCache();
                iscsiConfig.setDdDirty( false );
            }

            statusBar.updateLabel( statusBar.getMessageLabel(),
                Color.black, IPUtil.getTime( GregorianCalendar.getInstance() ) );

        } catch( Exception ex ) {
           handleError( ex );
        }
    }

    /**
     * A confirmation dialog for turning the iSCSI service on or off; its parent frame is found
     * through the top-level applet's main panel.
     */
    private class ISCSIAdminWarningDlg extends BOkCancelDialog {
        /**
         * @throws Exception
         */
        public ISCSIAdminWarningDlg() throws Exception {
            // After the superclass setup, initialize builds the content through createMainPanel
            // and setVisible shows the dialog.
            super( ( (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent() )
                .getMainPanel().getParentFrame(), true, "iSCSI state configuration", 400, 200,
                true );
            super.setResizable( false );
            initialize();
            setVisible( true );
        }

        protected BPanel createMainPanel() throws Exception {
            BPanel mainPanel = super.createMainPanel();
            JTextArea messageTextArea = new JTextArea();
            messageTextArea.setLineWrap( true );
            messageTextArea.setBackground( UIManager.getColor( mainPanel ) );
            messageTextArea.setEditable( false );
            // The wording follows the cached isISCSIEnabled, which is also the state
            // okButtonHandler inverts.
            if( isISCSIEnabled ) {
                messageTextArea
                    .setText( "iSCSI Service is enabled.\nUser currently can manage \niSCSI related feature.\n\nDo you want to disable iSCSI?" );
            } else {
                messageTextArea
                    .setText( "iSCSI Service is disabled.\nUser cannot manage iSCSI \nrelated feature.\n\nDo you want to enable iSCSI?" );
            }

            JLabel messageIconLabel = new JLabel( "     " );
            messageIconLabel.setIcon( UIManager.getIcon( "OptionPane.questionIcon" ) );
            messageIconLabel.setIconTextGap( 10 );

            // The question icon goes in the label slot and the message fills the rest of the
            // panel.
            mainPanel.add( messageIconLabel, BPanel.LABEL_CONSTRAINTS );

            mainPanel.add( messageTextArea, BPanel.FILLER_CONSTRAINTS );

            return mainPanel;
        }

        protected void okButtonHandler() throws Exception {
            try {
                setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                // Flips the state that was cached when the menu items were last updated. The
                // switch refresher then restarts (leaving Port Admin holds it) so that the model
                // change reaches modelChanged().
                boolean configured = setISCSIEnable( !isISCSIEnabled );
                if( configured ) {
                    JOptionPane.showMessageDialog( this, "iSCSI state changed successfully",
                        "Success", JOptionPane.INFORMATION_MESSAGE );
                    ( (AbstractRefresher) FCTabRefreshController.getInstance()
                        .getRefresher( SWITCH_HTML_REFRESHER ) ).restart();
                } else {
                    JOptionPane.showMessageDialog( this, "Failed to change iSCSI state", "Error",
                        JOptionPane.ERROR_MESSAGE );
                }

            } catch( Exception e ) {
                // The failure is both shown to the user in an HTML message and recorded in the
                // status bar error list.
                JOptionPane.showMessageDialog( this,
                    getformatedErrorMessage( "Failed to change iSCSI state", e.getMessage() ),
                    "Error", JOptionPane.ERROR_MESSAGE );
                handleError( e );
            } finally {
                // The dialog is disposed whether the change worked or failed.
                dispose();
                setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
            }
        }

        protected void cancelButtonHandler() throws Exception {
            // Hides and disposes without touching the switch.
            setVisible( false );
            dispose();
        }
    }

    /**
     * API called whenever a iSCSI transaction has been started.
     * 
     * @param type
     * @param id
     * 
     * @see com.obroren.util.TransactionListener#transactionStarted(com.obroren.da.TransactionType, java.lang.String)
     */
    public void transactionStarted( TransactionType type, String id ) {
        // Any transaction type or id enables both Apply and Abort.
        iSCSIApplyButton.setEnabled( true );
        iSCSIAbortButton.setEnabled( true );
    }

    /**
     * API called whenever a iSCSI transaction has been completed.
     * 
     * @param type
     * @param id
     * 
     * @see com.obroren.util.TransactionListener#transactionEnded(com.obroren.da.TransactionType, java.lang.String)
     */
    public void transactionEnded( TransactionType type, String id ) {
        // Any transaction end disables Apply and Abort until the next transaction starts.
        iSCSIApplyButton.setEnabled( false );
        iSCSIAbortButton.setEnabled( false );
    }

    /**
     * Creates or updates the iSCSI FC zone after confirmation.
     */
    private class ISCSIZoneMenuListener extends ISCSIMenuButtonListener {

        /**
         * After confirmation a worker loads zone data from the applet code base, creates the zone
         * and adds it to the configurations. A failure at any step skips the steps after it and
         * goes to handleError.
         */
        public void doAction( ActionEvent e ) {
            int optionType = JOptionPane.YES_NO_OPTION;
            String message = "<HTML>This operation creates iSCSI FC Zone in the FC zone "
                + "database, to enable FC access between iSCSI Virtual Initiators<BR>and "
                + "FC Physical Targets. All physical FC targets that have been mapped to "
                + "iSCSI Virtual Targets are zoned with <BR>all iSCSI Virtual Initiators."
                + "The Zone has the fixed name \"iSCSI_FC_ZONE\". If this zone "
                + "does not exist it will<BR>be created and if it already exists it will be "
                + "updated to reflect the current Virtual Target mappings <BR>"
                + "<BR><Font color = Red>Warning:</Font>iSCSI_FC_Zone will not update automatically "
                + "after it has been created. Whenever you create or<BR> delete Virtual Targets or "
                + "add or remove LUN mappings, you should invoke \"Create iSCSI FC Zone\" again "
                + "<BR>to update this zone, after saving your iSCSI configuration changes "
                + "to the switch.<BR><BR>Do you want to continue?</HTML>";
            String title = "Create iSCSI FC Zone";
            int messageType = JOptionPane.QUESTION_MESSAGE;
            int returnValue = JOptionPane.showConfirmDialog( getParentFrame(), message, title,
                optionType, messageType );
            if( returnValue != JOptionPane.YES_OPTION ) {
                return;
            }

            final IscsiZonePost zp = IscsiZonePost.getInstance();
            // Progress Bar
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    showProgressBar( true );
                    try {
                        zp.loadAll( parentContainer.getCodeBase() );
                        zp.createIscsiFCZone();
                        // If create zone is success, then add to FOS configuration.
                        zp.addToConfigs( parentContainer );
                    } catch( Exception ex ) {
                       handleError( ex );
                    }
                    return null;
                }

                public void finished() {
                    showProgressBar( false );
                }
            };
            worker.start();
        }
    }

    /**
     * Builds an IQN entry field. The mask fixes "iqn.", then four digits, '-', two digits and '.',
     * then a long run of free characters; in MaskFormatter '#' takes a digit and '*' any character
     * not in the invalid set. Losing focus commits the text, and clicks and keystrokes reposition
     * the caret through validateVTEntry.
     */
    public static JTextField getIQNTextField() {
        MaskFormatter vtMaskFormatter = null;

        try {
            vtMaskFormatter = new MaskFormatter( "iqn.####-##.****************************************************" );
        } catch( ParseException e ) {
            logger.error( "Error Occurred:", e );
        }

        // The listed punctuation, the space and the underscore are refused in every position of
        // the mask.
        vtMaskFormatter
            .setInvalidCharacters( "`!~*&()+| $@#%^,/?><][{}';\"\\_" );
        final JFormattedTextField iqnField = new JFormattedTextField( vtMaskFormatter );

        // implicit commit
        iqnField.setFocusLostBehavior( JFormattedTextField.COMMIT );
        iqnField
            .setToolTipText( "<html> Enter IQN Name of the format iqn.yyyy-mm.deviceID.<br> "
                + "Example:iqn.2006-01.deviceID or<br> iqn.2006-01.com.vendorName.wwn</html>" );

        /*
         * Keeps the caret within the entered text when the field is clicked.
         */
        iqnField.addMouseListener( new MouseAdapter() {
            public void mouseClicked( MouseEvent e ) {
                validateVTEntry( iqnField );
            }
        } );

        /*
         * Keeps the caret within the entered text while typing.
         */
        iqnField.addKeyListener( new KeyAdapter() {
            public void keyTyped( KeyEvent e ) {
                synchronized( e ) {
                    validateVTEntry( iqnField );
                }
            }
        } );

        return iqnField;
    }

    /**
     * Acts only when the caret is past the fixed 11-character prefix "iqn.1234-12". If the trimmed
     * text is shorter than the caret position, or the caret sits on a space placeholder, the caret
     * moves to the end of the trimmed text. Worked case: "iqn.2006-01.abc" padded with
     * placeholders has trimmed length 15, so a click at position 30 moves the caret to 15.
     */
    private static void validateVTEntry( JFormattedTextField iqnField ) {
        try {
            final String iqn = iqnField.getText().trim();

            if( iqnField.getCaretPosition() > "iqn.1234-12".length() ) {
                if( iqn.length() < iqnField.getCaretPosition() ) {
                    iqnField.setCaretPosition( iqn.length() );
                } else if( iqn.charAt( iqnField.getCaretPosition() ) == ' ' ) {
                    iqnField.setCaretPosition( iqn.length() );
                }
            }
        } catch( StringIndexOutOfBoundsException e ) {
            // caret at the end of the text, nothing to adjust
        }
    }

    private class ISCSIClearAllActionListener extends ISCSIMenuButtonListener {
        /**
         * Asks for confirmation, then clears every iSCSI database in a worker; failures go to
         * handleError.
         */
        public void doAction( ActionEvent e ) {
            int optionType = JOptionPane.YES_NO_OPTION;
            String message = "This operation will clear ALL the iSCSI databases."
                + "\nDo you want to continue?";

            String title = "Clear ALL iSCSI Databases";
            int messageType = JOptionPane.QUESTION_MESSAGE;
            int returnValue = JOptionPane.showConfirmDialog( getParentFrame(), message, title,
                optionType, messageType );
            if( returnValue != JOptionPane.YES_OPTION ) {
                return;
            }

            // Progress Bar
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    showProgressBar( true );
                    try {
                        clearAllIscsiDB();
                    } catch( Exception ex ) {
                        handleError( ex );
                    }
                   
                    return null;
                }

                public void finished() {
                    showProgressBar( false );
                }
            };
            worker.start();
        }

        /**
         * Sends ClearAllDB = 1 on the virtual target class inside the current ISCSIConfig
         * transaction, starting one first if needed. It then marks the VT, DD and CHAP areas
         * dirty, reloads all three caches and updates Clear All. It returns true or throws, since
         * every failure is wrapped in a DaoException.
         */
        private boolean clearAllIscsiDB() throws com.obroren.dm.DaoException {
            boolean isUpdated = false;

            try {
                ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();

                // DAO
                DAO dao = DaoFactory.getInstance().getDao( SessionInfo.getSessionContext(),
                    new UrlDataSource( SessionInfo.getSessionUrl() ),
                    new DefaultResponseFilter() );

                // Argument
                HashMap map = new HashMap();

                // ClearAllDB
                Property clearAll = new Property( "ClearAllDB", new Integer( 1 ) );
                map.put( clearAll.getName(), clearAll );

                // Start TRansaction - if required
                iscsiConfig.startTransactionIfRequired();

                // Execute
                dao.setObjectTransaction( iscsiConfig.getTrnsactionID(), new DtoImpl(
                    "Obroren_ISCSIVirtualTarget", map ) );

                isUpdated = true;
                // The dirty flags stay set after the cache reload, so a later Apply or Abort still
                // treats all three areas as changed.
                iscsiConfig.setVtDirty( true );
                iscsiConfig.setDdDirty( true );
                iscsiConfig.setChapDirty( true );
                
                // Request to refresh the caches
                chapUpdater.updateCache();
                ddUpdater.updateCache();
                iscsiDeviceUpdater.updateCache();
                
                updateClearAllButtonState();
            } catch( Exception e ) {
                throw new com.obroren.dm.DaoException( e );
            }

            return isUpdated;
        }
    }

    /**
     * Launches the usability wizard.
     */
    private class UsabilityActionListener extends ISCSIMenuButtonListener {
        /**
         * Gives the wizard the parent frame and the switch object; this listener does nothing
         * after constructing it.
         */
        public void doAction( ActionEvent e ) {
            UsabilityWizardDlg usabilityWizard = new UsabilityWizardDlg( getParentFrame(), 
                switchObj );
        }
    }

}
