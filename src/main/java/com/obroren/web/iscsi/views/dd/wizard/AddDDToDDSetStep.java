/*
 * Wizard step in which the user picks which DD sets the DD named in the shared DDWizardModel
 * should join. The panel is built on the first activated call. It lists every DD set from
 * DiscoveryDomainFactory in sorted order, along with the currently effective set. When the step is
 * opened for an existing DD, that DD's current sets are fetched, stored in the model as the
 * originals and preselected. preNextStep copies the selected sets into the same model.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

public class AddDDToDDSetStep extends AbstractWizardStep implements
        ActionListener {

    private WizardDlg _parent = null;
    private static Logger logger = WTLoggerFactory
            .getLogger(AddDDToDDSetStep.class);
    DefaultListModel _listModel;
    JList _ddSetNamesList;
    boolean isBuilt = false;
    DDWizardModel _wizardModel;
    /**
     * Non-null means edit mode; initializeGUI then casts it to DD.
     */
    Object _selectedObject;
    JLabel _ddNameValueLbl;

    /**
     * Constructor for AddDDToDDSetStep.
     */
    public AddDDToDDSetStep(WizardDlg owner, String title,
                            Object _selectedObj) throws Exception {
        super(owner, title);
        this._selectedObject = _selectedObj;
        // The owner must be a CreateDDWizardDlg, or this cast throws; the step shares that
        // dialog's model.
        this._wizardModel = ((CreateDDWizardDlg) owner).getWizardModel();
        _parent = owner;
        setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    /**
     * InitializeGUI
     */
    private void initializeGUI() {
        try {
            // Set first, so the GUI is built at most once, even if building fails partway.
            this.isBuilt = true;

            JPanel mainPnl = new JPanel(new BorderLayout());
            mainPnl.setPreferredSize(new Dimension(400, 250));

            JPanel ddNameDisplayPnl = new JPanel(new FlowLayout());
            JLabel ddNameLbl = new JLabel(
                    CreateDDWizardConstant.DD_NAME_LBL);
            ddNameDisplayPnl.add(ddNameLbl);

            _ddNameValueLbl = new JLabel();
            _ddNameValueLbl.setBackground(mainPnl.getBackground());
            // The leading space pads the name away from the label, and the tooltip shows the full
            // name when the scroll pane is too narrow.
            _ddNameValueLbl.setText(" " + _wizardModel.getDDName());
            _ddNameValueLbl.setToolTipText(_wizardModel.getDDName());
            JScrollPane scrollPane = new JScrollPane(_ddNameValueLbl);
            scrollPane.setBorder(BorderFactory.createLineBorder(mainPnl.getBackground()));
            scrollPane.setPreferredSize(new Dimension(300, 35));
            ddNameDisplayPnl.add(scrollPane);

            JPanel ddSelectionPnl = new JPanel(new GridBagLayout());
            JLabel ddSetLbl = new JLabel(
                    CreateDDWizardConstant.DDSET_NAME_LBL);
            _listModel = new DefaultListModel();
            _ddSetNamesList = new JList(_listModel) {
                // The tooltip is the toString of the list item nearest the pointer.
                public String getToolTipText(MouseEvent evt) {
                    int index = locationToIndex(evt.getPoint());
                    return getModel().getElementAt(index).toString();
                }
            };
            // Registration is needed because the list has no tooltip text of its own, so Swing
            // would otherwise not ask it.
            ToolTipManager.sharedInstance().registerComponent(_ddSetNamesList);
            GridBagConstraints cons = new GridBagConstraints();
            cons.gridy = 0;
            cons.gridx = 0;
            cons.ipady = 0;
            cons.weightx = 0.0;
            // A weighty of 1 with the NORTH anchor keeps the label at the top of its cell beside
            // the taller list.
            cons.weighty = 1.0;
            cons.anchor = GridBagConstraints.NORTH;
            ddSelectionPnl.add(ddSetLbl, cons);

            DDSetContainer ddsetCon = DiscoveryDomainFactory.getInstance()
                    .getAllDDSets(false);
            if (ddsetCon != null) {
                Object[] ddsets = ddsetCon.getDDSets().values()
                        .toArray();
                // Sorting needs the DD set objects to be mutually Comparable; otherwise
                // Arrays.sort throws and the error is logged.
                Arrays.sort(ddsets);
                DDSet ddset = null;
                for (int i = 0; i < ddsets.length; i++) {
                    ddset = (DDSet) ddsets[i];
                    _listModel.addElement(ddset);
                }
            }

            cons.gridy = 0;
            cons.gridx = 1;
            // With no DD sets, a red message takes the list's place, so nothing can be selected.
            if (_listModel.size() == 0) {
                JLabel errorLbl = new JLabel(
                        "<html><font color=red> No DDSet.</font></html>");
                ddSelectionPnl.add(errorLbl, cons);
            } else {
                JScrollPane ddsetListPane = new JScrollPane(_ddSetNamesList);
                ddsetListPane.setPreferredSize(new Dimension(150, 130));
                ddSelectionPnl.add(ddsetListPane, cons);
            }

            //effective ddset panel
            JPanel effectiveDDSetPnl = new JPanel();
            JLabel effectiveDDsetLbl = new JLabel(
                    CreateDDWizardConstant.ENABLED_DDSET_LBL);
            JLabel effectiveDDSetNameLbl = new JLabel();
            // Falls back to a red notice when there is no container or no effective set.
            DDSet effDDSet = ddsetCon != null ? ddsetCon.getEffectiveDDSet() : null;
            if (effDDSet != null) {
                effectiveDDSetNameLbl.setText(effDDSet.getName());
            } else {
                effectiveDDSetNameLbl
                        .setText("<html><font color=red> No effective DDSet.</font></html>");
            }
            effectiveDDSetPnl.add(effectiveDDsetLbl);
            effectiveDDSetPnl.add(effectiveDDSetNameLbl);


            //handle the edit case
            if (_selectedObject != null) {
                this._wizardModel.setEdit(true);

                //fetch the associated ddsets
                DD dd = (DD) _selectedObject;
                // The DD's set membership is fetched again by name before use, so the preselection
                // reflects current data.
                dd.setAssociatedDDSets(DiscoveryDomainFactory.getInstance()
                        .createAssociatedDDsetsForDD(dd.getName()));
                Object[] associatedDDSets = dd.getAssociatedDDSets().toArray();
                this._wizardModel.setOriginalDDSets(associatedDDSets);

                //set the selected items
                Object[] bsortedElements = ddsetCon != null
                        ? ddsetCon.getDDSets().values().toArray() : new Object[0];
                // Sorted the same way as the list, so index j here is the list row. Example:
                // sorted sets [A, B, C] and a DD in B and C give indices {1, 2}.
                Arrays.sort(bsortedElements);
                int[] selectedElement = new int[associatedDDSets.length];
                for (int i = 0; i < associatedDDSets.length; i++) {
                    for (int j = 0; j < bsortedElements.length; j++) {
                        if (((DDSet) bsortedElements[j])
                                .equals((DDSet) associatedDDSets[i])) {
                            selectedElement[i] = j;
                            break;
                        }
                    }
                }
                this._ddSetNamesList.setSelectedIndices(selectedElement);
            }


            mainPnl.add(ddNameDisplayPnl, BorderLayout.NORTH);
            mainPnl.add(ddSelectionPnl, BorderLayout.CENTER);
            mainPnl.add(effectiveDDSetPnl, BorderLayout.SOUTH);
            this.add(mainPnl);
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex, new Object[]{});
        }
    }

    /**
     * initialize the GUI if not built and set the dd name text in the dd name
     * label
     */
    public void activated() {
        // Later activations only refresh the DD name from the model; the list and its selection
        // are kept.
        if (!this.isBuilt) {
            initializeGUI();
        } else {
            this._ddNameValueLbl.setText(" " + _wizardModel.getDDName());
            this._ddNameValueLbl.setToolTipText(_wizardModel.getDDName());
        }
        // Restores the default cursor on the wizard dialog once the step is ready.
        _parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * validate the input and store the selected ddsets
     */
    public void preNextStep() throws ValidationError {
        // If validation throws, the current selection is not stored in the model.
        validateInput();
        // getSelectedValues gives the selected sets in list order.
        try {

            //set the selected ddsets
            this._wizardModel.setSelectedDDSets(this._ddSetNamesList.getSelectedValues());
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex, new Object[]{});
        }
    }

    public void actionPerformed(ActionEvent arg0) {
    }
}
