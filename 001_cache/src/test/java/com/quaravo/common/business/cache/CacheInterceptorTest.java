/*
 * Checks the annotation-driven method cache end to end. A Spring context with auto-proxying wires
 * an Ehcache manager holding one group, "g", a provider over it and a CacheInterceptor, then
 * proxies Service, whose counter shows when a method body really ran. The context is built once
 * for the class and closed after all tests. Each test therefore starts by clearing the counter and
 * the group and by putting back the script key builder that one test swaps out. Cache contents are
 * read straight from the Ehcache group to see which keys the interceptor wrote or removed.
 */
package com.quaravo.common.business.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaravo.common.business.cache.support.EhCacheProvider;
import com.quaravo.common.business.cache.support.ScriptKeyBuilder;
import com.quaravo.common.business.cache.support.SpringExpressionKeyBuilder;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

class CacheInterceptorTest {

    /**
     * Every method bumps the shared counter, so a count lower than the number of calls means a
     * cached value was returned without running the body.
     */
    public static class Service {
        final AtomicInteger calls = new AtomicInteger();

        public AtomicInteger calls() {
            return calls;
        }

        @Cacheable("g")
        public String square(int n) {
            calls.incrementAndGet();
            return "sq" + n * n;
        }

        @Cacheable(value = "g", keyScript = "'item-' + _args[0]")
        public String item(int id) {
            calls.incrementAndGet();
            return "item" + id;
        }

        /**
         * Uses #_args, the variable syntax of Spring expressions, unlike the bare _args of the
         * other scripts. It is only called after the test installs SpringExpressionKeyBuilder.
         */
        @Cacheable(value = "g", keyScript = "'spel-' + #_args[0]")
        public String spel(int id) {
            calls.incrementAndGet();
            return "spel" + id;
        }

        @ClearCache(value = "g", keyScript = "'item-' + _args[0]")
        public void evict(int id) {
            calls.incrementAndGet();
        }

        @ClearCache(value = "g", clearAll = true)
        public void evictAll() {
            calls.incrementAndGet();
        }

        /**
         * Names no cache group; the test expects the interceptor to reject this with
         * CacheException before the body runs.
         */
        @ClearCache(keyScript = "'x'")
        public void noGroup() {
            calls.incrementAndGet();
        }

        /**
         * The script is unbalanced, so building the key fails and the body is never reached.
         */
        @ClearCache(value = "g", keyScript = "broken(")
        public void broken() {
            calls.incrementAndGet();
        }
    }

    @Configuration
    @EnableAspectJAutoProxy
    static class Config {
        /**
         * shutdown runs when the context closes, releasing the Ehcache manager.
         */
        @Bean(destroyMethod = "shutdown")
        CacheManager cacheManager() {
            net.sf.ehcache.config.Configuration configuration = new net.sf.ehcache.config.Configuration();
            configuration.setName("interceptor-test");
            // Group "g" holds up to 100 entries on the heap, far more than any test stores.
            configuration.addCache(new CacheConfiguration("g", 100));
            return new CacheManager(configuration);
        }

        @Bean
        EhCacheProvider cacheProvider(CacheManager cacheManager) {
            EhCacheProvider provider = new EhCacheProvider();
            provider.setManager(cacheManager);
            return provider;
        }

        @Bean
        CacheInterceptor cacheInterceptor(EhCacheProvider cacheProvider) {
            CacheInterceptor interceptor = new CacheInterceptor();
            interceptor.setCacheProvider(cacheProvider);
            interceptor.setKeyBuilder(new ScriptKeyBuilder());
            return interceptor;
        }

        @Bean
        Service service() {
            return new Service();
        }
    }

    /**
     * Shared by all tests, so only the state that reset() restores is isolated per test.
     */
    static AnnotationConfigApplicationContext context;
    Service service;
    net.sf.ehcache.Cache cache;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(Config.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @BeforeEach
    void reset() {
        service = context.getBean(Service.class);
        service.calls().set(0);
        cache = context.getBean(CacheManager.class).getCache("g");
        cache.removeAll();
        // Undoes the builder swap made by the Spring expression test, since the interceptor bean
        // is shared across tests.
        context.getBean(CacheInterceptor.class).setKeyBuilder(new ScriptKeyBuilder());
    }

    @Test
    void sameArgumentsAreServedFromTheCacheUnderTheDefaultKey() {
        assertEquals("sq4", service.square(2));
        assertEquals("sq4", service.square(2));
        assertEquals(1, service.calls().get());
        assertEquals("sq9", service.square(3));
        assertEquals(2, service.calls().get());
        List<?> keys = cache.getKeys();
        assertEquals(2, keys.size());
        // Default keys have the form method name, then _md5hex_, then 32 lowercase hex digits, so
        // square(2) and square(3) give two distinct entries.
        assertTrue(keys.stream().allMatch(k -> k.toString().matches("square_md5hex_[0-9a-f]{32}")), keys.toString());
    }

    @Test
    void scriptKeyBuilderBuildsTheKeyFromTheArguments() {
        service.item(5);
        service.item(5);
        assertEquals(1, service.calls().get());
        // The script 'item-' + _args[0] with id 5 gives the key item-5, under which the returned
        // value is stored.
        assertEquals("item5", cache.get("item-5").getObjectValue());
    }

    @Test
    void springExpressionKeyBuilderBuildsTheKeyFromTheArguments() {
        context.getBean(CacheInterceptor.class).setKeyBuilder(new SpringExpressionKeyBuilder());
        service.spel(7);
        service.spel(7);
        assertEquals(1, service.calls().get());
        assertEquals("spel7", cache.get("spel-7").getObjectValue());
    }

    @Test
    void clearCacheRemovesOneKeyOrTheWholeGroup() {
        service.item(1);
        service.item(2);
        // evict(1) builds item-1 and removes only that entry. The count of 4 below shows that the
        // bodies of both clear methods still run.
        service.evict(1);
        assertNull(cache.get("item-1"));
        assertNotNull(cache.get("item-2"));
        service.evictAll();
        assertEquals(0, cache.getSize());
        assertEquals(4, service.calls().get());
    }

    @Test
    void clearCacheFailsWithoutGroupsOrWhenTheKeyScriptFails() {
        service.item(1);
        // CacheException is checked and the proxied methods don't declare it, so the proxy wraps
        // it in UndeclaredThrowableException.
        UndeclaredThrowableException noGroup = assertThrows(UndeclaredThrowableException.class, service::noGroup);
        assertInstanceOf(CacheException.class, noGroup.getCause());
        UndeclaredThrowableException broken = assertThrows(UndeclaredThrowableException.class, service::broken);
        assertInstanceOf(CacheException.class, broken.getCause());
        assertNotNull(cache.get("item-1"));
        // Only the item call ran: neither failing method reached its body, and nothing was
        // cleared.
        assertEquals(1, service.calls().get());
    }

    @Test
    void providerRejectsAGroupThatDoesNotExist() {
        EhCacheProvider provider = context.getBean(EhCacheProvider.class);
        // Called on the provider directly rather than through a proxy, so the checked exception
        // arrives unwrapped.
        assertThrows(CacheException.class, () -> provider.get("k", "missing"));
        assertThrows(CacheException.class, () -> provider.put("k", "v", new String[] { "missing" }));
        assertThrows(CacheException.class, () -> provider.clearCache(null, new String[] { "missing" }));
    }
}
