/*
 * Provides a non-modal search window owned by a PerfDataEntryDlg, offering three mutually
 * exclusive modes: select every E-Port, select every F-Port, or find entries matching typed text.
 * Searching runs through doSearch, which either delegates E-Port and F-Port selection to the
 * owning dialog or runs a string search through it and keeps the hits. Later presses with
 * unchanged text and options step through the kept hits instead of searching again.
 * itemStateChanged enables or disables the text controls to match the chosen mode, and Escape on
 * any control closes the window.
 */
package com.obroren.web.newperf;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SearchDialog extends JDialog implements ActionListener, ItemListener, KeyListener {
    private static Logger logger = WTLoggerFactory.getLogger(SearchDialog.class);
    private JButton m_btnSearch = new JButton("Search");
    private JButton m_btnExit = new JButton("Close");

    /**
     * Hits from the last string search, as returned by the owning dialog's search; null until the
     * first search.
     */
    private Object[] m_result = null;
    private Object path = null;

    /**
     * Text and option flags of the last string search, compared on each press to decide whether to
     * search again or step to the next hit.
     */
    private String m_toSearch = null;
    private boolean m_toMatchCase = false;
    private boolean m_toMatchWholeWord = false;

    /**
     * Position in m_result of the hit currently selected in the owning dialog.
     */
    private int m_current = 0;

    /** text field for search */
    public JTextField m_searchText = new JTextField();

    private JCheckBox m_jcbMatchCase = new JCheckBox("Match case");
    private JCheckBox m_jcbWholeWord = new JCheckBox("Match whole words only");
    private JCheckBox m_jcbWrapAround = new JCheckBox("Wrap around");

    private static final String SERACH_STRING_BY_MATCH  = "Search any by string match";
    private static final String SEARCH_FOR_E_PORT        = "Search for all E-Ports";
    private static final String SEARCH_FOR_F_PORT        = "Search for all F-Ports";

    private JRadioButton m_jrbEPortSearch = new JRadioButton(SEARCH_FOR_E_PORT, false);
    private JRadioButton m_jrbFPortSearch = new JRadioButton(SEARCH_FOR_F_PORT, false);
    private JRadioButton m_jrbStringSearch = new JRadioButton(SERACH_STRING_BY_MATCH, true);

    private JPanel stringMatchPanel = new JPanel();

    private final ButtonGroup btnGroup = new ButtonGroup();
    private PerfDataEntryDlg m_callingDlg = null;

    private int index;

    /**
     * Package-private, so only code in this package opens it; the owning dialog receives every
     * search request and selection change.
     */
    SearchDialog(PerfDataEntryDlg callingDlg) {
        super(callingDlg,"Search Port Selection List");
        logger.debug("SearchDialog PerfDataEntryDlg.tabPane :{0} ", new Object[]{callingDlg.tabPane});
        m_callingDlg = callingDlg;
        getContentPane().setLayout(new BorderLayout());

        m_searchText.setText("");

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());

        Box topLeft = Box.createVerticalBox();
        topLeft.add(m_jrbEPortSearch);
        topLeft.add(Box.createHorizontalStrut(20));
        topLeft.add(m_jrbFPortSearch);
        topLeft.add(Box.createHorizontalStrut(20));
        topLeft.add(m_jrbStringSearch);
        m_jrbStringSearch.setToolTipText("Search any by String Match. e.x. search a device by ALPA; search a port by port name.");;
        topLeft.add(Box.createHorizontalStrut(30));
        m_jrbEPortSearch.addKeyListener(this);
        m_jrbFPortSearch.addKeyListener(this);
        m_jrbStringSearch.addKeyListener(this);
        m_jrbEPortSearch.addItemListener(this);
        m_jrbFPortSearch.addItemListener(this);
        m_jrbStringSearch.addItemListener(this);
        m_jrbEPortSearch.setActionCommand(SEARCH_FOR_E_PORT);
        m_jrbFPortSearch.setActionCommand(SEARCH_FOR_F_PORT);
        m_jrbStringSearch.setActionCommand(SERACH_STRING_BY_MATCH);

        topPanel.add(topLeft, BorderLayout.CENTER);

        m_btnSearch.setMnemonic('S');
        m_btnExit.setMnemonic('C');
        m_btnExit.setMinimumSize(m_btnSearch.getPreferredSize());
        m_btnExit.setMaximumSize(m_btnSearch.getPreferredSize());

        Box topRightPanel = Box.createVerticalBox();
        topRightPanel.add(Box.createHorizontalStrut(20));
        topRightPanel.add(m_btnSearch);
        topRightPanel.add(Box.createHorizontalStrut(20));
        topRightPanel.add(m_btnExit);
        topRightPanel.add(Box.createHorizontalStrut(20));
        topPanel.add(topRightPanel, BorderLayout.EAST);

        getContentPane().add(topPanel, BorderLayout.NORTH);

        TitledBorder tb = new TitledBorder("Search What");
        stringMatchPanel.setBorder(tb);
        stringMatchPanel.setLayout(new BorderLayout());

        stringMatchPanel.add(m_searchText, BorderLayout.NORTH);

        JPanel jp = new JPanel();
        jp.add(m_jcbMatchCase);
        jp.add(m_jcbWholeWord);
        jp.add(m_jcbWrapAround);

        stringMatchPanel.add(jp, BorderLayout.CENTER);
        getContentPane().add(stringMatchPanel, BorderLayout.SOUTH);

        m_jcbMatchCase.addKeyListener(this);
        m_jcbWholeWord.addKeyListener(this);
        m_jcbWrapAround.addKeyListener(this);
        m_btnSearch.addKeyListener(this);
        m_btnExit.addKeyListener(this);
        m_searchText.addKeyListener(this);

        m_btnSearch.addActionListener(this);
        m_btnExit.addActionListener(this);
        // Enter in the text field clicks Search, so pressing Enter runs the same path as the
        // button.
        m_searchText.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    m_btnSearch.doClick();
                }
            });

        // Swallows the typed newline after Enter so it does not reach the field's other key
        // handling; the search itself comes from the action listener above.
        m_searchText.addKeyListener( new KeyAdapter(){
                public void keyTyped(KeyEvent e)
                {
                    if ( e.getSource() == m_searchText && e.getKeyChar() == '\n' )
                    {
                        e.consume();
                    }
                }
            });

        m_searchText.setBorder(BorderFactory.createLoweredBevelBorder());
        m_searchText.setBackground(Color.white);

        btnGroup.add(m_jrbEPortSearch);
        btnGroup.add(m_jrbFPortSearch);
        btnGroup.add(m_jrbStringSearch);

        // On opening, focus goes to the string-search radio button, which is selected by default,
        // so its key listener can catch Escape at once.
        this.addWindowListener(new WindowAdapter(){
                public void windowOpened( WindowEvent e ) {
                    m_jrbStringSearch.requestFocus();
                }
                 });

        setSize(420, 220);
        // Non-modal so the user can keep working in the owning dialog between searches.
        this.setModal(false);
    }

    /** Search */
    private void doSearch() {
      // found records whether the owning dialog's current tree selection is one of the kept hits.
      boolean found=false;
        String actionStr = btnGroup.getSelection().getActionCommand();
        String itemString = "port";
        // The messages say "device" instead of "port" when the owning dialog's second tab (index
        // 1) is selected.
        if ((m_callingDlg.tabPane !=null) && (m_callingDlg.tabPane.getSelectedIndex() == 1))
             itemString = "device";
             // String mode; an empty field returns at once, without a search or a message.
             if (actionStr == m_jrbStringSearch.getActionCommand()) {
            String toSearch = m_searchText.getText();
            if (toSearch == null || toSearch.equals(""))
                return;
            // Same text and options as last time, so step to the next kept hit instead of
            // searching again.
            if (toSearch.equals(m_toSearch)
                    && m_jcbMatchCase.isSelected() == m_toMatchCase
                    && m_jcbWholeWord.isSelected() == m_toMatchWholeWord) {
               try {
               path = m_callingDlg.getSelectedTreePath();
               // Start from the user's current tree selection: if it is one of the hits, the step
               // goes from there.
               for(int i=0; i<m_result.length;i++) {
                  if (path.equals(m_result[i]))  {
                   index=i;
                   m_current = index;
                   found=true;
                   break;
                  }
               }
               // The selection is not a hit, so the owning dialog chooses the index to use from
               // the hit list.
               if(found==false)
                m_current = m_callingDlg.getSelectedNodeIndex(m_result);
                // Advance if wrap-around is on, or if the selection was a hit before the last one.
                // With 3 hits and m_current 2, wrap-around gives (2+1)%3 = 0; without it the index
                // stays 2. Any exception leaves m_current as it was.
                if ((m_jcbWrapAround.isSelected()) || ( (m_current<(m_result.length -1)) && (found==true)) )
                   m_current = (m_current + 1) % m_result.length;
                }catch (Exception e) {}
            } else {
                // New or changed search: ask the owning dialog for all hits and save the criteria
                // so the next press steps through them.
                m_result = m_callingDlg.search(
                        toSearch
                        , m_jcbMatchCase.isSelected()
                        , m_jcbWholeWord.isSelected());
                m_toSearch = toSearch;
                m_toMatchCase = m_jcbMatchCase.isSelected();
                m_toMatchWholeWord = m_jcbWholeWord.isSelected();
                m_current = 0;
            }

            // Covers a search with no hits and also a hit list that is still null.
            if (m_result == null || m_result.length == 0) {
                JOptionPane.showMessageDialog(this, "Performance Monitor has finished searching the " + itemString
                        + " selection list.\n" + "The search item was not found.", "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // Selects m_result[m_current] in the owning dialog.
            setSelection();

            // Without wrap-around the last hit is the end, so the user is told the list is
            // exhausted; later presses stay on that hit.
            if (!m_jcbWrapAround.isSelected() && m_current == m_result.length -1 )
             //display a dialog to user if reach the end of list and the wrap around checkbox is not select
                JOptionPane.showMessageDialog(this, "Performance Monitor has finished searching the " + itemString + " selection list.", "Message", JOptionPane.INFORMATION_MESSAGE);
        }
        else if (actionStr == m_jrbEPortSearch.getActionCommand()) {
            //select all e-ports
            m_callingDlg.selectAllEPorts();
        }
        else if (actionStr == m_jrbFPortSearch.getActionCommand()) {
            //select all f-ports
            m_callingDlg.selectAllFPorts();
        }
    }

    /**
     * Any exception, such as an index outside the hit list, is ignored, so the selection simply
     * stays unchanged.
     */
    private void setSelection() {
        try {

            m_callingDlg.setSelection(m_result[m_current]);

        } catch (Exception e) {}
    }

    /**
     * Only the SELECTED event of the newly chosen radio button matters; the deselect event of the
     * previous button is ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        AbstractButton aButton = (AbstractButton) e.getItemSelectable();
        String commandStr = aButton.getActionCommand();

        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Port-type modes take no text, so the text field and check boxes are disabled. The
            // field gets the check box background so it also looks inactive.
            if (commandStr.equals(SEARCH_FOR_E_PORT) || commandStr.equals(SEARCH_FOR_F_PORT)) {
                m_searchText.setEnabled(false);
                m_jcbMatchCase.setEnabled(false);
                m_jcbWholeWord.setEnabled(false);
                m_jcbWrapAround.setEnabled(false);
                m_searchText.setBackground(m_jcbMatchCase.getBackground());
            }
            else if (commandStr.equals(SERACH_STRING_BY_MATCH)) {
                m_searchText.setEnabled(true);
                m_searchText.setBackground(Color.white);
                m_jcbMatchCase.setEnabled(true);
                m_jcbWholeWord.setEnabled(true);
                m_jcbWrapAround.setEnabled(true);
            }
        }
    }

    /**
     * Dispatch on the button labels, which are also their action commands.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("Close")) {
            dispose();
        } else if (actionCommand.equals("Search")) {
           doSearch();
        }
    }

    /**
     * Lets the owner turn off the E-Port and F-Port modes while leaving string search available.
     */
    public void setPortTypeSearchEnabled(boolean e) {
        m_jrbEPortSearch.setEnabled(e);
        m_jrbFPortSearch.setEnabled(e);
    }

    /**
     * Registered on every control, so Escape closes the window wherever focus is; other keys pass
     * through.
     */
    public void keyPressed(KeyEvent e) {
        try {
            if (e.getKeyChar() != '\033') // escape
                return;
            e.consume();
            SearchDialog.this.dispose();
        } catch (Exception ex) {}
    }

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {}
}
