/*
 * Connects fabric event polling to an EventWindow. switchPolled passes each polled SwitchModel to
 * the window's status message. update stamps the window with the handler's latest switch time and
 * then tells it polling is complete. A null window makes both callbacks do nothing.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPollListener;
import com.obroren.web.switchexplorer.model.SwitchModel;

class PollListener implements FabricEventsPollListener
{
    EventWindow eventWindow;
    
    PollListener(EventWindow ew)
    {
        eventWindow = ew;
    }
    
    @Override
    public void update()
    {
        if(eventWindow != null)
        {
            String switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            eventWindow.setLastTime(switchTime);
            eventWindow.pollingComplete();
        }
    }
    
    @Override
    public void switchPolled(SwitchModel sm)
    {
        if(eventWindow != null)
        {
            eventWindow.updateStatusMessage(sm);
        }
    }
}
