/*
 * Decides from a server response or a URL connection whether the web license has been lost and, if
 * so, shows a modal dialog that blocks until the user picks Retry or Quit/Dismiss, returning that
 * choice as an S_ code. The public checkWebLicense methods store the dialog text in the static
 * message and then call getOption, which lets only one dialog exist at a time; a second caller
 * gets S_WAIT at once instead of queuing. initComponents reads message and the static button
 * arrays, so they must be set before the constructor runs. Add License opens the license page
 * through the applet context and leaves the dialog up.
 */
package com.obroren.web.common;

import com.obroren.web.net.Response;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * WebLicenseCtrl is to check for web license status, and pop-up 
 * a dialog to interact with user when the web license is lost.
 *
 */
public class WebLicenseCtrl extends JDialog implements ActionListener
{
	/**
	 * The dialog currently in use, or null; created under the lock in getOption and cleared after
	 * the dialog returns.
	 */
	private static WebLicenseCtrl s_instance = null;
	private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";
	
	/**
	 * S_OK means no license loss was found, S_RETRY and S_QUIT come from the buttons, and S_WAIT
	 * means another dialog was already up.
	 */
	public static final int S_OK = 0;
	public static final int S_RETRY = 1;
	public static final int S_QUIT = 2;
	public static final int S_WAIT = 3;
	
	/**
	 * Set by actionPerformed before the dialog hides; read by showDialog once the modal setVisible
	 * call returns.
	 */
	private int m_option = S_OK;
	private String m_url;
	private Applet m_applet;

	protected static int getOption(String url, Applet applet, String id)
	{
		return getOption(url, applet, id, false);
	}
	
	protected static int getOption(String url, Applet applet, String id, boolean dismissable)
	{
		int ret = S_OK;
		// Locks on the shared constant so two threads cannot both create a dialog; the dialog is
		// shown after the lock is released, so a second caller never blocks.
		synchronized (NO_WEB_LICENSE_FILE_NAME)
		{
			if (s_instance == null)
			{
				if (dismissable)
				{
					// Changes the shared static array, so any dialog built after this one also
					// shows Dismiss; actionPerformed treats Dismiss like Quit.
					commands[1] = "Dismiss";
					cmdtips[1] = "Close the dialog box";
				}
				s_instance = new WebLicenseCtrl(url, applet, id);
			}
			else
			{
				ret = S_WAIT;
			}
		}
		if (ret == S_OK)
		{
			// Blocks here until Retry or Quit/Dismiss hides the dialog.
			ret = s_instance.showDialog();
			s_instance = null;
		}
		return ret;
	}
	
	protected WebLicenseCtrl(String url, Applet applet, String id) 
	{
		// A null owner with modal set to true makes setVisible(true) block the caller until the
		// dialog is hidden.
		super((JFrame)null, true);
		
		String prefix = "";
		if (id != null && id.length()>0)
			prefix= id + ": ";
		
		setTitle( prefix + "WebTools License Dialog");
		m_url = url;
		m_applet =applet;
		initComponents();
	}

	private void initComponents()
	{
		// With closing disabled and an empty windowClosing handler, only the Retry and
		// Quit/Dismiss buttons close the window.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				// not allowed to close
			}
		});
		
		// set up the layout for contents
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		JPanel tpanel = new JPanel(new GridLayout());
		JTextArea tpane = new JTextArea();

		// Create a JTextArea
		tpane.setLineWrap(true);
		tpane.setWrapStyleWord(true);
		tpane.setEditable(false);
		tpane.setMargin(new Insets(10, 20,10, 10));
		// create the content of the JTextArea
		tpane.setText(message);
		tpane.setBackground(SystemColor.control);

		tpanel.add(tpane);

		// compute the number of lines of text - assuming 60 characters per
		// line
		
		int numLines = (message.length()/60) + 2;

		// set the size of the JTextArea to theoretically fit the text
		tpanel.setPreferredSize(new Dimension(450, (numLines * 20)));
		// The preferred height set above allows 20 pixels per estimated line. For example, a
		// 150-character message gives 150/60 + 2 = 4 lines, so the panel is 80 pixels tall.
		contentPane.add(tpanel, BorderLayout.CENTER);

		// add the command buttons to the contentPane
		JPanel cpanel = new JPanel(new FlowLayout());
		// commands and cmdtips are read by the same index, so both arrays must have the same
		// length.
		for (int i = 0; i < commands.length; i++) {
			JButton button = getCmdButton(commands[i], cmdtips[i]);
			cpanel.add(button);
		}
		
		contentPane.add(cpanel, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(300, 200);
		toFront();
	}
	
	private JButton getCmdButton(String cmd, String tip)
	{
		JButton button = new JButton(cmd);
		button.setPreferredSize(new Dimension(120, 40));
		// The label is also the action command that actionPerformed matches on, so renaming an
		// entry in commands needs a matching change there.
		button.setActionCommand(cmd);
		button.addActionListener(this);
		return button;
	}
	
	private void closeDialog()
	{
		setVisible(false);
		dispose();
	}
	
	/**
	 * Handle button actions
	 * @param evt ActionEvent
	 */
	public void actionPerformed(ActionEvent evt)
	{
		String cmd = evt.getActionCommand();

		if (cmd.equals("Retry"))
		{
			m_option = S_RETRY;
			closeDialog();
		}
		else if (cmd.equals("Quit") || cmd.equals("Dismiss"))
		{
			m_option = S_QUIT;
			closeDialog();
		}
		else if (cmd.equals("Add License"))
		{
			// check weblicense page...and launch license window
			try
			{
				// Resolves m_url against the applet code base and passes it as openurl to
				// openwin.html, together with a title and a size. The result is shown in the
				// browser window named tempwindow.
				URL url = new URL(m_applet.getCodeBase(), m_url);
				URL cburl = new URL(m_applet.getCodeBase(),
					"openwin.html?openurl=" + url.toString() + ",wintitle=WebToolsLicense" +
					",resize=yes" + ",width=" + 400 + ",height=" + 200);
				m_applet.getAppletContext().showDocument(cburl, "tempwindow");
			}
			catch (Exception e)
			{
				// Failures are only logged, and the dialog stays open for Retry or Quit.
				System.err.println(m_applet.getAppletInfo() +
					"  :  " + "could not launch WebTools license check : " +
					e.getMessage());
			}
		}
	}
	
	private int showDialog()
	{
		int ret = S_OK;
		// Returns S_WAIT rather than showing a dialog that is already visible.
		if (isVisible())
		{
			ret = S_WAIT;
		}
		else
		{
			setVisible(true);
			ret = m_option;
		}
		return ret;
	}
		
	/***************** Static functions ***************/

	public static int checkWebLicense(Response rsp, Applet m_applet)
	{
		return checkWebLicense(rsp, m_applet, "");
	}
	
	public static int checkWebLicense(Response rsp, Applet m_applet, String id)
	{
		int option = WebLicenseCtrl.S_OK;
		// if there is no webtools license, we have to interact with the user
		if (rsp.isWebLicenseLost())
		{
			// Saves the reason for the getters. The dialog text is the reason text, a newline and
			// the fixed instructions, and it must be built before getOption constructs the dialog.
			reason = rsp.getWebLicMissingReason();
			reasonText = rsp.getWebLicMissingReasonText();
			
			StringBuffer buf = new StringBuffer(reasonText);
			buf.append("\n");
			buf.append(MESSAGE);
			message = buf.toString();
			
			option = getOption(NO_WEB_LICENSE_FILE_NAME, m_applet, id);
		}
		return option;
	}

	public static int checkWebLicense(Response rsp, Applet m_applet, String id, boolean dismiss)
	{
		return checkWebLicense(rsp, m_applet, id, dismiss, false);
	}
	
	public static int checkWebLicense(Response rsp, Applet m_applet, String id, boolean dismiss, boolean singleApp)
	{
		int option = WebLicenseCtrl.S_OK;
		// if there is no webtools license, we have to interact with the user
		if (rsp.isWebLicenseLost())
		{
			reason = rsp.getWebLicMissingReason();
			reasonText = rsp.getWebLicMissingReasonText();

			StringBuffer buf = new StringBuffer(reasonText);
			buf.append("\n");
			buf.append(MESSAGE);
			message = buf.toString();
			
			option = getOption(NO_WEB_LICENSE_FILE_NAME, m_applet, id, dismiss);
		}

		// A Quit or Dismiss choice in a single-application setup is followed by a warning asking
		// the user to close the window.
		if (option == WebLicenseCtrl.S_QUIT && singleApp)
		{
			JOptionPane.showMessageDialog(null, "Please close your application window.", id, JOptionPane.WARNING_MESSAGE);
		}
		return option;
	}

	public static int checkWebLicense(URLConnection conn, Applet m_applet)
	{
		return checkWebLicense (conn, m_applet, "");
	}
	
	public static int checkWebLicense(URLConnection conn, Applet m_applet, String id)
	{
		int option = WebLicenseCtrl.S_OK;

		// if there is no webtools license, we have to interact with the user
		String licinfo = conn.getHeaderField("Weblicense");
		
		// The license counts as lost on a Weblicense header equal to Lost, or when the
		// connection's final URL path contains the check page name. This path does not set message
		// or reason.
		if (licinfo != null && licinfo.equals("Lost"))
		{
			option = getOption(NO_WEB_LICENSE_FILE_NAME, m_applet, id);
		} else {
			
			// check if the connection ended up at the license check page
			String fname = conn.getURL().getFile();
			if (fname != null)
			{
				if (fname.indexOf (NO_WEB_LICENSE_FILE_NAME) >= 0)
				{					
					option = getOption(NO_WEB_LICENSE_FILE_NAME, m_applet, id);
				}
				
			}
		}
		return option;
	}
	
	/**
	 * Returns the reason stored by the last Response-based check that found the license lost, or
	 * null if there was none.
	 */
	public static String getWebLicMissingReason()
	{
		return reason;
	}
	
	public static String getWebLicMissingReasonText()
	{
		return reasonText;
	}
	
	/**
	 * Data of the dialog
	 */
	private static String[] commands = { "Retry", "Quit", "Add License" };
	private static String[] cmdtips =
		{
			"resume your current work after license is recovered",
			"close the application",
			"add the license back" };

	private static String MESSAGE = "Please click Add License to add the license,\n" +
							"click Retry to resume your work after license recovery,\n" + 
							"or click Dismiss to close the application/dialog.";
							
	private static String message;
	private static String reason;
	private static String reasonText;

	public static final String WEB_LICENSE_MISSING = "WEB_LICENSE_MISSING";
	public static final String FABRIC_LICENSE_MISSING = "FABRIC_LICENSE_MISSING";
}
