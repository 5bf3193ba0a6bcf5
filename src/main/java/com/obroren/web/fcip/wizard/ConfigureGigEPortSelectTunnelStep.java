package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Class Description:
 * 		This class represnets the 'Tunnel Selection' step of GigE Port Configuration 
 * 		Wizard. It allows users to select any / all tunnels out of the 8 
 * 		available tunnels so that those can be taken into consideration during tunnel 
 * 		configuration.
 */
class ConfigureGigEPortSelectTunnelStep extends AbstractWizardStep implements ItemListener, ConfigureGigEPortWizardConstant
{
	/**
	 * Set only by setPreviousStepInfo; itemStateChanged and getCurrentStepInfo dereference it, so
	 * they assume that call came first.
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;

	// UI Elements
	private JPanel m_TunnelSelectionPanel = null;
	/**
	 * One constraints object is shared by every checkbox; getGC overwrites its grid fields before
	 * each add, which works because GridBagLayout copies the constraints on add.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	
	
	private JList m_AllTunnelsList    = null;
	private JList m_SelectedTunnelList = null;
	private Vector m_TunnelVector;
	private WizardTunnel m_WT;
	/**
     *  Info: variable is turned on/off depending on if tunnel are configured or not.
	 *  default true : Tunnel will not be configured
	 *  value false : Tunnel Configuration is required.
	 */
	public boolean isSkipTunnelConfig = true;
	/**
	 * Index of the tunnel configuration step in the dialog's step list; itemStateChanged also uses
	 * it to tell whether that step is already inserted.
	 */
	private final int TUNNEL_CONFIG_STEP_INDEX = 5;
	private JCheckBox chk0;
	private JCheckBox chk1;
	private JCheckBox chk2;
	private JCheckBox chk3;
	private JCheckBox chk4;
	private JCheckBox chk5;
	private JCheckBox chk6;
	private JCheckBox chk7;
	
	/**
	 * Default Constructor
	 * @param dlg WizardDlg which associates with this step.
	 * @param name Name of this step.
	 */
	public ConfigureGigEPortSelectTunnelStep(WizardDlg dlg, String name)
	{
		super(dlg, name);
		
	}


	/**
	 * Captures item changed events for each Tunnel checkboxes.
	 * @param  evt ItemEvent associated.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
      // Assumes the only registered sources are the eight tunnel checkboxes, since the cast fails
      // for any other component.
      JCheckBox chk = (JCheckBox) evt.getSource();
      // All eight boxes clear means there is nothing to configure, so the flag reverts to skipping
      // tunnel configuration; the step already inserted is not removed here.
      if (!(chk1.isSelected()) && !(chk2.isSelected()) && !(chk3.isSelected()) && !(chk4.isSelected()) && !(chk5.isSelected()) && !(chk6.isSelected()) && !(chk7.isSelected()) && !(chk0.isSelected()) )
      {
         isSkipTunnelConfig = true;
      }
      else
      {
         isSkipTunnelConfig = false;
         // With index 5, the tunnel step counts as present once the dialog holds 7 or more steps
         // (5 + 2); below that it is inserted once, relative to this step.
         int totalSteps = getWizardDlg().getStepVectorCount();
         
			// Add the tunnel configuration step if it has not been added yet.
			if(totalSteps < (TUNNEL_CONFIG_STEP_INDEX+2))
			{
				getWizardDlg().insertStep(((ConfigureGigEPortWizardDlg)getWizardDlg()).getStep(TUNNEL_CONFIG_STEP_INDEX), this);
			}
		}	
		
		m_TunnelVector = m_WizardModel.getTunnelVector();
		// A checkbox label is its tunnel number "0" to "7", so it doubles as the index into the
		// tunnel vector; a non-numeric label would throw NumberFormatException.
		int iTnlNum = new Integer(chk.getLabel()).intValue();
		m_WT = (WizardTunnel)m_TunnelVector.get(iTnlNum);
		if(chk.isSelected())
		{
			// Selecting any tunnel enables Next; clearing a box never disables it again here.
			m_WT.setTunnelSelected(chk.isSelected());
			setNextButtonEnabled(true);				
		}
		else
		{
				m_WT.setTunnelSelected(chk.isSelected());
		}
		// Writes the updated entry back at the same index, replacing the element read above.
		m_TunnelVector.setElementAt(m_WT,iTnlNum);
		// Notifies the dialog so it can refresh navigation after the selection or step list
		// changes.
		getWizardDlg().stepStatusChanged(this);
	}
	
	/**
	 * Returns step info for next steps. 
	 * @return Object ConfigureGigEPortWizardModel
	 */
	public Object getCurrentStepInfo()
	{
		// Pushes the current vector into the model, which is then passed on to the following step.
		m_WizardModel.setTunnelVector(m_TunnelVector);  
		return m_WizardModel;		
	}

	/**
	 * Receives the info of the previous step and builds the UI on first use. 
	 * @param info ConfigureGigEPortWizardModel
	 */
	public void setPreviousStepInfo(Object info)
	{
		m_WizardModel = (ConfigureGigEPortWizardModel) info;
		// Builds the UI only on the first visit; later visits reuse the existing checkboxes and
		// their selections.
		if(m_TunnelSelectionPanel == null)
		{
			constructGUI();
		}						
	}
	
	public void preNextStep() throws ValidationError{
	}
	
	/**
	 * Allocates UI resources for this step. 
	 */
	private void constructGUI()
	{
		setLayout(new BorderLayout());

      // Yellow marks tunnels already configured, as stated in SELECT_TUNNEL_STEP_DISCLAIMER.
      Color default_Color = Color.yellow;

		JLabel stepDisclaimer = new JLabel(SELECT_TUNNEL_STEP_DISCLAIMER);
		add(stepDisclaimer, BorderLayout.NORTH);
		
		// Init variables.
		m_TunnelSelectionPanel = new JPanel(new BorderLayout());

		gc.weightx=1.0;
		gc.weighty =1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The default row is 1; getGC sets explicit cells for every checkbox anyway.
		gc.gridy = 1;
		gc.insets = new Insets(10,20,10,20);

		// Get internal tunnel vector.
		m_TunnelVector = m_WizardModel.getTunnelVector();

      JLabel lblTnlSelectionLabel = new JLabel(SELECT_AVAILABLE_TUNNELS_LABEL);
      lblTnlSelectionLabel.setVisible(true);
      lblTnlSelectionLabel.setFont(new Font("Tacoma",Font.BOLD,12));
      m_TunnelSelectionPanel.add(lblTnlSelectionLabel,BorderLayout.NORTH);

		JPanel chkPanel = new JPanel(new GridBagLayout());

		chk0 = new JCheckBox("0");
		// Indicate - if there is any tunnel already configured on this ipix.
		if(m_TunnelVector != null)
		{
			// Requires at least 8 entries in the tunnel vector, since indexes 0 to 7 are read; a
			// shorter vector throws when the panel is built.
			m_WT = (WizardTunnel) m_TunnelVector.get(0);
			if(m_WT.isConfiguredTunnel())
			{
			   chk0.setBackground(default_Color);
			}
		}
		
		// Listeners are added after the background is set, so nothing fires during construction.
		chk0.addItemListener(this);
		// Column 0 holds tunnels 0 to 3 in rows 1 to 4, and column 1 holds tunnels 4 to 7.
		chkPanel.add(chk0,getGC(0,1,1,1));

		chk1 = new JCheckBox("1");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(1);
         if(m_WT.isConfiguredTunnel())
         {
            chk1.setBackground(default_Color);
         }
      }
      
      chk1.addItemListener(this);
      chkPanel.add(chk1,getGC(0,2,1,1));

		chk2 = new JCheckBox("2");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(2);
         if(m_WT.isConfiguredTunnel())
         {
            chk2.setBackground(default_Color);
         }
      }
      
      chk2.addItemListener(this);
		chkPanel.add(chk2,getGC(0,3,1,1));

		chk3 = new JCheckBox("3");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(3);
         if(m_WT.isConfiguredTunnel())
         {
            chk3.setBackground(default_Color);
         }
      }
      
      chk3.addItemListener(this);
		chkPanel.add(chk3,getGC(0,4,1,1));

		chk4 = new JCheckBox("4");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(4);
         if(m_WT.isConfiguredTunnel())
         {
            chk4.setBackground(default_Color);
         }
      }
      
      chk4.addItemListener(this);
		chkPanel.add(chk4,getGC(1,1,1,1));

		chk5 = new JCheckBox("5");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(5);
         if(m_WT.isConfiguredTunnel())
         {
            chk5.setBackground(default_Color);
         }
      }
      
      chk5.addItemListener(this);
		chkPanel.add(chk5,getGC(1,2,1,1));

		chk6 = new JCheckBox("6");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(6);
         if(m_WT.isConfiguredTunnel())
         {
            chk6.setBackground(default_Color);
         }
      }
      
      chk6.addItemListener(this);
		chkPanel.add(chk6,getGC(1,3,1,1));

      chk7 = new JCheckBox("7");
      // Indicate - if there is any tunnel already configured on this ipix.
      if(m_TunnelVector != null)
      {
			m_WT = (WizardTunnel) m_TunnelVector.get(7);
         if(m_WT.isConfiguredTunnel())
         {
            chk7.setBackground(default_Color);
         }
      }
      
      chk7.addItemListener(this);
		chkPanel.add(chk7,getGC(1,4,1,1));
		// Layouts to organize the UI.
      m_TunnelSelectionPanel.add(chkPanel,BorderLayout.CENTER);

		// The FlowLayout wrapper keeps the panel at its preferred size instead of stretching it
		// across the centre of the BorderLayout.
		JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		contentPanel.add(m_TunnelSelectionPanel);
		add(contentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Setup GridBagConstraints used for UI layout. 
	 * @param gridx,gridy,gridwidth,gridheight
	 * @return GridBagConstraints the shared, updated constraints
	 */	
	private GridBagConstraints getGC(int gridx, int gridy, int gridwidth, int gridheight)
	{
		// Mutates and returns the shared gc, so each result must be used before the next call.
		gc.gridx = gridx;
		gc.gridy = gridy;
		gc.gridwidth = gridwidth;
		gc.gridheight = gridheight;
		
		return gc;
	}
}
