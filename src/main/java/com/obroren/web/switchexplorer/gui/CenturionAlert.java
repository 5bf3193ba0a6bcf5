package com.obroren.web.switchexplorer.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A modeless alert dialog for one switch, shown while the model reports something other than
 * "false".
 */
public class CenturionAlert
{
    private static Logger logger = WTLoggerFactory.getLogger(CenturionAlert.class);
    private Frame parentComp;
    private boolean windowShowing = false;
    private String switchName = "";
    private final int WAIT_INTERVAL = 4 ;
    /**
     * Starts at WAIT_INTERVAL, so the first alert is shown at once.
     */
    private int increment = WAIT_INTERVAL;
    private final JDialog jd;
    final JTextArea lab = new JTextArea();
    private boolean isSolaris = false;
    private Point dialogCenterLocation;
    private int index = 0;
    private final int offSetY = 20;
    /**
     * Shared by all alerts; it sets each new dialog's vertical slot.
     */
    private static int counter = -1;

    public CenturionAlert(Frame comp)
    {
        parentComp = comp;

        // define the index, which is used to offset this Alert's position
        // on the screen.
        index = getCounter();

        String osname = "";
        String osversion = "";

        try
        {
            osname = System.getProperty("os.name");
            osversion = System.getProperty("os.version");
        }
        catch(Exception e)
        {
            logger.error("getProperty Exception:", e);
        }

        // isSolaris is set but not read in the shown code. If getProperty fails, osname stays ""
        // and this test is false.
        if(osname.toUpperCase().indexOf("SUNOS", 0) >= 0)
            isSolaris = true;

        jd = new JDialog(parentComp, switchName + " ALERT! ", false);

        JPanel p = new JPanel(new BorderLayout());
        jd.setResizable(false);

        JScrollPane scroll = new JScrollPane(lab);
        // A negative empty border trims the scroll pane's edge so the text area fills the dialog.
        scroll.setBorder(new EmptyBorder(-1, -1, -1, -1));

        lab.setLineWrap(true);
        lab.setWrapStyleWord(true);
        lab.setEditable(false);
        lab.setMargin(new Insets(10, 10, 10, 10));

        p.add(scroll, BorderLayout.CENTER);
        lab.setBackground(SystemColor.control);
        JPanel panel = new JPanel(new FlowLayout());
        panel.setBackground(SystemColor.control);

        JButton gButton = new JButton("OK");
        gButton.setBackground(SystemColor.control);
        panel.add(gButton);

        gButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                windowShowing = false;
                increment = 0;
                jd.setVisible(false);
            }
        });

        p.add(panel, BorderLayout.SOUTH);
        jd.getContentPane().add(p);
        jd.setSize(new Dimension(350, 185));

        Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        Dimension d = jd.getSize();
        // Centres the dialog on the screen, e.g. on a 1024x768 screen the 350x185 dialog goes to
        // (337, 291).
        int x = r.x + (r.width - d.width) / 2;
        int y = r.y + (r.height - d.height) / 2;
        dialogCenterLocation = new Point(x, y);

        // Handle window closing correctly.
        jd.addWindowListener( new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                windowShowing = false;
            }
        });
    }  

    /**
     * This is what controls which Alert box is visible on the screen. The
     * solution being used is to increment the y offset of the box each time
     * a new box is opened. This counter starts over at 0 once it has gone
     * past 3, at which point the lowest Alert box position is reused.
     */

    public static synchronized int getCounter()
    {
        // Yields indexes 0 to 4, then starts again at 0, so at most five stacked positions of 20
        // pixels each are used.
        if(counter > 3)
        {
            resetCounter();
        }

        counter++;
        return counter;
    }

    /**
     * Not synchronized; when called from outside getCounter it can race with getCounter.
     */
    public static void resetCounter()
    {
        counter = -1;
    }

    public void destroy()
    {
        jd.dispose();
    }

    public void hideDialog()
    {
        if(jd != null)
        {
            jd.setVisible(false);
            windowShowing = false;
        }
    }

    /**
     * Shows, updates or hides the alert dialog according to the given
     * switch model.
     */

    public void updateDisplay(final SwitchModel centurionAlertModel)
    {
        // The model reports the alert as a string; the literal "false" means no alert and anything
        // else is the text to show. Both values must be non-null.
        final String msg = centurionAlertModel.getIsExceeded();
        String tmpName = centurionAlertModel.getSwitchName();

        // make sure we have the right switch name for the title
        if(!tmpName.equals(switchName))
        {
            switchName = tmpName;
            jd.setTitle(switchName + " ALERT! ");
        }

        // if the window isn't showing
        if(!windowShowing)
        {

            // if the message isn't false then we should show the window
            if(!msg.equals("false"))
            {
                // only update the display if the counter is at 4
                // otherwise ignore and increment counter
                if(increment >= WAIT_INTERVAL)
                {
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run()
                        {
                            // windowShowing is set on the event thread, so several updates queued
                            // before it runs can each schedule a show.
                            windowShowing = true;
                            lab.setText(msg);
                            jd.setLocation(dialogCenterLocation.x, dialogCenterLocation.y
                                           + (index * offSetY));
                            // Placed below the centre by index times 20 pixels, so alerts from
                            // different instances do not fully overlap.
                            jd.show();
                        }
                    });
                }
                else
                    increment++;
            }
        }
        else
        {
            // if window is showing and the message is not false, check and
            // see if the messages are identical. If not, set the messages
            // to be identical in case we got more alarms.
            //
            // if msg is false then we should hide the window and reset the
            // increment counter
            if(!msg.equals("false") && !msg.equals(lab.getText()))
                lab.setText(msg);
            else if(msg.equals("false"))
            {
                windowShowing = false;
                // Reset so the next alert is shown at once.
                increment = WAIT_INTERVAL;

                jd.setVisible(false);
            }
        }
    }
}
