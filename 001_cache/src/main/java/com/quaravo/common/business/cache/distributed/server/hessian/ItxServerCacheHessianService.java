package com.quaravo.common.business.cache.distributed.server.hessian;

import com.quaravo.arquitectura.itxhessian.common.StreamParameter;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.filter.Filter;
import com.quaravo.common.business.cache.distributed.server.dto.CacheEntityDTO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Contrato del servicio de remoting Hessian que expone la cache servidora.
 * 
 */
public interface ItxServerCacheHessianService {
	
	/**
	 * Refresca la cache con la diferencial contra origen de datos
	 */
	void refresh ();
	
	/**
	 * Carga todos los registros de todos los grupos activos en cache que tenga contendidos un origen de datos.
	 */
	void fill ();
	
	/**
	 * Elimina de la cache el grupo indicado.
	 * @param key nombre del grupo
	 */
	void evict (String key);
	
	/**
	 * Recarga la cache pero da la máxima prioridad al fichero de serialización.
	 * Se debe evitar este proceso por la carga por el impacto en rendimiento.
	 * Debería ser usado en tareas de administración.
	 */
	void reload (String instance);
	
	/**
	 * Recarga la cache completamente desde origen de datos.
	 * Se debe evitar este proceso por la carga por el impacto en rendimiento.
	 * Debería ser usado en tareas de administración.
	 */
	void reloadCache();
	/**
	 * Limpia completamente la cache.
	 */
	void clear ();
	
	/**
	 * Devuelve el registro de la caché a través del valor de la clave primaria
	 * @param key nombre del grupo a obtener
	 * @param pkKey valor de la clave primaria
	 * @return registro encontrado
	 */
	CacheEntityDTO getPK (String key, Object pkKey);

	/**
	 * Devuelve el registro de la caché a través del valor de la clave primaria compuesta
	 * @param key nombre del grupo a obtener
	 * @param pkKeys valores de la clave primaria compuesta {NombreCampo, Valor}
	 * @return registro encontrado
	 */
	CacheEntityDTO getComposedPK (String key, Map<String, Object> pkKeys);

	/**
	 * Devuelve los registros de la cache que cumplen la condicion definida en el filtro
	 * @param key nombre del grupo a obtener
	 * @param filter filtro con los criterios de búsqueda
	 * @return registros encontrados
	 */
	List<CacheEntityDTO> filterGet (String key, Filter filter);
	
	/**
	 * Devuelve todos los registro de la cache asociados a ese grupo
	 * @param key nombre del grupo a obtener
	 * @return registros encontrados
	 */
	List<CacheEntityDTO> getAll (String key);

	/**
	 * Devuelve los registros de la cache que cumplen la condicion definida en el filtro
	 * @param name nombre del grupo a obtener
	 * @param filter filtro con los criterios de búsqueda
	 * @param streamParameter parametro del flujo con el que lanzar llamda de vuelta al cliente
	 */
	void streamFilterGet (String name, Filter filter, StreamParameter<CacheEntityDTO> streamParameter);

	/**
	 * Devuelve todos los registros de la cache asociados a ese grupo a través de un flujo
	 * @param name nombre del grupo a obtener.
	 * @param streamParameter parametro del flujo con el que llamar de vuelta al cliente
	 */
	void streamGetAll (String name, StreamParameter<CacheEntityDTO> streamParameter);
	
	/**
	 * Devuelve el mapeado agrupación/instancia cacheData para gestionar todos los grupo de cache desde el cliente
	 * @return mapeado agrupación/cacheData
	 */
	Map<String, CacheData> getCacheData();
	/**
	 * Devuelve una imagen en binario desde imagen del sistema de archivos.
	 * 
	 * @param imageName Nombre de la imagen que se quiere devolver.
	 * @return un stream desde el que obtener la imagen no puede ser <code>null</code>.
	 */
	InputStream getImage(String imageName);
	

}
