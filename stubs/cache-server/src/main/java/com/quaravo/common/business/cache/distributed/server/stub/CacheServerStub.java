/*
 * Stand-in for the remote cache server, which is not part of this library: it keeps the caches in memory and
 * serves ItxServerCacheHessianService with Hessian over HTTP on 127.0.0.1.
 */
package com.quaravo.common.business.cache.distributed.server.stub;

import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianFactory;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.server.HessianSkeleton;
import com.quaravo.arquitectura.itxhessian.common.StreamParameter;
import com.quaravo.common.business.cache.distributed.CacheDataProvider;
import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeyGenerator;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;
import com.quaravo.common.business.cache.distributed.filter.ComposedFilter;
import com.quaravo.common.business.cache.distributed.filter.Filter;
import com.quaravo.common.business.cache.distributed.filter.FilterVisitor;
import com.quaravo.common.business.cache.distributed.filter.LogicOperation;
import com.quaravo.common.business.cache.distributed.filter.PKFilter;
import com.quaravo.common.business.cache.distributed.filter.UnaryFilter;
import com.quaravo.common.business.cache.distributed.server.adapter.ServerCacheAdapter;
import com.quaravo.common.business.cache.distributed.server.dto.CacheEntityDTO;
import com.quaravo.common.business.cache.distributed.server.hessian.ItxServerCacheHessianService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheServerStub implements ItxServerCacheHessianService {

	/** Keys of this server: the alias with the key values, or with the index name and value. */
	private static final CacheKeyGenerator KEYS = new CacheKeyGenerator() {
		@Override
		public Object generateCacheKey(String alias, List<Object> keyValues) {
			return alias + keyValues;
		}

		@Override
		public Object generateCacheIndexKey(String alias, String index, Object indexValue) {
			return alias + "." + index + "=" + indexValue;
		}

		@Override
		public Object buildKeyAllIdsDataAlias(String alias) {
			return alias + ".ids";
		}

		@Override
		public Object buildKeyAllIndexesDataAlias(String alias) {
			return alias + ".indexes";
		}
	};

	/** The rows of one alias by key, and the row keys under each index key. */
	private static final class Group {
		final Map<Object, CacheEntity> rows = new LinkedHashMap<>();
		final Map<Object, CacheKeysSet> indexes = new HashMap<>();
	}

	private final Map<String, CacheData> cacheData;
	private final CacheDataProvider cacheDataProvider;
	private final Path imageFolder;
	private final Map<String, Group> groups = new ConcurrentHashMap<>();
	private HttpServer server;

	public CacheServerStub(Map<String, CacheData> cacheData, CacheDataProvider cacheDataProvider, Path imageFolder) {
		this.cacheData = cacheData;
		this.cacheDataProvider = cacheDataProvider;
		this.imageFolder = imageFolder;
	}

	/**
	 * Serves this cache on 127.0.0.1.
	 * 
	 * @param port the port, 0 for any free one
	 * @return the URL of the service
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/cache";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		HessianSkeleton skeleton = new HessianSkeleton(this, ItxServerCacheHessianService.class);
		skeleton.setHessianFactory(new StreamReplyFactory());
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try {
			skeleton.invoke(exchange.getRequestBody(), reply);
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
		exchange.sendResponseHeaders(200, reply.size());
		try (OutputStream body = exchange.getResponseBody()) {
			reply.writeTo(body);
		}
	}

	/** Replies to a call that has a StreamParameter argument with that parameter, once the call has filled it. */
	private static final class StreamReplyFactory extends HessianFactory {
		private Object streamParameter;

		private Object keep(Object argument) {
			if (argument instanceof StreamParameter) {
				streamParameter = argument;
			}
			return argument;
		}

		// ItxHessianProxyFactory sends Hessian 1 calls and reads Hessian 2 replies.
		@Override
		public HessianInput createHessianInput(InputStream is) {
			return new HessianInput(is) {
				@Override
				public Object readObject(Class cl) throws IOException {
					// Unlike a plain HessianInput, which only returns each value it reads, this
					// override also keeps any StreamParameter argument so that the reply can
					// return it once the call has written its rows.
					return keep(super.readObject(cl));
				}
			};
		}

		@Override
		public Hessian2Output createHessian2Output(OutputStream os) {
			return new Hessian2Output(os) {
				@Override
				public void writeReply(Object o) throws IOException {
					// Unlike Hessian2Output, which writes the reply value it is given, this
					// override sends the kept StreamParameter in place of a null reply, which is
					// what HessianSkeleton passes for a void method such as streamGetAll.
					super.writeReply(o == null ? streamParameter : o);
				}
			};
		}
	}

	private void load(String alias) {
		CacheData data = cacheData.get(alias);
		Group group = new Group();
		for (CacheEntity entity : cacheDataProvider.getData(alias, new HashMap<String, Object>())) {
			Object key = new PKFilter(Collections.singletonList(entity.getPrimaryKeys())).buildCacheKey(data, KEYS).get(0);
			group.rows.put(key, entity);
			if (data.haveIndexes()) {
				for (String index : data.getIndexes()) {
					group.indexes.computeIfAbsent(KEYS.generateCacheIndexKey(alias, index, entity.getValue(index)),
							k -> new CacheKeysSet()).add(key);
				}
			}
		}
		groups.put(alias, group);
	}

	private Group group(String alias) {
		Group group = groups.get(alias);
		return group != null ? group : new Group();
	}

	@Override
	public void refresh() {
		fill();
	}

	@Override
	public void fill() {
		for (String alias : cacheData.keySet()) {
			load(alias);
		}
	}

	@Override
	public void evict(String key) {
		groups.remove(key);
	}

	@Override
	public void reload(String instance) {
		load(instance);
	}

	@Override
	public void reloadCache() {
		fill();
	}

	@Override
	public void clear() {
		groups.clear();
	}

	@Override
	public CacheEntityDTO getPK(String key, Object pkKey) {
		return find(key, new PKFilter(pkKey));
	}

	@Override
	public CacheEntityDTO getComposedPK(String key, Map<String, Object> pkKeys) {
		return find(key, new PKFilter(Collections.singletonList(pkKeys)));
	}

	private CacheEntityDTO find(String alias, PKFilter filter) {
		Object key = filter.buildCacheKey(cacheData.get(alias), KEYS).get(0);
		return ServerCacheAdapter.adapt(group(alias).rows.get(key), false);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<CacheEntityDTO> filterGet(String key, Filter filter) {
		Group group = group(key);
		List<CacheEntity> rows = new ArrayList<>();
		for (Object rowKey : filter.getIndexSet(new KeysVisitor(cacheData.get(key), group))) {
			rows.add(group.rows.get(rowKey));
		}
		return (List<CacheEntityDTO>) ServerCacheAdapter.adapt(rows, true);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<CacheEntityDTO> getAll(String key) {
		return (List<CacheEntityDTO>) ServerCacheAdapter.adapt(new ArrayList<>(group(key).rows.values()), true);
	}

	@Override
	public void streamFilterGet(String name, Filter filter, StreamParameter<CacheEntityDTO> streamParameter) {
		filterGet(name, filter).forEach(streamParameter::write);
	}

	@Override
	public void streamGetAll(String name, StreamParameter<CacheEntityDTO> streamParameter) {
		getAll(name).forEach(streamParameter::write);
	}

	@Override
	public Map<String, CacheData> getCacheData() {
		return cacheData;
	}

	@Override
	public InputStream getImage(String imageName) {
		try {
			return Files.newInputStream(imageFolder.resolve(imageName));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Resolves a filter to the keys of the rows it selects. */
	private static final class KeysVisitor implements FilterVisitor {
		private final CacheData data;
		private final Group group;

		KeysVisitor(CacheData data, Group group) {
			this.data = data;
			this.group = group;
		}

		@Override
		public CacheKeysSet visit(UnaryFilter filter) {
			CacheKeysSet keys = new CacheKeysSet();
			for (Object indexKey : filter.buildCacheIndexKey(data.getAlias(), KEYS)) {
				keys.addAll(group.indexes.getOrDefault(indexKey, new CacheKeysSet()));
			}
			return keys;
		}

		@Override
		public CacheKeysSet visit(PKFilter filter) {
			CacheKeysSet keys = new CacheKeysSet();
			keys.addAll(filter.buildCacheKey(data, KEYS));
			keys.retainAll(group.rows.keySet());
			return keys;
		}

		@Override
		public CacheKeysSet visit(ComposedFilter filter) {
			CacheKeysSet keys = null;
			for (Filter child : filter.getFilters()) {
				CacheKeysSet childKeys = child.getIndexSet(this);
				if (keys == null) {
					keys = childKeys;
				} else if (filter.getLogicOperation() == LogicOperation.AND) {
					keys.retainAll(childKeys);
				} else {
					keys.addAll(childKeys);
				}
			}
			return keys != null ? keys : new CacheKeysSet();
		}
	}
}
