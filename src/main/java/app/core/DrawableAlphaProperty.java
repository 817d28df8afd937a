/*
 * Exposes a Drawable's alpha as an animatable Property named drawableAlphaCompat, reading and
 * writing the drawable on every call; DRAWABLE_ALPHA is the shared instance.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {
    /**
     * Weak keys let a Drawable be collected once nothing else refers to it.
     */
    public final WeakHashMap<Drawable, Integer> alphaCache;
    public static final Property<Drawable, Integer> DRAWABLE_ALPHA = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        this.alphaCache = new WeakHashMap<>();
    }

    @Override // android.util.Property
    public Integer get(Drawable object) {
        return Integer.valueOf(object.getAlpha());
    }

    @Override // android.util.Property
    public void set(Drawable object, Integer value) {
        // A null value fails when it is unboxed.
        object.setAlpha(value.intValue());
    }
}
