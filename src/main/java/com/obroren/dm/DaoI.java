/*
 * Empty marker type; CreatableObjectsDao extends it and DomainObjectsUpdater accepts it.
 */
package com.obroren.dm;

public interface DaoI {

}
