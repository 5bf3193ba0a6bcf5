package com.obroren.util;

/**
 * The kind of change a MapChangedEvent reports: a key added or the value of a key changed.
 */
public enum ModType
{
	/**
	 * ADD when the key was absent before the put, CHANGE otherwise.
	 */
	ADD, CHANGE
}
