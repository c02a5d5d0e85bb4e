/*
 * Checks that MapDeserializerDoubleAsIntFix turns a Gson tree into plain maps, lists and values.
 * Key order is kept, whole-number doubles become Long and fractional ones stay Double. Strings,
 * booleans and JSON null pass through, and nested objects are handled the same way.
 */
package com.ixdarel.vsplayer.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MapDeserializerDoubleAsIntFixTest {

    @Test
    public void jsonBecomesPlainMapsListsAndNumbers() {
        // The type and context arguments are null here; the conversion succeeds without them.
        Map<String, Object> map = new RestApiClientConfig.MapDeserializerDoubleAsIntFix().deserialize(
                new JsonParser().parse("{\"z\": 3.0, \"a\": [2.5, -3.5, \"x\", true, null, {\"id\": 7}]}"), null, null);

        assertEquals(Arrays.asList("z", "a"), Arrays.asList(map.keySet().toArray()));
        assertEquals(3L, map.get("z"));
        List<?> list = (List<?>) map.get("a");
        assertEquals(2.5, list.get(0));
        assertEquals(-3.5, list.get(1));
        assertEquals("x", list.get(2));
        assertEquals(true, list.get(3));
        assertNull(list.get(4));
        assertEquals(7L, ((Map<?, ?>) list.get(5)).get("id"));
    }
}
