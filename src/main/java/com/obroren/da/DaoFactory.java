package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

/**
 * This class creates DAO objects, configured to work with the appropriate
 * DataSource
 * 
 */
public class DaoFactory
{
	private static DaoFactory factory;

	/**
	 * Lazily creates one shared factory, with creation guarded by the class lock.
	 */
	public static synchronized DaoFactory getInstance()
	{
		if (factory == null)
		{
			factory = new DaoFactory();
		}
		return factory;
	}

	public DAO getDao(SessionContext sessionContext, DataSource dataSource)
	{
		return getDao(sessionContext, dataSource, null);
	}

	/**
	 * Picks the transport by data source type: 0 for a file, 1 for a URL. Any other kind throws
	 * IllegalArgumentException, and null throws NullArgumentException.
	 */
	public DAO getDao(SessionContext sessionContext, DataSource dataSource,
			ResponseFilter responseFilter)
	{
		if (dataSource == null)
		{
			throw new NullArgumentException();
		}
		ObrorenTransport transport;

		//
		// Get transport
		//
		TransportFactory transportFactory = TransportFactory.getInstance();

		if (dataSource instanceof FileDataSource)
		{
			// transport type 0: file data source
			transport = transportFactory.getTransport(
					0, dataSource, responseFilter);
		}
		else if (dataSource instanceof UrlDataSource)
		{
			// transport type 1: URL data source
			transport = transportFactory.getTransport(
					1, dataSource, responseFilter);
		}
		else
		{
			throw new IllegalArgumentException();
		}

		return new DaoImpl(sessionContext, transport);
	}
}
