/*
 * Shows temperature sensor readings in a dialog sized 350 by 250 pixels with a localized title.
 * createMainPanel puts a sortable table over a TempTableModel built from the given list, with
 * column reordering turned off. The OK handler only disposes the dialog. The list is stored as
 * given and may be null, which the table model turns into an empty table.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class TempInfoDialog extends BCloseDialog {
    List tempList;
    
    public TempInfoDialog(Frame owner, List tempList) throws Exception {
        super(owner, true, false);
        this.tempList = tempList;
        
        initialize();
        setSize(new Dimension(350, 250));
        setTitle(ResManager.getString("TempInfoDialog.title.text"));
    }


    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = new BPanel(new BorderLayout());
        
        TempTableModel model = new TempTableModel(tempList);
        BSortedTable table = new BSortedTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        mainPanel.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        return mainPanel;
    }
    
    protected void okButtonHandler() throws Exception {
        dispose();
    }
}
