/*
 * Turns a request to show a switch into the URL of a mainRightFrame.html page and queues it on a
 * BrowserReqestQueue bound to the applet, aimed at the frame named detail_right_frame. When the
 * target switch's fabric property enables it, the URL is resolved directly against the target
 * switch. Otherwise it is resolved against the launch switch with query parameters describing the
 * target. Model lookups go through ModelFactory for this instance id, and a failure while building
 * the URL is logged and yields null.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.util.debug.Debug;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;

import javax.swing.JApplet;

public class FrameManager {
    private static Logger logger = WTLoggerFactory.getLogger(FrameManager.class);
    private static final String KEY_ISMAINRIGHTFRAMESUPPORTED = "http.switchexplorer.isMainRightFrameEnabled";
    private String instanceId = null;
    private JApplet applet = null;
    /**
     * Static and public, so setting it affects every FrameManager. When true, showSwitch still
     * builds and logs the URL but queues nothing.
     */
    public static boolean isStandalone = false;
    private URL codeBase = null;
    private  BrowserReqestQueue requestQueue = null;
    
    
    public FrameManager(String instanceId, JApplet applet, URL codeBase) {
        this.instanceId = instanceId;
        this.applet = applet;
        this.codeBase = codeBase;
        requestQueue = new BrowserReqestQueue(this.applet);
    }
    
    public void showSwitch(URL launchSwitchUrl, URL targetSwitchUrl, SwitchInfo targetSwitchInfo)
    {
        URL pageUrl = getMainRightPageUrl(launchSwitchUrl, targetSwitchUrl, targetSwitchInfo);
        Debug.log.println("pageUrl : "+pageUrl);
        if(!isStandalone){
        	requestQueue.add(pageUrl, "detail_right_frame");
        }
    }

    /**
     * Chooses between the direct and the proxied page URL. Any exception in either branch,
     * including one from the model lookup or URL construction, is logged and null is returned.
     */
    private URL getMainRightPageUrl(URL launchSwitchUrl, URL targetSwitchUrl, SwitchInfo targetSwitchInfo)
    {
        String mainRightPageUrl = "";
        URL pageURL = null;
        try
        {
            if(isMainRightFrameSupported(targetSwitchInfo.getWorldName()))
            {
                //build page url directly here                
                pageURL = new URL(targetSwitchUrl, "mainRightFrame.html");
        
            }else{
                //get the page url from the proxy gateway
                mainRightPageUrl = getMainRightPageUrlFromProxy(targetSwitchUrl, targetSwitchInfo.getSwitchType(), targetSwitchUrl.getProtocol());
                // The relative query URL is resolved against the launch switch URL; the target is
                // identified only through the query parameters.
                pageURL = new URL(launchSwitchUrl, mainRightPageUrl);
            }
        }catch (Exception e)
        {
            logger.error("Failed to get main right page URL: launchSwitchURL={0}, targetSwitchURL={1}",e,new Object[]{launchSwitchUrl, targetSwitchUrl});
        }
        
        return pageURL;
    }
    
    /**
     * Looks up the model by world name, then reads the property for that model's world name.
     * Returns true only when the value is exactly "1", so an absent property gives false.
     */
    private boolean isMainRightFrameSupported(String worldName)
    {
        boolean isSupported = false;
        
        SwitchModel switchModel  = ModelFactory.getInstance(instanceId).getSwitchModel(worldName);
        String isMainRightFrameEnabledStr = FabricConfiguration.getProperty(switchModel.getWorldName(),
                KEY_ISMAINRIGHTFRAMESUPPORTED);
        logger.debug("{0} value for {1} ={2}",new Object[]{KEY_ISMAINRIGHTFRAMESUPPORTED, switchModel.getWorldName(), isMainRightFrameEnabledStr});
        if (isMainRightFrameEnabledStr != null)
            isSupported = isMainRightFrameEnabledStr.equals("1");
        logger.debug("isMainRightFrameSupported :{0}",new Object[]{Boolean.valueOf(isSupported)});
        return isSupported;
    }
    /**
     * Returns 0 when no model matches the URL; getMainRightPageUrlFromProxy leaves a type of 0 out
     * of the query.
     */
    private int getTargetSwitchType(URL targetSwitchUrl)
    {
        int targetSwitchType = 0;
        
        SwitchModel switchModel  = ModelFactory.getInstance(instanceId).getSwitchModel(targetSwitchUrl);
        if (switchModel != null)
            targetSwitchType = switchModel.getSwitchType();
        
        return targetSwitchType;
    }
    
    /**
     * Appends the parameters in a fixed order, skipping the type when it is 0 and the port when
     * URL.getPort returns -1 for no explicit port. For example, host sw1, type 3, protocol https
     * and port 8443 give
     * mainRightFrame.html?targetSwitchIP=sw1&targetSwitchType=3&targetProtocol=https&targetPort=8443.
     */
    private String getMainRightPageUrlFromProxy(URL targetSwitchUrl, int targetSwitchType, String protocol)
    {
        String mainRightPageUrl = "mainRightFrame.html";
        
        mainRightPageUrl += ("?targetSwitchIP="+targetSwitchUrl.getHost());
        if(targetSwitchType != 0)
            mainRightPageUrl += ("&targetSwitchType="+targetSwitchType);
        mainRightPageUrl += ("&targetProtocol="+protocol);
        int targetPort = targetSwitchUrl.getPort();
        if(targetPort > 0)
            mainRightPageUrl += ("&targetPort="+targetPort);
        
        logger.debug("constructed page url = {0}", new Object[]{mainRightPageUrl});
        
        return mainRightPageUrl;
    }
}
