/*
 * Wraps one switch Port as a zone member whose name is the domain (with the offset removed by
 * ZonePortFactory) and the port index, e.g. "5,12". Most getters and setters read and write
 * straight through to the wrapped Port, so every holder of that Port, including the factory
 * caches, sees each change. The static fromString and createPortForSplTIZone methods check a
 * "domain,port" text, pad it to three comma-separated fields and pass it to
 * ZonePortFactory.fromString, which finds or creates the cached ZonePort for the zone DB. The
 * string methods render the same port in different shapes: index form, named form with name, type
 * and PID, area form, and the form used for TI zones. toTreeNode builds the display node, linking
 * WWN children back to this port and showing them only when the fabric filter accepts them.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZonePort extends ZoneMember implements ZoneConstants
{
    /**
     * The wrapped port; the setters of this class change it in place instead of keeping their own
     * copies of its fields.
     */
    Port m_port;

    public ZonePort(Port port)
    {
        // The name uses the raw port index, so a port whose index is -1 is named "5,-1" here even
        // though toString falls back to the area id.
        super(ZonePortFactory.getInstance().getDomainIdWithoutOffsert(port.getDomainId()) + "," + port.getPortIndex(), port.getWwn());
        m_port = port;
    }

    public DefaultMutableTreeNode toTreeNode()
    {

        // A new node replaces the node field on each call, so the subtree is rebuilt from
        // childrenList every time.
        node = new DefaultMutableTreeNode(this);
        Iterator i = childrenList.iterator();
        while (i.hasNext())
        {
            ZoneMember currMember = (ZoneMember) i.next();
            // Each WWN child gets this port as its parent before filtering, so devices hidden by
            // the filter still point back to it.
            if (currMember instanceof WWN)
               ((WWN)currMember).setParentPort(this);         

            // device ports are only shown when accepted by the fabric filter
            if (currMember instanceof WWN)
            {
               final WWN devPort = (WWN) currMember;
               if (ZoneAdministration.getInstance().getFabricFilter().
                     accept(devPort))
               {
                  node.add(currMember.toTreeNode());
               }
            }
            else
            {
              // Children other than WWNs are added without consulting the fabric filter.
              node.add(currMember.toTreeNode());
            }

        }
        return node;

    }

    public String getDomain()
    {
        // actual domain (without offset)
        return new Integer(ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId())).toString();

    }

    public String getPort()
    {
        return new Integer(m_port.getPortNumber()).toString();
    }

    public String getAreaId()
    {
        return new Integer(m_port.getAreaId()).toString();
    }

    public void setAreaId(int areaNum)
    {
        m_port.setAreaId(areaNum);
    }

    public String getPortIndex()
    {
        return new Integer(m_port.getPortIndex()).toString();
    }

    public void setPortIndex(int portIndex)
    {
        m_port.setPortIndex(portIndex);
    }
    
    /**
     * An index of -1 means unset, so the area id is used instead; index -1 with area 7 gives 7.
     */
    public int getPortIndexAsInt()
    {
        if(m_port.getPortIndex() != -1)
            return m_port.getPortIndex();
        else
            return m_port.getAreaId();
    }

    /**
     * Normalizes the stored PID before returning it: a value containing "000000" or the text
     * "null" is replaced by an empty string in the Port itself, so later getPortId calls also see
     * the empty string; a null PID is returned as null.
     */
    public String getPID()
    {
        String dummy = m_port.getPortId();
        if (dummy != null)
        {
            if (dummy.indexOf("000000") != -1 || "null".equals(dummy))
            {
                m_port.setPortId("");
            }
        }
        return m_port.getPortId();
    }

    public String getPortName()
    {
        return m_port.getPortName();
    }

    public Port getPortObj()
    {
        return m_port;
    }

    public String getPortType()
    {
        return m_port.getPortType();
    }

    public void setPortType(String portType)
    {
        m_port.setPortType(portType);
    }
    
    public String getPortId()
    {        
        return m_port.getPortId();                
    }
    
    public void setPortId(String portId)
    {
        m_port.setPortId(portId);
    }
    

    /**
     * Return the UserportNumber if not -1, otherwise Return the portIndex if not -1,
     * otherwise Return the areaId
     * 
     * @return the user port number, port index or area id
     */
    public int getUserPortNumberAsInt()
    {
        // With user port -1, index -1 and area 3 both checks fall through to 3; with user port 40
        // the index is never looked at.
        if (m_port.getUserPortNumber() != -1)
            return m_port.getUserPortNumber();
        else
        {
            if (m_port.getPortIndex() != -1)
                return m_port.getPortIndex();
            else
                return m_port.getAreaId();
        }
    }

    public String toString()
    {
        // -20 is the index fromString gives a port written without a port number, so such a port
        // renders as the domain and a trailing comma, e.g. "5,".
        if (getPortIndexAsInt() != -20)
            return ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId()) + "," + getPortIndexAsInt();
        else
            return ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId()) + ",";

    }

    public String toNamedString()
    {
        String portName = getPortName();
        String portType = m_port.getPortType();
        String index = new Integer(getPortIndexAsInt()).toString();
        // getPID may clear the stored PID as a side effect before it is read here.
        String pid = getPID();

        StringBuffer sb = new StringBuffer();
        sb.append(ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId())).append(',').append(index);
        // The branches are tried in order and the first match wins: name, type and PID give
        // "(name,type,PID: pid)", name and type give "(name,type)", a name alone writes the PID
        // field with pid as it is, then type with PID and type alone follow; with no name and no
        // type nothing is added.
        if ((portName != null && !portName.trim().equals("")) && (portType != null && !portType.trim().equals("")) && (pid != null && !pid.trim().equals("")))
        {
            sb.append('(')
            .append(portName)
            .append(',')
            .append(portType)
            .append(",PID: ")
            .append(pid)
            .append(')');
        }
        else if ((portName != null && !portName.trim().equals("")) && (portType != null && !portType.trim().equals("")))
        {
            sb.append('(')
            .append(portName)
            .append(',')
            .append(portType)
            .append(')');
        }
        else if (portName != null && !portName.trim().equals(""))
        {
            sb.append('(')
            .append(portName)
            .append(",PID: ")
            .append(pid)
            .append(')');
        }
        else if ((portType != null && !portType.trim().equals("")) && (pid != null && !pid.trim().equals("")))
        {
            sb.append('(')
            .append(portType)
            .append(",PID: ")
            .append(pid)
            .append(')');
        }
        else if (portType != null && !portType.trim().equals(""))
        {
            sb.append('(')
            .append(portType)
            .append(')');
        }
        
        // The user port is appended only when it differs from the index text, is not -1 and the
        // port has no trunk area; index 12 with user port 44 gives "5,12 - user port 44".
        if(!index.equals(getUserPort()) && !"-1".equals(getUserPort()) && !m_port.isTrunkAreaPresent())
        {// For some ports User Port Number shows '-1'      
            sb.append(" - ").append("user port ").append(getUserPort());
        }
      
        return sb.toString();

    }

    /**
     * The area id replaces the port index here; cloneZonePort parses this text back into a port.
     */
    public String toFormatedString() // <Domain_Id>,<Area_Id>
    {
        return ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId()) + "," + m_port.getAreaId();

    }

    /**
     * Chooses the port field by case: index -20 gives the domain and a trailing comma, a swapped
     * port uses its area id, and any other port uses its user port number, e.g. "5,44".
     */
    public String formatTIZonePortString()
    {
        if (m_port.getPortIndex() == -20)
        {
            // space case: no port given
            return ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId()) + ",";
        }
        else if (m_port.isSwapped())
        {
            // port swapped
            return ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId()) + "," + m_port.getAreaId();
        }
        // Normal
        return ZonePortFactory.getInstance().getDomainIdWithoutOffsert(m_port.getDomainId()) + "," + m_port.getUserPortNumber();
    }

    public String getUserPort()
    {
        return new Integer(m_port.getUserPortNumber()).toString();
    }

    /**
     * Detaches this port from each ZoneSlot parent before the superclass removes the rest; looping
     * over a toArray snapshot keeps changes removeMember may make to parentList from disturbing
     * the loop.
     */
    public void removeParents()
    {
        Object m[] = parentList.toArray();
        for (int i = 0; i < m.length; i++)
        {

            if (m[i] instanceof ZoneSlot)
            {
                ((ZoneSlot) m[i]).removeMember(this);
            }

        }

        super.removeParents();

    }

    public void setPortName(String portName)
    {
        this.m_port.setPortName(portName);
    }

    public void setUserPortPumber(int userPortNumber)
    {
        this.m_port.setUserPortNumber(userPortNumber);

    }

    /**
     * Parses a port string in the default zone DB.
     * 
     */
    public static ZonePort fromString(String portname)
    {
        // Uses the default zone DB name, the same one ZonePortFactory.getInstance() uses.
        return fromString("defaultAD;defaultFabric;defaultZoneDB", portname);
    }

    public static ZonePort fromString(String zoneDBName, String portname)
    {

        String substr[] = null;

        if (portname.indexOf(",") < 0)
            throw new IllegalArgumentException(" \",\" missing in port string");

        // split drops trailing empty strings, so "5," yields just one element and reaches the
        // domain-only branch below.
        substr = portname.split(",");
        int domainNumber;

        try
        {
            domainNumber = Integer.parseInt(substr[0]);
            // Domains outside 1..239 are rejected with the localized message before the port part
            // is looked at.
            if (domainNumber > 239 || domainNumber < 1)
            {
                String message = ZoneAdministration.getInstance().getResource().getString("DOMAIN_NUMBER_OUT_OF_BOUND");
                throw new IllegalArgumentException(message);
            }

            if (substr.length == 1 || (substr[1].equals("")) || (substr[1].equals(" ")))
            { // No port string after domain

                // A domain-only port is built directly with index -20 and an empty WWN and is not
                // stored in any factory cache.
                Port spaceport = new Port(domainNumber);
                spaceport.setPortIndex(-20);
                spaceport.setWwn("");
                return new ZonePort(spaceport);
            }
            if ((substr[1].startsWith("+")))
            {// strip the leading '+'
                // The text after "+" is not parsed here; "5,+12" becomes "5,12, ,", whose third
                // field trims to an empty name in the factory.
                String portIndex = substr[1].substring(1, substr[1].length());

                portname = substr[0] + "," + portIndex + ", ,";
            }
            else
                // just validate the port number
                Integer.parseInt(substr[1]);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Domain or port not in number format.");
        }

        // Pads a two-field string to the three fields ZonePortFactory.fromString requires, e.g.
        // "5,12" becomes "5,12, "; a string that already has a third field such as "5,12,name"
        // passes unchanged.
        if (substr.length == 2 && !substr[1].startsWith("+"))
            portname += ", ";

        return ZonePortFactory.fromString(zoneDBName, portname);
    }

    /**
     * To create the ZonePort for Special TI Port where the UserPortNumber can be more than max port per Domain or can be
     * Negative. So validation can not be applied to the Port Number.
     * 
     * @param portname
     *            -PortNumber that needs to be parsed
     * @return aZonePort for the given Port otherwise return null
     */
    public static ZonePort createPortForSplTIZone(String zoneDBName, String portname)
    {
        // Unlike fromString, the domain may go up to 255 and the port only has to parse as an
        // integer, so negative or large port numbers pass.
        if (portname.indexOf(",") < 0)
            throw new IllegalArgumentException(" \",\" missing in port string");

        // StringTokenizer skips empty tokens, so a domain-only string such as "5," makes the
        // second nextToken() fail; that is reported as IllegalArgumentException.
        StringTokenizer portNumTk = new StringTokenizer(portname, ",");
        // Counted before any token is consumed, so it reflects the whole string.
        int tokenCount = portNumTk.countTokens();
        try
        {
            int domainNumber = Integer.parseInt(portNumTk.nextToken());
            if (domainNumber > 255 || domainNumber < 1)
            {
                String message = ZoneAdministration.getInstance().getResource().getString("DOMAIN_NUMBER_OUT_OF_BOUND");
                throw new IllegalArgumentException(message);
            }

            Integer.parseInt(portNumTk.nextToken()); // just validating
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Domain or port not in number format.");
        }
        catch (NoSuchElementException e)
        {
            // Raised when fewer than two non-empty tokens exist, as the comment above describes.
            throw new IllegalArgumentException("Domain or port not in number format.");
        }

        // As in fromString, a two-token string gets a blank third field; with three tokens it
        // passes unchanged.
        if (tokenCount == 2)
            portname += ", ";

        return ZonePortFactory.fromString(zoneDBName, portname);
    }

    public ZonePort cloneZonePort(String zoneDBName)
    {
        // The copy is looked up or created in the named zone DB from the domain,area text, so it
        // goes through the same checks as fromString and takes the area id as its port index.
        return ZonePort.fromString(zoneDBName, this.toFormatedString());
    }
}
