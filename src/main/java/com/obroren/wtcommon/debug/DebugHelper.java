package com.obroren.wtcommon.debug;

import java.awt.event.MouseEvent;

/** 
 * <CODE>DebugHelper</CODE> is a single-turn programmer's call-back mechanism.
 * Call <CODE>triggerDebug</CODE> with any mouse event to toggle debug-on or
 * debug-off.  That is, if debug-on, calling <CODE>triggerDebug</CODE> will
 * turn it off.  If debug-off, <CODE>triggerDebug</CODE> turns in on.  This 
 * <CODE>DebugHelper</CODE> instance is a singleton, it is therefore important 
 * to be aware of the concurrency implications
 *
 */

public class DebugHelper
{
    private static DebugHelper s_instance;

    static {
       // The single instance is created eagerly when the class loads, so getInstance never returns
       // null.
       s_instance = new DebugHelper();
        
    }
    
    /** This method toggles the debug log 
     *
     */
    public static 
        synchronized void toggle()
    {
       // Reading and flipping the flag is synchronized on the class, so two toggles that run
       // together cannot both read the same old value. Writes to Debug made outside this method
       // are not covered by that lock.
       boolean d = !Debug.debug; 
       Debug.setDebug(d);
    }




    
    /** Static access to one instance of a concrete class
     *  object.
     *
     *@return an instance of the class of this callback mechanism
     */
    public static DebugHelper getInstance()
    {
       return s_instance;
    }




    /**
     * Use this method for manual testing, this method checks the mouse
     * event for a CTRL-ALT click which enables the debug.  Doing
     * it again disables it.  This example shows how to call it, it is more  
     * likely that you'll want to encapsulate this code with a generic global 
     * way to mouse
     *      // 
     *      // adding the hook to enable/disable debugging on ALT-CTRL click
     *      // 
     *      this.addMouseListener(new java.awt.event.MouseAdapter()    {
     *                   public void mouseClicked(MouseEvent e) 
     *                   {
     *                      triggerDebug(e);
     *                   }
     *       });
     *
     *
     */
    public static void triggerDebug(MouseEvent e)
    {
      // Pressed and released events are ignored, so one click with CTRL+ALT held toggles the flag
      // once.
      if ( e.getID() != MouseEvent.MOUSE_CLICKED ) 
      {
          // do not care about the debug state
          return;
      }
      if ( e.isAltDown() && e.isControlDown() )
      {
            toggle();
      }
    } 
    
      

}
