package com.obroren.da;

/**
 * Exception related to parsing data sources.
 */
public class NullDataException extends DataException
{
   /**
    * Carries no message; the other constructor supplies one.
    */
   public NullDataException()
   {
   }

   public NullDataException(String msg)
   {
	   super(msg);
   }
}
