package com.obroren.web.switchexplorer.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Class to display border around a button on roll over
 */
class RollOverEffectDisplayer extends MouseAdapter
{
	/**
	 * The button must be given without a painted border for the effect to show; this class only
	 * toggles it on enter and off on exit.
	 */
	private JButton button;

	/**
	 * @param button
	 *            <code>JButton</code>
	 */
	public RollOverEffectDisplayer(JButton button)
	{
		this.button = button;
	}

	/**
	 * This method will display border when the mouse enters the component
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		button.setBorderPainted(true);
	}

	/**
	 * This method will remove border when the mouse exits the component
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		button.setBorderPainted(false);
	}
}
