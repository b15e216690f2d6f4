/*
 * Carries a cache entity across serialization as four arrays: primary-key names and values, and
 * field names and values, where position i of a names array pairs with position i of the matching
 * values array. The CacheEntity accessors never read these arrays themselves. Each first calls
 * initCacheEntity, which builds an equivalent entity once through ClientCacheAdapter.adapt, keeps
 * it and delegates to it.
 */
package com.quaravo.common.business.cache.distributed.server.dto;

import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.client.adapter.ClientCacheAdapter;

import java.io.Serializable;
import java.util.Map;

/**
 * Representación simplificada y serializable de un {@link CacheEntity}.
 * 
 */
public class CacheEntityDTO implements CacheEntity, Serializable {
	
	/**
	 * Identificador del serialVersionUID
	 */
	private static final long serialVersionUID = -3993558477655673448L;
	
	/**
	 * The two names arrays can be null when ServerCacheAdapter adapted the entity without headers.
	 * The value arrays are still filled in the same order as the source maps.
	 */
	private String[] pkKeys;
	private String[] fieldsKeys;
	private Object[] pkValues;
	private Object[] fieldValues;
	
	// En este objeto se almaena el CacheEntity equivalente a este objeto
	private transient CacheEntity cacheEntity = null;

	@Override
	public Map<String, Object> getPrimaryKeys() {
		
		initCacheEntity();
		return cacheEntity.getPrimaryKeys();
		
	}

	@Override
	public Map<String, Object> getFields() {
		
		initCacheEntity();
		return cacheEntity.getFields();
		
	}

	@Override
	public Object getValue(String key) {
		
		initCacheEntity();
		return cacheEntity.getValue(key);
		
	}
	
	@Override
	public <T extends Number> T getNumberValue(String key, Class<T> clazz) {
		
		initCacheEntity();
		return cacheEntity.getNumberValue(key, clazz);
		
	}
	
	/**
	 * The delegate is transient, so after deserialization it is null again and is rebuilt on the
	 * first accessor call. Later calls reuse it.
	 */
	private void initCacheEntity () {
		
		if (cacheEntity == null) {
			
			cacheEntity = ClientCacheAdapter.adapt(this, true);
			
		}
		
	}
	
	// Getters y setters
	public String[] getPkKeys() {
		return pkKeys;
	}
	public void setPkKeys(String[] pkKeys) {
		this.pkKeys = pkKeys;
	}
	public String[] getFieldsKeys() {
		return fieldsKeys;
	}
	public void setFieldsKeys(String[] fieldsKeys) {
		this.fieldsKeys = fieldsKeys;
	}
	public Object[] getPkValues() {
		return pkValues;
	}
	public void setPkValues(Object[] pkValues) {
		this.pkValues = pkValues;
	}
	public Object[] getFieldValues() {
		return fieldValues;
	}
	public void setFieldValues(Object[] fieldValues) {
		this.fieldValues = fieldValues;
	}
	

}
