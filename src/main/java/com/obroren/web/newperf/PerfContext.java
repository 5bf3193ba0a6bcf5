/*
 * Callback interface through which performance views reach their host: they report logs, errors,
 * warnings, exceptions and lost license or connection, read the applet's document and code URLs,
 * share the current SwitchData and arbitrary attributes, query per-report refresh rates, and add
 * or remove reference strings in an in-use set.
 */
package com.obroren.web.newperf;

import java.awt.Component;
import java.net.URL;

import javax.swing.JInternalFrame;

public interface PerfContext
{
    public void showLog (String logStr);
    public void showError (Component parentComp, String label, String errStr);
    public void showError (Component parentComp, String label, Object eObj);
    public void showWarning(String warningStr);
    public void showResponse(Component parentComp,String warningStr, String title);
    public void handleWebLicenseLost();
    public void handleConnectionLost();
    public void showException(Component parentComp, Object exObj);
    public URL getDocumentBase();
    public URL getCodeBase();
    public void setSwitchData(SwitchData sd);
    public SwitchData getSwitchData();
    public boolean isSwitchChassisBased();
    public void setAttribute(Object prop, Object val);
    public Object getAttribute(Object prop);
    public String getOSName();
    public void close();
    public JInternalFrame getFrame();
    public boolean getSupressCheckSwitchStatusDlg();
    public void setSupressCheckSwitchStatusDlg(boolean flag);
    public int getPerfRefRate(int id);
    public void addRefToInUseSet(String ref);
    public void removeRefFromInUseSet(String ref);
    public PerfMonitorApplet getApplet();
    
} // public interface PerfContext
