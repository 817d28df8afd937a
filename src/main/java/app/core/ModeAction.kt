/*
 * Sealed, so a when over it can list every case without else; adding an action makes such
 * exhaustive whens fail to compile until the new case is handled.
 */
package app.core

/**
 * What a click on the modes tab of the choose-test screen asks for; the activity starts it.
 * [BuyPremium] carries the analytics source of a locked mode.
 */
sealed interface ModeAction {
    data object DefaultTest : ModeAction
    data object RandomTest : ModeAction
    data object VideoTest : ModeAction
    data class BuyPremium(val source: String) : ModeAction
    data object HazardPerception : ModeAction
    data object InternalExam : ModeAction
    data object ResetAndStartTest : ModeAction
    data object SimulatedExam : ModeAction
    data object PatrolTest : ModeAction
}
