/*
 * Stand-in for the maker's itxhessian remoting library, which no registry serves.
 */
package com.quaravo.arquitectura.itxhessian.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Out parameter of a streaming call: the server writes rows into it, the client iterates them after the call.
 */
public class StreamParameter<T> implements Iterable<T>, Serializable {

	private static final long serialVersionUID = 1L;

	private final List<T> rows = new ArrayList<T>();

	public void write(T row) {
		rows.add(row);
	}

	@Override
	public Iterator<T> iterator() {
		return rows.iterator();
	}
}
