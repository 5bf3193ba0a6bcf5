/*
 * Lays out one CP's fields as label/value rows, with a Detail button beside the status. setPanel
 * copies the display fields into the labels. setData separately keeps the record the button reads,
 * so the dialog shows details only after setData has been given a record.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HaSingleCpPanel extends JPanel implements ActionListener
{
  private final String DETAIL = "Detail";
  private HaSingleCpData data = null;
  private static Logger logger = WTLoggerFactory.getLogger(HaSingleCpPanel.class);

  JLabel roleLabel = new JLabel("Role:");
  JLabel roleValue = new JLabel();
  JLabel statusLabel = new JLabel("Status:");
  JLabel statusValue = new JLabel();
  JLabel slotLabel = new JLabel("Slot:");
  JLabel slotValue = new JLabel();
  JLabel typeLabel = new JLabel("Type:");
  JLabel typeValue = new JLabel();
  JLabel versionLabel = new JLabel("Fabric OS Version:");
  JLabel versionValue = new JLabel();
  JLabel eventLabel = new JLabel("Event:");
  JLabel eventValue = new JLabel();
  JLabel eventTimeLabel = new JLabel("Event Time:");
  JLabel eventTimeValue = new JLabel();
  /**
   * Its press is handled by this panel's actionPerformed, which is registered in jbInit.
   */
  JButton detailButton = new JButton("Detail");

  public HaSingleCpPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      logger.error("Error Occurred:", e, new Object[0]);
    }
  }

  void jbInit()
    throws Exception
  {
    setLayout(new BorderLayout());
    // The seven rows match the seven label/value pairs added below. With a nonzero row count
    // GridLayout derives the column count from the number of components, so an extra pair would
    // add a column rather than a row.
    JPanel p1 = new JPanel(new GridLayout(7, 2, 0, 0));
    // Placeholder text shown until setPanel supplies the real status.
    this.statusValue.setText("Healthy");
    this.statusValue.setOpaque(true);
    // 0 is SwingConstants.CENTER, for both the text alignment and the text position.
    this.statusValue.setHorizontalAlignment(0);

    this.statusValue.setHorizontalTextPosition(0);
    // 0 is FlowLayout.LEFT, with no horizontal gap and a 5-pixel vertical gap.
    JPanel sPanel = new JPanel(new FlowLayout(0, 0, 5));

    sPanel.add(this.statusValue);

    this.detailButton.setToolTipText("Detail status");
    this.detailButton.setActionCommand("Detail");
    this.detailButton.addActionListener(this);

    JPanel tPanel = new JPanel(new BorderLayout());

    tPanel.add(sPanel, "Center");
    tPanel.add(this.detailButton, "East");

    p1.add(this.roleLabel);
    p1.add(this.roleValue);
    p1.add(this.slotLabel);
    p1.add(this.slotValue);
    p1.add(this.typeLabel);
    p1.add(this.typeValue);
    p1.add(this.versionLabel);
    p1.add(this.versionValue);
    p1.add(this.statusLabel);
    p1.add(tPanel);
    p1.add(this.eventLabel);
    p1.add(this.eventValue);
    p1.add(this.eventTimeLabel);
    p1.add(this.eventTimeValue);
    add(p1, "North");
  }

  /**
   * Reads the record stored by setData, not the values shown by setPanel; the details text is
   * reformatted by getCpStatusDetails.
   */
  public void actionPerformed(ActionEvent ev) {
    if (this.data != null)
      HaAdminUtil.showMessageDialog(this, this.data.getCpStatusDetails(), "Detail CP Status: " + this.data.getCpName(), 1);
    else
      HaAdminUtil.showMessageDialog(this, "No detail status is available.", "Detail CP Status: ", 1);
  }

  /**
   * Rejects null with IllegalArgumentException, and it does not store the record. A null or empty
   * event or event time blanks that row's label; on a fresh panel the value is also empty, so the
   * row shows nothing.
   */
  public void setPanel(HaSingleCpData data)
  {
    if (data == null) {
      Debug.print("Illegal argument: data = null");
      throw new IllegalArgumentException("data = null");
    }
    this.roleValue.setText(data.getCpRole());
    this.slotValue.setText(data.getCpSlot());
    this.typeValue.setText(data.getCpType());
    this.versionValue.setText(data.getCpFOSVersion());

    String event = data.getHaEvent();
    if ((event != null) && (event.length() > 0))
      this.eventValue.setText(data.getHaEvent());
    else {
      this.eventLabel.setText("");
    }
    String eventTime = data.getHaEventTime();
    if ((eventTime != null) && (eventTime.length() > 0))
      this.eventTimeValue.setText(data.getHaEventTime());
    else {
      this.eventTimeLabel.setText("");
    }
    this.statusValue.setText(data.getCpStatus());
  }

  public HaSingleCpData getData() {
    return this.data;
  }

  public void setData(HaSingleCpData data) {
    this.data = data;
  }
}
