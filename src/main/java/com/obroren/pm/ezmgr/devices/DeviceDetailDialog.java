/*
 * Shows a DeviceDetailPage in a fixed-size dialog. The page is refreshed once while the main panel
 * is built, and the OK handler only disposes the dialog.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

public class DeviceDetailDialog extends BCloseDialog {
    
    private DeviceDetailPage page;

	public DeviceDetailDialog(Frame owner, DeviceDetailPage p) throws Exception {
        super(owner, true, false);
        // createMainPanel dereferences page, so the field is set before initialize() and any call
        // that could reach it.
        page = p;
        initialize();
        setTitle (ResManager.getString ("DeviceDetailDialog.title.text"));
        setSize (new Dimension(425,375));
	}
    
    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = new BPanel(new BorderLayout());

        // Filling the properties before the page is added means the dialog opens with current
        // values.
        page.updateDisplay ();
        mainPanel.add (page, BorderLayout.CENTER);

        return mainPanel;
    }

    protected void okButtonHandler() throws ValidationError {
        dispose();
    }
}
