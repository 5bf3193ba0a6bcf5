package com.obroren.dm.ip.ipsec;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.ipsec.dao.EthernetIPSecDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Ethernet IPsec configuration of the switch: the enable flag, the policy entries of each kind
 * read through EthernetIPSecDao and kept until reloaded, and the saving of changed entries.
 */
public class EthernetIPSecConfig extends DomainObjectsUpdater {

	/**
	 * The one shared instance, made on the first getInstance call; every caller sees the same
	 * cached entries.
	 */
	private static EthernetIPSecConfig instance;

	private EthernetIPSecDao dao = new EthernetIPSecDao();

	/** The entries last read, by CAL class. */
	private Map<String, List> entries = new HashMap<String, List>();

	public static EthernetIPSecConfig getInstance() {
		if (instance == null) {
			instance = new EthernetIPSecConfig();
		}
		return instance;
	}

	private EthernetIPSecConfig() {
	}

	public boolean isEthernetIPSecEnabled() throws DaoException {
		return dao.isIPSecEnabled();
	}

	public void setEthernetIPSecEnabled(boolean enable, String vrf) throws DaoException {
		dao.setIPSecEnabled(enable, vrf);
	}

	public void flushManualSAEntries(String vrf) throws DaoException {
		dao.flushManualSAEntries(vrf);
	}

	/**
	 * Each getter caches under its own CAL class name, so two kinds of entry never share a list.
	 */
	public List<EthernetIPSecSelector> getAllEthernetIPSecSelectors(boolean reload) throws DaoException {
		return getAll("Obroren_Selector", reload);
	}

	public List<EthernetIPsecTransform> getAllTransfoms(boolean reload) throws DaoException {
		return getAll("Obroren_Transform", reload);
	}

	public List<EthernetIPSecSAProposal> getAllSAProposal(boolean reload) throws DaoException {
		return getAll("Obroren_saproposal", reload);
	}

	public List<EthernetIPSecSA> getAllSAs(boolean reload) throws DaoException {
		return getAll("Obroren_SA", reload);
	}

	public List<EthernetIKEPolicy> getAllEthernetIKEPolicies(boolean reload) throws DaoException {
		return getAll("Obroren_IKE", reload);
	}

	public List<EthernetIPSecSADB> getAllSADB(boolean reload) throws DaoException {
		return getAll("Obroren_SADB", reload);
	}

	/**
	 * Creates, updates or removes the entry as its object state says.
	 */
	public void saveObject(DomainObjectI object) throws DaoException {
		saveDomainObject(dao, object, false);
	}

	/**
	 * Saves every entry; a failed one carries its error and the others are still saved.
	 */
	public void saveObjects(Collection objects) throws DaoException {
		saveDomainObjects(dao, objects, false);
	}

	/**
	 * Reads the entries from the switch when asked to reload or when they were never read.
	 */
	private List getAll(String className, boolean reload) throws DaoException {
		// The cached list itself is returned, so changes a caller makes to it show in later calls
		// until a reload.
		List list = entries.get(className);
		if (reload || list == null) {
			// A reload always asks the DAO, even when a list is already cached.
			list = dao.getAllInstances(className);
			entries.put(className, list);
		}
		return list;
	}
}
