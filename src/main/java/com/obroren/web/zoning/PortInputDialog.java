/*
 * Dialog for entering a port zone member as a domain number and a port number in two integer text
 * fields. getInputs checks the fields in a fixed order, showing an error dialog and returning
 * false at the first failure, and on success builds a ZonePort through ZonePortFactory.
 * getInputPort and getInputZoneMember both return that port, which stays null until getInputs has
 * succeeded once.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PortInputDialog extends ZoningOtherElementInputDialog
        implements ZoneConstants {
    /**
     * Last port built by a successful getInputs; a failed call leaves the earlier value in place.
     */
    private ZonePort input = null;
    // index 0: domain, index 1: port
    private JTextField[] textFields = new IntTextField[2];
    private Fabric fabric;
    /**
     * When true, the lowest accepted port number is -1 instead of 0.
     */
    private boolean isTIZone;

    public PortInputDialog(Frame frame, String title, boolean isTIZone) {
        super(frame, title);
        this.isTIZone = isTIZone;
        textFields[0] = new IntTextField(5, 3, 10);
        textFields[1] = new IntTextField(5, 5, 10);
        textFields[0].addKeyListener(this);
        textFields[1].addKeyListener(this);
        textFields[0].setBackground(Color.white);
        textFields[1].setBackground(Color.white);

        BPanel tf = new BPanel();
        tf.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tf.add(new JLabel(res.getString("DOMAIN")), LABEL_CONSTRAINTS);
        tf.add(textFields[0], LABEL_CONSTRAINTS);
        tf.add(new JLabel(res.getString("PORT")), LABEL_CONSTRAINTS);
        tf.add(textFields[1], LABEL_CONSTRAINTS);
        tf.add(Box.createHorizontalGlue(), FIELD_CONSTRAINTS);

        // The document is read once here, so the port limit in getInputs comes from the document
        // current when the dialog was built.
        fabric = ZoneAdministration.getInstance().getDocument();
        this.addMainPanel(tf);
    }

    public boolean getInputs() {
        Frame owner = ZoneAdministration.getInstance().getTopMostFrame();
        String d = textFields[0].getText();
        String p = textFields[1].getText();
        int maxDNumber = 239;
        // Length checks come first, so a domain longer than 3 characters or a port longer than 5
        // is rejected before it is parsed.
        if ((d == null) || (d.trim().length() == 0)
                || ((d.trim().length() > 3))) {
            JOptionPane.showMessageDialog(owner,
                                          res.getString("INVALID_DOMAIN"),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if ((p == null) || (p.trim().length() == 0)
                || (p.trim().length() > 5)) {
            JOptionPane.showMessageDialog(owner,
                                          res.getString("INVALID_PORT"),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // A particular fabric mode in the access context narrows the domain range from 1 to 239
        // down to 1 to 31.
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)){
            maxDNumber = 31;
        }
        // Example: domain 0 or 240 fails in the default mode, and 32 also fails when the narrower
        // mode is on; the message appends the upper limit.
        if ((new Integer(d)).intValue() > maxDNumber
                || ((new Integer(d)).intValue() < 1)) {
            JOptionPane.showMessageDialog(owner,
                                          res.getString("DOMAIN_NUMBER_OUT_OF_BOUND")
                                                  + maxDNumber + ".",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);


            return false;
        }

        int maxPNumber = fabric.getZoneMaxPort();
        // Example: with a fabric maximum of 255, a TI zone accepts ports -1 to 255 and other zones
        // 0 to 255.
        int minPNumber = isTIZone ? -1 : 0;
        if ((new Integer(p)).intValue() > maxPNumber
                || ((new Integer(p)).intValue() < minPNumber)) {

            String msg = " 0-" + maxPNumber + ".";
            JOptionPane.showMessageDialog(owner,
                                          res.getString("TOO_LARGE_PORT_NUMBER")
                                                  + msg,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Parsing and re-printing normalises the numbers, so domain "007" is stored as "7".
        input = ZonePortFactory.getInstance().createPort(new Integer(d).
                                                         toString(), new Integer(p).toString(),
                                                         null, "");
        return true;
    }


    public ZonePort getInputPort() {
        return input;
    }

    public ZoneMember getInputZoneMember() {
        return input;
    }
}
