package com.obroren.dm;

/**
 * Domain object side createable object data interface
 */
public interface CreatableObjectsDao extends DaoI {

	//adds domain object to the database. Ready it for use in the app
	void createDomainObject(DomainObjectI domainObject) throws DaoException;	
}
