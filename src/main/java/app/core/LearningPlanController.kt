/*
 * Shows the exam-passed question fragment in the activity when the repository's exam-passed flow
 * reports true. PlanFlow wraps the upstream flow and routes each value through a collector that
 * drops false before anything downstream sees it.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LearningPlanController(
  private val act: AppCompatActivity,
  private val learningPlanRepository: PlanRepository,
  private val scope: CoroutineScope
) {
  /**
   * launchIn keeps collecting in scope until that scope is cancelled, so each call starts another
   * collector.
   */
  fun observePlan() {
    // Because false is removed before distinctUntilChanged, every later true equals the previous
    // one. The fragment therefore shows at most once per call; for example, true, false, true
    // shows it once.
    PlanFlow(learningPlanRepository.examPassedFlow())
      .distinctUntilChanged()
      .onEach {
        ExamPassedQuestionFragment().showIn(act)
      }
      .launchIn(scope)
  }

  // Passes on only the true values of the upstream flow.
  class PlanFlow(
    private val upstream: Flow<Boolean>
  ) : Flow<Boolean> {
    override suspend infix fun collect(collector: FlowCollector<Boolean>) {
      upstream.collect(FilteredCollector(collector))
    }

    class FilteredCollector(
      private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {
      override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
      }
    }
  }
}
