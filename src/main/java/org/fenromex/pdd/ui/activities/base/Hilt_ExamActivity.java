/*
 * Base activity that lazily creates its per-activity component holder, injects itself when its
 * context becomes available, and ties a saved-state holder to the activity lifecycle. The
 * constructor registers the injection listener, onCreate prepares the saved-state holder after the
 * superclass has run, and onDestroy clears it. View models get their factory wrapped through this
 * activity.
 */
package org.fenromex.pdd.ui.activities.base;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.ActivityComponentHolder;
import app.core.Casts;
import app.core.ComponentHolder;
import app.core.ComponentOwner;
import app.core.ExamActivityInjector;
import app.core.SavedStateHolder;
import app.core.ViewModelFactoryWrapper;

public abstract class Hilt_ExamActivity extends AppCompatActivity implements ComponentHolder {

    /**
     * Volatile, so the double-checked locking in getActivityComponent publishes a fully built
     * holder to other threads.
     */
    public volatile ActivityComponentHolder activityComponent;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_ExamActivity() {
        super();
        registerInjectionListener();
    }

    public SavedStateHolder savedStateHandleHolder;

    private void registerInjectionListener() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(Context context) {
                    inject();
                }
            });
    }

    public ActivityComponentHolder createActivityComponent() {
        return new ActivityComponentHolder(this);
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentHolder getActivityComponent() {
        // The check is repeated inside the lock, so two threads racing here create only one
        // holder.
        if (activityComponent == null) {
            synchronized (componentLock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandles();
    }

    public final void initSavedStateHandles() {
        // When the application is not a ComponentOwner the holder stays null, and onDestroy checks
        // for that.
        if (getApplication() instanceof ComponentOwner) {
            savedStateHandleHolder = getActivityComponent().getSavedStateHolder();

            // Extras are supplied only while the holder reports itself invalid.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated listener call does nothing.
            injected = true;
            ((ExamActivityInjector) generatedComponent()).injectExam((ExamActivity) Casts.cast(this));
        }
    }
}
