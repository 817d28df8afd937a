/*
 * A thread named GmsDynamite that drops to the lowest Android priority, then parks on its own
 * monitor until it is interrupted.
 */
package app.core;

public final class DynamiteLoaderThread extends Thread {
    public DynamiteLoaderThread(ThreadGroup threadGroup, String name) {
        super(threadGroup, "GmsDynamite");
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        android.os.Process.setThreadPriority(19);
        // wait() requires this monitor to be held. A notify only restarts the loop, so only an
        // interrupt ends run.
        synchronized (this) {
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
