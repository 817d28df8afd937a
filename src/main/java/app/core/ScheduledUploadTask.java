/*
 * Runnable that updates a user property on the measurement engine. After the worker-thread check
 * it calls removeUserProperty with message.c when message.i() returns null, and setUserProperty
 * with the whole message otherwise.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;

public final class ScheduledUploadTask implements Runnable {
    public final zzpl message;
    public final zzr listener;
    public final MeasurementServiceStub service;

    public ScheduledUploadTask(MeasurementServiceStub service, zzpl message, zzr listener) {
        this.message = message;
        this.listener = listener;
        // A null service throws a NullPointerException here, at construction time.
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override
    public final void run() {
        MeasurementServiceStub message2 = this.service;
        message2.getEngine().checkOnWorkerThread();
        if (this.message.i() == null) {
            message2.getEngine().removeUserProperty(this.message.c, this.listener);
        } else {
            message2.getEngine().setUserProperty(this.message, this.listener);
        }
    }
}
