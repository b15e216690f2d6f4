package com.quaravo.common.business.cache.distributed.cachedata;

import com.quaravo.common.business.cache.distributed.queryexecutor.QueryExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Clase que representa la configuracion de una cache
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CacheData implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2467328836706513067L;
    /**
     * The alias of the cache mapped on JPQL query
     */
    @XmlElement(name = "alias")
    private String alias;

    /**
     * Source type of the data
     * 
     * @see DataSourceType
     */
    @XmlElement(name = "dataSource")
    private DataSourceType dataSourceType;
    /**
     * Level of the cache
     * 
     * @see CacheDataLevel
     */
    @XmlElement(name = "cacheDataLevel")
    private CacheDataLevel cacheDataLevel;

    /**
     * This field has no setter and starts as Boolean.FALSE.
     */
    @XmlElement(name = "eternal")
    private final Boolean eternal = Boolean.FALSE;

    /**
     * Lifetime in milliseconds. Null when not configured, and no default is applied in this class.
     */
    @XmlElement(name = "timeLiveMillis")
    private Long timeLiveMillis;

    @XmlElement(name = "region")
    private String region;

    /**
     * The executor of the query
     */
    @XmlElement(name = "query-executor", nillable = true)
    private QueryExecutor queryExecutor;
    /**
     * The JPQL query to populate cache with query results mapped on JPA entities,
     */
    @XmlElement(name = "query")
    private String query;

    /**
     * Primary keys for the JPQL table
     */
    @XmlElementWrapper(name = "primaryKeys", nillable = false)
    @XmlElement(name = "primaryKey")
    private List<PrimaryKey> primaryKeys;

    /**
     * Valores de las primary keys
     */
    private transient List<String> primaryKeysValues;

    /**
     * Indexes for the JPQL table
     */
    @XmlElementWrapper(name = "indexes", nillable = false)
    @XmlElement(name = "index")
    private List<Index> indexes;

    /**
     * Valores de los indices
     */
    private transient List<String> indexesValues;

    /**
     * User filters for the JPQL table
     */
    @XmlElementWrapper(name = "userFilters", nillable = false)
    @XmlElement(name = "userFilter")
    private List<UserFilter> userFilters;

    /**
     * Numero de reintentos
     */
    @XmlElement(name = "numeroReintentosCache")
    private Integer numeroReintentosCache;

    /**
     * Return the cache alias
     * 
     * @return The cache alias
     */
    public String getAlias() {
        return alias;
    }

    public Boolean getEternal() {
        return eternal;
    }

    public Long getTimeLiveMillis() {
        return timeLiveMillis;

    }

    /**
     * Return the source data type
     * 
     * @return source data type
     * @see DataSourceType
     */
    public DataSourceType getDataSourceType() {
        return dataSourceType;
    }

    /**
     * Return the cache region
     * 
     * @return cache region
     */
    public String getRegion() {
        // Without an explicit region, the level's name is used, e.g. GROUP gives "group". The
        // level must then be set, or this throws NullPointerException.
        if (region == null) {
            return cacheDataLevel.getName();
        }
        return region;
    }

    /**
     * Return the cache level
     * 
     * @return cache level
     * @see CacheDataLevel
     */
    public CacheDataLevel getCacheDataLevel() {
        return cacheDataLevel;
    }

    /**
     * Return the query to execute on data source
     * 
     * @return query to execute on data source
     */
    public String getQuery() {
        return query;
    }

    /**
     * The user filters
     * 
     * @return The user filters
     */
    public List<UserFilter> getUserFilters() {
        return userFilters;
    }

    /**
     * Return to execute on data source
     * 
     * @return to execute on data source
     */
    public QueryExecutor getQueryExecutor() {
        return queryExecutor;
    }

    /**
     * Establece el Query Executor
     * 
     * @param queryExecutor
     *            el Query Executor
     */
    public void setQueryExecutor(QueryExecutor queryExecutor) {
        this.queryExecutor = queryExecutor;
    }

    /**
     * Establece el alias de la cache
     * 
     * @param alias
     *            el alias de la cache
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Establece la fuente de los datos
     * 
     * @see DataSourceType
     * @param dataSourceType
     *            La fuente de los datos
     */
    public void setDataSourceType(DataSourceType dataSourceType) {
        this.dataSourceType = dataSourceType;

    }

    /**
     * Establece el nivel de la cache
     * 
     * @see CacheDataLevel
     * @param cacheDataLevel
     *            el nivel de la cache
     */
    public void setCacheDataLevel(CacheDataLevel cacheDataLevel) {
        this.cacheDataLevel = cacheDataLevel;
    }

    /**
     * Establece el tiempo de vida en milisegundos
     * 
     * @param timeLiveMillis
     *            Tiempo de vida en ms
     */
    public void setTimeLiveMillis(Long timeLiveMillis) {
        this.timeLiveMillis = timeLiveMillis;
    }

    /**
     * Establecer la region de la cache
     * 
     * @param region
     *            region de la cache
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Query para obtener los informacion para la cache
     * 
     * @param query
     *            query para obtener los informacion para la cache
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Primary keys de la query, el orden es como se muestran en la definicion XML
     * 
     * @return Primary keys de la query
     */
    public List<PrimaryKey> getPrimaryKeysData() {
        return primaryKeys;
    }

    /**
     * Primary keys de la query, el orden es como se muestran en la definicion XML
     * 
     * @return Primary keys de la query
     */
    public List<String> getPrimaryKeys() {
        // Values are computed once into a transient field and kept. A later setPrimaryKeys does
        // not reset them, and after deserialization they are rebuilt. A null key list throws here.
        if (primaryKeysValues == null) {
            // XML order is preserved, which getComposedPK callers rely on for ordered keys.
            primaryKeysValues = new ArrayList<>(this.primaryKeys.size());
            for (PrimaryKey pk : primaryKeys) {
                primaryKeysValues.add(pk.getValue());
            }
        }
        return primaryKeysValues;
    }

    /**
     * Establece las primary keys de la cache
     * 
     * @param primaryKeys
     *            Las primary keys de la cache
     */
    public void setPrimaryKeys(List<PrimaryKey> primaryKeys) {
        this.primaryKeys = primaryKeys;
    }

    /**
     * Los indices para buscar en la cache
     * 
     * @return Los indices para buscar en la cache
     */
    public List<String> getIndexes() {
        // Unlike getPrimaryKeys, a missing index list gives null, not an exception. The cached
        // values are likewise not reset by setIndexes.
        if (indexesValues == null && indexes != null) {
            indexesValues = new ArrayList<>(indexes.size());
            for (Index index : indexes) {
                indexesValues.add(index.getValue());
            }
        }
        return indexesValues;
    }

    /**
     * Los indices para buscar en la cache
     * 
     * @return Los indices para buscar en la cache
     */
    public List<Index> getIndexesData() {
        return indexes;
    }

    /**
     * Establece el listado de indices
     * 
     * @param indexes
     *            El listado de indices
     */
    public void setIndexes(List<Index> indexes) {
        this.indexes = indexes;
    }

    /**
     * Establece los filtros (del usuario) que afectan al cache
     * 
     * @param userFilters
     *            los filtros (del usuario) que afectan al cache
     */
    public void setUserFilters(List<UserFilter> userFilters) {
        this.userFilters = userFilters;
    }

    public void setNumeroReintentosCache(Integer numeroReintentosCache) {
        this.numeroReintentosCache = numeroReintentosCache;
    }

    public boolean haveIndexes() {
        // True only for a non-null, non-empty list.
        return indexes != null && indexes.size() > 0;
    }

    public Integer getNumeroReintentosCache() {
        return numeroReintentosCache;
    }

    public boolean haveUserFilters() {
        // True only for a non-null, non-empty list.
        return userFilters != null && userFilters.size() > 0;
    }

    /**
     * Identity is the alias alone. Two configurations with the same alias are equal, and a set
     * keeps only one. A null alias hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((alias == null) ? 0 : alias.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match: a subclass instance never equals a CacheData.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CacheData other = (CacheData) obj;
        if (alias == null) {
            if (other.alias != null) {
                return false;
            }
        } else if (!alias.equals(other.alias)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the raw region, not the level fallback. It leaves out lifetime, eternal, executor
        // and retry count.
        return "CacheData [alias=" + alias + ", dataSourceType=" + dataSourceType + ", region=" + region + ", cacheDataLevel="
                + cacheDataLevel + ", query=" + query + ", primaryKeys=" + primaryKeys + ", indexes=" + indexes + ", userFilters="
                + userFilters + "]";
    }
}
