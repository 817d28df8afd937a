/*
 * Base class, on top of ActivityWithSnackBar, that fills ChooseTestActivity's fields. The
 * constructor's listener calls inject when the context arrives, and inject runs the component's
 * injectChooseTest once.
 */
package org.fenromex.pdd.ui.screens.choosetest;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.ActivityWithSnackBar;
import app.core.Casts;
import app.core.ChooseTestActivityInjector;
import app.core.ComponentHolder;

/**
 * Injects ChooseTestActivity once, when its context first becomes available.
 */
public abstract class Hilt_ChooseTestActivity extends ActivityWithSnackBar {

    /**
     * Guards inject so repeated context callbacks do not inject twice.
     */
    public boolean injected = false;

    public Hilt_ChooseTestActivity() {
        super();
        // Registering in the constructor makes injection run before onCreate continues.
        registerInjectionListener();
    }

    /**
     * Final, so subclasses keep the registration. A repeated registration only leads to inject
     * calls that return at once.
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
        // The flag is set before the component call, so a re-entrant call does nothing and a
        // throwing call is not retried. The cast to ChooseTestActivity fails for any other
        // subclass.
        if (!injected) {
            injected = true;
            ((ChooseTestActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent()).injectChooseTest((ChooseTestActivity) Casts.cast(this));
        }
    }
}
