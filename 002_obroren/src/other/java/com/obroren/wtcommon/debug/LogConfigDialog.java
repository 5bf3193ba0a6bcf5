/*
 * Builds a non-modal dialog where a user picks a log level and a set of debuggable modules, and
 * applies them to WTLogger and WTLegacyLogger when OK is pressed. createMainPanel makes the module
 * check boxes from WTModule.DebuggableWTModules in array order. setDebug relies on that same order
 * to pair each box with its module by index. initSetup needs the fields that createMainPanel
 * creates, and loads the current level and per-module flags before the dialog is shown. A Force
 * Garbage Collection link runs System.gc() and reports heap size and free memory before and after.
 */
package com.obroren.wtcommon.debug;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.BrowserLayout;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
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
 * The GUI dialog box is for configuring Weblinker log setting.
 *
 */
public class LogConfigDialog extends BOkCancelDialog {
    public final static String DefaultTitle_LABEL = "Log Configuration";
    public final static String LogLevel_LABEL = "Log Level";
    public final static String LogModule_LABEL = "Log Modules";
    public final static String LogOutput_LABEL = "Log Output";
    
    public final static String All_LABEL = "All";
    public final static String Stdout_LABEL = "Standard Out";
    public final static String Stderr_LABEL = "Standard Error";
    public final static String File_LABEL = "File";
    public final static String Browse_LABEL = "Browse";
    public final static String Custom_LABEL ="Custom";

    private JComboBox levelList;
    /**
     * Holds one box per entry of WTModule.DebuggableWTModules, at the same index; setDebug pairs
     * boxes with modules by that index.
     */
    private JCheckBox[] moduleList;
    private JCheckBox allModule;
    /**
     * Shown only: it is kept selected and disabled, and applying the settings does not read it.
     */
    private JRadioButton stderrOption;
    private BTextField customField;
    private BButton forceGC;
    
    public LogConfigDialog(JFrame owner) {
        super(owner,false,DefaultTitle_LABEL,500,450,false);
    }
    
    public LogConfigDialog(JDialog owner) {
        super(owner,false,DefaultTitle_LABEL,500,400,false);
    }
    
    protected BPanel createMainPanel() throws Exception {
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(3,0,3,3);
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0; gc.weighty = 1.0;
        gc.gridwidth = 1;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, so each component added with
        // these constraints ends its column.
        gc.gridheight = 0;
        
        levelList = new JComboBox(WTLogLevel.SupportedLevels);
        JPanel p = new JPanel(new GridBagLayout());
        gc.gridx = 0; gc.gridy = 0;
        gc.weighty = 0.1; gc.fill = GridBagConstraints.HORIZONTAL;
        p.add(levelList,gc);
        // The empty label in the next cell has the same weightx of 1.0, so it shares the row's
        // width and the combo box fills only about half of it.
        gc.gridx++;
        p.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        p.add(new JLabel(""),gc);
        TitledPanel levelp = new TitledPanel(p,LogLevel_LABEL);
        
        // One listener serves both the All box and every module box, keeping the two in step.
        ModuleOptionListener mListener = new ModuleOptionListener();
        allModule = new JCheckBox(All_LABEL);
        allModule.setToolTipText("Select all modules");
        allModule.addActionListener(mListener);
        WTModule[] wtModules = WTModule.DebuggableWTModules;
        moduleList = new JCheckBox[wtModules.length];
        for (int i=0; i < wtModules.length; i++) {
            moduleList[i] = new JCheckBox(wtModules[i].getName());
            moduleList[i].setToolTipText(wtModules[i].getDescription());
            moduleList[i].addActionListener(mListener);
        }
        JPanel mp = new JPanel(new BrowserLayout());
        mp.add(allModule);
        for (int i=0; i < moduleList.length; i++) {
            mp.add(moduleList[i]);
        }
        p = new JPanel(new GridBagLayout());
        // The same constraints object is reused, so the weighty 0.1 and horizontal fill left by
        // the level panel must be reset before the module panel is added.
        gc.weightx = 1.0; gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridx = 0; gc.gridy = 0;
        p.add(mp,gc);
        TitledPanel modulep = new TitledPanel(p,LogModule_LABEL);
        
        stderrOption = new JRadioButton(Stderr_LABEL);
        stderrOption.setEnabled(false); // default Standard Error - disable
        stderrOption.setSelected(true);
        p = new JPanel(new GridBagLayout());
        // The weights stay at 1.0 from the module panel; only fill changes back to horizontal.
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        p.add(stderrOption,gc);
        gc.gridx++;
        p.add(new JLabel(""),gc);
        TitledPanel outputp = new TitledPanel(p,LogOutput_LABEL);
     
        BPanel mainArea = super.createMainPanel();
        mainArea.setBorder(new EmptyBorder(5,5,5,5));
        mainArea.add(modulep, BPanel.FILLER_CONSTRAINTS);
        mainArea.add(levelp, BPanel.H_FILLER_CONSTRAINTS);
        mainArea.add(outputp, BPanel.H_FILLER_CONSTRAINTS);
        mainArea.add(new JSeparator(),BPanel.H_FILLER_CONSTRAINTS);
        
        BPanel gcPanel = new BPanel(new EqualsLayout(3));
        forceGC = new BButton("Force Garbage Collection");
        // The dialog itself listens, and actionPerformed tells this button apart from the base
        // class's buttons by event source.
        forceGC.addActionListener(this);
        forceGC.makeLinkable();
        gcPanel.add(forceGC);
        mainArea.add(gcPanel,BPanel.H_FILLER_CONSTRAINTS);
                
        return mainArea;
    }

    public void actionPerformed(ActionEvent event) {
        if(event.getSource().equals(forceGC)) {
            forceGC();
        } else {
            super.actionPerformed(event);
        }
    }
    
    private void forceGC() {
        StringBuilder stats = new StringBuilder();
        stats.append(printMemoryStatus("Before System.gc() ")).append("\n");
        // System.gc() is only a request to the JVM, so the figures after it may match those
        // before.
        System.gc();
        stats.append(printMemoryStatus("After System.gc() "));

        JOptionPane.showMessageDialog(this, stats, "Garbage Collection", JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Returns the text rather than printing it. Values are whole KB by integer division: a
     * totalMemory of 10,485,760 bytes shows as 10240 KB.
     */
    private String printMemoryStatus(String message) {

        StringBuilder builder = new StringBuilder(message);

        builder.append("Heap Size:");
        builder
                .append(Runtime.getRuntime().totalMemory() / 1024)
                .append(" KB   ");
        builder.append("Available Memory :");
        
        builder
                .append(Runtime.getRuntime().freeMemory() / 1024)
                .append(" KB");
        return builder.toString(); 
    }
    
    protected void okButtonHandler() throws Exception {
        // processSetting returns true even after an exception, so the warning appears only if that
        // method changes.
        if (processSetting()) {
            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(this,
                    "Invalid configuration, please re-configure log setting",
                    "Invalid Setting",
                    JOptionPane.WARNING_MESSAGE);
        }
    }
    
    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
    }
    
    protected boolean isAllModulesSelected(){
        return allModule.isSelected();
    }
    
    /**
     * Each selected box is turned back into a module through WTModule.getModule, using the box's
     * text as the name. Because the result is a set, two boxes that resolve to the same module
     * give one entry.
     */
    protected Set getLogModules(){
        Set modules =  new HashSet();
        for (int i=0; i < moduleList.length; i++) {
            if (moduleList[i].isSelected()) {
                WTModule wtm = WTModule.getModule(moduleList[i].getText());
                modules.add(wtm);
            }
        }
        return modules;
    }
    
    protected Level getLogLevel(){
        Level level = (Level) levelList.getSelectedItem();
        return level;
    }
    
    public void initSetup(){
        // All is always cleared here, even when every module turns out to be enabled.
        allModule.setSelected(false);
        // The combo box is not editable, so this changes the selection only if the level equals a
        // listed item. Level.equals compares int values, so a current level of Level.FINE selects
        // DEBUG.
        levelList.setSelectedItem(WTLogger.getLevel());
        stderrOption.setSelected(true);
        initModuleList();
    }
    
    /**
     * The global level is set first, then each module in array order. Modules that support
     * multi-level debugging are switched through their WTLogger; the others go through
     * WTLegacyLogger.
     */
    public void setDebug(Level loggableLevel) {
        WTLogger.setLevel(loggableLevel);
        WTModule[] wtModules = WTModule.DebuggableWTModules;
        for (int i=0; i < wtModules.length; i++) {
            WTModule module = wtModules[i];
            boolean debug = moduleList[i].isSelected();
            if (module.supportsMultiLevelDebugging()) {
                WTLogger.getLogger(module).setModuleDebuggable(debug);
            } else {
                WTLegacyLogger.setDebug(module, debug);                
            }
        }
    }
    
    private void initModuleList(){        
        for(int i=0; i < moduleList.length; i++) {
            String name = moduleList[i].getText();
            WTModule module = WTModule.getModule(name);
            // WTLegacyLogger.isModuleEnabled also answers for multi-level modules, so every box
            // shows the module's current state.
            moduleList[i].setSelected(WTLegacyLogger.isModuleEnabled(module));
        }
    }
    
    /**
     * Any exception from setDebug is printed to standard error, and the method still returns true.
     */
    protected boolean processSetting(){
        try {
             Level level = getLogLevel();
             setDebug(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
 
    /**
     * Checking All sets every module box, and unchecking it clears them all. Unchecking any module
     * clears All, but checking the last unchecked module does not set All again.
     */
    class ModuleOptionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            JCheckBox src = (JCheckBox) e.getSource();
            if (src == allModule) {
                boolean enable = src.isSelected();
                for (int i=0; i < moduleList.length; i++) {
                    moduleList[i].setSelected(enable);
                }
            } else {
                if (!src.isSelected()){
                    allModule.setSelected(false);
                }
            }
        }
    }
}
