/*
 * Builds a modal dialog for adding a new IKE or IPSec security policy or editing an existing one,
 * using combo boxes for the algorithms and policy options and a digit-only text field for the
 * security association lifetime. setPolicy or setAddedPolicyType must be called before the main
 * panel is built, because createMainPanel fills the controls from them through
 * initializeWithDefaultValues. In add mode, the type combo's listener reloads the policy-number
 * and authentication lists whenever the type changes. Pressing OK validates the lifetime, builds a
 * fresh SecurityPolicy from the controls, saves it on a background thread and closes the dialog
 * without waiting for the save.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.admin.IPSecPolicyAdminPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Which mode the dialog runs in is fixed by the action passed to the constructor and compared
 * against EDIT_ACTION and ADD_ACTION throughout.
 */
public class IPSecPolicyAddEditDialog extends BOkCancelDialog {

  public static final int EDIT_ACTION = 0;

  public static final int ADD_ACTION = 1;

  private JComboBox policyTypeCB;

  private JComboBox encryptionCB;

  private JComboBox authenCB;

  private JComboBox policyNumCB;

  private JComboBox pfsCB;

  private JComboBox dhCB;

  private BTextField secsTFld;

  private SecLifeFieldsDocument slSecDoc;

  private int action;

  private SecurityPolicy policy;

  /**
   * The type values are matched elsewhere with equalsIgnoreCase against "IPSec", so "IPSEC" here
   * still selects the IPSec branches.
   */
  private String[] policyTypeVal = { "IKE", "IPSEC" };

  private String[] encrypVal = { "3DES", "AES-128", "AES-256" };

  /**
   * IPSec offers AES-XCBC in addition to the two IKE authentication choices; updateAuthenCB swaps
   * between these arrays.
   */
  private String[] authVal_ipsec = { "SHA-1", "MD5", "AES-XCBC" };

  private String[] authVal_ike = { "SHA-1", "MD5" };

  /**
   * The position of the selected entry doubles as the numeric PFS value: "Off" is 0 and "On" is 1,
   * in both createPolicy and the edit-mode setSelectedIndex.
   */
  private String[] pfsVal = { "Off", "On" };

  private String[] dhVal = { "1", "14" };

  private IPSecPolicyAdminPanel policyAdminPanel;

  private boolean areSecLifeFieldsValid = true;

  private boolean isEnterKeyPressed = false;

  private boolean isEscapeKeyPressed = false;

  private String policyTypeToAdd = "";

  /**
   * Used both as the field's help text and as the error shown when the OK-time range check fails.
   */
  private final String slSecHelpMsg = "Value of Security Association Lifetime in Seconds must be between 28800 and 250000000 or 0";
  private final String slSecConfirmMsg = "No value is provided for Security Association Lifetime(Secs) field.\nThis operation will set its value to default value.\nDo you want to continue?";


  /**
   * Only stores the arguments; no controls exist until the main panel is built.
   */
  public IPSecPolicyAddEditDialog(Frame parent, int width, int height, String title,
      IPSecPolicyAdminPanel policyAdminPanel, int action) {
    super(parent, true, title, width, height, true);
    this.policyAdminPanel = policyAdminPanel;
    this.action = action;
  }

  public void setPolicy(SecurityPolicy policy) {
    this.policy = policy;
  }

  public void setAddedPolicyType(String addedPolType) {
    policyTypeToAdd = addedPolType;
  }

  public void create() throws Exception {
    initialize();

    setResizable(false);
  }

  public void showDialog() {
    showModal();
  }

  /**
   * The type listener is attached before initializeWithDefaultValues runs, so the selections made
   * there in add mode can trigger it and reload the dependent lists.
   */
  @Override
  protected BPanel createMainPanel() {
    BPanel mainPanel = new BPanel();
    policyTypeCB = new JComboBox(policyTypeVal);
    PolicyTypeCBActionListener policyTypeCBIL = new PolicyTypeCBActionListener();
    policyTypeCB.addActionListener(policyTypeCBIL);
    encryptionCB = new JComboBox(encrypVal);
    authenCB = new JComboBox(authVal_ike);
    policyNumCB = new JComboBox();
    pfsCB = new JComboBox(pfsVal);
    dhCB = new JComboBox(dhVal);
    secsTFld = new BTextField();
    slSecDoc = new SecLifeFieldsDocument(secsTFld);
    secsTFld.setDocument(slSecDoc);
    secsTFld.setHelpText(slSecHelpMsg);

    JLabel policyNumLbl = new JLabel("Policy Number");
    JLabel policyTypeLbl = new JLabel("Policy Type");
    JLabel encryAlgoLbl = new JLabel("Encryption Algorithm");
    JLabel authAlgoLbl = new JLabel("Authentication Algorithm");
    JLabel pfsLbl = new JLabel("Perfect Forward Secrecy");
    JLabel dhGrpLbl = new JLabel("Diffie-Hellman Group");
    JLabel secLifInSecsLbl = new JLabel("Security Association Lifetime(Secs)");

    initializeWithDefaultValues();

    // Each row puts a label in column 0 with no fill and its control in column 1 with horizontal
    // fill; the shared constraints object is reused and rewritten by addCompToPanel for every
    // component.
    int rowIndex = 0;
    int colIndex = 0;
    GridBagConstraints cons = new GridBagConstraints();
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.insets = new Insets(5, 5, 5, 5);
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.anchor = GridBagConstraints.WEST;

    addCompToPanel(mainPanel, policyTypeLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, policyTypeCB, cons, rowIndex, ++colIndex,
        GridBagConstraints.HORIZONTAL);

    rowIndex += 1;
    colIndex = 0;
    addCompToPanel(mainPanel, policyNumLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, policyNumCB, cons, rowIndex, ++colIndex,
        GridBagConstraints.HORIZONTAL);

    rowIndex += 1;
    colIndex = 0;
    addCompToPanel(mainPanel, encryAlgoLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, encryptionCB, cons, rowIndex, ++colIndex,
        GridBagConstraints.HORIZONTAL);

    rowIndex += 1;
    colIndex = 0;
    addCompToPanel(mainPanel, authAlgoLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, authenCB, cons, rowIndex, ++colIndex, GridBagConstraints.HORIZONTAL);

    rowIndex += 1;
    colIndex = 0;
    addCompToPanel(mainPanel, pfsLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, pfsCB, cons, rowIndex, ++colIndex, GridBagConstraints.HORIZONTAL);

    rowIndex += 1;
    colIndex = 0;
    addCompToPanel(mainPanel, dhGrpLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, dhCB, cons, rowIndex, ++colIndex, GridBagConstraints.HORIZONTAL);

    rowIndex += 1;
    colIndex = 0;
    addCompToPanel(mainPanel, secLifInSecsLbl, cons, rowIndex, colIndex, GridBagConstraints.NONE);
    addCompToPanel(mainPanel, secsTFld, cons, rowIndex, ++colIndex, GridBagConstraints.HORIZONTAL);

    return mainPanel;
  }

  /**
   * An empty field counts as valid here and is handled by the confirmation in okButtonHandler;
   * otherwise 0 or any value from 28800 to 250000000 passes. For example, 1000 fails: the error
   * dialog is shown, the field is cleared and refocused, and false is returned.
   */
  private boolean isSLSecFieldValid() {
    boolean returnVal = true;
    long temp = 250000001;
    String slSecVal = secsTFld.getText().trim();
    if (slSecVal == null || slSecVal.length() == 0) {
      return returnVal;
    } else {
      // The document only admits digit strings whose value is at most 250000000, so this parse
      // gets a number that fits.
      long slSecValInLong = Long.parseLong(slSecVal);
      if ((slSecValInLong != 0) && (slSecValInLong < 28800 || slSecValInLong > 250000000)) {
        returnVal = false;
        JOptionPane.showMessageDialog(IPSecPolicyAddEditDialog.this, slSecHelpMsg,
            "Invalid Value", JOptionPane.ERROR_MESSAGE);
        secsTFld.setText("");
        secsTFld.grabFocus();
      }
    }
    return returnVal;
  }

  /**
   * In edit mode the type and number are locked and the lists are filled from existing policy
   * numbers; in add mode they stay editable and the lists hold only unused numbers.
   */
  private void initializeWithDefaultValues() {
    if (action == EDIT_ACTION) {
      if (this.policy != null) {
        policyTypeCB.setSelectedItem(policy.getPolicyType());
        policyTypeCB.setEnabled(false);
        updatePolicyNumCB(policy.getPolicyType(), 0);
        policyNumCB.setSelectedItem(String.valueOf(policy.getPolicyNumber()));
        policyNumCB.setEnabled(false);

        if ("IKE".equalsIgnoreCase(policy.getPolicyType())) {
          pfsCB.setSelectedIndex(((IKEPolicy) policy).getpfs());
          // Refilling the authentication list resets its selection, which is why the stored
          // algorithm is selected only afterwards.
          updateAuthenCB(true);
          dhCB.setSelectedItem(String.valueOf(((IKEPolicy) policy).getDHGroup()));
        } else if ("IPSec".equalsIgnoreCase(policy.getPolicyType())) {
          // IPSec policies show PFS as On and DH group as the first entry, both disabled, since
          // createPolicy only reads these controls for IKE.
          pfsCB.setSelectedItem(pfsVal[1]);
          pfsCB.setEnabled(false);
          updateAuthenCB(false);
          dhCB.setSelectedIndex(0);
          dhCB.setEnabled(false);
        }
        encryptionCB.setSelectedItem(policy.getEncryptionAlgo());
        authenCB.setSelectedItem(policy.getAuthenticationAlgo());
        secsTFld.setText(String.valueOf(policy.getSecLifeInSec()));
      }
    } else if (action == ADD_ACTION) {
      updatePolicyNumCB(policyTypeToAdd, 1);
      policyTypeCB.setSelectedItem(policyTypeToAdd);
      policyTypeCB.setEnabled(true);
      policyNumCB.setSelectedIndex(0);
      policyNumCB.setEnabled(true);

      encryptionCB.setSelectedItem("AES-128");
      authenCB.setSelectedItem("SHA-1");
      pfsCB.setSelectedItem(pfsVal[1]);
      dhCB.setSelectedItem((dhVal[0]));

      if ("IPSec".equalsIgnoreCase(policyTypeToAdd)) {
        pfsCB.setEnabled(false);
        dhCB.setEnabled(false);
      }
    }
  }

  /**
   * Mode 0 lists numbers of policies that already exist (edit mode, so the edited policy's own
   * number is present) and mode 1 lists numbers still free (add mode). The list is emptied first,
   * so calling it again replaces rather than appends.
   */
  private void updatePolicyNumCB(String policyType, int mode) {

    policyNumCB.removeAllItems();

    int[] policyNums = null;

    switch (mode) {
      case 0:
        if ("IKE".equalsIgnoreCase(policyType)) {
          policyNums = SecurityPolicyFactory.getInstance()
              .getAllSecurityPolicies(false).getCreatedIKEPolicyNum();
        } else if ("IPSec".equalsIgnoreCase(policyType)) {
          policyNums = SecurityPolicyFactory.getInstance()
              .getAllSecurityPolicies(false).getCreatedIPSecPolicyNum();
        }
        break;
      case 1:
        if ("IKE".equalsIgnoreCase(policyType)) {
          policyNums = SecurityPolicyFactory.getInstance()
              .getAllSecurityPolicies(false).getUnCreatedIKEPolicyNum();
        } else if ("IPSec".equalsIgnoreCase(policyType)) {
          policyNums = SecurityPolicyFactory.getInstance()
              .getAllSecurityPolicies(false).getUnCreatedIPSecPolicyNum();
        }
        break;
      default:
        break;
    }

    for (int i = 0; i < policyNums.length; i++) {
      policyNumCB.addItem(policyNums[i] + "");
    }
  }

  /**
   * The flag chooses the IKE list when true and the IPSec list when false; the combo is cleared
   * first so repeated calls do not duplicate entries.
   */
  private void updateAuthenCB(boolean ike_tunl) {
    if (ike_tunl) {
      authenCB.removeAllItems();
      for (int i = 0; i < authVal_ike.length; i++) {
        authenCB.addItem(authVal_ike[i]);
      }
    } else {
      authenCB.removeAllItems();
      for (int i = 0; i < authVal_ipsec.length; i++) {
        authenCB.addItem(authVal_ipsec[i]);
      }
    }
  }

  private void addCompToPanel(BPanel mainPanel, Component comp, GridBagConstraints cons,
      int rowIndex, int colIndex, int fill) {
    cons.gridx = colIndex;
    cons.gridy = rowIndex;
    cons.fill = fill;

    mainPanel.add(comp, cons);
  }

  /**
   * Returning early leaves the dialog open so the user can correct the lifetime or cancel.
   */
  @Override
  protected void okButtonHandler() {

    if (!isSLSecFieldValid()) {
      return;
    }

    String slSecStr = secsTFld.getText().trim();
    // An empty lifetime is stored as -1 by createPolicy, which the confirmation text describes as
    // resetting it to the default.
    if (slSecStr == null || slSecStr.length() == 0 || slSecStr.equalsIgnoreCase("null")) {
      int val = JOptionPane.showConfirmDialog(IPSecPolicyAddEditDialog.this, slSecConfirmMsg,
          "Confirmation", JOptionPane.YES_NO_OPTION);
      if (val != JOptionPane.YES_OPTION) {
        secsTFld.grabFocus();
        return;
      }
    }

    final SecurityPolicy newPolicy = createPolicy();
    // For an edit, the old and new policies are compared by their checksum strings; if nothing
    // changed the dialog simply closes without saving. Changed edits are marked with object state
    // 2 and new policies with 1.
    switch (action) {
      case EDIT_ACTION:
        String checksum0 = policy.toChecksumString();
        String checksum1 = newPolicy.toChecksumString();
        if (!checksum0.equalsIgnoreCase(checksum1)) {
          newPolicy.setObjectState(2);
        } else {
          dispose();
          return;
        }
        break;
      case ADD_ACTION:
        newPolicy.setObjectState(1);
        break;
      default:
        break;
    }

    // The save and the panel refresh run off the calling thread while the wait cursor is shown;
    // any exception goes to handleError, and the cursor is reset in the finally block.
    new Thread(new Runnable() {

      public void run() {
        try {
          IPSecPolicyAddEditDialog.this.setCursor(Cursor
              .getPredefinedCursor(Cursor.WAIT_CURSOR));
          IPSecController.getInstance().saveIPSecPolicy(newPolicy);
          policyAdminPanel.refresh();
          if (IPSecPolicyAddEditDialog.this.action == EDIT_ACTION) {
            policyAdminPanel.showLogMsg("Policy modified successfully");
          } else if (IPSecPolicyAddEditDialog.this.action == ADD_ACTION) {
            policyAdminPanel.showLogMsg("Policy created successfully");
          }

        } catch (Exception e) {
          handleError(e);
        } finally {
          IPSecPolicyAddEditDialog.this.setCursor(Cursor
              .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }).start();

    // The tab switch and dispose run right after the thread starts, not after the save completes.
    if ("IKE".equalsIgnoreCase(newPolicy.getPolicyType())) {
      policyAdminPanel.getPolicyPanel().switchTab(0);
    } else if ("IPSec".equalsIgnoreCase(newPolicy.getPolicyType())) {
      policyAdminPanel.getPolicyPanel().switchTab(1);
    }

    dispose();
  }

  @Override
  protected void cancelButtonHandler() {
  }

  /**
   * Each call builds a new policy object from the current control values instead of changing the
   * one passed to setPolicy, so the edit comparison in okButtonHandler sees both. Only IKE
   * policies receive the DH group and PFS; a type matching neither branch yields null.
   */
  private SecurityPolicy createPolicy() {
    SecurityPolicy newPlc = null;

    int pfsNum = 0;
    if (pfsVal[0].equalsIgnoreCase(pfsCB.getSelectedItem().toString())) {
      pfsNum = 0;
    } else if (pfsVal[1].equalsIgnoreCase(pfsCB.getSelectedItem().toString())) {
      pfsNum = 1;
    }

    if ("IKE".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {
      newPlc = new IKEPolicy(Integer.parseInt(policyNumCB.getSelectedItem().toString()));
      ((IKEPolicy) newPlc).setDHGroup(Integer.parseInt(dhCB.getSelectedItem().toString()));
      ((IKEPolicy) newPlc).setpfs(pfsNum);
    } else if ("IPSec".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {
      newPlc = new IPSecPolicy(Integer.parseInt(policyNumCB.getSelectedItem().toString()));
    }

    if (newPlc != null) {
      newPlc.setPolicyType(policyTypeCB.getSelectedItem().toString());
      newPlc.setEncryptionAlgo(encryptionCB.getSelectedItem().toString());
      newPlc.setAuthenticationAlgo(authenCB.getSelectedItem().toString());
      String secLifInSec = secsTFld.getText().trim();
      if (secLifInSec == null || secLifInSec.length() == 0 || secLifInSec.equalsIgnoreCase("null")) {
        newPlc.setSecLifeInSec(-1);
      } else {
        newPlc.setSecLifeInSec(Long.parseLong(secLifInSec));
      }
    }
    return newPlc;
  }


  /**
   * For edits, a message containing "currently in use" is replaced by a fixed explanation; every
   * other message is shown as it is, after a leading space. The same text goes to an error dialog
   * and to the admin panel's error log.
   */
  private void handleError(Exception e) {
    String title = "Error";
    StringBuffer errorMessage = new StringBuffer(" ");
    String message = e.getMessage();
    if (action == EDIT_ACTION) {
      if (message.indexOf("currently in use") != -1) {
        errorMessage.append("Failed to edit Policy. The Policy is currently in use.");
      } else {
        errorMessage.append(message);
      }
    } else {
      errorMessage.append(message);
    }

    JOptionPane.showMessageDialog(policyAdminPanel, errorMessage.toString(), title,
        JOptionPane.ERROR_MESSAGE);
    policyAdminPanel.showErrorMsg(errorMessage.toString());
  }

  /**
   * Only reacts in add mode. Switching type reloads the free policy numbers and the matching
   * authentication list, and enables PFS and DH for IKE or disables them for IPSec.
   */
  private class PolicyTypeCBActionListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {

      // When the chosen type has no free numbers left, the selection is switched back to the other
      // type and the other type's lists are loaded here.
      if (action == ADD_ACTION && evt.getSource().equals(policyTypeCB)) {

        if ("IKE".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {

          if (SecurityPolicyFactory.getInstance().getAllSecurityPolicies(
              false).getUnCreatedIKEPolicyNum().length == 0) {
            JOptionPane.showMessageDialog(
                IPSecPolicyAddEditDialog.this,
                "Cannot create new IKE policy as maximum limit is reached.",
                "Maximum policy limit reached",
                JOptionPane.ERROR_MESSAGE);
            policyTypeCB.setSelectedItem("IPSEC");
            updatePolicyNumCB("IPSec", 1);
            updateAuthenCB(false);
            pfsCB.setEnabled(false);
            dhCB.setEnabled(false);
            return;
          }

          updatePolicyNumCB("IKE", 1);
          updateAuthenCB(true);
          pfsCB.setEnabled(true);
          dhCB.setEnabled(true);
        } else if ("IPSec".equalsIgnoreCase(policyTypeCB.getSelectedItem().toString())) {

          if (SecurityPolicyFactory.getInstance().getAllSecurityPolicies(
              false).getUnCreatedIPSecPolicyNum().length == 0) {
            JOptionPane.showMessageDialog(
                IPSecPolicyAddEditDialog.this,
                "Cannot create new IPSec policy as maximum limit is reached.",
                "Maximum policy limit reached",
                JOptionPane.ERROR_MESSAGE);
            policyTypeCB.setSelectedItem("IKE");
            updatePolicyNumCB("IKE", 1);
            updateAuthenCB(true);
            pfsCB.setEnabled(true);
            dhCB.setEnabled(true);
            return;
          }

          updatePolicyNumCB("IPSec", 1);
          updateAuthenCB(false);
          pfsCB.setEnabled(false);
          dhCB.setEnabled(false);
        }
        // The authentication list was just refilled, so the defaults are selected again here.
        encryptionCB.setSelectedItem("AES-128");
        authenCB.setSelectedItem("SHA-1");

      }

      if (action == ADD_ACTION) {
        encryptionCB.setSelectedItem("AES-128");
        authenCB.setSelectedItem("SHA-1");
      }
    }
  }

  /**
   * Filters typing so that the field can only ever hold digits.
   */
  private class SecLifeFieldsDocument extends BBasicDocument {

    public SecLifeFieldsDocument(BTextField textField) {
      super(textField);
      setLimit(30);
    }

    /**
     * Each growing prefix of the proposed text must be all digits and must not exceed 250000000.
     * For example, "250000001" is rejected once its full nine-digit prefix exceeds the limit,
     * while "0005" passes.
     */
    public boolean isValid(String proposedString) {
      if (proposedString == null || proposedString.length() == 0) {
        return true;
      }

      String pat = new String("[0-9]+");
      int length = proposedString.length();
      String tmpStr = "";
      for (int i = 0; i < length; i++) {
        tmpStr = tmpStr.concat(proposedString.charAt(i) + "");

        if (!Pattern.matches(pat, tmpStr)) {
          return false;
        } else {
          long tmpLong = Long.parseLong(tmpStr);
          // A prefix of zero is accepted and the following characters are still checked; the
          // OK-time range check covers the lower bound.
          if (tmpLong == 0) {
            continue;
          }
          if (tmpLong > 250000000) {
            return false;
          }
        }
      }

      return true;
    }
  }

}
