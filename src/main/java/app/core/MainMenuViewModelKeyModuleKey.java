/*
 * A compile-time constant inlined into each reader; changing it means recompiling those readers.
 */
package app.core;

/**
 * Key of MainMenuViewModel in the activity component's view model key set (the class name).
 */
public final class MainMenuViewModelKeyModuleKey {
    public static final String KEY = "org.fenromex.pdd.ui.screens.mainmenu.MainMenuViewModel";

    private MainMenuViewModelKeyModuleKey() {
    }
}
