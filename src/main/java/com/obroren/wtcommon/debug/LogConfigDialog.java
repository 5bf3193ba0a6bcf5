/*
 * Builds a Swing dialog where the user picks a log level and a set of debuggable modules, and
 * applies the choice to log4j package levels when OK is pressed. createMainPanel builds the
 * controls. initSetup reloads them from the static debuglevel and debugModules, which
 * configLog4jLevel rewrites on each apply, so the last applied choice outlives any one dialog
 * instance. setDebug is a separate path that pushes the selections to WTLogger or WTLegacyLogger.
 * The moduleList check boxes are index-aligned with WTModule.DebuggableWTModules, and every method
 * that reads them needs createMainPanel to have run first.
 */
package com.obroren.wtcommon.debug;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.BrowserLayout;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Configuration dialog that allows users to set log configuration such as
 * setting global log level, module level, and output, etc.
 */
@SuppressWarnings("serial")
public class LogConfigDialog extends BOkCancelDialog
{
    /** The logger. */
    private static Logger logger = WTLoggerFactory.getLogger(LogConfigDialog.class);

    public static final String DefaultTitle_LABEL = "Log Configuration";

    public static final String LogLevel_LABEL = "Log Level";

    public static final String LogModule_LABEL = "Log Modules";

    public static final String LogOutput_LABEL = "Log Output";

    public static final String All_LABEL = "All";

    public static final String Stdout_LABEL = "Standard Out";

    public static final String Stderr_LABEL = "Standard Error";

    public static final String File_LABEL = "File";

    public static final String Browse_LABEL = "Browse";

    public static final String Custom_LABEL = "Custom";

    /**
     * Filled from WTLogLevel.SupportedLevels; getLogLevel casts the selected entry straight to
     * Level, so every entry must be a Level.
     */
    private JComboBox levelList;

    /**
     * One check box per entry of WTModule.DebuggableWTModules, in the same order; setDebug and
     * configLog4jLevel pair moduleList[i] with modules[i] by index.
     */
    private JCheckBox[] moduleList;

    /**
     * Not a module itself: ModuleOptionListener uses it to check or clear every box in moduleList,
     * and getLogModules ignores it.
     */
    private JCheckBox allModule;

    /**
     * The only output choice; it is built disabled and selected, and initSetup selects it again,
     * so output cannot be changed from this dialog.
     */
    private JRadioButton stderrOption;

    private BTextField customField;

    // static data shared by all instances
    private static List<WTModule> debugModules = new ArrayList<WTModule>();

    /**
     * Level last applied by configLog4jLevel and shown again by initSetup; it stays INFO until the
     * first apply.
     */
    private static Level debuglevel = Level.INFO;

    private BButton forceGC;

    /**
     * Constructor by passing specified frame
     *
     * @param aFrame owner frame
     */
    public LogConfigDialog(JFrame aFrame)
    {
        // The frame-owned dialog is 500x450, while the dialog-owned variant below uses a height of
        // 400.
        super(aFrame, false, DefaultTitle_LABEL, 500, 450, false);
    }

    /**
     * Constructor by passing specified dialog
     *
     * @param aDialog owner dialog
     */
    public LogConfigDialog(JDialog aDialog)
    {
        super(aDialog, false, DefaultTitle_LABEL, 500, 400, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected BPanel createMainPanel() throws Exception
    {
        // One constraints object is reused for all three GridBag panels, so each section resets
        // gridx, gridy and fill before adding; anything not reset, such as gridheight REMAINDER,
        // carries into the next section.
        final GridBagConstraints aConstraints = new GridBagConstraints();
        aConstraints.anchor = GridBagConstraints.WEST;
        aConstraints.insets = new Insets(3, 0, 3, 3);
        aConstraints.fill = GridBagConstraints.BOTH;
        aConstraints.weightx = 1.0;
        aConstraints.weighty = 1.0;
        aConstraints.gridwidth = 1;
        aConstraints.gridheight = GridBagConstraints.REMAINDER;

        // LOG Level option
        levelList = new JComboBox(WTLogLevel.SupportedLevels);
        final JPanel levelPanel = new JPanel(new GridBagLayout());
        aConstraints.gridx = 0;
        aConstraints.gridy = 0;

        aConstraints.weighty = 0.1;
        aConstraints.fill = GridBagConstraints.HORIZONTAL;
        levelPanel.add(levelList, aConstraints);

        // An empty label in column 1 also has weightx 1.0, so it takes a share of the row's width
        // and the combo box does not span the whole section.
        aConstraints.gridx++;
        levelPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        levelPanel.add(new JLabel(""), aConstraints);
        final TitledPanel levelSection = new TitledPanel(levelPanel, LogLevel_LABEL);

        // LOG Module option
        final ModuleOptionListener aListener = new ModuleOptionListener();
        allModule = new JCheckBox(All_LABEL);
        allModule.setToolTipText("Select all modules");
        allModule.addActionListener(aListener);

        final WTModule modules[] = WTModule.DebuggableWTModules;
        moduleList = new JCheckBox[modules.length];
        for (int i = 0; i < modules.length; i++)
        {
            // Boxes are labelled with the module name because getLogModules and initModuleList map
            // a label back to its module through WTModule.getModule.
            moduleList[i] = new JCheckBox(modules[i].getName());
            moduleList[i].setToolTipText(modules[i].getDescription());
            moduleList[i].addActionListener(aListener);
        }

        final JPanel modulePanel = new JPanel(new BrowserLayout());
        modulePanel.add(allModule);
        for (int i = 0; i < moduleList.length; i++)
            modulePanel.add(moduleList[i]);

        final JPanel moduleContainer = new JPanel(new GridBagLayout());
        // Restores full fill and weighty 1.0, which the level section had lowered to HORIZONTAL
        // and 0.1, so the module list can grow vertically.
        aConstraints.weightx = 1.0;
        aConstraints.weighty = 1.0;
        aConstraints.fill = GridBagConstraints.BOTH;
        aConstraints.gridx = 0;
        aConstraints.gridy = 0;
        moduleContainer.add(modulePanel, aConstraints);

        final TitledPanel moduleSection = new TitledPanel(moduleContainer, LogModule_LABEL);

        // LOG Output
        stderrOption = new JRadioButton(Stderr_LABEL);
        stderrOption.setEnabled(false);
        stderrOption.setSelected(true);

        final JPanel outputPanel = new JPanel(new GridBagLayout());
        aConstraints.gridx = 0;
        aConstraints.gridy = 0;
        aConstraints.fill = GridBagConstraints.HORIZONTAL;
        outputPanel.add(stderrOption, aConstraints);
        aConstraints.gridx++;
        outputPanel.add(new JLabel(""), aConstraints);
        final TitledPanel outputSection = new TitledPanel(outputPanel, LogOutput_LABEL);

        final BPanel newMainPanel = super.createMainPanel();
        newMainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // Only the module section gets FILLER_CONSTRAINTS; the other rows use
        // H_FILLER_CONSTRAINTS.
        newMainPanel.add(moduleSection, BPanel.FILLER_CONSTRAINTS);
        newMainPanel.add(levelSection, BPanel.H_FILLER_CONSTRAINTS);
        newMainPanel.add(outputSection, BPanel.H_FILLER_CONSTRAINTS);
        newMainPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);

        final BPanel b = new BPanel(new EqualsLayout(3));
        forceGC = new BButton("Force Garbage Collection");
        // The dialog itself is the listener, so actionPerformed must separate this button's events
        // from the OK and Cancel events handled by the superclass.
        forceGC.addActionListener(this);
        forceGC.makeLinkable();
        b.add(forceGC);

        newMainPanel.add(b, BPanel.H_FILLER_CONSTRAINTS);

        return newMainPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Any source other than the GC button is passed to BOkCancelDialog.
        if (event.getSource().equals(this.forceGC))
            forceGC();
        else
            super.actionPerformed(event);
    }

    private void forceGC()
    {
        // Takes heap readings before and after System.gc(), which only requests a collection, and
        // shows both lines in one information box.
        StringBuilder builder = new StringBuilder();
        builder.append(printMemoryStatus("Before System.gc() ")).append("\n");
        System.gc();
        builder.append(printMemoryStatus("After System.gc() "));

        JOptionPane.showMessageDialog(this, builder, "Garbage Collection", JOptionPane.INFORMATION_MESSAGE);
    }

    private String printMemoryStatus(String pStr)
    {
        StringBuilder strBuffer = new StringBuilder(pStr);
        //Get the JVM heap size.
        strBuffer.append("Heap Size:");
        // totalMemory and freeMemory are in bytes and are cut to whole kilobytes by integer
        // division, e.g. 5,000,000 bytes shows as 4882 KB.
        strBuffer.append(Runtime.getRuntime().totalMemory() / 1024);
        strBuffer.append(" KB   ");

        //Get the JVM free memory.
        strBuffer.append("Available Memory :");
        strBuffer.append(Runtime.getRuntime().freeMemory() / (1024));
        strBuffer.append(" KB");

        return strBuffer.toString();
    }

    /**
     * Perform OK operation.
     *
     * @throws Exception
     */
    @Override
    protected void okButtonHandler() throws Exception
    {
        // The dialog hides only when processSetting reports success; otherwise it stays open and
        // shows the warning.
        if (!processSetting())
            JOptionPane.showMessageDialog(this, "Invalid configuration, please re-configure log setting",
                    "Invalid Setting", JOptionPane.WARNING_MESSAGE);
        else
            setVisible(false);
    }

    /**
     * Cancel operation.
     *
     * @throws Exception
     */
    @Override
    protected void cancelButtonHandler() throws Exception
    {
        this.setVisible(false);
    }

    /**
     * Check if all module checkbox is selected.
     *
     * @return boolean true if all modules debug option is selected
     */
    protected boolean isAllModulesSelected()
    {
        return allModule.isSelected();
    }

    /**
     * Get newly configured log modules.
     *
     * @return Set new set of log modules
     */
    protected Set getLogModules()
    {
        // Returns a raw HashSet of WTModule values, one per checked box; it is empty when nothing
        // is checked.
        final Set result = new HashSet();

        for (int i = 0; i < moduleList.length; i++)
        {
            if (moduleList[i].isSelected())
            {
                result.add(WTModule.getModule(moduleList[i].getText()));
            }
        }

        return result;
    }

    /**
     * Get newly configured log level.
     *
     * @return Level new set log level.
     */
    protected Level getLogLevel()
    {
        return (Level) levelList.getSelectedItem();
    }

    /**
     * Initialize UI setup based on current log debug setting.
     */
    public void initSetup()
    {
        // All is cleared rather than recomputed, so it starts unchecked even when every module was
        // in the last applied set.
        allModule.setSelected(false);
        levelList.setSelectedItem(debuglevel);
        stderrOption.setSelected(true);
        // Runs after the level is restored; it checks exactly the boxes whose modules are in
        // debugModules.
        initModuleList();
    }

    /**
     * Set current debug setting.
     *
     * @param level
     */
    public void setDebug(Level level)
    {
        // The global WTLogger level is set before any per-module switch.
        WTLogger.setLevel(level);

        // Enable/disable WT module depending on its debug option
        final WTModule modules[] = WTModule.DebuggableWTModules;
        for (int i = 0; i < modules.length; i++)
        {
            final WTModule module = modules[i];
            // Relies on moduleList having been built in the same order as DebuggableWTModules.
            final boolean setDebug = moduleList[i].isSelected();

            if (module.supportsMultiLevelDebugging())
            {
                // turn module specific logging on/off depending on selection
                WTLogger.getLogger(module).setModuleDebuggable(setDebug);
            }
            else
            {
                // use old debugging for modules without multi-level debugging
                WTLegacyLogger.setDebug(module, setDebug);
            }
        }
    }

    /**
     * Configure log4j loggers to a specific level.
     *
     * @param level
     */
    public void configLog4jLevel(Level level)
    {
        // Static state is rewritten before log4j is touched, so a later initSetup shows this
        // call's level and modules even if a setLevel call below throws.
        debuglevel = level;
        debugModules.clear();

        // Once a selected Http, Communication or Network module has been seen, later unselected
        // network modules keep their current level instead of being reset to INFO. The flag only
        // affects modules that come after it in DebuggableWTModules, so an unselected network
        // module listed before the selected one is still reset.
        boolean networkPackageUsed = false;

        final WTModule modules[] = WTModule.DebuggableWTModules;
        for (int i = 0; i < modules.length; i++)
        {
            final WTModule module = modules[i];
            final int moduleID = module.intValue();

            if (moduleList[i].isSelected())
            {
                // remember a selected network module so later unselected network modules are not reset to INFO
                if (moduleID == WTModule.Http.intValue() ||
                        moduleID == WTModule.Communication.intValue() ||
                        moduleID == WTModule.Network.intValue())
                {
                    networkPackageUsed = true;
                }

                // The level is passed as its java.util.logging int value, e.g. INFO is 800 and
                // FINE is 500.
                WTLog4jConfigurator.getInstance().setLevel(module.getPackageName(), level.intValue());

                debugModules.add(module);
            }
            else
            {
                if (!networkPackageUsed ||
                    (moduleID != WTModule.Communication.intValue() &&
                     moduleID != WTModule.Network.intValue() &&
                     moduleID != WTModule.Http.intValue()))
                {
                    // Unselected modules are put back to INFO rather than left at whatever level
                    // they had.
                    WTLog4jConfigurator.getInstance().setLevel(module.getPackageName(), Level.INFO.intValue());
                }
            }
        }
    }

    /**
     * Helper method to initialize all modules selection based on current
     * selection.
     */
    private void initModuleList()
    {
        for (int i = 0; i < moduleList.length; i++)
        {
            // Looks the module up by the box label; the result is compared with debugModules
            // through contains.
            final WTModule aModule = WTModule.getModule(moduleList[i].getText());

            moduleList[i].setSelected(debugModules.contains(aModule));
        }
    }

    /**
     * Apply the new log config setting.
     *
     * @return boolean true if setup is successful. false otherwise.
     */
    protected boolean processSetting()
    {
        // An exception from configLog4jLevel is logged and swallowed, and true is still returned,
        // so OK closes the dialog even when applying failed.
        try
        {
            configLog4jLevel(getLogLevel());
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e, new Object[0]);
        }

        return true;
    }

    /**
     * Action listener for module option so that "All" module check box behaves
     * well
     */
    class ModuleOptionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent aEvent)
        {
            // The cast holds because this listener is only added to JCheckBox instances.
            final JCheckBox aSource = (JCheckBox) aEvent.getSource();
            // Checking All checks every module, and unchecking All clears every module.
            if (aSource == allModule)
            {
                final boolean isSelected = aSource.isSelected();

                // user selects All, all other modules must be selected
                for (int i = 0; i < moduleList.length; i++)
                {
                    moduleList[i].setSelected(isSelected);
                }
            }
            else
            {
                // if any module is deselected, make sure All is not selected for UI
                if (!aSource.isSelected())
                {
                    allModule.setSelected(false);
                }
            }
        }
    }
}
