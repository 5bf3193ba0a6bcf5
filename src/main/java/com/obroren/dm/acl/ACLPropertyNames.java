/*
 * Property names used to look up values in DTOs; ACLPoliciesFactory reads Name, Status and Members
 * when it builds policies.
 */
package com.obroren.dm.acl;

public class ACLPropertyNames {
    public static final String Name = "Name";
    public static final String Type = "Type";
    public static final String Status = "Status";
    public static final String Action = "Action";
    public static final String Members = "Members";
}
