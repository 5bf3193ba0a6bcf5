/*
 * A link-styled button that shows a short link name and opens a dialog with a longer message when
 * clicked. Every message setter funnels into the three-argument setMessage. That method turns
 * nulls into empty strings, limits the type to information, warning or error, truncates the shown
 * name, hides the button when the name is empty, and colors it by type unless setColor has fixed a
 * color. Clicking runs actionPerformed, which opens the dialog with the stored message, type, link
 * name and column width.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.MultiLineOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageLinkButton extends BButton implements ActionListener {
	private String message = "";
	private int messageType = JOptionPane.INFORMATION_MESSAGE;
	/**
	 * Set by setColor; once true, setMessage and adjustColor stop recoloring by message type.
	 */
	private boolean hasFixColor = false;
	private Color linkColor = Color.BLUE;
	private String linkName = "";
	/**
	 * Passed to MultiLineOptionPane when the dialog opens.
	 */
	private int columnWidth = 80;
	/**
	 * Longest link name shown in full; longer names are cut to linkWidth - 4 characters plus
	 * "...".
	 */
	private int linkWidth = 30;
	private String title = null;
	/**
	 * Only stored here; while it is null, setMessage and setLinkName set the tooltip text from the
	 * link name.
	 */
	private String toolTip = null;

	
	public MessageLinkButton(String alinkName, String amessage, int amessageType) {
		super("");
		setMessage(alinkName,  amessage,amessageType);
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		showDialog(getMessageInHtml(getMessage()),getLinkName(), getMessageType(), getColumnWidth());	
	}
	
	public MessageLinkButton(String alinkName, String amessage) {
		this(alinkName, amessage, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Error shows red, warning shows orange and any other type shows blue; the method does nothing
	 * once a color has been fixed.
	 */
	public void adjustColor() {
		if (!hasFixColor) {
		switch (messageType) {
			case JOptionPane.ERROR_MESSAGE:
				setForeground(Color.red);
				break;
			case JOptionPane.WARNING_MESSAGE:
				setForeground(Color.orange);
				break;
			default:
				setForeground(Color.blue);
		}
		linkColor = this.getForeground();
		makeLinkable();
		}
	}
	/**
	 * Locks the color so later message changes keep it.
	 */
	public void setColor(Color alinkColor) {
		setForeground(alinkColor);
		linkColor = alinkColor;
		hasFixColor= true;
		makeLinkable();
	}
	
	public void setColumnWidth(int acolumnWidth) {
		columnWidth = acolumnWidth;
	}
	public int getColumnWidth() {
		return columnWidth;
	}
	public int getLinkWidth() {
		return linkWidth;
	}
	public void setLinkWidth( int alinkWidth) {
		linkWidth = alinkWidth;
	}
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String atoolTip) {
		toolTip = atoolTip;
	}	
	
	public int getMessageType() {
		return messageType;
	}
	public String getMessage() {
		return message;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String atitle) {
		title = atitle;
	}
	/**
	 * The one-argument setters use a link name that matches the level: "Info", "Warning" or
	 * "Error".
	 */
	public void setInfoMessage(String amessage) {
		setMessage("Info", amessage, JOptionPane.INFORMATION_MESSAGE);
	}	
	public void setInfoMessage(String alinkName, String amessage) {
		setMessage( alinkName, amessage, JOptionPane.INFORMATION_MESSAGE);
	}	
	public void setWarnMessage(String amessage) {
		setMessage("Warning",amessage, JOptionPane.WARNING_MESSAGE);
	}	
	public void setWarnMessage(String alinkName, String amessage) {
		setMessage( alinkName, amessage, JOptionPane.WARNING_MESSAGE);
	}	
	
	public void setErrorMessage(String amessage) {
		setMessage("Error",amessage, JOptionPane.ERROR_MESSAGE);
	}	
	public void setErrorMessage(String alinkName, String amessage) {
		setMessage( alinkName, amessage, JOptionPane.ERROR_MESSAGE);
	}	
	public void setMessage(String amessage) {
		setMessage("Info", amessage, JOptionPane.INFORMATION_MESSAGE);
	}	
	public void setMessage(String alinkName, String amessage) {
		setMessage( alinkName, amessage, JOptionPane.INFORMATION_MESSAGE);
	}
	public void setMessage(String alinkName, String amessage, int amessageType) {
		if (alinkName==null) {
			alinkName ="";
		}
		if (amessage==null) {
			amessage = "";
		}
		message = amessage;
		// Any other JOptionPane type, such as QUESTION_MESSAGE or PLAIN_MESSAGE, falls back to
		// information.
		if (amessageType!=JOptionPane.INFORMATION_MESSAGE && amessageType!=JOptionPane.WARNING_MESSAGE && amessageType!=JOptionPane.ERROR_MESSAGE) {
			messageType = JOptionPane.INFORMATION_MESSAGE;
		} else {
			messageType = amessageType;
		}
		linkName = alinkName;
		// With the default linkWidth of 30, a 40-character name shows as its first 26 characters
		// plus "...", 29 in all. The full name stays in linkName for the dialog title.
		if (alinkName.length()>linkWidth) { // too long, truncate
			String s = alinkName.substring(0,linkWidth-4)+"...";
			setText(s);
		} else {
			setText(alinkName);
		}
		// An empty name hides the button, which is how clean makes it disappear.
		this.setVisible(alinkName.length()!=0);
	
		if (this.getToolTip()==null) {
			this.setToolTipText(alinkName);
		}

		if (!hasFixColor) {
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			setForeground(Color.red);
			break;
		case JOptionPane.WARNING_MESSAGE:
			setForeground(Color.orange);
			break;
		default:
			setForeground(Color.blue);
	}
		linkColor = this.getForeground();
		}
		makeLinkable();
	}
	
	/**
	 * Changes only the name and leaves message, type and color alone; unlike setMessage, its
	 * tooltip adds a hint suffix.
	 */
	public void setLinkName(String alinkName) {
		if (alinkName==null) {
			alinkName ="";
		}
		linkName = alinkName;
		if (alinkName.length()>linkWidth) { // too long, truncate
			String s = alinkName.substring(0,linkWidth-4)+"...";
			setText(s);
		} else {
			setText(alinkName);
		}
		if (this.getToolTip()==null) {
			this.setToolTipText(alinkName+" Click link to see details");
		}
		
		
			makeLinkable();
		
		this.setVisible(alinkName.length()!=0);
	}
    public String getLinkName() {
        return linkName;
    }
	
	/**
	 * clean empties the name and so hides the button, while cleanMessage resets the name to "Info"
	 * with an empty message and leaves it visible.
	 */
	public void clean() {
		setMessage("", "", JOptionPane.INFORMATION_MESSAGE);
	}
	public void cleanMessage() {
		setMessage("");
	}
	/**
	 * Wraps the text in html tags unless it already contains "html" anywhere, then turns each
	 * newline into a break, so "a\nb" becomes "<html>a<br>b</html>".
	 */
	public String getMessageInHtml(String amessage) {
		String s = amessage ;
		if (amessage.indexOf("html")<0) {
			s = "<html>"+amessage+"</html>";
		}
		return s.replaceAll("\n", "<br>");
	}
	/**
	 * Places the dialog relative to this button's root component, titles it with the full link
	 * name, and fills it from the stored message and type.
	 */
	public void showDialog(String amessage, String alinkName,int amessageType, int columnWidth ) {
		Component frame = SwingUtilities.getRoot(this);
		MultiLineOptionPane mp = new MultiLineOptionPane(columnWidth);
		mp.setMessage(this.getMessage());
		mp.setMessageType(this.getMessageType());
		JDialog dialog = mp.createDialog(frame, this.getLinkName());
		dialog.setVisible(true);
	}
	
	
}
