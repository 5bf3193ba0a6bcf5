package com.obroren.web.newfw;

import java.io.InputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * This interface defines a common "context" to FabricWatch panels
 * 
 */
public interface FabricWatchContext
{
	/**
	 * Version tags that let panels branch on the switch firmware family.
	 */
	String VERSION_3x = "3x";
	String VERSION_4x = "4x";

	/**
	 * Add Log string to Log Panel.
	 * @param Text String to add
	 */
        public void addLog( String Text );

	/**
	 * Move Log Panel to top of Z-order (front).
	 */
	public void showLog( String selectedTabTile );

	/**
	 * Set quick help text to display in footer.
	 */
	public void setQuickHelp( String quickHelpText );

	/**
	 * Set Component that holds quick help to display in footer.
	 */
	public void setQuickHelp( JComponent quickHelp );

	/**
	 * Close all windows and return to login panel.
	 */
	public void close();

	/**
	 * Display an exception in a dialog.
	 */
	public void showException( Object exceptionEvent );

	/**
	 * Open another URL page in same context
	 */

        public void showDocument( URL url );

	/**
	 * Open another URL page in specified context
	 * "_blank", window not replaced
	 * "_top", top window replaced
	 */
        public void showDocument( URL url, String target );

	/**
	 * URL of HTML document
	 */
       public URL getDocumentBase();

	/**
	 * URL of the code base
	 */
       public URL getCodeBase();


       /* JApplet object of the application*/
       public JApplet getApplet();

	/***** Attributes *****/
	public void setAttribute( Object name, Object content );
	/**
	 * Attribute values are shared across panels under keys such as the ATTR_* names in
	 * FabricWatchConstants.
	 */
	public Object getAttribute( Object name );


	/** 
	 * Whether ip address has "POST" privilege.
         * exclude super user.
	 */
        boolean hasPostPrivilege();


	/** 
	 * Object[i][0]: threshold level type (String)
	 * Object[i][1]: threshold level (String)
	 * Object[i][2]: threshold type (String)
	 * Object[i][3]: threshold name (String)
	 * Object[i][4]: threshold id (Integer)
	 * Object[i][5]: threshold value (String)
	 * Object[i][6]: threhold unit (String)
	 */
	public Object[][]	getThresholds();


	/** 
	 * Operation/Configuration panel is blocked
         * eg: alarm snmptrap reload operation change 
	 */
	void setBlockEnabled( boolean status );


	/***** Manage listeners	*****/

	// Manage ClassChangeListener
	public void addClassChangeListener( ClassChangeListener listeners );
	/**
	 * Removal is expected to take the same listener instance that was added.
	 */
	public void removeClassChangeListener( ClassChangeListener listeners );

	// Manage AreaChangeListener
	public void addAreaChangeListener( AreaChangeListener listeners );
	public void removeAreaChangeListener( AreaChangeListener listeners );


	/*** Update areas for the class ****/
	void updateAreaList( int class_index );

	/***** set date/time. *****/
	public void setDateTime();


	/** 
	  * Send an HTTP request
	 */
	public  InputStream  sendRequest( String method, URL url, boolean authorization ) throws Exception;
	/**
	 * The command argument adds a request body or command to the basic request; the authorization
	 * flag chooses whether credentials are sent. Callers must close the returned stream.
	 */
	public  InputStream  sendRequest( String method, URL url, String command, boolean authorization ) throws Exception;


	/** 
	  * Whether OperationPanel is not processed.
	 */
	public boolean operationPanelUpdateAllowed();

}
