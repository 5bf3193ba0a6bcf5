/*
 * Property names that createCHAPRecord reads from each CHAP DTO.
 */
package com.obroren.dm.ip.iscsi;

public abstract class CHAPPropertyNames {

  public static final String USER_NAME = "UserName";
  public static final String SECRET = "Secret";
  public static final String CONFIG_STATUS = "ConfigStatus";
		
}
