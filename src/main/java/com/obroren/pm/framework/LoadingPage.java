package com.obroren.pm.framework;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 *  Extends {@link DefaultPage} to implement PageableObject's
 *  {@link Page pages}.
 */
public class LoadingPage extends DefaultPage {
    /**
     *  Calls '<code>super(parent)</code>' and does additional work
     *  to setup the instance.
     *
     *  @param parent Parent of the instance.
     */
    public LoadingPage(LoadingPageableObject parent) {
        super(parent);
        this.setup();
    }

    /**
     *  Adds GUI components that make up the page.
     */
    private void setup() {
        JLabel logoLabel = new JLabel();
        // Empty, so the page shows no text.
        String message = "";

        logoLabel.setText(message);

        this.add(logoLabel, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    }


    /**
     *  Gets the help Id.
     */
    public String getHelpId(){
        return null;
    }
}
