/*
 * The cases are singleton data objects, so a when over RateState can list all four and needs no
 * else branch.
 */
package app.core

/**
 * Stage of the rate-app popup: no rating yet, rated 4 or more (offer to rate in the store), rated
 * below 4 (comment form), or [End], where only the thanks is shown.
 */
sealed interface RateState {
    data object NotRated : RateState
    data object RatedGood : RateState
    data object RatedBad : RateState
    data object End : RateState
}
