package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Simple list of user names with an OK button that hides the panel.
 */
public class UserNamePanel extends JPanel implements ListSelectionListener {
	private JList list;

	private DefaultListModel listModel = new DefaultListModel();

	private static final String OkString = "OK";

	private JButton OkButton;

	/**
	 * The first entry is selected at start; when userlist is empty nothing gets selected.
	 */
	public UserNamePanel(Vector userlist) {
		super(new BorderLayout());

		for (int i = 0; i < userlist.size(); i++) {
			listModel.addElement(userlist.get(i));
			Debug.print("UserNamePanel.userlist="+userlist.get(i));
		}

		// Create the list and put it in a scroll pane.
		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(0);
		list.addListSelectionListener(this);
		list.setVisibleRowCount(5);
		JScrollPane listScrollPane = new JScrollPane(list);

		OkButton = new JButton(OkString);
		OkButton.setActionCommand(OkString);
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserNamePanel.this.actionPerformed(e);
			}
		});

		JPanel helpPanel = new JPanel();
		helpPanel.setLayout(new BorderLayout());

		helpPanel.add(OkButton, BorderLayout.CENTER);
		helpPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		add(listScrollPane, BorderLayout.CENTER);
		add(helpPanel, BorderLayout.PAGE_END);
	}

//	 Listens to the list
	public void valueChanged(ListSelectionEvent e) {

	}

	// Listens to the buttons
	public void actionPerformed(ActionEvent e) {
		String cmd = "";
		// The command compare ignores case; OK hides this panel only, not any enclosing window.
		if (e.getActionCommand().equalsIgnoreCase(OkString)) {
			setVisible(false);
		}
	}

	public void showUserNamePanel(boolean visible) {
		setVisible(visible);
	}

	/**
	 * Create the GUI and show it. For thread safety, this method should be
	 * invoked from the event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		// Make sure we have nice window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);

		// Create and set up the window.
		JFrame frame = new JFrame("User Name Panel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Add content to the window.
		String[] user = { "admin1", "admin2", "admin3", "admin4", "admin5", };
		java.util.Vector userlist = new java.util.Vector();
		for (int i = 0; i < user.length; i++) {
			userlist.add(user[i]);
		}
		JComponent newContentPane = new UserNamePanel(userlist);
		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
}
