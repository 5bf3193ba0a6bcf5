/*
 * Maps a port's type text and transceiver type to one entry in a table of module images, indexed
 * by the int constants below. A subclass supplies the image names and mask rectangles. loadImages
 * must accept those names before getPortImage can pick anything but the U_PORT image, and it
 * accepts them only when their count fits the hardware: 24 on chassis-based systems, 25 otherwise.
 * The chassis flag is read once in the constructor and also gates the TE-Port and USB-Port images.
 * purgeImages clears the loaded state, so the next loadImages call reads the names again.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

public abstract class PortModuleImageModel {
    /**
     * Indices 0 to 10 select images for ports without an SFP transceiver, and 11 to 21 are their
     * SFP counterparts; 22 holds the SFP-only loopback image.
     */
    public static final int NO_PORT = 0;
    public static final int F_PORT = 1;
    public static final int E_PORT = 2;
    public static final int L_PORT = 3;
    public static final int U_PORT = 4;
    public static final int G_PORT = 5;
    public static final int EX_PORT = 6;
    public static final int E_PORT_L_PORT = 7;
    public static final int FL_PORT = 8;
    public static final int F_PORT_L_PORT = 9;
    public static final int GIGE_PORT = 10;    
	
    public static final int SFP_NO_PORT = 11;
    public static final int SFP_F_PORT = 12;
    public static final int SFP_E_PORT = 13;
    public static final int SFP_L_PORT = 14;
    public static final int SFP_U_PORT = 15;
    public static final int SFP_G_PORT = 16;
    public static final int SFP_EX_PORT = 17;
    public static final int SFP_E_PORT_L_PORT = 18;
    public static final int SFP_FL_PORT = 19;
    public static final int SFP_F_PORT_L_PORT = 20;
    public static final int SFP_GIGE_PORT = 21;
    public static final int SFP_LOOPBACK_PORT = 22;
    /**
     * Expected length of the name array on non-chassis systems: one more than the highest index,
     * 24, which TE_PORT and SFP_TE_PORT share.
     */
    public static final int SFP_ELEMENT_COUNT = 25;
	public static final int USB_PIZZABOX_PORT = 23;
    public static final int SFP_TE_PORT = 24;		
    public static final int TE_PORT = 24;	

    private URL m_imageUrl;
    private String[] m_imageNames;
    private boolean m_loaded = false;
    private Image m_image = null;
   /**
    * Stays false if the capability lookup in the constructor throws, so such systems are treated
    * as non-chassis.
    */
   boolean isChassisBased;

    protected PortModuleImageModel() {
        Debug.setDebug( false );
        try {
			isChassisBased=GetHardwareCapability.getHardwareCapWrapper().isChassisBased();
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public void purgeImages() {
        m_loaded = false;
        m_image = null;
    }

    /**
     * Starts from the U_PORT image and returns it as is while m_loaded is false or when no prefix
     * matches; both arguments must be non-null. A gbicType of "--" selects the non-SFP table, and
     * any other value selects the SFP table. Prefixes are tested in order, so "E-Port/L-Port",
     * "F-Port/E-Port" and "F-Port/L-Port" must come before the plain "E-Port" and "F-Port" tests;
     * for example "F-Port/L-Port" with gbic "--" resolves to index 9.
     */
    public Image getPortImage( String portType, String gbicType ) {
        m_image = loadSingleImage(m_imageNames[U_PORT]);

        if( m_loaded ) {
            if ( gbicType.equals("--") ) {
                if( portType.startsWith("Unknown") ) {
                    m_image = loadSingleImage(m_imageNames[NO_PORT]);

                } else if( portType.startsWith("E-Port/L-Port") ) {
                    m_image = loadSingleImage(m_imageNames[E_PORT_L_PORT]);

                } else if( portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port") ) {
                    m_image = loadSingleImage(m_imageNames[G_PORT]);

                } else if( portType.startsWith("F-Port/L-Port") ) {
                    m_image = loadSingleImage(m_imageNames[F_PORT_L_PORT]);

                } else if( portType.startsWith("F-Port") ) {
                    m_image = loadSingleImage(m_imageNames[F_PORT]);

                } else if( portType.startsWith("E-Port") ) {
                    m_image = loadSingleImage(m_imageNames[E_PORT]);

                } else if( portType.startsWith("L-Port") ) {
                    m_image = loadSingleImage(m_imageNames[L_PORT]);

                } else if( portType.startsWith("U-Port") ) {
                    m_image = loadSingleImage(m_imageNames[U_PORT]);

                } else if( portType.startsWith("EX-Port") ) {
                    m_image = loadSingleImage(m_imageNames[EX_PORT]);

                } else if( portType.startsWith("FL-Port") ) {
                    m_image = loadSingleImage(m_imageNames[FL_PORT]);

                } else if( portType.startsWith("GigE-Port") ) {
                    m_image = loadSingleImage( m_imageNames[GIGE_PORT] );

                } else if ( portType.startsWith( "TE-Port" ) && !isChassisBased ) {
                    // Reached only off chassis, where the accepted array has 25 names; a chassis
                    // array has no index 24, and on a chassis TE-Port and USB-Port keep the U_PORT
                    // image.
                    m_image = loadSingleImage( m_imageNames[TE_PORT] );
 				} else if (portType.startsWith("USB-Port")&&!isChassisBased) {
					m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
				}

            } else  { // SFP gbic
                if( portType.startsWith("Unknown") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);

                } else if( portType.startsWith("E-Port/L-Port")) {
                    m_image = loadSingleImage(m_imageNames[SFP_E_PORT_L_PORT]);

                } else if( portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);

                } else if( portType.startsWith("F-Port/L-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_F_PORT_L_PORT]);

                } else if( portType.startsWith("F-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);

                } else if( portType.startsWith("E-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);

                } else if( portType.startsWith("L-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);

                } else if( portType.startsWith("U-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);

                } else if( portType.startsWith("EX-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);

                } else if( portType.startsWith("FL-Port") ) {
                    m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);

                } else if( portType.startsWith("GigE-Port") ) {
                    m_image = loadSingleImage( m_imageNames[SFP_GIGE_PORT] );

                } else if ( portType.startsWith( "TE-Port" ) && !isChassisBased ) {
                    m_image = loadSingleImage( m_imageNames[SFP_TE_PORT] );

                } else if ( portType.startsWith( "Loopback" ) ) {
                    // Loopback has an image only in the SFP table; with gbic "--" it keeps the
                    // U_PORT image.
                    m_image = loadSingleImage( m_imageNames[SFP_LOOPBACK_PORT] );
				} else if (portType.startsWith("USB-Port")&&!isChassisBased) {
					m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
				}

            }
        }
        return m_image;
    }

    /**
     * Returns null when no base URL or name is set; otherwise fetching is left to ImageDownLoader
     * with the stored base URL.
     */
    private synchronized Image loadSingleImage( String image ) {
        if( m_imageUrl == null || image == null ) {
            return null;
        } else {
            return ImageDownLoader.getSingleImage( m_imageUrl, image );

        }
    }

    /***
    * Return an array of all image names used by this module.
    */
    public abstract String[] getModuleImageNames();

    public abstract java.awt.Rectangle[] getModuleMaskBounds();

    /***
    * Remember the image url and the module's image names.
    */
    public synchronized void loadImages( java.net.URL aUrl ) {
        // Once the names are accepted, later calls keep the first URL and names until purgeImages
        // runs.
        if( m_loaded ) {
            return;
        }
        m_imageUrl = aUrl;
        // Expect the appropriate number of images
        // for non-chassis based use SFP_ELEMENT_COUNT
        // for chassis based use SFP_ELEMENT_COUNT-1
        m_imageNames = getModuleImageNames();
        // A null array, or a length that does not match the expected count, leaves m_loaded false.
        // A later call then tries again, and meanwhile getPortImage returns only the U_PORT image.
        if( m_imageNames == null )
            return;
        if( isChassisBased ) {
            if( m_imageNames.length == (SFP_ELEMENT_COUNT - 1) ) { // 24
                m_loaded = true;
            }
        } else {
            if( m_imageNames.length == PortModuleImageModel.SFP_ELEMENT_COUNT ) {
                m_loaded = true;
            }
        }
    }
}
