/*
 * Builds and runs the wizard page that sets a port's allowed types. A "Normal" (or "VE Port")
 * radio offers E, F and L checkboxes, and an EX-Port (or VEX-Port) radio offers a fabric ID and
 * interop mode. The model must be supplied through setPreviousStepInfo or setPortWizardModel
 * before init(), because init reads the model's first selected port and the switch to set
 * defaults, capabilities and enabled states. actionPerformed and the helper methods keep the
 * controls consistent as the radios change. preNextStep validates the page and writes lock flags
 * onto every selected port, and getCurrentStepInfo copies the chosen type, fabric ID, interop mode
 * and enable flag back into the model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConfigurePortParameterStep extends AbstractWizardStep implements ActionListener
{
	
	private static Logger logger = WTLoggerFactory.getLogger(ConfigurePortParameterStep.class);
	/**
	 * Created in init(), so validateInput, getIntFabricId, actionPerformed and enablePortTypeGrp
	 * all need init() to have run first.
	 */
	JComboBox cmbFabicList = null;
	/**
	 * Shared wizard model; init() and isExPortSupported read only element 0 of its selected ports,
	 * while preNextStep applies the result to every selected port.
	 */
	PortWizardModel myObject;
	/**
	 * Both groups are built inside init(); the methods that walk their elements fail if called
	 * before it.
	 */
	ButtonGroup grpRadInterOp,grpRadPortType;
	DefaultWizardStep choice1;
	DefaultWizardStep choice2;	
	JPanel m_pnl_FCPort_Edit_Conf_Panel = new JPanel();
	JLabel m_lbl_SelectPortType = new JLabel("Select Allowed Port Types -");
	JPanel m_pnl_NormalOpt_Panel = new JPanel();
	JRadioButton m_rb_Normal = new JRadioButton("Normal");
	JCheckBox m_chkb_EPort = new JCheckBox("E Port");
	JCheckBox m_chkb_FPort = new JCheckBox("F Port");
	JCheckBox m_chkb_LPort = new JCheckBox("L Port");
    JRadioButton m_rb_ExPort = new JRadioButton("EX-Port");
    
	/**
	 * Set in init() for ports on the platforms it tests; once true, enableCheckBoxLPort and
	 * selectCheckBoxLPort stop touching the L checkbox, so it stays cleared and disabled.
	 */
	private boolean positron = false;
	JPanel m_pnl_FabricId 	= new JPanel();
	JLabel m_lbl_FabricId 	= new JLabel("Fabric ID:");
	JPanel m_pnl_InteropMode = new JPanel();
	JLabel m_lbl_InteropMode = new JLabel("Interop Mode");
	/**
	 * Shown by the F and L item listeners added in init() whenever F is checked without L.
	 */
	JLabel gportLock = new JLabel("The selected port will be configured as locked G port");
	
	JRadioButton m_rb_ObrorenNative = new JRadioButton("Obroren Native Mode");
	JRadioButton m_rb_Obroren_Nos = new JRadioButton("Obroren NOS Fabric");
	/**
	 * Interop code for native mode; the NOS fabric mode uses the literal 5 in getStrInterOpMode
	 * and init().
	 */
	private final static int OBROREN_NATIVE_MODE = 0;

	/**
	 * True only when the first selected port's protocol is "FC"; it decides whether the E/F/L
	 * checkboxes are shown and how the Normal radio is labelled and applied.
	 */
	boolean showFCParameter;
	private Switch switchObj;
	/**
	 * Scratch value holding the action command of the selected type radio; preNextStep and
	 * getStrAllowedPortType both overwrite it.
	 */
	String selPortType = "";
	/**
	 * True for a copper ("cu") port on an 8G embedded switch; such ports get no E checkbox and
	 * never report E_Port.
	 */
	private boolean isEmbedIntnlPort = false;
	private WizardDlg parentDlg;	
	/**
	 * Defaults to false, so E stays disabled unless init() finds the port E-lock capable.
	 */
	private boolean isEPortLockCapable = false;
	/**
	 * Defaults to true; init() clears it for ports that report Condor3 support, which keeps L
	 * disabled and unselectable from setPortType.
	 */
	private boolean isLPortLockCapable = true;
    private JLabel m_lbl_message = new JLabel(); 
    /**
     * Shown by disableNosFabric whenever the NOS fabric radio has to be turned off.
     */
    private String NOS_VEX_NOT_SUPPORT =  "<html>Obroren NOS fabric mode is supported only for Ex-ports";

	/*
	 * Check box used to enable the port after configuration.
	 */
	JCheckBox m_chkb_PortStatus = new JCheckBox("Enable port after configuration");
    
	/**
	 * Only sizes and lays out the step; the controls are built later by init().
	 */
	public ConfigurePortParameterStep(WizardDlg parentDlg, String name, String title)
	{
		super(parentDlg, name, title);		
		this.parentDlg = parentDlg;
		setSize(700, 510);		
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setPreferredSize(new Dimension(150, 150));		
		// enable Cancel button only
		m_cancelButtonEnabled = true;
	}

	/**
	 * Runs validateInput before touching any port, so a ValidationError leaves every port
	 * unchanged. Otherwise each selected port receives the same lock flags, derived from the type
	 * radio and checkboxes.
	 */
	public void preNextStep() throws ValidationError
	{
		if(this.myObject == null)
			myObject = new PortWizardModel();
  
		validateInput();		
		ArrayList ports = null;			
			
		Port oldPort = null;

		ports = myObject.getSelectedPorts();
		
		for ( int i = 0; i < ports.size(); i++ )
		{
			Port port = (Port) ports.get(i);
			
			// Cleared for each port so that, with no radio selected, neither branch below runs.
			selPortType = "";

			for (@SuppressWarnings("rawtypes")
			Enumeration e = grpRadPortType.getElements() ; e.hasMoreElements() ;)
			{
				JRadioButton b = (JRadioButton)e.nextElement();
				if (b.getModel() == grpRadPortType.getSelection()) {
					selPortType = b.getActionCommand();
				}
			}
			
			// The action command stays "Normal" even when the button is relabelled "VE Port", so
			// this test holds for both protocols.
			if(selPortType.equals("Normal"))
			{
				if(showFCParameter)
				{
					boolean ePort = (m_chkb_EPort.isSelected()==true) ? false : true;
					
					/***
					 * If all the three port types (E,F,L) are selected, unlock E, G and L
					 * and enable E port on the firmware.
					 * */
					if(m_chkb_EPort.isSelected() && m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected())
					{
						// All three checked: E, G and L unlocked and E enabled.
						port.setIsEPortLocked(false, true);				
						port.setIsGPortLocked(false, true);		
			    		port.setIsLPortLocked(false, true);	
			    		port.setIsEPortDisabled(false, true);	
					}
					
					/** If F port and L port are selected and E port is not selected,
					 * unlock G and L and disable E port on the firmware.
					 * */				
					else if(m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected())
					{
						// Reached with F and L checked and E unchecked, since the all-three case
						// was taken above: G and L unlocked, E disabled.
						port.setIsGPortLocked(false, true);		
			    		port.setIsLPortLocked(false, true);	
			    		port.setIsEPortDisabled(true, true);	
					}
					else if(m_chkb_FPort.isSelected() && !m_chkb_EPort.isSelected())
					{
						// Reached with F checked and E and L unchecked: G locked, L unlocked, E
						// disabled.
						port.setIsGPortLocked(true, true);		
			    		port.setIsLPortLocked(false, true);	
			    		port.setIsEPortDisabled(true, true);	
					}
					else if(m_chkb_LPort.isSelected() && !m_chkb_EPort.isSelected())
					{
						// Reached with L checked and E and F unchecked: L locked, G unlocked, E
						// disabled.
						port.setIsGPortLocked(false, true);		
			    		port.setIsLPortLocked(true, true);
			    		port.setIsEPortDisabled(true, true);	
					}
					else if(m_chkb_FPort.isSelected() &&m_chkb_EPort.isSelected())
					{
						// Reached with E and F checked and L unchecked: E unlocked and enabled, G
						// locked.
						port.setIsEPortLocked(false, true);				
						port.setIsGPortLocked(true, true);		
			    		port.setIsLPortLocked(false, true);	
			    		port.setIsEPortDisabled(false, true);
					}
					else
					{
						// Remaining cases after validateInput are E alone or, on an embedded
						// internal port, E with L; each lock simply follows its checkbox.
						port.setIsEPortLocked(m_chkb_EPort.isSelected(), true);				
						port.setIsGPortLocked(m_chkb_FPort.isSelected(), true);		
			    		port.setIsLPortLocked(m_chkb_LPort.isSelected(), true);
					}
					// Every Normal configuration on an FC port clears any earlier EX lock.
					port.setIsExPortLocked(false, true);
				}
				else
				{																					 
					// For non-FC (VE) ports, changes are made only when the port is currently
					// locked as VEX or EX; otherwise the port is left as it is.
					if((port.getLockedPortType() != null) && (port.getLockedPortType().startsWith("VEX-Port") || port.getLockedPortType().startsWith("EX-Port")))
					{
						port.setIsEPortDisabled(!m_chkb_EPort.isSelected(), true);
						port.setIsGPortLocked(false, true);
						port
								.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);
					}
				}
			}
			else if(selPortType.equals("EX_Port"))
			{
				// EX/VEX: EX lock set, G and L locks cleared; E flags are not touched.
				port.setIsExPortLocked(true,true);
				port.setIsGPortLocked(false, true);
				port.setIsLPortLocked(false, true);
				// FCIP ports on blade id 24 are excluded from the license warning below.
				boolean isFcipBlade24 = (port.getProtocol().equals("FCIP") && (port.getSlot().getBladeId() == 24));
           
				// The warning is only informational and does not stop the step; it appears once
				// for each selected port that meets the condition.
				if(m_rb_ObrorenNative.isSelected() && (!switchObj.hasFCRLicense()) && !isFcipBlade24)
				{
					 JOptionPane.showMessageDialog(m_rb_ObrorenNative,
				      "EX-port will be set to Obroren Native mode. Device sharing will not happen with other Obroren Native mode fabric(s) \n as Integrated Routing license is not installed.",
				      "Warning", JOptionPane.WARNING_MESSAGE);
				}         
			}
		}	
	}

	/**
	 * Checks run in order: a fabric selection, a non-empty allowed type, then the E-with-L-only
	 * rule. The last rule reads the checkboxes even when the EX radio is chosen.
	 */
	public void validateInput() throws ValidationError
	{

		// Concatenation turns the selected item into text, so the null test always passes; only an
		// empty text reaches the final else.
		String fabricId =  cmbFabicList.getSelectedItem() + "";
		if(fabricId != null && fabricId.length() != 0)
		{
			// An empty result means no type radio is selected, or no counted checkbox is checked
			// under Normal on an FC port.
			if(getStrAllowedPortType().equals(""))
				throw new ValidationError("Please Select a port type. ", this, this);

			// Embedded internal ports are exempt because their E choice is never reported as
			// E_Port.
			if(m_chkb_EPort.isSelected()  && m_chkb_LPort.isSelected() && (!m_chkb_FPort.isSelected()) && !isEmbedIntnlPort){
				throw new ValidationError(
						"You cannot configure a Port to be E-Port and L-Port alone.",
						this, this);
			}
		}
		else
			throw new ValidationError("Please Select a valid fabric ID", this, this);



	}

	/**
	 * Parses the selected fabric text; a non-numeric entry raises NumberFormatException.
	 * getCurrentStepInfo calls it only for EX-Port.
	 */
	public int getIntFabricId()
	{
		return Integer.parseInt(cmbFabicList.getSelectedItem() + "");
	}

	/**
	 * This returns the interop mode code of the selected radio: 0 for Obroren Native, 5 for
	 * Obroren NOS Fabric, and -1 if nothing is selected. The match is on the button text, so
	 * renaming a button changes the result.
	 */
	public int getStrInterOpMode()
	{
		String strModeVal= "";
		int interOpMode = -1;
		for (@SuppressWarnings("rawtypes")
		Enumeration e = grpRadInterOp.getElements() ; e.hasMoreElements() ;)
		{
			JRadioButton b = (JRadioButton)e.nextElement();
			// A ButtonGroup holds at most one selected model, so at most one button sets the mode.
			if (b.getModel() == grpRadInterOp.getSelection()) 
			{
				strModeVal = b.getText();
				if(strModeVal.equalsIgnoreCase("Obroren Native Mode"))
					interOpMode = OBROREN_NATIVE_MODE;
				else if(strModeVal.equalsIgnoreCase("Obroren NOS Fabric"))
					interOpMode = 5;
			}
		}

		return interOpMode;
	}

	/**
	 * Builds the type string saved to the model. For example, E and L checked on a non-embedded FC
	 * port gives "E_Port,L_Port," which is trimmed to "E_Port,L_Port". Non-FC Normal gives
	 * "E_Port", EX gives "EX-Port", and no selection gives "".
	 */
	public String getStrAllowedPortType()
	{
		String strAllowedPortType = "";
		// Resets the shared field, so calling this also changes what preNextStep would see until
		// it recomputes it.
		selPortType = "";

		for (@SuppressWarnings("rawtypes")
		Enumeration e = grpRadPortType.getElements() ; e.hasMoreElements() ;)
		{
			JRadioButton b = (JRadioButton)e.nextElement();
			if (b.getModel() == grpRadPortType.getSelection()) {
				selPortType = b.getActionCommand();
			}
		}

		if(selPortType.equals("Normal"))
		{
			if(showFCParameter)
			{
				// E is left out on embedded internal ports even when its box is checked.
				strAllowedPortType += (m_chkb_EPort.isSelected() && !isEmbedIntnlPort ? "E_Port," : "");
				strAllowedPortType += (m_chkb_FPort.isSelected()? "F_Port," : "");
				strAllowedPortType += (m_chkb_LPort.isSelected()? "L_Port," : "");

				// Returning here avoids trimming an empty string, which would call substring with
				// a negative end.
				if(strAllowedPortType.equals(""))
					return strAllowedPortType;

				// Drops the trailing comma added by the last appended type.
				strAllowedPortType = strAllowedPortType.substring(0, strAllowedPortType.length() - 1);  
			}
			else
			{

				// A non-FC port under Normal always reports E_Port, whatever the hidden checkboxes
				// hold.
				strAllowedPortType = "E_Port"; 
			}
		}
		else if(selPortType.equals("EX_Port"))
		{
			// Uses a hyphen, unlike the underscore in the radio's action command "EX_Port".
			strAllowedPortType = "EX-Port";           
		}

		return strAllowedPortType;
	}
	/**
	 * The fabric ID and interop mode are written only for EX-Port, so for other types the model
	 * keeps any earlier values. The enable flag comes from the checkbox even when init() did not
	 * add it to the panel.
	 */
	public Object getCurrentStepInfo()
	{
		myObject.setStrAllowedPortType(getStrAllowedPortType());
		if("EX-Port".equals(getStrAllowedPortType()))
		{
			myObject.setInterOpMode(getStrInterOpMode());
			myObject.setIntFabricId(getIntFabricId());
		}
		myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
		return myObject;
	}

	/**
	 * Casts without checking; anything other than a PortWizardModel throws ClassCastException.
	 */
	public void setPreviousStepInfo(Object myObject)
	{
		this.myObject = (PortWizardModel)myObject;
	}
   
	/**
	 * The enable-after-configuration box stays usable unless EX is selected on a switch where FCR
	 * is not both enabled and supported.
	 */
	private void handlePortEnableCheckBox()
   {
       if((switchObj.isFCREnabled() && switchObj.isFCRFeatureSupported()) || !m_rb_ExPort.isSelected())
                m_chkb_PortStatus.setEnabled(true);
       else{
               m_chkb_PortStatus.setEnabled(false);
       }
   }

	/**
	 * EX is possible only when the switch supports FCR. On a chassis, a blade with id 24 allows it
	 * only for non-FC ports, and other blades defer to the slot. Sprint switches always allow it,
	 * and the remaining switches return the already-true FCR support. Example: chassis, blade 24,
	 * FCIP port gives true; same blade with an FC port gives false.
	 */
	private boolean isExPortSupported(Switch s,Slot slot){
		boolean isExPortSupported = false;

		if(s.isFCRFeatureSupported())
		{
			// Protocol is taken from the first selected port only.
			boolean isFcPort = "FC".equalsIgnoreCase(((Port) myObject.getSelectedPorts().get(0)).getProtocol())?true:false;
			if(s.isChassisBased())
			{			
				boolean isShinOrCpr = slot.getBladeId() == 24;		    			
				boolean isEXPortSupported = slot.isExPortSupported();
	
				if((isShinOrCpr && !isFcPort) || (isEXPortSupported && !isShinOrCpr))
					isExPortSupported = true;
			} else if (s.isSprint())
				isExPortSupported = true;
			else{
				isExPortSupported = s.isFCRFeatureSupported();
	        }    
		}

		return isExPortSupported;
	}

	/**
	 * Returns true when an online EX port already exists on the other kind of FCR blade: non-24
	 * blades when the current slot is blade 24, otherwise blade-24 slots. The scan stops at the
	 * first online port. Nothing is checked unless the current slot supports EX.
	 */
	private boolean checkMarathonCondor2ExportCoexistence(){
		boolean conflictExportCoExist = false;
		Iterator it = null;
		Slot currentSlot = ((Port) myObject.getSelectedPorts().get(0)).getSlot(); 

		try {
			// A failure here is only logged, leaving the iterator null.
			it = currentSlot.getSwitch().getFCRSupportingBlades().iterator();
		} catch (Exception e1) {
			logger.error("Error:", e1);
		}
		
		if(currentSlot.isExPortSupported())
		{
			// blade id 24: look for online EX-ports on the other kind of FCR blade
			if(currentSlot.getBladeId()==24)
			{
				while(it.hasNext())
				{
					Slot fcrBlade = (Slot)it.next();
					if (fcrBlade.getBladeId()!= 24)
					{
						// Port state is compared ignoring case, so "Online" and "ONLINE" both
						// count.
						Port[] exPorts = fcrBlade.getPortsOfType("Ex-port");
						for (int i=0; i<exPorts.length; i++)
						{
							if ("Online".equalsIgnoreCase(exPorts[i].getPortState()))
							{
								conflictExportCoExist = true;
								// The break leaves the port loop; the check below then leaves the
								// blade loop.
								break;
							}
						}

						if(conflictExportCoExist)
							break;
					}
				}
			}
			else
			{
				while(it.hasNext())
				{
					Slot fcrBlade = (Slot)it.next();
					if (fcrBlade.getBladeId() == 24)
					{
						Port[] exPorts = fcrBlade.getPortsOfType("Ex-port");
						for (int i=0; i<exPorts.length; i++)
						{
							if ("Online".equalsIgnoreCase(exPorts[i].getPortState()))
							{
								conflictExportCoExist = true;
								break;
							}
						}

						if(conflictExportCoExist)
							break;
					}
				}
			}
		}

		return conflictExportCoExist;
	}

	/**
	 * Reads the first selected port and the switch to set capability flags, build the nested
	 * GridBag panels and wire the listeners, then restores the saved type, fabric and interop
	 * selections. Must run after the model is set and before any validation or getter that reads
	 * the groups or combo.
	 */
	public JPanel init()
	{
		Port curPort = (Port) myObject.getSelectedPorts().get(0);
		
		Slot curSlot = curPort.getSlot(); 

		// Marks copper ports on 8G embedded switches, which hides the E checkbox below and
		// excludes E from the type string.
		if((SwitchUtil.is8GEmbeddedSwitch(curPort.getSlot().getSwitch().getSwitchType())) &&  "cu".equalsIgnoreCase(curPort.getPortStatusModel().getGbicType()))
		{
			isEmbedIntnlPort=true;
		}

		// Fetched before handlePortEnableCheckBox and enablePortTypeGrp, which both read it.
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		if(curPort.isEPortLockCapable()){
			isEPortLockCapable = true;
		}
		
		if(curPort.isCondor3Supported()){
		    isLPortLockCapable = false;
		}             
       
		// With EX unsupported, the EX radio is disabled and Normal forced; the combo and interop
		// radios are disabled near the end of init().
		if(!isExPortSupported(switchObj, curSlot))
		{
			m_rb_ExPort.setEnabled(false);
			m_lbl_FabricId.setEnabled(false);
			m_lbl_InteropMode.setEnabled(false);
			m_pnl_FabricId.setEnabled(false);
			m_rb_Normal.setSelected(true);                     
		}
		
		// enableCheckBoxLPort(false) must run before positron is set, because afterwards that
		// method does nothing and L would stay enabled.
		if(curPort.isOnPositron() || curPort.isOnTriton()){
			m_chkb_LPort.setSelected(false);
			enableCheckBoxLPort(false);
			positron = true;
		}
		
		// Set before the radio joins its group, so the Normal radio's own setSelected below
		// decides the final state.
		m_rb_ExPort.setSelected(curPort.isExPortLocked());
		
		handlePortEnableCheckBox();

		// Computed after handlePortEnableCheckBox but before any layout code, which needs it for
		// visibility and labels.
		showFCParameter = "FC".equalsIgnoreCase(curPort.getProtocol());

		GridBagLayout gbl = new GridBagLayout(); 
		GridBagConstraints gbc = new GridBagConstraints(); 
		m_pnl_FCPort_Edit_Conf_Panel.setLayout(gbl);
        
		// Row counter for the options panel; pre-incrementing keeps rows contiguous when the E
		// checkbox is omitted.
		int offsetYIndex = 0;
       /*************************************Select Allowed Port Types Begins********************************************/ 

		gbc.gridx = 2; 
		gbc.gridy = 1; 
		gbc.gridwidth = 1; 
		gbc.gridheight = 1; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.anchor = GridBagConstraints.NORTH; 
		gbl.setConstraints(m_lbl_SelectPortType, gbc); 
		m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_SelectPortType);

		/*************************************Normal Options Begins********************************************/ 
		GridBagLayout opt_gbl = new GridBagLayout(); 
		GridBagConstraints opt_gbc = new GridBagConstraints(); 
		m_pnl_NormalOpt_Panel.setLayout(opt_gbl);
		grpRadPortType = new ButtonGroup();
		
		grpRadPortType.add(m_rb_Normal);
		// Action commands stay fixed while labels change by protocol; actionPerformed, preNextStep
		// and getStrAllowedPortType compare these commands, not the text.
		m_rb_Normal.setActionCommand("Normal");
		m_rb_Normal.addActionListener(this);
		opt_gbc.gridx = 0; 
		opt_gbc.gridy = 0; 
		opt_gbc.gridwidth = 1; 
		opt_gbc.gridheight = 1; 
		opt_gbc.fill = GridBagConstraints.BOTH; 
		opt_gbc.weightx = 1.0; 
		opt_gbc.weighty = 0.0; 
		opt_gbc.anchor = GridBagConstraints.NORTH; 
		opt_gbl.setConstraints(m_rb_Normal, opt_gbc); 
		m_pnl_NormalOpt_Panel.add(m_rb_Normal);
		
		// Embedded internal ports never get an E checkbox in the panel.
		if(!isEmbedIntnlPort){
		opt_gbc.gridx = 0; 
		opt_gbc.gridy = ++offsetYIndex; 
		opt_gbc.gridwidth = 1; 
		opt_gbc.gridheight = 1; 
		opt_gbc.fill = GridBagConstraints.BOTH; 
		opt_gbc.weightx = 1.0; 
		opt_gbc.weighty = 0.0; 
		opt_gbc.anchor = GridBagConstraints.NORTH; 

		opt_gbc.insets = new Insets(0, 30, 0, 0);
		opt_gbl.setConstraints(m_chkb_EPort, opt_gbc); 
		m_pnl_NormalOpt_Panel.add(m_chkb_EPort);
		// The checkboxes are hidden for non-FC ports but keep their selection state.
		m_chkb_EPort.setVisible(showFCParameter);
		if(!isEPortLockCapable){
		    m_chkb_EPort.setEnabled(false);
            // The tooltip explains why E stays disabled for ports that are not E-lock capable.
            m_chkb_EPort.setToolTipText("Cannot configure the upper(56-63) ports of the selected Quattro blade as E ports");
		}
		}

		opt_gbc.gridx = 0; 
		opt_gbc.gridy = ++offsetYIndex; 
		opt_gbc.gridwidth = 1; 
		opt_gbc.gridheight = 1; 
		opt_gbc.fill = GridBagConstraints.BOTH; 
		opt_gbc.weightx = 1.0; 
		opt_gbc.weighty = 0.0; 
		opt_gbc.anchor = GridBagConstraints.NORTH; 

		opt_gbc.insets = new Insets(0, 30, 0, 0);

		opt_gbl.setConstraints(m_chkb_FPort, opt_gbc); 
		m_pnl_NormalOpt_Panel.add(m_chkb_FPort);
		m_chkb_FPort.setVisible(showFCParameter);
		// Provisional state; enablePortTypeGrp later resets F from the port's EX lock and the
		// switch's FCR support.
		m_chkb_FPort.setEnabled(curPort.isGPortLocked());
		
		opt_gbc.gridx = 0; 
		opt_gbc.gridy = ++offsetYIndex; 
		opt_gbc.gridwidth = 1; 
		opt_gbc.gridheight = 1; 
		opt_gbc.fill = GridBagConstraints.BOTH; 
		opt_gbc.weightx = 1.0; 
		opt_gbc.weighty = 0.0; 
		opt_gbc.anchor = GridBagConstraints.NORTH; 

		opt_gbc.insets = new Insets(0, 30, 0, 0);

		opt_gbl.setConstraints(m_chkb_LPort, opt_gbc); 
		m_pnl_NormalOpt_Panel.add(m_chkb_LPort);
		m_chkb_LPort.setVisible(showFCParameter);
		// Ports without L-lock capability keep L disabled with an explanatory tooltip.
		if(isLPortLockCapable){
		    enableCheckBoxLPort(curPort.isLPortLocked());
		}else{
		    m_chkb_LPort.setEnabled(false);
		    m_chkb_LPort.setToolTipText("Selected port does not support to configure as L port");
		}
		m_rb_Normal.setLabel((showFCParameter)?"Normal":"VE Port");	
		// Normal is selected exactly when the port is not EX-locked.
		m_rb_Normal.setSelected(!curPort.isExPortLocked());
		
		 m_rb_ExPort.setText((showFCParameter)? "EX-Port" : "VEX-Port"); 

		grpRadPortType.add(m_rb_ExPort);	
		m_rb_ExPort.setActionCommand("EX_Port");
		m_rb_ExPort.addActionListener(this);
		opt_gbc.gridx = 0; 
		opt_gbc.gridy = ++offsetYIndex; 
		opt_gbc.gridwidth = 1; 
		opt_gbc.gridheight = 1; 
		opt_gbc.fill = GridBagConstraints.BOTH; 
		opt_gbc.weightx = 1.0; 
		opt_gbc.weighty = 0.0; 
		opt_gbc.anchor = GridBagConstraints.NORTH; 
		// Insets reset to zero so the EX radio lines up with Normal instead of the indented
		// checkboxes.
		opt_gbc.insets = new Insets(0, 0, 0, 0);
		opt_gbl.setConstraints(m_rb_ExPort, opt_gbc); 
		m_pnl_NormalOpt_Panel.add(m_rb_ExPort);	
     

       /***********************************Normal Options Ends****************************************************/ 
		gbc.gridx = 2; 
		gbc.gridy = 2; 
		gbc.gridwidth = 1; 
		gbc.gridheight = 1; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weightx = 1.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTH; 
		gbl.setConstraints(m_pnl_NormalOpt_Panel, gbc); 
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_NormalOpt_Panel);

       /*************************************Select Allowed Port Types Ends********************************************/     

		/*************************************Fabric ID Option Begins********************************************/ 
		FlowLayout fLayout = new FlowLayout();
		fLayout.setAlignment(FlowLayout.LEFT);
		m_pnl_FabricId.setLayout(fLayout);
		m_pnl_FabricId.add(m_lbl_FabricId);

		// Allowed fabric IDs come from the model. A configured ID missing from the list leaves the
		// selection unchanged, as a non-editable JComboBox ignores unknown items.
		String[] strFabricList = myObject.getAllowedFabricIDList();
		cmbFabicList = new JComboBox(strFabricList);

		//If already configured partner details - To show the already configured fabric ID.
		if( curPort.getSlot().getSwitch().isFCRFeatureSupported())
		{
			if(null!=curPort.getExPortProperties(false)){ 
				int configFabricId = curPort.getExPortProperties(false).getFabricID();
				cmbFabicList.setSelectedItem(configFabricId + "");
			} 
		}
		m_pnl_FabricId.add(cmbFabicList);	

		gbc.gridx = 2; 
		gbc.gridy = 3; 
		gbc.gridwidth = 1; 
		gbc.gridheight = 1; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weightx = 1.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTH; 

		gbc.insets = new Insets(0, 30, 0, 0);

		gbl.setConstraints(m_pnl_FabricId, gbc); 
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_FabricId);
		/*************************************Fabric ID Option Ends********************************************/ 

		/*************************************Interop Mode Option Begins********************************************/ 
		GridBagLayout interOp_gl = new GridBagLayout(); 
		GridBagConstraints interOp_gbc = new GridBagConstraints(); 
		m_pnl_InteropMode.setLayout(interOp_gl);

		interOp_gbc.gridx = 0; 
		interOp_gbc.gridy = 0; 
		interOp_gbc.gridwidth = 1; 
		interOp_gbc.gridheight = 1; 
		interOp_gbc.fill = GridBagConstraints.BOTH; 
		interOp_gbc.weightx = 1.0; 
		interOp_gbc.weighty = 1.0; 
		interOp_gbc.anchor = GridBagConstraints.NORTH; 
		interOp_gl.setConstraints(m_lbl_InteropMode, interOp_gbc); 
		m_pnl_InteropMode.add(m_lbl_InteropMode);

		interOp_gbc.gridx = 0; 
		interOp_gbc.gridy = 1; 
		interOp_gbc.gridwidth = 1; 
		interOp_gbc.gridheight = 1; 
		interOp_gbc.fill = GridBagConstraints.BOTH; 
		interOp_gbc.weightx = 1.0; 
		interOp_gbc.weighty = 0.0; 
		interOp_gbc.anchor = GridBagConstraints.NORTH; 

		interOp_gbc.insets = new Insets(0, 15, 0, 0);

		interOp_gl.setConstraints(m_rb_ObrorenNative, interOp_gbc); 
		m_pnl_InteropMode.add(m_rb_ObrorenNative);
		// Obroren Native mode is selected by default
		m_rb_ObrorenNative.setSelected(true);
		
		interOp_gbc.gridx = 0; 
		interOp_gbc.gridy = 2; 
		interOp_gbc.gridwidth = 1; 
		interOp_gbc.gridheight = 1; 
		interOp_gbc.fill = GridBagConstraints.BOTH; 
		interOp_gbc.weightx = 1.0; 
		interOp_gbc.weighty = 0.0; 
		interOp_gbc.anchor = GridBagConstraints.NORTH; 

		interOp_gbc.insets = new Insets(0, 15, 0, 0);

		interOp_gl.setConstraints(m_rb_Obroren_Nos, interOp_gbc); 
		m_pnl_InteropMode.add(m_rb_Obroren_Nos);

		gbc.gridx = 2; 
		gbc.gridy = 8; 
		gbc.gridwidth = 1; 
		// Height 0 is GridBagConstraints.REMAINDER, so the hint takes the last rows of the main
		// panel.
		gbc.gridheight = 0; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weightx = 1.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTH; 

		gbc.insets = new Insets(30, 0, 0, 0);
		
		IImageManager imageManager = CommonImageManager.getInstance();
		gportLock.setIcon((ImageIcon)imageManager.getIcon("badges/info_16.png"));
        gportLock.setVerticalTextPosition(JLabel.TOP);
		
		gbl.setConstraints(gportLock, gbc); 
		m_pnl_FCPort_Edit_Conf_Panel.add(gportLock);
		// Hidden until the item listeners below react to F and L changes.
		gportLock.setVisible(false);
			
		// These listeners are added before setPortType runs, so the boxes it checks set the hint's
		// first visibility.
		m_chkb_FPort.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(m_chkb_FPort.isSelected() && !m_chkb_LPort.isSelected())
					gportLock.setVisible(true);
				else
					gportLock.setVisible(false);
			}		  
		});
		
		// Checking L always hides the hint. Unchecking L shows it only if F is still checked.
		m_chkb_LPort.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(m_chkb_LPort.isSelected())
					gportLock.setVisible(false);
				else if(m_chkb_FPort.isSelected())
					gportLock.setVisible(true);
			}		  
		});
		
		// Native mode was preselected before grouping, so it is the default when the port has no
		// stored EX properties.
		grpRadInterOp = new ButtonGroup();
		grpRadInterOp.add(m_rb_ObrorenNative);
		grpRadInterOp.add(m_rb_Obroren_Nos);
		
		if( curPort.getSlot().getSwitch().isFCRFeatureSupported())
		{
			if(null!=curPort.getExPortProperties(false))
			{
				int interOpMode = curPort.getExPortProperties(false).getInteropMode();
				// A stored mode of 0 selects native and 5 selects NOS.
				m_rb_ObrorenNative.setSelected(interOpMode == OBROREN_NATIVE_MODE);
				m_rb_Obroren_Nos.setSelected(interOpMode == 5);		        	
						     
			}		     
		}
		
		// Interop radios are usable only when the port is already EX-locked; actionPerformed
		// toggles them later.
		enableInterOpMode(curPort.isExPortLocked());
		
		// FCIP ports that are already EX cannot use NOS fabric mode, so it is disabled and the
		// notice shown.
		if(curPort.getProtocol().equals("FCIP")){
			if(m_rb_ExPort.isSelected()){
				disableNosFabric();
			}
			else{
				m_lbl_message.setVisible(false);
			}
		}
		
		// Called before setPortType so the checkboxes get their enabled state before their
		// selections are restored.
		enablePortTypeGrp(!curPort.isExPortLocked());
		
		setPortType(curPort);

		gbc.gridx = 2; 
		gbc.gridy = 4; 
		gbc.gridwidth = 1; 
		gbc.gridheight = 1; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weightx = 1.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTH; 

		gbc.insets = new Insets(0, 35, 0, 0);

		gbl.setConstraints(m_pnl_InteropMode, gbc); 
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_InteropMode);
		m_pnl_InteropMode.setVisible(true);
		/*************************************Interop Option Ends********************************************/ 

		if(curPort.getStatus().equalsIgnoreCase("Disabled"))
		{
			// The enable-after-configuration checkbox joins the panel only for ports whose status
			// is "Disabled".
			gbc.gridx = 2; 
			gbc.gridy = 6; 
			gbc.gridwidth = 1; 
			gbc.gridheight = 1; 
			gbc.fill = GridBagConstraints.BOTH; 
			gbc.weightx = 1.0; 
			gbc.weighty = 0.0; 
			gbc.anchor = GridBagConstraints.NORTH; 
			gbc.insets = new Insets(0, 0, 0, 0);
			gbl.setConstraints(m_chkb_PortStatus, gbc); 
			m_pnl_FCPort_Edit_Conf_Panel.add(m_chkb_PortStatus);
		}
		
		gbc.gridx = 2; 
		gbc.gridy = 7; 
		gbc.gridwidth = 1; 
		// REMAINDER height again; rows 7 and 8 both use it for the message and the G-port hint.
		gbc.gridheight = 0; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weightx = 1.0; 
		gbc.weighty = 0.0; 
		gbc.anchor = GridBagConstraints.NORTH; 

		gbc.insets = new Insets(30, 0, 0, 0);
		
		IImageManager messageImageManager = CommonImageManager.getInstance();       	
        m_lbl_message.setIcon((ImageIcon)messageImageManager.getIcon("badges/info_16.png"));
        m_lbl_message.setVerticalTextPosition(JLabel.TOP);

        gbl.setConstraints(m_lbl_message, gbc); 
        m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_message);
        
        // Runs after enablePortTypeGrp and the interop setup, so this final disable wins over
        // their earlier enables.
        if(!isExPortSupported(switchObj, curSlot))
        {
        	cmbFabicList.setEnabled(false);
        	enableInterOpMode(false);
        }
        
        // The NOS notice applies only to non-FC ports, so it is hidden for FC.
        if(showFCParameter)
        	m_lbl_message.setVisible(false);
        
		return m_pnl_FCPort_Edit_Conf_Panel; 
	}
	/**
	 * Same effect as setPreviousStepInfo but typed; one of them must be called before init().
	 */
	public void setPortWizardModel(PortWizardModel myObject)
	{
		this.myObject = myObject;
	}

	/**
	 * Normal disables the fabric and interop controls and reopens the checkboxes. EX does the
	 * reverse and drops NOS for non-FC ports.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		if(event.getActionCommand().equals("Normal"))
		{
			cmbFabicList.setEnabled(false);
			enableInterOpMode(false);
			m_lbl_message.setVisible(false);
			enablePortTypeGrp(true);
		}
		else
		{
			// On chassis switches, an existing online EX port on the conflicting blade type
			// triggers only a warning; the EX controls are still enabled afterwards.
			if( AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased() && checkMarathonCondor2ExportCoexistence())
				BCloseOptionPane.showCloseOptionDialog(parentDlg, "You will not be able to configure EX-Port.\nConflicting EX-Port already online.", "Warning", JOptionPane.WARNING_MESSAGE);
			cmbFabicList.setEnabled(true);
			enableInterOpMode(true);
			enablePortTypeGrp(false);
			
			// Non-FC (VEX) ports cannot use NOS fabric mode.
			if(!showFCParameter){
				disableNosFabric();
			}
		}
	}
	
	/**
	 * Sets every button in the interop group alike; their selection is unchanged.
	 */
	private void enableInterOpMode(boolean state){
		for(Enumeration e = grpRadInterOp.getElements() ; e.hasMoreElements() ;){					
			JRadioButton b = (JRadioButton)e.nextElement();
			b.setEnabled(state);
		}

	}
	
	/**
	 * Also clears the NOS selection, which can leave neither interop radio selected, so
	 * getStrInterOpMode then returns -1.
	 */
	private void disableNosFabric(){
		m_rb_Obroren_Nos.setEnabled(false);
		m_rb_Obroren_Nos.setSelected(false);
		m_lbl_message.setText(NOS_VEX_NOT_SUPPORT);
		m_lbl_message.setVisible(true);
	}
	
	/**
	 * Without FCR support, Normal is forced, the combo is disabled and the checkboxes are enabled
	 * regardless of status. With FCR, the checkboxes follow status and the combo takes the
	 * opposite. Ends by refreshing the enable-after-configuration checkbox.
	 */
	private void enablePortTypeGrp(boolean status)
	{
		if(!switchObj.isFCRFeatureSupported())	
		{
			cmbFabicList.setEnabled(false);
			m_rb_Normal.setSelected(true);                  
			if(!isEmbedIntnlPort && isEPortLockCapable)
				m_chkb_EPort.setEnabled(true);
			m_chkb_FPort.setEnabled(true);
			enableCheckBoxLPort(true);
		} else
		{
			// E is touched only for non-embedded, E-lock-capable ports, so E stays disabled for
			// the others.
			if(!isEmbedIntnlPort && isEPortLockCapable)
			m_chkb_EPort.setEnabled(status);
			m_chkb_FPort.setEnabled(status);
			enableCheckBoxLPort(status);
			cmbFabicList.setEnabled(!status);
		}
		
		handlePortEnableCheckBox();
	}
	
	/**
	 * Does nothing on positron/triton ports or ports without L-lock capability, so their disabled
	 * L is never re-enabled.
	 */
	private void enableCheckBoxLPort(boolean status)
	{
		if(!positron && isLPortLockCapable){
			m_chkb_LPort.setEnabled(status);
		}
	}
	
	/**
	 * Only positron/triton ports block selection; L capability is checked by callers such as
	 * setPortType.
	 */
	private void selectCheckBoxLPort(boolean status)
	{
		if(!positron){
			m_chkb_LPort.setSelected(status);
		}
	}
	
	/**
	 * Checks boxes from the port's comma-separated allowed types and never clears any. For
	 * example, "E-Port,F-Port" checks F, and E too if the port is E-lock capable. Unrecognised
	 * tokens are ignored.
	 */
	public void setPortType(Port port) {

		String allowPType = port.getAllowPortType();
		StringTokenizer st = new StringTokenizer(allowPType, ",");

		while(st.hasMoreTokens())
		{

			String stringToken = st.nextToken();


			// U-Port sets E, F and (if capable) L, but only on E-lock-capable ports; otherwise the
			// token changes nothing.
			if("U-Port".equalsIgnoreCase(stringToken))
			{				
				if(isEPortLockCapable){
					m_chkb_EPort.setSelected(true);
					m_chkb_FPort.setSelected(true);
					
					selectCheckBoxLPort(isLPortLockCapable);
				}				
			}

			else if("F-Port".equalsIgnoreCase(stringToken))
			{				
				m_chkb_FPort.setSelected(true);
			}
						


			else if("E-Port".equalsIgnoreCase(stringToken))
			{				
				if(isEPortLockCapable){
					m_chkb_EPort.setSelected(true);
				}
			}
			else if("L-Port".equalsIgnoreCase(stringToken))
			{
				selectCheckBoxLPort(true);								 
			}
		}
	}
}
