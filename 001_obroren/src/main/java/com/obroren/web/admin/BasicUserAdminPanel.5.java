package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Position;

public class BasicUserAdminPanel extends JPanel
{
	private static Logger logger = WTLoggerFactory
			.getLogger(BasicUserAdminPanel.class);

	private JRadioButton allADBtn;
	private JRadioButton visibleADBtn;

	/**
	 * The row height is fixed at 21 pixels whatever the font size.
	 */
	private class VFIDRoleTable extends BSortedTable
	{
		private AbstractTableModel tableModel;

		public VFIDRoleTable(AbstractTableModel model)
		{
			super(model);
			tableModel = model;
		}

		/**
		 * Editing follows the model, and without a model no cell is editable.
		 */
		public boolean isCellEditable(int row, int col)
		{
			if (tableModel != null)
				return tableModel.isCellEditable(row, col);
			else
				return false;
		}

		public int getRowHeight()
		{
			return 21;
		}

	}

	private class VFRoleMapping
	{
		private int vfId;

		private String role;

		public VFRoleMapping()
		{
		}

		public VFRoleMapping(int vfId, String role)
		{
			this.vfId = vfId;
			this.role = role;
		}

		/**
		 * @return Returns the vfId.
		 */
		public int getVfId()
		{
			return vfId;
		}

		/**
		 * @param vfId
		 *            The vfId to set.
		 */
		public void setVfId(int vfId)
		{
			this.vfId = vfId;
		}

		/**
		 * @return Returns the role.
		 */
		public String getRole()
		{
			return role;
		}

		/**
		 * @param role
		 *            The role to set.
		 */
		public void setRole(String role)
		{
			this.role = role;
		}
	}

	private int[] pwdRuleValue;

	private Vector loginUserADList;

	private Vector definedADList;
	private Vector loginUserVFList;
	
	private String loginUserHomeAD;
	
	private String loginUserHomeVF;

	String userName;
	String userRole;
	boolean adCapable = false;
	boolean vfSupported = false;
	boolean vfEnabled = false;
	boolean isCurUserPfAdmin = false;

	private SwitchAdminContextIf pContext;

	private Frame pFrame;

	private final class AccountDialog extends BOkCancelApplyDialog
	{

		private JTextField nameTf;
		private JTextField descTf;
		private JTextField curPwdTf;
		private JTextField newPwdTf;
		private JTextField confirmPwdTf;
		private JComboBox cbRole;
		private JComboBox cbHomeAD;
		private JComboBox cbHomeVF;

		// 0: new account, 1: account properties, 2: password change
		private int action = 0;

		private BCheckBoxList bcklist;

		private boolean isVFEnabled = false;
		private VFRoleMappingTableModel vfRoleTableModel = null;

		public synchronized void updateHomeADCB()
		{
			cbHomeAD.removeAllItems();
			// With "all ADs" every defined AD is offered as a home AD; otherwise only the checked
			// ones are offered. The "ALL" entry is never a valid home AD.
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
			// The repaint is queued on the event thread so it runs after the current item changes
			// have been handled.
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
			if (action == 0)
			{
				text = nameTf.getText();
				if (text.length() <= 40&&text.length()>=1)
				{
					if(text.charAt(0)>='a'&&text.charAt(0)<='z'||text.charAt(0)>='A'&&text.charAt(0)<='Z')
					{
						
					for (int i = 0; i < text.length(); i++)
					{
						// Allowed characters are ASCII letters, digits, '.' and '_'; the first
						// character must also be a letter, as checked just above.
						if (!(((text.charAt(i) >= '0') && (text.charAt(i) <= '9'))
								|| ((text.charAt(i) >= 'a') && (text.charAt(i) <= 'z'))
								|| ((text.charAt(i) >= 'A') && (text.charAt(i) <= 'Z')) || (text
								.charAt(i) == '.'))
								&&!(text.charAt(i)=='_'))
						{
							// Appends the generic message on the first bad character, then on the
							// second bad character appends the detailed message and stops
							// scanning. A name with a single bad character gets only the generic
							// line.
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

				// Compared against every role in the combo so a new account name cannot clash with
				// a system role name.
				for (int i = 0; i < cbRole.getItemCount(); i++)
				{
					if (((UserRole) cbRole.getItemAt(i)).matchName(text))
				    {
				        invalid.append("Cannot create an account with any of the system roles as username."+"\n");	
				    }
				}
			}
			if (action == 0 || action == 1)
			{
				text = descTf.getText();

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
					for (int i = 0; i < mappingList.size(); i++)
					{
						if (!"No Access".equals(((VFRoleMapping) mappingList
								.get(i)).getRole()))
						{
							mappingNA = false;
						}

						// Assumes a home LF is selected; getSelectedItem() returning null here
						// would throw. A mapping counts only when its id matches the selected home
						// LF and its role is not "No Access".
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

					// Reports only one problem: if every LF is "No Access", the home LF check is
					// not reported.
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
			if (action == 2 || action == 0)
			{
				logger.debug("Call validateFields. 1..", new Object[0]);
				// The current password is required only for a password change (action 2) and only
				// when isCurrentPasswordRequired() says so.
				if ((action == 2 && isCurrentPasswordRequired())
						&& curPwdTf.getText().length() == 0)
					invalid.append("Please enter Current Password.\n");

				if (newPwdTf.getText().length() == 0)
					invalid.append("Please enter New Password.\n");

				if (confirmPwdTf.getText().length() == 0)
				{
					invalid
							.append("Please enter Confirmation Password.\n");
				}
				if ((action == 2 && isCurrentPasswordRequired())
						&& curPwdTf.getText().length() != 0
						&& curPwdTf.getText().equals(newPwdTf.getText()))
				{
					invalid
							.append("Please make sure enter New Password at least one character different than the Current Password.\n");

				} else
				{
					if (!newPwdTf.getText().equals(confirmPwdTf.getText()))
					{
						if (action == 0)
						{
							invalid
									.append("Password and Confirm Password should be same.\n");
						}
						else if (action == 2)
						{
							invalid.append("Password and Confirm Password should be same.\n");
						}

					} else
					{
						// Only runs when New and Confirm match, so the rule check always sees the
						// confirmed text. pwdRuleValue must hold at least 10 entries: [3] minimum
						// length, [4] to [7] minimum upper, lower, digit and punctuation counts,
						// [8] max repeats, [9] max sequence. The maximum length is fixed at 40
						// here, not taken from the array.
						if (!hasMixedCharacters(confirmPwdTf.getText(),
								pwdRuleValue[4],
								pwdRuleValue[5],
								pwdRuleValue[6],
								pwdRuleValue[7],
								pwdRuleValue[3],
								40,
								pwdRuleValue[8],
								pwdRuleValue[9],
								invalid))
						{
							logger.debug("Invalid password!", new Object[0]);
						}
					}
				}
				logger.debug("Call validateFields. 4..", new Object[0]);

			}

			// Errors are reported and false returned only when pContext is set; with a null
			// pContext this returns true even if the buffer holds errors.
			if (invalid.length() > 0 && pContext != null)
			{
				pContext.showException(invalid.toString());
				logger.debug(invalid.toString(), new Object[0]);
				return false;
			}
			return true;
		}

		public boolean isInHomeADList()
		{
			int[] selList = bcklist.getSelectedCheckBoxIndices();

			String homeAD = (String) cbHomeAD.getSelectedItem();
			// Finds the home AD in the check-box list by prefix match from index 0, so the first
			// entry starting with the home AD name is the one taken. A miss (pos < 0) fails even
			// in "all AD" mode.
			int pos = bcklist.getNextMatch(homeAD, 0, Position.Bias.Forward);
			logger.debug("pos=" + pos + " +selList=" + selList,
					new Object[0]);
			if (pos < 0)
				return false;
			// In "visible" mode the found index must be one of the checked boxes; in "all" mode
			// the name must appear in the defined AD list.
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
				// The header line is added only when the buffer is empty, but the buffer is shared
				// with validateFields, so any earlier field error suppresses this header. For
				// example, a bad description plus a 2-character password gives the "Minimum
				// character(s)" line with no header above it.
				if (invalid.length() == 0)
					invalid
							.append("Password needs to meet following requirements: \n");
				invalid.append("Maximum character(s):" + reqMaxLength + "\n");
			}

			// Each character counts in at most one class; anything that is not a letter, a digit
			// or one of the listed punctuation types (for example a space or a '+' symbol) counts
			// toward nothing.
			for (int i = 0; i < aString.length(); i++)
			{
				char c = aString.charAt(i);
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
			// Fails on any content in the shared buffer, including errors from other fields, so a
			// valid password still returns false once an earlier check has failed.
			if (invalid.length() > 0)
			{
				invalid.append("Please correct the error and try again.\n");
				return false;
			}
			return true;
		}

		public void showAccountDialog(boolean isPack)
		{

			// Only true shows the modal dialog; false returns focus to the enclosing panel
			// instead.
			if (isPack)
			{
				super.showModal();
			}
			if (!isPack)
			{
				BasicUserAdminPanel.this.requestFocus();

			}
		}

		class CustomListener implements ActionListener
		{
			/**
			 * Changes to the combo box update the AD radio state only when LF is disabled, because
			 * AD selection does not apply in LF mode.
			 */
			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() instanceof JRadioButton)
				{
					JRadioButton radioBtn = (JRadioButton) e.getSource();
					if (radioBtn == allADBtn || radioBtn == visibleADBtn)
					{
						updateADRadioButton();
					}
				} else if (e.getSource() instanceof JComboBox)
				{
					if (!isVFEnabled)
						updateADRadioButton();
				}
			}
		}

	};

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
			// An initialization error is logged and shown but does not stop construction;
			// updateDataModel still runs, so it relies on the table fields it sets up.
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

			// A null accountInfo leaves the dialog empty, because updateDataModel returns early.
			this.updateDataModel(accountInfo);

		}

		protected BPanel createMainPanel()
		{
			BPanel mainPanel = new BPanel();
			JLabel userNameLbl;
			JLabel chassisRoleLbl;
			tableModel = new VFRoleMappingTableModel();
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
			// A single role means one role applies to every LF in the account. Otherwise roles
			// pair with LF ids by index, so vfIdList must be at least as long as vfRoleList.
			// Either way only the first 128 entries are shown.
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
			// An empty chassis access string is shown as "No Access".
			chassisRoleTxt.setText(this.accountInfo.getChassisAccess().length()==0 ? "No Access" :this.accountInfo.getChassisAccess());
			okButton.setToolTipText("Close ESC");
		}

	}

	public BasicUserAdminPanel()
	{
		super();
		this.setLayout(new BorderLayout());
		this.add(getBasicCenterPanel(), BorderLayout.CENTER);

		SessionContext sc = AccessController.getContext().getSessionContext();
		userName = sc.getUserName();
		userRole = sc.getUserRole().getStringValue();
		adCapable = sc.isADCapable();
		vfSupported = sc.isVFSupported();
		vfEnabled = sc.isVFEnabled();

		String[] ul = null;

		// Only one of the two lists is filled: the LF list when LF is enabled, otherwise the AD
		// list. The other list stays null.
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

}
