package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Dialog that leads the user through a list of steps with Back, Next, Finish and Cancel. A step
 * is checked before the wizard leaves it forward, and each step's info is handed to the step shown
 * after it. The main panel can also be embedded in another container.
 */
public class WizardDlg extends JDialog implements ActionListener {

    // Texts, mnemonics, sizes and fonts; I18nWizardDlg replaces them with localized ones.
    protected static String S_CLOSE = "Close";
    protected static String S_CANCEL = "Cancel";
    protected static String S_NEXT = "Next >";
    protected static String S_PREV = "< Back";
    protected static String S_FINISH = "Finish";
    protected static String S_OK = "OK";
    protected static String S_LAST = "Last";
    protected static String S_PRINT = "Print";
    protected static String S_ABOUT = "About";
    protected static String S_ERROR = "Error";
    protected static String S_HELP = "Help";
    protected static String S_STEPS = "Steps";
    protected static String S_WORKING = "Working...";
    protected static String S_DETAIL = "Show details";
    protected static String S_NO_HELP_MSG1 = "No help is available for this step.";
    protected static String S_NO_HELP_MSG2 = "No help is available.";

    protected static char C_CLOSE = 'l';
    protected static char C_CANCEL = 'c';
    protected static char C_NEXT = 'n';
    protected static char C_PREV = 'b';
    protected static char C_FINISH = 'f';
    protected static char C_OK = 'o';
    protected static char C_ABOUT = 'a';
    protected static char C_PRINT = 'p';
    protected static char C_HELP = 'h';

    /** Window size when not sized to the steps; null means the dialog is packed. */
    protected static Dimension m_defaultDlgSize = null;
    protected static Dimension m_minDlgSize = null;

    protected static Font captionFont = new Font("Dialog", Font.BOLD, 14);
    protected static Font normalFont = new Font("Dialog", Font.PLAIN, 12);
    protected static Font boldFont = new Font("Dialog", Font.BOLD, 12);

    /**
     * Static, so it applies to every wizard; getMain reads it once.
     */
    private static boolean m_useRoadMap = true;

    protected Vector m_steps = new Vector();
    /**
     * Index into m_steps. insertStep and removeStep do not adjust it, so adding or removing a step
     * before the current one makes another step current without showing it.
     */
    protected int m_currStep = 0;

    /**
     * Buttons take their text and mnemonic when the dialog is built, so the static texts must be
     * set before any wizard is created.
     */
    protected JButton m_btnPrev = makeButton(S_PREV, C_PREV);
    protected JButton m_btnNext = makeButton(S_NEXT, C_NEXT);
    protected JButton m_btnFinish = makeButton(S_FINISH, C_FINISH);
    protected JButton m_btnCancel = makeButton(S_CANCEL, C_CANCEL);
    protected JButton m_btnHelp = makeButton(S_HELP, C_HELP);
    protected JButton m_btnPrint = makeButton(S_PRINT, C_PRINT);
    protected boolean hasHelpBtn = false;
    protected boolean hasPrintBtn = false;

    /** Caption of the road map. */
    protected JLabel m_lblCaption = new JLabel();
    /** Title of the wizard. */
    protected JLabel m_lblTitle = new JLabel();
    /** Title of the current step. */
    protected JLabel stepTitle = new JLabel();
    protected JLabel m_statusWindow = new JLabel(" ");
    protected JLabel m_infoWindow = new JLabel();

    /** Holds the current step. */
    protected JPanel m_pnlCenter = new JPanel(new BorderLayout());
    /** Split pane between road map and steps, when setUseSplitPaneForSteps is on. */
    protected JSplitPane m_jsp;

    /** Repack the dialog on every step change. */
    protected boolean m_isAutoSize = false;
    /** Size the dialog to the steps rather than to the default size. */
    protected boolean m_useOptimalSize = false;

    /** Run when the wizard closes, to let the hosting container close itself. */
    protected Runnable containerCloser;
    /** Thread of an asynchronous finish or OK. */
    protected Thread proc;

    private boolean m_cancelInLastStep = false;
    private boolean m_useSplitPaneForSteps = false;
    private int m_roadMapType = 0;
    /**
     * With the 640 px default width, 0.25 gives a 160 px road map.
     */
    private double m_roadMapRatio = 0.25;
    private JLabel m_roadMap = new JLabel();
    private JPanel m_main;
    private GlassPane m_blockGlass;

    public WizardDlg(Frame parent, String title) {
        this(parent, title, true);
    }

    public WizardDlg(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        init();
    }

    public WizardDlg(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        init();
    }

    private void init() {
        m_lblTitle.setText(getTitle());
        m_lblTitle.setFont(captionFont);
        stepTitle.setFont(captionFont);
        m_lblCaption.setFont(boldFont);
        m_roadMap.setFont(normalFont);
        m_roadMap.setVerticalAlignment(SwingConstants.TOP);
        // One listener serves all buttons; actionPerformed tells them apart by source.
        JButton[] buttons = {m_btnPrev, m_btnNext, m_btnFinish, m_btnCancel, m_btnHelp, m_btnPrint};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
        }
        // The close box goes through onClose, like a Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onClose();
            }
        });
    }

    private static JButton makeButton(String text, char mnemonic) {
        JButton button = new JButton(text);
        button.setMnemonic(mnemonic);
        return button;
    }

    /**
     * Runs the wizard inside the frame instead of its own dialog; the closer runs when the wizard
     * closes, for example to hide the frame.
     */
    public static void embedInFrame(JFrame frame, WizardDlg dlg, Runnable closer) {
        // The dialog itself is never shown; its panel goes into the frame. Closing still disposes
        // the dialog and then runs the closer. The frame is sized here but not made visible.
        dlg.setContainerCloser(closer);
        dlg.setBlockGlass(new GlassPane(frame));
        frame.getContentPane().add(dlg.getMain(), BorderLayout.CENTER);
        Dimension size = dlg.getDefaultDlgWindowSize();
        if (size == null) {
            frame.pack();
        } else {
            frame.setSize(size);
        }
        dlg.runWizard();
    }

    // ---------------------------------------------------------------- settings

    public static void setUseRoadMap(boolean useRoadMap) {
        m_useRoadMap = useRoadMap;
    }

    /**
     * Type 0, the only one, lists the steps with the current step marked.
     */
    public void setRoadMapType(int type) {
        m_roadMapType = type;
    }

    /**
     * The share of the width that the road map takes, for example 0.25 for a quarter.
     */
    public void setRoadMapRatio(double ratio) {
        // An existing split pane follows at once, but the road map width is fixed when getMain
        // builds the panel.
        m_roadMapRatio = ratio;
        if (m_jsp != null) {
            m_jsp.setResizeWeight(ratio);
        }
    }

    /**
     * Read only when getMain first builds the panel, so set it before that.
     */
    public void setUseSplitPaneForSteps(boolean useSplitPane) {
        m_useSplitPaneForSteps = useSplitPane;
    }

    public JSplitPane getSplitPane() {
        return m_jsp;
    }

    public void setDefaultDlgSize(Dimension size) {
        // The size is static, so setting it on one wizard sets it for all.
        m_defaultDlgSize = size;
    }

    public Dimension getDefaultDlgWindowSize() {
        return m_defaultDlgSize;
    }

    /**
     * The size that shows the main panel at its preferred size, and at least the minimum size.
     */
    protected Dimension getStepPreferredSize() {
        // The dialog's preferred size, which covers the main panel once showDialog has added it.
        Dimension size = getPreferredSize();
        if (m_minDlgSize != null) {
            size.width = Math.max(size.width, m_minDlgSize.width);
            size.height = Math.max(size.height, m_minDlgSize.height);
        }
        return size;
    }

    /**
     * With true, Cancel stays enabled on the last step.
     */
    public void enableCancelButtonInLastStep(boolean enable) {
        m_cancelInLastStep = enable;
    }

    public void setBlockGlass(GlassPane glass) {
        m_blockGlass = glass;
    }

    public void setContainerCloser(Runnable closer) {
        containerCloser = closer;
    }

    /**
     * The next updateButtons, on any step change or stepStatusChanged, sets this again from the
     * step.
     */
    public void setNextButtonEnable(boolean enable) {
        m_btnNext.setEnabled(enable);
    }

    // ---------------------------------------------------------------- steps

    public void addStep(WizardStep step) {
        m_steps.add(step);
    }

    /**
     * Inserts the step right after the given step.
     */
    public void insertStep(WizardStep step, WizardStep after) {
        // A step not in the wizard gives index -1, so the new step goes first.
        m_steps.add(m_steps.indexOf(after) + 1, step);
    }

    public void removeStep(WizardStep step) {
        m_steps.remove(step);
    }

    public boolean isStepPresent(WizardStep step) {
        return m_steps.contains(step);
    }

    public int getStepVectorCount() {
        return m_steps.size();
    }

    public WizardStep getCurrentStep() {
        // Throws ArrayIndexOutOfBoundsException when the wizard holds no steps.
        return (WizardStep) m_steps.get(m_currStep);
    }

    /**
     * Returns the step after the current one, or null on the last step.
     */
    public WizardStep getNextStep() {
        return m_currStep + 1 < m_steps.size() ? (WizardStep) m_steps.get(m_currStep + 1) : null;
    }

    /**
     * Returns the step before the current one, or null on the first step.
     */
    public WizardStep getPrevStep() {
        return m_currStep > 0 ? (WizardStep) m_steps.get(m_currStep - 1) : null;
    }

    /**
     * Shows the step at the index. The step left hands its info on through preStepActivate.
     */
    public void gotoStep(int index) {
        WizardStep from = getCurrentStep();
        WizardStep to = (WizardStep) m_steps.get(index);
        // Going to the current step skips the hand-off and the deactivation but activates the step
        // again. No preNextStep or validation runs here, so a jump can pass steps unchecked.
        if (from != to) {
            preStepActivate(from, to);
            from.deactivated();
        }
        showStep(index);
    }

    /**
     * Called when a step changes its button states, so that the buttons and road map follow them.
     */
    public void stepStatusChanged(WizardStep step) {
        updateRoadMap();
        updateButtons();
    }

    /**
     * Checks the input of every step, first to last; the first error stops the check.
     */
    protected void validateSteps() throws ValidationError {
        // Checks every step, including those never shown.
        for (int i = 0; i < m_steps.size(); i++) {
            ((WizardStep) m_steps.get(i)).validateInput();
        }
    }

    /**
     * Called before the wizard moves from one step to another, in either direction.
     */
    protected void preStepActivate(WizardStep from, WizardStep to) {
    }

    private void showStep(int index) {
        WizardStep step = (WizardStep) m_steps.get(index);
        // Set first, so getCurrentStep and updateButtons see the new step during activation.
        m_currStep = index;
        // The center holds one step at a time.
        m_pnlCenter.removeAll();
        m_pnlCenter.add((Component) step, BorderLayout.CENTER);
        stepTitle.setText(step.getStepTitle());
        activate(step);
        updateRoadMap();
        updateButtons();
        if (m_isAutoSize) {
            pack();
        }
        m_pnlCenter.revalidate();
        m_pnlCenter.repaint();
    }

    /**
     * Activates the step. On the event thread the step is activated in a thread of its own,
     * behind the block glass, while the event thread goes on dispatching: a step reads the switch
     * there and fills its fields through the event thread (invokeAndWait). The wizard goes on
     * when the step is activated, and an error of the step is thrown here.
     */
    private void activate(final WizardStep step) {
        // Off the event thread, for example when runWizard is called from another thread, the step
        // is activated directly.
        if (!SwingUtilities.isEventDispatchThread()) {
            step.activated();
            return;
        }
        // enter blocks this call but keeps dispatching events, so the step's invokeAndWait calls
        // can run.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        // Carries the step's error from the worker thread back to this one.
        final Throwable[] error = new Throwable[1];
        showWorking(true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    step.activated();
                } catch (Throwable t) {
                    error[0] = t;
                } finally {
                    // In finally, so enter returns even when the step fails.
                    loop.exit();
                }
            }
        }).start();
        loop.enter();
        // The glass is hidden before the step's error is rethrown here on the event thread.
        showWorking(false);
        if (error[0] instanceof RuntimeException) {
            throw (RuntimeException) error[0];
        }
        if (error[0] instanceof Error) {
            throw (Error) error[0];
        }
    }

    private void updateRoadMap() {
        StringBuffer buf = new StringBuffer("<html>");
        for (int i = 0; i < m_steps.size(); i++) {
            buf.append(((WizardStep) m_steps.get(i)).getFormattedStepName(i == m_currStep));
        }
        // Rebuilt as one HTML label on each change, with the current step in bold.
        m_roadMap.setText(buf.append("</html>").toString());
    }

    // ---------------------------------------------------------------- showing

    /**
     * Builds the panel with the title, the road map, the current step and the buttons, once.
     */
    public JPanel getMain() {
        // Built once, so road map, split pane and width settings made after the first call do not
        // apply.
        if (m_main != null) {
            return m_main;
        }
        JPanel header = new JPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        header.add(m_lblTitle, BorderLayout.NORTH);
        header.add(stepTitle, BorderLayout.CENTER);

        Component center = m_pnlCenter;
        if (m_useRoadMap) {
            m_lblCaption.setText(S_STEPS);
            JPanel roadMap = new JPanel(new BorderLayout());
            roadMap.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            roadMap.add(m_lblCaption, BorderLayout.NORTH);
            roadMap.add(m_roadMap, BorderLayout.CENTER);
            Dimension size = getDefaultDlgWindowSize();
            // Without a default size, the road map width is taken from 640 px.
            int width = size == null ? 640 : size.width;
            roadMap.setPreferredSize(new Dimension((int) (width * m_roadMapRatio),
                                                   roadMap.getPreferredSize().height));
            if (m_useSplitPaneForSteps) {
                m_jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, roadMap, m_pnlCenter);
                m_jsp.setResizeWeight(m_roadMapRatio);
                center = m_jsp;
            } else {
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(roadMap, BorderLayout.WEST);
                panel.add(m_pnlCenter, BorderLayout.CENTER);
                center = panel;
            }
        }

        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        left.add(m_btnHelp);
        left.add(m_btnPrint);
        left.add(m_statusWindow);
        left.add(m_infoWindow);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(m_btnPrev);
        right.add(m_btnNext);
        right.add(m_btnFinish);
        right.add(m_btnCancel);
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(left, BorderLayout.WEST);
        buttons.add(right, BorderLayout.EAST);

        m_main = new JPanel(new BorderLayout());
        m_main.add(header, BorderLayout.NORTH);
        m_main.add(center, BorderLayout.CENTER);
        m_main.add(buttons, BorderLayout.SOUTH);
        return m_main;
    }

    /**
     * Shows the first step. The wizard must hold at least one step.
     */
    public void runWizard() {
        // Step 0 is shown without any hand-off or deactivation.
        showStep(0);
    }

    /**
     * Sizes and centres the dialog, runs the wizard and shows it; a modal wizard returns when it
     * is closed.
     */
    public void showDialog() {
        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        // m_isAutoSize is true only when the size is null, and then the dialog is repacked on
        // every step change. getStepPreferredSize never returns null.
        Dimension size = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        m_isAutoSize = (size == null);
        if (m_isAutoSize) {
            pack();
        } else {
            setSize(size);
        }
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        // The first step is in place before setVisible, which blocks for a modal wizard.
        runWizard();
        setVisible(true);
    }

    /**
     * Enables and shows the buttons for the current step: Finish instead of Next on the last or a
     * final step, where Cancel is enabled only if the step or the wizard asks for it.
     */
    protected void updateButtons() {
        WizardStep step = getCurrentStep();
        // For example, with 3 steps, index 2 is the last.
        boolean last = m_currStep == m_steps.size() - 1 || step.isFinalStep();
        // Back stays disabled on the first step, whatever the step asks.
        m_btnPrev.setEnabled(m_currStep > 0 && step.getPreviousButtonEnabled());
        m_btnNext.setEnabled(step.getNextButtonEnabled());
        m_btnNext.setVisible(!last);
        m_btnFinish.setEnabled(last);
        m_btnFinish.setVisible(last);
        m_btnCancel.setEnabled(!last || m_cancelInLastStep || step.getCancelButtonEnabled());
        m_btnHelp.setVisible(hasHelpBtn);
        m_btnPrint.setVisible(hasPrintBtn);
    }

    // ---------------------------------------------------------------- actions

    /**
     * Handles the buttons. A ValidationError takes the wizard to the step in error, shows its
     * message and focuses its component.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        try {
            if (source == m_btnNext) {
                onNext();
            } else if (source == m_btnPrev) {
                onPrev();
            } else if (source == m_btnFinish) {
                onFinish();
            } else if (source == m_btnCancel) {
                onCancel();
            } else if (source == m_btnPrint) {
                onPrint();
            }
        } catch (ValidationError ve) {
            showValidationError(ve);
        }
    }

    private void showValidationError(ValidationError ve) {
        int index = m_steps.indexOf(ve.getStep());
        // A step not in the wizard gives -1, and the wizard stays where it is.
        if (index >= 0 && index != m_currStep) {
            gotoStep(index);
        }
        if (ve.getErrMsg() != null) {
            displayError(this, ve.getErrMsg(), ve.getComponent());
        }
    }

    /**
     * Shows an error message and then gives the focus to the component, if any, selecting the
     * text of a text component.
     */
    public void displayError(Component parent, String msg, Component component) {
        // The message dialog is modal, so the focus moves only after it is closed.
        JOptionPane.showMessageDialog(parent, msg, S_ERROR, JOptionPane.ERROR_MESSAGE);
        if (component != null) {
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).selectAll();
            }
            component.requestFocus();
        }
    }

    /**
     * Leaves the current step forward; its preNextStep may refuse with a ValidationError.
     */
    protected void onNext() throws ValidationError {
        // On the last step, preNextStep still runs but the wizard does not move.
        getCurrentStep().preNextStep();
        if (m_currStep + 1 < m_steps.size()) {
            gotoStep(m_currStep + 1);
        }
    }

    protected void onPrev() throws ValidationError {
        getCurrentStep().prePrevStep();
        if (m_currStep > 0) {
            gotoStep(m_currStep - 1);
        }
    }

    /**
     * Checks the current step's input and finishes, through onFinishAsync when isOnFinishAsync,
     * else through onOK.
     */
    protected void onFinish() throws ValidationError {
        // Only the current step's input is checked, not that of earlier steps.
        getCurrentStep().validateInput();
        if (isOnFinishAsync()) {
            runAsync(true);
        } else {
            onOK();
        }
    }

    /**
     * Closes the wizard after a finish, once onOKAsync returns true when isOnOKAsync.
     */
    protected void onOK() throws ValidationError {
        if (isOnOKAsync()) {
            runAsync(false);
        } else {
            closeWizard();
        }
    }

    protected boolean isOnFinishAsync() {
        return false;
    }

    /**
     * Runs in its own thread; true closes the wizard.
     */
    protected boolean onFinishAsync() throws ValidationError {
        return true;
    }

    protected boolean isOnOKAsync() {
        return false;
    }

    /**
     * Runs in its own thread; true closes the wizard.
     */
    protected boolean onOKAsync() throws ValidationError {
        return true;
    }

    protected void onCancel() {
        closeWizard();
    }

    /**
     * Called when the window is closed from its close box.
     */
    public void onClose() {
        closeWizard();
    }

    protected void onPrint() {
    }

    /**
     * Stops the thread of an asynchronous finish.
     */
    protected void cleanup() {
        // interrupt only asks the thread to stop. It stops only if it checks for the interruption
        // or is blocked in a call that does.
        if (proc != null) {
            proc.interrupt();
        }
    }

    /**
     * Runs onFinishAsync or onOKAsync in the thread proc behind the block glass, and closes the
     * wizard when it returns true.
     */
    private void runAsync(final boolean finish) {
        showWorking(true);
        // Each call replaces proc. The glass, when set, keeps the user from starting a second run.
        proc = new Thread(new Runnable() {
            public void run() {
                boolean close = false;
                ValidationError error = null;
                try {
                    close = finish ? onFinishAsync() : onOKAsync();
                } catch (ValidationError ve) {
                    error = ve;
                } finally {
                    // In finally, so even an unchecked exception clears the working state, and the
                    // wizard then stays open.
                    final boolean done = close;
                    final ValidationError ve = error;
                    // The result goes back to the event thread, the only thread that touches Swing
                    // here.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showWorking(false);
                            if (ve != null) {
                                showValidationError(ve);
                            } else if (done) {
                                // Only a true result closes the wizard; false leaves it open with
                                // the working state cleared.
                                closeWizard();
                            }
                        }
                    });
                }
            }
        });
        proc.start();
    }

    private void showWorking(boolean working) {
        m_statusWindow.setText(working ? S_WORKING : " ");
        // Without a block glass, only the status text changes and the window still takes input
        // while working.
        if (m_blockGlass != null) {
            m_blockGlass.setVisible(working);
        }
    }

    private void closeWizard() {
        // cleanup first interrupts an asynchronous run that is still going. When called from that
        // run's own result, the run has already finished.
        cleanup();
        setVisible(false);
        dispose();
        // The closer runs after dispose, so a hosting frame can hide itself.
        if (containerCloser != null) {
            containerCloser.run();
        }
    }

    /**
     * Glass pane that blocks the input of a window while the wizard is working.
     */
    public static class GlassPane extends JPanel {

        /**
         * Becomes the (hidden) glass pane of the window.
         */
        public GlassPane(RootPaneContainer window) {
            // Not opaque, so the window stays visible beneath it; the wait cursor shows while it
            // is up.
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Empty listeners consume the events so the components beneath do not get them.
            addMouseListener(new MouseAdapter() {});
            addKeyListener(new KeyAdapter() {});
            // setGlassPane gives this pane the visibility of the glass pane it replaces, which is
            // normally hidden.
            window.setGlassPane(this);
        }
    }
}
