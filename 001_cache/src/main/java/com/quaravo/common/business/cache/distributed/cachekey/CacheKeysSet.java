package com.quaravo.common.business.cache.distributed.cachekey;

import java.util.LinkedHashSet;

/**
 * Cache keys set
 */
public class CacheKeysSet extends LinkedHashSet<Object> {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 3129141646461990424L;
}
