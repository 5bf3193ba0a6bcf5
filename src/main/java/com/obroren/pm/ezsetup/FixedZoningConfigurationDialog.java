/*
 * Builds a wizard step in which each licensed switch port is toggled between storage (target) and
 * HBA (initiator), and sends that split to the switch when the user moves on. The constructor
 * reads the licensed port count. initialize then lays out a heading, a scrolling port grid with a
 * legend, and a restore button, and registers the dialog as listener on every port and on the
 * button. Clicks keep each port's type in step with its check state. preNextStep validates the
 * split, writes comma-separated port lists into the context config and calls postData, which sends
 * them over HTTP and applies default zoning. The configFailed flag carries postData's outcome back
 * to preNextStep.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.pm.switchview.PortModuleView;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This dialog is one page in the Easy Setup Wizard, where the ports of the
 * switch are marked as storage (target) or HBA (initiator) ports for zoning.
 *
 */
@SuppressWarnings("serial")
public class FixedZoningConfigurationDialog extends AbstractWizardStep
    implements ActionListener, EZSetupConstants, SwingConstants {

    /**
     * Filled by createPortSelectionPanel with one toggle per port, indexed by port number rather
     * than by grid position; every other method reads it, so it stays null until that panel is
     * built.
     */
    private PortToggleComponent[] ports = null;
    /**
     * Static, so every instance shares it; the constructor overwrites it with the switch's
     * licensed port count, and it sizes ports and bounds the loops in setDefaultZone and
     * validatePortSelection.
     */
    private static int numPorts = 8;

    // layout for 16, 32, 64 port switches respectively; -1 marks a gap
    private int[][] layout16 = { { 0, 1, 2, 3, -1, 8, 9, 10, 11 },
            { 4, 5, 6, 7, -1, 12, 13, 14, 15 } };
    /**
     * Each row is a grid row read left to right; ports come in blocks of eight split over two
     * rows, the first four of a block on the upper row and the next four below, so port 8 sits
     * above port 12.
     */
    private int[][] layout32 = {
            { 0, 1, 2, 3, -1, 8, 9, 10, 11, -1, 16, 17, 18, 19, -1, 24, 25, 26, 27 },
            { 4, 5, 6, 7, -1, 12, 13, 14, 15, -1, 20, 21, 22, 23, -1, 28, 29, 30, 31 } };
    /**
     * Same pattern as layout32 for ports 0 to 31, with two further rows holding ports 32 to 63 in
     * the same block order.
     */
    private int[][] layout64 = {
            { 0, 1, 2, 3, -1, 8, 9, 10, 11, -1, 16, 17, 18, 19, -1, 24, 25, 26, 27 },
            { 4, 5, 6, 7, -1, 12, 13, 14, 15, -1, 20, 21, 22, 23, -1, 28, 29, 30, 31 },
            { 32, 33, 34, 35, -1, 40, 41, 42, 43, -1, 48, 49, 50, 51, -1, 56, 57, 58, 59 },
            { 36, 37, 38, 39, -1, 44, 45, 46, 47, -1, 52, 53, 54, 55, -1, 60, 61, 62, 63 } };

    private EZSetupContext context;

    /**
     * Set by postData when the post or default zoning fails and read by preNextStep to refuse
     * advancing; postData clears it at the start of each attempt.
     */
    private boolean configFailed = false;

    public FixedZoningConfigurationDialog(EZSetupContext context) throws Exception {
        super(context.getWizard(), EZSetupConstants.CFG_TYPICAL_ZONING_STEP_TITLE);
        this.context = context;
        // Must come before initialize, because createPortSelectionPanel sizes the ports array and
        // picks a layout from this count.
        numPorts = context.getSwitch().getNumOfLicensedPorts();
        initialize();
    }

    public void initialize() throws Exception {
        GridBagConstraints gbc = null;

        setStepTitle(CFG_TYPICAL_ZONING_STEP_TITLE);
        setName(getFormattedStepName(true));
        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 10, 5);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTH;

        FlexTextLabel label = new FlexTextLabel(CFG_TYPICAL_ZONING_STEP_MSG);
        label.setFont(ResManager.getFont("font.bold.text"));
        add(label, gbc);

        // Building the main panel also creates every port toggle, so it has to happen before the
        // listener loop at the end of this method.
        BPanel panel = createMainPanel();

        JScrollPane jsp = new JScrollPane(panel);
        jsp.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        jsp.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The scroll pane takes all extra vertical space, so a large port grid scrolls instead of
        // pushing the restore button off the step.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        add(jsp, gbc);

        // add restore default button
        JButton jButtonDefault = new JButton(CFG_TYPICAL_ZONING_RESTORE_DEF_ZONE);
        jButtonDefault.addActionListener(this);
        // With NONE fill and a SOUTHEAST anchor the button keeps its natural size in the
        // bottom-right corner of its row.
        gbc.weighty = 0.2;
        gbc.weightx = 0.2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        add(jButtonDefault, gbc);

        // Registered after the grid is built so that each click reaches actionPerformed, which
        // brings the port's type into line with its new check state.
        for (int i = 0; i < ports.length; i++) {
            ports[i].addActionListener(this);
        }
    }

    public BPanel createMainPanel() throws Exception {
        BPanel panel = new BPanel(true);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 10, 5);
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // The port grid takes a whole row; the legend and a glue component share the next row, and
        // the glue takes the extra width (weightx 1.0) so the legend stays at the left.
        panel.add(createPortSelectionPanel(), gbc);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.weightx = 0.0;
        panel.add(getLegendPanel(), gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        panel.add(Box.createHorizontalGlue(), gbc);

        return panel;
    }

    private BPanel createPortSelectionPanel() {
        BPanel panel = new BPanel(true);
        panel.setOpaque(true);
        // The foreground set on every port brightens this gray three times: 102 becomes 145, then
        // 207, then 255, so the port labels come out white.
        panel.setBackground(new Color(102, 102, 102));

        try {
            ports = new PortToggleComponent[numPorts];
            int numPos = 0;
            System.out.println("numPorts " + numPorts);
            // Counts of 8, 16, 32 and 64 ports have fixed layouts; any other count falls into the
            // default branch, where port numbers are added in order over two row passes.
            switch (numPorts) {
                case 8:
                    panel.setLayout(new GridLayout(2, 4, 0, 6));
                    for (int rows = 0; rows < 2; rows++) {
                        for (int cols = 0; cols < 4; cols++) {

                            ports[numPos] = new PortToggleComponent("" + numPos, PortToggleComponent.HBA);
                            // Labels go above the toggle on even rows and below it on odd rows, so
                            // each pair of rows has its numbers on the outer edges.
                            ports[numPos].setVerticalTextPosition(rows % 2 == 0 ? TOP : BOTTOM);
                            ports[numPos].setForeground(panel.getBackground().brighter().brighter().brighter());
                            panel.add(ports[numPos]);
                            numPos++;
                        }
                    }
                    break;
                case 16:

                    panel.setLayout(new GridLayout(2, 9));
                    for (int rows = 0; rows < 2; rows++) {
                        for (int cols = 0; cols < 9; cols++) {
                            // A -1 cell becomes horizontal glue, which leaves an empty grid cell
                            // between blocks of four ports.
                            if (layout16[rows][cols] == -1) {
                                panel.add(Box.createHorizontalGlue());
                            } else {

                                // The toggle is stored at its port number, not its grid position,
                                // so ports[12] is the second row's first port after the gap.
                                ports[layout16[rows][cols]] = new PortToggleComponent("" + layout16[rows][cols], PortToggleComponent.HBA);
                                ports[layout16[rows][cols]].setVerticalTextPosition(rows % 2 == 0 ? TOP : BOTTOM);
                                ports[layout16[rows][cols]].setForeground(panel.getBackground().brighter().brighter()
                                    .brighter());
                                panel.add(ports[layout16[rows][cols]]);
                            }
                        }
                    }
                    break;
                case 32:
                    panel.setLayout(new GridLayout(2, 18));
                    for (int rows = 0; rows < 2; rows++) {
                        for (int cols = 0; cols <= 18; cols++) {
                            if (layout32[rows][cols] == -1) {
                                panel.add(Box.createHorizontalGlue());
                            } else {

                                ports[layout32[rows][cols]] = new PortToggleComponent("" + layout32[rows][cols], PortToggleComponent.HBA);
                                ports[layout32[rows][cols]].setVerticalTextPosition(rows % 2 == 0 ? TOP : BOTTOM);
                                ports[layout32[rows][cols]].setForeground(panel.getBackground().brighter().brighter()
                                    .brighter());
                                panel.add(ports[layout32[rows][cols]]);
                            }
                        }
                    }
                    break;
                case 64:
                    // Four rows from layout64; the port numbers in the table decide which array
                    // slot each toggle fills.
                    panel.setLayout(new GridLayout(4, 18));
                    for (int rows = 0; rows < 4; rows++) {
                        for (int cols = 0; cols <= 18; cols++) {
                            if (layout64[rows][cols] == -1) {
                                panel.add(Box.createHorizontalGlue());
                            } else {

                                ports[layout64[rows][cols]] = new PortToggleComponent("" + layout64[rows][cols], PortToggleComponent.HBA);
                                ports[layout64[rows][cols]].setVerticalTextPosition(rows % 2 == 0 ? TOP : BOTTOM);
                                ports[layout64[rows][cols]].setForeground(panel.getBackground().brighter().brighter()
                                    .brighter());
                                panel.add(ports[layout64[rows][cols]]);
                            }
                        }
                    }
                    break;
                default:
                    // Each row pass adds numPorts / 2 toggles numbered in order, so 24 ports give
                    // passes of 0 to 11 and 12 to 23.
                    panel.setLayout(new GridLayout(2, numPorts / 2, 0, 6));
                    numPos = 0;
                    for (int rows = 0; rows < 2; rows++) {
                        if (rows > 0) {
                            panel.add(Box.createHorizontalGlue());
                        }
                        for (int cols = 0; cols < numPorts / 2; cols++) {

                            ports[numPos] = new PortToggleComponent("" + numPos, PortToggleComponent.HBA);
                            ports[numPos].setVerticalTextPosition(rows % 2 == 0 ? TOP : BOTTOM);
                            ports[numPos].setForeground(panel.getBackground().brighter().brighter().brighter());
                            panel.add(ports[numPos]);
                            numPos++;
                        }
                    }
                    break;
            }

            // Applies the default storage/HBA split once every toggle exists; an exception while
            // building is printed and the panel is returned as far as it got.
            setDefaultZone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return panel;
    }

    // Implement actionPerformed for adding target and initiator port
    public void actionPerformed(ActionEvent e) {
        // The port toggles and the restore button share this listener; any JButton source is taken
        // as the restore button.
        Object source = e.getSource();
        if (source instanceof PortToggleComponent) {
            updateOptions(source);
        } else if (source instanceof JButton) {
            setDefaultZone();
        }
    }
    
    private void setDefaultZone()
    {
        // In the grids above, ports 0 and 4 are the upper and lower port of the first column, so
        // the default puts one storage port in each row of the first block.
        for (int i = 0; i < numPorts; i++) {
            // Default zoning: ports 0 and 4 are storage, all others HBA
            if((i == 0) || (i == 4)){
                ports[i].setType(PortToggleComponent.STORAGE);
            } else {
                ports[i].setType(PortToggleComponent.HBA);
            }
            
        }
    }

    private BPanel getLegendPanel() {
        BPanel content = new BPanel();
        try {
            // Each swatch paints the image returned by PortModuleView at (2, 4) inside a white
            // outline that covers exactly the image's width and height.
            JPanel storageLegendSwatch = new JPanel() {
                public void paint(Graphics g) {
                    super.paint(g);
                    Image img = PortModuleView.getStoragePortImage(null, new Rectangle(273, 18, 21, 13), this);
                    int h = img.getHeight(this);
                    int w = img.getWidth(this);
                    int x, y, ypos;
                    x = 2;
                    ypos = this.getHeight() / 2 - h / 2;
                    y = 4;
                    g.setColor(Color.WHITE.brighter());
                    g.drawRect(x, y, w - 1, h - 1);
                    g.drawImage(img, x, y, this);
                }
            };
            JPanel hbaLegendSwatch = new JPanel() {
                public void paint(Graphics g) {
                    super.paint(g);
                    Image img = PortModuleView.getHBAPortImage(null, new Rectangle(273, 18, 21, 13), this);
                    int h = img.getHeight(this);
                    int w = img.getWidth(this);
                    int x, y, ypos;
                    x = 2;
                    ypos = this.getHeight() / 2 - h / 2;
                    y = 4;
                    g.setColor(Color.WHITE.brighter());
                    g.drawRect(x, y, w - 1, h - 1);
                    g.drawImage(img, x, y, this);
                }
            };

            // A fixed 25 by 20 size lets FlowLayout leave room for the painted image, since the
            // swatch has no children to size it.
            storageLegendSwatch.setPreferredSize(new Dimension(25, 20));
            hbaLegendSwatch.setPreferredSize(new Dimension(25, 20));

            FlexTextLabel legendString1 = new FlexTextLabel(ZONECFG_storageLegend);
            FlexTextLabel legendString2 = new FlexTextLabel(ZONECFG_hbaLegend);
            content.setLayout(new FlowLayout());
            content.add(storageLegendSwatch);
            content.add(legendString1);
            content.add(hbaLegendSwatch);
            content.add(legendString2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Runs after the check box has already flipped its selection, so the type simply follows it:
     * checked becomes STORAGE, unchecked becomes HBA.
     */
    private void updateOptions(Object source) {
        PortToggleComponent ptc = (PortToggleComponent) source;
        if (ptc.isSelected()) {
            ptc.setType(PortToggleComponent.STORAGE);
        } else {
            ptc.setType(PortToggleComponent.HBA);
        }
    }

    public void preNextStep() throws ValidationError {

        // A split with every port of one type is rejected with an error dialog, and the thrown
        // ValidationError keeps the wizard on this step.
        if (!validatePortSelection()) {
            FlexOptionPane.showMessageDialog(this, WTEZ_warning_portSetting, ZONECFG_DIALOG_TEXT, FlexOptionPane.ERROR_MESSAGE);
            throw new ValidationError(null, null, null);
        } 

        context.getWizard().setNextButtonEnable(true);

        // Both lists are stored in the context config first because postData reads them back from
        // there to build the request.
        setInitiatorPorts();
        setTargetPorts();
        postData();
        // postData reports errors through dialogs rather than exceptions, so its flag is turned
        // into a ValidationError here.
        if (configFailed) {
            throw new ValidationError(null, null, null);
        }
    }

    private void postData() {
        StringBuffer sb = new StringBuffer();
        String initPorts = context.getWTConfig().getInitiatorPortsString();
        String targetPorts = context.getWTConfig().getTargetPortsString();

        Map response=null;
        configFailed = false;
        // For the 8-port default the body is the BEGIN line, action=configEZManager,
        // initiatorports=1,2,3,5,6,7, targetports=0,4 and the END line, each on its own line; an
        // empty list is sent as none.
        sb.append("--BEGIN CONFIGURE\n").append("action=configEZManager\n");
        if (initPorts != null && initPorts.length() > 0) {
            sb.append("initiatorports=").append(initPorts).append("\n");
        } else {
            sb.append("initiatorports=none").append("\n");
        }

        if (targetPorts != null && targetPorts.length() > 0) {
            sb.append("targetports=").append(targetPorts).append("\n");
        } else {
            sb.append("targetports=none").append("\n");
        }

        sb.append("--END CONFIGURE");

        System.out.println("Post String:\n" + sb.toString());

        try {
            // A response flagged as an error becomes an Exception with the failure message; the
            // outer catch appends the response's ErrorMessage entry to the dialog text.
            response = HttpTransport.doPostHtml(context.getPeer(), "configure.html", "Configure", sb.toString());
            if (HttpTransport.hasError(response)) {
                // A failure raised here, or a ValidationError thrown below, is caught by the outer
                // catch. It becomes an error dialog, and preNextStep then stops the wizard from advancing.
                throw new Exception(WTEZ_err_failConfigureMsg);
            } else {
                try {
                    // Default zoning is attempted only after the configuration post succeeded; its
                    // failures are rewrapped as ValidationError carrying a retry hint.
                    context.setDefaultZoningToPeer();
                } catch (ValidationError ve) {
                    throw ve;
                } catch (EPWException epW) {
                    epW.printStackTrace();
                    throw new ValidationError(epW.getMessage() + "\n" + ResManager.getString("msg.retry"), this, null);
                } catch(Exception e){
                    e.printStackTrace();
                    throw new ValidationError(ZONECFG_failSetDefaultZoningMsg + "\n" + ResManager.getString("msg.retry"), this, null);
                }finally {

                    // Runs whether or not default zoning succeeded: the switch is marked enabled,
                    // pushed to the peer, then backed up; an exception thrown here replaces any
                    // pending ValidationError and reaches the outer catch.
                    Switch sw = context.getSwitch();
                    sw.setEnabledStatus(true);
                    context.getSwitch().updateToPeer(context.getPeer());
                    sw.backup();

                }

                // If switch configuration is done from EZManager
                if (context.isFromEZManager()) {

                    // Reached only when the post, default zoning and the switch update all
                    // completed without an exception.
                    context.updateDeviceConnModel(false, true);
                }

            }
        } catch (Exception e) {
            FlexOptionPane.showMessageDialog(this, e.getMessage() + (response != null ? response.get("ErrorMessage") : ""), WTEZ_err_failConfigureMsgTitle,
                FlexOptionPane.ERROR_MESSAGE);
            // Every failure path in this method ends here, so preNextStep sees configFailed and
            // refuses to advance.
            configFailed = true;
        }

    }

    private boolean validatePortSelection() {
        // fromTo4 counts HBA ports and from5ToEnd counts storage ports; the split is valid only
        // when both are at least one, e.g. the 8-port default gives 6 and 2.
        int fromTo4 = 0;
        int from5ToEnd = 0;
        for (int i = 0; i < numPorts; i++) {
            if (ports[i].getType() == PortToggleComponent.HBA) {
                fromTo4++;
            } else {
                from5ToEnd++;
            }
        }

        if (fromTo4 == 0 || from5ToEnd == 0) {
            return false;
        } 
        return true;
    }

    private void setInitiatorPorts() {
        StringBuffer initPorts = new StringBuffer();
        for (int i = 0; i < ports.length; i++) {
            if (ports[i].getType() == PortToggleComponent.HBA) {
                initPorts.append(i);
                initPorts.append(",");
            }
        }
        // HBA ports 1,2,3,5,6,7 build "1,2,3,5,6,7," and the substring drops the trailing comma;
        // preNextStep calls this only after validatePortSelection found at least one HBA port, so
        // the buffer is not empty.
        context.getWTConfig().setInitiatorPortsString(initPorts.toString().substring(0, initPorts.length() - 1));
    }

    private void setTargetPorts() {
        StringBuffer targetPorts = new StringBuffer();
        for (int i = 0; i < ports.length; i++) {
            if (ports[i].getType() == PortToggleComponent.STORAGE) {
                targetPorts.append(i);
                targetPorts.append(",");
            }
        }
        // Built the same way as setInitiatorPorts but for STORAGE ports, so the defaults give
        // "0,4".
        context.getWTConfig().setTargetPortsString(targetPorts.toString().substring(0, targetPorts.length() - 1));
    }

    /**
     * Returns HTML for the wizard's step list: the step name in bold, blue when it is the current
     * step and black otherwise, followed by two line breaks.
     */
    public String getFormattedStepName(boolean isCurrent) {
        StringBuffer sb = new StringBuffer();
        // The leading "&nbsp" has no terminating semicolon.
        sb.append("&nbsp");
        if (isCurrent) {
            sb.append("<b><font color=blue>");
            sb.append(CFG_TYPICAL_ZONING_STEP_NAME);
        } else {
            sb.append("<b><font color=black>");
            sb.append(CFG_TYPICAL_ZONING_STEP_NAME);
        }

        sb.append("</font></b>");
        sb.append("<br><br>");
        return sb.toString();
    }

}
