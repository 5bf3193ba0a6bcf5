/*
 * Decides which menu items are enabled for the gigabit Ethernet ports currently selected in a
 * switch slot view. The framework calls isAllowed with an item name and the selected ports, and
 * each branch reads GigEPort state: enabled, persistently disabled, media type, port number and
 * in-band management status. The helper methods serve the Edit Configuration and media type
 * branches. The media type branch also switches the "Media Type" dropdown on or off through
 * setDropDownButtonState, so evaluating those items changes that button. Item names are matched as
 * literal strings, so renaming a menu item means changing the matching literal here.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.FCIPStringConstants;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwitchSlotVAMenuItemPanel extends MenuItemPanel
{

    public SwitchSlotVAMenuItemPanel(ArrayList menuItemNames, ActionListener listener)
    {
        super(menuItemNames, listener);
    }

    public SwitchSlotVAMenuItemPanel(Map<String, List<String[]>> menuItemNames, ActionListener listener)
    {
        super(menuItemNames, listener);

    }

    public SwitchSlotVAMenuItemPanel()
    {
        super();
    }

    /**
     * Returns false as soon as one of the ports sits on an iSCSI capable slot.
     */
    private boolean checkForISCSI(Collection ports)
    {
        // Starts true, so an empty collection yields true; isAllowed only calls this with exactly
        // one port.
        boolean iscsi = true;

        Iterator errIter = ports.iterator();

        while (errIter.hasNext())
        {
            // Every element must be a GigEPort; any other type throws ClassCastException.
            GigEPort port = (GigEPort) errIter.next();

            if (port.getSlot().isISCSISupported())
            {
                iscsi = false;
                break;
            }

        }
        return iscsi;
    }

    /**
     * Decides whether the menu item with the given name is enabled for the selected ports.
     */
    @Override
    public boolean isAllowed(String itemName, Collection ports)
    {
        // Stays false for item names no branch matches. Each branch either returns directly or
        // sets this value.
        boolean isAllow = false;
        // One iterator is shared by all branches; single-port branches take the first element from
        // it with next().
        Iterator gigCol = ports.iterator();

        if ("View Details".equals(itemName) || "Edit Configuration".equals(itemName))
        {
            // Exactly one port is required, so selecting two ports disables View Details as well
            // as Edit Configuration.
            if (ports.size() > 0 && ports.size() <= 1)
            {
                if ("Edit Configuration".equals(itemName))
                {
                    // Edit Configuration also requires that the port's slot does not support
                    // iSCSI.
                    isAllow = checkForISCSI(ports);
                }
                else
                    isAllow = true;
            }
        }
        else if ("Enable Port".equals(itemName) || "Disable Port".equals(itemName))
        {

            // With one port, Enable is offered only when the port is not enabled and Disable only
            // when it is, and a persistently disabled port gets neither.
            if (ports.size() == 1)
            {
                GigEPort gigePort = (GigEPort) gigCol.next();

                if ("Enable Port".equals(itemName) && gigePort.isEnabled())
                    return false;
                else if ("Disable Port".equals(itemName) && gigePort.isEnabled())
                {
                    if (gigePort.isPersistentDisabled())
                        return false;
                    else
                        return true;
                }
                else if ("Enable Port".equals(itemName) && (!gigePort.isEnabled()))
                {
                    if (gigePort.isPersistentDisabled())
                        return false;
                    else
                        return true;
                }
                else if ("Disable Port".equals(itemName) && (!gigePort.isEnabled()))
                    return false;
            }

            // Despite their names, isAllEnabled means at least one port is enabled, isAllDisabled
            // means at least one is not, and diffDisabled means at least one is persistently
            // disabled.
            if (ports.size() > 1)
            {
                boolean diffDisabled = false;
                boolean isAllEnabled = false;
                boolean isAllDisabled = false;

                while (gigCol.hasNext())
                {
                    GigEPort gigePort = (GigEPort) gigCol.next();

                    if (gigePort.isEnabled() && !isAllEnabled)
                        isAllEnabled = true;

                    if (!gigePort.isEnabled() && !isAllDisabled)
                        isAllDisabled = true;

                    if (gigePort.isPersistentDisabled() && !diffDisabled)
                        diffDisabled = true;
                }

                // For a mixed selection, both items are offered unless some port is persistently
                // disabled. For example, port A enabled and port B disabled, neither persistent,
                // gives true for Enable and Disable alike.
                if (isAllDisabled && isAllEnabled)
                {
                    if (diffDisabled)
                        return false;
                    else
                        return true;
                }

                else
                {
                    // For a uniform selection the opposite action is offered: all enabled allows
                    // only Disable, all disabled allows only Enable, and a persistently disabled
                    // port refuses either.
                    if ("Enable Port".equals(itemName) && isAllEnabled)
                        return false;
                    else if ("Disable Port".equals(itemName) && isAllEnabled)
                    {
                        if (diffDisabled)
                            return false;
                        else
                            return true;
                    }
                    else if ("Enable Port".equals(itemName) && isAllDisabled)
                    {
                        if (diffDisabled)
                            return false;
                        else
                            return true;
                    }
                    else if ("Disable Port".equals(itemName) && isAllDisabled)
                        return false;
                }

            }
            // Every one-port and multi-port case above returns, so only an empty selection reaches
            // this point, and it gets false.
            if (ports.size() == 0)
                isAllow = false;
            else
                isAllow = true;

        }
        else if ("Persistent Enable".equals(itemName)
                || "Persistent Disable".equals(itemName))
        {
            // With one port, Persistent Enable is offered only when the port is persistently
            // disabled, and Persistent Disable only when it is not.
            if (ports.size() == 1)
            {
                GigEPort gigePort = (GigEPort) gigCol.next();

                if ("Persistent Enable".equals(itemName) && gigePort.isPersistentDisabled())
                    return true;
                else if ("Persistent Disable".equals(itemName) && gigePort.isPersistentDisabled())
                    return false;
                else if ("Persistent Enable".equals(itemName) && (!gigePort.isPersistentDisabled()))
                    return false;
                else if ("Persistent Disable".equals(itemName) && (!gigePort.isPersistentDisabled()))
                    return true;
            }
            // diffDisabled records that some port is persistently disabled and diffEnabled that
            // some port is not. A mixed selection offers both items; otherwise the opposite action
            // is offered. For example, three ports that are none persistently disabled give
            // Persistent Disable true and Persistent Enable false.
            if (ports.size() > 1)
            {
                boolean diffDisabled = false;
                boolean diffEnabled = false;

                while (gigCol.hasNext())
                {
                    GigEPort gigePort = (GigEPort) gigCol.next();

                    if (gigePort.isPersistentDisabled() && !diffDisabled)
                        diffDisabled = true;

                    if (!gigePort.isPersistentDisabled() && !diffEnabled)
                        diffEnabled = true;
                }

                if (diffDisabled && diffEnabled)
                    return true;
                else
                {
                    if ("Persistent Enable".equals(itemName) && diffEnabled)
                        return false;
                    else if ("Persistent Disable".equals(itemName) && diffEnabled)
                        return true;
                    else if ("Persistent Enable".equals(itemName) && diffDisabled)
                        return true;
                    else if ("Persistent Disable".equals(itemName) && diffDisabled)
                        return false;
                }

            }
            if (ports.size() == 0)
                isAllow = false;
            else
                isAllow = true;
        }

        else if ("Media Type Copper".equals(itemName) && "Media Type Copper".equals(itemName)
                || "Media Type Optical".equals(itemName))
        {
            // If any port number is above 1, the "Media Type" dropdown is disabled and the item
            // refused; otherwise the dropdown is re-enabled and the item is decided by the media
            // types. The dropdown state depends only on the ports, so both media items set it the
            // same way.
            if (!isAllowableMediaType(ports))
            {
                setDropDownButtonState("Media Type", false);
                return false;
            }
            else
            {
                setDropDownButtonState("Media Type", true);
                isAllow = isAllowableMediaTypeOptions(itemName, ports, gigCol);
            }
        }
        else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) || FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName))
        {
            // With one port, the enable title is allowed for status "0" and the disable title for
            // "1". Any other status, including null, refuses both.
            if (ports.size() == 1)
            {
                GigEPort gigePortAPI = (GigEPort) gigCol.next();
                if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) && "0".equalsIgnoreCase(gigePortAPI.getINBANDMgmtPortStatus()))
                    return true;
                else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName)
                        && "1".equalsIgnoreCase(gigePortAPI.getINBANDMgmtPortStatus()))
                    return true;
                else
                    return false;
            }
            else if (ports.size() > 1)
            {
                // A null or empty status on any port refuses the whole selection. Status "0" sets
                // allEnable and "1" sets allDisable; other values set neither.
                boolean allEnable = false, allDisable = false;
                while (gigCol.hasNext())
                {
                    GigEPort gigePortAPI = (GigEPort) gigCol.next();
                    if (gigePortAPI.getINBANDMgmtPortStatus()!=null && !gigePortAPI.getINBANDMgmtPortStatus().isEmpty())
                    {
                        if ("0".equals(gigePortAPI.getINBANDMgmtPortStatus()))
                            allEnable = true;
                        else if ("1".equals(gigePortAPI.getINBANDMgmtPortStatus()))
                            allDisable = true;
                    }
                    else
                        return false;
                }
                // When both statuses are present, both items are allowed. Only "0" allows the
                // enable title, and only "1" allows the disable title. For example, statuses
                // "0","0" give the enable title true. When neither was seen, isAllow stays false.
                if (allEnable && allDisable)
                    isAllow = true;
                else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName) && allEnable)
                    return false;
                else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName) && allDisable)
                    return true;
                else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) && allDisable)
                    return false;
                else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) && allEnable)
                    return true;
            }

        }
        else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) || FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName))
        {
            if (ports.size() == 1)
            {
                GigEPort gigePortAPI = (GigEPort) gigCol.next();
                if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) && "0".equalsIgnoreCase(gigePortAPI.getINBANDMgmtPortStatus()))
                    return true;
                else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName)
                        && "1".equalsIgnoreCase(gigePortAPI.getINBANDMgmtPortStatus()))
                    return true;
                else
                    return false;
            }
            else if (ports.size() > 1)
            {
                boolean allEnable = false, allDisable = false;
                while (gigCol.hasNext())
                {
                    GigEPort gigePortAPI = (GigEPort) gigCol.next();
                    if (gigePortAPI.getINBANDMgmtPortStatus()!=null && !gigePortAPI.getINBANDMgmtPortStatus().isEmpty())
                    {
                        if ("0".equals(gigePortAPI.getINBANDMgmtPortStatus()))
                            allEnable = true;
                        else if ("1".equals(gigePortAPI.getINBANDMgmtPortStatus()))
                            allDisable = true;
                    }
                    else
                        return false;
                }
                if (allEnable && allDisable)
                    isAllow = true;
                else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName) && allEnable)
                    return false;
                else if (FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(itemName) && allDisable)
                    return true;
                else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) && allDisable)
                    return false;
                else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(itemName) && allEnable)
                    return true;
            }
        }
        // False for unknown names, for empty selections in the port branches, and for any case
        // above that did not return.
        return isAllow;
    }

    /**
     * Media type can only be changed when every selected port number is 0 or 1.
     */
    private boolean isAllowableMediaType(Collection ports)
    {
        // An empty collection gives true. For example, ports 0 and 1 give true, while any port
        // numbered 2 or higher gives false.
        Iterator iter = ports.iterator();
        while (iter.hasNext())
        {
            GigEPort port = (GigEPort) iter.next();
            int portNum = port.getPortNumber();
            if (portNum > 1)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Allowed when the ports have mixed media types or their common type differs from the item name.
     */
    public static boolean isAllowableMediaTypeOptions(String itemName, Collection gigeCol, Object gigCol)
    {
        // The first non-null media type becomes the reference, because a null reference is
        // replaced by the next port's type. Later ports are compared with it ignoring case, and
        // the first mismatch, including a null type, returns true immediately.
        String checkValue = null;
        Iterator iter = gigeCol.iterator();
        while (iter.hasNext())
        {
            GigEPort port = (GigEPort) iter.next();
            if (null == checkValue)
            {
                checkValue = port.getMediaType();
                continue;
            }
            if (!checkValue.equalsIgnoreCase(port.getMediaType()))
                return true;
        }
        // When every port shares one type, the item is refused only if its name equals that type
        // ignoring case. An empty collection leaves checkValue null, and equalsIgnoreCase(null) is
        // false, so the result is true.
        if (itemName.equalsIgnoreCase(checkValue))
        {
            return false;
        }
        return true;
    }
}
