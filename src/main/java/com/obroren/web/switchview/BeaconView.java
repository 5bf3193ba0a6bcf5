package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class BeaconView extends JPanel implements ModelChangeListener, SwitchViewConstants {
    private static Logger logger =
            WTLoggerFactory.getLogger(BeaconView.class);

    /**
     * List of the set of image filenames to load (index 0 is the OFF image,
     * index 1 the ON image).
     */
    private static final String[] imageNames = {
        "beacon_off_16.gif",
        "beacon_on_16.gif",
    };
    /**
     * Array of image objects associated with the image file names.  Object
     * will normally be null unless it is associated with an image which has
     * been downloaded.  [i] object corresponds to [i] filename.
     */
    private Image[] images =
            new Image[imageNames.length];

    /**
     * Model holding the beacon state.
     */
    private BeaconModel model = null;

    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JToggleButton jtglBeacon = new JToggleButton("Beacon");
    JToggleButton jtglChassisBeacon = new JToggleButton("Chassis Beacon");
    private transient Vector itemListeners;
    private boolean firing;

    /**
     * Location of images used to construct the view.
     */
    private URL imageUrl;
    // Set the hand cursor and default cursor
    private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private ItemListener buttonStatusListener;


    public BeaconView() {
        try {
            // The model is set before jbInit; any exception from either is logged, and the view
            // may be left partly built.
            this.setModel(new BeaconModel());
            jbInit();

        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    public BeaconView(String beaconVal) {
        try {
            this.setModel(new BeaconModel(beaconVal));
            jbInit();

        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }


    /**
     * Returns the beacon toggle button.
     *
     * @return
     */
    public AbstractButton getButton() {
        return jtglBeacon;
    }

    public AbstractButton getChassisButton() {
        return jtglChassisBeacon;
    }


    private void jbInit() throws Exception {
        this.setLayout(gridLayout1);
        jPanel1.setLayout(gridLayout2);
        jtglBeacon.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                jtglBeacon_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                jtglBeacon_mouseExited(e);
            }
        });



        jtglBeacon.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jtglBeacon_itemStateChanged(e);
            }
        });
        jtglBeacon.setActionCommand("Beacon");
        jtglBeacon.setToolTipText(ToolTipUtil.formatToolTip("Toggle Beacon","on a Switch"));

        jtglChassisBeacon.addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent e) {
                        jtglChassisBeacon_mouseEntered(e);
                    }

                    public void mouseExited(MouseEvent e) {
                        jtglChassisBeacon_mouseExited(e);
                    }
                });

        

        jtglChassisBeacon.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jtglChassisBeacon_itemStateChanged(e);
            }
        });
        jtglChassisBeacon.setActionCommand("ChassisBeacon");
        jtglChassisBeacon.setToolTipText(ToolTipUtil.formatToolTip("Toggle Chassis Beacon", "on the whole Chassis"));
        this.add(jPanel1, null);
        jPanel1.add(jtglBeacon, null);
        jPanel1.add(jtglChassisBeacon, null);

    }


//-------------------------
//  ItemListener support
//-------------------------
    public ItemListener getButtonStatusListener() {
        return buttonStatusListener;
    }



//----------------------------------------
//   ModelChangeListener/model processing
//----------------------------------------

    /**
     * Associates the model with this view.
     * @param model
     */
    public void setModel(BeaconModel model) {
        if (this.model != null) {
            this.model.removeModelChangeListener(this);
        }
        if (model != null) {
            model.addModelChangeListener(this);
        }
        this.model = model;
    }

    /**
     * Returns the model instance associated with this view.
     * @return
     */
    public BeaconModel getModel() {
        return model;
    }


//---------------------------
//  Support image management
//---------------------------

    /**
     * Assumes image URL has been set and loads toggle button images.
     */
    private void loadImages() {
        loadImagesToButtons(0,
                1);
    }


    /**
     * Loads images into the toggle as selected or deselected images.
     * @param offImage Index of image for OFF state.
     * @param onImage Index of image for ON state.
     */
    private void loadImagesToButtons(int offImage,
            int onImage) {
        
        ImageIcon icon = null;



        // An image is loaded only once; after it is cached, later calls do not set the icons
        // again.
        if (images[offImage] == null) {
            images[offImage] = loadSingleImage(imageNames[offImage]);            
            if (images[offImage] != null) {
                icon = new ImageIcon(images[offImage]);                
                jtglBeacon.setIcon(icon);
                // The same icon is used when disabled, so a disabled button still shows the beacon
                // state instead of a greyed image.
                jtglBeacon.setDisabledIcon(icon);

                jtglChassisBeacon.setIcon(icon);
                jtglChassisBeacon.setDisabledIcon(icon);
            }
        }


        if (images[onImage] == null) {
            images[onImage] = loadSingleImage(imageNames[onImage]);
            
            if (images[onImage] != null) {
                icon = new ImageIcon(images[onImage]);                
                jtglBeacon.setSelectedIcon(icon);
                jtglChassisBeacon.setSelectedIcon(icon);
                jtglBeacon.setDisabledSelectedIcon(icon);
                jtglChassisBeacon.setDisabledSelectedIcon(icon);
            }
        }
        jtglBeacon.repaint();
        jtglChassisBeacon.repaint();

    }


    /**
     * Loads single image from source (downloading if necessary).
     * @param imageName Name of the file containing the image.
     * @return Loaded image (if available) null otherwise.
     */
    private Image loadSingleImage(String imageName) {
        Image image = null;
        // Without an image URL no download is tried and null is returned, leaving the button
        // text-only.
        if (imageUrl != null) {
            image = ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        return (image);
    }

    /**
     * Sets location of images if specific base is to be used.
     * @param imageUrl URL location of the image files.
     */
    public void setImageUrl(URL imageUrl) {
        this.imageUrl = imageUrl;
        // Setting the URL triggers loading, so the icons appear only after this call.
        loadImages();
    }


//--------------------
//  Model management
//--------------------

    /**
     * This routine propagates model changes to the view, selecting or
     * deselecting the matching toggle button.
     * @param event
     */
    public void modelChanged(ModelChangeEvent event) {
        // Runs on the event dispatch thread, because the model fires through
        // SwingUtilities.invokeLater.
        int state = model.getState();
        if (state == BeaconModel.STATE_ON) {
            // Only the exact value "ChassisBeacon" drives the chassis button; every other beacon
            // value, including the empty default, drives the switch beacon button.
            if (model.getBeaconVal().equals("ChassisBeacon")) {
                // Selection is changed only when it differs, so no item event fires for a state
                // the button already shows.
                if (!jtglChassisBeacon.isSelected()) {
                jtglChassisBeacon.setSelected(true);
            }
        } else {
                if (!jtglBeacon.isSelected()) {
                    jtglBeacon.setSelected(true);
                }
            }
        } else if (state == BeaconModel.STATE_OFF) {
            if (model.getBeaconVal().equals("ChassisBeacon")) {
                if (jtglChassisBeacon.isSelected()) {
                jtglChassisBeacon.setSelected(false);
            }
        } else {
                if (jtglBeacon.isSelected()) {
                    jtglBeacon.setSelected(false);
                }
            }
        }
    }


    void jtglBeacon_itemStateChanged(ItemEvent e) {
        // Delivery is deferred to the event dispatch thread through ItemStateChange.
        SwingUtilities.invokeLater(
                new ItemStateChange(this, e));
    }

    void jtglChassisBeacon_itemStateChanged(ItemEvent e) {
        SwingUtilities.invokeLater(
                new ItemStateChange(this, e));
    }

    /**
     * Remove an ItemListener
     * @param l
     */
    public synchronized void removeItemListener(ItemListener l) {
        if (itemListeners != null && itemListeners.contains(l)) {
            // Copy-on-write: fireItemStateChanged reads the old Vector without locking, so the
            // list is replaced, not changed in place.
            Vector v = (Vector) itemListeners.clone();
            v.removeElement(l);
            itemListeners = v;
        }
    }


    /**
     * Add an ItemListener
     * @param l
     */
    public synchronized void addItemListener(ItemListener l) {
        // Starts with capacity 2 on first use; a listener that is already registered is not added
        // twice.
        Vector v =
                itemListeners == null ? new Vector(2) : (Vector) itemListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            itemListeners = v;
        }
    }


    /**
     * Fire transactions to ItemListeners
     */
    protected void fireItemStateChanged(ItemEvent e) {
        // A listener that fires this view again is not called back into, so it cannot recurse.
        if (itemListeners != null && !firing) {
            firing = true;
            // Takes the current reference once; concurrent add or remove replaces the Vector, so
            // this loop sees a stable list.
            Vector listeners = itemListeners;
            int count = listeners.size();
            try {
                for (int i = 0; i < count; i++) {
                    ItemListener l = (ItemListener) listeners.elementAt(i);
                    l.itemStateChanged(e);
                }
            } finally {
                firing = false;
            }
        }
    }

// --------------------------------------------
//  Inner classes
// --------------------------------------------
    class ItemStateChange implements Runnable {

        private BeaconView view;
        private ItemEvent event;

        public ItemStateChange(BeaconView view, ItemEvent event) {
            this.view = view;
            this.event = event;
        }

        public void run() {
            view.fireItemStateChanged(event);
        }
    }

    void jtglBeacon_mouseEntered(MouseEvent e) {
        // The hand cursor is shown only when the button is enabled, signalling that it can be
        // clicked.
        if (getButton().isEnabled())
            this.setCursor(handCursor);
        else
            this.setCursor(defaultCursor);
    }

    void jtglBeacon_mouseExited(MouseEvent e) {
        this.setCursor(defaultCursor);
    }
    private void jtglChassisBeacon_mouseEntered(MouseEvent e) {
        if (getChassisButton().isEnabled())
            this.setCursor(handCursor);
        else
            this.setCursor(defaultCursor);
    }

    private void jtglChassisBeacon_mouseExited(MouseEvent e) {
        this.setCursor(defaultCursor);
    }
}
