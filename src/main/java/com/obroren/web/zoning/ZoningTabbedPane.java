/*
 * Abstract tabbed pane whose tabs are TabPage objects. The refresh methods and addWWNToLeftTree
 * forward to whichever tab is selected. A change listener refreshes the newly selected tab on
 * every tab switch. Subclasses fill pages and tabTitles in addComponent. Progress text is passed
 * to the parent only when the parent is a ZoneAdminApplet.
 */
package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ZoningTabbedPane extends MyTabbedPane{
	private static Logger logger = WTLoggerFactory.getLogger(ZoningTabbedPane.class);
	private ZoneAdminViewer parent = null;
	
	protected String[] tabTitles = null;
	/**
	 * Five slots, indexed by the constants ALIAS through CONFIG (0 to 4).
	 */
	protected TabPage[] pages = new TabPage[5];
	
	//index values
	protected static final int ALIAS     		= 0;
	protected static final int ZONE			    = 1;
	protected static final int QL 			    = 2;
	protected static final int FA 			    = 3;
	protected static final int CONFIG   		= 4;
	
	public ZoningTabbedPane(ZoneAdminViewer parent){
		this.parent = parent; 
		addChangeListener(new PageChangeListener());
	}
	
	protected abstract void addComponent();

	/**
	 * Throws a ClassCastException if the selected tab is not a TabPage, and a NullPointerException
	 * when no tab is selected.
	 */
	public void refresh(){
		((TabPage)(getSelectedComponent())).refresh();
		
	}
	
	public void refreshRight(){
		((TabPage)(getSelectedComponent())).refreshRightTree();
		
	}
	
	public void refreshLeft(){
		((TabPage)(getSelectedComponent())).refreshLeftTree();
		
	}
	public void addWWNToLeftTree(String wwn)
	{
		((TabPage)(getSelectedComponent())).addWWNAsMembers(wwn);
		
	}
	
	public void setProgress(String value){
		// For any other parent, the progress text is dropped.
		if(parent instanceof ZoneAdminApplet){
			((ZoneAdminApplet)parent).setProgress(value);
			
		}
	}
	
	private class PageChangeListener implements ChangeListener{
		public void stateChanged(ChangeEvent e){
			try{
				// Exceptions are swallowed, so a failed refresh does not interrupt switching tabs.
				refresh();
			} catch(Exception ex)	{
				
			}
		}
	}
	
	/**
	 * Applies the system look and feel only if it is among the installed ones. On success it
	 * updates only this pane's component tree and returns. Failures are logged and leave the
	 * current look and feel in place.
	 */
	protected void setLookAndFeel() {
		UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
		String lf2set = UIManager.getSystemLookAndFeelClassName();
		for ( int i = 0; i < plafs.length; i++) {
			if(lf2set.equals(plafs[i].getClassName() ) ) {
				try{
					UIManager.setLookAndFeel(lf2set);
					SwingUtilities.updateComponentTreeUI(this);
					return;
				}catch (UnsupportedLookAndFeelException e) {
					logger.error("Error Occurred:", e, new Object[0]);
				}
				catch (ClassNotFoundException ce) {
					logger.error("Error Occurred:", ce, new Object[0]);
				}
				catch (InstantiationException ie) {
					logger.error("Error Occurred:", ie, new Object[0]);
				}
				catch (IllegalAccessException ae) {
					logger.error("Error Occurred:", ae, new Object[0]);
				}
			}
		}
	}
}
