/*
 * Stand-in for the maker's itxhessian remoting library, which no registry serves.
 */
package com.quaravo.arquitectura.itxhessian.client;

import com.caucho.hessian.client.HessianProxyFactory;

/**
 * Hessian proxy factory that applies an {@link AuthenticationHandler} to the requests of its proxies.
 */
public class ItxHessianProxyFactory extends HessianProxyFactory {

	private AuthenticationHandler authenticationHandler;

	public void setAuthenticationHandler(AuthenticationHandler authenticationHandler) {
		this.authenticationHandler = authenticationHandler;
	}
}
