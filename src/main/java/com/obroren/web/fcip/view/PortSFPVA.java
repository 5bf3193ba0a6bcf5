/*
 * Shows the transceiver (SFP) data of a GigE port as a view with a "Primary" property table and a
 * "Detailed" property table. The host passes the port through setModel and then calls
 * getComponent. getComponent parses fresh transceiver data into a PortGbicModel, attaches it to
 * the port and builds both tables from it. It then applies the current basic or advanced mode,
 * subscribes to the model's changes and hands the model to the tab refresh controller. Later model
 * changes rebuild the tables while the view is showing, and removeNotify drops the subscription.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PortSFPVA
    extends JPanel
    implements ViewAdapter, ModeAdapter, ModelChangeListener {
 
  GigEPort m_portObj = null;
  /**
   * Records which mode the panel currently shows; setBasicMode compares against it, so it must
   * agree with whether detailTable is inside panel.
   */
  private boolean basicMode = true;
  /**
   * Replaced on every createGUI call; it sits in panel only while not in basic mode.
   */
  BPropertyTable detailTable=null;
  JPanel panel;
  PortGbicModel m_pgmodel  = null;
  
  public PortSFPVA() {
    setLayout(new BorderLayout());
    setPreferredSize( new Dimension(350,350));
  }
  
  /**
   * Set basic mode.
   *
   * @param b boolean 
   */
  public void setBasicMode(boolean b) {  		
	  // Only a real change of mode adds or removes the detail table, so repeated calls with the
	  // same value leave the panel alone. panel must already exist, so createGUI has to run first.
	  boolean bm = basicMode;
	  if (bm == true && b == false)
		  panel.add(detailTable);
	  if (bm == false && b == true)
		  panel.remove(detailTable);
	  panel.updateUI();
	  basicMode =  b;
  }
  
  public void createGUI ( GigEPort _port )
  {
    // The port must be an FCIPGigEPort whose PortGbicModel is already set, because both value
    // builders below cast to that type and read that model.
    m_portObj = _port;

    // Create table to show Port SFP Basic (primary) values
    String[][] rows = new String[ 0 ][ 0 ];  
    // Both tables start with no rows and are filled through updateData further down.
    BPropertyTable table = new BPropertyTable( "Primary", rows, true );
    
    // Create table to show Port SFP detailed values
    detailTable = new BPropertyTable( "Detailed", rows, true );
    
    // Pack both tables into a panel
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
    panel.add( table );
    panel.add(Box.createVerticalStrut(5));
    // Initial detail visibility follows the stored mode, which keeps later setBasicMode changes
    // consistent.
    if (!basicMode)
    	panel.add( detailTable );

    // Collect all the primary SFP values into a vector
    Vector basicData  = new Vector();
    basicData.add ( getBasicSFPValues() );
    table.updateData( basicData );
    
    // Collect all the detailed SFP values into a vector
    Vector advData = new Vector();
    advData.add (getAdvancedSFPValues());
    detailTable.updateData(advData);
    
    // Add the panel to this view
    add( panel, BorderLayout.CENTER );

    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
  }
  
  private void loadGBICDetails ()
  {
    // A new model is built on every call, keyed by the port's slot and port number.
    m_pgmodel = new PortGbicModel( m_portObj.getSlotNumber(),
       								m_portObj.getPortNumber() );

    m_pgmodel.setPortType( m_portObj.getPortType() );
    PortGbicParser parser = 
      new PortGbicParser( AdvSwitchFactory.getInstance().getCodeBase() );

    // Parse results land in m_pgmodel, which is then attached to the port so the value builders
    // can read it through the port.
    parser.setPortGbicModel( m_pgmodel );
    parser.parseHtmlData( m_pgmodel );
    ((FCIPGigEPort)m_portObj).setPortGbicModel( m_pgmodel );
  }
  
  private Object[][] getBasicSFPValues () {
	  PortGbicModel pgm = ((FCIPGigEPort)m_portObj).getPortGbicModel();
	  Object[][] data = new Object[][]  {
			  {"Vendor Name", pgm.getVendorName() },
			  {"Vendor OUI", pgm.getVendorOUI() },
			  {"FC Speed (Gb/s)", pgm.getGbicSpeed() },
			  {"Distance", pgm.getGbicDistance() },
	  };
	  return data;
	  
  }
  
  private Object[][] getAdvancedSFPValues () {
	  PortGbicModel pgm = ((FCIPGigEPort)m_portObj).getPortGbicModel();
	  
	  String txPower = "";
	  String rxPower = "";

	  // The formatter is locale dependent, so the decimal separator follows the user's locale.
	  NumberFormat format = NumberFormat.getInstance();
      format.setMaximumFractionDigits(3);
	  
	  String txPowerStr = pgm.getTxPower();
	  String rxPowerStr = pgm.getRxPower();
	  
	  String txPowerNumStr = null;
	  int uIndex = 0;
	  double dTXPowerNum = (double)0;
	  double dRXPowerNum = (double)0;
  
	  // The power string must hold a number followed by "uWatts"; an index above zero requires
	  // text before the unit, otherwise no dBm value is shown.
	  if (txPowerStr != null && txPowerStr.length() != 0) {
		  uIndex = txPowerStr.indexOf("uWatts");
		  if (uIndex > 0) {
			  txPowerNumStr = txPowerStr.substring(0, uIndex).trim();
	          try {
	              double dPower = Double.parseDouble(txPowerNumStr);
	              // Converts microwatts to milliwatts and then to dBm. For example, "500 uWatts"
	              // gives 0.5 mW, and 10*log10(0.5) = -3.0103, formatted as "-3.01". Zero or
	              // negative readings are skipped because their logarithm is not finite.
	              if (dPower > 0)
	            	  txPower = format.format(10*Math.log10((dPower/1000))); // In dBm
	          } catch (NumberFormatException  nfe) {
	        	  ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(nfe);
	          }
	          catch (Exception e) {
	        	  ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
	          } 
		  }
	  }	
	  
	  // Same parsing and dBm conversion as the transmit power, applied to the receive power.
	  String rxPowerNumStr = null;
	  if (rxPowerStr != null && rxPowerStr.length() != 0) {
		  uIndex = rxPowerStr.indexOf("uWatts");
		  if (uIndex > 0) {
			  rxPowerNumStr = rxPowerStr.substring(0, uIndex).trim();
	          try {
	              double dPower = Double.parseDouble(rxPowerNumStr);
	              if (dPower > 0)
	            	  rxPower = format.format(10*Math.log10((dPower/1000))); // In dBm
	          } catch (NumberFormatException  nfe) {
	        	  ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(nfe);
	          }
	          catch (Exception e) {
	        	  ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
	          } 
		  }
	  }	
	  String gbic_length_50u = "        Length 50u (Units 10 meters)";
	  String gbic_length_62_5u = "        Length 62.5u (Units 10 meters)";
	  // Rows after "Diagnostics" carry an indented label, and that header row has an empty value;
	  // the dBm suffix appears only when the conversion above produced text.
	  Object[][] data = new Object[][]  {
			  {"Vendor PN", pgm.getVendorPN() },
			  {"Vendor Rev", pgm.getVendorRev() },
			  {"Serial No", pgm.getSerialNo() },
			  {"Date Code", pgm.getDateCode() },
			  {"Media Form Factor", pgm.getIdentifier() },
			  {"Connector", pgm.getConnector() },
			  {"Wave Length", pgm.getWaveLength() + "" + "(" + "Units nm" +")" },
			  {"Encoding", pgm.getEncoding() },
			  {"Diagnostics", "" },
			  
			  {"        Xceiver Temp", pgm.getTemperature() },
			  {"        TX Power", pgm.getTxPower() + "  " + ((txPower.length() != 0) ? ( " (" + txPower + " dBm)"):"")
			  },
			  {"        RX Power", pgm.getRxPower() + "  " + ((rxPower.length() != 0) ? ( " (" + rxPower + " dBm)"):"") },	
	  };
	  return data;
  }

  public String toString() {
    return  "SFP";
  }



  public JComponent getComponent() {

	  // Clears the previous panel so repeated calls do not stack views.
	  removeAll();
	  // Order matters: the model must be loaded before createGUI reads it, and createGUI must
	  // create panel before setBasicMode touches it.
	  loadGBICDetails();
	  createGUI(m_portObj);	
	  setBasicMode(MainPanel.isCurrentModeIsBasic());
	  // Subscribes to the newly created model, so its change events reach modelChanged.
	  m_pgmodel.addModelChangeListener(this);
	  FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
	  return this;
  }



  /**
   * Arguments that are not a GigEPort are ignored and the previous port is kept.
   */
  public void setModel(Object model) {
    if (model instanceof GigEPort) {
    	m_portObj = (GigEPort)model;
    }
  }

  public void modelChanged( ModelChangeEvent event ) {
    // Rebuilds only while visible, and it reuses the existing model instead of parsing again;
    // revalidate then lays out the new panel.
    if ( isShowing()) {
      removeAll();
      createGUI(  m_portObj );
      revalidate();
    }
  }
  
  @Override
 	public void removeNotify () {
 	// Unsubscribes when the view leaves its parent, so the model stops notifying a detached view.
 	if (m_pgmodel != null) {
 			m_pgmodel.removeModelChangeListener(this);
 		}
 		super.removeNotify();
 		
 	}
	/**
	 * Registers the current model with the refresh controller again; does nothing before
	 * getComponent has created a model.
	 */
	public void restartRefresher () {
		if (m_pgmodel != null)
			FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
	}


}
