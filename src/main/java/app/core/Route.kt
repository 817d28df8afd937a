/*
 * Defines the fixed set of navigation routes and maps their string values back to route objects.
 */
package app.core

sealed class Route(val value: String) {

    data object Loading : Route("loading")

    data object Plan : Route("plan")

    data object ChooseDate : Route("choose_date")
    data object Benefits : Route("benefits")

    companion object {
        /**
         * Any unknown string, including an empty one, throws IllegalArgumentException.
         */
        fun fromRoute(route: String): Route = when (route) {
            Loading.value -> Loading
            Plan.value -> Plan
            ChooseDate.value -> ChooseDate
            Benefits.value -> Benefits
            else -> throw IllegalArgumentException("Route $route is not recognized.")
        }
    }
}
