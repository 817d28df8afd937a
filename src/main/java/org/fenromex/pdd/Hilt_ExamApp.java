/*
 * Supplies the application's dependency-injection setup: a component manager whose provider builds
 * the app component around this application's context, and a one-time injection of the concrete
 * ExamApp when the application is created.
 */
package org.fenromex.pdd;

import androidx.multidex.MultiDexApplication;

import app.core.AppComponentManager;
import app.core.Casts;
import app.core.ComponentHolder;
import app.core.ComponentProvider;
import app.core.ContextModule;
import app.core.ExamAppInjector;

public abstract class Hilt_ExamApp extends MultiDexApplication implements ComponentHolder {

    /**
     * The provider is only a factory: each call to get builds a new app component with a
     * ContextModule that wraps this application.
     */
    public final AppComponentManager componentManager = new AppComponentManager(
        new ComponentProvider() {
            @Override
            public Object get() {
                return DaggerAppComponent.builder()
                        .setContextModule(new ContextModule(Hilt_ExamApp.this))
                        .build();
            }
        });

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final AppComponentManager componentManager() {
        return componentManager;
    }

    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((ExamAppInjector) generatedComponent()).injectExamApp(((ExamApp) Casts.cast(this)));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before the superclass onCreate, and because injectIfNecessary sets its
        // flag before injecting, a second call does nothing.
        injectIfNecessary();
        super.onCreate();
    }
}
