/*
 * Builds and shows a Swing dialog for editing one CEE physical interface: interface mode and L2
 * mode, status, either a DCB map or a traffic class map, LLDP status and profile, FCoE priority
 * bits and default CoS. The constructor clones the given interface and initializes the dialog, and
 * createMainPanel lays out the widgets, attaches validating documents and then fills them from the
 * clone through setPanel and validation. On OK, okActionPerformed checks the CoS field, lets
 * checkForChange copy each edited value and its change flag into the clone, and passes the clone
 * to CEEController.updateInterface. The radio and combo listeners decide which map field and L2
 * mode box are enabled, and checkForChange reads that enabled state together with
 * isCeeEnabledPreviously, which is recorded while loading.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPhysicalInterfaceImpl;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.Debug;
import com.obroren.web.port.CEEController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * @class CEEditConfigDlg
 * @description CEEditConfigDlg class is to provide GUI to change DCB Parameters.
 */
public class CEEditConfigDlg extends BOkCancelDialog implements DCBConstants{

	/**
	 * Working copy of the interface being edited. It is filled into the widgets by setPanel and
	 * validation, changed in place by checkForChange, and then sent to the controller.
	 */
	private CEEPhysicalInterface ceeInterface;
	/**
	 * Parent given to the constructor. setDialogLocation centres the dialog on it when it is not
	 * null.
	 */
	private Component m_parent;
	

	private JLabel nameText = null;
	private JTextField ceeMapText = null;
	private JTextField trafficMapText = null;

	private BTextField lldpProfileText = null;
	private BTextField fcoePriorityBitsText = null;

	/**
	 * Constant value that isPostingSuccess returns. Nothing in this class assigns it.
	 */
	private static final boolean ISSUCCESS = false;
	private static Logger logger = WTLoggerFactory.getLogger(CEEditConfigDlg.class);

	private BTextField cosTextField = null;

	/**
	 * enable/disable, lldpEnable/lldpDisable and dcbMap/trafficMap are each placed in their own
	 * ButtonGroup in createMainPanel, so only one button of each pair is selected at a time.
	 */
	private final JRadioButton enable = new JRadioButton("Enable");
	private final JRadioButton disable = new JRadioButton("Disable");
	private final JRadioButton lldpEnable = new JRadioButton("Enable");
	private final JRadioButton lldpDisable = new JRadioButton("Disable"); 
	private final JRadioButton dcbMap = new JRadioButton("DCB Map");
	private final JRadioButton trafficMap = new JRadioButton("Traffic Class Map");
	
	private final Map changedValues = new HashMap() ;

	/**
	 * These strings are compared literally elsewhere; for example "L2" decides whether the L2 mode
	 * box is enabled. Renaming an entry therefore changes that logic.
	 */
	final Object[] l2ModeItems = { "Access", "Trunk","Converged" };
	final Object[] interfacePortItems = { "None", "L2" };

	final JComboBox L2Mode= new JComboBox(l2ModeItems);
	final JComboBox interfacePort = new JComboBox(interfacePortItems);
	

	/**
	 * True when the interface was loaded with a DCB map, or with neither map. False when it was
	 * loaded with a traffic class map. checkForChange uses it to treat switching between map types
	 * as a change even when the typed name is the same.
	 */
	private boolean isCeeEnabledPreviously = false;
	
	public CEEditConfigDlg(Component c,
			CEEPhysicalInterface ceepi) {
		     // The parent is cast to Frame, so callers must pass a Frame (or null) as the
		     // component.
		     super((Frame)c, true, "DCB Edit Configuration", false);
				m_parent = c;

				try{
					// Edits go to a clone rather than to ceepi itself. The cast means ceepi must
					// be a CEEPhysicalInterfaceImpl. If cloning fails, the error is only logged
					// and ceeInterface stays null.
					this.ceeInterface = (CEEPhysicalInterfaceImpl)((CEEPhysicalInterfaceImpl)ceepi).clone();
				}catch(CloneNotSupportedException e){
					logger.error("Error Occurred:",e);
				}
				// Turns off the shared Debug flag before the dialog is built.
				Debug.setDebug(false);
				try {
					initializeAndLaunch();
				} catch (Exception e) {
					logger.error("Error Occurred:",e);
				}
	}

	private void initializeAndLaunch() {

		try {
			initialize();
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}
		// The size is fixed at 450x400 before setDialogLocation runs, because the no-parent branch
		// there centres the dialog from getSize().
		this.setBounds(300, 200, 450, 400);
		this.setVisible(true);
		setDialogLocation();

	}


	protected BPanel createMainPanel() {
		
		BPanel mainPanel = null;
		try{
			 // Builds on the panel from BOkCancelDialog. The rest of the method replaces its
			 // layout with a GridBagLayout.
			 mainPanel = super.createMainPanel();
		}catch(Exception e){
			logger.error("Error Occurred:",e);
		}
        		GridBagLayout gridbagLayout = new GridBagLayout();
				// One GridBagConstraints is reused for every component, so gridwidth, ipadx,
				// anchor and insets carry over from one component to the next. Each block resets
				// only the fields it needs to differ.
				GridBagConstraints gridbagConstraints = new GridBagConstraints();
				mainPanel.setLayout(gridbagLayout);
				final ButtonGroup bg1 = new ButtonGroup();
				final ButtonGroup bg2 = new ButtonGroup();
				bg1.add(this.lldpEnable);
				bg1.add(this.lldpDisable);
				final ButtonGroup bg = new ButtonGroup();
				bg.add(this.enable);
				bg.add(this.disable);
				
				JLabel nameLabel = new JLabel("Name");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 0;
				gridbagConstraints.insets = new Insets(0, 20, 10, 0);
				// Only the name label is anchored NORTHWEST. From the next component on, the
				// anchor stays WEST for the rest of the form.
				gridbagConstraints.anchor=GridBagConstraints.NORTHWEST;
				gridbagLayout.setConstraints(nameLabel, gridbagConstraints);
				mainPanel.add(nameLabel);

				nameText = new JLabel();
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 0;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.anchor=GridBagConstraints.WEST;
				gridbagConstraints.insets = new Insets(0, 100, 10, 0);
				gridbagLayout.setConstraints(nameText, gridbagConstraints);
				mainPanel.add(nameText);

			
				JLabel interfacePortLabel = new JLabel("Interface Mode");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 2;
				gridbagConstraints.insets = new Insets(10, 20, 10, 0);
				// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this label is the last cell
				// in its row.
				gridbagConstraints.gridwidth=0;
				
				gridbagLayout.setConstraints(interfacePortLabel, gridbagConstraints);
				mainPanel.add(interfacePortLabel);

			
				
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 2;
				gridbagConstraints.insets = new Insets(10, 100, 10, 0);
				gridbagLayout.setConstraints(interfacePort, gridbagConstraints);
				// The listener runs on both the deselect and the select event of a change.
				// comboClicked reads the current selection, so both events give the same result.
				// It also fires when validation sets the mode programmatically.
				interfacePort.addItemListener(new ItemListener(){
					public void itemStateChanged(ItemEvent e) {
						comboClicked(e);
					}
				});
				
				mainPanel.add(interfacePort);

              
				JLabel L2ModeLabel = new JLabel("L2 Mode");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 3;
				gridbagConstraints.insets = new Insets(10, 20, 10, 0);
				gridbagLayout.setConstraints(L2ModeLabel, gridbagConstraints);
				mainPanel.add(L2ModeLabel);

				
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 3;
				gridbagConstraints.insets = new Insets(10, 100, 10, 0);
				gridbagLayout.setConstraints(L2Mode, gridbagConstraints);
				mainPanel.add(L2Mode);
				

				JLabel statusLabel = new JLabel("Status");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 4;
				gridbagConstraints.insets = new Insets(10, 20, 10, 0);
				gridbagLayout.setConstraints(statusLabel, gridbagConstraints);
				mainPanel.add(statusLabel);

				
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 4;
				gridbagConstraints.insets = new Insets(10, 100, 10, 0);
				gridbagLayout.setConstraints(enable, gridbagConstraints);
				mainPanel.add(enable);
				enable.setVisible(true);
				
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 4;
				// disable shares grid cell (1,4) with enable. The larger left inset of 180 against
				// 100 puts it to the right of enable, not on top of it. The LLDP buttons in row 7
				// use the same trick.
				gridbagConstraints.insets = new Insets(10, 180, 10, 0);
				gridbagLayout.setConstraints(disable, gridbagConstraints);
				mainPanel.add(disable);
				disable.setVisible(true);
                                
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 5;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.insets = new Insets(0,15,0,0);
				gridbagLayout.setConstraints(dcbMap, gridbagConstraints);
				// DCB Map starts selected. validation switches to Traffic Class Map only when the
				// interface has a non-blank traffic class map and a blank DCB map.
				this.dcbMap.setSelected(true); 
				this.dcbMap.addMouseListener(new MouseAdapter() {
					public void mouseClicked(final MouseEvent e) {
						radioMouseClicked(e);
					}
				});

				mainPanel.add(dcbMap);
				 ceeMapText = new JTextField(32);
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 5;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=200;
				gridbagConstraints.insets = new Insets(0,100,0, 0);
				gridbagLayout.setConstraints(ceeMapText, gridbagConstraints);
				mainPanel.add(ceeMapText);
				
				
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 6;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=0;
				gridbagConstraints.insets = new Insets(0,15,0,0);
				gridbagLayout.setConstraints(trafficMap, gridbagConstraints);
				this.trafficMap.addMouseListener(new MouseAdapter() {
					public void mouseClicked(final MouseEvent e) {
						radioMouseClicked(e);
					}
				});
				bg2.add(trafficMap);
				mainPanel.add(trafficMap);
				// Adding trafficMap to bg2 a second time leaves the group unchanged. What matters
				// is that dcbMap and trafficMap end up in the same group and are therefore
				// mutually exclusive.
				bg2.add(trafficMap);
				bg2.add(dcbMap);
				
				    trafficMapText = new JTextField(32);
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 6;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=200;
				gridbagConstraints.insets = new Insets(0,100, 0, 0);
				gridbagLayout.setConstraints(trafficMapText, gridbagConstraints);
				mainPanel.add(trafficMapText);

				
				JLabel lldpStatusLabel = new JLabel("LLDP Status");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 7;
				gridbagConstraints.gridwidth = 0;
				gridbagConstraints.ipadx=0;
				gridbagConstraints.insets = new Insets(10, 20, 10, 0);
				gridbagLayout.setConstraints(lldpStatusLabel, gridbagConstraints);
				mainPanel.add(lldpStatusLabel);

				
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 7;
				gridbagConstraints.insets = new Insets(10, 100, 10, 0);
				gridbagLayout.setConstraints(lldpEnable, gridbagConstraints);
				mainPanel.add(lldpEnable);
				lldpEnable.setVisible(true);
				
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 7;
				gridbagConstraints.insets = new Insets(10, 180, 10, 0);
				gridbagLayout.setConstraints(lldpDisable, gridbagConstraints);
				mainPanel.add(lldpDisable);
				lldpDisable.setVisible(true);
				
				
				JLabel lldpProfileLabel = new JLabel("LLDP-DCBX Profile");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 8;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=0;
				gridbagConstraints.insets = new Insets(10, 20,0,0);
				gridbagLayout.setConstraints(lldpProfileLabel, gridbagConstraints);
				mainPanel.add(lldpProfileLabel);

				
				lldpProfileText = new BTextField(32);
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 8;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=200;
				gridbagConstraints.insets = new Insets(0,100, 0, 0);
				gridbagLayout.setConstraints(lldpProfileText, gridbagConstraints);
				mainPanel.add(lldpProfileText);

				final String lldphelpStr = "Invalid DCBX Profile Name.Valid Name can" +
						" start with an alphabets with maximum of 32 characters.";
				BBasicDocument lldpDoc = new BBasicDocument(lldpProfileText) {
					public void insertString(int offset, String str, AttributeSet a)
					throws BadLocationException {
						super.insertString(offset, str, a);

					}

					// Accepts text of at most 32 characters that starts with a letter followed
					// only by letters or digits. "p1" passes; "1p", "p-1" and "" fail.
					public boolean isValid(String text) {
						try {
							if(text.length() > 32) {
								return false;
							}
						} catch (NumberFormatException e) {
							return false;
						}
						return Pattern.matches("[a-zA-Z][a-zA-Z0-9]*", text);
					}
				};
				lldpProfileText.setDocument(lldpDoc);
				lldpProfileText.setHelpText(lldphelpStr); 
				
				JLabel fcoeLabel = new JLabel("Fcoe Priority Bits");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 9;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=0;
				gridbagConstraints.insets = new Insets(10, 20,0,0);
				gridbagLayout.setConstraints(fcoeLabel, gridbagConstraints);
				mainPanel.add(fcoeLabel);
                                
				fcoePriorityBitsText = new BTextField();
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 9;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=200;
				gridbagConstraints.insets = new Insets(0,100, 0, 0);
				gridbagLayout.setConstraints(fcoePriorityBitsText, gridbagConstraints);
				mainPanel.add(fcoePriorityBitsText);   
				
				
				final String fcoeBitsStr = "Invalid FCoE Priority Bits, Enter values" +
						" ranging from 0..255";
				BBasicDocument fcoeDoc = new BBasicDocument(fcoePriorityBitsText) {
					public void insertString(int offset, String str, AttributeSet a)
					throws BadLocationException {
						if ( str == null) {
							super.insertString(offset, null, a);
						} else {
							// Lower-casing has no effect on digits, so the digit pattern in
							// isValid still applies to the result.
							str = str.toLowerCase();
							super.insertString(offset, str, a);
						}
					}

					// Empty text fails because parseInt throws. "300" fails the range check. "-1"
					// passes the range check but fails the digit-only pattern. Only 0..255 written
					// as plain digits passes.
					public boolean isValid(String text) {
						try {
							if(Integer.parseInt(text) > 255) {
								return false;
							}
						} catch (NumberFormatException e) {
							return false;
						}
						return Pattern.matches("[0-9]*", text);
					}
				};
				fcoePriorityBitsText.setDocument(fcoeDoc);
				fcoePriorityBitsText.setHelpText(fcoeBitsStr); 
				
				JLabel cosLabel = new JLabel("Default CoS");
				gridbagConstraints.gridx = 0;
				gridbagConstraints.gridy = 10;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=0;
				gridbagConstraints.insets = new Insets(10, 20,0,0);
				gridbagLayout.setConstraints(cosLabel, gridbagConstraints);
				mainPanel.add(cosLabel);
                                
				cosTextField = new BTextField();
				gridbagConstraints.gridx = 1;
				gridbagConstraints.gridy = 10;
				gridbagConstraints.gridwidth = 2;
				gridbagConstraints.ipadx=200;
				gridbagConstraints.insets = new Insets(0,100, 0, 0);
				gridbagLayout.setConstraints(cosTextField, gridbagConstraints);
				mainPanel.add(cosTextField);   
								
				final String cosStr = "Invalid Cos, Enter values" +
						" ranging from 0..7";
				BBasicDocument cosDoc = new BBasicDocument(cosTextField) {
					public void insertString(int offset, String str, AttributeSet a)
					throws BadLocationException {
						if ( str == null) {
							super.insertString(offset, null, a);
						} else {
							str = str.toLowerCase();
							super.insertString(offset, str, a);
						}
					}

					// With any length, a value above 7 is rejected, and "[0-7]" allows exactly one
					// digit. So "5" passes, while "8", "07" and "" fail. The empty case fails
					// because parseInt throws.
					public boolean isValid(String text) {
						try {
							if(text.length() == 1)
							if(Integer.parseInt(text) < 0) {
								return false;
							}
							if(Integer.parseInt(text) > 7) {
								return false;
							}
						} catch (NumberFormatException e) {
							return false;
						}
						return Pattern.matches("[0-7]", text);
					}
				};
				cosTextField.setDocument(cosDoc);
				cosTextField.setHelpText(cosStr); 
				// Must run after every widget above exists. setPanel sets the status radio from
				// isState(), and validation then overwrites it from isStatus(), so isStatus()
				// decides what is finally shown.
				setPanel();
				validation();

				return mainPanel;

	}
	
	/**
	 * Runs after a mouse click on either map radio. It enables only the text field that matches
	 * the selected map, and checkForChange later reads that map from its field.
	 */
	public void radioMouseClicked (final MouseEvent e){
		
		if(dcbMap.isSelected()){
			ceeMapText.setEnabled(true);
			trafficMapText.setEnabled(false);
		}else{
			ceeMapText.setEnabled(false);
			trafficMapText.setEnabled(true);

		}
	}
	
	
	/**
	 * Enables the L2 mode box only while "L2" is selected. checkForChange writes an L2 mode only
	 * while the box is enabled, and otherwise stores "NA".
	 */
	public void comboClicked(final ItemEvent itemEvent) {
		
		if (interfacePort.getSelectedItem().toString().compareTo("L2") == 0) {
			L2Mode.setEnabled(true);
		} else {
			L2Mode.setEnabled(false);
		}
	}
	private void setPanel( ) {
		nameText.setText(ceeInterface.getName());
		if(ceeInterface.isState() == true){
			enable.setSelected(true);
		}else{
			disable.setSelected(true);
		}

	}
	
	/**
	 * Fills the widgets from the clone. The order matters: the mode is selected first, which fires
	 * comboClicked, and then the L2 mode box and the locks are adjusted.
	 */
	private void validation(){
		if (ceeInterface != null) {
			boolean isAlreadyExist = false;
			interfacePort.setSelectedItem(ceeInterface.getMode());
			
			if (interfacePort.getSelectedItem().toString().compareTo("L2") == 0) {

				// Scans every L2 mode entry without stopping early. If the stored L2 mode matches
				// none of them, an "Invalid" entry is appended to the list.
				for (int i = 0; i < L2Mode.getModel().getSize(); i++) {
					Object returnItem = L2Mode.getModel().getElementAt(i);
					if (ceeInterface.getL2Mode().equals(returnItem)) {
						isAlreadyExist = true;
					}
				}
				if (isAlreadyExist == false) {
					L2Mode.addItem("Invalid");
				}
				L2Mode.setSelectedItem(ceeInterface.getL2Mode());
			} else {
				L2Mode.setEnabled(false);
			}
			
			// An interface with a LAG id above 0 has both combo boxes disabled. Because of this,
			// checkForChange skips the mode and L2 mode updates for it.
			if(ceeInterface.getLagID() > 0){
				interfacePort.setEnabled(false);
				L2Mode.setEnabled(false);
			}
			
			if(ceeInterface.isStatus() == true){
				enable.setSelected(true);
			}else{
				disable.setSelected(true);
			}
			// A non-blank DCB map takes priority over a traffic class map. When both are blank,
			// the DCB map path is chosen, and dcbMap stays selected as set in createMainPanel.
			if(ceeInterface.getCeeMap().trim().compareToIgnoreCase("") != 0){
				ceeMapText.setText(ceeInterface.getCeeMap());
				dcbMap.setSelected(true);
				trafficMapText.setEnabled(false);
				isCeeEnabledPreviously = true;
			}else if(ceeInterface.getTrafficClassMap().trim().compareToIgnoreCase("") != 0){
				trafficMapText.setText(ceeInterface.getTrafficClassMap());
				trafficMap.setSelected(true);
				ceeMapText.setEnabled(false);
				isCeeEnabledPreviously = false;
			}else {
				ceeMapText.setEnabled(true);
				trafficMapText.setEnabled(false);
				isCeeEnabledPreviously = true;
			}
			lldpProfileText.setText(ceeInterface.getLldpProfile());
			
			if(ceeInterface.isLldpStatus() == true){
				lldpEnable.setSelected(true);
			}else{
				lldpDisable.setSelected(true);
			}
			
			// The stored integers are shown as decimal text. checkForChange later compares that
			// text with the field to detect edits; for example, 3 shows as "3".
			fcoePriorityBitsText.setText(String.valueOf(ceeInterface.getFCoEPriorityBits()));
			
			cosTextField.setText(String.valueOf(ceeInterface.getDefaultCoS()));
		}
	}
	protected void okButtonHandler() {
		// The dialog is disposed only when okActionPerformed returns true.
		if (okActionPerformed()) {
			disposeDialog();
		}
	}

	private void disposeDialog(){
		dispose();
	}
	
	protected void cancelButtonHandler() {
		cancelActionPerformed();
	}
	
	private void setDialogLocation(){
    	if (m_parent != null) {
    		setLocationRelativeTo(m_parent);
        } else {
            // Without a parent, the dialog is centred on the screen. For a 1920x1080 screen and a
            // 450x400 dialog, it lands at (960-225, 540-200) = (735, 340).
            Dimension dm = getSize();
            int x = 0;
            int y = 0;
            Dimension screenSize = getToolkit().getScreenSize();
            final Point requestedPoint = new Point(x, y);
            final int xOffset = (x + 10) % dm.width;
            final int yOffset = (y + 10) % dm.height;
            this.setLocation(requestedPoint.x +
                    (screenSize.width / 2 - dm.width / 2),
                    requestedPoint.y +
                    (screenSize.height / 2 - dm.height / 2));
        }
    }

	
	public boolean okActionPerformed() {
		
		boolean validated = false;
		// A blank CoS stops the apply before any widget value is copied into the clone.
		if(!validateForApply()) {
			return validated;
		}
     
      boolean valueChanged = false;
      // checkForChange both detects changes and writes them into ceeInterface. The clone is
      // therefore already modified when updateInterface is called.
      valueChanged = checkForChange();
     
		if(valueChanged) {
			try {
				final CEEController ceeController = CEEController.getCEEController();
					
					ceeController.updateInterface(ceeInterface);
				// Flag that CEEButtonPanel reads elsewhere. It is set only when updateInterface
				// returns without throwing.
				CEEButtonPanel.saveconfig = true;
                } catch (Exception exc) {
                	String errorString = exc.getMessage();					
				String errorMessage = "Operation Failed";
				StringBuffer newErrorMessage = new StringBuffer("");
					// Rewrites "does not exists" errors to name the map the user typed. For
					// example, a message mentioning Ceemap with "abc" in the DCB map field becomes
					// "Operation requested with Dcbmap = abc  Map name does not exist".
					if ((errorString.contains("does not exists"))) {
						
						newErrorMessage.append("Operation requested with");
						if(errorString.contains("Ceemap")) {
						newErrorMessage.append(" Dcbmap = "+ ceeMapText.getText());
						}
						if(errorString.contains("TCMap")) {
							newErrorMessage.append(" TCMap = "+ trafficMapText.getText());	
							}
						newErrorMessage.append("  Map name does not exist");
						errorString = newErrorMessage.toString();
					}

				JOptionPane.showMessageDialog(this,
						errorString, errorMessage, JOptionPane.ERROR_MESSAGE);
				// Schedules a reload of all interfaces on the event thread after the error dialog
				// closes. Any failure during the reload is ignored.
				Runnable doHighlight = new Runnable() {
							public void run() {
								try {
									CEEController.getAllCEEInterface(true);
								} catch (final Exception e) {
									
								}
						}
					};

				SwingUtilities.invokeLater(doHighlight);
					validated = false;
				logger.error("Error Occurred:",exc);
			} finally {
				// The dialog is hidden whether the update succeeded or failed. When nothing
				// changed, the dialog stays open and only shows the information message.
				setVisible(false);
			}
			return validated;
		} else {
			JOptionPane.showMessageDialog(this, "No changes to apply",
					"Information",
					JOptionPane.INFORMATION_MESSAGE);
		}

		return validated;
	}
	
	
	/**
	 * The only check here is that the CoS field is not blank. The other fields depend on their
	 * documents' isValid rules.
	 */
	private boolean validateForApply() {

		StringBuffer errorMessage = new StringBuffer("");
		boolean validationSuccess = true;
			
	     
		if(validationSuccess) {
				if(cosTextField.getText().trim().length() == 0) {
					errorMessage.append("Invalid Cos, Enter values" +
						" ranging from 0..7");
					validationSuccess = false;
				}
		}
		
		if(!validationSuccess) {
			JOptionPane.showMessageDialog(this, errorMessage.toString(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return validationSuccess;
	}
	
	/**
	 * Compares each widget with the clone and copies every difference into it. Along the way it
	 * sets the LLDPStateChanged, PriorityBitsChanged, CeeMapChanged and TrafficMapChanged flags on
	 * the same object. It returns true if any value differed.
	 */
	private boolean checkForChange(){

		boolean isValueChanged = false;
		
		 final String ceeMap = ceeMapText.getText();
		 final String trafficClassMap = trafficMapText.getText();
		
		 final String lldpProfileName = lldpProfileText.getText();
		 final String fcoeBits = fcoePriorityBitsText.getText();

		 final String cos = cosTextField.getText();
			
		
			// This is an exclusive-or test, so the status is written only when the radio and the
			// stored value disagree.
			if((ceeInterface.isStatus() == true) && (enable.isSelected() == false)
					|| ((ceeInterface.isStatus() == false) && (enable.isSelected()))) {
				isValueChanged = true;
				if(enable.isSelected()) {
					ceeInterface.setStatus(true);
				} else {
					ceeInterface.setStatus(false);
				}
			}
			
			if((ceeInterface.isLldpStatus() == true) && (lldpEnable.isSelected() == false)
					|| ((ceeInterface.isLldpStatus() == false) && (lldpEnable.isSelected()))) {
				isValueChanged = true;
				ceeInterface.setLLDPStateChanged(true);
				if(lldpEnable.isSelected()) {
					ceeInterface.setLldpStatus(true);
				} else {
					ceeInterface.setLldpStatus(false);
				}
			
			} else {
				ceeInterface.setLLDPStateChanged(false);
			}
			
			if((fcoeBits != null)
					&& String.valueOf(ceeInterface.getFCoEPriorityBits()).compareToIgnoreCase(fcoeBits.trim()) != 0) {
					isValueChanged = true;
					ceeInterface.setPriorityBitsChanged(true);
					if (fcoeBits.trim().length() == 0) {
						ceeInterface.setFCoEPriorityBits(Integer.valueOf(-1));
					} else {
						ceeInterface.setFCoEPriorityBits(Integer.valueOf(fcoeBits.trim()));
					}
				
			} else {
				ceeInterface.setPriorityBitsChanged(false);
			}
			
			// CeeMapChanged is cleared first, so it is true afterwards only when the DCB map
			// branch sets it.
			ceeInterface.setCeeMapChanged(false);
			// The DCB branch applies when DCB Map is selected and either the interface was loaded
			// on a traffic map or the name differs, ignoring case. Example: loaded with traffic
			// map "tc1", the user picks DCB Map and leaves it blank. The branch is taken,
			// CeeMapChanged is reset to false, TrafficMapChanged becomes true, and the traffic map
			// is cleared.
			if((ceeMap != null) && (dcbMap.isSelected() == true) && (!isCeeEnabledPreviously || 
				(ceeInterface.getCeeMap().compareToIgnoreCase(ceeMap.trim()) != 0))) {
				isValueChanged = true;
				ceeInterface.setCeeMapChanged(true);
				if (!isCeeEnabledPreviously && ceeMap.trim().length() == 0) {
					ceeInterface.setCeeMapChanged(false);
					ceeInterface.setTrafficMapChanged(true);
				}else if(ceeMap.trim().length() == 0) {
					ceeInterface.setCeeMap("");
				} else {
					ceeInterface.setCeeMap(ceeMap.trim());
				}
				// Whenever the DCB branch runs, the traffic class map is cleared, so at most one
				// of the two maps is kept.
				ceeInterface.setTrafficClassMap("");
			} else {
				ceeInterface.setTrafficMapChanged(false);
				// This mirrors the DCB branch. Choosing Traffic Class Map on an interface loaded
				// with a DCB map (or with neither map) counts as a change even if the name
				// matches. The DCB map is then cleared.
				if((trafficClassMap != null) && (trafficMap.isSelected() == true) && (isCeeEnabledPreviously || 
						(ceeInterface.getTrafficClassMap().compareToIgnoreCase(trafficClassMap.trim()) != 0))) {
					isValueChanged = true;
				    ceeInterface.setTrafficMapChanged(true);
					if (trafficClassMap.trim().length() == 0) {
						ceeInterface.setTrafficClassMap("");
					} else {
						ceeInterface.setTrafficClassMap(trafficClassMap.trim());
					}
					ceeInterface.setCeeMap("");
				}
			}
			
			if(lldpProfileName != null){
				// The comparison ignores case, so changing only the letter case of the profile
				// name is not detected as a change.
				if(ceeInterface.getLldpProfile().compareToIgnoreCase(lldpProfileName.trim()) != 0) {
					isValueChanged = true;

					if(lldpProfileName.trim().length() == 0) {

						ceeInterface.setLldpProfile("");
					} else {

						ceeInterface.setLldpProfile(lldpProfileName.trim());
					}
				}
			}
			
			if(cos != null) {
				if(String.valueOf(ceeInterface.getDefaultCoS()).compareToIgnoreCase(cos.trim()) != 0) {
					isValueChanged = true;
					// The CoS text is parsed as an integer here. validateForApply has already
					// ensured the field is not blank.
					ceeInterface.setDefaultCoS(Integer.valueOf(cos.trim()));
				}
			}
			// Mode and L2 mode are written only while the mode box is enabled, which is not the
			// case for an interface with a LAG id above 0.
			if(interfacePort.isEnabled()){
				if (interfacePort.getSelectedItem().toString().trim().compareToIgnoreCase(
						ceeInterface.getMode()) != 0) {
					isValueChanged = true;
					
					ceeInterface.setMode(interfacePort.getSelectedItem().toString());
				}
				if(L2Mode.isEnabled()) {
					if (L2Mode.getSelectedItem().toString().trim().compareToIgnoreCase(
							ceeInterface.getL2Mode()) != 0) {
						isValueChanged = true;
						if (interfacePort.getSelectedItem().toString().compareTo("L2") == 0) {
						
							ceeInterface.setL2Mode(L2Mode.getSelectedItem().toString());
						}
					}
				} else {
					// A disabled L2 mode box stores "NA" without counting as a change by itself.
					ceeInterface.setL2Mode("NA");
				}
			}
	
		return isValueChanged;
	}

	
	public void cancelActionPerformed() {
		// Hides the dialog and then releases it.
		setVisible(false);
		dispose();
	}

	/**
	 * Returns the constant ISSUCCESS rather than a value computed from the last apply.
	 */
	public boolean isPostingSuccess() {
			return ISSUCCESS;	
	}

}
