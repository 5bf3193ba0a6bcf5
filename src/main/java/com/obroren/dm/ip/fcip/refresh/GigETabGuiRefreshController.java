package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.RefreshController;

/**
 * GuiRefreshController singleton class of the GigE port tabs.
 */
public class GigETabGuiRefreshController extends RefreshController {

    /**
     * Created when the class loads, so getInstance always returns this one instance without
     * locking.
     */
    private static GigETabGuiRefreshController m_instance = new GigETabGuiRefreshController();

    private GigETabGuiRefreshController() {
    }

    public static GigETabGuiRefreshController getInstance() {
        return m_instance;
    }
}
