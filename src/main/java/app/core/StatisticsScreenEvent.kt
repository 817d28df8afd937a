/*
 * Sealed set of events from the statistics screen to its activity: data objects for actions
 * without parameters and one data class that carries a topic id, so a when over it can be
 * exhaustive.
 */
package app.core

/**
 * What the statistics screen asks its activity to do. The rows of the General tab open the test
 * chooser (the topics row on its topics tab), a topic of the Topics tab starts its test, the top
 * bar's button resets the statistics and the promo card opens the partner's page.
 */
sealed interface StatisticsScreenEvent {
    /** The questions row. */
    data object OpenTests : StatisticsScreenEvent

    /** The topics row: the chooser opens on its topics tab. */
    data object OpenTestsWithTab : StatisticsScreenEvent

    /** The tickets row. */
    data object OpenTestsFromHistory : StatisticsScreenEvent

    /** The Topics tab's button shown before any topic was practised. */
    data object OpenTestsFromBack : StatisticsScreenEvent

    /**
     * Carries the id of the tapped topic, whose test the activity starts.
     */
    data class OpenTopic(val id: Int) : StatisticsScreenEvent

    data object ResetStatistics : StatisticsScreenEvent

    data object OpenInsurance : StatisticsScreenEvent
}
