/*
 * The key is a hand-written string; the compiler does not tie it to any class, so it must be kept
 * in step by hand.
 */
package app.core;

/**
 * Map key of the older other user's profile view model (OtherUserActivity).
 */
public final class OtherUserScreenViewModelBindsKey {
    /**
     * Not instantiable; only the constant is used.
     */
    private OtherUserScreenViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.profile.screens.otheruser.OtherUserScreenViewModel";
}
