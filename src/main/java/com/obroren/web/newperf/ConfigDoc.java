/*
 * Holds the performance canvas configuration as both an ArrayList and a Vector of PerfCanvasData,
 * plus a name-to-index map used for lookups. It also records which PID format the SID/DID values
 * are expressed in. adjustPIDFormat rewrites those values when the format changes to or from the
 * displaced format.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ConfigDoc extends Doc
{
    /**
     * PID format codes, as read from the switch by ConfigClient.getPIDFormat.
     */
    public final static int VC_PID = 0;

    public final static int NATIVE_PID = 1;

    public final static int CORE_PID = 2;

    public final static int DISPLACED_PID = 3;

    public final static int UNKNOWN_PID = 4;

    private ArrayList m_config;

    /**
     * Maps canvas name to its index in m_config. It is rebuilt only by setConfigData.
     */
    private HashMap m_profile;

    private Vector m_configV;

    /**
     * Defaults to CORE_PID, matching the fallback ConfigClient uses when the format cannot be
     * read.
     */
    private int associatedPIDFormat = CORE_PID;

    public ConfigDoc ()
    {
        super ();
    }

    public void setConfigData (ArrayList config)
    {
        this.m_config = config;
        m_profile = new HashMap ();

        m_configV = new Vector ();

        // set profile map for each element in config
        if (this.m_config == null)
        {
            // For a null list, the map and vector are left empty while m_config stays null.
            return;
        }

        Object obj = null;
        PerfCanvasData pcd = null;
        int size = this.m_config.size ();
        for (int i = 0; i < size; i++)
        {
            obj = this.m_config.get (i);
            pcd = (PerfCanvasData )obj;
            // If two canvases share a name, the later index replaces the earlier one in the map.
            m_profile.put (pcd.getName (), new Integer (i));
            m_configV.addElement (pcd);
        }
    }

    public Vector getConfigDataInVector ()
    {
        return m_configV;
    }

    /**
     * Same as the ArrayList version, but the given Vector itself becomes m_configV and a new
     * ArrayList is filled from it.
     */
    public void setConfigData (Vector v)
    {
        // also add to vector
        m_configV = v;
        m_config = new ArrayList (v.size());
        m_profile = new HashMap(v.size());
        Object obj = null;
        PerfCanvasData pcd = null;
        int size = v.size ();
        for (int i = 0; i < size; i++)
        {
            obj = v.elementAt (i);
            pcd = (PerfCanvasData )obj;
            m_config.add(pcd);
            m_profile.put (pcd.getName (), new Integer (i));
        }
    }

    /**
     * Returns the canvas index for the name, or -1 when it is unknown or no data has been set.
     */
    public int isInProfile (String canvasName)
    {
        if (m_profile == null || m_profile.get (canvasName) == null)
        {
            return -1;
        }
        Integer sIndex = (Integer )m_profile.get (canvasName);
        return sIndex.intValue ();
    }

    public PerfCanvasData getCanvas (String cv)
    {
        if (m_profile != null)
        {
            Integer index = (Integer)m_profile.get (cv);
            if (index != null && index.intValue () >= 0)
            {
                return (PerfCanvasData )m_config.get (index.intValue ());
            }
        }
        return null;
    }

    public int getAttributeCount ()
    {
        if (m_config != null)
            return m_config.size ();
        return 0;
    }

    public ArrayList getAttributes ()
    {
        return m_config;
    }

    /**
     * Replaces only m_config. Name lookups and the Vector still reflect the last setConfigData
     * call.
     */
    public void setAttributes (ArrayList attr)
    {
        this.m_config = attr;
    }

    public void validate ()
    {
    }

    public int getPIDFormat ()
    {
        return associatedPIDFormat;
    }

    public void setPIDFormat (int pidFormat)
    {
        associatedPIDFormat = pidFormat;
    }

    /**
     * Only a change to or from DISPLACED_PID shifts values, by -16 or +16. Any other change
     * returns early and leaves associatedPIDFormat as it was. For example, moving from CORE_PID to
     * NATIVE_PID keeps CORE_PID.
     */
    public void adjustPIDFormat (int refPidFormat)
    {
        int pidFormat = refPidFormat;
        int offset = 0;

        if ((associatedPIDFormat != pidFormat) && (associatedPIDFormat == DISPLACED_PID))
        {
           offset = -1 * (1 << 4);
        }
        else if ((associatedPIDFormat != pidFormat) && (pidFormat == DISPLACED_PID))
        {
            offset = 1 << 4;
        }

        if (0 == offset)
        {
            return;
        }

        // shift the area byte of every affected report
        int size = m_config.size ();
        for (int i = 0; i < size; i++)
        {
            ArrayList al = ((PerfCanvasData )m_config.get (i)).getGraphData ();
            if (al == null)
            {
                continue;
            }
            int reportSize = al.size ();
            for (int j = 0; j < reportSize; j++)
            {
                PerfGraphData pgd = (PerfGraphData )al.get (j);
                // graph 3 carries source and destination pids
                if (pgd.getGraphId () == 3)
                {
                    // update did
                    String did = adjustPID (pgd.getDid (), offset);
                    pgd.setDid (did);
                    // update sid
                    String sid = adjustPID (pgd.getSid (), offset);
                    pgd.setSid (sid);
                }
            }
        }
        // The new format is recorded only after every graph 3 report has been shifted.
        associatedPIDFormat = pidFormat;
    }

    /**
     * Expects a PID of at least six hex characters and changes only characters 2 and 3. Values of
     * 0x80 and above are left as they are, while lower values move by the offset and wrap within 0
     * to 127. For example, "010F00" with +16 gives "011f00", and "010500" with -16 gives
     * -11+128=117, so "017500".
     */
    private String adjustPID (String pid, int offset)
    {
        pid = pid.trim ();
        String sb = pid.substring (2, 4);
        int pidI = Integer.parseInt (sb, 16);
        if (pidI < (1 << 7))
        {
            pidI += offset;
            if (pidI < 0)
            {
                pidI += 1 << 7;
            }
            if (pidI > (1 << 7) - 1)
            {
                pidI -= 1 << 7;
            }
        }
        sb = Integer.toHexString (pidI);
        // toHexString drops leading zeros, so a one-digit value is padded to keep the PID six
        // characters long.
        if (sb.length () == 1)
        {
            sb = "0" + sb;
        }
        sb = pid.substring (0, 2) + sb + pid.substring (4, 6);
        return sb;
    }
}
