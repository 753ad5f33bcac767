package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for a Firebase database path (see FirebaseDatabase). */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The string becomes one key; Firebase splits a child path at slashes, so "a/b" here is a
     * single key named a/b.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(pathString);
        return new DatabaseReference(database, childPath);
    }

    /**
     * Calls the listener on the main thread with the current value at this path, and again after
     * each change at or under it, until the listener is removed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        synchronized (database) {
            database.listeners.put(listener, this);
        }
        notify(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.remove(listener);
        }
    }

    /**
     * Writes the value at this path, as another client of the database would, and tells the
     * listeners at this path and above it. The app doesn't write; this is how a change reaches it.
     */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            try {
                JSONObject parent = database.tree;
                for (String key : path.subList(0, path.size() - 1)) {
                    if (parent.optJSONObject(key) == null) {
                        parent.put(key, new JSONObject());
                    }
                    parent = parent.getJSONObject(key);
                }
                parent.put(path.get(path.size() - 1), value);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
            for (Map.Entry<ValueEventListener, DatabaseReference> added : database.listeners.entrySet()) {
                List<String> listened = added.getValue().path;
                // Only listeners at this path or above it are told; Firebase also tells those
                // below it whose value the write replaced.
                if (listened.size() <= path.size() && listened.equals(path.subList(0, listened.size()))) {
                    added.getValue().notify(added.getKey());
                }
            }
        }
        return Tasks.forResult(null);
    }

    private void notify(final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot snapshot() {
        DataSnapshot snapshot = new DataSnapshot(database.tree);
        for (String key : path) {
            snapshot = snapshot.child(key);
        }
        return snapshot;
    }
}
