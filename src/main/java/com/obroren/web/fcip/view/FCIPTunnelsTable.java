/*
 * Shows an FCIPTunnelsTableModel or an ExtendedFCIPTunnelTableModel in a sorted table with set
 * preferred column widths. Each constructor turns off auto resize, asks the switch from
 * AdvSwitchFactory whether it is a Spike or a Striker, and then applies widths from one of two
 * tables. The width table is picked by switch type, not by which model was passed.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class FCIPTunnelsTable extends BSortedTable {

	private int m_tableWidth;

	protected static final int HEADER_COLUMN_WIDTH = 35;

	private boolean isSpike = false;

	private boolean isStriker = false;

	// {column, preferred width, alignment}
	private static int [][] m_colsWidths = {  {FCIPTunnelsTableModel.TUNNEL_ID, HEADER_COLUMN_WIDTH, 4},
			{FCIPTunnelsTableModel.TUNNEL_STATUS, 50, 2},
			{FCIPTunnelsTableModel.FCIP_PORTS, 60, 4},
			{FCIPTunnelsTableModel.FCIP_PORT_STATUS, 80, 2},
			{FCIPTunnelsTableModel.REMOTE_IP, 90, 2},
			{FCIPTunnelsTableModel.LOCAL_IP, 90, 2},

			{FCIPTunnelsTableModel.REMOTE_WWN, 140, 2},
			{FCIPTunnelsTableModel.LOCAL_WWN, 140, 2},

			{FCIPTunnelsTableModel.COMPRESSION, 70, 2},
			{FCIPTunnelsTableModel.COMMITTED, 110, 4},
			{FCIPTunnelsTableModel.TAPE_PIPELINING, 60, 2},
			{FCIPTunnelsTableModel.IPSECPOLICY_NUMBER, 60, 4},
			{FCIPTunnelsTableModel.IKEPOLICY_NUMBER, 60, 4},
			{FCIPTunnelsTableModel.PRESHARED_KEY, 60, 2} };


	/**
	 * Used when the switch is a Spike or a Striker; it sets the first eleven columns, and any
	 * later columns keep their default width.
	 */
	private static int [][] extendedTunnelColsWidths = {
		{ FCIPTunnelsTableModel.TUNNEL_ID, 60, 4 },
		{ FCIPTunnelsTableModel.TUNNEL_STATUS, 50, 2 },
		{ FCIPTunnelsTableModel.FCIP_PORTS, 60, 4 },
		{ FCIPTunnelsTableModel.FCIP_PORT_STATUS, 80, 2 },
		{ FCIPTunnelsTableModel.LOCAL_IP, 140, 2 },
		{ FCIPTunnelsTableModel.REMOTE_IP, 140, 2 },
		{ FCIPTunnelsTableModel.REMOTE_WWN, 50, 2 }, 
		{ FCIPTunnelsTableModel.LOCAL_WWN, 60, 2 },
		{ FCIPTunnelsTableModel.COMPRESSION, 60, 4 },
		{ FCIPTunnelsTableModel.COMMITTED, 60, 2 },
		{ FCIPTunnelsTableModel.TAPE_PIPELINING, 170, 4 } };

	public FCIPTunnelsTable(FCIPTunnelsTableModel model ) {

		super(model);
		// With AUTO_RESIZE_OFF, columns are not resized to fit the table's width, so the table can
		// grow wider than its view.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();

		adjustWidth();
	}

	public FCIPTunnelsTable(ExtendedFCIPTunnelTableModel model) {

		super(model);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();

		adjustWidth();
	}

	/**
	 * Applies entry [i][1] to column i by position; the column id in [i][0] and the value in
	 * [i][2] are not read. On other switches column 0 gets 35, and the fourteen entries leave the
	 * last two of an FCIPTunnelsTableModel's sixteen columns, VLAN_ID and DESCRIPTION, at default
	 * width. The column model needs at least as many columns as the chosen table has rows, or
	 * getColumn throws.
	 */
	private void adjustWidth() {

		if(isSpike || isStriker)
		{
			for (int i = 0; i < extendedTunnelColsWidths.length; i++) {
				TableColumn col = getColumnModel().getColumn(i);
				col.setPreferredWidth(extendedTunnelColsWidths[i][1]);
			}
		}
		else
		{
			for (int i = 0; i < m_colsWidths.length; i++) {
				TableColumn col = getColumnModel().getColumn(i);
				col.setPreferredWidth(m_colsWidths[i][1]);
			}
		}

	}

}
