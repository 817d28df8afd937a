/*
 * Connects ProfileActivity to its ProfileActivityInjector. A listener added inline in the
 * constructor calls inject, and inject reads the component from the activity cast to
 * ComponentHolder and calls injectProfile.
 */
package org.fenromex.pdd.ui.screens.profile.screens.currentuser;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.Casts;
import app.core.ComponentHolder;
import app.core.ProfileActivityInjector;

import org.fenromex.pdd.ui.activities.base.ComposeScreenActivity;

/**
 * Injects ProfileActivity once, when its context first becomes available.
 */
public abstract class Hilt_ProfileActivity extends ComposeScreenActivity {

    /**
     * Guards inject. It is set before injectProfile runs and never reset, so only the first call
     * does any work.
     */
    public boolean injected = false;

    public Hilt_ProfileActivity() {
        super();
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((ProfileActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent())
                    .injectProfile((ProfileActivity) Casts.cast(this));
        }
    }

}
