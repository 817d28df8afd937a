package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * The last hazard exam score as a flow.
 */
typealias ExamResult = Flow<Int>

/**
 * Passes the score flow on and runs [onSubscribeClick] for each score a collector receives.
 */
class ProgressTracker2(
    onSubscribeClick: () -> Unit,
    flow: ExamResult,
) : Flow<Int> by flow.onEach({ onSubscribeClick() })
