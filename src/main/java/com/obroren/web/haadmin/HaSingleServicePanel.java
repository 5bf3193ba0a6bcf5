/*
 * Shows one service's role, location and status, plus two rows whose captions depend on the data.
 * These show the event and event time when present, and otherwise the last sync and last
 * out-of-sync times. HaServicePanel creates one panel per service entry, calls setData and
 * setPanel, and then replaces the default titled border with the service name.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HaSingleServicePanel extends JPanel
  implements ActionListener
{
  private static Logger logger = WTLoggerFactory.getLogger(HaSingleServicePanel.class);
  private final String DETAIL = "Detail";

  /**
   * Captions that setPanel swaps into the two variable rows.
   */
  private static String EVENT_LABEL = "Event:";
  private static String EVENT_TIME_LABEL = "Event Time:";
  private static String LAST_SYNC_TIME_LABLE = "Last Sync Time:";
  private static String LAST_OUT_SYNC_TIME_LABEL = "Last Out of Sync Time:";
  private HaSingleSvcData data = null;
  JLabel roleLabel = new JLabel("Role:");
  JLabel roleValue = new JLabel();
  JLabel statusLabel = new JLabel("Status:");
  JLabel statusValue = new JLabel();
  JLabel locationLabel = new JLabel("Location:");
  JLabel locationValue = new JLabel();
  /**
   * The variable rows: setPanel fills row 3 with the event or last sync time and row 4 with the
   * event time or last out-of-sync time.
   */
  JLabel label3 = new JLabel();
  JLabel labelValue3 = new JLabel();
  JLabel label4 = new JLabel();
  JLabel labelValue4 = new JLabel();

  public HaSingleServicePanel() {
    try {
      jbInit();
    }
    catch (Exception exc)
    {
      logger.error("Error Occurred:", exc, new Object[0]);
    }
  }

  void jbInit()
    throws Exception
  {
    // Default title; HaServicePanel overrides it with the service name after filling the panel.
    setBorder(BorderFactory.createTitledBorder("Service"));
    setLayout(new BorderLayout());
    // Five rows, one for each pair added below: role, location, status and the two variable rows.
    JPanel p1 = new JPanel(new GridLayout(5, 2, 0, 0));

    this.statusValue.setOpaque(true);
    this.statusValue.setHorizontalAlignment(0);
    this.statusValue.setHorizontalTextPosition(0);

    JPanel sPanel = new JPanel(new FlowLayout(0, 0, 5));
    sPanel.add(this.statusValue);

    JPanel tPanel = new JPanel(new BorderLayout());

    tPanel.add(sPanel, "Center");

    p1.add(this.roleLabel);
    p1.add(this.roleValue);
    p1.add(this.locationLabel);
    p1.add(this.locationValue);
    p1.add(this.statusLabel);
    p1.add(tPanel);

    p1.add(this.label3);
    p1.add(this.labelValue3);
    p1.add(this.label4);
    p1.add(this.labelValue4);
    add(p1, "North");
  }

  /**
   * Reacts only to the "Detail" command. The details text is padded with spaces on both sides, and
   * the service name goes into the dialog title.
   */
  public void actionPerformed(ActionEvent ev)
  {
    String cmd = ev.getActionCommand();

    if (cmd.equals("Detail"))
      if (this.data != null)
        HaAdminUtil.showMessageDialog(this, "      " + this.data.getSvcStatusDetails() + "      ", "Detail Service Status: " + this.data.getSvcName(), 1);
      else
        HaAdminUtil.showMessageDialog(this, "No detail status is available.", "Detail Service Status: ", 1);
  }

  /**
   * Rejects null with IllegalArgumentException and does not store the record; getData returns only
   * what setData was given.
   */
  public void setPanel(HaSingleSvcData data)
  {
    if (data == null) {
      Debug.print("Illegal argument: data = null");
      throw new IllegalArgumentException("data = null");
    }
    this.roleValue.setText(data.getSvcRole());
    this.locationValue.setText(data.getSvcLocation());

    String status = data.getSvcStatus();
    this.statusValue.setText(status);

    // Without an HA event, show the sync times instead
    String svcEvent = data.getHaEvent();
    // More than one character counts as an event, so a one-character value such as "x" still shows
    // the last sync time.
    if ((svcEvent != null) && (svcEvent.length() > 1)) {
      this.label3.setText(EVENT_LABEL);
      this.labelValue3.setText(svcEvent);
    } else {
      this.label3.setText(LAST_SYNC_TIME_LABLE);
      this.labelValue3.setText(data.getSvcLastSyncTime());
    }

    String svcEventTime = data.getHaEventTime();
    // Decided separately from the event row, so one row can show an event while the other shows
    // the out-of-sync time.
    if ((svcEventTime != null) && (svcEventTime.length() > 1)) {
      this.label4.setText(EVENT_TIME_LABEL);
      this.labelValue4.setText(svcEventTime);
    } else {
      this.label4.setText(LAST_OUT_SYNC_TIME_LABEL);
      this.labelValue4.setText(data.getSvcLastOutSyncTime());
    }
  }

  public HaSingleSvcData getData() {
    return this.data;
  }

  public void setData(HaSingleSvcData data) {
    this.data = data;
  }
}
