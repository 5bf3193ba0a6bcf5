package com.obroren.web.admin;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.UserRole;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class BasicUserAdminPanel extends JPanel {

  private static Logger logger = WTLoggerFactory.getLogger(BasicUserAdminPanel.class) ;
      
	private UIContextRenderer r_userPanel;
	private UIContextRenderer r_addButton;
	private UIContextRenderer r_modifyButton;
	private UIContextRenderer r_removeButton;
	private UIContextRenderer r_changePwdButton;
	private UIContextRenderer r_expirePwdButton;
	private UIContextRenderer r_unlockPwdButton;
	private UIContextRenderer r_pwdRuleButton;

	/**
	 * Matches by exact, case-sensitive name and treats auth source 1 as RADIUS. A null accountName
	 * throws only if the list is non-empty.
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
	 * Undoes the role side effects registered through each renderer. A null renderer throws here,
	 * and the remaining renderers are then left active.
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
	 * AD capability needs firmware support, no secured fabric (checked only when pContext is set)
	 * and McDATA fabric mode off.
	 */
	public boolean isADCapable() {
		boolean isFirmwareCapable = AccessController.getContext().getSessionContext().isADCapable();
		
		if (pContext != null) {
			isFirmwareCapable = isFirmwareCapable&&!pContext.isSecuredFabric();
        }
		
		boolean isMcDATAFabric = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric);
    
		return isFirmwareCapable&&!isMcDATAFabric;
	}

	public boolean isVFEnabled() {
        return AccessController.getContext().getSessionContext().isVFEnabled();
	}

    /**
     * Splits the comma-separated source list and delegates; entries are compared as raw strings,
     * so " 2" and "2" differ.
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
	 * With VF enabled, an empty source always counts as a superset, and a source of exactly 128
	 * entries covers any target. A target whose first entry is "1 - 128" or that holds 128 entries
	 * is covered only by a source of at least 128. Otherwise every target entry must appear in the
	 * source, and a source shorter than the target fails at once. With VF disabled, an empty
	 * source never counts as a superset.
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

        		// Without VF, a source whose first entry is "ALL" covers any target, so the "ALL"
        		// test on the source a few lines below can never succeed and that branch always
        		// ends false.
        		if (((String) sourceList.get(0)).equals("ALL")) {
                    isSuperset=true;
        		}else if ((targetList.size()!=0) && (((String)targetList.get(0)).equals("ALL"))) {

                    logger.debug("isSuperSet,result 1={0}", new Object[]{Boolean.valueOf(isSuperset)});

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

        			for (i=0; i < targetList.size(); i++) {
        				// Empty target entries are skipped here, so "1,,2" needs only "1" and "2"
        				// in the source; the VF branch above has no such allowance. The size check
        				// is still made beforehand, so empty entries count toward the target
        				// length.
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
     * Reuses one Vector, so callers holding an earlier result see it cleared and refilled. A null
     * session list yields an empty Vector.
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
     * Same reuse as the AD list, but a null effective VF list from the session throws
     * NullPointerException here.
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
     * Reuses one Vector; a null or empty defined list leaves it empty.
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

		private UserRole[] role = UserRole.getBaseAccountRoles();
        private int[] pwdRuleValue; 	
	
	  private AccountDialog accountDialogA;
	  private AccountDialog accountDialogM;
      private AccountDialog accountDialogP;
	  private SetPasswdRuleDialog setPasswdRuleDialog;

	  private UserTableModel accountmodel;
      private UserAdminDoc.AccountList backupAccountList;
      private JScrollPane scrollPane;

      private Vector loginUserADList;
      private Vector definedADList;
      private Vector loginUserVFList;
      private Vector allAvailableVFList;
 	  private String loginUserHomeAD;
 	  private String loginUserHomeVF;
 	  private String[] defaultAccountName = {"root", "factory", "admin", "user"};

	  private BSortedTable accountTable;

	  private JButton addBtn;
	  private JButton modifyBtn;
	  private JButton removeBtn;
	  private JButton restoreBtn;
	  private JButton passwdRuleBtn;
	  private JButton unlockBtn;
	  private JButton expireBtn;
	  private JButton chgPasswordBtn;
	  private JButton showVFRoleMapBtn;


	  /**
	   * -1 means no account selected.
	   */
	  private int selectedAccountIndex = -1;
	  
	// user info
	String userName;
	String userRole;
	
	//user ad role
		boolean adCapable		= false;
		boolean vfSupported 	= false;	
		boolean vfEnabled		= false;
		boolean isCurUserPfAdmin = false;
		private SwitchAdminContextIf pContext;
		private UserAdminPanel userAdminPanel;
		private Frame pFrame;
		
		private BFoldableActionBar buttonPanel;

		private ShowVFRoleMappingDialog vfRoledlg;

       /**
	* @param args the command line arguments
	*/
    public static void main(String args[]) {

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
}
