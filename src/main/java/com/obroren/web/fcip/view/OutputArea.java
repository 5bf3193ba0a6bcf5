/*
 * A Swing panel that shows a colored result line, an optional progress row with a stop button, and
 * a read-only scrolling output area with search and copy-to-clipboard buttons. The constructor
 * stores two flags, then initialize calls initComponents to build every component before laying
 * them out. isPlainText picks a wrapping JTextArea or an HTML JEditorPane for the output, and
 * hasVerify decides whether the result label and progress row are placed on screen. All the show
 * and append methods funnel into one four-argument showMessage that inserts text at the end of the
 * output document.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.actions.TextComponentSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class OutputArea extends BPanel {
    public static final String CopyToClip_Action_Name = "Copy to Clipboard";
    public static final char CopyToClip_Mnemonic = 'y';


    public static final String Stop_Action_Name = "Stop";
    public static final char Stop_Mnemonic = 's';
    public static final String Stop_Action_Cmd = "StopAction";


    private JLabel resultLabel;
    private JLabel infoLabel;
    private JTextComponent outArea;
    private BButton copyBtn;
    private JProgressBar progressBar;
    private BButton stopBtn;
    private BButton searchBtn;
    private BPanel progressPanel;
    /**
     * Default style for appended text (black, italic), used whenever showMessage gets a null
     * attribute set.
     */
    private SimpleAttributeSet attrs;

    private StringBuffer outBuffer;
    private boolean isPlainText = true;
    private boolean hasVerify = true;
    private TextComponentSearchAction searchAction;

    /**
     * The flags are assigned before initialize runs because initComponents and initialize read
     * them, including any subclass overrides called during construction.
     */
    public OutputArea(boolean isPlainText,boolean hasVerify){
        super();
        this.isPlainText = isPlainText;
        this.hasVerify = hasVerify;
        initialize();
    }

    public OutputArea(){
        this(true,true);
    }

    /**
     * Clears only the result label and the output text; the info label and progress row keep their
     * state.
     */
    public void cleanup(){
        resultLabel.setText("");
        outArea.setText("");
    }

    public void setResultEnabled(boolean enabled){
        resultLabel.setVisible(enabled);
    }

    public void setResultMessage(String msg){
        resultLabel.setText(msg);
    }

    public void setResultErrorMessage(String msg){
        setResultMessage(Color.red,msg);
    }

    public void setResultSuccessMessage(String msg){
        setResultMessage(Color.green,msg);
    }

    /**
     * The color stays on the label, so a later setResultMessage(String) reuses whichever color was
     * set last.
     */
    public void setResultMessage(Color color,String msg){
        resultLabel.setForeground(color);
        resultLabel.setText(msg);
    }

    public void setOutput(String output){
        outArea.setText(output);
    }

    public void setOutputLabel(String label){
    	infoLabel.setText(label);
    }

    /**
     * Takes effect only for the plain-text JTextArea; with the HTML pane nothing changes.
     * revalidate makes the layout pick up the new preferred size.
     */
    public void setTextSize(int rows, int columns){
        if(outArea instanceof JTextArea){
            ((JTextArea)outArea).setColumns(columns);
            ((JTextArea)outArea).setRows(rows);
            this.revalidate();
        }
    }

    /**
     * Visibility and the indeterminate animation are switched together, and the hook below runs
     * last so subclasses see the new state.
     */
    public void showProgressVisible(boolean visible){
        progressPanel.setVisible(visible);
        progressBar.setIndeterminate(visible);
        afterShowProgressVisible(visible);
    }

    public void afterShowProgressVisible(boolean visible){}

    /**
     * showMessage adds its own line feed, so showOperation("ls") inserts "\n>ls\n\n".
     */
    public void showOperation(String op){
        showMessage("\n>"+op+"\n");
    }

    /**
     * For example showResult("ok") inserts "ok\n\n", because showMessage appends another line
     * feed.
     */
    public void showResult(String result){
        showMessage(result+"\n");
    }

    public void showErrorResult(String result){
        showMessage(result+"\n",true);
    }

    public void showMessage(String msg){
        showMessage(msg,false);
    }

    public void showMessage(String msg,boolean isError){
        showMessage(msg,isError,true,null);
    }

    /**
     * Same path as showMessage but without the added line feed, so consecutive calls join on one
     * line.
     */
    public void appendMessage(String msg){
        showMessage(msg,false,false,null);
    }

    public void showMessage(String msg,boolean isError,boolean lineFeed,SimpleAttributeSet set){
        try{
            Document doc = outArea.getDocument();
            // Null or whitespace-only messages are dropped before anything is inserted, so
            // showMessage("\n") adds nothing.
            if (msg != null && !msg.trim().equals(""))  {
                if (lineFeed)
                    msg += "\n";

                if (set == null)
                    doc.insertString(doc.getLength(), msg, attrs);
                else
                    doc.insertString(doc.getLength(), msg, set);

                // The caret goes two characters before the end so the view scrolls to the newest
                // text; with a length of 10 it lands at 8, and a length of 0 or 1 leaves it where
                // it is.
                int pos = doc.getLength();
                if (pos>1)
                    outArea.setCaretPosition(pos-2);
            }
        }
        catch(Exception ex){}
    }

    public void clearMessages(String msg){
        outArea.setText("");
    }

    public void setText(String text){
        outArea.setText(text);
    }

    public BButton getStopButton(){
        return stopBtn;
    }

    protected void initComponents(){
        // The result label uses the default font family, made bold and one point larger.
        resultLabel = new JLabel("", JLabel.CENTER);
        Font oldFont = resultLabel.getFont();
        Font newFont = new Font(oldFont.getFamily(),Font.BOLD,oldFont.getSize()+1);
        resultLabel.setFont(newFont);

        progressPanel = createProgressPanel();
        progressPanel.setVisible(false);

        infoLabel = new JLabel("",JLabel.LEFT);


        // The HTML branch sets its content type before clearing the text so the pane holds an HTML
        // document from the start.
        if(isPlainText){
            JTextArea jarea = new JTextArea();
            jarea.setEditable(false);
            jarea.setAutoscrolls(true);
            jarea.setLineWrap(true);
            outArea = jarea;
        }
        else{
            JEditorPane jpane = new JEditorPane();
            jpane.setContentType("text/html");
            jpane.setText("");
            jpane.setEditable(false);
            jpane.setCaretPosition(0);
            outArea = jpane;
        }
        attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, Color.black);
        StyleConstants.setItalic(attrs, true);


        copyBtn = new BButton(CopyToClip_Action_Name);
        copyBtn.setMnemonic(CopyToClip_Mnemonic);
        copyBtn.addActionListener(
            new ActionListener(){
                // Selects the whole output and copies that selection, passing the StringSelection
                // as both the contents and the clipboard owner; the selection remains highlighted
                // afterwards.
                public void actionPerformed(ActionEvent ae){
                    outArea.selectAll();
                    StringSelection ss = new StringSelection(outArea.getSelectedText());
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
                }
            }
        );

        // The search action is installed on the output component, and the same component is also
        // stored on the search button under the "COMPONENT" client property.
        searchAction = new TextComponentSearchAction();
        searchAction.install(outArea);
        searchBtn = new BButton(searchAction);
        searchBtn.makeLinkable();
        searchBtn.putClientProperty("COMPONENT",outArea);
    }

    /**
     * initComponents must run first because the layout below adds the fields it creates. Without
     * hasVerify the result label and progress panel still exist but are never added, so calls that
     * update them have no visible effect.
     */
    protected void initialize(){
        initComponents();

        this.setLayout(new BorderLayout());
        BPanel topPanel = new BPanel();
        if(hasVerify){
            topPanel.setLayout(new GridLayout(2,1));
            topPanel.add(resultLabel);
            topPanel.add(progressPanel);
            this.add(topPanel, BorderLayout.NORTH);
        }
        this.add(createOutputPanel(), BorderLayout.CENTER);
    }


    /**
     * Builds three stacked rows: the info label with the search button, the scrolled output, and
     * the copy button at the left of a control row.
     */
    protected BPanel createOutputPanel(){
        BPanel pane = new BPanel(new BorderLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,0,2,0);

        BPanel infoPanel = new BPanel(new GridBagLayout());
        c.weightx = 0; c.weighty = 0;
        c.gridwidth = 1;
        infoPanel.add(infoLabel,c);
        // This glue is the only cell in the row with weight 1, so it takes the spare width and
        // pushes the search button to the right.
        c.gridwidth = 3;
        c.weightx = 1;
        infoPanel.add(Box.createHorizontalGlue(),c);
        c.gridwidth = 1;
        c.weightx = 0;
        infoPanel.add(searchBtn,c);
        // REMAINDER closes the row; its weightx is still 0, so this trailing glue takes no extra
        // space.
        c.gridwidth = GridBagConstraints.REMAINDER;
        infoPanel.add(Box.createHorizontalGlue(),c);

        BPanel controlPanel = new BPanel(new GridBagLayout());

        c.gridheight  = 1;   c.gridwidth  = 1;
        c.weightx = 0;
        c.weighty = 0;        controlPanel.add(copyBtn, c);
        c.gridwidth  = 4;
        c.weightx = 1;
        controlPanel.add(Box.createHorizontalGlue(), c);
        c.gridwidth  = GridBagConstraints.REMAINDER;
        controlPanel.add(Box.createHorizontalGlue(), c);

        pane.add(infoPanel,BorderLayout.NORTH);
        pane.add(new JScrollPane(outArea), BorderLayout.CENTER);
        pane.add(controlPanel, BorderLayout.SOUTH);

        return pane;
    }

    /**
     * The bar's weight stays 1 like the glue on its left and right, so the spare width is shared
     * among all three and the stop button keeps its natural size.
     */
    protected BPanel createProgressPanel(){
        BPanel pane = new BPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.weighty = 0;
        c.insets = new Insets(2,2,2,2);
        progressBar = new JProgressBar();
        Dimension dim = progressBar.getPreferredSize();
        // The preferred height is forced to 10 pixels to keep the progress row thin, while the
        // width keeps the bar's default.
        dim.height = 10;
        progressBar.setPreferredSize(dim);
        stopBtn = new BButton("Stop");
        stopBtn.setActionCommand(Stop_Action_Cmd);
        // This listener only hides the progress row; callers get the button through getStopButton
        // to add their own stop handling and can match its Stop_Action_Cmd action command.
        stopBtn.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    showProgressVisible(false);
                }
            }
        );

        c.gridwidth = 1;
        c.weightx = 1;
        pane.add(Box.createHorizontalGlue(), c);
        c.gridwidth = 3;
        pane.add(progressBar,c);
        c.gridwidth = 1;
        c.weightx = 0;
        pane.add(stopBtn,c);
        c.weightx = 1;
        pane.add(Box.createHorizontalGlue(), c);
        c.gridwidth  = GridBagConstraints.REMAINDER;
        pane.add(Box.createHorizontalGlue(), c);
        return pane;
    }
}
