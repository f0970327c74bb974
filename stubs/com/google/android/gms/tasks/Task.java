package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task as returned by Firebase Realtime Database writes (a remote
 * server). The in-process tree finishes each write before handing the task back, so every task
 * here has succeeded and a listener added to it is called at once.
 */
public class Task<T> {

    public final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
