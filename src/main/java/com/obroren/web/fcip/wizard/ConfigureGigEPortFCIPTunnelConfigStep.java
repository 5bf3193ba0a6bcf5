/*
 * Drives one wizard step that lets the user set up or change FCIP tunnels on a GigE port, with one
 * tab per tunnel selected in an earlier step. setPreviousStepInfo loads the port, its tunnel and
 * IP-interface maps from the wizard model, then builds or reconciles the tabs. Each tab is a
 * TunnelConfigPanel that shows the tunnel's current settings. On Next, preNextStep creates a
 * tunnel object for each tab that lacks one. It then has the panel validate its fields and copy
 * them onto that tunnel, adds unconfigured tunnels to the port, and rejects the step if the port's
 * total committed bandwidth exceeds 1000000 Kb/s.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.Message;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
  * Provides GUI interface to modify FCIP tunnel configuration.
  */
class ConfigureGigEPortFCIPTunnelConfigStep extends AbstractWizardStep {

	/**
	 * Model handed over by the previous step; returned as-is from getCurrentStepInfo for the next
	 * step.
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;

	private FCIPGigEPort 				m_GigEPortImpl;

    /**
     * Existing tunnels of the port, looked up with the key port key + ":" + tunnel ID.
     */
    private HashMap                     m_fcipTunnelMap;

    private HashMap						m_ipInterfaceMap;

    /**
     * Rebuilt on each preNextStep: maps a tunnel key to the rate string in Kb/s that its tab
     * entered. An uncommitted tunnel is stored as "1000".
     */
    private HashMap						m_selectedTunnels;

    /**
     * Set by getAllocatedRateForTunnels when an entered tunnel already has a non-zero status;
     * preNextStep resets it.
     */
    private boolean isTunnelEdit=false;

    private FCIPTunnel		            m_FCIPTunnel;

    private Vector						m_TunnelVector;

    /**
     * Cursor shared by several methods; getTabHeading reads the tunnel ID from it, so callers set
     * it first.
     */
    private  WizardTunnel				m_WT;

    private JTabbedPane					m_TunnelTabPane;

    /**
     * One constraints object reused through getGC for every tab panel. Insets and fill set before
     * a getGC call carry over to later adds until changed; GridBagLayout copies the constraints on
     * add.
     */
    private GridBagConstraints			gc = new GridBagConstraints();

    /**
     * Constraints for this step's own layout: the instruction label in row 0 and the tab pane in
     * row 1.
     */
    private GridBagConstraints			gbc = new GridBagConstraints();

    /**
     * Once a fastwrite warning has been shown, the flag stays true, so later Next presses do not
     * show it again.
     */
    boolean			isCheckFastwrite=false;

    boolean			isCheckFastwritePipeline=false;
    /**
 	  * Provides a gui to modify fcip tunnel configuration
 	  *
      *@param wizdlg the Wizard Dialog this class instance is going to be part of.
      *@param stepTitle  the title string that will be displayed on the child dialog.
      */
    public ConfigureGigEPortFCIPTunnelConfigStep(WizardDlg wizdlg,String stepTitle) {
        super(wizdlg,stepTitle);
        // Full horizontal stretch and 5-pixel insets are set once here; each caller changes only
        // gridx, gridy and the size.
        gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 1;
		gbc.insets = new Insets(5,5,5,5);
        setLayout(new GridBagLayout());
    }

    public  Object  getCurrentStepInfo() {
        return m_WizardModel;
    }

    public  void setPreviousStepInfo(Object prevStepInfo) {

        // Expects the previous step to pass a ConfigureGigEPortWizardModel; any other object fails
        // the cast.
        m_WizardModel = (ConfigureGigEPortWizardModel)prevStepInfo;

        m_GigEPortImpl = m_WizardModel.getGigEPort();

        m_fcipTunnelMap = m_GigEPortImpl.getFCIPTunnels(false);

        m_ipInterfaceMap = m_GigEPortImpl.getIPInterfaces(false);

        // Called with true before any tab is built; each TunnelConfigPanel later calls it with
        // false to read the created policy numbers.
        SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true);

        // Runs on every entry into the step. The first call builds the tabs; later calls, after
        // going back and changing the selection, add, refresh or remove tabs.
        constructTabbedPane();
    }

	public  void preNextStep() throws ValidationError {

	    // Walks the tabs in display order and stops at the first invalid one, selecting it so the
	    // user sees which tunnel failed.
	    int tabCount = m_TunnelTabPane.getTabCount();

	    // Cleared before the loop because validateTunnelInfo fills it, and the bandwidth check
	    // after the loop reads it.
	    m_selectedTunnels=new HashMap();

		TunnelConfigPanel	m_TCP=null;

	    for(int i=0;i<tabCount;i++) {

	        // get the corresponding form panel
			m_TCP = (TunnelConfigPanel)m_TunnelTabPane.getComponentAt(i);
			m_FCIPTunnel = m_TCP.getFCIPTunnel();


			if(m_FCIPTunnel !=null) {
					// Finds the WizardTunnel whose ID matches this existing tunnel, so its
					// configured flag decides below whether the tunnel is added.
					for(int j=0; j < m_TunnelVector.capacity(); j++) {
            		m_WT = (WizardTunnel)m_TunnelVector.get(j);

            		if(m_WT != null) {

             			if(m_WT.getTunnelID() == m_FCIPTunnel.getTunnelIndex())
             				break;
          			}
				}
			} else {
				// newly selected tunnel: create it for the gigE port

              	String ti=m_TunnelTabPane.getTitleAt(i);
              	// Takes the one character before "</B></HTML>" as the tunnel number; for the title
              	// of tunnel 3 this gives 3.
              	int tunnelNumber = Integer.parseInt(ti.substring(ti.length() - 12, ti.length() - 11));

                m_FCIPTunnel = new FCIPTunnelImpl(m_GigEPortImpl.getSlotNumber(),m_GigEPortImpl.getPortNumber(),tunnelNumber);
                // A new tunnel gets the local switch's WWN and is linked to this GigE port before
                // the panel copies its fields onto it.
                String switchWwn = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();

            	m_FCIPTunnel.setLocalWwn(switchWwn);
            	m_FCIPTunnel.setGigEPort(m_GigEPortImpl);
            	m_TCP.setFCIPTunnel(m_FCIPTunnel);
 				// Marked as not configured, so the step below adds the new tunnel to the port.
 				m_WT = new WizardTunnel(m_FCIPTunnel.getFCIPPortNumber(),m_FCIPTunnel.getTunnelIndex(),false);
			}

			// Writes the tab's fields onto the tunnel and records its rate in m_selectedTunnels;
			// any message thrown becomes the wizard's ValidationError text.
			try {
                m_TCP.validateTunnelInfo(); //validate tunnel information
            } catch(Exception e) {
            	m_TunnelTabPane.setSelectedComponent(m_TCP);
                throw new ValidationError(e.getMessage(),this,null);
            }

			try {
			        // Only tunnels not yet configured on the switch are added; configured ones
			        // were edited in place by validateTunnelInfo.
			        if(!m_WT.isConfiguredTunnel())
						m_GigEPortImpl.addFCIPTunnel(m_TCP.getFCIPTunnel());
            } catch(Exception e) {
            	m_TunnelTabPane.setSelectedComponent(m_TCP);
                throw new ValidationError(e.getMessage(),this,null);
            }

            // Each warning is shown only if that tab has the feature selected and the warning has
            // not been shown before.
            if(!isCheckFastwritePipeline)
            		m_TCP.isFastWritePipeLineChecked();

            if(!isCheckFastwrite)
            		m_TCP.isFastWriteChecked();
	    }

	    isTunnelEdit=false;

	    // Runs only after every tab has been validated, so every entered rate is counted. For
	    // example, existing tunnels at 400000 and 1000 plus a new tab at 600000 give 1001000,
	    // which rejects the step.
	    if((getAllocatedRateForTunnels() > 1000000.00)) {
	    	throw new ValidationError(
					"In combination with existing tunnels (if any) the new bandwidth you are \n requesting exceeds 1Gb. Please ensure that the total committed bandwidth \n for all your tunnels falls with in 1 Gb limit.",this,this);
	    }

	}

/**
 * Sums the rates of all tunnels on the port. A tunnel entered in this step uses its entered rate.
 * Any other tunnel with a non-zero status uses its committed rate, or 1000 if the rate is 0.
 * Tunnels with status 0 that were not entered add nothing.
 */
private double getAllocatedRateForTunnels() {
	double allocatedRate=0.0;
	Iterator iter=null;
	FCIPTunnel ft=null;

	iter = m_GigEPortImpl.getFCIPTunnels(false).values().iterator();

	while (iter.hasNext()) {
	 	ft=(FCIPTunnel)iter.next();
	 	// Built the same way as the key in validateTunnelInfo, so both look up the same map entry.
	 	String tunnel_id =ft.getSlotNum()+ft.getGigEPortNum()+ft.getTunnelIndex()+"";
	 	if(m_selectedTunnels.containsKey(tunnel_id)){
	 			allocatedRate += Double.parseDouble((String)m_selectedTunnels.get(tunnel_id));
	 			// An entered tunnel with a non-zero status is one being edited rather than newly
	 			// created.
	 			if(ft.getStatus() != 0)
	 				isTunnelEdit = true;
	 	} else
	 		if(ft.getStatus() != 0) {
	 			// an uncommitted tunnel counts as 1000 Kb/s
	 			if(ft.getCommunicationRate() == 0)
	 				allocatedRate +=1000.00;
				else
		 			allocatedRate += ft.getCommunicationRate();
			}
	}

	return allocatedRate;

}

	  /**
	   * Returns the shared gc object itself, not a copy; each call changes it for every later add.
	   */
	  private GridBagConstraints getGC(int x, int y, int width, int height) {
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = width;
		gc.gridheight = height;
		return gc;
	}

	/**
	 * Tab order follows the tunnel vector on the first build. Later builds keep the tabs sorted by
	 * tunnel ID through getTabIndexToAdd.
	 */
	private void constructTabbedPane() {

		m_TunnelVector = m_WizardModel.getTunnelVector();

        // A null pane means this is the first entry into the step; the pane and the label above it
        // are added to the layout only once.
        if(m_TunnelTabPane == null) {
            m_TunnelTabPane = new JTabbedPane();
            for(int i=0; i < m_TunnelVector.capacity(); i++) {
                m_WT = (WizardTunnel)m_TunnelVector.get(i);
                if(m_WT != null && m_WT.isTunnelSelected()) {
                	m_FCIPTunnel = null;
                	// Without a tunnel map every tab is built with a null tunnel, and preNextStep
                	// creates one for it.
                	if(m_fcipTunnelMap != null)
            			m_FCIPTunnel = (FCIPTunnelImpl)m_fcipTunnelMap.get(m_GigEPortImpl.getKey()+":"+m_WT.getTunnelID());
                	// set the heading of a tunnel Tab
                	m_TunnelTabPane.addTab(getTabHeading(m_WT.getTunnelID(),m_WT.isConfiguredTunnel()),createTunnelTab(m_WT.getTunnelID(), m_WT.getFCIPPortNumber(),m_FCIPTunnel));
                }
            }

            // The yellow mentioned here matches the heading colour that getTabHeading gives
            // configured tunnels.
            JLabel label = new JLabel("<HTML>Set up tunnel parameters for the selected tunnel. <BR> The tunnels marked in yellow background are already in configured state.<BR><BR> <font color = red><b>WARNING : </b></font>Modify operation can disrupt the traffic on the fciptunnel specified for a brief period of time.<br>This operation will bring down the existing tunnel down (if tunnel is up) before applying new configuration.</HTML>");
            label.setFont(new Font("Tacoma",Font.PLAIN,11));

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			add(label,gbc);

            gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			add(m_TunnelTabPane,gbc);


        } else {
				// Reconciles the existing tabs with the current selection instead of rebuilding
				// them, so values already typed into tabs that remain are kept.
				int tabIndex = -1;
				JComboBox localip;
	            for(int i=0; i < m_TunnelVector.capacity(); i++) {
	                m_WT = (WizardTunnel)m_TunnelVector.get(i);
	                m_FCIPTunnel = null;
                	// The tunnel is looked up for every vector entry, whether selected or not,
                	// because both the add branch and the remove branch use it.
                	if(m_WT != null && m_fcipTunnelMap != null)
            			m_FCIPTunnel = (FCIPTunnelImpl)m_fcipTunnelMap.get(m_GigEPortImpl.getKey()+":"+m_WT.getTunnelID());

	                if(m_WT != null && m_WT.isTunnelSelected()) {
	                    // A selected tunnel with no tab gets a new tab at its sorted position; -1
	                    // means every existing ID is smaller, so the tab goes at the end.
	                    if(isTunnelTabExists(m_WT.getTunnelID()) == false) {

	                        tabIndex = getTabIndexToAdd(m_WT.getTunnelID());
	                        if(tabIndex == -1) {
	                        	m_TunnelTabPane.addTab(getTabHeading(m_WT.getTunnelID(), m_WT.isConfiguredTunnel()),createTunnelTab(m_WT.getTunnelID(), m_WT.getFCIPPortNumber(),m_FCIPTunnel));
	                        } else {
	                            m_TunnelTabPane.insertTab(getTabHeading(m_WT.getTunnelID(), m_WT.isConfiguredTunnel()),null,createTunnelTab(m_WT.getTunnelID(),m_WT.getFCIPPortNumber(),m_FCIPTunnel),null,tabIndex);
	                        }

	                    } else { // updating Local IP Address
							// Here the tab exists, so getTabIndexToAdd returns the index of the
							// tab with this exact ID.
							tabIndex = getTabIndexToAdd(m_WT.getTunnelID());
							TunnelConfigPanel m_TcP=(TunnelConfigPanel)m_TunnelTabPane.getComponentAt(tabIndex);
							localip=m_TcP.getLocalIPComboBox();
							String selectedItem=(String)localip.getSelectedItem();

							localip.removeAllItems();

							if(m_ipInterfaceMap != null) {
                                    Collection valueSet = m_ipInterfaceMap.values();
                                    // Interfaces marked removed are skipped. The rest are sorted
                                    // by their text form through the TreeMap keys, which also
                                    // drops duplicate addresses.
                                    TreeMap sortedInterfaceMap = new TreeMap();
                                    Iterator iter = valueSet.iterator();
                                    while(iter.hasNext()) {
                                        IPInterface ipIf = (IPInterface)iter.next();
                                        if(ipIf.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED) {
                                        	String ip1=ipIf.getIpAddress().toString();
                                            sortedInterfaceMap.put(ip1,ip1);
                                        }
                                    }

                                    Collection sortedValueSet = sortedInterfaceMap.values();
                                    iter = sortedValueSet.iterator();
                                    while(iter.hasNext()) {
                                        String ip = (String)iter.next();
                                        localip.addItem(ip);
                                        		if(m_FCIPTunnel!=null && ip.equalsIgnoreCase(m_FCIPTunnel.getLocalIPAddressString())) {
                                            		localip.setSelectedItem(ip);
                                        		}
                                    }
                                    // The user's earlier choice wins over the tunnel's stored
                                    // local IP, but only if that address is still listed.
                                    if(sortedValueSet.contains(selectedItem))
                                    	localip.setSelectedItem(selectedItem);
                            }
	                    }
					// A configured tunnel that was deselected earlier and is selected again is
					// marked modified.
					if(m_FCIPTunnel != null && m_WT.isConfiguredTunnel() == true) {
						if(m_WT.isConfiguredTunnelUpdated()==true)
							m_FCIPTunnel.setObjectState(DomainObjectI.OBJECT_MARK_MODIFIED);
					}
	                } else if(m_WT != null && m_WT.isTunnelSelected() == false && isTunnelTabExists(m_WT.getTunnelID()) == true) {
	                	// A deselected tunnel loses its tab. If it was configured, it is flagged
	                	// as updated so that selecting it again marks it modified.
	                	m_TunnelTabPane.removeTabAt(getTabIndexToRemove(m_WT.getTunnelID()));
					if(m_FCIPTunnel != null && m_WT.isConfiguredTunnel() == true)
	                    m_WT.setConfiguredTunnelUpdated(true);

					// Resets the tunnel's state so that the removed tab's edits are not treated as
					// changes.
					if(m_FCIPTunnel != null)
	                    m_FCIPTunnel.setObjectState(DomainObjectI.OBJECT_NO_CHANGE);

	                }
	            } // for loop
        }
	}

	// the tunnel number is read back from the title: the character just before "</B></HTML>"
	private String getTabHeading(int tunnelID, boolean isConfiguredTunnel) {
		// Both branches build the title from m_WT's ID, not the parameter; only the colour depends
		// on isConfiguredTunnel.
		String tabHeading = "";

		if(isConfiguredTunnel == true)
			return "<HTML><B><FONT COLOR='#FFFF00'>Tunnel "+m_WT.getTunnelID()+"</B></HTML>";
		else
			return "<HTML><B><FONT COLOR='#000000'>Tunnel "+m_WT.getTunnelID()+"</B></HTML>";
	}

	/**
	 * Parses each tab title the same way as preNextStep; this works only while every title ends in
	 * a single-digit ID before "</B></HTML>".
	 */
	private boolean isTunnelTabExists(int id) {
		int tabCount = m_TunnelTabPane.getTabCount();
		String title;
		for(int i=0; i < tabCount; i++) {
			title = m_TunnelTabPane.getTitleAt(i);
			if(id == Integer.parseInt(title.substring(title.length() - 12, title.length() - 11)))
				return true;
		}
		return false;
	}

	/**
	 * Returns the index of the tab with this exact ID, or -1 if there is none.
	 */
	private int getTabIndexToRemove(int id) {
		int tabCount = m_TunnelTabPane.getTabCount();
		String title;
		for(int i=0; i < tabCount; i++) {
			title = m_TunnelTabPane.getTitleAt(i);
			if(id == Integer.parseInt(title.substring(title.length() - 12, title.length() - 11)))
				return i;
		}
		return -1;
	}

	// this method returns the index of a tab for newly selected tunnel
	private int getTabIndexToAdd(int id) {
		int tabCount = m_TunnelTabPane.getTabCount();
		String title;
		for(int i=0; i < tabCount; i++) {
			title = m_TunnelTabPane.getTitleAt(i);
			// Returns the first tab whose ID is at least id. With tabs for tunnels 1 and 4, id 2
			// returns 1, so insertTab keeps IDs in ascending order.
			if(id <= Integer.parseInt(title.substring(title.length() - 12, title.length() - 11)))
				return i;
		}
		return -1;
	}

	/**
	 * A null fcipTunnel gives a blank form for a tunnel that does not exist yet.
	 */
	private JPanel createTunnelTab(int tunnelNumber, int fcipPortNumber,FCIPTunnel fcipTunnel) {
	    return new TunnelConfigPanel(tunnelNumber,fcipPortNumber,fcipTunnel);
	}

	/**
	 * Form for one tunnel. It is filled from the tunnel when one exists and, on validation, writes
	 * its values back to that tunnel. As an inner class it shares the outer gc, m_WizardModel,
	 * m_ipInterfaceMap and m_selectedTunnels.
	 */
	private class TunnelConfigPanel extends BPanel implements ItemListener {
			private int tunnelID;

			private int fcipPortNumber;

			private FCIPTunnel	tunnel;

			private BPanel	checkBoxPanel=new BPanel();

			private BPanel	ipsecPanel=new BPanel();

			private JComboBox	localIPCombo=new JComboBox();

			private IPAddressPanel	remoteIPField=new IPAddressPanel();

			private JRadioButton uncommittedTunnel=new JRadioButton("Uncommitted Tunnel");

			private JRadioButton committedTunnel=new JRadioButton("Committed Tunnel");

			private JLabel committedRateLabel=new JLabel("Tunnel Committed Rate  (Max 1000000 Kb/s) *");

			private JTextField committedRateField=new JTextField(16);

			private JTextField restrictWWNField=new JTextField(32);

			private JCheckBox compressionCBox=new JCheckBox("Enable Compression");

            private JCheckBox fastWriteCBox=new JCheckBox("FastWrite");

            private JCheckBox tapePipeliningCBox=new JCheckBox("Tape Pipelining");

            private JComboBox	ipsecCBox=new JComboBox();

            private JComboBox	ikeCBox=new JComboBox();

            private JTextField presharedKeyTfld=new JTextField(35);

            /**
             * Shown as the first entry of both policy combos; selecting it stores policy 0.
             */
            private final String  NO_POLICY="No Policy";

            private final String  WWN_NOT_CONFIGURED="Not Configured";

		public TunnelConfigPanel() {
		}

		/**
		 * The tunnel is set before createGUI because the form reads its current values from it.
		 */
		public TunnelConfigPanel(int id,int fcipPortNo,FCIPTunnel trnl) {
			this.setTunnelID(id);
			this.setFCIPPortNumber(fcipPortNo);
			this.setFCIPTunnel(trnl);
			createGUI();
		}

		public void setTunnelID(int id) {
			tunnelID = id;
		}

		public int getTunnelID() {
			return tunnelID;
		}

		public void setFCIPPortNumber(int pn) {
			fcipPortNumber = pn;
		}

		public int getFCIPPortNUmber() {
			return fcipPortNumber;
		}

		public void setFCIPTunnel(FCIPTunnel tunnel) {
			this.tunnel = tunnel;
		}

		public FCIPTunnel getFCIPTunnel() {
			return tunnel;
		}

		public JComboBox getLocalIPComboBox() {
			return localIPCombo;
		}

		/**
		 * Lays out the port labels, address fields, rate controls, feature boxes and IPSec
		 * controls. It then copies the existing tunnel's values into them and disables the IPSec
		 * controls if the switch has no IPSec license.
		 */
		private void createGUI() {
			JLabel tid = new JLabel(""+tunnelID);
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.anchor = GridBagConstraints.WEST;
			gc.gridy = 1;
			gc.insets = new Insets(5,5,5,5);
			// Controls stretch horizontally only when the operating system name does not contain
			// "Windows".
			if(System.getProperty("os.name").indexOf("Windows") ==-1)
				gc.fill = GridBagConstraints.HORIZONTAL;

			String finalGigETxt = "GE Port: ";
			// The slot prefix appears only for a slot above 0: slot 2, port 1 gives "GE Port:
			// 2/1", while slot 0 gives "GE Port: 1".
			if(m_WizardModel.getGigEPortSlotNumber() > 0)
				finalGigETxt += m_WizardModel.getGigEPortSlotNumber()+"/";
			finalGigETxt += m_WizardModel.getGigEPortNumber();
			JLabel gePort = new JLabel(finalGigETxt);

			gePort.setVisible(true);
			gePort.setFont(new Font("Tacoma",Font.BOLD,12));
			add(gePort,getGC(0,0,1,1));

			String finalFCText = "FC Port: ";
			if(m_WizardModel.getGigEPortSlotNumber() > 0)
				finalFCText += m_WizardModel.getGigEPortSlotNumber()+"/";
			finalFCText += fcipPortNumber;

			JLabel fcPort = new JLabel(finalFCText);

			fcPort.setVisible(true);
			fcPort.setFont(new Font("Tacoma",Font.BOLD,12));
			add(fcPort,getGC(1,0,1,1));

			// A hidden label that holds the tunnel ID in the panel.
			tid.setVisible(false);
			add(tid, getGC(2,0,1,1));

			JLabel node = new JLabel("Local port's IP Address *");
			checkBoxPanel.add(node,getGC(0,0,1,1));

			localIPCombo.setName("localip");
			boolean found=false;

			if(m_ipInterfaceMap != null) {
                                    Collection valueSet = m_ipInterfaceMap.values();
                                    // Same interface sorting as the refresh in
                                    // constructTabbedPane; the tunnel's stored local IP is
                                    // preselected if it is listed.
                                    TreeMap sortedInterfaceMap = new TreeMap();
                                    Iterator iter = valueSet.iterator();
                                    while(iter.hasNext()) {
                                        IPInterface ipIf = (IPInterface)iter.next();
                                        if(ipIf.getObjectState() != DomainObjectI.OBJECT_MARK_REMOVED) {
                                        	String ip1=ipIf.getIpAddress().toString();
                                            sortedInterfaceMap.put(ip1,ip1);
                                        }
                                    }

                                    Collection sortedValueSet = sortedInterfaceMap.values();
                                    iter = sortedValueSet.iterator();
                                    while(iter.hasNext()) {
                                        String ip = (String)iter.next();
                                        localIPCombo.addItem(ip);
                                        if(tunnel!=null && ip.equalsIgnoreCase(tunnel.getLocalIPAddressString())) {
                                            localIPCombo.setSelectedItem(ip);
                                            found=true;
                                        }
                                    }
                            }

			checkBoxPanel.add(localIPCombo,getGC(1,0,1,1));

			JLabel rnode = new JLabel("Remote port's IP Address *");
			checkBoxPanel.add(rnode,getGC(0,1,1,1));

			checkBoxPanel.add(remoteIPField,getGC(1,1,1,1));

			// The form starts as uncommitted with a read-only rate of "0"; the radio listeners
			// switch the rate field on and off.
			uncommittedTunnel.setSelected(true);

			uncommittedTunnel.addItemListener(this);

			committedTunnel.addItemListener(this);

			ButtonGroup	bgroup=new ButtonGroup();

			bgroup.add(uncommittedTunnel);

			bgroup.add(committedTunnel);

			checkBoxPanel.add(uncommittedTunnel,getGC(0,2,1,1));
			// The insets are changed before several adds, so the rate label is indented under the
			// committed radio button and the rows sit closer together.
			gc.insets = new Insets(5,5,0,5);
			checkBoxPanel.add(committedTunnel,getGC(0,3,1,1));

			gc.insets = new Insets(0,35,5,5);
			committedRateLabel.setEnabled(false);
			checkBoxPanel.add(committedRateLabel,getGC(0,4,1,1));

			gc.insets = new Insets(0,5,5,5);
			committedRateField.setEditable(false);
			committedRateField.setText("0");
			checkBoxPanel.add(committedRateField,getGC(1,4,1,1));

			JLabel cRlabel=new JLabel("Kb/s");
			checkBoxPanel.add(cRlabel,getGC(2,4,1,1));

			gc.insets = new Insets(5,5,5,5);
			JLabel restrictLabel = new JLabel("Restrict Connections to switch with WWN");
			checkBoxPanel.add(restrictLabel,getGC(0,5,1,1));

			// second label is added to make the layout proper(alignments)
			JLabel restrictLabel2 = new JLabel("  ");
			checkBoxPanel.add(restrictWWNField,getGC(1,5,1,1));
			checkBoxPanel.add(restrictLabel2,getGC(2,5,1,1));

			tapePipeliningCBox.setEnabled(false);

			fastWriteCBox.addItemListener(this);

			checkBoxPanel.add(compressionCBox,getGC(0,6,1,1));
			checkBoxPanel.add(fastWriteCBox,getGC(0,7,1,1));
			checkBoxPanel.add(tapePipeliningCBox,getGC(1,7,1,1));

		    JLabel ipsecLabel = new JLabel("IPSec Policy No.");

		    // Policy numbers are added as strings, so the combos hold only NO_POLICY and number
		    // strings, which validateTunnelInfo parses back.
		    int ipsecPolicyNums[]=SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getCreatedIPSecPolicyNum();

		    ipsecCBox.addItem(NO_POLICY);

		    for(int i=0;i<ipsecPolicyNums.length;i++)
		        ipsecCBox.addItem(ipsecPolicyNums[i]+"");

		    // No policy is the default; an existing tunnel's policies are selected further down.
		    ipsecCBox.setSelectedIndex(0);

		    JLabel ikeLabel = new JLabel("IKE Policy No.");

		    int ikePolicyNums[]=SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getCreatedIKEPolicyNum();

		    ikeCBox.addItem(NO_POLICY);

		    for(int i=0;i<ikePolicyNums.length;i++)
		    	ikeCBox.addItem(ikePolicyNums[i]+"");

			ikeCBox.setSelectedIndex(0);
			ikeCBox.addItemListener(this);

			JLabel pskLabel = new JLabel("Preshared Key");
			presharedKeyTfld.setName("preShareKey");
			presharedKeyTfld.setEnabled(false);

			// On systems other than Windows the labels and combos do not stretch, while the key
			// field does and spans two columns; on Windows the key field spans three columns.
			if(System.getProperty("os.name").indexOf("Windows") ==-1) {
				gc.fill = GridBagConstraints.NONE;

				ipsecPanel.add(ikeLabel,getGC(0,0,1,1));
				ipsecPanel.add(ikeCBox,getGC(1,0,1,1));
				ipsecPanel.add(pskLabel,getGC(0,1,1,1));
				gc.fill = GridBagConstraints.HORIZONTAL;
				ipsecPanel.add(presharedKeyTfld,getGC(1,1,2,1));

				gc.fill = GridBagConstraints.NONE;
				ipsecPanel.add(ipsecLabel,getGC(2,0,1,1));
				ipsecPanel.add(ipsecCBox,getGC(3,0,1,1));
				gc.fill = GridBagConstraints.HORIZONTAL;

			} else {
				ipsecPanel.add(ikeLabel,getGC(0,0,1,1));
				ipsecPanel.add(ikeCBox,getGC(1,0,1,1));

				ipsecPanel.add(ipsecLabel,getGC(2,0,1,1));
				ipsecPanel.add(ipsecCBox,getGC(3,0,1,1));

				ipsecPanel.add(pskLabel,getGC(0,1,1,1));
				ipsecPanel.add(presharedKeyTfld,getGC(1,1,3,1));
			}


			add(checkBoxPanel,getGC(0,2,2,1));
			add(ipsecPanel,getGC(0,3,2,1));


			// if tunnel is already configured on the switch set the GUI accordingly
			if(tunnel != null) {
				// For an existing tunnel, the addresses, WWN restriction and IPSec settings are
				// shown read-only; the rate type and the feature boxes stay editable.
				remoteIPField.setText(tunnel.getRemoteIPAddressString());
				remoteIPField.setEnabled(false);
				localIPCombo.setEnabled(false);
				restrictWWNField.setEnabled(false);
				ikeCBox.setEnabled(false);
				ipsecCBox.setEnabled(false);
				presharedKeyTfld.setEnabled(false);


				// An empty or missing remote WWN shows WWN_NOT_CONFIGURED, which
				// validateTunnelInfo skips instead of checking as a WWN.
				if(tunnel.getRemoteWwn() != null && !tunnel.getRemoteWwn().toString().equals(""))
					restrictWWNField.setText(tunnel.getRemoteWwn().toString());
				else
					restrictWWNField.setText(WWN_NOT_CONFIGURED);

				// A positive rate means a committed tunnel, so the rate becomes editable;
				// selecting the radio also fires the listener.
				if(tunnel.getCommunicationRate()>0) {
					committedRateField.setText(tunnel.getCommunicationRate()+"");
					committedRateField.setEditable(true);
					committedRateLabel.setEnabled(true);
					committedTunnel.setSelected(true);
				} else {
					committedRateField.setText("0");
					committedRateField.setEditable(false);
					committedRateLabel.setEnabled(false);
					uncommittedTunnel.setSelected(true);
				}

				fastWriteCBox.setSelected(tunnel.isTurbowriteEnabled());
				compressionCBox.setSelected(tunnel.isCompressionEnabled());
				tapePipeliningCBox.setSelected(tunnel.isTapePipeliningEnabled());

				if(tunnel.getIPSecPolicy() == 0)
					ipsecCBox.setSelectedItem(NO_POLICY);
				else
				    ipsecCBox.setSelectedItem(String.valueOf(tunnel.getIPSecPolicy()));

				if(tunnel.getIKEPolicy() == 0) {
					ikeCBox.setSelectedItem(NO_POLICY);
					presharedKeyTfld.setEnabled(false);
				} else {
				    ikeCBox.setSelectedItem(String.valueOf(tunnel.getIKEPolicy()));
				}

     			// The stored key is shown trimmed even when no IKE policy is set.
     			presharedKeyTfld.setText(tunnel.getPresharedKey().trim());
			} else {
				compressionCBox.setSelected(false);
				fastWriteCBox.setSelected(false);
			}

			//Added to communicate the reason to user if License is not installed on switch and trying to configure IKE/IPSEC policies.
			if(AdvSwitchFactory.getInstance().getSwitch(false).getLicensedFeature().indexOf("IPSEC") < 0){
				// Without the license, a tunnel's existing policy numbers are appended to the
				// combos and selected, so they still show their current values.
				if(tunnel != null && tunnel.getIPSecPolicy() > 0 && tunnel.getIKEPolicy() > 0) {
					ikeCBox.addItem(tunnel.getIKEPolicy()+"");
					ikeCBox.setSelectedItem(String.valueOf(tunnel.getIKEPolicy()));
					ipsecCBox.addItem(tunnel.getIPSecPolicy()+"");
					ipsecCBox.setSelectedItem(String.valueOf(tunnel.getIPSecPolicy()));
				}

				// All IPSec controls are disabled and carry a tooltip giving the reason.
				ikeLabel.setEnabled(false);
				ikeCBox.setEnabled(false);
				ipsecLabel.setEnabled(false);
				ipsecCBox.setEnabled(false);
				pskLabel.setEnabled(false);
				presharedKeyTfld.setEnabled(false);

				ikeCBox.setToolTipText("IPSec License is not installed on switch");
				ipsecCBox.setToolTipText("IPSec License is not installed on switch");
				presharedKeyTfld.setToolTipText("IPSec License is not installed on switch");
				ipsecPanel.setToolTipText("IPSec License is not installed on switch");
			}
		}


		/**
		 * Warns when fastwrite and tape pipelining are both selected, and records the warning in
		 * the outer flag.
		 */
		public void isFastWritePipeLineChecked() {

			if(tapePipeliningCBox.isSelected() && fastWriteCBox.isSelected()) {
				Message.show(this,"<HTML><font color = red><b>WARNING : </b></font>The fastwrite and tape pipelining features are incompatible with multiple equal cost paths.<br>Please ensure that there are no multiple equal cost paths in your fabric before continuing.</HTML>","Warning");
			// Qualified with the outer class because the flag belongs to the step, not to this
			// panel.
			ConfigureGigEPortFCIPTunnelConfigStep.this.isCheckFastwritePipeline=true;
		}
    	}

		/**
		 * Warns whenever fastwrite is selected, whether or not pipelining is also selected.
		 */
		public void isFastWriteChecked() {

			if(fastWriteCBox.isSelected()) {
				Message.show(this,"<HTML><font color = red><b>WARNING : </b></font>The fastwrite feature is incompatible with multiple equal cost paths.<br>Please ensure that there are no multiple equal cost paths in your fabric before continuing.</HTML>","Warning");
				ConfigureGigEPortFCIPTunnelConfigStep.this.isCheckFastwrite=true;
			}
		}

		/**
		 * Checks the fields in order and throws at the first problem. Each value that passes is
		 * written to the tunnel with the true flag, so fields set before a later failure stay set
		 * on it. The tunnel must be set before this is called; preNextStep makes sure of that.
		 */
		public void validateTunnelInfo() throws Exception {
			String ip1 = (String)localIPCombo.getSelectedItem();
			if(ip1 == null || ip1.equalsIgnoreCase("select"))
				throw new Exception("Please select the Local IP address.");

			if(FCIPTunnelImpl.isValidIP(ip1) == false)
				throw new Exception("Selected the Local IP address is invalid.");

			// Reached only with a valid, non-null address, since the checks above throw otherwise.
			if(ip1 != null) {
				tunnel.setLocalIPAddress(ip1,true);
			}

			String ip2 = remoteIPField.getText().trim();
			if(ip2.equalsIgnoreCase(""))
				throw new Exception("Please enter the remote IP address.");

			if(FCIPTunnelImpl.isValidIP(ip2) == false)
				throw new Exception("Entered remote IP address is invalid.");

			tunnel.setRemoteIPAddress(ip2,true);

			// An editable rate field means the committed option is selected.
			if(committedRateField.isEditable()) {
				String rate = committedRateField.getText().trim();

				String rate1="";

				if(rate == null || rate.length() == 0) {
					throw new Exception("Please enter the committed rate.");
				}

                try {
						// A fraction is allowed only if it is zero: "1544.0" leaves "1544", while
						// "1544.5" gives 0.5 > 0 and is rejected.
						if(rate.indexOf(".") != -1) {
							rate1="0"+rate.substring(rate.indexOf("."));
							rate=rate.substring(0,rate.indexOf("."));
							Float f=Float.parseFloat(rate1.trim());
							if(f > 0)
								throw new Exception("Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed.");
						}
						// Text that is not a whole number raises NumberFormatException and gets
						// the range message.
						long val=Long.parseLong(rate);
						m_selectedTunnels.put(tunnel.getSlotNum()+tunnel.getGigEPortNum()+tunnel.getTunnelIndex()+"",val+"");
				}
				catch(NumberFormatException nfe) {
					throw new Exception("Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed.");
				}


                // The rate is already recorded in m_selectedTunnels before this range check, but a
                // failure here stops the whole step.
                if((Double.parseDouble(rate) > 1000000.00) || (Double.parseDouble(rate) < 1544))
					throw new Exception("Please enter the committed rate within the range of 1544 to 1000000 Kb/s.");

            				    	if(rate != null && !rate.equalsIgnoreCase(""))
			  tunnel.setCommunicationRate(Long.parseLong(rate),true);
				else
					tunnel.setCommunicationRate(Long.parseLong("0"),true);
			} else {
			    // An uncommitted tunnel stores rate 0 but counts as 1000 Kb/s in the bandwidth
			    // total.
			    if(!committedRateField.isEditable()) {
			    	tunnel.setCommunicationRate(Long.parseLong("0"),true);
			    	m_selectedTunnels.put(tunnel.getSlotNum()+tunnel.getGigEPortNum()+tunnel.getTunnelIndex()+"","1000");
 			    }
		        }

			String rwwn = restrictWWNField.getText().trim();
			// A blank field or the "Not Configured" text leaves the tunnel's remote WWN unchanged.
			if(rwwn!=null && rwwn.length()!=0 && !WWN_NOT_CONFIGURED.equalsIgnoreCase(rwwn)) {
				if(FCIPTunnelImpl.isValidWwn(rwwn) == false)
					throw new Exception("WWN entered for 'Restrict Connections to switch with WWN' is invalid.");

				tunnel.setRemoteWwn(rwwn,true);
			}

			tunnel.setCompressionEnabled(compressionCBox.isSelected(),true);
			tunnel.setTurbowriteEnabled(fastWriteCBox.isSelected(),true);
			tunnel.setTapePipeliningEnabled(tapePipeliningCBox.isSelected(),true);

			// IKE, IPSec and preshared key must be given all together or not at all
			int pcnt=0;
			// pcnt counts how many of IPSec policy, IKE policy and preshared key are given.
			if(!NO_POLICY.equalsIgnoreCase(ipsecCBox.getSelectedItem().toString())) {
				tunnel.setIPSecPolicy(Integer.parseInt(ipsecCBox.getSelectedItem().toString()),true);
				pcnt++;
			} else
				tunnel.setIPSecPolicy(0,true);

			if(!NO_POLICY.equalsIgnoreCase(ikeCBox.getSelectedItem().toString())) {
				tunnel.setIKEPolicy(Integer.parseInt(ikeCBox.getSelectedItem().toString()),true);
				pcnt++;
			} else
				tunnel.setIKEPolicy(0,true);

			StringBuffer	ebuf=new StringBuffer("");
			StringBuffer	pskey = new StringBuffer(presharedKeyTfld.getText().trim());
			// An empty key returns false with no message, so it simply does not count. A key of
			// the wrong length fills ebuf and is thrown here.
			boolean isvalid=isPreSharedKeyValid(pskey,ebuf);

			if(ebuf.length() > 0)
				throw new Exception(ebuf.toString());

			if(isvalid) {
				tunnel.setPresharedKey(pskey.toString(),true);
				pcnt++;
			}
			// Either none or all three are needed: for example, IKE and IPSec set without a key
			// gives pcnt 2 and is rejected.
			if(pcnt > 0 && pcnt < 3)
				throw new Exception("Policy information is incomplete. IKE, IPSec and Preshared Key, all are required for IPSec configuration");
		}

		// strips quotes from the key and checks its length; errors are appended to buf
		private boolean isPreSharedKeyValid(StringBuffer pskey, StringBuffer buf) {
			// Edits pskey in place, so the caller stores the key without quote characters. A key
			// that is empty before stripping is not valid and adds no message.
			boolean isKeyValid = true;
			char     quote=(char)34, squote=(char)39;

			if(pskey == null || pskey.length() == 0) {
				isKeyValid = false;
				return isKeyValid;
			} else {

				for(int i=0; i<pskey.length();i++) {
					if(pskey.charAt(i) == quote || pskey.charAt(i) == squote) {
						// Stepping i back rechecks the character that shifted into position i
						// after the delete.
						pskey.deleteCharAt(i);
						i--;
					}
			    	}
			}

			// Length is checked after the quotes are removed: "'abcdefghijkl'" becomes 12
			// characters and passes.
			if(pskey.length() < 12) {
			    buf.append("Preshared Key should be minimum 12 character in length");
			    isKeyValid = false;
			} else if(pskey.length() > 32) {
			    buf.append("Preshared Key should be maximum 32 character in length");
			    isKeyValid = false;
			}

			return isKeyValid;
    		}


		/**
		 * Keeps dependent controls in step with the IKE combo, the fastwrite box and the rate
		 * radio buttons.
		 */
		public void itemStateChanged(ItemEvent ie) {
			if(ie.getSource().equals(ikeCBox  ) ) {
        	      	   		if(NO_POLICY.equalsIgnoreCase(ikeCBox.getSelectedItem().toString())) {
        	      	   	     		presharedKeyTfld.setText("");
                        			presharedKeyTfld.setEnabled(false);
        	      	   			}else{
					        	 presharedKeyTfld.setEnabled(true);
					        }
        	      	 	}

			// Tape pipelining is available only with fastwrite; clearing fastwrite also clears and
			// disables pipelining.
			if(ie.getSource().equals(fastWriteCBox) ) {
            		 	 		if(ie.getStateChange() == ItemEvent.SELECTED){
            		 	 			tapePipeliningCBox.setEnabled(true);
					}
					if(ie.getStateChange() == ItemEvent.DESELECTED){
						 if(tapePipeliningCBox.isSelected() )
            		 	 	 		tapePipeliningCBox.setSelected(false);
            		 	 	 	  tapePipeliningCBox.setEnabled(false);
					}
            		 	}

            			// Switching to uncommitted makes the rate read-only and puts "0" back if
            			// the field is blank, but keeps any typed rate.
            			if(ie.getSource().equals(uncommittedTunnel )) {
            		     		if(ie.getStateChange() == ItemEvent.SELECTED){
        		     		    		 committedRateLabel.setEnabled(false);
				        	     		committedRateField.setEditable(false);
				     			if(committedRateField.getText().trim().length() == 0)
					        		committedRateField.setText("0");
					}
				}

				if(ie.getSource().equals(committedTunnel )) {
            		 		if(ie.getStateChange() == ItemEvent.SELECTED){
        		     		    		committedRateLabel.setEnabled(true);
				        	   		committedRateField.setEditable(true);
                       			}
				}

		}

}

			/**
			 * Puts a bold note at row 2 of the step's layout, below the tab pane, using the shared
			 * gbc.
			 */
			private void addInstructionLabel() {
				JLabel label = new JLabel("<html> <B>Configuration changes can only be made on a disabled FCIP tunnel. Enabled FCIP tunnel will be disabled before changes are made and enabled after changes are made.<B></html>");
				label.setHorizontalAlignment(SwingConstants.TRAILING);
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;
				add(label,gbc);
			}



}
