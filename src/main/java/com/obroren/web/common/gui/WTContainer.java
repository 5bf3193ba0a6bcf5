package com.obroren.web.common.gui;

/**
 * Marks a top-level Web Tools container, such as WTApplet.
 */
public interface WTContainer {
}
