package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.view.ADBasicView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADTree;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base of the controllers of the Admin Domain views: holds what its view hands it (the AD tree and
 * its model, the action bar, the main panel, the parent container and the view) and the read-only
 * state, and listens to the view's actions, mouse, keys and row selection; the mouse, key and
 * selection events do nothing here.
 */
public abstract class BasicController
        implements ActionListener, MouseListener, KeyListener, ListSelectionListener {

    protected BActionBarI actionBar;

    protected ADTree adTree;

    protected ADTreeModel adTreeModel;

    protected ADMainPanel mainPanel;

    protected ADBasicView view;

    /**
     * Private, unlike the view parts, so subclasses reach it through getParentContainer.
     */
    private Container parentContainer;

    /**
     * Only stored here. Setting it does not call update, so the buttons change only when update is
     * called.
     */
    private boolean readOnly;

    /**
     * Applies the read-only state to the view's buttons.
     */
    public abstract void update(boolean readOnly);

    public void setActionBar(BActionBarI actionBar) {
        this.actionBar = actionBar;
    }

    public BActionBarI getActionBar() {
        return actionBar;
    }

    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    public void setADTreeModel(ADTreeModel adTreeModel) {
        this.adTreeModel = adTreeModel;
    }

    public void setMainPanel(ADMainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    public void setParentContainer(Container parentContainer) {
        this.parentContainer = parentContainer;
    }

    public Container getParentContainer() {
        return parentContainer;
    }

    public void setView(ADBasicView view) {
        this.view = view;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Shows or hides the main panel's progress bar and busy cursor.
     */
    protected void showProgressBar(boolean show) {
        // setMainPanel must have been called first, or this throws a NullPointerException.
        mainPanel.showProgressBar(show);
    }

    /**
     * The listener methods do nothing here, so subclasses override only the ones they need.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void valueChanged(ListSelectionEvent e) {
    }
}
