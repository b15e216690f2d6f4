/*
 * The two ways ComposedFilter combines the results of its child filters.
 */
package com.quaravo.common.business.cache.distributed.filter;

public enum LogicOperation {

	AND, OR;
}
