/*
 * Builds the threshold configuration view: an area selection combo box on top and, below it, a
 * card layout that switches between a tab pane of threshold features and a tab pane of FRU
 * features, both supplied by the DocFactory. Every feature panel is registered as an area change
 * listener on the shared context. The two tab panes share one pair of fields: prePanel is the
 * panel whose content is shown and newPanel is the last one selected. A tab switch happens only
 * while this panel is visible, and the outgoing panel can veto it. classChanged picks the card,
 * pushes class and area ids into the panels' docs and rebuilds a trailing report tab when the card
 * changes.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThresholdConfigPanel
extends JPanel
implements IndexedPanelBase, FabricWatchConstants, ClassChangeListener// takes ClassChangeEvent
{
	/**
	 * Shared application context; it supplies the DocFactory, the area combo box, the threshold
	 * table and the quick-help line.
	 */
	private FabricWatchContext context;
	// Thresholds
	private JTabbedPane threshTab = new JTabbedPane();
	private JTabbedPane fruTab = new JTabbedPane();
	/**
	 * Card container holding threshTab under THRESH_TAB and fruTab under FRU_TAB; it is created in
	 * initComponents, so it is null until that runs.
	 */
	private JPanel threshP;
	private CardLayout threshCard = new CardLayout();
	private DocFactory df;
	/**
	 * Both tab panes and classChanged update this pair; the two differ only when a tab was picked
	 * while this panel was hidden.
	 */
	private IndexedPanelBase prePanel, newPanel;

	private static final String THRESH_TAB = "Thresh Tab";
	private static final String FRU_TAB = "FRU Tab";
	/**
	 * Name of the card whose report tab was last rebuilt by classChanged; it starts empty, so the
	 * first class change always rebuilds.
	 */
	private String preTab = "";

    /**
     * While false, tab changes only record newPanel, and the content is swapped later by
     * setContentVisible(true).
     */
    private transient boolean visible = false;
	//
	public ThresholdConfigPanel(FabricWatchContext contx)
	{
        context = contx;

		// One DocFactory per context: the first panel to need it creates it and stores it under
		// "DocFactory" for later lookups.
		df = (DocFactory)context.getAttribute("DocFactory");
		if( df == null)
		{
			df = DocFactory.getInstance(context);
			context.setAttribute("DocFactory",df);
		}

		initComponents();
		threshTab.setSelectedIndex(0);
		fruTab.setSelectedIndex(0);

		threshCard.show(threshP,THRESH_TAB);

		// Index 0 is read without a check, so the threshold feature list must not be empty; both
		// fields start on the same panel, so the first setContentVisible(true) just shows it.
		newPanel = prePanel = (IndexedPanelBase)threshTab.getComponentAt(0);
	}
	//
	private void initComponents()
	{
		// area selection control panel
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEADING));
		// The combo box must already be stored in the context under this key; it is shared, not
		// created here.
		p.add((JComboBox)getContext().getAttribute("ThreshmAreaList"));

		TitledPanel topTp = new TitledPanel(p,"Area Selection");


		// threshold category tab panel
		IndexedPanelBase panel;
		for(Iterator it = df.getThresholdFeatures().iterator(); it.hasNext();)
		{
			panel = (IndexedPanelBase)it.next();
			Debug.print("Adding threshold tab "+"[" + panel.getDisplayName() + "]: ");

            // Each feature panel must also be an AreaChangeListener and a JPanel, or these casts
            // throw ClassCastException.
            getContext().addAreaChangeListener((AreaChangeListener)panel);
			threshTab.addTab(panel.getDisplayName(),null, (JPanel)panel,panel.getTip());
		}

		threshTab.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				threshTab_stateChanged(e);
			}
		}
		);

		// fru category tab panel
		for(Iterator it = df.getFruFeatures().iterator(); it.hasNext();)
		{
			panel = (IndexedPanelBase)it.next();
			Debug.print("Adding fru tab "+"[" + panel.getDisplayName() + "]: ");

            getContext().addAreaChangeListener((AreaChangeListener)panel);
			fruTab.addTab(panel.getDisplayName(),null, (JPanel)panel,panel.getTip());
		}

		fruTab.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				fruTab_stateChanged(e);
			}
		}
		);

		threshP = new JPanel(threshCard);
		threshP.add(threshTab,THRESH_TAB);
		threshP.add(fruTab,FRU_TAB);

		this.setLayout(new BorderLayout());
		this.add(topTp,BorderLayout.NORTH);
		this.add(threshP,BorderLayout.CENTER);
	}
	//
	private void threshTab_stateChanged(ChangeEvent e)
	{
		Debug.traceTask("Thresh tab state changed "+e);

		int ind = threshTab.getSelectedIndex();

		newPanel =  (IndexedPanelBase)threshTab.getComponentAt(ind);

		// Reverting the selection below fires this listener again, but then newPanel equals
		// prePanel, so the guard stops any loop.
		if( visible && newPanel != prePanel)
		{
			// The outgoing panel can veto the switch; on a veto the old tab is reselected and the
			// quick-help line says so.
			if( prePanel.allowUpdate())
			{
				// let prePanel have a chance to clean-up
				prePanel.setContentVisible(false);
				newPanel.setContentVisible(true);
				prePanel = newPanel;
			}
			else
			{
				// cancel selection
				getContext().setQuickHelp("Cancel tab selection");
				threshTab.setSelectedComponent((JPanel)prePanel);
			}
		}
	}
	//
	private void fruTab_stateChanged(ChangeEvent e)
	{
		Debug.print("Fru tab state changed "+e);

		int ind = fruTab.getSelectedIndex();

		newPanel =  (IndexedPanelBase)fruTab.getComponentAt(ind);

		// prePanel may be a threshold panel here, since both panes share the same pair of fields.
		if( visible && newPanel != prePanel)
		{
			if( prePanel.allowUpdate())
			{
				// let the prePanel have a chance to clean-up
				prePanel.setContentVisible(false);
				newPanel.setContentVisible(true);
				prePanel = newPanel;
			}
			else // cancel selection
			{
				getContext().setQuickHelp("Cancel tab selection");
				fruTab.setSelectedComponent((JPanel)prePanel);
			}
		}
	}
	//####################################################################
	//
    // implement IndexedPanelBase
    //
    //####################################################################
    public void setContentVisible(boolean visible)
    {
        Debug.print(getDisplayName()+" set visible "+visible);

        // Repeated calls with the same state return early, so child panels are not shown or hidden
        // twice.
        if( this.visible == visible) return;

        this.visible = visible;

        if( visible)
        {
            // If a tab was picked while hidden, newPanel differs; the stale panel is hidden before
            // the new one is shown and made current.
            if( prePanel == newPanel)
            {
                // show prePanel
                prePanel.setContentVisible(true);
            }
            else
            {
                // hide prePanel
                prePanel.setContentVisible(false);
                // display newPanel
                newPanel.setContentVisible(true);
                // new panel is now current
                prePanel = newPanel;
            }
        }
        else
        {
            // just remove prePanel
            prePanel.setContentVisible(false);
        }
    }
	// always allows update
	public boolean allowUpdate()
	{
		return true;
	}
	//####################################################################
	//
	// implement ClassChangeListener
	//
	//####################################################################
	public void classChanged(ClassChangeEvent e)
	{
		Debug.traceTask(getDisplayName()+" class changed "+e);

		int newCls = e.getNewClassId();

		// Class ids up to 14 are handled here; larger ids return before any card or doc changes.
		if( newCls > 14)
		{
			// others are not threshold categories
			return;
		}

		// The area id comes from the first entry of the context's threshold row for this class,
		// which must be an AreaItem.
		int areaId = ((AreaItem)context.getThresholds()[newCls][0]).areaId;

		// AGENT_FRU selects the FRU card; every other id up to 14 selects the threshold card.
		if( e.getNewClassId() == AGENT_FRU )
		{
			// show fru tab
			threshCard.show(threshP,FRU_TAB);

			int ind = fruTab.getSelectedIndex();

			newPanel =  (IndexedPanelBase)fruTab.getComponentAt(ind);

			// In this branch only the selected FRU tab's doc gets the new ids here; the other tabs
			// get them only when the report is rebuilt below.
			if( newPanel instanceof DocPanel)
			{
				((DocPanel)newPanel).getDoc().setClassId(newCls);
				((DocPanel)newPanel).getDoc().setAreaId(areaId);
			}

			if( !FRU_TAB.equals(preTab))
			{
				// The last tab is cast to DocPanel before the instanceof check, so it must be a
				// DocPanel; with four tabs, tabs 0 to 2 get the new ids and are re-added to the
				// report at index 3.
				int tc = fruTab.getTabCount();

				// the last tab may be a ConfigReportPanel collecting the others
				DocPanel cr = (DocPanel)fruTab.getComponentAt(tc-1);

				if( cr instanceof ConfigReportPanel)
				{
					ConfigReportPanel fr = (ConfigReportPanel)cr;
					fr.removeAllDocPanels();
					DocPanel pnl;
					for(int i=0; i<tc-1; i++)
					{
						pnl =  (DocPanel)fruTab.getComponentAt(i);

						pnl.getDoc().setClassId(newCls);
						pnl.getDoc().setAreaId(areaId);
						fr.addDocPanel(pnl);
					}
				}

				preTab = FRU_TAB;
			}
		}
		else
		{
			// show thresh tab
			threshCard.show(threshP,THRESH_TAB);

			int ind = threshTab.getSelectedIndex();

			newPanel =  (IndexedPanelBase)threshTab.getComponentAt(ind);

			// Unlike the FRU branch, every DocPanel tab of the threshold pane gets the new class
			// and area ids on each class change.
			for(int i=0; i<threshTab.getTabCount(); i++)
			{
				if( threshTab.getComponentAt(i) instanceof DocPanel)
				{
					((DocPanel)threshTab.getComponentAt(i)).getDoc().setClassId(newCls);
					((DocPanel)threshTab.getComponentAt(i)).getDoc().setAreaId(areaId);
				}
			}

			if( !THRESH_TAB.equals(preTab))
			{
				int tc = threshTab.getTabCount();

				// the last tab may be a ConfigReportPanel collecting the others
				DocPanel cr = (DocPanel)threshTab.getComponentAt(tc-1);

				if( cr instanceof ConfigReportPanel)
				{
					ConfigReportPanel fr = (ConfigReportPanel)cr;
					fr.removeAllDocPanels();
					DocPanel pnl;
					for(int i=0; i<tc-1; i++)
					{
						pnl =  (DocPanel)threshTab.getComponentAt(i);

						pnl.getDoc().setClassId(newCls);
						pnl.getDoc().setAreaId(areaId);
						fr.addDocPanel(pnl);
					}
				}

				preTab = THRESH_TAB;
			}
		}

		// Same swap as setContentVisible(true), so a card change while visible hides the old panel
		// and shows the one now selected.
		if( visible)
		{
			if( prePanel == newPanel)
			{
				// show prePanel
				prePanel.setContentVisible(true);
			}
			else
			{
				// hide prePanel
				prePanel.setContentVisible(false);
				// display newPanel
				newPanel.setContentVisible(true);
				// new panel is now current
				prePanel = newPanel;
			}
		}
	}
	//####################################################################
	//
	// public and private
	//
	//####################################################################
	public IndexedPanelBase getActivePanel()
	{
		// Returns the last selected panel, which while hidden may not yet be the one shown.
		return newPanel;
	}
	// utility method
	private FabricWatchContext getContext()
	{
		return context;
	}
	//
	public String getDisplayName()
	{
		return "Threshold Configuration";
	}
	public String getTip()
	{
		return "Configure thresholds";
	}
}
