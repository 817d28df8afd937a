/*
 * A static final String constant, so Java inlines it into every class that reads it; changing it
 * requires rebuilding those readers.
 */
package app.core;

/**
 * Key of MainMenuViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class MainMenuViewModelBindsKey {
    public static final String KEY = "org.fenromex.pdd.ui.screens.mainmenu.MainMenuViewModel";

    private MainMenuViewModelBindsKey() {
    }
}
