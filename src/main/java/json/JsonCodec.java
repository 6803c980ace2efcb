/*
 * A thin wrapper over one Gson instance with default settings; fromJson takes the target class
 * first.
 */
package json;

import com.google.gson.Gson;

/**
 * The app's JSON reader and writer.
 */
public final class JsonCodec {
    public final Gson gson = new Gson();

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
