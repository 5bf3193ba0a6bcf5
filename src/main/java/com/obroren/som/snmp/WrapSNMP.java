/*
 * Empty public class in the snmp package, declaring no members.
 */
package com.obroren.som.snmp;

public class WrapSNMP {
}
