/*
 * Unmarshals small XML strings with JAXB to check how the cache descriptor and the application
 * cache definitions bind, including the defaults their getters fall back on. Query executor
 * elements are turned into ListQueryExecutor instances by class name, so each test builds only the
 * objects its XML names.
 */
package com.quaravo.common.business.cache.distributed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaravo.common.business.cache.distributed.cachedata.AppCacheData;
import com.quaravo.common.business.cache.distributed.cachedata.CacheData;
import com.quaravo.common.business.cache.distributed.cachedata.CacheDataLevel;
import com.quaravo.common.business.cache.distributed.descriptor.Cache;
import com.quaravo.common.business.cache.distributed.descriptor.Level;
import com.quaravo.common.business.cache.distributed.queryexecutor.QueryExecutor;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

class XmlBindingTest {

    /**
     * Public, static and with the implicit no-argument constructor, because QueryExecutorAdapter
     * creates executors through Class.forName and that constructor. getName gives the nested
     * binary name with $, which Class.forName accepts.
     */
    public static class ListQueryExecutor implements QueryExecutor {
        @Override
        public Iterable<CacheEntity> execute(CacheData params) {
            return Collections.emptyList();
        }
    }

    @Test
    void cacheDescriptorReadsLevelsRegionsAndConfigurationParams() {
        String xml = "<cache><disk_store_path>/tmp/c</disk_store_path>"
                + "<level><type>global</type><region>shared</region><capacity>10</capacity>"
                + "<configuration><configuration-param key='ttl'>60</configuration-param>"
                + "<configuration-param key='mode'>lazy</configuration-param></configuration></level>"
                + "<level><type>app</type><region></region></level></cache>";
        Cache cache = JAXB.unmarshal(new StringReader(xml), Cache.class);
        assertEquals("/tmp/c", cache.getDiskStorePath());
        List<Level> levels = cache.getLevels();
        assertEquals(2, levels.size());
        assertEquals("shared", levels.get(0).getRealRegion());
        // Capacity is kept as the text 10, not as a number.
        assertEquals("10", levels.get(0).getCapacity());
        // The second level's region element is empty, so the expected region is its type, app.
        assertEquals("app", levels.get(1).getRealRegion());
        // Parameters are looked up by their key attribute, and the value is the element text.
        assertEquals("60", levels.get(0).getConfiguration().getConfigurationParamsMap().get("ttl").getValue());
        assertEquals("lazy", levels.get(0).getConfiguration().getConfigurationParamsMap().get("mode").getValue());
    }

    @Test
    void appCacheDataReadsKeysIndexesFiltersAndQueryExecutors() {
        String executor = ListQueryExecutor.class.getName();
        String xml = "<appCacheData><supportLanguagesIds>1,2</supportLanguagesIds>"
                + "<query-executors><query-executor>" + executor + "</query-executor></query-executors>"
                + "<cacheData><alias>stores</alias><dataSource>DB2</dataSource><cacheDataLevel>GROUP</cacheDataLevel>"
                + "<query-executor>" + executor + "</query-executor>"
                + "<primaryKeys><primaryKey column='CODE'>code</primaryKey><primaryKey>country</primaryKey></primaryKeys>"
                + "<indexes><index>city</index><index>zip</index></indexes>"
                + "<userFilters><userFilter column='LANG' alias='lang' value='es'/></userFilters></cacheData>"
                + "<cacheData><alias>plain</alias><cacheDataLevel>APPLICATION</cacheDataLevel><region>r1</region>"
                + "<primaryKeys><primaryKey>id</primaryKey></primaryKeys></cacheData></appCacheData>";
        // The executor class name appears both in the top-level list and inside the first
        // definition.
        AppCacheData app = JAXB.unmarshal(new StringReader(xml), AppCacheData.class);
        assertEquals("1,2", app.getSupportLanguagesIds());
        assertInstanceOf(ListQueryExecutor.class, app.getQueryExecutors().get(0));
        CacheData stores = app.getCacheDatas().get(0);
        // getPrimaryKeys gives the element texts, while getPrimaryKeysData keeps the column
        // attribute CODE for the first key; the second key has none.
        assertEquals(Arrays.asList("code", "country"), stores.getPrimaryKeys());
        assertEquals("CODE", stores.getPrimaryKeysData().get(0).getRealColumn());
        assertEquals(Arrays.asList("city", "zip"), stores.getIndexes());
        assertTrue(stores.haveUserFilters());
        assertInstanceOf(ListQueryExecutor.class, stores.getQueryExecutor());
        assertEquals(CacheDataLevel.GROUP, stores.getCacheDataLevel());
        // No region element is given, and the expected region is group, the GROUP level in lower
        // case. The second definition sets r1 and gets it back.
        assertEquals("group", stores.getRegion());
        CacheData plain = app.getCacheDatas().get(1);
        assertEquals("r1", plain.getRegion());
        // No indexes or user filters are declared, so both checks are false.
        assertFalse(plain.haveIndexes());
        assertFalse(plain.haveUserFilters());
    }
}
