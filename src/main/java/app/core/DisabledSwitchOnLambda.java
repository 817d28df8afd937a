/*
 * Compose content singleton that renders resultScreen from the default ResultScreenInfo with two
 * arguments replaced: DailyStreakSectionInfo and TodayAgendaSectionInfo2. Each becomes its default
 * copy with the first field set to a state of false. ResultScreenComposables registers it as
 * disabledSwitchOn under the key it traces with.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DisabledSwitchOnLambda implements Function2 {
    public static final DisabledSwitchOnLambda INSTANCE = new DisabledSwitchOnLambda();

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-262620180, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$-262620180.<anonymous> (ResultScreen.kt:390)");
            }
            // Mask 32671 is 32767 minus 96, which clears bits 5 and 6. So the sixth and seventh
            // arguments are taken and all the others keep their defaults. Each inner mask 2
            // likewise replaces only the first field.
            ResultScreenKt.resultScreen(ResultScreenInfo.copy$default(ResultScreenInfo.Companion.getDefaultInstance(), null, null, null, null, null, DailyStreakSectionInfo.copy$default(DailyStreakSectionInfo.Companion.getDefault(), StateFactory.create(Boolean.FALSE), null, 2, null), TodayAgendaSectionInfo2.copy$default(TodayAgendaSectionInfo2.Companion.getDefault(), StateFactory.create(Boolean.FALSE), null, 2, null), null, null, null, null, null, null, null, false, 32671, null), $composer, 0);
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
