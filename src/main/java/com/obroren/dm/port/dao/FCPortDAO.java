package com.obroren.dm.port.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.Port;
import com.obroren.web.ag.WWNPort;

import java.util.Collection;
import java.util.List;

/**
 * Data access contract for the switch's FC ports, the Access Gateway N_Port and F_Port mappings
 * and the WWN-based N_Port mapping entities. Implementations turn management provider instances
 * into Port and WWNPort objects.
 */
public interface FCPortDAO extends CreatableObjectsDao, RemovableObjectsDao, DaoI {

    /**
     * Class names passed to the DAO. The F_Port entity value is an association name, not a class
     * name, and carries no Obroren_ prefix.
     */
    final String OBROREN_SWITCHFCPORT = "Obroren_SwitchFCPort";
    final String OBROREN_AGNPORT = "Obroren_AGNPort";
    final String OBROREN_AGFPORT = "Obroren_AGFPort";
    final String OBROREN_AGWWNENITY="Obroren_AGWWNEntity";    
    final String OBROREN_AGFPORTENTITY="AGFPortEntity";
    /**
     * This method gets all the fc ports from the switch 
     * @return
     * @throws com.obroren.da.DaoException
     */
    public Collection getAllFCPorts() throws com.obroren.da.DaoException;

    public Collection getAllFports();
    
    /**
     * This method is to get all the nports from the switch
     * @return
     * @throws com.obroren.da.DaoException
     */
    public Collection getAllNPorts() throws com.obroren.da.DaoException;
    
    public Collection getAllFCoEPorts() throws com.obroren.da.DaoException;
    
    public Collection getAllWWNEnity()throws com.obroren.da.DaoException;
    
    /**
     * This Method Returns the HashMap of Primary WWN and FailOverWWN Ports
     * @param switchwwn
     * @param fportwwn
     * @return
     */
    public Collection getWWNHashMap(String switchwwn,String fportwwn)throws com.obroren.da.DaoException;
    
    public Collection getAllWWNHashMap()throws com.obroren.da.DaoException;
    
    /**
     * This method gets the configured Octet Speed of the port
     * @param port
     * @return
     */
    public int getConfiguredOctetSpeed(Port port)throws com.obroren.da.DaoException;
    
    /**
     * This declares com.obroren.dm.DaoException, unlike the getter, which declares
     * com.obroren.da.DaoException, so callers must handle both types.
     */
    public void setConfiguredOctetSpeed(Port port,int octetSpeed)throws com.obroren.dm.DaoException;

    /**
     * This Method clears the WWN mapping (ALPA) of the port
     * @param port
     * @return
     */
    public boolean clearALPA(Port port)throws com.obroren.da.DaoException;
    
    /**
     * Returns true once the set has been issued. Any failure comes back as an exception, never as
     * false.
     */
    public boolean configWWNPort(com.obroren.web.ag.WWNPort port) throws com.obroren.dm.DaoException;
    
    public boolean saveWWNNPortMapping(List port) throws com.obroren.dm.DaoException;
    
    public boolean removeWWNNPortMapping(List port) throws com.obroren.dm.DaoException;
    
}
