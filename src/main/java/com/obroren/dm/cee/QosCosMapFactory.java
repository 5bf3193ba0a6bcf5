/*
 * Lazily creates one shared factory that builds QosCosMapImpl objects from DTOs and looks maps up
 * through a QosCosMapDao, which is fixed at first construction. createQosCosMap decodes a Base64
 * name, reads the map type and turns the TrafficClass strings into an int array. getQosCosMap
 * fetches all maps from the DAO and returns the first one whose name matches.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.QosCosMapDao;
import com.obroren.dm.cee.dao.QosCosMapDaoImpl;
import com.obroren.util.Base64;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class QosCosMapFactory {

    private static Logger logger = WTLoggerFactory.getLogger(QosCosMapFactory.class);

    /**
     * @return the single instance
     */
    public static QosCosMapFactory getInstance() {
        if (instance == null) {
            instance = new QosCosMapFactory();
        }
        return (instance);
    }

    private QosCosMapFactory() {
        super();

        dao = QosCosMapDaoImpl.getQosCosMapDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.
                getSessionUrl()));
    }

    private final QosCosMapDao dao;

    private static QosCosMapFactory instance;

    
    public QosCosMap createQosCosMap(DTO dto) {
        // The object is created before the try, so on failure the partly filled object is returned
        // and this method does not return null.
        QosCosMap qosCosMapObj = new QosCosMapImpl();

        try {
            if (dto == null) {
                throw new IllegalArgumentException("null dto");
            }
            qosCosMapObj
                    .setMapName(Base64.getString(Base64.decode(dto.getProperty("MapName").getStringValue())));

            qosCosMapObj.setMapType(dto.getProperty("MapType").getIntValue());
        	
			Iterator itr = dto.getProperty("TrafficClass").getValues().iterator();

			ArrayList<Integer> arraylist = new ArrayList<Integer>();

			int n = -1;

			while (itr.hasNext()) {
				// Each value must be a decimal string, and a non-numeric or null entry throws
				// NumberFormatException, which leaves trafficClass unset. A -1 entry is skipped,
				// so the values "3", "-1", "5" give {3, 5}.
				n = Integer.parseInt((String) itr.next());

				if (n != -1) {
					arraylist.add(n);
				}
			}

			
			// Copies the boxed list into a primitive array sized to the number of values kept.
			int[] trafficClass = new int[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				trafficClass[i] = arraylist.get(i);
			}
			qosCosMapObj.setTrafficClass(trafficClass);


        } catch (Exception e) {
            logger.error("Error Occurred:", e);

        };

        return qosCosMapObj;
    }


    
    
    /**
     * With no match, or if there are none, this returns null.
     */
    public QosCosMap getQosCosMap(String mapName) throws DaoException {
    	QosCosMap eachQosCosMap = null;

        final List<QosCosMap> theQosCosMap = getAllQosCosMap();

        for (final Iterator<QosCosMap> iter = theQosCosMap.iterator(); iter.hasNext();) {
        	eachQosCosMap = iter.next();

            // The comparison is null-safe, and the first match in the DAO's order is returned.
            if (Objects.equals(eachQosCosMap.getMapName(), mapName)) {
                return (eachQosCosMap);
            }
        }

        return (null);
    }

    public List<QosCosMap> getAllQosCosMap() throws DaoException {
        try {
            return dao.getAllQosCosMap();
        } catch (final Exception e) {
            // Any failure is rewrapped as a DaoException.
            throw new DaoException(e);
        }
    }

    public QosCosMapDao getDao() {
        return dao;
    }

}
