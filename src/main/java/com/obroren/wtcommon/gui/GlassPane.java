package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class GlassPane extends JPanel 
{

	/**
	 * The original look when no text needs to be displayed on the glass pane.
	 */
	public static final int ORIG_VIEW_OPTION = 0;

	/**
	 * Covers the display beneath with the background color and the message.
	 */
	public static final int COVER_VIEW_OPTION = 1;

	/**
	 * Shows the display panel set on this pane.
	 */
	public static final int NEW_VIEW_OPTION = 2;
	
	/**
	 * The message that gets displayed on the glass pane.
	 */
    private String msg = null;
        

    private Font msgFont = null;
    

    private Color msgColor = null;
    

    private Color bgColor = null;
   

    private JPanel displayPanel = null;
    

    private int option = ORIG_VIEW_OPTION;
    

    private JInternalFrame iframe = null;
	

    private JWindow window = null;
    

    private JFrame frame = null;
    

    private JDialog dialog = null;
    

    private JApplet applet = null;

    /**
     * The root pane's previous glass pane, saved when this one is shown and restored when it is
     * hidden.
     */
    private Component prevGlass = null;

    private Container container;
    

    /**
     * Constructor for creating a glass panel for JInternalFrame.
     */
    public GlassPane(JInternalFrame iframe)
    {
	    Font f = ResManager.getFont("font.bold.text");
	    msgFont = f;
        msgColor =Color.blue;
        bgColor = Color.lightGray;
        // init sets the wait cursor, the input blockers and non-default opacity.
        init();
        this.iframe = iframe;
        this.container = iframe;
	}

    /**
     * Constructor for creating a glass panel for the root pane of a container.
     */
    public GlassPane(Container container)
    {
	    Font f = ResManager.getFont("font.bold.text");
	    msgFont = f;
        msgColor =Color.blue;
        bgColor = Color.lightGray;
        init();
        this.container = container;
    }
    
    private void init()
    {
        setLayout(new BorderLayout());
        super.setOpaque(false);
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Empty listeners consume key and mouse events so components beneath do not receive them
        // while the pane is visible.
        super.addKeyListener(new KeyAdapter(){});
        super.addMouseListener(new MouseAdapter(){});
        super.addMouseMotionListener(new MouseMotionAdapter(){});   
    }

	public void setVisible(boolean visible)
    {
        // Plain setVisible always switches back to ORIG_VIEW_OPTION.
        setVisible(ORIG_VIEW_OPTION, visible);
    }
    
	/**
	 * Set the visible option for this glass pane indicating what type of
	 * visual blocking graphics it should display. When made visible, this
	 * pane replaces the glass pane of the container's root pane; when
	 * hidden, the previous glass pane is restored.
	 * @param option int indicating what type of visual blocking graphics
	 * it should display.
	 * @param visible boolean indicating if this glass pane is to be made
	 * visible.
	 */
	public void setVisible(int option, boolean visible)
	{
	    // Both constructors set container, so this throws only when null was passed to them.
	    if (container == null)
            throw new IllegalStateException("Container cannot be null for the glass pane");
	    
	    if (visible)
		{
            JRootPane rootPane = SwingUtilities.getRootPane(container);
            // A pane that already is the root pane's glass pane is only shown: setting it again
            // makes the root pane hide it through this method, and so on without end.
            if (rootPane.getGlassPane() != this)
            {
                // The current glass pane is saved before replacement so hiding can restore it.
                prevGlass = rootPane.getGlassPane();
                rootPane.setGlassPane(this);
            }
		}
		else if (prevGlass != null)
		{
            JRootPane rootPane = SwingUtilities.getRootPane(container);
            rootPane.setGlassPane(prevGlass);
		}
		// The option is stored before showing so the first repaint uses it.
		this.option = option;
		
		super.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setCursor(Cursor cursor)
	{
		super.setCursor(cursor);
	}

	public void setMessage(String msg)
	{
		this.msg = msg;
	}

	public void setMessageFont(Font font)
	{
		this.msgFont = font;
	}

	public Font getMessageFont()
	{
		return msgFont;
	}

	public int getOption()
	{
		return option;
	}

    public void setMessageColor(Color color)
    {
    	msgColor = color;
    }

    /**
     * This only stores the cover colour and does not change the JPanel background.
     */
    public void setBackground(Color color)
    {
        this.bgColor = color;
    }

    public void setDisplayPanel(JPanel p)
    {
        removeAll();
    	displayPanel = p;
    	add(p, BorderLayout.CENTER);
    }

    public final void paintComponent(Graphics g)
    {
        if (option == ORIG_VIEW_OPTION)
        {
        	super.paintComponent(g);
        }
        else if (option == COVER_VIEW_OPTION)
        {
            Dimension size = super.getSize();
            g.setColor(bgColor);
            g.fillRect(0, 0, size.width, size.height);

            g.setFont(msgFont);
            g.setColor(msgColor);
            float x=5, y=20;

            // Without a message the cover is filled but no text is drawn.
            if (msg == null)
                return;
	        Graphics2D g2 = (Graphics2D)g;
            
            String[] strs = msg.split("\n");
            for(int i=0; i<strs.length; i++)
            {
            	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            	// The appended newline keeps each AttributedString non-empty for a blank line from
            	// split.
            	AttributedString msgAttr = new AttributedString(strs[i]+"\n");
            	msgAttr.addAttribute(TextAttribute.FONT, g.getFont());
		        msgAttr.addAttribute(TextAttribute.BACKGROUND, bgColor);
		        msgAttr.addAttribute(TextAttribute.FOREGROUND, msgColor);
		        AttributedCharacterIterator msgIt = msgAttr.getIterator();
		        FontRenderContext msgFRC = g2.getFontRenderContext();
		        LineBreakMeasurer msgLBM = new LineBreakMeasurer(msgIt, msgFRC);
		        // Wrap each line to the pane width
		        while (msgLBM.getPosition() < msgIt.getEndIndex())
		            {
		                // 10 subtracts the 5-pixel left margin on both sides.
		                TextLayout tlayout = msgLBM.nextLayout(size.width-10);
		                // y is advanced by ascent before drawing because draw uses the baseline; y
		                // starts at 20.
		                y += tlayout.getAscent();
		                tlayout.draw(g2, x, y);
		                y += tlayout.getDescent() + tlayout.getLeading();
		            }            	

            }
        }
        else
        {
        	super.paintComponent(g);
        }
    }

	public static void main(String[] args)
	{
		JFrame f = new JFrame();
		final GlassPane glass = new GlassPane(f);
		glass.setMessage("dlsfjdlsf lsjfldsfjsdl fj jsdlfjsdlf  sljflds sldfjlsfjsl f\nsjdfl jsldjflsdfsljlsdjf\n\n sl;jfddlsfjs");

		JButton b = new JButton("Click");
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				glass.setVisible(GlassPane.COVER_VIEW_OPTION, true);
			}
		});

		f.getContentPane().add(new JLabel("Test"), BorderLayout.NORTH);
		f.getContentPane().add(b, BorderLayout.CENTER);
		f.pack();
		f.setVisible(true);
	}

}
