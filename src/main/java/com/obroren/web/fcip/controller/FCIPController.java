/*
 * Acts as the controller behind the FCIP configuration screens: it holds the switch, GigE port,
 * FCIP port and tunnel that a view or table has selected, and it builds, checks, saves and reports
 * IP interfaces, IP routes, FCIP tunnels and FCIP ports for that selection. The static getInstance
 * factories read the current switch from AdvSwitchFactory, create a controller for the GigE port
 * in use and set the parent container that dialogs attach to. Each edit runs in one of two modes,
 * chosen by whether a wizard has been set. With a wizard, the *ToStep methods stage changes in the
 * wizard steps. Without one, changes are wrapped as table entries and saveChangesToSwitchFromTable
 * writes them through DAOs or port posts, marks each object's state and records errors on it.
 * getFCIPReportString then reads those states and errors back into an HTML result table.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.da.NullArgumentException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.dialog.AdvFCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgStep;
import com.obroren.web.fcip.dialog.IPInterfaceCfgStep;
import com.obroren.web.fcip.dialog.IPRouteCfgStep;
import com.obroren.web.fcip.view.ExtendedFCIPTunnelTableModel;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPPortsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfacesNTableModel;
import com.obroren.web.fcip.view.IPRoutesNTableModel;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FCIPController extends DomainObjectsUpdater {
    public static boolean stub = false;

    private static Logger logger = WTLoggerFactory.getLogger(FCIPController.class);

    /**
     * Logging helpers for the dialog and view classes, all routed to this class's logger; the
     * Object overloads log msg.toString().
     */
    public static void debug(String msg, Exception exce) {
        logger.debug(msg, exce);
    }

    public static void debug(Object msg) {
        logger.debug(msg.toString());
    }

    public static void trace(Object msg) {
        logger.trace(msg.toString());
    }

    public static final int MAX_IPInterfaces = 8;
    public static final int MAX_IPRoutes = 32;
    public static final int MAX_FCIPTunnels = 8;
    public static final int MIN_COMMITRATE = 1544;
    public static final int MAX_COMMITRATE = 1000000;
    public static final int MIN_MTU = 1260;
    public static final int MAX_MTU = 2348;
    /**
     * Line width passed to every MultiLineOptionPane that this class creates, so long messages
     * wrap at this many columns.
     */
    public static final int MAX_Column_Width = 80;
    public static final int DEFAULT_MTU = 1500;
    public static final int MAX_FABRIC_ID = 128;
    public static final int MIN_FABRIC_ID = 1;

    /**
     * Page name that every port-setting post in this class (basic properties, enable/disable,
     * persistent enable) is sent to through PostController.
     */
    public static final String PORT_SET_HTML = "PortSetting.html";

    /**
     * Shows a one-button ("Close") message dialog. When title is null it is filled from
     * messageType: "Error", "Info" or "Warning". Question and plain messages keep a null title.
     */
    public static void showMessage(Container parent, String title,
	    String message, int messageType) {
	if (title == null) {
	    switch (messageType) {
	    case JOptionPane.ERROR_MESSAGE:
		title = "Error";
		break;
	    case JOptionPane.INFORMATION_MESSAGE:
		title = "Info";
		break;
	    case JOptionPane.WARNING_MESSAGE:
		title = "Warning";
		break;
	    case JOptionPane.QUESTION_MESSAGE:
		break;
	    case JOptionPane.PLAIN_MESSAGE:
		break;
	    }
	}
	MultiLineOptionPane lmd = new MultiLineOptionPane(MAX_Column_Width);
	lmd.setMessage(message);
	lmd.setMessageType(messageType);
	lmd.setOptions(new String[] { "Close" });
	lmd.createDialog(parent, title).setVisible(true);
    }

    /**
     * Chooses the dialog text by precedence. A non-null exception message wins and is shown after
     * the optional caller message. Only when getMessage() is null and the exception is an
     * FCIPException are its description, reason and suggestion stacked line by line, and that
     * needs a non-null description. Every other case gets a generic text. The exception is always
     * logged first at debug level.
     */
    public static void showException(Container parent, String message,
	    Exception exce) {
	logger.debug("FCIP Error", exce);
	if (exce.getMessage() != null) {
	    String msg = "";
	    if (message != null) {
		msg += message + "\n";
	    }
	    showMessage(parent, null, msg + exce.getMessage(),
		    JOptionPane.ERROR_MESSAGE);
	} else if (exce instanceof FCIPException) {
	    FCIPException fe = (FCIPException) exce;
	    if (fe.getDescription() != null) {
		StringBuffer sb = new StringBuffer();
		if (message != null) {
		    sb.append(message).append("\n");
		}
		if (fe.getDescription() != null) {
		    sb.append(fe.getDescription()).append("\n");
		}
		if (fe.getReason() != null) {
		    sb.append(fe.getReason()).append("\n");
		}
		if (fe.getSuggestion() != null) {
		    sb.append(fe.getSuggestion());
		}
		showMessage(parent, null, sb.toString(),
			JOptionPane.ERROR_MESSAGE);
		// Once the dialog call returns, focus goes back to the component that the FCIPException
		// names as its source, so the user lands on the field to correct.
		if (fe.getSrc() != null) {
		    fe.getSrc().requestFocus();
		}
	    } else {
		showMessage(parent, null, "There is an unknown error.",
			JOptionPane.ERROR_MESSAGE);
	    }
	} else {
	    showMessage(parent, null, "There is an unknow error.",
		    JOptionPane.ERROR_MESSAGE);
	}
    }

    public static void showException(Container parent, Exception e) {
	showException(parent, null, e);
    }

    /**
     * Returns true only when the pane's value is the Integer 0, which is JOptionPane.YES_OPTION.
     * "No", closing the window (-1) or a non-Integer value all give false.
     */
    public static boolean showConfirmWithYes(Container parent, String title,
	    String message) {
	MultiLineOptionPane lmd = new MultiLineOptionPane(MAX_Column_Width);
	lmd.setMessage(message);
	lmd.setMessageType(JOptionPane.QUESTION_MESSAGE);
	lmd.setOptionType(JOptionPane.YES_NO_OPTION);
	if (title == null) {
	    title = "Confirmation";
	}
	lmd.createDialog(parent, title).setVisible(true);
	if (lmd.getValue() instanceof Integer) {
	    return 0 == ((Integer) lmd.getValue()).intValue();
	}
	return false;
    }

    /**
     * Writes the style block that getHtmlTableContent relies on: th and tr font settings and the
     * alternate_row class used to shade every other data row.
     */
    public static void addReportHtmlHeader(StringBuffer sb) {
	sb.append("<HEAD><STYLE type=\"text/css\">");
	sb
		.append("th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
	sb.append("tr { font-size:12pt; }");
	sb.append(".alternate_row {font-size:12pt;  background: #F5F5F5}");
	sb.append(".name_label {font-weight:bold; font-size:12pt;}");
	sb.append("</STYLE></HEAD>");
    }

    /**
     * Appends the content followed by a line break. Nothing is written when either content or sb
     * is null.
     */
    public static void appendHtmlBlock(String content, StringBuffer sb) {
	if (content != null && sb != null) {
	    sb.append(content);
	    sb.append("<br>");
	}
    }

    /**
     * Collects the IPRoute objects from a list that may mix plain IPRoute objects and
     * FCIPCfgTableEntry rows. An Exist or Delete row gives its old data and a New or Change row
     * gives its new data. A route is kept only when getFlag() is false. A null list gives an empty
     * list. isIPSecAllowed counts this result to reject ports with more than one static route.
     */
    public static List<IPRoute> getStaticRouteList(List arg) {
	List<IPRoute> ironRouteList = new ArrayList<IPRoute>();
	if (arg == null) {
	    return ironRouteList;
	}
	for (int i = 0; i < arg.size(); i++) {
	    Object obj = arg.get(i);
	    IPRoute route = null;
	    if (obj instanceof IPRoute) {
		route = (IPRoute) obj;
	    } else if (obj instanceof FCIPCfgTableEntry) {
		FCIPCfgTableEntry entry = (FCIPCfgTableEntry) obj;
		Object temp = null;
		if (entry.getEntryStatus() == DataObjectStatus.Exist) {
		    temp = entry.getOldData();
		}
		if (entry.getEntryStatus() == DataObjectStatus.New) {
		    temp = entry.getNewData();
		}
		if (entry.getEntryStatus() == DataObjectStatus.Change) {
		    temp = entry.getNewData();
		}
		if (entry.getEntryStatus() == DataObjectStatus.Delete) {
		    temp = entry.getOldData();
		}
		if (temp instanceof IPRoute) {
		    route = (IPRoute) temp;
		}
	    }
	    if (route != null && !route.getFlag()) {
		ironRouteList.add(route);
	    }
	}
	return ironRouteList;
    }

    /**
     * Builds a controller for a tunnel view. The switch, the view, the view's FCIP port and that
     * port's GigE port must all be non-null, otherwise NullArgumentException is thrown. The tunnel
     * comes from getFCIPTunnel(false) and may be null, in which case the constructor derives the
     * tunnel id from the FCIP port number instead.
     */
    public static FCIPController getInstance(FCIPTunnelVAImpl va) {
	Switch selectedSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
	if (selectedSwitch == null) {
	    throw new NullArgumentException("Selected switch cannot be null");
	}
	if (va == null) {
	    throw new NullArgumentException("FCIPTunnel VA cannot be null");
	}
	FCIPPort selectedPort = va.getFCIPPort();
	if (selectedPort == null) {
	    throw new NullArgumentException("Selected port cannot be null");
	}
	FCIPGigEPort selectedGigEPort = selectedPort
		.getGigEPort();
	if (selectedGigEPort == null) {
	    throw new NullArgumentException("Selected port cannot be null");
	}
	FCIPTunnel tunnel = selectedPort.getFCIPTunnel(false);
	FCIPController controller = new FCIPController(selectedSwitch,
		selectedGigEPort, selectedPort, tunnel);
	controller.setParent(va);
	return controller;
    }

    /**
     * Unlike internalCreation, a port that is null or not an FCIPGigEPort is rejected here with
     * NullArgumentException rather than IllegalArgumentException. No FCIP port or tunnel is
     * selected.
     */
    public static FCIPController getInstance(IPInterfaceTable table,
	    GigEPort port) {
	Switch selectedSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
	if (selectedSwitch == null) {
	    throw new NullArgumentException("Selected switch cannot be null");
	}
	if (table == null) {
	    throw new NullArgumentException(
		    "IP Intefaces table cannot be null");
	}
	if (port != null && port instanceof FCIPGigEPort) {
	    FCIPController controller = new FCIPController(selectedSwitch,
		    (FCIPGigEPort) port, null, null);
	    controller.setParent(table);
	    return controller;
	} else {
	    throw new NullArgumentException("Invalid GigE port:" + port);
	}
    }

    /**
     * These three factories differ only in the parent they set; each relies on internalCreation
     * for the switch and port checks.
     */
    public static FCIPController getInstance(SwitchGigEVAImpl va,
	    GigEPort port) {
	FCIPController controller = internalCreation(port);
	controller.setParent(va);
	return controller;
    }

    public static FCIPController getInstance(PortGeneralVA va, GigEPort port) {
	FCIPController controller = internalCreation(port);
	controller.setParent(va);
	return controller;
    }

    public static FCIPController getInstance(SlotGigEVAImpl va, GigEPort port) {
	FCIPController controller = internalCreation(port);
	controller.setParent(va);
	return controller;
    }

    /**
     * The parent becomes the table's own parent container. When a row is selected, that row's
     * tunnel becomes the selected tunnel, read from whichever of the two model types backs the
     * table. Any model other than FCIPTunnelsTableModel is cast to ExtendedFCIPTunnelTableModel,
     * so a third model type would throw ClassCastException.
     */
    public static FCIPController getInstance(FCIPTunnelsTable table,
	    GigEPort port) {
	FCIPController controller = internalCreation(port);
	controller.setParent(table.getParent());
	if (table.getSelectedRow() >= 0) {
	    FCIPTunnel t = table.getOriginalModel() instanceof FCIPTunnelsTableModel
		    ? ((FCIPTunnelsTableModel) table.getOriginalModel()).getRowObject(table.getSelectedRow())
		    : ((ExtendedFCIPTunnelTableModel) table.getOriginalModel()).getRowObject(table.getSelectedRow());
	    controller.setSelectedTunnel(t);
	}
	return controller;
    }

    /**
     * Unlike the tunnel-view factory above, this one reads the tunnel with getFCIPTunnel(true). It
     * then sets the FCIP port before the tunnel, so the tunnel's own index overwrites the id that
     * was derived from the port number.
     */
    public static FCIPController getInstance(FCIPTunnelVAImpl va, GigEPort port) {
	FCIPController controller = internalCreation(port);
	controller.setParent(va);
	FCIPPort selectedPort = va.getFCIPPort();
	FCIPTunnel selectedTunnel = selectedPort.getFCIPTunnel(true);
	controller.setSelectedFCIPPort(selectedPort);
	controller.setSelectedTunnel(selectedTunnel);
	return controller;
    }

    /**
     * Shared creation path: it needs a current switch and a non-null port. A port that is not an
     * FCIPGigEPort is rejected with IllegalArgumentException. The new controller has no FCIP port
     * or tunnel selected.
     */
    private static FCIPController internalCreation(GigEPort port) {
	Switch selectedSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
	if (selectedSwitch == null) {
	    throw new NullArgumentException("Selected switch cannot be null");
	}
	if (port == null) {
	    throw new NullArgumentException("Selected port cannot be null");
	}
	if (port instanceof FCIPGigEPort) {
	    FCIPGigEPort gike = (FCIPGigEPort) port;
	    FCIPController controller = new FCIPController(selectedSwitch, gike,
		    null, null);
	    return controller;
	} else {
	    throw new IllegalArgumentException("Invalid GigE port:" + port);
	}
    }

    /**
     * Formats a port as "slot/port", omitting the slot when it is 0 or less. For example, slot 2
     * port 5 gives "2/5" and slot 0 port 5 gives "5".
     */
    public static String getPortString(Port port) {
	String info = "";
	if (port.getSlotNumber() > 0) {
	    info += String.valueOf(port.getSlotNumber()) + "/";
	}
	info += String.valueOf(port.getPortNumber());
	return info;
    }

    /**
     * Same slot rule as the Port overload, but the port part comes from GigEUtil's display number
     * instead of the raw port number.
     */
    public static String getPortString(GigEPort port) {
	String info = "";
	if (port.getSlotNumber() > 0) {
	    info += String.valueOf(port.getSlotNumber()) + "/";
	}
	info += GigEUtil.getGigEPortDisplayNumber(port);
	return info;
    }

    public static String getTunnelString(FCIPTunnel tunnel) {
	return "Tunnel " + tunnel.getTunnelIndex();
    }

    private Switch selectedSwitch;
    private FCIPGigEPort selectedGigEPort;
    private FCIPTunnel selectedTunnel;
    /**
     * Index of the tunnel being worked on. It stays -1 until a tunnel or FCIP port is selected.
     * When a tunnel is set it wins; otherwise the value is derived from the FCIP port number by
     * FCIPPort.getTunnelIndex.
     */
    private int selectedTunnelId = -1;
    private FCIPPort selectedFCIPPort;
    private Frame frame;
    private Container parent;
    /**
     * When non-null, edits are staged in this wizard's steps instead of being written to the
     * switch, and the add-to-switch methods refuse to run.
     */
    private FCIPConfigWizard wizard;

    /**
     * Switch and GigE port are required; the FCIP port and tunnel may be null. Setting the tunnel
     * id here follows the same precedence as the setters: tunnel index first, then the index
     * derived from the FCIP port number.
     */
    public FCIPController(Switch selectedSwitch,
	    FCIPGigEPort selectedGigEPort, FCIPPort selectedPort,
	    FCIPTunnel selectedTunnel) {
	super();
	if (selectedSwitch == null) {
	    throw new NullArgumentException("Invalid selected switch:"
		    + selectedSwitch);
	}
	if (selectedGigEPort == null) {
	    throw new NullArgumentException("Invalid selected switch:"
		    + selectedGigEPort);
	}
	this.selectedSwitch = selectedSwitch;
	this.selectedGigEPort = selectedGigEPort;
	this.selectedFCIPPort = selectedPort;
	this.selectedTunnel = selectedTunnel;
	if (this.selectedTunnel != null) {
	    selectedTunnelId = this.selectedTunnel.getTunnelIndex();
	} else if (selectedFCIPPort != null) {
	    selectedTunnelId = FCIPPort.getTunnelIndex(selectedFCIPPort
		    .getPortNumber());
	}
	debug("FCIPController Selected Switch: " + selectedSwitch);
	debug("FCIPController Selected Port: " + selectedGigEPort);
	debug("FCIPController Selected Tunnel: " + selectedTunnel);
	debug("FCIPController Selected Tunnel Id: " + selectedTunnelId);
	debug("FCIPController Selected FCIPPort: " + selectedPort);
	initialize();
    }

    public FCIPController(Switch selectedSwitch1, FCIPGigEPort fcipGigEPort) {
	this(selectedSwitch1, fcipGigEPort, null, null);
    }

    private void initialize() {
    }

    public WizardStep getCurrentStep() {
	if (wizard != null) {
	    return wizard.getCurrentStep();
	}
	return null;
    }

    public FCIPConfigWizard getWizard() {
	return wizard;
    }

    public void setWizard(FCIPConfigWizard wizard) {
	this.wizard = wizard;
    }

    public Container getParent() {
	return parent;
    }

    /**
     * Also caches the top-level frame for dialogs. The root of parent must be a Frame, or null,
     * otherwise the cast throws ClassCastException.
     */
    public void setParent(Container parent) {
	this.parent = parent;
	this.frame = (Frame) SwingUtilities.getRoot(parent);
    }

    public Frame getFrame() {
	return frame;
    }

    public void setSelectedGigEPort(FCIPGigEPort selectedGigEPort) {
	this.selectedGigEPort = selectedGigEPort;
	debug("FCIPController Selected Switch: " + selectedSwitch);
	debug("FCIPController Selected Port: " + this.selectedGigEPort);
	debug("FCIPController Selected Tunnel: " + selectedTunnel);
	debug("FCIPController Selected Tunnel Id: " + selectedTunnelId);
	debug("FCIPController Selected FCIPPort: " + selectedFCIPPort);
    }

    public FCIPGigEPort getSelectedGigEPort() {
	return selectedGigEPort;
    }

    public void setSelectedSwitch(Switch selectedSwitch) {
	this.selectedSwitch = selectedSwitch;
	debug("FCIPController Selected Switch: " + this.selectedSwitch);
	debug("FCIPController Selected Port: " + this.selectedGigEPort);
	debug("FCIPController Selected Tunnel: " + selectedTunnel);
	debug("FCIPController Selected Tunnel Id: " + selectedTunnelId);
	debug("FCIPController Selected FCIPPort: " + selectedFCIPPort);
    }

    public Switch getSelectedSwitch() {
	return selectedSwitch;
    }

    /**
     * A null tunnel clears the selection but leaves selectedTunnelId at its previous value.
     */
    public void setSelectedTunnel(FCIPTunnel selectedTunnel) {
	this.selectedTunnel = selectedTunnel;
	if (this.selectedTunnel != null) {
	    setSelectedTunnelId(selectedTunnel.getTunnelIndex());
	}
	debug("FCIPController Selected Switch: " + selectedSwitch);
	debug("FCIPController Selected Port: " + this.selectedGigEPort);
	debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
	debug("FCIPController Selected Tunnel Id: " + selectedTunnelId);
	debug("FCIPController Selected FCIPPort: " + selectedFCIPPort);
    }

    public FCIPTunnel getSelectedTunnel() {
	return selectedTunnel;
    }

    public int getSelectedTunnelId() {
	return selectedTunnelId;
    }

    public void setSelectedTunnelId(int tunnelId) {
	this.selectedTunnelId = tunnelId;
	debug("FCIPController Selected Switch: " + selectedSwitch);
	debug("FCIPController Selected Port: " + this.selectedGigEPort);
	debug("FCIPController Selected Tunnel: " + this.selectedTunnel);
	debug("FCIPController Selected Tunnel Id: " + this.selectedTunnelId);
	debug("FCIPController Selected FCIPPort: " + selectedFCIPPort);
    }

    public FCIPPort getSelectedFCIPPort() {
	return selectedFCIPPort;
    }

    /**
     * A non-null port recomputes the tunnel id from its port number. This overwrites any id that
     * came from an earlier setSelectedTunnel, so callers set the port before the tunnel when the
     * tunnel's own index should win.
     */
    public void setSelectedFCIPPort(FCIPPort selectedFCIPPort) {
	this.selectedFCIPPort = selectedFCIPPort;
	if (this.selectedFCIPPort != null) {
	    setSelectedTunnelId(FCIPPort.getTunnelIndex(this.selectedFCIPPort
		    .getPortNumber()));
	}
	debug("FCIPController Selected Switch: " + selectedSwitch);
	debug("FCIPController Selected Port: " + this.selectedGigEPort);
	debug("FCIPController Selected Tunnel: " + selectedTunnel);
	debug("FCIPController Selected Tunnel Id: " + selectedTunnelId);
	debug("FCIPController Selected FCIPPort: " + this.selectedFCIPPort);
    }

    /**
     * HTML summary shown before saving: tunnel rows and then FCIP port rows from the wizard's
     * tunnel step, without the Result and Reason columns. With no wizard it is just the styled,
     * empty html document.
     */
    public String getWizardConfirmString() {
	StringBuffer sb = new StringBuffer();
	sb.append("<html>");
	addReportHtmlHeader(sb);
	if (wizard != null) {
	    getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPTunnelRows(),
		    false, sb);
	    sb.append("<br>");
	    getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPPortRows(),
		    false, sb);
	}
	sb.append("</html>");
	return sb.toString();
    }

    /**
     * Same as the confirm string but with operation status columns, so it is meaningful only after
     * the changes were saved and each object carries its errors.
     */
    public String getWizardReportString() {
	StringBuffer sb = new StringBuffer();
	sb.append("<html>");
	addReportHtmlHeader(sb);
	if (wizard != null) {
	    getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPTunnelRows(),
		    true, sb);
	    sb.append("<br>");
	    getFCIPReportString(wizard.getFCIPTunnelStep().getFCIPPortRows(),
		    true, sb);
	}
	sb.append("</html>");
	return sb.toString();
    }

    /**
     * Wraps one table of rows in html tags with status columns. It adds no style header, unlike
     * the wizard variants.
     */
    public String getFCIPReportString(List<FCIPCfgTableEntry> rows) {
	StringBuffer sb = new StringBuffer();
	sb.append("<html>");
	getFCIPReportString(rows, true, sb);
	sb.append("</html>");
	return sb.toString();
    }

    /**
     * The first row's new data decides which table is built: IP interfaces, routes, tunnels or
     * FCIP ports. The rows must therefore all be of one kind. Rows whose status is Exist are
     * skipped, so only added, changed or deleted items are reported. If the first row's new data
     * is none of the four types, columns stays null, building the header throws, and the catch
     * below only logs it, so nothing is appended.
     */
    public void getFCIPReportString(List<FCIPCfgTableEntry> rows,
	    boolean needOperationStatus, StringBuffer stringBuffer) {
	if (rows == null || rows.size() == 0) {
	    stringBuffer.append("No data to report");
	    return;
	}
	try {
	    FCIPCfgTableEntry cfgEntry = rows.get(0);
	    String caption = null;
	    String[] columns = null;
	    List lines = new ArrayList();
	    List head = null;
	    // One two-slot buffer is reused for every row. getOpStatusReportString resets both slots
	    // first, and each row stores the strings themselves, so later rows do not alter earlier
	    // ones.
	    String[] opStatus = new String[2];
	    if (cfgEntry.getNewData() instanceof IPInterface) {
		caption = "IP Interfaces";
		columns = new String[] {
			IPInterfacesNTableModel.Column.Status.getName(),
			IPInterfacesNTableModel.Column.IPAddr.getName(),
			IPInterfacesNTableModel.Column.SubnetMask.getName(),
			IPInterfacesNTableModel.Column.MTU.getName() };
		for (FCIPCfgTableEntry entry : rows) {
		    Object o = (DataObjectStatus) IPInterfacesNTableModel.mapEntryObject(entry,
			    IPInterfacesNTableModel.Column.Status);
		    if (DataObjectStatus.Exist == o) {
			continue;
		    }
		    head = new ArrayList();
		    head.add(o);
		    o = IPInterfacesNTableModel.mapEntryObject(entry,
			    IPInterfacesNTableModel.Column.IPAddr);
		    head.add(o);
		    o = IPInterfacesNTableModel.mapEntryObject(entry,
			    IPInterfacesNTableModel.Column.SubnetMask);
		    head.add(o);
		    o = IPInterfacesNTableModel.mapEntryObject(entry,
			    IPInterfacesNTableModel.Column.MTU);
		    head.add(o);
		    // Status columns wrap the data: Result ("OK"/"Failed") goes in front and Reason at the
		    // end, which matches the header built below. For example, 4 interface columns become 6
		    // cells.
		    if (needOperationStatus) {
			getOpStatusReportString(entry, opStatus);
			head.add(0, opStatus[0]);
			head.add(opStatus[1]);
		    }
		    lines.add(head);
		}
	    } else if (cfgEntry.getNewData() instanceof IPRoute) {
		caption = "IP Routes";
		columns = new String[] {
			IPRoutesNTableModel.Column.Status.getName(),
			IPRoutesNTableModel.Column.DestIP.getName(),
			IPRoutesNTableModel.Column.SubnetMask.getName(),
			IPRoutesNTableModel.Column.GwIP.getName() };
		for (FCIPCfgTableEntry entry : rows) {
		    Object o = (DataObjectStatus) IPRoutesNTableModel.mapEntryObject(entry,
			    IPRoutesNTableModel.Column.Status);
		    if (DataObjectStatus.Exist == o) {
			continue;
		    }
		    head = new ArrayList();
		    head.add(o);
		    o = IPRoutesNTableModel.mapEntryObject(entry,
			    IPRoutesNTableModel.Column.DestIP);
		    head.add(o);
		    o = IPRoutesNTableModel.mapEntryObject(entry,
			    IPRoutesNTableModel.Column.SubnetMask);
		    head.add(o);
		    o = IPRoutesNTableModel.mapEntryObject(entry,
			    IPRoutesNTableModel.Column.GwIP);
		    head.add(o);
		    if (needOperationStatus) {
			getOpStatusReportString(entry, opStatus);
			head.add(0, opStatus[0]);
			head.add(opStatus[1]);
		    }
		    lines.add(head);
		}
	    } else if (cfgEntry.getNewData() instanceof FCIPTunnel) {
		caption = "FCIP Tunnels";
		columns = new String[] {
			FCIPTunnelsNTableModel.Column.Status.getName(),
			FCIPTunnelsNTableModel.Column.TunnelID.getName(),
			FCIPTunnelsNTableModel.Column.LocalIP.getName(),
			FCIPTunnelsNTableModel.Column.RemoteIP.getName(),
			FCIPTunnelsNTableModel.Column.BandWidth.getName(),
			FCIPTunnelsNTableModel.Column.Compression.getName(),
			FCIPTunnelsNTableModel.Column.Fastwrite.getName(),
			FCIPTunnelsNTableModel.Column.Tapepipe.getName(),
			FCIPTunnelsNTableModel.Column.RemoteWWN.getName(),
			FCIPTunnelsNTableModel.Column.IPSecPolicy.getName(),
			FCIPTunnelsNTableModel.Column.IKEPolicy.getName(),
			FCIPTunnelsNTableModel.Column.PresKey.getName(),
			FCIPTunnelsNTableModel.Column.Vlan.getName() };
		for (FCIPCfgTableEntry entry : rows) {
		    Object o = (DataObjectStatus) FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.Status);
		    if (DataObjectStatus.Exist == o) {
			continue;
		    }
		    head = new ArrayList();
		    head.add(o);
		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.TunnelID);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.LocalIP);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.RemoteIP);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.BandWidth);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.Compression);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.Fastwrite);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.Tapepipe);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.RemoteWWN);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.IPSecPolicy);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.IKEPolicy);
		    head.add(o);

		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.PresKey);
		    head.add(o);
		    o = FCIPTunnelsNTableModel.mapEntryObject(entry,
			    FCIPTunnelsNTableModel.Column.Vlan);
		    head.add(o);
		    if (needOperationStatus) {
			getOpStatusReportString(entry, opStatus);
			head.add(0, opStatus[0]);
			head.add(opStatus[1]);
		    }
		    lines.add(head);
		}
	    } else if (cfgEntry.getNewData() instanceof FCIPPort) {
		caption = "FCIP Ports";
		columns = new String[] {
			FCIPPortsNTableModel.Column.Status.getName(),
			FCIPPortsNTableModel.Column.PortNumber.getName(),
			FCIPPortsNTableModel.Column.ExPortLocked.getName(),
			FCIPPortsNTableModel.Column.FabricID.getName(),
			FCIPPortsNTableModel.Column.InterOpMode.getName(),
			FCIPPortsNTableModel.Column.PortEnabled.getName(),
			FCIPPortsNTableModel.Column.PortName.getName() };
		for (FCIPCfgTableEntry entry : rows) {
		    Object o = (DataObjectStatus) FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.Status);
		    if (DataObjectStatus.Exist == o) {
			continue;
		    }
		    head = new ArrayList();
		    head.add(o);
		    o = FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.PortNumber);
		    head.add(o);

		    o = FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.ExPortLocked);
		    head.add(o);

		    o = FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.FabricID);
		    head.add(o);

		    o = FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.InterOpMode);
		    head.add(o);

		    o = FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.PortEnabled);
		    head.add(o);

		    o = FCIPPortsNTableModel.mapEntryObject(entry,
			    FCIPPortsNTableModel.Column.PortName);
		    head.add(o);
		    if (needOperationStatus) {
			getOpStatusReportString(entry, opStatus);
			head.add(0, opStatus[0]);
			head.add(opStatus[1]);
		    }
		    lines.add(head);
		}
	    }
	    // With status, the header grows by two. For example, the route headers [Status, DestIP,
	    // SubnetMask, GwIP] become [Result, Status, DestIP, SubnetMask, GwIP, Reason].
	    String[] fTableHead = null;
	    if (needOperationStatus) {
		fTableHead = new String[columns.length + 2];
		fTableHead[0] = "Result";
		for (int i = 0; i < columns.length; i++) {
		    fTableHead[i + 1] = columns[i];
		}
		fTableHead[fTableHead.length - 1] = "Reason";
	    } else {
		fTableHead = columns;
	    }
	    getHtmlTableContent(caption, fTableHead, lines, stringBuffer);
	} catch (RuntimeException exce) {
	    debug("Cannot get report string.", exce);
	}
    }

    /**
     * Fills opStatus[0] with "OK" or "Failed" and opStatus[1] with the reason, reading the object
     * states and errors left by saveChangesToSwitchFromTable. Delete rows look only at the old
     * data and New rows only at the new data. Change rows were saved as delete-old then
     * create-new, with a possible rollback, so their reason text is assembled step by step.
     */
    protected void getOpStatusReportString(FCIPCfgTableEntry entry,
	    String[] opStatus) {
	if (opStatus == null || opStatus.length != 2) {
	    throw new IllegalArgumentException();
	}
	opStatus[0] = "OK";
	opStatus[1] = "";
	DomainObjectI oldData = (DomainObjectI) entry.getOldData();
	DomainObjectI newData = (DomainObjectI) entry.getNewData();
	// Both the old and the new data are cast to DomainObjectI before the status is checked. The
	// old data must be present for Delete and Change rows, and the new data for New and Change
	// rows, or the method throws.
	if (entry.getEntryStatus() == DataObjectStatus.Delete) {
	    if (oldData.hasError()) {
		opStatus[0] = "Failed";
		opStatus[1] = String.valueOf(oldData.getAllErrors());
	    } else {
		opStatus[0] = "OK";
		opStatus[1] = "";
	    }
	} else if (entry.getEntryStatus() == DataObjectStatus.New) {
	    if (newData.hasError()) {
		opStatus[0] = "Failed";
		opStatus[1] = String.valueOf(newData.getAllErrors());
	    } else {
		opStatus[0] = "OK";
		opStatus[1] = "";
	    }
	} else if (entry.getEntryStatus() == DataObjectStatus.Change) {
	    // The old data was removed but with an error, so the change failed at its first step.
	    if (oldData.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED
		    && oldData.hasError()) {
		opStatus[0] = "Failed";
		opStatus[1] += "Delete Old Data Error:"
			+ oldData.getAllErrors() + "\n";
	    }
	    if (newData.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED) {
		if (newData.hasError()) {
		    opStatus[0] = "Failed";
		    opStatus[1] += "Recreate with New Data Error:"
			    + newData.getAllErrors() + " \n";
		    opStatus[1] += "Change failed, try to reverse old data. \n";
		} else {
		    // The new data was created without error, but a failed removal of the old data still
		    // marks the whole change as Failed. The reason is already set above.
		    if (oldData.hasError() && !newData.hasError()) {
			opStatus[0] = "Failed";
			opStatus[1] += "";
		    } else {
			opStatus[0] = "OK";
			opStatus[1] += "";
		    }
		}
	    } else if (newData.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED) {
		if (newData.hasError()) {
		    opStatus[0] = "Failed";
		    opStatus[1] += "Change Error:" + newData.getAllErrors()
			    + " \n";
		} else {
		    opStatus[0] = "OK";
		    opStatus[1] += "";
		}
	    }
	    // The old data is marked created only when saveChangesToSwitchFromTable re-created it as a
	    // rollback after the new data failed. This reports whether that rollback worked.
	    if (oldData.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED) {
		if (oldData.hasError()) {
		    opStatus[1] += "Old data was deleted. \n";
		    opStatus[1] += "Reverse Old Data Error:"
			    + oldData.getAllErrors() + " \n";
		} else {
		    opStatus[1] += "Reverse old data successful. \n";
		}
	    }
	}
    }

    /**
     * Writes an HTML table: a header row, then one row per list. Blank titles become "Column n"
     * (for example, the third blank header gives "Column 2"). Even-indexed data rows (0, 2, 4…)
     * get the alternate_row class. Cells whose text starts with "OK" are coloured green and those
     * starting with "Failed" red. An empty or null content list writes a "No data for" line
     * instead of a table.
     */
    public void getHtmlTableContent(String caption, String fcipTableHead[],
	    List<List> tableContent, StringBuffer sb) {
	if (caption == null || fcipTableHead == null) {
	    throw new IllegalArgumentException();
	}
	if (tableContent == null || tableContent.size() == 0) {
	    sb.append("\nNo data for " + caption + "\n");
	    return;
	}
	sb.append("<table width=500 border=1 cellpadding=5>");
	sb.append("<caption>").append(caption).append("</caption>");
	int rowCount = tableContent.size();
	int colCount = fcipTableHead.length;
	int rowIndex = 0;
	sb.append("<tr>");
	// The rowIndex variable is reused here as the header column counter and is reset by the data
	// loop below.
	for (rowIndex = 0; rowIndex < colCount; rowIndex++) {
	    String title = fcipTableHead[rowIndex];
	    if (title == null || title.equals("")) {
		title = "Column " + rowIndex;
	    }
	    sb.append("<td><center><b>");
	    sb.append(title);
	    sb.append("</b></center></td>");
	}
	sb.append("</tr>");
	String content = "";
	for (rowIndex = 0; rowIndex < rowCount; rowIndex++) {
	    sb.append("<tr>");
	    List rowData = tableContent.get(rowIndex);
	    // Each row writes as many cells as it has values, so the cell count is not checked against
	    // the header length.
	    for (int colIndex = 0; colIndex < rowData.size(); colIndex++) {
		content = "";
		Object data = rowData.get(colIndex);
		if (data != null) {
		    content = data.toString();
		}
		sb
			.append("<td"
				+ ((rowIndex % 2 == 0) ? " class=\"alternate_row\""
					: "") + ">");
		if (content == null) {
		    sb.append("");
		} else if (content.indexOf("OK") == 0) {
		    sb.append("<font color=\"00ff00\"> " + content + "</font>");
		} else if (content.indexOf("Failed") == 0) {
		    sb.append("<font color=\"ff0000\"> " + content + "</font>");
		} else {
		    sb.append(content);
		}
		sb.append("</td>");
	    }
	    sb.append("</tr>");
	}
	sb.append("</table>");
    }

    /**
     * Licence test: the switch's licensed-feature text must contain "FCIP".
     */
    public boolean hasFCIPLicenseOfSwitch(Switch fromSwitch) {
	return fromSwitch.getLicensedFeature().indexOf("FCIP") >= 0;
    }

    public boolean hasFCIPLicenseOfSwitch() {
	return hasFCIPLicenseOfSwitch(this.selectedSwitch);
    }

    /**
     * The IPSec check uses the same FCIP licence test, so both answers always agree.
     */
    public boolean hasIPSecLicenseOfSwitch(Switch fromSwitch) {
	return hasFCIPLicenseOfSwitch(fromSwitch);
    }

    public boolean hasIPSecLicenseOfSwitch() {
	return hasIPSecLicenseOfSwitch(this.selectedSwitch);
    }

    /**
     * FCR routing is allowed only when the switch both supports the feature and has it enabled.
     */
    public boolean allowFCROfSwitch(Switch fromSwitch) {
	return (fromSwitch.isFCRFeatureSupported() && fromSwitch.isFCREnabled());
    }

    public boolean allowFCROfSwitch() {
	return allowFCROfSwitch(this.selectedSwitch);
    }

    /**
     * Compares IpAddress values with equals and skips null entries and entries without an IPv4
     * address. A null ip or list gives false.
     */
    public boolean isDupOfIPInterfaceOfList(List<IPInterface> interfaceList,
	    IpAddress ip) {
	if (ip == null) {
	    return false;
	}
	if (interfaceList == null) {
	    return false;
	}
	for (IPInterface i : interfaceList) {
	    if (i == null || i.getIpAddress() == null) {
		continue;
	    }
	    if (i.getIpAddress().equals(ip)) {
		return true;
	    }
	}
	return false;
    }

    public boolean isDupOfIPInterfaceOfPort(GigEPort port, IpAddress ip) {
	if (ip == null) {
	    return false;
	}
	if (port == null) {
	    return false;
	}
	Iterator i = port.getIPInterfaces(true).values().iterator();
	List<IPInterface> interfaceList = new ArrayList<IPInterface>();
	while (i.hasNext()) {
	    interfaceList.add((IPInterface) i.next());
	}
	return isDupOfIPInterfaceOfList(interfaceList, ip);
    }

    public boolean isDupOfIPInterfaceOfPort(IpAddress ip) {
	return isDupOfIPInterfaceOfPort(this.selectedGigEPort, ip);
    }

    /**
     * Checks every GigE port of the switch, skipping the port whose slot and port number match
     * ignorePort. This lets a caller test other ports while leaving out the port being edited.
     */
    public boolean isDupOfIPInterfaceOfSwitch(Switch fromSwitch,
	    IpAddress ip, GigEPort ignorePort) {
	Collection c = fromSwitch.getAllGigEPorts().values();
	Iterator i = c.iterator();
	while (i.hasNext()) {
	    GigEPort port = (GigEPort) i.next();
	    if (port == null) {
		continue;
	    }
	    if (ignorePort != null && port.getSlotNumber() == ignorePort
		    .getSlotNumber()
		    && port.getPortNumber() == ignorePort.getPortNumber()) {
		continue;
	    }
	    boolean result = isDupOfIPInterfaceOfPort(port, ip);
	    if (result) {
		return true;
	    }
	}
	return false;
    }

    public boolean isDupOfIPInterfaceOfSwitch(Switch fromSwitch, IpAddress ip) {
	return isDupOfIPInterfaceOfSwitch(fromSwitch, ip, null);
    }

    /**
     * When considerCurrentPort is true, the selected GigE port is the one skipped. When false,
     * every port on the switch is checked.
     */
    public boolean isDupOfIPInterfaceOfSwitch(IpAddress ip,
	    boolean considerCurrentPort) {
	GigEPort port = null;
	if (considerCurrentPort) {
	    port = this.selectedGigEPort;
	}
	return isDupOfIPInterfaceOfSwitch(this.selectedSwitch, ip, port);
    }

    /**
     * Builds an IPv4 interface bound to the port's slot and number. The MTU setter's second
     * argument is true, matching how every setter in this class's factory methods is called.
     */
    public IPInterface createIPInterface(GigEPort port, IpAddress ip,
	    IpAddress netmask, int mtu) {
	IPInterface ipInterface = new IPInterfaceImpl(port.getSlotNumber(),
		port.getPortNumber(), ip);
	ipInterface.setNetmask(netmask);
	ipInterface.setMtuSize(mtu, true);
	ipInterface.setGigEPort(port);
	return ipInterface;
    }

    public IPInterface createIPInterface(IpAddress ip, IpAddress netmask,
	    int mtu) {
	return createIPInterface(this.selectedGigEPort, ip, netmask, mtu);
    }

    /**
     * IPv6 variant: the address and mask are strings and go to the string-based constructor and
     * setNetMask.
     */
    public IPInterface createIPInterface(GigEPort port, String ipv6Address,
	    String netMask, int mtu) {
	IPInterface ipInterface = new IPInterfaceImpl(port.getSlotNumber(),
		port.getPortNumber(), ipv6Address.toString());
	ipInterface.setNetMask(netMask);
	ipInterface.setMtuSize(mtu, true);
	ipInterface.setGigEPort(port);
	return ipInterface;
    }

    public IPInterface createIPInterface(String ipv6Address, String netMask,
	    int mtu) {
	return createIPInterface(this.selectedGigEPort, ipv6Address, netMask,
		mtu);
    }

    /**
     * The *ToStep methods only forward to the wizard steps and throw IllegalStateException when no
     * wizard is set. The *ToSwitch methods require the opposite.
     */
    public void addIPInterfaceToStep(IPInterface ipInterface) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getIPInterfaceStep().addIPInterface(ipInterface);
    }

    /**
     * Direct-save path used without a wizard. It wraps the interface as a New table entry, saves
     * it through saveChangesToSwitchFromTable on the selected GigE port, then shows the status
     * report in a scrollable dialog. A save failure throws FCIPException before any report is
     * shown.
     */
    public void addIPInterfaceToSwitch(Container parent,
	    IPInterface ipInterface) throws FCIPException {
	if (getWizard() != null) {
	    throw new IllegalStateException("have wizard");
	}
	List list = new ArrayList();
	list.add(IPInterfacesNTableModel.createEntry(null, ipInterface,
		DataObjectStatus.New));
	saveChangesToSwitchFromTable(getSelectedGigEPort(), list);
	String reportString = getFCIPReportString(list);
	OutputArea oa = new OutputArea(false, false);
	oa.setOutputLabel("Report Output");
	oa.setText(reportString);
	JOptionPane.showMessageDialog(parent, new JScrollPane(oa),
		"Save result", JOptionPane.PLAIN_MESSAGE);
    }

    public void updateIPInterfaceToStep(IPInterface ipInterface) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getIPInterfaceStep().updateIPInterface(ipInterface);
    }

    public void deleteIPInterfaceToStep() {
	if (wizard == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getIPInterfaceStep().deleteIPInterface();
    }

    /**
     * Skips the row selected in the step, which is the one being edited, so an unchanged address
     * does not match itself. It then checks the step's other rows, and finally the other GigE
     * ports of the switch. The selected port itself is left out there because its state is
     * represented by the wizard rows.
     */
    public boolean isDupOfIPInterfaceToStep(IpAddress ipv4) {
	if (wizard == null) {
	    throw new IllegalStateException("no wizard");
	}
	IPInterfaceCfgStep step = getWizard().getIPInterfaceStep();
	List allList = step.getIPInterfaceRows();
	List interfaces = new ArrayList();
	int skip = step.getSelectedRow();
	for (int i = 0; i < allList.size(); i++) {
	    if (i != skip) {
		IPInterface iFace = (IPInterface) ((FCIPCfgTableEntry) allList
			.get(i)).getNewData();
		interfaces.add(iFace);
	    }
	}
	if (isDupOfIPInterfaceOfList(interfaces, ipv4)) {
	    return true;
	}
	return isDupOfIPInterfaceOfSwitch(ipv4, true);
    }

    /**
     * A duplicate must match on all four fields: IPv4 address, gateway, IPv6 address and IPv6
     * gateway. Routes with a null IPv4 address are skipped.
     */
    public boolean isDupOfIPRouteOfList(List<IPRoute> ironRouteList,
	    IPRoute cmpRoute) {
	if (ironRouteList == null) {
	    return false;
	}
	if (cmpRoute == null) {
	    return false;
	}
	for (IPRoute route : ironRouteList) {
	    if (route == null || route.getIpAddress() == null) {
		continue;
	    }
	    if (route.getIpAddress().equals(cmpRoute.getIpAddress())
		    && route.getGateway().equals(cmpRoute.getGateway())
		    && route.getIPv6Address().equals(cmpRoute.getIPv6Address())
		    && route.getIPv6Gateway().equals(
			    cmpRoute.getIPv6Gateway())) {
		return true;
	    }
	}
	return false;
    }

    public boolean isDupOfIPRouteOfPort(GigEPort port, IPRoute cmpRoute) {
	if (port == null) {
	    return false;
	}
	if (cmpRoute == null) {
	    return false;
	}
	Iterator it = port.getIPRoutes(true).values().iterator();
	List<IPRoute> ironRouteList = new ArrayList<IPRoute>();
	while (it.hasNext()) {
	    ironRouteList.add((IPRoute) it.next());
	}
	return isDupOfIPRouteOfList(ironRouteList, cmpRoute);
    }

    public IPRoute createIPRoute(GigEPort port, IpAddress ipv4, IpAddress mask,
	    IpAddress gateway) {
	IPRoute route = new IPRouteImpl(port.getSlotNumber(),
		port.getPortNumber(), ipv4, mask, gateway);
	route.setGigEPort(port);
	return route;
    }

    public IPRoute createIPRoute(GigEPort port, String ipv6Address,
	    IpAddress ipv6Mask, String ipv6GwIp) {
	IPRoute route = new IPRouteImpl(port.getSlotNumber(),
		port.getPortNumber(), ipv6Address, ipv6Mask, ipv6GwIp);
	route.setGigEPort(port);
	return route;
    }

    public IPRoute createIPRoute(IpAddress ipv4, IpAddress mask,
	    IpAddress gateway) {
	return createIPRoute(this.selectedGigEPort, ipv4, mask, gateway);
    }

    public IPRoute createIPRoute(String ipv6Address, IpAddress ipv6Mask,
	    String ipv6GwIp) {
	return createIPRoute(this.selectedGigEPort, ipv6Address, ipv6Mask,
		ipv6GwIp);
    }

    public void addIPRouteToSwitch(Container parent, IPRoute ipRoute)
	    throws FCIPException {
	if (getWizard() != null) {
	    throw new IllegalStateException("have wizard");
	}
	System.err.println("function is not for use yet");
    }

    public void addIPRouteToStep(IPRoute ipRoute) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getIPRouteStep().addIPRoute(ipRoute);
    }

    public void updateIPRouteToStep(IPRoute ipRoute) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getIPRouteStep().updateIPRoute(ipRoute);
    }

    public void deleteIPRouteToStep() {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getIPRouteStep().deleteIPRoute();
    }

    /**
     * The selected row is skipped so that editing a route is not flagged as a duplicate of itself.
     */
    public boolean isDupOfIPRouteToStep(IPRoute route) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	IPRouteCfgStep step = getWizard().getIPRouteStep();
	List allList = step.getIPRouteRows();
	List<IPRoute> ironRouteList = new ArrayList<IPRoute>();
	int skip = step.getSelectedRow();
	for (int i = 0; i < allList.size(); i++) {
	    if (i != skip) {
		IPRoute ironRoute = (IPRoute) ((FCIPCfgTableEntry) allList
			.get(i)).getNewData();
		ironRouteList.add(ironRoute);
	    }
	}
	return isDupOfIPRouteOfList(ironRouteList, route);
    }

    /**
     * A tunnel counts as a duplicate when another tunnel, meaning one with a different index, has
     * the same local and remote address strings, ignoring case. Tunnels missing either address are
     * skipped.
     */
    public boolean isDupOfFCIPTunnelOfList(List<FCIPTunnel> tunnelList,
	    String localIp, String remoteIp, int tunnelId) {
	for (FCIPTunnel ft : tunnelList) {
	    if (ft == null || ft.getLocalIPAddressString() == null
		    || ft.getRemoteIPAddressString() == null) {
		continue;
	    }
	    if (ft.getTunnelIndex() == tunnelId) {
		continue;
	    }
	    if (ft.getLocalIPAddressString().equalsIgnoreCase(localIp)
		    && ft.getRemoteIPAddressString().equalsIgnoreCase(remoteIp)) {
		return true;
	    }
	}
	return false;
    }

    public boolean isDupOfFCIPTunnelOfPort(FCIPGigEPort port, String localIp,
	    String remoteIp, int tunnelId) {
	if (port == null) {
	    return false;
	}
	Iterator i = port.getFCIPTunnels(true).values().iterator();
	List<FCIPTunnel> tunnelList = new ArrayList<FCIPTunnel>();
	while (i.hasNext()) {
	    tunnelList.add((FCIPTunnel) i.next());
	}
	return isDupOfFCIPTunnelOfList(tunnelList, localIp, remoteIp, tunnelId);
    }

    public boolean isDupOfFCIPTunnelOfPort(String localIp, String remoteIp,
	    int tunnelId) {
	return isDupOfFCIPTunnelOfPort(this.selectedGigEPort, localIp,
		remoteIp, tunnelId);
    }

    /**
     * Builds a new IPv4 tunnel on the given port. The local WWN always comes from the controller's
     * selected switch, not from any switch argument. This overload leaves the VLAN id unset.
     */
    public FCIPTunnel createFCIPTunnel(FCIPGigEPort port, int tunnelId,
	    IpAddress ip1, IpAddress ip2, long rate, boolean compress,
	    boolean fastwrite, boolean tapepipe, WWN wwn, int ike, int ipsec,
	    String key) {
	FCIPTunnelImpl tunnel = new FCIPTunnelImpl(port.getSlotNumber(), port
		.getPortNumber(), tunnelId);
	tunnel.setLocalIPAddress(ip1, true);
	tunnel.setRemoteIPAddress(ip2, true);
	tunnel.setCommunicationRate(rate, true);
	tunnel.setCompressionEnabled(compress, true);
	tunnel.setTurbowriteEnabled(fastwrite, true);
	tunnel.setTapePipeliningEnabled(tapepipe, true);
	tunnel.setRemoteWwn(wwn, true);
	tunnel.setIKEPolicy(ike, true);
	tunnel.setIPSecPolicy(ipsec, true);
	tunnel.setPresharedKey(key, true);
	tunnel.setLocalWwn(selectedSwitch.getWwn(), true);
	tunnel.setGigEPort(port);
	tunnel.setStatus(3);
	return tunnel;
    }

    /**
     * String-address overload that also sets the VLAN id. Its address setters take no second flag,
     * unlike the IPv4 variant.
     */
    public FCIPTunnel createFCIPTunnel(FCIPGigEPort port, int tunnelId,
	    String ip1, String ip2, long rate, boolean compress,
	    boolean fastwrite, boolean tapepipe, WWN wwn, int ike, int ipsec,
	    String key, int vlanId) {
	FCIPTunnelImpl tunnel = new FCIPTunnelImpl(port.getSlotNumber(), port
		.getPortNumber(), tunnelId);
	tunnel.setLocalIPAddress(ip1);
	tunnel.setRemoteIPAddress(ip2);
	tunnel.setCommunicationRate(rate, true);
	tunnel.setCompressionEnabled(compress, true);
	tunnel.setTurbowriteEnabled(fastwrite, true);
	tunnel.setTapePipeliningEnabled(tapepipe, true);
	tunnel.setRemoteWwn(wwn, true);
	tunnel.setIKEPolicy(ike, true);
	tunnel.setIPSecPolicy(ipsec, true);
	tunnel.setPresharedKey(key, true);
	tunnel.setLocalWwn(selectedSwitch.getWwn(), true);
	tunnel.setGigEPort(port);
	tunnel.setStatus(3);
	tunnel.setVlanId(vlanId);
	return tunnel;
    }

    public FCIPTunnel createFCIPTunnel(int tunnelId, IpAddress ip1,
	    IpAddress ip2, long rate, boolean compress, boolean fastwrite,
	    boolean tapepipe, WWN wwn, int ike, int ipsec, String key) {
	return createFCIPTunnel(this.selectedGigEPort, tunnelId, ip1, ip2,
		rate, compress, fastwrite, tapepipe, wwn, ike, ipsec, key);
    }

    public FCIPTunnel createFCIPTunnel(int tunnelId, String ip1, String ip2,
	    long rate, boolean compress, boolean fastwrite, boolean tapepipe,
	    WWN wwn, int ike, int ipsec, String key, int vlanId) {
	return createFCIPTunnel(this.selectedGigEPort, tunnelId, ip1, ip2,
		rate, compress, fastwrite, tapepipe, wwn, ike, ipsec, key,
		vlanId);
    }

    /**
     * Starts from a clone of orgPort. If cloning throws, it builds a new FCIPPort from orgPort's
     * domain, user port number, port number and slot. The port name is set from peerPortName.
     * Fabric id and interop mode are applied only when the port ends up EX-port locked; otherwise
     * the clone's EX-port properties stay as they were.
     */
    public FCIPPort createFCIPPort(Switch fromSwitch, FCIPGigEPort fromGigEPort,
	    FCIPPort orgPort, boolean exPort, String portName, int fabricId,
	    int interOpMode, boolean portEnable, String peerPortName) {
	FCIPPort port = null;
	try {
	    port = (FCIPPort) orgPort.clone();
	} catch (Exception e) {
	    port = new FCIPPort(orgPort.getDomainId(),
		    orgPort.getUserPortNumber(), peerPortName, orgPort
			    .getPortNumber(), orgPort.getSlotNumber());
	}
	port.setPortName(peerPortName, true);
	port.setPortEnabled(portEnable, true);
	port.setIsExPortLocked(exPort, true);
	if (port.isExPortLocked()) {
	    ExPortProperties ep = new ExPortProperties();
	    ep.setFabricID(fabricId, true);
	    ep.setInteropMode(interOpMode, true);
	    port.setExPortPropertiesNoComparisonWithExisting(ep);
	}
	return port;
    }

    /**
     * A null name becomes an empty string before it is used as the port name.
     */
    public FCIPPort createFCIPPort(FCIPPort orgPort, boolean exPort,
	    int fabricId, int interOpMode, boolean portEnable, String peerPortName) {
	if (peerPortName == null) {
	    peerPortName = "";
	}
	return createFCIPPort(this.selectedSwitch, this.selectedGigEPort,
		orgPort, exPort, peerPortName, fabricId, interOpMode,
		portEnable, peerPortName);
    }

    public void updateFCIPPortToStep(FCIPPort port) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getFCIPTunnelStep().updateFCIPPort(port);
    }

    public void addFCIPTunnelToStep(FCIPTunnel tunnel) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getFCIPTunnelStep().addFCIPTunnel(tunnel);
    }

    public void updateFCIPTunnelToStep(FCIPTunnel tunnel) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getFCIPTunnelStep().updateFCIPTunnel(tunnel);
    }

    public void deleteFCIPTunnelToStep() {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	getWizard().getFCIPTunnelStep().deleteFCIPTunnel();
    }

    /**
     * Unlike the interface and route checks, no selected row is skipped here. The tunnel being
     * edited is excluded because the list check ignores the tunnel with the same tunnelId.
     */
    public boolean isDupOfFCIPTunnelToStep(String localIp, String remoteIp,
	    int tunnelId) {
	if (getWizard() == null) {
	    throw new IllegalStateException("no wizard");
	}
	FCIPTunnelCfgStep step = getWizard().getFCIPTunnelStep();
	List allList = step.getFCIPTunnelRows();
	List tunnelList = new ArrayList();
	for (int i = 0; i < allList.size(); i++) {
	    FCIPTunnel tunnel = (FCIPTunnel) ((FCIPCfgTableEntry) allList
		    .get(i)).getNewData();
	    tunnelList.add(tunnel);
	}
	return isDupOfFCIPTunnelOfList(tunnelList, localIp, remoteIp, tunnelId);
    }

    /**
     * Returns the ids in 0..MAX_FCIPTunnels-1 that no tunnel uses. For example, tunnels with
     * indexes 0 and 2 leave [1, 3, 4, 5, 6, 7]. Indexes of 8 or more set bits that the result loop
     * never reads. A negative index makes BitSet.set throw IndexOutOfBoundsException.
     */
    public Vector getAvailableTunnelIdOfList(List<FCIPTunnel> tunnelList) {
	BitSet bs = new BitSet(MAX_FCIPTunnels);
	bs.clear();
	if (tunnelList != null) {
	    for (FCIPTunnel ft : tunnelList) {
		if (ft == null) {
		    continue;
		}
		bs.set(ft.getTunnelIndex());
	    }
	}
	Vector ids = new Vector();
	for (int i = 0; i < MAX_FCIPTunnels; i++) {
	    if (bs.get(i) == false) {
		ids.add(new Integer(i));
	    }
	}
	return ids;
    }

    /**
     * Requires a wizard. The selected row is left out so the id of the tunnel being edited stays
     * offered in the choice.
     */
    public Vector getAvailableTunnelIdOfStep() {
	FCIPTunnelCfgStep step = getWizard().getFCIPTunnelStep();
	List allList = step.getFCIPTunnelRows();
	List tunnelList = new ArrayList();
	int skip = step.getSelectedRow();
	for (int id = 0; id < allList.size(); id++) {
	    if (id != skip) {
		FCIPTunnel tunnel = (FCIPTunnel) ((FCIPCfgTableEntry) allList
			.get(id)).getNewData();
		tunnelList.add(tunnel);
	    }
	}
	return getAvailableTunnelIdOfList(tunnelList);
    }

    public Vector getAvailableTunnelIdOfPort(FCIPGigEPort port) {
	Iterator i;
	List<FCIPTunnel> tunnelList = new ArrayList<FCIPTunnel>();
	if (port != null) {
	    i = port.getFCIPTunnels(false).values().iterator();
	    while (i.hasNext()) {
		tunnelList.add((FCIPTunnel) i.next());
	    }
	}
	return getAvailableTunnelIdOfList(tunnelList);
    }

    public Vector getAvailableTunnelIdOfPort() {
	return getAvailableTunnelIdOfPort(this.selectedGigEPort);
    }

    /**
     * Picks the id source by mode: the wizard's staged rows when a wizard is set, otherwise the
     * tunnels currently on the selected port.
     */
    public Vector getAvailableTunnelIds() {
	if (getWizard() != null) {
	    return getAvailableTunnelIdOfStep();
	}
	return getAvailableTunnelIdOfPort();
    }

    /**
     * Finds the port's interface whose address string equals ipAddr, ignoring case. It returns
     * null when none matches.
     */
    public IPInterface getIPInterfaceOfPort(FCIPGigEPort port, String ipAddr) {
	Iterator i = port.getIPInterfaces(false).values().iterator();
	while (i.hasNext()) {
	    IPInterface inte = (IPInterface) i.next();
	    if (inte.getIPAddressStr().equalsIgnoreCase(ipAddr.toString())) {
		return inte;
	    }
	}
	return null;
    }

    public Vector<String> getLocalIPsOfPort(FCIPGigEPort port) {
	Vector<String> local = new Vector<String>();
	Iterator i = port.getIPInterfaces(false).values().iterator();
	while (i.hasNext()) {
	    IPInterface inte = (IPInterface) i.next();
	    if (inte.getIpAddress() != null) {
		local.add(inte.getIpAddress().toString());
	    } else {
		local.add(inte.getIPv6Address().split("/")[0]);
	    }
	}
	Collections.sort(local);
	return local;
    }

    public Vector getLocalIPsOfPort() {
	return getLocalIPsOfPort(this.selectedGigEPort);
    }

    /**
     * Returns a new array on each call, so a caller may change it without affecting later calls.
     */
    public String[] getAllowedSANConnection() {
	String[] connections = new String[] {
		"SAN Extension (Fabrics will merge)",
		"FCR-Edge Fabric (Connect to Backbone)",
		"FCR-Backbone Fabric (Connect to Edge)" };
	return connections;
    }

    public boolean isCompressionAllowed(FCIPGigEPort port,
	    AdvFCIPTunnelCfgDialog advDialog) {
	return true;
    }

    public boolean isCompressionAllowed(AdvFCIPTunnelCfgDialog advDialog) {
	return isCompressionAllowed(this.selectedGigEPort, advDialog);
    }

    public boolean isFastwriteAllowed(FCIPGigEPort port,
	    AdvFCIPTunnelCfgDialog advDialog) {
	return true;
    }

    public boolean isFastwriteAllowed(AdvFCIPTunnelCfgDialog advDialog) {
	return isFastwriteAllowed(this.selectedGigEPort, advDialog);
    }

    /**
     * Tape pipelining is offered only while fastwrite is selected in the dialog.
     */
    public boolean isTapepipeAllowed(FCIPGigEPort port,
	    AdvFCIPTunnelCfgDialog advDialog) {
	return advDialog.isFastwrite();
    }

    public boolean isTapepipeAllowed(AdvFCIPTunnelCfgDialog advDialog) {
	return isTapepipeAllowed(this.selectedGigEPort, advDialog);
    }

    /**
     * Collects every reason that blocks IPSec into fails and returns true only when none was
     * found. The reasons are: no licence, more than one static route, more than one tunnel, an
     * IPv6 local address, or an interface MTU above 1500. Any exception during the checks is
     * logged and its message added, so the result becomes false.
     */
    public boolean isIPSecAllowed(AdvFCIPTunnelCfgDialog advDialog,
	    List<String> fails) {
	try {
	    if (advDialog == null || fails == null) {
		throw new IllegalArgumentException();
	    }
	    fails.clear();
	    if (hasIPSecLicenseOfSwitch() == false) {
		fails.add("Switch does not have IPSec License for FCIP transportation security feature.");
	    }
	    Map ironRouteMap = selectedGigEPort.getIPRoutes(true);
	    List<IPRoute> routeList = new ArrayList<IPRoute>();
	    routeList.addAll(ironRouteMap.values());
	    List actualRouteList = getStaticRouteList(routeList);
	    if (actualRouteList.size() > 1) {
		fails
			.add("FCIP Transportation security attributes cannot be set on a GigE port with more than one static IP Route.");
	    }
	    // Without a wizard the tunnels on the port are counted. In the wizard, one configured
	    // tunnel is also too many when the dialog is adding a tunnel, since that would make two.
	    if (getWizard() == null) {
		Map aTunnel = this.selectedGigEPort.getFCIPTunnels(true);
		if (aTunnel.size() > 1) {
		    fails
			    .add("FCIP Transportation security attributes cannot be set on a GigE port with more than one FCIP tunnel.");
		}
	    } else {
		FCIPTunnelCfgStep tunnelStep = getWizard()
			.getFCIPTunnelStep();
		int sum = tunnelStep.getConfiguredTunnelCount();
		if (sum > 1
			|| ((sum == 1) && (advDialog.getParent().getOption() == BaseFCIPDialog.Option.Add))) {
		    fails
			    .add("FCIP Transportation security attributes cannot be set on a GigE port with more than one FCIP tunnel.");
		}
	    }
	    // Any colon in the local address is taken to mean IPv6.
	    if (advDialog.getParent().getLocalIP().contains(":")) {
		fails.add("IP V6 Tunnel cannot use IP Security.");
	    }
	    IPInterface inte = getIPIntefaceFromLocalIP(advDialog.getParent()
		    .getLocalIP());
	    if (inte != null && inte.getMtuSize() > 1500) {
		fails
			.add("FCIP Transportation security attributes cannot go with IP Interface MTU other than 1500.");
	    }
	} catch (Exception e) {
	    debug("", e);
	    fails.add(e.getMessage());
	}
	return (fails.size() == 0);
    }

    /**
     * Cached lists filled on the first call to the matching getter. Later calls return the same
     * list for the life of this controller, so policies created afterwards are not seen.
     */
    private List allIPSecPolicies;
    private List allIKEPolicies;

    public List<IKEPolicy> getAllIKEPolicies() {
	if (allIKEPolicies == null) {
	    Collection coll = SecurityPolicyFactory.getInstance()
		    .getAllSecurityPolicies(true).getIKEPolicies();
	    List<IKEPolicy> list = new ArrayList<IKEPolicy>();
	    if (coll != null) {
		Iterator i = coll.iterator();
		while (i.hasNext()) {
		    IKEPolicy p = (IKEPolicy) i.next();
		    list.add(p);
		}
	    }
	    allIKEPolicies = list;
	}
	return allIKEPolicies;
    }

    public List<IPSecPolicy> getAllIPSecPolices() {
	if (allIPSecPolicies == null) {
	    Collection coll = SecurityPolicyFactory.getInstance()
		    .getAllSecurityPolicies(true).getIPSecPolicies();
	    List<IPSecPolicy> list = new ArrayList<IPSecPolicy>();
	    if (coll != null) {
		Iterator i = coll.iterator();
		while (i.hasNext()) {
		    IPSecPolicy p = (IPSecPolicy) i.next();
		    list.add(p);
		}
	    }
	    allIPSecPolicies = list;
	}
	return allIPSecPolicies;
    }

    /**
     * Same lookup as getIPInterfaceOfPort, but on the selected GigE port using
     * getIPInterfaces(true). It returns null when the map is null or no address matches.
     */
    public IPInterface getIPIntefaceFromLocalIP(String localIp) {
	Map interfaces = selectedGigEPort.getIPInterfaces(true);
	if (interfaces == null) {
	    return null;
	}
	Iterator iter = interfaces.values().iterator();
	while (iter.hasNext()) {
	    Object obj = iter.next();
	    if (obj instanceof IPInterface) {
		IPInterface inte = (IPInterface) obj;
		if (inte.getIPAddressStr().equalsIgnoreCase(localIp.toString())) {
		    return inte;
		}
	    }
	}
	return null;
    }

    /**
     * Returns the tunnels that carry any security setting: an IKE policy above 0, an IPSec policy
     * above 0, or a non-empty preshared key. Without a wizard the port's tunnels are checked. In
     * the wizard, New and Change rows use their new data, Exist rows use their old data, and
     * Delete rows are left out.
     */
    public List<FCIPTunnel> getSecureTunnels() {
	List<FCIPTunnel> tunnels = new ArrayList<FCIPTunnel>();
	if (getWizard() == null) {
	    Map aTunnels = selectedGigEPort.getFCIPTunnels(false);
	    Iterator i = aTunnels.values().iterator();
	    while (i.hasNext()) {
		FCIPTunnel t = (FCIPTunnel) i.next();
		tunnels.add(t);
	    }
	} else {
	    FCIPTunnelCfgStep tunnelStep = getWizard().getFCIPTunnelStep();
	    Iterator i = tunnelStep.getFCIPTunnelRows().iterator();
	    while (i.hasNext()) {
		FCIPCfgTableEntry entry = (FCIPCfgTableEntry) i.next();
		if (entry.getEntryStatus() == DataObjectStatus.New
			|| entry.getEntryStatus() == DataObjectStatus.Change) {
		    FCIPTunnel t = (FCIPTunnel) entry.getNewData();
		    tunnels.add(t);
		} else if (entry.getEntryStatus() == DataObjectStatus.Exist) {
		    FCIPTunnel t = (FCIPTunnel) entry.getOldData();
		    tunnels.add(t);
		}
	    }
	}
	List<FCIPTunnel> secTunnels = new ArrayList<FCIPTunnel>();
	Iterator i = tunnels.iterator();
	while (i.hasNext()) {
	    FCIPTunnel t = (FCIPTunnel) i.next();
	    if (t.getIKEPolicy() > 0
		    || t.getIPSecPolicy() > 0
		    || (t.getPresharedKey() != null && t.getPresharedKey()
			    .length() > 0)) {
		secTunnels.add(t);
	    }
	}
	return secTunnels;
    }

    /**
     * Writes a batch of table rows to the switch. The first row's new data decides the kind, so
     * all rows must be one kind. For interfaces, routes and tunnels, a Change is carried out as
     * removing the old object and then creating the new one. Object states are set before each
     * save so the DAO and the report can tell what happened. FCIPExceptions pass through
     * unchanged, and any other exception is wrapped in one carrying its message.
     */
    public void saveChangesToSwitchFromTable(GigEPort port,
	    List<FCIPCfgTableEntry> rows) throws FCIPException {
	try {
	    List deleteList = null;
	    List newDataList = null;
	    if (rows == null || rows.size() == 0) {
		throw new FCIPException("Nothing to save from table");
	    }
	    FCIPCfgTableEntry firstEntry = rows.get(0);
	    Object obj = firstEntry.getNewData();
	    // object states: 1 = create, 2 = update, 3 = delete
	    if (obj instanceof FCIPPort) {
		// FCIP ports are never removed or created. Only Change rows are marked modified and
		// posted, and saveFCIPPortsToSwitch runs even when the list is empty.
		deleteList = new ArrayList();
		Iterator i = rows.iterator();
		while (i.hasNext()) {
		    FCIPCfgTableEntry row = (FCIPCfgTableEntry) i.next();
		    if (row.getEntryStatus() == DataObjectStatus.Change) {
			deleteList.add(row.getNewData());
		    }
		}
		if (deleteList.size() > 0) {
		    markDomainObjects(deleteList, DomainObjectI.OBJECT_MARK_MODIFIED);
		}
		saveFCIPPortsToSwitch(port, deleteList);
	    } else {
		// Removals run before creations, so a changed item's old object is gone before its
		// replacement is created.
		deleteList = new ArrayList();
		Iterator i = rows.iterator();
		while (i.hasNext()) {
		    FCIPCfgTableEntry row = (FCIPCfgTableEntry) i.next();
		    if (row.getEntryStatus() == DataObjectStatus.Delete) {
			deleteList.add(row.getOldData());
		    } else if (row.getEntryStatus() == DataObjectStatus.Change) {
			deleteList.add(row.getOldData());
		    }
		}
		if (deleteList.size() > 0) {
		    markDomainObjects(deleteList, DomainObjectI.OBJECT_MARK_REMOVED);
		}
		newDataList = new ArrayList();
		i = rows.iterator();
		while (i.hasNext()) {
		    FCIPCfgTableEntry row = (FCIPCfgTableEntry) i.next();
		    if (row.getEntryStatus() == DataObjectStatus.New) {
			newDataList.add(row.getNewData());
		    } else if (row.getEntryStatus() == DataObjectStatus.Change) {
			newDataList.add(row.getNewData());
		    }
		}
		if (newDataList.size() > 0) {
		    markDomainObjects(newDataList, DomainObjectI.OBJECT_MARK_CREATED);
		}
		if (obj instanceof IPInterface) {
		    if (deleteList.size() > 0) {
			saveInterfacesToSwitch(port, deleteList);
		    }
		    if (newDataList.size() > 0) {
			saveInterfacesToSwitch(port, newDataList);
		    }
		} else if (obj instanceof IPRoute) {
		    if (deleteList.size() > 0) {
			saveIPRoutesToSwitch(port, deleteList);
		    }
		    if (newDataList.size() > 0) {
			saveIPRoutesToSwitch(port, newDataList);
		    }
		} else if (obj instanceof FCIPTunnel) {
		    if (deleteList.size() > 0) {
			saveFCIPTunnelsToSwitch(port, deleteList);
		    }
		    if (newDataList.size() > 0) {
			saveFCIPTunnelsToSwitch(port, newDataList);
		    }
		}
		// Rollback: when a changed item's new object failed to be created but the old one was
		// removed without error, the old object is marked created and saved again.
		// getOpStatusReportString later reports this as a reverse of the old data.
		List rollBacks = new ArrayList();
		i = rows.iterator();
		while (i.hasNext()) {
		    FCIPCfgTableEntry row = (FCIPCfgTableEntry) i.next();
		    if (row.getEntryStatus() != DataObjectStatus.Change) {
			continue;
		    }
		    DomainObjectI newData = (DomainObjectI) row.getNewData();
		    DomainObjectI oldData = (DomainObjectI) row.getOldData();
		    if (newData.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED
			    && newData.hasError()
			    && (oldData.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED && !oldData
				    .hasError())) {
			rollBacks.add(oldData);
		    }
		}
		if (rollBacks.size() > 0) {
		    if (rollBacks.size() > 0) {
			markDomainObjects(rollBacks, DomainObjectI.OBJECT_MARK_CREATED);
		    }
		    obj = rollBacks.get(0);
		    if (obj instanceof IPInterface) {
			saveInterfacesToSwitch(port, rollBacks);
		    } else if (obj instanceof IPRoute) {
			saveIPRoutesToSwitch(port, rollBacks);
		    } else if (obj instanceof FCIPTunnel) {
			saveFCIPTunnelsToSwitch(port, rollBacks);
		    }
		}
	    }
	} catch (FCIPException e) {
	    throw e;
	} catch (Exception e) {
	    debug("Failed to switch FCIP changes to switch", e);
	    throw new FCIPException(e.getMessage());
	}
    }

    public void saveChangesToSwitchFromTable(List<FCIPCfgTableEntry> rows)
	    throws FCIPException {
	saveChangesToSwitchFromTable(this.selectedGigEPort, rows);
    }

    /**
     * Binds each interface to the given port, saves them all through an interface DAO built from
     * the session context and URL, then runs the interface refresher for that port at once so the
     * views reload. Any failure, including the null-argument check, becomes an FCIPException.
     */
    public void saveInterfacesToSwitch(GigEPort fromGigEPort,
	    Collection interfaces) throws FCIPException {
	try {
	    if (fromGigEPort == null || interfaces == null) {
		throw new NullArgumentException(fromGigEPort + ", "
			+ interfaces);
	    }
	    Iterator i = interfaces.iterator();
	    while (i.hasNext()) {
		Object o = i.next();
		if (o instanceof IPInterface) {
		    ((IPInterface) o).setGigEPort(fromGigEPort);
		}
	    }
	    IPInterfaceDaoImpl dao = new IPInterfaceDaoImpl(SessionInfo
		    .getSessionContext(), new UrlDataSource(SessionInfo
		    .getSessionUrl()), new DefaultResponseFilter());
	    saveDomainObjects(dao, interfaces, true);
	    i = interfaces.iterator();
	    while (i.hasNext()) {
		Object o = i.next();
		if (o instanceof IPInterface) {
		    IPInterface temp = (IPInterface) o;
		}
	    }
	    FCTabRefreshController
		    .getInstance()
		    .runImmediately(
			    "com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher",
			    fromGigEPort);
	} catch (Exception e) {
	    debug("Failed to save IP Interfaces to switch", e);
	    throw new FCIPException(e.getMessage());
	}
    }

    /**
     * Same flow as saving interfaces, using the route DAO and route refresher, with errors logged
     * at error level.
     */
    public void saveIPRoutesToSwitch(GigEPort fromGigEPort,
	    Collection ipRoutes) throws FCIPException {
	try {
	    if (fromGigEPort == null || ipRoutes == null) {
		throw new NullArgumentException(fromGigEPort + ", " + ipRoutes);
	    }
	    Iterator i = ipRoutes.iterator();
	    while (i.hasNext()) {
		Object o = i.next();
		if (o instanceof IPRoute) {
		    ((IPRoute) o).setGigEPort(fromGigEPort);
		}
	    }
	    IPRouteDaoImpl dao = new IPRouteDaoImpl(SessionInfo
		    .getSessionContext(), new UrlDataSource(SessionInfo
		    .getSessionUrl()), new DefaultResponseFilter());
	    saveDomainObjects(dao, ipRoutes, true);
	    FCTabRefreshController
		    .getInstance()
		    .runImmediately(
			    "com.obroren.dm.ip.fcip.refresh.IPRouteRefresher",
			    fromGigEPort);
	} catch (Exception e) {
	    logger.error("Error Occurred:", e);
	    throw new FCIPException(e.getMessage());
	}
    }

    /**
     * Same flow as saving interfaces, using the tunnel DAO and tunnel refresher.
     */
    public void saveFCIPTunnelsToSwitch(GigEPort fromGigEPort,
	    Collection tunnels) throws FCIPException {
	try {
	    if (fromGigEPort == null || tunnels == null) {
		throw new NullArgumentException(fromGigEPort + ", " + tunnels);
	    }
	    Iterator i = tunnels.iterator();
	    while (i.hasNext()) {
		Object o = i.next();
		if (o instanceof FCIPTunnel) {
		    ((FCIPTunnel) o).setGigEPort(fromGigEPort);
		}
	    }
	    FCIPTunnelDaoImpl dao = new FCIPTunnelDaoImpl(SessionInfo
		    .getSessionContext(), new UrlDataSource(SessionInfo
		    .getSessionUrl()), new DefaultResponseFilter());
	    saveDomainObjects(dao, tunnels, true);
	    FCTabRefreshController
		    .getInstance()
		    .runImmediately(
			    "com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher",
			    fromGigEPort);
	} catch (Exception e) {
	    logger.error("Error Occurred:", e);
	    throw new FCIPException(e.getMessage());
	}
    }

    /**
     * Saves each FCIPPort in the collection one at a time and ignores other objects. Per-port
     * failures are recorded on the port by saveFCIPPortToSwitch, so only the null check or an
     * unexpected error throws here.
     */
    public void saveFCIPPortsToSwitch(GigEPort fromGigEPort,
	    Collection fcipPorts) throws FCIPException {
	try {
	    if (fromGigEPort == null || fcipPorts == null) {
		throw new NullArgumentException(fromGigEPort + ", " + fcipPorts);
	    }
	    Iterator i = fcipPorts.iterator();
	    while (i.hasNext()) {
		Object o = i.next();
		if (o instanceof FCIPPort) {
		    saveFCIPPortToSwitch((FCIPPort) o);
		}
	    }
	} catch (Exception e) {
	    logger.error("Error Occurred:", e);
	    throw new FCIPException(e.getMessage());
	}
    }

    /**
     * Basic properties (state, name) are posted only when the port itself has modified properties.
     * If the port or its EX-port properties changed, an enabled port is disabled, updated through
     * the EX-port DAO and then re-enabled. The re-enable sits in finally so it runs even when the
     * DAO update throws. Failures are added to the port as errors instead of being thrown, so the
     * report can show them.
     */
    public void saveFCIPPortToSwitch(FCIPPort port) throws FCIPException {
	String info = null;
	Map map = port.getModifiedProperties();
	Map expMap = port.getExPortProperties(false).getModifiedProperties();
	try {
	    if (map.size() > 0) {
		info = getPostFormatString(port);
		PostController.getInstance().postData(PORT_SET_HTML, info,
			AdvSwitchFactory.getInstance().getContext());
	    }
	} catch (Exception e) {
	    debug("Save fcip port failed:", e);
	    port.addError(new ErrorInfo("Port", "Port Basics", false, e));
	}
	if (map.size() > 0 || expMap.size() > 0) {
	    try {
		if (port.isPortEnabled()) {
		    info = getPortEnablePostString(port, false);
		    PostController.getInstance().postData(PORT_SET_HTML, info,
			    AdvSwitchFactory.getInstance().getContext());
		}
		try {
		    EXPortDaoImpl dao = new EXPortDaoImpl(SessionInfo
			    .getSessionContext(), new UrlDataSource(SessionInfo
			    .getSessionUrl()), new DefaultResponseFilter());
		    dao.updateDomainObject(port);
		} finally {
		    if (port.isPortEnabled()) {
			info = getPortEnablePostString(port, true);
			PostController.getInstance().postData(PORT_SET_HTML,
				info, AdvSwitchFactory.getInstance()
					.getContext());
		    }
		}
	    } catch (Exception e) {
		debug("Save fcip port failed:", e);
		port.addError(new ErrorInfo("Port", "Port Adv", false, e));
	    }
	}
    }

    /**
     * Returns the FCIP ports whose GigE port has the same slot and port number as the given port,
     * drawn from the selected switch's user ports in that slot. The result is an empty list when
     * none match.
     */
    public List<FCIPPort> getFCIPPortsOfGigEPort(FCIPGigEPort port)
	    throws FCIPException {
	List<FCIPPort> ports = new ArrayList<FCIPPort>();
	try {
	    int slot = port.getSlotNumber();
	    Port[] allPorts = selectedSwitch.getUserPortsForSlot(slot);
	    FCIPGigEPort myPort = null;
	    if (allPorts.length > 0) {
		for (Port i : allPorts) {
		    if (i instanceof FCIPPort) {
			FCIPPort fp = (FCIPPort) i;
			myPort = fp.getGigEPort();
			if (port.getSlotNumber() == myPort.getSlotNumber()
				&& port.getPortNumber() == myPort
					.getPortNumber()) {
			    ports.add(fp);
			}
		    }
		}
	    }
	    return ports;
	} catch (Exception e) {
	    debug("Cannot retrieve FCIP Ports" + e);
	    throw new FCIPException("Cannot retrieve FCIP Ports\n"
		    + e.getMessage());
	}
    }

    /**
     * Like getFCIPPortsOfGigEPort, but also requires the tunnel index derived from the FCIP port
     * number to equal tunnelId. When nothing matches, a bare exception is thrown and wrapped in
     * the FCIPException that callers see.
     */
    public FCIPPort getFCIPPortOfGigEPort(FCIPGigEPort port, int tunnelId)
	    throws FCIPException {
	try {
	    int slot = port.getSlotNumber();
	    Port[] allPorts = selectedSwitch.getUserPortsForSlot(slot);
	    FCIPGigEPort myPort = null;
	    if (allPorts.length > 0) {
		for (Port i : allPorts) {
		    if (i instanceof FCIPPort) {
			FCIPPort fp = (FCIPPort) i;
			myPort = fp.getGigEPort();
			if (port.getSlotNumber() == myPort.getSlotNumber()
				&& port.getPortNumber() == myPort
					.getPortNumber()
				&& tunnelId == FCIPPort.getTunnelIndex(fp
					.getPortNumber())) {
			    return fp;
			}
		    }
		}
	    }
	    throw new Exception();
	} catch (Exception e) {
	    debug("Cannot retrieve FCIP Ports of tunnel id" + tunnelId + ": "
		    + e);
	    throw new FCIPException("Cannot retrieve FCIP Ports\n"
		    + e.getMessage());
	}
    }

    /**
     * Posts "persistentDisable=0" for the GigE port, then runs the general port refresher. A post
     * failure throws FCIPException before the refresh runs.
     */
    public void persistentEnablePortToSwitch(Switch fromSwitch,
	    GigEPort fromPort, boolean persistent) throws FCIPException {
	Vector<GigEPort> toPorts = new Vector<GigEPort>();
	toPorts.add(fromPort);
	String info = getPostFormatString(fromPort, "persistentDisable=0");
	JApplet applet = AdvSwitchFactory.getInstance().getContext();
	try {
	    PostController.getInstance().postData(PORT_SET_HTML, info, applet);
	} catch (Exception e) {
	    debug("PersistentEnable port to switch failed", e);
	    throw new FCIPException("PersistentEnable port to switch failed\n"
		    + e.getMessage());
	}
	FCTabRefreshController.getInstance().getRefresher(
		"com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
    }

    public void persistentEnablePortToSwitch(boolean persistent)
	    throws FCIPException {
	persistentEnablePortToSwitch(this.selectedSwitch,
		this.selectedGigEPort, persistent);
    }

    /**
     * Sets the same state on every object. Each element must implement DomainObjectI or the cast
     * throws ClassCastException.
     */
    public void markDomainObjects(Collection objects, int markType) {
	Iterator i = objects.iterator();
	while (i.hasNext()) {
	    DomainObjectI obj = (DomainObjectI) i.next();
	    obj.setObjectState(markType);
	}
    }

    /**
     * Builds the post body: a blade block with the slot's port count, then a port block with the
     * given property line. For slot 1, port 3 with a port count of 16 the blocks read "--BEGIN
     * BLADE 1", "portCount=16", "--END BLADE 1", then "--BEGIN PORT 1 3" … "--END PORT 1 3".
     */
    private String getPostFormatString(GigEPort port, String addedPro1) {
	StringBuffer s = new StringBuffer();
	int slot = port.getSlotNumber();
	int portNum = port.getPortNumber();
	s.append("\n--BEGIN BLADE " + slot + "\n");
	s.append("portCount=" + port.getSlot().getPortCount() + "\n");
	s.append("--END BLADE " + slot);
	s.append("\n--BEGIN PORT " + slot + " " + portNum + "\n");
	s.append("\nportType=GigEPort\n");
	s.append(addedPro1);
	s.append("\n--END PORT " + slot + " " + portNum);
	return s.toString();
    }

    /**
     * Same block layout as the GigE variant, but the port block holds only the changed fields. The
     * block has "state=1/0" when PortEnabled is among the modified properties and "portName=" when
     * PortName is, with an empty value for a null name.
     */
    private String getPostFormatString(FCIPPort port) {
	StringBuffer s = new StringBuffer();
	int slot = port.getSlotNumber();
	int portNum = port.getPortNumber();
	Map changeMap = port.getModifiedProperties();
	s.append("\n--BEGIN BLADE " + slot + "\n");
	s.append("portCount=" + port.getSlot().getPortCount() + "\n");
	s.append("--END BLADE " + slot);
	s.append("\n--BEGIN PORT " + slot + " " + portNum + "\n");
	if (changeMap.get("PortEnabled") != null) {
	    s.append("state=");
	    s.append(port.isPortEnabled() ? "1" : "0");
	    s.append("\n");
	}
	if (changeMap.get("PortName") != null) {
	    s.append("portName=");
	    s.append(port.getPortName() == null ? "" : port.getPortName());
	    s.append("\n");
	}
	s.append("\n--END PORT " + slot + " " + portNum);
	return s.toString();
    }

    /**
     * Port block that only sets the state: 1 for enabled, 0 for disabled. saveFCIPPortToSwitch
     * uses it to bracket the EX-port update.
     */
    private String getPortEnablePostString(FCIPPort port, boolean enabled) {
	StringBuffer s = new StringBuffer();
	int slot = port.getSlotNumber();
	int portNum = port.getPortNumber();
	s.append("\n--BEGIN BLADE " + slot + "\n");
	s.append("portCount=" + port.getSlot().getPortCount() + "\n");
	s.append("--END BLADE " + slot);
	s.append("\n--BEGIN PORT " + slot + " " + portNum + "\n");
	s.append("state=");
	s.append(enabled ? "1" : "0");
	s.append("\n");
	s.append("\n--END PORT " + slot + " " + portNum);
	return s.toString();
    }

    /**
     * Shows the error against this controller's parent container.
     */
    public void showException(String msg, Exception e) {
	showException(parent, msg, e);
    }
}
