/*
 * Abstract component that exposes a builder for activity components and the lifecycle that the
 * holder's view model clears.
 */
package app.core;

/**
 * Component that outlives configuration changes of one activity; it builds that activity's
 * components.
 */
public abstract class ActivityRetainedComponent {
    public abstract ActivityBuilder activityComponentBuilder();

    public abstract RetainedLifecycle getActivityRetainedLifecycle();
}
