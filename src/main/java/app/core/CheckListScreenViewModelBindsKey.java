/*
 * Keys CheckListViewModel in a view model map by its fully qualified name, held as a plain string.
 */
package app.core;

/**
 * Map key of the checklist screen's view model (CheckListActivity's CheckListViewModel).
 */
public final class CheckListScreenViewModelBindsKey {
    private CheckListScreenViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.checklist.CheckListViewModel";
}
