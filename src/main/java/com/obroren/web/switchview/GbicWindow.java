package com.obroren.web.switchview;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Represents a GBIC window.
 *
 * Common ancestor class which shares the GBIC implementation
 * for different GBIC rendering methods.
 */

public class GbicWindow
	extends JFrame {

	/**
	 * constructor
	 */
	protected GbicWindow() {
		super();
	}

	/**
	 * shows the window
	 * @param b true or false
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Parsing starts only when the window is shown; hiding it does not stop parsing, only
		// this_windowClosing does.
		if (b) {
			start();
		}
	}

	/**
	 * Handles Window close event
	 * @param we the window event
	 */
	protected void this_windowClosing(WindowEvent we) {
		stop();
	}

	/**
	 * Starts the Window processing activities
	 * */
	private void start() {
		Integer hash =
new Integer(Thread.currentThread().hashCode());
		Parser p = Parser.getInstance();
		// Subclasses must assign the three parser fields before the window is shown; otherwise
		// null is what gets registered.
		p.addParseListener(portStatParser);
		p.addParseListener(portGbicParser);
		p.addParseListener(portLoopParser);
		// Restarts the shared Parser instance that this window's parsers are attached to.
		p.restart();
	}

	/**
	 * Stops the Window processing activities
	 * */
	private void stop() {
		Integer hash =
new Integer(Thread.currentThread().hashCode());
		Parser p = Parser.getInstance();
		// The listeners are removed before the parser stops, so this window's parsers get no
		// further data.
		p.removeParseListener(portStatParser);
		p.removeParseListener(portGbicParser);
		p.removeParseListener(portLoopParser);
		p.stop();
	}

	/** window specific port statistic parser */
	protected PortStatisticParser portStatParser =
null;

	/** window specific port gbic parser */
	protected PortGbicParser portGbicParser =
null;

	/** window specific port loop parser */
	protected PortLoopParser portLoopParser =
null;

	public PortStatisticParser getPortStatisticParser() {
		return portStatParser;
	}

	public PortGbicParser getPortGbicParser() {
		return portGbicParser;
	}

	public PortLoopParser getPortLoopParser() {
		return portLoopParser;
	}

	/** window specific port loop command listener */
	protected PortLoopCmdListener loopCmdListener =
null;

	public void setSwitchName(String SwitchName) {
	}

}
