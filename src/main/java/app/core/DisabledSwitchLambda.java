/*
 * Compose content singleton that renders resultScreen from the default ResultScreenInfo with only
 * its TodayAgendaSectionInfo2 argument replaced. In that copy, the first field holds a state of
 * false. ResultScreenComposables registers it as disabledSwitch, and invoke unpacks the arguments
 * and returns Unit.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DisabledSwitchLambda implements Function2 {
    public static final DisabledSwitchLambda INSTANCE = new DisabledSwitchLambda();

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2094302346, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$-2094302346.<anonymous> (ResultScreen.kt:376)");
            }
            // In a copy$default mask, each set bit keeps that parameter's default. Here 32703 is
            // 32767 minus 64, so only bit 6, the seventh argument, is taken. The inner mask 2
            // keeps the second field and replaces the first.
            ResultScreenKt.resultScreen(ResultScreenInfo.copy$default(ResultScreenInfo.Companion.getDefaultInstance(), null, null, null, null, null, null, TodayAgendaSectionInfo2.copy$default(TodayAgendaSectionInfo2.Companion.getDefault(), StateFactory.create(Boolean.FALSE), null, 2, null), null, null, null, null, null, null, null, false, 32703, null), $composer, 0);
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
