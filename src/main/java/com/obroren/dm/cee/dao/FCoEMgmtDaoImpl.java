package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.FCoEMgmt;
import com.obroren.dm.cee.FCoEMgmtFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one shared instance per class loader; it is replaced when a call passes a different session
 * context or data source.
 */
public class FCoEMgmtDaoImpl implements FCoEMgmtDao{

    private SessionContext sessionContext;

    private DataSource ds;

    private ResponseFilter responseFilter;

    private DaoImpl dao =null;

    private static FCoEMgmtDaoImpl fcoeMgmtDaoInstance = null;

    private FCoEMgmtDaoImpl(SessionContext sessionContext,
            DataSource dataSource, ResponseFilter responseFilter) {
        this.sessionContext=sessionContext;
        this.ds=dataSource;
        this.responseFilter=responseFilter;
        dao=(DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }

    /**
     * Later calls return the cached instance only when it was built for the same session context and
     * data source. The check is not synchronized.
     */
    public static FCoEMgmtDaoImpl getFCoEMgmtDaoImpl(SessionContext sessionContext,
       DataSource dataSource) {
            FCoEMgmtDaoImpl instance = fcoeMgmtDaoInstance;
            if(instance==null || instance.sessionContext!=sessionContext || instance.ds!=dataSource){
                instance=new FCoEMgmtDaoImpl(sessionContext, dataSource, new DefaultResponseFilter());
                fcoeMgmtDaoInstance=instance;
            }
            return instance;
        }

    @Override
    public FCoEMgmt getFCoEMgmt(String switchWWN) throws DaoException{
        DTO dtoImpl = null;
        try{
            // Each lookup fetches a DAO from the factory rather than using the cached field.
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            Map propMap = new HashMap();
            // The query is keyed on the switch WWN alone, sent as property "SwitchWWN" of class
            // Obroren_FCOEMgmt.
            Property prop = new Property("SwitchWWN", switchWWN);
            propMap.put(prop.getName(), prop);
            dtoImpl = new DtoImpl("Obroren_FCOEMgmt", propMap);
            dtoImpl = dao.getObject(dtoImpl);
            return FCoEMgmtFactory.getInstance().createFCoEMgmt(dtoImpl);
        } catch(Exception e) {
            throw new DaoException(e);
        }
    }

}
