package com.quaravo.common.business.cache.distributed;

import java.util.Map;

/**
 * Entidad de datos de cache
 * 
 */
public interface CacheEntity {

    /**
     * Get an Map with primary keys column names and value
     * 
     * @return Map with primary keys column names and value
     */
    Map<String, Object> getPrimaryKeys();

    /**
     * Get an Map with names and values of each field of the entity
     * 
     * @return Map with names and values of each field
     */
    Map<String, Object> getFields();

    /**
     * Return the value of a column
     * 
     * @param alias
     *            the alias column name
     */
    Object getValue(String alias);

    /**
     * Return the value of a column casting to Number
     * 
     * @param alias
     *            the alias column name
     * @param numberType
     *            the number type whe parse
     */
    <T extends Number> T getNumberValue(String alias, Class<T> numberType);
}
