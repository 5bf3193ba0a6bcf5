package com.obroren.som.user;

import java.util.List;

/**
 * The Accounts class represents a collection of user accounts
 * and the maximum number of user accounts supported.
 */
public interface Accounts
{
  /**
   * The maximum supported number of user accounts.
   */
  int getMaxUsers();

  /**
   * The maximum supported number of user accounts.
   */
  void setMaxUsers( int maxUsers );

  /**
   * The list of user accounts.
   */
  List getUserAccount();

} // Accounts
