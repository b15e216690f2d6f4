package com.quaravo.common.business.cache.distributed.cachedata;

import com.quaravo.common.business.cache.distributed.queryexecutor.QueryExecutor;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The cache data of application
 * 
 */
@XmlRootElement(name = "appCacheData")
@XmlAccessorType(XmlAccessType.FIELD)
public class AppCacheData {

    /**
     * Supported language ids are kept as one unparsed string.
     */
    @XmlElement(name = "supportLanguagesIds")
    private String supportLanguagesIds;

    /**
     * An absent wrapper leaves the list null. With nillable, a null list is written as a nil
     * wrapper element rather than omitted.
     */
    @XmlElementWrapper(name = "query-executors", nillable = true)
    @XmlElement(name = "query-executor")
    private List<QueryExecutor> queryExecutors;

    /**
     * cacheData elements repeat directly under the root with no wrapper. When there are none, the
     * list stays null, not empty.
     */
    @XmlElement(name = "cacheData")
    private List<CacheData> cacheDatas;

    /**
     * Return the cache data list
     * 
     * @return cache data list
     */
    public List<CacheData> getCacheDatas() {
        // These getters hand out the stored list itself, so caller changes show up here.
        return cacheDatas;
    }

    /**
     * Return the supported languages of application
     * 
     * @return supported languages of application
     */
    public String getSupportLanguagesIds() {
        return supportLanguagesIds;
    }

    /**
     * Establece el listado de lenguajes soportados
     * 
     * @param supportLanguagesIds
     *            el listado de lenguajes soportados
     */
    public void setSupportLanguagesIds(String supportLanguagesIds) {
        this.supportLanguagesIds = supportLanguagesIds;
    }

    /**
     * Establece el listado de datos de cache
     * 
     * @param cacheDatas
     *            el listado de datos de cache
     */
    public void setCacheDatas(List<CacheData> cacheDatas) {
        this.cacheDatas = cacheDatas;
    }

    /**
     * Return the queryExecutors
     * 
     * @return the queryExecutors
     */
    public List<QueryExecutor> getQueryExecutors() {
        return queryExecutors;
    }

    /**
     * Establece los Executors
     * 
     * @param queryExecutors
     *            los Executors
     */
    public void setQueryExecutors(List<QueryExecutor> queryExecutors) {
        this.queryExecutors = queryExecutors;
    }

}
