/*
 * Swing tab panel that lists the switch's license keys in a sortable table and lets the user add a
 * key, remove a key, or assign slots to a key. setPanelFromDoc loads the model's key list and
 * per-key maps from the LicenseAdministrationDoc and sizes the columns. It then clears the
 * licensed features registered on the shared context and registers them again from the doc.
 * actionPerformed handles the Add, Remove and Assign Slot(s) buttons. Removal edits the doc's
 * lists and sets the lkey and isRemoving fields, which setDocFromPanel and logChange read during
 * apply(); both fields are cleared afterwards. Slot-license details come from an HTTP query whose
 * text reply the static parse methods split into --BEGIN/--END blocks of key=value lines, and
 * selection events use that query to decide whether Assign Slot(s) is enabled.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.SlotFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LicenseAdministrationPanel extends DocPanel
        implements ActionListener, SwitchAdminConstantsIf {
	private static Logger logger = WTLoggerFactory
            .getLogger(LicenseAdministrationPanel.class);
    private static final String DISPLAY_NAME = "License";
    private static final String TIP_TEXT = "Add or remove feature licenses.";
    private static final int COLUMN_FEATURENAME = 0;
    private static final int COLUMN_FEATUREKEY = 1;

    /**
     * Action command strings that link the three south-panel buttons to the branches of
     * actionPerformed.
     */
    private final String REMOVE_CMD = "remove";
    private final String ADD_CMD = "add";
    private final String ASSIGN_SLOT = "assignslots";
    private SwitchAdminDocFactory df;
    /**
     * License key of the selected row, written by the selection handlers and by the Remove and
     * Assign branches. setDocFromPanel copies it into the doc when it is non-empty, and
     * clearTransient resets it to null.
     */
    private String lkey = null;
    /**
     * Set to TRUE by the Remove branch and back to null by clearTransient. setDocFromPanel passes
     * it to the doc, and logChange uses it to choose between add and remove messages.
     */
    private Boolean isRemoving;
    private BSortedTable licenseTable;
    private AbstractTableModel lm;
    private JTextField licenseKeyTextField;
    private JButton addButton;
    private JButton removeButton;
    private JButton assignSlotButton;
    private UIContextRenderer r_addButton;
    private UIContextRenderer r_assignSlotButton;
    private UIContextRenderer r_removeButton;
    private UIContextRenderer r_licenseKeyTextField;
    /**
     * Expiry text of the selected key as last read by disableRemoveButton.
     */
    private String expiryValue = "";
    private String licenseTypeChk = "";
    /**
     * Markers for the slot-license reply parser: a block starts at a line beginning with
     * beginDelim and ends at one beginning with endDelim, and its other lines are split at
     * keyValueDelim.
     */
    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * Static, so it is shared by every panel and every parse call and is never reset. Blocks
     * without an id get keys that keep counting across calls, such as BLOCK_ID_1 and then
     * BLOCK_ID_2.
     */
    private static int blockCount = 0;
    private boolean hasCP = false;
    private Switch switchObj = null;


    /**
     * Column indexes of LicenseModel; they match the order of its columnNames array.
     */
    private static final int COL_KEY = 0;
    private static final int COL_FEATURE = 1;
    private static final int COL_EXPIRY = 2;
    private static final int COL_SLOT = 3;
    private static final int COL_CAP = 4;

    /**
     * Read-only table model backed by the doc's key list and per-key maps. Row order follows keys,
     * and each column looks up the row's key in its own map. flist holds the raw feature text,
     * while the Feature(s) column shows dlist.
     */
    private class LicenseModel extends AbstractTableModel {
		private ArrayList keys;
		private HashMap flist;
		private HashMap dlist;
		private HashMap expiryDateList;
		private HashMap licensedSlots;
                private HashMap slotCapacity;
                private  String[] columnNames = { "License Key", "Feature(s)", "Expiry Date", "Consumed Slot(s)", "Capacity" } ;

        public int getColumnCount() {
            return columnNames.length ;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public int getRowCount() {
            if (keys != null) return keys.size();
            else            return 0;
        }

        /**
         * Any lookup failure is caught and logged, and a missing or null value becomes an empty
         * string, so callers never get null. For example, getValueAt(-1, COL_KEY) with no row
         * selected fails on keys.get(-1) and returns "". While dlist is unset, every cell is "".
         */
        public Object getValueAt(int row, int col) {
            String str = "";
            try {
            if (keys != null && row < keys.size())
                if (dlist != null) {
                    if (col == COL_KEY) str = (String)keys.get(row);
                    else if (col == COL_FEATURE) str = (String)dlist.get(keys.get(row));
                    else if (col == COL_EXPIRY) str = (String)expiryDateList.get(keys.get(row));
                    else if (col == COL_SLOT) str = (String)licensedSlots.get(keys.get(row));
                    else if (col == COL_CAP) str = (String)slotCapacity.get(keys.get(row));
                }
            }catch(Exception e) {
                logger.error("Error Occurred:",e);
            }
            return (str!=null)?str:"";
        }

        public void setValueAt(Object aValue, int row, int col) { }
        public boolean isCellEditable(int row, int col) { return false; }

        public void setKeys(ArrayList l) { keys = l; }
        public void setFeatureList(HashMap f) { flist = f; }
        /**
         * Returns the raw feature text for a key. The Remove and Assign branches split this text
         * on commas.
         */
        public String getFeature(String key) { return ((String)flist.get(key)); }
        public void setDisplayList(HashMap d) { dlist = d; }
        public void setExpiryDateList(HashMap e) { expiryDateList = e; }
        public String getExpiryDateList(String key) { return ((String)expiryDateList.get(key)); }
        public void setLicensedSlotInfo(HashMap s) {  licensedSlots = s;   }
        public void setslotCapacityInfo(HashMap c) {  slotCapacity = c;   }

        public String getDisplay(String key) { return ((String)dlist.get(key)); }
    }

    /**
     * Builds the table area in the center and the button bar at the south. The table stays empty
     * until setPanelFromDoc fills the model.
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public LicenseAdministrationPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        add(newCenterPanel(), BorderLayout.CENTER);
        add(newSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel newCenterPanel() {
        JPanel gridPanel = new JPanel(new BorderLayout());
        gridPanel.add(newLicenseGridPanel(), BorderLayout.CENTER);

        return new TitledPanel(gridPanel, "License Administration");
    }

    private JPanel newLicenseGridPanel() {
        // lm must exist before the sorted table is built on it. setPanelFromDoc and the button
        // handlers later cast it back to LicenseModel.
        lm = new LicenseModel();
        licenseTable = new BSortedTable(lm);
        licenseTable.setRowHeight(21);
        licenseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        licenseTable.setToolTipAlwaysOn(true);
        licenseTable.setToolTipText("To remove a license key, select "
                                    + "that key in the table then click Remove button.");
        // Arrow keys move the selection without a mouse event, so the Assign Slot(s) state is
        // checked again here for the newly selected row.
        licenseTable.addKeyListener(new KeyAdapter()
        {
           public void keyReleased(KeyEvent ke)
           {
              int keyCode = ke.getKeyCode();
              //Update the Assign Slot(s) button only when UP or DOWN arrow moves the selection
              if ( (keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN) )
              {
                  disableAssignSlotButton();
              }
           }
        });
        // Every single or double click and every left press checks Assign Slot(s) against the
        // current selection, and each check sends a query to the server. A right press first moves
        // the selection to the row under the pointer, so the check uses that row.
        licenseTable.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 1 ||e.getClickCount() == 2 ) {
                	disableAssignSlotButton();
                }
			}

        	 public void mousePressed(MouseEvent e) {
     			if (SwingUtilities.isLeftMouseButton(e)) {
    				disableAssignSlotButton();
    			} else if (SwingUtilities.isRightMouseButton(e)) {
    				// is right button - select the row
    				Point p = e.getPoint();
    				int row = licenseTable.rowAtPoint(p);
    				licenseTable.getSelectionModel().setSelectionInterval(row, row);
    				disableAssignSlotButton();
    			}
     		}
        });

        JPanel table_panel = licenseTable.getTableWithCustomHeader();

        return table_panel;
    }

    /**
     * Disables Remove when the selected key's expiry text has the form two digits/two digits/four
     * digits, and enables it for any other non-null text. For example, "12/31/2030" disables the
     * button. With no selection, getValueAt yields "" rather than null, so it is the row != -1
     * test that leaves the button unchanged.
     */
    public void disableRemoveButton() {
        try {
            int row = licenseTable.getSelectedRow();
            lkey = (String)lm.getValueAt(licenseTable.getSelectedRow(), COL_KEY);
            expiryValue = ((LicenseModel)lm).getExpiryDateList(lkey);
            if(row != -1 && lkey!= null && expiryValue != null) {
                Pattern p = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})");
                java.util.regex.Matcher m = p.matcher(expiryValue);
                    if(m.matches()) {
                        removeButton.setEnabled(false);
                    } else {
                        removeButton.setEnabled (true);
                    }
            }
        } catch (PatternSyntaxException pse){
            logger.error("Error Occurred:",pse);
        } catch (IllegalArgumentException iae) {
                    logger.error("Error Occurred:",iae);
        }
    }

    /**
     * Enables Assign Slot(s) only when a row is selected and the first block that
     * querySlotLicenses returns for its key has a licenseType that, with semicolons removed,
     * parses to 2. The query runs even with no selection, using an empty key. In that case the row
     * test disables the button without parsing. If the query returns null, or no block arrives and
     * lType stays empty so parseInt fails, the exception is caught and logged and the button keeps
     * its previous state.
     */
    public void disableAssignSlotButton(){
    	switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.getSwitchType();
        try {
            int row = licenseTable.getSelectedRow();
            lkey = (String)lm.getValueAt(licenseTable.getSelectedRow(), COL_KEY);
            String lType = "";
            Iterator slotLicenseIterator_initial = querySlotLicenses(lkey);
            if(slotLicenseIterator_initial.hasNext()){
            	HashMap slotLicenseValues = (HashMap)slotLicenseIterator_initial.next();
            	String licenseTypeStr = (String)slotLicenseValues.get("licenseType");
                if(licenseTypeStr!=null){
                	lType = licenseTypeStr.replace(";","");
                }else{
                	lType = "0";
                }
            }
            if(row != -1 && lkey!= null && Integer.parseInt(lType)==2) {
                	assignSlotButton.setEnabled(true);
            } else {
                assignSlotButton.setEnabled(false);
            }
        } catch (Exception e) {
            logger.error("Error Occurred:",e);
        }
    }

    /**
     * Builds a centered row with a label and a text field for entering a new key, and registers
     * the field with a context renderer under its edit action name.
     */
    private JPanel newLicenseFieldPanel() {
        JPanel gbField = new JPanel(new FlowLayout(FlowLayout.CENTER));

        JPanel gField = new JPanel(new GridLayout(1, 2));
        JLabel lab1 = new JLabel("                   New License Key",
                                 SwingConstants.RIGHT);

        // init label
        lab1.setBorder(new EmptyBorder(new Insets(0, 0, 0, 17)));

        // set up field
        gField.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));
        gField.add(lab1);

        licenseKeyTextField = new JTextField(15);
        licenseKeyTextField.setToolTipText("Enter the license key for " +
                                           "the feature you wish to add.");
        gField.add(licenseKeyTextField);

        gbField.add(gField);

        r_licenseKeyTextField = new DefaultUIContextRenderer(licenseKeyTextField, "SA_License_Edit_Action");
        r_licenseKeyTextField.beforeActive();
        return gbField;
    }

    /**
     * Creates Add, Assign Slot(s) and Remove, each routed through actionPerformed by its action
     * command. It then appends the common buttons chosen by the bit set and registers each of the
     * three buttons with a context renderer.
     */
    private JPanel newSouthPanel() {
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        southPanel.setBorder(getCommonButtonBorder());

        addButton = new JButton("Add");
        addButton.setToolTipText("Add A New License Key.");
        addButton.setActionCommand(ADD_CMD);
        addButton.addActionListener(this);
        southPanel.add(addButton);

        assignSlotButton = new JButton("Assign Slot(s)");
        assignSlotButton.setToolTipText("Assign a Slot(s) to License Key.");
        assignSlotButton.setActionCommand(ASSIGN_SLOT);
        assignSlotButton.addActionListener(this);
        southPanel.add(assignSlotButton);


        removeButton = new JButton("Remove");
        removeButton.setToolTipText("Remove the feature for the "
                                    + "selected key in the table");
        removeButton.addActionListener(this);
        southPanel.add(removeButton);
        removeButton.setActionCommand(REMOVE_CMD);

        BitSet contextBits = getEmptyCommonButtons();
        contextBits.set(2);
        contextBits.set(4);
        appendCommonButtons(southPanel, contextBits);

        r_addButton = new DefaultUIContextRenderer(addButton, "SA_License_Add_Btn");
        r_addButton.beforeActive();

        // Assign Slot(s) is registered under the same context name as Add, so the renderer handles
        // both buttons the same way.
        r_assignSlotButton = new DefaultUIContextRenderer(assignSlotButton, "SA_License_Add_Btn");
        r_assignSlotButton.beforeActive();

        r_removeButton = new DefaultUIContextRenderer(removeButton, "SA_License_Remove_Btn");
        r_removeButton.beforeActive();

        return southPanel;
    }

    /**
     * Walks every DocEntityIDs entry and removes from the context each feature type that df
     * reports as a basic or advanced licensed feature. df is assigned only in
     * activateLicensedFeatures, so on a call before that the exception is caught and logged and
     * nothing is removed.
     */
    public void removeLicensedFeatures() {
        int fType = -1;
        try{
            for (int i = 0; i < SwitchAdminDocFactory.DocEntityIDs.length; i++) {
                fType = df.getFeatureType(SwitchAdminDocFactory.DocEntityIDs[i]);
                if (df.isBasicLicensedFeature(fType)
                    || df.isAdvancedLicensedFeature(fType))
                    ((SwitchAdminContextIf)getContext()).removeLicensedFeature(fType);
            }
        }catch(Exception e) {
            logger.error("Error Occurred:",e);
        }
    }

    /**
     * Recomputes the five license flags on the context from the doc. All five are first reset to
     * FALSE, and then each comma-separated feature of each key can set one of them to TRUE. FICON
     * counts only when the doc reports a secured fabric and FCS primary. Every feature with a
     * positive type from df is also added as a licensed feature. A null doc leaves the context
     * untouched.
     */
    public void activateLicensedFeatures() {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        if (doc == null) return;
        ArrayList keys = doc.getKeys();
        HashMap dlist = doc.getFeatureList();

        getContext().setAttribute("webLicense", Boolean.FALSE);
        getContext().setAttribute("trunkLicense", Boolean.FALSE);
        getContext().setAttribute("extFabLicense", Boolean.FALSE);
        getContext().setAttribute("ficonLicense", Boolean.FALSE);
        getContext().setAttribute("ipsecLicense", Boolean.FALSE);

        for (int i = 0; keys != null && i < keys.size(); i++) {
            ArrayList featureList = SwitchAdminUtil.toArrayList((String)dlist
                    .get(keys.get(i)), ",");

            for (int j = 0; j < featureList.size(); j++) {
                Object feature = featureList.get(j);
				if(feature!=null){
					String f = (String)feature;
					if (f.equalsIgnoreCase("Web"))
						getContext().setAttribute("webLicense", Boolean.TRUE);
					else if (f.equalsIgnoreCase("Trunking"))
						getContext().setAttribute("trunkLicense", Boolean.TRUE);
					else if (f.equalsIgnoreCase("Extended Fabric"))
						getContext().setAttribute("extFabLicense", Boolean.TRUE);
					else if (f.equalsIgnoreCase("FICON")
							&& doc.isFabricSecured()
							&& doc.isFcsPrimary())
						getContext().setAttribute("ficonLicense", Boolean.TRUE);
					else if (f.equalsIgnoreCase("High-Performance Extension over FCIP/FC"))
						getContext().setAttribute("ipsecLicense", Boolean.TRUE);

					// The doc factory is fetched on first use and kept in the field for later use
					// by removeLicensedFeatures and the Remove branch.
					if (df == null)
						df = (SwitchAdminDocFactory)DocFactory.getInstance(getContext());

					int fType = df.getFeatureType((String)f);
					if (fType > 0) ((SwitchAdminContextIf)getContext()).addLicensedFeature(fType);
				}
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        int fType = -1;
        String command = e.getActionCommand();
        // keys and dlist are read from the doc before the branch test, and the Remove branch edits
        // them in place.
        ArrayList keys = doc.getKeys();
        HashMap dlist = doc.getDisplayList();
        //Triggers the add license action
        if (command != null && command.equals(ADD_CMD)) 
        	{
        		try{
        			// The context is cast to MainPanel to reach the applet, its parent frame, and
        			// the switch identity for the dialog. Any failure is shown to the user.
        			MainPanel mpanel = (MainPanel) getContext();
        			WTApplet applet = (WTApplet) mpanel.getApplet();
        			Frame pf = applet.getParentFrame(mpanel);
        			AddLicenseDialog dialog = new AddLicenseDialog (pf, applet, mpanel.getSwitchWwn(), 
        					                                        mpanel.getSwitchName());
        			dialog.setVisible(true);
        		} catch (Exception ex) {
                    showException(ex);
            }
        			
            // Runs whether or not the dialog could be opened, so the table is reloaded after any
            // attempt.
            refresh();
        } 
        
        else if (command != null && command.equals(REMOVE_CMD)) 
        {
            // getSelectedRow returns -1 when nothing is selected, and the removal stops with a
            // message.
            int row = licenseTable.getSelectedRow();
            if (row < 0) {
                showException("Please select a license key from the table");
                return;
            }

            lkey = (String)lm.getValueAt(licenseTable.getSelectedRow(), COL_KEY);
            String f = ((LicenseModel)lm).getFeature(lkey);
            ArrayList fList = SwitchAdminUtil.toArrayList(f, ",");
            // A key without a feature entry only triggers a warning; the removal continues.
            if (f == null)
                showException("License key \"" + lkey + "\" is not present\n"
                              + "in the active license list.");

            // Must be set before apply so that setDocFromPanel and logChange, which run inside it,
            // treat this change as a removal.
            isRemoving = Boolean.TRUE;

            // Drop the key from the doc lists before applying the removal
            if (keys.contains(lkey)) {
                int index = keys.indexOf(lkey);
                if (index >= 0)
                    dlist.remove(keys.remove(index));
            }

            // A status of 0 updates the context, the message and the table. A status of -7 resets
            // the panel and selects the same row again. Any other status only clears the transient
            // state below.
            int status = apply();
            if (status == 0) {
                String msg = "";
                for (int i = 0; i < fList.size(); i++) {
                    String s = (String)fList.get(i);
                    fType = df.getFeatureType(s);
                    // Each removed feature's type is dropped from the context unless the type is
                    // not positive or equals 10.
                    if (fType > 0 && fType != 10) ((SwitchAdminContextIf)getContext()).removeLicensedFeature(fType);
                    if ((s.indexOf("8 Gig FC") != -1) 
                    	|| (s.indexOf("Trunking") != -1)
                    	|| (s.indexOf("Inter Chassis") != -1)
                    	|| (s.indexOf("Ports on Demand") != -1)){
                          msg = "\n For license change to take effect, use portdisable/portenable or switchdisable/switchenable commands...";
                    }
                    // A reboot message replaces any port message and ends the loop. For features
                    // "Trunking,Fabric", Trunking first sets the port message, then Fabric sets
                    // the reboot message and breaks, so only the reboot notice is shown.
                    if (s.equalsIgnoreCase("Fabric") || (s.indexOf("Entry Fabric") !=-1) ||(s.indexOf("2 Domain Fabric") !=-1)
                    	||(s.indexOf("4 Domain Fabric") !=-1) ||(s.indexOf("7500E Upgrade") !=-1) ||(s.indexOf("7800 Upgrade") !=-1)	
                    	||(s.indexOf("DataFort") !=-1) || (s.indexOf("FCoE Base") !=-1) || (s.toLowerCase().indexOf("encryption performance") !=-1) ){
                          msg = "\n For license to take effect, Please reboot the switch now...";
                          break;
                    }
                }
                if (!msg.equals(""))
                  JOptionPane.showMessageDialog(this, msg, "Remove "+ f+" License", JOptionPane.INFORMATION_MESSAGE);

                // The model already shares the edited doc lists, so firing a change shows the
                // shorter list. The licensed-feature flags are then rebuilt from the doc.
                lm.fireTableDataChanged();
                showContent();
                activateLicensedFeatures();
            }
            else if (status == -7) {
                reset();
                licenseTable.setRowSelectionInterval(row, row);
            }

            // Cleared for every status, so a later apply does not see a stale key or removal flag.
            clearTransient();
        }else if (command != null && command.equals(ASSIGN_SLOT)){
            /* This will display AssignSlotDialog for assigning slot for particular license */
            Iterator iterator = null;
            String lType = "0";
            String feature = "";

            // Collects the fields of the first slot-license block for AssignSlotDialog, with
            // semicolons removed from each value.
            HashMap licenseValues = new HashMap();

            int row = licenseTable.getSelectedRow ();
            if (row < 0) {
                showException("Please select a slot based license key from the table.");
                return;
            }
            lkey = (String)lm.getValueAt(licenseTable.getSelectedRow(), COL_KEY);
            // The table's Consumed Slot(s) text is the fallback when the block has no
            // licensedSlots entry. Every other missing entry defaults to "0".
            String licensedSlotInfo = (String)lm.getValueAt(row, COL_SLOT);
            feature = ((LicenseModel)lm).getFeature(lkey);
            // When several blocks arrive, the one read is whichever the HashMap-backed iterator
            // yields first.
            iterator = querySlotLicenses(lkey);
            if(iterator.hasNext()){
                HashMap slotLicenseValues = (HashMap)iterator.next();
                String licenseTypeStr = (String)slotLicenseValues.get("licenseType");
                if(licenseTypeStr!=null){
                    lType = licenseTypeStr.replace(";","");
                } else{
                    lType = "0";
                }
                licenseValues.put("licenseType",lType);
                String key = (String)slotLicenseValues.get("key");
                if(key!=null){
                    key = key.replace(";","");
                } else{
                    key = "0";
                }
                licenseValues.put("key",key);
                String feat = (String)slotLicenseValues.get("feature");
                if(feat!=null){
                    feature = feat.replace(";","");
                } else{
                    feature = "0";
                }
                licenseValues.put("feature",feature);
                String licensableSlotsStr = (String)slotLicenseValues.get("numberOfLicensableSlots");
                if(licensableSlotsStr!=null){
                    licensableSlotsStr = licensableSlotsStr.replace(";","");
                } else{
                    licensableSlotsStr = "0";
                }
                licenseValues.put("numberOfLicensableSlots",licensableSlotsStr);
                String licensedS = (String)slotLicenseValues.get("licensedSlots");
                if(licensedS!=null){
                    licensedS = licensedS.replace(";","");
                } else{
                    licensedS = licensedSlotInfo;
                }
                licenseValues.put("licensedSlots",licensedS);
                String exDate = (String)slotLicenseValues.get("expiryDate");
                if(exDate!=null){
                    exDate = exDate.replace(";","");
                } else{
                    exDate = "0";
                }
                licenseValues.put("expiryDate",exDate);
            }
            // Only type 2 opens the slot dialog; any other type shows the regular-license message.
            int licenseTypeNo = Integer.parseInt(((String)licenseValues.get("licenseType")).trim());
            if (licenseTypeNo == 2){
                AssignSlotDialog dialog = null;
                try{
                    MainPanel mpanel = (MainPanel) getContext();
                    WTApplet applet = (WTApplet) mpanel.getApplet();
                    Frame pf = applet.getParentFrame(mpanel);
                    Switch wSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
                    Slot[] slots = SlotFactory.getInstance().getSlotsForSwitch(wSwitch, wSwitch, true);                    
                    boolean hasCP = mpanel.hasCP();
                    int switchType = mpanel.getSwitchType();
                    // The dialog opens only when the main panel reports a CP or the switch type is
                    // 83. Otherwise the user gets a message and no slots are assigned.
                    if( (!hasCP) && (switchType != 83) ){
                    	JOptionPane.showMessageDialog(null, "Not applicable for Pizza box switches.");
                    }else{
                    	dialog  = new AssignSlotDialog(pf, applet, mpanel.getSwitchWwn(), mpanel.getSwitchName(), slots, licenseValues, lkey, switchType);
                    	dialog.setVisible(true);
                    	}
                } catch (Exception ex) {
                    showException(ex);
                }
            }else{
                JOptionPane.showMessageDialog(null, "Regular License cannot be assigned to slot(s).");
            }
            // Refreshes after the dialog or message, so consumed slots and capacity are reloaded.
            refresh ();
        }
    }

    /**
     * Sends "LicenseAdmin.html?query=1&licenseKey=" plus the key to the applet's code base, with
     * retries, and parses the text reply into block maps. If building, sending or parsing throws,
     * the exception is logged and the method returns null rather than an empty iterator.
     */
    public Iterator querySlotLicenses(String key) {
        Iterator iterator = null;
        try{
            SecureRequest post = null;
            StringBuffer postBody = null;
            postBody = new StringBuffer();
            postBody.append("query=1&");
            postBody.append("licenseKey=" + key);
            String filename = postBody.toString();
            MainPanel mainFrame = (MainPanel) this.getContext();
            WTApplet applet = (WTApplet) mainFrame.getApplet ();
            post = new SecureRequest("LicenseAdmin.html" + "?" + filename, null, null, applet);
            String response_data = post.sendWithRetry(applet.getCodeBase()).getData();
            iterator = parseInputStreamAtClient(response_data);
        } catch (Exception ex) {
            logger.error("Error Occurred:",ex);
        }
        return iterator;
    }

    /**
     * Collects the lines between each begin marker and the next end marker and hands each block to
     * parseBuffer, which stores it in blockMap. Returns an iterator over the per-block maps. A
     * null reply gives an empty iterator.
     */
    public static Iterator parseInputStreamAtClient(String responseData) {
        String htmlText = null;
        boolean inBlock = false;
        boolean endBlock = false;
        Map map = null;
        HashMap blockMap = new HashMap();
        StringBuffer sb = new StringBuffer();
        StringBuffer in_sb = new StringBuffer();

        try {
            if (responseData != null) {
                // Splitting on CR and LF drops empty lines, so blank lines never reach the block
                // logic. Lines outside a begin/end pair are not added to any block.
                StringTokenizer st = new StringTokenizer(responseData, "\r\n");
                while (st.hasMoreTokens()) {
                    String token = (String) st.nextToken();
                    in_sb.append(token + "\n");

                    // Markers are matched after trimming, so indented marker lines still open and
                    // close blocks.
                    if ((token.trim()).startsWith(beginDelim)) {
                        inBlock = true;
                        sb.append(token + "\n");
                    } else if ((token.trim()).startsWith(endDelim)) {
                        endBlock = true;
                        sb.append(token + "\n");
                        // A block is parsed only when a begin marker was seen first; an end marker
                        // on its own does not store anything.
                        if (inBlock && endBlock) {
                            logger.debug("Html Input: \n" + sb.toString());
                            parseBuffer(blockMap, sb.toString());
                            inBlock = false;
                            endBlock = false;
                            sb.delete(0, sb.length() - 1);
                        }
                    } else if (inBlock) sb.append(token + "\n");
                }
            } else {
                    logger.debug("Null Inputstream handle to parse.");
            }
        } catch (Exception ex) {
                // Errors are logged, and the blocks already stored are still returned.
                logger.debug("Exception in parseBuffer: " + ex.getMessage());
        }
        logger.debug("parser Returns: " + blockMap);
        // blockMap is a HashMap keyed by block id, so iteration order need not follow the order of
        // blocks in the reply.
        return( blockMap.values().iterator() );
    }

    /**
     * Turns one block's text into a map: begin and end lines go to parseHeader, and every other
     * line goes to parseKeyValue.
     */
    public static void parseBuffer(Map blockMap, String data) {
        HashMap map = new HashMap();
        StringTokenizer st = new StringTokenizer(data, "\n");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Unlike the scan in parseInputStreamAtClient, this test runs on the untrimmed line.
            if (token.startsWith(beginDelim) || token.startsWith(endDelim)) {
                parseHeader(map, token);
            } else {
                parseKeyValue(map, token, keyValueDelim);
            }
        }
        if (blockMap != null) {
            // The id is looked up in blockMap itself. When it is absent, the block is stored under
            // BLOCK_ID_ plus the next value of the static counter.
            String blkid = (String)blockMap.get(blockId);
            if (blkid != null) {
                blockMap.put(blkid, map);
            } else {
                blockMap.put(blockId + "_" + String.valueOf(++blockCount), map);
            }
        }
    }

    /**
     * The first whitespace-separated word is the marker; the remaining words are stored as argc,
     * as argv, and joined with underscores as BLOCK_ID. For "--BEGIN slot 3", argc is 2, argv is
     * [slot, 3] and BLOCK_ID is "slot_3". The end line passes through here too, so its words
     * overwrite these entries, while a bare marker leaves them unchanged.
     */
    public static void parseHeader(Map map, String line) {
        int argc = 0;
        ArrayList argv = null;
        StringTokenizer st = new StringTokenizer(line);
        String delim = null;
        String header = null;
        if (st.hasMoreTokens()) {
            header = (String)st.nextToken();
        }
        argc = st.countTokens();
        if (argc > 0) {
            argv = new ArrayList();
            while (st.hasMoreTokens()) {
                String token = (String)st.nextToken();
                argv.add(token);
            }
            map.put("argc", new Integer(argc));
            map.put("argv", argv);
            StringBuffer sb = new StringBuffer();
            int sz = argv.size();
            for (int i = 0; i < sz; i++) {
                sb.append(argv.get(i));
                if (i != (sz - 1)) {
                    sb.append("_");
                }
            }
            map.put(blockId, sb.toString());
        }
    }

    /**
     * Each token of the line split on delim is stored as a key mapped to the text after the first
     * delim. For "licenseType=2;" the map gets licenseType -> "2;" (and also "2;" -> "2;"), which
     * is why callers remove semicolons before parsing.
     */
    public static void parseKeyValue(Map map, String line, String delim) {
        StringTokenizer st = new StringTokenizer(line, delim);
        String key = "";
        String value = "";
        while (st.hasMoreTokens()) {
            key = (String) st.nextToken();
            int ind = line.indexOf(delim);
            value = line.substring(ind+1, line.length());
            map.put(key, value);
        }
    }

    /**
     * Copies the panel's transient state into the doc before apply. An empty or null key leaves
     * the doc's key unchanged, and the removal flag is always copied, including null.
     */
    public final void setDocFromPanel() {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        if (lkey != null && !lkey.equals(""))
            doc.setLicenseKey(lkey);
        doc.setIsRemoval(isRemoving);
    }

    /**
     * Points the model at the doc's key list and maps, sizes the columns, and then rebuilds the
     * licensed features on the context.
     */
    public void setPanelFromDoc() {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        // Saves the table's current column settings before resizing, so that the restore near the
        // end reapplies them over the computed widths.
        WTPreferences.getInstance().save("switch.admin.license.table");

        ((LicenseModel)lm).setKeys(doc.getKeys());
        ((LicenseModel)lm).setFeatureList(doc.getFeatureList());
        ((LicenseModel)lm).setDisplayList(doc.getDisplayList());
        ((LicenseModel)lm).setExpiryDateList(doc.getExpiryDateList());
        ((LicenseModel)lm).setLicensedSlotInfo(doc.getLicensedSlotInfo());
        ((LicenseModel)lm).setslotCapacityInfo(doc.getSlotCapacityInfo());
        lm.fireTableDataChanged();
        licenseTable.sizeColumnsToFit(-1);
        licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        licenseTable.setCellSelectionEnabled(true);
        licenseTable.setColumnSelectionAllowed(false);
        int windowWidth = 0;
        int averageChar = 0;
        // Size the feature column by the longest feature list so it is fully displayed
        int len = 0;
        int update_count = 0;
        ArrayList keys = doc.getKeys();
        // len becomes the length of the longest raw feature text over all keys.
        if ( keys != null && !keys.isEmpty() ) {
            String key = (String)keys.get(0);
            String feature = ((LicenseModel)lm).getFeature(key);
            len = feature.length();

            if (keys.size() > 1) {
                for (int r=1; r<keys.size(); r++) {
                    key = (String)keys.get(r);
                    feature = ((LicenseModel)lm).getFeature(key);

                    if ( len < feature.length())
                        len = feature.length();
                }
            }
        }

        //Get column 0, then set its prefered size
        TableColumn column = licenseTable.getColumn(lm.getColumnName(COLUMN_FEATURENAME));
        // Column 0 is the License Key column despite the constant's name. It gets 150 as both its
        // preferred and minimum width.
        column.setPreferredWidth(150);//Preffered width just for the first column
        column.setMinWidth(150);

        Component root = SwingUtilities.getRoot(licenseTable);
        //Get the feature column, then give it the rest of the table
        TableColumn featureColumn = licenseTable.getColumn(lm.getColumnName(COLUMN_FEATUREKEY));
        int colWidth = 0;
        int tableWidth = root.getWidth();
        // The feature column is offered the root component's width minus the first column and 5.
        // For example, a root width of 800 gives 800 - 155 = 645.
        colWidth = tableWidth - (column.getPreferredWidth() + 5);
        featureColumn.setPreferredWidth(colWidth);

        int sizeDivider = 1;
        // Integer division, so only feature texts of 60 or more characters widen the column. For
        // example, len 95 gives 3, a preferred width of colWidth + 600, and auto-resize turned
        // off. Shorter texts let BColumnResizer fit the columns.
        sizeDivider = len/30;
        if (sizeDivider > 1) {
            featureColumn.setPreferredWidth(colWidth+(200*sizeDivider));
            licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        } else
            BColumnResizer.adjustColumnPreferredWidths(licenseTable);

        WTPreferences.getInstance().restore(licenseTable,"switch.admin.license.table");

        // An empty table disables Remove. Otherwise the licensed features are cleared and then
        // added again from the doc, so features of removed keys do not remain on the context.
        if (lm.getRowCount() == 0) {
            removeButton.setEnabled(false);
        } else {
            removeLicensedFeatures();
            removeButton.setEnabled(true);
            activateLicensedFeatures();
        }
        r_removeButton.render();
        r_addButton.render();
    }

    public final String getDisplayName() { return DISPLAY_NAME; }

    public final String getTip() { return TIP_TEXT; }

    /**
     * Builds the change-log text for a doc field. f 0 compares key lists and f 1 or 2 compare
     * feature maps, and show switches between present and past-tense verbs.
     */
    protected final String logChange(int f, Object oldValue, Object newValue,
                                     boolean show) {
        String msg = "";
        String add = "Add ";
        String remove = "Remove ";

        if (show == true) {
            add = "Added ";
            remove = "Removed ";
        }

        switch (f) {
        case 0:
            ArrayList ol = (ArrayList)oldValue;
            ArrayList nl = (ArrayList)newValue;
            String key = "";
            // On removal the message names the first old key missing from the new list; otherwise
            // it names the first new key missing from the old list. If no such key exists, msg
            // stays empty.
            if (isRemoving) {
                for (int i = 0; i < ol.size(); i++) {
                    if (!nl.contains(ol.get(i))) {
                        key = (String)ol.get(i);
                        msg = remove + "license key \"" + key
                                + "\" for license feature(s):\n";
                        break;
                    }
                }
            }
            else {
                for (int i = 0; i < nl.size(); i++) {
                    if (!ol.contains(nl.get(i))) {
                        key = (String)nl.get(i);
                        msg = add + "license key \"" + key + "\".\n";
                        break;
                    }
                }
            }
            break;
        case 1:
        case 2:
            // Feature maps produce text only on removal. msg ends up as the value of the last
            // dropped key found by the loop.
            if (isRemoving) {
                HashMap om = (HashMap)oldValue;
                HashMap nm = (HashMap)newValue;
                Set<String> os = om.keySet();
                for (String k : os) {
                    if (!nm.containsKey(k)) {
                        msg = (String)om.get(k) + "\n";
                    }
                }
                // Commas become line breaks, so a dropped value of "Web,Trunking" is logged as
                // "Web", "Trunking" and a trailing newline, one item per line.
                msg = msg.replace(',', '\n');
            }
            break;
        }
        return msg;
    }

    /**
     * Resets the removal flag and the selected key after an operation or before a refresh.
     */
    protected final void clearTransient() {
        isRemoving = null;
        lkey = null;
    }

    /**
     * Shows the feature text unchanged in the cell and puts an HTML version of the comma-separated
     * list in the tooltip.
     */
    private class FeatureColumnRenderer extends JLabel
            implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            ArrayList strings = SwitchAdminUtil
                    .toArrayList((String)value, ",");

            if (strings != null && strings.size() > 1) {
                StringBuffer sb = new StringBuffer();
                sb.append("<html><center>");
                for (int i = 0; i < strings.size(); i++) {
                    sb.append(strings.get(i));
                    if (i != strings.size()-1)
                        sb.append((i > 0 && i % 3 == 0) ? "<br>" : ",");
                }
                sb.append("</center></html>");
                setText((String)value);
                setToolTipText(sb.toString());
            } else {
                setText((String)value);
                setToolTipText((String)value);
            }
            return this;
        }
    }

    public void verifyApplied() { }

    /**
     * Clears the transient key and flag before the inherited refresh reloads the panel.
     */
    protected void refresh() {
        clearTransient();
        super.refresh();
    }

      /**
       * Opens the add-license page through openwin.html in a window named addlicensewindow,
       * passing the page URL, title, size and resize setting as query text.
       */
      private boolean launchAddLicensePage() {
        try {

            URL docBase = getContext().getDocumentBase();

            // Launch the license add page in a new window.
            URL addLicenseURL = new URL (docBase, "addLicense.html");
            URL finalURL = new URL(docBase,
                            "openwin.html?openurl=" 
                            + addLicenseURL.toString() + ",wintitle=Add_New_License"
                            + ",resize=no"
                            + ",width=400,height=225");

            getContext().showDocument(finalURL, "addlicensewindow");

        } catch (Exception ex) {
            logger.error("Error Occurred:",ex);
        }
        // Returns true even when building the URL or showing the document failed; failures are
        // only logged.
        return true;
    }

}
