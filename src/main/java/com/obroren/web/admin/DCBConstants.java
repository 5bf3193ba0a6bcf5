/*
 * Shared string constants for the DCB screens: panel and message titles, tab and display names,
 * tree node labels and node menu item labels. Fields of an interface are implicitly public, static
 * and final, so any implementing class uses them unqualified.
 */
package com.obroren.web.admin;

public interface DCBConstants {

    String DCB_PANEL = "DCB Panel";
    String FAIL_DCB_PANEL ="Failed to add DCB Panel"; 
    String DCB_NO_CHANGES = "DCB :Changes Not Applied ";
    String DCB_INFO = "DCB:Information";
    
    String TAB_NAME = "DCB";
    
    String DOC_TIP = "DCB";
    
    String DISPLAY_NAME = "DCB";
    
    //Tree nodes
    String DCB_MAP = "DCB Map";
    /**
     * Labels for nodes in the DCB tree.
     */
    String DCB_MEMBERS = "DCB Members";
    String DCB_INTERFACES = "DCB Interfaces";
    String DCB_INTERFACE = "DCB Interface";
    String DCB_INTERFACES_CONFIGURATION_MGMT = "DCB Interfaces Configuration and Management";
    String DCB_INTERFACE_EXPLORER = "DCB Interface Explorer";
    String DCB_MAPS = "DCB Maps";
    
    //node dropdown menu items
    String VIEW_DCB_MAP = "View DCB Map";
    /**
     * Menu item labels and panel or table names used from tree node menus.
     */
    String ADD_DCB_MAP = "Add DCB Map";
    String EDIT_DCB_MAP = "Edit DCB Map";
    String DELETE_DCB_MAP = "Delete DCB Map";
    String DCB_MAP_CONFIG = "DCB Map Configuration";
    String CREATE_QOSDCBMAP_PANEL = "create QosDCBMap Table Panel";
    String EDIT_DCB_MAP_CONFIG = "Edit DCB Map Configuration";
    String QOS_DCB_MAP = "QOS DCB Map";
    String QOSDCBTABLE = "QoSDCBTable";
    String QOSDCBMAP_GROUP_TABLE = "QosDCBMapGroupTable";
    String DCB_EDIT_CONFIG = "DCB Edit Configuration";
    String VIEW_ALL_DCB_MAPS = "View All DCB Maps";
    String DCB_STATS = "DCB Stats"; 
    String DCB_SFP = "DCB SFP";
    String DCB_AUTHENTICATION = "DCB Authentication";
    String DCB_INTERFACE_STATISTICS = "DCB Interface Statistics";
    String DCB_INTERFACE_STATISTICS_CONFIG ="DCB Interface Statistics Configuration";
    String DCB_INTERFACE_INFORMATION = "DCB Interface Information";
    String DCB_PORT_STATS = "DCB port stats";

    /**
     * Tree name, statistics key and a marker string for invalid entries.
     */
    String DCB_TREE = "Dcb Tree";
    String DCB_STATISTICS_VA ="dcbStatisticsVA";
    String DCB_INVALID ="Invalid";
}
