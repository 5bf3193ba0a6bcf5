package com.obroren.som.user;

/**
* The UserAdmin represents the API for administering user accounts.
* <br/>
* Style of use. First, the OperationType adds, changes, or deletes accounts
* Set the data fields pertaining to an account 
* <code>
*    Account account = userAdmin.getOperation().getAddUser();
* </code>
* <code>
*     <br/>account.setStatus( 1 );<br/>
* </code>
*
*/
public interface UserAdmin
{

  /**
   * The OperationType represents an add, change, or delete a user account operation.
   */
  public interface OperationType
  {
    /**
     * Account represents the details pertaining to a SAN user account.
     */
    Account getAddUser();
    /**
     * Replaces the account to add; the value passed is stored as given, including null.
     */
    void setAddUser( Account account );

    /**
     * Account holding the changes to an existing user account.
     */
    Account getChangeUser();
    /**
     * Replaces the account holding the changes; a null argument clears it.
     */
    void setChangeUser( Account account );

    /**
     * The name of the account to delete.
     */
    String getDeleteUser();
    /**
     * Sets the name of the account to delete, stored as given.
     */
    void setDeleteUser( String name );

  }
  /**
   * The add, change or delete operation to perform.
   */
  public OperationType getOperation();
  /**
   * Replaces the operation to perform; null leaves no operation set.
   */
  public void setOperation( OperationType operation);

  /**
   * The user accounts and the maximum number of accounts supported.
   */
  public Accounts getData();
  /**
   * Replaces the accounts data; the builder sets it once after reading every account.
   */
  public void setData( Accounts data );

} // UserAdmin
