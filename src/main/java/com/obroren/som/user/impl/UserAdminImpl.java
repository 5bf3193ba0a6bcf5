/*
 * Plain holder for a user-admin request, with an operation slot and an Accounts data slot that are
 * null until set. Both mapProperties methods are empty, so data arrives only through the setters,
 * as the builder does with setData.
 */
package com.obroren.som.user.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.user.Account;
import com.obroren.som.user.Accounts;
import com.obroren.som.user.UserAdmin;

import java.util.Map;

public class UserAdminImpl implements UserAdmin, DAO
{
  protected UserAdmin.OperationType _Operation;
  protected Accounts _Data;

  public UserAdmin.OperationType getOperation()
  {
    return this._Operation;
  }
  public void setOperation(UserAdmin.OperationType operation)
  {
     this._Operation = operation;
  }
  public Accounts getData() { return _Data; }
  public void setData( Accounts data) { this._Data = data; }

  /**
   * Ignores the map, leaving _Operation and _Data as they were.
   */
  public void mapProperties( Map map)
  {
  }

  /**
   * Keeps add, change and delete targets in separate fields; nothing stops more than one being set
   * at once.
   */
  public static class OperationTypeImpl implements UserAdmin.OperationType, DAO
  {
     protected Account _AddUser;
     protected Account _ChangeUser;
     protected String  _DeleteUser;

      /**
       * Account represents the details pertaining to a SAN user account.
       */
      public Account getAddUser()
      {
         return this._AddUser;
      }
      /**
       * Account represents the details pertaining to a SAN user account.
       */
      public void setAddUser( Account addUser)
      {
         this._AddUser = addUser;
      }

      /**
       * Account holding the changes to an existing user account.
       */
      public Account getChangeUser() { return this._ChangeUser; }
      public void setChangeUser( Account changeUser) { this._ChangeUser = changeUser; }
      public String getDeleteUser()
      {
         return this._DeleteUser;
      }
      public void setDeleteUser( String deleteUser)
      {
         this._DeleteUser = deleteUser;
      }

      /**
       * Also ignores its map; the three fields change only through the setters.
       */
      public void mapProperties( Map map)
      {
      }

   }
}
