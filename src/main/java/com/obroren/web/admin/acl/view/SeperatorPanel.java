package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BTitledSeparator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel class to bring up a seperator UI.
 *
 */
public class SeperatorPanel extends JPanel{
    public final Color TITLE_FOREGROUND = UIManager.getColor( "textHighlightText" );
    private JLabel titleLabel;
    private String title;

    /**
     * Constructor with component and title
     * @param comp
     * @param title
     */
    public SeperatorPanel(JComponent comp, String title){
        super( new BorderLayout() );
        this.title = title;
        // The separator is given the title at construction, and setTitle does not update it
        // afterwards.
        add(BorderLayout.NORTH,new BTitledSeparator( title ));
        setContent( comp );
        setBorder( BorderFactory.createLineBorder(Color.GRAY) );
    }

    /**
     * Method to set the component.
     * @param comp
     */
    public void setContent(JComponent comp){
        // BorderLayout keeps one component per region, so a later call replaces the CENTER content
        // instead of adding to it.
        add(BorderLayout.CENTER, comp );
    }

    /**
     * Method to set the title.
     * @param title
     */
    public void setTitle(String title){
        // titleLabel is never assigned here, so this only updates the stored title.
        if( titleLabel != null ) {
            titleLabel.setText( title );
        }
        this.title = title;
    }

    /**
     * Method to get the title.
     * @return
     */
    public String getTitle(){
        return title;
    }
}
