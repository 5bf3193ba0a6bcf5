/*
 * Operation area that switches between two cards when the class changes. Agent ids show a tabbed
 * pane of alarm, threshold and email panels; the memory and CPU ids show a usage configuration
 * panel. The panel registers itself and each tab with the context as class-change listeners. Tab
 * switches pass through a guard that lets the tab being left veto the move, and preTabIndex tracks
 * which tab's content is visible. start must run before stop, since stop relies on that index.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Description: perform various operations for selected area
 */
public class OperationPanel extends JPanel implements ClassChangeListener, FabricWatchConstants
{
    private static Logger logger = WTLoggerFactory.getLogger(OperationPanel.class);
    private FabricWatchContext context;
    private JPanel fabricPanel = null;
    private JPanel panel = null;
    private MemoryCPUUsageConfiguration memoryUsageConfiguration = null;
    private TitledPanel titledPanel = null;
    private JTabbedPane mainTab;
    private DocFactory df;
    private AlarmNotificationPanel alarmPanel;
    private ThresholdConfigPanel threshPanel;
    private CardLayout alarmCard = new CardLayout();
    private DocPanel emailPanel;
	/**
	 * Index of the tab whose content is visible. It is -1 until start, and the guards treat -1 as
	 * having nothing to leave.
	 */
	private int preTabIndex = -1;
	
	/** Creates new OperationPanel */
	 public OperationPanel( FabricWatchContext context )
	{
		this.context = context;
		// The DocFactory is cached on the context under "DocFactory", so later constructions with
		// the same context reuse one instance.
		df = (DocFactory) context.getAttribute("DocFactory");
		if (df == null )
		{
			df = DocFactory.getInstance( context );
			context.setAttribute("DocFactory", df);
		}
		initComponents();
	}
   
    private void initComponents()
    {
		context.addClassChangeListener(this);
        panel = new JPanel();
        panel.setLayout(alarmCard);
        fabricPanel = new JPanel(new BorderLayout());
        memoryUsageConfiguration = new MemoryCPUUsageConfiguration();
        
        mainTab = new JTabbedPane();
		alarmPanel = new AlarmNotificationPanel( context );
		context.addClassChangeListener(alarmPanel);
        mainTab.addTab(alarmPanel.getDisplayName(), null,alarmPanel, alarmPanel.getTip());
        
        threshPanel = new ThresholdConfigPanel( context);
		context.addClassChangeListener(threshPanel);
		mainTab.addTab(threshPanel.getDisplayName(), null, threshPanel, threshPanel.getTip());
        
        // The panel returned for 7 must also implement ClassChangeListener, as the cast below
        // requires.
        emailPanel = df.getDocPanel( 7 );
		context.addClassChangeListener((ClassChangeListener) emailPanel);
		mainTab.addTab( emailPanel.getDisplayName(),null, emailPanel, emailPanel.getTip());
		// The listener is added after all three tabs, so the first tab being selected while they
		// are added fires no change.
		mainTab.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
				{
					mainTab_stateChanged(e);
				}
		});
	        
		setLayout(new BorderLayout());
        	        
        titledPanel = new TitledPanel( memoryUsageConfiguration, memoryUsageConfiguration.getDisplayName());
        fabricPanel.add(mainTab,BorderLayout.CENTER);

        // Cards are named by the config panel's card name and by "GeneralFabricInfo"; classChanged
        // and loadData show cards by these names.
        panel.add(titledPanel, memoryUsageConfiguration.getCardDisplayName());
        panel.add(fabricPanel, "GeneralFabricInfo");
        add(panel);
    }
	/**
	 * Runs the same veto test as mainTab_stateChanged for outside callers. It returns false and
	 * reselects the current tab when that tab, or a ThresholdConfigPanel's active panel, answers
	 * false from allowUpdate.
	 */
	public boolean allowUpdate()
	{
		if (preTabIndex != -1)
		{
				// Every tab must be an IndexedPanelBase, and a ThresholdConfigPanel's active panel
				// must be a DocPanel, or these casts throw.
				IndexedPanelBase compBase = (IndexedPanelBase) mainTab.getComponentAt(preTabIndex);
				if( compBase instanceof ThresholdConfigPanel ) 		
				{
					IndexedPanelBase activePanel = ( ( ThresholdConfigPanel ) compBase ).getActivePanel() ; 
					if( ! ((DocPanel) activePanel).allowUpdate())
					{
						((DocPanel) activePanel).getContext().setQuickHelp("Cancel tab selection");
						
						mainTab.setSelectedComponent((JPanel)compBase);
						return false;
					}
				} 
				else if( compBase instanceof DocPanel)
				{
					if( ! ((DocPanel) compBase).allowUpdate())
					{
						((DocPanel) compBase).getContext().setQuickHelp("Cancel tab selection");
						
						mainTab.setSelectedComponent((JPanel)compBase);
						return false;
					}
				}
		}
		return true;
	}
    private void mainTab_stateChanged(ChangeEvent e)
    {
		 Debug.traceTask("Main tab selection "+ e);
		 int nIndex = mainTab.getSelectedIndex();
		 // Reselecting the old tab below re-enters this method and ends here, because preTabIndex
		 // is not updated until the move succeeds.
		 if( nIndex == preTabIndex)
			 return;
		 if (preTabIndex != -1)
		 {
			IndexedPanelBase compBase = (IndexedPanelBase) mainTab.getComponentAt(preTabIndex);
			if( compBase instanceof ThresholdConfigPanel) 		
			{
				IndexedPanelBase activePanel = ( ( ThresholdConfigPanel ) compBase ).getActivePanel() ; 
				if( ! ((DocPanel) activePanel).allowUpdate())
				{
					((DocPanel) activePanel).getContext().setQuickHelp("Cancel tab selection");
					
					mainTab.setSelectedComponent((JPanel)compBase);
					return;
				}
			} 
			else if( compBase instanceof DocPanel )
			{
				if( ! ((DocPanel) compBase).allowUpdate())
				{
					((DocPanel) compBase).getContext().setQuickHelp("Cancel tab selection");
					
					mainTab.setSelectedComponent((JPanel)compBase);
					return;
				}
			}
			// The old tab's content is hidden only after its veto check passes.
			compBase.setContentVisible(false);
		 }
		((IndexedPanelBase)mainTab.getComponentAt(nIndex)).setContentVisible(true);			
        					
        preTabIndex = nIndex;
    }
        
    public void classChanged(ClassChangeEvent e)
    {
        // The memory id sets area 2 and the CPU id sets area 1 before reloading. Any id that
        // matches none of these branches leaves the cards unchanged.
        if (e.getNewClassId() <= MAX_AGENT)
        {
            alarmCard.show(panel,"GeneralFabricInfo");
        }
		else if (e.getNewClassId()  == AGENT_MEMORY)
		{
			memoryUsageConfiguration.setArea(2);
			loadData();
		}
        else if (e.getNewClassId() == AGENT_CPU)
		{
			memoryUsageConfiguration.setArea(1);
			loadData();
		}
    }
    public void loadData() 
    {
         // The title is read after setArea, so it names the new area.
         titledPanel.setTitle(memoryUsageConfiguration.getDisplayName());
	    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR ));
			
	    SwingWorker sw = new SwingWorker() {
            public Object construct() 
            {
                // The finally block and finished both show the config card and restore the cursor,
                // so this happens even when updateData throws and the error is only logged.
                try 
                {
                    memoryUsageConfiguration.updateData();
                } 
                catch (Exception ex)
                {
                    logger.error("Error Occurred:",ex);
                    return null;
                }
                finally 
                {
                    alarmCard.show(panel,memoryUsageConfiguration.getCardDisplayName());
                    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR ));
                }
                return null;
            }

            public void finished() 
            {
                alarmCard.show(panel,memoryUsageConfiguration.getCardDisplayName());
                setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR ));
            }
        };
        sw.start(); 
    }
    
    public void start()
    {
        Debug.traceTask("Init Operation");
		// If tab 0 is already selected, this fires no change event, so the alarm panel is made
		// visible and preTabIndex set directly.
		mainTab.setSelectedIndex(0);
		alarmPanel.setContentVisible( true );
		preTabIndex = 0;
    }
    public void stop()
    {
		// Relies on start having set preTabIndex; with -1, getComponentAt throws.
		IndexedPanelBase compBase = (IndexedPanelBase) mainTab.getComponentAt(preTabIndex);
		compBase.setContentVisible( false );
    }
}
