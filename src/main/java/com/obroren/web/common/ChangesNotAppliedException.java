package com.obroren.web.common;

/**
 * <p>
 * Title: ChangesNotAppliedException
 * </p>
 * <p>
 * Description: This is an exception that is thrown if the user attempts an
 * operation that should only be allowed after changes of a certain type have
 * been applied.
 * </p>
 * 
 */
public class ChangesNotAppliedException extends SwitchClientException
{
    public ChangesNotAppliedException()
    {
        // The byte 2 is passed to SwitchClientException as it is in the other client exceptions.
        super("You have not applied your changes.", (byte) 2);
    }
}
