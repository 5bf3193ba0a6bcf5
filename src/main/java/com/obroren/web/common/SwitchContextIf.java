/*
 * Declares what a hosting context provides to a web tools module: a log, message, error, warning
 * and exception display, quick help, applet, frame and document access, wait and normal cursors, a
 * keyed attribute store, switch type, protocol and simulation state, the login object and
 * privilege checks. Only the contract is here, and each implementation decides how the calls
 * behave.
 */
package com.obroren.web.common;

import com.obroren.web.secsan.SecureSANLogin;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

public interface SwitchContextIf
{
    public void addLog(String msg);

    public void showLog(String msg);

    public void showError(String msg);

    public void showWarning(String msg);

    public void showResponse(String msg);

    public void setQuickHelp(String msg);

    public JApplet getApplet();

    public String getModuleName();

    public void setQuickHelp(JComponent comp);

    public void close();

    public void showException(Object e);

    public void showDocument(URL url);

    public void showDocument(URL url, String target);

    public URL getDocumentBase();

    public URL getCodeBase();

    public String getEncodedPassword();

    public int getSwitchType();

    public void setSwitchType(int type);

    /**
     * Keys and values are plain Objects, so callers must agree on which key objects they use and
     * must cast whatever getAttribute returns.
     */
    public void setAttribute(Object key, Object val);

    public Object getAttribute(Object key);

    public Frame getAppletParentFrame();

    public boolean hasPostPrivilege();

    public void setWaitCursor();

    public void setNormalCursor();

    public boolean isSimulating();

    public String getSimulationContext();

    public SecureSANLogin getLogin();

    public boolean isSwitchEnabled();

    public void setSwitchInfo();

    /**
     * @return Returns the currentProtocol.
     */
    public String getCurrentProtocol();

    /**
     * @param currentProtocol
     *    The currentProtocol to set.
     */
    public void setCurrentProtocol(String currentProtocol);
}
