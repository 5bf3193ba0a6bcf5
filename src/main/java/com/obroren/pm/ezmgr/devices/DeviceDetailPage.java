/*
 * Shows the name-server details of one device port as a property list. The constructor builds
 * thirteen labelled properties with empty values. updateDisplay finds the device by the port WWN
 * held in its DeviceHyperlinkObject and copies port, node and switch data into them. Nine
 * properties describe the port and node, and four describe where the port connects in the fabric.
 * When the lookup finds no device, the page closes itself. The page offers no label-bar buttons
 * and no help id.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.wtcommon.util.VendorDecoding;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.pm.framework.ActionBarButton;
import com.obroren.pm.framework.DefaultPage;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.i18n.ResManager;

/**
 * The Device Detail Page
 */
public class DeviceDetailPage extends DefaultPage {

    private BPropertyPanel infoPanel = null;
    /**
     * Holds all thirteen properties below. updateDisplay edits their values in place and then
     * fires a single change event on this model.
     */
    private DefaultPropertyModel model = null;

    // Displayed properties
    private Property vendorProp;
    private Property wwnProp;
    private Property portTypeProp;
    private Property deviceTypeProp;
    private Property transportTypeProp;
    private Property nodeWWNProp;
    private Property symNameProp;
    private Property cosProp;
    private Property fpWWNProp;
    private Property switchProp;
    private Property domainIdProp;
    private Property portIdProp;
    private Property slotIdProp;

    public DeviceDetailPage(DeviceHyperlinkObject pageable) {
	super(pageable, true);
	// The model must exist before BPropertyPanel is built from it, so this call comes first.
	createPropertyModel();       
	infoPanel = new BPropertyPanel(model, "", 1, null, false);
	this.add(infoPanel);

    }

    /**
     * Creates the underlying property model.
     */
    private void createPropertyModel ()
    {
	model = new DefaultPropertyModel();

	// Each property gets the same localized string as its first and third arguments and starts
	// with an empty value that updateDisplay fills later.
	vendorProp = new Property(ResManager.getString ("DeviceTable.columnHeader.Vendor"), "", 
				  ResManager.getString ("DeviceTable.columnHeader.Vendor"), "");
	model.addProperty(vendorProp);

	wwnProp = new Property(ResManager.getString ("DeviceDetailPage.portwwn.text"), "", 
			       ResManager.getString ("DeviceDetailPage.portwwn.text"), "");
	model.addProperty(wwnProp);

	portTypeProp = new Property(ResManager.getString ("DeviceDetailPage.portType.text"), "", 
				    ResManager.getString ("DeviceDetailPage.portType.text"), "");
	model.addProperty(portTypeProp);
	deviceTypeProp = new Property(ResManager.getString ("DeviceDetailPage.deviceType.text"), "", 
				      ResManager.getString ("DeviceDetailPage.deviceType.text"), "");
	model.addProperty(deviceTypeProp);

	transportTypeProp = new Property(ResManager.getString ("DeviceDetailPage.transportType.text"), "", 
					 ResManager.getString ("DeviceDetailPage.transportType.text"), "");
	model.addProperty(transportTypeProp);

	nodeWWNProp = new Property(ResManager.getString ("DeviceDetailPage.nodeWWN.text"), "", 
				   ResManager.getString ("DeviceDetailPage.nodeWWN.text"), "");
	model.addProperty (nodeWWNProp);

	symNameProp = new Property(ResManager.getString ("DeviceDetailPage.symbolicName.text"), "", 
				   ResManager.getString ("DeviceDetailPage.symbolicName.text"), "");
	model.addProperty(symNameProp);

	cosProp = new Property(ResManager.getString ("DeviceDetailPage.classOfService.text"), "", 
			       ResManager.getString ("DeviceDetailPage.classOfService.text"), "");
	model.addProperty (cosProp);

	fpWWNProp = new Property(ResManager.getString ("DeviceDetailPage.fabricPortWWN.text"), "", 
				 ResManager.getString ("DeviceDetailPage.fabricPortWWN.text"), "");
	model.addProperty(fpWWNProp);

	// Separate topology properties
	switchProp = new Property(ResManager.getString ("DeviceTable.columnHeader.Switch"), "", 
				  ResManager.getString ("DeviceTable.columnHeader.Switch"), 
				  ResManager.getString ("DeviceTable.columnHeader.ConnectedTo"));
	// Like switchProp, the three properties below pass the ConnectedTo header as their fourth
	// argument, where the others pass an empty string.
	model.addProperty(switchProp);
	domainIdProp = new Property(ResManager.getString ("DeviceDetailPage.domainid.text"), "", 
				    ResManager.getString ("DeviceDetailPage.domainid.text"), 
				    ResManager.getString ("DeviceTable.columnHeader.ConnectedTo"));
	model.addProperty(domainIdProp);        
	portIdProp = new Property(ResManager.getString ("DeviceDetailPage.portid.text"), "", 
				  ResManager.getString ("DeviceDetailPage.portid.text"), 
				  ResManager.getString ("DeviceTable.columnHeader.ConnectedTo"));
	model.addProperty(portIdProp);        
	slotIdProp = new Property(ResManager.getString ("DeviceDetailPage.slotport.text"), "", 
				  ResManager.getString ("DeviceDetailPage.slotport.text"), 
				  ResManager.getString ("DeviceTable.columnHeader.ConnectedTo"));
	model.addProperty(slotIdProp);        
    }

    /**
     * Updates the display of the tab.
     */
    protected void updateDisplay() {
	try {
	    // The workspace is read on every call, so each refresh sees the current objects. Slot 3 is
	    // cast to WrapFCNS and slot 0 to WrapFabric; any other object type throws
	    // ClassCastException, which the catch below prints.
	    Workspace workspace = Workspace.getInstance();
	    WrapFCNS fcns = (WrapFCNS)workspace.getObject(3);
	    WrapFabric fabric = (WrapFabric)workspace.getObject(0);
	    // The pageable object is the DeviceHyperlinkObject given to the constructor, and its
	    // getName returns the WWN it was created with, so the lookup is by port WWN.
	    Device myDevice = fcns.findDeviceForPortWWN(((DeviceHyperlinkObject)super.getPageableObject()).getName());
	    // If the device is missing, no property changes before the page closes.
	    if(myDevice==null) {
		// The device is no longer listed in the name server
		closePage();
	    } else {
		DeviceNode nodeData = myDevice.getNode();
		DevicePort portData = myDevice.getPort();
		// The vendor is derived from the port WWN string rather than read from the device data.
		vendorProp.setValue(VendorDecoding.getVendorFromWWNString(portData.getWWN()));
		wwnProp.setValue(portData.getWWN());
		// The switch name comes from looking up the port's domain ID in the fabric.
		switchProp.setValue(fabric.findSwitch(portData.getDomainID()).getElementName());
		domainIdProp.setValue(String.valueOf(portData.getDomainID()));
		portIdProp.setValue(portData.getPortID());
		// Slot/port shows the port number, unlike the port ID above. Numeric values are turned
		// into text with String.valueOf.
		slotIdProp.setValue(String.valueOf(portData.getPortNumber()));
		portTypeProp.setValue(WrapFCNS.getPortTypeString(portData.getPortType()));
		// The device type string combines the node's host-versus-target and
		// virtual-versus-physical values.
		deviceTypeProp.setValue(WrapFCNS.getDeviceTypeString(nodeData.getHostVsTarget(),nodeData.getVirtVsPhysical()));
		transportTypeProp.setValue(portData.getFC4());
		// The node WWN property is filled from the device's system name.
		nodeWWNProp.setValue(myDevice.getSystemName());
		symNameProp.setValue(nodeData.getSymbolicName());
		cosProp.setValue(portData.getCOS());
		fpWWNProp.setValue(portData.getFabricWWN());
		// This runs only if every lookup and setter above succeeded.
		model.fireModelChanged();
	    }
	} catch (Exception e) {
	    // Failures are printed and not rethrown. Properties set before the failure keep their new
	    // values, and the page stays open.
	    e.printStackTrace();
	}
    }

    /**
     * @see com.obroren.pm.framework.Page#getHelpId()
     */
    public String getHelpId() {
	// This page supplies no help id.
	return null;
    }

    /**
     * As required by DefaultPage, this does nothing.
     * @see com.obroren.pm.framework.DefaultPage#updateControls()
     */
    protected void updateControls() {
    }

    /* (non-Javadoc)
     * @see com.obroren.pm.framework.DefaultPage#makeLabelBarButtons()
     */
    protected ActionBarButton[] makeLabelBarButtons() {
	// createButtons has an empty body, and the empty array gives this page no label-bar buttons.
	createButtons();
	return new ActionBarButton[0];
    }

    private void createButtons() {
    }
}
