/*
 * Represents one switch as a tree node labelled by the configuration's display label for its
 * SwitchInfo. On each model change it copies name, state, connection IP and reachability into that
 * SwitchInfo. It then either calls switchUpdated on the FabricTreeModel for a renamed switch or
 * schedules a reload of this node on the Swing event thread. It also owns an optional
 * CenturionAlert dialog.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.Color;
import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class SwitchNode extends DefaultMutableTreeNode implements SwitchModelListener
{
	/**
	 * Lets the Runnable in switchModelChanged pass this node to reload.
	 */
	protected SwitchNode inst = null;
	protected SwitchInfo switchInfo = null;
	protected FabricTreeModel treeModel = null;
	protected Date createdAt = new Date();
	private CenturionAlert centurionAlert = null;

	// mapping of colours to status codes; if a status is added, it must be
	// mapped here or it will be shown in grey by default

	private final static Color[] m_StatusColors =
	{ new Color(102, 153, 204), new Color(102, 153, 102), new Color(255, 204, 102), new Color(255, 102, 102), new Color(192, 192, 192) };

	public SwitchNode(SwitchInfo switchInfo, FabricTreeModel treeModel)
	{
		super(Configuration.getInstance().getSwitchDisplayLabel(switchInfo));
		this.switchInfo = switchInfo;
		this.treeModel = treeModel;
		inst = this;
	}

	public void setTreeModel(FabricTreeModel treeModel)
	{
		this.treeModel = treeModel;
	}

	public void setSwitchInfo(SwitchInfo switchInfo)
	{
		this.switchInfo = switchInfo;
	}

	public String getDisplayLabel(SwitchInfo switchInfo)
	{
		return "xx";
	}

	public SwitchInfo getSwitchInfo()
	{
		return (switchInfo);
	}

	public String toString()
	{
		return (Configuration.getInstance().getSwitchDisplayLabel(switchInfo));
	}

	/**
	 * Codes 0 to 4 index m_StatusColors; any other code, such as -1 or 5, gets gray.
	 */
	public static Color getStatusColor(int status)
	{
		Color c = Color.gray;

		// if status is in the mapping list, then take color from that index
		if ((status >= 0) && (status <= 4))
			c = m_StatusColors[status];

		return (c);
	}

	public String getCreatedAt()
	{
		String createdAtString = null;
		// hh is the 12-hour clock without an AM/PM marker, so 13:05:09 prints as 01:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
		createdAtString = sdf.format(createdAt);
		return createdAtString;
	}

	public void switchModelChanged(SwitchModel model)
	{
		// Create and update Centurion Alert
		if (centurionAlert == null)
		{
			// The alert is created only when this value is non-null and not exactly "false"; once
			// it exists, it is updated on every later change.
			String isExceededStr = model.getIsExceeded();
			if (isExceededStr != null)
			{
				if (!isExceededStr.equals("false"))
				{
					Frame frame = new Frame();
					centurionAlert = new CenturionAlert(frame);
					centurionAlert.updateDisplay(model);
				}
			}
		}
		else
		{
			centurionAlert.updateDisplay(model);
		}

		// Update node
		String oldSwitchName = switchInfo.getSwitchName();
		String newSwitchName = model.getSwitchName();
		// A null or "Uninitialized" name from the model leaves the stored name unchanged.
		if (newSwitchName != null && !newSwitchName.equals("Uninitialized"))
			switchInfo.setSwitchName(newSwitchName);
		switchInfo.setSwitchState(model.getSwitchState());
		switchInfo.setConnectionIP(model.getConnectionIP());
		switchInfo.setSwitchReachable(!model.isSwitchUnreachable());

		// Compares with the model's name even when that name was not stored; a difference goes to
		// switchUpdated and skips the reload below.
		if (!oldSwitchName.equals(newSwitchName))
		{
			treeModel.switchUpdated(this);
			return;
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Checked when the task runs, since setTreeModel may replace the field after the
				// task is scheduled.
				if (treeModel != null)
				{
					try
					{
						treeModel.reload(inst);
					}
					catch (Exception e)
					{
					}
				}
			}
		});
	}

	public boolean displayOrderLessThan(SwitchNode n)
	{
		// Uses String.compareTo, so ordering is case-sensitive and equal names give false.
		if ((this.getSwitchInfo().getSwitchName()).compareTo(n.getSwitchInfo().getSwitchName()) < 0)
			return (true);

		return (false);
	}

	public void hideCenturionAlert()
	{
		if (centurionAlert != null)
		{
			centurionAlert.hideDialog();
		}
	}
	public void destroy()
	{
		if (centurionAlert != null)		
			centurionAlert.destroy();			
	}
}
