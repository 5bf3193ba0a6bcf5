/*
 * Dialog for entering an eight-byte SCSI LUN as eight two-hex-digit fields, each switched on or
 * off by clicking. isLunValid packs the enabled bytes and an enable mask into an 18-character hex
 * string kept in lunString, and setLunString unpacks such a string back into the fields. Pressing
 * OK runs the port checks and then isLunValid; only when all pass does it dispose the dialog and
 * notify the listener, and other commands go to the parent dialog.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ScsiLunDlg extends PerfDataEntryDlg {

	private static Logger logger = WTLoggerFactory.getLogger(ScsiLunDlg.class);

	/**
	 * Byte fields in LUN order; byte 0 maps to mask bit 0x80 and byte 7 to 0x01.
	 */
	private LunByte[] lunsArray = new LunByte[8];

	/**
	 * Holds 16 hex digits of byte values followed by 2 hex digits of enable mask; set only by a
	 * successful isLunValid.
	 */
	private String lunString;

	public ScsiLunDlg(Frame parent, PerfContext pc, int type, boolean doc)
			throws Exception {
		super(parent, pc, type, doc, false);
		initLun();
	}

	public ScsiLunDlg(Dialog parent, PerfContext pc, int type, boolean doc)
			throws Exception {
		super(parent, pc, type, doc, false);
		initLun();
	}

	/**
	 * Builds the eight fields, each starting at "00", puts them under a titled panel in the main
	 * panel, and enables byte 1 so a fresh dialog has one active byte.
	 */
	protected void initLun() {
		logger.debug("in init lun");
		JPanel lunPane = new JPanel(new FlowLayout());
		super.setSize(550, 280);
		for (int i = 0; i < 8; i++) {
			lunsArray[i] = new LunByte();

			lunPane.add(lunsArray[i]);
			lunsArray[i].setBounds(246 + 24 * i, 112, 22, 20);
			lunsArray[i].setText("00");
			lunsArray[i]
					.setToolTipText("Enable/Disable the mask by clicking on it.");
			lunsArray[i].addKeyListener(new KeyListenerImp());
		}
		GridBagConstraints lunConstraints = new GridBagConstraints();

		lunConstraints.gridx = 1;
		lunConstraints.gridy = 2;
		lunConstraints.weightx = 1;
		lunConstraints.weighty = 0;
		lunConstraints.gridwidth = 3;
		lunConstraints.gridheight = 1;
		lunConstraints.anchor = GridBagConstraints.NORTHWEST;
		lunConstraints.fill = GridBagConstraints.HORIZONTAL;
		lunConstraints.insets = new Insets(-120, 8, 0, 0);
		lunPane.setBackground(Color.WHITE);
		getMainPanel()
				.add(
						new TitledPanel(lunPane, "Enter Lun number(Hex)"),
						lunConstraints);
		lunsArray[1].setByteEnabled(true);
		
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("OK")) {

			// The checks short-circuit left to right, so lunString is rebuilt only after the port
			// checks pass, and any failure leaves the dialog open.
			if (isPortValid() && confirmPortType() && isLunValid()) {
				isValidated = true;
				logger.debug("lun = {0}", lunString);
				dispose();

				plistener.perfActionPerformed();

			}

		} else {
			super.actionPerformed(ae);
		}
	}

	public String getLunString() {
		return lunString;
	}

	/**
	 * Input of any length other than 18 is ignored. Bytes whose mask bit is set take their two
	 * digits from the string; the others are disabled and reset to "00". Because the loop runs
	 * from byte 7 down, the lowest enabled byte is the last to request focus.
	 */
	public void setLunString(String lunStr) {
		int len = lunStr.length();

		if (len != 18)
			return;
		// the last two hex digits hold the enable mask, one bit per byte
		String lunmask = lunStr.substring(len - 2);
		int mask = 0x01;
		int lmask = PerfMonUtil.getInt(lunmask, 16, 0);
		for (int i = 7; i >= 0; i--) {
			int maskbit = lmask & mask;

			if (maskbit != 0x00) {
				lunsArray[i].setByteEnabled(true);
				lunsArray[i].setText(lunStr.substring(i * 2, i * 2 + 2));
			} else {

				lunsArray[i].setByteEnabled(false);
				lunsArray[i].setText("00");
			}
			mask = mask << 1;
		}
	}

	/**
	 * For example, with only byte 1 enabled and holding "A", the bytes give "000A000000000000" and
	 * the mask is 1 << 6 = 0x40, so lunString becomes "000A00000000000040". Enabling more bytes
	 * than the port's LUN filter limit fails and leaves lunString unchanged.
	 */
	public boolean isLunValid() {
		String str = "";
		int cnt = 0;
		int temp = 0;
		int mask = 0x01;
		for (int i = 0; i < 8; i++) {
			if (lunsArray[i].isByteEnabled()) {
				cnt++;
				String s = lunsArray[i].getText().trim();
				try {
					Integer.parseInt(s, 16);
				} catch (NumberFormatException e) {
					logger
							.warn("Invalid LUN, please enter valid hexadecimal number for lun mask");
					JOptionPane
							.showMessageDialog(
									this,
									"Please enter valid Hexadecimal number for lun mask.",
									"Error", JOptionPane.OK_OPTION);
					return false;
				}
				// A single digit is left-padded so each byte takes exactly two characters.
				if (s.length() == 0)
					s = "00";
				else if (s.length() == 1)
					s = "0" + s;
				str += s;
				temp |= (mask << 7 - i);
			} else {
				str += "00";
			}
		}
		if (cnt > portObj.getLunFilterLimit()) {

			String porttype = portObj.getPortType();
			String locktype = portObj.getLockedPortType();
			if ("EX-Port".equalsIgnoreCase(porttype)
					|| "EX-Port".equalsIgnoreCase(locktype)) {
				JOptionPane.showMessageDialog(this,
						"Advanced Performance feature not available.",
						"Message", JOptionPane.INFORMATION_MESSAGE);

			} else {
				JOptionPane
						.showMessageDialog(this,
								"Please enable no more than "
										+ portObj.getLunFilterLimit()
										+ " lun masks.\n", "Error",
								JOptionPane.OK_OPTION);
			}
			return false;
		}

		// The mask is at most 0xFF; a zero mask prints as "0" and is padded to "00".
		String tempStr = Integer.toHexString(temp);
		if (tempStr.length() == 0)
			tempStr = "00";
		else if (tempStr.length() == 1)
			tempStr = "0" + tempStr;
		lunString = str + tempStr;
		return true;
	}// end of isLunValid

	/**
	 * Two-character field whose enabled flag, not its text, decides whether the byte counts;
	 * disabled fields are grey and read-only.
	 */
	class LunByte extends FixedTextField implements MouseListener, KeyListener {
		boolean byteEnabled = false;
		boolean isInsertMode = false;
		String tempOldStr = null;
		int currPos = 0, endPos = 0;
		Toolkit tk = null;

		public LunByte() {
			super(3, 34816);
			byteEnabled = false;
			setEditable(false);
			setAutoscrolls(false);
			setBackground(Color.lightGray);

			addMouseListener(this);
			addKeyListener(this);
			tk = getToolkit();
		}

		public void keyPressed(KeyEvent ke) {
			try {
				int keyCode = ke.getKeyCode();
				currPos = getCaretPosition();
			} catch (Exception e) {
				logger
						.error(
								"perfDataentry keyPressed Exception: =",
								e);
			}

		}

		/**
		 * Rejects an edit that leaves more than two characters by beeping, restoring the last
		 * accepted text and stepping the caret back one place; otherwise the text becomes the new
		 * fallback.
		 */
		public void keyReleased(KeyEvent ke) {
			int keyCode = ke.getKeyCode();
			currPos = getCaretPosition();
			String s = getText();

			// at most two characters per byte
			if (s.length() > 2) {
				tk.beep();
				setText(tempOldStr);
				ke.consume();
				currPos--;
				if (currPos < 0)
					currPos = 0;
				setCaretPosition(currPos);
				return;
			}
			// allow the key pressed
			tempOldStr = s;
		}

		public void keyTyped(KeyEvent ke) {
		}

		/**
		 * Each press toggles the byte: enabling selects both characters so typing replaces them,
		 * and disabling resets the text to "00".
		 */
		public void mousePressed(MouseEvent me) {
			if (!byteEnabled) {
				byteEnabled = true;
				setEditable(true);
				setBackground(Color.white);
				requestFocus();
				setCaretPosition(0);
				moveCaretPosition(2);

			} else {
				byteEnabled = false;
				setEditable(false);
				setBackground(Color.lightGray);
				setText("00");

			}
		}

		public void mouseClicked(MouseEvent me) {
		}

		public void mouseEntered(MouseEvent me) {
		}

		public void mouseExited(MouseEvent me) {
		}

		public void mouseReleased(MouseEvent me) {
		}

		public void mouseMove(MouseEvent me) {
		}

		public boolean isByteEnabled() {
			return byteEnabled;
		}

		/**
		 * Unlike mousePressed, disabling here keeps the current text, and enabling also takes
		 * focus.
		 */
		public void setByteEnabled(boolean enable) {

			byteEnabled = enable;
			if (byteEnabled) {
				setEditable(true);
				setBackground(Color.white);
				requestFocus();
				setCaretPosition(0);
				moveCaretPosition(2);
			} else {
				byteEnabled = false;
				setEditable(false);
				setBackground(Color.lightGray);
			}
		}

	} // End of LunByte class

} // end of ScsiLunDlg class
