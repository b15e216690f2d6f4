/*
 * Lists the cache levels, each tied to a short name; CacheData.getRegion returns that name when no
 * region is set.
 */
package com.quaravo.common.business.cache.distributed.cachedata;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Nivel de la cache
 * 
 */
@XmlEnum
public enum CacheDataLevel {

    GLOBAL("global"),
    GROUP("group"),
    APPLICATION("app");
    private String name;

    private CacheDataLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Exact, case-sensitive scan over the short names: "app" gives APPLICATION, while an unknown
     * or null name returns null.
     */
    public static CacheDataLevel getCacheDataLevelByName(String name) {
        for (CacheDataLevel cacheDataLevel : CacheDataLevel.values()) {
            if (cacheDataLevel.name.equals(name)) {
                return cacheDataLevel;
            }
        }
        return null;
    }
}
