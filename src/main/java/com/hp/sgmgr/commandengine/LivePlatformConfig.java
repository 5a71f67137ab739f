/*
 * Works out which operating system the command engine targets and records it in the shared
 * PLATFORMS map under "PLATFORM_KEY". The base constructor calls discoverPlatform after storing
 * cmdUtil. A development utility makes it probe the remote server for release files, then write
 * the platform's paths to a .common file and copy it there. Otherwise it inspects the local
 * os.name property and local files.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.File;

class LivePlatformConfig
    extends PlatformConfigImpl
    implements PlatformConfig {

    LivePlatformConfig(CommandUtility cmdUtil) {
        super(cmdUtil);
    }

    void discoverPlatform() {
      PLATFORM platform = null;
      // Development setups probe with remote ls commands run as root. An unrecognised remote
      // system falls back to HP-UX, not UNDEFINED.
      if(cmdUtil instanceof DevelopmentCommandUtility) {
          /* Development setup: probe the remote server */
          if(checkFileExist("/etc/redhat-release")) {
            platform = PLATFORM.LINUX_REDHAT;
          } else if(checkFileExist("/etc/SuSE-release") ||
                    checkFileExist("/etc/UnitedLinux-release") ) {
              platform = PLATFORM.LINUX_SUSE;
          } else {
              platform = PLATFORM.HPUX;
          }
          /* create common file to be copied to
           * the remote server */
          String commonFileToRemoteHost =
            cmdUtil.createFile(cmdUtil.getOperationsLogDirectory() +
                File.separator + ".common",
                new String[] {
                    "SGPATH=" + platform.sgPath,
                    "SYSPATH=" + platform.sysPath
                },
                false);
          // With a null server argument, the copy goes to the utility's own configured server and
          // user, and the target is a full file path.
          String copyCmd =
              ((DevelopmentCommandUtility)cmdUtil).
              getCopyToServerCommandLine(
                  commonFileToRemoteHost,
                  "/var/opt/sgmgr/hpsmh/.common",
                  null);
          try {
              // The copy is not wrapped in the remote shell and runs locally. waitFor makes sure
              // the file has been copied before discovery finishes.
              cmdUtil.runtimeExecHelper(copyCmd, false, true, false).waitFor();
          } catch(CommandEngineException io) {
              throw new RuntimeException(io);
          } catch(InterruptedException ie) {
              throw new RuntimeException(ie);
          }
      } else {
          /* Native platform */
          String value = System.getProperty("os.name", "default");
          if(value == null) {
              throw new RuntimeException("Fatal Error: Unable to get system property os.name.");
          }
          // The lowercased os.name is matched as a regular expression against the HP-UX query
          // name.
          if(value.toLowerCase().matches(
                  DevelopmentPlatformConfig.OS.HPUX.getQueryName())) {
              platform = PLATFORM.HPUX;
          } else {
              /* Linux environment, but which distro? */
              /* check file existence of /etc/redhat-release
               *  or /etc/SuSE-release */
              if((new File("/etc/redhat-release")).exists()) {
                  platform = PLATFORM.LINUX_REDHAT;
              } else if((new File("/etc/SuSE-release")).exists() ||
                        (new File("/etc/UnitedLinux-release")).exists() ) {
                  platform = PLATFORM.LINUX_SUSE;
              } else {
                  // Native Linux with neither release file is recorded as UNDEFINED, so every
                  // isLinux-style check is false.
                  platform = PLATFORM.UNDEFINED;
              }
          }
      }
      if(platform != null)
          PLATFORMS.put("PLATFORM_KEY", platform);
      return;
    }

    /**
     * Any exception, or empty stdout from ls, counts as the file not existing.
     */
    private boolean checkFileExist(String filename) {
        try {
            SystemCommand systemCmd =  SystemCommand.runCommandAsRoot(
                "ls " + filename, cmdUtil);
            if(cmdUtil.readBufferedReaderIntoStringBuffer(
                systemCmd.getStdout()).length() == 0) {
                return false;
            } else {
                return true;
            }
        } catch(Exception e) {
            return false;
        }
    }
}
