/*
 * Panel holding a single Status button whose icon reflects the state of a StatusModel. The icon is
 * picked from the image manager when the panel is built and again on each model change. Clicks on
 * the button are passed on to the panel's own action listeners, and the cursor turns to a hand
 * while over the button. In proxy mode the button is disabled. setImageUrl can instead load the
 * healthy images from a URL into the button.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class StatusView extends JPanel implements ModelChangeListener,
    SwitchViewConstants {

  /**
   * Entries come in pairs for the icon and disabled icon; loadImages uses only indexes 0 and 1,
   * the healthy pair.
   */
  private static final String[] imageNames = {
      "button_status_ok.gif", "button_status_ok.gif", 
      "button_status_bad1.gif", "button_status_bad1.gif", 
      "button_status_bad2.gif", "button_status_bad2.gif", 
      "button_status_unmon.gif", "button_status_unmon.gif"};

  /**
   * Cache parallel to imageNames; an entry stays null until loaded.
   */
  private Image[] images = new Image[imageNames.length];

  private StatusModel model;
  private URL imageUrl = null;
  private Hashtable hash = new Hashtable();
  private static Logger logger = WTLoggerFactory.getLogger(StatusView.class);

  JButton jStatus = new JButton("Status");
  GridLayout gridLayout1 = new GridLayout();
  private transient Vector actionListeners;
  private IImageManager imageManager = CommonImageManager.getInstance();    

  public StatusView() {
    try {
      // setModel runs before jbInit because jbInit reads the model's status. A new StatusModel
      // starts healthy, so the button first shows the operational icon.
      setModel(new StatusModel());
      jbInit();

    } catch (Exception ex) {
      logger.error("Error Occurred:", ex);
    }
  }

  public AbstractButton getButton() {
    return jStatus;
  }

  private void jbInit() throws Exception {

    // STATUS_UNKNOWN matches no branch, so the button would start without an icon; modelChanged
    // maps it to the unknown badge through its default case.
    if (model.getStatus() == model.STATUS_HEALTHY) {
      Icon icon = imageManager.getIcon("badges/status/operational.gif");
      jStatus.setIcon(icon);
      jStatus.setDisabledIcon(icon);
    } else if (model.getStatus() == model.STATUS_MARGINAL) {
      Icon icon = imageManager.getIcon("badges/status/marginal.png");
      jStatus.setIcon(icon);
      jStatus.setDisabledIcon(icon);
    } else if (model.getStatus() == model.STATUS_DOWN) {
      Icon icon = imageManager.getIcon("badges/status/failed.gif");
      jStatus.setIcon(icon);
      jStatus.setDisabledIcon(icon);
    } else if (model.getStatus() == model.STATUS_UNMONITORED) {
      Icon icon = imageManager.getIcon("badges/status/unknown.gif");
      jStatus.setIcon(icon);
      jStatus.setDisabledIcon(icon);
    }
    jStatus.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jStatus_actionPerformed(e);
      }
    });
    jStatus.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        jStatus_mouseEntered(e);
      }

      public void mouseExited(MouseEvent e) {
        jStatus_mouseExited(e);
      }
    });
    if (WTApplet.isProxyModeEnabled()) {
      jStatus.setEnabled(false);
      jStatus.setToolTipText("Display Switch Status is not supported in proxy mode.");
    } else {
      jStatus.setToolTipText(ToolTipUtil.formatToolTip("Display Switch", "Status"));
    }
    // Listeners receive the button's own event, whose action command is "Status".
    jStatus.setActionCommand("Status");
    this.setLayout(gridLayout1);
    add(jStatus, null);
  }

  /**
   * Loads the button images.
   */
  private void loadImages() {
    // The images are the healthy status's; another status keeps the icon that shows it.
    if (model.getStatus() == StatusModel.STATUS_HEALTHY)
      loadImagesToButtons(0,1);
  }

  /**
   * Loads a single given image synchronously.
   */
  private Image loadSingleImage(String imagefileName) {
    // A null URL yields null, which leaves the button's current icon in place.
    if (imageUrl != null) {
      return ImageDownLoader.getSingleImage(imageUrl, imagefileName);
    }
    return null;
  }

  /**
   * Only a healthy status takes the URL images; any other status keeps its manager icon.
   */
  public void setImageUrl(URL imageUrl) {
    this.imageUrl = imageUrl;
    loadImages();
  }

  /**
   * Each index is downloaded once and cached in images. For (0, 1) both names are the same file,
   * but each slot is fetched separately.
   */
  private void loadImagesToButtons(int indexIcon, int indexDI) {
    if (images[indexIcon] == null) {
      images[indexIcon] = loadSingleImage(imageNames[indexIcon]);
    }
    if (images[indexIcon] != null) {
      jStatus.setIcon(new ImageIcon(images[indexIcon]));
    }

    if (images[indexDI] == null) {
      images[indexDI] = loadSingleImage(imageNames[indexDI]);
    }
    if (images[indexDI] != null) {
      jStatus.setDisabledIcon(new ImageIcon(images[indexDI]));
    }
  }

  /**
   * implementation method from ModelChangeListener. Model has changed and this
   * method is responsible for updating the view.
   */
  public void modelChanged(ModelChangeEvent evt) {
    // StatusModel delivers this through invokeLater, so icons change on the event thread. Any
    // image set earlier by setImageUrl is replaced here by a manager icon.
    switch (model.getStatus()) {
      case StatusModel.STATUS_HEALTHY:
        Icon icon = imageManager.getIcon("badges/status/operational.gif");
        jStatus.setIcon(icon);
        jStatus.setDisabledIcon(icon);
        break;
      case StatusModel.STATUS_MARGINAL:
        icon = imageManager.getIcon("badges/status/marginal.png");
        jStatus.setIcon(icon);
        jStatus.setDisabledIcon(icon);
        break;
      case StatusModel.STATUS_DOWN:
        icon = imageManager.getIcon("badges/status/failed.gif");
        jStatus.setIcon(icon);
        jStatus.setDisabledIcon(icon);
        break;
      default:
        icon = imageManager.getIcon("badges/status/unknown.gif");
        jStatus.setIcon(icon);
        jStatus.setDisabledIcon(icon);
    }
  }

  /**
   * implementation method to add this class as a listener to given model. Also
   * removes the listener from old model, so the old model is not told to update
   * if it changes.
   */
  public void setModel(StatusModel model) {

    // Detaching from the old model stops its changes from reaching this view.
    if (this.model != null) {
      this.model.removeModelChangeListener(this);
    }
    if (model != null) {
      model.addModelChangeListener(this);
    }
    this.model = model;
  }

  public StatusModel getModel() {
    return model;
  }



  void jStatus_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  /**
   * Copy-on-write: a fresh Vector replaces the list so a dispatch already iterating the old one is
   * not disturbed.
   */
  public synchronized void removeActionListener(ActionListener listener) {
    if ((actionListeners != null) && actionListeners.contains(listener)) {
      Vector v = (Vector) actionListeners.clone();
      v.removeElement(listener);
      actionListeners = v;
    }
  }

  public synchronized void addActionListener(ActionListener listener) {

    // Duplicates are ignored, and the copy is stored only when something was added.
    Vector v = (actionListeners == null) ? new Vector(2) : (Vector) actionListeners
        .clone();
    if (!v.contains(listener)) {
      v.addElement(listener);
      actionListeners = v;
    }
  }

  protected void fireActionPerformed(ActionEvent e) {
    if (actionListeners != null) {
      // Works on the Vector current at the start; listeners added or removed during dispatch take
      // effect from the next event.
      Vector listeners = actionListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
      }
    }
  }

  void jStatus_mouseEntered(MouseEvent e) {
    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  void jStatus_mouseExited(MouseEvent e) {
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

}
