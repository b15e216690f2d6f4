/*
 * Double dispatch target: one visit overload for each concrete filter kind, each returning a key
 * set.
 */
package com.quaravo.common.business.cache.distributed.filter;

import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;

public interface FilterVisitor {

	CacheKeysSet visit(UnaryFilter filter);

	CacheKeysSet visit(ComposedFilter filter);

	CacheKeysSet visit(PKFilter filter);

}
