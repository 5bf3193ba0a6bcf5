/*
 * Shows a three-part status strip: a clickable animated icon at the left, a status or error
 * message in the centre and a server/user role label at the right. showException puts a message in
 * the centre label, sets m_inError so the icon switches to the red frame set, and starts a
 * 25-second Swing Timer whose firing calls showException(null) to clear it. startProgressIndicator
 * runs an AnimationThread that steps m_frameIdx through the frames and repaints the icon canvas.
 * The timer, the thread, m_frameIdx and m_inError are shared between these paths. shutdown stops
 * both the timer and the thread.
 */
package com.obroren.pm.framework;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Status bar
 *
 */
public class StatusBar extends JPanel implements StatusWindow, ActionListener {
   
    /**
     * Right-hand label; setServerRole and setServerNameRole both overwrite it, so the text shown
     * comes from whichever of them ran last.
     */
    private JLabel    m_lblServerRole;     
    private JLabel    m_lblStatus = new JLabel();
    /**
     * True while an error message is displayed; IconPanel.paint reads it to choose the red or the
     * normal frame set.
     */
    private boolean   m_inError = false;    
    private Dimension m_iconDimension = null;
    /**
     * Clears the error message on its first firing; set to null by shutdown.
     */
    private Timer     m_timer = null;
    

    /**
     * Lays out a BorderLayout with the icon canvas WEST, the message row CENTER and the role row
     * EAST, each text row led by a 5-pixel strut. The canvas size comes from the first frame of
     * the normal set, so ImageFactory's icon arrays must already hold that frame.
     */
    public StatusBar(MainPanel mainPnl) {
        m_mainPanel = mainPnl;
        m_iconPanel = new IconPanel(m_mainPanel);
        
        ImageFactory factory = ImageFactory.getInstance();
        
        m_imagesNoError = factory.m_iconOrbit;
        m_imagesError = factory.m_iconOrbitRed;

        m_frameIdx = 0;
        m_iconDimension = new Dimension(m_imagesNoError[0].getIconWidth(),
                                        m_imagesNoError[0].getIconHeight());
        setLayout(new BorderLayout());

        m_lblServerRole = new JLabel();     
        m_lblServerRole.setForeground(ColorAndFont.STATUS_BAR_SRVR_FG);
        m_lblServerRole.setBackground(ColorAndFont.STATUS_BAR_SRVR_BG);

        m_lblStatus.setForeground(ColorAndFont.STATUS_BAR_STATUS_FG_ERROR);
        m_lblStatus.setBackground(ColorAndFont.STATUS_BAR_STATUS_BG);
        
        // Both labels share a plain 12-point font whose family name is read from the resource
        // bundle.
        Font font = new Font(ResManager.getString("font.plain.text.family"), Font.PLAIN, 12);
        
        m_lblServerRole.setFont(font);
        m_lblStatus.setFont(font);

        m_pnlEast = LayoutUtils.makeRow(
            new Object[] {
                Box.createHorizontalStrut(5),                             
                m_lblServerRole, 
            },
            5
        );
        this.add(m_pnlEast, BorderLayout.EAST);        
        
        m_pnlStatus = LayoutUtils.makeRow(
            new Object [] {
                Box.createHorizontalStrut(5),            
                m_lblStatus
            },
            5  
        );
        this.add(m_pnlStatus, BorderLayout.CENTER);        
        this.add(m_iconPanel, BorderLayout.WEST);
        
        // 25000 ms, with this bar as the listener; the timer is only started by showException.
        m_timer = new Timer(25000, this);
        
        // The runnable is created idle; no thread exists until startProgressIndicator calls
        // startThread.
        animThread = new AnimationThread();
    }

    /**
     * Stops the timer and the animation loop and nulls each reference, so a second call finds both
     * null and does nothing.
     */
    public void shutdown()
    {
        if (m_timer != null)
        {
            m_timer.stop();
            m_timer = null;
        }
        
        if (animThread != null)
        {
            animThread.stopThread();
            animThread = null;
        }
    }
    
    /** Sets the server role: "role@server", for example, "MASTER SI:Server1@Server1" */
    public void setServerRole(String server, String role)
    {
        // A null server leaves the label unchanged. A role of "MASTER" with server "S1" gives
        // "MASTER@S1"; a null role gives just "S1".
        if (server == null)
            return;
        StringBuffer buf = new StringBuffer();
        if (role != null)
        {
            buf.append(role);
            buf.append("@");
        }
        buf.append(server);
        
        m_lblServerRole.setText(buf.toString());
    }
    
    public void setServerNameRole(
           String serverName, String userName, String userRole) {
     // A null server name leaves the label unchanged. userName "admin", userRole "ops" and server
     // "srv" give "User Name:admin   User Role:ops@srv"; each null part is left out.
     if (serverName == null) {
         return;
     }

     StringBuffer sb = new StringBuffer();

     if (userName != null) {
         sb.append("User Name:");
         sb.append(userName);
         sb.append("   ");
     }

     if (userRole != null) {
         sb.append("User Role:");
         sb.append(userRole);
         sb.append("@");
     }
     sb.append(serverName);
     m_lblServerRole.setText(sb.toString());
    }

    /** Shows the given error message in the status bar.
     *  @param text  The message, or null to clear the error state
     */
    public void showException(String text)
    {
        // Show the message and switch the icon set.
        m_lblStatus.setText(text);
        // Set before updateIcon so that the repaint already uses the right frame set.
        m_inError = (text != null);
        updateIcon();
                
        // Start or stop the timer that will clear the error message
        if (text == null)
        {
            // A null message cancels any pending clear; a non-null one arms it.
            m_timer.stop();        
        }
        else
        {
            m_timer.start();        
        }
       
    }

    /**
     * The timer would keep firing every 25 s, but its first event calls showException(null), which
     * stops it, so it clears each message once.
     */
    public void actionPerformed(ActionEvent ev) 
    {
        if (ev.getSource() == m_timer)
        {
            showException(null);
            
        }
    }

    public void startProgressIndicator() {
        
        // The running flag keeps a second thread from starting while one is animating; each start
        // begins again at frame 0.
        if (!animThread.isRunning())
        {
            m_frameIdx = 0;
            animThread.startThread();
        }
    }

    public void stopProgressIndicator() {
        
        // The loop ends after its current sleep. The frame is reset to 0 and painted, so the icon
        // comes to rest on its first frame.
        animThread.stopThread();
        m_frameIdx = 0;
        updateIcon();
    }

    /**
     * Paints straight through getGraphics instead of calling repaint, which lets the animation
     * thread drive it. Nothing is drawn while MainPanel.showingOtherBars returns false.
     */
    private void updateIcon() 
    {
        if (m_mainPanel.showingOtherBars())
        {
            Graphics g = m_iconPanel.getGraphics();
            m_iconPanel.paint(g);
        }
    }

    private MainPanel m_mainPanel;
    
    /**
     * Length of the animation cycle; m_frameIdx runs from 0 to 9.
     */
    public static final int  NUM_FRAMES = 10;
    private ImageIcon[] m_imagesNoError = null;
    private ImageIcon[] m_imagesError = null;
    private int m_frameIdx = 0;

    /**
     * Canvas that draws the current frame; a click opens the main panel's exception log, and the
     * cursor becomes a hand while over it.
     */
    class IconPanel extends Canvas {

        public IconPanel(MainPanel mainPnl) {
            m_mainPanel = mainPnl;

            addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent ev) {
                    m_mainPanel.getExceptionLogDlg().showLog();
                }

                @Override
                public void mousePressed(MouseEvent ev) {}
                @Override
                public void mouseReleased(MouseEvent ev) {}
                @Override
                public void mouseEntered(MouseEvent ev) {
                    IconPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
                @Override
                public void mouseExited(MouseEvent ev) {
                    IconPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }

        public void paint(Graphics g) {
            // Component.getGraphics returns null while the canvas is not displayable, so
            // updateIcon can reach this with no graphics.
            if (g == null) return;
            
            // Both sets are indexed by the same m_frameIdx, so switching the error state keeps the
            // animation's position.
            ImageIcon[] images = m_inError ? m_imagesError : m_imagesNoError;
            if (images[m_frameIdx] != null) {
                Image image = images[m_frameIdx].getImage();
                if (image != null) {
                    g.drawImage(image, 0, 0, null);
                }
            }
        }

        @Override
        public Dimension getPreferredSize() {
            return m_iconDimension;
        }

        private boolean isLogEnabled() {
            return false;
        }

        private MainPanel m_mainPanel;
    }

    private JPanel m_pnlEast;
    private JPanel m_pnlStatus;
    private IconPanel m_iconPanel;

    private AnimationThread animThread;
    
    private class AnimationThread implements Runnable
    {
        private Thread thread = null;
        private boolean stop = false;
        private boolean running = false;
        private int delay = 0;
        
        public AnimationThread()
        {
            delay = 111;
        }
        
        public boolean isRunning()
        {
            return running;
        }
        
        public void startThread()
        {
            // stop is cleared before the new thread starts so that its loop runs; each start
            // builds a fresh Thread.
            stop = false;
            running = true;
            thread = new Thread(this);
            thread.start();
            
        }
        
        public void stopThread()
        {
            stop = true;
            running = false;
        }
        
        public void run()
        {
            while (!stop)
            {
                // Advances and wraps the frame: 8 becomes 9, and 9 becomes (9 + 1) % 10 = 0.
                m_frameIdx = (m_frameIdx + 1) % NUM_FRAMES;
                updateIcon();

                try
                {
                    // 111 ms per frame is about 9 frames a second, or roughly 1.1 s per full
                    // cycle. An interrupted sleep is ignored and the loop checks stop again.
                    Thread.sleep(delay);
                }
                catch (Exception e) {}
            }
        }
    }
}
