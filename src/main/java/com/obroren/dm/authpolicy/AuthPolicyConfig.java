/*
 * Caches the switch's authentication policy and its shared secret key pairs, and sends changes
 * back through one DAO built from the session at class load. getAuthPolicy and
 * getAllSecretKeyPairs fetch on first use or when forced. Later fetches are merged into the cached
 * objects through updateFrom, so references handed out earlier stay current. The write methods
 * build their DTOs with AuthPolicyDao and SecretKeyPairDao. Batch create and delete go through
 * sendRequests, and single changes go through setObject or deleteObject.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AuthPolicyConfig {
    private static Logger logger = WTLoggerFactory.getLogger(AuthPolicyConfig.class);

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static AuthPolicyConfig instance = null;

    private static final SessionContext sessionContext = SessionInfo.getSessionContext();

    private static final DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());

    private static final ResponseFilter responseFilter = new DefaultResponseFilter();

    /**
     * Static, so the session context, data source and filter are captured once when the class
     * loads and are reused by every call.
     */
    private static final DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

    private AuthPolicy authPolicy = null;

    private SecretKeyPairContainer keysContainer = null;

    public synchronized static AuthPolicyConfig getInstance() {
        if (instance == null) {
            instance = new AuthPolicyConfig();
        }

        return instance;
    }

    public AuthPolicy getAuthPolicy(boolean forceUpdate) throws DaoException {
        List authPolicies = null;
        // Fetches only when nothing is cached or the caller forces a refresh; otherwise the cached
        // object is returned without any backend call.
        if (this.authPolicy == null || forceUpdate) {
            authPolicies = createAuthPolicy();
            // Takes the first fetched instance only; an empty result makes get(0) throw
            // IndexOutOfBoundsException.
            AuthPolicy existingPolicy = (AuthPolicy) authPolicies.get(0);
            if (this.authPolicy == null) {
                this.authPolicy = existingPolicy;
            } else {
                // Merges in place rather than replacing, so callers already holding the cached
                // policy see the new values.
                this.authPolicy.updateFrom(existingPolicy);
            }
        }

        return this.authPolicy;
    }

    public SecretKeyPairContainer getAllSecretKeyPairs(boolean forceUpdate) {

        ArrayList keyPairs = new ArrayList();
        if (this.keysContainer == null || forceUpdate) {
            try {
                // If this throws, keyPairs keeps the empty list created above.
                keyPairs = getAllKeys();
                SecretKeyPairContainer receivedContainer = new SecretKeyPairContainer(keyPairs);

                if (this.keysContainer == null) {
                    this.keysContainer = receivedContainer;
                } else {
                    this.keysContainer.updateFrom(receivedContainer);
                }

                // clear all the errors from the domain objects
                this.keysContainer.clearAllErrors();

            } catch (Exception e) {
                // Every exception is caught here, so this method never throws an Exception;
                // failure is reported through the container's error list instead.
                logger.error("Error Occurred:", e);
                ErrorInfo errorInfo = new ErrorInfo(SecretKeyPairContainer.class.getName(), "", false, e);

                // lets return the keyPairs collection but add an
                // error object to it so the failure is detected
                if (this.keysContainer == null) {
                    // Accept the list given to this container
                    this.keysContainer = new SecretKeyPairContainer(keyPairs);
                }
                this.keysContainer.addError(errorInfo);

                return this.keysContainer;
            }// end try/catch
        }// end if

        return this.keysContainer;
    }

    /**
     * This method execute the getAll Method to get all the Authenticaton policy
     *
     *
     * @return this method will return ArrayList containing AuthPolicy.
     *
     */
    private ArrayList<AuthPolicy> createAuthPolicy() throws DaoException {
        // Each instance returned for the policy class becomes one AuthPolicy, in the collection's
        // iteration order.
        ArrayList<AuthPolicy> authPolicy = new ArrayList<AuthPolicy>();

        // Pass the object name as parameter to the getall method in shell
        Collection instances = dao.getAllInstances("Obroren_AUTHPolicy");
        for (Iterator it = instances.iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            AuthPolicy policy = AuthPolicyDao.createAuthPolicy(dto);
            authPolicy.add(policy);
        }

        return authPolicy;
    }

    /**
     * Return an ArrayList containing all of the keypairs found on the chassis
     *
     * @throws DaoException
     */
    private ArrayList<SecretKeyPair> getAllKeys() throws DaoException {
        // Any exception from DTO conversion stops the loop and propagates, and
        // getAllSecretKeyPairs turns it into an error entry.
        ArrayList<SecretKeyPair> secretKeys = new ArrayList<SecretKeyPair>();

        // Pass the object name as parameter to the getall method in shell
        Collection instances = dao.getAllInstances("Obroren_SecAuthSecret");
        for (Iterator iterator = instances.iterator(); iterator.hasNext();) {
            DTO dto = (DTO) iterator.next();
            SecretKeyPair skep = SecretKeyPairDao.createSecretKeyPair(dto);
            secretKeys.add(skep);
        }

        return secretKeys;
    }

    /**
     * Sends only the properties returned by getModifiedProperties, meaning those changed through
     * the tracked setters, along with the SystemName that AuthPolicyDao always adds.
     */
    public void updateAuthPolicy(AuthPolicy aAuthPolicy) throws DaoException {

        // Create the DTO to use in the set Object call
        DTO dto = AuthPolicyDao.getPropertiesDTO(aAuthPolicy, aAuthPolicy.getModifiedProperties());

        // Call setObject to send the props to the backend (or FE shell)
        dao.setObject(dto);
    }

    /**
     * A null or empty list sends nothing. Otherwise every key pair becomes one CREATE_INSTANCE
     * request, and all are sent together in a single sendRequests call.
     */
    public void createNewSharedKeyPairs(List<SecretKeyPair> aSharedKeyCollection) throws DaoException {
        ArrayList daoRequestList = new ArrayList();
        if (aSharedKeyCollection != null) {
            if (aSharedKeyCollection.size() > 0) {
                for (int i = 0; i < aSharedKeyCollection.size(); i++) {
                    SecretKeyPair secretKeyPair = aSharedKeyCollection.get(i);
                    DTO dto = SecretKeyPairDao.getDTOForCreatingNew(secretKeyPair);

                    DaoRequest daoRequest = new DaoRequest(OpCode.CREATE_INSTANCE, new Object[] {dto});
                    daoRequestList.add(daoRequest);
                }
                dao.sendRequests(daoRequestList);
            }
        }

    }

    public void updateSharedKeyPair(SecretKeyPair updatedKeyPair) throws DaoException {
        DTO dto = SecretKeyPairDao.getDTOForUpdating(updatedKeyPair);
        dao.setObject(dto);

    }

    /**
     * Mirrors createNewSharedKeyPairs with DELETE_INSTANCE requests that identify each pair by
     * SystemName and SwitchWwn only.
     */
    public void removeSharedKeyPairs(List<SecretKeyPair> aSharedKeyCollection) throws DaoException {
        ArrayList daoRequestList = new ArrayList();
        if (aSharedKeyCollection != null) {
            if (aSharedKeyCollection.size() > 0) {
                for (int i = 0; i < aSharedKeyCollection.size(); i++) {
                    SecretKeyPair secretKeyPair = aSharedKeyCollection.get(i);
                    DTO dto = SecretKeyPairDao.getDTOForRemoving(secretKeyPair);

                    DaoRequest daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {dto});
                    daoRequestList.add(daoRequest);
                }
                dao.sendRequests(daoRequestList);
            }
        }
    }

    /**
     * Deletes through a single DTO whose SwitchWwn is "*" instead of one request per pair.
     */
    public void removeAllKeyPairs() throws DaoException {
        DTO dto = SecretKeyPairDao.getDTOForRemovingAllSecretKeys();
        dao.deleteObject(dto);
    }

    public void reAuthenticate(ArrayList aSelectedE_PortsCollection) throws DaoException {

        // A null or empty selection skips the call entirely, so getReInitAuthDTO is never asked
        // for a DTO with no ports.
        if (aSelectedE_PortsCollection != null && aSelectedE_PortsCollection.size() > 0) {
            DTO dto = AuthPolicyDao.getReInitAuthDTO(aSelectedE_PortsCollection);
            dao.setObject(dto);
        }
    }

    public void reAuthenticationAllEPorts() throws DaoException {
        DTO dto = AuthPolicyDao.getReInitAuthAllE_PortsDTO();
        dao.setObject(dto);

    }

}
