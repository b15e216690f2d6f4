/*
 * Stand-in for the maker's itxhessian remoting library, which no registry serves.
 */
package com.quaravo.arquitectura.itxhessian.client;

import com.quaravo.arquitectura.itxhessian.common.StreamParameter;

/**
 * Creates the stream parameters that a client hands to a streaming call.
 */
public class ItxHessianClientManager {

	/**
	 * @return a new, empty parameter that the server fills during the call
	 */
	public StreamParameter<?> createOutStreamParameter() {
		return new StreamParameter<Object>();
	}
}
