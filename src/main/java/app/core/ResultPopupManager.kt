/*
 * A stateless check: each observe call reads the config's ad banner and calls back synchronously
 * at most once.
 */
package app.core

/**
 * Decides whether the result screen opens its popup, the survey banner of the remote config,
 * while the user has not answered it on this device (see [EffectiveConfig]).
 */
class ResultPopupManager(private val config: EffectiveConfig) {

    /**
     * Reports [PopupEvent.ShowPopup] to [onEvent] at once when a banner is due after the finished
     * test [result]; otherwise reports nothing. The graph hands this manager no licence state, so
     * the banner's "hide in the full version" flag is read as for a user without it.
     */
    fun observe(result: TestResult, onEvent: (PopupEvent) -> Unit) {
        // No banner in the config means no popup.
        val banner = config.adBanner ?: return
        // Calling observe again with the same config reports the popup again.
        if (banner.canShowBanner(hasFullVersion = false)) onEvent(PopupEvent.ShowPopup)
    }
}
