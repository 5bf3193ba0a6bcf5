/*
 * Builds a Swing panel that shows the current switch's details and keeps its zone display in step
 * with the fabric model. getEventPanel drives setup: it adds an events tab, then the private
 * showDocument takes the switch model from the applet and runs init. init sets up the factories,
 * builds the info panel and registers it as a switch listener. setFabricModel then registers this
 * panel with the fabric model and adds the info panel. destroy undoes both listener registrations.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class SwitchInformationPanel extends JPanel implements FabricModelListener{
  
    private static Logger logger = WTLoggerFactory.getLogger(SwitchInformationPanel.class);
    boolean isStandalone = false;
    private String instanceId = "-1";
    
    /**
     * Panel showing the information of the current switch
     */
    InfoPanel infoPanel = null;

    /**
     * Stores the context from the Applet.
     */
    private JApplet context = null;

    private SwitchModel switchModel = null;
    private FabricModel fabricModel = null;
    private boolean isChassisBased;
    private JTabbedPane switchDetailsTabbedPane;

    
/** Get a parameter value. Uses defaults if not found.
 */
public String getParameter(String key, String def) {
        // In standalone mode the value comes from system properties. Otherwise it comes from the
        // applet's parameter, falling back to def when that is null, so context must be a
        // SwitchExplorerApplet.
        return isStandalone ? System.getProperty(key, def)
                        : ((SwitchExplorerApplet)context).getParameter(key) != null
										? ((SwitchExplorerApplet)context).getParameter(key)
                                        : def;
}

  /**
   * Only this constructor sets fabricModel, which setFabricModel and destroy depend on.
   */
  public SwitchInformationPanel(JApplet applet,FabricModel fabricModel, boolean isChassisBased) {
    this.context = applet;
    this.fabricModel = fabricModel;
    this.isChassisBased = isChassisBased;
  }
  public SwitchInformationPanel(JApplet applet) {
    this.context = applet;
  }
  
  /**
   * Each call replaces the switch model and reruns init, so a new info panel is built every time.
   */
  public void showDocument(SwitchModel model){
    this.switchModel = model;
    init();
  }

    /**
     * Needs infoPanel, so init must already have run.
     */
    @SuppressWarnings("deprecation")
	public void setFabricModel() {
        fabricModel.addFabricModelListener(this);
        infoPanel.setCurrentZone(fabricModel.getCurrentConfig());
        add(infoPanel,BPanel.FILLER_CONSTRAINTS);
    }

  public void init() {
    try {
      // Factories go first because they set the instanceId that jbInit uses.
      initFactories();
      jbInit();
    }
    catch(Exception e) {
      logger.error("Error Occurred:", e);
    }
  }

  /**
   * Takes the instance id from the applet, turns on high availability and installs an HTTP fabric
   * model factory for that instance.
   */
  private void initFactories(){
    logger.info("Initializing the factories");
    instanceId = ((SwitchExplorerApplet)context).getAppInstanceId();    
    NetAdapter.setHighAvailability(true);
    ModelFactory.getInstance(instanceId).setFabricModelFactory(new HTTPFabricModelFactory());
  }

  private void jbInit() throws Exception {
    try {
      logger.info("Component initialization");
      setLayout(new GridBagLayout());
      ModelFactory.getInstance(instanceId);
      // Create the components
      infoPanel = new HorizontalSwitchInfoPanel(switchModel);
      switchModel.addSwitchListener(infoPanel);
    }
    catch(Exception e) {
      // Failures are logged here, so init's own handler only catches errors from initFactories.
      logger.error("Error occurred in jbInit", e);
    }
  }



  public void start() {
  }

  public void stop() {
  }

  /**
   * Each unregistration has its own try block, so a failure in one does not skip the other;
   * infoPanel.destroy runs last.
   */
  public void destroy() {

      try {
          /* unregister fabric model listener */
          fabricModel.removeFabricModelListener(this);
      } catch (Exception e) {
          logger.error("Error occurred in unregistering the fabric model listener", e);
      }

      try {
          /* unregister switch listener */
          switchModel.removeSwitchListener(infoPanel);
      } catch (Exception e) {
          logger.error("Error occurred in unregistering the switch model listener", e);
      }

      infoPanel.destroy();

  }

  public String[][] getParameterInfo() {
    return new String[][]{
        {
        "switchName", "String", "switch Name"
    }
  };
}

public void fabricModelChanged(FabricModel model) {
        // Events that arrive before the info panel exists are dropped; the update itself is posted
        // to the Swing event thread.
        if (infoPanel != null) {
            SwingUtilities.invokeLater(new FabricModelChanged(model));
	}
}

/** Updates the info panel's current zone on the event thread after a fabric model change
 */
private class FabricModelChanged implements Runnable {
    /**
     * Keeps the model from the event so run reads its current config.
     */
    FabricModel _newModel;
    FabricModelChanged(FabricModel model) {
        _newModel = model;
    }
    public void run() {
        infoPanel.setCurrentZone(_newModel.getCurrentConfig());
    }
}

/**
 * Added and removed switches need no action here.
 */
public void switchAdded( SwitchInfo info ) {
}

public void switchRemoved( SwitchInfo info ) {
}
    
    private void showDocument() {
        switchModel = ((SwitchExplorerApplet)context).getSwitchModel();
	showDocument(switchModel);
	setFabricModel();
    }
    
    public JPanel getEventPanel(SwitchViewPanel mainPanel) {
       
    	switchDetailsTabbedPane = new JTabbedPane();
  
	switchDetailsTabbedPane.addTab("Switch Events",
					mainPanel.getEventsWindowContent(isChassisBased));
	
	
	// Must run before this panel is added as a tab, so that the info panel is already in place.
	showDocument();
    // The tab title depends on whether Access Gateway mode is enabled on the switch.
    if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
    switchDetailsTabbedPane.addTab("Switch Information",this);
    else
    switchDetailsTabbedPane.addTab("Access Gateway Information",this);
    
    JPanel tabHolder = new JPanel(new BorderLayout());
    
    tabHolder.add("Center", switchDetailsTabbedPane);

    // Small minimum and preferred sizes let the enclosing layout shrink the holder freely.
    tabHolder.setMinimumSize(new Dimension(20, 20));
    tabHolder.setPreferredSize(new Dimension(20, 20));
	return tabHolder;
    }
        
    /**
     * Null until getEventPanel has run.
     */
    public JTabbedPane getTabbedPane(){
        return switchDetailsTabbedPane;
    }
}
