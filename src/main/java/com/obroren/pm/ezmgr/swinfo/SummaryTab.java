/*
 * Builds the summary tab of the switch info page. On construction it sizes a switch view panel by
 * whether the hardware is chassis-based, starts it and wraps it in a scroll pane. Its update and
 * action hooks do nothing. Its only other job is to expose the panel's two parsers, which
 * SwitchPage reads once, right after creating this tab, to feed its fan, temperature and power
 * icons.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.pm.switchview2.SwitchParser;
import com.obroren.pm.switchview2.SwitchViewPanel;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

//
// SummaryTab is the summary tab on the switch info page
//
public class SummaryTab extends TabPage {
    private JApplet context = null;
    private SwitchViewPanel switchViewPanel = null;
    private HardwareCapWrapper platform = null;

    public SummaryTab(Page pageParent, boolean closeable) {
        super(pageParent, closeable);

        // The applet context comes from the MainPanel singleton and is handed to the panel so it
        // can reach the running applet.
        context = MainPanel.getInstance().getContext();
        
        platform = GetHardwareCapability.getHardwareCapWrapper();

        // See what type of hardware capabilities we have
        if (platform.isChassisBased()) {
        	switchViewPanel = new SwitchViewPanel(context, 246, 538);
        } else {
        	switchViewPanel = new SwitchViewPanel(context, 525, 100);
        }

        switchViewPanel.start();
        super.add(new JScrollPane(switchViewPanel));
    }

    public String getTabName() {
        return ResManager.getString("SummaryTab.tabName.text");
    }

    protected void updateControls() {
    }

    protected void updateDisplay() {
    }

    public void actionPerformed(ActionEvent evt) {
    }

    /**
     * Delegates to the panel; either parser may be null, and SwitchPage handles both cases.
     */
    public SwitchParser getCpParser() {
        return switchViewPanel.getCpParser();
    }

    public SwitchParser getSwitchParser() {
        return switchViewPanel.getSwitchParser();
    }
}
