/*
 * Holds one blade's id, state, LED states and connection flag, plus one PortStatusModel per port,
 * sized from the blade id. Parsing code calls the setters. Each setter stores only accepted values
 * that differ from the current one, then raises the dataChanged flag. dataChanged(ParseEvent)
 * forwards the event to the port models and, if the flag is up, clears it and schedules a single
 * ModelChangeEvent on the Swing thread. The connection state comes from the SwitchAlertModel
 * singleton, which this model subscribes to when it is built.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.BladeId;

import javax.swing.SwingUtilities;

/**
 * This class holds state for a blade.
 * It is a composite of n PortStatusModel's
 */

public class BladeModel
    extends ModelChangeBase
    implements ParseModel, SwitchAlertListener
{
    //data changed used to fire Model Change Event asynchronously in swing
    //thread, this boolean prevents that event from being scheduled again
    //until the data changes
    private transient boolean dataChanged = true;

    //Connected or not, this is part of data (not view).
    private boolean connected;

    //data
    private int portCount = 0;
    private int bladeNum = 0;
    /**
     * Starting values: id 0, absent, attention LED 8, power LED 3, active LED 8, and an empty port
     * array, so getPortCount returns 0 until a non-empty id is set.
     */
    private int bladeId = 0;
    private int bladeState = BladeModel.STATE_ABSENT;
    private int attnLedState = 8;
    private int powerLedState = 3;
    private int activeLedState = 8;
    private PortStatusModel[] portStatusModels = {};

    //blade state
    public static final int STATE_ABSENT = 0;
    public static final int STATE_FAULTY = 1;
    public static final int STATE_NOMINAL = 2;

    public BladeModel(int bladeNum)
    {
        this.bladeNum = bladeNum;

        //get connected property from the switch alert model
        SwitchAlertModel model = SwitchAlertModel.getInstance();
        model.addSwitchAlertListener(this);
        // Copying the current state here means a blade created while disconnected starts out
        // disconnected, without waiting for an alert event.
        connected = model.isConnected();
    }

    /**
     * pass data changed to each of its children
     * @param parseModels
     */
    private void elementDataChanged(ParseModel[] parseModels, ParseEvent event)
    {
        for (int i = 0; i < parseModels.length; i++)
        {
            // Null slots are skipped, so one empty slot does not stop the other port models from
            // being updated.
            if (parseModels[i] == null)
                continue;
            parseModels[i].dataChanged(event);
        }
    }

    public void dataChanged(ParseEvent event)
    {
        Debug.print(">>>>dataChanged for blade " + getBladeNum());
        Debug.print(">>>>dataChanged is " + dataChanged);
        if (portStatusModels != null)
            elementDataChanged(portStatusModels, event);

        // The flag is cleared before the Runnable runs, so repeated parse passes with no setter
        // change in between schedule nothing; since the flag starts true, the first pass always
        // fires.
        if (dataChanged)
        {
            dataChanged = false;

            //notify listeners in swing thread
            SwingUtilities.invokeLater( new Runnable()
                {
                    // Runs later on the event dispatch thread, where the listening blade views
                    // repaint.
                    public void run() { fireModelChanged(new ModelChangeEvent(BladeModel.this));}
                });        
        }
    }

    public int getBladeNum()
    {
        return bladeNum;
    }

    public int getBladeId()
    {
        return bladeId;
    }

    private void createPortStatusModels(int nPorts)
    {
        Debug.print("creating port status model for blade " + bladeNum + "=" + nPorts);
            
        //now fill in the stuff...
        portStatusModels = new PortStatusModel[nPorts];

        for(int i = 0; i < nPorts; i++)
        {
            // Each port model gets this blade's number and its zero-based port index.
            portStatusModels[i] = new PortStatusModel(bladeNum, i);
        }
    }

    public synchronized void setBladeId(int bladeId)
    {
        if (this.bladeId == bladeId)
            return;
        
        this.bladeId = bladeId;

        //everytime that bladeId changes, we must instanciate appropriate
        //port status models
        if (BladeId.isEmpty(this.bladeId))
        {
            // An empty slot has no ports, so getPortCount returns 0 and getPortStatusModels(int)
            // throws for any index.
            createPortStatusModels(0);
        }
        else if(BladeId.isCP(this.bladeId))  //1 status model for CP
        {
            createPortStatusModels(1);
        }
        else if (BladeId.isEdge(this.bladeId))
        {
            try
            {
                // If the capability lookup throws, the previous port models stay in place even
                // though the new id is already stored.
                int nPorts = GetHardwareCapability.getHardwareCapWrapper().getPortsPerBlade(this.bladeId);
                createPortStatusModels(nPorts);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            System.out.println("what is this bladeId? " + this.bladeId);
        }
        
        // Set even when the id matches no known kind, in which case the old port models are kept.
        dataChanged = true;
    }

    public int getPortCount()
    {
        return portStatusModels.length;
    }

    public PortStatusModel[] getPortStatusModels()
    {
        return portStatusModels;
    }

    public PortStatusModel getPortStatusModels(int portId)
    {
        // There is no bounds check, so portId must be from 0 to getPortCount() - 1.
        return portStatusModels[portId];
    }


    public void setConnected(boolean connected)
    {
        if (this.connected == connected)
            return;

        this.connected = connected;

        dataChanged = true;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void modelChanged(SwitchAlertEvent e)
    {
        SwitchAlertModel model = (SwitchAlertModel) e.getSource();

        //a disconnect caused by a failed status request (reason 1) is
        //ignored, so that status keeps being processed
        if (!model.isConnected() && model.getDisconnectedReason() == 1)
            return;

        setConnected(model.isConnected());
    }

    public void setPowerLedState(int powerLedState)
    {
        if (this.powerLedState == powerLedState)
            return;

        // Values outside 0 to 8 are ignored and change neither the state nor the flag; for
        // example, setPowerLedState(9) on a new model leaves 3 in place.
        switch (powerLedState)
        {
        case 8:
        case 7:
        case 6:
        case 5:
        case 3:
        case 2:
        case 1:
        case 0:
        case 4:
            this.powerLedState = powerLedState;
            dataChanged = true;
            break;
        default:
            break;
        }                
    }

    public int getPowerLedState()
    {
        return powerLedState;
    }

    public void setAttnLedState(int attnLedState)
    {
        if (this.attnLedState == attnLedState)
            return;

        // Accepts the same range as the power LED, 0 to 8.
        switch (attnLedState)
        {
        case 8:
        case 7:
        case 6:
        case 5:
        case 3:
        case 2:
        case 1:
        case 0:
        case 4:
            this.attnLedState = attnLedState;
            dataChanged = true;
            break;
        default:
            break;
        }                
    }

    public int getAttnLedState()
    {
        return attnLedState;
    }

    public void setActiveLedState(int activeLedState)
    {
        if (this.activeLedState == activeLedState)
            return;
        // Only 8 and 9 are accepted; ActiveCPLedView draws its blue image for 9 and black for
        // anything else.
        switch (activeLedState)
        {
            case 8:
            case 9:
                this.activeLedState = activeLedState;
                dataChanged = true;
                break;
            default:
                break;
        }
    }

    public int getActiveLedState()
    {
        return activeLedState;
    }

    public void setBladeState(int bladeState)
    {
        if (this.bladeState == bladeState)
            return;

        // Only the three STATE_ constants are accepted; BladeLedView picks an LED image only for
        // STATE_NOMINAL.
        switch (bladeState)
        {
        case BladeModel.STATE_ABSENT:
        case BladeModel.STATE_FAULTY:
        case BladeModel.STATE_NOMINAL:
            this.bladeState = bladeState;
            dataChanged = true;
            break;
        default:
            break;
        }

    }

    public int getBladeState()
    {
        return bladeState;
    }
}
