/*
 * Tests how filters turn into cache keys: PKFilter builds entry keys from primary key values,
 * UnaryFilter builds index keys, and ComposedFilter combines its children. KEYS renders keys as
 * readable strings so expected values can be written out. cacheData builds a definition with an
 * alias and ordered primary key names. RecordingVisitor follows the double dispatch: a filter's
 * getIndexSet calls back the visit overload for its own type, and the composed overload recurses
 * into each child with the same visitor. The log therefore shows the order in which filters were
 * reached.
 */
package com.quaravo.common.business.cache.distributed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.cachedata.PrimaryKey;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeyGenerator;
import com.quaravo.common.business.cache.distributed.cachekey.CacheKeysSet;
import com.quaravo.common.business.cache.distributed.exceptions.IncompletePrimaryKeyException;
import com.quaravo.common.business.cache.distributed.filter.ComposedFilter;
import com.quaravo.common.business.cache.distributed.filter.Filter;
import com.quaravo.common.business.cache.distributed.filter.FilterVisitor;
import com.quaravo.common.business.cache.distributed.filter.LogicOperation;
import com.quaravo.common.business.cache.distributed.filter.PKFilter;
import com.quaravo.common.business.cache.distributed.filter.UnaryFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FilterTest {

    /**
     * Entry keys are the alias followed by the value list's toString, so alias stores with value 7
     * gives stores[7]. Index keys are alias.index=value.
     */
    static final CacheKeyGenerator KEYS = new CacheKeyGenerator() {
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

    static CacheData cacheData(String alias, String... pks) {
        CacheData data = new CacheData();
        data.setAlias(alias);
        List<PrimaryKey> keys = new ArrayList<>();
        for (String pk : pks) {
            PrimaryKey key = new PrimaryKey();
            key.setValue(pk);
            keys.add(key);
        }
        data.setPrimaryKeys(keys);
        return data;
    }

    /** Records which overload each filter dispatched to. */
    static class RecordingVisitor implements FilterVisitor {
        /**
         * Supplies the alias and the primary key order that the unary and pk overloads need.
         */
        final CacheData data;
        final List<String> visited = new ArrayList<>();

        RecordingVisitor(CacheData data) {
            this.data = data;
        }

        @Override
        public CacheKeysSet visit(UnaryFilter filter) {
            visited.add("unary");
            CacheKeysSet set = new CacheKeysSet();
            set.addAll(filter.buildCacheIndexKey(data.getAlias(), KEYS));
            return set;
        }

        @Override
        public CacheKeysSet visit(ComposedFilter filter) {
            visited.add("composed:" + filter.getLogicOperation());
            CacheKeysSet set = new CacheKeysSet();
            for (Filter child : filter.getFilters()) {
                set.addAll(child.getIndexSet(this));
            }
            return set;
        }

        @Override
        public CacheKeysSet visit(PKFilter filter) {
            visited.add("pk");
            CacheKeysSet set = new CacheKeysSet();
            set.addAll(filter.buildCacheKey(data, KEYS));
            return set;
        }
    }

    /**
     * Puts country before code on purpose, and leaves code out when it is null to make an
     * incomplete key.
     */
    static Map<String, Object> key(Object code, Object country) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("country", country);
        if (code != null) {
            map.put("code", code);
        }
        return map;
    }

    @Test
    void pkFilterBuildsSimpleInAndComposedKeys() {
        CacheData simple = cacheData("stores", "id");
        assertEquals(Arrays.asList("stores[7]"), new PKFilter(7).buildCacheKey(simple, KEYS));
        assertEquals(Arrays.asList("stores[1]", "stores[2]"), new PKFilter(Arrays.asList(1, 2)).buildCacheKey(simple, KEYS));
        CacheData composed = cacheData("prices", "code", "country");
        List<Map<String, Object>> keys = Arrays.asList(key("A", "ES"), key("B", "FR"));
        // Values follow the definition's order, code then country, rather than the map's insertion
        // order, so key(A, ES) gives prices[A, ES].
        assertEquals(Arrays.asList("prices[A, ES]", "prices[B, FR]"), new PKFilter(keys).buildCacheKey(composed, KEYS));
    }

    @Test
    void pkFilterRejectsIncompleteKeys() {
        CacheData composed = cacheData("prices", "code", "country");
        // A single value can't fill a two-column key, and a map missing code is incomplete too;
        // both throw IncompletePrimaryKeyException.
        assertThrows(IncompletePrimaryKeyException.class, () -> new PKFilter("A").buildCacheKey(composed, KEYS));
        assertThrows(IncompletePrimaryKeyException.class,
                () -> new PKFilter(Arrays.asList(key(null, "ES"))).buildCacheKey(composed, KEYS));
    }

    @Test
    void unaryFilterInGivesOneIndexKeyPerValue() {
        assertEquals(Arrays.asList("stores.city=Rome", "stores.city=Oslo"),
                new UnaryFilter("city", Arrays.asList("Rome", "Oslo")).buildCacheIndexKey("stores", KEYS));
        // A null value makes the filter empty, but an empty list does not.
        assertTrue(new UnaryFilter("city", null).isEmptyFilter());
        assertFalse(new UnaryFilter("city", Arrays.asList()).isEmptyFilter());
    }

    @Test
    void composedFilterDispatchesToEachOverloadAndIsEmptyOnlyWhenAllChildrenAre() {
        ComposedFilter filter = new ComposedFilter(LogicOperation.AND);
        filter.addFilter(new UnaryFilter("city", "Rome"));
        filter.addFilter(new PKFilter(3));
        RecordingVisitor visitor = new RecordingVisitor(cacheData("stores", "id"));
        CacheKeysSet keys = filter.getIndexSet(visitor);
        // The composed filter is visited first, then its children in the order they were added.
        assertEquals(Arrays.asList("composed:AND", "unary", "pk"), visitor.visited);
        // Compared as an ordered list, so the test expects CacheKeysSet to keep insertion order.
        assertEquals(Arrays.asList("stores.city=Rome", "stores[3]"), new ArrayList<>(keys));
        assertFalse(filter.isEmptyFilter());
        ComposedFilter empty = new ComposedFilter(LogicOperation.OR);
        empty.addFilter(new UnaryFilter("city", null));
        // The cast sends the null to the constructor taking an Object. With both children empty,
        // the composed filter counts as empty.
        empty.addFilter(new PKFilter((Object) null));
        assertTrue(empty.isEmptyFilter());
    }
}
