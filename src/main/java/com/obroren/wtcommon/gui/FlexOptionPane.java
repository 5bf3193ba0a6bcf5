package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class FlexOptionPane extends JOptionPane 
{

	/**
	 * this value is inited from config
	 */
	public static Dimension defaultSize = null;
	/**
	 * Same fallback order as FlexMsgPanel, but the fixed last resort here is 400x300.
	 */
	static 
	{
		try
		{
		    defaultSize = ResManager.getSize("msgDlg.default.size"); //$NON-NLS-1$
		}
		catch(Exception e)
		{
		    try
		    {
		        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		        defaultSize = new Dimension((int)d.getWidth()/3, (int)d.getHeight()/3);
		    }
		    catch(Exception e1)
		    {
		        defaultSize = new Dimension(400, 300);
		    }			
		}
	}


	
	/**
     * Brings up an editor with the command <i>message</i>.  This is a convenience
     * method that is functionally equivalent to:
     * <code>showInputDlg(null, message)</code>.
     */
    public static String showInputDlg(Object message) throws HeadlessException 
    {
	return showInputDlg(null, message);
    }

    /**
     * Brings up an editor with the command <i>message</i>, and
     * initial selection <i>initialSelectionValue</i>.  This is a convenience
     * method that is functionally equivalent to:
     * <code>showInputDlg(null, message, initialSelectionValue)</code>.
     */
    public static String showInputDlg(Object message, Object initialSelectionValue) 
    throws HeadlessException 
    {
	return showInputDlg(null, message, initialSelectionValue);
    }

    /**
     * Brings up a dialog that allows users to input a simple value.
     * A String message is shown in a <code>FlexTextLabel</code> of the
     * default size, so that it wraps at line breaks.
     * The dialog will have the specified parent frame. 
     */
    public static String showInputDlg(Component parentComponent, Object message)
    throws HeadlessException 
    {
	return showInputDlg(parentComponent, message, 
			    getTitle("OptionPane.inputDialogTitle", parentComponent), QUESTION_MESSAGE);
    }

    /**
     * Brings up a dialog that allows users to input a value, with an
     * initial selected value. The message is caused to wrap as per the
     * rules that apply to <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame. 
     */
    public static String showInputDlg(Component parentComponent, Object message, Object initialSelectionValue)
    throws HeadlessException 
    {
	// The cast is to String, so selection values must be Strings for this overload.
	return (String )showInputDlg(parentComponent, message, 
				     getTitle("OptionPane.inputDialogTitle", parentComponent), QUESTION_MESSAGE, 
				     null, null, initialSelectionValue);
    }

    /**
     * Brings up a dialog that allows users to input a value.
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * title <code>title</code> and message type <code>messageType</code>.
     */
    public static String showInputDlg(
	Component parentComponent, Object message, String title, int messageType)
    throws HeadlessException 
    {
	return (String )showInputDlg(parentComponent, message, title, messageType, 
				     null, null, null);
    }

    /**
     * Brings up a dialog that allows users to input a value.
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * title <code>title</code>, message type <code>messageType</code>,
     * icon <code>icon</code>, possible selection values <code>selection</code>,
     * and initial selection value <code>value</code>.
     */
    public static Object showInputDlg(Component parentComponent,
				       Object message, String title, int messageType, 
				       Icon icon, Object[] selectionValues,  Object initialSelectionValue) 
    throws HeadlessException 
    {
    	// Only String messages are wrapped in a FlexTextLabel, so embedded newlines become line
    	// breaks; other message objects pass through unchanged.
    	if (message instanceof String)
    	{
    		message = new FlexTextLabel((String)message);
    		((FlexTextLabel)message).setPreferredSize(defaultSize);
    	}		
    	// OK_CANCEL_OPTION is always used here; the input dialog offers no other option set.
    	JOptionPane pane = new JOptionPane(message, messageType, OK_CANCEL_OPTION, 
					       icon, null, null);
	pane.setWantsInput(true);
	pane.setSelectionValues(selectionValues);
	pane.setInitialSelectionValue(initialSelectionValue);
	pane.setComponentOrientation(((parentComponent == null) ?
		getRootFrame() : parentComponent).getComponentOrientation());
	
	JDialog dialog = pane.createDialog(parentComponent, title);
	// Packing before making the dialog resizable sizes it to the preferred label size first.
	dialog.pack();
	dialog.setResizable(true);
	pane.selectInitialValue();
	// show() blocks on the modal dialog until the user closes it.
	dialog.show();
	dialog.dispose();

	Object value = pane.getInputValue();
	// UNINITIALIZED_VALUE means no input was committed, for example Cancel or closing the window,
	// and is reported as null.
	if (value == UNINITIALIZED_VALUE) {
	    return null;
	}
	else {
	    return value;
	}
    }

    /**
     * Brings up an information-message dialog.
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame. 
     */
    public static void showMessageDlg(Component parentComponent, Object message)
    throws HeadlessException 
    {
	showMessageDlg(parentComponent, message, 
		       getTitle("OptionPane.messageDialogTitle", parentComponent), 
		       INFORMATION_MESSAGE);
    }

    /**
     * Brings up a dialog that displays a message using a default icon determined 
     * by the <code>messageType</code> parameter. The message is caused to 
     * wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * title <code>title</code>, and message type <code>messageType</code>.
     */
    public static void showMessageDlg(Component parentComponent,
				       Object message, String title, int messageType)
    throws HeadlessException 
    {
	showMessageDlg(parentComponent, message, title, messageType, null);
    }

    /**
     * Brings up a dialog displaying a message.
     * The dialog will have the specified parent frame, title,  
     * message type and icon.
     * The message is caused to wrap as per the rules that apply to
     * <code>showInputDlg(Component, Object)</code>.
     */
    public static void showMessageDlg(Component parentComponent,
				       Object message, String title, int messageType,
				       Icon icon) 
    throws HeadlessException 
    {    
	// Message dialogs reuse the option dialog with DEFAULT_OPTION and discard its result.
	showOptionDlg(parentComponent, message, title, DEFAULT_OPTION, 
		      messageType, icon, null, null);
    }

    /**
     * Brings up a dialog with the options <i>Yes</i>, <i>No</i> and <i>Cancel</i>.
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame. 
     */
    public static int showConfirmDlg(Component parentComponent,
					      Object message)
    throws HeadlessException
    {
	return showConfirmDlg(parentComponent, message, 
			      getTitle("OptionPane.titleText", parentComponent), YES_NO_CANCEL_OPTION);
    }

    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter, where the
     * <code>optionType</code> parameter must be one of:
     * <ul>
     * <li><code>DEFAULT_OPTION</code>
     * <li><code>YES_NO_OPTION</code>
     * <li><code>YES_NO_CANCEL_OPTION</code>
     * </ul>
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * and title <code>title</code>.
     */
    public static int showConfirmDlg(Component parentComponent,
					      Object message, String title, int optionType)
    throws HeadlessException 
    {
	return showConfirmDlg(parentComponent, message, title, optionType, 
			      QUESTION_MESSAGE);
    }

    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter, where the
     * <code>messageType</code>
     * parameter is one of:
     * <ul>
     * <li><code>ERROR_MESSAGE</code>
     * <li><code>INFORMATION_MESSAGE</code>
     * <li><code>WARNING_MESSAGE</code>
     * <li><code>QUESTION_MESSAGE</code>
     * <li><code>PLAIN_MESSAGE</code>
     * </ul>                                                 
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * title <code>title</code>, and message type <code>messageType</code>.
     */
    public static int showConfirmDlg(Component parentComponent,
					   Object message, String title, int optionType, int messageType)
    throws HeadlessException 
    {
	return showConfirmDlg(parentComponent, message, title, optionType, 
			      messageType, null);
    }

    /**
     * Brings up a dialog with a specified icon, where the number of 
     * choices is determined by the <code>optionType</code> parameter.
     * The <code>messageType</code> parameter is primarily used to supply
     * a default icon from the Look and Feel.
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * title <code>title</code>, option type <code>optionType</code>,
     * message type <code>messageType</code>, and icon <code>icon</code>.
     */
    public static int showConfirmDlg(Component parentComponent,
					   Object message, String title, int optionType,
					   int messageType, Icon icon)
    throws HeadlessException 
    {
	return showOptionDlg(parentComponent, message, title, optionType, 
			     messageType, icon, null, null);
    }

    /**
     * Brings up a dialog with a specified icon, where the initial 
     * choice is determined by the <code>initialValue</code> parameter and
     * the number of choices is determined by the <code>optionType</code>
     * parameter.
     * <p>
     * If <code>optionType</code> is <code>YES_NO_OPTION</code>, 
     * or <code>YES_NO_CANCEL_OPTION</code> and the 
     * <code>options</code> parameter is <code>null</code>,
     * then the options are
     * supplied by the Look and Feel.
     * <p>
     * The <code>messageType</code> parameter is primarily used to supply
     * a default icon from the Look and Feel.
     * The message is caused to wrap as per the rules that apply to 
     * <code>showInputDlg(Component, Object)</code>.
     * The dialog will have the specified parent frame,
     * title <code>title</code>, option type <code>optionType</code>,
     * message type <code>messageType</code>, and icon <code>icon</code>.
     */
    public static int showOptionDlg(Component parentComponent,
					   Object message, String title, int optionType, 
					   int messageType, Icon icon, Object[] options, Object initialValue)
    throws HeadlessException 
    {
    	if (message instanceof String)
    	{
    		message = new FlexTextLabel((String)message);
    		((FlexTextLabel)message).setPreferredSize(defaultSize);
    	}
	JOptionPane pane = new JOptionPane(message, messageType, 
					   optionType, icon, options, initialValue);

	// The initial value is passed to the constructor and set again here.
	pane.setInitialValue(initialValue);
	pane.setComponentOrientation(((parentComponent == null) ?
		getRootFrame() : parentComponent).getComponentOrientation());

	JDialog dialog = pane.createDialog(parentComponent, title);
	dialog.pack();
	dialog.setResizable(true);
	pane.selectInitialValue();

	dialog.show();
	dialog.dispose();
	
	Object selectedValue = pane.getValue(); 
	
	// A null value means the dialog was closed without choosing an option.
	if(selectedValue == null)
	    return CLOSED_OPTION;
	// With the Look and Feel options, the pane stores the chosen option constant as an Integer.
	if(options == null) {
	    if(selectedValue instanceof Integer)
		return ((Integer)selectedValue).intValue();
	    return CLOSED_OPTION;
	}
	int counter = 0;
	int maxCounter = options.length;
	// With custom options, the result is the index of the chosen option, for example 1 for the
	// second entry.
	for(;counter < maxCounter; counter++) {
	    // A null entry in options would throw a NullPointerException here.
	    if(options[counter].equals(selectedValue))
		return counter;
	}
	return CLOSED_OPTION;
    }

	/**
	 * The title comes from UIManager in the parent's locale, or the default locale when there is
	 * no parent.
	 */
	static String getTitle(Object key, Component parent) 
	{	
		Locale l = parent == null ? Locale.getDefault() : parent.getLocale();	
    	return UIManager.getString(key, l);
	}


	public static void main(String[] args) 
	{
	    String text = "The Lord is my shepherd:I shall not want.He maketh me to lie down in green pastures:he leadeth me beside the still waters.\n新增…</html>";
		showMessageDlg(new JFrame(), text);
	}
}
