/*
 * Paints a module image on a black panel and provides static helpers that turn a base image into
 * status variants: a colored border, a half-transparent copy, a gradient tint, a faded copy on
 * white, or a labeled colored block. Each helper draws into a new premultiplied ARGB image sized
 * from the frame rectangle. On each paint the view takes the current model's default image and
 * passes it through the decorateImage hook, where subclasses can apply these helpers.
 */
package com.obroren.pm.switchview;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class PortModuleView extends JPanel{

    private static final Color HBA_COLOR = new Color(0x81, 0x8E, 0xBC);
    private static final Color STORAGE_COLOR = new Color(0x9B, 0xBC, 0x83);

    /**
     * Unlike the port colors above, these are not final, so reassigning one changes every status
     * image built afterwards.
     */
    protected static Color
        //MP colors
        HEALTHY_COLOR = new Color(0x66, 0xFF, 0x66),
        MARGINAL_COLOR = new Color(0xFF, 0xCC, 0x66),
        FAULTY_COLOR = new Color(0xFF, 0x66, 0x66),
        DEGRADED_COLOR = new Color(0x00, 0x00, 0xC0);

    /**
     * Copies the image at the origin and strokes a 3-pixel border in the healthy color along the
     * frame; the stroke is centered on the frame edge, so only its inner half falls inside the new
     * image.
     */
    public static Image getHealthyImage(Image img, Rectangle frame, Component component){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        g.drawImage(img, 0, 0, component);

        g.setColor(HEALTHY_COLOR);
        g.setStroke(new BasicStroke(3));
        g.draw(new Rectangle2D.Double(0,0, frame.width, frame.height));

        return image;
    }

    public static Image getMarginalImage(Image img, Rectangle frame, Component component){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        g.drawImage(img, 0, 0, component);

        g.setColor(MARGINAL_COLOR);
        g.setStroke(new BasicStroke(3));
        g.draw(new Rectangle2D.Double(0,0, frame.width, frame.height));

        return image;
    }

    public static Image getFaultyImage(Image img, Rectangle frame, Component component){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        g.drawImage(img, 0, 0, component);

        g.setColor(FAULTY_COLOR);
        g.setStroke(new BasicStroke(3));
        g.draw(new Rectangle2D.Double(0,0, frame.width, frame.height));

        return image;
    }

    public static Image getOfflineImage(Image img, Rectangle frame, Component component){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        // SRC replaces the destination with the source scaled by 0.5 alpha, so the result is the
        // image at half its own opacity rather than a blend over other content.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));

        g.drawImage(img, 0, 0, component);

        //done
        g.dispose();

        return image;
    }

    public static Image getDegradedImage(Image img, Rectangle frame, Component component){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        // The gradient runs from the degraded color at the top-left corner to white at the
        // bottom-right corner of the frame.
        g.setPaint( new GradientPaint( .0f, .0f, DEGRADED_COLOR, frame.width, frame.height, Color.white ) );
        g.fillRect(0, 0, frame.width, frame.height);

        //render translucent version over the gradient
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g.drawImage(img, 0, 0, component);

        //done
        g.dispose();

        return image;
    }

    public static Image getNolicensedImage(Image img, Rectangle frame, Component component){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        g.setPaint( Color.WHITE );
        g.fillRect(0, 0, frame.width, frame.height);

        //render transparent version
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.2f));
        g.drawImage(img, 0, 0, component);

        //done
        g.dispose();

        return image;
    }

    public static Image getHBAPortImage(Image img, Rectangle frame, Component component){
        return getHBAStoragePortImage(img, frame, component, HBA_COLOR, "H");
    }

    public static Image getStoragePortImage(Image img, Rectangle frame, Component component){
        return getHBAStoragePortImage(img, frame, component, STORAGE_COLOR, "S");
    }

    /**
     * Shared body of the HBA and storage variants: an optional base image is drawn, then covered
     * by a solid block of the given color that leaves a 2-pixel margin, with the label near the
     * bottom middle.
     */
    private static Image getHBAStoragePortImage(Image img, Rectangle frame, Component component, Color rectColor, String label){

        BufferedImage image = new BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        if (img != null) {
            g.drawImage(img, 0, 0, component);
        }

        g.setPaint(rectColor);
        // For a 12x20 frame the block is 8x16 at (2,2), so the base image shows only in the
        // 2-pixel margin.
        g.fillRect(2, 2, frame.width - 4, frame.height - 4);

        //draw text
        Color c = g.getColor();
        g.setColor(Color.WHITE);

        Font f = g.getFont();
        g.setFont(f.deriveFont(Font.BOLD, (f.getSize() - 1)));

        // The baseline sits 2 pixels above the bottom and starts 2 pixels left of the middle,
        // giving x=4, y=18 for a 12x20 frame; the font is the current one in bold, one point
        // smaller.
        g.drawString(label, frame.width / 2 - 2, frame.height - 2);

        //done
        g.setColor(c);
        g.setFont(f);
        g.dispose();

        return image;
    }

    protected PortModuleImageModel moduleImageModel;

    public PortModuleView(PortModuleImageModel model) {
        super();

        setImageModel(model);
        init();
    }

    public PortModuleImageModel getImageModel(){
        return this.moduleImageModel;
    }

    /**
     * A null model is ignored and the current model stays; an equal model skips revalidate and
     * repaint.
     */
    public void setImageModel(PortModuleImageModel model){
        if (model == null) return;
        if (model.equals(this.moduleImageModel)) return;

        this.moduleImageModel = model;

        this.revalidate();
        this.repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // This fills the panel's whole area with black, starting at its own origin.
        resetBackgroundColor(g);

        Image img = getModuleImage();

        if (img != null){
            Insets insets = getInsets();
            // Decoration runs on every paint, and the result is placed inside the border insets.
            img = decorateImage(img);
            g.drawImage(img, insets.left, insets.top, this);
        }
    }

    protected void setPortToolTip(String name, String pattern, boolean faulty, boolean marginal, int linkid) {

    }

    protected Image decorateImage(Image img){
        //to be overriden by subclasses
        return img;
    }

    /**
     * Requires a non-null model; subclasses may override this to paint a different image.
     */
    protected Image getModuleImage(){
        return moduleImageModel.getDefaultImage();
    }

    private void init(){
        this.setLayout(new BorderLayout());
    }

    private void resetBackgroundColor(Graphics g) {
        Rectangle bounds = this.getBounds();
        g.setColor(Color.black);
        g.fillRect(0, 0, bounds.width, bounds.height);
    }
}
