package com.obroren.pm.ezsetup;

/**
 * EZ Setup exception class.
 * 
 */
public class EPWException extends Exception {

  public EPWException(String msg) {
    super(msg);
  }
}
