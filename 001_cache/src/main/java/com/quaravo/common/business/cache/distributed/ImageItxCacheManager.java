package com.quaravo.common.business.cache.distributed;

import com.quaravo.common.business.cache.distributed.descriptor.Cache;

import java.io.InputStream;

/**
 * Image cache addressed by image name. It is set up through one of two init methods, the second
 * adding a cache timeout. It is emptied per name or as a whole.
 */
public interface ImageItxCacheManager {
    /**
     * Inicio del Gestor de Cache
     * 
     * @param appId
     *            El ID de la aplicacion
     * @param cacheDescriptor
     *            Descriptor de cache para cargar
     */
    void init(Integer appId, Cache cacheDescriptor);

    /**
     * Obtiene una imagen a partir de su nombre
     * 
     * @param imageName
     *            Nombre de la imagen a obtener
     * @return Los datos de la imagen
     */
    InputStream getImage(String imageName);

    /**
     * Inicio del Gestor de Cache de imagenes con un timeout concreto
     * 
     * @param appId
     *            El ID de la aplicacion
     * @param cacheDescriptor
     *            Descriptor de cache para cargar
     * @param cacheTimeout
     *            Timeout de cache
     */
    void init(Integer appId, Cache cacheDescriptor, Long cacheTimeout);

    /**
     * Borra una imagen concreta de la cache
     * 
     * @param imageName
     *            El nombre de la imagen
     */
    void clearImage(String imageName);

    /**
     * Borra todas las imagenes de la cache
     */
    void clearImages();
}
