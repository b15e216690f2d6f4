/*
 * Filters on a secondary index: a key index name plus a value, or a collection of values meaning
 * any of them. buildCacheIndexKey asks the CacheKeyGenerator for one index key per value under the
 * given alias, and a visitor evaluates the filter through getIndexSet.
 */
package com.quaravo.common.business.cache.distributed.filter;

import com.quaravo.common.business.cache.distributed.cachekey.CacheKeyGenerator;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UnaryFilter implements Filter {

	private static final long serialVersionUID = 967077528988648550L;

	private final String keyIndex;
	private final Object value;

	public UnaryFilter(String keyIndex, Object value) {
		this.keyIndex = keyIndex;
		this.value = value;
	}

	public List<Object> buildCacheIndexKey(String alias, CacheKeyGenerator cacheKeyGenerator) {

		List<Object> result = new ArrayList<>();

		// A collection expands to one index key per element, so [a, b] gives two keys, and an
		// empty collection gives none.
		if (value != null && isINFilter(value)) {
			Collection<Object> filterValues = (Collection<Object>) value;
			for (Object filterValue : filterValues) {
				result.add(cacheKeyGenerator.generateCacheIndexKey(alias, keyIndex, filterValue));
			}
		} else {
			// A null value still produces one index key, built with null as the value.
			result.add(cacheKeyGenerator.generateCacheIndexKey(alias, keyIndex, value));
		}

		return result;
	}

	@Override
	public CacheKeysSet getIndexSet(FilterVisitor visitor) {
		return visitor.visit(this);
	}

	private static boolean isINFilter(Object filterValue) {
		return Collection.class.isAssignableFrom(filterValue.getClass());
	}

	@Override
	public boolean isEmptyFilter() {
		// Only a null value counts as empty; an empty collection does not.
		return this.value == null;
	}

	public String getKeyIndex() {
		return keyIndex;
	}

	public Object getValue() {
		return value;
	}
}
