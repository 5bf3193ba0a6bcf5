package com.obroren.da;

import java.util.List;

/**
 * class to represent chained exception for transaction errors.
 */
public class TransactionException extends DaoException {

    List responses;

    DaoException responseException;

    DaoException abortException;

    /**
     * The cause is the response error when present, otherwise the abort error; both may be null.
     */
    public TransactionException(List responses,
                                DaoException responseException,
                                DaoException abortException)
    {
        super(responseException != null ? responseException : abortException);
        this.responses = responses;
        this.responseException = responseException;
        this.abortException = abortException;
    } /* public TransactionException(List responses, ... , DaoException abortException) */

    public Exception getAbortException() {
        return abortException;
    } /* public Exception getAbortException() */

    public Exception getResponseException() {
        return responseException;
    } /* public Exception getResponseException() */

    public List getResponses() {
        return responses;
    } /* public List getResponses() */

    /**
     * Combines both parts, so a missing response error and a successful abort still produce
     * readable text.
     */
    public String getSimplifiedMessage(){
        return "Transaction had errors.  Error details:\n\n" +
            getResponseErrorString() + "\n" + getAbortErrorString();
    } /* public String getSimplifiedMessage() */

    /**
     *  get a message about the transactions errors
     *  @return a string with as much error information as is possible
     */
    public String getResponseErrorString() {
        if ( responseException != null ) {
            return responseException.getSimplifiedMessage();
        }
        return "Did not get any transaction error details.";
    } /* public String getResponseErrorString() */

    /**
     *  get a message about aborts
     */
    public String getAbortErrorString() {
        // A null abortException means the abort itself succeeded.
        if ( abortException != null ) {
            return "Failed in aborting transaction: " + abortException.getSimplifiedMessage();
        }
        return "Transaction Aborted.";
    } /* public String getAbortErrorString() */
} /* public class TransactionException extends DaoException */
