package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (a remote server): the value of one node
 * of FirebaseDatabase's tree when it was read.
 */
public class DataSnapshot {

    public final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The value read into type (through Gson); null when nothing is stored.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        // Read through Gson here, which fills fields directly; Firebase maps public fields and
        // getters and setters instead.
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), type);
    }
}
