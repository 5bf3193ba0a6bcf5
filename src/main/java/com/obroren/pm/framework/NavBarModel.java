package com.obroren.pm.framework;

/**
 * Ordered list of navigation entries, where children follow their parent, plus a hook to display
 * one of them.
 */
public interface NavBarModel {
   /**
     *  Adds a root level entry to the NavBarModel.
     */
   public void addParent(PageableObject po);

    /**
      *  Adds "child" beneath PageableObject "parent".
      */
   public void addChild(PageableObject parent, PageableObject child);

   /**
     *  Remove an entry from the NavBarModel.
     */
   public void remove(PageableObject po);

   /**
     *  Remove all entries from the NavBarModel.
     */
   public void removeAll();

   /**
     *  Ask the main panel to display a particular item.
     */
   public void activate(PageableObject po);
}
