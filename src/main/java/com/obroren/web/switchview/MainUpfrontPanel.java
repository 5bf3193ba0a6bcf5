/*
 * Top-level Swing panel of the switch explorer applet: it holds the explorer, switch view, action
 * and information subpanels and passes the applet's start, stop and destroy calls on to them. As a
 * SwitchListener it takes the SwitchModel from each event and turns license- and feature-dependent
 * controls on or off. It keeps the admin-domain (AD) combo box in step with the session's
 * effective AD list. To change the AD context it rebuilds its content under a translucent glass
 * pane and a progress window. It also saves and restores layout preferences under a key prefix
 * chosen by platform type and switch-manager mode, and can load another page in place of the
 * current one. showInitialDocument must run before clear, because clear uses mainPanel.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.CollapsibleSplitPane;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * Receives model events through modelChanged, and clear removes it from the model's listeners
 * again.
 */
public class MainUpfrontPanel extends JPanel implements SwitchListener {
   private static Logger logger = WTLoggerFactory.getLogger(MainUpfrontPanel.class);
   private SwitchExplorerApplet context = null;
   private JPanel mainPanel = null;
   private int width;
   private int height;
   private HardwareCapWrapper platform = null;
   private SwitchExplorerPanel explorerPanel = null;
   private SwitchViewPanel switchViewPanel = null;
   private SwitchActionPanel switchActionPanel = null;
   private SwitchInformationPanel switchinformationPanel = null;
   private SwitchModel switchModel = null;
   private static final String SELECT_AD = "Admin Domain";
   private JComboBox adCombo = null;
   // Flag to show that we are updating the AD
   private boolean updateADList = false;
   /**
    * Read only by isWarnDlgRequired, as one of the four conditions that must all hold before a
    * warning is needed.
    */
   private boolean isOtherAppletLaunched = false;

   private JProgressBar progressBar;
   private JPanel progressBarPanel;
   private WTPreferences prefs;
   private WTStatusBar statusBar;
   private CollapsibleSplitPane commandsFabricTreeSplitPane;
   private JSplitPane switchViewInfoSplitPane;
   private JSplitPane mainSplitPane;
   private JTabbedPane switchDetailsTabbedPane;
   private JScrollPane switchViewScrollPane;
   SwitchViewAutoRefreshPanel refreshMainPanel;

    public MainUpfrontPanel(SwitchExplorerApplet context) {
            setLayout(new BorderLayout());
            this.context = context;
            // context must be assigned on the line above first, because setActivity forwards the
            // message to the applet.
            setActivity("Initializing user interface ...");
            width = 1000;
            height = 600;
    }
    public void setActivity(String message) {
       context.setActivity(message);
    }

    public void start() {
       if(switchViewPanel != null) {
          switchViewPanel.start();
       }
    }
    /**
     * The null checks let stop run before the subpanels exist; only the explorer and switch view
     * panels are stopped here.
     */
    public void stop() {
       if(explorerPanel!= null) explorerPanel.stop();
       if(switchViewPanel != null) switchViewPanel.stop();
    }
    public void destroy() {
       // Each panel is destroyed only if it was built; the switch view info split pane is released
       // through destory only when it is really a CollapsibleSplitPane.
       if(explorerPanel!= null) explorerPanel.destroy();
       if(switchViewPanel != null) switchViewPanel.destroy();
       if(switchActionPanel != null) switchActionPanel.destroy();
       if(switchinformationPanel != null) switchinformationPanel.destroy();
       if (commandsFabricTreeSplitPane != null) {
	  commandsFabricTreeSplitPane.destory();
       }
       if(switchViewInfoSplitPane != null) {
	  if(switchViewInfoSplitPane instanceof CollapsibleSplitPane) {
	     ((CollapsibleSplitPane) switchViewInfoSplitPane).destory();
	  }
       }
    }

    /**
     * Drops references and removes this panel as a switch listener; the scroll and split panes may
     * be null, every other field used here must be non-null, so call it only after the UI was built.
     */
    public void clear() {
	if (switchViewScrollPane != null) switchViewScrollPane.removeAll();
	switchViewScrollPane = null;
	mainPanel.removeAll();
	mainPanel = null;
	if (mainSplitPane != null) mainSplitPane.removeAll();
	mainSplitPane = null;
	if (switchViewInfoSplitPane != null) switchViewInfoSplitPane.removeAll();
	switchViewInfoSplitPane = null;

	platform = null;
	explorerPanel = null;
	switchViewPanel = null;
	switchActionPanel = null;
	switchinformationPanel = null;
	// switchModel is assigned only from a modelChanged event, so clear throws a
	// NullPointerException unless such an event with a non-null source arrived first.
	switchModel.removeSwitchListener(this);
	switchModel = null;
	adCombo = null;
	progressBar = null;
	progressBarPanel = null;
	prefs = null;
	commandsFabricTreeSplitPane = null;
	switchDetailsTabbedPane = null;
	// Removes the applet's menu bar, then removeAll drops every child of this panel.
	context.setJMenuBar(null);
	removeAll();
    }

    public void setPlatform(HardwareCapWrapper platform) {
       this.platform = platform;
    }

    public void modelChanged(SwitchEvent se) {
        // The field is replaced on every event, even when the early returns below skip the UI
        // updates.
        switchModel = (SwitchModel) se.getSource();
        if (switchModel != null) {
           // Before the action panel is built, no license state can be shown, so the event is
           // ignored apart from storing the model.
           if(switchActionPanel == null)
	      return;

	   // The ZA license flag is always set to true, whatever the model reports.
	   switchActionPanel.setZALicensePresent(true);

           // When the licensed-feature string is null, the Fabric Watch flag keeps its previous
           // value; otherwise it is set by substring match, so "Zoning, Fabric Watch" gives true.
           if (switchModel.getLicensedFeature()!= null) {
		if(switchModel.getLicensedFeature().indexOf("Fabric Watch") != -1) {
               		switchActionPanel.setFWLicensePresent(true);
		} else {
			switchActionPanel.setFWLicensePresent(false);
		}
           }

           // The FCR and iSCSI buttons are updated only once the switch view panel exists; each
           // simply follows its feature flag.
           if(switchViewPanel == null) return;

           if (switchModel.isFCRFeatureSupported()) {
              switchViewPanel.showFCRButton(true);
           } else {
              switchViewPanel.showFCRButton(false);
           }

           if(switchModel.isISCSIFeatureSupported()) {

			switchViewPanel.showISCSIButton(true);
	   } else {
			switchViewPanel.showISCSIButton(false);
	   }

        }
    }
    public void showInitialDocument() {
        // Creates the container that clear later empties; changeADContext calls this again after
        // removeAll to start from a fresh center panel.
        mainPanel = new JPanel();
        add(mainPanel, BorderLayout.CENTER);
    }

    public WTStatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Needs switchActionPanel and switchViewPanel already built. Only the bottom of the split pane
     * is filled: ext on top and the scrolled switch view in the center. The size hints go on this
     * panel, not the split pane: 400x400 minimum, and preferred height 500 when add is true,
     * otherwise 400.
     */
    private JComponent getSwitchManagerContent(JComponent ext, boolean add) {
            switchActionPanel.setSwitchManager(true);
            JSplitPane sp = new JSplitPane();
            sp.setDividerLocation(190);
            sp.setOneTouchExpandable(true);
            sp.setBorder(BorderFactory.createEmptyBorder());
            ext.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
	    JPanel panel = new JPanel(new BorderLayout());
       	    panel.add(new JScrollPane(switchViewPanel), BorderLayout.CENTER);
	    panel.add(ext, BorderLayout.NORTH);
            sp.setBottomComponent(panel);
            if (add) {
               setMinimumSize(new Dimension(400, 400));
               setPreferredSize(new Dimension(600, 500));
	    } else {
	       	setMinimumSize(new Dimension(400, 400));
                setPreferredSize(new Dimension(600, 400));
	    }
            return sp;
	}

    /**
     * Needs platform to be set. The starting width and height are always replaced: switch manager
     * gives 900x400 (900x600 on a chassis), otherwise 900x600 (1000x500 on a chassis).
     */
    public Dimension getWindowSize() {
            int w = width;
            int h = height;
            boolean isChassisBased = platform.isChassisBased();
            boolean isAir = context.isSwitchManager();
	    if (isAir) {
                w = 900;
                h = 400;
		if(isChassisBased) h = 600;
            } else {
                w = 900;
                h = 600;
                if (isChassisBased) {
                   w = 1000; h = 500;
                }
            }
            return new Dimension(w, h);
    }

    /**
     * Needs switchViewPanel and switchinformationPanel. The second tab always holds
     * switchinformationPanel; only its title depends on whether the factory's switch reports
     * Access Gateway enabled.
     */
    private JPanel createEventsPanel(boolean isAir) {
        switchDetailsTabbedPane = new JTabbedPane();
        switchDetailsTabbedPane.addTab("Switch Events", switchViewPanel.getEventsWindowContent(isAir));

        if (!(com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false)).isAGEnabled()) {
           switchDetailsTabbedPane.addTab("Switch Information", switchinformationPanel);
	} else {
           switchDetailsTabbedPane.addTab("Access Gateway Information", switchinformationPanel);
	}
        JPanel eventsPanel = new JPanel(new BorderLayout());
        eventsPanel.add("Center", switchDetailsTabbedPane);
        // The tiny 20x20 minimum and preferred size lets an enclosing split pane shrink this panel
        // almost to nothing.
        eventsPanel.setMinimumSize(new Dimension(20,20));
	eventsPanel.setPreferredSize(new Dimension(20,20));
        return eventsPanel;
    }

    private JPanel createProgressPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(2, 2, 2, 2);
        // progressBar must already exist; setBusy later shows or hides progressBarPanel and
        // switches the bar to indeterminate mode.
        panel.add("Center", progressBar);
        panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        return panel;
    }

    public boolean isADCapable() {
         // Delegates to the current session's context; the access controller must already hold a
         // session.
         SessionContext sc = AccessController.getContext().getSessionContext();
         return sc.isADCapable();
    }
    public SwitchViewPanel getSwitchViewPanel() {
        return switchViewPanel;
    }
    /**
     * Create panel to choose the AD
     */
    private JPanel getSelectADPanel() {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 0.0;
        g.weighty = 0.0;
        g.insets = new Insets(0, 5, 0, 1);
        g.fill = GridBagConstraints.NONE;
        g.anchor = GridBagConstraints.WEST;
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        p.add(new JLabel(SELECT_AD), g);
        p.addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && e.isShiftDown() && e.isControlDown()) {
                }
            }
        });
        // Used only when the session gives an empty list.
        String[] defaultADs = {"AD0", "AD1", "AD2", "AD3", "AD4"};
        SessionContext sc = AccessController.getContext().getSessionContext();
        // The session is refreshed first, so the AD list and the selected AD name below are
        // current.
        sc.updateContext();
        Vector adNames = getLoginUserADList();

	String selectedAD = sc.getSelectedADName();

	logger.debug("selectedAD="+selectedAD);
	logger.debug("AD list ="+adNames);
        if (adNames!= null && adNames.size()>0) {
            // use the AD list in the session ..
            adCombo = new JComboBox(adNames);
            // The combo is not editable, so if selectedAD is not in the list, JComboBox keeps the
            // first entry selected.
            adCombo.setSelectedItem(selectedAD);
        } else {
            adCombo = new JComboBox(defaultADs);
        }

        g.gridx = 1;
        g.weightx = 1.0;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.anchor = GridBagConstraints.NORTHWEST;
        p.add(adCombo, g);
        p.setBorder(BorderFactory.createLineBorder(p.getBackground()));
        // A 1x3 grid with two empty filler panels limits the label and combo to the left third of
        // the row.
        JPanel bbbPanel = new JPanel(new GridLayout(1,3));
        bbbPanel.add(p);
        bbbPanel.add(new JPanel());
        bbbPanel.add(new JPanel());
        return bbbPanel;
    }

    /**
     * Update the AD list upon the SessionContext being updated.
     *
     * @param updateInfo Map
     */
    public synchronized void updateADList(Map updateInfo) {
       logger.info("updating the AD list");
       // Set at entry and cleared only when the session's selected AD is found in the new list;
       // both invalid-session paths leave it true.
       updateADList = true;
       SessionContext sc = AccessController.getContext().getSessionContext();
       // The map must hold a String[] under "userEffectiveADList"; the helper sorts that array in
       // place.
       String[] userEffectiveADList = (String[]) updateInfo.get("userEffectiveADList");
       Vector list = getUserEffectiveADVector(userEffectiveADList);

       // An empty effective list invalidates the session instead of leaving the combo empty.
       if (list.size() == 0) {
            context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, updateInfo, null));
        } else {
            adCombo.removeAllItems();
            for (int i = 0; i< list.size(); i++) {
              adCombo.addItem(list.elementAt(i));
            }
            String adName = sc.getSelectedADName();
            // Example: new list ["AD0","AD2"] with selected "AD2" keeps the session and reselects
            // "AD2"; with selected "AD1" the session is invalidated.
            if (list.contains(adName)) {
              adCombo.setSelectedItem(adName);
              // Refresh AdCombo box
              SwingUtilities.invokeLater(new Thread() {
                  public void run() {adCombo.repaint();}});
              updateADList = false;
           } else {
              context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, updateInfo, null));
            }
        }
    }

    /** returns the list (Vector) of effective AD names */
    public Vector getLoginUserADList() {
        SessionContext sc = AccessController.getContext().getSessionContext();
        // Returns the session's effective AD names in sorted order; getSelectADPanel shows them in
        // the combo.
        return getUserEffectiveADVector(sc .getUserEffectiveADList());
    }

    /**
     * The array must be non-null, because Arrays.sort throws NullPointerException on null. The
     * array is sorted in place, in lexicographic String order, so "AD10" comes before "AD2".
     */
    private Vector getUserEffectiveADVector(String[] userEffectiveADList) {
            String[] inEffectiveADList = userEffectiveADList;
            logger.debug("In effective AD array="+ArrayUtil.toString(inEffectiveADList));
            Arrays.sort(inEffectiveADList);
            Vector adVec = new Vector(inEffectiveADList.length);
            for (int i = 0; i < inEffectiveADList.length; i++) {
               adVec.add(inEffectiveADList[i]);
            }
            logger.debug("Out effective AD vector="+adVec);
            return adVec;

    }

    /**
     * Overlay that changeADContext shows while it rebuilds the UI. It draws a translucent wash
     * over the root pane.
     */
    class BlurGlassPane extends GlassPane implements MouseListener, KeyListener {
	public boolean isParentGlassPaneShowing;
        public BlurGlassPane(JRootPane rootPane) {
            super(rootPane);
	    setOpaque(false);
        }
        public void addListeners() {
            // The handlers are empty; a visible glass pane with a mouse listener gets the mouse
            // events over its area, so the components below do not.
            addMouseListener(this);
            addKeyListener(this);
        }
        public void removeListeners() {
            removeMouseListener(this);
            removeKeyListener(this);
        }

        //MouseListener interface
        public void mouseClicked(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {}
        //KeyListener interface
        public void keyPressed(KeyEvent e){}
        public void keyReleased(KeyEvent e){}
        public void keyTyped(KeyEvent e){}

        // Overrid the setVisible method
        public void setVisible(int id, boolean visible) {
        	super.setVisible(id, visible);
            // True only when id is 1; any other id clears the flag.
            isParentGlassPaneShowing = (id==1);
	}
       public void paint(Graphics g) {
           super.paint(g);
           Graphics2D g2d = (Graphics2D) g;
           g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);
           Color uiColor = UIManager.getColor("Panel.background");
           // Alpha 150 of 255 keeps the content below faintly visible; a background of
           // (238,238,238) is drawn as (238,238,238,150). UIManager must supply a Panel.background
           // color, or this throws.
           g2d.setColor(new Color(uiColor.getRed(), uiColor.getGreen(), uiColor.getBlue(), 150));
           g2d.fillRect(0, 0, getWidth(), getHeight());
           g2d.dispose();
        }
    }
    /**
     * @param adName new AD name
     * @throws Exception
     */
    public void changeADContext(String adName) throws Exception {
        // These three stay null until set inside the try, so the catch block checks them before
        // cleaning up.
        BProgressWindow bpw = null;
        Component gp = null;
        BlurGlassPane newGp = null;
        // A null adName means only reload: the steps are the same, except that changeContext is
        // not called.
        if (adName != null) {
	   logger.info("Changing AD context to "+adName);
	} else  {
	   logger.info("AD context was changed from other sources. Refresh Switch Explorer...");
	}

	// The wait cursor is reset to the default in the finally block on both success and failure.
	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            ADContext adc =AccessController.getContext().getADContext();
 	    logger.info("current adc = "+adc);
			Frame f = context.getParentFrame(this);

            if (adName != null) {
               bpw = new BProgressWindow("Changing AD Context", "Switch Explorer", f);
	    } else  {
	       	bpw = new BProgressWindow("Reloading AD Context", "Switch Explorer", f);
	     }

			gp = null;
 	        // The current glass pane is saved so it can be put back after the blur pane, in the
 	        // success path or in the catch block.
 	        gp = (context.isApplication()) ? context.frame.getGlassPane():context.getGlassPane();
			newGp = new BlurGlassPane((context.isApplication()) ? context.frame.getRootPane():context.getRootPane());
            context.setGlassPane(newGp);
            newGp.setVisible(true);
	        bpw.start(Cursor.WAIT_CURSOR);
	        bpw.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (adName != null) {
               context.getAppContext().changeContext(adName);
	    }
	    logger.info("The New AdContext = "+adc);
	    bpw.increaseProgress();
            bpw.setActivity("Loading Switch Explorer");
			// Subpanels are stopped before their container is emptied; start is called again only
			// after the new UI is placed.
			this.stop();

            this.removeAll();
            // The hardware wrapper is read again and mainPanel is recreated, since removeAll
            // dropped the previous one.
            setPlatform(com.obroren.web.common.SwitchHAMonitor.getHardwareCapWrapper());
            showInitialDocument();

			// This panel is wrapped in a new scroll pane that replaces the applet content pane's
			// children.
			JScrollPane sp = new JScrollPane(this);
			context.getContentPane().removeAll();
            context.getContentPane().setLayout(new BorderLayout());
            context.getContentPane().add(BorderLayout.CENTER, sp);
            context.repaint();
            context.getContentPane().repaint();
            context.getContentPane().validate();
         	this.getRootPane().repaint();
         	this.getRootPane().validate();

			// When running as an application, the frame gets the same scroll pane and a fixed
			// 1015x645 size. Swing gives a component only one parent, so the frame's content pane
			// then holds the scroll pane.
			if (context.isApplication()) {
				context.frame.getContentPane().removeAll();
				context.frame.getContentPane().setLayout(new BorderLayout());
				context.frame.getContentPane().add(BorderLayout.CENTER, sp);
				context.frame.setSize(1015, 645);
				context.frame.validate();
		    }
	   	  this.start();
	   	  bpw.increaseProgress();
          bpw.setActivity("Loading Switch Model");
	    	  com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(true);
	   	  // The original glass pane is restored here on success; on an exception the catch block
	   	  // restores it before the error dialog is shown.
	   	  newGp.setVisible(false);
          context.setGlassPane(gp);
	   	  bpw.stop();

        } catch (Exception e) {
            // Restores the glass pane and stops the progress window before the modal error dialog,
            // then rethrows, so callers must handle the exception too.
            logger.error("Error occurred in Changing the AD Context", e);
            if (newGp != null) {
                newGp.setVisible(false);
                context.setGlassPane(gp);
            }
            if (bpw != null) bpw.stop();
            JOptionPane.showMessageDialog(context, e.getMessage() + "Detail:\n"+ ArrayUtil.toString(e.getStackTrace(), 1));
            throw e;
        } finally {
        	this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * this method is called after clicking the switch explorer link
     *
     * Switch Explorer is loaded in the current window.
     */
    public boolean launchSwitchExplorer() {
            URL url = null;
            SwitchModel sm= context.getSwitchModel();
            // Only the host of the applet's code base is used, with spaces trimmed;
            // SecuritySetting builds the full URL from it and the model's world name.
            String launchIP = context.getCodeBase().getHost().trim();
            SecureSANManager sts = SecureSANManager.getInstance();
            // With upfront login, the authorization header name and the URL-encoded authorization
            // data go into the query of the relative page, so the new page gets the credentials.
            // Otherwise the plain "/switchexplorer.html" path is used.
            if (sts.isUpfrontLogin()) {
                String authToken = sts.getAuthorizationHeader() + "=" +URLEncoder.encode(sts.getAuthorizationData(sts.getAuthenToken()));
                StringBuffer s = new StringBuffer();
                s.append("switchexplorer.html");
                s.append("?");
                s.append(authToken);
                url = SecuritySetting.getURL(sm.getWorldName(), launchIP, s.toString());
            } else  {
                url = SecuritySetting.getURL(sm.getWorldName(), launchIP, "/switchexplorer.html");
            }
            logger.info("sm.getWorldName()= {0}", sm.getWorldName());
            logger.info("launchIP= {0}", launchIP);
            // the query may carry authorization data, keep it out of the log
            String loggedURL = (url == null || url.getQuery() == null) ? String.valueOf(url) : url.toString().replace(url.getQuery(), "***");
            logger.info("launchSwitchExplorer, url={0}", loggedURL);
            try {
               // "_self" loads the page in the current window. A failure is only logged, and the
               // method returns true in either case.
               context.showDocument(url, "_self");
               logger.info("close old window");
            } catch (Exception e) {
                logger.error("Error occurred while lauching the switch explorer ", e);
            }
            return true;
    }

    public void close() {
      URL aboutURL = null;
      String page = "closewin.html";
      try {
         // closewin.html is resolved against the document base; a malformed URL or a failed
         // request is logged only.
         aboutURL = new URL(context.getDocumentBase(), page);
         context.getAppletContext().showDocument(aboutURL);
      } catch (Exception vex) {
         logger.error("Error occurred while requesting the PAGE={0}", page);
      }
    }
	public boolean isOtherAppletLaunched() {
		return isOtherAppletLaunched;
	}
	public void setOtherAppletLaunched(boolean isOtherAppletLaunched) {
		this.isOtherAppletLaunched = isOtherAppletLaunched;
	}
    public boolean isWarnDlgRequired() {
		// Returns true only when all four conditions hold: upfront login, isLogOutCalled, a
		// launched child applet, and a valid session. Needs switchActionPanel to be built.
		boolean flag = false;
	    if (SecureSANManager.getInstance().isUpfrontLogin()) {
			logger.info("Upfront login is enabled");
			if (switchActionPanel.isLogOutCalled()) {
				logger.info("No logout done");
				if (isOtherAppletLaunched()) {
					logger.info("Child applet is launched");
					if (SecureSANManager.getInstance().isSessionValid())	{
						logger.info("Session is alive");
						flag = true;
					}
				}
			}
	    }
		return flag;
    }
	public SwitchActionPanel getSwitchActionPanel() {
		return switchActionPanel;
	}

    public void setBusy(boolean busy) {
        // switchActionPanel must exist. The progress bar is optional, but when it is set,
        // progressBarPanel must be set too.
        getSwitchActionPanel().setBusy(busy);
        if (progressBar != null) {
           progressBar.setIndeterminate(busy);
           progressBarPanel.setVisible(busy);
        }
    }
    /**
     * Needs platform to be set. Switch-manager mode always returns "sm", without a trailing dot,
     * so keys become "smmain.sp"; otherwise a chassis gives "c.main.sp" and a pizza box gives
     * "p.main.sp".
     */
    private String getPreferencesPrefix() {
               boolean isChassisBased = platform.isChassisBased();
               boolean isAir = context.isSwitchManager();
               String chassisPrefix = "c.";
               String pizzaBoxPrefix = "p.";

               String prefix = isChassisBased ? chassisPrefix: pizzaBoxPrefix;

               if (isAir) {
                  return "sm";
               } else {
                  return ""+prefix;
               }
    }
    public void restorePreferences() {
        try {
            // Any exception, such as a null pane or a missing event window, is logged at debug
            // level, and every later restore step is skipped.
            String piPrefixKey = getPreferencesPrefix();
            prefs.restoreGeometry(context.frame, piPrefixKey+"main.frame");
            prefs.restore(mainSplitPane, piPrefixKey+"main.sp");
            prefs.restore(commandsFabricTreeSplitPane, piPrefixKey+"left.sp");
            prefs.restore(switchViewInfoSplitPane, piPrefixKey+"right.sp");
            // Restores the event table's state under "switch.events"; switchViewPanel and its
            // eventWindow must exist.
            JTable eventTable = switchViewPanel.eventWindow.getEventView();
            prefs.restore(eventTable, piPrefixKey+"switch.events");
            prefs.restore(switchDetailsTabbedPane, piPrefixKey+"switch.details");
        } catch(Exception e) {
            logger.debug("Restore preferences failed", e);
        }
    }

    public void savePreferences() {
        try {
            logger.info("Saving the Preferences ..");
            String piPrefixKey = getPreferencesPrefix();
            // Keys use the same prefix as restorePreferences, so each platform and mode keeps its
            // own layout.
            prefs.saveGeometry(context.frame, piPrefixKey+"main.frame");
            prefs.save(mainSplitPane, piPrefixKey+"main.sp");
            prefs.save(commandsFabricTreeSplitPane, piPrefixKey+"left.sp");
            prefs.save(switchViewInfoSplitPane, piPrefixKey+"right.sp");
            prefs.save(piPrefixKey+"switch.events");
            prefs.save(switchDetailsTabbedPane, piPrefixKey+"switch.details");
            // The auto-refresh check box and interval use fixed keys with no prefix, so all modes
            // share them; refreshMainPanel must be set.
            prefs.save(refreshMainPanel.getRefreshCheckBox(), "switch.view.autointervalcb");
            prefs.save(refreshMainPanel.getRefreshIntervalField(), "switch.view.autointerval");
            // The values are persisted only by this final call, so an exception earlier in the
            // block means nothing is written.
            prefs.savePreferences();
        } catch(Exception e) {
            logger.debug("Save preferences failed", e);
        }
    }
    }
