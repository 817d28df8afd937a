/*
 * Holds the class-name string of the key set entry, the same value as the binds key's KEY.
 */
package app.core;

/**
 * Key of InternalExamSetupViewModel in the activity component's view model key set (the class name).
 */
public final class InternalExamSetupViewModelKeyModuleKey {
    public static final String KEY = "app.core.QuizSettingsViewModel";

    private InternalExamSetupViewModelKeyModuleKey() {
    }
}
