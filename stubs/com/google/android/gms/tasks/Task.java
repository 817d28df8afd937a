// Stand-in for Play Services Tasks (com.google.android.gms:play-services-tasks), not served by Maven Central.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result of an asynchronous operation. Listeners run on the main thread, also when they are added
 * after the task has completed.
 */
public abstract class Task<TResult> {
    /**
     * Offers no continueWith, onSuccessTask or executor overloads of the listener methods, unlike
     * the library.
     */
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** Throws IllegalStateException before completion and RuntimeExecutionException after a failure. */
    public abstract TResult getResult();

    @Nullable
    public abstract Exception getException();

    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener);

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);
}
