/*
 * Carries an action command string and a port number, with the source kept by EventObject, for
 * delivery to PortLoopCmdListener.actionPerformed.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class PortLoopCmdEvent extends EventObject {

    private int portNumber;
    private String actionCommand;

    public PortLoopCmdEvent(Object source, String actionCmd, int portNumber) {
        super(source);
        this.actionCommand = actionCmd;
        this.portNumber = portNumber;
    }
  
    public int getPortNumber() {
        return portNumber;
    }

    public String getActionCommand() {
        return actionCommand;
    }
}
