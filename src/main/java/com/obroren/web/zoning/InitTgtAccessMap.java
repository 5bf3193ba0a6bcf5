package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements the logic needed to determine all the initiators and targets and their connectivity.
 */

public class InitTgtAccessMap implements ZoneConstants {

    private Configuration m_cfg;                
    
    private Vector        m_wwns;               // all the wwn known
    
    private WWN[]         m_targetsArray;       // targets array, used in the matrix
    
    private WWN[]         m_initsArray;         // initiators array, used in the matrix
    
    private String[]      m_targetsTooltips;    // tooltips for targets array
    
    private String[]      m_initsTooltips;      // tooltips for initiators array

    /**
     * Constructor 
     * @param wwns All the known WWNs for doing analysis
     * @param cfg Configuration for analysis
     */
    public InitTgtAccessMap (Vector wwns, Configuration cfg) {
        
        m_wwns = wwns;
        m_cfg = cfg;
        constructMembers();
        
    }

    /**
     * Builds the initiator and target arrays.
     */
    private void constructMembers() {
        
        constructInitiators();        
        
        constructTargets();
        
    }
    
    /**
     * Fills the initiator array and tooltips with every WWN that is not a target.
     */
    private void constructInitiators() {
        
        Vector         initV = new Vector();
        WWN            w;
        
        for( int i = 0; i < m_wwns.size(); i++ ) {
            
            w = (WWN)m_wwns.elementAt( i );
            
            // A WWN that is neither a target nor an initiator lands in both arrays, since each
            // list excludes only the other role.
            if( ! w.isTarget() ) {
            
                initV.add( w );
                
            }
            
        }

        // Construct m_initsArray from this Vector
        m_initsArray = new WWN[ initV.size() ];
        m_initsTooltips = new String[ initV.size() ];
        for( int i = 0; i < initV.size(); i++ ) {
            m_initsArray[ i ] = (WWN)initV.elementAt( i );
            m_initsTooltips[ i ] = constructTooltipForWWN( m_initsArray[ i ] );
        }                
        
    }
    
    /**
     * Fills the target array and tooltips with every WWN that is not an initiator.
     */
    private void constructTargets() {
                  
        Vector         tgtV = new Vector();
        WWN            w;
        
        for( int i = 0; i < m_wwns.size(); i++ ) {
            
            w = (WWN)m_wwns.elementAt( i );
            
            if( ! w.isInitiator() )
                tgtV.add( w );
        }

        // Construct m_targetsArray from this Vector
        m_targetsArray = new WWN[ tgtV.size() ];
        m_targetsTooltips = new String[ tgtV.size() ];
        for( int i = 0; i < tgtV.size(); i++ ) {
            m_targetsArray[ i ] = (WWN)tgtV.elementAt( i );
            m_targetsTooltips[i] = constructTooltipForWWN(m_targetsArray[i]);
        }     
        
    }
    
    /**
     * Miscellaneous access getter function
     * @return array of WWN representing initiators
     */
    public WWN[] getInitiators() {  return m_initsArray;  }     
    
    /**
     * helper function for determining the 
     * tooltip string from the name server entry of a WWN
     * @param w an WWN for which we need to construct a tooltip
     * @return tooltip string, empty if the entry field is blank
     */
    private String constructTooltipForWWN(WWN w) {
        
        String[] nsEntry = 
            ZoneAdministration.getInstance().getDocument().getNSEntry( w );
        
        // Index 3 of the name server entry feeds the tooltip; a blank field gives an empty string.
        if( nsEntry[ 3 ].trim().length() == 0 ) return "";
        
        StringBuffer tooltipStr = new StringBuffer();
        // The HTML wrapper lets Swing render the tooltip text as HTML.
        tooltipStr.append("<html><left>");
        tooltipStr.append(nsEntry[ 3 ]);
        tooltipStr.append("</left></html>");
        
        return tooltipStr.toString();
        
    }

    /**
     * Miscellaneous access getter function
     * @return array of WWN representing targets
     */
    public WWN[] getTargets() {  return m_targetsArray;  }    
    
    /**
     * Miscellaneous access getter function
     * @return array of String representing initiator tooltips
     */
    public String[] getInitiatorsTooltips() {  return m_initsTooltips;  }    

    /**
     * Miscellaneous access getter function
     * @return array of String representing target tooltips
     */
    public String[] getTargetsTooltips() {  return m_targetsTooltips;  }    
    
    /**
     * Computes which initiators can reach which targets through the zones of the configuration.
     * @return matrix indexed [target][initiator], true where both share a zone
     */
    public boolean[][] getMap() {
        
        Object[] zoneArr = m_cfg.getZoneArray();
        WWN[]    tgts    = getTargets();
        WWN[]    inits    = getInitiators();
        // Rows index targets and columns index initiators, in the order of getTargets and
        // getInitiators.
        boolean[][] arr  = new boolean [ tgts . length ] [ inits . length ];
        Zone z;
        HashSet usedInits;
        Object[] members;
        
        // For each zone, get all its members
        for( int m = 0; m < zoneArr . length; m++ ) {
            z = (Zone)zoneArr[m];
            
            // Only node WWN members are counted, so other member types give no matrix entries.
            members = z.getNodeWWNMembers();
            
            // A new set per zone ensures access comes only from initiators sharing a zone with the
            // target.
            usedInits = new HashSet();       
            
            // We create the set of initiators
            for( int i = 0; i < members.length; i++ ) {
                if( ! ((WWN)members[i]).isTarget() ) {
                    usedInits.add( (WWN)members[i] );
                }
            }        
                        
            // We compute edge for every target in the zone.
            for( int i = 0; 
                 i < members.length && ! usedInits.isEmpty();       
                 i++ ) {
                 if( ! ((WWN)members[i]).isInitiator() ) {
                     
                     int tgtIndex = -1;
                     
                     for( int j = 0; j < tgts.length; j++ ) {   
                        // Matching is by reference, so members must be the same WWN objects passed
                        // to the constructor; others give index -1 and are ignored.
                        if( tgts[j] == (WWN)members[i] ) {
                            tgtIndex = j;
                            break;
                        }
                     }

                     for( Iterator it = usedInits.iterator(); it.hasNext(); ) { 

                         int initIndex = -1;
                         
                         WWN init = (WWN)it.next();
                         
                         for( int j = 0; j < inits.length; j++ ) {   
                            if( inits[j] == init ) {
                                initIndex = j;
                                break;
                            }
                         }

                         // A cell is set only when both WWNs are in the arrays; results from all
                         // zones are ORed, so an entry stays true once any zone joins the pair.
                         if( initIndex != -1 && tgtIndex != -1 ) {

                             arr[tgtIndex][initIndex] = true;
                         }                       
                     }
                 }
            }
        }
        
        return arr;        
        
    }
    
}
