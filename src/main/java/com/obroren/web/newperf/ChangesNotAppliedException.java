package com.obroren.web.newperf;

/**
* Thrown when changes have not been applied.
*/
public class ChangesNotAppliedException extends PerformanceClientException 
{
    public ChangesNotAppliedException() {
        // Passes code 2 with the message.
        super("You have not applied your changes.",(byte) 2);
    }

}
