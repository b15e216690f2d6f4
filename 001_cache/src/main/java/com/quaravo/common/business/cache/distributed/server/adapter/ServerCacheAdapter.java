package com.quaravo.common.business.cache.distributed.server.adapter;

import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.server.dto.CacheEntityDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapta un {@link CacheEntity} encapsulándolo en una clase serializable {@link CacheEntityDTO}.
 * 
 */
public final class ServerCacheAdapter {
	
	/**
	 * Static helpers only; the private constructor keeps the class from being instantiated.
	 */
	private ServerCacheAdapter () {
		
		super ();

	}
	
	/**
	 * Adapta un {@link CacheEntity} encapsulándolo en una clase serializable {@link CacheEntityDTO}.
	 * 
	 * @param cacheEntity el {@link CacheEntity} origen.
	 * @param ignoreHeaders <code>true</code> para adaptar sin cabeceras {@link CacheEntityDTO#getPkKeys()} y {@link CacheEntityDTO#getFieldsKeys()} y <code>false</code> en caso contrario.
	 * @return el {@link CacheEntity} adaptado a serializable o <code>null</code> en caso de que <code>cacheEntity</code> sea <code>null</code>.
	 */
	public static CacheEntityDTO adapt (final CacheEntity cacheEntity, final boolean ignoreHeaders) {
		
		CacheEntityDTO result;
		String[] pkKeys;
		String[] fieldsKeys;
		Object[] pkValues;
		Object[] fieldValues;
		int i;
		
		// Si no hay que adaptar el objeto se devuelve null
		if (cacheEntity == null) {
			
			result = null;
			
		} else if (cacheEntity.getClass().equals(CacheEntityDTO.class)) {
			
			// Si el tipo de la clase es CacheEntityDTO ya es el tipo que necesitamos
			result = (CacheEntityDTO)cacheEntity;
			
			// Si hay que ignorar las cabeceras se dejan a null
			if (ignoreHeaders) {
				
				// The keys are left out of a copy, so the caller's own object keeps them.
				result = new CacheEntityDTO();
				result.setPkValues(((CacheEntityDTO)cacheEntity).getPkValues());
				result.setFieldValues(((CacheEntityDTO)cacheEntity).getFieldValues());
				
			}
			
		} else {
		
			result = new CacheEntityDTO();
			// Keys and values are parallel arrays: pkKeys[i] names pkValues[i]. Both are sized
			// from the map, then filled in one pass over its entrySet, so their order is the map's
			// iteration order.
			pkValues = new Object[cacheEntity.getPrimaryKeys().size()];
			fieldValues = new Object[cacheEntity.getFields().size()];
			result.setPkValues(pkValues);
			result.setFieldValues(fieldValues);
			
			// En caso de que no haya que ignorar las cabeceras se cargan en el objeto resultado
			pkKeys = null;
			fieldsKeys = null;
			if (!ignoreHeaders) {
				
				pkKeys = new String[cacheEntity.getPrimaryKeys().size()];
				fieldsKeys = new String[cacheEntity.getFields().size()];
				result.setPkKeys(pkKeys);
				result.setFieldsKeys(fieldsKeys);
				
			}
			
			// Se pasan los valores de las claves primarias al objeto resultado
			i = 0;
			for (Map.Entry<String, Object> entry : cacheEntity.getPrimaryKeys().entrySet()) {
					
				if (pkKeys != null) {
					
					pkKeys[i] = entry.getKey();
					
				}
				
				pkValues[i] = entry.getValue();
				i += 1;
					
			}
			
			// Se pasan los valores de los campos al objeto resultado
			i = 0;
			for (Map.Entry<String, Object> entry : cacheEntity.getFields().entrySet()) {
				
				if (fieldsKeys != null) {
					
					fieldsKeys[i] = entry.getKey();
					
				}
				
				fieldValues[i] = entry.getValue();
				i += 1;
				
			}
			
		}
		
		return result;
		
	}
	
	/**
	 * Adapta un {@link List} de {@link CacheEntity}s encapsulándolos en una clase serializable {@link CacheEntityDTO}.
	 * 
	 * @param cacheEntities el {@link List} de {@link CacheEntity} origen.
	 * @param ignoreRedundantHeaders <code>true</code> para adaptar sin cabeceras {@link CacheEntityDTO#getPkKeys()} y {@link CacheEntityDTO#getFieldsKeys()} los elementos posteriores al primero y <code>false</code> para mantenerlas.
	 * @return el {@link CacheEntity} adaptado a serializable o <code>null</code> en caso de que <code>cacheEntitys</code> sea <code>null</code>.
	 */
	public static List<? extends CacheEntityDTO> adapt (final List<? extends CacheEntity> cacheEntities, final boolean ignoreRedundantHeaders) {
		
		List<? extends CacheEntityDTO> result;
		boolean headerFound;
		CacheEntity cacheHeaderEntity;
		CacheEntityDTO cacheEntityDTO;
		
		// Si no hay que adaptar el objeto se devuelve null
		if (cacheEntities == null) {
			
			result = null;
			
		} else {
			
			// An empty input list yields an empty ArrayList, not null.
			result = new ArrayList<CacheEntityDTO> (cacheEntities.size());
			headerFound = false;
			for (CacheEntity cacheEntity : cacheEntities) {
				
				// Al convertir la lista se pasan necesariamente con cabecera,
				// a no ser que su tipo sea CacheEntityDTO
				if (!headerFound) {

					// Null elements are skipped, so the first non-null element is the header.
					cacheHeaderEntity = cacheEntity;

					// Si tiene tipo List<CacheEntityDTO> y no hay cabeceras que quitar se devuelve la misma lista
					if (!ignoreRedundantHeaders && cacheEntities.stream().allMatch(entity -> entity != null && entity.getClass().equals(CacheEntityDTO.class))) {
						
						result = (List<? extends CacheEntityDTO>)cacheEntities;
						break;
						
					}
					
					// The first element always keeps its keys, so one header per list survives
					// even when ignoreRedundantHeaders is true.
					cacheEntityDTO = adapt(cacheHeaderEntity, false);
					if (cacheEntityDTO != null) {
						
						((List<CacheEntityDTO>)result).add(cacheEntityDTO);
						headerFound = true;
						
					}
					
				} else {
					
					// Null elements make adapt return null and are left out of the result.
					cacheEntityDTO = adapt(cacheEntity, ignoreRedundantHeaders);
					if (cacheEntityDTO != null) {
						
						((List<CacheEntityDTO>)result).add(cacheEntityDTO);
						
					}
					
				}
				
			}
			
		}
		
		return result;
		
	}

}
