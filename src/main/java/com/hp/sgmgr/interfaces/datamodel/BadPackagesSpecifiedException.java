/*
 * Unchecked exception, with or without a message, so it can be thrown without a throws clause.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class BadPackagesSpecifiedException extends RuntimeException {
	
	public BadPackagesSpecifiedException() {
		super();
	}
	
	public BadPackagesSpecifiedException(String message) {
		super(message);
	}
}
