package app.core

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

/**
 * One-off actions of the test result screen, run by its activity and then cleared.
 */
sealed interface ResultAction {
    /** The user left the result screen. */
    data object Close : ResultAction

    /** Work that needs the activity itself (the in-app review flow). */
    class RunWithActivity(val action: (Activity) -> Unit) : ResultAction

    /** Opens the test settings (offline mode). */
    data object OpenSettings : ResultAction

    /** Opens the app's store page to rate it. */
    data object OpenStore : ResultAction

    /** Work that needs only a context (preparing the in-app review). */
    class RunWithContext(val action: (Context) -> Unit) : ResultAction

    /** Shares the captured result screen [proposition]. */
    class Share(val proposition: Bitmap) : ResultAction
}
