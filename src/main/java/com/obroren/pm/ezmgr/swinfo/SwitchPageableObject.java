/*
 * Plugs the switch info page into the page framework: makePage builds a new SwitchPage bound to
 * this object. No dialog or icon is supplied, since both methods return null. The navigation bar
 * string and the name share one localized resource.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

//
// SwitchPageableObject is the pageableObject associated with SwitchInfo
//
public class SwitchPageableObject extends PageableObject {
    public Page makePage() {
        return new SwitchPage(this);
    }

    public JDialog makeDialog() {
        return null;
    }
    
    public ImageIcon getIcon() {
        return null;
    }

    public String getNavBarString() {
        return ResManager.getString("string.switchview.text");
    }

    public String getName() {
        return ResManager.getString("string.switchview.text");
    }
}
