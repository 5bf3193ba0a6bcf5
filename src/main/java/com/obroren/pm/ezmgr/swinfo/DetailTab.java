package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.event.ActionEvent;

/*------------------------------------------------------------------------------
 * IDENTIFICATION
 *
 * Name: DetailTab.java
 *
 * Description: This file defines the class DetailTab. It extends
 *              com.obroren.pm.framework.TabPage.
 *
 * ===============================================================
 */
public class DetailTab extends TabPage
{
   private DetailPanel detailPanel = null;

   /**
    * Constructor for the object.
    *
    * @param homePage  The homepage of the DetailTab
    */
   public DetailTab (Page homePage, boolean isOverview)
   {
      super (homePage, isOverview);

      // The panel is created here and then filled again on each updateDisplay and handleEvent
      // call.
      detailPanel = new DetailPanel();
      super.add(detailPanel);
   }

   /**
    * To get the tab name of current detail tab.
    *
    * @return  the localized tab name
    */
   public String getTabName ()
   {
      return ResManager.getString ("DetailTab.tabName.text");
   }

   /**
    * Do nothing for now.
    */
   protected void updateControls ()
   {
   }

   protected void updateDisplay ()
   {
      detailPanel.updateDisplay();
   }

   /**
    * Since the input parameter is useless here, we don't need do anything in this method.
    *
    * @param e ActionEvent object
    */
   public void actionPerformed (ActionEvent e)
   {
      // will not implememnt
   }

   /**
    * Every framework event triggers a full refresh, whatever its type, after the base class has
    * handled it.
    */
   public void handleEvent (int eventType)
   {
      super.handleEvent (eventType);
      detailPanel.updateDisplay();
   }
};
