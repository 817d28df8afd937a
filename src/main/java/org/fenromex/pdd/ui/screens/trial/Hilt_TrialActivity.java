/*
 * Connects TrialActivity to dependency injection. The constructor adds a context-available
 * listener whose callback runs inject. Inject casts this activity to ComponentHolder, takes its
 * component as a TrialActivityInjector and injects the activity. The injected flag limits this to
 * one run per instance.
 */
package org.fenromex.pdd.ui.screens.trial;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.Casts;
import app.core.TrialActivityInjector;
import app.core.ComponentHolder;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

public abstract class Hilt_TrialActivity extends ExamActivity {

    /**
     * Injects this activity once from the component of the ComponentHolder it is cast to.
     */
    @Override
    public void inject(){
        if(!injected){
            // Flag set first, so repeat context callbacks never inject twice.
            injected = true;
            final ComponentHolder componentManager = (ComponentHolder) Casts.cast(this);
            // Throws ClassCastException if the holder's component does not implement
            // TrialActivityInjector.
            final TrialActivityInjector component = (TrialActivityInjector) componentManager.generatedComponent();
            component.injectTrialActivity((TrialActivity) Casts.cast(this));
        }
    }

    public boolean injected = false;

    /**
     * Runs after ExamActivity's constructor and after injected has been initialised to false, so
     * the flag is in place before the listener exists.
     */
    public Hilt_TrialActivity(){
        addContextListener();
    }

    /**
     * Registered in the constructor so injection happens when the context first becomes available,
     * before subclass code uses injected members.
     */
    private void addContextListener(){
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
}
