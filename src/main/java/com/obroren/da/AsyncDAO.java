package com.obroren.da;

import java.util.List;

/**
 * This class represents the data access operations
 * to the device. In general, the device requires
 * long time to perform an operation. To prevent blocking on
 * polling the device for the completion of the operation, 
 * the asynchronous operations can be triggered through
 * {@link AsyncDAO}.
 * 
 * Please note that NOT all operations are suitable for 
 * asynchronous operations. For short operations
 * a normal two-way communication is enough. 
 */
public interface AsyncDAO
{
    ////////////////////////////////////////////////////////////////////
    // APIs
    ////////////////////////////////////////////////////////////////////
    
    /**
     * Trigger to abort current access.
     */
    public void abortAccess();
    
    /**
     * Get the maximum polling times for the operation (abort otherwise).
     * @return the number of the polling
     */
    public int getMaxPollingTimes();
    
    /**
     * Get the interval for the polling.
     * @return the interval in millisecond
     */
    public int getPollingInterval();
    
    /**
     * Set the maximum polling times for the operation.
     * @param maxNumberOfPolling the number of the polling (must be 1+)
     */
    public void setMaxPollingTimes(int maxNumberOfPolling);
    
    /**
     * Set the interval for the polling.
     * @param pollingIntervalInMilliSec the interval in millisecond (must be positive)
     */
    public void setPollingInterval(int pollingIntervalInMilliSec);
    
    /**
     * Get the list of instance from async request with wait.
     * It waits until all async response are returned.
     * @param instance The instance to be searched.
     * @param associationNames Associations names.
     * @return The list of instances,
     * @throws DaoException
     */
	public List<DTO> getAllAssociatedInstances(DTO instance,
			String[] associationNames) throws DaoException;
	
	 /**
     * Get the list of instance from async request with receiver.
     * It sets the received data to the {@link AsyncDAOReceiver}.  
     * The status can be monitored by checking
     * API from the receiver.
     * @param instance The instance to be searched.
     * @param associationNames Associations names.
	 * @param receiver the receiver of the polling results
	 * @throws DaoException
	 */
	public void getAllAssociatedInstances(DTO instance,
			String[] associationNames, AsyncDAOReceiver receiver)
			throws DaoException;
	
}
