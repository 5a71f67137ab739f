/*
 * Describes the supported target platforms as enum-style constants holding absolute paths to
 * cluster binaries, configuration, system tools and smhrun. Each constant builds its tool paths
 * from its system directory when constructed. getPlatform returns whatever PLATFORM is stored
 * under PLATFORM_KEY in the shared PLATFORMS map, or null when nothing is stored.
 */
package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public interface PlatformConfig {
   static final String LX_REL_UNITEDLINUX = "/etc/UnitedLinux-release";
   static final String LX_REL_SUSE = "/etc/SuSE-release";
   static final String LX_REL_REDHAT = "/etc/redhat-release";

   static final String PLATFORM_KEY = "PLATFORM_KEY";
   static final Map PLATFORMS = new HashMap();

   /** Returns singleton platform instance. */        
   public PLATFORM getPlatform();

   public boolean isHPUX();
   public boolean isRedhatLinux();
   public boolean isSuSELinux();

   public boolean isLinux();
    
   public static class PLATFORM extends BasicEnum {
      public static final PLATFORM HPUX = new PLATFORM(
         "HPUX", 
         "/usr/sbin", 
         "/usr/bin",
         "/etc/cmcluster",
         "/opt/hpsmh/lbin/smhrun");
         
      public static final PLATFORM LINUX_SUSE = new PLATFORM(
         "LINUX_SUSE",
         "/opt/cmcluster/bin", 
         "/bin",
         "/opt/cmcluster/conf",
         "/opt/hp/hpsmh/sbin/smhrun");

      public static final PLATFORM LINUX_REDHAT = new PLATFORM(
         "LINUX_REDHAT",
         "/usr/local/cmcluster/bin", 
         "/bin",
         "/usr/local/cmcluster/conf",
         "/opt/hp/hpsmh/sbin/smhrun");
         
      /** not defined */
      public static final PLATFORM UNDEFINED = new PLATFORM(
         "UNDEFINED", 
         null, 
         null,
         null,
         null);

      public String cmclusterPath;
      public String sgPath;
      public String sysPath;
      public String smhrun;

      /**
       * These defaults are the same on every platform; the fields are public and mutable, so a
       * change made through one constant is seen by every caller that uses it.
       */
      public String logPath = "/var/opt/sgmgr/hpsmh/log";
      public String cat;
      public String chmod;
      public String chown;
      public String cksum = "/usr/bin/cksum";
      public String cp;
      public String fgrep;
      public String ls;
      public String mkdir;
      public String sh;
      public String tee = "/usr/bin/tee";
      public String touch;
      public String wc = "/usr/bin/wc";

      /**
       * For LINUX_REDHAT, sysPath "/bin" gives cat "/bin/cat" and sh "/bin/sh"; for UNDEFINED the
       * null sysPath concatenates to strings such as "null/cat".
       */
      private PLATFORM(String name, String sgPath, String sysPath, String cmclusterPath, String smhrun){
         super(name);
         this.cmclusterPath = cmclusterPath;
         this.sgPath = sgPath;
         this.sysPath = sysPath;
         this.smhrun = smhrun;
         
         cat = sysPath + "/cat";
         chmod = sysPath + "/chmod";
         chown = sysPath + "/chown";
         cp = sysPath + "/cp";
         // SuSE keeps fgrep outside of the system path
         if (name.equals("LINUX_SUSE")) fgrep = "/usr/bin/fgrep";
         else fgrep = sysPath + "/fgrep";
         ls = sysPath + "/ls";
         mkdir = sysPath + "/mkdir";
         sh = sysPath + "/sh";
         touch = sysPath + "/touch";
      }
        
      /** Returns singleton platform instance. */        
      public static PLATFORM getPlatform() {
         // The cast is needed because PLATFORMS is a raw Map; this map is this interface's own
         // field, separate from the map in DevelopmentPlatformConfig.
         return (PLATFORM)PLATFORMS.get(PLATFORM_KEY);
      }
   }
 }
