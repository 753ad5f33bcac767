package com.google.firebase.database;

import org.json.JSONObject;

/** Stand-in for a Firebase value (see FirebaseDatabase): null where the path holds nothing. */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public Object getValue() {
        // Nested values come as JSONObject, not Firebase's Map.
        return value;
    }
}
