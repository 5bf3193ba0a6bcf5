package com.obroren.som.aaa.impl;

import com.obroren.som.aaa.AAA;
import com.obroren.som.aaa.AAAData;
import com.obroren.som.aaa.RadiusServer;
import com.obroren.som.aaa.Services;

import java.util.Map;

/**
 * Plain holder for an operation and its data; no checks on either, so both may be null.
 */
public class AAAImpl
implements
	AAA,
	com.obroren.som.common.DAO {

	/**
	 * Null until setOperation is called; getOperation returns null then.
	 */
	protected OperationType _Operation;
	/**
	 * Null until setData is called; no default data object is created.
	 */
	protected AAAData _Data;

	/**
	 * Getter for element Operation
	 *
	 */
	public OperationType getOperation()
	{
		return _Operation;
	}

	/**
	 * Setter for element Operation
	 *
	 */
	public void setOperation(OperationType  operation)
	{
		this._Operation = operation;
	}

	/**
	 * Getter for element Data
	 *
	 */
	public AAAData getData()
	{
		return _Data;
	}

	/**
	 * Setter for element Data
	 *
	 */
	public void setData(AAAData  data)
	{
		this._Data = data;
	}

	/**
	 * Empty body: the map is ignored, so nothing is filled in from properties.
	 */
	public void mapProperties(
		final Map properties
	)
	{
	}

	/**
	 * Default implementation of OperationType.
	 *
	 */
	public static class OperationTypeImpl
	implements
		OperationType,
		com.obroren.som.common.DAO
	{

		/**
		 * Null means no server for that action; the getters return null rather than an empty
		 * object.
		 */
		protected RadiusServer _NewRadiusServer;
		protected Services _AAAServices;
		protected RadiusServer _UpdateRadiusServer;
		protected RadiusServer _DeleteRadiusServer;

		/**
		 * Getter for element NewRadiusServer
		 *
		 */
		public RadiusServer getNewRadiusServer()
		{
			return _NewRadiusServer;
		}

		/**
		 * Setter for element NewRadiusServer
		 *
		 */
		public void setNewRadiusServer(RadiusServer  newRadiusServer)
		{
			this._NewRadiusServer = newRadiusServer;
		}

		/**
		 * Getter for element AAAServices
		 *
		 */
		public Services getAAAServices()
		{
			return _AAAServices;
		}

		/**
		 * Setter for element AAAServices
		 *
		 */
		public void setAAAServices(Services  aaaServices)
		{
			this._AAAServices = aaaServices;
		}

		/**
		 * Getter for element UpdateRadiusServer
		 *
		 */
		public RadiusServer getUpdateRadiusServer()
		{
			return _UpdateRadiusServer;
		}

		/**
		 * Setter for element UpdateRadiusServer
		 *
		 */
		public void setUpdateRadiusServer(RadiusServer  updateRadiusServer)
		{
			this._UpdateRadiusServer = updateRadiusServer;
		}

		/**
		 * Getter for element DeleteRadiusServer
		 *
		 */
		public RadiusServer getDeleteRadiusServer()
		{
			return _DeleteRadiusServer;
		}

		/**
		 * Setter for element DeleteRadiusServer
		 *
		 */
		public void setDeleteRadiusServer(RadiusServer  deleteRadiusServer)
		{
			this._DeleteRadiusServer = deleteRadiusServer;
		}

		/**
		 * Empty body, as in the outer class; the map is ignored.
		 */
		public void mapProperties(
			final Map properties
		)
		{
		}
	}

}
