/*
 * Compose content singleton that renders resultScreen from the default ResultScreenInfo with only
 * its TodayAgendaSectionInfo2 argument replaced. In that copy, the second field holds a state of
 * PlanStep.complete.instance. It is registered as switchOff in ResultScreenComposables, and invoke
 * unpacks the arguments.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchOffLambda implements Function2 {
    public static final SwitchOffLambda INSTANCE = new SwitchOffLambda();

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1334740679, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$-1334740679.<anonymous> (ResultScreen.kt:325)");
            }
            // The outer mask 32703 lacks only bit 6 (64), so only the seventh argument is taken.
            // The inner mask 1 keeps the first field's default and takes the second.
            ResultScreenKt.resultScreen(ResultScreenInfo.copy$default(ResultScreenInfo.Companion.getDefaultInstance(), null, null, null, null, null, null, TodayAgendaSectionInfo2.copy$default(TodayAgendaSectionInfo2.Companion.getDefault(), null, StateFactory.create(PlanStep.complete.instance), 1, null), null, null, null, null, null, null, null, false, 32703, null), $composer, 0);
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
