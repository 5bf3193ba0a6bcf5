/*
 * Wizard step where the user picks a fabric ID and an interop mode for the ports chosen in the
 * previous step, and can choose to enable a disabled port afterwards. setPreviousStepInfo receives
 * the shared PortWizardModel, reads its first selected port and adjusts the controls for FC or
 * FCIP ports and for the switch's FCR license. preNextStep validates the combo, writes fabric ID,
 * interop mode and port-state flag back into the same model, and inserts an FC parameter step only
 * for FC ports; prePrevStep removes that step again. The fabric list is filled separately through
 * refreshGuiElement.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PortParameterStep extends AbstractWizardStep 
{
	/**
	 * Holds the fabric IDs given to refreshGuiElement; getIntFabricId parses the selected item as
	 * an int.
	 */
	JComboBox cmbFabicList = null;
	/**
	 * Model shared with the other steps; it is set in setPreviousStepInfo and read by all the
	 * port-dependent logic below.
	 */
	PortWizardModel myObject;     
	ButtonGroup grpRadInterOp;

	/**
	 * choice1 holds the FC parameter step this step inserted into the dialog, so it can be removed
	 * again on the next Next or Back.
	 */
	DefaultWizardStep choice1, choice2;
	JRadioButton brcdNosFabricMode, brcdNativeMode;

	/**
	 * Value that getStrInterOpMode returns when the native-mode radio button is selected.
	 */
	private final static int OBROREN_NATIVE_MODE = 0;

	JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");
	private JPanel panInterOp = null;
	JLabel txt_allowedPortsType = null;
	private JLabel m_lbl_message = new JLabel();
	private String NOS_VEX_NOT_SUPPORT = "<html>Obroren NOS fabric mode is supported only for Ex-ports";
	/**
	 * Switch looked up once when the step is built; its FCR license decides whether the info
	 * message and the warning dialog appear.
	 */
	Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

	public PortParameterStep(WizardDlg dlg, String title, String subtitle) 
	{
		super(dlg, title, subtitle);
		setSize(700,510);
		setLayout(new GridBagLayout());
		setAlignmentY(JPanel.TOP_ALIGNMENT);

		// add components
		JPanel first = new JPanel(new GridLayout(1,1));
		JPanel second = new JPanel(new GridLayout(1,1));
		JPanel portStatus = new JPanel(new GridLayout(1,1));
		JPanel buttonPanel = new JPanel(new GridLayout(2,1));

		// Lays out four rows in column 1: port type, fabric ID, the interop panel with its
		// message, then the port-state checkbox.
		GridBagConstraints ct = new GridBagConstraints();	              
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.gridy = 1;
		ct.insets = new Insets(5,0,5,10);

		ct.gridx = 1; add(first, ct);
		ct.gridy = 2; add(second, ct);
		ct.gridy = 3 ;ct.weightx = 2.0; add(buttonPanel, ct);
		ct.gridy = 4 ;ct.insets = new Insets(10,0,10,10); add(portStatus, ct);


		JLabel lblAllowedPortsType = new JLabel("Allowed Port type:");
		lblAllowedPortsType.setPreferredSize(new Dimension(170,17));        
		first.add(lblAllowedPortsType);
		txt_allowedPortsType = new JLabel("EX-Port");   

		first.add(txt_allowedPortsType);


		JLabel lblAllowedNodes = new JLabel("Fabric ID:");
		lblAllowedNodes.setPreferredSize(new Dimension(170,17));        
		second.add(lblAllowedNodes);
		cmbFabicList = new JComboBox();
		Dimension preferredSize = new Dimension(30,20);
		cmbFabicList.setPreferredSize(preferredSize);         
		second.add(cmbFabicList);
		// Stays hidden until addPortStateSetFlag sees a port whose status is Disabled.
		m_chkb_PortStatus.setVisible(false);
		portStatus.add(m_chkb_PortStatus);

		panInterOp = new JPanel();

		panInterOp.setLayout(new BoxLayout(panInterOp, BoxLayout.Y_AXIS));

		JLabel lblAllowedInterOpModes = new JLabel("Interop Mode:");
		lblAllowedInterOpModes.setPreferredSize(new Dimension(170,17));

		grpRadInterOp = new ButtonGroup();

		brcdNativeMode = new JRadioButton("Obroren Native Mode",true);
		grpRadInterOp.add(brcdNativeMode);
		brcdNosFabricMode = new JRadioButton("Obroren NOS Fabric");
		grpRadInterOp.add(brcdNosFabricMode);

		IImageManager moImageMgr = CommonImageManager.getInstance();

		m_lbl_message.setIcon((ImageIcon) moImageMgr.getIcon("badges/info_16.png"));	  

		if (!switchObj.hasFCRLicense()) {
			m_lbl_message.setIcon((ImageIcon) moImageMgr.getIcon("badges/info_16.png"));
			m_lbl_message.setVerticalTextPosition(JLabel.TOP);
			buttonPanel.add(m_lbl_message);
		}

		panInterOp.add(lblAllowedInterOpModes);
		panInterOp.add(brcdNativeMode);
		panInterOp.add(brcdNosFabricMode);
		// Stays hidden until setPreviousStepInfo has a model to describe.
		panInterOp.setVisible(false);

		buttonPanel.add(panInterOp);
		buttonPanel.add(m_lbl_message);
	}


	/**
	 * Sets up the controls from the first selected port only. An FCIP port disables the NOS radio
	 * button and shows the Ex-port note, and any other protocol enables it and hides the note.
	 * Without an FCR license native mode is enabled and FC ports keep NOS enabled. For a port with
	 * status Disabled the enable checkbox is shown, but it can be used only when the switch
	 * reports FCR enabled.
	 */
	public void addPortStateSetFlag()
	{

		Port port = (Port) myObject.getSelectedPorts().get(0);
		


		if (port.getProtocol().equals("FCIP"))
		{

			brcdNosFabricMode.setEnabled(false);     
			if (!m_lbl_message.isVisible())
			{
				m_lbl_message.setVisible(true);
			}
			m_lbl_message.setText(NOS_VEX_NOT_SUPPORT);    
		} 
		else 
		{
			brcdNosFabricMode.setEnabled(true);
			m_lbl_message.setVisible(false);
		}
		if (!switchObj.hasFCRLicense()) {
			brcdNativeMode.setEnabled(true);        
			if (port.getProtocol().equalsIgnoreCase("FC")) 
			{
				brcdNosFabricMode.setEnabled(true);                	
			} 

		}

		if(port.getStatus().equalsIgnoreCase("Disabled"))
		{
			m_chkb_PortStatus.setVisible(true);

			if(!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled())
			{
				m_chkb_PortStatus.setEnabled(false);
			}
			else
			{     
				m_chkb_PortStatus.setEnabled(true);    
			}

		}

	}


	/**
	 * Check whether the next button should go the next step.
	 */
	public void preNextStep() throws ValidationError {
		// Runs first so a missing fabric selection throws ValidationError before the model is
		// changed.
		validateInput();
		if (myObject==null) {
			myObject = new PortWizardModel();
		}
		myObject.setIntFabricId(getIntFabricId());
		myObject.setInterOpMode(getStrInterOpMode());
		myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());

		int fcippFlag = 0;
		// Drops the FC step inserted on an earlier pass before deciding again; on the first pass
		// choice1 is still null.
		getWizardDlg().removeStep(choice1);
		Port port = (Port) myObject.getSelectedPorts().get(0);

		if (port.getProtocol().equals("FCIP")) {                  
			// fcippFlag becomes 1 only for an FCIP port on a blade with ID 24, and in that case
			// the license warning below is not shown.
			if (port.getSlot().getBladeId() == 24) {
				fcippFlag = 1;
			}
		}

		if (!switchObj.hasFCRLicense() && brcdNativeMode.isSelected() && fcippFlag==0) {
			JOptionPane.showMessageDialog(this, 
					"EX-port will be set to Obroren Native mode. Device sharing will not happen with other Obroren Native mode fabric(s) \n" +
					" as Integrated Routing license is not installed." 
					, "Warning", JOptionPane.WARNING_MESSAGE);
		}

		if (port.getProtocol().equals("FC")) {
			// Only FC ports get the extra FC parameter step, built on the same model so its edits
			// land there.
			choice1 = new FcParameterInputStep("Specify FC Parameters", "Specify FC Parameters", myObject);
			getWizardDlg().insertStep(choice1, this);
		}     

	}

	/**
	 * Remove the inserted FC parameter step before going back to the previous page.
	 */
	public void prePrevStep() throws ValidationError {
		// Removing the step here means a later Next builds it again from the current protocol.
		getWizardDlg().removeStep(choice1);
	}

	/**
	 * Validate the input: a fabric ID must be selected.
	 *
	 * @throws ValidationError
	 */
	public void validateInput() throws ValidationError 
	{

		// get the combobox value.
		String chkVal = cmbFabicList.getSelectedItem() == null ? "" : cmbFabicList.getSelectedItem()+"";
		// Only a missing or empty selection is rejected here; getIntFabricId parses the item
		// later.
		if(chkVal!=null && chkVal.length()!=0){
			return;
		}else
			throw new ValidationError("Please Select a valid fabric ID", this, this);
	}


	public int getIntFabricId() {
		return Integer.parseInt(cmbFabicList.getSelectedItem()+"");
	}


	/**
	 * Maps the selected radio button's label to a mode number. "Obroren Native Mode" must match
	 * exactly and gives 0, and "Obroren NOS Fabric" matches ignoring case and gives 5. No
	 * selection or an unmatched label gives -1.
	 */
	public int getStrInterOpMode()
	{
		String interopModeSelected = "";
		int obrorenNativeModeInt = -1;
		Enumeration radioButtonEnum = grpRadInterOp.getElements();
		while (radioButtonEnum.hasMoreElements()) 
		{
			JRadioButton radioButton = (JRadioButton) radioButtonEnum.nextElement();
			if (radioButton.getModel() == grpRadInterOp.getSelection()) 
			{
				interopModeSelected = radioButton.getText();
				if(interopModeSelected.equals(PortWizardConstants.OBROREN_NATIVE_MODE))
				{
					obrorenNativeModeInt = OBROREN_NATIVE_MODE;           
				}
				else if(interopModeSelected.equalsIgnoreCase(PortWizardConstants.OBROREN_NOS_FABRIC_IM_STR))
				{
					obrorenNativeModeInt = 5;
				}
			}
		}

		return obrorenNativeModeInt;

	}


	/**
	 * Get the current step information.
	 *
	 * @return currentStepInfo The current step info.
	 */
	public Object getCurrentStepInfo() {
		return myObject;
	}

	/**
	 * Set the previous step info and update the allowed port type and interop mode controls.
	 *
	 * @param stepInfo The previous step info.
	 */
	public void setPreviousStepInfo(Object stepInfo) {
		// myObject must be set before addPortStateSetFlag, which reads its selected ports.
		myObject = (PortWizardModel) stepInfo;
		addPortStateSetFlag();
		Port port = (Port) myObject.getSelectedPorts().get(0);
		// FC ports are shown as EX-Port, and every other protocol, such as FCIP, as VEX-Port.
		String portType = "VEX-Port";
		if (port.getProtocol().equals("FC")) {
			portType = "EX-Port";
		}
		txt_allowedPortsType.setText(portType);
		panInterOp.setVisible(true);
	}



	public void refreshGuiElement(String[] fabricIDELements) 
	{
		// DefaultComboBoxModel selects the first element of a non-empty array, so the first fabric
		// ID is preselected; an empty array leaves no selection, and validateInput then fails.
		cmbFabicList.setModel(new DefaultComboBoxModel(fabricIDELements));
	}

}
