package app.core;

import java.util.Set;

/**
 * The app-wide component: it injects the app and starts the retained (per activity) and service
 * components.
 */
public abstract class AppComponent implements ExamAppInjector, ActivityComponentHolder.RetainedBuilderEntryPoint,
        ServiceComponentHolder.ServiceBuilderEntryPoint, ContextHelper.GetContextFixEntryPoint {
    /**
     * Flags that turn the fragment getContext() fix off; an empty set leaves the fix on.
     */
    public abstract Set<Boolean> getDisableFragmentGetContextFix();
}
