/*
 * Closed set of video player states, each a singleton with a mutable optional label.
 */
package app.core

sealed class VideoState(var label: String? = null) {
    data object Error : VideoState()

    data object Loading : VideoState()

    data object Play : VideoState()

    data object Complete : VideoState()

    data object Ready : VideoState()

}
