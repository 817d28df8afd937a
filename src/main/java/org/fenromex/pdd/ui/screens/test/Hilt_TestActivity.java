/*
 * Injects TestActivity's dependencies once a context is available. The constructor registers a
 * listener whose callback calls inject(). inject() treats this as a ComponentHolder, casts its
 * generated component to TestActivityInjector and passes this as a TestActivity. The injected flag
 * turns any later call into a no-op.
 */
package org.fenromex.pdd.ui.screens.test;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.Casts;
import app.core.ComponentHolder;
import app.core.TestActivityInjector;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

public abstract class Hilt_TestActivity extends ExamActivity {

    private void registerContextListener() {
        this.addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    public boolean injected = false;

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a repeated context callback or a direct
            // call injects nothing more.
            injected = true;
            ((TestActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent())
                    .injectTest((TestActivity) Casts.cast(this));
        }
    }

    public Hilt_TestActivity(){
        super();
        // Registering in the constructor puts the listener in place before the activity's context
        // becomes available.
        registerContextListener();
    }
}
