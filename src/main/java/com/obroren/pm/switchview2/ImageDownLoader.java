/*
 * Loads a list of named images, either on its own thread or on the caller's thread, and waits on a
 * MediaTracker until they finish. It then stores them in one reused ImageEvent and notifies the
 * registered ImageListeners. Callers add names first, then call loadImages, which starts at most
 * one thread per instance. Once that load has finished, later loadImages calls only re-notify
 * listeners on the Swing event thread. The listener list is copy-on-write, and the static helpers
 * create images without touching instance state.
 */
package com.obroren.pm.switchview2;

import com.obroren.web.switchview.ImageEvent;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.util.ImageUtil;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImageDownLoader implements Runnable {

   private transient Vector imageListeners;

   private transient Vector imageNames;

   private transient Runnable runnable;

   private ImageEvent imageEvent;

   private URL url;
   private Thread thread;
   private boolean imageDownloaded = false;

   private static int gid = 0;
 
    /**
     * Synchronized so that each instance gets a distinct increasing number, used only in its
     * thread name.
     */
    private static synchronized int getID() {
	return gid++;
    }

    private int id;
   

   public ImageDownLoader (){
      try {
	  id = getID();
         jbInit();
      }
      catch (Exception ex){
         ex.printStackTrace();
      }

   }

   public ImageDownLoader (URL url, ImageListener imageDownLoadedListener){
      try {
	  id = getID();
         this.url = url;
         addImageListener(imageDownLoadedListener);
         
         jbInit();
      }
      catch (Exception ex){
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception{
      imageEvent = new ImageEvent(this);
      imageNames = new Vector ();

      // Prebuilt so that each posting to the event thread delivers the same ImageEvent.
      runnable = new Runnable(){
         public void run () {
            fireImageFullyLoaded (imageEvent);
         }
      };

   }

   public synchronized void addImageName (String imageName){
      imageNames.add (imageName);
   }

   public synchronized void addImageNames (String[] names){
      for (int i=0; i<names.length; i++){
         imageNames.add (names[i]);
      }
   }

   public synchronized void loadImages () {
      // A thread already started but not yet finished leads to no action here; the running load
      // notifies everyone when it completes.
      if (thread == null){
         thread = new Thread(this);
	 thread.setName("ImageDownLoader id " + id);
         thread.start();
      }
      else {
         if (imageDownloaded){
            SwingUtilities.invokeLater (runnable);
         }
      }
   }

   // Synchronous and subordinate to the calling thread.
   public synchronized void loadImagesSync () {
      // Listeners are called on the calling thread while this object's lock is held, not on the
      // Swing thread.
      getImages ();
      imageDownloaded = true;
      fireImageFullyLoaded (imageEvent);
   }


   // Asynchronous: loads on a separate thread.
   public synchronized void loadImages (URL url, ImageListener imageDownLoadedListener){
      // A listener added while a load is still running is still notified, because firing copies
      // the list only at that moment.
      addImageListener(imageDownLoadedListener);
      if (thread == null){
         this.url = url;
         thread = new Thread(this);
	 thread.setName("ImageDownLoader id " + id);
         thread.start();
      }
      else {
         if (imageDownloaded){
            SwingUtilities.invokeLater (runnable);
         }
      }
   }        

   public void run () {
      getImages();
      // Setting the flag under the lock lets the synchronized loadImages methods see it and choose
      // re-notification.
      synchronized(this) {
         imageDownloaded = true;
      }

      SwingUtilities.invokeLater (runnable);

   }

   private void getImages () {
      Image[] images = new Image[imageNames.size()];

      long t1 = System.currentTimeMillis();
      MediaTracker tr = new MediaTracker(new JPanel());
      int eid = 0;

		  
      // Every image uses tracker id 0, so the single waitForID below blocks until all of them have
      // loaded or failed.
      for (int i = 0; i < images.length; i++){
         String imageName = (String) imageNames.elementAt(i);


         if (imageName != null && imageName.length() > 0) {
            images[i] = ImageUtil.createImage(imageName);
            tr.addImage(images[i], eid);
         } else {
            if (imageName == null)
               System.out.println("!!!! imagename is null");
            else if (imageName.length() == 0)
               System.out.println("!!!! imagename is empty, skipped");

            // A null slot keeps the array aligned with imageNames, so position i always matches
            // the i-th added name.
            images[i] = null;                 
         }
      }

      try {
         // If interrupted, the images are still published, possibly only partly loaded.
         tr.waitForID(eid);
      } catch (InterruptedException ex) {
	 ex.printStackTrace();
      }
	  long t2 = System.currentTimeMillis();
	  Debug.print("time to get images (ms) " + (t2-t1));
      imageEvent.setImages (images);
   }


   /**
    * This is not going to be called as an asynchronous call.
    * <br/>Unlike the above method, images will not be loaded directly thru
    * an ImageListener.
    * <br/>
    */
   synchronized public static Image getSingleImage(URL url, String imageFileName){

      long t1 = System.currentTimeMillis();
      // The static synchronized method locks the class, so concurrent single-image loads run one
      // at a time.
      MediaTracker tr = new MediaTracker(new JPanel());
      int eid = 0;
		  
      Image theImage = ImageUtil.createImage(imageFileName);
      tr.addImage(theImage, eid);

      try {
         tr.waitForID(eid);
      } catch (InterruptedException ex) {
	 ex.printStackTrace();
	 return theImage;
      }
      long t2 = System.currentTimeMillis();
      Debug.print("time to get single image (ms) " + (t2-t1) + ", " + 
		  imageFileName);
 
      return theImage;
   }

   static public Image[] getImages (URL url, String [] imageNames){
      Image[] images = new Image[imageNames.length];

      for (int i = 0; i < images.length; i++){
          // No tracker is used here, so the returned images may still be loading.
          images[i] = ImageUtil.createImage (imageNames[i]);
      }


      return images;
   }

  synchronized public void removeImageListener (ImageListener l){
     if ((imageListeners != null) && imageListeners.contains (l)){
            Vector v = (Vector) imageListeners.clone();
                v.removeElement(l);
                imageListeners = v;
        }
  }


  synchronized public void addImageListener (ImageListener l){
      // A duplicate listener is ignored; otherwise a new Vector replaces the old one, so a copy
      // already being fired is never altered.
      Vector v = imageListeners == null ? new Vector (2) : (Vector) imageListeners.clone();
      if (!v.contains(l)) {
                v.addElement(l);
                imageListeners = v;
      }
  } 

  protected void fireImageFullyLoaded (ImageEvent e) {
      Vector listeners =null;
      // Listeners are called outside the lock on a snapshot, so one may add or remove listeners
      // without changing the current pass.
      synchronized(this) {
	if (imageListeners != null)
	  listeners = (Vector) imageListeners.clone();
      }
      if ( listeners != null) {
         int count = listeners.size();

	 for ( int i=0; i<count; i++){
            ImageListener l = (ImageListener)listeners.elementAt(i);
            l.imageFullyLoaded (e);
         }
      }
  }     


}
