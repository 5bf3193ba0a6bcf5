/*
 * Shows an IQN-style name as a fixed, read-only "iqn" field followed by year, month and domain
 * text fields, separated by gray '.', '-' and '.' labels, all on one GridBag row. The constructor
 * builds the fields first, because initLayout places them and swaps their documents, and then adds
 * a mouse listener that refreshes the tooltip. getText joins the trimmed fields into
 * "iqn.yyyy-mm.domain". setText checks such a string with the static isValidIQN and then splits it
 * back into the fields. A key listener on the month field turns Ctrl+V into a "paste" action,
 * which reads the clipboard text and hands its first line to setText.
 */
package com.obroren.web.common;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/*
 *
 * This is a panel to handle an IQN.
 * This class is broken down as follows:
 *  1 -- An IQN prefix of 'iqn.'
 *  2 -- A date field consisting of a 4 digit year and 2 digit month
 *  3 -- A domain/target field that consists of a variable length.
 */
public class BIQNPanel extends JPanel implements ClipboardOwner, Transferable, ActionListener
{
	/**
	 * These delimiters are shown between the fields and used by the month field's key listener;
	 * getText writes its own literal '.' and '-' instead of reading them.
	 */
	protected static final char DOT_CHAR = '.';
	protected static final char HYPHEN_CHAR = '-';
	protected BTextField prefixField;
	protected BTextField yearField;
	protected BTextField monthField;
	protected BTextField domainField;
	protected char dotDelimter = DOT_CHAR;
	protected char hyphenDelimter = HYPHEN_CHAR;

	/**
	 * Plain tip text last given to setToolTipText, kept so the mouse listener can rebuild the HTML
	 * tooltip around the current IQN.
	 */
	String _tooltip = "";


	/**
	 * initFields must run before initLayout, which adds the fields to the panel and replaces their
	 * documents.
	 */
	public BIQNPanel()
	{
		this.initFields();
		this.initLayout();
		this.addMouseListener(new IQNMouseListener());
	}

	protected void initFields()
	{
		// The leading space is removed by the trim in getText, so the prefix contributes exactly
		// "iqn".
		this.prefixField = new BTextField(" iqn");
		this.prefixField.setBackground(Color.WHITE);
		this.prefixField.setEditable(false);

		this.yearField = new BTextField();
		this.yearField.setBackground(Color.WHITE);
		this.yearField.setColumns(4);
		

		this.monthField = new BTextField();
		this.monthField.setBackground(Color.WHITE);
		this.monthField.setColumns(2);
		// Only the month field gets the key listener, so the '.' jump to the domain field and the
		// Ctrl+C/Ctrl+V handling work only while it has focus.
		this.registerDelimterListener(monthField, dotDelimter);
		
		this.domainField = new BTextField();
		this.domainField.setBackground(Color.WHITE);
		this.domainField.setColumns(10);

	}
	protected void registerDelimterListener(BTextField field, char delimiter)
	{
		field.addKeyListener(new FocusTransferListener(field, delimiter, this));
	}
	/**
	 * Forwards Ctrl+C and Ctrl+V to the given ActionListener as "copy" and "paste" commands, and
	 * moves focus onward when the delimiter is typed at the end of the field.
	 */
	class FocusTransferListener implements KeyListener
	{
		private BTextField field;
		private char delimter;
		ActionListener actionListener;
		public FocusTransferListener(BTextField field, char delimter, ActionListener actionListener)
		{
			this.field = field;
			this.actionListener = actionListener;
			this.delimter = delimter;
		}
		public void keyReleased(KeyEvent e)
		{	}
		
		public void keyPressed(KeyEvent e)
		{	
			if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown())
			{
				actionListener.actionPerformed(new ActionEvent(this, 0, "copy"));	
			}
			else if(e.getKeyCode() == KeyEvent.VK_V && e.isControlDown())
			{
				actionListener.actionPerformed(new ActionEvent(this, 0, "paste"));	
			}
		}
			
			
		/**
		 * The document's end position sits one past its last character, so offset minus one equals
		 * the text length and the test holds only when the caret is after the last character.
		 */
		public void keyTyped(KeyEvent e)
		{
			// Typing the delimiter at the end of the field moves on to the next field
			if (e.getKeyChar() == this.delimter && field.getDocument().getEndPosition().getOffset() - 1 == field.getCaretPosition())
			{
				field.transferFocus();
			}
		}
		
	}

	protected void initLayout()
	{
		this.setLayout(new GridBagLayout());
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLoweredBevelBorder());
		GridBagConstraints constraints = new GridBagConstraints();
		// gridx starts at 0 and each layout call increments it before adding, so the seven
		// components land in columns 1 to 7 in call order; reordering the calls reorders the
		// display.
		constraints.gridx = 0;
		constraints.ipadx = 0;
		this.layoutText(this.prefixField, constraints);
		this.layoutDelimter(constraints, this.dotDelimter);
		this.layoutText(this.yearField, constraints);
		this.yearField.setFont(new Font("Arial", Font.BOLD, 10));
		// The year gets an IqnDocument with limit 4; the month gets 2 and the domain 51, all using
		// the same IQN character check.
		yearField.setDocument(new IqnDocument(yearField, 4));
				
		this.layoutDelimter(constraints, this.hyphenDelimter);
		this.layoutText(this.monthField, constraints);
		this.monthField.setFont(new Font("Arial", Font.BOLD, 10));
		monthField.setDocument(new IqnDocument(monthField, 2));
		
		this.layoutDelimter(constraints, this.dotDelimter);
		this.layoutText(this.domainField, constraints);
		this.domainField.setFont(new Font("Arial", Font.BOLD, 10));
		domainField.setDocument(new IqnDocument(domainField, 51));
		String helpText = "Maximum length of characters reached or invalid character entered.";
		yearField.setHelpText(helpText);
		monthField.setHelpText(helpText);
		domainField.setHelpText(helpText);
		
	}

	protected void layoutText(BTextField field, GridBagConstraints constraints)
	{
		// Borders are removed so the fields and delimiter labels read as one continuous box inside
		// the panel's lowered bevel.
		field.setBorder(null);

		constraints.gridx += 1;
		this.add(field, constraints);
	}

	protected void layoutDelimter(GridBagConstraints constraints, char delimiter)
	{
		JLabel label = new JLabel(String.valueOf(delimiter));
		label.setFont(new Font("Arial", Font.BOLD, 15));
		label.setForeground(Color.red);
		Dimension preferredSize = label.getPreferredSize();
		// Width becomes the delimiter glyph width plus one pixel and height stays the preferred
		// height; that size is then set as both minimum and maximum.
		preferredSize.setSize(label.getFontMetrics(label.getFont()).charWidth(delimiter) + 1, preferredSize.getHeight());
		label.setMaximumSize(preferredSize);
		label.setMinimumSize(preferredSize);
		label.setBorder(null);
		label.setBackground(Color.white);
		label.setForeground(Color.gray);
		label.setOpaque(true);
		constraints.gridx += 1;
		this.add(label, constraints);
	}
	
    /**
     * Builds a right-aligned field backed by a BoundedNumberDocument; a maximum of exactly 9999
     * gets 3 columns, any other maximum gets 2.
     */
    public BTextField createBoundedField(Number minVal, Number maxVal)
    {
		BoundedNumberDocument bndDoc = new BoundedNumberDocument(minVal, maxVal);
		Object obj = null;
		BTextField field;
        if (maxVal.intValue()==9999) {
			field = new BTextField(bndDoc, "", 3);
        } else {
			field = new BTextField(bndDoc, "", 2);
		}
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		return field;
		
	}

    /**
     * comp 0 targets the year field and 1 the month field; any other value does nothing. The new
     * BoundedNumberDocument replaces the IqnDocument from initLayout, so that field loses its
     * length limit and its current text.
     */
    public void setRange(int comp, int minVal, int maxVal){
	BTextField tf = null;
	switch(comp){
	    case 0:
		tf = yearField;
		break;
	    case 1:
		tf = monthField;
		break;
	}
	if (tf != null) 
	    tf.setDocument(new BoundedNumberDocument(new Integer(minVal), new Integer(maxVal)));
    }

    /**
     * Null field text counts as empty. With year 2001, month 04 and domain net.a:disk1 the result
     * is "iqn.2001-04.net.a:disk1"; with all three empty the joined "iqn.-." becomes "", so an
     * untouched panel reports no value.
     */
    public String getText()
    {
        String tmp;
	StringBuffer buffer = new StringBuffer();
        tmp = this.prefixField.getText();
        if (tmp != null) {
            tmp = tmp.trim();
        } else {
	    tmp = "";
        }
	buffer.append(tmp + ".");
        tmp = this.yearField.getText(); 
        if (tmp != null) {
            tmp = tmp.trim();
        } else {
	    tmp = "";
        }
	buffer.append(tmp + "-");
        tmp = this.monthField.getText();
	if (tmp != null) {
            tmp = tmp.trim();
        } else {
	    tmp = "";
        }
	buffer.append(tmp + ".");
	tmp = this.domainField.getText();
	if (tmp != null) {
            tmp = tmp.trim();
        } else {
	    tmp = "";
        }
	buffer.append(tmp);
        
	if(buffer.toString().equals("iqn.-.") )
		buffer  = new StringBuffer("");
	return buffer.toString();
    }

    /**
     * Empty input clears the three editable fields; other input that fails isValidIQN returns
     * early, leaving the fields with their previous values.
     */
    public void setText(String iqnFullStr)
    {
// In cases where this is called with no text, just clear everything.
		if( iqnFullStr == null || iqnFullStr.equals("") )
		{
			this.yearField.setText("");
			this.monthField.setText("");
			this.domainField.setText("");
		}
		else
		{
			// Input shorter than 4 characters has no prefix and gets "iqn." added in front.
			String prefix = iqnFullStr.length() >= 4 ? iqnFullStr.substring(0,4) : "";
			// The prefix is compared case-insensitively, so "IQN.2001-04.x" is kept as is, while
			// "2001-04.x" becomes "iqn.2001-04.x" before validation.
			if(prefix.equalsIgnoreCase("IQN."))
			;
			else{
				prefix = "iqn.";
				iqnFullStr = prefix.concat(iqnFullStr);
			}
			if(!BIQNPanel.isValidIQN(iqnFullStr))
				return;
			try {

				// The offsets assume a fixed layout: "iqn." takes 0-3, the year 4-7, '-' 8, the
				// month 9-10, '.' 11, and the domain starts at 12.
				int indexofTrue = prefix.length();
				this.yearField.setText(iqnFullStr.substring(indexofTrue, indexofTrue+4));
				// For "iqn.2001-04.net.a" the first '-' is at 8, so the month is "04", and the
				// domain from index 12 is "net.a".
				this.monthField.setText(iqnFullStr.substring(iqnFullStr.indexOf(hyphenDelimter)+1, 11));
				this.domainField.setText(iqnFullStr.substring(12));
			}
			catch(NoSuchElementException nse)
			{
				nse.printStackTrace();
			}
		}
    }

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard arg0, Transferable arg1)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		DataFlavor[] flavors = {
			DataFlavor.stringFlavor
		};
		return flavors;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor arg0)
	{
		if(arg0.equals(DataFlavor.stringFlavor))
			return true;
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor arg0)
		throws UnsupportedFlavorException, IOException
	{
		// Only the string flavor is served, built from getText; any other flavor yields null.
		if(arg0.equals(DataFlavor.stringFlavor))
			return this.getText();
		else
			return null;
	}
	/**
	 * Only the first line of the clipboard text is used. getReaderForText throws when the
	 * clipboard holds no text; that and any other failure is swallowed, so the fields stay as they
	 * were.
	 */
	private void paste()
	{
		try
		{			
			Transferable clipboardContent = this.getToolkit().getSystemClipboard().getContents(this);            
			
			if ((clipboardContent != null))
			{
				String tempContent = "";
				Reader r = DataFlavor.stringFlavor.getReaderForText(clipboardContent);
				if(r != null)
				{
					BufferedReader br = new BufferedReader(r);
					tempContent = br.readLine();
					if(tempContent != null)
					{
						this.setText(tempContent);
						
					}
				}
			} 
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Commands arrive from FocusTransferListener; only "paste" changes the panel.
		String action = e.getActionCommand();
		if(action.equals("copy") )
		{
		}
		else if(action.equals("paste"))
		{
			this.paste();
		}
	}
	/**
	 * Focus requested for the panel goes to the year field, the first editable one.
	 */
	public void requestFocus()
	{
		yearField.requestFocus();
	}

	/**
	 * Checks only lengths: all three fields must be non-empty, the year at least 4 and the month
	 * at least 2 characters; character content and overall format are left to the static
	 * isValidIQN.
	 */
	public boolean isValidIQN(){
		getText();
		if( yearField.getText().equals("") || monthField.getText().equals("") || domainField.getText().equals(""))
			return false;
		else{
					if( yearField.getText().length() <4 )
						return false;	
					if( monthField.getText().length() <2 )
						return false;
		}				
		return true;
	}

	/**
	 * Checks run in order on the upper-cased text: it must contain "IQN." and '-', be longer than
	 * 11 characters, have '.' at index 11, be at most 64 characters, and have a tail from index 12
	 * that matches the IQN character class.
	 */
	public static boolean isValidIQN(String  iqnStr){
		// Upper-casing first lets a lower-case "iqn." prefix pass the "IQN." check; the tail is
		// then tested in upper case.
		String t1 =iqnStr.toUpperCase();
		if(t1.equals(""))
			return false;
		if( t1.indexOf("IQN.") == -1)
			return false;
		if( t1.indexOf("-") == -1 )
			return false;
		// For "iqn.2001-04.net.a" the length is 17, index 11 is '.', and the tail "NET.A" matches,
		// so it is valid; "iqn.2001-04" stops here with length 11.
		if(!(t1.length() > 11))
			return false;
		if(!t1.substring(11, 12).equals("."))
			return false;
		if(t1.length() > 64)
			return false;
		if(!isASPerIQNValidation(t1.substring(12)))
			return false;
		return true;
	}

	/**
	 * Accepts only non-empty strings made entirely of ASCII letters, digits, '+', ':', '.' and
	 * '-'; a null argument throws inside the try and gives false.
	 */
	public static boolean isASPerIQNValidation(String IQN)
	{
		 try {
			Pattern pattern = Pattern.compile("^[a-zA-Z0-9+:+.+-]+$");
		    Matcher matcher = pattern.matcher(IQN);
		    if (matcher.find())
		      return true;
		    if(Pattern.matches(pattern.toString(), IQN))
		    	return true;
		    return false;
		 } catch (Exception e)
		 {
			return false;
		 }
	}
	
	
	/**
	 * Stores the plain tip, then gives all four fields the same two-line HTML tooltip: the tip,
	 * then the current IQN in bold, or "iqn.-." when the panel is empty. The IQN is read at call
	 * time, so the mouse listener calls this again to keep it current.
	 */
	public void setToolTipText(String strTip)
	{
		_tooltip = strTip;
		StringBuffer tipBuff = new StringBuffer();
		String iqnStr = this.getText();
		if( iqnStr.equals("") )
			iqnStr = "iqn.-.";
			tipBuff.append("<html>&nbsp;"+strTip);
			tipBuff.append("<br>");
			tipBuff.append("<b>&nbsp;"+iqnStr+"</b></html>");

		prefixField.setToolTipText(tipBuff.toString());
		yearField.setToolTipText(tipBuff.toString());
		monthField.setToolTipText(tipBuff.toString());
		domainField.setToolTipText(tipBuff.toString());
	}
	
	 /**
	  * True only for a non-empty string of ASCII letters and digits; null ends in the catch and
	  * gives false.
	  */
	 public static boolean isAlphaNumeric(String str){
		      try
		      {
		        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
		        Matcher matcher = pattern.matcher(str);
		        if (matcher.find())
		    	  return true;
		        if(Pattern.matches(pattern.toString(), str))
		        	return true;
		        return false;
		      } catch(Exception e){
		    	  return false;
		      }
		   }
	 	/**
	 	 * The read-only prefix field is left as it is; afterwards getText returns "".
	 	 */
	 	public void clear(){
			this.yearField.setText("");
			this.monthField.setText("");
			this.domainField.setText("");
	 	}
		
	/**
	 * Re-runs setToolTipText with the stored tip when the pointer enters or leaves the panel, so
	 * the tooltip shows the IQN as currently typed.
	 */
	class IQNMouseListener extends MouseAdapter
	{
		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e)
		{
			BIQNPanel.this.setToolTipText(BIQNPanel.this._tooltip);	
		}
		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e)
		{
			BIQNPanel.this.setToolTipText(BIQNPanel.this._tooltip);
		}
	}
	
	/**
	 * Document for the year, month and domain fields. It passes its limit to
	 * BBasicDocument.setLimit and answers isValid with the isASPerIQNValidation check; the
	 * one-argument constructor sets no limit.
	 */
	class IqnDocument extends BBasicDocument
	{
	    public IqnDocument(BTextField tField, int limit)
	    {
	    	super(tField);
	        this.setLimit(limit);
	    }
	    public IqnDocument(BTextField tField)
	    {
	    	super(tField);
	    }
	    public boolean isValid(String input)
	    {
	    	return BIQNPanel.isASPerIQNValidation(input);
	    }
	}

}
