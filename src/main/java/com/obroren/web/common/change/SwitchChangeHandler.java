package com.obroren.web.common.change;

import com.obroren.wtcommon.change.SwitchChangeEvent;
import com.obroren.wtcommon.change.SwitchChangeListener;
import com.obroren.wtcommon.gui.GlassPane;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;

import javax.swing.JApplet;

/**
 * SwitchChangeHandler implements SwitchChangeListener.  An instance of 
 * SwitchChangeHandler is created with an associated root Container.  
 * When a switch critical info is changed, it shows a message on the 
 * glass pane and stops the monitor's polling.
 * 
 *
 * <P>Use:
 * <BR><BR>{@code
 * SwitchChangeHandler handler = new SwitchChangeHandler(m_container);
 * monitor.addSwitchChangeListener(handler);
 * }
 *
 */
public class SwitchChangeHandler implements SwitchChangeListener
{
	private Container container;

	private Component comp;

	private GlassPane glassPane;

	/**
	 * The short texts break lines earlier and are used for containers under 400 pixels wide.
	 */
	private static final String SHORT_WARNING_MSG_HEAD = 
		"The following critical switch\n" + "attribute(s) are changed.\n";

	private static final String SHORT_WARNING_MSG = 
		        "This requires WebTools to be \n" 
				+ "stopped and restarted.\n\n";

	private static final String WARNING_MSG_HEAD =
		"The following critical switch attribute(s) are changed.\n";

	private static final String WARNING_MSG = 
		        "This requires WebTools to be stopped and restarted.\n \n";

	public SwitchChangeHandler(Container container) {
		this.container = container;
		// With this constructor the glass pane comes from the same container that is registered.
		this.comp = container;
		glassPane = AwtUtil.getGlassPane(container);
	}
	
	/**
	 * Returns the registered container as an applet.
	 * 
	 * @return JApplet
	 * @return null if the container is not a JApplet or if container is null
	 */
	public JApplet getRegisteredApplet() 
	{
		if (this.container instanceof JApplet )
			return (JApplet)this.container;
		else
			return null;
	}
	
	/**
	 * comp must be a Container because the glass pane is looked up from it; any null argument or a
	 * non-Container comp throws IllegalArgumentException.
	 */
	public SwitchChangeHandler(JApplet container, Component comp) {
		if (comp == null || container == null || (!(comp instanceof Container)))
		{
			throw new IllegalArgumentException();
		}
		this.container = container;
		this.comp = comp;
		glassPane = AwtUtil.getGlassPane((Container)comp);
	}

	/**
	 * Called when there are some switch critical info changed.
	 * 
	 * WebTools will bring up information saying that "the following attributes
	 * were changed and WebTools has to be restarted.". The critical info include
	 * world wide name, switch type, and max port number.
	 * 
	 * The Polling thread is stopped as soon as this method is called.
	 */
	public void SwitchAttributesChanged(SwitchChangeEvent e) 
	{
		// Assumes the event source is always a SwitchChangeMonitor.
		SwitchChangeMonitor mon = (SwitchChangeMonitor)e.getSource();
		StringBuffer buf = new StringBuffer();
		if (mon.isWWNChanged())	
		{
			// Firmware changes are not listed here even though the monitor tracks them.
			buf.append("[World Wide Name]\n");
		}
		if (mon.isSwTypeChanged()) 
		{
			buf.append("[Switch Type]\n");
		}
		if (mon.isMaxPortChanged()) 
		{
			buf.append("[Maximum Port Number]\n");
		}
		
		// Nothing is shown and polling keeps running when no listed attribute changed.
		if (buf.length() > 0) 
		{
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			if (container.getWidth() < 400) 
			{
				buf.insert(0, SHORT_WARNING_MSG_HEAD);
				buf.append(SHORT_WARNING_MSG);
			} 
			else 
			{
				buf.insert(0, WARNING_MSG_HEAD);
				buf.append(WARNING_MSG);
			}
			
			glassPane.setMessage(buf.toString());
			glassPane.setVisible(1, true);
			// Stops the monitor after the first reported change, so later changes produce no
			// further events.
			mon.stopPolling();
		}
	}
}
