/*
 * A wizard step where the user picks how virtual targets are created: auto mode with a LUN mapping
 * (one-to-one or a fixed count) and an IQN prefix (system or custom), manual mode, or skipping
 * creation altogether. The constructor builds the UI through initialize, which lazily builds the
 * options panel. Item events from the radio buttons enable or disable the dependent inputs.
 * preNextStep validates the choices, writes them into the shared UsabilityWizardModel and, in auto
 * mode, opens a modal FC target selection dialog. Toggling the skip box removes or reinserts the
 * VT create step, but only when virtual targets already exist.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.wizard.VtWizardStepFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class VTConfigureStep extends DefaultWizardStep implements ItemListener {

    /**
     * Built once by getConfigurablePanel and reused on later calls.
     */
    private BPanel configurablePanel = null;

    private JLabel textLabel = null;

    private BButton infoButton = null;

    private JCheckBox skipCheckBox = null;

    private ButtonGroup autoManualGrp = null;

    private ButtonGroup prefixGrp = null;

    private ButtonGroup oneFixedGrp = null;

    private JRadioButton autoRadioBtn = null;

    private JRadioButton manualRadioBtn = null;

    private JRadioButton one_oneRadioBtn = null;

    private JRadioButton fixedNoRadioBtn = null;

    private JRadioButton systemPrefixRadioBtn = null;

    private JRadioButton customPrefixRadioBtn = null;

    private BTextField fixedLunNoText = null;

    private JTextField customPrefixText = null;

    private UsabilityWizardDlg vtWizardDlg = null;

    private UsabilityWizardModel wizardModel;

    /**
     * Info popup, created on the first Info click and then only shown or hidden, so its contents
     * are built once.
     */
    private JDialog win = null;

    /**
     * dlg must be a UsabilityWizardDlg or the cast throws ClassCastException. wizardModel is
     * assigned before initialize because getConfigurablePanel reads and may set the prefix value
     * on it.
     */
    public VTConfigureStep(WizardDlg dlg, String title, String titlePrefix) {
        super(title, "", false);

        this.setSize(UsabilityWizardConstant.STEP_DIMENSION);
        this.setLayout(new GridBagLayout());

        this.vtWizardDlg = (UsabilityWizardDlg) dlg;
        this.wizardModel = vtWizardDlg.getWizardModel();
        this.initialize();
        this.wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");

    }

    /**
     * One listener class serves both the Info link and the popup's Close button, telling them
     * apart by action command.
     */
    class BtnAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Close only comes from the popup's own button, which exists only after win was
            // created, so win is non-null here.
            if (e.getActionCommand().equals("Close")) {
                win.setVisible(false);
            } else if (e.getActionCommand().equals("Info")) {

                if (win == null) {
                    win = new JDialog();
                    win.setUndecorated(true);
                    win.setTitle("Info");
                    // Modal, so setVisible(true) blocks until Close hides the window again.
                    win.setModal(true);
                    BPanel contentPane = new BPanel(new BorderLayout());
                    contentPane.setBorder(new LineBorder(Color.blue));
                    win.getContentPane().add(contentPane, BorderLayout.CENTER);
                    contentPane.add(new JScrollPane(new JLabel(
                            "<html>&nbsp;The Auto VT creation method supports one-to-one and fixed number LUN "
                                    + "mapping schemes,<br>"
                                    + "&nbsp;and automatically generates IQN names using either a default or custom prefix.<br>"
                                    + "<br>"
                                    + "&nbsp;The Manual method requires the manual specification of each IQN name to "
                                    + "be mapped to each FC target.</html>")), BorderLayout.CENTER);

                    JButton closeButton = new JButton("Close");
                    JPanel closePanel = new JPanel();
                    closePanel.add(closeButton);
                    contentPane.add(closePanel, BorderLayout.SOUTH);
                    closeButton.setActionCommand("Close");
                    closeButton.addActionListener(new BtnAction());
                    Dimension mainScreenDim = vtWizardDlg.getSize();
                    // Uses the wizard's size, not its position, so the popup's corner lands at
                    // half its width and height: an 800x600 wizard gives location (400, 300).
                    win.setLocation(mainScreenDim.width / 2, mainScreenDim.height / 2);
                    win.setSize(400, 150);
                    win.setVisible(true);
                } else {
                    win.setVisible(true);
                }

            }
        }

    }

    private void initialize() {
        // Clears any earlier contents so that calling initialize again does not stack a second set
        // of components.
        removeAll();

        BPanel vtPanel = new BPanel();
        vtPanel.setLayout(new BorderLayout());

        infoButton = new BButton("Info");
        infoButton.setActionCommand("Info");
        infoButton.makeLinkable();
        infoButton.addActionListener(new BtnAction());

        textLabel = new JLabel("Select the method you would like to use for creating Virtual Targets");
        BPanel hPanel = new BPanel(new FlowLayout(FlowLayout.LEADING));
        hPanel.add(textLabel);
        hPanel.add(infoButton);

        skipCheckBox = new JCheckBox("<html><b>Skip VT Create Step</b></html>");
        // This listener drives removal and reinsertion of the VT create step in itemStateChanged.
        skipCheckBox.addItemListener(this);

        vtPanel.add(hPanel, BorderLayout.NORTH);
        vtPanel.add(getConfigurablePanel(), BorderLayout.CENTER);
        vtPanel.add(skipCheckBox, BorderLayout.SOUTH);

        // Replaces the GridBagLayout set in the constructor, because the titled panel is added at
        // BorderLayout.CENTER.
        this.setLayout(new BorderLayout());
        this.add(new TitledPanel(vtPanel, "Configure Virtual Target"), BorderLayout.CENTER);

    }

    private BPanel getConfigurablePanel() {
        if (this.configurablePanel == null) {
            this.configurablePanel = new BPanel();

            autoRadioBtn = new JRadioButton("Use Auto Method");
            manualRadioBtn = new JRadioButton("Use Manual Method");
            autoManualGrp = new ButtonGroup();
            autoManualGrp.add(autoRadioBtn);
            autoManualGrp.add(manualRadioBtn);

            one_oneRadioBtn = new JRadioButton("One to One Lun Mapping");
            fixedNoRadioBtn = new JRadioButton("Fixed Number Lun Mapping");
            oneFixedGrp = new ButtonGroup();
            oneFixedGrp.add(one_oneRadioBtn);
            oneFixedGrp.add(fixedNoRadioBtn);

            systemPrefixRadioBtn = new JRadioButton("Use default System prefix :");
            customPrefixRadioBtn = new JRadioButton("Use custom prefix :");
            prefixGrp = new ButtonGroup();
            prefixGrp.add(systemPrefixRadioBtn);
            prefixGrp.add(customPrefixRadioBtn);

            fixedLunNoText = VtWizardStepFactory.getThreeDigitTextField();
            fixedLunNoText.setPreferredSize(new Dimension(40, 20));
            customPrefixText = IscsiMainPanel.getIQNTextField();

            BPanel autoCreatePanel = new BPanel();
            autoCreatePanel.setBorder(new TitledBorder("Auto Create Parameters"));
            autoCreatePanel.add(one_oneRadioBtn, BPanel.H_FILLER_CONSTRAINTS);
            autoCreatePanel.add(fixedNoRadioBtn, BPanel.LABEL_CONSTRAINTS);
            autoCreatePanel.add(new JLabel("  -- Number of LUNs:"), BPanel.LABEL_CONSTRAINTS);
            autoCreatePanel.add(fixedLunNoText, BPanel.H_FILLER_CONSTRAINTS);
            autoCreatePanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
            autoCreatePanel.add(systemPrefixRadioBtn, BPanel.LABEL_CONSTRAINTS);
            // On first build with no stored prefix, the system prefix is fetched and stored, with
            // null turned into an empty string. The label below shows the value as it stood at
            // build time and is never refreshed afterwards.
            if (wizardModel.getPrefixTypeValue().equals("")) {
                String systemPrefix = VTFactory.getInstance().getSystemPrefix(true);
                if (systemPrefix == null) {
                    systemPrefix = "";
                }
                wizardModel.setPrefixTypeValue(systemPrefix);
            }
            autoCreatePanel.add(new JLabel(wizardModel.getPrefixTypeValue()), BPanel.H_FILLER_CONSTRAINTS);
            autoCreatePanel.add(customPrefixRadioBtn, BPanel.LABEL_CONSTRAINTS);
            autoCreatePanel.add(customPrefixText, BPanel.H_FILLER_CONSTRAINTS);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            configurablePanel.setLayout(new GridBagLayout());
            configurablePanel.add(autoRadioBtn, gbc);

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.insets = new Insets(20, 30, 20, 10);

            configurablePanel.add(autoCreatePanel, gbc);

            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            configurablePanel.add(manualRadioBtn, gbc);

            // Defaults are set before the listeners are attached below, so these selections fire
            // no itemStateChanged. The two text fields are therefore disabled by hand to match
            // one-to-one mapping and the system prefix.
            autoRadioBtn.setSelected(true);
            fixedLunNoText.setEnabled(false);
            customPrefixText.setEnabled(false);
            systemPrefixRadioBtn.setSelected(true);
            one_oneRadioBtn.setSelected(true);

            manualRadioBtn.addItemListener(this);
            autoRadioBtn.addItemListener(this);
            systemPrefixRadioBtn.addItemListener(this);
            one_oneRadioBtn.addItemListener(this);
            customPrefixRadioBtn.addItemListener(this);
            fixedNoRadioBtn.addItemListener(this);
        }

        return this.configurablePanel;
    }

    /**
     * validateInput runs first, so a bad custom prefix throws before anything is written to the
     * model. When skip is checked nothing is written and the forward flag is left untouched.
     */
    public void preNextStep() throws ValidationError {
        validateInput();
        if (!skipCheckBox.isSelected()) {
            if (autoRadioBtn.isSelected()) {
                wizardModel.setCreationMode("Auto create");
                if (systemPrefixRadioBtn.isSelected()) {
                    wizardModel.setPrefixType("System Prefix");
                }

                if (customPrefixRadioBtn.isSelected()) {
                    wizardModel.setPrefixType("Custom Prefix");
                    String typedPrefix = customPrefixText.getText().trim();

                    // A custom prefix needs at least 14 characters after trimming. Shorter input
                    // puts focus back in the field and throws.
                    if (typedPrefix.length() < 14) {
                        customPrefixText.grabFocus();
                        throw new ValidationError(
                                "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01"
                                        + ".deviceID or iqn.2006-01.com.vendorName.wwn", this, this);
                    } else {
                        wizardModel.setPrefixTypeValue(typedPrefix);
                    }
                }

                if (one_oneRadioBtn.isSelected()) {
                    wizardModel.setMappingRule("One-to-One");
                    // showModal blocks until the target selection dialog closes, and only then
                    // does the step continue.
                    new SelectFCTargetsDialog(wizardModel, "Select FC Target").showModal();
                }

                if (fixedNoRadioBtn.isSelected()) {
                    if (fixedLunNoText.getText().trim().equals("")) {
                        fixedLunNoText.grabFocus();
                        throw new ValidationError("Enter Number of LUNs", this, this);
                    }

                    // The text is parsed untrimmed, so "12" gives 12 and that count is then stored
                    // through setFixedValue.
                    int value = Integer.parseInt(fixedLunNoText.getText());
                    wizardModel.setMappingRule("Fixed number of " + value + " LUN(s)");
                    wizardModel.setMappingRule("Fixed Number Lun Mapping");
                    wizardModel.setFixedValue(value);
                    new SelectFCTargetsDialog(wizardModel, "Select FC Target").showModal();
                }
            }

            // Reached only when auto is not selected, because the two buttons share a group.
            if (manualRadioBtn.isSelected()) {
                wizardModel.setCreationMode("Mode of Virtual Target creation selected : " + "Manual Create");
            }

            // Set only on the non-skip path, after every auto-mode check has passed.
            wizardModel.setForwardFlag(true);
        }
    }

    /**
     * Restores the Next button label whenever the wizard returns to this step.
     */
    @Override
    public void setPreviousStepInfo(Object prevStepData) {
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
    }

    @Override
    public void validateInput() throws ValidationError {
        if (autoRadioBtn.isSelected() && customPrefixRadioBtn.isSelected()) {
            if (customPrefixText.getText().trim().length() < 14) {
                customPrefixText.grabFocus();
                throw new ValidationError("Enter valid Custom prefix", this, this);
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource().equals(manualRadioBtn)) {
            fixedNoRadioBtn.setEnabled(false);
            customPrefixRadioBtn.setEnabled(false);
            one_oneRadioBtn.setEnabled(false);
            systemPrefixRadioBtn.setEnabled(false);
            fixedLunNoText.setEnabled(false);
            customPrefixText.setEnabled(false);
        }

        // Each text field is re-enabled only if its own radio button is still selected, so a field
        // whose option is off stays disabled.
        if (ie.getSource().equals(autoRadioBtn)) {
            if (fixedNoRadioBtn.isSelected()) {
                fixedLunNoText.setEnabled(true);
            }

            if (customPrefixRadioBtn.isSelected()) {
                customPrefixText.setEnabled(true);
            }

            fixedNoRadioBtn.setEnabled(true);
            customPrefixRadioBtn.setEnabled(true);
            one_oneRadioBtn.setEnabled(true);
            systemPrefixRadioBtn.setEnabled(true);
        }

        // The one-to-one and system prefix buttons have no branch here; their partner's deselected
        // event covers the change.
        if (ie.getSource().equals(fixedNoRadioBtn)) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                fixedLunNoText.setEnabled(true);
            }

            if (ie.getStateChange() == ItemEvent.DESELECTED) {
                fixedLunNoText.setEnabled(false);
            }
        }

        if (ie.getSource().equals(customPrefixRadioBtn)) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                customPrefixText.setEnabled(true);
            }

            if (ie.getStateChange() == ItemEvent.DESELECTED) {
                customPrefixText.setEnabled(false);
            }
        }

        if (ie.getSource().equals(skipCheckBox)) {

            // Passes false as the refresh flag when fetching the virtual target list.
            boolean refreshIscsiTree = false;
            VTContainer vtConta = VTFactory.getInstance().getAllVirtualTargets(refreshIscsiTree);
            // With no existing virtual targets, skipping is refused and the box is unchecked
            // again. That unchecking fires a deselected event that re-enters this method, and
            // since the count is still zero neither branch matches.
            if (vtConta.getVirtualTargets().size() == 0 && ie.getStateChange() == ItemEvent.SELECTED) {
                JOptionPane.showMessageDialog(vtWizardDlg, "Cannot Skip VT Creation Step.\n" + "Reason: No VT(s) " +
                        "Configured.", "Warning", JOptionPane.WARNING_MESSAGE);
                skipCheckBox.setSelected(false);
            } else if (vtConta.getVirtualTargets().size() != 0) {
                // Checking skip removes the VT create step from the dialog; unchecking inserts it
                // again directly after this step.
                WizardStep nextStep = UsabilityWizardStepFactory.getInstance().createVTCreateStep(vtWizardDlg);

                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    vtWizardDlg.removeStep(nextStep);
                }

                if (ie.getStateChange() == ItemEvent.DESELECTED) {
                    vtWizardDlg.insertStep(nextStep, this);
                }
            }
            // Runs after every skip toggle, including the refused case, so the dialog can update
            // its view of this step.
            this.vtWizardDlg.stepStatusChanged(this);
        }
    }
}
