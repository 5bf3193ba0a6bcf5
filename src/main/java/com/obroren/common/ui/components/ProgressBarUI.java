package com.obroren.common.ui.components;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress bar look that a dialog can set on its bar instead of the look and feel's own: the
 * plain flat bar of the basic look.
 */
public class ProgressBarUI extends BasicProgressBarUI {
}
