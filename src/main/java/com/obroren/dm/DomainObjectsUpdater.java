/*
 * Writes edited domain objects back through a DAO, choosing the operation from each object's
 * state. saveDomainObject casts the DAO to the interface the state needs, clears the object's own
 * error on success, and on failure records an error on the object and rethrows; saveDomainObjects
 * does this for a collection and keeps going past failures.
 */
package com.obroren.dm;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.Iterator;

public abstract class DomainObjectsUpdater {

	private static Logger logger = WTLoggerFactory.getLogger(DomainObjectsUpdater.class);
	
	protected void saveDomainObject(DaoI dao, DomainObjectI objectToBeSaved, boolean delete_and_create)  throws com.obroren.da.DaoException
	{

		try {
			// Unchanged objects fall to the default case: no DAO call, but their own error is
			// still cleared.
			switch (objectToBeSaved.getObjectState()) {

			case DomainObjectI.OBJECT_MARK_CREATED:

				// create domain object
				((CreatableObjectsDao) dao).createDomainObject(objectToBeSaved);
				break;

			// With delete_and_create the object is removed then created, so the DAO must implement
			// both interfaces.
			case DomainObjectI.OBJECT_MARK_MODIFIED:

				// update domain object
				if (delete_and_create == true) {

					((RemovableObjectsDao) dao).removeDomainObject(objectToBeSaved);
					((CreatableObjectsDao) dao).createDomainObject(objectToBeSaved);

				} else {
					((UpdatableObjectsDao) dao).updateDomainObject(objectToBeSaved);
				}
				break;

			case DomainObjectI.OBJECT_MARK_REMOVED:
				// delete domain object
				((RemovableObjectsDao) dao).removeDomainObject(objectToBeSaved);
				break;

			default:
				// do nothing
				break;
			}
			objectToBeSaved.clearSelfError();
		} catch (Exception e) {
			logger.error("Error Occurred:", e);

			objectToBeSaved.addError(new ErrorInfo(objectToBeSaved.getClass().getName(), 
					objectToBeSaved.getKey(), false, e));
			// A DAO lacking the needed interface fails with ClassCastException, which is recorded
			// and wrapped like any other failure.
			throw new com.obroren.da.DaoException(e);
		}
		return;
	}

	protected void saveDomainObjects(DaoI dao, Collection objectsToBeSaved, boolean delete_and_create) throws com.obroren.da.DaoException
	{

		if (objectsToBeSaved == null || objectsToBeSaved.size() == 0)
			return;

		Iterator itr = objectsToBeSaved.iterator();
		DomainObjectI objectToBeSaved = null;
		while (itr.hasNext())
		{
			// A failure is logged and recorded on its object, and the loop goes on with the next
			// object.
			try {
				objectToBeSaved = (DomainObjectI) itr.next();
				saveDomainObject(dao, objectToBeSaved, delete_and_create);

			} catch (Exception e) {
				logger.error("Error Occurred:", e);

				// ignore all the exceptions. let host determine if it is fatal
				objectToBeSaved.addError(new ErrorInfo(objectToBeSaved.getClass().getName(), 
						objectToBeSaved.getKey(), false, e));
			}
		}
	}
}
