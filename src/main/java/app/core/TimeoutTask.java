/*
 * When run, fails the given TaskCompletionSource with an IOException whose message is TIMEOUT.
 * Because trySetException leaves an already completed task as it is, a late timeout does not
 * override an earlier result.
 */
package app.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public final class TimeoutTask implements Runnable {
    public final TaskCompletionSource completionSource;

    public TimeoutTask(TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        taskCompletionSource.trySetException(new IOException("TIMEOUT"));
    }
}
