package com.zendetro.baseframe.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's envelope {"status","msg","data"} and maps JSON onto beans. Every method is
 * null-safe: absent keys, null or broken json give null (false for isSuccess).
 */
public class JsonUtil {

    /**
     * String fields take any JSON value: numbers and booleans as their text, objects and arrays as
     * their JSON text.
     */
    private static final TypeAdapter<String> ANY_AS_STRING = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            JsonElement element = JsonParser.parseReader(in);
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    };

    private static final Gson gson = new GsonBuilder().registerTypeAdapter(String.class, ANY_AS_STRING).create();

    public static boolean isSuccess(String json) {
        return "0".equals(GetStringByLevel(json, "status"));
    }

    private static JsonElement getByLevel(String json, String... keys) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            for (String key : keys) {
                if (element == null || !element.isJsonObject()) {
                    return null;
                }
                element = element.getAsJsonObject().get(key);
            }
            return element == null || element.isJsonNull() ? null : element;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String GetStringByLevel(String json, String... keys) {
        JsonElement element = getByLevel(json, keys);
        if (element == null) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The JSON text of the object at the path, or null when it is absent or not an object.
     */
    public static String GetJsonObjByLevel(String json, String... keys) {
        JsonElement element = getByLevel(json, keys);
        return element != null && element.isJsonObject() ? element.toString() : null;
    }

    /**
     * The JSON text of the array at the path, or null when it is absent or not an array.
     */
    public static String GetJsonArrayByLevel(String json, String... keys) {
        JsonElement element = getByLevel(json, keys);
        return element != null && element.isJsonArray() ? element.toString() : null;
    }

    public static <T> T GetEntity(String json, Class<T> clazz) {
        return jsonToBean(json, clazz);
    }

    public static <T> List<T> GetEntityS(String json, Class<T> clazz) {
        JsonElement element = getByLevel(json);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement item : (JsonArray) element) {
            list.add(gson.fromJson(item, clazz));
        }
        return list;
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            MLog.e("JsonUtil", "jsonToBean: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
