/*
 * Mirrors the selected clip filter into a flag that controls whether the start-exam button is
 * visible. The init block collects the tab flow in the given scope, and the button section info
 * holds both that flag and the click callback.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ExamTabState(
    selectedTabType: StateFlow<ClipFilter>,
    scope: CoroutineScope,
    onStartExamClick: () -> Unit,
) {

    /** Значение true означает что открыта вкладка "Все" */
    private val allTabsFlag = MutableStateFlow(false)

    val examStartAction = StartExamButtonSectionInfo(
        visible = allTabsFlag,
        onClick = onStartExamClick,
    )

    fun screenModel(): StartExamButtonSectionInfo = examStartAction

    init {
        selectedTabType
            .onEach {
                // Any filter other than All hides the button. The flag stays false until the flow
                // first emits.
                allTabsFlag.value = (it == ClipFilter.All)
            }
            .launchIn(scope)
    }

}
