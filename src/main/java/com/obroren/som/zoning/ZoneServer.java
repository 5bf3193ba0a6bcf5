/*
 * Exposes one replaceable zoning data set holding fabric assist, quick loop, alias, zone and
 * config lists.
 */
package com.obroren.som.zoning;

import java.util.List;

public interface ZoneServer {

	DataType getData();

	void setData(DataType value);

	interface DataType {

		List getFabricAssistList();

		List getQuickLoopList();

		List getAliasList();

		List getZoneList();

		List getConfigList();
	}
}
