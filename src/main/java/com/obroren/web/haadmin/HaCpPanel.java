/*
 * Swing tab that shows one bordered sub-panel per CP entry of an HaDoc, side by side inside a
 * scroll pane. The constructor builds the fixed frame once. Each updatePanel call rebuilds only
 * the contents of the shared cpPanels container.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HaCpPanel extends HaPanel {

	private static final String DISPLAY_NAME = "CP";
	private static final String TIP_TEXT = "Display CP information and status.";
	/**
	 * Container that updatePanel empties and refills; it sits inside the scroll pane made by
	 * newStatusPanel, so the field initializer must create it before the constructor body runs.
	 */
	JPanel cpPanels = new JPanel();

	public HaCpPanel() {
		super();
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());
		add(newCenterPanel(), BorderLayout.CENTER);
	}

	private JPanel newCenterPanel() {
		return newStatusPanel();
	}

	/**
	 * HaCpPanel::newStatusPanel
	 *
	 * @return JPanel
	 */
	private JPanel newStatusPanel() {
		JPanel statusPanel = new JPanel(new GridLayout(1, 1));
		JScrollPane scrollPane = new JScrollPane(cpPanels);
		statusPanel.add(scrollPane);
		return statusPanel;
	}

	/**
	 * HaCpPanel::updatePanel
	 *
	 * this method is used to populate the values of the current panel according to the current document
	 *
	 * @return void
	 */
	public void updatePanel(HaDoc haDoc) {
        int totalHeight = 0;

		// A null doc or a null CP list is reported and thrown as NullPointerException before
		// cpPanels is touched, so the old contents stay on screen.
		if (haDoc == null) {
			Debug.print("HaCpPanel: setPanelFromDoc: doc is null");
			throw new NullPointerException("HaCpPanel: setPanelFromDoc: doc is null");
		}

		ArrayList cpDataList = haDoc.getCpData();

		if (cpDataList == null) {
			Debug.print("HaCpPanel: setPanelFromDoc: cpData is null");
			throw new NullPointerException("HaCpPanel: setPanelFromDoc: cpData is null");
		}

		int numberOfCps = cpDataList.size();
		// With one row fixed, GridLayout takes the column count from the panels actually added, so
		// null entries leave no empty column.
		cpPanels.setLayout(new GridLayout(1, numberOfCps, 0, 0));

		// Clearing first keeps repeated updates from stacking panels left over from earlier docs.
		cpPanels.removeAll();

		HaSingleCpData newCpData;
		HaSingleCpPanel newCpPanel;

		// distribute cps data
		int index = 0;
		// Reads index 0 only when the CP list is not empty; null entries are
		// skipped and leave no panel.
		if (numberOfCps > 0 && (newCpData = (HaSingleCpData) cpDataList.get(index++)) != null) {
			newCpPanel = new HaSingleCpPanel();
			newCpPanel.setData(newCpData);
			newCpPanel.setPanel(newCpData);
			cpPanels.add(newCpPanel);
			totalHeight += newCpPanel.getPreferredSize().height;
			// Each panel is titled with its CP name, for example CP0 and CP1 for a two-entry list.
			newCpPanel.setBorder(BorderFactory.createTitledBorder(newCpData.getCpName()));
		}
		while ( index < numberOfCps ) {
			if ((newCpData = (HaSingleCpData) cpDataList.get(index++)) != null) {
				newCpPanel = new HaSingleCpPanel();
				newCpPanel.setData(newCpData);
				newCpPanel.setPanel(newCpData);
				cpPanels.add(newCpPanel);
				totalHeight += newCpPanel.getPreferredSize().height;
				newCpPanel.setBorder(BorderFactory.createTitledBorder(newCpData.getCpName()));
			}
		}
	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getTip() {
		return TIP_TEXT;
	}


}
