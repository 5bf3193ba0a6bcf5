/*
 * Displays the fields of a DeviceDetailModel as labeled properties in a close dialog, whose size
 * and position are restored from and saved to preferences under the key device.details.
 */
package com.obroren.web.common;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.Frame;
import java.util.List;

public class DeviceDetailsDialog extends BCloseDialog {
	
        private DeviceDetailModel model;
        
        public DeviceDetailsDialog(Frame owner, DeviceDetailModel model) throws Exception {
	        super(owner, true, false);
	        // This is set before initialize() runs; createMainPanel reads this field and would
	        // throw if it were null.
	        this.model = model;
	        initialize();
	        setTitle();
	        // 400 by 500 is the default; restoreGeometry runs after it with the same key that
	        // dispose() saves under, so a stored geometry is applied last.
	        setSize(400, 500);	        
	        WTPreferences.getInstance().restoreGeometry(this, "device.details");	           
        }
        
        /**
         * Saves the dialog geometry before disposing it.
         */
        public void dispose() {
	        // save the current size and location to the Java preferences
	        WTPreferences.getInstance().saveGeometry(this, "device.details");
	        // Geometry is saved before super.dispose(), while the window still has its final size
	        // and location.
	        super.dispose();
        }
        
        private void setTitle(){
        	  StringBuffer sb = new StringBuffer();
        	  
  			  sb.append("Device Details ");
  			  			  
  			  // Calls the inherited setTitle(String); this no-argument overload only supplies the
  			  // fixed text.
  			  this.setTitle(sb.toString());
        }
        
        /**
         * Builds the property panel showing the device details.
         */
        protected BPanel createMainPanel() throws Exception {

        	DefaultPropertyModel propModel = new DefaultPropertyModel();
        	propModel.addProperty(new Property("Port WWN", model.getPortWWN(),
        			String.class, "Port WWN"));
	        propModel.addProperty(new Property("Port Type", model.getPortType(), String.class,
	                					"Port Type"));
	        propModel.addProperty(new Property("Initiator / Target",model.getHostVsTarget(), String.class,
	                					"Initiator / Target"));
	        propModel.addProperty(new Property("Physical / Virtual", model.getPhysicalVsVirtual(),
	        						String.class, "Physical / Virtual"));
        	propModel.addProperty(new Property("Class of Service", model.getCos(),
                    				String.class, "Class of Service"));
	        // The FDMI row is added only for a non-blank name, e.g. null or "  " gives no row;
	        // every other row is always added, even when its value is null.
	        if (model.getFdmiHostName() != null && !model.getFdmiHostName().trim().equals("")){
	        	propModel.addProperty(new Property("FDMI Host Name", model.getFdmiHostName(),
	                        		String.class, "Host Name"));
	        }
	        // These four list fields are null when the model came from a failed parse, and the
	        // device name is always null for a model built in AG mode.
	        propModel.addProperty(new Property("Port ID",model.getPortID(),List.class, "Port ID"));
	        propModel.addProperty(new Property("Device Name",model.getDeviceName(),List.class, "Device Name"));
	        propModel.addProperty(new Property("Device Port WWN",model.getDevicePortWWN(),
	        						List.class, "Device Port WWN"));
	        propModel.addProperty(new Property("Device Node WWN",model.getDeviceNodeWWN(),
	        						List.class, "Device Node WWN"));
	        		        
	        return new BPropertyPanel(propModel, "", 1,
	                					null, false);
        }
        
    protected void okButtonHandler() throws Exception {
       // Closing through OK goes through dispose(), so the geometry is saved on this path too.
       dispose();
    }
}
