/*
 * Builds a modal Swing dialog that collects login credentials in one of two modes chosen at
 * construction: a plain login with user name and password, or a password change where the user
 * name is fixed and current, new and confirm passwords are entered. A caller builds the dialog,
 * optionally fills it through setters, then calls showDialog, which blocks until actionPerformed
 * or a window close sets the answer and hides the window. After showDialog returns, the caller
 * reads the entered values through the getters. The clear methods and setErrorMessage prepare the
 * dialog for another attempt, and they also choose which field takes focus when the dialog is next
 * activated.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.gui.JPrtAsciiTextField;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.Caret;

public class LoginDialog
    extends JDialog
    implements ActionListener, SecureSANConstants
{
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    private static final int NAME_FOCUS = 0;
    private static final int PWD_FOCUS = 1;
    private static final int CUR_PWD_FOCUS = 1;
    private static final Font labelFont = ResManager.getFont("font.login.label");   
    private static final int MAX_LEN = 20;
    /**
     * Cascade offset shared by every dialog shown without a parent, so that successive dialogs do
     * not open exactly on top of one another; setDialogLocation advances it.
     */
    private static int lx = 0;
    private static int ly = 0;

    private Component parent = null;

    private FlexTextLabel realmNameLabel, resNameLabel, userNameLabel, pwdNameLabel;
    private FlexTextLabel errMsgLabel, loginLabel, realmLabel, resLabel;

    private FlexTextLabel newPwdNameLabel, confirmPwdNameLabel, curPwdNameLabel;
    
    private JTextField userField;
    private JPasswordField pwdField;
    private JPasswordField curPwdField;
    private JPasswordField newPwdField;
    private JPasswordField confirmPwdField;
    private boolean changePwd=false;
    
    private String expiredAccountName = new String("expiredAccountName");
   
    private JButton okButton, cancelButton;
    private JButton chgpwdButton;
    private ImageIcon secureIcon;
    private JLabel iconLabel;
    private JPanel loginPanel;
    /**
     * Result read by showDialog; it stays CANCEL_OPTION unless an OK path in actionPerformed runs.
     */
    private int answer = CANCEL_OPTION;
    /**
     * Chooses which field setFocus grabs on window open or activation; clear sets it to NAME_FOCUS
     * and clearPassword sets it to PWD_FOCUS.
     */
    private int focus_option = NAME_FOCUS;

    private String errMsg = null;

    public LoginDialog(Component parent) {this(parent, "", "", false, false);}
    public LoginDialog(Component parent, boolean changePwd) {this(parent, "", "", false, changePwd);}
    public LoginDialog(Component parent, boolean changePwd, String resource) {this(parent, resource, "", false, changePwd);}


    public LoginDialog(Component parent, String realm, String resource, boolean isSecure)
    {
	// Delegates with the given realm, resource and isSecure, in plain login mode.
	this(parent, realm, resource, isSecure, false);
    }

    public LoginDialog(Component parent, String realm, String resource, boolean isSecure, boolean changePwd)
    {
	// The owner frame is looked up from the parent component, and the true flag makes the dialog
	// modal, which is what lets showDialog block until the dialog is hidden.
	super(AwtUtil.getParentFrame(parent), true);
	setTitle(isSecure ? SECURE_LOGIN_TITLE : LOGIN_TITLE);
	if (changePwd) { setTitle(isSecure ? SECURE_LOGIN_PWD_EXP_TITLE : LOGIN_PWD_EXP_TITLE); }
	else { setTitle(isSecure ? SECURE_LOGIN_TITLE : LOGIN_TITLE); }
	this.parent = parent;
	this.changePwd = changePwd;

	Container container = getContentPane();
	container.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();

	secureIcon = new ImageIcon(Toolkit.getDefaultToolkit().
		       getImage(getClass().getResource("images/secure_shield_32.gif")));
	iconLabel = new JLabel(secureIcon, JLabel.CENTER);
	iconLabel.setPreferredSize(new Dimension(32, 32));

	realmNameLabel = new FlexTextLabel(REALM_LABEL);
	resNameLabel = new FlexTextLabel(RESOURCE_LABEL);
	userNameLabel = new FlexTextLabel(USERNAME_LABEL);
	pwdNameLabel = new FlexTextLabel(PASSWORD_LABEL);
	loginLabel = new FlexTextLabel(LOGIN_LABEL);
	// The label is replaced before Debug.addTrigger, so the trigger is attached to the label that
	// is actually placed in the panel.
	if(changePwd)loginLabel = new FlexTextLabel(CHANGE_PASSWORD);
	Debug.addTrigger(loginLabel);
	resLabel = new FlexTextLabel(resource);
	realmLabel = new FlexTextLabel(realm);

	userField = new JPrtAsciiTextField();
	userField.setBackground(Color.white);
	// MAX_LEN sets the visible width in columns. It does not limit how many characters can be
	// typed.
	userField.setColumns(MAX_LEN);

	pwdField = new JPrtAsciiPwdField();
	pwdField.setBackground(Color.white);
	pwdField.setColumns(MAX_LEN);
	// In plain mode, pressing Enter in this field fires actionPerformed, which accepts the login
	// just as the OK button does.
	pwdField.addActionListener(this);

	loginPanel = new JPanel(new GridBagLayout());

	// y counts grid rows and grows after each label/field pair. Labels go in column x and fields
	// in x+1 spanning three columns, with the icon alone in column 0.
	int y = 0;
	int x = 1;
	Insets l_insets = new Insets(0, 6, 6, 0);
	Insets r_insets = new Insets(0, 6, 6, 12);

	loginPanel.add(iconLabel, AwtUtil.getGBConstraints(0, y, 1.0, 1.0, 1, 1, 
						new Insets(0, 0, 12, 0), true, true));
	loginPanel.add(loginLabel, AwtUtil.getGBConstraints(x, y++, 1.0, 1.0, 4, 1,
					new Insets(0, 5, 12, 0), true, true));

	loginPanel.add(resNameLabel, AwtUtil.getGBConstraints(x, y, 1.0, 1.0, 1, 1, l_insets, true, true));
        loginPanel.add(resLabel, AwtUtil.getGBConstraints(x + 1, y++, 1.0, 1.0, 3, 1, r_insets, true, true));
			   	
	loginPanel.add(userNameLabel, AwtUtil.getGBConstraints(x, y, 1.0, 1.0, 1, 1, l_insets, true, true));
        loginPanel.add(userField, AwtUtil.getGBConstraints(x + 1, y++, 1.0, 1.0, 3, 1, r_insets, true, true));

	// The expired account name is read now; a later setExpiredAccountName call also updates the
	// field. By default the field shows the literal
	// "expiredAccountName".
	if(changePwd)
	{ userField.setBackground(Color.white); userField.setText(getExpiredAccountName()); userField.setEnabled(false);}
	else
	{ userField.setBackground(Color.white); }
	Debug.print("changePwd=" + changePwd);

	// In change mode, the three password rows use literal columns 1 and 2, which match x and x+1.
	// Each field's Enter key is routed to the change-password button through actionPerformed.
	if(changePwd)
	{
	    loginPanel.add(curPwdNameLabel = createLabel(CURRENT_PASSWORD_LABEL, 2),
			AwtUtil.getGBConstraints(1, y, 1.0, 1.0, 1, 1, l_insets, true, true));
	    curPwdField = new JPasswordField(20);
            loginPanel.add(curPwdField, 
			AwtUtil.getGBConstraints(2, y++, 1.0, 1.0, 3, 1, r_insets, GridBagConstraints.WEST, true, true));
	    curPwdNameLabel.setLabelFor(curPwdField);
	    curPwdField.setBackground(Color.white);
	    curPwdField.addActionListener(this);

	    loginPanel.add(newPwdNameLabel = createLabel(NEW_PASSWORD_LABEL, 2),
			AwtUtil.getGBConstraints(1, y, 1.0, 1.0, 1, 1, l_insets, true, true));
	    newPwdField = new JPasswordField(20);
            loginPanel.add(newPwdField, 
			AwtUtil.getGBConstraints(2, y++, 1.0, 1.0, 3, 1, r_insets, GridBagConstraints.WEST, true, true));
	    newPwdNameLabel.setLabelFor(newPwdField);
	    newPwdField.setBackground(Color.white);
	    newPwdField.addActionListener(this);

	    loginPanel.add(confirmPwdNameLabel = createLabel(CONFIRM_PASSWORD_LABEL, 2),
			AwtUtil.getGBConstraints(1, y, 1.0, 1.0, 1, 1, l_insets, true, true));
	    confirmPwdField = new JPasswordField(20);
            loginPanel.add(confirmPwdField, 
			AwtUtil.getGBConstraints(2, y++, 1.0, 1.0, 3, 1, r_insets, GridBagConstraints.WEST, true, true));
	    confirmPwdNameLabel.setLabelFor(confirmPwdField);
	    confirmPwdField.setBackground(Color.white);
	    confirmPwdField.addActionListener(this);
	}
	else
	{
	    loginPanel.add(pwdNameLabel, 
				    AwtUtil.getGBConstraints(x, y, 1.0, 1.0, 1, 1, l_insets, true, true));
	    loginPanel.add(pwdField, 
			AwtUtil.getGBConstraints(x + 1, y++, 1.0, 1.0, 3, 1, r_insets, true, true));
	}

	JPanel buttonPanel = new JPanel(new GridLayout(1, 1, 5, 5));
	JPanel bp = null;
	JPanel bp1 = null;
	// Change mode centers its two buttons in a FlowLayout. Plain mode uses a four-cell grid, where
	// empty labels on each side keep OK and Cancel in the middle.
	if(changePwd){bp = new JPanel(new BorderLayout()); bp1 = new JPanel(new FlowLayout());}
	else {bp = new JPanel(new GridLayout(1, 4, 5, 5));}
	okButton = ResManager.getButton("btn.OK", false, false);
	okButton.addActionListener(this);

	cancelButton = ResManager.getButton("btn.Cancel", false, false);
	cancelButton.addActionListener(this);

	chgpwdButton = ResManager.getButton("btn.ChangePasswordAndLogin", false, false);
	chgpwdButton.addActionListener(this);

	if(changePwd)
	{
	    bp1.add(chgpwdButton);
	    bp1.add(cancelButton);
	    bp.add(bp1, BorderLayout.CENTER);
	}
	else
	{
	    bp.add(new JLabel("")); // dummy label to center align buttons.
	    bp.add(okButton);
	    bp.add(cancelButton);
	    bp.add(new JLabel("")); // dummy label to center align buttons.
	}
	buttonPanel.add(bp);

	errMsgLabel = new FlexTextLabel("");
	errMsgLabel.setForeground(Color.red);
	JPanel msgPanel = new JPanel(new GridBagLayout());
	msgPanel.add(errMsgLabel, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 4, 1, new Insets(0, 0, 0,0), 
				GridBagConstraints.WEST, false, true));

	container.add(loginPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 4, 
			      new Insets(12, 12, 12, 12), true, true));
	container.add(buttonPanel, AwtUtil.getGBConstraints(0, 4, 0.5, 0.5, 1, 1, 
					new Insets(0, 20,0, 20), true, true));
	container.add(msgPanel, AwtUtil.getGBConstraints(0, 5, 1.0, 1.0, 1, 1, 
						new Insets(0, 12, 10, 12), true, true));

	// Closing the window from its frame records a cancel. Opening or reactivating it moves focus
	// to the field chosen by focus_option.
	addWindowListener(new WindowAdapter()
	{
	    public void windowOpened(WindowEvent e) {
		setFocus();
	    }

	    public void windowActivated(WindowEvent e) {
		setFocus();
	    }

	    public void windowClosed(WindowEvent e) {
		answer = CANCEL_OPTION;
	    }

	    public void windowClosing(WindowEvent e) {
		answer = CANCEL_OPTION;
	    }
	});

	addKeyListener(new KeyAdapter()
	{
	    public void keyReleased(KeyEvent ke)
	    {
		// Escape is handled by clicking Cancel, so it follows the same cancel path in
		// actionPerformed: answer becomes CANCEL_OPTION and the dialog is hidden.
		if (ke.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
		    ke.consume();
		    cancelButton.doClick();
		}
	    }
	});

	Dimension prefSz = getPreferredSize();
	// Plain mode clamps the preferred size to between 50 and 500 wide and between 50 and 300 high.
	// For example, a preferred 620x180 becomes 500x180. pack then sizes the window to its layout's
	// preferred size.
	if(changePwd)setSize(300, 300);
	else
		setSize(Math.max(Math.min(prefSz.width, 500), 50), Math.max(Math.min(prefSz.height, 300), 50));

	pack();
	setDialogLocation();
	update(realm, resource, isSecure);
    }



    /**
     * Refreshes what the dialog shows for a new request: the shield icon appears only when
     * isSecure is true, and the resource label takes the new text.
     */
    public void update(String realm, String resource, boolean isSecure)
    {
	if (isSecure)
	    iconLabel.setIcon(secureIcon);
	else
	    iconLabel.setIcon(null);

	resLabel.setText(resource);
	validate();
    }

    /**
     * With a parent, the dialog is centered on that parent. Without one, it is centered on the
     * screen and shifted by the shared offset, which grows by 10 each time and wraps at the dialog
     * size. For example, with a width of 300, lx runs 0, 10, ..., 290 and then back to 0.
     */
    private void setDialogLocation()
    {
	if (parent != null)
	    setLocationRelativeTo(parent);
	else 
        {
	    Dimension sz = getSize();
	    Dimension psz = getToolkit().getScreenSize();
	    Point ploc = new Point(lx, ly);
	    lx = (lx + 10) % sz.width;
	    ly = (ly + 10) % sz.height;
	    setLocation(ploc.x + (psz.width/2 - sz.width/2), ploc.y + (psz.height/2 - sz.height/2));
	}
    }

    //
    // Password validation routine
    //
    StringBuffer validatePassword(String cpwd, String npwd, String fpwd)
    {
	// Gathers every failing rule rather than stopping at the first, so an empty result means the
	// input passed. For example, three empty inputs give four messages: the three "Please enter"
	// lines plus the "different" line, because the current and new passwords are equal. The
	// confirm check passes because the confirm and new passwords also match.
	StringBuffer buf=new StringBuffer();
	if(cpwd.length()==0){buf.append("Please enter current password.\n");}
	if(npwd.length()==0){buf.append("Please enter new password.\n");}
	if(fpwd.length()==0){buf.append("Please enter confirmation password.\n");}
	if(cpwd.equals(npwd))
	{buf.append("Please make sure enter New Password at least one character different than the Current Password.\n");}
	if(!fpwd.equals(npwd))
	{buf.append("Please make sure enter matching Password and Confirm Password.\n");}
	return buf;
    }

    public void actionPerformed(ActionEvent ae)
    {
	Object src = ae.getSource();
	if (src == okButton)
	{
	    answer = OK_OPTION;
	}
	else if (src == chgpwdButton)
	{
	    // A failed validation shows the collected messages and returns early, so the dialog stays
	    // open and answer keeps its earlier value.
	    StringBuffer buf1=new StringBuffer();
	    buf1 = validatePassword
			(getCurPassword(), getNewPassword(), getConfirmPassword());
	    if(buf1.length()>0){JOptionPane.showMessageDialog
				(parent, buf1.toString(), "Password Error", JOptionPane.ERROR_MESSAGE);return;}
	    else answer = OK_OPTION;
	}
	else if (src == cancelButton)
	{
	    answer = CANCEL_OPTION;
	}
	else if (src == pwdField)
	{
	    if(!changePwd)
	    answer = OK_OPTION;
	}
	else if (src == curPwdField || src == newPwdField || src == confirmPwdField)
	{
	    // Enter in any change-mode field acts as a click on the change-password button. The return
	    // stops this event from also hiding the dialog, because the click has already done so if
	    // validation passed.
	    if(changePwd)
	    { chgpwdButton.doClick(); return; }
	}
	// Every path that reaches this point hides the dialog, which releases the blocked showDialog
	// call and clears any error text left from an earlier attempt.
	setVisible(false);
	clearErrorMessage();
    }

    public boolean showDialog()
    {
	// The location is computed again on each show, so a parentless dialog moves by the cascade
	// offset every time it is shown.
	setDialogLocation();
	setVisible(true);
	// setVisible(true) returns only after the modal dialog is hidden, so answer holds the value
	// set by actionPerformed or by the window listener.
	return (answer == OK_OPTION);
    }

    private void setFocus()
    {
	// PWD_FOCUS goes to pwdField, and curPwdField is used when pwdField is absent.
	switch (focus_option)
	{
	case NAME_FOCUS:
	    userField.grabFocus();
	    break;
	case PWD_FOCUS:
	    if (pwdField != null)
		pwdField.grabFocus();
	    else
	    if (curPwdField != null)
	    curPwdField.grabFocus();
	    break;
	}
    }

    private FlexTextLabel createLabel(String text, int option)
    {
	FlexTextLabel label = new FlexTextLabel(text, option);
	return label;
    }

    /**
     * Returns an empty string rather than null when the field is absent.
     */
    public String getUsername()
    {
	if (userField != null)
	    return userField.getText();
	return "";
    }

    /**
     * A null name is shown as an empty field.
     */
    public void setUserName(String username)
    {
	if(username == null)
	{
	    userField.setText("");
	}
	else
	    userField.setText(username);

	validate();
    }

    //
    // Get and set the expired account name.
    //
    public String getExpiredAccountName() { return expiredAccountName; }
    /**
     * In change mode, the new name is also copied into the disabled user field, so calling this
     * after construction updates what the user sees.
     */
    public void setExpiredAccountName(String n)
    {if(expiredAccountName==null){expiredAccountName = new String(n);} else {expiredAccountName = n;}
     if(changePwd && userField != null) userField.setText(expiredAccountName); }

    /**
     * This getter and the three below return an empty string when their field was never created.
     * In plain mode the current, new and confirm fields are never built, so those getters give "".
     */
    public String getPassword()
    {
	if (pwdField != null)
	    return new String(pwdField.getPassword());
	return new String("");
    }

    public String getCurPassword()
    {
	if (curPwdField != null)
	    return new String(curPwdField.getPassword());
	return new String("");
    }

    public String getNewPassword()
    {
	if (newPwdField != null)
	    return new String(newPwdField.getPassword());
	return new String("");
    }

    public String getConfirmPassword()
    {
	if (confirmPwdField != null)
	    return new String(confirmPwdField.getPassword());
	return new String("");
    }

    public void clearPassword()
    {
	// Only the fields of the current mode are emptied. The caret is moved to 0 so typing starts at
	// the beginning, and the next activation then focuses a password field.
	if(changePwd)
	{
	    if (curPwdField != null)
	    {
		curPwdField.setText("");
		Caret curPwdCaret = curPwdField.getCaret();
		curPwdCaret.setDot(0);
	    }
	    if (newPwdField != null)
	    {
		newPwdField.setText("");
		Caret newPwdCaret = newPwdField.getCaret();
		newPwdCaret.setDot(0);
	    }
	    if (confirmPwdField != null)
	    {
		confirmPwdField.setText("");
		Caret confirmPwdCaret = confirmPwdField.getCaret();
		confirmPwdCaret.setDot(0);
	    }
	}
	else
	if (pwdField != null)
	{
	    pwdField.setText("");
	    Caret pwdCaret = pwdField.getCaret();
	    pwdCaret.setDot(0);
	}

	validate();
	focus_option = PWD_FOCUS;
    }

    /**
     * Empties the user name as well as the passwords and sets focus back to the user field. It
     * sets the focus choice after clearPassword so that clearPassword's PWD_FOCUS is overridden.
     */
    public void clear()
    {
	userField.setText("");
	Caret userCaret = userField.getCaret();
	userCaret.setDot(0);
	clearPassword();
	focus_option = NAME_FOCUS;
    }

    private void clearErrorMessage()
    {
	errMsgLabel.setText("");
	validate();
    }

    public void setErrorMessage(String errmsg)
    {
	// The text is shown with the ERROR_LABEL prefix in red below the buttons. It remains until
	// actionPerformed next hides the dialog.
	errMsgLabel.setText(ERROR_LABEL + errmsg);
	validate();
    }

    /**
     * Changes only the flag that actionPerformed, clearPassword and setExpiredAccountName check.
     * The fields and buttons built by the constructor stay as they were.
     */
    public void setChangePwd(boolean t){changePwd=t;}
    public boolean getChangePwd(){return changePwd;}

	public static void main(String[] args)
	{
	    JFrame f = new JFrame();
	    JButton b = new JButton("Test");

	    // Test harness: it needs at least one argument, and the word "yes" shows the secure
	    // variant. Each press of the frame's button shows the same dialog again.
	    LoginDialog dialog = new LoginDialog(null, "xx", "yy", args[0].equals("yes"));
	    b.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    dialog.showDialog();
		}
	    });

	    f.getContentPane().add(b);
	    f.setSize(200, 150);
	    f.pack();
	    f.setVisible(true);
	}
}
