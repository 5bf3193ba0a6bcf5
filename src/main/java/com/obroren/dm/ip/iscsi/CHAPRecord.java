package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

public interface CHAPRecord extends DomainObjectI {
   // ----------- Attributes -----------------------------------------

    /**
     * @return the user name associated with this CHAPRecord
     */
   public abstract String getUserName();

    /**
     * @return the  secret associated with this CHAPRecord
     */
   public abstract String getSecret();
   
   /**
    * @return The current commit status of this configuration.
    */
  public abstract String getCommitStatus();
  
  /**
   * 
   * @return <code>true</code> if the record is committed; <code>false</code> otherwise.
   */
  public abstract boolean isCommitted();
  
  public abstract void setUserName(String name);

  /**
   * Commit status as reported by the device. isCommitted compares it with "Committed".
   */
  public abstract void setCommitStatus(String commitStatus);

  /**
   * refresh selects between recording a property change and setting the stored value directly.
   */
  public abstract void setSecret(String secret, boolean refresh);
  
  public abstract void setCHAPStatus(String chapStatus);
  public abstract String getCHAPStatus();
  
 }
