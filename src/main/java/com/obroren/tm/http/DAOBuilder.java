/*
 * Turns a map of parsed page fields into a DAO object.
 */
package com.obroren.tm.http;

import com.obroren.som.common.DAO;

import java.util.Map;

public interface DAOBuilder
{
	public DAO build (Map hashtable);
}
