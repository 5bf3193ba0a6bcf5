/*
 * Shows a two-column listing of names and values, rebuilt from a two-dimensional array on each
 * updateNameValuePanel call. The first cell of each row becomes a styled name label in one panel,
 * and the remaining cells become plain labels in a second panel beside it. Both panels share one
 * GridLayout, so the row count set on each update applies to both.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.panel.BPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class BNameValuePanel extends BPanel {

	/**
	 * field values
	 */
	private Vector names, values;

	/**
	 * field namePanel
	 */
	private JPanel namePanel;

	/**
	 * field valuesPanel
	 */
	private JPanel valuesPanel;

	/**
	 * field layout
	 */
	private GridLayout layout;

	/**
	 * field toShowNameBold
	 */
	private boolean toShowNameBold = true;

	/** constructor BNameValuePanel */
	public BNameValuePanel() {
		this(true);
	}

	/** constructor BNameValuePanel */
	public BNameValuePanel(boolean toShowBold) {
		this.toShowNameBold = toShowBold;
		names = new Vector();
		values = new Vector();
		layout = new GridLayout();
		layout.setColumns(1);
		layout.setHgap(5);
		layout.setVgap(5);
		namePanel = new JPanel(layout);
		valuesPanel = new JPanel(layout);
	}

	/**
	 * method updateNameValuePanel
	 * 
	 * @param namesNValues
	 */
	public void updateNameValuePanel(Object[][] namesNValues) {
		names.clear();
		values.clear();
		namePanel.removeAll();
		valuesPanel.removeAll();
		int rowCount = namesNValues.length;
		// Column count is taken from the first row (zero for an empty array), so every row
		// must be at least that long.
		int colCount = rowCount == 0 ? 0 : namesNValues[0].length;
		// Skipped rows still count here, leaving blank cells. With more than two columns the
		// values panel wraps, since GridLayout derives the column count from the label count: 3
		// rows of 3 cells give 6 value labels in 2 columns.
		layout.setRows(rowCount);
		for (int i = 0; i < rowCount; ++i) {
			// A row whose first cell is null is left out entirely, its values included.
			if (namesNValues[i][0] == null) {
				continue;
			}
			for (int j = 0; j < colCount; j++) {
				JLabel label = null;
				Object cellValue = namesNValues[i][j];
				if (j == 0) {
					label = makeLabel(cellValue, true);
					namePanel.add(label);
				}
				else {
					label = makeLabel(cellValue, false);
					valuesPanel.add(label);
				}
			}
		}
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(10, 5, 10, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1d;
		constraints.weighty = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.NONE;
		// On later updates, adding the same panels again just puts them back in place, since a
		// container removes a component from its old parent before adding it.
		add(namePanel, constraints);
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.NONE;
		add(valuesPanel, constraints);
		this.revalidate();
	}

	/**
	 * method makeLabel
	 * 
	 * @param obj
	 * @return JLabel
	 */
	private JLabel makeLabel(Object obj, boolean nameLabel) {
		JLabel label = null;
		Font font = null;
		String text = null;
		// A null cell shows as an empty label.
		if (obj == null) {
			text = "";
		}
		if (text == null) {
			text = obj.toString();
		}
		if (!nameLabel) {
			label = new JLabel(text) {
				public Point getToolTipLocation(MouseEvent e) {
					return new Point(0, 0);
				}
			};
		}
		else {
			label = new JLabel(text);
			label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			label.setForeground(UIManager.getColor("TitledBorder.titleColor"));
			if (toShowNameBold) {
				font = label.getFont();
				label.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
			}
		}
		label.setOpaque(true);
		return label;
	}

}
