/*
 * Insertion-ordered string map that JsonUtils fills when parsing and unwraps when serialising.
 */
package json;

import java.util.LinkedHashMap;

public class JsonMap {

    final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    /**
     * Value comes first and key second, the reverse of Map.put.
     */
    public void put(Object value, String key) {
        map.put(key, value);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String toJsonString() {
        return JsonUtils.toJson(map);
    }
}
