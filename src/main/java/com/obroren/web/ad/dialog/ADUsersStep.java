/*
 * Shows every user account read from the session's data source as a checkbox list, with Select All
 * and Deselect All buttons that check or clear every entry. activated reloads the accounts through
 * a DAO each time the step is shown, fills the list, applies a selection and registers this object
 * as the buttons' listener. deactivated removes that listener. preNextStep maps the checked
 * indices back to accounts in userList, whose order matches the list's rows.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.user.UserAccount;
import com.obroren.dm.user.dao.UserAccountDao;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ADUsersStep
    extends AdminDomainWizardStep implements ActionListener
{
    private static final String TITLE = "Users";

    private BCheckBoxList   list;
    private JButton selectAllButton;
    private JButton deselectAllButton;
    /**
     * Holds the loaded accounts in the same order as the checkbox rows, so a checked index maps
     * straight to an account; it is replaced on each activation.
     */
    private Vector userList;

	private static Logger logger = WTLoggerFactory.getLogger(ADUsersStep.class);
	
	public ADUsersStep(WizardDlg wizard) {
        super(wizard, TITLE);

        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Add user check box list
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(12, 12, 12, 12);
        list = new BCheckBoxList();
        // The list stretches in both directions, while the button column added next has weightx 0
        // and keeps its natural width.
        add(list.getCheckBoxList(), constraints);

        // Create Select All and Deselect All buttons
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0;
        constraints.weighty = 1;
        constraints.insets = new Insets(12, 0, 0, 12);
        JPanel buttonPanel = new JPanel(new EqualsLayout(SwingConstants.VERTICAL,
                1, 4));
        selectAllButton = new JButton("Select All");
        deselectAllButton = new JButton("Deselect All");
        buttonPanel.add(selectAllButton);
        buttonPanel.add(deselectAllButton);
        add(buttonPanel, constraints);

        // Add horizontal glue
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        add(Box.createHorizontalGlue(), constraints);
    }

    public void preNextStep() throws ValidationError {
        super.preNextStep();
        try {
            // Collect the selected user accounts
            List userAccounts = new ArrayList();
            // Each checked index is looked up in userList, which relies on userList still matching
            // the rows set in activated.
            int[] indices = list.getSelectedCheckBoxIndices();
            for (int i = 0; i < indices.length; i++) {
                userAccounts.add((UserAccount) userList.get(indices[i]));
            }
        } catch(Exception ex) {
            logger.error("Error Occurred:",ex);
        }
    }
    
    public void activated() {
        // The wait cursor stays while accounts are loaded from the data source and is reset to the
        // default at the end of this method.
        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.activated();
        List userAccounts = new ArrayList();

		String domainUrl = SessionInfo.getSessionUrl();
		// The DAO is created with a null session context and a data source on the current session
		// URL.
		UserAccountDao uaDao = new UserAccountDaoImpl((SessionContext) null, new UrlDataSource(domainUrl));
		Collection userAccounts2 = null;
		userList = new Vector();
		try {
			userAccounts2 = uaDao.getAllUserAccounts();	
            for (Iterator it = userAccounts2.iterator(); it.hasNext();) {
                UserAccount up = (UserAccount)it.next();
                userList.add(up);
            }
		} catch (Exception e) {
            // On failure the error is logged and shown in a dialog, and the list is then filled
            // with whatever accounts were added before the failure, possibly none.
            logger.error("Error Occurred:",e);
            JOptionPane.showMessageDialog(wizard, "Error getting user list "+e.getMessage() );
		}    
		
        // Fill the list with the user accounts
        list.setListData(userList);

        // Select the user accounts assigned to the domain
        int[] assignedIndices = new int[userAccounts.size()];
        int count = 0;
        for (Iterator it = userAccounts.iterator(); it.hasNext();) {
            // indexOf matches by equals against the loaded accounts; entries not found are
            // skipped, so only the first count slots are filled and the copy trims the array to
            // that length, e.g. three candidates with one missing give a two-element array.
            int index = userList.indexOf(it.next());
            if (index != -1) {
                assignedIndices[count++] = index;
            }
        }
        int[] indices = new int[count];
        System.arraycopy(assignedIndices, 0, indices, 0, count);
        list.setSelectedCheckBoxIndices(indices);

        // Listeners are added on every activation and removed in deactivated, so the two calls
        // must alternate or a click would be handled more than once.
        selectAllButton.addActionListener(this);
        deselectAllButton.addActionListener(this);
        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void deactivated() {
        super.deactivated();

        // Remove the Select All and Deselect All button action listeners
        selectAllButton.removeActionListener(this);
        deselectAllButton.removeActionListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
        // Events from any other source are ignored.
        if (evt.getSource().equals(selectAllButton)) {
            list.selectAllIndices();
        } else if (evt.getSource().equals(deselectAllButton)) {
            list.clearCheckBoxIndices();
        }
    }
}
