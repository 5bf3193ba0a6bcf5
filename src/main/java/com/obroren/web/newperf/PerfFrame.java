/*
 * Runs the performance-monitoring window of an applet. It builds a menu bar whose items open
 * graph-selection dialogs, loads each chosen graph panel on a background thread, and wraps the
 * panel in an internal frame on the applet's desktop. As frames open and close it keeps m_panels,
 * m_zoomFrames and the Window menu in step. Switch and canvas-configuration documents come from
 * DocFactory by numeric id, and UIContextRenderer objects, activated when the menus are built,
 * gate access to the menus. Canvas saving, canvas listing, resource usage and printing each run on
 * their own thread, and a separate Tunnel and TCP window with its own desktop pane and session
 * timer is offered when isSpike or isStriker holds.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BComboBox;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Serves as the PerfContext for the documents, dialogs and panels it creates, which call back for
 * switch data, polling rates, error display and the applet's in-use reference set; several of
 * those callbacks only forward to the applet.
 */
public class PerfFrame extends JInternalFrame implements PerfConstants, PerfContext
{
  private static Logger logger = WTLoggerFactory.getLogger(PerfFrame.class);

  private static final String MNU_SAVE = "Save Current Canvas Configuration";
  private static final String MNU_LIST = "Display Canvas Configurations...";
  private static final String MNU_ACTIVE = "Display Resource Usage...";
  private static final String MNU_PRINTALL = "Print All Graphs";

  private static final String MSG_NO_ALPA_CRC_ERROR_COUNTER = "This switch does not support CRC Error counter for ALPA.";
  private static final String MSG_MAXPANEL = 
     "You can only display a maximum of 8 performance \n" +
	 "graphs simultaneously. In order to add a new one,\n" +
	 "please close an existing graph.";
  private static final int PHYSICAL_FABRIC = 0xFF;

  private static final int xOffset = 30;
  private static final int yOffset = 42; 

  /**
   * Holds the open graph panels in the order they were added; tileAllGraphs, doSaveCanvas and
   * doPrintAll all follow this order, and its size is the count checked before any new graph is
   * loaded.
   */
  private ArrayList m_panels = new ArrayList(8);
  /**
   * Maps each open PerfPanel to the internal frame that shows it; addPanel fills it and the
   * frame's closed listener removes the entry.
   */
  private HashMap m_zoomFrames = new HashMap();
  private Timer sessionTimer = null;
  private PerfMonitorApplet m_app;
  private SwitchData m_data;
  private DocFactory m_df;
  private JFrame m_canvasList;
  private JMenu m_menuWindow = null;
  /**
   * Maps a panel's menu key to its entry in the Window menu, so the entry can be found and removed
   * when the panel's frame closes.
   */
  private HashMap menuMap = new HashMap();
  /**
   * Source of the menu keys handed to panels; it is raised once for each successful load, so each
   * panel gets a new key.
   */
  private int menuKeyCounter;
  private ResourceUsageFrame m_activeFrame;
  private CanvasListFrame m_canvasFrame;
  private PerfDataEntryDlg dlgDataEntry = null;
  /**
   * Set once handleConnectionLost has shown the connection dialog and closed the applet, so later
   * calls return at once.
   */
  private boolean isDestroyRequestSent = false;
  /**
   * True while a graph-selection dialog or TCP graph load is in progress; the load paths set it
   * and the error handlers and validated dialog listeners clear it.
   */
  private boolean supressCheckSwitchStatusDlg = false;

  /**
   * Holds the same array object that DEFAULT_POLLING_RATES refers to, not a copy, so
   * setPerfRefRate writes into that array.
   */
  private int[] perfRefRates = DEFAULT_POLLING_RATES;

  private int maxCanvasLimit = MAX_CANVAS_LIMIT;
  private int maxPanelLimit = MAX_NUMBER_OF_PANELS;

  private boolean m_isSimulation = false;
  private SaveDialog sFr = null;
  private boolean m_showCanvasList = false;

  /**
   * Access renderers bound to menus by key; constructMenus calls beforeActive on each, and dispose
   * calls afterDeactive on the basic, advanced, save and display renderers.
   */
  private UIContextRenderer  r_menuGraphBas, r_menuGraphAdv, r_menuTunnelNTcp, r_menuCanvasSave, r_menuCanvasDisplay;
  private TCPGraph graphPane=null;
  /**
   * These three flags are static, so every PerfFrame in the same class loader shares them;
   * isLaunchable allows only one Tunnel and TCP window to be open at a time.
   */
  private static boolean isSpike = false;
  private static boolean isStriker = false;
  private static boolean isLaunchable=true;
  /**
   * Desktop pane and window for the Tunnel and TCP graphs; the menu action replaces both with new
   * objects each time it opens the window.
   */
  private JDesktopPane pane = new JDesktopPane();
  private JFrame frame  = new JFrame();
  /**
   * Keeps the last PerfGraphData given for each graph id, so a later load with the same id
   * replaces the entry that getPerfPanel will apply.
   */
  private Map    graphDataMap = new HashMap();
  private BProgressWindow window;
  /**
   * Tooltip worked out in updateAPMMenu and applied later on the event thread.
   */
  private String toolTipText = "";
  private JMenu menuGraphAdv = null;
  private JMenu menuGraphBas = null;
  private JMenuItem menuItemTunnelNTCP = null;
  private static final String NO_ACCESS_TOOLTIP = "[No-Access] ";

  /**
   * Enables or disables the Advanced Monitoring menu from the current access context. AD 0 without
   * switch membership disables it with the no-access tooltip. AD 255 enables it whatever the
   * membership. Any other nonzero AD enables it only for a switch member, and AD 0 with membership
   * falls to the last branch and enables it. If a lookup throws, the error is logged and the menu
   * keeps its old state, but the repaint step below still runs.
   */
  public void updateAPMMenu(Map data) {
	  try {
		  //Update the AD information. 
		  getUserEffectiveADVector((String[]) data.get("userEffectiveADList"));
		  AccessContext ctx = AccessController.getContext();
		  boolean isSwitchMember = ctx.getSessionContext().isSwitchMember();
		  int selectedADID = ctx.getADContext().getADId();
		  if (selectedADID == 0 &&
				  !isSwitchMember) {
			  menuGraphAdv.setEnabled(false);
			  toolTipText = NO_ACCESS_TOOLTIP;
		  } else if (selectedADID == 255) {
			  menuGraphAdv.setEnabled(true);
			  toolTipText = "Advanced Monitoring Graphs";
		  } else if (selectedADID != 0){
			  if (!isSwitchMember) {
				  menuGraphAdv.setEnabled(false);
				  toolTipText = NO_ACCESS_TOOLTIP;
			  } else {
				  menuGraphAdv.setEnabled(true);
				  toolTipText = "Advanced Monitoring Graphs";
			  }
		  } else {
			  menuGraphAdv.setEnabled(true);
			  toolTipText = "Advanced Monitoring Graphs";
		  }
	  } catch (Exception ex) {
		  logger.error("Failed to update AP menu",ex);
	  }
	  // The Thread is used only as a Runnable and is never started, so run executes on the event
	  // dispatch thread, where Swing components may be touched.
	  SwingUtilities.invokeLater(new Thread() {
		  public void run() {
			  menuGraphAdv.repaint();
			  menuGraphAdv.setToolTipText(toolTipText);
		  }
	  });
  }
  
  /**
   * Sorts the caller's array in place and copies it, in sorted order, into a new Vector; a null
   * array throws, which updateAPMMenu catches and logs.
   */
  private Vector getUserEffectiveADVector(String[] _effectiveADList) {
	  logger.debug("In effective AD array=" + ArrayUtil.toString(_effectiveADList));
	  Arrays.sort(_effectiveADList);
	  Vector userEffectiveADList = new Vector(_effectiveADList.length);
	  for (int i = 0; i < _effectiveADList.length; i++) {
		  userEffectiveADList.add(_effectiveADList[i]);
	  }
	  logger.debug("Out effective AD vector={0}",userEffectiveADList);
	  return userEffectiveADList;
  }
  
  /**
   * Does nothing when no progress window was given, so the constructor without a progress bar can
   * share this step.
   */
  private void setActivity(String msg, BProgressWindow pb) {
  	if (pb != null) {
  		pb.setActivity(msg);
  		pb.increaseProgress();
  	}
  }

  /**
   * The order matters: the switch-data client receives this frame as its context and is attached
   * to the document before setFabInfo runs, and init needs that data for the title and menus.
   */
  public PerfFrame(PerfMonitorApplet app) throws Exception {
    super ( "Performance Monitor", false, false );

    m_app = app;

    m_df = DocFactory.getInstance(this, true);
    m_data = (SwitchData)m_df.getDoc(18);
    SwitchDataClient swdc = (SwitchDataClient)m_df.getDocClient(18);
    swdc.setContext(this);
    m_data.setClient(swdc);
    m_data.setFabInfo();

    init();
  }

  /**
   * Same setup as the other constructor, with progress reporting added: setActivity steps the bar
   * once, increaseProgress steps it again, and setProgress(80) jumps it before init loads the
   * default graph.
   */
  public PerfFrame(PerfMonitorApplet app, BProgressWindow pbar) throws Exception {
    super ( "Performance Monitor", false, false );
    window=pbar;    
    m_app = app;
    m_df = DocFactory.getInstance(this, true);
    m_data = (SwitchData)m_df.getDoc(18);
    SwitchDataClient swdc = (SwitchDataClient)m_df.getDocClient(18);
    swdc.setContext(this);
    m_data.setClient(swdc);
	setActivity("Loading switch data...", window);
    m_data.setFabInfo();
    window.increaseProgress();  
    setActivity("Loading default graph...", window);  
    window.setProgress(80);    
    init();
  }
 

  public PerfMonitorApplet getApplet()
  {
    return m_app;
  }

  /**
   * Reads each polling rate from its property, using the current rate as the default, then the
   * canvas and panel limits. It also caches the switch's Spike and Striker flags before
   * constructMenus needs them. The default throughput graph loads only if the basic menu is still
   * enabled after constructMenus has activated its access renderer.
   */
  public void init()
  {
		logger.debug(" Setting default polling rate");

		for(int i=0; i<DEFAULT_POLLING_RATES.length; i++)
			setPerfRefRate(i, WTProperties.getPropInt(POLLING_PROPERTY_NAMES[i],
							getPerfRefRate(i)));
    setMaxCanvasLimit(WTProperties.getPropInt("PerfMonitor.General.MaxCanvasLimit", getMaxCanvasLimit()));
	setMaxPanelLimit(WTProperties.getPropInt("PerfMonitor.General.MaxGraphPanelLimit", getMaxPanelLimit()));
	isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
	isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
    setTitle("Performance Monitor " + m_data.getSwitchName());
    constructMenus();
	
    // Makes the frame a thin strip of fixed size and leaves it hidden; the graphs themselves
    // appear as separate internal frames on the applet's desktop.
    this.setSize(760, 42);
    setVisible(false);
	
  if (menuGraphBas.isEnabled())
    loadGraph(new PerfGraphData(ID_SWITCH_THROUGHPUT_UTILIZATION));    
  }

  /**
   * Lays the graph frames out over the applet area, less 43 pixels of height. With fewer than four
   * graphs they are stacked at full width; for example, with a height of 600 and three graphs,
   * each is 200 high at y 0, 200 and 400. With four or more there are two columns: the left holds
   * n/2 rounded down and the right holds the rest. With five graphs and a height of 600, the left
   * two are 300 high and the right three are 200 high. With no graphs nothing moves.
   */
  public void tileAllGraphs()
  {
    int[] x;
    int[] y;
    int[] w;
    int[] h;

    int numOfPanels = m_panels.size();
    x = new int[numOfPanels];
    y = new int[numOfPanels];
    w = new int[numOfPanels];
    h = new int[numOfPanels];

    int wide = m_app.getWidth();
    int high = m_app.getHeight() - 43;
    int leftNum, rightNum;

    if (numOfPanels < 4)
    {
      for(int i=0; i<numOfPanels; i++)
      {
        x[i] = 0;
        w[i] = wide;
        h[i] = high/numOfPanels;

        if(i == 0)
          y[i] = 0;
        else
          y[i] = y[i-1] + h[i-1];
      }
    }
    else
    {
      leftNum = numOfPanels/2;
      rightNum = numOfPanels - (numOfPanels/2);

      for(int i=0; i<numOfPanels; i++)
      {

        x[i] = (i<leftNum?0:wide/2);
        w[i] = wide/2;
        h[i] = (i<leftNum?high/leftNum:high/rightNum);

        // Each column starts again at the top: at index 0 for the left column and at leftNum for
        // the right.
        if((i==0) || (i==leftNum))
          y[i] = 0;
        else
          y[i] = y[i-1] + h[i-1];
      }
    }

    for(int i=0; i<numOfPanels; i++)
    {
      PerfPanel pp = (PerfPanel)m_panels.get(i);
      JInternalFrame jif = (JInternalFrame)m_zoomFrames.get(pp);
      // Restores iconified and maximized frames first, so the bounds set below apply to the normal
      // frame; a vetoed change is ignored and the bounds are still set.
      if (jif.isIcon())
        try
        {
          jif.setIcon(false);
        }
        catch (Exception e) {}
      if (jif.isMaximum())
        try
        {
          jif.setMaximum(false);
        }
        catch (Exception e) {}
      jif.setLocation(x[i], y[i]);
      jif.setSize(w[i], h[i]);
    }

    validate();
    repaint();
  }

  /**
   * Cascades every frame on the applet's desktop except this PerfFrame, not only the graph frames,
   * at a fixed 630 by 400 size, stepping 30 right and 42 down each time. If a frame vetoes a
   * change, the error is logged and the offsets are not advanced for it.
   */
  public void cascadeAllGraphs()
  {
	  JInternalFrame[] jifs = m_app.getDesktopPane().getAllFrames();
	  int theX = 0;
	  int theY = 0;
	  int theW = 630;
	  int theH = 400;
	  for (int i =0; i < jifs.length; i++) {
		  try {
			  if (!(jifs[i] instanceof PerfFrame)) {
				  jifs[i].setIcon(false);
				  jifs[i].setMaximum(false);
				  jifs[i].reshape(theX, theY, theW, theH);
				  theX += xOffset;
				  theY += yOffset;
				  jifs[i].setSelected(true);
			  }
		  } catch (PropertyVetoException e) {
			  logger.error("Failed to cascade all grapphs");
		  }
	  }
  }

  /**
   * Each frame's dispose fires the closed listener set in addPanel, which removes the panel from
   * m_panels, so a fresh iterator is taken after every close instead of continuing the old one.
   * The lists are cleared at the end as well. If a TCP graph was created, its last graph and the
   * tunnel window are disposed and isLaunchable is reset so the window can be opened again.
   */
  public void closeAllGraphs()
  {
	  Iterator iter=m_panels.iterator();
	  while (iter.hasNext()) {
		  PerfPanel pp = (PerfPanel)iter.next();
		  pp.exit();
		  JInternalFrame jif = (JInternalFrame)m_zoomFrames.get(pp);
          if(jif != null)
		  jif.dispose();
		  iter=m_panels.iterator();
	  }
	  if (graphPane!= null) {
		  graphPane.dispose();
		  frame.dispose();
		  isLaunchable = true;
	  }
	  m_panels.clear();
	  m_zoomFrames.clear();
  }

  /**
   * Releases the access renderers first, then closes every graph and the resource-usage and
   * canvas-list frames, and only then disposes this frame.
   */
  public void dispose()
  {
	  r_menuGraphBas.afterDeactive();
	  r_menuGraphAdv.afterDeactive();
	  r_menuCanvasDisplay.afterDeactive();
	  r_menuCanvasSave.afterDeactive();

	  logger.debug("start perf frame dispose");
	  closeAllGraphs();

	  if(m_activeFrame != null)
	  {
		  logger.debug("disposing active frame");
		  m_activeFrame.setVisible(false);
		  m_activeFrame.dispose();
		  m_activeFrame = null;
	  }

	  if(m_canvasFrame != null)
	  {
		  m_canvasFrame.setVisible(false);
		  m_canvasFrame.dispose();
		  m_canvasFrame = null;
	  }

	  super.dispose();
  }

  /**
   * Builds the File, Performance Graphs and Window menus on the applet's menu bar, not on this
   * frame. Items are added or left out by license, switch type, hardware type and chassis layout,
   * and the access renderers are attached to the graph and canvas menus at the end.
   */
  private void constructMenus()
  {	
    boolean hasPerfLicense = m_data.getPerfLicense();
	JMenuItem menuItemSave, menuItemDisplay;

    //
    // Construct the menu bar
    //
    JMenuBar menuBar = new JMenuBar();
    m_app.setJMenuBar(menuBar);

    //
    // Construct menu items for the "File" submenu
    //
    JMenu menuFile = new JMenu("File");
    menuFile.setMnemonic('F');
    menuBar.add(menuFile);

    menuItemDisplay = 
      addMenuItem(menuFile, MNU_LIST, 'L', true,
                      new ActionListener(){
		      public void actionPerformed(ActionEvent ae)
		      {
			// m_showCanvasList blocks a second list thread while one is running; showCanvasList
			// clears it in its finally block.
			if (!m_showCanvasList)
			{
			  m_showCanvasList = true;
			  showCanvasList();
			}
		      }
                    });

	menuItemSave= addMenuItem(menuFile, MNU_SAVE, 'S', true,
                        new ActionListener(){
			public void actionPerformed(ActionEvent arg0)
			{
				doSaveCanvas();
			}
		    });

    menuFile.addSeparator();

    addMenuItem(menuFile, MNU_PRINTALL, 'P', true,
                new ActionListener(){
                  public void actionPerformed(ActionEvent arg0)
                  {
                    if(m_panels.size() == 0)
                      showResponse(PerfFrame.this, "Message",
                                   "There is no graph to print.");
                    else
                      doPrintAll();
                  }
		        });

    menuFile.addSeparator();

    addMenuItem(menuFile, "Close", 'C', true,
                    new ActionListener(){
								public void actionPerformed(ActionEvent ae)
								{
									// Disposes this frame's graphs and child frames before asking
									// the applet to close.
									dispose();
									m_app.close();
								}
							 });
    //
    // Construct item for "Performance Graphs" submenu
    //
    JMenu menuItems = new JMenu("Performance Graphs");
    menuItems.setMnemonic('G');
    menuBar.add(menuItems);
    menuGraphBas = new JMenu ("Basic Monitoring");
    menuGraphBas.setMnemonic('B');
	
	  menuGraphAdv= new JMenu ("Advanced Monitoring");
	  menuGraphAdv.setMnemonic('A');
	  menuItems.add(menuGraphBas);
	  // Without the license the Advanced menu is never added to the bar, although its items are
	  // still built below.
	  if(hasPerfLicense)
	  {
		  menuItems.add(menuGraphAdv);
	  }

	  addMenuItem(menuGraphBas, REPORT_TITLE[ID_PORT_THROUGHPUT], 'P', true,
			  new ActionListener(){
		  public void actionPerformed(ActionEvent ae)
		  {
			  loadGraphWithBasicDlg(ID_PORT_THROUGHPUT);
		  }
	  });
	  // The aggregate-throughput item is left out for the REDHEAD switch type, and the blade item
	  // further down appears only on chassis-based switches.
	  if( m_data.getType() != SwType.REDHEAD.getType() )
	  addMenuItem(menuGraphBas, REPORT_TITLE[ID_SWITCH_AGGREGATE_THROUGHPUT], 'A', true,
			  new ActionListener(){
		  public void actionPerformed(ActionEvent ae)
		  {
			  loadGraph(new PerfGraphData(ID_SWITCH_AGGREGATE_THROUGHPUT));
		  }
	  });
	  if (isSwitchChassisBased()) {
		  addMenuItem(menuGraphBas,REPORT_TITLE[ID_BLADE_AGGREGATE_THROUGHPUT], 'B', true,
				  new ActionListener(){
			  public void actionPerformed(ActionEvent ae)
			  {
				  loadBladeAggregateGraph();
			  }
		  });
	  }
	  addMenuItem(menuGraphBas, REPORT_TITLE[ID_SWITCH_THROUGHPUT_UTILIZATION], 'O', true,
			  new ActionListener(){
		  public void actionPerformed(ActionEvent ae)
		  {
			  loadGraph(new PerfGraphData(ID_SWITCH_THROUGHPUT_UTILIZATION));
		  }
	  });

	  addMenuItem(menuGraphBas, REPORT_TITLE[ID_PORT_ERROR], 'E', true,
			  new ActionListener(){
		  public void actionPerformed(ActionEvent ae)
		  {
			  loadGraphWithBasicDlg(ID_PORT_ERROR);
		  }
	  });

	  addMenuItem(menuGraphBas, REPORT_TITLE[ID_SWITCH_PERCENT_UTILIZATION], 'U', true,
			  new ActionListener(){
		  public void actionPerformed(ActionEvent ae)
		  {
			  loadGraph(new PerfGraphData(ID_SWITCH_PERCENT_UTILIZATION));
		  }
	  });

	  addMenuItem(menuGraphBas, REPORT_TITLE[ID_PORT_ERROR_SNAPSHOT], 'N', true,
			  new ActionListener(){
		  public void actionPerformed(ActionEvent ae)
		  {
			  loadGraph(new PerfGraphData(ID_PORT_ERROR_SNAPSHOT));
		  }
	  });

	  // Advance. 
	  if( m_data.getHardwareType() == 2 &&
			  m_data.getType() != SwType.REDHEAD.getType() )
	  {

		  addMenuItem(menuGraphAdv, REPORT_TITLE[3], 'S', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadSidDidGraph();
		  }
		  });

		  JMenu  ascsiMenu= new JMenu ("SCSI Commands");

		  ascsiMenu.setMnemonic('C');
		  menuGraphAdv.add(ascsiMenu);

		  addMenuItem(ascsiMenu,
				  REPORT_TITLE[6], 'C', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadScsiLun(6);
		  }
		  });

		  addMenuItem(ascsiMenu,
				  REPORT_TITLE[10], 'R', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadScsiLun(10);
		  }
		  });

		  addMenuItem(ascsiMenu,
				  REPORT_TITLE[11], 'W', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadScsiLun(11);
		  }
		  });

		  addMenuItem(ascsiMenu,
				  REPORT_TITLE[12], 'S', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadGraphWithBasicDlg(12);
		  }
		  });

		  addMenuItem(ascsiMenu,
				  REPORT_TITLE[13], 'D', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadGraphWithBasicDlg(13);
		  }
		  });

		  addMenuItem(ascsiMenu,
				  REPORT_TITLE[14], 'I', hasPerfLicense,
				  new ActionListener()
		  { public void actionPerformed(ActionEvent ae)
		  {
			  loadGraphWithBasicDlg(14);
		  }
		  });

		  addMenuItem(menuGraphAdv, REPORT_TITLE[7], 'I', hasPerfLicense,
				  new ActionListener(){
			  public void actionPerformed(ActionEvent ae)
			  {
				  loadGraphWithPortsConfigDlg(7);
			  }
		  });

		  addMenuItem(menuGraphAdv, REPORT_TITLE[9], 'L', hasPerfLicense,
				  new ActionListener(){
			  public void actionPerformed(ActionEvent ae)
			  {
				  loadAlpaErrorGraph();
			  }
		  });
	  }
	  if (isSpike || isStriker)
	  {

		  menuItemTunnelNTCP = addMenuItem(menuItems, "Tunnel and TCP Graph", 'T', true, 
				  new ActionListener(){
			  public void actionPerformed(ActionEvent ae)
			  {
				  // Only one Tunnel and TCP window may exist at a time; isLaunchable is cleared at
				  // the end of this block and set again when the window closes or closeAllGraphs
				  // runs.
				  if (isLaunchable == true) 
				  {  
					  pane = new JDesktopPane();
					  frame  = new JFrame();
					  // Checks the session once a second through TimerClass and closes the TCP
					  // graphs when it is no longer valid.
					  sessionTimer = new Timer(1000, new TimerClass());
					  sessionTimer.start();
					  pane.setSize(910,700);
					  frame.setSize(910,700);
					  BPanel panel = new BPanel();
					  final Vector tunnelNames = addTunnelDetails();
					  GridBagConstraints constraints = new GridBagConstraints();
					  constraints.gridx = 0;
					  constraints.gridy = 0;
					  constraints.insets = new Insets(0,0,5,5);
					  final BComboBox comboBox = new BComboBox(tunnelNames);
					  BLabel label = new BLabel("Tunnels");
					  final BButton generateGraph = new BButton("Generate");
					  panel.add(label,constraints);
					  constraints.gridx = 1;
					  constraints.gridy = 0;
					  constraints.insets = new Insets(0,5,5,5);
					  panel.add(comboBox,constraints);
					  constraints.gridx = 2;
					  constraints.gridy = 0;
					  constraints.insets = new Insets(0,5,5,5);
					  panel.add(generateGraph,constraints);

					  GridBagLayout gridBagLayout = new GridBagLayout();
					  frame.getContentPane().setLayout(gridBagLayout);

					  // add borderpanel
					  frame.getContentPane().add(panel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
							  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

					  // With no tunnels, a warning is shown and the action returns before the
					  // window is shown or isLaunchable is cleared, so the item can be chosen
					  // again.
					  if (tunnelNames.isEmpty()) {
						  JOptionPane.showMessageDialog(frame,"No FCIP Tunnel Found", "messageType",JOptionPane.WARNING_MESSAGE); 	
						  return;
					  }
					  // Opens the graph for the first tunnel in the list straight away;
					  // loadTCPGraph titles it "<tunnel> Graph", the title the Generate button
					  // matches on.
					  graphPane = loadTCPGraph(tunnelNames.get(0).toString());
					  pane.add(graphPane,JDesktopPane.PALETTE_LAYER);

					  cascadeWindows(pane);

					  frame.getContentPane().add(pane, new GridBagConstraints(0, 1, 1, 1, 2, 2,
							  GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					  generateGraph.addActionListener(new ActionListener(){
						  public void actionPerformed(ActionEvent ae){
							  // Brings an open graph whose title matches the selected tunnel to
							  // the front instead of opening a second one. When four graphs are
							  // already open (the check is more than 3), a new one is refused.
							  JInternalFrame activeFrame[] = pane.getAllFrames();
							  boolean alreadyExist = false;	
							  for (int frameIterator=0;frameIterator<activeFrame.length;frameIterator++) {

								  if(activeFrame[frameIterator].getTitle().equals(comboBox.getSelectedItem().toString()+" Graph")){
									  activeFrame[frameIterator].moveToFront();	 
									  return;
								  }
							  }
							  if (activeFrame.length > 3) {
								  JOptionPane.showMessageDialog(frame,
										  "Number of "+"Tunnels Graph opened has exceeded 4."+
										  "\n Close existing "+"Tunnel" + " graph to open new one " ); 
								  return;
							  }
							  if (alreadyExist == false){
								  graphPane = loadTCPGraph(comboBox.getSelectedItem().toString());
								  pane.add(graphPane,JDesktopPane.PALETTE_LAYER);
								  graphPane.moveToFront();
							  }
							  cascadeWindows(pane);
							  frame.getContentPane().add(pane, new GridBagConstraints(0, 1, 1, 1, 2, 2,
									  GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						  }});

					  centerAFrame(frame, 10);
					  frame.setVisible(true);
					  frame.setTitle(m_data.getSwitchName()+" - Tunnel And TCP Graph");
					  frame.addWindowListener(new WindowAdapter() {
						  // Closes each TCP graph through its own default close action before the
						  // window is disposed, and allows the window to be launched again.
						  public void windowClosing(WindowEvent e) {
							  JInternalFrame activeFrame[] = pane.getAllFrames();
							  for (int frameIterator = 0; frameIterator < activeFrame.length; frameIterator++) {
								  activeFrame[frameIterator].doDefaultCloseAction();
							  }
							  isLaunchable = true;
							  frame.dispose();     
						  }
					  }); 
					  isLaunchable = false;
				  }   
			  }
		  }); 
	  }

    //
    // Window menu
    //
	m_menuWindow = new JMenu("Window");
    m_menuWindow.setMnemonic('W');
    menuBar.add(m_menuWindow);

    addMenuItem(m_menuWindow, "Close All", 'S', true,
                new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
			  closeAllGraphs();
			}
		      });

    addMenuItem(m_menuWindow, "Cascade", 'C', true,
                new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
			  cascadeAllGraphs();
			}
		      });

    addMenuItem(m_menuWindow, "Tile", 'T', true,
                new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
            tileAllGraphs();
		    }
		      });

	m_menuWindow.addSeparator();
	// Each renderer is bound to a menu by an access key and activated at once, so its enabled
	// state reflects the current user's rights.
	r_menuGraphBas = new DefaultUIContextRenderer(menuGraphBas, "PM_BasicPerf_Menu");
	r_menuGraphBas.beforeActive();
	r_menuGraphAdv = new DefaultUIContextRenderer(menuGraphAdv, "PM_AdvancedPerf_Menu");
	r_menuGraphAdv.beforeActive();
	if (isSpike||isStriker) {
		r_menuTunnelNTcp = new DefaultUIContextRenderer(menuItemTunnelNTCP, "PM_TunnelNTCP_Menu");
		r_menuTunnelNTcp.beforeActive();
	}
	r_menuCanvasSave= new DefaultUIContextRenderer(menuItemSave, "PM_SaveCanvas_Menu");
	r_menuCanvasSave.beforeActive();
	r_menuCanvasDisplay = new DefaultUIContextRenderer(menuItemDisplay, "PM_DisplayCanvas_Menu");
	r_menuCanvasDisplay.beforeActive();
	// Runs after the renderers are activated, so when the switch reports isAGEnabled the Advanced
	// menu ends up disabled whatever its renderer set.
	if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
		menuGraphAdv.setEnabled(false);
    WTLogger.addLogTrigger(menuBar);
  }
	/**
	 * Timer action for the Tunnel and TCP window. When the session manager reports the session
	 * invalid, it closes every internal frame on the tunnel pane, casting each to TCPGraph, then
	 * stops the timer and disposes the window.
	 */
	class TimerClass implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			if(! SecureSANManager.getInstance().isSessionValid())
			{
				logger.debug("Session tim eout for TCP graph");
			    JInternalFrame activeFrame[] = pane.getAllFrames();
			    for (int frameIterator = 0; frameIterator < activeFrame.length; frameIterator++) {
				  ((TCPGraph)activeFrame[frameIterator]).doDefaultCloseAction();
			    }
			    sessionTimer.stop();
			    frame.dispose();
			}
		}
	}    

	/**
	 * Sizes every frame to the desktop less 90 pixels each way and steps each next frame by its
	 * own title-bar height, which is frame height minus content height, wrapping an axis to 0 when
	 * the frame would pass the edge. On a 910 by 700 desktop each frame is 820 by 610, and with a
	 * 25-pixel title bar the fifth frame would land at x 100, but 100 plus 820 exceeds 910, so x
	 * wraps to 0. A vetoed frame keeps its offsets unchanged.
	 */
	public void cascadeWindows(JDesktopPane desktop)
	{
		int i;
		JInternalFrame windows[] = desktop.getAllFrames();
		int locx = 0;
		int locy = 0;
		int width = desktop.getWidth()-90;
		int height = desktop.getHeight()-90;
		for(i=0; i <windows.length; i++){
			int titledHeight = windows[i].getHeight() - windows[i].getContentPane().getHeight();
			try {
				windows[i].setMaximum(false);
				windows[i].reshape(locx, locy, width, height);
				locx+= titledHeight;
				locy += titledHeight;
				if(locx + width > desktop.getWidth())
					locx = 0;
				if(locy + height > desktop.getHeight())
					locy = 0;
			} catch (PropertyVetoException e) { }
		}
	}
	/**
	 * Places the frame at 1/spiltValue of the screen width and height
	 * from the top-left corner of the screen.
	 */
	public static Frame centerAFrame(Frame frame, int spiltValue){
		// With a 1920 by 1080 screen and a value of 10, the frame goes to (192, 108); a value of 0
		// throws ArithmeticException from the integer division.
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension dimension = toolkit.getScreenSize();
		frame.setLocation(((dimension.width/spiltValue)), ((dimension.height/spiltValue)));
		return frame;
	}
  /**
   * Returns the item so that callers can attach access renderers or keep a reference to it.
   */
  private JMenuItem addMenuItem(JMenu menuParent, String title,
                            char mnemonic, boolean enabled, ActionListener al)
  {
    JMenuItem menuItem = new JMenuItem(title);
    menuItem.setMnemonic(mnemonic);
    menuItem.addActionListener(al);
    menuParent.add(menuItem);
    menuItem.setEnabled(enabled);
	return menuItem;
  }

  /**
   * Builds one label per FCIP tunnel in the form "Slot<slot> : VE Port# <port>"; these labels are
   * passed to loadTCPGraph as its tunnel name and become the graph titles.
   */
  private Vector addTunnelDetails(){
	  Vector tunnelVector = new Vector();
	  TunnelNTCPClient tunnel = new TunnelNTCPClient();
	  ArrayList listofTunnels = tunnel.getAllFCIPTunnels();
	  Iterator tIterator = listofTunnels.iterator();
	  while (tIterator.hasNext()) 
	  {
		  FCIPTunnel tun = (FCIPTunnel) tIterator.next();
		  String tunnelName  = "Slot"+tun.getSlotNum()+ " : VE Port# "+tun.getGigEPortNum();
		  tunnelVector.add(tunnelName);
	  }
	  return tunnelVector;
  }

  /**
   * Number of graph loads still running for loadAllGraphs; each loader thread lowers it once,
   * whether its load succeeded or failed.
   */
  private int graphLoadingCount = 0;

  private void setGraphLoadingCount(int count)
  {
    graphLoadingCount = count;
  }

  /**
   * Never goes below 0, and notifyAll wakes loadAllGraphs, which waits on this same monitor.
   */
  private synchronized void decreaseGraphLoadingCount()
  {
    if (graphLoadingCount > 0)
      graphLoadingCount--;

    notifyAll();
  }

  public int getGraphLoadingCount()
  {
    return graphLoadingCount;
  }

  /**
   * Asks the end-to-end monitor client for the monitors on the graph's port and copies the
   * reference of the first monitor whose SID and DID both match. If the lookup throws, the error
   * is logged and the graph keeps the reference it had.
   */
  private void setPreSetEERef(PerfGraphData pgd)
  {
    EEMonitorRefClient rClient = new EEMonitorRefClient(this);
    ArrayList eeRefList =new ArrayList();
	try{
		eeRefList = rClient.getEEMonitors(pgd.getPort());
	}catch (Exception ex)
	{
      logger.error("Failed to set End-End monitor reference id",ex);
      return;
    }
    Iterator it = eeRefList.iterator();
    EEMonitor temp;
    while (it.hasNext())
    {
      temp = (EEMonitor)it.next();
      if (temp.getSid().equals(pgd.getSid()))
        if (temp.getDid().equals(pgd.getDid()))
        {
          pgd.setRef(temp.getRef());
          return;
        }
    }
    return;
  }

  /**
   * Replaces every open graph with the given list, for example a saved canvas. More than 8 items
   * are silently ignored, and loading goes one graph at a time under this object's monitor, with
   * wait releasing the lock so loader threads can call decreaseGraphLoadingCount.
   */
  public void loadAllGraphs(ArrayList items, ConfigPanel hPanel)
  {
    if (items.size() > 8)
      return;

    closeAllGraphs();

    setGraphLoadingCount(items.size());

    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    PerfGraphData pgd;
    for (int i=0, total=items.size(); i<total; i++)
    {
      synchronized(this)
      {
        pgd = (PerfGraphData)items.get(i);

        // SID-DID graphs get their end-to-end monitor reference looked up before loading.
        if (pgd.getGraphId() == ID_SID_DID)
          setPreSetEERef(pgd);
        loadGraph(pgd, hPanel);

        // Each loader thread lowers graphLoadingCount once in its finally block. Waiting while
        // count + i exceeds the item count means item i is started only after the first i graphs
        // have finished. With 3 items, item 0 does not wait (3+0 == 3), and item 1 waits until the
        // count drops to 2.
        while (getGraphLoadingCount() + i > items.size())
          try
          {
            wait();
          }
          catch (InterruptedException ie)
          {}
      }
    }

    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  /**
   * Starts loading one graph. The panel for the graph id comes from the document factory and
   * receives the graph data on the calling thread, while the slow myInit runs on a new thread. The
   * count of 8 covers only panels that loader threads have already added.
   */
  public void loadGraph(final PerfGraphData pgd)
  {
	  if(m_panels.size() == 8)
	  {
		  showException(this, MSG_MAXPANEL);
		  return;
	  }

      logger.debug(" pgd.getGraphId():{0} ",pgd.getGraphId());
	  final PerfPanel pPanel = (PerfPanel)m_df.getDocPanel(pgd.getGraphId());
	  pPanel.setGraphData(pgd);
      graphDataMap.put(new Integer(pgd.getGraphId()), pgd);
	  setCursor(new Cursor(Cursor.WAIT_CURSOR));
  	  new Thread(new Runnable(){
  	     public void run(){
  	    	 try
  	    	 	{
  	    	 		// myInit must succeed before a menu key is given out and the panel is added,
  	    	 		// so a failed load leaves no frame or Window-menu entry behind.
  	    	 		pPanel.myInit(); // throws exception

  	    	 		//Only then add it to the application
  	    	 		menuKeyCounter++;
  	    	 		pPanel.setMenuKey(new Integer(menuKeyCounter));
  	    	 		addPanel(pPanel);
  	    	 	}
  	    	 	catch(Exception ex) {
  	    	 		logger.error("Failed to load the graph", ex);
			handleExceptionFromLoadGraphData(ex, pgd.getGraphTitle());
		}
		finally
		{
			// Runs on success and failure alike, so the cursor is always restored and
			// loadAllGraphs is never left waiting on a load that failed.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			decreaseGraphLoadingCount();
		}
	  }}).start();
  }
  
  /**
   * Returns the document panel for the id and, when a graph of that id was loaded before, gives it
   * the last graph data stored for that id.
   */
  public PerfPanel getPerfPanel(int graphId){
  PerfPanel pPanel = (PerfPanel)m_df.getDocPanel(graphId);
  if(graphDataMap.containsKey(new Integer(graphId)))
  	(pPanel).setGraphData((PerfGraphData)graphDataMap.get(new Integer(graphId)));
  return pPanel;
  }

  /**
   * Same as the single-argument loadGraph, except that load failures are reported against hPanel
   * rather than this frame.
   */
  public void loadGraph(final PerfGraphData pgd, final ConfigPanel hPanel)
  {
	  if(m_panels.size() == 8)
	  {
		  showException(this, MSG_MAXPANEL);
		  return;
	  }

	  final PerfPanel pPanel = (PerfPanel)m_df.getDocPanel(pgd.getGraphId());
	  pPanel.setGraphData(pgd);
      graphDataMap.put(new Integer(pgd.getGraphId()), pgd);
	  setCursor(new Cursor(Cursor.WAIT_CURSOR));

  	  new Thread(new Runnable(){
  	     public void run(){
  	    	 try
  	    	 	{
  	    	 		//Make sure that any exceptions are thrown first,
  	    	 		//before the graph is added to the application
  	    	 		pPanel.myInit(); // throws exception

  	    	 		//Only then add it to the application
  	    	 		menuKeyCounter++;
  	    	 		pPanel.setMenuKey(new Integer(menuKeyCounter));
  	    	 		addPanel(pPanel);
  	    	 	}
  	    	 	catch(Exception ex) {
  	    	 		logger.error("Failed to load the graph", ex);
  	    	 		handleExceptionFromLoadGraphData(ex, pgd.getGraphTitle(), hPanel);
  	    	 	}
                finally {
                  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  decreaseGraphLoadingCount();
                }
  	     }}).start();
  }

  /**
   * Closes any open data-entry dialog first. For an IllegalStateException the message decides the
   * outcome: SWITCH_STATUS_GOOD shows a plain failure, SWITCH_STATUS_BAD treats the connection as
   * lost, and SWITCH_STATUS_UNKNOWN asks SwitchHAMonitor and shows a failure for 0 or a lost
   * connection for 1. Other messages, and other status values, show nothing. Any other exception
   * shows its message. The suppress flag and the cursor are reset either way.
   */
  protected void handleExceptionFromLoadGraphData(Exception e, String graph, ConfigPanel parent)
  {
    if (dlgDataEntry != null)
    {
      dlgDataEntry.setVisible(false);
      dlgDataEntry.dispose();
      dlgDataEntry = null;
    }
	
    String errMsg = e.getMessage();
    if (e instanceof IllegalStateException)
    {
      if (errMsg.equals("SWITCH_STATUS_UNKNOWN"))
      {
        switch (SwitchHAMonitor.checkSwitchStatus())
        {
        case 0:
          showException(parent, "Failed to load " + graph + " Graph.");
          break;
        case 1:
          handleConnectionLost();
          break;
        }
      }
      else if (errMsg.equals("SWITCH_STATUS_GOOD"))
        showException(parent, "Failed to load " + graph + " Graph.");
      else if (errMsg.equals("SWITCH_STATUS_BAD"))
        handleConnectionLost();
    }
    else 
      showException(parent, "Failed to load " + graph + " Graph:\n" + errMsg);
    setSupressCheckSwitchStatusDlg(false);

    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Same handling as the overload above, with this frame as the dialog parent.
   */
  private void handleExceptionFromLoadGraphData(Exception e, String graph)
  {
    if (dlgDataEntry != null)
    {
      dlgDataEntry.setVisible(false);
      dlgDataEntry.dispose();
      dlgDataEntry = null;
    }

    String errMsg = e.getMessage();
    if (e instanceof IllegalStateException)
    {
      if (errMsg.equals("SWITCH_STATUS_UNKNOWN"))
      {
        switch (SwitchHAMonitor.checkSwitchStatus())
        {
        case 0:
          showException(this, "Failed to load " + graph + " Graph.");
          break;
        case 1:
          handleConnectionLost();
          break;
        }
      }
      else if (errMsg.equals("SWITCH_STATUS_GOOD"))
        showException(this, "Failed to load " + graph + " Graph.");
      else if (errMsg.equals("SWITCH_STATUS_BAD"))
        handleConnectionLost();
    }
    else 
      showException(this, "Failed to load " + graph + " Graph:\n" + errMsg);
    setSupressCheckSwitchStatusDlg(false);

    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Opens the slot and port dialog for the report type. When the user confirms, GigE throughput
   * and error graphs are built from the GigE port, and every other type from the regular port. The
   * suppress flag stays set while the dialog is open and is cleared after a confirmed load or by
   * the error handler.
   */
  private void loadGraphWithBasicDlg(final int reportType)
  {
	  if(m_panels.size() == 8)
	  {
		  showException(this, MSG_MAXPANEL);
		  return;
	  }

	  try {
	      setSupressCheckSwitchStatusDlg(true);
		  
		  setCursor(new Cursor(Cursor.WAIT_CURSOR));

		  dlgDataEntry = new PerfDataEntryDlg(getParentFrame(), this, reportType, false);
		  dlgDataEntry.setPerfListener(new PerfListener() {
			  public void perfActionPerformed() {
				  if (dlgDataEntry.getValidated()) {
					  logger.debug("slot = {0}", dlgDataEntry.getSlot());
					  logger.debug("port = {0}", dlgDataEntry.getPort());
		    	  logger.debug("Gige port = {0}", dlgDataEntry.getGigePort());

					  logger.debug("***** 1 :{0}",dlgDataEntry.getGraphType());

					  if ((dlgDataEntry.getGraphType() != ID_GIGE_PORT_THROUGHPUT) && (dlgDataEntry.getGraphType() != ID_GIGE_PORT_ERROR))
					  {
					    loadGraph(new PerfGraphData(dlgDataEntry.getGraphType(), 
					        dlgDataEntry.getPort()));
					  }
					  else
					    loadGraph(new PerfGraphData(dlgDataEntry.getGraphType(), 
					              dlgDataEntry.getGigePort()));

					  setSupressCheckSwitchStatusDlg(false);
				  }
			  }
		  });
		  dlgDataEntry.setVisible(true);
		  setCursor(Cursor.getDefaultCursor());
	  } catch (Exception e) {
		  logger.error("Failed to load the graph with basic dailog", e);
		  handleExceptionFromLoadGraphData(e, REPORT_TITLE[reportType]);
	  }
  }
  /**
   * Asks for a slot and loads the blade aggregate throughput graph for it.
   */
  private void loadBladeAggregateGraph()
{
	if(m_panels.size() == 8)
	{
		  showException(this, MSG_MAXPANEL);
		  return;
	  }

	  try {
	      setSupressCheckSwitchStatusDlg(true);
		  
		  setCursor(new Cursor(Cursor.WAIT_CURSOR));

		  dlgDataEntry = new SlotDlg(getParentFrame(), this, false);
		  dlgDataEntry.setPerfListener(new PerfListener() {
			  public void perfActionPerformed() {
				  if (dlgDataEntry.getValidated()) {
					  logger.debug("slot = {0}", dlgDataEntry.getSlot().getSlotNumber());
					  
					   loadGraph(new PerfGraphData(ID_BLADE_AGGREGATE_THROUGHPUT, 
					           					  dlgDataEntry.getSlot(),-1));

					  setSupressCheckSwitchStatusDlg(false);
				  }
			  }
		  });
		  dlgDataEntry.setVisible(true);
		  setCursor(Cursor.getDefaultCursor());
	  } catch (Exception e) {
		  handleExceptionFromLoadGraphData(e, REPORT_TITLE[ID_BLADE_AGGREGATE_THROUGHPUT]);
	  }

}

  /**
   * The ALPA CRC error counter support is checked after the panel count and before any dialog
   * opens, so an unsupported switch gets a message and no dialog.
   */
  private void loadAlpaErrorGraph()
  {
	  if(m_panels.size() == 8)
	  {
		  showException(this, MSG_MAXPANEL);
		  return;
	  }
	  
	if (!m_data.isAlpaCrcErrCntSupported()) {
		showException(this, MSG_NO_ALPA_CRC_ERROR_COUNTER);
		return;
	} 

	  try {
	      setSupressCheckSwitchStatusDlg(true);
		  
		  setCursor(new Cursor(Cursor.WAIT_CURSOR));

		  dlgDataEntry = new AlpaDlg(getParentFrame(), this, false);
		  dlgDataEntry.setPerfListener(new PerfListener() {
			  public void perfActionPerformed() {
				  if (dlgDataEntry.getValidated()) {
					  logger.debug("slot = {0}", dlgDataEntry.getSlot());
					  logger.debug("port ={0} ", dlgDataEntry.getPort());


					  loadGraph(new PerfGraphData(ID_ALPA_ERROR,
							  dlgDataEntry.getSlot(), dlgDataEntry.getPort().getPortNumber(), null, null,
		      	          ((AlpaDlg)dlgDataEntry).getAlpa(), null, null));

					  setSupressCheckSwitchStatusDlg(false);

				  }
			  }
		  });
		  dlgDataEntry.setVisible(true);
		  setCursor(Cursor.getDefaultCursor());
	  } catch (Exception e) {
		  handleExceptionFromLoadGraphData(e, REPORT_TITLE[ID_ALPA_ERROR]);
	  }
  }

  /**
   * Keeps this dialog in a local variable instead of dlgDataEntry, so the error handlers do not
   * close it; a confirmed choice loads one graph over the whole selected port list.
   */
  private void loadGraphWithPortsConfigDlg(final int reportType)
  {
    if(m_panels.size() == 8)
    {
   		  showException(this, MSG_MAXPANEL);
      return;
    }

    try {
      setSupressCheckSwitchStatusDlg(true);
      
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      final PortsSelectionDlg dlgPortsConfig = new PortsSelectionDlg(getParentFrame(), this, reportType, false);
      dlgPortsConfig.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlgPortsConfig.getValidated()) {
            loadGraph(new PerfGraphData(reportType, dlgPortsConfig.getPortList()));
            setSupressCheckSwitchStatusDlg(false);
          }
        }
      });

      dlgPortsConfig.setVisible(true);

      setCursor(Cursor.getDefaultCursor());
    } catch (Exception e) {
      logger.error("Failed to load the graph with ports configured", e);
      handleExceptionFromLoadGraphData(e, REPORT_TITLE[reportType]);
    }
  }
  /**
   * The SID, DID and reference arrays are read by the same index, so one graph is loaded for each
   * chosen pair, and each pair goes through loadGraph and its own panel-count check.
   */
  private void loadSidDidGraph()
  {
	  if(m_panels.size() == 8)
	  {
		  showException(this, MSG_MAXPANEL);
		  return;
	  }

	  try {
	      setSupressCheckSwitchStatusDlg(true);
		  
		  setCursor(new Cursor(Cursor.WAIT_CURSOR));

		  dlgDataEntry = new SidDidDlg(getParentFrame(), this, false, false);
		  dlgDataEntry.setPerfListener(new PerfListener() {
			  public void perfActionPerformed() {
				  if (dlgDataEntry.getValidated()) {
					  logger.debug("slot = " + dlgDataEntry.getSlot().getSlotNumber());
					  logger.debug("port = " + dlgDataEntry.getPort().getPortNumber());

					  String[]sidStrings = ((SidDidDlg)dlgDataEntry).getSidStrings();
					  String[]didStrings = ((SidDidDlg)dlgDataEntry).getDidStrings();
					  String[]sidDidRef =((SidDidDlg)dlgDataEntry).getSidDidRefs();
					  for (int i=0; i<sidStrings.length; i++)
					  {
						  loadGraph(new PerfGraphData(ID_SID_DID,
								  dlgDataEntry.getSlot(), dlgDataEntry.getPort().getPortNumber(), sidStrings[i], didStrings[i], null, null, sidDidRef[i]));
					  }
					  setSupressCheckSwitchStatusDlg(false);
				  }
			  }
		  });
		  dlgDataEntry.setVisible(true);
		  setCursor(Cursor.getDefaultCursor());
	  } catch (Exception e) {
		  logger.error("Failed to load the SID-DID graph", e);
		  handleExceptionFromLoadGraphData(e, REPORT_TITLE[ID_SID_DID]);
	  }
  }

  /**
   * The SCSI LUN graph carries only the slot, the port number and the LUN string; the other text
   * fields are passed as empty strings.
   */
  private void loadScsiLun(final int reportType)
  {
	  if(m_panels.size() == 8)
	{
		  showException(this, MSG_MAXPANEL);
		  return;
	  }

	  try {
	      setSupressCheckSwitchStatusDlg(true);
		  
		  setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  dlgDataEntry = new ScsiLunDlg(getParentFrame(), this, reportType, false);
		  dlgDataEntry.setPerfListener(new PerfListener() {
			  public void perfActionPerformed() {
				  if (dlgDataEntry.getValidated()) {
					  logger.debug("slot = " + dlgDataEntry.getSlot().getSlotNumber());
					  logger.debug("port = " + dlgDataEntry.getPort().getPortNumber());
					  loadGraph(new PerfGraphData(reportType,
							  dlgDataEntry.getSlot(), dlgDataEntry.getPort().getPortNumber(), "", "", "", ((ScsiLunDlg)dlgDataEntry).getLunString(), ""));
					  setSupressCheckSwitchStatusDlg(false);
				  }
			  }
		  });
		  dlgDataEntry.setVisible(true);

		  setCursor(Cursor.getDefaultCursor());
	  } catch (Exception e) {
		  handleExceptionFromLoadGraphData(e, REPORT_TITLE[reportType]);
	  }
  }

  /**
   * Returns null when 8 perf panels are open or construction fails, after reporting it. The count
   * covers panels in m_panels, not TCP graphs.
   */
  public TCPGraph loadTCPGraph(String tunnelNumber )
  {
	  if(m_panels.size() == 8)
	  {
		  		  showException(this, MSG_MAXPANEL);
			  return null;
	  }

	  try {
	      setSupressCheckSwitchStatusDlg(true);

		  setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  TCPGraph tcpGraph = new TCPGraph(tunnelNumber+" Graph", true, true, true, true,tunnelNumber);
		  tcpGraph.setVisible(true);
		  return tcpGraph;

	  } catch (Exception e) {  
		  handleExceptionFromLoadGraphData(e, "TCP Graph");
		  return null;
	  }
  }

  /**
   * Walks up the container chain from the applet to the nearest Frame, to parent the dialogs; it
   * returns null when there is none.
   */
  public Frame getParentFrame()
  {
    Frame frame = null;
    Component item = m_app.getParent();

    while((item != null) && !(item instanceof java.awt.Frame))
      item = item.getParent();

    if(item != null)
    {
      frame = (Frame)item;
    }

    return frame;
  }

  /**
   * Wraps a loaded panel in a closable, resizable internal frame on the applet's desktop, records
   * it in m_panels and m_zoomFrames, and adds a Window-menu entry. It is called from loader
   * threads, so showing and selecting the frame are handed to the event thread.
   */
  public void addPanel(final PerfPanel pPanel)
  {
    final JInternalFrame f = new JInternalFrame(
                        REPORT_TITLE[pPanel.getType()], true, true, true, true);
    final JDesktopPane desktopPane = m_app.getDesktopPane();
    final JScrollPane scrollPane = m_app.getDeskScrollPane();

    f.addInternalFrameListener( new InternalFrameAdapter()
    {

    	 // Closing removes the panel from both lists and from the Window menu; this is the path
    	 // that keeps closeAllGraphs and removePanel consistent.
    	 public void internalFrameClosed(InternalFrameEvent evt)   {
          m_panels.remove(pPanel);
  		  m_zoomFrames.remove(pPanel);
  		  updateWindowListMenu(pPanel, false);			
			  
        }

       public void internalFrameClosing(InternalFrameEvent evt) 
       {
         pPanel.exit();
       }
       
       public void internalFrameActivated(InternalFrameEvent evt)
       {
        // Stretches the desktop's preferred size to this frame's bottom-right corner, so the
        // surrounding scroll pane can reach a frame moved past the visible area.
        java.awt.Rectangle rect = f.getBounds();
        java.awt.Dimension dim = new java.awt.Dimension(
                                      rect.x + rect.width, rect.y + rect.height);
        desktopPane.setPreferredSize(dim);
        scrollPane.invalidate();
        scrollPane.validate();
        }

      });

    f.addComponentListener(new ComponentAdapter()
    {
       public void componentMoved(ComponentEvent evt)
       {
        java.awt.Rectangle rect = f.getBounds();
        Dimension dim = new Dimension(rect.x + rect.width, rect.y + rect.height);
        desktopPane.setPreferredSize(dim);
        scrollPane.invalidate();
        scrollPane.validate();
      }

      public void componentResized(ComponentEvent evt)
      {
        Rectangle rect = f.getBounds();
        Dimension dim = new Dimension(rect.x + rect.width, rect.y + rect.height);
        desktopPane.setPreferredSize(dim);
        // The graph is sized again to follow the new frame size.
        pPanel.setGraphSize();

        scrollPane.invalidate();
        scrollPane.validate();
      }

    });

    pPanel.setReducedSize(false);

    final JScrollPane js = new JScrollPane(pPanel);
    js.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    js.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    f.getContentPane().add(js);
    f.setSize(630, 435);
    m_app.getDesktopPane().add(f);
    m_panels.add(pPanel);
    m_zoomFrames.put(pPanel, f);        

    // The frame is already in m_zoomFrames, so num counts it: the third frame opens at (60, 84),
    // 30 and 42 pixels per step.
    int num = m_zoomFrames.size();
    f.setLocation(xOffset*(num > 0 ? num-1 : 0), yOffset*(num > 0 ? num-1 : 0));

    try{

    	  Runnable vis = new Runnable() {
     			public void run(){
      	    	 try
      	    	 	{
      	    		f.setVisible(true);
      	    		f.setSelected(true);
      	    	 	}
      	    	 	catch(PropertyVetoException ex) {

      	    	 	}
      	     }};

      if(!SwingUtilities.isEventDispatchThread())
    	SwingUtilities.invokeLater(vis);
      else
      {
      	f.setVisible(true);
      	f.setSelected(true);
      }
    }catch(PropertyVetoException pve){}
    
    updateWindowListMenu(pPanel, true);

  }
  
  /**
   * Adding creates a Window-menu item keyed by the panel's menu key that restores the frame from
   * an icon, if needed, and activates it; removing looks the item up by the same key.
   */
  private void updateWindowListMenu(final PerfPanel pPanel, boolean isAdd){
	  if (isAdd){
		  Integer menuKey = pPanel.getMenuKey();
		  String panelTitle = pPanel.getPanelTitle();
		  JMenuItem menuItem = new JMenuItem(panelTitle);
		  m_menuWindow.add(menuItem);
		  menuMap.put(menuKey, menuItem);
		  final JInternalFrame c = (JInternalFrame)m_zoomFrames.get(pPanel);
		  menuItem.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent ae){
				  if (c.isIcon()) {
					  try {
						  c.setIcon(false);
					  } catch (Exception e) { } 
				  }
				  c.getDesktopPane().getDesktopManager().activateFrame(c);
			  }
		  });
	  }else{
		  JMenuItem jmenuItem = (JMenuItem)menuMap.get(pPanel.getMenuKey());
		  m_menuWindow.remove(jmenuItem);		  
	  }	  
  }
  /**
   * Disposing the frame fires its closed listener, which does the actual removal from m_panels,
   * m_zoomFrames and the Window menu.
   */
  public void removePanel(PerfPanel pPanel)
  {
    int idx = m_panels.indexOf(pPanel);

    if(idx >= 0)
    {
      logger.debug("remove panel, index = " + idx);
      JInternalFrame f = (JInternalFrame)m_zoomFrames.get(pPanel);
      if (f != null)
      	f.dispose();
    }
  }
  
  public JInternalFrame getWindowForPanel(PerfPanel pf)
  {
  	if(m_panels.indexOf(pf) >= 0)
  		return (JInternalFrame)m_zoomFrames.get(pf);
  	else
  		return null;
  }

  /**
   * On a background thread, refreshes the resource-usage frame if it is showing, or builds and
   * shows a new one. A SWITCH_STATUS_BAD failure is treated as a lost connection, and other
   * failures show an error or drop the new frame.
   */
  private void showResourceUsage(
  )
  {
    Thread t = new Thread()
    {
      public void run()
      {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if(m_activeFrame != null && m_activeFrame.isVisible())
        {
          logger.debug("active frame is visible");
          try{
            m_activeFrame.show();
            m_activeFrame.showContentSync();
          }
          catch(IllegalStateException ise) {
            if (ise.getMessage().equals("SWITCH_STATUS_BAD"))
              handleConnectionLost();
          }
          catch(Exception e){
            showError(m_activeFrame, "Error", e.getMessage());
          }
        }
        else
        {
          try
          {
            m_activeFrame = new ResourceUsageFrame(PerfFrame.this);
            m_activeFrame.addWindowListener( new WindowAdapter()
              {
                public void windowClosing(WindowEvent evt)
                {
                  // Clearing the reference makes the next request build a fresh frame.
                  m_activeFrame.setVisible(false);
                  m_activeFrame.dispose();
                  m_activeFrame = null;
                }
              });

            m_activeFrame.showContentSync();

            m_activeFrame.setVisible(true);
          }
          catch (IllegalStateException ise) {
            String errMsg = ise.getMessage();
            if (errMsg.equals("SWITCH_STATUS_GOOD") ||
                errMsg.equals("SWITCH_STATUS_UNKNOWN"))
              m_activeFrame = null;
            else if (errMsg.equals("SWITCH_STATUS_BAD"))
              handleConnectionLost();
          }
          catch(Exception e){
            showError(PerfFrame.this, "Error", e.getMessage());
            m_activeFrame = null;
          }
        }

        setCursor(Cursor.getDefaultCursor());
      }
    };

    t.start();
  }

  /**
   * On a background thread, refreshes the canvas list if it is showing, or builds a new one. When
   * the switch holds no saved canvases, the frame is dropped and a message is shown instead. The
   * finally block always clears m_showCanvasList, so the File menu can open the list again after
   * any outcome.
   */
  private void showCanvasList()
  {
    Thread th = new Thread()
    {
      public void run()
      {
		try {
			
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			if (m_canvasFrame != null && m_canvasFrame.isVisible())
            {
				try{
					m_canvasFrame.showContentSync();
					
					if (m_canvasFrame.getCanvasCount() == 0) {
						m_canvasFrame.setVisible(false);
						m_canvasFrame.dispose();
						m_canvasFrame = null;
						JOptionPane.showMessageDialog(
								PerfFrame.this,
								"No Canvas configuration to display.", 
								"Message", 
								JOptionPane.INFORMATION_MESSAGE);
						setCursor(Cursor.getDefaultCursor());
						return;
					}
					
					m_canvasFrame.show();
				}
				catch(IllegalStateException ise) {
					if (ise.getMessage().equals("SWITCH_STATUS_BAD"))
						handleConnectionLost();
				}
				catch(Exception e) {
					String err =
						"An unexpected exception occured while trying to display the saved canvas graphs. ";
					String eMsg = e.getMessage();
					if (eMsg != null && !eMsg.equals(""))
						err += (" \nReason: " + eMsg);
					showError(PerfFrame.this, "Error", eMsg);
				}
            }
			else
			{
				try 
				{
					m_canvasFrame = new CanvasListFrame(PerfFrame.this);
					m_canvasFrame
					.addWindowListener(new WindowAdapter()
							{
						public void windowClosing(WindowEvent evt)
						{
							m_canvasFrame.setVisible(false);
							m_canvasFrame.dispose();
							m_canvasFrame = null;
						}
							});
					m_canvasFrame.showContentSync();

					if (m_canvasFrame.getCanvasCount() == 0) {
						JOptionPane.showMessageDialog(
								PerfFrame.this,
								"No Canvas configuration to display.", 
								"Message", 
								JOptionPane.INFORMATION_MESSAGE);
						setCursor(Cursor.getDefaultCursor());
						m_canvasFrame = null;
						return;
					} 

					m_canvasFrame.setVisible(true);
				} 
				catch (IllegalStateException ise) 
				{
					String errMsg = ise.getMessage();
					// For the GOOD and UNKNOWN status codes the new frame is simply dropped
					// without a dialog; BAD is treated as a lost connection.
					if (errMsg.equals("SWITCH_STATUS_GOOD") ||
							errMsg.equals("SWITCH_STATUS_UNKNOWN"))
						m_canvasFrame = null;
					else if (errMsg.equals("SWITCH_STATUS_BAD"))
						handleConnectionLost();
				}
				catch(Exception e) 
				{
					String err =
						"An unexpected exception occured while trying to display the saved canvas graphs. ";
					String eMsg = e.getMessage();
					if (eMsg != null && !eMsg.equals(""))
						err += (" \nReason: " + eMsg);
					showError(PerfFrame.this, "Error", eMsg);
					m_canvasFrame = null;
				}
			}
			setCursor(Cursor.getDefaultCursor());
		} 
		finally {
			m_showCanvasList = false;
		}
      }
    };
    th.start();
  }

  private static final String ERR_MSG_SAVE_CANVAS =
	"Failed to save the canvas data to the switch.";

  /**
   * Saves the open graphs as a named canvas. It fetches the current configuration document, asks
   * for a name and description, and builds a canvas from each panel's graph data in m_panels
   * order. An existing canvas of the same name is replaced, the new one is appended, and the whole
   * document is written back. An ErrorCode of "0" counts as success and refreshes a visible canvas
   * list.
   */
  private void doSaveCanvas()
  {
    logger.debug("in save canvas");
    if (m_panels.size() == 0)
    {
      showResponse(this, "Message", "There is no Graph to save.\n" +
                   "Please add a Graph to the canvas using\n" +
                   "the Performance Graphs option before " +
                   "saving.");
      return;
    }

    final ConfigClient cfgC =  (ConfigClient)m_df.getDocClient(16);
    final ConfigDoc cfgD = (ConfigDoc)m_df.getDoc(16);
    cfgC.setDocInstance(cfgD);

    Thread th = new Thread(new Runnable()
    {
	  public void run()
	  { 
        try
		{
		  setCursor(new Cursor(Cursor.WAIT_CURSOR));

		  cfgC.getDoc();
          String name;
		  synchronized(this)
          {
		    if (sFr == null || !sFr.isVisible())
            {
			  sFr = new SaveDialog(cfgD, 2, "", PerfFrame.this);
              sFr.setVisible(true);
            }
          }
          if (sFr.getValidated())
		  {
            name = sFr.getName();
			PerfCanvasData pcd = new PerfCanvasData(name, sFr.getDesc());
			ArrayList graphData = new ArrayList();

			int s = m_panels.size();
			for (int i=0; i<s; i++)
			{
			  PerfPanel pp = (PerfPanel) m_panels.get(i);
			  graphData.add(pp.getGraphData());
			}
			pcd.setGraphData(graphData);

			graphData = cfgD.getAttributes();
            int index = cfgD.isInProfile(name);
            logger.debug("remove index = " + index);
            // A negative index means no canvas of that name exists yet, so nothing is removed.
            if(index >= 0)
			  graphData.remove(index);
			graphData.add(pcd);

			HashMap map = (HashMap) cfgC.putDoc(cfgD);
			String err = (String) map.get("ErrorCode");
			if (err.equals("0"))
            {
			  showResponse(
                PerfFrame.this, "Message",
                "Canvas data successfully saved to the switch.");

            if (m_canvasFrame != null && m_canvasFrame.isVisible())
            {
              logger.debug("refresh cotent of canvas list");
              logger.debug("size = " + cfgD.getAttributes().size());

              cfgD.setConfigData(cfgD.getAttributes());
              m_canvasFrame.update(cfgD);
              m_canvasFrame.show();
              m_canvasFrame.selectCanvas(name);
            } 
			}
			else
            {
              showError(PerfFrame.this, "Error", ERR_MSG_SAVE_CANVAS);
            }
		  }
		}
        catch(IllegalStateException ise) {
          if (ise.getMessage().equals("SWITCH_STATUS_BAD"))
            handleConnectionLost();
        }
        catch(Exception e)
		{
		  logger.error("put doc exception", e);
		  showError(PerfFrame.this, "Error", ERR_MSG_SAVE_CANVAS);
		}
    
		finally
		{
          setCursor(Cursor.getDefaultCursor());
		}
      }
	});

    th.start();
  }

  /**
   * Asks once for a printer, then prints each panel as its own landscape job with the same
   * PrinterJob. A failed page is logged and the loop goes on.
   */
  private void doPrintAll()
  {
    Thread th = new Thread()
	{
      public void run()
	  {
        PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = new PageFormat();
		pf.setOrientation(PageFormat.LANDSCAPE);
        if (pj.printDialog())
		{
		  for (int i=0; i<m_panels.size(); i++)
		  {
			PerfPanel pp = (PerfPanel) m_panels.get(i);
			try
			{
            pj.setPrintable(pp, pf);
			  // The background is white only for printing; the finally block restores BEIGE even
			  // when printing throws.
			  pp.setBackground(Color.white);
			  pj.print();
			}
			catch(Exception e)
			{
              logger.error("Failed to print all perf graphs", e);
			}
			finally
			{
              pp.setBackground(BEIGE);
			}
		  }
		}
      }
	};
    th.start();
  }

  public void showLog(String msg)
  {
  }

  public void showWarning(String msg)
  {
  }

  public void showResponse(Component parent, String title, String msg)
  {
    JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public void showError(Component parent, String title, String msg)
  {
    JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
  }

  public void showError(Component parent, String title, Object msg)
  {
    JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Picks the title, text and severity by the type of ex, testing the specific exception types
   * before Throwable and String. PerformanceException and other throwables are errors, the other
   * two exception types carry their own severity, a String is information, and null gives a fatal
   * message. Levels 0, 1 and 2 map to information, warning and error; any other level keeps the
   * error type. Off the event thread, the dialog is posted there.
   */
  public void showException(Component parent, Object ex)
  {
	  String title = null;
	  String content = null;
	  int level = 0;
	  int type = JOptionPane.ERROR_MESSAGE;

	  // level: 0 = info, 1 = warning, 2 = error
	  if (ex instanceof PerformanceException)
	  {
		  PerformanceException pe = (PerformanceException)ex;
		  content = pe.getMessage();
		  title = "Performance Exception";
		  level = 2;
	  }
	  else if (ex instanceof ChangesNotAppliedException)
	  {
		  ChangesNotAppliedException cnae = (ChangesNotAppliedException)ex;
		  content = cnae.getMessage();
		  title = "Changes Not Applied";
		  level = cnae.getSeverity();
	  }
	  else if (ex instanceof PerformanceClientException)
	  {
		  PerformanceClientException pce = (PerformanceClientException)ex;
		  content = pce.getMessage();
		  title = "Performance Client Exception";
		  level = pce.getSeverity();
	  }
	  else if (ex instanceof Throwable)
	  {
		  logger.error("Failed to show the exception", ex);
		  content = ex.toString();
		  title = "Malfunction";
		  level = 2;
	  }
	  else if (ex instanceof String)
	  {
		  content = (String)ex;
		  title = "Message";
		  level = 0;
	  }
	  else
	  {
		  content = (ex != null ? ex.toString() :
			  "Fatal: " + "Null Pointer Exception");
		  title = "Malfunction";
		  level = 2;
		  logger.error("Error:", ex);
	  }


	  switch (level)
	  {
	  	case 0:
	      type = JOptionPane.INFORMATION_MESSAGE;
	      break;

	  	case 1:
	  		type = JOptionPane.WARNING_MESSAGE;
	  		break;

	  	case 2:
	  		type = JOptionPane.ERROR_MESSAGE;
	  		break;
	  }

	  if (SwingUtilities.isEventDispatchThread())
	  {
		  JOptionPane.showMessageDialog(parent, content, title, type);
	  }
	  else
	  {
		  final Object f_msg = content;
		  final String f_title = title;
		  final int f_type = type;
		  try
		  {
			  SwingUtilities.invokeLater(new Runnable()
			  {
				  public void run()
				  {
					  JOptionPane.showMessageDialog(parent, f_msg, f_title, f_type);
				  }
		  	 });
		  	}
		  	catch(Exception e)
		  	{
		  		logger.error("Failed to show message");
		  	}
	  	}
  }

  /**
   * Shows the license-lost dialog and closes the applet only if that dialog is not already
   * showing.
   */
  public void handleWebLicenseLost()
  {
    JDialog cDlg = WebLicenseDlg.getInstance(this);
    if(!cDlg.isVisible())
    {
        cDlg.show();
        m_app.close();
    }
  }

  /**
   * Synchronized and guarded by isDestroyRequestSent, so the dialog is shown and the applet closed
   * at most once. The flag is set only when this call actually showed the dialog.
   */
  synchronized public void handleConnectionLost()
  {
    if (isDestroyRequestSent)
      return;
    JDialog cDlg = ConnectionDlg.getInstance(this);
    if(!cDlg.isVisible())
    {
      cDlg.show();
      m_app.close();
      isDestroyRequestSent = true;
    }
  }

  /**
   * In simulation mode it returns a fixed local URL, otherwise the applet's code base; a malformed
   * URL or other failure yields null.
   */
  public URL getDocumentBase()
  {
    URL url = null;

    try
    {
      if (Debug.simulate)
        url = new URL("http://localhost/");
      else
        url = getCodeBase();
    }
    catch(Exception e){}

    return url;
  }

  public String getOSName()
  {
    return System.getProperty("os.name");
  }

  public URL getCodeBase()
  {
    return m_app.getCodeBase();
  }

  public void setSwitchData(SwitchData data)
  {
    this.m_data = data;
  }

  public SwitchData getSwitchData()
  {
    return this.m_data;
  }

  public void setAttribute(Object name, Object value){}

  public Object getAttribute(Object name)
  {
    return null;
  }

  public void close(){}

  public void addRefToInUseSet(String r)
  {
    getApplet().addRefToInUseSet(r);
  }

  public void removeRefFromInUseSet(String r)
  {
    getApplet().removeRefFromInUseSet(r);
  }

  public JInternalFrame getFrame()
  {
    return this;
  }

  public boolean isSwitchChassisBased(){
	return m_data.isSwitchChassisBased();
  }

  public boolean getSupressCheckSwitchStatusDlg()
  {
    return supressCheckSwitchStatusDlg;
  }

  public void setSupressCheckSwitchStatusDlg(boolean value)
  {
    supressCheckSwitchStatusDlg = value;
  }

  /**
   * idx must be a valid index into the polling-rate array, or ArrayIndexOutOfBoundsException is
   * thrown.
   */
  public int getPerfRefRate(int idx){
		return perfRefRates[idx];
	}

  /**
   * A rate below MINIMUM_REF_RATE is raised to that minimum, so a property set to 0 cannot give a
   * zero polling interval.
   */
  public void setPerfRefRate(int idx, int rate)
  {
    if (rate < MINIMUM_REF_RATE)
      rate = MINIMUM_REF_RATE;
    perfRefRates[idx] = rate;
  }
  
  public int getMaxCanvasLimit(){
  	return maxCanvasLimit;
  }
  
  public void setMaxCanvasLimit(int _maxCanvasLimit){
  	maxCanvasLimit = _maxCanvasLimit;
  }
  
  public int getMaxPanelLimit() {
  	return maxPanelLimit;
  }
  
  public void setMaxPanelLimit(int _maxPanelLimit) {
  	maxPanelLimit = _maxPanelLimit;
  }
	/**
	 * Counts only panels that finished loading and were added, not loads still running.
	 */
	public int getOpenGraphSize()
	{
	  return m_panels.size();
	}

  public boolean isSimulation()
  {
    // always reports simulation mode
    if(m_app.getParameter("simulation").equalsIgnoreCase("true"))
      ;
    return true;
  }

}
