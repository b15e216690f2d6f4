package com.quaravo.common.business.cache.distributed;

import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.filter.Filter;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Interfaz para acceder remotamente a recursos de cache
 * 
 */
public interface CacheManagerRemoteService extends Remote {
    /**
     * Get the cache entity
     * 
     * @param alias
     *            Alias de la tabla a recuperar
     * @param pk
     *            Primery Key de la tabla en formato texto ordenada como se indica en el XML
     */
    CacheEntity get(String alias, Object pk) throws RemoteException;

    /**
     * Get the cache entity for an alias, passing like parameter a map with primary key name/valor
     * 
     * @param alias
     *            Alias de la tabla a recuperar
     * @param primaryKeys
     *            Mapa con las Primary Key de la tabla
     */
    CacheEntity get(String alias, Map<String, Object> primaryKeys) throws RemoteException;

    /**
     * Implementacion de filtros servidos desde la cache
     * 
     * @param alias
     *            Alias de la tabla a recuperar
     * @param filter
     *            Filtro a aplicar
     * @return Lista de entidades encontradas
     */
    List<CacheEntity> get(String alias, Filter filter) throws RemoteException;

    /**
     * Get all cacheEntity
     * 
     * @param alias
     *            Alias de la tabla a recuperar
     */
    List<CacheEntity> getAll(String alias) throws RemoteException;

    /**
     * Obtiene un elemento de la cache por su clave
     * 
     * @param key
     *            Clave
     * @return La entrada o NULL si no se encuentra
     * @throws RemoteException
     */
    Object get(Object key) throws RemoteException;

    /**
     * Get GetCommonAppCacheData Cache Data
     * 
     * @throws RemoteException
     */
    Map<String, CacheData> getCommonAppCacheData() throws RemoteException;

    /**
     * Get CacheFiltersMap
     * 
     * @throws RemoteException
     */
    Map<String, Object> getCacheFiltersMap() throws RemoteException;
}
