package com.obroren.web.haadmin;

import java.awt.Color;

/**
 * A container for constants.
 *
 */
public interface HaAdminConstantsIf {

    /** The string representation for the Active role */
    static final String ROLE_ACTIVE = "Active";
    /** The string representation for the Standby role */
    static final String ROLE_STANDBY = "Standby";

    /** CP based HA overall status */
    static final int NON_DISRUPTIVE = 1;
    /**
     * Values of the summary status read from the SUMMARY block.
     */
    static final int DISRUPTIVE = 2;
    static final int NON_REDUNDANT = 3;

    static final String UNKNOWN_TEXT = "Unknown";
    static final String NON_REDUNDANT_TEXT = "Non-Redundant";
    static final String DISRUPTIVE_TEXT = "Disruptive Failover Ready";
    static final String NON_DISRUPTIVE_TEXT = "Non-Disruptive Failover Ready";

    /** Service Status summary */
    static final String HEALTH_TEXT = "Healthy";
    static final String DOWN_TEXT = "Down";

    /** Poll interval */
    static final int POLL_INTERVAL = 15000;

    static final String SWITCHTYPE = "switchType";

    static final String HA_SVC_IMAGE_FILE = new String("images/tool_HA_service_16.gif");
    static final String HA_SVC_IMAGE_STR = new String("tool_HA_service_16");

    /**
     * Status colours as RGB triples.
     */
    static final Color COLOR_STATUS_GRAY = new Color(120, 120, 120);
    static final Color COLOR_STATUS_GREEN = new Color(102, 153, 102);
    static final Color COLOR_STATUS_YELLOW = new Color(255, 204, 102);
    static final Color COLOR_STATUS_RED = new Color(255, 102, 102);

}
