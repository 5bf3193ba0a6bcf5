/*
 * Shows a small dialog in which the user picks one port's NPIV maximum login count (1 to 255) with
 * a spinner and sends it to the switch. The spinner's listener records the chosen value, and
 * either the OK button or Enter in the spinner leads to configureNPIVMaxLoginlimit. That method
 * checks the value against the port's current limit, builds a blade and port text block, and posts
 * it. Only after a successful post does it refresh the general port view and close the dialog; on
 * failure the dialog stays open for another try.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PortNPIVMaxLogin extends BOkCancelDialog {

    private Port m_port;
    boolean flag = true;
    boolean m_postSuccess = false;
    boolean statechanged = false;
    private int loginlimit = 0;
    private int exist_limit = 0;

    private static Logger logger = WTLoggerFactory.getLogger(PortNPIVMaxLogin.class);

    /**
     * The component must be a Frame, since the cast here fails on anything else; errors raised
     * while building or showing the dialog are printed and not rethrown.
     */
    public PortNPIVMaxLogin (Port port, Component component) {
        super((Frame) component, true, "Configure NPIV Max Login", false);
        m_port = port;
        Debug.setDebug(false);
        try {
            initializeAndLaunch();
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    private void initializeAndLaunch() throws Exception {

        initialize();
        this.setIconImage(CommonImageManager.getInstance().getImage("devices/small/port_admin_16.gif"));
        this.setOkButtonText("OK");
        this.setSize(222, 119);
        this.setResizable( false );
        this.setVisible(true);
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel m_general = new BPanel (new GridBagLayout());
        GridBagConstraints dc = new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets (0, 0, 0, 0), 0, 0);
        m_general.add(new BLabel("NPIV Max Login"), dc);
        // The model's bounds 1 to 255 match the "(1-255)" label placed beside the spinner.
        SpinnerNumberModel limit_model = new SpinnerNumberModel(1, 1, 255,1);
        JSpinner limit_spin = new JSpinner(limit_model);
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(limit_spin);
        exist_limit = m_port.getPortNpivLimit();
        // The current limit is set before the change listener is added, so this initial value does
        // not mark the spinner as changed.
        limit_spin.setValue(exist_limit);
        limit_spin.setEditor(editor);
        limit_spin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e1) {
                JSpinner spin = (JSpinner)e1.getSource();
                // Keeps the latest spinner value; statechanged tells configureNPIVMaxLoginlimit to
                // use it instead of the port's stored limit.
                loginlimit = Integer.parseInt(spin.getValue().toString());
                statechanged = true;
            }
        });
        limit_spin.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                char ch = e.getKeyChar();
                // Enter submits as the OK button does, and Escape is consumed here.
                if (ch == '\n') {
                    e.consume();
                    configureNPIVMaxLoginlimit();
                }
                else if ( ch == '\033') {
                    //swallow the escape key
                    e.consume();
                }
            }
        });
        dc = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0);
        m_general.add(limit_spin, dc);
        dc = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0);
        m_general.add(new BLabel("(1-255)"), dc);
        return m_general;

    }

    protected void okButtonHandler() throws Exception
    {
        configureNPIVMaxLoginlimit();
    }

    protected  void cancelButtonHandler() throws Exception
    {
        this.dispose();
    }

    public void configureNPIVMaxLoginlimit() {
        String postDataFormat = "";
        // If the spinner was never changed this is the port's current limit, so validateLoginLimit
        // rejects it with the "Same Configuration" message.
        String portNpivLoginLimit = statechanged ? Integer.toString(loginlimit) : Integer.toString(m_port.getPortNpivLimit());
        logger.debug("NpivLoginLimit"+portNpivLoginLimit,new Object[0]);
        if (portNpivLoginLimit != null && validateLoginLimit(portNpivLoginLimit)) {
            postDataFormat = getPostFormatString("npivLoginLimit="+portNpivLoginLimit);
            try {
	            doPost(postDataFormat);
	            if (m_postSuccess) {
			FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
	            }
            }
            finally {
                // The dialog closes only on success; after a failed post it stays open with the
                // user's value still in the spinner.
                if (m_postSuccess) {
                    this.setVisible(false);
                    this.dispose();
                }
            }
        }

    }

    /**
     * For slot 2, port 5, a blade with 16 ports and "npivLoginLimit=40", the result is "\n--BEGIN
     * BLADE 2\nportCount=16\n--END BLADE 2\n--BEGIN PORT 2 5\nnpivLoginLimit=40\n--END PORT 2 5".
     */
    public String getPostFormatString(String npivLogin){
        StringBuffer postData = new StringBuffer ();
        int slot = m_port.getSlotNumber();
        int portNum = m_port.getPortNumber();
        postData.append("\n--BEGIN BLADE " + slot + "\n");
        postData.append("portCount="+ m_port.getSlot().getPortCount() + "\n");
        postData.append("--END BLADE " + slot);
        postData.append("\n--BEGIN PORT " + slot + " " + portNum + "\n");
        postData.append(npivLogin);
        postData.append("\n--END PORT " + slot + " " + portNum);
        return postData.toString();
    }

    /**
     * Returns false, after an information message, when the value equals the port's current limit;
     * otherwise returns true.
     */
    public boolean validateLoginLimit(String portNpivLoginLimit) {
        boolean result = true;
        if( portNpivLoginLimit.equals(Integer.toString(m_port.getPortNpivLimit()))){
            JOptionPane.showMessageDialog(this, "Same Configuration for Port ", "Information", JOptionPane.INFORMATION_MESSAGE);
            result = false;
        }
        return result;
    }

    private void doPost(String text) {
        JApplet context = AdvSwitchFactory.getInstance().getContext();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Reset before posting so that a success from an earlier attempt is not seen as this
            // one's result.
            m_postSuccess = false;
            PostController.getInstance().postData("PortSetting.html", text, context);
            // Reached only when postData returns without throwing; a PortActionFailedException
            // leaves the flag false and shows its message, while other exceptions pass to the
            // caller after the cursor is restored.
            m_postSuccess = true;
        }
        catch (PortActionFailedException e) {
            m_postSuccess = false;
            showDialog(e.getMessage());
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void showDialog(String msgStr) {
        JOptionPane.showMessageDialog (getParent(), msgStr, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }
    private void setDialogLocation()
    {
        //check to see if the parent is present. If so, place the dialog on the center of the parent
        if ( getParent() != null )
        {
            this.setLocationRelativeTo(getParent());
        }
        else
        {
            // With no parent the dialog is centred on the screen: for a 1920x1080 screen and a
            // 222x119 dialog, x = 960 - 111 = 849 and y = 540 - 59 = 481, using integer division.
            Dimension dlgSize = this.getSize();
            int x = 0;
            int y = 0;
            Dimension screenDim = this.getToolkit().getScreenSize();
            Point parentLoc = new Point(x , y);

            int xOffset = (x + 10) % dlgSize.width;
            int yOffset = (y + 10) % dlgSize.height;

            // place the dialog box at 1/2 screenDim - 1/2 dlgSize
            this.setLocation(parentLoc.x + ((screenDim.width/2)-(dlgSize.width/2)),
                    parentLoc.y + ((screenDim.height/2)-(dlgSize.height/2)));
        }

    }
}
