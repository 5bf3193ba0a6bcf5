/*
 * Lays out the switch info page: a strip of fan, temperature and power status icons and a legend
 * button sits above a split pane that holds the summary and detail tabs. setup depends on a fixed
 * order. The summary tab is built first; createParser then copies its two parsers and the applet
 * context; only after that does createInfoPanel use the context and bind the icon models to one
 * parser. Clicking an icon fetches chassis data from the workspace and opens a dialog listing
 * fans, power entries or temperature sensors. An activation flag is kept here and passed on to
 * both tabs.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsibleSplitPane;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.pm.switchview2.FanView;
import com.obroren.pm.switchview2.PowerIconView;
import com.obroren.pm.switchview2.SwitchParser;
import com.obroren.pm.switchview2.ThermoView;
import com.obroren.som.Workspace;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

//
// SwitchPage is the page that is displayed for the switch info page
//
public class SwitchPage extends JPanel implements Page {
    /**
     * The pageable object this page was made for; equals and getPageableObject rely on it.
     */
    private PageableObject object;
    private JSplitPane splitPane;
    private SummaryTab summaryTab;
    private DetailTab detailTab;
    private JPanel infoPanel;
    /**
     * Set by activated and cleared by both deactivated and pageClosed.
     */
    private boolean active = false;

    private HardwareCapWrapper wrapper;
    /**
     * Both parsers are copied from the summary tab in createParser and either may be null;
     * createInfoPanel binds the views to switchParser when it exists and falls back to cpParser.
     */
    private SwitchParser cpParser;
    private SwitchParser switchParser;

    private FanView fanView;
    /**
     * Null until createParser runs; createInfoPanel reads its code base and the show methods use
     * it to find the parent frame.
     */
    private JApplet context;
    private ThermoView thermoView;
    private PowerIconView powerView;

    private ImageIcon healthyIcon, marginalIcon, criticalIcon, unmonitoredIcon;
    private JLabel healthyLbl, marginalLbl, criticalLbl, unmonitoredLbl;
    private BPanel legendPanel;
    private JPopupMenu popup;
    
    public SwitchPage(PageableObject object) {
        this.object = object;
        setup();
    }

    private void setup() {
        setLayout(new BorderLayout());

        summaryTab = new SummaryTab(this, false);
        detailTab = new DetailTab(this, false);

	// Chassis-based hardware gets a plain horizontal split with the divider at 300 pixels. Other
	// hardware gets a collapsible split with a localized title on each half and the divider at
	// 150.
	if (GetHardwareCapability.getHardwareCapWrapper().isChassisBased()) {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, summaryTab, detailTab);
            splitPane.setDividerLocation(300);
	} else {
            splitPane = new CollapsibleSplitPane(summaryTab, ResManager.getString("SwitchPage.switchview.text"), detailTab, ResManager.getString("SwitchPage.switchdetails.text"), true);
            splitPane.setDividerLocation(150);
	}
        
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        
        // Must come before createInfoPanel, which dereferences context and reads the parser fields
        // that this call fills in.
        createParser();

        createInfoPanel();
        add(infoPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private void createInfoPanel() {
        infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        // Create fan, thermo, and power views
        fanView = new FanView();
        thermoView = new ThermoView();
        powerView = new PowerIconView();
        
        // Get url of this env
        URL url = context.getCodeBase();
        
        // Add target handler for fan view
        fanView.setImageUrl(url);
        fanView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFanView();
            }
        });
        
        // Add target handler for thermo view
        thermoView.setImageUrl(url);
        thermoView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showThermoView();
            }
        });
        
        // Add target handler for power view
        powerView.setImageUrl(url);
        powerView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPowerView();
            }
        });

        // Register view models with switch parsers
        if (switchParser != null) {
            switchParser.setFanModel(fanView.getModel());
            switchParser.setPowerIconModel(powerView.getModel());
            switchParser.setThermoModel(thermoView.getModel());
        } else if (cpParser != null) {
            cpParser.setFanModel(fanView.getModel());
            cpParser.setPowerIconModel(powerView.getModel());
            cpParser.setThermoModel(thermoView.getModel());
        }
        
        // Create legend panel
        initLegendPanel();

        final JButton legend = new JButton(ResManager.getString("SwitchPage.legend.text"));
        legend.setMargin(new Insets(1,2,1,2));
        legend.setIcon(getImage("legend_16.gif"));
        legend.setToolTipText(ResManager.getString("SwitchPage.legendTooltip.text"));
        legend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clicking toggles the popup. A second click hides it; otherwise it opens level
                // with the button's top and just past its right edge, because the source is the
                // button itself (an 80-pixel-wide button puts it at x = 83).
                if (popup.isShowing()) {
                    popup.setVisible(false);
                } else {
                    JComponent src = (JComponent) e.getSource();
                    popup.show(legend, src.getBounds().width + 3, 0);
                }
            }
        });
        
        infoPanel.add(fanView);
        infoPanel.add(thermoView);
        infoPanel.add(powerView);
        
        // A 1 by 20 vertical rule separates the three status icons from the legend button.
        JSeparator spacer = new JSeparator(SwingConstants.VERTICAL);
        spacer.setPreferredSize(new Dimension(1, 20));
        infoPanel.add(spacer);
        infoPanel.add(legend);
    }
    
    private void initLegendPanel() {
        // Load images for legend icons
        IImageManager imageManager = CommonImageManager.getInstance();
        healthyIcon = (ImageIcon) imageManager.getIcon("badges/status/operational.gif");
        marginalIcon = (ImageIcon) imageManager.getIcon("badges/status/degraded.gif");
        criticalIcon = (ImageIcon) imageManager.getIcon("badges/status/failed.gif");
        unmonitoredIcon = (ImageIcon) imageManager.getIcon("badges/status/unknown.gif");
        
        // Create legend labels
        healthyLbl = new JLabel(ResManager.getString("SwitchPage.healthy.text"));
        marginalLbl = new JLabel(ResManager.getString("SwitchPage.marginal.text"));
        criticalLbl = new JLabel(ResManager.getString("SwitchPage.critical.text"));
        unmonitoredLbl = new JLabel(ResManager.getString("SwitchPage.unmonitored.text"));

        // Create legend panel
        legendPanel = new BPanel();
        addLegend(legendPanel, healthyIcon, healthyLbl);
        addLegend(legendPanel, marginalIcon, marginalLbl);
        addLegend(legendPanel, criticalIcon, criticalLbl);
        addLegend(legendPanel, unmonitoredIcon, unmonitoredLbl);
        legendPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // Create popup
        popup = new JPopupMenu();
        // Non-focusable, so opening the legend does not take keyboard focus from the page.
        popup.setFocusable(false);
        popup.setLayout(new BorderLayout());
        
        JButton closeButton = new JButton(ResManager.getString("SwitchPage.close.text"));
        closeButton.setToolTipText(ResManager.getString("SwitchPage.close.text"));
        
        BPanel cpanel = new BPanel();
        cpanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
        cpanel.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
        cpanel.add(closeButton, BPanel.LABEL_CONSTRAINTS);
        
        // The close strip, the legend rows and the popup all take the look-and-feel tooltip
        // background, so the popup has one uniform colour.
        cpanel.setBackground(UIManager.getColor("ToolTip.background"));
        legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
        popup.setBackground(UIManager.getColor("ToolTip.background"));
        
        popup.add(cpanel, BorderLayout.SOUTH);
        popup.add(legendPanel, BorderLayout.CENTER);
        popup.setBorder(new BShadowBorder());
        
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                popup.setVisible(false);
            }
        });
    }
    
    /**
     * Each call appends an icon, a 5-pixel strut and the label to legendPanel. The four calls in
     * initLegendPanel therefore give healthy, marginal, critical and unmonitored entries in that
     * order.
     */
    private void addLegend(BPanel panel, ImageIcon icon, JLabel label) {
        // Comments indicate widget column
        legendPanel.add(new JLabel(icon), BPanel.LABEL_CONSTRAINTS);             // 1
        legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS); // 2
        legendPanel.add(label, BPanel.H_FILLER_CONSTRAINTS);                     // 3
    }
    
    /**
     * Looks the name up at the classpath root by prefixing "/". It returns null when the resource
     * is missing or the lookup throws, in which case the legend button is shown without an icon.
     */
    private ImageIcon getImage(String name) {
        ImageIcon icon = null;
        URL url = null;

        String filename = null;
        try {
            url = getClass().getResource("/" + name);
        } catch (Exception e){
            System.out.println("Failed to open " + filename);
            url = null;
        }

        if (url != null) {
            icon = new ImageIcon(url);
        }
        return icon;
    }
    
    /**
     * Reads from summaryTab, so setup must create the summary tab before calling this.
     */
    private void createParser() {
        context = MainPanel.getInstance().getContext();
        switchParser = summaryTab.getSwitchParser();
        cpParser = summaryTab.getCpParser();
    }

    public String getHelpId() {
        return summaryTab.getHelpId();
    }

    /**
     * Activation is forwarded to both tabs, so each one gets its own activated and deactivated
     * calls.
     */
    public void activated() {
        active = true;
        summaryTab.activated();
        detailTab.activated();
    }

    public void deactivated() {
        active = false;
        summaryTab.deactivated();
        detailTab.deactivated();
    }

    /**
     * compare given page to this one use pageable objects equals method to decide
     * the result.
     */
    public boolean equals(Page page) {
        if (page != null)
            return (getPageableObject().equals(page.getPageableObject()));
        else
            return false;
    }

    public JComponent getComponent() {
        return this;
    }

    public PageableObject getPageableObject() {
        return object;
    }

    /**
     * Unlike deactivated, closing only clears the flag and does not notify the tabs.
     */
    public void pageClosed() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }
    
    /**
     * Fetches workspace object 7 and casts it to WrapChassis, then opens a fan dialog owned by the
     * applet's frame. Any failure, such as a failed cast, a null object or a dialog error, is
     * printed and no dialog appears. showPowerView and showThermoView follow the same steps with
     * the power and temperature lists.
     */
    private void showFanView() {
        try {
            WrapChassis wrapper = (WrapChassis) Workspace.getInstance().getObject(7);
            ChassisData data = wrapper.getData();
            
            Frame frame = AwtUtil.getParentFrame(context);
            FanInfoDialog dialog = new FanInfoDialog(frame, data.getFanList());
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void showPowerView() {
        try {
            WrapChassis wrapper = (WrapChassis) Workspace.getInstance().getObject(7);
            ChassisData data = wrapper.getData();
            
            Frame frame = AwtUtil.getParentFrame(context);
            PowerInfoDialog dialog = new PowerInfoDialog(frame, data.getPowerList());
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void showThermoView() {
        try {
            WrapChassis wrapper = (WrapChassis) Workspace.getInstance().getObject(7);
            ChassisData data = wrapper.getData();
            
            Frame frame = AwtUtil.getParentFrame(context);
            TempInfoDialog dialog = new TempInfoDialog(frame, data.getTempList());
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
