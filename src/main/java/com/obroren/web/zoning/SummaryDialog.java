/*
 * Builds a read-only, modal report of the fabric's zoning database, with print and cancel buttons.
 * initialize lays out a scrolled text area, takes the fabric from the ZoneAdministration singleton
 * (and the database attributes for non-WebTools users), and calls showSummary. showSummary
 * assembles the summary string: header, the effective configuration parsed from the active zone
 * info, the size limit, then aliases, zones, optional QuickLoops and Fabric Assist zones, and
 * configurations. Printing splits that same string into pages through PrintableSummary and
 * SummaryPage and passes the resulting Book to the platform print job.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SummaryDialog extends ZDialog implements ZoneConstants{
  /**
   * Indexed by PRINT and CANCEL; BUTTONS sets the array length.
   */
  protected JButton[] buttons = new JButton[BUTTONS];
  protected JTextArea summaryView = new JTextArea();
  private PageFormat pageFormat = null;
  /**
   * Report text built up by appendHeaderInformation and showSummary; printing pages this string
   * rather than the text area.
   */
  protected String summary = null;
  private JScrollPane scrollPane;
  private ZoneAdministration admin;
  private Fabric fabric;
  /**
   * Set only for non-WebTools users, and appendHeaderInformation reads it only on that path.
   */
  private ZoneDatabase zoneDb;
  /**
   * Configuration name reported as currently effective, derived in showSummary from the active
   * zone info and the admin domain id.
   */
  String currentCfgStr = null;
  
  private static Logger logger = WTLoggerFactory.getLogger(SummaryDialog.class);

  protected final static int BUTTONS = 2;
  protected final static int PRINT = 0;
  protected final static int CANCEL = 1;
  protected final static String SPACES_8 = "        ";
  protected final static String SPACES_14 = "              ";

  public SummaryDialog(Frame parent, String title){
    super(parent);
    initialize(parent,title);
  }
  public SummaryDialog(JDialog parent, String title){
    super(parent);
    initialize(parent,title);
  }
  
  private void initialize(Container parent, String title) {
    setSize(650,380);
    setTitle(title);
    setResizable(true);
    setModal(true);
	setLocationRelativeTo(parent);
    JPanel buttonPanel = new JPanel (new EqualsLayout(5));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(11,11,11,11));
    buttons[PRINT] = new Print();
    buttons[CANCEL] = new Cancel();
    buttonPanel.add(buttons[PRINT]);
    buttonPanel.add(buttons[CANCEL]);
    summaryView.setEditable(false);
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    scrollPane = new JScrollPane (summaryView);
    getContentPane().add(scrollPane,gbc);
    gbc.weighty = 0.0;
    getContentPane().add(new JSeparator (SwingConstants.HORIZONTAL), gbc);
    getContentPane().add(buttonPanel,gbc);
    admin = ZoneAdministration.getInstance();
    fabric = admin.getDocument();
    // Zoning database attributes are only read for non-WebTools users
    if (!ZoneAdministration.isWebToolsUser()){
      zoneDb = fabric.getZoneDbAttributes();
    }
    // summary must be reset before showSummary, which only appends to it.
    summary = "";
    showSummary();
  }
  protected void showSummary() {
    // Determine the name of the active configuration from the active zone info
    String activeConfg = null;
    String activeZoneinfo = null;
	try{	
		// A failure is only logged, and parsing continues with a null value.
		activeZoneinfo = fabric.getActiveZoneInfo();
	}
    catch (Exception ex){
      logger.error("SummaryDialog : Exception in showSummary", ex);
    }

    // The active configuration name is the first '|'-separated field of the first non-blank line
    // between the markers; e.g. a first line " cfgA | x" yields activeConfg "cfgA".
    String cfgStr = ParseHelper.getTextBetween(activeZoneinfo,"--BEGIN ZONE INFO","--END ZONE INFO");
	if(cfgStr != null){
		StringTokenizer st = new StringTokenizer(cfgStr,"\n\r");
		if(st.countTokens()!= 0){
			// After the loop cfgStr holds the first non-blank line, or the last line if all are
			// blank; that line is later used as the size fallback.
			cfgStr = null;
			while(st.hasMoreTokens()){
				 cfgStr = st.nextToken();
				 if(!cfgStr.trim().equals(""))
				 	break;
			}
			if(!cfgStr.trim().equals("")){
				StringTokenizer cTok = new StringTokenizer(cfgStr,"|");
				if((cTok.countTokens()!= 0) && cTok.hasMoreTokens()){
					activeConfg = cTok.nextToken();
					activeConfg = activeConfg.trim();
				}
			}
		}
	}
	// In admin domain 0 a missing name reads as all access and the reserved default configuration
	// name reads as no access; in any other domain a missing name reads as no access.
	int i = AccessController.getContext().getADContext().getADId();
	String strPolicy = null;
	if ( i == 0) {
		if (activeConfg == null)
			activeConfg = "Default, All Access";
		if ("d__efault__Cfg".equalsIgnoreCase(activeConfg))
			currentCfgStr = "Default, No Access";
		else 
			currentCfgStr = activeConfg;
	}
	else {
		if (activeConfg == null)
			activeConfg = "Default, No Access";
		currentCfgStr = activeConfg;
	}	
    int maxBufferSizeAllowed = fabric.getMaxBufferSizeAllowed();

    // Re-establish the session if the zoning db is yet to be committed and no save string is available
    String activeZoneUsage = fabric.getZoneInfoStringForSave();
	int activeZoneUsageInBytes = 0;
    if(fabric.isZoneTxnInStartedState()){
		if(activeZoneUsage != null)
      		activeZoneUsageInBytes = activeZoneUsage.length();
      	else{
  			// Without a save string during a started transaction, the session is re-established
  			// and the size is taken from the parsed config line; if that parse produced null, the
  			// size stays 0.
  			if(ZoneAdministration.isWebToolsUser() || ((admin.getDocument().getZoneDbAttributes()).isLive())){
       			// The SUMMARY resource string is the command passed when re-establishing the
       			// session.
       			String cmdString = ProgramResource.getBundle().getString("SUMMARY");
       			if(((ZoneAdministration.getZoneApplet()).reEstablishSession(cmdString)) && cfgStr != null)
          			activeZoneUsageInBytes = cfgStr.length();
       		}
    	}
    }
    // The header goes first because every later step appends to summary.
    appendHeaderInformation();
    summary += "Currently effective configuration on the Fabric:  "+currentCfgStr+"\r\n"+"\r\n";
    
    summary += "Zone DB Max size for the fabric - "+ maxBufferSizeAllowed+" bytes"+"\r\n"+"\r\n";
    
    if(fabric.isZoneTxnInStartedState()) {
        summary += "You have defined the following zoning database(yet to be committed):"+"\r\n"+"\r\n";
    } else {
        summary += "You have defined the following zoning database:"+"\r\n"+"\r\n";
    }

    Object [] zones = fabric.getAliasArray();
    
    // The alias member count is appended only in the formatted text; the Alias objects keep
    // their names.
	
    summary += formatToString("Aliases",zones);
    
    zones = fabric.getZoneArray();
    // Counts are set only for zones whose name has no '('. Each alias member adds its own member
    // count, each WWN or port adds one, and other kinds add nothing; e.g. one alias of three
    // members plus two WWNs gives 5.
    for(int ii=0; ii<zones.length;ii++) {
        Zone zz = (Zone)zones[ii];
        // Count the members, expanding aliases into their own members
        if(!zz.getName().contains("(")){
            int count =0;
            Vector list = zz.getChildrenList();
            for(int kk=0;kk<list.size();kk++) {
                ZoneMember zm = (ZoneMember)list.get(kk);
                if(zm instanceof Alias) {
                    Alias a = (Alias)zm;
                    count = count + (a.getChildrenList()).size();
                }
                else if(zm instanceof WWN) {
                	count++;
            	}
                else if(zm instanceof ZonePort) {
                	count++;
            	}
            }
            // formatString reads this stored count when labelling the zone.
            zz.setChildrenCount(count);
        }
    }
    
    summary += formatToString("Zones",zones);
    // QuickLoops and Fabric Assist zones are listed only for WebTools users
    if(ZoneAdministration.isWebToolsUser()){
      zones = fabric.getQLArray();
      if(zones != null && zones.length > 0)
          summary += formatToString("QuickLoops",zones);
      zones = fabric.getFaArray();
      if(zones != null && zones.length > 0)
          summary += formatToString("Fabric Assist Zones",zones);
    }
    zones = fabric.getCfgArray();
    summary += formatToString("Configurations",zones);

    if(!ZoneAdministration.isWebToolsUser()){
      // Non-WebTools users get the extra resource text appended at the very end.
      summary += ProgramResource.getBundle().getString("CLIPBOARD_TEXT");
    }
    summaryView.setText(summary);
    SwingUtilities.invokeLater(new Runnable() {
                                 // Moving the caret to 0 brings the view back to the start of the
                                 // report.
                                 public void run() {summaryView.setCaretPosition(0);}
                               }
                               );
  }
  /**
   * Returns a titled section: the title line, then each element indented by eight spaces and
   * followed by a blank line; an empty array gives only the title and a blank line. Each slot of
   * the passed array is set to null once it has been formatted.
   */
  private String formatToString(String title,Object [] zones){
    StringBuffer sb = new StringBuffer(1024);

    sb.append(title+":"+"\r\n");
    if(zones.length == 0){
      sb.append("\r\n");
      return sb.toString();
    }

    for(int i=0;i<zones.length;i++) {
      sb.append(SPACES_8);
      sb.append(formatComponent(zones[i])+"\r\n"+"\r\n");
      zones[i] = null;
    }
    return sb.toString();
  }
  /**
   * Zones use the count stored by showSummary, while aliases count their direct children; e.g. an
   * alias with two children prints as its toString followed by "(2 Members)".
   */
  private String formatString(ZoningElement obj){
    String name="";
    if(obj instanceof Zone) {
      return obj.toString()+"("
             +obj.getChildrenCount()+" Members)";
    }
    if(obj instanceof Alias) {
      return obj.toString()+"("
             +((Alias)obj).getChildrenList().size()+" Members)";
    }
    return obj.toString();
  }
  
  private String formatComponent(Object obj) {
    StringBuffer label = new StringBuffer(1024);
    
    // The cast requires every element passed in to be a ZoningElement.
    ZoningElement refObject = (ZoningElement)obj;
    // Members are listed two per line, indented below the element name
    label.append(formatString(refObject)+":"); 
    Iterator itr = refObject.getMemberList();
    int i=0;
    while(itr.hasNext()){
      
      ZoningElement member = (ZoningElement)itr.next();
      String memberName = null;
      
      // Ports and WWNs print in their named form; any other member prints via toString.
      if(member instanceof ZonePort){
        memberName = ((ZonePort)member).toNamedString();
      }
      else if(member instanceof WWN){
        WWN wn = (WWN)member;
        memberName = wn.toNamedString();  //get the wwn with nick name
      }
      else {
        memberName = member.toString();
      }
      // Even positions start a new line indented by fourteen spaces, odd positions follow on the
      // same line after six spaces; e.g. members a, b, c give "a      b" and then "c" on its own
      // line.
      if(i%2 != 0) {
        label.append("      "+memberName.trim());
      } else {
        label.append("\r\n"+SPACES_14+ memberName);
      }
      i++;
    }
    
    return label.toString();
    
  }
  private void print(){
    Object fd =null;
    PrinterJob job;
    try {
      // If no job can be obtained, the error is logged and printing is abandoned.
      job = PrinterJob.getPrinterJob();
    }
    catch (Exception ex){
      logger.error("SummaryDialog : Exception in print", ex);
      return;
    }
    // Stored in the field because makeBook reads it when paging the summary.
    pageFormat = job.defaultPage();

    job.setPageable(makeBook());
    // If the user dismisses the print dialog, nothing is printed.
    if(!job.printDialog()){
      return;
    }
    try {
      job.print();
    }
    catch (Exception ex){
      logger.error("SummaryDialog : Exception in print", ex);
    }
  }
  private Book makeBook() {
    Book book = new Book();

    PrintableSummary printObj= new PrintableSummary(summary);
    // Line heights are measured with the dialog's own graphics and font, and the resulting page
    // count fixes how many pages the book holds.
    int pages = printObj.getPageCount((Graphics2D)getGraphics(),pageFormat);
    book.append(printObj,pageFormat,pages);
    return book;
  }
  class Print extends ActionButton {
    public Print (){
      super ("PRINT",null,null,'p');
    }
    public void actionPerformed (ActionEvent ae){
      SummaryDialog.this.print();
    }
  }
  class Preview extends ActionButton {
    public Preview (){
      super ("PREVIEW",null,null,'v');
    }
    public void actionPerformed (ActionEvent ae){
    }
  }
  class Cancel  extends ActionButton {
    public Cancel (){
      super ("CANCEL",null,null,'c');
    }
    public void actionPerformed (ActionEvent ae){
      // Hides the dialog and releases its window resources.
      setVisible(false);
      dispose();
    }
  }
  /**
   * getPageCount fills pages and print only draws them, so getPageCount has to run first, as it
   * does in makeBook.
   */
  private class PrintableSummary implements Printable {
    private String text = null;
    private Vector pages = new Vector();
    PrintableSummary(String text) {
      this.text = text;
    }
    public int print(Graphics g, PageFormat pf, int pi) {
      Graphics2D g2 = (Graphics2D) g;
      g2.setPaint(Color.black);
      if(pi > pages.size()){
        return NO_SUCH_PAGE;
      }
      // Moves the origin to the printable area before the page draws its lines.
      g2.translate(pf.getImageableX(),pf.getImageableY());
      ((SummaryPage)pages.elementAt(pi)).print(g2,pf);
      return PAGE_EXISTS;
    }
    public int getPageCount(Graphics2D g2,PageFormat pf){
      // An empty summary yields zero pages.
      if(text.length() == 0){
        return 0;
      }
      double pw = pf.getImageableWidth();
      double ph = pf.getPaper().getImageableHeight();
      SummaryPage newPage=null;
      FontRenderContext frc=g2.getFontRenderContext();
      String s = text;
      // StringTokenizer skips empty tokens, so the blank separator lines in the summary are not
      // printed.
      StringTokenizer st=new StringTokenizer(s,"\r\n");
      newPage=new SummaryPage();
      double y = 0;
      String line = null;
      Font f = g2.getFont();
      TextLayout layout;
      // Split the lines into pages, keeping a margin of three lines at the bottom
      while (st.hasMoreTokens()) {
        line = st.nextToken();
        layout = new TextLayout(line, f, frc);
        y += layout.getAscent() + layout.getDescent();
        // A line stays on the current page if, with its height added, three more line heights
        // still fit; otherwise the page is closed and this line starts a new one. E.g. with
        // 12-unit lines and 720 of height, a line ending at 684 fits (684+36=720) but one ending
        // at 696 starts a new page.
        if (y + 3 * (layout.getAscent() + layout.getDescent()) <= ph) {
          newPage.addLine(line);
        } else {
          pages.add(newPage);
          newPage = new SummaryPage();
          newPage.addLine(line);
          y = layout.getAscent() + layout.getDescent();
        }
      }
      // Adds the page that was still being filled when the lines ran out.
      if(!pages.contains(newPage)){
        pages.add(newPage);
      }
      return pages.size();
    }
  }
  private class SummaryPage {
    private Vector lines = new Vector();
    
    SummaryPage(){
    }
    public void addLine(String s){
      lines.add(s);
    }
    /**
     * Each line is drawn at baseline y, starting at half the imageable top offset relative to the
     * already translated origin, and y advances by ascent plus descent.
     */
    public void print(Graphics2D g2, PageFormat pf){
      float x = 0;
      float y = (float)pf.getImageableY()/2;
      FontRenderContext frc=g2.getFontRenderContext();
      Font f = g2.getFont();
      for(Iterator iter = lines.iterator(); iter.hasNext();){
        String line = (String) iter.next();
        TextLayout layout = new TextLayout(line, f, frc);
        layout.draw(g2,x,y);
        y += layout.getAscent() + layout.getDescent();
      }
    }
  }
  
  /**
   * Header for non-WebTools users only: the fabric name, the admin domain name when the session
   * version is at least 1, then the live or offline label, with the database name added for an
   * offline database.
   */
  private void appendHeaderInformation(){
    if((!ZoneAdministration.isWebToolsUser())){
      String zoningType = "";
      String zoneDbObj = "";
      if(zoneDb.isLive()){
        zoningType = ProgramResource.getBundle().getString("LIVE_ZONE_DB");
      }else {
        zoningType = ProgramResource.getBundle().getString("OFFLINE_ZONE_DB");
        zoneDbObj = zoneDb.getZoneDbName();
      }
      summary += ProgramResource.getBundle().getString("FABRIC_NAME")+zoneDb.getFabricName()+"\n";
      if(AccessController.getContext().getSessionContext().getVersion()>=1) {
        summary += ProgramResource.getBundle().getString("AD_NAME")+zoneDb.getAdName()+"\n";
      }
      summary += zoningType;
      if(!zoneDb.isLive()){
        summary += " "+ProgramResource.getBundle().getString("ZONE_DB_NAME")
                  + zoneDb.getZoneDbName();
      }
      
      summary += "\n"+"\n";
    }
  }
}
