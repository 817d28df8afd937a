/*
 * Maps the current region from FeatureFlags.region, and for UnitedStates its State2 state, to
 * counts, delays, batch sizes, delay policies and timer types. Eager properties and getter
 * properties both switch on that region. Two getters fall back to eager values: retryCount to
 * defaultCount and queueDepth to smallBatch. Because the eager values are fixed when the object is
 * first touched, FeatureFlags.region must already hold the intended region by then. The nullable
 * delayPolicy and fallbackPolicy tables agree case by case: wherever one returns null, so does the
 * other.
 */
package app.core

/**
 * Properties declared without a getter are computed once, on first access to this object, from the
 * region current at that time. Properties with get() read FeatureFlags.region again on every
 * access, so they follow later region changes.
 */
object ScanTuning {
    /** The one instance, under the name its Kotlin and Java callers use. */
    @JvmField
    val instance: ScanTuning = this

    /**
     * Fallback for retryCount. Poland and Russia are the only regions outside UnitedKingdom,
     * UkAdi, UkCd, UkMoto and UnitedStates, so they get 2 from this value.
     */
    val defaultCount = 2

    /**
     * Poland gets 32 and every other region gets 20. queueDepth returns this value for Poland and
     * Russia, so the region in effect at initialization decides it. If Poland was current then, a
     * later switch to Russia still yields 32.
     */
    val smallBatch = when (FeatureFlags.region) {
        Region.Poland -> 32
        else -> 20
    }

    /**
     * This when has no else branch, so the compiler requires every Region case to be listed.
     * Adding a Region subtype stops compilation here until it is handled. Poland gets 10 and every
     * other region gets 300.
     */
    val mediumDelay = when (FeatureFlags.region) {
        Region.Poland -> 10
        Region.Russia -> 300
        // UnitedKingdom, UkAdi, UkCd, UkMoto and any UnitedStates value share one branch; the is
        // check matches UnitedStates whatever state it carries.
        Region.UkAdi, Region.UkCd, Region.UkMoto, Region.UnitedKingdom,
        is Region.UnitedStates -> 300
    }

    /**
     * Uses the same exhaustive layout as mediumDelay: Poland gets 10, and Russia, the Uk regions
     * and UnitedStates get 60.
     */
    val largeBatch = when (FeatureFlags.region) {
        Region.Poland -> 10
        Region.Russia -> 60
        Region.UkAdi, Region.UkCd, Region.UkMoto, Region.UnitedKingdom,
        is Region.UnitedStates -> 60
    }

    /**
     * Poland and Russia get 1000. Every other region, including any added later, falls to else and
     * gets 1, so unlike mediumDelay this compiles without listing new regions.
     */
    val burstLimit = when (FeatureFlags.region) {
        is Region.Poland -> 1000
        is Region.Russia -> 1000
        else -> 1
    }

    /**
     * Holds the same table as burstLimit, but it is a separate value, so editing one leaves the
     * other unchanged.
     */
    val maxBurst = when (FeatureFlags.region) {
        is Region.Poland -> 1000
        is Region.Russia -> 1000
        else -> 1
    }

    /**
     * As a getter, each read switches on the current region. UnitedKingdom, UkAdi, UkCd and UkMoto
     * give 7. UnitedStates switches again on its state through an inner when with no else, so
     * every State2 value must appear. Poland and Russia fall to defaultCount. Examples: California
     * gives 7, Pennsylvania 3, Poland 2.
     */
    val retryCount
        get() = when (val region = FeatureFlags.region) {
            Region.UnitedKingdom -> 7
            Region.UkCd -> 7
            Region.UkAdi -> 7
            Region.UkMoto -> 7
            is Region.UnitedStates -> when (region.state) {
                State2.Alabama -> 6
                State2.Alaska -> 4
                State2.Arizona -> 6
                State2.Arkansas -> 5
                State2.California -> 7
                State2.Colorado -> 5
                State2.Connecticut -> 5
                State2.Delaware -> 5
                State2.DistrictOfColumbia -> 5
                State2.Florida -> 10
                State2.Georgia -> 10
                State2.Hawaii -> 6
                State2.Idaho -> 6
                State2.Illinois -> 7
                State2.Indiana -> 8
                State2.Iowa -> 7
                State2.Kansas -> 5
                State2.Kentucky -> 8
                State2.Louisiana -> 8
                State2.Maine -> 5
                State2.Maryland -> 5
                State2.Massachusetts -> 7
                State2.Michigan -> 10
                State2.Minnesota -> 6
                State2.Mississippi -> 6
                State2.Missouri -> 5
                State2.Montana -> 6
                State2.Nebraska -> 5
                State2.Nevada -> 5
                State2.NewHampshire -> 8
                State2.NewJersey -> 10
                State2.NewMexico -> 7
                State2.NewYork -> 6
                State2.NorthCarolina -> 5
                State2.NorthDakota -> 5
                State2.Ohio -> 10
                State2.Oklahoma -> 10
                State2.Oregon -> 7
                State2.Pennsylvania -> 3
                State2.RhodeIsland -> 5
                State2.SouthCarolina -> 6
                State2.SouthDakota -> 5
                State2.Tennessee -> 6
                State2.Texas -> 9
                State2.Utah -> 10
                State2.Vermont -> 4
                State2.Virginia -> 5
                State2.Washington -> 8
                State2.WestVirginia -> 5
                State2.Wisconsin -> 10
                State2.Wyoming -> 5
            }
            else -> defaultCount
        }

    /**
     * The result is nullable. Poland gets DefaultDuration, Russia FixedDelayPolicy(1200), and the
     * four Uk regions FixedDelayPolicy(3420). US states get 1800, 3600 or null. Neither the outer
     * nor the inner when has an else, so new Region or State2 cases need a branch here. Only
     * Alabama, California, Florida, Hawaii, Illinois, Nevada and NewYork get a non-null value.
     */
    val delayPolicy
        get() = when (val region = FeatureFlags.region) {
            // Poland times each question with the default per-question limits.
            Region.Poland -> TimerDuration.DefaultDuration
            Region.Russia -> TimerDuration.FixedDelayPolicy(1200)
            Region.UkAdi -> TimerDuration.FixedDelayPolicy(3420)
            Region.UkCd -> TimerDuration.FixedDelayPolicy(3420)
            Region.UkMoto -> TimerDuration.FixedDelayPolicy(3420)
            Region.UnitedKingdom -> TimerDuration.FixedDelayPolicy(3420)
            is Region.UnitedStates -> when (region.state) {
                State2.Alabama -> TimerDuration.FixedDelayPolicy(1800)
                // Most states return null here, so every caller of delayPolicy has to handle a
                // null result.
                State2.Alaska -> null
                State2.Arizona -> null
                State2.Arkansas -> null
                State2.California -> TimerDuration.FixedDelayPolicy(3600)
                State2.Colorado -> null
                State2.Connecticut -> null
                State2.Delaware -> null
                State2.DistrictOfColumbia -> null
                State2.Florida -> TimerDuration.FixedDelayPolicy(3600)
                State2.Georgia -> null
                State2.Hawaii -> TimerDuration.FixedDelayPolicy(1800)
                State2.Idaho -> null
                State2.Illinois -> TimerDuration.FixedDelayPolicy(1800)
                State2.Indiana -> null
                State2.Iowa -> null
                State2.Kansas -> null
                State2.Kentucky -> null
                State2.Louisiana -> null
                State2.Maine -> null
                State2.Maryland -> null
                State2.Massachusetts -> null
                State2.Michigan -> null
                State2.Minnesota -> null
                State2.Mississippi -> null
                State2.Missouri -> null
                State2.Montana -> null
                State2.Nebraska -> null
                State2.Nevada -> TimerDuration.FixedDelayPolicy(1800)
                State2.NewHampshire -> null
                State2.NewJersey -> null
                State2.NewMexico -> null
                State2.NewYork -> TimerDuration.FixedDelayPolicy(3600)
                State2.NorthCarolina -> null
                State2.NorthDakota -> null
                State2.Ohio -> null
                State2.Oklahoma -> null
                State2.Oregon -> null
                State2.Pennsylvania -> null
                State2.RhodeIsland -> null
                State2.SouthCarolina -> null
                State2.SouthDakota -> null
                State2.Tennessee -> null
                State2.Texas -> null
                State2.Utah -> null
                State2.Vermont -> null
                State2.Virginia -> null
                State2.Washington -> null
                State2.WestVirginia -> null
                State2.Wisconsin -> null
                State2.Wyoming -> null
            }
        }
    /**
     * UnitedKingdom, UkAdi, UkCd and UkMoto give 50. US states switch on State2 with no else, so a
     * new state fails to compile until it is listed. Poland and Russia fall to smallBatch, a value
     * fixed at first access. Examples: Texas gives 30, Pennsylvania 18, and Poland 32 when Poland
     * was current at initialization.
     */
    val queueDepth
        get() = when (val region = FeatureFlags.region) {
            Region.UnitedKingdom -> 50
            Region.UkCd -> 50
            Region.UkAdi -> 50
            Region.UkMoto -> 50
            is Region.UnitedStates -> when (region.state) {
                State2.Alabama -> 30
                State2.Alaska -> 20
                State2.Arizona -> 30
                State2.Arkansas -> 25
                State2.California -> 46
                State2.Colorado -> 25
                State2.Connecticut -> 25
                State2.Delaware -> 25
                State2.DistrictOfColumbia -> 25
                State2.Florida -> 50
                State2.Georgia -> 40
                State2.Hawaii -> 30
                State2.Idaho -> 40
                State2.Illinois -> 35
                State2.Indiana -> 50
                State2.Iowa -> 35
                State2.Kansas -> 25
                State2.Kentucky -> 40
                State2.Louisiana -> 40
                State2.Maine -> 25
                State2.Maryland -> 25
                State2.Massachusetts -> 25
                State2.Michigan -> 50
                State2.Minnesota -> 40
                State2.Mississippi -> 30
                State2.Missouri -> 25
                State2.Montana -> 33
                State2.Nebraska -> 25
                State2.Nevada -> 25
                State2.NewHampshire -> 40
                State2.NewJersey -> 50
                State2.NewMexico -> 25
                State2.NewYork -> 20
                State2.NorthCarolina -> 25
                State2.NorthDakota -> 25
                State2.Ohio -> 40
                State2.Oklahoma -> 50
                State2.Oregon -> 35
                State2.Pennsylvania -> 18
                State2.RhodeIsland -> 25
                State2.SouthCarolina -> 30
                State2.SouthDakota -> 25
                State2.Tennessee -> 30
                State2.Texas -> 30
                State2.Utah -> 50
                State2.Vermont -> 20
                State2.Virginia -> 25
                State2.Washington -> 40
                State2.WestVirginia -> 25
                State2.Wisconsin -> 50
                State2.Wyoming -> 25
            }
            else -> smallBatch
        }


    /**
     * This table pairs with delayPolicy case by case. Poland gives Question(false) where
     * delayPolicy gives DefaultDuration. Each FixedDelayPolicy case gives Test here, and each null
     * there is null here. Editing one table without the other breaks that match. The outer when
     * has no else, so every Region case needs a branch.
     */
    val fallbackPolicy
        get() = when (val region = FeatureFlags.region) {
            Region.Poland -> TimerType.Question(false)
            Region.Russia -> TimerType.Test
            Region.UkAdi -> TimerType.Test
            Region.UkCd -> TimerType.Test
            Region.UkMoto -> TimerType.Test
            Region.UnitedKingdom -> TimerType.Test
            is Region.UnitedStates -> when (region.state) {
                State2.Alabama -> TimerType.Test
                // This and most other states return null, so callers must handle a missing timer
                // type.
                State2.Alaska -> null
                State2.Arizona -> null
                State2.Arkansas -> null
                State2.California -> TimerType.Test
                State2.Colorado -> null
                State2.Connecticut -> null
                State2.Delaware -> null
                State2.DistrictOfColumbia -> null
                State2.Florida -> TimerType.Test
                State2.Georgia -> null
                State2.Hawaii -> TimerType.Test
                State2.Idaho -> null
                State2.Illinois -> TimerType.Test
                State2.Indiana -> null
                State2.Iowa -> null
                State2.Kansas -> null
                State2.Kentucky -> null
                State2.Louisiana -> null
                State2.Maine -> null
                State2.Maryland -> null
                State2.Massachusetts -> null
                State2.Michigan -> null
                State2.Minnesota -> null
                State2.Mississippi -> null
                State2.Missouri -> null
                State2.Montana -> null
                State2.Nebraska -> null
                State2.Nevada -> TimerType.Test
                State2.NewHampshire -> null
                State2.NewJersey -> null
                State2.NewMexico -> null
                State2.NewYork -> TimerType.Test
                State2.NorthCarolina -> null
                State2.NorthDakota -> null
                State2.Ohio -> null
                State2.Oklahoma -> null
                State2.Oregon -> null
                State2.Pennsylvania -> null
                State2.RhodeIsland -> null
                State2.SouthCarolina -> null
                State2.SouthDakota -> null
                State2.Tennessee -> null
                State2.Texas -> null
                State2.Utah -> null
                State2.Vermont -> null
                State2.Virginia -> null
                State2.Washington -> null
                State2.WestVirginia -> null
                State2.Wisconsin -> null
                State2.Wyoming -> null
            }
        }
}
