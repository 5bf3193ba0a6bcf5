package com.obroren.web.ad.view;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.ad.controller.BasicController;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * ADBasicView is a JPanel that represents a view in the AD GUI.
 * It is designed to be a base class for all the views appearing in GUI
 * Also ADTree and ADTreeModel are attached to every basic view to support
 * Summary View as well as Details View
 * 
 */
public class ADBasicView extends JPanel {
	public static final Color TITLE_FOREGROUND = UIManager
			.getColor("textHighlightText");
	private JLabel titleLabel;
	private String title;
	private static Logger logger = WTLoggerFactory
			.getLogger(ADBasicView.class);
	protected ADTree adTree;
	protected ADTreeModel adTreeModel;
    private Container parentContainer;
	protected ADMainPanel mainPanel;
	protected BasicController controller;
	
	/**
     * Creates a basic view with a title and with a default layout of
     * GridBagLayout.
     * 
     * @param title
     *            title of the view
     */
	public ADBasicView(String title) {
		super(new GridBagLayout());
		this.title = title;
	}
	
	/**
     * Method to initialise the ADBasicView GUI. It lays out the title label of
     * the view and then certain views like ADDetailsView and
     * ADSummaryView lays out the rest of it they consider appropriate
     */
	public void initialize() {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER puts each added panel on its own row, stacking title above main panel.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0.0;
		// The title row gets no vertical weight so it keeps its preferred height; the main panel
		// added next takes all extra space.
		add(createTitlePanel(), c);
		// The same constraints object is reused, so weighty and fill must be changed after the
		// title is added and before the main panel is added.
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(createMainPanel(), c);
		// Outer empty insets of 3, 2, 4, 4 pixels sit outside the gray line, so the line is drawn
		// inset from the panel edge.
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(3, 2, 4, 4),
				BorderFactory.createLineBorder(Color.GRAY)));
	}
	
	/**
     * Sets the title shown in the title panel of this basic view
     * 
     * @param title
     *            title to set
     */
	public void setTitle(String title) {
		// titleLabel only exists after initialize() has built the title panel; before that the
		// call fails, is logged, and the stored title is left unchanged.
		try {
			titleLabel.setText(title);
			// Stored only after the label update succeeds, so the field and the label stay in
			// step.
			this.title = title;
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setADTree(ADTree adTree) {
		this.adTree = adTree;
	}
	
	public void setADTreeModel(ADTreeModel adTreeModel) {
		this.adTreeModel = adTreeModel;
	}
	
	/**
     * Sets view's parent container(typically the instance of Frame or Dialog
     * which contains this view.)
     * 
     * @param parentContainer
     *            The parent container
     */
    public void setParentContainer(Container parentContainer)
    {
        this.parentContainer = parentContainer;
    }
	   
    /**
     * Get the parent container of this view
     * 
     * @return parentContainer View's parent container
     */
    public Container getParentContainer()
    {
        return parentContainer;
    }
	
    
    public void setMainPanel(ADMainPanel mainPanel) {
		this.mainPanel = mainPanel;
		// The parent container is taken from the main panel's frame, so mainPanel must not be null
		// here.
		setParentContainer(mainPanel.getParentFrame());
	}
    
    
    /**
     * Does nothing here; views that show live data override it to refresh.
     */
    public void updateValues() {
		
	}
    
    public ADMainPanel getMainPanel() {
		return mainPanel;
	}
	
	
	public BasicController getController() {
		return controller;
	}
	
	/**
	 * Method that creates the main panel of the basic view that will eventually
	 * contain the Table,Tree their respective components
	 * 
	 * @return panel that represents the main panel of the basic view
	 */
	protected JPanel createMainPanel() {
		// Subclasses call this and then replace or extend the layout, as ADSummaryView does.
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		return mainPanel;
	}
	
	private JPanel createTitlePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		GradientPanel gp = new GradientPanel(new BorderLayout());
		// Uses the title passed to the constructor; later changes go through setTitle.
		titleLabel = new JLabel(title);
		gp.add(titleLabel, BorderLayout.CENTER);
		gp.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
		panel.add(BorderLayout.CENTER, gp);
		panel.setBorder(new BTitleBorder());
		panel.setOpaque(false);
		return panel;
	}
}
