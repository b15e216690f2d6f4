package com.quaravo.common.business.cache.distributed.cachekey;

import java.util.List;

/**
 * Implementations decide the key type; callers should treat each returned key as opaque and pass
 * it back unchanged.
 */
public interface CacheKeyGenerator {


    /**
     * Generate cache key base on incoming parameter
     *
     * @param alias cache name
     * @param keyValues primary key values of Cache in correct order
     */
    Object generateCacheKey(String alias, List<Object> keyValues);

    /**
     * Generate cache index key for access directly in a map
     *
     * @param alias cache name
     * @param index index name
     * @param indexValue index key value
     */
    Object generateCacheIndexKey(String alias, String index, Object indexValue);


    /**
     * Takes only the alias, so the key is the same for the whole alias, not for one entry.
     */
    Object buildKeyAllIdsDataAlias(String alias);

    Object buildKeyAllIndexesDataAlias(String alias);


}
