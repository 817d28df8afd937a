/*
 * Holds the online school's landing link from remote config and opens it through the shared link
 * helper.
 */
package app.core

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The online driving school: its landing page is the remote config's school landing link. */
class OnlineLearningViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Read once when the view model is built, so a later config change does not reach this
     * instance.
     */
    val landingUrl: String = app.getExamApp().remoteConfig.get().shareSettings.schoolLanding

    /** Opens the school's landing page in the app that shows links. */
    fun openLanding(activity: Activity) {
        AppIntents.openLink(activity, landingUrl)
    }
}
