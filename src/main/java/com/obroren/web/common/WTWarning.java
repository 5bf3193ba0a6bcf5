package com.obroren.web.common;

/**
 * Warning thrown when WT encounters non-fatal error conditions.
 * This is helpful to indicate that methods completed but some
 * part of the completion was abnormal.
 */
public class WTWarning extends Exception
{
  public WTWarning()                               { super();  }
  public WTWarning(String message)                 { super(message); }
  public WTWarning(Exception e)                    { super(e); }
  public WTWarning(String message, Exception t)    { super(message, t); }
  
  /**
   * Messages that begin with "com." are taken to carry the class name. The text is cut at the
   * character after the first "W" of "WTWarning". When that name is absent, indexOf gives -1 and
   * the whole message is kept.
   */
  @Override
  public String getMessage()
  {
    String message = super.getMessage();
    if((message != null) && message.startsWith("com."))
    {
      message = message.substring((message.indexOf("WTWarning")) + 1).trim();
    }
    return message;
  }
}
