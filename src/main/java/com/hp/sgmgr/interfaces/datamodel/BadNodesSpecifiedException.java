/*
 * Unchecked exception, with or without a message, so it can be thrown without a throws clause.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class BadNodesSpecifiedException extends RuntimeException {
	
	public BadNodesSpecifiedException() {
		super();
	}
	
	public BadNodesSpecifiedException(String message) {
		super(message);
	}
}
