package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.admin.acl.view.DistributionTabPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.JPanel;

/**
 * This is the FWCP admin tab. Apply is turned off on a secured fabric, and Apply is also
 * controlled by the RBAC key SA_DIST_Apply_Btn.
 */
public class  DistributionAdminPanel extends DocPanel {
    DistributionTabPanel basPanel = null;
    private static Logger logger = WTLoggerFactory.getLogger(DistributionAdminPanel.class);
    private UIContextRenderer r_applyBtn;

    DistributionAdminPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        basPanel = new DistributionTabPanel(this);
        add(basPanel, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
        // Security is checked before RBAC is applied, so the renderer attaches to a button that is
        // already disabled on a secured fabric.
        setSecurityStatus();
        applyRBAC();
        this.setType(17); 
    }

    /**
     * @return a panel to be added to the south portion.
     *
     */
    public JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());

    // Buttons to show at the southern portion
    BitSet buttonSet = getEmptyCommonButtons();
    // The bits select which shared buttons are added to the south panel.
    buttonSet.set(1);
    buttonSet.set(2);
    buttonSet.set(4);

    //Appending to the south panel
    appendCommonButtons(p, buttonSet);

    return p;

    }

    /**
     * If security is enabled the fabric wide consistency policy cannot
     * be modified
     *
     */
    private void  setSecurityStatus(){
    // Fabric security is read once, when the panel is built; it is not checked again when the
    // panel refreshes.
    if(AdvSwitchFactory.getInstance().getSwitch(false).isSecuredFabric()){
        this.getApplyButton().setEnabled(false);
        this.getApplyButton().setToolTipText(
        "Cannot modify FWCP parameters when security is enabled");
    }
    }
     private void applyRBAC() {
        r_applyBtn = new
                DefaultUIContextRenderer(getApplyButton(), "SA_DIST_Apply_Btn");
        r_applyBtn.beforeActive();
    }
    /**
    * release the resource before the object is GC'ed
    **/
    protected void finalize() throws Throwable {
        // The renderer is released to match the beforeActive call in applyRBAC.
        r_applyBtn.afterDeactive();
        super.finalize();
    }

    /**
     * Hook for implementing doc client functionality - set doc from panel.
     */
    protected void setDocFromPanel() throws DataFormatException {
        return;
    }

    /**
     * Hook for implementing doc client functionality - set panel from doc.
     */
    public void setPanelFromDoc() {
        return;
    }

    /**
     * @return a String or null that is the display name (as opposed
     * to the web-name) associated with this panel. Used as the
     * panel's tab name.
     */
    public String getDisplayName() {
        return "FWCP";
    }

    //implementation of verifyApplied
    public void verifyApplied() throws
            ChangesNotAppliedException, DataFormatException {
        // Leaving the tab with unapplied changes raises an exception whose title is the tab name.
        if(basPanel.applyChangeRequired()){
            ChangesNotAppliedException e =
                    new ChangesNotAppliedException();
            e.setTitle(getDisplayName() );
            throw e;
        }
    }

    /**
     * @return the tool-tip used for the tab associated with this panel, if
     * it is null, no tip will be shown, or if this method is not overridden
     * no tip is shown either.
     */
    public String getTip() {
        return "Configure Fabric Wide Consistency Policy";
    }


    /**
     * This implements apply functionality from the common buttons.
     * @returns 0 on success, non-0 on failure.
     */
    protected int apply() {
        logger.debug("Apply called");
        basPanel.apply();
        // This always reports success; a failure inside basPanel.apply is not reflected in the
        // return value.
        return 0;
    }

    /**
     * This method is invoked when the refresh button is pressed.
     */
    protected void refresh() {
        logger.debug("Refresh called");
        // loadData(true) reloads from the switch; the switch info in the context is updated after
        // that.
        basPanel.loadData(true);
        super.getContext().setSwitchInfo();
    }

    public void showWarningMsg(final String str) {
        ((SwitchAdminContextIf)getContext()).showWarning(str);
    }

    public void showLogMsg(final String str) {
        ((SwitchAdminContextIf)getContext()).showLog(str);
    }

    public void showErrorMsg(final String str) {
        ((SwitchAdminContextIf)getContext()).showError(str);
    }
}
