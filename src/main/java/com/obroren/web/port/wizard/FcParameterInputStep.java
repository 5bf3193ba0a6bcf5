/*
 * Builds and drives a wizard step where the user sets a Fibre Channel port's speed, ingress rate
 * limit and long distance options: mode, desired distance, frame size, buffers needed, VC link
 * init and fill word. setPreviousStepInfo takes the shared PortWizardModel, fills the combos from
 * the model's first selected port, fetches frame size, fill word and BB credits from the switch
 * through the DAO layer, and applies license and trunk area limits. While the step is shown, a
 * listener on the mode combo enables or resets the detail fields, and key listeners refuse edits
 * that would set frame size, buffers needed and desired distance against each other. preNextStep
 * validates speed and the distance, VC link and fill word combination, then writes the chosen
 * values into the model and sets isForward, which stops later visits from refetching.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;

/******************************************************************
 *** F port basic and advanced configuration GUI (speed, trunkarea,rate limit, buffer settings)
     ********************************************************************/
public class FcParameterInputStep extends DefaultWizardStep implements ActionListener {
    /**
     * Help text attached to the desired distance, frame size and buffers needed fields.
     */
    private static final String NUM_VALID = "Only numeric values allowed or entered value is invalid.";
    JComboBox cmbSpeed = null;
    JComboBox cmbRateLimit = null;
    Port portObject = null;
    JLabel labDistance = null;
    JLabel desiredDistance = null;
    JLabel labRateLimit = null;
    JLabel frameSize = null;
    JLabel BuffersNeeded = null;
    JLabel VCXLink = null;
    JLabel FillWord = null;
    JComboBox cmbMaxDis = null;
    /**
     * Wizard model shared with the other steps; setPreviousStepInfo replaces it, and the
     * listeners, validation and preNextStep read its first selected port, so it must be set before
     * any of them runs.
     */
    PortWizardModel myObject;
    /**
     * Set at the end of a successful preNextStep; once true, setPreviousStepInfo no longer
     * refetches frame size, fill word and buffer credits from the switch, so the values already on
     * the port are kept when the user comes back to this step.
     */
    boolean isForward = false;
    /**
     * Rows five to nine hold, in order, desired distance, frame size, buffers needed, VC link init
     * and fill word; setPreviousStepInfo hides all five together when only the basic distance
     * modes are offered.
     */
    JPanel row5 = null;
    JPanel row6 = null;
    JPanel row7 = null;
    JPanel row8 = null;
    JPanel row9 = null;
    private boolean isLongDistanceChanged = true;
    BTextField desiredDistanceText;
    BTextField frameSizeText;
    BTextField BuffersNeededText;
    JComboBox vcxCombo;
    JComboBox fillwordCombo;
    /**
     * True when the first selected port has a trunk area; both initGUI and setBasicMode keep the
     * long distance combo disabled while it holds.
     */
    boolean isTAEnabled = false;
    /**
     * These three are written by the worker thread in getPortSettingInfo and then copied onto the
     * port. They start at "0", so a fetch that fails on the first call puts "0" on the port;
     * frameSizeValue is also what the frame size field reverts to when typing there is refused.
     */
    String frameSizeValue = "0";
    String fillWordValue = "0";
    String confBBCredit = "0";

    /**
     * Because myObject is assigned before initGUI runs, getCurrentStepInfo returns the model
     * inside initGUI and the port-dependent rows (speed, rate limit, fill word) are built;
     * setPreviousStepInfo then fills and selects the combos.
     */
    public FcParameterInputStep(String name, String title, PortWizardModel myObject) {
        super(name, "", false);
        this.myObject = myObject;
        initGUI();
        setPreviousStepInfo(this.myObject);
    }

    /**
     * Without a model, initGUI sees a null myObject, so the speed panel, the rate limit row and
     * the fill word row are not built; setPreviousStepInfo must still be called with a model
     * before any listener fires, since they all read its first selected port.
     */
    public FcParameterInputStep(String name, String title) {
        super(name, "", false);
        initGUI();
    }

    /**
     * Lays the panel out as one GridBag column: speed at row one, rate limit at two, long distance
     * mode at three, an empty row4 at four and the five long distance detail rows at five to nine.
     * Which parts exist depends on the first selected port of the model returned by
     * getCurrentStepInfo.
     */
    private void initGUI() {
        setLayout(new GridBagLayout());
        setAlignmentY(Component.TOP_ALIGNMENT);

        GridBagConstraints gbc;
        JPanel speedPanel = new JPanel(new GridBagLayout());
        JPanel rateLimitPanel = new JPanel(new GridBagLayout());
        JPanel distancePanel = new JPanel(new GridBagLayout());
        JPanel row4 = new JPanel(new GridBagLayout());
        row5 = new JPanel(new GridBagLayout());
        row6 = new JPanel(new GridBagLayout());
        row7 = new JPanel(new GridBagLayout());
        row8 = new JPanel(new GridBagLayout());
        row9 = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();

        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 0, 5, 10);

        Dimension labeldimension = new Dimension(140, 20);

        JLabel speedLabel = new JLabel("Speed");
        speedLabel.setPreferredSize(labeldimension);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.SOUTH;
        speedPanel.add(speedLabel, gbc1);

        cmbSpeed = new JComboBox();
        Dimension dimension = new Dimension(20, 20);
        cmbSpeed.setPreferredSize(dimension);
        cmbSpeed.setVisible(true);
        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.weightx = 1.0;
        gbc1.insets = new Insets(0, 10, 0, 50);
        gbc1.anchor = GridBagConstraints.SOUTH;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        speedPanel.add(cmbSpeed, gbc1);
        // gbc1 is reused for the outer column after the speed combo is added; GridBagLayout copies
        // the constraints on each add, so changing gbc1 afterwards does not move components
        // already placed.
        gbc1.insets = new Insets(10, 10, 0, 10);
        // getCurrentStepInfo returns myObject itself, so this keeps the constructor's model, or
        // null for the two-argument constructor.
        myObject = (PortWizardModel) getCurrentStepInfo();

        if (myObject != null) {
            Port port = (Port) myObject.getSelectedPorts().get(0);

            // The speed panel is not shown for ports on Xenon
            if (!port.isOnXenon()) add(speedPanel, gbc1);
        }

        gbc1.gridy = 2;
        add(rateLimitPanel, gbc1);
        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 3;
        add(distancePanel, gbc1);
        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 4;
        add(row4, gbc1);
        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 5;
        add(row5, gbc1);
        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 6;
        add(row6, gbc1);
        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 7;
        add(row7, gbc1);
        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 8;
        add(row8, gbc1);

        gbc1.insets = new Insets(10, 10, 0, 10);
        gbc1.gridy = 9;
        add(row9, gbc1);

        Dimension labdimension = new Dimension(80, 20);
        gbc1 = new GridBagConstraints();
        gbc1.insets = new Insets(0, 0, 0, 20);
        gbc1.anchor = GridBagConstraints.NORTH;

        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.weightx = 1.0;
        gbc1.insets = new Insets(0, 10, 0, 10);
        gbc1.anchor = GridBagConstraints.SOUTH;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        labDistance = new JLabel("Long Distance Mode");
        Dimension dimension1 = new Dimension(140, 20);
        labDistance.setPreferredSize(dimension1);
        labDistance.setVisible(true);
        gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.SOUTH;
        distancePanel.add(labDistance, gbc1);

        Object selectedObject = null;

        // The full item string is what validateInput and preNextStep pass to
        // GeneralVAImpl.convertLDModeToLinkedDistance and what the listeners and setBasicMode
        // compare against, so the labels must stay exactly as written.
        String[] rof = new String[] { "L0:Normal", "LE:<=10 Km", "LD:Auto", "LS:Static" };
        if (myObject != null) {
            Port port = (Port) myObject.getSelectedPorts().get(0);

            // Disabling advanced options on the Trunk Area ports.
            if (port.isTrunkAreaPresent()) {
                isTAEnabled = true;
            }

            if (port.isOnXenon()) {
                rof = new String[] { "L0:Normal", "LS:Static" };
            }
        }

        desiredDistanceText = new BTextField();
        frameSizeText = new BTextField();
        BuffersNeededText = new BTextField();
        // Index 1 of PortConstants.vclinkInit means VC link init is on: preNextStep maps that item
        // to true and setPreviousStepInfo maps a true port value back to it.
        vcxCombo = new JComboBox(com.obroren.web.port.PortConstants.vclinkInit);
        fillwordCombo = new JComboBox(com.obroren.web.port.PortConstants.fillWord);

        cmbMaxDis = new JComboBox(rof);
        // Runs on every selection change, including the programmatic selections made by
        // setPreviousStepInfo, which is why that method writes the port's own distance, frame size
        // and buffer values only after selecting the mode.
        cmbMaxDis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String selected = (String) cmbMaxDis.getSelectedItem();
                // The port is read before the myObject test further down, so the model has to be
                // present whenever the selection changes.
                Port port = (Port) myObject.getSelectedPorts().get(0);

                // Auto and Static enable the three numeric fields and seed desired distance with
                // the model's estimate, falling back to "10" when the estimate is null or "N/A" in
                // any case; for example an estimate of " n/a " gives "10".
                if (("LD:Auto".equals(selected)) || ("LS:Static".equals(selected))) {
                    desiredDistanceText.setEnabled(true);
                    frameSizeText.setEnabled(true);
                    BuffersNeededText.setEnabled(true);

                    String estimatedDistance = "10";

                    if (myObject != null) {
                        String ed = myObject.getEstimatedDistance();
                        if ((ed != null) && (!"N/A".equalsIgnoreCase(ed.trim()))) {
                            estimatedDistance = myObject.getEstimatedDistance();
                        }
                    }

                    desiredDistanceText.setText(estimatedDistance);
                } else {
                    desiredDistanceText.setText("N/A");
                    frameSizeText.setText("0");
                    BuffersNeededText.setText("0");

                    desiredDistanceText.setEnabled(false);
                    frameSizeText.setEnabled(false);
                    BuffersNeededText.setEnabled(false);
                    vcxCombo.setEnabled(false);
                }

                // The fillWord field is enabled unless the port is Condor3 supported.
                if (!port.isCondor3Supported()) fillwordCombo.setEnabled(true);

                // VC link init is enabled for the long distance modes.
                if ("LD:Auto".equals(selected) || "LS:Static".equals(selected) || "LE:<=10 Km".equals(selected)) vcxCombo.setEnabled(true);
            }
        });

        // keyTyped fires before the character is inserted, so consuming the event drops it. Typing
        // a frame size is refused once the buffers needed field differs from the port's stored
        // value; the field is restored to the last fetched frame size, with "N/A" shown as "0".
        frameSizeText.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
                String initialFrameSize = frameSizeValue;

                // For example, with the port holding "0" buffers and the field showing "40", the
                // key is refused and a warning is shown.
                if (!((Port) myObject.getSelectedPorts().get(0)).getBuffersNeeded().equals(BuffersNeededText.getText())) {

                    JOptionPane.showMessageDialog(null, "Frame Size cannot be configured when Buffers Needed " + "value is specified", " Message",
                            JOptionPane.WARNING_MESSAGE);

                    String frameSize = initialFrameSize;
                    if (frameSize.equals("N/A")) {
                        frameSize = "0";
                    }
                    frameSizeText.setText(frameSize);
                    e.consume();

                    return;
                }
            }

            public void keyReleased(KeyEvent e) {}

            public void keyPressed(KeyEvent e) {}
        });

        // Mirror of the frame size rule: typing is refused once the frame size field differs from
        // the port's stored frame size, and the field reverts to the port's stored buffers value
        // rather than a fetched one.
        BuffersNeededText.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
                Port port = (Port) myObject.getSelectedPorts().get(0);
                String initialBuffersNeeded = port.getBuffersNeeded();

                if (!(port.getFrameSize()).equals(frameSizeText.getText())) {
                    JOptionPane.showMessageDialog(null, "Buffers Needed cannot be configured when " + "Frame Size value is specified", " Message", JOptionPane.WARNING_MESSAGE);

                    String buffersNeeded = initialBuffersNeeded;
                    if (buffersNeeded.equals("N/A")) {
                        buffersNeeded = "0";
                    }
                    BuffersNeededText.setText(buffersNeeded);
                    e.consume();

                    return;
                }

                // When typing is allowed, a desired distance other than "N/A" is replaced by "N/A"
                // with a warning, so preNextStep then skips storing an estimate for this port.
                if (!desiredDistanceText.getText().equals("N/A")) {
                    JOptionPane.showMessageDialog(null, "For the Port " + port.getPortNumber() + ", The Desired Distance value will be set to Not Applicable when Buffer Needed is " + "configured for the selected port", " Message",
                            JOptionPane.WARNING_MESSAGE);

                    desiredDistanceText.setText("N/A");
                }
            }

            public void keyReleased(KeyEvent e) {}

            public void keyPressed(KeyEvent e) {}
        });

        // Typing a desired distance after buffers needed was changed resets the field to "N/A";
        // unlike the two listeners above, the key event is not consumed.
        desiredDistanceText.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
                Port port = (Port) myObject.getSelectedPorts().get(0);
                String initialEstimatedDistance = port.getEstimatedDistance();

                if (!(port.getBuffersNeeded()).equals(BuffersNeededText.getText())) {
                    JOptionPane.showMessageDialog(null, "Desired distance cannot be configured when " + "Buffers Needed value is specified", " Message", JOptionPane.WARNING_MESSAGE);

                    desiredDistanceText.setText("N/A");

                    return;
                }
            }

            public void keyReleased(KeyEvent e) {}

            public void keyPressed(KeyEvent e) {}
        });

        Dimension cmbMaxDisDimension = new Dimension(40, 20);
        cmbMaxDis.setPreferredSize(cmbMaxDisDimension);
        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.weightx = 1.0;
        gbc1.insets = new Insets(0, 10, 0, 50);
        gbc1.anchor = GridBagConstraints.SOUTH;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        distancePanel.add(cmbMaxDis, gbc1);

        // Trunk Area ports keep long distance disabled. setBasicMode keeps the combo disabled.
        if (isTAEnabled) {
            cmbMaxDis.setEnabled(false);
            cmbMaxDis.setToolTipText("Long distance cannot be configured on F-Port Trunking enabled ports");
        }

        desiredDistance = new JLabel("Desired Distance (km)");

        Dimension desiredlabelDimension = new Dimension(140, 20);
        desiredDistance.setPreferredSize(desiredlabelDimension);
        desiredDistance.setVisible(true);
        gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.SOUTH;
        row5.add(desiredDistance, gbc1);

        Dimension desiredFieldDimension = new Dimension(40, 20);
        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.weightx = 1.0;
        gbc1.insets = new Insets(0, 10, 0, 50);
        gbc1.anchor = GridBagConstraints.SOUTH;
        gbc1.fill = GridBagConstraints.HORIZONTAL;

        desiredDistanceText.setPreferredSize(desiredFieldDimension);
        row5.add(desiredDistanceText, gbc1);
        // The numeric document is installed before any text is set, and the field starts disabled
        // until a mode selection or setBasicMode enables it.
        desiredDistanceText.setDocument(new NumberDocument(desiredDistanceText));
        desiredDistanceText.setEnabled(false);
        desiredDistanceText.setHelpText(NUM_VALID);

        gbc = new GridBagConstraints();
        frameSize = new JLabel("Frame Size");

        Dimension frameSizeDimension = new Dimension(140, 20);
        frameSize.setPreferredSize(frameSizeDimension);
        frameSize.setVisible(true);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTH;
        row6.add(frameSize, gbc);

        Dimension frameSizeFieldDimension = new Dimension(40, 20);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 10, 0, 50);
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        frameSizeText.setPreferredSize(frameSizeFieldDimension);
        row6.add(frameSizeText, gbc);

        frameSizeText.setDocument(new NumberDocument(frameSizeText));
        frameSizeText.setEnabled(false);
        frameSizeText.setHelpText(NUM_VALID);

        BuffersNeeded = new JLabel("Buffers Needed");

        Dimension buffersNeededDimension = new Dimension(140, 20);
        BuffersNeeded.setPreferredSize(buffersNeededDimension);
        BuffersNeeded.setVisible(true);
        gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.SOUTH;
        row7.add(BuffersNeeded, gbc1);

        Dimension bufferNeededFieldDimension = new Dimension(40, 20);
        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.weightx = 1.0;
        gbc1.insets = new Insets(0, 10, 0, 50);
        gbc1.anchor = GridBagConstraints.SOUTH;
        gbc1.fill = GridBagConstraints.HORIZONTAL;

        BuffersNeededText.setPreferredSize(bufferNeededFieldDimension);
        row7.add(BuffersNeededText, gbc1);

        BuffersNeededText.setDocument(new NumberDocument(BuffersNeededText));
        BuffersNeededText.setEnabled(false);
        BuffersNeededText.setHelpText(NUM_VALID);

        VCXLink = new JLabel("VC Link Init");

        Dimension vcxLinklabelDimension = new Dimension(140, 20);
        VCXLink.setPreferredSize(vcxLinklabelDimension);
        VCXLink.setVisible(true);
        gbc1 = new GridBagConstraints();
        gbc1.anchor = GridBagConstraints.SOUTH;
        row8.add(VCXLink, gbc1);

        Dimension vcxLinkDimension = new Dimension(40, 20);
        gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.weightx = 1.0;
        gbc1.insets = new Insets(0, 10, 0, 50);
        gbc1.anchor = GridBagConstraints.SOUTH;
        gbc1.fill = GridBagConstraints.HORIZONTAL;

        vcxCombo.setPreferredSize(vcxLinkDimension);
        row8.add(vcxCombo, gbc1);
        // Disabled here; the mode listener enables it for the <=10 Km, Auto and Static modes.
        vcxCombo.setEnabled(false);

        if (myObject != null) {
            Port port = (Port) myObject.getSelectedPorts().get(0);

            // For Condor3 supported ports row9 stays empty and fillwordCombo is not added to the
            // panel; validateInput, preNextStep and setPreviousStepInfo all skip the fill word for
            // them.
            if (!port.isCondor3Supported()) {
                FillWord = new JLabel("Fill Word");

                Dimension fillWordlabelDimension = new Dimension(140, 20);
                FillWord.setPreferredSize(fillWordlabelDimension);
                FillWord.setVisible(true);
                gbc1 = new GridBagConstraints();
                gbc1.anchor = GridBagConstraints.SOUTH;
                row9.add(FillWord, gbc1);

                Dimension fillWordDimension = new Dimension(40, 20);
                gbc1 = new GridBagConstraints();
                gbc1.gridx = 1;
                gbc1.weightx = 1.0;
                gbc1.insets = new Insets(0, 10, 0, 50);
                gbc1.anchor = GridBagConstraints.SOUTH;
                gbc1.fill = GridBagConstraints.HORIZONTAL;

                fillwordCombo.setPreferredSize(fillWordDimension);
                row9.add(fillwordCombo, gbc1);
                fillwordCombo.setEnabled(false);
            }
        }

        // The rate limit row is built only for non-Xenon, rate-limit-capable ports; otherwise
        // cmbRateLimit stays null, getStrRateLimit returns "0" and no rate limit options are
        // loaded.
        myObject = (PortWizardModel) getCurrentStepInfo();
        if (myObject != null) {
            Port port = (Port) myObject.getSelectedPorts().get(0);

            if (!port.isOnXenon()) {
                if (port.isRateLimitCapable()) {
                    Dimension lDimension = new Dimension(140, 20);
                    labRateLimit = new JLabel("Ingress Rate Limit(Mb/s)");
                    labRateLimit.setPreferredSize(lDimension);
                    gbc1 = new GridBagConstraints();
                    gbc1.anchor = GridBagConstraints.SOUTH;
                    rateLimitPanel.add(labRateLimit, gbc1);

                    cmbRateLimit = new JComboBox();
                    Dimension dimension2 = new Dimension(20, 20);
                    cmbRateLimit.setPreferredSize(dimension2);
                    cmbRateLimit.setVisible(true);
                    gbc1 = new GridBagConstraints();
                    gbc1.gridx = 1;
                    gbc1.weightx = 1.0;
                    gbc1.insets = new Insets(0, 10, 0, 50);
                    gbc1.anchor = GridBagConstraints.SOUTH;
                    gbc1.fill = GridBagConstraints.HORIZONTAL;
                    rateLimitPanel.add(cmbRateLimit, gbc1);
                    gbc1.insets = new Insets(10, 10, 0, 10);
                    add(rateLimitPanel, gbc1);
                }
            }
        }

        // Adding a component that is already in this container moves it, so these calls replace
        // the earlier placements of the rate limit, distance, row4 and row5 panels with the
        // constraints set here.
        gbc1.gridy = 2;
        add(rateLimitPanel, gbc1);
        gbc1.insets = new Insets(10, 10, 10, 10);
        gbc1.gridy = 3;
        add(distancePanel, gbc1);
        gbc1.gridy = 4;
        add(row4, gbc1);
        gbc1.insets = new Insets(10, 10, 20, 10);
        add(row5, gbc1);

        labdimension = new Dimension(80, 20);
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 20);
        gbc.anchor = GridBagConstraints.NORTH;

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
    }

    /**
     * Rejects only an empty desired distance, and only while Auto or Static is selected; a null
     * text passes and no numeric range is checked here.
     */
    private void isValidDesiredDistanceRange() throws ValidationError {
        String selected = (String) cmbMaxDis.getSelectedItem();
        if (("LD:Auto".equals(selected)) || ("LS:Static".equals(selected))) {
            String ed = desiredDistanceText.getText();

            if ((ed != null) && (ed.length() == 0)) {
                throw new ValidationError("Enter Desired Distance.", this, desiredDistanceText);
            }
        }
    }

    @Override
    public void validateInput() throws ValidationError {
        isValidDesiredDistanceRange();

        // Fill word and VC link init are not checked for Condor3 supported ports
        if (((Port) myObject.getSelectedPorts().get(0)).isCondor3Supported()) return;

        // Both conversions must yield decimal strings; otherwise parseInt throws
        // NumberFormatException rather than a ValidationError.
        int distance = Integer.parseInt(GeneralVAImpl.convertLDModeToLinkedDistance((String) cmbMaxDis.getSelectedItem()));
        String vcCombo = (String) vcxCombo.getSelectedItem();
        Integer fillWord = Integer.parseInt(PortViewUtil.fillWordNumeric((String) fillwordCombo.getSelectedItem()));

        // Fill word and VC link init are checked together only when the mode converts to linked
        // distance 3, 5 or 6: with VC link init on the numeric fill word must be non-zero, with it
        // off it must be zero. For example, on with fill word 0 fails, and so does off with fill
        // word 2; other distances accept any pairing.
        switch (distance) {
            case 3:
            case 5:
            case 6:
                if (vcCombo.equals(com.obroren.web.port.PortConstants.vclinkInit[1])) {
                    if (fillWord.intValue() == 0) {
                        throw new ValidationError("Valid configurations are: vc_translation_link_init = 0, fillword = "
                                + "IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA",
                                this, this);
                    }
                } else {
                    if (fillWord.intValue() > 0) {
                        throw new ValidationError("Valid configurations are: vc_translation_link_init = 0, fillword = "
                                + "IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA",
                                this, this);
                    }
                }
        }
    }

    /**
     * Sets the port's GBIC model, validates speed, then the distance, VC link init and fill word
     * combination, then the ISL R_RDY conflict, and only after all checks writes into the model,
     * so a failed check leaves the model as it was.
     */
    public void preNextStep() throws ValidationError {
        ArrayList portlist = myObject.getSelectedPorts();
        Port p = (Port) portlist.get(0);
        p.setPortGbicModel(PortViewUtil.getPortGbicModel(p));

        validateSpeed();
        validateInput();

        if (myObject == null) {
            myObject = new PortWizardModel();
        }

        String selected = (String) cmbMaxDis.getSelectedItem();
        // Rejects the three fixed-level modes when the port has ISL R_RDY enabled; the label
        // comparison ignores case.
        if ((p != null) && (p.isIslRRdyEnabled()) && (("L0.5:<=25 Km".equalsIgnoreCase(selected)) || ("L1:<=50 Km".equalsIgnoreCase(selected)) || ("L2:<=100 Km".equalsIgnoreCase(selected)))) {
            throw new ValidationError("Cannot configure Port as Long Distance level given." + "\nISL R_RDY mode and LONG DISTANCE levels (L0.5, L1 or L2) are" + " mutually exclusive.", this, cmbMaxDis);
        }
        String distance = GeneralVAImpl.convertLDModeToLinkedDistance(selected);
        myObject.setLinkedDistance(distance);
        // A linked distance of 5 or more marks the modes whose desired distance, frame size and
        // buffers needed are copied to the model; below that those fields are left out.
        int intDistance = Integer.parseInt(distance);

        if ((!desiredDistanceText.getText().equals("N/A")) && (intDistance >= 5)) {
            // The port's own estimate is cleared while the typed value goes to the model.
            p.setEstimatedDistance("");
            myObject.setEstimatedDistance(desiredDistanceText.getText());
        }

        if (intDistance >= 5) {
            myObject.setBuffersNeeded(BuffersNeededText.getText());
            myObject.setFrameSize(frameSizeText.getText());
        }
        if (!p.isCondor3Supported()) {
            myObject.setFillword(PortViewUtil.fillWordNumeric((String) fillwordCombo.getSelectedItem()));
        }

        boolean vc_init_flag = false;
        if (vcxCombo.getSelectedItem().equals(com.obroren.web.port.PortConstants.vclinkInit[1])) vc_init_flag = true;
        myObject.setVcInit(vc_init_flag);

        // Speed and rate limit are stored only for non-Xenon ports, matching initGUI, which leaves
        // out the speed panel and rate limit row for them.
        if (!((Port) portlist.get(0)).isOnXenon()) {
            myObject.setStrSpeed(getStrSpeed());
            myObject.setStrRateLimit(getStrRateLimit());
        }
        isForward = true;
    }

    /**
     * Delegates to PortViewUtil.validateSpeed with this panel and the selected port; a false
     * result becomes a ValidationError with no message, passing this panel for both component
     * arguments.
     */
    private void validateSpeed() throws ValidationError {

        String speed = getStrSpeed();

        if (!PortViewUtil.validateSpeed(this, myObject.getSelectedPort(), speed)) {
            throw new ValidationError(null, this, this);
        }
    }

    /**
     * Fills the combos only when the speed combo is empty, so repeated setPreviousStepInfo calls
     * add nothing twice. Speed order is Auto, the speeds from PortViewUtil.GetSpeedCombo, then
     * Auto (ax) and Auto (s); the rate limit combo, when it exists, gets "Not Initialized"
     * followed by each comma-separated token untrimmed, e.g. "100,200" gives Not Initialized, 100,
     * 200.
     */
    private void addSpeedSupportedToCombo() {
        if (myObject == null) {
            myObject = new PortWizardModel();
        }

        if (cmbSpeed.getItemCount() == 0) {
            Port port = (Port) myObject.getSelectedPorts().get(0);
            cmbSpeed.addItem("Auto");

            PortViewUtil pvUtil = new PortViewUtil(port);
            Collection speedArrayList = pvUtil.GetSpeedCombo();

            for (Iterator it = speedArrayList.iterator(); it.hasNext();) {
                cmbSpeed.addItem(it.next());
            }

            cmbSpeed.addItem("Auto (ax)");
            cmbSpeed.addItem("Auto (s)");

            String rateLimit = null;
            // Add rate limiting
            StringTokenizer strToken = new StringTokenizer(port.getRateLimitsSupported(), ",");

            if (cmbRateLimit != null) {
                cmbRateLimit.addItem("Not Initialized");
            }

            while (strToken.hasMoreTokens()) {
                rateLimit = strToken.nextToken();
                if (cmbRateLimit != null) {
                    cmbRateLimit.addItem(rateLimit);
                }
            }
        }
    }

    @Override
    public Object getCurrentStepInfo() {
        return myObject;
    }

    /**
     * Loads the model into the controls in a fixed order: combo contents, speed, rate limit, the
     * allowed distance modes, the selected mode (which triggers the mode listener), then the
     * port's own distance, VC link, frame size, fill word and buffer values, and finally
     * basic-mode enablement, which decides last what is editable.
     */
    @Override
    public void setPreviousStepInfo(Object stepInfo) {
        myObject = (PortWizardModel) stepInfo;
        addSpeedSupportedToCombo();
        Port port = (Port) myObject.getSelectedPorts().get(0);

        String anAltSpeed = port.getSpeed();
        String anAltRateLimit = "" + port.getRateLimit();
        String anAltRateLimitMbps = port.getRateLimitInMbps();
        String speed = "";
        String strSpeed = myObject.getStrSpeed();
        // Without a speed already chosen in the model, the port decides: negotiated values 1, 2
        // and 3 map to Auto, Auto (s) and Auto (ax), any other negotiated value leaves it null,
        // and a fixed speed gets "G" appended, e.g. "8" becomes "8G". A value missing from a
        // non-editable combo's items leaves its selection unchanged.
        if (strSpeed == null) {
            if (port.isSpeedNegotiated()) {
                int speedNegotiatedValue = port.getSpeedNegotiatedValue();
                if (speedNegotiatedValue == 1) strSpeed = "Auto";
                else if (speedNegotiatedValue == 2) strSpeed = "Auto (s)";
                else if (speedNegotiatedValue == 3) strSpeed = "Auto (ax)";
            } else {
                strSpeed = anAltSpeed + "G";
            }
        }
        cmbSpeed.setSelectedItem(strSpeed);

        if (cmbRateLimit != null) {
            // Rate limit 0 shows as Not Initialized; otherwise the Mbps string must match one of
            // the tokens loaded by addSpeedSupportedToCombo to be selected.
            if (port.getRateLimit() == 0) {
                cmbRateLimit.setSelectedItem("Not Initialized");
            } else {
                cmbRateLimit.setSelectedItem(anAltRateLimitMbps);
            }
        }

        String linkDistance = port.getLinkDistance();

        Switch aSwitch = AdvSwitchFactory.getInstance().getSwitch(false);

        // Without the extended fabric license, Xenon ports keep only Normal, and other ports keep
        // Normal and <=10 Km unless the port runs at speed "10" on a slot with the 10G license; in
        // both cases the five detail rows are hidden. For example a port at speed "8" without the
        // license gets only L0 and LE.
        if (port.isOnXenon()) {
            if (!aSwitch.hasExtendedFabricLicense()) {
                cmbMaxDis.removeAllItems();
                cmbMaxDis.addItem("L0:Normal");
                row5.setVisible(false);
                row6.setVisible(false);
                row7.setVisible(false);
                row8.setVisible(false);
                row9.setVisible(false);
            }
        } else if ((!aSwitch.hasExtendedFabricLicense()) && (port != null) && ((!"10".equals(port.getSpeed())) || (!PortViewUtil.has10GLicense(port.getSlot())))) {

            isLongDistanceChanged = false;
            cmbMaxDis.removeAllItems();
            cmbMaxDis.addItem("L0:Normal");
            cmbMaxDis.addItem("LE:<=10 Km");
            row5.setVisible(false);
            row6.setVisible(false);
            row7.setVisible(false);
            row8.setVisible(false);
            row9.setVisible(false);
        }

        // Map the linkDistance to maxDistance
        String maxDistance = GeneralVAImpl.convertLinkDistanceToMaxDistance(linkDistance);
        // Selecting the converted mode fires the mode listener, which may overwrite the numeric
        // fields; the calls below then put back the port's stored values.
        cmbMaxDis.setSelectedItem(maxDistance);
        desiredDistanceText.setText(port.getEstimatedDistance());
        vcxCombo.setSelectedItem((port.getVcLinkInit() == true) ? com.obroren.web.port.PortConstants.vclinkInit[1]
                : com.obroren.web.port.PortConstants.vclinkInit[0]);

        // The fetch writes frame size, fill word and BB credits onto the port, and the lines below
        // read them back from the port, so it must come before them.
        if (!isForward) {
            getPortSettingInfo();
        }

        frameSizeText.setText(port.getFrameSize());
        if (!port.isCondor3Supported()) {
            fillwordCombo.setSelectedItem(PortViewUtil.convertFillWord(port.getFillWord()));
        }
        BuffersNeededText.setText(port.getBuffersNeeded());
        // Applied last so that license and trunk area rules override the enablement set by the
        // mode listener.
        setBasicMode(myObject.isBasicMode());
        isLongDistanceChanged = true;
    }

    /**
     * Runs the DAO lookup on a new thread but joins it at once, so the caller blocks until it
     * finishes, and the join makes the worker's writes to the three shared fields visible here. On
     * a DaoException the fields keep their previous values; on an interrupt the copy proceeds with
     * whatever they hold at that moment. The values are then set on the first selected port and
     * the frame size is returned.
     */
    private String getPortSettingInfo() {
        Thread thread = new Thread(new Runnable() {
            String frameSize = null;
            String fillWord = null;
            String confBuff = null;

            public void run() {
                DTO responseDto = null;
                try {
                    // The request asks for the "Obroren_SwitchFCPort" object identified by the
                    // switch WWN and port WWN. A DaoException leaves responseDto null, so nothing
                    // is overwritten.
                    responseDto = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                            .getObject(new DtoImpl("Obroren_SwitchFCPort", getFCPortPropertyMap()));
                } catch (DaoException e) {
                }

                // Copied into the outer fields, which are read after the join; frameSizeValue also
                // serves the frame size key listener.
                if (responseDto != null) {
                    frameSize = responseDto.getProperty("FrameSize").getStringValue();
                    frameSizeValue = frameSize;
                    fillWord = responseDto.getProperty("FillWord").getStringValue();
                    fillWordValue = fillWord;
                    confBuff = responseDto.getProperty("configuredDesiredBBCredits").getStringValue();
                    confBBCredit = confBuff;
                }
            }
        });
        thread.start();

        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Set them to the current port
        Port portobj = (Port) myObject.getSelectedPorts().get(0);

        portobj.setFrameSize(frameSizeValue);
        portobj.setFillWord(fillWordValue);
        portobj.setBuffersNeeded(confBBCredit);

        return frameSizeValue;

    }

    /**
     * Builds the lookup properties: the switch, reached through the port's slot, gives its WWN as
     * SystemName, the port WWN goes in DeviceID, both class names are "0", and FrameSize, FillWord
     * and configuredDesiredBBCredits are each given "0".
     */
    private Map getFCPortPropertyMap() {
        Port portobj = (Port) myObject.getSelectedPorts().get(0);

        String portWWN = portobj.getWwn();

        Switch sw = portobj.getSlot().getSwitch();
        String switchWWN = sw.getWwn();

        Collection collection = new ArrayList();
        collection.add(new Property("SystemCreationClassName", "0"));
        collection.add(new Property("SystemName", switchWWN));
        collection.add(new Property("CreationClassName", "0"));
        collection.add(new Property("DeviceID", portWWN));
        collection.add(new Property("FrameSize", new Integer(0).toString()));
        collection.add(new Property("FillWord", new Integer(0).toString()));
        collection.add(new Property("configuredDesiredBBCredits", new Integer(0).toString()));

        return Property.convertPropertyCollectionToMap(collection);
    }

    /**
     * With the WTWithoutEGMLicense mode on, the distance combo and desired distance field are
     * disabled with an explanatory tooltip; otherwise the combo follows the trunk area flag and
     * desired distance is editable for every mode except Normal and <=10 Km. Frame size and
     * buffers needed are left as the mode listener set them.
     */
    public void setBasicMode(boolean isBasicMode) {
        boolean isWTWithOutEGM = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense);
        boolean isAdvancedMode = !isBasicMode;

        if (isWTWithOutEGM) {
            String tooltip = "<html><body>Access to this and other advanced Web Tools features <br>requires installation " + " of the EGM license on this switch<br><br>EGM also enables you to clone zones," + "manage Trucking <br>and establish iSCSI settings and more.<br>Contact your preferred" + "storage vendor for more details.<br><br>After installing the license, please re-start<br>" + " Web Tools to activate the affected features.</body></html>";
            cmbMaxDis.setToolTipText(tooltip);
            cmbMaxDis.setEnabled(false);

            desiredDistanceText.setEnabled(false);
            desiredDistanceText.setToolTipText(tooltip);
        } else {
            cmbMaxDis.setEnabled(!isTAEnabled);
            String selected = (String) cmbMaxDis.getSelectedItem();

            if (("L0:Normal".equals(selected)) || ("LE:<=10 Km".equals(selected))) {
                desiredDistanceText.setEnabled(false);
            } else {
                desiredDistanceText.setEnabled(true);
            }

        }

        updateUI();
    }

    /**
     * Returns the selected speed label, or null when nothing is selected.
     */
    public String getStrSpeed() {
        return (String) cmbSpeed.getSelectedItem();
    }

    /**
     * Returns "0" when the rate limit row was not built.
     */
    public String getStrRateLimit() {
        String str = "0";
        if (cmbRateLimit != null) {
            return (String) cmbRateLimit.getSelectedItem();
        } else {
            return str;
        }
    }

    /**
     * Does nothing; changes to the distance combo are handled by its own anonymous listener.
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Description: Checks to see if the speed entered to set the ports is supported, i.e. valid.
     * 
     * @param aSpeedsSupported -
     *            speeds supported by the platform on which the port being modified is running
     * @param aSpeed -
     *            speed selected to set port speed
     * @return boolean If it is a valid speed
     */
    private boolean isSelectedSpeedSupported(String aSpeedsSupported, String aSpeed) {
        // The pattern is a literal comma; each entry is trimmed before an exact, case-sensitive
        // match, so "4, 8,16" with "8" gives true and with "8G" gives false.
        String[] strs = aSpeedsSupported.split("\\,");

        for (String str : strs) {
            if ((aSpeed.equals(str.trim()))) return true;
        }
        return false;
    }

    /**
     * Document for the numeric fields whose isValid accepts "N/A" in any case or a non-empty run
     * of digits up to 65535; for example "1200" passes, while "70000", "-5" and "" fail.
     */
    class NumberDocument extends BBasicDocument {
        public NumberDocument(BTextField tc) {
            super(tc);
        }

        public void insertString(int offset, String str, AttributeSet attributeSet) throws javax.swing.text.BadLocationException {
            super.insertString(offset, str, attributeSet);
        }

        public boolean isValid(String value) {
            if (value.equalsIgnoreCase("N/A")) return true;
            if (!Pattern.matches("[0-9]*", value) || (value == null) || (value.length() == 0) || (Integer.parseInt(value) > 65535)) return false;
            return true;
        }
    }
}
