/*
 * Both calls delegate straight to the PreferenceStore, so the flag lasts as long as that store
 * does.
 */
package app.core

/** Keeps the rate-us prompt flag in [storage]. */
class RateUsRepositoryImpl(private val storage: PreferenceStore) : RateUsRepository {
    override fun promptRateUs() = storage.setRateUsPrompted()

    override fun isRateUsPrompted(): Boolean = storage.isRateUsPrompted()
}
