/*
 * Common type for serializable filter nodes that hand themselves to a visitor to produce a key
 * set.
 */
package com.quaravo.common.business.cache.distributed.filter;

import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;

import java.io.Serializable;

public interface Filter extends Serializable {

	CacheKeysSet getIndexSet(FilterVisitor visitor);

	boolean isEmptyFilter();
}
