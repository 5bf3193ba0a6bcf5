package com.obroren.web.switchview;

import java.util.EventListener;

/** Definition for the Port Loop Command Listener
 * 
 */
public interface PortLoopCmdListener extends EventListener {
    /**
     * Called once for each port loop command that is issued.
     */
    public void actionPerformed(PortLoopCmdEvent evt);
}
