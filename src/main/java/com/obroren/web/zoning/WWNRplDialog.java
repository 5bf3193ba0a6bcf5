/*
 * Replaces one WWN with another in the aliases and zones that hold it. As in the delete dialog,
 * setListData keeps only the Alias and Zone parents in parents, aligned with the list rows.
 * proceed runs the zone transaction check, then swaps the old WWN for the new one in each selected
 * parent, and closes the dialog on success.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;
import java.util.Vector;

public class WWNRplDialog extends WWNRADDialog
{
	/**
	 * Must be set before setListData, which uses it in every row label; the constructor sets it
	 * right after super.
	 */
	private WWN  wwnNew = null;
	private Object[] parents = null;
	
	public WWNRplDialog(Frame parentFrame, WWN wwn, WWN wwnNew, ZoningTabbedPane zonePane, String title)
	{
		super(parentFrame, wwn, zonePane, title);
		
		//reset member
		this.wwnNew = wwnNew;
		
		//change name of button
		buttons[PROCEED].setText("Replace");
		
		//create items list
		setListData();
	}
	
	
	/**
	 * create items list and set it into view
	 */
	public void setListData() 
	{
		Object[]       parents1 = wwn.getParentArray();
		Vector<String> items1 = new Vector<String>();
		Vector<Object> parents2 = new Vector<Object>();
		
		for (int i = 0; i < parents1.length; i++) {
			if (parents1[i] instanceof Alias || parents1[i] instanceof Zone) {
				// Example row shape: "In <type name> <old WWN> will be replaced by <new WWN>".
				items1.add("In " + ((ZoningElement)parents1[i]).toTypeName() + " " + wwn.toString() + " will be replaced by " + wwnNew.toString());
				parents2.add(parents1[i]);
			}
			parents = parents2.toArray();
		}
		
		listView.setListData(items1);
		listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
	}
	
	
	
	
	



	/**
	 * perform replace opertation
	 */
	public void proceed()
	{
		int[]   selectedIndices = listView.getSelectedIndices();
		boolean proceed = false;
		boolean canProceed = true;
		
		if (selectedIndices.length > 0) {
			do
			{
				try
				{
					// Both flags are reset on each pass, so only a check that passes sets
					// canProceed and only a handler asking to retry repeats the loop.
					canProceed = false;
					proceed = false;
					
					ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
					canProceed = true;
				} catch (PendingZoneTransactionException pzte) {
					proceed = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte) ;
				} catch (Exception e) {
					ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
				}
			} while (proceed);
			
			for (int i = 0; canProceed && i < selectedIndices.length; i++) {
				((ZoningElement) parents[selectedIndices[i]]).removeMember(wwn);
				((ZoningElement) parents[selectedIndices[i]]).addMember(wwnNew);
				// The old WWN is removed from the WWN factory on every pass, however many parents
				// it still has.
				WWNFactory.getInstance().remove(wwn.toString());
			}
		}
		
		// The dialog closes only when the check passed or nothing was selected.
		if(canProceed){
			setVisible(false);
		}
	}

}
