/*
 * Builds the rate-us objects by hand: each factory method constructs one class and returns it, and
 * callers wire them together by passing results along, such as a storage from createStorage into
 * createBannerRepository, whose repository then feeds createShowBannerUseCase and
 * createRateUsInteractor.
 */
package app.core

import android.content.Context

object RateUsProvider {
    fun createRateUsInteractor(
        rateUsRepository: RateUsRepository,
        rateUsBannerRepository: RateUsBannerRepository,
        appInfo: AppInfo
    ): RateUsInteractor {
        return RateUsInteractor(rateUsRepository, rateUsBannerRepository, appInfo)
    }

    fun createPreferenceStore(ctx: Context): PreferenceStore {
        return PreferenceStore(ctx)
    }

    fun createAppInfo(ctx: Context): AppInfo {
        return AppInfo(ctx)
    }

    fun createBannerRepository(storage: Visibility): RateUsBannerRepository {
        return RateUsBannerRepositoryImpl(storage)
    }

    /**
     * Returns the storage typed as Visibility, which is the type createBannerRepository takes.
     */
    fun createStorage(ctx: Context): Visibility {
        return RateUsBannerStorage(ctx)
    }

    fun createShowBannerUseCase(rateUsBannerRepository: RateUsBannerRepository): RateUsBannerController {
        return RateUsBannerController(rateUsBannerRepository)
    }

    fun createShowRateUsUseCase(rateUsRepository: RateUsRepository): RateUsUseCase {
        return RateUsUseCase(rateUsRepository)
    }
}
