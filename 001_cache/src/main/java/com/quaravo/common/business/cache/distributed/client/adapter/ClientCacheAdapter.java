/*
 * Turns CacheEntityDTO objects from the remote cache service into CacheEntity values, either by
 * rebuilding a SimpleCacheEntity from the DTO's parallel key and value arrays or by returning the
 * DTOs themselves.
 */
package com.quaravo.common.business.cache.distributed.client.adapter;

import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.server.dto.CacheEntityDTO;
import com.quaravo.common.business.cache.distributed.support.SimpleCacheEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClientCacheAdapter {

	private ClientCacheAdapter() {
	}

	/**
	 * With forceAdapt, the i-th key pairs with the i-th value, so each values array must be at
	 * least as long as its keys array; pkKeys [id] and pkValues [7] give {id=7}, in key order.
	 */
	public static CacheEntity adapt(final CacheEntityDTO cacheEntityDTO, boolean forceAdapt) {
		if (forceAdapt) {
			final Map<String, Object> primaryKeys = new LinkedHashMap<String, Object>(cacheEntityDTO.getPkKeys().length);
			final Map<String, Object> fields = new LinkedHashMap<String, Object>(cacheEntityDTO.getFieldsKeys().length);
			for (int i = 0; i < cacheEntityDTO.getPkKeys().length; i++) {
				primaryKeys.put(cacheEntityDTO.getPkKeys()[i], cacheEntityDTO.getPkValues()[i]);
			}

			for (int i = 0; i < cacheEntityDTO.getFieldsKeys().length; i++) {
				fields.put(cacheEntityDTO.getFieldsKeys()[i], cacheEntityDTO.getFieldValues()[i]);
			}

			return new SimpleCacheEntity(primaryKeys, fields);
		} else {
			return cacheEntityDTO;
		}
	}

	/**
	 * The iterator is taken once; every later DTO receives the first DTO's header arrays, so all
	 * entries share those arrays, and an empty source gives an empty list.
	 */
	public static List<CacheEntity> adapt(final Iterable<CacheEntityDTO> cacheEntitiesDTO) {
		List<CacheEntity> result = new ArrayList<CacheEntity>();
		String[] pkHeaders = null;
		String[] fieldHeaders = null;
		Iterator<CacheEntityDTO> iterator = cacheEntitiesDTO.iterator();
		if (iterator.hasNext()) {
			CacheEntityDTO cacheEntityDTO = iterator.next();
			pkHeaders = cacheEntityDTO.getPkKeys();
			fieldHeaders = cacheEntityDTO.getFieldsKeys();
			result.add(cacheEntityDTO);
		}

		while (iterator.hasNext()) {
			CacheEntityDTO cacheEntityDTO = iterator.next();
			cacheEntityDTO.setPkKeys(pkHeaders);
			cacheEntityDTO.setFieldsKeys(fieldHeaders);
			result.add(cacheEntityDTO);
		}

		return result;
	}
}
