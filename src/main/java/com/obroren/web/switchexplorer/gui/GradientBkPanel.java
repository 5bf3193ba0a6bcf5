/*
 * Draws its background as a horizontal fade. Light gray is filled first, then a gradient runs from
 * the background color, fully opaque at the left edge, to the same color with zero alpha at the
 * right edge. setBackground is overridden to record the color that paintComponent uses.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class GradientBkPanel extends JPanel { 
  
   private Color backgroundColor; 
   private Object lock=new Object();
    
    public GradientBkPanel(LayoutManager layout) { 
        super(layout); 
        // Captures the current background so painting has a color before any setBackground call.
        backgroundColor= this.getBackground(); 
    } 
    
	@Override
	public void setBackground(Color backgroundColor){
        this.backgroundColor=backgroundColor;
		super.setBackground(backgroundColor);
	}
    @Override
    protected void paintComponent(Graphics graphics) { 
        Dimension size=this.getSize(); 
        synchronized(lock){
	        
	        graphics.setColor(Color.lightGray);
	        
	        //paint the background
	        graphics.fillRect(0, 0, size.width, size.height); 
	        
	        ((Graphics2D) graphics).setPaint(new GradientPaint(0.0f, 0.0f, backgroundColor, 
	            size.width,0.0f, new Color(backgroundColor.getRed(), 
	            backgroundColor.getGreen(), backgroundColor.getBlue(), 0)));
	        ((Graphics2D) graphics).fillRect(0, 0, size.width, size.height);
        } 
    } 
}
