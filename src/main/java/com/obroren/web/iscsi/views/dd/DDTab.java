/*
 * Builds the Discovery Domain tab as a split pane with a tree on the left and a detail area on the
 * right. The constructor loads the DD set and DD containers and gets a DDViewAdapter for them, and
 * the first loadComponents call builds both sides from that adapter. The adapter is used as a
 * builder: each getXxx call is followed by getComponent to fetch the view it made. showDetails
 * swaps the right side by the type of the chosen object and keeps the tree selection in step with
 * it.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.DDViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <a3root desc="Displays the Discovery Domain Tab"/>
 */
public class DDTab extends BrcdJSplitPane
{
    private static Logger logger = WTLoggerFactory.getLogger(DDTab.class) ;

    private DDViewAdapter ddVA ;
    private DDContainer ddContainer;
    private DDSetContainer ddSetContainer;
    private DDTreeView treePanel;

    private DDInfoPanel ddInfoPanel;

    private SortableTree tree;

    private TitledPanel leftTitledPanel;
    private TitledPanel rightTitledPanel;
    private JPanel rightInnerPanel;
    private Component rightComponent;


    /**
     * User object of the node last shown; also handed to the tree selection listener.
     */
    private Object prevSelectedObject;

    /**
     * Lets loadComponents build only once; it is cleared in finally, so a failed first load is not
     * tried again.
     */
    private boolean isLoadingFirstTime = true;

    private IscsiAdminApplet parentApplet;

    //-- Key of the view adapter
    public static final String DDVIEWINFORMATION = 
                                        "ISCSIDDInformation";

    public DDTab()
    {
        try
        {
            parentApplet =(IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();

            //method called for getting the ddset container.
            ddSetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(true) ;
            //method called for getting the DDContainer
            ddContainer = DiscoveryDomainFactory.getInstance().getAllDDs(true) ;

            // Both containers are scanned for errors before the view adapter is built from them.
            IscsiMainPanel.scanErrorsInDataModel(ddSetContainer);
        	IscsiMainPanel.scanErrorsInDataModel(ddContainer);

            // The adapter receives the containers under these two keys.
            HashMap map = new HashMap();
            map.put("DDSetContainer", ddSetContainer);
            map.put("DDContainer", ddContainer);
            

            ddVA = (DDViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(DDVIEWINFORMATION, map);
            
        }
        catch (Exception e)
        {
        	logger.error("Failed to initialize..", e);        	
            parentApplet.getMainPanel().handleError(e);
        }
    }

    public String toString()
    {
        return "Discovery Domains" ;
    }

    public void loadComponents()
    {
        if(isLoadingFirstTime)
        {
            try
            {
                ddVA.getDDTreeView();
                treePanel = (DDTreeView) ddVA.getComponent();

                tree = treePanel.getDDTree();
                // Needs a node already selected in the tree; with none,
                // getLastSelectedPathComponent returns null and the call throws into the catch
                // below.
                prevSelectedObject = ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject();
                treePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
                leftTitledPanel = new TitledPanel(getTreePanel(),"DD Info");

                rightInnerPanel = new JPanel(new BorderLayout(0,0));

                // The info panel is the first right-hand view.
                ddVA.getDDInfoPanel(ddSetContainer, ddContainer);
                ddInfoPanel = (DDInfoPanel)ddVA.getComponent();

                rightInnerPanel.add(ddInfoPanel, BorderLayout.CENTER);
                rightTitledPanel = new TitledPanel(rightInnerPanel,"DD Info");
                rightTitledPanel.setMinimumSize( new Dimension( 100, 100 ) );


                setLeftComponent(leftTitledPanel);
                setRightComponent(rightTitledPanel);
                ddVA.registerWithDomainObject();

            setDividerLocation(150);


            }
            catch(Exception ex)
            {
            	logger.error("Failed to load components..", ex);
            	parentApplet.getMainPanel().handleError(ex) ;
            }
            finally
            {
                isLoadingFirstTime = false;
            }
        }
    }

    /**
     * Builds a top strip with a light-gray bottom line and horizontal glue above the scrolled
     * tree; it also registers the tree view with its domain object on each call.
     */
    private JPanel getTreePanel() {
        BPanel topPanel = new BPanel();
        topPanel.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.LIGHT_GRAY ) );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 0, 4, 0, 4 );

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add( Box.createHorizontalGlue(), gbc );

        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        JPanel rootPanel = new JPanel( new BorderLayout( 0, 0 ) );
        rootPanel.add( topPanel, BorderLayout.NORTH );
        rootPanel.add( new JScrollPane(treePanel), BorderLayout.CENTER );
        treePanel.registerWithDomainObject();

        return rootPanel;
    }

    public DDTreeView getTreeView()
    {
        return treePanel;
    }

    /**
     * A null node is ignored; otherwise the node's user object is remembered and shown, and errors
     * are logged and reported.
     */
    public void launchDetailView(DefaultMutableTreeNode node)
    {
        try
        {
        	if(node != null) {
                prevSelectedObject = node.getUserObject();
                showDetails(prevSelectedObject);
        	}
        }
        catch(Exception e)
        {
        	logger.error("Failed launch detail view..", e);        	
            parentApplet.getMainPanel().handleError(e) ;
        }
    }

    /**
     * The right panel is emptied first. DDImpl is tested before the tree's marker types and DDSet
     * last; only the single-DD branch gives the updater a DD for members retrieval, the others
     * clear it. For a DDImpl named dd1 the title becomes "DD: dd1". With an unmatched type the
     * title stays and the adapter's current component is added again.
     */
    public void showDetails(Object obj) throws Exception {
        rightInnerPanel.removeAll();

            IscsiAdminApplet topLevelParent = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
            if(obj instanceof DDImpl)
            {
                DD ddObj = (DD)obj;
                topLevelParent.getDDUpdater().setDDForMembersRetrieval(ddObj);
                ddVA.getDDDetailViewPanel(ddObj);
                rightTitledPanel.setTitle("DD: " + ddObj.getName());
            }
            else if(obj instanceof DDTreeView.DD)
            {
                topLevelParent.getDDUpdater().setDDForMembersRetrieval(null);
                ddVA.getDDGeneralPanel(ddContainer);

                rightTitledPanel.setTitle("All DDs");
            }
            else if(obj instanceof DDTreeView.DDInfo)
            {
                topLevelParent.getDDUpdater().setDDForMembersRetrieval(null);
                ddVA.getDDInfoPanel(ddSetContainer, ddContainer);
                rightTitledPanel.setTitle("DD Info");
            }
            else if(obj instanceof DDTreeView.DDSet)
            {
                topLevelParent.getDDUpdater().setDDForMembersRetrieval(null);
                ddVA.getDDSetsPanel(ddSetContainer) ;
                rightTitledPanel.setTitle("All DDSets");
            }
            else if(obj instanceof DDSet)
            {
                topLevelParent.getDDUpdater().setDDForMembersRetrieval(null);
                DDSet ddSet = (DDSet) obj;
                ddVA.getDDSetPanel(ddSetContainer,ddSet)  ;

                rightTitledPanel.setTitle("DDSet: " + ddSet.getName());
            }

            // Keeps the tree selection matching the shown object, as when the DD sets panel's view
            // action calls this.
            tree.setNodeSelected(new Object[] { obj });

            rightInnerPanel.add((Component)ddVA.getComponent(), BorderLayout.CENTER);
            // revalidate and repaint make Swing lay out and draw the swapped content.
            rightInnerPanel.revalidate();
            rightInnerPanel.repaint();
            ddVA.registerWithDomainObject();
    }

    public void setRightComponent(Component comp)
    {
        super.setRightComponent(comp);
    }
}
