/*
 * Loads entity policy definitions once, at construction, from the WTPolicy.xml resource and keeps
 * them as DTOs keyed by entity ID. The getters read that cached map. getDTO and getAllDtos hand
 * out the stored DTOs, while getInstance and the getAllInstances methods build new WTPolicyEntity
 * objects from them on each call.
 */
package com.obroren.da;

import com.obroren.da.xml.wtpolicy.WTPolicyXMLParser;
import com.obroren.da.xml.wtpolicy.XMLElement;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTPolicyEntityDao
{
   private static Logger logger = WTLoggerFactory.getLogger( WTPolicyEntityDao.class );

   private Map dtoMap;

   public WTPolicyEntityDao()
   {
      // getDtosFromSource can be overridden and runs from this constructor, so a subclass override
      // runs before the subclass's own fields are set.
      dtoMap = getDtosFromSource();
   }

   public Map getAllInstancesInMap() {
       Map instances = new HashMap();
       List dtoList = getAllDtos();
       for (int i = 0; i < dtoList.size(); i++) {
           WTPolicyEntityDto dto = (WTPolicyEntityDto) dtoList.get(i);
           WTPolicyEntity entity = new WTPolicyEntity(dto.getEntityID(),
                                                      dto.getOpMode(),
                                                      dto.getRBACAwareness(),
                                                      dto.getRBACClasses(),
                                                      dto.getADAwareness(),
                                                      dto.isChassisCommand());
           logger.trace("WTPolicyEntity="+entity);
           instances.put(entity.getEntityID(),entity);
       }
       return instances;   
   }
   
   public List getAllInstances()
   {
      List dtoList = getAllDtos();
      List instances = new ArrayList();
      // The order follows HashMap iteration over the cache, not the order in the XML.
      for( int i=0; i<dtoList.size(); i++ ) {
         WTPolicyEntityDto dto = (WTPolicyEntityDto)dtoList.get( i );
         instances.add( new WTPolicyEntity( dto.getEntityID(),
               dto.getOpMode(),
               dto.getRBACAwareness(),
               dto.getRBACClasses(),
               dto.getADAwareness(),
               dto.isChassisCommand() ) );
      }
      return instances;
   }

   public WTPolicyEntity getInstance( String entityID ) {

      WTPolicyEntityDto dto = (WTPolicyEntityDto)dtoMap.get( entityID );
      WTPolicyEntity entity = null;

      // An unknown ID yields null rather than an exception.
      if( dto != null ) {
         entity = new WTPolicyEntity( dto.getEntityID(),
               dto.getOpMode(),
               dto.getRBACAwareness(),
               dto.getRBACClasses(),
               dto.getADAwareness(),
               dto.isChassisCommand() );
      }

      return entity;
   }

   public WTPolicyEntityDto getDTO( String entityID )
   {
      return (WTPolicyEntityDto)dtoMap.get( entityID );
   }

   public List getAllDtos()
   {
      // A new list is made on each call, so callers may change it freely, but its elements are the
      // cached DTOs themselves.
      return new ArrayList( dtoMap.values() );
   }

   protected Map getDtosFromSource()
   {
      Map dtos = new HashMap();
      try {
         WTPolicyXMLParser parser = new WTPolicyXMLParser();

         // The name has no leading slash, so it is resolved relative to the parser class's
         // package.
         InputStream is = parser.getClass().getResourceAsStream( "WTPolicy.xml" );
         List xel = parser.parse( is );
         if( xel != null ) {
            for( int i=0; i<xel.size(); i++ ) {
               WTPolicyEntityDto dto = new WTPolicyEntityDto( (XMLElement) xel.get( i ) );
               // A later element with the same entity ID replaces an earlier one.
               dtos.put( dto.getEntityID(), dto );
            }
         }
      }
      catch( Exception e ) {
          // Any failure, including a DTO rejecting an element, stops the loading but keeps DTOs
          // already added, leaving a partial or empty map.
          logger.warn( "Parsing failed:", e );
      }

      return dtos;
   }
}
