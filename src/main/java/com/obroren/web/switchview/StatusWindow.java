/*
 * Frame that shows a switch's overall status as a sentence in a read-only text area. It registers
 * with the given StatusModel and rewrites the whole text on every model change. As a
 * SwitchListener, it also retitles itself when the switch name changes.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StatusWindow extends JFrame implements ModelChangeListener,
    SwitchListener {

  String switchName = null;

  public StatusWindow(String name, URL codeBase, StatusModel statusModel) {
    super ("Switch Status for "+name);
    switchName = name;
    buildWindow(name, codeBase, statusModel);

  }

  private void buildWindow(String switchName, URL codeBase, StatusModel model) {
    // The fields declared at the end of the class are initialized before any constructor body
    // runs, so m_text and scrollPane already exist here.
    urlCodeBase = codeBase;

    this.model = model;
    model.addModelChangeListener(this);

    setSize(360, 180);
    getContentPane().add(scrollPane, "Center");
    setVisible(true);

    m_text.setLineWrap(true);
    // Disabling makes the area read-only; the black disabled text color keeps it readable.
    m_text.setEnabled(false);
    m_text.setDisabledTextColor(Color.black);

    // show current status
    updateDisplay();

    /* Add window close handler */
    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });

  }

  void this_windowClosing(WindowEvent e) {
  }

  void updateDisplay() {
    /* Clean up text area */
    m_text.setText("");

    // get status
    // The reason is added only when the status is not healthy; a null text or reason prints as
    // "null".
    String statusText = StatusModel.swStatusStatement + model.getStatusText();
    int status = model.getStatus();
    
    // For example, status down with text "Down" and reason "Fan failed" prints "The overall switch
    // status is Down. \nReason: Fan failed\n", while a healthy status prints only the first
    // sentence.
    if (status != StatusModel.STATUS_HEALTHY) {
      // add reason
      statusText += ". \nReason: ";
      statusText += model.getReason();
      statusText += "\n";
    }

    m_text.append(statusText);
  }

  /**
   * implementation from ModelChangeListener interface.
   */
  public void modelChanged(ModelChangeEvent evt) {
    updateDisplay();
  }


  /* implements method from SwitchListener */
  public void modelChanged(SwitchEvent newEvent) {
    // Assumes the event source is a SwitchModel; an unchanged name leaves the title as it is.
    String newSwitchName = ((SwitchModel)newEvent.getSource()).getSwitchName();

    if (switchName.equals(newSwitchName))
      return;

    switchName = newSwitchName;

    setTitle("Switch Status for " + switchName);
    
  }

  private URL urlCodeBase = null;
  private StatusModel model;

  private JTextArea m_text = new JTextArea();
  private JScrollPane scrollPane = new JScrollPane(m_text);

}
