/*
 * Translates IPsec domain objects to and from property-map DTOs and sends them through one shared
 * DAO, so that selectors, transforms, SA proposals, SAs, IKE policies and SADB entries can be
 * created, updated, removed and listed. On each write, the runtime type of the domain object picks
 * the class-name string for a new DtoImpl. Creation sends every field through getPropertiesDTO,
 * removal sends only the key through getKeyPropertiesDTO, and an update sends the object's
 * modified properties plus its key. Reads go the other way: each DTO returned for a class name
 * becomes a new domain object through one static factory per type. Five types are keyed by a "tag"
 * property taken from their name, and the SADB entry is keyed by "spi"; switch-wide settings are
 * written as properties of a switch instance named by a VRF string.
 */
package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecSA;
import com.obroren.dm.ip.ipsec.EthernetIPSecSADB;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPsecTransform;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The three write methods from the dm interfaces wrap any failure in com.obroren.dm.DaoException.
 * The query and switch methods below declare com.obroren.da.DaoException, a different type, so
 * callers must catch each kind where it applies.
 */
public class EthernetIPSecDao implements CreatableObjectsDao, 
						UpdatableObjectsDao, RemovableObjectsDao {

	/**
	 * Built in the field initializer from whatever SessionInfo returns when this object is
	 * constructed, so the session context and URL are fixed per instance; every method below goes
	 * through this one field.
	 */
	private DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
			new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

	/**
	 * All setup happens in the dao field initializer, which runs before this body.
	 */
	public EthernetIPSecDao() {

	}
	
	/**
	 * Sends the full property set. The catch takes any Exception, so a runtime failure inside a
	 * getter during getPropertiesDTO is wrapped in DaoException the same way as a failure of
	 * createObject.
	 */
	public void createDomainObject(DomainObjectI domainObject) throws DaoException {
		DTO dto;
		
		try {
			dto = getPropertiesDTO(domainObject);
			dao.createObject(dto);
		} catch (Exception daex) {
			throw new DaoException(daex);
		}
	}
	
	/**
	 * Deletion needs only the identifying property, so the DTO carries just tag, or spi for an
	 * SADB entry, under that type's class name.
	 */
	public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
		DTO dto;
		try {
			dto = getKeyPropertiesDTO(domainObject);
			dao.deleteObject(dto);
		} catch (Exception daex) {
			throw new DaoException(daex);
		}
	}
	
	/**
	 * Starts from the object's modified properties and adds the key property so the DAO can tell
	 * which instance to change. For example, a selector named s1 whose direction changed sends
	 * direction plus tag=s1 under the selector class name. The key and class name are chosen here
	 * in a separate instanceof chain, so a new domain type must be handled here as well as in
	 * getPropertiesDTO and getKeyPropertiesDTO.
	 */
	public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
		DTO dto = null;
		Map properties = null;
		Property prop = null;
		
		// This line and the map writes below sit outside the try, so an exception here propagates
		// as is rather than as DaoException; only setObject is wrapped.
		properties = domainObject.getModifiedProperties();

		if (domainObject instanceof EthernetIPSecSelector) {
			prop = new Property("tag", ((EthernetIPSecSelector) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			dto = new DtoImpl("Obroren_Selector", properties);
		}
		else if (domainObject instanceof EthernetIPsecTransform) {
			prop = new Property("tag", ((EthernetIPsecTransform) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			dto = new DtoImpl("Obroren_Transform", properties);
		}
		else if (domainObject instanceof EthernetIPSecSAProposal) {
			prop = new Property("tag", ((EthernetIPSecSAProposal) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			dto = new DtoImpl("Obroren_saproposal", properties);
		}
		else if (domainObject instanceof EthernetIPSecSA) {
			prop = new Property("tag", ((EthernetIPSecSA) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			dto = new DtoImpl("Obroren_SA", properties);
		}
		else if (domainObject instanceof EthernetIKEPolicy) {
			prop = new Property("tag", ((EthernetIKEPolicy) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			dto = new DtoImpl("Obroren_IKE", properties);
		}
		else if (domainObject instanceof EthernetIPSecSADB) {
			// SADB entries have no tag; spi is their key here, just as in getKeyPropertiesDTO and
			// createSADB.
			prop = new Property("spi", ((EthernetIPSecSADB) domainObject).getSpi());
			properties.put(prop.getName(), prop);
			
			dto = new DtoImpl("Obroren_SADB", properties);
		}

		// The broad catch turns any failure of setObject, checked or runtime, into the dm-level
		// DaoException.
		try {
			dao.setObject(dto);
		} catch (Exception daex) {
			throw new DaoException(daex);
		}
	}

	/**
	 * Reads the IsIpsecEnabled property of the switch instances. The VRF that setIPSecEnabled
	 * takes plays no part here: every returned instance is visited.
	 */
	public boolean isIPSecEnabled()  throws com.obroren.da.DaoException {
		Collection dtoList;
		boolean result = false;
		
		dtoList = dao.getAllInstances("Obroren_Switch");
		if (dtoList != null) {
			Iterator iter = dtoList.iterator();
			while (iter.hasNext()) {
				DTO dto = (DTO) iter.next();
				// Every pass overwrites result, so the value comes from the last Obroren_Switch
				// instance returned. When there is no instance, or a null collection, the result
				// is false.
				result = dto.getPropertyBooleanValue("IsIpsecEnabled");
			}
		}
		
		return result;
	}
	
	/**
	 * Addresses one switch instance by CreationClassName together with Name, with the VRF string
	 * as Name, and sets its IsIpsecEnabled property through setObject. The value is sent as an
	 * integer, not a boolean.
	 */
	public void setIPSecEnabled(boolean status, String VRF)  throws com.obroren.da.DaoException
	  {
	    Property prop;
	    Map props = new HashMap();
	    String strSatus;
	    
	    prop = new Property("CreationClassName", "Obroren_Switch");
	    props.put(prop.getName(), prop);
	    
	    prop = new Property("Name", VRF);
	    props.put(prop.getName(), prop);
	    
	    // The boolean passes through a string and Integer.parseInt, so true yields 1 and false
	    // yields 0; parseInt only ever sees these two literals and cannot fail here.
	    strSatus = status?"1":"0";
	    prop = new Property("IsIpsecEnabled", Integer.parseInt(strSatus));
	    props.put(prop.getName(), prop);
	    
	    DTO dto = new DtoImpl("Obroren_Switch", props);
	    
	    dao.setObject(dto);
	  }
	
	/**
	 * Uses the same instance addressing as setIPSecEnabled but sends FlushManualSA, whose value is
	 * always 1; this method cannot send any other value.
	 */
	public void flushManualSAEntries(String VRF) throws com.obroren.da.DaoException {
		Property prop;
	    Map props = new HashMap();
	    String flush;
	    
	    prop = new Property("CreationClassName", "Obroren_Switch");
	    props.put(prop.getName(), prop);
	    
	    prop = new Property("Name", VRF);
	    props.put(prop.getName(), prop);
	    
	    flush = "1";
	    prop = new Property("FlushManualSA", Integer.parseInt(flush));
	    props.put(prop.getName(), prop);
	    
	    DTO dto = new DtoImpl("Obroren_Switch", props);
	    
	    dao.setObject(dto);
	}
	
	/**
	 * Fetches every DTO of the given class name and converts each one with the factory whose name
	 * matches, compared case-insensitively. A name that matches none of the six branches still
	 * fetches the instances but adds none, giving an empty list, as does a null collection. The
	 * first DTO that fails to convert ends the whole call with a da-level DaoException, and
	 * objects already built are discarded.
	 */
	public List<DomainObjectI> getAllInstances(String className) throws com.obroren.da.DaoException {
		Collection dtoList;
		List<DomainObjectI> res = new ArrayList<DomainObjectI>();

		dtoList = dao.getAllInstances(className);
		if (dtoList != null) {
			Iterator iter = dtoList.iterator();
			while (iter.hasNext()) {
				try {
					DTO dto = (DTO) iter.next();
					if ("Obroren_Selector".equalsIgnoreCase(className)) {
						res.add(createEthernetIPSecSelector(dto));
					}
					else if ("Obroren_IKE".equalsIgnoreCase(className)){
						res.add(createEthernetIKEPolicy(dto));
					}
					else if ("Obroren_Transform".equalsIgnoreCase(className)){
						res.add(createTransform(dto));
					}
					else if ("Obroren_saproposal".equalsIgnoreCase(className)){
						res.add(createSAProposal(dto));
					}
					else if ("Obroren_SA".equalsIgnoreCase(className)){
						res.add(createSA(dto));
					}
					else if ("Obroren_SADB".equalsIgnoreCase(className)){
						res.add(createSADB(dto));
					}
				} catch(Exception ex) {
					throw new com.obroren.da.DaoException(ex);
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Builds a selector from a DTO. A null or empty tag gives a selector made with the no-argument
	 * constructor and its name set to the empty string; otherwise the tag goes to the name
	 * constructor. The remaining properties are passed to the setters exactly as
	 * getPropertyStringValue returns them.
	 */
	private static EthernetIPSecSelector createEthernetIPSecSelector(DTO dto)
	throws Exception {
		
		// Each factory starts with this same null guard; the exception never reaches callers of
		// getAllInstances unwrapped.
		if (dto == null) {throw new IllegalArgumentException("null dto");}
		
		EthernetIPSecSelector res = null;
		String name;

		name = dto.getPropertyStringValue("tag");
		if (name == null || name.length() <= 0) {
			res = new EthernetIPSecSelector();
			res.setName("");
		}
		else {
			res = new EthernetIPSecSelector(name);
		}

		String prop = dto.getPropertyStringValue("direction");
		res.setDirection(prop);
		
		prop = dto.getPropertyStringValue("transform");
		res.setTransformName(prop);
		
		prop = dto.getPropertyStringValue("local");
		res.setLocal(prop);
		
		prop = dto.getPropertyStringValue("remote");
		res.setRemote(prop);
		
		prop = dto.getPropertyStringValue("protocol");
		res.setProtocol(prop);
		
		return res;
	}
	
	/**
	 * Mirrors the unconditional IKE fields of getPropertiesDTO, with one renaming: the local id is
	 * stored under the property name id, while the remote id is stored under remoteid.
	 */
	private static EthernetIKEPolicy createEthernetIKEPolicy(DTO dto)
	throws Exception {
		
		if (dto == null) {throw new IllegalArgumentException("null dto");}
		
		EthernetIKEPolicy res = null;
		String name;

		// Same empty-name rule as the selector factory: a null or empty tag leads to a name of "".
		name = dto.getPropertyStringValue("tag");
		if (name == null || name.length() <= 0) {
			res = new EthernetIKEPolicy();
			res.setName("");
		}
		else {
			res = new EthernetIKEPolicy(name);
		}

		String prop = dto.getPropertyStringValue("id");
		res.setLocalId(prop);
		
		prop = dto.getPropertyStringValue("remoteid");
		res.setRemoteId(prop);
		
		prop = dto.getPropertyStringValue("auth");
		res.setAuthAlgo(prop);
		
		prop = dto.getPropertyStringValue("remote");
		res.setRemote(prop);
		
		prop = dto.getPropertyStringValue("dh");
		res.setDhGroup(prop);
		
		prop = dto.getPropertyStringValue("enc");
		res.setEncAlgo(prop);
		
		prop = dto.getPropertyStringValue("hash");
		res.setHashAlgo(prop);
		
		prop = dto.getPropertyStringValue("prf");
		res.setPrfAlgo(prop);
		
		prop = dto.getPropertyStringValue("psk");
		res.setPreSharedKey(prop);
		
		prop = dto.getPropertyStringValue("version");
		res.setIkeVersion(prop);
		
		return res;
	}
	
	/**
	 * The property names mirror the ones written by getPropertiesDTO for the Obroren_Transform
	 * class.
	 */
	private static EthernetIPsecTransform createTransform(DTO dto)
	throws Exception {
		
		// Follows the same guard and empty-name rule as the selector factory before copying the
		// transform fields.
		if (dto == null) {throw new IllegalArgumentException("null dto");}
		
		EthernetIPsecTransform res= null;
		String name;

		name = dto.getPropertyStringValue("tag");
		if (name == null || name.length() <= 0) {
			res = new EthernetIPsecTransform();
			res.setName("");
		}
		else {
			res = new EthernetIPsecTransform(name);
		}
		
		// The IKE policy and the SA proposal are linked only by name, as plain strings passed to
		// setIkeName and setSaProposalName, so no lookup of the other object happens here.
		String prop = dto.getPropertyStringValue("ike");
		res.setIkeName(prop);
		
		prop = dto.getPropertyStringValue("action");
		res.setAction(prop);
		
		prop = dto.getPropertyStringValue("local");
		res.setLocal(prop);
		
		prop = dto.getPropertyStringValue("remote");
		res.setRemote(prop);
		
		prop = dto.getPropertyStringValue("mode");
		res.setMode(prop);
		
		prop = dto.getPropertyStringValue("saproposal");
		res.setSaProposalName(prop);
		
		return res;
	}
	
	/**
	 * The SA-proposal lifetimes arrive as strings under lttime and ltbyte and reach the setters
	 * without any parsing, so their range is not checked here.
	 */
	private static EthernetIPSecSAProposal createSAProposal(DTO dto)
	throws Exception {
		
		if (dto == null) {throw new IllegalArgumentException("null dto");}
		
		EthernetIPSecSAProposal res = null;
		String name;

		name = dto.getPropertyStringValue("tag");
		if (name == null || name.length() <= 0) {
			res = new EthernetIPSecSAProposal();
			res.setName("");
		}
		else {
			res = new EthernetIPSecSAProposal(name);
		}
		
		String prop = dto.getPropertyStringValue("sa");
		res.setSaName(prop);
		
		prop = dto.getPropertyStringValue("lttime");
		res.setLifeTimeInSec(prop);
		
		prop = dto.getPropertyStringValue("ltbyte");
		res.setLifeTimeInBytes(prop);
		
		return res;
	}
	
	/**
	 * For an SA, spi is an ordinary field and tag stays the key; createSADB is the reverse, with
	 * spi as the key.
	 */
	private static EthernetIPSecSA createSA(DTO dto)
	throws Exception {
		
		if (dto == null) {throw new IllegalArgumentException("null dto");}
		
		EthernetIPSecSA res = null;
		String name;

		name = dto.getPropertyStringValue("tag");
		if (name == null || name.length() <= 0) {
			res = new EthernetIPSecSA();
			res.setName("");
		}
		else {
			res = new EthernetIPSecSA(name);
		}
		
		String prop = dto.getPropertyStringValue("auth");
		res.setAuthAlgo(prop);
		
		prop = dto.getPropertyStringValue("enc");
		res.setEncAlgo(prop);
		
		prop = dto.getPropertyStringValue("spi");
		res.setSpiNum(prop);
		
		prop = dto.getPropertyStringValue("protocol");
		res.setProtocol(prop);
		
		return res;
	}
	
	/**
	 * For an SADB entry spi is the identity, so spi, not tag, picks the constructor: a null or
	 * empty spi gives the no-argument constructor followed by setSpi("").
	 */
	private static EthernetIPSecSADB createSADB(DTO dto)
	throws Exception {
		
		if (dto == null) {throw new IllegalArgumentException("null dto");}
		
		EthernetIPSecSADB res = null;
		String name;

		// The local variable called name holds the spi value in this factory.
		name = dto.getPropertyStringValue("spi");
		if (name == null || name.length() <= 0) {
			res = new EthernetIPSecSADB();
			res.setSpi("");
		}
		else {
			res = new EthernetIPSecSADB(name);
		}
		
		String prop = dto.getPropertyStringValue("action");
		res.setAction(prop);
		
		prop = dto.getPropertyStringValue("auth");
		res.setAuthAlgo(prop);
		
		prop = dto.getPropertyStringValue("authkey");
		res.setAuthKey(prop);
		
		prop = dto.getPropertyStringValue("direction");
		res.setDirection(prop);
		
		prop = dto.getPropertyStringValue("encrypt");
		res.setEncAlgo(prop);
		
		prop = dto.getPropertyStringValue("enckey");
		res.setEncKey(prop);
		
		prop = dto.getPropertyStringValue("ipsec");
		res.setIpsec(prop);
		
		prop = dto.getPropertyStringValue("local");
		res.setLocal(prop);
		
		prop = dto.getPropertyStringValue("mode");
		res.setMode(prop);
		
		prop = dto.getPropertyStringValue("protocol");
		res.setProtocol(prop);
		
		prop = dto.getPropertyStringValue("remote");
		res.setRemote(prop);
		
		prop = dto.getPropertyStringValue("tunnellocal");
		res.setTunnelLocal(prop);
		
		prop = dto.getPropertyStringValue("tunnelremote");
		res.setTunnelRemote(prop);
		
		return res;
	}
	
	/**
	 * Builds the full DTO used for creation. Properties put directly are always sent, even when
	 * the getter returns null or an empty string. Properties behind a null-or-empty check are left
	 * out of the map when unset, so they are never sent as "". Returns null for a domain object of
	 * any type not listed.
	 */
	private DTO getPropertiesDTO(DomainObjectI domainObject) {
		DTO dto = null;
		Property prop = null;
		Map properties = new HashMap();
		String val;

		if (domainObject instanceof EthernetIKEPolicy) {
			prop = new Property("tag", ((EthernetIKEPolicy) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("id", ((EthernetIKEPolicy) domainObject).getLocalId());
			properties.put(prop.getName(), prop);
			
			prop = new Property("remoteid", ((EthernetIKEPolicy) domainObject).getRemoteId());
			properties.put(prop.getName(), prop);
			
			prop = new Property("auth", ((EthernetIKEPolicy) domainObject).getAuthAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("remote", ((EthernetIKEPolicy) domainObject).getRemote());
			properties.put(prop.getName(), prop);
			
			prop = new Property("dh", ((EthernetIKEPolicy) domainObject).getDhGroup());
			properties.put(prop.getName(), prop);
			
			prop = new Property("enc", ((EthernetIKEPolicy) domainObject).getEncAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("hash", ((EthernetIKEPolicy) domainObject).getHashAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("prf", ((EthernetIKEPolicy) domainObject).getPrfAlgo());
			properties.put(prop.getName(), prop);
			
			// The IKE properties from psk on are each sent only when non-empty. For example, a
			// policy with a pre-shared key and no keys sends psk but no pubkey, privkey or
			// peerpubkey.
			val = ((EthernetIKEPolicy) domainObject).getPreSharedKey();
			if (val != null && val.length() > 0) {
				prop = new Property("psk", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIKEPolicy) domainObject).getPubKey();
			if (val != null && val.length() > 0) {
				prop = new Property("pubkey", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIKEPolicy) domainObject).getPrivKey();
			if (val != null && val.length() > 0) {
				prop = new Property("privkey", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIKEPolicy) domainObject).getPeerPubKey();
			if (val != null && val.length() > 0) {
				prop = new Property("peerpubkey", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIKEPolicy) domainObject).getLifeTimeInSec();
			if (val != null && val.length() > 0) {
				prop = new Property("lttime", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIKEPolicy) domainObject).getLifeTimeInBytes();
			if (val != null && val.length() > 0) {
				prop = new Property("ltbyte", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIKEPolicy) domainObject).getPfs();
			if (val != null && val.length() > 0) {
				prop = new Property("pfs", val);
				properties.put(prop.getName(), prop);
			}
			
			dto = new DtoImpl("Obroren_IKE", properties);
		}
		else if(domainObject instanceof EthernetIPSecSADB) {
			// The SADB DTO is keyed by spi rather than tag, matching getKeyPropertiesDTO.
			prop = new Property("spi", ((EthernetIPSecSADB) domainObject).getSpi());
			properties.put(prop.getName(), prop);
			
			prop = new Property("action", ((EthernetIPSecSADB) domainObject).getAction());
			properties.put(prop.getName(), prop);
			
			prop = new Property("authkey", ((EthernetIPSecSADB) domainObject).getAuthKey());
			properties.put(prop.getName(), prop);
			
			prop = new Property("auth", ((EthernetIPSecSADB) domainObject).getAuthAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("local", ((EthernetIPSecSADB) domainObject).getLocal());
			properties.put(prop.getName(), prop);
			
			prop = new Property("remote", ((EthernetIPSecSADB) domainObject).getRemote());
			properties.put(prop.getName(), prop);
			
			prop = new Property("direction", ((EthernetIPSecSADB) domainObject).getDirection());
			properties.put(prop.getName(), prop);
			
			prop = new Property("encrypt", ((EthernetIPSecSADB) domainObject).getEncAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("enckey", ((EthernetIPSecSADB) domainObject).getEncKey());
			properties.put(prop.getName(), prop);
			
			prop = new Property("ipsec", ((EthernetIPSecSADB) domainObject).getIpsec());
			properties.put(prop.getName(), prop);
			
			prop = new Property("mode", ((EthernetIPSecSADB) domainObject).getMode());
			properties.put(prop.getName(), prop);
			
			prop = new Property("protocol", ((EthernetIPSecSADB) domainObject).getProtocol());
			properties.put(prop.getName(), prop);
			
			// Only the two tunnel endpoints are conditional for SADB entries; all other SADB
			// fields above are always sent.
			val = ((EthernetIPSecSADB) domainObject).getTunnelLocal();
			if (val != null && val.length() > 0) {
				prop = new Property("tunnellocal", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIPSecSADB) domainObject).getTunnelRemote();
			if (val != null && val.length() > 0) {
				prop = new Property("tunnelremote", val);
				properties.put(prop.getName(), prop);
			}
			
			dto = new DtoImpl("Obroren_SADB", properties);
		}
		else if (domainObject instanceof EthernetIPSecSelector) {
			prop = new Property("tag", ((EthernetIPSecSelector) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("direction", ((EthernetIPSecSelector) domainObject).getDirection());
			properties.put(prop.getName(), prop);
			
			prop = new Property("transform", ((EthernetIPSecSelector) domainObject).getTransformName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("local", ((EthernetIPSecSelector) domainObject).getLocal());
			properties.put(prop.getName(), prop);
			
			prop = new Property("remote", ((EthernetIPSecSelector) domainObject).getRemote());
			properties.put(prop.getName(), prop);
			
			// Protocol is the only conditional selector field; direction, transform, local and
			// remote are always sent.
			val = ((EthernetIPSecSelector) domainObject).getProtocol();
			if (val != null && val.length() > 0) {
				prop = new Property("protocol", val);
				properties.put(prop.getName(), prop);
			}
			
			dto = new DtoImpl("Obroren_Selector", properties);
		}
		else if (domainObject instanceof EthernetIPsecTransform) {
			prop = new Property("tag", ((EthernetIPsecTransform) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("ike", ((EthernetIPsecTransform) domainObject).getIkeName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("action", ((EthernetIPsecTransform) domainObject).getAction());
			properties.put(prop.getName(), prop);
			
			prop = new Property("mode", ((EthernetIPsecTransform) domainObject).getMode());
			properties.put(prop.getName(), prop);
			
			prop = new Property("saproposal", ((EthernetIPsecTransform) domainObject).getSaProposalName());
			properties.put(prop.getName(), prop);
			
			// For transforms local and remote are conditional, while the selector and SADB
			// branches always send them.
			val = ((EthernetIPsecTransform) domainObject).getLocal();
			if (val != null && val.length() > 0) {
				prop = new Property("local", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIPsecTransform) domainObject).getRemote();
			if (val != null && val.length() > 0) {
				prop = new Property("remote", val);
				properties.put(prop.getName(), prop);
			}
			
			dto = new DtoImpl("Obroren_Transform", properties);
		}
		else if (domainObject instanceof EthernetIPSecSAProposal) {
			prop = new Property("tag", ((EthernetIPSecSAProposal) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("sa", ((EthernetIPSecSAProposal) domainObject).getSaName());
			properties.put(prop.getName(), prop);
			
			val = ((EthernetIPSecSAProposal) domainObject).getLifeTimeInSec();
			if (val != null && val.length() > 0) {
				prop = new Property("lttime", val);
				properties.put(prop.getName(), prop);
			}
			
			val = ((EthernetIPSecSAProposal) domainObject).getLifeTimeInBytes();
			if (val != null && val.length() > 0) {
				prop = new Property("ltbyte", val);
				properties.put(prop.getName(), prop);
			}
			
			dto = new DtoImpl("Obroren_saproposal", properties);
		}
		else if (domainObject instanceof EthernetIPSecSA) {
			prop = new Property("tag", ((EthernetIPSecSA) domainObject).getName());
			properties.put(prop.getName(), prop);
			
			prop = new Property("auth", ((EthernetIPSecSA) domainObject).getAuthAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("enc", ((EthernetIPSecSA) domainObject).getEncAlgo());
			properties.put(prop.getName(), prop);
			
			prop = new Property("protocol", ((EthernetIPSecSA) domainObject).getProtocol());
			properties.put(prop.getName(), prop);
			
			// An SA sends spi only when set, whereas for SADB entries spi is the key and is always
			// sent.
			val = ((EthernetIPSecSA) domainObject).getSpiNum();
			if (val != null && val.length() > 0) {
				prop = new Property("spi", val);
				properties.put(prop.getName(), prop);
			}
			
			dto = new DtoImpl("Obroren_SA", properties);
		}

		return dto;
	}

	/**
	 * Builds a DTO holding only the identifying property, for removal. The key choices match those
	 * that updateDomainObject adds and those the factories use to name objects: tag for five
	 * types, spi for SADB entries. Returns null for a domain object of any type not listed.
	 */
	private DTO getKeyPropertiesDTO(DomainObjectI domainObject) {
		DTO dto = null;
		Property prop = null;
		Map properties = new HashMap();

		if (domainObject instanceof EthernetIKEPolicy) {
			prop = new Property("tag", ((EthernetIKEPolicy) domainObject).getName());
			properties.put(prop.getName(), prop);
			dto = new DtoImpl("Obroren_IKE", properties);
		}
		else if(domainObject instanceof EthernetIPSecSADB) {
			prop = new Property("spi", ((EthernetIPSecSADB) domainObject).getSpi());
			properties.put(prop.getName(), prop);
			dto = new DtoImpl("Obroren_SADB", properties);
		}
		else if (domainObject instanceof EthernetIPSecSelector) {
			prop = new Property("tag", ((EthernetIPSecSelector) domainObject).getName());
			properties.put(prop.getName(), prop);
			dto = new DtoImpl("Obroren_Selector", properties);
		}
		else if (domainObject instanceof EthernetIPsecTransform) {
			prop = new Property("tag", ((EthernetIPsecTransform) domainObject).getName());
			properties.put(prop.getName(), prop);
			dto = new DtoImpl("Obroren_Transform", properties);
		}
		else if (domainObject instanceof EthernetIPSecSAProposal) {
			prop = new Property("tag", ((EthernetIPSecSAProposal) domainObject).getName());
			properties.put(prop.getName(), prop);
			dto = new DtoImpl("Obroren_saproposal", properties);
		}
		else if (domainObject instanceof EthernetIPSecSA) {
			prop = new Property("tag", ((EthernetIPSecSA) domainObject).getName());
			properties.put(prop.getName(), prop);
			dto = new DtoImpl("Obroren_SA", properties);
		}

		return dto;
	}
}
