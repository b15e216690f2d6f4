/*
 * Groups child filters under one AND or OR operation to form a tree. Each node passes itself to a
 * FilterVisitor, which turns the tree into a set of cache keys; this class only holds the
 * operation and its children and reports whether all of them are empty.
 */
package com.quaravo.common.business.cache.distributed.filter;

import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;

import java.util.LinkedList;
import java.util.List;

public class ComposedFilter implements Filter {

	private static final long serialVersionUID = 7445848924723825225L;

	private final LogicOperation logicOperation;
	private final List<Filter> filters;

	public ComposedFilter(LogicOperation logicOperation) {
		// Starts with an empty mutable list so addFilter can append to it.
		this(logicOperation, new LinkedList<Filter>());
	}

	public ComposedFilter(LogicOperation logicOperation, List<Filter> filters) {
		this.logicOperation = logicOperation;
		// Keeps the caller's list itself, so addFilter changes that list, and an unmodifiable list
		// makes addFilter throw.
		this.filters = filters;
	}

	public final LogicOperation getLogicOperation() {
		return logicOperation;
	}

	public List<Filter> getFilters() {
		return filters;
	}

	// Visitor Pattern
	@Override
	public CacheKeysSet getIndexSet(FilterVisitor visitor) {
		return visitor.visit(this);
	}

	public void addFilter(Filter filter) {
		this.filters.add(filter);
	}

	@Override
	public boolean isEmptyFilter() {
		// With no children the result stays true, so an empty group counts as an empty filter.
		boolean isEmpty = true;
		for (Filter f : filters) {
			isEmpty &= f.isEmptyFilter();
		}
		return isEmpty;
	}
}
