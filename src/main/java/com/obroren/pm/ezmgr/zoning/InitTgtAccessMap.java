package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.Zone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class implements the data model ofr the zone access map displayed in the GUI.
 * It maintains the actual matrix being displayed along with the header strings to be displayed
 * along the rows and columns.
 * 
 */
public class InitTgtAccessMap 
{

    /**
     * Indexed as [target][initiator], matching the row and column order of m_targetsArr and
     * m_initsArr.
     */
    private boolean [][] m_map;
    private Device [] m_devicesArr;
    private Device [] m_targetsArr;
    private Device [] m_initsArr;
    private String[] m_targetsTooltips;
    private String[] m_initsTooltips;    

    /**
     * The device array must hold only Device objects; any other element fails the cast in
     * updateDevices.
     */
    public InitTgtAccessMap( Object [] devicesArr ) {
        updateDevices(devicesArr);
    }

    // used to init rows or update the one on the OnlineDeviceModel updates
    public void updateDevices( Object [] devicesArr)
    {
        // update the map size to fit the new matrix
        m_devicesArr = new Device[devicesArr.length];
        // Copied into a fresh array so later changes to the caller's array do not shift the map
        // indexes.
        for(int i=0;i<devicesArr.length;++i)
            m_devicesArr[i] = (Device)devicesArr[i];

        // break the array to two the targets & the initiators ones
        Vector<Device> initiatorsVector = new Vector<Device>();
        Vector<Device> targetsVector = new Vector<Device>();
        for(int i=0;i<m_devicesArr.length;++i)
        {
            // Host-vs-target code 1 means initiator and 2 means target; any other value puts the
            // device in both lists.
            DeviceNode node = m_devicesArr[i].getNode();
            // add to initiators
            if ( node.getHostVsTarget() == 1 )
                initiatorsVector.add ( m_devicesArr[i] );
            // add to targets
            else if (node.getHostVsTarget() == 2)
                targetsVector.add ( m_devicesArr[i] );
            // if both or neither , add it to both
            else
            {
                initiatorsVector.add ( m_devicesArr[i] );
                targetsVector.add ( m_devicesArr[i] );
            }
        }
        // The tooltip arrays sized here are replaced below by getMapHeaders, so only these device
        // arrays set the map size.
        m_initsArr = new Device [initiatorsVector.size()];
        m_targetsArr = new Device [targetsVector.size()];
        m_targetsTooltips = new String [targetsVector.size()];
        m_initsTooltips = new String [initiatorsVector.size()];
        
        // copy the vectors into the arrays
        for(int i=0; i<initiatorsVector.size();++i)
        {
            m_initsArr[i] = initiatorsVector.elementAt(i);
        }
        for(int i=0; i<targetsVector.size();++i)
        {
            m_targetsArr[i] = targetsVector.elementAt(i);
        }
        // Headers are built with HTML, so the tooltip at index i describes m_initsArr[i] or
        // m_targetsArr[i].
        m_initsTooltips = getMapHeaders ( m_initsArr );
        m_targetsTooltips = getMapHeaders ( m_targetsArr );
        // The map is rebuilt last because its dimensions come from the target and initiator arrays
        // just filled.
        updateMap ();
    }

    /**
     * Returns the array of devices such that they correspond to the devices in
     * the ZoneAccessMap data model.
     */
    public Object[] getDeviceArray ()
    {
        return m_devicesArr;
    }
    /**
     * Returns the array of devices such that they correspond to the devices in
     * the ZoneAccessMap data model.
     */
    public Device [] getInitiatorsArray ()
    {
        return m_initsArr;
    }
    /**
     * Returns the array of devices such that they correspond to the devices in
     * the ZoneAccessMap data model.
     */
    public Device [] getTargetsArray ()
    {
        return m_targetsArr;
    }

    public String [] getTargetsTooltips ()
    {
        return m_targetsTooltips;
    }

    public String [] getInitiatorsTooltips ()
    {
        return m_initsTooltips;
    }

    /**
     * Returns the matrix of boolean values denoting accessibility between an initiator
     * and target. A true value denotes accessibility and a false value denotes lack of
     * accessibility.
     */
    public boolean[][] getMap( ) {
        return m_map;
    }

	/**
	 * Returns one header per device: the alias if one exists, else the port WWN, wrapped in an
	 * HTML table when defuseHtml is true.
	 */
	public String[] getMapHeaders(Device[] devices, boolean defuseHtml) {
		
		String[] headers = new String[devices.length];
		String alias = null;
		Alias theAlias = null;
		for (int i = 0; i < devices.length; i++) {
			try {
				// 6 is the zone server object in the workspace
				WrapZoneServer zoneServer = (WrapZoneServer)Workspace.getInstance().getObject( 6 );
				// An empty alias means no alias row is shown and the WWN alone labels the device.
				if ( ( theAlias = zoneServer.findAliasForDevice(devices[i])) != null) {
					alias = theAlias.getName();
				} else {
					alias = "";
				}
				if (defuseHtml) {
					headers[i] = "<html><table border=0 cellpadding=0 cellspacing=0>";
					if (!alias.equals("")) {
						headers[i] += "<tr><td>" + ZoneConstants.ALIAS_LABEL + "&nbsp&nbsp</td>";
						headers[i] += "<td>" + alias + "</td></tr>";
					}
					headers[i] += "<tr><td>" + ZoneConstants.WWN_LABEL + "&nbsp&nbsp</td>";
					headers[i] += "<td>" + devices[i].getPort().getWWN() + "</td></tr>";
					headers[i] += "</table></html>";
				} else {
					if (!alias.equals("")) {
						headers[i] = alias;
					} else {
						headers[i] = devices[i].getPort().getWWN();
					}
				}
			} catch (Exception e) {
				// On any lookup failure the header falls back to the plain WWN, so each slot is
				// always filled.
				e.printStackTrace();
				headers[i] = devices[i].getPort().getWWN();
			}
		}
		return headers;
	}

	private String[] getMapHeaders(Device[] devices) {
		return getMapHeaders(devices, true);
	}

	
    // used to init rows or update the one on the OnlineDeviceModel updates
    public void updateMap( )
    {
        /*
         * Get the enabled config's zones, find the devices of each zone
         * and mark every initiator/target pair sharing a zone in the map.
         */
        try
        {
            // A new all-false matrix is made on every call, so stale access marks never carry
            // over.
            m_map = new boolean[m_targetsArr.length][m_initsArr.length];
            // retrieve the zone server
            WrapZoneServer zoneServer =
                (WrapZoneServer)Workspace.getInstance().getObject(6);
            // retrieve the active config
            Config config = zoneServer.findEnabledConfig();
            // With no enabled config, default zoning decides access: all-access fills the map with
            // true.
            if ( config == null && DefaultZoneHandler.getInstance().isDefZoneAllAccess() == true)
            {
            	for (int j = 0; j < m_targetsArr.length; j++) {
                    for (int k = 0; k < m_initsArr.length; k++) {
                        m_map[j][k] = true;
                    }
                }
            	return;
            }
            
            // No enabled config and no default all-access means nobody can reach anything; the map
            // stays all false.
            if ( config == null && DefaultZoneHandler.getInstance().isDefZoneAllAccess() == false)
            {
            	for (int j = 0; j < m_targetsArr.length; j++) {
                    for (int k = 0; k < m_initsArr.length; k++) {
                        m_map[j][k] = false;
                    }
                }
            	return;
            }
            
            // this list will hold ALL the zones for the enabled config.
            ArrayList zones = new ArrayList();
            // Zone names that do not resolve are skipped rather than failing the whole map.
            ListIterator iter = config.getMemberList().listIterator();
            while ( iter.hasNext() )
            {
                // grab the enabled zone name
                Config.MemberList member = (Config.MemberList)iter.next();
                String zoneName = member.getValue();
                // get the zone object for the name
                Zone zone = zoneServer.findZone( zoneName );
                // if zone is null then just ignore and continue to the next iteration
                if ( zone == null ) continue;
                // add it to the list
                zones.add( zone );
            }

            // loop thru the zones and each time attach all the hosts to the targets one
            for (int i = 0; i < zones.size(); i++) {
                Zone zone = (Zone) zones.get(i);
                // call the Find Device API to get the actual members (3 is the FCNS object)
                ArrayList deviceArray = ((WrapFCNS)Workspace.getInstance().getObject( 3 )).getDevices( zone );
                // start by adding all the initiators
                HashSet inits = new HashSet();
                // Codes 1, 3 and 0 count as initiators within a zone; code 3 and 0 devices also
                // count as targets below.
                for (int j = 0; j < deviceArray.size(); j++) {
                    Device device = (Device) deviceArray.get(j);
                    // handle initiators
                    if ((device.getNode().getHostVsTarget() == 1) ||
                        (device.getNode().getHostVsTarget() == 3) ||
                        (device.getNode().getHostVsTarget() == 0))
                    {
                        inits.add(device);
                    }
                }
                // now loop thru each target and attach the entire host hash to it.
                // see if there are any initiators at all, if none just don't bother
                // processing anything
                if (!inits.isEmpty())
                {
                    for (int j = 0; j < deviceArray.size(); j++) {

                        Device device = (Device) deviceArray.get(j);
                        
                        // handle targets
                        if ((device.getNode().getHostVsTarget() == 2) || 
                            (device.getNode().getHostVsTarget() == 3) ||
                            (device.getNode().getHostVsTarget() == 0))
                        {
                            // get the target index in the array
                            int targetIndex = -1;
                            for(int k=0;k<m_targetsArr.length;++k)
                            {
                                // Matched by reference, so the devices from the FCNS lookup must
                                // be the same objects held in m_targetsArr.
                                if (m_targetsArr[k] == device)
                                {
                                    targetIndex = k;
                                    break;
                                }
                            }
                            // now attach that to the map
                            // loop over the inits and fill up the map that way
                            for(java.util.Iterator iterator=inits.iterator();iterator.hasNext();)
                            {
                                Device init = (Device)iterator.next();
                                // get the init index in the array
                                int initIndex = -1;
                                for(int k=0;k<m_initsArr.length;++k)
                                {
                                    if (m_initsArr[k] == init)
                                    {
                                        initIndex = k;
                                        break;
                                    }
                                }
                                // now attach to the map
                                if(initIndex != -1  && targetIndex != -1 )
                                {
                                   m_map[targetIndex][initIndex] = true;
                                   
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure leaves the map partly filled rather than throwing to the caller.
            e.printStackTrace();
        }
    }
    
	/**
	 * Lists initiators whose column has no true entry, meaning no target shares a zone with them.
	 */
	public Object[] getUnAccessibleInitiatorsArray() 
	{
		Vector unAccessibleInitiatorsVector = new Vector();
		
		for(int i=0;i<m_initsArr.length;++i)
		{
			boolean  hasAccess = false;
			for (int j = 0; j < m_targetsArr.length; j++)
			{
				if( m_map[j][i] == true)
				{
					hasAccess = true;
					break;
				}
			}
			if (hasAccess == false)
				unAccessibleInitiatorsVector.add(m_initsArr[i]);
		}
		
		return unAccessibleInitiatorsVector.toArray();
	}

	/**
	 * Lists targets whose row has no true entry, meaning no initiator shares a zone with them.
	 */
	public Object[] getUnAccessibleTargetsArray() 
	{
		Vector unAccessibleTargetsVector = new Vector();
		
		for(int i=0;i<m_targetsArr.length;++i)
		{
			boolean  hasAccess = false;
			for (int j = 0; j < m_initsArr.length; j++)
			{
				if( m_map[i][j] == true)
				{
					hasAccess = true;
					break;
				}
			}
			if (hasAccess == false)
				unAccessibleTargetsVector.add(m_targetsArr[i]);
		}
		
		return unAccessibleTargetsVector.toArray();
	}

}
