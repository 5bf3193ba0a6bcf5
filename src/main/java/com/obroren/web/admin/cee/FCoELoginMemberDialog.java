/*
 * Modal dialog that collects member PWWN/MAC strings for one login group and, on Ok, hands a new
 * group holding them to FCoELoginTablePanel.addTableLoginMember. The Add and Remove handlers keep
 * the visible JList model and the createdLoginMembers map in step, and Ok reads only the map. Each
 * button routes through actionPerformed, which picks the branch from the action command.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.FCoELoginMemberImpl;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCoELoginMemberDialog extends JDialog implements ActionListener {

	private static Logger logger = WTLoggerFactory.getLogger(FCoELoginMemberDialog.class);
	private JButton cancelButton;
	private GridBagConstraints gc = new GridBagConstraints();
	private JButton okButton;
	BTextField switchWWNTextField = new BTextField();
	BTextField memberPWWN = new BTextField();
	private static final String ADD = "Add";
	private static final String REMOVE = "Remove";
	private JList memberList = null;
	private DefaultListModel listModel;

	BButton addPWWNButton = new BButton(ADD);
	BButton removePWWNButton = new BButton(REMOVE);

	private String loginName = null;

	private FCoELoginTablePanel fcoeTablePanel = null;
	/**
	 * Members to submit, keyed by the trimmed text shown in the list, so removing a list entry by
	 * its string also removes its member.
	 */
	private Map<String, FCoELoginMember> createdLoginMembers = null;

	/**
	 * The buttons and the map must exist before createDialog, which wires the buttons and builds
	 * the panel.
	 */
	public FCoELoginMemberDialog(String loginName,
			FCoELoginTablePanel fcoeTablePanel, String createGroupCaption, Component comp) {

		super();

		this.loginName = loginName;
		String caption = "Add Login Group Member";

		this.fcoeTablePanel = fcoeTablePanel;

		setTitle(caption);

		String[] options = null;

		okButton = new JButton("Ok");
		this.okButton.setMnemonic('O');
		this.cancelButton = new JButton("Cancel");
		this.cancelButton.setMnemonic('C');

		createdLoginMembers = new HashMap<String, FCoELoginMember>();

		createDialog(options);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {

				dispose();
			}
		});

		// Because the dialog is modal, it blocks inside setVisible until it is disposed, so the
		// constructor returns only after Ok, Cancel or closing the window.
		setModal(true);
		setPreferredSize(new Dimension(200, 50));
		setBounds(300, 180, 430, 240);
		setResizable(false);
		setVisible(true);
		pack();

	}

	private void createDialog(String[] options) {

		BPanel bDialogButtonPanel = new BPanel(new BorderLayout());
		BPanel buttonPanel = new BPanel(new FlowLayout());
		buttonPanel.add(this.okButton);
		this.okButton.setActionCommand("ok");
		this.okButton.addActionListener(this);
		buttonPanel.add(this.cancelButton);
		this.cancelButton.addActionListener(this);
		this.cancelButton.setActionCommand("cancel");

		Border b = new EmptyBorder(5, 5, 5, 20);
		buttonPanel.setBorder(b);
		// Ok takes Cancel's preferred size so both buttons match.
		this.okButton.setPreferredSize(this.cancelButton.getPreferredSize());

		bDialogButtonPanel.add(buttonPanel, BorderLayout.EAST);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		Box vbox = Box.createVerticalBox();
		vbox.add(createLoginGroupPanel());

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(vbox, BorderLayout.CENTER);
		mainPanel.add(bDialogButtonPanel, BorderLayout.SOUTH);

		getContentPane().add(mainPanel);

	}

	/**
	 * Create the General panel.
	 * 
	 * @return general panel
	 */
	protected BPanel createLoginGroupPanel() {

		BPanel general = new BPanel();
		general.setLayout(new GridBagLayout());

		// One GridBagConstraints field is reused for every component, so each block must reset
		// anything an earlier block changed. For example, ipady 50 set for the list is reset to 0
		// before the Remove button.
		this.gc.gridx = 0;
		this.gc.gridy = 1;
		this.gc.gridwidth = 4;
		this.gc.ipadx = 0;
		this.gc.anchor = GridBagConstraints.WEST;
		this.gc.insets = new Insets(10, 10, 0, 0);
		general.add(new JLabel("Member PWWN/MAC"), this.gc);

		this.gc.gridx = 1;
		this.gc.gridy = 1;
		this.gc.gridwidth = 4;
		this.gc.ipadx = 160;
		this.gc.insets = new Insets(10, 35, 0, 0);
		this.gc.anchor = GridBagConstraints.CENTER;

		general.add(memberPWWN, this.gc);

		this.gc.gridx = 4;
		this.gc.gridy = 1;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, which makes the button the last cell
		// of its row.
		this.gc.gridwidth = 0;
		this.gc.ipadx = 18;
		this.gc.insets = new Insets(10, 10, 0, 0);
		this.gc.anchor = GridBagConstraints.NORTH;

		addPWWNButton.setActionCommand(ADD);
		addPWWNButton.setToolTipText("Add Login Member");
		addPWWNButton.setMnemonic('A');
		addPWWNButton.addActionListener(this);

		general.add(addPWWNButton, this.gc);

		this.gc.gridx = 0;
		this.gc.gridy = 2;
		this.gc.gridwidth = 4;
		this.gc.ipady = 50;
		this.gc.ipadx = 130;
		this.gc.anchor = GridBagConstraints.NORTHWEST;
		this.gc.insets = new Insets(10, 40, 0, 0);

		try {

			listModel = new DefaultListModel();
			memberList = new JList(listModel);
		} catch (Exception e) {

			logger.error("Error Occurred:", e);

		}

		JPanel panel = new JPanel();

		general.add(BPanelCreator.createListPanel("Allowed Login Members",
				memberList), this.gc);

		this.gc.gridx = 4;
		this.gc.gridy = 2;
		this.gc.gridwidth = 0;
		this.gc.ipady = 0;
		this.gc.ipadx = 0;
		this.gc.insets = new Insets(10, 10, 0, 0);
		this.gc.anchor = GridBagConstraints.NORTH;

		removePWWNButton.setActionCommand(REMOVE);
		removePWWNButton.setToolTipText("Remove Login Member");
		removePWWNButton.setMnemonic('R');
		removePWWNButton.addActionListener(this);
		MemberSelectionListener memberListener = new MemberSelectionListener(
				memberList, removePWWNButton);
		memberList.getSelectionModel().addListSelectionListener(memberListener);

		general.add(removePWWNButton, this.gc);
		// Remove starts disabled, and MemberSelectionListener enables it only while a list row is
		// selected.
		removePWWNButton.setEnabled(false);

		return general;

	}

	public void actionPerformed(ActionEvent e) {
		
		if (e.getActionCommand().equals("cancel")) {
			dispose();
		}
		
		if (e.getActionCommand().equals("ok")) {
			// An empty map shows a message and returns, leaving the dialog open. Otherwise a new
			// group with this login name is built from the map values, which come in HashMap order
			// rather than list order.
			if (!createdLoginMembers.isEmpty()) {
				FCoELoginGroup group = new FCoELoginGroupImpl();
				group.setLoginName(loginName);
				List<FCoELoginMember> members = new ArrayList<FCoELoginMember>();
				members.addAll(createdLoginMembers.values());
				group.setMember(members);
				group.setObjectState(1);
				fcoeTablePanel.addTableLoginMember(group);
			} else {
				JOptionPane.showMessageDialog(this,
						"Atleast one WWN should be added to list",
						"Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			dispose();
		}
		
		
		/**
		 * Functionality for the Add button
		 */
		if (e.getActionCommand().equals(ADD) && isWWNValid()) {
			// isWWNValid runs only when the command is Add. An empty field passes it, and
			// isWWNPresent then shows the Enter prompt and returns false. Text that trims to empty
			// is never inserted below.
			if (!isWWNPresent()) {
				// The new entry goes just after the selected row, or at the top when nothing is
				// selected; with row 2 selected, it is inserted at 3.
				int index = memberList.getSelectedIndex();
				if (index == -1) {
					index = 0;
				} else {
					index = index + 1;
				}
				String wwn = memberPWWN.getText().trim();
				if (!wwn.equals("")) {
					listModel.insertElementAt(wwn, index);
					FCoELoginMember loginMember = new FCoELoginMemberImpl();
					loginMember.setWwn(wwn);
					loginMember.setType("model2*");
					// Each new member gets the fixed type "model2*" and is stored under the same
					// string the list shows.
					createdLoginMembers.put(wwn, loginMember);
				}
				// The new entry is selected and scrolled into view, and the field is cleared for
				// the next value.
				memberList.setSelectedIndex(index);
				memberList.ensureIndexIsVisible(index);
				memberPWWN.requestFocusInWindow();
				memberPWWN.setText("");
			} else {
				JOptionPane.showMessageDialog(this,
						"WWN already added to list", "Information",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		/**
		 * Functionality for the remove button
		 */
		if (e.getActionCommand().equals(REMOVE)) {
			int index = memberList.getSelectedIndex();
			// The map entry is removed by the list string before the element itself, because
			// afterwards the index no longer points to that element.
			createdLoginMembers.remove(listModel.getElementAt(index));
			listModel.remove(memberList.getSelectedIndex());

			if (listModel.getSize() == 0) {

				removePWWNButton.setEnabled(false);

			} else {

				// Values still selected after the first removal are also dropped from both the
				// list and the map, and then the old index is reselected.
				Object[] selectedValues = memberList.getSelectedValues();
				for (int i = 0; i < selectedValues.length; i++) {

					listModel.removeElement(selectedValues[i]);
					createdLoginMembers.remove(selectedValues[i].toString());
				}
				memberList.setSelectedIndex(index);
				memberList.ensureIndexIsVisible(index);
			}
		}
	}

	/**
	 * Returns true when the trimmed field text matches a listed entry ignoring case, so "AB" and
	 * "ab" count as duplicates. An empty field shows a prompt and returns false.
	 */
	private boolean isWWNPresent() {
		boolean status = false;
		if(memberPWWN.getText() != null && memberPWWN.getText().length()< 1){
			JOptionPane.showMessageDialog(this, "Enter Member PWWN/MAC",
					"Information", JOptionPane.INFORMATION_MESSAGE);
			return status;
		}
		for (int i = 0; i < listModel.getSize(); i++) {
			String member = listModel.getElementAt(i).toString().trim();
			String wwn = memberPWWN.getText().trim();
			if (member.compareToIgnoreCase(wwn) == 0) {
				status = true;
				break;
			}
		}
		return status;
	}

	/**
	 * Empty or whitespace-only text is treated as valid. Otherwise WWN.isFormatStrictlyValid
	 * decides, and a failure goes through the catch, which shows the error message and returns
	 * false.
	 */
	private boolean isWWNValid() {
		boolean status = true;
		try {
			if ((memberPWWN.getText() != null)
					&& (memberPWWN.getText().trim().compareToIgnoreCase("") != 0)) {
				if (!WWN.isFormatStrictlyValid(memberPWWN.getText().trim())) {
					throw new IllegalArgumentException("Wrong WWN format");

				}
			}
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			status = false;

		}

		return status;
	}

	/**
	 * Enables its button whenever the list has any selected index and disables it otherwise, on
	 * every selection change.
	 */
	class MemberSelectionListener implements ListSelectionListener {
		private JList list;
		private JButton button;

		MemberSelectionListener(JList list, JButton button) {
			this.list = list;
			this.button = button;
		}

		public void valueChanged(ListSelectionEvent e) {
			if (list.getSelectedIndices().length > 0) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
		}
	}
}
