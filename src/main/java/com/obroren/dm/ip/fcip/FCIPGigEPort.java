package com.obroren.dm.ip.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;

import java.util.Collection;
import java.util.HashMap;

public interface FCIPGigEPort extends GigEPort {
	
	/**
	 * When reload is false, a cached map may be returned without contacting the switch.
	 */
	public HashMap getFCIPTunnels(boolean reload);

    public void setFCIPTunnels(Collection fcipTunnels);

    /**
     * The port is expected to become the tunnel's owner.
     */
    public void addFCIPTunnel(FCIPTunnel fcipTunnel)
        throws BrcdException;

    /**
     * Remove multiple FCIPTunnels.
     *
     * @param tunnels Collection of FCIPTunnels to be removed.
     */
    public void removeFCIPTunnels(Collection tunnels);
    
    /**
     * Return the GBIC information of this FCIPGigEPort
     * @return the PortGbicModel of this port
     */

    public PortGbicModel getPortGbicModel();
    
    /**
     * Replaces the GBIC information of this port.
     */
    public void setPortGbicModel(PortGbicModel pgbic);
}
