/*
 * Shared injection base for the patrol test screens. The constructor registers a context listener
 * that calls inject. inject fetches the ActivityComponent through ComponentHolder, then picks the
 * injector method by the activity's runtime class.
 */
package org.fenromex.pdd.ui.screens.patroltest;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.ActivityComponent;
import app.core.Casts;
import app.core.ComponentHolder;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

/**
 * Base of the patrol test screens, which draw their own popup frame and have no toolbar. Injects
 * the activity once, when its context first becomes available, through the activity component
 * method of its own class.
 */
public abstract class BasePopupNoToolbarActivityHilt extends ExamActivity {

    /**
     * Guards inject so repeated context callbacks do not inject twice.
     */
    public boolean injected = false;

    public BasePopupNoToolbarActivityHilt() {
        super();
        // Registering in the constructor makes injection run before onCreate continues.
        registerInjectionListener();
    }

    public final void registerInjectionListener() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(Context context) {
                    inject();
                }
            });
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the component call, so re-entry or a failed injection never leads to a
            // second attempt.
            injected = true;
            ActivityComponent component = (ActivityComponent) ((ComponentHolder) Casts.cast(this)).generatedComponent();
            // Anything that is not a PatrolTestResultActivity takes the PatrolTestActivity path,
            // so any other subclass would fail that cast with ClassCastException.
            if (this instanceof PatrolTestResultActivity) {
                component.injectPatrolTestResult((PatrolTestResultActivity) Casts.cast(this));
            } else {
                component.injectPatrolTest((PatrolTestActivity) Casts.cast(this));
            }
        }
    }
}
