package app.core;

/**
 * The retained lifecycle of one view model's component: its listeners run when that view model is
 * cleared.
 */
public final class ViewModelLifecycle extends RetainedLifecycle {
}
