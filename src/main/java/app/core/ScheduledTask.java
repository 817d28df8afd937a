/*
 * Runnable that applies a conditional user property change on the measurement engine. After
 * checking that it is on the worker thread, it removes the property when message.d.i() returns
 * null and sets it otherwise, passing the listener in both cases.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;

public final class ScheduledTask implements Runnable {
    public final zzah message;
    public final zzr listener;
    public final MeasurementServiceStub service;

    public ScheduledTask(MeasurementServiceStub service, zzah message, zzr listener) {
        this.message = message;
        this.listener = listener;
        // A null service throws a NullPointerException in the constructor rather than later, when
        // run executes.
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override
    public final void run() {
        MeasurementServiceStub message2 = this.service;
        // The thread check runs before either branch, so a run on the wrong thread is caught
        // before any property is changed.
        message2.getEngine().checkOnWorkerThread();
        if (this.message.d.i() == null) {
            message2.getEngine().removeConditionalUserProperty(this.message, this.listener);
        } else {
            message2.getEngine().setConditionalUserProperty(this.message, this.listener);
        }
    }
}
