/*
 * Reads commandengine.* system properties once, at class initialization, so the command engine can
 * run on a development machine against a remote server. Building the PLATFORM constants stores one
 * of them in the shared PLATFORMS map under PLATFORM_KEY: the first whose OS pattern matches the
 * lowercased os.name. The static queries then read that entry and the development server value.
 * Shell and copy paths come from the properties when they are set, and otherwise from each
 * constant's ssh/scp defaults.
 */
package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Supports development on Windows 
 * platform against Linux target platform without modifying
 * existing Linux code.
 * Configuration may be done through system properties:
 * -Dcommandengine.shell=d:\cygwin\bin\sh
 * -Dcommandengine.copy=d:\cygwin\bin\cp
 * -Dcommandengine.server=203.0.113.40
 * -Dcommandengine.debug=true
 */
public interface DevelopmentPlatformConfig {
   /**
    * True whenever the property is present, whatever its value, so even commandengine.debug=false
    * turns debugging on.
    */
   static final boolean DEBUG = System.getProperty("commandengine.debug") != null;

   static final String DEV_SHELL = System.getProperty("commandengine.shell");
   static final String DEV_COPY = System.getProperty("commandengine.copy");
   /**
    * The default is a drive-relative Windows path, so it resolves against the current drive.
    */
   static final String DEV_CYGWIN_BIN = System.getProperty("commandengine.cygwin") == null? 
         "\\cygwin\\bin" : System.getProperty("commandengine.cygwin");
   
   static final String PLATFORM_KEY = "PLATFORM_KEY";
   static final Map PLATFORMS = new HashMap();
   
   public static class PLATFORM extends BasicEnum {
      /**
       * Not final: setDevelopmentServer replaces it, and the is*Development checks read its
       * current value on each call.
       */
      static String DEV_SERVER = System.getProperty("commandengine.server");
      public static final String SNAPSHOT = System.getProperty("commandengine.snapshot");

      
      public static final PLATFORM WINDOWS = new PLATFORM(
         OS.WINDOWS, 
         DEV_CYGWIN_BIN + "\\ssh", 
         DEV_CYGWIN_BIN + "\\scp");
         
      public static final PLATFORM LINUX = new PLATFORM(
         OS.GENERIC_LINUX, 
         "ssh", 
         "scp");
         
      /** not defined */
      public static final PLATFORM UNDEFINED = new PLATFORM(
         OS.UNDEFINED, 
         null, 
         null);

      String shPath;
      String cpPath;
      
      /**
       * Constants are built in declaration order, so WINDOWS is tried before LINUX; an os.name
       * containing "Windows" lowercases to match ".*windows.*", so WINDOWS registers.
       */
      private PLATFORM(OS os, String shPath, String cpPath) {
         super(os.toString());
         this.shPath = DEV_SHELL != null ? DEV_SHELL : shPath;   
         this.cpPath = DEV_COPY != null ? DEV_COPY : cpPath;

         // the first platform matching the running OS registers itself
         if (System.getProperty("os.name", "default").toLowerCase().matches(os.strname) 
                  && PLATFORMS.get(PLATFORM_KEY) == null)
            PLATFORMS.put(PLATFORM_KEY, this);
      }

      /**
       * Needs both the registered platform and a server or snapshot property; on Windows with
       * neither property set it returns false.
       */
      public static boolean isWindowsDevelopment() {
         return getDevelopmentPlatform() == PLATFORM.WINDOWS 
               && (DEV_SERVER != null || SNAPSHOT != null);
      }

      public static boolean isLinuxDevelopment() {
         return getDevelopmentPlatform() == PLATFORM.LINUX 
               && (DEV_SERVER != null || SNAPSHOT != null);
      }

      public static boolean isDevelopmentPlatform() {
         return isLinuxDevelopment()
               || isWindowsDevelopment();
      }

      public static PLATFORM getDevelopmentPlatform() {
         return (PLATFORM)PLATFORMS.get(PLATFORM_KEY);
      }

      /**
       * Requires a registered platform: getDevelopmentPlatform returns null when no constant
       * matched os.name.
       */
      public static String getShellPath() {
         return getDevelopmentPlatform().shPath;
      }
         
      public static String getCopyPath() {
         return getDevelopmentPlatform().cpPath;
      }   

      public static String getDevelopmentServer() {
         return DEV_SERVER;
      }

      public static void setDevelopmentServer(String devServer) {
         DEV_SERVER = devServer;
      }
   }
    

   /**
    * Patterns are regular expressions for String.matches on the lowercased os.name; the empty
    * patterns match only an empty name.
    */
   static class OS extends BasicEnum {
      public static final OS WINDOWS = new OS("WINDOWS", ".*windows.*");
      public static final OS HPUX = new OS("HPUX", ".*hp\\-ux.*");
      public static final OS REDHAT_LINUX = new OS("REDHAT_LINUX", "");
      public static final OS SUSE_LINUX = new OS("SUSE_LINUX", "");
      public static final OS GENERIC_LINUX = new OS("GENERIC_LINUX", ".*linux.*");
      public static final OS UNDEFINED = new OS("UNDEFINED", "");
      
      String strname;

      private OS(String name, String strname){
          super(name);
          this.strname = strname;
      }            

      public String getQueryName() {
         return strname;
      }
   }

 }
