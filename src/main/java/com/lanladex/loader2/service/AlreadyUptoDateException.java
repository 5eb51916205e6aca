/*
 * Checked exception thrown when an update check finds nothing newer to install.
 */
package com.lanladex.loader2.service;

public class AlreadyUptoDateException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlreadyUptoDateException(final String message) {
		super(message);
	}

}
