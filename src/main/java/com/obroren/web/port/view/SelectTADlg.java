/*
 * Asks the user to pick a trunk index from a combo box of strings and exposes the choice as an
 * int. The constructor builds, sizes, centres and shows the dialog. Afterwards the caller reads
 * getTrunkAreaID, which stays -1 unless OK parsed a selection.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SelectTADlg extends BOkCancelDialog 
{
	private JLabel label;
	private JComboBox taList;
	/**
	 * Stays -1 when the dialog is cancelled or closed without OK.
	 */
	private int trunkAreaID = -1;
	
	private static Logger logger = WTLoggerFactory.getLogger(SelectTADlg.class);
	
	public SelectTADlg(Frame owner, Vector<String> titleList)
	{
		super(owner);
		
		label = new JLabel("Select Trunk Index ");
		taList = new JComboBox(titleList);
		
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			logger.error("Error Occurred:",e);
		}
		
		setTitle("Select Trunk Index");
		setSize(250, 150);
		// Must follow setSize because the centring reads getSize. On a 1920x1080 screen, a 250x150
		// dialog goes to (835, 465).
		setDialogLocation();
		setResizable(false);
		setVisible(true);
		
	}
	
	protected BPanel createMainPanel() throws Exception
	{
		BPanel pnlMain = super.createMainPanel();
		
		pnlMain.add(label, BPanel.LABEL_CONSTRAINTS);
		pnlMain.add(taList, BPanel.H_FILLER_CONSTRAINTS);
		
		return pnlMain;
	}
	
	protected void okButtonHandler() throws Exception
	{
		// Each combo item must be a decimal integer string; otherwise parseInt throws before the
		// dialog is hidden.
		trunkAreaID = Integer.parseInt((String)taList.getSelectedItem());
		
		// After getting the selected TIndex, close the dialog
		setVisible(false);
		dispose();
	}
	
	protected void cancelButtonHandler() throws Exception
	{
		setVisible(false);
		dispose();
	}
	
	public int getTrunkAreaID()
	{
		return trunkAreaID;
	}
	
	
	private void setDialogLocation() 
	{
		Dimension dim = getSize();
		
		// need to center this component
		Dimension screenDim = getToolkit().getScreenSize();

		setLocation(screenDim.width/2 - dim.width/2, screenDim.height/2 - dim.height/2);
	}

}
