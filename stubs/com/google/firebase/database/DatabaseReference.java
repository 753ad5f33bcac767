package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for a Firebase database path (see FirebaseDatabase): the value at that path. */
public class DatabaseReference {

    private final DataSnapshot snapshot;

    DatabaseReference(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(snapshot.child(pathString));
    }

    /** Calls the listener on the main thread with the current value at this path. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }
}
