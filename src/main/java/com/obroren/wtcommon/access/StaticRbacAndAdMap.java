/*
 * Holds two fixed text tables that give, for each RBAC_ permission name, an access level per user
 * role and per administrative domain. Each table is one String with one permission per
 * newline-separated row and fields separated by a comma and a space. Levels are written as
 * Full-Access, Read-Only or No-Access. The class declares no methods, so the exact text layout,
 * including separators and spelling, is what any reader of these constants depends on. Every
 * permission named in the domain table also appears in the role table, but not the reverse.
 */
package com.obroren.wtcommon.access;

/**
 * Both fields are compile-time constant Strings, so the Java compiler copies their values into any
 * class that references them. An edited matrix therefore takes effect in those classes only after
 * they are recompiled. The class has only the implicit public constructor and no instance state,
 * so creating an instance adds nothing to reading the constants.
 */
public class StaticRbacAndAdMap {

    /**
     * Each row is a permission name followed by Role=Level pairs joined by ", ". The first row
     * names ten roles, from Operator through User. Split on "=" and ", " rather than on "-", since
     * the hyphen is part of each level string. The last row has no trailing newline. Root does not
     * get Full-Access everywhere: the RBAC_Debug row gives Full-Access to Root alone. The
     * RBAC_PhysicalComputerSystem row gives Root and Admin only Read-Only and gives ZoneAdmin
     * No-Access. A lookup must therefore read the row rather than assume a level from the role
     * name.
     */
    public static final String RBAC_MATRIX = "RBAC_Audit, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_AdminDomains, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_ADSelect, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n" +
            "RBAC_AG, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_APM, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_Authentication, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_Blade, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_ChassisConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_ConfigManagement, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=No-Access\n" +
            "RBAC_Debug, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=No-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_Diagnostics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_EthernetConfig, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_Fabric, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_FabricDistribution, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_FabricRouting, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_FabricWatch, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_Factory, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_FICON, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_FirmwareManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_FRUManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_HA, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_ISCSI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_License, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_LocalUserEnvironment, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n" +
            "RBAC_Logging, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_ManagementAccessConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_ManagementServer, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_NameServer, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_NxPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_PhysicalComputerSystem, Operator=Read-Only, Admin=Read-Only, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Read-Only, Root=Read-Only, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_PKI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_RADIUS, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_RoutingAdvanced, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_RoutingBasic, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_Security, Operator=No-Access, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_SessionManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_SNMP, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_Statistics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_StatisticsDevice, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_StatisticsPort, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_SwitchConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_SwitchManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_SwitchManagementIPConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_SwitchPortConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_SwitchPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n" +
            "RBAC_Topology, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_UserManagement, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n" +
            "RBAC_WWNCard, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n" +
            "RBAC_Zoning, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Read-Only";


    /**
     * Each row is a permission name followed by "AD0: level", "AD255: level", "others: level" and
     * "Switch membership required=true" or "=false". Domain levels use ": " while the flag uses
     * "=", so this table needs a different field split from the role table. For example,
     * RBAC_Zoning gives AD0 Full-Access, AD255 No-Access and others Full-Access with the flag
     * false. RBAC_StatisticsPort gives AD0 Full-Access and both AD255 and others Read-Only, with
     * the flag true. RBAC_Audit, RBAC_Debug, RBAC_Factory and RBAC_Authentication have no row
     * here, so a lookup by those names finds nothing. This table's last row ends with "\n".
     * String.split("\n") drops the resulting trailing empty string, but line readers that keep
     * empty entries see one extra blank line.
     */
    public static final String AD_MATRIX = "RBAC_AdminDomains, AD0: Read-Only, AD255: Full-Access, others: Read-Only, Switch membership required=false\n" +
            "RBAC_ADSelect, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_APM, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=true\n" +
            "RBAC_Blade, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_ConfigManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_EthernetConfig, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_Fabric, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n" +
            "RBAC_FabricDistribution, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
            "RBAC_FabricRouting, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_FabricWatch, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_FICON, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_FirmwareManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_FRUManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_HA, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_ISCSI, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
            "RBAC_License, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_LocalUserEnvironment, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_Logging, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_NameServer, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_RADIUS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_RoutingAdvanced, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_RoutingBasic, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_Security, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n" +
            "RBAC_SNMP, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_Statistics, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_StatisticsPort, AD0: Full-Access, AD255: Read-Only, others: Read-Only, Switch membership required=true\n" +
            "RBAC_SwitchConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_SwitchManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_SwitchManagementIPConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n" +
            "RBAC_SwitchPortConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_SwitchPortManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_Topology, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n" +
            "RBAC_UserManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n" +
            "RBAC_Zoning, AD0: Full-Access, AD255: No-Access, others: Full-Access, Switch membership required=false\n";


}
