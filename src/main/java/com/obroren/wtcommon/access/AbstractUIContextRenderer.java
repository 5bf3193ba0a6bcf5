/*
 * Applies a computed UIPermission to one Swing component. Subclasses supply the concrete
 * no-access, read-only, full-access and filtered views, and this base picks which ones to call. A
 * permission comes from asking a Context to check access for this renderer, is stored in the
 * permission field, and then goes to render(Component, UIPermission). beforeActive registers an
 * inner listener with the current access context, renders once and adds state listeners.
 * afterDeactive asks that context to drop the listener and removes the state listeners. The
 * EGM-awareness flag is refreshed from the mode matrix whenever an AccessContext is consulted, and
 * a missing license replaces a button's actions with a warning dialog.
 */
package com.obroren.wtcommon.access;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.UIPermission;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class AbstractUIContextRenderer implements UIContextRenderer {
	private final static Logger logger = WTLoggerFactory
			.getLogger(AbstractUIContextRenderer.class);

	/**
	 * Set once by the constructor and never null; render refuses any component that is not this
	 * exact instance.
	 */
	protected Component component;

	protected String entityID;

	/**
	 * Created lazily by registerTo and reused, so deregisterTo removes the same instance that was
	 * added.
	 */
	protected ContextListener ctxListener;
	
	public static final String NoEGMLicMessage = "<HTML> Access to this and other advanced Web Tools features requires <BR>installation of the Enhanced Group Management (EGM) license on <BR>this switch.<P>&nbsp</P> EGM also enables you to clone zones, manage Trunking and <BR>establish iSCSI settings and more. Contact your preferred <BR>storage vendor for more details. <P>&nbsp</P>After installing the license, please re-start WebTools to activate <BR> the affected features.</HTML>";
	
	public static final String baseSpike = "<HTML><font color=red size=3>IPSec policies not supported</font></HTML>";
	public static final String noFcoeLicense = "<HTML><font color=red size=3>Access to this feature requires FCoE Base License</font></HTML>";


	/**
	 * Written by render(Context) and beforeActive from the mode matrix; only when it is true can a
	 * missing license trigger renderEGMLicenseAbsence.
	 */
	protected boolean isEntityEGMLicenseAware;
	
	public abstract void renderReadOnlyView();

	public abstract void renderNoAccessView();

	public abstract void renderFullAccessView();

	public abstract void renderFilterNeededView();

	public abstract void addStateChangeListener();

	public abstract void removeStateChangeListener();
	
	/**
	 * The change is queued with invokeLater so listener changes happen on the Swing event thread.
	 * The catch covers only the scheduling call; an exception inside run is not caught here.
	 */
	public void renderEGMLicenseAbsence() {
		final Component comp = getComponent();		
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (comp instanceof AbstractButton) {
						// Replace the button's actions with a license warning
						ActionListener[] allAl = ((AbstractButton) comp).getActionListeners();
						// Every current listener is removed, including a warning listener added by
						// an earlier call, so repeated calls still leave exactly one listener and
						// a click only shows the warning. Components other than AbstractButton are
						// left as they are.
						for (ActionListener al : allAl) {
							((AbstractButton) comp).removeActionListener(al);
						}		
						((AbstractButton) comp).addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// A null parent makes JOptionPane use its default frame for the
								// dialog.
								JOptionPane.showMessageDialog(null, NoEGMLicMessage,
				    				"Requires EGM License", JOptionPane.WARNING_MESSAGE);
							}					
						});
					}
				}
			});
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}		
	}

	/**
	 * Only hides the component; nothing in this class makes it visible again.
	 */
	public void renderInvisibleView() {
		if (getComponent() != null) {
			getComponent().setVisible(false);
		}
	}

	/**
	 * The last permission computed for this entity, written by render(Context), beforeActive and
	 * the inner listener.
	 */
	protected UIPermission permission;

	/**
	 * Both arguments must be non-null; the exception message appends the null value itself.
	 */
	public AbstractUIContextRenderer(Component component, String entityID) {
		if (component == null) {
			throw new IllegalArgumentException("Invalid component:" + component);
		}

		if (entityID == null) {
			throw new IllegalArgumentException("Invalid entity ID :" + entityID);
		}

		this.component = component;
		this.entityID = entityID;
	}

	/**
	 * Visibility is checked first, so an invisible permission returns before any other view. The
	 * access views are exclusive and tried in the order no-access, read-only, full-access; if none
	 * holds, no access view runs. The filter and license views are added on top. Example: visible,
	 * read-only, filter needed, EGM-aware with no license gives renderReadOnlyView, then
	 * renderFilterNeededView, then renderEGMLicenseAbsence.
	 */
	public synchronized Component render(Component component, UIPermission permission) {
		logger.trace("render UI on " + component + " with permission="
				+ permission, new Object[0]);
		// This is an identity comparison, not equals.
		if (component != getComponent()) {
			throw new IllegalArgumentException("Input component is different from original");
		}

		if (permission == null) {
			throw new IllegalArgumentException("Invalid ui permission parameter:" + permission);
		}
		
		if (!permission.isVisible()) {
			renderInvisibleView();
			return component;
		}

		if (permission.isNoAccess()) {
			renderNoAccessView();
		} else if (permission.isReadOnly()) {
			renderReadOnlyView();
		} else if (permission.isFullAccess()) {
			renderFullAccessView();
		}

		if (permission.isFilterNeeded()) {
			renderFilterNeededView();
		}
		if (isEntityEGMLicenseAware && !permission.isEGMLicensePresent()) {
			renderEGMLicenseAbsence();
		}
		return component;
	}

	public Component getComponent() {
		return component;
	}

	public synchronized UIPermission getPermission() {
		return permission;
	}

	public String getEntityID() {
		return entityID;
	}
	public boolean isEGMAwareEntity(){
		return isEntityEGMLicenseAware;
	}

	/**
	 * Re-checks access against the event source, which must be a Context, and stores the result.
	 * The result does not pass through getComponentPermission. A null result reaches
	 * render(Component, UIPermission), which rejects it.
	 */
	class UIContextListener implements ContextListener {
		public void contextChanged(ContextEvent e) {
			logger.trace("ContextEvent=" + e, new Object[0]);

			Context context = (Context) e.getSource();
			permission = (UIPermission) checkAccess(context);
			render(permission);
		}
	}

	/**
	 * One listener instance serves every context this renderer registers with.
	 */
	public void registerTo(Context context) {
		logger.trace("Register " + getEntityID() + " to context "
				+ context.getName(), new Object[0]);

		if (ctxListener == null) {
			ctxListener = new UIContextListener();
		}

		context.addContextChangeListener(ctxListener);
	}

	public void deregisterTo(Context context) {
		logger.trace("Deregister " + getEntityID() + " from context "
				+ context.getName(), new Object[0]);
		// If registerTo was never called, there is no listener and nothing is removed.
		if (ctxListener != null) {
			context.removeContextChangeListener(ctxListener);
		}
	}

	/**
	 * The permission is stored and rendered as getComponentPermission returns it. A null permission
	 * leaves both the field and the component unchanged.
	 */
	public void render(Context context) {
		UIPermission permission = (UIPermission) checkAccess(context);
		// The flag is updated before rendering so that render(Component, UIPermission) sees the
		// current license awareness.
		if(context instanceof AccessContext){
			isEntityEGMLicenseAware = ((AccessContext)context).getModeContext().getModeMatrix().isEGMLicenseAware(entityID);
		}
		if (permission != null) {
			// No-access permissions skip getComponentPermission, so an override cannot change
			// them.
			this.permission = permission.isNoAccess() ? permission : getComponentPermission(permission);
			render(component, this.permission);
		}
	}
	
	/**
	 * Hook for subclasses. The default returns the input unchanged; render(Context) calls it for
	 * every non-null permission except no-access ones.
	 */
	public UIPermission getComponentPermission(UIPermission uiPerm){		
		return uiPerm;
	}

	/**
	 * The argument must be a UIPermission; any other Permission type fails the cast.
	 */
	public void render(Permission p) {
		logger.trace("Enforce " + getEntityID() + " with permission: " + p, new Object[0]);
		render(component, (UIPermission) p);
	}

	/**
	 * Every caller in this class casts the returned object to UIPermission.
	 */
	public Object checkAccess(Context context) {
		return context.checkAccess(this);
	}

	/**
	 * Uses the access context of the first registered session, as chosen by
	 * AccessController.getContext().
	 */
	public void render() {
		render(AccessController.getContext());
	}
	
	/**
	 * Order: register the listener, compute and store the permission, set the EGM flag, render,
	 * then add state listeners. Unlike render(Context), the stored permission is not passed
	 * through getComponentPermission.
	 */
	public void beforeActive() {
		AccessContext context = AccessController.getContext();
		registerTo(context);

		permission = (UIPermission) checkAccess(context);
		if (context instanceof AccessContext) {
			isEntityEGMLicenseAware = ((AccessContext) context).getModeContext()
					.getModeMatrix().isEGMLicenseAware(entityID);
		}
		logger.trace("Before active " + getEntityID() + " permission="
				+ permission, new Object[0]);

		// Goes through render(Permission), which rejects a null permission.
		render(permission);

		addStateChangeListener();
	}

	/**
	 * Reverses beforeActive against whatever context AccessController returns now.
	 */
	public void afterDeactive() {
		logger.trace("After deactive " + getEntityID(), new Object[0]);

		deregisterTo(AccessController.getContext());

		removeStateChangeListener();
	}

}
