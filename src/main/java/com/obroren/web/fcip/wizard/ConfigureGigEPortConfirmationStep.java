/*
 * Builds the final confirmation page of a GigE port wizard, which shows an HTML summary of the
 * pending interface, route and tunnel changes and saves the port when the user moves on. When the
 * previous step hands over the wizard model, the step reads the port from it and creates its
 * panels once. It then regenerates the HTML from the port's interfaces, routes and tunnels. Three
 * table builders render only objects whose state shows a change, and through getObjectStateText
 * they bump per-type counters, which the summary table then reads. Moving on calls the GigE port
 * controller to save the port, and any failure is turned into a ValidationError.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Wizard page that is also a HyperlinkListener; it relies on setPreviousStepInfo running before
 * any rendering or saving, because that call supplies the model and port that every other method
 * reads.
 */
public class ConfigureGigEPortConfirmationStep extends AbstractWizardStep implements
        HyperlinkListener
{
    private static Logger logger = WTLoggerFactory
            .getLogger(ConfigureGigEPortConfirmationStep.class);
    /**
     * Kept as the concrete dialog type so nextButtonTextChange can be called; the constructor's
     * cast throws ClassCastException if a different WizardDlg is passed.
     */
    private ConfigureGigEPortWizardDlg m_WizardDlg = null;
    private ConfigureGigEPortWizardModel m_WizardModel;

    private FCIPGigEPort m_GigEPort;

    private JPanel m_SummaryPanel;

    /**
     * Shared by all three labels in createSummaryPanel, so a property set for one label (such as
     * anchor) carries over to the labels added after it.
     */
    private GridBagConstraints gc = new GridBagConstraints();
    private JLabel m_SelectedTunnelLabel;
    private JEditorPane m_EditorPane;
    private JScrollPane m_TextAreaSrollPane;

    private JLabel disclaimerLable;
    private JLabel warrningLabel;

    /**
     * Per-type change counters, reset at the start of each getConfirmationDataString call and
     * incremented only in getObjectStateText; getSummaryTable reads them after all three table
     * builders have run.
     */
    private int m_IPInterfacesAdded = 0;
    private int m_IPInterfacesRemoved = 0;
    private int m_IPInterfacesUpdated = 0;
    private int m_IPRoutesAdded = 0;
    private int m_IPRoutesRemoved = 0;
    private int m_IPRoutesUpdated = 0;
    private int m_FCIPTunnelsAdded = 0;
    private int m_FCIPTunnelsRemoved = 0;
    private int m_FCIPTunnelsUpdated = 0;

    /**
     * Constructor for ConfigureGigEPortConfirmationStep
     * 
     * @param wizardDlg
     * @param title
     */
    public ConfigureGigEPortConfirmationStep(WizardDlg wizardDlg,
            String title)
    {
        super(wizardDlg, title);
        m_WizardDlg = (ConfigureGigEPortWizardDlg) wizardDlg;
    }

    @Override
    public Object getCurrentStepInfo()
    {
        // Returns the same model object received from the previous step, so later steps see any
        // state the save left on it.
        return m_WizardModel;
    }

    @Override
    public void setPreviousStepInfo(Object id)
    {
        // Must precede createSummaryPanel and getConfirmationDataString, because the table
        // builders dereference m_GigEPort.
        m_WizardModel = (ConfigureGigEPortWizardModel) id;
        m_GigEPort = m_WizardModel.getGigEPort();
        // The panel is built only on the first visit; returning to this step reuses the existing
        // components and only replaces their text and visibility.
        if (m_SummaryPanel == null)
        {
            createSummaryPanel();
        }
        m_WizardDlg.nextButtonTextChange();
        // An empty string means no changed object produced a counter, so the review labels are
        // hidden and Next is disabled; otherwise the generated HTML is shown and Next is enabled.
        // The string is generated a second time for setText, which gives the same result because
        // the counters are reset on each call.
        if (getConfirmationDataString().equalsIgnoreCase(""))
        {
            disclaimerLable.setVisible(false);
            warrningLabel.setVisible(false);
            m_EditorPane
                    .setText("<HTML>No information has been updated for selected FCIP tunnel. You can cancel the wizard or go back to previous step and update the information.</HTML>");
            m_nextButtonEnabled = false;
        }
        else
        {
            disclaimerLable.setVisible(true);
            warrningLabel.setVisible(true);
            m_EditorPane.setText(getConfirmationDataString());
            m_nextButtonEnabled = true;
        }
    }

    @Override
    public void preNextStep() throws ValidationError
    {
        // Saves the port held by the model rather than the m_GigEPort field; both come from the
        // same getGigEPort call in setPreviousStepInfo.
        GigEPortController gigEPortController = GigEPortController
                .getInstance();

        try
        {
            gigEPortController.saveGigEPort(m_WizardModel.getGigEPort(), true);
        }
        catch (FCIPException ae)
        {
            logger.error("Error Occurred:", ae);
            throw new ValidationError("Unable to save the GigE port configuration: " + ae.getMessage(), this, null);
        }
        catch (Exception e)
        {
            logger.error("Error Occurred:", e);
            throw new ValidationError("Unable to save the GigE port configuration: " + e.getMessage(), this, null);
        }
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Only ACTIVATED events (clicks) are handled; ENTERED and EXITED events leave the cursor
        // unchanged.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            Cursor c = m_EditorPane.getCursor();
            // Replaces the cursor just read with the predefined wait cursor, so the earlier
            // getCursor value is discarded.
            c = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            m_EditorPane.setCursor(c);
        }
    }

    /**
     * Lays out three stacked labels at grid rows 0 to 2 in a north panel, with the scrollable HTML
     * editor pane in the centre, and installs the whole summary panel as this step's content.
     */
    private void createSummaryPanel()
    {
        // Confirmation Information Panel
        JPanel confirmationPanel = new JPanel();
        confirmationPanel.setLayout(new GridBagLayout());

        disclaimerLable = new JLabel(
                                     "<HTML>Please review the GigE port configuration information before clicking the FINISH button.<BR>Clicking the FINISH button will save the GigE port configuration on the switch.</HTML>");
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        // This WEST anchor is still in gc when the warning label is added at row 1, so that label
        // is left-aligned as well.
        gc.anchor = GridBagConstraints.WEST;
        confirmationPanel.add(disclaimerLable, gc);

        warrningLabel = new JLabel(
                                   "<HTML><BR><B> <font color = red>WARNING</font>"
                                           + " : GigE Port Configuration is a disruptive process. Data transfer through the GigE <BR>"
                                           + "port / FCIP Tunnel may be interrupted" + " as a result of the FINISH button action.</B></HTML>");
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        confirmationPanel.add(warrningLabel, gc);

        m_SelectedTunnelLabel = new JLabel(
                                           "<HTML><BR><B>Summary of changes:  </B></HTML>");
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        confirmationPanel.add(m_SelectedTunnelLabel, gc);

        m_SummaryPanel = new JPanel();
        m_SummaryPanel.setLayout(new BorderLayout());
        m_SummaryPanel.add(confirmationPanel, BorderLayout.NORTH);

        // Read-only HTML pane; setContentType must come before any setText call so the generated
        // markup is rendered instead of shown as raw text.
        m_EditorPane = new JEditorPane();
        m_EditorPane.setContentType("text/html");
        m_EditorPane.setEditable(false);
        JScrollPane editorScrollPane = new JScrollPane(m_EditorPane);
        m_SummaryPanel.add(editorScrollPane, BorderLayout.CENTER);

        // Replaces this step's layout with BorderLayout so the summary panel fills the step's
        // area.
        this.setLayout(new BorderLayout());
        this.add(m_SummaryPanel, BorderLayout.CENTER);

    }

    private String getConfirmationDataString()
    {
        String s = "";
        String header = "";
        String body = "";
        String footer = "";
        // Resetting every counter is what keeps repeated calls from adding to earlier totals;
        // without it each revisit of the step would inflate the summary numbers.
        m_IPInterfacesAdded = 0;
        m_IPInterfacesRemoved = 0;
        m_IPInterfacesUpdated = 0;
        m_IPRoutesAdded = 0;
        m_IPRoutesRemoved = 0;
        m_IPRoutesUpdated = 0;
        m_FCIPTunnelsAdded = 0;
        m_FCIPTunnelsRemoved = 0;
        m_FCIPTunnelsUpdated = 0;

        // the table builders also fill the counters used by the summary table
        body = body + getIPInterfaceTableString();
        body = body + getIPRouteTableString();

        // Tables are appended in the fixed order interfaces, routes, tunnels, and empty sections
        // add nothing to body.
        body = body + getFCIPTunnelTableString();

        // The summary is checked only after all three builders have filled the counters. If
        // changed objects exist but none has one of the three counted states, body may contain
        // rows yet s stays empty.
        if (!getSummaryTable().equalsIgnoreCase(""))
        {
            s = "<HTML><BODY>" + getSummaryTable() + "<BR>" + body
                    + "</BODY></HTML>";
        }
        return s;
    }

    private String getIPInterfaceTableString()
    {
        String details = "";
        // A null map yields an empty section. Rows follow HashMap value order, which is not
        // defined, so the row order can vary between runs.
        HashMap ipInterfaceMap = m_GigEPort.getIPInterfaces(false);
        if (ipInterfaceMap == null)
        {
            return details;
        }
        Collection ipInterfaces = ipInterfaceMap.values();

        for (Iterator it = ipInterfaces.iterator(); it.hasNext();)
        {
            IPInterface ipIntf = (IPInterface) it.next();

            // Null entries and objects in the no-change state are skipped, so only pending changes
            // are listed.
            if (ipIntf == null || ipIntf.getObjectState() == DomainObjectI.OBJECT_NO_CHANGE)
            {
                continue;
            }

            details = details + "<TR>";

            // getObjectStateText is called here for its counter side effect as well as for the
            // Action cell text; calling it again for the same object would count that object
            // twice.
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + getObjectStateText(ipIntf.getObjectState(), ipIntf)
                    + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipIntf.getIpAddress().toString() + "</FONT></TD>";
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipIntf.getNetMask() + "</FONT></TD>";
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipIntf.getMtuSize() + "</FONT></TD>";

            details = details + "</TR>";

        }

        // The heading and header row are wrapped around the rows only when at least one row
        // exists, so a port with no changed interfaces contributes nothing to the page.
        if (!details.equalsIgnoreCase(""))
        {
            details = "<BR>"
                    + "<FONT SIZE=3><B>IP Interface Table </B></FONT>"
                    + "<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1>"
                    + "<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>IP Address</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>MTU Size</B></FONT></TD></TR>"
                    + details + "</TABLE>";
        }

        return details;
    }

    private String getIPRouteTableString()
    {
        String details = "";
        // Same pattern as the interface table: a null map or unchanged entries produce no rows,
        // and the section appears only if a row was written.
        HashMap ipRouteMap = m_GigEPort.getIPRoutes(false);
        if (ipRouteMap == null)
        {
            return details;
        }
        Collection ipRouteCollection = ipRouteMap.values();

        for (Iterator it = ipRouteCollection.iterator(); it.hasNext();)
        {
            IPRoute ipRoute = (IPRoute) it.next();

            if (ipRoute == null || ipRoute.getObjectState() == DomainObjectI.OBJECT_NO_CHANGE)
            {
                continue;
            }

            details = details + "<TR>";

            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + getObjectStateText(ipRoute.getObjectState(), ipRoute)
                    + "</FONT></TD>";

            // Unlike the interface table, every route column here calls toString on its value, so
            // a changed route with a null address, mask or gateway would throw while the page is
            // built.
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipRoute.getIpAddress().toString() + "</FONT></TD>";
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipRoute.getNetMask().toString() + "</FONT></TD>";
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipRoute.getGateway().toString() + "</FONT></TD>";
            details = details + "<TD ALIGN=CENTER>" + "<FONT SIZE=3>"
                    + ipRoute.getMetric() + "</FONT></TD>";
            details = details + "</TR>";

        }

        if (!details.equalsIgnoreCase(""))
        {
            details = "<BR>"
                    + "<FONT SIZE=3><B>IP Route Table </B></FONT>"
                    + "<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 >"
                    + "<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Destination IP</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Gateway</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Metrics</B></FONT></TD></TR>"
                    + details + "</TABLE>";
        }

        return details;
    }

    private String getFCIPTunnelTableString()
    {
        String details = "";
        // Tunnel rows carry fixed column widths and the table spans 100% of the pane, so the wide
        // tunnel layout fits the editor width.
        HashMap tunnels = m_GigEPort.getFCIPTunnels(false);
        if (tunnels == null)
        {
            return details;
        }
        Collection fcipTunnels = tunnels.values();

        for (Iterator it = fcipTunnels.iterator(); it.hasNext();)
        {
            FCIPTunnel fcipTunnel = (FCIPTunnel) it.next();
            if (fcipTunnel == null || fcipTunnel.getObjectState() == DomainObjectI.OBJECT_NO_CHANGE)
            {
                continue;
            }
            // String.valueOf turns a null reference into the text "null", so the check below also
            // catches a missing WWN. For example, a null WWN is shown as "Not Configured".
            String remoteWWN = String.valueOf(fcipTunnel.getRemoteWwn());
            String presharedKey = fcipTunnel.getPresharedKey();
            if (remoteWWN == null || remoteWWN.equals("")
                    || remoteWWN.equalsIgnoreCase("null"))
            {
                remoteWWN = "Not Configured";
            }
            // An empty, null or literal "null" key is shown as "Not Configured"; any other value
            // is written into the cell as it is.
            if (presharedKey == null || presharedKey.length() == 0
                    || presharedKey.equalsIgnoreCase("null"))
            {
                presharedKey = "Not Configured";
            }
            details = details + "<TR>";

            // The action text is trimmed before it goes into the narrow fixed-width cell; an
            // unrecognised state yields an empty cell.
            details = details
                    + "<TD ALIGN=CENTER WIDTH=60>"
                    + "<FONT SIZE=3>"
                    + getObjectStateText(fcipTunnel.getObjectState(),
                                         fcipTunnel).trim()
                    + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=50>" + "<FONT SIZE=3>"
                    + fcipTunnel.getTunnelIndex() + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=100>" + "<FONT SIZE=3>"
                    + fcipTunnel.getLocalIPAddressString().trim()
                    + "</FONT></TD>";

            details = details
                    + "<TD ALIGN=CENTER WIDTH=100>"
                    + "<FONT SIZE=3>"
                    + fcipTunnel.getRemoteIPAddressString().trim()
                    + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=130>" + "<FONT SIZE=3>"
                    + remoteWWN + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=70>" + "<FONT SIZE=3>"
                    + fcipTunnel.getCommunicationRate() + "</FONT></TD>";

            // Boolean tunnel features are shown as on or off; the Fastwrite column takes its value
            // from isTurbowriteEnabled.
            details = details + "<TD ALIGN=CENTER WIDTH=60>" + "<FONT SIZE=3>"
                    + (fcipTunnel.isCompressionEnabled() ? "on" : "off")
                    + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=40>" + "<FONT SIZE=3>"
                    + (fcipTunnel.isTurbowriteEnabled() ? "on" : "off") + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=40>" + "<FONT SIZE=3>"
                    + (fcipTunnel.isTapePipeliningEnabled() ? "on" : "off") + "</FONT></TD>";

            // Policy numbers below 1 count as unset. For example, 0 or -1 shows "Not Configured",
            // while 3 shows "3".
            details = details
                    + "<TD ALIGN=CENTER WIDTH=40>"
                    + "<FONT SIZE=3>"
                    + ((fcipTunnel.getIPSecPolicy() < 1) ? "Not Configured"
                            : ("" + fcipTunnel.getIPSecPolicy()))
                    + "</FONT></TD>";

            details = details
                    + "<TD ALIGN=CENTER WIDTH=40>"
                    + "<FONT SIZE=3>"
                    + ((fcipTunnel.getIKEPolicy() < 1) ? "Not Configured"
                            : ("" + fcipTunnel.getIKEPolicy()))
                    + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=40>" + "<FONT SIZE=3>"
                    + presharedKey + "</FONT></TD>";
            details = details + "</TR>";
        }

        // The header row lists twelve columns in the same order as the cells written above; adding
        // or moving a cell needs a matching header change.
        if (!details.equalsIgnoreCase(""))
        {
            details = "<BR>"
                    + "<FONT SIZE=3><B>FCIP Tunnel Table </B></FONT>"
                    + "<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 WIDTH=100%>"
                    + "<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Tunnel ID</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Local IP</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Remote IP</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Remote WWN</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Communication Rate</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Compression</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Fastwrite</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>Tape Pipelining</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>IPSec Policy #</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B>IKE Policy #</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B>Preshared Key</B></FONT></TD>"
                    + "</TR>" + details + "</TABLE>";
        }

        return details;
    }

    // 1 = added, 2 = updated, 3 = removed; also updates the matching counter
    private String getObjectStateText(int state, DomainObjectI object)
    {
        // Maps the object state to an Add, Update or Remove label and increments the counter for
        // the object's type. A state outside these three, or an object of another type, changes no
        // counter.
        String action = "";
        switch (state)
        {
            case DomainObjectI.OBJECT_MARK_CREATED:
                action = "Add";
                if (object instanceof IPInterface)
                {
                    m_IPInterfacesAdded++;
                }
                else if (object instanceof IPRoute)
                {
                    m_IPRoutesAdded++;
                }
                else if (object instanceof FCIPTunnel)
                {
                    m_FCIPTunnelsAdded++;
                }
                break;
            case DomainObjectI.OBJECT_MARK_MODIFIED:
                action = "Update";
                if (object instanceof IPInterface)
                {
                    m_IPInterfacesUpdated++;
                }
                else if (object instanceof IPRoute)
                {
                    m_IPRoutesUpdated++;
                }
                else if (object instanceof FCIPTunnel)
                {
                    m_FCIPTunnelsUpdated++;
                }
                break;
            case DomainObjectI.OBJECT_MARK_REMOVED:
                action = "Remove";
                if (object instanceof IPInterface)
                {
                    m_IPInterfacesRemoved++;
                }
                else if (object instanceof IPRoute)
                {
                    m_IPRoutesRemoved++;
                }
                else if (object instanceof FCIPTunnel)
                {
                    m_FCIPTunnelsRemoved++;
                }
                break;
            // Other states return an empty action label and leave every counter unchanged.
            default:
                break;
        }

        return action;
    }

    /**
     * Rendered only if at least one counter is positive. For example, one created interface and
     * two modified tunnels give the rows IP Interfaces 1/0/0, IP Routes 0/0/0 and FCIP Tunnels
     * 0/2/0 under Add/Update/Remove.
     */
    private String getSummaryTable()
    {
        String details = "";

        if (m_IPInterfacesAdded > 0 || m_IPInterfacesUpdated > 0
                || m_IPInterfacesRemoved > 0 || m_IPRoutesAdded > 0
                || m_IPRoutesRemoved > 0 || m_IPRoutesUpdated > 0
                || m_FCIPTunnelsAdded > 0 || m_FCIPTunnelsRemoved > 0
                || m_FCIPTunnelsUpdated > 0)
        {
            // All three type rows are always written once the table appears, including rows whose
            // counts are all zero, so the table keeps the same shape.
            details = details
                    + "<FONT SIZE=3><B>Summary Table </B></FONT>"
                    + "<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1>"
                    + "<TR><TD ALIGN=CENTER><FONT SIZE=3> </FONT></TD><TD ALIGN=CENTER>"
                    + "<FONT SIZE=3><B> Add</B></FONT></TD><TD ALIGN=CENTER><FONT SIZE=3><B> Update</B></FONT></TD>"
                    + "<TD ALIGN=CENTER><FONT SIZE=3><B> Remove</B></FONT></TD></TR>";

            details = details + "<TR>";

            details = details
                    + "<TD ALIGN=CENTER WIDTH=50>"
                    + "<FONT SIZE=3><B> IP Interfaces </B></FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_IPInterfacesAdded + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_IPInterfacesUpdated + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_IPInterfacesRemoved + "</FONT></TD>";

            details = details + "</TR>";

            details = details + "<TR>";

            details = details
                    + "<TD ALIGN=CENTER WIDTH=120>"
                    + "<FONT SIZE=3><B> IP Routes </B></FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_IPRoutesAdded + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_IPRoutesUpdated + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_IPRoutesRemoved + "</FONT></TD>";

            details = details + "</TR>";

            details = details + "<TR>";

            details = details
                    + "<TD ALIGN=CENTER WIDTH=120>"
                    + "<FONT SIZE=3><B> FCIP Tunnels </B></FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_FCIPTunnelsAdded + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_FCIPTunnelsUpdated + "</FONT></TD>";

            details = details + "<TD ALIGN=CENTER WIDTH=80>"
                    + "<FONT SIZE=3>" + m_FCIPTunnelsRemoved + "</FONT></TD>";

            details = details + "</TR>";
            details = details + "</TABLE>";
        }

        return details;
    }

}
