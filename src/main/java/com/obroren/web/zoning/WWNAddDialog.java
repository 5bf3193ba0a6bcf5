/*
 * Lets the user add one WWN to several aliases, zones and fabric-assist zones in one step.
 * setListData joins the document's alias, zone and FA arrays into all, in that order. addListItems
 * then turns each element into a description string and maps that string to the element's index in
 * all. proceed looks each selected string back up in map, so each label must be unique per
 * element. After the zone transaction check passes, it adds the WWN to each chosen element and
 * adds the WWN to the left tree.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;

public class WWNAddDialog extends WWNRADDialog 
{
	/**
	 * Indexed the same way as the map values: the label that maps to i describes all[i].
	 */
	private ZoningElement[]           all = null;
	private HashMap<String,Integer>   map = new HashMap<String,Integer>();
	private ZoningTabbedPane    zonePane = null;


	public WWNAddDialog(Frame parentFrame, WWN wwn, ZoningTabbedPane zonePane, String title) {
		super(parentFrame, wwn, zonePane, title);

		//set global member
		this.zonePane = zonePane;

		//change UI lable of button
		buttons[PROCEED].setText("Add");
		buttons[PROCEED].setMnemonic('A');

		//load item list
		setListData();
	}

	/**
	 * construct the list item and set into ListBox view
	 */
	public void setListData()
	{
		Fabric document = ZoneAdministration.getInstance().getDocument();
		Object[] aliases = document.getAliasArray();
		Object[] zones   = document.getZoneArray();
		Object[] fas     = document.getFaArray();

		// Layout example: 2 aliases, 3 zones and 1 FA give length 6, with the zones at 2..4 and
		// the FA at 5.
		all = new ZoningElement[aliases.length + zones.length + fas.length];
		System.arraycopy(aliases, 0, all, 0, aliases.length);
		System.arraycopy(zones  , 0, all, aliases.length, zones.length);
		System.arraycopy(fas    , 0, all, aliases.length + zones.length, fas.length);

		addListItems(all);

		// Clears the arrays returned by the document after copying; the elements stay reachable
		// through all.
		cleanUp(aliases);
		cleanUp(zones);
		cleanUp(fas);
	}

	private void cleanUp(Object[] objs) {
		for(int i=0;i<objs.length;i++) {
			objs[i] = null;
		}
	}

	/**
	 * add items to ListBox view and create HashMap witch item as key, item index as value
	 * @param elements
	 */
	private void addListItems(ZoningElement[] elements)
	{
		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < elements.length; i++) {
			String item = "WWN " + wwn.toString() + " will be added to " + elements[i].toTypeName();
			// The map entry is stored before the FR filter, so FR and MSFR zones are indexed but
			// never listed, and so can never be selected.
			map.put(item, Integer.valueOf(i));
			if(ZoneInfo.isFRZone(elements[i].toString()) || ZoneInfo.isMSFRZone(elements[i].toString())) {
				continue;
			}
			list.add(item);
		}

		listView.setListData(list.toArray());
		// Every listed item starts out selected.
		listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
	}

	/**
	 * perform add operation
	 */
	public void proceed() {
		Object[] items   = listView.getSelectedValues();
		boolean  proceed = false;
		boolean  canProceed = true;

		if (items.length > 0) {
			// Repeats the sanity check while the handler returns true for a pending transaction.
			// Any other exception ends the loop with canProceed false, so nothing changes and the
			// dialog stays open.
			do {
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
			} while(proceed);

			int           index   = 0;
			// canProceed is part of the loop condition, so a failed check skips every change.
			for (int i = 0; canProceed && i < items.length; i++) {
				index   = map.get(items[i]).intValue();
				all[index].addMember(wwn);
				zonePane.addWWNToLeftTree(wwn.toString());
			}
		}

		// With nothing selected, canProceed stays true and the dialog simply closes.
		if(canProceed){
			setVisible(false);
		}

	}
}
