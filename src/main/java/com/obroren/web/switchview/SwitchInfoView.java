/*
 * Shows a switch's identity and network details in two columns, each a label text area beside a
 * value text area. The labels are set once in jbInit. updateViewData fills the values from the
 * bound SwitchModel, one per line, so each value line sits beside its label line. setModel moves
 * the listener from the old model to the new one, so each model change redraws the values through
 * modelChanged. A model must be set before updateViewData runs.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SwitchInfoView extends JPanel implements SwitchListener {

    private SwitchModel model;
    GridLayout gridLayout1 = new GridLayout();
    JTextArea jtaLeftText = new JTextArea();
    JTextArea jtaRightText = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JPanel jpnlRight = new JPanel();
    JPanel jpnlLeft = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextArea jtaLeftInfo = new JTextArea();
    JTextArea jtaRightInfo = new JTextArea();

    GridLayout gridLayout2 = new GridLayout();
    private static Logger logger = WTLoggerFactory.getLogger(SwitchInfoView.class);

    public SwitchInfoView() {
        try {
            jbInit();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Makes a text area read-only with a small font and the control background; it is called again
     * later to replace label text.
     */
    private void initTextArea(JTextArea textArea, String text) {
        textArea.setFont(new Font("SansSerif", 0, 10));
        textArea.setBackground(SystemColor.control);
        textArea.setEditable(false);
        textArea.setText(text);
    }

    /**
     * Builds the layout only: the labels are newline-separated rows, and the value areas start
     * empty until updateViewData fills them.
     */
    private void jbInit() throws Exception {
        // Left Text and Info
        initTextArea(jtaLeftInfo, "");
        initTextArea(jtaRightInfo, "");
        initTextArea(jtaLeftText, " WWN:" +
                "\n Domain ID:" +
                "\n Role:" +
                "\n State:" +
                "\n Firmware:" +
                "\n Manufacturer Serial #:" +
                "\n Supplier Serial #:");

        initTextArea(jtaRightText, "Ether IP:" +
			    "\nEther NM:" +

                "\nFC IP:" +
			    "\nFC NM:" +

                "\nGateway:" +
                "\nLicenseID: "+
                "\nSwitch Type: ");
        // Left Panel
        jpnlLeft.setLayout(borderLayout2);
        jpnlLeft.add(jtaLeftText, BorderLayout.WEST);
        jpnlLeft.add(jtaLeftInfo, BorderLayout.CENTER);
        jpnlLeft.setBackground(SystemColor.control);

        // Right Panel
        jpnlRight.setLayout(borderLayout1);
        jpnlRight.add(jtaRightText, BorderLayout.WEST);
        jpnlRight.add(jtaRightInfo, BorderLayout.CENTER);
        jpnlRight.setBackground(SystemColor.control);

        // A two-column grid puts the switch identity panel and the network panel side by side.
        gridLayout2.setColumns(2);
        jPanel3.setLayout(gridLayout2);
        jPanel3.add(jpnlLeft, null);
        jPanel3.add(jpnlRight, null);
        jPanel3.setBackground(SystemColor.control);

        this.setLayout(gridLayout1);
        this.add(jPanel3, null);
        setBackground(SystemColor.control);
    }

    /**
     * Any change in the bound model rebuilds every value line.
     */
    public void modelChanged(SwitchEvent event) { updateViewData();}

    /**
     * Builds both value strings line by line; the append order must match the label order in
     * jbInit, or values land beside the wrong label.
     */
    public void updateViewData() {
        StringBuffer leftSB = new StringBuffer();
        StringBuffer rightSB = new StringBuffer();
        int switchTypeSubIndex = 0;

        // The first value of each column has no leading newline, so line N of the values lines up
        // with label row N.
        leftSB.append(model.getMorphedWorldName());

        leftSB.append("\n" + model.getDomainName());

        leftSB.append("\n" + model.getRole());

        leftSB.append("\n" + model.getState());
        leftSB.append("\n" + model.getFirmware());
        leftSB.append("\n" + model.getSerialNo());
        leftSB.append("\n" + model.getSuppSN());

        rightSB.append(model.getEtherIp());
        rightSB.append("\n" + model.getEtherNetmask());
        rightSB.append("\n" + model.getFcIp());
        rightSB.append("\n" + model.getFcNetmask());

        rightSB.append("\n" + model.getEtherGatewayIp());
        rightSB.append("\n" + model.getLicenseId());
        
        // Sub index for model type "1" of switch types 0x3E and 0x4D (not used in the display below)
        switchTypeSubIndex = model.getSwitchType();
        if(switchTypeSubIndex == 0x3E && "1".equals(model.getModelType())){
        	switchTypeSubIndex = 0x78;
        }else if(switchTypeSubIndex == 0x4D && "1".equals(model.getModelType())){
        	switchTypeSubIndex = 0x79;
        }
        
        // The switch type is shown as major.minor; for example, type 62 with minor type 1 shows
        // "62.1".
        rightSB.append("\n" + model.getSwitchType() + "." + model.getSwitchMinorType());

        // When a bay ID is available, the left labels are rebuilt with an eighth row, "Bay ID:",
        // so the bay ID appended next sits beside it.
        if (!model.getBayId().equalsIgnoreCase("NOT_AVAILABLE")) {
            initTextArea(jtaLeftText, " WWN:" +
                    "\n Domain ID:" +
                    "\n Role:" +
                    "\n State:" +
                    "\n Firmware:" +
                    "\n Manufacturer Serial #:" +
                    "\n Switch Service Tag:" +
                    "\n Bay ID:");
            leftSB.append("\n" + model.getBayId());
        }

        // When a chassis service tag is available, the right labels are rebuilt with an extra last
        // row, and the tag appended next fills it.
        if (!model.getChassisServiceTag().equalsIgnoreCase("NOT_AVAILABLE")) {
            initTextArea(jtaRightText, "Ether IP:" +
			    	"\nEther NM:" +

                    "\nFC IP:" +
			    	"\nFC NM:" +

                    "\nGateway:" +
                    "\nLicenseID: "+
                    "\nSwitch Type: "+
                    "\nChassis Service Tag: ");
            rightSB.append("\n" + model.getChassisServiceTag());
        }

        jtaLeftInfo.setText(leftSB.toString());
        jtaRightInfo.setText(rightSB.toString());
    }

    /**
     * Detaches this view from the old model before attaching it to the new one, so only the
     * current model triggers updates; passing null just unbinds. The shown values are not
     * refreshed here.
     */
    public void setModel(SwitchModel model) {
        if (this.model != null) {
            this.model.removeSwitchListener(this);
        }
        if (model != null) {
            model.addSwitchListener(this);
        }
        this.model = model;
    }

    public SwitchModel getModel() {
        return model;
    }

}
