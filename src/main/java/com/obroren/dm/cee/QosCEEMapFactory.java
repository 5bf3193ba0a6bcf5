/*
 * Lazily creates one shared factory that turns DTO records into QosCEEMapImpl objects and looks
 * maps up through a QosCEEMapDao. The private constructor builds the DAO once, from the session
 * context and session URL current at the first getInstance call, and the DAO is never replaced.
 * createQosCEEMap decodes a Base64 name, reads the precedence, collects the PTPGID strings and
 * splits the priority group table into strict and DWRR lists. getQosCEEMap fetches the full list
 * from the DAO on every call and scans it by name.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.QosCEEMapDao;
import com.obroren.dm.cee.dao.QosCEEMapDaoImpl;
import com.obroren.transport.ValueMap;
import com.obroren.util.Base64;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class QosCEEMapFactory {

    private static Logger logger = WTLoggerFactory.getLogger(QosCEEMapFactory.class);

    /**
     * @return the single instance
     */
    public static QosCEEMapFactory getInstance() {
        if (instance == null) {
            instance = new QosCEEMapFactory();
        }
        return (instance);
    }

    private QosCEEMapFactory() {
        super();

        dao = QosCEEMapDaoImpl.getQosCEEMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.
                getSessionUrl()));
    }

    private final QosCEEMapDao dao;

    private static QosCEEMapFactory instance;

    
    public QosCEEMap createQosCEEMap(DTO dto) {
        // The object is created before the try, so any failure below is logged and a partly filled
        // map is returned rather than null; a null dto yields an empty map.
        QosCEEMap aQosCEEMap = new QosCEEMapImpl();

        try {
            
        	
        	if (dto == null) {
                throw new IllegalArgumentException("null dto");
            }
        	
        	
           
            // The stored CEEName is Base64-encoded, so it is decoded to bytes and then back to a
            // string before use.
            aQosCEEMap.setMapName(Base64.getString(Base64.decode(dto.getProperty("CEEName")
                    .getStringValue())));
            
            aQosCEEMap.setPrecedence(dto.getProperty("Precedence").getIntValue());
            
          
            Iterator itr = dto.getProperty("PTPGID").getValues().iterator();
            
            ArrayList ptpgid = new ArrayList();
                        
            //Arraylist for Strict and DWRR Priority
            ArrayList StrictPriorityTable = new ArrayList();
            ArrayList DWRRPriorityTable = new ArrayList();
            
          // Null entries are dropped, so the array can be shorter than the property's value list;
          // the order of the entries is kept.
          while (itr.hasNext()) {
                 String n=(String) itr.next();
                if(n!=null)
                	ptpgid.add(n);
            }
            
             
            String[] ptPgid = new String[ptpgid.size()];

            for (int i = 0; i < ptpgid.size(); i++) {
            	ptPgid[i] = (String)ptpgid.get(i);
            }
            
            aQosCEEMap.setPtPgid(ptPgid);
            
            
            //Priority Table
            
            Iterator prgIdTable=dto.getProperty("PriorityGroupTable").getValues().iterator();

            ValueMap PriorityGroupObj = null;
            String type="";
            while(prgIdTable.hasNext())
            {   
            	 PriorityGroupObj=(ValueMap)prgIdTable.next();
                 
                 type = PriorityGroupObj.getType();
                  // The type is trimmed and compared ignoring case, so " Strict " and "dwrr" both
                  // match, and entries of any other type are dropped. A null type throws here,
                  // which ends the loop with neither table set.
                  type = type.trim();
                 
                 if(type.equalsIgnoreCase("strict"))
                 {
                	 
                	 StrictPriorityTable.add(PriorityGroupObj.getValue());
                	
                 }
                 else if(type.equalsIgnoreCase("DWRR"))
                 {
                	 
                	 DWRRPriorityTable.add(PriorityGroupObj.getValue());
                	
                 }
             
             }
             // Both lists are set even when empty, so after a full parse the getters return empty
             // lists, not null.
             aQosCEEMap.setStrictPriorityGroupTable(StrictPriorityTable);
             aQosCEEMap.setDwrrPriorityGroupTable(DWRRPriorityTable);

            
           } catch (Exception ex) {
            // The exception is only logged, so callers get no exception and must judge the
            // returned map themselves.
            logger.error("Error Occurred:", ex);

        }

        return (aQosCEEMap);
    }
    
  
    

    
    /**
     * With no name match, or if the list is empty, this returns null, so callers must check for
     * null themselves.
     */
    public QosCEEMap getQosCEEMap(String qosMapName) throws DaoException {
        QosCEEMap eachQosCEEMap = null;

        // The list comes from the DAO on every call, so each lookup costs a full fetch.
        final List<QosCEEMap> theQosCEEMap = getAllQosCEEMap();

        for (final Iterator<QosCEEMap> iter = theQosCEEMap.iterator(); iter.hasNext();) {
            eachQosCEEMap = iter.next();

            // Objects.equals lets a null name match a map whose name is null, and the first match
            // in list order wins.
            if (Objects.equals(eachQosCEEMap.getMapName(), qosMapName)) {
                return (eachQosCEEMap);
            }
        }

        return (null);
    }

    public List<QosCEEMap> getAllQosCEEMap() throws DaoException {
        try {
            return (dao.getAllQosCEEMap());
        } catch (final Exception e) {
            // Any exception from the DAO, checked or unchecked, is wrapped so callers handle only
            // DaoException.
            throw new DaoException(e);
        }
    }

    public QosCEEMapDao getDao() {
        return dao;
    }

}
