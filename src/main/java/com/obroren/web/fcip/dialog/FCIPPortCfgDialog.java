package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is used to configure (create or edit) FCIP Port.
 */
public class FCIPPortCfgDialog extends BaseFCIPDialog {
	private static Logger logger = WTLoggerFactory.getLogger(FCIPPortCfgDialog.class);
	// The selected fcip port
	private FCIPPort selectedPort;
	private ExPortProperties exPortProps;
	private JLabel portTypeLbl;
	private JLabel interopmodeLbl;
	private ButtonGroup typeGroup;
	private JComboBox fabricIDCombo;
	private JRadioButton brcdNativeBtn;
	private JRadioButton mcdtNativeBtn;
	private JRadioButton openModeBtn;
	private JRadioButton mcdtLegacyBtn;
	private JRadioButton obrorenNosFabricBtn;
	private ButtonGroup modeGroup;
	private JTextField portNameField;
	private JRadioButton enableBtn;
	private JRadioButton disableBtn;
	private ButtonGroup enableGroup;
	private boolean noDispose = true;
	private JLabel fabricIDLbl;
	private int tunnelId;

	/**
	 * Constructs the Port Configuration dialog 
	 * object.
	 * @param parent The parent dialog
	 * @param modal True if modal dialog
	 * @param title The dialog title
	 * @param option The dialog mode
	 * @param controller The controller
	 */
	public FCIPPortCfgDialog(JDialog parent, boolean modal, String title,
                             BaseFCIPDialog.Option option, FCIPController controller, boolean noDispose) {
		super(parent, modal, title, option, controller);
		this.noDispose = noDispose;
	}

	/**
	 * Constructs the Port Configuration dialog 
	 * with default Basic Mode.
	 * @param parent The parent dialog
	 * @param modal True if modal dialog
	 * @param title The dialog title
	 * @param controller The controller
	 */
	public FCIPPortCfgDialog(JDialog parent, boolean modal, String title,
                             FCIPController controller, boolean noDispose) {
		super(parent, modal, title, BaseFCIPDialog.Option.Basic, controller);
		this.noDispose = noDispose;
	}

	/**
	 * Constructs the Port Configuration dialog 
	 * with default Basic Mode.
	 * @param parent The parent dialog
	 * @param title The dialog title
	 * @param controller The controller
	 */
	public FCIPPortCfgDialog(JDialog parent, String title,
                             FCIPController controller, boolean noDispose) {
		super(parent, title, BaseFCIPDialog.Option.Basic, controller);
		this.noDispose = noDispose;
	}

	/**
	 * Constructs the Port Configuration dialog 
	 * object.
	 * @param parent The parent frame
	 * @param modal True if modal dialog
	 * @param title The dialog title
	 * @param option The dialog mode
	 * @param controller The controller
	 */
	public FCIPPortCfgDialog(Frame parent, boolean modal, String title,
                             BaseFCIPDialog.Option option, FCIPController controller, boolean noDispose) {
		super(parent, modal, title, option, controller);
		this.noDispose = noDispose;
	}

	/**
	 * Constructs the Port Configuration dialog 
	 * with default Basic Mode.
	 * @param parent The parent frame
	 * @param modal True if modal dialog
	 * @param title The dialog title
	 * @param controller The controller
	 */
	public FCIPPortCfgDialog(Frame parent, boolean modal, String title,
                             FCIPController controller, boolean noDispose) {
		super(parent, modal, title, BaseFCIPDialog.Option.Basic, controller);
		this.noDispose = noDispose;
	}

	/**
	 * Constructs the Port Configuration dialog 
	 * with default Basic Mode.
	 * @param parent The parent frame
	 * @param title The dialog title
	 * @param controller The controller
	 */
	public FCIPPortCfgDialog(Frame parent, String title,
                             FCIPController controller, boolean noDispose) {
		super(parent, title, BaseFCIPDialog.Option.Basic, controller);
		this.noDispose = noDispose;
	}

	/**
	 * Gets the selected port.
	 * @return The selected port
	 */
	public FCIPPort getSelectedFCIPPort() {
		return selectedPort;
	}

	/**
	 * Sets the selected port.
	 * @param port The port to set
	 */
	public void setSelectedFCIPPort(FCIPPort port) {
		this.selectedPort = port;
		// Interop mode and fabric ID are read from these properties, and they are cached here so
		// that hasChanged can compare the dialog fields against the values the port had when it
		// was selected.
		this.exPortProps = port != null ? selectedPort.getExPortProperties(false) : null;
		if (port == null) {
			return;
		}
		// The title is rebuilt on every call from baseTitle, so repeated selections do not pile
		// text onto the title. tunnelId must be set through setTunnelID before this call, or the
		// title shows the default 0.
		this.setTitle(this.baseTitle + " "+ tunnelId +" : Port " + FCIPController.getPortString(port));
		if (!selectedPort.isExPortLocked()) {
			portTypeLbl.setText("VE-Port");
			showFabricID(false);
		} else {
			portTypeLbl.setText("VEX-Port");
			showFabricID(true);
		}
		// This runs after showFabricID, which has already enabled the EX fields when they are
		// shown. For a VE-Port it leaves them disabled, and for a VEX-Port it enables them again.
		setExPortFieldsEditable(selectedPort.isExPortLocked());
		if (exPortProps != null) {
			// The combo holds Integer items from 1 to 128. A fabric ID outside that range matches
			// no item, so the previous selection is left in place.
			fabricIDCombo.setSelectedItem(new Integer(exPortProps.getFabricID()));
			// These codes must stay in step with getInteropMode: 0 is Obroren native, 1 is open, 2
			// is McData native, 3 is McDATA legacy and 5 is Obroren NOS. Any other code, including
			// 4, falls back to Obroren native.
			switch (exPortProps.getInteropMode()) {
			case 0:
				brcdNativeBtn.setSelected(true);
				break;
			case 1:
				openModeBtn.setSelected(true);
				break;
			case 2:
				mcdtNativeBtn.setSelected(true);
				break;
			case 3:
				mcdtLegacyBtn.setSelected(true);
				break;
			case 5:
				obrorenNosFabricBtn.setSelected(true);
				break;
			default:
				brcdNativeBtn.setSelected(true);
			}
		}
		portNameField.setText(port.getPortName());
		if (port.isPortEnabled()) {
			enableBtn.setSelected(true);
		} else {
			disableBtn.setSelected(true);
		}
	}

	/**
	 * This toggles only the EX-Port controls: the fabric ID combo and the interop mode buttons.
	 * Visibility is handled separately by showFabricID.
	 */
	public void setExPortFieldsEditable(boolean flag){
		this.fabricIDCombo.setEnabled(flag);
		this.brcdNativeBtn.setEnabled(flag);
		this.mcdtNativeBtn.setEnabled(flag);
		this.openModeBtn.setEnabled(flag);
		this.mcdtLegacyBtn.setEnabled(flag);
		this.brcdNativeBtn.setEnabled(flag);
		this.obrorenNosFabricBtn.setEnabled(flag);
	}

	/**
	 * Sets to use ExPort or Regular Port.
	 * @param value True if use ExPort
	 * @exception FCIPException
	 */
	public void setExPortLocked(boolean value)
			throws FCIPException {
		// This changes only the label and the visibility of the EX fields; the port object is left
		// as it is. isExPortLocked and the getters read the label text, so the label is the single
		// source of truth for the port type.
		if (value) {	
			portTypeLbl.setText("VEX-Port");
			showFabricID(true);
		} else {
			portTypeLbl.setText("VE-Port");
			showFabricID(false);						
		}
	}


	/**
	 * Gets if this port is ExPort or Regular Port.
	 * @return True if use ExPort
	 */
	public boolean isExPortLocked() {
		// The port type is read back from the label text, so the "VEX-Port" string has to match
		// the strings set in setSelectedFCIPPort and setExPortLocked.
		if (portTypeLbl.getText().equalsIgnoreCase("VEX-Port")) {
			return true;
		}
		return false;
	}


	/**
	 * Shows or hides port type fields.
	 * @param yes True to show
	 */
	public void showFabricID(boolean yes) {
		fabricIDLbl.setVisible(yes);
		fabricIDCombo.setVisible(yes);
		// Showing the fields also enables them, so a caller that wants them visible but read-only
		// has to call setExPortFieldsEditable(false) afterwards.
		fabricIDCombo.setEnabled(yes);	
		interopmodeLbl.setVisible(yes);
		brcdNativeBtn.setVisible(yes);
		mcdtNativeBtn.setVisible(yes);
		openModeBtn.setVisible(yes);
		mcdtLegacyBtn.setVisible(yes);
		brcdNativeBtn.setEnabled(yes);
		mcdtNativeBtn.setEnabled(yes);
		openModeBtn.setEnabled(yes);
		mcdtLegacyBtn.setEnabled(yes);
		obrorenNosFabricBtn.setVisible(yes);
		this.obrorenNosFabricBtn.setEnabled(yes);
	}

	/**
	 * Gets the Fabric ID of the ExPort.
	 * @return The Fabric ID
	 */
	public int getFabricID() throws FCIPException{
		// For a VE-Port the combo selection is ignored and -1 is returned. For a VEX-Port, a
		// selection that is not an Integer, for example after cleanConfigPanel sets "", raises
		// FCIPException.
		Object obj = fabricIDCombo.getSelectedItem();
		if (portTypeLbl.getText().equalsIgnoreCase("VEX-Port")) {
			if (obj instanceof Integer) {
				return ((Integer) obj).intValue();
			} else {	
				throw new FCIPException("Fabric ID is undefined.");
			}
		} else {
			return -1;
		}
	}

	/**
	 *  Gets the interop mode of the ExPort.
	 * @return The interop mode
	 */
	public int getInteropMode() throws FCIPException{
		// The codes returned here are the reverse of the switch in setSelectedFCIPPort. For a
		// VE-Port the result is always 0, whatever button is selected.
		if (portTypeLbl.getText().equalsIgnoreCase("VEX-Port")) {
			if (brcdNativeBtn.isSelected()) {
				return 0;
			} else if (mcdtNativeBtn.isSelected()) {
				return 2;
			} else if (openModeBtn.isSelected()) {
				return 1;
			} else if (mcdtLegacyBtn.isSelected()) {
				return 3;
			} else if (obrorenNosFabricBtn.isSelected()) {
				return 5;
			} else {
				throw new FCIPException("Fabric Interop Mode is undefined.");
			}
		} else {
			return 0;
		}
	}

	/**
	 * Gets the port name.
	 * @return The port name
	 */
	public String getPortName() {
		// A name that is blank after trimming is returned as null, so an empty field and a port
		// with no name compare as equal in hasChanged.
		String name = portNameField.getText().trim();
		if (name.length() == 0) {
			return null;
		} else {
			return name;
		}
	}

	/**
	 * Checks if port enabled.
	 * @return True if enabled
	 */
	public boolean isPortEnabled() {
		return enableBtn.isSelected();
	}

	public void setPortTypeEditable(boolean yes) {
	}

	/**
	 * This returns true as soon as any field differs from selectedPort. Any exception, including a
	 * null selectedPort or a null exPortProps for a VEX-Port, is logged and reported as "no
	 * change".
	 */
	public boolean hasChanged() {
		try {
			if (this.selectedPort.isExPortLocked() != this.isExPortLocked()) {
				return true;
			}
			// Fabric ID and interop mode count only when the dialog shows a VEX-Port, because for
			// a VE-Port the getters return the fixed values -1 and 0.
			if (isExPortLocked()) {
				if (this.exPortProps.getInteropMode() != this.getInteropMode()) {
					return true;	
				}
				if (this.exPortProps.getFabricID() != this.getFabricID()) {
					return true;
				}
			} 
			// The null check on the stored name prevents a NullPointerException. A null stored
			// name counts as changed only when the field holds text that is not blank.
			if (selectedPort.getPortName() == null) {
				if (this.getPortName() != null) {
					return true;
				}
			} else {
				if (!this.selectedPort.getPortName().equals(this.getPortName())) {
					return true;
				}
			}
			if (this.selectedPort.isPortEnabled() != this.isPortEnabled()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			return false;
		}
		
	}
	/**
	 * Creates a new (all fields are set) fcip port 
	 * from the all the fields information.
	 * @return The new fcip port
	 * @exception FCIPException
	 */
	public FCIPPort getFCIPPort() throws FCIPException{

		String name = this.getPortName();
		boolean isPortEnabled = this.isPortEnabled();
		// The fabric ID and interop mode getters may throw FCIPException when the VEX selection is
		// incomplete. In that case no port is created.
		int fabricID = this.getFabricID();
		int interopMode = this.getInteropMode();
		boolean isExPort = this.isExPortLocked();

		// selectedPort is passed in as well, so the controller can base the new port on the
		// existing one.
		return this.controller.createFCIPPort(this.selectedPort, isExPort, fabricID, interopMode, isPortEnabled, name);
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#cleanConfigPanel()
	 */
	@Override
	public void cleanConfigPanel() {
		// "" is not an item in the Integer list, so the fabric ID afterwards is not an Integer and
		// getFabricID throws until a real ID is picked.
		fabricIDCombo.setSelectedItem("");
		brcdNativeBtn.setSelected(true);
		mcdtNativeBtn.setSelected(false);
		openModeBtn.setSelected(false);
		mcdtLegacyBtn.setSelected(false);
		obrorenNosFabricBtn.setSelected(false);
		portNameField.setText("");
		enableBtn.setSelected(true);
		disableBtn.setSelected(false);
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#createConfigPanel()
	 */
	@Override
	public BPanel createConfigPanel() {
		BPanel panel = new BPanel(new GridBagLayout());

		BPanel basicPanel = new BPanel(new GridBagLayout());
		BPanel advancedPanel = new BPanel(new GridBagLayout());


		basicPanel.setBorder(new TitledBorder(new EtchedBorder(), "Basic Parameters"));
		//Port Types Elements
		portTypeLbl = new JLabel("VE-Port");


		typeGroup = new ButtonGroup();
		Vector fabricIDVec = new Vector();
		// Fabric IDs offered for selection run from 1 to 128 inclusive.
		for (int i = FCIPController.MIN_FABRIC_ID; i <= FCIPController.MAX_FABRIC_ID; i++) {
			fabricIDVec.add(new Integer(i));
		}
		fabricIDCombo = new JComboBox(fabricIDVec);
		brcdNativeBtn = new JRadioButton("Obroren Native Mode");
		brcdNativeBtn.setSelected(true);
		mcdtNativeBtn = new JRadioButton("McData Fabric Mode");
		openModeBtn = new JRadioButton("Open Mode");
		mcdtLegacyBtn = new JRadioButton("McDATA Fabric Legacy");
		this.obrorenNosFabricBtn = new JRadioButton("Obroren NOS Fabric");
		modeGroup = new ButtonGroup();
		modeGroup.add(brcdNativeBtn);
		modeGroup.add(mcdtNativeBtn);
		modeGroup.add(openModeBtn);
		modeGroup.add(mcdtLegacyBtn);
		modeGroup.add(this.obrorenNosFabricBtn);
		//Options Elements
		portNameField = new JTextField(30);
		Dimension tfd = portNameField.getPreferredSize();
		// The width of 30 is in pixels here, not columns, so the preferred width is much narrower
		// than the 30 columns requested in the constructor. The GridBag layout may still widen the
		// field.
		tfd.width = 30;
		portNameField.setPreferredSize(tfd);
		enableBtn = new JRadioButton("Enable");
		enableBtn.setSelected(true);
		disableBtn = new JRadioButton("Disable");
		enableGroup = new ButtonGroup();
		enableGroup.add(enableBtn);
		enableGroup.add(disableBtn);

		//Add components to the panel
		//add Port Type Components
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridwidth = 1; // components that are followed by something else
		basicPanel.add(new JLabel("Selected Port Type : ", JLabel.LEFT), gbc);
		basicPanel.add(portTypeLbl, gbc);
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//row 2
		gbc.gridwidth = 1; // components that are followed by something else
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		fabricIDLbl = new JLabel("Fabric ID", JLabel.LEFT);
		basicPanel.add(fabricIDLbl, gbc);
		basicPanel.add(fabricIDCombo, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//row 3
		gbc.gridwidth = 1; // components that are followed by something else
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		interopmodeLbl = new JLabel("Interop Mode");
		basicPanel.add(interopmodeLbl, gbc);
		basicPanel.add(brcdNativeBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//row 4
		gbc.gridwidth = 2; // filler spanning two columns
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		basicPanel.add(mcdtNativeBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//row 5
		gbc.gridwidth = 2; // filler spanning two columns
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		basicPanel.add(openModeBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//row 6
		gbc.gridwidth = 2; // filler spanning two columns
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		basicPanel.add(mcdtLegacyBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//row 7
		gbc.gridwidth = 2; // filler spanning two columns
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		basicPanel.add(obrorenNosFabricBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		basicPanel.add(Box.createHorizontalGlue(), gbc); // extra space


		//Options Components
		//add Port Name components
		gbc.gridwidth = 1; // components that are followed by something else
		advancedPanel.add(new JLabel("Port Name", JLabel.LEFT), gbc);
		gbc.gridwidth = 2;
		advancedPanel.add(portNameField, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		advancedPanel.add(Box.createHorizontalGlue(), gbc); // extra space
		//add Port Enable components
		gbc.gridwidth = 1; // components that are followed by something else
		advancedPanel.add(new JLabel("Port Enable", JLabel.LEFT), gbc);
		gbc.gridwidth = 1; // components that are followed by something else
		advancedPanel.add(enableBtn, gbc);
		advancedPanel.add(disableBtn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER; // identifies components that are last in current row
		advancedPanel.add(Box.createHorizontalGlue(), gbc); // extra space


		//new constraints
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;


		gbc.insets = new Insets(5, 5, 12, 5);
		// The basic panel spans three grid rows and the advanced panel is placed directly below
		// it, at gridy 3.
		gbc.gridheight = 3; // 3 rows
		panel.add(basicPanel, gbc);
		gbc.gridheight = 1; // 1 row
		gbc.gridy += 3;
		panel.add(advancedPanel, gbc);

		return panel;
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#createMainPanel()
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = super.createMainPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(createConfigPanel(), BorderLayout.CENTER);
		return mainPanel;
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#okButtonHandler()
	 */
	@Override
	protected void okButtonHandler() throws Exception {
		if ((this.selectedPort != null) && (this.selectedPort.isExPortLocked() != this.isExPortLocked()) && (this.getParent() instanceof FCIPTunnelCfgDialog)){
			FCIPTunnelCfgDialog parent = (FCIPTunnelCfgDialog)this.getParent();
		}
		// When noDispose is true, the dialog is only hidden, so the caller can still read the
		// field values and reuse the dialog afterwards.
		if (noDispose) {
			this.setVisible(false);
		} else {
			super.okButtonHandler();
		}
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#cancelButtonHandler()
	 */
	@Override
	protected void cancelButtonHandler() throws Exception {
		// Cancel reloads the fields from selectedPort, discarding the user's edits. Without a
		// port, cleanup is called instead.
		if (this.selectedPort != null) {
			this.setSelectedFCIPPort(selectedPort);
		} else {
			this.cleanup();
		}
		if (noDispose) {
			this.setVisible(false);
		} else {
			super.cancelButtonHandler();
		}
	}

	@Override
	public void setVisible(boolean flag) {
		if (flag) {
			Dimension dimension = getSize();
			// The dialog is packed only when it is smaller than 400 by 300. Any larger size,
			// whether set by the user or earlier, is kept when the dialog is shown again.
			if ((dimension.width < 400) || (dimension.height < 300)) {
				pack();
			}
		}
		super.setVisible(flag);
	}


	/* (non-Javadoc)
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#setConfigPanelEditable(boolean)
	 */
	@Override
	public void setConfigPanelEditable(boolean flag) {
		// Unlike setExPortFieldsEditable, this also covers the port name field and the
		// enable/disable buttons.
		fabricIDCombo.setEnabled(flag);
		brcdNativeBtn.setEnabled(flag);
		mcdtNativeBtn.setEnabled(flag);
		openModeBtn.setEnabled(flag);
		mcdtLegacyBtn.setEnabled(flag);
		this.obrorenNosFabricBtn.setEnabled(flag);
		portNameField.setEnabled(flag);
		portNameField.setEditable(flag);
		enableBtn.setEnabled(flag);
		disableBtn.setEnabled(flag);
	}

	//Class Definition
	class SelectionPerform implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}
	public void setTunnelID(int tunnelId){
		this.tunnelId = tunnelId;
	}
}
