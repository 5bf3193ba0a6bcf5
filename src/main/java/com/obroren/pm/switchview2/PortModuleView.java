/*
 * Swing panel that draws one port's module image and tool tip from a PortStatusModel, getting the
 * image from a PortModuleImageModel by port and transceiver type. It registers as a listener on
 * the status model, and each change rebuilds the tool tip and repaints. Painting first handles the
 * disconnected state. It then overlays the image by port state in a fixed priority:
 * buffer-limited, unlicensed, offline, then other health colours painted over mask rectangles from
 * the image model. Display can be turned off by shrinking the panel to zero size, with its earlier
 * bounds kept for restoring.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

public class PortModuleView extends JPanel implements ModelChangeListener
{
    // inner members
    BorderLayout borderLayout1 = new BorderLayout();
    // iamge model
    private PortStatusModel statusModel;
    private PortModuleImageModel moduleImageModel;
    /**
     * Starts true and is read before repainting and painting; when false, modelChanged skips the
     * repaint and paintComponent draws nothing.
     */
    private boolean imageLoaded = true; // model exists. this indicate whether model
                                         // is loaded.

    private boolean connected = true;
    /**
     * Holds the connection state from before the last change; false after a reconnect, so the next
     * paint clears the background to black once.
     */
    private boolean wasConnected = true;
    private boolean displayEnabled = true;
    private Rectangle bounds;  // Hold the original size,
                               // so when enable show the view in here.

    // colors
    private Color DEGRADED_COLOR = new Color(0,0,192);

    private transient Vector mouseListeners;
    private String port=null;

    /**
     * Records each rectangle set from outside so setDisplayEnabled can bring the panel back to it.
     */
    public void setBounds(Rectangle in) {
        super.setBounds(in);
        this.bounds = in;
    }

    /**
     * Hiding the view shrinks it to 0x0 rather than removing it, so layout keeps its position.
     * Re-enabling restores the bounds held when the view was hidden.
     */
    public void setDisplayEnabled(boolean flag) {
        if (this.displayEnabled != flag) {
            this.displayEnabled = flag;

            if (displayEnabled) {
                super.setBounds(this.bounds);
            } else {
                // Snapshot taken right before collapsing, since the panel may have been resized by
                // means other than setBounds(Rectangle).
                this.bounds = getBounds();
                super.setBounds(0,0,0,0);
            }
            revalidate();
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * Reads the localized port label used as the tool tip prefix; any exception is printed and
     * swallowed, leaving a partly set-up view.
     */
    public PortModuleView(PortModuleImageModel mi)  {
        try {
        	port=ResManager.getString("PortModuleView.toolTip.port");
            setModuleImageModel(mi);
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(borderLayout1);
    }

    /**
     * Yields null when no status model is attached or display is off, so paintComponent draws no
     * image; otherwise the image model picks the image from the port and gbic types.
     */
    private Image getDrawImage() {
    	Image retImage = null;
        if (statusModel == null || isDisplayEnabled() == false) return retImage;
        {
            String portType = statusModel.getPortType();
            String gbicType = statusModel.getGbicType();
            retImage = moduleImageModel.getPortImage(portType, gbicType);
        }
        return retImage;
    }


    /***
    * Rebuild the tool tip and repaint when the port status changes.
    */
    public void modelChanged(ModelChangeEvent e) {
    	String msg = null;
        String fw = null;
        String fwHealth =null;
        // Needs a status model, which is attached as listener only in setPortStatusModel. For
        // ports other than USB and TE, the raw health word becomes its localized text, and the
        // message takes one state in priority order: buffer-limited, then unlicensed, then health.
        // Values of one character or fewer are ignored.
        String degradedPort=statusModel.getDegradedPort();
        String licensePort=statusModel.getLicensedPort();
        fwHealth=statusModel.getFwHealth();
        if(!(statusModel.getPortType().equalsIgnoreCase("USB-Port")||statusModel.getPortType().equalsIgnoreCase("TE-Port"))) {
            if("Healthy".equals(fwHealth)) {
                fwHealth=ResManager.getString("PortStatusModel.fwHealth.healthy");
            }else if("Marginal".equals(fwHealth)) {
                fwHealth=ResManager.getString("PortStatusModel.fwHealth.marginal");
            }else if("Faulty".equals(fwHealth)) {
                fwHealth=ResManager.getString("PortStatusModel.fwHealth.faulty");
            }else if("Unmonitored".equals(fwHealth)) {
                fwHealth=ResManager.getString("PortStatusModel.fwHealth.unmonitored");
            }else if("Offline".equals(fwHealth)) {
                fwHealth=ResManager.getString("PortStatusModel.fwHealth.offline");
            }
            if(degradedPort!=null&&degradedPort.length()>1&&"Yes".equalsIgnoreCase(degradedPort)) {
                msg=ResManager.getString("PortModuleView.portTip.bufferLimited");
            }else if(licensePort!=null&&licensePort.length()>1&&!"Yes".equalsIgnoreCase(licensePort)) {
                msg=ResManager.getString("PortModuleView.portTip.noLicense");
            }else if(fwHealth!=null&&fwHealth.length()>1&&!fwHealth.equals("Unmonitored")) {
                msg=fwHealth;
            }
            // Builds the first tool tip line: label "Port", number 5 and name "core" give "Port
            // 5,core,", and an empty name leaves "Port 5,".
            fw=port+" "+statusModel.getPortNumber()+",";
            if(statusModel.getPortName().trim()!=null&&!statusModel.getPortName().trim().equals("")) {
                fw=fw+statusModel.getPortName()+",";
            }

            // The port type always leads the second line, as in "F-Port, " followed by the
            // buffer-limited text.
            if(msg!=null) {
                msg=statusModel.getPortType()+", "+msg;
            }else {
                msg=statusModel.getPortType();
            }
            setToolTipText(ToolTipUtil.formatToolTip(fw,msg));
        }else {
            if(statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
            	// TE ports are numbered after the FC ports, so port 34 with 32 FC ports shows as
            	// "TE Port 2"; USB always shows as port 0.
            	int te= statusModel.getPortNumber()-statusModel.getFCPortCount();
                msg="TE Port "+te;
            }else {
                msg="USB Port 0";
            }
            setToolTipText(msg);
        }
        if (imageLoaded) {
            Debug.print("PortModuleView modelchanged(parse) repaint for blade "
                + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            repaint();
        } else {
            Debug.print("PortModuleView modelchanged(parse) image not loaded for blade "
                + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
        }
    }


    /**
     * Fills the panel's bounds with the alert model's background colour, drawn in place of any
     * image while disconnected.
     */
    private void paintDisconnectedBackground(Graphics g) {
        SwitchAlertModel sam = SwitchAlertModel.getInstance();
        java.awt.Rectangle r = getBounds();
        g.setColor(sam.getBackgroundColor());
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    private void resetBackgroundColor(Graphics g) {
        java.awt.Rectangle r = getBounds();
        g.setColor(Color.black);
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    /***
    * Paint the base image and overlay adjustments as needed.
    */
    public void paintComponent( java.awt.Graphics g ) {
        super.paintComponent(g);

        java.awt.Insets insets = null;
        java.awt.Image img = null;
        java.awt.image.BufferedImage resultImage = null;

        // While disconnected only the background is drawn; the first paint after reconnecting
        // clears it to black and resets wasConnected so this happens once.
        if( !connected ) {
            paintDisconnectedBackground(g);
            return;
        }
        if( !wasConnected ) {
            wasConnected = true;
            resetBackgroundColor(g);
        }
        if( !imageLoaded ) {
            Debug.print("PortModuleView PaintComponent skipped no image for blade "
                + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
            return;
        } else if (statusModel != null) {
            Debug.print("PortModuleView PaintComponent blade "
                + statusModel.getBladeNumber() + " port " + statusModel.getPortNumber());
        }

        // A missing status model or a disabled display makes getDrawImage return null, which ends
        // painting before the status checks below read the model.
        img = getDrawImage();
        if (img == null) {
            return;
        }
        insets = getInsets();

        //need alpha compsite
        if ("Yes".equalsIgnoreCase(statusModel.getDegradedPort())) {
            // A buffer-limited port takes precedence over every other overlay.
            resultImage = getDegradedImage(img,getBounds());
            g.drawImage(resultImage,insets.left,insets.top,this);
            return;
        }
        // Any licensed value other than "Yes", null included, draws the unlicensed overlay.
        if (!"Yes".equalsIgnoreCase(statusModel.getLicensedPort())) {
            resultImage = getNolicensedImage(img,getBounds());
            g.drawImage(resultImage,insets.left,insets.top,this);
            return;
        }
        resultImage =null;
        String fwHealth=statusModel.getFwHealth();
        // Only a non-empty health other than "Unmonitored" changes the image: Offline fades it,
        // and other states paint mask rectangles with the two colours from FWHEALTH_COLORS.
        if(fwHealth!=null&&fwHealth.length() >=1&&(!fwHealth.equals("Unmonitored"))) {
            if (fwHealth.equals("Offline")) {
                resultImage = getOfflineImage(img,getBounds());
                g.drawImage(resultImage,insets.left,insets.top,this);
                return;
            }

            Color c[]=(Color[]) PortStatusModel.FWHEALTH_COLORS.get(fwHealth);

            Rectangle rectUlysses[] = moduleImageModel.getModuleMaskBounds();
            resultImage=getHealthImage(img,getBounds(),c,rectUlysses,insets);
        }

        if(resultImage!=null) {
           g.drawImage(resultImage,insets.left,insets.top,this);
        }else {
           g.drawImage(img,insets.left,insets.top,this);
        }
    }
    
    

    /**
     * Copies the image into a translucent buffer the size of the panel, then fills each mask
     * rectangle shifted by the insets: rectangles 0 and 1 with c[0], the rest with c[1]. With no
     * colours or rectangles, as for a health state missing from the colour map, the plain copy is
     * returned.
     */
    private BufferedImage 
    getHealthImage(Image img,Rectangle bounds,Color c[],Rectangle rectangles[],Insets insets) {
        BufferedImage resultImage = new BufferedImage(bounds.width,bounds.height,BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = resultImage.createGraphics();


        g2.drawImage(img, 0, 0, this);
        if (c == null || rectangles == null) {
            g2.dispose();
            return resultImage;
        }

        for (int i = 0;i<rectangles.length;i++) {
            if ((i == 0) || (i ==1)) {
                g2.setColor(c[0]);
            }else {
                g2.setColor(c[1]);
            }
            g2.fillRect(insets.left+rectangles[i].x,insets.top+rectangles[i].y,rectangles[i].width,rectangles[i].height);
        }

        g2.dispose();
        return resultImage;

    }
    private BufferedImage getOfflineImage(Image img,Rectangle bounds) {
        //need alpha compsite
       BufferedImage resultImage = new BufferedImage(bounds.width,bounds.height,BufferedImage.TYPE_INT_ARGB_PRE);
       Graphics2D g2 = resultImage.createGraphics();
       // SRC with 0.5 extra alpha writes the image into the empty buffer at half opacity, giving
       // the faded offline look.
       g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, (float)0.5));
       g2.drawImage(img, 0, 0, this);
       g2.dispose();
       return resultImage;

    }

    private BufferedImage getDegradedImage(Image img,Rectangle bounds) {
         //need alpha compsite
        BufferedImage resultImage = new BufferedImage(bounds.width,bounds.height,BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = resultImage.createGraphics();
        // The gradient runs from dark blue at the top-left to white at the bottom-right; the image
        // is then drawn over it at 30% opacity, so the tint dominates.
        g2.setPaint(new GradientPaint(0,0,DEGRADED_COLOR,bounds.width,bounds.height,Color.white));
        g2.fillRect(0,0,bounds.width,bounds.height);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.3));

        g2.drawImage(img, 0, 0, this);
        g2.dispose();
        return resultImage;
    }


    private BufferedImage getNolicensedImage(Image img,Rectangle bounds) {
        //need alpha compsite
        BufferedImage resultImage = new BufferedImage(bounds.width,bounds.height,BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = resultImage.createGraphics();
        g2.setPaint(Color.white);
        g2.fillRect(0,0,bounds.width,bounds.height);
        // SRC_IN keeps the image only where the buffer is opaque, which after the white fill is
        // everywhere, and replaces the white there with the image at 20% alpha; any area outside
        // the image stays white.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, (float)0.2));

        g2.drawImage(img, 0, 0, this);
        g2.dispose();
        return resultImage;
    }

    /**
     * Moves listener registration from the old model to the new one, and ignores the same instance
     * so no listener is added twice. The first tool tip adds the status only when health is set
     * and is not "Unmonitored".
     */
    public void setPortStatusModel(PortStatusModel pStatusModel) {
        if (statusModel == pStatusModel) {
            return;
        }
        if (statusModel != null) {
            statusModel.removeModelChangeListener(this);
        }
        if (pStatusModel != null) {
            statusModel = pStatusModel;
            statusModel.addModelChangeListener(this);
            String licensePort=statusModel.getFwHealth();
            if(licensePort==null||licensePort.length() < 1||licensePort.equals("Unmonitored")) {
                setToolTipText(ToolTipUtil.formatToolTip(port+" "+statusModel.getPortNumber()+","+statusModel.getPortName()+",",statusModel.getPortType()));
            }else {

                setToolTipText(ToolTipUtil.formatToolTip(port+" "+statusModel.getPortNumber()+","+statusModel.getPortName()+",",statusModel.getPortType()+", "+statusModel.getStatus()));
            }
        }
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    public void setModuleImageModel(PortModuleImageModel pmim) {
        if (moduleImageModel == pmim) {
            return;
        }
        moduleImageModel = pmim;
    }

    public PortModuleImageModel getModuleImageModel() {
        return moduleImageModel;
    }

    /**
     * Records the previous state only on a real change, so a switch from false to true lets the
     * next paint clear the background once.
     */
    public void setConnected(boolean flag) {
        if (connected != flag) { // is changed
            wasConnected = connected;
        }
        connected = flag;
    }

    public boolean isConnected() {
        return connected;
    }

}
