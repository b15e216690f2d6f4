/*
 * Spring FactoryBean that exposes the bare ItxServerCacheHessianService remote proxy for a fixed
 * URL, without the AppItxCacheManager adapter layer. Each create call builds a fresh
 * ItxHessianProxyFactory, gives it the authentication handler and asks it for a proxy of the
 * service interface at that URL.
 */
package com.quaravo.common.business.cache.distributed.client;

import com.quaravo.arquitectura.itxhessian.client.AuthenticationHandler;
import com.quaravo.arquitectura.itxhessian.client.ItxHessianProxyFactory;
import com.quaravo.common.business.cache.distributed.server.hessian.ItxServerCacheHessianService;

import java.net.MalformedURLException;

import org.springframework.beans.factory.FactoryBean;

public class ItxServerCacheHessianClient implements FactoryBean<ItxServerCacheHessianService> {

	private final String url;

	private AuthenticationHandler authenticationHandler;

	public ItxServerCacheHessianClient(final String url) {
		super();
		this.url = url;
	}

	public static ItxServerCacheHessianService create(final String url, final AuthenticationHandler authenticationHandler) throws MalformedURLException {

		final ItxHessianProxyFactory factory = new ItxHessianProxyFactory();
		factory.setAuthenticationHandler(authenticationHandler);

		final ItxServerCacheHessianService itxServerCacheHessianService = (ItxServerCacheHessianService) factory.create(ItxServerCacheHessianService.class, url);

		return itxServerCacheHessianService;
	}

	@Override
	public ItxServerCacheHessianService getObject() throws Exception {
		return create(url, authenticationHandler);
	}

	@Override
	public Class<?> getObjectType() {
		return ItxServerCacheHessianService.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	public AuthenticationHandler getAuthenticationHandler() {
		return authenticationHandler;
	}

	public void setAuthenticationHandler(AuthenticationHandler authenticationHandler) {
		this.authenticationHandler = authenticationHandler;
	}

	public String getUrl() {
		return url;
	}

}
