/*
 * A composite port panel that places a PortStatusView above a tab pane holding statistics, SFP and
 * loop views, all built for the same blade and port. Switching tabs runs deactivate, which
 * detaches the old tab's model from its parser, then updates the selected index, then runs
 * activate. Activate attaches the new tab's model to its parser, selects the tab and restarts the
 * shared Parser. The selected index is a static field, so every PortView shares it and a new view
 * opens on the tab chosen last. Parsers arrive through the setParser overloads and may stay null,
 * in which case that tab gets no parser updates.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PortView extends JPanel {
	// Logger
	// -----------------------------------------------------------------
	private static Logger logger = WTLoggerFactory.getLogger(PortView.class);

	private boolean debug = false;

	// Parser
	// ----------------------------------------------------------------
	private PortStatisticParser portStatisticParser = null;

	private PortGbicParser portGbicParser = null;

	private PortLoopParser portLoopParser = null;

	// Selected tab index
	// ----------------------------------------------------------------
	private static int selectedIndex = 0;

	// View
	// ---------------------------------------------------------------

	private PortLoopView portLoopView = null;

	private PortGbicView portGbicView = null;

	private PortStatisticView portStatisticView = null;

	private PortStatusView portStatusView = null;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanel3 = new JPanel();

	JTabbedPane jtpInfo = new JTabbedPane();

	BorderLayout borderLayout3 = new BorderLayout();

	/**
	 * Constructor
	 * 
	 * @param portStatusModel
	 */
	public PortView(PortStatusModel portStatusModel) {
		try {
			// The status view is built first, and its model supplies the blade and port numbers
			// that the three tab views are built with.
			this.portStatusView = new PortStatusView(portStatusModel);

			int bladeNumber = portStatusModel.getBladeNumber();
			int portNumber = portStatusModel.getPortNumber();

			this.portStatisticView = new PortStatisticView(bladeNumber,
			    portNumber);

			this.portGbicView = new PortGbicView(bladeNumber, portNumber);
			this.portLoopView = new PortLoopView(bladeNumber, portNumber);

			// If any view constructor throws, jbInit never runs and the panel stays empty, with
			// the error only logged.
			jbInit();
		}
		catch (Exception e) {
			logger.error("Error", e);
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		jPanel1.setLayout(borderLayout2);
		jPanel3.setLayout(borderLayout3);

		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jtpInfo, BorderLayout.CENTER);
		jPanel1.add(portStatusView, BorderLayout.NORTH);

		// Insertion order fixes the tab indices 0 = statistics, 1 = SFP and 2 = loop, which the
		// switch cases in activate and deactivate depend on.
		jtpInfo.add(portStatisticView, "PortStats");
		jtpInfo.add(portGbicView, "SFP");
		jtpInfo.add(portLoopView, "Loop");

		// The listener is added after the tabs, so adding the first tab, which selects it, does
		// not trigger a tab switch.
		jtpInfo.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent event) {
				jtpInfo_stateChanged(event);
			}
		});
	}

	public void activate() {

		logger.debug("PortView.activate");

		// Any index outside 0 to 2 matches no case, so no parser is touched before the tab is
		// selected.
		switch (selectedIndex) {
			case 0:
				logger
				    .debug("slot={0}", portStatisticView
				        .getPortStatisticModel().getBladeNumber());
				logger
				    .debug(",port={0}", portStatisticView
				        .getPortStatisticModel().getPortNumber());
				if (portStatisticParser != null) {
					portStatisticParser.setPortStatisticModel(portStatisticView
					    .getPortStatisticModel());
				}
				break;

			case 1:
				logger.debug("slot={0}", portGbicView.getPortGbicModel().getBladeNumber());
				logger.debug(",port={0}", portGbicView.getPortGbicModel().getPortNumber());
				if (portGbicParser != null) {
					portGbicParser.setPortGbicModel(portGbicView.getPortGbicModel());
				}
				break;
				
			case 2:
				logger.debug("slot={0}", portLoopView.getPortLoopModel().getBladeNumber());
				logger.debug(",port={0}", portLoopView.getPortLoopModel().getPortNumber());
				if (portLoopParser != null) {
					portLoopParser.setPortLoopModel(portLoopView.getPortLoopModel());
				}
				break;
		}

		// If the tab already shows selectedIndex, no change event fires. Otherwise the listener
		// runs a nested deactivate and activate with the same index before this call returns.
		jtpInfo.setSelectedIndex(selectedIndex);

		// The restart comes after the model is attached, so the parser runs against the newly
		// shown tab's model.
		Parser.getInstance().restart();
	}

	/**
	 * Detaches the model of the tab named by selectedIndex by passing null to its parser. From a
	 * tab change, this still holds the previous tab.
	 */
	public void deactivate() {

		logger.debug("PortView.deactivate");

		switch (selectedIndex) {
			case 0:
				logger
				    .debug("slot={0}",
				        portStatisticView.getPortStatisticModel().getBladeNumber());
				logger
				    .debug(",port={0}",
				        portStatisticView.getPortStatisticModel().getPortNumber());
				if (portStatisticParser != null) {
					portStatisticParser.setPortStatisticModel(null);
				}
				break;

			case 1:
				logger
				    .debug("slot={0}",
				        portGbicView.getPortGbicModel().getBladeNumber());
				logger
				    .debug(",port={0}",
				        portGbicView.getPortGbicModel().getPortNumber());
				if (portGbicParser != null) {
					portGbicParser.setPortGbicModel(null);
				}
				break;

			case 2:
				logger
				    .debug("slot={0}",
				        portLoopView.getPortLoopModel().getBladeNumber());
				logger
				    .debug(",port={0}",
				        portLoopView.getPortLoopModel().getPortNumber());
				if (portLoopParser != null) {
					portLoopParser.setPortLoopModel(null);
				}
				break;
				
		}
	}

	void jtpInfo_stateChanged(ChangeEvent event) {
		// deactivate must run before selectedIndex is overwritten; otherwise it would detach the
		// new tab's model instead of the old one.
		deactivate();
		selectedIndex = ((JTabbedPane) event.getSource()).getSelectedIndex();
		activate();
	}

	/**
	 * The overload is chosen by the argument's static type, so each parser kind fills only its own
	 * field.
	 */
	public void setParser(PortStatisticParser portStatisticParser) {
		this.portStatisticParser = portStatisticParser;
	}

	public void setParser(PortGbicParser portGbicParser) {
		this.portGbicParser = portGbicParser;
	}

	public void setParser(PortLoopParser portLoopParser) {
		this.portLoopParser = portLoopParser;
	}

	public synchronized void removePortLoopCmdListener(PortLoopCmdListener listener) {
		// The loop command listeners are kept by the loop tab view; this class only passes them
		// on.
		portLoopView.removePortLoopCmdListener(listener);
	}

	public synchronized void addPortLoopCmdListener(PortLoopCmdListener listener) {
		portLoopView.addPortLoopCmdListener(listener);
	}

}
