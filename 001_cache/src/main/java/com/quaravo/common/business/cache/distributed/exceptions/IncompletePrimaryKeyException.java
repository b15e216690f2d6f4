/*
 * Unchecked exception for a primary key that cannot be built for a cache alias.
 */
package com.quaravo.common.business.cache.distributed.exceptions;

public class IncompletePrimaryKeyException extends RuntimeException {

	private static final long serialVersionUID = 1272056082682375004L;

	public IncompletePrimaryKeyException(String alias, String key) {
		// The format takes key before alias, so the arguments are passed in reverse of the
		// constructor order.
		super(String.format("Incomplete primary key '%s' for alias '%s'", key, alias));
	}
}
