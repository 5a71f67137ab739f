/*
 * Extends the base access-policy entry with a cluster and a role, and builds the string key under
 * which such entries are stored in a map. lookupClusterAccessPolicyEntry rebuilds that key from
 * host type, host, identity and role. It therefore finds an entry only if the map was filled using
 * mkClusterAccessPolicyEntryId with the same four values.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;

import java.util.Map;

/**
 * Identifies a cluster/role combination that is allowed to log into the
 * given node.
 */
public class ClusterAccessPolicyEntryImpl extends AccessPolicyEntryImpl
   implements ClusterAccessPolicyEntry
{
   ClusterAccessPolicyEntry.ROLE  userRole;
   private ClusterImpl             cluster;

   public ClusterAccessPolicyEntryImpl(String id,
                                       ClusterImpl cluster,
                                       AccessPolicyEntry.HOST_TYPE hostType,
                                       String host,
                                       String identity,
                                       ClusterAccessPolicyEntry.ROLE role)
   {
      super(id, hostType, host, identity);
      this.cluster = cluster;
      this.userRole = role;
   }

   protected static ClusterAccessPolicyEntry
      lookupClusterAccessPolicyEntry(Map parent,
                                     HOST_TYPE hostType,
                                     String host,
                                     String identity,
                                     ROLE role)
   {
      return (ClusterAccessPolicyEntry) 
         parent.get(mkClusterAccessPolicyEntryId(hostType, host, identity, role));
   }

   public static String
      mkClusterAccessPolicyEntryId(HOST_TYPE hostType,
                                   String host,
                                   String identity,
                                   ROLE role)
   {
      // The key is "cluster:", then hostTypeToString of the host type and host, then the identity,
      // then the role's toString, joined by colons.
      return new StringBuffer()
         .append("cluster:")
         .append(hostTypeToString(hostType, host))
         .append(":")
         .append(identity)
         .append(":")
         .append(role.toString()).toString();
   }

   public ROLE getRole()
   {
      return userRole;
   }

   /**
    * Only the field changes. A map key already built from the old role still stands, so a lookup
    * with the new role will not find this entry under that key.
    */
   protected void setRole(ROLE role)
   {
      userRole = role;
   }

   public Cluster getCluster()
   {
      return cluster;
   }

}
