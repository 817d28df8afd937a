/*
 * Adapts typeface loading results to an ApplyCallback. A retrieved font is applied as it arrives,
 * a failed retrieval applies the typeface given at construction, and after cancel neither is
 * forwarded.
 */
package app.core;

import android.graphics.Typeface;

public final class FontCallbackWrapper extends TypefaceLoadCallback {
    public final ApplyCallback callback;
    public boolean cancelled;
    public final Typeface typeface;

    public FontCallbackWrapper(ApplyCallback callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int p0) {
        applyFont(this.typeface);
    }

    @Override
    public void onFontRetrieved(Typeface p0, boolean isCached) {
        applyFont(p0);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public final void applyFont(Typeface tf) {
        // Once cancelled, results that arrive later are dropped, so the callback never receives a
        // font after cancel.
        if (this.cancelled) {
            return;
        }
        this.callback.onApply(tf);
    }

    public interface ApplyCallback {
        void onApply(Typeface p0);
    }
}
