/*
 * Defines five fixed transaction actions as singleton ObrorenEnum instances with codes 0 to 4,
 * offered as an array or looked up by name. Static fields initialise in textual order, so the
 * constants must stay above the array and static block that read them, or those would hold nulls.
 */
package com.obroren.da;

import java.util.HashMap;

/**
 * An enumeration of the actions that can be applied to a transaction.
 */
public class TransactionAction extends ObrorenEnum {

   /**
    * Each code is also the ordinal given to the superclass, and the array lists the actions in
    * code order, so actions[i] has code i.
    */
   public static final int START_VALUE = 0;
   public static final int COMMIT_VALUE = 1;
   public static final int CLEAR_VALUE = 2;
   public static final int ABORT_VALUE = 3;
   public static final int SAVE_VALUE = 4;

   public static final TransactionAction START = new TransactionAction( START_VALUE, "START" );
   public static final TransactionAction COMMIT = new TransactionAction( COMMIT_VALUE, "COMMIT" );
   public static final TransactionAction CLEAR = new TransactionAction( CLEAR_VALUE, "CLEAR" );
   public static final TransactionAction ABORT = new TransactionAction( ABORT_VALUE, "STOP" );
   public static final TransactionAction SAVE = new TransactionAction( SAVE_VALUE, "SAVE" );

   private static final TransactionAction[] actions = new TransactionAction[]{ START, COMMIT, CLEAR, ABORT, SAVE };
   private static final HashMap map = new HashMap();
   
   static {
      // The lookup keys are these five names; any other string, or null, makes
      // getTransactionAction return null.
      map.put( "START", START );
      map.put( "COMMIT", COMMIT );
      map.put( "CLEAR", CLEAR );
      map.put( "ABORT", ABORT );
      map.put( "SAVE", SAVE );
   }
   
   /**
    * Sole Constructor
    * 
    * @param ordinal
    * @param stringValue
    */
   private TransactionAction( int ordinal, String stringValue ) {
      // The ordinal is passed as both of the first two ObrorenEnum arguments.
      super( ordinal, ordinal, stringValue );
   }
   
   /**
    * @see com.obroren.da.ObrorenEnum#getSupportedEnums()
    */
   public ObrorenEnum[] getSupportedEnums() {
      return actions;
   }
   
   /**
    * @return all transaction actions
    */
   public static TransactionAction[] getActions () {
      return actions;
   }

   public static TransactionAction getTransactionAction ( String action ) {
       return ( TransactionAction ) map.get( action );
   }
}
