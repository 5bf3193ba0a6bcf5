/*
 * Modal Swing dialog that adds a new IP interface to a GigE port or edits the selected row of an
 * IPInterfaceTable. The constructor reads the port from the table's model and, in edit mode, the
 * selected interface. It then builds the form and blocks while the dialog is shown. Ok, Enter in
 * the MTU field and Cancel all go to actionPerformed. It validates the fields, then writes the
 * interface through GigEPortController when saveToSwitch is set, or otherwise changes only the
 * local port and row objects. An address containing ':' is treated as IPv6 throughout, with the
 * mask field holding the prefix length.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPInterfaceDialog extends JDialog implements ActionListener {

  private static Logger logger = WTLoggerFactory
      .getLogger(IPInterfaceDialog.class);

  // Various fields and objects
  private GridBagConstraints        gc            = new GridBagConstraints();
  private JPanel                    m_IPAddPanel  = new JPanel();
  private JPanel                    m_buttonPanel = new JPanel();
  private JTextField                m_IPAddressField  = new JTextField();
  private JTextField                m_subnetMaskField = new JTextField();
  // default 1500, range 1260..2348
  private RangeField                m_MUTSizeField    =
                new RangeField(
                    1500,
                    1260,
                    2348,
                    String.valueOf(2348).length(),
                    "MTU",
                    true);
  private JButton                   m_okButton    = new JButton("Ok");
  private JButton                   m_cancelButton          = new JButton("Cancel");

  // Definitions
  private int             m_GigEPortNum;
  /**
   * Set on each Add press to the interface built from the fields, before it is saved or added to
   * the port.
   */
  IPInterfaceImpl           ipInterface;
  /**
   * When false, changes go only to the local port and row objects, and nothing is sent through
   * GigEPortController.
   */
  private boolean m_saveToSwitch = false;
  private IPInterfaceTable m_table = null;
  /**
   * Only "edit" selects the edit path; any other value runs the add path.
   */
  private String m_action = "";
  private GigEPort m_gigEObj;
  private Container m_parent = null;
  
  /**
   * Compared with getIPFormat() to choose how edit mode reads the current address and mask.
   */
  public static int IPFORMAT_IPV6=6;
  public static int IPFORMAT_IPV4=4;
  /**
   * Builds and shows the dialog in modal mode.
  */
  public IPInterfaceDialog(IPInterfaceTable table, String action, boolean
      saveToSwitch, Container parent) {
    m_saveToSwitch = saveToSwitch;
    m_table = table;
    m_action = action;
    m_parent = parent;
    setTitle("Add IP Interface");
    // The port comes from the table's model, so the dialog always acts on the port whose
    // interfaces the table lists.
    IPInterfaceTableModel _model =
      (IPInterfaceTableModel)m_table.getOriginalModel();
    
    m_gigEObj = _model.getGigEPort();
    String [] initValues = null;
    // Edit mode prefills the fields from the selected row; the array is sized by the table's
    // column count and filled in the model's column order.
    if (action.equals("edit")) {
      IPInterfaceImpl _ipIface = (IPInterfaceImpl)_model.getRowObject(
          table.getSelectedRow());
      initValues = new String[table.getColumnCount()];
      if(_ipIface.getIPFormat() != IPFORMAT_IPV6) { 
        initValues[0] = _ipIface.getIpAddress().toString();
        initValues[1] = _ipIface.getNetMask().toString();
      }
      else {
        // An IPv6 interface stores address and prefix as one string, so "fe80::1/64" splits into
        // "fe80::1" and "64".
        String [] tmp = _ipIface.getIPv6Address().split("/");
        initValues[0] = tmp[0];
        initValues[1] = tmp[1];
      }
      initValues[2] = String.valueOf(_ipIface.getMtuSize());
    }
    createDialog(initValues);
    // setModal before show makes show block, so the constructor returns only after closeMe
    // disposes the dialog. pack replaces the 600x220 size set in createDialog, but the location
    // computed from that size is kept.
    setModal(true);
    pack();
    setResizable(false);
    show(true);
  }

  /**
   * Handles button press/enter events.
   * 
   * @param evt the action event
  */
  public void actionPerformed(ActionEvent evt) {
    /* If cancel, disposes of dialog and return with false */
    if (evt.getActionCommand().equals("cancel")) {
      closeMe();
      return;
    }

    /* Input Validation */
    if (!inputValidation())
      return;

    // The old cursor is restored on each exit path below; the wait cursor only covers the
    // controller calls.
    Cursor oldCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    GigEPortController gigeCtrl = GigEPortController.getInstance();
    if(m_action.equals("edit")) {
      IPInterfaceTableModel _model =
        (IPInterfaceTableModel)m_table.getOriginalModel();
      IPInterfaceImpl ipIface = (IPInterfaceImpl)
          _model.getRowObject(
              m_table.getSelectedRow());
      if (m_saveToSwitch) {
        try {
          // The old copy is sent as a removal and the new copy, carrying the field values, as a
          // creation of the same interface.
          IPInterfaceImpl _newIpIface = (IPInterfaceImpl)ipIface.clone();
          IPInterfaceImpl _oldIpIface = (IPInterfaceImpl)ipIface.clone();
          // the old interface is removed, the new one saved in its place
          _oldIpIface.setObjectState(DomainObjectI.OBJECT_MARK_REMOVED);
          if(m_IPAddressField.getText().contains(":")) {
            _newIpIface.setNetMask("0.0.0.0");
            StringBuffer bfr = new StringBuffer(m_IPAddressField.getText());
            bfr.append("/");
            bfr.append(m_subnetMaskField.getText());
            _newIpIface.setIPv6Address(bfr.toString(),true);
          }
          else {
            _newIpIface.setNetMask(m_subnetMaskField.getText(),true);
            _newIpIface.setIpAddress(m_IPAddressField.getText(),true);
          }
          if((!m_MUTSizeField.getText().equals("")) && 
             (m_MUTSizeField.getText() != null)) 
            _newIpIface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()),true);
          /* If no property is modified, just close the dialog.*/
          if(_newIpIface.getModifiedProperties() == null || 
             _newIpIface.getModifiedProperties().size() == 0) {
             closeMe();
             setCursor(oldCursor);
             return;
          }
          _newIpIface.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
          // Removal is saved before creation, and each result is read back afterwards from that
          // object's error state.
          gigeCtrl.saveInterface(m_gigEObj,_oldIpIface);
          gigeCtrl.saveInterface(m_gigEObj,_newIpIface);
          // If the removal failed or warned, the new interface's result is not examined and the
          // dialog closes after the message.
          if(_oldIpIface.hasError()) {
            ErrorInfo info = _oldIpIface.getSelfError();
            if(info.isWarning()) {
              Message.show(this, "Edit IP Interface operation completed with Warnings.\n" +
                  "Reason: " + info.getGuiFriendlyErrorMessage(40),
                  "Warning");
            }
            else {
              String error = info.getGuiFriendlyErrorMessage(40);
              // Error text mentioning an FCIP tunnel still in progress is replaced by a fixed
              // explanation that the tunnels must be deleted first.
              if(error.indexOf("FCIP tunnel still in progress") > 0) {
                error = "Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first.";
              }
              else {
                error = "Failed to edit IP Interface.\nReason: " + error;
              }
              Message.show(this, error, "Error");
            }
            setCursor(oldCursor);
            closeMe();
            return;            
          }
          // If the creation failed after the removal went through, the old interface is saved
          // again as created to restore it. A warning alone leaves the new interface in place.
          if(_newIpIface.hasError()) {
            ErrorInfo info = _newIpIface.getSelfError();
            if(info.isWarning()) {
              Message.show(this, "Edit IP Interface operation completed with Warnings.\n" +
                  "Reason: " + info.getGuiFriendlyErrorMessage(40),
                  "Warning");
            }
            else {
              String error = info.getGuiFriendlyErrorMessage(40);
              if(error.indexOf("FCIP tunnel still in progress") > 0) {
                error = "Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first.";
              }
              else {
                error = "Failed to edit IP Interface.\nReason: " + error;
              }            
              // the removed interface is put back
              _oldIpIface.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);
              gigeCtrl.saveInterface(m_gigEObj,_oldIpIface);
              Message.show(this, error, "Error");
            }
            setCursor(oldCursor);
            closeMe();
            return;            
          }
        }
        catch(Exception e) {
          // Any exception ends the edit with a message, and the dialog closes as in the error
          // paths above.
          logger.error("Failed to edit IP Interface:", e);
          String error = "Failed to edit IP Interface, \nReason: " + 
              ErrorInfo.getGUIFriendlyString(e.getMessage(),
                                         40);
          Message.show(this, error, "Error");
          setCursor(oldCursor);
          closeMe();
          return;
        }
      }
      else {
        // Without a switch save only the netmask (or IPv6 prefix) and MTU are applied to the row
        // object; the address field is disabled while editing.
        if(m_IPAddressField.getText().contains(":")) {
          StringBuffer bfr = new StringBuffer(m_IPAddressField.getText());
          bfr.append("/");
          bfr.append(m_subnetMaskField.getText());
          ipIface.setIPv6Address(bfr.toString(),true);
        }
        else
          ipIface.setNetMask(m_subnetMaskField.getText(),true);
        if((!m_MUTSizeField.getText().equals("")) &&
           (m_MUTSizeField.getText() != null)) 
          ipIface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()),true);
        /* If no property is modified, just close the dialog.*/
        if(ipIface.getModifiedProperties() == null || 
           ipIface.getModifiedProperties().size() == 0) {
           closeMe();
           setCursor(oldCursor);
           return;
        }
        // updateUI repaints the table so the changed row object shows its new mask or prefix and
        // MTU.
        m_table.updateUI();
      }
      // Every edit path ends by closing the dialog, whether or not anything changed.
      closeMe();      
    }
    else {
      // For IPv6, address and prefix are joined as "address/prefix" for the constructor and the
      // netmask is set to 0.0.0.0. IPv4 parses the address and sets the mask separately.
      if(m_IPAddressField.getText().contains(":")) {
        StringBuffer bfr = new StringBuffer(m_IPAddressField.getText());
        bfr.append("/");
        bfr.append(m_subnetMaskField.getText());
        ipInterface = new IPInterfaceImpl(
            m_gigEObj.getSlotNumber(),
            m_gigEObj.getPortNumber(),bfr.toString());
        ipInterface.setNetMask("0.0.0.0");
      }
      else {
        /* Creates the IPv4 interface with its address and netmask */
        ipInterface = new IPInterfaceImpl(
                          m_gigEObj.getSlotNumber(),
                          m_gigEObj.getPortNumber(),
                          IpAddress.fromString(m_IPAddressField.getText()));
        ipInterface.setNetMask(m_subnetMaskField.getText());
      }
      // An empty MTU field leaves the MTU as the constructor set it.
      if((!m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null)) 
        ipInterface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()));
      /* Attaches the interface to the port*/
      ipInterface.setGigEPort(m_gigEObj);
      if (m_saveToSwitch) {
        try {
          // checkIPInterfaceForAddition may throw, which lands in the catch below before anything
          // is saved.
          m_gigEObj.checkIPInterfaceForAddition(ipInterface);
          ipInterface.setObjectState(DomainObjectI.OBJECT_MARK_CREATED);  
          gigeCtrl.saveInterface(m_gigEObj, ipInterface);
          // On an error or a warning the dialog stays open with its fields intact, so the user can
          // adjust them and retry.
          if(ipInterface.hasError()) {
            ErrorInfo err = ipInterface.getSelfError();
            if(err.isWarning()) {
              Message.show(this, "Add IP Interface operation completed with Warnings.\n" +
              "Reason: " + err.getGuiFriendlyErrorMessage(40), 
              "Warning");
            }
            else {
              Message.show(this, "Failed to add IP Interface.\nReason: " + 
                  err.getGuiFriendlyErrorMessage(
                      40),"Error");
            }
            setCursor(oldCursor);
            return;
          }
        }
        catch(Exception e) {
          logger.error("Failed to add IP Interface.",e);
          Message.show(this, "Failed to add IP Interface.\nReason: " +
              ErrorInfo.getGUIFriendlyString(e.getMessage(),
                                             40),
              "Error");
          setCursor(oldCursor);
          return;
        }
      }
      else {
        try {
          // Without a switch save the interface is only added to the local port object; a thrown
          // exception keeps the dialog open.
          m_gigEObj.addIPInterface(ipInterface);
        }
        catch(Exception e) {
          logger.error("Failed to add IP Interfac", e);
          String error = "Failed to add IP Interface, \nReason: " + 
              ErrorInfo.getGUIFriendlyString(e.getMessage(),
                                             40);
          Message.show(this, error,"Error");
          setCursor(oldCursor);
          return;
        }
      }
      /* Resets the mouse cursor*/
      setCursor(oldCursor);
      // After a successful add the dialog stays open for more adds and closes only once the
      // table's model reports 7 rows.
      if(((IPInterfaceTableModel)m_table.getOriginalModel()).getRowCount() == 7) 
        closeMe();
    }
  }
  /**
   *  This function gets and sets large dialog location.
  */
  private void setLocation() {

    // Centres the dialog, then shifts it 10 pixels down and 230 right. With a 1920x1080 screen and
    // the 600x220 size from createDialog, x = 10 + (960 - 300) + 220 = 890 and y = 10 + (540 -
    // 110) = 440.
    Dimension d = getToolkit().getScreenSize();
    Point     p = new Point(10, 10);
    Dimension s = getSize();
    setLocation(p.x + (d.width / 2 - s.width / 2) + 220, p.y + (d.height / 2 - s.height / 2));
  }
  /*
   * Validates text input of IP and Subnet Mask fields
   */
  private boolean inputValidation () {
    /* Trims the IP Address and Subnet Mask fields to remove any whitespaces*/
    String strIP     = m_IPAddressField.getText().trim();      
    String strSubnet = m_subnetMaskField.getText().trim();
    int mtuSizeVal = 0;
    boolean isInputValid = true;
    // Each failed check appends one HTML table row, so all problems are reported in a single
    // message instead of stopping at the first.
    StringBuffer errorMsg = new StringBuffer();
    errorMsg.append("<html><font color=blue><TABLE>");
    
    //mtu size validation and information message
    try {
      // An MTU above 1500 only shows a warning and still passes. If reading the value throws, its
      // message is added and the MTU field takes focus.
      if (m_MUTSizeField.getValue() > 1500) {
        Message.show(this, FCIPStringConstants.mtuWarningMsg, "Warning");
      }
    } catch (Exception e) {
      errorMsg.append("<tr><td><b>"+m_MUTSizeField.getHelpText() + ". " + e.getMessage()+".</b></td></tr>");
      isInputValid = false;
      m_MUTSizeField.grabFocus();
    }
    // A ':' anywhere in the address selects the IPv6 rules, where only the prefix is checked. For
    // example, "64" passes and "129" fails the range. "abc" fails the digit match before parseInt
    // is reached, so parseInt never sees non-digits.
    if(strIP.contains(":")) {
      if (strSubnet.length() < 1) {
        errorMsg.append("<tr><td><b> Enter Prefix(IPv6)</b></td></tr>");
        isInputValid = false;
      }
      else if(strSubnet.length() > 3 || !strSubnet.matches("\\d+") || ((Integer.parseInt(strSubnet) > 128 || Integer.parseInt(strSubnet) < 0))) {
        errorMsg.append("<tr><td><b> Invalid Prefix(IPv6): </b>"+strSubnet+"</td></tr>");
        isInputValid = false;        
      }
    }
    else { 
      // The mask's format is checked only when the address is valid.
      if (!InetAddressConverter.isValidIpString(strIP)) {     
        errorMsg.append("<tr><td><b> Invalid IP Address: </b>"+strIP+"</td></tr>");
        isInputValid = false;
         
      }
      else if (!InetAddressConverter.isValidIpString(strSubnet)) {      
        errorMsg.append("<tr><td><b> Invalid Subnet Mask: </b>"+strSubnet+"</td></tr>");
        isInputValid = false;
        
      }
      // The contiguity check runs whatever the checks above found, so one bad mask can add two
      // rows.
      if(!InetAddressConverter.isValidSubnetString(strSubnet)) {
        errorMsg.append("<tr><td><b> Invalid Subnet Mask: </b>"+strSubnet+", Subnet has to be contiguous</td></tr>");
        isInputValid = false;
      }
    }
    errorMsg.append("</TABLE></font></html>");
    if(!isInputValid) {
      Message.show(this, errorMsg.toString(), "Information");
    }
    // A false result makes actionPerformed return before any interface is changed.
    return isInputValid;    
  }

 
  private void closeMe() {
    // dispose ends the modal show, which lets the constructor return.
    dispose();
  }

  /*
   * Builds the dialog's components; values holds the initial field values when editing.
  */
  private void createDialog(String[] values) {
    // setLocation centres on this size; pack later replaces it.
    setSize(600, 220);

    // gc is one shared object. getGC overwrites only its grid and padding fields, so insets,
    // anchor and fill set elsewhere carry over to every later add.
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.gridy = 1;
    gc.insets = new Insets(5, 30, 5, 5);

    /* Adds IP address, Subnet Mask, MUT Size, and Ok /cancel buttons: */
    m_IPAddPanel.setLayout(new GridBagLayout());
    m_buttonPanel.setLayout(new GridBagLayout());

    m_GigEPortNum = m_gigEObj.getPortNumber();
    String strGigELabel = "<html><B>GE Port # : " + GigEUtil.getGigEPortDisplayNumber(m_gigEObj) + "</B></html>";
    JLabel gigELabel = new JLabel(strGigELabel);
    JLabel ipAddressLabel = new JLabel(" IP Address");
    JLabel subnetMaskLabel = new JLabel(" Subnet Mask(IPv4) or Prefix(IPv6)");
    JLabel mtuSizeLabel = new JLabel(" MTU Size");
    gc.anchor = GridBagConstraints.WEST;

    m_IPAddPanel.add(gigELabel, getGC(0, 0, 2, 1, 0));
    m_IPAddPanel.add(ipAddressLabel, getGC(0, 1, 1, 1, 0));
    // The fill set here persists on the shared gc, so every later label, field and button is also
    // added with HORIZONTAL fill.
    gc = getGC(1, 1, 1, 1, 100);
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_IPAddPanel.add(m_IPAddressField, gc);
    m_IPAddPanel.add(subnetMaskLabel, getGC(0, 2, 1, 1, 0));
    m_IPAddPanel.add(m_subnetMaskField, getGC(1, 2, 1, 1, 100));
    m_IPAddPanel.add(mtuSizeLabel, getGC(0, 3, 1, 1, 0));
    m_IPAddPanel.add(m_MUTSizeField, getGC(1, 3, 1, 1, 100));
    /* Edit mode; fills in the current values: */
    if (values != null) {     
      setTitle("Edit IP Interface");
      // The IP field is disabled in edit mode so only mask or prefix and MTU can be changed, yet
      // actionPerformed still reads its text.
      if (values.length != 0) {     
        m_IPAddressField.setEnabled(false);
        m_IPAddressField.setText(values[0]);
        m_subnetMaskField.setText(values[1]);
        m_MUTSizeField.setText(values[2]);
      }
    }
    else {
      // Add mode relabels the buttons because the dialog stays open after each add.
      m_okButton.setText("Add");
      m_cancelButton.setText("Close");     
    }
    /* Adds buttons*/
    m_okButton.setSize(10, 5);
    gc.anchor = GridBagConstraints.EAST;
    m_okButton.addActionListener(this);
    // Enter in the MTU field also reaches actionPerformed, where any command other than "cancel"
    // counts as Ok.
    m_MUTSizeField.addActionListener(this);
    m_okButton.setActionCommand("ok");
    m_buttonPanel.add(m_okButton, getGC(0, 0, 1, 1, 0));

    gc.anchor = GridBagConstraints.WEST;
    m_cancelButton.addActionListener(this);
    m_cancelButton.setActionCommand("cancel");
    m_buttonPanel.add(m_cancelButton, getGC(1, 0, 1, 1, 0));
    
    JPanel panelMain = new JPanel();
    panelMain.setLayout(new BorderLayout());
    panelMain.add(m_IPAddPanel,BorderLayout.CENTER);
    JPanel panelButtons = new JPanel();
    panelButtons.setLayout(new BorderLayout());
    JPanel panelButtonsParent = new JPanel();
    panelButtonsParent.setLayout(new BorderLayout());
    panelButtonsParent.setBorder(BorderFactory.createLineBorder(Color.black));
    panelButtons.add(panelButtonsParent, BorderLayout.SOUTH);
    panelButtons.add(m_buttonPanel, BorderLayout.CENTER);
    panelMain.add(panelButtons,BorderLayout.SOUTH);
    
    Container pnl = this.getContentPane();
    pnl.add(panelMain);
    // The position is computed from the setSize values, before the constructor calls pack.
    setLocation();
  }

  /* Sets up format for GridBagConstraints*/
  private GridBagConstraints getGC(int x, int y, int width, int height, int ipad) {

    // Mutates and returns the shared gc. GridBagLayout keeps a copy of the constraints on each
    // add, so each component keeps the values current at that moment.
    gc.gridx = x;
    gc.gridy = y;
    gc.gridwidth = width;
    gc.gridheight = height;
    gc.ipadx = ipad;
    return gc;
  }  
}
