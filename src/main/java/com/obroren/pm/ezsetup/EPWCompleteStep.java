/*
 * Final wizard step: it shows a summary of the switch settings and fixed-zoning counts as an HTML
 * table, and can print a text setup summary. activated() refreshes the switch from the peer,
 * logging any failure and continuing, then on the event thread clears and refills the data label.
 * print() takes the default page format, has makeBook() paginate context.composeSetupSummary()
 * through PrintableSummary.getPageCount(), and prints the resulting Book after the user confirms
 * the dialog. getPageCount() must run before print(Graphics, ...) because it fills the page list
 * that printing reads.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class EPWCompleteStep
    extends AbstractWizardStep implements EZSetupConstants
{
    private EZSetupContext context;
    /**
     * Indices into INFO_NAMES, so the order of that array must match these values.
     */
    private static final int SWNAME_IDX = 0;
    private static final int WWN_IDX = 1;
    private static final int IPADDR_IDX = 2;
    private static final int SUBNET_IDX = 3;
    private static final int GATEWAY_IDX = 4;
    private static final int IPV6_IDX = 5;
    private static final int FIRMWARE_IDX = 6;
    private static final int HOSTCONNS_IDX = 7;
    private static final int STORAGECONNS_IDX = 8;
    private static final int HOSTPORTS_IDX = 9;
    private static final int STORAGEPORTS_IDX = 10;
    private static final String[] INFO_NAMES =
        { SWCFG_switchName, SWCFG_wwn, SWCFG_ipAddr, SWCFG_subnet,
        SWCFG_gateway, SWCFG_ipv6Addr,
        SWCFG_firmware, SWCLP_hostConn, SWCLP_storageConn, SWCLP_hostPort, SWCLP_storagePort
    };
    private FlexTextLabel msgLabel;
    private FlexTextLabel dataLabel;
    /**
     * One GridBagConstraints and one Insets object are reused by every addComp call in init().
     */
    private GridBagConstraints gbc = new GridBagConstraints();
    private Insets insets = new Insets(5, 5, 5, 5);
    /**
     * Null until print() stores the printer's default page, which makeBook() then reads.
     */
    private PageFormat pageFormat = null;

    public EPWCompleteStep(EZSetupContext context)
    {
        super(context.getWizard(), SWCLP_stepTitle);
        this.context = context;
        init();
    }

    /**
     * Row trace: the message takes row 0 and the data label row 1; row becomes 2, jumps by 5 to 7
     * for the horizontal glue in column 2, and the vertical glue goes in row 8.
     */
    private void init()
    {
        setStepTitle(SWCLP_stepTitle);
        // The step's name is the highlighted HTML fragment from getFormattedStepName(true).
        setName(getFormattedStepName(true));
        setFinalStep(true);
        msgLabel = new FlexTextLabel(SWCLP_stepMsg, SwingConstants.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        dataLabel = new FlexTextLabel();

        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());

        int row = 0;
        LayoutHelper.addComp(this, msgLabel, gbc, 0, row++, 3, 1,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH, insets, 1.0, 0.1);
        LayoutHelper.addComp(this, dataLabel, gbc, 0, row++, 3, 1,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH, insets, 1.0, 1.0);
        row+=5;
        LayoutHelper.addComp(this, Box.createHorizontalGlue(), gbc, 2, row++,
                             1, 1,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH, insets, 1.0, 1.0);

        LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc, 0, row++, 3,
                             1,
                             GridBagConstraints.CENTER,
                             GridBagConstraints.BOTH, insets, 1.0, 1.0);


    }

    /**
     * Refresh failures are only logged, so the summary is built from whatever the context
     * currently holds.
     */
    public void activated()
    {
        try
        {
            context.updateSwitchFromPeer();
        }
        catch (IOException e)
        {
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }

        try
        {
            Debug.startTimer("BeforeWait");

            // invokeAndWait runs the label update on the event dispatch thread and blocks until it
            // finishes, so validate() and repaint() below see the new text.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    Debug.startTimer("Run GUISetting");

                    cleanFields();
                    dataLabel.setText(getHTMLString());
                    setPreviousButtonEnabled(true);
                    Debug.stopTimer("Run GUISetting");
                }

            });
        Debug.stopTimer("BeforeWait");
            validate();
            repaint();
        }
        catch (InterruptedException e)
        {
            Debug.print("EZSetup", "Interruption");
            Debug.printTrace(e);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }
    }

    public void cleanFields()
    {
        dataLabel.setText("");
    }

    /**
     * No checks are made when leaving this step.
     */
    public void preNextStep()
        throws ValidationError
    {
    }
    /**
     * Its only effect is telling the context not to keep the applet after close; exceptions are
     * printed and never turned into a ValidationError.
     */
    public void validateInput() throws ValidationError
    {
       try{
        context.keepAppletAfterClose(false);
       }catch(Exception ex){
           ex.printStackTrace();
       }
    }

    /**
     * Builds the HTML for the data label: switch name, IP address, subnet and gateway, an IPv6 row
     * only when that address is non-blank, then the connection and free-port counts.
     */
    private String getHTMLString()
    {
        int hostConnsNumber = context.getHostConnsNumber();
        int storageConnsNumber = context.getStorageConnsNumber();
        int totalHostPortsNumber=context.getFixedHostPortObjects().length;
        int totalStoragePortsNumber=context.getFixedStoragePortObjects().length;
        StringBuffer buf = new StringBuffer();

        buf.append("<html><body BGCOLOR=\"#FFFFFF\">");
        buf.append("<table border=\"1px\" style=\"border-collapse:collapse;\" width=\"100%\">");

        buf.append("<table border=\"1px\" style=\"border-collapse:collapse;\"  width=\"350\">");
        buf.append("<tr>").append("<!--Row 1-->");
        buf.append("<td><font size=\"+1\">").append(SWCLP_parameter).append("</font></font></td><!-- Col 1 -->");
        buf.append("<td><font size=\"+1\">").append(SWCLP_setting).append("</font></font></td><!-- Col 2 -->");
        buf.append("</tr>");
        buf.append("<tr>").append("<!-- Row 2 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[SWNAME_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(context.getSwName()).append("</font></td><!-- Col 2 --> ");
        buf.append("</tr>");
        buf.append("<tr>").append("<!-- Row 3 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[IPADDR_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(context.getSwIPAddr()).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        buf.append("<tr>").append("<!-- Row 4 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[SUBNET_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(context.getSwIPSubnet()).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        buf.append("<tr>").append("<!-- Row 5 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[GATEWAY_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(context.getSwIPGateway()).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        
        String ipv6Address=context.getIPV6Address();
        // The IPv6 row is added only for a non-null address with non-whitespace content.
        if(null!=ipv6Address&&ipv6Address.trim().length()>0){
            buf.append("<tr>").append("<!-- Row 5 -->");
            buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[IPV6_IDX]).append("</font></td><!-- Col 1 -->");
            buf.append("<td><font color=\"#0000A0\">").append(ipv6Address).append("</font></td><!-- Col 2 -->");
            buf.append("</tr>");
        }
        buf.append("</table><br>");

        buf.append("<b>").append(SWCLP_fixedZoningMsg).append("</b>").append("<br><br>");
        buf.append("<table border=\"1px\" style=\"border-collapse:collapse;\"  width=\"350\">");
        buf.append("<tr>").append("<!-- Row 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[HOSTCONNS_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(hostConnsNumber).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        buf.append("<tr>").append("<!-- Row 2 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[STORAGECONNS_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(storageConnsNumber).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[HOSTPORTS_IDX]).append("</font></td><!-- Col 1 -->");
        // Free host ports are the total fixed host ports minus host connections; for example, 8
        // ports and 3 connections show 5.
        buf.append("<td><font color=\"#0000A0\">").append(totalHostPortsNumber-hostConnsNumber).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        buf.append("<tr>").append("<!-- Row 2 -->");
        buf.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[STORAGEPORTS_IDX]).append("</font></td><!-- Col 1 -->");
        buf.append("<td><font color=\"#0000A0\">").append(totalStoragePortsNumber-storageConnsNumber).append("</font></td><!-- Col 2 -->");
        buf.append("</tr>");
        buf.append("</table>");
        buf.append("</table>");
        buf.append("</body></html>");

        return buf.toString();
    }

    /*
     * Create a printable book of the setup summary and print it.
     */
    public void print()
    {
        Object ps = null;

        PrinterJob printerJob;

        try
        {
            // If no printer job can be obtained, printing silently does nothing.
            printerJob = PrinterJob.getPrinterJob();
        }
        catch (Exception e)
        {
            return;
        }

        // The page format must be stored before makeBook(), which paginates with it.
        pageFormat = printerJob.defaultPage();
        printerJob.setPageable(makeBook());

        // Cancelling the print dialog returns without printing.
        if (!printerJob.printDialog())
        {
            return;
        }

        try
        {
            printerJob.print();
        }
        catch (Exception PrintException)
        {
        }
    }

    /**
     * Appends one PrintableSummary covering all its pages; pagination uses this component's
     * current Graphics and font together with pageFormat.
     */
    private Book makeBook()
    {
        Book book = new Book();

        PrintableSummary ps = new PrintableSummary(context.composeSetupSummary());
        int n = ps.getPageCount((Graphics2D) getGraphics(), pageFormat);
        book.append(ps, pageFormat, n);
        return book;
    }

    public static void main(String[] args)
    {
    }

    /**
     * Returns the step name as an HTML fragment, blue when highlighted and black otherwise,
     * followed by two line breaks.
     */
    public String getFormattedStepName(boolean highlight)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("&nbsp");
        if (highlight)
        {
            sb.append("<b><font color=blue>");
            sb.append(SWCLP_stepName);
        }
        else
        {
            sb.append("<b><font color=black>");
            sb.append(SWCLP_stepName);
        }
        sb.append("</font></b>");
        sb.append("<br><br>");
        return sb.toString();
    }


    /**
     * Printable over a text summary: getPageCount() splits the text into SummaryPage objects, and
     * print() draws the one at pageIndex.
     */
    class PrintableSummary
        implements Printable
    {
        private String text = null;
        private Vector pages = new Vector();

        PrintableSummary(String text)
        {
            this.text = text;
        }

        public int print(Graphics g, PageFormat pf, int pageIndex)
        {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(Color.black);
            if (pageIndex > pages.size())
            {
                return Printable.NO_SUCH_PAGE;
            }
            // The origin is moved to the imageable area before the page draws its lines.
            g2.translate(pf.getImageableX(), pf.getImageableY());
            SummaryPage sp = (SummaryPage) pages.elementAt(pageIndex);
            sp.print(g2, pf);
            return Printable.PAGE_EXISTS;
        }

        /**
         * Splits the text on CR/LF, so blank lines drop out, and adds each line's ascent plus
         * descent to a running height. A line stays on the current page while that height plus
         * three more lines fits the imageable height; for example, with 100 points and 10-point
         * lines, seven lines fit (70 + 30 = 100) and the eighth (80 + 30 = 110) starts a new page.
         */
        public int getPageCount(Graphics2D g, PageFormat pf)
        {
            if (text.length() == 0)
            {
                return 0;
            }

            double pageWidth = pf.getImageableWidth();
            // Page height comes from the paper's imageable height.
            double pageHeight = pf.getPaper().getImageableHeight();
            FontRenderContext frc = g.getFontRenderContext();
            StringTokenizer lines =
                new StringTokenizer(text, "\r\n");
            SummaryPage page = new SummaryPage();
            Font font = g.getFont();
            double lineHeight,
                totalHeight = 0;
            while (lines.hasMoreTokens())
            {
                String s = lines.nextToken();
                TextLayout layout = new TextLayout(s, font, frc);
                lineHeight = layout.getAscent() + layout.getDescent();

                totalHeight += lineHeight;
                if ( (totalHeight + 3 * lineHeight) <= pageHeight)
                {
                    page.addLine(s);
                }
                else
                {
                    pages.add(page);
                    page = new SummaryPage();
                    page.addLine(s);
                    // The new page starts with this line, so its running height restarts at this
                    // line's height.
                    totalHeight = layout.getAscent() + layout.getDescent();
                }
            }
            // Adds the last, partly filled page. Because of the identity check, it is never added
            // twice.
            if (pages.isEmpty() || pages.lastElement() != page)
            {
                pages.add(page);
            }

            return pages.size();
        }
    }


    /**
     * Holds one page's lines in its own Vector and draws them from x = 0, advancing the baseline
     * by each line's ascent plus descent.
     */
    class SummaryPage
        extends ArrayList
    {
        private Vector lines = new Vector();

        public void addLine(String text)
        {
            lines.add(text);
        }

        public void print(Graphics2D g, PageFormat pf)
        {
            float pen = 0;
            // The first baseline is half the imageable Y offset below the origin, which
            // PrintableSummary.print() has already moved into the imageable area.
            float pen1 = (float) pf.getImageableY() / 2;
            FontRenderContext frc = g.getFontRenderContext();
            Font font = g.getFont();
            for (Iterator it = lines.iterator(); it.hasNext(); )
            {
                String line = (String) it.next();
                TextLayout layout = new TextLayout(line, font, frc);
                layout.draw(g, pen, pen1);
                pen1 += layout.getAscent() + layout.getDescent();
            }
        }
    }

}
