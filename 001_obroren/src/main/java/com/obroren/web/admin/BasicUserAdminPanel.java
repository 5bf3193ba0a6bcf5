package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class BasicUserAdminPanel extends JPanel
{
	/**
	 * The account roles are replaced with a sorted copy whenever an add or modify dialog is built.
	 */
	private UserRole[] role = UserRole.getBaseAccountRoles();
	private BSortedTable accountTable;
	/**
	 * -1 means no account is selected; setValueAt for the role column reads the model at this
	 * index.
	 */
	private int selectedAccountIndex = -1;
	boolean adCapable = false;
	private Frame pFrame;
	private static Logger logger = WTLoggerFactory.getLogger(BasicUserAdminPanel.class);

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

	private static final String LABEL_YES = "Yes";
	private static final String LABEL_NO = "No";
	private final String dateFormat = "EEE MMM d yyyy";

	private static final int MIN_PWD_LEN = 8;
	private static final int MAX_PWD_LEN = 40;
	private static final int Min_Lockout_Duration = 0;
	private static final int Max_Lockout_Duration = 99999;
	private static final int Min_Lockout_Threshold = 0;
	private static final int Max_Lockout_Threshold = 999;
	private static final int Min_OldPwd_History = 0;
	private static final int Max_OldPwd_History = 24;
	private static final int MAX_RANGE = 999;

	private static final String ALLAD = "ALLAD";
	private static final String ASSIGNAD = "ASSIENDAD";
	private static final String AD_PER_USER = "AD_PERUSER";
	private static final String AD_SELECTION_BCKLIST = "AD_SELECTION_LIST";
	private static final String AD_ALL = "ALL";
	private static final String AD_AD255 = "AD255";
	private static final String AD_PHYSICAL_FABRIC = "Physical Fabric";
	private static final int MAX_AD_COUNT = 256;
	private static final String VF_ALL = "1 - 128";
	private static final int MAX_VF_COUNT = 128;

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
	private BTableListener listener = null;

	private static final String ACTION_ADD_STR = "ADD";
	private static final String ACTION_MODIFY_STR = "MODIFY";
	private static final String ACTION_REMOVE_STR = "REMOVE";
	private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";
	private static final int ACTION_ADD = 0;
	private static final int ACTION_MODIFY = 1;
	private static final int ACTION_CHANGE_PASSWD = 2;
	private static final int MAX_ACCOUNT_COUNT = 256;
	private static final String enabledStr = "Enabled";
	private static final String disabledStr = "Disabled";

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

	private final class AccountDialog extends BOkCancelApplyDialog
	{
		class CustomListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Only the two AD radio buttons refresh the AD selection. Role combo changes do it
				// only when VF is off, because the AD panel is not built under VF.
				if (e.getSource() instanceof JRadioButton){
					JRadioButton rbtn = (JRadioButton)e.getSource();


					if ((rbtn == allADBtn) || (rbtn == visibleADBtn))
					{
						updateADRadioButton();
					}
				}else if (e.getSource() instanceof JComboBox && !isVFEnabled ){
					updateADRadioButton();
				}
			}
		}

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
		private int action = ACTION_ADD;
		private boolean requiredCurPassword = false;

		private BCheckBoxList bcklist;
		private JPanel ADSelectionPanel;
		private boolean isVFEnabled = false;
		private BSortedTable VFRoleTable = null;
		private VFRoleMappingTableModel vfRoleTableModel = null;

		public AccountDialog(int action, String title, boolean requiredCurPassword,
				                    boolean isADCapable, int verticalSize, int horizontalSize, boolean isVFEnabled)
		{
			super(pFrame, true, title, verticalSize, horizontalSize, false);


			this.action = action;
			this.requiredCurPassword = requiredCurPassword;
			// This sets the outer panel's adCapable field, not a dialog field, so opening a dialog
			// changes AD capability for the whole panel.
			adCapable = isADCapable;
			this.isVFEnabled = isVFEnabled;

			// If initialization fails, the error is logged and shown, and the dialog is still
			// finished with its button labels set.
			try
			{
				initialize();
			}

			catch(Exception e)
			{
				logger.error("Filed to initialize the User account dialog", e, new Object[0]);
				JOptionPane.showMessageDialog(pFrame, e.getMessage(),  "Error", JOptionPane.ERROR_MESSAGE);
			}
			setApplyButtonText(ACTION_HELP_STR);
			setOkButtonText("Ok");

			// A modify dialog hides the Apply button, which is used here as Help.
			if (this.action == ACTION_MODIFY)
			{
				setApplyButtonVisible(false);
			}
	    }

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

			// Roles are reloaded and sorted each time the panel is built. The role combo is shown
			// only when VF is off; with VF on, roles come from the Logical Fabric table.
			if (action == ACTION_MODIFY || action == ACTION_ADD)
			{
				role = UserRole.getBaseAccountRoles();
				Arrays.sort(role);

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

				// When the current password is required, its row comes first and the new-password
				// label is added again after it.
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

			// The Admin Domain panel and the Logical Fabric panel are never both shown; VF takes
			// precedence, and neither appears when changing a password.
			if (adCapable && (action != ACTION_CHANGE_PASSWD)&&(!isVFEnabled))
			{
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				TitledPanel fabricComponent = new TitledPanel(getADPanel(),
						"Admin Domain");
				mp.add(fabricComponent, BPanel.H_FILLER_CONSTRAINTS);
			}

			if (isVFEnabled && (action != ACTION_CHANGE_PASSWD))
			{
				mp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				TitledPanel vfComponent = new TitledPanel(getVFPanel(), "Logical Fabric");
				mp.add(vfComponent, BPanel.FILLER_CONSTRAINTS);
			}

			// setAction runs after all components exist, so it can act on every field that was
			// added.
			setAction(action);
			return mp;
		}

	}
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

		public void clearAccountData()
		{
			if(accountList == null)
				return;

			// Items are removed from the end so the remaining indexes stay valid during the loop;
			// the list object itself is kept and emptied.
			for(int i = accountList.size() - 1; i >= 0; i--)
				accountList.remove(i);

			fireTableDataChanged();
		}
		public void unlockAccount(int row)
		{
			if(accountList == null)
				return;

			if(row >=0 && row < accountList.size())
			{
				// Unlock and expire are shown by writing the Yes/No labels into the model. They go
				// through setValueAt, so the same blank-value and row-range checks apply.
				setValueAt( new String(LABEL_NO), row, COL_LOCKOUT);
				fireTableDataChanged();
			}

		}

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
		 * Unlike removeAccount, this fires no table change event, so the view is not refreshed by
		 * this call.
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

		public void swapAccountRow(int row1, int row2)
		{

			if(accountList == null)
				return;

			// Both indexes are checked only against the upper bound; a negative index reaches the
			// list unchecked. The change event fires even when no swap happens.
			if(row1 < accountList.size() && row2 < accountList.size())
			{
				UserAdminDoc.AccountInfo accountInfo = (UserAdminDoc.AccountInfo)accountList.get(row1);
				accountList.set(row1, accountList.get(row2));
				accountList.set(row2, accountInfo);

			}
			fireTableDataChanged();
		}

		public int getColumnCount()
		{
			// The column count is chosen in the same VF, then AD, then plain order as
			// getColumnName, so headers and counts stay in step when the mode changes.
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

		public Object getValueAt(int row, int col)
		{
			String result = "";

			// Columns 7 and 8 exist only in the AD and VF header sets; without AD or VF the header
			// has seven columns, so these indexes are answered with an empty string instead of
			// account data.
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

						if(isVFEnabled()){
							// Built-in accounts whose names match the Admin, Root or Factory role
							// names always show the full VF range (1 - 128) rather than their
							// stored VF list.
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

						// The list is joined with commas and no spaces, e.g. ["1","3","5"] gives
						// "1,3,5". setValueAt splits on the same separator, so both must change
						// together.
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
						if(isVFEnabled()){
							String access = sInfo.getChassisAccess();
							// An empty chassis access string is shown as "No Access" rather than
							// as a blank cell.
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


		public void setValueAt(Object value, int row, int col)
		{
			if (value == null)
				return;

			// AD columns are dropped when the switch is not AD capable, even when VF is enabled,
			// so the Home LF column cannot be written through this path.
			if(!isADCapable() && (col == COL_HOMEAD ||  col == COL_ADLIST))
				return;

			String sValue = (String)value;

			// The null check on sValue only repeats the earlier value check; blank or
			// whitespace-only strings and rows at or past the list size are ignored, so a value
			// can never be cleared to empty through this method.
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

					// The role is read through the sorter's model at selectedAccountIndex, not at
					// row, so the backup lookup follows the account selected in the table. The
					// lookup runs once before and once after the new role is set.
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
					Vector vAD = new Vector();
					// Empty parts are skipped, so "1,,3," stores ["1","3"]. Spaces are kept as
					// part of each entry.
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

		public Class getColumnClass(int col)
		{
			// Row 0 decides the column class for every column. With an empty list getValueAt
			// returns "" so the class is String, and every case in getValueAt yields a String or
			// "" for the same reason.
			return getValueAt(0, col).getClass();
		}
		public boolean isCellEditable(int row, int col)
		{
				return false;

		}

		public UserAdminDoc.AccountInfo getAccountInfo()
		{
			return accountInfo;
		}

		public void addNewAccount()
		{
			if (accountList == null)
				accountList = new UserAdminDoc.AccountList();
			// The new account is kept as the current accountInfo, so getAccountInfo returns this
			// blank record for the caller to fill in; the list is created on first use.
			accountInfo  = new UserAdminDoc.AccountInfo();

			accountList.add(accountInfo);

			fireTableDataChanged();
		}

		public void setAccountList(UserAdminDoc.AccountList accounts)
		{
			accountList  = accounts;
			fireTableDataChanged();
		}

		public UserAdminDoc.AccountList getAccountList()
		{
			return accountList;
		}

		public boolean isDuplicated(UserAdminDoc.AccountInfo newAccount)
		{
			boolean isDup = false;

			if(accountList != null)
				isDup = accountList.containsByKey(newAccount);

			return isDup;
		}
	}
}
