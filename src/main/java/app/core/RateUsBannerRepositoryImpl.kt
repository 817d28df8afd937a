/*
 * Maps markShown to close and isShown to isClosed on one Visibility.
 */
package app.core

/** Keeps the banner's closed flag in [storage]. */
class RateUsBannerRepositoryImpl(private val storage: Visibility) : RateUsBannerRepository {
    override fun markShown() = storage.close()

    override fun isShown(): Boolean = storage.isClosed()
}
