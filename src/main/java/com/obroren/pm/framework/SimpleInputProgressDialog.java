/*
 * Modal input dialog base that lays out label and component rows above a button bar with OK,
 * Cancel and Help, plus a hidden info panel that can show a summary or a detailed message under an
 * animated icon. Subclasses call setup after construction to build the panels, and they implement
 * validateInput, onOK, onCancel and getHelpId. OK runs validateInput and then onOK, and a
 * ValidationError from either one is shown as an error box, with focus moved to the field it
 * names. Closing the window clicks Cancel. showInfo fills the info panel, and showProgressOnInfo
 * starts or stops an icon animation on a separate thread.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public abstract class SimpleInputProgressDialog extends JDialog implements ActionListener {
    private JButton     m_btnCancel        = ResManager.getButton("btn.Cancel", false, false);
    private JButton     m_btnOK            = ResManager.getButton("btn.OK", false, false);
    private JButton     m_btnHelp          = ResManager.getButton("btn.Help", false, false);

    private JPanel      m_pnlButtons       = new JPanel();
    private JPanel      m_pnlCenter        = new JPanel();
    /**
     * True when getDlgWindowSize returned null. In that case every content change repacks the
     * dialog; otherwise the fixed size is kept.
     */
    private boolean     m_isAutoSize       = false;

    private FlexTextLabel m_statusWindow     = new FlexTextLabel(" ");
    private JPanel      m_pnlInfo          = new JPanel();
    private JCheckBox   m_cbShowDetailedInfo = new JCheckBox(ResManager.getString("string.showDetails.text"));
    /**
     * Shows the text chosen by the checkbox, and the animation frames as its icon.
     */
    private FlexTextLabel m_infoWindow     = new FlexTextLabel();

    /**
     * Both texts are kept so the checkbox can switch between them. A null summary hides the info
     * panel.
     */
    private String      m_summaryInfo      = null;
    private String      m_detailedInfo     = null;

    /**
     * The animation most recently started by showProgressOnInfo(true), which
     * showProgressOnInfo(false) stops.
     */
    private ProgressAnimationThread animThread = null;
    private ImageIcon[] progress_frames = null;
    /**
     * Index of the frame on screen. run resets it to -1 and advances it before each use, so the
     * first frame drawn is 0.
     */
    private int        frame_index = -1;

    /**
     * Constructor
     * 
     * @param title the title of the dialog
     */
    public SimpleInputProgressDialog(String title) {
        // Modal with no owner frame, so setVisible(true) blocks the caller until the dialog is
        // hidden.
        super((Frame)null, title, true);

        // Loads the animation frames and installs the close handler before sizing or anything else
        // uses them.
        init();

        // size of the dialog
        Dimension size = getDlgWindowSize();		

        // The default size is 600 by 360, so a subclass must override getDlgWindowSize to return
        // null to get pack-based sizing.
        m_isAutoSize = (size==null);

        // if getDlgWindowSize() returns null, use autosize by packing the dialog
        if ( size == null )
            pack();
        else
            setSize( (int)size.getWidth(), (int)size.getHeight() );

        // always center this dialog to its parent
        setLocationRelativeTo(getParent());
    }


    /**
     * Called to set up the dialog.  There needs to be equal numbers of labels and components.
     * The label and component are on the same row.  Labels are on the first column of each row.
     * The components are on the second column of each row.
     */
    public void setup(String[] labels, Component[] components) {
        Container c = getContentPane();		

        c.setLayout( new BorderLayout() );

        // Added here rather than in init, so each call to setup adds one more registration;
        // setupButtonsPanel does the same for the OK and Cancel buttons.
        m_cbShowDetailedInfo.addActionListener(this);
        // Detailed text is shown first, and unchecking the box switches to the summary.
        m_cbShowDetailedInfo.setSelected(true);

        // The buttons are built and added before the argument checks, so invalid arguments still
        // leave working buttons but no input rows.
        setupButtonsPanel();
        c.add(m_pnlButtons, BorderLayout.SOUTH);

        if( labels == null || components == null )
        {
            System.out.println("Invalid parameters for SimpleInputProgressDialog setup().  Labels and Components arrays can not be null.");
            return;
        }

        // Example: 3 labels and 2 components print the message and return without a center panel
        // or a resize.
        if ( labels.length != components.length ) {
            System.out.println("Invalid parameters for SimpleInputProgressDialog setup().  Labels and Components arrays must be of equals length.");
            return;
        }

        setupCenterPanel(labels, components);
        c.add(m_pnlCenter, BorderLayout.CENTER);

        // Repacks only in auto-size mode, so the new rows set the dialog size.
        resizeIfNecessary();
    }	

    public void setCancelBtnToClose() {
        // Only the label changes; the button still calls onCancel.
        m_btnCancel.setText(ResManager.getString("btn.Close.label"));
    }

    /*****************************************************************************************
     *
     *  Implemented method of ActionListener Interface
     *
     *******************************************************************************************/

    /**
     * Implemented method of ActionListener Interface
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // This dialog is registered only on Cancel, OK and the details checkbox, so these three
        // branches cover every event it receives.
        if ( e.getSource() == m_btnCancel ) {
            onCancel();
        } else if ( e.getSource() == m_btnOK ) {
            try {
                // onOK is reached only when validateInput threw nothing. A ValidationError from
                // onOK is handled in the same way.
                validateInput();
                onOK();
            } catch ( ValidationError ve ) {
                // A ValidationError with a null message shows nothing.
                if ( ve.getErrMsg() != null )
                    displayError(this, ve.getErrMsg(), ve.getComponent());
                return;
            }
        } else if ( e.getSource() == m_cbShowDetailedInfo ) {
            // Uses the texts last passed to showInfo.
            m_infoWindow.setText(m_cbShowDetailedInfo.isSelected() ? m_detailedInfo : m_summaryInfo);
            resizeIfNecessary();
        }
    }


    /*****************************************************************************************
     *
     *  Static methods
     *
     *******************************************************************************************/

    /**
     * Display an error and set the focus to a specified component if it is not null
     * 
     * @param parent the parent of the dialog
     * @param errMsg the error message
     * @param field the component to get the focus
     */
    public static void displayError(Component parent, String errMsg, Component field) {
        FlexOptionPane.showMessageDialog( parent, errMsg, ResManager.getString("win.Error.title"), JOptionPane.ERROR_MESSAGE );		
        if ( field != null ) {
            // A text field's contents are selected before it gets focus, so typing replaces the
            // rejected value.
            if(field instanceof JTextComponent)	((JTextComponent)field).selectAll();
            field.requestFocus();
        }
    }	

    /**
     * Example: after showInfo("3 errors", "full list"), with the box still checked from setup, the
     * label shows "full list", and unchecking the box shows "3 errors". A null summary hides both
     * the panel and its checkbox.
     */
    public void showInfo(String summaryInfo, String detailedInfo) {
        m_summaryInfo = summaryInfo;
        m_detailedInfo = detailedInfo;

        m_pnlInfo.setVisible(m_summaryInfo != null);
        m_cbShowDetailedInfo.setVisible(m_summaryInfo != null);

        m_infoWindow.setText(m_cbShowDetailedInfo.isSelected() ? m_detailedInfo : m_summaryInfo);

        resizeIfNecessary();
    }

    public void showProgressOnInfo(boolean state) {
        // true starts a new animation thread at once. false sets the stop flag, and the icon is
        // cleared only after the current sleep ends, up to one frame delay later.
        if (state) {
            animThread = new ProgressAnimationThread();
        } else { // state = false - stop
            if (animThread != null) {
                animThread.stopThread();
            }
        }
    }

    /*****************************************************************************************
     *
     *  Abstract methods
     *
     *******************************************************************************************/

    /**
     * called when Cancel button is pressed
     */
    protected abstract void onCancel();


    /**
     * called when OK button is pressed
     */
    protected abstract void onOK() throws ValidationError;


    protected abstract String getHelpId();


    protected abstract void validateInput() throws ValidationError;	


    /*****************************************************************************************
     *
     *  Private classes
     *
     *******************************************************************************************/
    private class ProgressAnimationThread implements Runnable{

        private Thread thread = null;
        /**
         * Checked once per frame; once it is set, run leaves the loop and removes the icon.
         */
        private boolean stop = false;
        private int delay = 0;

        public ProgressAnimationThread() {
            // Milliseconds per frame, so one full cycle takes about a second; for example, 8
            // frames give 125 ms. An empty frame array makes this integer division throw
            // ArithmeticException.
            delay = 1000 / progress_frames.length;
            thread = new Thread(this);
            // The thread starts inside the constructor, so creating the object begins the
            // animation.
            thread.start();
        }

        public void stopThread() {
            stop = true;
        }

        public void run() {
            frame_index = -1;

            while (!stop) {
                // Wraps from the last frame back to 0, so the frames cycle until stopped.
                if (frame_index == progress_frames.length - 1) {
                    frame_index = 0;
                } else {
                    frame_index++;
                }

                m_infoWindow.setIcon(progress_frames[frame_index]);

                try {
                    // Interruptions are ignored; only the stop flag ends the loop.
                    Thread.sleep(delay);
                } catch (Exception ex) {
                }
            }

            // Clears the icon once stopped, so the label shows text only.
            m_infoWindow.setIcon(null);
        }
    }

    /*****************************************************************************************
     *
     *  Protected methods
     *
     *******************************************************************************************/

    /**
     * Returns the size of the dialog.
     * 
     */
    protected Dimension getDlgWindowSize() {
        // Override to return another size, or null for pack-based sizing.
        return new Dimension(600, 360);
    }


    /***************************************************************************************************
     ***************************************** Private methods *************************************
     *******************************************************************************************/

    private void resizeIfNecessary() {
        if ( m_isAutoSize )
            pack();
    }

    private void init() {
        // The animation reads this array directly, and it must be set before any animation is
        // created.
        progress_frames = ImageFactory.getInstance().m_iconOrbit;

        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // doClick fires the Cancel button's listeners, which include this dialog only
                    // after setup has run. Before that, closing the window does not call onCancel.
                    m_btnCancel.doClick();
                }
            });
    }


    /**
     * sets up the buttons panel
     */
    private void setupButtonsPanel() {
        // Clears earlier children so a repeated call rebuilds the grid instead of adding to it.
        m_pnlButtons.removeAll();
        m_pnlButtons.setLayout( new GridBagLayout() );
        GridBagConstraints gbc_pnlButtons = new GridBagConstraints();
        gbc_pnlButtons.insets = new Insets(5, 5, 5, 5);
        int col = 0, row = 0;

        // Row 0
        m_pnlInfo.setLayout(new BorderLayout());
        m_pnlInfo.setBorder(BorderFactory.createEtchedBorder());
        // Stays hidden until showInfo receives a non-null summary.
        m_pnlInfo.setVisible(false);
        m_pnlInfo.add(m_cbShowDetailedInfo, BorderLayout.NORTH);
        m_pnlInfo.add(m_infoWindow);
        // The info panel spans all four columns of row 0. The post-increment then places the
        // separator on row 1 and the buttons on row 2.
        LayoutUtils.addComp(m_pnlButtons, m_pnlInfo, gbc_pnlButtons, col, row++, 4, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        LayoutUtils.addComp(m_pnlButtons, separator, gbc_pnlButtons, col++, row, 4, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

        // Row 1
        row++;
        int col2 = 0;
        LayoutUtils.addComp(m_pnlButtons, m_btnOK       , gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);
        LayoutUtils.addComp(m_pnlButtons, m_btnCancel   , gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);
        // The empty label takes all the extra width, which pushes Help to the right edge after OK
        // and Cancel.
        LayoutUtils.addComp(m_pnlButtons, new FlexTextLabel(""), gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        LayoutUtils.addComp(m_pnlButtons, m_btnHelp     , gbc_pnlButtons, col2++, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);

        m_btnCancel.addActionListener(this);
        m_btnOK.addActionListener(this);

        // Without a HelpProvider instance, the Help button is left as created; with one, a null
        // help id disables it.
        HelpProvider hlpprv = HelpProvider.getInstance();
        if ( hlpprv != null ) {
            String helpId = getHelpId();
            if ( validateHelpId(helpId) )
                hlpprv.getHelpBroker().enableHelpOnButton(m_btnHelp, helpId, null);
        }
    }


    /**
     * sets up the main panel
     */
    private void setupCenterPanel(String[] labels, Component[] components) {
        m_pnlCenter.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = LayoutUtils.getCustomizeConstraints();

        // set up the Centar panel
        int origTop = gbc.insets.top;
        // Only the first row gets a 15-pixel top inset, because the loop restores the original
        // inset after placing it.
        gbc.insets.top = 15;
        for(int i=0; i<labels.length; i++) {
            gbc.gridx = 0;
            // Rows start at gridy 1, which leaves row 0 empty.
            gbc.gridy = 1 + i;
            gbc.weightx = 0.0;
            m_pnlCenter.add(new JLabel(labels[i]), gbc);

            gbc.gridx = 1;
            gbc.gridy = 1 + i;
            // Labels keep their natural width, while the components take the extra horizontal
            // space.
            gbc.weightx = 1.0;
            m_pnlCenter.add(components[i], gbc);

            gbc.insets.top = origTop;
        }

        // The glue sits one column right of and one row below the last input, with vertical
        // weight, so extra height collects below the rows and they stay at the top.
        gbc.gridx = 2;
        gbc.gridy = labels.length + 1;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.fill = GridBagConstraints.VERTICAL;

        m_pnlCenter.add(Box.createHorizontalGlue(), gbc);
        m_pnlCenter.add(Box.createVerticalGlue(), gbc);						
    }


    /**
     * Disable the help button, if the dialog should not have it
     */
    private boolean validateHelpId(String helpId) {
        // A null help id disables Help, and any other id enables it so the caller can bind it.
        if(helpId == null) {
            m_btnHelp.setEnabled(false);
            return false;
        } else {		
            m_btnHelp.setEnabled(true);
            return true;
        }
    }
}
