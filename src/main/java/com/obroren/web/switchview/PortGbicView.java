/*
 * Shows the SFP (GBIC) details of one switch port as a Swing panel with two columns side by side,
 * each a bold label text area next to a plain value text area whose lines match row by row. Both
 * constructors build the layout in jbInit, which ends with a first call to showPortGbicInfo; after
 * that, modelChanged is the only path that redraws. Replacing the model through setPortGbicModel
 * or setPortNumber only swaps the reference, so the new data appears at the next modelChanged
 * call.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortGbicView extends JPanel implements ModelChangeListener {

  /**
   * Read on every render; null means no port is bound and the no-data text is shown.
   */
  private PortGbicModel portGbicModel = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JTextArea jtaGbicInfoLeft = new JTextArea();
  JTextArea jtaGbicInfoRight = new JTextArea();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  JTextArea jtaGbicInfoLeftData = new JTextArea();
  JTextArea jtaGbicInfoRightData = new JTextArea();
  GridLayout gridLayout1 = new GridLayout();
  private static Logger logger = WTLoggerFactory.getLogger(PortGbicView.class);
  /**
   * Shared by both no-data branches of showPortGbicInfo and cleared by whichever runs first, never
   * set back, so only the earliest no-data render shows bare blank lines instead of a message.
   */
  boolean firsttime =  true;

  public PortGbicView() {
    try {
      jbInit();
    } catch (Exception e) {
      logger.error("Error Occurred:", e);
    }
  }

  public PortGbicView(int bladeId, int portNum) {
    try {
      // The model is set before jbInit so the first render already shows this port; if this line
      // throws, jbInit is skipped and the panel is left with no child components.
      this.setPortGbicModel(new PortGbicModel(bladeId, portNum));
      jbInit();
    } catch (Exception e) {
      logger.error("Error Occurred:", e);
    }
  }

  /**
   * Component initialization
   *
   * 
   */

  private void jbInit() throws Exception {
    // Style 1 is Font.BOLD for the two label areas and 0 is Font.PLAIN for the two value areas,
    // all SansSerif size 10.
    jtaGbicInfoRight.setFont(new Font("SansSerif", 1, 10));
    jtaGbicInfoRight.setPreferredSize(new Dimension(70, 15));
    jtaGbicInfoRight.setMinimumSize(new Dimension(70, 15));
    jtaGbicInfoRight.setBackground(this.getBackground());
    jtaGbicInfoRight.setEditable(false);
    jtaGbicInfoLeft.setFont(new Font("SansSerif", 1, 10));
    jtaGbicInfoLeft.setBackground(this.getBackground());
    jtaGbicInfoLeft.setEditable(false);
    jtaGbicInfoLeftData.setFont(new Font("SansSerif", 0, 10));
    jtaGbicInfoLeftData.setPreferredSize(new Dimension(100, 15));
    jtaGbicInfoLeftData.setMinimumSize(new Dimension(100, 15));
    jtaGbicInfoLeftData.setBackground(this.getBackground());
    jtaGbicInfoLeftData.setEditable(false);
    jtaGbicInfoRightData.setFont(new Font("SansSerif", 0, 10));
    jtaGbicInfoRightData.setPreferredSize(new Dimension(70, 15));
    jtaGbicInfoRightData.setMinimumSize(new Dimension(70, 15));
    jtaGbicInfoRightData.setBackground(this.getBackground());
    jtaGbicInfoRightData.setEditable(false);
    // Each column puts its label area WEST at its natural width and gives the value area the
    // remaining CENTER space.
    jPanel1.setLayout(borderLayout3);
    jPanel1.add(jtaGbicInfoLeft, BorderLayout.WEST);
    jPanel1.add(jtaGbicInfoLeftData, BorderLayout.CENTER);
    jPanel1.setBackground(this.getBackground());
    jPanel2.setLayout(borderLayout4);
    jPanel2.add(jtaGbicInfoRight, BorderLayout.WEST);
    jPanel2.add(jtaGbicInfoRightData, BorderLayout.CENTER);
    jPanel2.setBackground(this.getBackground());
    // The default GridLayout has one row, so two columns split the panel into equal left and right
    // halves 10 pixels apart.
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(10);
    jPanel5.setLayout(gridLayout1);
    jPanel5.add(jPanel1, null);
    jPanel5.add(jPanel2, null);
    jPanel5.setBackground(this.getBackground());
    this.setLayout(borderLayout1);
    this.add(jPanel5, BorderLayout.CENTER);
    this.setBackground(this.getBackground());
    // With the no-argument constructor the model is null here, so this first render takes the
    // firsttime branch and leaves the panel blank.
    showPortGbicInfo();
  }

  /** 
   *<br> 
   * Show Port GBIC information on Gbic Panel
   *<br>
   */

  private void showPortGbicInfo() {

    PortGbicModel portGbicModel = this.getPortGbicModel();

    // After the first render, the message is pushed down seven lines; the other three areas are
    // cleared so values from an earlier model do not remain.
    if (portGbicModel == null) {
  	  if (firsttime)
  	  {
  	    jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n");
  	    firsttime = false;
  	  }
  	  else
  	  {
        jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n        " +
  		                        "NO SFP INFO AVAILABLE");
  	  }
      jtaGbicInfoRight.setText("");
      jtaGbicInfoLeftData.setText("");
      jtaGbicInfoRightData.setText("");
      return;
    }
    
    // A module that is present but not serial-ID follows the same first-time rule, then shows a
    // two-line notice.
    if (!portGbicModel.isSerialIdGbic())
    {
  	  if (firsttime)
  	  {
  	    jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n");
  	    firsttime = false;
  	  }
  	  else
  	  {
  	    jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n        " +
  		                        "NOT A SERIAL ID SFP\n        " +
  	    		                "NO SFP INFO AVAILABLE");
  	  }
  	  jtaGbicInfoRight.setText("");
  	  jtaGbicInfoLeftData.setText("");
  	  jtaGbicInfoRightData.setText("");
  	  return;
    }

    // These eleven labels must keep the order and count of the eleven values appended below,
    // because rows match only by line position.
    jtaGbicInfoLeft.setText(" Identifier: \n Connector: \n" +
                            " ID Name: \n Speed: \n Media: \n" +
                            " Distance: \n Encoding: \n" +
                            " Baud Rate: \n BR Max: \n BR Min: \n" +
                            " Options: ");

    StringBuffer gbicInfoLeft = new StringBuffer();

    // Only the first value has no leading newline, which keeps it on the Identifier row; a null
    // getter result prints as the text null.
    gbicInfoLeft.append("" + portGbicModel.getIdentifier());
    gbicInfoLeft.append("\n" + portGbicModel.getConnector());
    gbicInfoLeft.append("\n" + portGbicModel.getIdName());
    gbicInfoLeft.append("\n" + portGbicModel.getGbicSpeed());
    gbicInfoLeft.append("\n" + portGbicModel.getGbicMedia());
    gbicInfoLeft.append("\n" + portGbicModel.getGbicDistance());
    gbicInfoLeft.append("\n" + portGbicModel.getEncoding());
    gbicInfoLeft.append("\n" + portGbicModel.getBaudRate() + "(units " +
                        "100 " +"megabaud)");
    gbicInfoLeft.append("\n" + portGbicModel.getBrMax());
    gbicInfoLeft.append("\n" + portGbicModel.getBrMin());
    gbicInfoLeft.append("\n" + portGbicModel.getOptions());
    jtaGbicInfoLeftData.setText(gbicInfoLeft.toString());

    StringBuffer gbicInfoRight = new StringBuffer();

    // Ten labels matched by the ten values below; the unit suffixes scale the raw numbers, e.g. 3
    // on the 9u row means 300 meters.
    jtaGbicInfoRight.setText("Length 9u: \nLength 50u: \nLength 62.5u: \n" +
                             "Length Cu: \nVendor Name: \nVendor OUI: \n" +
                             "Vendor PN: \nVendor Rev: \nSerial No: \n" +
                             "Date Code: ");
    gbicInfoRight.append("" + portGbicModel.getLength9u() +"(units " +
                          "100 meters)");
    gbicInfoRight.append("\n" + portGbicModel.getLength50u() + "(units " +
                         "10 meters)");
    gbicInfoRight.append("\n" + portGbicModel.getLength625u() + "(units " +
                         "10 meters)");
    gbicInfoRight.append("\n" + portGbicModel.getLengthCu() + "(units " +
    		                      "1 meter)");
    gbicInfoRight.append("\n" + portGbicModel.getVendorName());
    gbicInfoRight.append("\n" + portGbicModel.getVendorOUI());
    gbicInfoRight.append("\n" + portGbicModel.getVendorPN());
    gbicInfoRight.append("\n" + portGbicModel.getVendorRev());
    gbicInfoRight.append("\n" + portGbicModel.getSerialNo());
    gbicInfoRight.append("\n" + portGbicModel.getDateCode());

    // Diagnostic rows go into both columns together, only when the temperature text does not start
    // with N/A; otherwise the right column ends at Date Code.
    if (!portGbicModel.getTemperature().startsWith("N/A")) {

      jtaGbicInfoRight.append("\nTemperature: \nRX Power: \nTX Power: \n" +
                              "Current: \nVoltage: ");

      gbicInfoRight.append("\n" + portGbicModel.getTemperature() +
                         " Centigrade");
      gbicInfoRight.append("\n" + portGbicModel.getRxPower() + " uWatts");
      gbicInfoRight.append("\n" + portGbicModel.getTxPower() + " uWatts");
      gbicInfoRight.append("\n" + portGbicModel.getCurrent() + " mAmps");
      gbicInfoRight.append("\n" + portGbicModel.getVoltage() + " mVolts");
    }
    jtaGbicInfoRightData.setText(gbicInfoRight.toString());
  }

  /**
   * Implements the modelChanged method of the ModelChangeListener
   * interface. Refreshes the displayed GBIC information.
   *
   *
   * @param modelChangeEvent The event that describes the change.
   */

  public void modelChanged(ModelChangeEvent modelChangeEvent) {

    showPortGbicInfo();
  }

  /**
  * Set the model that contains the information used to display the view.
  *
  * @param portGbicModel model that contains the information used to display
  * the view.
  */

  public void setPortGbicModel(PortGbicModel portGbicModel) {
    if (this.portGbicModel == portGbicModel) {
      return;
    }
    this.portGbicModel = portGbicModel;
  }

  /**
   * Get the model that contains the information
   * used to display the view.
   *
   *
   * @return The model that contains the information that is used
   * to display the view.
   */

  public PortGbicModel getPortGbicModel() {
    return portGbicModel;
  }

  /**
   * Set the port number and blade for the view to retrieve
   * Gbic information.
   *
   */

  public void setPortNumber(int bladeId, int portNum) {

    // A new model is built on every call, so the identity check in setPortGbicModel never skips
    // it, even for the same blade and port.
    this.setPortGbicModel(
    		               new PortGbicModel(bladeId, portNum));
  }
}
