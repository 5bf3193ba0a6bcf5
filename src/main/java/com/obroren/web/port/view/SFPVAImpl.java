/*
 * Shows a port's transceiver details in two property tables: a basic table, plus an advanced table
 * that is added only when basic mode is off. setModel stores a PortGbicModel, which must happen
 * before getComponent. getComponent parses data into that model and resolves the port and its
 * power-on time through the static getPowerOnTime. It then copies those results into this panel,
 * fills both tables, registers the panel as a model listener and hands the model to the refresh
 * controller. Later model changes redraw the tables while the panel is showing, and removeNotify
 * unregisters the listener.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SFPVAImpl extends JPanel implements ViewAdapter,ModeAdapter,ModelChangeListener,PortConstants
{ 


		/**
		 * Stays null until setModel receives a PortGbicModel; getComponent and the row builders
		 * dereference it without a check.
		 */
		PortGbicModel m_gbicModel = null;
		private Port m_portObj = null;
		/**
		 * This panel's copy of the static powerOnTime; it stays null when the model's identifier
		 * is not "SFP", because getPowerOnTime only assigns it in that branch.
		 */
		private String m_powerOnTime = null;
		/**
		 * portKey, portObj and powerOnTime are static, so every instance shares the port last
		 * loaded by getPowerOnTime; each panel keeps its own copy in m_portObj and m_powerOnTime.
		 */
		private static String portKey;
		private static Port  portObj;
	    private static String powerOnTime;
		private static String Sfp = "SFP";
	    BPropertyTable basicTable = null;
		BPropertyTable detailTable = null;
		/**
		 * Starts true, so the constructor adds only the basic table and the strut.
		 */
		private boolean basicMode = true;
		JPanel panel = null;
		
		public SFPVAImpl()
		{
			
			setLayout(new BorderLayout());
			
			// Both tables start with no rows; updateGUI fills them later through updateData.
			String labels[][] =  new String[0][0];
			new PropertyTable("SFP",labels);
			basicTable = new BPropertyTable("Basic",labels,true);
			detailTable = new BPropertyTable("Advanced",labels,true);
			
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
			panel.add(basicTable);
			panel.add(Box.createVerticalStrut(5));
			if(!basicMode)
			{
				panel.add(detailTable);
			}
			
			add(panel,BorderLayout.CENTER);
			
		}
		
		
		/**
		 * The detail table is added only on a true-to-false change and removed only on a
		 * false-to-true change, so repeating the current value never adds it twice. If a model is
		 * already set, the listener and the refresher are registered again.
		 */
		public void setBasicMode(boolean flag)
		{			
			boolean oldvalue = basicMode;
			if(oldvalue  && !flag)
			{
				panel.add(detailTable);
			}
			if( !oldvalue && flag)
			{
				panel.remove(detailTable);
			}
			panel.updateUI();
			basicMode = flag;
			
			if(m_gbicModel != null)
			{
				m_gbicModel.addModelChangeListener(this);
				FCTabRefreshController cntrl = FCTabRefreshController.getInstance();
				cntrl.sfpTab(m_gbicModel);
			}
			
			
		}
		
		/**
		 * The parameter is not read; both tables are built from m_gbicModel, and each gets a
		 * one-element Vector that wraps its row array.
		 */
		private void updateGUI(PortGbicModel gbicModel)
		{

			Vector data = new Vector();
			data.add(getBasicSFPValues());
			basicTable.updateData(data);
			
		    data = new Vector();
		    data.add(getAdvancedSFPValues());
		    detailTable.updateData(data);  
		    
		    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			
		}		
		
		private void loadGBICDetails()
		{
		  // The parser is built with the applet code base and fills m_gbicModel in place, so the
		  // getters read afterwards return the parsed values.
		  PortGbicParser gbicPArser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());	
			gbicPArser.setPortGbicModel(m_gbicModel);
			gbicPArser.parseHtmlData(m_gbicModel);
		  // This must run before getBasicSFPValues, which reads this panel's copy of the portObj
		  // and powerOnTime it sets.
		  getPowerOnTime(m_gbicModel);
		  m_portObj = portObj;
		  m_powerOnTime = powerOnTime;
				
		}
		
		/**
		 * Four rows are always returned. A fifth "Power On Time" row is added only when the port
		 * is Condor3-supported, its getSFPType() is 1 and its supported speeds contain "16". Any
		 * other combination falls into one of the three identical four-row branches.
		 */
		private Object[][] getBasicSFPValues() 
		{
			boolean isCapableOfPowerOnTime = false;
			Object res[][] = (Object[][])null;
			// These locals shadow the static fields of the same names, so the rows use this
			// panel's copies rather than whatever the last loaded port left in the statics.
			Port portObj = m_portObj;
			String powerOnTime = m_powerOnTime;
		
		   
		    if(portObj.isCondor3Supported())
		    {
		    	if(portObj.getSFPType() == 1)
		    	{
		    		if(portObj.getSpeedSupported().contains("16"))
		    		{
		    			isCapableOfPowerOnTime =true;
		    		}
		    		if(isCapableOfPowerOnTime)
		    		{
		    			res = new Object[][] { { "Vendor Name ", m_gbicModel.getVendorName()},
								  { "Vendor OUI ", m_gbicModel.getVendorOUI()},
								  { "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed()},
								  { "Distance ",m_gbicModel.getGbicDistance()},
								  { "Power On Time",powerOnTime}
							};	
		    		}
		    		else 
		    		{
		    			res = new Object[][] { { "Vendor Name ", m_gbicModel.getVendorName()},
								  { "Vendor OUI ", m_gbicModel.getVendorOUI()},
								  { "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed()},
								  { "Distance ",m_gbicModel.getGbicDistance()}
							};	
						}
						
		    		}
		    		else
		    		{
		    			res = new Object[][] { { "Vendor Name ", m_gbicModel.getVendorName()},
								  { "Vendor OUI ", m_gbicModel.getVendorOUI()},
								  { "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed()},
								  { "Distance ",m_gbicModel.getGbicDistance()}
							};	
		    		}
		    		
		    	}
		    else
		    {
		    	res = new Object[][] { { "Vendor Name ", m_gbicModel.getVendorName()},
						  { "Vendor OUI ", m_gbicModel.getVendorOUI()},
						  { "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed()},
						  { "Distance ",m_gbicModel.getGbicDistance()}
					};	
		    }
		    	return res;
		  
		
		}
		
		/**
		 * Tx and Rx power text such as "500 uWatts" is converted to dBm. The text before "uWatts"
		 * is parsed, 500 / 1000 gives 0.5 mW, and 10 * log10(0.5) is about -3.0103, which is
		 * formatted as "-3.01". The row then reads "500 uWatts   (-3.01 dBm)".
		 */
		private Object[][] getAdvancedSFPValues() 
		{
			Object res[][] = null;
			String txPowerInText = "";
			String rxPowerInText = "";
			double powerinDBM = 0;
			 // Uses the default locale, so the decimal separator follows it; at most three
			 // fraction digits are kept, and trailing zeros are dropped.
			 NumberFormat n = NumberFormat.getInstance();
			 n.setMaximumFractionDigits(3);
			
			String txPower = m_gbicModel.getTxPower();
			String rxPower = m_gbicModel.getRxPower();
			
			/*
			 * If the TxPower or RxPower is empty, or its uWatts value is not
			 * positive, no dBm value is shown in brackets.
			 */
			
			
			
			if((txPower!=null) && (txPower.length() != 0))
			{
				int begin = txPower.indexOf("uWatts");
				// Requires at least one character before "uWatts"; text that starts with the unit
				// or lacks it leaves the dBm text empty.
				if(begin>0)
				{
					String txPowerTemp = 
						txPower.substring(0,begin).trim();
				
					try
					{
						double value =  Double.parseDouble(txPowerTemp);
						// Zero or negative readings are skipped because log10 of them is not
						// finite.
						if(value > 0)
						{
							// Dividing microwatts by 1000 gives milliwatts, and dBm is 10 * log10
							// of milliwatts.
							double valueinDBM = 10*Math.log10(value/1000);
							String powerinDBMTxt = n.format(valueinDBM);
							txPowerInText = powerinDBMTxt;
						}
					}
					catch (NumberFormatException e)
					{
						((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);
					}
					catch (Exception e)
					{
						((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);
					}
				}
				
			}
			
			if((rxPower!=null) && (rxPower.length() != 0))
			{
				int begin = rxPower.indexOf("uWatts");
				if(begin>0)
				{
					String rxPowerTemp = 
						rxPower.substring(0,begin).trim();
					try
					{
						double value =  Double.parseDouble(rxPowerTemp);
						if(value > 0)
						{
							double valueinDBM = 10*Math.log10(value/1000);
							String powerinDBMTxt = n.format(valueinDBM);
							rxPowerInText = powerinDBMTxt;
						}
					}
					catch (NumberFormatException e)
					{
						((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);
					}
					catch (Exception e)
					{
						((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);
					}
				}
			}
			
			
			// "Diagnostics" is a heading row with an empty value; the indented rows below it are
			// its entries. A null wave length shows a single space instead of "<n> nm".
			res = new Object[][]
			            {
							 { "Vendor PN ",m_gbicModel.getVendorPN()},
							 { "Vendor Rev ",m_gbicModel.getVendorRev()},
							 { "Serial No ", m_gbicModel.getSerialNo()},
							 { "Date Code ",m_gbicModel.getDateCode()},
							 { "Media Form Factor ",m_gbicModel.getIdentifier()},
							 { "Connector ",m_gbicModel.getConnector()},
							 { "Wave Length ",(m_gbicModel.getWaveLength() != null) ? m_gbicModel.getWaveLength() + " nm":" "},
							 { "Encoding ", m_gbicModel.getEncoding()},
							 { "Diagnostics","" },
							 { "        Xceiver Temp ",m_gbicModel.getTemperature()},
							 { "        TX Power ",m_gbicModel.getTxPower()+"  "+((txPowerInText.length() != 0) ? " ("+txPowerInText+" dBm)" : "")},
							 { "        RX Power ",m_gbicModel.getRxPower()+"  "+((rxPowerInText.length() != 0) ? " ("+rxPowerInText+" dBm)" : "")}
							
						};
			
						return res;
			
		}

		/**
		 * Returns the same "SFP" text that getPowerOnTime compares against the model identifier.
		 */
		public String toString()
		{
			return  Sfp;
		}
		
		/**
		 * Each call re-parses the data, redraws both tables and registers the listener again, in
		 * that order, because updateGUI reads the values that loadGBICDetails just copied.
		 */
		public JComponent getComponent()
		{
			loadGBICDetails();
			updateGUI(m_gbicModel);
			m_gbicModel.addModelChangeListener(this);
			FCTabRefreshController cntrl = FCTabRefreshController.getInstance();
			cntrl.sfpTab(m_gbicModel);
			return this;
		}
			
		public void setModel(Object model)
		{
			 // A null or non-PortGbicModel argument leaves the previous model in place.
			 if(model != null && model instanceof PortGbicModel)
			 {
				m_gbicModel = (PortGbicModel)model;
			 }
		}
		
		
		public void modelChanged(ModelChangeEvent ev)
		{
			// Changes arriving while hidden are not drawn; the next getComponent call redraws from
			// the model.
			if(isShowing())
			{
				updateGUI(m_gbicModel);
			}
		}
		/**
		 * Unregisters before the base class detaches the panel, so model events stop reaching it
		 * once it leaves the hierarchy.
		 */
		public void removeNotify()
		{
			if(m_gbicModel != null)
			{
				m_gbicModel.removeModelChangeListener(this);
			}
			super.removeNotify();
		}
		public void restartRefresher()
		{
			if(m_gbicModel != null)
			{
				FCTabRefreshController cntrl = 
								FCTabRefreshController.getInstance();
				cntrl.sfpTab(m_gbicModel);
			}
		}
	
       /**
        * Resets powerOnTime to null first so an earlier port's value does not carry over. A blade
        * number above 0 looks the port up by slot; otherwise a key is built, for example
        * "SlotNumber=0, portNumber=5" for port 5. For an "SFP" identifier (case-insensitive), SFP
        * type 1 reads PowerOnTimeData and any other type gives "N/A".
        */
       public static void getPowerOnTime(PortGbicModel m_gbicModel) {
        powerOnTime=null;
    	String identifierTemp = m_gbicModel.getIdentifier();
		int bladeNumber = m_gbicModel.getBladeNumber();
    	
		if(bladeNumber >0)
			portObj = AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(bladeNumber, m_gbicModel.getPortNumber());
		else
		{
		
			portKey = "SlotNumber=0, portNumber="+ m_gbicModel.getPortNumber();
			portObj = AdvSwitchFactory.getInstance().getSwitch(false).getPort(portKey);
		}
    		
		if((identifierTemp.equalsIgnoreCase(Sfp)))
        {
			if( portObj.getSFPType() == 1 )
			{
					powerOnTime = PowerOnTimeData.getInstance().getValue(portObj);
				}
			
			else	
				powerOnTime = "N/A";
        }
		
    }
	
}
