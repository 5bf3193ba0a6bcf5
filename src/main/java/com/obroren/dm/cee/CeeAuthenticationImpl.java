/*
 * Stores one switch's authentication settings (switch WWN, password flag, password, action and
 * save-config value) and copies them between instances. updateFrom replaces all five fields from
 * another instance and then notifies model listeners. toChecksumString renders the same five
 * fields in a fixed order.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.wtcommon.debug.WTLoggerFactory;

/**
 * 
 * Sets or Unsets Password for FCOE login.
 * 
 */
public class CeeAuthenticationImpl extends DomainObject implements CeeAuthenticate {

   // Helps in logging error messages
   private static Logger logger = WTLoggerFactory.getLogger(CeeAuthenticationImpl.class);

   private String SwitchWWN;

   private int IsPasswordSet;

   private String Password;

   private int Action;

   private int SaveConfig;

   public String getSwitchWWN() {
      return SwitchWWN;
   }

   public void setSwitchWWN(String switchWWN) {
      SwitchWWN = switchWWN;
   }

   public int getIsPasswordSet() {
      return IsPasswordSet;
   }

   public void setIsPasswordSet(int isPasswordSet) {
      IsPasswordSet = isPasswordSet;
   }

   public String getPassword() {
      return Password;
   }

   public void setPassword(String password, boolean isBase64Encoded) {
      Password = password;

   }

   public int getAction() {
      return Action;
   }

   public void setAction(int action) {
      Action = action;
   }

   public int getSaveConfig() {
      return SaveConfig;
   }

   public void setSaveConfig(int saveConfig) {
      SaveConfig = saveConfig;
   }

   public String toChecksumString() {
      StringBuffer sb = new StringBuffer();
      sb.append("CeeAuthentication: ");
      sb.append("SwitchWWN=").append(SwitchWWN);
      sb.append(", IsPasswordSet=").append(IsPasswordSet);
      // The password is part of the checksum string, so changing only the password changes the
      // checksum string.
      sb.append(", Password=").append(Password);
      sb.append(", Action=").append(Action);
      sb.append(", SaveConfig=").append(SaveConfig);

      return sb.toString();
   }

   public void updateFrom(DomainObjectI obj) {
      // The cast sits outside the try, so an argument of another type throws ClassCastException
      // and fires no event; a null argument fails inside the try, is logged, and still fires the
      // change event with no field changed.
      CeeAuthenticationImpl ceeAuth = (CeeAuthenticationImpl) obj;

      try {
         this.SwitchWWN = ceeAuth.SwitchWWN;
         this.IsPasswordSet = ceeAuth.IsPasswordSet;
         this.Password = ceeAuth.Password;
         this.Action = ceeAuth.Action;
         this.SaveConfig = ceeAuth.SaveConfig;
      } catch (Exception e) {
         logger.error("Error Occurred:", e);
      } finally {
         // notify listeners
         fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
      }

   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      // Returns the switch WWN, or the text null when it was never set, because StringBuffer
      // prints null that way.
      sb.append(getSwitchWWN());
      return sb.toString();
   }

   public Object getKey() {
      // Returns null for every instance, whatever its field values.
      return null;
   }

}
