package com.obroren.web.common.gui;

/**
* The ModuleIfc is an interface type shared by all switch-explorer modules.
 * <br><br>
* The ModuleIfc specifies the methods handled by us while performing the
 * operations like ModuleSwitch, Logout and Disconnect operations.
*/
public interface ModuleIfc {

  /**
  * Specifies which module is externally updated and demands reloading.
   */

  public void reload();

  /**
  * Specifies which module contains pending changes.
   *
   * @return boolean
   */

  public boolean hasPendingChanges();

  /**
   * Specifies whether the user wants to logout.
   *
   * @return boolean
   */

  public boolean confirmLogout();

  /**
  * Disconnect all modules.
   */

  public void destroy();

}
