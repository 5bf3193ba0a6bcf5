/*
 * Shows a Swing login window that gathers a resource address, a user name, and one of two password
 * sets: either a single password, or the current, new and confirmation passwords when an expired
 * password must be changed. It can also offer an admin domain or virtual fabric choice. The full
 * constructor builds one of the two layouts once, and the fields it leaves null tell later methods
 * which layout exists. Button, radio button and password-field events all go to actionPerformed,
 * which either toggles or adjusts the domain section or checks the input with validateName or
 * validatePassword, records OK or Cancel in answer and hides the frame. Callers read that result
 * through showDialog or canProceedWithAuthentication and then read the typed values through the
 * getters; for a password change, setOldPassword has to be called first.
 */
package com.obroren.web.secsan;

import com.obroren.wtcommon.gui.AwtUtil;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Serves as its own listener: the OK, Cancel, Options and Change Password buttons, the password
 * fields and both domain radio buttons send their events to actionPerformed, which tells them
 * apart by comparing the event source with the fields below.
 */
public class LoginDialog extends JFrame implements ActionListener, SecureSANConstants {

    /**
     * Values stored in answer; only OK_OPTION makes showDialog and canProceedWithAuthentication
     * return true.
     */
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    public static final String HOME_DOMAIN = "HomeDomain";
    public static final String USER_DOMAIN = "UserSpecifiedDomain";

    /**
     * System property key read by the constructor; a non-blank value shows the resource as a fixed
     * label instead of an editable field, unless askForIp is set.
     */
    public static final String PARAM_IP_ADDRESS = "ipAddress";

    /**
     * The Options button text doubles as its toggle state: actionPerformed compares the current
     * text with these two strings to decide whether to show or hide the domain panel.
     */
    private static final String MORE_OPTIONS = "Options >>";
    private static final String LESS_OPTIONS = "Options <<";

    private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Choices for focus_option, which setFocus reads each time the window opens or is activated.
     */
    private static final int NAME_FOCUS = 0;
    private static final int PWD_FOCUS = 1;
    private static final int RESOURCE_FOCUS = 2;

    private static final String SECURE_LOGIN_ICON = "images/secure_shield_32.gif";

    /**
     * Column count passed to the text and password fields; it sets their width and does not cap
     * how many characters can be typed.
     */
    private static final int MAX_LEN = 20;

    /**
     * Static, so the offset is shared by every instance: each placement without a parent moves the
     * next one 10 pixels right and down.
     */
    private static int lx = 0;
    private static int ly = 0;

    private Component parent;

    private JLabel resLabel;
    private JLabel loginLabel; // the label on top of the dialog box.
    private JLabel resNameLabel;
    private JTextField resField;
    private JLabel userNameLabel;
    private JLabel pwdNameLabel;
    private JLabel curPwdNameLabel;
    private JTextField userField;
    private JLabel newPwdNameLabel;
    private JLabel confirmPwdNameLabel;
    private JPasswordField pwdField; // only used when it is non-changePwd flow.
    private JPasswordField curPwdField;
    private JPasswordField newPwdField;
    private JPasswordField confirmPwdField;

    private JTextField ADNameField; // admin domain name or virtual fabric id
    private ButtonGroup ADGroup;
    private JRadioButton homeDomain;
    private JRadioButton userDomain;

    private boolean changePwd = false; // false - default: in non-changePwd flow.
    /**
     * Password that the current password field is compared with in validatePassword; set through
     * setOldPassword.
     */
    private String oldPwd = null;
    /**
     * Placeholder shown in the disabled user field of the change-password layout until
     * setExpiredAccountName replaces it.
     */
    private String expiredAccountName = new String("expiredAccountName");
    private JLabel errMsgLabel;

    private JButton okButton;
    private JButton cancelButton;
    private JButton optionsButton;
    private JButton chgpwdButton;

    private ImageIcon secureIcon;
    private JLabel secureLabel;
    private JPanel loginPanel;

    /**
     * Starts as CANCEL_OPTION and is set back to it whenever the window is closing or closed, so
     * only an accepted action leaves OK_OPTION in place.
     */
    private int answer = CANCEL_OPTION;
    /**
     * Begins on the user name; the constructor moves it to the resource field or the current
     * password field depending on the layout, and clearPassword and clear change it later.
     */
    private int focus_option = NAME_FOCUS;

    // flag to indicate if this login is ADCapable
    private boolean adCapable = true;
    //Flag which defines VF mode is enabled or not
    private boolean isVFEnabled = false;

    /**
     * Holds the home and user domain radio buttons and the domain name field; it is always built
     * but added to the layout only when AD capable or VF enabled, and stays hidden until Options
     * is pressed.
     */
    private JPanel adPanel;

    /**
     * The shorter constructors all delegate to the full one with an empty resource, login name,
     * password and domain name, and askForIp false; only the flags they pass differ.
     */
    public LoginDialog(Component parent) {
        this(parent, "", "", "", "", false, false, false, false, false);
    }

    public LoginDialog(Component parent, boolean changePwd) {
        this(parent, "", "", "", "", false, false, changePwd, false, false);
    }

    public LoginDialog(Component parent, boolean changePwd, String resource) {
        this(parent, resource, "", "", "", false, false, changePwd, false, false);
    }

    public LoginDialog(Component parent, String resource) {
        this(parent, resource, "", "", "", false, false, false, false, false);
    }

    public LoginDialog(Component parent, String resource, boolean secure) {
        this(parent, resource, "", "", "", false, secure, false, false, false);
    }

    public LoginDialog(Component parent, String resource, boolean secure, boolean changePwd,
                       boolean adCapable) {
        this(parent, resource, "", "", "", false, secure, changePwd, adCapable, false);
    }

    public LoginDialog(Component parent, String resource, boolean secure, boolean changePwd,
                       boolean adCapable, boolean isVFEnabled) {
        this(parent, resource, "", "", "", false, secure, changePwd, adCapable, isVFEnabled);
    }

    /**
     * Builds the whole frame. The changePwd argument picks the expired-password layout
     * (current/new/confirm fields plus a "Change Password and Login" button) or the normal one (a
     * single password field plus OK and Options). This argument is copied into the changePwd
     * field, which actionPerformed and validateName read.
     */
    public LoginDialog(Component parent, String resource, String loginName, String password,
                       String adDomainName, boolean askForIp, boolean secure, boolean changePwd,
                       boolean adCapable, boolean isVFEnabled) {
        // Loads the window icon from the classpath root, while the shield icon below is resolved
        // relative to this class's package.
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().
                                                               getResource("/webtools.gif")));
        if (changePwd) {
            setTitle(secure ? "Please Change Password and Secure Login" :
                     "Please Change Password and Login");
        } else {
            setTitle(secure ? "Secure Login" : "Please Login");
        }

        this.parent = parent;
        this.changePwd = changePwd;
        // Read once here; a non-blank value decides which resource widget is built and, at the
        // end, becomes the text it shows in place of the resource argument.
        String ip = System.getProperty(PARAM_IP_ADDRESS);

        Container cp = getContentPane();
        cp.setLayout(new GridBagLayout());

        loginPanel = new JPanel(new GridBagLayout());

        // Row counter for the login panel: each label is placed at yPos and its field at yPos++,
        // so a label and its field share a row and the next pair moves down one.
        int yPos = 0;
        Insets labelInsets = new Insets(0, 6, 6, 0);
        Insets fieldInsets = new Insets(0, 6, 6, 12);

        secureIcon = new ImageIcon(Toolkit.getDefaultToolkit().
                                   getImage(this.getClass().
                                            getResource(SECURE_LOGIN_ICON)));

        secureLabel = new JLabel(secureIcon);
        loginPanel.add(secureLabel,
                       AwtUtil.getGBConstraints(0, yPos, 1, 1, 1, 1,
                                                new Insets(0, 0, 12, 0), true, false));
        // Fixed at 32 by 32 so the row keeps its size when update removes the icon for a
        // non-secure login.
        secureLabel.setPreferredSize(new Dimension(32, 32));

        if (changePwd) {
            loginLabel =
                createLabel("Your password has expired. Please enter new password information.",
                            JLabel.LEFT);
            loginPanel.add(loginLabel,
                           AwtUtil.getGBConstraints(1, yPos++, 1, 1, 4, 1, new Insets(0, 5, 12, 0),
                                                    true, false));
        } else {
            loginLabel = createLabel("Please enter user name and password.", JLabel.LEFT);
            loginPanel.add(loginLabel,
                           AwtUtil.getGBConstraints(1, yPos++, 1, 1, 4, 1, new Insets(0, 5, 12, 0),
                                                    true, false));
        }

        // Ctrl-click on the top label opens the configuration dialog.
        loginLabel.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (e.isControlDown()) {
                        new ConfigurationDialog(LoginDialog.this);
                    }
                }
            });

        // initially assign ADCapability and VF Enable status
        setADCapable(adCapable);
        // Both flags have to be stored before the domain section below, which reads them through
        // isVFEnabled and isADCapable to choose labels and to decide whether the panel and the
        // Options button appear.
        setVFEnabled(isVFEnabled);

        resNameLabel = createLabel("Resource", JLabel.LEFT);
        loginPanel.add(resNameLabel,
                       AwtUtil.getGBConstraints(1, yPos, 1, 1, 1, 1, labelInsets, true, false));

        // Example: with the ipAddress property blank or askForIp true, an editable resource field
        // is created and focus moves to it; otherwise the property value goes into a label and
        // resField stays null.
        if (ip != null && ip.trim().length() != 0 && !askForIp) {
            resLabel = createLabel(ip, JLabel.LEFT);
            loginPanel.add(resLabel,
                           AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                    GridBagConstraints.WEST, true, false));
        } else {
            resField = new JTextField(MAX_LEN);
            loginPanel.add(resField,
                           AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                    GridBagConstraints.WEST, true, false));
            focus_option = RESOURCE_FOCUS;
        }

        userNameLabel = createLabel("User Name", JLabel.LEFT);
        loginPanel.add(userNameLabel,
                       AwtUtil.getGBConstraints(1, yPos, 1, 1, 1, 1, labelInsets, true, false));
        userField = new JTextField(MAX_LEN);
        loginPanel.add(userField,
                       AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                GridBagConstraints.WEST, true, false));
        userNameLabel.setLabelFor(userField);
        userNameLabel.setDisplayedMnemonic('U');

        // use the expired account name while in changePwd flow.
        if (changePwd) {
            userField.setBackground(Color.white);
            userField.setText(getExpiredAccountName());
            userField.setEnabled(false); // grey it out, it is protected from changes.
        } else {
            userField.setBackground(Color.white);
            userField.setText(loginName);
        }

        // make a separate password flow while changePwd==true.
        Debug.print("changePwd=" + changePwd);
        if (changePwd) {
            curPwdNameLabel = createLabel("Current Password", JLabel.LEFT);
            loginPanel.add(curPwdNameLabel,
                           AwtUtil.getGBConstraints(1, yPos, 1, 1, 1, 1, labelInsets, true, false));
            curPwdField = new JPasswordField(MAX_LEN);
            loginPanel.add(curPwdField,
                           AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                    GridBagConstraints.WEST, true, false));
            curPwdNameLabel.setLabelFor(curPwdField);
            curPwdField.setBackground(Color.white);
            curPwdField.addActionListener(this);
            // Overrides the resource focus, so in this layout the cursor starts in the current
            // password field even when a resource field exists.
            focus_option = PWD_FOCUS;

            newPwdNameLabel = createLabel("New Password", JLabel.LEFT);
            loginPanel.add(newPwdNameLabel,
                           AwtUtil.getGBConstraints(1, yPos, 1, 1, 1, 1, labelInsets, true, false));
            newPwdField = new JPasswordField(MAX_LEN);
            loginPanel.add(newPwdField,
                           AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                    GridBagConstraints.WEST, true, false));
            newPwdNameLabel.setLabelFor(newPwdField);
            newPwdField.setBackground(Color.white);
            newPwdField.addActionListener(this);

            confirmPwdNameLabel = createLabel("Confirm Password", JLabel.LEFT);
            loginPanel.add(confirmPwdNameLabel,
                           AwtUtil.getGBConstraints(1, yPos, 1, 1, 1, 1, labelInsets, true, false));
            confirmPwdField = new JPasswordField(MAX_LEN);
            loginPanel.add(confirmPwdField,
                           AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                    GridBagConstraints.WEST, true, false));
            confirmPwdNameLabel.setLabelFor(confirmPwdField);
            confirmPwdField.setBackground(Color.white);
            confirmPwdField.addActionListener(this);
        } else {
            // while non-changePwd flow.
            pwdNameLabel = createLabel("Password", JLabel.LEFT);
            loginPanel.add(pwdNameLabel,
                           AwtUtil.getGBConstraints(1, yPos, 1, 1, 1, 1, labelInsets, true, false));
            pwdField = new JPasswordField(MAX_LEN);
            loginPanel.add(pwdField,
                           AwtUtil.getGBConstraints(2, yPos++, 1, 1, 3, 1, fieldInsets,
                                                    GridBagConstraints.WEST, true, false));
            pwdNameLabel.setLabelFor(pwdField);
            pwdNameLabel.setDisplayedMnemonic('P');
            pwdField.setBackground(Color.white);
            pwdField.setText(password);
            pwdField.addActionListener(this);

            // Focus returns to the user name only when no resource field was built; otherwise
            // RESOURCE_FOCUS from above is kept.
            if (resField == null) {
                focus_option = NAME_FOCUS;
            }
        }

        // Admin Domain selection, shown through the "Options" button.
        String domainTitle = "Admin Domain";
        String homeDomainText = "Home Domain";
        String homeDomainTip = "Login to the default home domain";
        String userDomainText = "User Specified Domain";
        String userDomainTip = "Login to the user specified domain";

        // Virtual Fabric variant of the same selection.
        String virtualFabricTitle = "Virtual Fabric";
        String homeVirtualFabricText = "Home Logical Fabric";
        String homeVirtualFabricTip = "Login to the default Home Logical Fabric";
        String userVirtualFabricText = "User Specified Logical Fabric";
        String userVirtualFabricTip = "Login to the user specified Logical Fabric";

        // Grouping the two radio buttons makes selecting one deselect the other.
        ADGroup = new ButtonGroup();

        if (isVFEnabled()) {
            homeDomain = new JRadioButton(homeVirtualFabricText, true);
            homeDomain.setToolTipText(homeVirtualFabricTip);

            userDomain = new JRadioButton(userVirtualFabricText, false);
            userDomain.setToolTipText(userVirtualFabricTip);
        } else {
            homeDomain = new JRadioButton(homeDomainText, true);
            homeDomain.setToolTipText(homeDomainTip);

            userDomain = new JRadioButton(userDomainText, false);
            userDomain.setToolTipText(userDomainTip);
        }

        // Action variables
        homeDomain.setActionCommand("HOME_DOMAIN");
        homeDomain.addActionListener(this);
        ADGroup.add(homeDomain);

        userDomain.setActionCommand("USER_DOMAIN");
        userDomain.addActionListener(this);
        ADGroup.add(userDomain);

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(userDomain, BorderLayout.WEST);

        ADNameField = new JTextField();

        //Assign AdName if indicated
        if (((adDomainName == null) || (adDomainName.trim().length() == 0)) &&
            homeDomain.isSelected()) {
            // homeDomain was just created selected, so this branch runs exactly when no domain
            // name was passed, and the name field starts disabled.
            ADNameField.setEnabled(false);
        } else {
            // Example: an adDomainName of 7 enables the field, fills in 7 and selects the user
            // domain button, which deselects the home one through the group.
            ADNameField.setEnabled(true);
            ADNameField.setText(adDomainName);
            userDomain.setSelected(true);
        }
        panel2.add(ADNameField, BorderLayout.CENTER);

        adPanel = new JPanel(new BorderLayout());

        // Titles the box for a virtual fabric or for an admin domain, depending on the VF flag.
        TitledBorder tb = BorderFactory.createTitledBorder((isVFEnabled()) ? virtualFabricTitle :
                                                           domainTitle);

        adPanel.setBorder(tb);
        adPanel.add(homeDomain, BorderLayout.NORTH);
        adPanel.add(panel2, BorderLayout.CENTER);

        // Placed in the row after the last password field; yPos is not advanced because nothing
        // follows it in the login panel.
        if (isADCapable() || isVFEnabled()) {
            loginPanel.add(adPanel,
                           AwtUtil.getGBConstraints(1, yPos, 4, 1, 4, 1, labelInsets, true, false));
        }

        JPanel buttonsPanel2 = new JPanel(new GridLayout(1, 1, 5, 5));
        JPanel buttonsPanel = null;
        JPanel chgpwdButtonsPanel = null;

        // The change-password layout centres its buttons in a flow panel inside a border panel;
        // the normal layout right-aligns them.
        if (changePwd) {
            buttonsPanel = new JPanel(new BorderLayout());
            chgpwdButtonsPanel = new JPanel(new FlowLayout());
        } else {
            buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        }

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);

        optionsButton = new JButton(MORE_OPTIONS);
        optionsButton.addActionListener(this);

        okButton.setMnemonic('O');
        cancelButton.setMnemonic('C');
        optionsButton.setMnemonic('t');
        // Hidden at the start so the first Options press opens it, matching the MORE_OPTIONS label
        // the button begins with.
        adPanel.setVisible(false);

        chgpwdButton = new JButton("Change Password and Login");
        chgpwdButton.addActionListener(this);

        // Make 'OK' the default button.
        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);

        if (changePwd) {
            // no options button inside the changePwd flow.
            chgpwdButtonsPanel.add(chgpwdButton);
            chgpwdButtonsPanel.add(cancelButton);
            buttonsPanel.add(chgpwdButtonsPanel, BorderLayout.CENTER);
        } else {
            buttonsPanel.add(okButton);
            buttonsPanel.add(cancelButton);
            // Options is added under the same condition that added the domain panel above, so the
            // button only appears when there is a panel for it to toggle.
            if (isADCapable() || isVFEnabled()) {
                buttonsPanel.add(optionsButton);
            }
        }
        buttonsPanel2.add(buttonsPanel);

        // A single space keeps the label's height in the layout before any error message is set.
        errMsgLabel = createLabel(" ", JLabel.LEFT);
        errMsgLabel.setForeground(Color.red);
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(errMsgLabel,
                  AwtUtil.getGBConstraints(1, 0, 1, 1, 4, 1, new Insets(0, 0, 0, 0),
                                           GridBagConstraints.WEST, false, true));

        // Vertical glue in rows 0 and 7 absorbs spare height above and below the content so it
        // stays centred as the frame grows.
        cp.add(Box.createVerticalGlue(),
               AwtUtil.getGBConstraints(0, 0, 1, 1, 1, 1, new Insets(0, 12, 0, 12), true, true));
        cp.add(loginPanel, AwtUtil.getGBConstraints(0, 1, 1, 0.5, 1, 4, new Insets(12, 12, 12, 12),
                                                    true, false));
        cp.add(buttonsPanel2,
               AwtUtil.getGBConstraints(0, 5, 0.5, 0.5, 1, 1, new Insets(0, 20, 12, 20), true,
                                        false));
        cp.add(panel,
               AwtUtil.getGBConstraints(0, 6, 1, 0.5, 1, 1, new Insets(0, 12, 0, 12), true, false));
        cp.add(Box.createVerticalGlue(),
               AwtUtil.getGBConstraints(0, 7, 1, 1, 1, 1, new Insets(0, 12, 0, 12), true, true));

        // Focus is reapplied on every open and activation, so a change to focus_option made by
        // clear or clearPassword takes effect the next time the window is shown or brought
        // forward; closing the window records a cancel.
        addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent evt) {
                    setFocus();
                }

                @Override
                public void windowActivated(WindowEvent evt) {
                    setFocus();
                }

                @Override
                public void windowClosed(WindowEvent evt) {
                    answer = CANCEL_OPTION;
                }

                @Override
                public void windowClosing(WindowEvent evt) {
                    answer = CANCEL_OPTION;
                }
            });

        // Escape and Enter released while the frame itself has focus are routed through the Cancel
        // and OK buttons, so they follow the same path as a click.
        addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent evt) {
                    char key = evt.getKeyChar();
                    if (key == KeyEvent.VK_ESCAPE) {
                        evt.consume();
                        cancelButton.doClick();
                    } else if (key == KeyEvent.VK_ENTER) {
                        evt.consume();
                        okButton.doClick();
                    }
                }
            });

        Dimension prefSize = getPreferredSize();
        if (changePwd) {
            // override the preferred pixel size to fit all components of the changePwd flow.
            setSize(300, 300);
        } else {
            // Clamps the preferred size to between 50 and 500 wide and between 50 and 300 high;
            // for example, a preferred size of 620 by 180 gives 500 by 180.
            setSize(Math.max(Math.min(prefSize.width, 500), 50),
                    Math.max(Math.min(prefSize.height, 300), 50));
        }
        pack();

        // Comes after sizing because the branch of setDialogLocation without a parent centres the
        // frame using its current size.
        setDialogLocation();
        // This fills in the resource value (the ipAddress property, else the resource given) and sets
        // the shield icon once the layout is complete.
        update(ip == null || ip.trim().length() == 0 ? resource : ip, secure);
    }

    /**
     * Refreshes the resource text and the shield icon of a built dialog. Exactly one of resField
     * and resLabel exists, chosen by the constructor, so the text goes to whichever is present;
     * validate then lays the frame out again.
     */
    public void update(String ip, boolean secure) {
        if (secure) {
            secureLabel.setIcon(secureIcon);
        } else {
            secureLabel.setIcon(null);
        }
        if (resField != null) {
            resField.setText(ip);
        } else {
            resLabel.setText(ip);
        }
        validate();
    }

    /**
     * With a parent the frame is centred on it. Without one it is centred on the screen plus a
     * staggered offset: for a 300 by 200 frame the offsets run 0, 10, 20 and so on, and lx comes
     * back to 0 after 30 placements and ly after 20, because each is taken modulo the frame width
     * or height.
     */
    private void setDialogLocation() {
        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            Dimension d1, d2;
            d1 = getSize();
            d2 = getToolkit().getScreenSize();

            Point p = new Point(lx, ly);
            lx = (lx + 10) % d1.width;
            ly = (ly + 10) % d1.height;

            setLocation(p.x + (d2.width / 2 - d1.width / 2), p.y + (d2.height / 2 - d1.height / 2));
        }
    }

    /**
     * Handles every button, radio button and password-field action. Except for the Options toggle,
     * the admin domain choice and the early-return error paths, each branch ends by hiding the
     * frame and clearing the error label.
     */
    public void actionPerformed(ActionEvent ae) {
        // Events without an action command are ignored before any state changes.
        if (ae.getActionCommand() == null) {
            // action is invalid return
            return;
        }

        Object source = ae.getSource();

        // The Options button only toggles the domain panel and repacks the frame to fit it; it
        // does not close the dialog or change answer.
        if (source.equals(optionsButton)) {
            if (optionsButton.getText().equals(MORE_OPTIONS)) {
                optionsButton.setText(LESS_OPTIONS);
                adPanel.setVisible(true);
            } else if (optionsButton.getText().equals(LESS_OPTIONS)) {
                optionsButton.setText(MORE_OPTIONS);
                adPanel.setVisible(false);
            }

            pack();

            return;
        }

        // The radio buttons enable the domain name field only for the user-specified choice and
        // then return, so picking a domain does not close the dialog.
        if ((isADCapable() || isVFEnabled()) && source.equals(homeDomain)) {
            ADNameField.setEnabled(false);
            return;
        } else if ((isADCapable() || isVFEnabled()) && source.equals(userDomain)) {
            ADNameField.setEnabled(true);
            return;
        } else if (source.equals(okButton)) {
            if (!validateName()) {
                return;
            }
            answer = OK_OPTION;
        } else if (changePwd && !source.equals(cancelButton)) {
            StringBuffer retVal = new StringBuffer();
            retVal = validatePassword(getOldPassword(), getCurPassword(), getNewPassword(),
                                      getConfirmPassword());

            // Any text means at least one check failed; all the messages are shown together in one
            // box and the frame stays open.
            if (retVal.length() > 0) {
                JOptionPane.showMessageDialog(parent, retVal.toString(), "Password Error",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                answer = OK_OPTION;
            }
        } else if (source.equals(cancelButton)) {
            answer = CANCEL_OPTION;
        } else if (source.equals(pwdField)) {
            if (!changePwd) {
                answer = OK_OPTION;
            }
        } else {
            // Any other source counts as acceptance.
            answer = OK_OPTION;
        }

        // Reached only by accepted or cancelled actions; the error label is cleared so a reopened
        // dialog starts without the old message.
        setVisible(false);

        clearErrorMessage();
    }

    /**
     * Collects every failed check instead of stopping at the first, one message per line, and an
     * empty result means all checks pass. Example: old a, current a, new a and confirm b give two
     * lines, since the new password equals the current one and the confirmation differs from the
     * new one. oldPwd has to be non-null, because equals is called on it.
     */
    StringBuffer validatePassword(String oldPwd, String curPwd, String newPwd, String confPwd) {
        StringBuffer retVal = new StringBuffer();
        if (curPwd.length() == 0) {
            retVal.append("Please enter current password.\n");
        }
        if (newPwd.length() == 0) {
            retVal.append("Please enter new password.\n");
        }
        if (confPwd.length() == 0) {
            retVal.append("Please enter confirmation password.\n");
        }
        if (curPwd.equals(newPwd)) {
            retVal.append("Please make sure that New Password is at least one character different from the Current Password.\n");
        }
        if (!confPwd.equals(newPwd)) {
            retVal.
                append("Please make sure that Password and Confirm Password are same.\n");
        }
        if (!oldPwd.equals(curPwd)) {
            retVal.append("Current Password is incorrect.");
        }

        return retVal;
    }

    /**
     * Builds one error sentence: the first missing item adds the prefix Please enter valid and
     * each later one adds a comma. Example: in the normal layout with an empty user name and
     * password, the text is Please enter valid User Name, Password. If anything was added, it is
     * shown in an error box and false is returned.
     */
    public boolean validateName() {
        StringBuffer retVal = new StringBuffer();
        int error = 0;

        if (userField.getText().length() == 0) {
            if (error == 0) {
                retVal.append("Please enter valid");
                error = 1;
            }
            retVal.append(" User Name");
        }

        // In the change-password layout this only checks that the three fields exist; their
        // contents are checked by validatePassword.
        if (changePwd) {
            if (curPwdField == null) {
                if (error == 0) {
                    retVal.append("Please enter valid");
                    error = 1;
                } else {
                    retVal.append(",");
                }
                retVal.append(" Current Password");
            }
            if (newPwdField == null) {
                if (error == 0) {
                    retVal.append("Please enter valid");
                    error = 1;
                } else {
                    retVal.append(",");
                }
                retVal.append(" New Password");
            }
            if (confirmPwdField == null) {
                if (error == 0) {
                    retVal.append("Please enter valid");
                    error = 1;
                } else {
                    retVal.append(",");
                }
                retVal.append(" Confirm Password");
            }
        } else {
            // getPassword returns the typed characters as an array, so a length of zero means
            // nothing was entered.
            if ((pwdField.getPassword() == null) || (pwdField.getPassword().length == 0)) {
                if (error == 0) {
                    retVal.append("Please enter valid");
                    error = 1;
                } else {
                    retVal.append(",");
                }

                retVal.append(" Password");
            }
        }

        // A domain name is required only when the domain section applies and the user-specified
        // choice is selected; the message names a Virtual Fabric ID or an Admin Domain Name
        // depending on the VF flag.
        if (((isADCapable()) || (isVFEnabled())) && (userDomain.isSelected()) &&
            (ADNameField.getText().length() == 0)) {
            if (error == 0) {
                retVal.append("Please enter valid");
                error = 1;
            } else {
                retVal.append(",");
            }

            if (isVFEnabled()) {
                retVal.append(" Virtual Fabric ID");
            } else {
                retVal.append(" Admin Domain Name");
            }
        }

        if (retVal.length() > 0) {
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this), retVal.toString(),
                                          "Login Failed", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * @return true if login
     */
    public boolean showDialog() {
        // Repositions the frame before showing it, so dialogs without a parent get the next
        // staggered offset each time; the result is read from answer as set by actionPerformed or
        // by the window listener.
        setDialogLocation();
        setVisible(true);
        return (answer == OK_OPTION ? true : false);
    }

    /**
     * @return true if login
     */
    public boolean canProceedWithAuthentication() {
        // Reads the same answer as showDialog without showing the frame.
        return (answer == OK_OPTION ? true : false);
    }

    /**
     * For PWD_FOCUS it tries the single password field first and falls back to the current
     * password field, which covers both layouts; RESOURCE_FOCUS does nothing when the resource is
     * shown as a label.
     */
    private void setFocus() {
        switch (focus_option) {
        case NAME_FOCUS:
            userField.grabFocus();
            break;
        case PWD_FOCUS:
            if (pwdField != null) {
                pwdField.grabFocus();
            } else if (curPwdField != null) {
                curPwdField.grabFocus();
            }
            break;
        case RESOURCE_FOCUS:
            if (resField != null) {
                resField.grabFocus();
            }
            break;
        }
    }

    private JLabel createLabel(String name, int alignment) {
        return new JLabel(name, alignment);
    }

    /**
     * Reads whichever resource widget the constructor built, so the text is either the typed value
     * or the value shown in the label.
     */
    public String getSwitchAddress() {
        if (resField != null) {
            return resField.getText();
        }
        return resLabel.getText();
    }

    public String getUsername() {
        if (userField != null) {
            return userField.getText();
        }
        return "NoUsername";
    }

    /**
     * A null name clears the field instead of being passed to setText.
     */
    public void setUserName(String storedName) {
        if (storedName == null) {
            userField.setText("");
        } else {
            userField.setText(storedName);
        }

        validate();
    }

    public String getExpiredAccountName() {
        return this.expiredAccountName;
    }

    /**
     * In the change-password layout the disabled user field is updated too, so the name shown
     * matches the stored one; in the normal layout only the stored value changes.
     */
    public void setExpiredAccountName(String expiredAccountName) {
        if (this.expiredAccountName == null) {
            this.expiredAccountName = new String(expiredAccountName);
        } else {
            this.expiredAccountName = expiredAccountName;
        }
        if (changePwd && userField != null) {
            userField.setText(this.expiredAccountName);
        }
    }

    /**
     * Each password getter builds a String from the field's characters and returns an empty string
     * when the current layout has no such field, so validatePassword receives non-null current,
     * new and confirmation values.
     */
    public String getPassword() {
        if (pwdField != null) {
            return new String(pwdField.getPassword());
        }

        return new String("");
    }

    public String getCurPassword() {
        if (curPwdField != null) {
            return new String(curPwdField.getPassword());
        }

        return new String("");
    }

    public String getNewPassword() {
        if (newPwdField != null) {
            return new String(newPwdField.getPassword());
        }

        return new String("");
    }

    public String getConfirmPassword() {
        if (confirmPwdField != null) {
            return new String(confirmPwdField.getPassword());
        }

        return new String("");
    }

    public String getADName() {
        if (ADNameField != null) {
            return ADNameField.getText();
        }
        return "NoADName";
    }

    /**
     * True when the home domain or home logical fabric button is the one selected in the group.
     */
    public boolean isHomeADSelected() {
        if (homeDomain.isSelected()) {
            return true;
        }

        return false;
    }

    public boolean isADCapable() {
        return adCapable;
    }

    /**
     * Only the stored flag changes; the layout built by the constructor stays as it is, though
     * actionPerformed and validateName read the new value.
     */
    public void setADCapable(boolean adCapable) {
        this.adCapable = adCapable;
    }

    public boolean isVFEnabled() {
        return isVFEnabled;
    }

    /**
     * As with setADCapable, this changes later checks and messages but not the labels or panels
     * already built.
     */
    public void setVFEnabled(boolean isVFEnabled) {
        this.isVFEnabled = isVFEnabled;
    }

    /**
     * Clears the password fields and sets their cursor dot to zero.
     */
    public void clearPassword() {
        // for changepassword dialog we have more than one password
        // text fields
        if (changePwd) {
            if (curPwdField != null) {
                curPwdField.setText("");
                JTextComponent field = (JTextComponent) curPwdField;
                field.getCaret().setDot(0);
            }

            if (newPwdField != null) {
                newPwdField.setText("");
                JTextComponent field = (JTextComponent) newPwdField;
                field.getCaret().setDot(0);
            }

            if (confirmPwdField != null) {
                confirmPwdField.setText("");
                JTextComponent field = (JTextComponent) confirmPwdField;
                field.getCaret().setDot(0);
            }
        } else {
            if (pwdField != null) {
                pwdField.setText("");
                JTextComponent field = (JTextComponent) pwdField;
                field.getCaret().setDot(0);
            }
        }

        validate();
        // Makes the next open or activation put the cursor in a password field through setFocus.
        focus_option = PWD_FOCUS;
    }

    /**
     * Clears the user name and password fields and sets the cursor dot to zero.
     */
    public void clear() {
        userField.setText("");
        JTextComponent field = (JTextComponent) userField;
        field.getCaret().setDot(0);
        clearPassword();
        // Set after clearPassword, which leaves PWD_FOCUS, so a full clear moves focus to the user
        // name the next time the window is activated.
        focus_option = NAME_FOCUS;
    }

    /**
     * validate lays the frame out again after the label text changes.
     */
    private void clearErrorMessage() {
        errMsgLabel.setText("");
        validate();
    }

    /**
     * Prefixes the text with Error: in the red label; the next accepted or cancelled action clears
     * it.
     */
    public void setErrorMessage(String errMsg) {
        errMsgLabel.setText("Error:" + errMsg);
        validate();
    }

    /**
     * This sets the changePwd field after construction. It changes validation and submission
     * behaviour but does not rebuild the fields created by the constructor.
     */
    public void setChangePwd(boolean change) {
        this.changePwd = change;
    }

    public boolean getChangePwd() {
        return this.changePwd;
    }

    /**
     * Has to be set before a change-password submission, because validatePassword compares the
     * current password field with this value.
     */
    public void setOldPassword(String oldpwd) {
        this.oldPwd = oldpwd;
    }

    public String getOldPassword() {
        return this.oldPwd;
    }
}
