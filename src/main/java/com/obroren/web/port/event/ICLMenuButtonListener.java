/*
 * Routes port-menu commands from action-bar buttons to overridable hooks that subclasses fill in;
 * every hook here is empty. actionPerformed matches the command text ignoring case. View Details
 * runs its hook directly. The six port-changing commands are mapped to a code stored in actionNum
 * and run through a SwingWorker. Any other command goes to doAction. Failures from a hook are
 * passed to parentFrame.handleError, so parentFrame must be set before any command arrives.
 */
package com.obroren.web.port.event;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.port.view.ICLAdminWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ICLMenuButtonListener implements ActionListener {
	/**
	 * Last command and event, kept in fields so the worker below can read them; each call
	 * overwrites them.
	 */
	private String actionCommand = "";
	private ActionEvent event;
    private static final int PORT_ENABLE_ACTION =0;
    private static final int PORT_DISABLE_ACTION =1;
    private static final int PORT_PERSIST_ENABLE_ACTION =2;
    private static final int PORT_PERSIST_DISABLE_ACTION =3;    
    private static final int PORT_RENAME_ACTION =4;
    private static final int PORT_AUTHENTICATE_ACTION =5;
    /**
     * Code of the port action to run; 100 matches none of the six codes, so the switch in the
     * worker would do nothing before the first port command sets it.
     */
    private int actionNum = 100;
    
	/**
	 * Window that receives errors; it is null here, so whoever creates a subclass must assign it.
	 */
	public ICLAdminWindow parentFrame=null;

	public void actionPerformed(ActionEvent e) {
        actionCommand =  e.getActionCommand();
        event = e;
        try {
            // Commands are compared ignoring case, so "enable port" selects the same branch as
            // "Enable Port".
            if (actionCommand.equalsIgnoreCase("View Details")) {
                 viewDetailsAction(event);
            } else if (actionCommand.equalsIgnoreCase("Enable Port") ||
            		   actionCommand.equalsIgnoreCase("Disable Port") || 
            		   actionCommand.equalsIgnoreCase("Persistent Enable") ||
            		   actionCommand.equalsIgnoreCase("Persistent Disable") || 
            		   actionCommand.equalsIgnoreCase("Rename") || 
            		   actionCommand.equalsIgnoreCase("Re-Authenticate")) {
            	// Exactly one of these checks matches, since the six texts differ; for "Rename"
            	// actionNum becomes 4.
            	if(actionCommand.equalsIgnoreCase("Enable Port")) {
            		actionNum = PORT_ENABLE_ACTION;
            	}
            	if(actionCommand.equalsIgnoreCase("Disable Port")) {
            		actionNum = PORT_DISABLE_ACTION;
            	}
            	if(actionCommand.equalsIgnoreCase("Persistent Enable")) {
            		actionNum = PORT_PERSIST_ENABLE_ACTION;
            	}
            	if(actionCommand.equalsIgnoreCase("Persistent Disable")) {
            		actionNum = PORT_PERSIST_DISABLE_ACTION;
            	}
            	if(actionCommand.equalsIgnoreCase("Rename")) {
            		actionNum = PORT_RENAME_ACTION;
            	}
               	if(actionCommand.equalsIgnoreCase("Re-Authenticate")) {
            		actionNum = PORT_AUTHENTICATE_ACTION;
            	}
            	// The port action runs inside the worker's construct method rather than here;
            	// construct always returns null and finished does nothing.
            	SwingWorker worker = new SwingWorker () {
                    public Object construct() {
                        try {
                            // Reads the actionNum and event fields at the time construct runs, not
                            // copies taken when the worker was built.
                            switch(actionNum) {
                               case PORT_ENABLE_ACTION:
                                    enablePort(event);
                                    break;
                               case PORT_DISABLE_ACTION:
                                    disablePort(event);
                                    break;
                               case PORT_PERSIST_ENABLE_ACTION:
                                    persistentEnablePort(event);
                                    break;
                               case PORT_PERSIST_DISABLE_ACTION:
                                    persistentDisablePort(event);
                                    break;
                               case PORT_RENAME_ACTION:
                                     renamePort(event);
                                     break;
                               case PORT_AUTHENTICATE_ACTION:
                                     authenticatePort(event);
                                     break;
                            }
                        } catch (Exception ex) {
                            // An exception from a hook is reported to the window instead of
                            // escaping the worker.
                            parentFrame.handleError(ex);
                        }

                        return null;
                    }

                    public void finished() {
                    }
                };
              
                worker.start();
            } else {
                // Commands outside the list, including ones a subclass adds, fall through to
                // doAction.
                doAction(event);
            }

        } catch (Exception e2) {
            // Catches failures on this path, such as from viewDetailsAction, doAction or starting
            // the worker; a null action command would also end up here.
            parentFrame.handleError(e2);
        }

		
	}
	
	/**
	 * The default hooks do nothing; subclasses override the ones their menu offers.
	 */
	protected void doAction(ActionEvent e){
		
	}
	/**
	 * Called from the worker, like the other five port hooks below; only viewDetailsAction and
	 * doAction run in actionPerformed itself.
	 */
	protected void renamePort(ActionEvent e) {
		
	}
	
	protected void viewDetailsAction(ActionEvent e) {
		
	}
	protected void enablePort(ActionEvent e) {
		
	}
	protected void disablePort(ActionEvent e) {
		
	}
	protected void persistentEnablePort(ActionEvent e) {
		
	}
	protected void persistentDisablePort(ActionEvent e) {
		
	}
	protected void authenticatePort(ActionEvent e) {
		
	}
}
