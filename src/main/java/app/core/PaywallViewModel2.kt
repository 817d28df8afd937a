/*
 * Builds the region-specific list of practice-mode cards for a modes screen and records which mode
 * the user picked. A boolean StateFlow, showShadow, is the inverse of the repository's premium
 * flow in US and UK regions and is constant false in Poland and Russia. Most cards get showShadow
 * as their locked flow, and selectOption reads its current value to turn a paid pick into a
 * BuyPremium action carrying a tag. The chosen action is exposed through selection; an observer
 * acts on it and calls clearSelection to reset it to null before the next pick. The card list is
 * assembled once, at construction, from ScanTuning values and FeatureFlags.region().
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * scope hosts the shared premium state, selnodexRepository is read only in US and UK regions,
 * usaStatesManager only in the US region, and onShowShadowChange is handed to ModesSectionInfo
 * without being called here.
 */
class PaywallViewModel2(
    scope: CoroutineScope,
    selnodexRepository: SelnodexRepository,
    onShowShadowChange: (Boolean) -> Unit,
    usaStatesManager: UsaStateStorage
) {
    /**
     * Holds the pending action; null means nothing is selected. Card clicks write it either
     * directly or through selectOption.
     */
    private val choice = MutableStateFlow<ModeAction?>(null)
    /**
     * Read-only view for observers, so only this class's clicks, selectOption and clearSelection
     * can change the selection.
     */
    val selection = choice.asStateFlow()

    // True while the user has no premium access; paid modes then open the paywall instead.
    private val showShadow: StateFlow<Boolean> = when (FeatureFlags.region()) {
        is Region.UnitedStates -> {
            // Premium status comes from the repository; showShadow is its inverse, so a premium
            // user gets false and nothing is locked.
            val premiumFlow = selnodexRepository.getPremiumFlow()
            // Each collection of this flow starts one collection of premiumFlow and re-emits every
            // value inverted, so true (premium) becomes false (unlocked).
            val negatedPremiumFlow = object : Flow<Boolean> {
                override suspend fun collect(collector: FlowCollector<Boolean>) {
                    premiumFlow.collect { value ->
                        collector.emit(!value)
                    }
                }
            }
            // With SharingStarted.Lazily, premiumFlow is collected only once something subscribes,
            // and then stays collected for the life of scope. Until the first premium value
            // arrives, and for as long as nothing subscribes, value stays at the initial true;
            // reading value alone does not start collection, so selectOption then routes paid
            // modes to BuyPremium.
            negatedPremiumFlow.stateIn(scope, SharingStarted.Lazily, true)
        }

        // In these regions nothing is ever locked, so selectOption always passes the requested
        // option through unchanged.
        Region.Poland, Region.Russia -> MutableStateFlow(false)
        // Same inverted premium state as the United States branch, shared by the four UK variants.
        Region.UnitedKingdom, Region.UkAdi, Region.UkCd, Region.UkMoto -> {
            val premiumFlow = selnodexRepository.getPremiumFlow()
            val negatedPremiumFlow = object : Flow<Boolean> {
                override suspend fun collect(collector: FlowCollector<Boolean>) {
                    premiumFlow.collect { value ->
                        collector.emit(!value)
                    }
                }
            }
            negatedPremiumFlow.stateIn(scope, SharingStarted.Lazily, true)
        }
    }

    /**
     * Relies on showShadow being initialised first: Kotlin runs property initialisers in
     * declaration order, so moving this above showShadow would hand every card a null lock flow.
     * The card set is fixed here; only the US branch later re-emits a rebuilt list.
     */
    val uiState: ModesSectionInfo = ModesSectionInfo(
        modes =
        (when (FeatureFlags.region()) {
            // Poland: four cards. The individual-exam card has a constant false lock and writes
            // choice directly, so it opens without premium; the other three go through
            // selectOption and show showShadow as their lock.
            Region.Poland -> MutableStateFlow(
                listOf(
                    ModeInfo(
                        title = TextResource.ResourceTextValue(
                            CommonStrings.examTitle
                        ),
                        description = TextResource.ResourceTextValue(
                            StringIds.examDescription,
                            listOf(ScanTuning.queueDepth.toString())
                        ),
                        illustration = ModeIllustration.CustomIllustration(ModeDrawables.examIllustration),
                        onClick = { selectOption(ModeAction.DefaultTest, "exam") },
                        locked = showShadow
                    ),
                    ModeInfo(
                        title = TextResource.ResourceTextValue(StringIds.individualExamTitle),
                        description = TextResource.ResourceTextValue(StringIds.individualExamDescription),
                        illustration = ModeIllustration.Document,
                        onClick = { choice.value = ModeAction.InternalExam },
                        locked = MutableStateFlow(false)
                    ),
                    ModeInfo(
                        title = TextResource.ResourceTextValue(StringIds.marathonTitle),
                        description = TextResource.ResourceTextValue(StringIds.marathonDescription),
                        illustration = ModeIllustration.Medal,
                        onClick = { selectOption(ModeAction.ResetAndStartTest, "marathon") },
                        locked = showShadow
                    ),
                    ModeInfo(
                        title = TextResource.ResourceTextValue(StringIds.otherModesTitle),
                        description = TextResource.ResourceTextValue(StringIds.otherModesDescription),
                        illustration = ModeIllustration.Globe,
                        onClick = { selectOption(ModeAction.SimulatedExam, "other") },
                        locked = showShadow
                    ),
                )
            )

            // Russia: six cards, including the flasher and questions modes. The exam description
            // takes the queue depth plus the timer length in minutes.
            Region.Russia -> {
                // The delay policy is read once here and used for the exam description only.
                val delayPolicy = ScanTuning.delayPolicy
                // The minutes argument is delaySeconds / 60 as text, so a 600-second fixed delay
                // gives ten minutes; any other policy type passes an empty string.
                val min =
                    if (delayPolicy is TimerDuration.FixedDelayPolicy) (delayPolicy.delaySeconds / 60).toString() else ""
                // A fixed MutableStateFlow: the list never changes after construction, only the
                // lock state of each card does.
                MutableStateFlow(
                    listOf(
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.examTitle),
                            description = TextResource.ResourceTextValue(
                                StringIds.timedExamDescription,
                                listOf(ScanTuning.queueDepth.toString(), min)
                            ),
                            illustration = ModeIllustration.CustomIllustration(ModeDrawables.timedExamIllustration),
                            onClick = { selectOption(ModeAction.DefaultTest, "exam") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.individualExamTitle),
                            description = TextResource.ResourceTextValue(StringIds.individualExamDescription),
                            illustration = ModeIllustration.Document,
                            onClick = { choice.value = ModeAction.InternalExam },
                            locked = MutableStateFlow(false)
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.flasherModeTitle),
                            description = TextResource.ResourceTextValue(StringIds.flasherModeDescription),
                            illustration = ModeIllustration.Flasher,
                            onClick = { selectOption(ModeAction.PatrolTest, "other") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.marathonTitle),
                            description = TextResource.ResourceTextValue(StringIds.marathonDescription),
                            illustration = ModeIllustration.Medal,
                            onClick = { selectOption(ModeAction.ResetAndStartTest, "marathon") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.questionsTitle),
                            description = TextResource.ResourceTextValue(StringIds.questionsDescription),
                            illustration = ModeIllustration.Question2,
                            onClick = { selectOption(ModeAction.RandomTest, "other") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.otherModesTitle),
                            description = TextResource.ResourceTextValue(StringIds.otherModesDescription),
                            illustration = ModeIllustration.Globe,
                            onClick = { selectOption(ModeAction.SimulatedExam, "other") },
                            locked = showShadow
                        ),
                    )
                )
            }

            // Rebuilt whenever the selected US state changes.
            is Region.UnitedStates -> usaStatesManager.state.map {
                // A new list is built on each emission of usaStatesManager.state. The emitted
                // value itself is not read, so each rebuild only re-reads ScanTuning and produces
                // fresh click handlers and descriptions.
                listOf(
                    ModeInfo(
                        title = TextResource.ResourceTextValue(
                            CommonStrings.examTitle
                        ),
                        description =
                            if (ScanTuning.delayPolicy != null) {
                                // Queue depth is rendered as text because description arguments
                                // are strings.
                                val count = ScanTuning.queueDepth.toString()
                                // Read again into a local so the type check below can smart-cast
                                // it.
                                val delayPolicy = ScanTuning.delayPolicy
                                // A 600-second fixed delay gives ten minutes; a non-fixed policy
                                // leaves the minutes argument empty, even though the timed text is
                                // still chosen.
                                val min = if (delayPolicy is TimerDuration.FixedDelayPolicy)
                                    (delayPolicy.delaySeconds / 60).toString()
                                else ""
                                // Timed description with two arguments, in the order count then
                                // minutes.
                                TextResource.ResourceTextValue(
                                    StringIds.timedExamDescription,
                                    listOf(count, min)
                                )
                            } else {
                                // Fallback when no delay policy is configured: the queue depth is
                                // the only argument.
                                TextResource.ResourceTextValue(
                                    StringIds.examDescription,
                                    listOf(ScanTuning.queueDepth.toString())
                                )
                            },
                        illustration = ModeIllustration.Warning,
                        onClick = { selectOption(ModeAction.DefaultTest, "dvsa") },
                        locked = showShadow
                    ),
                    ModeInfo(
                        title = TextResource.ResourceTextValue(StringIds.individualExamTitle),
                        description = TextResource.ResourceTextValue(StringIds.individualExamDescription),
                        illustration = ModeIllustration.Document,
                        onClick = { selectOption(ModeAction.InternalExam, "individual_exam") },
                        locked = showShadow
                    ),
                    ModeInfo(
                        title = TextResource.ResourceTextValue(StringIds.marathonTitle),
                        description = TextResource.ResourceTextValue(StringIds.marathonDescription),
                        illustration = ModeIllustration.Medal,
                        onClick = { selectOption(ModeAction.ResetAndStartTest, "marathon") },
                        locked = showShadow
                    ),
                    ModeInfo(
                        title = TextResource.ResourceTextValue(StringIds.otherModesTitle),
                        description = TextResource.ResourceTextValue(StringIds.otherModesDescription),
                        illustration = ModeIllustration.Globe,
                        onClick = { selectOption(ModeAction.SimulatedExam, "other") },
                        locked = showShadow
                    ),
                )
            }

            // United Kingdom: six cards. The hazard-perception card writes choice directly, so a
            // click always yields HazardPerception whatever showShadow holds, while its displayed
            // lock still follows showShadow. The individual-exam card goes through selectOption,
            // so unlike Poland and Russia it is gated by premium.
            Region.UnitedKingdom -> {
                // Read once and used for the DVSA exam description's minutes argument, computed as
                // in the other regions.
                val delayPolicy = ScanTuning.delayPolicy
                MutableStateFlow(
                    listOf(
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.dvsaExamTitle),
                            description = TextResource.ResourceTextValue(
                                StringIds.timedExamDescription, listOf(
                                    ScanTuning.queueDepth.toString(),
                                    if (delayPolicy is TimerDuration.FixedDelayPolicy)
                                        (delayPolicy.delaySeconds / 60).toString()
                                    else ""
                                )
                            ),
                            illustration = ModeIllustration.CustomIllustration(CommonDrawables.dvsaExamIllustration),
                            onClick = { selectOption(ModeAction.DefaultTest, "dvsa") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.warningModeTitle),
                            description = TextResource.ResourceTextValue(StringIds.warningModeDescription),
                            illustration = ModeIllustration.Warning,
                            onClick = { choice.value = ModeAction.HazardPerception },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.individualExamTitle),
                            description = TextResource.ResourceTextValue(StringIds.individualExamDescription),
                            illustration = ModeIllustration.Document,
                            onClick = { selectOption(ModeAction.InternalExam, "individual_exam") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.videoModeTitle),
                            description = TextResource.ResourceTextValue(StringIds.videoModeDescription),
                            illustration = ModeIllustration.Video,
                            onClick = { selectOption(ModeAction.VideoTest, "other") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.marathonTitle),
                            description = TextResource.ResourceTextValue(StringIds.marathonDescription),
                            illustration = ModeIllustration.Medal,
                            onClick = { selectOption(ModeAction.ResetAndStartTest, "marathon") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.otherModesTitle),
                            description = TextResource.ResourceTextValue(StringIds.otherModesDescription),
                            illustration = ModeIllustration.Globe,
                            onClick = { selectOption(ModeAction.SimulatedExam, "other") },
                            locked = showShadow
                        ),
                    )
                )
            }

            // The three UK variants share one list: the same cards as United Kingdom without the
            // video mode, so five cards, with hazard perception likewise bypassing selectOption.
            Region.UkAdi, Region.UkCd, Region.UkMoto -> {
                // Used only for the minutes argument of the DVSA exam description; a non-fixed
                // policy leaves it empty.
                val delayPolicy = ScanTuning.delayPolicy
                // A fixed list, as for the other non-US regions; only the lock state reacts to
                // premium changes.
                MutableStateFlow(
                    listOf(
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.dvsaExamTitle),
                            description = TextResource.ResourceTextValue(
                                StringIds.timedExamDescription, listOf(
                                    ScanTuning.queueDepth.toString(),
                                    if (delayPolicy is TimerDuration.FixedDelayPolicy)
                                        (delayPolicy.delaySeconds / 60).toString()
                                    else ""
                                )
                            ),
                            illustration = ModeIllustration.CustomIllustration(CommonDrawables.dvsaExamIllustration),
                            onClick = { selectOption(ModeAction.DefaultTest, "dvsa") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.warningModeTitle),
                            description = TextResource.ResourceTextValue(StringIds.warningModeDescription),
                            illustration = ModeIllustration.Warning,
                            onClick = { choice.value = ModeAction.HazardPerception },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.individualExamTitle),
                            description = TextResource.ResourceTextValue(StringIds.individualExamDescription),
                            illustration = ModeIllustration.Document,
                            onClick = { selectOption(ModeAction.InternalExam, "individual_exam") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.marathonTitle),
                            description = TextResource.ResourceTextValue(StringIds.marathonDescription),
                            illustration = ModeIllustration.Medal,
                            onClick = { selectOption(ModeAction.ResetAndStartTest, "marathon") },
                            locked = showShadow
                        ),
                        ModeInfo(
                            title = TextResource.ResourceTextValue(StringIds.otherModesTitle),
                            description = TextResource.ResourceTextValue(StringIds.otherModesDescription),
                            illustration = ModeIllustration.Globe,
                            onClick = { selectOption(ModeAction.SimulatedExam, "other") },
                            locked = showShadow
                        ),
                    )
                )
            }
        }), onShowShadowChange = onShowShadowChange
    )

    /**
     * Chooses the action from showShadow's current value, not a collected one. For example, a user
     * without premium tapping marathon stores BuyPremium("marathon"), and with premium it stores
     * ResetAndStartTest. alt only travels inside BuyPremium and is dropped when the option passes
     * through. In Poland and Russia showShadow is always false, so option is stored as given.
     */
    fun selectOption(option: ModeAction, alt: String) {
        choice.value = if (showShadow.value) ModeAction.BuyPremium(alt) else option
    }

    /**
     * Resetting to null matters because a StateFlow skips values equal to its current one: without
     * clearing, picking the same action again would not notify observers.
     */
    fun clearSelection() {
        choice.value = null
    }
}
