/*
 * Dispatches switch explorer action commands to a zone administration launch, a fabric topology
 * page or a main panel tab. Zone Admin opens either as a standalone applet or as a document,
 * depending on the standAlone flag given at construction. Fabric Summary opens swFabric.htm at a
 * URL built from the current switch's WWN and the code base host, adding credentials under upfront
 * login. Name Server and Access Gateway Devices both switch the main panel tab. Launch failures
 * are printed or logged and never rethrown to the caller.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class FabricGeneralActionHandler implements ActionListener,
    SwitchViewConstants {

  /**
   * Leaves context null and standAlone false, while every command path uses context.
   */
  public FabricGeneralActionHandler() {

  }

  private static Logger logger = WTLoggerFactory.getLogger(FabricGeneralActionHandler.class);

  private WTApplet context = null;

  private boolean standAlone = false;

  /**
   * standAlone true makes launches use startStandaloneApplet; false makes them use showDocument.
   */
  public FabricGeneralActionHandler(WTApplet context, boolean standAlone) {
    this.context = context;
    this.standAlone = standAlone;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    // Both tab commands cast context to SwitchExplorerApplet, so they need that applet type, and
    // both select the same tab index.
    String actionCommand = ev.getActionCommand();
    // Commands are matched on the exact action command text; unknown commands are ignored.
    if ("Zone Admin".equals(actionCommand)) { /* zone Admin */
      zone_actionPerformed();
    }
    else if ("Fabric Summary".equals(actionCommand)) { /* topology */
      topology_actionPerformed();
    }
    else if ("Name Server".equals(actionCommand))
    {

      ((SwitchExplorerApplet) context).getMainPanelObj().selectMainTabIndex(NAME_SERVER_AG_VIEW_TABBED_INDEX);

    }
    else if ("Access Gateway Devices".equals(actionCommand)) { /* AG Device Display */
      ((SwitchExplorerApplet) context).getMainPanelObj().selectMainTabIndex(NAME_SERVER_AG_VIEW_TABBED_INDEX);
    }

  }

  private void zone_actionPerformed() {
    try {
      if (standAlone) {
        // Both launch branches request the same 720 by 600 size.
        context.startStandaloneApplet(WTModule.ZoneAdmin, 720, 600);
      }
      else {
        context.showDocument(WTModule.ZoneAdmin, true, 720, 600);
      }
    }
    catch (Exception ex) {
      // The error goes to standard error rather than the class logger, and the action just
      // returns.
      System.err.println("SwitchApplet:  could not launch Zone Admin: "
          + ex.getMessage());
    }
  }

  private void topology_actionPerformed() {

    try {
      URL url = null;
      SecureSANManager secureManager = SecureSANManager.getInstance();
      // With upfront login the authorization header and its value travel as a query parameter,
      // URL-encoded with the platform default encoding.
      if (secureManager.isUpfrontLogin()) {
        String headerName = secureManager.getAuthorizationHeader();
        String identity = secureManager.getAuthorizationData(secureManager.getAuthenToken());
        // The query string is appended to the path before getUrl combines it with the WWN and
        // host.
        url = getUrl("swFabric.htm" + "?" + headerName + "=" + URLEncoder.encode(identity));
      }
      else {
        url = getUrl("swFabric.htm");
      }

      logger.debug("topologyURL :{0}", url);

      // Errors from building the URL or showing it are caught below and only logged.
      context.showDocument(url);
    }
    catch (Exception ex) {
      logger.error("SwitchApplet:could not launch Topology: ", ex);
    }
  }

  private URL getUrl(String path) throws MalformedURLException {
    // The URL is built from the current switch's WWN and the host of the applet's code base.
    return (SecuritySetting.getURL(AdvSwitchFactory.getInstance().getSwitch(
        false).getWwn(), context.getCodeBase().getHost(), path));
  }

  /**
   * Same launch pattern as zone_actionPerformed, using the NameServer module.
   */
  private void nameServer_actionPerformed() {
    try {
      if (standAlone) {
        context.startStandaloneApplet(WTModule.NameServer, 720, 600);
      }
      else {
        context.showDocument(WTModule.NameServer, true, 720, 600);
      }
    }
    catch (Exception ex) {
      System.err.println("SwitchApplet:  could not launch Name Server: "
          + ex.getMessage());
    }
  }

  /**
   * Same launch pattern as zone_actionPerformed, using the AGDevice module.
   */
  private void agDeviceShow_actionPerformed() {
    try {
      if (standAlone) {
        context.startStandaloneApplet(WTModule.AGDevice, 720, 600);
      }
      else {
        context.showDocument(WTModule.AGDevice, true, 720, 600);
      }
    }
    catch (Exception ex) {
      System.err.println("SwitchApplet:  could not launch AG Device Display: "
          + ex.getMessage());
    }
  }

}
