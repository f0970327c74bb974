package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (a remote server): a path in the
 * in-process tree of FirebaseDatabase.
 */
public class DatabaseReference {

    public final FirebaseDatabase database;
    public final String path;

    public DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The node at the relative path, which may hold several '/'-separated segments.
     */
    public DatabaseReference child(String childPath) {
        String rel = FirebaseDatabase.normalize(childPath);
        if (rel.length() == 0) {
            return this;
        }
        return new DatabaseReference(database, path.length() == 0 ? rel : path + "/" + rel);
    }

    /**
     * Stores value here (null removes the node); the write is done when this returns.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return new Task<>(null);
    }

    /**
     * Calls listener with this node now and after every change at, above or below it.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addRegistration(path, listener);
        // Called at once on this thread before returning; Firebase calls it later on the main
        // thread.
        listener.onDataChange(database.snapshot(path));
        return listener;
    }

    /**
     * Calls listener once with this node as it is now.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(database.snapshot(path));
    }
}
