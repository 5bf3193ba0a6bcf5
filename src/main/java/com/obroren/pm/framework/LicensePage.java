/*
 * Shows a license entry dialog each time the page is activated and sends the entered key to the
 * switch. activated opens AddLicenseDialog over the nearest enclosing Frame of the applet. The
 * dialog's OK handler checks the key and calls addLicense, which sends it through SecureRequest
 * against the applet's code base and turns a nonzero ErrorCode in the reply into an exception.
 * okButtonHandler catches that exception, shows it and leaves the dialog open. The page supplies
 * no component, name or help id of its own and only tracks an active flag through its lifecycle
 * calls.
 */
package com.obroren.pm.framework;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.SwitchCommHandler;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.ParserUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class LicensePage implements Page {

   /**
    * Applet that supplies the code base for requests and the component from which the parent Frame
    * is found; the inner dialog reads it as LicensePage.this.context.
    */
   private JApplet context = null;
   /**
    * Set by activated, cleared by deactivated and pageClosed, and read only through isActive.
    */
   private boolean active = false;

   /** constructor */
   public LicensePage(PageableObject _parent, JApplet _context) {
      // The parent argument is not kept; only the applet is stored.
      this.context = _context;
   }
   
   public void activated() {
      this.active = true;
      
      try {
      
         // An exception thrown while building or showing the dialog lands in the catch below, and
         // its message is shown over the same Frame.
         AddLicenseDialog addLicenseDialog = new AddLicenseDialog(getParentFrame(this.context));
        
         addLicenseDialog.setVisible(true);
        
      
      }
     catch(Exception ex) {
        
         ex.printStackTrace();
         
         JOptionPane.showMessageDialog(getParentFrame(this.context), ex.getMessage());
         return;
      } 
      
   }
   
   public void deactivated() {
      this.active = false;
      
      return;
   }
   
   /**
    * Because this takes a Page parameter, it overloads Object.equals rather than overriding it; it
    * reports every page as unequal.
    */
   public boolean equals(Page _other) {
      return false;
   }
   
   /**
    * This page returns null from getComponent, getName, getPageableObject and getHelpId.
    */
   public JComponent getComponent() {
      return null;
   }
   
   public String getName() {
      return null;
   }

   public PageableObject getPageableObject() {
      return null;
   }
   
   public void pageClosed() {
      
      this.active = false;
      
      return;
   }

   public String getHelpId(){
      return null;
   }
   
   /**
    * Climbs the parent chain one container at a time until it reaches a Frame, starting from the
    * component's parent rather than from the component itself.
    */
   public Frame getParentFrame(Component _comp)    { 
      Container parent = _comp.getParent();

      if (parent instanceof Frame) {
         return (Frame)parent;
      }

      return getParentFrame(parent);
   }
   
   /**
    * Dialog whose OK button submits the typed license key; the switch WWN field is only shown for
    * reference and is not sent.
    */
   class AddLicenseDialog extends BOkCancelDialog {
      
      /**
       * Filled in createMainPanel from the switch WWN and made read-only.
       */
      private JTextField wwnTextField;
      private JTextField licenseTextField;
      
      
      public AddLicenseDialog(java.awt.Frame _parent) throws Exception {
         super(_parent, true, ResManager.getString("License.title"), 340, 200, false);
         
         this.initialize();
         this.setLocationRelativeTo(_parent);
         
         return;
      }
      
        private void addLicense(String _licenseKey) throws Exception {
          Response response = null;
          String requestBody = null;
          HashMap data = null;

          // Builds a form-style body; for key ABC it is webLicense=ABC&txtResponse=1, with the key
          // appended as typed.
          StringBuffer buffer = new StringBuffer();
          buffer.append("webLicense=" + _licenseKey + "&");
          buffer.append("txtResponse=1");
          requestBody = buffer.toString();

          String cgi = "addLicense.html";
          // Sends the body to addLicense.html under the applet code base; a negative status is
          // handed to SwitchCommHandler, and the reply data is parsed afterwards in either case.
          SecureRequest request = new SecureRequest(cgi, new Hashtable(), requestBody, context);
          response = request.sendWithRetry(context.getCodeBase());
          if(response.getStatus() < 0) {
             // Call method to deal with response
             SwitchCommHandler.getInstance().checkResponse(context, this, response);
          }

         // Only the first parsed record is examined; if the reply yields none, the method returns
         // without a message and the dialog then closes as on success.
         Iterator iterator = ParserUtil.parseInputStream(response.getData());
         String errorMessage = "";

           if (iterator.hasNext())
          {
           data = (HashMap)iterator.next();
           // ErrorCode is trimmed and parsed; a non-numeric value throws NumberFormatException,
           // which okButtonHandler shows like any other failure.
           int errorCode = Integer.parseInt(((String)data.get("ErrorCode")).trim());
           if(errorCode != 0) {
            // Known codes map to localized strings keyed License.error.code.N. For any other code
            // errorMessage stays empty, so the reply's own ErrorMessage field is used; for
            // example, code 42 shows whatever ErrorMessage the reply carried.
            switch(errorCode)
            {
            case 1:                                        
                errorMessage = ResManager.getString("License.error.code.1");
                break;
            case 2:
                errorMessage = ResManager.getString("License.error.code.2");
                break;
            case 3:
                errorMessage = ResManager.getString("License.error.code.3");
                break;
            case 4:
                errorMessage = ResManager.getString("License.error.code.4");
                break;
            case 5:
                errorMessage = ResManager.getString("License.error.code.5");
                break;            
            case 6:
               errorMessage = ResManager.getString("License.error.code.6");
               break;
            case 7:
               errorMessage = ResManager.getString("License.error.code.7");
               break;
            case 98:
               errorMessage = ResManager.getString("License.error.code.98");
               break;
            case 99:
               errorMessage = ResManager.getString("License.error.code.99");
               break;
            default:
                
                break;
            }
            if("".equals(errorMessage)) {
               errorMessage = (String)data.get("ErrorMessage");
            }
            // Throwing here skips the success message and, through okButtonHandler, keeps the
            // dialog open.
            throw new Exception(errorMessage);
           }
           // Reached only when ErrorCode is 0.
           JOptionPane.showMessageDialog(this, ResManager.getString("Licence.license.added"), ResManager.getString("License.addButton.label"), JOptionPane.INFORMATION_MESSAGE);
          }
          return;
        }
        
        protected void okButtonHandler() throws Exception {
           
            String licenseKey = this.licenseTextField.getText().trim();
            
            try {
               
               // A blank key is rejected with a localized message before any request is sent.
               if(licenseKey.trim().length() == 0) {
                  throw new Exception(ResManager.getString("Licence.empty.license.error"));
               }
               
               this.addLicense(licenseKey);
            }
            catch(Exception ex) {
               // Returning without calling super.okButtonHandler leaves the dialog showing, so the
               // user can correct the key.
               JOptionPane.showMessageDialog(this, ex.getMessage(), ResManager.getString("Licence.error.adding.license"), JOptionPane.ERROR_MESSAGE);
               return;
            }
            // The base OK handling runs only after a successful add.
            super.okButtonHandler();
            return;
        }
        
        public void initialize() throws Exception {
           super.initialize();
           // The add and cancel labels also serve as the buttons' tooltips.
           this.okButton.setText(ResManager.getString("License.addButton.label"));
           this.okButton.setToolTipText(ResManager.getString("License.addButton.label"));
           this.cancelButton.setText(ResManager.getString("License.cancelButton.label"));
           this.cancelButton.setToolTipText(ResManager.getString("License.cancelButton.label"));
        }
        
        protected BPanel createMainPanel() {
            // Two-column GridBag form. leftSideCons puts a label in a one-cell column that does
            // not grow, while rightSideCons (gridwidth REMAINDER, weightx 1) fills the rest of the
            // row and ends it. The title and the trailing message also use rightSideCons, so each
            // gets a full row of its own.
            BPanel mainPanel = new BPanel(new GridBagLayout());
            GridBagConstraints leftSideCons = new GridBagConstraints();

            leftSideCons.fill = GridBagConstraints.HORIZONTAL;
            leftSideCons.gridwidth = 1;
            leftSideCons.weightx = 0;
            leftSideCons.insets = new Insets(2, 5, 8, 0);
        
            GridBagConstraints rightSideCons = new GridBagConstraints();
            rightSideCons.fill = GridBagConstraints.HORIZONTAL;
            rightSideCons.weightx = 1;
            rightSideCons.gridwidth = GridBagConstraints.REMAINDER;

            rightSideCons.weightx = 1;
            rightSideCons.insets = new Insets(2, 5, 8, 5);
            
            
            this.wwnTextField = new JTextField();
            this.wwnTextField.setEditable(false);
            
            this.licenseTextField = new JTextField();

           // This local context shadows the applet field, hence LicensePage.this.context; the
           // EZSetupContext is built from the code base to read the switch WWN and name shown in
           // the form.
           EZSetupContext context = new EZSetupContext(LicensePage.this.context.getCodeBase());
           String wwn = context.getSwitch().getWWN();
           String switchName = context.getSwitch().getName();


            wwnTextField.setText(wwn);
            
            FlexTextLabel title = new FlexTextLabel();
            title.setText(ResManager.getString("License.addLicenseToSwitch.label") + " " + switchName);
            mainPanel.add(title, rightSideCons);
            mainPanel.add(new JLabel(ResManager.getString("License.SwitchWWN.label")), leftSideCons);
            mainPanel.add(wwnTextField, rightSideCons);
        
            mainPanel.add(new JLabel(ResManager.getString("License.LicenseKey.label")), leftSideCons);
            mainPanel.add(licenseTextField, rightSideCons);

            FlexTextLabel message = new FlexTextLabel();
            message.setText(ResManager.getString("License.PortsMustBeEnabled.label"));
            mainPanel.add(message, rightSideCons);
            
            return mainPanel;
        }
        
   }

   public boolean isActive() {
      return this.active;
   }   
}
