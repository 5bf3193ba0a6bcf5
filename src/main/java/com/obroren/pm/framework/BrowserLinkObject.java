package com.obroren.pm.framework;

import com.obroren.common.gui.util.HyperlinkObject;

/**
 * A link to a page of another application on a switch: the link's name, the switch's address and
 * the page.
 */
public class BrowserLinkObject implements HyperlinkObject {

    private String m_name;
    private String m_ip;
    private String m_page;

    /**
     * The values are kept as given, and no setter changes them later.
     */
    public BrowserLinkObject(String name, String ip, String page) {
        m_name = name;
        m_ip = ip;
        m_page = page;
    }

    public String getName() {
        return m_name;
    }

    public String getIp() {
        return m_ip;
    }

    public String getPage() {
        return m_page;
    }
}
