/*
 * Clips a view to a path held in ClipBase: the constructor installs an outline provider, and
 * applyClip switches outline clipping and refreshes the view.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.DoNotInline;

public class OutlineClip extends ClipBase {
    public OutlineClip(View target) {
        applyOutlineProvider(target);
    }

    @Override
    public boolean isClipEnabled() {
        return this.clipEnabled;
    }

    @DoNotInline
    private void applyOutlineProvider(View target) {
        target.setOutlineProvider(new ViewOutlineProvider() {
            @Override // android.view.ViewOutlineProvider
            public void getOutline(View view, Outline outline) {
                // The path is read each time the outline is requested, so later edits show up once
                // the outline is recomputed; an empty path leaves the outline unset.
                if (!OutlineClip.this.path.isEmpty()) {
                    outline.setPath(OutlineClip.this.path);
                }
            }
        });
    }

    @Override
    public void applyClip(View target) {
        // clipToOutline receives the negation of isClipEnabled(). When the flag is true, only
        // invalidate runs; otherwise invalidateOutline makes the provider read the path again.
        target.setClipToOutline(!isClipEnabled());
        if (isClipEnabled()) {
            target.invalidate();
        } else {
            target.invalidateOutline();
        }
    }
}
