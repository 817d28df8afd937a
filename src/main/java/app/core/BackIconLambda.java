/*
 * Compose content singleton that draws a 20 dp back icon, with the description "back" and the
 * light surface color from ThemeColors as its tint. ResultScreenComposables wraps INSTANCE as
 * backIcon under the same key that render uses as its trace id. invoke casts the untyped composer
 * and change flags, runs render and returns Unit.
 */
package app.core;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconLambda implements Function2 {
    public static final BackIconLambda INSTANCE = new BackIconLambda();

    public final void render(Composer $composer, int $changed) {
        // Drawing is skipped only when the low two bits of $changed equal 2 and the composer says
        // it may skip. Every other case draws the icon again.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1010350578, $changed, -1, "com.exam.feature.result.presentation.ComposableSingletons$ResultScreenKt.lambda$-1010350578.<anonymous> (ResultScreen.kt:303)");
            }
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(IconRes.BACK_ICON, $composer, 0), "back", SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(20)), ThemeColors.getSurfaceLight(), $composer, 432, 0);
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
