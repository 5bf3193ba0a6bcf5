/*
 * Modal dialog for adding or editing an inband IP interface on the GigE port behind an
 * IPInterfaceTable. The constructor takes the port from the table's original model, builds the
 * form, and in edit mode fills it from the selected row. OK runs validateInput, builds an
 * IPInterfaceImpl from the fields in convertComponentDataToObj and saves it through
 * GigEPortController. An edit is a removal followed by an addition, and the old interface is saved
 * again if the addition fails. The IPv4/IPv6 radio buttons decide whether the second field is read
 * as a subnet mask or as a prefix length.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BRadioButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.IPUtil;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfaceTableModel;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class InbandInterfaceCfgDlg extends BOkCancelDialog {
  private static Logger logger = WTLoggerFactory.getLogger(InbandInterfaceCfgDlg.class);

  private BLabel ipAddrTypeLabel = null;

  private ButtonGroup ipAddrType = null;

  private BRadioButton ipv4RadioBtn = null;

  private JRadioButton ipv6RadioBtn = null;

  private BLabel ipAddrLabel = null;

  private BTextField ipAddrTextField = null;

  private BLabel netMaskPrefixLabel = null;

  private BTextField netMaskPrefixTextField = null;

  private BLabel mtuSizeLabel = null;

  JSpinner mtuSizeSpinner = null;

  Container parent = null;

  /**
   * Port whose interfaces are changed; set in the constructor and read again from the same model
   * in loadDataToComponent.
   */
  private GigEPort m_gigEObj;

  IPInterfaceTable m_table;

  /**
   * Chooses the remove-then-add path in okButtonHandler and whether the form is prefilled.
   */
  boolean isEditDialog = false;

  /**
   * Label texts, also reused in the empty-field warning from validateInput.
   */
  private final String SUBNET_STR = "Subnet Mask";

  private final String PREFIX_STR = "Prefix Length";

  public InbandInterfaceCfgDlg(Container parent, String title, boolean isEdit,
                               IPInterfaceTable table) {
    super((JFrame) null, true, title, false);

    try {
      this.parent = parent;
      m_table = table;
      // The table's original model must be an IPInterfaceTableModel; otherwise the cast throws and
      // the catch below only logs it.
      m_gigEObj = ((IPInterfaceTableModel)table.getOriginalModel()).getGigEPort();
      isEditDialog = isEdit;
      initialize();
      // loadDataToComponent writes into the form components, so they must exist before it runs.
      if (isEdit) {
        loadDataToComponent();
      }
      setIconImage(CommonImageManager.getInstance().getImage("devices/small/port_admin_16.gif"));
      setLocationRelativeTo(this.parent);
      this.pack();
      // Called after pack, so the fixed 280x180 size replaces the packed size.
      setSize(280, 180);
      setResizable(false);
      setVisible(true);
    }
    catch (Exception ex) {
      // Any failure while building the dialog is only logged, so the caller gets no exception.
      logger.error("Exception on creating Inband Management Dialog: " + ex);
    }
  }

  protected BPanel createMainPanel() throws Exception {
    BPanel mainPanel = new BPanel();

    // Cloning keeps the shared FILLER_CONSTRAINTS unchanged; GridBagConstraints.clone also copies
    // the Insets, so the inset changes below stay local.
    GridBagConstraints gridBagConstraints = (GridBagConstraints)BPanel.FILLER_CONSTRAINTS.clone();

    gridBagConstraints.insets.left = 10;
    gridBagConstraints.insets.right = 10;
    mainPanel.add(getInterPanel(), gridBagConstraints);

    return mainPanel;
  }

  /**
   * Each failure path shows a message, restores the cursor and returns with the dialog still open;
   * only a full success reaches dispose.
   */
  protected void okButtonHandler() throws Exception {
    if (!validateInput()) {
      return;
    }
    Cursor cursor = this.getCursor();
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    GigEPortController controller = GigEPortController.getInstance();
    if (isEditDialog) {
      // Edit mode depends on the same selected row that loadDataToComponent read when the form was
      // filled.
      int row = m_table.getSelectedRow();
      IPInterfaceImpl iface = (IPInterfaceImpl)((IPInterfaceTableModel)m_table.getOriginalModel()).getRowObject(row);
      // Editing operation is a combination of delete and add operations
      try {
        logger.debug("Trying to remove Inband Interface for edit operation {0}", new Object[] {iface.toString()});
        // The old object is saved with state 3 for the removal step; on failure it is reset to 0
        // before the message is shown.
        iface.setObjectState(3);
        controller.saveInbandInterface(m_gigEObj, iface);
      }
      catch (Exception ex) {
        iface.setObjectState(0);
        logger.error("Failed to Edit(Remove operation) Inband IP Interface", ex);
        // Displaying friendly error message instead of the technical message
        Message.show(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40), "Error");
        this.setCursor(cursor);
        return;
      }

      try {
        // Second step: the form data becomes a new object, which checkInbandInterfaceForAddition
        // must accept before it is saved with state 1.
        IPInterfaceImpl inf = convertComponentDataToObj();
        m_gigEObj.checkInbandInterfaceForAddition(inf);
        logger.debug("Trying to create the Inband Interface for edit operation {0}", new Object[] {iface.toString()});
        inf.setObjectState(1);
        controller.saveInbandInterface(m_gigEObj, inf);
      }
      catch (Exception ex) {
        logger.error("Failed to Edit(Add operation) Inband IP Interface", ex);
        try {
          // Rollback: the removed interface is saved again with state 1; a failure here is only
          // logged, so the port may end up without either interface.
          iface.setObjectState(1);
          controller.saveInbandInterface(m_gigEObj, iface);
        }
        catch (Exception restoreEx) {
          logger.error("Failed to restore Inband IP Interface after edit", restoreEx);
        }
        // Reset whether or not the restore succeeded, then the error from the add step is shown.
        iface.setObjectState(0);
        // Displaying friendly error message instead of the technical message
        Message.show(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40),
                     "Error");
        this.setCursor(cursor);
        return;
      }
    }
    else {
      try {
        IPInterfaceImpl inf = convertComponentDataToObj();
        m_gigEObj.checkInbandInterfaceForAddition(inf);
        inf.setObjectState(1);
        logger.debug("Trying to create the Inband Interface {0}", new Object[] {inf.toString()});
        controller.saveInbandInterface(m_gigEObj, inf);
      }
      catch (Exception ex) {
        logger.error("Failed to add Inband IP Interface", ex);
        // Displaying friendly error message instead of the technical message
        Message.show(this, ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40),
                     "Error");

        this.setCursor(cursor);
        return;
      }
    }
    this.dispose();
  }

  private BPanel getInterPanel() {
    BPanel panel = new BPanel();
    // Grid row counter; each row's last component takes j++, giving rows 0 (address), 1 (mask or
    // prefix) and 2 (MTU).
    int j = 0;
    ipAddrTypeLabel = new BLabel("IP Address Type");

    ipv4RadioBtn = new BRadioButton(FCIPStringConstants.IPV4_STRING);
    ipv6RadioBtn = new BRadioButton(FCIPStringConstants.IPV6_STRING);
    ipAddrType = new ButtonGroup();
    ipAddrType.add(ipv4RadioBtn);
    ipAddrType.add(ipv6RadioBtn);
    // The listeners only retitle the second field; its text is kept when the address type changes.
    ipv4RadioBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        if (ipv4RadioBtn.isSelected()) {
          netMaskPrefixLabel.setText(SUBNET_STR);
        }
      }
    });
    ipv6RadioBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        if (ipv6RadioBtn.isSelected()) {
          netMaskPrefixLabel.setText(PREFIX_STR);
        }
      }
    });

    ipAddrLabel = new BLabel("IP Address");
    ipAddrTextField = new BTextField(20);
    // Created after the listeners are registered; this works because they read the field only when
    // an event fires.
    netMaskPrefixLabel = new BLabel(SUBNET_STR);
    netMaskPrefixTextField = new BTextField(20);
    mtuSizeLabel = new BLabel("MTU Size");

    // Starts at 1500 with range 1260 to 1500 and step 1; rangeLabel repeats these bounds as text.
    SpinnerNumberModel spinnerModel = new SpinnerNumberModel(1500, 1260, 1500, 1);

    mtuSizeSpinner = new JSpinner(spinnerModel);
    // The "#" pattern shows 1500 without a grouping separator, as plain digits.
    JSpinner.NumberEditor editor = new JSpinner.NumberEditor(mtuSizeSpinner, "#");
    mtuSizeSpinner.setValue(1500);
    mtuSizeSpinner.setEditor(editor);

    BLabel rangeLabel = new BLabel("(1260 -1500)");
    BPanel radioPanel = new BPanel();

    radioPanel.add(ipv4RadioBtn);
    radioPanel.add(ipv6RadioBtn);

    Insets ins = new Insets(5, 5, 5, 5);

    panel.setLayout(new GridBagLayout());
    panel.add(ipAddrLabel, AwtUtil.getGBConstraints(0, j, 0.0, 0.0, 1, 1, ins,
                                                    GridBagConstraints.WEST, true, false));
    // Text fields span two columns so they line up with the spinner and range label in the MTU
    // row.
    panel.add(ipAddrTextField, AwtUtil.getGBConstraints(1, j++, 0.0, 0.0, 2, 1, ins,
                                                        GridBagConstraints.WEST, true, false));

    panel.add(netMaskPrefixLabel, AwtUtil.getGBConstraints(0, j, 0.0, 0.0, 1, 1, ins,
                                                           GridBagConstraints.WEST, true, false));
    panel.add(netMaskPrefixTextField, AwtUtil.getGBConstraints(1, j++, 0.0, 0.0, 2, 1, ins,
                                                               GridBagConstraints.WEST, true, false));

    panel.add(mtuSizeLabel, AwtUtil.getGBConstraints(0, j, 0.0, 0.0, 1, 1, ins,
                                                     GridBagConstraints.WEST, true, false));
    panel.add(mtuSizeSpinner, AwtUtil.getGBConstraints(1, j, 0.0, 0.0, 1, 1, new Insets(0, 5, 0, 5),
                                                       GridBagConstraints.WEST, true, false));
    
    panel.add(rangeLabel, AwtUtil.getGBConstraints(2, j++, 0.0, 0.0, 1, 1, new Insets(0, 5, 0, 5),
                                                       GridBagConstraints.WEST, true, false));

    // setSelected fires no ActionEvent, so the label keeps its initial SUBNET_STR text.
    ipv4RadioBtn.setSelected(true);

    return panel;
  }

  private void loadDataToComponent() {
    IPInterfaceTableModel originalModel = (IPInterfaceTableModel)m_table.getOriginalModel();
    m_gigEObj = originalModel.getGigEPort();
    IPInterfaceImpl iface = (IPInterfaceImpl)originalModel.getRowObject(m_table.getSelectedRow());
    // IPv6 interfaces hold "address/prefix" in one string, the same form convertComponentDataToObj
    // builds, so str[1] expects a '/' to be present.
    if (iface.getIPFormat() == 6) {
      String str[] = iface.getIPv6Address().split("/");
      ipAddrTextField.setText(str[0]);
      netMaskPrefixTextField.setText(str[1]);
      ipv6RadioBtn.setSelected(true);
      // Set directly because setSelected does not fire the listener that would otherwise change
      // the label.
      netMaskPrefixLabel.setText(PREFIX_STR);
    }
    else {
      ipAddrTextField.setText(iface.getIpAddress().toString());
      netMaskPrefixTextField.setText(iface.getNetMask().toString());
      ipv4RadioBtn.setSelected(true);
      netMaskPrefixLabel.setText(SUBNET_STR);
    }
    mtuSizeSpinner.setValue(iface.getMtuSize());
  }

  protected void cancelButtonHandler() throws Exception {
    this.dispose();
  }

  /**
   * Gathers every error into one warning instead of stopping at the first; focus ends on the last
   * field that failed, because the mask check runs after the address check.
   */
  private boolean validateInput() {
    boolean isValid = true;
    int prefixLen = 0;
    String ipAddr = ipAddrTextField.getText().trim();
    String netMaskPrefix = netMaskPrefixTextField.getText().trim();
    StringBuffer msg = new StringBuffer();
    if (ipAddr == null || ipAddr.equals("")) {
      msg.append("IP Address cannot be empty.\n");
      isValid = false;
      ipAddrTextField.grabFocus();
    }
    else if (!isValidIPAddress(ipAddr)) {
      msg.append("Invalid IP Address.\n");
      isValid = false;
      ipAddrTextField.grabFocus();
    }

    // Validate mask/prefix length
    if (netMaskPrefix != null && !netMaskPrefix.equals("")) {
      if (ipv6RadioBtn.isSelected()) {
        try {
          // The length check runs before parsing: "64" passes, "0128" is rejected for length,
          // "129" parses and fails the range check, and "-1" parses and fails it too.
          if (netMaskPrefix.length() > 3 || netMaskPrefix.length() < 1) {
            throw new NumberFormatException();
          }
          prefixLen = Integer.parseInt(netMaskPrefix);
          if (prefixLen < 0 || prefixLen > 128) {
            throw new NumberFormatException();
          }
        }
        catch (NumberFormatException nfe) {
          msg.append("Invalid IPv6 Prefix, valid IPv6 Prefix value is 0-128.\n");
          isValid = false;
          netMaskPrefixTextField.grabFocus();
        }
      }
      else {
        try {
          if (!SwitchUtil.isValidIpAddress(netMaskPrefix)) {
            msg.append("Invalid Subnet Mask.\n");
            isValid = false;
            netMaskPrefixTextField.grabFocus();
          }
          else {
            if (!netMaskPrefix.equals("0.0.0.0")) {
              if (!InetAddressConverter.isValidSubnetString(netMaskPrefix)) {
                msg.append("Invalid Subnet Mask, Subnet has to be contiguous.\n");
                isValid = false;
                netMaskPrefixTextField.grabFocus();
              }
            }
          }
        }
        catch (IllegalArgumentException ex) {
          msg.append("Invalid Subnet Mask.\n");
          isValid = false;
          netMaskPrefixTextField.grabFocus();
        }
      }// End else -ipv6RadioBtn is not selected
    }
    else {
      // The empty-field message names the field according to the selected address type.
      String label = "";
      if (ipv4RadioBtn.isSelected()) {
        label = SUBNET_STR;
      }
      else {
        label = PREFIX_STR;
      }
      msg.append(label + " cannot be empty." + "\n");
      isValid = false;
      netMaskPrefixTextField.grabFocus();
    }

    if (!isValid) {
      JOptionPane.showMessageDialog(this, msg.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
    }
    return isValid;
  }

  private boolean isValidIPAddress(String ipAddress) {
    boolean retval = false;

    // The address must match the selected type, so an IPv4 address with IPv6 selected is reported
    // as invalid.
    if ((ipv6RadioBtn.isSelected() && IPUtil.isValidIPv6Address(ipAddress, false))
        || (ipv4RadioBtn.isSelected() && IPUtil.isValidIPv4Address(ipAddress))) {
      retval = true;
    }
    return retval;
  }

  /**
   * This is called only after validateInput has passed, so the prefix parses as an integer and the
   * IPv4 text is a valid address. The text fields are trimmed here, as in validation.
   * The IPv6 form is rebuilt as "addr/prefix".
   */
  private IPInterfaceImpl convertComponentDataToObj() {
    IPInterfaceImpl infObj = null;
    if (ipv6RadioBtn.isSelected()) {
      // Integer.valueOf turns the prefix text into its plain numeric form, so "fe80::1" with "064"
      // becomes "fe80::1/64".
      infObj = new IPInterfaceImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(),
                                   ipAddrTextField.getText().trim() + "/"
                                       + Integer.valueOf(netMaskPrefixTextField.getText().trim()),
                                   Integer.parseInt(mtuSizeSpinner.getValue().toString()));
    }
    else {
      // For IPv4 the mask is passed as the trimmed text, and only the address is parsed into an
      // IpAddress.
      infObj = new IPInterfaceImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(),
                                   IpAddress.fromString(ipAddrTextField.getText().trim()),
                                   netMaskPrefixTextField.getText().trim(),
                                   Integer.valueOf(mtuSizeSpinner.getValue().toString()));
    }
    // Links the new object to the port it will be saved on.
    infObj.setGigEPort(m_gigEObj);
    return infObj;
  }
}
