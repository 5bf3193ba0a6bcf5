/*
 * Placeholder navigation entry whose makePage returns a fresh LoadingPage; its nav bar text and
 * name come from string.loading.text, and it has no dialog or icon.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class LoadingPageableObject extends PageableObject {

    public Page makePage(){
        return  new LoadingPage(this);
    }

    public JDialog makeDialog(){
        return null;
    }

    public ImageIcon getIcon(){
        return null;
    }

    public String getNavBarString(){
        return ResManager.getString("string.loading.text");
    }

    public String getName(){
        return ResManager.getString("string.loading.text");
    }

}
