/*
 * Collects password changes for four switch accounts (root, factory, admin, user) in a grid of
 * label and password-field pairs, three per account: current, new and confirm. The constructor
 * builds the grid once. activated() reloads configuration and accounts from the peer, clears every
 * field, hides the current-password row when the switch is out of box, and hides the fields of
 * accounts the context does not allow to be set. preNextStep() checks each account's entries in
 * turn, stores them on the Account objects the context returns, then sends the accounts to the
 * peer and renews the session or logs in again.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Implementing EZSetupConstants lets the CPWD_* label and message constants be used without
 * qualification.
 */
public class EPWChangePwdStep
    extends AbstractWizardStep implements EZSetupConstants
{
    private EZSetupContext context;
    /* GUI components */
    private FlexTextLabel msgLabel;
    /**
     * Both grids are indexed [account][column], with the account row given by the *_IDX constants
     * and column 0 = current, 1 = new, 2 = confirm password.
     */
    private FlexTextLabel[][] pwdLabels;
    private JPrtAsciiPwdField[][] pwdFields;
    /**
     * Account row indices shared by PWD_NAMES, ERR_TITLE_NAMES, pwdLabels and pwdFields; the
     * switch statements in activated() and preNextStep() map each one to its context call.
     */
    public static final int ROOT_IDX = 0;
    public static final int FACTORY_IDX = 1;
    public static final int ADMIN_IDX = 2;
    public static final int USER_IDX = 3;

    /**
     * Label text per account and column; its shape sizes both grids, and PWD_NAMES[0].length (3)
     * serves as the column count everywhere, so every row must hold three names.
     */
    private static final String[][] PWD_NAMES =
    {
        { CPWD_rootPwd, CPWD_rootNewPwd, CPWD_rootConfirmPwd },
        { CPWD_factoryPwd, CPWD_factoryNewPwd, CPWD_factoryConfirmPwd },
        { CPWD_adminPwd, CPWD_adminNewPwd, CPWD_adminConfirmPwd },
        { CPWD_userPwd, CPWD_userNewPwd, CPWD_userConfirmPwd }
    };

    /**
     * One error title per account, in the same order as PWD_NAMES; each validation message is
     * built as title + ":\n" + reason.
     */
    private static final String[] ERR_TITLE_NAMES =
    {
        CPWD_invRootPwdTitle, CPWD_invFacPwdTitle, CPWD_invAdminPwdTitle,
        CPWD_invUserPwdTitle
    };

    /**
     * The context must already hold its wizard, because the super call reads it before
     * this.context is set.
     */
    public EPWChangePwdStep(EZSetupContext context)
    {
        super(context.getWizard(), CPWD_stepName);
        this.context = context;
        init();
    }

    private void init()
    {
        msgLabel = new FlexTextLabel(CPWD_stepMsg, SwingConstants.LEFT);
        // With four accounts of three names each, both grids are 4 x 3.
        pwdLabels = new FlexTextLabel[PWD_NAMES.length][PWD_NAMES[0].length];
        pwdFields =
            new JPrtAsciiPwdField[PWD_NAMES.length][PWD_NAMES[0].length];

        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        JScrollPane scrollPane;
        Insets insets = new Insets(1, 1, 1, 1);

        // Create a password-change panel.
        JPanel panel = new JPanel(new GridBagLayout());

        // Create all the password fields.
        createAcctFields(panel, gbc, insets, row, ROOT_IDX);
        // Each account takes three grid rows, so root uses rows 0-2, factory 3-5, admin 6-8 and
        // user 9-11 of the inner panel.
        row += PWD_NAMES[0].length;
        createAcctFields(panel, gbc, insets, row, FACTORY_IDX);
        row += PWD_NAMES[0].length;
        createAcctFields(panel, gbc, insets, row, ADMIN_IDX);
        row += PWD_NAMES[0].length;
        createAcctFields(panel, gbc, insets, row, USER_IDX);

        // Wrap password-change panel into a scroll pane.
        scrollPane = new JScrollPane(panel);
        scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Add message label and scroll pane to the step.
        int msgRow = 0;
        // The message label sits in row 0 with a small vertical weight (0.1), so the scroll pane
        // below it (weight 1.0) takes most of the extra height.
        LayoutHelper.addComp(this, msgLabel, gbc, 0, msgRow++, 1, 1,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH, insets, 1.0, 0.1);
        LayoutHelper.addComp(this, scrollPane, gbc, 0, msgRow, 1,
                             4,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH, insets, 1.0, 1.0);

        // Configure the password fields.
        for (int acct = 0; acct < PWD_NAMES.length; acct++)
        {
            // Out of box, preNextStep() reads only the new and confirm columns, so the
            // current-password pair is hidden.
            pwdLabels[acct][0].setVisible(!context.isSwOutOfBox());
            pwdFields[acct][0].setVisible(!context.isSwOutOfBox());
        }
    }

    /**
     * Places the three label/field pairs of one account on consecutive rows starting at row: the
     * label in grid column 0 (weight .2) and the field spanning columns 1-2 (weight .8).
     */
    private void createAcctFields(Container panel, GridBagConstraints gbc,
                                  Insets insets, int row, int acct)
    {
        for (int col = 0; col < PWD_NAMES[0].length; col++)
        {
            pwdLabels[acct][col] =
                    new FlexTextLabel(PWD_NAMES[acct][col],
                                      SwingConstants.LEFT);
            pwdFields[acct][col] = new JPrtAsciiPwdField(40);
            // setColumns sets the preferred width to 20 character columns.
            pwdFields[acct][col].setColumns(20);

            // The confirm row gets a 5-pixel bottom inset to separate accounts; only the local
            // parameter is reassigned, so the caller's 1,1,1,1 Insets object is not changed.
            if (col == 2)
            {
                insets = new Insets(1, 1, 5, 1);
            }

            LayoutHelper.addComp(panel, pwdLabels[acct][col], gbc, 0, row, 1, 1,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.BOTH,
                                 insets, .2, 1.0);
            LayoutHelper.addComp(panel, pwdFields[acct][col], gbc, 1, row++, 2, 1,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.HORIZONTAL,
                                 insets, .8, .0);
        }
    }

    /**
     * Empties all twelve fields, hidden ones included, so entries from an earlier visit are not
     * shown or validated again.
     */
    private void cleanFields()
    {
        for (int acct = 0; acct < PWD_NAMES.length; acct++)
        {
            for (int col = 0; col < PWD_NAMES[0].length; col++)
                pwdFields[acct][col].setText("");
        }
    }

    /**
     * A connection failure while refreshing from the peer ends the wizard through FatalError; any
     * other exception is only traced and the step is shown with whatever state the context already
     * holds.
     */
    public void activated()
    {
        try
        {
            context.updateWTConfigFromPeer();
            context.updateAccountsFromPeer();

            setStepTitle(m_name);
            // CPWD_stepMsg is used out of box and CPWD_stepMsg2 otherwise, the same text choice
            // init() starts with.
            msgLabel.setText(context.isSwOutOfBox() ? CPWD_stepMsg :
                             CPWD_stepMsg2);
            cleanFields();

            for (int i = 0; i < PWD_NAMES.length; i++)
            {
                pwdLabels[i][0].setVisible(!context.isSwOutOfBox());
                pwdFields[i][0].setVisible(!context.isSwOutOfBox());

                // When the context allows an account to be set, continue skips the hiding loop
                // below; break leads into it, which hides that account's three fields but not its
                // labels.
                switch (i)
                {
                    case ROOT_IDX:

                        if (context.allowSetRootPwd())
                            continue;

                        break;
                    case FACTORY_IDX:

                        if (context.allowSetFactoryPwd())
                            continue;

                        break;
                    case ADMIN_IDX:

                        if (context.allowSetAdminPwd())
                            continue;

                        break;
                    case USER_IDX:

                        if (context.allowSetUserPwd())
                            continue;

                        break;
                    default:
                        break;
                }

                for (int col = 0; col < PWD_NAMES[0].length; col++)
                    pwdFields[i][col].setVisible(false);
            }

            // Visibility changed above, so the layout is redone and repainted.
            validate();
            repaint();
        }
        catch (IOException e)
        {
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);
            throw new FatalError(FatalError.FORCE_EXIT,
                                 ResManager.getString("msg.err.connFailedSwitch"));
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }
    }

    /**
     * Accounts are checked in order root, factory, admin, user; the first failing rule throws a
     * ValidationError naming the field to focus, so later accounts are not processed in that pass.
     */
    public void preNextStep()
    throws com.obroren.common.gui.wizard.ValidationError
    {
        // The bound 4 matches the four rows of PWD_NAMES.
        for (int i = 0; i < 4; i++)
        {
            Account account = null;

            switch (i)
            {
                case ROOT_IDX:
                    account = context.getSwRootAccount();

                    break;
                case FACTORY_IDX:
                    account = context.getSwFactoryAccount();

                    break;
                case ADMIN_IDX:
                    account = context.getSwAdminAccount();

                    break;
                case USER_IDX:
                    account = context.getSwUserAccount();

                    break;
                default:
                    break;
            }

            // A missing account gives the general failure message with no field to focus.
            if (account == null)
            {
                throw new ValidationError(CPWD_failChangePwdMsg, this, null);
            }

            // Stored passwords are cleared before this account's checks, so an account that fails
            // validation keeps no old entries.
            account.clearPasswords();

            // Out of box, new and confirm are required, compared after trimming, and must differ
            // from the default; for example, " abc " and "abc" both trim to "abc" and count as a
            // match.
            if (context.isSwOutOfBox())
            {
                String newPwd = pwdFields[i][1].getText().trim();
                String confirmPwd = pwdFields[i][2].getText().trim();

                if (newPwd.length() < 1)
                {
                    throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                              + CPWD_failAsBlankMsg, this,
                                              pwdFields[i][1]);
                }

                if (confirmPwd.length() < 1)
                {
                    throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                              + CPWD_failAsBlankMsg, this,
                                              pwdFields[i][2]);
                }

                if (!newPwd.equals(confirmPwd))
                {
                    throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                              + CPWD_failNotMatchMsg, this,
                                              pwdFields[i][1]);
                }

                if (newPwd.equals(account.getDefaultPassword()))
                {
                    throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                              + CPWD_failSameDefaultMsg, this,
                                              pwdFields[i][1]);
                }

                account.setNewPassword(newPwd);
                account.setConfirmedPassword(confirmPwd);
            }
            else
            {
                // Not out of box, an empty current password means the account is not being
                // changed.
                String oldPwd = pwdFields[i][0].getText().trim();
                String newPwd = pwdFields[i][1].getText().trim();
                String confirmPwd = pwdFields[i][2].getText().trim();

                if ((oldPwd != null) && (oldPwd.length() > 0))
                {
                    if (newPwd.length() < 1)
                    {
                        throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                                  + CPWD_failAsBlankMsg, this,
                                                  pwdFields[i][1]);
                    }

                    if (confirmPwd.length() < 1)
                    {
                        throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                                  + CPWD_failAsBlankMsg, this,
                                                  pwdFields[i][2]);
                    }

                    if (!newPwd.equals(confirmPwd))
                    {
                        throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                                  + CPWD_failNotMatchMsg, this,
                                                  pwdFields[i][1]);
                    }

                    if (newPwd.equals(account.getDefaultPassword()))
                    {
                        throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                                  + CPWD_failSameDefaultMsg,
                                                  this, pwdFields[i][1]);
                    }

                    // The new password must also differ from the current one entered.
                    if (newPwd.equals(oldPwd))
                    {
                        throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                                  + CPWD_failSameExistMsg,
                                                  this, pwdFields[i][1]);
                    }

                    // The current password is stored along with the new pair, so the update sent
                    // to the peer carries all three values.
                    account.setPassword(oldPwd);
                    account.setNewPassword(newPwd);
                    account.setConfirmedPassword(confirmPwd);
                }
                else
                {
                    // With no current password, a new or confirm entry longer than one character
                    // is rejected; for example, "ab" in either field throws
                    // CPWD_failAsBlankPwdMsg.
                    if ((newPwd.length() > 1) || (confirmPwd.length() > 1))
                    {
                        throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n"
                                                  + CPWD_failAsBlankPwdMsg,
                                                  this, null);
                    }
                }
            }
        }

        // Update accounts to peer.
        try
        {
            // Any failure here, including an IOException, is reported on the root account's
            // new-password field and the wizard stays on this step.
            context.updateAccountsToPeer();

            // Log in again if the session cannot be renewed.
            if (!SecureSANManager.getInstance().renewSession())
                context.relogin();

        }
        catch (IOException e)
        {
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);

            throw new ValidationError(CPWD_failChangePwdMsg, this,
                                      pwdFields[ROOT_IDX][1]);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);

            throw new ValidationError(CPWD_failChangePwdMsg, this,
                                      pwdFields[ROOT_IDX][1]);
        }
    }

    /**
     * Runs this step alone: it builds a context for a fixed URL and a wizard dialog holding only
     * this step, embeds it in a frame, and hides the frame when the wizard finishes; any failure,
     * including a malformed URL, is only traced.
     */
    public static void main(String[] args)
    {
        final JFrame frame = new JFrame();

        try
        {
            EZSetupContext context =
                new EZSetupContext(new URL("http://10.32.149.122"));
            final EZSetupWizardDlg dlg = new EZSetupWizardDlg(frame, context);
            // The wizard must be set on the context before the step is built, because the step's
            // constructor reads it.
            context.setWizard(dlg);
            dlg.addStep(new EPWChangePwdStep(context));
            WizardDlg.embedInFrame(frame, dlg,
                                   new Runnable()
                                   {
                                       public void run()
                                       {
                                           frame.setVisible(false);
                                       }
                                   });
            frame.setVisible(true);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }
    }
}
