/*
 * Runs one wizard step that changes the switch admin password, sets the switch name and clock, and
 * shows read-only network and firmware details. activated() refreshes switch, account and config
 * data from the peer, clears and refills every field, and restarts a one-second Swing timer that
 * advances the displayed clock. Key presses in the time fields stop that timer and set timeEdited,
 * which makes preNextStep() treat the time as changed. preNextStep() validates the password, name
 * and time input, pushes account changes and then switch changes to the peer, and renews the
 * session through context.relogin(). Focus on the new-password fields opens a popup listing the
 * password rules, which are built from the current account policy.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.pm.ezsetup.somImpl.Accounts;
import com.obroren.util.DateComboBox;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JMultiLineToolTip;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.gui.JPrtAsciiTextField;
import com.obroren.wtcommon.gui.TimeTextField;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
* A wizard step for changing the admin password and configuring the switch settings.
 *
 */
public class EPWSwitchCfgStep extends AbstractWizardStep
                              implements EZSetupConstants, FocusListener {
    /**
     * Positions into INFO_NAMES, infoLabels and infoFields. They must follow the order of
     * INFO_NAMES, or activated() writes values into the wrong rows.
     */
    private static final int IPADDR_IDX = 0;
    private static final int SUBNET_IDX = 1;
    private static final int GATEWAY_IDX = 2;
    private static final int IPV6_IDX = 3;
    private static final int FIRMWARE_IDX = 4;

    /**
     * Labels of the read-only info rows, in *_IDX order. The length of this array sizes infoLabels
     * and infoFields and sets how many rows createMainPanel adds.
     */
    private static final String[] INFO_NAMES = {SWCFG_ipAddr, SWCFG_subnet, SWCFG_gateway, SWCFG_ipv6Addr,  SWCFG_firmware
    };

    /**
     * Colour of the 2-pixel line border drawn around the help popup.
     */
    private static final Color BORDER_COLOR = new Color(123, 150, 198);

    private EZSetupContext context;
        private FlexTextLabel msgLabel;

    private FlexTextLabel swnameLabel;
    private JPrtAsciiTextField swnameField;

    private FlexTextLabel swtimeLabel;
    private TimePanel swtimeField;

    private FlexTextLabel pwdLabel;
    private JPrtAsciiPwdField pwdField;

    private FlexTextLabel changeMsgLabel;

    private FlexTextLabel newPwdLabel;
    private JPrtAsciiPwdField newPwdField;

    private FlexTextLabel confirmPwdLabel;
    private JPrtAsciiPwdField confirmPwdField;

    private FlexTextLabel[] infoLabels;
    private FlexTextLabel[] infoFields;
    /**
     * Fires every 1000 ms with TimeUpdaterThread, so the shown switch time keeps advancing until
     * the user edits it or preNextStep stops it.
     */
    private Timer timer;
    /**
     * Set by stopTimeUpdaterThread once the user types in the time field. It forces preNextStep to
     * send the time even when the date parts have not changed.
     */
    private boolean timeEdited;

    /**
     * Date parts of the switch time captured in activated() through the Date getters: day of
     * month, zero-based month, and years since 1900. preNextStep compares the entered date against
     * them to detect a changed date.
     */
    private int origDate, origMonth, origYear;

    // Help popup.
    private JPopupMenu helpWindow;
    /**
     * Text holder inside helpWindow; focusGained replaces its text each time the popup opens.
     */
    private JLabel helpLabel;

    /**
     * All components are built here, once, through init(). The context must already hold its
     * wizard, because the super call reads context.getWizard().
     */
    public EPWSwitchCfgStep(EZSetupContext context) {
        super(context.getWizard(), SWCFG_stepTitle);
        this.context = context;
        init();
    }

    /**
     * Called when this step is activated.
     *
     */
    public void activated()
    {
        //renew the Session
       try {
           // Renews the session before the peer reads, passing a callback that logs in again
           // through the context.
           SecureSANManager.getInstance().updateSession(new java.lang.Runnable() {
               public void run() {
                   context.relogin();
               }
           });
           // The peer refresh comes before the tooltips are built, so getPasswordTooltip reads the
           // refreshed account rules. If the refresh throws, the tooltip lines are skipped and the
           // fields below are still filled from whatever the context holds.
           context.updateSwitchFromPeer();                   //get latest values from peer for Switch
           context.updateAccountsFromPeer();                 //get latest values from peer for Account
           context.updateWTConfigFromPeer();                 //get latest values from peer for WebTools Config

           String pwdTip = getPasswordTooltip();          //set the toolTipText for the Password fields
           newPwdField.setToolTipText(pwdTip);
           confirmPwdField.setToolTipText(pwdTip);
           swnameField.setToolTipText(getSwitchNameTooltip());
       } catch (java.io.IOException ex) {
           // A connection failure is only logged; the step still opens with the values already in
           // the context.
           Debug.print("EZSetup","Connection failed");
           Debug.printTrace(ex);
       } catch (Exception ex) {
           Debug.printTrace(ex);
       }

       setStepTitle(m_name);
       // Clears the password, name and info fields before refilling them. The time panel keeps its
       // old value here, because setTime(null) returns at once; the branch below then overwrites
       // it.
       cleanFields();
       // An out-of-box switch has no current password to enter. preNextStep's out-of-box branch
       // accordingly never reads pwdField.
       pwdLabel.setVisible(!context.isSwOutOfBox());   //set Password visible if not Out of Box
       pwdField.setVisible(!context.isSwOutOfBox());   //set Password visible if not Out of Box
       swnameField.setText(context.getSwName());       //set the Switch Name

       //get the default Local Time if switch is Out Of Box, otherwise get the Switch Time
       if (context.isSwOutOfBox()) {
           swtimeField.setTime(context.getLocalTime());
       }
       else {
           swtimeField.setTime(context.getSwTime());
       }

       // The baseline date always comes from the switch time, even when the local time is
       // displayed. For an out-of-box switch preNextStep sends the time regardless, so the
       // baseline only matters in the other case.
       origDate = context.getSwTime().getTime().getDate();
       origMonth = context.getSwTime().getTime().getMonth();
       origYear = context.getSwTime().getTime().getYear();

       infoFields[IPADDR_IDX].setText(context.getSwIPAddr());          //populate the other switch fields
       infoFields[SUBNET_IDX].setText(context.getSwIPSubnet());
       infoFields[GATEWAY_IDX].setText(context.getSwIPGateway());
       infoFields[FIRMWARE_IDX].setText(context.getSwFirmware());
       String ipv6Address = context.getIPV6Address();

        // The IPv6 row is shown only for a non-null, non-blank address; otherwise both its label
        // and its value are hidden.
        if(ipv6Address!= null && ipv6Address.trim().length()>0) {       //set the IPV6 value to the respective field if present
        infoFields[IPV6_IDX].setText(ipv6Address);
        infoFields[IPV6_IDX].setVisible(true);
        infoLabels[IPV6_IDX].setVisible(true);
        }
        else {
        infoFields[IPV6_IDX].setVisible(false);          // If not available, hide it
        infoLabels[IPV6_IDX].setVisible(false);
        }
        // restart() also resets a running timer, so the next tick comes a full second after the
        // fields were filled.
        timer.restart();
       revalidate();
       repaint();
    }

     /**
      * Sorts each character into exactly one bucket: upper case, lower case, digit, or else
      * punctuation. Spaces and any other symbols therefore count as punctuation. Each count is
      * then checked against the account policy. For example, with a minimum length of 8 and one
      * required digit, "Abcdef" fails on both length (6) and digits (0).
      */
     private void validatePasswordComplexity(String password, JComponent c)
         throws ValidationError
     {
         int upper = 0;
         int lower = 0;
         int punctuation = 0;
         int digits = 0;

         int len = password.length();
         for (int i= 0; i < len; i++) {
             char cc = password.charAt(i);
             if (Character.isUpperCase(cc)) {
                 upper++;
             }
             else if (Character.isLowerCase(cc)) {
                 lower++;
             }
             else if (Character.isDigit(cc)) {
                 digits++;
             }
             else {
                 punctuation++;
             }
         }

         // Every rule is checked before anything is thrown, so one message lists all unmet rules,
         // each on its own line. The message is framed by the complexity header and the re-enter
         // prompt, and c is named as the offending component.
         boolean error = false;
         StringBuffer msg = new StringBuffer();
         Accounts accts = context.getAccounts();
         if (len < accts.getMinimumPasswordLength()) {
             error = true;
             msg.append("\n").append(SWCFG_passwordMinimumLength);
             msg.append(accts.getMinimumPasswordLength());
         }
         if (upper < accts.getRequiredUpperCaseLetters()) {
             error = true;
             msg.append("\n").append(SWCFG_requiredUppercase);
             msg.append(accts.getRequiredUpperCaseLetters());
         }
         if (lower < accts.getRequiredLowerCaseLetters()) {
             error = true;
             msg.append("\n").append(SWCFG_requiredLowercase);
             msg.append(accts.getRequiredLowerCaseLetters());
        }
         if (digits < accts.getRequiredDigits()) {
             error = true;
             msg.append("\n").append(SWCFG_requiredDigits);
             msg.append(accts.getRequiredDigits());
         }
         if (punctuation< accts.getRequiredPunctuationChars()) {
             error = true;
             msg.append("\n").append(SWCFG_requiredPunctuation);
             msg.append(accts.getRequiredPunctuationChars());
         }
         if (error) {
             msg.insert(0, CPWD_passwordComplexityError);
             msg.append("\n\n").append(CPWD_reenterPassword);
             throw new ValidationError(msg.toString(), this, c);
         }
     }

    /**
     * Called when the Next button is pressed and the Wizard is tried to continue.
     * Any errors should be throw by the ValidationError exception.
     * @throws ValidationError
     */
    public void preNextStep() throws ValidationError {
        // Stopping the timer freezes the displayed time before it is read further down.
        boolean nameChanged = false;
        boolean timeChanged = false;
        timer.stop();
        //get the Password, newPassword, and confirmPassword
        String oldPwd = pwdField.getText().trim();
        String pwd = newPwdField.getText().trim();
        String confPwd = confirmPwdField.getText().trim();
        //get the Admin Account information
        Account admin = context.getSwAdminAccount();

        // There are four cases. An out-of-box switch must get a new password. An entered current
        // password requires a full, valid change. New or confirm text without a current password
        // is rejected. All three blank means no password change at all.
        if (context.isSwOutOfBox()) {    //check if Switch is out of box
            if (pwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                this, newPwdField);
            }
            if (confPwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                this, confirmPwdField);
            }
            if (!pwd.equals(confPwd)) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failNotMatchMsg,
                this, newPwdField);
            }

            // The new password may not equal the account's default password.
            if (pwd.equals(admin.getDefaultPassword())) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failSameDefaultMsg,
                this, newPwdField);
            }

            validatePasswordComplexity(pwd, newPwdField);    //validate pasword and cofirm pasword complexity
            validatePasswordComplexity(confPwd, confirmPwdField);

            // Out of box, only the new and confirmed passwords are set; the current password stays
            // unset.
            admin.setNewPassword(pwd);    //set the new password and confirm password
            admin.setConfirmedPassword(confPwd);
        }

        else if (oldPwd.length() > 0) {    //check if a password has been entered

            // Same blank, match and default checks as the out-of-box branch; the existing-password
            // check below is added.
            if (pwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                this, newPwdField);
            }

            if (confPwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                this, confirmPwdField);
            }

            if (!pwd.equals(confPwd)) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failNotMatchMsg,
                this, newPwdField);
            }

            if (pwd.equals(admin.getDefaultPassword())) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failSameDefaultMsg,
                this, newPwdField);
            }

            // The new password must differ from the current one.
            if (pwd.equals(oldPwd)) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failSameExistMsg,
                this, newPwdField);
            }

            validatePasswordComplexity(pwd, newPwdField);    //validate pasword and cofirm pasword complexity
            validatePasswordComplexity(confPwd, confirmPwdField);

            // All three values go on the admin account, and updateAccountsToPeer sends them below.
            admin.setPassword(oldPwd);    //set the password, new password, and confirm password
            admin.setNewPassword(pwd);
            admin.setConfirmedPassword(confPwd);
        }
        else if (pwd.length() > 0 || confPwd.length() > 0) {
            // Filling in a new or confirm password without the current password is an error, and
            // it points at the current-password field.
            throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankPwdMsg,
                this, pwdField);
        }

        // A blank name gets its own message before the character rules in validateSwitchName are
        // applied.
        String swName = swnameField.getText().trim();  //get switch name from swnamefield
        if (swName.length() < 1) {                     //no switch name entered
            throw new ValidationError(SWCFG_blankSwitchNameMsg, this,
                swnameField);
        }

        validateSwitchName(swName, swnameField);
        // The trimmed name is compared with the context's name, so adding only spaces around the
        // name does not count as a change.
        if (!swName.equals(context.getSwName())) {      //check if switch name is different than previous name
            nameChanged = true;
            context.setSwName(swnameField.getText());   //set the new switch name
        }

        Calendar cal = null;
        try {

            cal = swtimeField.getTime();            //get the entered time
            if (cal != null) {
                // The time counts as changed when the user typed in it, when the switch is out of
                // box, or when the date differs from the one captured in activated(). For example,
                // a clock that merely ticked forward within the same day, with no keystroke, is
                // not sent. Picking another day in the date box is sent.
                if (timeEdited || context.isSwOutOfBox() 
                || (cal.getTime().getDate() != origDate)
                || (cal.getTime().getMonth() != origMonth)
                || (cal.getTime().getYear() != origYear)) {
                    timeChanged = true;                 //set timeChanged to true
                    context.setSwTime(cal);             //set the new switch time
                }
            }
        }
        catch (java.lang.Exception ex) {
           // A parse failure from getTime is reported against the time panel, and the parser's
           // message is appended.
           throw new ValidationError(SWCFG_invalidSwitchTimeMsg + "\n" + ex.getMessage(),
           this, swtimeField);


        }

         //if there are changes in the password, update accounts to Peer, update session and re-login,
        //set admin account's password, newpassword, and confirm password to empty strings.
        if (pwd.length() > 0) {
            try {
                // The accounts are pushed first; after that the session is renewed through
                // relogin, because the admin password may have just changed.
                context.updateAccountsToPeer();                     //update changes to Peer and renew the session
                SecureSANManager.getInstance().updateSession(new java.lang.Runnable() {
                    public void run() {
                        context.relogin();
                    }
                });
                // Clears the password values held on the account once they have been sent. On the
                // switch operation and other failure paths below they stay set.
                admin.setPassword("");    //set the admin account's password fields to empty strings
                admin.setNewPassword("");
                admin.setConfirmedPassword("");
            }
            catch (java.io.IOException ex) {
                // On connection failures the staged password values are cleared and the step stays
                // open with a change-failure message.
                Debug.print("EZSetup", "Connection failed");
                Debug.printTrace(ex);
                admin.setPassword("");
                admin.setNewPassword("");
                admin.setConfirmedPassword("");
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
            catch (com.obroren.web.secsan.SSWCommException ex) {
                Debug.print("EZSetup", "Connection failed");
                Debug.printTrace(ex);
                admin.setPassword("");
                admin.setNewPassword("");
                admin.setConfirmedPassword("");
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
            catch (com.obroren.web.secsan.SecureSANException ex) {
                Debug.print("EZSetup", "Session is invalid, needs reauthenticate");
                Debug.printTrace(ex);
                // An invalid session triggers a re-login, and this step stays so the password
                // change can be tried again.
                context.relogin();
                admin.setPassword("");
                admin.setNewPassword("");
                admin.setConfirmedPassword("");
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
            catch (com.obroren.pm.ezsetup.somImpl.SwitchOpException ex) {
                // On a switch operation failure the staged values are kept. The error points at
                // the current-password field when one was required, otherwise at the new-password
                // field.
                Debug.print("EZSetup", "Switch operation failed");
                Debug.printTrace(ex);
                if (context.isSwOutOfBox()) {
                    throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
                }
                else {
                    throw new ValidationError(CPWD_failChangePwdMsg, this, pwdField);
                }
            }

            catch (Exception ex) {
                Debug.print("EZSetup", "Other exception");
                Debug.printTrace(ex);
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
        }
        //if there are changes to the switch name or time, update switch to the Peer
        if (nameChanged || timeChanged) {
                    try {
                        context.updateSwitchToPeer();           //update changes to Peer
                        if (timeChanged) {
                         // After a time change the current thread sleeps 15 seconds before the
                         // session is renewed. preNextStep does not return until then.
                         Debug.print("EZSetup", "wait 15 second for switch to update with new switchtime");
                         java.lang.Thread.currentThread().sleep(15000);
                         SecureSANManager.getInstance().updateSession(new java.lang.Runnable() {
                        public void run() {
                            context.relogin();
                        }
                        });
                        }
                    }
                    catch (java.io.IOException ex) {
                        Debug.print("EZSetup", "Connection failed");
                        Debug.printTrace(ex);
                    }
                    catch (com.obroren.web.secsan.SSWCommException ex) {
                        Debug.print("EZSetup", "Connection failed");
                        Debug.printTrace(ex);
                    }
                    catch (com.obroren.web.secsan.SecureSANException ex) {
                        Debug.print("EZSetup", "Session is invalid, needs reauthenticate");
                        Debug.printTrace(ex);
                        context.relogin();
                    }
                    catch (com.obroren.pm.ezsetup.somImpl.SwitchOpException ex) {
                        Debug.print("EZSetup", "Switch operation failed");
                        Debug.printTrace(ex);
                        // Maps a switch failure to a field by a case-insensitive search of its
                        // message, checking "time" before "name". A message containing neither
                        // word throws nothing, and the step continues.
                        String msg = ex.getMessage().toLowerCase();
                        if (msg.indexOf("time") > -1) {
                            throw new ValidationError(SWCFG_failSwitchTimeMsg, this,
                            swtimeField);
                        }
                        else if (msg.indexOf("name") > -1) {
                            throw new ValidationError(SWCFG_failSwitchNameMsg, this,
                            swnameField);
                        }
                    }
                    catch (Exception ex) {
                        Debug.printTrace(ex);
                        throw new ValidationError(SWCFG_failSwitchCfgMsg, this, null);
                    }
                }
        //determine if there are any licensed and enabled FC ports, if not, exit EZSetup with a message to install license
        if (!context.hasLicensedPorts()) {
    com.obroren.wtcommon.gui.FlexOptionPane.showMessageDlg(this,
            "EZSetup cannot continue because this switch has no licensed FC ports.\n\n" +
            "To continue, you must first install a POD license using EZManager, " +
            "which may be invoked by entering the IP address of your switch in " +
            "the URL field of a browser.\n\n" +
            "EZSetup will exit, but can be launched again from EZManager after " +
            "FC ports have been licensed and enabled.",
            "Missing Ports License", JOptionPane.ERROR_MESSAGE);

        context.getWizard().exitWizard();

        }

    }

    /**
     * Set initial fields information.
     */
    private void init() {
        // The layout is a bold message row on top, then a scroll pane that takes all the extra
        // vertical space and holds the main form.
        setStepTitle(SWCFG_stepTitle);

        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(5, 5, 10, 5);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.NORTH;

        msgLabel = new FlexTextLabel(SWCFG_stepMsg,
        SwingConstants.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        add(msgLabel, c);

        // createMainPanel must run before the focus listeners are added below, because it creates
        // the password fields.
        JPanel pn = createMainPanel();

        JScrollPane scrollpn = new JScrollPane(pn);
        scrollpn.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scrollpn.setBorder(new EmptyBorder(0, 0, 0, 0));

        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        add(scrollpn, c);

        helpWindow = new JPopupMenu();
        helpWindow.setLayout(new BorderLayout());
        helpWindow.setBackground(Color.WHITE);
        helpWindow.setBorder(javax.swing.BorderFactory.createLineBorder(
        BORDER_COLOR, 2));

        helpLabel = new JLabel();
        helpLabel.setOpaque(false);
        helpLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // The popup is made non-focusable so that opening it does not take focus from the field
        // that triggered it.
        helpWindow.setFocusable(false);
        helpWindow.add("Center", helpLabel);

        // Add focus handlers to the password fields so that they will appear
        // the help popup windows.
        newPwdField.addFocusListener(this);
        confirmPwdField.addFocusListener(this);
    }

    /**
     *
     * @return the main panel
     */
    private JPanel createMainPanel() {
        JPanel pn = new JPanel();

        pn.setLayout(new GridBagLayout()) ;

        //create the password, newpassword, confirm pasword, switchname, and switchtime fields and labels.
        swnameLabel = new FlexTextLabel(SWCFG_switchName,
        SwingConstants.LEFT);
        // The name field returns a multi-line tooltip with a fixed width of 325, so the name rule
        // text wraps instead of running as one long line.
        swnameField = new JPrtAsciiTextField(15){
            public javax.swing.JToolTip createToolTip()
            {
                JMultiLineToolTip tip = new JMultiLineToolTip() ;
                tip.setFixedWidth(325) ;
                tip.setComponent(this) ;
                return(tip) ;
            }
        };

        swtimeLabel = new FlexTextLabel(SWCFG_switchTime, SwingConstants.LEFT);
        swtimeField = new TimePanel();
        pwdLabel = new FlexTextLabel(CPWD_adminPwd, SwingConstants.LEFT);
        pwdField = new JPrtAsciiPwdField(20);
        changeMsgLabel = new FlexTextLabel(SWCFG_changeMsg) ;
        changeMsgLabel.setFont(ResManager.getFont("font.bold.text")) ;

        newPwdLabel = new FlexTextLabel(CPWD_adminNewPwd, SwingConstants.LEFT);
        newPwdField = new JPrtAsciiPwdField(20);
        confirmPwdLabel = new FlexTextLabel(CPWD_adminConfirmPwd,
        SwingConstants.LEFT);
        confirmPwdField = new JPrtAsciiPwdField(20);
        // A keystroke in any part of the time text field can stop the clock. The timer advances
        // the panel once a second through TimeUpdaterThread.
        KeyListener listener =  new TimeChangeDetector();
        swtimeField.getTimeTextField().addKeyListenerForFields(listener);
        timer = new Timer(1000, new TimeUpdaterThread());

        infoLabels = new FlexTextLabel[INFO_NAMES.length];
        infoFields = new FlexTextLabel[INFO_NAMES.length];

        // Define constraints
        GridBagConstraints topLabel = new GridBagConstraints();
            // Label cell: natural size, left-aligned, 20 pixels of space on its right.
            topLabel.fill = GridBagConstraints.NONE ;
            topLabel.gridwidth = 1 ;
            topLabel.insets = new Insets(5, 5, 5, 20) ;
            topLabel.weightx = 0.0 ;
            topLabel.weighty = 0.0 ;
            topLabel.anchor = GridBagConstraints.WEST ;

        // Field cell: RELATIVE makes it the second-to-last cell of the row, so the following glue
        // cell ends the row.
        GridBagConstraints topText = new GridBagConstraints();
            topText.fill = GridBagConstraints.HORIZONTAL ;
            topText.gridwidth = GridBagConstraints.RELATIVE ;
            topText.insets = new Insets(2, 2, 3, 2) ;
            topText.weightx = 0.1 ;
            topText.weighty = 0 ;

        // Row terminator: REMAINDER closes the row and weightx 1.0 takes the spare width, which
        // keeps the fields at their natural width.
        GridBagConstraints expandH = new GridBagConstraints();
            expandH.fill = GridBagConstraints.BOTH ;
            expandH.gridwidth = GridBagConstraints.REMAINDER ;
            expandH.insets = new Insets(5, 5, 5, 5) ;
            expandH.weightx = 1.0 ;
            expandH.weighty = 0.0 ;

        pn.add(pwdLabel, topLabel) ;
        pn.add(pwdField, topText) ;
        pn.add(Box.createHorizontalGlue(), expandH) ;

        pn.add(newPwdLabel, topLabel);
        pn.add(newPwdField, topText);
        pn.add(Box.createHorizontalGlue(), expandH) ;

        pn.add(confirmPwdLabel, topLabel);
        pn.add(confirmPwdField, topText);
        pn.add(Box.createHorizontalGlue(), expandH) ;

        // The change note uses the field constraints without a label, so it starts its own row in
        // the first column.
        pn.add(changeMsgLabel, topText) ;
        pn.add(Box.createHorizontalGlue(), expandH) ;

        pn.add(swnameLabel, topLabel);
        pn.add(swnameField, topText);
        pn.add(Box.createHorizontalGlue(), expandH) ;

        pn.add(swtimeLabel, topLabel);
        pn.add(swtimeField, topText);
        pn.add(Box.createHorizontalGlue(), expandH) ;

        // One row per INFO_NAMES entry. The value label uses the terminator constraints, so it
        // spans the rest of the row and takes the extra width.
        for (int i = 0; i < INFO_NAMES.length; i++) {
            infoLabels[i] = new FlexTextLabel(INFO_NAMES[i], SwingConstants.LEFT);
            infoFields[i] = new FlexTextLabel("",  SwingConstants.LEFT);

            pn.add(infoLabels[i], topLabel);
            pn.add(infoFields[i], expandH);
        }

        // A final glue with weighty 1.0 takes the leftover height and keeps all rows at the top of
        // the panel.
        expandH.weightx = 1.0 ;
        expandH.weighty = 1.0 ;
        pn.add(Box.createVerticalGlue(), expandH) ;

        return(pn) ;
    }

    /**
     * Builds info row number row and places it at grid row idx. The label goes in column 0 with
     * weight 0.2; the value spans columns 1 and 2 with weight 0.8. The increment of idx changes
     * only the local copy.
     */
    private void createInfoFields(Container c,
    GridBagConstraints gridConstraints,
    Insets inset, int idx, int row) {
        infoLabels[row] = new FlexTextLabel(INFO_NAMES[row], SwingConstants.LEFT);
        infoFields[row] = new FlexTextLabel("",  SwingConstants.LEFT);
        LayoutHelper.addComp(c, infoLabels[row], gridConstraints,
        0, idx, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, inset, 0.2, 1.0);
        LayoutHelper.addComp(c, infoFields[row], gridConstraints,
        1, idx++, 2, 1, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, inset, 0.8, 1.0);
    }

    // Reset component values to default.
    private void cleanFields() {
        // The time panel is not cleared in effect, since setTime returns at once on null;
        // activated() sets it right after.
        pwdField.setText("");
        newPwdField.setText("");
        confirmPwdField.setText("");
        swnameField.setText("");
        swtimeField.setTime(null);
        for (int i = 0; i < infoFields.length; i++) {
            infoFields[i].setText("");
        }
    }

    /**
     * A name is valid when it starts with a letter, continues with letters, digits, '_' or '-',
     * and has at most 15 characters. For example, "sw_01-a" passes, while "1sw", "sw.01" and any
     * 16-character name fail. An empty string stays valid here, but preNextStep rejects a blank
     * name before calling this method.
     */
    private void validateSwitchName(String switchname, JComponent c)
        throws ValidationError
        {
        StringBuffer msg = new StringBuffer();

        boolean valid=true;

        int length = switchname.length();
        for (int i = 0; i < length; i++) {
            char f = switchname.charAt(i);
            if (i == 0) {
                if (Character.isLetter(f)) {
                    valid = true;
                }
                else {
                    valid = false;
                    break;
                }
            }
            else if (Character.isLetter(f)) {
                valid = true;
            }
            else if (Character.isDigit(f)) {
                valid = true;
            }
            else if (f == '_' || f == '-') {
                valid = true;
            }
            else {
                valid = false;
                break;
            }
        }
        if (switchname.length() > 15) {
            valid = false;
        }

        if( !valid) {
             msg.append(SWCFG_invalidSwitchNameMsg);
            throw new ValidationError(msg.toString(), this, c);
        }
    }

    /**
     * Freezes the displayed time at whatever the user is editing, and marks it so preNextStep
     * sends it.
     */
    private void stopTimeUpdaterThread()
    {
        timer.stop();
        timeEdited = true;
    }

    /**
     * Treats digits, Delete, Backspace and Ctrl+V as edits of the time. Any other key leaves the
     * clock running.
     */
    class TimeChangeDetector extends KeyAdapter {
        public void keyPressed(KeyEvent evt) {
            char c = evt.getKeyChar();
            boolean ctrl = ((evt.getModifiers() & evt.CTRL_DOWN_MASK) != 0);
            if (Character.isDigit(c) || c == evt.VK_DELETE || c == evt.VK_BACK_SPACE
                || (c == evt.VK_V && ctrl)) {
                stopTimeUpdaterThread();
            }
            super.keyTyped(evt);
        }
    }

    /**
     * Holds an editable date box, a time text field and a time zone label. They are laid out one
     * after another with LayoutHelper's first grid position set to 0, 1 and 2.
     */
    class TimePanel extends JPanel
    {
        TimeTextField timeField;
        DateComboBox dateField = new DateComboBox();
        FlexTextLabel tzLabel;

        public TimePanel() {
            dateField.setEditable(true);
            timeField = new TimeTextField();
            timeField.setEnabled(true);
            timeField.setEditable(true);
            tzLabel = new FlexTextLabel("", javax.swing.SwingConstants.LEFT);

            setLayout(new GridBagLayout()) ;
            GridBagConstraints c = new GridBagConstraints() ;
            Insets emptyInset = new Insets(1, 1, 1, 1);
        int row = 0;
            LayoutHelper.addComp(this, dateField, c, row++, 0, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                emptyInset, 0, 0);
            LayoutHelper.addComp(this, timeField, c, row++, 0, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                emptyInset, .3, 0);
            LayoutHelper.addComp(this, tzLabel, c, row++, 0, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                emptyInset, 1, 0);
        }

        public TimeTextField getTimeTextField() {
                return timeField;
        }

        /**
         * Joins the date text and the time text with a space and parses them with the two formats'
         * patterns joined the same way. Parsing uses the zone named by the label text. setTime
         * fills that label with the calendar's zone ID, so a time that is set and then read back
         * keeps its zone. An empty date gives null, which preNextStep treats as no time entered.
         */
        public Calendar getTime() throws Exception {
            String dateStr = dateField.getSelectedDateText();
            if (dateStr.length() < 1)
                return null;
            String timeStr = timeField.getTimeText();
            String tdstr = dateStr + " " + timeStr;
            SimpleDateFormat tdfmt = new SimpleDateFormat(dateField.getDateFormat().toPattern() + " " +
                timeField.getDateFormat().toPattern());

            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
            // label text parses the time as GMT.
            TimeZone tz = TimeZone.getTimeZone(tzLabel.getDisplayText());
            Debug.print("EZSetup","tzstr=" + tzLabel.getDisplayText() + " tz=" + tz);
            tdfmt.setTimeZone(tz);
            Date d = tdfmt.parse(tdstr);
            Calendar cal = Calendar.getInstance(tz);
            cal.setTime(d);
            cal.getTimeInMillis();

            return cal;
        }

        /**
         * A null calendar leaves all three parts unchanged. Otherwise date, time and zone are all
         * set from the same calendar, so a tick across midnight also moves the date box.
         */
        public void setTime(Calendar cal) {
            if (cal == null)
                return;
            dateField.setSelectedItem(cal);
            timeField.setTime(cal);
            tzLabel.setText(cal.getTimeZone().getID()) ;

            revalidate();
            repaint();
        }
    }

    /**
     * Each tick reads the panel, adds 1000 ms and writes it back. For example, 23:59:59 becomes
     * 00:00:00 on the next day. Any failure, including a null from an empty date, is swallowed, so
     * the timer keeps firing.
     */
    class TimeUpdaterThread implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
               try {
                    Calendar cur = swtimeField.getTime();
                    cur.setTimeInMillis(cur.getTimeInMillis() + 1000);
                    swtimeField.setTime(cur);
                } catch (java.lang.Exception ex) {

                }
        }
    }

    /**
     * Builds an HTML tooltip with the rule header and the minimum length, then one line for each
     * required count that is not zero. For example, a minimum of 8 with one upper-case letter and
     * no other requirements gives three lines.
     */
    private String getPasswordTooltip() {
        Accounts accts = context.getAccounts();
        StringBuffer pwdTip = new StringBuffer() ;
        pwdTip.append("<html>") ;
            pwdTip.append(SWCFG_passwordRule).append("<br>") ;
            pwdTip.append(SWCFG_passwordMinimumLength) ;
            pwdTip.append(accts.getMinimumPasswordLength()) ;
            if (accts.getRequiredUpperCaseLetters() != 0) {
                pwdTip.append("<br>").append(SWCFG_requiredUppercase) ;;
                pwdTip.append(accts.getRequiredUpperCaseLetters()) ;;
            }
            if (accts.getRequiredLowerCaseLetters() != 0) {
                pwdTip.append("<br>").append(SWCFG_requiredLowercase) ;;
                pwdTip.append(accts.getRequiredLowerCaseLetters()) ;;
            }
            if (accts.getRequiredDigits() != 0) {
                pwdTip.append("<br>").append(SWCFG_requiredDigits) ;;
                pwdTip.append(accts.getRequiredDigits()) ;;
            }
            if (accts.getRequiredPunctuationChars() != 0) {
                pwdTip.append("<br>").append(SWCFG_requiredPunctuation) ;;
                pwdTip.append(accts.getRequiredPunctuationChars()) ;;
            }
        pwdTip.append("</html>") ;

        return(pwdTip.toString()) ;
    }

    private String getSwitchNameTooltip() {
        return(SWCFG_switchNameRule) ;
    }

    /**
     * Opens the popup just right of the focused field, 3 pixels past its width and level with its
     * top. Password fields get the password rules, the plain text field gets the name rule, and
     * anything else gets empty text.
     */
    public void focusGained(FocusEvent e) {
        Object src = e.getSource();
        if (!(src instanceof JComponent))
            return;
        JComponent c = (JComponent)src;
        Rectangle bnds = c.getBounds();
        String tip = "";
        if (src instanceof JPrtAsciiPwdField)
            tip = getPasswordTooltip();
        else if (src instanceof JPrtAsciiTextField)
            tip = getSwitchNameTooltip();
        helpLabel.setText(tip);
        helpWindow.show(c, bnds.width + 3, 0);
    }

    /**
     * Temporary focus loss, such as a switch to another window, keeps the popup open; a permanent
     * loss hides it.
     */
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            helpWindow.setVisible(false);
        }
    }

    /**
     * Returns the HTML step name: bold blue when selected, bold black otherwise, led by a
     * non-breaking space and followed by two line breaks.
     */
    public String getFormattedStepName(boolean selected) {
        StringBuffer buf = new StringBuffer();
        buf.append("&nbsp");
        if (selected) {
            buf.append("<b><font color=blue>");
            buf.append(SWCFG_stepName);
        } else {
            buf.append("<b><font color=black>");
            buf.append(SWCFG_stepName);
        }
        buf.append("</font></b>");
        buf.append("<br><br>");
        return buf.toString();
    }

    /**
     * Launches the wizard on its own with two steps inside a frame. The wizard is set on the
     * context before the steps are built, because each step constructor reads it.
     */
    public static void main(String[] args) {
        try {
            final JFrame f = new JFrame() ;
            EZSetupContext context = new EZSetupContext(new java.net.URL("http://10.32.149.122"));
            EZSetupWizardDlg dlg = new EZSetupWizardDlg(f, context);
            context.setWizard(dlg);
            dlg.addStep(new EPWChangePwdStep(context));
            dlg.addStep(new EPWSwitchCfgStep(context));

            WizardDlg.embedInFrame(f, dlg, new Runnable() {
                public void run() {
                    f.setVisible(false);
                }
            }) ;

            f.setVisible(true);
        }
        catch (Exception ex) {
            Debug.printTrace(ex);
        }
    }
}
