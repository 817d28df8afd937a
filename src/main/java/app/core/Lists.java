package app.core;

import java.util.List;

public abstract class Lists {
    public static List singletonList(Object item) {
        return ListFactory.asList(new Object[]{item});
    }
}
