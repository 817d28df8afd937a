/*
 * Lazily creates and caches a service's DI component. The first generatedComponent() call takes
 * the Application's own component as a ServiceBuilderEntryPoint, gets a builder from it, passes in
 * the service and builds. Later calls return the cached object.
 */
package app.core;

import android.app.Application;
import android.app.Service;

/**
 * Component manager of one service: builds the service component from the app component on first
 * use. Services are created and injected on the main thread, so no lock is taken.
 */
public class ServiceComponentHolder implements ComponentOwner {

    /**
     * Implemented by the app component: the source of service component builders.
     */
    public interface ServiceBuilderEntryPoint {
        ServiceBuilder serviceComponentBuilder();
    }

    public final Service service;
    private Object component;

    public ServiceComponentHolder(Service service) {
        this.service = service;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    private Object createComponent() {
        Application application = service.getApplication();
        // Fails fast, naming the application's class, when the service has no Application yet
        // (null) or its Application exposes no component.
        if (!(application instanceof ComponentOwner)) {
            throw new IllegalStateException("An injected service must be attached to the app whose base builds the "
                    + "component. Found: " + (application == null ? null : application.getClass()));
        }
        // The cast requires the app component to implement ServiceBuilderEntryPoint; otherwise a
        // ClassCastException is thrown here.
        return ((ServiceBuilderEntryPoint) ((ComponentOwner) application).generatedComponent())
                .serviceComponentBuilder().service(service).build();
    }
}
