package com.obroren.web.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A panel that can be used for entering IPv4 addresses.
 * 
 */
public class IPAddressPanel extends JPanel implements ClipboardOwner,
		Transferable, ActionListener {
	/**
	 * Default separator shown between the octet fields; the focus listeners also use it to jump to
	 * the next field.
	 */
	protected final static char DOT_CHAR = '.';

	/** First octects of the IP address. */
	protected JTextField field0;

	/** Second octects of the IP address. */
	protected JTextField field1;

	/** Third octects of the IP address. */
	protected JTextField field2;

	/** Fourth octects of the IP address. */
	protected JTextField field3;

	protected char delimter = DOT_CHAR;

	/**
	 * IPv4 address is composed with four Bounded fields with '.' in-between.
	 */
	public IPAddressPanel() {
		super();
		// The fields must exist before initLayout runs, because initLayout adds them to the panel.
		initFields();
		initLayout();
	}

	/**
	 * Creates a input field to put the IP-address in.
	 */
	protected void initFields() {
		field0 = createBoundedField(new Integer(0), new Integer(255));
		// Fields 0 to 2 get a delimiter listener so that typing the separator moves focus on.
		// Field3 is the last field and has no such listener.
		registerDelimterListener(field0, delimter);

		field1 = createBoundedField(new Integer(0), new Integer(255));
		registerDelimterListener(field1, delimter);

		field2 = createBoundedField(new Integer(0), new Integer(255));
		registerDelimterListener(field2, delimter);

		field3 = createBoundedField(new Integer(0), new Integer(255));
	}

	/**
	 * Registers a listener that moves the focus to the next field when the
	 * delimter is typed at the end of the field.
	 * 
	 * @param field
	 *            the JTextField on which the focus might need to be transffered
	 * @param delimter
	 *            the delimter char
	 */
	protected void registerDelimterListener(JTextField field, char delimter) {
		// Passes this panel as the ActionListener, so Ctrl+C and Ctrl+V in any of the first three
		// fields are sent to actionPerformed.
		field.addKeyListener(new FocusTransferListener(field, delimter, this));
	}

	/**
	 * Handles keys for one octet field. Typing the delimiter with the caret at the end moves focus
	 * to the next component, and Ctrl+C or Ctrl+V are forwarded as "copy" or "paste" commands.
	 */
	class FocusTransferListener implements KeyListener {
		private JTextField field;

		private char delimter;

		ActionListener listener;

		public FocusTransferListener(JTextField field, char delimter,
				ActionListener listener) {
			super();
			this.field = field;
			this.listener = listener;
			this.delimter = delimter;
		}

		public void keyReleased(KeyEvent e) {

		}

		public void keyPressed(KeyEvent e) {
			// Handles Copy and Paste
			if ((e.getKeyCode() == KeyEvent.VK_C) && (e.isControlDown())) {
				// The event source is the listener, not the text field. Only the command string is
				// read on the receiving side.
				listener.actionPerformed(new ActionEvent(this, 0, "copy"));
			} else if ((e.getKeyCode() == KeyEvent.VK_V) && (e.isControlDown())) {
				listener.actionPerformed(new ActionEvent(this, 0, "paste"));
			}

		}

		public void keyTyped(KeyEvent e) {

			if (e.getKeyChar() == delimter) {
				// if the delimter comes at end-pos, move the focus. (ie: if
				// cursor is at end-pos)
				if (field.getDocument().getEndPosition().getOffset() - 1 == field
						.getCaretPosition()) {
					field.transferFocus();
				}
			}
		}
	}// FocusTranserListener

	/**
	 * Creates a new IPAddress pane with the initial IP <code>address</code>.
	 */
	public IPAddressPanel(String[] octets) {
		// The array needs at least four elements, or an ArrayIndexOutOfBoundsException is thrown.
		// Elements after the fourth are ignored.
		this();
		field0.setText(octets[0]);
		field1.setText(octets[1]);
		field2.setText(octets[2]);
		field3.setText(octets[3]);
	}

	/**
	 * Sets up this layout for the four fields with periods in between.
	 */
	protected void initLayout() {
		setLayout(new GridBagLayout());
		setBackground(Color.white);

		setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
		// Create new constraints for layout
		GridBagConstraints c = new GridBagConstraints();
		// Each layout helper increments gridx before adding, so the first component goes in column
		// 1. Fields and separators alternate across columns 1 to 7.
		c.gridx = 0;
		c.ipadx = 0;
		c.weightx = 1.0;

		// Add the fields with periods between them
		layoutText(field0, c);
		layoutDelimter(c);
		layoutText(field1, c);
		layoutDelimter(c);
		layoutText(field2, c);
		layoutDelimter(c);
		layoutText(field3, c);
	}

	protected void layoutText(JTextField text, GridBagConstraints c) {
		// Remove the border of field so that naked fields are displayed.
		text.setBorder(null);

		// Increment the current x position and add the field
		c.gridx++;
		add(text, c);
	}

	protected void layoutDelimter(GridBagConstraints c) {
		// Create a label for the delimter
		JLabel period = new JLabel(String.valueOf(delimter));

		// Set the prefered size of the label to be just slightly
		// bigger than the delimter
		Dimension d = period.getPreferredSize();
		// The separator is limited to its character width plus one pixel, so the dot sits close
		// between the fields.
		d.setSize(period.getFontMetrics(period.getFont()).charWidth(delimter) + 1, d
				.getHeight());
		period.setMaximumSize(d);
		period.setMinimumSize(d);

		// Make field background white and foreground gray like a usual period
		period.setBorder(null);
		period.setBackground(Color.white);
		period.setForeground(Color.gray);
		period.setOpaque(true);

		// Increment the current x position and add the label
		c.gridx++;
		add(period, c);
	}

	/**
	 * Creates a right-aligned, three column field accepting numbers in the
	 * given range.
	 * 
	 * @param minVal
	 *            the minimum value
	 * @param maxVal
	 *            the maximum value
	 * @return the new field
	 */
	public JTextField createBoundedField(Number minVal, Number maxVal) {
		BoundedNumberDocument document = new BoundedNumberDocument(minVal,
				maxVal);
		// A width of 3 columns fits the three digits of an octet such as 255.
		JTextField field = new JTextField(document, "", 3);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		return field;
	}

	/**
	 * Sets the range of valid value for the specified field.
	 * 
	 * @param fieldNum
	 *            the field number
	 * @param minVal
	 *            the minimum value
	 * @param maxVal
	 *            the maximum value
	 */
	public void setRange(int fieldNum, int minVal, int maxVal) {
		JTextField field = null;

		switch (fieldNum) {
		case 0:
			field = field0;
			break;
		case 1:
			field = field1;
			break;
		case 2:
			field = field2;
			break;
		case 3:
			field = field3;
			break;
		}

		if (field != null) {
			// Replaces the field's whole document, so any text already typed is discarded. A
			// fieldNum outside 0 to 3 is ignored.
			field.setDocument(new BoundedNumberDocument(new Integer(minVal),
					new Integer(maxVal)));
		}
	}

	/**
	 * Gets the IP Address as string.
	 * 
	 * @return String The IP Address in string format.
	 */
	public String getText() {
		StringBuffer b = new StringBuffer();
		String s = field0.getText();
		if (s != null)
			b.append(s.trim() + ".");
		else
			b.append("" + ".");

		s = field1.getText();
		if (s != null)
			b.append(s.trim() + ".");
		else
			b.append("" + ".");
		s = field2.getText();
		if (s != null)
			b.append(s.trim() + ".");
		else
			b.append("" + ".");

		s = field3.getText();
		if (s != null)
			b.append(s.trim());
		else
			b.append("");

		String result = b.toString();
		// Four empty octets would give "...". That case is reported as an empty string, but a
		// partly filled address keeps its empty parts, for example "10...".
		if (result.equals("..."))
			result = "";

		return result;
	}

	/**
	 * Geta the IP Address in integar array.
	 * 
	 * @return int[] The IP Address in integar array.
	 */
	public int[] getIpInArray() {

		// These are the defaults returned when an octet does not parse. Octets parsed before the
		// failure keep their values, so the result can be a mix, for example {10, 0xFF, 0xFF, 0}
		// when the second field is empty.
		int[] ip = { 0xFF, 0xFF, 0xFF, 0 };
		try {
			ip[0] = Integer.parseInt(field0.getText());
			ip[1] = Integer.parseInt(field1.getText());
			ip[2] = Integer.parseInt(field2.getText());
			ip[3] = Integer.parseInt(field3.getText());
		} catch (NumberFormatException e) {
		}
		return ip;
	}

	/**
	 * Geta the IP Address in string array.
	 * 
	 * @return String[] The IP Address in string array.
	 */
	public String[] getIpInString() {

		String[] ipStr = { "", "", "", "" };
		ipStr[0] = field0.getText();
		ipStr[1] = field1.getText();
		ipStr[2] = field2.getText();
		ipStr[3] = field3.getText();
		return ipStr;
	}

	/**
	 * Sets the IP address to the specified string.
	 * 
	 * @param ip
	 *            the IP in string format.
	 */
	public void setText(String ip) {
		// If address is null then empty all of the octet fields
		if ((ip == null) || ip.equals("")) {
			field0.setText("");
			field1.setText("");
			field2.setText("");
			field3.setText("");
		}
		// Make address fields match the passed in address
		else {
			// StringTokenizer skips empty tokens, so "1..2.3" fills only three fields. With fewer
			// than four tokens, the fields that get no token keep their old text.
			StringTokenizer st = new StringTokenizer(ip, ".");
			try {
				String s = st.nextToken();
				field0.setText(s);
				s = st.nextToken();
				field1.setText(s);
				s = st.nextToken();
				field2.setText(s);
				s = st.nextToken();
				field3.setText(s);
			} catch (NoSuchElementException e) {
			}
		}
	}

	/**
	 * Sets the octet specified to the specified value.
	 * 
	 * @param octet
	 *            the octet to be set (0-3)
	 * @param value
	 *            the new octet value
	 */
	public void setText(int octet, int value) {
		setText(octet, Integer.toString(value));
	}

	/**
	 * Sets the text of the specified octet.
	 * 
	 * @param octet
	 *            the octet to be set (0-3)
	 * @param value
	 *            the new octet text
	 */
	public void setText(int octet, String value) {
		JTextField field = null;

		// Set the field based on the octet passed in
		switch (octet) {
		case 0:
			field = field0;
			break;
		case 1:
			field = field1;
			break;
		case 2:
			field = field2;
			break;
		case 3:
			field = field3;
			break;
		}

		// An octet outside 0 to 3 leaves field as null, so this line throws NullPointerException.
		field.setText(value);
	}

	/**
	 * Returns the java.net.InetAddress for this textfield.
	 * 
	 * @return The IP address.
	 * @throws UnknownHostException
	 */
	public InetAddress getAddress() throws UnknownHostException {
		StringBuffer b = new StringBuffer();
		b.append(field0.getText() + ".");
		b.append(field1.getText() + ".");
		b.append(field2.getText() + ".");
		b.append(field3.getText());
		// getByName turns the dotted text straight into an address. Text that is not an address
		// literal, such as one with an empty octet, is treated as a host name, which may mean a
		// lookup.
		return java.net.InetAddress.getByName(b.toString());
	}

	/**
	 * Enables/disables a specific octet field.
	 * 
	 * @param octetNo
	 *            the octet to be enabled/disabled (0-3)
	 * @param enable
	 *            true to enable the octet, false to disable it
	 */
	public void setEnabled(int octetNo, boolean enable) {
		// The panel itself follows the enable flag as well, which affects the separator labels
		// too. The other octet fields are left unchanged.
		super.setEnabled(enable); // For text and period

		// Set the field based on the octet passed in
		if (octetNo == 0)
			field0.setEnabled(enable);
		if (octetNo == 1)
			field1.setEnabled(enable);
		if (octetNo == 2)
			field2.setEnabled(enable);
		if (octetNo == 3)
			field3.setEnabled(enable);
	}

	/**
	 * Enables/disables this IP field and its subfields.
	 * 
	 * @param enable
	 *            true to enable the field, false to disable it
	 */
	public void setEnabled(boolean enable) {
		// Enable/disable the fields
		super.setEnabled(enable); // For text and period
		field0.setEnabled(enable);
		field1.setEnabled(enable);
		field2.setEnabled(enable);
		field3.setEnabled(enable);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard,
	 *      java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return (new DataFlavor[] { DataFlavor.stringFlavor });
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return (flavor.equals(DataFlavor.stringFlavor));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (flavor.equals(DataFlavor.stringFlavor))
			return getText();
		return null;
	}

	private void paste() {
		try {
			Clipboard clipboard = getToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(this);
			if (contents == null)
				return;
			// Only the first line of clipboard text is used. Any failure, such as an unsupported
			// flavor, is swallowed and the fields are left unchanged.
			Reader t = DataFlavor.stringFlavor.getReaderForText(contents);
			if (t == null)
				return;
			BufferedReader br = new BufferedReader(t);
			String s = br.readLine();
			if (s != null) {
				setText(s);
			}
		} catch (Exception e) {
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// "copy" is accepted but does nothing.
		if (cmd.equals("copy")) {
		} else if (cmd.equals("paste")) {
			paste();
		}

	}

	/**
	 * @see javax.swing.JComponent#requestFocus()
	 */
	public void requestFocus() {
		// Sends focus to the first octet instead of to the panel.
		field0.requestFocus();
	}

}
