package com.quaravo.common.business.cache;

/**
 * proveedor de cache
 * 
 */
public interface CacheProvider {

    /**
     * obtiene un elemento de la cache
     * 
     * @param key
     *            la clave del dato
     * @param cacheName
     *            la agrupacion de cache
     * @return el objeto no serializado, NULL en caso de no existir o error en la recuperacion
     */
    Object get(String key, String cacheName) throws CacheException;

    /**
     * colocar en la cache un elemento referenciado por una clave, en este proceso se serialia todo el contexto del objeto, para
     * evitar perdidas de informacion el objeto puede declarar serialVersionUID y todos sus datos deberian ser
     * {@link java.io.Serializable} o estar marcados como transient
     * 
     * @param key
     *            la clave del dato
     * @param value
     *            objeto a almacenar en cache
     * @param cacheNames
     *            lista de nombres de cache donde almacenar el objeto
     * @throws CacheException
     *             en caso de error al colocar el dato
     * @see java.io.Serializable
     */
    void put(String key, Object value, String[] cacheNames) throws CacheException;

    /**
     * Borrado total o por region de la cache
     * 
     * @param key
     *            la clave asociada al objeto (si es null se borra todo)
     * @param cacheNames
     *            la agrupacion de cache
     */
    void clearCache(String key, String[] cacheNames) throws CacheException;
}
