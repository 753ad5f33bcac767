package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Firebase realtime database, whose server can't be had here: an in-memory tree
 * of values read from the JSON file that the system property "firebase.database" names (with no
 * setting, an empty tree).
 */
public class FirebaseDatabase {

    private final JSONObject tree;

    private FirebaseDatabase(JSONObject tree) {
        this.tree = tree;
    }

    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database");
        try {
            return new FirebaseDatabase(file == null ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new DataSnapshot(tree));
    }
}
