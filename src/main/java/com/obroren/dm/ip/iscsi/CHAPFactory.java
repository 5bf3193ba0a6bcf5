/*
 * Lazily creates one shared CHAPFactory that loads CHAP records through CHAPDaoImpl and caches
 * them in a single CHAPContainer. The first getAllCHAPRecords call, or any call with refresh set,
 * reloads from the DAO and either installs the new container or merges it into the cached one. The
 * static createCHAPRecord turns one DTO into a CHAPRecord.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.CHAPDao;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CHAPFactory {
    private static Logger logger = WTLoggerFactory.getLogger(CHAPFactory.class);
    private static CHAPFactory instance;
    private CHAPDao chapDao;
    private CHAPContainer allCHAPRecords;
    /**
     * Set only after a successful load, and while it is false every call reloads even without
     * refresh.
     */
    private boolean isAllCHAPRecordsRetrieved = false;


    private CHAPFactory() {
        SessionContext sessionContext = SessionInfo.getSessionContext();
        DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
        chapDao = new CHAPDaoImpl(sessionContext, ds);
    }

    public static CHAPFactory getInstance() {
        if (instance == null) {
            instance = new CHAPFactory();
        }

        return instance;
    }

    /**
     * On a DAO failure the error is attached to the existing container, which is returned stale,
     * and the retrieved flag is left unchanged. If no load has succeeded yet, null is returned.
     */
    public CHAPContainer getAllCHAPRecords(boolean refresh) {
        if (refresh || (!isAllCHAPRecordsRetrieved)) {
            Collection collection = new ArrayList();
            try {
                collection = chapDao.getAllCHAPRecords();
            } catch (Exception ex) {
                logger.error("Error Occurred:", ex, new Object[0]);
                ErrorInfo errorInfo = new ErrorInfo(CHAPContainer.class.getName(), "", false, ex);
                if (allCHAPRecords != null) {
                    this.allCHAPRecords.addError(errorInfo);
                }
                return allCHAPRecords;
            }

            CHAPContainer newChapContainer = new CHAPContainer(collection);
            // Merging instead of replacing keeps the same container object, so references handed
            // out earlier see the new records.
            if (this.allCHAPRecords == null) {
                this.allCHAPRecords = newChapContainer;
            } else {
                this.allCHAPRecords.updateFrom(newChapContainer);
            }

            isAllCHAPRecordsRetrieved = true;
        }
        return allCHAPRecords;
    }

    public CHAPRecord getCHAPRecord(String userName, boolean refresh) {
        // Returns null if the first load failed, because allCHAPRecords is still
        // null.
        this.getAllCHAPRecords(refresh);
        if (this.allCHAPRecords == null) {
            return null;
        }
        return this.allCHAPRecords.getCHAPRecord(userName);
    }

    /**
     * Requires UserName, Secret and ConfigStatus, throwing MissingAttributeException for the first
     * one absent; a null DTO throws IllegalArgumentException. Only the first ConfigStatus value
     * becomes the commit status, so an empty value list throws IndexOutOfBoundsException.
     */
    public static CHAPRecord createCHAPRecord(DTO dto)
        throws DataException {
        if (dto == null)
            throw new IllegalArgumentException("null Dto");
        Property prop = dto.getProperty(CHAPPropertyNames.USER_NAME);

        if (prop == null) {
            throw new MissingAttributeException(CHAPPropertyNames.USER_NAME);
        }
        String userName = prop.getStringValue();

        prop = dto.getProperty(CHAPPropertyNames.SECRET);

        if (prop == null) {
            throw new MissingAttributeException(CHAPPropertyNames.SECRET);
        }
        String secret = prop.getStringValue();
        // the secret arrives Base64-encoded
        prop = dto.getProperty(CHAPPropertyNames.CONFIG_STATUS);

        if (prop == null) {
            throw new MissingAttributeException(CHAPPropertyNames.CONFIG_STATUS);
        }

        List configStatusList = prop.getValues();
        
        CHAPRecord chapRecord = new CHAPRecordImpl(userName);
        chapRecord.setCommitStatus(configStatusList.get(0).toString());
        // Passing false stores the decoded secret straight into the field instead of the refresh
        // path of setSecret.
        chapRecord.setSecret(Base64.getString(Base64.decode(secret)), false);      

        return chapRecord;
    }	
}
