/*
 * Provides a non-modal find dialog over a page supplied by the subclass through
 * getCurrentPageToSearch. The Next button and Enter in the text field both call doSearch, which
 * runs Searchable.search when the text, match options or page have changed and otherwise steps
 * through the cached hit array. It then hands the current hit to the page's setSelection. The Exit
 * button and window closing hide and dispose the dialog, and keyPressed maps Alt and Escape
 * shortcuts on the focused buttons to clicks.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public abstract class GeneralSearchDialog extends ZoningDialog implements KeyListener
{
  protected JButton[] buttons = new JButton[BUTTONS];

  /**
   * The page, query and option flags of the last search, kept so doSearch can tell a repeated Next
   * from a new search; result holds that search's hits and current is the index of the hit shown.
   */
  private Searchable page = null;

  private Object[] result = null;

  private String toSearch = null;

  private boolean toMatchCase = false;

  private boolean toMatchWholeWord = false;

  private int current = 0;

  private JTextField textField = new JTextField();

  private JCheckBox jcbMatchCase = new JCheckBox(res.getString("MATCH_CASE"));

  private JCheckBox jcbWholeWord = new JCheckBox(res.getString("WHOLE_WORD"));

  private JCheckBox jcbWrapAround = new JCheckBox(res.getString("WRAP_AROUND"));

  protected static final int BUTTONS = 2;

  protected static final int NEXT = 0;

  protected static final int EXIT = 1;

  // -------------------------------------------------

  public GeneralSearchDialog(Frame owner, String title)
  {
    super(owner, title);

    buttons[NEXT] = new Next();
    buttons[EXIT] = new Exit();

    // Only the buttons get this listener, so the shortcuts in keyPressed act while a button has
    // focus.
    buttons[NEXT].addKeyListener(this);
    buttons[EXIT].addKeyListener(this);

    // The label text comes from ZoneAdministration's resource, while the check boxes use the
    // inherited res.
    String MEMBER_NAME = ZoneAdministration.getInstance().getResource().getString("MEMBER_NAME");

    // Enter in the field runs the same search as the Next button.
    textField.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        doSearch();
      }
    });
    textField.setBackground(Color.white);

    BPanel optionPanel = new BPanel();

    buttons[NEXT].setDefaultCapable(true);
    getRootPane().setDefaultButton(buttons[NEXT]);

    BPanel top = new BPanel();
    top.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // The label for the input field
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(12, 12, 0, 0);
    JLabel memberName = new JLabel(MEMBER_NAME);
    memberName.setLabelFor(textField);
    top.add(memberName, constraints);

    /* -------------------------------------- */

    // The text field for input
    constraints = new GridBagConstraints();
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(12, 12, 0, 11);

    top.add(textField, constraints);

    /* -------------------------------------- */

    constraints = new GridBagConstraints();
    // The check boxes sit in column 1, rows 1 to 3, so they line up under the text field that
    // follows the label on the first row.
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(12, 12, 0, 0);
    jcbMatchCase.setMargin(new Insets(0, 2, 0, 2));

    top.add(jcbMatchCase, constraints);

    /* -------------------------------------- */

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.gridwidth = 2;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(0, 12, 0, 0);
    jcbWholeWord.setMargin(new Insets(0, 2, 0, 2));

    top.add(jcbWholeWord, constraints);

    /* -------------------------------------- */

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 3;
    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(2, 12, 0, 0);
    // The 12-pixel bottom margin on the last check box leaves room above the separator.
    jcbWrapAround.setMargin(new Insets(0, 2, 12, 2));

    top.add(jcbWrapAround, constraints);

    // ---------------------------------------------------
    // ---- Buttons on the bottom

    BPanel buttonsPanel = createButtonsPanel();

    BPanel messagePanel = new BPanel(new BorderLayout(5, 5));
    buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));

    messagePanel.add(new JSeparator(), BorderLayout.NORTH);
    messagePanel.add(buttonsPanel, BorderLayout.SOUTH);

    getContentPane().setLayout(new BorderLayout());

    getContentPane().add(BorderLayout.CENTER, top);
    getContentPane().add(BorderLayout.SOUTH, messagePanel);

    // Non-modal, so the owner frame stays usable while the dialog is open, and later searches run
    // against whatever page is current.
    setModal(false);

    // -------------------------------------------------
  } // end constructor()

  // -------------------------------------------------

  private BPanel createButtonsPanel()
  {
    int gap = 5;

    BPanel buttonsPanel = new BPanel(new EqualsLayout(gap));
    buttonsPanel.add(buttons[NEXT]);
    buttonsPanel.add(buttons[EXIT]);

    return buttonsPanel;
  } // end createButtonsPanel()

  // -------------------------------------------------

  protected abstract Searchable getCurrentPageToSearch();

  // -------------------------------------------------

  private void doSearch()
  {
    String s = textField.getText();

    // An empty query only shows a message and refocuses the field; the cached search is left as it
    // was.
    if ((s == null) || s.equals(""))
    {
      JOptionPane.showMessageDialog( ZoneAdministration.getInstance().getTopMostFrame(), 
                                     res.getString("EMPTY_SEARCH"));
      
      textField.requestFocus();
      
      return;
    }

    boolean fromScratch = false;

    // A new search runs when the text, either match option or the page (compared by reference)
    // differs from the cached one. Wrap-around is not part of this key, so toggling it keeps the
    // current hit list and position.
    if (!  (    s.equals(toSearch) && 
                jcbMatchCase.isSelected() == toMatchCase &&
                jcbWholeWord.isSelected() == toMatchWholeWord &&
                getCurrentPageToSearch()  == page )
       )
    {
      fromScratch = true;
    }

    if (fromScratch)
    {
      // Fresh search: cache the new key and start at the first hit.
      page = getCurrentPageToSearch();
      result = page.search(s, jcbMatchCase.isSelected(), jcbWholeWord.isSelected());
      toSearch = s;
      toMatchCase = jcbMatchCase.isSelected();
      toMatchWholeWord = jcbWholeWord.isSelected();
      current = 0;
    }
    else
    {
      // With 3 hits, current 2 goes to 0 when wrap-around is on and stays 2 when it is off; any
      // lower index moves up by one.
      try
      {
        // advance, unless the last result is reached without wrap-around
        if (jcbWrapAround.isSelected() || current < result.length - 1)
          current = (current + 1) % result.length;
      }
      catch (Exception e)
      {} // no results: null or divide by zero
    }

    // Covers both a fresh search that found nothing and a repeated Next after one.
    if ((result == null) || (result.length == 0))
    {
      JOptionPane.showMessageDialog( this, 
                                     ZoneAdministration.getInstance().getResource().getString("ITEM_NOT_FOUND"));
    
      return;
    } // no result found

    // Only a non-empty result reaches here, and current is always between 0 and length - 1, so
    // result[current] is in range.
    setSelection();
    
    // Without wrap-around the user is told when the last hit is shown. With a single hit this
    // appears on the first search, and each further Next repeats it because current no longer
    // moves.
    if(!jcbWrapAround.isSelected() && current == result.length - 1 )
    {
      JOptionPane.showMessageDialog( this, 
                                     ZoneAdministration.getInstance().getResource().getString("SEARCH_TO_END"));
  
    }

  } // end doSearch()

  // ----------------------------------------------------

  private void setSelection()
  {
    // Any exception from the page's setSelection is swallowed, so a failed selection does not
    // interrupt doSearch.
    try
    {
      page.setSelection(result[current]);
    }
    catch (Exception e)
    {}
  } // end setSelection()

  // ----------------------------------------------------

  public void keyPressed(KeyEvent e)
  {
    try
    {
      char key = e.getKeyChar();
      Component focusOwner = getFocusOwner();

      // Alt+N, or Enter while Next has focus, clicks Next; Escape (char 27), Alt+E, or Enter on
      // Exit clicks Exit. The event is consumed before the click.
      if (  (e.isAltDown() && ((key == 'n') || (key == 'N')))
            || (key == '\n' && focusOwner == buttons[NEXT])
         )
      {
        e.consume();
        buttons[NEXT].doClick();
      }
      else if (  (key == (char) 27)
                || (e.isAltDown() && ((key == 'E') || (key == 'e')))
                || (key == '\n' && focusOwner == buttons[EXIT])
               )
      {
        e.consume();
        buttons[EXIT].doClick();
      }
    }
    catch (Exception f)
    {}
  } // end keyPressed()

  // -------------------------------------------------

  public void keyReleased(KeyEvent e)
  {}

  // -------------------------------------------------

  public void keyTyped(KeyEvent e)
  {}

  // -------------------------------------------------

  public void clearInputText()
  {
    // Clearing toSearch makes the next doSearch start from scratch, since no text equals null.
    textField.setText("");
    toSearch = null;
  } // end clearInputText()

  // -------------------------------------------------

  class Next extends ActionButton
  {
    public Next()
    {
      super("NEXT", null, null, 'n');
    }

    public void actionPerformed(ActionEvent e)
    {
      doSearch();
    }

  } // end class Next

  // -------------------------------------------------

  class Exit extends ActionButton
  {
    public Exit()
    {
      super("EXIT", null, null, 'e');
    }

    /**
     * Hides and disposes the dialog; the cached search state stays in the fields until a later
     * search replaces it.
     */
    public void actionPerformed(ActionEvent e)
    {
      GeneralSearchDialog.this.setVisible(false);
      GeneralSearchDialog.this.dispose();
    }

  } // end class Exit

  // ---------------------------------------------------
  void dialogClosing(WindowEvent e)
  {
    // Closing the window does the same as Exit.
    setVisible(false);
    dispose();
  }

} // end class
