/*
 * Data source whose session count is Sessions.count() cast to int and returned boxed.
 */
package app.core;

import java.util.List;

public final class SessionCounter implements DataSource {
    public static final SessionCounter INSTANCE = new SessionCounter();

    @Override
    public final Object getSessionCount() {
        List list = ConfigDefaults.defaults;
        return (int) Sessions.count();
    }
}
