package com.quaravo.common.business.cache.distributed.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaravo.arquitectura.itxhessian.client.AuthenticationHandler;
import com.quaravo.arquitectura.itxhessian.client.ItxHessianProxyFactory;
import com.quaravo.common.business.cache.distributed.AppItxCacheManager;
import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.cachedata.AppCacheData;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.exceptions.IncompletePrimaryKeyException;
import com.quaravo.common.business.cache.distributed.filter.ComposedFilter;
import com.quaravo.common.business.cache.distributed.filter.Filter;
import com.quaravo.common.business.cache.distributed.filter.LogicOperation;
import com.quaravo.common.business.cache.distributed.filter.PKFilter;
import com.quaravo.common.business.cache.distributed.filter.UnaryFilter;
import com.quaravo.common.business.cache.distributed.server.hessian.ItxServerCacheHessianService;
import com.quaravo.common.business.cache.distributed.server.stub.CacheServerStub;
import com.quaravo.common.business.cache.distributed.support.SimpleCacheEntity;

import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

class RemoteCacheClientTest {

    static final String DEFINITIONS = "<appCacheData>"
            + "<cacheData><alias>stores</alias><primaryKeys><primaryKey>id</primaryKey></primaryKeys>"
            + "<indexes><index>city</index><index>type</index></indexes></cacheData>"
            + "<cacheData><alias>prices</alias><primaryKeys><primaryKey>code</primaryKey><primaryKey>country</primaryKey>"
            + "</primaryKeys></cacheData></appCacheData>";

    static final AtomicInteger AUTHENTICATED = new AtomicInteger();
    static final AuthenticationHandler HANDLER = connection -> {
        AUTHENTICATED.incrementAndGet();
        connection.addHeader("Authorization", "Bearer test");
    };

    @TempDir
    static Path images;
    static String url;
    static CacheServerStub server;
    static AnnotationConfigApplicationContext context;
    static AppItxCacheManager plain;
    static AppItxCacheManager streaming;

    @Configuration
    static class Config {
        @Bean
        ItxServerCacheHessianAdapterClient plain() {
            ItxServerCacheHessianAdapterClient client = new ItxServerCacheHessianAdapterClient(url);
            client.setAuthenticationHandler(HANDLER);
            return client;
        }

        @Bean
        ItxServerCacheHessianAdapterClient streaming() {
            ItxHessianProxyFactory factory = new ItxHessianProxyFactory();
            factory.setAuthenticationHandler(HANDLER);
            ItxServerCacheHessianAdapterClient client = new ItxServerCacheHessianAdapterClient(url);
            client.setFactory(factory);
            client.setUseStreaming(true);
            return client;
        }

        @Bean
        ItxServerCacheHessianClient raw() {
            ItxServerCacheHessianClient client = new ItxServerCacheHessianClient(url);
            client.setAuthenticationHandler(HANDLER);
            return client;
        }
    }

    static CacheEntity row(int pkCount, String names, Object... values) {
        Map<String, Object> pks = new LinkedHashMap<>();
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            (i < pkCount ? pks : fields).put(names.split(",")[i], values[i]);
        }
        return new SimpleCacheEntity(pks, fields);
    }

    @BeforeAll
    static void start() throws Exception {
        Files.write(images.resolve("logo.png"), new byte[] { 1, 2, 3 });
        Map<String, CacheData> definitions = new LinkedHashMap<>();
        for (CacheData data : JAXB.unmarshal(new StringReader(DEFINITIONS), AppCacheData.class).getCacheDatas()) {
            definitions.put(data.getAlias(), data);
        }
        server = new CacheServerStub(definitions, (alias, ctx) -> "stores".equals(alias)
                ? Arrays.asList(row(1, "id,city,type", 1, "Rome", "shop"), row(1, "id,city,type", 2, "Oslo", "shop"),
                        row(1, "id,city,type", 3, "Rome", "outlet"))
                : Arrays.asList(row(2, "code,country,price", "A", "ES", 10)), images);
        url = server.start(0);
        context = new AnnotationConfigApplicationContext(Config.class);
        plain = context.getBean("plain", AppItxCacheManager.class);
        streaming = context.getBean("streaming", AppItxCacheManager.class);
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop();
    }

    @BeforeEach
    void fill() {
        plain.fill((AppCacheData) null);
    }

    static List<Object> ids(List<CacheEntity> rows) {
        List<Object> ids = new ArrayList<>();
        for (CacheEntity row : rows) {
            ids.add(row.getValue("id") + ":" + row.getValue("city") + ":" + row.getValue("type"));
        }
        return ids;
    }

    static Filter and(Filter... filters) {
        return new ComposedFilter(LogicOperation.AND, Arrays.asList(filters));
    }

    @Test
    void readsReturnTheMatchingRowsWithAndWithoutStreaming() {
        assertEquals("Oslo", plain.getPK("stores", 2).getValue("city"));
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("country", "ES");
        key.put("code", "A");
        assertEquals(10L, plain.getComposedPK("prices", key).getNumberValue("price", Long.class));
        assertEquals(Arrays.asList("1:Rome:shop", "2:Oslo:shop", "3:Rome:outlet"), ids(plain.getAll("stores")));
        assertEquals(ids(plain.getAll("stores")), ids(streaming.getAll("stores")));
        Filter in = new UnaryFilter("city", Arrays.asList("Oslo", "Rome"));
        Filter andFilter = and(new UnaryFilter("city", "Rome"), new UnaryFilter("type", "shop"));
        Filter orFilter = new ComposedFilter(LogicOperation.OR,
                Arrays.asList(new UnaryFilter("type", "outlet"), new PKFilter(2)));
        Filter pk = new PKFilter(Arrays.asList(3, 9));
        for (AppItxCacheManager manager : Arrays.asList(plain, streaming)) {
            assertEquals(Arrays.asList("2:Oslo:shop", "1:Rome:shop", "3:Rome:outlet"), ids(manager.filterGet("stores", in)));
            assertEquals(Arrays.asList("1:Rome:shop"), ids(manager.filterGet("stores", andFilter)));
            assertEquals(Arrays.asList("3:Rome:outlet", "2:Oslo:shop"), ids(manager.filterGet("stores", orFilter)));
            assertEquals(Arrays.asList("3:Rome:outlet"), ids(manager.filterGet("stores", pk)));
        }
        assertTrue(AUTHENTICATED.get() > 0);
    }

    @Test
    void administrationEvictsReloadsAndClears() {
        plain.evict("stores");
        assertTrue(plain.getAll("stores").isEmpty());
        assertEquals(1, plain.getAll("prices").size());
        plain.reload("stores");
        assertEquals(3, plain.getAll("stores").size());
        plain.clear();
        assertTrue(plain.getAll("stores").isEmpty());
        assertTrue(plain.getAll("prices").isEmpty());
        plain.reloadCache();
        assertEquals(3, plain.getAll("stores").size());
        plain.clear();
        plain.init(null, null, null);
        assertEquals(1, plain.getAll("prices").size());
    }

    @Test
    void definitionsAndImagesComeFromTheServer() throws Exception {
        Map<String, CacheData> definitions = plain.getCommonAppCacheData();
        assertEquals(Arrays.asList("code", "country"), definitions.get("prices").getPrimaryKeys());
        assertEquals(Arrays.asList("city", "type"), definitions.get("stores").getIndexes());
        try (InputStream image = plain.getImage("logo.png")) {
            assertArrayEquals(new byte[] { 1, 2, 3 }, image.readAllBytes());
        }
    }

    @Test
    void rawServiceProxyReachesTheServer() {
        ItxServerCacheHessianService service = context.getBean(ItxServerCacheHessianService.class);
        assertEquals(3, service.getAll("stores").size());
        assertNull(service.getPK("stores", 42));
    }

    @Test
    void incompleteComposedKeyReachesTheCallerAsAnError() {
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("code", "A");
        assertThrows(IncompletePrimaryKeyException.class, () -> plain.getComposedPK("prices", key));
    }
}
