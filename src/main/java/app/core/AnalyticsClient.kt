/*
 * One shared instance, reached through getInstance, passes every name and value pair of the
 * properties to Analytics, turning each value into text with toString.
 */
package app.core

/**
 * User properties as the older screens set them: each property becomes a string attribute of
 * [Analytics].
 */
class AnalyticsClient private constructor() {

    fun updateUserProperties(properties: UserProperties) {
        properties.values.forEach { (name, value) -> Analytics.setStringAttribute(name, value.toString()) }
    }

    companion object {
        private val instance = AnalyticsClient()

        @JvmStatic
        fun getInstance(): AnalyticsClient = instance
    }
}
