/*
 * Draws one switch port as a Swing panel and keeps its HTML tooltip in step with the port's state.
 * paintComponent asks the PortSFPImageModel for a base image that matches the attached
 * PortStatusModel. It then either draws that image as it is or replaces it with a variant for a
 * disconnected, no-access, degraded, unlicensed, offline or firmware-health state.
 * setPortStatusModel registers this panel as the model's listener, and each modelChanged event
 * rebuilds the tooltip text in a SwingWorker and then repaints. The fields connected,
 * wasConnected, displayEnabled, displayCopper and isNormalPort are shared by the painting and
 * tooltip paths, and painting draws no port image until a status model is set.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * PortModuleView represents a graphical view for the specified port
 *
 */
public class PortModuleView extends JPanel implements ModelChangeListener {
      
      /**
       * Source of every port fact used for painting and tooltips. It is replaced only through
       * setPortStatusModel, which also moves the listener registration from the old model to the
       * new one.
       */
      private PortStatusModel statusModel;
      /**
       * Supplies the base port image and the mask rectangles for health colouring; its concrete
       * subclass decides which key getPortSFPImage passes to getPortImage.
       */
      private PortSFPImageModel moduleImageModel;
      /**
       * When false, paintComponent stops after handling the background, and the worker's
       * finished() skips the repaint.
       */
      private boolean imageLoaded = true;
      
      /**
       * When false, paintComponent fills the panel with the alert background and draws nothing
       * else.
       */
      private boolean connected = true;
      /**
       * Holds the previous connected value from the last state change, so the first paint after a
       * reconnect clears the panel to black exactly once.
       */
      private boolean wasConnected = true;
      /**
       * When false, the panel is collapsed to zero size and getPortSFPImage returns null.
       */
      private boolean displayEnabled = true;
      /**
       * Bounds to restore when display is re-enabled; set by setBounds(Rectangle) and by
       * setDisplayEnabled(false).
       */
      private Rectangle bounds;
            
      BorderLayout borderLayout1 = new BorderLayout();
 
      /**
       * Starting colour of the top-left to bottom-right gradient used by getDegradedImage.
       */
      private Color DEGRADED_COLOR = new Color(0, 0, 192);
      private MouseListener[] mouseListeners;
      /**
       * HTML hex colour such as "#c2c2c2" used for the tooltip footer; computed once in the
       * constructor.
       */
      private String disabledColor;
      /**
       * Copper versus optical display mode. It is pushed into the image model on every image
       * lookup and also decides the disabled-port tooltip text and whether offline or health
       * overlays are drawn.
       */
      private boolean displayCopper;
      
      /**
       * Only this Rectangle overload records the bounds; the int-argument setBounds call in
       * setDisplayEnabled leaves the field untouched, so the saved size survives the collapse to
       * 0x0.
       */
      public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        this.bounds = bounds;
      }
      
     private static Logger logger =
     WTLoggerFactory.getLogger(PortModuleView.class);
      
      /**
       * Acts only when the flag actually changes. Disabling saves the current bounds and collapses
       * the panel to 0x0; enabling puts the saved bounds back. revalidate lets the parent layout
       * respond to the size change.
       */
      public void setDisplayEnabled(boolean enabled) {
            if (displayEnabled != enabled) {
                  displayEnabled = enabled;
                  if (enabled) {
                        // Restores the bounds saved when display was disabled.
                        super.setBounds(bounds);
                  }
                  else {
                        // The bounds must be saved before the collapse; otherwise enabling again
                        // would restore a zero-sized rectangle.
                        bounds = getBounds();
                        super.setBounds(0, 0, 0, 0);
                  }
                  
                  revalidate();
            }
      }
      
      public boolean isDisplayEnabled() {
            return displayEnabled;
      }
      
      /**
       * Only stores the flag. It takes effect at the next paint or tooltip build, because
       * getPortSFPImage hands it to the image model on each call.
       */
      public void setCopperModule(boolean copper) {
            displayCopper = copper;
      }
      
      public boolean getCopperModule() {
            return displayCopper;
      }
      
      /**
       * Constructs the PortModuleView.
       */
      public PortModuleView(PortSFPImageModel model) {
            // Any exception from image-model setup, the colour lookup or the layout is logged
            // rather than thrown, so the panel is still created.
            try {
                  setModuleImageModel(model);
                  Debug.setDebug(false);
                  // Read once here, so a look-and-feel change made later does not change the
                  // footer colour.
                  disabledColor = getDisabledHTMLColor();
                  jbInit();
            }
            catch(Exception ex) {
                  logger.error("Error Occurred:", ex);
            }
      }
      
      private void jbInit() throws Exception {
            this.setLayout(borderLayout1);
      }
      
      /**
       * Returns null when no status model is set or display is disabled. The lookup key depends on
       * the image model type: the port number for the little-bear model, the link LED state as a
       * decimal string for both QSFP models, and the port type string for all others. The GBIC
       * type is always the second argument.
       */
      private Image getPortSFPImage() {
            
            Image image = null;
            if (statusModel != null && isDisplayEnabled()) {
                  String portGroup = null;
                  String portType = statusModel.getPortType();
                  String gbiType = statusModel.getGbicType();
                  
                  // The copper flag is set on each lookup so that the model follows the latest
                  // setCopperModule value.
                  moduleImageModel.setCopperPotrs(displayCopper);
                  
                  // Set small bear port module models.
                  if (moduleImageModel instanceof LittleBeartPortModuleImageModel) {
                        image = moduleImageModel.getPortImage(String.valueOf(statusModel.getPortNumber()), gbiType);
                  }
                  else if ((moduleImageModel instanceof QSFPPortModuleImageModel) || 
                          (moduleImageModel instanceof VerticalQSFPModuleImageModel)) {
                          image = moduleImageModel.getPortImage(Integer.toString(statusModel.getLinkLedState()), gbiType);                          
                  }
                  else {
                        image = moduleImageModel.getPortImage(portType, gbiType);
                  }
            }
            
            return image;
      }
      
      /**
       * Invoked whenever the model is changed.
       * @param evt model changed object to pass
       */
      public void modelChanged(ModelChangeEvent evt) {
            
            // construct() picks the tooltip text and finished() applies it with get(). The text
            // comes from the switch object and the status model, with no arguments taken from the
            // event.
            SwingWorker portToolTipWorker = new SwingWorker() {
              public Object construct() {
                String retVal = null;
                Switch swob = AdvSwitchFactory.getInstance().getSwitch(false);
                // Obtains the blade type and status.
                if( (statusModel.getBladeStatus().indexOf("FAULTY") > -1) && (swob.isChassisBased())) {
                    retVal = "Blade is Faulty";
                } else {
                    retVal = getCustomToolTipText();
                }
                return retVal;
              }

            
              public void finished() {
                String resultString = (String)get();

                PortModuleView.this.setToolTipText(resultString);
                // The repaint is needed because the image choice depends on the same model that
                // fired the change.
                if (imageLoaded) {
                      repaint();
                }
              }
            };

          portToolTipWorker.start();
      }
      
      /**
       * Builds the tooltip in stages: an RBAC gate, a status-detail choice, a label per port type,
       * appended details, and then disabled or license overrides, where a later override replaces
       * any earlier text. Most results pass through getFormattedToolTip; an inaccessible port
       * instead gets its raw text with FID and "[No-Access]".
       */
      private String getCustomToolTipText() {
            SwitchViewRBACPrivilegesFactory rbacFactory = SwitchViewRBACPrivilegesFactory.getInstance();
            String statusDetail = null;
            String inoperative = null;
            String portStatus = null;
            boolean isAccessible = statusModel.isAccessible();
            String degraded = statusModel.getDegradedPort();
            String licensed = statusModel.getLicensedPort();
            String subStatus = statusModel.getFwHealth();
            Switch swob = AdvSwitchFactory.getInstance().getSwitch(false);
            String venable="";
            int vf_context = statusModel.getVfContext();
            boolean isVfEnabled = swob.isVFEnabled();

            

            // An unreadable model returns the denial text unless its status is "LASER_FAULT" and
            // it is not a USB port; only that case goes on to build the normal tooltip.
            if (!rbacFactory.isReadable(statusModel)) {
                  if(!(statusModel.getStatus().equals("LASER_FAULT") &&
                     !(statusModel.getPortType().equals("USB-Port")))) {
                        return " [RBAC Permission Denied] ";
                  }
            }
            
            // Detail priority is degraded "Yes", then licensed other than "Yes", then any firmware
            // health other than "Unmonitored". The length > 1 checks ignore empty and
            // one-character values. For example, degraded "No", licensed "No" and health "Healthy"
            // give "No_License".
            if (degraded != null && degraded.length() > 1 && "Yes".equalsIgnoreCase(degraded)) {
                  statusDetail = "Buffer_Limited";
            }
            else if (licensed != null && licensed.length() > 1 && !"Yes".equalsIgnoreCase(licensed)) {
                  statusDetail = "No_License";
            }
            else if (subStatus != null && subStatus.length() > 1 && !subStatus.equals("Unmonitored")){
                  statusDetail = subStatus;
            }
            
            int portNumber = statusModel.getPortNumber();
            String beaconInfo = "";
            if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
                  // GigE ports are numbered after the FC ports. For example, port 27 on a blade
                  // with 16 FC ports becomes GigE port 11, which blade 75 then shows as "GigE Port
                  // xge1".
                  portNumber = portNumber - statusModel.getFCPortCount();
                  portStatus = "GigE Port " + portNumber;
                  inoperative = portStatus;
                  // Blade 75 shows GigE ports 10 and 11 as xge0 and xge1
                  if (statusModel.getBladeId() == 75) {
                        if (portNumber == 10 || portNumber == 11) {
                              portStatus = "GigE Port xge" + (portNumber - 10);
                              
                        }
                  }
                  if(isVfEnabled) {
                        portStatus = portStatus + ", FID: " + vf_context;
                  }
                  // For GigE ports the detail chosen above is replaced by the port state, followed
                  // by ", status" when a status exists.
                  statusDetail = statusModel.getPortState();
                  String portSatus = statusModel.getStatus();
                  if(portSatus != null)
                  statusDetail = statusDetail + ", "+ portSatus;
            }
            else if (statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {
                  int subPortNumber;
                  Slot slot = swob.getSlot(statusModel.getBladeNumber());
                  // ICL ports are labelled by the slot's connector number, not by the raw port
                  // number.
                  subPortNumber = slot.getICLPort(portNumber).getConnectorNumber();
                  portStatus = "ICL Port " + subPortNumber;
                  inoperative = portStatus;
                  isNormalPort = false;
            }
            else if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
                  portNumber = statusModel.getPortNumber();
                  portStatus = "USB Port " + portNumber;
                  inoperative = portStatus;
                  isNormalPort = false;
            }
            else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
                  portNumber = portNumber - statusModel.getFCPortCount();
                  portStatus = "TE Port " + portNumber;
                  inoperative = portStatus;
                  isNormalPort = false;
            }
            else if ("QSFP-Port".equalsIgnoreCase(statusModel.getPortType())) {
                  int qsfpPortNumber;
                  Slot slot = swob.getSlot(statusModel.getBladeNumber());
                  qsfpPortNumber = slot.getICLPort(portNumber).getConnectorNumber();
                  portStatus = "QSFP Port " + qsfpPortNumber;
                  inoperative = portStatus;
                  isNormalPort = false;
            }
            else {
                  String portIndex = statusModel.getPortIndex();
                  String portIndx="";
                  String portID = statusModel.getPortId();
                  try {
                        // A numeric index is also shown in hex. For example, index "31" gives
                        // "(0x1F)", and the port ID is upper-cased. A non-numeric index goes to
                        // the catch block, which produces a shorter label with no hex, ID, FID or
                        // beacon text.
                        int decPortIndex = Integer.parseInt(portIndex);
                        String tmpStr = "";
                        tmpStr = Integer.toHexString( decPortIndex );
                        tmpStr = "(0x" + tmpStr.toUpperCase() + ")";
                        portStatus = "Port " + portNumber + ", Port Index: " + statusModel.getPortIndex() + "[ " + tmpStr + " ]" + ", Port ID: " + portID.toUpperCase();
                        if (isVfEnabled) {
                                portStatus = portStatus + ", FID: " + vf_context;
                        }

                        // Add info aboout port beaconing state
                        beaconInfo = ", Port Beaconing: ";
                        beaconInfo += statusModel.isPortBeaconEnabled() ? "Enabled" : "Disabled";

                        // inoperative is only filled here for inaccessible ports, and it is what
                        // the early no-access return reports.
                        if (!isAccessible ) {
                                inoperative = "Port "+ portNumber;
                        }

                  } catch( NumberFormatException nfe ) {
                        // Port index is not numeric; show it as it is.
                        portStatus = "Port " + portNumber + ", Port Index: " + statusModel.getPortIndex();
                  }
            }

            // bare port label, used for disabled and non-normal ports
            String portLabel = portStatus;
            
            // GigE ports with FC fast write enabled
            if (isGigEwithFCFW(statusModel)) {
                  // The fast-write note is appended instead of the name, type, detail and
                  // physical-state details.
                  portStatus = portStatus + ", GigE feature disabled";
            } else {
               // Details are added only for accessible ports: the port name when it is non-blank,
               // the port type, the chosen detail, and the physical state for every type except
               // ICL.
               if (statusModel.isAccessible()) {
                  portStatus += ", ";
                        if ((!"GigE-Port".equalsIgnoreCase(statusModel.getPortType()) || !"ICL-Port".equalsIgnoreCase(statusModel.getPortType())) &&
                                statusModel.getPortName().trim() != null && !statusModel.getPortName().trim().equals("")) {
                              portStatus += statusModel.getPortName() + ", ";
                        }
                        portStatus += statusModel.getPortType();
                  
                        if (statusDetail != null) {
                              portStatus += ", " + statusDetail;
                        }
                        if (!"ICL-Port".equalsIgnoreCase(statusModel.getPortType())) {
                              portStatus += ", " + statusModel.getPhysicalState();
                  }
	       }
	    }

            // beaconInfo is non-empty only when the default branch parsed a numeric port index.
            portStatus +=beaconInfo;
            if (!statusModel.isAccessible() ) {
                  portStatus += " [No-Access]";
            }
            
            // ICL, USB, TE and QSFP ports drop everything appended above and show just their
            // label.
            if (!isNormalPort) {
                  portStatus = portLabel;
            }

            // portDisabled tells getFormattedToolTip to leave out the right-click hint.
            boolean portDisabled = false;
            // 7800 ports that don't match the copper/optical display mode are disabled.
            
            if(((AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83)
			&& ((statusModel).getGbicType().equalsIgnoreCase("cu")) &&
				(!displayCopper)) ||
				((!(statusModel).getGbicType().equalsIgnoreCase("cu")) && (displayCopper)) ) {
				// Worked case: with displayCopper true and a non-"cu" GBIC, the text becomes "Port
				// Disabled :<label> in Optical Mode". The clause for non-"cu" GBICs in copper mode
				// has no switch-type test, so it applies to any switch.
				portStatus = "Port Disabled :" + portLabel + " in" + (displayCopper ? " Optical Mode" : " Copper Mode");
				portDisabled = true;

				// The default cursor marks the port as not actionable.
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
			}
            
            int baseFid=-1;
            
            // This license message replaces the text only when the session's selected VF id equals
            // this port's VF context, so a port viewed from another FID keeps its normal text.
            if(statusModel.getBladeId()== 75 &&
            	statusModel.getPortSpeed() == 10 && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())&& (!statusModel.isGigELicenseFeature())) {
            	if(AccessController.getContext().getSessionContext().getSelectedVFId() == vf_context) {
		            	portStatus = "Slot License is Absent";
		           
		           portDisabled = true;
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            	}
	    }
	    // disable 16g ports w/o upgrade license
	    if (statusModel.has7500UpgradeLicense() == false || 
                (!statusModel.isSpikePortEnable())) {
                // This override comes last among the text overrides, so it replaces any earlier
                // portStatus, including the mode-disabled and slot-license messages.
                portStatus = "Upgrade License is Absent";
                portDisabled = true;
                // change cursor to default indicating port is unusable
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

			// For an inaccessible port this return bypasses HTML formatting and every override
			// above.
			if (!isAccessible) {
				return inoperative + ", FID: " + vf_context + " [No-Access]";
			}else {
				return getFormattedToolTip(portStatus, portDisabled);
			}
			
      }
      

      
      /**
       * Fills the whole panel with the alert model's background colour. The local statusModel here
       * is the alert model and hides the port status field.
       */
      private void paintDisconnectedBackground(Graphics g) {
            SwitchAlertModel statusModel = SwitchAlertModel.getInstance();
            Rectangle bounds = getBounds();
            g.setColor(statusModel.getBackgroundColor());
            g.fillRect(0, 0, bounds.width, bounds.height);
      }
      
      /**
       * Clears the panel to black; paintComponent calls it once on the first paint after a
       * reconnect.
       */
      private void resetBackgroundColor(Graphics g) {
            Rectangle bounds = getBounds();
            g.setColor(Color.black);
            g.fillRect(0, 0, bounds.width, bounds.height);
      }
      
      /**
       * Paints this port using the specified graphics object.
       * @param g graphics object to paint with
       */
      public void paintComponent(Graphics g) {
            // Checks run in a fixed order and the first match returns: disconnected background, no
            // image loaded, no model, no access, degraded, unlicensed, copper GBIC outside copper
            // mode, then offline or health overlay or the plain image.
            super.paintComponent(g);
            
            if (!connected) {
                  paintDisconnectedBackground(g);
                  return;
            }
            
            if (!wasConnected) {
                  // Resetting the flag here keeps the black clear to a single paint per reconnect.
                  wasConnected = true;
                  resetBackgroundColor(g);
            }
            if (!imageLoaded) {
                  return;
            }
            // The image is fetched before the null-model check; getPortSFPImage itself returns
            // null when there is no model.
            Image image = getPortSFPImage();
            if (statusModel == null) {
                  return;
            }
            
            // GigE ports on iSCSI-capable blades use the iSCSI port image
            Slot slotob = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(statusModel.getBladeNumber());
            // When the slot lookup returns null, the port is treated as not iSCSI-capable.
            boolean iSCSI = false;
            if (slotob != null) {
                  iSCSI = slotob.isISCSISupported();
            }

            URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
            if (iSCSI && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) {
                  // The downloaded image replaces the image model's choice, but the state overlays
                  // below still apply to it.
                  image = ImageDownLoader.getSingleImage(codeBase, "iscsi_port.gif");
            }

            if (image != null) {
                  Insets insets= getInsets();
                  // Draw no access image.
                  if (!statusModel.isAccessible()) {
                        // The no-access picture is drawn from the bounds alone; nothing of the
                        // port image appears in it.
                        Image noAccessImage = getNoAccessImage(image, getBounds());
                        g.drawImage(noAccessImage, insets.left, insets.top, this);
                        return;
                  }

                  if ("Yes".equalsIgnoreCase(statusModel.getDegradedPort())) {
                        Image degradedImage = getDegradedImage(image, getBounds());
                        g.drawImage(degradedImage, insets.left, insets.top, this);
                        return;
                  }

                  // A port is drawn as unlicensed when any one of these holds: it is a GigE port
                  // on blade 75 at speed 10 without the GigE license feature; it is a non-GigE
                  // port whose licensed value is not "Yes"; it has no upgrade license; or spike is
                  // disabled. GigE ports never fail on the licensed value alone.
                  String licensed = statusModel.getLicensedPort();
                  // disable 16g ports w/o upgrade license
                  if (((statusModel.getBladeId() == 75 &&
                  	statusModel.getPortSpeed() == 10 && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())&& (!statusModel.isGigELicenseFeature())) ||
                	!"GigE-Port".equalsIgnoreCase(statusModel.getPortType()) &&
                          !"Yes".equalsIgnoreCase(licensed)) || (statusModel.has7500UpgradeLicense() == false) ||
                                                                 (!statusModel.isSpikePortEnable())){
                        Image nolicensedImage = getNolicensedImage(image, getBounds());
                        g.drawImage(nolicensedImage, insets.left, insets.top, this);
                        return;
                  }

		  	// display disabled port icon for 7800 copper ports outside copper mode.
		  	if ((AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) &&
				(statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper)) {
                            // Copper GBICs on switch type 83 outside copper mode reuse the faded
                            // unlicensed look.
                            Image nolicensedImage = getNolicensedImage(image, getBounds());
                            g.drawImage(nolicensedImage, insets.left, insets.top, this);
                            return;
                	}
                        
                  String subStatus = statusModel.getFwHealth();
                  // A null, empty or "Unmonitored" health value draws the port image unchanged.
                  if (subStatus == null || subStatus.length() < 1 || subStatus.equals("Unmonitored")) {
                        g.drawImage(image, insets.left, insets.top, this);
                        
                  } else {
                        
                        if (subStatus.equals("Offline")) {
                              // draw image with low alpha
                              if (!displayCopper){
                                    // Offline ports are drawn at half opacity in optical mode
                                    // only; copper mode draws the plain image.
                                    g.drawImage(getOfflineImage(image, getBounds()), insets.left, insets.top, this);
                              } else {
                                    g.drawImage(image, insets.left, insets.top, this);
                              }
                        } else {
                              
                              // ICL ports use the image model's ICL mask rectangles instead of the
                              // SFP ones.
                              Rectangle[] maskBounds = moduleImageModel.getSFPMaskBounds();
                              if (statusModel.getPortType().startsWith("ICL-Port")) {
                                    maskBounds = moduleImageModel.getICLMaskBounds();
                              }
                              
                              // get the colors to use for the mask
                              Color[] colors = (Color[])PortStatusModel.FWHEALTH_COLORS.get(subStatus);
                              // Copper mode skips the health colour mask and draws the plain
                              // image.
                              if (!displayCopper) {
                                    image = getHealthImage(image, getBounds(), colors, maskBounds, insets);
                                    g.drawImage(image, insets.left, insets.top, this);
                              } else {
                                    g.drawImage(image, insets.left, insets.top, this);
                              }
                        }
                  }
            }
      }
      
      /**
       * Copies the port image into a panel-sized buffer and fills each mask rectangle, shifted by
       * the insets. Rectangles 0 and 1 get colors[0] and every later one gets colors[1], so three
       * masks need at least two colours. When the health value has no colour entry or there are no
       * masks, the copy is returned unmarked.
       */
      private BufferedImage getHealthImage(Image image, Rectangle bounds, 
      Color[] colors, Rectangle[] maskBounds, Insets insets) {
            // The buffer is sized to the panel, so any part of the image beyond the bounds is
            // clipped.
            BufferedImage bImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d = bImg.createGraphics();
            
            g2d.drawImage(image, 0, 0, this);
            
            if(colors != null && maskBounds != null) {
                  for (int i = 0; i < maskBounds.length; i++) {
                        if (i == 0 || i == 1) {
                              g2d.setColor(colors[0]);
                        }
                        else {
                              g2d.setColor(colors[1]);
                        }
                        g2d.fillRect(
                        insets.left + maskBounds[i].x, 
                        insets.top + maskBounds[i].y, 
                        maskBounds[i].width,
                        maskBounds[i].height);
                  }
            }
            g2d.dispose();
            return bImg;
      }
      
      private BufferedImage getOfflineImage(Image image, Rectangle bounds) {
            BufferedImage bImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d = bImg.createGraphics();
            
            // SRC with 0.5 extra alpha writes each image pixel at half its alpha over the empty
            // buffer, so the port appears half transparent.
            AlphaComposite acomp = AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f);
            g2d.setComposite(acomp);
            g2d.drawImage(image, 0, 0, this);
            g2d.dispose();
            
            return bImg;
      }
      
      private BufferedImage getDegradedImage(Image image, Rectangle bounds) {
            BufferedImage bImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d = bImg.createGraphics();
            
            // The gradient runs from DEGRADED_COLOR at the top-left to white at the bottom-right,
            // and the image is then blended over it at 30% opacity.
            GradientPaint gp = new GradientPaint(0,0, DEGRADED_COLOR, bounds.width, bounds.height, Color.white);
            g2d.setPaint(gp);
            g2d.fillRect(0, 0, bounds.width, bounds.height);
            
            AlphaComposite acomp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,  0.3f);
            g2d.setComposite(acomp);
            g2d.drawImage(image, 0, 0, this);
            g2d.dispose();
            return bImg;
      }
      
      
      private BufferedImage getNolicensedImage(Image image, Rectangle bounds) {
            BufferedImage bImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d = bImg.createGraphics();
            
            g2d.setPaint(Color.white);
            g2d.fillRect(0, 0, bounds.width, bounds.height);
            
            
            // The white fill makes the destination opaque, so SRC_IN leaves the image at one fifth
            // of its own alpha wherever it is drawn; white remains only outside the image's area.
            AlphaComposite acomp = AlphaComposite.getInstance(AlphaComposite.SRC_IN,  0.2f);
            g2d.setComposite(acomp);
            g2d.drawImage(image, 0, 0, this);
            g2d.dispose();
            return bImg;
      }
      
      private BufferedImage getNoAccessImage(Image image, Rectangle bounds) {
            BufferedImage bImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d = bImg.createGraphics();
            
            g2d.setPaint(Color.gray);
            g2d.fillRect(0, 0, bounds.width, bounds.height);
            g2d.setPaint(Color.black);
            // Leaves a 2-pixel gray frame around a black body. For a 20x10 panel the black area is
            // 16x6 at (2,2), and the white line is drawn at y = 5 from x = 3 to x = 16.
            g2d.fillRect(2, 2, bounds.width - 4, bounds.height - 4);
            
            g2d.setPaint(Color.white);
            int midy = bounds.height / 2;
            g2d.drawLine(3, midy, bounds.width - 4, midy);
            g2d.dispose();
            
            return bImg;
      }
      
      // Cleared for ICL, USB, TE and QSFP ports, whose tooltips show only the port label
      boolean isNormalPort = true;
      
      /**
       * Only port types containing "GigE-Port" can qualify. Blade number 0 reads the switch-level
       * fast-write flag, and any other blade reads its slot's flag. A missing slot or any
       * exception yields false.
       */
      public boolean isGigEwithFCFW(PortStatusModel statusModel ) {
            boolean isfcffwenabled = false;
            
            if (statusModel == null) {
                  return false;
            }
            try {
                  if (statusModel.getPortType().indexOf("GigE-Port") < 0) {
                        return false;
                  }
                  
                  Switch swob = AdvSwitchFactory.getInstance().getSwitch(false);
                  int slotId = statusModel.getBladeNumber();
                  if (slotId == 0) {
                        // fixed port
                        isfcffwenabled = swob.isFcFastWriteModeEnabled();
                  }else {
                        Slot slot = swob.getSlot(slotId);
                        if (slot != null) {
                              isfcffwenabled = slot.isFcFastWriteModeEnabled();
                        }
                  }
            } catch(Exception ex) {
                  isfcffwenabled = false;
            }
            
            
            return isfcffwenabled;
      }
      
      /**
       * Sets the PortStatusModel this port displays.
       * @param statusModel PortStatusModel this port displays
       */
      public void setPortStatusModel(PortStatusModel statusModel) {
            // Passing the same instance does nothing. Otherwise the old model is unregistered
            // first. A null argument only unregisters and leaves the field holding the previous
            // model.
            if (this.statusModel == statusModel) {
                  return;
            }
            if (this.statusModel != null) {
                  this.statusModel.removeModelChangeListener(this);
            }
            if (statusModel != null) {
                  this.statusModel = statusModel;
                  this.statusModel.addModelChangeListener(this);
                  // The first tooltip is computed right away in this call rather than through the
                  // worker used by modelChanged.
                  setToolTipText(getCustomToolTipText());
            }
      }
      
      /**
       * Newlines become <br>. The footer with a rule and the right-click hint is added only for
       * accessible normal ports, and the hint itself is left out when the port is disabled.
       * Example: "<html>&nbsp;Port 3...<br><br><hr color=#c2c2c2 size=1>...</html>".
       */
      private String getFormattedToolTip(String portStatus, boolean isDisabled) {
            StringBuffer buffer = new StringBuffer();
            portStatus = portStatus.replaceAll("\n", "<br>");
            
            buffer.append("<html>").append("&nbsp;").append(portStatus);
            if (statusModel.isAccessible() && isNormalPort) {
                  buffer.append("<br><br>").append("<hr color=").append(disabledColor);
                  buffer.append(" size=1>");
                  buffer.append("<font size=-2 color=").append(disabledColor).append(">");
                  buffer.append("<p align='right'>");
                  if (!isDisabled) {
                        buffer.append("&nbsp;Right click for more options");
                  }
                  
                  buffer.append("</p></font>");
            }
            buffer.append("</html>");
            
            return buffer.toString();
      }
      
      /**
       * Returns the color to use for disabled text in tooltips.
       * @return RGB value of the color to use for disabled text in tooltips in hex format e.g. #1E1E1E
       */
      private String getDisabledHTMLColor() {
            // Masking with 0xFFFFFF drops the alpha byte, and toHexString drops leading zeros. For
            // example, (194,194,194) gives "#c2c2c2", but (0,0,192) would give "#c0".
            StringBuffer buffer = new StringBuffer();
            
            // find the disabled text color
            Color disableTextColor = UIManager.getColor ("Label.disabledForeground" );
            buffer.append("#");
            
            if (disableTextColor == null) {
                  // Default
                  buffer.append(Integer.toHexString(new Color(194, 194, 194).getRGB() & 0xFFFFFF));
            }
            else {
                  buffer.append(Integer.toHexString(disableTextColor.getRGB() & 0xFFFFFF));
            }
            
            return buffer.toString();
      }
      
      /**
       * Gets the PortStatusModel associated with this port.
       * @return model associated with this port
       */
      public PortStatusModel getPortStatusModel() {
            return statusModel;
      }
      
      /**
       * Sets the image model associated with this port.
       * @param moduleImageModel image model for this port object
       */
      public void setModuleImageModel(PortSFPImageModel moduleImageModel) {
            // Only swaps the reference; no repaint is triggered, so the new images appear at the
            // next paint.
            if (this.moduleImageModel == moduleImageModel) {
                  return;
            }
            this.moduleImageModel = moduleImageModel;
      }
      
      /**
       * Returns the image model associated with this port.
       * @return image model for this port object
       */
      public PortSFPImageModel getModuleImageModel() {
            return moduleImageModel;
      }
      
      /**
       * Sets whether this port is connected or not.
       * A port that is disconnected will paint itself
       * with colors and content that match a
       * disconnected state
       */
      public void setConnected(boolean flag) {
            // wasConnected is updated only on a real change, and no repaint is requested here; the
            // new state shows at the next paint.
            if (connected != flag) {
                  wasConnected = connected;
            }
            connected = flag;
      }
      
      /**
       * Returns whether or not this is connected or not.
       * A port that is disconnected will paint itself
       * with colors and content that match a
       * disconnected state.
       */
      public boolean isConnected() {
            return connected;
      }
}
