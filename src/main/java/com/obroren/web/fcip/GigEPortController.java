/*
 * Saves a GigE port's child objects (IP interfaces, IP routes and FCIP tunnels) through per-type
 * DAOs built from the current session, then asks the refresh controller to reload that type of
 * data for the port. saveGigEPort sorts each changed child collection by object state, stamps each
 * batch with the state to apply, and calls the batch save methods in a fixed order, with removals
 * before additions and modifications. The single-object and inband methods call the inherited save
 * methods directly. The singleton holds no per-save state; all bookkeeping lives in locals of
 * saveGigEPort.
 */
package com.obroren.web.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.dm.ip.fcip.dao.InbandIPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.InbandIPRouteDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each save method inherits saveDomainObject or saveDomainObjects from DomainObjectsUpdater and
 * builds a new DAO on every call, from the session context, a UrlDataSource for the session URL
 * and a DefaultResponseFilter.
 */
public class GigEPortController extends DomainObjectsUpdater
{
  
   private static Logger logger = WTLoggerFactory.getLogger(GigEPortController.class);

   /**
    * Public and mutable; getInstance creates an instance only while this is null, so a value
    * assigned here directly is what later callers receive.
    */
   public static GigEPortController _instance;

   /**
    * Private, so instances come only from getInstance or code in this class.
    */
   private GigEPortController ()
   {

   }
   /**
    * Lazy singleton with no synchronization. Two threads calling this together could each create
    * an instance.
    */
   public static GigEPortController getInstance()
   {
      if ( _instance == null )
      _instance = new GigEPortController();
      return _instance;
   }
   
   /**
    * The first batch save that fails throws FCIPException out of this method. Batches before it
    * have already been sent and refreshed, and later batches are not attempted. For example, if
    * tunnel removal succeeds and route removal throws, interface removal and every addition are
    * skipped.
    */
   public void saveGigEPort(GigEPort fcipPort, boolean saveChildren )
   throws FCIPException
   {
      // Maps each child object to the state it had before saving. The finally block writes these
      // states back even if a save throws, because markDomainObjects overwrites them during the
      // save.
      Map mOrigObjStateMap = new HashMap();
      try
      {
         // Filled from the port's maps by object state; one object can sit in both an add list and
         // a remove list.
         Collection ipItfsToRemove = new ArrayList();
         Collection ipItfsToAdd = new ArrayList();
         Collection routesToRemove = new ArrayList();
         Collection routesToAdd = new ArrayList();
         Collection tunnelsToRemove = new ArrayList();
         Collection tunnelsToAdd = new ArrayList();
         Collection tunnelsToModify = new ArrayList();
         boolean isIPItfsModified = false;
         boolean isIPRoutesModified = false;
         boolean isTunnelsModified = false;


         // With a null port or saveChildren false, nothing is saved and the finally loop has an
         // empty map to restore.
         if ( fcipPort != null && saveChildren )
         {
            //Save IPInterfaces
            Collection ipInterfaces = fcipPort.getIPInterfaces(false).values();
            // Collections that requiresSaving reports as unchanged are never scanned, so their
            // objects stay out of the state map and the batch lists.
            if ( DomainObject.requiresSaving(ipInterfaces) )
            {
               isIPItfsModified = true;
               // Example: interfaces A created, B modified and C removed give add = [A, B] and
               // remove = [B, C]. B is deleted in the removal batch and sent again in the add
               // batch, since interfaces and routes have no modify batch.
               getAddRemoveObjects(ipInterfaces, ipItfsToAdd, ipItfsToRemove,
               mOrigObjStateMap);
            }


            //Save IPRoutes
            Collection ipRoutes = fcipPort.getIPRoutes(false).values();
            if ( DomainObject.requiresSaving(ipRoutes) )
            {
               isIPRoutesModified = true;
               getAddRemoveObjects(ipRoutes, routesToAdd, routesToRemove,
               mOrigObjStateMap);
            }
            // no tunnels on iSCSI slots
            if (!fcipPort.getSlot().isISCSISupported())
            {
               //Save Tunnels
               Collection fcipTunnels = ((FCIPGigEPort)fcipPort).getFCIPTunnels(false).values();
               
               // Tunnels are scanned only when the slot does not support iSCSI.
               if ( DomainObject.requiresSaving(fcipTunnels) )
               {
                  isTunnelsModified = true;
                  getAddModifyTunnelObjects(fcipTunnels, tunnelsToAdd, tunnelsToModify,
                  mOrigObjStateMap);
                  // getAddModifyTunnelObjects puts removed tunnels in neither list, so this second
                  // pass collects them. Their original states were already recorded by that first
                  // pass.
                  for (Iterator it = fcipTunnels.iterator(); it.hasNext();)
                  {
                     DomainObjectI dObj = (DomainObjectI)it.next();
                     if ( dObj.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED )
                     {
                        tunnelsToRemove.add(dObj);
                     }
                  }
               }
            }

            // Each save below runs only when its collection reported a change and the matching
            // list is not empty.
            if (isTunnelsModified && tunnelsToRemove.size() >  0)
            {
               // Removals run first, tunnels before routes before interfaces, and additions then
               // run in the reverse order. Each save stamps every object with the state to apply:
               // 3 means removed, 1 added and 2 modified.
               markDomainObjects(tunnelsToRemove, DomainObjectI.OBJECT_MARK_REMOVED);
               // Each batch save triggers its own immediate refresh for the port, so a save with
               // both removals and additions of one type refreshes that type twice.
               saveTunnels(fcipPort, tunnelsToRemove);
            }

            if (isIPRoutesModified && routesToRemove.size() > 0)
            {
               markDomainObjects(routesToRemove, DomainObjectI.OBJECT_MARK_REMOVED);
               saveRoutes(fcipPort, routesToRemove);
            }

            if (isIPItfsModified && ipItfsToRemove.size() > 0)
            {
               markDomainObjects(ipItfsToRemove, DomainObjectI.OBJECT_MARK_REMOVED);
               saveInterfaces(fcipPort, ipItfsToRemove);
            }

            if (isIPItfsModified && ipItfsToAdd.size() > 0)
            {
               markDomainObjects(ipItfsToAdd, DomainObjectI.OBJECT_MARK_CREATED);
               saveInterfaces(fcipPort, ipItfsToAdd);
            }

            if (isIPRoutesModified && routesToAdd.size() > 0)
            {
               markDomainObjects(routesToAdd, DomainObjectI.OBJECT_MARK_CREATED);
               saveRoutes(fcipPort, routesToAdd);
            }

            if (isTunnelsModified)
            {
               if (tunnelsToModify.size() > 0)
               {
                  // Modified tunnels are sent before new tunnels are created.
                  markDomainObjects(tunnelsToModify, DomainObjectI.OBJECT_MARK_MODIFIED);
                  saveTunnels(fcipPort, tunnelsToModify);
               }
               
               if (tunnelsToAdd.size() > 0)
               {
                  markDomainObjects(tunnelsToAdd, DomainObjectI.OBJECT_MARK_CREATED);
                  saveTunnels(fcipPort, tunnelsToAdd);
               }
            }
         }
      }
      finally
      {
        // restore the original object states
        for (Iterator it = mOrigObjStateMap.keySet().iterator(); it.hasNext();)
        {
           // The restore runs whether the saves succeeded or threw. After this method ends, every
           // scanned object has the state it had before the call, not the state markDomainObjects
           // gave it.
           DomainObjectI dObj = (DomainObjectI)it.next();
           // Every key was put with an Integer value by the two split methods, so the cast and
           // unboxing hold for each entry.
           dObj.setObjectState(((Integer)mOrigObjStateMap.get(dObj)).intValue());
        }
      }
   }
   
   /**
    * The refresh runs only after saveDomainObjects returns. The FCIPException thrown here carries
    * the original message but not the original exception as its cause.
    */
   public void saveInterfaces (GigEPort fcipPort, Collection interfaces)
   throws FCIPException
   {
      // Failures are logged and rethrown as FCIPException. On failure the refresh is skipped
      // as well.
      try
      {
         // The final argument is true for interfaces and routes and false for tunnels.
         saveDomainObjects(new IPInterfaceDaoImpl(SessionInfo
               .getSessionContext(), new UrlDataSource(SessionInfo
               .getSessionUrl()), new DefaultResponseFilter()), interfaces, true);
         // The refresher is named by a class-name string and handed the port, so a mismatch in
         // this name shows up only at run time.
         FCTabRefreshController.getInstance().runImmediately(
               "com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", fcipPort);
      }
      catch (Exception e)
      {
         logger.error("Error Occurred:", e);
         throw new FCIPException(e.getMessage());
      }
   }

   /**
    * A failure here is only logged; the method returns normally without running the refresh, so
    * nothing reaches the caller through an exception.
    */
   public void saveInterface (GigEPort fcipPort, IPInterface ipInterface) throws FCIPException
   {
      try
      {
         saveDomainObject(new IPInterfaceDaoImpl(
            SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), 
            new DefaultResponseFilter()), 
            ipInterface, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", fcipPort);
      } catch (Exception e)
      {
         // The error is recorded on the interface, where the callers read it.
         logger.error("Error Occurred:", e);
      }
   }

   public void saveRoutes (GigEPort fcipPort, Collection routes)
   throws FCIPException
   {
      try
      {
         saveDomainObjects(new IPRouteDaoImpl(
         SessionInfo.getSessionContext(),
         new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()), routes, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", fcipPort);
      }
      catch (Exception e)
      {
         logger.error("Error Occurred:", e);
         throw new FCIPException(e.getMessage());
      }
   }
   
   /**
    * As with saveInterface, a failure is logged and the method returns normally without the
    * refresh.
    */
   public void saveRoute (GigEPort fcipPort, IPRoute ipRoute)
      throws FCIPException
   {
      try
      {
         saveDomainObject(new IPRouteDaoImpl(
         SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()),
            ipRoute, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", fcipPort);
      }
      catch (Exception e)
      {
         // The error is recorded on the route, where the callers read it.
         logger.error("Error Occurred:", e);
      }
   }

   public void saveTunnels (GigEPort fcipPort,
         Collection tunnels) throws FCIPException
   {
      try
      {
         saveDomainObjects(new FCIPTunnelDaoImpl(
               SessionInfo.getSessionContext(),
               new UrlDataSource(SessionInfo.getSessionUrl()), 
               new DefaultResponseFilter()), tunnels, false);
         FCTabRefreshController.getInstance().runImmediately(
               "com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", fcipPort);
      }
      catch (Exception e)
      {
         logger.error("Error Occurred:", e);
         throw new FCIPException(e.getMessage());
      }
   }
   
   /**
    * The single-tunnel save rethrows failures as FCIPException, unlike the single interface and
    * route saves.
    */
   public void saveTunnel (GigEPort fcipPort, FCIPTunnel tunnel) throws FCIPException
   {
      try
      {         
         saveDomainObject(new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),
                                                new UrlDataSource(SessionInfo.getSessionUrl()),
                                                new DefaultResponseFilter()), 
                                                tunnel, false);
         FCTabRefreshController.getInstance()
            .runImmediately("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", fcipPort);
      } catch (Exception e)
      {
         logger.error("Error Occurred:", e);
         throw new FCIPException(e.getMessage());
      }
   }

   public void saveInbandRoute (GigEPort gigEport, IPRoute ipRoute)
      throws FCIPException
   {
      try
      {
         saveDomainObject(new InbandIPRouteDaoImpl(
         SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()),
            ipRoute, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.InbandRouteRefresher", gigEport);
        
      }
      catch (Exception e)
      {
         logger.error("Error Occurred:", e);
         // The inband saves, unlike saveInterface and saveRoute, rethrow as FCIPException, so
         // callers must handle the failure.
         throw new FCIPException(e.getMessage());
      }
   }

   /**
    * The inband methods use the inband DAOs and refreshers, and saveGigEPort calls none of them,
    * so inband objects are saved only through direct calls to these methods.
    */
   public void saveInbandRoutes (GigEPort fcipPort, Collection routes)
    throws FCIPException
   {
      try
      {
         saveDomainObjects(new InbandIPRouteDaoImpl(
         SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()),
            routes, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.InbandRouteRefresher", fcipPort);
      }
      catch (Exception e)
      {
         logger.error("Error Occurred:", e);
         throw new FCIPException(e.getMessage());
      }
   }

   public void saveInbandInterface (GigEPort gigEport, IPInterface ipInterface)
   throws FCIPException
   {
      try
      {
         saveDomainObject(new InbandIPInterfaceDaoImpl(
         SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter()),
            ipInterface, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.InbandInterfaceRefresher", gigEport);
       }
      catch (Exception e)
      {
         // The log message names the inband interface save, which tells these failures apart from
         // the generic message the other save methods log.
         logger.error("Error Occurred during save Inband Interface:", e);
         throw new FCIPException(e.getMessage());
      }

   }

   public void saveInbandInterfaces (GigEPort fcipPort, Collection interfaces)
      throws FCIPException
   {
      try
      {

         saveDomainObjects(
            new InbandIPInterfaceDaoImpl(SessionInfo.getSessionContext(),
               new UrlDataSource(SessionInfo.getSessionUrl()),
               new DefaultResponseFilter()), interfaces, true);
         FCTabRefreshController.getInstance().runImmediately("com.obroren.dm.ip.fcip.refresh.InbandInterfaceRefresher", fcipPort);
      }
      catch (Exception e)
      {
         logger.error("Error Occurred during save Inband Interfaces:", e);
         throw new FCIPException(e.getMessage());
      }
   }


   // object states: 1 = added, 2 = modified, 3 = removed
   private void getAddRemoveObjects (Collection allObjects, Collection addObjects, Collection removeObjects, Map mOrigObjStateMap)
   {
      for (Iterator it = allObjects.iterator(); it.hasNext();)
      {
         DomainObjectI dObj = (DomainObjectI)it.next();
         // Recorded before the object is sorted into a list and before any markDomainObjects call,
         // so the stored value is the caller's original state.
         mOrigObjStateMap.put(dObj, new Integer(dObj.getObjectState()));

         // A modified object matches both tests and lands in both lists. Objects in any other
         // state go into neither list and are touched only by the restore.
         if ( dObj.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED ||
            dObj.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED )
         {
            addObjects.add(dObj);
         }
         if ( dObj.getObjectState() == DomainObjectI.OBJECT_MARK_REMOVED ||
            dObj.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED )
         {
            removeObjects.add(dObj);
         }
      }
   }
   
   /**
    * Tunnels, unlike interfaces and routes, are split into add (state 1) and modify (state 2)
    * lists. Objects in state 3 are recorded for the restore only and go into neither list.
    */
   private void getAddModifyTunnelObjects (Collection allObjects, Collection addObjects, Collection modifyObjects, Map mOrigObjStateMap)
   {
      for (Iterator it = allObjects.iterator(); it.hasNext();)
      {
         DomainObjectI dObj = (DomainObjectI)it.next();
         // Same recording as for interfaces and routes, so removed tunnels are also restored even
         // though this method does not list them.
         mOrigObjStateMap.put(dObj, new Integer(dObj.getObjectState()));

         // Example: tunnels T1 created, T2 modified and T3 removed give add = [T1] and modify =
         // [T2]. T3 is picked up by the removal pass in saveGigEPort.
         if ( dObj.getObjectState() == DomainObjectI.OBJECT_MARK_CREATED )
         {
            addObjects.add(dObj);
         }
         
         if ( dObj.getObjectState() == DomainObjectI.OBJECT_MARK_MODIFIED )
         {
            modifyObjects.add(dObj);
         }
      }
   }
   
   /**
    * Marking is done just before each batch save because an object in both a remove list and an
    * add list needs a different state for each batch.
    */
   private void markDomainObjects (Collection domainObjects, int state)
   {
      // Overwrites the state of every object in the collection. saveGigEPort restores the
      // originals afterwards.
      for (Iterator it = domainObjects.iterator(); it.hasNext();)
      {
        ((DomainObjectI)it.next()).setObjectState(state);
      }
   }


}
