package com.obroren.dm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Additional data model objects used for passing operational data, i.e. user request, results back and forth, etc
 * This class shouldn't be intended to have any persistent data model object instances inside.
 * <p>
 * The <code>clearData</code> method can be used to clear objects for reuse.
 */
abstract public class OperationalDataObject
{
   /**
    * Final collections are cleared in place rather than replaced, so references handed out by the
    * getters stay live across resets.
    */
   protected final Map<String, Object> params = new HashMap<String, Object>();
   protected boolean error = false;
   protected final List<String> errorMsgs = new ArrayList<String>();
   
   public OperationalDataObject() {
      // Called from the constructor before subclass field initialisers run, so subclass fields
      // assigned there may be overwritten afterwards.
      initiateResultList();
   }

   abstract protected void initiateResultList();
   
   /**
    * Define a supplementary summary result object. 
    * This supplementary object works with the generic setKeyOpParameters method
    * to provide a single key summary of the operation.
    * 
    * @param summaryResults
    */
   abstract public void setSummaryResult(final Object ... summaryResults);

   /**
    * Clear the summary result data inside the object.
    */
   abstract public void clearSummaryResult();

   /**
    * Generic method for accumulating a list of results
    * in most cases, only a single line of string is needed.
    * Override this method to accommodate multi Strings.
    * 
    * @param result
    */
   abstract public void addResult(final Object result);

   /**
    * Generic "Key" method to extract the list of results.
    * For most cases it may be a List of Strings.
    * But the method can be overridden to accommodate other forms of Object lists.
    */
   abstract public List getResults();

   /**
    * Clear only the data inside the result list
    * in most cases, clear the the list of the strings
    */
   abstract public void clearResults();

   /**
    * Defines the key parameters at minimum to convey the operation's results as a single object.
    * Currently relies on the underlying "setSummaryResult".
    */
   abstract public void setKeyOpParameters();

   /**
    * Add the generic parameters to be processed as needed by different concretely extended classes
    */
   public void addOpParameter(final String k, final Object v) {
      // Both key and value must be non-null; HashMap itself would accept nulls.
      if (k == null || v == null) {
         throw new IllegalArgumentException("parameter cannot null:" + k + "=" + v);
      }
      params.put(k, v);
   }

   /**
    * Returns the generic parameters map injected by external clients
    */
   public Map<String, Object> getOpParameters() {
      // Returns the live map, so callers can change it without the null check in addOpParameter.
      return params;
   }
   
   /**
    * Clear the generic parameters maintained
    */
   public void clearOpParameters() {
      params.clear();
   }
   
   /**
    * Indicate the operation had encountered error(s)
    */
   public boolean hasError() {
      return error;
   }
   
   /**
    * Set the error flag
    * 
    * @param error
    */
   public void setError(final boolean error) {
      this.error = error;
   }
   
   /**
    * Get the list of errors for further analysis
    */
   public List<String> getErrorMessages() {
      return errorMsgs;
   }
   
   /**
    * Add a message to the error message list
    * 
    * @param errorMsg
    */
   public void addErrorMessage(final String errorMsg) {
      errorMsgs.add(errorMsg);
   }
   
   /**
    * Clear the error messages. This clears the error flag and the list of errors
    */
   public void clearErrors() {
      error = false;
      errorMsgs.clear();
   }
   
   /**
    * Reset all the members inside OperationalDataObject if any exists, including
    * parameters, results and errors
    */
   public void resetOperation() {
      // reset the generic parameters
      clearOpParameters();
      // clear the results if any
      clearSummaryResult();
      // Results are cleared after the summary, and clearErrors resets the flag and the message
      // list together.
      clearResults();
      // clear the error
      clearErrors();
   }
   
   /**
    * Clear the data inside except the input parameters.
    * Use this method to clear the object to be reused for output data buffering
    */
   public void clearData() {
      // clear the results if any
      clearSummaryResult();
      // Same as resetOperation but keeps the op parameters, so the same request can be rerun with
      // a fresh output buffer.
      clearResults();
      // clear the error
      clearErrors();
   }
}
