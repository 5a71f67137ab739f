/*
 * Builds a CommandEngineImpl from connection settings chosen by whether a session exists and
 * whether the platform is a development one.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;

public final class CommandEngineInitializer {

	public static CommandEngineIF getCommandEngineInstance(Session session) {

		// A null session uses the development server as root, even off a development platform.
		ConnectionConfig config = (session == null || DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform())
									? ConnectionConfig.
										createConnectionConfigForRemoteDevelopment(
											"root",
											DevelopmentPlatformConfig.PLATFORM.getDevelopmentServer())
									: ConnectionConfig.
										createConnectionConfigForRunningUnderSMH(session);
		return new CommandEngineImpl(config);
	}
}
