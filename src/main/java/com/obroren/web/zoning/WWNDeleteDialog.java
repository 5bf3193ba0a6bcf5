/*
 * Removes one WWN from the aliases and zones that contain it. setListData keeps only the Alias and
 * Zone parents, writing one description row per kept parent in the same order as parents. Because
 * of this, a list index is also an index into parents. proceed checks the zone transaction,
 * removes the WWN from each selected parent and closes the dialog on success.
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

public class WWNDeleteDialog extends WWNRADDialog
{
	/**
	 * Parallel to the list rows: row i describes parents[i].
	 */
	private Object[] parents = null;


	public WWNDeleteDialog(Frame parentFrame, WWN wwn, ZoningTabbedPane zonePane, String title)
	{
		super(parentFrame, wwn, zonePane, title);

		//change UI lable of button
		buttons[PROCEED].setText("Delete");
		buttons[PROCEED].setMnemonic('D');

		//load items list
		setListData();
	}


	/**
	 * construct the list item and set into ListBox view
	 */
	public void setListData()
	{
		Object[] parents1 = wwn.getParentArray();
		Vector<String>    items1 = new Vector<String>();
		Vector<Object>    parents2 = new Vector<Object>();

		for (int i = 0; i < parents1.length; i++) {
			// Parents of any other kind are left out of both the rows and parents, which keeps the
			// indices aligned.
			if (parents1[i] instanceof Alias || parents1[i] instanceof Zone) {
				items1.add("WWN " + wwn.toString() + " will be deleted from " + ((ZoningElement)parents1[i]).toTypeName());
				parents2.add(parents1[i]);
			}
			parents = parents2.toArray();
		}

		listView.setListData(items1);
		listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
	}





	/**
	 * perform delete operation
	 */
	public void proceed()
	{
		int[]   selectedIndices = listView.getSelectedIndices();
		boolean proceed = false;
		boolean canProceed = true;

		if (selectedIndices.length > 0) {
			// Repeats the sanity check while the handler asks to retry a pending transaction; any
			// other failure leaves canProceed false.
			do
			{
				try {
					canProceed = false;
					proceed = false;

					ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
					canProceed = true;
				} catch (PendingZoneTransactionException pzte) {
					proceed = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
				} catch (Exception e) {
					ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
				}
			} while (proceed);

			for (int i = 0; canProceed && i < selectedIndices.length; i++)
			{
				((ZoningElement) parents[selectedIndices[i]]).removeMember(wwn);
				// When the WWN had exactly one Alias or Zone parent, it is also removed from the
				// WWN factory by its string form.
				if (parents.length == 1)
					WWNFactory.getInstance().remove(wwn.toString());
			}
		}

		// On a failed check the dialog stays open with the user's selection intact.
		if (canProceed){
			setVisible(false);
		}

	}
}
