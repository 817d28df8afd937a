/*
 * Supplies inject() for MainMenuFragment through MainMenuFragmentInjector on the generated
 * component.
 */
package app.core;

/**
 * Base of MainMenuFragment: HiltFragment's context, inflater and view-model factory, injecting this
 * fragment through its own injector once on attach.
 */
public abstract class Hilt_MainMenuFragment extends HiltFragment {
    @Override
    public void inject() {
        // The injected flag makes every call after the first one do nothing.
        if (!this.injected) {
            this.injected = true;
            ((MainMenuFragmentInjector) generatedComponent()).injectMainMenuFragment((MainMenuFragment) Casts.cast(this));
        }
    }
}
