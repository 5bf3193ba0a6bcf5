package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

/**
 * Gets the switch report.  Sending changes to the switch is not supported.
 */
 public class ReportClient extends DocClient {

     /**
      * gets the latest info about switch.
      */
     public Doc getDoc() throws SwitchException {
          // The cast needs the client to be configured with ReportDoc as its document type.
          ReportDoc doc = (ReportDoc)getDocInstance();

          // -----------------------------------------------------
          // Define the error message to set if the get report fails.
          // -----------------------------------------------------
          String errText =
                    "<html>\n" +
                    "<body text=\"#FF0000\">\n" +
                    "<center><h1>Report Not Available</h1></center>\n" +
                    "</body>\n" +
                    "</html>";
          try{
              // The URL is set before fetching so the panel can open the report page even when the
              // fetch fails.
              doc.setUrl("SwitchInfo.html");
              
              /*
               * We want the RAW unformatted data.
               */
               String text=doRawGet("SwitchInfo.html");
              
              // A null result shows the red "Report Not Available" page instead of an empty
              // report.
              if (text != null) {
                  doc.setText(text);
              }
              else {
                  doc.setText(errText);
              }
          }
          catch(Exception e){
              // The error page is set before rethrowing so a caller that still shows this document
              // displays the failure text.
              doc.setText(errText);
              throw new com.obroren.web.common.SwitchException(e.getMessage());
          }
          return doc;
     }

     /**
      * Reports are read-only; any put attempt raises an unchecked exception.
      */
     public Object putDoc(Doc doc) throws SwitchException {
          // ------------------------------------------------------------
          // This should never be called.  Let the caller catch this.
          // ------------------------------------------------------------
          throw new UnsupportedOperationException();
     }

}
