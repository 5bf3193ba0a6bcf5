/*
 * Builds a switch information panel whose card layout flips between a button view and a large "NOT
 * CONFIGURED" label. The button view is a centered flow of two grid panels. Their row counts and
 * the panel's preferred height grow when upfront login is on and the switch position is 0 or 1.
 * setDisabledView picks the card, and updateButtonStatus shows or hides the FCR or iSCSI button in
 * the second panel while keeping that panel's last component at the end.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MeteorInfoPanel extends SwitchInfoPanel
{
    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER,7, 1);   
    CardLayout cardLayout1 = new CardLayout();
    JPanel jpnlNonCfg = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jpnlButtons1 = new JPanel();
    JPanel jpnlButtons2 = new JPanel();
    JPanel jpnlButtons3 = new JPanel();
    private static Logger logger = WTLoggerFactory.getLogger(MeteorInfoPanel.class);

    private static final String ENABLED_VIEW = "EnabledView";
    private static final String DISABLED_VIEW = "DisabledView";
        
    /**
     * Build errors are logged, not rethrown, so a failure leaves the panel partly built.
     */
    public MeteorInfoPanel(URL urlCodeBase, int position) 
    {
        super(urlCodeBase, position);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
        }
    }
        
    private void jbInit() throws Exception
    {
        // set up the panel with a card layout for correct view switching ...
        
        setLayout(cardLayout1);
        // These card names must match the ones setDisabledView shows; the button view is added
        // first, so it is the card shown at the start.
        add(jpnlButtons, ENABLED_VIEW);
        add(jpnlNonCfg, DISABLED_VIEW);
        
        // setup the non configurable panel ...
        
        jpnlButtons.setLayout(flowLayout1);
        jpnlButtons.add(jpnlButtons2);
        jpnlButtons.add(jpnlButtons1);
        jLabel1.setFont(new Font("SansSerif", 1, 20));
        jLabel1.setText("NOT CONFIGURED");
        jpnlNonCfg.add(jLabel1);


        // setup the main panel ...
        
        Dimension d = getSize();
        int width = d.width;
        int height = d.height;
        int nBtnPanelHeight = 38;
        jpnlButtons.setBackground(SystemColor.control);

        // Worked height: two 38-pixel button rows plus 8 give 84, and the branch below uses 38 +
        // 38 + 44 = 120 to fit a third row.
        int nBtnPanelHeights = nBtnPanelHeight + nBtnPanelHeight + 8;
        setBackground(SystemColor.control);
        setBorder(BorderFactory.createRaisedBevelBorder());

        if ( SecureSANManager.getInstance().isUpfrontLogin() && 
            (switchPosition == 0 || switchPosition == 1 ))
        {
            nBtnPanelHeights = nBtnPanelHeight + nBtnPanelHeight + 44;
            // GridLayout with a non-zero row count ignores its column argument, so 8 buttons in 2
            // rows give 4 columns; the third row makes room for the logout button and the blank
            // label added below.
            jpnlButtons2.setLayout(new GridLayout(3,2));
            jpnlButtons1.setLayout(new GridLayout(3,5));
        } 
        else 
        {
            jpnlButtons2.setLayout(new GridLayout(2,2));
            jpnlButtons1.setLayout(new GridLayout(2,5));
        }
        
        // Only the height is computed here; the width is whatever getSize reports while the
        // constructor runs.
        setPreferredSize(new Dimension(width, nBtnPanelHeights));
            
        createCPViewsAndButtons(true);
        jpnlButtons2.add(jFanView, null);
        jpnlButtons2.add(jTempView, null);
        jpnlButtons2.add(jPowerView, null);
        jpnlButtons2.add(jHaView, null);
        
        createSwitchViewsAndButtons();
        jpnlButtons1.add(jStatusView, null);
        jpnlButtons1.add(jbtnEvents, null);
        jpnlButtons1.add(jbtnAdmin, null);
        jpnlButtons1.add(jbtnPerf, null);
        jpnlButtons1.add(jBeaconView, null);
        jpnlButtons1.add(jWatchView, null);
        jpnlButtons1.add(jbtnTelnet, null);
        if (isADCapable())
        {
            jpnlButtons1.add(jbtnADAdmin, null);
        }

        if(SecureSANManager.getInstance().isUpfrontLogin())
        {
            if (switchPosition == 0 || switchPosition == 1 ){
            	// With the AD button present, this blank label brings jpnlButtons1 to 9
            	// components, filling 3 rows of 3.
            	JLabel x = new JLabel();
            	jpnlButtons2.add(jbtnLogOut, null);
            	jpnlButtons1.add(x);
            }
            else
            	jpnlButtons1.add(jbtnLogOut, null);
            
        }
        createCPButtonViews(urlCodeBase);
        createSwitchButtonViews(urlCodeBase);
    }
                                
    @Override
    public void setDisabledView(boolean bDisabled)
    {
        // The superclass updates its own state first, and only then is the card switched.
        super.setDisabledView(bDisabled);
        
        // processing switching of card layout ...

        if (bDisabled)
        {
            cardLayout1.show(this, DISABLED_VIEW);
        }
        else
        {
            cardLayout1.show(this, ENABLED_VIEW);
        }
    }       
    
    @Override
    public void updateButtonStatus(boolean flag, int buttonType)
    {
        // Any buttonType other than 0 selects the iSCSI button.
        JButton buttonToBeUpdated = (buttonType == 0) ? jbtnFCR : jbtniSCSI;
        int compCount = jpnlButtons1.getComponentCount();
        Component lastButton = jpnlButtons1.getComponent(compCount - 1);
        // Matching visibility means the button already has the wanted state, so it is neither
        // added twice nor removed when absent.
        if (flag == buttonToBeUpdated.isVisible())
        {
            return;
        }
        if (!flag)
        {
            jpnlButtons1.remove(buttonToBeUpdated);
        }
        else
        {
            // The last component is taken off and put back after the button so it stays last; for
            // example, [..., Telnet, LogOut] becomes [..., Telnet, FCR, LogOut].
            jpnlButtons1.remove(lastButton);
            jpnlButtons1.add(buttonToBeUpdated);
            jpnlButtons1.add(lastButton);
        }
        buttonToBeUpdated.setVisible(flag);
        validate();
    }    
}
