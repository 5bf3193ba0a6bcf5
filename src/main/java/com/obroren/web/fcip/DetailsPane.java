package com.obroren.web.fcip;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * This class is used to show a popup with detailed information.
 * This is used when the detailed information has to be shown
 * to the user.This class can be extended to support other functionality.
 */

public class DetailsPane implements ActionListener
{
	
    /** <code>Logger</code> for this class. */
    private static Logger logger = WTLoggerFactory.getLogger(DetailsPane.class);

    // This is the component which will be used to display multi line messages
    JDialog   				dlgChild;
    JOptionPane				pane;
    JPanel                  top;
    JPanel                  middle;
    JPanel                  right;
    JPanel                  left;
    JScrollPane             js;
    ImageIcon               ic;
    JLabel                  detLabel;
    JLabel                  icLabel;
    JLabel                  mesgLabel;
    JButton                 ok;
    JButton                 yes;
    JButton                 no;
    JButton                 cancel;
    String                  mesgStr;
    JButton                 det;
    
    static final String OK         = "OK";
    static final String YES        = "Yes";
    static final String NO         = "No";
    static final String CANCEL     = "Cancel";
    
    static final String  DET_SHOW_STR  = "Details >>";
    static final String  DET_HIDE_STR  = "<< Details";
    
    //Parent component reference
    Frame parFrame;
    Dialog parDialog;
    JDialog parJDialog;
    
    static final String ILLEGAL_ARG = "parent component should be Dialog or Frame";
    
    static final int MESG_DLG = 1;
    static final int CONF_DLG = 2;
    
    private int 		   returnValue = JOptionPane.CLOSED_OPTION;
    /**
     * Static, so getLineWidth on another message overwrites it for every instance.
     */
    private static int 	   labelNoOfLines;
    
    /**
     *
     * Constructor for DetailsPane.
     *
     * @param parentComponent  <code>Component</code> which should be the parent 
     * 					for the popup.
     * @param message <code>String</code> shown to the user
     * @param optionName the name of the title of the popup
     * @param detailsObj the details shown in the scrollable area; either
     * 					a String, a JTable or a Component
     * @param messageType <code>int</code> value indicating the type of 
     * 					message for e.g. <code> JOptionPane.INFORMATION_MESSAGE</code> 
     * @param buttonMode <code>int</code> value to indicate whether message dialog
     *  				 or confirm dialog is to be shown for e.g.
     *  				 <code>CONF_DLG</code>
     * @param optionType <code> int </code> value to indicate what
     * 					 button options to show in a confirm dialog
     * 					
     */

    public DetailsPane(Component parentComponent,Object message,String optionName,Object detailsObj,int messageType, int buttonMode, int optionType) {
    	// Any failure while building the dialog is logged and swallowed; the dialog then does not
    	// appear and returnValue stays JOptionPane.CLOSED_OPTION.
    	try {
	        // A null message throws here and falls into the catch below.
	        if (message instanceof String)
	        	
            	mesgStr = (String)message;
	        else    	
	        	mesgStr = message.toString();
	    	
            // JDialog is tested before Dialog because JDialog is a subclass of Dialog.
            if (parentComponent instanceof JDialog)

            	parJDialog  = (JDialog) parentComponent;
            
            else if (parentComponent instanceof Dialog)

                parDialog  = (Dialog) parentComponent;
                    
            else if  (parentComponent instanceof Frame)

                parFrame  = (Frame) parentComponent;

            else {
            			
                parJDialog = null;
                parDialog = null;
                parFrame  = null;                   
            }
            
    		// Windows line endings are replaced first; doing plain "\n" first would leave a stray
    		// "\r" before each break.
    		mesgStr = mesgStr.replaceAll("\r\n","<br>"); // Handles Windows line endings
    		mesgStr = mesgStr.replaceAll("\n","<br>");
    		// Must run before the html wrapper is added, because line lengths are measured between
    		// "<br>" markers.
    		labelMaxChars = getLineWidth(mesgStr);
    		// The html wrapper makes the label honour "<br>" as line breaks.
    		mesgStr = "<html><body>" + mesgStr + "</body></html>";
    		
    		icLabel = new JLabel();
    		
    		switch(messageType) {
    			case JOptionPane.ERROR_MESSAGE:
    				icLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
    				break;
    			case JOptionPane.PLAIN_MESSAGE:
    				icLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
    				break;
    			case JOptionPane.INFORMATION_MESSAGE:
    				icLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
    				break;
    			case JOptionPane.QUESTION_MESSAGE:
    				icLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
    				break;
    			case JOptionPane.WARNING_MESSAGE:
    				icLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
    				break;  				  				
    			default:
    				icLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
    		}
    			
    		top = new JPanel(new GridBagLayout());
    		middle = new JPanel(new BorderLayout());
    		right = new JPanel();
    		left = new JPanel();
 	    	
    		// A confirm dialog with any other option type gets no buttons, so only the window
    		// close ends it.
    		if (buttonMode == MESG_DLG) //Message Dialog
    		{
    			ok = new JButton(OK);
    			ok.setActionCommand(OK);
    			ok.addActionListener(this);
    			left.add(ok);	 
                    
    		} else if (optionType == JOptionPane.YES_NO_OPTION || optionType == JOptionPane.YES_NO_CANCEL_OPTION) 
    		{
    			yes = new JButton(YES);
    			yes.setActionCommand(YES);
    			yes.addActionListener(this);
    			left.add(yes);
    			no = new JButton(NO);
    			no.setActionCommand(NO);
    			no.addActionListener(this);
    			left.add(no);
                    
    			if (optionType == JOptionPane.YES_NO_CANCEL_OPTION) 
    			{
    				cancel = new JButton(CANCEL);
    				cancel.setActionCommand(CANCEL);
    				cancel.addActionListener(this);	
    				left.add(cancel);
    			}
                    
            } else if (optionType == JOptionPane.OK_CANCEL_OPTION) 
            {
            	ok = new JButton(OK);
            	ok.setActionCommand(OK);
            	ok.addActionListener(this);
            	left.add(ok);
            	cancel = new JButton(CANCEL);
            	cancel.setActionCommand(CANCEL);
            	cancel.addActionListener(this);
            	left.add(cancel);
    		}
    		    		
    		GridBagConstraints gbc = new GridBagConstraints();
    			
    		gbc.fill = GridBagConstraints.BOTH;// Fill completely
    		
    		gbc.gridy = 0;
    		gbc.weighty = 1.0;
    		gbc.gridwidth = 1;
    		gbc.gridheight = 1;
    			
    		gbc.anchor = GridBagConstraints.NORTHWEST;
    			
    		gbc.gridx = 0;
    		// Gives nearly all extra width to the message, so the icon column stays narrow.
    		gbc.weightx = 0.01;
    		gbc.insets = new Insets(10, 10, 25, 15);
    			
    		top.add(icLabel,gbc);
    			
    		mesgLabel = new JLabel(mesgStr);
    		// Width of 'A' is used as an average character width; these values are only logged.
    		int w = getCompWidth(mesgLabel);
    		logger.debug("LABEL LENGTH:{0}", new Object[] {Integer.valueOf(labelMaxChars * w)});
    		logger.debug("LABEL H:{0}", new Object[] {Integer.valueOf(labelMaxChars * labelNoOfLines)});
    			
    		gbc.gridx = 1;
    		gbc.weightx = 0.99;
    		
    		gbc.anchor = GridBagConstraints.SOUTHWEST;
    		gbc.insets = new Insets(10, 15, 25, 0);
    			
    		top.add(mesgLabel,gbc);
    			
    		js = new JScrollPane();

                // A null details object falls to the Component branch; the cast of null succeeds
                // and an empty scroll pane is built.
                if (detailsObj instanceof String)
                {
	                String details = (String)detailsObj;
	                
	                details = details.replaceAll("\r\n","<br>"); // Handles Windows line endings
	                details = details.replaceAll("\n","<br>");
	                
	                details = "<html><body>" + details + "</body></html>";
	                
	                detLabel = new JLabel(details);
	    			js = new JScrollPane(detLabel);
                }
                else if ( detailsObj instanceof javax.swing.JTable ) {
                	logger.debug("TABLE ADDED", new Object[0]);
                	JTable table = (JTable)detailsObj;
                	js = new JScrollPane(table);
                }
                else {
                	logger.debug("COMP. ADDED", new Object[0]);
                	Component    comp  = (Component)detailsObj;
                	js = new JScrollPane(comp);
                }
    			
    			js.setAutoscrolls(true);
                		
    			// Height fixed at 80 pixels; the pane stays hidden until Details is pressed.
    			js.setPreferredSize(new Dimension(Integer.MAX_VALUE,80));
    			js.setMaximumSize(new Dimension(Integer.MAX_VALUE,80));
    			js.setVisible(false);
    					
    			det = new JButton(DET_SHOW_STR);
    			det.setActionCommand(DET_SHOW_STR);
    			det.addActionListener(this);
    			
    			right.add(det);
    					
    			middle.add(left,BorderLayout.CENTER);
    			middle.add(right,BorderLayout.EAST);
    					
    			// A parent that is not a JDialog, Dialog or Frame leaves parFrame null, so the
    			// dialog has no owner.
    			if (parentComponent instanceof JDialog)

    				dlgChild = new JDialog(parJDialog,optionName,true);			
    			
    			else if ( (parentComponent instanceof Dialog) )

    				dlgChild = new JDialog(parDialog,optionName,true);
    			else

    				dlgChild = new JDialog(parFrame,optionName,true);
    				
    			dlgChild.getContentPane().setLayout(new GridBagLayout());
    			
    			gbc = new GridBagConstraints();			
    			gbc.fill = GridBagConstraints.BOTH;// Fill completely
    			
    			gbc.gridx = 0;
    			gbc.weightx = 1.0;
    			gbc.gridwidth = 1;
    			gbc.gridheight = 1;
    				
    			gbc.gridy = 0;
    			gbc.weighty = 0.01;
    			dlgChild.getContentPane().add(top,gbc);
    			
    			gbc.gridy = 1;
    			gbc.weighty = 0.09;
    			
    			gbc.anchor = GridBagConstraints.SOUTH;
    			dlgChild.getContentPane().add(middle,gbc);
    			
    			gbc.gridy = 2;
    			gbc.weighty = 0.9;
    			dlgChild.getContentPane().add(js,gbc);
    			
    			// The dialog is modal, so showInCenter below blocks until it closes and
    			// returnValue is set before the constructor returns.
    			dlgChild.setModal(true);
    			dlgChild.setSize(430,210);
    			
    			// Same owner order as above: JDialog first, since a JDialog also matches Dialog.
    			if (parentComponent instanceof JDialog)

    				showInCenter(parJDialog,dlgChild,false,true);	
    			else if ( (parentComponent instanceof Dialog) || (parentComponent instanceof JDialog) ) 
    			
    				showInCenter(parDialog,dlgChild,false,true);
    			else
    				showInCenter(parFrame,dlgChild,false,true);
    				
    		} catch (Throwable t) {
                logger.error("Failed to create Details Panel",t, new Object[0]);
    	}
    }
    
    /**
     * Brings up a question dialog where the user can say
     * yes or no. 
     * The <code>parentComponent</code> determines the owner of
     * the dialog; if it is not a <code>Frame</code> or <code>Dialog</code>
     * the dialog has no owner.
     *
     * @param parentComponent  determines the owner of the dialog
     * @param message the <code>Object</code> to display
     * @param details the <code>Object</code> to display as details.
     * 
     * @return JOptionPane.YES_OPTION, or JOptionPane.NO_OPTION
     * @exception HeadlessException if GraphicsEnvironment.isHeadless() 
     *         returns true 
     */
    
    public static int showConfirmDialog(Component parentComponent,Object message, Object details) throws HeadlessException 
    {
        
        // Warning icon, Yes and No buttons; closing the window without a button returns
        // CLOSED_OPTION.
        DetailsPane dp = new DetailsPane(parentComponent,message,"Select an Option",details,JOptionPane.WARNING_MESSAGE,DetailsPane.CONF_DLG,JOptionPane.YES_NO_OPTION);
    	
        return dp.returnValue;
        
    }
    
    /**
     * Brings up a question dialog with the title
     * <code>title</code>.
     * The <code>optionType</code> parameter determines which
     * buttons are displayed on the dialog:
     * <code>YES_NO_CANCEL_OPTION</code> which displays Yes, No, and Cancel;
     * <code>YES_NO_OPTION</code> which displays Yes and No;
     * <code>OK_CANCEL_OPTION</code> which displays Ok and Cancel.
     * Any other value is treated as <code>YES_NO_OPTION</code>.
     * The <code>parentComponent</code> determines the owner of the dialog;
     * if it is not a <code>Frame</code> or <code>Dialog</code> the dialog
     * has no owner.
     *
     * @param parentComponent  determines the owner of the dialog
     * @param message     the <code>Object</code> to display
     * @param details	  Details of the popup
     * @param title       the title string for the dialog
     * @param optionType  an int designating the options available on the dialog:
     *                    <code>YES_NO_CANCEL_OPTION</code>,
     *                    <code>YES_NO_OPTION</code>
     *                    or <code>OK_CANCEL_OPTION</code>
     * @param messageType an int designating the messages type:
     *                    <code>ERROR_MESSAGE</code>,
     *					  <code>INFORMATION_MESSAGE</code>,
     *					  <code>WARNING_MESSAGE</code>,
     *					  <code>QUESTION_MESSAGE</code>,
     *                    or <code>PLAIN_MESSAGE</code>
     * @return an int indicating the option selected by the user
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     *         returns true
     * @see JOptionPane#YES_NO_CANCEL_OPTION
     * @see JOptionPane#YES_NO_OPTION
     * @see JOptionPane#ERROR_MESSAGE
     * @see JOptionPane#INFORMATION_MESSAGE
     * @see JOptionPane#WARNING_MESSAGE
     * @see JOptionPane#QUESTION_MESSAGE
     * @see JOptionPane#PLAIN_MESSAGE   
     */
    
    public static int showConfirmDialog(Component parentComponent,
    										Object message, Object details,
                                       	 	String title, int optionType,
                                       	 	int messageType) throws HeadlessException 
    {
        
    	// Unsupported option types fall back to Yes/No so the dialog always gets buttons.
    	if ( (optionType != JOptionPane.YES_NO_CANCEL_OPTION) &&  
    				(optionType != JOptionPane.YES_NO_OPTION) && 
    					(optionType != JOptionPane.OK_CANCEL_OPTION))
    		optionType = JOptionPane.YES_NO_OPTION;

    	DetailsPane dp = new DetailsPane(parentComponent,message,title,details,messageType,DetailsPane.CONF_DLG,optionType);   	
 
    	return dp.returnValue;
    }
    
    
    /**
     * Brings up an information-message dialog with a details button
     *
     * @param parentComponent determines the owner of the dialog
     * @param message the <code>Object</code> to display
     * @param details the <code>Object</code> to display as details.
     */
    
    public static void showMessageDialog(Component parentComponent,
                                                Object message, Object details) throws HeadlessException 
    {
    	// Message mode ignores the option type and shows only OK.
    	new DetailsPane(parentComponent,message,"Message",details,JOptionPane.INFORMATION_MESSAGE,DetailsPane.MESG_DLG,JOptionPane.OK_OPTION);       
                
    }
    
    /**
     * Brings up a dialog displaying a message, specifying
     * all parameters.
     *
     * @param parentComponent determines the owner of the dialog
     * @param message   the <code>Object</code> to display
     * @param details 	the <code>Object</code> to display as details.
     * 					Its the scrollable object at the bottom of the popup.
     * @param title		the title of the popup
     * @param messageType the type of message to be displayed:<br>
     *			<code>ERROR_MESSAGE</code >
     *			<code>INFORMATION_MESSAGE</code>
     *			<code>WARNING_MESSAGE</code>
     *			<code>QUESTION_MESSAGE</code>
     *			any other value is treated as <code>INFORMATION_MESSAGE</code>
     * @exception HeadlessException if
     * 		<code>GraphicsEnvironment.isHeadless</code> returns
     *		<code>true</code>
     * @see JOptionPane#ERROR_MESSAGE
     * @see JOptionPane#INFORMATION_MESSAGE
     * @see JOptionPane#WARNING_MESSAGE
     * @see JOptionPane#QUESTION_MESSAGE
     */
    
    public static void showMessageDialog(Component parentComponent,
                                                Object message, Object details, String title, int messageType) throws HeadlessException 
    {
    	// PLAIN_MESSAGE is also mapped to information here.
    	if (messageType != JOptionPane.ERROR_MESSAGE && messageType != JOptionPane.WARNING_MESSAGE && 
    		messageType != JOptionPane.QUESTION_MESSAGE && messageType != JOptionPane.INFORMATION_MESSAGE)  
    		messageType = JOptionPane.INFORMATION_MESSAGE;
    	
    	new DetailsPane(parentComponent,message,title,details,messageType,DetailsPane.MESG_DLG,JOptionPane.OK_OPTION);      	                
    }
    
    /**
     * Invoked when action occurs.
     */
    
    public void actionPerformed(ActionEvent e) {
    	
    	String action = e.getActionCommand();
    	
    	if (action == null)
    		return;
    		   		
    	if (action.equals(DET_SHOW_STR))
    	{
    		// The button's own label tells which state the dialog is in, so one command toggles
    		// both ways.
    		if (det.getText().equals(DET_SHOW_STR))
    		{
    			det.setText(DET_HIDE_STR);
	    		js.setVisible(true);	    		
	    		js.updateUI();
	    		js.repaint();	    		
	    		js.validate();
	    		// Enlarged to make room for the details pane; 430x210 restores the starting size.
	    		dlgChild.setSize(450,350);
    		} 
    		else 
    		{
    			det.setText(DET_SHOW_STR);
	    		js.setVisible(false);
	    		js.updateUI();
	    		js.repaint();	    		
	    		js.validate();
	    		dlgChild.setSize(430,210);
    		}
    		
    		dlgChild.repaint();
    		dlgChild.validate();
    		
    	} 
    	else 
    	{
    		if (action.equals(OK))
    			returnValue = JOptionPane.OK_OPTION;
    		else if (action.equals(CANCEL))
    			returnValue = JOptionPane.CANCEL_OPTION;
    		else if (action.equals(YES))
    			returnValue = JOptionPane.YES_OPTION;
    		else if (action.equals(NO))
    			returnValue = JOptionPane.NO_OPTION;
    		
    		// Hiding ends the modal block so the caller reads returnValue; disposing frees the
    		// window.
    		dlgChild.setVisible(false);
    		dlgChild.dispose();
    		
    	 
    	}
    	    	
    }
    
    /* This is a utility function which is used to calculate the
     * max line length and the number of lines in the string.
     */
    
    public static int getLineWidth (String str)
    {
    	// Returns the longest stretch between "<br>" markers and sets labelNoOfLines to their
    	// count; text after the last marker is not counted.
    	int maxLen=0 , pos1=0,pos2=0;
    	
    	labelNoOfLines=0;
    	
    	int index = str.indexOf("<br>");
    	
    	// A marker at position 0 stops the loop at once; "ab<br>cdef<br>" gives lengths 2 and 7,
    	// so 7 and 2 lines.
    	while ( index > 0)
    	{
    		labelNoOfLines++;
    		
    		if ((index - pos1) > maxLen)
    			maxLen = index - pos1;
    		
    		pos1 = index;
    		index = str.indexOf("<br>",pos1+1);
    	}
    	
    	return maxLen;
    }
    
    public static int getCompWidth (Component c)
    {
    	Font  font =   c.getFont();
    		
   		FontMetrics fm = c.getFontMetrics( font );
   		return fm.charWidth ('A');
    }
    
    
    private int labelMaxChars;
    
    /**
     * Centres the window over its parent, or over the screen when there is none; negative
     * positions are clamped to 0.
     */
    public static final void showInCenter(Window parent, Window window, boolean freeForm , boolean display) {
    	
    	 if(freeForm)
             window.pack();
    	 
    	 Rectangle parentRec;
    	 
         if (parent != null)
             parentRec = parent.getBounds();
         else {    
             Frame    screen;
           
             // A temporary Frame is used only to reach the toolkit for the screen size, then
             // disposed.
             screen = new Frame();
             parentRec = new Rectangle(screen.getToolkit().getScreenSize());
             screen.dispose();
             screen = null;
         }
    
         Dimension winDim = window.getSize();
         int x = parentRec.x + ((parentRec.width - winDim.width) / 2);
         // Only a third of the parent's y offset is added, so for parents lower down the window
         // sits above true centre.
         int y = (parentRec.y / 3)+ ((parentRec.height - winDim.height) / 2);
         if (x < 0)
             x = 0;
         if (y < 0) 
             y = 0;
         window.setLocation(x, y); // center window.

         if(display) 
             window.show();
    }
}
