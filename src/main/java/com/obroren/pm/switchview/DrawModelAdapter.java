package com.obroren.pm.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p/>
 * DrawModelAdapter is an implementation of DrawModel interface
 * whose drawing data is loaded from a properties resource.
 */
public class DrawModelAdapter implements DrawModel {
    /**
     * Every array starts empty rather than null, so the getMax and get methods return 0 or an
     * empty array before load runs or when a key is missing from the properties.
     */
    protected int[] ledShapes = {};
    protected int[] ethernetLedShapes = {};
    protected int[] moduleShapes = {};
    protected int[] statusShapes = {};
    protected Rectangle[] ledBounds = {};
    protected Rectangle[] bladeBounds = {};
    protected Rectangle[] powerBounds = {};
    protected Rectangle[] statusBounds = {};
    protected Rectangle[] moduleBounds = {};
    protected Rectangle[] speedLedBounds = {};
    protected Rectangle[] activeLedBounds = {};
    protected Rectangle[] activeCPIndBounds = {};
    protected Rectangle[] ethernetStatusBounds = {};
    protected Rectangle[] ethernetSpeedLedBounds = {};
    protected String[] powerImageNames = {};
    protected String[] activeCPIndImageNames = {};
    protected String[] backgroundImageNames = {};
    protected Dimension[] backgroundImageSizes = {};

    public DrawModelAdapter() {
    }

    /**
     * get module maximum number
     */
    public int getMaxModules() {
        return moduleBounds.length;
    }

    /**
     * get port led maximum number
     */
    public int getMaxLeds() {
        return ledBounds.length;
    }

    /**
     * get led shapes maximum number
     */
    public int getMaxLedShapes() {
        return ledShapes.length;
    }

    /**
     * get ethernet leds shapes maximum number
     */
    public int getMaxEthernetLedShapes() {
        return ethernetLedShapes.length;
    }

    /**
     * get module shapes maximum number
     */
    public int getMaxModuleShapes() {
        return moduleShapes.length;
    }

    /**
     * get status shapes maximum number
     */
    public int getMaxStatusShapes() {
        return statusShapes.length;
    }

    /**
     * get ethernet leds speed leds maximum number
     */
    public int getMaxEthernetSpeedLeds() {
        return ethernetSpeedLedBounds.length;
    }

    /**
     * get port speed leds maximum number
     */
    public int getMaxSpeedLeds() {
        return speedLedBounds.length;
    }

    /**
     * get active port leds maximum number
     */
    public int getMaxActiveLeds() {
        return activeLedBounds.length;
    }

    /**
     * get power supply maximum number
     */
    public int getMaxPowers() {
        return powerBounds.length;
    }

    /**
     * get status maximum number
     */
    public int getMaxStatus() {
        return statusBounds.length;
    }

    /**
     * get ethernet status maximum number
     */
    public int getMaxEthernetStatus() {
        return ethernetStatusBounds.length;
    }

    /**
     * get active CP Indicator maximum number
     */
    public int getMaxActiveCPInd() {
        return activeCPIndBounds.length;
    }

    /**
     * get list of port led shapes
     */
    public int[] getLedShapes() {
        return ledShapes;
    }

    /**
     * get list of status shapes
     */
    public int[] getStatusShapes() {
        return statusShapes;
    }

    /**
     * get list of ethernet led port shapes
     */
    public int[] getEthernetLedShapes() {
        return ethernetLedShapes;
    }

    /**
     * get list of module shapes
     */
    public int[] getModuleShapes() {
        return moduleShapes;
    }

    /**
     * get list of port led rectangular bounds
     */
    public Rectangle[] getLedBounds() {
        return ledBounds;
    }

    /**
     * get list of power supply rectangular bounds
     */
    public Rectangle[] getPowerBounds() {
        return powerBounds;
    }

    /**
     * get list of status rectangular bounds
     */
    public Rectangle[] getStatusBounds() {
        return statusBounds;
    }

    /**
     * get list of ethernet status rectangular bounds
     */
    public Rectangle[] getEthernetStatusBounds() {
        return ethernetStatusBounds;
    }

    /**
     * get list of module rectangular bounds
     */
    public Rectangle[] getModuleBounds() {
        return moduleBounds;
    }

    /**
     * get list of port speed led rectangular bounds
     */
    public Rectangle[] getSpeedLedBounds() {
        return speedLedBounds;
    }

    /**
     * get list of ethernet led port speed led rectangular bounds
     */
    public Rectangle[] getEthernetSpeedLedBounds() {
        return ethernetSpeedLedBounds;
    }

    /**
     * get list of active port led rectangular bounds
     */
    public Rectangle[] getActiveLedBounds() {
        return activeLedBounds;
    }

    /**
     * get list of active CP Indicator port led rectangular bounds
     */
    public Rectangle[] getActiveCPIndBounds() {
        return activeCPIndBounds;
    }

    /**
     * get list of active CP Indicator images
     */
    public String[] getActiveCPIndImageNames() {
        return activeCPIndImageNames;
    }

    /**
     * get list of power supply images
     */
    public String[] getPowerImageNames() {
        return powerImageNames;
    }

    /**
     * get list of background images
     */
    public String[] getBackgroundImageNames() {
        return backgroundImageNames;
    }

    /**
     * get list of background image sizes
     */
    public Dimension[] getBackgroundImageSizes() {
        return backgroundImageSizes;
    }

    /**
     * parse a string of values to a string array
     */
    static private String[] parseStringArray(Properties p, String key) throws NumberFormatException {
        // Absent key yields an empty array, not null. Tokens are trimmed, and StringTokenizer
        // skips empty tokens, so "a,,b" gives two names, not three.
        String[] ar = null;
        String s = p.getProperty(key);
        Debug.print("SwitchView", "Parse string array:" + key + "=" + s);
        if (s != null) {
            ArrayList v = new ArrayList();
            StringTokenizer st = new StringTokenizer(s, ",");
            while (st.hasMoreTokens()) {
                v.add(st.nextToken().trim());
            }
            ar = new String[v.size()];
            for (int i = 0; i < ar.length; i++)
                ar[i] = (String) v.get(i);
        } else {
            ar = new String[0];
        }
        return ar;
    }

    /**
     * parse a string of values to an integer array
     */
    static private int[] parseIntArray(Properties p, String key) throws NumberFormatException {
        // Absent key yields an empty array. A token that is not an integer, such as "1.5", throws
        // NumberFormatException and aborts the whole load.
        int[] ar = null;
        String s = p.getProperty(key);
        Debug.print("SwitchView", "Parse int array:" + key + "=" + s);
        if (s != null) {
            ArrayList v = new ArrayList();
            StringTokenizer st = new StringTokenizer(s, ",");
            while (st.hasMoreTokens()) {
                v.add(st.nextToken().trim());
            }
            ar = new int[v.size()];
            for (int i = 0; i < ar.length; i++)
                ar[i] = Integer.parseInt((String) v.get(i));
        } else {
            ar = new int[0];
        }
        return ar;
    }

    /**
     * parse a string of values to a dimension array
     */
    static private Dimension[] parseDimensionArray(Properties p, String key) throws NumberFormatException {
        Dimension[] ar = null;
        String s = p.getProperty(key);
        Debug.print("SwitchView", "Parse dimension array:" + key + "=" + s);
        if (s != null) {
            ArrayList v = new ArrayList();
            StringTokenizer st = new StringTokenizer(s, ",");
            while (st.hasMoreTokens()) {
                v.add(st.nextToken().trim());
            }
            // Values come in width,height pairs, so "10,20,30,40" gives two Dimensions; an odd
            // count throws IllegalArgumentException carrying the raw property text.
            if (v.size() % 2 != 0) throw new IllegalArgumentException(p.getProperty(key));
            ar = new Dimension[v.size() / 2];
            for (int i = 0; i < ar.length; i++) {
                int k = 2 * i;
                int w = Integer.parseInt((String) v.get(k));
                int h = Integer.parseInt((String) v.get(k + 1));
                ar[i] = new Dimension(w, h);
                Debug.print("SwitchView", "dim=" + ar[i]);
            }
        } else {
            ar = new Dimension[0];
        }
        return ar;
    }

    /**
     * parse a string of values to a rectangle array
     */
    static private Rectangle[] parseRectangleArray(Properties p, String key) throws NumberFormatException {
        Rectangle[] ar = null;
        String s = p.getProperty(key);
        Debug.print("SwitchView", "Parse rectangle array:" + key + "=" + s);
        if (s != null) {
            ArrayList v = new ArrayList();
            StringTokenizer st = new StringTokenizer(s, ",");
            while (st.hasMoreTokens()) {
                v.add(st.nextToken().trim());
            }
            // Values come in groups of four (x,y,width,height), so "1,2,3,4,5,6,7,8" gives two
            // Rectangles; any count not divisible by four throws IllegalArgumentException.
            if (v.size() % 4 != 0) throw new IllegalArgumentException(p.getProperty(key));
            ar = new Rectangle[v.size() / 4];
            for (int i = 0; i < ar.length; i++) {
                int k = 4 * i;
                int x = Integer.parseInt((String) v.get(k));
                int y = Integer.parseInt((String) v.get(k + 1));
                int w = Integer.parseInt((String) v.get(k + 2));
                int h = Integer.parseInt((String) v.get(k + 3));
                ar[i] = new Rectangle(x, y, w, h);
                Debug.print("SwitchView", "rectangle=" + ar[i]);
            }
        } else {
            ar = new Rectangle[0];
        }
        return ar;
    }

    /**
     * load model data
     */
    public void load(String propName) throws Exception {
        Debug.print("SwitchView", "Loading draw prop file:" + propName);
        // The resource name is absolute on the classpath, so "platform_7" resolves to
        // /platform_7.properties.
        InputStream in = getClass().getResourceAsStream("/" + propName + ".properties");
        Properties p = new Properties();
        // If the resource is absent the stream is null and this call throws, leaving every field
        // at its previous value; the caller treats any exception as failure.
        p.load(in);

        ledShapes = parseIntArray(p, "ledShapes");
        ethernetLedShapes = parseIntArray(p, "ethernetLedShapes");
        moduleShapes = parseIntArray(p, "moduleShapes");
        statusShapes = parseIntArray(p, "statusShapes");
        ledBounds = parseRectangleArray(p, "ledBounds");
        speedLedBounds = parseRectangleArray(p, "speedLedBounds");
        activeLedBounds = parseRectangleArray(p, "activeLedBounds");
        moduleBounds = parseRectangleArray(p, "moduleBounds");
        powerBounds = parseRectangleArray(p, "powerBounds");
        statusBounds = parseRectangleArray(p, "statusBounds");
        powerImageNames = parseStringArray(p, "powerImageNames");
        backgroundImageNames = parseStringArray(p, "backgroundImageNames");
        backgroundImageSizes = parseDimensionArray(p, "backgroundImageSizes");
        activeCPIndBounds = parseRectangleArray(p, "activeCPIndBounds");
        activeCPIndImageNames = parseStringArray(p, "activeCPIndImageNames");
        // The property key is "ethernetSpeedBounds", not "ethernetSpeedLedBounds"; the property
        // file must use this spelling.
        ethernetSpeedLedBounds = parseRectangleArray(p, "ethernetSpeedBounds");
        ethernetStatusBounds = parseRectangleArray(p, "ethernetStatusBounds");

        // fall back to default shapes when none are given
        if (ledShapes.length == 0 && moduleBounds.length > 0) {
            // The LED shape default is sized from moduleBounds, not ledBounds, so with 4 modules
            // and 32 LEDs only 4 entries are filled.
            ledShapes = new int[moduleBounds.length];
            for (int i = 0; i < ledShapes.length; i++)
                ledShapes[i] = 0;
        }
        // Ethernet LEDs default to shape 3, one per ethernet speed LED bound; the other defaults
        // use shape 0.
        if (ethernetLedShapes.length == 0 && ethernetSpeedLedBounds.length > 0) {
            ethernetLedShapes = new int[ethernetSpeedLedBounds.length];
            for (int i = 0; i < ethernetLedShapes.length; i++)
                ethernetLedShapes[i] = 3;
        }
        if (moduleShapes.length == 0 && moduleBounds.length > 0) {
            moduleShapes = new int[moduleBounds.length];
            for (int i = 0; i < moduleShapes.length; i++)
                moduleShapes[i] = 0;
        }
        if (statusShapes.length == 0 && statusBounds.length > 0) {
            statusShapes = new int[statusBounds.length];
            for (int i = 0; i < statusShapes.length; i++)
                statusShapes[i] = 0;
        }
    }
}
