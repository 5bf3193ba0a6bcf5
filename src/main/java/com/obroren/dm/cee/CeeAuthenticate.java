package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

/**
 * 
 * Provides an interface for <code>CeeAuthenticate</code>
 * 
 */
public interface CeeAuthenticate extends DomainObjectI {

   /**
    * To get the Currently connected switch WWN
    * 
    * @return
    */
   public String getSwitchWWN();

   /**
    * To set the Currently connected switch WWN
    * 
    * @param switchWWN
    */
   public void setSwitchWWN(String switchWWN);

   /**
    * Retrieves authentication Type.
    * 
    * @return the authentication type
    */
   public int getIsPasswordSet();

   /**
    * To set authentication Type.
    * 
    * @param IsPasswordSet
    * 
    */
   public void setIsPasswordSet(int IsPasswordSet);

   /**
    * Retrieves Password.
    * 
    * @return
    */
   public String getPassword();

   /**
    * To set Password.
    * 
    * @param password
    */
   public void setPassword(String password, boolean isBase64Encoded);

   /**
    * Action Value
    * 
    * @return Action Value
    */
   public int getAction();

   /**
    * To set the Action value
    * 
    * @param Action
    */
   public void setAction(int Action);

   /**
    * Confirmation whether to save the changes to Startup config
    * 
    * @return SaveConfig Value
    */
   public int getSaveConfig();

   /**
    * To set SaveConfig Value
    * 
    * @param SaveConfig
    */
   public void setSaveConfig(int SaveConfig);

}
