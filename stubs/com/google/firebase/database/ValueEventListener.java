package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener (a remote server): receives a
 * snapshot of the node it listens to. onCancelled is never called by the in-process tree.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
