/*
 * A Swing dialog where the user picks FC targets from a combo box and collects them in a
 * one-column table, then asks VtController to create virtual targets from them in one call. The
 * combo lists filtered FC targets under a "(domain,area)WWN" label, and comboFCKeyMapper turns
 * that label back into a target key. Add copies the matching target from the fully loaded
 * fcContainer into the table model's own container, and Remove deletes selected rows from it. Both
 * buttons and the combo share actionPerformed, which dispatches on action command or source. OK
 * passes the table's targets to easyCreate under a blurred glass pane, then closes unless a
 * non-warning exception occurs.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.actions.ComboSearchAction;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FcContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.WTWarning;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class EasyVTCreationDialog extends BOkCancelDialog implements ListSelectionListener {
    private static Logger logger =
        WTLoggerFactory.getLogger(EasyVTCreationDialog.class);

    private BPanel        jContentPane   = null;
    private JLabel        headerLbl      = null;
    private JLabel        mapFCTargetLbl = null;
    private JComboBox     mapFCTargetCombo     = null;
    private JButton       removeBtn       = null;
    private JScrollPane   tableScrollPane  = null;
    private JTable        fcTargetTable      = null;
    private FCTableModel  fcTableModel      = null;
    private JButton       addButton       = null;

    /**
     * Holds every FC target loaded by the constructor; addAction copies targets out of it by key,
     * while the table model keeps a separate container for the chosen ones.
     */
    FcContainer fcContainer = null;
    /**
     * Maps each combo label to the FC target key it was built from; if two targets give the same
     * label, the later put wins while the combo still shows both entries.
     */
    HashMap comboFCKeyMapper = new HashMap();
    
    
    /**
     * Built only after initialize() succeeds, so setBusy relies on the constructor having finished
     * without an exception.
     */
    BlurGlassPane blurGlassPane =null;
    /**
     * Glass pane saved by setBusy(true) and put back by setBusy(false).
     */
    Component oldglassPane = null;

    public EasyVTCreationDialog(Frame owner) {
        super(owner, true, "Easy VT Creation Dialog", false);
        // Any exception here, including one from the target load, goes to the applet main panel's
        // error handler instead of propagating, and any fields not yet assigned stay null.
        try {
            fcContainer = FCTargetFactory.getInstance().getAllFcTargets(false);
            this.setSize(400, 500);
            this.initialize();
            blurGlassPane = new BlurGlassPane(getRootPane());
        } catch (Exception e) {
        	((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).
                getMainPanel().handleError(e);
        }
        
    }
    protected BPanel createMainPanel() throws Exception {
        // Builds the panel only once and returns the same instance afterwards; components go in
        // the order header, label, combo, Add, glue, table, Remove, glue.
        if (jContentPane == null) {
            mapFCTargetLbl = new JLabel();
            mapFCTargetLbl.setText("Map to FC Target *");
            headerLbl = new JLabel();
            headerLbl.setText("VT Created will have 1:1 mapping from the selected FC target");
            headerLbl.setPreferredSize(new java.awt.Dimension(344,16));
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setPreferredSize(new Dimension(700, 620));
            jContentPane.add(headerLbl, BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(mapFCTargetLbl, BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(getMapFCTargetCombo(), BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(getAddButton(), BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            jContentPane.add(getTableScrollPane(), BPanel.FILLER_CONSTRAINTS);
            jContentPane.add(getRemoveBtn(), BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

        }
        return jContentPane;
    }
    
    private JComboBox getMapFCTargetCombo() {
        if (mapFCTargetCombo == null) {
        	mapFCTargetCombo = new JComboBox();
            // Items come from the virtual target list's filtered easy-create FC list, not from
            // fcContainer; addAction later looks the mapped key up in fcContainer.
            ArrayList list = VTFactory.getInstance()
                    .getAllVirtualTargets(false)
                    .getFilteredEZCreateFCList();
        	Iterator itr = list.iterator();
        	FCTarget fct;
        	String s;
        	while (itr.hasNext()){
        		fct = (FCTarget)itr.next();
        		// For example, domain 1, area 4 and port WWN w give the label "(1,4)w", which is
        		// both what the combo shows and the mapper's key.
        		s = "("+fct.getDomainId()+","+fct.getAreaId()+")"+fct.getPortWWN();
        		mapFCTargetCombo.addItem(s);
        		comboFCKeyMapper.put(s, fct.getKey());
            }
        	       	            
            mapFCTargetCombo.setPreferredSize(new Dimension(150, 25));
            // Registered after the items are added, so filling the combo raises no action. Later
            // selections reach actionPerformed through the JComboBox branch, because their action
            // command matches neither button text.
            mapFCTargetCombo.addActionListener(this);
            
            new ComboSearchAction().install(mapFCTargetCombo);
        }
        return mapFCTargetCombo;
    }
   
    private JButton getRemoveBtn() {
        if (removeBtn == null) {
            removeBtn = new JButton("Remove");
            removeBtn.setMnemonic('M');
            removeBtn.addActionListener(this);
            // Starts disabled; valueChanged enables it once a table row is selected.
            removeBtn.setEnabled(false);
        }
        return removeBtn;
    }
    
    private JScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
            tableScrollPane = new JScrollPane();
            tableScrollPane.setViewportView(getFCTargetTable());
        }
        return tableScrollPane;
    }

    private JTable getFCTargetTable() {
        if (fcTargetTable == null) {
            fcTableModel = new FCTableModel();
            fcTargetTable = new JTable(fcTableModel);

            // Selection changes drive the Remove button through valueChanged.
            fcTargetTable.getSelectionModel().addListSelectionListener(this);
            fcTargetTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        return fcTargetTable;
    }

    private JButton getAddButton() {
        if (addButton == null) {
            addButton = new JButton();
            addButton.setText("Add");
            addButton.setMnemonic('A');
            addButton.setPreferredSize(new Dimension(100, 25));
            addButton.addActionListener(this);
        }
        return addButton;
    }
    
    //======================================================
    private class FCTableModel extends AbstractTableModel {
        public static final int FC_TARGET_WWN_COLUMN = 0;
        private int                 numCol           = 1;

        /**
         * Row list rebuilt by setModel from the container's keys. Row indices go straight into it,
         * so view rows must match model rows for getSelectedFC to return the right target.
         */
        Vector                   fcCollection            = null;
        /**
         * Shadows the dialog's fcContainer: this one holds only the targets the user added, and
         * starts as a new container built from null.
         */
        FcContainer             fcContainer             = null;

    
        public FCTableModel() {
            fcCollection = new Vector();
            fcContainer = new FcContainer(null);
        }
         private void setModel(Object obj) {
            // Clears first, so a non-FcContainer argument leaves the table empty while keeping the
            // old container.
            fcCollection.clear();
            if (obj instanceof FcContainer) {
                fcContainer = (FcContainer)obj;
                Iterator itr = fcContainer.getFcTargetKeys();
                String key = null;
                while (itr.hasNext()) {
                    key = (String) itr.next();
                    fcCollection.add(fcContainer.getFCTarget(key));
                }
            }            
        }
         
        private boolean hasFCTarget(String fcWWN){
        	return fcContainer.contains(fcWWN);
        }
        public FCTarget getSelectedFC(int index) {
        	return (FCTarget) fcCollection.get(index);
        }

        
        public String getColumnName(int column) {
            String colName = "";
            switch (column) {
            case FC_TARGET_WWN_COLUMN:
                colName = "FC Targets";
                break;
            }            
            return colName;
        }

        public int getColumnCount() {
            return numCol;
        }

        public int getRowCount() {
            return fcCollection.size();
        }

        public Object getValueAt(int row, int column) {
            Object reqdObj = null;
            FCTarget fct = (FCTarget) fcCollection.get(row);
            switch (column) {
            case FC_TARGET_WWN_COLUMN:
                // Column 0 shows the target key; any other column index returns the FCTarget
                // itself, though only one column is reported.
                reqdObj = fct.getKey();
                break;
            default:
                reqdObj = fct;
                break;
            }
            return reqdObj;
        }
        
        private FcContainer getTableContainer(){
            return fcContainer;
        }

    }

    public void actionPerformed(ActionEvent aEvent) {
        // handle the button events
        try {
            // A JButton's default action command is its text, so "Add" and "Remove" match these
            // buttons; unmatched events go to the superclass.
            if (aEvent.getActionCommand().equals("Add")) {
                addAction();
            } else if (aEvent.getActionCommand().equals("Remove")) {
                removeAction();
            } else if (aEvent.getSource() instanceof javax.swing.JComboBox){
            	doComboSelectionAction();
            } else {
                super.actionPerformed(aEvent);
            }
        } catch (Exception e) {
            // A failure in any branch is logged and shown in an error box titled "Failed", and the
            // dialog stays open.
            logger.error("Error Occurred:", e);
            String message = "Failed";
            StringBuffer stringBuf = new StringBuffer("");
            stringBuf.append("\nReason: ");
            stringBuf.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
			JOptionPane.showMessageDialog(this, stringBuf.toString(), message,
					JOptionPane.ERROR_MESSAGE);
        }
    }
    
    protected void cancelButtonHandler() throws Exception {    	
    	this.setVisible(false);        
        this.dispose();        
    }
    
    private void doComboSelectionAction(){
    	// Add is disabled when the table container already contains the combo's current display
    	// label, and enabled otherwise.
    	String selItem = (String) mapFCTargetCombo.getSelectedItem();
    	if(fcTableModel.getTableContainer().contains(selItem)){
    	    addButton.setEnabled(false);
    	} else{
    	    addButton.setEnabled(true);
    	}    	
    }
    
    protected void okButtonHandler() throws Exception {
        try {
        	
        	// Only the targets the user added to the table are passed on, never the full
        	// fcContainer.
        	Collection fctCollection = fcTableModel.getTableContainer().getFcTargets();
        	

        	// A null or empty collection brings up a prompt; any answer but Yes returns with the
        	// dialog open and nothing created.
        	if(fctCollection == null || fctCollection.size() == 0){
        		if (JOptionPane.showConfirmDialog(this,
                    "No WWNs are specified. This will create \n"+
                    "iSCSI targets for ALL reachable FC targets.\n"+
                    "This could be a long-running operation.\n"+
                    "Are you sure you wish to continue?",
                    "Easy Create...",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE)
                != JOptionPane.YES_OPTION) {
            	return;
        		}
        	}
            // The busy state starts only after the prompt, so a declined prompt never has to
            // restore the glass pane.
            setBusy(true);
            
            VtController vtc = VtController.getInstance();
            // A WTWarning reports per-device failures, and the dialog still closes afterwards. Any
            // other exception clears the busy state and is passed on.
            vtc.easyCreate(fctCollection);
        
        }catch (WTWarning warning) {
                    JPanel pnl = new JPanel(new BorderLayout());
                    pnl.add(new JLabel("Failed to create Virtual target for the following device(s)"), BorderLayout.NORTH);
                    JTextArea jta = new JTextArea();
                    // Slashes in the warning text are shown as spaces in a read-only scrollable
                    // area; once the box is dismissed, control falls through to close the dialog.
                    jta.setText(warning.getMessage().replace('/', ' '));                      
                    jta.setEditable(false);
                    JScrollPane jscr = new JScrollPane(jta);
                    jscr.setPreferredSize(new Dimension(410,150));
                    pnl.add(jscr, BorderLayout.CENTER);
                    JOptionPane.showMessageDialog(this, pnl, "Warning", JOptionPane.WARNING_MESSAGE);
            } catch (Exception e) {
                setBusy(false);
                throw e;
            }
        // Reached after success or a WTWarning, so both paths end with the glass pane restored and
        // the dialog disposed.
        setBusy(false);
        this.setVisible(false);        
        this.dispose();			
    }
    
/**
 * Swaps between the blur pane with a busy cursor (true) and the saved pane with a normal cursor
 * (false); the two calls must pair up so oldglassPane holds the pane that was showing before.
 */
private void setBusy(boolean add) {
    	
    	if(add){
    		oldglassPane = this.getRootPane().getGlassPane();
    		this.getRootPane().setGlassPane(blurGlassPane);
    		setBusyCursor();
    	} else {
    		// Without a prior setBusy(true), the current pane is simply kept.
    		if(oldglassPane == null) {
    			oldglassPane = this.getRootPane().getGlassPane();
    		}
    		this.getRootPane().setGlassPane(oldglassPane);
    		setNormalCursor();
    	}
        // Runs on both paths, so the restored pane is made visible too.
        this.getRootPane().getGlassPane().setVisible(true);
    }
    
    private void removeAction() {
        FCTarget selTarget = null;
        FcContainer tableContainer = fcTableModel.getTableContainer();
        // Does nothing when no row is selected.
        if (fcTargetTable.getSelectedRow() != -1) {

        	// Indices are read before any change, and fcCollection is not rebuilt until setModel,
        	// so each index still names its original row while keys are removed one by one.
        	int selectedRows[] = fcTargetTable.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
           	 selTarget = fcTableModel.getSelectedFC(selectedRows[i]);
                tableContainer.removeFcTarget(selTarget.getKey());
            }            
            fcTableModel.setModel(tableContainer);
            fcTableModel.fireTableDataChanged();
            fcTargetTable.updateUI();
            // Removing rows may free the combo's current label, so Add is re-enabled when that
            // label is no longer in the table.
            if(!tableContainer.contains((String)mapFCTargetCombo.getSelectedItem())){
        	    addButton.setEnabled(true);
           }
            // Later checks override this: Remove ends enabled only if a row is still selected and
            // rows remain.
            if(tableContainer.getSize() == 0){
                removeBtn.setEnabled(false);
            }
            if (fcTargetTable.getSelectedRow() != -1) {
                removeBtn.setEnabled(true);
            } else {
                removeBtn.setEnabled(false);
            }
            if (fcTargetTable.getRowCount() <= 0) {
                removeBtn.setEnabled(false);
            }
        }
    }

    private void addAction() {
    	// The selected item is a display label; the mapper turns it into the key used for the
    	// duplicate check and the lookup.
    	String fcWWN = (String)getMapFCTargetCombo().getSelectedItem();
    	// check if the FC WWN is already added in the table
    	String key = (String)comboFCKeyMapper.get(fcWWN);
    	// A key already in the table gets an information box and is not added twice.
    	if(fcTableModel.hasFCTarget(key)){
    		BrcdJOptionPane.showMessageDialog(null,key+"  is already added in the table for easy creation");
    		return;
    	}    
        FcContainer tableContainer = fcTableModel.getTableContainer();
        // Copies the target from the full fcContainer into the table's container; setModel
        // rebuilds the rows and updateUI redraws the table.
        tableContainer.addFcTarget(fcContainer.getFCTarget(key));            
        fcTableModel.setModel(tableContainer);
        fcTargetTable.updateUI();
        // Remove follows the current selection, which adding a row does not change.
        if (fcTargetTable.getSelectedRow() != -1) {
            removeBtn.setEnabled(true);
        } else {
            removeBtn.setEnabled(false);
        }
    }

    public void valueChanged(ListSelectionEvent aLSEvent) {
        // Remove is enabled exactly while at least one table row is selected.
        if (fcTargetTable.getSelectedRow() != -1) {
            removeBtn.setEnabled(true);
        } else {
            removeBtn.setEnabled(false);
        }
    }

    
}
