/*
 * Stand-in for Google Play services Tasks: com.google.android.gms.tasks.Task.
 * The result of an asynchronous call. Only the members the game's code calls are here;
 * tasks are made through Tasks (forResult / forException).
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    /** Calls the listener on the main thread (posted) once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** As above; the activity only scopes the listener in the real library. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    /** The result; a failed task throws a RuntimeException wrapping its exception. */
    public abstract TResult getResult();

    /** The result; a failed task throws its exception when it is of the given type. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
