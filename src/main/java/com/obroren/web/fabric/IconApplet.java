package com.obroren.web.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.gui.SwitchIcon;
import com.obroren.util.BackgroundThread;
import com.obroren.util.JLabelMapListener;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.MapModel;
import com.obroren.util.MapModelDataCollection;
import com.obroren.util.MapModelElement;
import com.obroren.util.debug.CheapTimer;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.eventview.EventsButton;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JApplet;

//**********************************************************************************************
//**********************************************************************************************
/**
 * IconApplet class - Contains the main definition of the IconApplet class.  
 * The class handles population of the switch information, polling data
 * and events from the switch.
 */
public class IconApplet extends AbstractFabricApplet 
			implements EventModelAdmin, PollingStatusListener, MapElementListener {
//**********************************************************************************************
				   // Public Constants Definitions
//**********************************************************************************************
    				   // Applet Information Definition
    public static String APPLET_INFO = "IconApplet. " + 
        	"Copyright (c) 1999-2000 by Obroren Communications Systems, Inc. All rights reserved.";

//**********************************************************************************************
				   // Instance Variables
//**********************************************************************************************

  // Logger 
  private static Logger logger = WTLoggerFactory.getLogger(IconApplet.class);

  // Data Model 
  private MapModel m_dataModel;

  // Event Model adapter 
  private Container m_eventModelAdapter;

  // Add String message 
  private MessageWrapper m_addMessage;

  // Replace String message 
  private MessageWrapper m_replaceMessage;

  // Data Status Adapter 
  private MapLToStatusLAdapter msa;

  // Data Collection 
  private MapModelDataCollection m_dataCollection;

  // Data Job 
  private CheapTimer m_dataJob;

  // Event Job 
  private CheapTimer m_eventJob;

  // Switch data pages 
  private URL m_dataURL;
  private URL m_eventsURL;

  // Polling status model 
  private PollingStatusModel m_status;

  // Switch Data data thread 
  private BackgroundThread m_dataThread;

  // Event data thread 
  private BackgroundThread m_eventThread;

  // Event model 
  private EventModel m_eventModel;

  // Events button panel 
  private EventsButton       m_eventsButton;

//**********************************************************************************************
				   // Initialization and Life-Cycle Methods
//**********************************************************************************************
    @Override
    public void init() {
        super.init();
	
	// Without a web license the applet only marks the poll time and masks as unavailable and
	// returns, so every model, thread and wrapper field stays null; start() and stop() check the
	// license again for that reason.
	if (!isWebLicensed()) {
            m_polltime.setText(NOTAVAILABLE_STRING);
	    m_ethermask.setFont(m_italic);
            m_ethermask.setText(NOTAVAILABLE_STRING);
	    m_fcmask.setFont(m_italic);
            m_fcmask.setText(NOTAVAILABLE_STRING);
            return;
        }

	// Create the polling status model 
        m_status = new PollingStatusModel();

	// Add this as a listener to the Polling status model 
	m_status.addListener (this);

	// Create the event model 
	m_eventModel = new EventModel();

	// Create URL's for the switch pages 
	try {
	    // If the code base cannot form a URL, the error is logged and the URL fields stay null,
	    // while init() goes on building the rest.
	    m_dataURL = new URL(getCodeBase(), DATA_PAGE);
	    m_eventsURL = new URL(getCodeBase(), EVENTS_PAGE);
	}
	catch (MalformedURLException e) {
	    logger.error( "Error:", e );
	}

	// Create the StatusListener for the switch status changes 
	msa = new MapLToStatusLAdapter(m_image, "SwitchStatus"); 

	// Create the Map of map elements to data to data/label listeners 
	HashMap data = new HashMap();

	// put all the static data in 
	if (!ULYSSES.equals(switchType) && !METEOR.equals(switchType))
	    data.put(m_version, m_version.getText());
	else
	    data.put(m_fosName, m_version.getText());
	data.put(m_etherip, m_etherip.getText());
	data.put(m_ethermask, m_ethermask.getText());
	data.put(m_fcip, m_fcip.getText());
	data.put(m_fcmask, m_fcmask.getText());
	data.put(m_gateway, m_gateway.getText());
	data.put(m_worldname, m_worldname.getText());

    // The status entry starts at "0" because MapLToStatusLAdapter parses both the old and new
    // values as integers; a non-numeric value here is logged and never reaches the image.
    data.put(msa, new Integer(0).toString());
	data.put(m_switchImageName, getIconName(switchType));
	data.put(m_domainidName, m_domainid.getText());
	data.put(m_chassisName, m_name.getText());
	data.put(m_switchnameName, m_name.getText());

	// Create the data model with its label and status listeners 
	ArrayList statusListeners = new ArrayList();
	// The JLabelMapListener and the status adapter get every change to the map, so both must
	// tolerate keys they do not handle.
	statusListeners.add(new JLabelMapListener());
	statusListeners.add(msa);
	m_dataModel = new MapModel(data, statusListeners);

	// Create the events button 
	m_eventsButton = new EventsButton(m_eventModel,
					  null, SWITCHEVENTS_ICON, 
					  SWITCHEVENTS_TOOLTIP, 
					  SWITCHEVENTS_STATUSBAR, 
					  m_smallButtonDim,
					  this,
					  getAppletContext(),
					  0,
					  "Switch Events -- " + getParameter("switchname") );

	// The events button goes in at a different slot of the top box for Motif and other looks, and
	// the strut at index 4 only exists for the non-Motif layout, so these indexes rely on what the
	// superclass already put in that box.
	if (isLAFMotif()) {
	    m_topbox.add(m_eventsButton, 1);
	}
	else {
	    m_topbox.add(m_eventsButton, 3);
	}

	if (!isLAFMotif()) {
	    m_topbox.add(Box.createHorizontalStrut(2), 4);
	}
	// These switch types get the vertical image layout; the same list sets the version title in
	// createCompoundLabels, so the two lists must change together.
	if (ULYSSES.equals(switchType) || METEOR.equals(switchType) ||
	    BLAZER.equals(switchType)  || BLAZER2.equals(switchType)  || ICECUBE.equals(switchType)  || DRAGON.equals(switchType) )  
	    addVerticalImageIcon();
	else 
	    addImageIcon();

	// create the compound labels
	createCompoundLabels(data);

	// create the wrapper items for adding data to Events 
	createWrappers();
    }



//**********************************************************************************************
				   // Compound labels
//**********************************************************************************************
    private void createCompoundLabels(HashMap map) {

	Object noicon = null;

	ArrayList ids = new ArrayList();
	ids.add(m_switchnameName);

	// The switch name label and the domain id label are each driven by one model key through a
	// CompoundLabelAdapter, with the map used to initialize them.
	CompoundLabelAdapter cla = new CompoundLabelAdapter(m_name, map, ids); 
	m_dataModel.addListener(cla, ids.toArray());

	ids = new ArrayList();
	ids.add(m_domainidName);
	if (ULYSSES.equals(switchType) || METEOR.equals(switchType) ||
	    BLAZER.equals(switchType)  || BLAZER2.equals(switchType) || 
	    ICECUBE.equals(switchType) || DRAGON.equals(switchType) )  
	    VERSION_TITLE.setText("FOS Version:");

	CompoundLabelAdapter cla1 = new CompoundLabelAdapter(m_domainid, map, ids);
	m_dataModel.addListener(cla1, ids.toArray());
    }

//**********************************************************************************************
				   // Life Cyle methods
//**********************************************************************************************

    @Override
    public void start() {

	// Do nothing if not licensed
	if (!isWebLicensed()) {
	    return;
	}

	// Find the proxies for the other applets 
	getProxies();

        int polltime = DATA_POLLTIME;
	// check the parameters for the user defined value 
	String pt = getParameter(IADATAPOLLTIME_KEY);
	// A poll time that does not parse keeps the default; a negative value means that collector is
	// never started.
	if (pt != null) 
	    try { polltime = Integer.parseInt(pt); } catch (NumberFormatException e) {}

	// Create data collection and add to daemon thread 
	if (polltime >= 0) {
	    // Seconds become milliseconds in long arithmetic before the cast, so 15 gives 15000;
	    // values above about 2.1 million seconds wrap when cast to int.
	    CheapTimer job = new CheapTimer
		(new MapModelDataCollection(m_dataModel, 
					    m_dataURL,
					    m_status),
		 (int)(polltime * 1000L));
	    m_dataThread = new BackgroundThread(job);
	    m_dataThread.start();
	}

	// Create Event data collector and add to daemon thread 
	EventDataCollection edc =
	    new EventDataCollection(this, m_eventsURL, null, getParameter("switchname"), getParameter("worldname"));
	// The event collector listens for switch name changes so the events it fetches follow the
	// current switch.
	m_dataModel.addListener(edc, new Object[] {"switchname"});

	polltime = EVENT_POLLTIME;
	// check the parameters for the user defined value 
	pt = getParameter(IAEVENTPOLLTIME_KEY);
	if (pt != null) 
	    try { polltime = Integer.parseInt(pt); } catch (NumberFormatException e) {}

	// Create data collection and add to daemon thread 
	if (polltime >= 0) {
	    CheapTimer job = new CheapTimer
		(edc,
		 (int)(polltime * 1000L));
	    m_eventThread = new BackgroundThread(job);
	    m_eventThread.start();
	}

	// Switch image changes are routed to mapChanged, which reloads the icon and its gray disabled
	// version.
	m_dataModel.addListener(this, new Object[] {m_switchImageName});
	
    }

    @Override
    public void stop() {

	// Do nothing if not licensed
	if (!isWebLicensed()) {
	    return;
	}

	// stop and release the data thread
	if (m_dataThread != null)
	    m_dataThread.interrupt();

	// stop and release the event thread
	if (m_eventThread != null)
	    m_eventThread.interrupt();
	
	// if both threads exist, wait briefly for them to stop
	if (m_eventThread != null && m_dataThread != null) 
	    try { m_dataThread.join(JOIN_TIME); m_eventThread.join(JOIN_TIME); } 
	    catch (InterruptedException e) {}

	// clear out the thread and event model
	m_dataThread = null;
	m_eventThread = null;
	m_eventModel.clear();
    }

    @Override
    public String getAppletInfo() {
	return APPLET_INFO;
    }

  /**
   * Returns the Data push component
   */
    @Override
    protected Component getDataPush() {
	// The returned component reports whether data is pushed: licensed applets poll, so they return
	// False.
	if (isWebLicensed())
	    return new False();
	else
	    return new True();
    }


//**********************************************************************************************
				   // Call Backs
//**********************************************************************************************
  /**
   * Adds rows to the event table
   *
   * @param row record from the Event Data Collector
   */
    @Override
    public void addRow(ArrayList row) {

	// Add the new event to the Event Model
	m_eventModel.addRow(row);

	// If the proxy hasn't been set, try and set it 
	if (m_eventModelAdapter == null) {
	    // if the proxies can't be retrieved, return 
	    if (!getProxies()) 
		return;
	}

	// now update the message wrapper with the new row item
	// do this opposed to creating a new wrapper each time.
	synchronized ( m_addMessage ) {

	    // Index 0 holds the Add title, so element i takes column i of the row; the row must have
	    // at least COLUMN_COUNT + 1 entries or get() throws.
	    for (int i = 1; i < m_addMessage.getComponentCount(); i++) {
		m_addMessage.getComponent(i).setName(row.get(i).toString());
	    }
	}

	// stick the Event into the event queue via the Adapter
	m_eventModelAdapter.add(m_addMessage);
    }

  /**
   * Clears the event table.
   */
    @Override
    public void clear() {
      // Clear out the event model and table
      m_eventModel.clear();
    }

  /**
   * Removes rows from the event table.
   *
   * @param server name of server.
   * @param worldname name of world.
   */
  @Override
  public boolean remove(Object server, Object worldname) {
    boolean result = false;

    // remove from the events model
    result = m_eventModel.remove(server, worldname);

    // !!! Need to add a method in the EventModel Adapter for this.
    logger.debug("WARNING IconApplet.remove() not fully implemented.");

    return (result)? result: result;
  }

  /**
   * Replaces the rows in the data structures for this particular event
   *
   * @param server name of server
   * @param worldname name of the world
   * @param rows Array list of Event rows for the given server and worldname
   */
    private boolean eventsPushed = false;
    /**
     * eventsPushed is set after every push that succeeds, so the next replace is forwarded only if
     * the model reports a change; this skips resending events that did not change.
     */
    @Override
    public boolean replace(Object server, Object worldname, ArrayList rows) {
	boolean result = false;

	// Replace/Add the new events to the Event MOdel 
	result = m_eventModel.replace(server, worldname, rows);

	// If events were already pushed, stop when nothing was replaced
	if (eventsPushed) {
	    if (!result) {
		return (false);
	    }

	    eventsPushed = false;
	}

	// If the proxy hasn't been set, try and set it 
	if (m_eventModelAdapter == null) {

	    // if the proxies can't be retrieved, return 
	    if (!getProxies()) 
		return false;
	}

	// Update the replace message wrapper with the new events.
	synchronized ( m_replaceMessage ) {

	    // set the first and second components with the server and world names 
	    m_replaceMessage.getComponent(1).setName(server.toString());
	    // Components 1 to 3 are the server, world and row holder that createWrappers() added after
	    // the Replace title.
	    m_replaceMessage.getComponent(2).setName(worldname.toString());
	    
	    // get the wrapper for the rows 
	    Container rowWrapper = (Container)
		m_replaceMessage.getComponent(3);

	    // remove all of the old rows, must reset the wrapper
	    rowWrapper.removeAll();

	    // For each row, place the items into the wrapper
	    for (int i = 0; i < rows.size(); i++) {

		// create a message for holding each row item
		MessageWrapper rowItemWrapper = new MessageWrapper();

		ArrayList row = (ArrayList)rows.get(i);

		for (int ii = 0; ii < row.size(); ii++) {
		    MessageElement e = new MessageElement();

		    Object element = row.get(ii);

		    // Only String, Date and Integer cells get text; any other type leaves the element with
		    // no name but still keeps its column position.
		    if (element instanceof String)
			e.setName((String)element);
		    else if (element instanceof Date) {
			e.setName(m_eventDateFormatter.format((Date)element));
		    }
		    else if (element instanceof Integer)
			e.setName(element.toString());

		    rowItemWrapper.add(e);
		}

		// add the Item wrapper to the row wrapper
		rowWrapper.add(rowItemWrapper);
	    }

	    // stick the Event into the event queue via the Adapter
	    m_eventModelAdapter.add(m_replaceMessage);
	}

	eventsPushed = true;
	return (true);
    }

  /**
   * Called when the Polling Success completes.
   *
   * @param ps payload delivered by notification
   */
  @Override
  public void newStatus (PollStatus ps) {
    Date date = ps.getDate();
    String formatted_date = m_formatter.format(date);
    
    if (ps.isSuccess()) {
	// The button and image states change only on a change between success and failure, so repeated
	// outcomes of the same kind only update the time shown.
	if (m_polltimeTitle.getText().equals(POLL_FAILURE_STRING)) {
	    m_polltimeTitle.setText(POLL_SUCCESS_STRING);
	    m_polltimeTitle.setToolTipText("");
	    m_polltime.setToolTipText("");
        m_eventsButton.setEnabled(true);
    	m_adminButton.setEnabled(true);
		m_telnetButton.setEnabled(true);
	    m_image.setEnabled(true);
	}
	m_polltime.setText(formatted_date);
    }
    else {
	// A failure that follows another failure leaves the shown time and tooltips unchanged, as this
	// whole block runs only on the change to failure.
	if (m_polltimeTitle.getText().equals(POLL_SUCCESS_STRING)) {
	    m_polltimeTitle.setText(POLL_FAILURE_STRING);
	    m_polltime.setText(formatted_date);

              
            if (ps.getReason() != null) {
                if (ps.getReason().equals("Switch Contacted")) {
                    // The values "4" and "3" reach the switch image through the status adapter;
                    // "Switch Contacted" keeps telnet and the image enabled, while "Switch Down"
                    // disables them as well.
                    m_dataModel.put(msa, new Integer(4).toString());
                    m_eventsButton.setEnabled(false);
                    m_adminButton.setEnabled(false);
                }
                else if (ps.getReason().equals("Switch Down")) {
                    m_eventsButton.setEnabled(false);
                    m_adminButton.setEnabled(false);
                    m_telnetButton.setEnabled(false);
                    m_image.setEnabled(false);
                    m_dataModel.put(msa, new Integer(3).toString());
                }
            }
	    if (ps.getReason() != null)  {
		m_polltime.setToolTipText(ps.getReason());
		m_polltimeTitle.setToolTipText(ps.getReason());
	    }
	}
    }
  }


//**********************************************************************************************
				   // Helper methods
//**********************************************************************************************
  /**
   * Looks on the page for the fabric wide applet and stores its
   * event model adapter.
   *
   * @return boolean return TRUE if the proxy was found, otherwise FALSE
   */
  private boolean getProxies() {
    try {
      Enumeration applets = getAppletContext().getApplets();
	
      // iterate over all the applets on the page
      while (applets.hasMoreElements()) {
	Object e = applets.nextElement();
	    
	// if one of the components is a JApplet go ahead and continue 
	if (e instanceof JApplet) {
	  JApplet applet = (JApplet) e;

	  // The fabric-wide applet is found by comparing its applet info string exactly.
	  if (FabricWideApplet.APPLET_INFO.equals (applet.getAppletInfo())) {
	    Component[] components = applet.getContentPane().getComponents();

	    for (int i = 0; i < components.length; i++) {
	      if ("EventModelAdapter".equals(components[i].getName())) {
		  // The first component named "EventModelAdapter" is kept and then used by addRow and
		  // replace to post messages.
		  m_eventModelAdapter = (Container) components[i];
		  return true;
	      }
	    }
	  }
	}
      }
      return (false);
    }
    catch (Throwable t) {
      return (false);
    }
  }

  /**
   * Creates the message wrappers for adding data to the events table.
   */
  private void createWrappers() {
    // create the wrapper 
    m_addMessage = new MessageWrapper();

    // add the Title component of Add to the wrapper 
    m_addMessage.add(new Add());

    // add the number of components to the message wrapper 
    for (int i = 0; i < COLUMN_COUNT; i++) {
      // Elements are appended after the Add title, which stays at index 0.
      m_addMessage.add(new MessageElement());
    }

    m_replaceMessage = new MessageWrapper();
    m_replaceMessage.add(new Replace());
    m_replaceMessage.add(new MessageElement()); // server
    m_replaceMessage.add(new MessageElement()); // worldname
    m_replaceMessage.add(new MessageWrapper()); // row 
  }

  // always uses the applet's own switch type
    @Override
    protected void addDataToDisplay(Box leftLabels, Box rightLabels, String switchType) {
	// The superclass always gets the applet's own switch type; the argument passed in is ignored.
	super.addDataToDisplay(leftLabels, rightLabels, this.switchType);
    }


  // updates the switch image when its map entry changes
    @Override
    public void mapChanged(MapChangedEvent event) {

	String key = new String();

	if (event.getKey() instanceof MapModelElement)
	    key = ((MapModelElement)event.getKey()).getKey();
	else if (event.getKey() instanceof Component)
	    key = ((Component)event.getKey()).getName();


	if ("switchImage".equals(key)) {
	    try {
                String file_name = event.getValue().toString();

               // we want to get the coresponding small icon if 
               // the IASIZEMODE is small, for swtches that have different 
               // icons for small
                String size_mode = getParameter("IASIZEMODE");
               if ( size_mode != null && (size_mode.equals("WINDOWS_SMALL") || 
                       size_mode.equals("MOTIF_SMALL")) ) {
                   int idx;
                   // In the small size modes "_256" becomes "_sm256", so "x_256.gif" turns into
                   // "x_sm256.gif"; names without "_256" stay as they are.
                   if ( (idx = file_name.indexOf("_256")) != -1) {
                       file_name = file_name.substring(0, idx) + "_sm256" + 
                       file_name.substring(idx + "_256".length());
                    }       
                }

		URL url = new URL(getCodeBase(), file_name);

		if (m_image != null) {
		    // The disabled icon is a grayed copy with 75 percent brightening, shown while the
		    // image is disabled after a "Switch Down".
		    GrayFilter filter = new GrayFilter(true, 75);
		    ImageIcon icon = new ImageIcon(url); 
		    m_image.setIcon(icon);
		    m_image.setDisabledIcon(new ImageIcon(filter.createDisabledImage(icon.getImage())));
		}
	    }
	    catch (MalformedURLException e) { 
	      logger.error( 
                  "IconApplet.modelChanged: exception in the URL formed : " , e);
	    }
	}
    }

  // returns the size of the switch dimension for the swith type
  @Override
  protected Dimension getSwitchDimension(String switc) {
     // For ULYSSES and METEOR the 85 by 105 chassis size is used only outside the small modes; in
     // a small mode they fall through to the superclass size.
     if ((ULYSSES.equals(switc)) || (METEOR.equals(switc)) ) {
      String size_mode = getParameter("IASIZEMODE");
      // the chassis size is used unless the size_mode is SMALL
      if ( size_mode == null || (!size_mode.equals("WINDOWS_SMALL") && !size_mode.equals("MOTIF_SMALL")) )
                 return(new Dimension(85, 105));
    } else if (BLAZER.equals(switc) || BLAZER2.equals(switc) || "34".equals(switc) ) {
                 return (new Dimension(45,100));
    } else if ("33".equals(switc))  {
		 return (new Dimension(150, 45));
    } else if (ICECUBE.equals(switc) || DRAGON.equals(switc))  { 
		
		 return (new Dimension(45, 150));
	}
           
   return (super.getSwitchDimension(switc));

  }

  // overrides the super class 
    @Override
    protected SwitchIcon getSwitchIcon(String key, String switc) {
	Dimension switchdim = getSwitchDimension(switc);

	// For a ULYSSES or a METEOR open the Chassis Manager page
	// and also use the CHASSIS icon
	if (ULYSSES.equals(switc) || METEOR.equals(switc)) {
	    // ULYSSES and METEOR icons open the Switch View page in a 450 by 570 window instead of the
	    // default action.
	    return (new SwitchIcon(key, 
				   getURL(SWITCHVIEW_PAGE),
				   getIconName(switc),			      
				   "Switch View",
				   "Click to open a Switch View",
				   switchdim, 
				   this, getAppletContext(),
				   versionPost210(),
				   0,
				   new Dimension(450, 570)));
	}

	// Otherwise, use the default method 
	return (super.getSwitchIcon(key, switc));
    }


  //*********************************************************************************************************
    // returns the name of the icon file for the switch type of this applet
    protected String getIconName(String type) {
	String filename;

        // Icon choice goes by the applet's own switchType field, not by the type argument.
        logger.debug("SWITCH TYPE = " + switchType);
	// Ulysses
	if (ULYSSES.equals(switchType)) {

             String size_mode = getParameter("IASIZEMODE");
	    // The subSwitch parameter picks the left icon for "0", the right one for "1", and the
	    // whole-chassis icon for anything else, including when it is absent.
	    if ("0".equals(getParameter("subSwitch"))) {
                // returning the small LEFT icon instead of the large size icon 
                // if the IASIZEMODE is SMALL
                if ( size_mode != null && (size_mode.equals("WINDOWS_SMALL") ||
                        size_mode.equals("MOTIF_SMALL")) )
                    filename = ULYSSES_LEFT_SMALL_ICON_FILE;
		else    
                    filename = ULYSSES_LEFT_LARGE_ICON_FILE;
	    } else if ("1".equals(getParameter("subSwitch"))) {
                // returning the small RIGHT icon instead of the large size icon 
                // if the IASIZEMODE is SMALL
                if ( size_mode != null && (size_mode.equals("WINDOWS_SMALL") ||
                        size_mode.equals("MOTIF_SMALL")) )
                    filename = ULYSSES_RIGHT_SMALL_ICON_FILE;
		else    
                filename = ULYSSES_RIGHT_LARGE_ICON_FILE;
	    } else {
               // returning the small normal icon instead of the large size icon 
               // if the IASIZEMODE is SMALL
               if ( size_mode != null &&(size_mode.equals("WINDOWS_SMALL") ||
                        size_mode.equals("MOTIF_SMALL")) )
                filename = ULYSSES_SMALL_ICON_FILE;
               else     
		filename = ULYSSES_LARGE_ICON_FILE;
	    }

	    logger.debug("SWITCH FILE NAME ={0} ", new Object[] {filename});
	    return (filename);
	} 

      return (super.getIconName());
    }
   
//**************************************************************************************
                    // variable declarations 
//**************************************************************************************
  //
  // map model elements for the switch data fields
  //
    private StringMapModelElement m_switchImageName = new StringMapModelElement("switchImage");
    private StringMapModelElement m_domainidName = new StringMapModelElement("domainid"); 
    private StringMapModelElement m_etheripName = new StringMapModelElement("switchetherIP");
    private StringMapModelElement m_fosName = new StringMapModelElement("fosname");
    private StringMapModelElement m_chassisName = new StringMapModelElement("chassisname");
    private StringMapModelElement m_switchnameName = new StringMapModelElement("switchname"); 

    // Formatter for the timestamp for the event Table 
  private static final String TIMESTAMP_FORMAT = "MMM d HH:mm:ss";

    // Formatter for the Poll Time field 
    private static final DateFormat m_formatter = DateFormat.getDateTimeInstance
	( DateFormat.SHORT, DateFormat.SHORT);

    // Add and Replace event timestamp formatter for the Event Table 
    private static final SimpleDateFormat m_eventDateFormatter =
	new SimpleDateFormat(TIMESTAMP_FORMAT);

    // Number of tries and the thread join time in milliseconds 
    private static final int MAX_TRIES = 2;
    private static final int JOIN_TIME = 500;

  //
  // the number of columns in the message wrapper 
  // the default data and event wait times
  //
    private static final int   COLUMN_COUNT  = 5; 
    /**
     * Poll times are in seconds and are applet parameters; a negative value turns that poller off.
     */
    private static final int   DATA_POLLTIME = 15; // in seconds
    private static final int   EVENT_POLLTIME = 15;

  //
  // Applet parameter keys for the poll times 
  //
    private static final String IAEVENTPOLLTIME_KEY = "IAEVENTPOLLTIME";
    private static final String IADATAPOLLTIME_KEY = "IADATAPOLLTIME";

    //
    // constants for the URL pages 
    //
  private static final String DATA_PAGE = "NewSwitch.html";
  private static final String EVENTS_PAGE = "events.html";
  private static final String SWITCHVIEW_PAGE = "ChassisManager.html"; 

     //
     // constants for the switch events buttons 
     //
   private static final String SWITCHEVENTS_ICON = "switch_events26.gif";
   private static final String SWITCHEVENTS_STATUSBAR = "Click to open a Switch Events View";
   private static final String SWITCHEVENTS_TOOLTIP = "Switch Events";
   private static final String SWITCHEVENTS_TEXT = "Switch Events";

     //
     // constants for the ICONs   
     //
     public static final String ULYSSES = "10";
     protected static final String ULYSSES_LARGE_ICON_FILE = "icon_ulysses_256.gif";
     protected static final String ULYSSES_LEFT_LARGE_ICON_FILE = "icon_ulysses_left_256.gif";
     protected static final String ULYSSES_RIGHT_LARGE_ICON_FILE = "icon_ulysses_right_256.gif";
     protected static final String ULYSSES_SMALL_ICON_FILE = "icon_ulysses_sm256.gif";
     protected static final String ULYSSES_LEFT_SMALL_ICON_FILE = "icon_ulysses_left_sm256.gif";
     protected static final String ULYSSES_RIGHT_SMALL_ICON_FILE = "icon_ulysses_right_sm256.gif ";
     public static final String METEOR = "21";
     protected static final String METEOR_ICON_FILE = "meteor_icon.gif";
     public static final String BLAZER = "22";
     public static final String ICECUBE = "29";
     public static final String BLAZER2 = "37";
     public static final String DRAGON = "51";

    private static final String DEBUG = "DEBUG";
} // end of IconApplet class
