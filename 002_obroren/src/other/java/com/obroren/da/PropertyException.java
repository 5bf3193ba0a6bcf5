package com.obroren.da;

import com.obroren.transport.Property;
import com.obroren.transport.PropertyError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Failed operations usually have some important information to
 * return to the requester.  This base Exception is used to
 * contain the information contained by the operation failure
 */
public class PropertyException extends DataException {
   /**
    * Keyed by class name; each value is an ArrayList of two-element Map arrays, index 0 holding
    * the ok properties and index 1 the error properties. Stays null until the first
    * addPropertyErrors call.
    */
   private Map errors;
   

   public PropertyException() {}
   
   public PropertyException( String msg ) {
      super( msg );
   }
   
   /**
    * Each call records one failing instance, so calling twice with the same class gives that class
    * a list of two entries. A null okProperties is not checked here but still fails when it is
    * copied into a HashMap.
    */
   public void addPropertyErrors( String clas, Map okProperties, Map errorProperties ) {
      if( clas == null || errorProperties == null ) {
         throw new NullArgumentException();
      }
      
      if( errors == null ) {
         errors = new HashMap();
      }
      
      // The existing list for the class is reused so several instances of one class accumulate
      // rather than replace each other.
      ArrayList errorInstances = (ArrayList)errors.get( clas );
      if( errorInstances == null ) {
         errorInstances = new ArrayList();
      }
      // Both maps are copied, so later changes to the caller's maps do not alter what this
      // exception reports.
      Map[] maps = new HashMap[]{ new HashMap( okProperties ), new HashMap( errorProperties ) };
      errorInstances.add( maps );
      errors.put( clas, errorInstances );
   }
   
   /**
    * @return invalid properties
    */
   public Map getPropertyErrors() {
      // Returns the live internal map, or null when no errors were added.
      return errors;
   }
   
   /**
    * @return Returns the errors or null if none or multiple instances have property errors
    */
   public Collection getSingleInstancePropertyErrors() {
      // The test counts classes, not instances: one class with three failing instances still
      // passes and yields a collection holding one list of three map pairs.
      if( errors != null && errors.size() == 1 ) {
         return errors.values();
      }
      else {
         return null;
      }
   }
   
   /**
    * @return everything in one concatenated string
    */
   public String getExceptionDescription() {
      // Assumes at least one addPropertyErrors call; with errors still null the keySet call throws
      // NullPointerException.
      StringBuffer sbuf = new StringBuffer();
      Set keys = errors.keySet();
      Iterator keyIterator = keys.iterator();
      while( keyIterator.hasNext() ) {
         String clas = (String)keyIterator.next();
         Collection errorInstances = (Collection)errors.get( clas );
         Iterator instanceIterator = errorInstances.iterator();
         while( instanceIterator.hasNext() ) {
            Map[] maps = (Map[])instanceIterator.next();
            Map errorProps = maps[ 1 ];
            Collection values = errorProps.values();
            Iterator errorIterator = values.iterator();
            while( errorIterator.hasNext() ) {
               // Only the error maps (index 1) are read, and their values must be PropertyError
               // objects or the cast fails.
               PropertyError error = (PropertyError)errorIterator.next();
               String description = error.getDescription();
               sbuf.append( description ).append( "\n" );
            }
         }
      }
      return sbuf.toString();
   }
   
   /**
    * @see com.obroren.da.DaoException#getSimplifiedMessage()
    */
   public String getSimplifiedMessage() {
      if( errors == null ) {
         return super.getMessage();
      }
      StringBuffer sbuf = new StringBuffer();
      sbuf.append( getBaseSimplifiedMessage() );
      
      return sbuf.toString();
   }
   
   /**
    * @see com.obroren.da.PropertyException#getSimplifiedMessage()
    */
   public String getBaseSimplifiedMessage() {
      // Same null precondition on errors as getExceptionDescription.
      StringBuffer sbuf = new StringBuffer();
      Set keys = errors.keySet();
      Iterator keyIterator = keys.iterator();
      while( keyIterator.hasNext() ) {
         String clas = (String)keyIterator.next();
         Collection errorInstances = (Collection)errors.get( clas );
         Iterator instanceIterator = errorInstances.iterator();
         while( instanceIterator.hasNext() ) {
            Map[] maps = (Map[])instanceIterator.next();
            Map errorProps = maps[ 1 ];
            Collection values = errorProps.values();
            Iterator errorIterator = values.iterator();
            while( errorIterator.hasNext() ) {
               PropertyError error = (PropertyError)errorIterator.next();
               Property property = error.getProperty();
               String name = property.getName();
               // The cast requires each property value to be a String; any other value type throws
               // ClassCastException.
               String value = (String)property.getValue();
               String severity = error.getSeverityDescription();
               String description = error.getDescription();
               sbuf.append( "Operation requested with " );
               sbuf.append( name ).append( " = " ).append( value ).append( "\n" );
               sbuf.append( description ).append( "\n" );
            }
         }
      }
      return sbuf.toString();
   }
   
   /**
    * @return TODO: If PropertyException is _always_ an error, then we need to return FALSE
    * But if it can be either an error or a warning then we have to break this apart into
    * two exceptions
    */
   public boolean isWarning() {
      return false;
   }
   
   /**
    * Print out verbose info for the PropertyError consisting of the 
    * raw properties that succeeded/failed
    * 
    * @return description in following format
    * 
    * class=name
    * errorProps={key=value, key=value}
    * okProps={key=value, key=value}
    * 
    * @see com.obroren.da.DaoException#getMessage()
    */
   public String getMessage() {
      
      // With no property errors recorded, falls back to the plain message passed to the
      // constructor.
      if( errors == null ) {
         return super.getMessage();
      }
      StringBuffer sbuf = new StringBuffer( "" );
      Set keys = errors.keySet();
      Iterator keyIterator = keys.iterator();
      while( keyIterator.hasNext() ) {
         String clas = (String)keyIterator.next();
         sbuf.append( "\nclass=" ).append( clas ); 
         Collection errorInstances = (Collection)errors.get( clas );
         Iterator instanceIterator = errorInstances.iterator();
         while( instanceIterator.hasNext() ) {
            Map[] maps = (Map[])instanceIterator.next();
            sbuf.append( "\nerrorProps=" ).append( maps[ 1 ] ).append( "\n" ); 
            sbuf.append( "okProps=" ).append( maps[ 0 ] );
         }
      }
      String message = super.getMessage();
      if( message != null ) {
         // The base message, when present, is appended after the per-class listing with no
         // separator.
         sbuf.append( super.getMessage() );
      }
      return sbuf.toString();
   }
}
