/*
 * Drawable constant state that delegates every newDrawable call to DrawableStateCreator.create and
 * reports no changing configurations.
 */
package app.core;

import android.graphics.drawable.Drawable;

public final class DrawableStateFactory extends Drawable.ConstantState {
    public DrawableStateFactory(DrawableStateSource drawableStateSource) {
    }

    @Override
    public final Drawable newDrawable() {
        return DrawableStateCreator.create();
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }
}
