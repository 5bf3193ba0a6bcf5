/*
 * Holds the fixed strings the IP filter admin screens share: action button labels with their
 * tooltip texts, the tcp and udp protocol names, a set of service names collected into one array,
 * and the labels Input and Forward.
 */
package com.obroren.web.admin.ipfilter;

/**
 * IP Filter specific constants.
 */
public class IPFilterConstants {

    /**
     * IPFilterMainPanel passes each label both as the button text and as the key to
     * actionBar.setButtonEnabled, so changing a label here changes which button that call finds;
     * labels therefore need to stay distinct from one another.
     */
    public static final String CREATE_POLICY = "Create Policy ...";

    public static final String CREATE_POLICY_TIP = "Create a new Policy";

    public static final String MODIFY_POLICY = "Edit Policy ...";

    public static final String SHOW_POLICY = "Show Policy ...";

    public static final String MODIFY_POLICY_TIP = "Edit an existing Policy";

    public static final String DELETE_POLICY = "Delete Policy";

    public static final String DELETE_POLICY_TIP = "Delete an existing Policy";

    public static final String SHOW_POLICY_TIP = "Show an existing Policy...";

    public static final String CLONE_POLICY = "Clone Policy ...";

    public static final String CLONE_POLICY_TIP = "Clone an existing Policy";

    public static final String ACTIVATE_POLICY = "Activate Policy";

    public static final String ACTIVATE_POLICY_TIP = "Activate a Policy";

    public static final String DISTRIBUTE_POLICY = "Distribute Policy ...";

    public static final String DISTRIBUTE_POLICY_TIP = "Distribute IP Filter Policy";

    public static final String ADD_RULE = "Add Rule ...";

    public static final String ADD_RULE_TIP = "Add a new Rule";

    public static final String DELETE_RULE = "Delete Rule...";

    public static final String DELETE_RULE_TIP = "Delete an existing Rule";

    public static final String COPY_RULE = "Copy To New Rule";

    public static final String COPY_RULE_TIP = "Copy an existing Rule";

    public static final String POLICY_NAME_TIP = "Enter the Policy Name";

    /**
     * Protocol names are lowercase, unlike the uppercase service names below.
     */
    public static final String UDP = "udp";

    public static final String TCP = "tcp";

    public static final String EMTPY_PROTOCOL = "";

    public static final String WWW = "WWW";

    public static final String SSH = "SSH";

    public static final String TELNET = "TELNET";

    public static final String SUNRPC = "SUNRPC";

    public static final String SNMP = "SNMP";

    public static final String RPC = "RPCD";

    public static final String SECURERPC = "SECURERPCD";

    public static final String HTTPS = "HTTPS";

    /**
     * Collects the eight service constants above into one array, in this order; code that reads it
     * by index depends on that order.
     */
    public static final String[] Services = { WWW, SSH, TELNET, SUNRPC, SNMP, RPC, SECURERPC,
            HTTPS };

    public static final String EMPTY = "";

    public static final String INPUT = "Input";

    public static final String FORWARD = "Forward";
}
