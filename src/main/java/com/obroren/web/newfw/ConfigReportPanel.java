/*
 * Builds one combined, read-only text report from a list of other doc panels and shows it in a
 * scrolling monospaced text area. setDocFromServer refreshes each registered panel from the server
 * in registration order and appends its report to this panel's ConfigReportDoc. setPanelFromDoc
 * then copies that text into the area.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigReportPanel extends DocPanel {

    private boolean         first       = true;

    /**
     * Registration order is report order. The list allows duplicates, and removeDocPanel drops
     * only the first match.
     */
    private ArrayList       docPanels   = new ArrayList();
    private JTextArea       reportArea  = new JTextArea();

    public ConfigReportPanel() {
        super();
        initComponents();
    }

    private void initComponents() {
        setLayout( new BorderLayout() );

        reportArea.setFont( new Font("Monospaced", Font.PLAIN, 12) );
        reportArea.setText( "" );
        reportArea.setEditable( false );
        reportArea.setBackground( Color.white );
        JScrollPane scrollPane  = new JScrollPane( reportArea );
        add( scrollPane, BorderLayout.CENTER );

    }

    public void addDocPanel( DocPanel docPanel ) {
        docPanels.add( docPanel );
    }

    public void removeDocPanel( DocPanel docPanel ) {
        docPanels.remove( docPanel );
    }
    
    public void removeAllDocPanels() {
        docPanels.clear();
    }

    // ==============================================================
    // Panel override methods
    // ==============================================================

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
        ConfigReportDoc doc     = (ConfigReportDoc) getDoc();
        String content          = doc.getContent();
        // The text is replaced only when it differs, so an unchanged report keeps the current
        // caret and selection.
        if ( reportArea.getText().compareTo( content) != 0 ) {
                
            reportArea.setText( content );
            // Puts the caret at the start of the new report.
            reportArea.select( 0, 0 );
            reportArea.revalidate();
        }
    }

    public void setDocFromServer() {
        Debug.traceTask( "Update report doc" );
        ConfigReportDoc doc     = (ConfigReportDoc) getDoc();
        // The doc is emptied first so a refresh never stacks old reports. If a panel fails
        // partway, the doc keeps only the reports appended before it.
        doc.clearContent();
        Iterator iter           = docPanels.iterator();
        try {
            while ( iter.hasNext() ) {
                DocPanel docPanel   = (DocPanel) iter.next();
                Debug.startTask( "Update report " + docPanel.getDisplayName() );
                docPanel.setDocFromServer();
                Doc _doc                = docPanel.getDoc();
                doc.appendContent( _doc.getReport() + "\n" );
                Debug.endTask( "Update report " + docPanel.getDisplayName() );
            }
            // This is reached only after every panel succeeds; the catch blocks leave updateDoc as
            // it was.
            updateDoc               = true;
        }
        catch( SwitchInterruptedException ex ) {
            Debug.print( ex );
        }
        catch( ExitException ex ) {
            Debug.print( ex );
            showException( ex );
        }
        catch( Exception ex ) {
            Debug.printTrace( ex );
            // An exception without a message is shown as a generic communication error instead.
            if ( ex.getMessage() != null )
                showException( ex );
            else
                showException( "Failed to communicate with Switch\n" );
        }
    }

    public String getDisplayName() {
        return "Configuration Report";
    }

    public String getTip() {
        return "Display configuration reports";
    }

}
