/*
 * Builds the AD matrix from every instance of the Obroren_ADFilter class, read through a DAO that
 * DaoFactory supplies for the stored session context and data source. Each instance yields an RBAC
 * class, a switch-membership flag and a list of AD capability value maps. The value maps become a
 * map from AD group to PermissionType, which is added to the matrix as one entry. Entries with
 * missing fields or an unknown class are logged and skipped. getADMatrix fails with
 * IllegalStateException when no entry survives.
 */
package com.obroren.da;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.ADMatrix;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * This class represents the data access object to retrieve
 * the baseline AD Matrix data from switch 
 *
 */
public class ADMatrixDao
{
    /////////////////////////////////////////////////
    // Static Data members
    /////////////////////////////////////////////////
    /** The DAO logger */
    private static Logger logger = WTLoggerFactory.getLogger(ADMatrixDao.class);
    
    /** CAL class for AD Filter ( same as AD matrix)*/
    public final static String CAL_Class_ObrorenADFilter = "Obroren_ADFilter";
    
    
    
    /////////////////////////////////////////////////
    // Data members
    /////////////////////////////////////////////////
    
    /** The session context used for the access */
    private SessionContext sessionContext;
    /**
     * Passed to DaoFactory.getDao together with the session context; the constructor guarantees
     * that both are non-null.
     */
    private DataSource ds;

	
    /////////////////////////////////////////////////
    // Constructors - constructs a new DAO
    /////////////////////////////////////////////////
    public ADMatrixDao(SessionContext sessionContext, DataSource ds)
    {
        if (sessionContext == null)
        {
            throw new IllegalArgumentException("Invaild session context:"+sessionContext);        
        }
        if (ds == null)
        {
            throw new IllegalArgumentException("Invalid data source:"+ds);
        }
        this.sessionContext = sessionContext;
        this.ds = ds;
    }
    /////////////////////////////////////////////////
    // Public APIs
    /////////////////////////////////////////////////    
    /**
     * Get the AD matrix from switch.
     * @return the AD matrix
     * @throws {@link DaoException}
     */
    public ADMatrix getADMatrix()
        throws DaoException
    {
        // Created lazily, when the first DTO passes validation, so that staying null at the end
        // means no usable entry was read.
        ADMatrix resultAdMatrix = null;
        
        
        // query the rbac class & permission list
        DaoFactory daoFactory = DaoFactory.getInstance();
        DAO dao = daoFactory.getDao(sessionContext, ds);
        
        Collection<DTO> dtos = (Collection<DTO>) dao.getAllInstances(CAL_Class_ObrorenADFilter);
        
        for (DTO dto:dtos)
        {
            logger.trace("rbac class dto="+dto);
            // get class
            Property rbacClassProp = dto.getProperty("class");
            // The string form of the class is used for the log messages and for the
            // case-insensitive default-class comparison, while the type lookup below uses
            // String.valueOf of the raw value.
            String rbacClassName = rbacClassProp == null ? null : rbacClassProp.getStringValue();
            logger.trace("rbac class prop="+rbacClassProp);
            if (rbacClassProp == null)
            {
                logger.warn("Invalid CAL-XML entry:"+dto);
                continue;
            }
            // parse the RBAC class
            RBACClassType currentRBACClassType = RBACClassType.getType(
                    String.valueOf(rbacClassProp.getValue()));
            if (currentRBACClassType == null)
            {
                logger.warn("Invalid RBAC class:"+rbacClassName);
                // A class that RBACClassType.getType does not recognise is kept only if its name
                // matches the default AD permission class, ignoring case; that entry is then
                // routed to the default branch below, so a null type never reaches addEntry.
                if (! RBACClassType.DEFAULT_AD_PERM_CLASS.getName().equalsIgnoreCase(rbacClassName))
                {
                    continue;
                }
            }
            
            // get the switch membership required flag
            String switchMembershpReqStr = dto.getPropertyStringValue(
                    "switchMembershipRequired");
            if (switchMembershpReqStr == null)
            {
                logger.warn("Missing switch membership required for class "+rbacClassName);
                continue;
            }
            boolean isSwitchMembershipRequired = ObrorenBoolean.toBooleanValue(switchMembershpReqStr);
            
            // get capability of rbac class
            Property capProp = dto.getProperty("adCapability");
            if (capProp == null)
            {
                logger.warn("Missing filter capability for class "+rbacClassName);
                continue;
            }
            logger.trace("adCapability prop="+capProp);
            List valueMaps = capProp.getValues();
            
            // Keys keep the case in which they were received, so "AD0" and "ad0" both pass the
            // check below and become two keys; a repeated identical key overwrites the earlier
            // permission.
            HashMap<String, PermissionType> ad2PermType = new HashMap<String, PermissionType>();
            for (int i = 0;i < valueMaps.size();i++)
            {
                ValueMap adCapVM = (ValueMap) valueMaps.get(i);
                String adStr = adCapVM.getType();
                // Only three AD groups are accepted: AD0, AD255 and the combined range AD1-254.
                if (! (adStr.equalsIgnoreCase("AD0") ||
                       adStr.equalsIgnoreCase("AD255") ||
                       adStr.equalsIgnoreCase("AD1-254")))
                {
                    logger.warn("AD should be 0-255: "+adStr+" for class "+rbacClassName);
                    continue;
                }
                String permStr = adCapVM.getValue(); 
                // NoAccess is the fallback, so an unrecognised permission string is logged but
                // still stored as NoAccess instead of being dropped. For example, "V,M" or "M,V"
                // gives FullAccess, "V" gives ReadOnly, and "X" gives NoAccess.
                PermissionType permType = PermissionType.NoAccess;
                if (permStr.equalsIgnoreCase("V,M") ||
                        permStr.equalsIgnoreCase("M,V"))
                {
                    permType = PermissionType.FullAccess;
                }
                else if (permStr.equalsIgnoreCase("V"))
                {
                    permType = PermissionType.ReadOnly;
                }
                else if (permStr.equalsIgnoreCase("N"))
                {
                    permType = PermissionType.NoAccess;
                }
                else
                {
                    logger.warn("Invalid AD permission: "+permStr+" for class "+rbacClassName);
                }
                ad2PermType.put(adStr, permType);
            }
            // This check only warns. A class with, for example, only AD0 and AD255 (size 2) is
            // still added to the matrix with two entries.
            if (ad2PermType.size() != 3)
            {
                logger.warn("Expecting 3 ADs in : "+ad2PermType+" for class "+rbacClassName);
            }
            // add capability and flag
            
            if (resultAdMatrix == null)
            {
                resultAdMatrix = new ADMatrix();
            }
            // The default class is matched by name rather than by the parsed type, so a default
            // entry is added even when getType returned null for it.
            if (RBACClassType.DEFAULT_AD_PERM_CLASS.getName().equalsIgnoreCase(
                    rbacClassName))
            {
                // this is a default perm
                resultAdMatrix.addEntry(RBACClassType.DEFAULT_AD_PERM_CLASS,
                        ad2PermType, isSwitchMembershipRequired);
            }
            else
            {
                // add AD class
                resultAdMatrix.addEntry(currentRBACClassType,
                        ad2PermType, isSwitchMembershipRequired);
            }
        }
        if (resultAdMatrix == null)
        {
            // Reached when the query returns no instances or when every instance was skipped by
            // the checks above.
            throw new IllegalStateException("Cannot get AD Matrix from DAO");
        }
        
        return resultAdMatrix;
    }
}
