/*
 * Unchecked exception, with or without a message, so it can be thrown without being declared.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class BadStateForAdminOperationException extends RuntimeException {
	
	public BadStateForAdminOperationException() {
		super();
	}
	
	public BadStateForAdminOperationException(String message) {
		super(message);
	}
}
