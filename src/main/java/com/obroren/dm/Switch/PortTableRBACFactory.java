/*
 * Works out once whether the current user may read the port-controllable column, by building an
 * access renderer around a button and reading its permission. The answer is cached in a boolean on
 * a single lazily created instance. Because applyRBAC runs only from the constructor, later
 * permission changes are not picked up.
 */
package com.obroren.dm.Switch;

import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import javax.swing.JButton;

/**
 * A factory to control the RBAC
 * for Port Table, using a JButton.
 *
 */
public class PortTableRBACFactory implements PortConstants{
    private static PortTableRBACFactory inst = null;
    private DefaultUIContextRenderer r_portControllble;
    private boolean isPortReadable;
    private boolean isReadble;

    private PortTableRBACFactory() {
        applyRBAC();       
    }
    
    public static PortTableRBACFactory getInstance(){
    	if(inst == null){
    		inst = new PortTableRBACFactory();
    	}
    	return inst;
    }
    
    private void applyRBAC() {
       
    	
    	
    	// The button is created only for the renderer to wrap and is not added to any container
    	// here.
    	JButton button = new JButton();
        
    	r_portControllble = new DefaultUIContextRenderer(button,
                "PA_Port_Controllble_Column");
    	r_portControllble.beforeActive();
    	isPortReadable = r_portControllble.getPermission().isReadable();
        
    }
    /**
	 * Returns whether the permission of "readable"
	 */
	public boolean isReadble() {
		// Returns the value captured in applyRBAC.
		return isPortReadable;
	}

}
