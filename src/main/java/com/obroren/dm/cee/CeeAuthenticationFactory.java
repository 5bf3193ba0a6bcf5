/*
 * Builds authentication objects from DTOs and passes password queries and updates to a DAO. A
 * single factory instance is created lazily on the first getInstance call. Its DAO is bound to the
 * session context and URL that SessionInfo reports at that moment.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.CEEAuthenticationDao;
import com.obroren.dm.cee.dao.CEEAuthenticationDaoImpl;
import com.obroren.util.Base64;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * Factory for <code>CeeAuthenticate</code> domain objects.
 * 
 */
public final class CeeAuthenticationFactory {

   // Helps in logging error messages
   private static Logger logger = WTLoggerFactory.getLogger(CeeAuthenticationFactory.class);

   private static CeeAuthenticationFactory instance;

   private final CEEAuthenticationDao dao;

   /**
    * The DAO field is final and set only here, so the factory keeps the session context and URL it
    * saw when it was constructed.
    */
   private CeeAuthenticationFactory() {
      dao = CEEAuthenticationDaoImpl.getCeeAuthenticationDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
            .getSessionUrl()));
   }

   public static CeeAuthenticationFactory getInstance() {
      if (instance == null) {
         instance = new CeeAuthenticationFactory();
      }
      return instance;
   }

   public CeeAuthenticate createCeeAuthentication(DTO dto) {

      CeeAuthenticate ceeAuth = new CeeAuthenticationImpl();
      // A null dto, or any property read that throws, is logged, and the object is returned with
      // only the fields set before the failure; the remaining fields stay null or 0.
      try {
         if (dto == null)
            throw new IllegalArgumentException("null dto");

         ceeAuth.setSwitchWWN(dto.getProperty("SwitchWWN").getStringValue());
         ceeAuth.setIsPasswordSet(dto.getProperty("IsPasswordSet").getIntValue());
         // The DTO's password text is Base64-decoded to bytes and converted back to a string
         // before it is stored, which is why the flag passed is false.
         ceeAuth.setPassword(Base64.getString(Base64.decode(dto.getProperty("Password").getStringValue())), false);
         ceeAuth.setAction(dto.getProperty("Action").getIntValue());
         ceeAuth.setSaveConfig(dto.getProperty("SaveConfig").getIntValue());
      } catch (Exception e) {
         logger.error("Error Occurred:", e);
      }
      return ceeAuth;
   }

   /**
    * Retrieves the password state.
    * 
    * @return the authentication object
    */
   public CeeAuthenticate isPasswordSet() throws DaoException {
      try {
         return dao.isPasswordSet();
      } catch (Exception e) {
         // Every exception from the DAO, including a DaoException, is wrapped in a new
         // DaoException; setPasswordSet below does the same.
         throw new DaoException(e);
      }
   }

   /**
    * To set the password.
    * 
    * @param password
    * 
    */
   public CeeAuthenticate setPasswordSet(String password) throws DaoException {
      try {
         return dao.setPasswordSet(password);
      } catch (Exception e) {
         throw new DaoException(e);
      }
   }
}
