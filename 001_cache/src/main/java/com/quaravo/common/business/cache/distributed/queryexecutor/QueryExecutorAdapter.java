package com.quaravo.common.business.cache.distributed.queryexecutor;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a <query-executor> element, which names the class implementing {@link QueryExecutor}, to a new
 * instance made by that class's no-argument constructor, and back.
 */
public class QueryExecutorAdapter extends XmlAdapter<String, QueryExecutor> {

	@Override
	public QueryExecutor unmarshal(String className) throws Exception {
		return (QueryExecutor) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
	}

	@Override
	public String marshal(QueryExecutor queryExecutor) {
		return queryExecutor.getClass().getName();
	}
}
