/*
 * Holds the wizard's shared state for one FCIP GigE port: the port, its number, its existing
 * tunnel map and a vector of WizardTunnel entries. The one-argument constructor creates eight
 * unselected entries for tunnel IDs 0 to 7. The two-argument constructor creates one pre-selected
 * entry and sets the single-tunnel flag. In both, an entry is marked configured when the tunnel
 * map holds a tunnel under the port key followed by a colon and the tunnel ID.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.HashMap;
import java.util.Vector;

/**
 * Maintains state between panels.
 */
public class ConfigureGigEPortWizardModel 
	implements ConfigureGigEPortWizardConstant {

    private FCIPGigEPort m_gigEPort;
    private int m_gigEPortNumber;
    private boolean m_isSingleTunnel = false;
    private Vector m_tunnelVector = new Vector(1);
    private HashMap m_fcipTunnelMap;
    
    public ConfigureGigEPortWizardModel(FCIPGigEPort gigePort) {

        this.m_gigEPort = gigePort;
        this.m_gigEPortNumber = this.m_gigEPort.getPortNumber();
        this.m_fcipTunnelMap = this.m_gigEPort.getFCIPTunnels(false);
        
        m_tunnelVector = null;
        m_tunnelVector = new Vector(8);
        	
        // Create one entry per tunnel, marking those already configured.
        for (int i = 0; i < m_tunnelVector.capacity() ; i++){
        	// capacity() stays 8 while the loop adds its eight entries, so the tunnel IDs run from
        	// 0 to 7.
        	int virtualPortNumber = 0;
        	
        	// Port Numbering
        	// GE0 has FCIP ports 16-23. GE1 has FCIP ports 24-31.
        	if(this.m_gigEPortNumber == 0){
        		virtualPortNumber = 16 + i;
        	} else if(this.m_gigEPortNumber == 1){
        		virtualPortNumber = 24 + i;
        	}
            
        	// Port numbers other than 0 or 1 leave the FCIP port number at 0 for every entry. For
        	// example, port 1 with i = 3 gives FCIP port 27 and looks up the key "<port key>:3".
        	WizardTunnel tmp_tunnel = new WizardTunnel(virtualPortNumber, i, false);
            if(this.m_fcipTunnelMap != null){
                FCIPTunnel tunnel = (FCIPTunnel)this.m_fcipTunnelMap.get(this.m_gigEPort.getKey()+":"+i);
                if(tunnel != null) 
                	tmp_tunnel.setConfiguredTunnel(true);
            }
            m_tunnelVector.add(tmp_tunnel);
        }
        
    }
    
    public ConfigureGigEPortWizardModel(FCIPGigEPort gigePort, int tunnelId) {

        // One entry is added to the initial one-slot vector, and its selected flag starts true,
        // unlike the false used by the eight-entry constructor.
        m_isSingleTunnel = true;
        this.m_gigEPort = gigePort;
        this.m_gigEPortNumber = this.m_gigEPort.getPortNumber();
        m_fcipTunnelMap = this.m_gigEPort.getFCIPTunnels(false);
        
        int virtualPortNumber = 0;
    	
    	// Port Numbering
    	// GE0 has FCIP ports 16-23. GE1 has FCIP ports 24-31.
    	if(this.m_gigEPortNumber == 0){
    		virtualPortNumber = 16 + tunnelId;
    	} else if(this.m_gigEPortNumber == 1){
    		virtualPortNumber = 24 + tunnelId;
    	}
    	
        WizardTunnel tmp_tunnel = new WizardTunnel(virtualPortNumber, tunnelId, true);
        if(this.m_fcipTunnelMap != null){
        	FCIPTunnel tunnel = (FCIPTunnel)this.m_fcipTunnelMap.get(this.m_gigEPort.getKey()+":"+tunnelId);
        	if(tunnel != null) 
               	tmp_tunnel.setConfiguredTunnel(true);
        }
        m_tunnelVector.add(tmp_tunnel);
        
    }

    public Vector getTunnelVector() {
		return m_tunnelVector;
	}

	public void setTunnelVector(Vector tunnelVector) {
		m_tunnelVector = tunnelVector;
	}

	public FCIPGigEPort getGigEPort() {
        return m_gigEPort;
    }

    public int getGigEPortSlotNumber() {
        return m_gigEPort.getSlotNumber();
    }

    public int getGigEPortNumber() {
        return m_gigEPortNumber;
    }
    
    public boolean isSingleTunnel(){
    	return m_isSingleTunnel;
    }
}
