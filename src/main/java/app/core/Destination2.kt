package app.core

/**
 * Each route string is the navigation key, so keep routes unique across destinations.
 */
sealed class Destination(
    val route: String,
) {
    data object Home : Destination("home")

    data object Settings : Destination("settings")

    data object LearningPlan : Destination("learning_plan")

    data object Share : Destination("share")

    /** A web link opened outside the navigation graph (the about screen links). */
    data class UrlDestination(val url: String) : Destination(url)
}
