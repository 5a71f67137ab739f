package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

/**
 * <p>
 * This implementation reports the platform of a snapshot to be HPUX.
 * </p>
 */
class SnapshotPlatformConfig extends PlatformConfigImpl
		implements PlatformConfig {

	/**
	 * Constructs a SnapshotPlatformConfig instance for the specified utility.
	 */
	SnapshotPlatformConfig(CommandUtility cmdUtility) { super(cmdUtility); }

	/**
	 * Stores the platform in PLATFORMS under "PLATFORM_KEY".
	 * <p>
	 * There is no real platform to discover for a snapshot, so the platform
	 * is hardcoded to HPUX.
	 * </p>
	 */
	void discoverPlatform() {
		PLATFORMS.put("PLATFORM_KEY", PLATFORM.HPUX);
	}

}
