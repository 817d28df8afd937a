/*
 * Injects the browser activity once its context becomes available, using the activity component it
 * reaches by casting itself to ComponentHolder.
 */
package org.fenromex.pdd.ui.activities.browser;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.BrowserActivityInjector;
import app.core.Casts;
import app.core.ComponentHolder;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

public abstract class Hilt_BrowserActivity extends ExamActivity {

    public boolean injected = false;

    public Hilt_BrowserActivity() {
        super();
        registerInjectionListener();
    }

    private void registerInjectionListener() {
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
        // The injected flag is set before the cast and injection, so a listener firing again or
        // any later call returns without injecting a second time.
        if (!injected) {
            injected = true;
            ((BrowserActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent()).injectBrowser((org.fenromex.pdd.ui.activities.browser.BrowserActivity) Casts.cast(this));
        }
    }


}
