/*
 * Reads the fabric's switch table from a switch's web interface and turns each row into a Switch
 * holding its domain ID, name and WWN. One shared instance keeps the switch address.
 * getSwitchesInFabric hands off to loadSwitches, which makes a fresh request on every call.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.web.common.SwitchUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdvFabricFactory
{
    private String switchIP =  null;

    private AdvFabricFactory(final String switchIP)
    {
          this.switchIP = switchIP;
    }
    private static AdvFabricFactory instance = null;
    /**
     * Only the first call creates the instance, so every caller shares the first address and the
     * switchIP passed on later calls is not used.
     */
    public static AdvFabricFactory getInstance(final String switchIP)
    {
        if (instance == null)
        {
            instance = new AdvFabricFactory(switchIP);
        }
        return instance;
    }
    
    public Switch[] getSwitchesInFabric() throws DaoException, MalformedURLException
    {
        return this.loadSwitches();
    }
    
    public Switch[] loadSwitches() throws DaoException, MalformedURLException
    {
        // switchIP must be a full URL string, because new URL throws MalformedURLException before
        // any request is made otherwise.
        final WLHtmlDao dao =
            new WLHtmlDao(new URL(this.switchIP), null);
        List hm = dao.doGet("FabricInfo.html");
        
        List switchList = new ArrayList();
        for (Iterator it = hm.iterator(); it.hasNext();)
        {
            final HashMap row = (HashMap) it.next();
            // Each row is a HashMap keyed by the page's column names: domainid, switchname and
            // worldname, the last becoming the WWN.
            int domainId = SwitchUtil.getSafeIntValue(row, "domainid");
            
            String switchName = SwitchUtil.getSafeStringValue(row, "switchname");
            String wwn = SwitchUtil.getSafeStringValue(row, "worldname");
            
            Switch switchi = new Switch(domainId);
            switchi.setSwitchName(switchName);
            switchi.setWwn(wwn);
            
            switchList.add(switchi);
        }
        
        // Copies the list into an array in row order; an empty page result gives a zero-length
        // array.
        Switch[] fabSwitches = new Switch[switchList.size()];
        for (int i=0; i<switchList.size(); i++)
        {
            fabSwitches[i] = (Switch)switchList.get(i);
        }
        return fabSwitches;
    }
}
