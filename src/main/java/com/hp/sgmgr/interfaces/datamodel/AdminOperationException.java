/*
 * Checked exception for a failed admin operation that can carry the ValidationResult explaining
 * the failure.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class AdminOperationException extends Exception {
	
	/**
	 * Stays null unless the two-argument constructor is used.
	 */
	private ValidationResult reason = null;
	
	public AdminOperationException() {
		super();
	}
	
	public AdminOperationException(String message) {
		super(message);
	}
	
	public AdminOperationException(String message, ValidationResult reason) {
		super(message);
		this.reason = reason;
	}
	
	public ValidationResult getReason() {
		return reason;
	}
}
