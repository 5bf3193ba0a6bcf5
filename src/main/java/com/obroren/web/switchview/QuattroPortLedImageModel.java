/*
 * Supplies the LED images for Quattro ports and keeps one model per calling thread in a static
 * table. A thread gets its model from getInstance, which builds it from the given base URL the
 * first time and returns the stored one after that. Each getter picks a file name from the name
 * table through an inherited index constant. It loads that image through loadSingleImage on first
 * request and keeps it in an inherited field for later calls.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * LED images for Quattro ports, one instance per thread, each image loaded on first request.
 */
public class QuattroPortLedImageModel extends PortLedImageModel {
    private URL imageUrl;

    /**
     * Index order is what the getters rely on; indexes 0 and 1 both use the fast green image, so
     * flicker green and fast green look the same.
     */
    private static final String imageNames[ ] = {
        "mini_fast_green_led.gif",
        "mini_fast_green_led.gif",
        "mini_slow_green_led.gif",
        "mini_solid_green_led.gif",
        "mini_yellow_green_led.gif",
        "mini_fast_amber_led.gif",
        "mini_slow_amber_led.gif",
        "mini_solid_amber_led.gif",
        "mini_solid_black_led.gif",
        "cylon_led_solid_blue.gif",
        "mini_slow_yellow_green_led.gif",
    };

    /**
     * Shared by all threads but touched only inside the synchronized getInstance, so two
     * concurrent callers cannot both create a model for the same key.
     */
    private static transient Hashtable instances = new Hashtable();

    /**
     * Private so that models come only from getInstance, which records each one in the thread
     * table.
     */
    private QuattroPortLedImageModel(URL url) {
        super(url);
    }

    /**
     * The URL is used only when the first instance for this thread is created; later calls ignore
     * it.
     */
    public static synchronized PortLedImageModel getInstance(URL url) {
        // The key is the hash code of the calling thread, so repeat calls from one thread find the
        // same model again.
        Integer key = new Integer(Thread.currentThread().hashCode());
        if( instances.containsKey(key) ) {
            return (QuattroPortLedImageModel) instances.get(key);
        } else {
            QuattroPortLedImageModel instance = 
                new QuattroPortLedImageModel(url);
            instances.put(key,instance);
            return instance;
        }
    }

    public Image getFastAmber() {
        // The null check makes the first call load the image and later calls reuse it; if loading
        // yields null, the next call tries again.
        if( fastAmber == null ) {
            fastAmber = loadSingleImage( imageNames[LED_FAST_AMBER] );
        }
        return fastAmber;
    }

    public Image getFastGreen() {
        if( fastGreen == null ) {
            fastGreen = loadSingleImage( imageNames[LED_FAST_GREEN] );
        }
        return fastGreen;
    }

    public Image getFlickGreen() {
        if( flickGreen == null ) {
            flickGreen = loadSingleImage( imageNames[LED_FLICK_GREEN] );
        }
        return flickGreen;
    }

    public Image getSlowAmber() {
        if( slowAmber == null ) {
            slowAmber = loadSingleImage( imageNames[LED_SLOW_AMBER] );
        }
        return slowAmber;
    }

    public Image getSlowGreen() {
        if( slowGreen == null ) {
            slowGreen = loadSingleImage( imageNames[LED_SLOW_GREEN] );
        }
        return slowGreen;
    }

    public Image getSolidAmber() {
        if( solidAmber == null ) {
            solidAmber = loadSingleImage( imageNames[LED_SOLID_AMBER] );
        }
        return solidAmber;
    }

    public Image getSolidBlack() {
        if( solidBlack == null ) {
            solidBlack = loadSingleImage( imageNames[LED_SOLID_BLACK] );
        }
        return solidBlack;
    }

    public Image getSolidBlue() {
        if( solidBlue == null ) {
            solidBlue = loadSingleImage( imageNames[LED_SOLID_BLUE] );
        }
        return solidBlue;
    }

    public Image getSolidGreen() {
        if( solidGreen == null ) {
            solidGreen = loadSingleImage( imageNames[LED_SOLID_GREEN] );
        }
        return solidGreen;
    }

    public Image getYellowGreen() {
        if( yellowGreen == null ) {
            yellowGreen = loadSingleImage( imageNames[LED_YELLOW_GREEN] );
        }
        return yellowGreen;
    }

        /**
         * Follows the same load-once pattern as the other getters, using the slow yellow green
         * index into the name table.
         */
        public Image getSlowYellowGreen() {
        if( slowYellowGreen == null ) {
            slowYellowGreen = loadSingleImage( imageNames[LED_SLOW_YELLOW_GREEN] );
        }
        return slowYellowGreen;
    }
}
