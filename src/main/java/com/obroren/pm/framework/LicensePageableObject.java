/*
 * Navigation entry for the license page: each makePage call builds a new LicensePage bound to the
 * stored applet. The nav bar text and the name both come from the string.license.text resource,
 * and the entry offers no dialog or icon.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

public class LicensePageableObject extends PageableObject {

   private JApplet context = null;
   
   public LicensePageableObject(JApplet _context) {
      context = _context;
   }

   public Page makePage() {
      return  new LicensePage(this, this.context);
   }
   
   public JDialog makeDialog() {
      return null;
   }
   public ImageIcon getIcon() {
      return null;
   }
   
   public String getNavBarString(){
   return ResManager.getString("string.license.text");
   }
   
   public String getName() {
      return ResManager.getString("string.license.text");

   }
}
