package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.VTDao;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * The <code>VTFactory</code> class is used to retrieve all VirtualTargets existing in the system and store them in an VTContainer. 
 */
public class VTFactory  {
	/**
	 * Logger shared by all instances; errors from the DAO and from int parsing are reported here
	 * rather than thrown.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(VTFactory.class);
	private static VTFactory instance;

	private VTContainer vtContainer;

	private boolean isAllVTsRetrieved = false;

	private VirtualTarget currentlyUsedVT = null;



	private String systemPrefix = "";

	/**
	 * @return the SingleObject instance.
	 */
	public static VTFactory getInstance() {
		// Lazy creation without locking; two threads calling this at once can each build a
		// factory, so callers get one shared instance only when first use is on a single thread.
		if (instance == null) {
			instance = new VTFactory();
		}

		return instance;
	}

	private VTFactory() {
		// The container is always null at this point, so every factory starts with an empty
		// container and getAllVirtualTargets never sees a null one.
		if (vtContainer == null) {
			vtContainer = new VTContainer();
		}
	}

	/**
	 * @param iqnName IQN name of the VirtualTarget to get.
	 * @param forceRefresh Identifies whether to get VirtualTarget from the Agent(where it actually exists) or from vtContainer.
	 * @return VirtualTarget
	 */
	public VirtualTarget getVirtualTarget(String iqnName, boolean forceRefresh) {
		if (forceRefresh) {
			getAllVirtualTargets(forceRefresh);
		}
		return vtContainer.getVT(iqnName);
	}

	/**
	 * @param forceRefresh Identifies whether to get VirtualTarget from the Agent(where it actually exists) or from vtContainer.
	 * @return VTContainer
	 */
	public synchronized VTContainer getAllVirtualTargets(boolean forceRefresh) {

		// The retrieved flag is read through the singleton, not this object; both are the same
		// once getInstance has run, since the constructor is private.
		if (forceRefresh || !(instance.isAllVTsRetrieved)) {
			Collection allVTs = new ArrayList();

			try {
				// retrieve the VTS from dao.
				VTDao dao = new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
				allVTs = dao.getAllVirtualTargets();

				// Refreshes the LUNs of the VT being viewed inside the same try, so a LUN query
				// failure is reported like a VT list failure and the container is not updated.
				if(currentlyUsedVT != null)
					setAssociatedLunsProperties(currentlyUsedVT);

			}  catch (Exception e) {
				logger.error("Error Occurred:", e);
				ErrorInfo errorInfo = new ErrorInfo(VTContainer.class.getName(), "", false, e);

				// On failure the cached container keeps its previous targets; the error is
				// attached so callers can tell the list may be stale, and the retrieved flag stays
				// unchanged so the next call retries.
				if (vtContainer == null) {
					vtContainer = new VTContainer(allVTs);
				}

				vtContainer.addError(errorInfo);
				return vtContainer;
			}

			VTContainer vts = new VTContainer(allVTs);

			if (vtContainer == null) {
				vtContainer = vts;
			} else {
				// Merging into the existing container keeps the same container object for holders
				// of earlier references instead of swapping in a new one.
				vtContainer.updateFrom(vts);
			}
			instance.isAllVTsRetrieved = true;
			// Errors from earlier failed refreshes are cleared only after a successful read.
			vtContainer.clearAllErrors();
		}

		return vtContainer;
	}

	/**
	 * @param dtos a collection of <code>DTO</code> objects. The collection is cycled till the first object is returned.
	 * @param dao not used
	 * @throws MissingAttributeException 
	 */
	public void setSystemPrefix(Iterator dtos, DAO dao) throws DaoException {
		// Only the first DTO is read; an empty iterator leaves the cached prefix unchanged.
		if (dtos.hasNext()) {
			DTO currentObj = (DTO) dtos.next();
			Property ip = currentObj.getProperty("ISCSIGwTgtIQNPrefix");

			if (ip == null) {
				throw new MissingAttributeException("ISCSIGwTgtIQNPrefix");
			} else {
				// The prefix is trimmed, so a value of only spaces is stored as empty and the next
				// getSystemPrefix(false) queries again.
				systemPrefix = ip.getStringValue().trim();
			}
		}
    }

	/**
	 * @param forceRefresh Identifies whether to get systemPrefix from Agent(where it actually exists) or from systemPrefix.
	 * @return systemPrefix.
	 */
	public String getSystemPrefix(boolean forceRefresh) {
		// An empty prefix counts as not yet read, so the DAO is queried on every call until a
		// non-empty prefix arrives.
		if (forceRefresh || systemPrefix.equals("")) {
			VTDao dao = new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
			try {
				// The returned value is ignored; the prefix here changes only if the DAO call
				// reaches setSystemPrefix on this factory. On failure the error is logged and the
				// old prefix is returned.
				dao.getSystemPrefix();
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
			}
		}

		return systemPrefix;
	}

	/**
     * @param currentSession - all properties and associated sessions of a <code>VirtualTarget</code> is set with this property
     * @param dto extracts all the <code>session</code> objects associated with <code>VirtualTarget</code> and sets them to currentSession
     */
    public void setAssociatedSessionNodeProperties(VirtualTarget currentSession, DTO dto) {
        ((VirtualTargetImpl) currentSession).setSessions(((HashMap) dto.getProperties()).values());
    }

    /**
     * @param currentlyUsedVT associated LUNs of currentlyUsedVT are set
     * @param dto extracts all the <code>LUN</code> objects associated with <code>VirtualTarget</code> and sets them to currentlyUsedVT
     */
    public void setAssociatedLunProperties(VirtualTarget currentlyUsedVT, DTO dto) {
		// Types other than 0, 1 and 2, and a missing or unreadable Type (read as -1), add no LUN.
		if(currentlyUsedVT == null || dto == null)
			return;

		// types 0 and 2 are added as a single LUN map, type 1 as a LUN range
		int type = getSafeIntValues(dto.getProperty("Type"));
		if(type == 2 || type == 0) {
			addSingleLun(currentlyUsedVT, dto);
		}
		if(type == 1) {
			addSingleLunRange(currentlyUsedVT, dto);
		}
    }

	private void addLunsInRange(VirtualTarget currentlyUsedVT2, DTO dto) {
		int vtStart = getSafeIntValues(dto.getProperty("FrontLunRangeStart"));
		int vtEnd = getSafeIntValues(dto.getProperty("FrontLunRangeEnd"));

		// A missing or unreadable end of the front range stops the method before any LUN is made,
		// since the loop needs both bounds.
		if(vtStart == -1 || vtEnd == -1)
			return;

		int type = getSafeIntValues(dto.getProperty("Type"));

		String fcWWN = dto.getProperty("FcPortWWN").getStringValue();
		int fcStart = getSafeIntValues(dto.getProperty("BackEndLunRangeStart"));

		// Splits the range into single LUNs stepping both sides together; front 4..6 with back
		// start 10 gives 4->10, 5->11, 6->12.
		int i = vtStart;
		int j = fcStart;
		while(i <= vtEnd){
			Lun aLun = new LunImpl();
			aLun.setType(2);
			aLun.setFcPortWWN(fcWWN);
			aLun.setVtRangeStart(i);
			aLun.setVtRangeEnd(i);
			aLun.setFcRangeStart(j);
			aLun.setFcRangeEnd(j);
			currentlyUsedVT2.addLun(aLun);
			i++;
			j++;
		}

	}

	private void addSingleLunRange(VirtualTarget currentlyUsedVT2, DTO dto) {
		int vtStart = getSafeIntValues(dto.getProperty("FrontLunRangeStart"));
		int vtEnd = getSafeIntValues(dto.getProperty("FrontLunRangeEnd"));

		// A range LUN is added only when both front bounds are readable; the back bounds are
		// stored as read, possibly -1.
		if(vtStart == -1 || vtEnd == -1)
			return;

		int type = getSafeIntValues(dto.getProperty("Type"));

		String fcWWN = dto.getProperty("FcPortWWN").getStringValue();
		int fcLunStart = getSafeIntValues(dto.getProperty("BackEndLunRangeStart"));
		int fcLunEnd = getSafeIntValues(dto.getProperty("BackEndLunRangeEnd"));

		Lun aLun = new LunImpl();
		aLun.setType(type);
		aLun.setFcPortWWN(fcWWN);
		aLun.setVtRangeStart(vtStart);
		aLun.setVtRangeEnd(vtEnd);
		aLun.setFcRangeStart(fcLunStart);
		aLun.setFcRangeEnd(fcLunEnd);
		currentlyUsedVT2.addLun(aLun);
	}

	private void addSingleLun(VirtualTarget currentlyUsedVT, DTO dto) {
		Lun aLun = new LunImpl();
		aLun.setType(getSafeIntValues(dto.getProperty("Type")));
		aLun.setFcPortWWN(dto.getProperty("FcPortWWN").getStringValue());

		// Each bound is set only when readable, so a missing one keeps whatever default LunImpl
		// gives it.
		if(getSafeIntValues(dto.getProperty("FrontLunRangeStart")) != -1)
			aLun.setVtRangeStart(getSafeIntValues(dto.getProperty("FrontLunRangeStart")));
		if(getSafeIntValues(dto.getProperty("BackEndLunRangeStart")) != -1)
			aLun.setFcRangeStart(getSafeIntValues(dto.getProperty("BackEndLunRangeStart")));
		if(getSafeIntValues(dto.getProperty("BackEndLunRangeEnd")) != -1)
			aLun.setFcRangeEnd(getSafeIntValues(dto.getProperty("BackEndLunRangeEnd")));
		if(getSafeIntValues(dto.getProperty("FrontLunRangeEnd")) != -1)
			aLun.setVtRangeEnd(getSafeIntValues(dto.getProperty("FrontLunRangeEnd")));

		currentlyUsedVT.addLun(aLun);
	}

	public void setAssociatedLunsProperties(VirtualTarget vt) throws DaoException {
    	// Without an IQN there is nothing to query by, so the LUN map is left untouched.
    	if(vt == null || vt.getIqnName() == null )
			return;

		HashMap props = new HashMap();
		Property name = new Property("Name", vt.getIqnName());
		props.put(name.getName(), name);

		// The LUN map is emptied before the query so a failed query leaves no old LUNs, and rows
		// read are added one at a time afterwards.
		vt.setAssociatedLuns(new HashMap());

		DTO dtoToGetAssociatedLUNsOfVT = new DtoImpl(VirtualTarget.OBROREN_ISCSI_TARGET, props);

		DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		logger.info("CAL Request for VT's associated LUNs", new Object[0]);
		// The VT is looked up by its Name property only; the DTO carries no other keys.
		Collection allLUNs = dao.getAllAssociatedInstances(dtoToGetAssociatedLUNsOfVT, VirtualTarget.OBROREN_ASSOC_VT_LUNS);
		logger.info("CAL Request for VT's associated LUNs", new Object[0]);
		if (allLUNs != null) {
			Iterator it = allLUNs.iterator();
			while (it.hasNext()) {
				DTO aLun= (DTO) it.next();
				setAssociatedLunProperties(vt, aLun);
			}
		}

	}

	
    /**
	 * @param currentVT - all properties and associated <code>CHAP</code> users of a <code>VirtualTarget</code> is set with this property
	 * @param fromDAO whether to read the CHAP records from the DAO or from currentVT
	 * @return a collection of <code>CHAPRecord</code> objects
	 * @throws Exception 
	 */
	public Collection getAllAssociatedCHAPs(VirtualTarget currentVT, boolean fromDAO) throws Exception {

		VTDao dao = new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		Collection chapRecords = new ArrayList();
		try {
			if (currentVT != null && fromDAO) {
				chapRecords =dao.getAssociatedCHAPsForVT(currentVT);
			} else if (currentVT != null) {
				chapRecords =currentVT.getAssociatedCHAPs();

			}
		} catch (Exception e) {
			// The domain DaoException is rethrown, wrapped; any other failure is logged and
			// rethrown as is.
			if(e instanceof com.obroren.dm.DaoException)
				throw new com.obroren.dm.DaoException(e);
			logger.error("Error Occurred:", e);
			throw e;
		}

		return chapRecords;
	}

	/**
	 * Reads the CHAP records associated with currentVT and stores them on it.
	 * @param currentVT - all properties and associated <code>CHAP</code> users of a <code>VirtualTarget</code> is set with this property
	 * @return a collection of <code>CHAPRecord</code> objects
	 * @throws DaoException
	 */
	public Collection createAssociatedCHAPsForVT(VirtualTarget currentVT) throws DaoException {
    	Collection chapRecords = new ArrayList();

		if(currentVT == null)
			return chapRecords;

		if(currentVT.getIqnName() != null) {
			HashMap props = new HashMap();
			Property name = new Property("Name", currentVT.getIqnName());
			props.put(name.getName(), name);

			// Cleared first so that if a record lacks UserName or CHAPStatus and an exception is
			// thrown, the VT holds no stale CHAP users.
			currentVT.setAssociatedCHAPs(new ArrayList());

			DTO dtoToGetAssociatedCHAPUsersOfVT = new DtoImpl(VirtualTarget.OBROREN_ISCSI_TARGET, props);

			DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
			logger.info("CAL Request for VT's associated CHAPs", new Object[0]);
			Collection allCHAPs = dao.getAllAssociatedInstances(dtoToGetAssociatedCHAPUsersOfVT, VirtualTarget.OBROREN_ASSOC_CHAP_USERS);
			logger.info("CAL Request for VT's associated CHAPs", new Object[0]);
			if (allCHAPs != null) {
				Iterator it = allCHAPs.iterator();
				while (it.hasNext()) {
					DTO aCHAPRecord= (DTO) it.next();

					Property chapUser = aCHAPRecord.getProperty("UserName");
					if (chapUser == null) {
						throw new MissingAttributeException("UserName");
					}
					String name2 = chapUser.getStringValue().trim();

					Property chapstatus = aCHAPRecord.getProperty("CHAPStatus");
					if (chapstatus == null) {
						throw new MissingAttributeException("CHAPStatus");
					}
					String status = chapstatus.getStringValue().trim();

					CHAPRecord cr= new CHAPRecordImpl(name2);
					cr.setCHAPStatus(status);
					chapRecords.add(cr);
				}
			}
		}

		 // Also reached when the IQN is null, so such a VT ends up with no CHAP users but is still
		 // marked as retrieved.
		 currentVT.setAssociatedCHAPs(chapRecords);
		 currentVT.setisCHAPsretrieved(true);

		 return chapRecords;


	}

	/**
	 * @param dto - property whose int value is read
	 * @return value of the property, or -1 if it is missing or unreadable
	 */
    private int getSafeIntValues(Property dto) {
    	// -1 is the sentinel for missing or unreadable values; callers test for it, so a real
    	// value of -1 cannot be told apart.
    	int value = -1;

		try {
			if (dto != null) {
				value = dto.getIntValue();
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}

		return value;
	}

	/**
	 * @param currentlyUsedVT the VT whose associated LUNs are refreshed along with the VT list
	 */
	public void setcurrentlyUsedVT(VirtualTarget currentlyUsedVT) {
		this.currentlyUsedVT = currentlyUsedVT;
	}

	/**
	 * @return the currentlyUsedVT
	 */
	public VirtualTarget getcurrentlyUsedVT() {
		return currentlyUsedVT;
	}

	/**
	 * @param isAllVTsRetrieved Identifies whether the vtContainer is getting VirtualTarget from the Agent(where it actually exists) or from vtContainer.
	 */
	public void setAllVTsRetrieved(boolean isAllVTsRetrieved) {
		this.isAllVTsRetrieved = isAllVTsRetrieved;
	}

}
