/*
 * Builds an org.json JSONObject from an insertion-ordered map; RMWebView.postMessage uses it to
 * serialize the message envelope it sends to the page.
 */
package jalvanex.jssdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonUtils {
    public static JSONObject toJson(@NonNull LinkedHashMap<String, Object> map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with a null or empty key are dropped silently and do not stop the loop.
                if (!TextUtils.isEmpty(key)) {
                    // Boxed Boolean, Double, Integer and Long values are unwrapped to the matching
                    // primitive put overloads; strings, nested JSONObjects and other objects go
                    // through put(String, Object).
                    if (value instanceof Boolean) {
                        object.put(key, ((Boolean) value).booleanValue());
                    } else if (value instanceof Double) {
                        object.put(key, ((Double) value).doubleValue());
                    } else if (value instanceof Integer) {
                        object.put(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        object.put(key, ((Long) value).longValue());
                    } else if (value == null) {
                        // A null value is stored as JSONObject.NULL so the key still appears, as
                        // null, in the output; put with a plain null would remove the key instead.
                        object.put(key, JSONObject.NULL);
                    } else {
                        object.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop early and the partly filled object is returned.
            e.printStackTrace();
        }
        return object;
    }
}
