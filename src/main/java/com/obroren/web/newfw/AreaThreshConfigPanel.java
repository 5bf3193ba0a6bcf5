/*
 * Builds a form that shows a threshold trait's system default values beside editable custom values
 * (unit, time base, low and high boundary, buffer size), plus a choice of which set is active. It
 * moves those values between the form and an AreaThreshConfigDoc. setPanelFromDoc fills both
 * columns from the document and then lets the permission renderer adjust what can be edited.
 * setDocFromPanel parses and validates the custom column and writes it back, and verifyChanges
 * names the custom values that differ from the document. For one class and area, boundaries are
 * stored in hundredths and shown as decimals.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class AreaThreshConfigPanel extends DocPanel
		implements FabricWatchConstants {
	/**
	 * Returned by getDisplayName; DOC_TIP below is returned by getTip.
	 */
	private static final String DISPLAY_NAME = "Trait Configuration";
	
	private static final String DOC_TIP = "Configure area based threshold traits";

	private static final String DEFAULT_TOOLTIP = "Configuration of System Default Traits";

	private static final String CUSTOM_TOOLTIP = "Configuration of Custom Defined Traits";

	private static final String UNIT_TOOLTIP = "Unit String of Threshold";

	private static final String TIMEBASE_TOOLTIP = "Basic Unit Time to Record Event";

	private static final String LOW_TOOLTIP = "Lowest Boundary of normal zone";

	private static final String HIGH_TOOLTIP = "Highest Boundary of normal zone";

	private static final String BZ_TOOLTIP = "Buffer Size of Boundary Zone";

	/**
	 * Left column of values: built with false, so its boundary and buffer fields are not editable
	 * and its time base is a plain text field.
	 */
	private ThComponent defaultTh = new ThComponent(false);

	/**
	 * Editable column with a combo box over the TIME_BASES values for time base; it is the only
	 * column read back into the document.
	 */
	private ThComponent customTh = new ThComponent(true);

	private JRadioButton defaultButton = new JRadioButton("System Default");

	private JRadioButton customButton = new JRadioButton("Custom Defined");
	
	/**
	 * Through setLabelFor in initComponents, these labels point at the custom column, which is the
	 * one the user edits.
	 */
	private JLabel unitLabel = new JLabel("Unit", SwingConstants.LEFT);
	private JLabel highLabel = new JLabel("High Boundary", SwingConstants.LEFT);
	private JLabel lowLabel = new JLabel("Low Boundary", SwingConstants.LEFT);
	private JLabel bzLabel = new JLabel("Buffer Size", SwingConstants.LEFT);
	private JLabel timebaseLabel = new JLabel("Time Base", SwingConstants.LEFT);
	
	/**
	 * Created on first use and cached by createToolBar.
	 */
	private JPanel toolBar;
	
    /**
     * r_traitPanel switches the editable controls by permission level; r_applyBtn stays null when
     * the panel has no apply button.
     */
    private UIContextRenderer r_traitPanel;
    private UIContextRenderer r_applyBtn;
    
	public AreaThreshConfigPanel() {
		super();
		initComponents();
	}

	/**
	 * Lays out a grid with four columns: labels, default values, custom values and a trailing
	 * empty cell. Row 0 holds the column headings and rows 1 to 5 the five traits; row advances
	 * through the row++ inside the last add of each row.
	 */
	private void initComponents() {
		JLabel systemLabel = new JLabel("System Default", SwingConstants.CENTER);
		systemLabel.setToolTipText(DEFAULT_TOOLTIP);
		
		JLabel customLabel = new JLabel("Custom Defined", SwingConstants.CENTER);
		customLabel.setToolTipText(CUSTOM_TOOLTIP);
		
		customTh.unitField.setToolTipText("Enter Unit String of Threshold");
		customTh.timebaseField.setToolTipText("Select Basic Unit Time to Record Event");
		customTh.lowField.setToolTipText("Enter Lowest Boundary of normal zone");
		customTh.highField.setToolTipText("Enter Highest Boundary of normal zone");
		customTh.bzField.setToolTipText("Enter Buffer Size of Boundary Zone");
		defaultTh.unitField.setColumns(15);
		defaultTh.highField.setColumns(15);
		defaultTh.bzField.setColumns(15);
		customTh.unitField.setColumns(15);
		customTh.highField.setColumns(15);
		customTh.bzField.setColumns(15);

		Insets insets = new Insets(2, 6, 2, 6);
		JPanel gridPanel = new JPanel(new GridBagLayout());
		int col = 0;
		int row = 0;
		gridPanel.add(new JLabel(" "), AwtUtil.getGBConstraints(col, row,
				0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));
		gridPanel.add(systemLabel, AwtUtil.getGBConstraints(col + 1, row,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				true));
		gridPanel.add(customLabel, AwtUtil.getGBConstraints(col + 2, row++,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				true));
		unitLabel.setToolTipText(UNIT_TOOLTIP);
		unitLabel.setLabelFor(customTh.unitField);
		gridPanel.add(unitLabel, AwtUtil.getGBConstraints(col, row,
						0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST,
						false, false));
		gridPanel.add(defaultTh.unitField, AwtUtil.getGBConstraints(col + 1,
						row, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));
		gridPanel.add(customTh.unitField, AwtUtil.getGBConstraints(col + 2, row++,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));
		
		timebaseLabel.setToolTipText(TIMEBASE_TOOLTIP);
		timebaseLabel.setLabelFor(customTh.timebaseField);
		gridPanel.add(timebaseLabel, AwtUtil.getGBConstraints(col, row,
						0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST,
						false, false));
		gridPanel.add(defaultTh.timebaseField, AwtUtil.getGBConstraints(col + 1,
						row, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));
		gridPanel.add(customTh.timebaseField, AwtUtil.getGBConstraints(col + 2, row++,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));
		
		lowLabel.setToolTipText(LOW_TOOLTIP);
		lowLabel.setLabelFor(customTh.lowField);
		gridPanel.add(lowLabel, AwtUtil.getGBConstraints(col, row,
						0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST,
						false, false));
		gridPanel.add(defaultTh.lowField, AwtUtil.getGBConstraints(col + 1,
						row, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));
		gridPanel.add(customTh.lowField, AwtUtil.getGBConstraints(col + 2, row++,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));
		
		highLabel.setToolTipText(HIGH_TOOLTIP);
		highLabel.setLabelFor(customTh.highField);
		gridPanel.add(highLabel, AwtUtil.getGBConstraints(col, row,
						0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST,
						false, false));
		gridPanel.add(defaultTh.highField, AwtUtil.getGBConstraints(col + 1,
						row, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));
		gridPanel.add(customTh.highField, AwtUtil.getGBConstraints(col + 2, row++,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));
		
		bzLabel.setToolTipText(BZ_TOOLTIP);
		bzLabel.setLabelFor(customTh.bzField);
		gridPanel.add(bzLabel, AwtUtil.getGBConstraints(col, row,
						0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST,
						false, false));
		gridPanel.add(defaultTh.bzField, AwtUtil.getGBConstraints(col + 1,
						row, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));
		// row is not advanced here, so the filler label below shares the buffer-size row in column
		// 3.
		gridPanel.add(customTh.bzField, AwtUtil.getGBConstraints(col + 2, row,
				0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));
		gridPanel.add(new JLabel(), AwtUtil.getGBConstraints(col + 3, row,
				1.0, 1.0, 1, 1, insets, GridBagConstraints.WEST, true,
				true));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		ButtonGroup group = new ButtonGroup();
		group.add(defaultButton);
		group.add(customButton);
		defaultButton.setToolTipText("Activate Configuration of System Default Traits");
		customButton.setToolTipText("Activate Configuration of Custom Defined Traits");
		buttonPanel.add(defaultButton);
		buttonPanel.add(customButton);

		TitledPanel traitsPanel = new TitledPanel(gridPanel, "Traits");
		TitledPanel levelPanel = new TitledPanel(buttonPanel, "Activate Level");

		JPanel outerPanel = new JPanel(new GridBagLayout());
		outerPanel.add(traitsPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 0.0, 1,
				1, new Insets(2, 1, 2, 1), true, true));
		outerPanel.add(levelPanel, AwtUtil.getGBConstraints(0, 1, 1.0, 0.0, 1,
				1, new Insets(2, 1, 2, 1), true, false));
		outerPanel.add(new JLabel(""), AwtUtil.getGBConstraints(0, 2, 1.0, 1.0,
				1, 1, true, true));

		setLayout(new BorderLayout());
		add(outerPanel, BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.SOUTH);
		
		// All three permission callbacks funnel into renderView; the listener hooks and the
		// filter-needed view do nothing.
		r_traitPanel = new AbstractUIContextRenderer(this, "FW_Trait_Panel"){

			@Override
			public void addStateChangeListener() {
				
			}

			@Override
			public void removeStateChangeListener() {
				
			}

			@Override
			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			@Override
			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			@Override
			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			@Override
			public void renderFilterNeededView() {
			}
			
			// Touches only the custom column, the radio buttons and the panel tooltip; the default
			// column keeps the state its constructor gave it. A level that matches none of the
			// three branches leaves enabled false and the tip empty.
			private void renderView(PermissionType level){
				boolean enabled = false;
				String tip = "";
				if(level == PermissionType.FullAccess){
					enabled = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if(level == PermissionType.NoAccess){
					enabled = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if(level == PermissionType.ReadOnly){
					enabled = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				// Full access enables the time base combo only when the area can change it, so a
				// combo that cannot be changed stays disabled.
                customTh.unitField.setEditable(enabled);
				// The custom time base is a combo box, not a JTextComponent, so for ReadOnly and
				// NoAccess the else branch disables it.
				if(level != PermissionType.FullAccess){
	                if(customTh.timebaseField instanceof JTextComponent)
	                	((JTextComponent) customTh.timebaseField).setEditable(enabled);
	                else
	                	customTh.timebaseField.setEnabled(enabled);
				} else {
					AreaThreshConfigDoc doc = (AreaThreshConfigDoc) AreaThreshConfigPanel.this.getDoc();
					// With no document yet, full access leaves the time base's enabled state as it
					// was.
					if (doc != null)
						customTh.timebaseField.setEnabled(FabricWatchUtil.isTimeBaseChangeable(doc.getClassId(), doc.getAreaId()));
				}
                customTh.lowField.setEditable(enabled);
                customTh.highField.setEditable(enabled);
                customTh.bzField.setEditable(enabled);
                defaultButton.setEnabled(enabled);
                customButton.setEnabled(enabled);
				
				// No access also hides the loaded values and clears both radio buttons through
				// their shared ButtonGroup; after that, getActivateLevel reports 2.
				if(level == PermissionType.NoAccess){
	                customTh.unitField.setText("");
	                if(customTh.timebaseField instanceof JTextComponent)
	                	((JTextComponent) customTh.timebaseField).setText("");
	                customTh.lowField.setText("");
	                customTh.highField.setText("");
	                customTh.bzField.setText("");
	                defaultButton.getModel().getGroup().clearSelection();
				}

                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.unitField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.timebaseField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.lowField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.highField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.bzField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(defaultButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customButton, tip);
                // The panel itself also carries the permission tip.
                DefaultUIContextRenderer.attachPermissionInToolTip(AreaThreshConfigPanel.this, tip);

			}
		};
		r_traitPanel.beforeActive();
        // The apply-button renderer is made only when a button is returned, which is why finalize
        // checks it for null.
        JButton btn = getApplyButton();
        if(btn != null){
        	r_applyBtn = new DefaultUIContextRenderer(btn, "FW_Apply_Action");
        	r_applyBtn.beforeActive();
        }
	}

	/**
	 * Built on the first call and reused afterwards, so repeated calls never append the common
	 * buttons a second time.
	 */
	private JPanel createToolBar() {
		if(toolBar == null){
			toolBar = new JPanel();
			BitSet focusButtons = getEmptyCommonButtons();
			focusButtons.set(0);
			focusButtons.set(1);
			appendCommonButtons(toolBar, focusButtons);
		}
		
		return toolBar;
	}

	/**
	 * 1 selects System Default and 2 selects Custom Defined; any other value leaves the current
	 * selection unchanged.
	 */
	public void setActivateLevel(int level) {
		switch (level) {
		case 1:
			defaultButton.setSelected(true);
			break;

		case 2:
			customButton.setSelected(true);
			break;
		}
	}

	/**
	 * Returns 2 whenever System Default is not selected, including when neither button is
	 * selected.
	 */
	public int getActivateLevel() {
		return defaultButton.isSelected() ? 1 : 2;
	}

	/**
	 * Compares each custom control with the document and returns the names of the ones that
	 * differ, one per line, with the trailing newline trimmed; it returns null when none differ.
	 * For example, a changed unit and buffer size give Unit and Buffer Size on two lines. The
	 * document is dereferenced without a check, so it must be set.
	 */
	public String verifyChanges() {
		StringBuffer changeLog = new StringBuffer();
		AreaThreshConfigDoc doc = (AreaThreshConfigDoc) getDoc();

		if (!customTh.unitField.getText().equals(doc.getCustomUnit()))
			changeLog.append("Unit\n");
		// Time base is compared as the number that getTimeBase derives from the combo index.
		if (customTh.getTimeBase() != doc.getCustomTimeBase())
			changeLog.append("Time Base\n");
		// Compared as text, so "10" and "010" count as a change; boundaries shown in hundredths
		// are compared with the stored value in the same form.
		if (!customTh.lowField.getText().equals(
				boundaryText(doc, doc.getCustomLow())))
			changeLog.append("Low Boundary\n");
		if (!customTh.highField.getText().equals(
				boundaryText(doc, doc.getCustomHigh())))
			changeLog.append("High Boundary\n");
		// Buffer size is never scaled, so it is compared as a plain integer string.
		if (!customTh.bzField.getText().equals(
				String.valueOf(doc.getCustomBufferSize())))
			changeLog.append("Buffer Size\n");
		if (getActivateLevel() != doc.getActivateLevel())
			changeLog.append("Activate Level\n");

		if (changeLog.length() == 0)
			return null;

		return changeLog.toString().trim();
	}

	/**
	 * Renders a stored boundary the way setPanelFromDoc displays it, so an untouched field
	 * compares equal. In the hundredths case 250 gives 2.5 and 1000 gives 10.0; otherwise the
	 * integer is returned as is.
	 */
	private String boundaryText(AreaThreshConfigDoc doc, int value) {
		if (doc.getClassId() == AGENT_VEPORT && doc.getAreaId() == VE_PORT_POCKET_LOSS)
			return String.valueOf((float) value / 100);
		return String.valueOf(value);
	}

	/**
	 * Parses every custom value before changing the document, then validates high, low and buffer
	 * size together. A DataFormatException or a validation failure therefore leaves the document
	 * as it was. Any exception is traced and rethrown.
	 */
	public void setDocFromPanel() throws Exception {
		try {

			AreaThreshConfigDoc doc = (AreaThreshConfigDoc) this.getDoc();
			if (doc == null || (! doc.hasValidData())) {
				throw new SwitchException(
						"Trait configuration has no data.");
			}

			String unit = customTh.getUnit(doc.getClassId(), doc.getAreaId());
			int low = customTh.getLow(doc.getClassId(), doc.getAreaId());
			int high = customTh.getHigh(doc.getClassId(), doc.getAreaId());
			// Buffer size parsing receives the high and low values already parsed above.
			int bufferSize = customTh.getBufferSize(doc.getClassId(), doc.getAreaId(),
					high, low);
			int timeBase = customTh.getTimeBase();
			int activateLevel = getActivateLevel();

			FabricWatchUtil.validateThreshold(doc.getClassId(), doc.getAreaId(),
					high, low, bufferSize);

			doc.setCustomUnit(unit);
			doc.setCustomHigh(high);
			doc.setCustomLow(low);
			doc.setCustomBufferSize(bufferSize);
			doc.setCustomTimeBase(timeBase);
			doc.setActivateLevel(activateLevel);

		} catch (Exception e) {
			Debug.printTrace(e);
			throw e;
		}
	}

	/**
	 * Loads both columns and the activate level from the document, then applies the permission
	 * view. On any failure, including a missing or invalid document, the error is shown, both
	 * columns are cleared and the action panel is disabled. validate runs in every case.
	 */
	public void setPanelFromDoc() {
		try {
			AreaThreshConfigDoc doc = (AreaThreshConfigDoc) getDoc();
			if (doc == null || (! doc.hasValidData())) {
				throw new SwitchException(
						"Trait configuration has no data.");
			}

			defaultTh.setUnit(doc.getDefaultUnit());
			defaultTh.setBufferSize(doc.getDefaultBufferSize());
			defaultTh.setTimeBase(doc.getClassId(), doc.getAreaId(), doc.getDefaultTimeBase());

			customTh.setUnit(doc.getCustomUnit());
			// Boundaries of this class and area are stored in hundredths
			if(doc.getClassId() == AGENT_VEPORT && doc.getAreaId() == VE_PORT_POCKET_LOSS) {
            	// For example, a stored 1234 shows as 12.34.
            	customTh.highField.setText(String.valueOf((float)doc.getCustomHigh() / 100));
            	customTh.lowField.setText(String.valueOf((float)doc.getCustomLow() / 100));
            	
            	defaultTh.highField.setText(String.valueOf((float)doc.getDefaultHigh() / 100));
            	defaultTh.lowField.setText(String.valueOf((float)doc.getDefaultLow() / 100));
        	}else{
        		defaultTh.setHigh(doc.getDefaultHigh());
            	defaultTh.setLow(doc.getDefaultLow());
            	customTh.setHigh(doc.getCustomHigh());
            	customTh.setLow(doc.getCustomLow());
    		}
			
			customTh.setBufferSize(doc.getCustomBufferSize());
			customTh.setTimeBase(doc.getClassId(), doc.getAreaId(), doc.getCustomTimeBase());
			setActivateLevel(doc.getActivateLevel());

			// Called after the fields are filled, so a no-access view blanks the values just
			// loaded instead of being overwritten by them.
			r_traitPanel.render();
		} catch (Exception e) {
			Debug.printTrace(e);
			showException(e);
			defaultTh.clearAll();
			customTh.clearAll();
			disableActionPanel();
		} finally {
			validate();
		}
	}

	public String getDisplayName() { return DISPLAY_NAME; }
	public String getTip() { return DOC_TIP; }
	
	/**
	 * One column of trait controls; its fields are public and the enclosing panel reads and writes
	 * them directly.
	 */
	class ThComponent {
		public JTextField unitField = new JTextField(10);
		public JComponent timebaseField;
		public JTextField highField = new JTextField(10);
		public JTextField lowField = new JTextField(10);
		public JTextField bzField = new JTextField(10);
		public boolean enabled = true;
		public boolean isCustom = true;

		/**
		 * The default column starts disabled and the custom column enabled.
		 */
		public ThComponent(boolean isCustom) {
			this.isCustom = isCustom;
			enabled = isCustom;
			if(isCustom)
				timebaseField = new JComboBox(TIME_BASES.values().toArray());
			else
				timebaseField = new JTextField(10);
			setEnabled(enabled);
		}

		/**
		 * The custom column toggles its time base combo with setEnabled, the default column its
		 * text field with setEditable. validate here is the enclosing panel's, since this class is
		 * not a component.
		 */
		public void setEnabled(boolean isEnabled) {
			enabled = isEnabled;
			unitField.setEnabled(false);
			if(isCustom)
				timebaseField.setEnabled(isEnabled);
			else
				((JTextField)timebaseField).setEditable(isEnabled);
			highField.setEditable(isEnabled);
			lowField.setEditable(isEnabled);
			bzField.setEditable(isEnabled);
			validate();
		}

		public void setUnit(String unit) {
			unitField.setText(unit);
		}

		/**
		 * Converts the text through FabricWatchUtil.getThFieldValue, which may throw
		 * DataFormatException; getBufferSize is the only getter that passes real high and low
		 * values instead of 0.
		 */
		public String getUnit(int classId, int areaId) throws DataFormatException {
			return (String) FabricWatchUtil.getThFieldValue(classId, areaId, "Unit",
					unitField.getText(), 0, 0);
		}

		public void setHigh(int high) {
			highField.setText(String.valueOf(high));
		}

		public int getHigh(int classId, int areaId) throws DataFormatException {
			return ((Integer) FabricWatchUtil.getThFieldValue(classId, areaId, "High Boundary",
					highField.getText(), 0, 0)).intValue();
		}

		public void setLow(int low) {
			lowField.setText(String.valueOf(low));
		}

		public int getLow(int classId, int areaId) throws DataFormatException {
			return ((Integer) FabricWatchUtil.getThFieldValue(classId, areaId, "Low Boundary",
					lowField.getText(), 0, 0)).intValue();
		}

		public void setBufferSize(int bufferSize) {
			bzField.setText(String.valueOf(bufferSize));
		}

		public int getBufferSize(int classId, int areaId, int high, int low) throws DataFormatException {
			return ((Integer) FabricWatchUtil.getThFieldValue(classId, areaId,
					"Buffer Size", bzField.getText(), high, low)).intValue();
		}

		/**
		 * Both columns look the time base up in TIME_BASES; only the custom combo is enabled or
		 * disabled per class and area.
		 */
		public void setTimeBase(int classId, int areaId, int timeBase) {
			if(isCustom)
			{
				((JComboBox)timebaseField).setSelectedItem(TIME_BASES.get(timeBase));
				((JComboBox)timebaseField).setEnabled(FabricWatchUtil.isTimeBaseChangeable(classId, areaId));
			} else {
				((JTextField)timebaseField).setText(TIME_BASES.get(timeBase));
			}
		}

		/**
		 * Works only on the custom column, whose time base is a combo box. The combo lists the
		 * TIME_BASES values in iteration order, so index 0 returns 0 and index 2 returns 3.
		 * setTimeBase selects by value, so both methods depend on that order.
		 */
		public int getTimeBase() {
			int ret = ((JComboBox) timebaseField).getSelectedIndex();
			// Indices from 1 on map to a time base value one higher
			if(ret >= 1) ret++;
			return ret;
		}

		/**
		 * Resets the custom combo to index 0, which getTimeBase then reports as 0.
		 */
		public void clearAll() {
			unitField.setText("");
			highField.setText("");
			lowField.setText("");
			bzField.setText("");
			if(isCustom)
				((JComboBox)timebaseField).setSelectedIndex(0);
			else
				((JTextField)timebaseField).setText("");
		}
	}
	
    /**
     * Deactivates the renderers made in initComponents when the panel is collected.
     */
    protected void finalize()
    throws Throwable
    {
    	r_traitPanel.afterDeactive();
    	if(r_applyBtn != null)
    		r_applyBtn.afterDeactive();
        super.finalize();
    }
	
}
