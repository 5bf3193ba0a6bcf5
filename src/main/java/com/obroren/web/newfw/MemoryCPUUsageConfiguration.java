package com.obroren.web.newfw;

import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class provides display card that allows user to configure CPU and Memory
 * Usage parameters. This class uses MemoryCPUTraitConfiguration and
 * MemoryCPUAlaramConfiguration class to render user interface.
 */

public class MemoryCPUUsageConfiguration extends JPanel implements ActionListener, FabricWatchConstants {

  private JTabbedPane mainTab = null;

  /**
   * panel having parameters configurations.
   */
  private MemoryCPUTraitConfiguration traitConfiguration = null;

  /**
   * panel having alarm configurations.
   */
  private MemoryCPUAlaramConfiguration alaramConfiguration = null;

  /**
   * System monitor object for the current area
   */
  private SystemMonitor systemMonitor = null;

  private String APPLY_BUTTON_LABEL = "Apply";
  private String REFRESH_BUTTON_LABEL = "Refresh";

  private JButton applyBtn = null;
  private JButton refreshBtn = null;

  private int area = 1;
  
  private UIContextRenderer r_applyBtn;

  /**
   * Creates new MemoryCPUUsageConfiguration with the trait and the alarm
   * configuration tabs.
   */
  public MemoryCPUUsageConfiguration() {
    initComponents();
  }

  /**
   * Initializes the UI component.
   *
   */
  private void initComponents() {

    mainTab = new JTabbedPane();
    setLayout(new BorderLayout());

    // no tab icon
    traitConfiguration = new MemoryCPUTraitConfiguration();
    mainTab.addTab(traitConfiguration.getDisplayName(), null, traitConfiguration, traitConfiguration.getTip());

    // no tab icon
    alaramConfiguration = new MemoryCPUAlaramConfiguration();
    mainTab.addTab(alaramConfiguration.getDisplayName(), null, alaramConfiguration, alaramConfiguration.getTip());

    add(mainTab, BorderLayout.NORTH);
    add(createToolBar(), BorderLayout.SOUTH);
  }


  /**
   * create tool and add action listener.
   */
  private JPanel createToolBar() {

    JPanel panel = null;

    if( panel == null) {
    	panel = new JPanel();
    	panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    	applyBtn = new JButton(APPLY_BUTTON_LABEL);
    	applyBtn.addActionListener(this);
    	// The action command is the label text, so actionPerformed matches on the label; changing
    	// either label keeps the two in step.
    	applyBtn.setActionCommand(APPLY_BUTTON_LABEL);
    	
        if (applyBtn != null) {
            // The renderer is tied to the Apply button only, so Refresh stays usable whatever the
            // renderer decides for this context.
            r_applyBtn = new DefaultUIContextRenderer(applyBtn, "SV_CPU_Memory_Usage");
            r_applyBtn.beforeActive();
        }
    	
    	panel.add(applyBtn);

    	refreshBtn = new JButton(REFRESH_BUTTON_LABEL);
    	refreshBtn.addActionListener(this);
    	refreshBtn.setActionCommand(REFRESH_BUTTON_LABEL);

    	panel.add(refreshBtn);
    }

    return panel;
  }


  /**
   * Set the subsystem area for this configuration
   */
  public void setArea (int area) {
    this.area = area;
  }


  /**
   * Returns the display name for this pane.
   * 
   * @return name of this pane used while creating the node.
   */
  public String getDisplayName() {
    // area indexes CPU_MEMORY directly; an area outside that array's bounds throws here, and the
    // default of 1 is used until setArea is called.
    return CPU_MEMORY[area];
  }


  /**
   * Returns the display name for this card.
   * 
   * @return name of this card used while creating the card.
   */
  public String getCardDisplayName() {
    return "CPU and Memory Usage";
  }


  /**
   * Retrieves the SystemMonitor object using static instance factory
   * class.
   */
  private void loadSystemMonitorData() {

    try {
      systemMonitor = SystemMonitorFactory.getInstance().getAllSystemMonitor(area);
    } catch(Exception ex) {
      // Both branches show the same friendly text, wrapped to width 40; a DaoException only adds
      // the "Reason: " prefix. On failure systemMonitor keeps its previous value.
      if( (ex instanceof DaoException) ) {
        StringBuffer errMsg = new StringBuffer("");
        errMsg.append("Reason: ");
        errMsg.append(ErrorInfo.getGUIFriendlyString(ex.getMessage(),40));
        JOptionPane.showMessageDialog(this, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(),40), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * To update the data on this card.
   */
  public void updateData() {
    loadSystemMonitorData();

    // The area check keeps a monitor loaded for another area from filling these fields, which can
    // happen if setArea changed the area after the last load.
    if(systemMonitor != null && systemMonitor.getAreaID() == area) {
      // Traits fields
      traitConfiguration.getPollingIntervalField().setText(String.valueOf(systemMonitor.getPollingInterval()));
      traitConfiguration.getUsageLimitField().setText(String.valueOf(systemMonitor.getLimit()));
      traitConfiguration.getNoOfRetriesField().setText(String.valueOf(systemMonitor.getRetries()));

      //Alaram fields
      alaramConfiguration.setAction(systemMonitor.getAction());
    }
  }

  /**
   * Updates system monitor object
   */
  private void updateObject(){

    try{

      // if system monitor object is available and input is valid
      if(systemMonitor != null && isValidInput() && systemMonitor.getAreaID() == area) {

        //Traits fields
        systemMonitor.setPollingInterval(Integer.parseInt(traitConfiguration.getPollingIntervalField().getText().trim()));
        systemMonitor.setLimit(Integer.parseInt(traitConfiguration.getUsageLimitField().getText().trim()));
        systemMonitor.setRetries(Integer.parseInt(traitConfiguration.getNoOfRetriesField().getText().trim()));

        //Alaram fields
        systemMonitor.setAction(alaramConfiguration.getAction());

        // The monitor is changed in memory before this call, so if the update fails the local
        // object already holds the new values until the next Refresh.
        SystemMonitorFactory.getInstance().updateSystemMonitor(systemMonitor);

      } // End: if systemMonitor != null
    } catch(Exception ex) {
     if( (ex instanceof DaoException) ) {
        StringBuffer errMsg = new StringBuffer("");
        errMsg.append("Reason: ");
        errMsg.append(ErrorInfo.getGUIFriendlyString(ex.getMessage(),40));
        JOptionPane.showMessageDialog(this, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(),40), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }

  } //End: updateObject().

   /**
   * Validates input
   */
  private boolean isValidInput() {
    String pollingInterval = traitConfiguration.getPollingIntervalField().getText().trim();
    String usageLimit = traitConfiguration.getUsageLimitField().getText().trim();
    String noOfRetries = traitConfiguration.getNoOfRetriesField().getText().trim();

    // Only the polling interval is range-checked (10 to 3600); the limit and retry fields are
    // checked only for being non-empty, despite the ranges named in their messages.
    if( (pollingInterval.length() == 0) ||
        (Integer.parseInt(pollingInterval) < 10) ||
        (Integer.parseInt(pollingInterval) > 3600) ) {
      
      showMessageDialog("Polling interval should be between 10 seconds to 3600 seconds");
      return false;
    } else if(usageLimit.length() == 0) {
      showMessageDialog("Usage Limit should be between 0 to 100");
      return false;
    } else if(noOfRetries.length() == 0) {
      showMessageDialog("Retries should be between 1 to 100");
      return false;
    } else {
      return true;
    }
  }

  private void showMessageDialog(String message) {
    BCloseOptionPane.showCloseOptionDialog(this,
        message, "Invalid Input",
        JOptionPane.ERROR_MESSAGE);
  }


  /**
   * Handler methods.
   *
   * @param event ActionEvent event recieved to be handled
   */
  public void actionPerformed(ActionEvent event) {

    // Matching ignores case, so it relies on the two labels differing by more than case.
    if(event.getActionCommand().equalsIgnoreCase(APPLY_BUTTON_LABEL)) {
      updateObject();
    } else if(event.getActionCommand().equalsIgnoreCase(REFRESH_BUTTON_LABEL)) {
      updateData();
    }
  }

 }
