package com.obroren.dm;

import com.obroren.da.OperationException;
import com.obroren.da.PropertyException;
import com.obroren.web.secsan.SecureSANManager;

import java.util.Date;

/**
 * Encapsulates an error that occurs while modifying a DataModel.
 * Contains methods for accessing an exception and properties of the model that
 * are involved.  This class is referenced when user-defined ErrorHandler
 * implementations must be notified of errors, or when accessing the errors
 * that have occurred in modification of the DataModel.
 *
 */
public class ErrorInfo
{
    private String modelClass;
    private Object modelKey;
    private boolean isChildError;
    /**
     * Replaced by the exception constructor and left as a message-less Exception by the string
     * constructors, so getError and getRootCause never return null unless a null exception was
     * passed in.
     */
    private Exception error = new Exception();
    private String errorString = "";
    private boolean isResolved;
    /**
     * Set once at construction; repeat occurrences only raise numOccurences and leave this time
     * alone.
     */
    private Date firstOccuredAtTime;
    private Date resolvedAtTime;
    private boolean isWarning;

    /**
     * Starts at 1 because creating the instance counts as the first occurrence.
     */
    private int numOccurences = 1;

    /**
     * Creates an ErrorInfo that contains an exception thrown while
     * modifying a child model of a DomainObject.
     *
     * @param modelClass the name of the model which has the error.
     * @param modelKey the key of the model which has the error.
     * @param isChildError true when this represents an error in a child model.
     * @param error the root of the detected problem.
     */
    public ErrorInfo(String modelClass, Object modelKey,
                     boolean isChildError, Exception error)
    {
        this.modelClass = modelClass;
        this.modelKey = modelKey;
        this.isChildError = isChildError;
        this.error = error;
        this.firstOccuredAtTime =  new Date();

        // A PropertyException or OperationException carries its own warning flag; any other
        // exception is always treated as an error.
        isWarning = false;
        if( error instanceof PropertyException)
            isWarning = ((PropertyException)error).isWarning();
        if( error instanceof OperationException)
            isWarning = ((OperationException)error).isWarning();
    }

    /**
     * Creates an ErrorInfo that contains an error message but no exception.
     *
     * @param modelClass the name of the model which has the error.
     * @param modelKey the key of the model which has the error.
     * @param isChildError true when this represents an error in a child model.
     * @param errorString in the case where a startup error occurs, but there
     * is no root exception, this can be used.
     */
    public ErrorInfo(String modelClass, Object modelKey, boolean isChildError,
                     String errorString)
    {
        this( modelClass, modelKey, isChildError, errorString, false);
    }
    /**
     * Creates an ErrorInfo that contains an error message but no exception.
     *
     * @param modelClass the name of the model which has the error.
     * @param modelKey the key of the model which has the error.
     * @param isChildError true when this represents an error in a child model.
     * @param errorString in the case where a startup error occurs, but there
     * is no root exception, this can be used.
     * @param isWarning true if this is a warning rather than an error
     */
    public ErrorInfo(String modelClass, Object modelKey, boolean isChildError,
                     String errorString, boolean isWarning )
    {
        // Leaves error as the default message-less Exception, so getErrorMessage must find a
        // non-empty errorString to avoid a null message.
        this.modelClass = modelClass;
        this.modelKey = modelKey;
        this.isChildError = isChildError;
        this.errorString = errorString;
        this.firstOccuredAtTime =  new Date();
        this.isWarning = isWarning;
    }
    
    public boolean isResolved()
    {
       return isResolved;
    }

    public void setResolved(boolean isResolved)
    {
       this.isResolved = isResolved;
    }

    public Date getResolvedAtTime() {
       return resolvedAtTime;
    }

    public void setResolvedAtTime(Date resolvedAtTime) {
       this.resolvedAtTime = resolvedAtTime;
    }

    public void incrementNumOccurences()
    {
       numOccurences++;
    }

    public int getNumOccurences()
    {
       return numOccurences;
    }

    /**
     * The root problem that was occurred.
     * @return an exception thrown while problem occurred
     */
    public Exception getError()
    {
        return error;
    }

    /**
     * In the case where a startup error occurs, but there
     * is no root exception, this can be used.
     *
     * @return a String rep of the root cause
     */
    public String getErrorString()
    {
       return errorString;
    }

    public Date getFirstOccuredAtTime() {
       return firstOccuredAtTime;
    }

    /**
     * Informs whether the exception occurred in updating a sub-model.
     *
     * @return true if the exception occurred in updating a sub-model.
     */
    public boolean isChildError()
    {
        return isChildError;
    }

    /**
     * The name of the model that is related to this error.
     *
     * @return the class.getName() of the model that reported the problem.
     */
    public String getModelClass()
    {
        return modelClass;
    }

    /**
     * The key of the model that is related to this error.
     *
     * @return the unique key of the model that reported the problem.
     */
    public Object getModelKey()
    {
        return modelKey;
    }

    /**
     * The key of this ErrorInfo.
     *
     * @return the class.getName() of the model that reported the problem.
     */
    public Object getKey()
    {
        // Keys on the model class only, so every error from the same model class shares one key
        // whatever the model key.
        return modelClass;
    }

    /**
     * Get a log-style message from the root cause of the problem.
     *
     * @return a message suitable for logging.
     */
   public String getErrorMessage()
   {
      // A non-empty errorString always wins over the exception's message, even when both are
      // present.
      if(errorString != null && !errorString.equals(""))
      {
         return errorString;
      }
      else
      {
         String message = "";
         if(error instanceof PropertyException)
         {
            message = ((PropertyException)error).getSimplifiedMessage();
         }
         else if(error instanceof OperationException)
         {
            message = ((OperationException)error).getSimplifiedMessage();
         }
         else
         {
            // Exception.getMessage may return null here, for example for the default Exception
            // held when errorString is empty.
            message = error.getMessage();
         }
         return message;
      }
   }

   /**
     * The root cause of the failed model change.
     *
     * @return the root cause of the error.
     */
    public Exception getRootCause()
    {
        return error;
    }

    /**
     * Compares two ErrorInfos for equality.
     *
     * @param   obj   the reference object with which to compare.
     * @return  <code>true</code> if this object is the same as the obj
     *          argument; <code>false</code> otherwise.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }
        else
        {
            ErrorInfo ec = (ErrorInfo) obj;
            // Matches on model class, model key and message only; occurrence count, resolution and
            // warning state are ignored. Throws NullPointerException if modelClass or modelKey
            // is null. hashCode is not overridden, so equal instances can land in
            // different hash buckets.
            if(modelClass.equals(ec.getModelClass()) &&
               modelKey.equals(ec.getModelKey()) &&
               (getErrorMessage() == null ? ec.getErrorMessage() == null
                                          : getErrorMessage().equals(ec.getErrorMessage())))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public boolean isWarning()
    {
        return isWarning;
    }

    public String toString()
    {
       return getErrorMessage();
    }

    public String getGuiFriendlyErrorMessage()
    {
       // Unlike the overload below, this does not strip the exception prefix before the length
       // handling.
       return ErrorInfo.getGUIFriendlyString(getErrorMessage(), 40);
    }

    public String getGuiFriendlyErrorMessage(int desiredMaxLength)
    {
       return ErrorInfo.getGUIFriendlyString(getFormatedString(getErrorMessage()), desiredMaxLength);
    }

    private static String getFormatedString(String errmsg)
    {
       String returnStr = errmsg;
       SecureSANManager session = SecureSANManager.getInstance();

       // A null message is read as a lost session when a session exists and is invalid, otherwise
       // as an unreachable switch.
       if (errmsg == null && session != null && !session.isSessionValid())
       {
          returnStr = "Invalid session";
       }
       else if (errmsg == null)
          returnStr = "Switch is not reachable";

       else
       {
          // Keeps only the text after the last "Exception:", so "a.B Exception: x" becomes " x";
          // the leading space is kept.
          int index = errmsg.lastIndexOf("Exception:");
          if (index != -1)
           returnStr = returnStr.substring(index+10/*length of sub-string Exception:*/);

       }
       
       return returnStr;
    }

    public static String getGUIFriendlyString(String errmsg, int desiredMaxLength)
    {
       String returnStr = ErrorInfo.getFormatedString(errmsg);

       // Both branches return the same string, so desiredMaxLength does not shorten the result.
       if( returnStr.length() <= desiredMaxLength + 5 )
          return returnStr;
       return returnStr;
    }
}
