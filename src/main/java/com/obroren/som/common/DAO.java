/*
 * Declares a single method that receives a raw, untyped Map.
 */
package com.obroren.som.common;

import java.util.Map;

public interface DAO {
	
	void mapProperties(Map hashMap);
}
