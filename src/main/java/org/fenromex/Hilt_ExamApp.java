package org.fenromex;

import androidx.multidex.MultiDexApplication;

import app.core.AppContextModule;
import app.core.Casts;
import app.core.ComponentHolder;
import app.core.ComponentProvider;
import app.core.ExamAppInjector;
import app.core.LazyComponent;

/**
 * Base application that builds the application component lazily and injects its members
 * once, before {@link #onCreate()} of the superclass runs.
 */
public abstract class Hilt_ExamApp extends MultiDexApplication implements ComponentHolder {

    /**
     * Whether or not this application is injected.
     */
    public boolean injected = false;

    @Override
    public void onCreate() {
        // Members are injected before the superclass is created.
        injectIfNeeded();
        super.onCreate();
    }

    /**
     * Runs at most once; onCreate calls it, and it may also be called earlier so members are ready
     * before the superclass is created.
     */
    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injection, so a re-entrant call during injection does not
            // inject a second time.
            injected = true;
            ((ExamAppInjector) component()).injectExamApp((ExamApp) Casts.cast(this));
        }
    }

    @Override
    public final Object component() {
        return getComponentHolder().getComponent();
    }

    public final LazyComponent getComponentHolder(){
        return componentHolder;
    }
    /**
     * The component is built on first request, not at construction, and is then reused for every
     * later component() call.
     */
    public final LazyComponent componentHolder =
            new LazyComponent(new ComponentProvider() {
                @Override
                public Object get() {
                    return
                            AppComponent.builder()
                                    .appContextModule(new AppContextModule(Hilt_ExamApp.this))
                                    .build();
                }
            });

}
