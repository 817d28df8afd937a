/*
 * markShown is the write and isShown the read of one closed flag.
 */
package app.core

/** Whether the user has closed the rate-us banner of the home screen. */
interface RateUsBannerRepository {
    /** Records the banner as closed; it is not offered again. */
    fun markShown()

    fun isShown(): Boolean
}
