// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served by Maven Central.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one document as read. toObject fills the class's fields from the field map by
 * name (through Gson), as the real SDK maps fields onto properties.
 */
public class DocumentSnapshot {
    private static final Gson GSON = new Gson();

    private final String id;
    @Nullable
    private final Map<String, Object> data;

    DocumentSnapshot(String id, @Nullable Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : new LinkedHashMap<>(data);
    }

    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        if (data == null) return null;
        return GSON.fromJson(GSON.toJsonTree(data), valueType);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        if (data instanceof Map) return new LinkedHashMap<>((Map<String, Object>) data);
        // Gson turns every number of a plain object into a Double, where Firestore stores whole
        // numbers as Long.
        return GSON.fromJson(GSON.toJsonTree(data), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
    }
}
