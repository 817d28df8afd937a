/*
 * Compose content singleton that renders ResultScreen with the default ResultScreenInfo left as it
 * is, and is registered as emptyContent in ResultScreenComposables. invoke casts the composer and
 * change flags, calls render and returns Unit.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyContentLambda implements Function2 {
    public static final EmptyContentLambda INSTANCE = new EmptyContentLambda();

    public final void render(Composer $composer, int $changed) {
        // When the low two bits of $changed are 2 and the composer can skip, the screen is not
        // composed again and the group is jumped over.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-553724492, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$-553724492.<anonymous> (ResultScreen.kt:317)");
            }
            ResultScreenKt.ResultScreen(ResultScreenInfo.Companion.getDefaultInstance(), $composer, 0);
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
