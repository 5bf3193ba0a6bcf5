/*
 * Holds one tunnel's entry in the wizard model: the tunnel ID, the FCIP port number, a selection
 * flag, the isConfiguredTunnel flag that the model sets when the tunnel already exists on the
 * port, and the isConfiguredTunnelUpdated flag, which only its setter changes.
 */
package com.obroren.web.fcip.wizard;

public class WizardTunnel {

	private int m_tunnelID;
	private int m_FCIPPortNumber;
	private boolean isConfiguredTunnel = false;
	private boolean isConfiguredTunnelUpdated = false;
	/**
	 * Package-private, so classes in this package can set it directly as well as through
	 * setTunnelSelected.
	 */
	boolean m_tunnelSelected;	
	
	/**
	 * Both configured flags start false; the model sets isConfiguredTunnel after construction.
	 */
	public WizardTunnel(int fcipPortNo, int tunnelID, boolean selected) {
		m_FCIPPortNumber = fcipPortNo;
		m_tunnelID = tunnelID;
		m_tunnelSelected = selected;
	}
	public int getTunnelID() {
		return m_tunnelID;
	}
	public boolean isTunnelSelected() {
		return m_tunnelSelected;
	}
	public void setTunnelSelected(boolean tunnelSelected) {
		m_tunnelSelected = tunnelSelected;
	}
	public int getFCIPPortNumber() {  
		return m_FCIPPortNumber;
	}
	public void setFCIPPortNumber(int portNumber) {
		m_FCIPPortNumber = portNumber;
	}
	public boolean isConfiguredTunnel() {
		return isConfiguredTunnel;
	}
	public void setConfiguredTunnel(boolean isConfiguredTunnel) {
		this.isConfiguredTunnel = isConfiguredTunnel;
	}
	public boolean isConfiguredTunnelUpdated() {
		return isConfiguredTunnelUpdated;
	}
	public void setConfiguredTunnelUpdated(boolean isConfiguredTunnelUpdated) {
		this.isConfiguredTunnelUpdated = isConfiguredTunnelUpdated;
	} 

}
