/*
 * Shows the iSCSI session properties of a port in a property table. The table is built on the
 * first loadGUIComponents and refreshed by later loads, by updateView and, while the panel is
 * showing, by model change events on the Swing event thread. Each refresh fetches the properties
 * again and scans the port implementation for data model errors before it builds the rows. As in
 * the general info panel, the owner registers the listener and removeNotify unregisters it.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ISCSIPortInfoPanel 
extends JPanel
implements ModelChangeListener {
	

	
	private ISCSIPort iscsiPort = null;
	private BPropertyTable iscsiInfoNameValuePanel = null;
    private boolean isLoadingFirstTime = true;
    /**
     * Holds the properties from the most recent refresh and is overwritten on each one.
     */
    private ISCSIProperties iSCSIProperties = null;
	

	/**
	 * Only stores the port; the table is built later by loadGUIComponents.
	 */
	public ISCSIPortInfoPanel(ISCSIPort iscsiPort)
	throws Exception{
		this.iscsiPort = iscsiPort;		
		setLayout(new BorderLayout());		
	}
	
	public String toString(){
		return("iSCSI");
	}
	
	/**
	 * Requires the table created by the first loadGUIComponents.
	 */
	public void updateView(ISCSIPort iscsiPort)
	throws Exception {
		this.iscsiPort = iscsiPort;
		iscsiInfoNameValuePanel.updateData(getiSCSIProperties());
		updateUI();
	}
	
	/**
	 * Builds the panel on the first call, afterwards refreshes it with the given port.
	 */
	public void loadGUIComponents(GigEPort port){
		try{
			if(isLoadingFirstTime){
				JPanel innerInnerInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				iscsiInfoNameValuePanel = new BPropertyTable("iSCSI Properties", new String[][]{}, false);
                innerInnerInfoPanel.setBorder(new TitledBorder("iSCSI Properties"));
                iscsiInfoNameValuePanel.updateData(getiSCSIProperties());
                innerInnerInfoPanel.add(iscsiInfoNameValuePanel);
				add(iscsiInfoNameValuePanel,  BorderLayout.CENTER);
				isLoadingFirstTime = false;
			}else{
				// On later calls the GigEPort is cast to ISCSIPort, so the port passed in must be
				// one.
				updateView((ISCSIPort)port);
			}
		}catch(Exception e){
			logException(e);
		}
	}
	
	public void modelChanged(ModelChangeEvent event){
		// Events for a hidden panel are ignored; the next load, or an event that arrives while the
		// panel is showing, rereads the data.
		if (!isShowing())
			return;
		SwingUtilities.invokeLater(new Runnable() {
             public void run() {
            	 try {
                     iscsiInfoNameValuePanel.updateData(getiSCSIProperties());
                     updateUI();
                 } catch (Exception e) {
                     logException(e);
                 }
             }
         });
	}
	
	private void logException(Exception e){
		GUIServices gui = GUIServices.getInstance();
		((IscsiAdminApplet)gui.getTopLevelParent("iSCSI")).getMainPanel().handleError(e);
	}
	
	private Object[][] getiSCSIProperties()
	throws java.lang.Exception{
		iSCSIProperties = iscsiPort.getISCSIProperties(true);
		
        // The cast requires the port to be an ISCSIPortImpl; the scan runs on every refresh,
        // before the rows are built.
        IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPort);
		
		// Numbers are shown as strings and boolean flags as On or Off; for example, an enabled
		// header digest shows "On".
		Object[][] data = {
				{"Number of iSCSI Session: ", String.valueOf(iSCSIProperties.getNoOfISCSISessions())},
				{"Error Recovery level: ", String.valueOf(iSCSIProperties.getErrorRecoveryLevel())},
				{"TCP Connections/Session: ",  String.valueOf(iSCSIProperties.getTcpConnections())},
				{"Header Digest: ",  iSCSIProperties.isHeaderDigestEnabled() ? "On" : "Off"},
				{"Data Digest: ", iSCSIProperties.isDataDigestEnabled() ? "On" : "Off" },
				{"Immediate Data: ", iSCSIProperties.isImmediateDataEnabled() ? "On" : "Off"},
				{"First Burst Length: ",  String.valueOf(iSCSIProperties.getFirstBurstLength())} 
				};

		return data;
	}
	
	/**
	 * Must be called by the owner for modelChanged to be invoked.
	 */
	public void registerWithDomainObject() throws Exception{
        if(iscsiPort != null){
            iscsiPort.addModelChangeListener(this);;
         }	
	}
	
	/**
	 * Unregisters when the panel leaves its container, so adding it back needs
	 * registerWithDomainObject again.
	 */
	public void removeNotify() {
		iscsiPort.removeModelChangeListener(this);
		super.removeNotify();
	}

}
