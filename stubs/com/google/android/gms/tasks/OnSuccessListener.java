package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (used with Firebase Realtime Database writes, a
 * remote server).
 */
public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
