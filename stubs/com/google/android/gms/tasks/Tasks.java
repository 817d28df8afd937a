// Stand-in for Play Services Tasks (com.google.android.gms:play-services-tasks), not served by Maven Central.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Already-completed tasks (the Play review library builds its answers with these). */
public final class Tasks {
    /**
     * Lacks the library's await, call and whenAll helpers.
     */
    private Tasks() {
    }

    @NonNull
    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    @NonNull
    public static <TResult> Task<TResult> forException(@NonNull Exception e) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }
}
