/*
 * Extends the view-size button with a refresh state. When the state is set, the label turns bold
 * and a background thread cycles the button through its icons every 300 ms. When it is cleared,
 * the label turns plain, the cycle is told to stop and the first icon is restored. A click also
 * stops the cycle before the inherited click handling runs.
 */
package com.obroren.web.fabric;

import com.obroren.web.switchview.ImageDownLoader;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * RefreshButton to be used with states.
 */
public class RefreshButton extends ViewSizeButton
{
	//Current state of the button
	protected boolean refreshState;
	
	//Refresh icon array
	protected Icon[] m_icons;
	
	//Runs the icon animation
    private Animator animator;    
    
	//Constructor	
    public RefreshButton(String title, String page, String parameters, String[] iconStrings, String sbMesssage, String acc, Dimension scroll_dim, Applet applet, AppletContext appletContext, boolean inFrame, boolean forceReload, int ws_scrollval, Dimension ws_scrolldim) {
    	// The first icon string becomes the inherited initial icon, so iconStrings needs at least
    	// one entry.
    	super(title , page, parameters, iconStrings[0], sbMesssage, acc, scroll_dim, applet, appletContext, inFrame, forceReload, ws_scrollval, ws_scrolldim);

		// Must run before setRefreshState(false), which reads m_icons[0]; it also relies on
		// m_applet, set by the superclass constructor.
		setIcons(iconStrings);
		
		setRefreshState(false);	//Sets the default content of the button
    }
    
    //Set the icon array
    public void setIcons(String[] icon_names) {
    	m_icons = new Icon[icon_names.length];
    	
    	// Images load relative to the applet code base; the loop expects one image per name, in
    	// the same order.
    	Image[] img = ImageDownLoader.getImages(m_applet.getCodeBase(), icon_names);
        
    	for (int i = 0; i < icon_names.length; i++)
    		m_icons[i] = new ImageIcon(img[i]);  	
    }
    
    //Over-riding the superclass to stop the animation
    public void actionPerformed(ActionEvent e) {
    	//Kill the animator
    	if (animator != null)
    		animator.stopAnim();
    	
    	//call the super class
    	super.actionPerformed(e);
    }
    
    /*
     * ************************ Set state operations ****************************
     */
    
    //Set the state of the button
    public void setRefreshState(boolean state) {
    	Font f = getFont();

    	if (state) {
        	setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        	// The animator is created once and reused; startAnim launches a thread only when the
        	// previous one has ended.
        	if (animator == null)
        		animator = new Animator(m_icons, this);

        	animator.startAnim();
    	} else {
        	setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
        	
    		// stopAnim only clears the flag, so the thread leaves its loop after its current sleep
    		// of up to 300 ms.
    		if (animator != null)
    			animator.stopAnim();

    		setIcon(m_icons[0]);
    	}
    }
    
    /*
     * ***************************** Animator *****************************
     */
    
    private class Animator implements Runnable {
        Thread anim_thread;
        Icon[] m_icons;
        JButton button;
        boolean animate = false;        

        public Animator(Icon[] i, JButton b) {
        	m_icons = i;
        	button = b;
        } 
        
        public void startAnim() {
            if (anim_thread == null) {
            	animate = true;
                anim_thread = new Thread(this);
                anim_thread.start();
            }
        }
    
        public void stopAnim() {
        	animate = false;
     
        }

        public void run() {
            // Starting at 1 skips the icon already shown; with 3 icons, x wraps by modulo before
            // each use, giving 1, 2, 0, 1, 2 and so on.
            int x = 1;
            int noi = m_icons.length;

            if(noi > 0) {
                while (animate){
                    x %= noi;
                    button.setIcon(m_icons[x++]);
                    try {
                        Thread.sleep(300);
                    } catch(Exception e){
                    }
                }
            }
            // Clearing the reference lets a later startAnim start a new thread.
            anim_thread = null;
        }
    }

}
