package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase realtime database, whose server can't be had here: an in-memory tree
 * of values read from the JSON file that the system property "firebase.database" names (with no
 * setting, an empty tree), one per setting. It keeps the added value listeners and calls them
 * when a value changes.
 */
public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final JSONObject tree;
    /** Each listener not yet removed, with the path that it listens to. */
    final Map<ValueEventListener, DatabaseReference> listeners = new HashMap<>();

    private FirebaseDatabase(JSONObject tree) {
        this.tree = tree;
    }

    /**
     * Firebase's getInstance needs an initialized default FirebaseApp; this one needs none and
     * keys its instance on the system property read at each call.
     */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database");
        if (!INSTANCES.containsKey(file)) {
            try {
                INSTANCES.put(file, new FirebaseDatabase(file == null ? new JSONObject()
                        : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the database file " + file, e);
            }
        }
        return INSTANCES.get(file);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }
}
