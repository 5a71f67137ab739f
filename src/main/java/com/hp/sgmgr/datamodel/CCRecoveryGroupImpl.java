/*
 * Groups packages in a map and picks out the one whose role string is "primary" or "recovery" by
 * scanning the map's values. The name and status getters delegate to those scans and return null
 * when no package has that role. The constructor sets only the name and id, so callers fill the
 * group through the live map that getPackages returns.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCPackage;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.utils.Status;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CCRecoveryGroupImpl
   extends NamedObjectImpl
   implements CCRecoveryGroup
{
   private Map          pkgs;

   CCRecoveryGroupImpl(String name)
   {
      this.name = name;
      this.id = name;
      pkgs = new HashMap();
   }

   protected void setName( String name )
   {
      this.name = name;
   }

   public Map getPackages()
   {
      return pkgs;
   }

   public CCPackage getPrimaryPackage()
   {
      // HashMap values come back in no fixed order, so if two packages share a role, which one is
      // returned is not fixed. The role match is exact and case-sensitive.
      for (Iterator i = getPackages().values().iterator(); i.hasNext(); )
      {
         CCPackage ccp = (CCPackage)i.next(); 
         if (ccp.getRole().equals("primary"))
         {
            return ccp;
         }
      }
      return null;
   }

   public CCPackage getRecoveryPackage()
   {
      for (Iterator i = getPackages().values().iterator(); i.hasNext(); )
      {
         CCPackage ccp = (CCPackage)i.next(); 
         if (ccp.getRole().equals("recovery"))
         {
            return ccp;
         }
      }
      return null;
   }

   public String getPrimaryPkgName()
   {
      return getPrimaryPackage() == null ? null : getPrimaryPackage().getName();
   }
   public Status getPrimaryPkgStatus()
   {
      return getPrimaryPackage() == null ? null : getPrimaryPackage().getStatus();
   }
   public String getRecoveryPkgName()
   {
      return getRecoveryPackage() == null ? null : getRecoveryPackage().getName();
   }
   public Status getRecoveryPkgStatus()
   {
      return getRecoveryPackage() == null ? null : getRecoveryPackage().getStatus();
   }
}
