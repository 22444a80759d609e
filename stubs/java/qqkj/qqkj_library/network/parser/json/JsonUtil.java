/* Stand-in for the maker's qqkj_library JsonUtil (no registry serves it): hands JSON parsing on to Gson. */
package qqkj.qqkj_library.network.parser.json;

import com.google.gson.Gson;

public class JsonUtil {
    private static final JsonUtil _ins = new JsonUtil();
    private final Gson _gson = new Gson();

    public static JsonUtil getIns() {
        return _ins;
    }

    /** Parses the JSON into an object of the same class as the given one. */
    @SuppressWarnings("unchecked")
    public <T> T _get_json_to_object(String _json, T _object) {
        return (T) _gson.fromJson(_json, _object.getClass());
    }
}
