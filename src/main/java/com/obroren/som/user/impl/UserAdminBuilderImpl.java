/*
 * Builds a WrapUserAdmin from a string-keyed map: the user limit comes from its USER_ADMIN entry,
 * and every ACCOUNT_-prefixed entry holding a non-null map becomes an AccountImpl.
 */
package com.obroren.som.user.impl;

import com.obroren.som.common.DAO;
import com.obroren.som.user.WrapUserAdmin;
import com.obroren.tm.http.DAOBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserAdminBuilderImpl implements DAOBuilder {
   public DAO build( Map map) {
      WrapUserAdmin wua = new WrapUserAdmin();
      AccountsImpl ai = new AccountsImpl();
      ai.mapProperties( map);   // Retrieve the maximum number of users

      // Obtain the set of Accounts
      List userAccountList = ai.getUserAccount();
      // iterate through the keys in the map
      Iterator itor = map.keySet().iterator();
      // Keys must be Strings; for keys ACCOUNT_1, ACCOUNT_2 and USER_ADMIN, two accounts are
      // added, in the map's iteration order.
      while (itor.hasNext()) {
         String key = (String)itor.next();
         if (key.startsWith( "ACCOUNT_")) {
            Map am = (Map)map.get( key);
            if (am != null) {
               AccountImpl aii = new AccountImpl();
               aii.mapProperties( am);
               userAccountList.add( aii);
            }
         }
      }
      
      wua.setData( ai);
      return wua;
   }
}
