package com.quaravo.common.business.cache;

/**
 * Error en la gestion de la cache: anotaciones mal definidas, claves que no se pueden construir o grupos de cache que no
 * existen
 * 
 */
public class CacheException extends Exception {

    private static final long serialVersionUID = 4658301178822036291L;

    /**
     * @param message
     *            descripcion del error
     */
    public CacheException(String message) {
        super(message);
    }
}
