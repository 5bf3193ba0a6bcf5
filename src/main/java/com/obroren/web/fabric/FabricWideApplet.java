/*
 * Builds the fabric-wide side column: buttons for events, topology and the name server, a zone
 * admin button when the ZALicense parameter is "true", then the view-size and refresh buttons and
 * the status legend. While started, a background thread polls a data page, with this applet passed
 * in as its map listener. mapChanged then ignores a change, reloads the page or flags the refresh
 * button, depending on the FWAREPORTCHANGES parameter. getFabricMap gathers the label text of each
 * switch row from the other applets on the page, keyed by world name. init must run before start,
 * stop and mapChanged, because they use the model, URL, state and button it creates.
 */
package com.obroren.web.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.gui.URLButton;
import com.obroren.util.BackgroundThread;
import com.obroren.util.JLabelMapListener;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapListener;
import com.obroren.util.MapModel;
import com.obroren.util.ModType;
import com.obroren.util.MultiMapModelDataCollection;
import com.obroren.util.debug.CheapTimer;
import com.obroren.util.debug.Debug;
import com.obroren.web.AbstractJApplet;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventsButton;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * This applet holds the fabric-wide buttons, the view options and the status legend.
 */
public class FabricWideApplet extends AbstractJApplet implements MapListener {

    //
    // Initialization
    //
    private static Logger logger = WTLoggerFactory.getLogger(FabricWideApplet.class);
    public void init() {
      // the fabric event model shows the switch's time
      SwitchTimeInfoHandler.init(getCodeBase());
      // checkState turns the FWAREPORTCHANGES parameter into a valid state, so setState cannot
      // throw here. A missing or unknown value, including a different case such as "off", gives
      // ON.
      m_changeState = new RefreshState();
      String checkState = getParameter(FWAREPORTCHANGES);
      m_changeState.setState(m_changeState.checkState(checkState));
      
      // Debug logging is on only when the DEBUG parameter is exactly "TRUE".
      Debug.setDebug("TRUE".equals(getParameter(DEBUG)));
        m_eventModel = new EventModel();
        // The adapter and the events button are given the same EventModel, so rows the adapter
        // adds land in the model the button uses.
        m_eventModelAdapter = new EventModelAdapter(m_eventModel);

        Dimension buttonSize;
        // Motif gets 160x44 buttons and other looks get 155x31. createViewOptionsPanel repeats
        // this choice, so every button in the column has the same size.
        if (isLAFMotif()){
          buttonSize = new Dimension(160, 44);
        } else {
          buttonSize = new Dimension(155, 31);      
        }

        Box vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalStrut(4));
            Box hBox = Box.createHorizontalBox();
            vBox.add(hBox);
                // The 4-pixel side struts pad the button column only when the look is not Motif.
                if (! isLAFMotif()) {
       	            hBox.add(Box.createHorizontalStrut(4));
                }
                Box sBox = Box.createVerticalBox();
                hBox.add(sBox);
                if (! isLAFMotif()) {
                  hBox.add(Box.createHorizontalStrut(4));
                }

        m_eventsButton = new EventsButton(m_eventModel,
                                          FABRICEVENTS_TEXT,
					  FABRICEVENTS_ICON,
					  FABRICEVENTS_TOOLTIP,
					  FABRICEVENTS_STATUSBAR,
					  buttonSize,
					  this,
					  getAppletContext(), 
          2,
          FABRICEVENTS_TEXT);

                m_eventsButton.setAlignmentX(LEFT_ALIGNMENT);
                sBox.add(m_eventsButton);

                URLButton t =
                    new URLButton(TOPOLOGY_TITLE,
                              TOPOLOGY_PAGE,
                              TOPOLOGY_ICON,
                              TOPOLOGY_STATUSBAR,
                              TOPOLOGY_STATUSBAR,
                              buttonSize,
			                        this,
			                        getAppletContext(), 
                              false,
                              2,
                              null);
                t.setAlignmentX(LEFT_ALIGNMENT);
                sBox.add(t);

                URLButton n =
                    new URLButton(NAMESERVER_TITLE,
                              NAMESERVER_PAGE,
                              NAMESERVER_ICON,
                              NAMESERVER_STATUSBAR,
                              NAMESERVER_STATUSBAR,
                              buttonSize,
			                        this,
			                        getAppletContext(), 
			                        true,
			                        2,
			                        new Dimension(835,530));
                n.setAlignmentX(LEFT_ALIGNMENT);
                sBox.add(n);

                // The comparison is exact and case-sensitive, so only the lower-case value "true"
                // adds the zone admin button.
                if (ZALICENSE_TRUE.equals(getParameter(ZALICENSE_KEY))) {
                    URLButton z =
                        new URLButton(ZONEADMIN_TITLE,
                                  ZONEADMIN_PAGE,
                                  ZONEADMIN_ICON,
                                  ZONEADMIN_STATUSBAR,
                                  ZONEADMIN_STATUSBAR,
                                  buttonSize,
			                            this,
			                            getAppletContext(), 
                                  true,
			                            2,
			                            new Dimension(640,550));
                    z.setAlignmentX(LEFT_ALIGNMENT);
                    sBox.add(z);
                }

                //Add the view options and legend at the bottom
                sBox.add(Box.createVerticalStrut(20));
                sBox.add(new JSeparator(SwingConstants.HORIZONTAL));
                sBox.add(createViewOptionsPanel());
                sBox.add(Box.createVerticalGlue());
                sBox.add(new StatusLegend());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(vBox, BorderLayout.NORTH);
        getContentPane().add(m_eventModelAdapter, BorderLayout.SOUTH);

        try {
            // The data page is resolved against the code base. If that fails, the error is logged
            // and m_dataURL stays null when start hands it to the collector.
            m_dataURL = new URL(getCodeBase(), DATA_PAGE);
        } catch (MalformedURLException mfe) { 
          logger.error("Error Occurred:", mfe); 
        }        
        ((JPanel) getContentPane()).setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    }

    /**
     * Start the data collection
     */
    public void start() {
        // Polling defaults to DATA_POLLTIME seconds. An FWADATAPOLLTIME parameter replaces the
        // default, but a value that is not an integer is ignored.
        int pollTime = DATA_POLLTIME; //(seconds)
        String swLoadTimeParam = getParameter( FWADATAPOLLTIME_KEY );
        if (swLoadTimeParam != null) {
            try {
                pollTime = Integer.parseInt(swLoadTimeParam);
            } catch( NumberFormatException nfe ) {}
        }

        // A negative poll time turns data collection off and leaves m_dummiesThread null. Zero
        // still starts it.
        if( pollTime >= 0 ) {
          // Seconds become milliseconds in long arithmetic before being narrowed to int; for
          // example, 15 gives 15000.
          CheapTimer cheapTimer = new CheapTimer( new MultiMapModelDataCollection(m_dataURL,
              WORLDNAME_KEY,
              this),(int) (pollTime * 1000L));

	        // The reference is kept so stop can interrupt the thread. Each start creates a new
	        // one.
	        m_dummiesThread = new BackgroundThread(cheapTimer);
	        m_dummiesThread.start();
        }
    }

    /**
     * Stop the applet...
     */
    public void stop() {
        // Null when polling was disabled or stop has already run, so there is nothing to stop.
        if (m_dummiesThread != null) {
	        m_dummiesThread.interrupt();
            // Waits at most JOIN_TIME milliseconds for the thread to end, then drops the reference
            // whether or not it has ended.
            try { m_dummiesThread.join(JOIN_TIME); }
            catch (InterruptedException ie) {}
	        m_dummiesThread = null;
        }
        // Events gathered while running are discarded, so after a restart the model begins empty.
        m_eventModel.clear();
    }

    public String getAppletInfo() {
	    return APPLET_INFO;
    }


	
    public void mapChanged(MapChangedEvent mapEvent) 
    {
      // The state was fixed once in init. Each case below handles both a null and a non-null
      // event.
      switch (m_changeState.getState()) 
      {
      
      //--
      // OFF ignores all changes
      //--
      case (RefreshState.OFF):
      {
        break;
      }
      //--
      // REFRESH reloads the page only when an element was added
      //--
      case (RefreshState.REFRESH):
      {
        // In REFRESH mode a null event needs no action.
        if(mapEvent == null)
          break;


        // Only an ADD event goes on. Because there is no break after this block, control falls
        // into the REFRESH_ALL case and reloads the page. Any other event type stops here.
        boolean refreshGiven = ModType.ADD.equals(mapEvent.getType());
        if (!refreshGiven) 
        {
          break;
        }
      }
      //--
      // REFRESH_ALL reloads the page on any change
      //--
      case (RefreshState.REFRESH_ALL):
      {
        // Reached for any non-null event in REFRESH_ALL, or through fall-through from REFRESH for
        // an ADD event.
        if (mapEvent != null) 
        {
          String parameter = getParameter(URLPARAMETERS);
          URL url;
          try {
            // Reloads the code base with the URLPARAMETERS value as its query string. If that URL
            // is malformed, the error is logged and the bare code base is shown instead.
            url = new URL(getCodeBase() + "?" + parameter);
          } catch (MalformedURLException mfe) {
            logger.error("Error Occurred:", mfe);
            url = getCodeBase();
          }
          getAppletContext().showDocument(url);
        }
        break;
      }
      //--
      // ON flags the change on the refresh button
      //--
      case (RefreshState.ON):
      {
        // A null event clears the status bar and returns the refresh button to its stable state.
        if (mapEvent == null) 
        {
          getAppletContext().showStatus("");
          refreshButton.setRefreshState(false);
        } 
        else 
        {
          // firstPoll absorbs the first non-null event without flagging anything. Every later
          // event sets the status message and the transient refresh state.
          if (!firstPoll) 
          {
            getAppletContext().showStatus(
            "The Fabric has changed -- please Reload / Refresh");
            refreshButton.setRefreshState(true);
          } 
          else 
          {
            firstPoll = false;
          }
        }
        break;
      }
      default:
      {
        break;
      }
      }
    }



  /**
  * Provides access to Fabric-wide View presentation data, collected from the
  * switch applets on the page.
  *
  * @return a non-null <code>Map</code> with as
  * <dl>
  * <dt>key</dt>
  * <dd>the <code>Fabric</code> name</dd>
  * <dt>value</dt>
  * <dd>a <code>MapModel</code> instance holding the row's labels</dd>
  * </dl>
  */


  public Map getFabricMap() {
    // Any Throwable raised while walking the applets is swallowed, so the caller gets the entries
    // collected up to that point, possibly none.
    HashMap ret = new HashMap();

    try {
      AppletContext aContext = getAppletContext();
      Enumeration aletEnum =  aContext.getApplets();
      while (aletEnum.hasMoreElements()) {
        Object obj = aletEnum.nextElement();
        if (obj instanceof JApplet) {
          JApplet aplet = (JApplet) obj;
          // Applets are chosen by exact info string, DummyApplet's or IconApplet's. Any other
          // applet on the page is skipped.
          String appletOp = aplet.getAppletInfo();
          if (DummyApplet.APPLET_INFO.equals(appletOp) ||
              IconApplet.APPLET_INFO.equals(appletOp)) {
            Container c = aplet.getContentPane();
            Component[] components = c.getComponents();
            for (int i=0; i<components.length; i++) {
              // Only Box children of the content pane are searched, one level deep, for components
              // named MessageWrapper.
              if (components[i] instanceof Box) {
                Component[] tmpComponents = ((Box) components[i]).getComponents();
                for (int j=0; j<tmpComponents.length; j++) {
                  String cName = tmpComponents[j].getName();
                  if ("MessageWrapper".equals(cName)) {
                    // Each entry is keyed by the applet's worldname parameter. A later wrapper or
                    // applet with the same world name replaces the earlier entry, and a missing
                    // parameter gives a null key.
                    String worldName = aplet.getParameter(WORLDNAME_KEY);
                    buildMapModel(worldName,
                        (Container) tmpComponents[j],
                        ret);
                  }
                }
              }
            }
          }
        }
      }
    } catch (Throwable e) { }
    return ret;
  }




  // A JLabelMapListener is attached when the row carries a True marker.

  private void buildMapModel(Object worldName, Container row, Map ret) {
    // Only direct children of the row are scanned. Each JLabel object is its own key, mapped to
    // its text at this moment, so two labels with equal text stay separate entries.
    HashMap properties = new HashMap();
    Component[] components = row.getComponents();
    boolean trueFound = false;
    for (int k=0; k<components.length; k++) {
      if (components[k] instanceof JLabel) {
        properties.put(components[k], ((JLabel) components[k]).getText());
      } else if ("True".equals(components[k].getName())) {
  trueFound = true;
      }
    }

    ArrayList listeners = new ArrayList();
    if (trueFound) {
      listeners.add(new JLabelMapListener());
    }
    // The model gets an empty listener list when no True marker was found.
    ret.put(worldName, new MapModel(properties, listeners));
  }


  private JPanel createViewOptionsPanel() {
        Dimension buttonSize;
        if (isLAFMotif()){
          buttonSize = new Dimension(160, 44);
        } else {
          buttonSize = new Dimension(155, 31);
        }

    JPanel viewOptionsPanel = new JPanel();
    viewOptionsPanel.setLayout( new BoxLayout (viewOptionsPanel, BoxLayout.Y_AXIS ));
    viewOptionsPanel.setAlignmentX(LEFT_ALIGNMENT);

    viewOptionsPanel.add(Box.createVerticalStrut(20));

    // sizeParam is the query that selects the small view for the current look:
    // "?IASIZEMODE=WINDOWS_SMALL" normally and "?IASIZEMODE=MOTIF_SMALL" under Motif.
    String sizeParam = "?" + IASIZEMODE + "=" +  IASIZEMODE_WINDOWS_SMALL;
    if( isLAFMotif() ){
      sizeParam = "?" + IASIZEMODE + "=" +  IASIZEMODE_MOTIF_SMALL;
    }

    // The detail button passes NORMAL_VIEWSIZE_PAGE, an empty query, so it loads the page without
    // a size mode. Both size buttons also carry the other URL parameters, with any size mode
    // removed by getURLParameters.
    URLButton detailButton = new ViewSizeButton(VIEWLARGESIZE_TITLE,
                                                NORMAL_VIEWSIZE_PAGE,
                                                getURLParameters(),
                                                VIEWLARGESIZE_ICON,
                                                VIEWLARGE_TOOLTIP,
                                                VIEWSIZE_STATUSBAR,
                                                 buttonSize,
                                                this,
			                                          getAppletContext(), 
                                                false,
                                                true,
                                                2,
                                                null);
    detailButton.setAlignmentX(LEFT_ALIGNMENT);
    viewOptionsPanel.add(detailButton);

    URLButton summaryButton = new ViewSizeButton(VIEWSMALLSIZE_TITLE,
                                                 sizeParam,
                                                 getURLParameters(),
                                                 VIEWSMALLSIZE_ICON,
                                                 VIEWSMALL_TOOLTIP,
                                                 VIEWSIZE_STATUSBAR,
                                                 buttonSize,
                                                 this,
			                                           getAppletContext(), 
                                                 false,
                                                 true,
                                                 2,
                                                 null);
   summaryButton.setAlignmentX(LEFT_ALIGNMENT);
   viewOptionsPanel.add(summaryButton);

   // The current IASIZEMODE decides whether refresh keeps the small view. With either small mode,
   // reloadParam becomes sizeParam; otherwise it stays empty. For example,
   // IASIZEMODE=WINDOWS_SMALL under Motif gives "?IASIZEMODE=MOTIF_SMALL", because sizeParam
   // follows the look, not the parameter.
   String parameter = getParameter(IASIZEMODE);
   String reloadParam = "";
   if ( parameter != null
         && ( parameter.equals(IASIZEMODE_WINDOWS_SMALL)
              || parameter.equals(IASIZEMODE_MOTIF_SMALL) ) ) {
      reloadParam = sizeParam;
   }

   String[] refreshStr = new String[]{REFRESH_STABLE_ICON, REFRESH_TRANSIENT_ICON};
   // Kept in a field because mapChanged updates it in ON mode.
   refreshButton = new RefreshButton( REFRESH_TITLE,
                                      reloadParam,
                                      getURLParameters(),
                                      refreshStr,
                                      REFRESH_TOOLTIP,
                                      REFRESH_STATUSBAR,
                                      buttonSize,
                                      this,
			                                getAppletContext(), 
                                      false,
                                      true,
                                      2,
                                      null );
   refreshButton.setAlignmentX(LEFT_ALIGNMENT);
   viewOptionsPanel.add(refreshButton);

   viewOptionsPanel.add(Box.createVerticalStrut(20));
   viewOptionsPanel.add(new JSeparator(SwingConstants.HORIZONTAL));

   // The selected size button mirrors the current mode: summary for either small mode, and detail
   // otherwise, including when IASIZEMODE is absent.
   if( parameter != null
       && ( parameter.equals(IASIZEMODE_WINDOWS_SMALL)
            || parameter.equals(IASIZEMODE_MOTIF_SMALL) ) ) {
     summaryButton.setSelected( true );
   } else {
     detailButton.setSelected( true );
   }
   return viewOptionsPanel;
  }



  /**
   * Returns the parameters of the current URL without the view size
   * parameters. If the URL contains no parameters the empty string
   * is returned.
   */
  protected String getURLParameters(){
    String origParamStr = getParameter(URLPARAMETERS);
    // With no URLPARAMETERS parameter there is nothing to strip, so the empty string is returned.
    if( origParamStr == null ){
      return "";
    }
    try {
      // The size pair runs from the first occurrence of IASIZEMODE up to the next &, and that & is
      // removed with it. For example, "a=1&IASIZEMODE=WINDOWS_SMALL&b=2" gives "a=1&" plus "b=2",
      // which is "a=1&b=2".
      int sizeBeginIdx = origParamStr.indexOf(IASIZEMODE);
      int sizeEndIdx = origParamStr.indexOf("&", sizeBeginIdx);

      // At the start of the string the pair is cut together with the & after it:
      // "IASIZEMODE=MOTIF_SMALL&x=1" gives "x=1", and a lone "IASIZEMODE=WINDOWS" gives "".
      if( sizeBeginIdx == 0 ){
        if( sizeEndIdx == -1 ){
          return "";
        } else{
          return origParamStr.substring(sizeEndIdx + 1);
        }
      } else {
        if( sizeBeginIdx == -1 ){
          return origParamStr;
        } else{
          if( sizeEndIdx == -1 ){
            // As the last pair it is cut but the & before it stays: "a=1&IASIZEMODE=WINDOWS" gives
            // "a=1&".
            return origParamStr.substring(0,sizeBeginIdx);
          } else{
            return origParamStr.substring(0,sizeBeginIdx)
                + origParamStr.substring(sizeEndIdx + 1, origParamStr.length());
          }
        }
      }
    } catch  (IndexOutOfBoundsException e) {
      // If slicing fails, the error is logged and the unstripped parameters are returned.
      logger.error("Error Occurred:", e);
      return origParamStr;
    }
  }

  protected final String URLPARAMETERS="URLPARAMETERS";
  protected final String IASIZEMODE="IASIZEMODE";
  protected final String IASIZEMODE_WINDOWS_SMALL="WINDOWS_SMALL";
  protected final String IASIZEMODE_MOTIF_SMALL="MOTIF_SMALL";
  protected final String IASIZEMODE_WINDOWS="WINDOWS";
  /**
   * Set by createViewOptionsPanel during init and read by mapChanged in ON mode.
   */
  protected RefreshButton refreshButton;


  /**
   * Holds the reporting mode chosen in init. It starts as ON, and setState accepts only the four
   * constants below, throwing IllegalArgumentException for any other value.
   */
  private final class RefreshState
  {
    private int m_state = 1;

    public RefreshState() { }

    public static final int ON = 1;
    public static final int OFF = 2;
    public static final int REFRESH = 3;
    public static final int REFRESH_ALL = 4;

    public int getState()
    {
      return m_state;
    }

    public void setState(int state)
    {
      switch (state)
      {
        case ON:
        {
          m_state = ON;
          break;
        }
        case OFF:
        {
          m_state = OFF;
          break;
        }
        case REFRESH:
        {
          m_state = REFRESH;
          break;
        }
        case REFRESH_ALL:
        {
          m_state = REFRESH_ALL;
          break;
        }
        default:
          throw new IllegalArgumentException("Invalid state:" + state);
      }
    }


    public int checkState(String changeState)
    {
      // Matching is exact and case-sensitive. A null value or any other text leaves the default,
      // ON.
      int state = ON;
      if (OFF_STRING.equals(changeState))
      {
          state = OFF;
      } 
      else if (REFRESH_STRING.equals(changeState))
      {
          state = REFRESH;
      } 
      else if (REFRESH_ALL_STRING.equals(changeState))
      {
          state = REFRESH_ALL;
      }
      return state;
    }

    private static final String OFF_STRING = "OFF";
    private static final String REFRESH_STRING = "REFRESH";
    private static final String REFRESH_ALL_STRING = "REFRESH_ALL";
  }


	
	public static final String APPLET_INFO =
      "FabricWideApplet. Copyright (c) 1999-2000 by Example Networks Corp. All rights reserved.";

    private static final String SWITCHURL_KEY = "switchURL";

    private EventModel m_eventModel;
    private EventsButton m_eventsButton;
    private EventModelAdapter m_eventModelAdapter;
    private URL m_dataURL;
    private BackgroundThread m_dummiesThread;
    public static final String DEBUG = "DEBUG";
    public static final String TRUE = "TRUE";
    private static final String FWAREPORTCHANGES = "FWAREPORTCHANGES";
    private static final String FWADATAPOLLTIME_KEY = "FWADATAPOLLTIME";
    private static final String DATA_PAGE = "FabricInfo.html";
    private static final int  DATA_POLLTIME = 15; // Seconds
    /**
     * The number of milliseconds stop waits for the polling thread in join.
     */
    private static final int JOIN_TIME = 500;
    private RefreshState m_changeState;

    public static final String NAME_KEY = "switchname";
    public static final String DOMAINID_KEY = "domainid";
    public static final String ETHERIP_KEY = "switchetherIP";
    public static final String ETHERMASK_KEY = "switchetherMsk";
    public static final String FIBREIP_KEY = "switchfcIP";
    public static final String FIBREMASK_KEY = "switchfcMsk";
    public static final String GATEWAY_KEY = "switchgwIP";
    public static final String WORLDNAME_KEY = "worldname";
    public static final String SWITCHTYPE_KEY = "switchType";
    public static final String FABRICOS_KEY = "fabricVersion";

    private static final String TOPOLOGY_TITLE = "Fabric Topology";
    private static final String TOPOLOGY_PAGE = "swFabric.htm";
    private static final String TOPOLOGY_ICON = "fabric_topo26.gif";
    private static final String TOPOLOGY_STATUSBAR = "Displays Topology View";

    private static final String NAMESERVER_TITLE = "Name Server";
    private static final String NAMESERVER_PAGE = "NSTableShow.html";
    private static final String NAMESERVER_ICON = "name_server26.gif";
    private static final String NAMESERVER_STATUSBAR = "Displays Name Server Table";

    private static final String ZONEADMIN_TITLE = "Zone Admin";
    private static final String ZONEADMIN_PAGE = "ZoneAdmin.html";
    private static final String ZONEADMIN_ICON = "zone_admin26.gif";
    private static final String ZONEADMIN_STATUSBAR = "Open Zone Admin ";

    private static final String ZALICENSE_KEY = "ZALicense";
    private static final String ZALICENSE_TRUE = "true";

    private static final String FABRICEVENTS_ICON = "fabric_events26.gif";
    private static final String FABRICEVENTS_STATUSBAR =
        "Open the Fabric Events Table";
    private static final String FABRICEVENTS_TOOLTIP =
        "Displays Fabric Events";
    private static final String FABRICEVENTS_TEXT = "Fabric Events";

    private static final String WINDOWS_VIEWSIZE_PAGE = "?IASIZEMODE=WINDOWS_SMALL";
    private static final String MOTIF_VIEWSIZE_PAGE = "?IASIZEMODE=MOTIF_SMALL";
    private static final String NORMAL_VIEWSIZE_PAGE = "";
    private static final String VIEWSMALLSIZE_ICON = "view_shrink26.gif";
    private static final String VIEWLARGESIZE_ICON = "view_grow26.gif";
    private static final String VIEWSMALLSIZE_TITLE = "Summary View";
    private static final String VIEWLARGESIZE_TITLE = "Detail View";
    private static final String VIEWSIZE_STATUSBAR =
        "Change the size of the Switch Applets.";
    private static final String VIEWLARGE_TOOLTIP =
        "Displays Detailed View";
    private static final String VIEWSMALL_TOOLTIP =
        "Displays Summary View";

    private static final String REFRESH_TITLE = "Refresh View";
    private static final String REFRESH_STABLE_ICON = "tool_refresh_0_26.gif";
    private static final String REFRESH_TRANSIENT_ICON = "tool_refresh_1_26.gif";
    private static final String REFRESH_STATUSBAR =
        "Refresh the current fabric view";
    private static final String REFRESH_TOOLTIP =
        "Refreshes current view";

    /**
     * Used only by the ON branch of mapChanged and never reset, so after a stop and start the
     * first change is reported, not absorbed.
     */
    protected boolean firstPoll = true;

}
