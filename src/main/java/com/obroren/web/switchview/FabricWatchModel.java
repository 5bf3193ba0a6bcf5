package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

/**
 *
 * <p>Description: holds the model for the state of a Fabric Watch
 * that drives the FabricWatchView .</p>
 */
public class FabricWatchModel extends ModelChangeBase implements ParseModel
{

    /* (non-Javadoc)
     * @see com.obroren.web.switchview.ParseModel#dataChanged(com.obroren.web.switchview.ParseEvent)
     */
    public void dataChanged(ParseEvent event) {
        // The flag is set only by a setter that saw a real change, so a parse pass that changed
        // nothing fires no event.
        if (dataChanged)
        {
            // The flag is cleared before the event is queued, so changes made after this point
            // raise a fresh notification on the next pass.
            dataChanged = false;
            // Listeners are Swing views, so the event is delivered on the event dispatch thread,
            // not on the parser's thread.
            SwingUtilities.invokeLater(
                    new Runnable(){
        public void run(){
            fireModelChanged(new ModelChangeEvent(FabricWatchModel.this));
        }
            }
            );
        }
    }

    private transient boolean dataChanged = false;

    private boolean licensed = false;

    /**
     * Returns the Fabric Watch licensed state.
     */
    public boolean isLicensed() {
        return licensed;
    }

    /**
     * Sets the Fabric Watch license state.
     */
    public void setLicensed(boolean licensed) {
        // Setting the same value again leaves dataChanged alone, so no redundant model event
        // follows.
        if (this.licensed == licensed) return;
        this.licensed = licensed;
        dataChanged = true;
    }
}
