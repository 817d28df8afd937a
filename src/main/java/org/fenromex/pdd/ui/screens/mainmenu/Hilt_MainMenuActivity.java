/*
 * Injects MainMenuActivity through its component when the context first appears. The constructor
 * adds a listener, the listener calls inject, and inject resolves a MainMenuActivityInjector from
 * the activity seen as a ComponentHolder. Because it extends the main menu BaseActivity, it
 * inherits the main_menu screen name and the abstract root frame.
 */
package org.fenromex.pdd.ui.screens.mainmenu;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.Casts;
import app.core.MainMenuActivityInjector;
import app.core.ComponentHolder;


public abstract class Hilt_MainMenuActivity extends BaseActivity {

    /**
     * Injects this activity once from the component of the ComponentHolder it is cast to.
     */
    @Override
    public void inject(){
        if(!injected){
            // Flag set first, so repeat context callbacks never inject twice.
            injected = true;
            final ComponentHolder componentManager = (ComponentHolder) Casts.cast(this);
            final MainMenuActivityInjector component = (MainMenuActivityInjector) componentManager.generatedComponent();
            // Throws ClassCastException if a class other than MainMenuActivity extends this base.
            component.injectMainMenuActivity((MainMenuActivity) Casts.cast(this));
        }
    }

    public boolean injected = false;

    public Hilt_MainMenuActivity(){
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
