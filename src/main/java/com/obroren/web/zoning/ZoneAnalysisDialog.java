/*
 * Builds a modal, resizable dialog that reports in one scrolling list how the SAN and a given
 * configuration differ. Section 1 lists WWNs, switch members and ALPA entries from the current
 * fabric document that the configuration does not contain. Section 2 lists configuration members
 * that are absent from the fabric. Each section ends with "  None." when it found nothing. The
 * constructor runs the whole analysis before it hands the list data to the view.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class provides analyze dialog box.
 *
 */

public class ZoneAnalysisDialog extends ZDialog {
	protected JButton bExit = null;
	protected JList listView = new JList();
	private Configuration cfg = null;
	private Vector listData = new Vector();

	public ZoneAnalysisDialog(Frame owner, String title, Configuration cfg) {
		super(owner);
		this.cfg = cfg;
		getContentPane().setLayout(new BorderLayout());
		setSize(650, 480);
		setTitle(title);
		setResizable(true);
		setModal(true);
		setLocationRelativeTo(owner);
		JPanel panel = new JPanel();
		bExit = new Exit();
		// The Exit button is made three times its preferred width, and its height is kept.
		int width = (int) bExit.getPreferredSize().getWidth() * 3;
		int height = (int) bExit.getPreferredSize().getHeight();
		bExit.setPreferredSize(new Dimension(width, height));
		panel.add(bExit);
		getContentPane().add(panel, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(listView), BorderLayout.CENTER);
		// The list is filled here, before setListData, so the view shows the complete result when
		// it first opens.
		this.analyze();
		this.listView.setFont(new Font("Tacoma", Font.PLAIN, 13));
		this.listView.setListData(listData);
	}

	public void analyze() {
		analyzeElmNotInZone();
		analyzeElmNotInFabric();
	}

	public void analyzeElmNotInZone() {
		ZoneAdministration za = ZoneAdministration.getInstance();
		Fabric doc = za.getDocument();
		// The header goes in at index 0, and the "None." check below counts on listData being
		// empty beforehand. That holds when analyze runs once from the constructor.
		listData.insertElementAt("1. The following SAN components are not in the selected configuration:" , 0);

		analyzeElements(doc.getWWNArray());
		Object[] switches = doc.getSwitchArray();
		for (int i = 0; i < switches.length; ++i) {
			analyzeElements(((ZoneSwitch)switches[i]).getMemberArray());
		}
		analyzeElements(doc.getALPAArray());
		// only the section header was added
		if(listData.size() <= 1) {
			listData.add("  None.");
		}
	}

	/**
	 * For a slot that is not contained, only those of its ports that are also outside cfg are
	 * listed, not the slot itself. Other unknown element types are added as raw objects. Each
	 * entry of the passed array is set to null once it has been examined.
	 */
	public void analyzeElements(Object[] zoneElms) {
		for (int j = 0; j < zoneElms.length; ++j) {
			ZoningElement p = (ZoningElement)zoneElms[j];
			if (!p.isContainedBy(cfg)) {
				if (p instanceof ZoneSlot) {
					Object [] zonePorts = ((ZoneSlot)p).getMemberArray();
					for( int i =0 ; i < zonePorts.length ; i++){
						if( !((ZonePort)zonePorts[i]).isContainedBy(cfg) ){
							listData.add(((ZonePort)zonePorts[i]).toNamedString());
						}
					}
				} else if(p instanceof ZonePort){
					ZonePort port = (ZonePort)p;
					listData.add(port.toNamedString());
				} else if (p instanceof WWN) {
					//Do not show node wwn in interop mode
					WWN wwn = (WWN)p;
					// A WWN is hidden only when interop mode is enabled and the WWN is a node WWN.
					if (!(AccessController.getContext().getModeContext().isInteropEnabled() && wwn.isNodeWWN())) {
						listData.add(wwn.toNamedString());
					}
				} else {
					listData.add(p);
				}
			}
			zoneElms[j] = null;
		}
	}

	public void analyzeElmNotInFabric() {

		listData.add(" ");
		listData.add("2. The following entries appear in the selected configuration, but are not present in the SAN:");
		// The size is taken after the blank line and header are added. So "None." appears only
		// when getMembersNotInFabric put nothing into the map.
		int initSize = listData.size();
		HashMap members = new HashMap();
		this.cfg.getMembersNotInFabric(members);
		// Entries appear in HashMap value order, not in any sorted order.
		listData.addAll(members.values());
		if(listData.size()<=initSize){
			listData.add("  None.");
		}

	}

	class Exit extends ActionButton {
		public Exit() {
			super("EXIT", null, null, 'e');
		}
		/**
		 * Clicking hides the dialog and then releases its window resources.
		 */
		public void actionPerformed(ActionEvent e) {
			ZoneAnalysisDialog.this.setVisible(false);
			ZoneAnalysisDialog.this.dispose();
		}
	}
}
