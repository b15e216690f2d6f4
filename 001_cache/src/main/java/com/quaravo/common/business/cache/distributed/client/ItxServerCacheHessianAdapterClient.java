/*
 * Builds the client-side AppItxCacheManager that talks to a remote cache service over Hessian,
 * either through the static create methods or as a Spring FactoryBean. Both paths end in the
 * factory-taking create, which obtains an ItxServerCacheHessianService proxy for the configured
 * URL and wraps it in AppItxCacheManagerAdapterImpl together with the streaming flag. When used as
 * a bean, a proxy factory that has been set takes precedence over the authentication handler,
 * which is only used to build a new factory when none was set.
 */
package com.quaravo.common.business.cache.distributed.client;

import com.quaravo.arquitectura.itxhessian.client.AuthenticationHandler;
import com.quaravo.arquitectura.itxhessian.client.ItxHessianProxyFactory;
import com.quaravo.common.business.cache.distributed.AppItxCacheManager;
import com.quaravo.common.business.cache.distributed.client.support.AppItxCacheManagerAdapterImpl;
import com.quaravo.common.business.cache.distributed.server.hessian.ItxServerCacheHessianService;

import java.net.MalformedURLException;

import org.springframework.beans.factory.FactoryBean;

public class ItxServerCacheHessianAdapterClient implements FactoryBean<AppItxCacheManager> {

    /**
     * Endpoint of the remote cache service; fixed at construction and passed unchanged to the
     * proxy factory on each create.
     */
    private final String url;

    /**
     * Copied into the adapter, where it decides between the streamed and the plain remote calls
     * for getAll and filterGet.
     */
    private boolean useStreaming;

    private ItxHessianProxyFactory factory;

    private AuthenticationHandler authenticationHandler;

    public ItxServerCacheHessianAdapterClient(final String url) {
        super();
        this.url = url;
    }

    /**
     * The cast assumes the factory returns an object implementing ItxServerCacheHessianService for
     * the requested interface; the declared MalformedURLException propagates to the caller.
     */
    public static AppItxCacheManager create(final String url, boolean useStreaming, final ItxHessianProxyFactory factory) throws MalformedURLException {
        final ItxServerCacheHessianService itxServerCacheHessianService = (ItxServerCacheHessianService) factory.create(ItxServerCacheHessianService.class, url);
        return new AppItxCacheManagerAdapterImpl(itxServerCacheHessianService, useStreaming);
    }

    public static AppItxCacheManager create(final String url, boolean useStreaming, final AuthenticationHandler authenticationHandler) throws MalformedURLException {

        final ItxHessianProxyFactory factory = new ItxHessianProxyFactory();
        factory.setAuthenticationHandler(authenticationHandler);

        return create(url, useStreaming, factory);
    }

    @Override
    public AppItxCacheManager getObject() throws Exception {
        if (factory != null) {
            return create(url, useStreaming, factory);
        } else {
            return create(url, useStreaming, authenticationHandler);
        }
    }

    @Override
    public Class<?> getObjectType() {
        return AppItxCacheManager.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the useStreaming
     */
    public boolean isUseStreaming() {
        return useStreaming;
    }

    /**
     * @param useStreaming the useStreaming to set
     */
    public void setUseStreaming(boolean useStreaming) {
        this.useStreaming = useStreaming;
    }

    public ItxHessianProxyFactory getFactory() {
        return factory;
    }

    public void setFactory(ItxHessianProxyFactory factory) {
        this.factory = factory;
    }

    public AuthenticationHandler getAuthenticationHandler() {
        return authenticationHandler;
    }

    public void setAuthenticationHandler(AuthenticationHandler authenticationHandler) {
        this.authenticationHandler = authenticationHandler;
    }
}
