/*
 * Shows a fan's status as a single button whose icon and hover tooltip follow a FanModel's state.
 * The view registers itself as that model's change listener. Each change reloads the icon from a
 * four-entry image table indexed by state minus one, with images cached lazily in a parallel
 * array. Constructors attach the model, then build the localized status strings, then lay out the
 * button, so no icon appears until the model changes or setImageUrl is called.
 */
package com.obroren.pm.switchview2;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;

public class FanView extends JPanel implements ModelChangeListener {
   
   private FanModel model;
   /**
    * Indexed by model state minus one, so state 1 gives the ok text, 2 warning, 3 alert and 4
    * unmonitored.
    */
   private String[] fanStatus = new String[4];
   private String toolTip;

   private static final String[] imageNames   = {
      "badges/status/operational.gif",
      "badges/status/degraded.gif",
      "badges/status/failed.gif",
      "badges/status/unknown.gif"
   };
   /**
    * Lazy cache parallel to imageNames; a slot is filled the first time that status image is
    * needed.
    */
   private Image[] images = new Image[imageNames.length];

   private URL imageUrl = null;

   JButton jFan = new JButton(ResManager.getString("FanView.button.text"));
   GridLayout gridLayout1 = new GridLayout();

   public FanView() {
      try {
         setModel(new FanModel(0));
         createFanStatusStrings();      
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   public FanView(FanModel model) {
      try {
         setModel(model);
         createFanStatusStrings();      
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   private void jbInit() throws Exception {

     
      jFan.setMargin(new Insets(1, 2, 1, 2));
      jFan.addMouseListener(new java.awt.event.MouseAdapter(){
        public void mouseEntered(MouseEvent e){
          // The state is read at hover time, so the tooltip follows the latest model value; for
          // example, state 3 selects fanStatus[2], the alert text.
          int status = model.getState();
          jFan.setToolTipText(ToolTipUtil.formatToolTip(toolTip, fanStatus[status-1]));
        }
      
      });

      setLayout(gridLayout1);
      this.add(jFan, null);
   }

   private void createFanStatusStrings(){
      String ok = ResManager.getString("FanView.fanStatus.ok");
      String warning = ResManager.getString("FanView.fanStatus.warning");
      String alert = ResManager.getString("FanView.fanStatus.alert");
      String unknown = ResManager.getString("FanView.fanStatus.unmonitored");
      toolTip = ResManager.getString("FanView.fanStatus.toolTip");
      fanStatus[0] = ok;
      fanStatus[1] = warning;
      fanStatus[2] = alert;
      fanStatus[3] = unknown;
   }

   private void loadImages() {
      // State 2 gives index 1, the degraded image; the disabled icon is always taken from index 1
      // as well.
      int imageIndex = model.getState() -1 ;
      loadImagesToButtons(imageIndex,1);
   }

   public void setImageUrl(URL url) {
      imageUrl = url;
      loadImages();
   }

   private void loadImagesToButtons(int index, int disabledIndex){

      IImageManager imageManager = CommonImageManager.getInstance();

      // An out-of-range index, such as -1 from state 0, returns early and leaves both icons
      // unchanged.
      if ((index<0) || (index>=imageNames.length)) return;
      if ((disabledIndex<0) || (disabledIndex>=imageNames.length)) return;

      if (images [index]==null){
         images [index] = imageManager.getImage(imageNames [index]);
      }

      // The icon is replaced only when the image could be obtained; otherwise the previous icon
      // stays.
      if (images [index] != null){
          jFan.setIcon(imageManager.getIcon(imageNames [index]));
      }

      if (images [disabledIndex]==null){
         images [disabledIndex] = imageManager.getImage(imageNames [disabledIndex]);
      }

      if (images [disabledIndex] != null){
         jFan.setDisabledIcon(imageManager.getIcon(imageNames [disabledIndex]));
      }

   }

   public void modelChanged(ModelChangeEvent e) {
      loadImages();
   }

   /**
    * Detaches from the old model before attaching to the new one, so the view only receives
    * changes from its current model; a null model leaves it listening to nothing.
    */
   public void setModel(FanModel model){
      if (this.model != null){
         this.model.removeModelChangeListener(this);
      }
      if (model != null) {
         model.addModelChangeListener(this);
      }
      this.model = model;
   }

   public FanModel getModel(){
      return this.model;
   }

   public void addActionListener(ActionListener l) {
      // Null listeners are ignored rather than passed to the button.
      if (l != null){
         jFan.addActionListener(l);
      }
   }

   public void removeActionListener(ActionListener l) {
      if (l != null){
         jFan.removeActionListener(l);
      }
   }
} /* end of FanView class */
