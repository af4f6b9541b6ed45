/*
 * Wraps Gson: parseObject copies a JSON object's top-level entries into a JsonMap, and toJson
 * serialises any object.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    // 空文本或格式错误时返回 null
    public static JsonMap parseObject(String text) {
        try {
            JsonMap jsonMap = new JsonMap();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // Primitives are kept as strings, so {"n":5} stores "5"; arrays, objects and JSON
                // null stay as JsonElement values.
                jsonMap.put(value.isJsonPrimitive() ? value.getAsString() : value, entry.getKey());
            }
            return jsonMap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        // Unwrapping keeps Gson from nesting the entries under a "map" key.
        return GSON.toJson(object instanceof JsonMap ? ((JsonMap) object).map : object);
    }
}
