/*
 * Shows a message dialog with one Close button and returns JOptionPane's result.
 */
package com.obroren.web.common.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

public class BCloseOptionPane 
{
	public static int showCloseOptionDialog (Component parentComponent, String message, String title, int messageType)
	{
		int consideredMessageType = 0;
		// Types outside -1..3 become 0. For example, 7 becomes 0, which is
		// JOptionPane.ERROR_MESSAGE.
		if(messageType > JOptionPane.QUESTION_MESSAGE || messageType < JOptionPane.DEFAULT_OPTION)
		{
			
		}
		else
		{
			consideredMessageType = messageType;
		}
		
		Object[] options = {"Close"};
		
		int result = JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION, consideredMessageType, null, options , options[0]);
		
		return result;
	}
}
