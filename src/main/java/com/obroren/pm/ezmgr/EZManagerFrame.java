/*
 * Wraps one component, here the EZManager applet, in a fixed 900 by 700 window centred on the
 * screen so it can run as a standalone application.
 */
package com.obroren.pm.ezmgr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

class EZManagerFrame extends JFrame {

    private Component m_component = null;
    public static final  int APP_WIDTH  = 900;
    public static final  int APP_HEIGHT = 700;

    public EZManagerFrame(Component jc) {
    m_component = jc;
    Container contMain = getContentPane();
    contMain.setLayout(new BorderLayout());
    contMain.add(m_component);

    // Center the frame on the screen
    int width  = EZManagerFrame.APP_WIDTH;
    int height = EZManagerFrame.APP_HEIGHT;

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // On a 1920 by 1080 screen, left is (1920 - 900) / 2 = 510 and top is (1080 - 700) / 2 = 190,
    // while a screen smaller than the frame gives negative offsets.
    int left = (d.width - EZManagerFrame.APP_WIDTH) / 2;
        int top = (d.height - EZManagerFrame.APP_HEIGHT) / 2;

        setSize(width, height);
        setLocation(left, top);

        requestFocus();
    }
}
