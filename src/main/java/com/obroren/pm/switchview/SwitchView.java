/*
 * Panel that paints a light gray background and then one switch background image at its origin,
 * chosen by position from the draw model's list of image names.
 */
package com.obroren.pm.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class SwitchView extends JPanel {
	protected DrawModel drawModel;
	protected int switchPos;
	protected Color bgColor = new Color(204, 204, 204);
	protected Image swBGImage = null; 
	

	public SwitchView(DrawModel drawModel, int posNum) {
		this.drawModel = drawModel;
		this.switchPos = posNum;
		init();
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		setBackgroundColor(g, bgColor);
		
		paintSwitchImage(g, 0, 0);
	}
	
	/**
	 * Empty hook called from the constructor, before any subclass field initializers have run.
	 */
	protected void init() {
	}
	
	/**
	 * This must run before painting for anything but the gray fill to appear, and switchPos must
	 * be a valid index into the model's name array.
	 */
	protected void loadBackgroundImages() {
		Debug.print("SwitchView","swImage=" + drawModel.getBackgroundImageNames()[switchPos]);
		swBGImage = ImageUtil.createImage(drawModel.getBackgroundImageNames()[switchPos]);	
	}	
	
	protected void setBackgroundColor(Graphics g, Color clr) {
		Rectangle bounds = this.getBounds();
		g.setColor(clr);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	
	protected void paintSwitchImage(Graphics g, int x, int y) {		
		if (swBGImage != null){
			g.drawImage(swBGImage, x, y, this);
		}else{
			Debug.print("SwitchView","Switch background image is null");
		}
	}
}
