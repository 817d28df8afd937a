/*
 * Stateless singleton data source whose create returns what SessionFactory.create produces.
 */
package app.core;

import java.util.List;

public final class SessionSource implements DataSource {

    @Override
    public final Object create() {
        List entity = ConfigDefaults.VALUES;
        return SessionFactory.create();
    }

    public static final SessionSource INSTANCE = new SessionSource();
}
