/*
 * Opens a fixed 480 by 170 frame showing a SwitchInfoView filled from the given model, and
 * retitles the frame when a switch event reports a different switch name.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

public class InfoWindow extends JFrame implements SwitchListener {
    protected SwitchParser switchParser;
    String switchName = null;
    public InfoWindow(String SwitchName, URL site, SwitchModel model)
    {
        super(SwitchName + " - Switch Information");
        switchName = SwitchName;
        buildWindow(SwitchName, site, model);
    }

    private void buildWindow(final String SwitchName, URL site, SwitchModel model)
    {
        urlCodeBase = site;

        this.setSize(480, 170);
        SwitchInfoView info = new SwitchInfoView();
        info.setModel(model);
        // The view data is filled once here; modelChanged later changes only the title, not the
        // view.
        info.updateViewData();
        info.setBackground(SystemColor.control);
        // Maximum, minimum and preferred sizes all match the frame's 480 by 170.
        info.setMaximumSize(new Dimension(480, 170));
        info.setMinimumSize(new Dimension(480, 170));
        info.setPreferredSize(new Dimension(480, 170));
        this.getContentPane().add(info, BorderLayout.CENTER);
        setVisible(true);

        this.addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e)
                { this_windowClosing(e);}
        });
	}
	
    void this_windowClosing(WindowEvent e)
    {
    }

    public void modelChanged(SwitchEvent e) {
        SwitchModel switchModel = (SwitchModel)e.getSource();
        String swName = switchModel.getSwitchName();
        // The comparison starts from the name passed to the constructor. When the name changes,
        // the title becomes "Switch Information for " plus the name, which is worded differently
        // from the constructor's "<name> - Switch Information".
        if (!switchName.equals(swName)) {
            switchName = swName;
            this.setTitle("Switch Information for "+switchName);
        }
    }
    private URL urlCodeBase = null;
}
