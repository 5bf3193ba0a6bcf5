/*
 * Lists the devices known to the name server in a table, with a Details button above it.
 * updateDisplay reloads all rows from the workspace's FCNS object. A selection listener enables
 * the button only while exactly one row is selected. Clicking the button reads the port WWN from
 * the selected row, wraps it in a DeviceHyperlinkObject, and shows the resulting DeviceDetailPage
 * in a DeviceDetailDialog.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DevicesTab extends TabPage {

    private DevicesTable m_table = null;
    private DevicesTableModel m_tableModel = null;

    private JPanel actionPanel;
    private JButton detailsBtn;

    /**
     * Creates the panel.
     * @param page The page that this tab is a child of
     * @param onlyOneTab Whether or not this is the only tab
     */
    public DevicesTab(Page page, boolean onlyOneTab) {
	super(page, onlyOneTab);
        // The selection listener reads detailsBtn only when an event fires. It therefore relies on
        // createActionPanel running before the first selection change, which this order ensures.
        createTablePanel();
        createActionPanel();
        JPanel base = new JPanel(new BorderLayout());
        base.add(actionPanel, BorderLayout.NORTH);
        // The table is added through its custom-header wrapper, which fills the centre under the
        // button row.
        base.add(m_table.getTableWithCustomHeader(), BorderLayout.CENTER);
	super.add(base, BorderLayout.CENTER);
    }

    /**
     * The devices table panel
     */
    private void createTablePanel() {
        m_tableModel = new DevicesTableModel();
        m_table = new DevicesTable(m_tableModel, true);
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					// With two rows selected the button is disabled. With none selected,
					// getSelectedRow returns -1 and the button is disabled too. With exactly one
					// selected, it is enabled.
					if(m_table.getSelectedRowCount() > 1)
						detailsBtn.setEnabled(false);
					else
					{
						int row = m_table.getSelectedRow();
						if(row<0 || row>m_table.getRowCount())
							detailsBtn.setEnabled(false);
						else
							detailsBtn.setEnabled(true);
					}
						
				}            
        });
    }

    /**
     * The action buttons
     */
    private void createActionPanel() {
        // Action panel
    	actionPanel = new JPanel ();
        actionPanel.setLayout (new FlowLayout(FlowLayout.LEFT));

        // Launch details dialog
        detailsBtn = new JButton (ResManager.getString ("DevicesTab.detailsBtn.text"));
        // The button starts disabled because no row is selected yet.
        detailsBtn.setEnabled (false);
        detailsBtn.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent ae)
            {
                int row = m_table.getSelectedRow ();
                if (row >= 0 && row <= m_table.getRowCount ()) {
                    // Column 4 holds the port WWN
                    Object obj = m_tableModel.getValueAt (row, 4);
                    // A null cell opens nothing. Otherwise the cell's toString is the WWN for a
                    // new DeviceHyperlinkObject, whose makePage returns a DeviceDetailPage, so the
                    // cast holds.
                    if (obj != null)
                    {
                        // launch the details dialog here
				    	DeviceDetailPage detailPage = (DeviceDetailPage)(new DeviceHyperlinkObject(obj.toString())).makePage();
                        try
                        {
                			// The dialog's owner is the frame containing this tab. Any exception
                			// from building or showing the dialog is printed, and the click ends
                			// there.
                			DeviceDetailDialog dlg = new DeviceDetailDialog (AwtUtil.getParentFrame(DevicesTab.this), detailPage);
                			dlg.setVisible (true);
                        }
                        catch (Exception e)
			            {
			                e.printStackTrace();
			            }
			        }
                }  
            }
        });

        actionPanel.add (detailsBtn);
    }

    /**
     * @see com.obroren.pm.framework.TabPage#getTabName()
     */
    public String getTabName() {
	return ResManager.getString("DevicesTab.tabName.text");
    }

    /**
     * As required by TabPage, does nothing.
     * @see com.obroren.pm.framework.TabPage#updateControls()
     */
    protected void updateControls() {
	// Do Nothing
    }

    /**
     * @see com.obroren.pm.framework.TabPage#updateDisplay()
     */
    protected void updateDisplay() {
	try {
		Workspace workspace = Workspace.getInstance();
		// As on the detail page, workspace slot 3 is cast to WrapFCNS. Each refresh replaces the
		// model's data with the whole devices list.
		WrapFCNS fcns = (WrapFCNS)workspace.getObject(3);
		List list = fcns.getData().getDevicesList();
		m_tableModel.updateData(list);
		// After the reload the button is disabled when no row is selected. Otherwise it keeps the
		// state the selection listener last gave it.
		if(m_table.getSelectedRowCount()==0) {
			detailsBtn.setEnabled(false);
		}
	} catch (Exception e) {
		// Failures are printed and not rethrown.
		e.printStackTrace();
	}
    }

    /**
     * As required by TabPage, does nothing.
     * @see com.obroren.pm.framework.TabPage#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
	// Do Nothing
    }
}
