/*
 * Checks whether the current user may read each of five port kinds, once, when the shared instance
 * is built, and then answers per port from those cached flags. The constructor wraps one button in
 * a DefaultUIContextRenderer per privilege name, calls beforeActive on each, and stores the
 * readable flag of each permission. getInstance builds that instance on its first call only, so
 * later permission changes are not picked up.
 */
package com.obroren.web.switchview;

import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import javax.swing.JButton;

public class SwitchViewRBACPrivilegesFactory implements PortConstants{

	private static SwitchViewRBACPrivilegesFactory instance = null;
	
	private DefaultUIContextRenderer r_portUSBItem;
	private DefaultUIContextRenderer r_portFCItem;
	private DefaultUIContextRenderer r_portTEItem;
	private DefaultUIContextRenderer r_portICLItem;
	private DefaultUIContextRenderer r_portGigEItem;
	
	private boolean isUSBPortReadable;
	private boolean isFCPortReadable;
	private boolean isTEPortReadable;
	private boolean isGigEPortReadable;
	private boolean isICLPortReadable;
	
	public static SwitchViewRBACPrivilegesFactory getInstance(){
		if(instance == null){
			instance = new SwitchViewRBACPrivilegesFactory();
		}
		return instance;
	}
	
	private SwitchViewRBACPrivilegesFactory(){
		super();
		applyRBAC();
	}
	
	private void applyRBAC(){
		JButton objButton = new JButton();
		r_portUSBItem = new DefaultUIContextRenderer(objButton,"SV_USBPort_Management");
		r_portFCItem = new DefaultUIContextRenderer(objButton,"SV_FCPort_Management");
		r_portTEItem = new DefaultUIContextRenderer(objButton,"SV_TEPort_Management");
		r_portGigEItem = new DefaultUIContextRenderer(objButton,"SV_GigEPort_Management");
		r_portICLItem = new DefaultUIContextRenderer(objButton,"SV_ICLPort_Management");
		
		r_portFCItem.beforeActive();
		r_portTEItem.beforeActive();
		r_portUSBItem.beforeActive();
		r_portICLItem.beforeActive();
		r_portGigEItem.beforeActive();
		
		isUSBPortReadable = (r_portUSBItem.getPermission()).isReadable();
		isTEPortReadable  = (r_portTEItem.getPermission()).isReadable();
		isFCPortReadable  = (r_portFCItem.getPermission()).isReadable();
		isGigEPortReadable= (r_portGigEItem.getPermission()).isReadable();
		isICLPortReadable= (r_portICLItem.getPermission()).isReadable();
		
	}
	
	/**
	 * Branches are tried in order and the first that matches decides. A USB port takes the USB
	 * flag even when it is false, while a TE port with TE unreadable falls through to the protocol
	 * checks. Example: a TE port with protocol FC, TE unreadable and FC readable is readable
	 * through the FC branch; protocol FCIP is governed by the GigE flag. Type and protocol compare
	 * ignoring case, and a null protocol fails only the FC and FCIP branches.
	 */
	public boolean isReadable(final PortStatusModel p_obj){
		boolean isReadablePort = false;
		boolean isTypeUSB = ((p_obj.getPortType()).equalsIgnoreCase("USB-Port"))? true: false;
		boolean isTypeTE  = ((p_obj.getPortType()).equalsIgnoreCase("TE-Port"))?  true: false;
		boolean isPortTypeQSFPPort  = ((p_obj.getPortType()).equalsIgnoreCase("QSFP-Port"))? true : false;
		boolean isPortTypeICLPort  = ((p_obj.getPortType()).equalsIgnoreCase("ICL-Port"))? true : false;
		
		String portProtocol  = p_obj.getProtocol();
		
		if(isTypeUSB){
			isReadablePort = isUSBPortReadable;
		}else if(isTypeTE && isTEPortReadable){
			isReadablePort = true;
		}else if(isFCPortReadable && (portProtocol != null && portProtocol.equalsIgnoreCase("FC"))){
			isReadablePort =true;
		}else if(isGigEPortReadable && (portProtocol != null && portProtocol.equalsIgnoreCase("FCIP"))){
			isReadablePort = true;
		}else if(isICLPortReadable && (isPortTypeQSFPPort || isPortTypeICLPort))	{
			isReadablePort = true;
		}	
		
		return isReadablePort;
	}
}
