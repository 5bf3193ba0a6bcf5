/*
 * Declares the alias, ALPA, WWN and domain/port-area member lists a zone exposes.
 */
package com.obroren.som.zoning;

import java.util.List;

public interface Zone extends BaseMember {

	List getAliasList();

	List getALPAList();

	List getWWNList();

	List getDAList();
}
