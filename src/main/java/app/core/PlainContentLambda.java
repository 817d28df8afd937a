/*
 * Compose content singleton that does the same work as EmptyContentLambda: it renders ResultScreen
 * with the default ResultScreenInfo. It is registered as plainContent under its own key 976787192,
 * which render also uses as its trace id.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlainContentLambda implements Function2 {
    public static final PlainContentLambda INSTANCE = new PlainContentLambda();

    public final void render(Composer $composer, int $changed) {
        // The body runs unless the low two bits of $changed are 2 while the composer is skipping.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(976787192, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$976787192.<anonymous> (ResultScreen.kt:409)");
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
