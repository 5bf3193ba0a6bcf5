/*
 * Dialog that lets the user pick which devices feed the accessibility matrix. Two radio buttons
 * switch between every device in the fabric and a hand-picked subset taken from an embedded
 * WWNSelectionPanel. The choice is kept in m_bAllSelected, which actionPerformed updates. That
 * flag decides whether the panel is enabled and where getSelectedWWNs reads its result.
 */
package com.obroren.web.zoning;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WWNSelectionDlg extends ZoningInputDialog implements ActionListener, ZoneConstants {
	
	private ArrayList m_portList = new ArrayList();
	private SearchDialog m_searchDlg;
	private WWNSelectionPanel m_wwnPanel;
	/**
	 * Starts true to match the All radio button, which the constructor preselects.
	 */
	private boolean m_bAllSelected = true;
	private ButtonGroup m_group = new ButtonGroup();

	public WWNSelectionDlg(Frame frame, String title)
	{
		super(frame, title);
		
		Container dialogContainer = getContentPane();

		setSize(640, 450);
		setResizable(false);
		dialogContainer.setLayout(new BorderLayout());
		
		JRadioButton all = new JRadioButton("Click here to select all devices in the fabric. It could take a while to draw the matrix if the device count is big.");
		all.setActionCommand("All");
		JRadioButton some = new JRadioButton("Click here to select subset of the devices in the fabric for the accessibility matrix.");
		some.setActionCommand("Some");
		m_group.add(all);
		m_group.add(some);
		all.addActionListener(this);
		some.addActionListener(this);
		all.setSelected(true);
		
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridLayout(2, 1));
		radioPanel.add(all);
		radioPanel.add(some);
		dialogContainer.add(radioPanel, BorderLayout.NORTH);
		
		m_wwnPanel = new WWNSelectionPanel(this);
		// The panel starts disabled because All is preselected; choosing Some enables it through
		// actionPerformed.
		m_wwnPanel.updateDisabledPanel(false);
		dialogContainer.add(m_wwnPanel, BorderLayout.CENTER);
		dialogContainer.add(new JPanel(), BorderLayout.WEST);
		dialogContainer.add(new JPanel(), BorderLayout.EAST);
		
		JPanel southPanel = new JPanel();
		JButton am = new JButton("PREFERRED");
		// A throwaway button labelled PREFERRED supplies one preferred size, so the two inherited
		// buttons come out the same width.
		Dimension pSize = am.getPreferredSize();
		buttons[0].setPreferredSize(pSize);
		buttons[1].setPreferredSize(pSize);
		southPanel.add(buttons[0]);
		southPanel.add(buttons[1]);
		
		dialogContainer.add(southPanel, BorderLayout.SOUTH);
	}
	
	public Object[] getSelectedWWNs()
	{
		// In All mode the whole fabric's array is returned and the panel's list is ignored, even
		// if it holds entries.
		if(m_bAllSelected)
			return ZoneAdministration.getInstance().getDocument().getWWNArray(2);
		else
			return m_wwnPanel.getSelectedWWNs();
	}

	/**
	 * Input is rejected only in Some mode with an empty list; All mode always passes because the
	 * fabric array is used instead.
	 */
	protected boolean getInputs()
	{
		// make sure at least one WWN is selected
		Object[] selected = m_bAllSelected ? null : m_wwnPanel.getSelectedWWNs();
		if(!m_bAllSelected && (selected==null || selected.length==0))
			return false;
		else
			return true;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Both radio buttons share this listener, so the mode is read from the group's current
		// selection rather than from the event source.
		if(m_group.getSelection().getActionCommand().equals("All"))
			m_bAllSelected = true;
		else
			m_bAllSelected = false;
			
		m_wwnPanel.updateDisabledPanel(!m_bAllSelected);
	}
}
