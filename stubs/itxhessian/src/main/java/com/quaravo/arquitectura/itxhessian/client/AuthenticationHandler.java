/*
 * Stand-in for the maker's itxhessian remoting library, which no registry serves.
 */
package com.quaravo.arquitectura.itxhessian.client;

import com.caucho.hessian.client.HessianConnection;

/**
 * Adds a caller's credentials to each Hessian request that an {@link ItxHessianProxyFactory} proxy sends, for example
 * as a request header.
 */
public interface AuthenticationHandler {

	void authenticate(HessianConnection connection);
}
