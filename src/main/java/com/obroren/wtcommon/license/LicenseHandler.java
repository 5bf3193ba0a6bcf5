package com.obroren.wtcommon.license;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Response;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JWindow;

/**
 * Central module for common interactions with license aware parts of
 * WebTools Component <code>Manager</code> for this package are responsible
 * for notifying the license changes.  Components interested in listening
 * for license changes should register their <code>Listeners</code>
 * to this class.
 * <p>
 * Things like context switches and visibility changes are not considered
 * significant, and thus not reported.
 *
 * @see LicenseListener
 * @see LicenseEvent
 */
public class LicenseHandler
{
    public static final String WEBLIC_FILE = "/weblicchk.html";
    public static final String WEBLIC_EXPIRED_FILE = "/webexpired.htm";
    public static final String LIC_FILE = "/license.htm";
    public static final String LIC_SFILE = "/licenseAuth.html";
    
    private static final String WEBLIC_HEADER_KEY = "Weblicense";
    private static final String REASON_HEADER_KEY = "Reason";
    private static final String REASONTEXT_HEADER_KEY = "ReasonText";
    private static final String WEBLIC_HEADER_VALUE_LOST = "Lost";
    public static final String WEBLIC_EXPIRED_MSG = "WEBTOOLS HAS BEEN DISABLED." ;
    
    private static final String INIT_LOCK = "Initiate instance";
    private static final String UPDATE_LOCK = "Update License Status";
    
    /**
     * The only instance of this class
     */
    private static LicenseHandler instance = null;
    
    /**
     * List of listeners to fire events to
     */
    private Vector listeners = new Vector();
    
    /**
     * Polling thread
     */
    private LicensePoller licPoller;

    /**
     * Accessor to the only instance of the handler
     */
    public static LicenseHandler getInstance()
    {
        if ( instance == null )
        {
            // Double-checked creation: the second null test stops two threads that both passed the
            // first test from each building an instance.
            synchronized ( INIT_LOCK )
            {
                if ( instance == null )
                    instance = new LicenseHandler();
            }
        }
        Debug.print( "LicenseHandler",  "Get lic_handler==>" + instance );
        return instance;
    }
    
    /**
     * Adds an LicenseListener for receiving license events
     *
     * @param l the listener to add
     */
    public synchronized void addLicenseListener(LicenseListener l)
    {
        Debug.print( "LicenseHandler",  "Add lic_listener==>" + l + " to lic_handler==>" + this );
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(l);
        if ( Debug.isDebugEnabled() )
            for ( Iterator iter = listeners.iterator(); iter.hasNext(); )
                Debug.print( "Iterate lic_listener==>" + iter.next() );
    }
    
    /**
     * Removes the specified license listener
     */
    public synchronized void removeLicenseListener(LicenseListener l)
    {
        Debug.print( "LicenseHandler",  "Remove lic_listener==>" + l + " to lic_handler==>" + this );
        if (listeners == null)
            return;
        listeners.removeElement(l);
        if ( Debug.isDebugEnabled() )
            for ( Iterator iter = listeners.iterator(); iter.hasNext(); )
                Debug.print( "Iterate lic_listener==>" + iter.next() );
    }
    
    /**
     * Return a new array of all of the current listeners
     */
    public synchronized LicenseListener [] getLicenseListeners()
    {
        ArrayList returnList = new ArrayList();
        if (listeners != null)
            returnList.addAll(listeners);
        return (LicenseListener[])
                (LicenseListener[])returnList.toArray(new LicenseListener[] { });
    }

    /** 
     * Notify all listeners that the license state has changed by sending
     * a LicenseEvent to the listeners.
     *
     * @param e the LicenseEvent object
     */
    protected void fireLicenseChange(LicenseEvent e)
    {
        Debug.print( "LicenseHandler",  "Fire lic_event==>" + e );
        Vector targets = null;
        // Listeners are called while holding this handler's lock, so a listener that adds or
        // removes listeners reenters the same lock, and a slow listener blocks registration.
        synchronized (this) {
            if (listeners == null)
                return;
            /*
             * make a clone of the list so it doesn't change
             */
            targets = (Vector)listeners.clone();
            if (targets == null)
                return;
            for(int i=0; i<targets.size(); i++) {
                LicenseListener target = (LicenseListener)targets.elementAt(i);
                target.licenseChanged(e);
            }
        }
    }

    /**
     * Currently does nothing.
     */
    public void attach()
    {
        return;
    }
    
    /** 
     * Determine if the applet/application has web license.  Assume
     * has license if cannot determine.  It also fires LicenseEvent
     * event if any listeners are listening.
     *
     * If treat response returns weblicense=lost header, checking if
     * has web license is complete. If not, fall into case to check
     * if web license missing exceptions in Weblibnk client.
     *
     * @param resp the response from the URL connection.
     * @return boolean false if it is determined that web license is absent,
     * true, otherwise.
     */
    public boolean hasWebLicense( Response resp )
    {
        if ( Debug.isDebugEnabled() )
        {
            /* Print out all params for Reponse */
            Debug.print( "List resp_params==>" );
            // The for loop with an unconditional break works as a null-guarded if, running the
            // body once at most.
            for (Hashtable params= resp.getParams(); null != params;) {
                for (Iterator iter = params.entrySet().iterator(); iter.hasNext();)
                    Debug.print( iter.next() );
                break;
            }
        }
       
        int status = -1;
        // The change check compares the status text in reason, while listeners get reasonText;
        // here reasonText always stays empty.
        String reason = "";
        String reasonText = "";
        /* Method 1: check weblicense header */
        if (resp.isWebLicenseLost()) {
            status = LicenseEvent.LIC_STATUS_ABSENT;
            reason = LicenseEvent.getStatusText(LicenseEvent.LIC_STATUS_ABSENT);
            if (reasonText == null) {
                reasonText = "";
            }
        } else if (null != resp.getData() && resp.getData().indexOf("License") >= 0 &&
                resp.getData().indexOf("Missing") >= 0) {
            status = LicenseEvent.LIC_STATUS_ABSENT;
            reason = LicenseEvent.getStatusText(LicenseEvent.LIC_STATUS_ABSENT);
        } else {
            status = LicenseEvent.LIC_STATUS_PRESENT;
            reason = LicenseEvent.getStatusText(LicenseEvent.LIC_STATUS_PRESENT);
        }

        if (isLicenseChange(LicenseEvent.LIC_TYPE_WEB, status, reason)) {
            fireLicenseChange(new LicenseEvent(LicenseEvent.LIC_TYPE_WEB, status, reasonText));
        }
        // Any status except present, including expired, reports false.
        return status == LicenseEvent.LIC_STATUS_PRESENT;
    }

    /**
     * Determine if the applet/application has web license.  Assume
     * has license if cannot determine.  It also fires LicenseEvent
     * event if any listeners are listening.
     *
     * @param con the URL connection to check.
     * @return boolean false if it is determined that web license is absent,
     * true, otherwise.
     */
    public boolean hasWebLicense( URLConnection con )
    {
        if ( Debug.isDebugEnabled() )
        {
            /* Print the contents of this hash map, for debugging purpose only */
            Debug.print( "List url_conn_headers==>" );
            Map params = con.getHeaderFields();
            for ( Iterator iter = params.entrySet().iterator(); iter.hasNext(); )
                Debug.print( iter.next() );
        }
       
        int status = -1;
        String reason = "";
        String reasonText = "";
        /* Method 1: check weblicense header */
        String weblicense = con.getHeaderField(WEBLIC_HEADER_KEY);
        if ( null != weblicense && weblicense.equals(WEBLIC_HEADER_VALUE_LOST) )
        {
            status = LicenseEvent.LIC_STATUS_ABSENT;
            // Here reason is the server's Reason header and may be null; LicenseStatus.equals
            // treats null as its own value, so a null reason still compares consistently with
            // later calls.
            reason = con.getHeaderField(REASON_HEADER_KEY);
            reasonText = con.getHeaderField(REASONTEXT_HEADER_KEY);
            if ( reasonText == null )
                reasonText = "";
        }
        /* Method 2: check URL connection file */
        else
        {
            // A redirect to a license or expiry page shows up in the connection's final URL, which
            // is why the file path is matched rather than the body.
            String urlFile = con.getURL().getFile();
            // LIC_FILE and LIC_SFILE are tested before the expired page, so a path containing both
            // gives absent.
            if ( (null != urlFile && (urlFile.indexOf( LIC_FILE ) >= 0) ) ||
                ( null != urlFile && (urlFile.indexOf( LIC_SFILE ) >= 0) ) )
            {
                status = LicenseEvent.LIC_STATUS_ABSENT;
                reason = LicenseEvent.getStatusText( LicenseEvent.LIC_STATUS_ABSENT );
            }
            else if ( null != urlFile &&urlFile.indexOf( WEBLIC_EXPIRED_FILE ) >= 0) {
                status = LicenseEvent.LIC_STATUS_EXPIRED;
                reason = LicenseEvent.getStatusText( LicenseEvent.LIC_STATUS_EXPIRED );
            }
            else
            {
                status = LicenseEvent.LIC_STATUS_PRESENT;
                reason = LicenseEvent.getStatusText( LicenseEvent.LIC_STATUS_PRESENT );
            }
        }
        
	    if ( isLicenseChange( LicenseEvent.LIC_TYPE_WEB, status, reason ) )
	    {
	        fireLicenseChange( new LicenseEvent( LicenseEvent.LIC_TYPE_WEB, status, reasonText ) );
	    }
	    return status == LicenseEvent.LIC_STATUS_PRESENT;
    }
    
    /** 
     * Determine if the applet/application has web license.  Assume
     * has license if cannot determine.  It also fires LicenseEvent
     * event if any listeners are listening.
     *
     * @param url the url to check to be connected.
     * @return boolean false if it is determined that web license is absent,
     * true, otherwise.
     */
    public boolean hasWebLicense( URL url )
    {
        int status = LicenseEvent.LIC_STATUS_PRESENT;
        
	    URL licenseCheckUrl = null;
	    String temp = null;
	    try
	    {
	        // Resolved against url, so a base without a trailing slash replaces its last path
	        // segment with licenseCheck.html.
	        licenseCheckUrl = new URL( url, "licenseCheck.html" );
        }
        catch ( Exception e )
        {
            throw new IllegalArgumentException( "Invalid Host URL" );
        }
	        
        try
        {
            URLConnection conn = licenseCheckUrl.openConnection();
            conn.setRequestProperty ("cookie", "dummy");
            conn.setUseCaches (false);
            conn.connect();
            BufferedReader inputStream = 
                new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            int index;
            while ((line = inputStream.readLine()) != null)
            {
                if ((index = line.indexOf ("checkWebLicense")) != -1)
                {
                    // Splitting on '=' and whitespace other than spaces turns
                    // "checkWebLicense=FALSE" into the key followed by its value.
                    StringTokenizer tokenizer = new StringTokenizer (line, "=\t\n\r");
                    while (tokenizer.hasMoreTokens ())
                    {
                        String token = tokenizer.nextToken();
                        if (token.equalsIgnoreCase ("checkWebLicense"))
                        {
                            temp = null;
                            // If the key is the last token on the line, nextToken throws, and the
                            // outer catch turns that into IllegalArgumentException.
                            temp = tokenizer.nextToken ();
                            if (temp.equalsIgnoreCase ("FALSE"))
                                status = LicenseEvent.LIC_STATUS_ABSENT;
                        }
                    }
                }
                else if ((index = line.indexOf("isExceeded")) != -1)
                {
                    StringTokenizer tokenizer = new StringTokenizer (line, "=\t\n\r");
                    while (tokenizer.hasMoreTokens ())
                    {
                        String token = tokenizer.nextToken();
                        if (token.equalsIgnoreCase ("isExceeded"))
                        {
                            temp = null;
                            temp = tokenizer.nextToken ();
                            // Upper-cased before matching, so the expired text is found regardless
                            // of case, anywhere in the value.
                            temp = temp.toUpperCase();
                            if (temp.indexOf(WEBLIC_EXPIRED_MSG) != -1) {
                                status = LicenseEvent.LIC_STATUS_EXPIRED;
                            }
                        }
                    }
                }
            }
            inputStream.close();
        }
        /**
         * Generate the same Illegal Argument exception if
         * some error happens
         */
        catch (Exception t)
        {
            // Every I/O or parse failure comes out as IllegalArgumentException, so the default of
            // present is returned only when the page was fully read.
            throw new IllegalArgumentException( t.getMessage() );
        }
	
	    String reason = LicenseEvent.getStatusText( status );
	    String reasonText = "";
	    if ( isLicenseChange( LicenseEvent.LIC_TYPE_WEB, status, reason ) )
            fireLicenseChange( new LicenseEvent( LicenseEvent.LIC_TYPE_WEB, status, reasonText ) );    
	    return status == LicenseEvent.LIC_STATUS_PRESENT;
    }
    
    
    /**
     * Add a new WebLicenseListener to given applet.
     */
    public void addWebLicenseListener(JApplet applet)
    {
        LicenseListener listener = new WebLicenseListener( applet );
        addLicenseListener( listener );
    }
    
    /**
     * Add a new WebLicenseListener to given applet.
     */
    public void addWebLicenseListener( JApplet applet, Component c )
    {
        LicenseListener listener = new WebLicenseListener( applet, c );
        addLicenseListener( listener );
    }
    
    /**
     * Remove the WebLicenseListeners registered for the given component.
     */
    public void removeWebLicenseListener( Component c )
    {
        Vector targets = null;
        synchronized (this) {
            if (listeners == null)
                return;
            /*
             * make a clone of the list so it doesn't change
             */
            targets = (Vector)listeners.clone();
            if (targets == null)
                return;
            for(int i=0; i<targets.size(); i++)
            {
                LicenseListener target = (LicenseListener)targets.elementAt( i );
                // Matched by identity, so only listeners built for this same component instance
                // are removed; removal happens on the live list while the loop walks the copy.
                if ( target instanceof WebLicenseListener && ((WebLicenseListener)target).comp == c )
                {
                    Debug.print( "LicenseHandler",  "Remove web_lic_listener==>" + target + " for " + c );
                    listeners.remove( target );
                }
            }
        }
    }
    
    
    /**
     * Constructor does nothing, just initializes state
     */
    protected LicenseHandler()
    {
        Debug.print( "LicenseHandler",  "Initiating License Handler ..." );
    }
    
    /**
     * Table of licenses
     */
    private HashMap licenses = new HashMap();
    
    class LicenseStatus
    {
        public int licType;
        public int licStatus;
        public String reason;
        
        public LicenseStatus( int licType, int licStatus, String reason )
        {
            this.licType = licType;
            this.licStatus = licStatus;
            this.reason = reason;
        }
        
        /**
         * An overload rather than an override of Object.equals, so HashMap and other collections
         * never call it.
         */
        public boolean equals( LicenseStatus obj )
        {
            if ( obj == null )
                return false;
            return equals( obj.licType, obj.licStatus, obj.reason );
        }
        
        public boolean equals( int licType, int licStatus, String reason )
        {
            if ( this.licType != licType )
                return false;
            if ( this.licStatus != licStatus )
                return false;
            // A null stored reason matches only a null argument.
            if ( this.reason != null )
                return this.reason.equals( reason );
            return reason == null;
        }
        
        public String toString()
        {
            return "[LicenseStatus licType=" + licType + ",licStatus=" + 
                licStatus + ",reason=" + reason + "]";
        }
    }

    /** Helper method to determine if a statue of new license has changed
     *  compared to those were found.
     */
    protected boolean isLicenseChange(int licType, int licStatus, String reason)
    {
        try {
            // The table is keyed by the localized license text, so two types with the same text
            // would share one entry.
            String licStr = LicenseEvent.getLicenseText( licType );
            LicenseStatus lic;
            lic = (LicenseStatus)licenses.get( licStr );
            Debug.print( "LicenseHandler",  "Retrieve lic_status==>" + lic + " for " + licStr );
            if ( lic == null )
            {
                synchronized ( UPDATE_LOCK )
                {
                    Debug.print( "LicenseHandler",  "Add license ==>" + licStr );
                    licenses.put( licStr, new LicenseStatus(licType, licStatus, reason) );
                }
                return true;
            }
            else if ( lic.equals( licType, licStatus, reason ) )
            {
                return false;
            }
            else
            {
                synchronized ( UPDATE_LOCK )
                {
                    Debug.print( "LicenseHandler",  "Update license==>" + licStr );
                    licenses.put( licStr, new LicenseStatus(licType, licStatus, reason) );
                }
                return true;
            }
        } finally {
            if ( Debug.isDebugEnabled() )
            {
                Debug.print( "List all licenses==>" );
                for ( Iterator iter = licenses.entrySet().iterator(); iter.hasNext(); )
                    Debug.print( iter.next() );
            }
        }
    }
    
    /**
     * Class that can be run as a polling method to the
     * license.  In this case we only poll the webtools lic
     */
    class LicensePoller extends Thread
    {
        final String licPage = "weblicchk.html";
        volatile URL baseUrl = null;
        volatile URL page = null;
        volatile boolean polling = false;
        
        public synchronized void setPolling( boolean polling )
        {
            Debug.print( "LicenseHandler",  "Set license polling==" + polling );
            this.polling = polling;
        }
        
        public synchronized boolean isPolling()
        {
            return polling;
        }
        
        public boolean isSameTarget( URL baseUrl )
        {
            if ( baseUrl == null )
                return false;
            // Throws NullPointerException when this poller has no base URL yet and the argument is
            // non-null.
            return this.baseUrl.equals( baseUrl );
        }
        
        public void setPage( URL baseUrl )
        {
            try
            {
                page = new URL( baseUrl, licPage );
            }
            catch ( Exception e )
            {
                // On a bad URL both fields are cleared, and the run loop then skips polling until
                // a new page is set.
                page = baseUrl = null;
            }
        }
        
        public void run()
        {
            Debug.print( "LicenseHandler",  "Start license polling thread==>" + this );
            // Stopping takes effect only after the current 15 second sleep, because the flag is
            // checked once per pass.
            for (; isPolling(); )
            {
                try
                {
                    Debug.print( "Poll license==> " + this + "***" + page );
                    /* poll if the last url page is not null */
                    if ( page != null )
                    {
                        URLConnection con = page.openConnection();
                        if ( con != null )
                            hasWebLicense( con );
                    }
		            // The sleep is inside the try, so an exception thrown by the check skips it
		            // and the next check starts straight away.
		            Thread.currentThread().sleep( 15000 );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            Debug.print( "LicenseHandler",  "End license polling thread==>" + this );
        }
    }

    class WebLicenseListener implements LicenseListener
    {
        public JApplet applet;
        public Component comp;
        public GlassPane glassPane;
        
        private final String WEBLIC_WT_MSG = ResManager.getString("LicenseHandler.msg.WebLicWT");
        private final String WEBLIC_ABSENT_MSG = ResManager.getString("LicenseHandler.msg.err.webLicAbsent");
        private final String WEBLIC_EXPIRED_MSG = ResManager.getString("LicenseHandler.msg.err.webLicExpired");
        private final String WEBLIC_UNKNOWN_MSG = ResManager.getString("LicenseHandler.msg.err.webLicUnknown");
        
        /**
         * Construct a new WebLicenseListener that listens to an applet
         */
        public WebLicenseListener( JApplet applet )
        {
            this.applet = applet;
            comp = applet;
            Component p = applet.getGlassPane();
            if ( p != null && p instanceof GlassPane )
                glassPane = (GlassPane)p;
            else
                glassPane = new GlassPane( applet );        
        }
        
        /**
         * Construct a new WebLicenseListener that listens to an applet
         */
        public WebLicenseListener( JApplet applet, Component c )
        {
            this.applet = applet;
            comp = c;
            // Only top-level Swing containers and internal frames can get a glass pane; any other
            // component is rejected.
            if ( c instanceof JFrame )
            {
                JFrame f = (JFrame) c;
                glassPane = new GlassPane( f );
            }
            else if ( c instanceof JWindow )
            {
                JWindow w = (JWindow) c;
                glassPane = new GlassPane( w );
            }
            else if ( c instanceof JDialog )
            {
                JDialog d = (JDialog) c;
                glassPane = new GlassPane( d );
            }
            else if ( c instanceof JInternalFrame )
            {
                /* If this component happens to be JInternalFrame, set glass pane on itself as well */
                JInternalFrame i = (JInternalFrame) c;
                glassPane = new GlassPane( i );
            }
            else
                throw new IllegalArgumentException( "Invalid component, cannot set glass pane:" + c );     
        }
        
        public void licenseChanged( LicenseEvent e )
        {
            if ( e.getLicenseType() != LicenseEvent.LIC_TYPE_WEB )
                return;

            // Present only logs and does not hide an overlay shown earlier; every other status,
            // including unknown codes, blocks the UI with a message.
            switch ( e.getLicenseStatus() )
            {
                case LicenseEvent.LIC_STATUS_PRESENT:
                    Debug.print( "LicenseHandler",  "Web License is present" );
                    break;
                case LicenseEvent.LIC_STATUS_ABSENT:
                    Debug.print( "LicenseHandler",  "Web License is absent" );
                    glassPane.setCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
                    glassPane.setMessage( WEBLIC_ABSENT_MSG + " " + WEBLIC_WT_MSG );
                    glassPane.setVisible( 1, true );
                    break;
                case LicenseEvent.LIC_STATUS_EXPIRED:
                    Debug.print( "LicenseHandler",  "Web License is expired" );
                    glassPane.setCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
                    glassPane.setMessage( WEBLIC_EXPIRED_MSG + " " + WEBLIC_WT_MSG );
                    glassPane.setVisible( 1, true );
                    break;
                default:
                    Debug.print( "LicenseHandler",  "Web License is in unknown status" );
                    glassPane.setCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
                    glassPane.setMessage( WEBLIC_UNKNOWN_MSG + " " + WEBLIC_WT_MSG );
                    glassPane.setVisible( 1, true );
                    break;
            }
        }
    }

    protected void finalize() throws Throwable
    {
        Debug.print( "LicenseHandler",  "Finialize lic_handler==>" + this );
        /* all listeners should have been removed by now */
        if ( listeners != null && listeners.size() > 0 )
            throw new Throwable( "License Listeners have not been cleaned up" );
        super.finalize();
    }
    
    public static void main( String args[] )
    {
        JFrame f = new JFrame();
        // Test harness: a null applet is accepted because the JFrame branch never touches it.
        LicenseHandler.getInstance().addWebLicenseListener( (JApplet) null, f );
        
        JButton b = new JButton( "Click" );
        b.addActionListener( 
            new ActionListener() 
            {
                public void actionPerformed( ActionEvent ae )
                {
                    LicenseHandler.getInstance().fireLicenseChange( new LicenseEvent(
                        LicenseEvent.LIC_TYPE_WEB, 
                        LicenseEvent.LIC_STATUS_ABSENT, 
                        LicenseEvent.getStatusText( LicenseEvent.LIC_STATUS_ABSENT ) ) );
                }
            } );
        f.getContentPane().add( b );
        f.pack();
        f.setVisible( true );
    }
    
}
