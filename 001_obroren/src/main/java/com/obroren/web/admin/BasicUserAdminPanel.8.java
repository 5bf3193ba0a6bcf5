package com.obroren.web.admin;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class BasicUserAdminPanel  extends JPanel {
    private static Logger logger =WTLoggerFactory.getLogger(BasicUserAdminPanel.class);
    private int[] pwdRuleValue;
    private SetPasswdRuleDialog setPasswdRuleDialog;
    private UserTableModel accountmodel;
    private Vector definedADList;

    private SwitchAdminContextIf pContext;
    private Frame pFrame;

    private final  class  SetPasswdRuleDialog extends BOkCancelApplyDialog {

		private String[]  label = {"Minimum Password Age","Maximum Password Age","Password History",
				"Minimum Password Length","Required Uppercase","Required Lowercase",
				"Required Digits","Required Punctuation","Max Repeat", "Max Sequence", "Lockout Threshold","Lockout Duration",
			    "Warning Period", "Lockout Admin"};

		private String[]  tooltipsLabel = {"You cannot change password for at least the specified number of days",
				"Password expires after the specified number of days",
			    "You cannot reuse the most recent specified number of passwords",
			    "Password must contain at least the specified number of characters",
			    "Password must contain at least the specified number of uppercase characters",
			    "Password must contain at least the specified number of lowercase characters",
			    "Password must contain at least the specified number of digits",
			    "Password must contain at least the specified number of punctuation characters",
			    "Password must contain less than the max number of repeat characters",
			    "Password must contain less than the max number of sequence characters",
			    "Account will be locked after the specified number of failed login attempts",
			    "The amount of time an account will remain locked",
			    "Warn user for the specified number of days before password expires",
			    "Allow lockout to admin role user account"
			 };

		private String[] unit = {"Days","Characters","Digits","Minutes","Previous Passwords","Times"};

        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
        private static final String ACTION_HELP_STR = "Help...";

        private static final int    INDEX_DAY       = 0;
        private static final int    INDEX_CHAR      = 1;
        private static final int    INDEX_DIGIT     = 2;
        private static final int    INDEX_MIN     = 3;
        private static final int    INDEX_PREVIOUS		= 4;
        private static final int    INDEX_TIMES		= 5;

        private static final int    MAX_PWD_RULE	      = 14;

        private JButton ok;
        private JButton cancel;
        private JButton help;

        JLabel[] JTFLabel = new JLabel[MAX_PWD_RULE];
        JNumericTextField[] JTF = new JNumericTextField[MAX_PWD_RULE];

        private ButtonGroup lockoutadminBG;
        private JRadioButton enableLockoutAdmin;
        private JRadioButton disableLockoutAdmin;
        private javax.swing.JPanel lockoutadminPanel;

        public SetPasswdRuleDialog(String title, int dw, int dh, int[] value){
            super(BasicUserAdminPanel.this.pFrame, true, title, dw,dh, false);

            try {
                initialize();

                setPreferredSize(new Dimension(700,600));
                setSize(new Dimension(420,490));
            }catch (Exception e) {
                logger.error("Failed to initialize the password role dialog", e);
                JOptionPane.showMessageDialog(BasicUserAdminPanel.this.pFrame,
                    e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE                        );
            }

            setApplyButtonText(ACTION_HELP_STR);
            setOkButtonText("Ok");

            // This runs after the try block even when initialize() failed, so a failed build
            // leaves JTF entries null and this loop throws.
            for (int i=0; i<MAX_PWD_RULE; i++) {
                if (i < MAX_PWD_RULE-1) {
                    // Indices 0 to 12 are numeric fields; index 13 is shown by the radio pair,
                    // where 1 selects Enabled and any other value selects Disabled.
                    JTF[i].setText(String.valueOf(value[i]));
                } else if (i == MAX_PWD_RULE-1) {
                    if (value[i]==1) {
                        enableLockoutAdmin.setSelected(true);
                        disableLockoutAdmin.setSelected(false);
                    } else {
                        enableLockoutAdmin.setSelected(false);
                        disableLockoutAdmin.setSelected(true);
                    }
                }
            }

        }
        @Override
        protected BPanel createMainPanel() {
            BPanel panel = new BPanel();
            for (int i=0;i<MAX_PWD_RULE;i++) {
                if (JTFLabel[i] == null) {
                    if(label[i] != null){
                        JTFLabel[i] = new JLabel(label[i]);
                    } else {
                        JTFLabel[i] = new JLabel("Label");
                    }
                    JTFLabel[i].setHorizontalAlignment(JLabel.LEFT);
                }

                if (i == INDEX_MIN) {
                    // Minimum Password Length accepts 8 to 40, the same range
                    // validateFieldsPasswdRule enforces for index 3.
                    JTF[i] = new JNumericTextField(8,40);
                } else if (i==8 || i==9) {
                    // Max Repeat and Max Sequence start at 1 because passCheckPasswordRepeat and
                    // passCheckPasswordSequence treat N of 1 as "no limit" and return true at
                    // once.
                    JTF[i] = new JNumericTextField(1,40);
                } else if (i< 8 && i>INDEX_MIN) {
                    // Indices 4 to 7 (uppercase, lowercase, digits, punctuation) accept 0 to 40,
                    // matching the per-class checks in validateFieldsPasswdRule.
                    JTF[i] = new JNumericTextField(0,40);
                } else if (i==8 || i==9) {
                    JTF[i] = new JNumericTextField(1,40);
                } else if (i==11) {
                    // Lockout Duration alone allows up to 99999 minutes; every other remaining
                    // numeric rule is capped at 999.
                    JTF[i] = new JNumericTextField(0,99999);
                } else if (i!=13) {
                    JTF[i] = new JNumericTextField(0,999);
                } else {
                    // the last rule (Lockout Admin) is a pair of radio buttons, not a text field
                    lockoutadminBG = new ButtonGroup();
                    enableLockoutAdmin = new JRadioButton("Enabled",false);
                    enableLockoutAdmin.setActionCommand("ENABLED_LockoutAdmin");
                    enableLockoutAdmin.setToolTipText("Enable the lockout admin");
                    lockoutadminBG.add(enableLockoutAdmin);
                    disableLockoutAdmin = new JRadioButton("Disabled",false);
                    disableLockoutAdmin.setActionCommand("DISABLED_LockoutAdmin");
                    disableLockoutAdmin.setToolTipText("Disable the lockout admin");
                    lockoutadminBG.add(disableLockoutAdmin);
                    lockoutadminPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    lockoutadminPanel.add(enableLockoutAdmin);
                    lockoutadminPanel.add(disableLockoutAdmin);
                }
                if (i<MAX_PWD_RULE-1) {
                    JTF[i].setToolTipText(tooltipsLabel[i]);
                }
                panel.add(JTFLabel[i], BPanel.LABEL_CONSTRAINTS);
                if (i<MAX_PWD_RULE-1) {
                    panel.add(JTF[i], BPanel.TEXT_FILED_CONSTRAINTS);
                } else {
                    panel.add(lockoutadminPanel, BPanel.TEXT_FILED_CONSTRAINTS);
                }
                // The unit column maps rule indices to the unit array by hand, so adding or
                // reordering a rule means updating these index lists too.
                if (i ==0 || i==1 || i == 12) {
                    panel.add(new JLabel(unit[INDEX_DAY]), BPanel.LABEL_CONSTRAINTS);
                } else if ( i == 2) {
                    panel.add(new JLabel(unit[INDEX_PREVIOUS]), BPanel.LABEL_CONSTRAINTS);
                } else if ( i == 10) {
                    panel.add(new JLabel(unit[INDEX_TIMES]), BPanel.LABEL_CONSTRAINTS);
                } else if (i==3 || i==4 || i==5 || i==7 || i==8 || i==9) {
                    panel.add(new JLabel(unit[INDEX_CHAR]), BPanel.LABEL_CONSTRAINTS);
                } else if (i==6) {
                    panel.add(new JLabel(unit[INDEX_DIGIT]), BPanel.LABEL_CONSTRAINTS);
                } else if (i==11) {
                    panel.add(new JLabel(unit[INDEX_MIN]), BPanel.LABEL_CONSTRAINTS);
                }

                panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            }

            return new TitledPanel(
                    panel, "Switch User Account Password Rules");
        }

        protected void okButtonHandler() {
            // Empty fields are rejected first, because validateFieldsPasswdRule parses every field
            // with Integer.parseInt and would throw on empty text.
            if (!checkPwdValue()) {
                return;
            }
            if (!validateFieldsPasswdRule()) {
                return;
            }

            // Values are written into the shared pwdRuleValue array in place, so the array passed
            // to setPasswordRuleValue sees the edits directly.
            for (int i=0; i<MAX_PWD_RULE; i++)   {
                if (i<MAX_PWD_RULE-1) {
                    // Index 13 is stored as 1 when Enabled is selected and 0 otherwise, the same
                    // encoding updatePwdValue reads back.
                    pwdRuleValue[i] = Integer.parseInt(JTF[i].getText().trim());
                } else {
                    if (enableLockoutAdmin.isSelected()) {
                        pwdRuleValue[i] = 1;
                    } else {
                        pwdRuleValue[i] = 0;
                    }
                }
            }

            // OK closes the dialog through the cancel path only after the values are stored;
            // Cancel alone leaves pwdRuleValue unchanged.
            cancelButtonHandler();
        }

        protected void cancelButtonHandler() {
            dispose();
            BasicUserAdminPanel.this.requestFocus();
        }
        /**
         * The Apply button is relabelled "Help..." in the constructor, so this handler only shows
         * help built from the last stored rule values, not from unsaved field text.
         */
        protected void applyButtonHandler() {
            StringBuffer buf = new StringBuffer("Password must follow these rules: \n");
            // The help lines quote indices 3 to 9 of pwdRuleValue: minimum length, the four
            // character-class minimums, then max repeat and max sequence.
            buf.append("1. Require at least "+pwdRuleValue[3]+" characters.\n");
            buf.append("2. Require at least "+pwdRuleValue[4]+" uppercase characters.\n");
            buf.append("3. Require at least "+pwdRuleValue[5]+" lowercase characters.\n");
            buf.append("4. Require at least "+pwdRuleValue[6]+" digits.\n");
            buf.append("5. Require at least "+pwdRuleValue[7]+" punctuation characters.\n");
            buf.append("6. Require less than "+pwdRuleValue[8]+" repeat characters.\n");
            buf.append("7. Require less than "+pwdRuleValue[9]+" sequence characters.\n");
            buf.append("8. Password cannot contain [:] character.\n");
            JOptionPane.showMessageDialog(
                    pContext.getAppletParentFrame(),
                    buf.toString(), "Help for password guideline",
                    JOptionPane.WARNING_MESSAGE);
        }

        private  JPanel  getDialogCenterPanel() {
            BPanel panel = new BPanel();
            JPanel leftPanel = new JPanel(new GridLayout(11,1,10,10));
            JPanel centerPanel = new JPanel(new GridLayout(11,1,10,10));
            JPanel rightPanel = new JPanel(new GridLayout(11,1,10,10));

            leftPanel.setBorder(new EmptyBorder(new Insets(5,5,0,0)));
            centerPanel.setBorder(new EmptyBorder(new Insets(5,5,0,0)));
            rightPanel.setBorder(new EmptyBorder(new Insets(5,5,0,0)));

            JPanel centerpanel = new JPanel(new BorderLayout());
            centerpanel.setBorder(new EmptyBorder(new Insets(5,5,5,5)));

            for (int i=0;i<MAX_PWD_RULE;i++) {
                logger.debug("JTFLabel[i]= {0}",JTFLabel[i]);
                logger.debug("label[i]={0}", label[i]);
                if (JTFLabel[i] == null) {
                    if(label[i] != null){
                        JTFLabel[i] = new JLabel(label[i]);
                    } else {
                        JTFLabel[i] = new JLabel("Label");
                    }
                    JTFLabel[i].setHorizontalAlignment(JLabel.LEFT);
                } else {
                    logger.debug("JTFLabel is null");
                }

                if (i == INDEX_MIN) {
                    JTF[i] = new JNumericTextField(8,40);
                } else if (i==8 || i==9) {
                    JTF[i] = new JNumericTextField(1,40);
                } else if (i< 8 && i>INDEX_MIN) {
                    JTF[i] = new JNumericTextField(0,40);
                } else if (i==13) {
                    if (i == 2) {
                        JTF[i] = new JNumericTextField(0,24);
                    } else if (i == 8) {
                        JTF[i] = new JNumericTextField(0,999);
                    } else if (i == 9) {
                        JTF[i] = new JNumericTextField(0,99999);
                        JTF[i] = new JNumericTextField(0,999);
                    } else {
                        lockoutadminBG = new ButtonGroup();
                        enableLockoutAdmin = new JRadioButton("EnabledLockoutAdmin",false);
                        enableLockoutAdmin.setActionCommand("ENABLED_LockoutAdmin");
                        enableLockoutAdmin.setToolTipText("Enable the lockout admin");
                        lockoutadminBG.add(enableLockoutAdmin);
                        disableLockoutAdmin = new JRadioButton("DisabledLockoutAdmin",false);
                        disableLockoutAdmin.setActionCommand("DISABLED_LockoutAdmin");
                        disableLockoutAdmin.setToolTipText("Disable the lockout admin");
                        lockoutadminBG.add(disableLockoutAdmin);
                        lockoutadminPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                        lockoutadminPanel.add(enableLockoutAdmin);
                        lockoutadminPanel.add(disableLockoutAdmin);
                    }
                }

                if (i<MAX_PWD_RULE-1) {
                    JTF[i].setToolTipText(tooltipsLabel[i]);
                }

                panel.add(JTFLabel[i], BPanel.LABEL_CONSTRAINTS);
                if (i<MAX_PWD_RULE-1) {
                    panel.add(JTF[i], BPanel.TEXT_FILED_CONSTRAINTS);
                } else {
                    panel.add(lockoutadminPanel, BPanel.TEXT_FILED_CONSTRAINTS);
                }
                if (i ==0 || i==1 || i == 12) {
                    rightPanel.add(new JLabel(unit[INDEX_DAY]));
                } else if ( i == 2) {
                    rightPanel.add(new JLabel(unit[INDEX_PREVIOUS]));
                } else if ( i == 10) {
                    rightPanel.add(new JLabel(unit[INDEX_TIMES]));
                } else if (i==3 || i==4 || i==5 || i==7 || i==8 || i==9) {
                    rightPanel.add(new JLabel(unit[INDEX_CHAR]));
                } else if (i==6) {
                    rightPanel.add(new JLabel(unit[INDEX_DIGIT]));
                } else if (i==11) {
                    rightPanel.add(new JLabel(unit[INDEX_MIN]));
                }
            }

            centerpanel.add(leftPanel,BorderLayout.WEST);
            centerpanel.add(centerPanel,BorderLayout.CENTER);
            centerpanel.add(rightPanel,BorderLayout.EAST);

            return new TitledPanel(
                    centerpanel, "Switch User Account Password Rules");
        }

        public JPanel getDialogSouthPanel() {
            JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

            southPanel.setBorder(new EmptyBorder(new Insets(0,0,0,0)));

            ok  = new JButton("OK");
            cancel  = new JButton("Cancel");
            help = new JButton("Help...");

            southPanel.add(ok);
            southPanel.add(cancel);
            southPanel.add(help);

            return southPanel;
        }

        public void showPasswdRuleDialog(boolean b) {
            if(b){
                showModal();
            }
            if(!b){
                BasicUserAdminPanel.this.requestFocus();
            }
        }

        /**
         * Every field must already hold digits: checkPwdValue only rules out empty text, and a
         * non-numeric string makes parseInt throw here.
         */
        public boolean validateFieldsPasswdRule(){
            logger.debug("Call validate Fields Password Rule");
            StringBuffer errMsg = new StringBuffer();
            int uppercase = Integer.parseInt(JTF[4].getText().trim());
            int lowercase = Integer.parseInt(JTF[5].getText().trim());
            int digits = Integer.parseInt(JTF[6].getText().trim());
            int punct = Integer.parseInt(JTF[7].getText().trim());
            int minlen = Integer.parseInt(JTF[3].getText().trim());

            int minage = Integer.parseInt(JTF[0].getText().trim());
            int maxage = Integer.parseInt(JTF[1].getText().trim());
            int warning = Integer.parseInt(JTF[12].getText().trim());
            int history = Integer.parseInt(JTF[2].getText().trim());

            int lockoutthreshold = Integer.parseInt(JTF[10].getText().trim());
            int lockoutduration = Integer.parseInt(JTF[11].getText().trim());

            int maxrepeat = Integer.parseInt(JTF[8].getText().trim());
            int maxsequence = Integer.parseInt(JTF[9].getText().trim());

            if (minage < 0 || minage > 999) {
                errMsg.append(
                    "The Minimum Password Age must be between 0 and 999.\n");
            }
            if (maxage < 0 || maxage > 999) {
                errMsg.append(
                    "The Maximum Password Age must be between 0 and 999.\n");
            }
            if (history < 0 || history > 24) {
                errMsg.append(
                    "The Password History must be between 0 and 24.\n");
            }
            if (minlen < 8 || minlen > 40) {
                errMsg.append(
                    "The Minimum Password Length must be between 8 and 40.\n");
            }
            if (uppercase < 0 || uppercase > 40) {
                errMsg.append(
                    "The Required Uppercase must be between 0 and 40.\n");
            }
            if (lowercase < 0 || lowercase > 40) {
                errMsg.append(
                    "The Required Lowercase must be between 0 and 40.\n");
            }
            if (digits < 0 || digits > 40) {
                errMsg.append(
                    "The Required Digits must be between 0 and 40.\n");
            }
            if (punct < 0 || punct > 40) {
                errMsg.append(
                    "The Required Punctuation must be between 0 and 40.\n");
            }

            if (lockoutthreshold < 0 || lockoutthreshold > 999) {
                errMsg.append(
                    "The Lockout Threshold must be between 0 and 999.\n");
            }
            if (lockoutduration < 0 || lockoutduration > 99999) {
                errMsg.append(
                    "The Lockout Duration must be between 0 and 99999.\n");
            }
            if (warning < 0 || warning  > 999) {
                errMsg.append(
                    "The Warning Period must be between 0 and 999.\n");
            }

            // A Maximum Password Age of 0 skips the age and warning comparison, so 0 is treated as
            // "no maximum". For example, min 5, warning 7, max 0 passes, but max 6 fails.
            if (maxage != 0 ) {
            if (minage > maxage || warning > maxage) {
                errMsg.append(
                    "The Minimum Password Age or Warning value must be less than or equal to Maximum Password Age.\n");
            }
            }
            if (uppercase > minlen) {
                errMsg.append(
                    "The Uppercase value specified must be less than or equal to Minimum Password Length.\n");
            }
            if (lowercase > minlen) {
                errMsg.append(
                    "The Lowercase value specified must be less than or equal to Minimum Password Length.\n");
            }
            if (digits > minlen) {
                errMsg.append(
                    "The Digits value specified must be less than or equal to Minimum Password Length.\n");
            }
            if (punct > minlen) {
                errMsg.append(
                    "The Punctuation value specified must be less than or equal to Minimum Password Length.\n");
            }

             if (maxrepeat > 40 || maxrepeat < 1) {
                 errMsg.append(
                     "The repeat value specified must be between 1 - 40 characters.\n");
             }

             if (maxsequence > 40 || maxsequence < 1) {
                 errMsg.append(
                     "The sequence value specified must be between 1 - 40 characters.\n");
             }

             // The class minimums must fit together inside the minimum length. For example,
             // 3+3+2+2 = 10 fails when the minimum length is 8.
             if (((uppercase + lowercase + digits + punct)) > minlen) {
                 errMsg.append(
                     "The total of Lowercase, Uppercase, Digits, Punctuation must be less than or equal to Minimum Password Length.\n");
             }

            // When pContext is null, errors are not reported and the method returns true even
            // though checks failed.
            if (errMsg.length() > 0 && pContext != null) {
                pContext.showException(errMsg.toString());
                  logger.debug(errMsg.toString());
                return false;
            }

            return true;
        }

        /**
         * Uses the same layout as the constructor: indices 0 to 12 go into text fields and index
         * 13 selects one of the radio buttons.
         */
        public void updatePwdValue(int[] value) {
            for (int i=0;i<MAX_PWD_RULE;i++)  {
                if (i<MAX_PWD_RULE-1) {
                    JTF[i].setText(String.valueOf(value[i]));
                } else {
                    if (value[i]==1) {
                        enableLockoutAdmin.setSelected(true);
                        disableLockoutAdmin.setSelected(false);
                    } else {
                        enableLockoutAdmin.setSelected(false);
                        disableLockoutAdmin.setSelected(true);
                    }
                }
            }
        }

        public boolean checkPwdValue() {
            StringBuffer errMsg = new StringBuffer();
            for (int i=0;i<MAX_PWD_RULE-1;i++)  {
                if (JTF[i].getText().length()==0)  {
                    errMsg.append(
                        "Please enter the correct value to " + label[i]+ " field.\n");
                }
            }
            // As in validateFieldsPasswdRule, a null pContext makes this return true despite empty
            // fields.
            if (errMsg.length() > 0 && pContext != null) {
                pContext.showException(errMsg.toString());
                logger.debug(errMsg.toString());
                return false;
             }

            return true;
        }
    }

    /**
     * Returns false when some run of N consecutive identical characters exists. For example, with
     * N of 3, "aab" passes and "aaab" fails. An N of 1 always passes, even for null.
     */
    public boolean  passCheckPasswordRepeat(String str, int N){
	    // Returns false if the password contains N identical characters in a row,
	    // and false for a null password.

	    int count = 0;
	    int len = 0;

	    if (N == 1)
	        return true;

	    if (str == null)
	        return false;
	    len = str.length();

	    // check for N position of window in password
	    int start = 0;
	    // Each window holds N characters starting at start; a string shorter than N has no window
	    // and passes.
	    while (start <= len - N)
	    {
	        // check inside each window
	        count = 0;
	        for (int pos = start+1; pos <= start + N - 1; pos ++)
	        {
	            if (str.charAt(pos-1) == str.charAt(pos))
	                count++;
	        }
	        // A window fails only when all N-1 neighbouring pairs inside it are equal.
	        if (count == N - 1)
	            return false;
	        start++;
	    }
	    return true;
	}

    /**
     * Returns false when some run of N characters steps by exactly 1 in a single direction. For
     * example, with N of 4, "abcd" and "4321" fail but "abcb" passes. An N of 1 always passes, and
     * a null string throws from length().
     */
    public boolean passCheckPasswordSequence(String str, int N){
		// Returns false if the password contains N characters in ascending or
		// descending sequential order, e.g. abcd, dcba, 3456.

	    int count = 0;
	    int same = 0;
	    int len = 0;
	    int diff = 0;
	    int prevdiff = 0;

	    diff = 0;
	    prevdiff = 0;

	    if (N == 1)
	        return true;

	    len = str.length();

	    // check for N position of window in password
	    int start = 0;
	    while (start <=  (len - N))
	    {
	        // check inside each window
	        count = 0;
	        same = 0;
	        prevdiff = 0;

	        for (int pos = start+1; pos <= start + N - 1; pos++)
	        {
	            // check for a sequence such as abcd
	            diff = str.charAt(pos-1) - str.charAt(pos);

	            // diff is the char-code gap between neighbours, so only adjacent codes count;
	            // "aceg" is not a sequence.
	            if ((diff == 1 || diff == -1))
	            {
	                if (prevdiff != 0) // check whether sequence break
	                {
	                    // Switching from ascending to descending ends the window early, so "abcba"
	                    // with N of 5 does not count as one run.
	                    if (prevdiff != diff) // a change of direction ends the sequence
	                        break;
	                }
	                // A pair with a gap other than 1 is not counted but does not stop the loop, so
	                // count reaches N-1 only if every pair in the window steps by 1.
	                count++;
	                prevdiff = diff;
	            }

	        }

	        if (count == N - 1)
	            return false;

	        start++;
	    }

	    return true;
	}

    /**
     * The array is kept by reference and later filled in by okButtonHandler; an open dialog has
     * its fields refreshed to match.
     */
    public void setPasswordRuleValue(int[] pwdRuleValue){
        this.pwdRuleValue = pwdRuleValue;
        if (setPasswdRuleDialog != null) {
            setPasswdRuleDialog.updatePwdValue(pwdRuleValue);
        }
    }

    public int[] getPasswordRuleValue() {
        return pwdRuleValue;
    }

    public Vector getDefinedADList(){
        logger.debug("definedADList={0}",definedADList);
        return definedADList;
    }

    /**
     * The new Vector made here is replaced straight away, so afterwards the field simply holds the
     * argument, which may be null.
     */
    public void setDefinedADList(Vector definedADList){
        if (this.definedADList == null) {
            this.definedADList = new Vector();
        }

        this.definedADList = definedADList;
    }

    public void setPasswordRuleValue(Vector definedADList){
        if (this.definedADList == null) {
            this.definedADList = new Vector();
        }

        this.definedADList = definedADList;
    }

    /**
     * Matches by exact name and requires getPfAdmin() to be 1. A null account throws once the list
     * is non-empty, and a null list gives false.
     */
    public boolean isUserPFAdmin(String account){
        boolean isPFAdmin = false;

        if(accountmodel.getAccountList() != null) {
            for (int i=0; i<accountmodel.getAccountList().size(); i++) {
                UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo)accountmodel.getAccountList().get(i);
                if (account.equals(accountInfo.getName()) &&
                        accountInfo.getPfAdmin() == 1) {
                    isPFAdmin = true;
                    break;
                }
            }
        }
        return isPFAdmin;
    }
}
