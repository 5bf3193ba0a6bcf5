/*
 * Hosts the name server view inside a switch explorer tab and keeps it refreshed. start builds the
 * view once, either on the calling thread or through a background worker that shows a progress
 * window, and on later calls refreshes it instead. initParentModule loads a Fabric for the
 * applet's code base and shows a message dialog on load errors, then returns early. On success it
 * builds NameServerMainPanel, registers for explorer refresh callbacks, reads polling intervals
 * and starts the timer thread. The timerThread field lets at most one AutoRefreshTimer run through
 * startRefresh and dispose. updateRefresh and the timer both need a finished setup, because they
 * call nameServerPanel directly.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.InterruptionException;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.switchexplorer.gui.AutoRefreshAction;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListener;
import com.obroren.web.switchexplorer.gui.SwitchExplorerRefreshListenerHandler;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NameServerTabPanel extends JPanel implements ZoneConstants, SwitchExplorerRefreshListener {
    /**
     * Stays null until setup reaches its end; start uses null to tell the first call from later
     * ones.
     */
    private NameServerMainPanel nameServerPanel = null;
    SwitchExplorerApplet applet = null;
    /**
     * Assigned only by initModule's worker; while it is null, setActivity does nothing, so the
     * direct initParentModule path shows no progress.
     */
    private BProgressWindow progressWindow;
    Fabric fabric = null;
    private int autoRefreshInterval = ZoneAdministration.getPollingInterval( 2 );
    /**
     * Rebuilt on each populateParameters call and passed to the fabric before load; it holds the
     * applet code base under "CodeBase".
     */
    private Hashtable parameters;
    private static final String PARAM_VERSION = "version";
    private static Logger logger = WTLoggerFactory.getLogger(NameServerTabPanel.class);

    AutoRefreshTimer timerThread = null;

    public NameServerTabPanel( SwitchExplorerApplet parent ) {
        applet = parent;
    }
    
    /**
     * The first call builds the module; later calls only refresh and restart the timer if it was
     * stopped.
     */
    public void start( boolean parent ) {
       
        if ( nameServerPanel == null ) {
            // true runs the whole setup on the calling thread; false hands it to a SwingWorker.
            if ( parent )
                initParentModule();
            else
                initModule();
        } else {
            nameServerPanel.refresh();
            // startRefresh is a no-op when a timer already exists, so repeated start calls never
            // stack timers.
            startRefresh();
        }
    }
    
    private void populateParameters( ) {
        parameters = new Hashtable();
        parameters.put( "CodeBase", applet.getCodeBase() );
    }

    /**
     * Runs loading off the event thread with a progress window; finished() stops the window even
     * if loading returned early.
     */
    public void initModule() {
        
        final JFrame frame = applet.getMainFrame();
        SwingWorker sw = new SwingWorker() {
            public Object construct() {
                // The window is created inside construct, so finished relies on construct having
                // got this far to have one to stop.
                progressWindow = new BProgressWindow( "Please wait ...",
                        "Name Server", frame );
                // Seven steps cover this increase plus the setActivity calls with progress during
                // initParentModule.
                progressWindow.start( 7 );
                progressWindow.setCursor( Cursor
                        .getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                // The busy flag is cleared once initParentModule returns, and that includes its
                // early returns after load errors.
                applet.setBusy( true );
                progressWindow.increaseProgress();
                progressWindow.setActivity( "Authenticating the user ..." );
                initParentModule();
                applet.setBusy( false );
                return null;
            }

            public void finished() {
                progressWindow.stop();
                frame.repaint();
            }
        };
        sw.start();
        
    }

    public void initParentModule() {
        setActivity( "Initializing ...", true );
        // Code base and version are set before the fabric is created and loaded.
        AdvSwitchFactory.getInstance().setCodeBase( applet.getCodeBase() );
        ZoneAdministration.setVersion( applet.getParameter( PARAM_VERSION ) );
        populateParameters();
        setActivity( "Loading fabric information ...", true );
        fabric = FabricFactory.createFabricInstance( applet.getCodeBase() );
        fabric.setParameters( parameters );
        try {
            // The name-server flag is set only around load and under the class lock, so other
            // loads do not see it. The flag is reset to false even if load throws.
            synchronized(ZoneAdministration.class) {
            	ZoneAdministration.setIsNameServer(true);
            	try {
            		fabric.load();
            	} finally {
            		ZoneAdministration.setIsNameServer(false);
            	}
            }
        } catch ( InterruptionException e ) {
            logger.error("Error occurred while initailzing modules",e);
            // An interruption is only logged, with no dialog; nameServerPanel stays null, so the
            // next start call runs setup again.
            return;
        } catch ( IllegalStateException e ) {
            String errMsg = "Failed to load Name Server information from the switch.\n" + 
                            "Switch is not reachable. Please relaunch Name Server later.";
            logger.error("Error:{0}",e,errMsg);
            JOptionPane.showMessageDialog( getRootPane(), errMsg );
            return;
        } catch ( WebLicenseMissingException e ) {
            String errMsg = "Failed to load Name Server information from the switch.\n" + 
                            "Web License is missing. Please add necessary licenses and try again.";
            logger.error("Error: {0}",e,errMsg);
            JOptionPane.showMessageDialog( getRootPane(), errMsg );
            return;
        } catch ( AuthenticationFailedException e ) {
            String errMsg = "Failed to load Name Server information from the switch.\n" + 
                            "Authentication failed. Please relaunch Name Server later.";
            logger.error("Error: {0}",e,errMsg);
            JOptionPane.showMessageDialog( getRootPane(), errMsg );
            return;
        } catch ( SwitchException e1 ) {
            // Other switch errors add the exception's own message under the same first line.
            String errMsg = "Failed to load Name Server information from the switch.\n" + e1.getMessage();
            logger.error("Error: {0}",e1,errMsg);
            JOptionPane.showMessageDialog( getRootPane(), errMsg );
            return;
        } 
        catch(IllegalArgumentException iae){}
        // Reached only when load succeeded or threw IllegalArgumentException.
        setActivity( "Initializing user interface ...", true );
        nameServerPanel = new NameServerMainPanel( this, fabric );
        setLayout( new BorderLayout() );
        add( nameServerPanel, BorderLayout.CENTER );
        // Registration lets the explorer drive this panel through updateRefresh, stopRefresh and
        // holdRefresh below.
        SwitchExplorerRefreshListenerHandler.getInstance()
                .addSwitchExplorerRefreshListener( this );
        // Each polling interval takes its property value if present, otherwise keeps the current
        // one.
        ZoneAdministration.setPollingInterval( 0,
                        WTProperties.getPropInt( POLLING_PROPERTIES[0],
                        ZoneAdministration.getPollingInterval( 0 ) ) );
        ZoneAdministration.setPollingInterval( 1,
                        WTProperties.getPropInt( POLLING_PROPERTIES[1],
                        ZoneAdministration.getPollingInterval( 1 ) ) );
        ZoneAdministration.setPollingInterval( 2,
                        WTProperties.getPropInt( POLLING_PROPERTIES[2],
                        ZoneAdministration.getPollingInterval( 2 ) ) );
            // The timer starts only after the panel exists, so its refresh calls have a target.
            startRefresh();
    }
    
    public void setActivity( String activityMessage, boolean increaseProgress ) {
        if ( this.progressWindow != null ) {
            progressWindow.setActivity( activityMessage );
            if ( increaseProgress )
                progressWindow.increaseProgress();
        }
    }
    
    
    public void updateRefresh() {
        // Assumes setup has finished; nameServerPanel is null before that.
        nameServerPanel.refresh();
    }

    /**
     * Stopping refresh ends the timer thread; startRefresh can create a new one because dispose
     * clears the field.
     */
    public void stopRefresh() {
        this.dispose();
    }

    /**
     * Hold requests are ignored and the timer keeps running.
     */
    public void holdRefresh() {
    }

    public void startRefresh() {
        if ( timerThread == null ) {
            timerThread = new AutoRefreshTimer();
            timerThread.start();
        }
    }
    
    /**
     * stopIt ends the loop, interrupt wakes the sleep, and join waits so no refresh runs after
     * this returns.
     */
    public void dispose() {
        if ( timerThread != null ) {
            timerThread.stopIt();
            timerThread.interrupt();
            try {
                // join blocks the caller until run exits; an InterruptedException here is ignored,
                // and the field is cleared either way.
                timerThread.join();
            } catch ( InterruptedException e ) {
            }
        }
        timerThread = null;
    }

    class AutoRefreshTimer extends PollingThread {
        /**
         * Cleared by stopIt and checked once per pass, after the sleep and any refresh.
         */
        private boolean run = true;

        public void run() {
            while ( run  ) {
                try {
                    // The interval is read again on every pass, so a change to the shared setting
                    // takes effect from the next cycle.
                    sleep( AutoRefreshAction.autoRefreshInterval );
                    // Refreshes only while global auto refresh is on and bit 2 of the explorer's
                    // bit set is set.
                    if ( AutoRefreshAction.autoRefresh
                            && SwitchExplorerMainPanel.bitSet.get( 2 ) ) {
                        nameServerPanel.refresh( true );
                        
                    }
                } catch ( InterruptedException e ) {
                    // An interrupt from dispose ends the sleep early, and the loop then exits on
                    // the cleared flag. An interrupt without stopIt only logs and keeps looping.
                    logger.error( "Name Server auto refresh thread interrupted" );
                }
            }
        }

        public void stopIt() {
            this.run = false;
        }

		/**
		 * The polling hooks required by PollingThread are empty; the loop above is driven only by
		 * run and the refresh flags.
		 */
		public void startPolling() {
		}

		public void stopPolling() {
		}
    }


}
