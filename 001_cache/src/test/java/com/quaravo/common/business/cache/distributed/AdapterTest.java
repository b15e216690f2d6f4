/*
 * Round-trips cache rows through the server and client adapters and checks the DTO accessors. Rows
 * come from row(), which gives an id primary key plus name and stock fields, with stock set to ten
 * times the id.
 */
package com.quaravo.common.business.cache.distributed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quaravo.common.business.cache.distributed.client.adapter.ClientCacheAdapter;
import com.quaravo.common.business.cache.distributed.server.adapter.ServerCacheAdapter;
import com.quaravo.common.business.cache.distributed.server.dto.CacheEntityDTO;
import com.quaravo.common.business.cache.distributed.support.SimpleCacheEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdapterTest {

    static SimpleCacheEntity row(int id, String name) {
        Map<String, Object> pks = new LinkedHashMap<>();
        pks.put("id", id);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("name", name);
        fields.put("stock", id * 10);
        return new SimpleCacheEntity(pks, fields);
    }

    @Test
    void serverThenClientAdapterKeepEveryKeyAndValue() {
        List<SimpleCacheEntity> rows = Arrays.asList(row(1, "a"), row(2, "b"));
        // With the flag true, the second DTO carries no primary key names. The loop below still
        // expects the client adapter to give equal primary keys and fields for every row.
        List<? extends CacheEntityDTO> dtos = ServerCacheAdapter.adapt(rows, true);
        assertNull(dtos.get(1).getPkKeys());
        List<CacheEntity> entities = ClientCacheAdapter.adapt(new ArrayList<CacheEntityDTO>(dtos));
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i).getPrimaryKeys(), entities.get(i).getPrimaryKeys());
            assertEquals(rows.get(i).getFields(), entities.get(i).getFields());
        }
    }

    @Test
    void dtoGivesAMapViewAndNumbersConvert() {
        CacheEntityDTO dto = ServerCacheAdapter.adapt(row(3, "c"), false);
        // getValue reads primary keys and fields alike, giving id 3 and name c.
        assertEquals(3, dto.getValue("id"));
        assertEquals("c", dto.getValue("name"));
        assertEquals(Arrays.asList("name", "stock"), new ArrayList<>(dto.getFields().keySet()));
        // stock is the Integer 30, and getNumberValue converts it to Long 30.
        assertEquals(Long.valueOf(30), dto.getNumberValue("stock", Long.class));
        // Adapting a single DTO with true drops its primary key names, while the DTO built with
        // false keeps them.
        assertNull(ServerCacheAdapter.adapt(dto, true).getPkKeys());
        assertNotNull(dto.getPkKeys());
        assertNull(row(3, "c").getNumberValue("missing", Long.class));
    }
}
