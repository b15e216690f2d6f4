/*
 * Runs three demonstrations in order and prints what happens. First, a Spring context proxies
 * PriceService so price results are cached in the Ehcache group prices under Spring expression
 * keys, and update removes them. Second, a CacheServerStub serves a stores definition and three
 * rows, and the client built from its URL fetches by primary key and by an index filter. Third, a
 * local HTTP endpoint echoes the Cookie header it receives. This shows InterceptorRestTemplateLtpa
 * copying the LtpaToken2 cookie of the thread-bound request into an outgoing RestTemplate call.
 */
package com.quaravo.common.business.example;

import com.quaravo.common.business.cache.CacheInterceptor;
import com.quaravo.common.business.cache.Cacheable;
import com.quaravo.common.business.cache.ClearCache;
import com.quaravo.common.business.cache.distributed.AppItxCacheManager;
import com.quaravo.common.business.cache.distributed.CacheEntity;
import com.quaravo.common.business.cache.distributed.cachedata.AppCacheData;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.client.ItxServerCacheHessianAdapterClient;
import com.quaravo.common.business.cache.distributed.filter.UnaryFilter;
import com.quaravo.common.business.cache.distributed.server.stub.CacheServerStub;
import com.quaravo.common.business.cache.distributed.support.SimpleCacheEntity;
import com.quaravo.common.business.cache.support.EhCacheProvider;
import com.quaravo.common.business.cache.support.SpringExpressionKeyBuilder;
import com.quaravo.common.business.spring.util.web.interceptor.InterceptorRestTemplateLtpa;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.xml.bind.JAXB;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Uses the library as an application would: the method cache, the remote cache client against the stand-in cache
 * server, and the LtpaToken2 forwarding interceptor.
 */
public class Example {

    public static class PriceService {
        /**
         * For code AB the key is price-AB and the value is AB=20, ten times the code length.
         */
        @Cacheable(value = "prices", keyScript = "'price-' + #_args[0]")
        public String price(String code) {
            System.out.println("  computed price of " + code);
            return code + "=" + code.length() * 10;
        }

        /**
         * Uses the same key script as price, so it removes exactly the entry that price stores for
         * the same code.
         */
        @ClearCache(value = "prices", keyScript = "'price-' + #_args[0]")
        public void update(String code) {
            System.out.println("  updated " + code);
        }
    }

    @Configuration
    @EnableAspectJAutoProxy
    static class Config {
        /**
         * shutdown runs when the try-with-resources block closes the context.
         */
        @Bean(destroyMethod = "shutdown")
        CacheManager cacheManager() {
            net.sf.ehcache.config.Configuration configuration = new net.sf.ehcache.config.Configuration();
            configuration.addCache(new CacheConfiguration("prices", 100));
            return new CacheManager(configuration);
        }

        @Bean
        CacheInterceptor cacheInterceptor(CacheManager cacheManager) {
            EhCacheProvider provider = new EhCacheProvider();
            provider.setManager(cacheManager);
            CacheInterceptor interceptor = new CacheInterceptor();
            interceptor.setCacheProvider(provider);
            // The key scripts use #_args, so the Spring expression builder is required here.
            interceptor.setKeyBuilder(new SpringExpressionKeyBuilder());
            return interceptor;
        }

        @Bean
        PriceService priceService() {
            return new PriceService();
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("1. Method cache");
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class)) {
            PriceService service = context.getBean(PriceService.class);
            System.out.println("  got " + service.price("AB"));
            // Served from the cache, so no computed line is printed. After update, the next call
            // computes the price again.
            System.out.println("  got " + service.price("AB") + " (from the cache)");
            service.update("AB");
            System.out.println("  got " + service.price("AB"));
        }

        System.out.println("2. Remote cache client against the stand-in cache server");
        Map<String, CacheData> definitions = new HashMap<>();
        // Parses a one-definition appCacheData document and keeps its first CacheData: alias
        // stores, primary key id, index city.
        CacheData stores = JAXB.unmarshal(new StringReader("<appCacheData><cacheData><alias>stores</alias>"
                + "<primaryKeys><primaryKey>id</primaryKey></primaryKeys><indexes><index>city</index></indexes>"
                + "</cacheData></appCacheData>"), AppCacheData.class).getCacheDatas().get(0);
        definitions.put("stores", stores);
        // The lambda returns the same three rows whatever alias it is asked for.
        CacheServerStub server = new CacheServerStub(definitions, (alias, context) -> Arrays.asList(
                store(1, "Rome"), store(2, "Oslo"), store(3, "Rome")), Paths.get("images"));
        String url = server.start(0);
        try {
            AppItxCacheManager manager = new ItxServerCacheHessianAdapterClient(url).getObject();
            // The cast selects the fill overload that takes AppCacheData for the null argument.
            manager.fill((AppCacheData) null);
            System.out.println("  getPK(stores, 2): " + manager.getPK("stores", 2).getFields());
            // In the supplied rows, stores 1 and 3 have city Rome.
            for (CacheEntity row : manager.filterGet("stores", new UnaryFilter("city", "Rome"))) {
                System.out.println("  filter city=Rome: " + row.getPrimaryKeys() + " " + row.getFields());
            }
        } finally {
            // Stopped in finally so the server goes down even if a call fails.
            server.stop();
        }

        System.out.println("3. LtpaToken2 forwarded by RestTemplate");
        // Bound to the loopback address on port 0, so the system picks a free port; the port is
        // read back below through getAddress.
        HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint.createContext("/", exchange -> {
            // Echoes the Cookie header as the body. String.valueOf turns a missing header into the
            // text null.
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        endpoint.start();
        try {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.setCookies(new Cookie("LtpaToken2", "token-value"));
            // Binds the request to this thread, where the interceptor looks for the LtpaToken2
            // cookie; the binding is reset in finally.
            RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getInterceptors().add(new InterceptorRestTemplateLtpa());
            String cookie = restTemplate.getForObject("http://127.0.0.1:" + endpoint.getAddress().getPort() + "/", String.class);
            System.out.println("  the endpoint received Cookie: " + cookie);
        } finally {
            RequestContextHolder.resetRequestAttributes();
            // stop(0) closes the endpoint without waiting for open exchanges to finish.
            endpoint.stop(0);
        }
    }

    /**
     * Builds a row with primary key id and a single city field, with insertion order kept.
     */
    private static CacheEntity store(int id, String city) {
        Map<String, Object> pks = new LinkedHashMap<>();
        pks.put("id", id);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("city", city);
        return new SimpleCacheEntity(pks, fields);
    }
}
