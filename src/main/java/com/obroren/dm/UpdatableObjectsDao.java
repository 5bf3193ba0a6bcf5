package com.obroren.dm;

/**
 * This interface describes a data manager of <code>DomainObjects</code> that have
 * a <code>update()</code> method.
 * An update is a destructive operation.
 */
public interface UpdatableObjectsDao extends DaoI
{
   /**
    * Updates a <code>DomainObject</code> from the device
    * @param domainObj The <code>DomainObject</code> to update
    * @exception DaoException The exception thrown while updating.
    * @see DomainObject
    * @see DaoI
    */
	void updateDomainObject(DomainObjectI domainObj) throws DaoException;
}
