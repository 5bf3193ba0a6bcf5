package com.obroren.dm.Switch;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.dao.SwitchDao;
import com.obroren.dm.Switch.dao.SwitchDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * A lightweight version of SwitchFactory used for CAL facet of application.
 * @todo the whole factory pattern with switch is a little heavy handed, 
 *      and could be refactored into a lighter version of the Switch.
 */
public class SwitchFactoryForCal {
    private static SwitchFactoryForCal inst=null;    
    /**
     * Static and set only by the constructor, so the static methods below need getInstance to be
     * called first or they hit a null DAO.
     */
    private static  SwitchDao switchDao ;
    
    /**
     * The DAO is built from the session context and URL that exist when the first instance is
     * created, and later calls reuse it.
     */
    private SwitchFactoryForCal()
    {
        switchDao = new  SwitchDaoImpl( 
                SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            
    };
    
    /**
     * Lazy singleton with no locking; every caller shares the session captured on first use.
     */
    public static SwitchFactoryForCal getInstance()
    {
        if (inst==null)
            inst= new SwitchFactoryForCal();
        return inst;
    }
    
    /** @todo temporarily put here untill a more appropriate place can be found..*/
    public static int isFWAlarmFilter(final String wwn) throws DaoException{
        return switchDao.isFWAlaramsFilterSet(wwn);
    }
    
    /** @todo temporarily put here untill a more appropriate place can be found.. */
    public static void setFWAlarmFilter(final String wwn, final int value) throws DaoException{
        switchDao.setFWAlaramFilter(wwn,value);
    }
}
