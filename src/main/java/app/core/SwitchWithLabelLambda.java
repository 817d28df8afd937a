/*
 * Compose content singleton that renders resultScreen from the default ResultScreenInfo with two
 * sections replaced. In DailyStreakSectionInfo the first field is a state of false, and in
 * TodayAgendaSectionInfo2 the second field is a state of PlanStep.complete.instance. It is
 * registered as switchWithLabel in ResultScreenComposables.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchWithLabelLambda implements Function2 {
    public static final SwitchWithLabelLambda INSTANCE = new SwitchWithLabelLambda();

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-163178604, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$-163178604.<anonymous> (ResultScreen.kt:357)");
            }
            // Mask 32671 clears bits 5 and 6 (32 plus 64), so the sixth and seventh arguments are
            // taken. The inner masks 2 and 1 replace the first and the second field respectively.
            ResultScreenKt.resultScreen(ResultScreenInfo.copy$default(ResultScreenInfo.Companion.getDefaultInstance(), null, null, null, null, null, DailyStreakSectionInfo.copy$default(DailyStreakSectionInfo.Companion.getDefault(), StateFactory.create(Boolean.FALSE), null, 2, null), TodayAgendaSectionInfo2.copy$default(TodayAgendaSectionInfo2.Companion.getDefault(), null, StateFactory.create(PlanStep.complete.instance), 1, null), null, null, null, null, null, null, null, false, 32671, null), $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
