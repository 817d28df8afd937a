/*
 * Feature switches for the whole app, all read from one shared instance built when the companion
 * loads. The flavour is fixed to the staging name, and the region is the UK only when the
 * pdd.region system property equals Region.UnitedKingdom's string form. When the property is
 * unset, getProperty returns null, the comparison fails and the region is Russia. Instance members
 * test the private flavor and buildRegion, and every companion member reads that same instance, so
 * both call forms always agree. Region switches group the four UK variants through isUk, flavour
 * switches compare against the four name constants, and many switches are constants. The only
 * state that changes is the US state and usaStateChosen, which setUsaState writes together.
 */
package app.core

/**
 * Build flags of this app. The build is the Russian (PDD) one: region [Region.Russia] (the UK
 * flavour with `-Dpdd.region=UK`), whose questions [QuestionRepository] reads, and the staging flavour, the flavour StorageProvider
 * serves with that provider. Premium content opens only through a purchase (the flags here never
 * open it). Region flags follow [region]; flavour flags follow [flavorName].
 *
 * One instance serves both call forms: the companion members (`FeatureFlags.isPolland()`,
 * `FeatureFlags.region`) and the instance members reached through [current] or [instance].
 */
class FeatureFlags private constructor(
    private val flavor: String,
    @Volatile private var buildRegion: Region,
) {
    /** True once a US state was set through [setUsaState]; a US build starts without one. */
    @Volatile
    private var usaStateChosen = false

    /**
     * The companion's region property, region(), getRegion() and currentRegion() all return this
     * same buildRegion from instance.
     */
    fun region(): Region = buildRegion

    /** The build's main feature switch: on in every flavour but debug. */
    fun isEnabled(): Boolean = flavor != DEBUG

    fun isReducedAnalyticsEnabled(): Boolean = false

    /** Locks hints in builds shipped without them; none of the flavours here does. */
    fun isLocked(): Boolean = false

    /** The pro flavour has nothing to upgrade to. */
    fun isUpgradeHidden(): Boolean = flavor == PRO

    /** The hazard perception offer exists only in the UK builds. */
    val canShowHazardOffer: Boolean
        get() = isUk(buildRegion)

    /**
     * Like isReducedAnalyticsEnabled, this switch and the next two are constants that depend on
     * neither flavour nor region.
     */
    fun isAlternativeClaimEnabled(): Boolean = false

    fun isExamEnabled(): Boolean = true

    fun isExamReviewEnabled(): Boolean = true

    fun isTimerEnabled(): Boolean = true

    /** UK exams pass on the hazard perception rules. */
    fun usesNewHazardRules(): Boolean = isUk(buildRegion)

    /** The Polish exam is scored in points (68 of 74 to pass). */
    fun usesHazardScore(): Boolean = buildRegion == Region.Poland

    /**
     * True only for the free flavour, so it is false while instance is on staging.
     */
    val isOpenHintHidden: Boolean
        get() = flavor == FREE

    /**
     * This is the same pro test as isUpgradeHidden and the companion's acceptAnswers, so hiding
     * the upgrade and offering accepted answers go together.
     */
    val isAcceptAnswerAvailable: Boolean
        get() = flavor == PRO

    /**
     * For a region outside the UK group, Russia and Poland, all three theme flags are false;
     * otherwise exactly one of them is true.
     */
    val isUKTheme: Boolean
        get() = isUk(buildRegion)

    val isRussianTheme: Boolean
        get() = buildRegion == Region.Russia

    val isPolishTheme: Boolean
        get() = buildRegion == Region.Poland

    /** A switch read as `flag.isEnabled()` / `flag.isDisabled()`. */
    class Feature(private val enabled: Boolean) {
        /**
         * The value is fixed at construction, and isDisabled is always its negation.
         */
        fun isEnabled(): Boolean = enabled
        fun isDisabled(): Boolean = !enabled
    }

    /** Flavour-only switches of the older screens. */
    object Flavor {
        /**
         * Both flavour switches follow isLite, which is the free flavour, so they are false under
         * staging; tracksScreens is always true.
         */
        fun hasShortPromo(): Boolean = isLite()
        fun hidesStatisticsTabs(): Boolean = isLite()
        fun tracksScreens(): Boolean = true
    }

    companion object {
        /**
         * Flavours are compared with ==, which tests string content, so a flavour matches only its
         * exact lower-case name.
         */
        private const val FREE = "free"
        private const val PRO = "pro"
        private const val STAGING = "staging"
        private const val DEBUG = "debug"

        /** The flavour's region: Russia, or the UK with `-Dpdd.region=UK` (the two whose question databases ship). */
        val instance: FeatureFlags = FeatureFlags(
            STAGING,
            if (System.getProperty("pdd.region") == Region.UnitedKingdom.toString()) Region.UnitedKingdom else Region.Russia,
        )

        /**
         * current, flavor and FEATURE_FLAGS are getters over the one instance, so a change made
         * through any alias shows in all of them.
         */
        val current: FeatureFlags
            get() = instance

        /** The old call form for the flavour switches; the same object as [instance]. */
        val flavor: FeatureFlags
            get() = instance

        /** The old call form for the region theme switches; the same object as [instance]. */
        val FEATURE_FLAGS: FeatureFlags
            get() = instance

        /**
         * The getter is renamed on the JVM because the property's default getter name, getRegion,
         * would clash with the getRegion() function below.
         */
        @get:JvmName("regionValue")
        val region: Region
            get() = instance.buildRegion

        fun region(): Region = instance.buildRegion

        fun getRegion(): Region = instance.buildRegion

        fun currentRegion(): Region = instance.buildRegion

        /**
         * Four regions count as UK. For example, UkMoto turns on the UK theme, GIF images, asset
         * videos and the hazard offer just as UnitedKingdom does.
         */
        private fun isUk(region: Region): Boolean = region == Region.UnitedKingdom ||
            region == Region.UkMoto || region == Region.UkCd || region == Region.UkAdi

        /** True for a US build until a state is set; never for the other regions. */
        val isUsaStateMissing: Boolean
            get() = region is Region.UnitedStates && !instance.usaStateChosen

        /** Applies the chosen state to a US build; other regions have no state and ignore it. */
        fun setUsaState(state: State) {
            (region as? Region.UnitedStates)?.let {
                // The state is written into the region object itself, so every later read of
                // region sees it.
                it.state = state
                // The flag is set after the state, and because the flag is volatile, a thread that
                // sees isUsaStateMissing turn false also sees the new state.
                instance.usaStateChosen = true
            }
        }

        /**
         * This alias has the same effect, and non-US regions leave both the state and the flag
         * untouched.
         */
        fun setState(state: State) = setUsaState(state)

        /**
         * The getter is renamed for the same reason: its default name, isEnabled, would clash with
         * the isEnabled() function below.
         */
        @get:JvmName("isEnabledValue")
        val isEnabled: Boolean
            get() = instance.isEnabled()

        fun isEnabled(): Boolean = instance.isEnabled()

        /**
         * With instance built on STAGING this returns that name, so isStaging() is true and the
         * other three flavour tests are false.
         */
        fun flavorName(): String = instance.flavor
        fun isFree(): Boolean = instance.flavor == FREE
        fun isPro(): Boolean = instance.flavor == PRO
        fun isStaging(): Boolean = instance.flavor == STAGING
        fun isDebug(): Boolean = instance.flavor == DEBUG

        /** "Lite" is the old name of the free flavour, "full" the one of the pro flavour. */
        fun isLite(): Boolean = isFree()
        fun isFull(): Boolean = isPro()
        fun isFullVersion(): Boolean = isPro()

        val isPoland: Boolean
            get() = region == Region.Poland

        fun isPolland(): Boolean = region == Region.Poland
        /**
         * This tests the build region, not the device locale.
         */
        fun isRussianLocale(): Boolean = region == Region.Russia
        fun isUkVersion(): Boolean = isUk(region)

        /** Question pictures: GIF in the UK builds, JPG named by media in the US builds. */
        fun usesGifImages(): Boolean = isUk(region)
        /**
         * True for any US region, whatever its state. The UK and US groups never overlap, so at
         * most one image format flag is on, and Russia and Poland use neither.
         */
        fun usesJpgImages(): Boolean = region is Region.UnitedStates

        /** The hazard clips ship in the assets of the UK builds. */
        fun useAssetVideos(): Boolean = isUk(region)
        fun useBundledVideos(): Boolean = isUk(region)

        /** The Polish builds download their video media. */
        fun isMediaDownloadEnabled(): Boolean = region == Region.Poland

        /** Russian tickets are numbered; the exam simulation has 20 questions. */
        fun showsTicketNumber(): Boolean = region == Region.Russia
        /**
         * This is the same Russia test as showsTicketNumber.
         */
        fun isShortSimulation(): Boolean = region == Region.Russia
        /**
         * This is the same Poland test as the instance's usesHazardScore.
         */
        fun usesExamPoints(): Boolean = region == Region.Poland

        /** The US onboarding picks a state, then offers the refund screen. */
        fun isChooseStateEnabled(): Boolean = region is Region.UnitedStates
        /**
         * This is the same US test as isChooseStateEnabled, so the two screens always come
         * together.
         */
        fun isRefundEnabled(): Boolean = region is Region.UnitedStates

        /** Ads go through Yandex mediation in the Russian build; the pro flavour shows none. */
        val isYandexMediation: Boolean
            get() = region == Region.Russia
        /**
         * This follows the flavour only, not the region, so it is false under staging.
         */
        val isAdsDisabled: Boolean
            get() = isPro()

        /**
         * From here on the switches are constants, except shouldHideTabs, which follows the free
         * flavour through Flavor.
         */
        fun isExamTimerHidden(): Boolean = false
        fun showWorkshopFeatures(): Boolean = false
        fun isTopicsDisabled(): Boolean = false
        fun isThemesHidden(): Boolean = false
        fun isFilterEnabled(): Boolean = true
        fun isRangeFilterEnabled(): Boolean = true
        fun isSettingsEnabled(): Boolean = true
        fun isWordVisible(): Boolean = false
        fun isInfoDialogEnabled(): Boolean = false
        fun shouldHideTabs(): Boolean = Flavor.hidesStatisticsTabs()
        fun isThirdPartyTrackingDisabled(): Boolean = false
        fun isSaleEnabled(): Boolean = false
        fun isDiscountEnabled(): Boolean = false
        fun isPromoEnabled(): Boolean = false
        fun isRandomCategoryMode(): Boolean = false
        fun isLevelMixMode(): Boolean = false
        fun isVideoMixMode(): Boolean = false
        fun npsEnabled(): Boolean = true
        fun shouldShowExamPassedScreen(): Boolean = true
        fun isUserPopupsEnabled(): Boolean = true

        val isOpenSignsEnabled: Boolean = false
        val isExploreEnabled: Boolean = false
        val isPromptEnabled: Boolean = false

        /** Push audience switches; none is set in this build, so pushes use the default texts. */
        val isQuietMode: Boolean = false
        val isTrialOver: Boolean = false
        val isExamMode: Boolean = false
        val isPremiumUser: Boolean = false
        val isLegacyUser: Boolean = false
        /** Rotates reminders through the alternative message pool. */
        val isAltRotationEnabled: Boolean = false

        /**
         * These Feature values are computed once, when the companion initialises after instance,
         * so acceptAnswers and uploadPending keep the flavour and region they saw then; for
         * example, a UK build gets uploadPending enabled.
         */
        val acceptAnswers: Feature = Feature(isFullVersion())
        val firebase: Feature = Feature(true)
        val surveys: Feature = Feature(true)
        val rateApp: Feature = Feature(true)
        val imageFit: Feature = Feature(false)
        /** Preloads the first hazard clip; the clips ship in the UK builds only. */
        val uploadPending: Feature = Feature(isUk(region))
        val BLOCK_NON_TEST_EVENTS: Feature = Feature(false)
    }
}

/** `FeatureFlags.region.value`, the form the settings menu reads the region in: the region itself. */
val Region.value: Region
    get() = this

/** `FeatureFlags.region.getRegion()`, the form the clip repository reads it in: the region itself. */
fun Region.getRegion(): Region = this

/** The state of a US region, under the name the settings and home screens read. */
val Region.UnitedStates.stateCode: State2
    get() = state
