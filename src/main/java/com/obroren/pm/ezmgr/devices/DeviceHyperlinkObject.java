/*
 * Identifies one device port by its WWN string for the page framework. Equality, hash and ordering
 * all use that string, and getName and the nav-bar text both return it. makePage builds a
 * DeviceDetailPage that looks the device up by this WWN, and no icon or dialog is supplied.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class DeviceHyperlinkObject extends PageableObject {
    
    private String m_wwn = null;

    public DeviceHyperlinkObject(String wwn) {
        m_wwn = wwn;
    }

    public int hashCode() {
        return m_wwn.hashCode();
    }

    public boolean equals(Object obj) {
        // Two objects are equal when their WWN strings are equal, which matches hashCode.
        if (obj != null && obj instanceof DeviceHyperlinkObject) {
            String wwn = ((DeviceHyperlinkObject) obj).m_wwn;
            return wwn.equals(m_wwn);
        } else {
            return false;
        }
    }

    public int compareTo(Object obj) {
        if (obj != null && obj instanceof DeviceHyperlinkObject) {
            String wwn = ((DeviceHyperlinkObject) obj).m_wwn;
            return m_wwn.compareTo(wwn);
        } else {
            // A null argument or any object that is not a DeviceHyperlinkObject makes this object
            // compare as less.
            return -1;
        }
    }

	/**
	 * @see com.obroren.pm.framework.PageableObject#makePage()
	 */
	public Page makePage() {
        return new DeviceDetailPage(this);
	}

	/**
	 * @see com.obroren.pm.framework.PageableObject#getName()
	 */
	public String getName() {
		return m_wwn;
	}

	/**
	 * @see com.obroren.pm.framework.PageableObject#getNavBarString()
	 */
	public String getNavBarString() {
        return getName();
	}

    public ImageIcon getIcon() {
        return null;
    }

	/**
	 * @see com.obroren.pm.framework.PageableObject#makeDialog()
	 */
	public JDialog makeDialog() {
		return null;
	}

}
