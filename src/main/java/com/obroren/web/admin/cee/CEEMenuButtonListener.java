/*
 * Turns menu action commands into calls on overridable hooks. actionPerformed stores the command
 * and event in fields, matches the seven standard commands ignoring case, and records the matching
 * constant in actionNum. It then starts a worker whose construct method switches on actionNum to
 * call the matching hook. Any other command goes straight to doAction. Exceptions thrown by hooks
 * are caught in both paths and go no further.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.util.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for CEE menu actions. The standard actions run on a background worker,
 * any other command is handed to doAction.
 */
public class CEEMenuButtonListener implements ActionListener {
	
	private String actionCommand = "";
	private ActionEvent event;
    
    private static final int ADD =0,EDIT=1,DELETE=2,VIEW=3,RENAME=4,MERGE=5,VIEWALL=6;
    
	protected boolean isDialogOpened = false;
	private int actionNum =-1;
	
    public void actionPerformed(final ActionEvent e) {
		actionCommand=e.getActionCommand();
		event=e;
		try{
			// Each check compares the whole string, so "viewall" matches only ViewAll and sets
			// actionNum to 6, never View.
			if(actionCommand.equalsIgnoreCase("Add") ||
					actionCommand.equalsIgnoreCase("Edit")||
					actionCommand.equalsIgnoreCase("Delete")||
					actionCommand.equalsIgnoreCase("View")||
					actionCommand.equalsIgnoreCase("Rename")||
					actionCommand.equalsIgnoreCase("Merge")||
					actionCommand.equalsIgnoreCase("ViewAll")){
				if (actionCommand.equalsIgnoreCase("Add"))
					actionNum = ADD;
				if (actionCommand.equalsIgnoreCase("Edit"))
					actionNum = EDIT;
				if (actionCommand.equalsIgnoreCase("Delete"))
					actionNum = DELETE;
				if (actionCommand.equalsIgnoreCase("View"))
					actionNum = VIEW;
				if (actionCommand.equalsIgnoreCase("Rename"))
					actionNum = RENAME;
				if (actionCommand.equalsIgnoreCase("Merge"))
					actionNum = MERGE;
				if (actionCommand.equalsIgnoreCase("ViewAll"))
					actionNum = VIEWALL;
				// The worker reads actionNum and event from the fields when construct runs, so it
				// uses the values stored by the latest call, not copies taken here.
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try{
							switch (actionNum) {
							case ADD:
								addAction(event);
								break;
							case EDIT:
								editAction(event);
								break;
							case DELETE:
								deleteAction(event);
								break;
							case VIEW:
								viewAction(event);
								break;
							case RENAME:
								renameAction(event);
								break;
							case MERGE:
								mergeAction(event);
								break;
							case VIEWALL:
								viewAllAction(event);
								break;
							default:
								break;
							}
						}
						catch(Exception dmExp){
						
						}
						return null;
					}
					public void finished() {
					}
				};
				worker.start();
			}
			else{
				// Unmatched commands run on the calling thread rather than in a worker.
				doAction(event);
			}
		}
		catch(Exception dmExp){
		
		}
    }
    
	/**
	 * Every hook, doAction included, does nothing here; behaviour comes only from a subclass
	 * overriding it.
	 */
	protected void addAction(ActionEvent e) {
		
	}
	
	protected void editAction(ActionEvent e) {
		
	}
	
	protected void deleteAction(ActionEvent e) {
		
	}
	
	protected void viewAction(ActionEvent e) {
		
	}
	
	protected void viewAllAction(ActionEvent e){
		
	}
	
	protected void renameAction(ActionEvent event){
		
	}
	
	protected void mergeAction(ActionEvent event){
		
	}
	
	protected void doAction(ActionEvent event){
		
	}
}
