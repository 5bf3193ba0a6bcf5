/*
 * Shows the ports of one blade as tabs, one PortView per status model, with tabs titled by array
 * index. Every view shares the same statistics, GBIC and loop parsers, built from the code base,
 * and the same loop command listener. Only the selected view is kept active. The view of the first
 * tab is activated during construction, and each tab change deactivates the view recorded in
 * lastSelectedPort before activating the new one.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SingleBladeGbicWindow extends GbicWindow {

  private static Logger logger =
  WTLoggerFactory.getLogger(SingleBladeGbicWindow.class);

  /**
   * Index of the tab whose view is active; starts at 0 to match the first tab activated in jbInit.
   */
  private int lastSelectedPort = 0;
  private int maxPorts = 0;
  private URL urlCodeBase;
  private PortStatusModel portModels[];
  private JTabbedPane portsPane;
  private String switchName;  

  /* Create port window for a single blade */
  public SingleBladeGbicWindow(String switchName, URL codeBase,
      PortLoopCmdListener loopCmdListener, PortStatusModel models[]) {
    super();

    this.switchName = switchName;
    this.urlCodeBase = codeBase;
    
    portModels = models;
    // loopCmdListener and the parser fields belong to GbicWindow. The listener is set before
    // jbInit because jbInit attaches it to every view.
    this.loopCmdListener = loopCmdListener;
    try {
      // A failure while building is only logged, leaving the window partly built.
      jbInit();
    } catch (Exception e) {
      logger.error("Error Occurred:", e);
    }
  }

  private void jbInit() throws Exception {

    portStatParser = new PortStatisticParser(urlCodeBase);
    portGbicParser = new PortGbicParser(urlCodeBase);
    portLoopParser = new PortLoopParser(urlCodeBase);

    JPanel jPanel1 = new JPanel(new BorderLayout());
    jPanel1.setPreferredSize(new Dimension(600, 450));
    portsPane = new JTabbedPane();

    for(int i = 0; i < portModels.length ; i++){
    /* Create port view, set parser and add listener */
    PortView portView = new PortView(portModels[i]);

    portView.setParser(portStatParser);
    portView.setParser(portGbicParser);
    portView.setParser(portLoopParser);
    portView.addPortLoopCmdListener(loopCmdListener);
    // Titles are "0", "1", and so on, so a tab's index equals its position in models.
    portsPane.add(portView,String.valueOf(i));
    }

    portsPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        portsStateChanged(e);
      }
    });
    // With no models there is no selected tab and nothing is activated.
    PortView activePV = (PortView)portsPane.getSelectedComponent();
    if (activePV != null) {
      activePV.activate();
    }
    jPanel1.add(portsPane, BorderLayout.CENTER);
    jPanel1.add(new JPanel(), BorderLayout.EAST);
    jPanel1.add(new JPanel(), BorderLayout.WEST);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });

    getContentPane().setBackground(SystemColor.control);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    setTitle(switchName + " - Port Information");
    setResizable(false);
    pack();
  }

  /**
   * Moving from tab 0 to tab 2 deactivates view 0, records 2, then activates view 2.
   */
  private void portsStateChanged(ChangeEvent e) {
    ((PortView)portsPane.getComponentAt(lastSelectedPort)).deactivate();
    lastSelectedPort = portsPane.getSelectedIndex();
    ((PortView)portsPane.getSelectedComponent()).activate();
  }

  public void setSelectedIndex(int i){
    portsPane.setSelectedIndex(i);
  }
  /**
   * Returns when the name is unchanged; otherwise the title takes the form "Port Information for
   * <name>".
   */
  public void setSwitchName(String name){
    if (this.switchName.equals(name)) {
      return;
    }
    this.switchName = name;
    setTitle("Port Information for "+this.switchName);
  }

}
