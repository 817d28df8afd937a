/*
 * A constant class name that serves as a key in a view model map; the private constructor stops
 * any instance from being made.
 */
package app.core;

/**
 * Map key of the older result screens' view model (org.fenromex.pdd.ui.screens.result.ResultViewModel).
 */
public final class ResultScreenViewModelBindsKey {
    private ResultScreenViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.result.ResultViewModel";
}
