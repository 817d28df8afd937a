/*
 * Holds the class-name string that lookups in the component's lazily keyed view model maps compare
 * against.
 */
package app.core;

/**
 * Key of InternalExamSetupViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class InternalExamSetupViewModelBindsKey {
    public static final String KEY = "app.core.QuizSettingsViewModel";

    private InternalExamSetupViewModelBindsKey() {
    }
}
