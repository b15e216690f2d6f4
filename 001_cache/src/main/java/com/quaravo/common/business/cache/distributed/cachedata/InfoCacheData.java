/*
 * Holds the runtime state of one cache configuration: its fixed CacheData, flags for cached,
 * caching and invalidated, the date it was cached, retry counts, an evaluation context and the
 * errors gathered. It is a mutable holder with no checks or locking, so callers keep the flags
 * consistent with each other; nothing here prevents isCached and isCaching from both being true.
 */
package com.quaravo.common.business.cache.distributed.cachedata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Informaci√≥n de cache
 * 
 */
public class InfoCacheData implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -1261737855700753676L;
    public static final String PRIMARY_KEYS = "pks";
    public static final String FIELD_KEYS = "fields";
    /**
     * Final and set only by the constructor, so the configuration this state describes cannot be
     * swapped later; a null argument is stored as is.
     */
    private final CacheData cacheData;
    private boolean isCached = false;
    private boolean isCaching = false;
    private Calendar cacheDate;
    private boolean isInvalidated = false;
    /**
     * Boxed, so it stays null until setNumeroReintentos is called.
     */
    private Integer numeroReintentos;
    /**
     * Numero de reintentos pendientes
     * 
     */
    private AtomicInteger numeroReintentosPendientes;
    /**
     * Null until set; the holder neither copies nor checks the map.
     */
    private Map<String, Object> context;
    /**
     * Created once and never replaced; getErrors returns this same list, so callers add errors to
     * it directly and later readers see them.
     */
    private final List<Throwable> errors = new ArrayList<>();

    public InfoCacheData(CacheData cacheData) {
        this.cacheData = cacheData;
    }

    public CacheData getCacheData() {
        return cacheData;
    }

    public boolean isCached() {
        return isCached;
    }

    public Integer getNumeroReintentos() {
        return numeroReintentos;
    }

    public void setNumeroReintentos(Integer numeroReintentos) {
        this.numeroReintentos = numeroReintentos;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }

    public boolean isInvalidated() {
        return isInvalidated;
    }

    public void setInvalidated(boolean isInvalidated) {
        this.isInvalidated = isInvalidated;
    }

    public Calendar getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(Calendar cacheDate) {
        this.cacheDate = cacheDate;
    }

    /**
     * @return the numeroReintentosPendientes
     */
    public AtomicInteger getNumeroReintentosPendientes() {
        // Hands out the shared counter itself, so a decrement by any holder of the reference is
        // seen by all; it is null until the setter runs.
        return numeroReintentosPendientes;
    }

    /**
     * Sets the numero de reintentos pendientes
     * 
     * @param numeroReintentosPendientes
     *            the numeroReintentosPendientes to set
     */
    public void setNumeroReintentosPendientes(AtomicInteger numeroReintentosPendientes) {
        this.numeroReintentosPendientes = numeroReintentosPendientes;
    }

    public List<Throwable> getErrors() {
        return errors;
    }

    /**
     * Returns the context
     * 
     * @return the context
     */
    public Map<String, Object> getContext() {
        return context;
    }

    /**
     * Establece el contexto
     * 
     * @param context
     *            el contexto
     */
    public void setContext(Map<String, Object> context) {
        this.context = context;
    }

    public boolean isCaching() {
        return isCaching;
    }

    public void setCaching(boolean isCaching) {
        this.isCaching = isCaching;
    }
}
