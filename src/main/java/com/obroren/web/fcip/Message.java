/*
 * Static wrappers around JOptionPane dialogs. The title chooses the icon: "Warning" gives a
 * warning, "Information" gives an information icon, and any other title, matched case-sensitively,
 * gives an error icon.
 */
package com.obroren.web.fcip;

import com.obroren.web.common.gui.GUIServices;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Helper class to display appropriate messages  
 *
 */
public class  Message 
{
   
   public static void show ( String msg )
   {

      // A null parent centers the dialog on a default frame.
      JOptionPane.showMessageDialog(null, msg);
   }
   
   public static void show ( String msg, String title )
   {
      int type = JOptionPane.ERROR_MESSAGE;
      
      // The title must be non-null, since equals is called on it.
      if (title.equals("Warning")) {
        type = JOptionPane.WARNING_MESSAGE;
      } else if (title.equals("Information")) {
        type = JOptionPane.INFORMATION_MESSAGE;
      }
      
      JOptionPane.showMessageDialog( GUIServices.getInstance().getTopLevelParent(), msg, title, type);
   }

  
   public static void show ( Component parent, String msg, String title )
   {
     int type = JOptionPane.ERROR_MESSAGE;
      
     if (title.equals("Warning")) {
       type = JOptionPane.WARNING_MESSAGE;
     } else if (title.equals("Information")) {
       type = JOptionPane.INFORMATION_MESSAGE;
     }
     
     JOptionPane.showMessageDialog( parent, msg, title, type);
   }
   
   public static int showConfirmMessage(Component parent, String msg)
   {
      // Returns JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed.
      return JOptionPane.showConfirmDialog(parent, msg, "Confirmation", JOptionPane.YES_NO_OPTION );
   }
}
