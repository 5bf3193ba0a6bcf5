/*
 * A URL button that appends query parameters to its page and sets the applet, URL and in-place
 * flag. It uses a toggle-button UI so that its selected state is drawn. Clicks are passed on only
 * while the button is not selected.
 */
package com.obroren.web.fabric;

import com.obroren.gui.URLButton;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class ViewSizeButton extends URLButton {
    protected boolean m_state;
    
    protected String m_secondTitle;
    protected String m_secondPage;
    protected String m_secondIconString;
    protected Icon m_secondIcon;
    protected String m_secondStatusBarMessage;

    protected String m_firstTitle;
    protected String m_firstPage;
    protected String m_firstIconString;
    protected Icon m_firstIcon;
    protected String m_firstStatusBarMessage;
      

    //Constructor  
    public ViewSizeButton (String title,
                          String page, 
                          String parameters, 
                          String iconString,
                          String sbMessage,
                          String accessibility,
                          Dimension scroll_dim,
                          Applet  applet, 
                          AppletContext appletContext, 
                          boolean inFrame,
                          boolean inPlace,
                          int scrollvalue,
                          Dimension scroll_rect
                          ) {

        // Subclasses read m_applet later; RefreshButton, for example, loads its icons from the
        // applet code base.
        m_applet = applet;

        m_pageURL = addParameters(page, parameters);

        constructor(
                     title, 
                     m_pageURL, 
                     iconString,  
                     sbMessage,
                     accessibility,
                     null,
                     m_applet, 
                     appletContext,
                     scroll_dim,
                     inFrame,                     
                     scrollvalue,
                     scroll_rect
                    );    
        
        //Set the in-place flag
        m_inPlace = inPlace;
        
        //Set the URL
        setURL();
        
        //Add support for switched states !!!
        setUI(new BasicToggleButtonUI());
        
    }
    
    //Append parameters to the page
    protected String addParameters(String baseurl,String parameters) {
        // Null or empty parameters leave the URL unchanged. Otherwise '?' starts a query and '&'
        // extends one: page.html plus a=1 gives page.html?a=1, and page.html?x=2 gives
        // page.html?x=2&a=1.
        if (parameters != null && !parameters.equals(""))
        {
            if ( baseurl.indexOf("?") == -1)
            {
                return baseurl + "?" + parameters;
            } 
            else
            {
                return baseurl + "&" + parameters;
            }
        }
        else
            return baseurl;
    }

    /*
     * ***** Over-riding Button action handler ****
     */
    public void actionPerformed(ActionEvent e) {
        // While the button is selected it ignores clicks; only an unselected button forwards them
        // to URLButton.
        if(!this.isSelected())  //Only act when not selected
            super.actionPerformed(e);        
    }
}
