/*
 * The older menu's rate dialog reads and sets this same flag too.
 */
package app.core

/** Whether the user has already been sent to rate the app from the home banner. */
interface RateUsRepository {
    fun promptRateUs()

    fun isRateUsPrompted(): Boolean
}
