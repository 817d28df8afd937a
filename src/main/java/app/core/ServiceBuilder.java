/*
 * Fluent builder contract: service() returns the builder, so the call chains straight into
 * build().
 */
package app.core;

import android.app.Service;

/**
 * Builds the component of one service; the service must be set first. build() is typed Object so
 * service bases cast the result to the injector interface of their service.
 */
public interface ServiceBuilder {
    ServiceBuilder service(Service service);

    Object build();
}
