package com.obroren.som.user;

/**
 * The Account structure holds all the fields relevant to user management.
 */
public interface Account
{
  /**
   * The current account status.
   */
   int getStatus();
  /**
   * Changes the account status.
   */
  void setStatus( int status );

  /**
   * Returns the DescriptionType parameters.
   */
  DescriptionType getDescription();
  /**
   * Sets all the parameters pertaining to this DescriptionType.
   */
  void setDescription( DescriptionType description_type );
  /**
   * The role of the account.
   */
  String getRole();

  /**
   * Sets the role of the account.
   */
  void setRole( String role );
  /**
   * The account name.
   */
  String getName();
  /**
   * Sets the account name.
   */
  void setName( String name );

  /** The DescriptionType represents a text description of the account or its usage.
    */
   interface DescriptionType
   {

     /**
      * Returns the textual description.
      */
     String getValue();
     /**
      * Sets the textual description.
      */
     void setValue( java.lang.String value );

   } // DescriptionType

} // Account
