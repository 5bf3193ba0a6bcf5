/*
 * Produces request text from a session context, transaction ID, target class and DTO property map.
 * Overloads add an association, an argument list with target instances, or a key list. Requests
 * are marked either with an async flag or with an int request ID. formatRequestHeader and
 * formatRequestEnd return header and end text on their own.
 */
package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

import java.util.List;
import java.util.Map;

public interface DataFormatter 
{
	public String format(SessionContext ctx, 
							boolean async, 
							String transactionID, 
							String targetClass, 
							Map dtoProperties);

	public String format(SessionContext ctx, 
							boolean async, 
							String transactionID,
							String targetClass, 
							Map dtoProperties, 
							String association);

	public String format(SessionContext ctx, 
							boolean async,
							String transactionID,
							String targetClass,
							String association, 
							Map dtoProperties, 
							String argumentList,
							List targetInstances);

	public String format(SessionContext ctx, 
							boolean async, 
							String transactionID,
							String targetClass,
							Map dtoProperties, 
							String[] keyList);

	/**
	 * Like the eight-argument format, with one Class element for each property map of the list.
	 */
	public String formatList(SessionContext ctx, 
							boolean async,
							String transactionID,
							String opcode,
							String targetClass,
							List dtoPropertiesList, 
							String association,
							List targetInstances);
	
    /**
     * Same as the key-list format above, but identified by an int request ID instead of the async
     * flag.
     */
    public String format(SessionContext ctx, 
    						int requestID,
    						String transactionID,
    						String targetClass,
    						Map dtoProperties, 
    						String[] keyList);
    
	/**
	 * objectCount is passed as a String, not a number.
	 */
	public String formatRequestHeader(SessionContext ctx, 
										String transactionID, 
										String targetClass,
										String objectCount);

	public String formatRequestHeader(SessionContext ctx, 
										boolean async, 
										String transactionID);

	public String formatRequestHeader(SessionContext ctx, 
										int requestID, 
										String transactionID);

	public String formatRequestEnd();
}
