/*
 * Declares what a shadow host provides: an enabled check, a background setter and four padding
 * values.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface ShadowHost {
    boolean isEnabled();
    void setBackgroundDrawable(Drawable p0);
    void setShadowPadding(int p0, int p1, int p2, int p3);
}
