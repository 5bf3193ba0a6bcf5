package com.obroren.web.newfw;

public class ConfigReportClient extends DocClient {

  /**
   * Gets the doc attribute of the ConfigReportClient object
   *
   * @return   The doc value
   * @throws SwitchException   if no doc instance has been set
   */
  public Doc getDoc() throws SwitchException {
    // The cast means a client holding any other doc type fails here with ClassCastException before
    // the null check runs.
    ConfigReportDoc      doc    = (ConfigReportDoc) getDocInstance();
    if ( doc == null ) 
      throw new SwitchException("Invalid operation: object is not initialized");
    return doc;
  }  

  /**
   * Not supported: the configuration report is read-only.
   *
   * @param doc              The new doc value
   */
  public Object putDoc(Doc doc) throws SwitchException {
    // Always throws, so callers that commit every client must skip this one.
    throw new UnsupportedOperationException("Invalid operation: should not call this function");
  }

  static private final String swHtml = "FWAreaCfg.html";
}
