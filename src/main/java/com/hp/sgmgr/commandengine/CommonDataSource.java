/*
 * Caches which optional products, storage types, syslog-ng config files and per-node partition
 * kinds a host reports, by scanning text lines for fixed tag strings. parseCommonData first clears
 * every cached value and then sets flags and node sets from the reader. The getters therefore
 * reflect only the latest scan, and read false or empty before any scan. The engine passed to the
 * constructor is used only to ask whether the platform is Linux, which picks between the two
 * syslog-ng file flags and paths.
 */
package com.hp.sgmgr.commandengine;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

abstract class CommonDataSource {
    
    /**
     * Each tag is looked for anywhere within a line, not only at its start, and a line holding it
     * sets the matching flag to true.
     */
    private static final String TAG_CONTINENTALCLUSTERS_INSTALLED = 
        "continentalclusters|installed=yes";
    
    private static final String TAG_DATA_REPLICATION_INSTALLED = 
        "datareplication|installed=yes";
    
    private static final String TAG_STORAGE_EMC_SRDR_AVAILABLE = 
        "storage:EMC_SRDF|available=yes"; 
    
    private static final String TAG_STORAGE_HP_CAXP_AVAILABLE = 
        "storage:HP_CAXP|available=yes"; 
    
    private static final String TAG_STORAGE_HP_CAEVA_AVAILABLE = 
        "storage:HP_CAEVA|available=yes"; 
    
    private static final String TAG_CLOG_HPUX_EXISTS = 
        "clog:HPUX|exists=yes";

    private static final String TAG_CLOG_LINUX_EXISTS = 
        "clog:Linux|exists=yes";
    
    private static final String TAG_XDC_INSTALLED = 
        "xdc|installed=yes";
    
    private static final String TAG_CLXEVA_INSTALLED = 
        "clxeva|installed=yes";
    
    private static final String TAG_CLXXP_INSTALLED = 
        "clxxp|installed=yes";
    
    /*
     * We split the tag into node:xxx, and partition:xxx|installed=yes.
     * This makes it easier since we parse out all the nodes with npar / vpar installed.
     */
    private static final String[] TAG_NPAR_INSTALLED = 
        {"node:", "|partition:npar|installed=yes"};
    
    private static final String[] TAG_VPAR_INSTALLED = 
        {"node:", "|partition:vpar|installed=yes"};
    
    private boolean continentalclustersInstalled = false;
    
    private boolean dataReplicationInstalled = false;
    
    private boolean storageEMC_SRDFAvailable = false;
    
    private boolean storageHP_CAXPAvailable = false;
    
    private boolean storageHP_CAEVAAvailable = false;
    
    private boolean clogFileHpuxExists = false;
    
    private boolean clogFileLinuxExists = false;
    
    private boolean xdcInstalled = false;
    
    private boolean clxevaInstalled = false;
    
    private boolean clxxpInstalled = false;
    
    /**
     * Used as a set of node names: each name is stored as both key and value, so a repeated node
     * line adds nothing.
     */
    private Map nParInstalledMap = new HashMap(); 
    
    private Map vParInstalledMap = new HashMap();
    
    /**
     * Must be non-null before isClogFileAvailable or getClogFileAbsolutePath is called, since both
     * ask it for the platform.
     */
    protected CommandEngineImpl cmdEngine = null;
    
    
    CommonDataSource(CommandEngineImpl newCmdEngine) {
        cmdEngine = newCmdEngine;
    }

    /**
     * Needed before each scan because parsing only ever sets flags to true and adds to the maps;
     * without it a tag seen in an earlier scan would still read as present.
     */
    private void clearcache() {
        continentalclustersInstalled = false;
        dataReplicationInstalled = false;
        storageEMC_SRDFAvailable = false;
        storageHP_CAXPAvailable = false;
        storageHP_CAEVAAvailable = false;
        clogFileHpuxExists = false;
        clogFileLinuxExists = false;
        nParInstalledMap.clear();
        vParInstalledMap.clear();
        xdcInstalled = false;
        clxevaInstalled = false;
        clxxpInstalled = false;
    }

    /**
     * Reads lines until the reader returns null and does not close the reader. The else-if chain
     * lets one line set at most one value: the first tag, in this order, that the line contains.
     * An IOException is wrapped in a RuntimeException, and lines read before it keep their effect.
     */
    protected void parseCommonData(BufferedReader reader) {
        clearcache();
        try {
            String line = reader.readLine();
            while (line != null) {
                if (line.indexOf(
                    TAG_CONTINENTALCLUSTERS_INSTALLED) != -1) {
                    continentalclustersInstalled = true;
                } else if (line.indexOf(
                    TAG_DATA_REPLICATION_INSTALLED) != -1) {
                    dataReplicationInstalled = true;
                } else if (line.indexOf(
                    TAG_STORAGE_EMC_SRDR_AVAILABLE) != -1) {
                    storageEMC_SRDFAvailable = true;
                } else if (line.indexOf(
                    TAG_STORAGE_HP_CAXP_AVAILABLE) != -1) {
                    storageHP_CAXPAvailable = true;
                } else if (line.indexOf(
                    TAG_STORAGE_HP_CAEVA_AVAILABLE) != -1) {
                    storageHP_CAEVAAvailable = true;
                } else if (line.indexOf(
                    TAG_CLOG_HPUX_EXISTS) != -1) {
                    clogFileHpuxExists = true;
                } else if (line.indexOf(
                    TAG_CLOG_LINUX_EXISTS) != -1) {
                    clogFileLinuxExists = true;
                } else if (line.indexOf(TAG_NPAR_INSTALLED[1]) != -1) {
                    String nodeName = getToken(TAG_NPAR_INSTALLED, line);
                    if (nodeName != null) { 
                        nParInstalledMap.put(nodeName, nodeName);
                    }
                } else if (line.indexOf(TAG_VPAR_INSTALLED[1]) != -1) {
                    String nodeName = getToken(TAG_VPAR_INSTALLED, line);
                    if (nodeName != null) { 
                        vParInstalledMap.put(nodeName, nodeName);
                    }
                } else if (line.indexOf(
                    TAG_XDC_INSTALLED) != -1) {
                    xdcInstalled = true;
                } else if (line.indexOf(
                    TAG_CLXEVA_INSTALLED) != -1) {
                    clxevaInstalled = true;
                } else if (line.indexOf(
                    TAG_CLXXP_INSTALLED) != -1) {
                    clxxpInstalled = true;
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }        
    }
    
    /**
     * Cuts the text from position names[0].length() up to where names[1] begins, so "node:" is
     * taken to start the line. For "node:alpha|partition:npar|installed=yes" that is positions 5
     * to 10, giving "alpha". Returns null unless both parts occur.
     */
    private String getToken(String[] names, String info) {
        // Checked only when assertions are enabled; otherwise a null info fails at the first
        // indexOf.
        assert(names.length == 2 && info != null);
        String result = null;
        if (info.indexOf(names[0]) != -1 &&
            info.indexOf(names[1]) != -1) {
            result = info.substring(names[0].length(), 
                info.indexOf(names[1]));
        }
        return result;
    }
    
    public final boolean isContinentalClustersInstalled() {
        return continentalclustersInstalled;
    }
    public final boolean isDataReplicationInstalled() {
        return dataReplicationInstalled;
    }
    public final boolean isStorageEmcSrdrAvailable() {
        return storageEMC_SRDFAvailable;
    }
    public final boolean isStorageHpCaxpAvailable() {
        return storageHP_CAXPAvailable;
    }
    public final boolean isStorageHpCaevaAvailable() {
        return storageHP_CAEVAAvailable;
    }
    
    /**
     * Picks the Linux flag on Linux and the HP-UX flag on any other platform, matching the path
     * chosen by getClogFileAbsolutePath.
     */
    public final boolean isClogFileAvailable() {
        if (cmdEngine.getPlatformConfig().isLinux()) {
            return isClogFileLinuxAvailable();
        }
        return isClogFileHpuxAvailable();
    }
    
    public final String getClogFileAbsolutePath() {
        if (cmdEngine.getPlatformConfig().isLinux()) {
            return "/etc/sysconfig/syslog-ng";
        }
        return "/etc/rc.config.d/syslog-ng";
    }
    
    /**
     * Checks if the syslog-ng clog file on /etc/rc.config.d is available
     * @return true iff clog file exists
     */
    protected final boolean isClogFileHpuxAvailable() {
        return clogFileHpuxExists;
    }
    
    /**
     * Checks if the syslog-ng clog file on /etc/sysconfig is available
     * @return true iff clog file exists
     */
    protected final boolean isClogFileLinuxAvailable() {
        return clogFileLinuxExists;
    }
    
    /**
     * True only if some scanned npar line named exactly this node; the match is case-sensitive.
     */
    public final boolean isNPartitionInstalled(String nodename) {
        return nParInstalledMap.containsKey(nodename);
    }
    
    public final boolean isVPartitionInstalled(String nodename) {
        return vParInstalledMap.containsKey(nodename);
    }
    
    public final boolean isXDCInstalled() {
        return xdcInstalled;
    }
    
    public final boolean isCLXEVAInstalled() {
        return clxevaInstalled;
    }
    
    public final boolean isCLXXPInstalled() {
        return clxxpInstalled;
    }
    
    /**
     * Load a class by name.
     * 
     * @param className The name of the class
     * @return the loaded class
     */
    static Class loadClass(String className) {
         // A missing class becomes a NoClassDefFoundError with the ClassNotFoundException as its
         // cause. The outer catch passes that, and any other Throwable from Class.forName such as
         // an initializer error, through rethrow unchanged, so callers face no checked exception.
         try {
             try {
                 return Class.forName(className);
             } catch (ClassNotFoundException e) {
                 throw new NoClassDefFoundError().initCause(e);
             }
         } catch (Throwable throwable) {
             throw rethrow(throwable);
         }
     }
     
     // rethrows any throwable without declaring it
     private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
         // The cast to T is erased at run time, so t itself is thrown whatever its type. The
         // method never returns; its RuntimeException return type only lets callers write throw
         // rethrow(...).
         throw (T) t;
     }
}
