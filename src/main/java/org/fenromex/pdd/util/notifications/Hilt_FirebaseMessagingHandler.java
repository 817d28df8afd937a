/*
 * Injects FirebaseMessagingHandler's members in onCreate, before the superclass setup runs. The
 * component holder is created lazily with double-checked locking on componentLock. The field is
 * volatile, so a holder stored by one thread is fully visible to others. generatedComponent
 * delegates to that holder, and the injected flag keeps inject to a single run.
 */
package org.fenromex.pdd.util.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.core.Casts;
import app.core.ComponentHolder;
import app.core.FirebaseMessagingHandlerInjector;
import app.core.ServiceComponentHolder;

public abstract class Hilt_FirebaseMessagingHandler extends FirebaseMessagingService implements ComponentHolder {

    public volatile ServiceComponentHolder componentManager;

    // Guards lazy creation of the component holder.
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Overridable factory, called under the lock only while no holder is stored yet.
     */
    public ServiceComponentHolder createComponentManager() {
        return new ServiceComponentHolder(this);
    }

    public final ServiceComponentHolder getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public boolean injected = false;

    public void inject() {
        if (!injected) {
            injected = true;
            ((FirebaseMessagingHandlerInjector) generatedComponent())
                    .injectMessagingHandler((FirebaseMessagingHandler) Casts.cast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so injected fields are already set when the
        // service's own setup runs.
        inject();
        super.onCreate();
    }
}
