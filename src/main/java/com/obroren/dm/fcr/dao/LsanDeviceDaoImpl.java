/*
 * Loads LSAN device ports through the generic DAO layer for everything, for one fabric or for one
 * zone, and sorts them into physical and proxy lists. Each public method first asks StubUtil
 * whether it is stubbed; if so it builds fixed sample ports whose PIDs and count vary with a
 * static call counter shared by all three methods and all instances, and may throw an injected
 * DaoException. Otherwise it obtains a DAO from DaoFactory with the session context, data source
 * and response filter given to the constructor, queries raw DTOs, and hands them to createDevices,
 * which skips ABSENT entries and builds typed ports. The fabric and zone variants store both lists
 * on the passed object and return what that object then reports.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicePortImpl;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LsanDeviceDaoImpl implements LsanDeviceDao {

	private static Logger logger = WTLoggerFactory.getLogger(LsanDeviceDaoImpl.class);
	
	public static final String OBROREN_LSAN_DEVICE = "Obroren_LsanDevice";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC = "LSAN_DEVICE_IN_FABRIC";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE = "LSAN_DEVICE_IN_ZONE";
	
	private static boolean stub = false;
	/**
	 * Counts stubbed calls across every method and instance; its value feeds the sample PIDs,
	 * decides by parity whether getAllLsanDevices adds an extra physical and proxy port, and makes
	 * each multiple of three (0, 3, 6, ...) eligible for an injected error.
	 */
	private static int callNumber = 0;
	
	/**
	 * These three are passed unchanged to DaoFactory.getDao on each non-stubbed call; none is
	 * checked for null here.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	
	
	public LsanDeviceDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		super();
		
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Appends into the caller's two collections, which must be non-null, and returns a new list
	 * with their full contents, physical first then proxy; anything already in them before the
	 * call is included in the result.
	 */
	@Override
	public Collection getAllLsanDevices(Collection physicalDevices, Collection proxyDevices) throws DaoException {
		// The fully qualified runtime class name plus method name is the key StubUtil uses for
		// both the stub switch and error injection, so a subclass gets different stub settings.
		String methodName = this.getClass().getName() + "." + "getAllLsanDevices";
		
		if(StubUtil.isStubbed(methodName)) {
			LsanDevicePortImpl physicalDevice = null;
			physicalDevice = new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:80"));
			physicalDevice.setRole(1);
			physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			physicalDevice.setPid(new PID("1A1".getBytes()));
			physicalDevice.setState("ACTIVE");
			physicalDevices.add(physicalDevice);
			
			physicalDevice = new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:81"));
			physicalDevice.setRole(1);
			physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			// With callNumber 4 this PID is built from the bytes of "1A4", so this port's PID
			// changes between stubbed calls while the first port keeps "1A1".
			physicalDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			physicalDevice.setState("ACTIVE");
			physicalDevices.add(physicalDevice);
			
			// Only on even counts is a third physical port added, and the same holds for proxies
			// below, so with empty input collections the stub returns six ports on even calls and
			// four on odd ones.
			if(callNumber % 2 == 0) {
				// The port WWN ends in "1" followed by the counter, e.g. ...:12 when callNumber is
				// 2, giving a different port identity on each even call.
				physicalDevice = new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:1" + callNumber));
				physicalDevice.setRole(1);
				physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
				physicalDevice.setPid(new PID(("1A" + callNumber).getBytes()));
				physicalDevice.setState("ACTIVE");
				physicalDevices.add(physicalDevice);
			}
			
			LsanProxyDevicePortImpl proxyDevice = null;
			proxyDevice = new LsanProxyDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("9A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("8A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);
			
			proxyDevice = new LsanProxyDevicePortImpl(100, WWN.fromString("11:22:33:44:55:66:77:80"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setPhysicalFabricId(1);
			proxyDevice.setPid(new PID(("7A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

			if(callNumber % 2 == 0) {
				proxyDevice = new LsanProxyDevicePortImpl(1, WWN.fromString("BB:22:33:44:55:66:77:89"));
				proxyDevice.setRole(2);
				proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
				proxyDevice.setPhysicalFabricId(100);
				proxyDevice.setPid(new PID(("7A" + callNumber).getBytes()));
				proxyDevice.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
				proxyDevice.setState("ACTIVE");
				proxyDevices.add(proxyDevice);
			}
			
			// Error injection is considered only when the counter is a multiple of three and
			// StubUtil.shouldIntroduceError agrees; the counter is still advanced before throwing
			// so the next call is not eligible. By then the caller's collections have already been
			// filled.
			if(callNumber%3 == 0) {
				if(StubUtil.shouldIntroduceError(methodName)) {
					callNumber++;
					logger.error("Artificial error all devices introduced in stub");
					throw new DaoException("Artificial error all devices introduced in stub");					
				}
			}
			callNumber++;
			
			Collection devices = new ArrayList();
			devices.addAll(physicalDevices);
			devices.addAll(proxyDevices);
			
			return devices;
		}
		
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			// Fetches every instance of the device class; ABSENT ones are dropped later in
			// createDevices.
			Collection rawDevices = dao.getAllInstances(OBROREN_LSAN_DEVICE);
			
			Iterator deviceIterator = rawDevices.iterator();
			// Passing null as the fabric leaves these ports unlinked to any LsanFabric object.
			createDevices(physicalDevices, proxyDevices, rawDevices, null);
			
		} catch(Exception e) {
			// Any failure, including the DaoException createDevices already throws, is logged and
			// wrapped in a new DaoException, so the original cause sits one level deeper.
			logger.error("Failed to get all LSAN devices", e);
			throw new DaoException(e);
		}
		
		Collection devices = new ArrayList();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);
		
		return devices;
	}

	/**
	 * Replaces the fabric's physical and proxy device lists with freshly loaded ones and returns
	 * both combined; fabric must be non-null because its id is read in both paths.
	 */
	@Override
	public Collection getLsanDevicesForFabric(LsanFabric fabric) throws DaoException {
		
		String methodName = this.getClass().getName() + "." + "getLsanDevicesForFabric";
		if(StubUtil.isStubbed(methodName)) {
			Collection fabricDevices = new ArrayList();
			LsanPhysicalDevicePortImpl physicalDevice = null;
			// Stubbed ports take the given fabric's id and are linked to it, and both lists are
			// stored on the fabric before the error check, so an injected error still leaves the
			// sample ports set on it.
			physicalDevice = new LsanPhysicalDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
			physicalDevice.setLsanFabric(fabric);
			physicalDevice.setRole(1);
			physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			physicalDevice.setPid(new PID("1A1".getBytes()));
			physicalDevice.setState("ACTIVE");
			fabricDevices.add(physicalDevice);
			
			physicalDevice = new LsanPhysicalDevicePortImpl(fabric.getFabricId(),  WWN.fromString("11:22:33:44:55:66:77:81"));
			physicalDevice.setLsanFabric(fabric);
			physicalDevice.setRole(1);
			physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			physicalDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			physicalDevice.setState("ACTIVE");
			fabricDevices.add(physicalDevice);

			fabric.setPhysicalDevices(fabricDevices);
			
			Collection proxyDevices = new ArrayList();
			
			LsanProxyDevicePortImpl proxyDevice = null;
			proxyDevice = new LsanProxyDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setLsanFabric(fabric);
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);
			
			proxyDevice = new LsanProxyDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setLsanFabric(fabric);
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

			fabric.setProxyDevices(proxyDevices);
			
			if(callNumber%3 == 0) {
				if(StubUtil.shouldIntroduceError(methodName)) {
					callNumber++;
					throw new DaoException("Artificial error devices for fabric introduced in stub");					
				}
			}			
			callNumber++;
			
			// The stub returns its local lists directly, whereas the real path reads the result
			// back from the fabric.
			Collection devices = new ArrayList();
			devices.addAll(fabricDevices);
			devices.addAll(proxyDevices);
			
			return devices;
		}
		
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			// The fabric is addressed by a key-only DTO of class Obroren_Fabric whose single
			// FabricID property is the decimal id, e.g. fabric 128 becomes "128".
			Map keys = new HashMap(1);
			String fabricIdString = new Integer(fabric.getFabricId()).toString();
			Property key = new Property("FabricID", fabricIdString);
			keys.put(key.getName(), key);
			DTO dto = new DtoImpl("Obroren_Fabric", keys);
			
			// Only devices reached through the device-in-fabric association from that key are
			// returned.
			Collection rawDevices = dao.getAllAssociatedInstances(dto, OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC);
			
			Iterator deviceIterator = rawDevices.iterator();
			ArrayList physicalDevices = new ArrayList();
			ArrayList proxyDevices = new ArrayList();
			// Lists are filled first and set on the fabric only afterwards, so if createDevices
			// fails the fabric keeps its previous lists.
			createDevices(physicalDevices, proxyDevices, rawDevices, fabric);
			fabric.setPhysicalDevices(physicalDevices);
			fabric.setProxyDevices(proxyDevices);
			
		} catch(Exception e) {
			logger.error("Failed to LSAN devices for fabric", e);
			throw new DaoException(e);
		}
		
		Collection devices = new ArrayList();
		// The result comes from the fabric's maps rather than the local lists, so it reflects
		// whatever the fabric holds after the two setters.
		Collection physicalDevices = fabric.getPhysicalDevices(false).values();
		Collection proxyDevices = fabric.getProxyDevices(false).values();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);
		
		return devices;
	}
	
	/**
	 * Sorts each raw DTO into physicalDevices or proxyDevices by the runtime type
	 * LsanDeviceFactory produces; any port that is not an LsanPhysicalDevicePort lands in the
	 * proxy list. Each port is linked to fabric only when fabric is non-null.
	 */
	private void createDevices(Collection physicalDevices, Collection proxyDevices, Collection rawTopology, LsanFabric fabric) throws DaoException {
		
		Iterator deviceIterator = rawTopology.iterator();
		
		try {
			while(deviceIterator.hasNext()) {
				
				DTO dto = (DTO)deviceIterator.next();
				
				// A DTO without a state property aborts the whole batch: the
				// MissingAttributeException is caught below and rethrown as DaoException, while
				// ports added earlier stay in the caller's collections.
				Property key = dto.getProperty("state");
				if(key == null) {
					throw new MissingAttributeException("state");
				} 
				
				// The check trims and ignores case, so " absent " is skipped too; a non-String
				// value fails the cast and aborts the batch.
				if(((String)key.getValue()).trim().equalsIgnoreCase("ABSENT")) {
					//skip device as it is not really discovered
					continue;
				}
				
				LsanDevicePort device = LsanDeviceFactory.createLsanDevice(dto);

				if(fabric != null) {
					device.setLsanFabric(fabric);
				}
				if(device instanceof LsanPhysicalDevicePort) {
					physicalDevices.add(device);
				} else {
					proxyDevices.add(device);
				}
			}			
		} catch(Exception e) {
			logger.error("Failed to create LSAN device", e);
			throw new DaoException(e);
		}		
	}

	/**
	 * Same contract as the fabric variant but keyed by zone; zone must be non-null, and loaded
	 * ports are linked to zone.getLsanFabric(), or to nothing when that returns null.
	 */
	@Override
	public Collection getLsanDevicesForZone(LsanZone zone) throws DaoException {
		String methodName = this.getClass().getName() + "." + "getLsanDevicesForZone";
		if(StubUtil.isStubbed(methodName)) {
			Collection zoneDevices = new ArrayList();
			LsanPhysicalDevicePortImpl physicalDevice = null;
			// Stubbed zone ports use the zone's fabric id but, unlike the fabric stub, are not
			// linked to any fabric.
			physicalDevice = new LsanPhysicalDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
			physicalDevice.setRole(1);
			physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			physicalDevice.setPid(new PID("1A1".getBytes()));
			physicalDevice.setState("ACTIVE");
			zoneDevices.add(physicalDevice);
			
			physicalDevice = new LsanPhysicalDevicePortImpl(zone.getFabricId(),  WWN.fromString("11:22:33:44:55:66:77:81"));
			physicalDevice.setRole(1);
			physicalDevice.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			physicalDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			physicalDevice.setState("ACTIVE");
			zoneDevices.add(physicalDevice);

			zone.setPhysicalDevices(zoneDevices);
			
			Collection proxyDevices = new ArrayList();
			
			LsanProxyDevicePortImpl proxyDevice = null;
			proxyDevice = new LsanProxyDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);
			
			proxyDevice = new LsanProxyDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

			zone.setProxyDevices(proxyDevices);

			// The error check uses the same counter as the other stubs, so whether this call is
			// eligible depends on calls made through any method.
			if(callNumber%3 == 0) {
				if(StubUtil.shouldIntroduceError(methodName)) {
					callNumber++;
					throw new DaoException("Artificial error devices for zone introduced in stub");					
				}
			}			

			callNumber++;
			
			Collection devices = new ArrayList();
			devices.addAll(zoneDevices);
			devices.addAll(proxyDevices);
			
			return devices;
		}
		
		try {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
			
			// An Obroren_LsanZone instance is keyed by two properties, fabricId and lsanZoneName;
			// the fabric id key here is spelled fabricId, not FabricID as in the fabric query.
			Map keys = new HashMap(1);
			String fabricIdString = new Integer(zone.getFabricId()).toString();
			Property key = new Property("fabricId", fabricIdString);
			keys.put(key.getName(), key);
			key = new Property("lsanZoneName", zone.getZoneName());
			keys.put(key.getName(), key);
			DTO dto = new DtoImpl("Obroren_LsanZone", keys);
			
			Collection rawDevices = dao.getAllAssociatedInstances(dto, OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE);
			
			Iterator deviceIterator = rawDevices.iterator();
			ArrayList physicalDevices = new ArrayList();
			ArrayList proxyDevices = new ArrayList();
			// The zone's lists are replaced only after every raw device was built, so a failure
			// leaves them unchanged.
			createDevices(physicalDevices, proxyDevices, rawDevices, zone.getLsanFabric());
			zone.setPhysicalDevices(physicalDevices);
			zone.setProxyDevices(proxyDevices);
			
		} catch(Exception e) {
			logger.error("Failed to get LSAN devices for zone", e);
			throw new DaoException(e);
		}
		
		Collection devices = new ArrayList();
		// As in the fabric variant, the result is read back from the zone's maps after the
		// setters.
		Collection physicalDevices = zone.getPhysicalDevices(false).values();
		Collection proxyDevices = zone.getProxyDevices(false).values();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);
		
		return devices;
	}

	 
}
