/*
 * Shows a modal dialog with a grid of which initiators can reach which targets under a zone
 * configuration, built from an InitTgtAccessMap over the given WWNs. The constructor puts an exit
 * button in the south region and creates an empty CoolChartTable placeholder. It then calls
 * displayAccessMap, which fills the table from the map and wraps it in a scroll pane with its row,
 * column and corner headers. When either side has no devices, displayAccessMap shows an
 * explanatory label instead. A nested determinator gives every cell the same dot icon and supplies
 * header tooltips by index.
 */
package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InitiatorTargetMatrixDialog extends ZDialog
{
	private static Logger logger = WTLoggerFactory.getLogger(InitiatorTargetMatrixDialog.class);
	private CoolChartTable m_accessMapTable; 
	private InitTgtAccessMap m_accessMap;
	private JPanel m_accessMapPanel;
	private JLabel m_accessMapNoInitiatorsLbl;
	private JScrollPane m_accessMapScrPane = null;
	private Configuration m_cfg;
	private JPanel pnl;
	private Fabric m_fabric;
	private Vector m_wwns;
	protected JButton bExit = null;

	public InitiatorTargetMatrixDialog(Frame parent, String title,  Configuration cfg, Vector wwns)
	{
		super(parent);
		m_cfg = cfg;
		m_wwns = wwns;
		getContentPane().setLayout(new BorderLayout());
		setTitle(title);
		setResizable(true);
		setModal(true);
		Dimension frameSize = parent.getSize();
		Dimension screenSize = getToolkit().getScreenSize();
		// Centres a window the size of the parent, not of this dialog; e.g. a 1280x1024 screen and
		// an 800x600 parent give (240, 212). The parent must not be null because its size is read.
		setLocation( screenSize.width/2 - frameSize.width/2, screenSize.height/2 - frameSize.height/2 );

		JPanel buttonPanel = new JPanel();
		bExit = new Exit();
		// Widens the exit button to three times its preferred width and keeps its height, so 60x25
		// becomes 180x25.
		int width = (int)bExit.getPreferredSize().getWidth() * 3;
		int height = (int)bExit.getPreferredSize().getHeight();
		bExit.setPreferredSize(new Dimension(width, height));
		buttonPanel.add(bExit);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// The table is built with no rows, columns or states so it exists before any data;
		// displayAccessMap later loads real data through updateData.
		Object[] dummyObjects = new Object[0];
		boolean[][] dummyStates = new boolean[0][0];
		m_accessMapTable = new CoolChartTable("Access Map", "Initiators(Unknown*)", "Targets(Unknown*)",
			dummyObjects, dummyObjects, dummyStates, null, 1, false, this);

		m_accessMap = new InitTgtAccessMap(m_wwns, m_cfg);
		m_accessMapPanel = new JPanel(new BorderLayout());
		getContentPane().add(m_accessMapPanel, BorderLayout.CENTER);
		
		displayAccessMap();
	}

	/**
	 * Builds one header label per WWN, in the same order as the array. A WWN that is neither
	 * target nor initiator gets a "(*)" suffix, matching the "Unknown*" axis titles. Each element
	 * must be a WWN or the cast throws.
	 */
	private String[] getMapHeaders(Object[] objs)
	{
		String[] headers = new String[objs.length];
		for (int i = 0; i < objs.length; i++)
		{
			WWN wwn = (WWN) objs[i];

			if ((wwn.isTarget() == false && wwn.isInitiator() == false))
			{
				headers[i] = wwn.toNamedString() + "(*)";
			}
			else
			{
				headers[i] = wwn.toNamedString();
			}
		}

		return headers;
	}

	private void displayAccessMap()
	{
		// Both flags start true, so when m_cfg is null the table branch is still taken and the
		// table shows its empty placeholder data.
		boolean hasInitiators = true;
		boolean hasTargets = true;
		if (m_cfg != null)
		{
			try
			{
				hasInitiators = m_accessMap.getInitiators().length > 0; 
				hasTargets = m_accessMap.getTargets().length > 0;
				if (hasInitiators && hasTargets)
				{
					boolean[][] mapBools = m_accessMap.getMap();
					MatrixCompDeterminator dminator = new MatrixCompDeterminator(m_accessMap.getTargetsTooltips(), m_accessMap.getInitiatorsTooltips());
					m_accessMapTable.setComponentDeterminator(dminator);
					WWN[] initiators = m_accessMap.getInitiators();
					WWN[] targets = m_accessMap.getTargets();
					m_accessMapTable.updateData(initiators, targets,
						mapBools, getMapHeaders(initiators), getMapHeaders(targets));
					m_accessMapTable.setCaption("Access Map for "+ m_cfg);
				}
			}
			catch (Exception ex)
			{
				logger.error("Failed to update access map for devices in zone config: {0}", ex, new Object[]{m_cfg});
			}
		}

		// Removing the previous scroll pane and label first lets this method run again without
		// stacking several components in the centre region.
		if (m_accessMapScrPane != null)
		{
			m_accessMapPanel.remove(m_accessMapScrPane);
			m_accessMapScrPane = null;
		}

		if (m_accessMapNoInitiatorsLbl != null)
		{
			m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
			m_accessMapNoInitiatorsLbl = null;
		}

		if (hasInitiators && hasTargets)
		{
			m_accessMapScrPane = new JScrollPane(m_accessMapTable, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			m_accessMapScrPane.getViewport().setBackground(Color.white);
			m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
			m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
			m_accessMapScrPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, m_accessMapTable.m_corner);
			m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
			// The dialog is resized to suit the content: 750x700 for the grid, 400x150 for the
			// message label.
			setSize(750, 700);
		}
		else
		{
			String target;
			target = "target";
			// The message names the missing side. When both sides are empty it says "initiator",
			// because initiators are checked.
			if (!hasInitiators)
				target = "initiator";

			// The same run of non-breaking spaces starts both lines of the HTML label, so the two
			// lines are indented alike.
			String imgSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
			String labelText = "<html>"
				+ imgSpacer
				+ "Access map cannot be retrieved since you have not selected any <br> "
				+ imgSpacer
				+ target + " for your custom defined selection.</html>";
			m_accessMapNoInitiatorsLbl = new JLabel(labelText);
			m_accessMapPanel.add(m_accessMapNoInitiatorsLbl,BorderLayout.CENTER);
			setSize(400, 150);
		}

		// The panel's children were swapped, so the layout is invalidated and the dialog repainted
		// to show the new content.
		invalidate();
		repaint();
	}


	/**
	 * Every cell gets the "BLUE_DOT" icon and checkbox state 0, and no label colours are set.
	 * Header tooltips are read by index from the arrays, so an index beyond an array's length
	 * throws.
	 */
	class MatrixCompDeterminator implements CoolChartTableComponentDeterminator
	{
		private String[] rowHeaderTooltips = null;
		private String[] columnHeaderTooltips = null;

		public MatrixCompDeterminator(String[] roHeaderTooltips, String[] columnHeaderTooltips)
		{
			this.rowHeaderTooltips = roHeaderTooltips;
			this.columnHeaderTooltips = columnHeaderTooltips;
		}

		public ImageIcon getImageIcon(int row, int col)
		{
			return ZoneAdministration.getInstance().getImageIcon("BLUE_DOT");
		}

		public String getImageIconToolTipText(int row, int col)
		{
			return null;
		}

		public int getCheckBoxState(int row, int col)
		{
			return 0;
		}

		public String getCheckBoxToolTipText(int row, int col)
		{
			return null;
		}

		public Color getRowLabelColor(int row)
		{
			return null;
		}

		public String getRowLabelToolTipText(int row)
		{
			return rowHeaderTooltips[row];
		}

		public void setRowLabelToolTipText(String[] roHeaderTooltips)
		{
			this.rowHeaderTooltips = roHeaderTooltips;
		}

		public Color getColLabelColor(int col)
		{
			return null;
		}

		public String getColLabelToolTipText(int col)
		{
			return columnHeaderTooltips[col];
		}

		public void setColLabelToolTipText(String[] columnHeaderTooltips)
		{
			this.columnHeaderTooltips = columnHeaderTooltips;
		}
	}
	/**
	 * Button that hides the enclosing dialog and then disposes it.
	 */
	class Exit extends ActionButton
	{
		public Exit(){
			super("EXIT", null, null,'e');
		}
		public void actionPerformed(ActionEvent event)
		{
			InitiatorTargetMatrixDialog.this.setVisible(false);
			InitiatorTargetMatrixDialog.this.dispose();
		}
	}
}
