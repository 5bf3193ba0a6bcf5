/*
 * Builds and runs the "FC Routing" internal frame, kept as a single shared instance that
 * getInstance creates on its first call. The constructor checks that a codebase URL is available,
 * binds the session to it, asks the user to log in when needed, and then starts a ProgressThread.
 * That thread shows a progress dialog while it builds the five tabs. It then queues work on the
 * Swing event thread to open the EX-Port wizard or to load the general-information tab. Each tab
 * switch reloads that tab's panel. The scan methods gather ErrorInfo entries from LSAN model
 * objects and push them to the shared StatusBar, and handleError adds each failure to the status
 * bar's error list, counting repeats.
 */
package com.obroren.web.fcr.views;

import com.obroren.da.SessionInfo;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.MainInternalFrame;
import com.obroren.web.common.gui.ProgressBarDialog;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCRFrame extends MainInternalFrame implements SecureSANConstants {

	private MainPanel m_fcrMainPanel = null;
	/**
	 * Set from SecureSANManager in the constructor and overwritten by the login dialog's result;
	 * display() shows the frame only while this is true.
	 */
	private boolean m_isAuthenticated;

	public static final String FCRGENERALINFORMATION = "FCRGeneralInformation";
	private static final String CONFIGURE_EX_PORT = "configureExPort";

	/**
	 * Static and public, so each construction overwrites it for every reader.
	 */
	public static JApplet m_appletContext = null;
  
  	/**
  	 * Only the length of this prefix is used, to skip that many leading characters of the
  	 * configureExPort value; the prefix text itself is never compared.
  	 */
  	private static final String ALLOWED_FABRICIDS = "allowedFabricIds:";
	private static Logger logger = WTLoggerFactory.getLogger(FCRFrame.class);
	/**
	 * Cleared when the frame closes, so the next getInstance call builds a new frame.
	 */
	private static FCRFrame instance=null;
	private FCRGeneralInfoPanel m_fcrGeneralInfoPanel = null;
	
	/**
	 * Holder placed at the centre of the content pane: the main tab panel goes in its centre, and
	 * a "not authenticated" label goes at its north.
	 */
	private JPanel pnl = new JPanel(new BorderLayout());
	/**
	 * The reason is trimmed and appended after the closing tags, so a null reason throws
	 * NullPointerException. For example, message "A" and reason " b " give
	 * "<html><body>A<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;</body></html>b".
	 */
	public static String getformatedErrorMessage(String message,String reason){
		
		StringBuffer buffer = new StringBuffer();

        buffer = buffer.append("<html><body>")
                       .append(message)
                       .append("<br><b>")
                       .append("Reason")
                       .append(":</b>&nbsp;&nbsp;&nbsp;</body></html>")
                       .append(reason.trim());
        return buffer.toString();
	}
	
	
	/**
	 * Only the first call uses the arguments; later calls return the existing frame unchanged. Any
	 * construction failure, including a failed login, comes back wrapped in a plain Exception.
	 */
	public static FCRFrame getInstance(JApplet applContext,  HashMap tasksMap) throws Exception{
		
           try {
            Debug.setDebug("DA", false);
  	        if(instance == null){
		        instance = new FCRFrame(applContext, tasksMap);
            }

           }  catch (Exception exp)  {
            throw new Exception(exp);
  	  }
  	   
  	 
      return instance;
  	
	}
	
	public static FCRFrame getInstance(){
		return instance;
	}
	
	  public MainPanel getFCRMainpanel() {
		    return m_fcrMainPanel;
	  }


	  /**
	   * Expects the configureExPort value as the prefix followed by comma-separated IDs and an
	   * optional ';' terminator. For example, "allowedFabricIds:1,5;" gives startInd 17 and endInd
	   * 20, so the ID list is "1,5" and yields IDs 1 and 5.
	   */
	  public void loadExportConfigurationWizard(HashMap tasksMap) {
		   try
           {
		     String fabrics = (String)tasksMap.get(CONFIGURE_EX_PORT);
		     int startInd = ALLOWED_FABRICIDS.length();
		     int endInd = -1;
		     try
		     {
		       // This throws only when the map has no such entry. The null string then fails again
		       // at the substring call below, and the outer catch reports it through handleError.
		       endInd = fabrics.indexOf(";");
		     }
		     catch (Exception ex)
		     {
		    	 endInd = -1;
		     }
		     
		     String fabricIDList = null;
		     if (endInd != -1)
		     {
		       fabricIDList = fabrics.substring(startInd, endInd);
		     }
		     else
		     {
		       fabricIDList = fabrics.substring(startInd);
		     }
		     String[] fabricIds = fabricIDList.split(",");
         
		     // A non-numeric ID raises NumberFormatException, and an ID outside 1..128 (for
		     // example 0 or 129) raises FCRException. Both are rewrapped as a formatted
		     // FCRException, which the outer catch logs and reports.
		     try
		     {
		    	 int ExportFabricId = 0;
		       for (int i = 0; i < fabricIds.length; i++)
		       {
		    	   ExportFabricId = Integer.parseInt(fabricIds[i]);
		    	   if ((ExportFabricId < 1) || (ExportFabricId > 128))
		           {
		               throw new FCRException("Please use fabric id between 1-128");
		           }
		       }
		     }
		     catch (Exception ex)
		     {
		         StringBuffer error = new StringBuffer();
				 error.append("Invalid Fabric ID provided.");
	             error.append("\n");
			     error.append(ex.getMessage());
		    	 throw new FCRException(getformatedErrorMessage("Failed to launch EX-Port Configuration Wizard",
		    			                                         error.toString()));
		     }
             
		     if (fabricIds != null)
		     {
		       // The wizard is owned by this frame, receives the validated ID strings, and is made
		       // modal only after showDialog. The value 2 is WindowConstants.DISPOSE_ON_CLOSE.
		       PortWizardDlg con = new PortWizardDlg(this, "Port Configuration Wizard", false);
		       con.setNewWizradStep(fabricIds);
		       con.showDialog();
		       con.setModal(true);
		       con.setDefaultCloseOperation(2);
		     }
      }
      catch (Exception e)
      {
        logger.error("Error Occurred:", e);
        // Wrapping makes the reported message the cause's toString(), class name included. That
        // text is what handleError compares when it looks for duplicate errors.
        handleError(new Exception(e));
      }
	}

	/**
	 * Depends on initializeUIComponents having set the panel; before that the call throws
	 * NullPointerException, which is routed to handleError.
	 */
	public void loadFCRGenerlInformation()
    {
      try
      {
        m_fcrGeneralInfoPanel.loadComponents();
      }
      catch (Exception e)
      {
        handleError(e);
      }
    }
	
	 /**
	  * The frame is sized to 85% of the screen in each direction; a 1920x1080 screen gives
	  * 1632x918. A failed login throws out of loadUserLoginDialog, so the progress thread is never
	  * started.
	  */
	 private FCRFrame(JApplet applContext,  HashMap tasksMap) throws Exception {
		 
		 super("FC Routing", true, true, true, 
				 Toolkit.getDefaultToolkit().getScreenSize().width*.85, 
		 	Toolkit.getDefaultToolkit().getScreenSize().height*.85);
		 setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		 m_appletContext = applContext;	
		 URL peerurl =null; 
		  peerurl = AdvSwitchFactory.getInstance().getCodeBase();
	  	// The instance is still null while the first frame is being built, so handleError here
	  	// only logs and leaves the status bar alone.
	  	if ( peerurl == null ) {
	  		//failed to fetch codebase
	  		handleError(new NullPointerException(getformatedErrorMessage("Not able to launch FCR",
	  				"Failed to get codebase from Adavanced switch factory")));
	  		instance=null;
	  		throw new Exception(getformatedErrorMessage("Not able to launch FCR",
	  				"Failed to get codebase from Adavanced switch factory"));
	  	}
	  	getContentPane().add(pnl, BorderLayout.CENTER);
		  this.setVisible(true);
		  
	  	// Both the session and SecureSAN are bound to the codebase URL before the authentication
	  	// check, which runs against that peer.
	  	SessionInfo.setSessionUrl(peerurl.toString());
	  	SecureSANManager.bindPeerName(peerurl.toString());
	  	
	    m_isAuthenticated = SecureSANManager.getInstance().isAuthenticated();
		
		if (!m_isAuthenticated)
		{
			loadUserLoginDialog();
		}
		
		// Started last, so UI building begins only after the codebase and authentication checks
		// have passed.
		ProgressThread p = new ProgressThread(this, tasksMap);
        p.start();
		
	}
	   
	 /**
	  * Runs on the progress thread. The tab order matters: general info is index 0 and EX-Ports is
	  * index 1, which the follow-up task selects by number.
	  */
	 private void initializeUIComponents() throws Exception
	 {
		 m_fcrMainPanel = new MainPanel();
		 ArrayList mainTabPanelsList = new ArrayList();
		 // Closing is routed to the listener below, which stops all FCR refreshers and then clears
		 // the shared instance.
		 this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		 addWindowListener(new WindowAdapter () {
		      public void windowClosing (WindowEvent e) {
		        FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
		        instance.dispose();
		        instance = null;
		      }
		    });
		 FCRGeneralInfoViewAdapter fcrGeneralInfoViewAdapter = (FCRGeneralInfoViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter
	     (FCRGENERALINFORMATION, null);
		 // Lookup is by the FCRGENERALINFORMATION key; a missing adapter aborts setup and reaches
		 // handleError in the progress thread.
		 if (fcrGeneralInfoViewAdapter == null)
		 {
			 throw new Exception(getformatedErrorMessage("Not able to launch FCR", 
					  		 "Failed to identify appropriate view adapter"));
		 }
		 m_fcrGeneralInfoPanel = (FCRGeneralInfoPanel) fcrGeneralInfoViewAdapter.getComponent();
		 mainTabPanelsList.add(m_fcrGeneralInfoPanel);  
		 mainTabPanelsList.add(new FCRExPortSplitPane("EX-Ports"));
		 mainTabPanelsList.add(new LSANFabricSplitPane("LSAN Fabrics"));
		 mainTabPanelsList.add(new LSANZoneSplitPane("LSAN Zones"));
		 mainTabPanelsList.add(new LSANDeviceSplitPane("LSAN Devices"));
		 
		 m_fcrMainPanel.createGUI(mainTabPanelsList, new MainTabChangeListener());
		 m_fcrMainPanel.invalidate();
		 pnl.add(m_fcrMainPanel, BorderLayout.CENTER);
		 pnl.invalidate();
	 }
	   

	  /**
	   * An unauthenticated frame is left as it is rather than brought to the front.
	   */
	  public void display()
	  {
        if (m_isAuthenticated)
        {
          setVisible(true);
          toFront();
        }
	  }

	  
	  /**
	   * On failure, a red bold 18-point label is shown before throwing, so the frame still tells
	   * the user why it is empty.
	   */
	  private void loadUserLoginDialog() throws IOException, SecureSANException, Exception
	  {
      m_isAuthenticated = (new SecureSANLogin(this)).login();
      if (!m_isAuthenticated) {
          JLabel lblNoAccess = new JLabel("   User not authenticated");
          lblNoAccess.setForeground(Color.red);
          lblNoAccess.setFont(new Font("Dialog", 1, 18));
          pnl.add(lblNoAccess, "North");
          pnl.validate();
          throw new Exception("User not authenticated");
        }
	  }
	  
	  /**
	   * Only checks that the first argument parses as a URL; a missing or malformed argument is
	   * caught and logged.
	   */
	  public static void main(String args[]) {
		  Debug.setDebug("DA", false);
		  try{
			new URL(args[0]);
		  }
		  catch(Exception e)
		  {
			  logger.error("Error Occurred:", e);
		  } 
	  }
	
	/**
	 * When the container reports errors, each fabric's own error is appended to the collection
	 * that getAllErrors returned. Otherwise the fabric errors go into a fresh list, and an empty
	 * result clears the status bar.
	 */
	public void scanErrorsInLSANFabricsConainer(LsanFabricsContainer lsanFabricsConatainer) {
		Collection allErrors = new ArrayList();
		if (lsanFabricsConatainer.hasError()) {
			allErrors = lsanFabricsConatainer.getAllErrors();
		}
		
		allErrors.addAll(scanErrorsInAllLsanFabrics(lsanFabricsConatainer.getLsanFabrics().values()));
		
		logErrors(allErrors);
	}
	

	/**
	 * Gathers only each fabric's own non-null error and skips fabrics without one; an empty input
	 * gives an empty list.
	 */
	public Collection scanErrorsInAllLsanFabrics(Collection lsanFabrics) {
		Collection allErrors = new ArrayList();
		Iterator iterator = lsanFabrics.iterator();
		LsanFabric tempLsanFabric = null;
		while(iterator.hasNext()) {
			tempLsanFabric = (LsanFabric)iterator.next();
			if (tempLsanFabric.getSelfError() != null) {
				allErrors.add(tempLsanFabric.getSelfError());
			}
		}
		return allErrors;
	}
	
	
	
	/**
	 * Uses the fabric's full error collection, whereas scanSelfErrorsInLSANFabric reports only the
	 * fabric's own error.
	 */
	public void scanErrorsInLSANFabric(LsanFabric lsanFabric) {
		Collection allErrors = new ArrayList();
		if (lsanFabric.hasError()) {
			allErrors = lsanFabric.getAllErrors();
		}
		
		logErrors(allErrors);
	}
	
	public void scanSelfErrorsInLSANFabric(LsanFabric lsanFabric) {
		Collection allErrors = new ArrayList();
		
		if (lsanFabric.getSelfError() != null) {
			allErrors.add(lsanFabric.getSelfError());
		}
		
		logErrors(allErrors);
	}

	/**
	 * Same merge as the fabrics version: container errors, if any, plus each zone's own error.
	 */
	public void scanErrorsInLSANZonesConainer(LsanZonesContainer lsanZonesConatainer) {
		Collection allErrors = new ArrayList();
		if (lsanZonesConatainer.hasError()) {
			allErrors = lsanZonesConatainer.getAllErrors();
		}
		
		allErrors.addAll(scanErrorsInAllLsanZones(lsanZonesConatainer.getLsanZones().values()));
		
		logErrors(allErrors);
	}
	

	public Collection scanErrorsInAllLsanZones(Collection lsanZones) {
		Collection allErrors = new ArrayList();
		Iterator iterator = lsanZones.iterator();
		LsanZone tempLsanZone = null;
		while(iterator.hasNext()) {
			tempLsanZone = (LsanZone)iterator.next();
			if (tempLsanZone.getSelfError() != null) {
				allErrors.add(tempLsanZone.getSelfError());
			}
		}
		return allErrors;
	}
	
	
	
	public void scanErrorsInLSANZone(LsanZone lsanZone) {
		Collection allErrors = new ArrayList();
		if (lsanZone.hasError()) {
			allErrors = lsanZone.getAllErrors();
		}
		
		logErrors(allErrors);
	}
	
	
	/**
	 * Physical devices are scanned first and proxy devices second, so the status bar lists errors
	 * in that order.
	 */
	public void scanErrorsInLSANDevicesConainer(LsanDevicesContainer lsanDevicesConatainer) {
		Collection allErrors = new ArrayList();
		if (lsanDevicesConatainer.hasError()) {
			allErrors = lsanDevicesConatainer.getAllErrors();
		}
		
		allErrors.addAll(scanErrorsInAllLsanDevices(lsanDevicesConatainer.getPhysicalDevices().values()));
		allErrors.addAll(scanErrorsInAllLsanDevices(lsanDevicesConatainer.getProxyDevices().values()));
		
		logErrors(allErrors);
	}
	

	public Collection scanErrorsInAllLsanDevices(Collection lsanDevices) {
		Collection allErrors = new ArrayList();
		Iterator iterator = lsanDevices.iterator();
		LsanDevicePort tempLsanDevice = null;
		while(iterator.hasNext()) {
			tempLsanDevice = (LsanDevicePort)iterator.next();
			if (tempLsanDevice.getSelfError() != null) {
				allErrors.add(tempLsanDevice.getSelfError());
			}
		}
		return allErrors;
	}

	
	
	public void scanErrorsInLSANDevice(LsanDevicePort lsanDevicePort) {
		Collection allErrors = new ArrayList();
		if (lsanDevicePort.hasError()) {
			allErrors = lsanDevicePort.getAllErrors();
		}
		
		logErrors(allErrors);
	}
	

	/**
	 * An empty collection is passed on as null, which clears the status bar.
	 */
	private void logErrors(Collection allErrors) {
		if (allErrors.size() > 0){
			StatusBar.getInstance().setStatusBar(allErrors);
		}else {
			StatusBar.getInstance().setStatusBar(null);
		}
	}
	
	/**
	 * Always logs, but updates the status bar only once the shared instance exists. The existing
	 * entries are kept in order, and any whose message equals exp's message gets its occurrence
	 * count raised. A new entry is appended only when none matched: with [A, B] and message B the
	 * list stays [A, B] with B counted twice, and message C gives [A, B, C].
	 */
	public void handleError(Exception exp) {
		try{
			logger.error("Error Occurred:", exp);
			ErrorInfo errorMessage = new ErrorInfo(getClass().toString(),"",false,exp);
			if(instance != null){
			  Collection collection = new ArrayList();
			  Collection errorCollection = null;	
				boolean skipFirstIteration = false;
			   errorCollection = StatusBar.getInstance().getErrorCollection();
			   if(null != errorCollection){
			   
				   Iterator errItr = errorCollection.iterator();
				   ErrorInfo tempError = null;
			       while(errItr.hasNext()){
			    		  tempError = (ErrorInfo)errItr.next();
						  if(tempError.getErrorMessage().equals(exp.getMessage())){
							 tempError.incrementNumOccurences();  
						     skipFirstIteration = true; 
						  }
						  collection.add(tempError);
					  }
				}
			   if(!skipFirstIteration){
				   collection.add(new ErrorInfo(getClass().toString(),"",false,exp));
			   }
				StatusBar.getInstance().setStatusBar(collection);
			}
		}catch(Exception e){
			logger.error("Error Occurred:", e);
		}
	}
	/**
	 * Clears the status bar and its error collection before loading the newly selected tab, so
	 * errors from the previous tab are not shown.
	 */
	class MainTabChangeListener implements ChangeListener
	{
	    public void stateChanged(ChangeEvent chgEvent)
	    {
	      JTabbedPane tabbedPane = null;
	      try
	      {
	        tabbedPane = (JTabbedPane)chgEvent.getSource();
	        int tabIndex = tabbedPane.getSelectedIndex();
	        StatusBar.getInstance().setStatusBar(null);
	        StatusBar.getInstance().setErrorCollection(null);
	        // With no tab selected the index is -1 and this throws; the catch reports it, and the
	        // finally block still restores the cursor.
	        Component panelToLoad = tabbedPane.getComponentAt(tabIndex);
	        tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        if ((panelToLoad instanceof FCRGeneralInfoPanel))
	        {
	          ((FCRGeneralInfoPanel)panelToLoad).loadComponents();
	        } else if ((panelToLoad instanceof FCRExPortSplitPane))
	        {
	          ((FCRExPortSplitPane)panelToLoad).loadComponents();
	        } else if ((panelToLoad instanceof LSANFabricSplitPane))
	        {
	          ((LSANFabricSplitPane)panelToLoad).loadComponents();
	        } else if ((panelToLoad instanceof LSANZoneSplitPane))
	        {
	          ((LSANZoneSplitPane)panelToLoad).loadComponents();
	        } else if ((panelToLoad instanceof LSANDeviceSplitPane))
	        {
	          ((LSANDeviceSplitPane)panelToLoad).loadComponents();
	        }
	      } catch (Exception exp) {
	        handleError(exp);
	      } finally {
	        // Cursor type 0 is Cursor.DEFAULT_CURSOR, restored whether or not loading failed.
	        tabbedPane.setCursor(Cursor.getPredefinedCursor(0));
	      }
	    }
	}
	
	/**
	 * Shows a progress dialog while the UI is built off the event thread, then schedules the first
	 * data load.
	 */
	class ProgressThread extends Thread {
		private boolean stopRequestFlag = false;
		private FCRFrame parent = null;
		private HashMap tasksMap = null;
		public ProgressThread(MainInternalFrame frame, HashMap tasksMap){
			this.parent= (FCRFrame)frame;
			this.tasksMap = tasksMap;
		}
		public synchronized void requestStop() {
			stopRequestFlag = true;
		}
		public void run() {
			// The body calls requestStop itself, so the loop runs exactly once.
			while (! stopRequestFlag) {
			    // The dialog is 350 by 120 pixels and is shown before building starts, so it stays
			    // up while initializeUIComponents runs.
			    Dimension progBarSize = new Dimension(350, 120);
	            ProgressBarDialog progBarDlg =
				  new ProgressBarDialog(parent, "Loading Data...", progBarSize);
			    progBarDlg.setVisible(true);
				progBarDlg.toFront();
	            progBarDlg.showTime();
          		requestStop();
				try{
					// Failures while building the UI are reported here. The dialog is disposed
					// and the follow-up task is skipped.
					initializeUIComponents();
				}catch(Exception e){
					handleError(e);
					progBarDlg.dispose();
					return;
				}
          		progBarDlg.dispose();
          		
          		// Queued on the Swing event thread after building completes. With a task map it
          		// selects the EX-Ports tab (index 1) and launches the wizard, then drops the map;
          		// without one it loads the general-information tab.
          		SwingUtilities.invokeLater(
          				new Runnable() {
          		          public void run() {
          		        	if (tasksMap != null) {
          		        		
          						parent.getFCRMainpanel().setTabIndex(1);  // EX-Ports tab
          						parent.loadExportConfigurationWizard(tasksMap);
          						tasksMap = null;
          					} else {
          						parent.loadFCRGenerlInformation();
          					}          		          	
          		          }
          				});          		          		
			    }
          		
          	}
	  }

}
