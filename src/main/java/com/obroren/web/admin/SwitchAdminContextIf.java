/*
 * Defines the services the switch administration screens expect from their host, on top of
 * SwitchContextIf. These cover messages and logs, switch identity and state, a shared attribute
 * store keyed by any object, enabling and disabling of components and tabs, cursors, login and
 * protocol details, the current tab, slot and port selection, and simulation. Many members come as
 * set and get pairs that share state held by the implementation.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JComponent;

/**
 * Only method signatures are declared; all behaviour comes from the implementing class.
 */
public interface SwitchAdminContextIf extends SwitchContextIf
{

    public boolean enableAllTabs(boolean flag);

    public void addLog(String log);

    public void showLog(String log);

    public void showError(String error);

    public void showWarning(String warning);

    public void showResponse(String error);

    public void setSwitchName(String name);

    public String getSwitchName();

    public void setSwitchIsAlive(boolean flag);

    public void setWorldWideName(String wwn);

    /**
     * Licensed features are added and removed one int code at a time.
     */
    public void addLicensedFeature(int license);

    public void removeLicensedFeature(int license);

    public void setDomainID(String ID);

    public void setQuickHelp(String key);

    public void setQuickHelp(JComponent key);

    public void close();

    public void showException(Object e);

    public void showDocument(URL url);

    public void showDocument(URL url, String target);

    public URL getDocumentBase();

    public URL getCodeBase();

    /**
     * Pairs with getAttribute, so a value stored under a given field object can be read back with
     * the same key.
     */
    public void setAttribute(Object field, Object value);

    public Object getAttribute(Object field);

    public void enableGlassPane(boolean enable);

    public boolean enableAll(boolean enabled);

    /**
     * Same as enableAll(boolean) except that the given component is left out of the change.
     */
    public boolean enableAll(boolean enabled, Component except);

    public int getSwitchType();

    public void setSwitchType(int switchType);

    public String getEncodedPassword();

    public String getDateTime(String host);

    public boolean hasPostPrivilege();

    /**
     * Pairs with setNormalCursor, which puts the cursor back after work that showed the wait
     * cursor.
     */
    public void setWaitCursor();

    public void setNormalCursor();

    public void setSwitchState(boolean flag);

    public void setAGModeState(boolean flag);

    /* returns true if no connection, else returns false */
    public boolean getNoConnection();
    
    public void getDynamicData();

    public HardwareCapWrapper getPlatform();

    public boolean hasCP();

    public boolean isHttpsSupported();

    public boolean isSecuredFabric();

    public boolean isPrimaryFCS();

    public String getCurrentProtocol();

    /**
     * Setters for the values returned by isHttpsSupported, isSecuredFabric, isPrimaryFCS and
     * getCurrentProtocol above.
     */
    public void setHttpsSupported( boolean httpSupport );

    public void setSecuredFabric( boolean sFab );

    public void setPrimaryFCS( boolean primary );

    public void setCurrentProtocol( String p );

    public String getUserName();

    public String getUserRole();

    public boolean getLoginUserInfo();

    public String getSelectedTab();

    public int getSelectedSlot();

    public int getSelectedPort();

    /**
     * The selected slot can be set, but the selected port has only a getter.
     */
    public void setSelectedSlot(int slot);

    public boolean isSimulating();

    /**
     * Simulation context, to be read together with isSimulating.
     */
    public String getSimulationContext();

    public void setSoftUpgradeExclusive( boolean fwupgrade );

    public void setFmsMode(boolean fmsMode); // Set the value

    public boolean getFmsMode(); // Get the value
    
    public boolean isAGModeEnabled();
    
    public void setDomainOffset( String offset );

    public void setInteropMode( int mode ) ;

    /**
     * Returns the AWT Frame that acts as parent, for example for dialogs.
     */
    public Frame getAppletParentFrame();

}
