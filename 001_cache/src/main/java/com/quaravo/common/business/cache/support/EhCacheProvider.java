/*
 * Reads and writes cache values through an ehcache CacheManager, where each group name selects a
 * named Cache from the manager. setManager must be called before any other method. get reads one
 * key from one group, and put stores one Element in every listed group. clearCache removes one key
 * from each listed group, or every entry when the key is null. A group name that the manager does
 * not know raises CacheException.
 */
package com.quaravo.common.business.cache.support;

import com.quaravo.common.business.cache.CacheException;
import com.quaravo.common.business.cache.CacheProvider;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * Implementación de {@link CacheProvider} basada en {@link CacheManager} de ehcache.
 * 
 */
public class EhCacheProvider implements CacheProvider {

	private CacheManager manager;

	/**
	 * Establece el manager ehcache que da acceso a las caches.
	 * @param manager el manager.
	 */
	public void setManager(final CacheManager manager) {
		
		this.manager = manager;
		
	}

	@Override
	public Object get(final String key, final String groupName) throws CacheException {

		Object result;
		Cache cache;
		Element element;
		
		result = null;
		// An unknown group throws an exception. A known group returns null both for an absent key
		// and for a key stored with a null value.
		cache = manager.getCache(groupName);
		if (cache == null) {
			
			throw new CacheException(String.format("No se encuentra la cache correspondiente a \"%s\"", groupName));
			
		}	
		element = cache.get(key);
		if (element != null) {
			
			result = element.getObjectValue();
			
		}
		
		return result;
		
	}

	@Override
	public void put(final String key, final Object value, final String[] groupNames) throws CacheException {
		
		Cache cache;
		Element element;
		
		cache = null;
		// A single Element is built once and is put into every listed group.
		element = new Element(key, value);
		// Groups are handled in array order, and the loop stops at the first unknown group. Any
		// groups before it already hold the new value.
		for (String groupName : groupNames) {
			
			cache = manager.getCache(groupName);
			if (cache == null) {
				
				throw new CacheException(String.format("No se encuentra la cache correspondiente a \"%s\"", groupName));
				
			}
			cache.put(element);
			
		}
		
	}
	
	@Override
	public void clearCache(final String key, final String[] groupNames) throws CacheException {
		
		Cache cache;
		
		cache = null;
		// As in put, an unknown group stops the loop after the earlier groups have already been
		// cleared.
		for (String groupName : groupNames) {
			
			cache = manager.getCache(groupName);
			if (cache == null) {
				
				throw new CacheException(String.format("No se encuentra la cache correspondiente a \"%s\"", groupName));
				
			}
			if (key != null) {
				
				cache.remove(key);
				
			} else {
				
				cache.removeAll();
				
			}
			
		}
		
	}

}
