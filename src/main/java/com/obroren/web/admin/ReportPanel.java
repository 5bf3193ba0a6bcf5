/*
 * Shows the switch report as read-only HTML from a ReportDoc, and opens the report's URL in a new
 * browser window when the print button is pressed. The first showContent starts a background
 * thread that shows a wait message, loads the doc from the server and fills the pane. A firstTime
 * flag decides whether showContent fetches again. Only an exception during the fetch, or a
 * confirmed refresh, sets it back to true. Before display, formatText turns each tab into six
 * spaces.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

/**
  * The <i>ReportPanel</i> class displays the switch <b>Report</b> and can
  * open it in a browser window for saving or printing.<p>If the report
  * cannot be retrieved, <i>"Report Not Available"</i> is displayed.
  */
public class ReportPanel extends DocPanel 
    implements SwitchAdminConstantsIf, ActionListener {
	
	private static final String DISPLAY_NAME = "Report";
	private static final String TIP_TEXT = "Switch Report";

	private JEditorPane reportPane;
	private JButton printButton;
	/**
	 * True until a background fetch finishes without an exception; while it is false, showContent
	 * returns at once.
	 */
	private boolean firstTime = true;
	
	public ReportPanel() {
		super();
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());
		
		add(newCenterPanel(), BorderLayout.CENTER);
		add(newSouthPanel(), BorderLayout.SOUTH);
	}
	
	private JPanel newCenterPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 1));
		reportPane = new JEditorPane();
		reportPane.setEditable(false);
		reportPane.setEnabled(false);
		reportPane.setToolTipText("Click on \"Print Report\" Button to Save or Print Report");
		panel.add(new JScrollPane(reportPane));
		return panel;
	}

	private JPanel newSouthPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.setBorder(getCommonButtonBorder());
		printButton = new JButton("Print Report...");
		printButton.setToolTipText("This displays a browser window for the report.");
		printButton.addActionListener(this);
		panel.add(printButton);
		
		BitSet set = getEmptyCommonButtons();
		// Unlike the remote switch panel, only bits 2 and 4 are set, so fewer shared buttons
		// appear next to the print button.
		set.set(2);
		set.set(4);
		appendCommonButtons(panel,set);
		return panel;
	}

	@Override
	public final String getTip() {
		return TIP_TEXT;
	}

	@Override
	public final String getDisplayName() {
		return DISPLAY_NAME;
	}
	
	public final void setDocFromPanel() {
		// The Report is unmodifiable.
	}
	
	public final void setPanelFromDoc() {
		try {
			ReportDoc doc = (ReportDoc) getDoc();
			// The content type is set before the text so that the pane renders the string as HTML.
			reportPane.setContentType("text/html");
			String text = doc.getText();
			String formatedText = formatText(text);
			reportPane.setText(formatedText);
		}
		catch (Exception e) {
			// A wrong doc type or a null doc ends up here instead of propagating to the caller.
			showException(e);
		}
	}
	
	public void showContent() {
		
		if (!firstTime) {
			return;
		}
		
		if (firstTime) {
			// The fetch runs off the calling thread, so a slow report does not block it; the
			// placeholder text is shown first.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						if(reportPane != null) {
							reportPane.setEditorKit(new HTMLEditorKit());
							reportPane.setContentType("text/html");
							reportPane.setText("<html><body text=green><h1><b>Generating Report ..... Please wait</b></h1></body></html>");
						}
						setBusy(true);
						showProgressBar(1);
						setDocFromServer();
						if (getDoc()!=null){
							setPanelFromDoc();
							setActionPanel(true);
						}
						else{
							getContext().showError("Failed to retrieve report from switch.");
						}
						
						// This line is also reached when the doc was null, so only an exception
						// leaves firstTime true and lets the next showContent retry.
						firstTime = false;
					}
					catch (Exception e) {
						showException(e);
					}
					finally {
						// Busy is cleared whether the fetch succeeded, returned no doc or threw.
						setBusy(false);
					}
				}
			});
			t.start();
		}
	}
	
	public void refresh() {
		int response = showDialog("Generate Switch Report", "Report generation may take a while..\nDo you want to continue ?");
		if(response == JOptionPane.OK_OPTION){
			// firstTime is reset only after OK, so a later showContent fetches the report again.
			firstTime = true;
			super.refresh();
		}
	}
    
	public void actionPerformed(ActionEvent event) {
		try {
			URL base = getContext().getDocumentBase();
			String urlString = ((ReportDoc) getDoc()).getUrl();

			// A relative urlString resolves against the document base; for example, base
			// ".../admin/index.html" plus "SwitchInfo.html" gives ".../admin/SwitchInfo.html".
			URL url = new URL(base, urlString);
			Debug.print("Report url: " + url);

			// The URL that is passed is supposed to be a (relative) link.
			getContext().showDocument(url, "_blank");
		}
		catch (Exception e) {
			showException(e);
		}
	}
	
	
	/**
	 * Formats the text to be displayed.
	 * 
	 * @param text <i>String</i> to format.
	 * @return A <I>String</I> containing the correctly formatted text.
	 */
	private String formatText(String text) {
		if (text == null) {
			return null;
		}
		
		int length = text.length();
		// The extra 200 chars leave room for tab expansion, since each tab adds five characters.
		StringBuffer retVal = new StringBuffer(length + 200);
		
		for (int i = 0; i < length; i++) {
			// For example, "a\tb" becomes "a      b", which keeps columns roughly aligned in the
			// HTML view.
			if (text.charAt(i) == '\t') {
				retVal.append("      ");
			}
			else {
				retVal.append(text.charAt(i));
			}
		}
		
		return retVal.toString();
		
	}
}
