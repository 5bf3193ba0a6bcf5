/*
 * Declares what an iSCSI port adds to a GigE port: iSCSI properties, sessions and port statistics,
 * each behind a getter whose refresh flag chooses cached or fresh data.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;

import java.util.Collection;
import java.util.Map;

/**
 * <code>ISCSIPort</code> represents the specifications 
 * of an entity for holding information about an iSCSI port.
*/
public interface ISCSIPort extends GigEPort
{
   public ISCSIProperties getISCSIProperties(boolean refresh);
   public void removeIPInterface(IPInterface ipi);
   public void removeIPRoute(IPRoute route);
   public void setISCSIProperties(ISCSIProperties properties);
   /**
    * Sessions come back as a Map but are handed to setSessions as a Collection.
    */
   public Map getSessions(boolean refresh);
   public void setSessions(Collection sessions);
   public Collection getISCSIPortStats(boolean refresh);
   public void setISCSIPortStats(Collection iscsiPortStats);
   public void clearStatistics() throws Exception;
}
