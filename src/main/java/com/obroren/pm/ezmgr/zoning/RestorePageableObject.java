/*
 * Restores the default zoning when chosen from the menu. makeDialog asks DefaultZoneHandler to
 * commit the default zone, passing this object as the receiver, and shows the wait cursor once the
 * commit has started. The handler later calls zoneCommitFinished, which restores the normal cursor
 * and shows a status message. The wait cursor therefore stays until that callback arrives.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Cursor;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Restore Pageable Object.
 *         
 */
public class RestorePageableObject extends PageableObject implements ZoneCommitResponseReceiver {

	/**
	 * Default constructor.
	 */
	public RestorePageableObject() 
	{
		// no action needed
	}

	/**
	 * No page is built; the action runs from makeDialog.
	 */
	public Page makePage() { return null; }

	/**
	 * Starts restoring the default zoning; no dialog is returned.
	 */
	public JDialog makeDialog()
	{
		JApplet applet = MainPanel.getInstance().getContext();
		DefaultZoneHandler handler = DefaultZoneHandler.createInstance( applet );
		// A status of 0 means the commit started; any other status leaves the cursor unchanged.
		int status = handler.commitDefaultZone(this, true );

		// if the commit was started, show the wait cursor until it finishes
		if (status == 0)
			applet.setCursor( Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR) );
		
		// The work is done by the handler, so no dialog is returned.
		return null;		
	}

	public javax.swing.ImageIcon getIcon() { return null; }
	
	public String getNavBarString() {
		return ResManager.getString("RestorePageableObject.restoreFactoryDefault.text");
	}
	
	public String getName() {
		return ResManager.getString("RestorePageableObject.restoreFactoryDefault.text");
	}

	//
	// ZoneCommitResponseReceiver IF
	//
	
	public void zoneCommitFinished( final int status, final String msg)
	{
		// restore the cursor to regular
		MainPanel.getInstance().getContext().setCursor( Cursor.getDefaultCursor() );	

		// The message box is posted with invokeLater, so it is built on the Swing event thread
		// whichever thread delivers the callback.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
		// The status is used as an index into ZONE_COMMIT_GENERIC_MESSAGE, so it must lie within
		// that array.
		String messageText = ZONE_COMMIT_GENERIC_MESSAGE[status];
		// Extra text goes on a new line only if it is non-null and non-empty. For example, status
		// 0 with msg "x" gives message[0] + "\nx".
		if (msg != null && !msg.equals(""))
			messageText += "\n" + msg;
				
		FlexOptionPane.showMessageDlg(MainPanel.getInstance(), messageText);
			}
		});
	}

}
