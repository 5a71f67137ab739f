package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

/**
 * Shared base for platform configs that records the discovered platform in the PLATFORMS map under
 * "PLATFORM_KEY".
 */
abstract class PlatformConfigImpl implements PlatformConfig {

    protected CommandUtility cmdUtil = null;

    /**
     * Stores the command utility and discovers the platform
     * associated with it.
     *
     * @param cmdUtil CommandUtility - object which models a
     *     system command.
     */
    public PlatformConfigImpl(CommandUtility cmdUtil) {
        super();
        // cmdUtil must be set before discoverPlatform, which reads it. Discovery runs before the
        // subclass constructor body does.
        this.cmdUtil = cmdUtil;
        discoverPlatform();
    }

    abstract void discoverPlatform();

    /**
     * Get the PLATFORM enum object recorded by discoverPlatform().
     *
     * @return PLATFORM enum, or null if none has been recorded.
     */
    public PLATFORM getPlatform() {
        // Returns null until a discovery has stored a platform.
        return PLATFORMS.get("PLATFORM_KEY") == null ?
                null :
                    (PLATFORM) PLATFORMS.get("PLATFORM_KEY");
    }


    // Returns true if we are running on an HP-UX system.
    public boolean isHPUX()
    {
        return PLATFORM.getPlatform() == PLATFORM.HPUX;
    }


    // Returns true if we are running on a Red Hat Linux system.
    public boolean isRedhatLinux()
    {
        return PLATFORM.getPlatform() == PLATFORM.LINUX_REDHAT;
    }


    public boolean isSuSELinux()
    {
        return PLATFORM.getPlatform() == PLATFORM.LINUX_SUSE;
    }

    // Returns true if we are running on a Linux system.
    public boolean isLinux()
    {
        // HP-UX and UNDEFINED both give false.
        return (isRedhatLinux() || isSuSELinux());
    }

}
