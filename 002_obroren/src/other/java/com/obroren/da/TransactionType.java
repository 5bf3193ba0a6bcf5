/*
 * Defines the fixed transaction types as singleton ObrorenEnum instances, each pairing an int code
 * with a string, and offers them as an array or looked up by that string. As with other static
 * fields, the constants must be declared above the array and static block that read them. The
 * string is the only key that tells ACL_TXN and IPFILTER_TXN apart, since both carry code 4.
 */
package com.obroren.da;

import java.util.HashMap;

/**
 * 
 * <TextBox>
 * <H5> TransactionType </H5>
 * An enumeration of the CAL transaction types.
 * </TextBox>
 * 
 * @see ObrorenEnum
 */

public class TransactionType extends ObrorenEnum {

   /**
    * Codes here start at 1, not 0, so a code cannot be used directly as an index into the types
    * array.
    */
   public static final int AD_TXN_VALUE = 1;
   public static final int ZONE_TXN_VALUE = 2;
   public static final int ISCSI_TXN_VALUE = 3;
   public static final int ACL_TXN_VALUE = 4;
   public static final int IPFILTER_TXN_VALUE = 4; // It's an alias and should be treated as such
   
   public static final String AD_TXN_STRING = "AD_TXN";
   public static final String ZONE_TXN_STRING = "ZONE_TXN";
   public static final String ISCSI_TXN_STRING = "ISCSI_TXN";
   public static final String ACL_TXN_STRING = "ACL_TXN";
   public static final String IPFILTER_TXN_STRING = "IPF_TXN"; // Different string, same value
   
   /**
    * ACL_TXN and IPFILTER_TXN are separate objects built with the same code 4; only their strings
    * differ.
    */
   public static final TransactionType AD_TXN = new TransactionType( AD_TXN_VALUE, AD_TXN_STRING );
   public static final TransactionType ZONE_TXN = new TransactionType( ZONE_TXN_VALUE, ZONE_TXN_STRING );
   public static final TransactionType ISCSI_TXN = new TransactionType( ISCSI_TXN_VALUE, ISCSI_TXN_STRING );
   public static final TransactionType ACL_TXN = new TransactionType( ACL_TXN_VALUE, ACL_TXN_STRING );
   public static final TransactionType IPFILTER_TXN = new TransactionType( IPFILTER_TXN_VALUE, IPFILTER_TXN_STRING );

   private static final TransactionType[] types = new TransactionType[]{ AD_TXN, ZONE_TXN, ISCSI_TXN, ACL_TXN, IPFILTER_TXN };
   private static final HashMap map = new HashMap();
   
   static {
      // Keys are the *_STRING constants, so getTransactionType("IPF_TXN") returns IPFILTER_TXN and
      // getTransactionType("ACL_TXN") returns ACL_TXN, although both have code 4.
      map.put( AD_TXN_STRING, AD_TXN );
      map.put( ZONE_TXN_STRING, ZONE_TXN );
      map.put( ISCSI_TXN_STRING, ISCSI_TXN );
      map.put( ACL_TXN_STRING, ACL_TXN );
      map.put( IPFILTER_TXN_STRING, IPFILTER_TXN );
   }
   
   /**
    * Sole Constructor
    * 
    * @param ordinal
    * @param stringValue
    */
   private TransactionType( int ordinal, String stringValue ) {
      // The ordinal is passed as both of the first two ObrorenEnum arguments.
      super( ordinal, ordinal, stringValue );
   }

   /**
    * @see com.obroren.da.ObrorenEnum#getSupportedEnums()
    */
   public ObrorenEnum[] getSupportedEnums() {
      return types;
   }
   
   /**
    * @return all transaction types
    */
   public static TransactionType[] getTypes () {
      return types;
   }

   /**
    * HashMap.get returns null for a string not among the five keys, and for null, so callers must
    * handle a null result.
    */
   public static TransactionType getTransactionType ( String type ) {
      return (TransactionType)map.get( type );
   }

}
