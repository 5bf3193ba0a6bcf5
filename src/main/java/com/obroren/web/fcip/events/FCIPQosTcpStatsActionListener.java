package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPQosTcpStatsPanel;
import com.obroren.web.fcip.view.FCIPSplitPane;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * This class listens to the events of the GUI components
 *
 */
public class FCIPQosTcpStatsActionListener implements ActionListener {

    FCIPPort m_portObj;
    FCIPQosTcpStatsPanel fcipqostcpPanel;
        /**
     * Constructor.
     * @param port the FCIPPort object.
     * @param fcipqostcpStatsPanel FCIPQosTcpStatsPanel.
     */
    public FCIPQosTcpStatsActionListener(FCIPPort port, FCIPQosTcpStatsPanel fcipqostcpStatsPanel) {
        m_portObj = port;
        fcipqostcpPanel   = fcipqostcpStatsPanel;
    }

    /**
     * This method is called for the action events of the button and
     * calls appropriate function depending on the type of the action.
     * @param event event object.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        AbstractButton btnSource = (AbstractButton)event.getSource();
        Cursor oldCursor = btnSource.getCursor();
        btnSource.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        String command = event.getActionCommand();

        if(command.equals("refresh")){

                int slotNum = m_portObj.getSlot().getBladeId();
                    // The license check applies only to blade 24 or a switch where isSprint() is
                    // true; every other slot refreshes without checking the FCIP license.
                    if(( slotNum == 24 || AdvSwitchFactory.getInstance().getSwitch(false).isSprint()) && !FCIPSplitPane.refreshNGetFCIPLicense()){
                        GUIServices guiServices = GUIServices.getInstance();
                        Container contToolkit = guiServices.getTopLevelParent();
                        Message.show(contToolkit, "Cannot perform this operation.\nReason: " + "FCIP License not installed." , "Error");
                             
                         // The wait cursor has to be restored before this early return, because
                         // the restore at the end of the method is skipped.
                         btnSource.setCursor(oldCursor);
                        return;
                    }

            GUIServices.getInstance().getTopLevelParent();
            // Only the "refresh" command does any work; every other command just sets the cursor
            // and puts it back.
            fcipqostcpPanel.setValuesFromModel();
        }
       
        btnSource.setCursor(oldCursor);
    }
}
