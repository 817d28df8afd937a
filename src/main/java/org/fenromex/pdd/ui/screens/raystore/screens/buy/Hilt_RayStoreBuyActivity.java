/*
 * Overrides inject so that RayStoreBuyActivity gets its members from this activity's component,
 * taken through the ComponentHolder cast and used as a RayStoreBuyActivityInjector. The inherited
 * injected flag makes only the first call do any work.
 */
package org.fenromex.pdd.ui.screens.raystore.screens.buy;

import app.core.Casts;
import app.core.ComponentHolder;
import app.core.RayStoreBuyActivityInjector;

import org.fenromex.pdd.ui.activities.base.Hilt_ExamActivity;

/**
 * Hilt base of RayStoreBuyActivity: the app's activity component (view models through the graph) and
 * injection once, when the context first becomes available.
 */
public abstract class Hilt_RayStoreBuyActivity extends Hilt_ExamActivity {

    @Override
    public void inject() {
        if (!injected) {
            // Set before the component call, so a failed injection is not tried again.
            injected = true;
            final RayStoreBuyActivityInjector component = (RayStoreBuyActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent();
            component.injectRayStoreBuyActivity((RayStoreBuyActivity) Casts.cast(this));
        }
    }
}
