/*
 * Supplies the cache entities of an alias from a context map.
 */
package com.quaravo.common.business.cache.distributed;

import java.util.Map;

public interface CacheDataProvider {
    Iterable<CacheEntity> getData(String alias, Map<String, Object> context);
}
