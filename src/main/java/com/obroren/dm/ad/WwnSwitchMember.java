/*
 * Declares an empty class with no members of its own.
 */
package com.obroren.dm.ad;

public class WwnSwitchMember
{
}
