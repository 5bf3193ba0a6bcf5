/*
 * Shows one or more messages stacked vertically, each in a FlexTextLabel on its own GridBagLayout
 * row with equal weight. Every panel asks for the shared defaultSize, which is resolved once at
 * class load.
 */
package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FlexMsgPanel extends JPanel
{
	/**
	 * this value is inited from config
	 */
	public static Dimension defaultSize = null;

	static 
	{
		try
		{
		    // Falls back to a third of the screen size, for example 640x360 on a 1920x1080 screen,
		    // and to 300x180 if the screen size cannot be read either.
		    defaultSize = ResManager.getSize("msgDlg.default.size"); //$NON-NLS-1$
		}
		catch (Exception e)
		{
		    try
		    {
		        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		        defaultSize = new Dimension((int)d.getWidth()/3, (int)d.getHeight()/3);
		    }
		    catch (Exception e1)
		    {
		        defaultSize = new Dimension(300, 180);
		    }			
		}
	}

	private String[] msgs;
	
	private FlexTextLabel[] labels;

	private Graphics g;
	
	public FlexMsgPanel(String msg)
	{
		this(new String[]{msg});
	}
	
	public FlexMsgPanel(String[] msgs) 
	{
		this.msgs = msgs;
		this.g = g;
		init();
	}
	
	private void init()
	{
		// A null array gives no labels, leaving an empty panel at the default preferred size.
		int len = msgs == null ? 0 : msgs.length;
		labels = new FlexTextLabel[len];
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// gridy grows by one each pass, so message i lands on row i; a null message is shown as
		// empty text.
		for(int i=0; i<len; i++)
		{
			labels[i] = new FlexTextLabel(msgs[i] == null ? "" : msgs[i]);
			add(labels[i], gbc);
			gbc.gridy++;
		}
		setPreferredSize(defaultSize);
	}



	public static void main(String[] args) 
	{
	    // Shows a sample panel inside a message dialog.
	    String text = "The Lord is my shepherd:I shall not want.He maketh me to lie down in green pastures:he leadeth me beside the still waters.\n新增…</html>";
		JOptionPane.showMessageDialog(new JFrame(), new FlexMsgPanel(text));
		
	}

	
}
