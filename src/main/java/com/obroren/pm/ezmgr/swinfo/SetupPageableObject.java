package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.EZSetupWizardDlg;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 *   This class is used to make the Setup Pageable Object.
 *
 */
public class SetupPageableObject extends PageableObject
{
   private Runnable basicZoningHandler = null;

   private EZSetupContext context;



   public SetupPageableObject ()
   {
      this.context = null;
   }


   public SetupPageableObject (EZSetupContext context)
   {
      this.context = context;
   }

   public void setBasicZoningHandler ( Runnable r )
   {
     basicZoningHandler = r;
     // With no context yet, the handler is stored and passed on later when makeDialog creates the
     // context.
     if ( context != null ) {
        context.setEZManagerHandler( basicZoningHandler );
     }
   }


   /**
    *   Setup does not have a page
    *   Overrides PageableObject
    *
    */
   public Page makePage ()
   {
      return null;
   }


   /**
    *   Creates and shows the setup wizard dialog.
    *
    *   Overrides PageableObject
    */
   public JDialog makeDialog ()
   {
      JApplet applet = MainPanel.getInstance ().getContext ();

      // The context is built lazily from the applet once and then reused for later dialogs.
      if ( context == null ) {
         context = new EZSetupContext( applet.getCodeBase() );
         context.setApplet( applet );
         // The applet must be an EZManager or this cast throws.
         context.setIsApplet( ((EZManager)applet).isApplet() );
         context.setEZManagerHandler( basicZoningHandler );
      }

      EZSetupWizardDlg  setupWizardDialog = null;

      // If the instance of DefaultZoneHandler is not created.
      // Create it
      if (DefaultZoneHandler.getInstance () == null)
      {
         DefaultZoneHandler.createInstance (applet);
      }

      Frame frame = AwtUtil.getParentFrame (applet);
      setupWizardDialog = new EZSetupWizardDlg (frame, context);
      setupWizardDialog.showDialog();

      // The wizard is shown here, so no dialog is returned to the caller.
      return null;
   }

   /**
    *  Icon to put in the side navigation bar.
    */
   public ImageIcon getIcon ()
   {
      return null;
   }


   public String getNavBarString ()
   {
      return ResManager.getString ("SetupPageableObject.setup.text");
   }

   /**
    *  Localized name of the setup object
    */
   public String getName ()
   {
      return ResManager.getString ("SetupPageableObject.setup.text");
   }

 

}
