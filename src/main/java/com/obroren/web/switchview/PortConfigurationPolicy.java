/*
 * Builds the "Port Configuration Policy" menu, whose Automatic and Advanced radio items are
 * mutually exclusive, and keeps the selection in step with the port group policy. A
 * PolicyRefresher polls the policy every 15 seconds, and modelChanged re-runs setPolicyItem when
 * the policy model reports a change. Clicking the item that differs from the current auto-enabled
 * state posts a --BEGIN/--END block of flag lines to agportgroup.html from a SwingWorker; a switch
 * to Automatic is confirmed first. The post is followed by an immediate refresh and a reload of
 * the AG port details. While selectedString holds a clicked item's text, setPolicyItem leaves the
 * radio selection untouched.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

public class PortConfigurationPolicy
   implements SwitchViewConstants, ModelChangeListener
{
    /**
     * Text of the last clicked item. When it is null, setPolicyItem picks the selection from the
     * policy; any other value keeps the user's choice on screen.
     */
    String selectedString = null;
    PolicyRefresher policyRefresher = null;
    ConfigPolicyActionListener actionListener = null;
    static final long POLICY_POLLING_INTERVAL = 15000L;
    private static Logger logger = WTLoggerFactory.getLogger(PortConfigurationPolicy.class);

    JMenu configPoliy;
    PortGroupPolicy pgPolicy;
    javax.swing.JRadioButtonMenuItem policyAdvanced = new JRadioButtonMenuItem("Advanced");
    javax.swing.JRadioButtonMenuItem policyAutomatic = new JRadioButtonMenuItem("Automatic");
    SwitchExplorerApplet parent;

    public PortConfigurationPolicy(SwitchExplorerApplet app)
    {
        parent = app;
        initalize();
    }

    private void initalize() {
        this.configPoliy = new JMenu("Port Configuration Policy");
        this.configPoliy.setMnemonic('P');

        ButtonGroup configPoliyRadioButtons = new ButtonGroup();

        this.policyAutomatic.setMnemonic('A');
        configPoliyRadioButtons.add(this.policyAutomatic);
        this.configPoliy.add(this.policyAutomatic);
        this.policyAdvanced.setMnemonic('D');
        configPoliyRadioButtons.add(this.policyAdvanced);
        this.configPoliy.add(this.policyAdvanced);
        this.policyRefresher = new PolicyRefresher();
        this.policyRefresher.setPollingPeriod(15000L);
        this.policyRefresher.start();
        // At this call actionListener is still null, so the remove and add inside setPolicyItem do
        // nothing; the real listener is attached just below.
        setPolicyItem();
        this.actionListener = new ConfigPolicyActionListener();
        new DefaultUIContextRenderer(this.configPoliy,
          "PA_AG_GUI_Component_Selection").beforeActive();
        this.policyAdvanced.addActionListener(this.actionListener);
        this.policyAutomatic.addActionListener(this.actionListener);
    }

    public JMenu getPolicyConfigMenu() {
        return this.configPoliy;
    }

    /**
     * Reads the policy, passing false, and selects Automatic when auto is enabled and Advanced
     * otherwise, but only while no user choice is pending. It also registers this object on the
     * policy, so later changes come back through modelChanged. Any failure, including a failed
     * policy read, is logged and leaves the selection as it was.
     */
    private void setPolicyItem() {
      try {
        this.policyAdvanced.removeActionListener(this.actionListener);
        this.policyAutomatic.removeActionListener(this.actionListener);
        this.pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(
          false);
        if ((this.pgPolicy.isAutoEnabled()) && (this.selectedString == null))
          this.policyAutomatic.setSelected(true);
        else if (this.selectedString == null)
          this.policyAdvanced.setSelected(true);
        this.policyAdvanced.addActionListener(this.actionListener);
        this.policyAutomatic.addActionListener(this.actionListener);
        this.pgPolicy.addModelChangeListener(this);
      } catch (Exception ex) {
        logger.error("Error occurred while setting the policy item:", ex, new Object[0]);
      }
    }

  /**
   * Wraps the body in marker lines: "isPGRPEnabled=0\nisAutoEnabled=1" becomes
   * "--BEGIN\nisPGRPEnabled=0\nisAutoEnabled=1\n--END\n".
   */
  private String getPostingRequest(String str)
  {
    StringBuffer buff = new StringBuffer("--BEGIN");
    buff.append("\n");
    buff.append(str);
    buff.append("\n");
    buff.append("--END");
    buff.append("\n");
    return buff.toString();
  }

  /**
   * The refresh and the port reload run inside the same try as the post. An exception from either
   * of them also shows the error dialog (type 0 is JOptionPane.ERROR_MESSAGE) and makes the method
   * return false.
   */
  private boolean doPost(String str)
  {
    boolean status = false;
    int answer = 0;
    try {
      PostController.getInstance().postData("agportgroup.html", str, 
        AdvSwitchFactory.getInstance().
        getContext());
      status = true;

      this.policyRefresher.runImmediately();
      AdvSwitchFactory.getInstance().loadAGPortDetails(AdvSwitchFactory.
        getInstance().getSwitch(false));
    } catch (Exception ex) {
      logger.error("Error occurred when requested the page:{0}", 
        ex, new Object[] { "agportgroup.html" });
      JOptionPane.showMessageDialog(this.parent, 
        ex.getMessage(), 
        "Error", 0);
      status = false;
    }
    return status;
  }

    private boolean hasUserConfirmed()
    {
      // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. Only a Yes answer
      // (0) counts as confirmation, so closing the dialog declines.
      int answer = JOptionPane.showConfirmDialog(this.parent, 
            "Existing Access Gateway configurations will be over-written. To save them,\nplease exit this dialog and perform a config upload from Switch Admin before proceeding.\nDo you want to continue?",
            "Confirm", 0, 3);
      return (0 == answer);
    }

    private class PolicyRefresher extends AbstractRefresher {
        private PolicyRefresher() {
        }

        /**
         * Passes true on each poll, unlike setPolicyItem; errors are logged and not rethrown.
         */
        public void doRefreshTask() {
          try {
            PortGroupFactory.getInstance().getPortGroupPolicyInfo(
              true);
          } catch (Exception ex) {
            PortConfigurationPolicy.logger.error("Error occurred in getting the Port group policy info", ex, new Object[0]);
          }
        }
    }

    private class ConfigPolicyActionListener
      implements ActionListener
    {
        private ConfigPolicyActionListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
        	JRadioButtonMenuItem item = (JRadioButtonMenuItem)e.getSource();
          PortConfigurationPolicy.this.selectedString = item.getText();
          boolean checked = "Automatic".equals(PortConfigurationPolicy.this.selectedString);

          // The XOR is true only when the clicked mode differs from the current one. With auto
          // enabled, clicking Advanced gives true ^ false = true and a post follows; clicking
          // Automatic gives true ^ true = false, and nothing is sent.
          boolean status = PortConfigurationPolicy.this.pgPolicy.isAutoEnabled() ^ 
            checked;

          if (status)
          {
            // On No, the pending choice is cleared and setPolicyItem puts the radio back to the
            // policy's state.
            if ((checked) && (!PortConfigurationPolicy.this.hasUserConfirmed()))
            {
              PortConfigurationPolicy.this.selectedString = null;
              PortConfigurationPolicy.this.setPolicyItem();

              return;
            }
            // Cleared before posting so that the refresh run by doPost can set the selection from
            // the new policy.
            PortConfigurationPolicy.this.selectedString = null;
            StringBuffer buff = new StringBuffer();
            // Each branch emits only the flags that must change. With auto enabled and PGRP off,
            // Advanced yields "isAutoEnabled=0\nisPGRPEnabled=1\n".
            if ("Advanced".equals(item.getText())) {
              if (PortConfigurationPolicy.this.pgPolicy.isAutoEnabled()) {
                buff.append("isAutoEnabled=0\n");
              }
              if (!PortConfigurationPolicy.this.pgPolicy.isPGRPEnabled()) {
                buff.append("isPGRPEnabled=1\n");
              }
            }
            else if (checked) {
              if (PortConfigurationPolicy.this.pgPolicy.isPGRPEnabled()) {
                buff.append("isPGRPEnabled=0\n");
              }
              if (!PortConfigurationPolicy.this.pgPolicy.isAutoEnabled()) {
                buff.append("isAutoEnabled=1");
              }
            }
            final String postingString = PortConfigurationPolicy.this.getPostingRequest(buff.toString());
            final BlurGlassPane gp = new BlurGlassPane(PortConfigurationPolicy.this.parent.getRootPane());
            // construct sets the wait cursor (3), covers the root pane with the blur glass pane
            // and posts. finished restores the default cursor (0) and hides the pane.
            SwingWorker worker = new SwingWorker()
            {
              public Object construct() {
                PortConfigurationPolicy.this.parent.setCursor(
                  Cursor.getPredefinedCursor(3));
                PortConfigurationPolicy.this.parent.getRootPane().setGlassPane(gp);
                gp.setVisible(true);
                PortConfigurationPolicy.this.doPost(postingString);
                return null;
              }

              public void finished()
              {
                PortConfigurationPolicy.this.parent.setCursor(
                  Cursor.getPredefinedCursor(0));
                gp.setVisible(false);
              }
            };
            worker.start();
          }
        }
    }

  public void modelChanged(ModelChangeEvent e)
  {
    if ((e.getModel() instanceof PortGroupPolicy))
      setPolicyItem();
  }
}
