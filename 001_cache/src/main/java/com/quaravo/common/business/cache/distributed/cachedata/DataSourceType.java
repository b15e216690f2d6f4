/*
 * Enumerates the data source kinds a CacheData entry names in its dataSource element.
 */
package com.quaravo.common.business.cache.distributed.cachedata;

import javax.xml.bind.annotation.XmlEnum;

/**
 * Fuentes de datos soportadas
 * 
 */
@XmlEnum
public enum DataSourceType {

    DB2, CELDAS_MANAGER, CELDAS_CLOUD, AS400
}
