/*
 * Loads images by name from the classpath root through the default AWT toolkit, and wraps them as
 * Swing icons; the private instance exists only to reach a class for resource lookup.
 */
package com.obroren.wtcommon.util;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 * Utility class to load icons and image files
 *
 */
public class ImageUtil 
{

	private static ImageUtil instance = new ImageUtil();

	private ImageUtil()
	{
	}

	public static Image createImage(String imageName)
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image switchImg = null;
		try
		{
			// The leading slash resolves the name from the classpath root, not from this package;
			// any NullPointerException is logged, then rethrown so callers still see the failure.
			switchImg=tk.createImage(instance.getClass().getResource("/"+imageName));
		} 
		catch (NullPointerException e)
		{
			System.out.println("fails to load image for " + imageName);
			e.printStackTrace();
			throw e;
		}
		
		return switchImg;
	}
	
	
	public static ImageIcon loadImage(String imgName)
	{
		return new ImageIcon(createImage(imgName));
	}
}
