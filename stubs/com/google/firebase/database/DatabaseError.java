package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError (a remote server). Never made here: the
 * in-process tree never cancels a listener.
 */
public class DatabaseError {

    private DatabaseError() {
    }

    public String getMessage() {
        // Always null here; Firebase gives the error's text.
        return null;
    }
}
