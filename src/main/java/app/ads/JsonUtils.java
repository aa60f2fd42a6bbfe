/*
 * Wraps one shared Gson instance, used to write any object and to read a JSON array into a list of
 * one element type.
 */
package app.ads;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** JSON through Gson. */
public class JsonUtils {
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Empty, blank or malformed text, or text that is no JSON array, gives an empty list. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonArray()) {
                JsonArray array = root.getAsJsonArray();
                // Each element is converted on its own. If one fails, the exception is caught
                // below and the list keeps the elements before it, so "[1,2,\"a\"]" read as
                // Integer gives [1, 2].
                for (JsonElement element : array) {
                    list.add(GSON.fromJson(element, type));
                }
            }
        } catch (RuntimeException e) {
            LogUtils.log("parseList: " + e);
        }
        return list;
    }
}
