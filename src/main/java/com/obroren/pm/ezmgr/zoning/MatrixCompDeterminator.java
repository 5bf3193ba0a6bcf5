package com.obroren.pm.ezmgr.zoning;

import com.obroren.wtcommon.gui.CoolChartTableComponentDeterminator;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * This class implements the GUI behavior for the components placed at intersections on the zone access map.
 * 
 */
public class MatrixCompDeterminator implements CoolChartTableComponentDeterminator
{

	// target tooltips
	private String[] rowHeaderTooltips = null;
	// initiators tooltips
	private String[] columnHeaderTooltips = null;
	private ImageIcon blueDotIcon = null;

	/**
	 * Targets label the rows and initiators the columns, matching the [target][initiator] map.
	 */
	public MatrixCompDeterminator(String[] targets, String[] initiators)
	{
		this.rowHeaderTooltips = targets;
		this.columnHeaderTooltips = initiators;
		this.blueDotIcon = new DotIcon(true);
	}

	/**
	 * Every cell gets the same dot icon; the arguments are unused.
	 */
	public ImageIcon getImageIcon(int investment, int month)
	{
			return blueDotIcon;
	}

	public int getCheckBoxState(int investment, int month)
	{
		return 0;
	}

	/**
	 * Tooltip for a cell: the target and initiator headers side by side.
	 */
	public String getImageIconToolTipText(int row, int column)
	{
		// Builds a two-column HTML table: target header on the left, initiator header on the
		// right, with a 10-pixel spacer.
		String toolTip = "<html><table border=0 cellpadding=0 cellspacing=1>" + // ground work
							"<tr><th align=left>" + ZoneConstants.TARGET_LABEL_NAME + "</th>"; // title
		toolTip += "<td width=10>&nbsp</td>"; // gap under the title
		toolTip += "<th align=left>" + ZoneConstants.INITIATOR_LABEL_NAME + "</th></tr>"; // title
		toolTip += "<tr><td>" + getRowLabelToolTipText(row) + "</td>"; // the target and initiator first column
		toolTip += "<td width=10>&nbsp</td>"; // gap under the title
		toolTip += "<td>" + getColLabelToolTipText(column) +"</td></tr>"; //the initiator and target first column
		toolTip += "</table></html>";
		return toolTip;
	}

	public Color getRowLabelColor (int row)
	{
		return null;
	}

	public String getRowLabelToolTipText (int row)
	{
		// A null tooltip array yields a null tooltip; an out-of-range row still throws.
		return (rowHeaderTooltips == null) ? null : rowHeaderTooltips[row];
	}

	public void setRowLabelToolTipText (String[] targetsTooltips)
	{
		rowHeaderTooltips = targetsTooltips;
	}


	public Color getColLabelColor (int col)
	{
		return null;	
	}
	
	public String getColLabelToolTipText(int col)
	{
		// A null tooltip array yields a null tooltip; an out-of-range column still throws.
		return (columnHeaderTooltips == null) ? null : columnHeaderTooltips[col];
	}

	public void setColLabelToolTipText (String[] initiatorsTooltips)
	{
		columnHeaderTooltips = initiatorsTooltips;
	}


	public String getCheckBoxToolTipText (int row, int column)
	{
		return null;
	}
}
