/*
 * Client-side AppItxCacheManager that forwards calls to a remote ItxServerCacheHessianService and
 * reshapes the replies with ClientCacheAdapter. Both init forms and both fill forms ignore their
 * arguments and only trigger the server's refresh or fill. Single-entity lookups return the
 * server's DTO as the entity, while getAll and filterGet use the useStreaming flag fixed at
 * construction to pick either a plain list call or a streamed call that fills an out parameter
 * before the results are adapted.
 */
package com.quaravo.common.business.cache.distributed.client.support;

import com.quaravo.arquitectura.itxhessian.client.ItxHessianClientManager;
import com.quaravo.arquitectura.itxhessian.client.ItxHessianClientManagerFactory;
import com.quaravo.arquitectura.itxhessian.common.StreamParameter;
import com.quaravo.common.business.cache.distributed.AppItxCacheManager;
import com.quaravo.common.business.cache.distributed.CacheDataProvider;
import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.cachedata.AppCacheData;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.client.adapter.ClientCacheAdapter;
import com.quaravo.common.business.cache.distributed.descriptor.Cache;
import com.quaravo.common.business.cache.distributed.filter.Filter;
import com.quaravo.common.business.cache.distributed.server.dto.CacheEntityDTO;
import com.quaravo.common.business.cache.distributed.server.hessian.ItxServerCacheHessianService;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

public class AppItxCacheManagerAdapterImpl implements AppItxCacheManager {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -3125512540613723606L;

    private final ItxServerCacheHessianService itxServerCacheHessianService;

    /**
     * True routes getAll and filterGet through the stream* service methods instead of the
     * list-returning ones.
     */
    private final boolean useStreaming;

    public AppItxCacheManagerAdapterImpl(ItxServerCacheHessianService itxServerCacheHessianService, boolean useStreaming) {
        super();
        this.itxServerCacheHessianService = itxServerCacheHessianService;
        this.useStreaming = useStreaming;
    }

    @Override
    public void init(Cache cache, InputStream isAppUri, Map<String, Object> filterProperties) {
        itxServerCacheHessianService.refresh();
    }

    @Override
    public void init(CacheDataProvider appCacheDataProvider, Cache cache, InputStream isAppUri, Map<String, Object> filterProperties) {
        itxServerCacheHessianService.refresh();
    }

    @Override
    public void fill(InputStream isAppUriToCache) {
        itxServerCacheHessianService.fill();
    }

    @Override
    public void fill(AppCacheData appCacheData) {
        itxServerCacheHessianService.fill();
    }

    @Override
    public void reload(String alias) {
        itxServerCacheHessianService.reload(alias);
    }

    @Override
    public void reloadCache() {
        itxServerCacheHessianService.reloadCache();
    }

    @Override
    public CacheEntity getPK(String alias, Object primaryKeyValue) {
        return ClientCacheAdapter.adapt(itxServerCacheHessianService.getPK(alias, primaryKeyValue), false);
    }

    @Override
    public CacheEntity getComposedPK(String alias, Map<String, Object> primaryKeys) {
        return ClientCacheAdapter.adapt(itxServerCacheHessianService.getComposedPK(alias, primaryKeys), false);
    }

    @Override
    public List<CacheEntity> filterGet(String alias, Filter filter) {
        if (!useStreaming) {
            return ClientCacheAdapter.adapt(itxServerCacheHessianService.filterGet(alias, filter));
        } else {
            final ItxHessianClientManager itxHessianClientManager = ItxHessianClientManagerFactory.getItxHessianClientManager();
            final StreamParameter<CacheEntityDTO> streamParameter = (StreamParameter<CacheEntityDTO>) itxHessianClientManager.createOutStreamParameter();
            itxServerCacheHessianService.streamFilterGet(alias, filter, streamParameter);
            return ClientCacheAdapter.adapt(streamParameter);
        }
    }

    @Override
    public List<CacheEntity> getAll(String alias) {
        if (!useStreaming) {
            return ClientCacheAdapter.adapt(itxServerCacheHessianService.getAll(alias));
        } else {
            final ItxHessianClientManager itxHessianClientManager = ItxHessianClientManagerFactory.getItxHessianClientManager();
            final StreamParameter<CacheEntityDTO> streamParameter = (StreamParameter<CacheEntityDTO>) itxHessianClientManager.createOutStreamParameter();
            itxServerCacheHessianService.streamGetAll(alias, streamParameter);
            return ClientCacheAdapter.adapt(streamParameter);
        }
    }

    @Override
    public Object get(Object key) {
        throw new NotImplementedException();
    }

    @Override
    public void put(Object key, Object data) {
        throw new NotImplementedException();
    }

    @Override
    public void evict(Object key) {
        itxServerCacheHessianService.evict((key != null ? key.toString() : null));
    }

    @Override
    public void clear() {
        itxServerCacheHessianService.clear();
    }

    @Override
    public Map<String, CacheData> getCommonAppCacheData() {
        return itxServerCacheHessianService.getCacheData();
    }

    @Override
    public String getImageCacheServerAddress() {
        throw new NotImplementedException();
    }

    @Override
    public InputStream getImage(String httpImageUrl) {
        return itxServerCacheHessianService.getImage(httpImageUrl);
    }

}
