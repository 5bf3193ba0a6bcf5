/*
 * Builds a titled panel that pairs a colored square with each status name, with squares in one
 * column and labels in another.
 */
package com.obroren.web.fabric;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * StatusLegend is a component which shows a legend for the various status
 * colors used within the fabric presentation. 
 */
public class StatusLegend extends JPanel {
    private static final String STATUSLEGEND_TITLE = "Status Legend";
    
    /**
     * Default Constructor
     */
    public StatusLegend() {
        // These alignments only matter to a parent laid out with BoxLayout.
        setAlignmentX(0.0f);
        setAlignmentY(.5f);
        
        Box v = Box.createVerticalBox();
        add(v);
        
        JLabel l = new JLabel(STATUSLEGEND_TITLE);
        l.setAlignmentX(.5f);
        v.add(l);
        
        JSeparator s = new JSeparator();
        s.setAlignmentX(.5f);
        v.add(s);
        
        v.add(Box.createVerticalStrut(4));
        
        // h1 indents 10 pixels; h2 holds the square column and the label column, with a 20-pixel
        // gap between them.
        Box h1 = Box.createHorizontalBox();
        v.add(h1);
        h1.add(Box.createHorizontalStrut(10));
        
        Box h2 = Box.createHorizontalBox();
        h1.add(h2);
        
        Box vs = Box.createVerticalBox();
        h2.add(vs);
        h2.add(Box.createHorizontalStrut(20));
        
        Box vl = Box.createVerticalBox();
        h2.add(vl);
        h2.add(Box.createHorizontalStrut(10));

        // Rows line up only by adding order, so each square must be added together with its label.
        vs.add(new ColorSquare(HEALTHY));
        vl.add(new JLabel("Healthy"));

        vs.add(new ColorSquare(MARGINAL));
        vl.add(new JLabel("Marginal"));
        
        vs.add(new ColorSquare(DOWN));
        vl.add(new JLabel("Down"));
        
        // The Unmonitored row takes the panel's background, as read at construction time.
        vs.add(new ColorSquare(this.getBackground()));
        vl.add(new JLabel("Unmonitored"));
    }
    
    /**
     * Static fields are set when the class loads, before any constructor reads them.
     */
    private static final Color UNKNOWN = new Color(0x99cccc);
    private static final Color HEALTHY = new Color(0x669966);
    private static final Color MARGINAL = new Color(0xffcc66);
    private static final Color DOWN = new Color(0xff6666);
    private static final Color UNMONITORED = new Color(0x6699cc);
}
