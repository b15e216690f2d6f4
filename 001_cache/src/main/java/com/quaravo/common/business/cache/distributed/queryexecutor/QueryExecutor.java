package com.quaravo.common.business.cache.distributed.queryexecutor;

import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Interface que define el método para realizar queries en memoria sobre la caché en función de los datos
 * contenidos en un {@link CacheData}.
 */
@XmlJavaTypeAdapter(QueryExecutorAdapter.class)
public interface QueryExecutor {

	/**
	 * Lanza una query de caché en función de los datos contenidos en <code>params</code>.
	 * @param params datos para realizar la consulta.
	 * @return resultados de la consulta. No puede ser <code>null</code>, ante no poder realizar la consulta debe de devolver
	 * <code>Collections.emptyList()</code>
	 */
	@SuppressWarnings("rawtypes")
	Iterable<CacheEntity> execute(@SuppressWarnings("rawtypes") CacheData params);

}
