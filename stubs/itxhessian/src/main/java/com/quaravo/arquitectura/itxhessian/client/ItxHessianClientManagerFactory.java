/*
 * Stand-in for the maker's itxhessian remoting library, which no registry serves.
 */
package com.quaravo.arquitectura.itxhessian.client;

/**
 * Gives the client manager shared by the process.
 */
public final class ItxHessianClientManagerFactory {

	private static final ItxHessianClientManager MANAGER = new ItxHessianClientManager();

	private ItxHessianClientManagerFactory() {
	}

	public static ItxHessianClientManager getItxHessianClientManager() {
		return MANAGER;
	}
}
