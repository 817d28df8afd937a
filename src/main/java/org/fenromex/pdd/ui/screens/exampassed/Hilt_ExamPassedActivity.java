/*
 * Base class that fills ExamPassedActivity's injected fields. The listener registered in the
 * constructor calls inject once the context exists, and inject runs the component's
 * injectExamPassed at most once.
 */
package org.fenromex.pdd.ui.screens.exampassed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.ExamPassedActivityInjector;
import app.core.Casts;
import app.core.ComponentHolder;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

/**
 * Injects this activity once, when its context first becomes available.
 */
public abstract class Hilt_ExamPassedActivity extends ExamActivity {

    /**
     * Guards inject so repeated context callbacks do not inject twice.
     */
    public boolean injected = false;

    public Hilt_ExamPassedActivity() {
        super();
        // Registering in the constructor makes injection run before onCreate continues.
        registerInjectionListener();
    }

    /**
     * Final, so the registration cannot be overridden away. A second registration would only call
     * inject again, which returns at once.
     */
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
        // The flag is raised before the component call, so a re-entrant call does nothing and a
        // call that throws is not retried. The cast to ExamPassedActivity fails for any other
        // subclass.
        if (!injected) {
            injected = true;
            ((ExamPassedActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent()).injectExamPassed((ExamPassedActivity) Casts.cast(this));
        }
    }
}
