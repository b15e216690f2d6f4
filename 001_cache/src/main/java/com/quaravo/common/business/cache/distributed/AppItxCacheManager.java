package com.quaravo.common.business.cache.distributed;

import com.quaravo.common.business.cache.distributed.cachedata.AppCacheData;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.descriptor.Cache;
import com.quaravo.common.business.cache.distributed.filter.Filter;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Interfaz de los Gestores de cache de Itx
 * 
 */
public interface AppItxCacheManager extends Serializable {

    // Init

    /**
     * Inicio del Gestor de Cache
     */
    void init(Cache cacheDescriptor, InputStream xml, Map<String, Object> parameters);

    /**
     * Inicio del Gestor de Cache
     */
    void init(CacheDataProvider cacheDataProvider, Cache cacheDescriptor, InputStream xml, Map<String, Object> parameters);

    /**
     * Relleno del gestor de cache, Si hay error se tiene que eliminar las cache que dieron error y las fallidas
     */
    void fill(InputStream xml);

    /**
     * Relleno del gestor de cache a partir de los datos de cache de la aplicacion, Si hay error se tiene que eliminar las cache
     * que dieron error y las fallidas
     */
    void fill(AppCacheData appCacheData);

    /**
     * Get cache entity object primary keys. At least we must have one primary key on each pk field
     * 
     * @param alias
     * @param primaryKeys
     *            la llave primaria. Los valores estan ordenados como en la configuracion XML
     * @return
     */
    CacheEntity getComposedPK(String alias, Map<String, Object> primaryKeys);

    /**
     * Get cache entities by using an especial filter
     * 
     * @param alias
     * @param filter
     * @return
     */
    List<CacheEntity> filterGet(String alias, Filter filter);

    /**
     * Get cache entity object values
     * 
     * @param alias
     * @param pk
     *            (Primary Key)
     * @return
     */
    CacheEntity getPK(String alias, Object pk);

    /**
     * Get list of cache entity object values
     * 
     * @param alias
     * @return
     */
    List<CacheEntity> getAll(String alias);

    /**
     * Obtiene un elemento de la cache (servidor) por su clave
     * 
     * @param key
     *            clave del objeto
     * @return
     */
    Object get(Object key);

    /**
     * Establece/crea un elemento en la cache (servidor)
     * 
     * @param key
     *            clave del objeto
     * @param value
     *            objeto
     */
    void put(Object key, Object value);

    /**
     * Evicta la entrada indicada de cache (servidor)
     * 
     * @param key
     *            clave del objeto
     */
    void evict(Object key);

    /**
     * Reload Cache Data for an Alias
     * 
     * @param alias
     */
    void reload(String alias);

    /**
     * Reload all cache
     */
    void reloadCache();

    /**
     * Clear all cache
     */
    void clear();

    /**
     * GetCommonAppCacheData Cache Data
     * 
     * @return
     */
    Map<String, CacheData> getCommonAppCacheData();

    /**
     * Direccion de servidor de imagenes
     * 
     * @return La direccion
     */
    String getImageCacheServerAddress();

    /**
     * Obtiene una imagen a partir de su nombre
     * 
     * @param imageName
     *            Nombre de la imagen a obtener
     * @return The image data
     */
    InputStream getImage(String imageName);
}
