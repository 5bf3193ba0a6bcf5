/*
 * Builds a screen-centred top-level frame that holds a MainPanel and registers itself with
 * GUIServices as the top-level parent.
 */
package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.WindowConstants;

public class MainInternalFrame extends BrcdJFrame {
  /**
   * Static, so getMainPanel returns the panel of the most recently built frame, and null if no
   * frame has been built with the full constructor.
   */
  static private MainPanel mainPanel = null;

  //Construct the frame
  public MainInternalFrame() {
  }
  public MainInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, double width, double height) {
    super();
    // Clicking the close button leaves the frame open, so closing must be done in code.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    this.getContentPane().setLayout(new BorderLayout());

    setTitle(title);

    Dimension dim = new Dimension();
    dim.setSize(width, height);
    setSize(dim);

    mainPanel = new MainPanel();
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    GUIServices.getInstance().setTopLevelParent(this);
    Dimension appDim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((appDim.width - getSize().width) / 2, (appDim.height - getSize().height) / 2);

  }

  static public MainPanel getMainPanel() {
    return mainPanel;
  }

}
