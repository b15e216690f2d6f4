/*
 * Holds a cache record as two maps: primary keys and non-key fields. They are set through the
 * constructor or the setters. Name lookups check the fields before the primary keys, and numeric
 * lookups convert the value they find to the requested Number class. Equality and hash code use
 * only the primary-key map, so two entities with the same keys and different fields are equal.
 */
package com.quaravo.common.business.cache.distributed.support;

import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.spring.util.NumberUtils;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Implementación básica de {@link com.quaravo.common.business.cache.distributed.CacheEntity}.
 * 
 */
public class SimpleCacheEntity implements CacheEntity, Serializable {
	
	/**
	 * Identificador de versión.
	 */
	private static final long serialVersionUID = -1027826698554717794L;
	
	/**
	 * The empty constructor leaves both maps null, so getValue throws NullPointerException until
	 * both setters have been called.
	 */
	private Map<String, Object> primaryKeys;       // claves primarias del objeto
	private Map<String, Object> fields;            // campos no clave del objeto

	/**
	 * Constructor vacío
	 */
	public SimpleCacheEntity() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param primaryKeys el mapa de claves primarias.
	 * @param fields mapa con los campos no clave.
	 */
	public SimpleCacheEntity(final Map<String, Object> primaryKeys, final Map<String, Object> fields) {

		super();
		this.primaryKeys = primaryKeys;
		this.fields = fields;
	}

	@Override
	public final Map<String, Object> getPrimaryKeys() {

		return primaryKeys;
	}

	@Override
	public final Map<String, Object> getFields() {

		return fields;
	}
	
	public void setFields(final Map<String, Object> fields) {
		
		this.fields = fields;
		
	}
	
	public void setPrimaryKeys(final Map<String, Object> primaryKeys) {
		
		this.primaryKeys = primaryKeys;
		
	}

	@Override
	public final Object getValue(final String key) {

		// A field that is absent, or present with a null value, falls through to the primary keys.
		// For example, with fields {a=null} and keys {a=1}, getValue("a") returns 1.
		Object value = fields.get(key);
		if (value != null) {
			
			return value;
			
		}
		
		return primaryKeys.get(key);
	}
	
	@Override
	public final <T extends Number> T getNumberValue(final String key, final Class<T> clazz) {
		
		Object value;
		
		// A missing value returns null without any conversion. Any other value must be a Number,
		// or the cast below throws ClassCastException. NumberUtils then converts it to clazz.
		value = getValue(key);
		if (value == null) {
			
			return null;
			
		}
		return (T) NumberUtils.convertNumberToTargetClass((Number)value, clazz);
		
	}

	@Override
	public final boolean equals(final Object other) {

		SimpleCacheEntity castOther;

	    if (!(other instanceof SimpleCacheEntity)) {
	    	
	      return false;
	      
	    }
	    castOther = (SimpleCacheEntity) other;
	    // Only primaryKeys is compared, which keeps equals consistent with hashCode. Because the
	    // check uses instanceof, an instance of a subclass can equal a base instance.
	    return new EqualsBuilder().append(primaryKeys, castOther.primaryKeys).isEquals();
	  }

	@Override
	public final int hashCode() {

		return new HashCodeBuilder().append(primaryKeys).toHashCode();
		
	}
}
