/*
 * Reads and writes the current switch's password setting by sending property maps under one object
 * name through the DAO that DaoFactory returns for the held session, data source and response
 * filter. Each request built here carries the switch WWN from AdvSwitchFactory. Reading converts
 * the reply with CeeAuthenticationFactory; writing sends either the Base64 password with an action
 * value or a save-config flag. One shared instance is kept and replaced when the session or data
 * source changes.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.CeeAuthenticate;
import com.obroren.dm.cee.CeeAuthenticationFactory;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Map;

public final class CEEAuthenticationDaoImpl implements CEEAuthenticationDao {

  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;
  private static final String OBROREN_CMSHADMIN ="Obroren_CMSHAdmin";

  /**
   * Shared instance, read and replaced only inside the synchronized getter below.
   */
  private static CEEAuthenticationDaoImpl CeeAuthenticationDaoInstance = null;

  private CEEAuthenticationDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter rsf) {
	this.sessionContext = sessionContext;
	this.ds = ds;
	this.responseFilter = rsf;
  }

  /**
   * The comparison is by reference, so a caller that builds a new data source for every call, as
   * CEEController.updateSaveConfig does, gets a new instance each time.
   */
  public static synchronized CEEAuthenticationDaoImpl getCeeAuthenticationDaoImpl(SessionContext sc,
		  DataSource ds) {

	// Lazy creation under the class lock; built again when the session or data source differs.
	if (CeeAuthenticationDaoInstance == null || CeeAuthenticationDaoInstance.sessionContext != sc
		|| CeeAuthenticationDaoInstance.ds != ds)
	  CeeAuthenticationDaoInstance = new CEEAuthenticationDaoImpl(sc, ds, new DefaultResponseFilter());
	return CeeAuthenticationDaoInstance;

  }
  
	/**
	 * Sends a read keyed by the current switch's WWN and builds the result from the returned DTO;
	 * only failures inside the try are wrapped in DaoException, while anything thrown by the DAO
	 * or switch lookup above it propagates unwrapped.
	 */
	public CeeAuthenticate isPasswordSet() throws DaoException {

		DaoImpl impl = (DaoImpl) DaoFactory.getInstance().getDao(
				sessionContext, ds, responseFilter);

		DTO dtoObj = null;
		Map map = new HashMap();

		String switch_wwn = AdvSwitchFactory.getInstance().getSwitch(false)
				.getWwn();

		Property prop2 = new Property(SWITCH_WWN, switch_wwn);
		map.put(prop2.getName(), prop2);

		try {
			dtoObj = impl.getObject(new DtoImpl(OBROREN_CMSHADMIN,
					map));
			return CeeAuthenticationFactory.getInstance().createCeeAuthentication(
					dtoObj);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	public CeeAuthenticate setPasswordSet(String password)throws DaoException {

		DaoImpl impl = (DaoImpl) DaoFactory.getInstance().getDao(
				sessionContext, ds, responseFilter);
		CeeAuthenticate obj = null;
		Map map = new HashMap();
		String switch_wwn = AdvSwitchFactory.getInstance().getSwitch(false)
				.getWwn();

		Property prop3 = new Property(SWITCH_WWN, switch_wwn);
		map.put(prop3.getName(), prop3);
		
		byte[] encodeMsg = new byte[password.length()];
		// getBytes uses the platform default charset, so the bytes for non-ASCII passwords depend
		// on the host's settings before Base64 encoding.
		byte[] passwordBuffer = password.getBytes();
		Property prop4 = new Property(PASSWORD, Base64.encode(passwordBuffer));
		prop4.setEncoding("Base64 Encoding");
		map.put(prop4.getName(), prop4);
		
		// The action value travels in the same write request as the password and WWN.
		Property prop5 = new Property(ACTION, "1");
		map.put(prop5.getName(), prop5);
		
		try {
			impl.setObject(new DtoImpl(OBROREN_CMSHADMIN,
					map));
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return obj;

	}
	/**
	 * Writes SaveConfig as Integer 1 together with the WWN, with no password or action;
	 * CEEController.updateSaveConfig is its caller in the shown code.
	 */
	public void updateDomainObject() throws DaoException {

		DaoImpl impl = (DaoImpl) DaoFactory.getInstance().getDao(
				sessionContext, ds, responseFilter);

		DTO dtoObj = null;
		Map map = new HashMap();

		String switch_wwn = AdvSwitchFactory.getInstance().getSwitch(false)
				.getWwn();

		Property prop2 = new Property(SWITCH_WWN, switch_wwn);
		map.put(prop2.getName(), prop2);
		Property prop = new Property(SAVECONFIG, Integer.valueOf(1));
		map.put(prop.getName(), prop);
		try {
			impl.setObject(new DtoImpl(OBROREN_CMSHADMIN,
					map));
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
	@Override
	public void createDomainObject(DomainObjectI domainObjectI)
			throws DaoException {
		
	}
	@Override
	public void updateDomainObject(DomainObjectI domainObjectI)
			throws DaoException {
	  
	}

}
