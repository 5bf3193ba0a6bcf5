package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.som.Workspace;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class stores information that may be used by all step of the wizard step.
 */
public class ZoneValidationWizardContext implements ZoneValidationWizardConstants
{

    private Object[] m_deviceArr;

    private Object[] m_invalidTargetsArr;

    private Object[] m_invalidInitiatorsArr;

    /** Holds all the wwns to be removed */
    private HashSet m_wwnsToRemove = new HashSet();

    private HashSet m_aliasToRemove = new HashSet();

    /** ArrayList of Devices  */
    private ArrayList m_offlineDeviceArr;
    private ZoneValidationWizardDlg m_theDlg;

    public Object[] getDeviceArray()
    {
        return m_deviceArr;
    }

    public void setDeviceArray(Object[] dArr)
    {
            m_deviceArr = dArr;
    }

    public void setWizardDlg(ZoneValidationWizardDlg dlg)
    {
            m_theDlg = dlg;
    }

    public ZoneValidationWizardDlg getWizardDlg()
    {
            return m_theDlg;
    }

    /**
     * @return Returns the deviceArr.
     */
    public ArrayList getOfflineDeviceArray()
    {
        return m_offlineDeviceArr;
    }

    /**
     * @param deviceArr The deviceArr to set.
     */
    public void setOfflineDeviceArray(ArrayList deviceArr)
    {
        this.m_offlineDeviceArr = deviceArr;
    }

    /**
     * method to add the given wwn to the wwn to remove set.
     *
     * @param wwn, the new wwn string to add
     */
    public void addWWNToRemove(String wwn)
    {
        if(m_wwnsToRemove.contains(wwn))
             return; // already exist
        else
            m_wwnsToRemove.add(wwn);  // add the new one
    }

    public void addAliasToRemove(String alias)
    {
        if(m_aliasToRemove.contains(alias))
             return; // already exist
        else
            m_aliasToRemove.add(alias);  // add the new one
    }

    /**
     * Utility method to return the zone string to commit to disk/switch that does not
     * contain the devices which are to be removed.
     *
     * @return the zone data string that does not contain the device to
     *         be removed, or an empty string on failure
     */
    public String getZoneStringToCommit()
    {
        String strZoneData = "";
        try
        {
          WrapZoneServer fabric = (WrapZoneServer)Workspace.getInstance().getObject(6);

          StringBuffer dBlock = fabric.formatZoneDataWithDeviceAliasChange(null,m_aliasToRemove,m_wwnsToRemove);


          //
          // Append the enabled config name
          //
          Config config = fabric.findEnabledConfig();
          if (config != null)
          {
            dBlock.append((char)0x07);
            dBlock.append(config.getName());
            dBlock.append(" null ");
          } //end if config!=null

          // Appending ENDCHAR '\u0005'
          dBlock.append((char)0x05);
          strZoneData = dBlock.toString();
        }catch (Exception ex)
        {
           ex.printStackTrace();
        }

        return strZoneData;
    }

             public Object[] getInvalidTargetsArray()
             {
                        return m_invalidTargetsArr;
             }

             public void setInvalidTargetsArray(Object[] invalidTargetsArr)
             {
                        this.m_invalidTargetsArr = invalidTargetsArr;
             }

             public Object[] getInvalidInitiatorsArray()
             {
                        return m_invalidInitiatorsArr;
             }

             public void setInvalidInitiatorsArray(Object[] invalidInitiatorsArr)
             {
                        this.m_invalidInitiatorsArr = invalidInitiatorsArr;
             }
}
