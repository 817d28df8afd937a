/*
 * Keys the view model in a map by its fully qualified class name, held as a plain string.
 */
package app.core;

/**
 * Map key of the newer buy screens' view model (BuyExamNewActivity's and BuyExamActivity's BuyExamNewViewModel).
 */
public final class BuyExamNewViewModelBindsKey {
    private BuyExamNewViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewViewModel";
}
