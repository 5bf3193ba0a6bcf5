package com.obroren.dm;

/**
 * This interface describes a data manager of <code>DomainObjects</code> that have
 * a <code>remove()</code> method.
 * A remove is a destructive operation.
 */
public interface RemovableObjectsDao extends DaoI
{
   /**
    * Removes a <code>DomainObject</code> from the device (AND its child objects, if applicable)
    * @param domainObj The <code>DomainObject</code> to remove
    * @exception DaoException The exception thrown while removing.
    * @see DomainObject
    * @see DaoI
    */
   void removeDomainObject(DomainObjectI domainObj) throws DaoException;
}
