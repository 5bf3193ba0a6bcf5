/*
 * Reads every Obroren_RBAC instance through a DAO and folds its acl entries into one RBACMatrix of
 * class type, user role and permission. Each acl value is a comma list: the first item names the
 * role and the remaining items are permission letters. Entries lacking a Class property, with an
 * unknown class type, or with fewer than two items are logged and skipped. The matrix is created
 * on the first usable entry. The call fails with IllegalStateException when no entry was usable or
 * when RBACMatrix.validate rejects the result.
 */
package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.RBACMatrix;
import com.obroren.dm.access.UserRole;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Iterator;
import java.util.List;

/**
 * Builds the role-based access matrix from the Obroren_RBAC instances of the data source.
 */
public class RBACMatrixDao {

    private static Logger logger = WTLoggerFactory.getLogger(RBACMatrixDao.class);

    public final static String CAL_Class_ObrorenRBAC = "Obroren_RBAC";


    private SessionContext sessionContext;
    private DataSource ds;
    
    /**
     * Both arguments are required; null for either throws IllegalArgumentException.
     */
    public RBACMatrixDao(SessionContext sessionContext, DataSource ds) {
    	if (sessionContext == null) {
    	    throw new IllegalArgumentException("Invaild session context:" + sessionContext);
    	}
    	if (ds == null) {
    	    throw new IllegalArgumentException("Invalid data source:" + ds);
    	}

    	this.sessionContext = sessionContext;
    	this.ds = ds;
    }
    
    public RBACMatrix getRBACMatrix() throws DaoException {
	DAO dao = DaoFactory.getInstance().getDao(sessionContext,ds);

	sessionContext.getUserRole();

	RBACMatrix ret = null;

	Iterator iter = dao.getAllInstances(CAL_Class_ObrorenRBAC).iterator();
	while (iter.hasNext()) {
	    DTO dto = (DTO) iter.next();
	    Property prop = dto.getProperty("Class");
	    if (prop == null) {
		logger.warn("Invalid CAL-XML entry:" + dto);
		continue;
	    }
	    RBACClassType classType = RBACClassType.getType(String.valueOf(prop.getValue()));
	    if (classType == null) {
		logger.warn("Invalid RBAC class:" + prop.getValue());
		continue;
	    }
	    List vlMapList = dto.getProperty("acl").getValues();
	    for (int i=0; i < vlMapList.size(); i++) {
		ValueMap valMap = (ValueMap) vlMapList.get(i);

		// For "admin,v,m" permArray is ["admin", "v", "m"]: the role comes from item 0 and the
		// letters v and m are then weighed against the running permission.
		String[] permArray = valMap.getValue().split(",");
		if (permArray.length < 2) {
		    logger.warn("Invalid CAL-XML entry:" + valMap.getValue());
		    continue;
		}
		UserRole currentRole = UserRole.getRole(permArray[0]);
		// the highest permission listed for the role wins
		PermissionType permType = PermissionType.NoAccess;
		// A candidate replaces permType only when it compares greater, so "n" can never change the
		// starting NoAccess; unknown letters are logged and ignored.
		for (int j=1; j < permArray.length; j++) {
		    PermissionType tempPermType;
		    if (permArray[j].equalsIgnoreCase("v")) {
			tempPermType = PermissionType.ReadOnly;
			if (permType.compareTo(tempPermType) < 0) {
			    permType = tempPermType;
			}
		    } else if (permArray[j].equalsIgnoreCase("m")) {
			tempPermType = PermissionType.FullAccess;
			if (permType.compareTo(tempPermType) < 0) {
			    permType = tempPermType;
			}
		    } else if (permArray[j].equalsIgnoreCase("n")) {
			tempPermType = PermissionType.NoAccess;
			if (permType.compareTo(tempPermType) < 0) {
			    permType = tempPermType;
			}
		    } else {
			logger.warn("Invalid RBAC permission:" + permArray[j]);
		    }
		}
		if (ret == null) {
		    ret = new RBACMatrix();
		}
		ret.addEntry(classType, currentRole, permType);
	    }
	}

	if (ret == null) {
	    throw new IllegalStateException("Cannot get RBAC Matrix from DAO");
	}

	if (! RBACMatrix.validate(ret)) {
	    throw new IllegalStateException("RBAC Matrix is not valid");
	}

    return ret;
    }



}
