/*
 * Compose content singleton that renders resultScreen from the default ResultScreenInfo with only
 * its DailyStreakSectionInfo argument replaced. In that copy, the first field is a state of false.
 * It is registered as switchOn in ResultScreenComposables under the key it traces with.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchOnLambda implements Function2 {
    public static final SwitchOnLambda INSTANCE = new SwitchOnLambda();

    public final void render(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(35998031, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$35998031.<anonymous> (ResultScreen.kt:341)");
            }
            // 32735 is 32767 minus 32. With bit 5 cleared, the sixth argument is the only one
            // taken, and the inner mask 2 replaces only the first field.
            ResultScreenKt.resultScreen(ResultScreenInfo.copy$default(ResultScreenInfo.Companion.getDefaultInstance(), null, null, null, null, null, DailyStreakSectionInfo.copy$default(DailyStreakSectionInfo.Companion.getDefault(), StateFactory.create(Boolean.FALSE), null, 2, null), null, null, null, null, null, null, null, null, false, 32735, null), $composer, 0);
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
