/*
 * Read-only dialog that shows HTML configuration text with in-text search, and relabels OK as
 * Print. The dialog closes only when DocumentPrinter reports a successful print.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.actions.TextComponentSearchAction;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.common.ui.util.TraversalPolicy;

import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class PrintConfigurationDialog extends BOkCancelDialog {
    private JEditorPane editorPane;
    /**
     * HTML text supplied by the caller, loaded into the editor pane when the main panel is built.
     */
    private StringBuffer content;
    private TextComponentSearchAction searchAction;

    public PrintConfigurationDialog(Frame parent, boolean modal, StringBuffer configInfo,
            String title) throws Exception {
        super(parent, modal, title, 720, 580, false);

        content = configInfo;
        
        initialize();
    }

    /**
     * editorPane is only created in createMainPanel, so this relies on super.initialize having
     * built the main panel first.
     */
    public void initialize() throws Exception {
        super.initialize();
        setFocusTraversalPolicy(new TraversalPolicy(okButton));
        setOkButtonText("Print");
        editorPane.setCaretPosition(0);
    }

    /**
     * If printing does not succeed, the dialog stays open so the user can try again.
     */
    protected void okButtonHandler() throws Exception {
        DocumentPrinter dp = new DocumentPrinter();

        if (dp.print(editorPane)) {
            super.okButtonHandler();
        }
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel mainPanel = super.createMainPanel();

        editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setText(content.toString());
        editorPane.setEditable(false);
        searchAction = new TextComponentSearchAction();
        searchAction.install(editorPane);
        mainPanel.add(new JScrollPane(editorPane), BPanel.FILLER_CONSTRAINTS);
        return mainPanel;
    }
}
