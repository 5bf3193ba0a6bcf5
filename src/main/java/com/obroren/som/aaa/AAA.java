/*
 * Describes an AAA request as an operation record plus an AAAData payload that holds services and
 * a raw list of RADIUS servers, all read and written only through accessors.
 */
package com.obroren.som.aaa;

public interface AAA {

	/**
	 * The new, update and delete slots are separate RadiusServer references, and
	 * AAAImpl.OperationTypeImpl keeps them as plain fields.
	 */
	public interface OperationType {
		public abstract RadiusServer getNewRadiusServer();

		public abstract void setNewRadiusServer(RadiusServer  newRadiusServer);

		public abstract Services getAAAServices();

		public abstract void setAAAServices(Services  aaaServices);

		public abstract RadiusServer getUpdateRadiusServer();

		public abstract void setUpdateRadiusServer(RadiusServer  updateRadiusServer);

		public abstract RadiusServer getDeleteRadiusServer();

		public abstract void setDeleteRadiusServer(RadiusServer  deleteRadiusServer);

	}

	public abstract OperationType getOperation();

	public abstract void setOperation(OperationType  operation);

	public abstract AAAData getData();

	public abstract void setData(AAAData  data);

}
