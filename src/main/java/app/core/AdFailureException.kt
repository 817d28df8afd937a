package app.core

/**
 * An ad that failed to load or show, recorded to the crash reports (not thrown). The message
 * names the format, the stage, the network's description and its error code (-1 when the
 * network gives none).
 */
class AdFailureException(
    val format: AdFormat,
    val stage: AdStage,
    val description: String,
    val code: Int,
) : Exception("$format ad failed at $stage: $description (code $code)")
