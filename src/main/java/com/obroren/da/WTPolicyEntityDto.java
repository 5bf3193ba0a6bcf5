/*
 * Builds one entity's policy settings from an XMLElement whose path name contains EntityPolicySet,
 * reading each child in order. Each recognized child name fills its matching field, and a later
 * child with the same name overwrites an earlier one. A setting whose child is absent stays null,
 * or false for the chassis flag. Getters return the stored objects, map and array themselves, not
 * copies.
 */
package com.obroren.da;

import com.obroren.da.xml.wtpolicy.XMLElement;
import com.obroren.dm.access.ADAwareType;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.UIPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTPolicyEntityDto 
{
   private String entityID;
   private RBACAwareType rbacAware;
   private ADAwareType adAware;
   private RBACClassType rbacClasses[];
   private UIPermission opMode;
   private boolean isChassisCommand = false;
   private XMLElement xelem;

   private Map policies = new HashMap();
   
   public WTPolicyEntityDto( XMLElement xelem )
   {
      // A null element, or one whose path name lacks EntityPolicySet, is rejected with
      // IllegalArgumentException.
      if( xelem != null && xelem.getPathName().indexOf( "EntityPolicySet" ) >= 0 ) {
         this.xelem = xelem;
         List children = xelem.getChildren();
         for( int j=0; j<children.size(); j++ ) {
            XMLElement xel = (XMLElement) children.get( j );
            if( xel.getPathName().equals( "Policy" ) ) {
               String name = xel.getAttribute( "PolicyName" );
               String value = xel.getValue();
               // Policies without a PolicyName are ignored. Each named one is kept as raw text,
               // and ADAware is also converted to its type.
               if( name != null ) {
                  policies.put( name, value );
                  if( name.equals( "ADAware" ) ) {
                     adAware = ADAwareType.get( value );
                  }
               }
            }
            else if( xel.getPathName().equals( "EntityID" ) ) {
               entityID = xel.getValue().trim();
            }
            else if( xel.getPathName().equals( "ChassisCommand" ) ) {
            	// parseBoolean accepts true in any letter case; any other text, such as yes, gives
            	// false.
            	isChassisCommand = Boolean.parseBoolean( xel.getValue().trim() );
            }
            else if( xel.getPathName().equals( "RBACAwarePolicy" ) ) {
               rbacAware = RBACAwareType.get( xel.getValue().trim() );
            }
            else if( xel.getPathName().equals( "RBACMappingPolicy" ) ) {
               // Each comma-separated name is trimmed and looked up, and names that getType does
               // not know are dropped. For example, "X, Y,Z" with one unknown name yields a
               // two-element array.
               String[] vals = xel.getValue().trim().split( "," );
               List rbac = new ArrayList();
               for( int i=0; i<vals.length; i++ ) {
                  String val = vals[ i ].trim();
                  RBACClassType rc = RBACClassType.getType( val );
                  if( rc != null ) {
                     rbac.add( rc );
                  }
               }
               rbacClasses = new RBACClassType[ rbac.size() ];
               for( int i=0; i<rbac.size(); i++ ) {
                  rbacClasses[ i ] = (RBACClassType) rbac.get( i );
               }
            }
            // <EntityOps>MV</EntityOps>  : M=modify, V=view
            else if( xel.getPathName().equals( "EntityOps" ) ) {
               String ops = xel.getValue();
               // Access starts from NoAccess and gains read for a V and write for an M anywhere in
               // the text. So MV grants both, V grants only read, and an empty value grants
               // neither.
               opMode = new UIPermission( PermissionType.NoAccess );
               opMode.setReadable( ops.indexOf( "V" ) >= 0 );
               opMode.setWritable( ops.indexOf( "M" ) >= 0 );
            }
         }
      }
      else {
         throw new IllegalArgumentException( "Invalid XMLElement:" + xelem );
      }
   }

   public String getEntityID()
   {
      return entityID;
   }

   public boolean isChassisCommand() {
	   return isChassisCommand;
   }

   public Map getPolicies()
   {
      return policies;
   }

   public RBACAwareType getRBACAwareness()
   {
      return rbacAware;
   }

   public ADAwareType getADAwareness()
   {
      return adAware;
   }

   public RBACClassType[] getRBACClasses()
   {
      return rbacClasses;
   }

   public UIPermission getOpMode()
   {
      return opMode;
   }

}
