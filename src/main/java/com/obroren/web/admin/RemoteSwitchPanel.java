/*
 * Shows and edits the on/off state of a RemoteSwitchDoc through two radio buttons in one group,
 * above a row of the shared buttons from DocPanel. setPanelFromDoc selects the button that matches
 * the doc's flag, and setDocFromPanel writes back whether "Enabled" is selected. The constructor
 * builds both radio buttons, so these two methods depend on it having run first.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RemoteSwitchPanel extends DocPanel {
	
	private final String DISPLAY_NAME = "Remote Switch";
	private final String DOC_TIP = "Enable/Disable Remote Switch";
	
	private JRadioButton enableRb;
	private JRadioButton disableRb;
	
	public RemoteSwitchPanel() {
		super();
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getSouthPanel(), BorderLayout.SOUTH);
	}
	
	private JPanel getNorthPanel() {
		JPanel panel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		panel.setBorder(new TitledBorder("Remote Switch Status"));
		
		enableRb = new JRadioButton( "Enabled", false );
		enableRb.setToolTipText("Enables the remote switch");
		disableRb = new JRadioButton( "Disabled", false );
		disableRb.setToolTipText("Disables the remote switch");
		// The ButtonGroup lets only one of the two buttons be selected; selecting one deselects
		// the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(enableRb);
		bg.add(disableRb);
		panel.add(enableRb);
		panel.add(disableRb);
		return panel;
	}
	
	private JPanel getSouthPanel() {
		JPanel panel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
		getCommonButtonBorder();
		panel.setBorder(getCommonButtonBorder());
		BitSet set = getEmptyCommonButtons();
		// Each set bit chooses one of the base class's shared buttons to add to this row.
		set.set(1);
		set.set(2);
		set.set(3);
		set.set(4);
		appendCommonButtons(panel,set);
		return panel;
	}

	@Override
	public String getTip() {
		return DOC_TIP;
	}

    public String getDisplayName() {
		return DISPLAY_NAME;
	}
    
    public final void setDocFromPanel() {
    	RemoteSwitchDoc doc = (RemoteSwitchDoc)getDoc();
    	// If neither button has been selected yet, isSelected is false, so the doc is set to
    	// disabled.
    	doc.setEnable(enableRb.isSelected());

    }
    
    public final void setPanelFromDoc() {
    	RemoteSwitchDoc doc = (RemoteSwitchDoc)getDoc();
    	
		if(doc.getEnable()){
			enableRb.setSelected(true);
		} else {
			disableRb.setSelected(true);
		}
		
    }

}
