package com.obroren.web.admin;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class BasicUserAdminPanel extends JPanel {

	private static Logger logger = WTLoggerFactory.getLogger(BasicUserAdminPanel.class);
	private BTableListener listener = null;

	private class VFIDRoleTable extends BSortedTable {
		private AbstractTableModel tableModel;

		public VFIDRoleTable(AbstractTableModel tableModel) {
			super(tableModel);
			this.tableModel = tableModel;
		}

		/**
		 * Editability follows the model. A table without a model is read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			if (tableModel != null)
				return tableModel.isCellEditable(row, col);
			else
				return false;
		}

		/**
		 * The row height is fixed at 21 to match the combo editors in the role column.
		 */
		public int getRowHeight() {
			return 21;
		}
	}
	
	private UserRole[] role = UserRole.getBaseAccountRoles();
	private java.util.Vector loginUserADList;
	private java.util.Vector loginUserVFList;

	private String[] defaultAccountName = { "root", "factory", "admin", "user" };

	private BSortedTable accountTable;
	private int selectedAccountIndex = -1;

	private SwitchAdminContextIf pContext;
	
	
    private final class AccountDialog extends BOkCancelApplyDialog {
        private final UserRole DEFAULT_ROLE = UserRole.User;
        private String[] label = { "User Name", "Role", "Description", "Status", 
									                  "Old Password", "New Password", "Confirm Password",
									           "Expiration Date", "Expiration Status", "Lockout Status", "Home AD", "AD List" };
        private JTextField nameTf;
        private JTextField descTf;
        private JTextField curPwdTf;
        private JTextField newPwdTf;
        private JTextField confirmPwdTf;
        private JComboBox cbRole;
        private ButtonGroup cbStatus;
        private JRadioButton enableStatus;
        private JRadioButton disableStatus;
        private int action = 0;
        private boolean requiredCurPassword = false;
        private boolean isVFEnabled = false;
        private BSortedTable VFRoleTable = null;
        private VFRoleMappingTableModel vfRoleTableModel = null;

        class CustomListener implements ActionListener {
        	public void actionPerformed(ActionEvent e){
        		if (e.getSource() instanceof JRadioButton) {
	        		JRadioButton modeButton = (JRadioButton) e.getSource();
	        		if (modeButton == allADBtn || 
	        			modeButton == visibleADBtn) {
	        	        updateADRadioButton();
	        		}
        		} else if (e.getSource() instanceof JComboBox && !isVFEnabled) {
        			updateADRadioButton();
        		}
        	}
        }
        
        public void setAction(int action) {
            this.action = action;
            // The table model is reached through the sorter, so selectedAccountIndex is read as a
            // row of the model as the sorter exposes it, and the same index is used for both the
            // model and the account list.
            UserTableModel tableModel = (UserTableModel) accountTable.getTableSorter().getTableModel();
            UserAdminDoc.AccountList accounts = tableModel.getAccountList();
            String accountName = null;
	        if (!isVFEnabled())
	        	loginUserADList = getLoginUserADList();
	        else
	        	loginUserVFList = getLoginUserVFList();
            
            // action 0 adds an account, 1 edits one and 2 changes a password. The same codes
            // choose the layout in getDialogCenterPanel and the size in getPreferredSize.
            switch (this.action) {
                case 0 : { // add account
                    nameTf.setText("");
                    nameTf.setEditable(true);
                    cbRole.setSelectedItem(DEFAULT_ROLE);
                    if (pContext != null && pContext.isSecuredFabric()) {
	                            // The role combo is refilled only when its item count differs from
	                            // the role set of the current fabric mode. This lets the dialog
	                            // switch between the secured-fabric and base role lists without
	                            // rebuilding the combo each time. The role field is replaced as
	                            // well, so later role lookups, such as the VF table's combo, use
	                            // the same set.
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
                    descTf.setText("");
                    curPwdTf.setText("");
                    newPwdTf.setText("");
                    confirmPwdTf.setText("");
                    enableStatus.setSelected(true);
                    disableStatus.setSelected(false);
                    break;
                }
                case 1 : { // edit account
                    nameTf.setEditable(false);
                    descTf.setEditable(true);
                    cbRole.setEnabled(true);
                    enableStatus.setEnabled(true);
                    disableStatus.setEnabled(true);
                    UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo)accounts.get(selectedAccountIndex);
                    if (selectedAccountIndex>-1 && selectedAccountIndex<tableModel.getRowCount()) {
                        nameTf.setText((String) tableModel.getValueAt(selectedAccountIndex, 0));// 0-name
                        // Indices 2 and 3 of defaultAccountName are "admin" and "user". For these
                        // accounts the description and role are locked, while the status can still
                        // be changed.
                        for (int i=2; i<4; i++) {
                        	if (nameTf.getText().equals(defaultAccountName[i])) {
                        		descTf.setEditable(false);
                        		cbRole.setEnabled(false);
                        		break;
                        	}
                        }
                        
                        String roleStr = (String) tableModel.getValueAt(selectedAccountIndex, 1);
                        String userName =(String) tableModel.getValueAt(selectedAccountIndex, 0);
                        if(getBackupAccountRole(userName).length() == 0) {
                            roleStr = roleStr;
                        }
                        // The role is selected before the combo may be refilled below. If a refill
                        // happens, that selection is lost with the old items.
                        cbRole.setSelectedItem(UserRole.getRole(roleStr));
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
                        descTf.setText((String) tableModel.getValueAt(selectedAccountIndex, 2));
                        // "Enabled" is the same text that getStatus returns, so a value written
                        // back by this dialog reads back the same way.
                        if ("Enabled".equals((String) tableModel.getValueAt(selectedAccountIndex, 3))) {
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
                    	setEnableADPanel(false);
                    } 
                    break;
                }
                case 2 : { // change password
                    nameTf.setEditable(false);
                    UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo)accounts.get(selectedAccountIndex);
    
                    if (pContext.getUserRole() != null && aInfo.getRole() != null) {
                        String name = (String) tableModel.getValueAt(selectedAccountIndex, 0);
                        String roleStr = getBackupAccountRole(name);
                        
                        // The current password can only be typed when the account's stored role
                        // equals the role of the logged-in user, compared without regard to case.
                        // For a BasicSwitchAdmin role, the field is made read-only. In every other
                        // case the field keeps its earlier state.
                        if(roleStr.equalsIgnoreCase(pContext.getUserRole())) {
                            curPwdTf.setEditable(true);
                        } else if (UserRole.BasicSwitchAdmin.matchName(roleStr)) {
                            curPwdTf.setEditable(false);
                        }
                    }
                    
                    if (selectedAccountIndex>-1 && selectedAccountIndex<tableModel.getRowCount()) {
                        nameTf.setText((String) tableModel.getValueAt(selectedAccountIndex, 0));
                    }
                    // Columns 10 and 11 of the model supply the prefilled new and confirm password
                    // values.
                    newPwdTf.setText((String) tableModel.getValueAt(selectedAccountIndex, 10));
                    confirmPwdTf.setText((String) tableModel.getValueAt(selectedAccountIndex, 11));
                    break;
                }
            }
        }        	
        
		/**
		 * Merges two AD lists into one sorted list with duplicates removed. If the first entry of
		 * list2 is "ALL", only list1's entries are kept. When either list is empty, the other
		 * vector itself is returned rather than a new one, so changes to the result reach the
		 * caller's list. Example: list1 [b, c] and list2 [a, c] give [a, b, c].
		 */
		public java.util.Vector getCombineADList(java.util.Vector list1, java.util.Vector list2) {

			java.util.List<String> result = new java.util.Vector<String>();

			if (list1.size() > 0) {
				if (list2.size() > 0) {
					// TreeSet both sorts the result and drops duplicates, so the order of the
					// output does not depend on the order of the input.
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
		 * Returns the AD entries common to both lists, in the order of the shorter list. A null
		 * list gives an empty vector. A list whose first entry is "ALL" stands for every AD, so
		 * the other list is returned as it is. Example: list1 [x, y, z] and list2 [y, "Physical
		 * Fabric"] give [y, "Physical Fabric"].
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

			// The shorter list is the one walked and the longer one is put into a set, so each
			// lookup is a set lookup. On equal sizes, list2 is walked.
			if (list1.size() < list2.size()) {
				TreeSet<String> q1 = new TreeSet<String>(list2);
				for (i=0; i<list1.size(); i++) {
					// A "Physical Fabric" entry is kept even when the other list lacks it. This is
					// matched case-insensitively, while the other entries must match exactly.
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
			// The array is sized for the worst case of every list2 entry matching, then trimmed to
			// the k hits found. Example: list1 [b, c] and list2 [a, c] combine to [a, b, c], which
			// gives indices [0, 2].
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
		 * The root pane is built here so that Escape closes the dialog through
		 * showAccountDialog(false) from anywhere in the window.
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
		
		/**
		 * Returns the display text "Enabled" or "Disabled", not the radio buttons' action
		 * commands.
		 */
		public String getStatus() {
			if (enableStatus.isSelected())
				return "Enabled";
			return "Disabled";
		}		

        /**
         * The number of grid rows depends on the action, and on whether the current password is
         * asked for, so that the label and field columns line up row for row. The label and field
         * panels must always receive the same number of components.
         */
        private JPanel getDialogCenterPanel() {
        	JPanel labelPanelL;
        	JPanel fieldPanelL;
        	
        	if (action == 0) {
        		labelPanelL = new JPanel(new GridLayout(7, 1, 10, 10));
				fieldPanelL = new JPanel(new GridLayout(7, 1, 10, 10));
        	} else
        	if (action == 1) {
        		labelPanelL = new JPanel(new GridLayout(5, 1, 10, 10));
				fieldPanelL = new JPanel(new GridLayout(5, 1, 10, 10));
        	} else
        	if (action == 2) {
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
            
    		JLabel label1 = new JLabel(((String)label[0]), SwingConstants.LEFT);
    		JLabel label2 = new JLabel(((String)label[1]), SwingConstants.LEFT);
            JLabel label3 = new JLabel(((String)label[2]), SwingConstants.LEFT);
            JLabel label4 = new JLabel(((String)label[3]), SwingConstants.LEFT);
            JLabel label5 = new JLabel(((String)label[4]), SwingConstants.LEFT);
    		JLabel label6 = new JLabel(((String)label[5]), SwingConstants.LEFT);
    		JLabel label7 = new JLabel(((String)label[6]), SwingConstants.LEFT);
             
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
			// The role items are added before the listener is attached, so filling the combo does
			// not fire updateADRadioButton.
			if (action == 0 || action == 1) {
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
			if (action == 0) {
			    fieldPanelL.setToolTipText("Add Account information and click OK");
		        labelPanelL.add(label5);
				fieldPanelL.add(newPwdTf);
		        labelPanelL.add(label7);
				fieldPanelL.add(confirmPwdTf);
			}
			if (action == 2) {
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

			// setAction runs last because it fills in the fields that were just created here.
			// Calling it earlier would act on the previous instances, or on null ones.
			setAction(action);
            return dialogPanel;
        }
        
        public Dimension getPreferredSize() {
            // The layout's preferred size is discarded. The dialog always uses a fixed size that
            // depends on the action and on whether the panel is AD-capable.
            Dimension dim = super.getPreferredSize();  
            dim = new Dimension();

            if (BasicUserAdminPanel.this.isADCapable()) {
                if (action == 0) {
                	dim.setSize(350,700);
                	
                } else if (action == 2) {
                	dim.setSize(350,250);
                	
                } else {
                	dim.setSize(350,590);
               }
            }
            else {
                if (action == 0) {
                	dim.setSize(350,350);
                	
                } else if (action == 2) {
                	dim.setSize(350,250);
                	
                } else {
                	dim.setSize(350,240);
                	
               }
            }
            return dim;
        }        
        
      /**
       * Depth-first search that returns the first AbstractButton under the container, or null if
       * there is none.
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
         * Shows only the cell's current value as a one-item combo. The full choice list lives in
         * the cell editor.
         */
        private class AccessControlRenderer extends JComboBox implements TableCellRenderer {
			   private DefaultComboBoxModel mod;
			   public AccessControlRenderer() {
			      super();
			      setBorder( BorderFactory.createEmptyBorder() );
			   }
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
            column = VFRoleTable.getColumn(vfRoleTableModel.getColumnName(1)); //roles
    		String[] roleList = new String[role.length+1];
    		// Index 0 of the editor's list is "No Access", so the roles are shifted by one. The
    		// list therefore has role.length + 1 entries.
    		roleList[0]="No Access";
    		for (int i = 0; i < role.length; i++) {
    			roleList[i+1] = role[i].getStringValue();
    		}	    		
    		JComboBox cb = new JComboBox(roleList);
    		column.setCellEditor(new DefaultCellEditor(cb));
            column.setCellRenderer(renderer);
    		return (BSortedTable)VFRoleTable;
		}
                
    }//end of AccountDialog

}//BasicUserAdminPanel
