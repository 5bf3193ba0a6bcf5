package com.obroren.wtcommon.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Default implementation for rendering Swing UIs in accordance with user
 * access permissions. Tool tips assigned to Components with access
 * permissions are {@link #NoAccess_Tip}, {@link #ReadOnly_Tip}, and
 * {@link #FullAccess_Tip}.
 */
public class DefaultUIContextRenderer extends AbstractUIContextRenderer
{
    /**
     * Tooltip attached to Components with <i>no access</i>.
     */
    public static String NoAccess_Tip = "No-Access";
    /**
     * Tooltip attached to Components with <i>full access.</i>
     */
    public static String FullAccess_Tip = null;
    /**
     * Tooltip attached to Components with <i>read-only access.</i>
     */
    public static String ReadOnly_Tip = "ReadOnly-Access";
    
    /**
     * Rendering delegator that adds/removes listeners and sets Component
     * state accordingly.
     */
    protected RenderDelegator delegator;

    /**
     * Protection for re-entrant calls invoked via execution of a state
     * listener. Holds <code>true</code> while in the process of handling
     * a state change.
     */
    protected BooleanLock stateChangeLock = new BooleanLock(false);

    /**
     * Log messages for this class
     */
    private static Logger logger = WTLoggerFactory.getLogger(
        DefaultUIContextRenderer.class);

    //---------------------- CREATE STRUCTOR START -------------------------//

    /**
     * Creates a default renderer for the Component with the specified
     * entity ID.
     *
     * @param button Abstract Button requiring rendering
     * @param entityID Entity ID corresponding to this Button
     */
    public DefaultUIContextRenderer(
        final AbstractButton button,
        String               entityID)
    {
        this(button, entityID, true);
    }

    /**
     * Creates a default renderer for the Component with the specified
     * entity ID.
     *
     * @param button Abstract Button requiring rendering
     * @param entityID Entity ID corresponding to this Button
     * @param hasAccessTip <code>true</code> if access-related tool tips
     *   should be attached to this Component
     */
    public DefaultUIContextRenderer(
        final AbstractButton button,
        String               entityID,
        final boolean        hasAccessTip)
    {
        super(button, entityID);

        delegator = new RenderDelegator()
        {
            private ChangeListener listener = new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent evt)
                {
                    try
                    {
                        // Rendering is deferred to the event thread instead of running inside the
                        // change notification, so the button's state is not changed while its
                        // listeners are still being notified.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Detach the listeners while re-rendering the button
                                ChangeListener[] list = 
                                    button.getChangeListeners();
                                // Works on a copy so that removing and re-adding listeners cannot
                                // change the array being iterated.
                                list = list.clone();
                            
                                // Every change listener, this one included, is detached while
                                // rendering, so the setEnabled and setSelected calls made by
                                // render do not fire this listener again and loop forever.
                                for (int i=0; i<list.length; i++)
                                {
                                    button.removeChangeListener(list[i]);
                                }

                                render(component, permission);

                                // The listeners are put back in their original order so the
                                // notification order stays the same after each render.
                                for (int i=0; i<list.length; i++)
                                {
                                    button.addChangeListener(list[i]);
                                }                                
                            }                        
                        });
                    }
                    catch (Exception oops)
                    {
                        // Only exceptions thrown while scheduling are caught here; exceptions
                        // thrown by the deferred render happen later on the event thread.
                        logger.error("Error Occurred:", oops);
                    }
                }
            };
            
            @Override
            public void addChangeListener()
            {
                button.addChangeListener(listener);
            }

            @Override
            public void removeChangeListener()
            {
                button.removeChangeListener(listener);
            }

            @Override
            public void renderFullAccessView()
            {
                logger.trace(getEntityID() + " Set Full Access with combined"
                    + " original " + button.isEnabled());
                // The button keeps its current enabled state; full access only updates the tool
                // tip.
                if(hasAccessTip)
                    attachPermissionInToolTip(button, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {                
                // Setting selected to false makes sure a no-access toggle does not show a checked
                // state.
                button.setEnabled(false);
                button.setSelected(false);
                logger.trace(getEntityID() + " Set No Access");
                if(hasAccessTip)
                    attachPermissionInToolTip(button, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                button.setEnabled(false);
                logger.trace(getEntityID() + " Set Read Only");
                if(hasAccessTip)
                    attachPermissionInToolTip(button, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                button.setVisible(false);
                logger.trace(getEntityID() + " Set Invisible");
            }
        };
    }

    /**
     * Creates a default renderer for the Label with the specified entity ID.
     *
     * @param label Label to be rendered
     * @param entityID Entity ID corresponding to this Label
     */
    public DefaultUIContextRenderer(
        final JLabel label,
        String       entityID)
    {
        super(label, entityID);

        delegator = new RenderDelegator()
        {
            // Swing fires this when the component's enabled state changes, which may be outside
            // the renderer's control, and the listener puts the permission-based state back. The
            // lock stops render's own setEnabled call from starting a second render.
            private PropertyChangeListener enableListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    // The finally block always releases the lock, so an exception in render cannot
                    // leave later state changes ignored for good.
                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };

            private PropertyChangeListener editListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };

            @Override
            public void addChangeListener()
            {
                // Listens only to "enabled" and "editable"; changes to other properties do not
                // trigger a new render.
                label.addPropertyChangeListener("enabled", enableListener);
                label.addPropertyChangeListener("editable", editListener);
            }

            @Override
            public void removeChangeListener()
            {
                // The listeners are removed under the same property names they were added with,
                // so both registrations are removed.
                label.removePropertyChangeListener("enabled", enableListener);
                label.removePropertyChangeListener("editable", editListener);
            }

            @Override
            public void renderFullAccessView()
            {
                logger.trace(getEntityID() + " Set Full Access with combined"
                    + "enable=" + label.isEnabled());

                attachPermissionInToolTip(label, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {
                label.setVisible(true);
                label.setEnabled(false);
                // Clearing the text hides the value from a user who has no access; it is not put
                // back when access changes.
                label.setText("");
                logger.trace(getEntityID() + " Set No Access");
                attachPermissionInToolTip(label, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                label.setVisible(true);
                // A read-only label stays enabled because a label has nothing to edit.
                label.setEnabled(true);
                logger.trace(getEntityID() + " Set Read Only");
                attachPermissionInToolTip(label, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                label.setVisible(false);
                logger.trace(getEntityID() + " Set Invisible");
            }
        };
    }
    
    /**
     * Creates a default renderer for the TextComponent with the specified 
     * entity ID.
     *
     * @param text TextComponent to be rendered
     * @param entityID Entity ID corresponding to this TextComponent 
     */
    public DefaultUIContextRenderer(
        final JTextComponent text,
        String               entityID)
    {
        super(text, entityID);

        delegator = new RenderDelegator()
        {
            private PropertyChangeListener enableListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };
            
            private PropertyChangeListener editListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };
            
            @Override
            public void addChangeListener()
            {
                text.addPropertyChangeListener("enabled", enableListener);
                text.addPropertyChangeListener("editable", editListener);
            }
                    
            @Override
            public void removeChangeListener()
            {
                text.removePropertyChangeListener("enabled", enableListener);
                text.removePropertyChangeListener("editable", editListener);                
            }
            
            @Override
            public void renderFullAccessView()
            {
                logger.trace(getEntityID() + " Set Full Access with combined"
                    + "enable=" + text.isEnabled()
                    + "edit=" + text.isEditable());
                                   
                attachPermissionInToolTip(text, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {
                text.setEnabled(false);    
                text.setEditable(false);
                // The text is cleared so that no-access users cannot read the value. A later
                // full-access render does not bring it back.
                text.setText("");
                logger.trace(getEntityID() + " Set No Access");                                                               
                attachPermissionInToolTip(text, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                // A read-only text field stays enabled but not editable, so its content can still
                // be selected and copied.
                text.setEnabled(true);    
                text.setEditable(false);
                logger.trace(getEntityID() + " Set Read Only");
                attachPermissionInToolTip(text, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                text.setVisible(false);
                logger.trace(getEntityID() + " Set Invisible");
            }
        };
    }
   
    /**
     * Creates a default renderer for the Combo with the specified entity ID.
     *
     * @param combo Combo to be rendered
     * @param entityID Entity ID corresponding to this Combo
     */
    public DefaultUIContextRenderer(
        final JComboBox combo,
        String         entityID)
    {
        super(combo, entityID);
        
        delegator = new RenderDelegator()
        {
            private PropertyChangeListener enableListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };
            
            private PropertyChangeListener editListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };
            
            @Override
            public void addChangeListener()
            {
                combo.addPropertyChangeListener("enabled", enableListener);
                combo.addPropertyChangeListener("editable", editListener);
            }
                    
            @Override
            public void removeChangeListener()
            {
                combo.removePropertyChangeListener("enabled", enableListener);
                combo.removePropertyChangeListener("editable", editListener);                
            }
            
            @Override
            public void renderFullAccessView()
            {                                   
                attachPermissionInToolTip(combo, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {
                combo.setEnabled(false);    
                combo.setEditable(false);
                // Removing every item drops the choices for no-access users. Full access does not
                // reload them, so the owner has to repopulate the combo.
                combo.removeAllItems();
                logger.trace(getEntityID() + " Set No Access");                                                               
                attachPermissionInToolTip(combo, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                // A read-only combo is disabled as well as non-editable, because an editable flag
                // alone would still let the user pick a different item.
                combo.setEnabled(false);    
                combo.setEditable(false);
                logger.trace(getEntityID() + " Set Read Only");
                attachPermissionInToolTip(combo, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                combo.setVisible(false);
                logger.trace(getEntityID() + " Set Invisible");
            }
        };
    }
        
    /**
     * Creates a default renderer for the Panel with the specified entity ID.
     *
     * @param panel Panel requiring rendering
     * @param entityID Entity ID corresponding to this Panel
     */
    public DefaultUIContextRenderer(
        final JPanel  panel,
        String        entityID)
    {
        // Panels are only shown or hidden, and tool tips marked; the child components are not
        // disabled here.
        super(panel, entityID);

        delegator = new RenderDelegator()
        {
            @Override
            public void renderFullAccessView()
            {
                logger.trace(getEntityID() + " Set Full Access");
                attachPermissionInToolTip(panel, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {
                logger.trace(getEntityID() + " Set No Access");
                attachPermissionInToolTip(panel, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                logger.trace(getEntityID() + " Set Read Only");                
                attachPermissionInToolTip(panel, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                panel.setVisible(false);
                logger.trace(getEntityID() + " Set Invisible");
            }
        };
    }

    /**
     * Creates a default renderer for the Table with the specified entity ID.
     *
     * @param table Table to be rendered
     * @param entityID Entity ID corresponding to this Table
     */
    public DefaultUIContextRenderer(
        final JTable  table,
        String        entityID)
    {
        super(table, entityID);

        delegator = new RenderDelegator()
        {
            @Override
            public void renderFullAccessView()
            {
                logger.trace(getEntityID() + " Set Full Access");                
                ((JTable) getComponent()).repaint();
                attachPermissionInToolTip(table, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {
                logger.trace(getEntityID() + " Set No Access");               
                ((JTable) getComponent()).repaint();                
                attachPermissionInToolTip(table, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                logger.trace(getEntityID() + " Set Read Only");               
                ((JTable) getComponent()).repaint();
                attachPermissionInToolTip(table, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                logger.trace(getEntityID() + " Set Invisible");
                
                ((JTable) getComponent()).setVisible(false);
            }
        };
    }

    /**
     * Render a Component contained by a <code>JTabbedPane</code>. All
     * rendering entails enabling, disabling, or removing the tab
     * that belongs to the Component specified in the parameter list.
     *
     * @param pane The tabbed pane containing the component
     * @param comp The component to be rendered
     * @param entityID Entity ID corresponding to this Component
     */
    public DefaultUIContextRenderer(
        final JTabbedPane         pane,
        final JComponent          comp,
        String                    entityID)
    {
        super(comp, entityID);

        // The pane is checked only after super has already registered the component, so a null
        // pane fails construction after that step.
        if (pane == null)
        {
            throw new IllegalArgumentException("JTabbedPane cannot be null");
        }

        delegator = new RenderDelegator()
        {
            JTabbedPane tabPane = pane;

            @Override
            public void renderFullAccessView()
            {                
                logger.trace(getEntityID() + " Set Full Access");                
                // The tab is looked up again every time, because tabs can be added, moved or
                // removed after construction. The value -1 means the component is no longer a tab
                // and is skipped.
                int index = tabPane.indexOfComponent(getComponent());

                if (index != -1)
                {
                    tabPane.setEnabledAt(index, true);
                }
                
                attachPermissionInToolTip(comp, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {                
                logger.trace(getEntityID() + " Set No Access");                
                int index = tabPane.indexOfComponent(getComponent());

                if (index != -1)
                {
                    tabPane.setEnabledAt(index, false);
                }
                
                attachPermissionInToolTip(comp, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                // No read-only for JTabbedPane so just make it accessible
                logger.trace(getEntityID() + " Set Read Only");
                int index = tabPane.indexOfComponent(getComponent());

                if (index != -1)
                {
                    tabPane.setEnabledAt(index, true);
                }
                
                attachPermissionInToolTip(comp, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                logger.trace(getEntityID() + " Set Invisible");                
                int index = tabPane.indexOfComponent(getComponent());

                if (index != -1)
                {
                    // The tab is removed rather than hidden. Later renders then find index -1 and
                    // cannot bring the tab back.
                    tabPane.remove(index);
                }
            }
        };
    }    

    /**
     * Creates a default renderer for the List with the specified entity ID.
     *
     * @param list List requiring rendering
     * @param entityID Entity ID corresponding to this List
     */
    public DefaultUIContextRenderer(
        final JList  list,
        String        entityID)
    {
        super(list, entityID);

        delegator = new RenderDelegator()
        {
            private PropertyChangeListener enableListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };

            private PropertyChangeListener editListener = 
                new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Prevent re-entrant calls
                    if (hasStateChangeHandle())
                    {
                        return;
                    }

                    // Render the UI
                    startStateChangeHandle();

                    try
                    {
                        render(component, permission);
                    }
                    finally
                    {
                        stopStateChangeHandle();
                    }
                }
            };

            @Override
            public void addChangeListener()
            {
                list.addPropertyChangeListener("enabled", enableListener);
                list.addPropertyChangeListener("editable", editListener);
            }

            @Override
            public void removeChangeListener()
            {
                list.removePropertyChangeListener("enabled", enableListener);
                list.removePropertyChangeListener("editable", editListener);
            }

            @Override
            public void renderFullAccessView()
            {
                logger.trace(getEntityID() + " Set Full Access with combined"
                    + "enable=" + list.isEnabled());

                attachPermissionInToolTip(list, FullAccess_Tip);
            }

            @Override
            public void renderNoAccessView()
            {
                logger.trace(getEntityID() + " Set No Access");               
                // A JList has no editable property, so read-only and no-access both mean disabled;
                // the data is not cleared.
                list.setEnabled(false);                
                attachPermissionInToolTip(list, NoAccess_Tip);
            }

            @Override
            public void renderReadOnlyView()
            {
                logger.trace(getEntityID() + " Set Read Only");                
                list.setEnabled(false);                
                attachPermissionInToolTip(list, ReadOnly_Tip);
            }

            @Override
            public void renderInvisibleView()
            {
                logger.trace(getEntityID() + " Set Invisible");
                list.setVisible(false);
            }
        };
    }
    
    //---------------------- CREATE STRUCTOR END -------------------------//

    /**
     * Add appropriate listeners for state changes to component.
     */
    @Override
    public void addStateChangeListener()
    {
        delegator.addChangeListener();
    }

    /**
     * Remove listeners for state changes from component.
     */
    @Override
    public void removeStateChangeListener()
    {
        delegator.removeChangeListener();
    }

    /**
     * Render a Component that requires an application programmer to filter
     * information to be displayed by the Component.
     */
    @Override
    public void renderFilterNeededView()
    {
        delegator.renderFilterNeededView();
    }

    /**
     * Renders a Component to support <i>full access:</i>  read, modify, and
     * edit.
     */
    @Override
    public void renderFullAccessView()
    {
        delegator.renderFullAccessView();
    }

    /**
     * Renders a Component to support <i>no access.</i>
     */
    @Override
    public void renderNoAccessView()
    {
        delegator.renderNoAccessView();
    }

    /**
     * Renders a Component to support <i>read only access.</i>
     */
    @Override
    public void renderReadOnlyView()
    {
        delegator.renderReadOnlyView();
    }

    /**
     * Renders a Component to support <i>no visibility.</i>
     */
    @Override
    public void renderInvisibleView()
    {
        delegator.renderInvisibleView();
    }

    /**
     * Set the value of the Component through the rendering delegator.
     *
     * @param value New value to be assigned to the Component
     * @param requiresValue <code>true</code> if a non-<code>null</code>
     *   operational value is required.
     */
    public void setValue(Object value, boolean requiresValue)
    {
        delegator.setValue(value, requiresValue);
    }
    
    /**
     * Attach the current permission in a Component's tool tip.
     *
     * @param comp Swing Component; ignored if <code>null</code>
     */
    public void attachPermissionInToolTip(JComponent comp)
    {
        // This overload picks the marker from the current permission. With a null permission, or
        // one that is none of the three access states, the tool tip is left as it is.
        if (comp == null)
        {
            return;
        }
        
        UIPermission perm = getPermission();

        if (perm == null)
        {
            return;
        }
        
        if (perm.isNoAccess())
        {
            attachPermissionInToolTip(comp, NoAccess_Tip);
        }
        else if (perm.isReadOnly())
        {
            attachPermissionInToolTip(comp, ReadOnly_Tip);
        }
        else if (perm.isFullAccess())
        {
            attachPermissionInToolTip(comp, FullAccess_Tip);
        }
    }    
    
    /**
     * Attach permission in a Component's tool tip.
     *
     * @param comp Swing Component; ignored if <code>null</code>
     * @param tip Permission text to attach, or <code>null</code> to only
     *   strip previously attached permission text
     */
    public static void attachPermissionInToolTip(
        JComponent comp, 
        String tip)
    {
        if (comp == null)
        {
            return;
        }
        
        String origTip = comp.getToolTipText();
        
        // A blank tool tip counts as no tool tip, so the result is "[tip]" and not "   [tip]".
        if (origTip != null && origTip.trim().length() == 0)
            origTip = null;

        String permTip;
        
        if (origTip == null)
        {
        	// With no earlier tip and nothing to attach, the component is left untouched rather
        	// than set to an empty tip.
        	if (tip == null)
        		return;
        	
            permTip = "[" + tip + "]";
        }
        else
        {
            logger.trace("origTip=" + origTip);
            
            // Matches each earlier permission marker with any spaces before it, so repeated calls
            // replace the marker rather than stacking " [ReadOnly-Access] [ReadOnly-Access]". The
            // tip values are put into the regex unquoted, so a tip holding regex metacharacters
            // changes what is matched; with FullAccess_Tip at null the second pattern looks for
            // the literal text "[null]".
            String cleanTip = origTip.replaceAll(
                " *+\\[" + NoAccess_Tip + "\\]", "");
            cleanTip = cleanTip.replaceAll(
                " *+\\[" + FullAccess_Tip + "\\]", "");
            cleanTip = cleanTip.replaceAll(
                " *+\\[" + ReadOnly_Tip + "\\]", "");
                        
            if(tip != null)
            {
	            // For HTML tips the marker is put inside the markup, before the first closing font
	            // tag, else before </body>, else before </html>. Appending after </html> would
	            // leave it outside the rendered text.
	            if(cleanTip.indexOf("html") >= 0)
	            {
	            	if (cleanTip.indexOf("</font>") >= 0)
	            		permTip = cleanTip.replaceFirst("</font>"
	            			, " [" + tip + "]</font>");
	            	else if (cleanTip.indexOf("</body>") >= 0)
	            		permTip = cleanTip.replaceFirst("</body>", 
	            			" [" + tip + "]</body>");
	            	else
	            		permTip = cleanTip.replaceFirst("</html>", 
	    	                " [" + tip + "]</html>");
	            }   
	            else
	            {
	            	// Plain tips get the marker after one space, for example "Port speed" becomes
	            	// "Port speed [No-Access]".
	            	permTip = cleanTip + " [" + tip + "]";
	            }
            }
            else
            {
            	// A null tip only strips old markers, which is how full access (FullAccess_Tip is
            	// null by default) clears an earlier no-access or read-only marker.
            	permTip = cleanTip;            	
            }
        }
        
        comp.setToolTipText(permTip);
        logger.trace("newTip=" + permTip);
    }    

    /**
     * Start processing state changes.
     */
    private void startStateChangeHandle()
    {
        // This only flags a handler running on the calling thread. Nothing here blocks another
        // thread, and a nested call does not stack.
        stateChangeLock.setValue(true);
    }

    /**
     * Stop processing state changes.
     */
    private void stopStateChangeHandle()
    {
        stateChangeLock.setValue(false);
    }

    /**
     * Return <code>true</code> if in the process of handling a state
     * change.
     */
    private boolean hasStateChangeHandle()
    {
        return stateChangeLock.isTrue();
    }
    
    //---------------------- INNER CLASS START --------------------------//

    /**
     * Decompose rendering work into methods that are unique to a combination
     * of Swing Component and <i>view</i> type (<i>full</i>, <i>read-only</i>).
     */
    class RenderDelegator
    {
        /**
         * Add appropriate listeners for state changes to component.
         */
        public void addChangeListener()
        {
        }

        /**
         * Remove listeners for state changes from component.
         */
        public void removeChangeListener()
        {
        }

        /**
         * Render a Component that requires an application programmer to filter
         * information to be displayed by the Component.
         */
        public void renderFilterNeededView()
        {
        }

        /**
         * Renders a Component with full <i>full access:</i> all operations
         * are permitted.
         */
        public void renderFullAccessView()
        {
        }

        /**
         * Renders a Component to support <i>no access.</i>
         */
        public void renderNoAccessView()
        {
        }

        /**
         * Renders a Component to support <i>read only access.</i>
         */
        public void renderReadOnlyView()
        {
        }

        /**
         * Renders a Component to support <i>no visibility.</i>
         */
        public void renderInvisibleView()
        {
        }

        /**
         * Set the value of the Component.
         *
         * @param value New value to be assigned to the Component
         * @param requiresValue <code>true</code> if a non-<code>null</code>
         *   operational value is required.
         */
        public void setValue(Object value, boolean requiresValue)
        {
        }
    }
    
    //---------------------- INNER CLASS END --------------------------//
    
    //---------------------- BOOLEAN LOCK START --------------------------//
    
    /**
     * BooleanLock permits threads to block on a boolean condition. A thread
     * can block (indefinitely or with a time-out limit) on a BooleanLock
     * until it is set to true or false.
     *
     */
    class BooleanLock
    {
        /**
         * The BooleanLock's value
         */
        private boolean value;

        /**
         * Create a BooleanLock with the specified value
         *
         * @param boolValue   the initial value of the BooleanLock
         */
        public BooleanLock(boolean boolValue)
        {
            value = boolValue;
        }

        /**
         * Create a BooleanLock with a false value
         */
        public BooleanLock()
        {
            this(false);
        }

        /**
         * Set the value of the BooleanLock
         *
         * @param boolValue  the new value of the BooleanLock
         */
        public synchronized void setValue(boolean boolValue)
        {
            // Waiting threads are woken only on a real change, so setting the value it already has
            // causes no spurious wakeups.
            if (boolValue != value)
            {
                value = boolValue;
                notifyAll();
            }
        }

        /**
         * Wait until the BooleanLock's can be set to true. If the BooleanLock
         * has the correct value, then set it to true and return true
         * immediately. Otherwise, wait until the BooleanLock
         * has the correct value and then set it to true.  If the
         * BooleanLock has not obtained the correct value by the specified
         * timeout, then return false.
         *
         * @return  true if the value was set or false if a timeout occurred
         */
        public synchronized boolean waitToSetTrue(long msTimeout)
            throws InterruptedException
        {
            // The wait and the set both run while this object's monitor is held, and wait releases
            // it in between. No other thread can set the lock between the check and the set.
            boolean rc = waitUntilFalse(msTimeout);

            if (rc)
            {
                setValue(true);
            }

            return rc;
        }

        /**
         * Wait until the BooleanLock's can be set to false. If the
         * BooleanLock has the correct value, then set it to
         * false and return true immediately. Otherwise, wait until the
         * BooleanLock has the correct value and then set it to
         * false.  If the BooleanLock has not obtained the correct
         * value by the specified timeout, then return false.
         *
         * @return  true if the value was set or false if a timeout occurred
         */
        public synchronized boolean waitToSetFalse(long msTimeout)
            throws InterruptedException
        {
            boolean rc = waitUntilTrue(msTimeout);

            if (rc)
            {
                setValue(false);
            }

            return rc;
        }

        /**
         * Query whether the BooleanLock's value is true
         *
         * @return  true if the value is true or false if the value is false
         */
        public synchronized boolean isTrue()
        {
            return value;
        }

        /**
         * Query whether the BooleanLock's value is false
         *
         * @return  true if the value is false or false if the value is true
         */
        public synchronized boolean isFalse()
        {
            return !value;
        }

        /**
         * Wait until the BooleanLock has a true value or the timeout
         * elapses (zero waits forever)
         *
         * @return  true if the value is true, false on timeout
         */
        public synchronized boolean waitUntilTrue(long msTimeout)
            throws InterruptedException
        {
            return waitUntilStateIs(true, msTimeout);
        }

        /**
         * Wait until the BooleanLock has a false value or the timeout
         * elapses (zero waits forever)
         *
         * @return  true if the value is false, false on timeout
         */
        public synchronized boolean waitUntilFalse(long msTimeout)
            throws InterruptedException
        {
            return waitUntilStateIs(false, msTimeout);
        }

        /**
         * Wait until the BooleanLock's value matches the
         * specified boolean value or the timeout elapses
         *
         * @param val the value of the BooleanLock to wait on
         * @param msTimeout the number of millis until the operation 
         * should time out or zero to wait forever
         * @return  true if the value matches, false on timeout
         */
        public synchronized boolean waitUntilStateIs(
            boolean val, 
            long    msTimeout)
        throws InterruptedException
        {
            // A timeout of zero waits with no limit, matching Object.wait(0), so the check here
            // keeps it from being treated as an already expired deadline.
            if (msTimeout == 0L)
            {
                while (value != val)
                {
                    wait();
                }
                
                return true;
            }    

            // A deadline is kept because wait can return early on notify or spuriously. The
            // remaining delay is worked out again each time; for example, 500 ms with a wakeup at
            // 200 ms leaves a 300 ms wait.
            long endTime = System.currentTimeMillis() + msTimeout;
            long delay = msTimeout;

            while ((value != val) && (delay > 0L))
            {
                wait(delay);
                delay = endTime - System.currentTimeMillis();
            }

            // The state is checked again on exit, so a value that changes right at the deadline
            // still counts as success.
            return value == val;
        }
    }

    //---------------------- BOOLEAN LOCK END --------------------------//    
}
