/*
 * Holds the display strings shared by the access control policy screens. They cover menu and
 * tooltip labels, policy headers, the Yes/No and Absent/Tolerant/Strict values, and the root
 * labels of the switch and device trees.
 */
package com.obroren.web.admin.acl;

public class ACLConstants {
    public static final String ACCEPT_DISTRIBUTION = "Accept Distribution";
    public static final String ACCEPT_DISTRIBUTION_TOOLTIP = "Accept Distribution";
    public static final String DISTRIBUTION_SHORTCUT = "D";
    public static final String TRUE = "true";
    public static final String ACCEPTS_DISTRIBUTION = "Accepts Distribution";
    public static final String REJECT_DISTRIBUTION = "Reject Distribution";
    public static final String REJECT_DISTRIBUTION_TOOLTIP = "Reject Distribution";
    public static final String ACLSCC_HEADER_TEXT = "Switch Connection Control Policy";
    public static final String ACLDCC_HEADER_TEXT = "Device Connection Control Policies";
    public static final String ACL_ACCEPT_DISTRIBUTIONS = "Accept Distributions";
    public static final String ACL_POLICY_SCOPE = "Policy Scope";
    public static final String ACL_ACCEPT_DISTRIBUTION_YES = "Yes";
    public static final String ACL_ACCEPT_DISTRIBUTION_N0 = "No";
    public static final String ABSENT = "Absent";
    public static final String TOLERANT = "Tolerant";
    public static final String STRICT = "Strict";
    public static final String DISTRIBUTE = "Distribute Policy ...";
    public static final String DISTRIBUTE_FCS_TOOLTIP = "Distribute FCS Policy ";
    public static final String DISTRIBUTE_DCC__TOOLTIP = "Distribute DCC Policy ";
    public static final String DISTRIBUTE_SCC__TOOLTIP = "Distribute SCC Policy ";
    public static final String MOVEFCS = "Move FCS Switch...";
    /**
     * Root label of the switch trees built by ACLFabric; getSwitchNode later replaces it with a
     * label that ends in a switch count.
     */
    public static final String SWITCH_NODE = "Switches";
    /**
     * Root label handed to the name-server data when the device tree is built.
     */
    public static final String DEVICES_NODE = "Devices";

}
