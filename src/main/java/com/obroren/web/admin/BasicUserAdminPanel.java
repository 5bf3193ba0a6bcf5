/*
 * Shows the switch's user accounts in a sortable table and edits them in memory through modal
 * dialogs. AccountDialog adds an account, modifies the selected one or changes its password;
 * SetPasswdRuleDialog edits the shared password-rule array; ShowVFRoleMappingDialog shows an
 * account's logical-fabric roles read-only. Every edit lands in the AccountList held by
 * UserTableModel, while remove, expire and unlock change that list directly from their button
 * handlers. The session context decides whether admin-domain (AD) or logical-fabric (VF) columns
 * and panels appear, and isSuperSet compares the login user's AD or LF list with an account's list
 * to decide whether that account may be managed. pFrame, pContext, userAdminPanel, pwdRuleValue,
 * definedADList and backupAccountList are assigned only through their setters, so the host has to
 * supply them before the dialogs and actions that read them run.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Position;

/**
 * The constructor builds everything: first the centre panel with the button bar and account table,
 * then the login user's fields from the session. The dialog classes are inner classes so they can
 * reach the table, selectedAccountIndex and the shared rule array directly.
 */
public class BasicUserAdminPanel extends JPanel
{
	/**
	 * Role choices for the role combo boxes and the VF role columns. createMainPanel resets this
	 * to the sorted base roles and setAction may swap in the SFOS or base role set, so getVFPanel
	 * and createVFRoleMapTable build their lists from whichever set was assigned last.
	 */
	private UserRole[] role = UserRole.getBaseAccountRoles();
	private BSortedTable accountTable;
	/**
	 * Row of the account the actions work on, or -1 when nothing is chosen. The second selection
	 * listener in getBasicCenterPanel copies accountTable.getSelectedRow() into it, and remove,
	 * unlock and expire reset it to -1 after acting. The same number indexes both the model and
	 * the AccountList, which lines up because model row i is AccountList entry i.
	 */
	private int selectedAccountIndex = -1;
	/**
	 * Set from the session in the constructor and overwritten by each AccountDialog constructor
	 * with its isADCapable argument; the password dialog passes false. createMainPanel reads this
	 * field, while other code calls isADCapable(), which asks the session again each time.
	 */
	boolean adCapable = false;
	private Frame pFrame;
	private static Logger logger = WTLoggerFactory.getLogger(BasicUserAdminPanel.class);

	/**
	 * Column indices into UserTableModel. Indices 0 to 6 exist in all three column sets, 7 and 8
	 * only in the AD and VF sets, and 9 is the VF-only Chassis Role column, which getValueAt
	 * handles under the literal 9. getValueAt returns an empty string for 10 and 11.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_ROLE = 1;
	private static final int COL_DESC = 2;
	private static final int COL_STATUS = 3;
	private static final int COL_EXPDATE = 4;
	private static final int COL_EXPSTATUS = 5;
	private static final int COL_LOCKOUT = 6;
	private static final int COL_HOMEAD = 7;
	private static final int COL_ADLIST = 8;
	private static final int COL_CURPWD = 9;
	private static final int COL_NEWPWD = 10;
	private static final int COL_CONFIRMPWD = 11;

	/**
	 * Texts that unlockAccount and expireAccount write into the model; updateButtonState compares
	 * the same columns with the literal "Yes".
	 */
	private static final String LABEL_YES = "Yes";
	private static final String LABEL_NO = "No";
	private final String dateFormat = "EEE MMM d yyyy";

	/**
	 * Bounds used by validateFieldsPasswdRule. MAX_PWD_LEN is also the upper length passed to
	 * hasMixedCharacters, so a 41-character password is rejected even though no rule field sets a
	 * maximum.
	 */
	private static final int MIN_PWD_LEN = 8;
	private static final int MAX_PWD_LEN = 40;
	private static final int Min_Lockout_Duration = 0;
	private static final int Max_Lockout_Duration = 99999;
	private static final int Min_Lockout_Threshold = 0;
	private static final int Max_Lockout_Threshold = 999;
	private static final int Min_OldPwd_History = 0;
	private static final int Max_OldPwd_History = 24;
	private static final int MAX_RANGE = 999;

	/**
	 * Names for the AD selection controls. The action commands of the AD radio buttons and the
	 * View User List button repeat these texts as string literals, and AD lists are compared
	 * against the literals "ALL" and "Physical Fabric".
	 */
	private static final String ALLAD = "ALLAD";
	private static final String ASSIGNAD = "ASSIENDAD";
	private static final String AD_PER_USER = "AD_PERUSER";
	private static final String AD_SELECTION_BCKLIST = "AD_SELECTION_LIST";
	private static final String AD_ALL = "ALL";
	private static final String AD_AD255 = "AD255";
	private static final String AD_PHYSICAL_FABRIC = "Physical Fabric";
	private static final int MAX_AD_COUNT = 256;
	/**
	 * getValueAt shows VF_ALL in the LF List column for the admin, root and factory accounts.
	 * isSuperSet treats a target list whose first entry equals that same text as covering all 128
	 * LFs.
	 */
	private static final String VF_ALL = "1 - 128";
	private static final int MAX_VF_COUNT = 128;

	/**
	 * Permission renderers that bind the panel and each action button to an access key. Each one
	 * is activated with beforeActive when it is built, re-rendered at the end of updateButtonState
	 * and released in finalize.
	 */
	private UIContextRenderer r_userPanel;
	private UIContextRenderer r_addButton;
	private UIContextRenderer r_modifyButton;
	private UIContextRenderer r_removeButton;
	private UIContextRenderer r_changePwdButton;
	private UIContextRenderer r_expirePwdButton;
	private UIContextRenderer r_unlockPwdButton;
	private UIContextRenderer r_pwdRuleButton;
	private JRadioButton allADBtn;
	private JRadioButton visibleADBtn;
	/**
	 * Context-menu listener for the account table; getBasicCenterPanel installs it only while this
	 * is still null.
	 */
	private BTableListener listener = null;

	/**
	 * Action codes passed to AccountDialog. They decide which rows the dialog lays out, how
	 * setAction fills them and which branch okButtonHandler runs.
	 */
	private static final String ACTION_ADD_STR = "ADD";
	private static final String ACTION_MODIFY_STR = "MODIFY";
	private static final String ACTION_REMOVE_STR = "REMOVE";
	private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";
	private static final int ACTION_ADD = 0;
	private static final int ACTION_MODIFY = 1;
	private static final int ACTION_CHANGE_PASSWD = 2;
	/**
	 * Once the table holds this many rows, counting default accounts, updateButtonState disables
	 * Add and changes its tooltip.
	 */
	private static final int MAX_ACCOUNT_COUNT = 256;
	private static final String enabledStr = "Enabled";
	private static final String disabledStr = "Disabled";

	/**
	 * Positions in pwdRuleValue, which has 14 entries. Entries 0 to 12 come from the numeric text
	 * fields of SetPasswdRuleDialog, and entry 13 is stored as 1 or 0 from its Enabled/Disabled
	 * radio pair. validateFields and the Help text read entries 3 to 9.
	 */
	private static final int INDEX_MINAGE = 0;
	private static final int INDEX_MAXAGE = 1;
	private static final int INDEX_HISTORY = 2;
	private static final int INDEX_MINLEN = 3;
	private static final int INDEX_UPPER = 4;
	private static final int INDEX_LOWER = 5;
	private static final int INDEX_DIGITS = 6;
	private static final int INDEX_PUNCTUATION = 7;
	private static final int INDEX_REPEAT = 8;
	private static final int INDEX_SEQUENCE = 9;
	private static final int INDEX_THRESHOLD = 10;
	private static final int INDEX_DURATION = 11;
	private static final int INDEX_WARNING = 12;
	private static final int INDEX_LOCKOUTADMIN = 13;
        /**
         * Password-rule values read by both dialogs. setPasswordRuleValue stores the caller's
         * array itself, and SetPasswdRuleDialog writes accepted values into its elements, so the
         * caller's array sees them without another call.
         */
        private int[] pwdRuleValue; 	
	
	  /**
	   * Add, modify and password dialogs. Each action method builds a fresh AccountDialog and
	   * stores it here, while the rule dialog is created on first use and reused after that.
	   */
	  private AccountDialog accountDialogA;
	  private AccountDialog accountDialogM;
      private AccountDialog accountDialogP;
	  private SetPasswdRuleDialog setPasswdRuleDialog;

	  /**
	   * The panel's table model; accountTable is built on it. Dialog code instead casts the model
	   * it gets from accountTable.getTableSorter().getTableModel().
	   */
	  private UserTableModel accountmodel;
      /**
       * Account list supplied by the host through setBackupAccountList. getBackupAccountRole looks
       * up roles in it by name, so password checks use those roles rather than the table's current
       * Role column.
       */
      private UserAdminDoc.AccountList backupAccountList;
      private JScrollPane scrollPane;

      /**
       * Login user's AD and LF ids. getLoginUserADList and getLoginUserVFList clear and refill
       * these same Vectors from the session on every call, so anyone holding the returned Vector
       * sees it change at the next call.
       */
      private Vector loginUserADList;
      private Vector definedADList;
      private Vector loginUserVFList;
      private Vector allAvailableVFList;
 	  private String loginUserHomeAD;
 	  private String loginUserHomeVF;
 	  /**
 	   * Built-in account names. modifyAccount, removeAccount and expireAccount refuse all four,
 	   * unlockAccount refuses only the first two, and setAction locks role and description for the
 	   * last two.
 	   */
 	  private String[] defaultAccountName = {"root", "factory", "admin", "user"};

	  /**
	   * buttonPanel enables and disables these buttons by their getText() value, so their labels
	   * also act as keys into the action bar.
	   */
	  private JButton addBtn;
	  private JButton modifyBtn;
	  private JButton removeBtn;
	  private JButton restoreBtn;
	  private JButton passwdRuleBtn;
	  private JButton unlockBtn;
	  private JButton expireBtn;
	  private JButton chgPasswordBtn;
	  private JButton showVFRoleMapBtn;
	  
	// user info
	String userName;
	/**
	 * Login user's name and role text, read from the session in the constructor.
	 */
	String userRole;
		/**
		 * VF flags copied from the session in the constructor. VF behaviour is decided through
		 * isVFEnabled(), which asks the session again on every call.
		 */
		boolean vfSupported 	= false;	
		boolean vfEnabled		= false;
		/**
		 * Set when the session reports the login user as a physical-fabric admin. getADPanel then
		 * offers every defined AD, and updateADSelectionList acts only for such a user.
		 */
		boolean isCurUserPfAdmin = false;
		/**
		 * Host context for messages, the login user's role and name, and the secured-fabric check;
		 * assigned only by setParentContext.
		 */
		private SwitchAdminContextIf pContext;
		/**
		 * Host panel set by setDocPanel; the table's first selection listener asks its switch
		 * client whether passwords can be modified.
		 */
		private UserAdminPanel userAdminPanel;
		
		/**
		 * Action bar holding the buttons. Its popup also serves as the table's context menu.
		 */
		private BFoldableActionBar buttonPanel;

		/**
		 * Read-only LF/role dialog, created on first use and then retitled and refilled for each
		 * account.
		 */
		private ShowVFRoleMappingDialog vfRoledlg;

	/**
	 * Modal dialog used for three actions, chosen by the action code: add an account, modify the
	 * selected one, or change its password. createMainPanel lays out the rows for the action and
	 * ends by calling setAction, which fills them from the table. okButtonHandler validates the
	 * input and writes the result into the table's AccountList. The Apply button is relabelled
	 * Help and shows the password rules.
	 */
	private final class AccountDialog extends BOkCancelApplyDialog
	{
		/**
		 * Re-runs updateADRadioButton when either AD radio button is clicked or, outside VF mode,
		 * when the role combo changes, so the AD controls follow the chosen role and option.
		 */
		class CustomListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() instanceof JRadioButton){
					JRadioButton rbtn = (JRadioButton)e.getSource();


					if ((rbtn == allADBtn) || (rbtn == visibleADBtn))
					{
						updateADRadioButton();
					}
				}else if (e.getSource() instanceof JComboBox && !isVFEnabled ){
					// Uses the dialog's VF field, not the session flag; in VF mode role changes do
					// not touch the AD controls.
					updateADRadioButton();
				}
			}
		}

		/**
		 * Status radio labels: index STATUS_ENABLE is the Enabled button and STATUS_DIABLE the
		 * Disabled one.
		 */
		private final String[] status = new String[] {"Enabled" , "Disabled"};
		private static final int MAX_DESCRIPTION_LENGTH = 40;

		private static final int STATUS_ENABLE = 0;
		private static final int STATUS_DIABLE = 1;

		private final UserRole DEFAULT_ROLE = UserRole.User;


		private static final int MAX_DESCRIPTION = 40;
		private static final int MIN_STRING_LEN = 1;
		private static final int MAX_STRING_LEN = 40;

		private static final String ACTION_OK_STR = "OK";
		private static final String ACTION_CANCEL_STR = "CANCEL";
		private static final String ACTION_HELP_STR = "Help...";

		private String s1 = "Please enter new User Account information";
		private String s2 = "Please modify User Account information";
		private String s3 = "Select Admin Domain";
		private String s4 = "Home Domain";
		/**
		 * Row labels by index: 0 name, 1 role, 2 description, 3 status, 4 to 6 the three password
		 * fields, and 7 to 11 the expiry, lockout and AD texts.
		 */
		private String[] label = { "User Name", "Role", "Description", "Status",
							"Old Password", "New Password", "Confirm Password",
							"Expiration Date", "Expiration Status", "Lockout Status",
							"Home AD", "AD List"};

		private JButton ok;
		private JButton cancel;
		private JButton help;
		private JTextField nameTf;
		private JTextField descTf;
		private JTextField curPwdTf;
		private JTextField newPwdTf;
		private JTextField confirmPwdTf;

		private JComboBox cbRole;
		private JComboBox cbHomeAD;
		private JComboBox cbHomeVF;
		private JComboBox cbChassisRole;

		private ButtonGroup cbStatus;
		private ButtonGroup cbADSelection;
		private JRadioButton enableStatus;
		private JRadioButton disableStatus;
		/**
		 * Current action code. The constructor and setAction assign it, and the layout, fill and
		 * OK code all branch on it.
		 */
		private int action = ACTION_ADD;
		/**
		 * When set, the password dialog shows, fills and validates the current-password field;
		 * setAccountPassword chooses it with isCurrentPasswdRequired.
		 */
		private boolean requiredCurPassword = false;

		/**
		 * AD check-box list. getADPanel, addPhysicalFabricAD and updateADSelectionList each assign
		 * a new BCheckBoxList here. The panel built in getADPanel holds the scroll pane of
		 * whichever list existed when it ran.
		 */
		private BCheckBoxList bcklist;
		private JPanel ADSelectionPanel;
		/**
		 * Constructor copy of the VF flag. createMainPanel and CustomListener read this field,
		 * while okButtonHandler, setAction and validateFields call the outer isVFEnabled(), which
		 * asks the session.
		 */
		private boolean isVFEnabled = false;
		private BSortedTable VFRoleTable = null;
		private VFRoleMappingTableModel vfRoleTableModel = null;

		private String titleNew = "Please enter new User Account information";
		private String titleModify = "Please modify User Account information";

		/**
		 * Parameters in order: action code, title, whether the current password is required, AD
		 * capability, the two size values handed to the base dialog, and VF state. Callers pass a
		 * width and then a height for the two size values.
		 */
		public AccountDialog(int action, String title, boolean requiredCurPassword,
				                    boolean isADCapable, int verticalSize, int horizontalSize, boolean isVFEnabled)
		{
			super(pFrame, true, title, verticalSize, horizontalSize, false);


			this.action = action;
			this.requiredCurPassword = requiredCurPassword;
			// Writes through to the panel's adCapable field, which createMainPanel reads while it
			// lays out this dialog.
			adCapable = isADCapable;
			this.isVFEnabled = isVFEnabled;

			// initialize() runs only after the fields above are set, so code that builds the
			// panels sees this dialog's action and flags. A failure is logged and shown in a
			// message box rather than thrown, and the constructor still returns the dialog.
			try
			{
				initialize();
			}

			catch(Exception e)
			{
				logger.error("Filed to initialize the User account dialog", e, new Object[0]);
				JOptionPane.showMessageDialog(pFrame, e.getMessage(),  "Error", JOptionPane.ERROR_MESSAGE);
			}
			// Apply becomes Help, which applyButtonHandler handles. Modify has no password fields,
			// so its Help button is hidden.
			setApplyButtonText(ACTION_HELP_STR);
			setOkButtonText("Ok");

			if (this.action == ACTION_MODIFY)
			{
				setApplyButtonVisible(false);
			}
	    }

		/**
		 * Lays out label, field and filler triples on a BPanel. Add gets name, role, description,
		 * status and both new-password fields; modify gets the same rows without passwords; a
		 * password change gets only the name and password rows. The role row is left out in VF
		 * mode, where roles come from the LF table.
		 */
		protected BPanel createMainPanel()
		{
			BPanel mp = new BPanel();

			JLabel nameLabel = new JLabel( label[0], JLabel.LEFT);
			JLabel roleLabel = new JLabel( label[1], JLabel.LEFT);
			JLabel descrLabel = new JLabel(label[2], JLabel.LEFT);
			JLabel statusLabel = new JLabel(label[3], JLabel.LEFT);
			JLabel curPasswdLabel = new JLabel(label[4], JLabel.LEFT);
			JLabel newPasswdLabel = new JLabel(label[5], JLabel.LEFT);
			JLabel confirPasswdLabel = new JLabel(label[6], JLabel.LEFT);
			nameTf = new JTextField("");
			nameTf.setToolTipText ("Please Enter User Name");

			cbRole = new JComboBox();
			cbRole.setToolTipText("Please Select User Role");

			descTf = new JTextField("");
			descTf.setToolTipText ("Please Enter Account Description");
			curPwdTf = new JPasswordField("");
			newPwdTf = new JPasswordField("");
			newPwdTf.setToolTipText ("Please Enter Password");
			confirmPwdTf = new JPasswordField("");
			confirmPwdTf.setToolTipText ("Please Enter Confirm Password");

			cbStatus = new ButtonGroup();
			enableStatus = new JRadioButton(status[STATUS_ENABLE], false);
			enableStatus.setActionCommand("ENABLED");
			enableStatus.setToolTipText ("Enable the account status");
			cbStatus.add(enableStatus);
			disableStatus = new JRadioButton(status[STATUS_DIABLE], false);
			disableStatus.setActionCommand("DISABLED");
			disableStatus.setToolTipText ("Disable the account status");
			cbStatus.add(disableStatus);

			JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			radioPanel.add(enableStatus);
			radioPanel.add(disableStatus);

			mp.add(nameLabel, BPanel.LABEL_CONSTRAINTS);
			mp.add(nameTf, BPanel.TEXT_FILED_CONSTRAINTS);
			mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			if (action == ACTION_MODIFY || action == ACTION_ADD)
			{
				// Reloads the base roles and sorts them by their natural order before filling
				// cbRole; setAction may replace this list again at the end.
				role = UserRole.getBaseAccountRoles();
				Arrays.sort(role);

				// In VF mode cbRole gets no items or listener here and is not placed on the panel.
				// setAction still fills it, and okButtonHandler reads it before replacing the role
				// with the Home LF role.
				if (!isVFEnabled)
				{
					mp.add(roleLabel, BPanel.LABEL_CONSTRAINTS);

					for (int i = 0; i < role.length; i++)
					{
						cbRole.addItem(role[i]);
					}
					CustomListener cl = new CustomListener();
					cbRole.addActionListener(cl);
					mp.add(cbRole, BPanel.TEXT_FILED_CONSTRAINTS);
					mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
					logger.debug("cbRole.addItem = {0}", new Object[]{Integer.valueOf(cbRole.getItemCount())});
				}


				mp.add(descrLabel, BPanel.LABEL_CONSTRAINTS);
				mp.add(descTf, BPanel.TEXT_FILED_CONSTRAINTS);
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				mp.add(statusLabel, BPanel.LABEL_CONSTRAINTS);
				mp.add(radioPanel, BPanel.TEXT_FILED_CONSTRAINTS);
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			}
			if (action == ACTION_ADD)
			{
				mp.add(newPasswdLabel, BPanel.LABEL_CONSTRAINTS);
				mp.add(newPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				mp.add(confirPasswdLabel, BPanel.LABEL_CONSTRAINTS);
				mp.add(confirmPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			}
			if (action == ACTION_CHANGE_PASSWD)
			{
				mp.add(newPasswdLabel, BPanel.LABEL_CONSTRAINTS);

				// The current-password row appears only when the dialog was built with
				// requiredCurPassword set.
				if ( isCurrentPasswordRequired() )
				{
					mp.add(curPasswdLabel, BPanel.LABEL_CONSTRAINTS);
					mp.add(curPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
					mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
					mp.add(newPasswdLabel, BPanel.LABEL_CONSTRAINTS);
				}
				else
				{
					mp.add(newPasswdLabel, BPanel.LABEL_CONSTRAINTS);
				}

				mp.add(newPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				mp.add(confirPasswdLabel, BPanel.LABEL_CONSTRAINTS);
				mp.add(confirmPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			}

			// The AD panel appears only on an AD-capable switch, outside VF mode and not for a
			// password change. getADPanel assigns allADBtn, visibleADBtn, cbHomeAD and bcklist,
			// which the handlers then use.
			if (adCapable && (action != ACTION_CHANGE_PASSWD)&&(!isVFEnabled))
			{
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				TitledPanel fabricComponent = new TitledPanel(getADPanel(),
						"Admin Domain");
				mp.add(fabricComponent, BPanel.H_FILLER_CONSTRAINTS);
			}

			// In VF mode the logical-fabric panel takes the AD panel's place for add and modify.
			if (isVFEnabled && (action != ACTION_CHANGE_PASSWD))
			{
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				TitledPanel vfComponent = new TitledPanel(getVFPanel(), "Logical Fabric");
				mp.add(vfComponent, BPanel.FILLER_CONSTRAINTS);
			}

			// Fills the fields only now, after every field object exists.
			setAction(action);
			return mp;
		}// For VF
				                
		/**
		 * Validates, then runs the branch for the action against the table's AccountList. Add
		 * builds a new AccountInfo and appends it, rejecting duplicates. Modify edits the selected
		 * entry in place. A password change stores the typed passwords on it. Each successful
		 * branch disposes the dialog and returns focus to the panel; each early return leaves the
		 * dialog open with the user's input.
		 */
		@Override
		public void okButtonHandler() {
            try {
			    // Stored as the AD list when All is chosen, so the account's list becomes the
			    // single entry "ALL".
			    String [] adall = {"ALL"};
			    String errMsg = null;
			    // A failed validation has already shown its messages; the dialog stays open.
			    if (validateFields() == false) {
				    return;
			    }
			    // Query model
			    UserTableModel model = (UserTableModel) accountTable.getTableSorter().getTableModel();
			    // The list is taken as is, not copied, so the adds and edits below change the
			    // table's own AccountList.
			    UserAdminDoc.AccountList accountm = model.getAccountList();

			    logger.debug("accountm.getAccountList() = {0}", new Object[] {accountm});
			    // Add branch: every value comes from the dialog fields, and the expiration date
			    // gets fixed text.
			    if (action == ACTION_ADD) {
				    UserAdminDoc.AccountInfo accInfo = new UserAdminDoc.AccountInfo();
				    String accountName = nameTf.getText();
				    accountName = accountName.trim();
				    // The trim only detects a blank name. The raw text is what gets stored, and
				    // validateFields checks the characters of that same raw text.
				    if (accountName.length() == 0) {
					    if (pContext !=null) {
						    pContext.showException("Please enter Account name");
					    }
					    return;
				    }
				    accInfo.setName(nameTf.getText());
				    // Take the role from the role combo box
				    UserRole role = (UserRole) cbRole.getSelectedItem();
				    String user_role = role.getName();
				    accInfo.setRole(user_role);
				    accInfo.setDescription(descTf.getText());
	                accInfo.setCurPasswd(curPwdTf.getText());
				    accInfo.setNewPasswd(newPwdTf.getText());
				    accInfo.setConfirmPasswd(confirmPwdTf.getText());
				    // Fixed placeholder expiration date
				    accInfo.setExpiredDate("Default Expiration Date");

					// Set the Home LF, Chassis role and LF/Role maps for VF-enabled
					if (isVFEnabled()) {
						// get Home Fabric id
						String homeVf = cbHomeVF.getSelectedItem().toString();
						// homeVf is the selected Integer's text, for example "5". The lookup just
						// below reads index 4 for LF 5, because getVFPanel builds one row per LF
						// id from 1 to 128 in order.
						accInfo.setHomeVF(homeVf);
						
						// get chassis role
						String chassisRole = cbChassisRole.getSelectedItem().toString();
						// The "No Access" choice is stored as an empty chassis role; getVFPanel
						// and the mapping dialog turn an empty value back into "No Access".
						if ("No Access".equals(chassisRole)) {
							chassisRole = "";
						}
						accInfo.setChassisAccess(chassisRole);
						
						// get "LF/Role" map list
						ArrayList<VFRoleMapping> list = vfRoleTableModel.getVFRoleMappingList(); 
						
						// the user role for the Home LF MUST NOT be "No-Access"
						String roleName = list.get(Integer.parseInt(homeVf) - 1).getRole();
						// A Home LF with no role stops the save with a message and leaves the
						// dialog open.
						if ("No Access".equals(roleName)) {
							pContext.showException("No User Role assigned to Home LF");
							return;
						}
						// set the role for the Home LF
						accInfo.setRole(roleName);
						
						// Build the vfIdList and roleMapList from the entries that have a role assigned
						Iterator<VFRoleMapping> iter = list.iterator();
						// Only LFs with a role are kept, as two parallel lists of strings. For
						// example, LF 1 with role A and LF 5 with role B give ids ["1", "5"] and
						// roles [A, B]. Both lists grow together, so their sizes match.
						Vector vfIdList = new Vector();
						Vector roleMapList = new Vector();
						while (iter.hasNext()) {
							VFRoleMapping mapping = iter.next();
							if (!("No Access".equals(mapping.getRole()))) {
								vfIdList.add("" + mapping.getVfId());
								roleMapList.add(mapping.getRole());
							}
						}
						// vfIdList and roleList should be equal and they MUST NOT be empty
						if ((vfIdList.size() != 0) && (vfIdList.size() == roleMapList.size())) {
							// When no LF has a role the lists are not set on the account.
							accInfo.setVFList(vfIdList);
							accInfo.setVfRoleMapList(roleMapList);
						}
					}
				
					// Get the selected checkboxes from checkBoxList
					if (isADCapable() && !isVFEnabled()) {
						// Home AD is taken as shown in the combo, which updateHomeADCB fills from
						// the checked rows or, with All, from every defined AD.
						accInfo.setHomeAD((String) cbHomeAD.getSelectedItem());
					
						if (allADBtn.isSelected()) {
						    accInfo.setADList(adall);
						    // Check whether the account is manageable.
						    String managedRole = "AD_ALL";
						    // All is allowed only if isSuperSet accepts the login user's list
						    // against the target "AD_ALL". Outside VF mode that passes when the
						    // list starts with "ALL" or contains the literal entry "AD_ALL", and
						    // fails for an empty list.
						    Vector accessibleRolesList = getLoginUserADList(); 
						    boolean accessible = false;
						    accessible = isSuperSet(accessibleRolesList, managedRole);
						    if ( !accessible ) {
							    pContext.showException("Cannot manage the target account due to conflicting AD permissions");
							    return;
						    }
					    } else {
						    if (bcklist != null) {
           					// Checked rows in list order; each is turned into its AD name through
           					// the list model below.
           					final int idx[] = bcklist.getSelectedCheckBoxIndices();
           					 // With nothing checked the user is warned and row 0 is set as the
           					 // list's selected index before the save continues.
           					 if (idx.length == 0) {
           					     JOptionPane.showMessageDialog(pContext.getAppletParentFrame(), "Cannot remove the last selected AD. Default it to the first one.", "Visible AD list selection", JOptionPane.WARNING_MESSAGE);
           					     bcklist.setSelectedIndex(0);
           					 }
                            logger.debug("idx={0}", new Object[]{idx});
                            logger.debug("idx.length={0}", new Object[]{idx.length});
				    			Vector adlist = new Vector();
				    			for (int i = 0; i < idx.length; i++)
				    				adlist.add((String) bcklist.getModel().getElementAt(idx[i]));
				    			accInfo.setADList(adlist);
				    		} else {
				    			logger.debug("No AD List is selected!", new Object[0]);
				    		}
				   		}
                        logger.debug("HomeAd={0}", new Object[]{accInfo.getHomeAD()});
                        logger.debug("AdList={0}", new Object[]{accInfo.getADList().toString()});
				   }
				
		    		// Status is stored as the text "Enabled" or "Disabled", which setAction and
		    		// the table later compare against.
		    		if (enableStatus.isSelected()) {
                        accInfo.setStatus("Enabled");                        
				    } else {
                        accInfo.setStatus("Disabled");
				    }
                    // A table that has no list yet gets a fresh AccountList. Otherwise
                    // containsByKey rejects a second account with the same key, and the dialog
                    // stays open.
                    if (accountm == null) {
                        accountm = new UserAdminDoc.AccountList();
                    } else {
                    	// Verify the new account is not a duplicate
                    	if (accountm.containsByKey(accInfo) == true) {
						    if (pContext !=null) {
							    pContext.showException("Duplicate Account. Please enter a different User name");
						    }
						    return;
					    }
                    }
				    // Appends the new account at the end of the list, hands the list back to the
				    // model and refreshes the table.
				    accountm.add(accInfo);
				    model.setAccountList(accountm);
				    model.fireTableDataChanged();
				    // data model should now have the added new account
			        getRootPane().setDefaultButton(ok);
					// The dialog is disposed only after a successful save;
					// showAccountDialog(false) then moves focus back to the panel.
					dispose();
		    			showAccountDialog(false);
			    }
			    // Modify branch: edits the selected AccountInfo in place. The name field is
			    // read-only here, so setName rewrites the same name.
			    if ( (action == ACTION_MODIFY) && 
                    (accountm != null) &&
					(selectedAccountIndex >= 0 ) &&
					(selectedAccountIndex < model.getRowCount())) {
                        UserAdminDoc.AccountInfo accInfo = (UserAdminDoc.AccountInfo) accountm.get(selectedAccountIndex);
                        accInfo.setName(nameTf.getText());
                        
                        // Take the role from the role combo box
                        UserRole role = (UserRole) cbRole.getSelectedItem();
                        String user_role = role.getName();
                        accInfo.setRole(user_role);
                        
                        accInfo.setDescription(descTf.getText());
                        if (enableStatus.isSelected()) {
                            accInfo.setStatus("Enabled");
                        } else {
                            accInfo.setStatus("Disabled");
                        }
                        
                        // Update the fields in the table
                        model.setValueAt(((UserRole) cbRole.getSelectedItem()).getName(), selectedAccountIndex, 1);
                        // These setValueAt calls repeat values already set on accInfo above.
                        // setValueAt ignores blank strings, so the direct setDescription call is
                        // what lets a cleared description be saved.
                        model.setValueAt(descTf.getText(), selectedAccountIndex, 2);
                        model.setValueAt(accInfo.getStatus(), selectedAccountIndex, 3);
                        
						// Set the Home LF, Chassis role and LF/Role maps for VF-enabled
						if (isVFEnabled()) {
							// get Home Fabric id
							String homeVf = cbHomeVF.getSelectedItem().toString();
							// Same Home LF, chassis role and LF/role handling as in the add
							// branch; the Home LF's role then replaces the cbRole role stored
							// above.
							accInfo.setHomeVF(homeVf);
							
							// get chassis role
							String chassisRole = cbChassisRole.getSelectedItem().toString();
							if ("No Access".equals(chassisRole)) {
								chassisRole = "";
							}
							accInfo.setChassisAccess(chassisRole);
							
							// get "LF/Role" map list
							ArrayList<VFRoleMapping> list = vfRoleTableModel.getVFRoleMappingList(); 
							
							// the user role for the Home LF MUST NOT be "No-Access"
							String roleName = list.get(Integer.parseInt(homeVf) - 1).getRole();
							if ("No Access".equals(roleName)) {
								pContext.showException("No User Role assigned to Home LF");
								return;
							}
							// set the role for the Home LF
							accInfo.setRole(roleName);
							
							// Build the vfIdList and roleMapList from the entries that have a role assigned
							Iterator<VFRoleMapping> iter = list.iterator();
							Vector vfIdList = new Vector();
							Vector roleMapList = new Vector();
							while (iter.hasNext()) {
								VFRoleMapping mapping = iter.next();
								if (!("No Access".equals(mapping.getRole()))) {
									vfIdList.add("" + mapping.getVfId());
									roleMapList.add(mapping.getRole());
								}
							}
							// vfIdList and roleList should be equal and they MUST NOT be empty
							if ((vfIdList.size() != 0) && (vfIdList.size() == roleMapList.size())) {
								accInfo.setVFList(vfIdList);
								accInfo.setVfRoleMapList(roleMapList);
							}
						}
					
                        // Get the selected checkboxes from checkBoxList
                        if(isADCapable() && !isVFEnabled()) {
                            // AD handling matches the add branch, except that choosing All here
                            // does not run the "AD_ALL" check.
                            accInfo.setHomeAD((String) cbHomeAD.getSelectedItem());
                            if (allADBtn.isSelected() ) {
                                accInfo.setADList(adall);
                            } else {
                                if(bcklist != null) {
                       		        final int idx[] = bcklist.getSelectedCheckBoxIndices();
                                    logger.debug("idx=" + idx, new Object[0]);
                                    logger.debug("idx.length=" + idx.length, new Object[0]);
                                    Vector adlist = new Vector();
                                    for (int i = 0; i < idx.length; i++)
            				adlist.add((String) bcklist.getModel().getElementAt(idx[i]));
                                    accInfo.setADList(adlist);
                                } else {
                                    logger.debug("No AD List is selected!", new Object[0]);
                                }
                        	}
                            logger.debug("HomeAd=" + accInfo.getHomeAD(), new Object[0]);
                            logger.debug("AdList=" + accInfo.getADList(), new Object[0]);
			    	}
                        
                        // Refreshes the table after the in-place edits; the list object stays the
                        // same.
                        model.fireTableDataChanged();
			        getRootPane().setDefaultButton(ok);
            	dispose();
            	showAccountDialog(false);
			    }
			    
			    // Password branch: copies the typed passwords onto the selected AccountInfo. No
			    // table column shows them, so the table is not refreshed. The current password is
			    // copied only when its field was shown.
			    if ( (action == ACTION_CHANGE_PASSWD) && 
	                (accountm != null) &&
					(selectedAccountIndex >= 0 ) &&
					(selectedAccountIndex < model.getRowCount())) {
                        UserAdminDoc.AccountInfo accInfo = (UserAdminDoc.AccountInfo) accountm.get(selectedAccountIndex);
				        accInfo.setName(nameTf.getText());

                        // Current password only when it is required
                        if (isCurrentPasswordRequired()) {
                            accInfo.setCurPasswd(curPwdTf.getText());
                        } 
                        accInfo.setNewPasswd(newPwdTf.getText());
                        accInfo.setConfirmPasswd(confirmPwdTf.getText());
				    
			        getRootPane().setDefaultButton(ok);
            	dispose();
                        
            	showAccountDialog(false);
			    }

            }
            catch (Exception e) {
                // Any exception is only logged. The dialog stays open, and the list keeps whatever
                // changes were made before the failure.
                logger.error("Error:", e, new Object[0]);
            }
		}

		/**
		 * Closes without touching the AccountList, so edits in the fields are dropped with the
		 * dialog. The current check selection is written back to the list first.
		 */
		@Override
		public void cancelButtonHandler() {
            int[] idx = null;
		    if(isADCapable() && bcklist != null) {
		        idx = bcklist.getSelectedCheckBoxIndices();
		    }
		    if(isADCapable() && bcklist != null && idx != null && idx.length > 0) {
		    	bcklist.setSelectedCheckBoxIndices(idx);
		    }
			dispose();
            showAccountDialog(false);
		}
		
		/**
		 * Builds the Help text from the saved rule values. For example, when
		 * pwdRuleValue[INDEX_MINLEN] is 8 the first line is "1. Require at least 8 characters."
		 * The text covers the minimum length, the four character-class counts and the ':' ban, but
		 * not the repeat or sequence limits.
		 */
		@Override
		public void applyButtonHandler() {
			String pwd_msg;
			StringBuffer strbf  =  new StringBuffer("");
			String pwd = "Password must follow these rules: \n";
			strbf.append(pwd);
			pwd = "1. Require at least "+pwdRuleValue[INDEX_MINLEN]+" characters.\n";
			strbf.append(pwd);
			pwd = "2. Require at least "+pwdRuleValue[INDEX_UPPER]+" uppercase characters.\n";
			strbf.append(pwd);
			pwd = "3. Require at least "+pwdRuleValue[INDEX_LOWER]+" lowercase characters.\n";
			strbf.append(pwd);
			pwd = "4. Require at least "+pwdRuleValue[INDEX_DIGITS]+" digits.\n";
			strbf.append(pwd);
			pwd = "5. Require at least "+pwdRuleValue[INDEX_PUNCTUATION]+" punctuation characters.\n";
			strbf.append(pwd);
			pwd = "6. Password cannot contain [:] character.\n";
			strbf.append(pwd);
			pwd_msg = strbf.toString();			
			
			logger.debug("Display Help info pwd_msg={0}", new Object[]{pwd_msg});
			JOptionPane.showMessageDialog(pContext.getAppletParentFrame(),
				                                 pwd_msg, 
				                                 "Help for password guideline", 
												 JOptionPane.PLAIN_MESSAGE);
			
		}
		
		/**
		 * Turns on or off every AD control together and has no effect on a switch that is not
		 * AD-capable. With flag true both radio buttons are selected in turn, and because they
		 * share a ButtonGroup, Select Admin Domain ends up chosen.
		 */
		public void setEnableADPanel(boolean flag) {
		    // Enable or disable the whole AD panel
            if(isADCapable()) {
		        allADBtn.setEnabled(flag);
		        allADBtn.setSelected(flag);
		        visibleADBtn.setEnabled(flag);
		        visibleADBtn.setSelected(flag);
		        bcklist.setEnabled(flag);
		        ADSelectionPanel.setEnabled(flag);
		        cbHomeAD.setEnabled(flag);
		    }
		}
        /**
         * Enables the All option and selects it when flag is true.
         */
        public void setEnableAllADOption(boolean flag) {
		    // Enable or disable the "All ADs" option
            if(isADCapable()) {
		        allADBtn.setEnabled(flag);
		        allADBtn.setSelected(flag);
		    }
		}
        /**
         * Enables the Select Admin Domain option and selects it when flag is true.
         */
        public void setEnableVisibleADOption(boolean flag) {
		    // Enable or disable the "Visible ADs" option
            if(isADCapable()) {
		        visibleADBtn.setEnabled(flag);
		        visibleADBtn.setSelected(flag);
		    }
		}
        /**
         * Enables or disables only the check list and its panel; the radio buttons are left as
         * they are.
         */
        public void setEnableADListPanel(boolean flag) {
		    // Enable or disable the AD check box list
            if(isADCapable()) {
                bcklist.setEnabled(flag);
               ADSelectionPanel.setEnabled(flag);
            }
		}
    	/**
    	 * Adds or removes the "Physical Fabric" row by building a new BCheckBoxList from the
    	 * current items, so no checks carry over to the new list. getNextMatch, JList's prefix
    	 * search, starts at row 0 and ignores case, so any row starting with that text counts as
    	 * present.
    	 */
    	public void addPhysicalFabricAD(boolean insert) {
    		if (!isADCapable())
    			return;
    		if (insert) {
        int pos_to_add = bcklist.getNextMatch("Physical Fabric",
            0, javax.swing.text.Position.Bias.Forward);
        if(pos_to_add == -1) {
          logger.debug("Add Physical Fabric, pos= {0}", new Object[]{pos_to_add});
    	  Vector adlist = new Vector();
    	  for (int i = 0; i < bcklist.getModel().getSize(); i++) {
             if (pos_to_add != i)
                 adlist.add((String) bcklist.getModel().getElementAt(i));
            }
            adlist.add("Physical Fabric");
            bcklist = new BCheckBoxList(adlist);
            bcklist.setFixedCellWidth(400);
            } else {
            logger.debug("Physical Fabric already exists", new Object[0]);
            }
    		} else {
            int pos_to_remove = bcklist.getNextMatch("Physical Fabric",
                0, javax.swing.text.Position.Bias.Forward);
            if (pos_to_remove >= 0) {
                logger.debug("Remove Physical Fabric, pos= {0}", new Object[]{pos_to_remove});
                Vector adlist = new Vector();
            	for (int i = 0; i < bcklist.getModel().getSize(); i++) {
            		if (pos_to_remove != i)
            			adlist.add((String) bcklist.getModel().getElementAt(i));
            		}
            	bcklist = new BCheckBoxList(adlist);
            	bcklist.setFixedCellWidth(400);
            } else {
            logger.debug("Physical Fabric doesn't already exist", new Object[0]);
            }
    		}
    	}
        /**
         * Sets which AD controls are usable from the chosen role and the account name. Admin and
         * SecurityAdmin get Select Admin Domain, and All too when the login user's list contains
         * "ALL"; the check list then follows the radio choice. Every other role loses All.
         * Accounts whose name matches the Admin or User role name lose the whole AD panel, and
         * other names get Select Admin Domain with the list enabled.
         */
        public void updateADRadioButton() {
            if(!isADCapable()) return;
            UserRole role = (UserRole) cbRole.getSelectedItem();
            // Get target user
            String userName = nameTf.getText();

            // Root and Factory fall in this group with Admin and SecurityAdmin, but they take the
            // inner else branch below.
            if(role == UserRole.Admin ||
               role == UserRole.Factory ||
               role == UserRole.Root ||
               role == UserRole.SecurityAdmin) {
            	 if ((role == UserRole.Admin) || 
					(role == UserRole.SecurityAdmin)) {
            		// "All ADs" is only offered when the login user manages all ADs
        			if  (getLoginUserADList().contains("ALL")) {
        				allADBtn.setEnabled(true);
        			}
        		    visibleADBtn.setEnabled(true);
			        // With All chosen the check list is turned off and its selection cleared,
			        // since the account's list becomes "ALL".
			        if (allADBtn.isSelected()) {
                        setEnableADListPanel(false);
                        bcklist.clearSelection();
                    } else if(visibleADBtn.isSelected()) {
                        setEnableADListPanel(true);
                    }
            	} else {
            	    setEnableAllADOption(false);
            	    // Root or Factory role: accounts named like the Admin or User role get no AD
            	    // choice at all; any other name may pick visible ADs.
            	    if( UserRole.Admin.matchName(userName) ||
            		    UserRole.User.matchName(userName)) {
            	        setEnableADPanel(false);
            	    } else {
                	      setEnableVisibleADOption(true);
                             setEnableADListPanel(true);
            	    }
            	}
            } else {
                setEnableAllADOption(false);
                if( UserRole.Admin.matchName(userName) ||
                        UserRole.User.matchName(userName)) {
                    // Other roles: same split by name, except that the login user's own account
                    // keeps its Home AD combo usable.
                    setEnableADPanel(false);
                    // The login user may still pick its own home AD
                    if (userName.equalsIgnoreCase(pContext.getUserName())) {
                        cbHomeAD.setEnabled(true);
                    }
                } else {
                        setEnableVisibleADOption(true);
                        setEnableADListPanel(true);
                }
            }

        }
        /**
         * For a physical-fabric admin, keeps the "Physical Fabric" row in the list only while the
         * Admin role is chosen, and keeps the checked rows pointing at the same ADs. Adding
         * appends the row at the end, so existing check indices stay valid. Removing shifts every
         * checked index above the removed row down by one and drops the row's own check.
         */
        public void updateADSelectionList() {
            // Only for a physical fabric admin on an AD-capable switch
			if (!isCurUserPfAdmin || !isADCapable()) {
            	return;
			}
    		int[] newIdx = null;
    		final int selIdx[] = bcklist.getSelectedCheckBoxIndices();
    		Vector v = new Vector();
            int orgCnt = selIdx.length;
    		// Compares with UserRole.Admin by reference, so only that exact combo item counts.
    		if (cbRole.getSelectedItem() == UserRole.Admin) {
            		// Add physical fabric name for Admin Role
			        int pos = bcklist.getNextMatch("Physical Fabric",
							                           0, 
													   javax.swing.text.Position.Bias.Forward);			
			        if(pos < 0) {
				        logger.debug("Add Physical Fabric, pos={0} ", new Object[]{pos});
			            for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                            v.add((String) bcklist.getModel().getElementAt(i));
            	        }
		                v.add("Physical Fabric");
            	        bcklist = new BCheckBoxList(v);
						bcklist.setFixedCellWidth(400);
						// Prevent original selection data lost 
						if (selIdx.length > 0) {
        					// The old indices still point at the same ADs, because the new row was
        					// added after all of them.
        					bcklist.setSelectedCheckBoxIndices(selIdx);
						}
		            } 
            	} else {
            		// Remove physical fabric name for non-Admin Role
		            logger.debug("Remove Physical Fabric", new Object[0]);			
			        int pos = bcklist.getNextMatch("Physical Fabric",
							                           0, 
													   javax.swing.text.Position.Bias.Forward);			
			        if(pos >= 0) {
		                logger.debug("Remove Physical Fabric, pos={0} ", new Object[]{pos});
                        if (selIdx.length > 0) {
                            // Check if original selection contains physical fabric item index
                            for (int i = 0; i < selIdx.length; i++) {
                                if (pos == selIdx[i]) {
                                    orgCnt = selIdx.length -1; 
                                    break;
                                }
                            }
                            // Example: rows [AD1, AD2, Physical Fabric, AD3] with checks {0, 1, 3}
                            // give {0, 1, 2}; checks {0, 2, 3} include the removed row, so orgCnt
                            // becomes 2 and the result is {0, 2}.
                            newIdx = new int[orgCnt];
                            // Close the gap. Sample { 0, 1, 3}, remove pos 2.  
                            int k = 0;
                            for (int i = 0; i < selIdx.length; i++) {
                                // skip same pos 
			                    if (pos == selIdx[i]) {
                                } else {
                                    if (pos > selIdx[i]) { 
                                        newIdx[k++] = selIdx[i];
                                    } else if (pos < selIdx[i]) {
                                        newIdx[k++] = selIdx[i] -1;                                          
                                    }
                                }
                             }
                        }
						// Remove physical fabric from list
			            for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                            if (pos != i) {
                                v.add((String) bcklist.getModel().getElementAt(i));
                            }
            	        }
            	        // The rebuilt list holds the old rows minus Physical Fabric, which is what
            	        // the shifted indices in newIdx assume.
            	        bcklist = new BCheckBoxList(new Vector(v));
						bcklist.setFixedCellWidth(400);
						// Restore original selection list.
                        if(newIdx != null && newIdx.length > 0) {
                            // When nothing was checked, newIdx stays null and the new list starts
                            // with no checks.
                            bcklist.setSelectedCheckBoxIndices(newIdx);
                            logger.debug("newIdx.length={0}", new Object[]{newIdx.length});
                        }
		            }   
            	}
                
            bcklist.repaint();
        }
        
        /**
         * Fills the dialog's fields for the given action from the table and the session. Add
         * clears them and loads the role list. Modify copies the selected row's name, role,
         * description and status. A password change copies the name and decides whether the
         * current password may be typed. It reads the table through the sorter's model and uses
         * selectedAccountIndex as its row.
         */
        public void setAction(int action) {
            this.action = action;
            UserTableModel tableModel = (UserTableModel) accountTable.getTableSorter().getTableModel();
            UserAdminDoc.AccountList accounts = tableModel.getAccountList();
            String accountName = null;
	        // Refreshes the login user's AD or LF list from the session before any field is
	        // filled.
	        if (!isVFEnabled())
	        	loginUserADList = getLoginUserADList();
	        else
	        	loginUserVFList = getLoginUserVFList();
            
            switch (this.action) {
                case ACTION_ADD : { // add account
                    nameTf.setText("");
                    nameTf.setEditable(true);
                    if (pContext != null && pContext.isSecuredFabric()) {
	                            // The role list is rebuilt only when its length differs from the
	                            // wanted set; sets of the same length are not compared item by
	                            // item.
	                            if (UserRole.getSFOSAccountRoles().length != cbRole.getItemCount()) {
	                                role = UserRole.getSFOSAccountRoles();
	                                cbRole.removeAllItems();
	                                for (int i = 0; i < role.length; i++) {
	                                    cbRole.addItem(role[i]);
	                                }
	                            }
                    } else {
	                            if (UserRole.getBaseAccountRoles().length != cbRole.getItemCount()) {
	                                role = UserRole.getBaseAccountRoles();
	                                cbRole.removeAllItems();
	                                for (int i = 0; i < role.length; i++) {
	                                    cbRole.addItem(role[i]);
	                                }
	                            }
                    }
                    // A new account starts with the User role and Enabled status, and every text
                    // field is blank.
                    cbRole.setSelectedItem(DEFAULT_ROLE);
                    descTf.setText("");
                    curPwdTf.setText("");
                    newPwdTf.setText("");
                    confirmPwdTf.setText("");
                    enableStatus.setSelected(true);
                    disableStatus.setSelected(false);
                    break;
                }
                case ACTION_MODIFY : { // edit account
                    nameTf.setEditable(false);
                    descTf.setEditable(true);
                    cbRole.setEnabled(true);
                    enableStatus.setEnabled(true);
                    disableStatus.setEnabled(true);
                    UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo)accounts.get(selectedAccountIndex);
                    // Fields are filled only for a row inside the model. For the admin and user
                    // entries of defaultAccountName, description and role are locked.
                    if (selectedAccountIndex>-1 && selectedAccountIndex<tableModel.getRowCount()) {
                        nameTf.setText((String) tableModel.getValueAt(selectedAccountIndex, COL_NAME));// 0-name
                        for (int i=2; i<4; i++) {
                        	if (nameTf.getText().equals(defaultAccountName[i])) {
                        		descTf.setEditable(false);
                        		cbRole.setEnabled(false);
                        		break;
                        	}
                        }
                        
                        String roleStr = (String) tableModel.getValueAt(selectedAccountIndex, COL_ROLE);
                        String userName =(String) tableModel.getValueAt(selectedAccountIndex, COL_NAME);
                        if(getBackupAccountRole(userName).length() == 0) {
                            roleStr = roleStr;
                        }
                        if (pContext != null && pContext.isSecuredFabric()) {
                                if (UserRole.getSFOSAccountRoles().length != cbRole.getItemCount()) {
                                    role = UserRole.getSFOSAccountRoles();
                                    cbRole.removeAllItems();
                                    for (int i = 0; i < role.length; i++) {
                                        cbRole.addItem(role[i]);
                                    }
                                }
                        } else {
                                if (UserRole.getBaseAccountRoles().length != cbRole.getItemCount()) {
                                    role = UserRole.getBaseAccountRoles();
                                    cbRole.removeAllItems();
                                    for (int i = 0; i < role.length; i++) {
                                        cbRole.addItem(role[i]);
                                    }
                                }
                        }
                        // The Role column holds the role text; UserRole.getRole maps it back to a
                        // combo item.
                        cbRole.setSelectedItem(UserRole.getRole(roleStr));
                        descTf.setText((String) tableModel.getValueAt(selectedAccountIndex, COL_DESC));
                        // Anything other than the exact text "Enabled" selects Disabled.
                        if ("Enabled".equals((String) tableModel.getValueAt(selectedAccountIndex, COL_STATUS))) {
                            enableStatus.setSelected(true);
                            disableStatus.setSelected(false);
                        } else {
                            enableStatus.setSelected(false);
                            disableStatus.setSelected(true);
                        }
                        
                        logger.debug("selected acct name={0},username={1}",new Object[]{userName, pContext.getUserName()});
                    }
                    
                    // the AD panel is disabled for the admin and user accounts
                    if (UserRole.Admin.matchName(nameTf.getText()) 
                    				|| UserRole.User.matchName(nameTf.getText())) {
                    	// AD choices are turned off for accounts whose name matches the Admin or
                    	// User role name.
                    	setEnableADPanel(false);
                    } 
                    break;
                }
                case ACTION_CHANGE_PASSWD : { // change password
                    nameTf.setEditable(false);
                    UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo)accounts.get(selectedAccountIndex);
    
                    // The current-password field becomes editable when the account's backup role
                    // equals the login user's role and read-only for a BasicSwitchAdmin role; any
                    // other role leaves it as it was.
                    if (pContext.getUserRole() != null && aInfo.getRole() != null) {
                        String name = (String) tableModel.getValueAt(selectedAccountIndex, COL_NAME);
                        String roleStr = getBackupAccountRole(name);
                        
                        if(roleStr.equalsIgnoreCase(pContext.getUserRole())) {
                            curPwdTf.setEditable(true);
                        } else if (UserRole.BasicSwitchAdmin.matchName(roleStr)) {
                            curPwdTf.setEditable(false);
                        }
                    }
                    
                    if (selectedAccountIndex>-1 && selectedAccountIndex<tableModel.getRowCount()) {
                        nameTf.setText((String) tableModel.getValueAt(selectedAccountIndex, COL_NAME));
                    }
                    // getValueAt returns an empty string for columns 10 and 11, so both
                    // new-password fields start blank.
                    newPwdTf.setText((String) tableModel.getValueAt(selectedAccountIndex, COL_NEWPWD));
                    confirmPwdTf.setText((String) tableModel.getValueAt(selectedAccountIndex, COL_CONFIRMPWD));
                    break;
                }
            }
        }        	
        
		/**
		 * Returns the union of two AD lists, sorted in TreeSet string order with duplicates
		 * removed, so "AD10" sorts before "AD2". When list2 starts with "ALL", only list1 is used.
		 * Example: [AD3, AD1] with [AD2] gives [AD1, AD2, AD3]. When one list is empty the other
		 * is returned as is, unsorted and uncopied; two empty lists give a new empty Vector.
		 */
		public java.util.Vector getCombineADList(java.util.Vector list1, java.util.Vector list2) {

			java.util.List<String> result = new java.util.Vector<String>();

			if (list1.size() > 0) {
				if (list2.size() > 0) {
					TreeSet<String> source = new TreeSet<String>(list1);
					if (!((String)list2.get(0)).equalsIgnoreCase("ALL"))
						source.addAll(list2);
		
					logger.debug("source={0}",new Object[]{list1});
					logger.debug("target={0}",new Object[]{list2});
					logger.debug("final={0}",source.toArray());
					Iterator it = (Iterator) source.iterator();
					while (it.hasNext()){
						String adId = (String)it.next();
						result.add(adId);
					}
					logger.debug("result={0}",new Object[]{result});
				} else {
					result = list1;
				}
			} else if (list2.size() > 0) {
				result = list2;
			}
			return (java.util.Vector)result;
		}		
		
		/**
		 * Returns the ADs common to both lists, with "Physical Fabric" kept whenever it appears in
		 * the list being walked. A null list gives an empty result, and a list starting with "ALL"
		 * returns the other list itself. Otherwise the shorter list is walked in its own order:
		 * login [AD1, AD3] against defined [AD1, AD2, AD3, Physical Fabric] gives [AD1, AD3].
		 */
		public java.util.Vector getIntersetADList(java.util.Vector list1, java.util.Vector list2) {

			java.util.List<String> result = new java.util.Vector<String>();
			
			if (list1 == null || list2 == null)
				return (java.util.Vector)result;
			
			int i = 0;
			if ((list1 != null && list1.size() > 0) && ((String)list1.get(0)).equals("ALL"))
				return list2;
			else if ((list2 != null && list2.size() > 0) && ((String)list2.get(0)).equals("ALL"))
				return list1;

			// Ties go to the else branch, which walks list2.
			if (list1.size() < list2.size()) {
				TreeSet<String> q1 = new TreeSet<String>(list2);
				for (i=0; i<list1.size(); i++) {
					if (q1.contains(list1.get(i)) || ((String)list1.get(i)).equalsIgnoreCase("Physical Fabric"))
						result.add((String)list1.get(i));
				}
			} else {
				TreeSet<String> q1 = new TreeSet<String>(list1);
				for (i=0; i<list2.size(); i++) {
					if (q1.contains(list2.get(i)) || ((String)list2.get(i)).equalsIgnoreCase("Physical Fabric"))
						result.add((String)list2.get(i));
				}
			}
			logger.debug("result.size()={0}",new Object[]{result.size()});
			return (java.util.Vector)result;
		}		

		/**
		 * Returns the positions of the entries of list2 within the combined list of list1 and list2.
		 * 
		 * @param list1
		 * @param list2
		 */
		public int[] getSelectedADIndices(java.util.Vector list1, java.util.Vector list2) {
			// The result holds positions in ascending order, because the outer loop walks the
			// combined list. Example: combined [AD1, AD2, AD3] with list2 [AD3, AD1] gives [0, 2].
			// The array is sized for list2 and trimmed below.
			int[] result = new int[list2.size()];
			int i = 0, k = 0;
			java.util.List<String> source = new java.util.Vector<String>(	getCombineADList(list1,
																					list2));
			for (i = 0; i < source.size(); i++) {
				for (int j = 0; j < list2.size(); j++) {
					if (source.get(i).equals(list2.get(j))) {
						result[k++] = i;
						logger.debug("result[k-1]=" + result[k-1], new Object[0]);
					}
				}
			}
			// Keeps only the k positions found; an entry of list2 that is missing from the
			// combined list, such as "ALL", adds no index.
			int[] newResult = new int[k];
			System.arraycopy(result, 0, newResult, 0, k);
			logger.debug("selected indice list={0}",new Object[]{newResult.toString()});
			return newResult;
		}		
		
		public boolean isCurrentPasswordRequired() {
			return requiredCurPassword;
		}
		
		public String getAccountName() {
			return nameTf.getText();
		}
		
		public String getRole() {
			return ((UserRole)cbRole.getSelectedItem()).getName();
		}
		
		public String getDescription() {
			return descTf.getText();
		}

		public String getCurPwd() {
			return curPwdTf.getText();
		}
		
		/**
		 * Builds the dialog's root pane with Escape bound while the dialog window has focus. The
		 * binding calls showAccountDialog(false), which moves focus back to the panel.
		 */
		protected JRootPane createRootPane() {
		    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		    JRootPane rootPane = new JRootPane();
		  
		    // close the dialog on Escape
		    rootPane.registerKeyboardAction(new ActionListener() {
		            public void actionPerformed( ActionEvent actionEvent ) {
		            	showAccountDialog(false);
		            }
		        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		    
		    return rootPane;
		  }
		
		public String getNewPwd() {
			return newPwdTf.getText();
		}
		
		public String getConfirmPwd() {
			return confirmPwdTf.getText();
		}
		
		public String getStatus() {
			if (enableStatus.isSelected())
				return "Enabled";
			return "Disabled";
		}		

        /**
         * Builds a two-column grid form, labels on the west and fields in the centre, with 7 rows
         * for add, 5 for modify, and 5 or 4 for a password change. It creates new field objects in
         * the same fields createMainPanel assigns, so the handlers read whichever form was built
         * last, and it ends by filling the fields through setAction.
         */
        private JPanel getDialogCenterPanel() {
        	JPanel labelPanelL;
        	JPanel fieldPanelL;
        	
        	if (action == ACTION_ADD) {
        		labelPanelL = new JPanel(new GridLayout(7, 1, 10, 10));
				fieldPanelL = new JPanel(new GridLayout(7, 1, 10, 10));
        	} else
        	if (action == ACTION_MODIFY) {
        		labelPanelL = new JPanel(new GridLayout(5, 1, 10, 10));
				fieldPanelL = new JPanel(new GridLayout(5, 1, 10, 10));
        	} else
        	if (action == ACTION_CHANGE_PASSWD) {
        		if (isCurrentPasswordRequired()) {
		    		labelPanelL = new JPanel(new GridLayout(5, 1, 10, 10));
					fieldPanelL = new JPanel(new GridLayout(5, 1, 10, 10));
        		} else {
        			labelPanelL = new JPanel(new GridLayout(4, 1, 10, 10));
					fieldPanelL = new JPanel(new GridLayout(4, 1, 10, 10));
        		}
    		} else {
				labelPanelL = new JPanel(new GridLayout(7, 1, 10, 10));
				fieldPanelL = new JPanel(new GridLayout(7, 1, 10, 10));
			}

			labelPanelL.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
			fieldPanelL.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            JPanel dialogPanel = new JPanel(new BorderLayout());
            dialogPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
            
    		JLabel label1 = new JLabel(label[0], SwingConstants.LEFT);
    		JLabel label2 = new JLabel(label[1], SwingConstants.LEFT);
            JLabel label3 = new JLabel(label[2], SwingConstants.LEFT);
            JLabel label4 = new JLabel(label[3], SwingConstants.LEFT);
            JLabel label5 = new JLabel(label[4], SwingConstants.LEFT);
    		JLabel label6 = new JLabel(label[5], SwingConstants.LEFT);
    		JLabel label7 = new JLabel(label[6], SwingConstants.LEFT);
             
            nameTf = new JTextField("");
            cbRole = new JComboBox();
            descTf = new JTextField("");
            curPwdTf = new JPasswordField("");
            newPwdTf = new JPasswordField("");
            confirmPwdTf = new JPasswordField("");
            cbStatus = new ButtonGroup();
            enableStatus = new JRadioButton("Enabled", false);
            enableStatus.setActionCommand("ENABLED");
            enableStatus.setToolTipText("Enable the account status");
            cbStatus.add(enableStatus);
            disableStatus = new JRadioButton("Disabled", false);
            disableStatus.setActionCommand("DISABLED");
            disableStatus.setToolTipText("Disable the account status");
            cbStatus.add(disableStatus);
            JPanel statusPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
            statusPanelL.add(enableStatus);
            statusPanelL.add(disableStatus);
            labelPanelL.add(label1);
			fieldPanelL.add(nameTf);
			if (action == ACTION_ADD || action == ACTION_MODIFY) {
			    labelPanelL.add(label2);
				for (int i = 0; i < role.length; i++) {
				    cbRole.addItem(role[i]);
				}
				CustomListener passiveListener = new CustomListener();
				cbRole.addActionListener(passiveListener);				
	
				fieldPanelL.add(cbRole);
				logger.debug("cbRole.addItem = {0}",new Object[]{cbRole.getItemCount()});
				labelPanelL.add(label3);
				fieldPanelL.add(descTf);
				labelPanelL.add(label4);
				fieldPanelL.add(statusPanelL);
			}
			if (action == ACTION_ADD) {
			    fieldPanelL.setToolTipText("Add Account information and click OK");
		        labelPanelL.add(label5);
				fieldPanelL.add(newPwdTf);
		        labelPanelL.add(label7);
				fieldPanelL.add(confirmPwdTf);
			}
			if (action == ACTION_CHANGE_PASSWD) {
				fieldPanelL.setToolTipText("Change Account Password and click OK");
		        labelPanelL.add(label5);
		        if (isCurrentPasswordRequired()) {
		        	labelPanelL.add(label6);
		        	fieldPanelL.add(curPwdTf);
		        }
	        	fieldPanelL.add(newPwdTf);
		    	labelPanelL.add(label7);
				fieldPanelL.add(confirmPwdTf);
			}

			dialogPanel.add(labelPanelL, BorderLayout.WEST);
			dialogPanel.add(fieldPanelL, BorderLayout.CENTER);

			setAction(action);
            return dialogPanel;
        }
        
        /**
         * Returns a fixed size chosen by AD capability and action, ignoring the size computed by
         * super. For example, adding on an AD-capable switch gives 350 x 700, and any password
         * change gives 350 x 250.
         */
        public Dimension getPreferredSize() {
            Dimension dim = super.getPreferredSize();  
            dim = new Dimension();

            if (BasicUserAdminPanel.this.isADCapable()) {
                if (action == ACTION_ADD) {
                	dim.setSize(350,700);
                	
                } else if (action == ACTION_CHANGE_PASSWD) {
                	dim.setSize(350,250);
                	
                } else {
                	dim.setSize(350,590);
               }
            }
            else {
                if (action == ACTION_ADD) {
                	dim.setSize(350,350);
                	
                } else if (action == ACTION_CHANGE_PASSWD) {
                	dim.setSize(350,250);
                	
                } else {
                	dim.setSize(350,240);
                	
               }
            }
            return dim;
        }        
        
      /**
       * Depth-first search through a container's children for the first AbstractButton. getADPanel
       * uses it on the Home AD combo so that clicking that button also refreshes the AD choices.
       * Returns null when no button is found.
       */
      public AbstractButton extractButton(Container container) {
         Component[] array = container.getComponents();
         for(int i=0; i<array.length; i++) {
            if(array[i] instanceof AbstractButton)
               return (AbstractButton) array[i];
            if(array[i] instanceof Container) {
               AbstractButton ab = extractButton((Container) array[i]);
               if(ab!=null)
                  return ab;
         }
      }
      return null;
   }		

        /**
         * Draws each role cell as a one-item combo box showing the cell's value. A new model is
         * built on every paint call, and the shared DefaultCellEditor combo does the editing.
         */
        private class AccessControlRenderer extends JComboBox implements TableCellRenderer {
			   private DefaultComboBoxModel mod;
			   public AccessControlRenderer() {
			      super();
			      setBorder( BorderFactory.createEmptyBorder() );
			   }
			   /**
			    * The returned component is this single renderer instance, reused for every cell.
			    */
			   public Component getTableCellRendererComponent(
			      JTable table, Object value, boolean isSelected,
			      boolean hasFocus, int row, int column
			   ){
			      java.util.Vector stu = new java.util.Vector();
			      stu.add(value);
			      mod = new DefaultComboBoxModel(stu);
			      this.setModel( mod );
			      return this;
			   }
		}
		
		/**
		 * Builds the editable LF/role table for the dialog. Only the role column can be edited,
		 * through a combo offering "No Access" followed by each role's string value.
		 * okButtonHandler and validateFields compare against the same "No Access" text.
		 */
		private BSortedTable createVFRoleMapTable() {
			vfRoleTableModel = new VFRoleMappingTableModel();
			VFRoleTable = new VFIDRoleTable(vfRoleTableModel);
			VFRoleTable.setRowHeight(21);
			VFRoleTable.sizeColumnsToFit(-1);
			VFRoleTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			vfRoleTableModel.setTableEditable(true);
				
			// render the role column as a combo box
			AccessControlRenderer renderer = new AccessControlRenderer();
            TableColumn column = null;
            // The role column is found by its header, "User Role", from the model's column names.
            column = VFRoleTable.getColumn(vfRoleTableModel.getColumnName(1)); //roles
    		String[] roleList = new String[role.length+1];
    		roleList[0]="No Access";
    		for (int i = 0; i < role.length; i++) {
    			roleList[i+1] = role[i].getStringValue();
    		}	    		
    		JComboBox cb = new JComboBox(roleList);
    		column.setCellEditor(new DefaultCellEditor(cb));
            column.setCellRenderer(renderer);
    		return VFRoleTable;
		}
		
        /**
         * Builds the VF part of the dialog: the LF/role table, the Home LF combo and the
         * chassis-role combo. Every LF from 1 to 128 starts as "No Access". For modify, the
         * selected account's LF list and roles are then applied, and its Home LF and chassis role
         * are selected.
         */
        private JPanel getVFPanel() {
        	
			JPanel vfPanel = new JPanel(new BorderLayout());
			JPanel vfPanel1 = new JPanel(new BorderLayout());

			vfPanel1.add(new JScrollPane(createVFRoleMapTable()));			
			
			BPanel vfRolePanel = new BPanel();
			
			JLabel homeVF = new JLabel("Home Logical Fabric Id");
			JLabel chassisRole = new JLabel("Chassis Access Role", JLabel.LEFT);
			
			// Chassis choices are "No Access" followed by each role's string value; an empty
			// chassis role is stored for "No Access".
			String[] roleItems = new String[role.length+1];
			
			roleItems[0] = "No Access";
					
			for (int i = 0; i < role.length; i++) {
				roleItems[i+1]= role[i].getStringValue(); 
			}

			cbChassisRole = new JComboBox(roleItems);
			
			// One Home LF choice and one table row for each id from 1 to 128, in order, so row i
			// holds LF i+1.
			Integer[] vfItems = new Integer[128];
					
			for ( int i = 1; i <= 128; i++) {
				vfItems[i-1] = i; 
			}

	        Arrays.sort(vfItems);
	        
	        cbHomeVF = new JComboBox(vfItems);	              
	  
	        // Starts on LF 128 when the switch defines it, otherwise on the first defined LF id,
	        // which must parse as an integer.
	        if(getAllAvailableVFsList().contains("128")) {
	        	cbHomeVF.setSelectedItem(Integer.valueOf("128"));
	        } else {
	        	cbHomeVF.setSelectedItem(Integer.parseInt(getAllAvailableVFsList().get(0)));
	        }
	        	        
	        vfRolePanel.add(homeVF,BPanel.LABEL_CONSTRAINTS);
	        vfRolePanel.add(cbHomeVF,BPanel.TEXT_FILED_CONSTRAINTS);
	        vfRolePanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	        vfRolePanel.add(chassisRole,BPanel.LABEL_CONSTRAINTS);
	        vfRolePanel.add(cbChassisRole,BPanel.TEXT_FILED_CONSTRAINTS);	        
	        vfRolePanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	        vfRolePanel.setBorder(new EmptyBorder(new Insets(10, 10,10, 10)));        

	        vfPanel.add(vfPanel1,BorderLayout.CENTER);
	        vfPanel.add(vfRolePanel,BorderLayout.SOUTH);
	               			
	        // These mapping objects become the table's rows by reference, so role edits in the
	        // table change them directly.
	        ArrayList vfRoleMappingList = new ArrayList();
			for( Integer i : vfItems) {
				vfRoleMappingList.add(new VFRoleMapping(i, "No Access"));
			}
			
			vfRoleTableModel.updateDataModel(vfRoleMappingList); 
			vfRoleTableModel.fireTableDataChanged();
			
			VFRoleTable.updateUI();
			
			
			// Modify reads the account through selectedAccountIndex and writes its roles into the
			// rows by LF id.
			if (action == ACTION_MODIFY) {
		        UserAdminDoc.AccountInfo acc = (UserAdminDoc.AccountInfo)((UserTableModel)accountTable.getTableSorter().getTableModel()).getAccountList().get(selectedAccountIndex);
		        Vector vfList = acc.getVFList();
		        Vector vfRoleMapList = acc.getVfRoleMapList();
		        // With a single stored role, that role applies to every listed LF. Otherwise roles
		        // pair with ids by position. Example: ids ["2", "7"] with roles [R] set rows 1 and
		        // 6 to R.
		        if (vfRoleMapList.size() == 1) {
                     for(int i=0; i< vfList.size(); i++) {
                        ((VFRoleMapping) vfRoleMappingList.get(Integer.valueOf(vfList.get(i).toString())-1)).setRole((vfRoleMapList.get(0)).toString());	
                     }
		        } else {
		             for(int i=0; i< vfList.size(); i++) {
		               ((VFRoleMapping) vfRoleMappingList.get(Integer.valueOf(vfList.get(i).toString())-1)).setRole((vfRoleMapList.get(i)).toString());	
                     }
		        }
		        
		        vfRoleTableModel.updateDataModel(vfRoleMappingList);
		        vfRoleTableModel.fireTableDataChanged();
		        VFRoleTable.updateUI();
		        
		        // The stored Home LF must parse as an integer; it selects the matching Integer
		        // item.
		        cbHomeVF.setSelectedItem(Integer.parseInt(acc.getHomeVF()));
		        String role = acc.getChassisAccess();
		        // An empty chassis role is shown as "No Access".
		        cbChassisRole.setSelectedItem(role.length() == 0 ? "No Access" : role);
			}
			
			// Picking an LF id the switch does not define shows a warning but keeps the choice.
			cbHomeVF.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					
					Object selectedItem = cbHomeVF.getSelectedItem();
		
					if (itemEvent.getStateChange() == ItemEvent.SELECTED
							&& selectedItem instanceof Integer) {
						// Defined ids come back from the session as strings, so the Integer choice
						// is compared by its text.
						if (!getAllAvailableVFsList().contains(String.valueOf(selectedItem))) {
							cbHomeVF.setPopupVisible(false);
							JOptionPane.showMessageDialog(AccountDialog.this,
									"The selected LF Id \""
											+ selectedItem.toString()
											+ "\" is not associated with a switch.\nUser will not be able to login in Home LF.",
									"LF Id Not Available",
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			});
			
			return vfPanel;
		}
        
		/**
		 * Replaces the Home LF choices with the switch's defined LF ids as returned by the
		 * session, which are strings.
		 */
		public synchronized void updateHomeVFCB() {
			cbHomeVF.removeAllItems();
			Iterator itr = getAllAvailableVFsList().iterator();
			while (itr.hasNext()) {
				Object addedAD = itr.next();
				cbHomeVF.addItem(addedAD);
			}

			cbHomeVF.validate();

			cbHomeVF.getItemCount();

			// invokeLater uses the Thread only as a Runnable: run() executes on the event thread,
			// and no new thread is started.
			SwingUtilities.invokeLater(new Thread() {
				public void run() {	
					cbHomeVF.repaint();
				}
			});		
		}

		/**
		 * Builds the AD part of the dialog: the All / Select Admin Domain radio pair, a check list
		 * of candidate ADs, and a Home AD combo that is refilled from the checked rows on every
		 * click or popup. Add offers every defined AD plus "Physical Fabric" to a login user
		 * holding "ALL" or to a physical-fabric admin, and only the login user's own defined ADs
		 * to anyone else. Modify adds the account's current ADs to those candidates and checks
		 * them.
		 */
		private JPanel getADPanel() {

			// Both radio buttons share one listener and one ButtonGroup, so choosing one clears
			// the other.
			final JPanel radioPanel = new JPanel(new GridLayout(2, 1, 0, 0));
			final CustomListener listener = new CustomListener();

			cbADSelection = new ButtonGroup();
			allADBtn = new JRadioButton("All" , false);
			allADBtn.setActionCommand("ALLAD");

			allADBtn.setToolTipText("Access to all Admin Domains");
			allADBtn.addActionListener(listener);
			cbADSelection.add(allADBtn);

			visibleADBtn = new JRadioButton("Select Admin Domain" , false);
			visibleADBtn.setActionCommand("ASSIENDAD");
			visibleADBtn.setToolTipText("Assign visible Admin Domains");
			visibleADBtn.addActionListener(listener);
			cbADSelection.add(visibleADBtn);

			radioPanel.add(allADBtn);
			radioPanel.add(visibleADBtn);
			radioPanel.setToolTipText("Please assign Admin Domain for user");

			// Refreshed here because the candidate ADs depend on the login user's current list.
			loginUserADList = getLoginUserADList();

			JLabel homeAD = new JLabel("Home AD");
			
			// The Home AD combo refreshes its items from the current AD selection each time its
			// popup opens.
			cbHomeAD = new JComboBox() {
				public void showPopup() {
					logger.debug("show pop up for home ad");
					updateHomeADCB();
					super.showPopup();
				}
			};
			
			// Also refreshes when the first button inside the combo's components is clicked.
			final AbstractButton abstractButton = extractButton(cbHomeAD);
		    
			if (abstractButton != null) {
				abstractButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								updateHomeADCB();
							}
						});
			}


			cbHomeAD.setPreferredSize(new Dimension(150, 20));
			
			// The table's AccountList; modify reads the selected account's AD list and home AD
			// from it.
			UserAdminDoc.AccountList adminList = ((UserTableModel)accountTable
					.getTableSorter().getTableModel()).getAccountList();
			UserAdminDoc.AccountInfo acc = null;
			Vector mixADList = null;
			
			if (action == ACTION_ADD) {
				logger.debug("loginUserADList,size()={0}", loginUserADList.size());
				logger.debug("loginUserADList.get(0)={0}", loginUserADList.get(0));
				Vector possibleADList = null;
				// A new account starts on Select Admin Domain with All disabled;
				// updateADRadioButton may enable All later for the Admin or SecurityAdmin role.
				allADBtn.setSelected(false);
				allADBtn.setEnabled(false);
				visibleADBtn.setSelected(true);
				// A login user holding "ALL", or a physical-fabric admin, may assign any defined
				// AD.
				if ((loginUserADList.size() > 0 && loginUserADList.get(0).equals("ALL"))||isCurUserPfAdmin) { 
					logger.debug("add Physical Fabric");
					possibleADList = getDefinedADList();
					
					// getDefinedADList returns the panel's own Vector, so this add changes the
					// shared list that later calls see.
					if (!possibleADList.contains("Physical Fabric")) { // handle the case when db has no Physical Fabric
			              possibleADList.add("Physical Fabric"); 
					}
					
					logger.debug("possibleADList,size()="
							+ possibleADList.size());

				} else {  // not Physical Fabric admin
					// Any other login user may hand out only the defined ADs it holds itself,
					// through getIntersetADList.
					possibleADList = getIntersetADList(loginUserADList, getDefinedADList());
				}
				cbHomeAD.removeAllItems();
				
				// With no candidates no list is created here, and bcklist keeps whatever it held
				// before.
				if (possibleADList != null && possibleADList.size() > 0) {
					    bcklist = new BCheckBoxList(new Vector(possibleADList));
						bcklist.setFixedCellWidth(400);
						bcklist.setEnabled(true);
						
						int indexsize = possibleADList.size();
						logger.debug("indexsize={0}", indexsize);
						if (isCurUserPfAdmin && allADBtn.isSelected()) {
							bcklist.clearCheckBoxIndices();
							for (int i = 0; i < possibleADList.size(); i++) {
								String possibleAD = (String) possibleADList.get(i);
								logger.debug("HomeAD selection list={0}", possibleAD);
								if (!"ALL".equals(possibleAD)) {
									cbHomeAD.addItem(possibleAD);
								}
							}
							cbHomeAD.addItem("Physical Fabric");
							if(cbHomeAD.getItemCount() > 0) {
								 cbHomeAD.setSelectedItem(possibleADList.get(0));
							}
						} else {
							// Checks row 0 and offers only checked rows as Home AD, so a new
							// account starts with the first candidate as both its only AD and its
							// home AD.
							int[] initIndex = new int[1];
							initIndex[0] = 0;
							bcklist.setSelectedCheckBoxIndices(initIndex);

							int[] checked = bcklist.getSelectedCheckBoxIndices();
							logger.debug("possibleADList.size()={0}", possibleADList.size());
							logger.debug("possibleADList={0}", possibleADList);
							logger.debug("selectedADIndices.length={0}", checked.length);
							for (int i = 0; i < checked.length; i++) {
								String possibleAD = (String) possibleADList
										.get(checked[i]);
								logger.debug("HomeAD selection list=" + possibleAD);
								if (!"ALL".equals(possibleAD)) {
									cbHomeAD.addItem(possibleAD);
								}
							}
							if(cbHomeAD.getItemCount() > 0){
								 cbHomeAD.setSelectedItem(possibleADList.get(checked[0])); // default check first ad
							}
						}
				}
			} else if (action == ACTION_MODIFY) {
				// Modify takes the selected account straight from the list by
				// selectedAccountIndex.
				acc = (UserAdminDoc.AccountInfo)adminList.get(selectedAccountIndex);
				Vector possibleADList = null;
				// update bcklist
				if ((loginUserADList.size() > 0 && loginUserADList.get(0).equals("ALL"))||isCurUserPfAdmin) {
					// Candidates are chosen the same way as for add.
					logger.debug("modify, add Physical Fabric");
					possibleADList = getDefinedADList();
					
					if (!possibleADList.contains("Physical Fabric")) { // handle the case when db has no Physical Fabric
			              possibleADList.add("Physical Fabric"); 
					}
				} else {
					
					possibleADList = getIntersetADList(loginUserADList,getDefinedADList());
				}

				// An account whose AD list contains "ALL" opens with All chosen.
				if (acc.getADList().contains("ALL")) {
					allADBtn.setSelected(true);
					visibleADBtn.setSelected(false);
				} else {
					allADBtn.setSelected(false);
					visibleADBtn.setSelected(true);
				}
				// The union makes sure the account's current ADs appear even when the login user
				// could not assign them.
				mixADList = getCombineADList(possibleADList, acc.getADList());
				logger.debug("mixADList.={0}",mixADList);
				logger.debug("a.getADList()={0}",acc.getADList());

				if (mixADList != null) {

					bcklist = new BCheckBoxList(new Vector(mixADList));

					bcklist.setFixedCellWidth(400);

					mixADList.size();
					int[] selectedADIndices = getSelectedADIndices(mixADList, acc.getADList());
					int[] newIndex = null;
					// When none of the account's ADs match a row, row 0 is checked instead, so at
					// least one row is checked.
					if (selectedADIndices.length == 0) {
						newIndex = new int[1];
						newIndex[0] = 0;
					} else {
						newIndex = new int[selectedADIndices.length];
						for (int i = 0; i < selectedADIndices.length; i++) {
							newIndex[i] = selectedADIndices[i];
						}
					}
					logger.debug("newIndex.length={0}", newIndex.length);
					logger.debug("newIndex ={0}", newIndex);
					cbHomeAD.removeAllItems();
					// With All chosen, every row except "ALL" is offered as Home AD and no rows
					// are checked.
					if (allADBtn.isSelected()) {
						for (int i = 0; i < mixADList.size(); i++) {
							String possibleAD = (String) mixADList.get(i);
							logger.debug("HomeAD selection list 1={0}",possibleAD);
							if (!"ALL".equals(possibleAD)) {
								cbHomeAD.addItem(possibleAD);
							}
						}
					} else {
						bcklist
								.setSelectedCheckBoxIndices(newIndex);
						bcklist.setEnabled(true);
						for (int i = 0; i < selectedADIndices.length; i++) {
							String possibleAD = (String) mixADList
									.get(selectedADIndices[i]);
							logger.debug("HomeAD selection list 2={0}",possibleAD);
							if (!"ALL".equals(possibleAD)) {
								cbHomeAD.addItem(possibleAD);
							}
						}
					}

					// setSelectedItem ignores a value missing from a non-editable combo, so a home
					// AD that is not offered leaves the first added item selected.
					cbHomeAD.setSelectedItem(acc.getHomeAD());
				}

			}

			cbHomeAD.validate();

			// Clicks on the combo itself also rebuild the choices.
			cbHomeAD.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					logger.debug("Mouse click Home AD******* ");
					updateHomeADCB();
				}

			});
			cbHomeAD.addActionListener(this);

			JPanel homaADPanel = new JPanel(new BorderLayout());
			homaADPanel.add(homeAD, "West");
			homaADPanel.add(cbHomeAD, "Center");
			homaADPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
			final JButton viewBtn = new JButton("View User List");
			JPanel viewPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			viewPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
			// Shows the user list for the row highlighted in the AD list, which is the list's
			// selection and not necessarily a checked row.
			viewBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					logger.debug("Click view AD list button, select AD={0}",bcklist.getModel().getElementAt(bcklist.getSelectedIndex()));
					logger.debug("selected AD={0}", (String)bcklist.getSelectedValue());
					displayUserList((String) bcklist.getSelectedValue());
				}
			});
			viewBtn.setActionCommand("AD_PERUSER");
			viewPanel.add(viewBtn);
			
			ADSelectionPanel = new JPanel();
			ADSelectionPanel.setMinimumSize(new Dimension(830, 200));
			ADSelectionPanel.setBorder(new EmptyBorder(new Insets(10, 10,
					10, 10)));

			JScrollPane js = bcklist.getCheckBoxList();
			// Set border on the scrollpane
			js.setBorder(BorderFactory.createLoweredBevelBorder());

			// Set border on the list
			bcklist.setBorder(BorderFactory.createEmptyBorder());
			// Adds the scroll pane of the list current at this moment; later replacements of
			// bcklist are not added here.
			ADSelectionPanel.add(js);

			// refresh the home AD choices whenever the checked ADs may have changed
			bcklist.addMouseListener(new MouseAdapter() {
					
					// Any click in the list may change the checked rows, so the Home AD choices
					// are rebuilt after every click; the empty-selection case only logs.
					@Override
					public void mouseClicked(MouseEvent e) {
						logger.debug("Mouse click bcklist******* ");
						
				             int[] allSelectionIndics = bcklist.getSelectedIndices();
				             updateHomeADCB();
				            
				             if ( allSelectionIndics.length == 0)  { 
				            	  logger.debug("Remove the last AD");
		                 } 
					} 
			});
				
			// Clicks that land on the check boxes get the same refresh.
			bcklist.getListCheckBox().addMouseListener(new MouseAdapter() {
					
					@Override
					public void mouseClicked(MouseEvent e) {
						logger.debug("Mouse click bcklist******* ");
						
				             int[] allSelectionIndics = bcklist.getSelectedIndices();
				             updateHomeADCB();
				            
				             if ( allSelectionIndics.length == 0)  { 
				            	  logger.debug("Remove the last AD");
		                 } 
					} 
				});

			// Radio options on top, the check list in the middle and the Home AD row at the
			// bottom.
			JPanel mainRadioPanel = new JPanel(new BorderLayout());
			mainRadioPanel.add(radioPanel, "North");
			mainRadioPanel.add(ADSelectionPanel, "Center");
			mainRadioPanel.add(homaADPanel, "South");

			return mainRadioPanel;
		}

		/**
		 * Builds its own OK / Cancel / Help row; Help is added only for add and password change,
		 * the two actions with password fields.
		 */
		public JPanel getDialogSouthPanel() {
			JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			btnPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

			ok = new JButton("OK");
			cancel = new JButton("Cancel");
			help = new JButton("Help...");

			btnPanel.add(ok);
			btnPanel.add(cancel);
			if(action ==ACTION_ADD || action ==ACTION_CHANGE_PASSWD) {
				btnPanel.add(help);				
			}

			return btnPanel;
		}

		/**
		 * Rebuilds the Home AD choices. With All chosen, every defined AD except "ALL" is offered;
		 * otherwise each checked row except "ALL" is, so checked [AD1, AD3] gives choices [AD1,
		 * AD3]. Clearing the combo drops the current choice, and the first item added becomes
		 * selected, as DefaultComboBoxModel does for its first element.
		 */
		public synchronized void updateHomeADCB()
		{
			cbHomeAD.removeAllItems();
			if (allADBtn.isSelected())
			{
				Vector adlist = getDefinedADList();
				logger.debug("Call updateHomeADCB , adlist.size()={0}",
						new Object[] { new Integer(adlist.size()) });
				for (int i = 0; i < adlist.size(); i++)
				{
					if (!adlist.get(i).equals("ALL"))
						cbHomeAD.addItem(adlist.get(i));
				}

			} else
			{
				int[] selList = bcklist.getSelectedCheckBoxIndices();
				logger.debug("Call updateHomeADCB , bcklist.size()="
						+ selList.length, new Object[0]);
				for (int i = 0; i < selList.length; i++)
				{
					String name = (String) bcklist.getModel().getElementAt(
							selList[i]);
					if (!name.equals("ALL"))
						cbHomeAD.addItem(name);
				}
			}
			cbHomeAD.validate();
			cbHomeAD.getItemCount();
			// invokeLater runs this Thread's run() on the event thread as a plain Runnable; no new
			// thread is started.
			SwingUtilities.invokeLater(new Thread(){
			    public void run()
			    {
			       cbHomeAD.repaint();
			    }
			});
		}

		public void displayUserList(String device_ip)
		{
			pContext.getDocumentBase();

			new UserAccountDaoImpl(
					(SessionContext) null, new UrlDataSource(pContext
							.getDocumentBase().toString()));

			String[] userList = new String[] { "admin1", "admin2", "admin3",
					"admin4", "admin5" };
			Vector aList = new Vector();
			for (int i = 0; i < userList.length; i++)
			{
				aList.add(userList[i]);
			}

			UserNamePanel panel = new UserNamePanel(aList);
			panel.showUserNamePanel(true);

		}

		/**
		 * Collects every problem into one message list and shows them together; it returns false
		 * if any were found and shown. Add checks the name and both passwords, modify checks the
		 * description and the AD or LF choices, and a password change checks the passwords against
		 * the saved rules.
		 */
		public boolean validateFields()
		{
			logger.debug("Call validateFields...", new Object[0]);
			String tmpStr = "Please enter valid character as User Name ";
			StringBuffer invalid = new StringBuffer();
			int numCharReq = 1;
			boolean invalidChar = false;
			boolean[] invalidCharCount = { false, false, false };
			String[] sString = { "Current Password ", "New Password ",
					"Confirm Password " };
			String text;
			if (action == ACTION_ADD)
			{
				text = nameTf.getText();
				// A name must be 1 to 40 characters long and start with an ASCII letter.
				if (text.length() <= 40&&text.length()>=1)
				{
					if(text.charAt(0)>='a'&&text.charAt(0)<='z'||text.charAt(0)>='A'&&text.charAt(0)<='Z')
					{
						
					// Allowed characters are ASCII letters, digits, '.' and '_'.
					for (int i = 0; i < text.length(); i++)
					{
						if (!(((text.charAt(i) >= '0') && (text.charAt(i) <= '9'))
								|| ((text.charAt(i) >= 'a') && (text.charAt(i) <= 'z'))
								|| ((text.charAt(i) >= 'A') && (text.charAt(i) <= 'Z')) || (text
								.charAt(i) == '.'))
								&&!(text.charAt(i)=='_'))
						{
							// The first bad character adds the short message; a second bad
							// character finds it already present, adds the detailed list of valid
							// characters and stops. "ab#c" gives only the short line, while "a#b$"
							// gives both.
							if (invalid.toString().contains(tmpStr))
							{
								invalidChar = true;
								tmpStr = null;
								invalid
										.append("Invalid character(s) entered for User Name \nValid characters are aA-zZ, 0-9, ., _\n");
								break;
							}
							invalid.append(tmpStr).append("\n");
						}
					}
				}else
				{
					invalid.append("Please enter an User Name beginning with a letter.\n");
				}
				}
				else
				{
					invalid
							.append("Please enter a User Name between 1 and 40 characters.\n");
				}

				// A name that matches any role offered in cbRole is refused, with one message per
				// matching role.
				for (int i = 0; i < cbRole.getItemCount(); i++)
				{
					if (((UserRole) cbRole.getItemAt(i)).matchName(text))
				    {
				        invalid.append("Cannot create an account with any of the system roles as username."+"\n");	
				    }
				}
			}
			if (action == ACTION_ADD || action == ACTION_MODIFY)
			{
				text = descTf.getText();

				// Description: at most 40 characters and no single quote, double quote, comma or
				// semicolon.
				if (text.length() > 40)
				{
					invalid
							.append("Please enter a Description less than 40 characters.\n");
				}
				if (text.indexOf("'") > -1 || text.indexOf("\"") > -1
						|| text.indexOf(",") > -1 || text.indexOf(";") > -1)
				{
					invalid
							.append(" Description contains invalid characters."
									+ "\n"
									+ " The characters comma(,), semicolon (;) and quotation marks (\ufffd and \ufffd) are not allowed."
									+ "\n");
				}


					// judge if sellist.size!=0
				if(isADCapable()&&!isVFEnabled())
				{
					
					// Only the first failing AD check is reported: nothing checked under Select
					// Admin Domain, then an empty Home AD list, then a home AD outside the chosen
					// ADs.
					if (bcklist.getSelectedCheckBoxIndices().length == 0
							&& visibleADBtn.isSelected())
					{
						invalid
								.append("Please select at least one Admin Domain from the Admin Domain selection list.\n");
					} else if (cbHomeAD.getItemCount() == 0)
					{
						invalid
								.append("Please make sure to select one Admin Domain from the Home Admin Domain list.\n");
					} else if (!isInHomeADList())
					{
						invalid.append("Please make sure the Home Admin Domain is in the selected Admin Domain list.\n");
					}
				}

				if (isVFEnabled())
				{
					ArrayList mappingList = vfRoleTableModel
							.getVFRoleMappingList();  
					boolean mappingNA = true;
					boolean homeVFAvailable = false;
					// At least one LF needs a role, and the Home LF has to be one of the LFs with
					// a role.
					for (int i = 0; i < mappingList.size(); i++)
					{
						if (!"No Access".equals(((VFRoleMapping) mappingList
								.get(i)).getRole()))
						{
							mappingNA = false;
						}

						if (cbHomeVF.getSelectedItem().toString().equals(
								String.valueOf(((VFRoleMapping) mappingList
										.get(i)).getVfId()))
								&& !"No Access"
										.equals(((VFRoleMapping) mappingList
												.get(i)).getRole()))
						{
							homeVFAvailable = true;
						}
					}

					if (mappingNA)
					{
						invalid
								.append("Please select at least one LF Id from the LF Selection table by assigning role to LF.\n");
					} else if (!homeVFAvailable)
					{
						invalid
								.append("Please make sure the Home LF Id is in the selected LF list.\n");
					}
				}

			}
			if (action == ACTION_CHANGE_PASSWD || action == ACTION_ADD)
			{
				logger.debug("Call validateFields. 1..", new Object[0]);
				// The current password is required only for a password change built with
				// requiredCurPassword.
				if ((action == ACTION_CHANGE_PASSWD && isCurrentPasswordRequired())
						&& curPwdTf.getText().length() == 0)
					invalid.append("Please enter Current Password.\n");

				if (newPwdTf.getText().length() == 0)
					invalid.append("Please enter New Password.\n");

				if (confirmPwdTf.getText().length() == 0)
				{
					invalid
							.append("Please enter Confirmation Password.\n");
				}
				// Reusing the current password as the new one is refused before the match and rule
				// checks, which then do not run.
				if ((action == ACTION_CHANGE_PASSWD && isCurrentPasswordRequired())
						&& curPwdTf.getText().length() != 0
						&& curPwdTf.getText().equals(newPwdTf.getText()))
				{
					invalid
							.append("Please make sure enter New Password at least one character different than the Current Password.\n");

				} else
				{
					// Both actions give the same mismatch message.
					if (!newPwdTf.getText().equals(confirmPwdTf.getText()))
					{
						if (action == ACTION_ADD)
						{
							invalid
									.append("Password and Confirm Password should be same.\n");
						}
						else if (action == ACTION_CHANGE_PASSWD)
						{
							invalid.append("Password and Confirm Password should be same.\n");
						}

					} else
					{
						// Reached only when new and confirm match, so checking the confirm text
						// checks the new password against the saved rule values. Any failures go
						// into the same buffer.
						if (!hasMixedCharacters(confirmPwdTf.getText(),
								pwdRuleValue[INDEX_UPPER],
								pwdRuleValue[INDEX_LOWER],
								pwdRuleValue[INDEX_DIGITS],
								pwdRuleValue[INDEX_PUNCTUATION],
								pwdRuleValue[INDEX_MINLEN],
								MAX_PWD_LEN,
								pwdRuleValue[INDEX_REPEAT],
								pwdRuleValue[INDEX_SEQUENCE],
								invalid))
						{
							logger.debug("Invalid password!", new Object[0]);
						}
					}
				}
				logger.debug("Call validateFields. 4..", new Object[0]);

			}

			// Without a host context nothing is shown, and the method returns true even when
			// messages were collected.
			if (invalid.length() > 0 && pContext != null)
			{
				pContext.showException(invalid.toString());
				logger.debug(invalid.toString(), new Object[0]);
				return false;
			}
			return true;
		}

		/**
		 * Checks that the chosen home AD is one of the account's ADs. The row is found with
		 * getNextMatch, a case-insensitive prefix search from row 0, so in [AD1, AD10] the home AD
		 * "AD10" resolves to row 1. Under Select Admin Domain that row must be checked; under All
		 * the home AD must be in the defined list.
		 */
		public boolean isInHomeADList()
		{
			int[] selList = bcklist.getSelectedCheckBoxIndices();

			String homeAD = (String) cbHomeAD.getSelectedItem();
			int pos = bcklist.getNextMatch(homeAD, 0, Position.Bias.Forward);
			logger.debug("pos=" + pos + " +selList=" + selList,
					new Object[0]);
			// A home AD with no row in the list fails straight away, whichever option is chosen.
			if (pos < 0)
				return false;
			if (visibleADBtn.isSelected())
			{
				for (int i = 0; i < selList.length; i++)
				{
					if (selList[i] == pos)
						return true;
				}
			} else if (allADBtn.isSelected())
			{
				Vector adlist = getDefinedADList();
				for (int i = 0; i < adlist.size(); i++)
				{
					if (adlist.get(i).equals(homeAD))
						return true;
				}
			}
			return false;
		}

		/**
		 * Appends the password's rule failures to invalid and returns false when the buffer ends
		 * up non-empty. The buffer is shared with validateFields, so earlier messages also make it
		 * return false. The heading line is added only when the buffer is empty. With rules 1, 1,
		 * 1, 1 and a minimum of 8, "Tq7!wzkm" counts 1 upper, 5 lower, 1 digit and 1 punctuation
		 * and passes on an empty buffer.
		 */
		public boolean hasMixedCharacters(String aString, int upper, int lower,
				int digit, int spec, int reqMinLength, int reqMaxLength,
				int reqRepeat, int reqSequence, StringBuffer invalid)
		{
			int upperCase = 0;
			int lowerCase = 0;
			int digits = 0;
			int specialChar = 0;
			logger.debug("aString.length()={0}", new Object[]
			{ new Integer(aString.length()) });
			if (aString.length() < reqMinLength)
			{
				invalid
						.append("Password needs to meet following requirements: \n");
				invalid.append("Minimum character(s):" + reqMinLength + "\n");
			}

			if (aString.length() > reqMaxLength)
			{
				if (invalid.length() == 0)
					invalid
							.append("Password needs to meet following requirements: \n");
				invalid.append("Maximum character(s):" + reqMaxLength + "\n");
			}

			for (int i = 0; i < aString.length(); i++)
			{
				char c = aString.charAt(i);
				// Each character counts in at most one class. Only Unicode punctuation categories
				// count as punctuation, so "Tq7$wzkm" fails the punctuation count, because '$' is
				// a currency symbol.
				if (Character.isUpperCase(c))
					upperCase++;
				else if (Character.isLowerCase(c))
					lowerCase++;
				else if (Character.isDigit(c))
					digits++;
				else if (Character.getType(c) == Character.END_PUNCTUATION
						|| Character.getType(c) == Character.CONNECTOR_PUNCTUATION
						|| Character.getType(c) == Character.DASH_PUNCTUATION
						|| Character.getType(c) == Character.OTHER_PUNCTUATION
						|| Character.getType(c) == Character.FINAL_QUOTE_PUNCTUATION
						|| Character.getType(c) == Character.START_PUNCTUATION
						|| Character.getType(c) == Character.INITIAL_QUOTE_PUNCTUATION)
				{
					specialChar++;
				}
			}
			if ((upperCase < upper) || (lowerCase < lower) || (digits < digit)
					|| specialChar < spec)
			{
				if (invalid.length() == 0)
					invalid
							.append("Password needs to meet following requirements: \n");
				if (upperCase < upper)
					invalid.append("\tUppercase character(s): " + upper + "\n");
				if (lowerCase < lower)
					invalid.append("\tLowercase character(s): " + lower + "\n");
				if (digits < digit)
					invalid.append("\tDigit(s): " + digit + "\n");
				if (specialChar < spec)
					invalid.append("\tPunctuation(s): " + spec + "\n");
			}

			if (aString.indexOf(':') >= 0)
			{
				if (invalid.length() == 0)
					invalid
							.append("Password needs to meet following requirements: \n");
				invalid.append("\tNot allow ':' character(s)\n");
			}
			// The repeat and sequence limits come from the rule array; a value of 1 turns either
			// check off.
			if (!passCheckPasswordRepeat(aString, reqRepeat))
			{
				if (invalid.length() == 0)
					invalid
							.append("Password needs to meet following requirements: \n");
				invalid.append("\tMax repeat characters: " + reqRepeat + "\n");
			}
			if (!passCheckPasswordSequence(aString, reqSequence))
			{
				if (invalid.length() == 0)
					invalid
							.append("Password needs to meet following requirements: \n");
				invalid.append("\tMax sequence characters: " + reqSequence
						+ "\n");
			}
			// The closing line is added whenever anything is in the buffer, including messages
			// added before this call.
			if (invalid.length() > 0)
			{
				invalid.append("Please correct the error and try again.\n");
				return false;
			}
			return true;
		}

		/**
		 * true shows the dialog modally through the base class; false only moves focus back to the
		 * panel and leaves closing to the caller.
		 */
		public void showAccountDialog(boolean isPack)
		{

			if (isPack)
			{
				super.showModal();
			}
			if (!isPack)
			{
				BasicUserAdminPanel.this.requestFocus();

			}
		}

	}//end of AccountDialog

	/**
	 * Read-only view of one account's LF ids, their roles and its chassis role. showVFRoleMapping
	 * builds it once and then refills it through updateDataModel for each account.
	 */
	private final class ShowVFRoleMappingDialog extends BCloseDialog
	{
		UserAdminDoc.AccountInfo accountInfo;
		VFRoleMappingTableModel tableModel;
		BSortedTable table;
		JTextField userNameTxt;
		JTextField chassisRoleTxt;
		ArrayList<VFRoleMapping> mappingList = new ArrayList<VFRoleMapping>();

		public ShowVFRoleMappingDialog(String title, int x, int y,
				UserAdminDoc.AccountInfo accountInfo)
		{
			super(pFrame, true, title, x, y, false);
			try
			{
				this.initialize();
			} catch (Exception e)
			{
				logger.error(
						"Failed to initialize the VF role mapping dialog", e,
						new Object[0]);
				JOptionPane.showMessageDialog(pFrame, e.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}

			// Fills the view after initialize(), once the table and text fields exist; a null
			// account leaves them empty.
			this.updateDataModel(accountInfo);

		}

		protected BPanel createMainPanel()
		{
			BPanel mainPanel = new BPanel();
			JLabel userNameLbl;
			JLabel chassisRoleLbl;
			tableModel = new VFRoleMappingTableModel();
			// The role column stays read-only here, unlike the table in AccountDialog.
			tableModel.setTableEditable(false);
			table = new VFIDRoleTable(tableModel);

			table.sizeColumnsToFit(-1);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			
			userNameLbl = new JLabel("UserName", JLabel.LEFT);
			userNameTxt = new JTextField();
			userNameTxt.setEditable(false);
			
			chassisRoleLbl = new JLabel("ChassisRole", JLabel.LEFT);
			chassisRoleTxt = new JTextField();
			chassisRoleTxt.setEditable(false);
			
			mainPanel.add(userNameLbl, BPanel.LABEL_CONSTRAINTS);
			mainPanel.add(userNameTxt, BPanel.TEXT_FILED_CONSTRAINTS);
			mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			mainPanel.add(chassisRoleLbl, BPanel.LABEL_CONSTRAINTS);
			mainPanel.add(chassisRoleTxt, BPanel.TEXT_FILED_CONSTRAINTS);
			mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			mainPanel.add(new TitledPanel(new JScrollPane(table), "LF Id and Roles"),
					BPanel.FILLER_CONSTRAINTS);
			return mainPanel;
		}

		/**
		 * Rebuilds the rows from the account's parallel id and role lists. With a single role it
		 * pairs that role with every id; otherwise id i goes with role i, stopping at the role
		 * list's length. At most 128 rows are added.
		 */
		public void updateDataModel(UserAdminDoc.AccountInfo accountInfo)
		{
			UserAdminDoc.AccountInfo info = accountInfo;
			if (info == null)
				return;

			this.accountInfo = info;
			Vector vfIdList = this.accountInfo.getVFList();
			Vector vfRoleList = this.accountInfo.getVfRoleMapList();

			// add vf id and role mapping to table
			mappingList.clear();
			// Example: ids ["3", "9"] with roles [R] give rows (3, R) and (9, R).
			if (vfRoleList.size() == 1)
			{
				for (int i = 0; i < vfIdList.size(); i++)
				{
					if(i<128)
					{
						mappingList.add(new VFRoleMapping(Integer.valueOf(
							vfIdList.get(i).toString()).intValue(), vfRoleList.get(0).toString()));
					}
				}
			} else
			{
				for (int i = 0; i < vfRoleList.size(); i++)
				{
					if(i<128)
					{
						mappingList.add(new VFRoleMapping(Integer.valueOf(
								vfIdList.get(i).toString()).intValue(), vfRoleList
								.get(i).toString()));
					}
				}
			}
			tableModel.updateDataModel(mappingList);
			tableModel.fireTableDataChanged();
			table.updateUI();

			// update username and chassis role
			userNameTxt.setText(this.accountInfo.getName());
			// An empty chassis role is shown as "No Access".
			chassisRoleTxt.setText(this.accountInfo.getChassisAccess().length()==0 ? "No Access" :this.accountInfo.getChassisAccess());
			okButton.setToolTipText("Close ESC");
		}

	}

	/**
	 * Builds the UI first and then records the login user's name, role and capabilities from the
	 * session. In VF mode it loads the login user's effective LF list and home LF; otherwise it
	 * loads the AD list and home AD.
	 */
	public BasicUserAdminPanel()
	{
		super();
		this.setLayout(new BorderLayout());
		// The UI comes first; isADCapable() and isVFEnabled() ask the session themselves, so
		// building does not depend on the fields set below.
		this.add(getBasicCenterPanel(), BorderLayout.CENTER);

		SessionContext sc = AccessController.getContext().getSessionContext();
		userName = sc.getUserName();
		userRole = sc.getUserRole().getStringValue();
		adCapable = sc.isADCapable();
		vfSupported = sc.isVFSupported();
		vfEnabled = sc.isVFEnabled();

		String[] ul = null;

		// Only one of the two login lists is loaded here; the other stays null until its getter
		// first runs.
		if (vfEnabled)
		{
			ul = sc.getEffectiveVFList();
	
			loginUserHomeVF = sc.getHomeVF();

			if (loginUserVFList == null)
				this.loginUserVFList = new Vector();
			for (int i = 0; i < ul.length; i++)
			{
				loginUserVFList.add(ul[i]);
			}
		} else
		{
			ul = sc.getUserADList();
			
			loginUserHomeAD = sc.getHomeAD();
			
			if (loginUserADList == null)
				this.loginUserADList = new Vector();
			for (int i = 0; i < ul.length; i++)
			{
				loginUserADList.add(ul[i]);
			}
		}

		logger.debug("BasicUserAdminPanel, loginUserADList={0}",
				new Object[] { loginUserADList });

		isCurUserPfAdmin = sc.isUserPFAdmin();
	
		
	}
 
    /**
     * Builds the account table with the action bar above it inside a titled panel. Two selection
     * listeners follow the selection, a context menu reuses the action bar's popup, and column
     * widths and order are restored from saved preferences.
     */
    private JPanel getBasicCenterPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel upperPanel = new JPanel(new GridLayout(1, 1));

        createActionButtonsPanel();

        accountmodel = new UserTableModel();
        accountTable = new BSortedTable(accountmodel);

        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With Swing's default selection model, listeners added later are notified first, so the
        // updateButtonState listener added below runs before this one, and this one's disabling of
        // Change Password stands.
        accountTable.getSelectionModel()
                .addListSelectionListener(new ListSelectionListener() {
                  
                    public void valueChanged(ListSelectionEvent e) {
                        int mRow = -1;
                        mRow = accountTable.getSelectedRow();
                        String selectedUserName = null;
                        if( mRow != -1 ) {
                            // The selected row is a model row; column 0 is read from the row that
                            // shows it, which getViewIndex gives.
                            selectedUserName = accountTable.getValueAt(accountTable.getViewIndex(mRow), 0).toString();
                            // Selecting the login user's own row leaves the buttons as
                            // updateButtonState set them.
                            if( selectedUserName.equals(AccessController.getContext().getSessionContext().getUserName()) ) {
                                // do nothing.
                                return;
                            }
                            // Needs the host panel from setDocPanel; when its switch client
                            // reports passwords as modifiable, Change Password is disabled for
                            // other users' rows.
                            UserAdminClient client = (UserAdminClient)userAdminPanel.getSwitchClient();
                            if( client.isPasswordModifiable() ) {
                                buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
                                return;
                            }
                        }
                    }
                });

        if( listener == null ) {
             listener = new BTableListener(accountTable) {
                JMenu defaultMenu = null;

                // Reuses the action bar's popup. The first call adds a separator and a "Default"
                // submenu; later calls swap the old submenu for a fresh one built for this mouse
                // event.
                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    JPopupMenu mainMenu = buttonPanel.getPopup();

                    if( defaultMenu == null ) {
                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        mainMenu.addSeparator();
                        mainMenu.add(defaultMenu);
                    } else {

                        mainMenu.remove(defaultMenu);

                        defaultMenu = getDefaultMenu(e);
                        defaultMenu.setText("Default");
                        mainMenu.add(defaultMenu);
                    }

                    return mainMenu;
                }
             };
             accountTable.installTableContextMenuListener(listener);
        }

        upperPanel.add(accountTable.getTableWithCustomHeader());

        // Permission renderer for the table panel; it adds no state listeners.
        r_userPanel = new AbstractUIContextRenderer(this, 
                "SA_User_Accounts_Table") { 
            @Override
            public void addStateChangeListener() { 
                // do nothing
            } 
            
            @Override
            public void removeStateChangeListener() { 
                // do nothing
            } 
            
            @Override
            public void renderReadOnlyView() { 
                renderView(PermissionType.ReadOnly);
            }       
            
            @Override
            public void renderNoAccessView() { 
                renderView(PermissionType.NoAccess);
            }       
            
            @Override
            public void renderFullAccessView() {  
                renderView(PermissionType.FullAccess);
            }     
            
            @Override 
            public void renderFilterNeededView() {
                 
            }
            
            private void renderView(PermissionType pt) {
                int i = 0; String tip = "";
                
                if (pt == PermissionType.FullAccess) {
                    i = 1;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pt == PermissionType.NoAccess) {
                    i = 0;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pt == PermissionType.ReadOnly) {
                    i = 0;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }
                
                if (pt == PermissionType.FullAccess) {
                } else {
                }                 
            }
            
        };
        // Activates the panel renderer before updateButtonState first renders it.
        r_userPanel.beforeActive();
        
        mainPanel.add(buttonPanel, BorderLayout.NORTH);
        mainPanel.add(upperPanel, BorderLayout.CENTER);
        
        // Sets the first button states. No host context exists yet, so the role is empty and
        // isSuperUser() is false.
        updateButtonState();
                // for callbacks       
        ListSelectionModel lsmA = accountTable.getSelectionModel();
        // Keeps selectedAccountIndex equal to the table's selected row and refreshes the buttons
        // after every change.
        lsmA.addListSelectionListener(new ListSelectionListener() {
                  
            public void valueChanged(ListSelectionEvent e) {
                selectedAccountIndex = accountTable.getSelectedRow();
                updateButtonState();
            }
        });    

        TitledPanel gvMain = new TitledPanel(mainPanel, "Switch User Account");
        accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Restores the table's saved column layout under this preference key.
        WTPreferences.getInstance().restore(accountTable, "switch.admin.user.table");
        return gvMain;
    }
  
    /**
     * Creates the action buttons, each calling one action method, and wraps each in a permission
     * renderer with its own access key. The LF-role button exists only in VF mode.
     */
    private void createActionButtonsPanel() {
        buttonPanel = new BFoldableActionBar();

        addBtn = new JButton("Add...");
        addBtn.setToolTipText("Add up to 256 User Defined Accounts");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAccount();
            }
        });

        modifyBtn = new JButton("Modify...");
        modifyBtn.setToolTipText("Modify User Account");
        modifyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modifyAccount();
            }
        });

        removeBtn = new JButton("Remove");
        removeBtn.setToolTipText("Remove User Account");
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeAccount();
            }
        });

        chgPasswordBtn = new JButton("Change Password...");
        chgPasswordBtn.setToolTipText(
                "Change User Account Password");
        chgPasswordBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	            setAccountPassword();
	            }
        });

       

        expireBtn = new JButton("Expire Password");
        expireBtn.setToolTipText("Expire User Account");
        expireBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expireAccount();
            }
        });
        
       
        unlockBtn = new JButton("Unlock Password");
        unlockBtn.setToolTipText("Unlock User Account");
        unlockBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                unlockAccount();
            }
        });
        
      

        passwdRuleBtn = new JButton("Set Password Rule...");
        passwdRuleBtn.setToolTipText("Set Password Rule");
        passwdRuleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPasswordRule();
            }
        });

      
        if (isVFEnabled()) {
            showVFRoleMapBtn = new JButton("Show LF Id and Role...");
            showVFRoleMapBtn.setToolTipText("Show LF and User Role mapping");
            showVFRoleMapBtn.addActionListener(new ActionListener() {
                  
                public void actionPerformed(ActionEvent e) {
                    showVFRoleMapping();
                }
            });           
        }


        // Each renderer is activated right away; updateButtonState renders them after setting
        // enable states.
        r_addButton = new DefaultUIContextRenderer(addBtn, 
               "SA_User_AddAccount_Action");
        r_addButton.beforeActive();

        r_modifyButton = new DefaultUIContextRenderer(modifyBtn, 
                "SA_User_ModifyAccount_Action");
        r_modifyButton.beforeActive();
        
        r_removeButton = new DefaultUIContextRenderer(removeBtn, 
                "SA_User_RemoveAccount_Action");
        r_removeButton.beforeActive();
        
        r_changePwdButton = new DefaultUIContextRenderer(chgPasswordBtn, 
                "SA_User_ChangePwd_Action");
        r_changePwdButton.beforeActive();
        
        r_expirePwdButton = new DefaultUIContextRenderer(expireBtn, 
                "SA_User_Expire_Action");
        r_expirePwdButton.beforeActive();
        
        r_unlockPwdButton = new DefaultUIContextRenderer(unlockBtn,
                "SA_User_Unlock_Action");
        r_unlockPwdButton.beforeActive();

        r_pwdRuleButton = new DefaultUIContextRenderer(passwdRuleBtn, 
                "SA_User_SetPwdRule");
        r_pwdRuleButton.beforeActive();
        
        buttonPanel.addActionButton(addBtn);
        buttonPanel.addActionButton(modifyBtn);
        buttonPanel.addActionButton(removeBtn);
        buttonPanel.addSeparator();
        buttonPanel.addActionButton(chgPasswordBtn);
        
        buttonPanel.addActionButton(expireBtn);        
        buttonPanel.addActionButton(unlockBtn);

        
        buttonPanel.addSeparator();
        buttonPanel.addActionButton(passwdRuleBtn);
        
        // The LF-role button is added only when it was created, which happens only in VF mode.
        if(( showVFRoleMapBtn != null ) && isVFEnabled()) {
            buttonPanel.addSeparator();
            buttonPanel.addActionButton(showVFRoleMapBtn);
        }
    }       

    /**
     * Without a host context no user counts as super; otherwise UserAdminClient decides from the
     * login role.
     */
    public boolean isSuperUser() {
        if(pContext != null ) {
            logger.debug("pContext.getUserRole() ={0} ", new Object[] {pContext.getUserRole()});
            return UserAdminClient.isSuperRole(pContext.getUserRole());
        }
        return false;
        
    }

    /**
     * Sets every action button from the row count, the selection, the login user's role and each
     * button's permission, then renders all renderers. Add depends only on the account limit and
     * permission. With no valid selection the row actions are off. With a selection, Change
     * Password and the LF-role button are always on, and the rest depends on permissions, role and
     * the row's expiry and lockout texts.
     */
    public void updateButtonState() {
        String role;
        
        if(pContext != null ) {
            
            logger.debug("pContext.getUserRole() = " + pContext.getUserRole(), new Object[]{});
            role = pContext.getUserRole();
        } else {
             role = "";
            
        }
        
       // At 256 rows Add is disabled and its tooltip says the limit is reached.
       if( (accountmodel.getRowCount() >= MAX_ACCOUNT_COUNT) ) {
               logger.debug("disabled Addbtn", new Object[]{});
               buttonPanel.setButtonEnabled(addBtn.getText(), false);                     
               
               addBtn.setToolTipText("Maximum 256 user defined accounts limitation has been reached.");
        } else {
                if( r_addButton.getPermission().isWritable() ) {
                    buttonPanel.setButtonEnabled(addBtn.getText(), true);
                } else {
                    buttonPanel.setButtonEnabled(addBtn.getText(), false);
                }                
                addBtn.setToolTipText("Add up to 256 User defined accounts");
         }
         
        
       
        // No valid selection: row actions are off, and Set Password Rule follows its permission
        // except on a secured fabric.
        if( (selectedAccountIndex < 0) || (selectedAccountIndex > accountmodel.getRowCount() - 1)) {
           
            logger.debug("selectedAccountIndex= " + selectedAccountIndex, new Object[]{});
           
            buttonPanel.setButtonEnabled(removeBtn.getText(), false);               
           
             
            buttonPanel.setButtonEnabled(modifyBtn.getText(), false);                
            
            buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);                
             
            buttonPanel.setButtonEnabled(unlockBtn.getText(), false);                
            
            buttonPanel.setButtonEnabled(expireBtn.getText(), false); 
           
            if(( showVFRoleMapBtn != null ) && isVFEnabled()) {
                buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), false); 
            }
            
            if( r_pwdRuleButton.getPermission().isWritable() 
                    && ((pContext==null) || 
                            !pContext.isSecuredFabric())) {
                buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);                      
            } else {
                buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);      
            }
            
        } else {
              // Non-super user: Remove, Modify, Expire and Set Password Rule follow their
              // permissions, and Unlock keeps whatever state it had.
              if( !isSuperUser() ) {
                   logger.debug("disabled removeBtn", new Object[]{});
                   
                   if( r_removeButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), true); 
                   } else {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), false);
                   }
                   
                   if( r_modifyButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), true);                   
                   } else {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), false); 
                   }
                   
                   if( r_expirePwdButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(expireBtn.getText(), true);                   
                   } else {
                       buttonPanel.setButtonEnabled(expireBtn.getText(), false); 
                   }

                   if(r_pwdRuleButton.getPermission().isWritable()) {
                       buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);                      
                   } else {
                       buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);      
                   }
              } else {
                   // Super user: Remove and Modify follow their permissions, and Set Password Rule
                   // is off on a secured fabric.
                   if( r_removeButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), true); 
                   } else {
                       buttonPanel.setButtonEnabled(removeBtn.getText(), false);
                   }
                   
                   if( r_modifyButton.getPermission().isWritable() ) {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), true);                   
                   } else {
                       buttonPanel.setButtonEnabled(modifyBtn.getText(), false); 
                   }
                   if((pContext==null) || !pContext.isSecuredFabric()) {
                      if(r_pwdRuleButton.getPermission().isWritable()) {
                           buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);    
                        }  else {
                           buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false); 
                        }
                    
                   } else {
                       buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false); 
                   }
                  
           logger.debug("enable chg passd", new Object[]{});
          
           String state;
           UserTableModel model = (UserTableModel) accountTable.getTableSorter().getTableModel();
           
           // Expiry and lockout texts of the selected row, compared with "Yes".
           state = (String) model.getValueAt(selectedAccountIndex, COL_EXPSTATUS);
          
           String lock = (String) model.getValueAt(selectedAccountIndex, COL_LOCKOUT);
           // Both branches enable Expire by permission alone, so the expiry text does not change
           // the result.
           if( !state.equals("Yes") && isSuperUser() ) {
             
               if(r_expirePwdButton.getPermission().isWritable()) {
                   logger.debug("expireBtn.setEnabled(true", new Object[]{});
                   buttonPanel.setButtonEnabled(expireBtn.getText(), true);                   
               } else {
                   buttonPanel.setButtonEnabled(expireBtn.getText(), false);
               }
           } else {
              
               if(r_expirePwdButton.getPermission().isWritable()) {
                   logger.debug("expireBtn.setEnabled(true", new Object[]{});
                   buttonPanel.setButtonEnabled(expireBtn.getText(), true);                   
               } else {
                   buttonPanel.setButtonEnabled(expireBtn.getText(), false);
               }
               logger.debug("expireBtn.setEnabled(false", new Object[]{});
           }
        
           // Unlock stays off for a super user when the row is not locked; in every other case it
           // follows its permission.
           if( !lock.equals("Yes") && isSuperUser()) {
             
               buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
           } else {
               if(r_unlockPwdButton.getPermission().isWritable()) {
                 
                   buttonPanel.setButtonEnabled(unlockBtn.getText(), true);    
                }  else {
                 
                   buttonPanel.setButtonEnabled(unlockBtn.getText(), false); 
                }
              
           }
           }
           // Change Password is enabled for every valid selection; the first selection listener
           // may switch it off afterwards.
           buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), true);                   

           if(( showVFRoleMapBtn != null ) && isVFEnabled()) {
               buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), true); 
           }
        }  
 
       // Rendering comes last so each permission renderer can apply its access rules on top of the
       // states set above.
       r_userPanel.render();       
       r_addButton.render();
       r_modifyButton.render();
       r_changePwdButton.render();
       r_removeButton.render();
       r_expirePwdButton.render();
       r_unlockPwdButton.render();
       r_pwdRuleButton.render();
       
    }
    
    
    
    
  
    /**
     * Turns off Add and every row action; Set Password Rule and the LF-role button keep their
     * state.
     */
    public void disableButtons() {
        buttonPanel.setButtonEnabled(addBtn.getText(), false);
        buttonPanel.setButtonEnabled(removeBtn.getText(), false);
      
        buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
       
        buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
        buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
        buttonPanel.setButtonEnabled(expireBtn.getText(), false);
       
    }

    /**
     * Sets renderers and widths for the account table's columns, looking each column up by header
     * name. The AD columns get widths only on an AD-capable switch, and the name, role and
     * description columns are narrower there. The table's model must be the UserTableModel itself
     * for the cast to work.
     */
    private void renderaccountTable(JTable table) {
        UserTableModel model = (UserTableModel) table.getModel();
        TableColumn col = null;

        DefaultTableCellRenderer leftRenderer =
            new DefaultTableCellRenderer();

        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        DefaultTableCellRenderer centerRenderer =
            new DefaultTableCellRenderer();

        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        String name = model.getColumnName(COL_NAME);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        if (isADCapable()) {
            col.setMinWidth(70);
        } else {
            col.setMinWidth(90);
        }

        name = model.getColumnName(COL_ROLE);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        if (isADCapable()) {
            col.setPreferredWidth(60);
            col.setMinWidth(60);
        } else {
            col.setPreferredWidth(80);
            col.setMinWidth(80);
        }

        name = model.getColumnName(COL_STATUS);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        col.setPreferredWidth(60);
        col.setMinWidth(60);

        name = model.getColumnName(COL_DESC);
        col = table.getColumn(name);
        if (isADCapable()) {
            col.setPreferredWidth(90);
            col.setMinWidth(90);
        } else {
            col.setPreferredWidth(130);
            col.setMinWidth(130);
        }

        name = model.getColumnName(COL_EXPDATE);
        col = table.getColumn(name);
        col.setCellRenderer(leftRenderer);
        col.setPreferredWidth(100);
        col.setMinWidth(100);

        name = model.getColumnName(COL_EXPSTATUS);
        col = table.getColumn(name);
        col.setCellRenderer(centerRenderer);
        col.setPreferredWidth(65);
        col.setMinWidth(65);

        name = model.getColumnName(COL_LOCKOUT);
        col = table.getColumn(name);
        col.setCellRenderer(centerRenderer);
        col.setPreferredWidth(50);
        col.setMinWidth(50);

        if (isADCapable()) {
            name = model.getColumnName(COL_HOMEAD);
            col = table.getColumn(name);
            col.setCellRenderer(leftRenderer);
            col.setPreferredWidth(100);
            col.setMinWidth(100);
            name = model.getColumnName(COL_ADLIST);
            col = table.getColumn(name);
            col.setCellRenderer(leftRenderer);
            col.setPreferredWidth(250);
            col.setMinWidth(250);
        }

        DefaultTableCellRenderer renderer = null;

        // Every column, the AD ones included, gets a left-aligned multi-line header renderer.
        int colCount = model.getColumnCount();
        for(int i = 0; i < colCount;  i++) {
            name = model.getColumnName(i);
            col = table.getColumn(name);
            col.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name, SwingConstants.LEFT));
        }
    }  

    /**
     * Opens the add dialog, sized for AD, VF or plain mode, then restores the table selection and
     * refreshes the buttons.
     */
    public void addAccount() {
        logger.debug("call add account", new Object[]{});
        int dialogHeight = 0;
        int dialogWidth = 480;

        // Heights: 580 with the AD panel, 480 with the LF panel, 280 otherwise; the width is 480
        // in all cases.
        if (isADCapable() && (!isVFEnabled())) {
            dialogHeight = 580;
        } else if( isVFEnabled()) {
            dialogHeight = 480;
        } else {
            dialogHeight = 280;
        }

        accountDialogA =
            new AccountDialog(ACTION_ADD, "Switch Admin:Add User Account", false,
                              isADCapable(), dialogWidth, dialogHeight, isVFEnabled());

        // The view row is read before the modal dialog opens and reselected afterwards, because a
        // save refreshes the table.
        int index = accountTable.getSelectedViewRow();       
        accountDialogA.showAccountDialog(true);

        if ( (accountmodel.getRowCount() > 0) && (index > -1) ) {
            accountTable.setRowSelectionInterval(index, index);
        }
        
        updateButtonState();
    }

    /**
     * Opens the modify dialog for the selected row after refusing the four default accounts,
     * accounts with auth source 1, and, outside VF mode, accounts whose AD list the login user
     * does not fully hold. Without a valid selection it asks for one.
     */
    public void modifyAccount() {
        String message = "";
        String detail = "";
        logger.debug("Call modify Account, index={0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            // column 0 holds the account name, column 8 the account's domain list
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME);
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ADLIST);
            Vector loginUserADList = getLoginUserADList();
            logger.debug("pContext.getUserName()={0}", new Object[]{this.pContext.getUserName()});
            logger.debug("pContext.getUserRole()={0}", new Object[]{this.pContext.getUserRole()});
            for (int i = 0; i < 4; i++) {
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot modify default user accounts - permission denied.");
                    return;
                }
            }
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot modify RADIUS user accounts - permission denied.");
                return;
            }
            // The AD List column text is split on commas and checked against the login user's
            // list. Login [AD1, AD2] may modify "AD1,AD2" but not "AD1,AD3".
            if (isADCapable() && !isVFEnabled() && !isSuperSet(loginUserADList, accountDomains)) {
                this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                return;
            }
            if (isVFEnabled()) {
                getLoginUserVFList();
            } else {
                getLoginUserADList();
            }
            int width = 480;
            int unused = 0;
            int height;
            if (isADCapable() && !isVFEnabled()) {
                height = 530;
            } else if (isVFEnabled()) {
                height = 440;
            } else {
                height = 230;
            }
            // The dialog's height follows the same three modes as addAccount, slightly shorter:
            // 530, 440 or 230.
            this.accountDialogM = new AccountDialog(ACTION_MODIFY, "Switch Admin: Modify User Account", false, isADCapable(), width, height, isVFEnabled());
            int selectedViewRow = this.accountTable.getSelectedViewRow();
            this.accountDialogM.showAccountDialog(true);
            // Reselects the row that was selected before the dialog opened.
            if (selectedViewRow > -1) {
                this.accountTable.setRowSelectionInterval(selectedViewRow, selectedViewRow);
                return;
            }
            return;
        }
        needToSelectARow();
    }

    /**
     * Opens the password dialog for the selected row after refusing auth-source-1 accounts and,
     * outside VF mode, AD conflicts. Default accounts are not refused here.
     * isCurrentPasswdRequired decides whether the current password must be typed.
     */
    public void setAccountPassword() {
        logger.debug("Call set Account password, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME);
            String accountRole = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ROLE);
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot change RADIUS user account password - permission denied.");
                return;
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ADLIST);
            Vector loginUserADList = getLoginUserADList();
            if (isADCapable() && !isVFEnabled() && !isSuperSet(loginUserADList, accountDomains)) {
                this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                return;
            }
            logger.debug("pContext.getUserName()=" + this.pContext.getUserName(), new Object[0]);
            logger.debug("pContext.getUserRole()=" + this.pContext.getUserRole(), new Object[0]);
            logger.debug("acctRole=" + accountRole, new Object[0]);
            // The dialog is built with AD capability false, which also sets the panel's adCapable
            // field to false.
            if (!isCurrentPasswdRequired()) {
                logger.debug("new account dialog 1, name={0}, role={1}", new Object[]{accountName, accountRole});
                this.accountDialogP = new AccountDialog(ACTION_CHANGE_PASSWD, "Switch Admin: Set User Account Password", false, false, 350, 210, isVFEnabled());
            } else {
                logger.debug("new account dialog 2, name= {0} role={1}", new Object[]{accountName, accountRole});
                this.accountDialogP = new AccountDialog(ACTION_CHANGE_PASSWD, "Switch Admin: Set User Account Password", true, false, 350, 230, isVFEnabled());
            }
            // Centres the dialog on the host's frame when a host context exists.
            if (this.pContext != null) {
                this.accountDialogP.setLocationRelativeTo(this.pContext.getAppletParentFrame());
            }
            int selectedViewRow = this.accountTable.getSelectedViewRow();
            this.accountDialogP.showAccountDialog(true);
            if (selectedViewRow > -1) {
                this.accountTable.setRowSelectionInterval(selectedViewRow, selectedViewRow);
                return;
            }
            return;
        }
        needToSelectARow();
    }

    /**
     * Returns whether changing the selected account's password needs its current password; true is
     * the default, including when no row is selected or the login role is none of those listed. A
     * Root login needs it only for accounts whose Role column equals its own role. A Factory login
     * needs it for Factory- or Root-role accounts. An Admin or SecurityAdmin login needs it for
     * its own account and for accounts whose backup role is Root or Factory.
     */
    public boolean isCurrentPasswdRequired() {
        boolean required = true;
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME);
            String accountRole = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ROLE);
            String userRole = this.pContext.getUserRole();
            String userName = this.pContext.getUserName();
            if (UserRole.Root.matchName(userRole)) {
                if (accountRole.equalsIgnoreCase(userRole)) {
                    required = true;
                } else {
                    required = false;
                }
            } else if (UserRole.Factory.matchName(userRole)) {
                // Role texts are compared ignoring case; accountRole is the table's current Role
                // column.
                if (accountRole.equalsIgnoreCase(userRole) || UserRole.Root.matchName(accountRole)) {
                    required = true;
                } else {
                    required = false;
                }
            } else if (UserRole.Admin.matchName(userRole) || UserRole.SecurityAdmin.matchName(userRole)) {
                // Here the target's role comes from the backup list, so edits made in this session
                // do not change the result.
                if (UserRole.Root.matchName(getBackupAccountRole(accountName)) || UserRole.Factory.matchName(getBackupAccountRole(accountName)) || userName.equalsIgnoreCase(accountName)) {
                    required = true;
                } else {
                    required = false;
                }
            } else if (UserRole.SecurityAdmin.matchName(userRole) || UserRole.Admin.matchName(userRole)) {
                if (UserRole.Root.matchName(getBackupAccountRole(accountName)) || UserRole.Factory.matchName(getBackupAccountRole(accountName)) || userName.equalsIgnoreCase(accountName)) {
                    required = true;
                } else {
                    required = false;
                }
            }
        }
        logger.debug("req={0}", new Object[]{Boolean.valueOf(required)});
        return required;
    }

    /**
     * Removes the selected account from the in-memory list after refusing auth-source-1 accounts,
     * the four default accounts, the login user's own account, and any account whose AD or LF list
     * the login user does not fully hold.
     */
    public void removeAccount() {
        logger.debug("Call Remove Account, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME);
            logger.debug("pContext.getUserName()=" + this.pContext.getUserName(), new Object[0]);
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot remove RADIUS user account - permission denied.");
                return;
            }
            for (int i = 0; i < 4; i++) {
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot remove the default user accounts.");
                    return;
                }
            }
            if (this.pContext != null && accountName.equals(this.pContext.getUserName())) {
                this.pContext.showException("Cannot remove the current login user account.");
                return;
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ADLIST);
            Vector loginUserVFList;
            if (isVFEnabled()) {
                loginUserVFList = getLoginUserVFList();
            } else {
                loginUserVFList = getLoginUserADList();
            }
            // In VF mode the column holds LF ids, or "1 - 128" for the built-in accounts, which
            // isSuperSet accepts only for a login user with 128 LFs.
            if (!isSuperSet(loginUserVFList, accountDomains)) {
                if (isVFEnabled()) {
                    this.pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
                } else {
                    this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                }
                return;
            }
            // Only the in-memory list changes. The index is reset because that row no longer
            // exists.
            this.accountmodel.removeAccount(this.selectedAccountIndex);
            this.selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    /**
     * Marks the selected account as not locked, with the same auth-source and domain checks as
     * removal.
     */
    public void unlockAccount() {
        logger.debug("Call Unlock Account, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME);
            logger.debug("pContext.getUserName()={0}", new Object[]{this.pContext.getUserName()});
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot unlock RADIUS user account - permission denied.");
                return;
            }
            // Only the first two default accounts are refused here.
            for (int i = 0; i < 2; i++) {
                logger.debug("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)={0}", new Object[]{this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME)});
                logger.debug("defaultAccountName[i]={0}", new Object[]{this.defaultAccountName[i]});
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot unlock the default user accounts.");
                    return;
                }
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ADLIST);
            Vector loginUserVFList;
            if (isVFEnabled()) {
                loginUserVFList = getLoginUserVFList();
            } else {
                loginUserVFList = getLoginUserADList();
            }
            if (!isSuperSet(loginUserVFList, accountDomains)) {
                if (isVFEnabled()) {
                    this.pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
                } else {
                    this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                }
                return;
            }
            // Writes "No" into the Lockout column through the model.
            this.accountmodel.unlockAccount(this.selectedAccountIndex);
            this.selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    /**
     * Marks the selected account's password as expired, refusing auth-source-1 accounts, the four
     * default accounts and domain conflicts.
     */
    public void expireAccount() {
        logger.debug("Call Expire Account, row = {0}", new Object[]{Integer.valueOf(this.selectedAccountIndex)});
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            String accountName = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME);
            logger.debug("pContext.getUserName()={0}", new Object[]{this.pContext.getUserName()});
            if (isRADIUSAccount(accountName)) {
                this.pContext.showException("Cannot expire RADIUS user account - permission denied.");
                return;
            }
            for (int i = 0; i < 4; i++) {
                logger.debug("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)={0}", new Object[]{this.accountmodel.getValueAt(this.selectedAccountIndex, COL_NAME)});
                logger.debug("defaultAccountName[i]={0}", new Object[]{this.defaultAccountName[i]});
                if (accountName.equals(this.defaultAccountName[i])) {
                    this.pContext.showException("Cannot expire the default user accounts.");
                    return;
                }
            }
            String message = "";
            String accountDomains = (String) this.accountmodel.getValueAt(this.selectedAccountIndex, COL_ADLIST);
            Vector loginUserVFList;
            if (isVFEnabled()) {
                loginUserVFList = getLoginUserVFList();
            } else {
                loginUserVFList = getLoginUserADList();
            }
            if (!isSuperSet(loginUserVFList, accountDomains)) {
                if (isVFEnabled()) {
                    this.pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
                } else {
                    this.pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                }
                return;
            }
            // Writes "Yes" into the Expiration Status column through the model.
            this.accountmodel.expireAccount(this.selectedAccountIndex);
            this.selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    /**
     * Shows the selected account's LF/role mapping, reusing one dialog and retitling it for each
     * account.
     */
    public void showVFRoleMapping() {
        if (this.selectedAccountIndex > -1 && this.selectedAccountIndex < this.accountmodel.getRowCount()) {
            UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo) this.accountmodel.getAccountList().get(this.selectedAccountIndex);
            if (this.vfRoledlg == null) {
                this.vfRoledlg = new ShowVFRoleMappingDialog("LF Id - Role Mapping :" + accountInfo.getName(), 300, 300, accountInfo);
            } else {
                this.vfRoledlg.setTitle("LF Id - Role Mapping :" + accountInfo.getName());
                this.vfRoledlg.updateDataModel(accountInfo);
            }
            this.vfRoledlg.showModal();
            return;
        }
        needToSelectARow();
    }

    /**
     * Sorted table whose cells are editable exactly where its model allows, with a fixed row
     * height of 21.
     */
    private class VFIDRoleTable extends BSortedTable {
        private AbstractTableModel tableModel;

        public VFIDRoleTable(AbstractTableModel abstractTableModel) {
            super(abstractTableModel);
            this.tableModel = abstractTableModel;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (this.tableModel != null) {
                return this.tableModel.isCellEditable(row, column);
            }
            return false;
        }

        @Override
        public int getRowHeight() {
            return 21;
        }
    }

    /**
     * Mutable pair of an LF id and a role text. Table edits change the role on these objects
     * directly.
     */
    private class VFRoleMapping {
        private int vfId;
        private String role;

        public VFRoleMapping() {
        }

        public VFRoleMapping(int vfId, String role) {
            this.vfId = vfId;
            this.role = role;
        }

        public int getVfId() {
            return this.vfId;
        }

        public void setVfId(int vfId) {
            this.vfId = vfId;
        }

        public String getRole() {
            return this.role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * Two-column model over a list of LF/role pairs. Column 0 is the LF id and column 1 the role;
     * the role can be edited only after setTableEditable(true).
     */
    private class VFRoleMappingTableModel extends AbstractTableModel {
        private String[] listHeaders = {"Logical Fabric ID", "User Role"};
        private boolean isTableEditable = false;
        private ArrayList<VFRoleMapping> vfRoleMappingList = new ArrayList<>();

        public VFRoleMappingTableModel() {
        }

        public void setTableEditable(boolean isTableEditable) {
            this.isTableEditable = isTableEditable;
        }

        @Override
        public int getRowCount() {
            return this.vfRoleMappingList.size();
        }

        @Override
        public int getColumnCount() {
            return this.listHeaders.length;
        }

        // only the role column can be edited, and only when editing is enabled
        @Override
        public boolean isCellEditable(int row, int column) {
            boolean editable = false;
            if (this.isTableEditable && column == 1) {
                editable = true;
            }
            return editable;
        }

        /**
         * Column 0 returns the id as an Integer, column 1 the role text, and any other column the
         * mapping object itself.
         */
        @Override
        public Object getValueAt(int row, int column) {
            Object value = null;
            VFRoleMapping vFRoleMapping = this.vfRoleMappingList.get(row);
            switch (column) {
                case 0:
                    value = Integer.valueOf(vFRoleMapping.getVfId());
                    break;
                case 1:
                    value = vFRoleMapping.getRole();
                    break;
                default:
                    value = vFRoleMapping;
                    break;
            }
            return value;
        }

        /**
         * Only role edits are stored; the id column ignores writes.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            switch (column) {
                case 1:
                    this.vfRoleMappingList.get(row).setRole(value.toString());
                    return;
                default:
                    return;
            }
        }

        @Override
        public String getColumnName(int column) {
            return this.listHeaders[column];
        }

        /**
         * Returns the live list, not a copy; callers read the roles edited in the table from it.
         */
        public ArrayList<VFRoleMapping> getVFRoleMappingList() {
            return this.vfRoleMappingList;
        }

        /**
         * Copies the caller's mapping references into the model's own list; a null argument keeps
         * the current rows.
         */
        public void updateDataModel(ArrayList<VFRoleMapping> arrayList) {
            if (arrayList != null) {
                this.vfRoleMappingList.clear();
                this.vfRoleMappingList.addAll(arrayList);
            }
        }
    }

    /**
     * Shown by every row action when nothing valid is selected; without a host context it is only
     * logged.
     */
    public void needToSelectARow() {
        String message = "Please select a User Account first";
        if (this.pContext != null) {
            this.pContext.showException(message);
        }
        logger.debug(message, new Object[0]);
    }

    public void setParentFrame(Frame frame) {
        this.pFrame = frame;
    }

    public void setParentContext(SwitchAdminContextIf switchAdminContextIf) {
        this.pContext = switchAdminContextIf;
    }

    public void setDocPanel(UserAdminPanel userAdminPanel) {
        this.userAdminPanel = userAdminPanel;
    }

    public UserTableModel getUserTableModel() {
        return this.accountmodel;
    }

    public UserAdminDoc.AccountList getAccountList() {
        return this.accountmodel.getAccountList();
    }

    public UserAdminDoc.AccountList getBackupAccountList() {
        return this.backupAccountList;
    }

    public void setAccountList(UserAdminDoc.AccountList accountList) {
        this.accountmodel.setAccountList(accountList);
    }

    public void setBackupAccountList(UserAdminDoc.AccountList accountList) {
        this.backupAccountList = accountList;
    }

    /**
     * Linear search of the host's backup list by exact name; returns an empty string when the name
     * is not there.
     */
    public String getBackupAccountRole(String name) {
        Object unused = null;
        for (int i = 0; i < this.backupAccountList.size(); i++) {
            UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo) this.backupAccountList.get(i);
            if (name.equals(accountInfo.getName())) {
                return accountInfo.getRole();
            }
        }
        return "";
    }

    public void setSelectedAccountIndex(int selectedAccountIndex) {
        this.selectedAccountIndex = selectedAccountIndex;
    }

    /**
     * Creates the rule dialog on first use with the current rule array and reuses it afterwards;
     * setPasswordRuleValue pushes later values into it.
     */
    public void setPasswordRule() {
        logger.debug("Call setPassword Rule dialog", new Object[0]);
        if (this.setPasswdRuleDialog == null) {
            this.setPasswdRuleDialog = new SetPasswdRuleDialog("Switch Admin:Configure Password Rule", 450, 400, this.pwdRuleValue);
            if (this.pContext != null) {
                this.setPasswdRuleDialog.setLocationRelativeTo(this.pContext.getAppletParentFrame());
            }
        }
        this.setPasswdRuleDialog.showPasswdRuleDialog(true);
    }

    /**
     * Modal dialog for the 14 password rules: 13 numeric fields plus an Enabled/Disabled radio
     * pair for Lockout Admin. OK checks that no field is empty, validates ranges and cross-field
     * limits, then writes every value into pwdRuleValue in place and closes. Help shows the saved
     * values, not the ones being typed.
     */
    private final  class  SetPasswdRuleDialog extends BOkCancelApplyDialog {

		/**
		 * Labels and tooltips are indexed like pwdRuleValue, so entry i describes rule i.
		 */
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

		/**
		 * Unit captions shown after each row, chosen per rule in createMainPanel.
		 */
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

        /**
         * Number of rules; the last index, 13, is the radio pair, so field loops stop one earlier.
         */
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

        /**
         * value must hold at least 14 entries. Indices 0 to 12 fill the text fields, and index 13
         * selects Enabled when it is 1 and Disabled otherwise.
         */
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

            // Apply becomes Help, handled by applyButtonHandler.
            setApplyButtonText(ACTION_HELP_STR);
            setOkButtonText("Ok");

            for (int i=0; i<MAX_PWD_RULE; i++) {
                if (i < MAX_PWD_RULE-1) {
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
        /**
         * Creates one row per rule: label, input and unit caption. Minimum Length allows 8 to 40,
         * Max Repeat and Max Sequence 1 to 40, rules 4 to 7 allow 0 to 40, Lockout Duration 0 to
         * 99999, and the other numeric rules 0 to 999. validateFieldsPasswdRule narrows Password
         * History further, to 0 to 24.
         */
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

                if (i == INDEX_MINLEN) {
                    JTF[i] = new JNumericTextField(8,40);
                } else if (i==INDEX_REPEAT || i==INDEX_SEQUENCE) {
                    JTF[i] = new JNumericTextField(1,40);
                } else if (i< 8 && i>INDEX_MINLEN) {
                    JTF[i] = new JNumericTextField(0,40);
                } else if (i==INDEX_REPEAT || i==INDEX_SEQUENCE) {
                    JTF[i] = new JNumericTextField(1,40);
                } else if (i==INDEX_DURATION) {
                    JTF[i] = new JNumericTextField(0,99999);
                } else if (i!=INDEX_LOCKOUTADMIN) {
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
                // Example captions: Lockout Threshold gets "Times", Lockout Duration "Minutes",
                // Required Digits "Digits".
                if (i ==INDEX_MINAGE || i==INDEX_MAXAGE || i == INDEX_WARNING) {
                    panel.add(new JLabel(unit[INDEX_DAY]), BPanel.LABEL_CONSTRAINTS);
                } else if ( i == INDEX_HISTORY) {
                    panel.add(new JLabel(unit[INDEX_PREVIOUS]), BPanel.LABEL_CONSTRAINTS);
                } else if ( i == INDEX_THRESHOLD) {
                    panel.add(new JLabel(unit[INDEX_TIMES]), BPanel.LABEL_CONSTRAINTS);
                } else if (i==INDEX_MINLEN || i==INDEX_UPPER || i==INDEX_LOWER || i==INDEX_PUNCTUATION || i==INDEX_REPEAT || i==INDEX_SEQUENCE) {
                    panel.add(new JLabel(unit[INDEX_CHAR]), BPanel.LABEL_CONSTRAINTS);
                } else if (i==INDEX_DIGITS) {
                    panel.add(new JLabel(unit[INDEX_DIGIT]), BPanel.LABEL_CONSTRAINTS);
                } else if (i==INDEX_DURATION) {
                    panel.add(new JLabel(unit[INDEX_MIN]), BPanel.LABEL_CONSTRAINTS);
                }

                panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            }

            return new TitledPanel(
                    panel, "Switch User Account Password Rules");
        }

        /**
         * Runs the empty-field check and then the range check; only when both pass are the values
         * stored.
         */
        protected void okButtonHandler() {
            if (!checkPwdValue()) {
                return;
            }
            if (!validateFieldsPasswdRule()) {
                return;
            }

            // Overwrites the shared array's elements, so pwdRuleValue and the host's array see the
            // new rules at once.
            for (int i=0; i<MAX_PWD_RULE; i++)   {
                if (i<MAX_PWD_RULE-1) {
                    pwdRuleValue[i] = Integer.parseInt(JTF[i].getText().trim());
                } else {
                    if (enableLockoutAdmin.isSelected()) {
                        pwdRuleValue[i] = 1;
                    } else {
                        pwdRuleValue[i] = 0;
                    }
                }
            }

            cancelButtonHandler();
        }

        /**
         * Closes the dialog and returns focus to the panel without touching pwdRuleValue.
         */
        protected void cancelButtonHandler() {
            dispose();
            BasicUserAdminPanel.this.requestFocus();
        }
        /**
         * Shows the saved rule values from pwdRuleValue, so values typed but not yet accepted are
         * not reflected.
         */
        protected void applyButtonHandler() {
            StringBuffer buf = new StringBuffer("Password must follow these rules: \n");
            buf.append("1. Require at least "+pwdRuleValue[INDEX_MINLEN]+" characters.\n");
            buf.append("2. Require at least "+pwdRuleValue[INDEX_UPPER]+" uppercase characters.\n");
            buf.append("3. Require at least "+pwdRuleValue[INDEX_LOWER]+" lowercase characters.\n");
            buf.append("4. Require at least "+pwdRuleValue[INDEX_DIGITS]+" digits.\n");
            buf.append("5. Require at least "+pwdRuleValue[INDEX_PUNCTUATION]+" punctuation characters.\n");
            buf.append("6. Require less than "+pwdRuleValue[INDEX_REPEAT]+" repeat characters.\n");
            buf.append("7. Require less than "+pwdRuleValue[INDEX_SEQUENCE]+" sequence characters.\n");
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

                if (i == INDEX_MINLEN) {
                    JTF[i] = new JNumericTextField(8,40);
                } else if (i==INDEX_REPEAT || i==INDEX_SEQUENCE) {
                    JTF[i] = new JNumericTextField(1,40);
                } else if (i< 8 && i>INDEX_MINLEN) {
                    JTF[i] = new JNumericTextField(0,40);
                } else if (i==INDEX_LOCKOUTADMIN) {
                    if (i == INDEX_HISTORY) {
                        JTF[i] = new JNumericTextField(0,24);
                    } else if (i == INDEX_REPEAT) {
                        JTF[i] = new JNumericTextField(0,999);
                    } else if (i == INDEX_SEQUENCE) {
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
                if (i ==INDEX_MINAGE || i==INDEX_MAXAGE || i == INDEX_WARNING) {
                    rightPanel.add(new JLabel(unit[INDEX_DAY]));
                } else if ( i == INDEX_HISTORY) {
                    rightPanel.add(new JLabel(unit[INDEX_PREVIOUS]));
                } else if ( i == INDEX_THRESHOLD) {
                    rightPanel.add(new JLabel(unit[INDEX_TIMES]));
                } else if (i==INDEX_MINLEN || i==INDEX_UPPER || i==INDEX_LOWER || i==INDEX_PUNCTUATION || i==INDEX_REPEAT || i==INDEX_SEQUENCE) {
                    rightPanel.add(new JLabel(unit[INDEX_CHAR]));
                } else if (i==INDEX_DIGITS) {
                    rightPanel.add(new JLabel(unit[INDEX_DIGIT]));
                } else if (i==INDEX_DURATION) {
                    rightPanel.add(new JLabel(unit[INDEX_MIN]));
                }
            }

            centerpanel.add(leftPanel,BorderLayout.WEST);
            centerpanel.add(centerPanel,BorderLayout.CENTER);
            centerpanel.add(rightPanel,BorderLayout.EAST);

            return new TitledPanel(
                    centerpanel, "Switch User Account Password Rules");
        }

        /**
         * Builds its own OK / Cancel / Help row.
         */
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

        /**
         * true shows the dialog modally; false only returns focus to the panel.
         */
        public void showPasswdRuleDialog(boolean b) {
            if(b){
                showModal();
            }
            if(!b){
                BasicUserAdminPanel.this.requestFocus();
            }
        }

        /**
         * Parses every numeric field and checks ranges and cross-field limits, collecting all
         * messages into one. The fields must hold integers, as parseInt is called on each. Without
         * a host context nothing is shown and true is returned.
         */
        public boolean validateFieldsPasswdRule(){
            logger.debug("Call validate Fields Password Rule");
            StringBuffer errMsg = new StringBuffer();
            int uppercase = Integer.parseInt(JTF[INDEX_UPPER].getText().trim());
            int lowercase = Integer.parseInt(JTF[INDEX_LOWER].getText().trim());
            int digits = Integer.parseInt(JTF[INDEX_DIGITS].getText().trim());
            int punct = Integer.parseInt(JTF[INDEX_PUNCTUATION].getText().trim());
            int minlen = Integer.parseInt(JTF[INDEX_MINLEN].getText().trim());

            int minage = Integer.parseInt(JTF[INDEX_MINAGE].getText().trim());
            int maxage = Integer.parseInt(JTF[INDEX_MAXAGE].getText().trim());
            int warning = Integer.parseInt(JTF[INDEX_WARNING].getText().trim());
            int history = Integer.parseInt(JTF[INDEX_HISTORY].getText().trim());

            int lockoutthreshold = Integer.parseInt(JTF[INDEX_THRESHOLD].getText().trim());
            int lockoutduration = Integer.parseInt(JTF[INDEX_DURATION].getText().trim());

            int maxrepeat = Integer.parseInt(JTF[INDEX_REPEAT].getText().trim());
            int maxsequence = Integer.parseInt(JTF[INDEX_SEQUENCE].getText().trim());

            if (minage < 0 || minage > 999) {
                errMsg.append(
                    "The Minimum Password Age must be between 0 and 999.\n");
            }
            if (maxage < 0 || maxage > 999) {
                errMsg.append(
                    "The Maximum Password Age must be between 0 and 999.\n");
            }
            // History uses the narrower 0 to 24 range, and the minimum length must be 8 to 40.
            if (history < Min_OldPwd_History || history > Max_OldPwd_History) {
                errMsg.append(
                    "The Password History must be between 0 and 24.\n");
            }
            if (minlen < MIN_PWD_LEN || minlen > MAX_PWD_LEN) {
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

            if (lockoutthreshold < Min_Lockout_Threshold || lockoutthreshold > Max_Lockout_Threshold) {
                errMsg.append(
                    "The Lockout Threshold must be between 0 and 999.\n");
            }
            if (lockoutduration < Min_Lockout_Duration || lockoutduration > Max_Lockout_Duration) {
                errMsg.append(
                    "The Lockout Duration must be between 0 and 99999.\n");
            }
            if (warning < 0 || warning  > 999) {
                errMsg.append(
                    "The Warning Period must be between 0 and 999.\n");
            }

            // A Maximum Password Age of 0 skips the comparison with Minimum Age and Warning
            // Period.
            if (maxage != 0 ) {
            if (minage > maxage || warning > maxage) {
                errMsg.append(
                    "The Minimum Password Age or Warning value must be less than or equal to Maximum Password Age.\n");
            }
            }
            // Each character-class count must fit within the minimum length on its own.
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

             // The four counts together must fit too: minimum length 8 with 2, 2, 2 and 3 gives 9
             // and is refused.
             if (((uppercase + lowercase + digits + punct)) > minlen) {
                 errMsg.append(
                     "The total of Lowercase, Uppercase, Digits, Punctuation must be less than or equal to Minimum Password Length.\n");
             }

            if (errMsg.length() > 0 && pContext != null) {
                pContext.showException(errMsg.toString());
                  logger.debug(errMsg.toString());
                return false;
            }

            return true;
        }

        /**
         * Shows new rule values in the existing fields; used when setPasswordRuleValue receives an
         * array after the dialog was built.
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

        /**
         * Reports only empty text fields, with one message per field; the radio pair is not
         * checked.
         */
        public boolean checkPwdValue() {
            StringBuffer errMsg = new StringBuffer();
            for (int i=0;i<MAX_PWD_RULE-1;i++)  {
                if (JTF[i].getText().length()==0)  {
                    errMsg.append(
                        "Please enter the correct value to " + label[i]+ " field.\n");
                }
            }
            if (errMsg.length() > 0 && pContext != null) {
                pContext.showException(errMsg.toString());
                logger.debug(errMsg.toString());
                return false;
             }

            return true;
        }
    }

    /**
     * Checks every window of N characters. Example with N = 3: "aabbb" has windows "aab", "abb"
     * and "bbb", and "bbb" has two equal neighbour pairs, so it fails. N = 1 turns the check off,
     * and a password shorter than N has no windows and passes.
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
	    // A window starts at each position from 0 to len - N.
	    while (start <= len - N)
	    {
	        // check inside each window
	        count = 0;
	        for (int pos = start+1; pos <= start + N - 1; pos ++)
	        {
	            if (str.charAt(pos-1) == str.charAt(pos))
	                count++;
	        }
	        // A window fails only when all N - 1 neighbour pairs match.
	        if (count == N - 1)
	            return false;
	        start++;
	    }
	    return true;
	}

    /**
     * Checks every window of N characters for a run of neighbours that differ by exactly 1 in one
     * direction. Example with N = 4: "x1234" fails on window "1234"; "1212" passes, because the
     * step direction flips after one step. N = 1 turns the check off.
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

	            // A step that is not ±1 does not end the loop, but it is not counted, so that
	            // window cannot reach N - 1.
	            if ((diff == 1 || diff == -1))
	            {
	                if (prevdiff != 0) // check whether sequence break
	                {
	                    if (prevdiff != diff) // a change of direction ends the sequence
	                        break;
	                }
	                count++;
	                prevdiff = diff;
	            }

	        }

	        // Every one of the N - 1 steps must be counted for the window to fail.
	        if (count == N - 1)
	            return false;

	        start++;
	    }

	    return true;
	}

    /**
     * Stores the caller's array itself, not a copy, and refreshes the rule dialog's fields if it
     * already exists.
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

    /**
     * Returns the stored Vector itself; getADPanel may append "Physical Fabric" to it.
     */
    public Vector getDefinedADList(){
        logger.debug("definedADList={0}",definedADList);
        return definedADList;
    }

    /**
     * Stores the caller's Vector as the defined AD list.
     */
    public void setDefinedADList(Vector definedADList){
        if (this.definedADList == null) {
            this.definedADList = new Vector();
        }

        this.definedADList = definedADList;
    }

    /**
     * Stores the Vector as definedADList, exactly as setDefinedADList does.
     */
    public void setPasswordRuleValue(Vector definedADList){
        if (this.definedADList == null) {
            this.definedADList = new Vector();
        }

        this.definedADList = definedADList;
    }

    /**
     * True when an account with this exact name has a pfAdmin flag of 1.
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

	/**
	 * True when an account with this exact name has an auth source of 1; the action methods refuse
	 * to change such accounts.
	 */
	public boolean isRADIUSAccount(String accountName) {
		if (accountmodel.getAccountList() != null) {
			for (int i = 0; i < accountmodel.getAccountList().size(); i++) {
				UserAdminDoc.AccountInfo info = (UserAdminDoc.AccountInfo) accountmodel
						.getAccountList().get(i);
				if (accountName.equals(info.getName())
						&& info.getAuthSource() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Releases the permission renderers; the base finalize runs afterwards. Finalization happens
	 * only if and when the panel is garbage-collected.
	 */
	protected void finalize() throws Throwable {
		// remove role side effect for UI components
		r_userPanel.afterDeactive();

		r_addButton.afterDeactive();
		r_modifyButton.afterDeactive();
		r_changePwdButton.afterDeactive();
		r_removeButton.afterDeactive();
		r_expirePwdButton.afterDeactive();
		r_unlockPwdButton.afterDeactive();
		r_pwdRuleButton.afterDeactive();
		super.finalize();
	}

	/**
	 * AD features need the session's AD capability, no secured fabric in the host context, and the
	 * EMMode fabric mode checked below being off. Each call asks the session again.
	 */
	public boolean isADCapable() {
		boolean isFirmwareCapable = AccessController.getContext().getSessionContext().isADCapable();
		
		if (pContext != null) {
			isFirmwareCapable = isFirmwareCapable&&!pContext.isSecuredFabric();
        }
		
		boolean isMcDATAFabric = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric);
    
		return isFirmwareCapable&&!isMcDATAFabric;
	}

	/**
	 * Asks the session on every call instead of using the copied vfEnabled field.
	 */
	public boolean isVFEnabled() {
        return AccessController.getContext().getSessionContext().isVFEnabled();
	}

    /**
     * Splits the source text on commas and delegates to the Vector form.
     */
    public boolean isSuperSet(String sourceTableVfList, String targetTableVfList) {

    	// convert string to vector table
        String values[] = sourceTableVfList.split(",");
        Vector sourceList = new Vector();
        Vector targetList = new Vector();
        int i;
    	for(i = 0; i < values.length; i++) {
    		sourceList.add(i, values[i]);
    	}
        return isSuperSet(sourceList, targetTableVfList);
	}

	/**
	 * Decides whether the login user's list in sourceList covers the comma-separated target list.
	 * In VF mode an empty source passes, a source of 128 ids passes, and a target of "1 - 128" or
	 * 128 ids needs at least 128 source ids. Otherwise every target id must be in the source, and
	 * a target longer than the source fails. The AD rules follow below.
	 */
	public boolean isSuperSet(Vector sourceList, String targetTableVfList) {
        boolean isSuperset = true;
        int i;
    	// convert string to vector table
        String values[] = targetTableVfList.split(",");
        Vector targetList = new Vector();
    	for(i = 0; i < values.length; i++) {
    		targetList.add(i, values[i]);
    	}

        logger.debug("sourcet={0},target={1}", new Object[]{sourceList, targetList});

        if(sourceList.size()==0 && isVFEnabled()) {
        	isSuperset=true;
        } else if(sourceList.size()==0) {
        	isSuperset=false;	
        } else {    
            logger.debug("source.get(0)={0}", new Object[]{sourceList.get(0)});
          	if (isVFEnabled()) {	
        		if (sourceList.size() ==128) {
                    isSuperset = true;
        		} else if ((targetList.size() != 0) &&
        				((((String)targetList.get(0)).equals("1 - 128")) ||
        				(targetList.size() == 128))){
        			if (sourceList.size() < 128) {
        				isSuperset=false;
        			} else {
        				isSuperset=true;
        			}
        		}
        		else if (sourceList.size() >= targetList.size())
        		{
        			// the TreeSet is used to check the containment
        			TreeSet contains = new TreeSet(sourceList);

        			// Example: source ["1", "2", "3"] covers "1,3" but not "1,4".
        			for (i=0; i < targetList.size(); i++) {
        				if (!contains.contains(targetList.get(i))) {

        					isSuperset=false;
        					break;
        				}
        			}
        		}
        		else {
        			isSuperset=false;
        		}
        	} else {

        		// AD mode: a source starting with "ALL" covers everything, and an empty source
        		// covers nothing, as set above.
        		if (((String) sourceList.get(0)).equals("ALL")) {
                    isSuperset=true;
        		}else if ((targetList.size()!=0) && (((String)targetList.get(0)).equals("ALL"))) {

                    logger.debug("isSuperSet,result 1={0}", new Object[]{Boolean.valueOf(isSuperset)});

                    // The source is known not to start with "ALL" at this point, so a target
                    // starting with "ALL" is never covered.
                    if ((((String) sourceList.get(0)).equals("ALL") ) && (sourceList.size()>=256)) {
                        isSuperset=true;
                    } else {
                    	isSuperset=false;
                    }
                }
        		else if (sourceList.size() >= targetList.size())
        		{
        			// the TreeSet is used to check the containment; empty entries are ignored
        			TreeSet contains = new TreeSet(sourceList);

        			// Empty target entries are ignored: a target of "" splits into one empty
        			// entry, so any non-empty source covers it, while [AD1, AD2] against "AD1,AD3"
        			// fails.
        			for (i=0; i < targetList.size(); i++) {
        				if (!(contains.contains(targetList.get(i)) ||
        						((String)targetList.get(i)).equalsIgnoreCase(""))) {

        					isSuperset=false;
        					break;
        				}
        			}
        		}
        		else {
        			isSuperset=false;
        		}
              }
        }
        return isSuperset;
    }

    /**
     * Refills the same Vector from the session each call; a null session list leaves it empty.
     */
    public Vector getLoginUserADList() {
    	String[] loginUserADListTmp = AccessController.getContext().getSessionContext().getUserADList();
		if (loginUserADList == null) {
			loginUserADList = new Vector();
		} else {
			loginUserADList.removeAllElements();
		}
        if (loginUserADListTmp != null) {
            for (int i = 0; i < loginUserADListTmp.length; i++) {
    			loginUserADList.add(loginUserADListTmp[i]);
    		}

        }
        logger.debug("loginUserADList={0}", new Object[]{loginUserADList});

        return loginUserADList;
    }
 
    /**
     * Same refill for the login user's effective LF list; the session array is read without a null
     * check.
     */
    public Vector getLoginUserVFList() {
    	String[] loginUserVFListTmp = AccessController.getContext().getSessionContext().getEffectiveVFList();
		if (loginUserVFList == null) {
			loginUserVFList = new Vector();
		} else {
			loginUserVFList.removeAllElements();
		}

		for (int i = 0; i < loginUserVFListTmp.length; i++) {
			loginUserVFList.add(loginUserVFListTmp[i]);
		}
        logger.debug("loginUserVFList={0}", new Object[]{loginUserVFList});
        
        return loginUserVFList;
    }

    /**
     * Returns the switch's defined LF ids as strings, refilling the same Vector each call; empty
     * when the session has none.
     */
    public Vector<String> getAllAvailableVFsList() {
    	String[] allAvailableVFListTmp = AccessController.getContext().getSessionContext().getDefinedVFList();
		if (allAvailableVFList == null) {
			allAvailableVFList = new Vector<String>();
		} else {
			allAvailableVFList.removeAllElements();
		}
		if((allAvailableVFListTmp!=null)&&(allAvailableVFListTmp.length!=0)){
	        for (String i : allAvailableVFListTmp) {
	        	allAvailableVFList.add(i);
	        }
		}       
        return allAvailableVFList;
    }

       /**
	* @param args the command line arguments
	*/
    public static void main(String args[]) {

        // Shows the panel alone in a tabbed frame and exits the JVM when the window closes; no
        // setters run, so only the table and buttons are set up.
        JFrame frame = new JFrame("Base User Account Test");

        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.addTab("Base User Account", new BasicUserAdminPanel());

        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        frame.setSize(500, 550);
        frame.setVisible(true);
    }
	/**
	 * Table model over the AccountList, with one row per AccountInfo in list order. The column set
	 * is chosen on every call: 10 columns in VF mode, 9 on an AD-capable switch, 7 otherwise.
	 * Cells are read-only in the table; all changes go through the dialogs and the action methods.
	 */
	private class UserTableModel extends AbstractTableModel
	{
		final String[] columnNames = { "User Name", "Role", "Description",
				                              "Status", "Expiration Date", "Expiration Status",
				                              "Lockout", "Home AD", "AD List"};

		final String[] columnNames_noAD = { "User Name", "Role", "Description",
		                              "Status", "Expiration Date", "Expiration Status",
		                              "Lockout"};

		final String[] columnNames_VFEnabled = { "User Name", "Home LF Role", "Description",
                "Status", "Expiration Date", "Expiration Status",
                "Lockout","Home LF","LF List","Chassis Role"};


		private int maxAccount;
		private UserAdminDoc.AccountInfo accountInfo;
		private UserAdminDoc.AccountList accountList;
		private ArrayList unlockAccounstList;
		private ArrayList expireAccounstList;

		/**
		 * Removes from the end of the list so the remaining indices stay valid, then refreshes the
		 * table.
		 */
		public void clearAccountData()
		{
			if(accountList == null)
				return;

			for(int i = accountList.size() - 1; i >= 0; i--)
				accountList.remove(i);

			fireTableDataChanged();
		}
		/**
		 * Writes "No" through setValueAt, which also checks the row; rows outside the list are
		 * ignored.
		 */
		public void unlockAccount(int row)
		{
			if(accountList == null)
				return;

			if(row >=0 && row < accountList.size())
			{
				setValueAt( new String(LABEL_NO), row, COL_LOCKOUT);
				fireTableDataChanged();
			}

		}

		/**
		 * Writes "Yes" into Expiration Status the same way.
		 */
		public void expireAccount(int row)
		{
			if(accountList == null)
				return;

			if(row >=0 && row < accountList.size())
			{
				setValueAt( new String(LABEL_YES), row, COL_EXPSTATUS);
				fireTableDataChanged();
			}
		}
		/**
		 * Removes the row from the list and refreshes; rows outside the list are ignored.
		 */
		public void removeAccount(int row)
		{

			if(accountList == null)
				return;

			if(row >=0 && row < accountList.size())
			{
				accountList.remove(row);
				fireTableDataChanged();
			}
		}

		/**
		 * Removes from the same list as removeAccount but fires no table event.
		 */
		public void removeBackupAccount(int row)
		{

			if(accountList == null)
				return;

			if(row >=0 && row < accountList.size())
			{
				accountList.remove(row);
			}
		}

		/**
		 * Swaps the two entries when both indices are below the list size and refreshes the table
		 * in every case.
		 */
		public void swapAccountRow(int row1, int row2)
		{

			if(accountList == null)
				return;

			if(row1 < accountList.size() && row2 < accountList.size())
			{
				UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo)accountList.get(row1);
				accountList.set(row1, accountList.get(row2));
				accountList.set(row2, accountInfo);

			}
			fireTableDataChanged();
		}

		/**
		 * Counts 10 columns in VF mode, 9 on an AD-capable switch and 7 otherwise.
		 */
		public int getColumnCount()
		{
			if(isVFEnabled())
				return columnNames_VFEnabled.length;
			else if (isADCapable())
				return columnNames.length;
			else
				return columnNames_noAD.length;
		}


		public int getRowCount()
		{
			if (accountList != null)
				return accountList.size();
			else
				return 0;
		}

		public String getColumnName(int col)
		{
			if(isVFEnabled())
				return columnNames_VFEnabled[col];
			else if(isADCapable())
				return columnNames[col];
			else
				return columnNames_noAD[col];

		}

		/**
		 * Returns each cell as text; the empty string stands for a missing list, a row outside the
		 * list, or a column with no value.
		 */
		public Object getValueAt(int row, int col)
		{
			String result = "";

			// Without AD or VF the AD columns read as empty, even though they lie beyond the 7
			// columns shown.
			if(!isADCapable() && !isVFEnabled() &&
					(col == COL_HOMEAD ||  col == COL_ADLIST))
			{
				return result;
			}

			if ( accountList != null && row < accountList.size() )
			{
				UserAdminDoc.AccountInfo sInfo = (UserAdminDoc.AccountInfo)accountList.get(row);

				if (sInfo != null)
				{

					switch(col)
					{
					case COL_NAME:
						result = sInfo.getName();
						break;

					case COL_ROLE:
						result = sInfo.getRole();
						break;

					case COL_DESC:
						result = sInfo.getDescription();
						break;

					case COL_STATUS:
						result = sInfo.getStatus();
						break;

					case COL_EXPDATE:
						result = sInfo.getExpiredDate();
						break;

					case COL_EXPSTATUS:
						result = sInfo.getExpiredStatus();
						break;

					case COL_LOCKOUT:
						result = sInfo.getLockoutStatus();
						break;

					case COL_HOMEAD:
						if (isVFEnabled()){
							result = sInfo.getHomeVF();
						}else{
							result = sInfo.getHomeAD();
						}
						break;

					case COL_ADLIST:
						Vector vAD = null;
						String name = sInfo.getName();

						// In VF mode the admin, root and factory accounts show "1 - 128" instead
						// of their stored LF list.
						if(isVFEnabled()){
							if(UserRole.Admin.getName().equalsIgnoreCase(name) ||
									UserRole.Root.getName().equalsIgnoreCase(name) ||
									UserRole.Factory.getName().equalsIgnoreCase(name))
							{
								vAD = new Vector();
								vAD.add(VF_ALL);
							}else
								vAD = sInfo.getVFList();
						}else
							vAD = sInfo.getADList();

						// Joins the list with commas and no spaces: ["AD1", "AD2"] becomes
						// "AD1,AD2", the form isSuperSet splits again.
						if(vAD != null && vAD.size() > 0)
						{
							StringBuffer buf = new StringBuffer();

							buf.append((String)vAD.get(0));

							for (int i = 1; i < vAD.size(); i++)
							{
								buf.append(",");
								buf.append((String)vAD.get(i));
							}
							result = buf.toString();
						}

						break;

					// Chassis Role column of the VF table
					case 9:
						// Column 9 is Chassis Role only in VF mode; an empty value reads as "No
						// Access".
						if(isVFEnabled()){
							String access = sInfo.getChassisAccess();
							if(access.length() == 0){
								result = "No Access";
							}else{
								result = access;
							}
						}
						break;

					case COL_NEWPWD:
						break;

					case COL_CONFIRMPWD:
						break;
					}
				}
			}

			return result;
		}


		/**
		 * Writes one cell's text back into the AccountInfo. Null, blank text and rows beyond the
		 * list are ignored, as are the AD columns on a switch that is not AD-capable. The password
		 * columns store nothing.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			if (value == null)
				return;

			if(!isADCapable() && (col == COL_HOMEAD ||  col == COL_ADLIST))
				return;

			String sValue = (String)value;

			// Because blank text is ignored, a field cannot be cleared through this method.
			if (sValue == null || sValue.trim().equals("") || row >= accountList.size())
				return;

			UserAdminDoc.AccountInfo sInfo = (UserAdminDoc.AccountInfo)accountList.get(row);

			if (sInfo == null)
				return;

			switch(col)
			{
				case COL_NAME:
					sInfo.setName((String)value);
					break;
				case COL_ROLE:

					UserTableModel userTableModel = (UserTableModel)accountTable.getTableSorter().getTableModel();
					String presentRole =
						 (String)userTableModel.getValueAt(selectedAccountIndex,COL_ROLE);
					String rowName =
						 (String)userTableModel.getValueAt(selectedAccountIndex,COL_NAME);

					getBackupAccountRole(rowName);

					sInfo.setRole((String)value);

					presentRole =
						 (String)userTableModel.getValueAt(selectedAccountIndex,COL_ROLE);
					rowName =
						 (String)userTableModel.getValueAt(selectedAccountIndex,COL_NAME);

					getBackupAccountRole(rowName);
					break;
				case COL_DESC:
					sInfo.setDescription((String)value);
					break;

				case COL_STATUS:
					sInfo.setStatus((String)value);
					break;

				case COL_EXPDATE:
					sInfo.setExpiredDate((String)value);
					break;

				case COL_EXPSTATUS:
					sInfo.setExpiredStatus((String)value);
					break;

				case COL_LOCKOUT:
					sInfo.setLockoutStatus((String)value);
					break;

				case COL_HOMEAD:
					sInfo.setHomeAD((String)value);
					break;

				case COL_ADLIST:
					// Splits the text on commas and drops empty pieces, so "AD1,,AD2" stores [AD1,
					// AD2].
					Vector vAD = new Vector();
					String adstrs[] = ((String)value).split(",");

					for (int i = 0; i < adstrs.length; i++)
					{
						if(adstrs[i].length() != 0)
						{
							vAD.add(adstrs[i]);
						}
					}

					sInfo.setADList(vAD);
					logger.debug("setValueAt, AdList={0}", new Object[]{vAD});
					break;

				case COL_CURPWD:
					break;

				case COL_NEWPWD:
					break;

				case COL_CONFIRMPWD:
					break;
			}
		}

		/**
		 * getValueAt returns an empty string when there are no rows, so an empty table reports
		 * String for every column.
		 */
		public Class getColumnClass(int col)
		{
			return getValueAt(0, col).getClass();
		}
		/**
		 * No cell is edited in place; changes go through the dialogs and the action methods.
		 */
		public boolean isCellEditable(int row, int col)
		{
				return false;

		}

		public UserAdminDoc.AccountInfo getAccountInfo()
		{
			return accountInfo;
		}

		/**
		 * Appends a blank AccountInfo, creating the list first if needed, and keeps it as the
		 * current accountInfo.
		 */
		public void addNewAccount()
		{
			if (accountList == null)
				accountList = new UserAdminDoc.AccountList();
			accountInfo  = new UserAdminDoc.AccountInfo();

			accountList.add(accountInfo);

			fireTableDataChanged();
		}

		/**
		 * Keeps the caller's list itself, not a copy, and refreshes the table.
		 */
		public void setAccountList(UserAdminDoc.AccountList accounts)
		{
			accountList  = accounts;
			fireTableDataChanged();
		}

		public UserAdminDoc.AccountList getAccountList()
		{
			return accountList;
		}

		/**
		 * Uses the list's containsByKey; with no list nothing is a duplicate.
		 */
		public boolean isDuplicated(UserAdminDoc.AccountInfo newAccount)
		{
			boolean isDup = false;

			if(accountList != null)
				isDup = accountList.containsByKey(newAccount);

			return isDup;
		}
	}
}
