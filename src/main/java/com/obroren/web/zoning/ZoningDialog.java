/*
 * Base dialog that is modal, resizable, 360 by 180 pixels and centred on its parent, and lays out
 * its content with FixedGridLayout. addComponent places each component by grid cell using a
 * FixGridBagConstraint. The static GridBagConstraints are shared templates for label, field and
 * row-ending filler cells.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;

public class ZoningDialog extends ZDialog
	{
	/**
	 * These are public static mutable objects, so changing a field here changes the layout of
	 * every dialog that uses them.
	 */
	static public final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();
	static public final GridBagConstraints FIELD_CONSTRAINTS = new GridBagConstraints();
	static public final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints();

	static 
		{
		LABEL_CONSTRAINTS.weightx = 0.0;
		LABEL_CONSTRAINTS.weighty = 0.0;
		LABEL_CONSTRAINTS.anchor = GridBagConstraints.WEST;
		LABEL_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		LABEL_CONSTRAINTS.insets = new Insets(5,5,5,5);
		
		FIELD_CONSTRAINTS.weightx = 1.0;
		FIELD_CONSTRAINTS.weighty = 0.0;
		FIELD_CONSTRAINTS.insets = new Insets(5,5,5,5);
		FIELD_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		// A gridwidth of -1 is GridBagConstraints.RELATIVE, which makes the field the next-to-last
		// cell in its row. The filler, with REMAINDER, then ends that row.
		FIELD_CONSTRAINTS.gridwidth = -1;
				
		H_FILLER_CONSTRAINTS.fill = GridBagConstraints.NONE;
		H_FILLER_CONSTRAINTS.weightx = 0.0;
		H_FILLER_CONSTRAINTS.weighty = 0.0;
		H_FILLER_CONSTRAINTS.insets = new Insets(5,5,5,5);
		H_FILLER_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
		}
	
	public ZoningDialog(Frame parent, String title)
		{
		super(parent);
		getContentPane().setLayout(new FixedGridLayout(40, 80));
        setSize(360, 180);
        setTitle(title);
        setResizable(true);
        setModal(true);
		setLocationRelativeTo(parent);
		}
	
	protected void addComponent(Component comp, int x, int y, int width, int height, int firstTabAlign)
	{
        // Buttons get 3 extra grid units of width only on SunOS 5.8, 5.9 or 5.10, so a width of 4
        // becomes 7. Every other component and platform keeps the width it was given.
        if( (comp instanceof JButton )&& 
        		((System.getProperty("os.name").equals("SunOS")) && 
        		(	 
        		(System.getProperty("os.version").equals("5.8"))
       			 ||	
        		(System.getProperty("os.version").equals("5.9"))	 
        		||	
        		(System.getProperty("os.version").equals("5.10"))		 
        		)))
        {
            width = width + 3;
        }
        FixGridBagConstraint fgbc = new FixGridBagConstraint(x, y, width, height, firstTabAlign);
        getContentPane().add(comp, fgbc); 
	}
	}
