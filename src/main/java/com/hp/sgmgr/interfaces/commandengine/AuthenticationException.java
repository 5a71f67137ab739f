/*
 * Wraps the exception behind a failed authentication in a CommandEngineException with a fixed
 * message.
 */
package com.hp.sgmgr.interfaces.commandengine;

/**
 * Thrown when authentication fails.
 */
public class AuthenticationException extends CommandEngineException {
    public AuthenticationException(Exception sourceException) {
        super(sourceException, "Authentication failed");
    }
}
