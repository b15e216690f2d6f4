/*
 * Filters by primary key, either with one value or a collection of values for a single-column key,
 * or with maps from key column to value for a composite key. buildCacheKey turns these into cache
 * keys through a CacheKeyGenerator, using the alias and primary-key columns of the CacheData. Like
 * the other filters, it hands itself to a visitor for evaluation.
 */
package com.quaravo.common.business.cache.distributed.filter;

import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeyGenerator;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;
import com.quaravo.common.business.cache.distributed.exceptions.IncompletePrimaryKeyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PKFilter implements Filter {

	private static final long serialVersionUID = -5091245688822917747L;

	private Object pkValueFilter;
	private Map<String, Object>[] composedPKValueFilter;
	/**
	 * Fixed by the constructor used and picks which of the two value fields buildCacheKey reads.
	 */
	private final boolean isSimpleKey;

	public PKFilter(Object pkValue) {
		this.pkValueFilter = pkValue;
		this.isSimpleKey = true;
	}

	public PKFilter(List<Map<String, Object>> composedPKValues) {
		// Copies the list into an array so it can share the varargs constructor.
		this(composedPKValues.toArray(new Map[0]));
	}

	/**
	 * A call with no arguments gives an empty array, not null, so isEmptyFilter reports false and
	 * buildCacheKey returns an empty list.
	 */
	public PKFilter(Map<String, Object>... composedPKValue) {
		this.composedPKValueFilter = composedPKValue;
		isSimpleKey = false;
	}

	public List<Object> buildCacheKey(CacheData cacheData, CacheKeyGenerator cacheKeyGenerator) {

		List<Object> result = new ArrayList<>();

		if (isSimpleKey) {
			// A single value only fits when the data has exactly one primary-key column; otherwise
			// the exception message holds the whole column list.
			if (cacheData.getPrimaryKeys().size() != 1) {
				throw new IncompletePrimaryKeyException(cacheData.getAlias(), cacheData.getPrimaryKeys().toString());
			} else {
				// A collection is treated as an IN list: values [5, 7] give two keys, each built
				// from a one-element list.
				if (pkValueFilter != null && isINFilter(pkValueFilter)) {
					Collection<Object> filterValues = (Collection<Object>) pkValueFilter;
					for (Object filterValue : filterValues) {
						result.add(cacheKeyGenerator.generateCacheKey(cacheData.getAlias(), Arrays.asList(filterValue)));
					}
				} else {
					// A null value is not skipped; it still yields one key built from a list
					// holding null.
					result.add(cacheKeyGenerator.generateCacheKey(cacheData.getAlias(), Arrays.asList(pkValueFilter)));
				}
			}
		} else {
			for (Map<String, Object> composedKey : this.composedPKValueFilter) {
				result.add(getCacheKeyFromPrimaryKeys(cacheData, cacheKeyGenerator, composedKey));
			}
		}

		return result;
	}

	/**
	 * Key values are gathered in the order of cacheData.getPrimaryKeys(), not the map's order, and
	 * map entries that are not key columns are ignored.
	 */
	private static Object getCacheKeyFromPrimaryKeys(CacheData cacheData, CacheKeyGenerator cacheKeyGenerator,
			Map<String, Object> primaryKeys) {
		List<Object> pkValues = new ArrayList<>();
		for (String pk : cacheData.getPrimaryKeys()) {
			Object pkValue = primaryKeys.get(pk);
			// A column that is missing from the map and one mapped to null are handled the same
			// way, so the exception names that column.
			if (pkValue == null) {
				throw new IncompletePrimaryKeyException(cacheData.getAlias(), pk);
			} else {
				pkValues.add(pkValue);
			}
		}
		return cacheKeyGenerator.generateCacheKey(cacheData.getAlias(), pkValues);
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
		// Only the field used by the chosen mode counts; an empty collection or empty array is not
		// treated as empty.
		return (isSimpleKey && pkValueFilter == null) || (!isSimpleKey && composedPKValueFilter == null);
	}

	public Map<String, Object>[] getComposedPKValueFilter() {
		return composedPKValueFilter;
	}

	public Object getPkValueFilter() {
		return pkValueFilter;
	}
}
