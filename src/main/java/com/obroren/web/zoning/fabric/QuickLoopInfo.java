package com.obroren.web.zoning.fabric;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This class parses the quickloop info from the switch and maintains 
 * it in the ALPATree format..	
 *  <hr>
 */
public class QuickLoopInfo extends SWInfo implements ZoneConstants{
	
	  private static Logger logger = WTLoggerFactory.getLogger(QuickLoopInfo.class);		
    // quickLoopInfo Object
    private Hashtable quickLoopList = null;
  
    // alpa class for qlinfo
    private DefaultMutableTreeNode alpaNode = null;

    // parsing strings
    private final static String 
        BEGIN_QLOOP_INFO = "--BEGIN QLOOP INFO", 
        END_QLOOP_INFO = "--END QLOOP INFO";

    private final static String NOT_AVAILABLE = "Not Available";

    // empty constructor
    public QuickLoopInfo()
    {
    }

    protected void clear()
    {
        // reset the cached node and the table
        alpaNode = null;
		// The cached tree node is dropped so that the next getALPATreeNode call rebuilds it from
		// the new list.
		quickLoopList = new Hashtable();
    }
    
    public void parseData(String data)
    {
		this.rawData = data;
	
		clear();
	
		try {
			// If data doesn't have the block, append an empty one
			if (rawData.indexOf(BEGIN_QLOOP_INFO) == -1) {
				rawData += "\r\n" + BEGIN_QLOOP_INFO + "\r\n"
					+ END_QLOOP_INFO + "\r\n";
			}
	
			String quickLoopInfo = ParseHelper.getTextBetween(rawData,
							BEGIN_QLOOP_INFO, END_QLOOP_INFO);
			parseQuickLoopInfo(quickLoopInfo);
		} catch (IllegalArgumentException je) {
			logger.error("Error Occurred:",je);
		}
    }

    
    private void parseQuickLoopInfo(String data)
    {
        StringTokenizer st = new StringTokenizer(data, "\r\n\t");
        String line = null;
		QLinfoQuickLoop qLoopInfo = null;
        while (st.hasMoreTokens())
        {
            line = st.nextToken();
            
            // Lines beginning with "<" or containing "Not Available" are skipped.
            if(line.charAt(0) == '<' || line.equals("") 
				|| (line.indexOf(NOT_AVAILABLE) >= 0))
                continue;


            qLoopInfo = QLinfoQuickLoop.fromString(line);
            // Loops are keyed by their toString value, so a repeated loop replaces the earlier
            // one.
            quickLoopList.put(qLoopInfo.toString(), qLoopInfo);
            qLoopInfo.setInFabric(true);
        }
    }

    // returns the array of all ALPAs in the fabric
    public Object[] getALPAArray()
    {
        // This key is "defaultAD;defaultFabric;defaultZoneDB", the same default database key used
        // by WWNFactory.
        return getALPAArray("defaultAD" + ";" + "defaultFabric" 
			+ ";" + "defaultZoneDB");
    }

    // returns the array of all ALPAs in the fabric
    public Object[] getALPAArray(String zoningDBName)
    {
        return ALPAFactory.getInstance(zoningDBName).getArray();
    }


    // returns a complete jtree node for all the ALPAs in the Fabric
    public DefaultMutableTreeNode getALPATreeNode()
    {
        
        // check for cached version
        if (alpaNode != null )
            return alpaNode;
        
        alpaNode = new DefaultMutableTreeNode("AL_PAs");

        if (quickLoopList != null && quickLoopList.size() > 0)
        {   
            DefaultMutableTreeNode qlNode;
  
            Object loopInfos[] = quickLoopList.values().toArray();
            
            for (int i = 0; i < loopInfos.length; i++)
            {
                qlNode = 
                    ((ZoningElement)loopInfos[i]).toTreeNode();
                 alpaNode.add(qlNode);
            }
                
        }
        
        return alpaNode; 
    } // end getALPATreeNode()

    

}  // end QuickLoopInfo()
