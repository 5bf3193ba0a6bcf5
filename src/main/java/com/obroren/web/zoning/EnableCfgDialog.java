/*
 * Lists the fabric's configurations in a combo box, leaving out those whose names contain certain
 * reserved markers, and preselects the enabled one. getInputs stores the chosen entry, which
 * getInputConfig then returns.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class EnableCfgDialog
        extends ZoningInputDialog {

    private JComboBox configList = null;
    private Configuration cfgToEnable = null;

    /**
     * Read from ZoneAdministration when the dialog is built, because field initializers run before
     * the constructor body.
     */
    private Fabric fabric = ZoneAdministration.getInstance().getDocument();

    /**
     * 
     * Constructs the dialog. The title bar will show the given title.
     * 
     * @param parent
     *            {@link Frame} specifying the parent frame
     * @param title
     *            The dialog title
     * 
     */
    public EnableCfgDialog(Frame parent, String title) {
        super(parent, title);

        
        ArrayList filtersMsfrcfg = new ArrayList();
        ArrayList configArray = new ArrayList(Arrays.asList(fabric.getCfgArray()));

        //Filter out the hidden MSFR and redirect configs
        for (int i = 0; i < configArray.size(); ++i) {
        	String cfgName = ((Configuration)configArray.get(i)).toString();
        	// Matching uses a substring of toString(), so a name that contains one of these
        	// markers anywhere is hidden, not only an exact match.
        	if (!cfgName.contains("msfr_cfg") &&
        	    !cfgName.contains("r_e_d_i_r_c__fg") &&
        	    !cfgName.contains("m_u_l_t_i_r_e_d_i_r__cfg")) {
        		filtersMsfrcfg.add(configArray.get(i));
        	}
        }
        
        configList = new JComboBox(filtersMsfrcfg.toArray());

        Configuration currentEnabledCFG = fabric.getCurrentEnabledCFG();
        // A non-editable JComboBox ignores an item that is not in its list, so if the enabled
        // config is one of the hidden ones, the first listed entry stays selected.
        configList.setSelectedItem(currentEnabledCFG);
                
        BPanel cfgPanel = new BPanel();
        cfgPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        cfgPanel.add(new JLabel("Please select a config to enable:"), LABEL_CONSTRAINTS);
        cfgPanel.add(configList, FIELD_CONSTRAINTS);
        cfgPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);

        addMainPanel(cfgPanel);
    }

    protected boolean getInputs() {
        cfgToEnable = (Configuration) configList.getSelectedItem();
        // The selection is null, for example, when every config was filtered out or the enabled
        // config was null; returning false then leaves cfgToEnable null.
        if (cfgToEnable == null) {
            return false;
        }
        return true;
    }
    
    public Configuration getInputConfig() {
        return cfgToEnable;
    }

}
