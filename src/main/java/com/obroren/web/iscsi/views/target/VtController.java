/*
 * Forwards virtual-target requests from the iSCSI views to one VTDaoImpl: create, edit, delete,
 * LUN removal, CHAP update, IQN prefix and easy-create. There is one shared instance, built on
 * first use from the current session context and URL. A TransactionInProgressException, whether
 * thrown directly or carried as the cause, is swallowed. Other failures are wrapped in
 * DaoException for the wizard-model, prefix and easy-create calls, or passed to the main panel's
 * handleError for the VTContainer calls. The two list methods merge FC target WWNs with the DAO's
 * iSCSI port WWNs.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.WTWarning;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.wizard.VtWizardModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class VtController extends DomainObjectsUpdater
{    
    private static Logger logger = WTLoggerFactory.getLogger(VtController.class);   

    /**
     * Holds the single shared controller; it is set on the first getInstance call and then kept
     * for the life of the class.
     */
    private static VtController instance = null;   
    private VTDaoImpl vtDaoImpl = null;   
    private IscsiMainPanel mainPanel = null ;
       
    
    /**
     * Creates the instance on the first call only, so the session and the applet's top-level
     * parent must already be set up at that moment.
     */
    public static VtController getInstance() 
    {
        if(instance == null)
        {
            instance  = new VtController();
        }
        
        return instance; 
    }

    
    private VtController() 
    {
        // The DAO is bound once to the session context and URL present when the singleton is
        // built; later calls reuse this same DAO.
        vtDaoImpl = new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
        // The cast requires the top-level parent to be an IscsiAdminApplet; otherwise the first
        // getInstance call fails with a ClassCastException.
        mainPanel = ((IscsiAdminApplet) ((GUIServices.getInstance().getTopLevelParent()))).getMainPanel();
    }
        
    
    /**
     * Stores the wizard's VT as a new object and then runs doService; if the create throws,
     * doService is skipped, and a transaction-in-progress failure returns as if it had succeeded.
     */
    public void createVT(final VtWizardModel model) throws Exception
    {
        try 
        {
            VirtualTarget vt = model.getVT();        
            vtDaoImpl.createDomainObject(vt); 
            doService(model);    
        } 
        catch (Exception de) 
        {
            if (!isTransactionInProgressException(de))
                throw new DaoException(de);
        }
    }
    
    
    /**
     * Only VTs with a non-empty removed-LUN list are sent for update. The first failure ends the
     * loop, so later VTs are not updated, and updates already made stay in place.
     */
    public void removeLUN(final VTContainer model)
    {
        Iterator vt_iter = null;
        try 
        {
            for (vt_iter = model.getVirtualTargets().iterator(); vt_iter.hasNext();)
            {
                VirtualTarget vt = (VirtualTarget) vt_iter.next();
                if (vt.getLunsRemoved() != null && vt.getLunsRemoved().size() > 0)
                {
                    vtDaoImpl.updateDomainObject(vt);
                }
            }
        } 
        catch (Exception e) 
        {
            // Only the cause is tested here, so a TransactionInProgressException thrown directly,
            // with no cause, still reaches handleError.
            if (!(e.getCause() instanceof TransactionInProgressException)) 
            {  
                mainPanel.handleError(e);
            }
        }
    }

    
    /**
     * Before the update, each LUN in the model's saved list is removed from the VT's
     * associated-LUN map, using the Lun object itself as the key.
     */
    public void editVT(final VtWizardModel model) throws Exception
    {
        try 
        {
            VirtualTarget vt = model.getVT();        
            Vector v =  model.getLunsSaved();
            if(v != null)
            {
                HashMap hm = vt.getAssociatedLuns(false);
                if(hm != null)
                {
                    for (int i = 0, iLen = v.size(); i < iLen; i++) 
                    {
                        hm.remove((Lun)v.get(i));                    
                    }
                }
            }            
            vtDaoImpl.updateDomainObject(vt);           
            doService(model);    
        } 
        catch (Exception de) 
        {
            if (!isTransactionInProgressException(de))
                throw new DaoException(de);
        }
    }    
    
            
    /**
     * The only follow-up action is switching the main panel's tab, and only when the model's
     * isOpenDD flag is set.
     */
    private void doService(final VtWizardModel model) throws Exception
    {
        if(model.isOpenDD())
        { 
           openDD();
        }        
    }   
    
    
    /**
     * The result holds the factory's FC ports that take part in a VT first, then the DAO's iSCSI
     * port WWNs; duplicates are not removed.
     */
    public synchronized ArrayList getIscsiWWNList() throws Exception
    {
        ArrayList l = new ArrayList();
        Iterator iter = FCTargetFactory.getInstance().getPtParticipatedInVt().iterator();
        while (iter.hasNext()) 
        {
            l.add(iter.next());
        }      
                  
        Iterator userIter = vtDaoImpl.getIscsiPortWWNs().iterator();
        while (userIter.hasNext()) 
        {
            l.add(userIter.next());
        }  
        return l;
    }        
    
    
    /**
     * Same merge as getIscsiWWNList, except the first part is the port WWN of every FC target
     * returned by getAllFcTargets(false).
     */
    public    synchronized ArrayList getDeviceList() throws Exception
    {       
        ArrayList l = new ArrayList();
        Collection ports = FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets();
        Iterator fcPortsIter = ports.iterator();            
        while (fcPortsIter.hasNext()) 
        {
            FCTarget port = (FCTarget) fcPortsIter.next();
            l.add(port.getPortWWN());
        }
              
        Iterator userIter = vtDaoImpl.getIscsiPortWWNs().iterator();
        while (userIter.hasNext()) 
        {
            l.add(userIter.next());
        }  
        return l;
    }        
    
    
    public void deleteVT(final VTContainer model)
    {
        try 
        {
            vtDaoImpl.removeDomainObject(model);
        } 
        catch (Exception e) 
        {
            if (!(e.getCause() instanceof TransactionInProgressException)) 
            {  
                mainPanel.handleError(e);
            }
        }
    }
    
    
    /**
     * Creates the container's VTs one at a time; a failure stops the loop, and VTs created before
     * it remain.
     */
    public void createVT(VTContainer model)
    {
        Iterator vt_iter = null;
        try 
        {
            for (vt_iter = model.getVirtualTargets().iterator(); vt_iter.hasNext();)
            {
                VirtualTarget vt = (VirtualTarget) vt_iter.next();
                vtDaoImpl.createDomainObject(vt);
            }
        } 
        catch (Exception e) 
        {
            if (!(e.getCause() instanceof TransactionInProgressException)) 
            {  
                mainPanel.handleError(e);
            }
        }
    }
    
    
    /**
     * Unlike the other update paths, every failure here reaches the caller after being logged: as
     * a DaoException normally, or as a plain Exception when it is transaction-in-progress.
     */
    public void updateVTForCHAP(final VirtualTarget model) throws Exception
    {
        try 
        {      
            // The CHAP flag on the shared DAO must be on only for this one update. If the update
            // throws, the flag is reset in the catch block below.
            vtDaoImpl.setVTCHAP(true);
            vtDaoImpl.updateDomainObject(model);           
            vtDaoImpl.setVTCHAP(false);
        } 
        catch (Exception de) 
        {
            vtDaoImpl.setVTCHAP(false);
            logger.error("Error Occurred:",de);
            if (!isTransactionInProgressException(de))
                throw new DaoException(de);
            // Reached only for a transaction-in-progress failure, because every other failure has
            // already been thrown as a DaoException above.
            throw new Exception(de);
        }
    }
    
    
    /**
     * Each property is stored under its own name. The switch WWN, the fixed class name and the
     * prefix go to the DAO in a single call; a failure in the switch lookup is also wrapped in
     * DaoException.
     */
    public void setCustomPrefix(String customPrefix) throws Exception
    {
        try 
        {
            HashMap paramHM= new  HashMap();
            
            Property property = new Property("Name", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
            paramHM.put(property.getName(), property);     
            
            property = new Property("CreationClassName", "Obroren_Switch");
            paramHM.put(property.getName(), property);  
            
            property = new Property("ISCSIGwTgtIQNPrefix",customPrefix);
            paramHM.put(property.getName(), property);  
            
            vtDaoImpl.setCustomPrefix(paramHM);
        } 
        catch (Exception de) 
        {
            throw new DaoException(de);
        }
    }
    
    
    /**
     * EasyCreate=1 is always sent, while Port_WWN is added only for a non-empty collection. For
     * example, an FCTarget with key A followed by a VT with FC WWN B gives "A;B;". An item of any
     * other type adds only ';'.
     */
    public void easyCreate(Collection targets) throws WTWarning, Exception
    {
        try 
        {   
            Iterator iter = null;
            StringBuffer sb = new StringBuffer();
            HashMap params = new  HashMap();
            
            Property prop = new Property("EasyCreate", "1");
            params.put(prop.getName(), prop); 
            
            if(!targets.isEmpty())
            {
                for (iter = targets.iterator(); iter.hasNext();) 
                {
                    Object o = iter.next();
                    if(o instanceof FCTarget)                
                        sb.append(((FCTarget)o).getKey());
                    else if(o instanceof VirtualTarget)
                        sb.append(((VirtualTarget)o).getFCWWN());
                    
                    sb.append(';');
                }
                prop = new Property("Port_WWN", sb.toString());
                params.put(prop.getName(), prop); 
            }
            vtDaoImpl.easyCreate(params);
        }
        catch (WTWarning we) 
        {
            // A WTWarning is rethrown unchanged so it does not fall into the generic handler below
            // and get wrapped.
            throw we;
        } 
        catch (Exception de) 
        {
            if (!isTransactionInProgressException(de))
                throw new DaoException(de);
        }
    }   
    
    
    /**
     * Looks at the cause when there is one and at the exception itself only when there is none.
     * For example, a DaoException wrapping a TransactionInProgressException gives true, while a
     * TransactionInProgressException whose own cause is some other exception gives false.
     */
    public boolean isTransactionInProgressException(final Exception me) 
    {
        boolean isReq = false;
        if (me.getCause() == null) 
        {
            isReq = (me instanceof TransactionInProgressException);
        } 
        else 
        {
            isReq = (me.getCause() instanceof TransactionInProgressException);
        }
        return isReq;
    }
    
   
    private void openDD() 
    {
        // A fixed tab position, so reordering the main panel's tabs changes which tab is shown.
        int  DIAGNOSTICS_DIAGNOSTICS_INDEX = 3;
        mainPanel.getTabbedPane().setSelectedIndex(DIAGNOSTICS_DIAGNOSTICS_INDEX) ;
    }
}
