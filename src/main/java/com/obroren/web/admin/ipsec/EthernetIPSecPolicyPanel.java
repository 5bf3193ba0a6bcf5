package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecConfig;
import com.obroren.dm.ip.ipsec.EthernetIPSecSA;
import com.obroren.dm.ip.ipsec.EthernetIPSecSADB;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPsecTransform;
import com.obroren.web.admin.EthernetIPSecAdminPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class EthernetIPSecPolicyPanel extends JPanel {
	
	/**
	   * Declaration of major components of the panel
	   */
	  private JTabbedPane policyTabPane;
	  private JPanel ikePolicyPanel;
	  private JPanel saManualPanel;
	  private IPSecTab ipsecTab;
	  private BSortedTable ikePolicyTable;
	  private BSortedTable saManualTable;

	  /**
	   * Table models
	   */
	  private TableModel ikePolicyTableModel;
	  private TableModel saManualTableModel;

	  private Frame parent;
	  private EthernetIPSecAdminPanel parentPnl;

	  /**
	   * Index of the selected first-level tab.
	   */
	  private int selectedTabIndex = 0;

	  /**
	   * Index of the selected second-level tab (inside the IPSec tab).
	   */
	  private int selectedTabIndex1 = 0;

	  /**
	   * A Common Action Handler for all the tables in Ethernet IPSec
	   */
	  private EthernetIPSecActionHandler actionButtonHandler;

	  /**
	   * A Common table Selection listener for all the tables
	   */
	  private EthernetIPSecTableSelectionListener tableSelectionListener;

	  /*
	   * Table Index 0 : Ethernet Selector Table. 1 : Transform Table. 2 : SAProposal
	   * Table. 3 : SA Table. 4 : IKE Policy Table. 5 : SA Manual Table.
	   * 
	   */
	  private BSortedTable[] allTables = new BSortedTable[6];

	  /*
	   * Tab Index 0 : Ethernet Selector Action Panel. 1 : Transform Action Panel. 2 :
	   * SAProposal Action Panel. 3 : SA Action Panel. 4 : IKE Policy Action Panel.
	   * 5 : SA Manual Action Panel.
	   */
	  private BPanel[] allActionPanels = new BPanel[6];

	  /**
	   * Constructor
	   * 
	   * @param parent
	   * @param parentPnl
	   * @param tabName
	   */
	  public EthernetIPSecPolicyPanel(Frame parent, EthernetIPSecAdminPanel parentPnl, String tabName) {
	    this.parent = parent;
	    this.parentPnl = parentPnl;
	    // Any other tabName leaves selectedTabIndex at 0, which is the IPSec tab.
	    if ("IPSec".equals(tabName))
	      selectedTabIndex = 0;
	    else if ("IKE".equals(tabName))
	      selectedTabIndex = 1;
	    else if ("SA".equals(tabName))
	      selectedTabIndex = 2;
	    initialize();
	  }

	  /**
	   * With no parent frame, dialogs opened from this panel receive a null owner.
	   */
	  public EthernetIPSecPolicyPanel(EthernetIPSecAdminPanel parentPnl, String tabName) {
	    this(null, parentPnl, tabName);
	  }

	  /**
	   * Returns false when reading the config fails. The error is shown to the user rather than
	   * thrown.
	   */
	  public boolean isEthernetIPSecEnabled() {
	    boolean enabled = false;
	    try {
	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();
	      enabled = ethernetConfig.isEthernetIPSecEnabled();
	    } catch (Exception e) {
	      handleError(e);
	    }

	    return enabled;
	  }

	  /**
	   * The wait cursor is always reset in finally. A failure is reported through handleError and
	   * not passed on to the caller.
	   */
	  public void setEthernetIPSecEnabled(boolean enable) {
	    try {
	      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	      AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
	      // The switch WWN identifies the target of the enable or disable request.
	      Switch swt = switchFactory.getSwitch(false);
	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();
	      ethernetConfig.setEthernetIPSecEnabled(enable, swt.getWwn());
	    } catch (Exception e) {
	      handleError(e);
	    } finally {
	      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	  }

	  /**
	   * Removes the manual SADB entries on the current switch. The table is not reloaded here.
	   */
	  public void flushSADBEntries() {
	    try {
	      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	      AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
	      Switch swt = switchFactory.getSwitch(false);
	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();
	      ethernetConfig.flushManualSAEntries(swt.getWwn());
	    } catch (Exception e) {
	      handleError(e);
	    } finally {
	      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	  }

	  /**
	   * Refreshes all tables of this panel.
	   */
	  public void refreshAction() {
	    // to refresh tabs of IPSec.
	    updateIPSecTab();
	    // to refresh table of IKE policy.
	    updateIKEPolicyTab();
	    // to refresh table of Manual SA.
	    updateSAManualTab();

	  }

	  /**
	   * To update the content of the IPSec Tab.
	   */
	  public void updateIPSecTab() {
	    // to refresh table of Selectors.
	    ipsecTab.updateSelectorTable();
	    // to refresh table of Transforms.
	    ipsecTab.updateTransformTable();
	    // to refresh table-Component of SA Proposals.
	    ipsecTab.updateSAProposalTable();
	    // to refresh table-Component of SAs.
	    ipsecTab.updateSATable();

	  }

	  /**
	   * To update the content of the IKE Policy Tab.
	   */
	  public void updateIKEPolicyTab() {

	    // The model reload and the UI update are posted to the event thread, so callers such as
	    // the background delete thread can use this method. Errors are shown from there instead of
	    // being thrown to the caller.
	    SwingUtilities.invokeLater(new Runnable() {

	      public void run() {
	        try {
	          ((IKETableModel) ikePolicyTableModel).updateTableModel();
	          ikePolicyTable.updateUI();
	        } catch (Exception e) {
	          handleError(e);
	        }
	      }

	    });

	  }


	  /**
	   * To update the content of the SA Manual Tab.
	   */
	  public void updateSAManualTab() {

	    SwingUtilities.invokeLater(new Runnable() {

	      public void run() {
	        try {
	          ((SAManualTableModel) saManualTableModel).updateTableModel();
	          saManualTable.updateUI();
	          // The Flush button follows the row count of the freshly loaded SADB list. It is
	          // enabled only when at least one entry exists.
	          if (saManualTable.getRowCount() > 0)
	            ((ActionButtonsPanel) allActionPanels[5]).setButtonEnabled("Flush", true);
	          else
	            ((ActionButtonsPanel) allActionPanels[5]).setButtonEnabled("Flush", false);
	        } catch (Exception e) {
	          handleError(e);
	        }
	      }

	    });

	  }

	  /**
	   * to clear all table data from every table in this panel.
	   */

	  public void clearAllTables() {

	    // Both IKE and SA Manual models are cleared in a single event-thread task. The IPSec tab
	    // tables are cleared by a separate task queued right after this one.
	    SwingUtilities.invokeLater(new Runnable() {

	      public void run() {
	        try {
	          ((IKETableModel) ikePolicyTableModel).clearTableData();
	          ikePolicyTable.updateUI();
	          ((SAManualTableModel) saManualTableModel).clearTableData();
	          saManualTable.updateUI();
	        } catch (Exception e) {
	          handleError(e);
	        }
	      }

	    });

	    // This call is outside the Runnable above. It posts its own task to the event thread.
	    ipsecTab.clearIPSecTabTables();
	  }

	  /**
	   * Initialize panel.
	   */
	  private void initialize() {
	    setLayout(new BorderLayout());

	    // common action handler for action buttons
	    // invoked whenever add/edit/delete button is pressed
	    actionButtonHandler = new EthernetIPSecActionHandler();

	    // common table selection listener for listening to table selection
	    // events
	    tableSelectionListener = new EthernetIPSecTableSelectionListener();

	    // main Panel for Ethernet IPSec
	    add(getTabPane(), BorderLayout.CENTER);

	  }

	  /**
	   * Gets the tabbed pane, creating it on first use.
	   */
	  private JTabbedPane getTabPane() {

	    // The pane is built only once. initialize calls this before the constructor returns, so
	    // ipsecTab and all six table slots are filled before any public method runs.
	    if (policyTabPane == null) {
	      policyTabPane = new JTabbedPane();
	      policyTabPane.setTabPlacement(JTabbedPane.BOTTOM);

	      // ipsecTab must exist before the tabs are added, because updateIPSecTab and
	      // clearAllTables dereference it.
	      ipsecTab = new IPSecTab();

	      TitledPanel ipsecTitlePanel = new TitledPanel(ipsecTab, "IPSec Policies");
	      TitledPanel ikeTitlePanel = new TitledPanel(getIKEPolicyPanel(), "IKE Policies");
	      TitledPanel saTitlePanel = new TitledPanel(getSAManualPanel(), "SA Policies");

	      // The tab order (IPSec, IKE, SA(Manual)) matches the 0, 1, 2 values the constructor
	      // derives from tabName.
	      policyTabPane.addTab("IPSec", null, ipsecTitlePanel, "View IPSec Policies");
	      policyTabPane.addTab("IKE", null, ikeTitlePanel, "View IKE Policies");
	      policyTabPane.addTab("SA(Manual)", null, saTitlePanel, "View SA Policies");
	      policyTabPane.addChangeListener(new TabChangeListener());

	    }

	    return policyTabPane;

	  }

	  /**
	   * Must run after getTabPane has built both tab panes. The preference key here must match the
	   * key saved by TabChangeListener.
	   */
	  public void restoreSubTabIndex() {
	    WTPreferences preferences = WTPreferences.getInstance();
	    int tabIndex =
	        preferences.getTabPreferenceIndex(policyTabPane, "switch.admin.ethernet.ipsec.sub.tab.index", "IPSec");
	    policyTabPane.setSelectedIndex(tabIndex);
	    ipsecTab.restoreipsecSubtabindex();
	  }

	  /**
	   * Creates a new panel, model and table on each call. It is called once, from getTabPane.
	   */
	  private JPanel getIKEPolicyPanel() {
	    ikePolicyPanel = new JPanel(new BorderLayout());
	    ikePolicyTableModel = new IKETableModel();
	    ikePolicyTable = new BSortedTable(ikePolicyTableModel);
	    ikePolicyTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_ALL_COLUMNS);
	    JScrollPane scrollPane = new JScrollPane(ikePolicyTable);
	    ikePolicyPanel.add(scrollPane, BorderLayout.CENTER);

	    ActionButtonsPanel btnPanel = new ActionButtonsPanel(4, actionButtonHandler);

	    // add the button panel on the right side
	    ikePolicyPanel.add(btnPanel, BorderLayout.EAST);

	    // store them in the central repository
	    allTables[4] = ikePolicyTable;
	    allActionPanels[4] = btnPanel;

	    WTPreferences preferences = WTPreferences.getInstance();
	    // Restores the saved table layout under this key. Renaming the key drops the user's saved
	    // settings.
	    preferences.restore(ikePolicyTable, "switch.admin.ethernet.ike.table");

	    // set the table selection listeners
	    addTableSelectionListener(ikePolicyTable);

	    return ikePolicyPanel;
	  }

	  private JPanel getSAManualPanel() {
	    saManualPanel = new JPanel(new BorderLayout());
	    saManualTableModel = new SAManualTableModel();
	    saManualTable = new BSortedTable(saManualTableModel);
	    saManualTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_ALL_COLUMNS);
	    JScrollPane scrollPane = new JScrollPane(saManualTable);
	    saManualPanel.add(scrollPane, BorderLayout.CENTER);

	    ActionButtonsPanel btnPanel = new ActionButtonsPanel(5, actionButtonHandler);

	    // add the button panel on the right side
	    saManualPanel.add(btnPanel, BorderLayout.EAST);

	    // store them in the central repository
	    allTables[5] = saManualTable;
	    allActionPanels[5] = btnPanel;

	    WTPreferences preferences = WTPreferences.getInstance();
	    preferences.restore(saManualTable, "switch.admin.ethernet.samanual.table");

	    // set the table selection listeners
	    addTableSelectionListener(saManualTable);

	    return saManualPanel;
	  }

	  /**
	   * Registered with the first-level tabbed pane; stores the selected tab index
	   * in the preferences whenever a tab is selected.
	   */
	  private class TabChangeListener implements ChangeListener {
	    /**
	     * Invoked when a first-level Tab is selected.
	     */
	    public void stateChanged(ChangeEvent e) {
	      JTabbedPane sorceTabbedPane = (JTabbedPane) e.getSource();
	      selectedTabIndex = sorceTabbedPane.getSelectedIndex();
	      // The key matches the one restoreSubTabIndex reads, so the last-selected top tab comes
	      // back next time.
	      WTPreferences.getInstance().saveTabPreferences(policyTabPane,
	          "switch.admin.ethernet.ipsec.sub.tab.index", selectedTabIndex);
	    }
	  }

	  /**
	   * The IPSec tab, holding the second-level tabs for selectors, transforms,
	   * SA proposals and SAs. It stores its selected tab index in the preferences
	   * whenever a tab is selected.
	   */
	  private class IPSecTab extends JPanel implements ChangeListener {

	    /**
	     * Panels which represent each tab
	     */
	    private JTabbedPane tabPane;
	    private JPanel selectorPanel;
	    private JPanel transformPanel;
	    private JPanel saProposalPanel;
	    private JPanel saPanel;

	    private BSortedTable selectorTable;
	    private BSortedTable transformTable;
	    private BSortedTable saProposalTable;
	    private BSortedTable saTable;

	    /**
	     * Defining Models for defined tables
	     */
	    private TableModel selectorTableModel;
	    private TableModel transformTableModel;
	    private TableModel saProposalTableModel;
	    private TableModel saTableModel;

	    /**
	     * Constructor
	     */

	    public IPSecTab() {
	      setLayout(new BorderLayout());

	      tabPane = new JTabbedPane();
	      TitledPanel selectorTitlePanel = new TitledPanel(getSelectorPanel(), "IPSec Selectors");
	      TitledPanel transformTitlePanel = new TitledPanel(getTransformPanel(), "Transforms");
	      TitledPanel saProposalTitlePanel = new TitledPanel(getSAProposalPanel(), "SA Proposals");
	      TitledPanel saTitlePanel = new TitledPanel(getSAPanel(), "SA");

	      tabPane.addTab("Selectors", null, selectorTitlePanel, "View IPSec Selectors");
	      tabPane.addTab("Transforms", null, transformTitlePanel, "View Transforms");
	      tabPane.addTab("SA Proposals", null, saProposalTitlePanel, "View SA Proposals");
	      tabPane.addTab("SA", null, saTitlePanel, "View SAs");

	      add(tabPane, BorderLayout.CENTER);
	      tabPane.addChangeListener(this);

	    }

	    public void restoreipsecSubtabindex() {
	      WTPreferences preferences = WTPreferences.getInstance();
	      int tabIndex =
	          preferences.getTabPreferenceIndex(tabPane, "switch.admin.ethernet.ipsec.ip.sub.tab.index", "Selectors");
	      tabPane.setSelectedIndex(tabIndex);
	    }

	    /**
	     * To refresh the table
	     */
	    public void updateSelectorTable() {

	      SwingUtilities.invokeLater(new Runnable() {

	        public void run() {
	          try {
	            ((SelectorTableModel) selectorTableModel).updateTableModel();
	            selectorTable.updateUI();
	          } catch (Exception e) {
	            handleError(e);
	          }
	        }

	      });
	    }

	    public void updateTransformTable() {
	      SwingUtilities.invokeLater(new Runnable() {

	        public void run() {
	          try {
	            ((TransformsTableModel) transformTableModel).updateTableModel();
	            transformTable.updateUI();
	          } catch (Exception e) {
	            handleError(e);
	          }
	        }

	      });
	    }

	    public void updateSAProposalTable() {
	      SwingUtilities.invokeLater(new Runnable() {

	        public void run() {
	          try {
	            ((SAProposalTableModel) saProposalTableModel).updateTableModel();
	            saProposalTable.updateUI();
	          } catch (Exception e) {
	            handleError(e);
	          }
	        }

	      });
	    }

	    public void updateSATable() {
	      SwingUtilities.invokeLater(new Runnable() {

	        public void run() {
	          try {
	            ((SATableModel) saTableModel).updateTableModel();
	            saTable.updateUI();
	          } catch (Exception e) {
	            handleError(e);
	          }
	        }

	      });
	    }

	    private void clearIPSecTabTables() {
	      SwingUtilities.invokeLater(new Runnable() {

	        public void run() {
	          try {
	            ((SelectorTableModel) selectorTableModel).clearTableData();
	            selectorTable.updateUI();
	            ((TransformsTableModel) transformTableModel).clearTableData();
	            transformTable.updateUI();
	            ((SAProposalTableModel) saProposalTableModel).clearTableData();
	            saProposalTable.updateUI();
	            ((SATableModel) saTableModel).clearTableData();
	            saTable.updateUI();
	          } catch (Exception e) {
	            handleError(e);
	          }
	        }

	      });

	    }

	    /**
	     * Builds the panel of the Selectors tab.
	     */

	    private JPanel getSelectorPanel() {

	      selectorPanel = new JPanel(new BorderLayout());
	      selectorTableModel = new SelectorTableModel();
	      selectorTable = new BSortedTable(selectorTableModel);
	      selectorTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_ALL_COLUMNS);
	      JScrollPane scrollPane = new JScrollPane(selectorTable);
	      selectorPanel.add(scrollPane, BorderLayout.CENTER);

	      ActionButtonsPanel btnPanel = new ActionButtonsPanel(0, actionButtonHandler);

	      // add the button panel on the right side
	      selectorPanel.add(btnPanel, BorderLayout.EAST);

	      // store them in the central repository
	      allTables[0] = selectorTable;
	      allActionPanels[0] = btnPanel;

	      WTPreferences preferences = WTPreferences.getInstance();
	      preferences.restore(selectorTable, "switch.admin.ethernet.selector.table");

	      // set the table selection listeners
	      addTableSelectionListener(selectorTable);

	      return selectorPanel;

	    }

	    private JPanel getTransformPanel() {
	      transformPanel = new JPanel(new BorderLayout());
	      transformTableModel = new TransformsTableModel();
	      transformTable = new BSortedTable(transformTableModel);
	      transformTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_ALL_COLUMNS);
	      JScrollPane scrollPane = new JScrollPane(transformTable);
	      transformPanel.add(scrollPane, BorderLayout.CENTER);

	      ActionButtonsPanel btnPanel = new ActionButtonsPanel(1, actionButtonHandler);

	      // add the button panel on the right side
	      transformPanel.add(btnPanel, BorderLayout.EAST);

	      // store them in the central repository
	      allTables[1] = transformTable;
	      allActionPanels[1] = btnPanel;

	      WTPreferences preferences = WTPreferences.getInstance();
	      // This key is spelled as it stands. Changing it would lose any saved layout for the
	      // transforms table.
	      preferences.restore(transformTable, "switch.admin.ethernet.trnasforms.table");

	      // set the table selection listeners
	      addTableSelectionListener(transformTable);

	      return transformPanel;
	    }

	    private JPanel getSAProposalPanel() {
	      saProposalPanel = new JPanel(new BorderLayout());
	      saProposalTableModel = new SAProposalTableModel();
	      saProposalTable = new BSortedTable(saProposalTableModel);
	      saProposalTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_ALL_COLUMNS);
	      JScrollPane scrollPane = new JScrollPane(saProposalTable);
	      saProposalPanel.add(scrollPane, BorderLayout.CENTER);

	      ActionButtonsPanel btnPanel = new ActionButtonsPanel(2, actionButtonHandler);

	      // add the button panel on the right side
	      saProposalPanel.add(btnPanel, BorderLayout.EAST);

	      // store them in the central repository
	      allTables[2] = saProposalTable;
	      allActionPanels[2] = btnPanel;

	      WTPreferences preferences = WTPreferences.getInstance();
	      // This key is spelled as it stands. Changing it would lose any saved layout for the SA
	      // proposal table.
	      preferences.restore(saProposalTable, "switch.admin.ethernet.sapropsals.table");

	      // set the table selection listeners
	      addTableSelectionListener(saProposalTable);

	      return saProposalPanel;
	    }

	    private JPanel getSAPanel() {
	      saPanel = new JPanel(new BorderLayout());
	      saTableModel = new SATableModel();
	      saTable = new BSortedTable(saTableModel);
	      saTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_ALL_COLUMNS);
	      JScrollPane scrollPane = new JScrollPane(saTable);
	      saPanel.add(scrollPane, BorderLayout.CENTER);

	      ActionButtonsPanel btnPanel = new ActionButtonsPanel(3, actionButtonHandler);

	      // add the button panel on the right side
	      saPanel.add(btnPanel, BorderLayout.EAST);

	      // store them in the central repository
	      allTables[3] = saTable;
	      allActionPanels[3] = btnPanel;

	      WTPreferences preferences = WTPreferences.getInstance();
	      // Unlike its siblings, this key has no "ethernet" segment. It must stay as written to
	      // keep the saved layout.
	      preferences.restore(saTable, "switch.admin.sa.table");

	      // set the table selection listeners
	      addTableSelectionListener(saTable);

	      return saPanel;
	    }

	    /**
	     * <code>stateChanged</code> is listening to TAB Selection from IPSec TAB 
	     */

	    public void stateChanged(ChangeEvent e) {
	      // Saves the second-level tab index under the key that restoreipsecSubtabindex reads.
	      selectedTabIndex1 = tabPane.getSelectedIndex();
	      WTPreferences.getInstance().saveTabPreferences(tabPane,
	          "switch.admin.ethernet.ipsec.ip.sub.tab.index", selectedTabIndex1);
	    }

	  }

	  /*************************************************
	   * 
	   * TABLE MODELS
	   * 
	   **************************************************/

	  /**
	   * 
	   * Table Model for the Ethernet IPSec selector table.
	   * The Columns are Name, Local, Remote, Direction, Protocol, Transform
	   */

	  private class SelectorTableModel extends AbstractTableModel {

	    private ArrayList<EthernetIPSecSelector> model = new ArrayList<EthernetIPSecSelector>();
	    private String[] colNames = { "Name", "Local", "Remote", "Direction", "Protocol", "Transform" };

	    /**
	     * no. of columns
	     */
	    public int getColumnCount() {
	      return colNames.length;
	    }

	    /**
	     * no. of rows
	     */
	    public int getRowCount() {
	      return model.size();
	    }

	    /**
	     * to get the value represented at each cell; any other column returns the row object.
	     */
	    public Object getValueAt(int row, int column) {
	      // The default case returns the row object, so any column beyond the last real one yields
	      // the selector itself. The Edit and Delete actions rely on this.
	      Object obj = null;

	      EthernetIPSecSelector selector = model.get(row);
	      switch (column) {

	      case 0:
	        obj = selector.getName();
	        break;
	      case 1:
	        obj = selector.getLocal();
	        break;
	      case 2:
	        obj = selector.getRemote();
	        break;
	      case 3:
	        obj = selector.getDirection();
	        break;
	      case 4:
	        obj = selector.getProtocol();
	        break;
	      case 5:
	        obj = selector.getTransformName();
	        break;
	      default:
	        obj = selector;
	        break;
	      }

	      return obj;
	    }

	    /**
	     * To get the column name
	     */
	    public String getColumnName(int column) {
	      // A negative column is not guarded here.
	      if (column < colNames.length)
	        return colNames[column];
	      return "";
	    }

	    /**
	     * cell are not editable
	     */
	    public boolean isCellEditable(int row, int column) {
	      return false;
	    }

	    /**
	     * Reloads the selectors from the config.
	     * 
	     * @throws Exception
	     */
	    public void updateTableModel() throws Exception {
	      // clear the previous Data
	      model.clear();

	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	      // get the Selectors from the config (fetch or reload the
	      // data) and put them in the model
	      model.addAll(ethernetConfig.getAllEthernetIPSecSelectors(true));

	      // Update Table UI
	      fireTableDataChanged();
	    }

	    public void clearTableData() {
	      model.clear();
	      // Update Table UI
	      fireTableDataChanged();
	    }

	  }

	  /**
	   * 
	   * Table Model for the Ethernet IPSec transform table.
	   * The Columns are Name, Action, Mode, Local, Remote, SA Proposal, IKE Policy
	   */

	  private class TransformsTableModel extends AbstractTableModel {

	    private ArrayList<EthernetIPsecTransform> model = new ArrayList<EthernetIPsecTransform>();
	    private String[] colNames = { "Name", "Action", "Mode", "Local", "Remote", "SA Proposal", "IKE Policy" };

	    /**
	     * no. of columns
	     */
	    public int getColumnCount() {
	      return colNames.length;
	    }

	    /**
	     * no. of rows
	     */
	    public int getRowCount() {
	      return model.size();
	    }

	    /**
	     * to get the value represented at each cell; any other column returns the row object.
	     */

	    public Object getValueAt(int row, int column) {
	      Object obj = null;

	      EthernetIPsecTransform transform = model.get(row);
	      switch (column) {

	      case 0:
	        obj = transform.getName();
	        break;
	      case 1:
	        obj = transform.getAction();
	        break;
	      case 2:
	        obj = transform.getMode();
	        break;
	      case 3:
	        obj = transform.getLocal();
	        break;
	      case 4:
	        obj = transform.getRemote();
	        break;
	      case 5:
	        obj = transform.getSaProposalName();
	        break;
	      case 6:
	        obj = transform.getIkeName();
	        break;
	      default:
	        obj = transform;
	        break;
	      }

	      return obj;
	    }

	    /**
	     * To get the column name
	     */

	    public String getColumnName(int column) {
	      if (column < colNames.length)
	        return colNames[column];
	      return "";
	    }

	    /**
	     * cell are not editable
	     */

	    public boolean isCellEditable(int row, int column) {
	      return false;
	    }

	    /**
	     * Reloads the transforms from the config.
	     * 
	     * @throws Exception
	     */

	    public void updateTableModel() throws Exception {
	      // clear the previous Data
	      model.clear();

	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	      // get the Transforms from the config (fetch or reload the
	      // data) and put them in the model
	      model.addAll(ethernetConfig.getAllTransfoms(true));

	      // Update Table UI
	      fireTableDataChanged();
	    }

	    public void clearTableData() {
	      model.clear();
	      // Update Table UI
	      fireTableDataChanged();
	    }
	  }

	  /**
	   * 
	   * Table Model for the Ethernet IPSec SA proposal table.
	   * The Columns are Name, SAs Used, Lifetime (sec), Lifetime (bytes)
	   */

	  private class SAProposalTableModel extends AbstractTableModel {

	    private ArrayList<EthernetIPSecSAProposal> model = new ArrayList<EthernetIPSecSAProposal>();
	    private String[] colNames = { "Name", "SAs Used", "Lifetime (sec)", "Lifetime (bytes)" };

	    /**
	     * no. of columns
	     */
	    public int getColumnCount() {
	      return colNames.length;
	    }

	    /**
	     * no. of rows
	     */
	    public int getRowCount() {
	      return model.size();
	    }

	    /**
	     * to get the value represented at each cell; any other column returns the row object.
	     */
	    public Object getValueAt(int row, int column) {
	      Object obj = null;

	      EthernetIPSecSAProposal saProposal = model.get(row);
	      switch (column) {

	      case 0:
	        obj = saProposal.getName();
	        break;
	      case 1:
	        obj = saProposal.getSaName();
	        break;
	      case 2:
	        obj = saProposal.getLifeTimeInSec();
	        break;
	      case 3:
	        obj = saProposal.getLifeTimeInBytes();
	        break;
	      default:
	        obj = saProposal;
	        break;
	      }

	      return obj;
	    }

	    /**
	     * To get the column name
	     */
	    public String getColumnName(int column) {
	      if (column < colNames.length)
	        return colNames[column];
	      return "";
	    }

	    /**
	     * cell are not editable
	     */
	    public boolean isCellEditable(int row, int column) {
	      return false;
	    }

	    /**
	     * Reloads the SA proposals from the config.
	     * 
	     * @throws Exception
	     */
	    public void updateTableModel() throws Exception {
	      // clear the previous Data
	      model.clear();

	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	      // get the SA Proposals from the config (fetch or reload the
	      // data) and put them in the model
	      model.addAll(ethernetConfig.getAllSAProposal(true));

	      // Update Table UI
	      fireTableDataChanged();
	    }

	    public void clearTableData() {
	      model.clear();
	      // Update Table UI
	      fireTableDataChanged();
	    }
	  }

	  /**
	   * 
	   * Table Model for the Ethernet IPSec SA table.
	   * <p>
	   * The Columns are Name, IPSec Protocol, Encryption Algo, Authentication
	   * Algo.
	   */
	  private class SATableModel extends AbstractTableModel {

	    private ArrayList<EthernetIPSecSA> model = new ArrayList<EthernetIPSecSA>();
	    private String[] colNames = { "Name", "IPSec Protocol", "Encryption Algo", "Authentication Algo" };

	    /**
	     * no. of columns
	     */
	    public int getColumnCount() {
	      return colNames.length;
	    }

	    /**
	     * no. of rows
	     */
	    public int getRowCount() {
	      return model.size();
	    }

	    /**
	     * to get the value represented at each cell; any other column returns the row object.
	     */
	    public Object getValueAt(int row, int column) {
	      Object obj = null;

	      EthernetIPSecSA sa = model.get(row);
	      switch (column) {

	      case 0:
	        obj = sa.getName();
	        break;
	      case 1:
	        obj = sa.getProtocol();
	        break;
	      case 2:
	        obj = sa.getEncAlgo();
	        break;
	      case 3:
	        obj = sa.getAuthAlgo();
	        break;
	      default:
	        obj = sa;
	        break;
	      }

	      return obj;
	    }

	    /**
	     * To get the column name
	     */
	    public String getColumnName(int column) {
	      if (column < colNames.length)
	        return colNames[column];
	      return "";
	    }

	    /**
	     * cell are not editable
	     */
	    public boolean isCellEditable(int row, int column) {
	      return false;
	    }

	    /**
	     * Reloads the SAs from the config.
	     * 
	     * @throws Exception
	     */
	    public void updateTableModel() throws Exception {
	      // clear the previous Data
	      model.clear();

	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	      // get the SAs from the config (fetch or reload the
	      // data) and put them in the model
	      model.addAll(ethernetConfig.getAllSAs(true));

	      // Update Table UI
	      fireTableDataChanged();
	    }

	    public void clearTableData() {
	      model.clear();
	      // Update Table UI
	      fireTableDataChanged();
	    }
	  }

	  /**
	   * This is Nested class for IKE Policy Table Model.
	   * <p>
	   * The tableModel is populated using the <code>updateTableModel()</code>.
	   * <p>
	   * The Columns are Name, Remote, Local Id, Remote Id, Encryption Algo,
	   * Hash Algo, Prf Algo, DH Group, Authentication Algo, Pre Shared Key, Version
	   * <p>
	   */
	  private class IKETableModel extends AbstractTableModel {

	    private ArrayList<EthernetIKEPolicy> model = new ArrayList<EthernetIKEPolicy>();
	    private String[] colNames = { "Name", "Remote", "Local Id", "Remote Id", "Encryption Algo", "Hash Algo",
	        "Prf Algo", "DH Group", "Authentication Algo", "Pre Shared Key", "Version" };

	    /**
	     * no. of columns
	     */
	    public int getColumnCount() {
	      return colNames.length;
	    }

	    /**
	     * no. of rows
	     */
	    public int getRowCount() {
	      return model.size();
	    }

	    /**
	     * to get the value represented at each cell; any other column returns the row object.
	     */
	    public Object getValueAt(int row, int column) {
	      Object obj = null;

	      EthernetIKEPolicy ike = model.get(row);
	      switch (column) {

	      case 0:
	        obj = ike.getName();
	        break;
	      case 1:
	        obj = ike.getRemote();
	        break;
	      case 2:
	        obj = ike.getLocalId();
	        break;
	      case 3:
	        obj = ike.getRemoteId();
	        break;
	      case 4:
	        obj = ike.getEncAlgo();
	        break;
	      case 5:
	        obj = ike.getHashAlgo();
	        break;
	      case 6:
	        obj = ike.getPrfAlgo();
	        break;
	      case 7:
	        // The DH group is stored as a string and parsed to an int for a display name. A
	        // non-numeric value throws NumberFormatException while the cell is rendered.
	        obj = EthernetIPSecAddEditDialog.getDHGroupName(Integer.parseInt(ike.getDhGroup()));
	        break;
	      case 8:
	        obj = ike.getAuthAlgo();
	        break;
	      case 9:
	        // The pre-shared key is shown as returned, in a plain table cell.
	        obj = ike.getPreSharedKey();
	        break;
	      case 10:
	        obj = ike.getIkeVersion();
	        break;
	      default:
	        obj = ike;
	        break;
	      }

	      return obj;
	    }

	    /**
	     * To get the column name
	     */
	    public String getColumnName(int column) {
	      if (column < colNames.length)
	        return colNames[column];
	      return "";
	    }

	    /**
	     * cell are not editable
	     */
	    public boolean isCellEditable(int row, int column) {
	      return false;
	    }

	    /**
	     * Reloads the IKE policies from the config.
	     * 
	     * @throws Exception
	     */
	    public void updateTableModel() throws Exception {
	      // clear the previous Data
	      model.clear();

	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	      // get the IKE Policies from the config (fetch or reload the
	      // data) and put them in the model
	      model.addAll(ethernetConfig.getAllEthernetIKEPolicies(true));

	      // Update Table UI
	      fireTableDataChanged();
	    }

	    public void clearTableData() {
	      model.clear();
	      // Update Table UI
	      fireTableDataChanged();
	    }
	  }

	  /**
	   * This is Nested class for SA Manual Table Model.
	   * <p>
	   * The tableModel is populated using the <code>updateTableModel()</code>.
	   * <p>
	   * The Columns are SPI, Local, Remote, Protocol, Mode, Encryption Algo,
	   * Authentication Algo
	   * <p>
	   */

	  private class SAManualTableModel extends AbstractTableModel {

	    private ArrayList<EthernetIPSecSADB> model = new ArrayList<EthernetIPSecSADB>();
	    private String[] colNames = { "SPI", "Local", "Remote", "Protocol", "Mode", "Encryption Algo",
	        "Authentication Algo" };

	    /**
	     * no. of columns
	     */
	    public int getColumnCount() {
	      return colNames.length;
	    }

	    /**
	     * no. of rows
	     */
	    public int getRowCount() {
	      return model.size();
	    }

	    /**
	     * to get the value represented at each cell; any other column returns the row object.
	     */
	    public Object getValueAt(int row, int column) {
	      Object obj = null;

	      EthernetIPSecSADB sadb = model.get(row);
	      switch (column) {

	      case 0:
	        // The SPI is the first column and identifies each manual SADB entry in the table.
	        obj = sadb.getSpi();
	        break;
	      case 1:
	        obj = sadb.getLocal();
	        break;
	      case 2:
	        obj = sadb.getRemote();
	        break;
	      case 3:
	        obj = sadb.getProtocol();
	        break;
	      case 4:
	        obj = sadb.getMode();
	        break;
	      case 5:
	        obj = sadb.getEncAlgo();
	        break;
	      case 6:
	        obj = sadb.getAuthAlgo();
	        break;
	      default:
	        obj = sadb;
	        break;
	      }

	      return obj;
	    }

	    /**
	     * To get the column name
	     */
	    public String getColumnName(int column) {
	      if (column < colNames.length)
	        return colNames[column];
	      return "";
	    }

	    /**
	     * cell are not editable
	     */
	    public boolean isCellEditable(int row, int column) {
	      return false;
	    }

	    /**
	     * Reloads the SADB entries from the config.
	     * 
	     * @throws Exception
	     */

	    public void updateTableModel() throws Exception {
	      // clear the previous Data
	      model.clear();

	      EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	      // get the SADB entries from the config (fetch or reload the
	      // data) and put them in the model
	      model.addAll(ethernetConfig.getAllSADB(true));

	      // Update Table UI
	      fireTableDataChanged();
	    }

	    public void clearTableData() {
	      model.clear();
	      // Update Table UI
	      fireTableDataChanged();
	    }
	  }

	  private class ActionButtonsPanel extends BPanel {

	    /**
	     * These names are both the button labels used by setButtonEnabled and the prefixes of the
	     * action commands, so changing one changes both.
	     */
	    public static final String ADD_BUTTON_NAME = "Add...";
	    public static final String EDIT_BUTTON_NAME = "Edit...";
	    public static final String DELETE_BUTTON_NAME = "Delete";
	    public static final String FLUSH_BUTTON_NAME = "Flush";

	    private int panelType;

	    private ActionListener actionHandler;

	    private BFoldableActionBar buttonBar;
	    private JButton addBtn;
	    private JButton deleteBtn;
	    private JButton editBtn;
	    private UIContextRenderer r_addBtn;
	    private UIContextRenderer r_editBtn;
	    private UIContextRenderer r_deleteBtn;

	    private String addTooltip;
	    private String editTooltip;
	    private String deleteTooltip;

	    private String addCommand;
	    private String editCommand;
	    private String deleteCommand;

	    public ActionButtonsPanel(int panelType, ActionListener handler) {

	      this.panelType = panelType;
	      this.actionHandler = handler;

	      // create the button Bar
	      buttonBar = new BFoldableActionBar();

	      switch (this.panelType) {

	      case 0:
	        this.addTooltip = "Add a IPSec Selector";
	        // Each command is the button name plus "_" and the panel index. The handler reads the
	        // final character as the table index.
	        this.addCommand = ADD_BUTTON_NAME + "_0";

	        this.editTooltip = "Edit a IPSec Selector";
	        this.editCommand = EDIT_BUTTON_NAME + "_0";

	        this.deleteTooltip = "Delete IPSec Selector(s)";
	        this.deleteCommand = DELETE_BUTTON_NAME + "_0";
	        break;

	      case 1:
	        this.addTooltip = "Add a IPSec Transform";
	        this.addCommand = ADD_BUTTON_NAME + "_1";

	        this.editTooltip = "Edit a IPSec Transform";
	        this.editCommand = EDIT_BUTTON_NAME + "_1";

	        this.deleteTooltip = "Delete IPSec Transform(s)";
	        this.deleteCommand = DELETE_BUTTON_NAME + "_1";
	        break;

	      case 2:
	        this.addTooltip = "Add a IPSec SA Proposal";
	        this.addCommand = ADD_BUTTON_NAME + "_2";

	        this.editTooltip = "Edit a IPSec SA Proposal";
	        this.editCommand = EDIT_BUTTON_NAME + "_2";

	        this.deleteTooltip = "Delete IPSec SA Proposal(s)";
	        this.deleteCommand = DELETE_BUTTON_NAME + "_2";
	        break;

	      case 3:
	        this.addTooltip = "Add a IPSec SA";
	        this.addCommand = ADD_BUTTON_NAME + "_3";

	        this.editTooltip = "Edit a IPSec SA";
	        this.editCommand = EDIT_BUTTON_NAME + "_3";

	        this.deleteTooltip = "Delete IPSec SA(s)";
	        this.deleteCommand = DELETE_BUTTON_NAME + "_3";

	        break;

	      case 4:
	        this.addTooltip = "Add a IKE Policy";
	        this.addCommand = ADD_BUTTON_NAME + "_4";

	        this.editTooltip = "Edit a IKE Policy";
	        this.editCommand = EDIT_BUTTON_NAME + "_4";

	        this.deleteTooltip = "Delete IKE Policy(s)";
	        this.deleteCommand = DELETE_BUTTON_NAME + "_4";
	        break;

	      case 5:
	        this.addTooltip = "Add a SADB entry";
	        this.addCommand = ADD_BUTTON_NAME + "_5";

	        // For panel 5 this tooltip belongs to the Flush button, which sits in the Edit
	        // position.
	        this.editTooltip = "Flush SADB entries";
	        this.editCommand = EDIT_BUTTON_NAME + "_5";

	        this.deleteTooltip = "Delete SADB entry(s)";
	        this.deleteCommand = DELETE_BUTTON_NAME + "_5";
	        break;

	      }

	      // add the buttons
	      addBtn = buttonBar.addActionButton(ADD_BUTTON_NAME, addTooltip, addCommand, 'A', actionHandler);

	      // the SA Manual panel shows a Flush button in place of Edit
	      if (this.panelType != 5)
	        editBtn = buttonBar.addActionButton(EDIT_BUTTON_NAME, editTooltip, editCommand, 'E', actionHandler);
	      else
	        editBtn = buttonBar.addActionButton(FLUSH_BUTTON_NAME, editTooltip, editCommand, 'F', actionHandler);

	      deleteBtn = buttonBar.addActionButton(DELETE_BUTTON_NAME, deleteTooltip, deleteCommand, 'D', actionHandler);

	      // set the layout for button
	      GridBagConstraints gbc = new GridBagConstraints();
	      int y = 0;
	      gbc.gridwidth = 1;
	      gbc.gridheight = 1;
	      gbc.weightx = 0;
	      gbc.weighty = 0;
	      gbc.insets = new Insets(5, 10, 5, 10);
	      gbc.ipadx = 20;
	      gbc.anchor = GridBagConstraints.NORTH;
	      gbc.fill = GridBagConstraints.HORIZONTAL;

	      // add the button Bar to this panel.
	      gbc.gridx = 0;
	      gbc.gridy = y;
	      add(addBtn, gbc);

	      r_addBtn = new DefaultUIContextRenderer(addBtn, "SA_EthernetIPSec_Add_Btn");
	      r_addBtn.beforeActive();

	      gbc.gridy = ++y;
	      add(editBtn, gbc);
	      if (this.panelType != 5) {
	        // Edit starts disabled until the selection listener sees exactly one selected row.
	        buttonBar.setButtonEnabled(EDIT_BUTTON_NAME, false);
	        r_editBtn = new DefaultUIContextRenderer(editBtn, "SA_EthernetIPSec_Edit_Btn");
	        r_editBtn.beforeActive();
	      } else {
	        // Flush starts disabled. updateSAManualTab enables it once the reloaded SA Manual
	        // table has at least one row.
	        buttonBar.setButtonEnabled(FLUSH_BUTTON_NAME, false);
	        r_editBtn = new DefaultUIContextRenderer(editBtn, "SA_EthernetIPSec_Delete_Btn");
	        r_editBtn.beforeActive();
	      }

	      gbc.gridy = ++y;
	      add(deleteBtn, gbc);

	      // provide a spacer panel
	      gbc.fill = GridBagConstraints.BOTH;
	      gbc.weightx = 1;
	      gbc.weighty = 1;
	      gbc.gridwidth = GridBagConstraints.REMAINDER;
	      gbc.gridy = ++y;
	      // The glue takes the remaining vertical space (weighty 1), so the buttons stay packed at
	      // the top.
	      add(Box.createGlue(), gbc);

	      // Delete starts disabled until at least one row is selected.
	      buttonBar.setButtonEnabled(DELETE_BUTTON_NAME, false);
	      r_deleteBtn = new DefaultUIContextRenderer(deleteBtn, "SA_EthernetIPSec_Delete_Btn");
	      r_deleteBtn.beforeActive();
	    }

	    public void setButtonEnabled(String buttonName, boolean enableFlag) {
	      buttonBar.setButtonEnabled(buttonName, enableFlag);
	    }
	  }

	  /**
	   * responsible for handling the button events generated by Add, Edit/Flush
	   * and Delete buttons on different tables.
	   * <p>
	   */
	  private class EthernetIPSecActionHandler implements ActionListener {

	    public void actionPerformed(ActionEvent e) {
	      String cmd = e.getActionCommand();
	      String caption = "";

	      try {
	        // extract the table index from the action command
	        int index = Integer.parseInt(cmd.substring(cmd.length() - 1));
	        int width = 0;
	        int height = 0;
	        switch (index) {
	        case EthernetIPSecAddEditDialog.TYPE_SELECTOR: // SELECTOR
	          width = 400;
	          height = 280;
	          caption = " Selector";
	          break;
	        case EthernetIPSecAddEditDialog.TYPE_TRANSFORM: // TRANSFORM
	          width = 400;
	          height = 300;
	          caption = " Transform";
	          break;
	        case EthernetIPSecAddEditDialog.TYPE_SAPROPOSAL: // SAPROPOSAL
	          width = 400;
	          height = 300;
	          caption = " SA-Proposal";
	          break;
	        case EthernetIPSecAddEditDialog.TYPE_SA: // SA
	          width = 400;
	          height = 260;
	          caption = " SA";
	          break;
	        case EthernetIPSecAddEditDialog.TYPE_IKE: // IKE
	          width = 420;
	          height = 520;
	          caption = " IKE Policy";
	          break;
	        case EthernetIPSecAddEditDialog.TYPE_SADB: // MANUAL
	          width = 400;
	          height = 500;
	          caption = " Manual-SA";
	          break;
	        }

	        // The button names are prefixes of the action commands, so startsWith picks the
	        // operation. The Flush button on panel 5 sends the Edit command, which is why the Edit
	        // branch checks for index 5.
	        if (cmd.startsWith(ActionButtonsPanel.ADD_BUTTON_NAME)) {
	          // ADD... button pressed
	          EthernetIPSecAddEditDialog dlg = new EthernetIPSecAddEditDialog(parent, width, height, "Add" + caption,
	              parentPnl, index, EthernetIPSecAddEditDialog.ADD_ACTION);
	          dlg.create();
	          dlg.showDialog();
	        }

	        if (cmd.startsWith(ActionButtonsPanel.EDIT_BUTTON_NAME)) {
	          // On the SA Manual panel the middle button is Flush, and its command carries the
	          // Edit prefix, so this branch flushes instead of opening an edit dialog.
	          if (index == EthernetIPSecAddEditDialog.TYPE_SADB) {
	            flushSADBEntries();
	          } else {
	            // EDIT... button pressed
	            if (index == EthernetIPSecAddEditDialog.TYPE_IKE) {
	              // The IKE edit dialog is shorter than the IKE add dialog (320 instead of 520).
	              height = 320;
	            }
	            BSortedTable table = allTables[index];
	            // The column index passed is getColumnCount(), one past the last real column.
	            // Every model here sends that index to its default case and returns the whole row
	            // object, so the cast to DomainObject below depends on it. If a model gains a
	            // column, that default must still be reached at getColumnCount().
	            Object obj =
	                table.getTableSorter().getTableModel().getValueAt(table.getSelectedRow(),
	                    table.getTableSorter().getTableModel().getColumnCount());

	            // create the dialog
	            EthernetIPSecAddEditDialog dlg = new EthernetIPSecAddEditDialog(parent, width, height, "Edit" + caption,
	                parentPnl, index, EthernetIPSecAddEditDialog.EDIT_ACTION);
	            // pass data, show dialog
	            dlg.setObjectForEditing((DomainObject) obj);
	            dlg.create();
	            dlg.showDialog();
	          }
	        }
	        if (cmd.startsWith(ActionButtonsPanel.DELETE_BUTTON_NAME)) {
	          // DELETE button pressed
	          final ArrayList selectedObjects = new ArrayList();

	          BSortedTable table = allTables[index];

	          int[] selectedRows = table.getSelectedRows();

	          for (int i = 0; i < selectedRows.length; i++) {
	            // Same convention as Edit: asking for the column at getColumnCount() returns the
	            // domain object for the row rather than a cell value.
	            selectedObjects.add((DomainObjectI) table.getTableSorter().getTableModel().getValueAt(
	                selectedRows[i], table.getTableSorter().getTableModel().getColumnCount()));

	          }

	          // ask user to confirm deletion
	          int userChoice =
	              JOptionPane.showConfirmDialog(parent, "Are you sure you want to delete " + selectedRows.length
	                  + caption + " entry(s)", "Confirmation", JOptionPane.YES_NO_OPTION);

	          if (userChoice == JOptionPane.YES_OPTION) {
	            final String name = caption;
	            final int btnIndex = index;
	            // Deletion runs off the event thread so the switch save does not freeze the UI.
	            // The table refresh calls below post their work back to the event thread through
	            // invokeLater.
	            new Thread(new Runnable() {

	              public void run() {

	                // Each object is marked with state 3 before saveObjects, so the save treats
	                // them as deletions.
	                for (Iterator iter = selectedObjects.iterator(); iter.hasNext();) {
	                  DomainObjectI element = (DomainObjectI) iter.next();

	                  element.setObjectState(3);
	                }

	                StringBuffer errorMsg = new StringBuffer("Failed deletion of entires ");
	                boolean errorExist = false;
	                String adminMsg = "";
	                try {

	                  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	                  EthernetIPSecConfig ethernetConfig = EthernetIPSecConfig.getInstance();

	                  ethernetConfig.saveObjects(selectedObjects);

	                  // Check to see if we have an error.
	                  for (Iterator iter = selectedObjects.iterator(); iter.hasNext();) {

	                    DomainObjectI element = (DomainObjectI) iter.next();

	                    if (element.hasError()) {
	                      errorExist = true;
	                      adminMsg = element.getSelfError().getError().getMessage();
	                      errorMsg.append(element.getKey() + " ");
	                    }
	                  }


	                  // update the table information
	                  switch (btnIndex) {
	                  case 0: // SELECTOR
	                    ipsecTab.updateSelectorTable();
	                    break;
	                  case 1: // TRANSFORM
	                    ipsecTab.updateTransformTable();
	                    break;
	                  case 2: // SAPROPOSAL
	                    ipsecTab.updateSAProposalTable();
	                    break;
	                  case 3: // SA
	                    ipsecTab.updateSATable();
	                    break;
	                  case 4: // IKE
	                    updateIKEPolicyTab();
	                    break;
	                  case 5: // MANUAL
	                    updateSAManualTab();
	                    break;

	                  }

	                  // check to see if any error happened
	                  if (errorExist)
	                    throw new Exception(adminMsg + "\n " + errorMsg.toString());

	                  // This line is reached only when no object reported an error. The count is
	                  // the number of objects selected, not a count of confirmed deletions.
	                  parentPnl.showLogMsg(selectedObjects.size() + name + " entry(s) deleted successfully");
	                } catch (Exception ex) {
	                  handleError(ex);
	                } finally {
	                  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	                }

	              }

	            }).start();

	          }

	        }
	      } catch (Exception exception) {
	        handleError(exception);
	      }

	    }
	  }

	  /**
	   * handles events generated when row is selected in table.
	   * <p>
	   * Typically responds by enabling the appropriate buttons on the button panel
	   */
	  private class EthernetIPSecTableSelectionListener implements ListSelectionListener {

	    public void valueChanged(ListSelectionEvent e) {
	      Object obj = e.getSource();

	      BSortedTable sourceTable = null;

	      // The event source is the selection model, not the table. The table is found among that
	      // model's listeners, which relies on JTable registering itself as a listener of its own
	      // selection model.
	      if (obj instanceof DefaultListSelectionModel) {
	        DefaultListSelectionModel listSelectionModel = (DefaultListSelectionModel) obj;

	        // find the Table that generated this event
	        ListSelectionListener[] list = listSelectionModel.getListSelectionListeners();
	        for (int i = 0; i < list.length; i++) {
	          if (list[i] instanceof BSortedTable) {
	            sourceTable = (BSortedTable) list[i];
	            break;
	          }
	        }

	      }

	      // now that we know the Table that generated the event
	      // find which Tab does the table belong to.
	      if (sourceTable != null) {

	        // this is a valid table, find which table is it
	        int tabIndex = 0;
	        // The table is matched by identity against allTables. If nothing matches, tabIndex
	        // stays 0 and the Selector panel's buttons are changed.
	        for (int i = 0; i < allTables.length; i++) {
	          if (sourceTable == allTables[i]) {
	            tabIndex = i;
	            break;
	          }

	        }

	        // get the rows selected in the source table
	        int[] selectedRows = sourceTable.getSelectedRows();

	        // disable appropriate buttons
	        BPanel ethernetBtnPnl = allActionPanels[tabIndex];

	        ((ActionButtonsPanel) ethernetBtnPnl).setButtonEnabled(ActionButtonsPanel.EDIT_BUTTON_NAME, false);
	        ((ActionButtonsPanel) ethernetBtnPnl).setButtonEnabled(ActionButtonsPanel.DELETE_BUTTON_NAME, false);

	        // Edit needs exactly one selected row, because the Edit action reads only
	        // getSelectedRow(). Delete accepts one or more rows.
	        if (selectedRows.length == 1) {
	          // for edit
	          ((ActionButtonsPanel) ethernetBtnPnl).setButtonEnabled(ActionButtonsPanel.EDIT_BUTTON_NAME, true);
	        }

	        if (selectedRows.length > 0) {
	          ((ActionButtonsPanel) ethernetBtnPnl).setButtonEnabled(ActionButtonsPanel.DELETE_BUTTON_NAME, true);
	        }
	      }

	    }
	  }

	  /**
	   * A null message appears as " null". The error goes both to a modal dialog and to the parent
	   * panel's log. Because the dialog is modal, this should run on the event thread.
	   */
	  private void handleError(Exception ex) {
	    String str = "Error";
	    StringBuffer buffer = new StringBuffer(" ");
	    buffer.append(ex.getMessage());
	    JOptionPane.showMessageDialog(this, buffer.toString(), str, JOptionPane.ERROR_MESSAGE);
	    parentPnl.showErrorMsg(buffer.toString());
	  }

	  private void addTableSelectionListener(BSortedTable table) {
	    // The listener is attached to the table's selection model, so the event source is that
	    // model. valueChanged finds the table again from the model's listeners.
	    table.getSelectionModel().addListSelectionListener(tableSelectionListener);
	  }

}
