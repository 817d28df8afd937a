// Stand-in for Play Services Tasks (com.google.android.gms:play-services-tasks), not served by Maven Central.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
