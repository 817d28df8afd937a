package app.core

import android.content.Context

/**
 * Plain factory functions: every call builds a new instance, so callers that need one shared
 * object must keep the result themselves.
 */
object RateUsProvider {
    fun createRateUsInteractor(
        rateUsRepository: RateUsRepository,
        rateUsBannerRepository: RateUsBannerRepository,
        appInfo: AppInfo
    ): RateUsInteractor {
        // The interactor gets the same two repositories that the use cases are built from, so pass
        // identical instances to keep them consistent.
        return RateUsInteractor(rateUsRepository, rateUsBannerRepository, appInfo)
    }

    fun createPreferenceStore(ctx: Context): PreferenceStore {
        return PreferenceStore(ctx)
    }

    fun createAppInfo(ctx: Context): AndroidAppInfo {
        return AndroidAppInfo(ctx)
    }

    fun createBannerRepository(storage: RateUsStorage): RateUsBannerRepository {
        return RateUsBannerRepositoryImpl(storage)
    }

    fun createStorage(ctx: Context): RateUsStorage {
        return RateUsStorageImpl(ctx)
    }

    fun createShowBannerUseCase(rateUsBannerRepository: RateUsBannerRepository): ShowBannerUseCase {
        return ShowBannerUseCase(rateUsBannerRepository)
    }

    fun createShowRateUsUseCase(rateUsRepository: RateUsRepository): ShowRateUsUseCase {
        return ShowRateUsUseCase(rateUsRepository)
    }
}
