/*
 * Swing panel for viewing and editing the alarm status of one Fabric Watch element at a time, with
 * a combo box to choose the element, Enabled/Disabled radio buttons and Apply More plus common
 * buttons. Picking an element records its index in both the working doc and the backup doc, then
 * setPanelFromDoc copies that element's values into the controls. setDocFromPanel writes the
 * controls back, either to the current element or, after Apply More, to every element chosen in a
 * selection dialog. Permission renderers enable, disable or clear the controls according to the
 * user's access level.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public final class ElementConfigPanel extends DocPanel {

	/**
	 * Creates new form ConfigPanel
	 */

	public ElementConfigPanel() {
		initComponents();
	}

	/**
	 * Order matters: the radio buttons must exist before getCenterPanel adds them, and
	 * getButtonPanel (called for the south area) creates applyMoreButton, which the last renderer
	 * wraps.
	 */
	private void initComponents() {
		setLayout(new BorderLayout());

		elementsComBox = new JComboBox(); 
		elementsComBox.setEditable(false); 
		elementsComBox.setToolTipText("Select Fabric Watch element");
		elementsComBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// A negative index means the model is empty or nothing is selected.
						int newElemIndex = elementsComBox.getSelectedIndex();
						if(newElemIndex<0) {
							// there no element, do not change
							return;
						}

						ElementConfigDoc doc = (ElementConfigDoc)getDoc();
						ElementConfigDoc backupDoc = (ElementConfigDoc)getBackupDoc();
						elementIndex = newElemIndex;
						// Both docs must point at the same element so that later diffs against the
						// backup compare like with like.
						doc.setCurrentElementIndex(elementIndex);
						backupDoc.setCurrentElementIndex(elementIndex);
						setPanelFromDoc();
					}
				}
		);
		elementsComBox.setPreferredSize(DEFAULT_COMBO_SIZE);  

		enableRadioButton = new JRadioButton("Enabled", true);
		enableRadioButton.setToolTipText("Enable element alarm behavior");
		disableRadioButton = new JRadioButton("Disabled", false);
		disableRadioButton.setToolTipText("Disable element alarm behavior");
		statusButtonGroup = new ButtonGroup();
		statusButtonGroup.add(enableRadioButton);
		statusButtonGroup.add(disableRadioButton);

		add(getNorthPanel(), BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
		// Wraps the status radio buttons so their enabled state, selection and tooltip follow the
		// user's permission for this panel.
		r_elemPanel = new AbstractUIContextRenderer(this, "FW_Element_Panel") {
			public void addStateChangeListener() {
			}
			public void removeStateChangeListener() {
			}
			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}
			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}
			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}
			public void renderFilterNeededView() {
				/// we don't render for this filter, do nothing
			}

			// Full access leaves the buttons' enabled state as it is; read-only and no-access
			// disable them, and no-access also clears the selection, so getStatus then reports 0.
			// Any other permission type gets an empty tip and disabled buttons.
			private void renderView(PermissionType pt) {
				boolean enabled = false;
				String tip = "";
				if (pt == PermissionType.FullAccess) {
					enabled = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (pt == PermissionType.NoAccess) {
					enabled = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (pt == PermissionType.ReadOnly) {
					enabled = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				if (pt != PermissionType.FullAccess) {
					enableRadioButton.setEnabled(enabled);
					disableRadioButton.setEnabled(enabled);
				}

				if (pt == PermissionType.NoAccess) {
					statusButtonGroup.clearSelection();
				}

				DefaultUIContextRenderer.attachPermissionInToolTip(enableRadioButton, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(disableRadioButton, tip);
			}
		}; 
		r_elemPanel.beforeActive();

		JButton applyBtn = getApplyButton();
		// The apply button comes from the inherited common buttons and is checked for null before
		// it is wrapped.
		if(applyBtn != null) {
			r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
			r_applyBtn.beforeActive();
		}
		
		r_applyMoreBtn = new DefaultUIContextRenderer(applyMoreButton, "FW_Apply_Action");
		r_applyMoreBtn.beforeActive();
	}

	private JPanel getNorthPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panel.add(elementsComBox);
		return new TitledPanel(panel, "Element Selection");
	}

	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(gridbag);
		JPanel staPanel = new JPanel(new FlowLayout(FlowLayout.LEADING)); 
		staPanel.add(new JLabel("Status"));
		staPanel.add(enableRadioButton);
		staPanel.add(disableRadioButton);
		TitledPanel staTp = new TitledPanel(staPanel, "Status Details");
		
		JPanel optionPanel = new JPanel(gridbag);
		
		// first row
		panel.add(staTp, AwtUtil.getGBConstraints(0,0,1.0,0.0,1,1,INSETS10,true,false));
		panel.add(new JLabel(""), AwtUtil.getGBConstraints(0,2,1.0,1.0,1,1,true,true));   
		
		return panel;
	}

	/**
	 * Built lazily once; bits 0 and 1 of the BitSet pick which inherited common buttons are
	 * appended after Apply More.
	 */
	public JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();

			// Create the apply more button.
			applyMoreButton = new JButton("Apply More");
			applyMoreButton.setMnemonic('M');
			applyMoreButton.setToolTipText("Apply current setting to more elements");
			applyMoreButton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							Object src = evt.getSource();
							((JComponent)src).requestFocus();
							applyMore();
						}
					}
			);
			buttonPanel.add(applyMoreButton); 

			BitSet bs = super.getEmptyCommonButtons();
			bs.set(0);
			bs.set(1);
			super.appendCommonButtons(buttonPanel, bs);                                                    
			JPanel buttonPanel0 = new JPanel(gridbag);
		}

		return buttonPanel;
	}

	/**
	 * Builds a setting from the current controls and asks the backup doc for the indexes of
	 * elements that differ from it. Those indexes are offered in a selection dialog, and the
	 * returned flags are kept in applySelects.
	 */
	private final void applyMore() {
		try {
			AbstractFWElement setting = new AbstractFWElement(
					this.getStatus(),
					this.getBehaviorType(),
					this.getTimeInterval()
			);
			int[] diffIndex = 
				((ElementConfigDoc)getBackupDoc()).diffElements(setting);
			
			// With nothing to offer, the dialog is skipped and applySelects stays null.
			if((diffIndex==null) || (diffIndex.length==0)) {
				// there is no same type element, do not show dialog
				return;
			}
			
			applySelects = 
				MultiSelectionPanel.showDialog(
						AwtUtil.getParentFrame(this),  
						"Multiple Selection Dialog",
						"Select valid elements to apply", 
						FabricWatchUtil.getElementType(getDoc().getClassId(), getDoc().getAreaId()), 
						diffIndex, 
						((ElementConfigDoc)getDoc()).getElementList()
			);
						
			// A null result means no selection was made, so nothing is applied.
			if(applySelects!=null) {
				// user made changes inside the dialog 
				//
				// apply the setting to selected elements whose index
				// are set in applySelects
				apply();
			} 
			
		} catch(Exception e) {
			// Any failure, including one from the dialog, is shown to the user and not rethrown.
			showException(e);
		}		
	}

	private void disableApplyMore() {
		applyMoreButton.setEnabled(false);
		// updateUI forces the button to repaint with its new enabled look.
		applyMoreButton.updateUI();
	}
	
	private void enableApplyMore() {
		applyMoreButton.setEnabled(true);
		applyMoreButton.updateUI();
	}
	
	private final void setElementIndex(int index) {
		elementsComBox.setSelectedIndex(index);
	}

	private final int getElementIndex() {
		return elementsComBox.getSelectedIndex();
	}

	/**
	 * Copies the names into a new array before building the model. A single element turns Apply
	 * More off later, and an empty list disables the combo and the action panel. Selecting index 0
	 * fires the combo's action listener, which records index 0 in both docs and shows that
	 * element.
	 */
	private final void setElementList(String[] elementList) {
		try {
			String[] elements = new String[elementList.length];
			System.arraycopy(elementList, 0, elements, 0, elementList.length);
			elementsComBox.setModel(new DefaultComboBoxModel(elements));

			if (elements.length > 0) {
				if (elements.length == 1) {
					isSingleElement = true;
				} else {
					isSingleElement = false;
				}
				elementsComBox.setEnabled(true); 
				elementsComBox.setSelectedIndex(0); 
			} else {
				showException("No element available");
				elementsComBox.setEnabled(false); 
				this.disableActionPanel();
			}
			validate();
		} catch(Exception ex) {
			// Errors are only traced here; the caller is not told.
			Debug.printTrace(ex);
		}
	}

	private final int getElementCount() {
		if(elementsComBox == null) return 0;
		return elementsComBox.getItemCount(); 
	}

	/**
	 * Returns 1 when Enabled is selected and 0 otherwise, including when no-access has cleared
	 * both buttons.
	 */
	private final int getStatus() {
		if (enableRadioButton.isSelected()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Values other than 0 and 1 leave the current selection unchanged.
	 */
	private final void setStatus (int status) {
		switch (status) {
		case 0:
			disableRadioButton.setSelected(true);
			break;
		case 1:
			enableRadioButton.setSelected(true);
			break;
		}
	}

	private final int getBehaviorType() {
		return 0;
	}

	private final int getTimeInterval() throws Exception { 
		return 1 ;

	}

	/**
	 * Rejects an invalid current element and any interval outside 1..1000; for example the fixed
	 * interval 1 passes.
	 */
	protected void setDocFromPanel() throws Exception {
		ElementConfigDoc doc = (ElementConfigDoc)getDoc();
		try {
			if(doc.isValidElement()==false) {
				throw new SwitchException(
						"Invalid element in current View." +
						"New tab selected.\n Do you want to continue? "	
				);
			}

			int status = this.getStatus();
			int behaviorType = this.getBehaviorType();
			int interval = this.getTimeInterval();
			
			if(interval<1 || interval>1000 ) {
				throw new DataConflictException(
					"Invalid setting, time interval must be integer of (1..1000)"
				);				
			}

			// Without an Apply More selection only the current element is written; otherwise each
			// setter is given the flags so that only the chosen elements change.
			if(applySelects==null) {
				// there is no multiple select
				doc.setStatus(status);
				doc.setBehaviorType(behaviorType);
				doc.setTimeInterval(interval);				
			} 
			else { 
				// there is multiple select
				doc.setStatus(status, applySelects);
				doc.setBehaviorType(behaviorType, applySelects);
				doc.setTimeInterval(interval, applySelects);
			}
		} catch (Exception ex) {
			Debug.printTrace(ex);
			throw ex;
		} finally {
			// clear the multiple select after apply
			applySelects = null;
		}
	}

	/**
	 * Runs in two modes: when the inherited updateDoc flag is set it reloads the element list,
	 * whose index-0 selection calls back into this method; otherwise it shows the current
	 * element's status.
	 */
	public void setPanelFromDoc() {
		ElementConfigDoc doc = (ElementConfigDoc)getDoc();
		try {
			if(updateDoc) {	
				updateDoc = false;
				setElementList(doc.getElementList());
			} 
			else { 
				lastElementIndex = elementIndex;
				if (doc.isValidElement()==false) {
					throw new SwitchException(
							"Invalid element, can not display configuration"
					);
				}

				int status = doc.getStatus();
				int behaviorType = doc.getBehaviorType();
				int interval = doc.getTimeInterval();
				this.setStatus(status);

				// Apply More is enabled only when there is more than one element to copy to.
				enableActionPanel();
				if(isSingleElement){
					disableApplyMore();
				}
				else{
					enableApplyMore();
				}


				// Rendering comes last so that permission rules override the enabling done above.
				r_elemPanel.render();
			}
		}catch (Exception e) {
			Debug.printTrace(e);
			this.showException(e);
			// On any error the action panel is disabled so invalid data can't be applied.
			disableActionPanel();
		} finally {
			validate();
		}
	}

	/**
	 *
	 * @return displayable name for this group
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getTip() {
		return DOC_TIP;
	}
	
	/**
	 * Detaches the three permission renderers before the panel is collected.
	 */
	protected void finalize() throws Throwable {
		r_elemPanel.afterDeactive();
		r_applyBtn.afterDeactive();
		r_applyMoreBtn.afterDeactive();
		super.finalize();
	}

	/**
	 * A ComboBox UI whose popup is at least as wide as its widest item.
	 */
	private class ToolButtonComboBoxUI extends BasicComboBoxUI {
		/**
		 * Creates the popup for this UI
		 * @return ComboPopup for the combo box
		 */
		protected ComboPopup createPopup() {
			MyPopup myPopup = new MyPopup((JComboBox)comboBox);
			myPopup.getAccessibleContext().setAccessibleParent(comboBox);
			return myPopup;
		}

		/**
		 * MyPopup, extend from the BasicComboPopup for this UI
		 */
		private class MyPopup extends BasicComboPopup {
			// Constructor
			public MyPopup(JComboBox combo) {
				super(combo);
				// One grid row per item in the model at construction time, with 5-pixel gaps.
				this.setLayout(new GridLayout(combo.getModel().getSize(),1,5,5));
			}

			// Gets the preferred size, widened to fit the widest rendered item
			public Dimension getPreferredSize() {
				int width = 0;
				int itemCount = (comboBox.getModel()).getSize();
				ListCellRenderer lcr = list.getCellRenderer();
				Component lc = null;
				Object value = null;
				for (int i=0; i < itemCount; i++) {
					value = list.getModel().getElementAt(i);
					lc = lcr.getListCellRendererComponent(list,value,i,false,false);
					if (lc.getPreferredSize().width > width) {
						width = lc.getPreferredSize().width;
					}
				}
				Dimension dimension = super.getPreferredSize();
				if(dimension.width<width)
					dimension.width=width+20;
				return dimension;
		}
		}
	}

	private static final String DISPLAY_NAME = "Element Configuration"; 
	private static final String DOC_TIP = "Configure threshold elements";
	private final Insets INSETS10 = new Insets(2,2,2,2);
	private int lastElementIndex = -1;
	private int elementIndex = -1;
	private JRadioButton enableRadioButton;
	private JRadioButton disableRadioButton;
	private ButtonGroup statusButtonGroup;
	private GridBagLayout gridbag = new GridBagLayout();
	private final static String[] DEFAULT_INTERVALS = {"1", "30", "60", "300", "600", "1000"};
	private JComboBox elementsComBox;
	private JPanel buttonPanel;
	private EtchedBorder etchBorder = new EtchedBorder();
	private JButton applyMoreButton;
	private boolean[] applySelects = null;
	private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	private boolean isSingleElement = false; 

	private UIContextRenderer r_elemPanel;
	private UIContextRenderer r_applyBtn;
	private UIContextRenderer r_applyMoreBtn;
	
}
