package com.obroren.web.switchview;

import com.obroren.dm.DaoException;

import java.util.List;

/**
 * An interface for interaction with Switch status details.
 * 
 * 
 */
public interface SwitchStatusPolicyDao {

    public static final String OBROREN_SWITCH_STATUS_POLICY = "Obroren_SwitchStatusPolicy";

    /**
     * Property names appear in a fixed order; code that indexes this array depends on that order.
     */
    public static final String[] propertyName = { "PowerSupplies", "Temperature", "Fans", "Flash", "Errorportspercentage",
            "MarginalPortsPercentage", "FaultyPortsPercentage", "MissingSFPsPercentage", "WWN", "CP", "Blades",
            "CoreBlades" };

    /**
     * Returns all the objects related to the Switch Status
     * @return a list of switch Status Objects
     * @throws DaoException if failure at Dao Layer
     */
    public List getAllSwitchStatusPolicy() throws DaoException;

    /**
     * Initialises all the Switch status objects(SwitchStatusPolicyObjects)
     * @throws DaoException if failure at Dao layer
     */
    public void setSwitchStatusPolicyObjects() throws DaoException;

}
