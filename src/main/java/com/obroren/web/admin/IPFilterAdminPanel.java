/*
 * A Swing panel that hosts the IP filter policy view, places the common buttons along the south
 * edge, and forwards messages to the admin context. The constructor looks up the Frame that
 * encloses the main panel's applet and passes it, or null, together with this panel to
 * IPFilterMainPanel. The doc-sync methods have empty bodies. refresh reloads the policy panel and
 * then updates the context's switch info.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.ipfilter.IPFilterMainPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

public class IPFilterAdminPanel extends DocPanel {
    private JButton editButton;
    private JButton addButton;
    private JButton deleteButton;
    private IPFilterMainPanel policyPnl;
    private UIContextRenderer r_createBtn,r_editBtn,r_deleteBtn;
    private MainPanel mainPanel;
    
    public IPFilterAdminPanel(MainPanel mainPanel) {
        // mainPanel must be assigned before getParentFrame runs, because the lookup starts from
        // its applet.
        this.mainPanel = mainPanel;
        setLayout(new BorderLayout());
        if(getParentFrame()!=null)
        	policyPnl = new IPFilterMainPanel(getParentFrame(),this);
        else
        	policyPnl = new IPFilterMainPanel(null,this); 
        setType(20);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        BitSet b = getEmptyCommonButtons();
        b.set(2);
        b.set(4);
        appendCommonButtons(panel, b);
        return panel;
    }

    public Frame getParentFrame() {
        return getParentFrame(mainPanel.getApplet());
    }

    /**
     * Walks getParent links recursively and returns the first Frame ancestor, or null when the
     * chain ends without one. comp itself is never tested.
     */
    public Frame getParentFrame(Component comp) {
    	Container parent = comp.getParent();
    	if(parent == null){
    		return null;
    	}
    	if(parent instanceof Frame){
    		return (Frame)parent;
    	}
     	return getParentFrame(parent);
      }
    public JButton getEditButton() {
        return editButton;
    }


    public JButton getDeleteButton() {
        return deleteButton;
    }


    /**
     * Reloads the policy data first, then updates the switch info held by the context.
     */
    public void refresh() {
    	policyPnl.loadData();
    	super.getContext().setSwitchInfo();
    }

    public String getDisplayName() {
        return "IPFilter";

    }

    public String getTip() {
        return "Configure IP Filter Policy";
    }

  @Override
  protected void setDocFromPanel() throws DataFormatException {
  }

  @Override
  public void setPanelFromDoc() {
  }
  
    @Override
    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
    
    }
    /**
     * These casts require getContext to return a SwitchAdminContextIf; any other context type
     * throws ClassCastException.
     */
    public void showWarningMsg(String string){
    	((SwitchAdminContextIf)getContext()).showWarning(string);
    }    
	public void showLogMsg(String string){
    	((SwitchAdminContextIf)getContext()).showLog(string);
	}
	public void showErrorMsg(String string){
    	((SwitchAdminContextIf)getContext()).showError(string);
	}
}
